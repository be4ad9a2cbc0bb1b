/*
 * Loads every stored Product and pushes the full list to the screen that built the controller:
 * Home, PurchaseManagement or ProductList. Each constructor fills one view field, so each load
 * method works only on a controller made by its matching constructor. Calling another load method
 * reaches a null view and throws NullPointerException.
 */
package com.zendalio.mypos.helper;

import android.util.Log;

import com.zendalio.mypos.model.Product;
import com.zendalio.mypos.rest.ApiClient;
import com.zendalio.mypos.rest.RequestInterface;
import com.zendalio.mypos.view.activity.Home;
import com.zendalio.mypos.view.activity.ProductList;
import com.zendalio.mypos.view.activity.PurchaseManagement;

import java.util.List;

import io.reactivex.disposables.CompositeDisposable;

public class ProductController {

    /**
     * Instance field holding the simple class name, used as the log tag.
     */
    private final String TAG = ProductController.class.getSimpleName();
    private Home homeView;
    private PurchaseManagement purchaseView;
    private RequestInterface apiService;
    private CompositeDisposable compositeDisposable;

    private ProductList productListView;

    public ProductController(Home view) {
        this.homeView = view;
        initApi();
    }

    public ProductController(PurchaseManagement view) {
        this.purchaseView = view;
        initApi();
    }

    public ProductController(ProductList view) {
        this.productListView = view;
    }

    /**
     * Called only by the Home and PurchaseManagement constructors, so a ProductList controller has
     * neither a REST interface nor a disposable container.
     */
    private void initApi() {
        apiService =
                ApiClient.getRequestInterface();

        compositeDisposable = new CompositeDisposable();
    }


    public void loadHomeProducts() {
        List<Product> productList;

        productList = Product.listAll(Product.class);
        homeView.showProducts(productList);
    }


    public void loadPurchaseProducts() {
        Log.d(TAG, "getProductsFromDB: method invoked");
        List<Product> productList;

        productList = Product.listAll(Product.class);
        purchaseView.showProducts(productList);
    }


    public void loadProductList(){
        List<Product> allProductList = Product.listAll(Product.class);
        productListView.showProducts(allProductList);
    }
}
