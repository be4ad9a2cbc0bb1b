// Stand-in for the Sunmi built-in printer service's AIDL interface (a device, not rebuilt).
// Methods (each may throw RemoteException, each reports to its ICallback, which may be null):
//   printerInit(ICallback), setAlignment(int 0 left / 1 centre / 2 right, ICallback), printText(String, ICallback),
//   printTextWithFont(String text, String typeface, float size, ICallback), lineWrap(int lines, ICallback),
//   sendRAWData(byte[], ICallback); Stub.asInterface(IBinder) gives the service (null when no service is bound).
// IWoyouService.Stub is the in-process stand-in device: it keeps what it was given (getPrintedText, getRawData);
// a test binds it with ShadowApplication.setComponentNameAndServiceForBindService(component, new IWoyouService.Stub()).
package woyou.aidlservice.jiuiv5;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.io.ByteArrayOutputStream;

public interface IWoyouService extends IInterface {

    void printerInit(ICallback callback) throws RemoteException;

    void setAlignment(int alignment, ICallback callback) throws RemoteException;

    void printText(String text, ICallback callback) throws RemoteException;

    void printTextWithFont(String text, String typeface, float fontSize, ICallback callback) throws RemoteException;

    void lineWrap(int lines, ICallback callback) throws RemoteException;

    void sendRAWData(byte[] data, ICallback callback) throws RemoteException;

    class Stub extends Binder implements IWoyouService {
        private final StringBuilder printedText = new StringBuilder();
        private final ByteArrayOutputStream rawData = new ByteArrayOutputStream();
        private int alignment;

        public static IWoyouService asInterface(IBinder binder) {
            return binder instanceof IWoyouService ? (IWoyouService) binder : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public synchronized void printerInit(ICallback callback) throws RemoteException {
            alignment = 0;
            done(callback);
        }

        @Override
        public synchronized void setAlignment(int alignment, ICallback callback) throws RemoteException {
            this.alignment = alignment;
            done(callback);
        }

        @Override
        public synchronized void printText(String text, ICallback callback) throws RemoteException {
            printedText.append(text);
            done(callback);
        }

        @Override
        public synchronized void printTextWithFont(String text, String typeface, float fontSize, ICallback callback) throws RemoteException {
            printedText.append(text);
            done(callback);
        }

        @Override
        public synchronized void lineWrap(int lines, ICallback callback) throws RemoteException {
            for (int i = 0; i < lines; i++) {
                printedText.append('\n');
            }
            done(callback);
        }

        @Override
        public synchronized void sendRAWData(byte[] data, ICallback callback) throws RemoteException {
            rawData.write(data, 0, data.length);
            done(callback);
        }

        public synchronized String getPrintedText() {
            return printedText.toString();
        }

        public synchronized byte[] getRawData() {
            return rawData.toByteArray();
        }

        public synchronized int getAlignment() {
            return alignment;
        }

        private void done(ICallback callback) throws RemoteException {
            if (callback != null) {
                callback.onRunResult(true);
            }
        }
    }
}
