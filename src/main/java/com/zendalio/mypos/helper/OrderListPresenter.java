/*
 * Finds non-deleted orders of any kind by bill date and passes them to the OrderList screen,
 * either for today or for a date or range the user gives. is_delete is bound as the string "0" in
 * every query.
 */
package com.zendalio.mypos.helper;

import android.util.Log;

import com.zendalio.mypos.model.OrderHeader;
import com.zendalio.mypos.util.DateNumberUtil;
import com.zendalio.mypos.view.activity.OrderList;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class OrderListPresenter {

    private OrderList orderList;
    private static final String TAG = "v";

    public OrderListPresenter(OrderList orderList) {
        this.orderList = orderList;
    }

    /**
     * With only fromDate set, this runs one query for that day. With both dates set, it runs one
     * query per date that DateNumberUtil.datesInRange returns and appends the results in that
     * order. With toDate but no fromDate, or neither, there is no query and showOrders is not
     * called.
     */
    public void searchOrdersByDate(String fromDate, String toDate) {

        Log.d(TAG, "seachOrderDetails: from date: " + fromDate + " To Date: " + toDate);

        List<OrderHeader> orderHeaderList = new ArrayList<OrderHeader>();
        String searchDate;
        List<OrderHeader> order;
        if (toDate.equals("")) {
            if (!fromDate.equals("")) {
                orderHeaderList = OrderHeader.find(OrderHeader.class, "bill_date = ? and is_delete = ?", DateNumberUtil.formatDateOnly(fromDate), "0");

                this.orderList.showOrders(orderHeaderList);
            }
        } else {
            if (!fromDate.equals("") && !toDate.equals("")) {
                for (Date date : DateNumberUtil.datesInRange(fromDate, toDate)) {

                    searchDate = DateNumberUtil.formatDateOnly(date.toString());

                    Log.d(TAG, "seachOrderDetails: search dete: " + searchDate);
                    order = OrderHeader.find(OrderHeader.class, "bill_date = ? and is_delete = ?", searchDate, "0");

                    for (OrderHeader orderHeader : order) {
                        orderHeaderList.add(orderHeader);
                    }
                }

                this.orderList.showOrders(orderHeaderList);
            }
        }
    }

    public void loadTodayOrders() {

        // getDate's value goes through the same formatDateOnly as the searches, so today's date is
        // in the same form as the searched dates.
        List<OrderHeader> list = OrderHeader.find(OrderHeader.class, "bill_date = ? and is_delete = ?", DateNumberUtil.formatDateOnly(DateNumberUtil.getDate()), "0");
        this.orderList.showOrders(list);

    }
}
