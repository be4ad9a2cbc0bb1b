/*
 * Lists purchase headers: today's orders load on start, and the search button sends a from/to date
 * pair to PurchaseOrderListController. Both date buttons open one shared DatePickerDialog, and the
 * fromDateSelected and toDateSelected flags decide which button the picked date fills. Results
 * come back through showPurchaseOrders, which builds a new adapter for each list.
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
import com.zendalio.mypos.adapter.PurchaseHeaderAdapter;
import com.zendalio.mypos.helper.PurchaseOrderListController;
import com.zendalio.mypos.model.PurchaseHeader;
import com.zendalio.mypos.util.DateNumberUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class PurchaseOrderList extends AppCompatActivity {
    private static final String TAG = "PurchaseOrderList";
    private PurchaseOrderListController purchaseOrderLoader;
    private RecyclerView purchaseOrderRecyclerView;
    private List<PurchaseHeader> purchaseHeaders;
    private Button fromDateButton;
    private Button toDateButton;
    private Button searchButton;
    private boolean fromDateSelected;
    private boolean toDateSelected;
    private String fromDateText;
    private PurchaseHeaderAdapter purchaseHeaderAdapter;

    private void initFields() {
        purchaseHeaders = new ArrayList<>();
        purchaseOrderLoader = new PurchaseOrderListController(PurchaseOrderList.this);
        fromDateSelected = false;
        toDateSelected = false;
        fromDateText = "";
    }

    private void loadPurchaseOrders() {
        purchaseOrderLoader.loadTodayPurchaseOrders();
    }

    /**
     * DatePicker months run 0–11, so adding 1 gives the 1–12 month number that setPickedDate
     * passes to monthAbbreviation.
     */
    private DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

            setPickedDate(year, monthOfYear + 1, dayOfMonth);
        }
    };

    /**
     * Button texts still showing their placeholder labels count as empty. Without a to-date the
     * from-date comes from fromDateText, which matches the from button's text. A from-date alone
     * searches with an empty to-date; a to-date alone, or no date, shows the toast.
     */
    private void searchByDateRange() {
        String fDate = fromDateButton.getText().toString();
        String tDate = toDateButton.getText().toString();
        if (fDate.equals("From Date")) fDate = "";
        if (tDate.equals("To Date")) tDate = "";
        if (tDate.equals("")) fDate = fromDateText;
        Log.d(TAG, "search: from date: " + fDate + "to date: " + tDate);
        if (fDate.equals("")) {
            Toast.makeText(PurchaseOrderList.this, "Please set the date for search", Toast.LENGTH_SHORT).show();
        } else {
            purchaseOrderLoader.searchPurchaseOrders(fDate, tDate);
        }
    }

    private void findViews() {
        purchaseOrderRecyclerView = (RecyclerView) findViewById(R.id.rvPurchaseOrderList);
        searchButton = (Button) findViewById(R.id.btnSearchPurchaseOrderList);
        fromDateButton = (Button) findViewById(R.id.btnFromDatePurchaseOrderList);
        toDateButton = (Button) findViewById(R.id.btnToDatePurchaseOrderList);
    }

    /**
     * Each button sets its flag before opening the shared dialog, so setPickedDate knows which
     * button to fill. A flag stays set until a date is picked or the other button is pressed.
     */
    private void bindListeners() {
        RxView.clicks(fromDateButton)
                .subscribe(o -> {
                    fromDateSelected = true;
                    toDateSelected = false;
                    showDatePicker();
                });

        RxView.clicks(toDateButton)
                .subscribe(o -> {
                    toDateSelected = true;
                    fromDateSelected = false;
                    showDatePicker();
                });
        RxView.clicks(searchButton)
                .subscribe(o -> {
                    searchByDateRange();
                });
    }

    /**
     * The parameter hides the purchaseHeaders field, so only the new adapter gets the list, and
     * the field stays as initFields left it.
     */
    public void showPurchaseOrders(List<PurchaseHeader> purchaseHeaders) {
        purchaseOrderRecyclerView.setHasFixedSize(true);
        purchaseHeaderAdapter = new PurchaseHeaderAdapter(purchaseHeaders, this, this);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        purchaseOrderRecyclerView.setLayoutManager(mLayoutManager);
        purchaseOrderRecyclerView.setItemAnimator(new DefaultItemAnimator());
        purchaseOrderRecyclerView.setAdapter(purchaseHeaderAdapter);
        purchaseHeaderAdapter.notifyDataSetChanged();
    }

    /**
     * Fills whichever button's flag is set, as "<month abbreviation> <day>, <year>", then clears
     * that flag; if neither flag is set the date is dropped.
     */
    public void setPickedDate(int year, int month, int dayOfMonth) {
        Log.d(TAG, "setPickedDate: month no: " + month);
        if (fromDateSelected) {
            String monthName = DateNumberUtil.monthAbbreviation(month);
            fromDateButton.setText(monthName + " " + dayOfMonth + ", " + year);
            fromDateSelected = false;
            fromDateText = monthName + " " + dayOfMonth + ", " + year;
        }
        if (toDateSelected) {
            String monthName = DateNumberUtil.monthAbbreviation(month);
            toDateButton.setText(monthName + " " + dayOfMonth + ", " + year);
            toDateSelected = false;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("My Bills");
        setContentView(R.layout.purchase_order_list);
        findViews();
        bindListeners();
        // Must run before loadPurchaseOrders, which uses the controller created here. Its flag
        // resets happen before any click can set a flag.
        initFields();
        loadPurchaseOrders();
    }

    /**
     * Activity's managed dialogs call this only the first time id 999 is shown and reuse the
     * dialog afterwards. The start date is today, and Calendar.MONTH is already zero-based as
     * DatePickerDialog expects.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        if (id == 999) {
            Calendar calendar = Calendar.getInstance();
            int thisYear = calendar.get(Calendar.YEAR);
            Log.d(TAG, "# thisYear : " + thisYear);
            int thisMonth = calendar.get(Calendar.MONTH);
            Log.d(TAG, "@ thisMonth : " + thisMonth);
            int thisDay = calendar.get(Calendar.DAY_OF_MONTH);

            return new DatePickerDialog(this,
                    dateSetListener, thisYear, thisMonth, thisDay);
        }
        return null;
    }

    /**
     * Uses the same id 999 that onCreateDialog checks.
     */
    public void showDatePicker() {
        showDialog(999);
    }

}
