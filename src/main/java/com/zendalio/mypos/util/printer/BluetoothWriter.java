/*
 * Finds a bonded Bluetooth device whose major class is imaging, opens an RFCOMM socket to it on
 * the fixed service UUID and writes the whole byte array. All of this runs on a new thread, so the
 * caller is not blocked. Only the first matching device is tried, and a failed connect or write is
 * logged and ends the attempt.
 */
package com.zendalio.mypos.util.printer;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.util.Log;

import java.io.IOException;
import java.io.OutputStream;
import java.util.UUID;

/**
 * Sends raw ESC/POS bytes to the first paired Bluetooth printer over the serial port profile.
 */
public class BluetoothWriter {

    private static final String TAG = "BluetoothWriter";
    private static final UUID SERIAL_PORT_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    /**
     * Writes on a background thread, as connecting blocks. Without Bluetooth or a paired printer
     * nothing is sent.
     */
    public static void write(final byte[] data) {
        final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null) {
            Log.d(TAG, "write: no bluetooth on this device");
            return;
        }
        new Thread(() -> {
            for (BluetoothDevice device : adapter.getBondedDevices()) {
                BluetoothClass deviceClass = device.getBluetoothClass();
                // Devices that report no class are skipped. The first imaging device ends the loop
                // through the return below, whether or not its write succeeded.
                if (deviceClass != null && deviceClass.getMajorDeviceClass() == BluetoothClass.Device.Major.IMAGING) {
                    // try-with-resources closes the socket after the flush or after the exception.
                    try (BluetoothSocket socket = device.createRfcommSocketToServiceRecord(SERIAL_PORT_UUID)) {
                        socket.connect();
                        OutputStream outputStream = socket.getOutputStream();
                        outputStream.write(data);
                        outputStream.flush();
                    } catch (IOException e) {
                        Log.d(TAG, "write: exception: " + e);
                    }
                    return;
                }
            }
            Log.d(TAG, "write: no paired printer");
        }).start();
    }
}
