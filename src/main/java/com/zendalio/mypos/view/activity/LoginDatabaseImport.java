/*
 * Puts a database import behind a user name and password form. onCreate binds the views, creates
 * the backup controller, reads the DATA_PATH extra from the launching intent, and wires the login
 * button. A click checks that both fields are filled, then compares them with fixed credentials. A
 * match imports from dataPath, and anything else shows a toast and clears both fields.
 */
package com.zendalio.mypos.view.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.jakewharton.rxbinding2.view.RxView;
import com.zendalio.mypos.R;
import com.zendalio.mypos.helper.DatabaseBackupController;

public class LoginDatabaseImport extends AppCompatActivity {
    private EditText userNameEditText,passwordEditText;
    private Button loginButton;
    private DatabaseBackupController databaseImporter;
    /**
     * Source path for the import, taken from the intent's DATA_PATH extra. getStringExtra returns
     * null when that extra is absent.
     */
    private String dataPath;
    private void initObjects()
    {
        dataPath = "";
        databaseImporter = new DatabaseBackupController(this,this);
    }

    private void bindClicks()
    {
        RxView.clicks(loginButton)
                .subscribe(click -> attemptLogin());
    }

    private void readDataPath()
    {
        dataPath = getIntent().getStringExtra("DATA_PATH");
    }

    private void bindViews()
    {
        userNameEditText = (EditText) findViewById(R.id.edtUserNameLoginDbImport);
        passwordEditText = (EditText) findViewById(R.id.edtPasswordLoginDbImport);
        loginButton = (Button) findViewById(R.id.btnLoginDbImport);
    }

    /**
     * Compares credentials only when validateInputs passes, so empty fields show field errors
     * instead of the mismatch toast.
     */
    private void attemptLogin()
    {
        boolean isValid = validateInputs();
        if(isValid)
        {
            if(userNameEditText.getText().toString().equals("YOUR_IMPORT_USER")&&passwordEditText.getText().toString().equals("YOUR_IMPORT_PASSWORD"))
            {
                databaseImporter.importDatabase(dataPath);
            }else {
                Toast.makeText(this,"Invalid user name or password!",Toast.LENGTH_SHORT).show();
                userNameEditText.setText("");
                passwordEditText.setText("");
            }
        }
    }


    /**
     * Both fields are checked before returning, so both errors can show at once.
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_database_import);
        bindViews();
        initObjects();
        // Must run after initObjects, which sets dataPath to an empty string and would otherwise
        // overwrite the value from the intent.
        readDataPath();
        bindClicks();
    }
}
