/*
 * Records a payment against the credit still owed on a bill. The bill header comes in the intent;
 * its detail rows are loaded into a cart only for display, and its fields fill the summary views.
 * A click on the add button checks the typed amount against the header's credit balance. It then
 * updates the stored header with the new balance and the running amount received, and saves a
 * payment record. Both go out through FirestoreController as well, the header only when it has an
 * fcm id. The intent header's balance is updated after each save, so a later payment on the same
 * screen is checked against the new balance.
 */
package com.zendalio.mypos.view.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.jakewharton.rxbinding2.view.RxView;
import com.zendalio.mypos.R;
import com.zendalio.mypos.adapter.ProductCartEditBillCreditAdapter;
import com.zendalio.mypos.helper.CartController;
import com.zendalio.mypos.helper.FirestoreController;
import com.zendalio.mypos.model.CustomerCreditPayed;
import com.zendalio.mypos.model.OrderDetail;
import com.zendalio.mypos.model.OrderHeader;
import com.zendalio.mypos.model.Product;
import com.zendalio.mypos.util.DateNumberUtil;

import java.util.Iterator;

public class EditBillCredit extends AppCompatActivity {

    //--------------views -----------
    private TextView billNoText, billDateText, customerNameText, discountText, grandTotalText, creditAmountText;
    private Button addCreditButton;
    private EditText payedAmountEdit;
    private RecyclerView detailsRecycler;

    //---------cart adapters--------
    private CartController cart;
    private ProductCartEditBillCreditAdapter cartAdapter;

    //------------bill header------
    private OrderHeader orderHeader;
    private double discountPercent = 0, discountAmount = 0;
    /**
     * Sends updated headers and payment records out, and creates the remote id for each payment
     * record.
     */
    private FirestoreController fcmNotifier;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle("Add Credit");
        setContentView(R.layout.activity_edit_bill_credit);
        bindViews();
        initCart();
        loadIntentData();
        showBillHeader();
        bindAddCredit();
    }

    private void initCart(){
        cart = new CartController(this);
        // The adapter is given the same cart that loadCartItems fills; the cart is used here only
        // to list the bill's items.
        cartAdapter = new ProductCartEditBillCreditAdapter(cart.getCart(), this, this);

        detailsRecycler.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        detailsRecycler.setLayoutManager(layoutManager);
        detailsRecycler.setItemAnimator(new DefaultItemAnimator());
        detailsRecycler.setAdapter(cartAdapter);

        fcmNotifier = new FirestoreController();
    }
    private void bindViews(){
        billNoText = findViewById(R.id.tvBillNoBillCredit);
        billDateText = findViewById(R.id.tvBillDateBillCredit);
        customerNameText = findViewById(R.id.tvCustomerNameBillCredit);
        creditAmountText = findViewById(R.id.tvCreditAmtCredit);
        discountText = findViewById(R.id.tvDiscountAmtEditBillCredit);
        grandTotalText = findViewById(R.id.tvGrandTotalEditBillCredit);
        detailsRecycler = findViewById(R.id.rvBillDetailsEditBillCredit);
        payedAmountEdit = findViewById(R.id.edtCreditAmtPayed);
        addCreditButton = findViewById(R.id.btnAddCredit);
    }

    private void loadIntentData(){
        // Any failure while reading the intent or loading the items is only logged.
        try{
            orderHeader = getIntent().getParcelableExtra("OrderHeader");
            loadCartItems();
            Log.d("EditBillCredit", "getIntentData: bill no: " + orderHeader.getBillNo());
        }catch(Exception ex){
            Log.d("EditBillCredit", "getIntentData: exception: " + ex);
        }
    }

    private void loadCartItems(){
        try {
            // Detail rows are matched to products by item id and placed in the cart with the
            // quantities on the bill. A lookup error skips only that detail.
            Iterator detailsIterator = OrderDetail.find(OrderDetail.class, "bill_no = ?",orderHeader.getBillNo()).iterator();
            while(detailsIterator.hasNext())
            {
                OrderDetail orderDetail = (OrderDetail) detailsIterator.next();
                Log.d("EditBillCredit", "addProductCart: item name: " + orderDetail.getItemDiscription() + " itemId: " + orderDetail.getItemId());

                String itemId = Long.toString(orderDetail.getItemId());
                try {
                    Iterator productIterator = Product.find(Product.class, "item_id = ?", itemId).iterator();
                    while (productIterator.hasNext()) {
                        Product product = (Product) productIterator.next();
                        Log.d("EditBillCredit", "addProductCart: product name: " + product.getItemDescription());
                        product.setQty(orderDetail.getQuantity());
                        cart.getCart().setProduct(product);
                    }
                }catch(Exception ex){
                    Log.d("EditBillCredit", "addProductCart: exceptions: " + ex);
                }
            }
            cartAdapter.notifyDataSetChanged();
        }catch(Exception ex){
            Log.d("EditBillCredit", "addProductCart: exception: " + ex);
        }
    }

    private void showBillHeader(){
        billNoText.setText(orderHeader.getBillNo());
        discountText.setText(DateNumberUtil.roundTwoDecimals(orderHeader.getDiscountAmount()) + "");
        if(orderHeader.getCustomerName() !=null)
            customerNameText.setText(orderHeader.getCustomerName());
        billDateText.setText(orderHeader.getBillDate());
        // The credit balance and grand total are shown unrounded, unlike the discount.
        creditAmountText.setText(orderHeader.getCreditAmount()+"");
        grandTotalText.setText(orderHeader.getGrandTotal()+"");
    }

    private void bindAddCredit(){
        RxView.clicks(addCreditButton)
                .subscribe(event-> addCreditPayedAmt());
    }

    private void addCreditPayedAmt(){
        String payedAmtString = payedAmountEdit.getText().toString();
        Double payedAmt;
        // An empty field shows a prompt and stops. Text that does not parse as a number throws,
        // and that is only logged, with no message to the user.
        if(payedAmtString.equals("")){
            Toast.makeText(this, "Please enter the payed amount!", Toast.LENGTH_SHORT).show();
            return;
        }
        else{
            try{
                payedAmt = Double.parseDouble(payedAmtString + "");
                Log.d("EditBillCredit", "addCreditPayedAmt: amt: " + payedAmt);
                // Accepts amounts up to and including the balance: a balance of 600 accepts 600 or
                // 250 and turns down 601.
                if(payedAmt <= orderHeader.getCreditAmount())
                    addPayment(payedAmt);
                else{
                    Toast.makeText(this, "Payed Amount must be less than credit amount!", Toast.LENGTH_SHORT).show();
                    payedAmountEdit.setText("");
                    return;
                }
            }catch(Exception ex){
                Log.d("EditBillCredit", "addCreditPayedAmt: Exception: " + ex);
            }
        }
    }

    private void addPayment(Double amount){
        String currentDate = DateNumberUtil.currentDateText();
        // If several headers share the bill number, the last one found is the one that gets
        // updated.
        Iterator headerIterator = OrderHeader.find(OrderHeader.class, "bill_no = ?",orderHeader.getBillNo()).iterator();
        OrderHeader header = null;
        while(headerIterator.hasNext()) {
            header = (OrderHeader)headerIterator.next();
        }
        // The balance comes from the header passed in the intent, which is kept in step after each
        // save. With no matching row nothing is saved and no toast is shown.
        double creditAmt = orderHeader.getCreditAmount();
        if(header != null) {
            // Full payment clears the credit flag and adds the amount to what was received before.
            // For example, 400 received with 600 outstanding, paid 600, gives received 1000.
            if(amount == creditAmt) {
                Log.d("EditBillCredit", "addPayment: payed amt:  if " + amount + " credited amt: " + orderHeader.getCreditAmount());
                header.setCredit(0);
                header.setCreditAmount(0.0);
                header.setCreditAmountReceived(header.getCreditAmountReceived() == null ? amount : header.getCreditAmountReceived() + amount);
            }
            else {
                Log.d("EditBillCredit", "addPayment: payed amt: else " + amount + " credited amt: " + orderHeader.getCreditAmount());
                // A part payment lowers the balance and leaves the credit flag set: 600 owed and
                // 250 paid leaves 350. The first payment starts the received total at the amount
                // paid.
                header.setCreditAmount(orderHeader.getCreditAmount()-amount);
                if(header.getCreditAmountReceived() == null)
                    header.setCreditAmountReceived(amount);
                else{
                    double amt = header.getCreditAmountReceived() + amount;
                    header.setCreditAmountReceived(amt);
                }
            }
            // The received date is overwritten on each payment, so it always holds the latest one.
            header.setCreditAmtReceivedDate(currentDate);
            long id = header.save();
            // This keeps the intent header in step, so the next check in addCreditPayedAmt uses
            // the new balance.
            orderHeader.setCreditAmount(header.getCreditAmount());

            if(header.getFcmId() != null) {
                Log.d("EditBillCredit", "addPayment: orderheader fcm id: " + header.getFcmId());
                fcmNotifier.saveOrderHeader(header, header.getFcmId());
            }
            // The payment record reads the balance from the header just saved, so it holds the
            // balance left after this payment.
            saveCreditPayment(header, amount);
            Log.d("EditBillCredit", "addPayment: id: " + id);
            Toast.makeText(this, "Credit Payed successfully saved!", Toast.LENGTH_SHORT).show();
        }
    }

    private void saveCreditPayment(OrderHeader orderHeader, Double payedAmount){
        String currentDate = DateNumberUtil.currentDateText();
        CustomerCreditPayed creditPayed = new CustomerCreditPayed();

        creditPayed.setCustomerId(orderHeader.getCustomerId());
        creditPayed.setCustomerName(orderHeader.getCustomerName());
        creditPayed.setCreditAmountReceived(payedAmount);
        creditPayed.setBillId(orderHeader.getBillId());
        creditPayed.setBillNo(orderHeader.getBillNo());
        creditPayed.setBillDate(orderHeader.getBillDate());
        // Balance left after this payment, for example 350 after paying 250 of 600.
        creditPayed.setBalanceCreditAmount(orderHeader.getCreditAmount());
        creditPayed.setReceivedDate(currentDate);

        long id = creditPayed.save();
        // The record is first saved to get its local row id, then the local id and a newly created
        // remote id are set on it.
        creditPayed.setCustomerCreditPayedId(id);
        String fcmId = fcmNotifier.generateCustomerCreditPayedId();
        creditPayed.setFcmId(fcmId);
        // The second save happens inside this log call, and it is what stores the local id and
        // fcmId on the row. Removing this line would leave both fields unsaved.
        Log.d("EditBillCredit", "createCustomerCreditPayData: id: " + id + " new Id: " + creditPayed.save());

        fcmNotifier.saveCustomerCreditPayed(creditPayed, fcmId);
        Log.d("EditBillCredit", "createCustomerCreditPayData: id: " + id);
    }
}
