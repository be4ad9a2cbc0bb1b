/*
 * Takes a license key typed by the user, checks it, and on success stores a license limit and
 * today's date in preferences. onCreate binds the views, hooks the add button, reads the device's
 * Android ID and shows it in a text field, and logs an encryption round trip. On click,
 * validateLicenseKey decrypts the key with AESCrypt and splits it into id, start date, valid days
 * and limit. It checks the dates against today and the id against the Android ID, and only when
 * both pass does it call saveLicense. Login reads the same "lisenceLimit" and "installDate" keys
 * for its trial check.
 */
package com.zendalio.mypos.view.activity;

import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.jakewharton.rxbinding2.view.RxView;
import com.scottyab.aescrypt.AESCrypt;
import com.zendalio.mypos.R;
import com.zendalio.mypos.helper.EncryptDecryptController;
import com.zendalio.mypos.util.PrefsStore;

import java.security.GeneralSecurityException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class LicenseManagement extends AppCompatActivity {
    private Button addLicenseButton,generateIdButton;
    private EncryptDecryptController licenseManager;
    private EditText licenseKeyEditText;
    private EditText pheonixIdEditText;
    private PrefsStore preferences;
    private String androidId;
    /**
     * The year-first format used for the stored installDate. It must match the format Login uses
     * to parse that value.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Overwrites the stored limit and resets installDate to today, so Login counts the licensed
     * days from the moment a valid key is added. The key spelling "lisenceLimit" must stay as it
     * is, because Login reads the same key.
     */
    private void saveLicense(int licenseLimit)
    {
        preferences.set("lisenceLimit", licenseLimit);
        Date currentDate = new Date();
        String currentDateText = dateFormat.format(currentDate);
        preferences.set("installDate", currentDateText);
        Toast.makeText(this,"License is successfully added!",Toast.LENGTH_SHORT).show();
    }

    private void initObjects()
    {
        licenseManager = new EncryptDecryptController();
        // Read once here. validateLicenseKey compares the key's id field against this value, not
        // against the field shown on screen.
        androidId = getAndroidId();
        preferences = new PrefsStore(this);
    }

    private void bindClicks()
    {
        RxView.clicks(addLicenseButton)
                .subscribe(click -> onAddLicenseClick());
    }

    private void bindViews()
    {
        addLicenseButton = (Button) findViewById(R.id.btnAddLicenseKey);
        generateIdButton = (Button) findViewById(R.id.btnGeneratePheonixId);
        licenseKeyEditText = (EditText) findViewById(R.id.edtLicenseKey);
        pheonixIdEditText = (EditText) findViewById(R.id.edtPheonixId);
    }

    /**
     * Encrypts a fixed sample string, decrypts the result, and logs both. Nothing is stored. If
     * encryption throws, the empty string is what gets passed to decrypt.
     */
    private void logEncryptionRoundTrip()
    {
        String   encryptionMsg = "";
        try {
            encryptionMsg = AESCrypt.encrypt("YOUR_LICENSE_SECRET","acmeposId@10-02-2018@5@55");
            Log.d("LicenseManagement", "generateLicenseKey: encryption msg: "+encryptionMsg);
        } catch (GeneralSecurityException e) {
        }
        try {
            String decryptionMsg = AESCrypt.decrypt("YOUR_LICENSE_SECRET",encryptionMsg);
            Log.d("LicenseManagement", "generateLicenseKey: decrypted msg: "+decryptionMsg);
        } catch (GeneralSecurityException e) {
        }
    }

    private void showAndroidId()
    {
        pheonixIdEditText.setText(getAndroidId());
    }

    /**
     * Reads Settings.Secure.ANDROID_ID through the content resolver. Both the on-screen field and
     * the id check use this value.
     */
    private String getAndroidId()
    {
        String android_id = Settings.Secure.getString(this.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        Log.d("LicenseManagement", "generateAndroidId: android id: "+android_id);
        return android_id;
    }

    /**
     * An empty key returns with no message. A key that fails to decrypt leaves newKey empty, so
     * the split yields one element and arrString[1] throws. That exception, like a non-numeric
     * field, ends in the outer catch with only a log entry.
     */
    private void validateLicenseKey()
    {
        try {
            String licenseKey = licenseKeyEditText.getText().toString();
            Log.d("LicenseManagement", "validateLisenceKey: key: "+licenseKey);
            if(licenseKey.equals(""))
                return;
            String newKey = "";
            try {
                newKey = AESCrypt.decrypt("YOUR_LICENSE_SECRET",licenseKey);
                Log.d("LicenseManagement", "generateLicenseKey: decrypted msg: "+licenseKey);
            } catch (GeneralSecurityException e) {
            }
            Log.d("LicenseManagement", "validateLisenceKey: new key: "+newKey);
            // decrypted key layout: id@start date@valid days@license limit
            String[] arrString = newKey.split("@",4);
            String id = arrString[0];
            String date = arrString[1];
            String expiryNo = arrString[2];
            String licensePeriod = arrString[3];
            boolean isValid = true;
            compareTestDate();
            try {
                int licenseLimit =Integer.parseInt(licensePeriod);
                // This local day-first format shadows the year-first field, so dates inside keys
                // and stored install dates use different layouts.
                SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
                Date currentDate = new Date();
                Date myDate = dateFormat.parse(date);
                Log.d("LicenseManagement", "validateLisenceKey: parse date: "+myDate);
                Calendar cal = Calendar.getInstance();
                cal.setTime(myDate);
                int expiryDate =Integer.parseInt(expiryNo);
                cal.add(Calendar.DATE, expiryDate);
                String expiryDateString = dateFormat.format(cal.getTime());
                Locale locale = Locale.getDefault();
                SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy",locale);
                // Today is formatted and parsed back so that its time of day drops to midnight,
                // like the start date. Dividing by a day's milliseconds then gives whole days.
                currentDate = dateFormat.parse(sdf.format(new Date()));
                Date expiryDateDate = dateFormat.parse(expiryDateString);

                // The gap is taken as an absolute value in milliseconds. For example, with a start
                // date ten days ago and 30 valid days, the expiry is 20 days ahead, so
                // differenceInDays is 20 and 30 < 20 is false.
                long difference = Math.abs(expiryDateDate.getTime() - currentDate.getTime());
                long differenceDates = difference / (24 * 60 * 60 * 1000);

                Log.d("LicenseManagement", "validateLisenceKey: difference: "+differenceDates+" expiry no : "+expiryDate);
                // Goes through a string to get an int. A value outside int range would throw
                // NumberFormatException, which the outer catch logs.
                int differenceInDays = Integer.parseInt(""+differenceDates);

                Log.d("LicenseManagement", "validateLisenceKey: date difference: "+differenceInDays+" expiry no :"+expiryDate);

                // Both checks always run, so both toasts can appear together. saveLicense is
                // called only when neither check clears isValid.
                if(expiryDate<differenceInDays)
                {
                    isValid =false;
                    Toast.makeText(this,"License Key Is Expired!",Toast.LENGTH_SHORT).show();
                }
                if(!id.equals(androidId))
                {
                    isValid =false;
                    Toast.makeText(this,"Id is not matched!",Toast.LENGTH_SHORT).show();
                }
                if(isValid)
                {
                    saveLicense(licenseLimit);
                }
            } catch (ParseException e) {
                Log.d("LicenseManagement", "validateLisenceKey: Exception: "+e);
            }

            Log.d("LicenseManagement", "validateLisenceKey: id: "+id+" date: "+date+" expery no: "+expiryNo+" license period: "+licensePeriod);
        }catch (Exception e)
        {
            Log.d("LicenseManagement", "validateLisenceKey: Exception: "+e);
        }
    }

    private void compareTestDate(){
        Calendar calendar = Calendar.getInstance();
        Calendar testDateCalendar = Calendar.getInstance();
        System.out.println("Current date: " + calendar.getTime());

        testDateCalendar.set(Calendar.YEAR, 2015);
        int currentYear = testDateCalendar.get(Calendar.YEAR);
        System.out.println("Year is " + currentYear);

        Date thisTestDate=testDateCalendar.getTime();
        if(testDateCalendar.after(calendar)){
            Log.d("LicenseManagement", "testDateAfter: date: "+thisTestDate+" is after current date.");
        }
    }


    private void onAddLicenseClick()
    {
        validateLicenseKey();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_license_management);
        bindViews();
        bindClicks();
        initObjects();
        showAndroidId();
        logEncryptionRoundTrip();
    }
}
