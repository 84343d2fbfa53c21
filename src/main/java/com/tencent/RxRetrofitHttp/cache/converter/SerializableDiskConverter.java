package com.tencent.RxRetrofitHttp.cache.converter;

/**
 * 磁盘缓存转换器（Serializable）
 */
public class SerializableDiskConverter {
}
