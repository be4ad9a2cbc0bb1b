/*
 * Runs the touch point-of-sale screen, where a cart is filled from category tabs and edited with
 * an on-screen keypad; the sale is then saved, synced, turned into PDFs and printed. Products
 * added from the tab fragments land in the CartController's cart, which TouchPosCartAdapter
 * displays and edits. The calc methods read that same cart to refresh the total views. makePos
 * turns the cart into an OrderHeader and one OrderDetail per product. Each record is stored
 * locally and then through FirestoreController. The cart and modes are reset afterwards. Shared
 * flags (qty, price and discount modes, estimate, invoice and credit modes, plus the keypad
 * buffer) decide how each keypad press and each sale is handled.
 */
package com.zendalio.mypos.view.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.zendalio.mypos.R;
import com.zendalio.mypos.adapter.CustomerAdapter;
import com.zendalio.mypos.adapter.TouchPosCartAdapter;
import com.zendalio.mypos.app.MyApplication;
import com.zendalio.mypos.helper.CartController;
import com.zendalio.mypos.helper.FirestoreController;
import com.zendalio.mypos.helper.InvoicePdfGenerator;
import com.zendalio.mypos.helper.InvoicePdfGenerator2;
import com.zendalio.mypos.helper.ReceiptPrinter;
import com.zendalio.mypos.bluetooth.ListActivity;
import com.zendalio.mypos.util.DateNumberUtil;
import com.zendalio.mypos.util.PrefsStore;
import com.zendalio.mypos.util.printer.BluetoothWriter;
import com.zendalio.mypos.util.printer.EscPosUtil;
import com.zendalio.mypos.util.printer.RasterCommand;
import com.zendalio.mypos.epson.MainActivity;
import com.zendalio.mypos.model.Category;
import com.zendalio.mypos.model.Customer;
import com.zendalio.mypos.model.OrderDetail;
import com.zendalio.mypos.model.OrderHeader;
import com.zendalio.mypos.model.Prefix;
import com.zendalio.mypos.model.Product;
import com.zendalio.mypos.model.ShopStock;
import com.zendalio.mypos.view.fragment.ItemListFragment;

import java.util.ArrayList;
import java.util.List;

public class TouchPosHomeActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    private static final String TAG = "TouchPosHomeActivity";

    /**
     * Digits typed on the keypad since the last mode change, product add or delete. buttonClick
     * applies the whole buffer, not just the newest digit, to the cart.
     */
    public String numberInput = "";

    /**
     * Owns the cart whose product list is shared by reference with cartAdapter, so the list is
     * mutated in place and the adapter notified rather than replaced.
     */
    private CartController orderHolder;
    private TouchPosCartAdapter cartAdapter;
    private ReceiptPrinter printerHelper;
    private List<Product> productList;
    private PrefsStore preferences;
    private FirestoreController orderSyncHelper;
    private CustomerAdapter customerAdapter;
    /**
     * Customer picked in the search dialog; null when only a free-typed name was entered or after
     * resetOrder.
     */
    private Customer selectedCustomer;
    /**
     * Assigned only in initSunmiPrinter, when that printer preference is on at creation; makePos
     * reads it under the same preference.
     */
    private MyApplication app;


    private RecyclerView recyclerView;
    private Button qtyButton,priceButton,deleteButton,discountButton,printButton,addCustomerSearchButton,invoiceButton,estimateButton;
    private TextView subtotalView,taxView,discountView,grandTotalView,customerNameView;
    private ImageButton addCustomerImageButton,addProductButton;
    private LinearLayout customerLayout;
    private SearchView searchView;
    private TabLayout tabLayout;
    /**
     * Text typed in the customer search box, shown by showCustomer when no customer object has
     * been selected.
     */
    private String customerName = "";
    private ViewPager viewPager;

    private RadioButton creditRadio;

    /**
     * estimateMode and invoiceMode are kept mutually exclusive by toggleEstimate and
     * toggleInvoice; creditMode is independent of both.
     */
    private boolean estimateMode = false;
    private boolean invoiceMode = false;
    private boolean creditMode = false;
    /**
     * Keypad edit modes: at most one of qty, discount and price is true at a time, and all three
     * can be false. Quantity is the mode active on open.
     */
    private boolean qtyMode=true;
    private boolean discountMode = false;
    private boolean priceMode = false;

    private Toolbar toolbar;



    private boolean pendingFlag = false;

    /**
     * Fragment at pager position 0, the search tab, recorded by TabPagerAdapter so filterProducts
     * can push results into it.
     */
    Fragment currentFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The setup calls below must keep this order. bindViews fills the view fields and
        // initHelpers creates the cart and preferences that every later step uses. setupRecycler
        // needs both, and addListeners subscribes to views bound earlier.
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_touch_pos_home);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbarTouchPos);
        setSupportActionBar(toolbar);

        this.toolbar = findViewById(R.id.toolbarTouchPos);
        setSupportActionBar(this.toolbar);
        // The home button toggles the navigation drawer through the ActionBarDrawerToggle set up
        // below.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        viewPager = findViewById(R.id.viewpagerTouchPos);
        // The adapter is attached before setupWithViewPager, so the tabs take their titles from
        // getPageTitle.
        setupViewPager(viewPager);
        tabLayout = findViewById(R.id.tabsTouchPos);
        tabLayout.setupWithViewPager(viewPager);

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();
        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // onCreateOptionsMenu also reads preferences, which is safe because the options menu is
        // created after onCreate has run initHelpers.
        bindViews();

        initHelpers();

        initSunmiPrinter();

        setupRecycler();

        addListeners();

        // Paints the quantity button as pressed to match the default qtyMode.
        updateQtyButtons();

    }

    /**
     * The back press is consumed without calling super, so the back key never finishes this
     * screen.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.home, menu);
        MenuItem item = menu.findItem(R.id.action_A4Print);

        // The check mark mirrors the persisted a4Print flag, which toggleA4Print flips and makePos
        // reads.
        boolean isA4Print = preferences.getBoolean("a4Print");
        item.setChecked(isA4Print);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        if (id == R.id.action_logout) {
            Intent intent = new Intent(this,Login.class);
            startActivity(intent);
            return true;
        }
        if(id == R.id.action_refresh) {
            // Starts a fresh instance of this screen on top of the current one. The new instance
            // rebuilds the category tabs and reloads the product and customer lists.
            Intent i = new Intent(this,TouchPosHomeActivity.class);
            startActivity(i);
            return true;
        }else if(id == R.id.action_A4Print){
            toggleA4Print(item);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();
        Intent intent;
        if (id == R.id.orderDetails) {
            intent = new Intent(this,OrderList.class);
            startActivity(intent);
        } else if (id == R.id.salesReport) {
            intent = new Intent(this,Reports.class);
            startActivity(intent);
        } else if (id == R.id.bluetoothSettings) {
            intent = new Intent(this,MainActivity.class);
            startActivity(intent);
        } else if (id == R.id.testPrint) {
            intent = new Intent(this,ListActivity.class);
            startActivity(intent);
        } else if (id == R.id.addData) {
            intent = new Intent(this,AddDataOptions.class);
            startActivity(intent);
        } else if (id == R.id.stockManagement) {
            intent = new Intent(this,PurchaseManagement.class);
            startActivity(intent);
        } else if (id == R.id.graphicalReport) {
            intent = new Intent(this,GraphicalReport.class);
            startActivity(intent);
        }else if (id == R.id.settings) {
            intent = new Intent(this,Settings.class);
            startActivity(intent);
        }else if (id == R.id.creditManagement) {
            intent = new Intent(this,CreditManagement.class);
            startActivity(intent);
        }else if(id == R.id.orderTracking){
            intent = new Intent(this, OrderTrackingActivity.class);
            startActivity(intent);
        }else if(id == R.id.deliveryOrderTaking){
            intent = new Intent(this,TakeDeliveryOrderTouchActivity.class);
            startActivity(intent);
        }

        // The drawer is closed for every item, including ids that match no branch above.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * makePos disables the print button while a printer is busy and uses this to re-enable it.
     */
    public void setPrintEnabled(boolean enable){
        printButton.setEnabled(enable);
    }

    private void setupViewPager(ViewPager viewPager){
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());

        // Category tabs come from the stored Category table at creation time. Categories added
        // later appear only when the screen is recreated.
        List<Category> categoryList = Category.listAll(Category.class);

        // Position 0 is always the search tab, which filterProducts fills; each category gets one
        // tab after it, in list order.
        adapter.addFragment(ItemListFragment.newInstance("search"),"search");
        for(Category category: categoryList){
            adapter.addFragment(ItemListFragment.newInstance(category.getCategoryName()),category.getCategoryName());
        }
        viewPager.setAdapter(adapter);
        // Opens on the first category tab rather than the search tab.
        viewPager.setCurrentItem(1);
    }

    /**
     * Handles every keypad button by its label, so relabelling a button in the layout changes its
     * behaviour. A digit or dot press is applied at once by the mode block at the end: typing "1"
     * then "2" in quantity mode sends "1" and then "12" to cartAdapter.editValue. Mode buttons
     * clear the buffer and toggle their mode, switching the other two off.
     */
    public void buttonClick(View view){
        try {
            Button button = (Button) view;
            String buttonText = button.getText().toString();
            Log.d(TAG, "buttonClick: button clicked: " + buttonText);

            if (buttonText.equals("1")) {
                numberInput = numberInput + "1";
            } else if (buttonText.equals("2")) {
                numberInput = numberInput + "2";
            } else if (buttonText.equals("3")) {
                numberInput = numberInput + "3";
            } else if (buttonText.equals("4")) {
                numberInput = numberInput + "4";
            } else if (buttonText.equals("5")) {
                numberInput = numberInput + "5";
            } else if (buttonText.equals("6")) {
                numberInput = numberInput + "6";
            } else if (buttonText.equals("7")) {
                numberInput = numberInput + "7";
            } else if (buttonText.equals("8")) {
                numberInput = numberInput + "8";
            } else if (buttonText.equals("9")) {
                numberInput = numberInput + "9";
            } else if (buttonText.equals("0")) {
                numberInput = numberInput + "0";
            } else if (buttonText.equals(".")) {
                numberInput = numberInput + ".";
            } else if (buttonText.equals("Qty")) {
                // Clearing the buffer on a mode switch stops digits typed for one field from being
                // applied to another.
                numberInput = "";
                priceMode = false;
                discountMode = false;
                if (qtyMode) {
                    qtyMode = false;
                } else {
                    qtyMode = true;
                }
                updateQtyButtons();

                Log.d(TAG, "buttonClick: qty selected: " + qtyMode);
            } else if (buttonText.equals("Disc")) {
                numberInput = "";
                priceMode = false;
                qtyMode = false;
                if (discountMode) {
                    discountMode = false;
                } else {
                    discountMode = true;
                }
                updateQtyButtons();
                Log.d(TAG, "buttonClick: qty selected: " + qtyMode);
            } else if (buttonText.equals("Price")) {
                numberInput = "";
                discountMode = false;
                qtyMode = false;
                if (priceMode) {
                    priceMode = false;
                } else {
                    priceMode = true;
                }
                updateQtyButtons();
                Log.d(TAG, "buttonClick: qty selected: " + qtyMode);
            } else if (buttonText.equals("Delete")) {
                //delete an item
                if (cartAdapter.getProductCart().getProducts().size() == 0) {

                } else {
                    // The buffer is passed with the delete so the adapter can use it; the buffer
                    // is cleared whatever the outcome.
                    cartAdapter.editValue("delete", numberInput);
                }
                numberInput = "";
            }

            // Runs after every press, including mode presses; those have just emptied the buffer,
            // so nothing is applied for them. An empty cart is skipped, so no edit is sent without
            // a line to change.
            if (qtyMode) {
                if (numberInput.equals("") || cartAdapter.getProductCart().getProducts().size() == 0) {

                } else {
                    cartAdapter.editValue("qty", numberInput);
                }
            } else if (priceMode) {
                if (numberInput.equals("") || cartAdapter.getProductCart().getProducts().size() == 0) {

                } else {
                    cartAdapter.editValue("price", numberInput);
                }
            } else if (discountMode) {
                if (numberInput.equals("") || cartAdapter.getProductCart().getProducts().size() == 0) {

                } else {
                    cartAdapter.editValue("discount", numberInput);
                }
            }

            Log.d(TAG, "buttonClick: number: " + numberInput);

            // Recomputed on every press so the total views follow each keypad edit.
            calcGrandTotal();
        }catch (NullPointerException nullPointerException){
            Log.d(TAG, "buttonClick: exception: " + nullPointerException);
        }
    }

    /**
     * Matches products whose description starts with the query, ignoring case; "co" matches
     * "Coffee" but not "Hot cocoa". Searches the productList loaded once in initHelpers.
     */
    private void filterProducts(String s){
        List<Product> filteredList = new ArrayList<>();

        for (Product item: productList){
            if(item.getItemDescription().toLowerCase().startsWith(s.toLowerCase())){
                filteredList.add(item);
            }
        }
        ((ItemListFragment)currentFragment).setSearchedItems(filteredList);
        viewPager.setCurrentItem(0);
    }

    private void showMinusStockSale(Product product,double tmpStock){
        Toast.makeText(this, "Minus stock sale, item " + product.getItemDescription() + " stock " + tmpStock, Toast.LENGTH_SHORT).show();
    }

    /**
     * Builds the next bill number as prefix + "/" + counter, one counter per type. The prefix is
     * read from Prefix rows 1, 2 and 3 for POS, Estimate and Invoice; if several rows match, the
     * last one wins. Returns null for any other type.
     */
    private String generateBillNo(String type){
        String prefixString = "";

        if(type.equals("POS")){
            List<Prefix> prefixList = Prefix.find(Prefix.class,"id = ?","1");
            for(Prefix prefix: prefixList){
                prefixString = prefix.getPrefix();
            }
        }else if(type.equals("Estimate")){
            List<Prefix> prefixList = Prefix.find(Prefix.class,"id = ?","2");
            for(Prefix prefix: prefixList){
                prefixString = prefix.getPrefix();
            }
        }else if(type.equals("Invoice")){
            List<Prefix> prefixList = Prefix.find(Prefix.class,"id = ?","3");
            for(Prefix prefix: prefixList){
                prefixString = prefix.getPrefix();
            }
        }


        Log.d(TAG, "generateBillNo: prefix: " + prefixString);

        if (type.equals("POS")) {
            //pos bill

            if (!preferences.contains("posBill")) {
                //bill no empty
                int tmp = 1;
                // The first bill of a type is numbered 1 and stored, so later calls take the
                // increment path.
                String billNo = prefixString + "/" + tmp;
                Log.d(TAG, "generateBillNo: bill no: " + billNo);
                preferences.set("posBill", billNo);

                return billNo;
            } else {
                //bill no there

                String billNo = preferences.get("posBill");
                Log.d(TAG, "generateBillNo: " + billNo + "sub str:" + billNo.substring(billNo.lastIndexOf("/") + 1));
                // The counter is the text after the last slash, so a changed prefix does not reset
                // numbering: a stored "A/7" with prefix "B" gives "B/8".
                String subStr = billNo.substring(billNo.lastIndexOf("/") + 1);
                int number;
                try {
                    number = Integer.parseInt(subStr);
                } catch (Exception e) {
                    Log.d(TAG, "generateBillNo: exception: " + e);
                    // A stored value whose tail is not an integer restarts the sequence: number 0
                    // becomes 1 below.
                    number = 0;
                }

                number = number + 1;
                String newBillNo = prefixString + "/" + number;
                // Stored before returning, so the number is used up even if saving the order later
                // fails.
                preferences.set("posBill", newBillNo);
                Log.d(TAG, "generateBillNo: new bill No: " + newBillNo);
                return newBillNo;
            }
        }else if (type.equals("Invoice")){
            //invoice bill

            if (!preferences.contains("invoiceBill")) {
                //bill no empty
                int tmp = 1;
                String billNo = prefixString+"/" + tmp;
                Log.d(TAG, "generateBillNo: bill no: " + billNo);
                preferences.set("invoiceBill", billNo);

                return billNo;
            } else {
                //bill no there

                String billNo = preferences.get("invoiceBill");
                Log.d(TAG, "generateBillNo: " + billNo + "sub str:" + billNo.substring(billNo.lastIndexOf("/") + 1));
                String subStr = billNo.substring(billNo.lastIndexOf("/") + 1);
                int number;
                try {
                    number = Integer.parseInt(subStr);
                } catch (Exception e) {
                    Log.d(TAG, "generateBillNo: exception: " + e);
                    number = 0;
                }

                number = number + 1;
                String newBillNo = prefixString+"/" + number;
                preferences.set("invoiceBill", newBillNo);
                Log.d(TAG, "generateBillNo: new bill No: " + newBillNo);
                return newBillNo;
            }
        }else if (type.equals("Estimate")){
            //estimate bill

            if (!preferences.contains("estimateBill")) {
                //bill no empty
                int tmp = 1;
                String billNo = prefixString+"/" + tmp;
                Log.d(TAG, "generateBillNo: estimate bill no: " + billNo);
                preferences.set("estimateBill", billNo);

                return billNo;
            } else {
                //bill no there

                String billNo = preferences.get("estimateBill");
                Log.d(TAG, "generateBillNo: " + billNo + "sub str:" + billNo.substring(billNo.lastIndexOf("/") + 1));
                String subStr = billNo.substring(billNo.lastIndexOf("/") + 1);
                int number;
                try {
                    number = Integer.parseInt(subStr);
                } catch (Exception e) {
                    Log.d(TAG, "generateBillNo: exception: " + e);
                    number = 0;
                }

                number = number + 1;
                String newBillNo = prefixString+"/" + number;
                preferences.set("estimateBill", newBillNo);
                Log.d(TAG, "generateBillNo: estimate new bill No: " + newBillNo);
                return newBillNo;
            }
        }

        return null;
    }

    /**
     * Adds the product through the cart's setProduct and clears the keypad buffer. This keeps a
     * pending number from being applied to the cart by the next keypad press. Always returns true.
     */
    public boolean addProductToCart(Product product){
        Log.d(TAG, "addProductIntoProductCart: item name: " + product.getItemDescription());
        orderHolder.getCart().setProduct(product);
        // Resets the adapter's selection flag before the list is redrawn.
        cartAdapter.userSelected = false;

        numberInput = "";
        cartAdapter.notifyDataSetChanged();

        calcGrandTotal();

        return true;

    }

    /**
     * Creates, saves and syncs one detail line for the given bill, then adjusts stock when that
     * preference is on. Tax fields come from the calculate helpers below, which all return zero in
     * composite mode.
     */
    private OrderDetail createOrderDetail(Product product,String billNo){
        OrderDetail orderDetail = new OrderDetail();
        orderDetail.setBillNo(billNo);
        orderDetail.setItemId(product.getItemID());
        orderDetail.setItemDiscription(product.getItemDescription());
        orderDetail.setHsnCode(product.getHsnCode());
        orderDetail.setPackingTypeId(product.getPackingtypeId());
        orderDetail.setQuantity(product.getQty());
        orderDetail.setUnitPrice(product.getSellingPrice());

        orderDetail.setTaxAmount(calculateItemTax(product));

        orderDetail.setUnitPriceDisc(product.getDiscountPrice());
        orderDetail.setTaxAmountDisc(calculateDiscountTax(product));

        orderDetail.setTaxPercentage(product.getTaxPercentage());

        orderDetail.setCessTaxPercentage(product.getCessTaxPercentage());

        orderDetail.setCessTaxAmount(calculateCessTax(product));

        Log.d(TAG, "createOrderDetails: cess tax amt: " + calculateCessTax(product));

        boolean composit = preferences.getBoolean("composit");

        if(composit){
            orderDetail.setCompositTax(1);
        }else{
            orderDetail.setCompositTax(0);
        }

        // The first save yields the local row id, stored as billId. A second save is then needed
        // to persist that id together with the generated sync id.
        orderDetail.setBillId(orderDetail.save());

        String orderDetailId = orderSyncHelper.generateOrderDetailId();
        orderDetail.setFcmId(orderDetailId);
        orderDetail.save();
        // Pushed to the remote store under the same id kept locally in fcmId, linking the two
        // copies.
        orderSyncHelper.saveOrderDetail(orderDetail,orderDetailId);

        boolean enableStockSale = preferences.getBoolean("enableStockSale");
        if(enableStockSale){
            updateStock(product);
        }

        return orderDetail;
    }

    /**
     * Per-unit tax on the undiscounted price: a selling price of 200 at 5 percent gives 10. Zero
     * in composite mode or when the percentage is 0.
     */
    private double calculateItemTax(Product product){
        boolean composite = preferences.getBoolean("composit");
        if(composite){
            return 0;
        }

        double taxAmount = 0;

        if(product.getTaxPercentage() != 0) {
            taxAmount = (product.getSellingPrice() / 100) * product.getTaxPercentage();
        }

        return taxAmount;
    }

    /**
     * Per-unit tax on the price less the line's discount amount: 200 with a 20 discount at 5
     * percent gives 180 / 100 * 5 = 9. A null discount counts as 0.
     */
    private double calculateDiscountTax(Product product){
        boolean composite = preferences.getBoolean("composit");
        if(composite){
            return 0;
        }

        double taxAmount = 0;
        double discountAmount;

        if(product.getDiscountAmount() != null){
            discountAmount = product.getDiscountAmount();
        }else{ discountAmount = 0 ;}

        double price = product.getSellingPrice() - discountAmount;

        taxAmount = (price / 100) * product.getTaxPercentage();

        return taxAmount;
    }


    /**
     * Per-unit cess on the undiscounted price: 200 at 1 percent gives 2. A null percentage gives
     * 0.
     */
    private double calculateCessTax(Product product){
        boolean composite = preferences.getBoolean("composit");
        if(composite){
            return 0;
        }

        double taxAmount = 0;

        if(product.getCessTaxPercentage() != null) {
            taxAmount = (product.getSellingPrice() / 100) * product.getCessTaxPercentage();
        }

        return taxAmount;
    }

    private void logBill(OrderHeader orderHeader,List<OrderDetail> orderList){
        Log.d(TAG, "printBill: totaltax: " + orderHeader.getTotalTaxAmount() + " grand total: " + orderHeader.getGrandTotal());
        for(OrderDetail detail: orderList) {
            Log.d(TAG, "printBill: item: " + detail.getItemDiscription() + "amt: " + detail.getUnitPrice() + "qty: " + detail.getQuantity());
        }
    }

    /**
     * Subtracts the sold quantity from the item's ShopStock row and stamps today's date. If
     * several rows match the item id, only the last one returned is updated.
     */
    private void updateStock(Product product){
        double tmpStock;

        String dateIn = DateNumberUtil.currentDateText();

        List<ShopStock> shopStocks = ShopStock.find(ShopStock.class, "item_id = ?", String.valueOf(product.getItemID()));
        ShopStock shopStock = null;
        for (ShopStock stock : shopStocks) {
            shopStock = stock;
        }
        if (shopStock != null) {
            double oldStock = shopStock.getStock() - product.getQty();
            shopStock.setStock(oldStock);
            shopStock.setCreatedDate(dateIn);
            shopStock.save();

            tmpStock = shopStock.getStock();

            // A stock of 5 after selling 7 becomes -2, which triggers the warning toast; the sale
            // itself is never blocked.
            if(tmpStock<0){
                showMinusStockSale(product,tmpStock);
            }
        } else {
            //no entry is there in shop stock, adding new stock
            shopStock = new ShopStock();
            // With no stock row, one is created at minus the sold quantity, and the warning is
            // shown in this branch whatever that value is.
            shopStock.setStock(-product.getQty());
            shopStock.setItemDescription(product.getItemDescription());
            shopStock.setItemId(product.getItemID());
            shopStock.setCreatedDate(dateIn);
            shopStock.save();

            tmpStock = -product.getQty();

            showMinusStockSale(product,tmpStock);

        }
    }

    /**
     * Flips the persisted a4Print flag and the menu check mark together so the two stay in step.
     */
    private void toggleA4Print(MenuItem item){
        boolean enablea4print = preferences.getBoolean("a4Print");

        if(enablea4print){
            enablea4print = false;
        }else{
            enablea4print = true;
        }

        item.setChecked(enablea4print);
        preferences.saveBoolean("a4Print",enablea4print);
    }

    /**
     * Keeps pages and their titles in two parallel lists, so addFragment must be the only way
     * pages are added to keep indexes matched.
     */
    class TabPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        public TabPagerAdapter(FragmentManager fm){
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position){
            return titles.get(position);
        }

        @Override
        public Fragment getItem(int position) {
            // Records the search fragment the first time position 0 is created fresh.
            if(position == 0 && currentFragment == null){
                currentFragment = fragments.get(position);
            }
            return fragments.get(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A restored fragment is returned here without getItem being called.
            Object item = super.instantiateItem(container, position);
            // Position 0 is also captured here, so a fragment restored by the FragmentManager
            // still becomes currentFragment.
            if(position == 0){
                currentFragment = (Fragment) item;
            }
            return item;
        }

        public void addFragment(Fragment fragment, String pageTitle) {
            fragments.add(fragment);
            titles.add(pageTitle);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    /**
     * Both branches make the customer row visible. A selected customer shows its stored name;
     * otherwise the free-typed name is shown.
     */
    private void showCustomer(Customer customer){
        if (customer != null) {
            customerLayout.setVisibility(View.VISIBLE);

            customerNameView.setText(customer.getCustomerName());
        } else{
            customerLayout.setVisibility(View.VISIBLE);
            customerNameView.setText(customerName);

        }
    }

    /**
     * Creates the cart, preference store, receipt printer and sync controller. It also loads all
     * products once for search, so products added later are not searchable until the screen is
     * recreated.
     */
    private void initHelpers(){
        orderHolder = new CartController();
        preferences = new PrefsStore(this);
        printerHelper = new ReceiptPrinter(this,this);
        productList = Product.listAll(Product.class);

        orderSyncHelper = new FirestoreController();
    }

    /**
     * Initialises the singleton receipt printer only when its preference is on, and keeps the
     * application object for the readiness check in makePos.
     */
    private void initSunmiPrinter(){
        boolean enableSunmiT1Printer = preferences.getBoolean("sunmiT1Printer");
        if(enableSunmiT1Printer){
            app = (MyApplication) getApplication();
            com.zendalio.mypos.util.printer.ReceiptPrinter.getInstance().initPrinter();
        }
    }

    private void addListeners(){
        // A radio button cannot be unchecked by tapping, so this emulates a toggle. The first tap
        // turns credit on, and a tap while credit is already on turns it off and clears the check.
        RxView.clicks(creditRadio)
                .subscribe(aVoid -> {
                    if(creditRadio.isChecked()){
                        if(!creditMode){
                            creditMode = true;
                        }else{
                            creditMode = false;
                            creditRadio.setChecked(false);
                        }
                    }
                });
        RxView.clicks(addCustomerImageButton)
                .subscribe(aVoid -> {
                    openAddCustomer();
                });
        RxView.clicks(addProductButton)
                .subscribe(aVoid -> {
                    openAddProduct();
                });

        // Saving and printing run inside a try block, so a failure is logged and does not
        // propagate out of the click subscription.
        RxView.clicks(printButton)
                .subscribe(aVoid -> {
                    try {
                        makePos();
                    }catch (Exception e){
                        Log.d(TAG, "addListeners: exception: " + e);
                    }
                });
        RxView.clicks(invoiceButton)
                .subscribe(aVoid -> {
                    toggleInvoice();
                });
        RxView.clicks(estimateButton)
                .subscribe(aVoid -> {
                    toggleEstimate();
                });
        RxView.clicks(addCustomerSearchButton)
                .subscribe(aVoid -> {
                    showCustomerSearch();
                });

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // An empty query is ignored, so clearing the box leaves the last search results on
                // the search tab.
                if(!newText.isEmpty()) {
                    Log.d(TAG, "onQueryTextChange: text: " + newText);
                    filterProducts(newText);
                }
                return true;
            }
        });
    }
    private boolean hasProducts(){
        return !orderHolder.getCart().getProducts().isEmpty();
    }

    /**
     * The adapter is built on the same cart object that makePos and the totals read, so edits made
     * through the adapter show up in the totals directly.
     */
    private void setupRecycler(){
        recyclerView.setHasFixedSize(true);
        cartAdapter = new TouchPosCartAdapter(orderHolder.getCart(), this,this);

        LinearLayoutManager llm = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(llm);

        RecyclerView.ItemAnimator animator = new DefaultItemAnimator();
        recyclerView.setItemAnimator(animator);
        recyclerView.setAdapter(cartAdapter);

        // Customers are loaded once for the search dialog; customers added through openAddCustomer
        // are not offered until the screen is recreated.
        List<Customer> customers = Customer.listAll(Customer.class);

        customerAdapter = new CustomerAdapter(this, R.layout.customer_list, customers);

    }

    private void bindViews(){
        recyclerView = findViewById(R.id.rvProductOrderListTouch);
        qtyButton = findViewById(R.id.btnQty);
        priceButton = findViewById(R.id.btnPric);
        deleteButton = findViewById(R.id.btnDel);
        discountButton = findViewById(R.id.btnDisc);
        printButton = findViewById(R.id.btnPrintTouchPos);
        subtotalView = findViewById(R.id.tvSubtotalTouchPos);
        taxView = findViewById(R.id.tvTaxTouchPos);
        discountView = findViewById(R.id.tvDiscountTouchPos);
        grandTotalView = findViewById(R.id.tvGrandTotalTouchPos);
        customerNameView = findViewById(R.id.tvCustomerNameTouchPos);
        addCustomerSearchButton = findViewById(R.id.btnAddCustomerTouchPos);
        estimateButton = findViewById(R.id.btnEstimateTouchPos);
        invoiceButton = findViewById(R.id.btnInvTouchPos);
        addCustomerImageButton = findViewById(R.id.imgBtnAddCustomerTouchPos);
        addProductButton = findViewById(R.id.imgBtnAddProductTouchPos);
        searchView = findViewById(R.id.searchViewItemSearch);
        customerLayout = findViewById(R.id.ltCustomerTouchPos);
        creditRadio = findViewById(R.id.rBtnCreditTouchPos);
    }

    /**
     * Builds, saves and syncs the header for the current cart. The type comes from the mode flags,
     * with estimate checked first. If bill number generation throws, the error is logged and
     * billNo keeps its initial value.
     */
    private OrderHeader createOrderHeader(){
        String billNo = "";
        String currentDate = DateNumberUtil.currentDateText();

        try {
            String type;
            if(estimateMode)
                type = "Estimate";
            else if(invoiceMode)
                type = "Invoice";
            else
                type = "POS";

            billNo = generateBillNo(type);
        }catch (Exception e){
            Log.d(TAG, "createOrderHeader: generate bill no: " + e);
        }

        OrderHeader orderHeader = new OrderHeader();

        if(!billNo.equals(null)) {
            if(estimateMode)
                orderHeader.setEstimate(1);
            else
                orderHeader.setEstimate(0);

            if(invoiceMode)
                orderHeader.setInvoice(1);
            else
                orderHeader.setInvoice(0);

            orderHeader.setBillNo(billNo);
            orderHeader.setBillDate(currentDate);
            orderHeader.setCreatedDate(DateNumberUtil.currentDateText());
            // The customer name comes from the visible label, so a typed name is stored even when
            // no Customer record was selected.
            orderHeader.setCustomerName(customerNameView.getText().toString());
            orderHeader.setShopId("1");
            // calcGrandTotal also rewrites the total views as a side effect. It returns the total
            // before line discounts, so a 420 total with a 20 discount stores 420 here.
            orderHeader.setGrandTotal(calcGrandTotal());
            orderHeader.setTotalTaxAmount(calcTotalTax());

            orderHeader.setCessTaxAmount(calcCessTotal());

            orderHeader.setGrandTotalDisc(calcGrandTotalDisc());
            orderHeader.setTotalTaxAmountDisc(calcTotalTaxDisc());

            orderHeader.setDiscountAmount(totalDiscount());

            orderHeader.setIsDelete(0);

            Log.d(TAG, "createOrderHeader: customer name: " + customerNameView.getText().toString());
            // The customer id is set only for a customer picked from the list.
            if (selectedCustomer != null) {
                orderHeader.setCustomerId(selectedCustomer.getCustomerID());
            }

            // A credit sale records the full grand total as both the credit amount and the total
            // credit amount, dated with the bill date.
            if (creditMode) {
                orderHeader.setCredit(1);
                orderHeader.setCreditAmount(calcGrandTotal());
                orderHeader.setCreditedDate(currentDate);
                orderHeader.setTotalCreditAmount(calcGrandTotal());
            } else {
                orderHeader.setCredit(0);
            }

            boolean composit = preferences.getBoolean("composit");

            if (composit) {
                orderHeader.setCompositTax(1);
            } else {
                orderHeader.setCompositTax(0);
            }

            // Same two-save pattern as the detail lines: the local id becomes billId, and the sync
            // id is stored before the remote write.
            orderHeader.setBillId(orderHeader.save());
            String orderHeaderId = orderSyncHelper.generateOrderHeaderId();
            orderHeader.setFcmId(orderHeaderId);
            orderHeader.save();
            orderSyncHelper.saveOrderHeader(orderHeader,orderHeaderId);

        }

        return orderHeader;
    }

    /**
     * Shows each document mode as pressed or normal; called after every change to estimateMode or
     * invoiceMode.
     */
    private void updateModeButtons(){
        Drawable invoiceRes;
        Drawable estimateRes;

        if(invoiceMode){
            invoiceRes = getResources().getDrawable(R.drawable.pressed_button);
        }else{
            invoiceRes = getResources().getDrawable(R.drawable.normal_button);
        }
        invoiceButton.setBackground(invoiceRes);

        if(estimateMode){
            estimateRes = getResources().getDrawable(R.drawable.pressed_button);
        }else{
            estimateRes = getResources().getDrawable(R.drawable.normal_button);
        }
        estimateButton.setBackground(estimateRes);
    }

    /**
     * Shows which keypad edit mode is active. All three buttons can appear unpressed when every
     * mode is off.
     */
    private void updateQtyButtons(){
        Drawable qtyRes,PriceRes,discountRes;

        if(qtyMode){
            qtyRes = getResources().getDrawable(R.drawable.pressed_button);
        }else{
            qtyRes = getResources().getDrawable(R.drawable.normal_button);
        }
        qtyButton.setBackground(qtyRes);

        if(priceMode){
            PriceRes = getResources().getDrawable(R.drawable.pressed_button);
        }else{
            PriceRes = getResources().getDrawable(R.drawable.normal_button);
        }
        priceButton.setBackground(PriceRes);

        if(discountMode){
            discountRes = getResources().getDrawable(R.drawable.pressed_button);
        }else{
            discountRes = getResources().getDrawable(R.drawable.normal_button);
        }
        discountButton.setBackground(discountRes);
    }

    /**
     * Completes the sale: the header is created first so its bill number can be stamped on every
     * detail line. The following steps depend on mode flags and preferences: invoice PDF, A4 PDF,
     * and receipt printing on either printer. The cart is then reset. An empty cart only shows a
     * toast and saves nothing.
     */
    private void makePos(){
        if(hasProducts()){
            List<OrderDetail> orderDetailList = new ArrayList<OrderDetail>();

            Log.d(TAG, "makePOS: estimate: " + estimateMode);

            List<Product> orderList = orderHolder.getCart().getProducts();
            Log.d(TAG, "makePOS: Order List for print");
            // Generating the header consumes the next bill number and saves the header before any
            // detail line exists.
            OrderHeader orderHeader = createOrderHeader();
            String billNo = orderHeader.getBillNo();
            Log.d(TAG, "makePOS: order header bill no " + billNo);

            for(Product product: orderList){
                OrderDetail orderDetail = createOrderDetail(product,billNo);
                orderDetailList.add(orderDetail);
                Log.d(TAG, "makePOS: item name: " + product.getItemDescription() + "db id: " + orderDetail.getId());
            }

            Log.d(TAG, "makePOS: customer name: " + orderHeader.getCustomerName());

            // In invoice mode the invoiceForm1 preference picks between the two PDF generators.
            // Only the second generator waits for the storage permission check.
            if(invoiceMode){
                if(preferences.getBoolean("invoiceForm1")){
                    //generate invoice format 1
                    try {
                        DateNumberUtil.openPdf(this, InvoicePdfGenerator.generateInvoice(orderHeader, orderDetailList, preferences.getBoolean("composit")));

                        Toast.makeText(this, "Invoice PDF is created!", Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        Log.d(TAG, "makePOS: exception: " + e);
                    }

                }else {
                    try {
                        if (checkStoragePermission()) {
                            DateNumberUtil.openPdf(this, InvoicePdfGenerator2.generateInvoice(orderHeader, orderDetailList, preferences.getBoolean("composit")));
                        }

                        Toast.makeText(this, "Invoice PDF is created!", Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        Log.d(TAG, "makePOS: generate invoice pdf exception: " + e);
                    }
                }
            }

            // This block runs independently of the invoice block above, so with a4Print and
            // invoiceForm1 both on, an invoice-mode sale runs format 1 a second time. The
            // !invoiceMode guard applies only to the second format.
            if(preferences.getBoolean("a4Print")) {
                if(preferences.getBoolean("invoiceForm1")){
                    //generate invoice format 1
                    try {
                        DateNumberUtil.openPdf(this, InvoicePdfGenerator.generateInvoice(orderHeader, orderDetailList, preferences.getBoolean("composit")));

                        Toast.makeText(this, "Invoice PDF is created!", Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        Log.d(TAG, "makePOS: exception: " + e);
                    }

                }else {
                    //generate A4 bill
                    if(!invoiceMode){
                        try {
                            // When permission is not yet granted, the check only requests it; the
                            // order is already saved and this PDF is not created for it.
                            if (checkStoragePermission()) {
                                DateNumberUtil.openPdf(this, InvoicePdfGenerator2.generateInvoice(orderHeader, orderDetailList, preferences.getBoolean("composit")));
                            }

                            Toast.makeText(this, "A4 bill is created!", Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                            Log.d(TAG, "makePOS: generate A4 bill pdf exception: " + e);
                        }
                    }
                }
            }

            if(preferences.getBoolean("epsonPrinter")) {
                boolean gstCess = preferences.getBoolean("epsonGstCessBillFormat");
                if (gstCess) {
                    // The button is disabled during printing and re-enabled here only when
                    // printing reports failure; on success this method leaves it disabled.
                    setPrintEnabled(false);
                    boolean printStatus = printerHelper.printReceiptWithCessTax(orderHeader, orderDetailList);
                    if(!printStatus){
                        setPrintEnabled(true);
                    }
                } else {
                    setPrintEnabled(false);
                    boolean printStatus = printerHelper.printReceipt(orderHeader, orderDetailList);
                    if(!printStatus){
                        setPrintEnabled(true);
                    }
                }
            }

            boolean printSunmi = preferences.getBoolean("sunmiT1Printer");
            if(printSunmi){
                setPrintEnabled(false);
                // When the application reports the printer ready, the receipt is printed through
                // the singleton. Otherwise raw raster bytes are written through BluetoothWriter
                // instead.
                if(app.isInitialized()){
                    com.zendalio.mypos.util.printer.ReceiptPrinter.getInstance().printReceipt(orderHeader,orderDetailList);
                }else{
                    BluetoothWriter.write(RasterCommand.prependRasterHeader(EscPosUtil.buildImageBytes(6, 12)));
                }

                setPrintEnabled(true);

            }

            // Logged before the reset below empties the cart.
            logBill(orderHeader,orderDetailList);

            // resetOrder empties the cart first, and clearTotals then blanks the total views that
            // calcGrandTotal filled while the header was built.
            resetOrder();
            clearTotals();
        }else{
            Toast.makeText(this, "Empty Order List ! Please make on order!", Toast.LENGTH_SHORT).show();
        }
    }

    private void openAddCustomer(){
        Intent intent = new Intent(this, AddCusotmer.class);
        startActivity(intent);
    }

    private void openAddProduct(){
        Intent intent = new Intent(this, AddProduct.class);
        startActivity(intent);
    }

    /**
     * Clears the displayed totals and the customer label, and unchecks credit; creditMode itself
     * is reset by resetOrder.
     */
    private void clearTotals(){
        customerNameView.setText("");
        grandTotalView.setText("");
        subtotalView.setText("");
        taxView.setText("");
        discountView.setText("");

        creditRadio.setChecked(false);

    }

    /**
     * Empties the cart in place so the adapter, which shares the list, shows an empty cart after
     * the notify call. Document and credit modes are cleared, but the keypad edit mode and
     * numberInput are left as they were.
     */
    private void resetOrder(){
        orderHolder.getCart().setShopId(0);
        orderHolder.getCart().setUserCardNo(null);
        orderHolder.getCart().setCustomerId(0);
        orderHolder.getCart().getProducts().clear();
        estimateMode = false;
        invoiceMode = false;
        creditMode = false;
        updateModeButtons();
        cartAdapter.notifyDataSetChanged();
        selectedCustomer = null;
        customerName = "";

        customerLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * Turning estimate on or off always turns invoice off, so at most one document mode is active.
     */
    private void toggleEstimate(){
        if(estimateMode){
            estimateMode = false;
        }else{
            estimateMode = true;
        }
        invoiceMode = false;
        updateModeButtons();
    }

    /**
     * Mirror of toggleEstimate: any invoice toggle turns estimate off.
     */
    private void toggleInvoice(){
        if(invoiceMode){
            invoiceMode = false;
        }else{
            invoiceMode = true;
        }
        estimateMode = false;
        updateModeButtons();
    }

    /**
     * Adds each line's discount amount once, not per unit, skipping null discounts: lines with 20
     * and 5 give 25 regardless of quantities.
     */
    private Double totalDiscount(){
        Double discountAmt = 0.0;
        for(Product product: orderHolder.getCart().getProducts()){
            if(product.getDiscountAmount() != null)
                discountAmt = discountAmt + product.getDiscountAmount();
        }
        return discountAmt;
    }

    /**
     * On API 23 and later storage permission is checked at runtime. If it is missing, the
     * permission is requested with request code 1 and false is returned, so the caller skips that
     * PDF. Older versions grant it at install, so true is returned.
     */
    public boolean checkStoragePermission(){
        if (Build.VERSION.SDK_INT >= 23) {
            if (getApplicationContext().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                Log.v(TAG,"Permission is granted");
                return true;
            } else {

                Log.v(TAG,"Permission is revoked");
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                return false;
            }
        }
        else { //permission is automatically granted on sdk<23 upon installation
            Log.v(TAG,"Permission is granted");
            return true;
        }
    }

    /*
    ================================= Totals logic =======================================================================================================
    */

    public double calcGrandTotalDisc(){
        // Grand total after per-unit discounts. Composite mode: (200 - 20) * 2 = 360. Otherwise,
        // per unit: discounted price 180, plus 5 percent tax on it (9), plus 1 percent cess on the
        // undiscounted 200 (2), gives 191; times quantity 2 gives 382.
        double grandTotal = 0.0;

        boolean composit = preferences.getBoolean("composit");
        if(composit) {
            for(Product product: orderHolder.getCart().getProducts()) {
                double discount = 0, total = 0;

                if(product.getDiscountAmount() != null)
                    discount = product.getDiscountAmount();

                double price = product.getSellingPrice();
                price = price-discount;

                total = price * product.getQty();

                grandTotal = grandTotal + total;
            }

            return grandTotal;
        }else{
            for(Product product: orderHolder.getCart().getProducts()) {
                double discount = 0, tax = 0, grandProdTotal = 0;

                if(product.getDiscountAmount() != null)
                    discount = product.getDiscountAmount();

                double price = product.getSellingPrice();
                price = price - discount;

                if(product.getTaxPercentage() != 0) {
                    tax = (price / 100) * product.getTaxPercentage();
                }

                Log.d(TAG, "calculateGrandTotal: cess tax percentage: " + product.getCessTaxPercentage());

                double cessTax = 0;
                if(product.getCessTaxPercentage() != null) {
                    // Cess is taken on the undiscounted selling price, unlike the tax above it,
                    // which uses the discounted price.
                    cessTax = (product.getSellingPrice() / 100) * product.getCessTaxPercentage();
                }

                double productTotal = price + tax + cessTax;

                grandProdTotal = grandProdTotal + productTotal;

                grandTotal = grandTotal + (grandProdTotal * product.getQty());

            }

            return grandTotal;
        }
    }

    /**
     * Tax on undiscounted prices times quantity, summed over the cart: 200 at 5 percent with
     * quantity 2 gives 20. Zero in composite mode.
     */
    public double calcTotalTax(){

        boolean composit = preferences.getBoolean("composit");
        if(composit) {
            return 0;
        }else{
            double totalTax = 0;


            for(Product product: orderHolder.getCart().getProducts()) {
                double tmpTax = 0;

                if(product.getTaxPercentage() != 0) {
                    tmpTax = (product.getSellingPrice() / 100) * product.getTaxPercentage();
                }

                tmpTax = tmpTax * product.getQty();

                totalTax = totalTax + tmpTax;
            }



            return totalTax;
        }
    }

    /**
     * Like calcTotalTax, but the discount price is subtracted first. This uses getDiscountPrice,
     * whereas calcGrandTotalDisc subtracts getDiscountAmount.
     */
    public double calcTotalTaxDisc(){
        boolean composit = preferences.getBoolean("composit");
        if(composit) {
            return 0;
        }else{
            double totalTax = 0;

            for(Product product: orderHolder.getCart().getProducts()) {
                double tmpTax = 0;

                double price = product.getSellingPrice();
                price = price - product.getDiscountPrice();

                if(product.getTaxPercentage() != 0) {
                    tmpTax = (price / 100) * product.getTaxPercentage();
                }

                tmpTax = tmpTax * product.getQty();

                totalTax = totalTax + tmpTax;
            }

            return totalTax;
        }
    }

    /**
     * Refreshes the three total views and returns the total before discounts. Composite: 200 * 2 =
     * 400; with a 20 line discount it shows grand 380, subtotal 400 and discount 20, and returns
     * 400. Otherwise each unit adds tax and cess: (200 + 10 + 0) * 2 = 420, shown as grand 400 and
     * subtotal 420, returning 420.
     */
    public double calcGrandTotal(){
        boolean composit = preferences.getBoolean("composit");
        if (composit) {
            double grandTotal = 0.0;
            double totalDiscount = 0.0;

            for (Product product : orderHolder.getCart().getProducts()) {
                double total = 0;

                total = product.getSellingPrice() * product.getQty();
                double discount = 0;
                if (product.getDiscountAmount() != null) {
                    discount = product.getDiscountAmount();
                    // Discounts are summed once per line here too, not multiplied by quantity.
                    totalDiscount = totalDiscount + discount;
                }

                grandTotal = grandTotal + total;

            }

            grandTotalView.setText("" + DateNumberUtil.roundTwoDecimals(grandTotal - totalDiscount));

            subtotalView.setText("" + DateNumberUtil.roundTwoDecimals(grandTotal));
            discountView.setText("" + DateNumberUtil.roundTwoDecimals(totalDiscount));

            return grandTotal;
        } else {
            double total = 0.0;
            double totalDiscount = 0.0;
            double grandTotal = 0;
            for (Product product : orderHolder.getCart().getProducts()) {

                double tax = 0;

                // This branch checks the tax percentage for null, while calcTotalTax and
                // calcGrandTotalDisc compare it with 0.
                if (product.getTaxPercentage() != null) {
                    tax = (product.getSellingPrice() / 100) * product.getTaxPercentage();
                }

                Log.d(TAG, "calculateGrandTotal: cess tax percentage: " + product.getCessTaxPercentage());

                double cessTax = 0;
                if(product.getCessTaxPercentage() != null) {
                    cessTax = (product.getSellingPrice() / 100) * product.getCessTaxPercentage();
                }

                double productTotal = product.getSellingPrice() + tax + cessTax;

                total = total + (productTotal * product.getQty());

                double discount = 0;
                if (product.getDiscountAmount() != null) {
                    discount = product.getDiscountAmount();
                    totalDiscount = totalDiscount + discount;
                }

            }

            grandTotal = total ;

            grandTotalView.setText("" + DateNumberUtil.roundTwoDecimals(grandTotal - totalDiscount));

            subtotalView.setText("" + DateNumberUtil.roundTwoDecimals(grandTotal));
            discountView.setText("" + DateNumberUtil.roundTwoDecimals(totalDiscount));

            return grandTotal;
        }
    }

    /**
     * Cess on undiscounted prices times quantity; a null or zero percentage adds nothing. Zero in
     * composite mode.
     */
    public double calcCessTotal(){
        boolean composit = preferences.getBoolean("composit");
        if(composit) {
            return 0;
        }else{
            double totalTax = 0;


            for(Product product: orderHolder.getCart().getProducts()) {
                double tmpTax = 0;

                if(product.getCessTaxPercentage() != null && product.getCessTaxPercentage() != 0) {
                    tmpTax = (product.getSellingPrice() / 100) * product.getCessTaxPercentage();
                }

                tmpTax = tmpTax * product.getQty();

                totalTax = totalTax + tmpTax;
            }


            return totalTax;
        }
    }

    //show add customer dialogbox
    public void showCustomerSearch() {

        // The dialog's buttons do nothing, so a selection made by tapping a suggestion persists
        // however the dialog is closed.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View dialogView = getLayoutInflater().inflate(R.layout.custom_dialog_customer_search, null);
        builder.setView(dialogView);

        final AutoCompleteTextView actCustomer = (AutoCompleteTextView) dialogView.findViewById(R.id.actCustomerDialog);


        builder.setTitle("Add Customer");

        // Suggestions from customerAdapter appear after one typed character.
        actCustomer.setThreshold(1);
        actCustomer.setAdapter(customerAdapter);
        actCustomer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Takes the Customer from the adapter backing the dropdown, so the choice follows
                // the adapter's current filtered list.
                selectedCustomer = (Customer) parent.getAdapter().getItem(position);
                Log.d(TAG, "onItemClick: cusotmer: " + selectedCustomer.getCustomerName());

                showCustomer(selectedCustomer);

            }
        });

        builder.setPositiveButton("Done", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
            }
        });

        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });

        // Shown before the text subscription below, which binds to the dialog's field.
        AlertDialog customer_dialog = builder.create();
        customer_dialog.show();

        // keep the typed customer name
        RxTextView.textChangeEvents(actCustomer).subscribe(event -> {
            // Every edit, including the current text emitted when the subscription starts, updates
            // the typed name. The label still prefers selectedCustomer once one has been picked.
            customerName = event.view().getText().toString();
            showCustomer(selectedCustomer);
            Log.d(TAG, "showCustomerSearchOptionDialog: customer name: " + customerName);
        });
    }


    public void onClick(View v) {
        Button button = (Button) v;
        button.getText().toString();
    }
}
