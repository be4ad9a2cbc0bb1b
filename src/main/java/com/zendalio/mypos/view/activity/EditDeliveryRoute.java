/*
 * Edits the name of a delivery route passed in the intent, together with its id as a string extra.
 * The id is set on the received route so that saving it updates that record. The button saves a
 * non-empty name and confirms with a toast.
 */
package com.zendalio.mypos.view.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.jakewharton.rxbinding2.view.RxView;
import com.zendalio.mypos.R;
import com.zendalio.mypos.model.DeliveryRoute;

public class EditDeliveryRoute extends AppCompatActivity {

    //init layout
    private EditText routeNameInput;
    private Button addRouteButton;

    //intent delivery route
    private DeliveryRoute deliveryRoute;

    private Long id; //id

    private void handleClicks(){
        RxView.clicks(addRouteButton)
                .subscribe(obj ->{
                    editRoute(); //update route
                });
    }

    private void editRoute(){
        String name = routeNameInput.getText().toString();

        // Only an exactly empty field is rejected; a name made of spaces is saved as it stands.
        if (name.equals("")){
            Toast.makeText(this,
                    "Please enter route name!", Toast.LENGTH_SHORT)
                    .show();

            routeNameInput.setError("Enter Route");
        }else{
            deliveryRoute.setRouteName(name);

            deliveryRoute.save();

            Toast.makeText(this,
                    "Route is succesfully updated!", Toast.LENGTH_SHORT)
                    .show();
        }
    }

    private void getIntentData(){
        deliveryRoute = getIntent().getParcelableExtra("DeliveryRoute"); //get delivery route

        // A missing or non-numeric "id" extra makes Long.parseLong throw during onCreate.
        id = Long.parseLong(getIntent().getStringExtra("id"));

        deliveryRoute.setId(id);

    }

    //find view by ids

    private void findViews(){
        routeNameInput = (EditText) findViewById(R.id.edtRouteName);
        addRouteButton = (Button) findViewById(R.id.btnAddRoute);
    }

    private void setRouteData(){
        routeNameInput.setText(deliveryRoute.getRouteName());
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //set content view
        setContentView(R.layout.activity_delivery_route);


        //find views
        findViews();

        //handle clicks
        handleClicks();

        // Runs after handleClicks, but both run inside onCreate, before the screen can take taps.
        getIntentData(); //get intent data

        setRouteData(); //set data
    }
}
