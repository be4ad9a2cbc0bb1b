// Stand-in for the Epson ePOS2 SDK's Epos2Exception (a device SDK, not rebuilt): the error the stand-in Printer
// throws for a call it cannot take, with its error status.
package com.epson.epos2;

public class Epos2Exception extends Exception {

    public static final int ERR_PARAM = 1;
    public static final int ERR_ILLEGAL = 2;

    private final int errorStatus;

    public Epos2Exception(int errorStatus) {
        super("Epos2 error " + errorStatus);
        this.errorStatus = errorStatus;
    }

    public int getErrorStatus() {
        return errorStatus;
    }
}
