/*
 * Immutable phone-book contact for a pinyin-indexed list. The index base class reads its text
 * through getTarget.
 */
package com.tencent.qcloud.tim.uikit.bean;

import com.tencent.qcloud.tim.uikit.component.indexlib.IndexBar.bean.BaseIndexPinyinBean;

/**
 * 手机通讯录的联系人
 */
public class PhoneDto extends BaseIndexPinyinBean {
    private final String name;
    private final String telPhone;

    public PhoneDto(String name, String telPhone) {
        this.name = name;
        this.telPhone = telPhone;
    }

    public String getName() {
        return name;
    }

    public String getTelPhone() {
        return telPhone;
    }

    @Override
    public String getTarget() {
        return name;
    }
}
