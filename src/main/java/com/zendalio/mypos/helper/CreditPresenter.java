/*
 * Loads credit orders from OrderHeader storage and hands them to a credit screen. Every query
 * filters on the string flags credit = "1" and is_delete = "0", passed as positional arguments to
 * OrderHeader.find. Each instance is built with one of two screens, and the other field stays
 * null. loadCustomerCredit reports to CustomerWiseCreditManagement, while the date searches and
 * loadTodayCredit report to CreditManagement, so the method called must match the constructor
 * used.
 */
package com.zendalio.mypos.helper;

import android.util.Log;

import com.zendalio.mypos.model.Customer;
import com.zendalio.mypos.model.OrderHeader;
import com.zendalio.mypos.util.DateNumberUtil;
import com.zendalio.mypos.view.activity.CreditManagement;
import com.zendalio.mypos.view.activity.CustomerWiseCreditManagement;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CreditPresenter {


    private CreditManagement creditManagement;
    private CustomerWiseCreditManagement customerCreditManagement;

    private static final String TAG = "w";

    public CreditPresenter(CreditManagement creditManagement) {
        this.creditManagement = creditManagement;
    }

    public CreditPresenter(CustomerWiseCreditManagement customerCreditManagement) {
        this.customerCreditManagement = customerCreditManagement;
    }

    /**
     * Returns the customer's non-deleted credit orders with no date filter; customerID is bound as
     * given.
     */
    public void loadCustomerCredit(String customerID) {
        List<OrderHeader> list = OrderHeader.find(OrderHeader.class, "customer_id = ? and credit = ? and is_delete = ?", customerID, "1", "0");

        customerCreditManagement.showOrders(list);
    }

    /**
     * Narrows by bill date and by the customer's ID. With only fromDate set, it runs one query for
     * that day. With both set, it runs one query per date from DateNumberUtil.datesInRange and
     * appends the results. With toDate set but fromDate empty, or both empty, nothing is queried
     * and showCredits is not called, so the screen keeps its previous list.
     */
    public void searchCustomerCredit(String fromDate, String toDate, Customer customer) {

        Log.d(TAG, "seachOrderDetails: from date: " + fromDate + " To Date: " + toDate);

        List<OrderHeader> orderHeaderList = new ArrayList<OrderHeader>();
        String searchDate;
        List<OrderHeader> order;

        if (toDate.equals("")) {
            if (!fromDate.equals("")) {
                searchDate = DateNumberUtil.formatDateOnly(fromDate);
                // The customer ID is concatenated onto an empty string so it binds as a string
                // argument like the others; customer must be non-null on both query paths.
                orderHeaderList = OrderHeader.find(OrderHeader.class, "bill_date = ? and credit = ? and customer_id = ? and is_delete =?", searchDate, "1", "" + customer.getCustomerID(), "0");
                this.creditManagement.showCredits(orderHeaderList);
            }
        } else {
            if (!fromDate.equals("") && !toDate.equals("")) {
                for (Date date : DateNumberUtil.datesInRange(fromDate, toDate)) {

                    // Each Date is converted with toString before formatting, so formatDateOnly
                    // receives that text form here but the raw input string in the single-day
                    // branch.
                    searchDate = DateNumberUtil.formatDateOnly(date.toString());

                    Log.d(TAG, "seachOrderDetails: search dete: " + searchDate);
                    order = OrderHeader.find(OrderHeader.class, "bill_date = ? and credit = ? and customer_id = ? and is_delete = ?", searchDate, "1", "" + customer.getCustomerID(), "0");

                    for (OrderHeader orderHeader : order) {
                        orderHeaderList.add(orderHeader);
                    }
                }
                this.creditManagement.showCredits(orderHeaderList);
            }
        }
    }


    /**
     * Same date rules as searchCustomerCredit, but across all customers.
     */
    public void searchCreditByDate(String fromDate, String toDate) {

        Log.d(TAG, "seachOrderDetails: from date: " + fromDate + " To Date: " + toDate);

        List<OrderHeader> orderHeaderList = new ArrayList<OrderHeader>();
        String searchDate;
        List<OrderHeader> order;
        if (toDate.equals("")) {
            if (!fromDate.equals("")) {
                orderHeaderList = OrderHeader.find(OrderHeader.class, "bill_date = ? and credit = ? and is_delete = ?", DateNumberUtil.formatDateOnly(fromDate), "1", "0");

                this.creditManagement.showCredits(orderHeaderList);
            }
        } else {
            if (!fromDate.equals("") && !toDate.equals("")) {
                for (Date date : DateNumberUtil.datesInRange(fromDate, toDate)) {

                    searchDate = DateNumberUtil.formatDateOnly(date.toString());

                    Log.d(TAG, "seachOrderDetails: search dete: " + searchDate);
                    order = OrderHeader.find(OrderHeader.class, "bill_date = ? and credit = ? and is_delete = ?", searchDate, "1", "0");

                    for (OrderHeader orderHeader : order) {
                        orderHeaderList.add(orderHeader);
                    }
                }

                this.creditManagement.showCredits(orderHeaderList);
            }
        }
    }

    public void loadTodayCredit() {
        List<OrderHeader> list = OrderHeader.find(OrderHeader.class, "bill_date = ? and credit = ? and is_delete = ?", DateNumberUtil.formatDateOnly(DateNumberUtil.getDate()), "1","0");
        this.creditManagement.showCredits(list);
    }
}
