/*
 * Holds one shared, fixed list of five manufacturer/model pairs. The holder class creates the
 * instance on first getInstance, and the constructor fills the list once.
 */
package com.vc.hwlib.sensors;

import com.vc.model.DeviceModel;

import java.util.ArrayList;

/**
 * Proximity sensor blacklist class
 *
 * */
public class ProximitySensorBlacklist {
    ArrayList<DeviceModel> blacklist = new ArrayList<>();

    private ProximitySensorBlacklist(){
        fillBlacklist();
    }

    /**
     * The JVM initializes INSTANCE once, on first access to this holder, without any explicit
     * locking.
     */
    private static class BlacklistHolder {
        static final ProximitySensorBlacklist INSTANCE = new ProximitySensorBlacklist();
    }

    public static ProximitySensorBlacklist getInstance(){
        return ProximitySensorBlacklist.BlacklistHolder.INSTANCE;
    }

    private void fillBlacklist(){
        DeviceModel mXiaomiMi4c = new DeviceModel("Xiaomi","Mi-4c");
        blacklist.add(mXiaomiMi4c);
        DeviceModel mXiaomiMi4s = new DeviceModel("Xiaomi","MI 4S");
        blacklist.add(mXiaomiMi4s);
        DeviceModel mXiaomiRedmi3S = new DeviceModel("Xiaomi","Redmi 3S");
        blacklist.add(mXiaomiRedmi3S);
        DeviceModel mSonyXperiaC6603 = new DeviceModel("Sony","C6603");
        blacklist.add(mSonyXperiaC6603);
        DeviceModel mTCL9166G = new DeviceModel("TCL","9166G");
        blacklist.add(mTCL9166G);
    }

    /**
     * Returns the list itself, so any change a caller makes alters the shared blacklist.
     */
    public ArrayList<DeviceModel> getBlackList() {
        return blacklist;
    }

}
