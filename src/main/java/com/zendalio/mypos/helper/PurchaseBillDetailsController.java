/*
 * Loads the lines of one purchase bill from the local database by bill number and passes them to
 * the PurchaseBillDetails screen.
 */
package com.zendalio.mypos.helper;

import android.util.Log;

import com.zendalio.mypos.model.PurchaseDetail;
import com.zendalio.mypos.view.activity.PurchaseBillDetails;

import java.util.List;

public class PurchaseBillDetailsController {

    private final static String TAG = "ab";
    private PurchaseBillDetails view;

    public PurchaseBillDetailsController(PurchaseBillDetails view) {
        this.view = view;
    }

    public void loadPurchaseBillDetails(String billNo) {
        List<PurchaseDetail> purchaseDetailList;

        // A failed query or view callback is only logged, and the screen is then not updated at
        // all.
        try {
            purchaseDetailList = PurchaseDetail.find(PurchaseDetail.class, "bill_no = ?", billNo);
            view.showBillDetails(purchaseDetailList);

        } catch (Exception e) {
            Log.d(TAG, "getBillDetailsById: fetch exception: " + e);
        }
    }
}
