/*
 * Edits the server base URL stored in PrefsStore under "baseURL". On creation the saved URL fills
 * the field, or a "Set the URL" toast appears when the key is missing or empty. Saving needs a
 * non-empty value accepted by URLUtil.isValidUrl; it then stores the value and opens SplashScreen.
 * The back key does nothing in this activity.
 */
package com.zendalio.mypos.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.jakewharton.rxbinding2.view.RxView;
import com.zendalio.mypos.R;
import com.zendalio.mypos.util.PrefsStore;

public class SettingBaseUrl extends AppCompatActivity {

    private Button cancelUrlButton,
            saveUrlButton,
            saveLoginButton;
    private EditText urlField,
            userNameField,
            passwordField;

    private static final String TAG = SettingBaseUrl.class.getSimpleName();
    private PrefsStore preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle("Setting Base Url");
        setContentView(R.layout.activity_set_url);

        bindViews();
        setListeners();

        // Preferences must exist before showSavedUrl reads them; the save listener uses them only
        // on a later click.
        initPreferences();
        showSavedUrl();
    }

    private void setListeners() {
        RxView.clicks(cancelUrlButton).subscribe(aVoid -> {
        });
        RxView.clicks(saveUrlButton).subscribe(aVoid -> saveUrl());
        RxView.clicks(saveLoginButton).subscribe(aVoid -> {
        });
    }

    private void bindViews() {
        urlField = findViewById(R.id.edtUrl);
        userNameField = findViewById(R.id.edtUserNameUrl);
        passwordField = findViewById(R.id.edtPasswordUrl);
        cancelUrlButton = findViewById(R.id.btnCancelUrl);
        saveUrlButton = findViewById(R.id.btnSaveUrl);
        saveLoginButton = findViewById(R.id.btnSaveLoginSettingsUrl);
    }

    private void initPreferences() {
        preferences = new PrefsStore(this);
    }

    private void showSavedUrl() {
        // Any exception while reading the preference is only logged, leaving the field empty and
        // showing no toast.
        try {
            if(preferences.contains("baseURL")) {
                String url = preferences.get("baseURL");
                if (!(url.equals("")))
                    urlField.setText(url);
                else
                    Toast.makeText(getApplicationContext(), "Set the URL", Toast.LENGTH_LONG).show();
            } else
                Toast.makeText(getApplicationContext(), "Set the URL", Toast.LENGTH_LONG).show();

        } catch (Exception e) {
            Log.d(TAG, "checkURL: "+e);
        }
    }

    private void saveUrl() {
        String baseUrl = urlField.getText().toString();
        if (baseUrl.equals("")) {
            urlField.setError("Enter the URL");
        } else {
            if (URLUtil.isValidUrl(baseUrl)) {
                preferences.set("baseURL", baseUrl);
                Toast.makeText(getApplicationContext(), "The URL is set", Toast.LENGTH_SHORT).show();
                startActivity(new Intent(getApplicationContext(), SplashScreen.class));
            } else {
                Toast.makeText(getApplicationContext(), "Enter a valid URL", Toast.LENGTH_SHORT).show();
                urlField.setText("");
            }
        }
    }

    // this not allow you to go back from setUrl Activity
    @Override
    public void onBackPressed() {
    }
}
