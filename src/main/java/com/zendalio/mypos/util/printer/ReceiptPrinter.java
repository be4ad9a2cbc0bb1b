/*
 * Drives the printer service reached through the IWoyouService binder. A single shared instance
 * binds to it and keeps the binder in a field that the connection callbacks set and clear. It
 * turns a bill header and its lines into centered shop text, left-aligned bill rows and a large
 * total. Binding is asynchronous, so bindPrinterService must run, and its connection must arrive,
 * before initPrinter or printReceipt can do anything; both only log while the field is null. A
 * remote failure is logged and ends the current print.
 */
package com.zendalio.mypos.util.printer;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.zendalio.mypos.model.OrderDetail;
import com.zendalio.mypos.model.OrderHeader;
import com.zendalio.mypos.model.Shop;
import com.zendalio.mypos.util.DateNumberUtil;

import java.util.List;
import java.util.Locale;

import woyou.aidlservice.jiuiv5.IWoyouService;

/**
 * Prints bills on the Sunmi built-in printer through its printer service. MyApplication binds the
 * service once at start. Until the service is connected, initPrinter and printReceipt do nothing.
 */
public class ReceiptPrinter {

    private static final String TAG = "SunmiReceiptPrinter";
    private static final String SERVICE_PACKAGE = "woyou.aidlservice.jiuiv5";
    private static final String SERVICE_ACTION = "woyou.aidlservice.jiuiv5.IWoyouService";
    private static final int ALIGN_LEFT = 0;
    private static final int ALIGN_CENTER = 1;
    private static final float LARGE_FONT = 32;
    private static final String LINE = "--------------------------------\n";

    private static final ReceiptPrinter instance = new ReceiptPrinter();

    /**
     * Null until onServiceConnected and again after onServiceDisconnected; both methods that print
     * check it first.
     */
    private IWoyouService printerService;

    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            printerService = IWoyouService.Stub.asInterface(service);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            printerService = null;
        }
    };

    private ReceiptPrinter() {
    }

    public static ReceiptPrinter getInstance() {
        return instance;
    }

    public void bindPrinterService(Context context) {
        Intent intent = new Intent();
        intent.setPackage(SERVICE_PACKAGE);
        intent.setAction(SERVICE_ACTION);
        // BIND_AUTO_CREATE starts the service if it is not running; the binder arrives later in
        // onServiceConnected, not when this returns.
        context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    public void initPrinter() {
        if (printerService == null) {
            Log.d(TAG, "initPrinter: printer service is not connected");
            return;
        }
        try {
            printerService.printerInit(null);
        } catch (RemoteException e) {
            Log.d(TAG, "initPrinter: exception: " + e);
        }
    }

    /**
     * Prints the shop (the Shop row with id 1), the bill's items at their tax-inclusive rate,
     * the tax, the discount and the total to pay.
     */
    public void printReceipt(OrderHeader header, List<OrderDetail> details) {
        if (printerService == null) {
            Log.d(TAG, "printReceipt: printer service is not connected");
            return;
        }

        // Starts as an empty Shop so the header lines still print when no row matches; if the
        // query returns rows, the last one is kept.
        Shop shop = new Shop();
        for (Shop shopRow : Shop.find(Shop.class, "id = ?", "1")) {
            shop = shopRow;
        }

        try {
            printerService.setAlignment(ALIGN_CENTER, null);
            printerService.printTextWithFont(shop.getShopName() + "\n", "", LARGE_FONT, null);
            // Address, phone and GSTIN print one per line, in the default font, under the large
            // shop name.
            printerService.printText(shop.getAddress() + "\n" + shop.getPhone() + "\nGSTIN: " + shop.getGSTIN() + "\n", null);

            printerService.setAlignment(ALIGN_LEFT, null);
            printerService.printText("Bill No: " + header.getBillNo() + "\nDate: " + header.getBillDate()
                    + "\nCustomer: " + header.getCustomerName() + "\n", null);
            printerService.printText(LINE + formatRow("Item", "Qty", "Rate", "Amt") + LINE, null);

            for (OrderDetail detail : details) {
                // The unit rate includes tax and, when present, cess: unit price 100, tax 18, no
                // cess and quantity 2 give rate 118 and amount 236.
                double rate = detail.getUnitPrice() + detail.getTaxAmount();
                if (detail.getCessTaxAmount() != null) {
                    rate += detail.getCessTaxAmount();
                }
                double amount = rate * detail.getQuantity();
                printerService.printText(formatRow(detail.getItemDiscription(), "" + detail.getQuantity(),
                        "" + DateNumberUtil.roundTwoDecimals(rate), "" + DateNumberUtil.roundTwoDecimals(amount)), null);
            }
            printerService.printText(LINE, null);

            // The tax line and the discount line are each printed only when their value is
            // nonzero.
            if (header.getTotalTaxAmount() != 0) {
                printerService.printText("Tax: " + DateNumberUtil.roundTwoDecimals(header.getTotalTaxAmount()) + "\n", null);
            }
            // The printed total is the grand total minus the discount: grand total 500 with
            // discount 20 prints 480.
            double total = header.getGrandTotal();
            if (header.getDiscountAmount() != 0) {
                total -= header.getDiscountAmount();
                printerService.printText("Discount: " + DateNumberUtil.roundTwoDecimals(header.getDiscountAmount()) + "\n", null);
            }
            printerService.printTextWithFont("TOTAL: " + DateNumberUtil.roundTwoDecimals(total) + "\n", "", LARGE_FONT, null);

            printerService.setAlignment(ALIGN_CENTER, null);
            printerService.printText("Thank you! Visit Again\n", null);
            // lineWrap(3) advances the paper three lines past the closing message.
            printerService.lineWrap(3, null);
        } catch (RemoteException e) {
            Log.d(TAG, "printReceipt: exception: " + e);
        }
    }

    /**
     * One 32-character row: the item name cut to 12 characters, then quantity, rate and amount.
     */
    private String formatRow(String item, String quantity, String rate, String amount) {
        if (item.length() > 12) {
            item = item.substring(0, 12);
        }
        // Widths 12, 5, 7 and 8 add up to 32. The item is left-justified and already cut, and the
        // three figures are right-justified. A figure wider than its column is not cut and pushes
        // the row past 32.
        return String.format(Locale.US, "%-12s%5s%7s%8s\n", item, quantity, rate, amount);
    }
}
