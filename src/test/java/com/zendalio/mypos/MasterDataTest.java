/*
 * Robolectric tests that start at Home's data screen and open each master-data editor in turn:
 * products, categories, customers, HSN codes, class types, delivery routes, bill prefixes and shop
 * details. They type into real views, click buttons and follow the activities each click starts.
 * Each test checks what the screens wrote: local rows read back through findById, listAll and
 * count, cloud documents read through firestore(), and the toasts or field errors shown. The field
 * home is set by data() and is later used by sellByBarcode and pdfText, so data() must run before
 * any sale. Seeding helpers save rows the way the add screens would, taking ids from the first
 * save.
 */
package com.zendalio.mypos;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.epson.epos2.printer.Printer;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.zendalio.mypos.model.Category;
import com.zendalio.mypos.model.ClassType;
import com.zendalio.mypos.model.ClassTypePrice;
import com.zendalio.mypos.model.Customer;
import com.zendalio.mypos.model.DeliveryRoute;
import com.zendalio.mypos.model.HSNCodeMaster;
import com.zendalio.mypos.model.OrderHeader;
import com.zendalio.mypos.model.Prefix;
import com.zendalio.mypos.model.Product;
import com.zendalio.mypos.model.Shop;
import com.zendalio.mypos.view.activity.*;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowViewRootImpl;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Master data jobs, each from Home's drawer "addData" (AddDataOptions) to its screens. */
public class MasterDataTest extends ScreenCase {

    /**
     * Home screen opened by the latest data() call; sellByBarcode types into it, so it is null
     * until data() has run.
     */
    private Home home;

    /**
     * Adds two products through AddProduct, then lists, searches, edits and deletes them through
     * ProductList and EditProduct. HSN codes and a category are saved first so that the add screen
     * has suggestions and a category to offer.
     */
    @Test
    public void products() throws Exception {
        for (String code : new String[]{"1905", "2106"}) {
            HSNCodeMaster hsn = new HSNCodeMaster();
            hsn.setHsnCode(code);
            hsn.save();
        }
        // Bakery is the only category, and the stored products report it even though the test
        // never chooses one.
        Category bakery = new Category();
        bakery.setCategoryName("Bakery");
        bakery.save();
        AddDataOptions data = data();
        AddProduct add = open(data, R.id.btnAddProductOption, AddProduct.class);
        type(add, R.id.edtItemCode, "BRD01");
        type(add, R.id.edtItemDescription, "Bread loaf");
        AutoCompleteTextView hsn = add.findViewById(R.id.actHsnCode);
        // The window must be visible and focused before typing, or the suggestion popup never
        // appears.
        showWindow(add);
        hsn.requestFocus();
        type(add, R.id.actHsnCode, "19");
        Thread.sleep(200); // the suggestion filter runs on its own thread
        idle();
        // Of the two saved codes only 1905 matches 19, so the popup offers exactly one suggestion.
        assertTrue(hsn.isPopupShowing() && hsn.getAdapter().getCount() == 1);
        // Selecting row 0 and completing puts the suggestion into the field, as a tap on it would.
        hsn.setListSelection(0);
        hsn.performCompletion();
        assertEquals("1905", text(add, R.id.actHsnCode));
        ((Spinner) add.findViewById(R.id.spTaxPercentageAddPdt)).setSelection(4);
        ((Spinner) add.findViewById(R.id.spCessTaxPercentageAddPdt)).setSelection(1);
        // Index 4 of the tax spinner and index 1 of the cess spinner give the 18 and 12 rates seen
        // on the stored product; typing the selling price then fills the unit price.
        type(add, R.id.edtSellingPrice, "130");
        // Worked: unit price = 130 / (1 + 0.18 + 0.12) = 130 / 1.30 = 100.0.
        assertEquals("100.0", text(add, R.id.edtUnitPrice)); // 130 with 18% GST and 12% cess
        pickImage(add, R.id.imgVItemImgAddProduct);
        // First save; the same form is reused for the second product, whose tax rates are still in
        // effect, as the cake's price below shows.
        click(add, R.id.btnAddProduct);
        type(add, R.id.edtItemCode, "CAK02");
        type(add, R.id.edtItemDescription, "Plum cake");
        type(add, R.id.edtSellingPrice, "250");
        click(add, R.id.btnAddProduct);
        // Ids follow save order, so bread is 1 and cake is 2. The stored selling price is the
        // pre-tax unit price, 100.0, not the typed 130.
        Product bread = Product.findById(Product.class, 1L);
        assertEquals("1905 Bakery 18.0 12.0 100.0", bread.getHsnCode() + " " + bread.getCategoryName() + " "
                + bread.getTaxPercentage() + " " + bread.getCessTaxPercentage() + " " + bread.getSellingPrice());
        // A non-empty file at the product's image path shows that the background copy of the
        // picked image finished.
        assertTrue(new File(bread.getImagePath()).length() > 0);
        // 250 / 1.30 = 192.3077, checked to within 0.001, so the cake kept the 18% and 12% rates.
        assertEquals(192.308, Product.findById(Product.class, 2L).getSellingPrice(), 0.001);
        // Both products also reached the cloud collection; the names are sorted, so upload order
        // doesn't matter.
        assertEquals("[Bread loaf, Plum cake]", firestore("products", "itemDescription").toString());

        ProductList list = open(data, R.id.btnProductEditOption, ProductList.class);
        RecyclerView rows = list.findViewById(R.id.rvList);
        assertEquals(2, rows(rows).getChildCount());
        // The search ignores case, so CAKE matches Plum cake only.
        type(list, R.id.edtSearchProduct, "CAKE");
        assertEquals(1, rows(rows).getChildCount());
        assertEquals("Plum cake", ((TextView) rows.getChildAt(0).findViewById(R.id.tvItemDescription)).getText().toString());
        // Clearing the search restores both rows, bread at child 0 and cake at child 1, which the
        // edit and delete below rely on.
        type(list, R.id.edtSearchProduct, "");
        rows(rows);
        EditProduct edit = open(list, rows.getChildAt(0).findViewById(R.id.cvProductItem), EditProduct.class);
        assertEquals("Bread loaf", text(edit, R.id.edtItemDescription));
        type(edit, R.id.edtItemDescription, "Brown bread");
        click(edit, R.id.btnAddProduct);
        assertEquals("Successfully updated the values", toast());
        Product edited = Product.findById(Product.class, 1L);
        // Only the description changed; the update leaves the price at 100.0.
        assertEquals("Brown bread 100.0", edited.getItemDescription() + " " + edited.getSellingPrice());
        // Deleting the cake row asks for confirmation first; after confirm() accepts, the row and
        // record 2 are gone.
        rows.getChildAt(1).findViewById(R.id.imgBtnCancelProduct).performClick();
        confirm();
        assertEquals(1, rows(rows).getChildCount());
        assertNull(Product.findById(Product.class, 2L));
    }

    /**
     * Adds two categories, checks both in the cloud collection, then finds Beverages with a
     * lowercase search and renames it.
     */
    @Test
    public void categories() throws Exception {
        AddDataOptions data = data();
        AddCategoryActivity add = open(data, R.id.btnAddCategoryName, AddCategoryActivity.class);
        for (String name : new String[]{"Bakery", "Beverages"}) {
            type(add, R.id.edtCategoryName, name);
            click(add, R.id.btnAddCategoryName);
            assertEquals("Category Name Saved!", toast());
        }
        assertEquals("[Bakery, Beverages]", firestore("categories", "categoryName").toString());
        CategoryList list = open(data, R.id.btnEditCategoryName, CategoryList.class);
        RecyclerView rows = list.findViewById(R.id.rvList);
        assertEquals(2, rows(rows).getChildCount());
        // Lowercase bev still matches Beverages, leaving one row, which is the one edited.
        type(list, R.id.edtSearchProduct, "bev");
        assertEquals(1, rows(rows).getChildCount());
        EditCategory edit = open(list, rows.getChildAt(0), EditCategory.class);
        assertEquals("Beverages", text(edit, R.id.edtCategoryName));
        type(edit, R.id.edtCategoryName, "Soft drinks");
        click(edit, R.id.btnAddCategoryName);
        assertEquals("Successfully updated the category", toast());
        // Id 2 is Beverages, the second category saved, and it now holds the new name.
        assertEquals("Soft drinks", Category.findById(Category.class, 2L).getCategoryName());
    }

    /**
     * Adds two customers with class type, route, location and image, then searches, edits and
     * deletes through CustomerList. The location shadow and a last known GPS fix let the location
     * button fill in coordinates without a device.
     */
    @Test
    @Config(shadows = ShadowLocationServices.class)
    public void customers() throws Exception {
        // Two class types and two routes are seeded, so index 1 of each spinner is Wholesale and
        // South.
        saveClassType("Retail");
        saveClassType("Wholesale");
        for (String name : new String[]{"North", "South"}) {
            DeliveryRoute route = new DeliveryRoute();
            route.setRouteName(name);
            route.save();
        }
        // Fine location permission is granted in advance, so the location button reads the last
        // known fix instead of asking for permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(9.9312);
        here.setLongitude(76.2673);
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        AddDataOptions data = data();
        AddCusotmer add = open(data, R.id.btnAddCusotmerOption, AddCusotmer.class);
        type(add, R.id.edtCustomerName, "Anil Kumar");
        type(add, R.id.edtCustomerAddress, "MG Road");
        type(add, R.id.edtCusotmerPhoneAdd, "9846012345");
        ((Spinner) add.findViewById(R.id.spClassTypeAddCust)).setSelection(1);
        ((Spinner) add.findViewById(R.id.spRouteAddCust)).setSelection(1);
        click(add, R.id.btnGetLocationAddCust);
        // The fix set above shows in the label as latitude, comma, longitude.
        assertEquals("9.9312, 76.2673", text(add, R.id.tvLocationAddCustomer));
        pickImage(add, R.id.imgVCustImgAddCust);
        click(add, R.id.btnAddCustomer);
        // A successful save empties the name field, ready for the next customer.
        assertEquals("", text(add, R.id.edtCustomerName));
        type(add, R.id.edtCustomerName, "Beena Stores");
        click(add, R.id.btnAddCustomer);
        // The customer keeps the spinner choices by name and, for the class type, by id: Wholesale
        // was saved second and saveClassType stores the row id as the type id, so the id is 2.
        Customer anil = Customer.findById(Customer.class, 1L);
        assertEquals("Anil Kumar MG Road Kerala 32 Wholesale 2 South", anil.getCustomerName() + " " + anil.getAddres() + " "
                + anil.getStateName() + " " + anil.getStateCode() + " " + anil.getClassType() + " " + anil.getClassTypeId() + " " + anil.getRouteName());
        assertEquals("9.9312 76.2673", anil.getLatitude() + " " + anil.getLongitude());
        assertTrue(new File(anil.getImagePath()).length() > 0);
        assertEquals("[Anil Kumar, Beena Stores]", firestore("customers", "customerName").toString());

        CustomerList list = open(data, R.id.btnCustomerEditOption, CustomerList.class);
        RecyclerView rows = list.findViewById(R.id.rvList);
        assertEquals(2, rows(rows).getChildCount());
        type(list, R.id.edtSearchProduct, "beena");
        assertEquals(1, rows(rows).getChildCount());
        EditCustomer edit = open(list, rows.getChildAt(0), EditCustomer.class);
        assertEquals("Beena Stores", text(edit, R.id.edtCustomerName));
        // A phone number with a space is accepted and saved unchanged.
        type(edit, R.id.edtCusotmerPhoneAdd, "0471 2345678");
        click(edit, R.id.btnUpdateCustomer);
        assertEquals("Successfully updated the customer", toast());
        assertEquals("0471 2345678", Customer.findById(Customer.class, 2L).getPhone());
        // Clearing the search brings back both rows, with the first customer at child 0.
        type(list, R.id.edtSearchProduct, "");
        rows(rows);
        // That row's delete button asks for confirmation; afterwards one row is left and customer
        // 1 is gone.
        rows.getChildAt(0).findViewById(R.id.imgBtnCancelCustomer).performClick();
        confirm();
        assertEquals(1, rows(rows).getChildCount());
        assertNull(Customer.findById(Customer.class, 1L));
    }

    /**
     * Adds two HSN codes, checks that the field clears after saving, then finds 2202 by search and
     * replaces it with an eight-digit code.
     */
    @Test
    public void hsnCodes() throws Exception {
        AddDataOptions data = data();
        AddHsnCode add = open(data, R.id.btnAddHsnCodeOption, AddHsnCode.class);
        for (String code : new String[]{"1905", "2202"}) {
            type(add, R.id.edtHsnCode, code);
            click(add, R.id.btnAddHsnCode);
        }
        assertEquals("", text(add, R.id.edtHsnCode));
        HsnCodeList list = open(data, R.id.btnHsnCodeEditOption, HsnCodeList.class);
        RecyclerView rows = list.findViewById(R.id.rvList);
        assertEquals(2, rows(rows).getChildCount());
        // Only 2202 matches 22, so one row remains.
        type(list, R.id.edtSearchProduct, "22");
        assertEquals(1, rows(rows).getChildCount());
        EditHsnCode edit = open(list, rows.getChildAt(0), EditHsnCode.class);
        assertEquals("2202", text(edit, R.id.edtHsnCode));
        type(edit, R.id.edtHsnCode, "22021010");
        click(edit, R.id.btnAddHsnCode);
        assertEquals("Successfully updated the changes", toast());
        assertEquals("22021010", HSNCodeMaster.findById(HSNCodeMaster.class, 2L).getHsnCode());
    }

    /**
     * Adds two class types, checks that they reach the customer screen's spinner, then sets one
     * price per class type for a product through EditProduct's dialog.
     */
    @Test
    public void classTypes() throws Exception {
        // A product is seeded so that the product list has a row to edit.
        saveProduct("TEA01", "Tea powder", 100.0);
        AddDataOptions data = data();
        AddClassType add = open(data, R.id.btnAddClasType, AddClassType.class);
        for (String name : new String[]{"Retail", "Hotel"}) {
            type(add, R.id.edtClassType, name);
            click(add, R.id.btnSaveClassType);
            assertEquals("Class type is succesfully added!", toast());
        }
        // The second class type's id equals its row id, 2, the same result saveClassType produces.
        assertEquals(2L, (long) ClassType.findById(ClassType.class, 2L).getClassTypeId());
        // AddCusotmer lists class types in save order, so index 1 is Hotel.
        Spinner customerClasses = open(data, R.id.btnAddCusotmerOption, AddCusotmer.class).findViewById(R.id.spClassTypeAddCust);
        assertEquals("Hotel", customerClasses.getItemAtPosition(1));

        ProductList list = open(data, R.id.btnProductEditOption, ProductList.class);
        RecyclerView rows = list.findViewById(R.id.rvList);
        rows(rows);
        EditProduct edit = open(list, rows.getChildAt(0), EditProduct.class);
        click(edit, R.id.btnAddClassTypePrice);
        // The price fields and buttons have no ids to look up, so they are found by walking the
        // dialog's decor view by type.
        View dialog = dialog().getWindow().getDecorView();
        // The dialog holds one price field per class type in layout order: the first is Retail (id
        // 1) and the second is Hotel (id 2), as the saved rows below confirm.
        List<View> prices = views(dialog, EditText.class, new ArrayList<>());
        ((EditText) prices.get(0)).setText("95");
        ((EditText) prices.get(1)).setText("110");
        // The Save button is picked by its label from among all the dialog's buttons.
        for (View button : views(dialog, Button.class, new ArrayList<>())) {
            if ("Save".contentEquals(((Button) button).getText())) button.performClick();
        }
        idle();
        assertEquals("Class Type Prices are saved!", toast());
        // Each saved row pairs item 1 with one class type: 95.0 for type 1 and 110.0 for type 2.
        List<ClassTypePrice> saved = ClassTypePrice.listAll(ClassTypePrice.class);
        assertEquals("1/1=95.0 1/2=110.0", saved.get(0).getItemId() + "/" + saved.get(0).getClassTypeId() + "=" + saved.get(0).getSellingPrice()
                + " " + saved.get(1).getItemId() + "/" + saved.get(1).getClassTypeId() + "=" + saved.get(1).getSellingPrice());
    }

    /**
     * Adds two delivery routes, checks both in the cloud, then finds South Zone with a lowercase
     * search and renames it.
     */
    @Test
    public void deliveryRoutes() throws Exception {
        AddDataOptions data = data();
        AddDeliveryRoute add = open(data, R.id.btnAddRouteAddOpt, AddDeliveryRoute.class);
        for (String name : new String[]{"North Zone", "South Zone"}) {
            type(add, R.id.edtRouteName, name);
            click(add, R.id.btnAddRoute);
            assertEquals("Route is succesfully added!", toast());
        }
        assertEquals("[North Zone, South Zone]", firestore("delivery_routes", "routeName").toString());
        DeliveryRouteList list = open(data, R.id.btnEditRouteAddOpt, DeliveryRouteList.class);
        RecyclerView rows = list.findViewById(R.id.rvList);
        assertEquals(2, rows(rows).getChildCount());
        type(list, R.id.edtSearchProduct, "south");
        assertEquals(1, rows(rows).getChildCount());
        EditDeliveryRoute edit = open(list, rows.getChildAt(0), EditDeliveryRoute.class);
        assertEquals("South Zone", text(edit, R.id.edtRouteName));
        type(edit, R.id.edtRouteName, "South Coast");
        click(edit, R.id.btnAddRoute);
        assertEquals("Route is succesfully updated!", toast());
        assertEquals("South Coast", DeliveryRoute.findById(DeliveryRoute.class, 2L).getRouteName());
    }

    /**
     * Saves one prefix for each of the five bill types, edits the POS prefix, then makes two POS
     * sales to see the new prefix in the bill number.
     */
    @Test
    public void prefixes() throws Exception {
        saveProduct("8901", "Milk 500ml", 25.0);
        AddDataOptions data = data();
        AddPrefix add = open(data, R.id.btnAddPrefixOption, AddPrefix.class);
        String[] prefixes = {"POS", "EST", "INV", "PUR", "DO"};
        // Spinner index i selects the i-th bill type, so prefixes are saved in spinner order and
        // get ids 1 to 5.
        for (int i = 0; i < prefixes.length; i++) {
            ((Spinner) add.findViewById(R.id.spBillType)).setSelection(i);
            type(add, R.id.edtPrefix, prefixes[i]);
            click(add, R.id.btnAddPrefix);
        }
        // The fifth entry is the delivery-order type, stored as Delivery_Order with prefix DO.
        assertEquals("Delivery_Order DO", Prefix.findById(Prefix.class, 5L).getBillType() + " " + Prefix.findById(Prefix.class, 5L).getPrefix());
        EditPrefix edit = open(data, R.id.btnPrefixEditOption, EditPrefix.class);
        assertEquals("POS EST INV", text(edit, R.id.edtPrfixPOS) + " " + text(edit, R.id.edtPrfixEstimate) + " " + text(edit, R.id.edtPrfixInvoice));
        type(edit, R.id.edtPrfixPOS, "KOCHI");
        click(edit, R.id.btnUpdateprefixPos);
        assertEquals("Successfully updated", toast());
        // Still five rows: the edit updates the POS prefix in place instead of adding a sixth.
        assertEquals(5, Prefix.count(Prefix.class));
        // Two sales of the seeded product create order headers 1 and 2; the second bill number is
        // the edited prefix, a slash and 2.
        sellByBarcode("8901");
        sellByBarcode("8901");
        assertEquals("KOCHI/2", OrderHeader.findById(OrderHeader.class, 2L).getBillNo());
    }

    /**
     * Saves and edits shop details, checks that there is a single cloud shop document, then makes
     * a sale whose receipt and PDF carry the edited name, address and tax number. The print
     * preferences and storage permission are in place before login, ahead of any screen opening.
     */
    @Test
    public void shop() throws Exception {
        saveProduct("8901", "Milk 500ml", 25.0);
        prefs().saveBoolean("epsonPrinter", true);
        prefs().set("printerMac", "BT:00:01:90:AA:BB:CC");
        prefs().saveBoolean("a4Print", true);
        grantStorage();
        AddDataOptions data = data();
        AddShopDetails add = open(data, R.id.btnAddShopOption, AddShopDetails.class);
        type(add, R.id.edtShopName, "Green Mart");
        type(add, R.id.edtShopAddress, "Kochi");
        type(add, R.id.edtShopTin, "32ABCDE1234F1Z5");
        click(add, R.id.btnAddShopDt);
        assertEquals("Successfully added the shop details", toast());
        EditShopDetails edit = open(data, R.id.btnShopEditOption, EditShopDetails.class);
        assertEquals("Green Mart Kochi", text(edit, R.id.edtShopName) + " " + text(edit, R.id.edtShopAddress));
        type(edit, R.id.edtShopName, "Green Mart Fresh");
        click(edit, R.id.btnAddShopDt);
        assertEquals("Successfully updated the shop details", toast());
        assertEquals("Green Mart Fresh", Shop.findById(Shop.class, 1L).getShopName());
        assertEquals("[Green Mart Fresh]", firestore("shops", "shopName").toString());
        open(data, R.id.btnShopEditOption, EditShopDetails.class); // the next screen's start keeps it
        // Still one document, so reopening the edit screen adds no duplicate.
        assertEquals("[Green Mart Fresh]", firestore("shops", "shopName").toString());
        sellByBarcode("8901"); // a POS bill printed on the Epson printer and as an A4 PDF
        String receipt = Printer.getLastSentText();
        // The receipt must hold the shop name with its address on the next line, plus the GSTIN;
        // the message shows the full receipt if the check fails.
        assertTrue(receipt, receipt.contains("Green Mart Fresh\nKochi") && receipt.contains("GSTIN:32ABCDE1234F1Z5"));
        // The PDF made from the Home screen's sale also carries the new name.
        assertTrue(pdfText(home).contains("Green Mart Fresh"));
    }

    /**
     * Tries to save on every add screen with empty fields and checks each refusal: a hidden save
     * button, a field error or a toast. No table gains a row, and shop 1 keeps the name Shop A it
     * already had.
     */
    @Test
    public void emptyFieldsAreRefused() throws Exception {
        AddDataOptions data = data();
        AddProduct product = open(data, R.id.btnAddProductOption, AddProduct.class);
        // With only a price typed, the product screen keeps its add button hidden.
        type(product, R.id.edtSellingPrice, "50");
        assertEquals(View.GONE, product.findViewById(R.id.btnAddProduct).getVisibility());
        AddCategoryActivity category = open(data, R.id.btnAddCategoryName, AddCategoryActivity.class);
        click(category, R.id.btnAddCategoryName);
        assertEquals("Enter Category Name", ((TextView) category.findViewById(R.id.edtCategoryName)).getError().toString());
        AddCusotmer customer = open(data, R.id.btnAddCusotmerOption, AddCusotmer.class);
        click(customer, R.id.btnAddCustomer);
        assertEquals("Enter customer name", ((TextView) customer.findViewById(R.id.edtCustomerName)).getError().toString());
        // The HSN screen shows no message to check here; the final count of 0 shows that nothing
        // was saved.
        click(open(data, R.id.btnAddHsnCodeOption, AddHsnCode.class), R.id.btnAddHsnCode);
        click(open(data, R.id.btnAddClasType, AddClassType.class), R.id.btnSaveClassType);
        assertEquals("Please enter class type!", toast());
        click(open(data, R.id.btnAddRouteAddOpt, AddDeliveryRoute.class), R.id.btnAddRoute);
        assertEquals("Please enter route name!", toast());
        click(open(data, R.id.btnAddPrefixOption, AddPrefix.class), R.id.btnAddPrefix);
        assertEquals("Please fill the fields", toast());
        click(open(data, R.id.btnAddShopOption, AddShopDetails.class), R.id.btnAddShopDt);
        assertEquals("Please fill the mandatary fields", toast());
        assertEquals("0 0 0 0 0 0 0 Shop A", Product.count(Product.class) + " " + Category.count(Category.class) + " "
                + Customer.count(Customer.class) + " " + HSNCodeMaster.count(HSNCodeMaster.class) + " " + ClassType.count(ClassType.class) + " "
                + DeliveryRoute.count(DeliveryRoute.class) + " " + Prefix.count(Prefix.class) + " " + Shop.findById(Shop.class, 1L).getShopName());
    }

    /** Logs in to Home and opens the Data screen from its drawer item "addData". */
    private AddDataOptions data() throws Exception {
        // Each call logs in again and replaces home, so later sales in a test use the latest Home.
        home = login(Home.class);
        return drawer(home, R.id.addData, AddDataOptions.class);
    }

    /** The screen's window shown and focused as on a device (Robolectric leaves it hidden), so suggestions can pop up. */
    private static void showWindow(Activity activity) {
        // Visibility is dispatched first, then window focus; an AutoCompleteTextView shows its
        // popup only while its window has focus.
        activity.getWindow().getDecorView().getViewRootImpl().dispatchAppVisibility(true);
        ((ShadowViewRootImpl) Shadow.extract(activity.getWindow().getDecorView().getViewRootImpl())).callWindowFocusChanged(true);
        idle();
    }

    /** Clicks a button (or row) of {@code from} and opens the screen it starts. */
    private static <T extends Activity> T open(Activity from, int button, Class<T> screen) {
        // The button is looked up on the starting screen, so the id must belong to from's layout.
        return open(from, from.findViewById(button), screen);
    }

    /**
     * Clicks the view, runs the main looper so the click's work completes, then returns the
     * activity that from started, as type screen.
     */
    private static <T extends Activity> T open(Activity from, View button, Class<T> screen) {
        button.performClick();
        idle();
        return follow(from, screen);
    }

    /** Taps the image view and picks a small PNG in the chooser; the screen stores it on an AsyncTask. */
    private static void pickImage(Activity activity, int imageView) throws Exception {
        click(activity, imageView);
        // The click started a chooser for a result; its intent is needed to deliver the answer.
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // An 8x8 bitmap compressed to PNG gives a small, non-empty image for the screen to read.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // The view id ends the content URI, so each image view gets its own address.
        Uri picked = Uri.parse("content://com.android.providers.downloads.documents/document/" + imageView);
        // The content resolver shadow answers reads of that URI with the PNG bytes.
        shadowOf(activity.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(png.toByteArray()));
        // Delivers RESULT_OK with the URI as data, as the chooser would after a pick.
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picked));
        // The AsyncTask stores the image off the main thread; the pause gives it time, and idle
        // then runs whatever it posts back.
        Thread.sleep(300);
        idle();
    }

    /** Scans a barcode into Home's bill and makes the POS bill. */
    private void sellByBarcode(String barcode) {
        // The trailing newline submits the barcode, adding the product to the bill before the POS
        // button makes the bill.
        type(home, R.id.edtBarcodeHome, barcode + "\n");
        click(home, R.id.btnMakePOS);
    }

    private static void confirm() {
        // Pending work runs first so that the confirmation dialog exists, then its OK button is
        // pressed.
        idle();
        ok(dialog());
    }

    /**
     * Walks the tree depth first, checking each view before its children, and adds every view of
     * the given type to found, the root included. Children keep layout order, which the price
     * dialog relies on.
     */
    private static List<View> views(View view, Class<?> type, List<View> found) {
        if (type.isInstance(view)) found.add(view);
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) views(((ViewGroup) view).getChildAt(i), type, found);
        return found;
    }

    /** One field of each document of a collection of the shop (or of the shops) in the Firestore stand-in, sorted. */
    private static List<String> firestore(String collection, String field) {
        List<String> values = new ArrayList<>();
        // Each value is cast to String, so the field must hold text in every document.
        for (QueryDocumentSnapshot doc : cloud(collection)) {
            values.add((String) doc.getData().get(field));
        }
        // Sorting makes the result independent of document order.
        Collections.sort(values);
        return values;
    }

    private static void saveClassType(String name) {
        ClassType classType = new ClassType();
        classType.setClassTypeName(name);
        // The first save returns the new row id, which becomes the class type id; the second save
        // stores it, so the two ids match.
        classType.setClassTypeId(classType.save());
        classType.save();
    }

    /** A product as AddProduct stores it (item id, category and HSN code set). */
    private static void saveProduct(String code, String name, double price) {
        Product product = new Product();
        product.setItemCode(code);
        product.setBarcode(code);
        product.setItemDescription(name);
        product.setSellingPrice(price);
        product.setTaxPercentage(0.0);
        product.setCessTaxPercentage(0.0);
        // Category and HSN code are set to empty strings rather than left unset.
        product.setCategoryName("");
        product.setHsnCode("");
        // The item id comes from the first save's row id and is stored by the second save, so the
        // first product seeded into an empty table has item id 1.
        product.setItemID(product.save());
        product.save();
    }
}
