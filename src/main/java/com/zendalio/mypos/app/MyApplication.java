/*
 * Application subclass that sets up process-wide state at start. It initializes SugarContext
 * first, records that this ran, then binds the receipt printer service.
 */
package com.zendalio.mypos.app;

import android.app.Application;

import com.orm.SugarContext;
import com.zendalio.mypos.util.printer.ReceiptPrinter;

public class MyApplication extends Application {

    private boolean initialized;

    @Override
    public void onCreate() {
        super.onCreate();
        SugarContext.init(this);
        // Set only after SugarContext.init returns, so isInitialized reports whether ORM setup has
        // run in this process.
        initialized = true;
        ReceiptPrinter.getInstance().bindPrinterService(this);
    }

    public boolean isInitialized() {
        return initialized;
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        SugarContext.terminate();
    }
}
