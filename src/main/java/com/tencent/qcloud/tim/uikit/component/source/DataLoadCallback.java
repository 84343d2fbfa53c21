/*
 * Callback pair for asynchronous loads; on failure, the message and the exception may be null.
 */
package com.tencent.qcloud.tim.uikit.component.source;

import androidx.annotation.Nullable;

/**
 * 数据加载结果
 */
public interface DataLoadCallback<T> {
    void onDataLoaded(T data);

    void onLoadFailed(int errCode, @Nullable String errMsg, @Nullable Exception exception);
}
