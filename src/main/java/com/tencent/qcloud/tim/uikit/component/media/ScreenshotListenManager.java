/*
 * Singleton that watches the shared image store and tells listeners when a change looks like a
 * screenshot. startListening registers one observer per ContentResolver. Its callbacks arrive on
 * the main thread and go out to the listener list, which the add and remove methods edit.
 */
package com.tencent.qcloud.tim.uikit.component.media;

import android.content.ContentResolver;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import com.tencent.qcloud.tim.uikit.base.TXApplication;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 监听系统图库新增的截屏图片，通知 {@link OnScreenShotListener}
 */
public class ScreenshotListenManager {
    private static final ScreenshotListenManager INSTANCE = new ScreenshotListenManager();
    private final List<OnScreenShotListener> listeners = new CopyOnWriteArrayList<>();
    private ContentResolver resolver;

    public static ScreenshotListenManager instance() {
        return INSTANCE;
    }

    /**
     * 重复调用只注册一次（每个应用的 ContentResolver 一次）
     */
    public void startListening() {
        ContentResolver current = TXApplication.getAppContext().getContentResolver();
        // The same resolver as last time means the observer already exists, so nothing is
        // registered twice.
        if (current == resolver) {
            return;
        }
        resolver = current;
        // A main-looper handler delivers onChange on the UI thread.
        ContentObserver observer = new ContentObserver(new Handler(Looper.getMainLooper())) {
            @Override
            public void onChange(boolean selfChange, Uri uri) {
                String path = uri == null ? "" : uri.toString();
                // A URI containing "screenshot" in any case counts as a screenshot; a null URI
                // also notifies, with an empty path.
                if (path.toLowerCase().contains("screenshot") || uri == null) {
                    for (OnScreenShotListener listener : listeners) {
                        listener.onShot(path);
                    }
                }
            }
        };
        // true also reports changes under child URIs, such as a single new image.
        current.registerContentObserver(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, observer);
    }

    public void addOnScreenShotListener(OnScreenShotListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeOnScreenShotListener(OnScreenShotListener listener) {
        listeners.remove(listener);
    }

    public interface OnScreenShotListener {
        void onShot(String imagePath);
    }
}
