/*
 * A form row that inflates layout_editor into this LinearLayout: an optional icon, a label, an
 * edit box and an optional bottom divider. The constructor first copies the LineEditorView XML
 * attributes into fields and then calls initView, which pushes them onto the child views, so every
 * field must be read before initView runs. Afterwards, callers read the typed text or replace the
 * hint and label from string resources.
 */
package com.tencent.qcloud.tim.uikit.component.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.tencent.qcloud.tim.uikit.R;

public class LineEditorView extends LinearLayout {
    // 左侧按钮
    private ImageView img_label;
     /**
      * Field initializers run after the super constructor, so getResources() already works; at
      * density 2.0 this is 13 × 2 + 0.5 = 26.5, giving 26 px.
      */
     private int img_size = dpI(13);
    /**
     * Both default to img_size when their own attributes are absent.
     */
    private int img_width;
    private int img_height;

    // 输入框左边内容
    private TextView txt_label;
    private int nameAppearanceResId;
    private CharSequence nameStr;

    // 输入框
    private EditText edit_label;
    private int inputType;
    /**
     * As an int, 0xFFFFFFFF equals -1, so initView treats this default, or any opaque-white
     * attribute value, as "keep the layout's color".
     */
    private int editColor = 0xFFFFFFFF;
    private int hintColor = 0xFFFFFFFF;
    private int editTextSize;
    private int editGravity;
    private CharSequence hint = null;
    /**
     * -1 means no length limit; initView adds a filter only for values of 0 or more.
     */
    private int maxLength = -1;
    private int editMarginLeft = dpI(12);
    private int editMarginRight = dpI(12);
    private int iconResId;

    // 底部隔线
    private View bottom_line;
    private int bottomMarginLeft;
    private int bottomMarginRight;
    private boolean isBottom;

    public LineEditorView(Context context) {
        this(context, null);
    }

    /**
     * Converts dp to px; the added 0.5 makes the int cast round positive values to the nearest
     * pixel.
     */
    private int dpI(int demin) {
        final float scale = getResources().getDisplayMetrics().density;
        return (int) (demin * scale + 0.5f);
    }

    private void initView() {
        img_label = findViewById(R.id.layout_editor_label_img);
        txt_label = findViewById(R.id.layout_editor_label_txt);
        edit_label = findViewById(R.id.layout_editor_box);
        bottom_line = findViewById(R.id.layout_editor_bottom_line);

        // A resource id of 0 (no left_src attribute) hides the icon.
        img_label.setVisibility(iconResId > 0 ? VISIBLE : GONE);

        if (iconResId > 0) {
            img_label.setImageResource(iconResId);
        }
        // Assumes the icon sits in a RelativeLayout in layout_editor; the params are edited in
        // place during construction, with no requestLayout call.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) img_label.getLayoutParams();
        params.width = img_width;
        params.height = img_height;

        txt_label.setText(nameStr);
        if (nameAppearanceResId > 0) {
            txt_label.setTextAppearance(getContext(), nameAppearanceResId);
        }

        edit_label.setInputType(inputType);
        edit_label.setHint(hint);
        // The size goes straight onto the Paint in pixels, taken from editTextSize or spI(15),
        // rather than through setTextSize.
        edit_label.getPaint().setTextSize(editTextSize);
        if (editColor != -1) {
            edit_label.setTextColor(editColor);
        }
        if (hintColor != -1) {
            edit_label.setHintTextColor(hintColor);
        }
        if (maxLength >= 0) {
            // Replaces any filters the layout declared with a single LengthFilter.
            edit_label.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        }
        //设置输入框文字位置
        if (editGravity == 0) {
            edit_label.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        } else if (editGravity == 1) {
            edit_label.setGravity(Gravity.CENTER);
        } else {
            edit_label.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        }


        RelativeLayout.LayoutParams editParams = (RelativeLayout.LayoutParams) edit_label.getLayoutParams();
        editParams.leftMargin = editMarginLeft;
        editParams.rightMargin = editMarginRight;

        bottom_line.setVisibility(isBottom ? VISIBLE : GONE);
        // LayoutParams here resolves to LinearLayout.LayoutParams, so the divider's parent must be
        // a LinearLayout.
        LayoutParams linearParams = (LayoutParams) bottom_line.getLayoutParams();
        linearParams.leftMargin = bottomMarginLeft;
        linearParams.rightMargin = bottomMarginRight;
    }

    /**
     * Truncates instead of rounding: 15 sp at a scale of 1.5 gives 22.5, which becomes 22 px.
     */
    private int spI(int spValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spValue, getResources().getDisplayMetrics());
    }

    public EditText getEditText() {
        return edit_label;
    }

    public String getText() {
        return edit_label.getText().toString();
    }

    /**
     * Overrides the hint set from XML in initView.
     */
    public void setHint(int stringId) {
        edit_label.setHint(getContext().getResources().getString(stringId));
    }

    /**
     * Overrides the label text set from XML in initView.
     */
    public void setNameText(int stringId) {
        txt_label.setText(getContext().getResources().getString(stringId));
    }

    public LineEditorView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LineEditorView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.layout_editor, this);
        // The finally block recycles the TypedArray even if initView throws.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LineEditorView, 0, 0);
        try {
            // Each fallback is the field's current value, so field-initializer defaults apply when
            // an attribute is missing.
            iconResId = a.getResourceId(R.styleable.LineEditorView_left_src, iconResId);
            img_size = a.getDimensionPixelSize(R.styleable.LineEditorView_img_size, img_size);
            // img_size is resolved first so that width and height can fall back to it.
            img_width = a.getDimensionPixelSize(R.styleable.LineEditorView_img_width, img_size);
            img_height = a.getDimensionPixelSize(R.styleable.LineEditorView_img_height, img_size);
            nameStr = a.getText(R.styleable.LineEditorView_label);
            nameAppearanceResId = a.getResourceId(R.styleable.LineEditorView_labelAppearance, nameAppearanceResId);
            inputType = a.getInt(R.styleable.LineEditorView_android_inputType, EditorInfo.TYPE_CLASS_TEXT);
            hint = a.getText(R.styleable.LineEditorView_android_hint);
            maxLength = a.getInt(R.styleable.LineEditorView_android_maxLength, -1);
            editColor = a.getColor(R.styleable.LineEditorView_editColor, editColor);
            hintColor = a.getColor(R.styleable.LineEditorView_hintTextColor, hintColor);
            editTextSize = a.getDimensionPixelSize(R.styleable.LineEditorView_editTextSize, spI(15));
            isBottom = a.getBoolean(R.styleable.LineEditorView_isShowBottom, false);
            editGravity = a.getInt(R.styleable.LineEditorView_edit_gravity, 0);
            bottomMarginLeft = a.getDimensionPixelSize(R.styleable.LineEditorView_bottomLineMarginLeft, 0);
            bottomMarginRight = a.getDimensionPixelSize(R.styleable.LineEditorView_bottomLineMarginRight, 0);
            editMarginLeft = a.getDimensionPixelSize(R.styleable.LineEditorView_edit_marginLeft, editMarginLeft);
            editMarginRight = a.getDimensionPixelSize(R.styleable.LineEditorView_edit_marginRight, editMarginRight);

            // Runs only after all attribute fields are assigned, because it reads them.
            initView();
        } finally {
            a.recycle();
        }
    }
}
