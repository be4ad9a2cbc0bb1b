/*
 * Android screen for viewing one customer's outstanding credit bills and recording a payment
 * against them. The user picks a customer from an autocomplete and taps search, which asks
 * CreditPresenter for that customer's credit bills; showOrders redraws the table and totals the
 * bill amounts and credit. Entering an amount up to the total credit spreads it over the listed
 * bills in list order: each bill is re-read from the local database, paid off fully or partly,
 * saved, pushed to Firestore when it has a cloud id, and recorded as a CustomerCreditPayed entry
 * locally and in the cloud. The customer's bills are then reloaded so the table shows the new
 * balances.
 */
package com.zendalio.mypos.view.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.jakewharton.rxbinding2.view.RxView;
import com.zendalio.mypos.R;
import com.zendalio.mypos.adapter.CustomerAdapter;
import com.zendalio.mypos.helper.CreditPresenter;
import com.zendalio.mypos.helper.FirestoreController;
import com.zendalio.mypos.model.Customer;
import com.zendalio.mypos.model.CustomerCreditPayed;
import com.zendalio.mypos.model.OrderHeader;
import com.zendalio.mypos.util.DateNumberUtil;

import java.util.Iterator;
import java.util.List;

/**
 * The totals, row counter and bill list fields are filled by showOrders and read by addCredit and
 * payCreditOrders, so a payment always works from the last loaded list.
 */
public class CustomerWiseCreditManagement extends AppCompatActivity {

    private TableLayout orderTable;
    private Button addCreditButton;
    private Button searchButton;
    private AutoCompleteTextView customerNameInput;
    private EditText creditAmtInput;
    private TextView slNoView;
    private TextView billNoView;
    private TextView billDateView;
    private TextView amountView;
    private TextView customerView;
    private TextView creditAmtView;
    private TextView grandTotalView;
    private TextView creditView;
    private CreditPresenter creditOrderLoader;
    private CustomerAdapter customerAdapter;
    private List<Customer> customers;
    /**
     * Bills last passed to showOrders; payCreditOrders walks this list in order to decide which
     * bills are paid first.
     */
    private List<OrderHeader> orderHeaders;
    private Customer selectedCustomer;
    private int count;
    /**
     * Sums built by addOrderRow over the shown bills; totalCredit is the ceiling addCredit
     * enforces on a payment.
     */
    private double totalCredit, grandTotal;
    private FirestoreController cloudSyncHelper;

    /**
     * Records one payment against one bill, first in the local database and then in Firestore. The
     * balance field takes the bill's credit amount at the moment of the call: in the full-payment
     * branch this runs before the credit is zeroed, so it stores the bill's credit before this
     * payment; in the partial branch it runs after the reduction, so it stores what remains.
     */
    private void saveCreditPayment(OrderHeader completedCredit, Double payedAmt){
        String receivedDate = DateNumberUtil.currentDateText();
        CustomerCreditPayed customerCreditPayed = new CustomerCreditPayed();
        customerCreditPayed.setCustomerId(completedCredit.getCustomerId());
        customerCreditPayed.setCustomerName(completedCredit.getCustomerName());
        customerCreditPayed.setCreditAmountReceived(payedAmt);
        customerCreditPayed.setBillId(completedCredit.getBillId());
        customerCreditPayed.setBillNo(completedCredit.getBillNo());
        customerCreditPayed.setBillDate(completedCredit.getBillDate());
        customerCreditPayed.setBalanceCreditAmount(completedCredit.getCreditAmount());
        customerCreditPayed.setReceivedDate(receivedDate);
        // The first save gives the record its local id, which is kept for the cloud copy.
        long id = customerCreditPayed.save();

        //###############_____saving data into cloud_______#################
        String key = cloudSyncHelper.generateCustomerCreditPayedId();
        customerCreditPayed.setFcmId(key);
        // Saving again puts the generated cloud key on the same local record.
        customerCreditPayed.save();
        // The local id is set on the object only after both local saves, so it travels with the
        // Firestore copy sent next.
        customerCreditPayed.setCustomerCreditPayedId(id);
        cloudSyncHelper.saveCustomerCreditPayed(customerCreditPayed ,key);

        Log.d("CustomerWiseCreditManag", "createCustomerCreditPayData: id: "+id);
    }

    /**
     * Only bills that already carry a cloud id are re-uploaded, under that id; a bill without one
     * is updated locally only.
     */
    private void syncOrderToCloud(OrderHeader orderHeader){
        if(orderHeader.getFcmId() != null) {
            Log.d("CustomerWiseCreditManag", "saveDataIntoCloud: orderheader fcm id: " + orderHeader.getFcmId());
            cloudSyncHelper.saveOrderHeader(orderHeader, orderHeader.getFcmId());
        }
    }

    /**
     * Appends one bill row, with columns in the same order as addHeaderRow, and adds the bill's
     * amount and credit to the running totals. A bill with a non-zero discount contributes its
     * discounted grand total: with a grand total of 110 and a discounted total of 100, the row
     * shows 100 and 100 is added to grandTotal.
     */
    private void addOrderRow(OrderHeader orderHeader){
        count++;
        TableRow.LayoutParams params = new TableRow.LayoutParams();
        params.setMargins(1, 1, 1, 1);
        params.weight = 1;
        TableRow row= new TableRow(this);
        row.setBackgroundResource(android.R.drawable.edit_text);
        amountView = new TextView(this);
        billDateView = new TextView(this);
        billNoView = new TextView(this);
        customerView = new TextView(this);
        slNoView = new TextView(this);
        creditView = new TextView(this);

        styleTextView(billNoView);
        styleTextView(billDateView);
        styleTextView(customerView);
        styleTextView(slNoView);
        styleTextView(amountView);
        styleTextView(creditView);

        slNoView.setText(""+count);
        billNoView.setText(""+orderHeader.getBillNo());
        customerView.setText(orderHeader.getCustomerName());
        billDateView.setText(orderHeader.getBillDate());
        double amount = (orderHeader.getDiscountAmount() != 0) ? orderHeader.getGrandTotalDisc() : orderHeader.getGrandTotal();
        grandTotal += amount;
        amountView.setText(""+DateNumberUtil.roundTwoDecimals(amount));
        // The credit cell shows the raw value, while the amount cell and both totals are rounded
        // to two decimals.
        creditView.setText(""+orderHeader.getCreditAmount());
        totalCredit += orderHeader.getCreditAmount();

        row.addView(slNoView, params);
        row.addView(billNoView, params);
        row.addView(billDateView, params);
        row.addView(customerView, params);
        row.addView(amountView, params);
        row.addView(creditView, params);


        TableLayout.LayoutParams tableParams = new TableLayout.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT);
        orderTable.addView(row, tableParams);
    }

    // spreads the paid amount over the listed credit bills in order
    private void payCreditOrders(double payedAmount){
        // One received date is taken for the whole payment, so every bill touched by it gets the
        // same date.
        String receivedDate = DateNumberUtil.currentDateText();
        Iterator<OrderHeader> iterator = orderHeaders.iterator();
        while(iterator.hasNext()){
            OrderHeader selectedHeader = null;
            OrderHeader orderHeader = iterator.next();
            // Each listed bill is looked up again by bill number among rows still marked as credit
            // and not deleted; if several match, the last one returned is used, and a bill no
            // longer on credit is skipped.
            for(OrderHeader or : OrderHeader.find(OrderHeader.class, "bill_no = ?"+"and credit = ? and is_delete = ?",
                    orderHeader.getBillNo(), "1", "0")){
                selectedHeader = or;
            }
            if(selectedHeader == null){
                continue;
            }
            Log.d("CustomerWiseCreditManag", "payAmtToCreditOrders: selected bill no: "+selectedHeader.getBillNo());
            // Once the amount is used up, later bills are still looked up but left unchanged.
            // Example with bills owing 30 and 50 and a payment of 40: the first is paid in full,
            // leaving 10, and the second drops to 40 owing with 10 recorded.
            if(payedAmount > 0) {
                // An amount equal to the bill's credit also takes this branch, so the bill is
                // fully cleared rather than left with a zero balance still flagged as credit.
                if (payedAmount >= selectedHeader.getCreditAmount()) {
                    payedAmount = payedAmount - selectedHeader.getCreditAmount();
                    saveCreditPayment(selectedHeader, selectedHeader.getCreditAmount());
                    // Received amounts accumulate: a bill that already had 20 received and 30
                    // still owing ends with 50 received.
                    selectedHeader.setCreditAmountReceived((selectedHeader.getCreditAmountReceived() != null) ? selectedHeader.getCreditAmountReceived() + selectedHeader.getCreditAmount() : selectedHeader.getCreditAmount());
                    // Clearing the credit flag takes the bill out of the credit query used above,
                    // so it is not paid again.
                    selectedHeader.setCredit(0);
                    selectedHeader.setCreditAmount(0D);
                    selectedHeader.setCreditAmtReceivedDate(receivedDate);
                    selectedHeader.save();
                    syncOrderToCloud(selectedHeader);
                } else {
                    // The new balance is the stored bill's credit minus what was paid now, and the
                    // amount received accumulates onto any earlier value.
                    selectedHeader.setCreditAmount(selectedHeader.getCreditAmount() - payedAmount);
                    selectedHeader.setCreditAmountReceived((selectedHeader.getCreditAmountReceived() != null) ? selectedHeader.getCreditAmountReceived() + payedAmount : payedAmount);
                    selectedHeader.setCreditAmtReceivedDate(receivedDate);
                    selectedHeader.save();
                    syncOrderToCloud(selectedHeader);
                    saveCreditPayment(selectedHeader, payedAmount);
                    payedAmount = 0;
                }
            }
        }
        // The success message is shown even when no listed bill was found still on credit.
        Toast.makeText(this, "Successfully payed amount added!", Toast.LENGTH_SHORT).show();
        // Reloading the customer's bills redraws the table and recomputes totalCredit, so the next
        // payment is checked against the new balances.
        creditOrderLoader.loadCustomerCredit(selectedCustomer.getCustomerID()+"");
    }


    private void initObjects(){
        // The presenter is given this activity; it is created after bindViews so the views exist
        // before any results are shown.
        creditOrderLoader = new CreditPresenter(this);
        selectedCustomer = null;
        count = 0;
        grandTotal = totalCredit = 0;
        cloudSyncHelper = new FirestoreController();
    }

    private void setupListeners(){
        RxView.clicks(searchButton).subscribe(click -> loadOrders());
        // Search and add-credit clicks come through RxView click streams.
        RxView.clicks(addCreditButton).subscribe(click -> addCredit());
    }

    /**
     * Header row whose six captions match the column order used by addOrderRow; showOrders redraws
     * it first on every refresh.
     */
    private void addHeaderRow(){
        TableRow.LayoutParams params = new TableRow.LayoutParams();
        params.setMargins(1, 1, 1, 1);
        params.weight = 1;
        TableRow row= new TableRow(this);
        row.setBackgroundResource(android.R.drawable.edit_text);
        amountView = new TextView(this);
        billDateView = new TextView(this);
        billNoView = new TextView(this);
        customerView = new TextView(this);
        slNoView = new TextView(this);
        creditView = new TextView(this);

        styleTextView(billNoView);
        styleTextView(billDateView);
        styleTextView(customerView);
        styleTextView(slNoView);
        styleTextView(amountView);
        styleTextView(creditView);

        slNoView.setText("Sl No:");
        billNoView.setText("Bill No:");
        customerView.setText("Customer");
        billDateView.setText("Bill Date");
        amountView.setText("Amt");
        creditView.setText("Credit");

        row.addView(slNoView, params);
        row.addView(billNoView, params);
        row.addView(billDateView, params);
        row.addView(customerView, params);
        row.addView(amountView, params);
        row.addView(creditView, params);


        TableLayout.LayoutParams tableParams = new TableLayout.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT);
        orderTable.addView(row, tableParams);
    }

    private void setupCustomerSearch(){
        // Customers are read once at start-up; the autocomplete shows suggestions from the first
        // typed character.
        customers = Customer.listAll(Customer.class);
        customerAdapter = new CustomerAdapter(this,R.layout.customer_list, customers);
        customerNameInput.setThreshold(1);
        customerNameInput.setAdapter(customerAdapter);
        customerNameInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only picking a suggestion sets the customer; typing alone does not change it.
                selectedCustomer = (Customer)parent.getAdapter().getItem(position);
                Log.d("CustomerWiseCreditManag", "onItemClick: cusotmer: "+selectedCustomer.getCustomerName());

            }
        });
    }

    /**
     * With no customer picked, the click does nothing and shows no message.
     */
    private void loadOrders(){
        if(selectedCustomer != null){
            creditOrderLoader.loadCustomerCredit(selectedCustomer.getCustomerID()+"");
        }
    }

    /**
     * Validates the typed amount against the total credit of the last shown bills before spreading
     * it. An empty field only shows a prompt. With totalCredit at 80, entering 80 pays every bill
     * in full, while 80.01 is rejected and the field is cleared.
     */
    private void addCredit(){
        String payedStrAmt = creditAmtInput.getText().toString();
        if(payedStrAmt.equals("")){
            Toast.makeText(this, "Please enter the amount!", Toast.LENGTH_SHORT).show();
        }
        else {
            double payedDbAmt = Double.parseDouble(payedStrAmt);
            if(payedDbAmt <= totalCredit) {
                payCreditOrders(payedDbAmt);
            }
            else{
                Toast.makeText(this, "Payed amount must be less than or equal to total credit amt!", Toast.LENGTH_SHORT).show();
                creditAmtInput.setText("");
            }
        }
    }

    private void bindViews(){
        customerNameInput = (AutoCompleteTextView)findViewById(R.id.actTvCustomerNameCustomerCredit);
        searchButton = (Button)findViewById(R.id.btnSearchCustomerCredit);
        orderTable = (TableLayout)findViewById(R.id.tlOrdersCustomerCredit);
        grandTotalView = (TextView) findViewById(R.id.tvGrandTotalCustomerCredit);
        creditAmtView = (TextView)findViewById(R.id.tvCreditAmtCustomerCredit);
        creditAmtInput = (EditText)findViewById(R.id.edtCreditAmtCusotmerCredit);
        addCreditButton = (Button) findViewById(R.id.btnAddCreditAmtCustomerCredit);
    }

    /**
     * Clears the table, counter and totals before adding rows, so they cover only this list; an
     * empty list leaves the header and both totals at 0. The list is kept for payCreditOrders.
     */
    public void showOrders(List<OrderHeader> orderHeaders){
        orderTable.removeAllViews();
        count = 0;
        grandTotal = totalCredit = 0;
        addHeaderRow();
        this.orderHeaders = orderHeaders;
        for(OrderHeader orderHeader : orderHeaders){
            Log.d("CustomerWiseCreditManag", "handleResponseOrderHeader: bill no: "+orderHeader.getBillNo());
            addOrderRow(orderHeader);

        }
        // Both totals are rounded to two decimals only for display; the sums themselves keep full
        // precision.
        creditAmtView.setText(""+DateNumberUtil.roundTwoDecimals(totalCredit));
        grandTotalView.setText(""+DateNumberUtil.roundTwoDecimals(grandTotal));
    }

    public void styleTextView(TextView tv){
        tv.setTypeface(null, Typeface.ITALIC);
        // getDimension already returns pixels, so the pixel unit avoids scaling the size twice.
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.textsize));
        tv.setTextColor(getResources().getColor(R.color.gray));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // The layout must be set before bindViews looks up the views.
        setContentView(R.layout.activity_customer_wise_credit_management);
        bindViews();
        initObjects();
        setupListeners();
        setupCustomerSearch();
        // The header is drawn at start so the table shows its columns before any search.
        addHeaderRow();
    }
}
