/*
 * Lists purchase headers for the PurchaseOrderList screen, either for today or for a searched date
 * or date range. Every query keeps only rows with costing_done and is_delete both bound as 0. A
 * range is expanded by DateNumberUtil.datesInRange into dates that are queried one at a time.
 * Those results are joined before a single view update.
 */
package com.zendalio.mypos.helper;

import android.util.Log;

import com.zendalio.mypos.model.PurchaseHeader;
import com.zendalio.mypos.util.DateNumberUtil;
import com.zendalio.mypos.view.activity.PurchaseOrderList;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PurchaseOrderListController {

    private final static String TAG = "ac";
    private PurchaseOrderList view;

    public PurchaseOrderListController(PurchaseOrderList view) {
        this.view = view;
    }

    public void searchPurchaseOrders(String fromDateString, String toDateString) {
        Log.d(TAG, "seachOrderDetails: from date: " + fromDateString + " To Date: " + toDateString);
        List<PurchaseHeader> purchaseHeaderList;
        List<PurchaseHeader> resultSet = new ArrayList<>();

        // With an empty to-date, only the from-date is searched. If the from-date is empty,
        // whichever branch runs, the view is not called.
        if (toDateString.equals("")) {
            if (!fromDateString.equals("")) {
                fromDateString = DateNumberUtil.formatDateOnly(fromDateString);
                purchaseHeaderList = PurchaseHeader.find(PurchaseHeader.class, "bill_date = ? and costing_done = ? and is_delete = ?", fromDateString, "0", "0");
                view.showPurchaseOrders(purchaseHeaderList);
            }
        } else {
            if (!fromDateString.equals("") && !toDateString.equals("")) {
                List<Date> dates = DateNumberUtil.datesInRange(fromDateString, toDateString);

                for (Date date : dates) {
                    String searchDate = DateNumberUtil.formatDateOnly(date.toString());
                    Log.d(TAG, "seachOrderDetails: search dete: " + searchDate);
                    purchaseHeaderList = PurchaseHeader.find(PurchaseHeader.class, "bill_date = ? and costing_done = ? and is_delete = ?", searchDate, "0", "0");
                    for (PurchaseHeader purchaseHeader : purchaseHeaderList) {
                        resultSet.add(purchaseHeader);
                    }
                }

                view.showPurchaseOrders(resultSet);


            }


        }
    }

    public void loadTodayPurchaseOrders(){
        List<PurchaseHeader> headerList;
        String toDayDate = DateNumberUtil.formatDateOnly(DateNumberUtil.getDate());
        // Applies the same filters as the search to today's date, taken from
        // DateNumberUtil.getDate after formatDateOnly. The concatenated clause reads bill_date = ?
        // and costing_done = ? and is_delete = ?.
        headerList = PurchaseHeader.find(PurchaseHeader.class, "bill_date = ?" + " and " + "costing_done = ? " + " and " + "is_delete = ?", toDayDate, "0", "0");
        view.showPurchaseOrders(headerList);

    }
}
