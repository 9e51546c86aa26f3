// Stand-in for the JPush SDK's notification message (push SDK not served): a caller fills it.
package cn.jpush.android.api;

public class NotificationMessage {
    public int notificationId;
    public String notificationTitle;
    public String notificationContent;
    public String notificationExtras;
}
