/*
 * Posts chat-message and call notifications on two channels whose ids come from string resources,
 * through one eagerly built instance. createChannels registers both channels on Android O and
 * later, where each notification is posted to a channel id. A call notification rings insistently
 * and expires after 30 seconds; below Android O, a main-thread Handler instead rewrites it to a
 * no-response text after the same delay. A message notification first cancels any pending rewrite
 * and any call notification. It then replaces the previous message notification, and a tap opens
 * the chat deep link with a ChatInfo built from the message.
 */
package app.notify;

import static app.constant.UriConstants.BASE_URI;
import static app.constant.UriConstants.CALL_HOST;
import static app.constant.UriConstants.CHAT_HOST;
import static com.tencent.imsdk.v2.V2TIMConversation.V2TIM_C2C;
import static com.tencent.imsdk.v2.V2TIMConversation.V2TIM_GROUP;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.DrawableRes;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationCompat.BigTextStyle;
import androidx.core.content.ContextCompat;

import com.crossgate.R;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.liteav.model.CallModel;
import com.tencent.qcloud.tim.uikit.base.TXApplication;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;

/**
 * 聊天消息通知
 */
public class MessageNotifier {
    private static final String TAG = "MessageNotification";
    /**
     * Each id is paired with its channel-id tag. Messages always reuse 4096 under the default tag
     * and calls reuse 4097 under the call tag, so a new post replaces the old one, and cancel must
     * pass the same tag and id.
     */
    private static final int MESSAGE_NOTIFICATION_ID = 4096;
    private static final int CALL_NOTIFICATION_ID = 4097;
    /**
     * Used both for setTimeoutAfter and for the delayed rewrite below Android O, so both paths act
     * after 30 seconds.
     */
    private static final int TIMEOUT_MS = 30000;
    /**
     * Bound to the main looper, so the delayed rewrite runs on the main thread. Its queue is
     * cleared by notifyMessage and by cancelPendingCallbacks.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private final String defaultChannelId;
    private final String trtcChannelId;
    /**
     * Null if the system service lookup fails; createChannels, notifyCall and notifyMessage then
     * return without doing anything.
     */
    private NotificationManager notificationManager;

    /**
     * Builds one high-importance channel with lights and vibration. With call set, it takes the
     * call id and strings, the default ringtone and a longer vibration pattern; otherwise it takes
     * the message id and strings and the default notification sound.
     */
    private void createChannel(Context context, boolean call) {
        if (notificationManager == null)
            return;

        // Channels exist only on Android O and later; on older versions this does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = call ? trtcChannelId : defaultChannelId;
            int channelNameId = call ? R.string.trtc_notif_channel : R.string.default_notif_channel;
            int channelDescId = call ? R.string.trtc_notif_channel_desc : R.string.default_notif_channel_desc;

            NotificationChannel notificationChannel = new NotificationChannel(channelId, context.getString(channelNameId), NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.setDescription(context.getString(channelDescId));
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.MAGENTA);
            notificationChannel.enableVibration(true);

            Uri sound;
            AudioAttributes audioAttributes;
            if (call) {
                // The pattern alternates wait and vibrate: no delay, 1000 ms on, 1000 ms off, 1000
                // ms on, 1000 ms off.
                notificationChannel.setVibrationPattern(new long[] { 0, 1000, 1000, 1000, 1000 });
                sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
                audioAttributes = new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_NOTIFICATION_COMMUNICATION_REQUEST)
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                        .build();
            } else {
                // Waits 100 ms, vibrates 300 ms, pauses 200 ms, then vibrates 300 ms.
                notificationChannel.setVibrationPattern(new long[] { 100, 300, 200, 300 });
                sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                audioAttributes = new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                        .build();
            }

            notificationChannel.setSound(sound, audioAttributes);
            // Creating a channel whose id already exists keeps that channel's sound and vibration,
            // so changes here do not reach channels already created on a device.
            notificationManager.createNotificationChannel(notificationChannel);
        }
    }

    /**
     * 饿汉单例
     */
    public static class SingletonHolder {
        /**
         * Built when SingletonHolder is first loaded, that is, on the first getInstance call.
         * TXApplication's context must be ready by then for the constructor.
         */
        private final static MessageNotifier instance = new MessageNotifier();

        private SingletonHolder() {}

        public static MessageNotifier getInstance() {
            return instance;
        }
    }

    public static MessageNotifier getInstance() {
        return SingletonHolder.getInstance();
    }

    /**
     * Cancels the call notification and reposts it under the same tag and id, reusing the call
     * builder so only the content text changes.
     */
    private void showNoResponseNotification(NotificationCompat.Builder builder) {
        notificationManager.cancel(trtcChannelId, CALL_NOTIFICATION_ID);

        builder.setContentText("通话失去响应");
        Notification notification = builder.build();

        notificationManager.notify(trtcChannelId, CALL_NOTIFICATION_ID, notification);
    }

    /**
     * Draws the drawable at its intrinsic size onto a new ARGB bitmap for use as the large icon.
     * Returns null if the drawable cannot be loaded.
     */
    private Bitmap loadIconBitmap(Context context, @DrawableRes int drawableId) {
        Drawable d = ContextCompat.getDrawable(context, drawableId);
        if (d == null)
            return null;

        Bitmap bm = Bitmap.createBitmap(d.getIntrinsicWidth(), d.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        if (bm == null)
            return null;

        Canvas c = new Canvas(bm);
        d.setBounds(0, 0, c.getWidth(), c.getHeight());
        d.draw(c);

        return bm;
    }

    /**
     * Drops every pending Handler task, including a scheduled no-response rewrite.
     */
    public void cancelPendingCallbacks() {
        handler.removeCallbacksAndMessages(null);
    }

    public void createChannels(Context context) {
        if (notificationManager == null) {
            Log.e(TAG, "get NotificationManager failed");
            return;
        }
        createChannel(context, false);
        createChannel(context, true);
    }

    public void notifyCall(CallModel call, NotificationContent notification) {
        if (notificationManager == null)
            return;

        Context context = TXApplication.getAppContext();

        // The PendingIntent below uses request code 0, the same as in notifyMessage. Its data URI
        // carries the call host instead of the chat host, so the two stay distinct.
        // FLAG_UPDATE_CURRENT refreshes its CallModel extra, stored under the chatInfo key, on
        // each call.
        BigTextStyle bigTextStyle = new BigTextStyle().bigText(notification.content);

        // 构建一个用于通话的intent
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
                new Intent(Intent.ACTION_VIEW)
                        .setData(Uri.parse(BASE_URI + CALL_HOST))
                        .putExtra("chatInfo", call)
                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                                | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // 构建音频视频通话通知
        Bitmap largeIcon = loadIconBitmap(context, R.drawable.vd_icon_notification);
        // Posted on the call channel; on Android O and later, setTimeoutAfter removes it after 30
        // seconds.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, trtcChannelId)
                .setLargeIcon(largeIcon)
                .setSmallIcon(R.drawable.vd_icon_notification)
                .setStyle(bigTextStyle)
                .setContentTitle(notification.title)
                .setContentText(notification.content)
                .setTimeoutAfter(TIMEOUT_MS)
                .setDefaults(NotificationCompat.DEFAULT_SOUND)
                .setContentIntent(pendingIntent)
                .setTicker(context.getString(R.string.default_notif_chat_message))
                .setWhen(System.currentTimeMillis());

        Notification n = builder.build();
        // FLAG_INSISTENT makes the sound repeat until the notification is cancelled or opened.
        n.flags |= Notification.FLAG_INSISTENT;

        // 在一定时间后，如果没有操作，则将通知的内容更改掉
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            // Below Android O, the timeout setter has no effect, so after 30 seconds the handler
            // swaps in the no-response text. notifyMessage or cancelPendingCallbacks removes this
            // task if either runs first.
            handler.postDelayed(() -> showNoResponseNotification(builder), TIMEOUT_MS);
        }

        // 展示通知
        notificationManager.notify(trtcChannelId, CALL_NOTIFICATION_ID, n);
    }

    public void notifyMessage(V2TIMMessage message, NotificationContent push) {
        if (notificationManager == null)
            return;
        // Clears any scheduled no-response rewrite, so it cannot repost the call notification
        // cancelled below.
        handler.removeCallbacksAndMessages(null);

        Context context = TXApplication.getAppContext();
        ChatInfo chatInfo = new ChatInfo();
        // A non-empty group id makes this a group chat; otherwise the sender's user id names a
        // one-to-one chat.
        if (!TextUtils.isEmpty(message.getGroupID())) {
            chatInfo.setId(message.getGroupID());
            chatInfo.setType(V2TIM_GROUP);
        } else {
            chatInfo.setId(message.getUserID());
            chatInfo.setType(V2TIM_C2C);
        }
        // The notification title becomes the chat name shown when the chat opens.
        chatInfo.setChatName(push.title);

        // 构建一个用于聊天的intent
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
                new Intent(Intent.ACTION_VIEW)
                        .setData(Uri.parse(BASE_URI + CHAT_HOST))
                        .putExtra("chatInfo", chatInfo)
                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                                | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // 构建通知栏
        BigTextStyle bigTextStyle = new BigTextStyle().bigText(push.content);
        Bitmap largeIcon = loadIconBitmap(context, R.drawable.vd_icon_notification);
        // Posted on the message channel and removed when tapped.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, defaultChannelId)
                .setLargeIcon(largeIcon)
                .setSmallIcon(R.drawable.vd_icon_notification)
                .setStyle(bigTextStyle)
                .setContentTitle(push.title)
                .setContentText(push.content)
                .setDefaults(NotificationCompat.DEFAULT_SOUND)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .setTicker(context.getString(R.string.default_notif_chat_message))
                .setWhen(System.currentTimeMillis());
        // Before this is posted, the call notification is cancelled, so a new message removes any
        // ringing call alert.
        Notification notification = builder.build();

        // 清理掉通话中的消息通知
        notificationManager.cancel(trtcChannelId, CALL_NOTIFICATION_ID);

        // 进行消息的通知提醒
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        // Same tag and id every time, so only the latest message notification stays in the tray.
        notificationManager.notify(defaultChannelId, MESSAGE_NOTIFICATION_ID, notification);
    }

    private MessageNotifier() {
        // Channel ids are read from string resources and stay fixed for the instance's lifetime.
        Context context = TXApplication.getAppContext();
        defaultChannelId = context.getString(R.string.default_notif_channel_id);
        trtcChannelId = context.getString(R.string.trtc_notif_channel_id);

        // May leave the field null, which the guards in the posting methods handle.
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
