/*
 * Shows a sales report as a table of bills, with a date range, bill-type checkboxes and an
 * optional customer as search filters. onCreate binds the views and click handlers, creates the
 * helpers, fills the spinner and customer suggestions, draws the header row, then asks
 * OrderHeaderController for the first list. A result reaches the screen through showOrderHeaders,
 * which rebuilds the table and stores the list in bills. The print buttons and the drawer items
 * (PDF reports, delete) all act on that stored list. Date buttons set a flag, open dialog 999, and
 * setDate writes the chosen date back to the flagged button.
 */
package com.zendalio.mypos.view.activity;

import android.Manifest;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.jakewharton.rxbinding2.view.RxView;
import com.zendalio.mypos.R;
import com.zendalio.mypos.adapter.CheckBoxSpinnerAdapter;
import com.zendalio.mypos.adapter.CustomerAdapter;
import com.zendalio.mypos.helper.OrderHeaderController;
import com.zendalio.mypos.helper.PdfController;
import com.zendalio.mypos.helper.PdfReportWriter;
import com.zendalio.mypos.helper.ReceiptPrinter;
import com.zendalio.mypos.model.Customer;
import com.zendalio.mypos.model.OrderHeader;
import com.zendalio.mypos.model.StateCheckBoxSpinner;
import com.zendalio.mypos.util.DateNumberUtil;
import com.zendalio.mypos.util.PrefsStore;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class Reports extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    private static final String TAG = Reports.class.getSimpleName();
    private OrderHeaderController reportController;
    private Button printSalesButton;
    private TextView grandTotalView;
    /**
     * Filled from the spinner checkboxes on each search and passed straight to the controller's
     * search.
     */
    private boolean posChecked;
    private boolean invoiceChecked;
    private boolean estimateChecked;
    /**
     * Running sum of the amounts in the table: showOrderHeaders sets it to 0 and addBillRow adds
     * to it once per row.
     */
    private double grandTotal = 0;
    private double billTotal = 0;
    private ReceiptPrinter printerHelper;
    private PdfController salesPdf;
    private PdfReportWriter gstPdf;
    /**
     * Says which button the next picked date belongs to. Each date button's click handler sets one
     * flag and clears the other, and setDate clears whichever it used.
     */
    private boolean selectingFromDate;
    private boolean selectingToDate;

    /**
     * Each call to addHeaderRow or addBillRow assigns new views to these fields, so they only ever
     * refer to the cells of the last row built.
     */
    private TextView slNoView, billNoView, billDateView, amountView, customerNameView;
    /**
     * Serial number of the last bill row. It restarts at 0 whenever showOrderHeaders rebuilds the
     * table.
     */
    private int count;
    private Calendar calendar;
    /**
     * Taken from the button labels when a search runs. A button still showing its placeholder
     * label counts as an empty date.
     */
    private String toDate, fromDate;
    private Button fromDateButton;
    private Button toDateButton;
    private Button dateClearButton;
    private Button dateSearchButton;
    private PrefsStore preferences;

    private CheckBoxSpinnerAdapter billTypeAdapter;
    private Spinner billTypeSpinner;
    private AutoCompleteTextView customerAutoComplete;

    private List<Customer> customers;
    private CustomerAdapter customerAdapter;
    private Customer selectedCustomer;
    /**
     * The last date picked for "From Date", in the same "month day, year" text that setDate puts
     * on the button.
     */
    private String fromDateValue;
    /**
     * Set only by showOrderHeaders. The print, PDF and delete actions all work on this list.
     */
    private List<OrderHeader> bills;
    private Button printDetailButton;
    private TableLayout salesTable;


    /**
     * Adds one table row for a bill and adds its amount to grandTotal. The cells go serial, bill
     * number, date, customer, amount, matching addHeaderRow's column order.
     */
    private void addBillRow(OrderHeader bill) {
        count++;

        TableRow.LayoutParams params = new TableRow.LayoutParams();
        params.setMargins(1, 1, 1, 1);
        params.weight = 1;

        TableRow tableRow = new TableRow(this);
        tableRow.setBackgroundResource(android.R.drawable.edit_text);

        amountView = new TextView(this);
        billDateView = new TextView(this);
        billNoView = new TextView(this);
        customerNameView = new TextView(this);
        slNoView = new TextView(this);

        styleCell(billNoView);
        styleCell(billDateView);
        styleCell(customerNameView);
        styleCell(slNoView);
        styleCell(amountView);

        slNoView.setText(count + "");
        billNoView.setText(bill.getBillNo() + "");
        customerNameView.setText(bill.getCustomerName());
        billDateView.setText(bill.getBillDate());

        double grandTotalValue;
        // A discount of exactly 0 means the plain grand total is used; any other discount uses the
        // discounted total. For example, a bill with discount 0 and grand total 150 shows and adds
        // 150.
        if (bill.getDiscountAmount() == 0) {

            grandTotalValue = bill.getGrandTotal();
        } else {
            grandTotalValue = bill.getGrandTotalDisc();
        }

        // The caller must reset grandTotal before the first row; showOrderHeaders does this.
        grandTotal += grandTotalValue;



        amountView.setText(DateNumberUtil.roundTwoDecimals(grandTotalValue) + "");


        tableRow.addView(slNoView, params);
        tableRow.addView(billNoView, params);
        tableRow.addView(billDateView, params);
        tableRow.addView(customerNameView, params);
        tableRow.addView(amountView, params);

        // Rows are appended, so the table order follows the order of the list.
        salesTable.addView(tableRow, new TableLayout.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
    }

    /**
     * The date labels, fromDateValue and the selected customer are reset. The bill-type
     * checks are kept.
     */
    private void clear() {
        // Only the filter inputs are reset. The table and the stored bills stay as they are, so a
        // search right after this shows the "set the date" toast until a date is picked.
        Log.d(TAG, "clear: btnclear clicked");
        fromDateButton.setText("From Date");
        toDateButton.setText("To Date");
        fromDateValue = "";
        selectedCustomer = null;
        customerAutoComplete.setText("");

    }


    /**
     * Creates the controller, printer and PDF helpers and resets the date state. It runs after
     * bindClicks, which is fine because handlers only fire on later user clicks.
     */
    private void initFields() {

        reportController = new OrderHeaderController(this);
        printerHelper = new ReceiptPrinter(this, this);
        salesPdf = new PdfController();
        count = 0;
        calendar = Calendar.getInstance();
        selectingFromDate = false;
        selectingToDate = false;
        fromDateValue = "";
        fromDate = "";
        toDate = "";
        preferences = new PrefsStore(this);

    }

    private void startReportController() {
        // Called last in onCreate, after the header row exists, to request the list shown before
        // any search.
        reportController.loadTodayBillHeaders();
    }

    private void bindClicks() {
        // Each RxView click stream emits once per click and runs the matching handler on it.
        RxView.clicks(printSalesButton).subscribe(o -> printSummary());

        RxView.clicks(fromDateButton).subscribe(o -> {
            // The flags are set before the picker opens so that setDate knows which button to
            // update.
            selectingFromDate = true;
            selectingToDate = false;
            showDatePicker();
        });

        RxView.clicks(toDateButton).subscribe(o -> {
            selectingToDate = true;
            selectingFromDate = false;
            showDatePicker();
        });

        RxView.clicks(dateSearchButton).subscribe(o -> searchBills());

        RxView.clicks(dateClearButton).subscribe(o -> clear());

        RxView.clicks(printDetailButton).subscribe(o -> printDetailList());


    }

    /**
     * Builds the label row with the same cell styling and column order as addBillRow, so the
     * columns line up. It does not touch count or grandTotal.
     */
    private void addHeaderRow() {

        TableRow.LayoutParams params = new TableRow.LayoutParams();
        params.setMargins(1, 1, 1, 1);
        params.weight = 1;

        TableRow tableRow = new TableRow(this);
        tableRow.setBackgroundResource(android.R.drawable.edit_text);

        amountView = new TextView(this);
        billDateView = new TextView(this);
        billNoView = new TextView(this);
        customerNameView = new TextView(this);
        slNoView = new TextView(this);

        styleCell(billNoView);
        styleCell(billDateView);
        styleCell(customerNameView);
        styleCell(slNoView);
        styleCell(amountView);

        slNoView.setText("Sl No:");
        billNoView.setText("Bill No:");
        customerNameView.setText("Customer");
        billDateView.setText("Bill Date");
        amountView.setText("Amt");

        tableRow.addView(slNoView, params);
        tableRow.addView(billNoView, params);
        tableRow.addView(billDateView, params);
        tableRow.addView(customerNameView, params);
        tableRow.addView(amountView, params);

        salesTable.addView(tableRow, new TableLayout.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
    }

    private void setupCustomerSearch() {
        // All customers are loaded once, here; the suggestions do not change while the activity
        // lives.
        customers = Customer.listAll(Customer.class);
        customerAdapter = new CustomerAdapter(this, R.layout.customer_list, customers);

        // Suggestions start appearing after one typed character.
        customerAutoComplete.setThreshold(1);
        customerAutoComplete.setAdapter(customerAdapter);
        customerAutoComplete.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The item is read from the view's own adapter at the clicked position, so the
                // result matches the filtered list the user saw.
                selectedCustomer = (Customer) adapterView.getAdapter().getItem(position);
                Log.d(TAG, "onItemClick: cusotmer: " + selectedCustomer.getCustomerName());
            }
        });




    }

    /**
     * Reads the filters and runs the controller search. Either a date range, or a single from-date
     * when no to-date is set, is required.
     */
    private void searchBills() {

        fromDate = fromDateButton.getText().toString();
        toDate = toDateButton.getText().toString();

        if (fromDate.equals("From Date")){
            fromDate = "";
        }

        if (toDate.equals("To Date")){
            toDate = "";
        }



       // With no to-date, the search uses fromDateValue, the last date picked for "From Date",
       // rather than the button text. clear() also empties fromDateValue, so it is empty when no
       // from-date was chosen since the last clear.
       if (toDate.equals("")){
           fromDate = fromDateValue;
       }

        // Worked cases: both dates set searches that range; only a from-date searches with
        // fromDateValue and an empty to-date; only a to-date, or no dates, leaves fromDate empty
        // and shows the toast.
        if (fromDate.equals("")){

            Toast.makeText(this, "Please set the date for search", Toast.LENGTH_SHORT).show();
            return;
        }


        // Titles are matched exactly, so the "Select Bill Type" placeholder item sets no flag. All
        // three titles are in the spinner list, so every search overwrites all three flags.
        List<StateCheckBoxSpinner> items = billTypeAdapter.getItems();

        for (StateCheckBoxSpinner b : items) {

            Log.d(TAG, "search: name: " + b.getTitle() + " checked: " + b.isSelected());

            if (b.getTitle().equals("POS")) {
                posChecked = b.isSelected();
            }

            if (b.getTitle().equals("Estimate")) {
                estimateChecked = b.isSelected();
            }

            if (b.getTitle().equals("Invoice")) {
                invoiceChecked = b.isSelected();
            }
        }


        // selectedCustomer is set only by picking from the suggestions; it is reset by clear()
        // and here when the customer field is empty.
        if (customerAutoComplete.getText().toString().trim().isEmpty()) {
            selectedCustomer = null;
        }
        // The overload that takes a customer is used only while a suggestion is still selected.
        if (selectedCustomer != null){

            reportController.searchBillHeaders(fromDate, toDate, posChecked, estimateChecked, invoiceChecked, selectedCustomer);
            return;
        }

        reportController.searchBillHeaders(fromDate, toDate, posChecked, estimateChecked, invoiceChecked);
    }


    private void bindViews() {

        salesTable = (TableLayout) findViewById(R.id.tlSalesReport);
        grandTotalView = (TextView) findViewById(R.id.tvGrandTotalSaleRt);
        printSalesButton = (Button) findViewById(R.id.btnPrintSalesRt);

        dateClearButton = (Button) findViewById(R.id.btnDateClear);
        dateSearchButton = (Button) findViewById(R.id.btnDateSearch);

        fromDateButton = (Button) findViewById(R.id.btnFromDateReport);
        toDateButton = (Button) findViewById(R.id.btnToDateReport);

        billTypeSpinner = (Spinner) findViewById(R.id.spBillTypeReport);

        customerAutoComplete = (AutoCompleteTextView) findViewById(R.id.actTvCustomerName);

        printDetailButton = (Button) findViewById(R.id.btnPrintDetailListSalesRt);


    }

    private void setupBillTypeSpinner() {

        // The first entry acts as the spinner's prompt; searchBills ignores it because it matches
        // none of the bill-type titles.
        String[] billTypes = new String[]{"Select Bill Type", "POS", "Estimate", "Invoice"};

        List<StateCheckBoxSpinner> stateCheckBoxSpinnerList = new ArrayList<StateCheckBoxSpinner>();

        for (int i = 0; i < billTypes.length; i++) {
            StateCheckBoxSpinner stateCheckBoxSpinner = new StateCheckBoxSpinner();
            stateCheckBoxSpinner.setTitle(billTypes[i]);
            stateCheckBoxSpinner.setSelected(false);
            stateCheckBoxSpinnerList.add(stateCheckBoxSpinner);
        }

        billTypeAdapter = new CheckBoxSpinnerAdapter(this, 0, stateCheckBoxSpinnerList);

        billTypeSpinner.setAdapter(billTypeAdapter);


    }

    private void printDetailList() {
        // Does nothing unless the "epsonPrinter" preference is true. The button is disabled while
        // printing and re-enabled here only when printOrderList returns false. Otherwise it stays
        // disabled until setPrintDetailEnabled(true) is called.
        boolean epsonPrinter = preferences.getBoolean("epsonPrinter");

        if (epsonPrinter) {
            setPrintDetailEnabled(false);
            if (!printerHelper.printOrderList(bills)) {
                setPrintDetailEnabled(true);
            }
        }

    }

    private void printSummary() {
        boolean epsonPrinter = preferences.getBoolean("epsonPrinter");
        // An empty result list only shows a toast. A non-empty list follows the same disable and
        // re-enable pattern as printDetailList.
        if (!bills.isEmpty()) {

            if (epsonPrinter) {
                setPrintSalesEnabled(false);
                if (!printerHelper.printSalesReport(bills)) {
                    setPrintSalesEnabled(true);
                }

            }
        } else {
            Toast.makeText(this, "No result found", Toast.LENGTH_SHORT).show();
        }

    }

    private void deleteBills() {

        // Marks each shown bill as deleted by setting its flag to 1 and saving it; no rows are
        // removed. Each bill is reloaded by id before the update, and the table is not refreshed
        // afterwards.
        for (OrderHeader b: bills){
            OrderHeader orderHeader = OrderHeader.findById(OrderHeader.class, b.getId());
            Log.d(TAG, "deleteBills: bill no: "+ orderHeader.getBillNo()+" bill date: " + orderHeader.getBillDate());
            orderHeader.setIsDelete(1);
            long id = orderHeader.save();
            Log.d(TAG, "deleteBills: bill id after update: " + id);
        }

    }

    /**
     * Shows the given bills in the table and updates the grand total.
     */
    public void showOrderHeaders(List<OrderHeader> bills) {
        // removeAllViews also drops the header row, so it is added again before any bills. count
        // and grandTotal are reset so the serial numbers and total cover only this list.
        salesTable.removeAllViews();
        addHeaderRow();
        count = 0;
        grandTotal = 0;
        this.bills = bills;
        OrderHeader orderHeader = new OrderHeader();
        for (OrderHeader b : bills) {
            Log.d(TAG, "handleResponseOorderHeader: bill no: " + b.getBillNo() + " bill date: " + b.getBillDate());

            addBillRow(b);
        }
        // The total is rounded only for display; grandTotal keeps the full sum.
        grandTotalView.setText("Grand Total(Rs): " + DateNumberUtil.roundTwoDecimals(grandTotal));
    }

    /**
     * PDF Section.
     */

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        // Any exception from report creation is logged and shown to the user, and the drawer below
        // still closes and the item still counts as handled.
        try {
            // In each PDF branch, a missing permission starts a permission request and creates
            // nothing this time, so the user has to pick the item again once permission is
            // granted.
            if (id == R.id.dailySalesRtPDF) {
                if (checkStoragePermission()) {
                    String path = salesPdf.createDailySalesReport(bills);
                    DateNumberUtil.openPdf(this, path);
                    Toast.makeText(this, "Daily Sales Report PDF is created", Toast.LENGTH_SHORT).show();

                } else {
                    Log.d(TAG, "onNavigationItemSelected: storage permission is not granted");
                }

            } else if (id == R.id.matrixReportPDF) {
                if (checkStoragePermission()) {
                    String path = salesPdf.createMatrixReport(bills);
                    DateNumberUtil.openPdf(this, path);
                    Toast.makeText(this, "Daily Sales Report PDF is created", Toast.LENGTH_SHORT).show();

                } else {
                    Log.d(TAG, "onNavigationItemSelected: storage permission is not granted");
                }
            } else if (id == R.id.billRecordsPDF) {
                if (checkStoragePermission()) {
                    String path = salesPdf.createBillRecordsReport(bills);
                    DateNumberUtil.openPdf(this, path);
                    Toast.makeText(this, "Daily Sales Report PDF is created", Toast.LENGTH_SHORT).show();

                } else {
                    Log.d(TAG, "onNavigationItemSelected: storage permission is not granted");
                }
            } else if (id == R.id.deleteBillRt) {
                // Deleting goes through two steps: the credential dialog first, then the YES/NO
                // confirmation.
                showDeleteDialog();
            }else if (id == R.id.gstReportPdf) {
                if (checkStoragePermission()) {
                    String path = gstPdf.generateGstReport(bills);
                    DateNumberUtil.openPdf(this, path);
                    Toast.makeText(this, "Daily Sales Report PDF is created", Toast.LENGTH_SHORT).show();

                } else {
                    Log.d(TAG, "onNavigationItemSelected: storage permission is not granted");
                }
            }


        } catch (Exception e) {
            Log.d(TAG, "onNavigationItemSelected: Exception: " + e);
            Toast.makeText(this, "Report could not be created", Toast.LENGTH_SHORT).show();
        }
        // This runs after the try block, so the drawer closes whether or not the report succeeded.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Public so that code outside this class can re-enable the button after a print that was left
     * with it disabled.
     */
    public void setPrintSalesEnabled(boolean flag) {
        printSalesButton.setEnabled(flag);
    }

    public void setPrintDetailEnabled(boolean flag) {
        printDetailButton.setEnabled(flag);
    }

    /**
     * getDimension returns pixels, which is why the size is applied with COMPLEX_UNIT_PX rather
     * than sp.
     */
    public void styleCell(TextView mTextView) {
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.textsize));
        mTextView.setTextColor(getResources().getColor(R.color.gray));
    }

    /**
     * Expects a 1-based month, which dateSetListener supplies. Only the from-date is also copied
     * into fromDateValue; the to-date exists only as button text.
     */
    public void setDate(int year, int month, int day) {

        if (selectingFromDate) {

            String monthName = DateNumberUtil.monthAbbreviation(month);
            fromDateButton.setText(monthName + " " + day + ", " + year);
            selectingFromDate = false;
            fromDateValue = monthName + " " + day + ", " + year;
        }

        if (selectingToDate) {

            String monthName = DateNumberUtil.monthAbbreviation(month);
            toDateButton.setText(monthName + " " + day + ", " + year);
            selectingToDate = false;
        }
    }

    @Override
    public void onBackPressed() {
        // When the drawer is open, Back closes it instead of leaving the activity.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);

        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The call order matters: views must be bound before clicks, the spinner, customer search
        // and header row use them, and the helpers must exist before the controller is started.
        setContentView(R.layout.activity_report_main);


        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);


        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);

        drawer.setDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);


        // view section

        bindViews();

        // clicklistener section

        bindClicks();

        // initialization section

        initFields();


        setupBillTypeSpinner();


        setupCustomerSearch();

        addHeaderRow();



        // controller section

        startReportController();


    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // 999 is the id that showDatePicker requests. The platform's managed dialogs keep the
        // created dialog, so the starting date is today as of the first time the picker was
        // opened.
        if (id == 999) {
            // Get the current date
            Calendar cal = Calendar.getInstance();

            int thisYear = cal.get(Calendar.YEAR);
            Log.d(TAG, "# thisYear : " + thisYear);

            int thisMonth = cal.get(Calendar.MONTH);
            Log.d(TAG, "@ thisMonth : " + thisMonth);

            int thisDay = cal.get(Calendar.DAY_OF_MONTH);

            return new DatePickerDialog(this, dateSetListener, thisYear, thisMonth, thisDay);

        }

        return null;
    }

    private DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            // DatePicker months run from 0 to 11; adding 1 gives the 1-based month that setDate
            // expects.
            setDate(year, monthOfYear + 1, dayOfMonth);

        }
    };

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.home, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_logout) {
            // Logout and refresh are marked as handled but do nothing here.
            return true;
        } else if (id == R.id.action_refresh) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    public boolean checkStoragePermission() {

        // Runtime permission checks only apply from API 23 on. On older versions the permission is
        // granted at install, so this returns true.
        if (Build.VERSION.SDK_INT >= 23) {
            if (getApplicationContext().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {

                Log.v(TAG, "Permission is revoked");


                // Returns false straight after asking for the permission, so the calling branch
                // skips making the report this time.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                return false;

            } else {
                Log.v(TAG, "Permission is granted");
                return true;
            }
        } else {
            Log.v(TAG, "Permission is granted");
            return true;
        }
    }

    public void showDatePicker() {
        showDialog(999);
        Toast.makeText(getApplicationContext(), "ca", Toast.LENGTH_SHORT)
                .show();
    }


    /**
     * Asks for a username and password and compares them with fixed values. Only a match opens
     * confirmDelete; empty or wrong input shows a toast. Either way, the Done button closes the
     * dialog.
     */
    public void showDeleteDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        View mView = getLayoutInflater().inflate(R.layout.dialogue_delete_bills, null);

        builder.setView(mView);

        final EditText usernameField = (EditText) mView.findViewById(R.id.edtUsernameDeleteBillDg);
        final EditText passwordField = (EditText) mView.findViewById(R.id.edtPasswordDeleteBillDg);
        final Button loginButton = (Button) mView.findViewById(R.id.btnLoginDeleteBillDg);

        builder.setTitle("Confirmation");
        builder.setPositiveButton("Done", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String username = usernameField.getText().toString();
                String password = passwordField.getText().toString();

                if (!username.equals("") && !password.equals("")){


                    if (username.equals("pheonix") && password.equals("pheonix")){

                        confirmDelete();
                    }else {

                        Toast.makeText(getApplicationContext(), "Wrong credentials try again!", Toast.LENGTH_SHORT).show();
                    }


                }else {
                    Toast.makeText(getApplicationContext(), "Please enter the credentials!", Toast.LENGTH_SHORT).show();
                }


            }
        });



        // Set up the negative button
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Do nothing
            }
        });


        builder.create().show();
    }

    public void confirmDelete() {

        // Choosing YES marks every bill in the current list as deleted through deleteBills; NO
        // just cancels the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Confirm Delete...");
        builder.setMessage("Are you sure you want delete this bills");
        builder.setIcon(R.drawable.ic_cross);
        builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                deleteBills();
            }
        });
        builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.show();
    }

}
