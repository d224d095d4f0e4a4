/*
 * Slides a conference toolbar, footer and attached views off and back onto the screen with 300 ms
 * translation animations, and auto-hides them 5 seconds after hidePanels is called. All timers
 * share one main-thread handler, so cancelHidePanelsTask drops the auto-hide and any pending state
 * notifications together. The observer gets START_STATE when showing starts, GONE_STATE when
 * hiding starts, and END_STATE 300 ms after either animation, followed by VISIBLE_STATE after a
 * show. A blocked controller ignores showPanels, the auto-hide and footer focus changes.
 */
package com.vc.gui.logic;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.vc.data.enums.GroupConferenceSubType;
import com.vc.events.EventDotsChangeVisibility;
import com.vc.events.EventPositionIconReaction;
import com.vc.interfaces.IConferenceFooterView;
import com.vc.model.VCEngine;
import com.vc.utils.LibUtils;
import com.vc.utils.ViewUtils;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.EventBus;

public class HideShowPanelController {

    //Delay for hide all panels in conference
    private static final int HIDE_PANELS_DELAY = 5000;
    /**
     * Length of every panel animation, and also the delay before END_STATE and VISIBLE_STATE are
     * reported.
     */
    public static final int DURATION = 300;
    public static final int GONE_STATE = 0;
    public static final int VISIBLE_STATE = 1;
    public static final int END_STATE = 2;
    public static final int START_STATE = 3;


    private final IConferenceFooterView mFooter;
    private final View mToolbar;
    // True when the last started animation hides the panels
    private final AtomicBoolean mHidePanels = new AtomicBoolean();
    private final AtomicBoolean mPanelsVisible = new AtomicBoolean(false);
    private final AtomicBoolean mPromptIsVisible = new AtomicBoolean();
    private final OnPanelsVisibilityObserver mOnPanelsVisibilityObserver;

    private boolean isBlocked = false;
    /**
     * Set true 300 ms after a show and false 300 ms after any animation; because a show posts its
     * VISIBLE task after the END task with the same delay, a completed show leaves it true.
     */
    public boolean isAlreadyShow = true;

    public void setBlocked(boolean blocked) {
        this.isBlocked = blocked;
    }

    public static class HideShowObject {
        View view;
        int duration;
        public HideShowObject(View v, int duration) {
            // Requested durations are capped at 300 ms; e.g. 500 becomes 300, while 200 stays 200.
            this.duration = Math.min(duration, DURATION);
            this.view = v;
        }
    }

    private final ArrayList<HideShowObject> bottomViews = new ArrayList<>();
    private HideShowObject roleview;
    private HideShowObject translatorNotFromDesktop;

    private final Handler mHidePanelsHandler = new Handler(Looper.getMainLooper());

    private final Runnable mHidePanelRunnable = new Runnable() {
        @Override
        public void run() {
            if (isBlocked)
                return;
            if (null == mFooter || null == mToolbar) {
                return;
            }

            // The animation starts before the visibility flag and GONE_STATE are updated;
            // END_STATE follows 300 ms later.
            runAnimation(true);
            mPanelsVisible.set(false);
            mOnPanelsVisibilityObserver.onPanelsVisibilityHasChanged(GONE_STATE);
        }
    };

    private Context context;

    public HideShowPanelController(Context context, IConferenceFooterView footer,
                                   View toolbar, OnPanelsVisibilityObserver panelsVisibilityObserver) {
        this.mFooter = footer;
        this.context = context;
        this.mToolbar = toolbar;
        this.mOnPanelsVisibilityObserver = panelsVisibilityObserver;
        // Panels start hidden and marked not visible until showPanels runs.
        mFooter.setVisibility(View.GONE);
        mToolbar.setVisibility(View.GONE);

        mFooter.getView().setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (isBlocked)
                    return;
                // Only gaining focus restarts the timer; losing focus leaves it running.
                if (hasFocus) {
                    /*
                     * Restart the autohide timer when part of
                     * the conference panel is focused
                     * */
                    cancelHidePanelsTask();
                    hidePanels();
                }
            }
        });
    }

    public void hidePanels() {
        // Each call posts another hide run; to restart the timer, callers cancel first, as the
        // focus listener does.
        mHidePanelsHandler.postDelayed(mHidePanelRunnable, HIDE_PANELS_DELAY);
    }

    public void showPanels() {
        if (isBlocked)
            return;
        if (null == mFooter || null == mToolbar) {
            return;
        }

        // Negate state mHidePanels in order  to show panels
        cancelHidePanelsTask();
        runAnimation(false);
        mPanelsVisible.set(true);
        mOnPanelsVisibilityObserver.onPanelsVisibilityHasChanged(START_STATE);
        // Posted after runAnimation's END_STATE task with the same delay, so VISIBLE_STATE arrives
        // just after END_STATE.
        mHidePanelsHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mOnPanelsVisibilityObserver.onPanelsVisibilityHasChanged(VISIBLE_STATE);
                isAlreadyShow = true;
            }
        }, DURATION);
    }

    public boolean panelsAreVisible() {
        return mPanelsVisible.get();
    }

    public void cancelHidePanelsTask() {
        // This also removes pending END_STATE and VISIBLE_STATE notifications, so cancelling
        // mid-animation can leave isAlreadyShow unchanged.
        ViewUtils.cancelSlideAnimations();
        mHidePanelsHandler.removeCallbacksAndMessages(null);
    }

    private void runAnimation(boolean b) {
        mHidePanels.set(b);
        mHidePanelsHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mOnPanelsVisibilityObserver.onPanelsVisibilityHasChanged(END_STATE);
                isAlreadyShow = false;
            }
        }, DURATION);
        EventBus.getDefault().post(new EventDotsChangeVisibility(b));

        AnimatorSet animations = new AnimatorSet();
        // Hiding moves the toolbar up by its own height; showing returns every view to translation
        // 0.
        ObjectAnimator toolBarAnimator = ObjectAnimator.ofFloat(mToolbar, "translationY", b ? -mToolbar.getHeight() : 0);
        toolBarAnimator.setDuration(DURATION);
        toolBarAnimator.setInterpolator(new LinearInterpolator());
        animations.playTogether(toolBarAnimator);

        // In role conferences without autoselection, the role and translator views slide down with
        // the footer by the footer height plus their own height; e.g. footer 120 px, role view 80
        // px and no translator view move both role view and footer 200 px.
        if (LibUtils.getInstance().getConferenceSubType() == GroupConferenceSubType.GCST_ROLE && !VCEngine.getManagers().getAppLogic().getConferenceManager().isAutoselector()) {
            int y;
            if (roleview != null) {
                y = roleview.view.getHeight() + ((View) mFooter).getHeight();
                ObjectAnimator roleViewAnimator = ObjectAnimator.ofFloat(roleview.view, "translationY", b ? y : 0);
                roleViewAnimator.setInterpolator(new LinearInterpolator());
                roleViewAnimator.setDuration(DURATION);
                animations.playTogether(roleViewAnimator);
            }
            if (translatorNotFromDesktop != null) {
                y = translatorNotFromDesktop.view.getHeight() + ((View) mFooter).getHeight();
                ObjectAnimator translatorNotFromDesktop = ObjectAnimator.ofFloat(this.translatorNotFromDesktop.view, "translationY", b ? y : 0);
                translatorNotFromDesktop.setInterpolator(new LinearInterpolator());
                translatorNotFromDesktop.setDuration(DURATION);
                animations.playTogether(translatorNotFromDesktop);
            }
            ObjectAnimator footerAnimator = ObjectAnimator.ofFloat((View) mFooter, "translationY", b ? getPanelsHeight() : 0);
            footerAnimator.setDuration(DURATION);
            footerAnimator.setInterpolator(new LinearInterpolator());
            animations.playTogether(footerAnimator);
        } else {
            // Outside that case only the footer height is used, even if role or translator views
            // are set.
            ObjectAnimator footerAnimator = ObjectAnimator.ofFloat((View) mFooter, "translationY", b ? ((View) mFooter).getHeight() : 0);
            footerAnimator.setDuration(DURATION);
            footerAnimator.setInterpolator(new LinearInterpolator());
            animations.playTogether(footerAnimator);
        }



        if (!bottomViews.isEmpty()) {
            for (int i = 0; i < bottomViews.size(); i++) {
                if (bottomViews.get(i) != null) {
                    // Bottom views move by the whole panels height minus the navigation bar, which
                    // counts only in portrait; e.g. 200 px panels and a 48 px bar give 152 px. The
                    // panels height includes role and translator views in every conference type.
                    ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(bottomViews.get(i).view, "translationY", b ? (getPanelsHeight() - getNavigatorBarHeight()) : 0);
                    objectAnimator.setDuration(DURATION);
                    animations.playTogether(objectAnimator);
                }
            }
        }
        animations.start();
    }

    /**
     * Footer height plus the role and translator view heights, each only when that view is set.
     */
    int getPanelsHeight() {
        int y = ((View) mFooter).getHeight();
        if (roleview != null) {
            y += roleview.view.getHeight();
        }
        if (translatorNotFromDesktop != null) {
            y += translatorNotFromDesktop.view.getHeight();
        }
        return y;
    }

    private int getNavigatorBarHeight() {
        Resources resources = context.getResources();
        // Looks up the system navigation bar height resource; 0 is returned when it is missing or
        // in landscape.
        int resourceId = resources.getIdentifier("navigation_bar_height",
                                                 "dimen", "android");
        if (resourceId > 0 && context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            return resources.getDimensionPixelSize(resourceId);
        }
        return 0;
    }

    public void hidePanelsImmadiatelly() {
        cancelHidePanelsTask();
        // Posted, so the hide runs on a later main loop turn and is still skipped if the
        // controller is blocked then.
        mHidePanelsHandler.post(mHidePanelRunnable);
    }


    public interface OnPanelsVisibilityObserver {
        void onPanelsVisibilityHasChanged(int state);
    }

    public void addView(HideShowObject v) {
        // The reaction-icon event is posted on every call, even when the view is already in the
        // list.
        notDefaultPositionIconReaction(true);
        // HideShowObject does not override equals, so only the same instance counts as a
        // duplicate.
        if (!bottomViews.contains(v)) {
            bottomViews.add(v);
        }
    }

    public void setRoleView(HideShowObject roleview) {
        this.roleview = roleview;
    }

    public void setTranslatorNotFromDesktop(HideShowObject translatorNotFromDesktop) {
        this.translatorNotFromDesktop = translatorNotFromDesktop;
    }


    public void removeView() {
        // Drops every bottom view at once, then posts the reaction-icon event with false.
        bottomViews.clear();
        notDefaultPositionIconReaction(false);
    }

    private void notDefaultPositionIconReaction (boolean status) {
        EventBus.getDefault().post(new EventPositionIconReaction(status));
    }

}
