/*
 * Formats timestamps for message lists in the device's default time zone, using Locale.CHINA
 * patterns.
 */
package com.tencent.qcloud.tim.uikit.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式
 */
public class DateTimeUtil {

    /**
     * 消息时间：今天的只显示时分，更早的显示日期
     */
    public static String getTimeFormatText(Date date) {
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        // The same calendar day is detected by comparing yyyy-MM-dd strings: 09:05 today gives
        // "09:05", and the same time yesterday gives the full yyyy-MM-dd HH:mm form.
        boolean today = day.format(date).equals(day.format(new Date()));
        return new SimpleDateFormat(today ? "HH:mm" : "yyyy-MM-dd HH:mm", Locale.CHINA).format(date);
    }

    /**
     * 毫秒时间，格式 yyyy-MM-dd HH:mm
     */
    public static String getYMDhm(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(millis));
    }
}
