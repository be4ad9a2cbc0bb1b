/*
 * Lists delivery order headers in a RecyclerView and lets the user narrow the list by date. At
 * start, every header from DeliveryOrderHeaderController is shown. The From and To buttons open
 * one shared date picker, and the picked date becomes the label of whichever button opened it. A
 * search reads those labels, treats the placeholder text as no date, and replaces the list with
 * the controller's results for that range, building a new adapter each time.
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
import com.zendalio.mypos.adapter.OrderHeaderAdapter2;
import com.zendalio.mypos.helper.DeliveryOrderHeaderController;
import com.zendalio.mypos.model.DeliveryOrderHeader;
import com.zendalio.mypos.util.DateNumberUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DeliveryOrderList extends AppCompatActivity {

    private static final String TAG = DeliveryOrderList.class.getSimpleName();
    private List<DeliveryOrderHeader> orders;

    //view binding
    private RecyclerView orderRecycler;

    //Adapter
    private OrderHeaderAdapter2 orderAdapter;

    private Button searchButton, fromDateButton, toDateButton;
    /**
     * These record which button opened the shared picker. Each click sets its own flag and clears
     * the other, and a flag is also cleared when a date is set. A cancelled picker leaves its flag
     * true until the next click.
     */
    private boolean pickingFromDate, pickingToDate;
    /**
     * Text of the last picked from-date, in the same form as the button label. It is empty until a
     * from-date is picked, and search uses it when no to-date is set.
     */
    private String selectedFromDate;

    //ServiceObjects
    private DeliveryOrderHeaderController orderService;


    /**
     * Creates a new adapter for the given list on every call, so each load or search replaces what
     * is shown instead of adding to it.
     */
    private void showOrders(List<DeliveryOrderHeader> orders){
        orderRecycler.setHasFixedSize(true);
        orderAdapter = new OrderHeaderAdapter2(orders, this, this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        orderRecycler.setLayoutManager(layoutManager);
        orderRecycler.setItemAnimator(new DefaultItemAnimator());
        orderRecycler.setAdapter(orderAdapter);
        orderAdapter.notifyDataSetChanged();
    }

    private void initState(){
        orders = new ArrayList<>();
        orderService = new DeliveryOrderHeaderController();

        //set up data pickers
        pickingFromDate = false;
        pickingToDate = false;
        selectedFromDate = "";
    }

    /**
     * The unfiltered load used at start-up. It needs orderService, so initState must run first.
     */
    private void loadOrders(){
        List<DeliveryOrderHeader> orders = orderService.getOrderDetails();
        showOrders(orders);
    }

    /**
     * The button labels hold the range, and the placeholders "From Date" and "To Date" mean unset.
     * With no to-date, the from-date is taken from selectedFromDate; with no from-date, the search
     * stops with a message. For example, picking only a from-date passes that date and an empty
     * to-date to searchByDateRange.
     */
    private void search(){
        String fromDate = fromDateButton.getText().toString();
        String toDate = toDateButton.getText().toString();
        if (fromDate.equals("From Date"))
            fromDate = "";
        if (toDate.equals("To Date"))
            toDate = "";
        if (toDate.equals(""))
            fromDate = selectedFromDate;
        Log.d(TAG, "search: from date: " + fromDate + "to date: " + toDate);
        if (fromDate.equals("")){
            Toast.makeText(this, "Please set the date for search", Toast.LENGTH_SHORT).show();
            return;
        }
        List<DeliveryOrderHeader> orders = orderService.searchByDateRange(fromDate, toDate);

        showOrders(orders);
    }


    private void bindViews(){
        orderRecycler = findViewById(R.id.rvOrderList);
        searchButton = findViewById(R.id.btnSearchOrderList);
        fromDateButton = findViewById(R.id.btnFromDateOrderList);
        toDateButton = findViewById(R.id.btnToDateOrderList);
    }

    private void setupListeners(){
        // Both date buttons share dialog 999 and one listener. Each button marks itself as the
        // target before opening the picker so that setPickedDate knows which label to fill.
        RxView.clicks(fromDateButton).subscribe(v -> {
            pickingFromDate = true;
            pickingToDate = false;
            showDatePicker();
        });

        RxView.clicks(toDateButton).subscribe(v -> {
            pickingToDate = true;
            pickingFromDate = false;
            showDatePicker();
        });

        RxView.clicks(searchButton).subscribe(v -> {
            search();
        });

    }


    //--------------------------------DATE RELATED CODE -----------------------------------------//

    @Override
    protected Dialog onCreateDialog(int id) {
        // Only id 999 is handled, and any other id gets null. Activity.showDialog calls this only
        // the first time an id is shown and reuses that dialog afterwards, so the picker opens at
        // today's date only the first time.
        if (id == 999) {
            Calendar cal = Calendar.getInstance();
            int thisYear = cal.get(Calendar.YEAR); // current year
            Log.d(TAG, "# thisYear : " + thisYear);
            int thisMonth = cal.get(Calendar.MONTH); // current month
            Log.d(TAG, "@ thisMonth : " + thisMonth);
            int thisDay = cal.get(Calendar.DAY_OF_MONTH);// current Day

            // create the datePickerDialog object
            DatePickerDialog datePicker = new DatePickerDialog(
                    this, dateSetListener, thisYear, thisMonth, thisDay);


            return datePicker;
        }
        return null;
    }


    private DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int month,  // month index  needs to be increased by 1
                              int day) {

            // DatePicker months run from 0 to 11. Adding 1 gives 1 to 12, so January arrives as 1.
            setPickedDate(year, month+1,  day);

        }



    };


    /**
     * Formats the date as month abbreviation, space, day, comma, space and year; for example, if
     * monthAbbreviation(3) returns "Mar", the text is "Mar 5, 2020". The from branch also stores
     * this text in selectedFromDate, and each branch clears its own flag once used.
     */
    public void setPickedDate(int year, int month, int day){
        Log.d(TAG, "setPickedDate: month no: " + month);
        if (pickingFromDate){
            //set the from date
            String mName = DateNumberUtil.monthAbbreviation(month);
            fromDateButton.setText(mName + " " + day + ", " + year);
            pickingFromDate = false;
            selectedFromDate = mName + " " + day + ", " + year;
        }

        if (pickingToDate){
            String mName = DateNumberUtil.monthAbbreviation(month);
            toDateButton.setText(mName + " " + day + ", " + year);
            pickingToDate = false;

        }
    }

    public void showDatePicker(){
        showDialog(999);
    }


    //=----------------------END OF DATE CODE----------------------------//


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("My Bills");
        this.setContentView(R.layout.order_list);

        // Views are bound before listeners are attached to them. The listeners change state only
        // when clicked, so initState can come after them.
        bindViews();
        setupListeners();
        initState();

        loadOrders();

    }
}
