/*
 * A floating action button that paints a count badge in one corner. setCount stores the number and
 * triggers a redraw. onMeasure sizes the badge circle from text bounds measured once in init, with
 * a smaller variant for the mini size. onDraw moves the circle into the content corner and draws
 * it with the count text centered.
 */
package com.vc.gui.views;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.prilavel.media.R;

public class AttachCounterFab extends FloatingActionButton {

    /**
     * Only used in init, to measure badge text bounds.
     */
    private final String NORMAL_MAX_COUNT_TEXT = "99+";
    private final String MINI_MAX_COUNT_TEXT = "9+";
    private final int TEXT_SIZE_DP = 14;
    private final int TEXT_PADDING_DP = 2;

    private float textSize, textPadding;
    private final int RIGHT_TOP_POSITION = 0;
    private final int LEFT_BOTTOM_POSITION = 1;
    private final int LEFT_TOP_POSITION = 2;
    private final int RIGHT_BOTTOM_POSITION = 3;

    private Paint circlePaint, txtPaint;
    private Rect txtBounds = new Rect();
    private final Rect circleBounds = new Rect();
    private final Rect contentBounds = new Rect();

    private boolean isSizeMini;
    /**
     * Fixed at the bottom-right corner; the other position constants only serve the switch in
     * onDraw.
     */
    private final int badgePosition = RIGHT_BOTTOM_POSITION;
    private String countText = "";

    private int count = 0;
    private final float animationFactor = 1f;

    private final ObjectAnimator animator = new ObjectAnimator();
    private final boolean isAnimating = animator.isRunning();

    /**
     * Ignores repeated values. Otherwise it stores the value, rebuilds the text and redraws. The
     * text is the plain number with no cap, so 150 shows as "150".
     */
    public void setCount(@IntRange(from = 0) int count) {
        if (this.count == count)
            return;

        this.count = count;
        updateCountText();
        invalidate();
    }

    private void updateCountText() {
        countText = String.valueOf(count);
    }

    /**
     * Reads the current FAB size on every call and caches the answer in the field.
     */
    private boolean isSizeMini() {
        isSizeMini = getSize() == SIZE_MINI;
        return isSizeMini;
    }

    public AttachCounterFab(@NonNull Context context) {
        super(context);
        init();
    }

    public AttachCounterFab(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AttachCounterFab(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Converts dp to pixels. For example, 14dp at density 2 gives 28px.
        textSize = TEXT_SIZE_DP * getResources().getDisplayMetrics().density;
        textPadding = TEXT_PADDING_DP * getResources().getDisplayMetrics().density;

        circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        circlePaint.setStyle(Paint.Style.FILL);
        circlePaint.setColor(getResources().getColor(R.color.accent_orange_color));

        txtPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        txtPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        txtPaint.setTextSize(textSize);
        txtPaint.setTextAlign(Paint.Align.CENTER);
        txtPaint.setTypeface(Typeface.SANS_SERIF);
        txtPaint.setColor(getResources().getColor(R.color.white_text_color_90));

        txtBounds = new Rect();
        // Measures the first two characters of "99+", the length of the mini text. The badge
        // circle is sized from these bounds, not from the actual count text.
        txtPaint.getTextBounds(NORMAL_MAX_COUNT_TEXT, 0, MINI_MAX_COUNT_TEXT.length(), txtBounds);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Recomputed on every measure, so a change between mini and normal size is picked up.
        calculateCircleBounds();
    }

    private void calculateCircleBounds() {
        // The radius is half the larger text dimension plus padding. Text bounds of 30x20 with 4px
        // padding give 19, so the normal circle is 0,0,38,38. The mini circle is 9,9,38,38, which
        // is 29px wide.
        float radius = Math.max(txtBounds.width(), txtBounds.height()) / 2f + textPadding;

        if (isSizeMini()) {
            int startPosition = (int) (radius / 2f);
            int finishPosition = (int) (radius * 2f);
            circleBounds.set(startPosition, startPosition, finishPosition, finishPosition);
        } else {
            circleBounds.set(0, 0, (int) (radius * 2f), (int) (radius * 2f));
        }
    }

    @Override
    protected void onDraw(@NonNull Canvas canvas) {
        super.onDraw(canvas);

        // Nothing is drawn for a zero count unless an animation is reported.
        if (count <= 0 && !isAnimating)
            return;

        // getContentRect fills contentBounds with the button's drawn area. If it returns false,
        // the circle keeps its last position.
        if (getContentRect(contentBounds)) {
            int left = 0, top = 0;
            switch (badgePosition) {
                case RIGHT_TOP_POSITION:
                    left = contentBounds.left + contentBounds.width() - circleBounds.width();
                    top = contentBounds.top;
                    break;
                case RIGHT_BOTTOM_POSITION:
                    left = contentBounds.left + contentBounds.width() - circleBounds.width();
                    top = contentBounds.bottom - circleBounds.height();
                    break;
                case LEFT_TOP_POSITION:
                    left = contentBounds.left;
                    top = contentBounds.top;
                    break;
                case LEFT_BOTTOM_POSITION:
                    left = contentBounds.left;
                    top = contentBounds.bottom - circleBounds.height();
                    break;
            }
            // offsetTo moves the circle without changing its size.
            circleBounds.offsetTo(left, top);
        }

        float circleX = circleBounds.centerX();
        float circleY = circleBounds.centerY();
        float radius = circleBounds.width() / 2f * animationFactor;

        canvas.drawCircle(circleX, circleY, radius, circlePaint);

        txtPaint.setTextSize(textSize * animationFactor);

        // The baseline is moved down by half the measured text height, so the digits sit roughly
        // centered on the circle.
        canvas.drawText(countText, circleX, circleY + txtBounds.height() / 2f, txtPaint);
    }
}
