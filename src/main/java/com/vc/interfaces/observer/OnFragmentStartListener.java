/*
 * Single callback run when a fragment starts.
 */
package com.vc.interfaces.observer;

public interface OnFragmentStartListener {
    void onFragmentStart();
}
