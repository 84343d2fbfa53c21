/*
 * There are no setters or constructor arguments, so both fields stay null unless a parser fills
 * them.
 */
package com.tencent.qcloud.tim.uikit.component.network.result;

/**
 * 帮助反馈：问题和回答
 */
public class FeedbackInfo {
    private String bangzhu;
    private String fankui;

    public String getBangzhu() {
        return bangzhu;
    }

    public String getFankui() {
        return fankui;
    }
}
