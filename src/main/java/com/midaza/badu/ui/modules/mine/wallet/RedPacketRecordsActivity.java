/*
 * Lists the user's sent or received red packets page by page, and shows a dialog of receivers when
 * a row is tapped. records and the adapter are filled in the same loop, one RedPackData per text
 * row, so a list position indexes both. nextPage holds the page to request next, and the load-more
 * view stays visible only while the server says more pages remain. Switching tabs clears both
 * lists, resets the page to 1 and loads again.
 */
package com.midaza.badu.ui.modules.mine.wallet;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.midaza.badu.R;
import com.midaza.badu.components.base.BaseActivity;
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.qcloud.tim.uikit.bean.RedPackData;
import com.tencent.qcloud.tim.uikit.bean.RedPackRecords;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.network.ResultWrapper;
import com.tencent.qcloud.tim.uikit.component.network.ResultsWrapper;
import com.tencent.qcloud.tim.uikit.component.network.api.CustomAPI;
import com.tencent.qcloud.tim.uikit.utils.DateTimeUtil;
import com.tencent.qcloud.tim.uikit.utils.StringUtil;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 红包记录：发出的（1）和收到的（2），分页；点一条看领取详情
 */
public class RedPacketRecordsActivity extends BaseActivity {
    /**
     * Sent to the server as the record type; TYPE_SENT is the tab shown first.
     */
    public static final int TYPE_SENT = 1;
    public static final int TYPE_RECEIVED = 2;

    /**
     * Runs parallel to the adapter's rows: index i here holds the data behind row i, which the
     * item click relies on.
     */
    private final List<RedPackData> records = new ArrayList<>();
    /**
     * Holds display strings only, so a tapped item is looked up in records rather than in the
     * adapter.
     */
    private ArrayAdapter<String> adapter;
    private View loadMore;
    private int type = TYPE_SENT;
    /**
     * Page to request next; it starts at 1 and is replaced by the server's next value after each
     * loaded page.
     */
    private int nextPage = 1;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, RedPacketRecordsActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_red_packet_records;
    }

    @Override
    public void initData() {
    }

    @Override
    public void initView() {
        TitleBarLayout titleBar = findViewById(R.id.act_packet_records_title_bar);
        titleBar.setTitle(R.string.red_packet_records);
        titleBar.setOnLeftClickListener(v -> finish());
        ListView list = findViewById(R.id.act_packet_records_list);
        adapter = new ArrayAdapter<>(this, R.layout.item_text_row, new ArrayList<>());
        list.setAdapter(adapter);
        // position indexes records directly, which holds because loadPage adds to records and the
        // adapter together.
        list.setOnItemClickListener((parent, view, position, id) -> showDetails(records.get(position)));
        loadMore = findViewById(R.id.act_packet_records_more);
        // Each tap fetches nextPage and appends its rows below the existing ones.
        loadMore.setOnClickListener(v -> loadPage());
        RadioGroup tabs = findViewById(R.id.act_packet_records_tabs);
        tabs.setOnCheckedChangeListener((group, checkedId) -> {
            // Any checked id other than the received button counts as the sent tab.
            type = checkedId == R.id.act_packet_records_received ? TYPE_RECEIVED : TYPE_SENT;
            // Both lists are cleared together and paging restarts at 1, so positions stay aligned
            // and the new tab does not continue from the old tab's page.
            records.clear();
            adapter.clear();
            nextPage = 1;
            loadPage();
        });
        // First load, for the default sent tab.
        loadPage();
    }

    private void loadPage() {
        CustomAPI.getPacketRecords(type, nextPage, new SimpleCallBack<ResultsWrapper<RedPackData>>() {
            @Override
            public void onError(ApiException e) {
                // On failure nextPage and the load-more view are left unchanged, so tapping
                // load-more again repeats the same page.
                ToastUtil.toastShortMessage(e.getMessage());
            }

            @Override
            public void onSuccess(ResultsWrapper<RedPackData> result) {
                // Each record adds one entry to records and one "name ¥amount time" row to the
                // adapter, keeping their indexes equal.
                for (RedPackData data : result.data) {
                    records.add(data);
                    adapter.add(data.name + "  ¥" + StringUtil.transformMoney(data.money) + "  " + DateTimeUtil.getYMDhm(data.createDate));
                }
                // The server supplies the next page number, and isLast hides the load-more view
                // once no pages remain.
                nextPage = result.next;
                loadMore.setVisibility(result.isLast() ? View.GONE : View.VISIBLE);
            }
        });
    }

    private void showDetails(RedPackData data) {
        // Details are fetched fresh on every tap, using the record's hongBaoId.
        CustomAPI.getPacketDetails(data.hongBaoId, new SimpleCallBack<ResultWrapper<RedPackRecords>>() {
            @Override
            public void onError(ApiException e) {
                ToastUtil.toastShortMessage(e.getMessage());
            }

            @Override
            public void onSuccess(ResultWrapper<RedPackRecords> result) {
                // A response without data shows the server's msg and opens no dialog.
                if (result.data == null) {
                    ToastUtil.toastShortMessage(result.msg);
                    return;
                }
                // The message starts with the total money and count, then adds one line per
                // receiver with nickname and amount; a null list leaves only the header line.
                StringBuilder detail = new StringBuilder(getString(R.string.packet_detail_format,
                        StringUtil.transformMoney(result.data.money), result.data.count));
                if (result.data.list != null) {
                    for (RedPackData receiver : result.data.list) {
                        detail.append('\n').append(receiver.nickname).append("  ¥").append(StringUtil.transformMoney(receiver.money));
                    }
                }
                new AlertDialog.Builder(RedPacketRecordsActivity.this)
                        .setTitle(result.data.name)
                        .setMessage(detail)
                        .setPositiveButton(R.string.sure, null)
                        .show();
            }
        });
    }
}
