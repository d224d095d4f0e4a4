package com.vc.interfaces;

import android.content.Intent;

import com.vc.hwlib.BatteryHelper;

public interface IBatteryHelper extends IManagers {
    /** Takes the state from an ACTION_BATTERY_CHANGED intent. */
    void update(Intent intent);

    BatteryHelper.BatteryState getState();
}
