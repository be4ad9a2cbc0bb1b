/*
 * Sets or changes a PIN kept in PrefsStore under "pinNumber", with the boolean "setPinNumber"
 * marking that one exists. When the flag is on, the current-PIN field is shown at startup, and
 * validatePinInput requires it to match the stored PIN before checking anything else. A save
 * succeeds only when validation passes and the new and confirmation entries are equal. The PIN and
 * flag are then written and Login is opened. The forget-PIN link opens LoginForgetPinAct.
 */
package com.zendalio.mypos.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.jakewharton.rxbinding2.view.RxView;
import com.zendalio.mypos.R;
import com.zendalio.mypos.util.PrefsStore;

public class SetPinActivity extends AppCompatActivity {
    private Button savePinButton;
    private EditText newPinField,
            confirmPinField,
            currentPinField;
    private TextView forgetPinText;
    private PrefsStore preferences;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_pin);

        // Views and preferences must both exist before checkPinIsSet, which reads the flag and may
        // reveal currentPinField.
        bindViews();
        initPreferences();
        checkPinIsSet();
        setListeners();
    }

    private void initPreferences() {
        preferences = new PrefsStore(this);
    }

    private void setListeners() {
        RxView.clicks(savePinButton).subscribe(aVoid -> {
            onSavePinClick();
        });
        RxView.clicks(forgetPinText).subscribe(aVoid -> {
            openForgetPin();
        });
    }

    private void bindViews() {
        savePinButton = findViewById(R.id.btnSetPin);
        newPinField = findViewById(R.id.edtNewPin);
        confirmPinField = findViewById(R.id.edtConfirmPin);
        currentPinField = findViewById(R.id.edtCurrentPin);
        forgetPinText = findViewById(R.id.tvForgetPin);
    }

    private void checkPinIsSet() {
        if (preferences.getBoolean("setPinNumber")) {
            Log.d("SetPinActivity", "checkPinIsSet: pin is set");
            showCurrentPinField();
        }
    }

    private void showCurrentPinField() {
        currentPinField.setVisibility(View.VISIBLE);
    }

    private void openForgetPin() {
        startActivity(new Intent(this, LoginForgetPinAct.class));
    }

    private void onSavePinClick() {

        if (validatePinInput()) {

            // Equality is tested only after validation, so both entries are already non-empty and
            // 4 characters long. A mismatch clears them but keeps the current PIN.
            if (newPinField.getText().toString().equals(confirmPinField.getText().toString())) {
                Log.d("SetPinActivity", "setPin: pin mateched");
                preferences.set("pinNumber", newPinField.getText().toString());
                preferences.saveBoolean("setPinNumber", true);
                Toast.makeText(this, "Pin number is succesfully saved!", Toast.LENGTH_SHORT).show();
                goToLogin();
            } else {
                Toast.makeText(this, "Pin is not matching, Retry!", Toast.LENGTH_SHORT).show();
                clearPinFields();
            }
        }
    }

    private void goToLogin() {
        // This activity is not finished, so it stays on the back stack beneath Login.
        startActivity(new Intent(this, Login.class));
    }

    private void clearPinFields() {
        newPinField.setText("");
        confirmPinField.setText("");
    }

    /**
     * Shows one error at a time and returns true only when every rule passes. If a PIN is set, the
     * current entry must be non-empty and equal the stored one. Then the new PIN must be
     * non-empty, the confirmation non-empty, the new length 4 and the confirmation length 4. For
     * example, new "123" with an empty confirmation reports only the missing confirmation.
     */
    private boolean validatePinInput() {

        // 1. current pin is valid
        if(preferences.getBoolean("setPinNumber")){
            String currentPin = currentPinField.getText().toString();

            if(currentPin.equals("")) {
                currentPinField.setError("Enter the pin");
                return false;
            }
            else if(!currentPin.equals(preferences.get("pinNumber"))){

                // A wrong current PIN is cleared so it has to be typed again.
                currentPinField.setText("");
                currentPinField.setError("Pin is wring");
                return false;
            }
        }

        // 2 new pin is valid
        String newPin = newPinField.getText().toString();

        String confirmPin = confirmPinField.getText().toString();

        if (newPin.equals(""))
            newPinField.setError("Enter the pin");
        else  {

            if (confirmPin.equals(""))
                confirmPinField.setError("Enter Confirmation Pin");
            else {

                 if (newPin.length() != 4)
                    newPinField.setError("Pin must be 4 digit");
                 else if(confirmPin.length() != 4) {

                     confirmPinField.setError("Pin must be 4 digit");
                 }
                 else
                     return true;
            }
        }
        return false;

    }
}
