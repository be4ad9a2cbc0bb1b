/*
 * Holds one Bluetooth device's name and address for the device list, plus a connected flag set
 * from a string passed to the constructor.
 */
package com.zendalio.mypos.bluetooth;

public class DeviceItem {

    private String deviceName;
    private String address;
    private boolean connected;


    public DeviceItem(String deviceName, String address, String connected) {
        this.deviceName = deviceName;
        this.address = address;
        this.connected = connected=="true";
    }

    public String getAddress() {
        return address;
    }

    public String getDeviceName() {
        return deviceName;
    }

}
