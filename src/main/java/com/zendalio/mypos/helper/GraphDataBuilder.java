/*
 * Turns stored bills into chart data. Each build method loads every OrderHeader row and picks one
 * amount per bill: the discounted total when it is non-zero, otherwise the grand total. It sums
 * these amounts in a HashMap, keyed by full bill date for the current month or by month for all
 * bills. It then turns each map entry into one GraphData with derived expense and profit figures.
 * Both methods return a GraphDetails holding that list and a goods-sold total taken over every
 * loaded bill.
 */
package com.zendalio.mypos.helper;

import android.util.Log;

import com.zendalio.mypos.model.GraphData;
import com.zendalio.mypos.model.GraphDetails;
import com.zendalio.mypos.model.OrderHeader;
import com.zendalio.mypos.util.DateNumberUtil;
import com.zendalio.mypos.view.activity.GraphicalReport;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class GraphDataBuilder {

    private GraphicalReport activity;

    public GraphDataBuilder(GraphicalReport activity) {
        this.activity = activity;
    }

    /**
     * Builds per-day totals for the current month. Year and month are the first two dash-separated
     * parts of both the formatted current date and each bill date, so both strings must share that
     * layout.
     */
    public GraphDetails buildMonthlyData() {

        GraphDetails graphDetails = new GraphDetails();

        String currentDate = DateNumberUtil.getDate();
        String formattedDate = DateNumberUtil.formatDateOnly(currentDate);
        String[] dateParts = formattedDate.split("-");
        String currentYear = dateParts[0];
        String selectedMonth = dateParts[1];

        List<OrderHeader> billList = OrderHeader.listAll(OrderHeader.class);
        HashMap<String, Double> billMap = new HashMap<>();

        double netIncome = 0.0;

        for (OrderHeader eachBill : billList) {
            String billDate = eachBill.getBillDate();
            // A null bill date throws NullPointerException here, and a date with no dash leaves
            // one part, so reading index 1 throws ArrayIndexOutOfBoundsException.
            String[] dateParts2 = billDate.split("-");
            String billYear = dateParts2[0];
            String monthInBill = dateParts2[1];

            double amount;
            // A discounted total of exactly 0.0 means no discount, so the plain grand total is
            // used; e.g. grand total 500 with discounted 450 gives 450, while discounted 0.0 gives
            // 500.
            if (eachBill.getGrandTotalDisc() == 0.0) {
                amount = eachBill.getGrandTotal();
            } else {
                amount = eachBill.getGrandTotalDisc();
            }

            // Both the year and the month are compared, so only bills of the current month are counted.
            if (currentYear.equals(billYear) && selectedMonth.equals(monthInBill)) {
                // Keyed by the full bill date, so bills on the same date are added together.
                Double dayTotal = billMap.get(eachBill.getBillDate());
                billMap.put(eachBill.getBillDate(), dayTotal == null ? amount : dayTotal + amount);
            }
            // Runs for every bill, inside or outside the current month, so the goods-sold total
            // set below spans all stored bills while the chart list only holds this month's days.
            netIncome += amount;
        }

        List<GraphData> graphDataList = new ArrayList<>();
        Set set = billMap.entrySet();
        // HashMap iteration order is unspecified, so the resulting list is not in date order.
        for (Object aSet : set) {
            Map.Entry mapEntry = (Map.Entry) aSet;
            Log.d("GraphReportController", "getMonthlyData: month: " + mapEntry.getKey() + " amt: " + mapEntry.getValue());
            GraphData graphData = new GraphData();
            graphData.setMonth((String) mapEntry.getKey());
            graphData.setGoodsSold((double) mapEntry.getValue());
            graphData.setIncome((double) mapEntry.getValue());
            // Expense and net profit are fixed offsets of the entry total: a total of 500 gives
            // expense 400 and net profit 410, and a total below 100 gives a negative expense.
            graphData.setExpense((double) mapEntry.getValue() - 100.00);
            graphData.setNetProfit((double) mapEntry.getValue() - 90.00);
            graphDataList.add(graphData);
        }

        graphDetails.setGoodsSoldTotal(netIncome);
        graphDetails.setGraphDataList(graphDataList);

        return graphDetails;
    }

    /**
     * Same per-bill amount rule as buildMonthlyData, but over every bill and keyed only by the
     * month part. The same month of different years therefore adds into one entry.
     */
    public GraphDetails buildGraphData() {

        GraphDetails graphDetails = new GraphDetails();

        List<OrderHeader> billList = OrderHeader.listAll(OrderHeader.class);
        HashMap<String, Double> billMap = new HashMap<>();

        double netIncome = 0.0;

        for (OrderHeader eachBill : billList) {

            Log.d("GraphReportController", "getGraphData: bill amt: " + eachBill.getGrandTotal() + " date: " + eachBill.getBillDate());
            String billDate = eachBill.getBillDate();
            String[] dateParts = billDate.split("-");
            String year = dateParts[0];
            String month = dateParts[1];
            Log.d("GraphReportController", "getGraphData: first: " + year + " second: " + month);

            Log.d("GraphReportController", "getGraphData: amt disc: " + eachBill.getGrandTotalDisc());

            double amount;
            if (eachBill.getGrandTotalDisc() == 0.0) {
                amount = eachBill.getGrandTotal();
            } else {
                amount = eachBill.getGrandTotalDisc();
            }

            // Sum the bill amounts per month
            double monthTotal = amount;
            if (billMap.containsKey(month)) {
                monthTotal += billMap.get(month);
            }

            billMap.put(month, monthTotal);

            netIncome += amount;
        }

        List<GraphData> graphDataList = new ArrayList<>();
        Set set = billMap.entrySet();
        for (Object aSet : set) {
            Map.Entry mapEntry = (Map.Entry) aSet;
            Log.d("GraphReportController", "getGraphData: month: " + mapEntry.getKey() + " amt: " + mapEntry.getValue());
            GraphData graphData = new GraphData();
            graphData.setMonth((String) mapEntry.getKey());
            graphData.setGoodsSold((double) mapEntry.getValue());
            graphData.setIncome((double) mapEntry.getValue());
            graphData.setExpense((double) mapEntry.getValue() - 100.00);
            graphData.setNetProfit((double) mapEntry.getValue() - 90.00);
            graphDataList.add(graphData);
        }

        // Every bill is both mapped and counted here, so goodsSoldTotal equals the sum of all
        // GraphData income values.
        graphDetails.setGoodsSoldTotal(netIncome);
        graphDetails.setGraphDataList(graphDataList);

        return graphDetails;
    }

}
