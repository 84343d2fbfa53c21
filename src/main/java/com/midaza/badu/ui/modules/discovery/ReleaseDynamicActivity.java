/*
 * Lets the user write a post and pick images, then publishes it with at most two network calls.
 * Picked file paths collect in pictures through onActivityResult. release checks the input,
 * uploads every image in one multipart request when there are any, and passes the string the
 * server returns to save, which stores it together with the text. A loading indicator stays on
 * across both calls and is hidden on every path that ends the flow. On success the activity
 * returns RESULT_OK to the fragment that started it and closes.
 */
package com.midaza.badu.ui.modules.discovery;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.midaza.badu.R;
import com.midaza.badu.components.base.BaseActivity;
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.RxRetrofitHttp.model.HttpParams;
import com.tencent.qcloud.tim.uikit.base.ITitleBarLayout;
import com.tencent.qcloud.tim.uikit.base.TXApplication;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.network.BaseResult;
import com.tencent.qcloud.tim.uikit.component.network.api.UploadFileAPI;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.discovery.api.DiscoveryApi;
import app.image.PickerImageEngine;
import app.ui.discovery.ReleaseDynamicCloseListener;
import lib.base.support.text.EditTextUtil;
import okhttp3.MediaType;

/**
 * 发布动态：文字和图片，图片先上传，再保存动态
 */
public class ReleaseDynamicActivity extends BaseActivity {
    /**
     * Identifies the picker's result in onActivityResult.
     */
    private static final int REQUEST_PICK = 516;
    /**
     * Passed to the picker as the limit for one session; each session's results are appended to
     * pictures.
     */
    private static final int MAX_PICTURES = 9;
    /**
     * Local paths of all picked images, in pick order; an empty list means a text-only post.
     */
    private final List<String> pictures = new ArrayList<>();
    private EditText editContent;
    private TextView pictureCount;

    public static void start(Fragment fragment, int requestCode) {
        // The fragment receives the outcome under requestCode, and RESULT_OK is set only after the
        // post is saved.
        fragment.startActivityForResult(new Intent(fragment.getContext(), ReleaseDynamicActivity.class), requestCode);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_release_dynamic;
    }

    @Override
    public void initData() {
    }

    @Override
    public void initView() {
        TitleBarLayout titleBar = findViewById(R.id.act_release_title_bar);
        titleBar.setTitle(R.string.release_dynamic);
        titleBar.setOnLeftClickListener(new ReleaseDynamicCloseListener(this));
        titleBar.setTitle(R.string.release, ITitleBarLayout.POSITION.RIGHT);
        titleBar.setOnRightClickListener(v -> release());
        editContent = findViewById(R.id.act_release_content);
        pictureCount = findViewById(R.id.act_release_picture_count);
        // The picker also allows camera capture through the given file provider authority, and its
        // result comes back under REQUEST_PICK.
        findViewById(R.id.act_release_add_picture).setOnClickListener(v -> Matisse.from(this)
                .choose(MimeType.ofImage(), false)
                .countable(true)
                .capture(true)
                .theme(R.style.Matisse_Dracula)
                .captureStrategy(new CaptureStrategy(true, TXApplication.APP_FileProvider, "test"))
                .maxSelectable(MAX_PICTURES)
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .thumbnailScale(0.85f)
                .imageEngine(new PickerImageEngine())
                .forResult(REQUEST_PICK));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and other request codes are ignored, and a null intent is skipped
        // because it holds no paths.
        if (requestCode == REQUEST_PICK && resultCode == RESULT_OK && data != null) {
            // Paths are appended, not replaced: picking 3 images and then 2 leaves five paths, and
            // the count shows 5.
            pictures.addAll(Matisse.obtainPathResult(data));
            pictureCount.setText(getString(R.string.picture_count, pictures.size()));
        }
    }

    private void release() {
        final String content = EditTextUtil.textOf(editContent);
        // A post needs text or at least one image; it stops here only when both are empty.
        if (TextUtils.isEmpty(content) && pictures.isEmpty()) {
            ToastUtil.toastShortMessage(R.string.input_dynamic_content);
            return;
        }
        showLoading();
        // A text-only post skips the upload and saves with an empty picture string.
        if (pictures.isEmpty()) {
            save(content, "");
            return;
        }
        ArrayList<HttpParams.FileWrapper> files = new ArrayList<>();
        for (String path : pictures) {
            File file = new File(path);
            // Each file goes up as an image part under an encoded file name, with the shared
            // upload progress callback attached.
            files.add(new HttpParams.FileWrapper(file, UploadFileAPI.encodeFileName(file), MediaType.parse("image/*"),
                    UploadFileAPI.progressCallBack));
        }
        HttpParams params = new HttpParams();
        // All files share the single key "image", so they are sent in one request.
        params.putFileWrapperParams("image", files);
        DiscoveryApi.uploadMultipleImages(params, new SimpleCallBack<BaseResult>() {
            @Override
            public void onError(ApiException e) {
                hideLoading();
                ToastUtil.toastShortMessage(e.getMessage());
            }

            @Override
            public void onSuccess(BaseResult result) {
                // A failed result or missing data ends the flow here with the server's message;
                // otherwise the loading indicator stays on for save.
                if (!result.isSuccess() || result.data == null) {
                    hideLoading();
                    ToastUtil.toastShortMessage(result.msg);
                    return;
                }
                // The data string from the upload is passed to save unchanged as the picture
                // value.
                save(content, result.data);
            }
        });
    }

    /**
     * Sends the text and the picture string under the keys neirong and tupian, and hides the
     * loading indicator that release showed on either outcome.
     */
    private void save(String content, String pictureUrls) {
        HttpParams params = new HttpParams();
        params.put("neirong", content);
        params.put("tupian", pictureUrls);
        DiscoveryApi.saveDynamic(params, new SimpleCallBack<BaseResult>() {
            @Override
            public void onError(ApiException e) {
                hideLoading();
                ToastUtil.toastShortMessage(e.getMessage());
            }

            @Override
            public void onSuccess(BaseResult result) {
                hideLoading();
                ToastUtil.toastShortMessage(result.msg);
                // Only a successful save reports RESULT_OK and closes; otherwise the screen stays
                // open with the text and pictures still in place.
                if (result.isSuccess()) {
                    setResult(Activity.RESULT_OK);
                    finish();
                }
            }
        });
    }
}
