/*
 * Reads the shop row with id 1 into the form when the screen opens. On a click it copies each
 * field back into that same object, saves it locally and hands it to FirestoreController. saveShop
 * relies on showShop having already loaded shop.
 */
package com.zendalio.mypos.view.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.jakewharton.rxbinding2.view.RxView;
import com.zendalio.mypos.R;
import com.zendalio.mypos.helper.FirestoreController;
import com.zendalio.mypos.model.Shop;

/**
 * Edits the single shop record (id 1) that AddShopDetails saves, locally and in Firestore.
 */
public class EditShopDetails extends AppCompatActivity {
    private Button saveShopButton;
    private EditText shopNameInput;
    private EditText addressInput;
    private EditText tinInput;
    private EditText phoneInput;
    private EditText stateNameInput;
    private EditText stateCodeInput;
    private EditText bankNameInput;
    private EditText bankAccountInput;
    private EditText ifscInput;
    private FirestoreController fcmManager;
    /**
     * The row loaded by showShop; saveShop edits and saves this object, so it keeps its id and the
     * fields the form does not show.
     */
    private Shop shop;

    private void initViews() {
        shopNameInput = findViewById(R.id.edtShopName);
        addressInput = findViewById(R.id.edtShopAddress);
        tinInput = findViewById(R.id.edtShopTin);
        phoneInput = findViewById(R.id.edtShopPhone);
        stateNameInput = findViewById(R.id.edtStateShop);
        stateCodeInput = findViewById(R.id.edtStateCodeShop);
        bankNameInput = findViewById(R.id.edtBankName);
        bankAccountInput = findViewById(R.id.edtBankAccountNo);
        ifscInput = findViewById(R.id.edtBankIfscCode);
        saveShopButton = findViewById(R.id.btnAddShopDt);
    }

    /**
     * The controller keeps a shop row with id 1 (and its Firestore id), so it is built before the
     * row is read. The bank name field maps to bankAccountName, as in AddShopDetails.
     */
    private void showShop() {
        // The single shop row; each input is filled through the matching getter, and saveShop
        // writes it back through the matching setter.
        shop = Shop.findById(Shop.class, 1L);
        shopNameInput.setText(shop.getShopName());
        addressInput.setText(shop.getAddress());
        tinInput.setText(shop.getGSTIN());
        phoneInput.setText(shop.getPhone());
        stateNameInput.setText(shop.getStateName());
        stateCodeInput.setText(shop.getStateCode());
        bankNameInput.setText(shop.getBankAccountName());
        bankAccountInput.setText(shop.getBankAccountNumber());
        ifscInput.setText(shop.getIfscCode());
    }

    private void saveShop() {
        String shopName = shopNameInput.getText().toString();
        // Only an empty shop name is refused, with a toast and no field error; every other field
        // may be blank.
        if (shopName.equals("")) {
            Toast.makeText(this, "Please fill the mandatary fields", Toast.LENGTH_SHORT).show();
            return;
        }
        shop.setShopName(shopName);
        shop.setGSTIN(tinInput.getText().toString());
        shop.setAddress(addressInput.getText().toString());
        shop.setPhone(phoneInput.getText().toString());
        shop.setStateName(stateNameInput.getText().toString());
        shop.setStateCode(stateCodeInput.getText().toString());
        shop.setBankAccountName(bankNameInput.getText().toString());
        shop.setBankAccountNumber(bankAccountInput.getText().toString());
        shop.setIfscCode(ifscInput.getText().toString());
        // save() writes the local row first, and then the same object, carrying the edits, goes to
        // the controller's saveShop; the success toast follows both calls.
        shop.save();
        fcmManager.saveShop(shop);
        Toast.makeText(this, "Successfully updated the shop details", Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Edit Shop Details");
        setContentView(R.layout.activity_shop_details);
        initViews();
        fcmManager = new FirestoreController();
        showShop();
        // Each click runs saveShop on the main thread, and the activity stays open for further
        // edits.
        RxView.clicks(saveShopButton).subscribe(view -> saveShop());
    }
}
