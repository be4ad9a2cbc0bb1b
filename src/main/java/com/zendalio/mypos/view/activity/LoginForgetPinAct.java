/*
 * Resets the login PIN after checking an admin user name and password. On a match it sets
 * "setPinNumber" to false and opens SetPinActivity. While that flag is false, Login refuses every
 * PIN and asks for one to be set first. A mismatch shows a toast and clears both fields.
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
import com.zendalio.mypos.util.PrefsStore;

public class LoginForgetPinAct extends AppCompatActivity{
    private EditText userNameEditText,passwordEditText;
    private Button loginButton;
    private PrefsStore preferences;

    private void initObjects()
    {
        preferences = new PrefsStore(this);
    }

    private void bindClicks()
    {
        RxView.clicks(loginButton)
                .subscribe(click -> attemptLogin());
    }


    private void bindViews()
    {
        userNameEditText = (EditText) findViewById(R.id.edtUserNameLoginFt);
        passwordEditText = (EditText) findViewById(R.id.edtPasswordLoginFt);
        loginButton = (Button) findViewById(R.id.btnLoginFt);
    }

    private void clearInputs()
    {
        userNameEditText.setText("");
        passwordEditText.setText("");
    }

    private void openSetPin()
    {
        Intent setPinIntent = new Intent(this, SetPinActivity.class);
        startActivity(setPinIntent);
    }

    private void attemptLogin()
    {
        boolean isValid = validateInputs();
        if(isValid)
        {
            if(userNameEditText.getText().toString().equals("YOUR_ADMIN_USER")&&passwordEditText.getText().toString().equals("YOUR_ADMIN_PASSWORD"))
            {
                // Clears the flag before opening SetPinActivity, so the old PIN stops working even
                // if no new one is saved.
                preferences.saveBoolean("setPinNumber",false);
                openSetPin();
            }else {
                Toast.makeText(this,"Invalid user name or password, Try Again!",Toast.LENGTH_SHORT).show();
                clearInputs();
            }
        }
    }


    /**
     * Stops at the first empty field, so only one error shows at a time: the password is checked
     * only once a user name is present.
     */
    private boolean validateInputs()
    {
        if(userNameEditText.getText().toString().equals(""))
        {
            userNameEditText.setError("Enter the user name");
            return false;
        }else if(passwordEditText.getText().toString().equals(""))
        {
            passwordEditText.setError("Enter the password");
            return false;
        }
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_forget_pin);
        bindViews();
        initObjects();
        bindClicks();
    }
}
