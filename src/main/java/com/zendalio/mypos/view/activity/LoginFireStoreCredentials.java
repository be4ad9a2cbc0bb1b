/*
 * Asks for an admin user name and password before opening FireStoreFcmIds. It reuses the
 * database-import layout and its view ids. A click checks that neither field is empty, marking
 * each empty one with an error, then compares both with fixed values. A match starts
 * FireStoreFcmIds, and anything else shows a toast and clears the fields.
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

public class LoginFireStoreCredentials extends AppCompatActivity {
    private EditText userNameEditText,passwordEditText;
    private Button loginButton;

    private void initObjects()
    {

    }

    private void bindClicks()
    {
        RxView.clicks(loginButton)
                .subscribe(click -> attemptLogin());
    }


    /**
     * These ids come from activity_login_database_import, the layout that onCreate sets for this
     * screen.
     */
    private void bindViews()
    {
        userNameEditText = (EditText) findViewById(R.id.edtUserNameLoginDbImport);
        passwordEditText = (EditText) findViewById(R.id.edtPasswordLoginDbImport);
        loginButton = (Button) findViewById(R.id.btnLoginDbImport);
    }

    /**
     * Credentials are compared only after validateInputs passes. A mismatch clears both fields so
     * the user starts again.
     */
    private void attemptLogin()
    {
        boolean isValid = validateInputs();
        if(isValid)
        {
            if(userNameEditText.getText().toString().equals("YOUR_ADMIN_USER")&&passwordEditText.getText().toString().equals("YOUR_ADMIN_PASSWORD"))
            {
               openFireStoreFcmIds();
            }else {
                Toast.makeText(this,"Invalid user name or password!",Toast.LENGTH_SHORT).show();
                userNameEditText.setText("");
                passwordEditText.setText("");
            }
        }
    }


    /**
     * Both fields are checked before returning, so both empty-field errors can appear together.
     */
    private boolean validateInputs()
    {
        boolean noError = true;
        if(userNameEditText.getText().toString().equals(""))
        {
            userNameEditText.setError("Enter user name");
            noError = false;
        }
        if(passwordEditText.getText().toString().equals(""))
        {
            passwordEditText.setError("Enter password");
            noError = false;
        }

        return noError;
    }

    private void openFireStoreFcmIds()
    {
        Intent fireStoreIntent = new Intent(this,FireStoreFcmIds.class);
        startActivity(fireStoreIntent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_database_import);
        bindViews();
        initObjects();
        bindClicks();
    }
}
