/*
 * Runs a touch-screen delivery-order screen where products picked from tabbed lists build a cart.
 * The first tab holds search results and each other tab holds one stored category. Keypad buttons
 * send the typed number to the cart adapter as a quantity, price, discount or delete edit, and
 * totals are recomputed after every press. The save button writes an order header, then one detail
 * row per cart product, both locally and to Firestore, adjusts shop stock when stock sale is
 * enabled, and then resets the cart. The cart in currentOrder, the chosen customer, the estimate,
 * invoice and credit flags and the keypad mode flags are shared by all of these steps. onCreate
 * must bind views and build helpers before any listener or total can run.
 */
package com.zendalio.mypos.view.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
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
import com.zendalio.mypos.adapter.DeliveryCartTouchPosAdapter;
import com.zendalio.mypos.helper.CartController;
import com.zendalio.mypos.helper.FirestoreController;
import com.zendalio.mypos.helper.ReceiptPrinter;
import com.zendalio.mypos.model.Category;
import com.zendalio.mypos.model.ClassTypePrice;
import com.zendalio.mypos.model.Customer;
import com.zendalio.mypos.model.DeliveryOrderDetail;
import com.zendalio.mypos.model.DeliveryOrderHeader;
import com.zendalio.mypos.model.Prefix;
import com.zendalio.mypos.model.Product;
import com.zendalio.mypos.model.ShopStock;
import com.zendalio.mypos.util.DateNumberUtil;
import com.zendalio.mypos.view.fragment.ProductListFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the navigation listener so that the drawer menu items open the other delivery-order
 * screens.
 */
public class TakeDeliveryOrderTouchActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Holds the digits typed on the keypad since the last mode change, Delete press or product
     * add. The whole string, not only the last digit, is handed to the cart adapter on each press.
     */
    public String enteredNumber = "";
    /**
     * The fragment shown on the search tab at position 0, kept up to date by TabPagerAdapter;
     * filterProducts writes its results into it.
     */
    Fragment currentFragment;
    private Button printButton, addCustomerButton;
    private TextView subtotalView, taxView, discountView, grandTotalView, customerNameView;
    /**
     * Text typed into the customer search dialog, shown as the customer label while no stored
     * customer has been picked.
     */
    private String customerName = "";
    /**
     * Owns the cart, and the cart adapter is built on that same cart object, so changes to its
     * product list appear once the adapter is notified.
     */
    private CartController currentOrder;
    /**
     * Estimate and invoice are kept mutually exclusive by toggleEstimate and toggleInvoice; both
     * flags are written to the header as 1 or 0.
     */
    private boolean estimateSelected = false;
    private boolean invoiceSelected = false;
    /**
     * Set by a first tap on the credit radio and cleared by a second tap, because a RadioButton
     * cannot be unchecked by tapping it.
     */
    private boolean creditSelected = false;
    /**
     * At most one keypad mode is on after any mode button press; quantity mode is on when the
     * screen opens.
     */
    private boolean qtyMode = true, discountMode = false, priceMode = false;
    private boolean pendingFlag = false;
    private ReceiptPrinter printHelper;
    private Toolbar toolbar;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private Button qtyButton, priceButton, deleteButton, discountButton, estimateButton, invoiceButton;
    private Customer customer;
    private RadioButton creditRadio;

    private SearchView searchView;
    private List<Product> products;
    private CustomerAdapter customerAdapter;
    private com.zendalio.mypos.helper.DeliveryOrderListener deliveryOrderListener;
    private FirestoreController firestoreController;

    private ImageButton addCustomerImageButton, addProductImageButton;

    private LinearLayout customerLayout;
    private RecyclerView recyclerView;
    private DeliveryCartTouchPosAdapter cartAdapter;
    private com.zendalio.mypos.util.PrefsStore prefs;

    private com.google.firebase.firestore.CollectionReference productCollection;
    private com.google.firebase.firestore.CollectionReference customerCollection;

    private void setupViewPager(ViewPager viewPager) {
        // Tab 0 is always the search tab, followed by one tab per stored category in the order
        // listAll returns them, with each category name used as its title.
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());

        List<Category> categories = Category.listAll(Category.class);

        adapter.addFragment(com.zendalio.mypos.view.fragment.ProductListFragment.newInstance("search"), "search");

        for (Category category : categories) {
            adapter.addFragment(com.zendalio.mypos.view.fragment.ProductListFragment.newInstance(category.getCategoryName()),
                    category.getCategoryName());
        }

        viewPager.setAdapter(adapter);
        // Opens on the first category tab rather than on the empty search tab.
        viewPager.setCurrentItem(1);

    }

    private void notifyNegativeStock(Product product, double stock) {
        Toast.makeText(this, "Minus stock sale, item " + product.getItemDescription() + " stock " + stock, Toast.LENGTH_SHORT).show();
    }

    // This method is called each time the search string is updated. For tracking the update, the function onQueryTextChange()
    // of the search listener is used
    private void filterProducts(String searchString) {
        // Matches case-insensitively on the start of the item description against the product list
        // loaded once in initHelpers. For example "ri" matches "Rice 1kg" but not "Brown rice".
        // Products stored after the screen opened are not searched.
        List<Product> filteredProducts = new ArrayList<>();
        for (Product product : products) {
            if (product.getItemDescription().toLowerCase().startsWith(searchString.toLowerCase())) {
                filteredProducts.add(product);
            }
        }

        ((ProductListFragment) currentFragment).setSearchedItems(filteredProducts);
        viewPager.setCurrentItem(0);
    }

    // Uses the class type price of the selected customer if one exists, else the product's selling price
    private double resolveSellingPrice(Product product) {
        // Queries ClassTypePrice by item id and the customer's class type id, and the first
        // matching row wins. For example, a product at 100 with a class price of 90 for this
        // customer resolves to 90. With no customer, or no matching row, the product's own price
        // is used. Each total calculation calls this once or more per cart line, so every call
        // runs a database query.
        double sellingPrice = product.getSellingPrice();
        if (customer != null) {
            for (ClassTypePrice classTypePrice : ClassTypePrice.find(ClassTypePrice.class, "item_id = ? and class_type_id = ?",
                    "" + product.getItemID(), customer.getClassTypeId() + "")) {
                sellingPrice = classTypePrice.getSellingPrice();
                break;
            }
        }
        return sellingPrice;
    }

    private DeliveryOrderDetail createOrderDetail(Product product, String billNo) {

        // Copies one cart product into a detail row under the given bill number, using the
        // customer-resolved unit price.
        DeliveryOrderDetail orderDetail = new DeliveryOrderDetail();
        orderDetail.setBillNo(billNo);
        orderDetail.setItemId(product.getItemID());
        orderDetail.setItemDiscription(product.getItemDescription());
        orderDetail.setHsnCode(product.getHsnCode());
        orderDetail.setPackingTypeId(product.getPackingtypeId());
        orderDetail.setQuantity(product.getQty());
        orderDetail.setUnitPrice(resolveSellingPrice(product));
        // Per-unit tax, not multiplied by quantity: a unit price of 200 at 5% gives 10.
        orderDetail.setTaxAmount(computeTax(product));
        orderDetail.setUnitPriceDisc(product.getDiscountPrice());
        orderDetail.setTaxAmountDisc(computeDiscountTax(product)); // with discounted tax
        orderDetail.setTaxPercentage(product.getTaxPercentage());
        // Records whether composite tax was on, as 1 or 0, so that the zero tax amounts above can
        // be read back correctly.
        orderDetail.setCompositTax(prefs.getBoolean("composit") ? 1 : 0);

        // The first save supplies the local row id used as the bill id. The second save stores
        // that id and the Firestore id before the row is sent to Firestore under the same id.
        long id = orderDetail.save();
        orderDetail.setBillId(id);
        String fcmId = firestoreController.generateDeliveryOrderDetailId();
        orderDetail.setFcmId(fcmId);
        orderDetail.save();
        firestoreController.saveDeliveryOrderDetail(orderDetail, fcmId);

        // stock sale setting

        if (prefs.getBoolean("enableStockSale")) {
            updateStock(product);
        }

        return orderDetail;
    }

    private void showCustomer(Customer customer) {
        // The customer layout is made visible in both branches; only the label text differs
        // between a picked customer and typed text.
        if (customer != null) {
            customerLayout.setVisibility(View.VISIBLE);
            customerNameView.setText(customer.getCustomerName());
        } else {
            customerLayout.setVisibility(View.VISIBLE);
            customerNameView.setText(customerName);
        }

    }

    private double computeTax(Product product) {
        // Composite tax mode stores no tax on lines, so it returns 0 before the price is even
        // looked up.
        if (prefs.getBoolean("composit")) {
            return 0;
        } else if (product.getTaxPercentage() != 0) {
            double sellingPrice = resolveSellingPrice(product);
            // Per-unit tax on the undiscounted resolved price: a price of 250 at 12% gives 30.
            double tax = (sellingPrice / 100) * product.getTaxPercentage();
            return tax;
        }
        return 0;
    }

    private double computeDiscountTax(Product product) {

        // Gives the per-unit tax after the discount amount is taken off the resolved price, or 0
        // in composite mode.
        if (prefs.getBoolean("composit")) {
            return 0;
        } else {
            double sellingPrice = resolveSellingPrice(product);
            // A null discount amount counts as no discount. A zero tax percentage needs no
            // separate check because the product then comes out as 0.
            double discount = product.getDiscountAmount() != null ? product.getDiscountAmount() : 0;
            // tax = ((selling price - discount amount) / 100 ) * tax %
            double tax = ((sellingPrice - discount) / 100) * product.getTaxPercentage();
            return tax;
        }
    }

    private void toggleA4Print(MenuItem item) {
        // Flips the stored A4 print setting and mirrors it on the menu item's check mark;
        // onCreateOptionsMenu sets the initial check from the same key.
        boolean isChecked = prefs.getBoolean("a4Print");
        isChecked = !isChecked;
        item.setChecked(isChecked);
        prefs.saveBoolean("a4Print", isChecked);
    }

    private void updateStock(Product product) {
        String createdDate = DateNumberUtil.currentDateText();
        ShopStock shopStock = null;
        // When several stock rows exist for the item, the loop leaves the last one returned.
        for (ShopStock shopStock1 : ShopStock.find(ShopStock.class, "item_id = ?", product.getItemID() + "")) {
            shopStock = shopStock1;
        }
        if (shopStock != null) {
            // Subtracts the sold quantity, so a stock of 3 with a quantity of 5 becomes -2 and
            // triggers the negative stock toast.
            shopStock.setStock(shopStock.getStock() - product.getQty());
            shopStock.setCreatedDate(createdDate);
            shopStock.save();
            if (shopStock.getStock() < 0) {
                notifyNegativeStock(product, shopStock.getStock());
            }
        } else {
            // With no stock row for the item, a new row starts at minus the sold quantity, and the
            // toast is always shown because the result is at or below zero.
            ShopStock shopStock1 = new ShopStock();
            shopStock1.setStock(-product.getQty());
            shopStock1.setItemDescription(product.getItemDescription());
            shopStock1.setItemId(product.getItemID());
            shopStock1.setCreatedDate(createdDate);
            shopStock1.save();
            notifyNegativeStock(product, -product.getQty());
        }
    }

    private void initHelpers() {
        // Must run before readIntentData, because it resets customer to null, and before
        // setupRecyclerView and any total, because those use currentOrder and prefs.
        currentOrder = new CartController();
        prefs = new com.zendalio.mypos.util.PrefsStore(this);
        printHelper = new ReceiptPrinter(this, this);
        // Loads all products once; filterProducts searches only this snapshot.
        products = Product.listAll(Product.class);
        customer = null;
        firestoreController = new FirestoreController();
        productCollection = firestoreController.getDeliveryOrderHeaderCollection();
        customerCollection = firestoreController.getDeliveryOrderDetailCollection();
        deliveryOrderListener = new com.zendalio.mypos.helper.DeliveryOrderListener();

    }

    private void addListeners() {
        // Tapping a checked radio still reports it as checked, so the flag decides the outcome.
        // The first tap sets the flag. The second tap clears the flag and unchecks the radio by
        // hand.
        RxView.clicks(this.creditRadio).subscribe(o -> {
            if (creditRadio.isChecked()) {
                if (!creditSelected) {
                    creditSelected = true;
                } else {
                    creditSelected = false;
                    creditRadio.setChecked(false);
                }
            }
        });
        RxView.clicks(this.addCustomerImageButton).subscribe(o -> openAddCustomer());
        RxView.clicks(this.addProductImageButton).subscribe(o -> openAddProduct());
        // Any exception while saving the order is only logged. Rows already saved stay saved, and
        // the cart is not reset when the failure happens before resetOrder.
        RxView.clicks(this.printButton).subscribe(o -> {
            try {
                printOrder();
            } catch (Exception e) {
                Log.d("TouchPosHomeActivity", "addListeners: exception: " + e);
            }

        });
        RxView.clicks(this.invoiceButton).subscribe(o -> {
            toggleInvoice();
        });
        RxView.clicks(this.estimateButton).subscribe(o -> {
            toggleEstimate();
        });
        RxView.clicks(this.addCustomerButton).subscribe(o -> showCustomerSearchDialog());
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Empty text is ignored, so clearing the search box leaves the last results on the
                // search tab.
                if (!newText.isEmpty()) {
                    Log.d("TouchPosHomeActivity", "onQueryTextChange: text: " + newText);
                    filterProducts(newText);
                }
                return true;
            }
        });
    }

    private void readIntentData() {
        // The caller may pass a Customer parcel under the "Customer" key. When it is absent,
        // customer stays null and prices fall back to product prices.
        customer = getIntent().getParcelableExtra("Customer");
        if (customer != null) {
            Log.d("TouchPosHomeActivity", "getIntentData: customer name: " + customer.getCustomerName());
        }
    }

    private void setupRecyclerView() {
        // The adapter shares currentOrder's cart, so clearing its products and calling
        // notifyDataSetChanged empties the visible list.
        recyclerView.setHasFixedSize(true);

        // adapter and recycler view set up
        cartAdapter = new DeliveryCartTouchPosAdapter(currentOrder.getCart(), this, this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(cartAdapter);

        // The customer list for the search dialog is read once here, so customers added later
        // through the add-customer screen appear only after the screen is opened again.
        List<Customer> customerList = Customer.listAll(Customer.class);

        customerAdapter = new CustomerAdapter(this, R.layout.customer_list, customerList);
    }

    private void bindViews() {

        recyclerView = (RecyclerView) findViewById(R.id.rvProductOrderListTouch);
        qtyButton = (Button) findViewById(R.id.btnQty);
        priceButton = (Button) findViewById(R.id.btnPric);
        deleteButton = (Button) findViewById(R.id.btnDel);
        discountButton = (Button) findViewById(R.id.btnDisc);
        printButton = (Button) findViewById(R.id.btnPrintTouchPos);

        subtotalView = (TextView) findViewById(R.id.tvSubtotalTouchPos);
        taxView = (TextView) findViewById(R.id.tvTaxTouchPos);
        discountView = (TextView) findViewById(R.id.tvDiscountTouchPos);
        grandTotalView = (TextView) findViewById(R.id.tvGrandTotalTouchPos);
        customerNameView = (TextView) findViewById(R.id.tvCustomerNameTouchPos);
        addCustomerButton = (Button) findViewById(R.id.btnAddCustomerTouchPos);

        estimateButton = (Button) findViewById(R.id.btnEstimateTouchPos);
        invoiceButton = (Button) findViewById(R.id.btnInvTouchPos);

        addCustomerImageButton = (ImageButton) findViewById(R.id.imgBtnAddCustomerTouchPos);
        addProductImageButton = (ImageButton) findViewById(R.id.imgBtnAddProductTouchPos);
        searchView = (SearchView) findViewById(R.id.searchViewItemSearch);
        customerLayout = (LinearLayout) findViewById(R.id.ltCustomerTouchPos);
        creditRadio = (RadioButton) findViewById(R.id.rBtnCreditTouchPos);
    }


    private DeliveryOrderHeader createOrderHeader() {
        String createdDate = DateNumberUtil.currentDateText();
        // Each call advances the stored bill counter, so every saved header consumes the next
        // number.
        String billNo = generateBillNo();

        DeliveryOrderHeader orderHeader = new DeliveryOrderHeader();
        if (!billNo.equals(null)) {
            orderHeader.setEstimate(estimateSelected ? 1 : 0);
            orderHeader.setInvoice(invoiceSelected ? 1 : 0);
            orderHeader.setBillNo(billNo);
            orderHeader.setBillDate(createdDate);
            orderHeader.setCreatedDate(DateNumberUtil.currentDateText());
            // The customer name is taken from the label, which shows either the picked customer's
            // name or the typed text.
            orderHeader.setCustomerName(customerNameView.getText().toString());
            // The shop id is always the fixed value "1" here.
            orderHeader.setShopId("1");
            // updateTotals also refreshes the total labels and returns the total before discount.
            // With tax off, two units at 100 with a 10 discount store 200 while the grand total
            // label shows 190.
            orderHeader.setGrandTotal(updateTotals());

            orderHeader.setTotalTaxAmount(computeTotalTax());
            // Computed per unit after discount. The same two units at 100 with a 10 discount give
            // 180 with tax off, or 189 at 5% tax.
            orderHeader.setGrandTotalDisc(computeGrandTotalDisc());
            orderHeader.setTotalTaxAmountDisc(computeTotalTaxDisc());
            orderHeader.setDiscountAmount(getDiscountTotal());
            orderHeader.setDelivered(0);
            orderHeader.setIsDelete(0);

            if (customer != null) {
                orderHeader.setCustomerId(customer.getCustomerID());
            }

            // On credit, the credit amount and the total credit amount both take the same
            // pre-discount total as the grand total.
            if (creditSelected) {
                orderHeader.setCredit(1);
                orderHeader.setCreditAmount(updateTotals());
                orderHeader.setCreditedDate(createdDate);
                orderHeader.setTotalCreditAmount(updateTotals());
            } else {
                orderHeader.setCredit(0);
            }

            // tax method
            orderHeader.setCompositTax(prefs.getBoolean("composit") ? 1 : 0);
            // The header is saved the same way as the details: first to obtain the local id, then
            // again with that id and the Firestore id, before it is pushed to Firestore.
            long id = orderHeader.save();
            orderHeader.setBillId(id);


            String fcmId = firestoreController.generateDeliveryOrderHeaderId();
            orderHeader.setFcmId(fcmId);
            orderHeader.save();
            firestoreController.saveDeliveryOrderHeader(orderHeader, fcmId);
            Log.d("TouchPosHomeActivity", "createOrderHeader: bill id: " + id);
            Log.d("TouchPosHomeActivity", "createOrderHeader: grandtotal: " + orderHeader.getGrandTotal() + " grand total disc: " + orderHeader.getGrandTotalDisc());
        }
        return orderHeader;
    }

    private void openAddCustomer() {
        Intent addCusotmerIntent = new Intent(this, AddCusotmer.class);
        startActivity(addCusotmerIntent);
    }

    private void openAddProduct() {
        Intent addProductIntent = new Intent(this, AddProduct.class);
        startActivity(addProductIntent);
    }

    private void printOrder() {

        // An empty cart only shows a toast; no bill number is consumed and nothing is saved.
        if (hasProducts()) {
            List<DeliveryOrderDetail> orderDetailList = new ArrayList<>();
            Log.d("TouchPosHomeActivity", "makePOS: estimate: " + estimateSelected);
            List<Product> productList = currentOrder.getCart().getProducts();
            Log.d("TouchPosHomeActivity", "makePOS: Order List for print");
            // The header is created first so that its bill number can be stamped on every detail
            // row.
            DeliveryOrderHeader orderHeader = createOrderHeader();
            String billNo = orderHeader.getBillNo();
            Log.d("TouchPosHomeActivity", "makePOS: order header bill no " + billNo);
            for (Product product : productList) {
                DeliveryOrderDetail orderDetail = createOrderDetail(product, billNo);
                orderDetailList.add(orderDetail);
                Log.d("TouchPosHomeActivity", "makePOS: item name: " + product.getItemDescription() + "db id: " + orderDetail.getId());
            }
            Log.d("TouchPosHomeActivity", "makePOS: customer name: " + orderHeader.getCustomerName());
            // The cart is reset only after every detail has been created, since the loop above
            // reads the cart's product list.
            resetOrder();
            clearInputs();

        } else {
            Toast.makeText(this, "Empty Order List ! Please make on order!", Toast.LENGTH_SHORT).show();
        }
    }

    private boolean hasProducts() {
        return !currentOrder.getCart().getProducts().isEmpty();
    }

    private void clearInputs() {
        // Only clears labels and the credit radio check; the credit flag and the customer layout
        // are reset in resetOrder.
        customerNameView.setText("");
        grandTotalView.setText("");
        subtotalView.setText("");
        taxView.setText("");
        discountView.setText("");
        creditRadio.setChecked(false);
    }

    /**
     * The selected customer is cleared along with the cart contents and ids, the estimate, invoice
     * and credit flags, and the customer label visibility.
     */
    private void resetOrder() {
        customer = null;
        customerName = "";
        // Clears the cart's shop id, card number and customer id along with its products;
        // enteredNumber and the keypad mode flags are left as they are.
        currentOrder.getCart().setShopId(0);
        currentOrder.getCart().setUserCardNo(null);
        currentOrder.getCart().setCustomerId(0);
        currentOrder.getCart().getProducts().clear();
        estimateSelected = false;
        invoiceSelected = false;
        creditSelected = false;
        updateEstimateInvoiceButtons();
        // The products are cleared in place, so the adapter must be notified for the list to empty
        // on screen.
        cartAdapter.notifyDataSetChanged();
        customerLayout.setVisibility(View.INVISIBLE);
    }

    private void clearCache() {
        // Calls the listener's header method and then its detail method, once, when the screen is
        // created.
        deliveryOrderListener.listenDeliveryHeaders();
        deliveryOrderListener.listenDeliveryDetails();
    }

    private void showCustomerName() {
        // Used only at start-up for a customer passed in the intent. It shows the name label but
        // leaves the enclosing customer layout's visibility unchanged.
        if (customer != null) {
            customerNameView.setVisibility(View.VISIBLE);
            customerNameView.setText(customer.getCustomerName());
        }
    }

    private void toggleEstimate() {
        // For example, with estimate off and invoice on, a press turns estimate on and invoice
        // off; a second press turns both off.
        if (estimateSelected) { // estimate already selected. Deselect
            estimateSelected = false;
        } else { // estimate was not selected. Now select
            estimateSelected = true;
        }

        invoiceSelected = false; // invoice must be unselected, as estimate and invoice are mutually exclusive
        updateEstimateInvoiceButtons();
    }

    private void updateEstimateInvoiceButtons() {
        // Pressed and normal backgrounds mirror the two flags, so this must be called after any
        // change to estimate or invoice.
        Drawable drawable;
        if (invoiceSelected) {
            drawable = getResources().getDrawable(R.drawable.pressed_button);
        } else {
            drawable = getResources().getDrawable(R.drawable.normal_button);
        }
        invoiceButton.setBackground(drawable);

        Drawable drawable1;
        if (estimateSelected) {
            drawable1 = getResources().getDrawable(R.drawable.pressed_button);
        } else {
            drawable1 = getResources().getDrawable(R.drawable.normal_button);
        }
        estimateButton.setBackground(drawable1);
    }

    private void toggleInvoice() {
        if (invoiceSelected) { // invoice already selected. Deselect
            invoiceSelected = false;    // estimate must be unselected, as estimate and invoice mutually exclusive
        } else { // invoice was not selected. Now select
            invoiceSelected = true;
        }
        // Estimate is cleared on both branches, including when invoice is being deselected.
        estimateSelected = false;
        updateEstimateInvoiceButtons();
    }

    private void updateQtyPriceDiscountButtons() {
        // Called once in onCreate so that the quantity button shows pressed while qtyMode starts
        // as true.
        Drawable drawable;
        if (qtyMode) {
            drawable = getResources().getDrawable(R.drawable.pressed_button);
        } else {
            drawable = getResources().getDrawable(R.drawable.normal_button);
        }
        qtyButton.setBackground(drawable);

        Drawable drawable1;
        if (priceMode) {
            drawable1 = getResources().getDrawable(R.drawable.pressed_button);
        } else {
            drawable1 = getResources().getDrawable(R.drawable.normal_button);
        }
        priceButton.setBackground(drawable1);

        Drawable drawable2;
        if (discountMode) {
            drawable2 = getResources().getDrawable(R.drawable.pressed_button);
        } else {
            drawable2 = getResources().getDrawable(R.drawable.normal_button);
        }
        discountButton.setBackground(drawable2);
    }

    private Double getDiscountTotal() {
        // Adds each line's discount amount once, not multiplied by quantity, and treats a null
        // amount as 0. For example 5 and null give 5.
        double discountTotal = 0.0;
        List<Product> productList = currentOrder.getCart().getProducts();
        for (Product product : productList) {
            if (product.getDiscountAmount() != null) {
                discountTotal += product.getDiscountAmount();
            }
        }
        return discountTotal;
    }

    private String generateBillNo() {
        String prefixText = "";

        // The prefix comes from the Prefix row with the fixed id 5; with no such row the prefix is
        // empty and bills read like "/1".
        for (Prefix prefix : Prefix.find(Prefix.class, "id = ?", "5")) {
            prefixText = prefix.getPrefix();
        }

        Log.d("TouchPosHomeActivity", "generateBillNo: prefix: " + prefixText);

        String billNo;

        // The first bill ever is number 1 under the current prefix.
        if (!prefs.contains("deliveryOrderLastBillNo")) {
            billNo = prefixText + "/1";
            Log.d("TouchPosHomeActivity", "generateBillNo: bill no: " + billNo);
        } else {
            String storedBillNo = prefs.get("deliveryOrderLastBillNo");
            Log.d("TouchPosHomeActivity", "generateBillNo: " + storedBillNo + "sub str:" + storedBillNo.substring(storedBillNo.lastIndexOf("/") + 1));
            // Takes the digits after the last "/" of the stored bill number and adds 1. For
            // example "P/7" gives "P/8", and with the prefix changed to "Q" it gives "Q/8", since
            // the counter is not reset. A stored value without a number after the last "/" makes
            // parseInt throw.
            billNo = prefixText + "/" + (Integer.parseInt(storedBillNo.substring(storedBillNo.lastIndexOf("/") + 1)) + 1);
        }

        // The new number is stored before the order is saved, so it is used up even if a later
        // step fails.
        prefs.set("deliveryOrderLastBillNo", billNo);

        return billNo;
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        Intent intent;

        if (id == R.id.deliveryOrder) {
            intent = new Intent(this, DeliveryOrderList.class);
            startActivity(intent);
        } else if (id == R.id.orderReport) {
            intent = new Intent(this, DeliveryOrderReports.class);
            startActivity(intent);
        } else if (id == R.id.addDataDeliveryOrder) {
            intent = new Intent(this, AddDataOptions.class);
            startActivity(intent);
        } else if (id == R.id.settingsDeliveryOrder) {
            intent = new Intent(this, Settings.class);
            startActivity(intent);
        } else if (id == R.id.orderTrakingTouch) {
            intent = new Intent(this, OrderTrackingActivity.class);
            startActivity(intent);
        }

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    public void buttonClick(View view) {
        // Digit and dot buttons append to enteredNumber. Qty, Price and Disc clear it and switch
        // their own mode while turning the other two off. Delete sends the current entry to the
        // adapter as a delete edit and clears it. After any press, an active mode with a non-empty
        // entry and a non-empty cart sends the whole entry, so typing 1 then 2 in quantity mode
        // sends "1" and then "12". Totals are refreshed at the end, and null pointer exceptions
        // are only logged.
        try {
            String buttonText = ((Button) view).getText().toString();
            Log.d("TouchPosHomeActivity", "buttonClick: button clicked: " + buttonText);
            if (buttonText.equals("1")) {
                enteredNumber += "1";
            } else if (buttonText.equals("2")) {
                enteredNumber += "2";
            } else if (buttonText.equals("3")) {
                enteredNumber += "3";
            } else if (buttonText.equals("4")) {
                enteredNumber += "4";
            } else if (buttonText.equals("5")) {
                enteredNumber += "5";
            } else if (buttonText.equals("6")) {
                enteredNumber += "6";
            } else if (buttonText.equals("7")) {
                enteredNumber += "7";
            } else if (buttonText.equals("8")) {
                enteredNumber += "8";
            } else if (buttonText.equals("9")) {
                enteredNumber += "9";
            } else if (buttonText.equals("0")) {
                enteredNumber += "0";
            } else if (buttonText.equals(".")) {
                enteredNumber += ".";
            } else if (buttonText.equals("Qty")) {

                // Pressing Qty while quantity mode is already on turns all three modes off, so
                // later digits only accumulate until a mode is chosen.
                enteredNumber = "";
                priceMode = false;
                discountMode = false;
                if (qtyMode) {
                    qtyMode = false;
                } else {
                    qtyMode = true;
                }
                updateQtyPriceDiscountButtons();
                Log.d("TouchPosHomeActivity", "buttonClick: qty selected: " + qtyMode);
            } else if (buttonText.equals("Price")) {
                enteredNumber = "";
                discountMode = false;
                qtyMode = false;
                if (priceMode) {
                    priceMode = false;
                } else {
                    priceMode = true;
                }
                updateQtyPriceDiscountButtons();
                Log.d("TouchPosHomeActivity", "buttonClick: qty selected: " + qtyMode);
            } else if (buttonText.equals("Disc")) {
                enteredNumber = "";
                priceMode = false;
                qtyMode = false;
                if (discountMode) {
                    discountMode = false;
                } else {
                    discountMode = true;
                }
                updateQtyPriceDiscountButtons();
                Log.d("TouchPosHomeActivity", "buttonClick: qty selected: " + qtyMode);
            } else if (buttonText.equals("Delete")) {
                // Delete hands the current entry to the adapter, then clears it.
                if (cartAdapter.getProductCart().getProducts().size() != 0) {
                    cartAdapter.editValue("delete", enteredNumber);
                }
                enteredNumber = "";
            }

            // Runs after the button handling above, so a mode button press clears the entry and
            // sends nothing, and a Delete press leaves nothing to send.
            if (qtyMode) {
                // for edit mode
                if (!enteredNumber.equals("")) {
                    if (cartAdapter.getProductCart().getProducts().size() != 0) {
                        cartAdapter.editValue("qty", enteredNumber);
                    }
                }
            } else if (priceMode) {

                if (!enteredNumber.equals("")) {
                    if (cartAdapter.getProductCart().getProducts().size() != 0) {
                        cartAdapter.editValue("price", enteredNumber);
                    }
                }

            } else if (discountMode) {
                if (!enteredNumber.equals("")) {
                    if (cartAdapter.getProductCart().getProducts().size() != 0) {
                        cartAdapter.editValue("discount", enteredNumber);
                    }
                }
            }
            Log.d("TouchPosHomeActivity", "buttonClick: number: " + enteredNumber);
            updateTotals();
        } catch (NullPointerException e) {
            Log.d("TouchPosHomeActivity", "buttonClick: exception: " + e);
        }
    }

    public boolean addProductToCart(Product product) {
        Log.d("TouchPosHomeActivity", "addProductIntoProductCart: item name: " + product.getItemDescription());

        // Adds through the cart's setProduct. The adapter's userSelected flag and the typed entry
        // are cleared so that the next keypad entry starts fresh.
        currentOrder.getCart().setProduct(product);
        cartAdapter.userSelected = false;
        enteredNumber = "";

        cartAdapter.notifyDataSetChanged();
        updateTotals();
        // Always returns true.
        return true;
    }

    public void onClick(View view) {
        ((Button) view).getText().toString();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pan mode keeps the focused field visible by moving the window rather than resizing the
        // layout when the keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_take_order_touch);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbarTouchPos);
        setSupportActionBar(toolbar);
        this.toolbar = (Toolbar) findViewById(R.id.toolbarTouchPos);
        this.setSupportActionBar(this.toolbar);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        viewPager = (ViewPager) findViewById(R.id.viewpagerTouchPos);
        // The pager gets its tabs before the tab layout is attached to it, so the tab titles come
        // from TabPagerAdapter's title list.
        setupViewPager(viewPager);
        tabLayout = (TabLayout) findViewById(R.id.tabsTouchPos);
        tabLayout.setupWithViewPager(viewPager);

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The toggle is built on the local toolbar variable, which is the same view that was just
        // stored in the field.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // Order matters: views are bound first, helpers next, the intent customer is then read so
        // that initHelpers' null reset does not overwrite it, and the adapters and listeners come
        // last.
        bindViews();
        initHelpers();
        readIntentData();
        showCustomerName();
        setupRecyclerView();
        addListeners();
        updateQtyPriceDiscountButtons();
        clearCache();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.home, menu);
        // prefs is created in onCreate via initHelpers and must exist before the menu is built.
        boolean isChecked = prefs.getBoolean("a4Print");
        menu.findItem(R.id.action_A4Print).setChecked(isChecked);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        Intent intent;

        if (id == R.id.action_logout) {
            intent = new Intent(this, Login.class);
            startActivity(intent);
            return true;
        } else if (id == R.id.action_refresh) {
            // Starts this same screen again, which reloads products, categories and customers into
            // a fresh cart.
            intent = new Intent(this, TakeDeliveryOrderTouchActivity.class);
            startActivity(intent);
            return true;
        } else if (id == R.id.action_A4Print) {
            toggleA4Print(item);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    public double computeGrandTotalDisc() { // returns value of total with tax and with discount
        // Composite mode: (price - discount) * qty per line, so a price of 100 with a discount of
        // 10 and a quantity of 2 gives 180.
        double total = 0;
        if (prefs.getBoolean("composit")) {
            for (Product product : currentOrder.getCart().getProducts()) {
                double discount = product.getDiscountAmount() != null ? product.getDiscountAmount() : 0;
                final double sellingPrice = resolveSellingPrice(product);
                double singleItem = sellingPrice - discount;
                double totalForAProduct = singleItem * product.getQty();
                total = total + totalForAProduct;
            }
        } else {
            for (Product product : currentOrder.getCart().getProducts()) {
                double discount = product.getDiscountAmount() != null ? product.getDiscountAmount() : 0;
                // The discount is taken per unit before tax, so at 5% the same line gives (90 +
                // 4.5) * 2 = 189.
                double singleItem = resolveSellingPrice(product) - discount;
                double totalForAProduct;
                double tax = 0d;
                if (product.getTaxPercentage() != 0) {
                    tax = (singleItem / 100) * product.getTaxPercentage();
                }
                totalForAProduct = (singleItem + tax) * product.getQty();
                total += totalForAProduct;
            }
        }

        return total;
    }

    public double computeTotalTax() {
        // Totals tax on the undiscounted resolved price times quantity, or 0 in composite mode; a
        // price of 100 at 5% with a quantity of 2 gives 10.
        if (prefs.getBoolean("composit")) {
            return 0;
        }
        List<Product> products = currentOrder.getCart().getProducts();
        double totalTax = 0;

        for (Product product : products) {
            if (product.getTaxPercentage() != 0) {
                double SP = resolveSellingPrice(product);
                totalTax = totalTax + (SP / 100) * product.getTaxPercentage() * product.getQty();
            }
        }
        return totalTax;
    }

    // it returns the total tax calculated on discounted selling price
    public double computeTotalTaxDisc() {
        // Subtracts the product's discount price, not its discount amount, from the resolved
        // price, then multiplies the tax by quantity. For example a resolved price of 100 and a
        // discount price of 10 at 5% with a quantity of 2 give 9. Composite mode returns 0.
        if (prefs.getBoolean("composit")) {
            return 0;
        }
        List<Product> products = currentOrder.getCart().getProducts();
        double totalTax = 0;
        for (Product product : products) {
            double discountedSellingPrice = resolveSellingPrice(product) - product.getDiscountPrice();

            if (product.getTaxPercentage() != 0) {
                totalTax = totalTax + (discountedSellingPrice / 100) * product.getTaxPercentage() * product.getQty();
            }
        }

        return totalTax;
    }

    // Shows the totals and returns the total before discount
    public double updateTotals() {
        // Sums price times quantity per line, adding tax on the undiscounted price outside
        // composite mode. It then subtracts each line's discount amount once, regardless of
        // quantity. The three labels are written from these sums; the tax label is not touched
        // here.
        double grandTotal = 0;
        if (prefs.getBoolean("composit")) {

            double discountAmount = 0;
            double subTotal = 0;

            for (Product product : currentOrder.getCart().getProducts()) {
                double sellingPrice = resolveSellingPrice(product);
                double totalPriceAProduct = sellingPrice * product.getQty();
                subTotal = subTotal + totalPriceAProduct;
                if (product.getDiscountAmount() != null) {
                    discountAmount += product.getDiscountAmount();
                }
            }
            // For example two units at 100 with a discount of 10 show a subtotal of 200 and a
            // grand total of 190, and the method returns 200.
            grandTotal = subTotal - discountAmount;
            grandTotalView.setText(DateNumberUtil.roundTwoDecimals(grandTotal) + "");
            subtotalView.setText(DateNumberUtil.roundTwoDecimals(subTotal) + "");
            discountView.setText(DateNumberUtil.roundTwoDecimals(discountAmount) + "");
            return subTotal;
        } else {

            double totalPriceWithCGST = 0;
            double discountAmount = 0;
            double sellingPriceWithCgst = 0;
            for (Product product : currentOrder.getCart().getProducts()) {
                double cgst = 0;
                if (product.getTaxPercentage() != 0) {
                    cgst = (resolveSellingPrice(product) / 100) * product.getTaxPercentage();
                }
                sellingPriceWithCgst = resolveSellingPrice(product) + cgst;
                double totalPriceThisProduct = sellingPriceWithCgst * product.getQty();
                totalPriceWithCGST = totalPriceWithCGST + totalPriceThisProduct;
                if (product.getDiscountAmount() != null) {
                    discountAmount += product.getDiscountAmount();
                }
            }

            // For example two units at 100 with 5% tax and a discount of 10 give a subtotal of 210
            // and a grand total of 200, and the method returns 210.
            grandTotal = totalPriceWithCGST - discountAmount;

            grandTotalView.setText(DateNumberUtil.roundTwoDecimals(grandTotal) + "");
            subtotalView.setText(DateNumberUtil.roundTwoDecimals(totalPriceWithCGST) + "");
            discountView.setText(DateNumberUtil.roundTwoDecimals(discountAmount) + "");
            return totalPriceWithCGST;
        }
    }

    public void showCustomerSearchDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final View dialogView = getLayoutInflater().inflate(R.layout.custom_dialog_customer_search, null);
        builder.setView(dialogView);
        AutoCompleteTextView customerView = (AutoCompleteTextView) dialogView.findViewById(R.id.actCustomerDialog);
        builder.setTitle("Add Customer");
        // Suggestions appear from the first typed character and come from the customer list loaded
        // in setupRecyclerView.
        customerView.setThreshold(1);
        customerView.setAdapter(customerAdapter);
        customerView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Picking a suggestion sets the customer at once, so prices switch to that
                // customer's class prices immediately; the Done and Cancel buttons add nothing to
                // this.
                customer = (Customer) parent.getAdapter().getItem(position);
                Log.d("TouchPosHomeActivity", "onItemClick: cusotmer: " + customer.getCustomerName());
                showCustomer(customer);
            }
        });
        builder.setPositiveButton("Done", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        builder.create().show();
        // Every opening of the dialog adds one more subscription. While a customer is set, the
        // label keeps showing that customer's name and the typed text only updates customerName.
        RxTextView.textChangeEvents(customerView).subscribe(charSequenceCharSequenceViewTextChangeEvent -> {
            customerName = charSequenceCharSequenceViewTextChangeEvent.view().getText().toString();
            showCustomer(customer);
            Log.d("TouchPosHomeActivity", "showCustomerSearchOptionDialog: customer name: " + customerName);
        });
    }

    /**
     * Keeps fragments and their titles in two parallel lists, so index i of one always matches
     * index i of the other. All pages must be added before the adapter is set on the pager.
     */
    class TabPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        public TabPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        @Override
        public Fragment getItem(int position) {
            // The first fragment returned for position 0 is kept in currentFragment until
            // instantiateItem supplies the attached one. filterProducts casts it to
            // ProductListFragment, so the search tab fragment must be of that type. Until position 0 has been requested,
            // currentFragment is null.
            if (position == 0 && currentFragment == null) {
                currentFragment = fragments.get(position);
            }
            return fragments.get(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The base adapter can return an already attached fragment found by its tag instead of
            // calling getItem, so storing it here keeps currentFragment pointing at the one on
            // screen.
            Object item = super.instantiateItem(container, position);
            if (position == 0) {
                currentFragment = (Fragment) item;
            }
            return item;
        }

        public void addFragment(Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }

        @Override
        public int getCount() {
            // The page count is the number of added fragments: one search tab plus one tab per
            // category.
            return fragments.size();
        }
    }

}
