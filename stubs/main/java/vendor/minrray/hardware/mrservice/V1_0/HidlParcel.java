// Stand-in for the vendor HIDL struct HidlParcel of vendor.minrray.hardware.mrservice@1.0 (a
// device).
package vendor.minrray.hardware.mrservice.V1_0;

public final class HidlParcel {
    public int msgType;
}
