/*
 * Loads the order lines of one bill from the local database by bill number and hands them to the
 * BillDetails screen.
 */
package com.zendalio.mypos.helper;

import android.util.Log;

import com.zendalio.mypos.model.OrderDetail;
import com.zendalio.mypos.view.activity.BillDetails;

import java.util.List;

public class BillDetailsController {

    private final static String TAG = "a";
    private BillDetails billDetailsView;

    public BillDetailsController(BillDetails billDetailsView) {
        this.billDetailsView = billDetailsView;
    }

    public void loadBillDetails(String billNo) {
        List<OrderDetail> orderDetailList;

        // A failure in the query or in the view callback is only logged, so the screen gets no
        // list at all, not an empty one.
        try {
            orderDetailList = OrderDetail.find(OrderDetail.class, "bill_no = ?", billNo);
            billDetailsView.showBillDetails(orderDetailList);

        } catch (Exception e) {
            Log.d(TAG, "getBillDetailsById: fetch exception: " + e);
        }

    }


}
