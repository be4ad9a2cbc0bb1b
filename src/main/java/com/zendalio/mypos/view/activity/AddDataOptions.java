/*
 * Shows a menu of buttons that open the app's add and list screens for products, customers, shop
 * details, prefixes, HSN codes, categories, delivery routes and class types. onCreate inflates the
 * layout, then bindViews stores the buttons in fields, then setListeners subscribes to their
 * clicks. That order matters, because the listeners read the fields that bindViews fills. A click
 * builds an explicit Intent naming the target activity class and passes it to openScreen, which
 * starts that activity from this one.
 */
package com.zendalio.mypos.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Button;

import com.jakewharton.rxbinding2.view.RxView;
import com.zendalio.mypos.R;

public class AddDataOptions extends AppCompatActivity {

  // controls
  private Button addProductButton;
  /**
   * These fields hold the buttons found by bindViews and stay null until it runs; setListeners
   * relies on them already being set.
   */
  private Button productListButton;
  private Button addCustomerButton;
  private Button customerListButton;
  private Button addShopButton;
  private Button editShopButton;
  private Button addPrefixButton;
  private Button editPrefixButton;
  private Button addHsnCodeButton;
  private Button hsnCodeListButton;
  private Button categoryListButton;
  private Button addRouteButton;
  private Button routeListButton;
  private Button addClassTypeButton;
  private Button editClassTypeButton;
  private Button addCategoryButton;

  /**
   * Open specified screen.<br>
   *
   * @param intent intent holding screen class
   * @see Intent
   */
  private void openScreen(Intent intent) {
    // Every option click goes through this one call, which starts the target activity from this
    // activity's context.
    this.startActivity(intent);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setTitle("Add Data Options");
    // The layout must be inflated before bindViews, because findViewById only searches the view
    // hierarchy set here.
    setContentView(R.layout.activity_add_data_options);
    bindViews();
    // setListeners must follow bindViews: it hands the button fields to RxView.clicks, so they
    // must already hold the real views rather than null.
    setListeners();
  }


  /**
   * Set click listeners on the option buttons so that each one
   * opens its matching screen.
   */
  private void setListeners() {
    // Each subscription ties one button to one activity class, and a fresh Intent with this
    // activity as context is built on every click, so nothing carries over between taps.
    RxView.clicks(addProductButton)
        .subscribe(view -> {
          Intent intent = new Intent(this, AddProduct.class);
          openScreen(intent);
        });

    RxView.clicks(productListButton)
        .subscribe(view -> {
          Intent intent = new Intent(this, ProductList.class);
          openScreen(intent);
        });

    RxView.clicks(addCustomerButton)
        .subscribe(view -> {
          Intent intent = new Intent(this, AddCusotmer.class);
          openScreen(intent);
        });

    RxView.clicks(customerListButton)
        .subscribe(view -> {
          Intent intent = new Intent(this, CustomerList.class);
          openScreen(intent);
        });


    RxView.clicks(addShopButton)
        .subscribe(view -> {
          Intent intent = new Intent(this, AddShopDetails.class);
          openScreen(intent);
        });


    RxView.clicks(editShopButton)
        .subscribe(view -> {
          Intent intent = new Intent(this, EditShopDetails.class);
          openScreen(intent);
        });

    RxView.clicks(editPrefixButton)
        .subscribe(view -> {
          Intent intent = new Intent(this, EditPrefix.class);
          openScreen(intent);
        });

    RxView.clicks(addPrefixButton)
        .subscribe(view -> {
          Intent intent = new Intent(this, AddPrefix.class);
          openScreen(intent);
        });

    RxView.clicks(addHsnCodeButton)
        .subscribe(view -> {
          Intent intent = new Intent(this, AddHsnCode.class);
          openScreen(intent);
        });

    RxView.clicks(hsnCodeListButton)
        .subscribe(view -> {
          Intent intent = new Intent(this, HsnCodeList.class);
          openScreen(intent);
        });

    RxView.clicks(addCategoryButton)
        .subscribe(view -> {
          Intent intent = new Intent(this, AddCategoryActivity.class);
          openScreen(intent);
        });

    RxView.clicks(categoryListButton)
        .subscribe(view -> {
          Intent intent = new Intent(this, CategoryList.class);
          openScreen(intent);
        });

    RxView.clicks(addRouteButton)
        .subscribe(view -> {
          Intent intent = new Intent(this, AddDeliveryRoute.class);
          openScreen(intent);
        });

    RxView.clicks(routeListButton)
        .subscribe(view -> {
          Intent intent = new Intent(this, DeliveryRouteList.class);
          openScreen(intent);
        });

    RxView.clicks(addClassTypeButton)
        .subscribe(view -> {
          Intent intent = new Intent(this, AddClassType.class);
          openScreen(intent);
        });
  }

  /**
   * Looks up the buttons by layout id and casts them to Button. Several list fields are read from
   * ids named like btnProductEditOption or btnEditCategoryName, so the id, not the field name,
   * decides which layout button a field holds. An id that is absent from the inflated layout
   * leaves its field null.
   */
  private void bindViews() {
    addProductButton = (Button) findViewById(R.id.btnAddProductOption);
    productListButton = (Button) findViewById(R.id.btnProductEditOption);
    addCustomerButton = (Button) findViewById(R.id.btnAddCusotmerOption);
    customerListButton = (Button) findViewById(R.id.btnCustomerEditOption);
    addShopButton = (Button) findViewById(R.id.btnAddShopOption);
    editShopButton = (Button) findViewById(R.id.btnShopEditOption);
    addPrefixButton = (Button) findViewById(R.id.btnAddPrefixOption);
    editPrefixButton = (Button) findViewById(R.id.btnPrefixEditOption);
    addHsnCodeButton = (Button) findViewById(R.id.btnAddHsnCodeOption);
    hsnCodeListButton = (Button) findViewById(R.id.btnHsnCodeEditOption);
    addCategoryButton = (Button) findViewById(R.id.btnAddCategoryName);
    categoryListButton = (Button) findViewById(R.id.btnEditCategoryName);
    addRouteButton = (Button) findViewById(R.id.btnAddRouteAddOpt);
    routeListButton = (Button) findViewById(R.id.btnEditRouteAddOpt);
    addClassTypeButton = (Button) findViewById(R.id.btnAddClasType);
    editClassTypeButton = (Button) findViewById(R.id.btnEditClassType);
  }
}
