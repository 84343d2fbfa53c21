/*
 * Reads the type field from a message's custom JSON and compares it with the known type constants.
 * typeOf turns any missing piece, or JSON that fails to parse, into an empty string. The isShocked
 * checks therefore return false for such messages instead of failing.
 */
package com.tencent.qcloud.tim.uikit.modules.message;

import org.json.JSONObject;

/**
 * 自定义消息：JSON，type 字段为消息类型
 */
public class CustomMessageHelper {
    public static final String TYPE_SHOCK = "chuoyichuo";
    public static final String TYPE_GROUP_SHOCK = "qunchuoyichuo";
    public static final String TYPE_FRIEND_APPLY = "haoyoushenqing";

    public static String typeOf(MessageInfo info) {
        // A message with no underlying IM message counts as untyped even when extra is set.
        if (info == null || info.getTimMessage() == null || info.getExtra() == null) {
            return "";
        }
        try {
            // extra is converted with toString and parsed as JSON; optString gives an empty string
            // when the type key is absent.
            return new JSONObject(info.getExtra().toString()).optString("type");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 好友戳一戳
     */
    public static boolean isShockedEvent(MessageInfo info) {
        return TYPE_SHOCK.equals(typeOf(info));
    }

    /**
     * 群里戳一戳
     */
    public static boolean isShockedGroupEvent(MessageInfo info) {
        return TYPE_GROUP_SHOCK.equals(typeOf(info));
    }
}
