/*
 * Asked to start a call with the given peer.
 */
package com.vc.interfaces.observer;

public interface IContactActionListener {
    void makeCall(String peerId);
}
