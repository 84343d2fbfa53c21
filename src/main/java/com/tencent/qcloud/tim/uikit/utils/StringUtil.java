/*
 * Stateless display formatters for money, phone numbers and masked IDs, plus lenient integer
 * parsing and a JSON-object check.
 */
package com.tencent.qcloud.tim.uikit.utils;

import org.json.JSONObject;

import java.util.Locale;

/**
 * 金额、手机号、证件号的显示格式
 */
public class StringUtil {

    /**
     * 金额保留两位小数
     */
    public static String transformMoney(float money) {
        // Rounds to two decimals with a dot separator, so 3.456f gives "3.46".
        return String.format(Locale.CHINA, "%.2f", money);
    }

    /**
     * 以分为单位的金额转为元，保留两位小数
     */
    public static String transformAmount(int cents) {
        // 1234 cents becomes 12.34f, which then formats as "12.34".
        return transformMoney(cents / 100f);
    }

    /**
     * 文本转整数，空文本为 0
     */
    public static int parseInt(String text) {
        // Surrounding spaces are ignored, so " 42 " gives 42; any other non-numeric text throws
        // NumberFormatException.
        return text == null || text.trim().isEmpty() ? 0 : Integer.parseInt(text.trim());
    }

    /**
     * 是否为 JSON 对象的文本
     */
    public static boolean isJSONObject(String text) {
        if (text == null) {
            return false;
        }
        try {
            // Only an object parses, so array text such as "[1]" gives false.
            new JSONObject(text);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 手机号按 3-4-4 分组，如 138 0000 0001
     */
    public static String formatPhone(String phone) {
        // Null and every length other than 11 come back unchanged, so an already spaced number is
        // not split again.
        if (phone == null || phone.length() != 11) {
            return phone;
        }
        return phone.substring(0, 3) + " " + phone.substring(3, 7) + " " + phone.substring(7);
    }

    /**
     * 保留前 keepHead 位和后 keepTail 位，其余换成 *
     */
    public static String formatToMask(int keepHead, int keepTail, String text) {
        // Text that is too short is returned unmasked. With keepHead 3 and keepTail 4,
        // "13800000001" gives "138****0001".
        if (text == null || text.length() <= keepHead + keepTail) {
            return text;
        }
        StringBuilder masked = new StringBuilder(text.substring(0, keepHead));
        for (int i = keepHead; i < text.length() - keepTail; i++) {
            masked.append('*');
        }
        return masked.append(text.substring(text.length() - keepTail)).toString();
    }
}
