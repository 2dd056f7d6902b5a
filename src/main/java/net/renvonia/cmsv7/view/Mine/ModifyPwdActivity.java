/*
 * Password-change form that finds the three fields and the submit button and hands all further
 * work to ModifyPwdClickListener instances built with this activity: kind 0 on back, kind 1 on
 * submit. This class only sets up views; the checks, the request and the result handling live in
 * the listeners.
 */
package net.renvonia.cmsv7.view.Mine;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;

import app.ui.handlers.ModifyPwdClickListener;
import net.renvonia.cmsv7.app.GViewerApp;
import res.R;

/**
 * The password change: old, new and confirmed password. ModifyPwdClickListener checks them and
 * sends the change; ModifyPwdResponseListener saves the new password and signs the user out.
 */
public class ModifyPwdActivity extends Activity {
    public static final Logger logger = LoggerFactory.getLogger();

    public GViewerApp app;
    public Context context;
    public SharedPreferences preferences;
    public EditText oldPwdEdit;
    public EditText newPwdEdit;
    public EditText confirmPwdEdit;
    public Button submitButton;
    /**
     * Nothing in this class writes these three strings, so they stay null until outside code sets
     * them.
     */
    public String oldPwd;
    public String newPwd;
    public String confirmPwd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.modify_pwd);
        app = (GViewerApp) getApplication();
        context = getApplicationContext();
        // The same preference file that the alarm-push and due-reminder screens use.
        preferences = getSharedPreferences("com.navistarmobil.app", Context.MODE_PRIVATE);
        oldPwdEdit = (EditText) findViewById(R.id.modify_pwd_old);
        newPwdEdit = (EditText) findViewById(R.id.modify_pwd_new);
        confirmPwdEdit = (EditText) findViewById(R.id.modify_pwd_confirm);
        submitButton = (Button) findViewById(R.id.modify_pwd_submit);
        // Both buttons use one listener class, told apart by the number passed in.
        findViewById(R.id.modify_pwd_back).setOnClickListener(new ModifyPwdClickListener(this, 0));
        submitButton.setOnClickListener(new ModifyPwdClickListener(this, 1));
    }
}
