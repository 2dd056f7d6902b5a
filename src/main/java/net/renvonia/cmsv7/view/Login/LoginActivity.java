/*
 * Collects the server, account and password, and keeps the saved accounts in shared preferences
 * under indexed keys. onCreate wires every button to one ScreenClickListener, prefills the fields
 * from the most recent account, and logs in at once when asked to. login checks the fields and
 * hands them to SplashActivity. A RESULT_OK reply closes this screen, while any other result
 * leaves the form open for another try. The static load and store helpers are shared with
 * SplashActivity, which saves the account once login succeeds.
 */
package net.renvonia.cmsv7.view.Login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.ui.ScreenClickListener;
import app.listeners.SearchTextWatcher;
import app.listing.LoginOrMapAdapter;
import config.ScreenHandler;
import net.renvonia.cmsv7.app.GViewerApp;
import net.renvonia.cmsv7.model.UserLoginLite;
import res.DrawableIds;
import res.R;
import util.ToastUtils;

/**
 * Login screen: server address, account and password, the saved accounts in a drop-down, links
 * to the privacy statement, the user agreement and the LAN device search. Logging in is done by
 * SplashActivity, started for a result; on success it opens the main screen and this one closes.
 */
public class LoginActivity extends Activity {
    /**
     * A failed login closes SplashActivity without RESULT_OK, so this screen stays open for
     * editing.
     */
    static final int REQUEST_LOGIN = 4;
    public GViewerApp app;
    public SharedPreferences preferences;
    public ImageView logoView;
    public EditText serverEdit;
    public EditText nameEdit;
    public EditText passwordEdit;
    public View accountLayout;
    public ImageView accountArrow;
    public ImageView passwordEye;
    public View loginButton;
    public TextView privacyText;
    public TextView agreementText;
    public TextView searchText;
    /** The server-address field looks up the company logo saved for account and server. */
    public boolean logoEnabled = true;
    /**
     * Aligned by index with the list from loadPasswords: entry i of both belongs to the same
     * account, which selectAccount and deleteAccount rely on.
     */
    public ArrayList<UserLoginLite> accountList;
    /** Handler of the account drop-down rows: what 1 picks, what 2 deletes an account. */
    public ScreenHandler accountInfo;
    public boolean popupCreated = false;
    public boolean popupShowing = false;
    public PopupWindow popupWindow;
    public ListView optionsListView;
    public LoginOrMapAdapter optionsAdapter;
    public PopupWindow.OnDismissListener dismissListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);
        app = (GViewerApp) getApplication();
        // This is the same file SplashActivity reads the current account from and writes back to
        // through storeAccounts.
        preferences = getSharedPreferences("com.navistarmobil.app", Context.MODE_PRIVATE);
        logoView = (ImageView) findViewById(R.id.iv_login_logo);
        serverEdit = (EditText) findViewById(R.id.et_login_server);
        accountLayout = findViewById(R.id.llayout_login_account);
        nameEdit = (EditText) findViewById(R.id.et_login_name);
        accountArrow = (ImageView) findViewById(R.id.iv_login_arrow);
        passwordEdit = (EditText) findViewById(R.id.et_login_password);
        passwordEye = (ImageView) findViewById(R.id.iv_login_eye);
        loginButton = findViewById(R.id.btn_login);
        privacyText = (TextView) findViewById(R.id.tv_login_privacy);
        agreementText = (TextView) findViewById(R.id.tv_login_agreement);
        searchText = (TextView) findViewById(R.id.tv_login_search);

        accountInfo = new ScreenHandler(this, 12);
        accountList = loadAccounts(preferences);
        // Runs however the drop-down closes, so the arrow and popupShowing never stay in the open
        // state.
        dismissListener = () -> {
            popupShowing = false;
            accountArrow.setImageResource(DrawableIds.arrow_dwon);
        };
        ScreenClickListener clickListener = new ScreenClickListener(this, 10);
        loginButton.setOnClickListener(clickListener);
        passwordEye.setOnClickListener(clickListener);
        accountArrow.setOnClickListener(clickListener);
        privacyText.setOnClickListener(clickListener);
        agreementText.setOnClickListener(clickListener);
        searchText.setOnClickListener(clickListener);
        serverEdit.addTextChangedListener(new SearchTextWatcher(this, 2));
        // Index 0 is the most recent account. An empty list leaves the fields blank, because
        // selectAccount(0) would throw.
        if (!accountList.isEmpty()) {
            selectAccount(0);
        }
        // With this extra, the account just prefilled is submitted at once. SplashActivity passes
        // false when it sends the user here after a failure.
        if (getIntent().getBooleanExtra("auto_login", false)) {
            login();
        }
    }

    /** Checks the three fields and has SplashActivity log in with them. */
    public final void login() {
        String server = serverEdit.getText().toString().trim();
        String account = nameEdit.getText().toString().trim();
        // Unlike the server and account, the password is not trimmed, so leading or trailing
        // spaces stay part of it.
        String password = passwordEdit.getText().toString();
        if (server.isEmpty()) {
            ToastUtils.show(this, getString(R.string.login_input_server));
            return;
        }
        if (account.isEmpty()) {
            ToastUtils.show(this, getString(R.string.login_input_account));
            return;
        }
        if (password.isEmpty()) {
            ToastUtils.show(this, getString(R.string.login_input_password));
            return;
        }
        Intent intent = new Intent(this, SplashActivity.class);
        // The "login" flag makes SplashActivity use these extras instead of the stored current
        // account, and show its progress dialog.
        intent.putExtra("login", true);
        intent.putExtra("server", server);
        intent.putExtra("account", account);
        intent.putExtra("password", password);
        startActivityForResult(intent, REQUEST_LOGIN);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_LOGIN && resultCode == RESULT_OK) {
            finish();
        }
    }

    /** Fills the fields with saved account index. */
    public final void selectAccount(int index) {
        UserLoginLite account = accountList.get(index);
        nameEdit.setText(account.getAccount());
        serverEdit.setText(account.getServerip());
        // An account saved with an empty password fills the field with "" and skips decryption.
        String encrypted = loadPasswords(preferences, accountList.size()).get(index);
        passwordEdit.setText(encrypted.isEmpty() ? "" : GViewerApp.decryptPassword(encrypted));
    }

    /** Forgets saved account index. */
    public final void deleteAccount(int index) {
        ArrayList<String> passwords = loadPasswords(preferences, accountList.size());
        // Both lists drop the same index, so they stay aligned. storeAccounts then rewrites from
        // slot 0, so removing index 1 of 3 moves old account 2 into the _more1 keys.
        accountList.remove(index);
        passwords.remove(index);
        storeAccounts(preferences, accountList, passwords);
    }

    // ---------------------------------------------------------------- saved accounts

    static String key(String name, int index) {
        // key("server_ip", 2) gives "server_ip_more2". Locale.ENGLISH keeps the digits ASCII
        // whatever the device language.
        return String.format(Locale.ENGLISH, name + "_more%d", index);
    }

    /** The saved accounts, most recent first ("login_count", "user_name_moreN", "server_ip_moreN"). */
    public static ArrayList<UserLoginLite> loadAccounts(SharedPreferences preferences) {
        ArrayList<UserLoginLite> accounts = new ArrayList<UserLoginLite>();
        // Without a "login_count" key the list is empty, and a field missing from a slot reads as
        // "".
        int count = preferences.getInt("login_count", 0);
        for (int i = 0; i < count; i++) {
            UserLoginLite account = new UserLoginLite();
            account.setAccount(preferences.getString(key("user_name", i), ""));
            account.setServerip(preferences.getString(key("server_ip", i), ""));
            accounts.add(account);
        }
        return accounts;
    }

    /** The encrypted passwords of the saved accounts ("password_3des_moreN"). */
    public static ArrayList<String> loadPasswords(SharedPreferences preferences, int count) {
        ArrayList<String> passwords = new ArrayList<String>();
        for (int i = 0; i < count; i++) {
            // count must be the number of accounts so the indices line up with loadAccounts.
            passwords.add(preferences.getString(key("password_3des", i), ""));
        }
        return passwords;
    }

    /** Writes the saved accounts back; the first is also the current one. */
    public static void storeAccounts(SharedPreferences preferences, List<UserLoginLite> accounts, List<String> passwords) {
        SharedPreferences.Editor editor = preferences.edit();
        int old = preferences.getInt("login_count", 0);
        // Removes the slots past the new size, left over from a longer list. For example, an old
        // count of 3 and 2 new accounts removes slot 2.
        for (int i = accounts.size(); i < old; i++) {
            editor.remove(key("user_name", i)).remove(key("server_ip", i)).remove(key("password_3des", i));
        }
        for (int i = 0; i < accounts.size(); i++) {
            editor.putString(key("user_name", i), accounts.get(i).getAccount());
            editor.putString(key("server_ip", i), accounts.get(i).getServerip());
            // passwords needs at least as many entries as accounts, or get(i) throws.
            editor.putString(key("password_3des", i), passwords.get(i));
        }
        editor.putInt("login_count", accounts.size());
        // An empty list also clears the current account, so SplashActivity finds no server or name
        // and opens this screen instead of logging in.
        if (accounts.isEmpty()) {
            editor.remove("user_name").remove("server_ip").remove("password_3des");
        } else {
            editor.putString("user_name", accounts.get(0).getAccount());
            editor.putString("server_ip", accounts.get(0).getServerip());
            editor.putString("password_3des", passwords.get(0));
        }
        // apply writes to disk in the background, but the in-memory preferences change at once, so
        // a loadAccounts right after sees the new list.
        editor.apply();
    }
}
