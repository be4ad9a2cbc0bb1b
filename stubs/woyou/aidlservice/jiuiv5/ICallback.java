// Stand-in for the result callback of the Sunmi built-in printer service's AIDL interface: a device, not rebuilt.
// Methods: onRunResult(boolean), onRaiseException(int, String). Implement it with new ICallback.Stub() { ... }.
package woyou.aidlservice.jiuiv5;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface ICallback extends IInterface {

    void onRunResult(boolean isSuccess) throws RemoteException;

    void onRaiseException(int code, String msg) throws RemoteException;

    abstract class Stub extends Binder implements ICallback {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
