/*
 * Edits either the nickname or the signature, chosen by the mode string "1" or "2" that start puts
 * in the intent. Save checks that the text is not blank and sends it through
 * UserAPI.requestModifyInfo. On success, it returns the mode and the new text under "type" and
 * "nick" to the caller through setResult and finishes. Back and the title-bar left button finish
 * without setting a result.
 */
package com.midaza.badu.ui.modules.mine;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.qcloud.tim.uikit.base.ITitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.network.BaseResult;
import com.tencent.qcloud.tim.uikit.component.network.api.UserAPI;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.midaza.badu.R;
import com.midaza.badu.components.base.BaseActivity;

import lib.ui.utils.view.KeyboardUtil;
import com.scwang.smart.refresh.layout.util.SmartUtil;

/**
 * 修改昵称、个性签名
 */
public class PersonalNickSignActivity extends BaseActivity {

    /**
     * Holds "1" for nickname or "2" for signature, read from the "nickSign" extra. initView, the
     * save path and the result intent all branch on it, so it must be set before initView runs.
     */
    private String editMode;
    /**
     * The text currently shown on the parent screen, placed in the editor as its starting value.
     */
    private String originalContent;
    @BindView(R.id.nick_sign_titlebar)
    public TitleBarLayout mTitleBarLayout;
    @BindView(R.id.et_nick_sign)
    public EditText etNickSign;
    @BindView(R.id.act_nick_edit_root)
    public LinearLayout root_edit;


    @Override
    public int getLayoutId() {
        return R.layout.activity_nick_sign;
    }

    @Override
    public void initData() {
        editMode = getIntent().getStringExtra("nickSign");
        originalContent = getIntent().getStringExtra("content");
    }


    @Override
    public void initView() {
        // The right title acts as the save button, and its click is wired to onSaveClick below.
        mTitleBarLayout.setTitle(R.string.save, ITitleBarLayout.POSITION.RIGHT);
        mTitleBarLayout.getRightTitle().setTextColor(getResources().getColor(R.color.colorPrimary));
        if ("1".equals(editMode)) {
            mTitleBarLayout.setTitle(R.string.nickname);
            etNickSign.setHint(R.string.enter_nickname);
            etNickSign.setText(originalContent);
            // Nickname mode uses a one-line-sized area of 36dp, while signature mode below uses
            // 109dp for longer text.
            root_edit.setMinimumHeight(SmartUtil.dp2px(36.0F));
        } else if (editMode.equals("2")) {
            mTitleBarLayout.setTitle(R.string.self_signature);
            etNickSign.setHint(R.string.enter_signature);
            etNickSign.setText(originalContent);
            root_edit.setMinimumHeight(SmartUtil.dp2px(109.0F));
        }
        mTitleBarLayout.getMiddleTitle().setTextColor(getResources().getColor(R.color.text_login_welcome));
        mTitleBarLayout.setOnRightClickListener(view -> onSaveClick(view));
        mTitleBarLayout.setOnLeftClickListener(view -> onBackClick(view));
        // Tapping anywhere in the edit area opens the keyboard on the editor.
        root_edit.setOnClickListener(view -> focusEditor(view));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Finishing here sets no result, so the caller gets RESULT_CANCELED, and
        // PersonalDataActivity ignores that result.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public static void start(Activity activity, int type, String content) {
        Intent intent = new Intent(activity, PersonalNickSignActivity.class);
        // The int mode is stored as a string, so 1 becomes "1". That is the form every comparison
        // in this class expects.
        intent.putExtra("nickSign", "" + type);
        intent.putExtra("content", content);
        // Request code 515 is the code PersonalDataActivity.onActivityResult checks for nickname
        // and signature results.
        activity.startActivityForResult(intent, 515);
    }


    private void onBackClick(View view) {
        finish();
    }


    private void onSaveClick(View view) {
        if ("1".equals(editMode)) {
            // The check uses trimmed text, so input of only spaces is rejected. submit still sends
            // the untrimmed text.
            if (etNickSign.getText().toString().trim().isEmpty()) {
                ToastUtil.toastShortMessage(R.string.enter_nickname);
                return;
            }
            submit();
        } else if ("2".equals(editMode)) {
            if (etNickSign.getText().toString().trim().isEmpty()) {
                ToastUtil.toastShortMessage(R.string.enter_signature);
                return;
            }
            submit();
        }
    }

    /**
     * 更新个人信息（昵称、个性签名）
     */
    private void submit() {
        // The text is captured before the request, so the result intent returns exactly what was
        // sent.
        String content = etNickSign.getText().toString();
        SimpleCallBack<BaseResult> changeNickCallBack = new SimpleCallBack<BaseResult>() {

            @Override
            public void onError(ApiException e) {
                hideLoading();
                // The same nickname-failure message is shown in both nickname and signature mode.
                ToastUtil.toastShortMessage(R.string.failed_modify_nickname);
            }

            @Override
            public void onSuccess(BaseResult baseResult) {
                hideLoading();
                Intent intent = new Intent();
                intent.putExtra("type", editMode);
                intent.putExtra("nick", content);
                // The parent screen reads "type" to choose which view to update and reads "nick"
                // for the text in both modes.
                setResult(RESULT_OK, intent); // 向父Activity传回数据
                finish(); // 销毁当前的Activity
            }
        };
        showLoading();
        if ("1".equals(editMode)) { // 1昵称 2个性签名
            // The field not being edited is passed as null, so one call serves both modes.
            UserAPI.requestModifyInfo(content, null, changeNickCallBack);
        } else if ("2".equals(editMode)) {
            UserAPI.requestModifyInfo(null, content, changeNickCallBack);
        }
    }

    private void focusEditor(View view) {
        KeyboardUtil.showKeyboard(this, etNickSign);
    }

}
