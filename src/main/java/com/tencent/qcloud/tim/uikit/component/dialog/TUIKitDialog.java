/*
 * Chained builder around a Dialog inflated from view_dialog. builder() must be called first,
 * because it creates the views and the Dialog that every setter uses, so an earlier setter throws
 * NullPointerException. Setters fill in the texts and buttons; show() then displays the dialog and
 * sizes its window from mWidthRatio.
 */
package com.tencent.qcloud.tim.uikit.component.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

import com.tencent.qcloud.tim.uikit.R;

/**
 * 提示对话框：标题、内容和两个按钮。点击按钮执行其监听后关闭。
 */
public class TUIKitDialog {
    private final Context mContext;
    private Dialog mDialog;
    private TextView mTitle;
    private TextView mContent;
    private Button mNegative;
    private Button mPositive;
    /**
     * Fraction of the screen width; 1 means full width, and 0.8 on a 1080 px screen gives 864 px.
     */
    private float mWidthRatio = 1f;

    public TUIKitDialog(Context context) {
        mContext = context;
    }

    public TUIKitDialog builder() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_dialog, null);
        mTitle = view.findViewById(R.id.tv_title);
        mContent = view.findViewById(R.id.tv_msg);
        mNegative = view.findViewById(R.id.btn_neg);
        mPositive = view.findViewById(R.id.btn_pos);
        mDialog = new Dialog(mContext, R.style.TUIKit_AlertDialogStyle);
        mDialog.setContentView(view);
        return this;
    }

    public TUIKitDialog setTitle(int title) {
        return setTitle(mContext.getString(title));
    }

    public TUIKitDialog setTitle(String title) {
        mTitle.setText(title);
        // A null or empty title hides the view, so no blank header is left.
        mTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        return this;
    }

    public TUIKitDialog setContent(CharSequence content) {
        mContent.setText(content);
        mContent.setVisibility(View.VISIBLE);
        return this;
    }

    public TUIKitDialog setContent(int content) {
        return setContent(mContext.getString(content));
    }

    /**
     * Gives callers the content view for direct changes; it is null before builder().
     */
    public TextView getTxt_content() {
        return mContent;
    }

    public TUIKitDialog setDialogWidth(float ratio) {
        mWidthRatio = ratio;
        return this;
    }

    public TUIKitDialog setCancelable(boolean cancel) {
        mDialog.setCancelable(cancel);
        return this;
    }

    public TUIKitDialog setCancelOutside(boolean cancel) {
        mDialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public TUIKitDialog setPositiveButton(String text, final View.OnClickListener listener) {
        setButton(mPositive, text, listener);
        return this;
    }

    public TUIKitDialog setNegativeButton(String text, final View.OnClickListener listener) {
        setButton(mNegative, text, listener);
        return this;
    }

    public TUIKitDialog setCancelColor(@ColorRes int color) {
        // Takes a color resource id, resolved through ContextCompat, not a color value.
        mNegative.setTextColor(ContextCompat.getColor(mContext, color));
        return this;
    }

    private void setButton(Button button, String text, final View.OnClickListener listener) {
        button.setText(text);
        button.setVisibility(View.VISIBLE);
        // A click runs the listener, then always dismisses, so a null listener makes a button that
        // only closes the dialog. Setting the same button again replaces its text and listener.
        button.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClick(v);
            }
            dismiss();
        });
    }

    public void show() {
        DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
        // Width is applied after show(), as the truncated product of display width and ratio;
        // height wraps the content.
        mDialog.show();
        if (mDialog.getWindow() != null) {
            mDialog.getWindow().setLayout((int) (metrics.widthPixels * mWidthRatio),
                    WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    public void dismiss() {
        // Does nothing before builder() or when the dialog is not showing, so repeat calls have no
        // effect.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    public boolean isShowing() {
        return mDialog != null && mDialog.isShowing();
    }
}
