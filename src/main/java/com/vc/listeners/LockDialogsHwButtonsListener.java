package com.vc.listeners;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Keeps the hardware search and menu buttons from acting behind an open dialog; other keys,
 * such as back, go on as usual.
 */
public class LockDialogsHwButtonsListener implements DialogInterface.OnKeyListener {

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_SEARCH || keyCode == KeyEvent.KEYCODE_MENU;
    }
}
