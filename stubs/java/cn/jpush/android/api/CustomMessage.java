/*
 * Stand-in for the JPush SDK's CustomMessage (not served by a registry): a pass-through message
 * as handed to JPushMessageService.onMessage.
 */
package cn.jpush.android.api;

public class CustomMessage {
    public String message;
    public String extra;

    @Override
    public String toString() {
        return "CustomMessage{message='" + message + "', extra='" + extra + "'}";
    }
}
