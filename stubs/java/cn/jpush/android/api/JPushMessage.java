/*
 * Stand-in for the JPush SDK's JPushMessage (not served by a registry): the result of a tag,
 * alias or mobile-number operation. The app starts none of these operations.
 */
package cn.jpush.android.api;

public class JPushMessage {
}
