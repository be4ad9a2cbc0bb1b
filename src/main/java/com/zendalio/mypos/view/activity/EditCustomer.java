/*
 * Loads a Customer parcel and its record id from the launching intent and fills the text fields
 * and two spinners from it. On a click it copies the edited values back and saves the same row.
 * Class type and route are chosen from the stored ClassType names and the routes
 * DeliveryRouteRepository returns, and only the class type is also resolved to an id. The save
 * button is wired last, after the form already shows the customer.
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
import com.zendalio.mypos.helper.ClassTypeFinder;
import com.zendalio.mypos.helper.DeliveryRouteRepository;
import com.zendalio.mypos.model.ClassType;
import com.zendalio.mypos.model.Customer;
import com.zendalio.mypos.model.DeliveryRoute;

import java.util.ArrayList;
import java.util.List;

/**
 * Edits the customer passed in the intent extras (CustomerListAdapter): the fields of AddCusotmer
 * except the photo and the location, which keep their stored values.
 */
public class EditCustomer extends AppCompatActivity {

    private EditText nameInput;
    private EditText addressInput;
    private EditText remarksInput;
    private EditText tinInput;
    private EditText phoneInput;
    private EditText stateNameInput;
    private EditText stateCodeInput;
    private Spinner classTypeSpinner;
    private Spinner routeSpinner;
    private Button saveButton;

    private ClassTypeFinder classTypeManager;
    private DeliveryRouteRepository routeManager;

    /**
     * The record being edited: the parcel from the intent with its id set, changed in place by
     * saveCustomer and saved on each click.
     */
    private Customer customer;
    private long id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Edit Customer Details");
        setContentView(R.layout.activity_edit_customer);
        findViews();
        classTypeManager = new ClassTypeFinder();
        routeManager = new DeliveryRouteRepository();
        // Must run before the spinners and fields, which read customer.
        loadIntent();
        initSpinners();
        showCustomer();
        RxView.clicks(saveButton).subscribe(view -> saveCustomer());
    }

    private void findViews() {
        nameInput = findViewById(R.id.edtCustomerName);
        addressInput = findViewById(R.id.edtCustomerAddress);
        remarksInput = findViewById(R.id.edtCustomerRemarks);
        tinInput = findViewById(R.id.edtCustomerTinNo);
        phoneInput = findViewById(R.id.edtCusotmerPhoneAdd);
        stateNameInput = findViewById(R.id.edtStateNameCustomer);
        stateCodeInput = findViewById(R.id.edtStateCodeCustomer);
        classTypeSpinner = findViewById(R.id.spClassTypeEditCust);
        routeSpinner = findViewById(R.id.spRouteEditCust);
        saveButton = findViewById(R.id.btnUpdateCustomer);
    }

    /**
     * The "id" extra is the record id as a String; setting it makes save() update that row.
     */
    private void loadIntent() {
        customer = getIntent().getParcelableExtra("Customer");
        // Long.parseLong throws on a missing or non-numeric extra, so the activity has to be
        // opened with both the parcel and a numeric id string.
        id = Long.parseLong(getIntent().getStringExtra("id"));
        customer.setId(id);
    }

    /**
     * Each spinner lists the stored names and starts on the customer's own class type and route.
     */
    private void initSpinners() {
        List<String> classTypeNames = new ArrayList<>();
        for (ClassType classType : ClassType.listAll(ClassType.class)) {
            classTypeNames.add(classType.getClassTypeName());
        }
        showChoices(classTypeSpinner, classTypeNames, customer.getClassType());

        List<String> routeNames = new ArrayList<>();
        for (DeliveryRoute route : routeManager.getDeliveryRoutes()) {
            routeNames.add(route.getRouteName());
        }
        showChoices(routeSpinner, routeNames, customer.getRouteName());
    }

    private void showChoices(Spinner spinner, List<String> names, String selected) {
        spinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, names));
        // indexOf matches with equals and takes the first of any duplicates. An absent or null
        // name gives -1, so the spinner stays on its first entry and saving stores that entry: a
        // customer on route "North" when only "East" and "West" exist is saved with "East".
        int index = names.indexOf(selected);
        if (index >= 0) {
            spinner.setSelection(index);
        }
    }

    private void showCustomer() {
        nameInput.setText(customer.getCustomerName());
        addressInput.setText(customer.getAddres());
        remarksInput.setText(customer.getRemarks());
        tinInput.setText(customer.getCustomerGSTin());
        phoneInput.setText(customer.getPhone());
        stateNameInput.setText(customer.getStateName());
        stateCodeInput.setText(customer.getStateCode());
    }

    /**
     * Only an empty name is refused, as in AddCusotmer.
     */
    private void saveCustomer() {
        String name = nameInput.getText().toString();
        // Only the exact empty string is refused, so a name made of spaces passes. The field error
        // and the toast show why nothing was saved.
        if (name.equals("")) {
            nameInput.setError("Enter customer name");
            Toast.makeText(this, "Please fill the mandatary fields", Toast.LENGTH_SHORT).show();
            return;
        }
        customer.setCustomerName(name);
        customer.setAddres(addressInput.getText().toString());
        customer.setRemarks(remarksInput.getText().toString());
        customer.setCustomerGSTin(tinInput.getText().toString());
        customer.setPhone(phoneInput.getText().toString());
        customer.setStateName(stateNameInput.getText().toString());
        customer.setStateCode(stateCodeInput.getText().toString());

        String classType = "";
        // An empty spinner has no selected item, so the value falls back to the empty string.
        if (classTypeSpinner.getSelectedItem() != null) {
            classType = classTypeSpinner.getSelectedItem().toString();
        }
        String route = "";
        if (routeSpinner.getSelectedItem() != null) {
            route = routeSpinner.getSelectedItem().toString();
        }
        customer.setClassType(classType);
        customer.setRouteName(route);
        // The id is looked up only for a non-empty name. When findClassType returns null,
        // classTypeId keeps its old value while classType holds the new name. The route is stored
        // by name only.
        if (!classType.equals("")) {
            ClassType classTypeObject = classTypeManager.findClassType(classType);
            if (classTypeObject != null) {
                customer.setClassTypeId(classTypeObject.getClassTypeId());
            }
        }

        // With the id set in loadIntent this overwrites the customer's row; the activity stays
        // open, so further clicks save again.
        customer.save();
        Toast.makeText(this, "Successfully updated the customer", Toast.LENGTH_SHORT).show();
    }
}
