/*
 * Lets the user pick the printer target, model series and language, and writes them to PrefsStore.
 * onCreate fills both spinners from fixed Option lists, preselects the entries that match the
 * stored codes, and puts the saved target in the text box. The save button then reads the current
 * choices back and stores them. Each Option pairs a label with an Epson constant, and both the
 * preselection and the save use that constant.
 */
package com.zendalio.mypos.epson;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.epson.epos2.printer.Printer;
import com.jakewharton.rxbinding2.view.RxView;
import com.zendalio.mypos.R;
import com.zendalio.mypos.util.PrefsStore;

/**
 * Chooses the Epson printer the receipts go to: its target ("BT:" + Bluetooth address), series and
 * language, saved under printerMac, printerSeries and printerLan for helper/ReceiptPrinter.
 */
public class MainActivity extends AppCompatActivity {

    private EditText targetEdit;
    private Spinner seriesSpinner, langSpinner;
    private Button saveButton;
    private PrefsStore prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Printer Settings");
        setContentView(R.layout.activity_epson_main);

        targetEdit = findViewById(R.id.edtTargetEpsonMain);
        seriesSpinner = findViewById(R.id.spSeriesEpsonMain);
        langSpinner = findViewById(R.id.spLangEpsonMain);
        saveButton = findViewById(R.id.btnSaveEpsonMain);
        prefs = new PrefsStore(this);

        setOptions(seriesSpinner, prefs.getInteger("printerSeries"),
                new Option("TM-m10", Printer.TM_M10),
                new Option("TM-m30", Printer.TM_M30),
                new Option("TM-P20", Printer.TM_P20),
                new Option("TM-P60II", Printer.TM_P60II),
                new Option("TM-P80", Printer.TM_P80),
                new Option("TM-T20", Printer.TM_T20),
                new Option("TM-T82", Printer.TM_T82),
                new Option("TM-T88", Printer.TM_T88));
        setOptions(langSpinner, prefs.getInteger("printerLan"),
                new Option("ANK", Printer.MODEL_ANK),
                new Option("Japanese", Printer.MODEL_JAPANESE),
                new Option("Chinese", Printer.MODEL_CHINESE),
                new Option("Taiwan", Printer.MODEL_TAIWAN),
                new Option("Korean", Printer.MODEL_KOREAN),
                new Option("Thai", Printer.MODEL_THAI),
                new Option("Southasia", Printer.MODEL_SOUTHASIA));
        // get returns null when no target was saved, and setText treats null as empty text.
        targetEdit.setText(prefs.get("printerMac"));

        // Nothing is written to the settings until the save button is pressed.
        RxView.clicks(saveButton).subscribe(v -> save());
    }

    // Fills the spinner and selects the option whose code is saved.
    private void setOptions(Spinner spinner, int savedCode, Option... options) {
        // ArrayAdapter shows each Option by its toString text.
        ArrayAdapter<Option> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, options);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        // If no option has the saved code, for example 0 when nothing was saved and no constant
        // equals 0, no selection is made and the spinner stays on its first entry.
        for (int i = 0; i < options.length; i++) {
            // The loop does not stop at a match, so with duplicate codes the last match is
            // selected.
            if (options[i].getCode() == savedCode) {
                spinner.setSelection(i);
            }
        }
    }

    private void save() {
        // The target is trimmed so spaces around the typed address are not stored.
        prefs.set("printerMac", targetEdit.getText().toString().trim());
        // The selected item is cast back to Option so its numeric code, not its label, is stored.
        prefs.set("printerSeries", ((Option) seriesSpinner.getSelectedItem()).getCode());
        prefs.set("printerLan", ((Option) langSpinner.getSelectedItem()).getCode());
        Toast.makeText(this, "Printer settings saved", Toast.LENGTH_SHORT).show();
    }
}
