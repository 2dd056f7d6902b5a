/*
 * Receives the password-change response. A failed request or a non-zero result leads to a failure
 * toast. Result 0 first stores the new password in encrypted form, then broadcasts a sign-out
 * message, then shows a success toast. Toasts are posted through ActivityUiRunnable kind 0 on the
 * UI thread.
 */
package app.ui.handlers;

import android.content.Intent;
import android.content.SharedPreferences;

import com.google.code.microlog4android.Level;

import java.util.Locale;

import net.renvonia.cmsv7.app.GViewerApp;
import net.renvonia.cmsv7.view.Mine.ModifyPwdActivity;

import org.json.JSONObject;

import http.JsonCallback;
import util.LogUtils;
import res.StringIds;

public final class ModifyPwdResponseListener extends JsonCallback {
    public final ModifyPwdActivity activity;

    public ModifyPwdResponseListener(ModifyPwdActivity modifyPwdActivity) {
        this.activity = modifyPwdActivity;
    }

    @Override
    public final void onFailure(Throwable th) {
        Level level = Level.INFO;
        // onFailure logs at INFO and posts the failure toast even if the activity is finishing,
        // unlike onSuccess.
        LogUtils.logThrowable(th, new StringBuilder("ModifyPwdResponseListener onFailure"), ModifyPwdActivity.logger, level);
        ModifyPwdActivity modifyPwdActivity = this.activity;
        String string = modifyPwdActivity.context.getString(StringIds.modify_pwd_fail);
        modifyPwdActivity.runOnUiThread(new ActivityUiRunnable(0, modifyPwdActivity, string));
    }

    @Override
    public final void onSuccess(JSONObject jSONObject) {
        ModifyPwdActivity modifyPwdActivity = this.activity;
        // A finishing activity gets no toast and no preference update.
        if (!modifyPwdActivity.isFinishing()) {
            try {
                int i = jSONObject.getInt("result");
                boolean success = false;
                if (i == 0) {
                    success = true;
                }
                String string = modifyPwdActivity.context.getString(StringIds.modify_pwd_fail);
                if (success) {
                    SharedPreferences.Editor edit = modifyPwdActivity.preferences.edit();
                    // The same encrypted value is written under password_3des and under the
                    // indexed key password_3des_more0. commit writes synchronously, so both keys
                    // are stored before the sign-out broadcast goes out.
                    edit.putString("password_3des", GViewerApp.encryptPassword(modifyPwdActivity.newPwd));
                    edit.putString(String.format(Locale.ENGLISH, "password_3des_more%d", new Object[]{0}), GViewerApp.encryptPassword(modifyPwdActivity.newPwd));
                    edit.commit();
                    string = modifyPwdActivity.context.getString(StringIds.modify_pwd_success);
                    Intent intent = new Intent("net.renvonia.MESSAGE_RECEIVEDSIGNOUT_CMSV7");
                    // The broadcast carries the value 5 under the sign-out name extra.
                    intent.putExtra("net.renvonia.MESSAGE_RECEIVEDSIGNOUT_CMSV7_NAME", 5);
                    modifyPwdActivity.context.sendBroadcast(intent);
                }
                modifyPwdActivity.runOnUiThread(new ActivityUiRunnable(0, modifyPwdActivity, string));
            } catch (Throwable th) {
                // A JSONException from getInt is rethrown unchecked through sneakyThrow rather
                // than being swallowed.
                throw sneakyThrow(th);
            }
        }
    }

    // Rethrows checked exceptions (such as JSONException) without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is unchecked and erased at run time, so the original throwable leaves
        // unchanged.
        throw (T) thrown;
    }
}
