/*
 * Queries non-deleted delivery order headers: those dated today, those on one date or in an
 * inclusive date range, and a customer's undelivered ones, with every filter value passed as a
 * string.
 */
package com.zendalio.mypos.helper;

import android.util.Log;

import com.zendalio.mypos.model.DeliveryOrderHeader;
import com.zendalio.mypos.util.DateNumberUtil;

import java.util.List;

public class DeliveryOrderHeaderController {

    private static final String TAG = "DeliveryOrderHeaderCont";

    public List<DeliveryOrderHeader> getOrderDetails(){
        return DeliveryOrderHeader.find(DeliveryOrderHeader.class,
                "bill_date = ?  and is_delete = ?", DateNumberUtil.formatDateOnly(DateNumberUtil.getDate()) ,  "0");
    }


    public List<DeliveryOrderHeader> searchByDateRange(String fromDate, String toDate){

        Log.d(TAG, "seachOrderDetails: from date: " + fromDate + " To Date: " + toDate);
        // Empty strings mean an unset date. fromDate alone gives a single-day match, both dates
        // give a range, and an empty fromDate returns null rather than an empty list.
        if (toDate.equals("")){
            if (!fromDate.equals(""))
                return DeliveryOrderHeader.find(DeliveryOrderHeader.class,
                        "bill_date = ? and is_delete = ?", DateNumberUtil.formatDateOnly(fromDate), "0");
        }
        else {

            if (!fromDate.equals("") && !toDate.equals(""))
                return DeliveryOrderHeader.find(DeliveryOrderHeader.class,
                        "bill_date >= ? and bill_date <= ? and is_delete = ?",
                        DateNumberUtil.formatDateOnly(fromDate),
                        DateNumberUtil.formatDateOnly(toDate),
                        "0");
            else return null;
        }

        return null;
    }

    public List<DeliveryOrderHeader> findUndeliveredByCustomer(Long customerID){
        // The id is compared as text, so customerID is appended to an empty string; delivered and
        // is_delete must both be 0.
        return DeliveryOrderHeader.find(DeliveryOrderHeader.class,
                "is_delete = ? and delivered = ? and customer_id = ?" , "0", "0", customerID + "");
    }


}
