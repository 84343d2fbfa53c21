/*
 * Immutable event pairing a code with optional data; the private constructor leaves obtain as the
 * only way to create one.
 */
package com.tencent.qcloud.tim.uikit.component.eventbus;

/**
 * EventBus 事件：what 为 {@link EventConstants} 中的编码，data 为附带的数据
 */
public class MessageEvent<T> {
    private final int what;
    private final T data;

    private MessageEvent(int what, T data) {
        this.what = what;
        this.data = data;
    }

    /**
     * Returns a raw type with null data, for events that carry only a code.
     */
    public static MessageEvent obtain(int what) {
        return new MessageEvent<>(what, null);
    }

    public static <T> MessageEvent<T> obtain(int what, T data) {
        return new MessageEvent<>(what, data);
    }

    public int getWhat() {
        return what;
    }

    public T getData() {
        return data;
    }

    @Override
    public String toString() {
        return "MessageEvent{what=" + what + ", data=" + data + "}";
    }
}
