/*
 * Shows a red packet's summary and a list of who received how much. start passes only the packet
 * id, and initView asks CustomAPI for the packet details. On success it fills the summary text and
 * one list row per receipt. It shows a toast on error or when the response has no data.
 */
package com.midaza.badu.ui.modules.chat;

import android.app.Activity;
import android.content.Intent;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.midaza.badu.R;
import com.midaza.badu.components.base.BaseActivity;
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.qcloud.tim.uikit.bean.RedPackData;
import com.tencent.qcloud.tim.uikit.bean.RedPackRecords;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.network.ResultWrapper;
import com.tencent.qcloud.tim.uikit.component.network.api.CustomAPI;
import com.tencent.qcloud.tim.uikit.utils.StringUtil;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import java.util.ArrayList;

/**
 * 红包详情：标题、总额、个数和谁领了多少
 */
public class RedPackDetailActivity extends BaseActivity {
    private static final String EXTRA_PACKET_ID = "extra_packet_id";

    public static void start(Activity activity, int packetId, int chatType, boolean fromRecords) {
        Intent intent = new Intent(activity, RedPackDetailActivity.class);
        intent.putExtra(EXTRA_PACKET_ID, packetId);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_red_pack_detail;
    }

    @Override
    public void initData() {
    }

    @Override
    public void initView() {
        TitleBarLayout titleBar = findViewById(R.id.act_pack_detail_title_bar);
        titleBar.setTitle(R.string.red_pack_detail);
        titleBar.setOnLeftClickListener(v -> finish());
        TextView summary = findViewById(R.id.act_pack_detail_summary);
        ListView list = findViewById(R.id.act_pack_detail_list);
        // An ArrayAdapter given only a layout id needs item_text_row to have a TextView as its
        // root.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.item_text_row, new ArrayList<>());
        list.setAdapter(adapter);
        // A missing id extra becomes 0 and is still passed to getPacketDetails.
        CustomAPI.getPacketDetails(getIntent().getIntExtra(EXTRA_PACKET_ID, 0), new SimpleCallBack<ResultWrapper<RedPackRecords>>() {
            @Override
            public void onError(ApiException e) {
                ToastUtil.toastShortMessage(e.getMessage());
            }

            @Override
            public void onSuccess(ResultWrapper<RedPackRecords> result) {
                // Without data, the server message is shown and the summary and list stay empty.
                if (result.data == null) {
                    ToastUtil.toastShortMessage(result.msg);
                    return;
                }
                // The first line is the packet name, and the second is the packet_detail_format
                // string filled with the total money and the count.
                summary.setText(result.data.name + "\n" + getString(R.string.packet_detail_format,
                        StringUtil.transformMoney(result.data.money), result.data.count));
                for (RedPackData receipt : result.data.list) {
                    // Each row is the nickname, two spaces, ¥ and the amount as transformMoney
                    // renders it.
                    adapter.add(receipt.nickname + "  ¥" + StringUtil.transformMoney(receipt.money));
                }
            }
        });
    }
}
