/*
 * Collects shop details from a form and stores them as one shop record with ID 1, both locally and
 * through FirestoreController. onCreate binds the views, creates the controller, and then attaches
 * the save click handler. saveShop requires only a non-empty shop name. An empty name shows an
 * error toast and saves nothing.
 */
package com.zendalio.mypos.view.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.jakewharton.rxbinding2.view.RxView;
import com.zendalio.mypos.R;
import com.zendalio.mypos.helper.FirestoreController;
import com.zendalio.mypos.model.Shop;

public class AddShopDetails extends AppCompatActivity {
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
    /**
     * Created in initHelper before addListeners, so it exists by the time the save button can
     * fire.
     */
    private FirestoreController fcmManager;

    private void initHelper() {
        fcmManager = new FirestoreController();
    }

    @SuppressLint("CheckResult")
    private void addListeners() {
        RxView.clicks(saveShopButton).subscribe(view -> {
            saveShop();
        });
    }


    /**
     * An empty shop name is rejected in both branches, whether or not a stored shop exists.
     * Otherwise the stored shop with ID 1 is reused and updated, or a new Shop is created when
     * there is none.
     */
    private void saveShop() {
        String shopName = shopNameInput.getText().toString();
        Shop shop = Shop.findById(Shop.class,1L);
        if(shop != null){
            if (shopName.equals("") ){
                String errorMsg = "Please fill the mandatary fields";
                Toast.makeText(this, errorMsg, Toast.LENGTH_SHORT).show();
                return;
            }
        }else {
            if (shopName.equals("") ) {
                String errorMsg = "Please fill the mandatary fields";
                Toast.makeText(this, errorMsg, Toast.LENGTH_SHORT).show();
                return;
            }else {
                shop = new Shop();
            }
        }
        // Fixing the ID at 1 sends every save to the record that findById looks up, so the form
        // keeps editing one shop instead of adding more.
        shop.setId(1L);
        shop.setShopName(shopNameInput.getText().toString());
        shop.setGSTIN(tinInput.getText().toString());
        shop.setAddress(addressInput.getText().toString());
        shop.setPhone(phoneInput.getText().toString());
        shop.setStateName(stateNameInput.getText().toString());
        shop.setStateCode(stateCodeInput.getText().toString());
        shop.setBankAccountName(bankNameInput.getText().toString());
        shop.setBankAccountNumber(bankAccountInput.getText().toString());
        shop.setIfscCode(ifscInput.getText().toString());
        // The local save comes first, then the same object goes to saveShop. The success toast
        // follows without checking either result, and the form keeps its values.
        shop.save();
        fcmManager.saveShop(shop);
        String successMsg = "Successfully added the shop details";
        Toast.makeText(this, successMsg, Toast.LENGTH_SHORT).show();
    }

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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be bound before the listener is added, because addListeners subscribes to
        // saveShopButton and saveShop reads every input field.
        setTitle("Add Show Details");
        setContentView(R.layout.activity_shop_details);
        initViews();
        initHelper();
        addListeners();
    }
}
