/*
 * Holds four summary totals and a list of GraphData entries. It is filled either all at once
 * through the five-argument constructor or field by field through setters, starting from an empty
 * instance. It does no arithmetic, so nothing here keeps the totals consistent with each other or
 * with the list.
 */
package com.zendalio.mypos.model;

import java.util.List;

public class GraphDetails {

    private Double incomeTotal;
    private Double netProfitTotal;
    private Double expenseTotal;
    private Double goodsSoldTotal;
    /**
     * Stored by reference: the constructor and setter keep the caller's list without copying it,
     * so later changes to that list show through getGraphDataList.
     */
    private List<GraphData> graphDataList;

    public GraphDetails() {
    }

    public GraphDetails(Double incomeTotal, Double netProfitTotal, Double expenseTotal, Double goodsSoldTotal, List<GraphData> graphDataList) {
        this.incomeTotal = incomeTotal;
        this.netProfitTotal = netProfitTotal;
        this.expenseTotal = expenseTotal;
        this.goodsSoldTotal = goodsSoldTotal;
        this.graphDataList = graphDataList;
    }

    public Double getExpenseTotal() {
        return expenseTotal;
    }

    public Double getGoodsSoldTotal() {
        return goodsSoldTotal;
    }

    public List<GraphData> getGraphDataList() {
        return graphDataList;
    }

    public Double getIncomeTotal() {
        return incomeTotal;
    }

    public Double getNetProfitTotal() {
        return netProfitTotal;
    }

    public void setExpenseTotal(Double expenseTotal) {
        this.expenseTotal = expenseTotal;
    }

    public void setGoodsSoldTotal(Double goodsSoldTotal) {
        this.goodsSoldTotal = goodsSoldTotal;
    }

    public void setGraphDataList(List<GraphData> graphDataList) {
        this.graphDataList = graphDataList;
    }

    public void setIncomeTotal(Double incomeTotal) {
        this.incomeTotal = incomeTotal;
    }

    public void setNetProfitTotal(Double netProfitTotal) {
        this.netProfitTotal = netProfitTotal;
    }
}
