// Stand-in for the Epson ePOS2 SDK's ReceiveListener (a device SDK, not rebuilt): told the result of each job the
// stand-in Printer sends.
package com.epson.epos2.printer;

public interface ReceiveListener {
    void onPtrReceive(Printer printer, int code, PrinterStatusInfo status, String printJobId);
}
