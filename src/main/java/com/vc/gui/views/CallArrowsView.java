/*
 * Shows six arrow images from one inflated row, centred in this layout, and animates their opacity
 * in a repeating fade. start() runs a background loop that, every 400 ms, posts to
 * App.getHandler() a rotation of the two index arrays followed by setOpacity(), which maps each
 * child position to one of three alphas. stop() clears the shared flag that this loop polls. The
 * two update*Visibility methods hide arrows by comparing a screen x coordinate with each arrow's
 * on-screen x, and the show* methods make a group visible again.
 */
package com.vc.gui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.prilavel.media.R;
import com.vc.app.App;

public class CallArrowsView extends RelativeLayout {

    private ImageView arrowReject0, arrowReject1, arrowReject2,
            arrowAccept0, arrowAccept1, arrowAccept2;

    private LinearLayout arrowsContainer;

    /**
     * Alpha slots for container children 3 to 5, applied in setOpacity: they start at 1, 0.5 and
     * 0.2.
     */
    private final int[] indexesLeftArrows = new int[]{2, 1, 0};
    /**
     * Alpha slots for container children 0 to 2: they start at 0.2, 0.5 and 1.
     */
    private final int[] indexesRightArrows = new int[]{0, 1, 2};
    private final float[] alphas = new float[]{0.2f, 0.5f, 1f};
    /**
     * Polled by the animation thread before each pass and cleared by stop().
     */
    private boolean isAnimationRunning;

    public CallArrowsView(Context context) {
        super(context);
        init();
    }

    public CallArrowsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CallArrowsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void init() {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // -1 is RelativeLayout.TRUE, which switches the centring rule on.
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        // Not attached during inflation, so that addView below can add it with the centring
        // params.
        arrowsContainer = (LinearLayout) LayoutInflater.from(getContext()).inflate(
                R.layout.layout_call_arrows, this, false);
        arrowReject0 = ((ImageView) arrowsContainer.findViewById(R.id.arrow1));
        arrowReject1 = ((ImageView) arrowsContainer.findViewById(R.id.arrow2));
        arrowReject2 = ((ImageView) arrowsContainer.findViewById(R.id.arrow3));

        arrowAccept0 = ((ImageView) arrowsContainer.findViewById(R.id.arrow4));
        arrowAccept1 = ((ImageView) arrowsContainer.findViewById(R.id.arrow5));
        arrowAccept2 = ((ImageView) arrowsContainer.findViewById(R.id.arrow6));

        // Must run after arrowsContainer is assigned, because setOpacity reads that container's
        // children.
        setOpacity();
        addView(arrowsContainer, layoutParams);
    }

    /**
     * `left` must be a screen x, because it is compared with getLocationOnScreen results. An
     * accept arrow is hidden when its left edge is at or right of `left`. For example, with left =
     * 300, an arrow at x = 250 stays visible and one at x = 320 is hidden.
     */
    public void updateAcceptArrowsVisibility(int left) {
        int[] imagePos1 = new int[2];
        int[] imagePos2 = new int[2];
        int[] imagePos3 = new int[2];
        arrowAccept0.getLocationOnScreen(imagePos1);
        arrowAccept1.getLocationOnScreen(imagePos2);
        arrowAccept2.getLocationOnScreen(imagePos3);

        if (left <= imagePos1[0])
            arrowAccept0.setVisibility(INVISIBLE);
        else
            arrowAccept0.setVisibility(VISIBLE);
        if (left <= imagePos2[0])
            arrowAccept1.setVisibility(INVISIBLE);
        else
            arrowAccept1.setVisibility(VISIBLE);
        if (left <= imagePos3[0])
            arrowAccept2.setVisibility(INVISIBLE);
        else
            arrowAccept2.setVisibility(VISIBLE);
    }

    /**
     * Mirror of the accept case: a reject arrow is hidden when its left edge is at or left of
     * `right`. For example, with right = 200, an arrow at x = 150 is hidden and one at x = 260
     * stays visible.
     */
    public void updateRejectArrowsVisibility(int right) {
        int[] imagePos1 = new int[2];
        int[] imagePos2 = new int[2];
        int[] imagePos3 = new int[2];
        arrowReject0.getLocationOnScreen(imagePos1);
        arrowReject1.getLocationOnScreen(imagePos2);
        arrowReject2.getLocationOnScreen(imagePos3);

        if (right >= imagePos1[0])
            arrowReject0.setVisibility(INVISIBLE);
        else
            arrowReject0.setVisibility(VISIBLE);
        if (right >= imagePos2[0])
            arrowReject1.setVisibility(INVISIBLE);
        else
            arrowReject1.setVisibility(VISIBLE);
        if (right >= imagePos3[0])
            arrowReject2.setVisibility(INVISIBLE);
        else
            arrowReject2.setVisibility(VISIBLE);
    }

    /**
     * Needs at least six ImageView children in the container. Children 0 to 2 use the right index
     * array and children 3 to 5 use the left one.
     */
    public void setOpacity() {
        for (int i = 0; i < indexesRightArrows.length; i++) {
            ImageView iv = (ImageView) arrowsContainer.getChildAt(i);
            iv.setAlpha(alphas[indexesRightArrows[i]]);
        }
        for (int i = 0; i < indexesLeftArrows.length; i++) {
            ImageView iv = (ImageView) arrowsContainer.getChildAt(i + 3);
            iv.setAlpha(alphas[indexesLeftArrows[i]]);
        }
    }

    public void showRejectArrows() {
        arrowReject0.setVisibility(VISIBLE);
        arrowReject1.setVisibility(VISIBLE);
        arrowReject2.setVisibility(VISIBLE);
    }

    public void showAcceptArrows() {
        arrowAccept0.setVisibility(VISIBLE);
        arrowAccept1.setVisibility(VISIBLE);
        arrowAccept2.setVisibility(VISIBLE);
    }

    /**
     * Rotates the right array one step right ({0,1,2} becomes {2,0,1}) and the left array one step
     * left ({2,1,0} becomes {1,0,2}). Across ticks, full opacity moves through children 2, 0, 1 in
     * one group and 3, 5, 4 in the other, repeating every three ticks.
     */
    public void swapIndexes() {
        int lastElement = indexesRightArrows[2];
        for (int i = indexesRightArrows.length - 1; i > 0; i--)
            indexesRightArrows[i] = indexesRightArrows[i - 1];
        indexesRightArrows[0] = lastElement;
        int firstElement = indexesLeftArrows[0];
        for (int i = 0; i < indexesLeftArrows.length - 1; i++)
            indexesLeftArrows[i] = indexesLeftArrows[i + 1];
        indexesLeftArrows[2] = firstElement;
    }

    public void start() {
        isAnimationRunning = true;
        Thread animThread = new Thread() {
            public void run() {
                while (isAnimationRunning) {
                    try {
                        // Because it sleeps before posting, the first change appears 400 ms after
                        // start().
                        Thread.sleep(400);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // Both steps are posted as one task, so the rotation and the redraw of alphas
                    // are never split across handler runs.
                    App.getHandler().post(() -> {
                        swapIndexes();
                        setOpacity();
                    });
                }
            }
        };
        animThread.start();
    }

    public void stop() {
        // A thread already sleeping wakes, posts one more update, and only then sees the flag.
        isAnimationRunning = false;
    }

}
