package com.vc.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class ViewUtils {
    private static final long SLIDE_DURATION = 300;
    private static final long REACTION_DURATION = 3000;
    // Height slides still running, so that cancelSlideAnimations can stop them.
    private static final List<Animator> sSlideAnimations = new ArrayList<>();

    /** The root of the window that holds the view, e.g. a popup's decor view. */
    public static View getDecorView(View view) {
        return view.getRootView();
    }

    public static void setBackground(View view, Drawable background) {
        view.setBackground(background);
    }

    /** Slides the view's height from its current value to the given one (px). */
    public static void heightAnimationUpDown(View view, int height) {
        ValueAnimator animator = ValueAnimator.ofInt(view.getHeight(), height);
        animator.setDuration(SLIDE_DURATION);
        animator.addUpdateListener(a -> {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            params.height = (int) a.getAnimatedValue();
            view.setLayoutParams(params);
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                synchronized (sSlideAnimations) {
                    sSlideAnimations.remove(animation);
                }
            }
        });
        synchronized (sSlideAnimations) {
            sSlideAnimations.add(animator);
        }
        animator.start();
    }

    public static void cancelSlideAnimations() {
        List<Animator> running;
        synchronized (sSlideAnimations) {
            running = new ArrayList<>(sSlideAnimations);
            sSlideAnimations.clear();
        }
        for (Animator animator : running) animator.cancel();
    }

    /** Lets a reaction float up to the top of its parent while fading out. */
    public static void reactionAnim(View view) {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(view, "translationY", 0, -view.getTop()),
                ObjectAnimator.ofFloat(view, "alpha", 1f, 0f));
        set.setDuration(REACTION_DURATION);
        set.start();
    }
}
