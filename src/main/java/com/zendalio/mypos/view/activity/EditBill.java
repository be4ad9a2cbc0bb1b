/*
 * Lets the user change an existing bill. The bill header arrives in the intent, and its stored
 * detail rows are turned back into products in a cart. Saving replaces the bill's stored rows.
 * onCreate must bind the views and build the cart before loadIntentData fills it, and
 * showBillHeader sets discountPercent, which the price, tax and total helpers all read. On save,
 * every header and detail row with the bill number is deleted. Then one new header is saved with
 * totals recomputed from the cart, and one detail row is saved for each cart product.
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

import com.jakewharton.rxbinding2.view.RxView;
import com.zendalio.mypos.R;
import com.zendalio.mypos.adapter.ProductCartEditBillAdapter;
import com.zendalio.mypos.helper.CartController;
import com.zendalio.mypos.model.OrderDetail;
import com.zendalio.mypos.model.OrderHeader;
import com.zendalio.mypos.model.Product;
import com.zendalio.mypos.util.DateNumberUtil;

import java.util.Iterator;

public class EditBill extends AppCompatActivity {
    //--------------views -----------
    private EditText customerNameEdit;
    private TextView billNoText, billDateText, discountText, grandTotalText;
    private Button saveButton;
    private RecyclerView detailsRecycler;

    //---------cart adapters--------
    private CartController cart;
    private ProductCartEditBillAdapter cartAdapter;

    //------------bill header------
    private OrderHeader orderHeader;
    /**
     * discountPercent is worked out in showBillHeader from the stored totals. At zero, every
     * discounted price, tax and total below comes out as 0. discountAmount is copied unchanged
     * into the new header.
     */
    private double discountPercent = 0, discountAmount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle("Edit Bill");
        setContentView(R.layout.activity_edit_bill);

        bindViews();
        initCart();
        loadIntentData();
        showBillHeader();
        bindSaveClick();
    }

    private void bindViews(){
        customerNameEdit = findViewById(R.id.edtCustomerNameEditBill);
        billDateText = findViewById(R.id.tvBillDateEditBill);
        discountText = findViewById(R.id.tvDiscountAmtEditBill);
        grandTotalText = findViewById(R.id.tvGrandTotalEditBill);
        detailsRecycler = findViewById(R.id.rvBillDetailsEditBill);
        saveButton = findViewById(R.id.btnSaveEditBill);
        billNoText = findViewById(R.id.tvBillNoEditBill);
    }
    private void initCart(){
        cart = new CartController(this);
        // The adapter is given the same cart that loadCartItems later fills, so notifying it after
        // loading is enough to show the items.
        cartAdapter = new ProductCartEditBillAdapter(cart.getCart(), this, this);

        detailsRecycler.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        detailsRecycler.setLayoutManager(layoutManager);
        detailsRecycler.setItemAnimator(new DefaultItemAnimator());
        detailsRecycler.setAdapter(cartAdapter);
    }

    private void loadIntentData(){
        // Any failure while reading the intent or loading the items is only logged.
        try{
            orderHeader = getIntent().getParcelableExtra("OrderHeader");
            loadCartItems();
            Log.d("EditBill", "getIntentData: bill no: " + orderHeader.getBillNo());
        }catch(Exception ex){
            Log.d("EditBill", "getIntentData: exception: " + ex);
        }
    }

    private void loadCartItems(){
        try {
            // Each stored detail row is matched to products by item id. The product's quantity is
            // set to the quantity on the bill before the product goes into the cart. A detail with
            // no matching product adds nothing, and a lookup error skips only that detail.
            Iterator detailsIterator = OrderDetail.find(OrderDetail.class, "bill_no = ?",orderHeader.getBillNo()).iterator();
            while(detailsIterator.hasNext())
            {
                OrderDetail orderDetail = (OrderDetail) detailsIterator.next();
                Log.d("EditBill", "addProductCart: item name: " + orderDetail.getItemDiscription() + " itemId: " + orderDetail.getItemId());

                String itemId = Long.toString(orderDetail.getItemId());
                try {
                    Iterator productIterator = Product.find(Product.class, "item_id = ?", itemId).iterator();
                    while (productIterator.hasNext()) {
                        Product product = (Product) productIterator.next();
                        Log.d("EditBill", "addProductCart: product name: " + product.getItemDescription());
                        product.setQty(orderDetail.getQuantity());
                        cart.getCart().setProduct(product);
                    }
                }catch(Exception ex){
                    Log.d("EditBill", "addProductCart: exceptions: " + ex);
                }
            }
            cartAdapter.notifyDataSetChanged();
        }catch(Exception ex){
            Log.d("EditBill", "addProductCart: exception: " + ex);
        }
    }

    private void showBillHeader(){
        billNoText.setText(orderHeader.getBillNo());
        discountAmount = orderHeader.getDiscountAmount();
        // The percentage comes from the ratio of the discounted grand total to the full one. For
        // 900 against 1000 it is (1 - 0.9) * 100 = 10. A stored discounted total of zero leaves it
        // at 0.
        if (orderHeader.getGrandTotalDisc() != 0) {
            discountPercent = (1 - orderHeader.getGrandTotalDisc() / orderHeader.getGrandTotal()) * 100;
        }
        discountText.setText(DateNumberUtil.roundTwoDecimals(orderHeader.getDiscountAmount()) + "");
        if(orderHeader.getCustomerName() !=null)
            customerNameEdit.setText(orderHeader.getCustomerName());
        billDateText.setText(orderHeader.getBillDate());
    }

    private void bindSaveClick(){
        RxView.clicks(saveButton)
                .subscribe(event -> saveBill());
    }

    private void saveBill(){
        // The delete runs first so that the old header and details with this bill number are gone
        // before new rows with the same number are written. The bill number is read from the
        // intent header, which is never reassigned.
        deleteExistingBill();
        createOrderHeader();
        for(Product product: cart.getCart().getProducts())
            createOrderDetail(product, orderHeader.getBillNo());
    }

    private void deleteExistingBill(){
        Iterator headerIterator = OrderHeader.find(OrderHeader.class, "bill_no = ?",orderHeader.getBillNo()).iterator();
        while(headerIterator.hasNext()) {
            OrderHeader header = (OrderHeader)headerIterator.next();
            header.delete();
            Log.d("EditBill", "deleteExistingBill: deleter bill no: " + header.getBillNo() + " " + header.getId());
        }
        Iterator detailsIterator = OrderDetail.find(OrderDetail.class, "bill_no = ?",orderHeader.getBillNo()).iterator();
        while(detailsIterator.hasNext()) {
            OrderDetail detail = (OrderDetail)detailsIterator.next();
            detail.delete();
            Log.d("EditBill", "deleteExistingBill: deleted order detail id: " + detail.getId());
        }
    }

    private OrderDetail createOrderDetail(Product product, String billNo){
        OrderDetail detail = new OrderDetail();
        detail.setBillNo(billNo);
        detail.setItemId(product.getItemID());
        detail.setItemDiscription(product.getItemDescription());
        detail.setHsnCode(product.getHsnCode());
        detail.setPackingTypeId(product.getPackingtypeId());
        detail.setQuantity(product.getQty());
        detail.setUnitPrice(product.getSellingPrice());
        // Stores the tax per unit on the full price, and the price and tax per unit after the
        // discount; the quantity is stored separately.
        detail.setTaxAmount(taxAmount(product));
        detail.setUnitPriceDisc(discountedPrice(product));
        detail.setTaxAmountDisc(discountedTaxAmount(product));
        detail.setTaxPercentage(product.getTaxPercentage());
        detail.save();
        return detail;
    }

    /**
     * Gives the price per unit after the bill discount: 200 at 10% gives 200 - 20 = 180. With no
     * discount it returns 0, not the full price.
     */
    private double discountedPrice(Product product){
        double discountedPrice = 0;
        if(discountPercent != 0){
            double discountAmt = (product.getSellingPrice()/ 100)* discountPercent;
            discountedPrice = product.getSellingPrice() - discountAmt;
        }
        return discountedPrice;
    }

    /**
     * Gives the tax per unit on the full selling price: 200 at 5% gives 10.
     */
    private double taxAmount(Product product){
        double taxAmt = 0;
        if(product.getTaxPercentage() != 0){
            taxAmt = (product.getSellingPrice()/ 100)* product.getTaxPercentage();
        }
        return taxAmt;
    }

    /**
     * Gives the tax on the discounted unit price: 200 at 10% off is 180, and 5% of that is 9. With
     * no discount it returns 0.
     */
    private double discountedTaxAmount(Product product) {
        double taxAmt = 0;
        if(discountPercent != 0){
            double discountAmt = (product.getSellingPrice()/ 100)* discountPercent;
            double discountedPrice = product.getSellingPrice() - discountAmt;
            taxAmt = (discountedPrice/100)* product.getTaxPercentage();
        }
        return taxAmt;
    }

    /**
     * Builds and saves a new header from the intent header's bill number, bill date, created date
     * and discount amount, the typed customer name, and totals recomputed from the cart. The local
     * orderHeader hides the field, so the created date is read through this.orderHeader.
     */
    private OrderHeader createOrderHeader(){
        String customerName = customerNameEdit.getText().toString();
        if(customerName == null){
            if(orderHeader.getCustomerName() != null)
                customerName = orderHeader.getCustomerName();
        }
        String billNo = orderHeader.getBillNo();
        String billDate = orderHeader.getBillDate();
        OrderHeader orderHeader = new OrderHeader();

        if(!billNo.equals(null)) {
            orderHeader.setEstimate(0);
            orderHeader.setInvoice(0);
            orderHeader.setBillNo(billNo);
            orderHeader.setBillDate(billDate);
            orderHeader.setCreatedDate(this.orderHeader.getCreatedDate());
            orderHeader.setCustomerName(customerName);
            orderHeader.setShopId("1");
            // calculateGrandTotal also writes the rounded total to the screen.
            orderHeader.setGrandTotal(calculateGrandTotal());
            orderHeader.setTotalTaxAmount(calculateTotalTax());
            orderHeader.setGrandTotalDisc(calculateGrandTotalDisc());
            orderHeader.setTotalTaxAmountDisc(calculateTotalTaxDisc());
            orderHeader.setDiscountAmount(discountAmount);
            orderHeader.setIsDelete(0);
            long id = orderHeader.save();
            Log.d("EditBill", "createOrderHeader: bill id: " + id);
        }
        return orderHeader;
    }

    /**
     * Adds up tax per unit times quantity: two units at 200 with 5% tax give 10 * 2 = 20. Products
     * with a zero tax rate add nothing.
     */
    public double calculateTotalTax(){
        double totaltax = 0;
        for(Product product :cart.getCart().getProducts())
        {
            if(product.getTaxPercentage() !=0)
                totaltax = totaltax + (product.getSellingPrice()/100) * product.getTaxPercentage() * product.getQty();
        }
        return totaltax;
    }

    public double calculateTotalTaxDisc(){
        double totaltaxDisc = 0;

        // Returns 0 at once when there is no discount, to match the zero discounted values stored
        // per detail.
        if(discountPercent == 0)
            return 0;

        for(Product product :cart.getCart().getProducts())
        {
            double discountAmt = (product.getSellingPrice()/ 100)* discountPercent;
            double discountedPrice = product.getSellingPrice() - discountAmt;

            if(product.getTaxPercentage() !=0) {
                totaltaxDisc = totaltaxDisc + (discountedPrice / 100) * product.getTaxPercentage() * product.getQty();
            }
        }
        return totaltaxDisc;
    }

    public double calculateGrandTotalDisc(){
        double grandTotalDisc = 0;
        if(discountPercent == 0)
            return 0;

        for(Product product: cart.getCart().getProducts()) {
            // For each unit it takes off the discount, adds tax on the discounted price, then
            // multiplies by the quantity: 200 at 10% off and 5% tax gives 180 + 9 = 189, and times
            // 2 is 378.
            double discountAmt = (product.getSellingPrice()/ 100)* discountPercent;
            double discountedPrice = product.getSellingPrice() - discountAmt;
            if(product.getTaxPercentage() != 0){
                double taxAmt = (discountedPrice/100)*product.getTaxPercentage();
                discountedPrice = discountedPrice + taxAmt;
            }
            grandTotalDisc = grandTotalDisc + (discountedPrice * product.getQty());
        }
        return grandTotalDisc;
    }

    public double calculateGrandTotal(){
        double grandTotal = 0;
        // Adds up (price + tax) times quantity: 200 with 5% tax and quantity 2 gives 210 * 2 =
        // 420.
        for(Product product: cart.getCart().getProducts()) {
            double taxPercent = 0;
            if(product.getTaxPercentage() != 0){
                taxPercent = (product.getSellingPrice()/100)*product.getTaxPercentage();
            }
            grandTotal = grandTotal + ((product.getSellingPrice() + taxPercent) * product.getQty());
        }
        Log.d("EditBill", "calculateGrandTotal: grand total: " + DateNumberUtil.roundTwoDecimals(grandTotal));
        // Only the text on screen is rounded; the unrounded total is returned and saved in the
        // header.
        grandTotalText.setText("Grand Total(Rs): " + DateNumberUtil.roundTwoDecimals(grandTotal));
        return grandTotal;
    }
}
