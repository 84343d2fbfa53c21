/*
 * Shows the identity verification screen in one of two states, picked once from the cached user
 * info: a form for real name and ID number, or a read-only view of the values already verified.
 * Submitting runs local checks, sends both values through UserAPI, and opens WebActivity with the
 * data the server returns. When that screen comes back OK, the user info is refreshed and this
 * screen finishes with OK for its caller. initView relies on initData having set the verified flag
 * first.
 */
package com.midaza.badu.ui.modules.mine;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.account.AccountManager;
import com.tencent.qcloud.tim.uikit.component.network.BaseResult;
import com.tencent.qcloud.tim.uikit.component.network.api.UserAPI;
import com.tencent.qcloud.tim.uikit.utils.StringUtil;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.midaza.badu.R;
import com.midaza.badu.components.base.BaseActivity;
import com.midaza.badu.ui.modules.menu.WebActivity;

import lib.base.support.text.EditTextUtil;

public class VerifiedIDCardActivity extends BaseActivity {

    @BindView(R.id.act_verified_title_bar)
    public TitleBarLayout mTitleBar;//标题
    @BindView(R.id.act_verified_undone_root)
    public LinearLayout root_undone;//验证时候跟布局
    @BindView(R.id.act_verified_undone_name_edit)
    public EditText edit_name;//真实姓名
    @BindView(R.id.act_verified_undone_id_edit)
    public EditText edit_id;//身份证
    @BindView(R.id.act_verified_undone_submit_btn)
    public TextView btn_submit;//提交
    @BindView(R.id.act_verified_done_root)
    public LinearLayout root_done;//已经验证根布局
    @BindView(R.id.act_verified_done_name_txt)
    public TextView txt_name;//真实姓名已验证
    @BindView(R.id.act_verified_done_id_txt)
    public TextView txt_id; //身份证已验证

    /**
     * Snapshot of the account's verified flag, taken in initData and not read again here, so the
     * layout chosen in initView stays fixed while this screen is open.
     */
    private boolean verified;

    @Override
    public int getLayoutId() {
        return R.layout.activity_verified;
    }

    @Override
    public void initData() {
        verified = AccountManager.instance().getUserInfo().isVerified();
    }

    @Override
    public void initView() {
        mTitleBar.setTitle(R.string.identity_certify);
        mTitleBar.getMiddleTitle().setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        mTitleBar.getMiddleTitle().setTextColor(getResources().getColor(R.color.color_black_1F));
        mTitleBar.setOnLeftClickListener(view -> onBackClick(view));
        // Exactly one of the two root layouts is visible. The verified branch fills the read-only
        // fields from the cached account, not from the form.
        if (verified) {
            root_undone.setVisibility(View.GONE);
            root_done.setVisibility(View.VISIBLE);
            String realName = AccountManager.instance().getUserInfo().realName;
            // Both values pass through StringUtil.formatToMask with different arguments, (0, 1)
            // for the name and (3, 4) for the ID number. The screen shows that formatted result,
            // not the stored string.
            txt_name.setText(StringUtil.formatToMask(0, 1, realName));
            String idcardno = AccountManager.instance().getUserInfo().idCardNum;
            txt_id.setText(StringUtil.formatToMask(3, 4, idcardno));
        } else {
            root_undone.setVisibility(View.VISIBLE);
            root_done.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 261 must match the request code passed to WebActivity in onSuccess. On success the user
        // info is refreshed so the verified flag is current, then this screen closes with OK so
        // that the personal data screen reloads.
        if (RESULT_OK == resultCode && 261 == requestCode) {
            AccountManager.instance().updateUserInfo();
            setResult(RESULT_OK);
            finish();
        }


    }

    @OnClick(R.id.act_verified_undone_submit_btn)
    public void onSubmitClick() {
        submitVerification();
    }


    private void onBackClick(View view) {
        finish();
    }


    /**
     * 提交验证信息
     */
    private void submitVerification() {
        // The loading indicator is shown before validation runs, so the early return below must
        // hide it again.
        showLoading();
        final String id = EditTextUtil.textOf(edit_id);
        final String name = EditTextUtil.textOf(edit_name);
        if(!validateInput()) {
            hideLoading();
            return;
        }
        UserAPI.verifiedIDCard(name, id, new SimpleCallBack<BaseResult>() {
            @Override
            public void onError(ApiException e) {
                // Both callback paths hide the loading indicator first. On error the exception's
                // message appears as a toast and the form stays open for another try.
                hideLoading();
                ToastUtil.toastShortMessage(e.getMessage());
            }
            @Override
            public void onSuccess(BaseResult result) {
                hideLoading();
                // The server's result data is handed to WebActivity. Its outcome comes back
                // through onActivityResult under request code 261.
                WebActivity.start(VerifiedIDCardActivity.this, result.data, 261);
            }
        });
    }

    private boolean validateInput() {
        // -1 means no problem was found. The checks run in order and a later failure overwrites an
        // earlier one, so when both fields are empty only the ID prompt is shown.
        int tipResId = -1;
        String IDInput = EditTextUtil.textOf(edit_id);

        // The name is trimmed before the check, so a name made only of spaces counts as empty.
        if (TextUtils.isEmpty(edit_name.getText().toString().trim())) {
            tipResId = R.string.enter_name;
        }
        if (TextUtils.isEmpty(IDInput)) {
            tipResId = R.string.enter_identity_number;
        }
        if (tipResId != -1) {
            ToastUtil.toastShortMessage(tipResId);
            return false;
        } else {
            return true;
        }
    }

    /**
     * When result is false, this screen is started for a result with request code 515, so the
     * caller can learn of a completed verification through the setResult(RESULT_OK) in
     * onActivityResult. When it is true, the screen is started plainly and no result comes back.
     */
    public static void launch(Activity activity, boolean result) {
        Intent verified = new Intent(activity, VerifiedIDCardActivity.class);
        if (!result) {
            activity.startActivityForResult(verified, 515);
        }else{
            activity.startActivity(verified);
        }
    }

    /**
     * Ends the screen the same way as the title bar's left button.
     */
    public void onCloseClick(View view) {
        finish();
    }
}
