/*
 * Builds the chat input bar from chat_input_layout: a text field, a send button, and a more panel
 * that its button toggles between visible and gone. In group mode, typing a single '@' asks the
 * start-activity listener to open member selection. The chosen member comes back through
 * updateInputText, which inserts the mention at the cursor and records the user id. Sending passes
 * the text and a copy of the recorded ids to the send listener, then clears both, so the collected
 * ids belong to one message only.
 */
package com.tencent.qcloud.tim.uikit.modules.chat.layout.input;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.tencent.qcloud.tim.uikit.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 输入栏：文字、发送按钮和“更多”面板。群聊里输入 @ 时打开成员选择。
 */
public class InputLayout extends LinearLayout {
    private final EditText input;
    private final LinearLayout morePanel;
    /**
     * Ids mentioned in the current draft, in the order they were picked. Duplicates are kept if
     * the same member is picked twice, and an id stays even if its mention text is deleted before
     * sending.
     */
    private final List<String> atUserIds = new ArrayList<>();
    private onStartActivityListener startActivityListener;
    private OnSendListener onSendListener;
    private boolean group;

    public InputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.chat_input_layout, this);
        input = findViewById(R.id.chat_message_input);
        morePanel = findViewById(R.id.chat_more_panel);
        findViewById(R.id.chat_more_btn).setOnClickListener(v ->
                morePanel.setVisibility(morePanel.getVisibility() == VISIBLE ? GONE : VISIBLE));
        findViewById(R.id.chat_send_btn).setOnClickListener(v -> send());
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // count == 1 restricts this to a single typed character, so deletions and
                // multi-character pastes containing '@' do not trigger it. Typing '@' at offset 5
                // gives start=5 and count=1, so charAt(5) is '@' and selection opens. Outside
                // group mode nothing happens.
                if (group && count == 1 && s.charAt(start) == '@' && startActivityListener != null) {
                    startActivityListener.onStartGroupMemberSelectActivity();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    public void setGroup(boolean group) {
        this.group = group;
    }

    public void setOnSendListener(OnSendListener listener) {
        onSendListener = listener;
    }

    public void setStartActivityListener(onStartActivityListener listener) {
        startActivityListener = listener;
    }

    /**
     * 放动作按钮的面板
     */
    public LinearLayout getMorePanel() {
        return morePanel;
    }

    public EditText getInputText() {
        return input;
    }

    /**
     * 把 @昵称 放进输入框。fromAvatar 为 true 时（长按头像）补上 @，否则输入框里已经有用户敲的 @。
     */
    public void updateInputText(String name, String userId, boolean fromAvatar) {
        atUserIds.add(userId);
        // getSelectionStart returns -1 when the field has no cursor, and Math.max turns that into
        // 0, so the mention is then inserted at the start.
        int at = input.getSelectionStart();
        // For the name "Tom", the avatar path inserts "@Tom ". After a typed '@' it inserts "Tom
        // ", which joins that '@'. The trailing space ends the mention.
        String mention = (fromAvatar ? "@" : "") + name + " ";
        input.getText().insert(Math.max(at, 0), mention);
    }

    public void showSoftInput() {
        input.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(input, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    private void send() {
        String text = input.getText().toString();
        // Blank or whitespace-only drafts are ignored and keep the recorded mentions. Otherwise
        // the untrimmed text is what gets sent.
        if (text.trim().isEmpty()) {
            return;
        }
        if (onSendListener != null) {
            // A copy is passed so that the listener still has the ids after the list is cleared
            // below.
            onSendListener.onSend(text, new ArrayList<>(atUserIds));
        }
        // Ids and text are cleared even when no send listener is set.
        atUserIds.clear();
        input.setText("");
    }

    public interface onStartActivityListener {
        void onStartGroupMemberSelectActivity();

        boolean handleStartGroupLiveActivity();
    }

    public interface OnSendListener {
        void onSend(String text, List<String> atUserIds);
    }
}
