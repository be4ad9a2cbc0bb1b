/*
 * Builds a delivery order report screen inside a navigation drawer. The screen has a table of
 * order headers (serial number, bill number, date, customer and amount) and a grand total. The
 * search inputs are two date buttons that share one picker and a customer autocomplete. search and
 * the start-up load pass their work to DeliveryReportController and draw nothing themselves; the
 * public showReport redraws the table from a header list and keeps that list. The drawer items
 * turn the kept list into a PDF or an Excel file after checking storage permission.
 */
package com.zendalio.mypos.view.activity;

import android.Manifest;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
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
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.jakewharton.rxbinding2.view.RxView;
import com.zendalio.mypos.R;
import com.zendalio.mypos.adapter.CheckBoxSpinnerAdapter;
import com.zendalio.mypos.adapter.CustomerAdapter;
import com.zendalio.mypos.helper.DeliveryOrderExcelWriter;
import com.zendalio.mypos.helper.DeliveryReportController;
import com.zendalio.mypos.helper.PdfController;
import com.zendalio.mypos.helper.PdfReportWriter;
import com.zendalio.mypos.helper.ReceiptPrinter;
import com.zendalio.mypos.model.Customer;
import com.zendalio.mypos.model.DeliveryOrderHeader;
import com.zendalio.mypos.model.OrderHeader;
import com.zendalio.mypos.model.StateCheckBoxSpinner;
import com.zendalio.mypos.util.DateNumberUtil;
import com.zendalio.mypos.util.PrefsStore;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DeliveryOrderReports extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {
    private static final String TAG = DeliveryOrderReports.class.getSimpleName();


    //view binding
    private TextView billNoText, billDateText, customerNameText, grandTotalText, slNoText, amountText;
    private Button printButton, searchButton, fromDateButton, toDateButton, clearButton, detailListButton;
    private TableLayout reportTable;
    private Spinner billTypeSpinner;
    private AutoCompleteTextView customerInput;

    //state object
    private double grandTotal = 0;
    /**
     * The customer last picked from the suggestions, or null. It is passed to searchBillHeaders
     * along with the dates.
     */
    private Customer selectedCustomer;
    private Calendar calendar;
    /**
     * Serial number of the last report row; showReport resets it to 0.
     */
    private int count;
    private boolean pickingFromDate, pickingToDate;
    /**
     * fromDate and toDate keep the values of the last search. selectedFromDate keeps the last
     * picked from-date text and is emptied by clear.
     */
    private String selectedFromDate, fromDate, toDate;

    //adapter
    private CheckBoxSpinnerAdapter billTypeAdapter;
    private CustomerAdapter customerAdapter;

    //data
    private List<Customer> customers;

    //Services
    private List<DeliveryOrderHeader> billHeaders;
    private ReceiptPrinter receiptPrinter;
    private PdfController pdfController;
    private DeliveryReportController reportService;
    private PrefsStore prefsStore;
    private DeliveryOrderExcelWriter recordsExporter;


    /**
     * Adds one header as a table row and adds its amount to grandTotal. When the header has any
     * non-zero discount, the amount is the discounted total; otherwise it is the plain total. For
     * example, with a discount of 50 the row uses getGrandTotalDisc, say 450, instead of
     * getGrandTotal.
     */
    private void addReportRow(DeliveryOrderHeader header){
        count++;
        TableRow.LayoutParams params = new TableRow.LayoutParams();
        params.setMargins(1, 1, 1 ,1);
        params.weight = 1.0f;


        TableRow row = new TableRow(this);
        row.setBackgroundResource(android.R.drawable.edit_text);



        // The cell fields are rebuilt for each row and end up holding the last row's views;
        // grandTotalText is bound in bindViews and is not among them.
        amountText = new TextView(this);
        billDateText = new TextView(this);
        billNoText = new TextView(this);
        customerNameText = new TextView(this);

        slNoText = new TextView(this);


        styleTextView(billNoText);
        styleTextView(billDateText);
        styleTextView(customerNameText);
        styleTextView(slNoText);
        styleTextView(amountText);


        // count is incremented before this line, so serial numbers start at 1 after showReport
        // resets it.
        slNoText.setText(""+count);
        billNoText.setText(""+header.getBillNo());
        customerNameText.setText(header.getCustomerName());
        billDateText.setText(header.getBillDate());

        double orderTotal = 0;

        if (header.getDiscountAmount() != 0){
            orderTotal += header.getGrandTotalDisc();
        } else {
            orderTotal += header.getGrandTotal();
        }

        grandTotal += orderTotal;
        amountText.setText(""+ DateNumberUtil.roundTwoDecimals(orderTotal));


        // The column order here must match addHeaderRow: serial number, bill number, date,
        // customer, amount.
        row.addView(slNoText, params);
        row.addView(billNoText, params);
        row.addView(billDateText, params);
        row.addView(customerNameText, params);
        row.addView(amountText, params);
        reportTable.addView(row, new TableLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    }


    /**
     * The button labels, the customer text, selectedFromDate and selectedCustomer are reset.
     */
    private void clear(){
        Log.d(TAG, "clear: btnclear clicked");
        // search treats these placeholder labels as no date, so after clear a search stops with
        // the date prompt until a date is picked. The table and the grand total stay as they are.
        fromDateButton.setText("From Date");
        toDateButton.setText("To Date");
        selectedFromDate = "";
        selectedCustomer = null;
        customerInput.setText("");
    }




    //Functions
    private void initState(){
        // reportService is created here, so this must run before loadAllOrders and before any
        // search click is handled.
        reportService = new DeliveryReportController(this);
        receiptPrinter = new ReceiptPrinter(this, this);
        pdfController = new PdfController();
        count = 0;
        calendar = Calendar.getInstance();
        pickingFromDate = false;
        pickingToDate = false;
        selectedFromDate = "";
        fromDate = "";
        toDate = "";
        prefsStore = new PrefsStore(this);
        recordsExporter = new DeliveryOrderExcelWriter();
    }


    private void loadAllOrders(){
        // Nothing is drawn here; the table shows rows only when showReport is given a list.
        reportService.loadTodaysHeaders();
    }


    private void setupListeners(){

        RxView.clicks(printButton).subscribe(v -> {
            printReport();
        });

        // The shared picker gives no sign of which button opened it, so each date button records
        // itself as the target first.
        RxView.clicks(fromDateButton).subscribe(v -> {
            pickingFromDate = true;
            pickingToDate = false;
            showDatePicker();
        });

        RxView.clicks(toDateButton).subscribe(v -> {
            pickingToDate = true;
            pickingFromDate = false;
            showDatePicker();
        });

        RxView.clicks(searchButton).subscribe(v -> {
            search();
        });


        RxView.clicks(clearButton).subscribe(v -> {
            clear();
        });


        RxView.clicks(detailListButton).subscribe(v -> {
            printDetailList();
        });

    }



    /**
     * Adds the column title row. Both onCreate and showReport call it; showReport calls it after
     * clearing the table.
     */
    private void addHeaderRow(){
        TableRow.LayoutParams params = new TableRow.LayoutParams();
        params.setMargins(1, 1, 1 ,1);
        params.weight = 1.0f;


        TableRow row = new TableRow(this);
        row.setBackgroundResource(android.R.drawable.edit_text);



        amountText = new TextView(this);
        billDateText = new TextView(this);
        billNoText = new TextView(this);
        customerNameText = new TextView(this);

        slNoText = new TextView(this);


        styleTextView(billNoText);
        styleTextView(billDateText);
        styleTextView(customerNameText);
        styleTextView(slNoText);
        styleTextView(amountText);


        slNoText.setText("Sl No:");
        billNoText.setText("Bill No:");
        customerNameText.setText("Customer");
        billDateText.setText("Bill Date");
        amountText.setText("Amt");


        row.addView(slNoText, params);
        row.addView(billNoText, params);
        row.addView(billDateText, params);
        row.addView(customerNameText, params);
        row.addView(amountText, params);
        reportTable.addView(row, new TableLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    }


    private void setupCustomerInput(){
        // All saved customers are loaded once, in onCreate, and the adapter filters them as the
        // user types.
        customers = Customer.listAll(Customer.class);
        customerAdapter = new CustomerAdapter(this, R.layout.customer_list, customers);
        // Suggestions appear after one typed character. selectedCustomer changes only when a
        // suggestion is picked. Typing alone keeps the previous choice, or null if none was
        // picked; an empty field clears it at search.
        customerInput.setThreshold(1);
        customerInput.setAdapter(customerAdapter);
        customerInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
                selectedCustomer = (Customer) parent.getAdapter().getItem(position);
                Log.d(TAG, "onItemClick: cusotmer: " + selectedCustomer.getCustomerName());
            }
        });
    }


    private void search(){
        // The range comes from the button labels, and the placeholders become empty strings. For
        // example, after picking only a from-date, toDate is empty and fromDate comes from
        // selectedFromDate. After clear, both are empty and the search stops with the prompt.
        fromDate = fromDateButton.getText().toString();
        toDate = toDateButton.getText().toString();
        if (fromDate.equals("From Date")){
            fromDate = "";
        }
        if (toDate.equals("To Date")){
            toDate = "";
        }

        // With no to-date, the last picked from-date is used.
        if (toDate.equals("")){
            fromDate = selectedFromDate;
        }

        if (fromDate.equals("")){
            Toast.makeText(this, "Please set the date for search", Toast.LENGTH_SHORT).show();
            return;
        }

        // selectedCustomer is null when no suggestion has been picked or the customer text is empty.
        if (customerInput.getText().toString().trim().isEmpty()){
            selectedCustomer = null;
        }
        // Nothing is drawn here. searchBillHeaders gets the range and the customer, which is null
        // when none is chosen.
        reportService.searchBillHeaders(fromDate, toDate, selectedCustomer);
    }



    private void bindViews(){
        reportTable = findViewById(R.id.tlSalesReport);
        grandTotalText = findViewById(R.id.tvGrandTotalSaleRt);
        printButton = findViewById(R.id.btnPrintSalesRt);
        clearButton = findViewById(R.id.btnDateClear);
        searchButton = findViewById(R.id.btnDateSearch);
        fromDateButton = findViewById(R.id.btnFromDateReport);
        toDateButton = findViewById(R.id.btnToDateReport);
        billTypeSpinner = findViewById(R.id.spBillTypeReport);
        customerInput = findViewById(R.id.actTvCustomerName);
        detailListButton = findViewById(R.id.btnPrintDetailListSalesRt);
    }


    private void setupBillTypeSpinner(){
        // The first title is a prompt, not a bill type, and all four entries start unselected.
        String billTypes[] = {"Select Bill Type", "POS", "Estimate", "Invoice"};
        ArrayList<StateCheckBoxSpinner> billTypeList = new ArrayList<>();
        for (int i=0;i<billTypes.length;i++){
            StateCheckBoxSpinner stateObj = new StateCheckBoxSpinner();
            stateObj.setTitle(billTypes[i]);
            stateObj.setSelected(false);
            billTypeList.add(stateObj);
        }

        billTypeAdapter = new CheckBoxSpinnerAdapter(this, 0, billTypeList);
        billTypeSpinner.setAdapter(billTypeAdapter);
    }


    private void printDetailList(){

    }


    private void printReport(){

    }



    /**
     * Sets the size in pixels from the textsize dimension and the color to gray. Unlike the bill
     * details screen, the text is not italic.
     */
    public void styleTextView(TextView view){
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.textsize));
        view.setTextColor(getResources().getColor(R.color.gray));
    }



    //--------Bill search related code ---------------------//
    public void showReport(List<DeliveryOrderHeader> billHeaders) {
        // This also removes the column header row added in onCreate, so it is added again before
        // the report rows.
        reportTable.removeAllViews();
        addHeaderRow();
        // The counters restart so that serial numbers begin at 1 and the total covers only this
        // list. An empty list leaves just the title row and a grand total computed from 0.
        count = 0;
        grandTotal = 0;

        // Kept for the PDF and Excel drawer items, so they export the list that was last shown.
        this.billHeaders = billHeaders;

        OrderHeader orderHeader = new OrderHeader();
        for (DeliveryOrderHeader bill : billHeaders){
            addReportRow(bill);
        }

        grandTotalText.setText("Grand Total(Rs): " + DateNumberUtil.roundTwoDecimals(grandTotal));
    }




    //------------------------------** NAVISATION CODE **---------------------------------//
    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        // Both export items check storage permission first. When it is missing,
        // checkStoragePermission asks for it and returns false, so nothing is written on this tap.
        if (id == R.id.deliveryOrderReportPdf) {

            try {
                boolean isStoragePermissionVerified = checkStoragePermission();
                if (isStoragePermissionVerified) {
                    String file = PdfReportWriter.generateDeliveryOrderReport(billHeaders);
                    DateNumberUtil.openPdf(this, file);
                    Toast.makeText(this, "Delivery Order Report PDF is created", Toast.LENGTH_SHORT).show();

                } else {
                    Log.d(TAG, "onNavigationItemSelected: storage permission is not granted");
                }
            }catch (Exception e){
                // Failures are logged and shown to the user. The drawer still closes below.
                Log.d(TAG, "onNavigationItemSelected: Exception: "+e );
                Toast.makeText(this, "Could not create the Delivery Order Report PDF", Toast.LENGTH_SHORT).show();
            }

        } else if (id == R.id.deliveryOrderBillRecordsPdf){
            try {

                boolean isStoragePermissionVerified = checkStoragePermission();
                if (isStoragePermissionVerified) {

                    // The writer returns a path, which is wrapped in a File so it can be opened.
                    File file = new File(recordsExporter.generateExcelReport(billHeaders));
                    DateNumberUtil.openExcel(this, file);
                } else {
                    Log.d(TAG, "onNavigationItemSelected: storage permission is not granted");
                }
            }catch (Exception e){
                Log.d(TAG, "onNavigationItemSelected: Exception: "+e );
                Toast.makeText(this, "Could not create the Delivery Order Excel report", Toast.LENGTH_SHORT).show();
            }
        }

        // Reached for every item, including failures and unhandled ids, so the drawer closes and
        // the selection is reported as handled by returning true.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // An open drawer takes the back press first; back leaves the screen only when the drawer
        // is closed.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.activity_delivery_order_report_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);


        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        // The toggle listens to the drawer so the toolbar icon follows its state, and syncState
        // matches the icon to the drawer's current state.
        drawer.setDrawerListener(toggle);
        toggle.syncState();
        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        //bind the views
        bindViews();

        //setup the listeners
        setupListeners();


        //init state set state and basic service
        initState();


        //setup billty type spinner
        setupBillTypeSpinner();

        //set up customer input
        setupCustomerInput();

        // Gives the table its headings before any report has been drawn.
        addHeaderRow();

        // Must come after initState, which creates reportService.
        loadAllOrders();
    }




    //---------------------------------------- This code is to add a menu to the activity bar-------------//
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

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_logout) {
            // Logout and refresh are consumed here with no further action; other items go to the
            // superclass.
            return true;
        }

        if (id == R.id.action_refresh) {

            return true;
        }

        return super.onOptionsItemSelected(item);
    }



    public boolean checkStoragePermission() {
        // Below API 23, storage permission is granted at install, so only newer versions check at
        // run time. The request uses code 1, and this method does not wait for the answer.
        if (Build.VERSION.SDK_INT >= 23) {
            if (getApplicationContext().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                Log.v(TAG,"Permission is granted");
                return true;
            } else {

                Log.v(TAG,"Permission is revoked");
                ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                return false;
            }
        }
        else { //permission is automatically granted on sdk<23 upon installation
            Log.v(TAG,"Permission is granted");
            return true;
        }
    }



    //---------------------------------date picker---------------------------------------//

    @Override
    protected Dialog onCreateDialog(int id) {
        // Dialog 999 starts at today's date and is reused by showDialog after its first creation;
        // other ids return null.
        if (id == 999) {
            Calendar cal = Calendar.getInstance();
            int thisYear = cal.get(Calendar.YEAR); // current year
            Log.d(TAG, "# thisYear : " + thisYear);
            int thisMonth = cal.get(Calendar.MONTH); // current month
            Log.d(TAG, "@ thisMonth : " + thisMonth);
            int thisDay = cal.get(Calendar.DAY_OF_MONTH);// current Day

            // create the datePickerDialog object
            DatePickerDialog datePicker = new DatePickerDialog(
                    this, dateSetListener, thisYear, thisMonth, thisDay);


            return datePicker;
        }
        return null;
    }


    private DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int month,  // month index  needs to be increased by 1
                              int day) {

            // Shifts the 0-based picker month to the range 1 to 12 before formatting.
            setPickedDate(year, month+1,  day);

        }



    };


    public void setPickedDate(int year, int month, int day){
        // Each date button clears the other flag, so one pick fills only the button last opened.
        if (pickingFromDate){
            //set the from date
            String mName = DateNumberUtil.monthAbbreviation(month);
            fromDateButton.setText(mName + " " + day + ", " + year);
            pickingFromDate = false;
            // The from-date is also kept apart from its label, because search reads it when the
            // to-date is empty.
            selectedFromDate = mName + " " + day + ", " + year;
        }

        if (pickingToDate){
            String mName = DateNumberUtil.monthAbbreviation(month);
            toDateButton.setText(mName + " " + day + ", " + year);
            pickingToDate = false;

        }
    }



    public void showDatePicker(){
        showDialog(999);
        Toast.makeText(getApplicationContext(), "ca", Toast.LENGTH_SHORT)
                .show();
    }


}
