/*
 * Android screen that searches recorded customer credit payments by date and customer, shows them
 * in a table with a total, and can print them. onCreate binds the views, creates the search
 * controller and receipt printer, wires the customer autocomplete and the button clicks, and draws
 * the column header. The date buttons' captions double as the chosen dates: a picker writes a
 * formatted date into whichever button opened it, and search reads the captions back, treating the
 * untouched placeholder captions as "no date". The public showCreditPayments redraws the table
 * from a result list and keeps that list so the print button can send it to the printer.
 */
package com.zendalio.mypos.view.activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.jakewharton.rxbinding2.view.RxView;
import com.zendalio.mypos.R;
import com.zendalio.mypos.adapter.CustomerAdapter;
import com.zendalio.mypos.helper.CustomerCreditPaymentController;
import com.zendalio.mypos.helper.ReceiptPrinter;
import com.zendalio.mypos.model.Customer;
import com.zendalio.mypos.model.CustomerCreditPayed;
import com.zendalio.mypos.util.DateNumberUtil;

import java.util.Calendar;
import java.util.List;

/**
 * Holds the search criteria between clicks in its fields, so the date flags, the picked from-date
 * and the selected customer must stay in step with the button captions and the customer field.
 */
public class CustomerCreditPayments extends AppCompatActivity {

    private Button fromDateButton;
    private Button toDateButton;
    private Button clearButton;
    private Button searchButton;
    private Button printButton;
    private AutoCompleteTextView customerNameInput;
    private Spinner billTypeSpinner;
    private TableLayout paymentTable;
    /**
     * These five cell fields are overwritten each time a header or data row is built, so they only
     * ever refer to the cells of the most recently added row.
     */
    private TextView slNoView;
    private TextView billNoView;
    private TextView dateView;
    private TextView amountView;
    private TextView customerView;
    private TextView totalAmountView;
    private CustomerCreditPaymentController creditPaymentSearcher;
    private String fromDate,toDate;
    /**
     * Exactly one of these is set by a date-button click before the picker opens, telling
     * onDateSet2 which caption to write; both are false again after a date is set.
     */
    private boolean selectingFromDate,selectingToDate;
    /**
     * Copy of the last from-date caption written by the picker, used by search when no to-date is
     * chosen; null until a from-date is picked and again after clear.
     */
    private String selectedFromDate;
    /**
     * Running serial number for data rows; addPayedRow increments it before use, so it must be
     * reset to 0 whenever the table is redrawn for rows to start at 1.
     */
    private int count;
    private List<Customer> customers;
    private CustomerAdapter customerAdapter;
    private Customer selectedCustomer;
    /**
     * Result list last passed to showCreditPayments; printReport sends this list, so printing uses
     * the last shown results, not the current search fields.
     */
    private List<CustomerCreditPayed> payedList;
    private ReceiptPrinter creditPaymentPrinter;

    /**
     * Appends one data row with cells in the same order as addHeaderRow: serial, received date,
     * bill number, customer, amount. Since count is incremented first, the first row after a reset
     * shows 1.
     */
    private void addPayedRow(final CustomerCreditPayed payed){
        count++;
        TableRow.LayoutParams params = new TableRow.LayoutParams();
        params.setMargins(1, 1, 1, 1);
        params.weight = 1;
        TableRow row= new TableRow(this);
        row.setBackgroundResource(android.R.drawable.edit_text);
        dateView = new TextView(this);
        amountView = new TextView(this);
        billNoView = new TextView(this);
        customerView = new TextView(this);
        slNoView = new TextView(this);

        styleTextView(billNoView);
        styleTextView(dateView);
        styleTextView(customerView);
        styleTextView(slNoView);
        styleTextView(amountView);

        slNoView.setText(""+count);
        billNoView.setText(""+payed.getBillNo());
        customerView.setText(payed.getCustomerName());
        dateView.setText(payed.getReceivedDate());
        // Only the displayed amount is rounded to two decimals; the total in showCreditPayments is
        // summed from the raw amounts.
        amountView.setText(""+DateNumberUtil.roundTwoDecimals(payed.getCreditAmountReceived()));


        row.addView(slNoView, params);
        row.addView(dateView, params);
        row.addView(billNoView, params);
        row.addView(customerView, params);
        row.addView(amountView, params);

        TableLayout.LayoutParams tableParams = new TableLayout.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT);
        // Each row is added at the end of the table, so rows appear in the order the caller
        // supplies them.
        paymentTable.addView(row, tableParams);
    }

    /**
     * Restores the placeholder captions that search() reads as "no date" and drops the chosen
     * customer and the last picked from-date.
     */
    private void clear(){
        Log.d("CustomerCreditPayments", "clear: btnclear clicked");
        fromDateButton.setText("From Date");
        toDateButton.setText("To Date");
        selectedFromDate = null;
        selectedCustomer = null;
        customerNameInput.setText("");
    }

    private void initObjects(){
        // The controller is given this activity, so it is created after bindViews and before any
        // search click can reach it.
        creditPaymentSearcher = new CustomerCreditPaymentController(this);
        selectedCustomer = null;
        count = 0;
        creditPaymentPrinter = new ReceiptPrinter(this,this);
    }

    /**
     * Every click is handled through an RxView click stream; the date buttons set their flag
     * before opening the shared date dialog, because the single listener has no other way to know
     * which button asked.
     */
    private void setupListeners(){
        RxView.clicks(printButton).subscribe(click -> printReport());
        RxView.clicks(fromDateButton).subscribe(click ->{
            selectingFromDate = true;
            selectingToDate = false;
            showDatePicker();
        });
        RxView.clicks(toDateButton).subscribe(click ->{
            selectingToDate = true;
            selectingFromDate = false;
            showDatePicker();
        });
        RxView.clicks(searchButton).subscribe(click -> search());
        RxView.clicks(clearButton).subscribe(click->clear());
    }

    /**
     * Builds the caption row with the same column order and styling as addPayedRow; it is drawn in
     * onCreate and again at the top of every redraw in showCreditPayments.
     */
    private void addHeaderRow(){
        TableRow.LayoutParams params = new TableRow.LayoutParams();
        params.setMargins(1, 1, 1, 1);
        params.weight = 1;
        TableRow row= new TableRow(this);
        row.setBackgroundResource(android.R.drawable.edit_text);
        dateView = new TextView(this);
        amountView = new TextView(this);
        billNoView = new TextView(this);
        customerView = new TextView(this);
        slNoView = new TextView(this);

        styleTextView(billNoView);
        styleTextView(dateView);
        styleTextView(customerView);
        styleTextView(slNoView);
        styleTextView(amountView);



        slNoView.setText("Sl No:");
        dateView.setText("Payed Date");
        billNoView.setText("Bill No:");
        customerView.setText("Customer");
        amountView.setText("Amt");


        row.addView(slNoView, params);
        row.addView(dateView, params);
        row.addView(billNoView, params);
        row.addView(customerView, params);
        row.addView(amountView, params);



        TableLayout.LayoutParams tableParams = new TableLayout.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT);
        paymentTable.addView(row, tableParams);
    }

    private void setupCustomerSearch(){
        // All customers are read once when the screen opens; customers added later are not offered
        // until the screen is recreated.
        customers = Customer.listAll(Customer.class);
        customerAdapter = new CustomerAdapter(this,R.layout.customer_list, customers);
        // A threshold of 1 makes suggestions appear after the first typed character.
        customerNameInput.setThreshold(1);
        customerNameInput.setAdapter(customerAdapter);
        customerNameInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // selectedCustomer is set only by choosing a suggestion; typing a name that
                // matches a customer without picking it leaves the previous choice in place.
                selectedCustomer = (Customer)parent.getAdapter().getItem(position);
                Log.d("CustomerCreditPayments", "onItemClick: cusotmer: "+selectedCustomer.getCustomerName());

            }
        });
    }

    /**
     * Turns the captions into query dates and checks the inputs before calling the controller.
     * With only a from-date picked, toDate becomes "" and fromDate comes from selectedFromDate;
     * with both picked, the two captions are used as shown; with only a to-date picked, fromDate
     * is "" and the date message is shown. The customer is checked only after a from-date is
     * present, so a missing date is reported first.
     */
    private void search(){
        fromDate = fromDateButton.getText().toString();
        toDate = toDateButton.getText().toString();
        if(fromDate.equals("From Date")) fromDate = "";
        if(toDate.equals("To Date")) toDate = "";

        // without a to-date, the last picked from-date is used
        if(toDate.equals("")) {
            fromDate = selectedFromDate;
        }
        String msg = "Please set the date for search";
        // fromDate is null here when no from-date has been picked since the screen opened or
        // the last clear. An empty customer field drops the chosen customer.
        if(customerNameInput.getText().toString().equals("")) selectedCustomer = null;
        if(fromDate == null || fromDate.equals("")){
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        }
        else if(selectedCustomer != null){
            // The dates are passed as the formatted caption text, for example a month
            // abbreviation, day and year, and toDate may be "".
            creditPaymentSearcher.searchCreditPayments(fromDate,toDate,selectedCustomer);
        }
        else{
            Toast.makeText(this, "Please select a customer!", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Printing needs at least one shown result; a null list (before any search) and an empty list
     * both give the same message.
     */
    private void printReport(){
        if(payedList != null && !payedList.isEmpty()){
            // The button is disabled before printing and re-enabled here only when
            // printCreditPayments returns false; on a true return it stays disabled until
            // setPrintEnabled(true) is called again.
            setPrintEnabled(false);
            if(!creditPaymentPrinter.printCreditPayments(payedList)){
                setPrintEnabled(true);
            }
        }
        else {
            Toast.makeText(this,"No result found",Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Must run first in onCreate, because every later setup step dereferences these view fields.
     */
    private void bindViews(){
        fromDateButton = (Button)findViewById(R.id.btnFromDateCustomerCreditPay);
        toDateButton = (Button)findViewById(R.id.btnToDateCustomerCreditPay);
        clearButton = (Button)findViewById(R.id.btnDateClearCustomerCreditPay);
        searchButton = (Button)findViewById(R.id.btnDateSearchCustomerCreditPay);
        customerNameInput = (AutoCompleteTextView)findViewById(R.id.actTvCustomerNameCustomerCreditPay);
        billTypeSpinner = (Spinner)findViewById(R.id.spBillTypeCustomerCreditPay);
        paymentTable = (TableLayout)findViewById(R.id.tlCustomerPaymentDt);
        totalAmountView = (TextView) findViewById(R.id.tvTotalAmtCustomerCreditPay);
        printButton = (Button)findViewById(R.id.btnPrintCustomerCreditPay);
    }

    /**
     * Clears every row, including the header, resets the serial counter and re-adds the header
     * before the data rows, so a new result set never mixes with the old one. An empty list leaves
     * just the header and a total of 0.
     */
    public void showCreditPayments(List<CustomerCreditPayed> orderedCustomerCreditList){
        payedList = orderedCustomerCreditList;
        paymentTable.removeAllViews();
        count = 0;
        addHeaderRow();
        Log.d("CustomerCreditPayments", "handleResponseCustomerPayment: success");
        double total = 0;
        for(CustomerCreditPayed payed : payedList) {
            Log.d("CustomerCreditPayments", "handleResponseCustomerPayment: customer name: "+payed.getCustomerName());
            addPayedRow(payed);
            // The total is summed from the unrounded amounts and rounded to two decimals once
            // for display, as each row's amount is.
            total += payed.getCreditAmountReceived();
        }
        // For example, amounts 10.004 and 10.004 show as 10.0 each but the total is rounded from
        // 20.008.
        totalAmountView.setText(""+DateNumberUtil.roundTwoDecimals(total));
    }

    /**
     * Public so code outside this class, such as the printer it was given, can turn the print
     * button back on.
     */
    public void setPrintEnabled(boolean isEnabled){
        printButton.setEnabled(isEnabled);
    }



    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // The layout must be set before bindViews, since findViewById searches the content view.
        setContentView(R.layout.activity_customer_credit_pay_list);
        bindViews();
        initObjects();
        setupCustomerSearch();
        setupListeners();
        // The header is drawn at start-up so the empty table already shows its columns before any
        // search.
        addHeaderRow();
    }

    public void styleTextView(TextView tv){
        tv.setTypeface(null, Typeface.ITALIC);
        // getDimension returns a size already converted to pixels, so the pixel unit is used to
        // avoid scaling it a second time.
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.textsize));
        tv.setTextColor(getResources().getColor(R.color.gray));
    }

    //Date picker code starts from here
    private DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener(){

        @Override
        public void onDateSet(DatePicker view, int y, int m, int day) {
            // DatePicker months run 0 to 11, so 1 is added before passing it on; picking March
            // gives m = 2 here and 3 in onDateSet2.
            onDateSet2(y,m+1,day);
        }
    };

    /**
     * Takes a 1-based month and writes "abbreviation day, year" into the button whose flag is set,
     * then clears that flag. For a from-date the same text is also kept in selectedFromDate for
     * search. If neither flag is set nothing changes.
     */
    public void onDateSet2(int y, int m, int day) {
        if(selectingFromDate){
            String month = DateNumberUtil.monthAbbreviation(m);
            fromDateButton.setText(month+" "+day+", "+y);
            selectingFromDate = false;
            selectedFromDate = month+" "+day+", "+y;
        }
        if(selectingToDate){
            String month = DateNumberUtil.monthAbbreviation(m);
            toDateButton.setText(month+" "+day+", "+y);
            selectingToDate = false;
        }

    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // 999 is the only dialog id handled here and matches showDatePicker; any other id returns
        // null and gets no dialog.
        if(id==999){
            Calendar c = Calendar.getInstance();
            int thisYear = c.get(Calendar.YEAR);
            Log.d("CustomerCreditPayments", "# thisYear : "+thisYear);
            // Calendar.MONTH is 0-based, which is what DatePickerDialog expects, so it is passed
            // without adjustment and the picker opens on today.
            int thisMonth = c.get(Calendar.MONTH);
            Log.d("CustomerCreditPayments", "@ thisMonth : "+thisMonth);
            int thisDay = c.get(Calendar.DAY_OF_MONTH);
            return new DatePickerDialog(this, dateSetListener, thisYear, thisMonth, thisDay);
        }

        return null;
    }

    /**
     * showDialog uses the activity's managed dialogs, so onCreateDialog builds the picker on the
     * first call and later calls reuse that dialog.
     */
    public void showDatePicker(){ showDialog(999);}
}
