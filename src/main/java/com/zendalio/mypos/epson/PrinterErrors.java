package com.zendalio.mypos.epson;

import android.content.Context;
import android.support.v7.app.AlertDialog;

import com.epson.epos2.Epos2CallbackCode;
import com.epson.epos2.Epos2Exception;
import com.zendalio.mypos.R;

/**
 * Shows Epson printer errors and print results in a dialog on the screen that printed. The context
 * must be that activity, and the calls must come from its UI thread.
 */
public class PrinterErrors {

    /**
     * Names the printer call that failed (method) and the reason.
     */
    public static void showException(Exception e, String method, Context context) {
        String reason;
        if (e instanceof Epos2Exception) {
            reason = getErrorText(((Epos2Exception) e).getErrorStatus(), context);
        } else {
            reason = e.toString();
        }
        String msg = context.getString(R.string.title_err_method) + "\n\t" + method + "\n"
                + context.getString(R.string.title_err_code) + "\n\t" + reason;
        showMessage(msg, context);
    }

    /**
     * Shows the result of a print job, with the printer status text (errMsg) when it has one.
     */
    public static void showResult(int code, String errMsg, Context context) {
        String msg = context.getString(R.string.title_msg_result) + "\n\t" + getResultText(code, context);
        if (!errMsg.isEmpty()) {
            msg += "\n\n" + context.getString(R.string.title_msg_description) + "\n\t" + errMsg;
        }
        showMessage(msg, context);
    }

    public static void showMessage(String msg, Context context) {
        new AlertDialog.Builder(context)
                .setMessage(msg)
                .setPositiveButton(R.string.printer_dialog_ok, null)
                .show();
    }

    private static String getErrorText(int errorStatus, Context context) {
        switch (errorStatus) {
            case Epos2Exception.ERR_PARAM:
                return context.getString(R.string.printer_err_param);
            case Epos2Exception.ERR_ILLEGAL:
                return context.getString(R.string.printer_err_illegal);
            default:
                return context.getString(R.string.printer_err_other, errorStatus);
        }
    }

    private static String getResultText(int code, Context context) {
        if (code == Epos2CallbackCode.CODE_SUCCESS) {
            return context.getString(R.string.printer_result_success);
        }
        return context.getString(R.string.printer_result_failure, code);
    }
}
