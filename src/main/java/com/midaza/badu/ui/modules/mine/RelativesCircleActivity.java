/*
 * Hosts the discovery feed in a plain container layout. initView adds a DiscoveryFragment created
 * with an empty string and false, and preProcess requests storage and camera permissions together.
 */
package com.midaza.badu.ui.modules.mine;

import android.content.Context;
import android.content.Intent;

import com.midaza.badu.R;
import com.midaza.badu.components.base.BaseActivity;
import com.midaza.badu.ui.modules.discovery.DiscoveryFragment;

public class RelativesCircleActivity extends BaseActivity {

    public static void start(Context context) {
        Intent intent = new Intent(context, RelativesCircleActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void initView() {
        //显示发现页面
        DiscoveryFragment chatFragment = DiscoveryFragment.newInstance("", false);
        // commitAllowingStateLoss lets the add go through even after the activity state has been
        // saved, at the cost that the transaction may be lost on restore.
        getSupportFragmentManager().beginTransaction().add(R.id.fl_container, chatFragment).commitAllowingStateLoss();
    }

    @Override
    public void preProcess() {
        super.preProcess();
        checkOrRequestPermissions(PermissionType.PERMISSION_STORAGE_AND_CAMERA);
    }

    @Override
    public void initData() {

    }

    @Override
    public int statusBarType() {
        return STATUS_TYPE_TRANSLUCENT;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_container;
    }
}
