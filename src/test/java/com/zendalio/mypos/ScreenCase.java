package com.zendalio.mypos;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.widget.TextView;

import com.google.firebase.firestore.FirebaseFirestore;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;
import com.orm.SugarContext;
import com.zendalio.mypos.util.PrefsStore;
import com.zendalio.mypos.view.activity.Login;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Map;

import static org.junit.Assert.assertEquals;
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
        PrefsStore prefs = new PrefsStore(RuntimeEnvironment.getApplication());
        prefs.set("pinNumber", "1234");
        prefs.saveBoolean("setPinNumber", true);
        Login login = open(Login.class);
        for (int key : new int[]{R.id.btnLoginKey1, R.id.btnLoginKey2, R.id.btnLoginKey3, R.id.btnLoginKey4}) {
            login.findViewById(key).performClick();
        }
        Thread.sleep(500); // Login checks the PIN on a java.util.Timer 200 ms after the last key
        idle();
        return follow(login, expected);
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

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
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
