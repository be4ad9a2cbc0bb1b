package com.zendalio.mypos.view.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Button;

import com.jakewharton.rxbinding2.view.RxView;
import com.zendalio.mypos.R;
import com.zendalio.mypos.helper.FirestoreController;

/**
 * One button per FirestoreController restore. Each restore adds the Firestore records that have no
 * local row (matched by fcm_id) behind its own progress dialog; the controller keeps one dialog
 * field, so they are started one at a time.
 */
public class FirestoreRestoreData extends AppCompatActivity {

    private Button restoreCustomersButton;
    private Button restoreCategoriesButton;
    private Button restoreProductsButton;
    private Button restoreDeliveryRoutesButton;
    private Button restoreOrderHeadersButton;
    private Button restoreOrderDetailsButton;
    private FirestoreController restoreController;

    private void bindViews() {
        restoreCustomersButton = (Button) findViewById(R.id.btnRestoreCustomers);
        restoreCategoriesButton = (Button) findViewById(R.id.btnRestoreCategories);
        restoreProductsButton = (Button) findViewById(R.id.btnRestoreProducts);
        restoreDeliveryRoutesButton = (Button) findViewById(R.id.btnRestoreDeliveryRoutes);
        restoreOrderHeadersButton = (Button) findViewById(R.id.btnRestoreOrderHeaders);
        restoreOrderDetailsButton = (Button) findViewById(R.id.btnRestoreOrderDetails);
    }

    private void bindClicks() {
        RxView.clicks(restoreCustomersButton).subscribe(o -> restoreController.restoreCustomers());
        RxView.clicks(restoreCategoriesButton).subscribe(o -> restoreController.restoreCategories());
        RxView.clicks(restoreProductsButton).subscribe(o -> restoreController.restoreProducts());
        RxView.clicks(restoreDeliveryRoutesButton).subscribe(o -> restoreController.restoreDeliveryRoutes());
        RxView.clicks(restoreOrderHeadersButton).subscribe(o -> restoreController.restoreOrderHeaders());
        RxView.clicks(restoreOrderDetailsButton).subscribe(o -> restoreController.restoreOrderDetails());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Restore Data");
        setContentView(R.layout.activity_firestore_restore_data);
        bindViews();
        // The controller's restore dialogs are built from this context.
        restoreController = new FirestoreController(this);
        bindClicks();
    }
}
