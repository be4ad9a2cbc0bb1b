// Stand-in for the Epson ePOS2 SDK's PrinterStatusInfo (a device SDK, not rebuilt): the state the stand-in Printer
// reports (connected or not; online, cover closed, paper present, no error otherwise).
package com.epson.epos2.printer;

public class PrinterStatusInfo {

    private final int connection;
    private final int online;

    PrinterStatusInfo(int connection, int online) {
        this.connection = connection;
        this.online = online;
    }

    public int getConnection() {
        return connection;
    }

    public int getOnline() {
        return online;
    }

    public int getCoverOpen() {
        return Printer.FALSE;
    }

    public int getPaper() {
        return Printer.PAPER_OK;
    }

    public int getPaperFeed() {
        return Printer.FALSE;
    }

    public int getPanelSwitch() {
        return Printer.SWITCH_OFF;
    }

    public int getErrorStatus() {
        return Printer.NO_ERR;
    }

    public int getAutoRecoverError() {
        return Printer.NO_ERR;
    }

    public int getBatteryLevel() {
        return Printer.BATTERY_LEVEL_6;
    }
}
