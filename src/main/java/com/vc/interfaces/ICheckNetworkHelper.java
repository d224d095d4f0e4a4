/*
 * A manager that asks for the current network state on request.
 */
package com.vc.interfaces;

public interface ICheckNetworkHelper extends IManagers {
    void requestNetworkState();
}
