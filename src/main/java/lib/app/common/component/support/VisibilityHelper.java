/*
 * Tracks the resume state and a deferred visible hint for a Fragment, and reports changes through
 * the callback. The host forwards its lifecycle calls here. resumed follows onResume and onPause.
 * A hint that arrives before the Fragment has an activity is held in waitingToShow until
 * onActivityCreated.
 */
package lib.app.common.component.support;

import androidx.fragment.app.Fragment;

/**
 * 判断 Fragment 是否对用户可见：已恢复、可见提示为真且未隐藏。可见性变化时通知 {@link Callback}。
 */
public class VisibilityHelper {
    private final Fragment fragment;
    private final Callback callback;
    private boolean resumed;
    /**
     * Set when a hint arrives before attachment, and cleared once it has been replayed.
     */
    private boolean waitingToShow;

    public VisibilityHelper(Fragment fragment, Callback callback) {
        this.fragment = fragment;
        this.callback = callback;
    }

    public boolean isVisibleToUser() {
        return resumed && fragment.getUserVisibleHint() && !fragment.isHidden();
    }

    public boolean isWaitingToShow() {
        return waitingToShow;
    }

    public void setWaitingToShow(boolean waitingToShow) {
        this.waitingToShow = waitingToShow;
    }

    public void onActivityCreated() {
        if (waitingToShow) {
            waitingToShow = false;
            // Replays a held true hint through the callback; a held false leaves the flag false,
            // so nothing is replayed.
            callback.callSuperSetUserVisibleHint(true);
        }
    }

    public void onResume() {
        resumed = true;
        callback.onVisibilityChanged(true, isVisibleToUser());
    }

    public void onPause() {
        resumed = false;
        callback.onVisibilityChanged(false, false);
    }

    /**
     * 依附前的可见提示先记下，onActivityCreated 时再生效
     */
    public void setUserVisibleHint(boolean visible) {
        if (fragment.getActivity() == null) {
            waitingToShow = visible;
            return;
        }
        if (resumed) {
            // Before resume nothing is reported; onResume reports the combined state later.
            callback.onVisibilityChanged(true, visible);
        }
    }

    public interface Callback {
        /**
         * isResume distinguishes a resume from a pause; isViewVisible is the state to act on.
         */
        void onVisibilityChanged(boolean isResume, boolean isViewVisible);

        boolean isVisibleToUser();

        boolean isWaitingToShow();

        void setWaitingToShow(boolean active);

        void callSuperSetUserVisibleHint(boolean visible);
    }
}
