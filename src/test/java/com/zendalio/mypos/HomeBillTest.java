/*
 * Exercises the Home billing screen, from building a cart to the saved bill and its printouts.
 * savedData seeds Rice (100, 18% tax, 1% cess), Sugar (50, 5%, no cess), customer Ravi with id 7,
 * the POS, EST and INV prefixes and the shop details that printouts show. cart() builds the common
 * cart, Rice x2 by item code and Sugar x1 by barcode, totalling 290.5. The tests check header and
 * detail rows, Firestore documents, the cleared form, invoice and A4 PDFs, text sent to Epson and
 * Sunmi printer stubs, and the validation that refuses bad input.
 */
package com.zendalio.mypos;

import android.support.v7.widget.RecyclerView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.epson.epos2.printer.Printer;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.zendalio.mypos.model.Customer;
import com.zendalio.mypos.model.OrderDetail;
import com.zendalio.mypos.model.OrderHeader;
import com.zendalio.mypos.model.Product;
import com.zendalio.mypos.model.Shop;
import com.zendalio.mypos.util.DateNumberUtil;
import com.zendalio.mypos.view.activity.Home;

import org.junit.Before;
import org.junit.Test;

import java.util.List;

import woyou.aidlservice.jiuiv5.IWoyouService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A bill on Home, from login to saved rows, Firestore documents, PDF and receipts. */
public class HomeBillTest extends ScreenCase {

    /**
     * Runs before each test, so every test's first POS bill is POS/1.
     */
    @Before
    public void savedData() {
        product(1L, "R01", "Rice", "1006", "8901", 100.0, 18.0, 1.0);
        // Sugar has no cess percentage at all, unlike Rice's 1%.
        product(2L, "S01", "Sugar", "170199", "8902", 50.0, 5.0, null);
        Customer customer = new Customer();
        customer.setCustomerID(7L);
        customer.setCustomerName("Ravi");
        customer.save();
        prefixes("POS", "EST", "INV");
        // These shop fields appear on invoices and receipts, such as "Green Mart" and "State  :
        // Karnataka".
        Shop shop = new Shop();
        shop.setId(1L);
        shop.setFcmId("shop1");
        shop.setShopName("Green Mart");
        shop.setAddress("MG Road");
        shop.setPhone("98450");
        shop.setGSTIN("29ABC");
        shop.setStateName("Karnataka");
        shop.save();
    }

    private static void product(long id, String code, String name, String hsn, String barcode, double price, double tax, Double cess) {
        Product product = new Product();
        product.setItemID(id);
        product.setItemCode(code);
        product.setItemDescription(name);
        product.setHsnCode(hsn);
        product.setBarcode(barcode);
        product.setSellingPrice(price);
        product.setTaxPercentage(tax);
        product.setCessTaxPercentage(cess);
        product.save();
    }

    /**
     * Counts the lines in the cart list.
     */
    private static int cartSize(Home home) {
        return ((RecyclerView) home.findViewById(R.id.recyclerTableData)).getAdapter().getItemCount();
    }

    /** Logs in; Rice x2 by its code, Sugar by barcode. */
    private static Home cart() throws InterruptedException {
        Home home = login(Home.class);
        // Under the default search option "R0" suggests Rice through its item code R01.
        pick(home, R.id.actProductName, "R0");
        type(home, R.id.edtQuantity, "2");
        click(home, R.id.btnAddProduct);
        // The trailing newline submits the barcode, adding Sugar x1 without pressing Add.
        type(home, R.id.edtBarcodeHome, "8902\n");
        return home;
    }

    /**
     * getError() is null when the field shows no error, so this throws in that case and the test
     * fails.
     */
    private static String error(Home home, int id) {
        return ((TextView) home.findViewById(id)).getError().toString();
    }

    @Test
    public void fullBill() throws Exception {
        Home home = login(Home.class);
        ((Spinner) home.findViewById(R.id.spSearchOptions)).setSelection(1); // "Item Description"
        idle();
        // Searching by description, "Ri" suggests Rice.
        pick(home, R.id.actProductName, "Ri");
        type(home, R.id.edtQuantity, "2");
        click(home, R.id.btnAddProduct);
        type(home, R.id.actProductName, "Sugar"); // typed, no suggestion picked: Rice stays x2
        type(home, R.id.edtQuantity, "5");
        click(home, R.id.btnAddProduct);
        // Text typed without picking a suggestion is refused with a field error.
        assertEquals("Please select a product from the list", error(home, R.id.actProductName));
        type(home, R.id.edtBarcodeHome, "8902\n");
        pick(home, R.id.actCustomer, "Ra");
        assertEquals(2, cartSize(home));
        assertEquals("290.5", text(home, R.id.tvGrandTotal)); // (100 + 18 + 1) * 2 + (50 + 2.5)
        type(home, R.id.edtDiscountInPerc, "10");
        assertEquals("261.45", text(home, R.id.tvGrandTotal));
        // 10% of 290.5 is 29.05, leaving 261.45.
        assertEquals("29.05", text(home, R.id.edtDiscountInAmt));
        type(home, R.id.edtDiscountInAmt, "30");
        // A fixed 30 replaces the percentage: 290.5 - 30 = 260.5, and 30 / 290.5 is shown as
        // 10.33%.
        assertEquals("260.5", text(home, R.id.tvGrandTotal));
        assertEquals("10.33", text(home, R.id.edtDiscountInPerc));
        type(home, R.id.edtCashReceived, "300");
        // 300 received - 260.5 = 39.5 change.
        assertEquals("39.5", text(home, R.id.tvBalance));
        click(home, R.id.rBtnCredit);
        click(home, R.id.btnMakePOS);

        OrderHeader header = OrderHeader.listAll(OrderHeader.class).get(0);
        assertEquals("POS/1", header.getBillNo());
        assertEquals(DateNumberUtil.currentDateText(), header.getBillDate());
        assertEquals("Ravi", header.getCustomerName());
        assertEquals(7L, (long) header.getCustomerId());
        // The header keeps the pre-discount total 290.5 with the 30 discount stored separately;
        // the credit amount is 290.5 too.
        assertEquals(290.5, header.getGrandTotal(), 0.001);
        // Tax 38.5 = Rice 18 x 2 + Sugar 2.5; the cess of 1 x 2 is kept apart.
        assertEquals(38.5, header.getTotalTaxAmount(), 0.001);
        assertEquals(2.0, header.getCessTaxAmount(), 0.001);
        assertEquals(30.0, header.getDiscountAmount(), 0.001);
        assertEquals(1, (int) header.getCredit());
        assertEquals(290.5, header.getCreditAmount(), 0.001);
        List<OrderDetail> details = OrderDetail.find(OrderDetail.class, "bill_no = ?", "POS/1");
        assertEquals(2, details.size());
        assertEquals("Rice", details.get(0).getItemDiscription());
        assertEquals(2.0, details.get(0).getQuantity(), 0);
        // Detail tax is per unit: 18% of 100.
        assertEquals(18.0, details.get(0).getTaxAmount(), 0.001);
        assertEquals("Sugar", details.get(1).getItemDiscription());
        List<QueryDocumentSnapshot> headers = cloud("order_headers").getDocuments();
        assertEquals(1, headers.size());
        assertEquals(header.getFcmId(), headers.get(0).getId());
        assertEquals("POS/1", headers.get(0).getData().get("billNo"));
        assertEquals(2, cloud("order_details").getDocuments().size());
        // the cart and the form are cleared
        assertEquals(0, cartSize(home));
        assertEquals("", text(home, R.id.actCustomer));
        assertEquals("", text(home, R.id.edtDiscountInAmt));
        assertEquals("0.0", text(home, R.id.tvGrandTotal));
        assertFalse(((RadioButton) home.findViewById(R.id.rBtnCredit)).isChecked());
        type(home, R.id.edtBarcodeHome, "8902\n");
        click(home, R.id.btnMakePOS); // the next bill carries no discount from this one
        assertEquals(0, OrderHeader.find(OrderHeader.class, "bill_no = ?", "POS/2").get(0).getGrandTotalDisc(), 0);
    }

    @Test
    public void invoiceAndA4Pdf() throws Exception {
        // invoiceBill holds the last invoice number, so this invoice is numbered INV/42.
        prefs().saveBoolean("enableInvoice", true);
        prefs().set("invoiceBill", "INV/41");
        grantStorage();
        Home home = cart();
        click(home, R.id.rbtnInvoice);
        click(home, R.id.btnMakePOS);
        assertEquals("Invoice PDF is created!", toast());
        assertEquals(1, (int) OrderHeader.listAll(OrderHeader.class).get(0).getInvoice());
        String invoice = pdfText(home);
        assertTrue(invoice, invoice.contains("INV/42") && invoice.contains("State  : Karnataka") && invoice.contains("Rice") && invoice.contains("Sugar"));
        assertTrue(invoice, invoice.contains("9.0 18.0 9.0 18.0") && invoice.contains("11.5 19.2 11.5 19.2")); // Rice x2 at 18%: CGST and SGST 9% of 200

        // The A4 menu item sets a4Print, so the next bill is written as an A4 PDF.
        shadowOf(home).clickMenuItem(R.id.action_A4Print);
        assertTrue(prefs().getBoolean("a4Print"));
        type(home, R.id.edtBarcodeHome, "8901\n");
        click(home, R.id.btnMakePOS);
        assertEquals("A4 bill is created!", toast());
        String a4 = pdfText(home);
        // The invoice took an INV number, so this bill is still the first POS bill.
        assertTrue(a4, a4.contains("POS/1") && a4.contains("Rice"));
    }

    @Test
    public void epsonReceipt() throws Exception {
        prefs().saveBoolean("epsonPrinter", true);
        prefs().set("printerMac", "BT:00:11:22:33:44:55");
        prefs().set("printerSeries", Printer.TM_T82);
        prefs().set("printerLan", Printer.MODEL_ANK);
        Home home = cart();
        home.findViewById(R.id.btnMakePOS).performClick();
        assertFalse(home.findViewById(R.id.btnMakePOS).isEnabled()); // until the printer answers
        assertTrue(enabled(home, R.id.btnMakePOS));
        String receipt = Printer.getLastSentText();
        // Rice's unit price 119.0 is 100 + 18 tax + 1 cess, x2 = 238.0; SUBTOTAL 250.0 is the
        // untaxed 200 + 50; the HSN 170199 prints as 0199.
        for (String line : new String[]{"Green Mart", "MG Road", "Bill No: POS/1",
                "  1006 Rice               119.0  2.0  238.0", "  0199 Sugar              52.5  1.0  52.5",
                "SUBTOTAL       250.0", "CESS AMT 2.0", "TOTAL    290.5"}) {
            assertTrue(line, receipt.contains(line));
        }

        // In the GST and cess format, Rice's 18% tax is split into SGST and CGST of 9% each, 9.0
        // on 100, with cess 1% shown beside them.
        prefs().saveBoolean("epsonGstCessBillFormat", true);
        type(home, R.id.edtBarcodeHome, "8901\n");
        click(home, R.id.btnMakePOS);
        receipt = Printer.getLastSentText();
        assertTrue(receipt.contains("Bill No: POS/2") && receipt.contains("  SGST       CGST       CESS       Total"));
        assertTrue(receipt.contains("9.0%(9.0)  9.0%(9.0) 1.0%(1.0) 119.0"));
    }

    @Test
    public void sunmiReceipt() throws Exception {
        prefs().saveBoolean("sunmiT1Printer", true);
        prefs().saveBoolean("enableEstimate", true);
        // The stub keeps the text the app prints to it.
        IWoyouService.Stub printer = sunmi();
        Home home = cart();
        // An estimate gets EST numbering and its estimate flag set on the header.
        click(home, R.id.rbtnEstimate);
        click(home, R.id.btnMakePOS);
        assertEquals(1, (int) OrderHeader.listAll(OrderHeader.class).get(0).getEstimate());
        String receipt = printer.getPrintedText();
        for (String line : new String[]{"Green Mart", "Bill No: EST/1", "Rice          2.0  119.0   238.0",
                "Sugar         1.0   52.5    52.5", "Tax: 38.5", "TOTAL: 290.5"}) {
            assertTrue(line, receipt.contains(line));
        }
    }

    @Test
    public void refusalsAndClear() throws Exception {
        Home home = login(Home.class);
        click(home, R.id.btnMakePOS);
        assertEquals("Empty Order List ! Please make on order!", toast());
        click(home, R.id.btnAddProduct);
        assertEquals("Please enter product name", error(home, R.id.actProductName));
        pick(home, R.id.actProductName, "S0");
        click(home, R.id.btnAddProduct);
        assertEquals("Please enter quantity", error(home, R.id.edtQuantity));
        // A zero quantity is refused with its own error, after a missing name and a missing
        // quantity were refused above.
        type(home, R.id.edtQuantity, "0");
        click(home, R.id.btnAddProduct);
        assertEquals("Quantity connot be 0", error(home, R.id.edtQuantity));
        assertEquals(0, cartSize(home));

        type(home, R.id.edtQuantity, "3");
        click(home, R.id.btnAddProduct);
        // Sugar 3 x 52.5.
        assertEquals("157.5", text(home, R.id.tvGrandTotal));
        click(home, R.id.btnClearPOS);
        // Clearing asks for confirmation before the cart is emptied.
        ok(dialog());
        assertEquals(0, cartSize(home));
        click(home, R.id.btnMakePOS);
        assertEquals("Empty Order List ! Please make on order!", toast());
        // None of the refusals above saved a bill.
        assertEquals(0, OrderHeader.count(OrderHeader.class));
    }
}
