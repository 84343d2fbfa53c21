/*
 * Lists the phone's contacts and lets the user open the profile of the account behind one of them.
 * On creation it asks for contact read and write permission at runtime. initData copies the device
 * contacts into phoneDtos and sorts them for the index bar, and initView hands that same list to
 * the adapter. Tapping a row looks the number up on the server, and a match opens ProfileActivity
 * for that account as a non-friend. A loader shows during the lookup and is hidden on both
 * outcomes.
 */
package com.midaza.badu.ui.modules.menu;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.qcloud.tim.uikit.bean.PhoneDto;
import com.tencent.qcloud.tim.uikit.bean.PhoneUserDto;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.indexlib.IndexBar.helper.IIndexBarDataHelper;
import com.tencent.qcloud.tim.uikit.component.indexlib.IndexBar.helper.IndexBarDataHelperImpl;
import com.tencent.qcloud.tim.uikit.component.network.ResultWrapper;
import com.tencent.qcloud.tim.uikit.component.network.api.UserAPI;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.utils.PhoneUtil;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.midaza.badu.R;
import com.midaza.badu.components.base.BaseActivity;
import com.midaza.badu.ui.modules.contact.ProfileActivity;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class ContactPersonActivity extends BaseActivity {
    private IIndexBarDataHelper indexBarDataHelper;
    /**
     * The adapter and onItemClick share this list: a row position is used directly as an index
     * here, so both must see the same order.
     */
    private List<PhoneDto> phoneDtos = new ArrayList<>();
    private PhoneDtoAdapter adapter;

    @BindView(R.id.act_contact_person_title_bar)
    public TitleBarLayout mTitleBarLayout;
    @BindView(R.id.act_contact_person_list)
    public ListView mListView;

    public static void start(Context context) {
        Intent starter = new Intent(context, ContactPersonActivity.class);
        context.startActivity(starter);
    }

    /**
     * Returns true only if every listed permission is granted; an empty array also gives true.
     */
    private boolean hasPermissions(String[] perms) {
        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(this, perm) != PackageManager.PERMISSION_GRANTED) {
                // Return false if permission not granted
                return false;
            }
        }
        return true;
    }

    private void checkUserExist(String phone) {
        showLoading();
        // On error the server's message is shown and the list stays open. Success does not close
        // this screen either; it only starts ProfileActivity on top of it.
        UserAPI.checkUserExist(phone, new SimpleCallBack<ResultWrapper<PhoneUserDto>>() {
            @Override
            public void onError(ApiException e) {
                hideLoading();
                ToastUtil.toastShortMessage(e.getMessage());
            }

            @Override
            public void onSuccess(ResultWrapper<PhoneUserDto> o) {
                hideLoading();
                PhoneUserDto phoneUserDto =  o.data;
                ChatInfo info = new ChatInfo();
                // The profile is keyed by the account code from the lookup, not by the phone
                // number that was tapped.
                info.setId(phoneUserDto.getTengxuncode());
                info.setFriend(false);
                ProfileActivity.start(ContactPersonActivity.this, info, 1);
            }
        });
    }

    private void onItemClick(AdapterView parent, View view, int position, long id) {
        // The position matches phoneDtos because the adapter was built on this same list.
        PhoneDto phoneDto = phoneDtos.get(position);
        checkUserExist(phoneDto.getTelPhone());
    }

    private void onLeftIconClick(View view) {
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_contact_person;
    }

    @Override
    public void initView() {
        mTitleBarLayout.getLeftIcon().setOnClickListener(new BackClickListener(this));
        mTitleBarLayout.setTitle(R.string.phone_contact);
        adapter = new PhoneDtoAdapter(phoneDtos);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener((parent, view, position, id) -> onItemClick(parent, view, position, id));
    }

    @Override
    public void initData() {
        PhoneUtil util = new PhoneUtil(this);
        // When no contacts come back, nothing is added and the list stays empty.
        if(util.getPhone() != null){
            phoneDtos.addAll(util.getPhone());
        }
        indexBarDataHelper = new IndexBarDataHelperImpl();
        // Sorting runs only after every contact has been added, so the order covers the full list.
        indexBarDataHelper.sortSourceDatas(phoneDtos);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The request starts once the base class has finished creating the activity; the answer
        // arrives later in onRequestPermissionsResult.
        requestContactPermission();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions also receives the result, so callbacks handled through it see the same
        // outcome.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void preProcess() {
        super.preProcess();
        // Asks for the contacts group again, this time through the base activity's permission
        // helper.
        checkOrRequestPermissions(PermissionType.PERMISSION_CONTACTS);
    }

    /**
     * Asks only when the device runs API 23 or higher and the app also targets 23 or higher. If
     * the package lookup fails, targetSdkVersion stays 0 and nothing is requested. Example: a
     * device on API 29 with target 28 and READ_CONTACTS missing gets the dialog under request code
     * 1.
     */
    public void requestContactPermission() {
        String[] perms = {Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS} ;
        int targetSdkVersion = 0;
        try {
            final PackageInfo info = getPackageManager().getPackageInfo(
                    getPackageName(), 0);
            targetSdkVersion = info.applicationInfo.targetSdkVersion;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && targetSdkVersion >= Build.VERSION_CODES.M) {
            // Nothing happens when both permissions are already granted; otherwise both are
            // requested together.
            if (hasPermissions(perms)) {
            } else {
                ActivityCompat.requestPermissions(ContactPersonActivity.this, perms, 1);
            }
        }
    }

    public void onBackClick(View view) {
        finish();
    }
}
