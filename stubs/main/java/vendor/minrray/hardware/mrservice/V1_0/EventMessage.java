// Stand-in for the vendor HIDL struct EventMessage of vendor.minrray.hardware.mrservice@1.0 (a
// device).
package vendor.minrray.hardware.mrservice.V1_0;

public final class EventMessage {
    public int eventType;
    public String msg = "";
}
