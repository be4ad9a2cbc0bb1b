/*
 * Robolectric tests of the purchase side. PurchaseManagement builds a bill from a supplier and
 * products and saves it locally and to the cloud. PurchaseOrderList and PurchaseBillEdit find the
 * bill and run costing, which adds its quantities to ShopStock, and ShopStockList shows stock by
 * date. A @Before step seeds two products with fixed item ids 11 and 12, a supplier, an opening
 * stock of 5 for item 11, and today's date text for comparing bill dates.
 */
package com.zendalio.mypos;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;

import com.zendalio.mypos.model.Customer;
import com.zendalio.mypos.model.Product;
import com.zendalio.mypos.model.PurchaseDetail;
import com.zendalio.mypos.model.PurchaseHeader;
import com.zendalio.mypos.model.ShopStock;
import com.zendalio.mypos.util.DateNumberUtil;
import com.zendalio.mypos.view.activity.Home;
import com.zendalio.mypos.view.activity.PurchaseBillDetails;
import com.zendalio.mypos.view.activity.PurchaseBillEdit;
import com.zendalio.mypos.view.activity.PurchaseManagement;
import com.zendalio.mypos.view.activity.PurchaseOrderList;
import com.zendalio.mypos.view.activity.ShopStockList;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** A purchase bill from PurchaseManagement, its list, details, costing into ShopStock, and the stock list. */
public class PurchaseTest extends ScreenCase {

    /**
     * Today's date in the text form the screens store, taken before any bill is made.
     */
    private String today;

    @Before
    public void productsAndSupplier() {
        today = DateNumberUtil.currentDateText();
        product(11L, "SG1", "Sugar 1kg", "8901", 40.0, 5.0);
        product(12L, "TE2", "Tea 250g", "8902", 100.0, 0.0);
        Customer supplier = new Customer();
        supplier.setCustomerID(201L);
        supplier.setCustomerName("Agro Traders");
        supplier.save();
        // Opening stock of 5 sugar dated 02-Mar-2020; costing adds to it, and the stock date
        // search finds it.
        stock(11L, "Sugar 1kg", 5.0, "02-Mar-2020");
    }

    /**
     * Makes a two-line purchase bill and checks its totals and saved rows. It then runs costing
     * once and saves the edited bill, checking that stock is not added a second time.
     */
    @Test
    public void purchaseOfTwoProductsIsCostedIntoStock() throws Exception {
        PurchaseManagement purchase = purchaseManagement();
        pick(purchase, R.id.actCustomerStock, "Ag");
        ((Spinner) purchase.findViewById(R.id.spSearchOptionsStock)).setSelection(1); // "Item Description"
        idle();
        // With the search set to item description, the product field matches by name, so Su finds
        // Sugar 1kg.
        pick(purchase, R.id.actProductNameStock, "Su");
        type(purchase, R.id.edtQuantityStock, "3");
        click(purchase, R.id.btnAddProductStock);
        // Tea is added by barcode at a quantity of one, as the saved details show.
        type(purchase, R.id.edtBarcodeStock, "8902\n");
        assertEquals(2, ((RecyclerView) purchase.findViewById(R.id.recyclerTableDataStock)).getAdapter().getItemCount());
        // Worked: sugar 3 × 40 = 120 plus 5% tax of 6 gives 126; tea 1 × 100 with no tax gives
        // 100; the total is 226.0.
        assertEquals("226.0", text(purchase, R.id.tvGrandTotalStock));

        click(purchase, R.id.btnMakePOSStock);
        PurchaseHeader header = PurchaseHeader.listAll(PurchaseHeader.class).get(0);
        // No purchase prefix is saved, so the bill number is a slash followed by 1; the bill date
        // is today's.
        assertEquals("/1 Agro Traders 226.0 " + today, header.getBillNo() + " " + header.getCustomerName() + " " + header.getGrandTotal() + " " + header.getBillDate());
        assertEquals("[11 3.0, 12 1.0]", details("/1").toString());
        // The cloud gets one header and one detail per line, item ids 11 and 12 in any order.
        assertEquals(1, cloud("purchase_header").getDocuments().size());
        List<String> cloudItems = new ArrayList<>();
        for (PurchaseDetail d : cloud("purchase_detail").toObjects(PurchaseDetail.class)) cloudItems.add("" + d.getItemId());
        Collections.sort(cloudItems);
        assertEquals("[11, 12]", cloudItems.toString());
        // Saving empties the cart.
        assertEquals(0, ((RecyclerView) purchase.findViewById(R.id.recyclerTableDataStock)).getAdapter().getItemCount());

        PurchaseOrderList list = drawer(purchase, R.id.purchaseList, PurchaseOrderList.class);
        row(list, 0).findViewById(R.id.imgBtnEditBillPurchase).performClick();
        idle();
        PurchaseBillEdit edit = follow(list, PurchaseBillEdit.class);
        assertEquals("/1", text(edit, R.id.tvBillNoEditBillPurchase));
        // Costing turns the bill's quantities into stock: sugar 5 + 3 = 8.0, and tea, which had no
        // earlier stock, gets a new row of 1.0.
        click(edit, R.id.btnCostingEditBillPurchase);
        assertEquals("Purchase Costing is done!", toast());
        assertEquals("[11 Sugar 1kg 8.0, 12 Tea 250g 1.0]", stocks().toString());
        // The header is flagged with costing done set to 1.
        assertEquals(1, (int) PurchaseHeader.find(PurchaseHeader.class, "bill_no = ?", "/1").get(0).getCostingDone());

        // Saving the already costed bill leaves the details, the header count and the stock
        // unchanged.
        click(edit, R.id.btnSaveEditBillPurchase);
        assertEquals("[11 3.0, 12 1.0]", details("/1").toString());
        assertEquals(1, PurchaseHeader.count(PurchaseHeader.class));
        assertEquals("[11 Sugar 1kg 8.0, 12 Tea 250g 1.0]", stocks().toString());
    }

    /**
     * Seeds two bills on different dates plus stock for both items. It then checks that the
     * purchase and stock lists show today's entries by default and earlier ones after a date
     * search.
     */
    @Test
    public void purchaseListAndStockListSearchByDate() throws Exception {
        bill("/7", "02-Mar-2020", 11L, "Sugar 1kg", 10.0, 40.0);
        bill("/8", today, 12L, "Tea 250g", 2.0, 100.0);
        stock(12L, "Tea 250g", 2.0, today);
        PurchaseManagement purchase = purchaseManagement();

        PurchaseOrderList list = drawer(purchase, R.id.purchaseList, PurchaseOrderList.class);
        // Without a search, today's bill /8 is at position 0.
        assertEquals("Bill Id: /8", ((TextView) row(list, 0).findViewById(R.id.tvBillIdPurchaseOrderList)).getText().toString());
        // Month 2 is March, counted from 0 as in Calendar, so the range 1 to 3 March 2020 holds
        // only bill /7.
        pickDate(list, R.id.btnFromDatePurchaseOrderList, 2020, 2, 1);
        pickDate(list, R.id.btnToDatePurchaseOrderList, 2020, 2, 3);
        click(list, R.id.btnSearchPurchaseOrderList);
        assertEquals(1, ((RecyclerView) list.findViewById(R.id.rvPurchaseOrderList)).getAdapter().getItemCount());
        row(list, 0).performClick();
        idle();
        PurchaseBillDetails details = follow(list, PurchaseBillDetails.class);
        assertEquals("/7", text(details, R.id.tvBillIdOrderDt));
        // The table has two rows for this one-line bill.
        assertEquals(2, ((TableLayout) details.findViewById(R.id.tlOrderDetails)).getChildCount());
        // 10 × 40 = 400.0, with no tax.
        assertEquals("Grand Total(Rs): 400.0", text(details, R.id.tvGranTotalOrderDt));

        ShopStockList stock = drawer(purchase, R.id.stock, ShopStockList.class);
        // By default only today's stock row, the tea, is listed.
        assertEquals("Tea 250g 2.0", stockRow(stock, 0));
        // With only the from date of 2 March set, the list holds just the sugar row dated that
        // day, at its opening 5.0.
        pickDate(stock, R.id.btnFromDateStock, 2020, 2, 2);
        click(stock, R.id.btnDateSearchStock);
        assertEquals("Sugar 1kg 5.0", stockRow(stock, 0));
    }

    /**
     * Checks each refusal of the purchase screen and that none leaves a saved bill, then that the
     * order list won't search without dates.
     */
    @Test
    public void refusals() throws Exception {
        PurchaseManagement purchase = purchaseManagement();
        // An empty cart cannot be saved.
        click(purchase, R.id.btnMakePOSStock);
        assertEquals("Empty Order List ! Please make on order!", toast());
        click(purchase, R.id.btnAddProductStock);
        assertEquals("Please enter product name", ((TextView) purchase.findViewById(R.id.actProductNameStock)).getError().toString());
        pick(purchase, R.id.actProductNameStock, "SG");
        click(purchase, R.id.btnAddProductStock);
        assertEquals("Please enter quantity", ((TextView) purchase.findViewById(R.id.edtQuantityStock)).getError().toString());
        // Zero gets its own error, separate from the one for an empty quantity.
        type(purchase, R.id.edtQuantityStock, "0");
        click(purchase, R.id.btnAddProductStock);
        assertEquals("Quantity connot be 0", ((TextView) purchase.findViewById(R.id.edtQuantityStock)).getError().toString());

        click(purchase, R.id.btnClearStock); // clears the entry line only
        assertEquals("", text(purchase, R.id.actProductNameStock) + text(purchase, R.id.edtQuantityStock));
        // Clearing the entry line opens no confirmation dialog.
        assertNull(dialog());
        pick(purchase, R.id.actProductNameStock, "SG");
        type(purchase, R.id.edtQuantityStock, "2");
        click(purchase, R.id.btnAddProductStock);
        RecyclerView cart = purchase.findViewById(R.id.recyclerTableDataStock);
        assertEquals(1, cart.getAdapter().getItemCount());
        click(purchase, R.id.btnClearPOSStock); // asks, then clears the whole order
        ok(dialog());
        assertEquals(0, cart.getAdapter().getItemCount());
        click(purchase, R.id.btnMakePOSStock);
        assertEquals("Empty Order List ! Please make on order!", toast());
        // No refusal wrote a header.
        assertEquals(0, PurchaseHeader.count(PurchaseHeader.class));

        PurchaseOrderList list = drawer(purchase, R.id.purchaseList, PurchaseOrderList.class);
        click(list, R.id.btnSearchPurchaseOrderList);
        assertEquals("Please set the date for search", toast());
    }

    // ---- helpers

    private PurchaseManagement purchaseManagement() throws Exception {
        // Logs in to Home and opens PurchaseManagement from its drawer.
        return drawer(login(Home.class), R.id.stockManagement, PurchaseManagement.class);
    }

    private static View row(PurchaseOrderList list, int position) {
        // Item view bound at the given adapter position of the purchase order list.
        return rows(list.findViewById(R.id.rvPurchaseOrderList)).findViewHolderForAdapterPosition(position).itemView;
    }

    private static String stockRow(ShopStockList screen, int position) {
        RecyclerView rows = rows(screen.findViewById(R.id.rvStockListStock));
        // The list must hold exactly one stock row before its name and stock are read.
        assertEquals(1, rows.getAdapter().getItemCount());
        View row = rows.findViewHolderForAdapterPosition(position).itemView;
        return ((TextView) row.findViewById(R.id.tvItemNameShopStockRow)).getText() + " " + ((TextView) row.findViewById(R.id.tvStockShopStockRow)).getText();
    }

    private static List<String> details(String billNo) {
        List<String> found = new ArrayList<>();
        // Item id and quantity of each detail line of a bill, in query order.
        for (PurchaseDetail d : PurchaseDetail.find(PurchaseDetail.class, "bill_no = ?", billNo)) found.add(d.getItemId() + " " + d.getQuantity());
        return found;
    }

    private static List<String> stocks() {
        List<String> found = new ArrayList<>();
        // Item id, name and stock of every ShopStock row.
        for (ShopStock s : ShopStock.listAll(ShopStock.class)) found.add(s.getItemId() + " " + s.getItemDescription() + " " + s.getStock());
        return found;
    }

    /**
     * Saves a product with a fixed item id instead of its row id, so that bills and stock refer to
     * 11 and 12.
     */
    private static void product(long itemId, String code, String name, String barcode, double price, double tax) {
        Product p = new Product();
        p.setItemID(itemId);
        p.setItemCode(code);
        p.setItemDescription(name);
        p.setBarcode(barcode);
        p.setSellingPrice(price);
        p.setTaxPercentage(tax);
        p.save();
    }

    /**
     * Stock row whose current and opening stock both equal qty, created on the given date.
     */
    private static void stock(long itemId, String name, double qty, String date) {
        ShopStock s = new ShopStock();
        s.setItemId(itemId);
        s.setItemDescription(name);
        s.setStock(qty);
        s.setOpeningStock(qty);
        s.setCreatedDate(date);
        s.save();
    }

    /** A one-line purchase bill as PurchaseManagement saves it. */
    private static void bill(String billNo, String date, long itemId, String name, double qty, double price) {
        PurchaseHeader h = new PurchaseHeader();
        h.setBillNo(billNo);
        h.setBillDate(date);
        h.setCreatedDate(date);
        h.setCustomerName("Agro Traders");
        h.setShopId(1L);
        // Grand total is qty × price with no tax, for example 10 × 40 = 400.0 for bill /7.
        h.setGrandTotal(qty * price);
        h.setTotalTaxAmount(0.0);
        // Costing not done and not deleted, the state in which the order list shows bill /7.
        h.setCostingDone(0);
        h.setIsDelete(0);
        // The first save returns the row id, which the second save stores as the bill id.
        h.setBillId(h.save());
        h.save();
        PurchaseDetail d = new PurchaseDetail();
        d.setBillNo(billNo);
        d.setItemId(itemId);
        d.setItemDiscription(name);
        d.setQuantity(qty);
        d.setUnitPrice(price);
        d.setTaxPercentage(0.0);
        d.save();
    }
}
