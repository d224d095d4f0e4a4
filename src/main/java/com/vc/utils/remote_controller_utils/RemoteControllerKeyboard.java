/*
 * Turns remote-control number keys into typed characters on one device model. On ACTION_DOWN of a
 * mapped key, the shared press helper picks the next key code in the cycle, and the resulting
 * character is written into the EditText. The character either replaces the one before the cursor,
 * when the cycle continues, or is inserted at the cursor, when a new character starts.
 */
package com.vc.utils.remote_controller_utils;

import android.view.KeyEvent;
import android.widget.EditText;

import com.vc.hwlib.DeviceInfo;

public class RemoteControllerKeyboard {
    private final EditText editText;
    /**
     * Static, so cycle timing carries over between every keyboard instance and every field.
     */
    private static final RemoteControllerKeyPress helper = new RemoteControllerKeyPress();

    public static final int KEYCODE_STOP = 306;

    public RemoteControllerKeyboard(EditText editText) {
        this.editText = editText;
    }

    private boolean isCorrectDevice() {
        return DeviceInfo.IsVideoBarPrilaVel025();
    }

    private KeyEvent remapKeyCode(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN && RemoteControllerKeyPress.keyMap.containsKey(event.getKeyCode())) {
            int remappedKeyCode = helper.handleKeyPress(event.getKeyCode());
            // The two-argument constructor takes (action, code), so 306 lands in the action field
            // and acts as the marker checked in setKeyboardHelper.
            event = new KeyEvent(KEYCODE_STOP, remappedKeyCode);
        } else {
            event = null;
        }
        return event;
    }

    public boolean setKeyboardHelper(KeyEvent event) {
        if(isCorrectDevice()) {
            KeyEvent newEvent = remapKeyCode(event);

            if (newEvent != null && newEvent.getAction() == KEYCODE_STOP) {
                int unicodeChar = newEvent.getUnicodeChar();
                char[] chars = new char[]{(char) unicodeChar};
                if (!RemoteControllerKeyPress.isEnd()) {
                    // With empty text the range is 0..0, which makes the replace an insert.
                    editText.getText().replace(editText.getText().toString().isEmpty() ? 0 : editText.getSelectionStart() - 1, editText.getText().toString().isEmpty() ? 0 : editText.getSelectionStart(), String.valueOf(chars));
                } else {
                    editText.getText().insert(editText.getSelectionStart(), String.valueOf(chars));
                }
            }

            // Decided by the original key code, so mapped keys report true on both down and up
            // events.
            return RemoteControllerKeyPress.keyMap.containsKey(event.getKeyCode());
        }
        return false;
    }
}
