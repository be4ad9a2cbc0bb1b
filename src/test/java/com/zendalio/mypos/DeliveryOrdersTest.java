/*
 * Drives the delivery-order screens end to end under Robolectric, checking saved rows, cloud
 * documents, toasts, reports and written files as well as what the screens show. shopData seeds
 * one Grocery category, Rice (100, 5% tax) with ten in stock, Dal (50, no tax) with no stock row,
 * the DO bill prefix and a class-type price of 90 for Rice, which every customer made here
 * inherits through class type 7. Most tests start from takeOrder, which prints DO/1 for Ravi
 * totalling 239, and then follow that order into lists, edits, bills, reports or tracking. Helpers
 * at the end find products, list rows and text so assertions can compare plain strings.
 */
package com.zendalio.mypos;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Parcel;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.SearchView;
import android.widget.Spinner;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.zendalio.mypos.helper.FirestoreController;
import com.zendalio.mypos.model.Category;
import com.zendalio.mypos.model.ClassTypePrice;
import com.zendalio.mypos.model.Customer;
import com.zendalio.mypos.model.DeliveryOrderDetail;
import com.zendalio.mypos.model.DeliveryOrderHeader;
import com.zendalio.mypos.model.DeliveryRoute;
import com.zendalio.mypos.model.OrderDetail;
import com.zendalio.mypos.model.OrderHeader;
import com.zendalio.mypos.model.Prefix;
import com.zendalio.mypos.model.Product;
import com.zendalio.mypos.model.ShopStock;
import com.zendalio.mypos.stub.DirectionsServer;
import com.zendalio.mypos.view.activity.DeliveryOrderBillDetails;
import com.zendalio.mypos.view.activity.DeliveryOrderList;
import com.zendalio.mypos.view.activity.DeliveryOrderReports;
import com.zendalio.mypos.view.activity.EditDeliverOrder;
import com.zendalio.mypos.view.activity.Home;
import com.zendalio.mypos.view.activity.OrderTrackingActivity;
import com.zendalio.mypos.view.activity.Reports;
import com.zendalio.mypos.view.activity.TakeDeliveryOrderTouchActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import jxl.Sheet;
import jxl.Workbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Delivery orders taken, mirrored, listed, edited, converted, reported and tracked. */
@Config(qualifiers = "w600dp-h1400dp") // a tablet: the order screen's product grid needs the height
public class DeliveryOrdersTest extends ScreenCase {

    /**
     * Kept as fields so tests can look up stock and order lines by the ids that saving assigned.
     */
    private Product rice, dal;
    private Customer ravi;

    /**
     * Runs before each test, so every test's first order is numbered DO/1 and Rice starts at stock
     * 10.
     */
    @Before
    public void shopData() {
        // Tests that must reach Home switch this off first, as mirrorsOrderFromAnotherDevice and
        // the report step of listEditAndConvertToBill do.
        prefs().saveBoolean("deliveryOrderOnlyUserRights", true);
        // With stock sale on, selling past the stock still saves the order and reports it in a
        // toast, as Dal shows.
        prefs().saveBoolean("enableStockSale", true);
        Category grocery = new Category();
        grocery.setCategoryName("Grocery");
        grocery.save();
        rice = product("Rice", 100, 5);
        dal = product("Dal", 50, 0);
        Prefix prefix = new Prefix();
        prefix.setPrefix("DO");
        prefix.setId(5L);
        prefix.save();
        // Only Rice gets a stock row; Dal has none, so each Dal sale drives its stock negative.
        ShopStock stock = new ShopStock();
        stock.setItemId(rice.getItemID());
        stock.setStock(10d);
        stock.save();
        ravi = customer("Ravi", 12.97, 77.59);
        // Class type 7 matches the one customer() gives everyone, so Rice is charged 90 rather
        // than its list price of 100 in every order here.
        ClassTypePrice wholesale = new ClassTypePrice();
        wholesale.setClassTypeId(7L);
        wholesale.setItemId(rice.getItemID());
        wholesale.setSellingPrice(90d);
        wholesale.save();
    }

    @Test
    public void takeOrderForClassTypedCustomer() throws Exception {
        TakeDeliveryOrderTouchActivity take = login(TakeDeliveryOrderTouchActivity.class);
        click(take, R.id.btnPrintTouchPos);
        // With an empty cart, printing is refused with a toast and nothing is saved.
        assertEquals("Empty Order List ! Please make on order!", toast());

        click(take, R.id.btnAddCustomerTouchPos);
        // Typing "Ra" in the customer dialog suggests Ravi, the only customer at this point.
        pick(dialog().findViewById(R.id.actCustomerDialog), "Ra");
        tapProduct(take, "Grocery", "Rice");
        // The keypad quantity applies to the product just tapped, giving Rice x3.
        key(take, "3");
        ((SearchView) take.findViewById(R.id.searchViewItemSearch)).setQuery("da", false);
        idle();
        // Search results show in a fragment whose categoryName argument is "search", so tapProduct
        // looks for Dal there.
        tapProduct(take, "search", "Dal");
        key(take, "2");
        // Rice 3 x (90 + 4.5 tax) = 283.5, plus Dal 2 x 50 = 100, gives 383.5.
        assertEquals("383.5", text(take, R.id.tvGrandTotalTouchPos));
        click(take, R.id.btnPrintTouchPos);

        DeliveryOrderHeader header = DeliveryOrderHeader.listAll(DeliveryOrderHeader.class).get(0);
        System.out.println("order: " + header.getBillNo() + " " + header.getCustomerName() + " " + header.getGrandTotal());
        assertEquals("DO/1 Ravi 383.5", header.getBillNo() + " " + header.getCustomerName() + " " + header.getGrandTotal());
        // Tax is stored per unit: 5% of Ravi's class price 90 is 4.5.
        assertEquals("[Rice x3.0 @90.0 tax 4.5, Dal x2.0 @50.0 tax 0.0]", lines("DO/1"));
        // Rice stock goes from 10 to 7 after three are sold.
        assertEquals(7, ShopStock.find(ShopStock.class, "item_id = ?", "" + rice.getItemID()).get(0).getStock(), 0.001);
        assertEquals("Minus stock sale, item Dal stock -2.0", toast());
        // The header document is stored under the header's own fcmId, with one detail document per
        // order line.
        assertEquals(header.getFcmId(), cloud("delivery_order_header").getDocuments().get(0).getId());
        assertEquals(2, cloud("delivery_order_detail").getDocuments().size());
    }

    @Test
    public void mirrorsOrderFromAnotherDevice() throws Exception {
        // With the rights flag off, login opens Home, so the order screen is reached through the
        // drawer.
        prefs().saveBoolean("deliveryOrderOnlyUserRights", false);
        TakeDeliveryOrderTouchActivity take = drawer(login(Home.class), R.id.deliveryOrderTaking, TakeDeliveryOrderTouchActivity.class);
        tapProduct(take, "Grocery", "Dal");
        click(take, R.id.btnPrintTouchPos);

        // the other van's app saved its first order as row 1 there, then wrote it to the shared store
        DeliveryOrderHeader remote = new DeliveryOrderHeader();
        // The remote row has the same id and billId as local DO/1, so mirroring it must not
        // overwrite the local order stored under that id.
        remote.setId(1L);
        remote.setBillId(1L);
        remote.setBillNo("VAN/1");
        remote.setFcmId("remoteHeader");
        DeliveryOrderDetail line = new DeliveryOrderDetail();
        line.setId(1L);
        line.setBillNo("VAN/1");
        line.setItemDiscription("Dal");
        line.setQuantity(3d);
        line.setUnitPrice(50d);
        line.setTaxAmount(0d);
        line.setFcmId("remoteDetail");
        FirestoreController store = new FirestoreController();
        store.saveDeliveryOrderHeader(remote, "remoteHeader");
        store.saveDeliveryOrderDetail(line, "remoteDetail");
        store.saveDeliveryOrderHeader(remote, "remoteHeader"); // sent again: stored once
        Thread.sleep(300); // the listeners register from their own threads
        // Runs queued main-thread work so the mirrored rows are saved before they are read below.
        idle();

        List<String> bills = new ArrayList<>();
        for (DeliveryOrderHeader h : DeliveryOrderHeader.listAll(DeliveryOrderHeader.class)) {
            bills.add(h.getBillNo());
            assertEquals(h.getId(), h.getBillId()); // edit and convert save the order back under its billId
        }
        System.out.println("mirror: headers " + bills + " DO/1 " + lines("DO/1") + " VAN/1 " + lines("VAN/1"));
        assertEquals("[DO/1, VAN/1]", bills.toString());
        // Local DO/1 keeps its single Dal line, and the remote line lands under VAN/1 only.
        assertEquals("[Dal x1.0 @50.0 tax 0.0]", lines("DO/1"));
        assertEquals("[Dal x3.0 @50.0 tax 0.0]", lines("VAN/1"));
    }

    @Test
    public void listEditAndConvertToBill() throws Exception {
        // Starts from DO/1 for Ravi at 239.
        TakeDeliveryOrderTouchActivity take = takeOrder();
        DeliveryOrderList list = drawer(take, R.id.deliveryOrder, DeliveryOrderList.class);
        // Searching before a from-date is picked is refused with a toast.
        click(list, R.id.btnSearchOrderList);
        assertEquals("Please set the date for search", toast());
        pickDate(list, R.id.btnFromDateOrderList, Calendar.getInstance());
        click(list, R.id.btnSearchOrderList);
        View row = rowOf(list.findViewById(R.id.rvOrderList), R.id.tvBillIdOrderList, "Bill Id: DO/1");
        System.out.println("list row: " + texts(row));
        // 239 = Rice 2 x (90 + 4.5) = 189, plus Dal 50.
        assertEquals("Bill Amt(Rs):  239.0", ((TextView) row.findViewById(R.id.tvGrandTotalOrderList)).getText().toString());

        // The row opens bill details and its edit button opens the editor; arrive reads the last
        // Intent started from the list, so details are taken before the edit button is clicked.
        row.performClick();
        DeliveryOrderBillDetails details = arrive(list, DeliveryOrderBillDetails.class);
        System.out.println("bill details: " + texts(details.findViewById(R.id.tlOrderDetails)) + text(details, R.id.tvGranTotalOrderDt));
        assertEquals("Grand Total(Rs): 239.0", text(details, R.id.tvGranTotalOrderDt));

        row.findViewById(R.id.imgBtnEditBill).performClick();
        EditDeliverOrder edit = arrive(list, EditDeliverOrder.class);
        rowOf(edit.findViewById(R.id.rvBillDetailsEditBillDelivery), R.id.tvProductName, "Dal").performClick();
        idle();
        // Dal goes from 1 to 4: 189 + 4 x 50 = 389.
        editQty("4");
        assertEquals("Grand Total(Rs): 389.0", text(edit, R.id.tvGrandTotalEditBillDelivery));
        rowOf(edit.findViewById(R.id.rvBillDetailsEditBillDelivery), R.id.tvProductName, "Rice").performClick();
        idle();
        // Choosing edit price in the options dialog opens a second dialog that takes the new
        // price.
        Dialog options = dialog();
        ((RadioButton) options.findViewById(R.id.rBtnEditPrice)).setChecked(true);
        ok(options);
        ((EditText) dialog().findViewById(R.id.edtCustomDialog)).setText("80"); // over Ravi's class price 90
        ok(dialog());
        // Rice 2 x (80 + 4.0 tax at 5%) = 168, plus Dal 200, gives 368.
        assertEquals("Grand Total(Rs): 368.0", text(edit, R.id.tvGrandTotalEditBillDelivery));
        // Saved first; converting twice must still leave one order, one bill header and two bill
        // lines in the cloud, as asserted below.
        click(edit, R.id.btnSaveEditBillDelivery);
        click(edit, R.id.btnConvertToBillEditBillDelivery);
        click(edit, R.id.btnConvertToBillEditBillDelivery); // converted again: the bill is replaced, in the cloud too

        List<DeliveryOrderHeader> orders = DeliveryOrderHeader.listAll(DeliveryOrderHeader.class);
        DeliveryOrderHeader order = orders.get(0);
        System.out.println("edited order: " + order.getBillNo() + " " + order.getGrandTotal() + " customer " + order.getCustomerId() + " bill " + order.getOriginalBillNo() + " " + lines("DO/1"));
        // Editing updates DO/1 in place rather than adding a second order.
        assertEquals(1, orders.size());
        assertEquals(ravi.getCustomerID(), order.getCustomerId());
        assertEquals("[Rice x2.0 @80.0 tax 4.0, Dal x4.0 @50.0 tax 0.0]", lines("DO/1"));
        OrderHeader bill = OrderHeader.listAll(OrderHeader.class).get(0);
        List<String> billLines = new ArrayList<>();
        for (OrderDetail d : OrderDetail.find(OrderDetail.class, "bill_no = ?", bill.getBillNo())) billLines.add(d.getItemDiscription() + " x" + d.getQuantity() + " @" + d.getUnitPrice());
        System.out.println("bill: " + bill.getBillNo() + " " + bill.getCustomerName() + " " + bill.getGrandTotal() + " " + billLines);
        // The order records the number of the bill it was converted into, and that bill carries
        // the edited total.
        assertEquals(order.getOriginalBillNo() + " Ravi 368.0", bill.getBillNo() + " " + bill.getCustomerName() + " " + bill.getGrandTotal());
        assertEquals("[Rice x2.0 @80.0, Dal x4.0 @50.0]", billLines.toString());
        assertEquals(1, cloud("order_headers").getDocuments().size());
        assertEquals(bill.getFcmId(), cloud("order_headers").getDocuments().get(0).getId());
        assertEquals(2, cloud("order_details").getDocuments().size());

        // The sales report is reached from Home, so the rights flag is turned off before logging
        // in again.
        prefs().saveBoolean("deliveryOrderOnlyUserRights", false);
        Reports reports = drawer(login(Home.class), R.id.salesReport, Reports.class);
        tick(reports, 1); // POS
        pickDate(reports, R.id.btnFromDateReport, Calendar.getInstance());
        click(reports, R.id.btnDateSearch);
        String listed = texts(reports.findViewById(R.id.tlSalesReport));
        // The converted bill is listed among POS sales with the edited total.
        assertTrue(listed, listed.contains(bill.getBillNo() + " | "));
        assertEquals("Grand Total(Rs): 368.0", text(reports, R.id.tvGrandTotalSaleRt));
    }

    @Test
    public void reportPdfAndExcel() throws Exception {
        TakeDeliveryOrderTouchActivity take = takeOrder();
        // Anu has no orders, so filtering on her gives a total of 0.
        customer("Anu", 12.93, 77.62);
        DeliveryOrderReports report = drawer(take, R.id.orderReport, DeliveryOrderReports.class);
        // Before any search the report already totals DO/1.
        assertEquals("Grand Total(Rs): 239.0", text(report, R.id.tvGrandTotalSaleRt));
        pickDate(report, R.id.btnFromDateReport, Calendar.getInstance());
        pickDate(report, R.id.btnToDateReport, Calendar.getInstance());
        pick(report, R.id.actTvCustomerName, "An");
        click(report, R.id.btnDateSearch);
        assertEquals("Grand Total(Rs): 0.0", text(report, R.id.tvGrandTotalSaleRt));
        pick(report, R.id.actTvCustomerName, "Ra");
        click(report, R.id.btnDateSearch);
        System.out.println("report: " + texts(report.findViewById(R.id.tlSalesReport)) + text(report, R.id.tvGrandTotalSaleRt));
        assertEquals("Grand Total(Rs): 239.0", text(report, R.id.tvGrandTotalSaleRt));

        // Without storage permission the drawer item only starts the permission request, and the
        // report folder is not created.
        drawer(report, R.id.deliveryOrderReportPdf); // no storage permission yet: asked for, nothing written
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(report).getNextStartedActivity().getAction());
        assertFalse(new File(Environment.getExternalStorageDirectory(), "Pheonix/Delivery Order Report").exists());
        // Once storage is granted the same item writes the PDF, which pdfText reads back.
        grantStorage();
        drawer(report, R.id.deliveryOrderReportPdf);
        String pdfText = pdfText(report);
        System.out.println("pdf:\n" + pdfText);
        assertTrue(pdfText.contains("DELIVERY ORDER REPORT"));
        assertTrue(pdfText.contains("DO/1-DO/1 Rice 2.0"));

        // The bill-records item writes a spreadsheet and opens it with the Excel MIME type; opened
        // returns that file.
        drawer(report, R.id.deliveryOrderBillRecordsPdf);
        File excel = opened(report, "application/vnd.ms-excel");
        Sheet sheet = Workbook.getWorkbook(excel).getSheet(0);
        List<String> cells = new ArrayList<>();
        // Row 0 is skipped, and the first three cells of each later row are joined with spaces, so
        // an empty cell leaves a trailing space such as "Ravi ".
        for (int r = 1; r < sheet.getRows(); r++) cells.add(sheet.getCell(0, r).getContents() + " " + sheet.getCell(1, r).getContents() + " " + sheet.getCell(2, r).getContents());
        System.out.println("excel " + excel + ": " + cells);
        // The sheet lists the customer, the bill date, a heading row, then Rice x2 and Dal x1
        // numbered from 1.
        assertEquals("[Name Ravi , Date " + DeliveryOrderHeader.listAll(DeliveryOrderHeader.class).get(0).getBillDate()
                + " , Sl No: Item Description Quantity, 1 Rice 2.0, 2 Dal 1.0]", cells.subList(0, 5).toString());
    }

    @Test
    public void trackingStatusAndRoute() throws Exception {
        // Port 0 lets the system choose a free port; directions.url points the app's directions
        // request at this local stub instead of a public service.
        HttpServer directions = DirectionsServer.start(0);
        System.setProperty("directions.url", "http://127.0.0.1:" + directions.getAddress().getPort() + "/maps/api/directions/xml");
        // The finally block clears the property and stops the stub even when an assertion fails,
        // so later tests do not reach it.
        try {
            // Only Anu is put on route North; Ravi has no route.
            DeliveryRoute north = new DeliveryRoute();
            north.setRouteName("North");
            north.save();
            Customer anu = customer("Anu", 12.93, 77.62);
            anu.setRouteName("North");
            anu.save();
            TakeDeliveryOrderTouchActivity take = takeOrder();
            click(take, R.id.btnAddCustomerTouchPos);
            pick(dialog().findViewById(R.id.actCustomerDialog), "An");
            tapProduct(take, "Grocery", "Dal");
            click(take, R.id.btnPrintTouchPos); // DO/2 for Anu
            OrderTrackingActivity tracking = drawer(take, R.id.orderTrakingTouch, OrderTrackingActivity.class);
            // Polls for at most 50 x 100 ms, until the text no longer starts with "Fetching".
            for (int i = 0; i < 50 && text(tracking, R.id.tvDirectionsOrderTracking).startsWith("Fetching"); i++) {
                Thread.sleep(100); // the directions come back on an AsyncTask
                idle();
            }
            System.out.println("tracking: " + text(tracking, R.id.tvDirectionsOrderTracking));
            assertEquals("Route: 16 points, 5.49 km", text(tracking, R.id.tvDirectionsOrderTracking));
            RecyclerView orders = tracking.findViewById(R.id.rvOrderTracking);
            View row = rowOf(orders, R.id.tvCustomerNameDeliveryOrderRow, "Customer: Ravi");

            // The status dialog stays open after Edit opens DO/1, so the same order can then be
            // marked delivered.
            row.findViewById(R.id.btnChangeStatusDeliveryOrderRow).performClick();
            idle();
            dialog().findViewById(R.id.btnEditChangeStatusDialog).performClick();
            assertEquals("DO/1", arrive(tracking, EditDeliverOrder.class).<TextView>findViewById(R.id.tvBillNoEditBillDelivery).getText().toString());
            dialog().findViewById(R.id.btnDeliveredChangeStatusDialog).performClick();
            idle();
            ok(dialog());
            // DO/1 is the only header left and has its delivered flag set to 1.
            assertEquals(1, (int) DeliveryOrderHeader.listAll(DeliveryOrderHeader.class).get(0).getDelivered());
            rowOf(orders, R.id.tvCustomerNameDeliveryOrderRow, "Customer: Anu").findViewById(R.id.btnChangeStatusDeliveryOrderRow).performClick();
            idle();
            // Deleting asks for confirmation, which ok(dialog()) gives.
            dialog().findViewById(R.id.btnDeleteChangeStatusDialog).performClick();
            idle();
            ok(dialog());
            assertEquals(1, DeliveryOrderHeader.listAll(DeliveryOrderHeader.class).size()); // DO/2 deleted, not delivered
            // Neither delivered DO/1 nor deleted DO/2 stays in the tracking list.
            assertEquals(0, orders.getAdapter().getItemCount());

            ((Spinner) tracking.findViewById(R.id.spRouteOrderTracking)).setSelection(1);
            idle();
            // On the newly selected route the screen explains, in place of a route, that
            // directions need two located customers.
            assertEquals("Directions need two located customers on the route", text(tracking, R.id.tvDirectionsOrderTracking));
        } finally {
            System.clearProperty("directions.url");
            directions.stop(0);
        }
    }

    // ---- shop data as the Data screens save it, and what the user does on the screens ----

    private static Product product(String name, double price, double tax) {
        // Saving returns the row id, which becomes itemID and is stored by the second save, so
        // stock and class-price rows can key on it.
        Product product = new Product();
        product.setItemDescription(name);
        product.setCategoryName("Grocery");
        product.setSellingPrice(price);
        product.setDiscountPrice(0d);
        product.setTaxPercentage(tax);
        product.setItemID(product.save());
        product.save();
        return product;
    }

    private static Customer customer(String name, double lat, double lng) {
        Customer customer = new Customer();
        customer.setCustomerName(name);
        customer.setClassTypeId(7L);
        customer.setLatitude(lat);
        customer.setLongitude(lng);
        // Same two-step save as product(), so customerID equals the row id that orders refer to.
        customer.setCustomerID(customer.save());
        customer.save();
        return customer;
    }

    /** Logs in to the order screen and prints DO/1 for Ravi: Rice x2 at his class price 90 (+5%), Dal x1 at 50. */
    private TakeDeliveryOrderTouchActivity takeOrder() throws Exception {
        TakeDeliveryOrderTouchActivity take = login(TakeDeliveryOrderTouchActivity.class);
        click(take, R.id.btnAddCustomerTouchPos);
        pick(dialog().findViewById(R.id.actCustomerDialog), "Ra");
        tapProduct(take, "Grocery", "Rice");
        key(take, "2", "Disc", ".");                 // a lone "." is no discount
        tapProduct(take, "Grocery", "Dal");
        click(take, R.id.btnPrintTouchPos);
        return take;
    }

    /**
     * Formats each saved line of a bill as name, quantity, unit price and per-unit tax so a whole
     * order compares as one string; a bill with no lines gives "[]".
     */
    private static String lines(String billNo) {
        List<String> lines = new ArrayList<>();
        for (DeliveryOrderDetail d : DeliveryOrderDetail.find(DeliveryOrderDetail.class, "bill_no = ?", billNo))
            lines.add(d.getItemDiscription() + " x" + d.getQuantity() + " @" + d.getUnitPrice() + " tax " + d.getTaxAmount());
        return lines.toString();
    }

    /** Like follow(), but the Intent goes through a Parcel as between Android screens (Robolectric hands over the same objects). */
    private static <T extends Activity> T arrive(Activity from, Class<T> screen) {
        // Fails unless the last screen started is the expected one.
        Intent sent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), sent.getComponent().getClassName());
        Parcel parcel = Parcel.obtain();
        sent.writeToParcel(parcel, 0);
        // Rewinds the parcel so the copy is read from the start of what was written.
        parcel.setDataPosition(0);
        return open(screen, Intent.CREATOR.createFromParcel(parcel));
    }

    private static void tapProduct(TakeDeliveryOrderTouchActivity take, String tab, String name) {
        // Each category tab and the search results are fragments told apart by their categoryName
        // argument; every fragment with that name is searched, and rowOf fails if the product is
        // missing there.
        for (Fragment fragment : take.getSupportFragmentManager().getFragments()) {
            if (tab.equals(fragment.getArguments().getString("categoryName"))) {
                rowOf(fragment.getView().findViewById(R.id.rv_touch_pos_item_list), R.id.tvItemNameTouchPosItemCard, name).performClick();
                idle();
            }
        }
    }

    /**
     * Only children currently laid out are searched, so a row scrolled out of view is reported as
     * not listed.
     */
    private static View rowOf(RecyclerView list, int textId, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (text.contentEquals(((TextView) row.findViewById(textId)).getText())) return row;
        }
        throw new AssertionError(text + " not listed");
    }

    /**
     * Walks the view tree depth-first; each TextView, including edit fields and buttons, adds its
     * text and " | ", and other views that are not groups add nothing.
     */
    private static String texts(View view) {
        if (view instanceof TextView) return ((TextView) view).getText() + " | ";
        StringBuilder all = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
            all.append(texts(((ViewGroup) view).getChildAt(i)));
        return all.toString();
    }
}
