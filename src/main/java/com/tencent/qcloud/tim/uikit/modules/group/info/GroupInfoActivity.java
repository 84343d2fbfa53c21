/*
 * Hosts the group info screen: on creation it asks for storage and camera permissions, reads the
 * GroupInfo passed in the launching Intent and shows a GroupInfoFragment built from the same
 * extras. When the image picker returns on request 1899, the chosen file is uploaded as a
 * multipart "qunpic" part. The string that upload returns is then sent with the group id in a
 * second request, and the fragment's header image changes only if that second call succeeds.
 * Nickname edits returning on request 103 are handed back to the caller as this screen's result,
 * and group info events replace the held GroupInfo so later uploads use the current group id.
 */
package com.tencent.qcloud.tim.uikit.modules.group.info;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.RxRetrofitHttp.model.HttpParams;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.base.SubscriberActivity;
import com.tencent.qcloud.tim.uikit.component.eventbus.EventConstants;
import com.tencent.qcloud.tim.uikit.component.eventbus.MessageEvent;
import com.tencent.qcloud.tim.uikit.component.network.BaseResult;
import com.tencent.qcloud.tim.uikit.component.network.api.GroupAPI;
import com.tencent.qcloud.tim.uikit.component.network.api.UploadFileAPI;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import lib.base.support.text.EditTextUtil;
import lib.media.picker.PickerResult;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;

public class GroupInfoActivity extends SubscriberActivity<GroupInfo> {

    /**
     * Set in onCreate; the second upload step uses it to show the new avatar.
     */
    private GroupInfoFragment fragment;

    /**
     * Cleared on every activity result, then replaced by the picker's list when request 1899
     * succeeds.
     */
    private List<String> mCurrentSelectedPath = new ArrayList<>();
    /**
     * Path of the picked image; uploadImages builds the uploaded File from it.
     */
    private String headPath;
    /**
     * Read from the "group_info" extra and replaced by CODE_GROUP_INFO events; upLoadGroupAvatar
     * does nothing while it is null.
     */
    private GroupInfo mGroupInfo;

    /**
     * If any one of the three permissions is missing, all three are requested together under
     * request code 1, the code onRequestPermissionsResult matches.
     */
    private void getPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {

            String[] permissionList = new String[]{
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
            };
            ActivityCompat.requestPermissions(GroupInfoActivity.this, permissionList, 1);
        }
    }

    public static void start(Context context, GroupInfo groupInfo) {
        Intent intent = new Intent(context, GroupInfoActivity.class);
        // The key must match the one onCreate reads back with getSerializable.
        intent.putExtra("group_info", groupInfo);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.group_info_activity);
        getPermission();
        Bundle bundle = getIntent().getExtras();
        // Without extras there is no group to show, so the screen closes before any fragment is
        // added.
        if (bundle == null) {
            finish();
            return;
        }
        mGroupInfo = (GroupInfo) bundle.getSerializable("group_info");

        // The fragment receives the whole bundle, so it reads the same "group_info" extra.
        fragment = GroupInfoFragment.newInstance(bundle);
        getSupportFragmentManager().beginTransaction().replace(R.id.group_manager_base, fragment)
                .commitAllowingStateLoss();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1:
                if (grantResults.length > 0) {
                    int writeResult = grantResults[0];
                }
                break;
        }
    }

    /**
     * Second upload step: result is the string returned by uploadImages, sent together with the
     * group id. On success it is parsed as a Uri for the header image. The server message is shown
     * whether or not the flag reports success.
     */
    private void upLoadGroupAvatar(final String result) {
        if (mGroupInfo == null) return;
        // uploadImages leaves its loading indicator up when it chains here, so each callback below
        // must hide it.
        showLoading();
        UploadFileAPI.upLoadGroupImage(mGroupInfo.getGroupId(), result, new SimpleCallBack<BaseResult>() {
            @Override
            public void onError(ApiException e) {
                hideLoading();
                ToastUtil.toastLongMessage(R.string.upload_failed);
            }

            @Override
            public void onSuccess(BaseResult data) {
                hideLoading();
                if (data.isSuccess()) {
                    fragment.setImageHead(Uri.parse(result));
                }
                ToastUtil.toastShortMessage(data.msg);
            }
        });
    }

    /**
     * First upload step: wraps the file at headPath, with a name from encodeFileName and the
     * shared progress callback, as the "qunpic" part. Success chains into upLoadGroupAvatar; any
     * other outcome hides loading and shows a failure toast.
     */
    private void uploadImages() {
        showLoading(R.string.msg_releasing_wait);
        final HttpParams params = new HttpParams();
        ArrayList<HttpParams.FileWrapper> fileWrapperList = new ArrayList<>();
        File file = new File(headPath);
        String fileName = UploadFileAPI.encodeFileName(file);
        HttpParams.FileWrapper fileWrapper = new HttpParams.FileWrapper(file, fileName, MediaType.parse("image/*"), UploadFileAPI.progressCallBack);
        fileWrapperList.add(fileWrapper);
        params.putFileWrapperParams("qunpic", fileWrapperList);
        GroupAPI.uploadGroupAvatar(params, new SimpleCallBack<BaseResult>() {
            @Override
            public void onError(ApiException e) {
                hideLoading();
                ToastUtil.toastLongMessage(R.string.upload_failed);
            }

            @Override
            public void onSuccess(BaseResult data) {
                // Both checks are needed because data.data is the value passed to the second
                // request.
                if (data.isSuccess() && data.data != null) {
                    EditTextUtil.logDebug(EditTextUtil.builderOf("rul:  "), data.data, "GroupAPI");
                    upLoadGroupAvatar(data.data);
                } else {
                    hideLoading();
                    ToastUtil.toastLongMessage(R.string.upload_failed);
                }
            }
        });
    }

    @Override
    public void finish() {
        super.finish();
        setResult(1001);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Also runs for results with other request codes or with null data.
        mCurrentSelectedPath.clear();
        if (data != null) {
            if (Activity.RESULT_OK == resultCode && requestCode == 1899) {
                mCurrentSelectedPath = PickerResult.getSelectedPaths(data);
                // the last selected path becomes the new avatar
                for (String s : mCurrentSelectedPath) {
                    headPath = s;
                }
                Log.e("====IMage==", headPath + "==");
                // With an empty selection the loop never runs, and headPath keeps whatever value
                // it held before.
                uploadImages();
            } else if (Activity.RESULT_OK == resultCode && requestCode == 103) {
                // Both branches copy "type" and "nick" into the reply the same way, so the caller
                // receives them unchanged whatever the type is.
                Intent intent = new Intent();
                String type = data.getStringExtra("type");
                if ("1".equals(type)) {
                    String nickName = data.getStringExtra("nick");
                    intent.putExtra("type", type);
                    intent.putExtra("nick", nickName);
                    setResult(Activity.RESULT_OK, intent);
                } else {
                    String nickName = data.getStringExtra("nick");
                    intent.putExtra("type", type);
                    intent.putExtra("nick", nickName);
                    setResult(Activity.RESULT_OK, intent);
                }
            }
        }
    }

    /**
     * Only CODE_GROUP_INFO events carrying non-null data replace mGroupInfo; all other events are
     * ignored.
     */
    @Override
    public void handleEvent(@NonNull MessageEvent<GroupInfo> event) {
        switch (event.getWhat()) {
            case EventConstants.CODE_GROUP_INFO: {
                if (event.getData() != null) {
                    mGroupInfo = event.getData();
                }
            }
        }
    }
}
