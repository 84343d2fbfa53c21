/*
 * Lets the user write a note of up to 300 characters and send it as a friend request or as a
 * request to join a group. start packs the ids and the request type into the Intent. initView
 * reads the type, sets the title and picks which extra supplies targetId, and the submit button
 * uses the same type to choose the endpoint. A live counter shows the characters left. Each submit
 * checks the length first, shows the loader during the call, and closes the screen only on
 * success.
 */
package com.midaza.badu.ui.modules.menu;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.network.BaseResult;
import com.tencent.qcloud.tim.uikit.component.network.datasource.ApplyDataSource;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.midaza.badu.R;
import com.midaza.badu.components.base.BaseActivity;

public class FriendSendApplyActivity extends BaseActivity {
    /**
     * Keys for the Intent extras that start writes and initView reads.
     */
    public static final String EXTRA_APPLY_ID = "extra_id_apply";
    public static final String EXTRA_SEND_TYPE = "extra_send_type";
    /**申请类型 1、添加好友  其他、加入群组 **/
    private String sendType;
    /**
     * Id of the account or group the request is sent to. For type "1" it comes from the
     * "extra_tx_code" extra; otherwise it comes from EXTRA_APPLY_ID.
     */
    private String targetId;

    @BindView(R.id.act_send_apply_title_bar)
    public TitleBarLayout mTitleBar;
    @BindView(R.id.apply_btn_button)
    public TextView applyBtnButton;
    @BindView(R.id.et_advise)
    public EditText etAdvise;
    @BindView(R.id.tv_number)
    public TextView tvNumber;

    /**
     * One data source serves both submit paths for the life of this screen.
     */
    private final ApplyDataSource applyDataSource = new ApplyDataSource();

    private void submitFriendApplyIfValid() {
        // The limit is inclusive: 300 characters are sent, while 301 only show the toast.
        if (etAdvise.getText().length() > 300){
            ToastUtil.toastShortMessage("当前字数过多，最多只能输入300字");
        }else{
            submitFriendApply();
        }
    }

    private void submitGroupApplyIfValid() {
        // Same inclusive 300 check as the friend path; calling toString gives the same length.
        if (etAdvise.getText().toString().length() > 300){
            ToastUtil.toastShortMessage("当前字数过多，最多只能输入300字");
        }else{
            submitGroupApply();
        }
    }

    /**
     * On error the loader closes and the reason is shown; the screen stays open, so the text can be
     * sent again.
     * Success closes the screen.
     */
    private void submitFriendApply() {
        showLoading();
        String content = etAdvise.getText().toString();
        applyDataSource.submitFriendApply(targetId, content, new SimpleCallBack<BaseResult>() {
            @Override
            public void onError(ApiException e) {
                hideLoading();
                ToastUtil.toastShortMessage(e.getMessage());
            }

            @Override
            public void onSuccess(BaseResult o) {
                hideLoading();
                finish();
            }
        });
    }

    /**
     * Works like submitFriendApply but uses the group endpoint. An error keeps the screen and the
     * text; success closes it.
     */
    private void submitGroupApply() {
        showLoading();
        String content = etAdvise.getText().toString();
        applyDataSource.submitGroupApply(targetId, content, new SimpleCallBack<BaseResult>() {
            @Override
            public void onError(ApiException e) {
                hideLoading();
                ToastUtil.toastShortMessage(e.getMessage());
            }

            @Override
            public void onSuccess(BaseResult o) {
                hideLoading();
                finish();
            }
        });
    }

    private void onLeftClick(View view) {
        finish();
    }

    /**
     * targetId travels under the literal key "extra_tx_code", which initView reads back for friend
     * requests; for group requests initView uses applyId instead.
     */
    public static void start(Context context, String applyId, String sendType, String targetId) {
        Intent starter = new Intent(context, FriendSendApplyActivity.class);
        starter.putExtra(EXTRA_APPLY_ID, applyId);
        starter.putExtra(EXTRA_SEND_TYPE, sendType);
        starter.putExtra("extra_tx_code", targetId);
        context.startActivity(starter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_send_apply;
    }

    @Override
    public void initView() {
        mTitleBar.getLeftIcon().setOnClickListener(new BackClickListener(this));

        sendType = getIntent().getStringExtra(EXTRA_SEND_TYPE);
        // A missing type (null) counts like any value other than "1", so the screen falls back to
        // group mode.
        if("1".equals(sendType)){
            mTitleBar.setTitle(R.string.profile_apply_to_be_friends);
            targetId = getIntent().getStringExtra("extra_tx_code");
        } else {
            mTitleBar.setTitle(R.string.group_apply_joint);
            targetId = getIntent().getStringExtra(EXTRA_APPLY_ID);
        }
        etAdvise.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @SuppressLint("ResourceAsColor")
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // The counter shows the characters left. For example, 120 typed gives "180 / 300",
                // and 310 typed gives "-10 / 300" with the warning colour and a toast. Empty text
                // shows "300 / 300".
                if(s.length() != 0){
                    tvNumber.setText(300 - s.length()+" / "+"300");
                    // The warning colour appears only above 300; exactly 300 typed shows "0 / 300"
                    // in the normal colour.
                    if(300<s.length()){
						tvNumber.setTextColor(getResources().getColor(R.color.main_text9));
                        ToastUtil.toastShortMessage("当前字数过多，最多只能输入300字");
                    }else{
						tvNumber.setTextColor(getResources().getColor(R.color.gray_0f0f0f));
                    }
                }else{
                    tvNumber.setText("300 / 300");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public void initData() {
    }

    @OnClick({R.id.apply_btn_button})
    public void onViewClicked(View view) {
        // This test must match the one in initView, so the endpoint agrees with the title and with
        // the extra that targetId came from.
        if("1".equals(sendType)){
            submitFriendApplyIfValid();
        }else {
            submitGroupApplyIfValid();
        }
    }

    public void onBackClick(View view) {
        finish();
    }
}
