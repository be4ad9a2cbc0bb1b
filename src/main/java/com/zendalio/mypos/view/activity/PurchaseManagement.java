/*
 * Runs the purchase-order screen: the user picks a customer and products from autocomplete lists
 * or scans barcodes, and each product goes into the cart held by purchaseOrderHolder, which the
 * RecyclerView table shows. Loaded products are kept in products for barcode lookup, while
 * selectedProduct and selectedCustomer hold the current picks between callbacks. Adding a product
 * refreshes the table and recomputes the totals shown in the total views. Making the order builds
 * one PurchaseHeader with a new bill number, then one PurchaseDetail per cart product under that
 * bill number. Each record is saved locally and passed to FirestoreController, and afterwards the
 * cart and inputs are reset.
 */
package com.zendalio.mypos.view.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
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
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.zendalio.mypos.R;
import com.zendalio.mypos.adapter.CustomerAdapter;
import com.zendalio.mypos.adapter.ProductSearchAdapter;
import com.zendalio.mypos.adapter.PurchaseManagementAdapter;
import com.zendalio.mypos.helper.CartController;
import com.zendalio.mypos.helper.CustomerController;
import com.zendalio.mypos.helper.FirestoreController;
import com.zendalio.mypos.helper.ProductController;
import com.zendalio.mypos.helper.UserController;
import com.zendalio.mypos.model.Customer;
import com.zendalio.mypos.model.Prefix;
import com.zendalio.mypos.model.Product;
import com.zendalio.mypos.model.PurchaseDetail;
import com.zendalio.mypos.model.PurchaseHeader;
import com.zendalio.mypos.model.User;
import com.zendalio.mypos.util.DateNumberUtil;
import com.zendalio.mypos.util.PrefsStore;

import java.util.ArrayList;
import java.util.List;

public class PurchaseManagement extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    private static final String TAG = "PurchaseManagement";

    private Button addProductButton;
    private Button clearPosButton;
    private EditText quantityEdit;
    private AutoCompleteTextView customerNameInput;
    private AutoCompleteTextView productNameInput;
    private Spinner searchOptionsSpinner;
    private EditText barcodeEdit;
    private RecyclerView itemsRecyclerView;
    private TextView grandTotalView;
    private TextView subTotalView;
    private TextView taxView;
    private TextView discountView;
    private TextView totalDisplayView;
    private Button clearPosButtonAlt;
    private Button makePosButton;
    private UserController userDataLoader;
    private CustomerController customerDataLoader;
    private CustomerAdapter customerAdapter;
    private ProductSearchAdapter productAdapter;
    private User user;
    /**
     * Set only by choosing a product suggestion and cleared by any later edit of the product text,
     * so a non-null value means the text shown came from the list.
     */
    private Product selectedProduct;
    /**
     * Starts as an empty Customer, is replaced by a picked suggestion and is set to null by
     * resetOrder, so createPurchaseHeader must check it for null.
     */
    private Customer selectedCustomer;
    private ProductController productDataLoader;
    private boolean isSearching = false;
    /**
     * Every list passed to showProducts is appended here, and addProductByBarcode searches it; it
     * is never cleared.
     */
    private List<Product> products;
    /**
     * Its cart is what the table adapter was built on; each cart change is followed by
     * notifyDataSetChanged so the table matches it.
     */
    private CartController purchaseOrderHolder;
    private PurchaseManagementAdapter itemsTableAdapter;
    private PrefsStore preferenceStore;
    private FirestoreController fcmSyncHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stock);
        // Set a Toolbar to replace the ActionBar.
        Toolbar toolbar = findViewById(R.id.toolbarStock);
        setSupportActionBar(toolbar);

        // Find our drawer view
        DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.setDrawerListener(toggle);
        toggle.syncState();

        // Find our drawer view
        NavigationView nvDrawer = findViewById(R.id.nav_view);
        nvDrawer.setNavigationItemSelectedListener(this);

        // findViews must run first because every later step uses the views, and initComponents
        // must run before saveDefaultSearchOption because it creates preferenceStore.
        findViews();
        setupSearchOptions();
        initComponents();
        bindListeners();
        initUser();
        loadInitialData();
        // Writes 2, the value onSearchOptionChanged uses for "Item Code", the spinner's first
        // entry.
        saveDefaultSearchOption();
        focusAndShowKeyboard(barcodeEdit);
    }

    /**
     * The autocomplete shows productList as passed, while products gets a copy of its entries for
     * barcode lookup; a threshold of 1 opens suggestions after the first typed character.
     */
    public void showProducts(List<Product> productList) {
        for (Product product : productList) {
            products.add(product);
            Log.d(TAG, "handleResponseProduct: item name: " + product.getItemDescription());
        }
        productAdapter = new ProductSearchAdapter(PurchaseManagement.this, R.layout.customer_list, productList);
        productNameInput.setThreshold(1);
        productNameInput.setAdapter(productAdapter);
        productNameInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View arg1, int pos, long id) {
                // pos indexes the adapter's current entries, so the product is read from the
                // adapter rather than from productList.
                Product selected = (Product) parent.getAdapter().getItem(pos);
                Log.d(TAG, "onItemClick: cusotmer: " + selected.getItemDescription());
                // The suggestion's text is written into the field before this callback runs, so
                // the text-change subscription that nulls selectedProduct has already fired and
                // this pick stays.
                selectedProduct = selected;
                focusQuantityInput();
            }
        });
    }

    /**
     * Only logs each user name; the list is not kept.
     */
    public void showUsers(List<User> userList) {
        for (User user : userList) {
            Log.d(TAG, "handleResponseUser: user: " + user.getUserName());
        }
    }

    /**
     * Picking a customer stores it and moves focus; the header later takes the customer name from
     * the text field.
     */
    public void showCustomers(List<Customer> customerList) {
        customerAdapter = new CustomerAdapter(PurchaseManagement.this, R.layout.customer_list, customerList);
        customerNameInput.setThreshold(1);
        customerNameInput.setAdapter(customerAdapter);
        customerNameInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View arg1, int pos, long id) {
                Customer selected = (Customer) parent.getAdapter().getItem(pos);
                Log.d(TAG, "onItemClick: cusotmer: " + selected.getCustomerName());
                selectedCustomer = selected;
                focusAndShowKeyboard(productNameInput);
            }
        });
    }

    /**
     * The window's soft input mode changes only if the field actually took focus.
     */
    private void focusQuantityInput() {
        if (quantityEdit.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Overloads resolve by static type, so AutoCompleteTextView arguments go to the more specific
     * overload below; both do the same thing.
     */
    private void focusAndShowKeyboard(EditText editText) {
        if (editText.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    private void focusAndShowKeyboard(AutoCompleteTextView editText) {
        if (editText.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Closes the drawer and returns true for every item, including ones that start no activity.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();

        Intent intent = null;

        if (id == R.id.purchaseList) {

            intent = new Intent(this, PurchaseOrderList.class);
            startActivity(intent);
        } else if (id == R.id.verifiedPurchase) {

        } else if (id == R.id.stock) {

            intent = new Intent(this, ShopStockList.class);
            startActivity(intent);
        }
        DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);
        drawerLayout.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.home, menu);
        return true;
    }

    /**
     * The new activity is started without finishing this one, so this screen stays on the back
     * stack.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent intent = null;
        int id = item.getItemId();

        if (id == R.id.action_logout) {
            intent = new Intent(this, Login.class);
            startActivity(intent);
            return true;
        } else if (id == R.id.action_refresh) {
            intent = new Intent(this, Home.class);
            startActivity(intent);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void findViews() {

        addProductButton = findViewById(R.id.btnAddProductStock);
        clearPosButton = findViewById(R.id.btnClearStock);
        quantityEdit = findViewById(R.id.edtQuantityStock);
        customerNameInput = findViewById(R.id.actCustomerStock);
        productNameInput = findViewById(R.id.actProductNameStock);
        searchOptionsSpinner = findViewById(R.id.spSearchOptionsStock);
        barcodeEdit = findViewById(R.id.edtBarcodeStock);
        itemsRecyclerView = findViewById(R.id.recyclerTableDataStock);
        grandTotalView = findViewById(R.id.tvGrandTotalStock);
        subTotalView = findViewById(R.id.tvSubTotalStock);
        taxView = findViewById(R.id.tvTaxStock);
        discountView = findViewById(R.id.tvDiscountStock);
        totalDisplayView = findViewById(R.id.tvTotalDisplayStock);
        clearPosButtonAlt = findViewById(R.id.btnClearPOSStock);
        makePosButton = findViewById(R.id.btnMakePOSStock);
    }

    /**
     * Position 0 is "Item Code"; onSearchOptionChanged matches on these exact strings, so renaming
     * an entry breaks its preference mapping.
     */
    private void setupSearchOptions() {
        String[] options = new String[]{"Item Code", "Item Description"};

        ArrayAdapter<String> adapterSpinner = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, options);
        searchOptionsSpinner.setAdapter(adapterSpinner);
    }

    private void saveDefaultSearchOption() {
        preferenceStore.set("searchOptions", 2);
    }

    /**
     * Creates the loaders, the cart holder and the preference store, then wires the table to the
     * cart returned by getCart().
     */
    private void initComponents() {
        productDataLoader = new ProductController(PurchaseManagement.this);
        userDataLoader = new UserController(PurchaseManagement.this);
        customerDataLoader = new CustomerController(PurchaseManagement.this);
        purchaseOrderHolder = new CartController(PurchaseManagement.this);
        selectedCustomer = new Customer();
        preferenceStore = new PrefsStore(PurchaseManagement.this);
        itemsRecyclerView.setHasFixedSize(true);
        itemsTableAdapter = new PurchaseManagementAdapter(purchaseOrderHolder.getCart(), this, this);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        itemsRecyclerView.setLayoutManager(mLayoutManager);
        itemsRecyclerView.setItemAnimator(new DefaultItemAnimator());
        itemsRecyclerView.setAdapter(itemsTableAdapter);
        // products must exist before showProducts appends to it.
        products = new ArrayList<>();
        fcmSyncHelper = new FirestoreController();
    }

    private void bindListeners() {
        RxView.clicks(clearPosButton)
                .subscribe(o -> {
                    resetProductSearch();
                });

        RxView.clicks(addProductButton)
                .subscribe(o -> {
                    addProductToOrder();
                });

        RxView.clicks(clearPosButtonAlt)
                .subscribe(o -> {
                    confirmClearOrder();
                });

        RxView.clicks(makePosButton)
                .subscribe(o -> {
                    makePurchaseOrder();
                });

        // A scanner ends the barcode with a newline; strip it and look the product up
        RxTextView.textChangeEvents(barcodeEdit)
                .subscribe(event -> {
                    String barcodeText = event.view().getText().toString();
                    // The length check keeps charAt off empty text; clearing the field at the next
                    // step fires another event with "" that this skips. Example: "8901\n" gives
                    // barcode "8901".
                    if (barcodeText.length() > 0 && barcodeText.charAt(barcodeText.length() - 1) == '\n') {
                        String barcode = barcodeText.subSequence(0, barcodeText.length() - 1).toString();
                        barcodeEdit.setText("");
                        addProductByBarcode(barcode);
                    }
                });

        // Editing the product text drops the earlier pick; choosing a suggestion sets it again.
        RxTextView.textChangeEvents(productNameInput)
                .subscribe(event -> {
                    selectedProduct = null;
                });

        RxView.clicks(clearPosButton)
                .subscribe(v -> {
                    resetProductSearch();
                });

        // The spinner's first selection after layout also triggers onSearchOptionChanged, writing
        // the value for the option shown.
        searchOptionsSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                onSearchOptionChanged();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * "Item Description" stores 1 and "Item Code" stores 2; any other text leaves the preference
     * unchanged.
     */
    private void onSearchOptionChanged() {
        final String selection = searchOptionsSpinner.getSelectedItem().toString();
        Log.d(TAG, "addProduct: search options: " + selection);
        if (selection.equals("Item Description")) {
            preferenceStore.set("searchOptions", 1);
        } else  if (selection.equals("Item Code")) {
            preferenceStore.set("searchOptions", 2);
        }
    }

    /**
     * Emptying the product text also nulls selectedProduct through the text-change subscription.
     */
    private void resetProductSearch() {
        productNameInput.setText("");
        quantityEdit.setText("");
        focusAndShowKeyboard(productNameInput);
    }

    /**
     * Does nothing but show a toast when the cart is empty. Otherwise it creates one header plus
     * one detail per cart product, all with the header's bill number; a cart of 2 products gives 1
     * header and 2 details.
     */
    private void makePurchaseOrder() {

        if (hasProductsInCart()) {
            List<PurchaseDetail> details = new ArrayList<>();
            List<Product> tableDataFinal = purchaseOrderHolder.getCart().getProducts();
            Log.d(TAG, "makePOS: Order List for print");
            // Must run before resetOrder and resetCustomerSearch, since the header reads its
            // totals from the cart and the customer name from the text field.
            PurchaseHeader header = createPurchaseHeader();
            String billNo = header.getBillNo();
            Log.d(TAG, "makePOS: order header bill no " + billNo);
            for (Product product : tableDataFinal) {
                PurchaseDetail purchaseDetail = createPurchaseDetail(product, billNo);
                details.add(purchaseDetail);
                Log.d(TAG, "makePOS: item name: " + product.getItemDescription() + "db id: " + purchaseDetail.getId() + "bill no: " + purchaseDetail.getBillNo());
            }
            Log.d(TAG, "makePOS: customer name: " + header.getCustomerName());
            resetOrder();
            resetCustomerSearch();
            focusAndShowKeyboard(barcodeEdit);

        } else {
            Toast.makeText(this, "Empty Order List ! Please make on order!", Toast.LENGTH_SHORT).show();

        }
    }

    private boolean hasProductsInCart() {
        return !(purchaseOrderHolder.getCart().getProducts().isEmpty());
    }

    /**
     * Fills user with fixed values rather than loading them.
     */
    private void initUser() {
        user = new User();
        user.setUserName("test1");
        user.setCounterId(1L);
        user.setCounterName("counter1");
        user.setShopID(1L);
    }

    /**
     * Results arrive through showProducts, showCustomers and showUsers.
     */
    private void loadInitialData() {
        productDataLoader.loadPurchaseProducts();
        customerDataLoader.loadPurchaseCustomers();
        userDataLoader.loadPurchaseUsers();

    }

    /**
     * Copies the product's fields, taking the unit price from the selling price. It saves once to
     * create the local row, then stores the generated Firestore id with a second save, then sends
     * the detail under that id.
     */
    private PurchaseDetail createPurchaseDetail(Product product, String billNo) {
        PurchaseDetail purchaseDetail = new PurchaseDetail();
        purchaseDetail.setBillNo(billNo);
        purchaseDetail.setItemId(product.getItemID());
        purchaseDetail.setItemDiscription(product.getItemDescription());
        purchaseDetail.setHsnCode(product.getHsnCode());
        purchaseDetail.setPackingTypeId(product.getPackingtypeId());
        purchaseDetail.setQuantity(product.getQty());
        purchaseDetail.setUnitPrice(product.getSellingPrice());
        purchaseDetail.setTaxPercentage(product.getTaxPercentage());

        long id = purchaseDetail.save();
        String fcmId = fcmSyncHelper.generatePurchaseDetailId();
        purchaseDetail.setFcmId(fcmId);
        purchaseDetail.save();
        fcmSyncHelper.savePurchaseDetail(purchaseDetail, fcmId);
        return purchaseDetail;
    }

    /**
     * Zeroes the cart's shop, customer and card fields, empties its product list and refreshes the
     * table. Nulling selectedCustomer means a later header gets a customer id only after a new
     * pick.
     */
    private void resetOrder() {
        purchaseOrderHolder.getCart().setShopId(0);
        purchaseOrderHolder.getCart().setUserCardNo(null);
        purchaseOrderHolder.getCart().setCustomerId(0);
        purchaseOrderHolder.getCart().getProducts().clear();
        clearProductInputs();
        itemsTableAdapter.notifyDataSetChanged();
        selectedCustomer = null;
    }

    private void clearProductInputs() {
        productNameInput.setText("");
        quantityEdit.setText("");
    }

    private void resetCustomerSearch() {
        clearProductInputs();
        customerNameInput.setText("");
    }

    private void clearBarcodeField() {
        barcodeEdit.setText("");
    }

    /**
     * validateInput checks the text fields first, then a product must have been picked from the
     * suggestions. The quantity text has already parsed as a nonzero int, so Double.parseDouble
     * succeeds on it; "3" becomes 3.0.
     */
    private void addProductToOrder() {
        if (validateInput()) {
            if (selectedProduct == null) {
                productNameInput.setError("Please select a product from the list");
                return;
            }
            Log.d(TAG, "addProduct: item: " + selectedProduct.getItemDescription() + "id: " + selectedProduct.getItemID() + "barcode: " + selectedProduct.getBarcode());
            String qtyCustomer = quantityEdit.getText().toString();
            // The quantity is set on the Product object itself, which is the same object held in
            // products and in the suggestion list.
            selectedProduct.setQty(Double.parseDouble(qtyCustomer));
            purchaseOrderHolder.getCart().setProduct(selectedProduct);
            itemsTableAdapter.notifyDataSetChanged();
            calculateGrandTotal();
            clearProductInputs();
            focusAndShowKeyboard(productNameInput);
        }
    }

    /**
     * Takes the first product whose barcode equals the scan and stops there; with no match nothing
     * is added, and the field was already cleared by the caller.
     */
    private void addProductByBarcode(String barcode) {
        Log.d(TAG, "addProductUsingBarcode: barcode: " + barcode);
        for (Product product : products) {
            Log.d(TAG, "addProductUsingBarcode: barcode: " + barcode + " barcode search: " + product.getBarcode());
            if (product.getBarcode().equals(barcode)) {
                addProductToCart(product);
                break;
            }
        }
    }

    /**
     * Adds the product to the cart with quantity 1 and empties the barcode field.
     */
    private void addProductToCart(Product product) {
        // A scanned product always gets quantity 1.0, replacing any quantity set on that object
        // earlier.
        product.setQty(1.0);
        purchaseOrderHolder.getCart().setProduct(product);
        itemsTableAdapter.notifyDataSetChanged();
        calculateGrandTotal();
        clearBarcodeField();
    }

    /**
     * Returns true only when the product text is non-empty and the quantity parses as a nonzero
     * int, reporting the first failing check as a field error. Example: "2.5" fails
     * Integer.parseInt, becomes 0 and gets the "cannot be 0" error.
     */
    private Boolean validateInput() {
        Boolean validityFlag = false;
        String customerName = customerNameInput.getText().toString();
        String pName = productNameInput.getText().toString();
        final String sQty = quantityEdit.getText().toString();
        int qty = 0;
        try {
            qty = Integer.parseInt(sQty);
        } catch (Exception ex) {
            Log.d(TAG, "validateDataPOS: number exp: " + ex);
            qty = 0;
        }
        Log.d(TAG, "validateDataPOS: qty: " + sQty);
        if (pName.equals("")) {
            validityFlag = false;
            productNameInput.setError("Please enter product name");
        } else if (sQty.equals("")) {
            validityFlag = false;
            quantityEdit.setError("Please enter quantity");
        } else if (qty == 0) {
            validityFlag = false;
            quantityEdit.setError("Quantity connot be 0");
        } else {
            validityFlag = true;
        }
        return validityFlag;
    }

    /**
     * With the "composit" preference on, no tax is charged. Otherwise each taxed line adds price /
     * 100 × percent × qty; price 200, tax 5 and qty 3 give 200 / 100 × 5 × 3 = 30.
     */
    public double calculateTaxAmount() {
        if (preferenceStore.getBoolean("composit")) {

            return 0.0;
        } else {
            double taxAmount = 0.0;
            for (Product product : purchaseOrderHolder.getCart().getProducts()) {
                if (product.getTaxPercentage() != 0) {
                    taxAmount = taxAmount + (product.getSellingPrice() / 100 * product.getTaxPercentage() * product.getQty());
                }
            }
            return taxAmount;
        }
    }

    /**
     * Without "composit", each line is (price + price / 100 × percent) × qty; price 200, tax 5 and
     * qty 3 give (200 + 10) × 3 = 630. With "composit" on, the line is just price × qty. The same
     * rounded sum goes to all three total views, and the unrounded sum is returned.
     */
    public double calculateGrandTotal() {
        if (preferenceStore.getBoolean("composit")) {
            double subTotal = 0.0;
            double grandTotal;
            for (Product product : purchaseOrderHolder.getCart().getProducts()) {
                subTotal = subTotal + (product.getSellingPrice() * product.getQty());
            }
            grandTotalView.setText("" + DateNumberUtil.roundTwoDecimals(subTotal));
            totalDisplayView.setText("" + DateNumberUtil.roundTwoDecimals(subTotal));
            subTotalView.setText("" + DateNumberUtil.roundTwoDecimals(subTotal));
            grandTotal = subTotal;
            return grandTotal;
        } else {
            double subTotal = 0.0;
            double grossTotal;
            for (Product product : purchaseOrderHolder.getCart().getProducts()) {
                double taxPrice = 0.0;
                if (product.getTaxPercentage() != 0.0) {
                    taxPrice = (product.getSellingPrice() / 100 * product.getTaxPercentage());
                }
                grossTotal = ((product.getSellingPrice() + taxPrice) * product.getQty());
                subTotal = subTotal + grossTotal;
            }
            grandTotalView.setText("" + DateNumberUtil.roundTwoDecimals(subTotal));
            totalDisplayView.setText("" + DateNumberUtil.roundTwoDecimals(subTotal));
            subTotalView.setText("" + DateNumberUtil.roundTwoDecimals(subTotal));
            return subTotal;
        }
    }

    /**
     * YES empties the cart and all inputs and moves focus to the customer field; NO only closes
     * the dialog.
     */
    public void confirmClearOrder() {
        AlertDialog.Builder builder = new AlertDialog.Builder(PurchaseManagement.this);
        builder.setTitle("Confirm Delete...");
        builder.setMessage("Are you sure you want delete this Purchase Order?");
        builder.setIcon(R.drawable.ic_cross);

        builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                resetOrder();
                resetCustomerSearch();
                focusAndShowKeyboard(customerNameInput);
            }
        });

        builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.show();
    }

    /**
     * generateBillNo stores the new number as soon as it runs, so each call here uses up one bill
     * number. The customer name comes from the text field, and the customer id only from a picked
     * customer.
     */
    private PurchaseHeader createPurchaseHeader() {
        String billDate = DateNumberUtil.currentDateText();
        String billNo = generateBillNo();
        PurchaseHeader purchaseHeader = new PurchaseHeader();
        if (!billNo.equals(null)) {
            purchaseHeader.setBillNo(billNo);
            purchaseHeader.setBillDate(billDate);
            purchaseHeader.setCreatedDate(DateNumberUtil.currentDateText());
            purchaseHeader.setCustomerName(customerNameInput.getText().toString());
            purchaseHeader.setShopId(1L);
            purchaseHeader.setGrandTotal(calculateGrandTotal());
            purchaseHeader.setTotalTaxAmount(calculateTaxAmount());
            purchaseHeader.setCostingDone(0);
            purchaseHeader.setIsDelete(0);
            if (selectedCustomer != null) {
                purchaseHeader.setCustomerId(selectedCustomer.getCustomerID());
            }
            // The first save's row id becomes the bill id; the second save stores that bill id
            // together with the Firestore id before the header is sent.
            long id = purchaseHeader.save();
            purchaseHeader.setBillId(id);
            String fcmId = fcmSyncHelper.generatePurchaseHeaderId();
            purchaseHeader.setFcmId(fcmId);
            purchaseHeader.save();
            fcmSyncHelper.savePurchaseHeader(purchaseHeader, fcmId);
            Log.d(TAG, "createPurchaseHeader: bill id: " + id);
        }
        return purchaseHeader;
    }

    // Bill numbers have the form "<prefix>/<n>"; n continues from the last saved bill number
    private String generateBillNo() {
        String prefix = "";
        // The prefix comes from the Prefix row with id 4; with no such row it stays "", and the
        // first bill becomes "/1".
        List<Prefix> prefixes = Prefix.find(Prefix.class, "id = ?", "4");
        for (Prefix pr : prefixes) {
            prefix = pr.getPrefix();
        }
        Log.d(TAG, "generateBillNo: prefix: " + prefix);
        String billNo = "";
        if (!preferenceStore.contains("purchaseLastBillNo")) {
            billNo = prefix + "/" + "1";
            Log.d(TAG, "generateBillNo: bill no: " + billNo);
        } else {
            // Example: a stored "P/41" gives "41" after the last slash, so the next number is
            // "P/42" with the current prefix.
            String lastSavedNo = preferenceStore.get("purchaseLastBillNo");
            int lastIndex = lastSavedNo.lastIndexOf("/");
            String subStr = lastSavedNo.substring(lastIndex + 1);
            Log.d(TAG, "generateBillNo: " + lastSavedNo + "sub str:" + subStr);
            int sNo = Integer.parseInt(subStr) + 1;
            billNo = prefix + "/" + sNo;
        }

        // Storing the new number makes it the base for the next call.
        preferenceStore.set("purchaseLastBillNo", billNo);
        return billNo;
    }

}
