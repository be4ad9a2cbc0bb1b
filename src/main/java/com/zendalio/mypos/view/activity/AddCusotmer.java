/*
 * Collects the fields of a new customer and fills two spinners from the stored class types and
 * delivery routes. It can also attach the last known device location and a cropped photo before
 * saving. A tap on save validates the name, builds a Customer, stores it locally, passes it to
 * FirestoreController under a generated id, stores it again and clears the form. The location
 * callback and SaveImageTask write lastLocation and imagePath on the main thread, and saveCustomer
 * reads both at save time. onCreate runs findViews before the spinners and listeners, since those
 * read the views it looks up.
 */
package com.zendalio.mypos.view.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnSuccessListener;
import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.linchaolong.android.imagepicker.ImagePicker;
import com.linchaolong.android.imagepicker.cropper.CropImage;
import com.linchaolong.android.imagepicker.cropper.CropImageView;
import com.zendalio.mypos.R;
import com.zendalio.mypos.helper.ClassTypeFinder;
import com.zendalio.mypos.helper.DeliveryRouteRepository;
import com.zendalio.mypos.helper.EmptyHolder;
import com.zendalio.mypos.helper.FirestoreController;
import com.zendalio.mypos.model.ClassType;
import com.zendalio.mypos.model.Customer;
import com.zendalio.mypos.model.DeliveryRoute;
import com.zendalio.mypos.util.DateNumberUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.List;

public class AddCusotmer extends AppCompatActivity implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener
{
    private static final String TAG = AddCusotmer.class.getSimpleName();

    private EditText nameInput;
    private EditText addressInput;
    private EditText remarksInput;
    private EditText tinInput;
    private EditText phoneInput;
    private EditText stateNameInput;
    private EditText stateCodeInput;
    private Button saveButton;

    /**
     * bindValidation shows these at the end of the name, address, remarks and TIN fields: the
     * check once the text reaches five characters, the cross below that.
     */
    private Drawable crossIcon;
    private Drawable checkIcon;

    private TextView locationText;
    private Button locationButton;

    private Spinner classTypeSpinner;
    private Spinner routeSpinner;

    private ImageView imageView;

    private LocationManager locationManager;
    private boolean locationRequested;
    private FusedLocationProviderClient fusedLocationClient;
    /**
     * Only a non-null result of fetchLastLocation sets this, and clearForm clears it. saveCustomer
     * copies its coordinates only when it is set, so a customer saved without a fix gets no
     * latitude or longitude from this screen.
     */
    private Location lastLocation;

    private DeliveryRouteRepository routeManager;
    private ClassTypeFinder classTypeManager;
    private EmptyHolder emptyHolder;
    private FirestoreController fcmManager;

    /**
     * SaveImageTask.onPreExecute creates this and onImageSaved dismisses it.
     */
    private ProgressDialog progressDialog;
    private ImagePicker imagePicker;
    /**
     * Stays empty until a cropped picture has been written. SaveImageTask sets it to null when the
     * picture folder cannot be created or the picture cannot be written.
     */
    private String imagePath = "";
    private int initialSelection = 1;
    private int selectionCounter = 0;
    String[] imagePermissions = {"android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"};

    /**
     * Crop mode is switched on here; pickImage supplies the crop settings and handles the cropped
     * result.
     */
    private void initManagers() {
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        routeManager = new DeliveryRouteRepository();
        classTypeManager = new ClassTypeFinder();
        fcmManager = new FirestoreController();
        emptyHolder = new EmptyHolder();
        imagePicker = new ImagePicker();
        imagePicker.setTitle("Image Picker");
        imagePicker.setCropImage(true);
    }

    private void bindListeners() {
        RxView.clicks(saveButton).subscribe(view -> {
            // saveCustomer returns -1 when the name is empty, so the log and clearForm run only
            // after a record was stored. A returned id of 7, for instance, clears the form, while
            // -1 leaves every input for the user to fix.
            long userId = saveCustomer();
            if (userId >= 0) {
                Log.d(TAG, "addListeners: id: " + userId);
                clearForm();
            }
        });

        RxView.clicks(locationButton).subscribe(view -> {
            fetchLastLocation();
        });

        RxView.clicks(imageView).subscribe(view -> {
            pickImage();
        });
    }

    private void findViews() {
        nameInput = findViewById(R.id.edtCustomerName);
        addressInput = findViewById(R.id.edtCustomerAddress);
        remarksInput = findViewById(R.id.edtCustomerRemarks);
        tinInput = findViewById(R.id.edtCustomerTinNo);
        phoneInput = findViewById(R.id.edtCusotmerPhoneAdd);
        stateNameInput = findViewById(R.id.edtStateNameCustomer);
        stateCodeInput = findViewById(R.id.edtStateCodeCustomer);
        saveButton = findViewById(R.id.btnAddCustomer);

        // Loaded here because bindValidation reads both drawables, so findViews has to run before
        // it.
        crossIcon = getResources().getDrawable(R.drawable.ic_cancel_black_24dp);
        checkIcon = getResources().getDrawable(R.drawable.ic_check_circle_black_24dp);

        locationText = findViewById(R.id.tvLocationAddCustomer);
        locationButton = findViewById(R.id.btnGetLocationAddCust);

        classTypeSpinner = findViewById(R.id.spClassTypeAddCust);
        routeSpinner = findViewById(R.id.spRouteAddCust);

        imageView = findViewById(R.id.imgVCustImgAddCust);
    }

    /**
     * Runs last in onCreate. clearForm never resets these two fields, so the defaults carry over
     * to each following customer unless edited.
     */
    private void fillDefaults() {
        stateNameInput.setText("Kerala");
        stateCodeInput.setText("32");
    }

    /**
     * Opens the picker with 16:9 rectangular cropping at a requested 960 by 540. The cropped
     * result is shown at once, then SaveImageTask writes it to storage and later sets imagePath.
     */
    private void pickImage() {

        imagePicker.startChooser(this, new ImagePicker.Callback() {
            @Override
            public void cropConfig(CropImage.ActivityBuilder options) {
                options
                        .setMultiTouchEnabled(false)
                        .setGuidelines(CropImageView.Guidelines.OFF)
                        .setCropShape(CropImageView.CropShape.RECTANGLE)
                        .setRequestedSize(960, 540)
                        .setAspectRatio(16, 9);
            }

            @Override
            public void onPermissionDenied(int requestCode, String[] permissions, int[] grantResults) {
            }

            @Override
            public void onCropImage(Uri uri) {
                Log.d(TAG, "onCropImage: crop image uri: " + uri);
                // The preview updates before decoding, so the picture can appear even when the
                // bitmap read below fails and imagePath keeps its earlier value.
                imageView.setImageURI(uri);
                try {
                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                    AddCusotmer.SaveImageTask imageTask = new AddCusotmer.SaveImageTask();
                    // A Bitmap[] passed to the raw execute varargs goes through as params itself,
                    // which is why doInBackground can cast params back to Bitmap[].
                    imageTask.execute(new Bitmap[]{bitmap});
                } catch (Exception e) {
                    Log.d(TAG, "onCropImage: exception: " + e);
                }
            }

            @Override
            public void onPickImage(Uri uri) {

            }
        });

    }

    /**
     * Both arrays are sized to their lists and filled through a pre-incremented index that starts
     * at -1, so three class types land at positions 0, 1 and 2. An empty list gives an empty
     * spinner, whose null selection saveCustomer turns into an empty string.
     */
    private void initSpinners() {
        List<ClassType> classTypes = ClassType.listAll(ClassType.class);
        String classTypeSource [] = new String [classTypes.size()];

        int index = -1;
        for (ClassType classType : classTypes) {
            Log.d(TAG, "initSpinner: class type: " + classType.getClassTypeName());
            classTypeSource[++index] = classType.getClassTypeName();
        }
        ArrayAdapter adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, classTypeSource);
        classTypeSpinner.setAdapter(adapter);

        List<DeliveryRoute> routes = routeManager.getDeliveryRoutes();
        Log.d(TAG, "initSpinner: route list size: " + routes.size());
        String routesSource[] = new String[routes.size()];
        index = -1;
        for (DeliveryRoute deliveryRoute : routes) {
            routesSource[++index] = deliveryRoute.getRouteName();
        }
        ArrayAdapter routeAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, routesSource);
        routeSpinner.setAdapter(routeAdapter);
    }

    /**
     * The state fields and spinner selections are left as they are.
     */
    private void clearForm() {
        nameInput.setText("");
        // Reset so the next customer does not pick up the previous photo path; a picture still
        // being written sets it again when its task finishes.
        imagePath = "";
        addressInput.setText("");
        remarksInput.setText("");
        tinInput.setText("");
        phoneInput.setText("");
        // Cleared so the next customer is saved without coordinates until the location button is
        // pressed again.
        lastLocation = null;
        locationText.setText("");

        Drawable drawable = getResources().getDrawable(R.drawable.image_not_found);
        imageView.setImageDrawable(drawable);
    }

    /**
     * Returns the value of the second save, or -1 when validateName fails.
     */
    private long saveCustomer() {

        if(validateName()) {
            String customerName = nameInput.getText().toString();
            String customerAddress = addressInput.getText().toString();
            String customerRemarks = remarksInput.getText().toString();
            String customerTinNo = tinInput.getText().toString();
            String customerPhone = phoneInput.getText().toString();
            String customerState = stateNameInput.getText().toString();
            String customerStateCode = stateCodeInput.getText().toString();
            String classType = "";
            // The null checks cover spinners with no stored class types or routes, where nothing
            // is selected; the customer then gets empty class type and route names.
            if(classTypeSpinner != null && classTypeSpinner.getSelectedItem() != null) {
                classType = classTypeSpinner.getSelectedItem().toString();
            }
            String route = "";
            if(routeSpinner != null && routeSpinner.getSelectedItem() != null) {
                route = routeSpinner.getSelectedItem().toString();
            }

            ClassType classTypeObject = null;
            // The class type is looked up by its shown name only when one is selected; if no match
            // comes back, classTypeId stays unset on the customer.
            if(!classType.equals("")) {
                classTypeObject = classTypeManager.findClassType(classType);
            }

            Customer customer = new Customer();
            customer.setCustomerName(customerName);
            customer.setAddres(customerAddress);
            customer.setRemarks(customerRemarks);
            customer.setCustomerGSTin(customerTinNo);
            customer.setPhone(customerPhone);
            customer.setStateName(customerState);
            customer.setStateCode(customerStateCode);
            customer.setClassType(classType);
            customer.setRouteName(route);

            if(lastLocation != null) {
                customer.setLatitude(lastLocation.getLatitude());
                customer.setLongitude(lastLocation.getLongitude());
            }

            if(classTypeObject != null) {
                customer.setClassTypeId(classTypeObject.getClassTypeId());
            }
            // The image task leaves null here when the picture could not be stored
            if(imagePath != null && !imagePath.equals("")) {
                customer.setImagePath(imagePath);
            }

            // The first save yields the local id. It is put on the customer before
            // FirestoreController receives it, so the remote copy carries that id.
            long userId = customer.save();
            customer.setCustomerID(userId);

            String customerFcmId = fcmManager.generateCustomerId();
            customer.setFcmId(customerFcmId);
            fcmManager.saveCustomer(customer, customerFcmId);

            // A second save stores the customerID and fcmId set after the first one; its return
            // value is what the save button handler compares with zero.
            return customer.save();
        }
        return -1;

    }

    /**
     * Only a completely empty name is rejected. A name of spaces, or one shorter than five
     * characters, passes here even though bindValidation shows the cross icon for it.
     */
    private boolean validateName() {
        String name = nameInput.getText().toString();
        if(name.equals("")) {
            nameInput.setError("Enter customer name");
            return false;
        }
        return true;
    }

    /**
     * The icons are only visual feedback. None of these four subscriptions affects whether
     * saveCustomer accepts the form, and the phone and state fields are not watched.
     */
    private void bindValidation() {

        RxTextView.textChanges(nameInput).map(charSequence -> {
           return isLongEnough(charSequence);
        }).subscribe(b -> {
            // The third argument is the end slot, so the icon sits after the text. Swapping it on
            // every change keeps it in step with the current length.
            nameInput.setCompoundDrawablesRelativeWithIntrinsicBounds(
                null,
                null,
                b ? checkIcon : crossIcon,
                null
            );
        });

        RxTextView.textChanges(addressInput).map(charSequence -> {
            return isLongEnough(charSequence);
        }).subscribe(b -> {
            addressInput.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    null,
                    null,
                    b ? checkIcon : crossIcon,
                    null
            );
        });

        RxTextView.textChanges(remarksInput).map(charSequence -> {
            return isLongEnough(charSequence);
        }).subscribe(b -> {
            remarksInput.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    null,
                    null,
                    b ? checkIcon : crossIcon,
                    null
            );
        });

        RxTextView.textChanges(tinInput).map(charSequence -> {
            return isLongEnough(charSequence);
        }).subscribe(b -> {
            tinInput.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    null,
                    null,
                    b ? checkIcon : crossIcon,
                    null
            );
        });

    }

    /**
     * Assigns locationManager first because checkLocationPermission reads it. From Android M on,
     * the permission check takes over; older versions only test whether the GPS provider is on.
     */
    private void checkLocationSetup() {
        locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);

        /**
         * If Marshmallow or newer
         */
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkLocationPermission();
            return;
        }

        boolean isGPSEnabled = locationManager
                .isProviderEnabled(LocationManager.GPS_PROVIDER);
        if(!isGPSEnabled) {
            showGpsDialog();
        }
    }

    /**
     * setCancelable(false) keeps back presses and outside taps from closing the dialog. Only
     * Settings, which opens the system location settings, or Cancel closes it.
     */
    private void showGpsDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("GPS is disabled in your device. Would you like to enable it?")
                .setCancelable(false)
                .setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Intent callGPSSettingIntent = new Intent(
                                android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivity(callGPSSettingIntent);
                    }
                });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener(){
            public void onClick(DialogInterface dialog, int id){
                dialog.cancel();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Returns quietly when neither fine nor coarse location is granted. Otherwise it asks the
     * fused client for its cached last location, and the listener bound to this activity fills
     * locationText and lastLocation.
     */
    private void fetchLastLocation() {
        try {
            if ( ActivityCompat.checkSelfPermission(AddCusotmer.this,
                    android.Manifest.permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED
                    && ActivityCompat.checkSelfPermission(AddCusotmer.this, android.Manifest.permission.ACCESS_COARSE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            locationRequested = true;
            fusedLocationClient.getLastLocation()
                    .addOnSuccessListener(this, new OnSuccessListener() {
                        public void handleLocation(Location location) {
                            // Got last known location. In some rare situations this can be null.
                            if (location != null) {
                                Log.d(TAG, "onSuccess: location: long: " + location.getLongitude());
                                locationText.setText(
                                        location.getLatitude() + ", " + location.getLongitude()
                                );
                                // A null result leaves any earlier fix in place.
                                lastLocation = location;
                            }
                        }

                        // The raw OnSuccessListener receives an Object, so it is cast to Location
                        // before handleLocation sees it.
                        @Override
                        public void onSuccess(Object o) {
                            handleLocation((Location) o);
                        }
                    });
        } catch (Exception e) {
            Log.d(TAG, "getLastLocation: exception: " + e);
        }
    }

    /**
     * Five characters is the threshold: "abcde" gives true and "abcd" false, and an empty field
     * gives false.
     */
    private boolean isLongEnough(CharSequence sequence) {
        return sequence.length() >= 5;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker relies on this forwarding to deliver chooser and crop results to its
        // callback.
        imagePicker.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {

    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Create New Customer");
        setContentView(R.layout.activity_add_customer);

        checkLocationSetup();
        findViews();
        initManagers();
        initSpinners();
        bindListeners();
        bindValidation();
        fillDefaults();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passing the results on lets the picker continue after its own permission requests.
        imagePicker.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    /**
     * Requests fine location with code 99 in both rationale branches and returns false while it is
     * not granted. Once granted, it only checks the GPS provider, offers the settings dialog when
     * that is off, and returns true.
     */
    public boolean checkLocationPermission() {
        if (ContextCompat.checkSelfPermission(this,
                android.Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            // Asking user if explanation is needed
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    android.Manifest.permission.ACCESS_FINE_LOCATION)) {
                ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION}, 99);
            } else {
                ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION}, 99);
            }
            return false;
        } else {
            boolean isGPSEnabled = locationManager
                    .isProviderEnabled(LocationManager.GPS_PROVIDER);
            if(!isGPSEnabled) {
                showGpsDialog();
            }
            return true;
        }
    }

    /**
     * Runs in three steps. onPreExecute shows a non-cancelable progress dialog, and doInBackground
     * writes the bitmap as a PNG on a worker thread. onPostExecute then stores the resulting path,
     * or null on failure, into the activity's imagePath and dismisses the dialog.
     */
    private class SaveImageTask extends AsyncTask {

        protected String saveBitmap(Bitmap... bitmaps) {

            Bitmap imageBitmap = bitmaps[0];

            // The file name is the date-only form of the current date string, followed by that
            // full string and .png.
            String currentDateString = DateNumberUtil.getDate();
            String orderDate = DateNumberUtil.formatDateOnly(currentDateString);
            orderDate = orderDate + currentDateString;
            orderDate = orderDate + ".png";
            // Pictures go to a Pheonix/Images folder under the shared Pictures directory. mkdirs
            // runs only when the folder is missing, and a failed mkdirs makes the task return
            // null.
            File storageDir = new File(Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_PICTURES) + "/Pheonix/Images/");
            boolean success = true;
            if(!storageDir.exists()) {
                success = storageDir.mkdirs();
            }
            if(success) {
                File imageFile = new File(storageDir, orderDate);
                String imagePath = imageFile.getAbsolutePath();
                try {
                    OutputStream fout = new FileOutputStream(imageFile);
                    // compress reports false when the bitmap could not be encoded. That case
                    // returns null, as does any exception, so the activity gets a path only when
                    // the write succeeded.
                    boolean isWritten = imageBitmap.compress(Bitmap.CompressFormat.PNG, 100, fout);
                    fout.close();
                    if (!isWritten) {
                        return null;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
                // The path is returned only when the write succeeded.
                return imagePath;
            } else {
                return null;
            }
        }

        /**
         * Called from onPostExecute on the main thread, the same thread saveCustomer reads
         * imagePath from; a null argument replaces any earlier path.
         */
        protected void onImageSaved(String imageUrl) {
            super.onPostExecute(imageUrl);
            imagePath = imageUrl;
            Log.d(TAG, "onPostExecute: iamge path: " + imageUrl);
            progressDialog.dismiss();
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return saveBitmap((Bitmap[])params);
        }

        @Override
        protected void onPostExecute(Object o) {
            onImageSaved((String) o);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressDialog = new ProgressDialog(AddCusotmer.this);
            progressDialog.setMessage("Please Wait");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }
}
