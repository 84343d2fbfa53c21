/*
 * The states arrive as strings, so compare them with equals rather than as numbers.
 */
package com.tencent.qcloud.tim.uikit.bean;

/**
 * 红包状态：普通红包 1 可领、3 已领完、4 自己发的；专属红包 5 可领、2 已领
 */
public class RedPackState {
    public String state;
    public String zsState;
}
