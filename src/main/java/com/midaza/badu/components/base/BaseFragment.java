/*
 * Base for fragments. onCreateView inflates getLayoutId, binds views with ButterKnife and calls
 * initViews, and onDestroyView releases that binding. A VisibilityHelper, fed from resume, pause,
 * activity-created and user-visible-hint events, decides visibility. Through tryLazyLoad, lazyLoad
 * runs once per created view, the first time that view is visible. Static helpers fade views in
 * and out, a loading dialog is created on first use, and any EventBus registration is removed in
 * onDestroy.
 */
package com.midaza.badu.components.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.tencent.RxRetrofitHttp.dialog.LoadingUtils;

import lib.app.common.component.support.VisibilityHelper;

import kotlin.text.StringsKt;
import org.greenrobot.eventbus.EventBus;

public abstract class BaseFragment extends Fragment implements VisibilityHelper.Callback {
    private Unbinder unbinder;
    /**
     * The class name is cut to at most its first 22 characters.
     */
    public final String simpleName = StringsKt.take(getClass().getSimpleName(), 22);
    private LoadingUtils loadingUtils;
    private VisibilityHelper visibilityHelper = new VisibilityHelper(this, this);
    /**
     * Set on each onViewCreated and cleared just before lazyLoad runs, so a recreated view loads
     * again.
     */
    public boolean lazyLoadPending;

    public static void showView(View view) {
        fadeAnimate(view, 0f, 1f, 400L);
        view.setEnabled(true);
    }

    /**
     * Does nothing if the view is already VISIBLE, so a second showView does not restart the fade.
     * showView passes alpha 0 to 1 over 400 ms.
     */
    public static void fadeAnimate(View view, float alphaFrom, float alphaTo, long duration) {
        if (view.getVisibility() == View.VISIBLE)
            return;

        view.setVisibility(View.VISIBLE);

        AlphaAnimation animation = new AlphaAnimation(alphaFrom, alphaTo);
        animation.setDuration(duration);
        view.startAnimation(animation);
    }

    /**
     * Acts only on a VISIBLE view. It is disabled first so it stops taking input, then faded from
     * alpha 1 to 0 over 400 ms.
     */
    public static void hideView(View view) {
        if (view.getVisibility() != View.VISIBLE)
            return;

        view.setEnabled(false);

        AlphaAnimation animation = new AlphaAnimation(1f, 0f);
        animation.setDuration(400L);
        view.startAnimation(animation);

        view.setVisibility(View.GONE);
    }

    @Override
    public void onVisibilityChanged(boolean isResume, boolean isViewVisible) {
        if (isResume) {
            tryLazyLoad(isViewVisible);
        }
    }

    @Override
    public boolean isVisibleToUser() {
        return visibilityHelper.isVisibleToUser();
    }

    @Override
    public boolean isWaitingToShow() {
        return visibilityHelper.isWaitingToShow();
    }

    /**
     * Reaches Fragment's own setUserVisibleHint directly. Going through the override below would
     * call the helper again.
     */
    @Override
    public void callSuperSetUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);
    }

    public void hideLoading() {
        if (loadingUtils != null)
            loadingUtils.dismissLoadingDialog();
    }

    /**
     * True once detached, when there is no host activity, or while the host activity is finishing.
     */
    public boolean isFinishing() {
        Activity fragmentActivity = getActivity();
        return isDetached() || fragmentActivity == null || fragmentActivity.isFinishing();
    }

    @Override
    public void setWaitingToShow(boolean active) {
        visibilityHelper.setWaitingToShow(active);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        visibilityHelper.onActivityCreated();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Inflated with a null parent, so layout attributes on the root element are not applied.
        // initViews runs after ButterKnife.bind, so bound fields are already set.
        View view = inflater.inflate(getLayoutId(), null);

        unbinder = ButterKnife.bind(this, view);
        initViews();

        return view;
    }

    @Override
    public void onDestroy() {
        // Checking first lets subclasses register with EventBus anywhere without their own
        // cleanup.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbind relies on onCreateView having run and set unbinder.
        unbinder.unbind();
    }

    @Override
    public void onPause() {
        super.onPause();
        visibilityHelper.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        visibilityHelper.onResume();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Each new view re-arms lazy loading and tries at once, so a fragment that is already
        // visible loads here instead of waiting for the next resume.
        lazyLoadPending = true;
        tryLazyLoad(false);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        visibilityHelper.setUserVisibleHint(isVisibleToUser);
    }

    public void showLoading() {
        // The loading dialog helper is created once, with the host activity at the first call, and
        // reused afterwards.
        if (loadingUtils == null) {
            loadingUtils = new LoadingUtils(getActivity());
        }

        loadingUtils.showLoadingDialog();
    }

    public void showLoading(String title) {
        if (loadingUtils == null) {
            loadingUtils = new LoadingUtils(getActivity());
        }

        loadingUtils.setTitle(title);
        loadingUtils.showLoadingDialog();
    }

    /**
     * Returns false, leaving the key event unhandled; subclasses override this to handle keys.
     */
    public boolean handleKeyEvent(int keyCode, KeyEvent keyEvent) {

        return false;
    }

    public FragmentActivity getHostActivity() {
        return getActivity();
    }

    public abstract int getLayoutId();

    public void lazyLoad() {
    }

    /**
     * The flag is cleared before lazyLoad is called, so a reentrant call from inside lazyLoad does
     * nothing.
     */
    public void tryLazyLoad(boolean isViewVisible) {
        if (isVisibleToUser() && lazyLoadPending) {
            lazyLoadPending = false;
            lazyLoad();
        }
    }

    public abstract void initViews();

}
