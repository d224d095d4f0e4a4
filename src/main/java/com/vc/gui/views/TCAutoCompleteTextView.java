/*
 * Auto-complete text field that, in Android TV mode, intercepts the back key before the input
 * method sees it and forwards it to an optional listener; elsewhere key handling is unchanged.
 */
package com.vc.gui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

import com.vc.utils.ConfigurationHelper;

public class TCAutoCompleteTextView extends AppCompatAutoCompleteTextView {

    private OnBackPressedOnAutoCompleteTextView backPressedListener;

    public TCAutoCompleteTextView(Context context) {
        super(context);
    }

    public TCAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TCAutoCompleteTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setBackPressedListener(OnBackPressedOnAutoCompleteTextView backPressedListener) {
        this.backPressedListener = backPressedListener;
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        if (ConfigurationHelper.isAndroidTvMode()) {
            // Only the key-down is taken, and it is consumed even without a listener; the matching
            // key-up falls through to the superclass.
            if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                if (backPressedListener != null) {
                    backPressedListener.onBackPressedOnTextViewClicked();
                }
                return true;
            }
        }
        return super.onKeyPreIme(keyCode, event);
    }
}
