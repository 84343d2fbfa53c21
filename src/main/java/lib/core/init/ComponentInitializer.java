/*
 * Sets up notification channels and listens for incoming IM messages. While the app is in the
 * background, messages from other users become system notifications. Each message triggers an
 * asynchronous user-info lookup for the sender's nickname. The notification is posted from that
 * callback whether the lookup succeeds or fails.
 */
package lib.core.init;

import android.app.Application;

import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.midaza.badu.R;

import java.util.Collections;
import java.util.List;

import app.alert.VibrationAlertListener;
import app.notify.MessageNotifier;
import app.notify.NotificationContent;

/**
 * 组件初始化：通知渠道，以及应用在后台时新消息的通知
 */
public class ComponentInitializer {
    public static void init(Application application) {
        // Channels are created before the listener is added, so the first notification already has
        // a channel.
        MessageNotifier.getInstance().createChannels(application);
        V2TIMManager.getMessageManager().addAdvancedMsgListener(new V2TIMAdvancedMsgListener() {
            @Override
            public void onRecvNewMessage(V2TIMMessage msg) {
                // Messages sent by this user, and any message that arrives while the app is in the
                // foreground, are ignored.
                if (msg.isSelf() || !VibrationAlertListener.isAppInBackground(application)) {
                    return;
                }
                // Text messages show their own text; every other element type shows a generic
                // resource string.
                String content = msg.getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_TEXT ? msg.getText()
                        : application.getString(R.string.default_notif_chat_message);
                V2TIMManager.getInstance().getUsersInfo(Collections.singletonList(msg.getSender()),
                        new V2TIMValueCallback<List<V2TIMUserFullInfo>>() {
                            @Override
                            public void onSuccess(List<V2TIMUserFullInfo> users) {
                                // An empty user list falls back to the sender ID as the title.
                                String title = users.isEmpty() ? msg.getSender() : users.get(0).getNickName();
                                MessageNotifier.getInstance().notifyMessage(msg, new NotificationContent(title, content));
                            }

                            @Override
                            public void onError(int code, String desc) {
                                // A failed lookup still posts the notification, titled with the
                                // sender ID.
                                MessageNotifier.getInstance().notifyMessage(msg, new NotificationContent(msg.getSender(), content));
                            }
                        });
            }
        });
    }
}
