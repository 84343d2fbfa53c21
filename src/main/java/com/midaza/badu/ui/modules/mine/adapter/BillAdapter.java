/*
 * Lists bill records from the caller's list in a RecyclerView, one row per entry, each with a
 * title, a formatted creation time and a signed, colored amount. Rows are inflated with the
 * context given to the constructor. Tapping a row's background layout opens BillDetailActivity for
 * that entry. The adapter keeps a reference to the caller's list rather than a copy, so changes to
 * that list show only after the caller notifies the adapter.
 */
package com.midaza.badu.ui.modules.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qcloud.tim.uikit.bean.BillData;
import com.midaza.badu.R;
import com.midaza.badu.ui.modules.mine.wallet.BillDetailActivity;

import lib.base.support.text.EditTextUtil;
import com.tencent.qcloud.tim.uikit.utils.DateTimeUtil;

import java.util.List;

/**
 * 账目明细
 */
public class BillAdapter extends RecyclerView.Adapter<BillAdapter.ViewHolder>{

    private final Context context;
    /**
     * The same list object the caller passed in; getItemCount and onBindViewHolder both read it
     * directly.
     */
    private final List<BillData> bills;

    public BillAdapter(Context context, List<BillData> data) {
        this.context = context;
        bills = data;
    }
    /*点击事件*/
    private void openBillDetail(BillData data, View v) {
        BillDetailActivity.start(this.context, data);
    }

    /*绘制数据*/
    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        BillData bill = bills.get(position);
        int leixing = bill.leixing;
        //转账
        if (leixing == 9 || leixing == 10) {
            ViewHolder.getNameText(holder).setText(this.context.getResources().getString(R.string.custom_action_transfer) + " - " + bill.duifangnicheng);
        } else {
            ViewHolder.getNameText(holder).setText(bill.leixingname);
        }
        //时间
        ViewHolder.getDescText(holder).setText(DateTimeUtil.getYMDhm(bill.createdate));
        //金额
        String moneyTemp;
        // payType 1 gets a minus sign and the black text color. Any other value, including 0, gets
        // a plus sign and the primary color. For example, money 25 with payType 1 shows as -25,
        // and with payType 2 as +25.
        if (bill.payType == 1) {
            moneyTemp = EditTextUtil.builderOf("-").append(bill.money).toString();
            ViewHolder.getPlaceText(holder).setTextColor(context.getResources().getColor(R.color.color_black_1F));
        } else {
            moneyTemp = EditTextUtil.builderOf("+").append(bill.money).toString();
            ViewHolder.getPlaceText(holder).setTextColor(context.getResources().getColor(R.color.colorPrimary));
        }
        ViewHolder.getPlaceText(holder).setText(moneyTemp);

        // The listener is replaced on every bind, so a recycled row opens the bill it now shows,
        // not the one it was first bound to.
        ViewHolder.getPlaceLayout(holder).setOnClickListener(v -> openBillDetail(bill, v));
    }
    /*装配 ViewHolder */
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        /*装配XML实体*/
        View item = LayoutInflater.from(context).inflate(R.layout.item_bill_info, parent, false);
        return new ViewHolder(item);
    }
    /*返回数据条数*/
    @Override
    public int getItemCount() {
        return bills.size();
    }

    static public class ViewHolder extends RecyclerView.ViewHolder {
        /*姓名文字*/
        private TextView nameText;
        /*时间文字*/
        private TextView descText;
        /*金额文字*/
        private TextView placeText;
        /*点击背景*/
        private RelativeLayout placeLayout;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            initView(itemView);
        }

        public static TextView getNameText(ViewHolder holder){return holder.nameText;}

        public static TextView getDescText(ViewHolder holder){return holder.descText;}

        public static TextView getPlaceText(ViewHolder holder){return holder.placeText;}

        public static RelativeLayout getPlaceLayout(ViewHolder holder){return holder.placeLayout;}

        /**
         * Looks up the row's views once per holder, so later binds do not search the view tree
         * again.
         */
        private void initView(@NonNull View itemView){
            nameText = itemView.findViewById(R.id.alarm_name_people);
            descText = itemView.findViewById(R.id.tv_disc);
            placeText = itemView.findViewById(R.id.tv_place_editor);
            placeLayout = itemView.findViewById(R.id.item_cl_place);
        }
    }
}
