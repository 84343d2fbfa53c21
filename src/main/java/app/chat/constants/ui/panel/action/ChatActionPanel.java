/*
 * Adds four buttons to the chat input's more panel and sends each click to one Listener method.
 * attachTo inflates the buttons, and each click reads the listener field at the moment of the
 * click. setListener may therefore come before or after attachTo, but it must come before the
 * first click. Calling attachTo again adds a second set of buttons with the same ids.
 */
package app.chat.constants.ui.panel.action;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.midaza.badu.R;
import com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout;

/**
 * 输入栏“更多”面板里的动作：红包、转账、名片、戳一戳
 */
public class ChatActionPanel {
    private final Activity activity;
    private Listener listener;

    public ChatActionPanel(Activity activity) {
        this.activity = activity;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void attachTo(ChatLayout chatLayout) {
        LinearLayout panel = chatLayout.getInputLayout().getMorePanel();
        addAction(panel, R.id.chat_action_red_pack, R.string.msg_red_pack, () -> listener.onRedPack());
        addAction(panel, R.id.chat_action_transfer, R.string.custom_action_transfer, () -> listener.onTransfer());
        addAction(panel, R.id.chat_action_carte, R.string.send_carte, () -> listener.onCarte());
        addAction(panel, R.id.chat_action_shock, R.string.shock, () -> listener.onShock());
    }

    private void addAction(LinearLayout panel, int id, int title, Runnable action) {
        // Inflating with the panel as parent but attachToRoot false gives the item the panel's
        // layout params, and the cast requires the chat_action_item layout to have a TextView
        // root.
        TextView button = (TextView) LayoutInflater.from(activity).inflate(R.layout.chat_action_item, panel, false);
        button.setId(id);
        button.setText(title);
        button.setOnClickListener(v -> action.run());
        panel.addView(button);
    }

    public interface Listener {
        void onRedPack();

        void onTransfer();

        void onCarte();

        void onShock();
    }
}
