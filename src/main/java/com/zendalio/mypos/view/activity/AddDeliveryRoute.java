/*
 * Lets the user enter a delivery route name and store it both in the local database and in
 * Firestore through FirestoreController. onCreate binds the views and creates the controller
 * before subscribing the button to saveRoute, so the controller already exists when any click
 * reaches saveRoute.
 */
package com.zendalio.mypos.view.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.jakewharton.rxbinding2.view.RxView;
import com.zendalio.mypos.R;
import com.zendalio.mypos.helper.FirestoreController;
import com.zendalio.mypos.model.DeliveryRoute;

public class AddDeliveryRoute extends AppCompatActivity {

  private FirestoreController firestoreController;

  private EditText routeNameInput;
  private Button addRouteButton;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_delivery_route);
    bindViews();
    createFirestoreController();
    setListeners();
  }

  private void setListeners() {
    RxView.clicks(addRouteButton)
        .subscribe(v -> saveRoute());
  }

  private void createFirestoreController() {
    firestoreController = new FirestoreController();
  }

  private void saveRoute() {
    String routeName = routeNameInput.getText().toString();

    // Only the exact empty string is rejected, so a name made of spaces passes. On rejection
    // nothing is saved and the input keeps its text with an error marker.
    if (routeName.equals("")) {
      Toast.makeText(this, "Please enter route name!", Toast.LENGTH_SHORT).show();
      routeNameInput.setError("Enter Route");
      return;
    }

    DeliveryRoute deliveryRoute = new DeliveryRoute();

    deliveryRoute.setRouteName(routeName);
    // The route is saved locally first so that the id returned by save is known. That id and a
    // generated Firestore id are then set on the route and saved again, so the local row holds
    // both ids before the same object is sent to Firestore under that id.
    long deliveryRouteLocalId = deliveryRoute.save();
    deliveryRoute.setDeliveryRouteId(deliveryRouteLocalId);
    String fcmId = firestoreController.generateDeliveryRouteId();
    deliveryRoute.setFcmId(fcmId);
    deliveryRoute.save();
    firestoreController.saveDeliveryRoute(deliveryRoute, fcmId);

    Toast.makeText(this, "Route is succesfully added!", Toast.LENGTH_SHORT).show();
    routeNameInput.setText("");

  }

  private void bindViews() {
    routeNameInput = (EditText) findViewById(R.id.edtRouteName);
    addRouteButton = (Button) findViewById(R.id.btnAddRoute);
  }
}
