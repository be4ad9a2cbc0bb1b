package com.zendalio.mypos.view.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.util.TypedValue;
import android.widget.Button;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.jakewharton.rxbinding2.view.RxView;
import com.zendalio.mypos.R;
import com.zendalio.mypos.helper.PurchaseBillDetailsController;
import com.zendalio.mypos.model.PurchaseDetail;
import com.zendalio.mypos.model.PurchaseHeader;
import com.zendalio.mypos.util.DateNumberUtil;

import java.util.List;

public class PurchaseBillDetails extends AppCompatActivity {

    private static final String TAG = PurchaseBillDetails.class.getSimpleName();

    private PurchaseHeader purchaseHeader;

    private TableLayout detailsTable;

    private PurchaseBillDetailsController presenter;

    private Button printButton;

    private TextView billIdText;

    private TextView billDateText;

    private TextView customerNameText;

    private TextView grandTotalText;

    private double grandTotal = 0;

    private TextView slNoText;

    private TextView productNameText;

    private TextView rateText;

    private TextView qtyText;

    private TextView amountText;

    private int count = 0;

    /**
     * add a row to tablelayout with product details
     *
     * @param purchaseDetail
     */
    private void addDetailRow(PurchaseDetail purchaseDetail) {
        // count numbers the rows from 1 in the order they arrive. Neither count nor grandTotal is
        // ever reset, so a second call to showBillDetails keeps the numbering going and adds to
        // the same total.
        count = count + 1;
        // All five cells of a row share one params object. A weight of 1 on each gives the columns
        // equal shares of the row width.
        TableRow.LayoutParams layoutParams = new TableRow.LayoutParams();
        layoutParams.setMargins(1, 1, 1, 1);
        layoutParams.weight = 1;
        //create new row obj
        TableRow tableRow = new TableRow(this);
        //set background drawable to row
        tableRow.setBackgroundResource(android.R.drawable.edit_text);
        // These fields are overwritten for each row, so afterwards they refer only to the cells of
        // the most recent row.
        slNoText = new TextView(this);
        productNameText = new TextView(this);
        rateText = new TextView(this);
        qtyText = new TextView(this);
        amountText = new TextView(this);
        //call function to style column txtviews to italic and size & color
        styleCell(slNoText);
        styleCell(productNameText);
        styleCell(rateText);
        styleCell(qtyText);
        styleCell(amountText);
        //variables to hold data
        double rate = purchaseDetail.getUnitPrice();
        // A row amount is quantity times unit price, left unrounded. For example, 3 × 12.345 =
        // 37.035 is added to grandTotal as is. Only the displayed text goes through
        // roundTwoDecimals, so the total is rounded once rather than built from rounded row
        // amounts.
        double amount = purchaseDetail.getQuantity() * rate;
        //add up all item amount to calculate total
        grandTotal = grandTotal + amount;
        //set data to textviews
        slNoText.setText(count + "");
        productNameText.setText(purchaseDetail.getItemDiscription());
        rateText.setText(DateNumberUtil.roundTwoDecimals(rate) + "");
        qtyText.setText(purchaseDetail.getQuantity() + "");
        amountText.setText(DateNumberUtil.roundTwoDecimals(purchaseDetail.getQuantity() * rate) + "");
        //add textviews with data to tablerow - CELL BY CELL
        tableRow.addView(slNoText, layoutParams);
        tableRow.addView(productNameText, layoutParams);
        tableRow.addView(rateText, layoutParams);
        tableRow.addView(qtyText, layoutParams);
        tableRow.addView(amountText, layoutParams);
        //finally add the row of cells to the tablelayout - ROW BY ROW
        TableLayout.LayoutParams tableLayoutParams = new TableLayout.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT);
        detailsTable.addView(tableRow, tableLayoutParams);
        double grandTotalAmount = grandTotal;
        // The label is rewritten after every row, so it always shows the running total so far.
        // With no detail rows it keeps the text from the layout.
        grandTotalText.setText("Grand Total(Rs): " + DateNumberUtil.roundTwoDecimals(grandTotalAmount));
    }

    /**
     * call 'load order details' function in presenter
     *
     * @param billNo
     */
    private void loadOrderDetails(String billNo) {
        Log.d(TAG, "loadOrderDetails: bill no: " + billNo);
        presenter.loadPurchaseBillDetails(billNo);
    }

    /**
     * initialise presenter
     */
    private void initPresenter() {
        presenter = new PurchaseBillDetailsController(this);
    }

    /**
     * add print button click listeners
     */
    private void bindPrintButton() {
        RxView.clicks(printButton)
                .subscribe(clonclick -> onPrintClicked());
    }

    /**
     * print button click event
     */
    private void onPrintClicked() {

    }

    /**
     * show bill details in their textviews
     */
    private void showHeader() {
        // String concatenation turns a null bill number into the text "null" instead of passing
        // null to setText.
        billIdText.setText("" + purchaseHeader.getBillNo());
        billDateText.setText(purchaseHeader.getBillDate());
        customerNameText.setText(purchaseHeader.getCustomerName());
    }

    /**
     * get bill details data passed via intent
     */
    private void readIntentData() {
        try {
            // Any exception here is logged and swallowed. purchaseHeader then keeps its earlier
            // value, which is null on first creation.
            purchaseHeader = getIntent().getParcelableExtra("PurchaseHeader");
        } catch (Exception e) {
            Log.d(TAG, "getIntentData: exception: " + e);
        }
    }

    /**
     * add a header row to tablelayout with product details
     */
    private void addHeaderRow() {
        TableRow.LayoutParams layoutParams = new TableRow.LayoutParams();
        layoutParams.setMargins(1, 1, 1, 1);
        layoutParams.weight = 1;
        //create new row obj
        TableRow tableRow = new TableRow(this);
        //set background drawable to row
        tableRow.setBackgroundResource(android.R.drawable.edit_text);
        slNoText = new TextView(this);
        productNameText = new TextView(this);
        rateText = new TextView(this);
        qtyText = new TextView(this);
        amountText = new TextView(this);
        //call function to style column txtviews to italic and size & color
        styleCell(slNoText);
        styleCell(productNameText);
        styleCell(rateText);
        styleCell(qtyText);
        styleCell(amountText);
        //update cell values
        slNoText.setText("Sl No");
        productNameText.setText("Product Name");
        rateText.setText("Rate");
        qtyText.setText("Qty");
        amountText.setText("Amt");
        //add textviews with data to tablerow - CELL BY CELL
        tableRow.addView(slNoText, layoutParams);
        tableRow.addView(productNameText, layoutParams);
        tableRow.addView(rateText, layoutParams);
        tableRow.addView(qtyText, layoutParams);
        tableRow.addView(amountText, layoutParams);
        //finally add the row of cells to the tablelayout - ROW BY ROW
        TableLayout.LayoutParams tableLayoutParams = new TableLayout.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT);
        detailsTable.addView(tableRow, tableLayoutParams);
    }

    /**
     * textview cells styling function
     *
     * @param tv
     */
    public void styleCell(TextView tv) {
        tv.setTypeface(null, Typeface.ITALIC);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.textsize));
        tv.setTextColor(getResources().getColor(R.color.gray));
    }

    /**
     * method to assign views
     */
    private void bindViews() {
        detailsTable = (TableLayout) findViewById(R.id.tlOrderDetails);
        billIdText = (TextView) findViewById(R.id.tvBillIdOrderDt);
        billDateText = (TextView) findViewById(R.id.tvBillDateOrderDt);
        customerNameText = (TextView) findViewById(R.id.tvCustomerNameOrderDt);
        grandTotalText = (TextView) findViewById(R.id.tvGranTotalOrderDt);
        printButton = (Button) findViewById(R.id.btnPrintOrderDt);
    }

    /**
     * response handler for order details
     *
     * @param purchaseDetails
     */
    public void showBillDetails(List<PurchaseDetail> purchaseDetails) {
        // Rows are appended in list order. An empty list leaves only the header row.
        for (PurchaseDetail purchaseDetail : purchaseDetails) {
            //loop through products
            addDetailRow(purchaseDetail);
            Log.d(TAG, "responseHandlerOrderDetails: item name: " + purchaseDetail.getItemDiscription());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Bill Details");
        setContentView(R.layout.activity_order_detail);
        bindViews();
        bindPrintButton();
        // readIntentData must come before showHeader and loadOrderDetails, because both read
        // purchaseHeader.
        readIntentData();
        showHeader();
        //initialise presenter
        initPresenter();
        // The header row must be added before the details are loaded so it stays the first row of
        // the table.
        addHeaderRow();
        loadOrderDetails(purchaseHeader.getBillNo());
    }
}
