/*
 * Base activity that sets up the status bar, a shared logout check and a loading dialog driven by
 * EventBus. onCreate runs preProcess, then initStatusBar, then adds a lifecycle observer and
 * subscribes to the default EventBus; onDestroy undoes the subscription and the observer.
 * Subclasses shape the status bar by overriding statusBarType, statusBarColor and
 * isLightStatusBar. Any code can set sNeedLogin so that the next activity to resume logs out.
 */
package com.tencent.qcloud.tim.uikit.base;

import android.os.Bundle;
import android.util.Log;

import androidx.annotation.ColorInt;
import androidx.annotation.IntDef;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.tencent.RxRetrofitHttp.dialog.LoadingUtils;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.component.account.LoginManagerKit;
import com.tencent.qcloud.tim.uikit.component.eventbus.EventConstants;
import com.tencent.qcloud.tim.uikit.component.eventbus.MessageEvent;
import com.tencent.qcloud.tim.uikit.component.media.ScreenshotListenManager;

import lib.ui.utils.statusbar.StatusBarUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.text.StringsKt;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TXBaseActivity extends AppCompatActivity {

    public static final int STATUS_TYPE_TRANSLUCENT = 0;// 沉浸式
    public static final int STATUS_TYPE_COLOR = 1;// 指定颜色
    public static final int STATUS_TYPE_CUSTOM = 2;// 所有参数都自定义

    /**
     * Static, so one flag serves every TXBaseActivity; whichever one reaches ON_RESUME first
     * clears it and logs out.
     */
    public static AtomicBoolean sNeedLogin = new AtomicBoolean(false);

    private LifecycleEventObserver mObserver;
    private LoadingUtils mLoading;
    /**
     * Keeps at most the first 22 characters of the runtime class name, so a 24-character subclass
     * name loses its last two characters.
     */
    public final String TAG = StringsKt.take(getClass().getSimpleName(), 22);

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preProcess();
        initStatusBar();
        initLifecycle();

        // The guard avoids a second register call if this instance is already subscribed.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        ScreenshotListenManager.instance().startListening();
    }

    @Override
    public void onDestroy() {
        // The dialog is dismissed before super.onDestroy so it is not left attached to a window
        // that is going away.
        hideLoading();
        EventBus.getDefault().unregister(this);
        getLifecycle().removeObserver(mObserver);
        super.onDestroy();
    }

    /**
     * 子类在其之前调用
     */
    public void preProcess() {

    }

    private void initLifecycle() {
        mObserver = this::onLifecycleStateChanged;
        getLifecycle().addObserver(mObserver);
    }

    private void onLifecycleStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        Log.d(TAG, "onStateChanged, CurrentState: " + source.getLifecycle().getCurrentState() + ", event = " + event);
        // The flag is cleared before logout, so a later resume does not start a second logout.
        if (sNeedLogin.get() && event == Lifecycle.Event.ON_RESUME) {
            sNeedLogin.set(false);
            LoginManagerKit.instance().logout(this);
        }
    }

    public void initStatusBar() {
        int type = statusBarType();
        // STATUS_TYPE_CUSTOM and any unknown value leave the bar to the subclass, but setLightMode
        // below still runs in every case.
        switch (type) {
            case STATUS_TYPE_TRANSLUCENT:
                StatusBarUtil.INSTANCE.setTransparent(this);
                break;
            case STATUS_TYPE_COLOR:
                StatusBarUtil.INSTANCE.setColor(this, statusBarColor());
                break;
            case STATUS_TYPE_CUSTOM:
                break;
        }
        StatusBarUtil.INSTANCE.setLightMode(this, isLightStatusBar());
    }

    public int statusBarType() {
        return STATUS_TYPE_COLOR;
    }

    @ColorInt
    public int statusBarColor() {
        return getResources().getColor(R.color.white);
    }

    public boolean isLightStatusBar() {
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onMessageEvent(Object event) {
        if (event instanceof MessageEvent) {
            MessageEvent ev = (MessageEvent) event;
            switch (ev.getWhat()) {
                // 显示加载框
                case EventConstants.CODE_START_LOADING:
                    showLoading();
                    break;
                // 隐藏加载框
                case EventConstants.CODE_STOP_LOADING:
                    hideLoading();
                    break;
            }
        }
    }

    /**
     * The dialog helper is created lazily on first use and then reused by all three showLoading
     * variants.
     */
    public void showLoading() {
        if (null == mLoading) {
            mLoading = new LoadingUtils(this);
        }
        mLoading.showLoadingDialog();
    }

    public void showLoading(String title) {
        if (null == mLoading) {
            mLoading = new LoadingUtils(this);
        }
        mLoading.setTitle(title);
        mLoading.showLoadingDialog();
    }

    public void showLoading(@StringRes int title) {
        if (null == mLoading) {
            mLoading = new LoadingUtils(this);
        }
        mLoading.setTitle(title);
        mLoading.showLoadingDialog();
    }

    /**
     * Does nothing when no loading dialog was ever created.
     */
    public void hideLoading() {
        if (null != mLoading) {
            mLoading.dismissLoadingDialog();
        }
    }

    /**
     * Source-only retention: lint can check int values against the three status types, and nothing
     * is kept at runtime.
     */
    @IntDef({STATUS_TYPE_TRANSLUCENT, STATUS_TYPE_COLOR, STATUS_TYPE_CUSTOM})
    @Retention(RetentionPolicy.SOURCE)
    public @interface StatusBarType {
    }

}
