/*
 * Hides an interpretation button and dismisses its popup list after a delay on the main thread,
 * and can cancel that pending hide or hide at once. Both delayed tasks share one handler, so
 * cancelling removes them together.
 */
package com.vc.gui.logic;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import com.vc.data.contacts.MyProfile;

public class HideInterpretationButtonController {

    private static final int HIDE_BUTTON_DELAY = 5000;
    /**
     * The popup closes at 4700 ms, 300 ms before the button hides at 5000 ms.
     */
    private static final int HIDE_POPUP_DELAY = 4700;

    private final ListPopupWindow listPopupWindow;
    private final TextView interpretationButton;
    private final Handler mHideInterpretationHandler = new Handler(Looper.getMainLooper());

    public HideInterpretationButtonController(TextView interpretationButton, ListPopupWindow listPopupWindow) {
        this.interpretationButton = interpretationButton;
        this.listPopupWindow = listPopupWindow;
    }

    private final Runnable mHideButtonRunnable = new Runnable() {
        @Override
        public void run() {
            interpretationButton.setVisibility(View.GONE);
        }
    };

    private final Runnable mDismissPopupWindow = new Runnable() {
        @Override
        public void run() {
            listPopupWindow.dismiss();
        }
    };

    public void hideInterpretationButton() {
        mHideInterpretationHandler.postDelayed(mHideButtonRunnable, HIDE_BUTTON_DELAY);
        mHideInterpretationHandler.postDelayed(mDismissPopupWindow, HIDE_POPUP_DELAY);
    }

    public void cancelHideInterpretationButtonTask() {
        // A null token removes every pending task on this handler, both the button hide and the
        // popup dismiss.
        mHideInterpretationHandler.removeCallbacksAndMessages(null);
    }

    public void showInterpretationButton() {
        // Users whose profile marks them as translators never get the button shown here; pending
        // hides are not cancelled by this call.
        if(interpretationButton != null && !MyProfile.GetInfo().IsTranslator()) {
            interpretationButton.setVisibility(View.VISIBLE); }
    }

    public void hideInterpretationButtonImmediately() {
        cancelHideInterpretationButtonTask();
        // The hide is posted rather than run directly, so it happens on a later main loop turn,
        // and the popup is not dismissed.
        mHideInterpretationHandler.post(mHideButtonRunnable);
    }

}
