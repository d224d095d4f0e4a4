/*
 * Gets the loaded social icon list, or a failure.
 */
package com.vc.interfaces.observer;

import com.vc.data.WebIcon;

import java.util.List;

public interface OnSocialIconsReceivedListener {
    void onReceived(List<WebIcon> result);

    void onFailed();
}
