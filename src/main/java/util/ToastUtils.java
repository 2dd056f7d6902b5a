/*
 * Every method ends in one of two calls to Toast.makeText with Toast.LENGTH_SHORT: the text one or
 * the resource-id one, whose parameters come in the opposite order.
 */
package util;

import android.content.Context;
import android.widget.Toast;

/** Short toasts of a text or a string resource; the callers' many names all show one. */
public final class ToastUtils {

    /**
     * showText, showMessage, showWarning, showError, showTip, showNotice and the text showToast
     * all land here, so a warning or error looks like any other toast.
     */
    public static void show(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * The context comes second here, and the four resource-id names below all forward to this
     * method.
     */
    public static void show(int resId, Context context) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public static void showText(Context context, String text) {
        show(context, text);
    }

    public static void showMessage(Context context, String text) {
        show(context, text);
    }

    public static void showToast(Context context, String text) {
        show(context, text);
    }

    public static void showWarning(Context context, String text) {
        show(context, text);
    }

    public static void showError(Context context, String text) {
        show(context, text);
    }

    public static void showTip(Context context, String text) {
        show(context, text);
    }

    public static void showNotice(Context context, String text) {
        show(context, text);
    }

    public static void showToast(int resId, Context context) {
        show(resId, context);
    }

    public static void showRes(int resId, Context context) {
        show(resId, context);
    }

    public static void showResource(int resId, Context context) {
        show(resId, context);
    }

    public static void showStringRes(int resId, Context context) {
        show(resId, context);
    }
}
