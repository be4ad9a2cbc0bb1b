/*
 * Lets the user pick a delivery route, then lists the undelivered orders of that route's
 * customers. It also asks DirectionsController for directions between the first and last of those
 * customers. The request goes out in showRoute, and its result comes back through
 * drawDirectionsPolyline, which turns it into points and sums their length. routePoints is the
 * state the two steps share: it is reset on each selection and replaced when directions arrive.
 */
package com.zendalio.mypos.view.activity;

import android.location.Location;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.zendalio.mypos.R;
import com.zendalio.mypos.adapter.DeliveryOrderAdapter;
import com.zendalio.mypos.helper.CustomerController;
import com.zendalio.mypos.helper.DeliveryOrderHeaderController;
import com.zendalio.mypos.helper.DeliveryRouteRepository;
import com.zendalio.mypos.helper.DirectionsController;
import com.zendalio.mypos.model.Customer;
import com.zendalio.mypos.model.DeliveryOrderHeader;
import com.zendalio.mypos.model.DeliveryRoute;
import com.zendalio.mypos.util.DateNumberUtil;

import org.w3c.dom.Document;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the undelivered orders of the customers on a delivery route ("ALL" for every located customer)
 * and the directions from the route's first customer to its last, as parsed points.
 */
public class OrderTrackingActivity extends AppCompatActivity {

    private Spinner routeSpinner;
    private TextView directionsText;
    private RecyclerView orderRecycler;

    private CustomerController customerController;
    private DeliveryOrderHeaderController orderController;
    private DirectionsController directionsController;

    /**
     * Points of the last directions shown; emptied in showRoute, so a route with too few customers
     * keeps none from the previous route.
     */
    private List<LatLng> routePoints;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Order Tracking");
        setContentView(R.layout.activity_order_tracking);

        routeSpinner = findViewById(R.id.spRouteOrderTracking);
        directionsText = findViewById(R.id.tvDirectionsOrderTracking);
        orderRecycler = findViewById(R.id.rvOrderTracking);

        customerController = new CustomerController();
        orderController = new DeliveryOrderHeaderController();
        directionsController = new DirectionsController();
        routePoints = new ArrayList<>();

        List<String> routeNames = new ArrayList<>();
        // "ALL" is the first entry, so it is selected when the screen opens; Spinner reports that
        // initial selection to the listener, so showRoute runs without a touch.
        routeNames.add("ALL");
        for (DeliveryRoute route : new DeliveryRouteRepository().getDeliveryRoutes()) {
            routeNames.add(route.getRouteName());
        }
        routeSpinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, routeNames));
        routeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // routeNames is the same list given to the adapter, so the position indexes it
                // directly.
                showRoute(routeNames.get(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    private void showRoute(String routeName) {
        List<Customer> customers = customerController.getCustomerList(routeName);

        List<DeliveryOrderHeader> orders = new ArrayList<>();
        for (Customer customer : customers) {
            // Orders are appended customer by customer, in the order getCustomerList returns them.
            orders.addAll(orderController.findUndeliveredByCustomer(customer.getCustomerID()));
        }
        // The recycler is set up again and given a new adapter on each selection, rather than
        // updated in place.
        orderRecycler.setHasFixedSize(true);
        orderRecycler.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        orderRecycler.setItemAnimator(new DefaultItemAnimator());
        orderRecycler.setAdapter(new DeliveryOrderAdapter(orders, this, this));

        routePoints = new ArrayList<>();
        // With zero or one customer there is no start and end, so no request is made and the text
        // says so.
        if (customers.size() < 2) {
            directionsText.setText(getString(R.string.order_tracking_no_route));
            return;
        }
        // Start and end are the first and last customers in list order; customers in between are
        // not sent as waypoints.
        Customer first = customers.get(0);
        Customer last = customers.get(customers.size() - 1);
        // The Directions service address is a setting (system property), by default the stand-in on this machine.
        String url = System.getProperty("directions.url", "http://127.0.0.1:8089/maps/api/directions/xml")
                + "?origin=" + first.getLatitude() + "," + first.getLongitude()
                + "&destination=" + last.getLatitude() + "," + last.getLongitude() + "&mode=driving";
        // Set before the request so that the callback's text replaces it when the reply comes.
        directionsText.setText(getString(R.string.order_tracking_loading));
        directionsController.fetchDirections(url, this);
    }

    /**
     * Called by DirectionsController with the parsed response, or null when it could not be fetched.
     * Keeps the route as its points and shows their count and length.
     */
    public void drawDirectionsPolyline(Document document) {
        if (document == null) {
            directionsText.setText(getString(R.string.order_tracking_no_directions));
            return;
        }
        routePoints = directionsController.parseSteps(document);
        float[] result = new float[1];
        double metres = 0;
        // Sums the straight-line distance between each pair of consecutive points, with result[0]
        // holding metres. Points 400 m and then 600 m apart give 1000 m, shown as 1 km after
        // rounding. With fewer than two points the loop does not run and 0 is shown.
        for (int i = 1; i < routePoints.size(); i++) {
            Location.distanceBetween(routePoints.get(i - 1).latitude, routePoints.get(i - 1).longitude,
                    routePoints.get(i).latitude, routePoints.get(i).longitude, result);
            metres += result[0];
        }
        directionsText.setText(getString(R.string.order_tracking_route, routePoints.size(),
                DateNumberUtil.roundTwoDecimals(metres / 1000)));
    }
}
