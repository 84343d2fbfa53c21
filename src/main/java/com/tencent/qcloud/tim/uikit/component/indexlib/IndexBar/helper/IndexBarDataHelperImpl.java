/*
 * Fills each bean's pinyin and tag from getTarget, then sorts the list in place: letter tags come
 * first ordered by pinyin, and "#" tags come last. toPinyin converts one character at a time, so
 * mixed text keeps its non-Chinese characters, upper-cased.
 */
package com.tencent.qcloud.tim.uikit.component.indexlib.IndexBar.helper;

import com.tencent.qcloud.tim.uikit.component.indexlib.IndexBar.bean.BaseIndexPinyinBean;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;

import java.util.Collections;
import java.util.List;

/**
 * 把文字转成拼音，首字母为索引（非字母为 #），按索引和拼音排序，# 在最后
 */
public class IndexBarDataHelperImpl implements IIndexBarDataHelper {
    /**
     * Shared format: upper case without tone digits, so pinyin compares directly with upper-cased
     * Latin letters.
     */
    private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();

    static {
        FORMAT.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
    }

    @Override
    public IIndexBarDataHelper sortSourceDatas(List<? extends BaseIndexPinyinBean> datas) {
        if (datas == null) {
            return this;
        }
        for (BaseIndexPinyinBean bean : datas) {
            String pinyin = toPinyin(bean.getTarget() == null ? "" : bean.getTarget());
            bean.setBaseIndexPinyin(pinyin);
            String tag = pinyin.isEmpty() ? "#" : pinyin.substring(0, 1);
            // The tag is the first pinyin character if it is A–Z. For example, "中" gives ZHONG and
            // Z, "abc" gives ABC and A, "3abc" gives 3ABC and #, and empty or null text gives #.
            bean.setBaseIndexTag(tag.matches("[A-Z]") ? tag : "#");
        }
        Collections.sort(datas, (a, b) -> {
            boolean aOther = "#".equals(a.getBaseIndexTag());
            boolean bOther = "#".equals(b.getBaseIndexTag());
            if (aOther != bOther) {
                // "#" always sorts after letters; otherwise plain String order of the whole pinyin
                // decides, so equal tags fall back to the later letters.
                return aOther ? 1 : -1;
            }
            return a.getBaseIndexPinyin().compareTo(b.getBaseIndexPinyin());
        });
        return this;
    }

    private static String toPinyin(String text) {
        StringBuilder pinyin = new StringBuilder();
        for (char c : text.toCharArray()) {
            try {
                String[] spellings = PinyinHelper.toHanyuPinyinStringArray(c, FORMAT);
                // Polyphonic characters take their first reading; characters with no reading, such
                // as digits, are kept and upper-cased.
                pinyin.append(spellings != null && spellings.length > 0 ? spellings[0] : String.valueOf(c).toUpperCase());
            } catch (Exception e) {
                pinyin.append(c);
            }
        }
        return pinyin.toString();
    }
}
