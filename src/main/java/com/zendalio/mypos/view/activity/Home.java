/*
 * Runs the point-of-sale screen: products enter a cart either by scanning a barcode or by picking
 * a suggestion and typing a quantity, and adding to the cart recomputes totals that are written
 * straight into the total views. Discount can be typed as an amount or as a percentage; each
 * field's listener derives the other, and both feed the shared discountAmount and discountPercent
 * fields. Making a bill saves an order header with a per-type running bill number, then one saved
 * detail row per cart product, then optionally produces a PDF and sends the order to a receipt
 * printer before clearing the cart and form. A stored "composit" preference switches the tax and
 * total calculations to a tax-free mode. onCreate must bind views and create prefs before any
 * listener can fire, because the calculations read both.
 */
package com.zendalio.mypos.view.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.ActivityCompat;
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
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.zendalio.mypos.R;
import com.zendalio.mypos.adapter.CustomerAdapter;
import com.zendalio.mypos.adapter.ProductCartAdapter;
import com.zendalio.mypos.adapter.ProductSearchAdapter;
import com.zendalio.mypos.app.MyApplication;
import com.zendalio.mypos.bluetooth.ListActivity;
import com.zendalio.mypos.epson.MainActivity;
import com.zendalio.mypos.helper.CartController;
import com.zendalio.mypos.helper.CustomerController;
import com.zendalio.mypos.helper.FirestoreController;
import com.zendalio.mypos.helper.InvoicePdfGenerator2;
import com.zendalio.mypos.helper.ProductController;
import com.zendalio.mypos.helper.ReceiptPrinter;
import com.zendalio.mypos.helper.UserController;
import com.zendalio.mypos.model.Customer;
import com.zendalio.mypos.model.OrderDetail;
import com.zendalio.mypos.model.OrderHeader;
import com.zendalio.mypos.model.Prefix;
import com.zendalio.mypos.model.Product;
import com.zendalio.mypos.model.User;
import com.zendalio.mypos.util.DateNumberUtil;
import com.zendalio.mypos.util.PrefsStore;
import com.zendalio.mypos.util.printer.BluetoothWriter;
import com.zendalio.mypos.util.printer.EscPosUtil;
import com.zendalio.mypos.util.printer.RasterCommand;

import java.util.ArrayList;
import java.util.List;

public class Home extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    private static final String TAG = Home.class.getSimpleName();

    /**
     * Filled with fixed values by initUser; its card number is copied into the cart when a
     * customer suggestion is picked.
     */
    private User user;
    private Button addItemButton;
    private Button clearButton;
    private Button makePosButton;
    private Button clearPosButton;
    private EditText quantityEdit;
    private AutoCompleteTextView customerInput;
    private AutoCompleteTextView productName;
    private RecyclerView itemList;

    /**
     * Discount in money for the current order, kept in step with discountPercent by the two
     * discount listeners, stored on the order header and reset to 0 by resetOrder.
     */
    private double discountAmount = 0;
    private TextView grandTotalView;
    private EditText discountAmtEdit;
    private EditText discountPercEdit;
    /**
     * Discount as a percentage of the grand total; 0 means no discount and makes the
     * discounted-price, discounted-tax and discounted-total helpers return 0 rather than an
     * undiscounted value.
     */
    private double discountPercent = 0;
    /**
     * Records whether the estimate radio was already selected before the latest click, so a repeat
     * click can uncheck it; createOrderHeader reads it to pick the bill type.
     */
    private boolean isEstimate = false;
    private RadioButton estimateRadio;
    private Spinner searchSpinner;
    private ProductController productLoader;
    private UserController userLoader;
    private CustomerController customerLoader;
    private ProductSearchAdapter productAdapter;
    private CustomerAdapter customerAdapter;
    /**
     * Owns the cart; its product list is what the totals, the saved order and the printers read.
     */
    private CartController orderHolder;
    private ProductCartAdapter orderAdapter;
    private EditText barcodeEdit;
    private TextView totalView;
    private TextView subTotalView;
    private TextView discountView;
    private TextView taxView;
    private ImageButton addCustomerButton;
    private ImageButton addProductButton;
    /**
     * Every product handed to showProducts; barcode lookups scan this list in order.
     */
    private List<Product> allProducts;
    private RadioButton invoiceRadio;
    private boolean isInvoice = false;
    private EditText cashEdit;
    private TextView balanceView;
    /**
     * Set only when a customer suggestion is clicked; its id goes on the order header, and a typed
     * name without a pick leaves it null.
     */
    private Customer selectedCustomer;
    /**
     * Product chosen from the suggestion list; any edit of the product text resets it to null, and
     * addProductToOrder refuses to add while it is null.
     */
    private Product selectedProduct;
    /**
     * Preference store for bill counters, print flags and settings; created in initComponents and
     * read by the tax and total calculations.
     */
    private PrefsStore prefs;
    private RadioButton creditRadio;
    /**
     * Same select-then-deselect tracking as isEstimate; when true the saved header is marked as
     * credit.
     */
    private boolean isCredit;
    private FirestoreController fcmHelper;
    private Customer lastCustomer;
    /**
     * Used only when the epsonPrinter preference is on; it is constructed with this activity.
     */
    private ReceiptPrinter epsonPrinter;
    /**
     * Assigned only in initSunmiPrinter, and only when the sunmiT1Printer preference is on.
     */
    private MyApplication app;

    /**
     * @call: to focus edittext
     **/

    private void focusEditText(EditText edittext) {
        // requestFocus returns false if the view cannot take focus, and then the window's keyboard
        // mode is left unchanged.
        if (edittext.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * @call:for generating bill no
     **/

    private String generateBillNo(String billType) {


        String generatedBillNo;
        String prefix = "";
        // The prefix comes from the Prefix row with id 1 for POS, 2 for Estimate and 3 for
        // Invoice; if several rows match the last one wins, and if none match the prefix stays
        // empty.
        if (billType.equals("POS")) {
            List<Prefix> prefixes = Prefix.find(Prefix.class, "id = ?", "1");

            for (Prefix pref : prefixes) {
                prefix = pref.getPrefix();
            }

        } else if (billType.equals("Estimate")) {
            List<Prefix> prefixes = Prefix.find(Prefix.class, "id = ?", "2");

            for (Prefix pref : prefixes) {
                prefix = pref.getPrefix();
            }

        } else if (billType.equals("Invoice")) {
            List<Prefix> prefixes = Prefix.find(Prefix.class, "id = ?", "3");

            for (Prefix pref : prefixes) {
                prefix = pref.getPrefix();
            }

        }

        Log.d(TAG, "generateBillNo: prefix: " + prefix);


        // Each bill type keeps its own last issued number in prefs under posBill, invoiceBill or
        // estimateBill, so the three counters advance independently.
        if (billType.equals("POS")) {
            //if no bill saved
            if (!prefs.contains("posBill")) {
                //save new
                generatedBillNo = prefix + "/" + "1";
                Log.d(TAG, "generateBillNo: bill no: " + generatedBillNo);
                prefs.set("posBill", generatedBillNo);
                return generatedBillNo;
            } else {
                //get saved bill no
                String bill = prefs.get("posBill");
                Log.d(TAG, "generateBillNo: " + bill + "sub str:" + bill.substring(bill.lastIndexOf("/") + 1));
                // Only the digits after the last slash are used, so the stored prefix is ignored:
                // a stored A/7 with current prefix B gives B/8, and a changed prefix keeps
                // counting from 7.
                String tempLastNo = bill.substring(bill.lastIndexOf("/") + 1);

                int lastNumber;


                try {
                    lastNumber = Integer.parseInt(tempLastNo);
                } catch (Exception e) {
                    // A stored value whose tail is not a number restarts the sequence, so the
                    // result is prefix/1.
                    lastNumber = 0;
                    Log.d(TAG, "generateBillNo: exception: " + e);
                }
                generatedBillNo = prefix + "/" + (lastNumber + 1);
                // The new number is written back before returning, so the counter has advanced
                // even if the caller later fails to save the order.
                prefs.set("posBill", generatedBillNo);
                Log.d(TAG, "generateBillNo: new bill No: " + generatedBillNo);
                return generatedBillNo;
            }

        } else if (billType.equals("Invoice")) {
            //if no bill saved
            if (!prefs.contains("invoiceBill")) {
                //save new
                generatedBillNo = prefix + "/" + "1";
                Log.d(TAG, "generateBillNo: bill no: " + generatedBillNo);
                prefs.set("invoiceBill", generatedBillNo);
                return generatedBillNo;
            } else {
                //get saved bill no
                String bill = prefs.get("invoiceBill");
                Log.d(TAG, "generateBillNo: " + bill + "sub str:" + bill.substring(bill.lastIndexOf("/") + 1));
                String tempLastNo = bill.substring(bill.lastIndexOf("/") + 1);

                int lastNumber;


                try {
                    lastNumber = Integer.parseInt(tempLastNo);
                } catch (Exception e) {
                    lastNumber = 0;
                    Log.d(TAG, "generateBillNo: exception: " + e);
                }
                generatedBillNo = prefix + "/" + (lastNumber + 1);
                prefs.set("invoiceBill", generatedBillNo);
                Log.d(TAG, "generateBillNo: new bill No: " + generatedBillNo);
                return generatedBillNo;
            }

        } else if (billType.equals("Estimate")) {


            //if no bill saved
            if (!prefs.contains("estimateBill")) {
                //save new
                generatedBillNo = prefix + "/" + "1";
                Log.d(TAG, "generateBillNo: estimate bill no: " + generatedBillNo);
                prefs.set("estimateBill", generatedBillNo);
                return generatedBillNo;
            } else {
                //get saved bill no
                String bill = prefs.get("estimateBill");
                Log.d(TAG, "generateBillNo: " + bill + "sub str:" + bill.substring(bill.lastIndexOf("/") + 1));
                String tempLastNo = bill.substring(bill.lastIndexOf("/") + 1);

                int lastNumber;


                try {
                    lastNumber = Integer.parseInt(tempLastNo);
                } catch (Exception e) {
                    lastNumber = 0;
                    Log.d(TAG, "generateBillNo: exception: " + e);
                }
                generatedBillNo = prefix + "/" + (lastNumber + 1);
                prefs.set("estimateBill", generatedBillNo);
                Log.d(TAG, "generateBillNo: estimate new bill No: " + generatedBillNo);
                return generatedBillNo;
            }

        }


        // Reached only when billType is none of the three handled strings.
        return null;
    }

    /**
     * @call: set balance
     **/
    private void setBalance(String received) {
        try {
            // Cash must be a whole number; input such as 100.5, or empty text in either field,
            // throws NumberFormatException and the balance view keeps its previous text.
            int receivedCash = Integer.parseInt(received);
            // Reads the displayed total, so after a discount the balance is taken against the
            // discounted figure: 500 received against 432.5 shows 67.5.
            double total = Double.parseDouble(grandTotalView.getText().toString());

            double balance = receivedCash - total;

            balanceView.setText("" + balance);
        } catch (NumberFormatException e) {
            Log.d(TAG, "setBalance: number formatexception: " + e);
        }
    }

    /**
     * @call: add product to cart shopping
     **/
    private void addProductUsingBarcode(String barcodeText) {
        Log.d(TAG, "addProductUsingBarcode: barcode: " + barcodeText);


        // Linear scan; the first product whose barcode matches is added, and an unknown barcode
        // adds nothing.
        for (Product product : allProducts) {
            Log.d(TAG, "addProductUsingBarcode: barcode: " + barcodeText + " barcode search: " + product.getBarcode());
            if (product.getBarcode().equals(barcodeText)) {
                addProduct(product);
                break;
            }
        }
    }

    /**
     * @call:  add product to shopping cart
     **/
    private void addProduct(Product product) {
        // Sets quantity 1 on the Product object from allProducts itself, so every scan resets that
        // object's quantity before it goes to the cart.
        product.setQty(1.0);
        orderHolder.getCart().setProduct(product);
        orderAdapter.notifyDataSetChanged();
        // Recomputing here also rewrites the total views, replacing any discounted figure shown
        // before.
        computeGrandTotal();
        clearBarcode();
    }

    /**
     * @call: calculate discount amount
     **/
    private void calculateDiscountAmt(String discountAmtString) {

        try {
            // Empty input zeroes both discount values; execution then continues to parseInt, which
            // throws on the empty string and lands in the catch.
            if (discountAmtString.equals("")) {
                double grandTotal = computeGrandTotal();
                this.discountAmount = 0;
                this.discountPercent = 0;
                discountView.setText("0");
                // The single space makes calculateDiscountPerc skip its own empty branch, which
                // would set the amount field empty again and call back into this method; instead
                // it strips the space, fails to parse and stops.
                discountPercEdit.setText(" ");
            }

            Log.d(TAG, "calculateDiscountAmt: amt: " + discountAmtString);
            // Only whole amounts parse; a decimal amount throws and leaves the earlier discount in
            // place.
            int discountAmt = Integer.parseInt(discountAmtString);
            double grandTotal = computeGrandTotal();
            // The percentage is derived from the amount: 50 off a 500 total gives 10, leaving 450.
            double discountPercent = (discountAmt / grandTotal) * 100;
            double totalAfterDiscount = grandTotal - discountAmt;

            this.discountAmount = discountAmt;
            this.discountPercent = discountPercent;

            // computeGrandTotal above has just written the undiscounted total into these views, so
            // the discounted total must be written after it.
            grandTotalView.setText(DateNumberUtil.roundTwoDecimals(totalAfterDiscount) + "");
            totalView.setText(DateNumberUtil.roundTwoDecimals(totalAfterDiscount) + "");
            discountPercEdit.setText(DateNumberUtil.roundTwoDecimals(discountPercent) + "");
            discountView.setText(DateNumberUtil.roundTwoDecimals(this.discountAmount) + "");


        } catch (Exception e) {
            Log.d(TAG, "calculateDiscountAmt: exception: " + e);
        }
    }

    /**
     * @call:add OrderDetail to list
     **/
    private OrderDetail createOrderDetail(Product product, String orderHeaderId) {

        // Builds and stores one line item; makePos passes the header's bill number as
        // orderHeaderId, which is what links the row to its header.
        OrderDetail orderDetail = new OrderDetail();

        orderDetail.setBillNo(orderHeaderId);
        orderDetail.setItemId(product.getItemID());
        orderDetail.setItemDiscription(product.getItemDescription());
        orderDetail.setHsnCode(product.getHsnCode());
        orderDetail.setPackingTypeId(product.getPackingtypeId());
        orderDetail.setQuantity(product.getQty());
        orderDetail.setUnitPrice(product.getSellingPrice());
        // taxAmount and cessAmount give values for one unit; the quantity is stored separately,
        // not multiplied in.
        orderDetail.setTaxAmount(taxAmount(product));

        // With no discount both discounted fields are stored as 0, not as the full price and tax.
        orderDetail.setUnitPriceDisc(discountedPrice(product));
        orderDetail.setTaxAmountDisc(discountedTaxAmount(product));
        orderDetail.setTaxPercentage(product.getTaxPercentage());
        orderDetail.setCessTaxPercentage(product.getCessTaxPercentage());
        orderDetail.setCessTaxAmount(cessAmount(product));
        orderDetail.setCompositTax(prefs.getBoolean("composit") ? 1 : 0);
        String fcmId = fcmHelper.generateOrderDetailId();
        orderDetail.setFcmId(fcmId);
        // The first save assigns the row id, which is then copied into billId and saved again so
        // the stored row carries its own id.
        long id = orderDetail.save();
        orderDetail.setBillId(id);
        orderDetail.save();

        // After the local save the row is sent remotely under the same fcmId that was stored on
        // it.
        fcmHelper.saveOrderDetail(orderDetail, fcmId);
        return orderDetail;
    }

    /**
     * @call:     to focus autocompletetext (same as focus on edittext)
     **/
    private void focusAutoCompleteText(AutoCompleteTextView autoCompleteTextView) {
        if (autoCompleteTextView.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    private double discountedPrice(Product product) {
        // Returns 0, not the selling price, when no discount is set; with a discount, a price of
        // 200 at 10 percent gives 200 - 20 = 180.
        if (discountPercent == 0) {
            return 0;
        }
        double productAmt = product.getSellingPrice();
        double discountAmount = (productAmt / 100) * discountPercent;
        return product.getSellingPrice() - discountAmount;
    }

    /**
     * @call:     to calculate tax amount
     **/
    private double taxAmount(Product product) {
        // Tax for one unit: 200 at 18 percent gives 36; composite mode or a 0 percentage gives 0.
        boolean isComposit = prefs.getBoolean("composit");
        if (isComposit) return 0;
        double tax = 0;
        if (product.getTaxPercentage() != 0) {
            tax = (product.getSellingPrice() / 100) * product.getTaxPercentage();

        }
        return tax;
    }

    /**
     * @call: to log the bill after clicking make pos button
     **/

    private void printBill(OrderHeader orderHeader, List<OrderDetail> orderDetailList) {


        // Only writes the order to the log; nothing is sent to a printer here.
        Log.d(TAG, "printBill: totaltax: " + orderHeader.getTotalTaxAmount() + " grand total: " + orderHeader.getGrandTotal());

        for (OrderDetail orderDetail : orderDetailList) {
            Log.d(TAG, "printBill: item: " + orderDetail.getItemDiscription() + "amt: " + orderDetail.getUnitPrice() + "qty: " + orderDetail.getQuantity());
        }
    }

    private double discountedTaxAmount(Product product) {
        if (discountPercent == 0) {
            return 0;
        }
        boolean isComposit = prefs.getBoolean("composit");
        if (isComposit) return 0;
        // Tax for one unit on the discounted price: 200 at 10 percent off is 180, and 18 percent
        // of that is 32.4.
        double productAmt = product.getSellingPrice();
        double discountAmount = (productAmt / 100) * discountPercent;
        double discountedAmt = product.getSellingPrice() - discountAmount;
        double tax = 0;
        tax = (discountedAmt / 100) * product.getTaxPercentage();

        return tax;
    }

    private void calculateDiscountPerc(String discountAmtString) {


        try {
            // Empty input clears the amount field, which fires calculateDiscountAmt with empty
            // text and resets both discount values; parsing the empty string below then throws and
            // is caught.
            if (discountAmtString.equals("")) {
                double grandTotal = computeGrandTotal();
                discountAmtEdit.setText("");
                discountView.setText("0");
            }
            // Spaces are removed first, so the single space calculateDiscountAmt writes here
            // parses as empty and throws into the catch; only whole percentages parse.
            int discountPerc = Integer.parseInt(discountAmtString.replace(" ", ""));
            //calculate discount amount from percentage.
            double grandTotal = computeGrandTotal();

            // 10 percent of a 500 total is 50, leaving 450 as the displayed total.
            double discountAmt = (grandTotal / 100) * discountPerc;

            double totalAfterDiscount = grandTotal - discountAmt;

            this.discountAmount = discountAmt;
            this.discountPercent = discountPerc;

            grandTotalView.setText(DateNumberUtil.roundTwoDecimals(totalAfterDiscount) + "");
            totalView.setText(DateNumberUtil.roundTwoDecimals(totalAfterDiscount) + "");
            discountAmtEdit.setText(DateNumberUtil.roundTwoDecimals(discountAmt )+ "");
            discountView.setText(DateNumberUtil.roundTwoDecimals(this.discountAmount) + "");
            discountView.setText(DateNumberUtil.roundTwoDecimals(this.discountAmount) + "");

            Log.d(TAG, "calculateDiscountPerce: perce: " + DateNumberUtil.roundTwoDecimals(discountPerc));
        } catch (Exception e) {
            Log.d(TAG, "calculateDiscountPerce: dict perce calc: " + e);
        }

    }

    /**
     * @call: to calculate cess amount
     **/
    private double cessAmount(Product product) {
        boolean isComposit = prefs.getBoolean("composit");
        if (isComposit) return 0;
        double cess = 0;

        // Cess is optional per product, and a null percentage counts as no cess; 1 percent of 200
        // is 2 per unit.
        if (product.getCessTaxPercentage() != null) {
            cess = (product.getSellingPrice() / 100) * product.getCessTaxPercentage();

        }
        return cess;
    }

    /**
     * @call: to check storage permission using sdk version
     **/

    public boolean checkStoragePermission() {
        // Before Android 6.0 storage permission is granted at install time, so no runtime check is
        // needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (getApplicationContext().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                Log.v(TAG, "Permission is revoked");
                // The system dialog appears asynchronously, so this call returns false and the
                // caller skips writing the PDF for this order.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                return false;
            } else {
                Log.v(TAG, "Permission is granted");
                return true;
            }
        } else {
            Log.v(TAG, "Permission is granted");
            return true;
        }
    }

    private void toggleA4Print(MenuItem item) {
        // Flips the stored a4Print flag and mirrors it on the menu check mark; makePos reads the
        // flag to decide whether to create an A4 PDF.
        boolean isChecked = prefs.getBoolean("a4Print");
        if (isChecked) {
            isChecked = false;
        } else {
            isChecked = true;
        }
        item.setChecked(isChecked);
        prefs.saveBoolean("a4Print", isChecked);
    }

    private void initComponents() {
        // The controllers and the Epson printer all receive this activity; the list adapter is
        // built on orderHolder's cart, and code that changes the cart calls notifyDataSetChanged
        // afterwards.
        this.productLoader = new ProductController(this);
        this.userLoader = new UserController(this);
        this.customerLoader = new CustomerController(this);
        this.orderHolder = new CartController(this);
        this.epsonPrinter = new ReceiptPrinter(this, this);
        // itemList must already be bound, which is why onCreate runs bindViews first.
        itemList.setHasFixedSize(true);
        orderAdapter = new ProductCartAdapter(this.orderHolder.getCart(), this, this);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        itemList.setLayoutManager(layoutManager);
        itemList.setItemAnimator(new DefaultItemAnimator());
        itemList.setAdapter(orderAdapter);
        allProducts = new ArrayList<>();
        // The totals, discount and bill-number code read prefs, so nothing that can trigger them
        // may run before this line.
        prefs = new PrefsStore(this);
        fcmHelper = new FirestoreController();
    }

    private void addListeners() {

        // a second click on a checked radio button unchecks it
        RxView.clicks(creditRadio).subscribe(click -> {
            // RxView emits after the click is handled, and clicking a radio button always leaves
            // it checked, so the flag is what tells a first click (select) from a repeat click
            // (deselect).
            if (creditRadio.isChecked()) {
                if (!isCredit) {
                    isCredit = true;
                } else {
                    isCredit = false;
                    creditRadio.setChecked(false);
                }
            }
        });

        RxView.clicks(addCustomerButton).subscribe(click -> {
            openAddCustomer();
        });

        RxView.clicks(addProductButton).subscribe(click -> {
            openAddProduct();
        });

        //itemAddButton
        RxView.clicks(addItemButton).subscribe(click -> {
            addProductToOrder();
        });
        // Editing the product text drops the earlier pick; choosing a suggestion sets it again.
        RxTextView.textChangeEvents(productName).subscribe(event -> {
            selectedProduct = null;
        });
        // Every change in the cash field recomputes the balance.
        RxTextView.textChangeEvents(cashEdit).subscribe(event -> {
            String cash = event.view().getText().toString();
            setBalance(cash);
        });
        // Editing either discount field recomputes the other field and the totals through
        // calculateDiscountPerc and calculateDiscountAmt.
        RxTextView.textChangeEvents(discountPercEdit).subscribe(event -> {
            String discountPerc = event.view().getText().toString();
            calculateDiscountPerc(discountPerc);
        });

        RxTextView.textChangeEvents(discountAmtEdit).subscribe(event -> {

            String discountAmt = event.view().getText().toString();
            Log.d(TAG, "addListeners: amt dist: " + discountAmt);
            calculateDiscountAmt(discountAmt);
        });
        RxTextView.textChangeEvents(barcodeEdit).subscribe(event -> {

            String expression = event.view().getText().toString();
            // Nothing happens until the text ends with a newline; characters arriving before that
            // are just collected, and the newline is dropped before the lookup.
            if (expression.length() > 0 && expression.charAt(expression.length() - 1) == '\n') {
                //remove the enter key from string builder
                StringBuilder trimmedExpr = new StringBuilder();
                trimmedExpr.append(expression.subSequence(0, expression.length() - 1));
                String searchText = trimmedExpr.toString();
                // Clearing the field raises another text event with empty text, which the length
                // check ignores.
                barcodeEdit.setText("");
                addProductUsingBarcode(searchText);
            }

        });
        RxView.clicks(clearPosButton).subscribe(click -> {
            confirmDelete();
        });
        RxView.clicks(makePosButton).subscribe(click -> {
            makePos();
        });

        RxView.clicks(this.clearButton).subscribe(click -> {
            clearEntry();
        });
        // Same select-then-deselect toggle as the credit radio, tracked in isEstimate.
        RxView.clicks(estimateRadio).subscribe(click -> {
            if (estimateRadio.isChecked()) {
                if (!isEstimate) {
                    isEstimate = true;
                } else {
                    isEstimate = false;
                    estimateRadio.setChecked(false);
                }
            }
        });
        RxView.clicks(invoiceRadio).subscribe(click -> {
            if (invoiceRadio.isChecked()) {
                if (!isInvoice) {
                    isInvoice = true;
                } else {
                    isInvoice = false;
                    invoiceRadio.setChecked(false);
                }
            }
        });

        // Any selection, including the initial one Android reports after layout, stores the chosen
        // option in prefs as 1 or 2.
        searchSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                saveSearchOption();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    private void bindViews() {
        // Binds the views that the listeners and calculations use, so onCreate runs this before
        // initComponents and addListeners.
        addItemButton = (Button) findViewById(R.id.btnAddProduct);
        clearButton = (Button) findViewById(R.id.btnClear);
        makePosButton = (Button) findViewById(R.id.btnMakePOS);
        clearPosButton = (Button) findViewById(R.id.btnClearPOS);
        quantityEdit = (EditText) findViewById(R.id.edtQuantity);
        customerInput = (AutoCompleteTextView) findViewById(R.id.actCustomer);
        productName = (AutoCompleteTextView) findViewById(R.id.actProductName);
        itemList = (RecyclerView) findViewById(R.id.recyclerTableData);
        grandTotalView = (TextView) findViewById(R.id.tvGrandTotal);
        discountAmtEdit = (EditText) findViewById(R.id.edtDiscountInAmt);
        discountPercEdit = (EditText) findViewById(R.id.edtDiscountInPerc);
        estimateRadio = findViewById(R.id.rbtnEstimate);
        searchSpinner = findViewById(R.id.spSearchOptions);
        barcodeEdit = findViewById(R.id.edtBarcodeHome);
        invoiceRadio = findViewById(R.id.rbtnInvoice);
        totalView = findViewById(R.id.tvTotalDisplay);
        subTotalView = findViewById(R.id.tvSubTotal);
        discountView = findViewById(R.id.tvDiscount);
        taxView = findViewById(R.id.tvTax);
        addCustomerButton = findViewById(R.id.imgBtnAddCustomer);
        addProductButton = findViewById(R.id.imgBtnAddProduct);
        cashEdit = findViewById(R.id.edtCashReceived);
        balanceView = findViewById(R.id.tvBalance);
        creditRadio = findViewById(R.id.rBtnCredit);
    }

    private void setupSearchSpinner() {
        /*functionality:used to set search options to spinner
         * */
        String[] list = new String[]{"Item Code", "Item Description"};

        // The two labels must match the strings saveSearchOption compares against, or no option is
        // stored.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_dropdown_item, list);

        searchSpinner.setAdapter(adapter);
    }

    private void initSunmiPrinter() {
        // Only with this preference on are app assigned and the printer initialised, and makePos
        // checks the same preference before using app.
        if (prefs.getBoolean("sunmiT1Printer")) {
            app = (MyApplication) getApplication();
            // Written fully qualified because this ReceiptPrinter is a different class from the
            // imported one held in epsonPrinter.
            com.zendalio.mypos.util.printer.ReceiptPrinter.getInstance().initPrinter();

        }
    }

    private void updateEstimateVisibility() {
        // INVISIBLE, unlike GONE, keeps the button's space in the layout.
        if (prefs.getBoolean("enableEstimate")) {
            this.estimateRadio.setVisibility(View.VISIBLE);
        } else {
            this.estimateRadio.setVisibility(View.INVISIBLE);
        }
    }

    private OrderHeader createOrderHeader() {
        String currentDate = DateNumberUtil.currentDateText();
        String billNo = "";

        String billType = "";
        try {

            // Estimate takes precedence over invoice, and POS is the default; both flags are still
            // stored separately on the header below.
            if (this.isEstimate) {
                billType = "Estimate";
            } else if (this.isInvoice) {
                billType = "Invoice";
            } else {
                billType = "POS";
            }


            billNo = generateBillNo(billType);
        } catch (Exception ex) {
            Log.d(TAG, "createOrderHeader: generate bill no: " + ex);
        }

        OrderHeader orderHeader = new OrderHeader();

        if (!billNo.equals(null)) {
            orderHeader.setEstimate(this.isEstimate ? 1 : 0);
            orderHeader.setInvoice(this.isInvoice ? 1 : 0);
            orderHeader.setBillNo(billNo);
            orderHeader.setBillDate(currentDate);
            orderHeader.setCreatedDate(DateNumberUtil.currentDateText());
            // The name is the typed text, while the customer id is set only for a picked
            // suggestion, so a typed name without a pick is saved with no id.
            orderHeader.setCustomerName(customerInput.getText().toString());
            orderHeader.setShopId("1");
            // Each compute call works from the current cart; computeGrandTotal also rewrites the
            // total views as it runs.
            orderHeader.setGrandTotal(this.computeGrandTotal());
            orderHeader.setTotalTaxAmount(computeTotalTax());
            orderHeader.setCessTaxAmount(this.computeTotalCessTax());
            orderHeader.setGrandTotalDisc(computeGrandTotalDisc());
            orderHeader.setTotalTaxAmountDisc(computeTotalTaxDisc());
            orderHeader.setDiscountAmount(discountAmount);
            orderHeader.setIsDelete(0);

            if (selectedCustomer != null) {
                orderHeader.setCustomerId(selectedCustomer.getCustomerID());
            }
            // A credit order records the grand total as both the credit amount and the total
            // credit, dated today.
            if (isCredit) {
                orderHeader.setCredit(1);
                orderHeader.setCreditAmount(computeGrandTotal());
                orderHeader.setCreditedDate(currentDate);
                orderHeader.setTotalCreditAmount(computeGrandTotal());
            } else {
                orderHeader.setCredit(0);
            }
            orderHeader.setCompositTax(prefs.getBoolean("composit") ? 1 : 0);
            String fcmId = fcmHelper.generateOrderHeaderId();
            orderHeader.setFcmId(fcmId);
            // Saved locally first, then pushed remotely with the same generated fcmId; the
            // returned local id is only logged.
            long id = orderHeader.save();
            fcmHelper.saveOrderHeader(orderHeader, fcmId);
            Log.d(TAG, "createOrderHeader: bill id: " + id);

        }
        return orderHeader;
    }

    private void updateInvoiceVisibility() {
        if (prefs.getBoolean("enableInvoice")) {
            this.invoiceRadio.setVisibility(View.VISIBLE);
        } else {
            this.invoiceRadio.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Stores 2, the value saveSearchOption uses for Item Code.
     */
    private void resetSearchOption() {
        /*function: used to save search options to sharedpreference
         * */
        prefs.set("searchOptions", 2);
    }

    private void openAddCustomer() {
        Intent addCustomer = new Intent(this, AddCusotmer.class);
        startActivity(addCustomer);
    }

    private void openAddProduct() {
        Intent addProduct = new Intent(this, AddProduct.class);
        startActivity(addProduct);
    }

    private void saveSearchOption() {
        // Maps the visible label to a stored code, Item Description to 1 and Item Code to 2; any
        // other label leaves the stored value unchanged.
        String item = searchSpinner.getSelectedItem().toString();
        Log.d(TAG, "addProduct: search options: " + item);
        if (item.equals("Item Description")) {
            prefs.set("searchOptions", 1);
        } else if (item.equals("Item Code")) {
            prefs.set("searchOptions", 2);
        }

    }

    private void clearEntry() {
        productName.setText("");
        quantityEdit.setText("");
        focusAutoCompleteText(productName);
    }

    /**
     * Turns the cart into a saved order, prints or exports it as configured, then clears the
     * screen; an empty cart only shows a toast.
     */
    private void makePos() {

        if (hasProducts()) {
            List<OrderDetail> orderDetails = new ArrayList<>();
            Log.d(TAG, "makePOS: estimate: " + this.isEstimate);
            List<Product> products = orderHolder.getCart().getProducts();
            Log.d(TAG, "makePOS: Order List for print");
            // The header is created first because each detail row is tagged with its bill number.
            OrderHeader orderHeader = createOrderHeader();
            String billNo = orderHeader.getBillNo();
            Log.d(TAG, "makePOS: order header bill no " + billNo);
            for (Product product : products) {
                OrderDetail orderDetail = createOrderDetail(product, billNo);
                orderDetails.add(orderDetail);
                Log.d(TAG, "makePOS: item name: " + product.getItemDescription() + "db id: " + orderDetail.getId());
            }

            Log.d(TAG, "makePOS: customer name: " + orderHeader.getCustomerName());

            //check is invoice print
            if (isInvoice) {
                // Invoice and A4 both build the same PDF through InvoicePdfGenerator2; the A4
                // branch skips invoices, so one order yields at most one PDF.
                try {
                    if (checkStoragePermission()) {
                        // If permission is missing, checkStoragePermission asks for it and returns
                        // false, and no PDF is made for this order.
                        DateNumberUtil.openPdf(this, InvoicePdfGenerator2.generateInvoice(orderHeader, orderDetails, prefs.getBoolean("composit")));
                    }
                    Toast.makeText(this, "Invoice PDF is created!", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    Log.d(TAG, "makePOS: generate invoice pdf exception: " + e);
                }

            }

            //check is a4 print
            if (prefs.getBoolean("a4Print") && isInvoice == false) {
                try {
                    if (checkStoragePermission()) {
                        DateNumberUtil.openPdf(this, InvoicePdfGenerator2.generateInvoice(orderHeader, orderDetails, prefs.getBoolean("composit")));
                    }
                    Toast.makeText(this, "A4 bill is created!", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    Log.d(TAG, "makePOS: generate A4 bill pdf exception: " + e);
                }

            }

            //check is epson printer
            if (prefs.getBoolean("epsonPrinter")) {
                if (prefs.getBoolean("epsonGstCessBillFormat")) {
                    // The bill button is disabled while printing and re-enabled here only when the
                    // print call returns false.
                    setPrintButtonEnabled(false);
                    if (!epsonPrinter.printReceiptWithCessTax(orderHeader, orderDetails)) {
                        setPrintButtonEnabled(true);
                    }
                } else {
                    setPrintButtonEnabled(false);
                    if (!epsonPrinter.printReceipt(orderHeader, orderDetails)) {
                        setPrintButtonEnabled(true);
                    }
                }
            }

            if (prefs.getBoolean("sunmiT1Printer")) {
                setPrintButtonEnabled(false);


                // When the application reports its printer initialised, the receipt goes to that
                // printer; otherwise a fixed raster image is written over Bluetooth.
                if (app.isInitialized()) {
                    com.zendalio.mypos.util.printer.ReceiptPrinter.getInstance().printReceipt(orderHeader, orderDetails);
                } else {
                    BluetoothWriter
                            .write(RasterCommand.prependRasterHeader(EscPosUtil
                                    .buildImageBytes(6, 12)));
                }
                setPrintButtonEnabled(true);
            }

            // The cart is cleared before the form, so when resetForm empties the discount fields,
            // the listeners they fire compute totals over an empty cart.
            printBill(orderHeader, orderDetails);
            resetOrder();
            resetForm();

            // Focus returns to the barcode field for the next scan.
            focusEditText(barcodeEdit);

        } else {
            Toast.makeText(this, "Empty Order List ! Please make on order!", Toast.LENGTH_SHORT).show();
        }
    }

    private boolean hasProducts() {
        return !orderHolder.getCart().getProducts().isEmpty();
    }

    private void addProductToOrder() {

        if (!validatePosData()) {
            return;
        }

        // Typed text not picked from the suggestions leaves selectedProduct null, because every
        // text change clears it.
        if (selectedProduct == null) {
            productName.setError("Please select a product from the list");
            return;
        }

        Log.d(TAG, "addProduct: item: " + selectedProduct.getItemDescription() + "id: " + selectedProduct.getItemID() + "barcode: " + selectedProduct.getBarcode());

        String quantity = quantityEdit.getText().toString();

        // validatePosData has already rejected empty text and text that fails to parse, since a
        // parse failure counts as quantity 0, so this parse succeeds.
        selectedProduct.setQty(Double.parseDouble(quantity));
        orderHolder.getCart().setProduct(selectedProduct);
        orderAdapter.notifyDataSetChanged();
        computeGrandTotal();
        clearProductFields();
        focusAutoCompleteText(productName);
    }

    private void clearBarcode() {
        barcodeEdit.setText("");
    }

    private void resetForm() {
        clearProductFields();
        customerInput.setText("");
        grandTotalView.setText("");
        totalView.setText("");
        subTotalView.setText("0");
        discountPercEdit.setText("");
        discountAmtEdit.setText("");
        discountView.setText("0");
        estimateRadio.setChecked(false);
        invoiceRadio.setChecked(false);
        creditRadio.setChecked(false);
    }

    private void clearProductFields() {
        productName.setText("");
        quantityEdit.setText("");
    }

    private Boolean validatePosData() {
        // Checks product name, then quantity text, then quantity value, stopping at the first
        // failure and marking that field with an error.
        Boolean valid = true;

        String customer = customerInput.getText().toString();
        String productName = this.productName.getText().toString();
        String qty = this.quantityEdit.getText().toString();
        double quantity;
        // Unparsable quantity is treated as 0 so it fails the zero check below with a message.
        try {
            quantity = Double.parseDouble(qty);
        } catch (Exception e) {
            quantity = 0;
            Log.d(TAG, "validateDataPOS: number exp: " + e);
        }

        Log.d(TAG, "validateDataPOS: qty: " + qty);

        if (productName.equals("")) {
            this.productName.setError("Please enter product name");
            valid = false;
            return valid;
        }

        if (qty.equals("")) {
            this.quantityEdit.setError("Please enter quantity");
            valid = false;
            return valid;
        }

        if (quantity == 0) {
            this.quantityEdit.setError("Quantity connot be 0");
            valid = false;
            return valid;
        }

        return valid;
    }

    private void initUser() {
        // Fills the user with fixed values; nothing is read from storage or the network here.
        this.user = new User();
        this.user.setUserName("test1");
        this.user.setCounterId(1L);
        this.user.setCounterName("counter1");
        this.user.setShopID(121L);
    }

    private void loadData() {
        // Starts loading products, customers and users through the controllers created in
        // initComponents.
        this.productLoader.loadHomeProducts();
        this.customerLoader.loadHomeCustomers();
        this.userLoader.loadHomeUsers();
    }

    private void resetOrder() {

        // Clears the cart and the order-level flags and discounts but not the radio buttons or
        // total views; both callers run resetForm right after.
        orderHolder.getCart().setShopId(0);
        orderHolder.getCart().setUserCardNo(null);
        orderHolder.getCart().setCustomerId(0);
        orderHolder.getCart().getProducts().clear();
        this.isEstimate = false;
        this.isInvoice = false;
        this.isCredit = false;
        clearProductFields();
        orderAdapter.notifyDataSetChanged();
        this.discountAmount = 0;
        this.discountPercent = 0;
        this.selectedCustomer = null;
    }

    private void focusQuantity() {

        if (quantityEdit.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    public void showProducts(List<Product> products) {
        // Products are appended to allProducts, while the suggestion adapter uses only the list
        // passed in this call.
        for (Product product : products) {
            this.allProducts.add(product);
        }
        productAdapter = new ProductSearchAdapter(this, R.layout.customer_list, products);
        // Suggestions appear after one typed character.
        this.productName.setThreshold(1);
        this.productName.setAdapter(this.productAdapter);
        this.productName.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The view fills in the picked text before calling this listener, so the text
                // listener's reset of selectedProduct runs first and this pick stands.
                Product product = (Product) adapterView.getAdapter().getItem(i);
                Log.d(TAG, "onItemClick: cusotmer: " + product.getItemDescription());
                selectedProduct = product;
                focusQuantity();
            }
        });
    }

    public void showUsers(List<User> users) {

        // Only logs the user names.
        for (User u : users) {
            Log.d(TAG, "handleResponseUser: user: " + u.getUserName());
        }
    }

    public void showCustomers(List<Customer> customers) {
        this.customerInput.setThreshold(1);
        customerAdapter = new CustomerAdapter(this, R.layout.customer_list, customers);
        this.customerInput.setThreshold(1);
        this.customerInput.setAdapter(customerAdapter);
        this.customerInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The picked customer is kept for the order header, and the cart gets the current
                // user's card number, which resetOrder sets back to null.
                selectedCustomer = (Customer) adapterView.getAdapter().getItem(i);
                Log.d(TAG, "onItemClick: cusotmer: " + selectedCustomer.getCustomerName());
                orderHolder.getCart().setUserCardNo(user.getUserCardNo());
                lastCustomer = selectedCustomer;
                focusAutoCompleteText(productName);
            }
        });
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        Intent intent;
        // Each known menu id opens one screen on top of this one; an unknown id opens nothing.
        int id = item.getItemId();
        if (id == R.id.orderDetails) {
            intent = new Intent(Home.this, OrderList.class);
        } else if (id == R.id.salesReport) {
            intent = new Intent(Home.this, Reports.class);
        } else if (id == R.id.bluetoothSettings) {
            intent = new Intent(Home.this, MainActivity.class);
        } else if (id == R.id.testPrint) {
            intent = new Intent(Home.this, ListActivity.class);
        } else if (id == R.id.addData) {
            intent = new Intent(Home.this, AddDataOptions.class);
        } else if (id == R.id.stockManagement) {
            intent = new Intent(Home.this, PurchaseManagement.class);
        } else if (id == R.id.graphicalReport) {
            intent = new Intent(Home.this, GraphicalReport.class);
        } else if (id == R.id.settings) {
            intent = new Intent(Home.this, Settings.class);
        } else if (id == R.id.refresh) {
            intent = new Intent(Home.this, Login.class);
        } else if (id == R.id.creditManagement) {
            intent = new Intent(Home.this, CreditManagement.class);
        } else if (id == R.id.orderTracking) {
            intent = new Intent(Home.this, OrderTrackingActivity.class);
        } else if (id == R.id.deliveryOrderTaking) {
            intent = new Intent(Home.this, TakeDeliveryOrderTouchActivity.class);
        } else {
            intent = null;
        }

        if (intent != null) {
            startActivity(intent);
        }
        ((DrawerLayout) findViewById(R.id.drawer_layout)).closeDrawer(GravityCompat.START);
        return true;
    }

    public void setPrintButtonEnabled(boolean enabled) {
        // makePos disables this button while a receipt prints.
        makePosButton.setEnabled(enabled);
    }

    @Override
    public void onBackPressed() {
        // back button does nothing here
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ADJUST_PAN pans the window to keep the focused field visible instead of resizing the
        // layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_home);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();
        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // Order matters: views are bound before the spinner and list adapter use them, and
        // initComponents creates prefs before the printer, visibility and listener setup read it.
        bindViews();
        setupSearchSpinner();
        initComponents();
        initSunmiPrinter();
        updateEstimateVisibility();
        updateInvoiceVisibility();
        addListeners();
        initUser();
        loadData();
        resetSearchOption();
        // focusEditText also forces the keyboard visible.
        focusEditText(barcodeEdit);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.home, menu);
        // The check mark shows the stored flag each time the menu is built.
        final boolean a4PrintChecked = prefs.getBoolean("a4Print");
        MenuItem a4_print = menu.findItem(R.id.action_A4Print);
        a4_print.setChecked(a4PrintChecked);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();
        Intent intent = null;
        //noinspection SimplifiableIfStatement
        if (id == R.id.action_logout) {
            intent = new Intent(this, Login.class);
        } else if (id == R.id.action_refresh) {
            // Starts a new Home on top of this one without finishing it.
            intent = new Intent(this, Home.class);
        } else if (id == R.id.action_A4Print) {
            // Handled entirely by toggleA4Print, so true is returned without starting any screen.
            toggleA4Print(item);
            return true;
        }

        if (intent != null) {
            startActivity(intent);
            return true;
        }


        // Any other id gets the default handling.
        return super.onOptionsItemSelected(item);
    }

    public double computeGrandTotalDisc() {
        // Returns 0 rather than the plain total when no discount is set, and createOrderHeader
        // stores that 0 unchanged.
        if (discountPercent == 0) {
            return 0;
        }

        double grandTotalAfterDisc = 0;
        //if composite calculate as without tax
        if (prefs.getBoolean("composit")) {
            List<Product> products = orderHolder.getCart().getProducts();
            for (Product product : products) {

                double productAmt = product.getSellingPrice();
                double discountAmount = (productAmt / 100) * this.discountPercent;
                double priceAfterDisc = product.getSellingPrice() - discountAmount;
                // Composite mode has no tax: 200 at 10 percent off is 180, times quantity 2 gives
                // 360.
                double totalProductPrice = priceAfterDisc * product.getQty();

                grandTotalAfterDisc = grandTotalAfterDisc + totalProductPrice;
            }
        } else {//calculate as including tax
            double grandTaxTotal = 0.0D;
            List<Product> products = orderHolder.getCart().getProducts();
            for (Product product : products) {
                double tax = 0;
                double productAmt = product.getSellingPrice();
                double discountAmount = (productAmt / 100) * this.discountPercent;

                double priceAfterDisc = product.getSellingPrice() - discountAmount;

                if (product.getTaxPercentage() != 0.0D) {
                    // Tax is taken on the discounted price: 180 at 18 percent adds 32.4, so 212.4
                    // per unit and 424.8 for quantity 2.
                    tax = priceAfterDisc / 100 * product.getTaxPercentage();

                }

                double totalProductPrice = (priceAfterDisc + tax) * product.getQty();
                grandTaxTotal = grandTaxTotal + totalProductPrice;
            }
            grandTotalAfterDisc = grandTaxTotal;
        }

        return grandTotalAfterDisc;
    }

    public double computeTotalTax() {
        //no tax for composite
        if (prefs.getBoolean("composit")) {
            return 0;
        }

        // Sums tax for one unit times quantity over the cart, cess not included: two units at 200
        // and 18 percent give 72.
        double totalTax = 0.0D;
        List<Product> products = orderHolder.getCart().getProducts();

        for (Product product : products) {

            if (product.getTaxPercentage() != 0.0D) {
                double tax = 0;
                tax = product.getSellingPrice() / 100 * product.getTaxPercentage();
                tax = tax * product.getQty();
                totalTax = totalTax + tax;
            }
        }

        return totalTax;
    }

    public double computeTotalTaxDisc() {
        if (discountPercent == 0) {
            return 0;
        }
        if (prefs.getBoolean("composit")) {
            return 0;
        }

        // Same sum as computeTotalTax but on the discounted price: two units at 200 with 10
        // percent off and 18 percent tax give 2 × 32.4 = 64.8.
        double taxTotal = 0;


        List<Product> products = orderHolder.getCart().getProducts();

        for (Product product : products) {

            double tax = 0;
            //calculate discount price
            double productAmt = product.getSellingPrice();
            double discountAmount = (productAmt / 100) * this.discountPercent;

            double priceAfterDisc = product.getSellingPrice() - discountAmount;

            if (product.getTaxPercentage() != 0.0D) {
                tax = priceAfterDisc / 100 * product.getTaxPercentage();
                double productTax = tax * product.getQty();
                taxTotal = taxTotal + productTax;
            }

        }

        return taxTotal;
    }

    public double computeGrandTotal() {
        // Returns the unrounded total and writes its two-decimal rounding into the grand total,
        // total and subtotal views, so every call replaces any discounted figure on screen until a
        // discount handler writes its own.
        boolean isComposit = prefs.getBoolean("composit");

        //if composit calculate  without tax
        if (isComposit) {
            double grandWithoutTax = 0.0D;
            List<Product> products = orderHolder.getCart().getProducts();
            for (Product product : products) {
                double withoutTax = 0.0D;
                // Composite mode uses selling price times quantity, with no tax or cess.
                withoutTax = product.getSellingPrice() * product.getQty();
                grandWithoutTax = grandWithoutTax + withoutTax;

            }
            this.grandTotalView.setText(DateNumberUtil.roundTwoDecimals(grandWithoutTax) + "");
            totalView.setText(DateNumberUtil.roundTwoDecimals(grandWithoutTax) + "");
            subTotalView.setText(DateNumberUtil.roundTwoDecimals(grandWithoutTax) + "");
            return grandWithoutTax;
        } else {//if including tax
            double grandTaxTotal = 0.0D;
            List<Product> products = orderHolder.getCart().getProducts();
            for (Product product : products) {
                double tax = 0;
                double cess = 0;

                // Tax and cess are both percentages of the selling price for one unit, each
                // skipped when null: 200 at 18 percent with 1 percent cess is 200 + 36 + 2 = 238,
                // or 476 for two units.
                if (product.getTaxPercentage() != null) {

                    tax = product.getSellingPrice() / 100 * product.getTaxPercentage();

                }
                Log.d(TAG, "calculateGrandTotal: cess tax percentage: " + product.getCessTaxPercentage());
                if (product.getCessTaxPercentage() != null) {

                    cess = product.getSellingPrice() / 100;

                    cess = cess * product.getCessTaxPercentage();

                }

                double totalProductPrice = (product.getSellingPrice() + tax + cess) * product.getQty();
                grandTaxTotal = grandTaxTotal + totalProductPrice;

            }
            this.grandTotalView.setText(DateNumberUtil.roundTwoDecimals(grandTaxTotal) + "");
            totalView.setText(DateNumberUtil.roundTwoDecimals(grandTaxTotal) + "");
            subTotalView.setText(DateNumberUtil.roundTwoDecimals(grandTaxTotal) + "");
            return grandTaxTotal;

        }
    }

    public double computeTotalCessTax() {
        boolean isComposit = prefs.getBoolean("composit");
        if (isComposit) {
            return 0;
        }
        double totalCessTax = 0.0D;
        List<Product> products = orderHolder.getCart().getProducts();
        for (Product product : products) {

            // Each product is guarded on its own, so a failure skips only that product's cess and
            // the sum continues.
            try {
                if (product.getCessTaxPercentage() != null) {
                    // 1 percent of 200 is 2 per unit, so 3 units add 6.
                    double cess = product.getSellingPrice() / 100;

                    cess = cess * product.getCessTaxPercentage();
                    cess = cess * product.getQty();
                    totalCessTax = totalCessTax + cess;
                }
            } catch (Exception ex) {

                Log.d(TAG, "calculateTotalCessTax: Exception: " + ex);
            }


        }
        return totalCessTax;
    }

    public void confirmDelete() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle("Confirm Delete...");
        builder.setMessage("Are you sure you want delete this Purchase Order?");
        builder.setIcon(R.drawable.ic_cross);

        builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // YES clears the cart and order flags, then the form, and moves focus to the
                // customer field for a new order.
                resetOrder();
                resetForm();
                focusAutoCompleteText(customerInput);
            }
        });

        builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // NO only closes the dialog; the cart and form stay as they are.
                dialog.cancel();

            }
        });

        builder.show();

    }
}
