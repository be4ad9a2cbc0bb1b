/*
 * Runs the PIN entry screen. Digit buttons build up a PIN, four indicator buttons turn green as
 * digits are entered, and a four-digit PIN is checked against the stored one before opening a
 * screen chosen from preferences. On creation it also requests storage write permission, stores a
 * 30-day license limit if none exists, and records or checks the install date against that limit,
 * opening TrailExpired when the limit is reached. It also starts a timer that exports the database
 * on the UI thread every 50 minutes until onDestroy cancels it. The shared pin field is changed by
 * click handling and by verifyPin, which touches it only on the UI thread.
 */
package com.zendalio.mypos.view.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.jakewharton.rxbinding2.view.RxView;
import com.zendalio.mypos.R;
import com.zendalio.mypos.helper.DatabaseBackupController;
import com.zendalio.mypos.helper.FirestoreController;
import com.zendalio.mypos.model.Company;
import com.zendalio.mypos.model.Department;
import com.zendalio.mypos.model.Shop;
import com.zendalio.mypos.util.DateNumberUtil;
import com.zendalio.mypos.util.PrefsStore;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class Login extends AppCompatActivity {

    private static final String TAG = "Login";

    /**
     * Indicators only: their background colour shows how many digits have been entered.
     */
    private Button pinButton1,pinButton2,pinButton3,pinButton4;

    private Button setPinLoginButton;

    /**
     * Digits typed so far. verifyPin resets it to empty after each four-digit check and whenever
     * it grows past four.
     */
    String pin;
    private DatabaseBackupController databaseImporter;
    private Company company;
    private Department department;
    private Shop shop;
    private long defaultId;
    private PrefsStore preferences;
    private FirestoreController firestoreController;
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * 1000 × 60 × 60 × 24 = 86,400,000 milliseconds, used to turn a time difference into whole
     * days.
     */
    private final long ONE_DAY = 1000*60*60*24;
    /**
     * Kept so that onDestroy can cancel the export timer.
     */
    private Timer refreshTimer;

    private void setRedBackground(Button button)
    {

        // setBackground only exists from API 16, so older devices fall back to
        // setBackgroundDrawable.
        if(Build.VERSION.SDK_INT < 16){
            button.setBackgroundDrawable( getResources().getDrawable(R.drawable.circle_red) );


        } else {
            button.setBackground( getResources().getDrawable(R.drawable.circle_red) );
        }
    }


    private void setGreenBackground(Button button)
    {

        if(Build.VERSION.SDK_INT < 16){
            button.setBackgroundDrawable( getResources().getDrawable(R.drawable.circle_green) );


        } else {
            button.setBackground( getResources().getDrawable(R.drawable.circle_green) );
        }
    }



    private void initObjects()
    {
        preferences = new PrefsStore(this);
        databaseImporter = new DatabaseBackupController(this,this);
        this.pin = "";
        defaultId = 1;
        // Loads the company and department rows with id 1 and the shop row with id 2.
        company = Company.findById(Company.class,defaultId);
        department = Department.findById(Department.class,defaultId);
        shop = Shop.findById(Shop.class,2L);
        firestoreController = new FirestoreController();
    }

    private void bindClicks()
    {
        RxView.clicks(setPinLoginButton)
                .subscribe(click -> openSetPin());
    }

    private void bindViews()
    {
        pinButton1 = (Button) findViewById(R.id.btnPin1);
        pinButton2 = (Button) findViewById(R.id.btnPin2);
        pinButton3 = (Button) findViewById(R.id.btnPin3);
        pinButton4 = (Button) findViewById(R.id.btnPin4);
        setPinLoginButton = (Button) findViewById(R.id.btnSetPinLogin);
    }

    private void logDateFormat()
    {
        Log.d(TAG, "testDate: date format: "+DateNumberUtil.currentDateText());
    }

    /**
     * Writes only when the key is absent, so a limit saved by LicenseManagement is never replaced.
     * It must run before checkTrialPeriod, which reads this key.
     */
    private void setTrialPeriod()
    {
        if (!preferences.contains("lisenceLimit")){
            Log.d(TAG, "setTrailPeriod: license limit is not set");
            preferences.set("lisenceLimit",30);
        }
    }


    /**
     * The first pin.length() indicators go green and the rest red. For example, "12" gives
     * indicators 1 and 2 green and 3 and 4 red. A length over four leaves the display as it is.
     */
    private void updatePinDisplay()
    {
        int length = pin.length();
        if(length > 4)
           return;

        switch (length){
            case  0:
                setRedBackground(pinButton1);
                setRedBackground(pinButton2);
                setRedBackground(pinButton3);
                setRedBackground(pinButton4);
                break;
            case 1:
                setGreenBackground(pinButton1);
                setRedBackground(pinButton2);
                setRedBackground(pinButton3);
                setRedBackground(pinButton4);
                break;
            case 2:
                setGreenBackground(pinButton1);
                setGreenBackground(pinButton2);
                setRedBackground(pinButton3);
                setRedBackground(pinButton4);
                break;
            case 3:
                setGreenBackground(pinButton1);
                setGreenBackground(pinButton2);
                setGreenBackground(pinButton3);
                setRedBackground(pinButton4);
                break;
            case 4:
                setGreenBackground(pinButton1);
                setGreenBackground(pinButton2);
                setGreenBackground(pinButton3);
                setGreenBackground(pinButton4);
                break;

        }
    }

    /**
     * Called from a Timer thread, so all work is posted to the UI thread, both for the toasts and
     * for changes to pin. The PIN is compared only when "setPinNumber" is true. A four-digit PIN
     * is cleared whether or not it matched.
     */
    private void verifyPin()
    {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                int length = pin.length();
                if(length == 4)
                {
                    if(preferences.getBoolean("setPinNumber"))
                    {
                        if(pin.equals(preferences.get("pinNumber")))
                        {
                            Toast.makeText(getApplicationContext(), "Valid pin!", Toast.LENGTH_SHORT).show();
                            navigateAfterLogin();
                        }else {
                            Toast.makeText(getApplicationContext(),"Invalid pin!",Toast.LENGTH_SHORT).show();
                        }
                    }else {
                        Toast.makeText(getApplicationContext(),"Set the pin number first!",Toast.LENGTH_SHORT).show();
                    }
                    pin = "";
                }else if(length>4)
                {
                    pin = "";
                }
                updatePinDisplay();
            }
        });

    }

    /**
     * Fixed-rate schedule with no initial delay, so one export runs at once and then every
     * 3,000,000 ms (50 minutes). The task runs on the timer thread and hands the export to the UI
     * thread.
     */
    private void startRefreshTimer()
    {
        Timer timer = new Timer();
        refreshTimer = timer;
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                Log.d(TAG, "run: method called");
                runRefresh();
            }
        },0 , 3000000L);
    }

    private void runRefresh()
    {
        runOnUiThread(refreshRunnable);
    }


    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            databaseImporter.exportDatabase();
        }
    };

    /**
     * On first run it only stores today's date. Later runs count the whole days since that date.
     * For example, an install 31 days ago with a limit of 30 gives daysDiff 31, and 31 >= 30 opens
     * TrailExpired. A date that cannot be parsed is only logged, and nothing else happens.
     */
    private void checkTrialPeriod()
    {
        String  installDate = preferences.get("installDate");
        if(installDate!=null)
        {
            try {
                Log.d(TAG, "checkTrailPeriode: installed install date: "+installDate);
                Date myDate = dateFormat.parse(installDate);
                Date currentDate = new Date();
                long daysDiff = (currentDate.getTime()-myDate.getTime())/ONE_DAY;
                Log.d(TAG, "checkTrailPeriode: days: "+daysDiff);
                long licenseLimit = preferences.getInteger("lisenceLimit");
                long dayLeft = licenseLimit-daysDiff;
                try {
                    // The remaining-days value is only logged. A negative result just means the
                    // limit has passed.
                    int dayLeftInt = Integer.parseInt(""+dayLeft);
                    Log.d(TAG, "checkTrailPeriode: remaining days: "+dayLeftInt);
                } catch (NumberFormatException e) {
                    Log.d(TAG, "checkTrailPeriode: exception: "+e);
                }

                if(daysDiff>=licenseLimit)
                {
                    Intent trialExpireIntent = new Intent(this,TrailExpired.class);
                    startActivity(trialExpireIntent);
                }

            }catch (Exception e)
            {
                Log.d(TAG, "checkTrailPeriode: exceptions: "+e);
            }
        }else {
            Log.d(TAG, "checkTrailPeriode: first time install date: "+installDate);
            Date currentDate = new Date();
            String currentDateText = dateFormat.format(currentDate);
            preferences.set("installDate",currentDateText);
        }
    }

    private void openSetPin()
    {
        Intent setPinIntent = new Intent(this, SetPinActivity.class);
        startActivity(setPinIntent);
    }

    /**
     * Order of priority: delivery-order-only rights first, then touch POS, and Home otherwise.
     */
    private void navigateAfterLogin()
    {
        if(preferences.getBoolean("deliveryOrderOnlyUserRights"))
        {
            openDeliveryOrders();
        }else if(preferences.getBoolean("enableTouchPos"))
        {
            openTouchPos();
        }else {
            openHome();
        }
    }

    private void openDeliveryOrders()
    {
        Intent takeOrderIntent = new Intent(this,TakeDeliveryOrderTouchActivity.class);
        startActivity(takeOrderIntent);
    }

    private void openTouchPos()
    {
        Intent touchIntent = new Intent(this,TouchPosHomeActivity.class);
        startActivity(touchIntent);
    }

    private void openHome()
    {
        Intent homeIntent = new Intent(this,Home.class);
        startActivity(homeIntent);
    }


    /**
     * Chooses the action by the button's label text, not by its id. A label outside the digits and
     * "del" leaves pin unchanged. Each press redraws the indicators, then schedules verifyPin 200
     * ms later on a new Timer, so the fourth indicator is drawn green before the check resets pin.
     */
    public void buttonClickLogin(View v) {
        int id = v.getId();
        Button b1 = (Button)findViewById(id);
        CharSequence name = b1.getText();
        String buttonText = name.toString();
        if (buttonText.equals("1")) {
           pin = pin+"1";
        } else if (buttonText.equals("2")) {
            pin = pin+"2";
        } else if (buttonText.equals("3")) {
            pin = pin+"3";
        } else if (buttonText.equals("4")) {
            pin = pin+"4";
        } else if (buttonText.equals("5")) {
            pin = pin+"5";
        } else if (buttonText.equals("6")) {
            pin = pin+"6";
        } else if (buttonText.equals("7")) {
            pin = pin+"7";
        } else if (buttonText.equals("8")) {
            pin = pin+"8";
        } else if (buttonText.equals("9")) {
            pin = pin+"9";
        } else if (buttonText.equals("0")) {
            pin = pin+"0";
        } else if (buttonText.equals("del")) {

            int length = pin.length();
            // Lengths 0 and 1 both end up empty. Longer PINs lose only their last character.
            switch (length){
                case 0:
                case 1:
                    pin = "";
                    break;
                default:
                    pin = pin.substring(0,pin.length()-1);
                    break;
            }
        }
        Log.d(TAG, "buttonClick: pin length: "+pin.length());
        updatePinDisplay();
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                verifyPin();
            }
        },200);
    }

    @Override
    public void onBackPressed() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // bindViews must come before updatePinDisplay, and initObjects before every use of
        // preferences. setTrialPeriod must precede checkTrialPeriod so that a limit exists when it
        // is read.
        bindViews();
        initObjects();
        checkStoragePermission();
        setTrialPeriod();
        checkTrialPeriod();
        bindClicks();
        startRefreshTimer();
        updatePinDisplay();
        logDateFormat();
    }

    @Override
    protected void onDestroy() {
        // Stops any further scheduled exports once the activity is gone.
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
        super.onDestroy();
    }

    /**
     * From API 23 the permission is checked at runtime. If it is missing, the method asks for it
     * with request code 1 and returns false. Below API 23 it returns true without asking.
     */
    public  boolean checkStoragePermission() {
        if (Build.VERSION.SDK_INT >= 23) {
            if (getApplicationContext().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                Log.v(TAG,"Permission is granted");
                return true;
            } else {

                Log.v(TAG,"Permission is revoked");
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                return false;
            }
        }
        else { //permission is automatically granted on sdk<23 upon installation
            Log.v(TAG,"Permission is granted");
            return true;
        }
    }




}
