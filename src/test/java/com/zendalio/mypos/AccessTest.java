/*
 * Drives the access screens under Robolectric through ScreenCase's helpers (open, follow, click,
 * type, keypad, toast) and checks both the toasts shown and the preferences left behind. Each test
 * first sets its own start state: a PIN chosen on screen, an install date past the trial, or a PIN
 * already set. It then walks the screens in the order a user would.
 */
package com.zendalio.mypos;

import android.view.View;

import com.zendalio.mypos.util.PrefsStore;
import com.zendalio.mypos.view.activity.Home;
import com.zendalio.mypos.view.activity.LicenseManagement;
import com.zendalio.mypos.view.activity.Login;
import com.zendalio.mypos.view.activity.LoginForgetPinAct;
import com.zendalio.mypos.view.activity.SetPinActivity;
import com.zendalio.mypos.view.activity.TrailExpired;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Access: the PIN set in SetPinActivity and checked on Login's keypad, the trial and licence, the forgotten-PIN gate. */
public class AccessTest extends ScreenCase {

    /**
     * Uses the same application preferences as the activities, so values set here are seen by
     * Login and SetPinActivity and their changes can be asserted.
     */
    private final PrefsStore prefs = new PrefsStore(RuntimeEnvironment.getApplication());

    @Before
    public void storageAllowed() { // as on a device where Login's storage request was once allowed
        grantStorage();
    }

    @Test
    public void pinSetInSetPinOpensHomeAndWrongPinIsRefused() throws Exception {
        Login login = open(Login.class);
        click(login, R.id.btnSetPinLogin);
        SetPinActivity setPin = follow(login, SetPinActivity.class);
        type(setPin, R.id.edtNewPin, "2468");
        type(setPin, R.id.edtConfirmPin, "2468");
        click(setPin, R.id.btnSetPin);
        assertEquals("Pin number is succesfully saved!", toast());
        login = follow(setPin, Login.class);

        keypad(login, "1357");
        assertEquals("Invalid pin!", toast());
        // No started activity means the wrong PIN kept the user on Login; only the correct PIN
        // below moves on to Home.
        assertNull(shadowOf(login).getNextStartedActivity());
        keypad(login, "2468");
        assertEquals("Valid pin!", toast());
        follow(login, Home.class);
    }

    @Test
    public void trialOverOpensTrailExpiredAndLicenceRefusesABadKey() {
        // The L keeps the product in long: 40 × 86,400,000 ms = 3,456,000,000, which is past the
        // int maximum of 2,147,483,647.
        long fortyDaysAgo = System.currentTimeMillis() - 40L * 24 * 60 * 60 * 1000;
        String installDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date(fortyDaysAgo));
        // Forty days back is past the limit of 30 asserted below, so Login goes straight to
        // TrailExpired instead of its keypad.
        prefs.set("installDate", installDate);
        Login login = open(Login.class);
        TrailExpired expired = follow(login, TrailExpired.class);
        click(expired, R.id.btnExpiredContinue);
        LicenseManagement licence = follow(expired, LicenseManagement.class);

        type(licence, R.id.edtLicenseKey, "not-a-licence-key");
        click(licence, R.id.btnAddLicenseKey);
        // A bad key must change nothing: the install date and the limit of 30 stay as they were,
        // and a fresh Login still lands on TrailExpired.
        assertNotEquals("License is successfully added!", toast());
        assertEquals(installDate, prefs.get("installDate"));
        assertEquals(30, prefs.getInteger("lisenceLimit"));
        follow(open(Login.class), TrailExpired.class);
    }

    @Test
    public void forgetPinGateClearsThePin() throws Exception {
        // Seeds a PIN that is already set, so SetPinActivity shows the current-PIN field, as
        // asserted next.
        prefs.set("pinNumber", "1234");
        prefs.saveBoolean("setPinNumber", true);
        SetPinActivity setPin = open(SetPinActivity.class);
        assertEquals(View.VISIBLE, setPin.findViewById(R.id.edtCurrentPin).getVisibility());
        click(setPin, R.id.tvForgetPin);
        LoginForgetPinAct gate = follow(setPin, LoginForgetPinAct.class);

        type(gate, R.id.edtUserNameLoginFt, "admin");
        type(gate, R.id.edtPasswordLoginFt, "admin");
        click(gate, R.id.btnLoginFt);
        assertEquals("Invalid user name or password, Try Again!", toast());
        // Wrong credentials leave the PIN flag as it was.
        assertEquals(true, prefs.getBoolean("setPinNumber"));

        type(gate, R.id.edtUserNameLoginFt, "YOUR_ADMIN_USER");
        type(gate, R.id.edtPasswordLoginFt, "YOUR_ADMIN_PASSWORD");
        click(gate, R.id.btnLoginFt);
        // Accepted credentials clear the flag, and SetPinActivity then hides the current-PIN field
        // because there is no PIN left to confirm.
        assertFalse(prefs.getBoolean("setPinNumber"));
        setPin = follow(gate, SetPinActivity.class);
        assertEquals(View.GONE, setPin.findViewById(R.id.edtCurrentPin).getVisibility());

        Login login = open(Login.class);
        // The old PIN no longer opens anything: with the flag cleared, Login asks for a PIN to be
        // set before it compares.
        keypad(login, "1234");
        assertEquals("Set the pin number first!", toast());
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
