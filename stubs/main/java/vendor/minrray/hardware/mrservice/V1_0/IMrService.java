// Stand-in for the vendor HIDL service vendor.minrray.hardware.mrservice@1.0 (a device): no such
// service exists on this machine, so getService fails as a remote call would.
package vendor.minrray.hardware.mrservice.V1_0;

import android.os.RemoteException;

public interface IMrService {

    interface invokeCallback {
        void onValues(int result, HidlParcel parcel);
    }

    static IMrService getService() throws RemoteException {
        throw new RemoteException("vendor.minrray.hardware.mrservice@1.0::IMrService not found");
    }

    void registerCallBack(IServiceCallBack callback) throws RemoteException;

    void invoke(HidlParcel parcel, invokeCallback callback) throws RemoteException;
}
