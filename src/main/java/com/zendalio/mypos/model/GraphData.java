/*
 * Holds one data point for a chart: income, expense, net profit and goods sold as nullable
 * Doubles, labelled by month, year and day strings. The class is a plain holder; it computes
 * nothing, so netProfit is whatever the caller stores, not income minus expense.
 */
package com.zendalio.mypos.model;

public class GraphData{

    private Double income;
    private Double expense;
    private Double netProfit;
    private Double goodsSold;
    /**
     * The period labels are strings that the class neither parses nor checks; a point may carry
     * only some of them.
     */
    private String month;
    private String year;
    private String day;

    /**
     * Assigns all seven arguments directly; the last three are month, year and day in that order.
     */
    public GraphData(Double income, Double expense, Double netProfit, Double goodsSold, String month, String year,String day) {
        this.income = income;
        this.expense = expense;
        this.netProfit = netProfit;
        this.goodsSold = goodsSold;
        this.month = month;
        this.year = year;
        this.day = day;
    }

    public GraphData() {
    }

    public Double getIncome() {
        return income;
    }

    public void setIncome(Double income) {
        this.income = income;
    }

    public Double getExpense() {
        return expense;
    }

    public void setExpense(Double expense) {
        this.expense = expense;
    }

    public Double getNetProfit() {
        return netProfit;
    }

    public void setNetProfit(Double netProfit) {
        this.netProfit = netProfit;
    }

    public Double getGoodsSold() {
        return goodsSold;
    }

    public void setGoodsSold(Double goodsSold) {
        this.goodsSold = goodsSold;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }
}
