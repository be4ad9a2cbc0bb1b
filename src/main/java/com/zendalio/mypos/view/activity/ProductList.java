package com.zendalio.mypos.view.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.widget.EditText;

import com.jakewharton.rxbinding2.widget.RxTextView;
import com.zendalio.mypos.R;
import com.zendalio.mypos.adapter.ProductListAdapter;
import com.zendalio.mypos.helper.ProductController;
import com.zendalio.mypos.model.Product;

import java.util.ArrayList;
import java.util.List;

public class ProductList extends AppCompatActivity {

    private static final String TAG = ProductList.class.getSimpleName();

    private List<Product> products;

    private ProductController presenter;

    private RecyclerView recyclerView;

    private EditText searchEdit;

    private ProductListAdapter adapter;

    /**
     * Find and assign the views
     */
    private void bindViews()
    {
        recyclerView = (RecyclerView) findViewById(R.id.rvList);
        searchEdit = (EditText) findViewById(R.id.edtSearchProduct);
    }

    /**
     * Add listeners
     */
    private void addListeners()
    {
        // Every value emitted here filters on the box's current text.
        RxTextView.textChangeEvents(searchEdit)
                .subscribe(searchWatcher -> {
                    String product_search = searchWatcher.view().getText().toString() ;
                    Log.d(TAG,"addListeners: text: "+product_search);
                    filterProducts(product_search);
                });
    }

    /**
     * Filter products by searching description and item code
     * @param search
     */
    private void filterProducts(String search)
    {
        // Lowercasing both the query and the fields makes matching case-insensitive. An empty
        // query matches every product, because contains("") is always true, so clearing the box
        // brings back the full list.
        search = search.toLowerCase();
        List<Product> tempProducts = new ArrayList<>();
        // This scans `products`, the list last passed to showProducts. Until then it is the empty
        // list from initPresenter, so a search returns no rows.
        for (int i = 0; i < products.size(); i++) {
            String description = products.get(i).getItemDescription().toLowerCase();
            String itemCode = products.get(i).getItemCode().toLowerCase();
            // The else-if adds a product that matches both description and item code only once.
            if (description.contains(search)) {
                tempProducts.add(products.get(i));
            }else if (itemCode.contains(search)){
                tempProducts.add(products.get(i));
            }
        }
        // Each search builds a new adapter over the filtered copy and never changes `products`, so
        // a later, wider search can still find everything.
        recyclerView.setHasFixedSize(true);
        //set adapter
        adapter = new ProductListAdapter(tempProducts, this);
        //set layout manager
        LinearLayoutManager lLayout = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(lLayout);
        //set item animator to DefaultAnimator
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        //set adapter to recyclerview
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * initialise presenter
     */
    private void initPresenter()
    {
        products = new ArrayList<>();
        presenter = new ProductController(this);
    }

    /**
     * function to load products from presenter
     */
    private void loadProducts()
    {
        presenter.loadProductList();
    }

    /**
     * function to show the products is recyclerview
     * @param products
     */
    public void showProducts(List<Product> products)
    {
        for (Product product : products){
            Log.d(TAG,"handleResponseProduct: item: "+product.getItemDescription());
        }
        // The full list is kept so filterProducts can search it.
        this.products = products;
        //recyclerview setting code
        //set size of recyclerview contents to immutable
        recyclerView.setHasFixedSize(true);
        //set adapter
        adapter = new ProductListAdapter(this.products, this);
        //set layout manager
        LinearLayoutManager lLayout = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(lLayout);
        //set item animator to DefaultAnimator
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        //set adapter to recyclerview
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("My Products");
        setContentView(R.layout.recycler_view_list);
        //call functions to load products and populate them to ui
        bindViews();
        // initPresenter must run before loadProducts, which uses presenter. It must also run
        // before addListeners, so filterProducts never sees a null list.
        initPresenter();
        loadProducts();
        addListeners();
    }
}
