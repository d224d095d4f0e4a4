package com.vc.interfaces.observer;

import com.vc.gui.logic.web.WebCommandsHandler;

/** The screen that hosts a web view and gets its chrome client's events. */
public interface ChromeClientCallback {
    void onCloseWindow();

    void onJsToggle(boolean toggle);

    void onTCWebCallback(WebCommandsHandler.TCWebCallback webCallback);
}
