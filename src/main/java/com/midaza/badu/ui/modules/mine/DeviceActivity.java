/*
 * Lists the devices the account has signed in on, fetched once from the server with this device's
 * id. initView creates the adapter over the devices list, and the request callback appends to that
 * same list and notifies the adapter. A loading indicator covers the request and is hidden on both
 * outcomes.
 */
package com.midaza.badu.ui.modules.mine;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.midaza.badu.R;
import com.midaza.badu.components.base.BaseActivity;
import com.midaza.badu.ui.modules.mine.adapter.DeviceAdapter;
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.qcloud.tim.uikit.bean.DeviceBean;
import com.tencent.qcloud.tim.uikit.bean.DeviceData;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.network.ResultWrapper;
import com.tencent.qcloud.tim.uikit.component.network.api.ConfigAPI;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import app.core.main.util.DeviceUtil;

/**
 * 登录设备：账号登录过的设备，版本、型号、地点和时间
 */
public class DeviceActivity extends BaseActivity {
    /**
     * Shared with DeviceAdapter by reference, so rows appear by adding here and calling
     * notifyDataSetChanged.
     */
    private final List<DeviceData> devices = new ArrayList<>();
    private DeviceAdapter adapter;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, DeviceActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_device;
    }

    @Override
    public void initData() {
        showLoading();
        // The current device's id goes with the request; the reply handler uses adapter, so the
        // reply must arrive after initView has run.
        ConfigAPI.getLoginDeviceInfo(DeviceUtil.getDeviceId(this), new SimpleCallBack<ResultWrapper<DeviceBean>>() {
            @Override
            public void onError(ApiException e) {
                hideLoading();
                ToastUtil.toastShortMessage(e.getMessage());
            }

            @Override
            public void onSuccess(ResultWrapper<DeviceBean> result) {
                hideLoading();
                // A reply with no data or no list leaves the list empty without any message.
                if (result.data != null && result.data.list != null) {
                    devices.addAll(result.data.list);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void initView() {
        TitleBarLayout titleBar = findViewById(R.id.act_device_title_bar);
        titleBar.setTitle(R.string.login_device);
        titleBar.setOnLeftClickListener(v -> finish());
        RecyclerView list = findViewById(R.id.act_device_list);
        // A vertical linear layout puts one device on each row.
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new DeviceAdapter(devices);
        list.setAdapter(adapter);
    }
}
