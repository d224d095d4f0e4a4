package com.vc.interfaces.observer;

import android.os.Bundle;

/** An activity that takes the button clicks of its TCDialogFragment. */
public interface OnDialogFragmentListener {
    void onPositiveClick(Bundle args);

    void onNegativeClick(Bundle args);
}
