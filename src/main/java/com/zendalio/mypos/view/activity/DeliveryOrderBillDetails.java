/*
 * Shows one delivery order bill. The header passed in the launching intent fills the bill number,
 * date and customer labels. Each detail line found for that bill number is then added to the table
 * as a row. onCreate fixes the order of steps: views are bound before anything writes to them, the
 * header is read before it is shown or used for the lookup, and the finder is created before the
 * lookup runs. While rows are added, the activity keeps a running sum in grandTotal and rewrites
 * the grand total label after every row, taking off the header's discount each time.
 */
package com.zendalio.mypos.view.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.util.TypedValue;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.jakewharton.rxbinding2.view.RxView;
import com.zendalio.mypos.R;
import com.zendalio.mypos.helper.DeliveryDetailFinder;
import com.zendalio.mypos.model.DeliveryOrderDetail;
import com.zendalio.mypos.model.DeliveryOrderHeader;
import com.zendalio.mypos.util.DateNumberUtil;

import java.util.List;

public class DeliveryOrderBillDetails extends AppCompatActivity {

    private static final String TAG = DeliveryOrderBillDetails.class.getSimpleName();
    //view binding
    private TextView billIdText, billDateText, customerNameText, grandTotalText,
            slNoText, productNameText, qtyText, rateText, amountText;
    private Button printButton ;
    private TableLayout detailsTable;

    //state
    private DeliveryOrderHeader billHeader;
    /**
     * Each detail row adds to this and nothing here resets it, so it holds the undiscounted sum of
     * every row added since the activity was created.
     */
    private double grandTotal = 0;

    //services
    private DeliveryDetailFinder orderDetailService;
    /**
     * Serial number of the last detail row. It is incremented before use, so the first data row
     * shows 1; the column title row does not change it.
     */
    private int count = 0;

    //Functions


    private void addDetailRow(DeliveryOrderDetail detail){
        count++;
        // All five cells of the row share these params, and each cell has the same weight, so
        // leftover width is split equally among the columns.
        TableRow.LayoutParams params = new TableRow.LayoutParams();
        params.setMargins(1, 1, 1 ,1);
        params.weight = 1.0f;


        TableRow row = new TableRow(this);
        row.setBackgroundResource(android.R.drawable.edit_text);


        // These fields are replaced for every row, so once loading ends they point to the last
        // row's cells.
        slNoText = new TextView(this);
        productNameText = new TextView(this);
        rateText = new TextView(this);
        qtyText = new TextView(this);
        amountText = new TextView(this);


        styleTextView(slNoText);
        styleTextView(productNameText);
        styleTextView(rateText);
        styleTextView(qtyText);
        styleTextView(amountText);

        // The rate shown includes tax. For example, unit price 100 and tax 5 give 105; with
        // quantity 2, both the amount column and the addition to grandTotal are 210.
        double rate = detail.getUnitPrice() + detail.getTaxAmount();
        grandTotal = grandTotal + (rate * detail.getQuantity());

        slNoText.setText(""+count);
        productNameText.setText(detail.getItemDiscription());
        rateText.setText(""+ DateNumberUtil.roundTwoDecimals(rate));
        qtyText.setText(""+ detail.getQuantity());
        amountText.setText(""+ DateNumberUtil.roundTwoDecimals(rate * detail.getQuantity()));

        row.addView(slNoText, params);
        row.addView(productNameText, params);
        row.addView(rateText, params);
        row.addView(qtyText, params);
        row.addView(amountText, params);

        detailsTable.addView(row, new TableLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        //set grand total
        double grandTotaldiscouted = grandTotal - billHeader.getDiscountAmount();
        // The label is rewritten after each row, so it ends up showing the full sum less the
        // discount: rows totalling 210 with a discount of 10 show 200. If the bill has no detail
        // rows, this line never runs and the label keeps its layout text.
        grandTotalText.setText("Grand Total(Rs): " + DateNumberUtil.roundTwoDecimals(grandTotaldiscouted));

    }

    private void loadOrderDetails(String billId) {
        Log.d(TAG, "loadOrderDetails: bill no: " + billId);
        // Rows appear in the order the finder returns them, and each one updates the running total
        // as it is added.
        List<DeliveryOrderDetail> orderDetails = orderDetailService.findDetailsByBillNo(billId);
        for (DeliveryOrderDetail detail : orderDetails) {
            addDetailRow(detail);
        }
    }


    private void initService() {
        orderDetailService = new DeliveryDetailFinder();
    }


    private void setupListeners(){
        RxView.clicks(printButton).subscribe(v -> {

        });

    }

    private void fillHeader() {
        billIdText.setText(""+billHeader.getBillNo());
        billDateText.setText(billHeader.getBillDate());
        customerNameText.setText(billHeader.getCustomerName());
    }

    private void readIntentData() {
        try {
            // Reads the header stored under the extra key "DeliveryOrderHeader". An exception is
            // only logged, and billHeader is left unset.
            billHeader = getIntent().getParcelableExtra("DeliveryOrderHeader");
        }catch (Exception e){
            Log.d(TAG, "getIntentData: exception: " + e);
        }

    }


    /**
     * Adds the column titles as a row. It must run after bindViews and before loadOrderDetails so
     * that the titles sit above the data rows.
     */
    private void addHeaderRow(){
        TableRow.LayoutParams params = new TableRow.LayoutParams();
        params.setMargins(1, 1, 1 ,1);
        params.weight = 1.0f;


        TableRow row = new TableRow(this);
        row.setBackgroundResource(android.R.drawable.edit_text);

        slNoText = new TextView(this);
        productNameText = new TextView(this);
        rateText = new TextView(this);
        qtyText = new TextView(this);
        amountText = new TextView(this);

        styleTextView(slNoText);
        styleTextView(productNameText);
        styleTextView(rateText);
        styleTextView(qtyText);
        styleTextView(amountText);

        slNoText.setText("Sl No");
        productNameText.setText("Product Name");
        rateText.setText("Rate");
        qtyText.setText("Qty");
        amountText.setText("Amt");


        row.addView(slNoText, params);
        row.addView(productNameText, params);
        row.addView(rateText, params);
        row.addView(qtyText, params);
        row.addView(amountText, params);

        detailsTable.addView(row, new TableLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    private void bindViews() {
        detailsTable = findViewById(R.id.tlOrderDetails);
        billIdText = findViewById(R.id.tvBillIdOrderDt);
        billDateText = findViewById(R.id.tvBillDateOrderDt);
        customerNameText = findViewById(R.id.tvCustomerNameOrderDt);
        grandTotalText = findViewById(R.id.tvGranTotalOrderDt);
        printButton = findViewById(R.id.btnPrintOrderDt);
    }

    /**
     * getDimension returns pixels, so the size is set with COMPLEX_UNIT_PX to keep it from being
     * scaled a second time; every cell is italic and gray.
     */
    public void styleTextView(TextView view){
        view.setTypeface(null, Typeface.ITALIC);
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.textsize));
        view.setTextColor(getResources().getColor(R.color.gray));
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Bill Details");
        // The layout has to be set before bindViews, because findViewById looks views up in this
        // content.
        this.setContentView(R.layout.activity_order_detail);


        //setup bindings
        bindViews();

        //setupt listeners
        setupListeners();

        //read intesnt data
        readIntentData();

        //fill top head
        fillHeader();


        //init state and service
        initService();

        //setup header
        addHeaderRow();

        //add data to list
        loadOrderDetails(billHeader.getBillNo());
    }
}
