/*
 * Hands results sent to this ResultReceiver to a listener registered later through
 * setResultListener. Results that arrive before a listener is set are dropped, and when a Handler
 * is given, onReceiveResult runs on that Handler's thread.
 */
package com.zendalio.mypos.receiver;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

public class MyResultReceiver extends ResultReceiver {

    private ResultListener resultListener;

    public MyResultReceiver(Handler handler) {
        super(handler);
    }

    public void setResultListener(ResultListener resultListener) {
        this.resultListener = resultListener;
    }

    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {
        // Without a listener the result is discarded, not queued.
        if (resultListener != null) {
            resultListener.onReceiveResult(resultCode, resultData);
        }
    }

    public interface ResultListener {
        void onReceiveResult(int resultCode, Bundle resultData);
    }
}
