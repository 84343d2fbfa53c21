/*
 * Starts the IM SDK and passes its events on to every registered IMEventListener. init keeps the
 * application context and configs in static fields, then registers two SDK callbacks: one for
 * being kicked offline and one for new messages. Both callbacks loop over the shared listener
 * list. Each new message is first checked for a friend-apply custom message, which posts a sticky
 * unread-apply count on EventBus before the listeners see the message. Listeners can be added
 * before or after init, because the list is read only when an event arrives.
 */
package com.tencent.qcloud.tim.uikit;

import android.content.Context;

import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMSDKListener;
import com.tencent.qcloud.tim.uikit.base.IMEventListener;
import com.tencent.qcloud.tim.uikit.component.eventbus.EventConstants;
import com.tencent.qcloud.tim.uikit.component.eventbus.MessageEvent;
import com.tencent.qcloud.tim.uikit.config.TUIKitConfigs;
import com.tencent.qcloud.tim.uikit.modules.message.ApplyMessage;
import com.tencent.qcloud.tim.uikit.modules.message.CustomMessageHelper;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * IM 组件入口：初始化 IM SDK，并把 SDK 的事件分发给 {@link IMEventListener}
 */
public class TUIKit {
    /**
     * Copy-on-write, so a listener that adds or removes listeners inside a callback does not
     * disturb the loop that is dispatching the event.
     */
    private static final List<IMEventListener> sListeners = new CopyOnWriteArrayList<>();
    private static Context sAppContext;
    private static TUIKitConfigs sConfigs;

    public static void init(Context context, int sdkAppID, TUIKitConfigs configs) {
        // Keeps the application context rather than the caller's, so the static field does not
        // hold an Activity alive.
        sAppContext = context.getApplicationContext();
        sConfigs = configs;
        V2TIMManager.getInstance().initSDK(sAppContext, sdkAppID, new V2TIMSDKListener() {
            @Override
            public void onKickedOffline() {
                for (IMEventListener listener : sListeners) {
                    listener.onForceOffline();
                }
            }
        });
        V2TIMManager.getMessageManager().addAdvancedMsgListener(new V2TIMAdvancedMsgListener() {
            @Override
            public void onRecvNewMessage(V2TIMMessage msg) {
                // Runs before the listeners, so the sticky count is already posted when they
                // handle the same message.
                notifyFriendApply(msg);
                for (IMEventListener listener : sListeners) {
                    listener.onNewMessage(msg);
                }
            }
        });
    }

    /**
     * 好友申请的系统消息：通讯录页的新的朋友显示未处理的申请数（事件 3）
     */
    private static void notifyFriendApply(V2TIMMessage msg) {
        MessageInfo info = MessageInfoUtil.timMessage2MessageInfo(msg);
        // Only friend-apply custom messages go further; every other message is just passed to the
        // listeners.
        if (CustomMessageHelper.TYPE_FRIEND_APPLY.equals(CustomMessageHelper.typeOf(info))) {
            try {
                // The count is read from the message's extra as JSON. A missing count gives 0
                // through optInt, and text that is not JSON is printed and posts nothing.
                int count = new JSONObject(info.getExtra().toString()).optInt("count");
                EventBus.getDefault().postSticky(MessageEvent.obtain(EventConstants.CODE_UNREAD_APPLY, new ApplyMessage(count)));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public static Context getAppContext() {
        return sAppContext;
    }

    public static TUIKitConfigs getConfigs() {
        return sConfigs;
    }

    public static void addIMEventListener(IMEventListener listener) {
        // Null and duplicates are ignored, so a listener added twice still gets each event once.
        if (listener != null && !sListeners.contains(listener)) {
            sListeners.add(listener);
        }
    }

    public static void removeIMEventListener(IMEventListener listener) {
        sListeners.remove(listener);
    }
}
