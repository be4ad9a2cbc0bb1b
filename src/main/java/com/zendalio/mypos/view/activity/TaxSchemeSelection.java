/*
 * Lets the user choose between two tax schemes and stores the choice as the single boolean
 * composit, which is true for "Composit Scheme". onCreate binds the views, creates prefs and
 * attaches the save click, then checks the radio button that matches the saved flag. Save maps the
 * checked button's label back to the flag and confirms with a toast.
 */
package com.zendalio.mypos.view.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.jakewharton.rxbinding2.view.RxView;
import com.zendalio.mypos.R;
import com.zendalio.mypos.util.PrefsStore;

public class TaxSchemeSelection extends AppCompatActivity {

    private Button saveButton;
    private RadioGroup taxSchemeGroup;
    private RadioButton compositRadio, regularRadio;
    private RadioButton selectedTaxScheme;

    private PrefsStore prefs;

    private void initPrefs() {
        this.prefs = new PrefsStore(this);
    }

    private void bindClicks() {
        // for saving the tax schemes
        RxView.clicks(saveButton).subscribe(v -> saveTaxScheme());
    }

    private void bindViews() {
        this.taxSchemeGroup = findViewById(R.id.rGrpTaxSchemes);
        this.saveButton = findViewById(R.id.btnSaveTaxScheme);
        this.compositRadio = findViewById(R.id.rBtnComposit);
        this.regularRadio = findViewById(R.id.rBtnRegular);
    }

    // restores the previous selection
    private void restoreSelection() {
        // With no saved key, neither radio button is checked, so Save does nothing until the user
        // picks one.
        if (prefs.contains("composit")) {
            if (prefs.getBoolean("composit")) {
                compositRadio.setChecked(true);
            } else {
                regularRadio.setChecked(true);
            }
        }
    }

    private void saveTaxScheme() {
        // getting the id of the selected radio button
        int selectedButtonId = taxSchemeGroup.getCheckedRadioButtonId();
        // -1 is RadioGroup's value for no selection.
        if (selectedButtonId == -1) {
            return;
        }
        // Looked up in the activity's layout, where the RadioGroup's buttons live.
        selectedTaxScheme = findViewById(selectedButtonId);
        String schemeName = selectedTaxScheme.getText().toString();
        String message;

        if (schemeName.equals("Composit Scheme")) {
            prefs.saveBoolean("composit", true);
            message = "Successfully updated the tax scheme to Composit Scheme";
        } else if (schemeName.equals("Regular Scheme")) {
            prefs.saveBoolean("composit", false);
            message = "Successfully updated the tax scheme to Regular Scheme";
        } else {
            // A label that matches neither scheme saves nothing and shows no toast.
            return;
        }

        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tax_scheme_selection);

        bindViews();

        initPrefs();

        bindClicks();

        // Runs after initPrefs, which it needs. Checking a radio button here does not trigger
        // Save, so opening the screen writes nothing.
        restoreSelection();
    }
}
