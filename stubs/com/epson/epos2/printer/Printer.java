// Stand-in for the Epson ePOS2 SDK's Printer (a device, not rebuilt): it takes a known series and language, takes
// the commands, keeps the text and line feeds it was given, and on sendData reports Epos2CallbackCode.CODE_SUCCESS
// with its status to the ReceiveListener on the main looper. getLastSentText() (static) gives the last job's text,
// getLastTarget() (static) the target last connected to.
package com.epson.epos2.printer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.epson.epos2.Epos2CallbackCode;
import com.epson.epos2.Epos2Exception;

public class Printer {

    public static final int FALSE = 0;
    public static final int TRUE = 1;
    public static final int PARAM_DEFAULT = -2;

    public static final int TM_M10 = 0;
    public static final int TM_M30 = 1;
    public static final int TM_P20 = 2;
    public static final int TM_P60II = 3;
    public static final int TM_P80 = 4;
    public static final int TM_T20 = 5;
    public static final int TM_T82 = 6;
    public static final int TM_T88 = 7;

    public static final int MODEL_ANK = 0;
    public static final int MODEL_JAPANESE = 1;
    public static final int MODEL_CHINESE = 2;
    public static final int MODEL_TAIWAN = 3;
    public static final int MODEL_KOREAN = 4;
    public static final int MODEL_THAI = 5;
    public static final int MODEL_SOUTHASIA = 6;

    public static final int ALIGN_LEFT = 0;
    public static final int ALIGN_CENTER = 1;
    public static final int CUT_FEED = 1;

    public static final int PAPER_OK = 0;
    public static final int PAPER_NEAR_END = 1;
    public static final int PAPER_EMPTY = 2;
    public static final int SWITCH_OFF = 0;
    public static final int SWITCH_ON = 1;

    public static final int NO_ERR = 0;
    public static final int MECHANICAL_ERR = 1;
    public static final int AUTOCUTTER_ERR = 2;
    public static final int UNRECOVER_ERR = 3;
    public static final int AUTORECOVER_ERR = 4;
    public static final int HEAD_OVERHEAT = 1;
    public static final int MOTOR_OVERHEAT = 2;
    public static final int BATTERY_OVERHEAT = 3;
    public static final int WRONG_PAPER = 4;

    public static final int BATTERY_LEVEL_0 = 0;
    public static final int BATTERY_LEVEL_1 = 1;
    public static final int BATTERY_LEVEL_6 = 6;

    private static String lastSentText;
    private static String lastTarget;
    private static int jobCount;

    private final StringBuilder buffer = new StringBuilder();
    private ReceiveListener listener;
    private boolean connected;

    public Printer(int series, int lang, Context context) throws Epos2Exception {
        if (series < TM_M10 || series > TM_T88 || lang < MODEL_ANK || lang > MODEL_SOUTHASIA) {
            throw new Epos2Exception(Epos2Exception.ERR_PARAM);
        }
    }

    public static synchronized String getLastSentText() {
        return lastSentText;
    }

    public static synchronized String getLastTarget() {
        return lastTarget;
    }

    public synchronized void setReceiveEventListener(ReceiveListener listener) {
        this.listener = listener;
    }

    public synchronized void connect(String target, int timeout) throws Epos2Exception {
        if (target == null || target.isEmpty()) {
            throw new Epos2Exception(Epos2Exception.ERR_PARAM);
        }
        if (connected) {
            throw new Epos2Exception(Epos2Exception.ERR_ILLEGAL);
        }
        connected = true;
        synchronized (Printer.class) {
            lastTarget = target;
        }
    }

    public synchronized void disconnect() throws Epos2Exception {
        if (!connected) {
            throw new Epos2Exception(Epos2Exception.ERR_ILLEGAL);
        }
        connected = false;
    }

    public synchronized void beginTransaction() throws Epos2Exception {
        if (!connected) {
            throw new Epos2Exception(Epos2Exception.ERR_ILLEGAL);
        }
    }

    public synchronized void endTransaction() throws Epos2Exception {
        if (!connected) {
            throw new Epos2Exception(Epos2Exception.ERR_ILLEGAL);
        }
    }

    public synchronized PrinterStatusInfo getStatus() {
        return new PrinterStatusInfo(connected ? TRUE : FALSE, connected ? TRUE : FALSE);
    }

    /**
     * Alignment, text size and cut have empty bodies here, so the kept text carries no formatting;
     * the SDK adds each of them as a command to the buffer.
     */
    public synchronized void addTextAlign(int align) throws Epos2Exception {
    }

    public synchronized void addTextSize(int width, int height) throws Epos2Exception {
    }

    public synchronized void addText(String text) throws Epos2Exception {
        buffer.append(text);
    }

    public synchronized void addFeedLine(int lines) throws Epos2Exception {
        for (int i = 0; i < lines; i++) {
            buffer.append('\n');
        }
    }

    public synchronized void addCut(int type) throws Epos2Exception {
    }

    public synchronized void clearCommandBuffer() {
        buffer.setLength(0);
    }

    /**
     * Each job is reported as CODE_SUCCESS, and nothing is printed; the SDK reports the device's
     * own result for the job.
     */
    public void sendData(int timeout) throws Epos2Exception {
        final ReceiveListener receiver;
        final PrinterStatusInfo status;
        final String jobId;
        synchronized (this) {
            if (!connected) {
                throw new Epos2Exception(Epos2Exception.ERR_ILLEGAL);
            }
            synchronized (Printer.class) {
                lastSentText = buffer.toString();
                jobId = "job" + ++jobCount;
            }
            receiver = listener;
            status = getStatus();
        }
        final Printer printer = this;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (receiver != null) {
                    receiver.onPtrReceive(printer, Epos2CallbackCode.CODE_SUCCESS, status, jobId);
                }
            }
        });
    }
}
