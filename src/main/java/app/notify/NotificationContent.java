/*
 * Mutable holder that pairs a notification title with its body text and has no logic.
 */
package app.notify;

/**
 * 通知的标题和内容
 */
public class NotificationContent {
    public String title;
    public String content;

    public NotificationContent(String title, String content) {
        this.title = title;
        this.content = content;
    }
}
