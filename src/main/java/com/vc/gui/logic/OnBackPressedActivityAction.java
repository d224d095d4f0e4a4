/*
 * Lets an activity decide what a back press does, given the registered callback.
 */
package com.vc.gui.logic;

import androidx.activity.OnBackPressedCallback;

public interface OnBackPressedActivityAction {
    public void onBackPressedAction(OnBackPressedCallback onBackPressedCallback);
}
