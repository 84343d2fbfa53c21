/*
 * Chooser page with two entries that both open QrCodeActivity: "download app" passes mode 1 and
 * "add friend" passes mode 2. The title bar's left control closes the page.
 */
package com.midaza.badu.ui.modules.mine;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import butterknife.OnClick;

import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.midaza.badu.R;
import com.midaza.badu.components.base.BaseActivity;

public class ShareQrCodeActivity extends BaseActivity {

    public static void start(Context c) {
        Intent intent = new Intent(c, ShareQrCodeActivity.class);
        c.startActivity(intent);
    }

    @Override
    public void initView() {
        TitleBarLayout titleBarLayout = findViewById(R.id.share_qrcode_titlebar);
        titleBarLayout.setTitle(R.string.self_scan_share);
        titleBarLayout.setOnLeftClickListener(this::onCloseClick);
    }

    @Override
    public void initData() {

    }

    private void onCloseClick(View view) {
        finish();
    }

    @OnClick({R.id.ll_download_app, R.id.ll_add_friend})
    public void onClick(View view) {
        // Clicks from any other view return before launching, so only the two bound IDs reach
        // QrCodeActivity.start.
        int type = 1;
        switch (view.getId()) {
            case R.id.ll_add_friend:
                type = 2;
                break;
            case R.id.ll_download_app:
                type = 1;
                break;
            default:
                return;
        }
        QrCodeActivity.start(this, type);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_share_qrcode;
    }
}
