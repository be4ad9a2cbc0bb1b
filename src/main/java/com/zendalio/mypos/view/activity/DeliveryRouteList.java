/*
 * Shows the delivery routes from the repository in a vertical list and narrows that list as the
 * user types in the search box. onCreate runs a fixed order: it looks up the views, creates the
 * repository, loads the routes, attaches the search listener and only then builds the list adapter
 * over every route. Each text change builds a new adapter over the routes whose name contains the
 * query, ignoring case. The full list in routes is left untouched, so every later filter starts
 * from all routes again.
 */
package com.zendalio.mypos.view.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.jakewharton.rxbinding2.widget.RxTextView;
import com.zendalio.mypos.R;
import com.zendalio.mypos.adapter.DeliveryRouteAdapter;
import com.zendalio.mypos.helper.DeliveryRouteRepository;
import com.zendalio.mypos.model.DeliveryRoute;

import java.util.ArrayList;
import java.util.List;

public class DeliveryRouteList extends AppCompatActivity {

    private static final String TAG = "DeliveryRouteList";
    private DeliveryRouteRepository repository;
    private EditText searchEdit;
    private RecyclerView recyclerView;
    private DeliveryRouteAdapter adapter;
    /**
     * Holds every loaded route; filterRoutes only reads it, so clearing the search shows all
     * routes again.
     */
    private List<DeliveryRoute> routes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle("Delivery Routes");
        setContentView(R.layout.recycler_view_list);

        bindViews();
        initData();
        loadRoutes();
        bindSearch();
        setupRecycler();
    }

    private void bindViews() {
        recyclerView = findViewById(R.id.rvList);
        searchEdit = findViewById(R.id.edtSearchProduct);
    }

    private void initData() {
        repository = new DeliveryRouteRepository();
        routes = new ArrayList<>();
    }

    private void loadRoutes() {
        routes = repository.getDeliveryRoutes();
    }

    private void bindSearch() {
        // RxTextView emits the current text as soon as it is subscribed, so filterRoutes can run
        // once here, before setupRecycler replaces its adapter with one over the full list.
        RxTextView.textChangeEvents(searchEdit)
                .subscribe(query -> filterRoutes(query.view().getText().toString()));
    }

    private void setupRecycler() {
        recyclerView.setHasFixedSize(true);

        adapter = new DeliveryRouteAdapter(routes, this);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);

        adapter.notifyDataSetChanged();
    }

    private void filterRoutes(String query) {
        // Both the query and each name are lower-cased, so matching ignores case: "nor" keeps
        // "North Loop". Clearing the box keeps every route.
        query = query.toLowerCase();

        final List<DeliveryRoute> listData = new ArrayList<>();

        for (int i = 0; i < this.routes.size(); i++) {
            final String text = this.routes.get(i).getRouteName().toLowerCase();

            if (text.contains(query)) {
                listData.add(this.routes.get(i));
            }
        }

        recyclerView.setHasFixedSize(true);

        // Each keystroke sets a new adapter, layout manager and animator rather than changing the
        // data of the current adapter.
        adapter = new DeliveryRouteAdapter(listData, this);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);

        adapter.notifyDataSetChanged();
    }

}
