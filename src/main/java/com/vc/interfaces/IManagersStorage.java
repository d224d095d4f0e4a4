/*
 * Gathers the app's managers under three accessors, for app logic, stored data and hardware. Each
 * accessor returns a nested interface whose getters each hand out one manager, so callers reach,
 * say, the vibration manager through getHardware().getVibrationManager().
 */
package com.vc.interfaces;

import com.vc.jnilib.convention.JniMethodConvention;

public interface IManagersStorage {
    LogicManagers getAppLogic();

    DataManagers getData();

    HardwareManagers getHardware();

    interface LogicManagers {
        JniMethodConvention getJniManager();

        ICheckNetworkHelper getCheckNetworkHelper();

        IConnectionChangesHandler getConnectionChangesHandler();

        ILoginFormsStateHelper getLoginFormsStateHelper();

        IConferenceManager getConferenceManager();

        ICodecHelper getCodecManager();
    }

    interface DataManagers {
        INotificationsStorage getNotificationsStorage();

        ICallHistoryDatabaseManager getCallDbManager();

        IPreferenceHolder getPreferenceHolder();

        IContactsManager getContactsManager();
    }

    interface HardwareManagers {
        IVibrationManager getVibrationManager();

        IBatteryHelper getBattery();
    }
}
