/*
 * Scans codes, with the base capture screen or from a gallery image, whose text must be a JSON
 * object, and resolves that object to a user or a group before handing it back to the caller. Each
 * decoded result reaches handleDecodeResult, which pauses analysis and parses the JSON into a
 * QRCodeContent; handleContent then fetches the user profile or searches for the group according
 * to its type. The volatile loading flag stops a second lookup from starting while one is running,
 * and the failure paths turn analysis back on so scanning resumes. A found user or group is put
 * into the launching intent and the activity finishes with RESULT_OK.
 */
package com.midaza.badu.ui.modules.menu;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.qcloud.tim.uikit.base.TXApplication;
import com.tencent.qcloud.tim.uikit.component.error.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.component.network.ResultsWrapper;
import com.tencent.qcloud.tim.uikit.component.network.api.UserAPI;
import com.tencent.qcloud.tim.uikit.component.source.DataLoadCallback;
import com.tencent.qcloud.tim.uikit.component.source.SearchDataSource;
import com.tencent.qcloud.tim.uikit.modules.LocalizeHelper;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactItemBean;
import com.tencent.qcloud.tim.uikit.utils.GsonUtil;
import com.tencent.qcloud.tim.uikit.utils.StringUtil;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.midaza.badu.R;
import com.midaza.badu.bean.QRCodeContent;
import com.midaza.badu.components.zxing.CaptureActivity;

import com.google.zxing.Result;
import app.chat.constants.ChatExtras;
import app.image.PickerImageEngine;
import lib.app.common.component.permission.PermissionHelper;
import app.core.base.components.scan.util.QRCodeDecoder;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.io.Serializable;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class MyCaptureActivity extends CaptureActivity {

    private static final String TAG = "MyCaptureActivity";

    /**
     * Set when a user or group lookup starts and cleared in each of its callbacks; while true,
     * handleContent drops new results. Volatile so a write made on one thread is seen by the
     * others that read it.
     */
    private volatile boolean loading;



    /**
     * 将码中的 JSON 内容解析为 QRCodeContent
     *
     * @param codedContent
     */
    private void parseContent(String codedContent) {
        QRCodeContent content = null;
        try {
            if (StringUtil.isJSONObject(codedContent)) {
                // Analysis is paused as soon as the text looks like JSON, before parsing, so no
                // further results arrive while this one is handled.
                getScanHelper().setAnalyzing(false);
                content = GsonUtil.jsonToBean(codedContent, QRCodeContent.class);
            }
        } catch (Exception e) {
            Log.w(TAG, "decode: failed..." + codedContent, e);
        }
        handleContent(content);
    }


    /**
     * 打开图片 进行选择
     */
    private void openImagePicker() {
        // Opens the gallery limited to one still image with no camera item; the chosen path comes
        // back through onActivityResult under REQUEST_CODE_SCAN.
        Matisse.from(this)
                .choose(MimeType.ofImage(), false)
                .countable(true)
                .capture(false)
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
                .forResult(ChatExtras.REQUEST_CODE_SCAN);
    }



    /**
     * 获取返回结果,只适用于group
     * @param result
     * @param type
     */
    private void returnParcelableResult(Parcelable result, int type){
        // Reuses the intent that started this activity as the result, so the extras the caller
        // passed come back along with the type and the result.
        Intent intent = getIntent();
        intent.putExtra("extra_coded_type",type);
        intent.putExtra("extra_coded_result",result);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }


    /**
     * 获取返回结果,只适用于person
     * @param result
     * @param type
     */
    private void returnSerializableResult(Serializable result, int type){
        // Same extra keys as returnParcelableResult; only the value's type differs, here the
        // ContactItemBean built from a user profile.
        Intent intent = getIntent();
        intent.putExtra("extra_coded_type",type);
        intent.putExtra("extra_coded_result",result);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }


    /**
     * 点击跳转图片选择
     * @param view
     */
    private void onPickImageClicked(View view) {
        openImagePicker();
    }


    /**
     * 根据路径解析图片
     * @param path
     */
    private void decodeImage(String path) {
        // 执行图像解析
        handleDecodeResult(QRCodeDecoder.decodeFile(path));
    }


    /**
     * Fetches the profile for the code's txCode; success converts it to a ContactItemBean and
     * returns it, while an error clears loading and resumes analysis so another code can be
     * scanned.
     */
    private void fetchUserProfile(String userId, QRCodeContent content){
        UserAPI.getUserProfile(userId, new V2TIMValueCallback<V2TIMUserFullInfo>() {
            @Override
            public void onError(int errorCode, String errorDesc) {
                super.onError(errorCode, errorDesc);
                loading = false;
                getScanHelper().setAnalyzing(true);
                // An error code of -1 shows the no-result text; any other code shows the
                // description passed to the callback.
                if(errorCode == -1){
                    ToastUtil.toastShortMessage(R.string.msg_no_result);
                } else{
                    ToastUtil.toastLongMessage(errorDesc);
                }
            }

            @Override
            public void onSuccess(V2TIMUserFullInfo contactInfo) {
                loading = false;
                ContactItemBean bean =
                        LocalizeHelper.convertTIMUser(contactInfo);
                returnSerializableResult(bean, content.type);
            }
        });
    }


    private void searchGroup(String userId, QRCodeContent content){
        // A new data source with from 0 and the code's type is searched with qunCode as keyword;
        // only the first item of the result is used.
        SearchDataSource dataSource = new SearchDataSource(0, content.type);
        dataSource.setKeyword(userId)
                .subscribe(new DataLoadCallback<ResultsWrapper<?>>() {

                    @Override
                    public void onDataLoaded(ResultsWrapper<?> data) {
                        loading = false;
                        // Only a successful, non-empty result whose first item is Parcelable is
                        // returned; anything else falls through to a toast, the server message if
                        // one is present, and analysis resumes.
                        if(data.isSuccess() && data.data.size()>0){
                            Object obj = data.data.get(0);
                            if(obj instanceof Parcelable) {
                                returnParcelableResult((Parcelable) obj, content.type);
                                return;
                            }
                        }
                        if(TextUtils.isEmpty(data.msg)){
                            ToastUtil.toastLongMessage(R.string.msg_no_result);
                        } else {
                            ToastUtil.toastLongMessage(data.msg);
                        }
                        getScanHelper().setAnalyzing(true);
                    }

                    @Override
                    public void onLoadFailed(int errCode, @Nullable String errMsg, @Nullable Exception exception) {
                        loading = false;
                        ToastUtil.toastLongMessage(errMsg);
                        getScanHelper().setAnalyzing(true);
                    }
                });
    }



    /**
     * 处理扫码结果 {@link QRCodeContent}
     *
     * @param content
     */
    private void handleContent(QRCodeContent content) {
        // While a lookup runs, later results are dropped without resuming analysis; the running
        // lookup's callback either resumes it or finishes the activity.
        if(loading){
            return;
        }
        //type=1为好友，type=2为群组
        switch (content.type){
            case 1:
                loading = true;
                fetchUserProfile(content.txCode, content);
                break;
            case 2:
                loading = true;
                searchGroup(content.qunCode, content);
                break;
            // Any other type is not handled, so analysis resumes and the next code can be scanned.
            default:
                getScanHelper().setAnalyzing(true);
                break;
        }
    }



    private void onBackButtonClicked(View view) {
        finish();
    }
    /**
     * Started for a result with request code 257; the caller reads extra_coded_type and
     * extra_coded_result from the returned intent.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, MyCaptureActivity.class);
        activity.startActivityForResult(intent, 257);
    }
    private void getPermission(){
        // Asks for camera and microphone together if either is missing, under request code 1; the
        // answer is passed to EasyPermissions in onRequestPermissionsResult.
        if(!PermissionHelper.hasPermission(this, Manifest.permission.CAMERA)
                || !PermissionHelper.hasPermission(this, Manifest.permission.RECORD_AUDIO)
                ){
            PermissionHelper.requestPermissions(this, new String[] {
                    Manifest.permission.CAMERA,
                    Manifest.permission.RECORD_AUDIO,
            }, 1);
        }
    }


    public void onBackClicked(View view){
        finish();
    }


    @Override
    public void initViews() {
        // Runs on each initViews call, but no request is made when both permissions are already
        // granted.
        getPermission();
        //保持屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        findViewById(R.id.capture_imageview_back).setOnClickListener(this::onBackButtonClicked);
        // Tapping the capture_bg_green view opens the gallery picker instead of using the camera.
        findViewById(R.id.capture_bg_green).setOnClickListener(v -> openImagePicker());
        super.initViews();
    }

    @Override
    public boolean handleDecodeResult(Result result) {
        // A null Result gives null text here rather than an exception; whether the JSON check
        // rejects it or throws, the catch leaves qrCodeContent null and the unsupported-code toast
        // follows.
        String content = result == null ? null : result.getText();
        QRCodeContent qrCodeContent = null;
        try {
            if (StringUtil.isJSONObject(content)) {
                getScanHelper().setAnalyzing(false);
                qrCodeContent = GsonUtil.jsonToBean(content, QRCodeContent.class);
            }
        } catch (Exception e) {
            Log.w(TAG, "decode: failed..." + content, e);
        }

        // Content is null when the text was not JSON or Gson failed to map it; analysis is then
        // resumed so scanning continues.
        if (qrCodeContent != null) {
            handleContent(qrCodeContent);
        } else {
            getScanHelper().setAnalyzing(true);
            ToastUtil.toastShortMessage(R.string.msg_unsupported_qr_code);
        }
        // Returns true for every result, whether or not it was usable.
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "onActivityResult, " + data + "==");
        // Without data there is no picked path, so nothing is decoded.
        if (data == null) {
            return;
        }
        if (resultCode == RESULT_OK && requestCode == ChatExtras.REQUEST_CODE_SCAN) {
            List<String> paths = Matisse.obtainPathResult(data);
            // Only the first path is used, since the picker allows a single selection.
            if (paths != null && paths.size() > 0) {
                String path = paths.get(0);
                Log.e(TAG, "image path: " + path + "==");
                decodeImage(path);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions also receives the result, with this activity as the receiver of its
        // callbacks.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }
}
