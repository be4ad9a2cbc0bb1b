/*
 * Drives the settings screen and the admin screens behind it through the app's own activities,
 * checking each choice in the prefs store, the Sugar tables, the cloud collections or the files
 * written to external storage. Most tests log in, open Settings from the drawer with settings(),
 * and reach an admin screen through gate(), which fills the gate's user and password boxes and
 * presses its login button; the test then follows whatever screen that button started. The prefs
 * field reads the same store the screens write, so a choice made on one screen shows up in later
 * logins of the same test. rice() saves the barcoded product that the billing tests sell, and
 * choose() answers the radio dialogs that Settings opens.
 */
package com.zendalio.mypos;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.epson.epos2.printer.Printer;
import com.orm.SugarContext;
import com.orm.SugarRecord;
import com.sun.net.httpserver.HttpServer;
import com.zendalio.mypos.bluetooth.ListActivity;
import com.zendalio.mypos.epson.MainActivity;
import com.zendalio.mypos.helper.FirestoreController;
import com.zendalio.mypos.model.Category;
import com.zendalio.mypos.model.Company;
import com.zendalio.mypos.model.Customer;
import com.zendalio.mypos.model.DeliveryRoute;
import com.zendalio.mypos.model.Department;
import com.zendalio.mypos.model.OrderDetail;
import com.zendalio.mypos.model.OrderHeader;
import com.zendalio.mypos.model.Product;
import com.zendalio.mypos.model.Shop;
import com.zendalio.mypos.model.User;
import com.zendalio.mypos.rest.ApiClient;
import com.zendalio.mypos.util.PrefsStore;
import com.zendalio.mypos.view.activity.DatabaseBackupDetails;
import com.zendalio.mypos.view.activity.FireStoreFcmIds;
import com.zendalio.mypos.view.activity.FirestoreRestoreData;
import com.zendalio.mypos.view.activity.Home;
import com.zendalio.mypos.view.activity.LicenseManagement;
import com.zendalio.mypos.view.activity.LoginDatabaseImport;
import com.zendalio.mypos.view.activity.LoginFireStoreCredentials;
import com.zendalio.mypos.view.activity.LoginResetBillNo;
import com.zendalio.mypos.view.activity.LoginRestoreData;
import com.zendalio.mypos.view.activity.LoginSettings;
import com.zendalio.mypos.view.activity.LoginUserManagement;
import com.zendalio.mypos.view.activity.ResetBillNumber;
import com.zendalio.mypos.view.activity.SettingBaseUrl;
import com.zendalio.mypos.view.activity.Settings;
import com.zendalio.mypos.view.activity.SplashScreen;
import com.zendalio.mypos.view.activity.TakeDeliveryOrderTouchActivity;
import com.zendalio.mypos.view.activity.TaxSchemeSelection;
import com.zendalio.mypos.view.activity.TouchPosHomeActivity;
import com.zendalio.mypos.view.activity.UserManagement;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings, the admin screens behind their gates, backups and printers. */
public class SettingsAdminTest extends ScreenCase {

    /**
     * Reads the application preferences the screens write, so assertions check saved choices
     * directly rather than through the screens.
     */
    private final PrefsStore prefs = new PrefsStore(RuntimeEnvironment.getApplication());

    @Test
    public void settingsSaveTheirChoicesAndLoginAndHomeFollow() throws Exception {
        // No touch-POS pref is set yet, so Login starts Home.
        Settings settings = settings(login(Home.class));
        // Each toggle starts OFF, so one click must show ON; the touch-POS pref is not in the pref
        // check below because the next login checks it instead.
        for (int toggle : new int[]{R.id.tgBtnEnableEstimate, R.id.tgBtnEnableInvoice, R.id.tgBtnEnableTouchPos, R.id.tgBtnEnableStockSale}) {
            click(settings, toggle);
            assertEquals("ON", text(settings, toggle));
        }
        assertTrue(prefs.getBoolean("enableEstimate") && prefs.getBoolean("enableInvoice") && prefs.getBoolean("enableStockSale"));
        // With touch POS now on, Login must start the touch screen instead of Home, and that
        // screen's drawer reaches the same Settings, which reads the toggle back as ON.
        settings = settings(login(TouchPosHomeActivity.class));
        assertEquals("ON", text(settings, R.id.tgBtnEnableTouchPos));
        // Turning touch POS off again makes the last login of this test land on Home.
        click(settings, R.id.tgBtnEnableTouchPos);
        assertEquals("OFF", text(settings, R.id.tgBtnEnableTouchPos));
        assertFalse(prefs.getBoolean("enableTouchPos"));

        click(settings, R.id.cvBluetoothPrinters);
        // With no printer radio checked, Done leaves both printer prefs false.
        ok(dialog()); // Done with no printer chosen changes nothing
        click(settings, R.id.cvInvoiceFormats);
        choose(R.id.rBtnInvoiceFormat2);
        // Picking the second invoice format also clears the first, so only one format pref is true
        // at a time.
        assertTrue(prefs.getBoolean("invoiceForm2") && !prefs.getBoolean("invoiceForm1"));
        click(settings, R.id.cvBluetoothPrinters);
        // Done on the Epson radio opens a second dialog for the bill format; choose() reads the
        // latest dialog, so the next call answers that one.
        choose(R.id.rBtnEpsonPrinter); // opens the Epson format dialog
        choose(R.id.rBtnEpsonFormatCess);
        assertTrue(prefs.getBoolean("epsonPrinter") && !prefs.getBoolean("sunmiT1Printer"));
        assertTrue(prefs.getBoolean("epsonGstCessBillFormat") && !prefs.getBoolean("epsonGstBillFormat"));
        click(settings, R.id.cvBluetoothPrinters);
        // Each printer choice clears the other printer's pref, and No printer clears both.
        choose(R.id.rBtnSunmiT1Printer);
        assertTrue(prefs.getBoolean("sunmiT1Printer") && !prefs.getBoolean("epsonPrinter"));
        click(settings, R.id.cvBluetoothPrinters);
        choose(R.id.rBtnNoPrinter);
        assertFalse(prefs.getBoolean("sunmiT1Printer") || prefs.getBoolean("epsonPrinter"));

        click(settings, R.id.cvTaxSchemes);
        TaxSchemeSelection taxes = follow(settings, TaxSchemeSelection.class);
        // This press is made before any scheme is checked; the composit pref is only asserted
        // after the radio is set.
        click(taxes, R.id.btnSaveTaxScheme); // no scheme checked yet: nothing is saved
        click(taxes, R.id.rBtnComposit);
        click(taxes, R.id.btnSaveTaxScheme);
        assertEquals("Successfully updated the tax scheme to Composit Scheme", toast());
        assertTrue(prefs.getBoolean("composit"));
        // License management opens straight from Settings, with no gate in between.
        click(settings, R.id.cvLicenseManagment);
        follow(settings, LicenseManagement.class);

        // Touch POS is off again, so this login returns to Home, which now shows the estimate and
        // invoice radios because those prefs were turned on above.
        Home home = login(Home.class);
        assertEquals(View.VISIBLE, home.findViewById(R.id.rbtnEstimate).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.rbtnInvoice).getVisibility());
    }

    @Test
    public void resetBillNumbersAreContinuedByTheNextHomeBills() throws Exception {
        // Prefixes get ids 1, 2 and 3; rice() adds the product sold by barcode 8901, and the
        // invoice pref makes Home show its invoice radio.
        prefixes("POS", "EST", "INV");
        rice();
        prefs.saveBoolean("enableInvoice", true);
        grantStorage();

        Home home = login(Home.class);
        Settings settings = settings(home);
        click(settings, R.id.cvResetBillNo);
        // The reset screen sits behind a login gate; gate() returns the gate screen, and follow()
        // takes the screen its button started.
        ResetBillNumber reset = follow(gate(settings, LoginResetBillNo.class, "pheonix", "pheonix"), ResetBillNumber.class);
        type(reset, R.id.edtPosBillNo, "POS/100");
        click(reset, R.id.btnSavePosBillNo);
        type(reset, R.id.edtInvoiceBillNo, "INV/50");
        click(reset, R.id.btnSaveInvBillNo);
        // Both reset numbers are stored exactly as typed, prefix included.
        assertEquals("POS/100", prefs.get("posBill"));
        assertEquals("INV/50", prefs.get("invoiceBill"));

        // Types the product's barcode ending in a newline, then makes a POS bill from it.
        type(home, R.id.edtBarcodeHome, "8901\n");
        click(home, R.id.btnMakePOS);
        type(home, R.id.edtBarcodeHome, "8901\n");
        // The second bill is made with the invoice radio checked, so it takes the invoice counter
        // instead of the POS one.
        click(home, R.id.rbtnInvoice);
        click(home, R.id.btnMakePOS);
        // The POS bill is taken as the first row and the invoice as the second, in the order they
        // were made; each continues its reset number by one, POS/100 to POS/101 and INV/50 to
        // INV/51.
        List<OrderHeader> bills = OrderHeader.listAll(OrderHeader.class);
        assertEquals("POS/101", bills.get(0).getBillNo());
        assertEquals("INV/51", bills.get(1).getBillNo());
    }

    @Test
    public void userManagementAddsUsersAndTheDeliveryOnlyRightRoutesLogin() throws Exception {
        Settings settings = settings(login(Home.class));
        click(settings, R.id.cvUserManagementSettings);
        // User management is reached through its own gate, in the same way as the bill-number
        // reset.
        UserManagement users = follow(gate(settings, LoginUserManagement.class, "pheonix", "pheonix"), UserManagement.class);
        type(users, R.id.edtUserNameUserMgmt, "Meena");
        type(users, R.id.edtCardNoUserMgmt, "C-17");
        type(users, R.id.edtCounterNameUserMgmt, "Counter 2");
        click(users, R.id.btnAddUserMgmt);
        assertEquals("Successfully added the user", toast());
        ListView list = users.findViewById(R.id.lvUsersUserMgmt);
        // The list row joins user name, card number and counter name, each separated by two
        // spaces.
        assertEquals("Meena  C-17  Counter 2", list.getAdapter().getItem(0));
        User user = User.listAll(User.class).get(0);
        assertEquals("C-17", user.getUserCardNo());
        // The saved user's id field holds the same value as its row id.
        assertEquals(user.getId(), user.getUserID());

        // Ticking delivery-only saves that right in prefs, and the next login must then start
        // TakeDeliveryOrderTouchActivity instead of Home; login() fails if any other screen is
        // started.
        click(users, R.id.chkDeliveryOrderOnlyUserMgmt);
        assertTrue(prefs.getBoolean("deliveryOrderOnlyUserRights"));
        login(TakeDeliveryOrderTouchActivity.class);
    }

    @Test
    public void firestoreRestoreRefillsAnEmptiedDatabase() throws Exception {
        // Writes one row per collection through the app's controller, giving each fcm id also as
        // the document id, while the local tables are left empty.
        FirestoreController cloud = new FirestoreController(); // as the screens sync their rows
        Customer customer = new Customer();
        customer.setCustomerName("Asha Traders");
        customer.setFcmId("cu1");
        cloud.saveCustomer(customer, "cu1");
        Category category = new Category();
        category.setCategoryName("Grains");
        category.setFcmId("ca1");
        cloud.saveCategory(category, "ca1");
        Product product = new Product();
        product.setItemDescription("Basmati Rice");
        product.setSellingPrice(120.0);
        product.setFcmId("pr1");
        cloud.saveProduct(product, "pr1");
        DeliveryRoute route = new DeliveryRoute();
        route.setRouteName("North Loop");
        route.setFcmId("ro1");
        cloud.saveDeliveryRoute(route, "ro1");
        OrderHeader header = new OrderHeader();
        header.setBillNo("POS/9");
        header.setGrandTotal(240.0);
        header.setFcmId("oh1");
        cloud.saveOrderHeader(header, "oh1");
        OrderDetail detail = new OrderDetail();
        detail.setBillNo("POS/9");
        detail.setItemDiscription("Basmati Rice");
        detail.setFcmId("od1");
        cloud.saveOrderDetail(detail, "od1");

        Settings settings = settings(login(Home.class));
        click(settings, R.id.cvCloudBackup);
        FirestoreRestoreData restore = follow(gate(settings, LoginRestoreData.class, "pheonix", "pheonix"), FirestoreRestoreData.class);
        // Each restore button copies one cloud collection into its local table.
        for (int button : new int[]{R.id.btnRestoreCustomers, R.id.btnRestoreCategories, R.id.btnRestoreProducts,
                R.id.btnRestoreDeliveryRoutes, R.id.btnRestoreOrderHeaders, R.id.btnRestoreOrderDetails}) {
            click(restore, button);
            // Five rounds of a 100 ms sleep and a looper idle give the background task time to
            // finish and its posted result time to run; if it were slower, the table would still
            // be empty and the checks below would fail.
            for (int i = 0; i < 5; i++) { // the restore's AsyncTask, then its answer on the main looper
                Thread.sleep(100);
                idle();
            }
        }
        assertEquals("Asha Traders", Customer.listAll(Customer.class).get(0).getCustomerName());
        assertEquals("Grains", Category.listAll(Category.class).get(0).getCategoryName());
        Product rice = Product.listAll(Product.class).get(0);
        assertEquals("Basmati Rice 120.0", rice.getItemDescription() + " " + rice.getSellingPrice());
        assertEquals("North Loop", DeliveryRoute.listAll(DeliveryRoute.class).get(0).getRouteName());
        assertEquals(240.0, OrderHeader.listAll(OrderHeader.class).get(0).getGrandTotal(), 0.001);
        assertEquals("POS/9", OrderDetail.listAll(OrderDetail.class).get(0).getBillNo());
        // Exactly one row per table shows each restore copied its one document once, with no
        // duplicates.
        for (Class<?> table : new Class<?>[]{Customer.class, Category.class, Product.class, DeliveryRoute.class, OrderHeader.class, OrderDetail.class}) {
            assertEquals(table.getSimpleName(), 1, SugarRecord.count(table));
        }
    }

    @Test
    public void fireStoreFcmIdsShowsTheIdsTheAppWritesUnder() throws Exception {
        Settings settings = settings(login(Home.class));
        click(settings, R.id.cvFireStoreFcmIds);
        // This gate takes a different pair of credentials from the other admin gates.
        FireStoreFcmIds ids = follow(gate(settings, LoginFireStoreCredentials.class, "YOUR_ADMIN_USER", "YOUR_ADMIN_PASSWORD"), FireStoreFcmIds.class);
        String company = Company.findById(Company.class, 1L).getFcmId();
        String department = Department.findById(Department.class, 1L).getFcmId();
        String shop = Shop.findById(Shop.class, 1L).getFcmId();
        // Each view shows a label with the name of the row with id 1, then that row's fcm id on
        // the next line.
        assertEquals("Company: Comapny A\n" + company, text(ids, R.id.tvCompanyFcmId));
        assertEquals("Department: Department A\n" + department, text(ids, R.id.tvDepartmentFcmId));
        assertEquals("Shop: Shop A\n" + shop, text(ids, R.id.tvShopFcmId));
        // The shop's fcm id is also its document id in the shops collection, which is the path
        // that cloud() builds from these same ids.
        assertEquals(shop, cloud("shops").getDocuments().get(0).getId());
    }

    @Test
    public void baseUrlSavedInSettingBaseUrlIsWhereApiClientCalls() throws Exception {
        // Port 0 lets the system choose a free port; the handler records every request URI and
        // answers with a JSON list holding one user.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        List<String> asked = new ArrayList<>();
        server.createContext("/", exchange -> {
            asked.add(exchange.getRequestURI().toString());
            byte[] body = "[{\"userName\":\"Meena\"}]".getBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            Settings settings = settings(login(Home.class));
            click(settings, R.id.cvServerUrl);
            LoginSettings login = follow(settings, LoginSettings.class);
            // The login button starts hidden; the test then fills both boxes and presses it.
            assertEquals(View.GONE, login.findViewById(R.id.btnLoginSettingLogin).getVisibility());
            type(login, R.id.edtUsernameLoginSet, "admin111");
            type(login, R.id.edtPasswordLoginSet, "admin111");
            click(login, R.id.btnLoginSettingLogin);
            SettingBaseUrl setUrl = follow(login, SettingBaseUrl.class);
            // The base-URL screen greets the user with a toast asking for the URL.
            assertEquals("Set the URL", toast());
            click(setUrl, R.id.btnSaveUrl);
            // Saving with an empty box puts an error on the field and stays on the screen.
            assertEquals("Enter the URL", ((TextView) setUrl.findViewById(R.id.edtUrl)).getError());
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/pos/";
            type(setUrl, R.id.edtUrl, url);
            click(setUrl, R.id.btnSaveUrl);
            assertEquals("The URL is set", toast());
            assertEquals(url, prefs.get("baseURL"));
            // Saving the URL leaves for SplashScreen.
            follow(setUrl, SplashScreen.class);

            // ApiClient resolves its calls against the saved base URL, so getUser(3) asks for
            // card/?id=3 under /pos/, and the JSON answer maps into User objects; blockingFirst
            // waits for that answer.
            List<User> users = ApiClient.getRequestInterface().getUser(3).blockingFirst();
            assertEquals("[/pos/card/?id=3]", asked.toString());
            assertEquals("Meena", users.get(0).getUserName());
        } finally {
            // Stopping the server in finally frees its port even when an assertion fails.
            server.stop(0);
        }
    }

    @Test
    public void loginBackupIsListedAndImportedOverTheDatabase() throws Exception {
        grantStorage();
        Customer asha = new Customer();
        asha.setCustomerName("Asha");
        asha.save();
        Home home = login(Home.class); // Login backs the database up as it opens
        // Exactly one backup is written to Pheonix/DatabaseBackups; its name is database_backup_
        // followed by digit groups of 2, 2, 4, 2, 2 and 2 digits, then .db.
        File[] backups = new File(Environment.getExternalStorageDirectory(), "Pheonix/DatabaseBackups").listFiles();
        assertEquals(1, backups.length);
        assertTrue(backups[0].getName(), backups[0].getName().matches("database_backup_\\d\\d_\\d\\d_\\d{4}_\\d\\d_\\d\\d_\\d\\d\\.db"));
        // This customer is saved after the backup, so the import must drop it.
        Customer bala = new Customer();
        bala.setCustomerName("Bala");
        bala.save();

        Settings settings = settings(home);
        click(settings, R.id.cvDatabaseBackupDts);
        DatabaseBackupDetails list = follow(settings, DatabaseBackupDetails.class);
        RecyclerView rows = list.findViewById(R.id.rvDatabaseBackupDt);
        View row = rows.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(backups[0].getName(), ((TextView) row.findViewById(R.id.tvFileNameRow)).getText().toString());
        // Tapping the row's card opens the import gate, and logging in there copies the chosen
        // backup over the database.
        row.findViewById(R.id.cvFileRow).performClick();
        idle();
        gate(list, LoginDatabaseImport.class, "YOUR_IMPORT_USER", "YOUR_IMPORT_PASSWORD");
        assertEquals("Import Successful!", toast());

        SugarContext.terminate(); // the app reads the imported file on its next start
        SugarContext.init(RuntimeEnvironment.getApplication());
        // Only the customer saved before the backup remains.
        List<Customer> customers = Customer.listAll(Customer.class);
        assertEquals(1, customers.size());
        assertEquals("Asha", customers.get(0).getCustomerName());
    }

    @Test
    public void epsonSettingsAreTheTargetReceiptsConnectTo() throws Exception {
        rice();
        prefs.saveBoolean("epsonPrinter", true);
        Home home = login(Home.class);
        MainActivity epson = drawer(home, R.id.bluetoothSettings, MainActivity.class);
        // The target is stored exactly as typed, with its BT: prefix.
        type(epson, R.id.edtTargetEpsonMain, "BT:00:01:90:AA:BB:CC");
        ((Spinner) epson.findViewById(R.id.spSeriesEpsonMain)).setSelection(6);
        ((Spinner) epson.findViewById(R.id.spLangEpsonMain)).setSelection(0);
        // Saving stores the spinner positions as Epson constants: series position 6 becomes TM_T82
        // and language position 0 becomes MODEL_ANK.
        click(epson, R.id.btnSaveEpsonMain);
        assertEquals("Printer settings saved", toast());
        assertEquals("BT:00:01:90:AA:BB:CC", prefs.get("printerMac"));
        assertEquals(Printer.TM_T82, prefs.getInteger("printerSeries"));
        assertEquals(Printer.MODEL_ANK, prefs.getInteger("printerLan"));
        // A fresh instance of the screen selects the saved series in its spinner.
        epson = open(MainActivity.class); // shows what was saved
        assertEquals("TM-T82", ((Spinner) epson.findViewById(R.id.spSeriesEpsonMain)).getSelectedItem().toString());

        // With the Epson pref on, the POS bill prints to the saved target; the receipt line holds
        // HSN 1006, the name, the price 100.0, quantity 1.0 and the total 100.0.
        type(home, R.id.edtBarcodeHome, "8901\n");
        click(home, R.id.btnMakePOS);
        // Printing runs off the main thread, so the test waits before reading the last target and
        // the text that was sent.
        Thread.sleep(200);
        idle();
        assertEquals("BT:00:01:90:AA:BB:CC", Printer.getLastTarget());
        assertTrue(Printer.getLastSentText().contains("  1006 Rice               100.0  1.0  100.0"));
    }

    @Test
    public void testPrintListsPairedDevicesAndPrintsOnTheChosenOne() throws Exception {
        BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice device = bluetooth.getRemoteDevice("00:01:90:AA:BB:CC");
        shadowOf(device).setName("TM-P20");
        // The default adapter's shadow reports this one paired device, which the list screen shows
        // as its only row.
        shadowOf(bluetooth).setBondedDevices(new HashSet<>(Collections.singletonList(device)));
        ListActivity list = drawer(login(Home.class), R.id.testPrint, ListActivity.class);
        ListView devices = list.findViewById(R.id.lvDevicesBluetoothList);
        View row = devices.getAdapter().getView(0, null, devices);
        assertEquals("TM-P20", ((TextView) row.findViewById(R.id.titleTextView)).getText().toString());
        assertEquals("00:01:90:AA:BB:CC", ((TextView) row.findViewById(R.id.macAddress)).getText().toString());
        // Tapping the row prints a test page to the device's address with a BT: prefix: a title,
        // the device name, the address, then four empty lines.
        devices.performItemClick(row, 0, 0);
        Thread.sleep(200);
        idle();
        assertEquals("BT:00:01:90:AA:BB:CC", Printer.getLastTarget());
        assertEquals("Test Print\nTM-P20\n00:01:90:AA:BB:CC\n\n\n\n", Printer.getLastSentText());
        // The result dialog shows the printer's answer under a Print result heading.
        assertEquals("Print result:\n\tPrinted", ((TextView) dialog().findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void gatesRefuseWrongLogins() {
        // All five gates share the database-import login layout, so the same view ids work for
        // each.
        for (Class<? extends Activity> gate : Arrays.asList(LoginResetBillNo.class, LoginUserManagement.class,
                LoginRestoreData.class, LoginFireStoreCredentials.class, LoginDatabaseImport.class)) {
            // Each gate gets the same DATA_PATH extra, pointing at a path that does not exist.
            Activity screen = open(gate, new Intent().putExtra("DATA_PATH", "/nonexistent/backup.db"));
            // With both boxes empty, each field gets its own error.
            click(screen, R.id.btnLoginDbImport);
            assertEquals("Enter user name", ((TextView) screen.findViewById(R.id.edtUserNameLoginDbImport)).getError());
            assertEquals("Enter password", ((TextView) screen.findViewById(R.id.edtPasswordLoginDbImport)).getError());
            type(screen, R.id.edtUserNameLoginDbImport, "admin");
            type(screen, R.id.edtPasswordLoginDbImport, "admin");
            // A wrong pair shows the toast, clears the user name box and starts no screen.
            click(screen, R.id.btnLoginDbImport);
            assertEquals(gate.getSimpleName(), "Invalid user name or password!", toast());
            assertEquals("", text(screen, R.id.edtUserNameLoginDbImport));
            assertNull(shadowOf(screen).getNextStartedActivity());
        }
        // The Settings gate uses its own layout and message; it gets the accepted user name with a
        // different password and must refuse it.
        LoginSettings settingsGate = open(LoginSettings.class);
        type(settingsGate, R.id.edtUsernameLoginSet, "admin111");
        type(settingsGate, R.id.edtPasswordLoginSet, "admin222");
        click(settingsGate, R.id.btnLoginSettingLogin);
        assertEquals("User or Password is invalid", toast());
        assertNull(shadowOf(settingsGate).getNextStartedActivity());
    }

    /** Types the user name and password into a gate screen (the database-import login layout) and logs in. */
    private static <T extends Activity> T gate(Activity from, Class<T> gate, String user, String password) {
        // The gate screen is returned so the caller can follow the screen its button started; a
        // refused login starts nothing, so that follow() fails.
        T screen = follow(from, gate);
        type(screen, R.id.edtUserNameLoginDbImport, user);
        type(screen, R.id.edtPasswordLoginDbImport, password);
        click(screen, R.id.btnLoginDbImport);
        return screen;
    }

    /** Product sold by barcode 8901 on Home. */
    private static void rice() {
        // Tax 0 and price 100.0 keep the printed line total equal to the price, 100.0 for one
        // item.
        Product product = new Product();
        product.setItemID(1L);
        product.setItemDescription("Rice");
        product.setHsnCode("1006");
        product.setBarcode("8901");
        product.setSellingPrice(100.0);
        product.setTaxPercentage(0.0);
        product.save();
    }

    /** Opens Settings from the screen's drawer. */
    private static Settings settings(Activity screen) {
        // Every drawer used in these tests has the same settings item, so this works from Home and
        // from the touch screen.
        return drawer(screen, R.id.settings, Settings.class);
    }

    /** Checks a radio button of the open dialog and presses Done. */
    private static void choose(int radio) {
        // dialog() returns the latest dialog, so when a choice opens a new dialog, the next
        // choose() call answers that one.
        Dialog dialog = dialog();
        ((RadioButton) dialog.findViewById(radio)).setChecked(true);
        ok(dialog);
    }
}
