/*
 * Lists credit orders, starting with today's, and searches them by date range and an optional
 * customer. Picked dates live in the two date buttons' labels as month abbreviation, day and year.
 * pickingFromDate and pickingToDate tell the shared date-dialog callback which button to fill.
 * searchCredits reads the labels back and picks customer-wise or date-only search on
 * CreditPresenter, and the results come back through showCredits. A navigation drawer opens the
 * customer-wise credit and credit payment screens.
 */
package com.zendalio.mypos.view.activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.Spinner;
import android.widget.Toast;

import com.jakewharton.rxbinding.view.RxView;
import com.zendalio.mypos.R;
import com.zendalio.mypos.adapter.CreditOrderAdapter;
import com.zendalio.mypos.adapter.CustomerAdapter;
import com.zendalio.mypos.helper.CreditPresenter;
import com.zendalio.mypos.model.Customer;
import com.zendalio.mypos.model.OrderHeader;
import com.zendalio.mypos.util.DateNumberUtil;

import java.util.Calendar;
import java.util.List;

public class CreditManagement extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    private static final String TAG = CreditManagement.class.getSimpleName();
    private Button fromDateButton;
    private Button toDateButton;
    private Button clearButton;
    private Button searchButton;
    private RecyclerView creditRecyclerView;
    private CreditOrderAdapter orderAdapter;
    private String fromDate;
    private String toDate;
    private CreditPresenter creditLoader;
    private AutoCompleteTextView customerNameInput;
    private CustomerAdapter customerAdapter;
    private List<Customer> customers;
    /**
     * Chosen from the autocomplete list; null means search by date only.
     */
    private Customer selectedCustomer;
    private Spinner billTypeSpinner;
    /**
     * Set by the date-button handlers before the dialog opens; onDateSelected reads and clears
     * them.
     */
    private boolean pickingFromDate;
    private boolean pickingToDate;
    /**
     * Last from date picked, kept apart from the button text; clear() resets it.
     */
    private String fromDateText;

    @Override
    public boolean onNavigationItemSelected(final MenuItem item) {

        int id = item.getItemId();
        // Handle navigation view item clicks here.
        if (id == R.id.customerCredit) {
            Intent intent = new Intent(this, CustomerWiseCreditManagement.class);
            startActivity(intent);
        }else if (id == R.id.customerCreditPayDt) {
            Intent intent = new Intent(this, CustomerCreditPayments.class);
            startActivity(intent);
        }

        // The drawer closes for every item, including ones that start no screen.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Resets the button labels, fromDateText and the selected customer.
     */
    private void clear(){
        Log.d(TAG, "clear: btnclear clicked");
        fromDateButton.setText("From Date");
        toDateButton.setText("To Date");
        fromDateText = null;
        selectedCustomer = null;
        customerNameInput.setText("");
    }

    /**
     * Id of the managed date dialog; onCreateDialog builds a dialog only for this id.
     */
    static final int DATE_DIALOG_ID = 999;

    private DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            // DatePicker months run 0 to 11, so one is added before onDateSelected, which formats
            // months 1 to 12.
            onDateSelected(year, monthOfYear + 1, dayOfMonth);
        }
    };

    private void initHelpers(){
        this.creditLoader = new CreditPresenter(this);
        this.selectedCustomer = null;
    }

    /**
     * Each date button sets its own flag and clears the other before opening the shared dialog, so
     * one callback knows which label to fill.
     */
    private void bindClicks() {
        RxView.clicks(fromDateButton).subscribe((Object o) -> {
            this.pickingFromDate = true;
            this.pickingToDate = false;
            showDatePicker();
        });

        RxView.clicks(toDateButton).subscribe((Object o) -> {
            this.pickingToDate = true;
            this.pickingFromDate = false;
            showDatePicker();

        });

        RxView.clicks(searchButton).subscribe((Object o) -> searchCredits());
        RxView.clicks(clearButton).subscribe((Object o) -> clear());
    }

    /**
     * Fills the list before any search has run.
     */
    private void loadCredits() {

        this.creditLoader.loadTodayCredit();
    }

    /**
     * Customers are read once, when the screen is created. A threshold of 1 shows suggestions from
     * the first typed character.
     */
    private void setupCustomerSearch() {

        this.customers = Customer.listAll(Customer.class);
        this.customerAdapter = new CustomerAdapter(this, R.layout.customer_list, this.customers);

        this.customerNameInput.setThreshold(1);
        this.customerNameInput.setAdapter(this.customerAdapter);

        this.customerNameInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The customer stays selected until another is picked, the name is erased or
                // clear() runs.
                selectedCustomer = (Customer) parent.getAdapter().getItem(position);
                Log.d(TAG, "onItemClick: cusotmer: " + selectedCustomer.getCustomerName());
            }
        });
    }

    /**
     * Button labels serve as the date values, and the placeholder labels mean unset. When no to
     * date is set, the from date falls back to fromDateText, which clear() resets.
     */
    private void searchCredits() {
        fromDate = fromDateButton.getText().toString();
        toDate = toDateButton.getText().toString();

        if(fromDate.equals("From Date")){
            fromDate = "";
        }

        if(toDate.equals("To Date")){
            toDate = "";
        }

        // Example: if a from date is picked and the to label is left unset, toDate becomes empty
        // and fromDate is taken from fromDateText. If no from date was picked since the last
        // clear, fromDate is null and the check below stops the search.
        if(toDate.equals("")){
            fromDate = fromDateText;
        }

        // A set to date with the from label still a placeholder also stops here, since fromDate is
        // then empty.
        if(fromDate == null || fromDate.equals("")){
            Toast.makeText(this, "Please set the date for search", Toast.LENGTH_SHORT).show();
            return;
        }

        // A typed name that was not picked from the list leaves the earlier chosen customer in
        // place.
        if(customerNameInput.getText().toString().equals("")){
            selectedCustomer = null;
        }

        if(selectedCustomer != null) { //search credit data by customer wise, also by date range
            this.creditLoader.searchCustomerCredit(fromDate, toDate, selectedCustomer);
        }else{ //search credit data by date range
            this.creditLoader.searchCreditByDate(fromDate, toDate);
        }

    }

    private void bindViews() {
        this.fromDateButton = (Button) findViewById(R.id.btnFromDateCredit);
        this.toDateButton = (Button) findViewById(R.id.btnToDateCredit);
        this.clearButton = (Button) findViewById(R.id.btnDateClearCredit);
        this.searchButton = (Button) findViewById(R.id.btnDateSearchCredit);
        this.creditRecyclerView = (RecyclerView) findViewById(R.id.rvCreditListCredit);
        this.customerNameInput = (AutoCompleteTextView) findViewById(R.id.actTvCustomerNameCredit);
        this.billTypeSpinner = (Spinner) findViewById(R.id.spBillTypeCredit);
    }

    /**
     * A new adapter is made for each result list, replacing the previous results.
     */
    public void showCredits(List<OrderHeader> creditOrders) {
        this.creditRecyclerView.setHasFixedSize(true);
        this.orderAdapter = new CreditOrderAdapter(creditOrders, this, this);
        LinearLayoutManager llm = new LinearLayoutManager(getApplicationContext());
        this.creditRecyclerView.setLayoutManager(llm);
        this.creditRecyclerView.setItemAnimator(new DefaultItemAnimator());
        this.creditRecyclerView.setAdapter(orderAdapter);
        this.orderAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_credit_management_main);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // Views must be bound before clicks and customer search are wired, and initHelpers must
        // create the presenter before loadCredits uses it.
        bindViews();
        bindClicks();
        initHelpers();
        setupCustomerSearch();
        loadCredits();
    }

    //date selection function
    @Override
    protected Dialog onCreateDialog(int id) {
        // Activity-managed dialogs are created once per id and then reused. So the picker starts
        // on today's date only the first time, and later it keeps the last picked date.
        Calendar cal = Calendar.getInstance();
        switch (id) {
            case DATE_DIALOG_ID:
                // set date picker as current date
                int thisYear = cal.get(Calendar.YEAR);
                Log.d(TAG, "# thisYear : " + thisYear);
                int thisMonth = cal.get(Calendar.MONTH);
                Log.d(TAG, "@ thisMonth : " + thisMonth);
                int thisDay = cal.get(Calendar.DAY_OF_MONTH);
                return new DatePickerDialog(this, dateSetListener, thisYear, thisMonth, thisDay);
        }
        return null;
    }

    // getting the selected date
    public void onDateSelected(int year, int month, int day) {

        // Each button tap clears the other flag, so one pick fills only the button last tapped.
        if(pickingFromDate) {
          // The label becomes the abbreviation, a space, the day, a comma and space, then the
          // year. searchCredits sends this text as it is.
          String shortMonthName = DateNumberUtil.monthAbbreviation(month);
            fromDateButton.setText(shortMonthName + " " + day + ", " + year);
            this.pickingFromDate = false;
            // Holds the same text so searchCredits can fall back to it when no to date is set.
            this.fromDateText = shortMonthName + " " + day + ", " + year;
        }

        if(pickingToDate){
            String shortMonthName = DateNumberUtil.monthAbbreviation(month);
            toDateButton.setText(shortMonthName + " " + day + ", " + year);
            this.pickingToDate = false;
        }
    }


    @Override
    public void onBackPressed() {
        // Back first closes an open drawer; only with the drawer closed does default back handling
        // run.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.home, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.


        int id = item.getItemId();

        // Logout and refresh are consumed here with no further action.
        if (id == R.id.action_logout) {
            return true;
        } else if (id == R.id.action_refresh) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Opens the single managed date dialog. The flags set beforehand decide which button it fills.
     */
    public void showDatePicker() {
        showDialog(DATE_DIALOG_ID);
        Toast.makeText(getApplicationContext(), "ca", Toast.LENGTH_SHORT).show();
    }
}
