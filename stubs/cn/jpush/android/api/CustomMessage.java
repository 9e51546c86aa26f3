// Stand-in for the JPush SDK's custom (pass-through) message (push SDK not served): a caller fills it.
package cn.jpush.android.api;

public class CustomMessage {
    public String messageId;
    public String message;
    public String extra;
    public String title;
}
