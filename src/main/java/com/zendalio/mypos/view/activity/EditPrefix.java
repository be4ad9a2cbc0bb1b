/*
 * Edits the prefixes used in bill numbers for three bill types. Each prefix is kept as a Prefix
 * row with a fixed id: 1 for POS, 2 for Estimate and 3 for Invoice, the same ids setBillNo in
 * EditDeliverOrder looks up. On start, each field is filled from the row with its id. Each update
 * button builds a new Prefix with its fixed id and saves it, so that type's row takes the new type
 * name and prefix. An empty field saves nothing and shows no message.
 */
package com.zendalio.mypos.view.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.jakewharton.rxbinding2.view.RxView;
import com.zendalio.mypos.R;
import com.zendalio.mypos.model.Prefix;

import java.util.List;

public class EditPrefix extends AppCompatActivity {

    //initiate component variables
    private EditText posPrefixInput;
    private EditText estimatePrefixInput;
    private EditText invoicePrefixInput;

    private Button updatePosButton;
    private Button updateEstimateButton;
    private Button updateInvoiceButton;

    private void findViews(){
        //pos prefix edittext
        posPrefixInput = (EditText) findViewById(R.id.edtPrfixPOS);
        //estimate prefix edittext
        estimatePrefixInput = (EditText) findViewById(R.id.edtPrfixEstimate);
        //invoice prefix edittext
        invoicePrefixInput = (EditText) findViewById(R.id.edtPrfixInvoice);

        updatePosButton = (Button) findViewById(R.id.btnUpdateprefixPos);
        updateEstimateButton = (Button) findViewById(R.id.btnUpdateprefixEstimate);
        updateInvoiceButton = (Button) findViewById(R.id.btnUpdateprefixInvoice);
    }

    private void handleClicks(){
        RxView.clicks(updatePosButton)
                .subscribe(obj -> {
                    savePosPrefix(); //Update POS BILL PREFIX
                });

        RxView.clicks(updateEstimateButton)
                .subscribe(obj -> {
                    saveEstimatePrefix(); //Update ESTIMATE PREFIX
                });

        RxView.clicks(updateInvoiceButton)
                .subscribe(obj -> {
                    saveInvoicePrefix(); //Update INVOICE PREFIX
                });
    }

    private void savePosPrefix(){
        String posPrefix = posPrefixInput.getText().toString(); //get edit text value
        if (!posPrefix.equals("")){
            Prefix prefix = new Prefix();

            // A new prefix applies only to numbers issued afterwards, because the counter
            // continues from the digits after the last "/" of the last stored number. Prefix "INV"
            // after "POS/41" gives "INV/42" for the next POS bill.
            prefix.setId(1l);
            prefix.setBillType("POS");
            prefix.setPrefix(posPrefix);
            prefix.save();

            showSuccessToast();
        }
    }

    private void saveEstimatePrefix(){
        String estimatePrefix = estimatePrefixInput.getText().toString(); //get edit text value
        if (!estimatePrefix.equals("")){
            Prefix prefix = new Prefix();

            // setBillNo reads row 2 for "Estimate" bills, so this id must not change.
            prefix.setId(2l);
            prefix.setBillType("Estimate");
            prefix.setPrefix(estimatePrefix);
            prefix.save();
            showSuccessToast();
        }
    }

    private void saveInvoicePrefix(){
        String invoicePrefix = invoicePrefixInput.getText().toString(); //get edit text value
        if (!invoicePrefix.equals("")){
            Prefix prefix = new Prefix();

            // setBillNo reads row 3 for "Invoice" bills, and that counter is kept apart from the
            // POS one.
            prefix.setId(3l);
            prefix.setBillType("Invoice");
            prefix.setPrefix(invoicePrefix);
            prefix.save();
            showSuccessToast();
        }
    }

    private void showSuccessToast(){
        Toast.makeText(this, "Successfully updated", Toast.LENGTH_SHORT).show();
    }

    private void setPrefix(){

        //get prefix
        List<Prefix> prefixList = Prefix.listAll(Prefix.class);

        // Rows with other ids are skipped, and a type with no row leaves its field empty.
        for(Prefix prefix : prefixList){
            EditText prefixEditText;
            if (prefix.getId() == 1l){
                prefixEditText = posPrefixInput;
            }
            else if(prefix.getId() == 2l){
                prefixEditText = estimatePrefixInput;
            }else if(prefix.getId() == 3l){
                prefixEditText = invoicePrefixInput;
            }else{
                continue;
            }
            prefixEditText.setText(prefix.getPrefix());

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //set view
        setContentView(R.layout.activity_edit_prefix);

        //find views method call
        findViews();

        handleClicks(); //handle clicks

        //populate prefixes
        setPrefix();
    }
}
