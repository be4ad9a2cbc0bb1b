// Stand-in for the Epson ePOS2 SDK's callback result codes (a device SDK, not rebuilt): the code the stand-in
// Printer gives its ReceiveListener for a job that was printed.
package com.epson.epos2;

public class Epos2CallbackCode {
    public static final int CODE_SUCCESS = 0;
}
