// Stand-in for the vendor HIDL callback interface of vendor.minrray.hardware.mrservice@1.0 (a
// device).
package vendor.minrray.hardware.mrservice.V1_0;

import android.os.RemoteException;

public interface IServiceCallBack {
    void onEvent(EventMessage message) throws RemoteException;

    void onProcess(EventMessage message) throws RemoteException;

    abstract class Stub implements IServiceCallBack {
    }
}
