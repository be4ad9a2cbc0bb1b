package com.zendalio.mypos;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QuerySnapshot;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;
import com.orm.SugarContext;
import com.zendalio.mypos.model.Company;
import com.zendalio.mypos.model.Department;
import com.zendalio.mypos.model.Prefix;
import com.zendalio.mypos.model.Shop;
import com.zendalio.mypos.util.PrefsStore;
import com.zendalio.mypos.util.printer.ReceiptPrinter;
import com.zendalio.mypos.view.activity.Login;
import com.zendalio.mypos.view.activity.Reports;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Map;

import woyou.aidlservice.jiuiv5.IWoyouService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Base of the screen tests: each test is one fresh app run; helpers act as a user on the real screens. */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenCase {

    @After
    public void endRun() throws ReflectiveOperationException {
        SugarContext.terminate();
        FirebaseFirestore.reset();
        // FileProvider keeps its roots for the process; here each test is a new device with its own external storage
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    protected static <T extends Activity> T open(Class<T> screen) {
        return open(screen, new Intent());
    }

    protected static <T extends Activity> T open(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    /** Opens the screen that {@code from} started last, checking it is {@code screen}. */
    protected static <T extends Activity> T follow(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen started from " + from.getClass().getSimpleName(), intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return open(screen, intent);
    }

    /**
     * Logs in with PIN 1234 as saved by SetPinActivity: types it on Login's keypad and opens the screen Login
     * starts (Home, TouchPosHomeActivity or TakeDeliveryOrderTouchActivity, by the prefs).
     */
    protected static <T extends Activity> T login(Class<T> expected) throws InterruptedException {
        prefs().set("pinNumber", "1234");
        prefs().saveBoolean("setPinNumber", true);
        Login login = open(Login.class);
        keypad(login, "1234");
        return follow(login, expected);
    }

    /** Types the PIN on Login's keypad and lets its check run. */
    protected static void keypad(Login login, String pin) throws InterruptedException {
        for (char key : pin.toCharArray()) {
            login.findViewById(login.getResources().getIdentifier("btnLoginKey" + key, "id", login.getPackageName())).performClick();
        }
        Thread.sleep(500); // Login checks the PIN on a java.util.Timer 200 ms after the last key
        idle();
    }

    /** Picks an item of the screen's navigation drawer. */
    protected static void drawer(Activity screen, int item) {
        ((NavigationView.OnNavigationItemSelectedListener) screen).onNavigationItemSelected(
                ((NavigationView) screen.findViewById(R.id.nav_view)).getMenu().findItem(item));
        idle();
    }

    /** Picks a drawer item and opens the screen it starts, checking it is {@code next}. */
    protected static <T extends Activity> T drawer(Activity screen, int item, Class<T> next) {
        drawer(screen, item);
        return follow(screen, next);
    }

    /** Types into a suggestion box and picks the first suggestion (Robolectric windows have no focus, so the list is shown here). */
    protected static void pick(AutoCompleteTextView box, String typed) throws InterruptedException {
        box.requestFocus();
        box.setText(typed);
        Thread.sleep(300); // the suggestions are filtered on a background thread
        idle();
        box.showDropDown();
        idle();
        box.setListSelection(0);
        box.performCompletion();
        idle();
    }

    protected static void pick(Activity screen, int box, String typed) throws InterruptedException {
        pick((AutoCompleteTextView) screen.findViewById(box), typed);
    }

    /** Clicks a date button and sets the date in the picker it opens (month 0-based, as the picker takes it). */
    protected static void pickDate(Activity screen, int button, int year, int month, int day) {
        click(screen, button);
        DatePickerDialog picker = (DatePickerDialog) dialog();
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    protected static void pickDate(Activity screen, int button, Calendar date) {
        pickDate(screen, button, date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
    }

    protected static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Presses the positive button (OK, YES, Done) of a support AlertDialog. */
    protected static void ok(Dialog dialog) {
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** In the options dialog of a bill line (EditBill, EditDeliverOrder): Edit Qty, then the new quantity. */
    protected static void editQty(String qty) {
        Dialog options = dialog();
        ((RadioButton) options.findViewById(R.id.rBtnEditQty)).setChecked(true);
        ok(options);
        Dialog entry = dialog();
        ((EditText) entry.findViewById(R.id.edtCustomDialog)).setText(qty);
        ok(entry);
    }

    /** Ticks a bill type in the sales report's checkbox spinner, as in its drop-down. */
    protected static void tick(Reports reports, int position) {
        Spinner types = reports.findViewById(R.id.spBillTypeReport);
        types.getAdapter().getDropDownView(position, null, types).findViewById(R.id.checkbox).performClick();
    }

    /** Presses the buttons with these labels (keypad keys). */
    protected static void key(Activity screen, String... labels) {
        for (String label : labels) {
            ArrayList<View> found = new ArrayList<>();
            screen.getWindow().getDecorView().findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
            found.removeIf(view -> !(view instanceof Button && label.contentEquals(((Button) view).getText())));
            assertFalse("no key " + label, found.isEmpty());
            found.get(0).performClick();
            idle();
        }
    }

    /** Lays the list out as the screen draws it, so its rows (view holders) exist; every row must fit. */
    protected static RecyclerView rows(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        assertEquals(list.getAdapter().getItemCount(), list.getChildCount());
        return list;
    }

    /** The file the screen's last ACTION_VIEW opened: its FileProvider Uri mapped back to external storage (res/xml/file_paths). */
    protected static File opened(Activity from, String type) {
        Intent view = shadowOf(from).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(type, view.getType());
        assertTrue(view.getFlags() + "", (view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        return new File(Environment.getExternalStorageDirectory(), view.getData().getPath().replaceFirst("^/external/", ""));
    }

    /** Text of every page of the PDF the screen opened last. */
    protected static String pdfText(Activity from) throws IOException {
        PdfReader reader = new PdfReader(opened(from, "application/pdf").getPath());
        StringBuilder text = new StringBuilder();
        for (int page = 1; page <= reader.getNumberOfPages(); page++) {
            text.append(PdfTextExtractor.getTextFromPage(reader, page)).append('\n');
        }
        reader.close();
        return text.toString();
    }

    /** A collection of this shop (or "shops", the shops themselves) in the Firestore stand-in, as FirestoreController writes it. */
    protected static QuerySnapshot cloud(String collection) {
        String path = "companies/" + Company.findById(Company.class, 1L).getFcmId() + "/departments/"
                + Department.findById(Department.class, 1L).getFcmId() + "/shops";
        path = collection.equals("shops") ? path : path + "/" + Shop.findById(Shop.class, 1L).getFcmId() + "/" + collection;
        return FirebaseFirestore.getInstance().collection(path).get().getResult();
    }

    protected static PrefsStore prefs() {
        return new PrefsStore(RuntimeEnvironment.getApplication());
    }

    /** Bill prefixes as AddPrefix saves them, ids 1, 2, ... (POS, Estimate, Invoice, ...). */
    protected static void prefixes(String... prefixes) {
        for (int i = 0; i < prefixes.length; i++) {
            Prefix prefix = new Prefix();
            prefix.setId((long) i + 1);
            prefix.setPrefix(prefixes[i]);
            prefix.save();
        }
    }

    protected static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Connects the Sunmi printer service stand-in, as on a Sunmi device, and returns it. */
    protected static IWoyouService.Stub sunmi() {
        IWoyouService.Stub printer = new IWoyouService.Stub();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName("woyou.aidlservice.jiuiv5", "woyou.aidlservice.jiuiv5.IWoyouService"), printer);
        ReceiptPrinter.getInstance().bindPrinterService(RuntimeEnvironment.getApplication());
        idle();
        return printer;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Whether the view is enabled again once the printer's cleanup thread is done (up to 2 s). */
    protected static boolean enabled(Activity activity, int id) throws InterruptedException {
        for (int i = 0; i < 200 && !activity.findViewById(id).isEnabled(); i++) {
            Thread.sleep(10);
            idle();
        }
        return activity.findViewById(id).isEnabled();
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
        idle();
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
