/*
 * Offers the ways to find someone to add. Pressing the keyboard's search action opens the
 * "/app/search" route with the trimmed text, and separate entries open the user's own QR code, the
 * scanner and the phone contact list. When a scan result comes back, onActivityResult turns it
 * into a ContactItemBean and opens that profile. The back key and the title bar's back icon both
 * close the screen.
 */
package com.midaza.badu.ui.modules.menu;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.tencent.qcloud.tim.uikit.bean.LocalGroupInfo;
import com.tencent.qcloud.tim.uikit.bean.LocalUserInfo;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.modules.LocalizeHelper;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactItemBean;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.midaza.badu.R;
import com.midaza.badu.components.base.BaseActivity;
import com.midaza.badu.components.base.BaseApplication;
import com.midaza.badu.ui.modules.contact.ProfileActivity;
import com.midaza.badu.ui.modules.mine.QrCodeActivity;

public class LookupActivity extends BaseActivity {
    /**
     * Set to 2 when the screen is started for a group chat, and to 1 otherwise.
     */
    private int searchType;

    @BindView(R.id.act_look_up_title_bar)
    public TitleBarLayout mTitleBarLayout;
    @BindView(R.id.act_look_up_search_edit)
    public EditText edit_search;
    @BindView(R.id.act_look_up_search_root)
    public LinearLayout root_search;
    @BindView(R.id.act_look_up_phone_book_root)
    public LinearLayout root_phone;

    private void onBackClick(View view) {
        finish();
    }

    /**
     * Returns true only when it blocks empty input. After a search it returns false, so the
     * editor's default handling still runs, and any other IME action passes through untouched.
     */
    private boolean onSearchAction(TextView view, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            Editable text = edit_search.getText();
            // Input that is only spaces counts as empty: "  " gets the hint toast and no search.
            if (text == null || text.toString().trim().isEmpty()) {
                ToastUtil.toastShortMessage(R.string.input_hint_content);
                return true;
            }
            ARouter.getInstance().build("/app/search").withInt("extra_from", 3).withInt("extra_type", 1)
                    .withString("content", text.toString().trim()).navigation(LookupActivity.this);
            // The field is cleared after navigating, so coming back to this screen shows an empty
            // box.
            edit_search.setText("");
        }
        return false;
    }

    public static void start(Context context, boolean isGroupChat){
        // The Intent is built on the application instance and carries NEW_TASK, so it can be
        // started even from a context that is not an activity.
        Intent intent = new Intent(BaseApplication.instance, LookupActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("isGroup", isGroupChat);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_look_up;
    }

    @Override
    public void initView() {
        boolean isGroup = getIntent().getBooleanExtra("isGroup",false);
        // "isGroup" defaults to false when the extra is absent, which gives searchType 1.
        searchType = isGroup ? 2 : 1;
        mTitleBarLayout.setTitle(R.string.add_friend_title);
        mTitleBarLayout.getLeftIcon().setOnClickListener(new BackClickListener(this));
        edit_search.setOnEditorActionListener((view, actionId, event) -> onSearchAction(view, actionId, event));
    }

    @Override
    public void initData() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 257: result of the scan screen
        if (requestCode == 257 && data != null && data.getExtras() != null) {
            // The scan result may be a user (a ContactItemBean, or a LocalUserInfo) or a group.
            // Anything else, including null, is ignored without opening a profile.
            Object model = data.getExtras().get("extra_coded_result");
            ContactItemBean bean;
            if (model instanceof ContactItemBean){
                bean = (ContactItemBean) model;
            }else if (model instanceof LocalUserInfo){
                bean = LocalizeHelper.convertFriendInfo((LocalUserInfo) model);
            }else if (model instanceof LocalGroupInfo){
                bean = LocalizeHelper.convertGroupInfo((LocalGroupInfo) model);
            }else{
                return;
            }
            ProfileActivity.start(this, bean, 4);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the key press, not its release, finishes the screen, and returning true keeps the
        // event from reaching the base handling.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            this.finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @OnClick({R.id.act_look_up_my_qr_code_root, R.id.act_look_up_scan_root, R.id.act_look_up_phone_book_root, 2131296392})
    public void onViewClicked(View view) {
        // An id in the annotation that has no case here falls through and does nothing.
        switch (view.getId()) {
            case R.id.act_look_up_my_qr_code_root:
                QrCodeActivity.start(this, 2);
                break;
            case R.id.act_look_up_scan_root:
                MyCaptureActivity.start(this);
                break;
            case R.id.act_look_up_phone_book_root:
                ContactPersonActivity.start(this);
                break;
        }
    }

    public void onLeftClick(View view) {
        finish();
    }
}
