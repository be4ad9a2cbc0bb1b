/*
 * Runs the settings screen. Most cards open another activity, four toggle buttons save on/off
 * flags to PrefsStore, and three dialogs store a choice as booleans that are written together, one
 * true and the others false. Each toggle handler maps the button's "ON" or "OFF" label back to a
 * boolean, and the refresh methods set that label from the saved flag, so the two sides must keep
 * the same label text and key names. Choosing the Epson printer in the printer dialog leads
 * straight into a second dialog for the Epson bill format.
 */
package com.zendalio.mypos.view.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.ToggleButton;

import com.jakewharton.rxbinding2.view.RxView;
import com.zendalio.mypos.R;
import com.zendalio.mypos.adapter.CheckBoxSpinnerSettingsAdapter;
import com.zendalio.mypos.model.StateCheckBoxSpinner;
import com.zendalio.mypos.util.PrefsStore;

import java.util.ArrayList;

public class Settings extends AppCompatActivity {

    private CardView taxSchemesCard;
    private CardView licenseCard;
    private CardView stockSaleCard;
    private CardView databaseBackupCard;
    private CardView bluetoothPrintersCard;
    private CardView resetBillNoCard;
    private CardView fireStoreCard;
    private CardView cloudBackupCard;
    private CardView serverUrlCard;
    private ToggleButton enableEstimateToggle;
    private ToggleButton enableInvoiceToggle;
    private ToggleButton enableTouchPosToggle;
    private ToggleButton enableStockSaleToggle;
    private Spinner invoiceFormSpinner;
    private Spinner bluetoothPrinterSpinner;
    private CardView invoiceFormatsCard;
    private CardView userManagementCard;
    private CheckBoxSpinnerSettingsAdapter adapter;

    /**
     * Null until initPrefs runs in onCreate. Every handler, refresh method and dialog reads or
     * writes through it, so none of them may run before that call.
     */
    private PrefsStore prefs;

    private void initPrefs() {
        this.prefs = new PrefsStore(this);
    }

    /**
     * Each subscription lasts as long as the activity, and the returned disposables are not kept.
     * It needs bindViews to have run first, because each call takes the bound view instance.
     */
    private void bindClicks() {

        // for opening the database backup details screen
        RxView.clicks(databaseBackupCard).subscribe(v -> openDatabaseBackup());

        // for opening the tax schemes screen
        RxView.clicks(taxSchemesCard).subscribe(v -> openTaxSchemes());

        // for toggling the estimate
        RxView.clicks(enableEstimateToggle).subscribe(v -> onEstimateToggled());

        // for toggling the invoice
        RxView.clicks(enableInvoiceToggle).subscribe(v -> onInvoiceToggled());

        // for toggling the touch pos
        RxView.clicks(enableTouchPosToggle).subscribe(v -> onTouchPosToggled());

        // for toggling the stock sale
        RxView.clicks(enableStockSaleToggle).subscribe(v -> onStockSaleToggled());

        // for opening the license management screen
        RxView.clicks(licenseCard).subscribe(v -> openLicenseManagement());

        // for opening the bluetooth printers dialog
        RxView.clicks(bluetoothPrintersCard).subscribe(v -> showBluetoothPrinterDialog());

        // for opening the reset bill no activity
        RxView.clicks(resetBillNoCard).subscribe(v -> openResetBillNo());

        // for opening the firestore credentials screen
        RxView.clicks(fireStoreCard).subscribe(v -> openFireStoreCredentials());

        // for opening the restore data screen
        RxView.clicks(cloudBackupCard).subscribe(v -> openRestoreData());

        // for opening the server url screen
        RxView.clicks(serverUrlCard).subscribe(v -> openServerUrl());

        // Opens the dialog that stores invoiceForm1 and invoiceForm2 as an opposite pair.
        RxView.clicks(invoiceFormatsCard).subscribe(v -> showInvoiceFormatsDialog());

        // Opens the user management screen. It is listed apart from the commented cards above, but
        // it works the same way.
        RxView.clicks(userManagementCard).subscribe(v -> openUserManagement());
    }

    /**
     * Must run after setContentView, since findViewById only searches the current content view,
     * settings_activity.
     */
    private void bindViews() {

        this.taxSchemesCard = findViewById(R.id.cvTaxSchemes);
        this.enableEstimateToggle = findViewById(R.id.tgBtnEnableEstimate);
        this.enableInvoiceToggle = findViewById(R.id.tgBtnEnableInvoice);
        this.enableTouchPosToggle = findViewById(R.id.tgBtnEnableTouchPos);
        this.licenseCard = findViewById(R.id.cvLicenseManagment);
        this.stockSaleCard = findViewById(R.id.cvEnableStockSale);
        this.enableStockSaleToggle = findViewById(R.id.tgBtnEnableStockSale);
        this.databaseBackupCard = findViewById(R.id.cvDatabaseBackupDts);
        this.invoiceFormSpinner = findViewById(R.id.spInvoiceForms);
        this.bluetoothPrinterSpinner = findViewById(R.id.spBluetoothPrinters);
        this.bluetoothPrintersCard = findViewById(R.id.cvBluetoothPrinters);
        this.resetBillNoCard = findViewById(R.id.cvResetBillNo);
        this.fireStoreCard = findViewById(R.id.cvFireStoreFcmIds);
        this.cloudBackupCard = findViewById(R.id.cvCloudBackup);
        this.serverUrlCard = findViewById(R.id.cvServerUrl);
        this.invoiceFormatsCard = findViewById(R.id.cvInvoiceFormats);
        this.userManagementCard = findViewById(R.id.cvUserManagementSettings);

    }

    // this will setup the spinner for invoice forms list
    private void setupInvoiceSpinner() {

        // Index 0 is a prompt row and index 1 is the only form, and both become adapter items.
        String[] invoiceTitles = {"Select Bill Type", "Form 1"};
        ArrayList<StateCheckBoxSpinner> stateCheckBoxSpinnerList = new ArrayList<>();

        for (int i = 0; i < invoiceTitles.length; i++) {
            StateCheckBoxSpinner invoiceSpinner = new StateCheckBoxSpinner();
            invoiceSpinner.setTitle(invoiceTitles[i]);


            // Every row, the prompt row included, takes its selected state from the same
            // invoiceForm1 flag, so both rows are checked or both are unchecked.
            if (prefs.getBoolean("invoiceForm1")) {
                invoiceSpinner.setSelected(true);
            } else {
                invoiceSpinner.setSelected(false);
            }

            stateCheckBoxSpinnerList.add(invoiceSpinner);
        }

        // The activity is passed as both the first and the third argument, and the list built
        // above supplies the rows.
        adapter = new CheckBoxSpinnerSettingsAdapter(this, 0, this, stateCheckBoxSpinnerList);
        invoiceFormSpinner.setAdapter(adapter);
    }

    // for toggling the estimate feature
    private void onEstimateToggled() {
        // Android toggles a ToggleButton's checked state before it calls click listeners, so this
        // reads the label for the state the click just produced. The saved flag follows that
        // label, not isChecked().
        Log.d("Settings", "enableEstimate: state: " + enableEstimateToggle.getText());
        String toggleValue = enableEstimateToggle.getText().toString();

        // These are two separate checks and the match is case-sensitive. A label that is neither
        // "OFF" nor "ON" saves nothing and leaves the colour as it was.
        if (toggleValue.equals("OFF")) {
            prefs.saveBoolean("enableEstimate", false);
            // Red means off and light green means on. These are the same colours
            // refreshEstimateToggle uses, so the button looks the same after a click as after a
            // reload.
            enableEstimateToggle.setBackgroundColor(getResources().getColor(R.color.red_A700));
        }
        if (toggleValue.equals("ON")) {
            prefs.saveBoolean("enableEstimate", true);
            enableEstimateToggle.setBackgroundColor(getResources().getColor(R.color.light_green_A400));
        }
    }

    // for toggling the invoice feature
    private void onInvoiceToggled() {
        // Same label-to-flag mapping as onEstimateToggled, but it writes the enableInvoice key.
        Log.d("Settings", "enableEstimate: state: " + enableInvoiceToggle.getText());
        String toggleValue = enableInvoiceToggle.getText().toString();

        if (toggleValue.equals("OFF")) {
            prefs.saveBoolean("enableInvoice", false);
            enableInvoiceToggle.setBackgroundColor(getResources().getColor(R.color.red_A700));
        }
        if (toggleValue.equals("ON")) {
            prefs.saveBoolean("enableInvoice", true);
            enableInvoiceToggle.setBackgroundColor(getResources().getColor(R.color.light_green_A400));
        }
    }

    // for refreshing the invoice toggle ui
    private void refreshInvoiceToggle() {

        // Checked state, colour and label are set, so the next click turns the saved state over and
        // its handler finds "ON" or "OFF" text it can match.
        enableInvoiceToggle.setChecked(prefs.getBoolean("enableInvoice"));
        if (prefs.getBoolean("enableInvoice")) {
            enableInvoiceToggle.setBackgroundColor(getResources().getColor(R.color.light_green_A400));
            enableInvoiceToggle.setText("ON");
        } else {
            enableInvoiceToggle.setBackgroundColor(getResources().getColor(R.color.red_A700));
            enableInvoiceToggle.setText("OFF");
        }
    }

    /**
     * Sets the touch POS button from the flag saved under enableTouchPos. The handler
     * onTouchPosToggled later reads this label back.
     */
    private void refreshTouchPosToggle() {
        enableTouchPosToggle.setChecked(prefs.getBoolean("enableTouchPos"));
        if (prefs.getBoolean("enableTouchPos")) {
            enableTouchPosToggle.setBackgroundColor(getResources().getColor(R.color.light_green_A400));
            enableTouchPosToggle.setText("ON");
        } else {
            enableTouchPosToggle.setBackgroundColor(getResources().getColor(R.color.red_A700));
            enableTouchPosToggle.setText("OFF");
        }
    }

    // for refreshing the stock sale toggle ui
    private void refreshStockSaleToggle() {

        // Same steps as the other refresh methods, applied to the enableStockSale key.
        enableStockSaleToggle.setChecked(prefs.getBoolean("enableStockSale"));
        if (prefs.getBoolean("enableStockSale")) {
            enableStockSaleToggle.setBackgroundColor(getResources().getColor(R.color.light_green_A400));
            enableStockSaleToggle.setText("ON");
        } else {
            enableStockSaleToggle.setBackgroundColor(getResources().getColor(R.color.red_A700));
            enableStockSaleToggle.setText("OFF");
        }

    }

    // for opening the user management screen
    private void openUserManagement() {
        // Each open method starts a new activity on top of Settings. Settings stays on the back
        // stack and no onResume is overridden here, so the toggles are refreshed from prefs only
        // when onCreate runs again.
        Intent i = new Intent(this, LoginUserManagement.class);
        startActivity(i);
    }

    private void openRestoreData() {
        Intent i = new Intent(this, LoginRestoreData.class);
        startActivity(i);
    }

    // for opening the firestore credentials screen
    private void openFireStoreCredentials() {
        Intent i = new Intent(this, LoginFireStoreCredentials.class);
        startActivity(i);
    }

    // for opening the server url screen
    private void openServerUrl() {
        Intent i = new Intent(this, LoginSettings.class);
        startActivity(i);
    }

    // for opening the reset bill number screen
    private void openResetBillNo() {
        Intent i = new Intent(this, LoginResetBillNo.class);
        startActivity(i);
    }

    // for opening the database backup activity
    private void openDatabaseBackup() {
        Intent i = new Intent(this, DatabaseBackupDetails.class);
        startActivity(i);
    }

    // for opening the license management screen
    private void openLicenseManagement() {
        Intent i = new Intent(this, LicenseManagement.class);
        startActivity(i);
    }

    // for updating the touch pos
    private void onTouchPosToggled() {
        // Writes enableTouchPos only on an exact "OFF" or "ON" label. For example, after a click
        // that shows "ON", the saved flag is true and the button turns light green.
        Log.d("Settings", "enableEstimate: state: " + enableTouchPosToggle.getText());
        String toggleValue = enableTouchPosToggle.getText().toString();

        if (toggleValue.equals("OFF")) {
            prefs.saveBoolean("enableTouchPos", false);
            enableTouchPosToggle.setBackgroundColor(getResources().getColor(R.color.red_A700));
        }

        if (toggleValue.equals("ON")) {
            prefs.saveBoolean("enableTouchPos", true);
            enableTouchPosToggle.setBackgroundColor(getResources().getColor(R.color.light_green_A400));
        }
    }

    // for toggling the stock sale feature
    private void onStockSaleToggled() {
        // Same mapping for enableStockSale. The log line shares one message prefix with the other
        // toggle handlers.
        Log.d("Settings", "enableEstimate: state: " + enableStockSaleToggle.getText());
        String toggleValue = enableStockSaleToggle.getText().toString();

        if (toggleValue.equals("OFF")) {
            prefs.saveBoolean("enableStockSale", false);
            enableStockSaleToggle.setBackgroundColor(getResources().getColor(R.color.red_A700));
        }
        if (toggleValue.equals("ON")) {
            prefs.saveBoolean("enableStockSale", true);
            enableStockSaleToggle.setBackgroundColor(getResources().getColor(R.color.light_green_A400));
        }
    }

    // for opening the tax scheme selection screen
    private void openTaxSchemes() {
        Intent i = new Intent(this, TaxSchemeSelection.class);
        startActivity(i);
    }

    /**
     * Called once from onCreate. Each refresh reads only its own key, so the order among them does
     * not matter.
     */
    private void refreshToggles() {
        refreshEstimateToggle();
        refreshInvoiceToggle();
        refreshTouchPosToggle();
        refreshStockSaleToggle();
    }

    // for refreshing the estimate toggle ui from the saved state
    private void refreshEstimateToggle() {
        enableEstimateToggle.setChecked(prefs.getBoolean("enableEstimate"));
        if (prefs.getBoolean("enableEstimate")) {
            enableEstimateToggle.setBackgroundColor(getResources().getColor(R.color.light_green_A400));
            // setText comes after setChecked, so the fixed "ON" label is what stays on the button
            // whatever text setChecked applied.
            enableEstimateToggle.setText("ON");
        } else {
            enableEstimateToggle.setBackgroundColor(getResources().getColor(R.color.red_A700));
            enableEstimateToggle.setText("OFF");
        }
    }

    /**
     * Public, so it can be reached through the activity reference. The value argument is ignored
     * and only isChecked is stored, under the same invoiceForm1 key that setupInvoiceSpinner and
     * the invoice formats dialog read.
     */
    public void saveInvoiceForm1(String value, boolean isChecked) {
        prefs.saveBoolean("invoiceForm1", isChecked);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_activity);

        // The order of these calls matters. Views are bound before anything touches them, and
        // prefs are created before the spinner and toggles read saved flags.
        bindViews();

        initPrefs();

        setupInvoiceSpinner();

        // Toggles show the saved state before any click handler is attached, so the first click
        // flips from the stored value.
        refreshToggles();

        bindClicks();


    }

    // for showing the invoice formats
    public void showInvoiceFormatsDialog() {

        // creating the alert dialog builder
        final AlertDialog.Builder behaviourDialog = new AlertDialog.Builder(this);
        // Inflated with a null parent because the AlertDialog supplies the container.
        final View dialogView = getLayoutInflater().inflate(R.layout.dialog_invoice_formats, null);
        behaviourDialog.setView(dialogView);

        final RadioGroup formats = dialogView.findViewById(R.id.rGrpInvoiceFormats);
        final RadioButton invoiceFormat1 = dialogView.findViewById(R.id.rBtnInvoiceFormat1);
        final RadioButton invoiceFormat2 = dialogView.findViewById(R.id.rBtnInvoiceFormat2);

        // contains is checked first, so an unsaved key leaves the button unchecked. When neither
        // flag is true, the dialog opens with nothing selected.
        if (prefs.contains("invoiceForm1") && prefs.getBoolean("invoiceForm1")) {
            invoiceFormat1.setChecked(true);
        }

        // The Done handler always saves this pair as opposites, so normally at most one of these
        // two checks applies.
        if (prefs.contains("invoiceForm2") && prefs.getBoolean("invoiceForm2")) {
            invoiceFormat2.setChecked(true);
        }

        behaviourDialog.setTitle("Invoice Formats");
        behaviourDialog.setPositiveButton("Done", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // on done

                // getting the selected item
                int selectedRadioButtonId = formats.getCheckedRadioButtonId();
                // With nothing selected, getCheckedRadioButtonId returns -1, findViewById returns
                // null, and Done closes without saving.
                RadioButton selectedRadioButton = dialogView.findViewById(selectedRadioButtonId);
                if (selectedRadioButton == null) return;

                Log.d("Settings", "onClick:format: " + selectedRadioButton.getText().toString());

                String formatName = selectedRadioButton.getText().toString();

                // The match uses the button label from the layout. A label that matches neither
                // format leaves both flags as they were.
                if (formatName.equals("Invoice Format 1")) {
                    prefs.saveBoolean("invoiceForm1", true);
                    prefs.saveBoolean("invoiceForm2", false);
                }
                if (formatName.equals("Invoice Format 2")) {
                    prefs.saveBoolean("invoiceForm1", false);
                    prefs.saveBoolean("invoiceForm2", true);
                }
            }
        });
        // Cancel only closes the dialog and writes nothing.
        behaviourDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // on cancel
            }
        });
        behaviourDialog.create().show();
    }

    // this will show the dialog for selecting the bluetooth printer
    public void showBluetoothPrinterDialog() {
        // creating the alert dialog builder
        final AlertDialog.Builder behaviourDialog = new AlertDialog.Builder(this);
        // Built the same way as the invoice formats dialog, but with its own layout and radio
        // group.
        final View dialogView = getLayoutInflater().inflate(R.layout.dialog_bluetooth_printer, null);
        behaviourDialog.setView(dialogView);

        // initializing the radio button
        final RadioGroup printers = dialogView.findViewById(R.id.rGrpBluetoothPrinters);
        final RadioButton epsonPrinter = dialogView.findViewById(R.id.rBtnEpsonPrinter);
        final RadioButton noPrinter = dialogView.findViewById(R.id.rBtnNoPrinter);
        final RadioButton sunmiT1Printer = dialogView.findViewById(R.id.rBtnSunmiT1Printer);


        // Only the Epson and Sunmi buttons are restored from prefs. With both flags false, the
        // dialog opens with no selection.
        if (prefs.contains("epsonPrinter") && prefs.getBoolean("epsonPrinter")) {
            epsonPrinter.setChecked(true);
        }

        if (prefs.contains("sunmiT1Printer") && prefs.getBoolean("sunmiT1Printer")) {
            sunmiT1Printer.setChecked(true);
        }


        behaviourDialog.setTitle("Bluetooth Printers");

        behaviourDialog.setPositiveButton("Done", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // on done

                // getting the selected item
                int selectedRadioButtonId = printers.getCheckedRadioButtonId();
                RadioButton selectedRadioButton = dialogView.findViewById(selectedRadioButtonId);
                if (selectedRadioButton == null) return;

                Log.d("Settings", "onClick: selected printer: " + selectedRadioButton.getText().toString());

                String printerName = selectedRadioButton.getText().toString();

                // Each known label writes both printer flags, so at most one of them is true. "No
                // Printer Available" clears both.
                if (printerName.equals("Espon Bluetooth Printer")) {
                    // Enable epson printer
                    prefs.saveBoolean("epsonPrinter", true);
                    // The format dialog is opened after both flags are saved. The printer dialog
                    // closes as Done completes, and the format dialog then takes the screen.
                    prefs.saveBoolean("sunmiT1Printer", false);

                    // show espon printing format function
                    showEpsonFormatDialog();
                }

                if (printerName.equals("Sunmi T1 Printer")) {
                    // enable sunmi t1 printer

                    prefs.saveBoolean("epsonPrinter", false);
                    prefs.saveBoolean("sunmiT1Printer", true);
                }

                if (printerName.equals("No Printer Available")) {

                    prefs.saveBoolean("epsonPrinter", false);
                    prefs.saveBoolean("sunmiT1Printer", false);
                }

            }
        });
        behaviourDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // on cancel
            }
        });



        behaviourDialog.create().show();

    }

    /**
     * Same pattern as the printer dialog: it pre-checks a button from the two bill-format flags,
     * then on Done saves them as an opposite pair chosen by the selected label.
     */
    public void showEpsonFormatDialog() {
        // creating the alert dialog builder
        final AlertDialog.Builder behaviourDialog = new AlertDialog.Builder(this);
        final View dialogView = getLayoutInflater().inflate(R.layout.dialog_espon_printing_format, null);
        behaviourDialog.setView(dialogView);

        // initializing the radio button
        final RadioGroup printers = dialogView.findViewById(R.id.rGrpEpsonPrinterFormat);
        final RadioButton gstEpsonFormat = dialogView.findViewById(R.id.rBtnEpsonFormatGst);
        final RadioButton cessEpsonFormat = dialogView.findViewById(R.id.rBtnEpsonFormatCess);

        // checking which item to be selected
        if (prefs.contains("epsonGstBillFormat") && prefs.getBoolean("epsonGstBillFormat")) {
            gstEpsonFormat.setChecked(true);
        }

        if (prefs.contains("epsonGstCessBillFormat") && prefs.getBoolean("epsonGstCessBillFormat")) {
            cessEpsonFormat.setChecked(true);
        }

        behaviourDialog.setTitle("Bill Formats");

        behaviourDialog.setPositiveButton("Done", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // on done

                // getting the selected item
                int selectedRadioButtonId = printers.getCheckedRadioButtonId();
                RadioButton selectedRadioButton = dialogView.findViewById(selectedRadioButtonId);
                // Returning here keeps the earlier bill-format flags. The printer choice was
                // already saved before this dialog opened.
                if (selectedRadioButton == null) return;

                Log.d("Settings", "onClick: selected printer: " + selectedRadioButton.getText().toString());

                String epsonFormat = selectedRadioButton.getText().toString();

                // For example, choosing "GST Bill Format" stores epsonGstBillFormat true and
                // epsonGstCessBillFormat false, so the next time the dialog opens gstEpsonFormat
                // is pre-checked.
                if (epsonFormat.equals("GST Bill Format")) {
                    prefs.saveBoolean("epsonGstBillFormat", true);
                    prefs.saveBoolean("epsonGstCessBillFormat", false);
                }

                if (epsonFormat.equals("GST CESS Format")) {
                    prefs.saveBoolean("epsonGstCessBillFormat", true);
                    prefs.saveBoolean("epsonGstBillFormat", false);
                }

            }
        });
        // Cancel leaves the format flags unchanged, even though the Epson printer flag has already
        // been set.
        behaviourDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // on cancel
            }
        });

        behaviourDialog.create().show();
    }

}
