/*
 * Completes sign-up by collecting an avatar and a nickname for a partly filled UserParams passed
 * in the launching Intent. The avatar is picked through Matisse after a storage-and-camera
 * permission check, then uploaded as a multipart file. The URL the server returns is put into
 * UserParams with the nickname before the register call, and success sends the user to login.
 * Loading is shown when the upload starts and stays up until registration answers or either
 * request fails. The CODE_PERMISSION_GRANTED event can also open the picker when permission had to
 * be requested first.
 */
package com.midaza.badu.ui.modules.account;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;

import butterknife.BindView;
import butterknife.OnClick;

import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.RxRetrofitHttp.model.HttpParams;
import com.tencent.qcloud.tim.uikit.base.TXApplication;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.eventbus.EventConstants;
import com.tencent.qcloud.tim.uikit.component.eventbus.MessageEvent;
import com.tencent.qcloud.tim.uikit.component.network.BaseResult;
import com.tencent.qcloud.tim.uikit.component.network.api.UploadFileAPI;
import com.tencent.qcloud.tim.uikit.component.network.api.UserAPI;
import com.tencent.qcloud.tim.uikit.component.network.request.UserParams;
import com.tencent.qcloud.tim.uikit.component.widgets.LineEditorView;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.midaza.badu.R;
import com.midaza.badu.components.base.BaseActivity;

import app.image.PickerImageEngine;
import app.discovery.api.DiscoveryApi;
import app.core.main.util.UriUtil;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CompleteProfileActivity extends BaseActivity {

    @BindView(R.id.act_complete_profile_title_bar)
    public TitleBarLayout mTitleBarLayout;
    @BindView(R.id.act_complete_profile_avatar_img)
    public ImageView img_avatar;
    @BindView(R.id.act_complete_profile_nickname_view)
    public LineEditorView edit_nickname;

    /**
     * Holds absolute file paths from the picker: at most one, since maxSelectable is 1, and none
     * until a picture is chosen.
     */
    public List<String> selectedImages = new ArrayList<>();

    /**
     * Read from the "extra_data" extra in initData, so this screen must be started by launch or by
     * another Intent carrying that Serializable extra.
     */
    private UserParams userParams;
    private String avatarUrl;

    /**
     * Runs only after a successful upload; img is the server URL, and the nickname is read from
     * the editor now, not when the screen opened.
     */
    private void registerUser(String img) {
        userParams.setAvatar(img);
        userParams.setNickname(edit_nickname.getText());
        UserAPI.register(userParams, new SimpleCallBack<BaseResult>() {
            @Override
            public void onError(ApiException e) {
                hideLoading();
                ToastUtil.toastLongMessage(e.getMessage());
            }

            @Override
            public void onSuccess(BaseResult t) {
                hideLoading();
                ToastUtil.toastShortMessage(t.msg);
                onRegisterFinished(CompleteProfileActivity.this);
            }
        });
    }

    /**
     * Sends the user to login to sign in with the account just registered.
     */
    public static void onRegisterFinished(CompleteProfileActivity act) {
        act.gotoLogin();
    }

    /**
     * Stores userParams under "extra_data", the same key initData reads back.
     */
    public static void launch(Activity activity, UserParams userParams) {
        Intent intent = new Intent(activity, CompleteProfileActivity.class);
        intent.putExtra("extra_data", userParams);
        activity.startActivity(intent);
    }

    private void onBackClick(View view) {
        finish();
    }

    // Opens the image picker for a single avatar; the result comes back with request code 516
    private void openImagePicker() {
        // Only images are offered, camera capture is saved through the app's file provider, and
        // onActivityResult matches request code 516.
        Matisse.from(this).choose(MimeType.ofImage(), false).countable(true).capture(true).theme(R.style.Matisse_Dracula)
                .captureStrategy(new CaptureStrategy(true, TXApplication.APP_FileProvider, "test")).maxSelectable(1).restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT).thumbnailScale(0.85F)
                .imageEngine(new PickerImageEngine()).showSingleMediaType(true).originalEnable(true).maxOriginalSize(1).autoHideToolbarOnSingleTap(true).forResult(516);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_complete_profile;
    }

    @Override
    public void initData() {
        // Cast back from the Serializable extra that launch wrote.
        userParams = (UserParams) getIntent().getSerializableExtra("extra_data");
    }

    @Override
    public void initView() {
        mTitleBarLayout.setOnLeftClickListener(this::onBackClick);
    }

    @OnClick({R.id.act_complete_profile_avatar_root, R.id.act_complete_profile_submit_txt})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.act_complete_profile_avatar_root:
                // The picker opens directly only if permissions are already granted.
                // CODE_PERMISSION_GRANTED also opens it.
                if (checkOrRequestPermissions(PermissionType.PERMISSION_STORAGE_AND_CAMERA)) {
                    openImagePicker();
                }
                break;
            case R.id.act_complete_profile_submit_txt:
                // Sends whatever has been picked. With no picture, the loop in uploadAvatar adds
                // nothing and an empty "image" list is still posted.
                uploadAvatar(selectedImages);
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the picker's request code 516 with RESULT_OK is handled, so a cancelled pick keeps
        // the previous selection.
        if (Activity.RESULT_OK == resultCode && requestCode == 516) {
            // The list is emptied before the null check, so an OK result without data leaves
            // nothing to upload.
            selectedImages.clear();
            if (data == null) {
                return;
            }
            // Replaces the list with the picker's result instead of adding to it, and shows the
            // first path as the avatar preview.
            selectedImages = Matisse.obtainPathResult(data);
            Uri path = UriUtil.getUriFromPath(selectedImages.get(0));
            img_avatar.setImageURI(path);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event) {
        // CODE_PERMISSION_GRANTED reaches every open screen; only a started one, the one that
        // asked, reacts.
        if (!getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            return;
        }
        // Other event codes are ignored here.
        switch (event.getWhat()){
            case EventConstants.CODE_PERMISSION_GRANTED:
                openImagePicker();
                break;
        }
    }

    private void uploadAvatar(List<String> images) {
        showLoading(getString(R.string.register_waiting));
        HttpParams params = new HttpParams();
        ArrayList<HttpParams.FileWrapper> fileWrappers = new ArrayList<>();
        for (String image : images) {
            if (TextUtils.isEmpty(image)) {
                continue;
            }
            File file = new File(image);
            String fileName = UploadFileAPI.encodeFileName(file);
            MediaType mediaType = MediaType.parse("image/*");
            HttpParams.FileWrapper fileWrapper = new HttpParams.FileWrapper(file, fileName, mediaType,
                    UploadFileAPI.progressCallBack);
            fileWrappers.add(fileWrapper);
        }
        params.putFileWrapperParams("image", fileWrappers);
        DiscoveryApi.uploadMultipleImages(params, new SimpleCallBack<BaseResult>() {
            @Override
            public void onError(ApiException e) {
                hideLoading();
                ToastUtil.toastLongMessage(e.getMessage());
            }

            @Override
            public void onSuccess(BaseResult t) {
                // Registration continues only on success with data, which is the avatar URL; a
                // refused upload hides the loading and shows the reason.
                if (!t.isSuccess() || t.data == null) {
                    hideLoading();
                    ToastUtil.toastLongMessage(t.msg);
                    return;
                }
                // data is the uploaded avatar's URL. It is passed on to registration while loading
                // is still shown.
                onAvatarUploaded(CompleteProfileActivity.this, t.data);
            }
        });
    }

    public static void onAvatarUploaded(CompleteProfileActivity act, String serverUrl) {
        act.registerUser(serverUrl);
    }

    public void onCancelClick(View v) {
        CompleteProfileActivity.this.finish();
    }

}
