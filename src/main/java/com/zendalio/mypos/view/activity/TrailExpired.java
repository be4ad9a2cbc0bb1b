/*
 * Shows the trial-expired screen, where the continue button, which starts LicenseManagement, is
 * the only way forward.
 */
package com.zendalio.mypos.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Button;

import com.jakewharton.rxbinding2.view.RxView;
import com.zendalio.mypos.R;

public class TrailExpired extends AppCompatActivity {

    private Button continueButton;

    private void bindClicks() {
        // Each tap starts LicenseManagement again, and this screen is not finished, so returning
        // from LicenseManagement lands back here.
        RxView.clicks(continueButton).subscribe(v -> openLicenseManagement());
    }

    private void bindViews() {
        this.continueButton = findViewById(R.id.btnExpiredContinue);
    }

    private void openLicenseManagement() {
        Intent i = new Intent(this, LicenseManagement.class);
        startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trail_period_expired);

        bindViews();

        bindClicks();

    }

    // back navigation is blocked on this screen
    @Override
    public void onBackPressed() {

    }
}
