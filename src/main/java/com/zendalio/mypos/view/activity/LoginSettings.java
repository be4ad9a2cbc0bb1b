/*
 * Gates the SettingBaseUrl screen behind credentials kept in PrefsStore. onCreate wires the views,
 * creates the store, subscribes to the button, loads the credentials and then starts live
 * validation. The first time the store lacks its marker key, loadCredentials writes default
 * credentials; on later runs it reads the saved ones into fields. While the user types, each field
 * shows a check or cancel icon, and the login button stays hidden until both entries reach five
 * characters. A click compares the typed text with the cached credentials and opens SettingBaseUrl
 * on a match.
 */
package com.zendalio.mypos.view.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import io.reactivex.Observable;

import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.zendalio.mypos.R;
import com.zendalio.mypos.util.PrefsStore;

public class LoginSettings extends AppCompatActivity {

    private EditText edtUserName;
    private EditText edtPassword;
    private Button btnLogin;
    private PrefsStore prefs;
    private Drawable cancelIcon;
    private Drawable checkIcon;
    private String userName;
    private String password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_login);
        bindViews();
        // Must precede loadCredentials, which reads and writes through prefs.
        initPrefs();
        bindLoginClick();
        loadCredentials();
        bindValidation();
    }

    private void initPrefs() {
        prefs = new PrefsStore(this);
    }

    private void bindLoginClick() {
        RxView
                .clicks(btnLogin)
                .subscribe(__ -> attemptLogin());
    }

    private void bindViews() {
        edtUserName = (EditText) findViewById(R.id.edtUsernameLoginSet);
        edtPassword = (EditText) findViewById(R.id.edtPasswordLoginSet);
        btnLogin = (Button) findViewById(R.id.btnLoginSettingLogin);
        // The two icons are loaded once and shared by both fields' end-drawable slots.
        cancelIcon = getResources().getDrawable(R.drawable.ic_cancel_black_24dp);
        checkIcon = getResources().getDrawable(R.drawable.ic_check_circle_black_24dp);
    }

    /**
     * RxTextView.textChanges emits the current text as soon as it is subscribed. So on start, with
     * empty fields, both icons show cancel and the button is hidden before any typing.
     */
    private void bindValidation() {
        Observable<CharSequence> usernameChanges = RxTextView.textChanges(edtUserName);
        usernameChanges
                .map(this::isUserNameValid)
                .subscribe(aBoolean -> {
                    edtUserName.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, aBoolean ? checkIcon : cancelIcon, null);
                });
        Observable<CharSequence> passwordChanges = RxTextView.textChanges(edtPassword);
        passwordChanges
                .map(this::isPasswordValid)
                .subscribe(aBoolean -> {
                    edtPassword.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, aBoolean ? checkIcon : cancelIcon, null);
                });
        // combineLatest emits only once both streams have produced a value. Because of the initial
        // emissions, this happens immediately, and afterwards it fires on every keystroke in
        // either field.
        Observable
                .combineLatest(
                        usernameChanges,
                        passwordChanges,
                        (username, password) -> isUserNameValid(username) && isPasswordValid(password)
                )
                .subscribe(aBoolean -> {
                    // GONE removes the button from the layout, not just its visibility. For
                    // example, user "admin" (5 chars) with a 4-character password keeps it hidden.
                    btnLogin.setVisibility(aBoolean ? View.VISIBLE : View.GONE);
                });
    }

    /**
     * Compares with the values cached at onCreate, so a credential change saved in prefs elsewhere
     * takes effect only when this activity is created again.
     */
    private void attemptLogin() {
        String user = edtUserName.getText().toString();
        String pass = edtPassword.getText().toString();
        if (user.equals(userName) && pass.equals(password)) {
            openBaseUrl();
        } else {
            Toast
                    .makeText(getApplicationContext(), "User or Password is invalid", Toast.LENGTH_SHORT)
                    .show();
        }
    }

    private void loadCredentials() {
        // Presence is decided by the "userSettings" marker key, not by the username key. The
        // defaults are written to prefs and mirrored into the fields so the first login works
        // without reading the store back.
        if (prefs.contains("userSettings")) {
            userName = prefs.get("username");
            password = prefs.get("password");
        } else {
            prefs.set("username", "admin111");
            prefs.set("password", "admin111");
            prefs.set("userSettings", "true");
            userName = "admin111";
            password = "admin111";
        }
    }

    private void openBaseUrl() {
        Intent intent = new Intent(this, SettingBaseUrl.class);
        startActivity(intent);
    }

    private boolean isPasswordValid(CharSequence password) {
        // A plain character count: "abcd" gives false, "abcde" gives true. It is used only to
        // drive the UI; attemptLogin does not call it.
        return password.length() >= 5;
    }

    private boolean isUserNameValid(CharSequence userName) {
        return userName.length() >= 5;
    }
}
