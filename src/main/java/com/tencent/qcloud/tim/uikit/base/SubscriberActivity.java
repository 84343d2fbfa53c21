/*
 * Activity base that receives every EventBus MessageEvent on the main thread and hands it to the
 * subclass's handleEvent, typed with T.
 */
package com.tencent.qcloud.tim.uikit.base;

import androidx.annotation.NonNull;

import com.tencent.qcloud.tim.uikit.component.eventbus.MessageEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 接收 EventBus 的 {@link MessageEvent}，交给 {@link #handleEvent}
 */
public abstract class SubscriberActivity<T> extends TXBaseActivity {

    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressWarnings("unchecked")
    public void onSubscriberEvent(MessageEvent event) {
        // Unchecked cast: the payload is not checked against T here, so a wrong payload type fails
        // only when handleEvent reads it.
        handleEvent((MessageEvent<T>) event);
    }

    public abstract void handleEvent(@NonNull MessageEvent<T> event);
}
