package com.zendalio.mypos;

import android.app.Dialog;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.SearchView;
import android.widget.TextView;

import com.epson.epos2.printer.Printer;
import com.orm.SugarRecord;
import com.zendalio.mypos.model.Category;
import com.zendalio.mypos.model.Customer;
import com.zendalio.mypos.model.OrderDetail;
import com.zendalio.mypos.model.OrderHeader;
import com.zendalio.mypos.model.Prefix;
import com.zendalio.mypos.model.Product;
import com.zendalio.mypos.model.ShopStock;
import com.zendalio.mypos.view.activity.TouchPosHomeActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

import woyou.aidlservice.jiuiv5.IWoyouService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Touch POS bill: pref enableTouchPos on, login opens TouchPosHomeActivity. */
@Config(qualifiers = "w800dp-h1280dp") // a tablet: the keypad, cart and product grid share one screen
public class TouchPosTest extends ScreenCase {

    @Test
    public void invoiceBillFromTwoTabsWithKeypadEdits() throws Exception {
        prefs().saveBoolean("invoiceForm1", true);
        Prefix prefix = new Prefix();                  // as AddPrefix saves the Invoice prefix
        prefix.setBillType("Invoice");
        prefix.setPrefix("INV");
        prefix.setId(3L);
        prefix.save();
        Customer ravi = new Customer();
        ravi.setCustomerName("Ravi");
        // save() returns the new row id, so storing that id as the customer ID takes a second
        // save.
        ravi.setCustomerID(ravi.save());
        ravi.save();
        TouchPosHomeActivity pos = start(false);
        pick(pos, 1, 0);                               // Tea from tab "Drinks"
        pick(pos, 2, 1);                               // Cake from tab "Food": the new last line is selected
        key(pos, "2", "Disc", "5", ".", "5");          // Qty mode is on at start: Cake qty 2, then 5.5 off the line
        cart(pos).getChildAt(0).performClick();        // select the Tea line
        idle();
        key(pos, "Price", "1", "2");                   // Tea sells at 12
        // 119.1 is 12.6 for the repriced Tea plus 112 for two Cakes at 56, less the 5.5 line
        // discount.
        assertEquals("119.1", text(pos, R.id.tvGrandTotalTouchPos));

        click(pos, R.id.btnAddCustomerTouchPos);
        Dialog dialog = dialog();
        // Ravi is the only customer saved, so "Ra" can match only him.
        pick(dialog.findViewById(R.id.actCustomerDialog), "Ra");
        ok(dialog);
        assertEquals("Ravi", text(pos, R.id.tvCustomerNameTouchPos));
        click(pos, R.id.rBtnCreditTouchPos);
        click(pos, R.id.btnInvTouchPos);
        click(pos, R.id.btnPrintTouchPos);

        // Only one bill is made, so the first header row is that bill. The Invoice prefix gives
        // "INV/1", and the credit button makes the credit amount the whole pre-discount 124.6.
        OrderHeader header = SugarRecord.listAll(OrderHeader.class).get(0);
        assertEquals("INV/1 Ravi " + ravi.getId() + " invoice 1 estimate 0 credit 1",
                header.getBillNo() + " " + header.getCustomerName() + " " + header.getCustomerId() + " invoice "
                        + header.getInvoice() + " estimate " + header.getEstimate() + " credit " + header.getCredit());
        assertEquals(124.6, header.getGrandTotal(), 0.001);   // 12 + 5% and 2 x (50 + 12%), before discount
        assertEquals(12.6, header.getTotalTaxAmount(), 0.001);
        assertEquals(5.5, header.getDiscountAmount(), 0.001);
        assertEquals(112.28, header.getGrandTotalDisc(), 0.001);
        assertEquals(124.6, header.getCreditAmount(), 0.001);
        // Detail rows come in cart order, Tea then Cake. The unit price is the price before tax,
        // and the tax amount is per unit: 5% of 12 is 0.6, and 12% of 50 is 6.0.
        List<OrderDetail> details = SugarRecord.listAll(OrderDetail.class);
        assertEquals("INV/1 Tea 1.0 12.0 0.6", line(details.get(0)));
        assertEquals("INV/1 Cake 2.0 50.0 6.0", line(details.get(1)));
        assertEquals(47.25, details.get(1).getUnitPriceDisc(), 0.001);
        // Each saved row must also be in the cloud collection under its fcmId, checked by a text
        // match on the documents' string form.
        assertTrue(cloud("order_headers").getDocuments().toString().contains(header.getFcmId() + "={\"billNo\":\"INV/1\""));
        assertTrue(cloud("order_details").getDocuments().toString().contains(details.get(1).getFcmId() + "={\"billId\""));
        // The PDF is named after the bill number, with the slash turned into a dash.
        File pdf = opened(pos, "application/pdf");
        assertTrue(pdf.getPath().endsWith("/INV-1.pdf") && pdf.length() > 0);
        assertEquals("Invoice PDF is created!", toast());
        // The Cake row shows the taxed unit price 56.0, the quantity 2.0 and 112.0, while the
        // receipt TOTAL is the discounted 119.1.
        String receipt = Printer.getLastSentText();
        assertTrue(receipt, receipt.contains("Bill No: INV/1") && receipt.contains("Customer:Ravi")
                && receipt.contains("Cake               56.0  2.0  112.0") && receipt.contains("TOTAL    119.1"));
        // A printed bill empties the cart and blanks the total.
        assertEquals(0, cart(pos).getAdapter().getItemCount());
        assertEquals("", text(pos, R.id.tvGrandTotalTouchPos));
    }

    @Test
    public void estimateLowersStockAndPrintsOnSunmiWithA4() throws Exception {
        prefs().saveBoolean("sunmiT1Printer", true);
        IWoyouService.Stub sunmi = sunmi();
        grantStorage();
        ShopStock stock = new ShopStock();             // Tea (item 1) has 5 in stock; Coffee has no stock row
        stock.setItemId(1L);
        stock.setItemDescription("Tea");
        stock.setStock(5.0);
        stock.save();
        TouchPosHomeActivity pos = start(true);
        prefs().saveBoolean("epsonPrinter", false);
        // A4 Print also makes the bill as an A4 PDF, which is checked at the end.
        shadowOf(pos).clickMenuItem(R.id.action_A4Print);
        pick(pos, 1, 0);
        // Qty mode is on, so 3 sets Tea's quantity.
        key(pos, "3");
        pick(pos, 1, 1);
        click(pos, R.id.btnEstimateTouchPos);
        click(pos, R.id.btnPrintTouchPos);

        // Selling 3 Tea takes its stock from 5 to 2. Coffee has no stock row, so selling one gives
        // it a new row at -1 and a minus-stock toast.
        List<ShopStock> stocks = SugarRecord.listAll(ShopStock.class);
        assertEquals("Tea 2.0, Coffee -1.0", stocks.get(0).getItemDescription() + " " + stocks.get(0).getStock()
                + ", " + stocks.get(1).getItemDescription() + " " + stocks.get(1).getStock());
        assertTrue(ShadowToast.showedToast("Minus stock sale, item Coffee stock -1.0"));
        OrderHeader header = SugarRecord.listAll(OrderHeader.class).get(0);
        // 52.5 is 3 x 10.5 for Tea plus 21 for Coffee, both at 5% tax. No Estimate prefix is saved
        // here, so nothing comes before the slash in the bill number, and the PDF is named
        // "-1.pdf".
        assertEquals("/1 estimate 1 52.5", header.getBillNo() + " estimate " + header.getEstimate() + " " + header.getGrandTotal());
        assertTrue(sunmi.getPrintedText(), sunmi.getPrintedText().contains("Tea           3.0   10.5    31.5")
                && sunmi.getPrintedText().contains("TOTAL: 52.5"));
        assertTrue(opened(pos, "application/pdf").getPath().endsWith("/-1.pdf"));
        assertEquals("A4 bill is created!", toast());
    }

    @Test
    public void searchTabFindsAcrossCategories() throws Exception {
        TouchPosHomeActivity pos = start(false);
        ((SearchView) pos.findViewById(R.id.searchViewItemSearch)).setQuery("c", false);
        idle();
        assertEquals(0, ((ViewPager) pos.findViewById(R.id.viewpagerTouchPos)).getCurrentItem());
        RecyclerView grid = grid(pos, 0);
        assertEquals("Coffee", ((TextView) grid.getChildAt(0).findViewById(R.id.tvItemNameTouchPosItemCard)).getText());
        assertEquals(2, grid.getChildCount());
        grid.getChildAt(1).performClick();
        idle();
        assertEquals("Cake", ((TextView) cart(pos).getChildAt(0).findViewById(R.id.tvItemNamePdtTouchPos)).getText());
        // 56.0 is Cake's 50 plus 12% tax.
        assertEquals("56.0", text(pos, R.id.tvGrandTotalTouchPos));
    }

    @Test
    public void deleteTakesOffTheLastLineThenEmptyPrintIsRefused() throws Exception {
        TouchPosHomeActivity pos = start(false);
        pick(pos, 1, 0);
        pick(pos, 2, 1);
        key(pos, "2", "Delete");                       // Cake 2 -> 1
        assertEquals("1.0", ((TextView) cart(pos).getChildAt(1).findViewById(R.id.tvQuantityPdtTouchPos)).getText());
        key(pos, "Delete");                            // Cake goes
        assertEquals(1, cart(pos).getAdapter().getItemCount());
        // 10.5 is Tea's 10 plus 5% tax.
        assertEquals("10.5", text(pos, R.id.tvGrandTotalTouchPos));
        key(pos, "Price", "1", "2", "Disc", ".");      // Tea sells at 12; a lone "." is no discount
        // 12.6 is 12 plus 5% tax.
        assertEquals("12.6", text(pos, R.id.tvGrandTotalTouchPos));
        key(pos, "Delete");                            // Tea goes
        // An empty cart only gets a toast on print; no OrderHeader row is written.
        click(pos, R.id.btnPrintTouchPos);
        assertEquals("Empty Order List ! Please make on order!", toast());
        assertEquals(0, SugarRecord.count(OrderHeader.class));
    }

    /**
     * Stores the settings and the catalogue, then logs in and returns the touch POS activity. Only
     * the estimate test passes true, which turns stock sale on.
     */
    private static TouchPosHomeActivity start(boolean stockSale) throws Exception {
        prefs().saveBoolean("enableTouchPos", true);
        prefs().saveBoolean("enableStockSale", stockSale);
        prefs().saveBoolean("epsonPrinter", true);
        prefs().set("printerMac", "BT:00:00:5E:00:53:01"); // as SplashScreen sets it on the first run
        category("Drinks", product("Tea", 10.0, 5.0), product("Coffee", 20.0, 5.0));
        category("Food", product("Bread", 30.0, 0.0), product("Cake", 50.0, 12.0));
        return login(TouchPosHomeActivity.class);
    }

    /** Saves the category and its products as AddCategoryActivity and AddProduct do. */
    private static void category(String name, Product... products) {
        Category category = new Category();
        category.setCategoryName(name);
        // As with customers, the first save gives the row id and the second stores it as the
        // category's own ID; each product gets its category name and its own ID the same way.
        category.setCategoryId(category.save());
        category.save();
        for (Product product : products) {
            product.setCategoryName(name);
            product.setItemID(product.save());
            product.save();
        }
    }

    private static Product product(String name, double price, double tax) {
        Product product = new Product();
        product.setItemDescription(name);
        product.setSellingPrice(price);
        product.setTaxPercentage(tax);
        // Discount price and cess are zero, so each line total comes only from the selling price
        // and the tax percentage, as the totals asserted above assume.
        product.setDiscountPrice(0.0);
        product.setCessTaxPercentage(0.0);
        product.setHsnCode("");
        product.setBarcode("");
        return product;
    }

    /** Selects the tab and taps the product card at that place in its grid. */
    private static void pick(TouchPosHomeActivity pos, int tab, int card) {
        ((TabLayout) pos.findViewById(R.id.tabsTouchPos)).getTabAt(tab).select();
        // The grid is read only after idle(), once the page of the tab just selected is in place.
        idle();
        // card indexes the grid's laid-out children, in the order the products were saved.
        grid(pos, tab).getChildAt(card).performClick();
        idle();
    }

    private static RecyclerView grid(TouchPosHomeActivity pos, int tab) {
        // The tag is the one FragmentPagerAdapter gives each page, "android:switcher:" + pager id
        // + ":" + position; the lookup gives null until that page has been created.
        Fragment page = pos.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewpagerTouchPos + ":" + tab);
        // The page fragment's root view is the product grid itself.
        return (RecyclerView) page.getView();
    }

    private static RecyclerView cart(TouchPosHomeActivity pos) {
        return pos.findViewById(R.id.rvProductOrderListTouch);
    }

    /**
     * Joins bill number, item, quantity, unit price and tax amount with spaces, in the form the
     * detail assertions compare.
     */
    private static String line(OrderDetail detail) {
        return detail.getBillNo() + " " + detail.getItemDiscription() + " " + detail.getQuantity() + " "
                + detail.getUnitPrice() + " " + detail.getTaxAmount();
    }
}
