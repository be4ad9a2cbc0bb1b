/*
 * Android screen that lists customers and narrows the list as the user types in a search box.
 * onCreate binds the views, creates an empty customer list and a CustomerController, asks the
 * controller to load customers, then subscribes to text changes in the search field. The public
 * showCustomers stores the list it receives and shows all of it; each text change filters that
 * stored list by name and installs a new adapter with the matches.
 */
package com.zendalio.mypos.view.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.widget.EditText;

import com.jakewharton.rxbinding2.widget.RxTextView;
import com.zendalio.mypos.R;
import com.zendalio.mypos.adapter.CustomerListAdapter;
import com.zendalio.mypos.helper.CustomerController;
import com.zendalio.mypos.model.Customer;

import java.util.ArrayList;
import java.util.List;

public class CustomerList extends AppCompatActivity {

    private RecyclerView recyclerView;
    private CustomerListAdapter customerAdapter;
    private EditText searchInput;
    private CustomerController customerLoader;
    private List<Customer> customers;
    /**
     * The log tag is taken from ProductList's simple name.
     */
    private static final String TAG = ProductList.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setTitle("My Customers");
        setContentView(R.layout.recycler_view_list);
        bindViews();
        initObjects();
        loadCustomers();
        // Subscribing to RxTextView text changes also delivers the field's current text at once,
        // so a first filter with the current, normally empty, text runs right away against
        // whatever customers are stored at that moment.
        setupSearch();

    }

    /**
     * Case-insensitive substring match on customer names: "AN" becomes "an" and keeps a name such
     * as "Grand Stores" or "Anchor Traders". Empty text matches every customer, and matches keep
     * the stored list's order. Filtering before showCustomers has run finds nothing, because the
     * stored list starts empty.
     */
    private void filterCustomers(String text){
        text = text.toLowerCase();
        List<Customer> filteredNames = new ArrayList<>();
        for(int i = 0; i < customers.size(); i++){
            if(customers.get(i).getCustomerName().toLowerCase().contains(text)){
                filteredNames.add(customers.get(i));
            }
        }
        recyclerView.setHasFixedSize(true);
        // A new adapter and layout manager are installed on every keystroke, rather than the
        // existing adapter being updated.
        customerAdapter = new CustomerListAdapter(filteredNames, CustomerList.this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(customerAdapter);
        customerAdapter.notifyDataSetChanged();
    }


    private void initObjects(){
        // Starts empty, not null, so a filter run before any results arrive yields an empty list
        // instead of failing.
        customers = new ArrayList<>();
        customerLoader = new CustomerController(this);
    }

    private void setupSearch(){
        RxTextView.textChangeEvents(searchInput).subscribe(event -> filterCustomers(event.view().getText().toString()));
    }

    private void loadCustomers(){
        customerLoader.loadCustomerList();
    }

    private void bindViews(){
        recyclerView = (RecyclerView)findViewById(R.id.rvList);
        searchInput = (EditText)findViewById(R.id.edtSearchProduct);
    }

    /**
     * Replaces the list used by later filtering and always shows the full list, whatever text is
     * currently in the search box.
     */
    public void showCustomers(List<Customer> customers){
        for(Customer c : customers){
            Log.d(TAG, "handleResponseProduct: name: "+c.getCustomerName());
        }
        this.customers = customers;
        recyclerView.setHasFixedSize(true);
        customerAdapter = new CustomerListAdapter(customers,this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(customerAdapter);
        customerAdapter.notifyDataSetChanged();
    }
}
