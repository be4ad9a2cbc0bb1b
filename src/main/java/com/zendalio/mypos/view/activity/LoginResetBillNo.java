/*
 * Gates the ResetBillNumber screen behind a username and password form, reusing the
 * database-import login layout. onCreate looks up the views and then subscribes to the login
 * button's clicks. Each click runs attemptLogin. attemptLogin first marks any empty field, then
 * compares both entries with one fixed literal pair. A match starts ResetBillNumber; a mismatch
 * shows a toast and clears both fields.
 */
package com.zendalio.mypos.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.jakewharton.rxbinding2.view.RxView;
import com.zendalio.mypos.R;

public class LoginResetBillNo extends AppCompatActivity {

    private Button btnLogin;
    private EditText edtUserName;
    private EditText edtPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_database_import);

        // Must run before bindLoginClick, because subscribing to clicks needs btnLogin to be
        // already assigned.
        bindViews();
        initHooks();
        bindLoginClick();
    }

    private void initHooks() {
    }

    private void bindLoginClick() {
        RxView
                .clicks(btnLogin)
                .subscribe(o -> attemptLogin());
    }

    private void bindViews() {
        edtUserName = (EditText) findViewById(R.id.edtUserNameLoginDbImport);
        edtPassword = (EditText) findViewById(R.id.edtPasswordLoginDbImport);
        btnLogin = (Button) findViewById(R.id.btnLoginDbImport);
    }

    /**
     * Does nothing beyond the field error markers when validation fails. The credential check is
     * an exact, case-sensitive equals with no trimming, so a trailing space makes a match fail.
     */
    private void attemptLogin() {
        if (validateInputs()) {
            String userName = edtUserName.getText().toString();
            String password = edtPassword.getText().toString();
            if (userName.equals("pheonix") && password.equals("pheonix")) {
                openResetBillNumber();
            } else {
                Toast.makeText(
                        this,
                        "Invalid user name or password!",
                        Toast.LENGTH_SHORT
                ).show();
                // Both fields are cleared after a mismatch, so the next attempt starts blank.
                edtUserName.setText("");
                edtPassword.setText("");
            }
        }
    }

    private boolean validateInputs() {
        // Both checks always run, so two empty fields get two error markers at once and the method
        // returns false; text made only of spaces counts as filled.
        boolean ok = true;
        if (edtUserName.getText().toString().equals("")) {
            edtUserName.setError("Enter user name");
            ok = false;
        }
        if (edtPassword.getText().toString().equals("")) {
            edtPassword.setError("Enter password");
            ok = false;
        }
        return ok;
    }

    private void openResetBillNumber() {
        Intent intent = new Intent(this, ResetBillNumber.class);
        startActivity(intent);
    }
}
