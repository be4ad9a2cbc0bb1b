/*
 * Lists shop stock in a RecyclerView. It starts with today's stock and then lets the user search
 * from a start date to an optional end date. The two date buttons share one DatePickerDialog: the
 * fromDatePending and toDatePending flags record which button opened it, and setDate writes the
 * picked date into that button's label. searchStock reads the labels back, treats the placeholder
 * labels as empty, and passes the strings to ShopStockController. showShopStock builds a fresh
 * adapter for any list it is given.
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
import com.zendalio.mypos.adapter.ShopStockAdapter;
import com.zendalio.mypos.helper.ShopStockController;
import com.zendalio.mypos.model.ShopStock;
import com.zendalio.mypos.util.DateNumberUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ShopStockList extends AppCompatActivity {

    private RecyclerView stockRecyclerView;
    private ShopStockAdapter stockAdapter;
    private ShopStockController stockPresenter;
    private List<ShopStock> shopStocks;

    private Button fromDateButton;
    private Button toDateButton;
    private Button clearButton;
    private Button searchButton;

    private String fromDate;
    private String toDate;

    /**
     * At most one is true at a time. Each date button sets its own flag and clears the other
     * before it opens the picker.
     */
    private boolean fromDatePending, toDatePending;

    /**
     * Same text as the from button's label after a pick. It stays null until a from date is
     * picked.
     */
    private String fromDateValue;

    // initializes the state
    private void initState() {
        this.stockPresenter = new ShopStockController(this);
        this.shopStocks = new ArrayList<>();
    }

    private void loadStock() {
        // Relies on initState having created stockPresenter.
        this.stockPresenter.loadTodayStock();
    }

    private void bindClicks() {

        // opening the date picker for the from date picker
        RxView.clicks(fromDateButton)
                .subscribe(v -> {
                    fromDatePending = true;
                    toDatePending = false;
                    showDatePicker();
                });

        RxView.clicks(toDateButton)
                .subscribe(v -> {
                    toDatePending = true;
                    fromDatePending = false;
                    showDatePicker();
                });

        RxView.clicks(searchButton)
                .subscribe(v -> {
                    searchStock();
                });

    }

    /**
     * Example: with only a from date picked, toDate becomes "" and fromDate is taken from
     * fromDateValue. With only a to date picked, fromDate is "" and the search stops with a toast.
     */
    private void searchStock() {
        fromDate = fromDateButton.getText().toString();
        toDate = toDateButton.getText().toString();

        if (fromDate.equals("From Date")) {
            fromDate = "";
        }
        if (toDate.equals("To Date")) {
            toDate = "";
        }

        if (toDate.equals("")) {
            fromDate = fromDateValue;
        }

        // fromDateValue is still null when no from date has been picked
        if (fromDate == null || fromDate.equals("")) {
            Toast.makeText(this, "Please set the date for search", Toast.LENGTH_SHORT).show();
            return;
        }

        // toDate may be "" at this point, which means a search with only a start date.
        this.stockPresenter.searchShopStock(fromDate, toDate);
    }

    private void bindViews() {
        this.fromDateButton = findViewById(R.id.btnFromDateStock);
        this.toDateButton = findViewById(R.id.btnToDateStock);
        this.clearButton = findViewById(R.id.btnClearStock);
        this.searchButton = findViewById(R.id.btnDateSearchStock);
        this.stockRecyclerView = findViewById(R.id.rvStockListStock);
    }

    public void showShopStock(List<ShopStock> stocks) {
        stockRecyclerView.setHasFixedSize(true);
        // Each call creates a new adapter and layout manager over the given list, replacing the
        // earlier ones.
        stockAdapter = new ShopStockAdapter(stocks, this, this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        stockRecyclerView.setLayoutManager(linearLayoutManager);
        stockRecyclerView.setItemAnimator(new DefaultItemAnimator());
        stockRecyclerView.setAdapter(stockAdapter);
        stockAdapter.notifyDataSetChanged();
    }

    private DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
            // DatePicker months count from 0, so January arrives as 0 and is passed on as 1.
            setDate(selectedYear, selectedMonth + 1, selectedDay);
        }
    };

    /**
     * The label is the month abbreviation followed by " day, year". The pending flag is cleared so
     * a later pick cannot land on this button.
     */
    public void setDate(int year, int month, int day) {
        // setting the date on the pending date button
        if (fromDatePending) {
            String selectedDate = DateNumberUtil.monthAbbreviation(month);
            fromDateButton.setText(selectedDate + " " + day + ", " + year);
            fromDatePending = false;
            fromDateValue = selectedDate + " " + day + ", " + year;
        }

        if (toDatePending) {
            String selectedDate = DateNumberUtil.monthAbbreviation(month);
            toDateButton.setText(selectedDate + " " + day + ", " + year);
            toDatePending = false;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_stock_list);

        bindViews();

        initState();

        bindClicks();

        loadStock();

    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // Id 999 is the date picker. showDialog calls this method only the first time for an id
        // and reuses that dialog afterwards, so later opens show the last date picked rather than
        // today.
        if (id == 999) {
            final Calendar c = Calendar.getInstance();
            // getting the current details for the date pickers
            int thisYear = c.get(Calendar.YEAR);
            Log.d("ShopStockList", "# thisYear : " + thisYear);

            // Calendar.MONTH counts from 0, which is the form DatePickerDialog expects.
            int thisMonth = c.get(Calendar.MONTH);
            Log.d("ShopStockList", "@ thisMonth : " + thisMonth);

            int thisDayOfTheMonth = c.get(Calendar.DAY_OF_MONTH);

            // shows current date
            return new DatePickerDialog(this, dateSetListener, thisYear, thisMonth, thisDayOfTheMonth);
        }
        // Any other id has no dialog.
        return null;
    }

    public void showDatePicker() {
        showDialog(999);
        Toast.makeText(getApplicationContext(), "ca", Toast.LENGTH_SHORT).show();
    }
}
