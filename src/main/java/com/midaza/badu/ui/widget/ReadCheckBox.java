/*
 * A compound view made of a checkbox and a text line in which the user agreement and privacy
 * policy titles are tappable links. The constructor fills the text from a format string, turns
 * each title into a ClickableSpan and enables link movement. A tap calls openDocument, which needs
 * the configInfo from setDataSource and opens SystemMessageActivity with the matching title and
 * URL. isAgreed reports only the checkbox state.
 */
package com.midaza.badu.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.midaza.badu.R;
import com.midaza.badu.ui.modules.chat.SystemMessageActivity;
import com.tencent.qcloud.tim.uikit.component.network.result.ConfigInfo;
import com.tencent.qcloud.tim.uikit.utils.ThemeManager;

/**
 * “我已阅读并同意《用户协议》和《隐私政策》”勾选框，两个链接打开对应文档
 */
public class ReadCheckBox extends LinearLayout {
    private final CheckBox checkBox;
    private final TextView textView;
    /**
     * Null until setDataSource is called; link taps before then do nothing.
     */
    private ConfigInfo configInfo;

    public ReadCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_read_check_box, this);
        checkBox = findViewById(R.id.read_check_box);
        textView = findViewById(R.id.read_check_text);
        String agreement = context.getString(R.string.user_agreement);
        String privacy = context.getString(R.string.privacy_policy);
        // read_and_agree is filled with both titles, so addLink finds each link's position by
        // searching this text.
        SpannableStringBuilder span = new SpannableStringBuilder(context.getString(R.string.read_and_agree, agreement, privacy));
        // false marks the user agreement link and true the privacy link; openDocument uses this
        // flag to pick both the URL and the title.
        addLink(span, agreement, false);
        addLink(span, privacy, true);
        textView.setText(span);
        // A transparent highlight hides the background colour a span would otherwise show when
        // tapped.
        textView.setHighlightColor(Color.TRANSPARENT);
        // ClickableSpan.onClick fires only when the TextView uses LinkMovementMethod.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public boolean isAgreed() {
        return checkBox.isChecked();
    }

    /**
     * 链接的地址来自服务端配置
     */
    public void setDataSource(ConfigInfo configInfo) {
        this.configInfo = configInfo;
    }

    private void addLink(SpannableStringBuilder span, String keyword, final boolean isPrivacy) {
        // The span covers the first occurrence of the title, so the format string must contain the
        // title text; a missing title gives -1 as the start.
        int start = span.toString().indexOf(keyword);
        span.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                openDocument(isPrivacy);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Links are drawn in the theme's primary colour without an underline.
                ds.setUnderlineText(false);
                ds.setColor(ThemeManager.getPrimaryColor());
            }
        }, start, start + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    private void openDocument(boolean isPrivacy) {
        // With no config, or an empty URL for the chosen link, the tap is ignored.
        if (configInfo == null) {
            return;
        }
        String url = isPrivacy ? configInfo.privacy : configInfo.protocol;
        if (TextUtils.isEmpty(url)) {
            return;
        }
        int title = isPrivacy ? R.string.privacy_policy : R.string.user_agreement;
        SystemMessageActivity.start(getContext(), getContext().getString(title), url);
    }
}
