/*
 * Routes back presses to the activity's own handler, with a way to fall back to the default back
 * behavior.
 */
package com.vc.gui.logic;

import androidx.activity.ComponentActivity;
import androidx.activity.OnBackPressedCallback;

public class OnBackPressedForActivity {

    public static void setOnBackPressed(ComponentActivity activity){

        OnBackPressedCallback onBackPressedCallback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // The activity must implement OnBackPressedActivityAction, or this cast throws on
                // the first back press.
                OnBackPressedActivityAction onBackPressedAction = (OnBackPressedActivityAction)activity;
                onBackPressedAction.onBackPressedAction(this);
            }
        };

        activity.getOnBackPressedDispatcher().addCallback(activity, onBackPressedCallback);
    }

    public static void defaultOnBackPressed(OnBackPressedCallback callback, ComponentActivity activity){

        // Disabling the callback keeps the dispatcher from calling it again, so the press reaches
        // the next enabled callback or the default action; it is then re-enabled.
        callback.setEnabled(false);
        activity.getOnBackPressedDispatcher().onBackPressed();
        callback.setEnabled(true);

    }
}
