package com.zendalio.mypos.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.jakewharton.rxbinding2.view.RxView;
import com.zendalio.mypos.R;

public class LoginUserManagement extends AppCompatActivity {

    private Button btnLogin;
    private EditText edtUserName;
    private EditText edtPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_database_import);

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

    private void attemptLogin() {
        if (validateInputs()) {
            String userName = edtUserName.getText().toString();
            String password = edtPassword.getText().toString();
            if (userName.equals("pheonix") && password.equals("pheonix")) {
                openUserManagement();
            } else {
                Toast.makeText(
                        this,
                        "Invalid user name or password!",
                        Toast.LENGTH_SHORT
                ).show();
                edtUserName.setText("");
                edtPassword.setText("");
            }
        }
    }

    private boolean validateInputs() {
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

    private void openUserManagement() {
        Intent intent = new Intent(this, UserManagement.class);
        startActivity(intent);
    }
}
