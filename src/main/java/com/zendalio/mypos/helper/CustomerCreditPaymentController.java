/*
 * Finds one customer's credit payments by received date and hands them to the
 * CustomerCreditPayments screen. A single date is queried directly. A from-to pair is expanded by
 * DateNumberUtil.datesInRange into dates that are each queried in turn. Their rows are joined in
 * the order of the returned dates, then shown in one update.
 */
package com.zendalio.mypos.helper;

import android.util.Log;

import com.zendalio.mypos.model.Customer;
import com.zendalio.mypos.model.CustomerCreditPayed;
import com.zendalio.mypos.util.DateNumberUtil;
import com.zendalio.mypos.view.activity.CustomerCreditPayments;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CustomerCreditPaymentController {

    private CustomerCreditPayments view;

    public CustomerCreditPaymentController(CustomerCreditPayments view) {
        this.view = view;
    }

    public void searchCreditPayments(String fromDateString, String toDateString, Customer customer) {
        Log.d("CustomerCreditPaymentCo", "seachOrderDetails: from date: " + fromDateString + " To Date: " + toDateString);
        List<CustomerCreditPayed> customerCreditPayedList;
        List<CustomerCreditPayed> resultSet = new ArrayList<>();

        // An empty to-date means a single-day search. If the from-date is also empty, the view is
        // not called at all.
        if (toDateString.equals("")) {
            if (!fromDateString.equals("")) {
                fromDateString = DateNumberUtil.formatDateOnly(fromDateString);

                customerCreditPayedList = CustomerCreditPayed.find(CustomerCreditPayed.class,
                        "customer_id = ? and received_date = ?", customer.getCustomerID() + "", fromDateString);

                view.showCreditPayments(customerCreditPayedList);
            }
        } else {
            // Reached only with a non-empty to-date. An empty from-date here also skips the view
            // call.
            if (!fromDateString.equals("") && !toDateString.equals("")) {
                List<Date> dates = DateNumberUtil.datesInRange(fromDateString, toDateString);

                for (Date date : dates) {
                    // Each Date is passed to formatDateOnly as its toString text, so one query
                    // runs per returned date.
                    String searchDate = DateNumberUtil.formatDateOnly(date.toString());
                    Log.d("CustomerCreditPaymentCo", "seachOrderDetails: search dete: " + searchDate);

                    customerCreditPayedList = CustomerCreditPayed.find(CustomerCreditPayed.class
                            , "customer_id = ? and received_date = ?", customer.getCustomerID() + "", searchDate);
                    for (CustomerCreditPayed customerCreditPayed : customerCreditPayedList) {
                        resultSet.add(customerCreditPayed);
                    }
                }

                view.showCreditPayments(resultSet);


            }


        }
    }
}
