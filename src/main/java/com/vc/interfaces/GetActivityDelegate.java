/*
 * Supplies a FragmentActivity on demand to code that holds no activity itself.
 */
package com.vc.interfaces;

import androidx.fragment.app.FragmentActivity;

public interface GetActivityDelegate {
    FragmentActivity get();
}
