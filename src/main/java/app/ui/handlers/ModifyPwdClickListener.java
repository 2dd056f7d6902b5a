/*
 * Handles clicks on the change-password screen. Mode 0 closes the screen as cancelled. Any other
 * mode acts only on the submit button: it validates the three password fields and, if they pass,
 * sends the change request. The trimmed texts are kept in the activity's oldPwd, newPwd and
 * confirmPwd fields and compared with the stored app password. ModifyPwdResponseListener later
 * reads newPwd from the activity, so these fields are state the two classes share.
 */
package app.ui.handlers;

import android.app.Activity;
import android.view.View;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import http.HttpRequest;
import res.StringIds;
import util.ToastUtils;

import net.renvonia.cmsv7.view.Mine.ModifyPwdActivity;

public final class ModifyPwdClickListener implements View.OnClickListener {

    /**
     * 0 selects the cancel action; any other value selects the submit handler, which ignores
     * clicks on views other than submitButton.
     */
    public final int mode;
    public final ModifyPwdActivity activity;

    public ModifyPwdClickListener(ModifyPwdActivity activity, int i) {
        this.mode = i;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        int mode = this.mode;
        int matched = 0;
        ModifyPwdActivity modifyPwdActivity = this.activity;
        switch (mode) {
            case 0:
                modifyPwdActivity.finish();
                // The result is RESULT_CANCELED with no data intent.
                modifyPwdActivity.setResult(Activity.RESULT_CANCELED, null);
                return;
            default:
                if (view.equals(modifyPwdActivity.submitButton)) {
                    // Trimming means a field holding only spaces counts as empty in the checks
                    // below.
                    modifyPwdActivity.oldPwd = modifyPwdActivity.oldPwdEdit.getText().toString().trim();
                    modifyPwdActivity.newPwd = modifyPwdActivity.newPwdEdit.getText().toString().trim();
                    modifyPwdActivity.confirmPwd = modifyPwdActivity.confirmPwdEdit.getText().toString().trim();
                    if (modifyPwdActivity.newPwd == null || modifyPwdActivity.oldPwd == null || modifyPwdActivity.confirmPwd == null) {
                        Toast.makeText(modifyPwdActivity.getApplicationContext(), modifyPwdActivity.getString(StringIds.modify_pwd_enter_pwd_no_empty), Toast.LENGTH_SHORT).show();
                        return;
                    } else if (modifyPwdActivity.newPwd.equals("") || modifyPwdActivity.oldPwd.equals("") || modifyPwdActivity.confirmPwd.equals("")) {
                        ToastUtils.showMessage(modifyPwdActivity, modifyPwdActivity.getString(StringIds.modify_pwd_enter_pwd_no_empty));
                        return;
                    } else {
                        // Checks run in a fixed order and stop at the first failure with a toast:
                        // the old password must match app.password, the new one must differ from
                        // the old, and the confirmation must equal the new one.
                        String currentPassword = modifyPwdActivity.app.password;
                        if (!modifyPwdActivity.oldPwd.equals(currentPassword)) {
                            ToastUtils.showMessage(modifyPwdActivity, modifyPwdActivity.getString(StringIds.modify_pwd_enter_old_pwd_wrong));
                            return;
                        } else if (modifyPwdActivity.oldPwd.equals(modifyPwdActivity.newPwd)) {
                            ToastUtils.showMessage(modifyPwdActivity, modifyPwdActivity.getString(StringIds.modify_pwd_enter_new_old_pwd_unsame));
                            return;
                        } else if (!modifyPwdActivity.newPwd.equals(modifyPwdActivity.confirmPwd)) {
                            ToastUtils.showMessage(modifyPwdActivity, modifyPwdActivity.getString(StringIds.modify_pwd_enter_new_confirm_pwd_unsame));
                            return;
                        } else {
                            // With strong passwords on, the new password needs 8 to 12 characters.
                            // It must not consist only of digits and hyphens (12345678 fails) or
                            // only of letters (abcdefgh fails); abc12345 passes.
                            if (modifyPwdActivity.app.enableStrongPassword == 1) {
                                if (modifyPwdActivity.newPwd.length() < 8 || modifyPwdActivity.newPwd.length() > 12) {
                                    ToastUtils.showMessage(modifyPwdActivity, modifyPwdActivity.getString(StringIds.modify_pwd_strong_pwd_length));
                                    return;
                                }
                                String str = modifyPwdActivity.newPwd;
                                Pattern compile = Pattern.compile("^[0-9\\-\\-]+$");
                                if (str != null && str.length() > 0 && compile.matcher(str).find()) {
                                    matched = 1;
                                }
                                if (matched != 0) {
                                    ToastUtils.showMessage(modifyPwdActivity, modifyPwdActivity.getString(StringIds.modify_pwd_strong_pwd_letter_number));
                                    return;
                                }
                                String str2 = modifyPwdActivity.newPwd;
                                Pattern compile2 = Pattern.compile("^[a-z|A-Z]+$");
                                if (str2 != null && str2.length() > 0 && compile2.matcher(str2).find()) {
                                    matched = 1;
                                }
                                if (matched != 0) {
                                    ToastUtils.showMessage(modifyPwdActivity, modifyPwdActivity.getString(StringIds.modify_pwd_strong_pwd_letter_number));
                                    return;
                                }
                            } else if (modifyPwdActivity.newPwd.length() < 4 || modifyPwdActivity.newPwd.length() > 16) {
                                ToastUtils.showMessage(modifyPwdActivity, modifyPwdActivity.getString(StringIds.modify_pwd_enter_pwd_length));
                                return;
                            } else {
                                String str3 = modifyPwdActivity.newPwd;
                                Pattern compile3 = Pattern.compile("[·！…（）：“”《》？【】、；’，。、？]|\n|\r|\t");
                                if (compile3.matcher(str3).find() || modifyPwdActivity.newPwd.contains(" ")) {
                                    ToastUtils.showMessage(modifyPwdActivity, modifyPwdActivity.getString(StringIds.modify_pwd_enter_pwd_special_character_space));
                                    return;
                                }
                            }
                            String str4 = modifyPwdActivity.app.serverUrl;
                            // The passwords go in the form body, kept out of the URL and its logs.
                            Map<String, String> pwdParams = new HashMap<>();
                            // oldPwd carries the stored app password, which was just checked to
                            // equal the typed old password.
                            pwdParams.put("oldPwd", currentPassword);
                            pwdParams.put("encryptPwd", modifyPwdActivity.newPwd);
                            // The action name is appended directly to app.serverUrl, and the reply
                            // is handled by ModifyPwdResponseListener.
                            HttpRequest.request(str4 + "LoginAction_changePasswordApp.action", pwdParams, new ModifyPwdResponseListener(modifyPwdActivity));
                            return;
                        }
                    }
                } else {
                    return;
                }
        }
    }
}
