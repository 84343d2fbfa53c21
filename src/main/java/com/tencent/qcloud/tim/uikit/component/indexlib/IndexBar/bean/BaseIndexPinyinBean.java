/*
 * Base for items that IndexBarDataHelperImpl sorts: subclasses return the text from getTarget, and
 * sorting fills the pinyin and tag fields, which stay null until then.
 */
package com.tencent.qcloud.tim.uikit.component.indexlib.IndexBar.bean;

import java.io.Serializable;

/**
 * 按拼音首字母排序的数据：getTarget 为排序的文字
 */
public abstract class BaseIndexPinyinBean implements Serializable {
    /**
     * One letter A–Z, or "#".
     */
    private String baseIndexTag;
    private String baseIndexPinyin;

    public abstract String getTarget();

    public String getBaseIndexTag() {
        return baseIndexTag;
    }

    public void setBaseIndexTag(String baseIndexTag) {
        this.baseIndexTag = baseIndexTag;
    }

    public String getBaseIndexPinyin() {
        return baseIndexPinyin;
    }

    public void setBaseIndexPinyin(String baseIndexPinyin) {
        this.baseIndexPinyin = baseIndexPinyin;
    }
}
