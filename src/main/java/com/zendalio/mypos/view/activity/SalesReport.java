/*
 * Shows sales orders in a table with a grand total and prints them. onCreate binds the views,
 * wires the click listeners, creates the controller and printer, and adds a fixed header row. It
 * then calls loadTodayBillHeaders. showOrderHeaders rebuilds the table body from a list and keeps
 * that list for the print button, which hands it to ReceiptPrinter. A search sends the from/to
 * date text and two sale-type flags to the controller. Dates come from a managed DatePickerDialog,
 * and a second dialog decides whether the picked day fills the from or the to field.
 */
package com.zendalio.mypos.view.activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.RadioButton;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.jakewharton.rxbinding2.view.RxView;
import com.zendalio.mypos.R;
import com.zendalio.mypos.helper.OrderHeaderController;
import com.zendalio.mypos.helper.ReceiptPrinter;
import com.zendalio.mypos.model.OrderHeader;
import com.zendalio.mypos.util.DateNumberUtil;

import java.util.Calendar;
import java.util.List;

public class SalesReport extends AppCompatActivity {

    // base view
    private TextView fromDateText,
            toDateText;
    private Button setDateButton,
            dateSearchButton,
            printButton,
            clearDateButton;
    private RadioButton posSalesRadio,
            estimateSalesRadio;
    /**
     * Row 0 is the header from addTableHeader, and rows from index 1 on are the current orders.
     * showOrderHeaders replaces those order rows on each call.
     */
    private TableLayout reportTable;
    private TextView grandTotalText,
            amountHeader, billDateHeader, billNoHeader, customerHeader, slNoHeader;


    // variables
    private List<OrderHeader> salesOrders;
    private static final String TAG = SalesReport.class.getSimpleName();
    /**
     * Serial number for body rows; showOrderHeaders resets it to 0 and increments before each row,
     * so numbering starts at 1.
     */
    private int count;
    /**
     * grandTotal sums the unrounded per-order amounts; it is rounded only when written to
     * grandTotalText.
     */
    private double subtotal = 0,
            grandTotal = 0;
    /**
     * Sent unchanged to searchBillHeaders and toggled by the radio listeners in setListeners.
     */
    private boolean posFilterOn,
            estimateFilterOn;

    // helper classes
    private OrderHeaderController presenter;
    private ReceiptPrinter receiptPrinter;

    // date range
    private Calendar calendar;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle("Sales Report");
        setContentView(R.layout.sales_report);

        // bindViews must come first, because the listeners, the header row and every table rebuild
        // use the views it looks up.
        bindViews();
        setListeners();
        initPresenters();

        // The header must sit at index 0 before any orders are shown, since showOrderHeaders
        // deletes from index 1 onward.
        addTableHeader();
        loadSales();
    }

    private void initPresenters() {
        presenter = new OrderHeaderController(this);
        receiptPrinter = new ReceiptPrinter(this, this);
        count = 0;

        calendar = Calendar.getInstance();
    }

    private void setListeners() {
        RxView.clicks(printButton).subscribe(aVoid -> onSearchResult());
        RxView.clicks(setDateButton).subscribe(aVoid -> showDatePicker());
        RxView.clicks(dateSearchButton).subscribe(aVoid -> onSearchClick());
        RxView.clicks(clearDateButton).subscribe(aVoid -> clear());
        // A checked RadioButton cannot be unchecked by tapping, so the flag tracks repeat taps. On
        // the first tap the radio becomes checked and posFilterOn goes false to true. On the next
        // tap it is still checked with the flag true, so the flag goes false and code unchecks it.
        // The else binds to the inner if.
        RxView.clicks(posSalesRadio).subscribe(aVoid -> {
            if (posSalesRadio.isChecked())
                if (!posFilterOn)
                        posFilterOn = true;
                else {
                    posFilterOn = false;
                    posSalesRadio.setChecked(false);
                }
        });
        // Same two-tap toggle as the POS radio, applied to estimateFilterOn.
        RxView.clicks(estimateSalesRadio).subscribe(aVoid -> {
            if (estimateSalesRadio.isChecked()) {
                if (!estimateFilterOn)
                    estimateFilterOn = true;
                else {
                    estimateFilterOn = false;
                    estimateSalesRadio.setChecked(false);
                }
            }
        });
    }

    /**
     * Empties only the two date fields; filter flags, table rows and total stay as they are.
     */
    private void clear() {
        Log.d(TAG, "clear: btnclear clicked");
        fromDateText.setText("");
        toDateText.setText("");
    }

    /**
     * getDimension already returns pixels scaled for the display, so the size is applied as
     * COMPLEX_UNIT_PX to avoid scaling twice.
     */
    public void styleTextView(TextView textView) {
        textView.setTypeface(null, Typeface.ITALIC);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.textsize));
        textView.setTextColor(getResources().getColor(R.color.gray));
    }

    private void addTableHeader() {
        // One weighted params object is shared by all five cells, so the columns share spare row
        // width equally.
        TableRow.LayoutParams layoutParams = new TableRow.LayoutParams();
        layoutParams.setMargins(1, 1, 1, 1);
        layoutParams.weight = 1;

        TableRow tableRow = new TableRow(this);
        tableRow.setBackgroundResource(android.R.drawable.edit_text);

        amountHeader = new TextView(this);
        billDateHeader = new TextView(this);
        billNoHeader = new TextView(this);
        customerHeader = new TextView(this);
        slNoHeader = new TextView(this);

        styleTextView(billNoHeader);
        styleTextView(billDateHeader);
        styleTextView(customerHeader);
        styleTextView(slNoHeader);
        styleTextView(amountHeader);


        slNoHeader.setText("Sl No:");
        billNoHeader.setText("Bill No:");
        customerHeader.setText("Customer");
        billDateHeader.setText("Bill Date");
        amountHeader.setText("Amt");

        // Column order must match the cells array in showOrderHeaders: serial, bill number, date,
        // customer, amount.
        tableRow.addView(slNoHeader, layoutParams);
        tableRow.addView(billNoHeader, layoutParams);
        tableRow.addView(billDateHeader, layoutParams);
        tableRow.addView(customerHeader, layoutParams);
        tableRow.addView(amountHeader, layoutParams);

        reportTable.addView(tableRow, new TableLayout.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
    }

    // on search btn click event
    private void onSearchClick() {

        String fromDate = fromDateText.getText().toString();
        String toDate = toDateText.getText().toString();

        boolean isToDateUsed = false;

        // Only the from-date is required. An empty to-date goes through as an empty string, and
        // isToDateUsed is sent as false either way.
        if (fromDate.equals(""))
            Toast.makeText(this, "Please set the date for search",Toast.LENGTH_SHORT).show();
        else {
            presenter.searchBillHeaders(fromDate, toDate, posFilterOn, estimateFilterOn, isToDateUsed);
        }
    }

    private void loadSales() {
        presenter.loadTodayBillHeaders();
    }

    /**
     * Shows the given sales under the header row and updates the grand total.
     */
    public void showOrderHeaders(List<OrderHeader> orders) {
        // Stored so the print button sends exactly the orders now on screen.
        salesOrders = orders;
        // Deletes every row after the header, relying on the header already being at index 0.
        reportTable.removeViews(1, reportTable.getChildCount() - 1);
        // Reset so serials restart at 1 and the total covers only this list; an empty list leaves
        // just the header and a total of 0.
        count = 0;
        grandTotal = 0;
        for (OrderHeader order : orders) {
            count++;
            TableRow.LayoutParams layoutParams = new TableRow.LayoutParams();
            layoutParams.setMargins(1, 1, 1, 1);
            layoutParams.weight = 1;

            TableRow tableRow = new TableRow(this);
            tableRow.setBackgroundResource(android.R.drawable.edit_text);

            // A discount amount of exactly 0 selects the plain grand total, and any other value
            // selects the discounted total. For example, discount 0 with grand total 250 adds and
            // shows 250.
            double amount = order.getDiscountAmount() == 0 ? order.getGrandTotal() : order.getGrandTotalDisc();
            grandTotal += amount;
            String[] cells = {count + "", order.getBillNo(), order.getBillDate(), order.getCustomerName(),
                    DateNumberUtil.roundTwoDecimals(amount) + ""};
            for (String cell : cells) {
                TextView cellView = new TextView(this);
                styleTextView(cellView);
                cellView.setText(cell);
                tableRow.addView(cellView, layoutParams);
            }
            reportTable.addView(tableRow, new TableLayout.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
        }
        grandTotalText.setText("Grand Total(Rs): " + DateNumberUtil.roundTwoDecimals(grandTotal));
    }

    private void bindViews() {
        reportTable = findViewById(R.id.tlSalesReport);
        grandTotalText = findViewById(R.id.tvGrandTotalSaleRt);
        printButton = findViewById(R.id.btnPrintSalesRt);
        setDateButton = findViewById(R.id.btnSetDate);
        clearDateButton = findViewById(R.id.btnDateClear);
        fromDateText = findViewById(R.id.tvFromDate);
        toDateText = findViewById(R.id.tvToDate);
        dateSearchButton = findViewById(R.id.btnDateSearch);
        posSalesRadio = findViewById(R.id.rBtnPOSSalesReport);
        estimateSalesRadio = findViewById(R.id.rBtnEstimateSalesReport);
    }

    /**
     * The button is disabled during the print call and re-enabled here only when printSalesReport
     * returns false. On true it stays off, and setPrintEnabled is public so it can be switched
     * back on from outside.
     */
    private void onSearchResult() {
        if (!salesOrders.isEmpty()) {

            setPrintEnabled(false);
            if (!receiptPrinter.printSalesReport(salesOrders))
                setPrintEnabled(true);

        } else
            Toast.makeText(this, "No result found", Toast.LENGTH_SHORT).show();
    }

    public void setPrintEnabled(boolean enabled) {
        printButton.setEnabled(enabled);
    }

    private DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
            // DatePicker months run 0-11, so the month is shifted to 1-12 before formatting;
            // January arrives as 0 and is passed on as 1.
            showChangeDateDialog(year, (month+1), dayOfMonth);
        }
    };

    /**
     * Writes the picked day as month abbreviation, day, comma and year. If neither radio is
     * checked when Done is tapped, neither field changes. Cancel only closes the dialog.
     */
    public void showChangeDateDialog(final int year, final int month, final int day) {
        /***
         * To change the FROM|TO date
         */
        final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.custom_dialog_change_date, null);
        dialogBuilder.setView(dialogView);

        final RadioButton fromRadio = (RadioButton) dialogView.findViewById(R.id.rBtnChangeFromDate);
        final RadioButton toRadio = (RadioButton) dialogView.findViewById(R.id.rBtnChangeToDate);

        dialogBuilder.setTitle("Select the edit option");
        dialogBuilder.setPositiveButton("Done", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                if (fromRadio.isChecked())
                    fromDateText.setText(DateNumberUtil.monthAbbreviation(month) + " " + day + ", " + year);
                else if (toRadio.isChecked())
                    toDateText.setText(DateNumberUtil.monthAbbreviation(month) + " " + day + ", " + year);
            }
        });
        dialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        AlertDialog dialog = dialogBuilder.create();
        dialog.show();
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // Managed dialogs are built once per activity instance and then reused. This code
        // therefore runs only on the first showDialog(999), and the picker starts on today's date
        // just then.
        if (id == 999) {
            // get the current year, month and day
            Calendar calendar = Calendar.getInstance();
            int thisYear = calendar.get(Calendar.YEAR);
            int thisMonth = calendar.get(Calendar.MONTH);
            int  thisDay = calendar.get(Calendar.DAY_OF_MONTH);

            Log.d(TAG, "# thisYear : " + thisYear);
            Log.d(TAG, "@ thisMonth : " + thisMonth);
            // open the date picker dialog
            // Create a new instance of DatePickerDialog and return it
            return new DatePickerDialog(this, dateSetListener, thisYear, thisMonth, thisDay);
        }
        // Any other id gets no dialog.
        return null;
    }

    public void showDatePicker() {
        showDialog(999);
        Toast.makeText(getApplicationContext(), "ca", Toast.LENGTH_SHORT).show();
    }
}
