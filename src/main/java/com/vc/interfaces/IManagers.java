package com.vc.interfaces;

/**
 * A manager created and run by ManagersStorage: every manager is configured before any is started.
 */
public interface IManagers {
    void configureManager();

    void startManager();

    void stopManager();

    /** Managers with no state of their own to start count as always running. */
    default boolean isRunning() {
        return true;
    }
}
