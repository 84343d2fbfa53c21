/*
 * Sorts the given list in place by pinyin and returns the helper so calls can chain.
 */
package com.tencent.qcloud.tim.uikit.component.indexlib.IndexBar.helper;

import com.tencent.qcloud.tim.uikit.component.indexlib.IndexBar.bean.BaseIndexPinyinBean;

import java.util.List;

/**
 * 按拼音排序
 */
public interface IIndexBarDataHelper {
    IIndexBarDataHelper sortSourceDatas(List<? extends BaseIndexPinyinBean> datas);
}
