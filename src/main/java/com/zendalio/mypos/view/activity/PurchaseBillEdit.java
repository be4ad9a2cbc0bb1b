/*
 * Lets the user reopen a saved purchase bill, view its items, save it again and post it to shop
 * stock. onCreate binds the views, builds the cart and its adapter, reads the PurchaseHeader
 * passed in the intent, loads that bill's saved detail rows into the cart as products carrying
 * their quantities, then shows the header fields. Saving deletes every header and detail row with
 * the bill number and writes a fresh header, with totals computed from the cart, plus one detail
 * per cart product. Costing flags the bill's headers as costed, then merges each cart product into
 * its shop stock row and records a stock verification header and detail. The cart, purchaseHeader
 * and discountPercent are shared by all of these steps.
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
import com.zendalio.mypos.adapter.PurchaseBillEditAdapter;
import com.zendalio.mypos.helper.CartController;
import com.zendalio.mypos.model.Product;
import com.zendalio.mypos.model.PurchaseDetail;
import com.zendalio.mypos.model.PurchaseHeader;
import com.zendalio.mypos.model.ShopStock;
import com.zendalio.mypos.model.StockVerificationDetail;
import com.zendalio.mypos.model.StockVerificationHeader;
import com.zendalio.mypos.util.DateNumberUtil;

import java.util.List;

public class PurchaseBillEdit extends AppCompatActivity {

    /**
     * Holds the products loaded from the bill; the totals, saveBill and costingProcess all read
     * cart.getCart().getProducts().
     */
    private CartController cart;

    private EditText customerNameEdit;

    private PurchaseBillEditAdapter adapter;

    private RecyclerView itemsRecycler;

    private TextView billDateText;

    /**
     * Header of the bill being edited, read from the intent extra "PurchaseHeader"; its bill
     * number keys every lookup, delete and save in this class.
     */
    private PurchaseHeader purchaseHeader;

    private TextView grandTotalText;

    private Button saveButton;

    private Button costingButton;

    private TextView billNoText;

    /**
     * Percent taken off each selling price. At its initial value of 0, the discount methods below
     * return 0 instead of a reduced figure.
     */
    private double discountPercent = 0.00;

    /**
     * Written unchanged into the saved header as its discount amount.
     */
    private double discountAmount = 0.00;

    private TextView discountText;

    /**
     * Update shopstock table
     * @param product
     * @param purchaseDetail
     */
    private void addToShopStock(Product product,PurchaseDetail purchaseDetail) {
        // Any exception from the lookups or saves below is caught and only logged, so a failure
        // for one product leaves its stock untouched and no toast is shown.
        try {
            //today date text
            String createdDate = DateNumberUtil.currentDateText();
            // badStock is the part of the saved purchased quantity not covered by the cart
            // quantity; newStock is the existing stock plus the cart quantity.
            double badStock, newStock;

            Log.d("PurchaseBillEdit", "addToShopStock: item selling price: " + product.getSellingPrice());
            //get stockitem from shopstock using item id
            List<ShopStock> shopStocks = ShopStock.find(ShopStock.class, "item_id = ?", "" + product.getItemID());
            // If several stock rows share the item id, the loop keeps the last one returned; if
            // there are none, this stays null and a new row is created.
            ShopStock oldShopStock = null;
            //iterate through loaded stocklist
            for (ShopStock shopStock : shopStocks) {
                oldShopStock = shopStock;
            }
            //if shopstock item not null - add qty to current stock
            //else add new stock item
            if (oldShopStock != null) {
                //calculate new & bad stock
                newStock = oldShopStock.getStock() + product.getQty();
                // Example: saved detail quantity 10 and cart qty 8 give badStock 2; with an
                // existing stock of 5, newStock is 5 + 8 = 13. When the two quantities match,
                // badStock is 0.
                badStock = purchaseDetail.getQuantity() - product.getQty();
                // The value is clamped at zero, so a cart quantity larger than the saved quantity
                // never produces negative bad stock.
                if (badStock < 0) {
                    badStock = 0;
                }
                //update stock qty and bad stock qty in stock table
                oldShopStock.setStock(newStock);
                oldShopStock.setBadStock(badStock);
                // The product's selling price is stored as the stock item's cost price.
                oldShopStock.setItemCostPrice(product.getSellingPrice());
                oldShopStock.setCreatedDate(createdDate);
                oldShopStock.setItemDescription(product.getItemDescription());
                oldShopStock.save();

                // A verification record is written after each stock update so it captures the
                // stock and bad stock just saved.
                createStockVerification(oldShopStock);

                Toast.makeText(PurchaseBillEdit.this, "Purchase Costing is done!", Toast.LENGTH_SHORT).show();
            } else {
                // New-item branch: the cart quantity becomes both the current stock and the
                // opening stock.
                badStock = purchaseDetail.getQuantity() - product.getQty();
                if (badStock < 0) {
                    badStock = 0;
                }
                ShopStock shopStock = new ShopStock();
                shopStock.setItemId(product.getItemID());
                shopStock.setStock(product.getQty());
                shopStock.setOpeningStock(product.getQty());
                shopStock.setBadStock(badStock);
                shopStock.setItemCostPrice(product.getSellingPrice());
                shopStock.setCreatedDate(createdDate);
                shopStock.setItemDescription(product.getItemDescription());
                shopStock.save();

                createStockVerification(shopStock);

                Toast.makeText(PurchaseBillEdit.this, "Purchase Costing is done!", Toast.LENGTH_SHORT).show();
            }

        } catch (Exception e) {
            // This also catches the case where purchaseDetail is null, because getQuantity is
            // called on it before anything is saved.
            Log.d("PurchaseBillEdit", "addToShopStock: exception: " + e);
        }
    }

    /**
     * Records the stock level of one item as a verification header plus one detail row linked to
     * it.
     */
    private void createStockVerification(ShopStock shopStock){
        StockVerificationHeader stockVerificationHeader = new StockVerificationHeader();
        stockVerificationHeader.setStockCreatedDate(shopStock.getCreatedDate());
        stockVerificationHeader.setCancelled(0);
        // The header is saved first so that save() hands back its row id, which then becomes the
        // stock number.
        long stockheaderId = stockVerificationHeader.save();
        stockVerificationHeader.setSstockNo(""+stockheaderId);
        // The second save stores the stock number on the row that already exists.
        stockVerificationHeader.save();

        StockVerificationDetail stockVerificationDetail = new StockVerificationDetail();
        // The detail links to its header through the header's row id, written as text.
        stockVerificationDetail.setStockBillNo(""+stockheaderId);
        stockVerificationDetail.setAvailableStock(shopStock.getStock());
        stockVerificationDetail.setAvailableBadStock(shopStock.getBadStock());
        stockVerificationDetail.setItemId(shopStock.getItemId());
        long responsedetailstockId = stockVerificationDetail.save();

        Log.d("PurchaseBillEdit","createStockVerificationDatas: verifivation header id: "+stockheaderId+" stock detail: "+responsedetailstockId);
    }

    /**
     * get discounted item selling price
     * @param product
     * @return
     */
    private double discountedPrice(Product product){
        //if discount percent is 0 return 0
        if (discountPercent == 0){return 0;}
        // Example: selling price 200 at 10 percent gives 200/100*10 = 20, so the method returns
        // 180.
        double percentDiscountPrice = product.getSellingPrice()/100*discountPercent;//find discounted amount
        return (product.getSellingPrice() - percentDiscountPrice);//return the difference between original price from discounted price
    }

    /**
     * save order details data
     * @param product
     * @param billNo
     * @return
     */
    private PurchaseDetail saveBillDetail(Product product,String billNo)
    {
        //save order detail
        PurchaseDetail billDetail = new PurchaseDetail();
        // Each detail carries the bill number, which is how deleteExistingBill, addProductsToCart
        // and costingProcess find it again.
        billDetail.setBillNo(billNo);
        billDetail.setItemId(product.getItemID());
        billDetail.setItemDiscription(product.getItemDescription());
        billDetail.setHsnCode(product.getHsnCode());
        billDetail.setPackingTypeId(product.getPackingtypeId());
        // The cart quantity is what is saved, so any change made in the cart list is persisted
        // here.
        billDetail.setQuantity(product.getQty());
        billDetail.setUnitPrice(product.getSellingPrice());
        // Tax and discount figures are stored per unit, not multiplied by quantity.
        billDetail.setTaxAmount(taxAmount(product));
        billDetail.setUnitPriceDisc(discountedPrice(product));
        billDetail.setTaxAmountDisc(taxAmountAfterDiscount(product));
        billDetail.setTaxPercentage(product.getTaxPercentage());
        billDetail.save();
        return billDetail;
    }

    /**
     * get item taxamount
     * @param product
     * @return
     */
    private double taxAmount(Product product)
    {
        // Per-unit tax is selling price / 100 × tax percent; for example, 200 at 18 percent gives
        // 36. A percentage of 0 leaves the value at 0.
        double taxAmount = 0;
        if (product.getTaxPercentage() != 0) {
            double oneTaxPercentagePrice = product.getSellingPrice() / 100;
            taxAmount = product.getTaxPercentage() * oneTaxPercentagePrice;
        }

        return taxAmount;
    }

    /**
     * get tax amount after discounting selling procie
     * @param product
     * @return
     */
    private double taxAmountAfterDiscount(Product product)
    {
        //if discount percent is 0 return 0
        if (discountPercent == 0){return 0;}
        // Applies the same tax formula to the discounted price; for example, 200 with a 10 percent
        // discount gives 180, and 18 percent of that is 32.4.
        double percentDiscountPrice = product.getSellingPrice()/100*discountPercent;
        double discountedPrice = (product.getSellingPrice() - percentDiscountPrice);
        double oneTaxPercentagePrice = discountedPrice/100;
        return product.getTaxPercentage()*oneTaxPercentagePrice;
    }

    /**
     * initialise cart and recyclerview adapter
     */
    private void initAdapter()
    {
        // The cart and adapter must exist before readIntentData runs, because addProductsToCart
        // fills the cart and refreshes this adapter.
        cart = new CartController(this);
        //set adapter
        adapter = new PurchaseBillEditAdapter(cart.getCart(), this,this);
        //set size of recyclerview contents to immutable
        itemsRecycler.setHasFixedSize(true);
        //set layout manager
        LinearLayoutManager lLayout = new LinearLayoutManager(getApplicationContext());
        // A vertical linear list, one row per cart product.
        itemsRecycler.setLayoutManager(lLayout);
        //set item animator to DefaultAnimator
        itemsRecycler.setItemAnimator(new DefaultItemAnimator());
        //set adapter to recyclerview
        itemsRecycler.setAdapter(adapter);
    }

    /**
     * add listeners to buttons
     */
    private void addListeners()
    {
        // Each click saves the bill again; repeated saves still leave one header and one set of
        // details, because saveBill deletes the old rows first.
        RxView.clicks(saveButton)
                .subscribe(clonclick -> saveBill());
        // Costing reads saved detail rows, so it compares the cart against what was last saved for
        // this bill number.
        RxView.clicks(costingButton)
                .subscribe(clonclick -> costingProcess());
    }

    /**
     * get bill details data passed via intent
     */
    private void readIntentData()
    {
        // The header is read before addProductsToCart, which needs its bill number; any exception
        // is logged and the activity keeps going.
        try{
            purchaseHeader = getIntent().getParcelableExtra("PurchaseHeader");
            addProductsToCart();
            Log.d("PurchaseBillEdit","getIntentData: bill no: "+purchaseHeader.getBillNo());
        }catch (Exception e){
            Log.d("PurchaseBillEdit","getIntentData: exception: "+e);
        }
    }

    /**
     * assign views to their ui controls
     */
    private void bindViews()
    {
        // Every view is looked up here; later steps depend on these references being set.
        customerNameEdit = (EditText)findViewById(R.id.edtCustomerNameEditBillPurchase);
        billDateText = (TextView)findViewById(R.id.tvBillDateEditBillPurchase);
        discountText = (TextView)findViewById(R.id.tvDiscountAmtEditBillPurchase);
        grandTotalText = (TextView)findViewById(R.id.tvGrandTotalEditBillPurchase);
        itemsRecycler = (RecyclerView)findViewById(R.id.rvBillDetailsEditBillPurchase);
        saveButton = (Button) findViewById(R.id.btnSaveEditBillPurchase);
        billNoText = (TextView)findViewById(R.id.tvBillNoEditBillPurchase);
        costingButton = (Button)findViewById(R.id.btnCostingEditBillPurchase);
    }

    /**
     * save bill into database
     */
    private void saveBill(){
        // Delete runs first so the new header and details replace, rather than add to, the rows
        // with the same bill number.
        deleteExistingBill();
        //save bill header
        saveBillHeader();
        //save order details of current bill
        for (Product product : cart.getCart().getProducts()) {
            //save item
            saveBillDetail(product,purchaseHeader.getBillNo());
        }
    }

    /**
     * delete existing bill with the same bill no
     */
    private void deleteExistingBill()
    {
        // The loop variable shadows the field, so inside the loop purchaseHeader is each stored
        // row being deleted.
        List<PurchaseHeader> purchaseHeaders = PurchaseHeader.find(PurchaseHeader.class,"bill_no = ?",purchaseHeader.getBillNo());
        for (PurchaseHeader purchaseHeader : purchaseHeaders){
            purchaseHeader.delete();
            Log.d("PurchaseBillEdit","deleteExistingBill: deleter bill no: "+purchaseHeader.getBillNo()+" "+purchaseHeader.getId());
        }
        // After the loop, purchaseHeader again refers to the field, so details are matched on the
        // edited bill's number.
        List<PurchaseDetail> purchaseDetails = PurchaseDetail.find(PurchaseDetail.class,"bill_no = ?",purchaseHeader.getBillNo());
        for (PurchaseDetail purchaseDetail : purchaseDetails){
            purchaseDetail.delete();
            Log.d("PurchaseBillEdit","deleteExistingBill: deleted order detail id: "+purchaseDetail.getId());
        }
    }

    /**
     * show order header data in their textviews
     */
    private void showHeader()
    {
        // Expects readIntentData to have set purchaseHeader.
        billNoText.setText(purchaseHeader.getBillNo());
        // A null stored name leaves the edit box as the layout defines it.
        if (purchaseHeader.getCustomerName() != null){
            customerNameEdit.setText(purchaseHeader.getCustomerName());
        }
        billDateText.setText(purchaseHeader.getBillDate());
    }

    /**
     * load selected order detail products to cart
     */
    private void addProductsToCart()
    {
        // The outer try covers the detail query and the final notifyDataSetChanged call.
        try {
            //read order details
            List<PurchaseDetail> purchaseDetails = PurchaseDetail.find(PurchaseDetail.class, "bill_no = ?", purchaseHeader.getBillNo());
            //add selected purchaseDetails as cart items
            for (PurchaseDetail purchaseDetail : purchaseDetails) {
                Log.d("PurchaseBillEdit", "addProductCart: item name: " + purchaseDetail.getItemDiscription() + " itemId: " + purchaseDetail.getItemId());
                // The item id is turned into text because the query takes its arguments as
                // strings.
                String itemId = Long.toString(purchaseDetail.getItemId());
                // The inner try lets one failing item lookup be logged and skipped while the other
                // items still load.
                try
                {
                    List<Product> productList = Product.find(Product.class, "item_id = ?",itemId);
                    for (Product product : productList)
                    {
                        Log.d("PurchaseBillEdit", "addProductCart: product name: " + product.getItemDescription());
                        // Each matching product takes the quantity saved on the bill, overriding
                        // whatever qty the product row held.
                        product.setQty(purchaseDetail.getQuantity());
                        //add selected order items to cart
                        cart.getCart().setProduct(product);
                    }
                }catch (Exception e){
                    Log.d("PurchaseBillEdit","addProductCart: exceptions: "+e);
                }
            }
            // The list is refreshed once, after every detail has been processed.
            adapter.notifyDataSetChanged();
        }catch (Exception e){
            Log.d("PurchaseBillEdit","addProductCart: exception: "+e);
        }
    }

    /**
     * costing process of the current bill
     */
    private void costingProcess()
    {
        // Every stored header with this bill number is marked as costed; the loop variable shadows
        // the field here.
        List<PurchaseHeader> purchaseHeaders = PurchaseHeader.find(PurchaseHeader.class,"bill_no = ?",purchaseHeader.getBillNo());
        for(PurchaseHeader purchaseHeader : purchaseHeaders) {
            Log.d("PurchaseBillEdit", "costingProcess: costing bill no: " + purchaseHeader.getBillNo());
            //update iscosting to 1
            purchaseHeader.setCostingDone(1);
            purchaseHeader.save();
        }
        // Each cart product is posted to shop stock individually.
        for (Product product : cart.getCart().getProducts())
        {
            Log.d("PurchaseBillEdit", "costingProcess: costing item name: " + product.getItemDescription());
            //find the purchaseDetail with this productId and get its details to get qty and stock
            List<PurchaseDetail> orderDetails = PurchaseDetail.find(PurchaseDetail.class, "item_id = ? and bill_no = ?", ""+product.getItemID(), purchaseHeader.getBillNo());
            // Stays null if no saved detail matches; the last match wins if there are several.
            PurchaseDetail purchaseDetail = null;
            for (PurchaseDetail orderDetail : orderDetails)
            {
                purchaseDetail = orderDetail;
            }
            Log.d("PurchaseBillEdit","costingProcess: product selling price: "+product.getSellingPrice());
            // The cart product supplies the quantity and price, and the saved detail supplies the
            // purchased quantity used to work out bad stock.
            addToShopStock(product, purchaseDetail);
        }
    }

    /**
     * save order header fields to database
     * @return
     */
    private PurchaseHeader saveBillHeader()
    {
        // The customer name is taken from the edit box, so a change made by the user is saved.
        String billCustomerName = customerNameEdit.getText().toString();
        if (billCustomerName == null && purchaseHeader.getCustomerName() != null){
            billCustomerName = purchaseHeader.getCustomerName();
        }
        //save bill header
        //get billNo
        String billNo = purchaseHeader.getBillNo();
        //get bill date
        String billDate = purchaseHeader.getBillDate();
        //order header object
        PurchaseHeader purchaseHeaderSave = new PurchaseHeader();
        // A fresh header object is built each time; the old row has already been removed by
        // deleteExistingBill.
        if (!billNo.equals(null)) {
            // The saved header is marked as a bill, not an estimate, and as not deleted.
            purchaseHeaderSave.setEstimate(0);
            purchaseHeaderSave.setBillNo(billNo);
            purchaseHeaderSave.setBillDate(billDate);
            purchaseHeaderSave.setCreatedDate(purchaseHeader.getCreatedDate());
            purchaseHeaderSave.setCustomerName(billCustomerName);
            // The shop id is fixed at 1.
            purchaseHeaderSave.setShopId(1l);
            // calculateGrandTotal also updates the grand total shown on screen.
            purchaseHeaderSave.setGrandTotal(calculateGrandTotal());
            purchaseHeaderSave.setTotalTaxAmount(calculateTotalTax());
            // The discounted figures are 0 whenever discountPercent is 0.
            purchaseHeaderSave.setGrandTotalDisc(calculateDiscountedTotal());
            purchaseHeaderSave.setTotalTaxAmountDisc(calculateTotalTaxAfterDiscount());
            purchaseHeaderSave.setDiscountAmount(discountAmount);
            purchaseHeaderSave.setIsDelete(0);
            //insert bill header
            long billId = purchaseHeaderSave.save();
            // save() returns the new row id, which is logged here.
            Log.d("PurchaseBillEdit", "createOrderHeader: bill id: " + billId);
        }

        // The object is returned whether or not it was saved.
        return purchaseHeaderSave;
    }

    /**
     * The order of calls is needed: views first, then cart and adapter, then the intent data that
     * fills the cart, then the header display, then the click listeners.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Edit Bill");
        setContentView(R.layout.activity_edit_purchase_bill);
        bindViews();
        initAdapter();
        //get intent extra sent data
        readIntentData();
        //show order header data
        showHeader();
        //assign button click listeners
        addListeners();
    }

    /**
     * get sum of price with taxamount of all items after discounted
     * @return
     */
    public double calculateDiscountedTotal()
    {
        //if discount percent is 0 return 0
        if (discountPercent == 0){return 0;}
        // Sums (discounted price + its tax) × qty. For example, price 100 with 10 percent off
        // gives 90; 5 percent tax adds 4.5; at qty 3 the total is 94.5 × 3 = 283.5.
        double grandDiscountedTotal = 0;
        for (Product product : cart.getCart().getProducts())
        {
            double percentDiscountPrice = product.getSellingPrice()/100*discountPercent;//find discounted amount
            double discountedPrice = (product.getSellingPrice() - percentDiscountPrice);//return the difference between original price from discounted price
            //calculate tax amount after discount
            double taxAmountAfterDiscount = 0;
            if (product.getTaxPercentage() != 0) {
                taxAmountAfterDiscount = discountedPrice / 100 * product.getTaxPercentage();
            }
            //add tax amount with price
            double discountedPriceTax = discountedPrice + taxAmountAfterDiscount;
            grandDiscountedTotal = grandDiscountedTotal + (discountedPriceTax *product.getQty());
        }
        return grandDiscountedTotal;
    }

    /**
     * get sum of total taxamount of all items
     * @return
     */
    public double calculateTotalTax(){
        // Sums per-unit tax × qty; for example, price 100 at 5 percent with qty 3 gives 5 × 3 =
        // 15. Items with zero tax add nothing.
        double grandTaxTotal = 0;
        for (Product product : cart.getCart().getProducts())
        {
            if (product.getTaxPercentage() != 0) {
                double itemTaxAmount = product.getSellingPrice() / 100 * product.getTaxPercentage();
                grandTaxTotal = grandTaxTotal + (itemTaxAmount * product.getQty());
            }
        }
        return grandTaxTotal;
    }

    /**
     * get sum of total taxamount of all items after discount
     * @return
     */
    public double calculateTotalTaxAfterDiscount(){
        //if discount percent is 0 return 0
        if (discountPercent == 0){return 0;}
        // Same as calculateTotalTax, but based on discounted prices: 90 at 5 percent with qty 3
        // gives 4.5 × 3 = 13.5.
        double grandDiscountedTax = 0;
        for (Product product : cart.getCart().getProducts())
        {
            double percentDiscountPrice = product.getSellingPrice()/100*discountPercent ;//find discounted amount
            double discountedPrice = (product.getSellingPrice() - percentDiscountPrice);//return the difference between original price from discounted price
            //calculate tax amount after discount
            double taxAmountAfterDiscount = 0;
            if (product.getTaxPercentage() != 0) {
                taxAmountAfterDiscount = discountedPrice / 100 * product.getTaxPercentage();
            }
            grandDiscountedTax = grandDiscountedTax + (taxAmountAfterDiscount*product.getQty());
        }
        return grandDiscountedTax;
    }

    /**
     * get sum of price with taxamount of all items before discounting
     * @return
     */
    public double calculateGrandTotal(){
        // Sums (price + tax) × qty without any discount; for example, 100 at 5 percent with qty 3
        // gives 105 × 3 = 315.
        double grandTotal = 0;
        for (Product product : cart.getCart().getProducts())
        {
            //calculate tax amount
            double taxAmountAfterDiscount = 0;
            if (product.getTaxPercentage() != 0) {
                taxAmountAfterDiscount = product.getSellingPrice() / 100 * product.getTaxPercentage();
            }
            double priceTax = product.getSellingPrice() + taxAmountAfterDiscount;
            grandTotal = grandTotal + (priceTax * product.getQty());
        }
        Log.d("PurchaseBillEdit","calculateGrandTotal: grand total: "+DateNumberUtil.roundTwoDecimals(grandTotal));
        // Side effect: the on-screen total is refreshed every time this runs, including from
        // saveBillHeader.
        grandTotalText.setText("Grand Total(Rs): "+DateNumberUtil.roundTwoDecimals(grandTotal));
        return grandTotal;
    }

}
