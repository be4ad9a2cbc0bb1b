/*
 * Displays one bill and lets the user print it. onCreate binds the views and buttons, reads the
 * order header from the intent and shows its fields, then creates the loader, printer and
 * preference helpers. It adds a heading row and asks the loader for the bill's items by bill
 * number. Each item handed to showBillDetails becomes a table row and adds to a running total;
 * that total minus the header discount fills the grand-total label. The receipt and PDF actions
 * print the stored header and item list, so they rely on the items having arrived first.
 */
package com.zendalio.mypos.view.activity;

import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.util.TypedValue;
import android.widget.Button;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.jakewharton.rxbinding.view.RxView;
import com.zendalio.mypos.R;
import com.zendalio.mypos.helper.BillDetailsController;
import com.zendalio.mypos.helper.InvoicePdfGenerator;
import com.zendalio.mypos.helper.InvoicePdfGenerator2;
import com.zendalio.mypos.helper.ReceiptPrinter;
import com.zendalio.mypos.model.OrderDetail;
import com.zendalio.mypos.model.OrderHeader;
import com.zendalio.mypos.util.DateNumberUtil;
import com.zendalio.mypos.util.PrefsStore;

import java.util.List;

/**
 * Shows one bill: header fields from the "OrderHeader" intent extra, a table of line items
 * delivered later through showBillDetails, and buttons for receipt printing and PDF invoices.
 */
public class BillDetails extends AppCompatActivity {

    private static final String TAG = BillDetails.class.getSimpleName();
    private TableLayout detailsTable;
    private TextView billIdView;
    private TextView billDateView;
    private TextView customerNameView;
    private TextView grandTotalView;

    /**
     * These point at the cells of the most recently built row only, because each row builder
     * replaces them.
     */
    private TextView slNoView;
    private TextView productNameView;
    private TextView rateView;
    private TextView qtyView;
    private TextView amountView;
    /**
     * Created in initHelpers. loadOrderDetails calls it, so initHelpers must run before that.
     */
    private BillDetailsController orderDetailLoader;
    private OrderHeader orderHeader;
    private Button printButton;
    private Button printA4Button;
    /**
     * Running sum of quantity times tax-inclusive rate over every row added. It is never reset, so
     * a second showBillDetails call adds on top of the first.
     */
    private double grandTotal = 0;
    private ReceiptPrinter epsonPrinter;
    private List<OrderDetail> orderDetails;
    private PrefsStore preferences;
    /**
     * Serial number of the last item row. Like grandTotal, it keeps counting across calls.
     */
    private int count = 0;

    /**
     * Rate is unit price plus per-unit tax amount, and amount is rate times quantity. Example:
     * price 100, tax 18 and quantity 2 give rate 118 and amount 236. With a header discount of 10,
     * the label reads 226 after this row.
     */
    private void addDetailRow(OrderDetail orderDetail) {
        count++;
        TableRow.LayoutParams lp = new TableRow.LayoutParams();
        lp.setMargins(1, 1, 1, 1);
        lp.weight=1f;

        TableRow tableRow = new TableRow(BillDetails.this);
        tableRow.setBackgroundResource(android.R.drawable.edit_text);

        slNoView = new TextView(BillDetails.this);
        productNameView = new TextView(BillDetails.this);
        rateView = new TextView(BillDetails.this);
        qtyView = new TextView(BillDetails.this);
        amountView = new TextView(BillDetails.this);

        styleCell(slNoView);
        styleCell(productNameView);
        styleCell(rateView);
        styleCell(qtyView);
        styleCell(amountView);

        double rate = orderDetail.getUnitPrice();
        rate += orderDetail.getTaxAmount();
        this.grandTotal += orderDetail.getQuantity() * rate;

        slNoView.setText(count + "");
        productNameView.setText(orderDetail.getItemDiscription());
        rateView.setText(DateNumberUtil.roundTwoDecimals(rate) + "");
        qtyView.setText(orderDetail.getQuantity() + "");
        amountView.setText(DateNumberUtil.roundTwoDecimals(rate * orderDetail.getQuantity()) + "");

        tableRow.addView(slNoView, lp);
        tableRow.addView(productNameView, lp);
        tableRow.addView(rateView, lp);
        tableRow.addView(qtyView, lp);
        tableRow.addView(amountView, lp);

        detailsTable.addView(tableRow, new TableLayout.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT));
        // The discount is subtracted on each row rather than stored, so the label is right after
        // every row and grandTotal stays the undiscounted sum.
        double total = grandTotal - orderHeader.getDiscountAmount();
        grandTotalView.setText("Grand Total(Rs): "  + DateNumberUtil.roundTwoDecimals(total));


    }

    private void loadOrderDetails(String billNo) {
        Log.d(TAG, "loadOrderDetails: bill no: " + billNo);
        orderDetailLoader.loadBillDetails(billNo);
    }

    private void initHelpers() {
        this.orderDetailLoader = new BillDetailsController(this);
        this.epsonPrinter = new ReceiptPrinter(this, this);
        preferences = new PrefsStore(this);
    }

    /**
     * Subscribed once in onCreate. The handlers read orderHeader and orderDetails when clicked,
     * not when bound.
     */
    private void bindPrintButtons() {
        RxView.clicks(printButton).subscribe((Object o) -> printOnEpson());

        RxView.clicks(printA4Button).subscribe((Object o) -> printInvoice());
    }

    /**
     * Picks the layout by preference: invoiceForm1 wins over invoiceForm2, and when neither is set
     * it falls to InvoicePdfGenerator2.generateInvoice. The composit preference is passed to every
     * generator, and failures are only logged.
     */
    private void printInvoice() {

        if (preferences.getBoolean("invoiceForm1")) {
            try {
                DateNumberUtil.openPdf(BillDetails.this, InvoicePdfGenerator.generateInvoice(orderHeader, orderDetails, preferences.getBoolean("composit")));
                Toast.makeText(this, "Invoice PDF is created!", Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                Log.d(TAG, "makePOS: exception: " + e);
            }
        }else if(preferences.getBoolean("invoiceForm2")){
            try {
                // When permission is not yet granted, no PDF is made on this tap while the request
                // is shown.
                if(checkStoragePermission()) {
                    DateNumberUtil.openPdf(BillDetails.this, InvoicePdfGenerator2.generateTaxInvoice(orderHeader, orderDetails, preferences.getBoolean("composit")));
                }
                Toast.makeText(this, "A4 bill is created!", Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                Log.d(TAG, "makePOS: generate A4 bill pdf exception: " + e);
            }
        } else {
            try {
                if(checkStoragePermission()) {
                    DateNumberUtil.openPdf(BillDetails.this, InvoicePdfGenerator2.generateInvoice(orderHeader, orderDetails, preferences.getBoolean("composit")));
                }
                Toast.makeText(this, "A4 bill is created!", Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                Log.d(TAG, "makePOS: generate A4 bill pdf exception: " + e);
            }
        }
    }

    /**
     * Does nothing unless the epsonPrinter preference is on. The button is disabled before
     * printing and re-enabled only when printReceipt reports failure, so after a success it stays
     * disabled.
     */
    private void printOnEpson(){
        if (preferences.getBoolean("epsonPrinter")) {
            setPrintEnabled(false);
            boolean success = epsonPrinter.printReceipt(orderHeader, orderDetails);
            if (!success) {
                setPrintEnabled(true);

            }
        }
    }

    private void showOrderHeader() {
        billIdView.setText(orderHeader.getBillNo() + "");
        billDateView.setText(orderHeader.getBillDate());
        customerNameView.setText(orderHeader.getCustomerName());
    }

    /**
     * Any exception leaves orderHeader null, and showOrderHeader and loadOrderDetails use it right
     * after this in onCreate.
     */
    private void readIntentData() {
        try {
            orderHeader = getIntent().getParcelableExtra("OrderHeader");
        } catch (Exception e) {
            Log.d(TAG, "getIntentData: exception: " + e);
        }
    }

    /**
     * Built before any items so the heading is the table's first row. It uses the same layout
     * params and styling as addDetailRow so the columns line up.
     */
    private void addHeaderRow() {
        TableRow.LayoutParams lp = new TableRow.LayoutParams();
        lp.setMargins(1, 1, 1, 1);
        lp.weight=1f;

        TableRow tableRow = new TableRow(BillDetails.this);
        tableRow.setBackgroundResource(android.R.drawable.edit_text);

        slNoView = new TextView(BillDetails.this);
        productNameView = new TextView(BillDetails.this);
        rateView = new TextView(BillDetails.this);
        qtyView = new TextView(BillDetails.this);
        amountView = new TextView(BillDetails.this);

        styleCell(slNoView);
        styleCell(productNameView);
        styleCell(rateView);
        styleCell(qtyView);
        styleCell(amountView);

        slNoView.setText("Sl No");
        productNameView.setText("Product Name");
        rateView.setText("Rate");
        qtyView.setText("Qty");
        amountView.setText("Amt");

        tableRow.addView(slNoView, lp);
        tableRow.addView(productNameView, lp);
        tableRow.addView(rateView, lp);
        tableRow.addView(qtyView, lp);
        tableRow.addView(amountView, lp);

        detailsTable.addView(tableRow, new TableLayout.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT));
    }

    private void bindViews() {
        this.detailsTable = (TableLayout) findViewById(R.id.tlOrderDetails);
        this.billIdView = (TextView) findViewById(R.id.tvBillIdOrderDt);
        this.billDateView = (TextView) findViewById(R.id.tvBillDateOrderDt);
        this.customerNameView = (TextView) findViewById(R.id.tvCustomerNameOrderDt);
        this.grandTotalView = (TextView) findViewById(R.id.tvGranTotalOrderDt);
        this.printButton = (Button) findViewById(R.id.btnPrintOrderDt);
        this.printA4Button = (Button) findViewById(R.id.btnPrintA4OrderDt);
    }

    /**
     * Keeps the list for the print actions and appends one row per item after the heading. An
     * empty list adds no rows and leaves the grand-total label untouched.
     */
    public void showBillDetails(List<OrderDetail> orderDetails) {
        this.orderDetails = orderDetails;
        for (OrderDetail orderDetail : orderDetails) {
            addDetailRow(orderDetail);
        }
    }

    /**
     * Only the receipt button is affected; the A4 button stays active.
     */
    public void setPrintEnabled(boolean value) {
        printButton.setEnabled(value);

    }

    public void styleCell(TextView textView) {

        // getDimension already returns pixels for the current density, so the size is set in
        // pixels to avoid scaling it twice.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.textsize));
        textView.setTextColor(getResources().getColor(R.color.gray));
    }

    /**
     * Order matters here. Views exist only after setContentView, and the header must be read
     * before it is shown or its bill number is used. The loader is also created just before it is
     * asked for the items.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle("Bill Details");
        setContentView(R.layout.activity_order_detail);
        bindViews();
        bindPrintButtons();
        readIntentData();
        showOrderHeader();
        initHelpers();
        addHeaderRow();
        loadOrderDetails(orderHeader.getBillNo());
    }

    /**
     * Below API 23, storage permission is granted at install, so this returns true. From 23 on, a
     * missing grant starts a request with code 1 and returns false at once, because the answer
     * arrives later.
     */
    public   boolean checkStoragePermission() {
        if (Build.VERSION.SDK_INT >= 23) {
            if (getApplicationContext().checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
                Log.v(TAG,"Permission is granted");
                return true;
            } else {

                Log.v(TAG,"Permission is revoked");
                ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 1);
                return false;
            }
        }
        else { //permission is automatically granted on sdk<23 upon installation
            Log.v(TAG,"Permission is granted");
            return true;
        }
    }
}
