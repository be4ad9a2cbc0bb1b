/*
 * Shows a splash screen. The logo animates while a background task waits two seconds, and the
 * login screen is then started. Before the wait begins, default printer settings are written once
 * if none are stored.
 */
package com.zendalio.mypos.view.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ProgressBar;

import com.zendalio.mypos.R;
import com.zendalio.mypos.util.PrefsStore;

public class SplashScreen extends AppCompatActivity {

    private static final String TAG = "SplashScreen";

    private PrefsStore prefs;

    private void initPrefs() {
        this.prefs = new PrefsStore(this);
    }

    private class SplashTask extends AsyncTask<Void, Void, Void> {

        /**
         * The wait in milliseconds. doInBackground spends it off the UI thread, so the animation
         * keeps running.
         */
        final int splashDurationMs = 2000;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            View logo = findViewById(R.id.ivLogo);
            // The null check lets the task run even when the layout has no ivLogo view.
            if (logo != null) {
                Animation splashAnim = AnimationUtils.loadAnimation(SplashScreen.this, R.anim.anim_image);
                logo.startAnimation(splashAnim);
            }
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // onPostExecute runs on the UI thread once doInBackground has returned.
            super.onPostExecute(aVoid);
            // calling the intent function.
            openLogin();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                Thread.sleep(splashDurationMs);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }


    private ProgressBar progressBar;

    private void bindViews() {
        this.progressBar = findViewById(R.id.pbLoadingData);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splashscreen);

        bindViews();

        initPrefs();

        initPrinterConfig();

        new SplashTask().execute();
    }

    private void initPrinterConfig() {
        // Defaults are written only when none of the three keys exist. If any one of them is
        // present, nothing is written, so stored printer settings are kept.
        if (!prefs.contains("printerMac") && !prefs.contains("printerSeries") && !prefs.contains("printerLan")) {
            prefs.set("printerMac", "BT:00:00:5E:00:53:01");
            prefs.set("printerSeries", 0);
            prefs.set("printerLan", 0);
            Log.d(TAG, "setPrinterConfig: inside printer config");
        }
    }

    private boolean openLogin() {

        // setup the intent
        Intent mainIntent = new Intent(SplashScreen.this, Login.class);
        startActivity(mainIntent);
        // The caller ignores this return value.
        return true;
    }
}
