/*
 * Multi-tap text entry for a remote control: each mapped key code owns a cycle of key codes, and
 * repeated presses of the same key within one second step through that cycle. Per-key press state
 * lives in nested instances held in keyStates, and pressing a different key discards the old
 * state, so only one cycle is tracked at a time. The static isEnd flag tells callers whether the
 * latest press started a new character or continued the current cycle.
 */
package com.vc.utils.remote_controller_utils;

import android.view.KeyEvent;

import java.util.HashMap;
import java.util.Map;

public class RemoteControllerKeyPress {

    private long lastPressTime;
    private int pressCount;
    private Map<Integer, RemoteControllerKeyPress> keyStates;
    private final long TIMEOUT = 1000;
    /**
     * Static and so shared by every instance; true means the latest press began a new character.
     */
    private static boolean isEnd = true;

    public static boolean isEnd() {
        return isEnd;
    }
    public RemoteControllerKeyPress() {
        this.lastPressTime = 0;
        this.pressCount = 0;
        this.keyStates = new HashMap<Integer, RemoteControllerKeyPress>();
    }

    private void resetPressCount() {
        this.pressCount = 0;
        this.keyStates.clear();
    }

    // Key code -> characters cycled through on repeated presses
    public static final Map<Integer, int[]> keyMap = new HashMap<Integer, int[]>() {
        {
            put(9, new int[]{KeyEvent.KEYCODE_2, KeyEvent.KEYCODE_A, KeyEvent.KEYCODE_B, KeyEvent.KEYCODE_C});//ABC
            put(10, new int[]{KeyEvent.KEYCODE_3, KeyEvent.KEYCODE_D, KeyEvent.KEYCODE_E, KeyEvent.KEYCODE_F});//DEF
            put(11, new int[]{KeyEvent.KEYCODE_4, KeyEvent.KEYCODE_G, KeyEvent.KEYCODE_H, KeyEvent.KEYCODE_I});//GHI
            put(12, new int[]{KeyEvent.KEYCODE_5, KeyEvent.KEYCODE_J, KeyEvent.KEYCODE_K, KeyEvent.KEYCODE_L});//JKL
            put(13, new int[]{KeyEvent.KEYCODE_6, KeyEvent.KEYCODE_M, KeyEvent.KEYCODE_N, KeyEvent.KEYCODE_O});//MNO
            put(14, new int[]{KeyEvent.KEYCODE_7, KeyEvent.KEYCODE_P, KeyEvent.KEYCODE_Q, KeyEvent.KEYCODE_R, KeyEvent.KEYCODE_S});//PQRS
            put(15, new int[]{KeyEvent.KEYCODE_8, KeyEvent.KEYCODE_T, KeyEvent.KEYCODE_U, KeyEvent.KEYCODE_V});//TUV
            put(16, new int[]{KeyEvent.KEYCODE_9, KeyEvent.KEYCODE_W, KeyEvent.KEYCODE_X, KeyEvent.KEYCODE_Y, KeyEvent.KEYCODE_Z});//WXYZ
            put(7, new int[]{KeyEvent.KEYCODE_0, KeyEvent.KEYCODE_SPACE});//0 and space
            put(56, new int[]{KeyEvent.KEYCODE_STAR, KeyEvent.KEYCODE_PERIOD});//*.
            put(18, new int[]{KeyEvent.KEYCODE_POUND, KeyEvent.KEYCODE_AT});//#@
        }
    };

    public int handleKeyPress(int keyCode) {
        long currentTime = System.currentTimeMillis();

        // A different key ends the running cycle, so all other keys' counts are dropped.
        if (!this.keyStates.containsKey(keyCode)) {
            this.keyStates.clear();
        }
        RemoteControllerKeyPress state = this.keyStates.get(keyCode);

        isEnd = false;
        if (state == null) {
            state = new RemoteControllerKeyPress();
            this.keyStates.put(keyCode, state);
        }

        // A fresh state has lastPressTime 0, so its first press always lands here and restarts the
        // count with isEnd true.
        if (currentTime - state.lastPressTime > TIMEOUT) {
            state.resetPressCount();
            isEnd = true;
        }

        state.pressCount++;

        state.lastPressTime = currentTime;

        int[] results = keyMap.get(keyCode);
        if (results != null) {
            // Example: key 9 pressed four times within a second gives pressCount 1..4 and indexes
            // 0..3, that is 2, A, B, C. A fifth press wraps to index 0 and gives 2 again.
            int index = (state.pressCount - 1) % results.length;
            return results[index];
        }

        // Returned for keys with no keyMap entry.
        return -1;
    }
}
