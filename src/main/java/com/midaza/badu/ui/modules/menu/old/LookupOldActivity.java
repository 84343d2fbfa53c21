/*
 * Shows an add-contact screen that switches between a friend mode and a group mode. The mode comes
 * from the start flag or the radio group. It sets searchType, which is passed to the search
 * screen, and changes the scan row and the visibility of the QR-code row. A click handler sends
 * taps to search, the phone book, the scanner or the user's own QR code. A result for request code
 * 257 is turned into a ContactItemBean and opens its profile.
 */
package com.midaza.badu.ui.modules.menu.old;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.tencent.qcloud.tim.uikit.bean.LocalGroupInfo;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.modules.LocalizeHelper;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactItemBean;
import com.midaza.badu.R;
import com.midaza.badu.components.base.BaseActivity;
import com.midaza.badu.components.base.BaseApplication;
import com.midaza.badu.ui.modules.contact.ProfileActivity;
import com.midaza.badu.ui.modules.menu.ContactPersonActivity;
import com.midaza.badu.ui.modules.menu.MyCaptureActivity;
import com.midaza.badu.ui.modules.mine.QrCodeActivity;

public class LookupOldActivity extends BaseActivity {
    @BindView(R.id.act_look_up_title_bar)
    public TitleBarLayout mTitleBarLayout;
    @BindView(R.id.radioGroup_add_more)
    public RadioGroup radioGroupAddMore;

    @BindView(R.id.et_add_more)
    public TextView etAddMore;
    @BindView(R.id.act_look_up_phone_book_root)
    public LinearLayout root_book;
    @BindView(R.id.act_look_up_my_qr_code_root)
    public LinearLayout root_qrcode;
    @BindView(R.id.act_look_up_scan_img)
    public ImageView img_scan;

    @BindView(R.id.act_look_up_scan_txt)
    public TextView txt_scan;


    private boolean isGroup;
    private int searchType;

    /**
     * Builds the intent from the application instance and adds FLAG_ACTIVITY_NEW_TASK. The flag b
     * picks group mode at start.
     */
    public static void start(Context context, boolean b) {
        Intent starter = new Intent(BaseApplication.instance, LookupOldActivity.class);
        starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        starter.putExtra("isGroup", b);
        context.startActivity(starter);
    }

    /**
     * The ViewBinding class attaches this method to the four ids listed here.
     */
    @OnClick({R.id.et_add_more,  R.id.act_look_up_phone_book_root, R.id.act_look_up_scan_root, R.id.act_look_up_my_qr_code_root})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.et_add_more:
                // Passes extra_from 0 and the current searchType to the "/app/search" route.
                ARouter.getInstance().build("/app/search").withInt("extra_from", 0).withInt("extra_type", searchType)
                        .navigation(LookupOldActivity.this);
                break;
            case R.id.act_look_up_phone_book_root:
                ContactPersonActivity.start(LookupOldActivity.this);
                break;
            case R.id.act_look_up_scan_root://扫码
                MyCaptureActivity.start(this);
                break;
            case R.id.act_look_up_my_qr_code_root:
                QrCodeActivity.start(LookupOldActivity.this, 2);
                break;
        }
    }

    public void onCloseClick(View view) {
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_more_old;
    }

    @Override
    public void initData() {
        // Defaults to friend mode when the extra is absent.
        boolean findGroup = getIntent().getBooleanExtra("isGroup", false);
        radioGroupAddMore.check(findGroup ? R.id.rb_find_group : R.id.rb_find_friend);
        // searchType is 1 for friends and 2 for groups, matching onModeChecked. It is passed on to
        // the search screen.
        searchType = findGroup ? 2 : 1;
        // Setting the mode here does not depend on the change listener, which is only attached in
        // initView.
        updateScanMode(!findGroup);
    }

    @Override
    public void initView() {
        mTitleBarLayout.setTitle(R.string.contact_add);
        mTitleBarLayout.setOnLeftClickListener(v -> finish());
        // Each later radio change goes through onModeChecked.
        radioGroupAddMore.setOnCheckedChangeListener((group, checkedId) -> {
            onModeChecked(group, checkedId);
        });

    }

    private void onBackClick(View view) {
        finish();
    }

    /**
     * Ids other than the two radio buttons leave the mode unchanged.
     */
    private void onModeChecked(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.rb_find_friend:
                searchType = 1;
                updateScanMode(true);
                break;
            case R.id.rb_find_group:
                searchType = 2;
                updateScanMode(false);
                break;
        }
    }

    /**
     * Friend mode shows the own-QR-code row and the friend scan icon and text. Group mode hides
     * that row and shows the group icon and text.
     */
    private void updateScanMode(boolean isFindFriend) {
        root_qrcode.setVisibility(isFindFriend ? View.VISIBLE : View.GONE);
        img_scan.setImageResource(isFindFriend ? R.drawable.icon_scan_friend : R.drawable.icon_scan_group);
        txt_scan.setText(isFindFriend ? R.string.scan_to_add_friends : R.string.scan_to_add_group);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Does nothing unless the request code is 257 and the result has extras.
        if (requestCode == 257 && data != null && data.getExtras() != null) {
            Bundle bundle = data.getExtras();
            int codeType = bundle.getInt("extra_coded_type");
            ContactItemBean bean = null;
            // Type 2 holds a group and is converted with LocalizeHelper. Type 1 holds a serialized
            // contact. Any other type leaves bean null, and ProfileActivity.start still gets that
            // null.
            if (codeType == 2) {
                LocalGroupInfo groupInfo = bundle.getParcelable("extra_coded_result");
                bean = LocalizeHelper.convertGroupInfo(groupInfo);
            } else if (codeType == 1) {
                bean = (ContactItemBean) bundle.getSerializable("extra_coded_result");
            }
            ProfileActivity.start(LookupOldActivity.this, bean, 4);
        }
    }
}
