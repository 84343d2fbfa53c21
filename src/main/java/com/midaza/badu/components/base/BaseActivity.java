/*
 * Base for screens. onCreate sets the content view from getLayoutId and binds annotated views with
 * ButterKnife. It then calls initData before initView, so view setup can rely on data being ready.
 * Permission requests go through a PermissionType, which getPermissionsFor maps to Android
 * permission strings. checkOrRequestPermissions and getPermission both request with code 1, and
 * onRequestPermissionsResult passes the outcome to EasyPermissions and posts a
 * CODE_PERMISSION_GRANTED event. gotoLogin replaces the whole task with LoginActivity.
 */
package com.midaza.badu.components.base;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.ButterKnife;

import com.tencent.qcloud.tim.uikit.base.TXBaseActivity;
import com.tencent.qcloud.tim.uikit.component.eventbus.EventConstants;
import com.tencent.qcloud.tim.uikit.component.eventbus.MessageEventHelper;
import com.midaza.badu.ui.modules.account.LoginActivity;

import java.util.ArrayList;
import java.util.List;

import lib.app.common.component.permission.PermissionHelper;
import pub.devrel.easypermissions.EasyPermissions;

public abstract class BaseActivity extends TXBaseActivity {

    private boolean permissionChecked = false;

    /**
     * 指定权限检查
     */
    public enum PermissionType {
        PERMISSION_STORAGE,
        PERMISSION_CAMERA,
        PERMISSION_LOCATION,
        PERMISSION_STORAGE_AND_CAMERA,
        PERMISSION_PHONE_INFO,
        PERMISSION_CONTACTS,
        /**
         * RECORD_VIDEO collects three groups in getPermissionsFor: storage, camera and microphone.
         */
        PERMISSION_RECORD_VIDEO,
        PERMISSION_STORAGE_AND_LOCATION,
    }

    /**
     * Each type goes through a series of independent checks, so a combined type collects the
     * entries of every group it belongs to. For example, PERMISSION_STORAGE_AND_CAMERA yields
     * READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE, CAMERA in that order. Every enum constant
     * matches at least one check, so a non-null type never gives an empty array; a null type
     * matches none and gives an empty one.
     */
    private String[] getPermissionsFor(PermissionType type) {
        List<String> permissionList = new ArrayList<>();
        if (type == PermissionType.PERMISSION_STORAGE
                || type == PermissionType.PERMISSION_STORAGE_AND_CAMERA
                || type == PermissionType.PERMISSION_RECORD_VIDEO
                || type == PermissionType.PERMISSION_STORAGE_AND_LOCATION) {
            permissionList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        if (type == PermissionType.PERMISSION_LOCATION || type == PermissionType.PERMISSION_STORAGE_AND_LOCATION) {
            permissionList.add(Manifest.permission.ACCESS_COARSE_LOCATION);
            permissionList.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }

        if (type == PermissionType.PERMISSION_CAMERA
                || type == PermissionType.PERMISSION_RECORD_VIDEO
                || type == PermissionType.PERMISSION_STORAGE_AND_CAMERA) {
            permissionList.add(Manifest.permission.CAMERA);
        }

        if (type == PermissionType.PERMISSION_PHONE_INFO) {
            permissionList.add(Manifest.permission.READ_PHONE_STATE);

        }

        if (type == PermissionType.PERMISSION_RECORD_VIDEO) {
            permissionList.add(Manifest.permission.RECORD_AUDIO);
        }

        if (type == PermissionType.PERMISSION_CONTACTS) {
            permissionList.add(Manifest.permission.WRITE_CONTACTS);
            permissionList.add(Manifest.permission.READ_CONTACTS);
        }

        String[] perms = new String[permissionList.size()];
        permissionList.toArray(perms);
        return perms;
    }

    /**
     * Requests all five runtime permissions if any one is missing (the overlay permission is
     * granted in the system settings, never by a runtime request). It uses request code 1, as
     * checkOrRequestPermissions does, so both arrive in onRequestPermissionsResult the same way.
     */
    public void getPermission() {
        // If any single permission is missing, the full set is requested, including ones already
        // granted.
        if (!PermissionHelper.hasPermission(this, Manifest.permission.CAMERA) ||
                !PermissionHelper.hasPermission(this, Manifest.permission.RECORD_AUDIO) ||
                !PermissionHelper.hasPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) ||
                !PermissionHelper.hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) ||
                !PermissionHelper.hasPermission(this, Manifest.permission.READ_PHONE_STATE)) {
            PermissionHelper.requestPermissions(this, new String[]{
                    Manifest.permission.CAMERA,
                    Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
            }, 1);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Dropping the saved fragment state before super.onCreate stops the framework from
        // recreating fragments from the bundle, so a recreated activity starts with no restored
        // fragments.
        if (savedInstanceState != null) {
            savedInstanceState.remove("android:support:fragments");
            savedInstanceState.remove("android:fragments");
        }
        // super.onCreate runs first, then setContentView inflates the layout that ButterKnife.bind
        // needs, so the order of these calls matters.
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        initData();
        initView();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passing the result to EasyPermissions lets this activity's EasyPermissions callbacks run
        // for the result.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);

        // CODE_PERMISSION_GRANTED carries true only when every permission in this result is held,
        // and false otherwise.
        if (EasyPermissions.hasPermissions(this, permissions)) {
            MessageEventHelper.sendEvent(EventConstants.CODE_PERMISSION_GRANTED, true);
        } else {
            MessageEventHelper.sendEvent(EventConstants.CODE_PERMISSION_GRANTED, false);
        }
    }

    /**
     * Returns true only when every permission of the type is already held. At the first missing
     * one it requests the whole group with code 1 and returns false. The answer comes later
     * through onRequestPermissionsResult and the CODE_PERMISSION_GRANTED event, so a caller that
     * got false has to act on that later result. An empty group, from a null type, returns true.
     */
    public boolean checkOrRequestPermissions(PermissionType type) {
        final String[] permissions = getPermissionsFor(type);
        for (String permission : permissions) {
            if (!PermissionHelper.hasPermission(this, permission)) {
                PermissionHelper.requestPermissions(this, permissions, 1);
                return false;
            }
        }

        return true;
    }

    public void gotoLogin() {
        gotoLoginWithExtras(null);
    }

    /**
     * CLEAR_TASK together with NEW_TASK removes every activity in the current task before
     * LoginActivity starts, so back cannot return to an earlier screen; finish() also ends this
     * one. extras may be null.
     */
    public void gotoLoginWithExtras(Bundle extras) {
        Intent it = new Intent(this, LoginActivity.class);
        if (extras != null)
            it.putExtras(extras);
        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(it);
        finish();
    }

    /**
     * These hooks are called in this order from onCreate: the layout resource, then initData, then
     * initView.
     */
    public abstract int getLayoutId();

    public abstract void initData();

    public abstract void initView();
}
