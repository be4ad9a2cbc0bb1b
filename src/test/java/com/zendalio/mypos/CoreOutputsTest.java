package com.zendalio.mypos;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.NavigationView;

import com.zendalio.mypos.model.Customer;
import com.zendalio.mypos.model.DeliveryOrderDetail;
import com.zendalio.mypos.model.DeliveryOrderHeader;
import com.zendalio.mypos.model.OrderDetail;
import com.zendalio.mypos.model.OrderHeader;
import com.zendalio.mypos.model.Product;
import com.zendalio.mypos.util.DateNumberUtil;
import com.zendalio.mypos.util.PrefsStore;
import com.zendalio.mypos.view.activity.AddCusotmer;
import com.zendalio.mypos.view.activity.AddProduct;
import com.zendalio.mypos.view.activity.BillDetails;
import com.zendalio.mypos.view.activity.DeliveryOrderReports;
import com.zendalio.mypos.view.activity.FirestoreRestoreData;
import com.zendalio.mypos.view.activity.LoginRestoreData;
import com.zendalio.mypos.view.activity.Reports;
import com.zendalio.mypos.view.activity.Settings;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import jxl.Sheet;
import jxl.Workbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app's own outputs: Firestore restore into an emptied database, invoice and report PDFs, the delivery-order sheet. */
public class CoreOutputsTest extends ScreenCase {

    private static final String TODAY = DateNumberUtil.currentDateText();

    @Before
    public void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void customersAndProductsComeBackFromFirestore() throws Exception {
        AddCusotmer addCustomer = open(AddCusotmer.class);
        type(addCustomer, R.id.edtCustomerName, "Asha Traders");
        click(addCustomer, R.id.btnAddCustomer);
        AddProduct addProduct = open(AddProduct.class);
        type(addProduct, R.id.edtItemDescription, "Basmati Rice");
        type(addProduct, R.id.edtUnitPrice, "120");
        click(addProduct, R.id.btnAddProduct);
        Customer.deleteAll(Customer.class);
        Product.deleteAll(Product.class);

        Settings settings = open(Settings.class);
        click(settings, R.id.cvCloudBackup);
        LoginRestoreData gate = follow(settings, LoginRestoreData.class);
        type(gate, R.id.edtUserNameLoginDbImport, "pheonix");
        type(gate, R.id.edtPasswordLoginDbImport, "pheonix");
        click(gate, R.id.btnLoginDbImport);
        FirestoreRestoreData restore = follow(gate, FirestoreRestoreData.class);
        click(restore, R.id.btnRestoreCustomers);
        settle();
        click(restore, R.id.btnRestoreProducts);
        settle();

        List<Customer> customers = Customer.listAll(Customer.class);
        assertEquals(1, customers.size());
        assertEquals("Asha Traders", customers.get(0).getCustomerName());
        List<Product> products = Product.listAll(Product.class);
        assertEquals(1, products.size());
        assertEquals("Basmati Rice", products.get(0).getItemDescription());
        assertEquals(120.0, products.get(0).getSellingPrice(), 0.001);
    }

    @Test
    public void invoicePdfsHoldTheBillItems() throws Exception {
        OrderHeader header = bill("POS/7", 168.0, 18.0, new String[]{"Rice", "Sugar"}, new double[]{100, 50}, new double[]{18, 0});
        PrefsStore prefs = new PrefsStore(RuntimeEnvironment.getApplication());
        // Settings' invoice formats: form 1 is InvoicePdfGenerator, form 2 and the default are InvoicePdfGenerator2
        for (String form : new String[]{"invoiceForm1", "invoiceForm2", "none"}) {
            prefs.saveBoolean("invoiceForm1", form.equals("invoiceForm1"));
            prefs.saveBoolean("invoiceForm2", form.equals("invoiceForm2"));
            BillDetails details = open(BillDetails.class, new Intent().putExtra("OrderHeader", header));
            click(details, R.id.btnPrintA4OrderDt);
            String text = pdfText(details);
            assertTrue(form + ":\n" + text, text.contains("Rice") && text.contains("Sugar") && text.contains("100.0"));
        }
    }

    @Test
    public void dailySalesReportPdf() throws Exception {
        bill("POS/1", 118.0, 18.0, new String[]{"Rice"}, new double[]{100}, new double[]{18});
        bill("POS/2", 50.0, 0.0, new String[]{"Sugar"}, new double[]{50}, new double[]{0});
        Reports reports = open(Reports.class);
        drawer(reports, R.id.dailySalesRtPDF);
        String text = pdfText(reports);
        assertTrue(text, text.contains("DAILY SALES REPORT") && text.contains("POS/1") && text.contains("POS/2")
                && text.contains("GRAND TOTAL : 168.0"));
    }

    @Test
    public void deliveryOrderSheet() throws Exception {
        deliveryOrder("DO/1", "Anu", "Milk", 2.0);
        deliveryOrder("DO/2", "Bala", "Curd", 3.0);
        DeliveryOrderReports reports = open(DeliveryOrderReports.class);
        drawer(reports, R.id.deliveryOrderBillRecordsPdf);
        Sheet sheet = Workbook.getWorkbook(opened(reports, "application/vnd.ms-excel")).getSheet(0);
        assertEquals("Anu", sheet.getCell(1, 1).getContents());
        assertEquals("Milk", sheet.getCell(1, 4).getContents());
        assertEquals("2.0", sheet.getCell(2, 4).getContents());
        assertEquals("Bala", sheet.getCell(1, 6).getContents());
        assertEquals("Curd", sheet.getCell(1, 9).getContents());
    }

    /** Lets the restore's background task run and its answer reach the main looper. */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 5; i++) {
            Thread.sleep(100);
            idle();
        }
    }

    private static void drawer(Activity activity, int item) {
        NavigationView nav = activity.findViewById(R.id.nav_view);
        ((NavigationView.OnNavigationItemSelectedListener) activity).onNavigationItemSelected(nav.getMenu().findItem(item));
        idle();
    }

    /** A bill of today with the fields Home sets on its header and lines. */
    private static OrderHeader bill(String billNo, double total, double tax, String[] items, double[] prices, double[] taxes) {
        OrderHeader header = new OrderHeader();
        header.setBillNo(billNo);
        header.setBillDate(TODAY);
        header.setCustomerName("Walk-in");
        header.setGrandTotal(total);
        header.setTotalTaxAmount(tax);
        header.setGrandTotalDisc(0.0);
        header.setTotalTaxAmountDisc(0.0);
        header.setDiscountAmount(0.0);
        header.setCessTaxAmount(0.0);
        header.setEstimate(0);
        header.setInvoice(0);
        header.setIsDelete(0);
        header.setCredit(0);
        header.setCompositTax(0);
        header.save();
        for (int i = 0; i < items.length; i++) {
            OrderDetail detail = new OrderDetail();
            detail.setBillNo(billNo);
            detail.setItemId((long) i + 1);
            detail.setItemDiscription(items[i]);
            detail.setHsnCode("1006");
            detail.setQuantity(1.0);
            detail.setUnitPrice(prices[i]);
            detail.setTaxPercentage(taxes[i]);
            detail.setTaxAmount(prices[i] * taxes[i] / 100);
            detail.setUnitPriceDisc(0.0);
            detail.setTaxAmountDisc(0.0);
            detail.setCessTaxPercentage(0.0);
            detail.setCessTaxAmount(0.0);
            detail.setCompositTax(0);
            detail.save();
        }
        return header;
    }

    private static void deliveryOrder(String billNo, String customer, String item, double qty) {
        DeliveryOrderHeader header = new DeliveryOrderHeader();
        header.setBillNo(billNo);
        header.setBillDate(TODAY);
        header.setCustomerName(customer);
        header.setGrandTotal(qty * 25);
        header.setDiscountAmount(0.0);
        header.setIsDelete(0);
        header.save();
        DeliveryOrderDetail detail = new DeliveryOrderDetail();
        detail.setBillNo(billNo);
        detail.setItemDiscription(item);
        detail.setQuantity(qty);
        detail.save();
    }
}
