/*
 * Shows a QR code image in one of two modes chosen by an int intent extra, and lets the user save
 * the on-screen card to the photo album. Mode 1 fetches the server config and displays the image
 * at its download link. Any other mode loads the current user's info, fills the avatar, name and
 * ID views, and displays one of the user's QR images. Both paths reach loadQrImage through static
 * forwarders that the anonymous callbacks call. Saving renders rlView to a bitmap, halves it and
 * writes it in a ThreadHelper task, hiding the loading indicator afterwards.
 */
package com.midaza.badu.ui.modules.mine;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.qcloud.tim.uikit.bean.UserInfo;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.account.AccountManager;
import com.tencent.qcloud.tim.uikit.component.network.ResultWrapper;
import com.tencent.qcloud.tim.uikit.component.network.api.ConfigAPI;
import com.tencent.qcloud.tim.uikit.component.network.result.ConfigInfo;
import com.tencent.qcloud.tim.uikit.utils.BackgroundTasks;
import com.tencent.qcloud.tim.uikit.utils.FileUtil;
import com.tencent.qcloud.tim.uikit.utils.ThreadHelper;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.midaza.badu.R;
import com.midaza.badu.components.base.BaseActivity;

import com.bumptech.glide.Glide;

import java.io.File;

import org.apache.commons.io.FileUtils;

public class QrCodeActivity extends BaseActivity {

    @BindView(R.id.act_qr_code_title_bar)
    public TitleBarLayout mTitleBarLayout;
    @BindView(R.id.rl_view)
    public LinearLayout rlView;
    @BindView(R.id.qr_code_img)
    public ImageView shareQrCodeImg;
    @BindView(R.id.qr_code_icon)
    public SimpleDraweeView shareQrCodeIcon;
    @BindView(R.id.qr_code_nickname)
    public TextView shareQrCodeNickname;
    @BindView(R.id.tv_qr_code_id)
    public TextView tvShareQrCodeId;
    /**
     * Mode read from "extra_type_int": 1 selects the download-link image, 2 the user's qrCode, and
     * any other value the user's receiptQRCode.
     */
    private int shareType;

    /**
     * Stores shareType under "extra_type_int", the key initData reads back; ShareQrCodeActivity
     * passes 1 or 2 here.
     */
    public static void start(Context context, int shareType) {
        Intent intent = new Intent(context, QrCodeActivity.class);
        intent.putExtra("extra_type_int", shareType);
        context.startActivity(intent);
    }

    @Override
    public void initData() {
        // A missing extra falls back to 1, so a launch without the extra shows the download-link
        // image.
        shareType = getIntent().getIntExtra("extra_type_int", 1);
        if(shareType == 1) { //下载App
            //获取QrCode的下载地址
            loadServerQrImage();
        } else { //添加好友
            loadUserQrCode();
        }
    }

    private void loadServerQrImage() {
        showLoading();
        // hideLoading runs first in both callbacks, so the indicator shown above is cleared
        // whether the request succeeds or fails.
        ConfigAPI.getServerConfig(new SimpleCallBack<ResultWrapper<ConfigInfo>>() {
            @Override
            public void onError(ApiException e) {
                hideLoading();
                ToastUtil.toastShortMessage(e.getMessage());
            }

            @Override
            public void onSuccess(ResultWrapper<ConfigInfo> configInfoResultWrapper) {
                hideLoading();
                // In this mode only the QR image is filled; bindUserInfo is not called, so the
                // avatar, name and ID views are left as the layout has them.
                ConfigInfo configInfo = configInfoResultWrapper.data;
                showQrImage(QrCodeActivity.this, configInfo.downloadLink);
            }
        });
    }

    private void loadUserQrCode() {
        showLoading();
        AccountManager.instance().loadUserInfo(new SimpleCallBack<UserInfo>() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                hideLoading();
                applyUserInfo(QrCodeActivity.this, userInfo);
                // Second choice within the user path: shareType 2 shows the qrCode URL and any
                // other value shows receiptQRCode, so start(ctx, 3) ends here with receiptQRCode.
                String url = getShareType(QrCodeActivity.this) == 2 ? userInfo.qrCode : userInfo.receiptQRCode;
                showQrImage(QrCodeActivity.this, url);
            }

            @Override
            public void onError(ApiException e) {
                hideLoading();
                ToastUtil.toastShortMessage(e.getMessage());
            }
        });
    }

    private void bindUserInfo(UserInfo info) {
        shareQrCodeIcon.setImageURI(info.avatarUrl);
        // Falls back to userCode when the nickname is null or empty, so the name line is blank
        // only if userCode is too.
        String name  = !TextUtils.isEmpty(info.nickname) ? info.nickname : info.userCode;
        shareQrCodeNickname.setText(name);
        // R.string.profile_id is a format string that takes userCode as its argument.
        String id = getString(R.string.profile_id, info.userCode);
        tvShareQrCodeId.setText(id);
    }

    private void loadQrImage(String url) {
        // Glide is bound to the application rather than the activity, so the load follows the
        // application's lifecycle; if it fails, R.mipmap.image_head is shown instead.
        Glide.with(getApplication())
                .load(url)
                .error(R.mipmap.image_head)
                .into(shareQrCodeImg);
    }

    /**
     * Static forwarders: the anonymous SimpleCallBack classes call these with QrCodeActivity.this
     * to reach the private bindUserInfo, shareType and loadQrImage.
     */
    public static void applyUserInfo(QrCodeActivity qrCodeActivity, UserInfo info) {
        qrCodeActivity.bindUserInfo(info);
    }

    public static int getShareType(QrCodeActivity qrCodeActivity) {
        return qrCodeActivity.shareType;
    }

    public static void showQrImage(QrCodeActivity qrCodeActivity, String url) {
        qrCodeActivity.loadQrImage(url);
    }

    @Override
    public void initView() {
        // 设置标题栏
        mTitleBarLayout.setLeftIconWhite();
        mTitleBarLayout.setOnLeftClickListener(this::onTitleBarBack);
        mTitleBarLayout.setTitle(R.string.qr_code);
        mTitleBarLayout.getMiddleTitle().setTextAppearance(this, R.style.font_white_18);
    }

    private void onTitleBarBack(View view) {
        finish();
    }

    @OnClick({R.id.save_to_album_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.save_to_album_btn:
                // saveImageFile hides the loading indicator shown here once the write finishes.
                showLoading();
                saveBitmapFromView(rlView);
                break;
            default:
        }
    }

    @Override
    public int statusBarType() {
        return STATUS_TYPE_TRANSLUCENT;
    }

    @Override
    public boolean isLightStatusBar() {
        return false;
    }

    @Override
    public void preProcess() {
        super.preProcess();
        // Storage permission is requested because saving writes an image file.
        checkOrRequestPermissions(PermissionType.PERMISSION_STORAGE);
    }

    public void saveBitmapFromView(View view) {
        // The view must already be laid out, because a zero width or height makes
        // Bitmap.createBitmap throw IllegalArgumentException. The bitmap holds exactly what rlView
        // draws: avatar, name, ID and QR image.
        Bitmap view2Bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(view2Bitmap);
        view.draw(canvas);
        Matrix matrix = new Matrix();
        // Halves both sides, so a 1080x1600 capture becomes a 540x800 bitmap; the true flag below
        // turns on filtering.
        matrix.postScale(0.5f, 0.5f);//长和宽放大缩小的比例
        Bitmap resizeBitmap = Bitmap.createBitmap(view2Bitmap, 0, 0, view2Bitmap.getWidth(), view2Bitmap.getHeight(), matrix, true);
        // The current time in milliseconds names the file, so repeated saves normally get distinct
        // names.
        saveImageToLocal(resizeBitmap, System.currentTimeMillis() + ".png");
    }

    private void saveImageToLocal(Bitmap bitmap, String fileName) {
        File sdcardImage = FileUtil.getExternalImage(fileName);
        // An existing file with the same name is deleted on the calling thread before the write
        // task starts.
        if (sdcardImage.exists()) {
            FileUtils.deleteQuietly(sdcardImage);
        }
        // The bitmap and target file are handed to ThreadHelper, so the write runs in its task
        // instead of inline in the click handler.
        ThreadHelper.INST.execute(() -> saveImageFile(bitmap, sdcardImage));
    }

    private void saveImageFile(Bitmap bitmap, File sdcardImage) {
        boolean result;
        // API 29 and later write through the ContentResolver with insertImage29; older versions
        // use insertImage with this activity.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            result = FileUtil.insertImage29(getContentResolver(), bitmap, sdcardImage);
        } else {
            result = FileUtil.insertImage(this, bitmap, sdcardImage);
        }
        // hideLoading is posted to the UI thread because this method runs inside the ThreadHelper
        // task; the toast then reports the boolean returned by the insert call.
        BackgroundTasks.getInstance().runOnUiThread(this::hideLoading);
        if (result) {
            ToastUtil.toastLongMessage(R.string.save_success);
        } else {
            ToastUtil.toastLongMessage(R.string.save_failed);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_qr_code;
    }
}
