/*
 * Lists the paired Bluetooth devices in onCreate and lets the user print a test slip on one of
 * them. Each bonded device becomes a DeviceItem shown through DeviceListAdapter. A tap on an item
 * that has an address calls testPrint, which opens an Epson Printer, queues one job and leaves the
 * result and the teardown to the printer's receive callback. Errors while building or sending the
 * job are reported through PrinterErrors, and the printer is released at once.
 */
package com.zendalio.mypos.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;

import com.epson.epos2.printer.Printer;
import com.zendalio.mypos.R;
import com.zendalio.mypos.epson.PrinterErrors;
import com.zendalio.mypos.util.PrefsStore;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the paired Bluetooth devices; a tap prints a test page on that device through the Epson
 * printer ("BT:" + its address as the target, with the saved series and language).
 */
public class ListActivity extends AppCompatActivity {

    private BluetoothAdapter bluetoothAdapter;
    private List<DeviceItem> deviceItems;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Test Print");
        setContentView(R.layout.activity_bluetooth_list);

        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        deviceItems = new ArrayList<>();
        // getDefaultAdapter returns null on a device without Bluetooth, which leaves the list
        // empty so the placeholder below is added.
        if (bluetoothAdapter != null) {
            for (BluetoothDevice device : bluetoothAdapter.getBondedDevices()) {
                deviceItems.add(new DeviceItem(device.getName(), device.getAddress(), "false"));
            }
        }
        // DeviceListAdapter shows this placeholder row centred, without address.
        if (deviceItems.isEmpty()) {
            deviceItems.add(new DeviceItem("No Devices", "", "false"));
        }

        ListView deviceList = findViewById(R.id.lvDevicesBluetoothList);
        deviceList.setAdapter(new DeviceListAdapter(this, deviceItems, bluetoothAdapter));
        deviceList.setOnItemClickListener((parent, view, position, id) -> {
            // The placeholder row has an empty address, so tapping it does nothing.
            if (!deviceItems.get(position).getAddress().isEmpty()) {
                testPrint(deviceItems.get(position));
            }
        });
    }

    /**
     * The job result is shown by PrinterErrors, then the printer is released.
     */
    private void testPrint(DeviceItem deviceItem) {
        PrefsStore prefs = new PrefsStore(this);
        Printer printer = null;
        try {
            // Series and language come from the printer settings; a key never saved reads as 0.
            printer = new Printer(prefs.getInteger("printerSeries"), prefs.getInteger("printerLan"), this);
            // The result is handled on the UI thread because PrinterErrors shows a dialog there.
            printer.setReceiveEventListener((printerObj, code, status, printJobId) -> runOnUiThread(() -> {
                PrinterErrors.showResult(code, "", this);
                try {
                    // Closing here, after the result arrives, keeps the connection open for the
                    // whole job.
                    printerObj.endTransaction();
                    printerObj.disconnect();
                } catch (Exception e) {
                    PrinterErrors.showException(e, "disconnect", this);
                }
            }));
            // The target is "BT:" plus the device address, for example "BT:00:11:22:33:44:55".
            printer.connect("BT:" + deviceItem.getAddress(), Printer.PARAM_DEFAULT);
            printer.beginTransaction();
            // The job is built in the printer's buffer as centred text, three feed lines, and then
            // a feed cut.
            printer.addTextAlign(Printer.ALIGN_CENTER);
            printer.addText("Test Print\n" + deviceItem.getDeviceName() + "\n" + deviceItem.getAddress() + "\n");
            printer.addFeedLine(3);
            printer.addCut(Printer.CUT_FEED);
            printer.sendData(Printer.PARAM_DEFAULT);
        } catch (Exception e) {
            // On failure, a printer that was created is closed step by step, and each step's own
            // exception is ignored so disconnect still runs when endTransaction fails.
            PrinterErrors.showException(e, "Test Print", this);
            if (printer != null) {
                try {
                    printer.endTransaction();
                } catch (Exception ignored) {
                }
                try {
                    printer.disconnect();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
