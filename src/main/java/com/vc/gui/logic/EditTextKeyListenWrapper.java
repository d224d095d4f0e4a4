/*
 * Adds remote-control and hardware-key handling to an edit text. A layout listener on the parent
 * view tracks whether the soft keyboard is on screen. The key listener reads that flag to decide
 * whether back-style keys close the keyboard and whether the A key opens it. Delete keys edit the
 * text directly, arrow and back presses go to an optional navigation listener, and in Android TV
 * mode any key still unhandled goes to a remote-controller keyboard helper.
 */
package com.vc.gui.logic;

import android.graphics.Rect;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.vc.model.VCEngine;
import com.vc.utils.ConfigurationHelper;
import com.vc.utils.log.AppLogger;
import com.vc.utils.remote_controller_utils.RemoteControllerKeyboard;

public class EditTextKeyListenWrapper {

    private static final String TAG = "EditTextKeyListenWrapper";

    private final EditText editText;
    private final InputMethodManager imm;
    private final View parentView;
    /**
     * Action of the previous delete-key event, or -1; lets a repeated ACTION_DOWN be told apart
     * from a first press.
     */
    private int lastKeyEventAction = -1;
    private OnKeyNavigationListener keyNavigationListener;
    private RemoteControllerKeyboard controller;
    /**
     * Set only by the layout listener; true while the estimated keyboard height exceeds 15% of the
     * root view height.
     */
    private boolean isKeyboardShowing;

    public EditTextKeyListenWrapper(EditText editText, InputMethodManager imm, View parentView) {
        this.editText = editText;
        this.parentView = parentView;
        this.imm = imm;
        controller = new RemoteControllerKeyboard(this.editText);
        setOnKeyListener();
        setKeyboardListener();
    }

    private void setKeyboardListener() {
        if (parentView != null) {
            parentView.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
                Rect r = new Rect();
                parentView.getWindowVisibleDisplayFrame(r);
                int screenHeight = parentView.getRootView().getHeight();
                // Whatever part of the root height lies below the visible frame is taken as the
                // keyboard, e.g. a 2000 px root with the frame ending at 1200 gives 800 px, above
                // the 300 px threshold, so the keyboard counts as showing.
                int keypadHeight = screenHeight - r.bottom;
                //keyboard is opened
                if (keypadHeight > screenHeight * 0.15) {
                    if (!isKeyboardShowing) {
                        isKeyboardShowing = true;
                    }
                } else {
                    //keyboard is closed
                    if (isKeyboardShowing) {
                        isKeyboardShowing = false;
                    }
                }
            });
        }
    }

    private void setOnKeyListener() {
        editText.setOnKeyListener((v, keyCode, keyEvent) -> {
            AppLogger.i(TAG, "KeyEvent - " + (keyEvent.getAction() == KeyEvent.ACTION_DOWN ? "ACTION_DOWN" : "ACTION_UP") + ", code " + keyCode);

            // ENDCALL and F7 act as delete keys and are always consumed, even when the text is
            // empty.
            if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENDCALL || keyEvent.getKeyCode() == KeyEvent.KEYCODE_F7) {
                // A short press removes the last character, holding the key clears the text
                if (editText.getText().length() > 0) {
                    Editable editable = editText.getText();
                    switch (keyEvent.getAction()) {
                        case KeyEvent.ACTION_DOWN:
                            // A second ACTION_DOWN in a row comes from holding the key, so the
                            // whole text is cleared; a plain press and release ends in the
                            // ACTION_UP branch, which removes one character.
                            if (lastKeyEventAction == keyEvent.getAction()) {
                                editable.clear();
                                lastKeyEventAction = -1;
                            }
                            break;
                        case KeyEvent.ACTION_UP:
                            editable.delete(editable.length() - 1, editable.length());
                            lastKeyEventAction = keyEvent.getAction();
                            break;
                        default:
                    }

                    editText.setText(editable);
                    editText.setSelection(editable.length());
                }
                // Recorded even when the text is empty, so the next delete event is compared with
                // this one.
                lastKeyEventAction = keyEvent.getAction();
                return true;
            } else if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_ESCAPE || keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK || keyEvent.getKeyCode() == KeyEvent.KEYCODE_B) {
                // Back, Escape and B are consumed here only to close an open keyboard; otherwise
                // they continue to the navigation listener and TV handling below.
                if (isKeyboardShowing) {
                    if (imm != null && imm.isAcceptingText()) {
                        hideKb();
                        return true;
                    }
                }
            }
            // A opens the keyboard only while it is hidden, so typing the letter A does not reopen
            // it; the event is not consumed here and continues to the checks below.
            if ((!isKeyboardShowing && keyEvent.getKeyCode() == KeyEvent.KEYCODE_A) || keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER || keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    VCEngine.getHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            openKb();
                        }
                    }, 50);
                }
            }

            // Only key-down events reach the listener, and its return value decides whether the
            // event is consumed.
            if (keyNavigationListener != null && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_BACK:
                        return keyNavigationListener.onClickBack();
                    case KeyEvent.KEYCODE_DPAD_UP:
                        return keyNavigationListener.onClickUp();
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        return keyNavigationListener.onClickDown();
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                        return keyNavigationListener.onClickLeft();
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        return keyNavigationListener.onClickRigth();
                }

            }

            // Outside TV mode an event not handled above is returned unconsumed, so the edit text
            // processes it normally.
            if (ConfigurationHelper.isAndroidTvMode()) {
                return controller.setKeyboardHelper(keyEvent);
            }

            return false;
        });
    }

    public void setKeyNavigationListener(OnKeyNavigationListener onKeyNavigationListener) {
        this.keyNavigationListener = onKeyNavigationListener;
    }

    public void hideKb() {
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    public void openKb() {
        imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
    }

    public interface OnKeyNavigationListener {
        boolean onClickDown();
        boolean onClickUp();
        boolean onClickLeft();
        boolean onClickRigth();
        boolean onClickBack();
    }

}
