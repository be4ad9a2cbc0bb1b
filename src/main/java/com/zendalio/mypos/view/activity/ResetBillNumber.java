/*
 * Lets the user view and overwrite the stored POS and invoice bill numbers, kept in PrefsStore
 * under "posBill" and "invoiceBill". onCreate binds the views, creates the store, fills each field
 * from its key if the key is present, then wires the two save buttons. The store must exist before
 * loading and before any click, which is why initPrefs comes before both. Each save button writes
 * only its own field, and only when that field is not empty.
 */
package com.zendalio.mypos.view.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import com.jakewharton.rxbinding2.view.RxView;
import com.zendalio.mypos.R;
import com.zendalio.mypos.util.PrefsStore;

public class ResetBillNumber extends Activity {

    private Button savePosButton;
    private Button saveInvoiceButton;
    private EditText posBillNoField;
    private EditText invoiceBillNoField;
    private PrefsStore preferences;

    private void initPrefs() {
        preferences = new PrefsStore(this);
    }

    private void bindClicks() {
        RxView.clicks(savePosButton).subscribe(o -> savePosBillNo());
        RxView.clicks(saveInvoiceButton).subscribe(o -> saveInvoiceBillNo());
    }

    private void bindViews() {
        posBillNoField = (EditText) findViewById(R.id.edtPosBillNo);
        invoiceBillNoField = (EditText) findViewById(R.id.edtInvoiceBillNo);
        saveInvoiceButton = (Button) findViewById(R.id.btnSaveInvBillNo);
        savePosButton = (Button) findViewById(R.id.btnSavePosBillNo);

    }

    private void saveInvoiceBillNo() {
        String billNo = invoiceBillNoField.getText().toString();
        // Empty input is ignored and the stored value stays unchanged. Any other text, numeric or
        // not, is saved as it is.
        if (!billNo.equals("")){

            preferences.set("invoiceBill", billNo);
        }
        
    }


    private void savePosBillNo() {

        String billNo = posBillNoField.getText().toString();
        if (!billNo.equals("")){

            preferences.set("posBill", billNo);
        }





    }

    private void loadBillNumbers() {

        // A missing key leaves the field with whatever text the layout gives it.
        if (preferences.contains("posBill")){
            posBillNoField.setText(preferences.get("posBill"));
        }

        if (preferences.contains("invoiceBill")){
            invoiceBillNoField.setText(preferences.get("invoiceBill"));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_bill_number);

        // binding views

        bindViews();

        // init prefs

        initPrefs();

        // loading bill numbers

        loadBillNumbers();

        // adding click listener

        bindClicks();


    }
}
