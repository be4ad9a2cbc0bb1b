/*
 * Builds bills and reports as command buffers for an Epson ePOS2 printer, sends them, and gives
 * the calling screen back its print controls once the printer reports back. Every public print
 * method follows the same order. initializePrinter creates the Printer from the stored series and
 * interface settings. A create method then queues text, alignment, size, feed and cut commands,
 * and sendPrintJob connects, checks the status and sends. The printer field is the state these
 * steps share: a failure releases it at once, while a sent job keeps it until onPtrReceive ends
 * the transaction, disconnects and releases it on a worker thread.
 */
package com.zendalio.mypos.helper;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.epson.epos2.Epos2Exception;
import com.epson.epos2.printer.Printer;
import com.epson.epos2.printer.PrinterStatusInfo;
import com.epson.epos2.printer.ReceiveListener;
import com.zendalio.mypos.R;
import com.zendalio.mypos.epson.PrinterErrors;
import com.zendalio.mypos.model.Customer;
import com.zendalio.mypos.model.CustomerCreditPayed;
import com.zendalio.mypos.model.OrderDetail;
import com.zendalio.mypos.model.OrderHeader;
import com.zendalio.mypos.model.Shop;
import com.zendalio.mypos.util.DateNumberUtil;
import com.zendalio.mypos.util.PrefsStore;
import com.zendalio.mypos.view.activity.BillDetails;
import com.zendalio.mypos.view.activity.CustomerCreditPayments;
import com.zendalio.mypos.view.activity.DeliveryOrderReports;
import com.zendalio.mypos.view.activity.Home;
import com.zendalio.mypos.view.activity.Reports;
import com.zendalio.mypos.view.activity.SalesReport;
import com.zendalio.mypos.view.activity.TakeDeliveryOrderTouchActivity;
import com.zendalio.mypos.view.activity.TouchPosHomeActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Registers itself as the receive listener of each Printer it creates, so a job's result comes
 * back into onPtrReceive. Each constructor stores the context and exactly one screen, and
 * onPtrReceive picks its branch by which screen field is non-null.
 */
public class ReceiptPrinter implements ReceiveListener {
    /**
     * Used to look up every string resource and passed to each PrinterErrors dialog.
     */
    private Context context;
    /**
     * Holds the printerSeries, printerLan and printerMac values, which are read when a printer is
     * created and when it connects.
     */
    private PrefsStore settings;
    /**
     * Set by a successful initializePrinter and cleared by releasePrinter. Every create and send
     * method returns false while it is null, so calling them out of order queues and sends
     * nothing.
     */
    private Printer printer;
    private static final String TAG = "y";
    /**
     * Each instance sets only one of these screen references, and the rest stay null.
     */
    private Home homeActivity;
    private TouchPosHomeActivity touchPosHomeActivity;
    private BillDetails billDetailsActivity;
    private SalesReport salesReportActivity;
    private TakeDeliveryOrderTouchActivity takeDeliveryOrderActivity;
    private Reports reportsActivity;
    private CustomerCreditPayments customerCreditPaymentsActivity;
    private DeliveryOrderReports deliveryOrderReportsActivity;




    /**
     * All constructors differ only in which screen field they fill. None of them creates a
     * printer, because a new one is made for each job.
     */
    public ReceiptPrinter(Context context, DeliveryOrderReports deliveryOrderReportsActivity) {
        this.context = context;
        this.deliveryOrderReportsActivity = deliveryOrderReportsActivity;
        settings = new PrefsStore(context);
    }

    public ReceiptPrinter(Context context, BillDetails billDetailsActivity) {
        this.context = context;
        this.billDetailsActivity = billDetailsActivity;
        settings = new PrefsStore(context);
    }

    public ReceiptPrinter(Context context, Reports reportsActivity) {
        this.context = context;
        this.reportsActivity = reportsActivity;
        settings = new PrefsStore(context);
    }

    public ReceiptPrinter(Context context, SalesReport salesReportActivity) {
        this.context = context;
        this.salesReportActivity = salesReportActivity;
        settings = new PrefsStore(context);
    }

    public ReceiptPrinter(Context context, Home homeActivity) {
        this.context = context;
        this.homeActivity = homeActivity;
        settings = new PrefsStore(context);
    }

    public ReceiptPrinter(Context context, TouchPosHomeActivity touchPosHomeActivity) {
        this.context = context;
        this.touchPosHomeActivity = touchPosHomeActivity;
        settings = new PrefsStore(context);
    }

    public ReceiptPrinter(Context context, TakeDeliveryOrderTouchActivity takeDeliveryOrderActivity) {
        this.context = context;
        this.takeDeliveryOrderActivity = takeDeliveryOrderActivity;
        settings = new PrefsStore(context);
    }

    public ReceiptPrinter(Context context, CustomerCreditPayments customerCreditPaymentsActivity) {
        this.context = context;
        this.customerCreditPaymentsActivity = customerCreditPaymentsActivity;
        settings = new PrefsStore(context);
    }

    /**
     * Creates a fresh Printer for each job from the stored series and interface values. If the
     * constructor throws, the error is shown, false is returned and this call leaves the field
     * unassigned. The listener is attached only after creation succeeds, and that link is what
     * delivers the job's result to onPtrReceive.
     */
    private boolean initializePrinter() {
        try {
            int series = settings.getInteger("printerSeries");
            int lan = settings.getInteger("printerLan");
            Log.d(TAG, "initializeObject: printer Series: " + series + " printerLan: " + lan);
            printer = new Printer(series, lan, context);
        } catch (Exception e) {
            PrinterErrors.showException(e, "Printer", context);
            return false;
        }
        printer.setReceiveEventListener(this);
        return true;
    }


    /**
     * Closes a finished job in three steps: end the transaction, disconnect, then release. Each
     * step runs even when the one before it fails. The method runs on a worker thread through
     * endPrintingThen, so its error dialogs are posted to the main looper instead of being shown
     * directly.
     */
    private void endPrinting() {
        if (printer == null) {
            return;
        }

        try {
            printer.endTransaction();
        } catch (final Exception e) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public synchronized void run() {
                    PrinterErrors.showException(e, "endTransaction", context);
                }
            });
        }

        try {
            printer.disconnect();
        } catch (final Exception e) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public synchronized void run() {
                    PrinterErrors.showException(e, "disconnect", context);
                }
            });
        }

        // Release comes last, so the command buffer is cleared and the listener removed only after
        // the connection has been closed.
        releasePrinter();
    }

    /**
     * Releases the printer on a background thread, then runs enablePrint on the main thread, so a
     * screen's print button comes back only once the old printer is gone.
     */
    private void endPrintingThen(final Runnable enablePrint) {
        // A new thread for each job keeps endTransaction and disconnect off the UI thread on which
        // onPtrReceive does its work.
        new Thread(new Runnable() {
            @Override
            public void run() {
                endPrinting();
                new Handler(Looper.getMainLooper()).post(enablePrint);
            }
        }).start();
    }

    /**
     * Clears the queued commands, detaches this listener and drops the reference, so the next
     * print starts again from initializePrinter with an empty buffer. Once the field is null, a
     * second call returns at once.
     */
    private void releasePrinter() {
        if (printer == null) {
            return;
        }

        printer.clearCommandBuffer();
        printer.setReceiveEventListener(null);
        printer = null;
    }

    /**
     * Connects, reads the status and hands the queued buffer to the printer. True means sendData
     * accepted the job, and the printed result arrives later through onPtrReceive. On each false
     * return after connecting, the method tries to disconnect and ignores a failure of that
     * attempt. The caller then releases the printer.
     */
    private boolean sendPrintJob() {
        if (printer == null) {
            return false;
        }
        if (!connectPrinter()) {
            return false;
        }

        // The status is read once and used for both the warning check and the readiness test
        // below.
        PrinterStatusInfo info = printer.getStatus();

        showStatusWarnings(info);

        // Only a missing, unreachable or offline printer stops the job here. The user then sees
        // the combined fault text from buildStatusMessage.
        if (!isPrinterReady(info)) {
            PrinterErrors.showMessage(buildStatusMessage(info), context);
            try {
                printer.disconnect();
            } catch (Exception e) {
            }
            return false;
        }

        try {
            // PARAM_DEFAULT asks the library to use its default timeout for the send.
            printer.sendData(Printer.PARAM_DEFAULT);
        } catch (Exception e) {
            PrinterErrors.showException(e, "sendData", context);
            try {
                printer.disconnect();
            } catch (Exception ex) {
            }
            return false;
        }

        return true;
    }

    /**
     * Tests each fault on its own and appends one or two resource strings for each one found.
     * Several faults therefore give one joined message, and a healthy status gives an empty
     * string. For example, an open cover together with empty paper yields the cover-open text
     * followed by the receipt-end text. Only AUTORECOVER_ERR is broken down further, by its
     * sub-code.
     */
    private String buildStatusMessage(PrinterStatusInfo info) {
        String successMsg = "";

        if (info.getOnline() == Printer.FALSE) {
            successMsg += context.getResources().getString(R.string.handlingmsg_err_offline);
        }
        if (info.getConnection() == Printer.FALSE) {
            successMsg += context.getResources().getString(R.string.handlingmsg_err_no_response);
        }
        if (info.getCoverOpen() == Printer.TRUE) {
            successMsg += context.getResources().getString(R.string.handlingmsg_err_cover_open);
        }
        if (info.getPaper() == Printer.PAPER_EMPTY) {
            successMsg += context.getResources().getString(R.string.handlingmsg_err_receipt_end);
        }
        // A paper feed in progress and a pressed panel switch share one message.
        if (info.getPaperFeed() == Printer.TRUE || info.getPanelSwitch() == Printer.SWITCH_ON) {
            successMsg += context.getResources().getString(R.string.handlingmsg_err_paper_feed);
        }
        // Mechanical and autocutter errors both add two strings: the cutter text followed by the
        // recovery text.
        if (info.getErrorStatus() == Printer.MECHANICAL_ERR || info.getErrorStatus() == Printer.AUTOCUTTER_ERR) {
            successMsg += context.getResources().getString(R.string.handlingmsg_err_autocutter);
            successMsg += context.getResources().getString(R.string.handlingmsg_err_need_recover);
        }
        if (info.getErrorStatus() == Printer.UNRECOVER_ERR) {
            successMsg += context.getResources().getString(R.string.handlingmsg_err_unrecover);
        }
        if (info.getErrorStatus() == Printer.AUTORECOVER_ERR) {
            if (info.getAutoRecoverError() == Printer.HEAD_OVERHEAT) {
                successMsg += context.getResources().getString(R.string.handlingmsg_err_overheat);
                successMsg += context.getResources().getString(R.string.handlingmsg_err_head);
            }
            if (info.getAutoRecoverError() == Printer.MOTOR_OVERHEAT) {
                successMsg += context.getResources().getString(R.string.handlingmsg_err_overheat);
                successMsg += context.getResources().getString(R.string.handlingmsg_err_motor);
            }
            if (info.getAutoRecoverError() == Printer.BATTERY_OVERHEAT) {
                successMsg += context.getResources().getString(R.string.handlingmsg_err_overheat);
                successMsg += context.getResources().getString(R.string.handlingmsg_err_battery);
            }
            if (info.getAutoRecoverError() == Printer.WRONG_PAPER) {
                successMsg += context.getResources().getString(R.string.handlingmsg_err_wrong_paper);
            }
        }
        // An empty battery is reported alongside any other fault, not instead of it.
        if (info.getBatteryLevel() == Printer.BATTERY_LEVEL_0) {
            successMsg += context.getResources().getString(R.string.handlingmsg_err_battery_real_end);
        }

        return successMsg;
    }

    /**
     * Connects to the address stored under printerMac and then opens a transaction. If connect
     * fails, the error is shown and false is returned with nothing left open.
     */
    private boolean connectPrinter() {
        if (printer == null) {
            return false;
        }

        try {
            String s = settings.get("printerMac");
            printer.connect(s, Printer.PARAM_DEFAULT);
        } catch (Exception e) {
            PrinterErrors.showException(e, "connect", context);
            return false;
        }

        // The flag records whether the transaction opened. When it did not, the connection made
        // above is closed here.
        boolean isBeginTransaction = false;
        try {
            printer.beginTransaction();
            isBeginTransaction = true;
        } catch (Exception e) {
            PrinterErrors.showException(e, "beginTransaction", context);
        }

        if (!isBeginTransaction) {
            try {
                printer.disconnect();
            } catch (Epos2Exception e) {
                return false;
            }
        }

        return true;
    }


    /**
     * Runs the whole job for one bill: create the printer, queue the receipt, send it. Each
     * failure after creation releases the printer, so no half-built buffer or stale listener is
     * left behind. True means the job was sent, not that it has printed yet.
     */
    public boolean printReceipt(OrderHeader header, List<OrderDetail> details) {
        if (!initializePrinter()) {
            return false;
        } else {
            if (!createReceiptData(header, details)) {
                releasePrinter();
                return false;
            }
            if (!sendPrintJob()) {
                releasePrinter();
                return false;
            }
        }
        return true;
    }

    /**
     * Runs the same sequence as printReceipt but queues the layout that shows tax columns for each
     * item.
     */
    public boolean printReceiptWithCessTax(OrderHeader header, List<OrderDetail> details) {
        if (!initializePrinter()) {
            return false;
        } else {
            if (!createReceiptDataWithCessTax(header, details)) {
                releasePrinter();
                return false;
            }
            if (!sendPrintJob()) {
                releasePrinter();
                return false;
            }
        }
        return true;
    }

    /**
     * Bill printing function
     */
    public boolean createReceiptData(OrderHeader header, List<OrderDetail> details) {
        // Queues one bill in this order: shop header, bill details, one line per item, a tax
        // summary grouped by rate, totals, the cash split and a cut. Nothing is sent here. The
        // method variable tracks the last printer call, so the error dialog names the step that
        // threw, and any exception discards the receipt by returning false.
        String method = "";

        BitmapFactory.decodeResource(context.getResources(), R.drawable.store);
        StringBuilder textData = new StringBuilder();

        if (printer == null) {
            return false;
        }

        try {

            // Starts from an empty Shop, so the header still prints when no row has id 1. If
            // several rows match, the loop keeps the last one.
            Shop shop = new Shop();
            String where = "id = ?";
            List<Shop> shops = Shop.find(Shop.class, where, "1");
            for (Shop t : shops) {
                shop = t;
            }

            method = "addTextAlign";
            printer.addTextAlign(Printer.ALIGN_CENTER);

            method = "addFeedLine";
            printer.addFeedLine(1);

            method = "addTextSize";
            // Only the shop name is printed at double width and height, and size 1,1 is restored
            // before the address lines.
            printer.addTextSize(2, 2);
            method = "addText";
            printer.addText(shop.getShopName() + "\n");
            method = "addTextSize";
            printer.addTextSize(1, 1);
            textData.append(shop.getAddress()+"\n");
            textData.append(shop.getPhone() + "\n");
            textData.append("  GSTIN:" + shop.getGSTIN() + "\n");
            printer.addText(textData.toString());
            // The buffer is emptied after each addText so no text is queued twice. The newline
            // appended next leaves a blank line before the bill details.
            textData.delete(0, textData.length());
            textData.append("\n");

            printer.addTextAlign(Printer.ALIGN_LEFT);
            textData.append("  Bill No: " + header.getBillNo() + "\n");
            textData.append("  " + header.getBillDate() + "\n");
            textData.append("  Customer:" + header.getCustomerName() + "\n");
            // The customer lookup has its own catch, so a missing or failing customer record only
            // drops the customer GSTIN line instead of failing the receipt.
            try {
                Log.d(TAG, "createReceiptData: customer id: " + header.getCustomerId());
                if (header.getCustomerId() != null) {
                    Customer customer = Customer.findById(Customer.class, header.getCustomerId());
                    if (customer != null) {
                        textData.append("  Cust GSTIN:" + customer.getCustomerGSTin() + "\n");
                    }
                }
            } catch (Exception exception) {
                Log.d(TAG, "createReceiptData: exception: " + exception);
            }
            textData.append("  HSN Item            Amt    Qty  Total\n");

            textData.append("------------------------------------------\n");
            method = "addText";
            printer.addText(textData.toString());
            textData.delete(0, textData.length());

            double cessTotal = 0;
            HashMap<Double, Double> treeMap = new HashMap<>();
            for (OrderDetail detail : details) {
                String itemName = detail.getItemDiscription();
                // Every name becomes exactly 17 characters wide. Longer names are cut to their
                // first 17 characters, and shorter ones get 17 minus their length in spaces, so a
                // 3-letter name gets 14 spaces. A null description throws, and the whole receipt
                // returns false.
                if (itemName.length() > 16) {
                    itemName = itemName.substring(0, 17);
                } else {
                    int spaceCount = 16 - itemName.length();
                    for (int i = 0; i <= spaceCount; i++) {
                        itemName += " ";
                    }
                }
                // Holds the per-unit cess amount, or zero when none is stored, so items without
                // cess still get a correct rate.
                double cgstTax = 0.0;
                try {
                    if (detail.getCessTaxAmount() != null) {
                        cgstTax = detail.getCessTaxAmount();
                    }
                } catch (Exception ex) {
                    Log.d(TAG, "createReceiptData: exception: " + ex);
                }
                // The rate is per unit and includes tax: unit price 100, tax 18 and cess 0 give
                // 118, and a quantity of 2 then gives an amount of 236.
                double rate = (detail.getUnitPrice() + detail.getTaxAmount()) + cgstTax;
                double amount = rate * detail.getQuantity();
                // The result is at most four characters wide; a null code throws inside
                // formatHsnCode and fails the receipt.
                String hsn = formatHsnCode(detail.getHsnCode());
                String item = "  " + hsn + " " + itemName + "  " + DateNumberUtil.roundTwoDecimals(rate) + "  " + detail.getQuantity() + "  " + DateNumberUtil.roundTwoDecimals(amount) + "\n";

                textData.append(item);

                // Tax is totalled per rate across all items, so items with the same percentage
                // share one entry. Two 18 percent items with per-unit tax 9 and quantities 1 and 2
                // give 27 under the key 18.0. Zero-rated items are left out.
                if (detail.getTaxPercentage() != 0) {
                    double taxAmount = detail.getTaxAmount() * detail.getQuantity();
                    double taxPercent = detail.getTaxPercentage();
                    if (treeMap.containsKey(taxPercent)) {
                        taxAmount = taxAmount + treeMap.get(taxPercent);
                    }
                    treeMap.put(taxPercent, taxAmount);
                }
                Log.d(TAG, "createReceiptData: cess tax percentage : " + detail.getCessTaxPercentage());
                // A missing cess percentage or amount throws when it is unboxed and is caught
                // here, so only that item's cess is skipped.
                try {
                    if (detail.getCessTaxPercentage() != 0) {
                        cessTotal += (detail.getCessTaxAmount() * detail.getQuantity());
                    }
                } catch (Exception ex) {
                    Log.d(TAG, "createReceiptData: css tax exception: " + ex);
                }

            }
            method = "addText";
            textData.append("------------------------------------------\n");
            printer.addText(textData.toString());
            textData.delete(0, textData.length());

            printer.addTextAlign(Printer.ALIGN_CENTER);
            // The subtotal removes both tax and cess from the header total: 118 with tax 18 and no
            // cess prints 100.0.
            textData.append("SUBTOTAL       " + DateNumberUtil.roundTwoDecimals((header.getGrandTotal()) - (header.getTotalTaxAmount() + cessTotal)) + "\n");

            // Each rate prints as two equal halves, so an 18 percent entry of 27 becomes SGST @
            // 9.0 13.5 and CGST @ 9.0 13.5. These lines follow HashMap order, not item order. The
            // whole block is skipped when the header's tax total is zero.
            if (header.getTotalTaxAmount() != 0) {
                for (Map.Entry<Double, Double> entry : treeMap.entrySet()) {
                    Log.d(TAG, "createReceiptData: tax %: " + entry.getKey() + "tax amt: " + entry.getValue());
                    double taxAmt = Double.parseDouble(entry.getValue() + "");
                    double percentage = Double.parseDouble(entry.getKey() + "") / 2;

                    double sgst = taxAmt / 2;
                    sgst = DateNumberUtil.roundTwoDecimals(sgst);
                    double cgst = taxAmt / 2;
                    cgst = DateNumberUtil.roundTwoDecimals(cgst);
                    percentage = DateNumberUtil.roundTwoDecimals(percentage);
                    textData.append("SGST @ " + percentage + "       " + sgst + "\n");
                    textData.append("CGST @ " + percentage + "       " + cgst + "\n");
                }
            }
            if(cessTotal != 0){
                textData.append("CESS AMT " + DateNumberUtil.roundTwoDecimals(cessTotal) + "\n");
            }
            double grandTotal = 0;
            // A nonzero discount is taken off the header total and shown on its own line, so 500
            // with a discount of 20 prints TOTAL 480.0.
            if (header.getDiscountAmount() != 0) {
                grandTotal = header.getGrandTotal() - header.getDiscountAmount();
                textData.append("Discount        " + DateNumberUtil.roundTwoDecimals(header.getDiscountAmount()) + "\n");
            } else {
                grandTotal = header.getGrandTotal();
            }

            grandTotal = DateNumberUtil.roundTwoDecimals(grandTotal);
            method = "addText";
            printer.addText(textData.toString());
            textData.delete(0, textData.length());
            method = "addTextSize";
            printer.addTextSize(2, 2);
            method = "addText";
            printer.addText("TOTAL    " + grandTotal + "\n");
            method = "addTextSize";
            printer.addTextSize(1, 1);

            method = "addFeedLine";
            printer.addFeedLine(1);

            // Splits the printed total at its decimal point, so 245.5 gives CASH 245 and CHANGE
            // .5. A double in plain notation always contains a point, so indexOf finds it.
            String total1 = String.valueOf(grandTotal);
            String cash = total1.substring(0, total1.indexOf("."));
            String change = total1.substring(total1.indexOf("."));
            textData.append("CASH                     " + cash + "\n");
            textData.append("CHANGE                   " + change + "\n");
            textData.append("------------------------------------------\n");
            method = "addText";
            printer.addText(textData.toString());
            textData.delete(0, textData.length());

            textData.append("Thank you! Visit Again\n");
            method = "addText";
            printer.addText(textData.toString());
            textData.delete(0, textData.length());

            method = "addCut";
            // CUT_FEED feeds the paper up to the cutter before cutting, so the last printed line
            // is not cut through.
            printer.addCut((Printer.CUT_FEED));

            return true;

        } catch (Exception e) {
            // Any failure while building the layout is reported with the step name held in method.
            // The caller then releases the printer.
            Log.d(TAG, "createReceiptData: exception: " + e);
            PrinterErrors.showException(e, method, context);
            return false;
        }
    }

    /**
     * Bill printing function with SGST, CGST and CESS per item
     */
    public boolean createReceiptDataWithCessTax(OrderHeader header, List<OrderDetail> details) {
        // Builds the same bill as createReceiptData, but each item takes two lines. The first
        // holds the serial number, name, HSN code, quantity and pre-tax line value. The second
        // holds the two GST halves, the cess and the tax-inclusive total. The header, summary,
        // totals and error handling match createReceiptData.
        String method = "";

        BitmapFactory.decodeResource(context.getResources(), R.drawable.store);
        StringBuilder textData = new StringBuilder();

        if (printer == null) {
            return false;
        }

        try {

            Shop shop = new Shop();
            String where = "id = ?";
            List<Shop> shops = Shop.find(Shop.class, where, "1");
            for (Shop t : shops) {
                shop = t;
            }

            method = "addTextAlign";
            printer.addTextAlign(Printer.ALIGN_CENTER);

            method = "addFeedLine";
            printer.addFeedLine(1);

            method = "addTextSize";
            printer.addTextSize(2, 2);
            method = "addText";
            printer.addText(shop.getShopName() + "\n");
            method = "addTextSize";
            printer.addTextSize(1, 1);
            textData.append(shop.getAddress()+"\n");
            textData.append(shop.getPhone() + "\n");
            textData.append("  GSTIN:" + shop.getGSTIN() + "\n");
            printer.addText(textData.toString());
            textData.delete(0, textData.length());
            textData.append("\n");

            printer.addTextAlign(Printer.ALIGN_LEFT);
            textData.append("  Bill No: " + header.getBillNo() + "\n");
            textData.append("  " + header.getBillDate() + "\n");
            textData.append("  Customer:" + header.getCustomerName() + "\n");
            try {
                Log.d(TAG, "createReceiptData: customer id: " + header.getCustomerId());
                if (header.getCustomerId() != null) {
                    Customer customer = Customer.findById(Customer.class, header.getCustomerId());
                    if (customer != null) {
                        textData.append("  Cust GSTIN:" + customer.getCustomerGSTin() + "\n");
                    }
                }
            } catch (Exception exception) {
                Log.d(TAG, "createReceiptData: exception: " + exception);
            }
            // The two heading rows match the two lines each item takes below.
            textData.append("  sl Item            HSN      Qty Rate\n");
            textData.append("  SGST       CGST       CESS       Total\n");
            textData.append("------------------------------------------\n");
            method = "addText";
            printer.addText(textData.toString());
            textData.delete(0, textData.length());

            int i = 0;
            double cessTotal = 0;
            HashMap<Double, Double> treeMap = new HashMap<>();
            for (OrderDetail detail : details) {
                String itemName = detail.getItemDiscription();
                if (itemName.length() > 16) {
                    itemName = itemName.substring(0, 17);
                } else {
                    int spaceCount = 16 - itemName.length();
                    for (int j = 0; j <= spaceCount; j++) {
                        itemName += " ";
                    }
                }
                double cgstTax = 0.0;
                // Eight blanks fill the cess column when an item has no cess. Otherwise the column
                // shows the cess percentage followed by the line's cess in brackets, the per-unit
                // amount times the quantity.
                String cessText = "        ";
                try {
                    if (detail.getCessTaxAmount() != null) {
                        cgstTax = detail.getCessTaxAmount();
                        if(detail.getCessTaxPercentage() != null){
                            cessText = detail.getCessTaxPercentage()+"%("+(cgstTax*detail.getQuantity())+")";
                        }
                    }
                } catch (Exception ex) {
                    Log.d(TAG, "createReceiptDataWithCessTax: exception: " + ex);
                }
                String sgstTax = "        ";
                String sGst = "        ";
                double rate = (detail.getUnitPrice() + detail.getTaxAmount()) + cgstTax;

                double amount = rate * detail.getQuantity();
                String hsn = formatHsnCode(detail.getHsnCode());
                try {
                    // For a taxed item both GST columns show the same text: half the tax rate,
                    // then half the per-unit tax times the quantity in brackets. Per-unit tax 18
                    // on quantity 2 gives 18.0 in the brackets. Untaxed items keep eight blanks in
                    // both columns.
                    if (detail.getTaxAmount() != 0) {
                        double cgstTaxTest = (detail.getTaxAmount() / 2) * detail.getQuantity();
                        sGst = (detail.getTaxPercentage() / 2) + "%(" + cgstTaxTest + ")";
                        sgstTax = (detail.getTaxPercentage() / 2) + "%(" + cgstTaxTest + ")";
                    }
                } catch (Exception ex){
                    Log.d(TAG, "createReceiptDataWithCessTax: detail gst exception"+ex);
                }
                // Serial numbers start at 1 and count every item in list order.
                i = i + 1;
                // The first line ends with unit price times quantity before tax; the second line
                // ends with the amount that includes tax.
                String item = "  "+i+" " + itemName + "   " + hsn + " "+detail.getQuantity() + " " + DateNumberUtil.roundTwoDecimals(detail.getUnitPrice()*detail.getQuantity()) + "\n" +
                        "  "+sGst+"  "+sgstTax+" "+cessText+" "+DateNumberUtil.roundTwoDecimals(amount)+"\n";

                textData.append(item);

                if (detail.getTaxPercentage() != 0) {
                    double taxAmount = detail.getTaxAmount() * detail.getQuantity();
                    double taxPercent = detail.getTaxPercentage();
                    if (treeMap.containsKey(taxPercent)) {
                        taxAmount = taxAmount + treeMap.get(taxPercent);
                    }
                    treeMap.put(taxPercent, taxAmount);
                }
                try {
                    // Feeds the CESS AMT total. An item whose cess percentage is missing throws
                    // here and adds nothing to that total.
                    if (detail.getCessTaxPercentage() != 0) {
                        cessTotal += (detail.getCessTaxAmount() * detail.getQuantity());
                    }
                } catch (Exception ex) {
                    Log.d(TAG, "createReceiptData: css tax exception: " + ex);
                }

            }
            method = "addText";
            textData.append("------------------------------------------\n");
            printer.addText(textData.toString());
            textData.delete(0, textData.length());

            printer.addTextAlign(Printer.ALIGN_CENTER);
            textData.append("SUBTOTAL       " + DateNumberUtil.roundTwoDecimals((header.getGrandTotal()) - (header.getTotalTaxAmount() + cessTotal) ) + "\n");

            if (header.getTotalTaxAmount() != 0) {
                for (Map.Entry<Double, Double> entry : treeMap.entrySet()) {
                    Log.d(TAG, "createReceiptData: tax %: " + entry.getKey() + "tax amt: " + entry.getValue());
                    double taxAmt = Double.parseDouble(entry.getValue() + "");
                    double percentage = Double.parseDouble(entry.getKey() + "") / 2;

                    double sgst = taxAmt / 2;
                    sgst = DateNumberUtil.roundTwoDecimals(sgst);
                    double cgst = taxAmt / 2;
                    cgst = DateNumberUtil.roundTwoDecimals(cgst);
                    percentage = DateNumberUtil.roundTwoDecimals(percentage);
                    textData.append("SGST @ " + percentage + "       " + sgst + "\n");
                    textData.append("CGST @ " + percentage + "       " + cgst + "\n");
                }
            }
            if(cessTotal != 0){
                textData.append("CESS AMT " + DateNumberUtil.roundTwoDecimals(cessTotal) + "\n");
            }
            double grandTotal = 0;
            if (header.getDiscountAmount() != 0) {
                grandTotal = header.getGrandTotal() - header.getDiscountAmount();
                textData.append("Discount        " + DateNumberUtil.roundTwoDecimals(header.getDiscountAmount()) + "\n");
            } else {
                grandTotal = header.getGrandTotal();
            }

            grandTotal = DateNumberUtil.roundTwoDecimals(grandTotal);
            method = "addText";
            printer.addText(textData.toString());
            textData.delete(0, textData.length());
            method = "addTextSize";
            printer.addTextSize(2, 2);
            method = "addText";
            printer.addText("TOTAL    " + grandTotal + "\n");
            method = "addTextSize";
            printer.addTextSize(1, 1);

            method = "addFeedLine";
            printer.addFeedLine(1);

            String total1 = String.valueOf(grandTotal);
            String cash = total1.substring(0, total1.indexOf("."));
            String change = total1.substring(total1.indexOf("."));
            textData.append("CASH                     " + cash + "\n");
            textData.append("CHANGE                   " + change + "\n");
            textData.append("------------------------------------------\n");
            method = "addText";
            printer.addText(textData.toString());
            textData.delete(0, textData.length());

            textData.append("Thank you! Visit Again\n");
            method = "addText";
            printer.addText(textData.toString());
            textData.delete(0, textData.length());

            method = "addCut";
            printer.addCut((Printer.CUT_FEED));

            return true;

        } catch (Exception e) {
            Log.d(TAG, "createReceiptData: exception: " + e);
            PrinterErrors.showException(e, method, context);
            return false;
        }
    }

    // Four blanks for an empty code, a code of up to three characters as is, otherwise its last
    // four characters
    private String formatHsnCode(String hsnCode) {
        // equals is called on the argument, so a null code throws and ends the caller's receipt
        // build with false.
        if (hsnCode.equals("")) {
            return "    ";
        } else if (hsnCode.length() <= 3) {
            return hsnCode;
        } else {
            // For a six-character code this keeps characters 2 to 5, its last four.
            return hsnCode.substring(hsnCode.length() - 4, hsnCode.length());
        }
    }

    /**
     * The printer library calls this with the job's result code and final status. Each branch runs
     * on its screen's UI thread. It shows the result together with the status text, then ends the
     * job on a worker thread and re-enables that screen's print controls. Each constructor sets a
     * single screen, so at most one branch runs per instance.
     */
    @Override
    public void onPtrReceive(final Printer printerObj, final int code, final PrinterStatusInfo status, final String printJobId) {
        if (customerCreditPaymentsActivity != null) {
            customerCreditPaymentsActivity.runOnUiThread(new Runnable() {
                @Override
                public synchronized void run() {
                    PrinterErrors.showResult(code, buildStatusMessage(status), context);
                    showStatusWarnings(status);

                    endPrintingThen(() -> customerCreditPaymentsActivity.setPrintEnabled(true));
                }
            });
        }
        if (homeActivity != null) {
            homeActivity.runOnUiThread(new Runnable() {
                @Override
                public synchronized void run() {
                    PrinterErrors.showResult(code, buildStatusMessage(status), context);
                    showStatusWarnings(status);

                    endPrintingThen(() -> homeActivity.setPrintButtonEnabled(true));
                }
            });
        }

        if (reportsActivity != null) {
            reportsActivity.runOnUiThread(new Runnable() {
                @Override
                public synchronized void run() {
                    PrinterErrors.showResult(code, buildStatusMessage(status), context);
                    showStatusWarnings(status);

                    // The reports screen has two print buttons, and both are enabled again
                    // together.
                    endPrintingThen(() -> {
                        reportsActivity.setPrintSalesEnabled(true);
                        reportsActivity.setPrintDetailEnabled(true);
                    });
                }
            });
        }

        if (touchPosHomeActivity != null) {
            touchPosHomeActivity.runOnUiThread(new Runnable() {
                @Override
                public synchronized void run() {
                    PrinterErrors.showResult(code, buildStatusMessage(status), context);
                    showStatusWarnings(status);

                    endPrintingThen(() -> touchPosHomeActivity.setPrintEnabled(true));
                }
            });
        }

        if (billDetailsActivity != null) {
            billDetailsActivity.runOnUiThread(new Runnable() {
                @Override
                public synchronized void run() {
                    PrinterErrors.showResult(code, buildStatusMessage(status), context);
                    showStatusWarnings(status);

                    endPrintingThen(() -> billDetailsActivity.setPrintEnabled(true));
                }
            });
        }

        if (salesReportActivity != null) {
            salesReportActivity.runOnUiThread(new Runnable() {
                @Override
                public synchronized void run() {
                    PrinterErrors.showResult(code, buildStatusMessage(status), context);
                    showStatusWarnings(status);

                    endPrintingThen(() -> salesReportActivity.setPrintEnabled(true));
                }
            });
        }

    }

    /**
     * Treats a missing status, a lost connection or an offline printer as not ready. Any other
     * fault, such as an open cover, still lets the job be sent.
     */
    private boolean isPrinterReady(PrinterStatusInfo status) {
        if (status == null) {
            return false;
        }

        if (status.getConnection() == Printer.FALSE) {
            return false;
        } else if (status.getOnline() == Printer.FALSE) {
            return false;
        }

        return true;
    }

    private void showStatusWarnings(PrinterStatusInfo status) {
        String msgStatus = "";

        if (status == null)
            return;

        if (status.getPaper() == Printer.PAPER_NEAR_END) {
            msgStatus += context.getString(R.string.handlingmsg_warn_receipt_near_end);
        }
        if (status.getBatteryLevel() == Printer.BATTERY_LEVEL_1) {
            msgStatus += context.getString(R.string.handlingmsg_warn_battery_near_end);
        }
    }

    /**
     * Sales List
     */
    public boolean printOrderList(List<OrderHeader> orderHeaders) {
        // Runs the same create-then-send sequence as printReceipt, here for a list of bills
        // printed one after another.
        if (!initializePrinter()) {
            return false;
        } else {
            if (!createOrderListReceipt(orderHeaders)) {
                releasePrinter();
                return false;
            }
            if (!sendPrintJob()) {
                releasePrinter();
                return false;
            }
        }
        return true;
    }

    /**
     * Sales report
     */
    public boolean printSalesReport(List<OrderHeader> orderHeaders) {
        // Runs the same create-then-send sequence as printReceipt, here for the sales report with
        // one line per bill.
        if (!initializePrinter()) {
            return false;
        } else {
            if (!createSalesReceipt(orderHeaders)) {
                releasePrinter();
                return false;
            }
            if (!sendPrintJob()) {
                releasePrinter();
                return false;
            }
        }
        return true;
    }

    /**
     * Credit Payment Report
     */
    public boolean printCreditPayments(List<CustomerCreditPayed> payedList) {
        // Runs the same create-then-send sequence as printReceipt, here for a customer's credit
        // payments.
        if (!initializePrinter()) {
            return false;
        } else {
            if (!createCreditPaymentsReceipt(payedList)) {
                releasePrinter();
                return false;
            }
            if (!sendPrintJob()) {
                releasePrinter();
                return false;
            }
        }
        return true;
    }


    /**
     * Sales List
     */
    public boolean createOrderListReceipt(List<OrderHeader> headers) {
        // Queues every bill in full under a single shop header, then prints totals across all
        // bills. For each bill it reads the items from the database and prints them without cess,
        // followed by a tax summary by rate, any discount and that bill's total. The running sums
        // are the discounted bill totals and the credit amounts.
        String method = "";
        BitmapFactory.decodeResource(context.getResources(), R.drawable.store);
        StringBuilder textData = new StringBuilder();

        if (printer == null) {
            return false;
        }
        try {
            Shop shop = new Shop();
            String where = "id = ?";
            List<Shop> shops = Shop.find(Shop.class, where, "1");
            for (Shop t : shops) {
                shop = t;
            }

            method = "addTextAlign";
            printer.addTextAlign(Printer.ALIGN_CENTER);

            method = "addFeedLine";
            printer.addFeedLine(1);

            method = "addTextSize";
            printer.addTextSize(2, 2);
            method = "addText";
            printer.addText(shop.getShopName() + "\n");
            method = "addTextSize";
            printer.addTextSize(1, 1);
            textData.append(shop.getAddress() + "\n");
            textData.append(shop.getPhone() + "\n");
            textData.append("\n");
            printer.addText(textData.toString());
            textData.delete(0, textData.length());

            double total = 0;
            double totalCredit = 0;
            for (OrderHeader order : headers) {
                printer.addTextAlign(Printer.ALIGN_LEFT);
                textData.append("  Bill No: " + order.getBillNo() + "\n");
                textData.append("  " + order.getBillDate() + "\n");
                textData.append("  Customer:" + order.getCustomerName() + "\n");
                // The shop's GSTIN is repeated for every bill, after the customer line.
                textData.append("  GSTIN:" + shop.getGSTIN() + "\n");
                textData.append("  HSN Item            Amt    Qty  Total\n");
                textData.append("------------------------------------------\n");
                method = "addText";
                printer.addText(textData.toString());
                textData.delete(0, textData.length());
                // Items come from the database, not from the caller, matched on the bill number as
                // text.
                List<OrderDetail> details = OrderDetail.find(OrderDetail.class, "bill_no = ?", order.getBillNo());
                // A new map for each bill keeps each tax summary limited to that bill's own items.
                HashMap<Double, Double> treeMap = new HashMap<>();
                for (OrderDetail detail : details) {
                    String itemName = detail.getItemDiscription();
                    if (itemName.length() > 16) {
                        itemName = itemName.substring(0, 17);
                    } else {
                        int spaceCount = 16 - itemName.length();
                        for (int i = 0; i <= spaceCount; i++) {
                            itemName += " ";
                        }
                    }

                    // There is no cess term here, unlike the single-bill receipt, so unit price 50
                    // with tax 5 gives a rate of 55.
                    double rate = (detail.getUnitPrice() + detail.getTaxAmount());
                    double amount = rate * detail.getQuantity();
                    String hsn = formatHsnCode(detail.getHsnCode());
                    String item = "  " + hsn + " " + itemName + "  " + DateNumberUtil.roundTwoDecimals(rate) + "  " + detail.getQuantity() + "  " + DateNumberUtil.roundTwoDecimals(amount) + "\n";
                    textData.append(item);

                    if (detail.getTaxPercentage() != 0) {
                        double taxAmount = detail.getTaxAmount() * detail.getQuantity();
                        double taxPercent = detail.getTaxPercentage();
                        if (treeMap.containsKey(taxPercent)) {
                            taxAmount = taxAmount + treeMap.get(taxPercent);
                        }
                        treeMap.put(taxPercent, taxAmount);
                    }
                }
                textData.append("------------------------------------------\n");
                printer.addText(textData.toString());
                textData.delete(0, textData.length());

                printer.addTextAlign(Printer.ALIGN_CENTER);
                // Only the GST total is subtracted, so a total of 110 with tax 10 prints SUBTOTAL
                // 100.0.
                textData.append("SUBTOTAL       " + DateNumberUtil.roundTwoDecimals(order.getGrandTotal() - order.getTotalTaxAmount()) + "\n");

                if (order.getTotalTaxAmount() != 0) {
                    for (Map.Entry<Double, Double> entry : treeMap.entrySet()) {
                        Log.d(TAG, "createReceiptData: tax %: " + entry.getKey() + "tax amt: " + entry.getValue());
                        double taxAmt = Double.parseDouble(entry.getValue() + "");
                        double percentage = Double.parseDouble(entry.getKey() + "") / 2;

                        double sgst = taxAmt / 2;
                        sgst = DateNumberUtil.roundTwoDecimals(sgst);
                        double cgst = taxAmt / 2;
                        cgst = DateNumberUtil.roundTwoDecimals(cgst);
                        percentage = DateNumberUtil.roundTwoDecimals(percentage);
                        textData.append("SGST @ " + percentage + "       " + sgst + "\n");
                        textData.append("CGST @ " + percentage + "       " + cgst + "\n");
                    }
                }

                double grandTotal = 0;
                if (order.getDiscountAmount() != 0) {
                    grandTotal = order.getGrandTotal() - order.getDiscountAmount();
                    textData.append("Discount        " + DateNumberUtil.roundTwoDecimals(order.getDiscountAmount()) + "\n");
                } else {
                    grandTotal = order.getGrandTotal();
                }

                Log.d(TAG, "createReceiptOrderList: credit amt: " + order.getCreditAmount());
                // Bills with no credit amount add nothing to TOTAL CREDIT.
                if (order.getCreditAmount() != null) {
                    totalCredit += order.getCreditAmount();
                }
                // The discounted total is added before rounding, so a bill of 200 with a discount
                // of 20 plus a bill of 100 gives GRAND TOTAL 280.0.
                total += grandTotal;
                grandTotal = DateNumberUtil.roundTwoDecimals(grandTotal);
                method = "addText";
                printer.addText(textData.toString());
                textData.delete(0, textData.length());
                method = "addTextSize";
                // Each bill's total is double width only, unlike the double-size TOTAL on a single
                // receipt.
                printer.addTextSize(2, 1);
                method = "addText";
                printer.addText("TOTAL    " + grandTotal + "\n");
                method = "addTextSize";
                printer.addTextSize(1, 1);
                method = "addFeedLine";
                printer.addFeedLine(1);
                String total1 = String.valueOf(grandTotal);
                String cash = total1.substring(0, total1.indexOf("."));
                String change = total1.substring(total1.indexOf("."));
                textData.delete(0, textData.length());
                method = "addFeedLine";
            }

            total = DateNumberUtil.roundTwoDecimals(total);
            method = "addTextSize";
            printer.addTextSize(2, 1);
            method = "addText";
            textData.append("GRAND TOTAL: " + total + "\n");
            textData.append("TOTAL CREDIT: " + DateNumberUtil.roundTwoDecimals(totalCredit) + "\n");
            method = "addTextSize";
            printer.addTextSize(1, 1);

            method = "addText";
            textData.append("Thank you! Visit Again\n");

            method = "addText";
            printer.addText(textData.toString());

            method = "addCut";
            printer.addCut((Printer.CUT_FEED));
            return true;
        } catch (Exception e) {
            PrinterErrors.showException(e, method, context);
            return false;
        }
    }

    /**
     * Credit Payment Report
     */
    public boolean createCreditPaymentsReceipt(List<CustomerCreditPayed> payedList) {
        // Queues a credit payment statement. It holds the shop name, the date range, one row per
        // received date with the amount paid on that date, and the total paid.
        String method = "";
        BitmapFactory.decodeResource(context.getResources(), R.drawable.store);
        StringBuilder textData = new StringBuilder();

        if (printer == null) {
            return false;
        }
        try {
            Shop shop = new Shop();
            String where = "id = ?";
            List<Shop> shops = Shop.find(Shop.class, where, "1");
            for (Shop t : shops) {
                shop = t;
            }

            // The range comes from the first and last entries as given, so the list has to be in
            // date order for the range to read correctly. An empty list throws here, and the
            // method returns false.
            String startDate = payedList.get(0).getReceivedDate();
            String endDate = payedList.get(payedList.size() - 1).getReceivedDate();

            Log.d(TAG, "createReceiptData: start Date: " + startDate + " to Date: " + endDate);
            method = "addTextAlign";
            printer.addTextAlign(Printer.ALIGN_CENTER);

            method = "addFeedLine";
            printer.addFeedLine(1);

            method = "addTextSize";
            printer.addTextSize(2, 2);
            method = "addText";
            printer.addText(shop.getShopName() + "\n");
            method = "addTextSize";
            printer.addTextSize(1, 1);
            printer.addText("Date: " + startDate + " - " + endDate + "\n");
            method = "addTextSize";
            printer.addTextSize(1, 1);
            textData.append("CREDIT PAYMENTS\n");
            textData.append("\n");
            printer.addText(textData.toString());
            textData.delete(0, textData.length());

            printer.addTextAlign(Printer.ALIGN_LEFT);
            double totalPaid = 0;
            String customerName = "";
            HashMap<String, Double> maps = new HashMap<>();
            // Payments are summed for each received date, and the printed customer name is that of
            // the last entry. Payments of 100 and 50 on one date become a single row of 150.0, and
            // totalPaid also reaches 150.0.
            for (CustomerCreditPayed payed : payedList) {
                customerName = payed.getCustomerName();
                double maped = 0;
                if (maps.containsKey(payed.getReceivedDate())) {
                    maped = maps.get(payed.getReceivedDate()) + payed.getCreditAmountReceived();
                } else {
                    maped = payed.getCreditAmountReceived();
                }
                maps.put(payed.getReceivedDate(), maped);
                totalPaid += payed.getCreditAmountReceived();
            }
            textData.append("\n Customer Name: " + customerName + "\n");
            textData.append("  sl  Date       Amt\n");
            textData.append("------------------------------------------\n");
            method = "addText";
            printer.addText(textData.toString());
            textData.delete(0, textData.length());
            int i = 0;
            // Rows follow HashMap order, not date order. The leading numbers only count rows, and
            // the amounts print unrounded.
            for (Map.Entry<String, Double> entry : maps.entrySet()) {
                i++;
                textData.append(i + "  " + entry.getKey() + "  " + entry.getValue() + "\n");
            }

            textData.append("------------------------------------------\n");
            method = "addText";
            printer.addText(textData.toString());
            textData.delete(0, textData.length());
            printer.addTextAlign(Printer.ALIGN_CENTER);
            method = "addTextSize";
            // Height 2 with width 1 makes the closing total double height only.
            printer.addTextSize(1, 2);
            method = "addText";
            printer.addText("TOTAL AMT PAYED  " + DateNumberUtil.roundTwoDecimals(totalPaid) + "\n");

            method = "addCut";
            printer.addCut((Printer.CUT_FEED));
            return true;
        } catch (Exception e) {
            PrinterErrors.showException(e, method, context);
            return false;
        }
    }

    /**
     * Sales report
     */
    public boolean createSalesReceipt(List<OrderHeader> orderHeaders) {


        // Queues a sales report: shop name and date range, one row per bill with its discounted
        // total, then subtotal, tax and total. A balance block follows for the customer of the
        // chosen first bill. It draws on that customer's earlier bills and on the payments
        // received up to and on the first bill's date. Any lookup or date failure that is not
        // caught locally ends the report with false.
        String method = "";
        BitmapFactory.decodeResource(context.getResources(), R.drawable.store);
        StringBuilder textData = new StringBuilder();
        if (printer == null) {
            return false;
        }



        try {
            Shop shop = new Shop();
            String where = "id = ?";
            List<Shop> shops = Shop.find(Shop.class, where, "1");
            for (Shop t : shops) {
                shop = t;
            }

            // As in the credit report, the range shown is the first and last bill as passed in,
            // and an empty list throws here.
            String startDate = orderHeaders.get(0).getBillDate();
            String endDate = orderHeaders.get(orderHeaders.size() - 1).getBillDate();
            Log.d(TAG, "createReceiptData: start Date: " + startDate + " to Date: " + endDate);
            method = "addTextAlign";
            printer.addTextAlign(Printer.ALIGN_CENTER);

            method = "addFeedLine";
            printer.addFeedLine(1);

            method = "addTextSize";
            printer.addTextSize(2, 2);
            method = "addText";
            printer.addText(shop.getShopName() + "\n");
            method = "addTextSize";
            printer.addTextSize(1, 1);
            printer.addText("Date: " + startDate + " - " + endDate + "\n");
            method = "addTextSize";
            printer.addTextSize(1, 1);
            textData.append("SALES REPORT\n");
            textData.append("\n");
            printer.addText(textData.toString());
            textData.delete(0, textData.length());

            printer.addTextAlign(Printer.ALIGN_LEFT);
            textData.append("  sl BillId:       Customer   Amt\n");
            textData.append("------------------------------------------\n");
            method = "addText";
            printer.addText(textData.toString());
            textData.delete(0, textData.length());
            double tax = 0;
            double grandTotal = 0;
            double creditTotal = 0;
            int i = 0;

            //credit on previous bills
            ArrayList<String> billlist = new ArrayList<>();
            // Collects every bill number so that one of them can be chosen as the first bill.
            for (OrderHeader billno : orderHeaders) {
                billlist.add(billno.getBillNo());
            }

            // Looks up the bill that DateNumberUtil.minString picks from the numbers, leaving out
            // deleted rows. With two matches the second is used, otherwise the first. No match
            // throws on get(0), and the report fails. The customer and date of that bill anchor
            // every credit figure below.
            List<OrderHeader> consideredHeaders = OrderHeader.find(OrderHeader.class, "bill_no = ? and is_delete = ?", DateNumberUtil.minString(billlist), "0");
            Log.d(TAG, "createReceiptData: list size: " + consideredHeaders.size());
            OrderHeader firstHeader = null;
            if (consideredHeaders.size() == 2) {
                firstHeader = consideredHeaders.get(1);
            } else {
                firstHeader = consideredHeaders.get(0);
            }
            Log.d(TAG, "createReceiptData: first bill: " + firstHeader.getBillNo() + " bill date: " + firstHeader.getBillDate());


            // The bill dates collected here give the latest bill date, which is used to work out
            // the cut-off below.
            ArrayList<String> dates = new ArrayList<>();
            for (OrderHeader orderHeader : orderHeaders) {
                dates.add(orderHeader.getBillDate());
            }
            String startDate1 = DateNumberUtil.minDateString(dates);
            Log.d(TAG, "createReceiptData: first bill date: " + startDate1);

            Log.d(TAG, "createReceiptData: first bill date: " + firstHeader.getBillDate() + " first bill date str: "+startDate1);
            Log.d(TAG, "createReceiptData: cusotmer id: " + firstHeader.getCustomerId()+ " bill_date: "+startDate1+" is delete = 0");
            // Loads every non-deleted bill of that customer. The bills that isDateBefore places
            // before the first bill's date form the set of earlier credit. A date that cannot be
            // compared counts as not earlier.
            List<OrderHeader> creditHeaders = OrderHeader.find(OrderHeader.class, "customer_id = ? and is_delete = ?", firstHeader.getCustomerId() + "", "0");
            List<OrderHeader> creditPreviousHeaders = new ArrayList<>();
            for (OrderHeader header : creditHeaders) {
                boolean result = false;
                try {
                    result = DateNumberUtil.isDateBefore(header.getBillDate(), firstHeader.getBillDate());
                } catch (Exception ex) {
                    Log.d(TAG, "createReceiptData: exception: " + ex);
                }
                Log.d(TAG, "createReceiptData: date compare result: " + result);
                if (result) {
                    creditPreviousHeaders.add(header);
                }
            }

            String lastBillDate = "";
            String nextOfLastBill = "";
            // Works out nextOfLastBill, the day after the latest bill date, written in the same
            // day, month-name, year form. It turns the month name into a number, parses the date,
            // adds one day with Calendar and turns the number back into a name. It is used below
            // as the cut-off for received dates.
            try {
                SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
                String dateStr = DateNumberUtil.maxDateString(dates);
                String[] dateSplit = dateStr.split("-");
                String month = dateSplit[1];
                Log.d(TAG, "createReceiptData: month: " + month);
                int monthInt = DateNumberUtil.monthNumber(month);

                dateStr = dateSplit[0] + "-" + monthInt + "-" + dateSplit[2];
                lastBillDate = dateStr;
                // SimpleDateFormat parses leniently by default, so a one-digit month from
                // monthNumber still parses with the MM pattern. Calendar.add rolls over into the
                // next month or year.
                Date date = dateFormat.parse(dateStr);
                Calendar cal = Calendar.getInstance();
                cal.setTime(date);
                cal.add(Calendar.DATE, 1);
                dateStr = dateFormat.format(cal.getTime());
                Log.d(TAG, "createReceiptData: last bill date cal: " + dateStr);
                String[] splitCal = dateStr.split("-");
                int monthNo = Integer.parseInt(splitCal[1]);

                month = DateNumberUtil.monthAbbreviation(monthNo);
                String finalDateStr = splitCal[0]+"-"+month+"-"+splitCal[2];
                nextOfLastBill = finalDateStr;

            } catch (Exception ex) {
                // Fallback for dates written as "Mon d,yyyy"
                Log.d(TAG, "dateStudy: exception: " + ex);
                // If this branch also throws, the exception leaves the catch, and the whole report
                // returns false.
                SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
                String dateStr = DateNumberUtil.maxDateString(dates);
                String[] dateSplit = dateStr.split(",");
                dateStr = dateSplit[0];
                String year = dateSplit[1];
                String [] sec = dateStr.split(" ");
                String month = sec[0];
                String date = sec[1];
                int monthInt = DateNumberUtil.monthNumber(month);


                dateStr = date+"-"+monthInt+"-"+year;
                lastBillDate = dateStr;
                Date date2 = dateFormat.parse(dateStr);
                Calendar cal = Calendar.getInstance();
                cal.setTime(date2);
                cal.add(Calendar.DATE, 1);
                dateStr = dateFormat.format(cal.getTime());
                Log.d(TAG, "createReceiptData: last bill date cal: " + dateStr);
                String[] splitCal = dateStr.split("-");
                int monthNo = Integer.parseInt(splitCal[1]);

                month = DateNumberUtil.monthAbbreviation(monthNo);
                String finalDateStr = splitCal[0]+"-"+month+"-"+splitCal[2];
                nextOfLastBill = finalDateStr;
            }

            Log.d(TAG, "createReceiptData: last bill date: " + lastBillDate+" next of last date: "+nextOfLastBill);

            double creditPreviousTota = 0;
            // For each earlier bill whose credit was received before the cut-off, credit amount
            // plus amount received is added, so 300 plus 200 adds 500. If it was received later,
            // or has no received date, the total credit amount is added instead. A bill with no
            // received date and no total adds nothing.
            for (OrderHeader ordersList : creditPreviousHeaders) {

                if (ordersList.getCreditAmtReceivedDate() != null) {
                    boolean result = false;
                    try {
                        result = DateNumberUtil.isDateBefore(ordersList.getCreditAmtReceivedDate(), nextOfLastBill);
                    } catch (Exception ex) {
                        Log.d(TAG, "createReceiptData: exception: " + ex);
                    }
                    Log.d(TAG, "createReceiptData: credit received date: " + ordersList.getCreditAmtReceivedDate() + " next of last bill: " + nextOfLastBill + " result: " + result + " bill no: " + ordersList.getBillNo());
                    if (result) {
                        creditPreviousTota += ordersList.getCreditAmount() + ordersList.getCreditAmountReceived();
                    } else {
                        creditPreviousTota += ordersList.getTotalCreditAmount();
                        Log.d(TAG, "createReceiptData: total credit amt: " + ordersList.getTotalCreditAmount());
                    }
                }else if(ordersList.getTotalCreditAmount() != null ){
                    creditPreviousTota += ordersList.getTotalCreditAmount();
                    Log.d(TAG, "createReceiptData: total credit amt: " + ordersList.getTotalCreditAmount());
                }
            }
            Log.d(TAG, "createReceiptData: previous balance: " + creditPreviousTota);

            //find credit payed on before the bill date
            List<CustomerCreditPayed> creditPayedList = CustomerCreditPayed.find(CustomerCreditPayed.class, "customer_id = ?", firstHeader.getCustomerId() + "");
            List<CustomerCreditPayed>  creditPayedBefore = new ArrayList<>();
            // Payments by the same customer dated before the first bill are summed into
            // creditPayedTotal, which offsets the earlier credit. This comparison has no local
            // catch, so a date that cannot be read stops the whole report.
            for (CustomerCreditPayed payed : creditPayedList) {
                if (DateNumberUtil.isDateBefore(payed.getReceivedDate(), firstHeader.getBillDate())) {
                    creditPayedBefore.add(payed);
                }
            }

            double creditPayedTotal = 0;
            for(CustomerCreditPayed payed : creditPayedBefore){
                creditPayedTotal += payed.getCreditAmountReceived();
            }
            Log.d(TAG, "createReceiptData: credit settled amt: "+creditPayedTotal);
            Log.d(TAG, "createReceiptData: customer credit payed ssearch: start date: " + firstHeader.getBillDate() + " end date: " + DateNumberUtil.maxString(dates));
            List<CustomerCreditPayed> creditPayedListPrevious = new ArrayList<>();
            // Collects the payments counted as RECEIVED AMT. A payment whose date fails to compare
            // is left out.
            for (CustomerCreditPayed payed : creditPayedList) {
                boolean res = false;
                try {
                    // Only a payment made on the first bill's own date is included here. Earlier
                    // payments are already in creditPayedTotal above.
                    res = DateNumberUtil.isDateBeforeOrEqual(payed.getReceivedDate(), firstHeader.getBillDate())
                            && !DateNumberUtil.isDateBefore(payed.getReceivedDate(), firstHeader.getBillDate());
                } catch (Exception ex) {
                    Log.d(TAG, "createReceiptData: exception: " + ex);
                }
                if (res) {
                    creditPayedListPrevious.add(payed);
                }
            }

            double creditPayedAmt = 0;
            for (CustomerCreditPayed list : creditPayedListPrevious) {
                Log.d(TAG, "createReceiptData: payed amt: " + list.getCreditAmountReceived());
                creditPayedAmt = creditPayedAmt + list.getCreditAmountReceived();
            }
            Log.d(TAG, "createReceiptData: credit payed total: " + creditPayedAmt);

            // Each row uses the bill's grand total less its discount, and these net values add up
            // to the TOTAL line.
            for (OrderHeader order : orderHeaders) {
                i++;
                double subTotal = order.getGrandTotal();
                double netTotal = subTotal - order.getDiscountAmount();
                grandTotal += netTotal;

                Log.d(TAG, "createReceiptData: credit received date: " + order.getCreditAmtReceivedDate() + "next last bill date: "+nextOfLastBill);
                if (order.getCreditAmtReceivedDate() != null) {
                    boolean compare = false;
                    try {
                        compare = DateNumberUtil.isDateBefore(order.getCreditAmtReceivedDate(), nextOfLastBill);
                    } catch (Exception ex) {
                        Log.d(TAG, "createReceiptData: exception: " + ex);
                    }

                    if (compare) {
                        if (order.getCreditAmount() != null) {
                            creditTotal = creditTotal + order.getCreditAmount();
                        }
                    } else {
                        if (order.getTotalCreditAmount() != null) {
                            creditTotal = creditTotal + order.getTotalCreditAmount();
                        }
                    }
                }else if(order.getTotalCreditAmount() != null){
                    if (order.getTotalCreditAmount() != null) {
                        creditTotal = creditTotal + order.getTotalCreditAmount();
                    }
                }

                String customerName = order.getCustomerName();
                // Customer names print 8 to 10 characters wide. Names of up to 7 characters are
                // padded to 8, so 3 letters get 5 spaces. Names of 8 or 9 characters are kept
                // whole, and names of 10 or more are cut to 10.
                if (customerName.length() <= 7) {
                    int spaceCount = 7 - customerName.length();
                    for (int k = 0; k <= spaceCount; k++) {
                        customerName += " ";
                    }
                } else {
                    try {
                        int length = customerName.length();
                        if (length < 10) {
                            customerName = customerName.substring(0, length);
                        } else {
                            customerName = customerName.substring(0, 10);
                        }

                    } catch (Exception ex) {
                        Log.d(TAG, "createReceiptData: exception: " + ex);
                    }

                }
                textData.append("  " + i + " " + order.getBillNo() + "  " + customerName + "  " + DateNumberUtil.roundTwoDecimals(netTotal) + "\n");
                tax += order.getTotalTaxAmount();
            }

            textData.append("------------------------------------------\n");
            method = "addText";
            printer.addText(textData.toString());
            textData.delete(0, textData.length());

            printer.addTextAlign(Printer.ALIGN_CENTER);
            // Tax is summed from the headers and taken off the net sum: nets of 500 and 300 with
            // taxes of 50 and 30 give SUBTOTAL 720.0 and TAX 80.0.
            double subTotal = grandTotal - tax;
            textData.append("SUBTOTAL        " + DateNumberUtil.roundTwoDecimals(subTotal) + "\n");
            textData.append("TAX             " + DateNumberUtil.roundTwoDecimals(tax) + "\n");
            method = "addText";
            printer.addText(textData.toString());
            textData.delete(0, textData.length());

            grandTotal = DateNumberUtil.roundTwoDecimals(grandTotal);
            method = "addTextSize";
            printer.addTextSize(2, 2);
            method = "addText";
            printer.addText("TOTAL    " + grandTotal + "\n");
            method = "addTextSize";
            // The balance lines that follow print at double width only, until size 1,1 is restored
            // after them.
            printer.addTextSize(2, 1);

            method = "addText";
            // Balance lines, worked through. Earlier credit 500 minus payments strictly before the
            // first bill 200 gives PREVIOUS BAL 300. A period total of 1000 gives GRAND TOTAL
            // 1300. Payments on the first bill date of 250 give RECEIVED AMT 250 and BALANCE
            // 1050. PREVIOUS BAL takes payments strictly before the first bill while RECEIVED AMT
            // takes those on its day, so each payment counts only once.
            double previousDue = creditPreviousTota - creditPayedTotal;
            double totalWithDue = grandTotal + previousDue;
            printer.addText("PREVIOUS BAL    " + DateNumberUtil.roundTwoDecimals(previousDue) + "\n");
            printer.addText("GRAND TOTAL " + DateNumberUtil.roundTwoDecimals(totalWithDue) + "\n");
            printer.addText("RECEIVED AMT    " + DateNumberUtil.roundTwoDecimals(creditPayedAmt) + "\n");
            printer.addText("BALANCE    " + DateNumberUtil.roundTwoDecimals((totalWithDue - creditPayedAmt)) + "\n");

            Log.d(TAG, "createReceiptData: PREVIOUS BAL: " + DateNumberUtil.roundTwoDecimals(previousDue));
            Log.d(TAG, "createReceiptData: GRAND TOTAL: " + DateNumberUtil.roundTwoDecimals(totalWithDue));
            Log.d(TAG, "createReceiptData: RECEIVED AMT: " + DateNumberUtil.roundTwoDecimals(creditPayedAmt));
            Log.d(TAG, "createReceiptData: BALANCE: " + DateNumberUtil.roundTwoDecimals((totalWithDue - creditPayedAmt)));

            method = "addTextSize";
            printer.addTextSize(1, 1);

            method = "addFeedLine";
            printer.addFeedLine(1);

            String total1 = String.valueOf(grandTotal);
            String cash = "";
            String change = "";
            // Unlike the receipts, a total with no decimal point leaves CASH and CHANGE empty
            // instead of failing the report.
            try {
                cash = total1.substring(0, total1.indexOf("."));
                change = total1.substring(total1.indexOf("."));
            } catch (Exception ex) {
                Log.d(TAG, "createReceiptData: exception: " + ex);
            }

            textData.append("CASH                    " + cash + "\n");
            textData.append("CHANGE                   " + change + "\n");
            textData.append("------------------------------------------\n");
            method = "addText";
            printer.addText(textData.toString());
            textData.delete(0, textData.length());

            textData.append("Machine Generated\n");

            method = "addText";
            printer.addText(textData.toString());
            textData.delete(0, textData.length());

            method = "addFeedLine";
            // Two feed lines before the cut leave extra paper below the footer.
            printer.addFeedLine(2);

            method = "addCut";
            printer.addCut((Printer.CUT_FEED));

            return true;
        } catch (Exception e) {
            PrinterErrors.showException(e, method, context);
            return false;
        }
    }
}
