/*
 * Pushes customer lists from the local database to the screen that created the controller. Each
 * view constructor stores one view, and loadHomeCustomers, loadPurchaseCustomers and
 * loadCustomerList each need their matching constructor. A call on a mismatched controller reaches
 * a null view and throws NullPointerException. The no-argument constructor suits getCustomerById
 * and getCustomerList, which return results directly.
 */
package com.zendalio.mypos.helper;

import android.util.Log;

import com.zendalio.mypos.model.Customer;
import com.zendalio.mypos.rest.ApiClient;
import com.zendalio.mypos.rest.RequestInterface;
import com.zendalio.mypos.view.activity.CustomerList;
import com.zendalio.mypos.view.activity.Home;
import com.zendalio.mypos.view.activity.PurchaseManagement;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.CompositeDisposable;

public class CustomerController {

    private CustomerList customerListView;
    private Home homeView;
    private PurchaseManagement purchaseView;

    private RequestInterface apiService;
    private CompositeDisposable compositeDisposable;

    public CustomerController(CustomerList view) {
        this.customerListView = view;
    }

    public CustomerController(Home view) {
        this.homeView = view;
        initApi();
    }

    public CustomerController(PurchaseManagement view) {
        this.purchaseView = view;
    }

    public CustomerController() {
    }

    private void initApi() {
        apiService =
                ApiClient.getRequestInterface();
        compositeDisposable = new CompositeDisposable();
    }

    public void loadHomeCustomers() {
        List<Customer> customerList;
        customerList = Customer.listAll(Customer.class);
        homeView.showCustomers(customerList);
    }


    public void loadPurchaseCustomers() {
        List<Customer> customerList;
        customerList = Customer.listAll(Customer.class);
        purchaseView.showCustomers(customerList);
    }

    public void loadCustomerList() {

        List<Customer> allCustomerList = Customer.listAll(Customer.class);
        customerListView.showCustomers(allCustomerList);
    }


    public Customer getCustomerById(Long id) {

        return Customer.findById(Customer.class, id);

    }


    /**
     * Returns customers whose coordinates are both set. When selectBox is exactly "ALL"
     * (case-sensitive) this covers every route; otherwise it covers only the route whose name
     * equals selectBox. A null selectBox throws before any query runs.
     */
    public List<Customer> getCustomerList(String selectBox) {

        List<Customer> routewiseCustomerList;

        routewiseCustomerList = new ArrayList<Customer>();

        if (selectBox.equals("ALL")) {

            // Both bound arguments are empty strings, so a row passes only if latitude and
            // longitude are non-empty. Under SQL comparison rules, a NULL coordinate also fails
            // the != test.
            routewiseCustomerList = Customer.find(Customer.class, "latitude != ? and longitude != ? ", "", "");


            for (Customer customer : routewiseCustomerList) {
                Log.d("CustomerController", "getCustomerList: cusotme name: " + customer.getCustomerName());
            }


        } else {

            routewiseCustomerList = Customer.find(Customer.class, "latitude != ? and longitude != ? and route_name = ?",
                    "", "", selectBox);


        }

        return routewiseCustomerList;
    }




}
