/*
 * Loads a saved delivery order passed in the intent, rebuilds its cart from the stored detail
 * rows, and lets the user save it again or turn it into a POS bill. onCreate sets things up in a
 * fixed order: views, the Firestore controller, the intent header, the cart with its adapter and
 * preference store, the cart contents, the displayed header values with the derived discount
 * percentage, and finally the button handlers. Save deletes and rewrites the delivery order's
 * local header and detail rows. Convert deletes any bill already linked through the original bill
 * number, writes a fresh bill header and lines locally and to Firestore, and records the link on
 * the delivery order. Every stored total and line amount is recomputed from the current cart
 * through getPrice and the shared discountPerc.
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
import com.zendalio.mypos.adapter.ProductCartEditDeliverOrderAdapter;
import com.zendalio.mypos.helper.CartController;
import com.zendalio.mypos.helper.FirestoreController;
import com.zendalio.mypos.model.ClassTypePrice;
import com.zendalio.mypos.model.Customer;
import com.zendalio.mypos.model.DeliveryOrderDetail;
import com.zendalio.mypos.model.DeliveryOrderHeader;
import com.zendalio.mypos.model.OrderDetail;
import com.zendalio.mypos.model.OrderHeader;
import com.zendalio.mypos.model.Prefix;
import com.zendalio.mypos.model.Product;
import com.zendalio.mypos.util.DateNumberUtil;
import com.zendalio.mypos.util.PrefsStore;

import java.util.ArrayList;
import java.util.List;

public class EditDeliverOrder extends AppCompatActivity {

    //init views
    private EditText edtCustomer;
    private TextView tvBillDate, tvDiscountAmount, tvGrandTotal, tvBillNo;
    private RecyclerView rvBillDetails;
    private Button btnSave, btnConvertToBill;

    /**
     * discountPerc stays 0 unless the loaded order has a non-zero discounted grand total, and
     * while it is 0 every discounted amount below is written as 0 rather than as the full price.
     * discountAmount is copied from the loaded header and written back unchanged on both save
     * paths.
     */
    private double discountPerc = 0, discountAmount = 0;

    /**
     * Keeps the last issued number per bill type under the keys "posBill", "invoiceBill" and
     * "estimateBill". It is created in getRecyclerView, so that method must run before setBillNo.
     */
    private PrefsStore prefsStore; //store bill number

    private CartController cartController; //CartController

    private ProductCartEditDeliverOrderAdapter adapter; //Adapter

    /**
     * Both save paths reuse its bill number, and use its bill id as the row id. A convert writes
     * the new bill's number and row id back into it.
     */
    private DeliveryOrderHeader deliveryOrderHeader; //intent data

    private FirestoreController firestoreController;

    // Cart products whose price was edited here; their edited price replaces the class-type price.
    public final List<Product> editedPrices = new ArrayList<>();


    /**
     * Issues the next bill number for "POS", "Estimate" or "Invoice". The prefix comes from the
     * Prefix row with id 1, 2 or 3, and the counter comes from the last number kept in prefsStore.
     * The first number of a type is prefix + "/1". After that, the digits after the last "/" of
     * the stored number are incremented, and the new number is stored at once, before any bill
     * using it is saved. Any other type returns null.
     */
    private String setBillNo(String billType) {
        String prefix = "";
        if (billType.equals("POS")) {
            List<Prefix> prefixBrands = Prefix.find(Prefix.class, "id = ?", "1");

            // The last matching row's prefix wins. With no row, the prefix stays empty and numbers
            // take the form "/1", "/2".
            for (Prefix prefixBrand : prefixBrands) {
                prefix = prefixBrand.getPrefix();
            }
        } else if (billType.equals("Estimate")) {
            List<Prefix> prefixBrands = Prefix.find(Prefix.class, "id = ?", "2");

            for (Prefix prefixBrand : prefixBrands) {
                prefix = prefixBrand.getPrefix();
            }
        } else if (billType.equals("Invoice")) {
            List<Prefix> prefixBrands = Prefix.find(Prefix.class, "id = ?", "3");

            for (Prefix prefixBrand : prefixBrands) {
                prefix = prefixBrand.getPrefix();
            }
        }

        Log.d("EditBill", "generateBillNo: prefix: " + prefix);

        String billNo = null;
        if (billType.equals("POS")) {
            if (!prefsStore.contains("posBill")) {
                billNo = prefix + "/1";
                Log.d("EditBill", "generateBillNo: bill no: " + billNo);
                prefsStore.set("posBill", billNo);
            } else {
                String lastBillNo = prefsStore.get("posBill");

                Log.d("EditBill", "generateBillNo: " + lastBillNo + "sub str:" + lastBillNo.substring(lastBillNo.lastIndexOf("/") + 1));


                // Only the counter carries over; the prefix is read fresh, so stored "AB/7" with
                // current prefix "XY" gives "XY/8". A stored number with no digits after its last
                // "/" makes Integer.parseInt throw NumberFormatException.
                String newBillNo = prefix + "/" + (Integer.parseInt(lastBillNo.substring(lastBillNo.lastIndexOf("/") + 1)) + 1);
                billNo = newBillNo;
                prefsStore.set("posBill", newBillNo);

                Log.d("EditBill", "generateBillNo: new bill No: " + newBillNo);

            }

        } else if (billType.equals("Invoice")) {
            if (!prefsStore.contains("invoiceBill")) {
                billNo = prefix + "/1";
                Log.d("EditBill", "generateBillNo: bill no: " + billNo);
                prefsStore.set("invoiceBill", billNo);
            } else {
                String lastBillNo = prefsStore.get("invoiceBill");

                Log.d("EditBill", "generateBillNo: " + lastBillNo + "sub str:" + lastBillNo.substring(lastBillNo.lastIndexOf("/") + 1));


                // Same increment as for POS bills but under the invoice key, so POS and invoice
                // numbers advance independently.
                String newBillNo = prefix + "/" + (Integer.parseInt(lastBillNo.substring(lastBillNo.lastIndexOf("/") + 1)) + 1);
                billNo = newBillNo;
                prefsStore.set("invoiceBill", newBillNo);

                Log.d("EditBill", "generateBillNo: new bill No: " + newBillNo);

            }

        } else if (billType.equals("Estimate")) {
            if (!prefsStore.contains("estimateBill")) {
                billNo = prefix + "/1";
                Log.d("EditBill", "generateBillNo: estimate bill no: " + billNo);
                prefsStore.set("estimateBill", billNo);
            } else {
                String lastBillNo = prefsStore.get("estimateBill");

                Log.d("EditBill", "generateBillNo: " + lastBillNo + "sub str:" + lastBillNo.substring(lastBillNo.lastIndexOf("/") + 1));


                // Same increment again under the estimate key, independent of the other two
                // counters.
                String newBillNo = prefix + "/" + (Integer.parseInt(lastBillNo.substring(lastBillNo.lastIndexOf("/") + 1)) + 1);
                billNo = newBillNo;
                prefsStore.set("estimateBill", newBillNo);

                Log.d("EditBill", "generateBillNo: estimate new bill No: " + newBillNo);

            }

        }

        return billNo;
    }

    /**
     * A customer's class-type price replaces the product's selling price, unless the price was
     * edited here. Without a customer, the selling price is used.
     */
    private double getPrice(Product product) {
        Double price;

        // The customer and class-type rows are read on every call, and the totals below call
        // getPrice several times per product. editedPrices.contains matches products by equals.
        // When no class-type row matches, the selling price set just below is kept.
        if (deliveryOrderHeader.getCustomerId() != null && !editedPrices.contains(product)) {
            Customer customer = Customer.findById(Customer.class, deliveryOrderHeader.getCustomerId());

            // Class-type prices are matched on the product's item id and the customer's class type
            // id, both passed as strings.
            List<ClassTypePrice> classTypeItems = ClassTypePrice.find(ClassTypePrice.class, "item_id = ? and class_type_id = ?", "" + product.getItemID(), customer.getClassTypeId() + "");

            price = product.getSellingPrice();

            //first class type price overrides the selling price
            for (ClassTypePrice ct : classTypeItems) {
                price = ct.getSellingPrice();
                break;
            }
        } else {
            price = product.getSellingPrice();
        }
        return price;

    }

    /**
     * Builds one bill line from a cart product: unit price from getPrice, tax on the undiscounted
     * price, and the discounted price and tax (0 without a discount). The line is saved locally
     * and to Firestore under the same generated id, which deleteBill later uses to remove the
     * Firestore copy.
     */
    private OrderDetail setOrderDetail(Product product, String billNo) {
        OrderDetail orderDetail = new OrderDetail();
        orderDetail.setBillNo(billNo);
        orderDetail.setItemId(product.getItemID());
        orderDetail.setItemDiscription(product.getItemDescription());
        orderDetail.setHsnCode(product.getHsnCode());
        orderDetail.setPackingTypeId(product.getPackingtypeId());
        orderDetail.setQuantity(product.getQty());
        orderDetail.setUnitPrice(getPrice(product));
        orderDetail.setTaxAmount(productTaxAmount(product));
        orderDetail.setUnitPriceDisc(productPriceWithDiscount(product));
        orderDetail.setTaxAmountDisc(productTaxAmountWithDiscount(product));
        orderDetail.setTaxPercentage(product.getTaxPercentage());

        String fcmId = firestoreController.generateOrderDetailId();
        orderDetail.setFcmId(fcmId);

        orderDetail.save();

        firestoreController.saveOrderDetail(orderDetail, fcmId);
        return orderDetail;
    }

    /**
     * Uses the same line values as setOrderDetail but writes them as a delivery order detail,
     * locally only and without a Firestore id.
     */
    private DeliveryOrderDetail setDeliverOrderDetail(Product product, String billNo) {
        DeliveryOrderDetail orderDetail = new DeliveryOrderDetail();
        orderDetail.setBillNo(billNo);
        orderDetail.setItemId(product.getItemID());
        orderDetail.setItemDiscription(product.getItemDescription());
        orderDetail.setHsnCode(product.getHsnCode());
        orderDetail.setPackingTypeId(product.getPackingtypeId());
        orderDetail.setQuantity(product.getQty());
        orderDetail.setUnitPrice(getPrice(product));
        orderDetail.setTaxAmount(productTaxAmount(product));
        orderDetail.setUnitPriceDisc(productPriceWithDiscount(product));
        orderDetail.setTaxAmountDisc(productTaxAmountWithDiscount(product));
        orderDetail.setTaxPercentage(product.getTaxPercentage());
        orderDetail.save();
        return orderDetail;

    }

    /**
     * Per-unit discounted price: price 200 at discountPerc 10 gives 200 - 20 = 180. Without a
     * discount it returns 0, not the undiscounted price.
     */
    private double productPriceWithDiscount(Product product) {
        double total = 0;
        if (discountPerc == 0) {
            return total;
        } else {
            double percentToGet = (getPrice(product) / 100) * discountPerc;

            double tot = getPrice(product) - percentToGet;

            return tot;
        }
    }

    /**
     * Per-unit tax on the undiscounted price: price 200 at 18 percent gives 36, and a tax
     * percentage of 0 gives 0.
     */
    private double productTaxAmount(Product product) {
        double t = 0;
        if (product.getTaxPercentage() != 0) {
            t = (getPrice(product) / 100) * product.getTaxPercentage();
        }
        return t;
    }

    /**
     * Per-unit tax on the discounted price: price 200 at discountPerc 10 is 180, and 18 percent of
     * 180 is 32.4. It returns 0 without a discount, even when the product is taxed.
     */
    private double productTaxAmountWithDiscount(Product product) {
        double total = 0;
        if (discountPerc == 0) {
            return total;
        } else {
            double percentToGet = (getPrice(product) / 100) * discountPerc;

            double tot = getPrice(product) - percentToGet;
            double tax = (tot / 100) * product.getTaxPercentage();

            total = tax;


        }
        return total;
    }

    //Initialize components and attach adapter to recyclerview

    private void getRecyclerView() {
        //INIT cartController
        cartController = new CartController(this);
        // The adapter receives the loaded header, so the header must already be read; that is why
        // getIntentData runs first in onCreate.
        adapter = new ProductCartEditDeliverOrderAdapter(cartController.getCart(), this, this, deliveryOrderHeader);
        rvBillDetails.setHasFixedSize(true);


        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        rvBillDetails.setLayoutManager(layoutManager);
        rvBillDetails.setItemAnimator(new DefaultItemAnimator());
        rvBillDetails.setAdapter(adapter);

        //init prefsStore
        prefsStore = new PrefsStore(this);
    }

    //Handle button clicks

    private void buttonClicks() {
        // Each tap runs the whole save again. The rewrite deletes first, so a repeated save
        // replaces the delivery order rows rather than duplicating them.
        RxView.clicks(btnSave)
                .subscribe(obj -> {
                    editPosOrder(); //edit pos order
                });

        // A repeated convert removes the bill linked by the original bill number before writing a
        // new one, so it replaces that bill under the same number.
        RxView.clicks(btnConvertToBill)
                .subscribe(obj -> {
                    editToBill();
                });
    }

    private void getIntentData() {
        try {
            // If the extra is missing or the read fails, the exception is only logged and onCreate
            // carries on with whatever header value was read.
            deliveryOrderHeader = getIntent().getParcelableExtra("DeliveryOrderHeader"); //get delivery order header

            Log.d("EditBill", "getIntentData: bill no: " + deliveryOrderHeader.getBillNo());

        } catch (Exception e) {
            Log.d("EditBill", "getIntentData: exception: " + e);
        }
    }

    //find view by ids

    private void findViews() {
        edtCustomer = (EditText) findViewById(R.id.edtCustomerNameEditBillDelivery);
        tvBillDate = (TextView) findViewById(R.id.tvBillDateEditBillDelivery);
        tvDiscountAmount = (TextView) findViewById(R.id.tvDiscountAmtEditBillDelivery);
        tvGrandTotal = (TextView) findViewById(R.id.tvGrandTotalEditBillDelivery);
        rvBillDetails = (RecyclerView) findViewById(R.id.rvBillDetailsEditBillDelivery);
        btnSave = (Button) findViewById(R.id.btnSaveEditBillDelivery);
        tvBillNo = (TextView) findViewById(R.id.tvBillNoEditBillDelivery);
        btnConvertToBill = (Button) findViewById(R.id.btnConvertToBillEditBillDelivery);

    }

    //Save edited delivery order and its order details

    private void editPosOrder() {
        //delete existing order from database
        deleteOrder();

        //create and save the order
        DeliveryOrderHeader orderHeader = createDeliverOrder();

        //save order details related to order
        for (Product product : cartController.getCart().getProducts()) {
            // Lines are written under the loaded order's own bill number, matching the header
            // saved just before.
            setDeliverOrderDetail(product, deliveryOrderHeader.getBillNo());
        }

    }

    /**
     * Removes every local header and detail row carrying the loaded bill number. It must run
     * before the rewrite, because detail rows are inserted fresh and leaving the old ones would
     * double the order's lines.
     */
    private void deleteOrder() {

        List<DeliveryOrderHeader> orderHeaders = DeliveryOrderHeader.find(DeliveryOrderHeader.class, "bill_no = ?", deliveryOrderHeader.getBillNo());

        for (DeliveryOrderHeader orderHeader : orderHeaders) {
            orderHeader.delete();
            Log.d("EditBill", "deleteExistingBill: deleter bill no: " + orderHeader.getBillNo() + " " + orderHeader.getId());
        }

        List<DeliveryOrderDetail> orderDetails = DeliveryOrderDetail.find(DeliveryOrderDetail.class, "bill_no = ?", deliveryOrderHeader.getBillNo());

        for (DeliveryOrderDetail orderDetail : orderDetails) {
            orderDetail.delete();
            Log.d("EditBill", "deleteExistingBill: deleted order detail id: " + orderDetail.getId());
        }
    }

    private void setValues() {
        tvBillNo.setText(deliveryOrderHeader.getBillNo());
        tvDiscountAmount.setText(DateNumberUtil.roundTwoDecimals(deliveryOrderHeader.getDiscountAmount()) + "");
        discountAmount = deliveryOrderHeader.getDiscountAmount();
        // A stored discounted grand total of 0 means no discount and leaves discountPerc at 0.
        // Otherwise the percentage is recovered from the two stored totals: grand total 1000 and
        // discounted total 900 give (1 - 0.9) * 100 = 10.
        if (deliveryOrderHeader.getGrandTotalDisc() != 0) {
            discountPerc = (1 - deliveryOrderHeader.getGrandTotalDisc() / deliveryOrderHeader.getGrandTotal()) * 100;
        }

        if (deliveryOrderHeader.getCustomerName() != null) {
            edtCustomer.setText(deliveryOrderHeader.getCustomerName());
        }
        tvBillDate.setText(deliveryOrderHeader.getBillDate());

    }

    //Add cart items from stored delivery order details
    private void addProductCart() {
        try {
            // Each stored detail row's item id is looked up among products, and the product is
            // added to the cart with the stored quantity. Stored unit prices are not read, so
            // totals are recomputed from current product and class-type prices. Items whose
            // product no longer exists are left out.
            List<DeliveryOrderDetail> orderDetails = DeliveryOrderDetail.find(DeliveryOrderDetail.class, "bill_no = ?", deliveryOrderHeader.getBillNo());

            for (DeliveryOrderDetail orderDetail : orderDetails) {
                Log.d("EditBill", "addProductCart: item name: " + orderDetail.getItemDiscription() + " itemId: "+ orderDetail.getItemId());


                // A failure on one item is logged, and the remaining items still load.
                try {
                    List<Product> products = Product.find(Product.class, "item_id = ?", Long.toString(orderDetail.getItemId()));

                    for (Product product : products) {
                        Log.d("EditBill", "addProductCart: product name: " + product.getItemDescription());
                        product.setQty(orderDetail.getQuantity());
                        cartController.getCart().setProduct(product);
                    }
                }catch (Exception e){
                    Log.d("EditBill", "addProductCart: exceptions: " + e);
                }

            }

            // The adapter is told to redraw only once, after all items are in the cart.
            adapter.notifyDataSetChanged();

        } catch (Exception e) {
            Log.d("EditBill", "addProductCart: exception: " + e);
        }
    }

    private void initializeFirestoreController() {
        firestoreController = new FirestoreController();
    }


    //Convert delivery order to bill
    private void editToBill() {
        try {
            Log.d("EditBill", "convertToBill: called");
            deleteBill();

            OrderHeader orderHeader = createBillOrder();

            //save order details related to order
            for (Product product : cartController.getCart().getProducts()) {
                Log.d("EditBill", "convertToBill: item name: " + product.getItemDescription());
                setOrderDetail(product, deliveryOrderHeader.getOriginalBillNo());
            }
        } catch (Exception e) {
            Log.d("EditBill", "convertToBill: exception: " + e);
        }
    }

    /**
     * Does nothing for an order that was never converted. Each deleted row's Firestore copy is
     * removed by the fcmId stored on it.
     */
    private void deleteBill() {
        //delete orderHeader if original bill no is present
        if (deliveryOrderHeader.getOriginalBillNo() != null) {
            List<OrderHeader> orderHeaders = OrderHeader.find(OrderHeader.class, "bill_no = ?", deliveryOrderHeader.getOriginalBillNo());

            for (OrderHeader orderHeader : orderHeaders) {
                orderHeader.delete();
                firestoreController.deleteOrderHeader(orderHeader.getFcmId());
                Log.d("EditBill", "deleteExistingBill: deleter original bill no: " + orderHeader.getBillNo() + " " + orderHeader.getId());
            }

            List<OrderDetail> orderDetails = OrderDetail.find(OrderDetail.class, "bill_no = ?", deliveryOrderHeader.getOriginalBillNo());

            for (OrderDetail orderDetail : orderDetails) {
                orderDetail.delete();
                firestoreController.deleteOrderDetail(orderDetail.getFcmId());
                Log.d("EditBill", "deleteExistingBill: deleted order detail id: " + orderDetail.getId());
            }
        }
    }

    //Create bill order header from the delivery order
    private OrderHeader createBillOrder() {
        String billNo;
        String customerName = edtCustomer.getText().toString();
        if (customerName == null && deliveryOrderHeader.getCustomerName() != null) {
            customerName = deliveryOrderHeader.getCustomerName();
        }
        // An order already converted keeps its bill number, so converting again replaces that bill
        // under the same number. Otherwise a new POS number is issued and saved on the delivery
        // order before the bill itself exists.
        if (deliveryOrderHeader.getOriginalBillNo() != null) {
            billNo = deliveryOrderHeader.getOriginalBillNo();
            String billDate = deliveryOrderHeader.getBillDate();

        } else {
            String prefix = "POS";
            billNo = setBillNo(prefix);
            String billDate = deliveryOrderHeader.getBillDate();

            Log.d("EditBill", "createOrderHeaderOriginal: id: " + deliveryOrderHeader.getBillId());
            deliveryOrderHeader.setOriginalBillNo(billNo);
            // Using the bill id as the row id writes the new link onto the loaded delivery order's
            // own row.
            deliveryOrderHeader.setId(deliveryOrderHeader.getBillId());
            long savedId = deliveryOrderHeader.save();


            Log.d("EditBill", "createOrderHeaderOriginal: id: " + savedId);



        }

        String cDate = DateNumberUtil.currentDateText();
        OrderHeader orderHeader = new OrderHeader();

        if (!billNo.equals(null)) {
            orderHeader.setEstimate(0);
            orderHeader.setInvoice(0);
            orderHeader.setBillNo(billNo);
            // The bill is dated with today's date, while its created date is copied from the
            // delivery order.
            orderHeader.setBillDate(cDate);
            orderHeader.setCreatedDate(deliveryOrderHeader.getCreatedDate());
            orderHeader.setCustomerName(customerName);
            orderHeader.setShopId("1");
            // calculateGrandTotal also refreshes the grand total label as it runs.
            orderHeader.setGrandTotal(calculateGrandTotal());
            orderHeader.setTotalTaxAmount(calculateTotalTax());
            orderHeader.setGrandTotalDisc(calculateGrandTotalDisc());
            orderHeader.setTotalTaxAmountDisc(calculateTotalTaxDisc());
            orderHeader.setDiscountAmount(discountAmount);
            orderHeader.setIsDelete(0);

            Log.d("EditBill", "createOrderHeaderOriginal: customer id: " + deliveryOrderHeader.getCustomerId());

            if (deliveryOrderHeader.getCustomerId() != null) {
                orderHeader.setCustomerId(deliveryOrderHeader.getCustomerId());
            }

            String fcmId = firestoreController.generateOrderHeaderId();
            orderHeader.setFcmId(fcmId);

            // The local row id returned here becomes the delivery order's originalBillId, and the
            // header is saved again at its bill id to keep that link.
            long billHeaderId = orderHeader.save();


            deliveryOrderHeader.setOriginalBillId(billHeaderId);

            // Firestore receives the header under the same id stored in its fcmId, which
            // deleteBill uses on a later convert.
            firestoreController.saveOrderHeader(orderHeader, fcmId);
            Log.d("EditBill", "createOrderHeaderOriginal: id: " + deliveryOrderHeader.getBillId());
            deliveryOrderHeader.setId(deliveryOrderHeader.getBillId());
            Long savedId = deliveryOrderHeader.save();

            Log.d("EditBill", "createOrderHeaderOriginal: id: " + savedId);

            Log.d("EditBill", "createOrderHeader: bill id: " + billHeaderId);

        }

        return orderHeader;
    }

    //Create DeliverOrder
    private DeliveryOrderHeader createDeliverOrder() {
        String billNo;
        String customerName = edtCustomer.getText().toString();
        if (customerName == null && deliveryOrderHeader.getCustomerName() != null) {
            customerName = deliveryOrderHeader.getCustomerName();
        }

        // The bill number and bill date are kept as loaded. Only the customer name and the totals
        // come from the current screen and cart.
        billNo = deliveryOrderHeader.getBillNo();
        String billDate = deliveryOrderHeader.getBillDate();

        // The order itself is written back under its own row id, so it keeps its customer, delivery
        // state and links, and a convert after the save updates this same row.
        DeliveryOrderHeader orderHeader = deliveryOrderHeader;

        if (!billNo.equals(null)) {
            orderHeader.setEstimate(0);
            orderHeader.setBillNo(billNo);
            orderHeader.setBillDate(billDate);
            orderHeader.setCreatedDate(deliveryOrderHeader.getCreatedDate());
            orderHeader.setCustomerName(customerName);
            orderHeader.setShopId("1");
            orderHeader.setGrandTotal(calculateGrandTotal());
            orderHeader.setTotalTaxAmount(calculateTotalTax());
            orderHeader.setGrandTotalDisc(calculateGrandTotalDisc());
            orderHeader.setTotalTaxAmountDisc(calculateTotalTaxDisc());
            orderHeader.setDiscountAmount(discountAmount);
            orderHeader.setIsDelete(0);


            orderHeader.setId(deliveryOrderHeader.getBillId());
            Long id = orderHeader.save();
            Log.d("EditBill", "createOrderHeader: bill id: " + id);

        }
        return orderHeader;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle("Edit Bill"); //set layout title

        setContentView(R.layout.activity_edit_delivery_order_bill);

        //find views
        findViews();

        //initialize Firestore Controller
        initializeFirestoreController();

        // getIntentData must come before getRecyclerView, which hands the header to the adapter.
        // getRecyclerView must come before addProductCart, which fills the cart it creates.
        getIntentData(); //get intent

        //init & attach recyclerview
        getRecyclerView();

        addProductCart(); //Add cart items from delivery order

        // setValues sets discountPerc, which every discounted amount in this activity reads.
        setValues(); //set values to textviews

        buttonClicks(); //handle button clicks


    }

    /**
     * Sums the discounted unit price plus the tax on it, times quantity: price 200, discountPerc
     * 10, tax 18 percent and quantity 3 give (180 + 32.4) * 3 = 637.2. It returns 0 without a
     * discount.
     */
    public double calculateGrandTotalDisc() {


        double grandTotalDisc = 0;

        if (discountPerc == 0) {
            return grandTotalDisc;

        } else {
            double totalDisc = 0;
            //sum of productPriceDisc + tax
            for (Product product : cartController.getCart().getProducts()) {

                double percentToGet = (getPrice(product) / 100) * discountPerc;

                double productPriceDisc = getPrice(product) - percentToGet;
                double productTax = 0;


                if (product.getTaxPercentage() != 0) {
                    productTax = (productPriceDisc / 100) * product.getTaxPercentage();
                }
                // totalDisc holds only the current product's unit amount; the running sum is
                // grandTotalDisc.
                totalDisc = productPriceDisc + productTax;
                grandTotalDisc = grandTotalDisc + (totalDisc * product.getQty());
            }
        }


        return grandTotalDisc;

    }

    //Calculate total tax
    public double calculateTotalTax() {
        // Adds tax on undiscounted prices times quantity: price 200 at 18 percent with quantity 3
        // adds 108. Untaxed products add nothing.
        double tax = 0;

        for (Product product : cartController.getCart().getProducts()) {
            if (product.getTaxPercentage() != 0) {
                tax = tax + (((getPrice(product) / 100) *
                        product.getTaxPercentage()
                        * product.getQty()));
            }


        }
        return tax;
    }

    //Calculate total tax with discount
    public double calculateTotalTaxDisc() {
        // Adds tax on discounted prices times quantity: 180 at 18 percent with quantity 3 adds
        // 97.2. It is 0 without a discount.
        double taxDisc = 0;

        if (discountPerc == 0) {
            return taxDisc;
        } else {

            for (Product product : cartController.getCart().getProducts()) {

                double percentToGet = (getPrice(product) / 100) * discountPerc;

                double productPriceDisc = getPrice(product) - percentToGet;


                if (product.getTaxPercentage() != 0) {
                    taxDisc = taxDisc + ((productPriceDisc / 100) *
                            product.getTaxPercentage()
                            * product.getQty());
                }


            }
        }
        return taxDisc;

    }

    //calculate grand total
    public double calculateGrandTotal() {
        // Adds the undiscounted price plus its tax, times quantity: (200 + 36) * 3 = 708. Besides
        // returning the raw sum, it writes the rounded value into tvGrandTotal, so the label
        // changes whenever a total is computed for saving.
        double tot = 0;

        for (Product product : cartController.getCart().getProducts()) {
            double tax = 0;

            if (product.getTaxPercentage() != 0) {
                tax = (((getPrice(product) / 100) * product.getTaxPercentage()));
            }

            double productTotal = getPrice(product) + tax;
            tot = tot + (productTotal * product.getQty());

        }
        Log.d("EditBill", "calculateGrandTotal: grand total: " + DateNumberUtil.roundTwoDecimals(tot));
        tvGrandTotal.setText("Grand Total(Rs): " + DateNumberUtil.roundTwoDecimals(tot));
        return tot;
    }
}
