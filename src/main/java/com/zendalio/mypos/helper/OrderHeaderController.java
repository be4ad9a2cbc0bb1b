/*
 * Filters order headers by bill date and document kind for two report screens, optionally narrowed
 * to one customer, and also loads today's headers. Only rows with is_delete bound as 0 are
 * fetched. A single date is queried directly, while a from-to pair is expanded by
 * DateNumberUtil.datesInRange and queried one date at a time. Each header is then sorted into
 * kinds by its estimate and invoice flags under the three boolean switches. showOrderHeaders sends
 * the result to the screen that constructed the controller.
 */
package com.zendalio.mypos.helper;

import android.util.Log;

import com.zendalio.mypos.model.Customer;
import com.zendalio.mypos.model.OrderHeader;
import com.zendalio.mypos.util.DateNumberUtil;
import com.zendalio.mypos.view.activity.Reports;
import com.zendalio.mypos.view.activity.SalesReport;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

public class OrderHeaderController {

    private final static String TAG = "ad";
    private Reports reportsView;
    private SalesReport salesReportView;

    public OrderHeaderController(Reports reportsView) {
        this.reportsView = reportsView;
    }

    public OrderHeaderController(SalesReport salesReportView){
        this.salesReportView = salesReportView;

    }

    /**
     * This search always reaches the view. With an empty from-date, or with both dates empty, the
     * screen receives an empty list.
     */
    public void searchBillHeaders(String fromDateString, String toDateString, boolean isBill, boolean isEstimate, boolean isInvoice) {
        Log.d(TAG, "searchBillHeaser:  from date : " + fromDateString + " to date: " + toDateString);

        List<OrderHeader> orderHeaderList;
        List<OrderHeader> resultSet = new ArrayList<>();

        if (toDateString.equals("")) {
            if (!fromDateString.equals("")) {
                fromDateString = DateNumberUtil.formatDateOnly(fromDateString);
                // Dates are compared as exact strings after formatDateOnly. is_delete is bound as
                // the string 0, so headers flagged any other way are skipped.
                orderHeaderList = OrderHeader.find(OrderHeader.class, "bill_date = ? and is_delete = ?", fromDateString, "0");

                for (OrderHeader orderHeader : orderHeaderList) {

                    //Logic to find the bills
                    if (isBill) {
                        // Plain bills are those with both flags 0. The three checks are
                        // independent, so a header with estimate 1 and invoice 1 is added twice
                        // when isEstimate and isInvoice are both true. A header with another flag
                        // value, such as estimate 2, matches none of the checks.
                        if (orderHeader.getEstimate() == 0 && orderHeader.getInvoice() == 0) {
                            resultSet.add(orderHeader);
                        }
                    }

                    //Logic to find the EstimateBills
                    if (isEstimate) {
                        if (orderHeader.getEstimate() == 1) {
                            resultSet.add(orderHeader);
                        }
                    }

                    //Logic to find the Invoice
                    if (isInvoice) {
                        if (orderHeader.getInvoice() == 1) {
                            resultSet.add(orderHeader);
                        }
                    }

                }
            }
        } else if (!fromDateString.equals("") && !toDateString.equals("")) {
            // One query runs per date returned by datesInRange. Results follow the order of those
            // dates, then query order within a date.
            List<Date> dates = DateNumberUtil.datesInRange(fromDateString, toDateString);

            for (Date date : dates) {
                // Each Date goes through its toString text into formatDateOnly so it can be
                // compared with bill_date.
                String searchDate = DateNumberUtil.formatDateOnly(date.toString());
                orderHeaderList = OrderHeader.find(OrderHeader.class, "bill_date = ? and is_delete = ?", searchDate, "0");

                for (OrderHeader orderHeader : orderHeaderList) {

                    //Logic to find the bills
                    if (isBill) {

                        // Debug output of both flags per header; it does not affect which headers
                        // are kept.
                        Log.d(TAG, "searchBillHeaser: order header est: " + orderHeader.getEstimate() + " Invoice: " + orderHeader.getInvoice());
                        if (orderHeader.getEstimate() == 0 && orderHeader.getInvoice() == 0) {
                            resultSet.add(orderHeader);
                        }
                    }

                    //Logic to find the EstimateBills
                    if (isEstimate) {
                        if (orderHeader.getEstimate() == 1) {
                            resultSet.add(orderHeader);
                        }
                    }

                    //Logic to find the Invoice
                    if (isInvoice) {
                        if (orderHeader.getInvoice() == 1) {
                            resultSet.add(orderHeader);
                        }
                    }

                }
            }

        }

        showOrderHeaders(resultSet);
    }


    /**
     * Applies the same date and kind filtering as the five-argument overload, then keeps only
     * headers whose customer id equals the selected customer's. selectedCustomer must not be null.
     */
    public void searchBillHeaders(String fromDateString, String toDateString, boolean isBill, boolean isEstimate, boolean isInvoice, Customer selectedCustomer) {
        Log.d(TAG, "searchBillHeaser:  from date : " + fromDateString + " to date: " + toDateString);

        List<OrderHeader> orderHeaderList;
        List<OrderHeader> resultSet = new ArrayList<>();

        if (toDateString.equals("")) {
            if (!fromDateString.equals("")) {
                fromDateString = DateNumberUtil.formatDateOnly(fromDateString);
                orderHeaderList = OrderHeader.find(OrderHeader.class, "bill_date = ? and is_delete = ?", fromDateString, "0");

                for (OrderHeader orderHeader : orderHeaderList) {

                    //Logic to find the bills
                    if (isBill) {
                        if (orderHeader.getEstimate() == 0 && orderHeader.getInvoice() == 0) {
                            resultSet.add(orderHeader);
                        }
                    }

                    //Logic to find the EstimateBills
                    if (isEstimate) {
                        if (orderHeader.getEstimate() == 1) {
                            resultSet.add(orderHeader);
                        }
                    }

                    //Logic to find the Invoice
                    if (isInvoice) {
                        if (orderHeader.getInvoice() == 1) {
                            resultSet.add(orderHeader);
                        }
                    }

                }
            }
        } else if (!fromDateString.equals("") && !toDateString.equals("")) {
            List<Date> dates = DateNumberUtil.datesInRange(fromDateString, toDateString);

            for (Date date : dates) {
                String searchDate = DateNumberUtil.formatDateOnly(date.toString());
                // The doubled space in this where clause does not change the SQL.
                orderHeaderList = OrderHeader.find(OrderHeader.class, "bill_date = ?  and is_delete = ?", searchDate, "0");

                for (OrderHeader orderHeader : orderHeaderList) {

                    //Logic to find the bills
                    if (isBill) {

                        Log.d(TAG, "searchBillHeaser: order header est: " + orderHeader.getEstimate() + " Invoice: " + orderHeader.getInvoice());
                        if (orderHeader.getEstimate() == 0 && orderHeader.getInvoice() == 0) {
                            resultSet.add(orderHeader);
                        }
                    }

                    //Logic to find the EstimateBills
                    if (isEstimate) {
                        if (orderHeader.getEstimate() == 1) {
                            resultSet.add(orderHeader);
                        }
                    }

                    //Logic to find the Invoice
                    if (isInvoice) {
                        if (orderHeader.getInvoice() == 1) {
                            resultSet.add(orderHeader);
                        }
                    }

                }
            }

        }


        List<OrderHeader> customerOrdersResultSet = new ArrayList<>();
        for (OrderHeader orderHeader : resultSet) {
            // Objects.equals is null-safe and uses equals, so a null id never throws. A header
            // without a customer id matches only a customer whose id is also null.
            if (Objects.equals(orderHeader.getCustomerId(), selectedCustomer.getCustomerID())) {
                customerOrdersResultSet.add(orderHeader);
            }
        }

        showOrderHeaders(customerOrdersResultSet);
    }


    /**
     * Loads every non-deleted header whose bill_date equals today's date as formatDateOnly renders
     * DateNumberUtil.getDate. No kind filtering applies, so bills, estimates and invoices all
     * appear.
     */
    public void loadTodayBillHeaders(){
        List<OrderHeader> headerList;

        String toDayDate = DateNumberUtil.formatDateOnly(DateNumberUtil.getDate());
        headerList = OrderHeader.find(OrderHeader.class, "bill_date = ?" + " and " + "is_delete = ?", toDayDate, "0");
        showOrderHeaders(headerList);

    }

    // Answers the screen this controller was built for.
    private void showOrderHeaders(List<OrderHeader> headers) {
        // reportsView is checked first. Since each constructor sets exactly one view, the else
        // branch runs only for a controller built with SalesReport.
        if (reportsView != null)
            reportsView.showOrderHeaders(headers);
        else
            salesReportView.showOrderHeaders(headers);
    }


}
