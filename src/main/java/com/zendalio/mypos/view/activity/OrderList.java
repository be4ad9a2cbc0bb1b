/*
 * Shows a list of bills and lets the user search them by a date range picked from two buttons.
 * onCreate binds views and clicks, creates the presenter and asks it for today's orders;
 * showOrders is the public entry that puts a given list on screen. Tapping a date button sets a
 * flag that says which button the next picked date fills, then opens the date dialog with id 999.
 * The listener passes the date to onDatePicked, which writes it into the flagged button.
 * searchOrders reads the button texts back, treats the placeholder labels as unset, and passes the
 * range to the presenter.
 */
package com.zendalio.mypos.view.activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.Toast;

import com.jakewharton.rxbinding2.view.RxView;
import com.zendalio.mypos.R;
import com.zendalio.mypos.adapter.OrderHeaderAdapter;
import com.zendalio.mypos.helper.OrderListPresenter;
import com.zendalio.mypos.model.OrderHeader;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class OrderList extends AppCompatActivity {

    private static final String TAG = "OrderList";

    private Button btnFromDate;
    private Button btnToDate;
    private Button btnSearch;
    private OrderListPresenter presenter;
    private List<OrderHeader> orders;
    private OrderHeaderAdapter orderAdapter;
    private RecyclerView rvOrderList;

    /**
     * These two flags are set in opposite pairs by the button clicks, so at most one button
     * receives a picked date.
     */
    private boolean isFromDateSelected;
    private boolean toDateSelected;
    /**
     * Cached copy of the from-date text, which searchOrders falls back to when no to-date is set.
     */
    private String fromDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("My Bills");
        setContentView(R.layout.order_list);
        bindViews();
        bindClicks();
        // presenter is created here, so this must run before loadOrders.
        initState();
        loadOrders();
    }

    private void initState() {
        orders = new ArrayList<>();
        presenter = new OrderListPresenter(this);
        isFromDateSelected = false;
        toDateSelected = false;
        fromDate = "";
    }

    private void loadOrders() {
        presenter.loadTodayOrders();
    }

    /**
     * Worked cases: with only the from date picked, to becomes "" and from takes the cached copy,
     * so the search runs with an empty to. With only the to date picked, or neither, from ends up
     * "" and a toast is shown instead of searching. With both picked, both texts are passed on.
     */
    private void searchOrders() {
        String fromDate = this.fromDate;
        String from = btnFromDate.getText().toString();
        String to = btnToDate.getText().toString();
        if (from.equals("From Date")) {
            from = "";
        }
        if (to.equals("To Date")) {
            to = "";
        }
        if (to.equals("")) {
            from = fromDate;
        }
        Log.d(TAG, "search: from date: " + from + "to date: " + to);
        if (from.equals("")) {
            Toast
                    .makeText(this, "Please set the date for search", Toast.LENGTH_SHORT)
                    .show();
        } else {
            presenter.searchOrdersByDate(from, to);
        }
    }

    private void bindViews() {
        rvOrderList = (RecyclerView) findViewById(R.id.rvOrderList);
        btnSearch = (Button) findViewById(R.id.btnSearchOrderList);
        btnFromDate = (Button) findViewById(R.id.btnFromDateOrderList);
        btnToDate = (Button) findViewById(R.id.btnToDateOrderList);
    }

    private void bindClicks() {
        RxView
                .clicks(btnFromDate)
                .subscribe(o -> {
                    isFromDateSelected = true;
                    toDateSelected = false;
                    showDatePicker();
                });
        RxView
                .clicks(btnToDate)
                .subscribe(o -> {
                    toDateSelected = true;
                    isFromDateSelected = false;
                    showDatePicker();
                });
        RxView
                .clicks(btnSearch)
                .subscribe(o -> searchOrders());
    }

    public void showOrders(List<OrderHeader> orders) {
        // Builds a new adapter and layout manager on every call, so each call replaces the whole
        // list shown.
        rvOrderList.setHasFixedSize(true);
        orderAdapter = new OrderHeaderAdapter(orders, this, this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        rvOrderList.setLayoutManager(layoutManager);
        rvOrderList.setItemAnimator(new DefaultItemAnimator());
        rvOrderList.setAdapter(orderAdapter);
        orderAdapter.notifyDataSetChanged();
    }

    /**
     * m is 1-based because the listener adds 1. The button text reads as month name, day, then
     * year.
     */
    public void onDatePicked(int y, int m, int d) {
        Log.d(TAG, "setPickedDate: month no: " + m);
        if (isFromDateSelected) {
            String month = com.zendalio.mypos.util.DateNumberUtil.monthAbbreviation(m);
            btnFromDate.setText(month + " " + d + ", " + y);
            // The flag is cleared after writing, so a later date set without a fresh button click
            // changes neither button.
            isFromDateSelected = false;
            fromDate = month + " " + d + ", " + y;
        }

        if (toDateSelected) {
            String month = com.zendalio.mypos.util.DateNumberUtil.monthAbbreviation(m);
            btnToDate.setText(month + " " + d + ", " + y);
            toDateSelected = false;
        }
    }

    private DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year,
                              int monthOfYear, int dayOfMonth) {
            onDatePicked(year, monthOfYear + 1, dayOfMonth);
        }
    };

    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case 999:
                Calendar cal = Calendar.getInstance();

                int thisYear = cal.get(Calendar.YEAR);
                Log.d(TAG, "# thisYear : " + thisYear);
                // Calendar.MONTH is 0-based, which is the form DatePickerDialog expects; the
                // listener converts it back to 1-based.
                int thisMonth = cal.get(Calendar.MONTH);

                Log.d(TAG, "@ thisMonth : " + thisMonth);

                int thisDay = cal.get(Calendar.DAY_OF_MONTH);

                return new DatePickerDialog(this, dateSetListener, thisYear, thisMonth, thisDay);
        }
        return null;
    }

    public void showDatePicker() {
        showDialog(999);
    }
}
