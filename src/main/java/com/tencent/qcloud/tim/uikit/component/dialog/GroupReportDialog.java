/*
 * A bottom-anchored, full-width dialog lists four report reasons taken from string resources and
 * reports a group when one is tapped. Tapping a row sends that row's text, the current user id
 * from AccountManager and the id given to setGroupId through GroupAPI.groupReport. On success it
 * shows the server message and closes. On error it shows a generic failure toast and stays open.
 * If setGroupId was never called, or was given an empty id, a tap shows a success toast and closes
 * without any request, so callers should set the id before showing the dialog.
 */
package com.tencent.qcloud.tim.uikit.component.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.component.account.AccountManager;
import com.tencent.qcloud.tim.uikit.component.network.BaseResult;
import com.tencent.qcloud.tim.uikit.component.network.api.GroupAPI;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 群举报弹窗
 */
public class GroupReportDialog extends Dialog {

    /**
     * Kept so the adapter can inflate rows with the same context the dialog was built with.
     */
    private Context mContext;
    /**
     * The reason texts, used both as the rows shown and as the description sent to the server. A
     * row's position is its index here.
     */
    private List<String> mList = new ArrayList<>();
    /**
     * Null until setGroupId is called. A null or empty value makes taps skip the network request.
     */
    private String groupId;
    private final ListView mListView;

    public GroupReportDialog(@NonNull Context context) {
        super(context, R.style.MyDialog);
        this.mContext = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.dialog_group_report, null);
        setContentView(view);

        Window window = getWindow();
        // A full-width window anchored at the bottom of the screen, with the background given by
        // this drawable.
        window.setBackgroundDrawableResource(R.drawable.shape_radius_white_top_30);//设置窗口背景
        DisplayMetrics displayMetrics = new DisplayMetrics();
        window.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        WindowManager.LayoutParams attributes = window.getAttributes();
        // The width is the display width in pixels, so on a screen 1080 pixels wide the dialog is
        // 1080 pixels wide and spans edge to edge.
        attributes.width = displayMetrics.widthPixels;
        attributes.gravity = Gravity.BOTTOM;            // 此处可以设置dialog显示的位置
        window.setAttributes(attributes);
        // Both the back key and a touch outside the window close the dialog.
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        //初始化数据
        mList.clear();
        // Four fixed reasons in this order, so positions 0 to 3 map to group_report_a through
        // group_report_d.
        mList.add(getContext().getResources().getString(R.string.group_report_a));
        mList.add(getContext().getResources().getString(R.string.group_report_b));
        mList.add(getContext().getResources().getString(R.string.group_report_c));
        mList.add(getContext().getResources().getString(R.string.group_report_d));

        // Must come after setContentView, because the list lives in the inflated layout and would
        // not be found before it.
        mListView = findViewById(R.id.dialog_group_report_list);
        mListView.setAdapter(new ReportAdapter());
        mListView.setOnItemClickListener(this::handleItemClick);
    }

    /**
     * Sends one report with des as its text. onError only toasts, so the user can pick again.
     * onSuccess toasts the server's msg and then dismisses.
     */
    private void reportUser(String des) {
        GroupAPI.groupReport(AccountManager.instance().getUserId(), groupId, des, new SimpleCallBack<BaseResult>() {
            @Override
            public void onError(ApiException e) {
                ToastUtil.toastLongMessage(R.string.action_failed);
            }

            @Override
            public void onSuccess(BaseResult result) {
                ToastUtil.toastLongMessage(result.msg);
                dismiss();
            }
        });
    }

    /**
     * The position indexes mList directly, which holds because the adapter reads the same list.
     * Tapping the second row sends the group_report_b text.
     */
    private void handleItemClick(AdapterView parent, View view, int position, long id) {
        // TextUtils.isEmpty is true for both null and "", so either value takes this request-free
        // path.
        if (TextUtils.isEmpty(groupId)) {
            ToastUtil.toastShortMessage("举报成功");
            dismiss();
            return;
        }
        reportUser(mList.get(position));
    }


    /**
     * 列表适配器
     */
    public class ReportAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // The row count follows mList, which is fixed at four after the constructor.
            return mList.size();
        }

        @Override
        public String getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row id is simply the position.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Standard row recycling: a new row inflates item_txt once and stores its TextView in
            // the view's tag. A reused convertView only has its text replaced.
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_txt, null);
                holder = new ViewHolder();
                holder.content = convertView.findViewById(R.id.item_txt);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.content.setText(getItem(position));

            return convertView;
        }

        public class ViewHolder {
            public TextView content;
        }
    }

    /**
     * Returns this so it can be chained, as in new
     * GroupReportDialog(context).setGroupId(id).show().
     */
    public GroupReportDialog setGroupId(String groupId) {
        this.groupId = groupId;
        return this;
    }
}
