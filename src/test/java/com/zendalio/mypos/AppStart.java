/*
 * Starts the app from SplashScreen and waits for it to start another activity. It then builds that
 * activity from the same intent and prints the visible texts before asserting that the screen is
 * Login. The printed texts are only for reading the run's output.
 */
package com.zendalio.mypos;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zendalio.mypos.view.activity.Login;
import com.zendalio.mypos.view.activity.SplashScreen;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import java.time.Duration;

import static org.junit.Assert.assertEquals;

/** The start: launches the app from its launcher SplashScreen, lets the splash pass and prints the screen reached. */
public class AppStart extends ScreenCase {

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        Activity splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        android.content.Intent next = null;
        // the splash waits 2 s on a background thread, then opens the next screen on the main looper
        for (int i = 0; i < 100 && next == null; i++) {
            // The sleep lets the background wait actually pass, and idleFor then runs what it
            // posted. 100 rounds of 100 ms give the 2 s splash up to 10 s.
            Thread.sleep(100);
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            next = Shadows.shadowOf(splash).getNextStartedActivity();
        }
        // The class comes from the intent's component, so the test follows whatever screen the
        // splash picked rather than assuming one.
        Class<? extends Activity> reached = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        // Passing the intent gives the reached screen the same extras the splash set.
        Activity screen = Robolectric.buildActivity(reached, next).setup().get();
        StringBuilder texts = new StringBuilder();
        collect(screen.getWindow().getDecorView(), texts);
        System.out.println("Screen reached: " + screen.getClass().getSimpleName() + "\nVisible texts:" + texts);
        assertEquals(Login.class, screen.getClass());
    }

    /**
     * Walks the view tree depth first and skips a hidden view together with all its children. Each
     * non-empty text is added on its own indented line, in layout order.
     */
    private static void collect(View view, StringBuilder texts) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            texts.append("\n  ").append(((TextView) view).getText());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
    }
}
