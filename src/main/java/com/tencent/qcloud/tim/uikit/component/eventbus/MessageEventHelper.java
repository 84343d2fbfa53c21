/*
 * Static helpers that wrap a code in a new MessageEvent and post it to the default EventBus, where
 * registered subscribers receive it.
 */
package com.tencent.qcloud.tim.uikit.component.eventbus;

import org.greenrobot.eventbus.EventBus;

/**
 * 发送 {@link MessageEvent}
 */
public class MessageEventHelper {

    /**
     * data may be null; the same object reaches subscribers.
     */
    public static void sendEvent(int what, Object data) {
        EventBus.getDefault().post(MessageEvent.obtain(what, data));
    }

    /**
     * 显示当前界面的加载框
     */
    public static void onStartLoading() {
        EventBus.getDefault().post(MessageEvent.obtain(EventConstants.CODE_START_LOADING));
    }

    /**
     * 隐藏加载框
     */
    public static void onStopLoading() {
        EventBus.getDefault().post(MessageEvent.obtain(EventConstants.CODE_STOP_LOADING));
    }
}
