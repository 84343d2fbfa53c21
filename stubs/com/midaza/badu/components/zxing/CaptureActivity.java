/*
 * Stand-in for the zxing camera scanning screen (a device: there is no camera here). It shows the
 * scanning screen's layout; texts decoded elsewhere (a picked picture, or a test) are handed to
 * handleDecodeResult as the camera would hand them.
 */
package com.midaza.badu.components.zxing;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.google.zxing.Result;
import com.midaza.badu.R;

public class CaptureActivity extends AppCompatActivity {
    private final ScanHelper scanHelper = new ScanHelper();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        initViews();
    }

    public void initViews() {
    }

    public ScanHelper getScanHelper() {
        return scanHelper;
    }

    /** Hands a decoded frame to the screen, while it is analysing. */
    public boolean onFrameDecoded(Result result) {
        return scanHelper.isAnalyzing() && handleDecodeResult(result);
    }

    public boolean handleDecodeResult(Result result) {
        return false;
    }

    /** Whether decoded frames are taken. */
    public static class ScanHelper {
        private boolean analyzing = true;

        public void setAnalyzing(boolean analyzing) {
            this.analyzing = analyzing;
        }

        public boolean isAnalyzing() {
            return analyzing;
        }
    }
}
