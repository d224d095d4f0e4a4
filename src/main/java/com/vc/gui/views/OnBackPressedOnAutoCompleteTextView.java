package com.vc.gui.views;

/**
 * Told when back is pressed while a TCAutoCompleteTextView has the keyboard.
 */
public interface OnBackPressedOnAutoCompleteTextView {
    void onBackPressedOnTextViewClicked();
}
