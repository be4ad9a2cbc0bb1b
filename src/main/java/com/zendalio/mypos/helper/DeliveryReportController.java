/*
 * Runs the delivery report search for the DeliveryOrderReports screen and hands the matching
 * headers back to it through showReport. searchBillHeaders picks one of four queries from whether
 * a customer is selected and which date fields are filled; loadTodaysHeaders shows today's bills.
 * Headers whose is_delete is not 0 are excluded from every query.
 */
package com.zendalio.mypos.helper;

import android.util.Log;

import com.zendalio.mypos.model.Customer;
import com.zendalio.mypos.model.DeliveryOrderHeader;
import com.zendalio.mypos.util.DateNumberUtil;
import com.zendalio.mypos.view.activity.DeliveryOrderReports;

import java.util.ArrayList;
import java.util.List;

public class DeliveryReportController {

    private final static String TAG = DeliveryReportController.class.getSimpleName();
    private DeliveryOrderReports reportView;

    public DeliveryReportController(DeliveryOrderReports reportView){
        this.reportView = reportView;
    }


    public void searchBillHeaders(String fromDate, String toDate, Customer selectedCustomer){

        Log.d(TAG, "searchBillHeaser:  from date : " + fromDate + " to date: " + toDate);

        /*------------------------------------------------------------------------------*
         * query : finds bills between the given dates
        --*------------------------------------------------------------------------------*/

        List<DeliveryOrderHeader> records = new ArrayList<>();

        // Starting from an empty list means a search with no usable dates shows an empty report,
        // unlike DeliveryOrderHeaderController.searchByDateRange, which returns null.
        if (selectedCustomer == null){

            // With only fromDate set, bills from that single day match; if toDate and fromDate are
            // both empty, no query runs.
            if (toDate.equals("")){
                if (!fromDate.equals("")){

                    records = DeliveryOrderHeader.find(DeliveryOrderHeader.class,
                            "bill_date = ? and is_delete = ?", DateNumberUtil.formatDateOnly(fromDate), "0");

                }
            }
            else {

                // In this branch toDate is non-empty, so only fromDate decides whether the query
                // runs; both bounds are inclusive.
                if (!fromDate.equals("") && !toDate.equals("")){
                    records = DeliveryOrderHeader.find(DeliveryOrderHeader.class,
                            "bill_date >= ? and bill_date <= ?  and is_delete = ?",
                            DateNumberUtil.formatDateOnly(fromDate),
                            DateNumberUtil.formatDateOnly(toDate),
                            "0");
                }
            }
        }
        else if (selectedCustomer != null){


            if (toDate.equals("")){
                if (!fromDate.equals("")){

                    // The dates are reduced to their date-only form before querying, as in the
                    // branch without a customer.
                    fromDate = DateNumberUtil.formatDateOnly(fromDate);

                    // The customer filter compares customer_id with the selected customer's id
                    // turned into text.
                    records = DeliveryOrderHeader.find(DeliveryOrderHeader.class,
                            "bill_date = ? and is_delete = ? and customer_id = ?" , fromDate, "0", selectedCustomer.getCustomerID() + "");

                }
            }
            else {

                if (!fromDate.equals("") && !toDate.equals("")){

                    fromDate = DateNumberUtil.formatDateOnly(fromDate);
                    toDate = DateNumberUtil.formatDateOnly(toDate);

                    records = DeliveryOrderHeader.find(DeliveryOrderHeader.class,
                            "bill_date >= ? and bill_date <= ?  and is_delete = ? and customer_id = ?",
                            fromDate, toDate, "0", selectedCustomer.getCustomerID() + "");
                }
            }
        }


        // The view is refreshed on every call, even when no query ran.
        reportView.showReport(records);
    }

    public void loadTodaysHeaders(){

        // Today's date is reduced to its date-only form so that it can be compared for equality
        // with bill_date.
        List<DeliveryOrderHeader> records = DeliveryOrderHeader.find(DeliveryOrderHeader.class,
                "bill_date = ? and is_delete = ?",
                DateNumberUtil.formatDateOnly(DateNumberUtil.getDate()), "0");

        reportView.showReport(records);
    }
}
