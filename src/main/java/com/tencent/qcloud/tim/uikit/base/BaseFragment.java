/*
 * Base fragment that gives subclasses a log tag, a check for whether the host is gone, and
 * loading-dialog calls forwarded to a TXBaseActivity host.
 */
package com.tencent.qcloud.tim.uikit.base;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import kotlin.text.StringsKt;

/**
 * IM 组件页面的基类：宿主界面、加载框
 */
public class BaseFragment extends Fragment {
    /**
     * The class simple name cut to its first 22 characters; shorter names stay whole.
     */
    public final String TAG = StringsKt.take(getClass().getSimpleName(), 22);

    public FragmentActivity getHostActivity() {
        return getActivity();
    }

    /**
     * 已脱离或宿主正在关闭
     */
    public boolean isFinishing() {
        Activity activity = getActivity();
        // True once detached, when no activity is attached, or when the host is finishing.
        return isDetached() || activity == null || activity.isFinishing();
    }

    public void showLoading() {
        // Does nothing when the host is null or is not a TXBaseActivity.
        if (getActivity() instanceof TXBaseActivity) {
            ((TXBaseActivity) getActivity()).showLoading();
        }
    }

    public void hideLoading() {
        if (getActivity() instanceof TXBaseActivity) {
            ((TXBaseActivity) getActivity()).hideLoading();
        }
    }
}
