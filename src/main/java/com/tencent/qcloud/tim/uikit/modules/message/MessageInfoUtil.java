/*
 * Wraps an IM SDK message in a MessageInfo for the UI, copying the sender, the group flag and a
 * text payload into extra; only text and custom elements produce a result.
 */
package com.tencent.qcloud.tim.uikit.modules.message;

import android.text.TextUtils;

import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tim.uikit.bean.CustomMessageBean;
import com.tencent.qcloud.tim.uikit.utils.GsonUtil;

import java.nio.charset.StandardCharsets;

/**
 * IM 消息转换为 {@link MessageInfo}
 */
public class MessageInfoUtil {

    /**
     * 文本和自定义消息以外的类型返回 null
     */
    public static MessageInfo timMessage2MessageInfo(V2TIMMessage msg) {
        if (msg == null) {
            return null;
        }
        MessageInfo info = new MessageInfo();
        info.setTimMessage(msg);
        info.setFromUser(msg.getSender());
        // A non-empty group ID marks a group message; a null or empty ID means a one-to-one chat.
        info.setGroup(!TextUtils.isEmpty(msg.getGroupID()));
        switch (msg.getElemType()) {
            case V2TIMMessage.V2TIM_ELEM_TYPE_TEXT:
                info.setExtra(msg.getText());
                return info;
            case V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM:
                byte[] data = msg.getCustomData();
                // Custom data is decoded as UTF-8, and missing data becomes an empty string, so
                // getExtra is never null on this path.
                info.setExtra(data == null ? "" : new String(data, StandardCharsets.UTF_8));
                try {
                    info.setCustomMessage(GsonUtil.jsonToBean(info.getExtra().toString(), CustomMessageBean.class));
                } catch (RuntimeException e) {
                    info.setCustomMessage(null);
                }
                return info;
            default:
                return null;
        }
    }
}
