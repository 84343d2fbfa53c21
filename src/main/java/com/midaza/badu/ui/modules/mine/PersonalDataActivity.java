/*
 * Shows the signed-in user's profile and lets the user change the avatar, nickname and signature,
 * and open ID verification. Profile data is loaded through AccountManager at start and again after
 * each successful edit. fillUserInfo pushes that data into the views and records the verified
 * flag. Nickname and signature edits return from PersonalNickSignActivity under request code 515.
 * Avatar picks return from the Matisse picker under 516 and are uploaded before the refresh. Each
 * edit sets dataChanged, and on leaving, an update event is posted on the default EventBus only if
 * that flag is set.
 */
package com.midaza.badu.ui.modules.mine;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.qcloud.tim.uikit.base.ITitleBarLayout;
import com.tencent.qcloud.tim.uikit.base.TXApplication;
import com.tencent.qcloud.tim.uikit.bean.UserInfo;
import com.tencent.qcloud.tim.uikit.component.LineControllerView;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.account.AccountManager;
import com.tencent.qcloud.tim.uikit.component.eventbus.EventConstants;
import com.tencent.qcloud.tim.uikit.component.eventbus.MessageEvent;
import com.tencent.qcloud.tim.uikit.component.network.BaseResult;
import com.tencent.qcloud.tim.uikit.component.network.api.UploadFileAPI;
import com.tencent.qcloud.tim.uikit.utils.StringUtil;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.midaza.badu.R;
import com.midaza.badu.components.base.BaseActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;
import org.greenrobot.eventbus.EventBus;
import app.image.PickerImageEngine;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人资料设置
 */
public class PersonalDataActivity extends BaseActivity {


    @BindView(R.id.act_personal_title_bar)
    public TitleBarLayout mTitleBar;
    @BindView(R.id.act_personal_avatar_img)
    public ImageView img_avatar;
    @BindView(R.id.act_personal_nickname_view)
    public LineControllerView root_nick;
    @BindView(R.id.act_personal_id_view)
    public LineControllerView root_ID;
    @BindView(R.id.act_personal_phone_view)
    public LineControllerView root_phone;
    @BindView(R.id.act_personal_sign_txt)
    public TextView txt_sign;
    @BindView(R.id.act_personal_auth_root)
    public LineControllerView root_status;

    /**
     * Copied from the loaded UserInfo in fillUserInfo and stays false until the first load
     * succeeds. It decides which mode VerifiedIDCardActivity opens in.
     */
    private boolean verified = false;
    /**
     * Set after any returned edit or a successful avatar upload, and never reset. onBackward reads
     * it to decide whether to post the user-info change event.
     */
    private boolean dataChanged = false;

    /**
     * Replaced by the picker's result list and cleared at the start of every activity result.
     */
    private List<String> selectedPaths = new ArrayList<>();
    /**
     * The last path taken from the picker result, read by uploadAvatar.
     */
    private String avatarPath;

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, PersonalDataActivity.class);
        // Uses request code 515, the same code this screen uses for its own nickname and signature
        // edits. The caller receives whatever result intent this activity sets through setResult.
        activity.startActivityForResult(intent, 515);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_personal_data_new;
    }


    @Override
    public void preProcess() {
        super.preProcess();
        // Storage and camera are both requested because the avatar picker can read images and also
        // capture a new photo.
        checkOrRequestPermissions(PermissionType.PERMISSION_STORAGE_AND_CAMERA);
    }

    @Override
    public void initData() {
        requestUserInfo();

    }

    @Override
    public void initView() {

        mTitleBar.setTitle(R.string.edit_profile, ITitleBarLayout.POSITION.MIDDLE);
        mTitleBar.getMiddleTitle().setTextAppearance(this, R.style.font_gray33_18_bold);
        // The title-bar back arrow goes through onBackward so that the change event is still
        // posted when the user leaves this way.
        mTitleBar.setOnLeftClickListener(view -> onBackward());
    }

    @Override
    public int statusBarType() {
        return STATUS_TYPE_TRANSLUCENT;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cleared for every result, including the nickname and signature results that never use
        // it.
        selectedPaths.clear();
        // 用户选择编辑头像
        if (RESULT_OK == resultCode && requestCode == 516) {
            // With no data intent, nothing is uploaded and avatarPath keeps its earlier value.
            if (data == null) return;
            selectedPaths = Matisse.obtainPathResult(data);
            // The loop leaves avatarPath holding the last path. Because the picker allows one
            // selection, this is normally the only path. If the list is empty, the earlier path is
            // kept and uploadAvatar still runs.
            for (String path : selectedPaths) {
                avatarPath = path;
            }
            uploadAvatar();
        } else if (RESULT_OK == resultCode && requestCode == 515) {
            // 修改昵称、个性签名
            if (data != null) {
                // The type is the mode string PersonalNickSignActivity received and sent back: "1"
                // for nickname, "2" for signature. The edited text comes back under "nick" in both
                // cases and is forwarded to this screen's caller with the same keys.
                String type = data.getStringExtra("type");
                Intent intent = new Intent();
                if ("1".equals(type)) {
                    String nick = data.getStringExtra("nick");
                    root_nick.setContent(nick);
                    intent.putExtra("type", type);
                    intent.putExtra("nick", nick);
                    setResult(RESULT_OK, intent);
                } else if ("2".equals(type)) {
                    String nick = data.getStringExtra("nick");
                    txt_sign.setText(nick);
                    intent.putExtra("type", type);
                    intent.putExtra("nick", nick);
                    setResult(RESULT_OK, intent);
                }
            }
            // This runs for any successful 515 result, even when the data intent is null or the
            // type is not recognised, so the flag is set and the profile is fetched again in every
            // such case.
            if (!dataChanged) {
                dataChanged = true;
            }
            requestUserInfo();
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is handled on ACTION_DOWN and consumed, so onBackward runs instead of the
        // default finish and the change event is not skipped.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            onBackward();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void onBackward() {
        if (dataChanged) {
            // The event is posted before finish, and only when an edit succeeded, so listeners
            // reload user data only when it may have changed.
            MessageEvent messageEvent = MessageEvent.obtain(EventConstants.CODE_UPDATE_USERINFO);
            // 发送资料变更事件
            EventBus.getDefault().post(messageEvent);
        }
        finish();
    }

    @OnClick({R.id.act_personal_avatar_root, R.id.act_personal_nickname_view,
        R.id.act_personal_sign_txt, R.id.act_personal_auth_root})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.act_personal_avatar_root:
                openPicker();
                break;
            case R.id.act_personal_nickname_view:
                // The current displayed value becomes the editor's initial text. For the
                // signature, this is the placeholder string from fillUserInfo when no signature is
                // set.
                PersonalNickSignActivity.start(this, 1, root_nick.getContent());
                break;
            case R.id.act_personal_sign_txt:
                PersonalNickSignActivity.start(this, 2, txt_sign.getText().toString());
                break;
            case R.id.act_personal_auth_root:
                // The verified flag from the last successful load selects the mode passed to
                // launch. It is still false if no load has succeeded yet.
                if (verified) {
                    VerifiedIDCardActivity.launch(this, true);
                } else {
                    VerifiedIDCardActivity.launch(this, false);
                }
                break;
        }
    }


    /**
     * 调用相册选择
     */
    private void openPicker() {
        // Opens a single-image picker that also allows camera capture through the app's file
        // provider. The chosen path returns to onActivityResult under request code 516.
        Matisse.from(this)
            .choose(MimeType.ofImage(), false)
            .countable(true)
            .capture(true)
            .theme(R.style.Matisse_Dracula)
            .captureStrategy(new CaptureStrategy(true, TXApplication.APP_FileProvider, "test"))
            .maxSelectable(1)
            .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
            .thumbnailScale(0.85f)
            .imageEngine(new PickerImageEngine())
            .showSingleMediaType(true)
            .originalEnable(true)
            .maxOriginalSize(1)
            .autoHideToolbarOnSingleTap(true)
            .forResult(516);
    }


    /**
     * 请求个人信息
     */
    private void requestUserInfo() {
        // The loading indicator is hidden in both callbacks. On error, only a toast is shown and
        // the views keep their previous values.
        showLoading();
        AccountManager.instance().loadUserInfo(new SimpleCallBack<UserInfo>() {
            @Override
            public void onError(ApiException e) {
                hideLoading();
                ToastUtil.toastShortMessage(e.getMessage());
            }

            @Override
            public void onSuccess(UserInfo userInfo) {
                hideLoading();
                fillUserInfo(userInfo);
            }

        });
    }

    /**
     * 上传头像
     */
    private void uploadAvatar() {
        showLoading();
        // On a successful upload with data, the indicator stays visible, because requestUserInfo
        // shows it again and its own callbacks hide it. Every other outcome hides it here.
        UploadFileAPI.uploadUserAvatar(avatarPath, new SimpleCallBack<BaseResult>() {
            @Override
            public void onError(ApiException e) {
                hideLoading();
                ToastUtil.toastLongMessage(e.getMessage());
            }

            @Override
            public void onSuccess(BaseResult baseResult) {
                // The server message is shown whether or not the upload succeeded.
                ToastUtil.toastLongMessage(baseResult.msg);
                if (baseResult.isSuccess() && baseResult.data != null) {
                    Intent intent = new Intent();
                    intent.putExtra("type", "3");
                    // The new avatar URL is returned to the caller as type "3", next to the "1"
                    // and "2" types used for nickname and signature.
                    intent.putExtra("url", baseResult.data);
                    setResult(RESULT_OK, intent);
                    if (!dataChanged) {
                        dataChanged = true;
                    }
                    requestUserInfo();
                } else {
                    hideLoading();
                }
            }
        });
    }


    /**
     * 获取用户信息成功，设置各种控件值
     *
     * @param info 用户信息
     */
    private void fillUserInfo(UserInfo info) {
        // Loads through the application context, so the image request is not tied to this
        // activity's lifecycle. The image is cropped into a circle.
        Glide.with(getApplication())
            .load(info.avatarUrl)
            .apply(RequestOptions.bitmapTransform(new CircleCrop()))
            .into(img_avatar);

        // An empty or null nickname falls back to the user code. For example, an empty nickname
        // with user code "A1" shows "A1".
        String nickName = !TextUtils.isEmpty(info.nickname) ? info.nickname : info.userCode;
        root_nick.setContent(nickName);
        root_ID.setContent(info.userCode);
        root_phone.setContent(StringUtil.formatPhone(info.userPhone));

        // An empty signature shows a placeholder string instead of a blank line. That placeholder
        // is later passed as content if the user opens the signature editor.
        if (TextUtils.isEmpty(info.signature)) {
            txt_sign.setText(R.string.none);
        } else {
            txt_sign.setText(info.signature);
        }
        // 认证信息
        verified = info.isVerified();

        // The status row shows the verified or not-certified string, matching the flag that
        // onViewClicked uses.
        root_status.setContent(verified ? R.string.verified : R.string.not_certified);

    }

}
