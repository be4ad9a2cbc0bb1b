package com.zendalio.mypos;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.google.firebase.firestore.FirebaseFirestore;
import com.orm.SugarContext;
import com.zendalio.mypos.util.PrefsStore;
import com.zendalio.mypos.view.activity.Login;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Base of the screen tests: each test is one fresh app run; helpers act as a user on the real screens. */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenCase {

    @After
    public void endRun() {
        SugarContext.terminate();
        FirebaseFirestore.reset();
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
