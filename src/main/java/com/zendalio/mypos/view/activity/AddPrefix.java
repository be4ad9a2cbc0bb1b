/*
 * Lets the user choose one of five fixed bill types and store a prefix text for it as a Prefix
 * record. onCreate binds the spinner, input and button, fills the spinner with the bill types,
 * then subscribes the button to savePrefix. The prefix input is cleared only when savePrefix
 * returns a non-negative id.
 */
package com.zendalio.mypos.view.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.jakewharton.rxbinding2.view.RxView;
import com.zendalio.mypos.R;
import com.zendalio.mypos.model.Prefix;

public class AddPrefix extends AppCompatActivity {

  // controls
  private Spinner billTypeSpinner;
  private EditText prefixInput;

  private Button addPrefixButton;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setTitle("Add Prefix");
    setContentView(R.layout.activity_prefix_details);
    bindViews();
    setupBillTypes();
    setListeners();
  }

  private void setListeners() {
    RxView.clicks(addPrefixButton)
        .subscribe(view -> {
          long id = savePrefix();
          if (id >= 0) {
            clearPrefixInput();
          }
        });
  }

  private long savePrefix() {
    // -5454 means nothing was saved. It is returned when a field is empty or the bill type matches
    // no branch, and setListeners then keeps the input.
    long id = -5454;

    String billType = billTypeSpinner.getSelectedItem().toString();
    String prefix = prefixInput.getText().toString();


    // The spinner only offers the fixed non-empty strings from setupBillTypes, so in practice this
    // check fails only on an empty prefix, which shows the toast.
    if (!billType.equals("") && !prefix.equals("")) {
      // Each bill type gets a fixed record id equal to its position in setupBillTypes plus one.
      // For example, Invoice is third in the array and gets id 3, so a second save for Invoice
      // uses id 3 again. These strings must match the array exactly; any other string falls
      // through every branch and returns -5454 without a toast.
      if (billType.equals("POS")) {
        Prefix mPrefix = new Prefix();
        mPrefix.setBillType(billType);
        mPrefix.setPrefix(prefix);
        mPrefix.setId(1L);
        id = mPrefix.save();
      } else if (billType.equals("Estimate")) {
        Prefix mPrefix = new Prefix();
        mPrefix.setBillType(billType);
        mPrefix.setPrefix(prefix);
        mPrefix.setId(2L);
        id = mPrefix.save();
      } else if (billType.equals("Invoice")) {
        Prefix mPrefix = new Prefix();
        mPrefix.setBillType(billType);
        mPrefix.setPrefix(prefix);
        mPrefix.setId(3L);
        id = mPrefix.save();
      } else if (billType.equals("Purchase")) {
        Prefix mPrefix = new Prefix();
        mPrefix.setBillType(billType);
        mPrefix.setPrefix(prefix);
        mPrefix.setId(4L);
        id = mPrefix.save();
      } else if (billType.equals("Delivery_Order")) {
        Prefix mPrefix = new Prefix();
        mPrefix.setBillType(billType);
        mPrefix.setPrefix(prefix);
        mPrefix.setId(5L);
        id = mPrefix.save();
      }
    } else {
      Toast.makeText(this, "Please fill the fields", Toast.LENGTH_SHORT).show();
    }

    return id;
  }

  private void bindViews() {
    billTypeSpinner = (Spinner) findViewById(R.id.spBillType);
    prefixInput = (EditText) findViewById(R.id.edtPrefix);
    addPrefixButton = (Button) findViewById(R.id.btnAddPrefix);
  }

  private void setupBillTypes() {
    // The order and spelling of these entries are tied to the branches in savePrefix, which assign
    // ids 1 to 5 in this same order.
    String[] billTypes =
        new String[] {"POS", "Estimate", "Invoice", "Purchase", "Delivery_Order"};

    ArrayAdapter<String> billTypesAdapter = new ArrayAdapter<String>(this,
        android.R.layout.simple_spinner_dropdown_item, billTypes);

    billTypeSpinner.setAdapter(billTypesAdapter);
  }

  private void clearPrefixInput() {
    prefixInput.setText("");
  }
}
