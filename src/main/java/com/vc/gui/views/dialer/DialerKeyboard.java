/*
 * Inflates a dialer keypad into this grid and connects its DialerKeyboardButton children so that
 * presses reach one KeyboardListener as strings. In Android TV mode the buttons use the view's own
 * click and long-click callbacks, which share a 200 ms debounce. Otherwise a touch listener times
 * each press with a CountDownTimer. Digit buttons get letter labels from two dash-separated string
 * resources, indexed by digit. onMeasure gives each visible child an equal cell, with the last row
 * and column absorbing rounding leftovers, and onLayout places the children row by row using the
 * spacing read from XML attributes.
 */
package com.vc.gui.views.dialer;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.CountDownTimer;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.core.content.ContextCompat;
import androidx.gridlayout.widget.GridLayout;

import com.prilavel.media.R;
import com.vc.gui.logic.ThemeChangeListener;
import com.vc.model.VCEngine;
import com.vc.utils.ConfigurationHelper;

public class DialerKeyboard extends GridLayout implements ThemeChangeListener {

    public interface KeyboardListener {
        /**
         * Callback for single click event fired on {@link DialerKeyboardButton}
         * @param buttonStr - button title
         */
        void onDialerButtonClick(String buttonStr);

        /**
         * Callback for long click event fired on {@link DialerKeyboardButton}
         * @param buttonStr - hidden symbols of the button
         */
        void onDialerButtonLongClick(String buttonStr);
    }

    private static final String TAG = DialerKeyboard.class.getSimpleName();
    private Context context;
    /**
     * May be null; fireButtonClick then drops every press.
     */
    private KeyboardListener mKeyboardListener;

    /**
     * Pixel gaps between rows and columns; they stay 0 when there are no attributes or an
     * attribute is absent. onMeasure and onLayout must use the same values or the cells will not
     * fit the measured size.
     */
    private int mRowSpace;
    private int mColumnSpace;

    /**
     * Time of the last ACTION_DOWN, compared on ACTION_UP to tell a tap from a long press.
     */
    private long currTime = 0;
    /**
     * Replaced on every DOWN, so only the most recent timer can be cancelled by UP or CANCEL.
     */
    private CountDownTimer longClickTimer;

    /**
     * Shared by the click and long-click listeners, so a long click within 200 ms of a click is
     * dropped too, and the reverse.
     */
    private long lastFireTime = 0;

    private final long firesIgnoredTime = 200;

    private Vibrator vibrator;

    public DialerKeyboard(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    public DialerKeyboard(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public DialerKeyboard(Context context) {
        super(context);
        init(context, null);
    }

    /**
     * Initialize keyboard view and set appropriate listener
     * to actual selectable buttons
     */
    @SuppressWarnings({"unused", "ResultOfMethodCallIgnored"})
    protected void init(Context context, AttributeSet attrs){
        // Inflating with this as root adds the layout's views directly as grid children. This must
        // happen before initChildButtons, which iterates them.
        LayoutInflater.from(context).inflate(
                R.layout.dialer_keyboard, this);
        if (attrs != null) {
            final TypedArray ta = context.obtainStyledAttributes(attrs,
                    R.styleable.DialerKeyboard, 0, 0);

            mRowSpace = ta.getDimensionPixelSize(R.styleable.DialerKeyboard_rowSpace, 0);
            mColumnSpace = ta.getDimensionPixelSize(R.styleable.DialerKeyboard_columnSpace, 0);
            // Returns the TypedArray to the framework's pool; it must not be read after this.
            ta.recycle();
        }

        // Stored before initChildButtons, which passes it to isAndroidTvMode.
        this.context = context;

        initChildButtons();
    }

    /**
     * Loads the string, upper-cases it and splits it on '-'; for example "abc-def" gives ["ABC",
     * "DEF"]. Returns null when the resource does not exist.
     */
    protected String[] getCustomSymbols(int resF) {
        try {
            String alph = getResources().getString(resF).toUpperCase();
            return alph.split("-");
        } catch (Resources.NotFoundException e) {

        }
        return null;
    }

    protected void initChildButtons() {
        // Decides the input path: TV buttons rely on focus and system clicks, while touch devices
        // use the custom timer listener. The styling below uses a separate context-based check.
        boolean isAndroidTv = ConfigurationHelper.isAndroidTvMode();

        String symbols[] = getCustomSymbols(R.string.dialer_alphabet);
        String localSymbols[] = getCustomSymbols(R.string.dialer_alphabet_local);

        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child instanceof DialerKeyboardButton){
                if(isAndroidTv){
                    child.setOnClickListener(mOnButtonClickListener);
                    child.setOnLongClickListener(mOnButtonLongClickListener);
                } else {
                    child.setOnTouchListener(mOnButtonTouchListener);
                }

                DialerKeyboardButton bt = (DialerKeyboardButton) child;

                if(ConfigurationHelper.isAndroidTvMode(context)){
                    bt.setFocusable(true);
                    bt.setClickable(true);
                    bt.setBackground(ContextCompat.getDrawable(VCEngine.appInfo().getAppCtx(),
                            R.drawable.tv_dialer_button_background));
                    bt.setSymbolsColor(ContextCompat.getColor(VCEngine.appInfo().getAppCtx(),
                            R.color.tv_main_text_color));
                }

                int digit = bt.getDigit();

                // -1 means the button declared no digit. Otherwise the digit is an index into each
                // array, so digit 2 takes entry 2, and a digit beyond the array's end leaves that
                // label unset.
                if(digit != -1){
                    if(digit < symbols.length){
                        bt.setButtonSymbols(symbols[digit]);
                    }
                    if(digit < localSymbols.length){
                        bt.setLocalButtonSymbols(localSymbols[digit]);
                    }
                }
            }
        }
    }

    /**
     * DOWN starts a timer set to the system long-press timeout. When it finishes it fires the
     * hidden symbols as a long click and vibrates for 100 ms. UP before the timeout fires the
     * title as a click. Returning true for DOWN and UP keeps the view from running its own click
     * handling. CANCEL stops the timer and restores the color; every other action returns false.
     */
    private final View.OnTouchListener mOnButtonTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {

            final DialerKeyboardButton button = (DialerKeyboardButton)v;

            // The system long-press timeout serves both as the timer length and as the UP
            // threshold below.
            int longPressTime = ViewConfiguration.getLongPressTimeout();

            if(event.getAction() == MotionEvent.ACTION_DOWN){
                button.setClickColor(false);
                // The tick interval equals the total duration, so only onFinish matters; it runs
                // once unless it is cancelled first.
                longClickTimer = new CountDownTimer(longPressTime, longPressTime) {
                    @Override
                    public void onTick(long millisUntilFinished) {}

                    @Override
                    public void onFinish() {
                        fireButtonClick(button.getHiddenSymbols(), true);
                        // The vibrator is looked up lazily from the application context and cached
                        // in the field for later long presses.
                        if (vibrator==null)
                            vibrator = (Vibrator)VCEngine.appInfo().getAppCtx().getSystemService(Context.VIBRATOR_SERVICE);
                        //on single vibrate 100 milliseconds
                        vibrator.vibrate(VibrationEffect.createOneShot(100, VibrationEffect.DEFAULT_AMPLITUDE));
                    }
                }.start();
                currTime= System.currentTimeMillis();
                return true;
            } else if(event.getAction() == MotionEvent.ACTION_UP){
                button.setClickColor(true);
                // Released before the timeout, the press is a click and the pending long click is
                // cancelled; for example, with a 500 ms timeout, a release at 300 ms fires the
                // title. A later release only restores the color, because onFinish has already
                // fired the hidden symbols.
                if((System.currentTimeMillis() - currTime) < ViewConfiguration.getLongPressTimeout()){
                    fireButtonClick(button.getButtonTitle(), false);
                    longClickTimer.cancel();
                }
                return true;
            } else if(event.getAction() == MotionEvent.ACTION_CANCEL){
                button.setClickColor(true);
                longClickTimer.cancel();
                return true;
            }

            return false;
        }
    };

    /**
     * Debounce: with lastFireTime 1000, a click at 1150 is ignored (150 < 200) and lastFireTime is
     * left unchanged, so the window is not extended.
     */
    private final View.OnClickListener mOnButtonClickListener = v -> {
        long currTime = System.currentTimeMillis();

        if (currTime - lastFireTime < firesIgnoredTime) {
            return;
        }

        lastFireTime = currTime;

        DialerKeyboardButton button = (DialerKeyboardButton)v;
        fireButtonClick(button.getButtonTitle(), false);
    };

    private final View.OnLongClickListener mOnButtonLongClickListener = v -> {
        long currTime = System.currentTimeMillis();

        if (currTime - lastFireTime < firesIgnoredTime) {
            // Returning false reports the long click as unhandled to the view.
            return false;
        }

        lastFireTime = currTime;

        DialerKeyboardButton button = (DialerKeyboardButton)v;
        fireButtonClick(button.getHiddenSymbols(), true);
        return true;
    };

    private void fireButtonClick(String buttonStr, boolean longClick) {
        if(mKeyboardListener != null){
            if (longClick){
                mKeyboardListener.onDialerButtonLongClick(buttonStr);
            } else {
                mKeyboardListener.onDialerButtonClick(buttonStr);
            }
        }
    }

    /**
     * Set listener for clicks on dialer keyboard buttons
     * @param listener - listener object
     */
    public void setKeyboardListener(KeyboardListener listener) {
        mKeyboardListener = listener;
    }

    /**
     * Positions children by their child index rather than by GridLayout's layout params. Column 0
     * resets the right edge to the left padding plus the child's width and moves the bottom edge
     * down by the child's height, plus row spacing on rows after the first. Later columns advance
     * by width plus column spacing. Example: 3 columns, index 4 gives row 1, column 1.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int childCount = getChildCount();

        int childRow = 0;
        int childColumn = 0;

        int childLeft = getPaddingLeft();
        int childTop = getPaddingTop();

        int childR = 0;
        // Running bottom edge of the current row, starting at the top padding.
        int childB = childTop;

        View child;
        int cwidth, cheight;

        for (int i = 0;i < childCount; i++) {
            child = getChildAt(i);
            if (child.getVisibility() == GONE)
                continue;

            childRow = i / getColumnCount();
            childColumn = i % getColumnCount();

            cwidth = child.getMeasuredWidth();
            cheight = child.getMeasuredHeight();

            if (childColumn == 0) {
                childR = cwidth + childLeft;
                if (childRow == 0) {
                    childB += cheight;
                } else {
                    childB += cheight + mRowSpace;
                }
            } else {
                childR += cwidth + mColumnSpace;
            }

            // Left and top are derived from the accumulated right and bottom edges.
            child.layout(childR - cwidth, childB - cheight, childR, childB);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measuring through super first makes getMeasuredWidth and getMeasuredHeight available;
        // the children are then re-measured with exact cell sizes.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int actWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight() -
                            mColumnSpace * (getColumnCount() - 1);
        // Cell size is the space left after padding and spacing, divided by the count and rounded
        // to nearest. Example: width 320, padding 10 on each side, spacing 5, 3 columns gives
        // actWidth 290 and cwidth 97.
        int cwidth = (int)((float)actWidth / getColumnCount() + 0.5f);
        int actHeight = getMeasuredHeight() - getPaddingTop() - getPaddingBottom() -
                            mRowSpace * (getRowCount() - 1);
        int cheight = (int)((float)actHeight / getRowCount() + 0.5f);

        int childCount = getChildCount();
        int childColumn = 0;
        int childRow = 0;
        for (int i = 0; i < childCount; i++) {
            childRow = i / getColumnCount();
            childColumn = i % getColumnCount();

            int cwspec = MeasureSpec.makeMeasureSpec(cwidth, MeasureSpec.EXACTLY);
            int chspec = MeasureSpec.makeMeasureSpec(cheight, MeasureSpec.EXACTLY);

            // r is the right edge of the last cell counted from 0, plus both paddings. The last
            // column grows or shrinks by its distance from the measured width. Example: width 301,
            // 3 columns, no spacing gives cwidth 100 and r 300, so the last column gets 101.
            if (childColumn == getColumnCount() - 1) {
                int r = getPaddingLeft() + cwidth * (childColumn + 1) + mColumnSpace * (childColumn) + getPaddingRight();
                int wdiff = Math.abs(r - getMeasuredWidth());

                if (r > getMeasuredWidth()) {
                    cwspec = MeasureSpec.makeMeasureSpec(cwidth - wdiff, MeasureSpec.EXACTLY);
                } else if (r < getMeasuredWidth()) {
                    cwspec = MeasureSpec.makeMeasureSpec(cwidth + wdiff, MeasureSpec.EXACTLY);
                }
            }

            // The last row gets the same height correction as the last column, so the rows fill
            // the measured height exactly.
            if (childRow == getRowCount() - 1) {
                int b = getPaddingTop() + cheight * (childRow + 1) + mRowSpace * (childRow) + getPaddingBottom();
                int hdiff = Math.abs(b - getMeasuredHeight());

                if (b > getMeasuredHeight()) {
                    chspec = MeasureSpec.makeMeasureSpec(cheight - hdiff, MeasureSpec.EXACTLY);
                } else if (b < getMeasuredHeight()) {
                    chspec = MeasureSpec.makeMeasureSpec(cheight + hdiff, MeasureSpec.EXACTLY);
                }
            }

            View child = getChildAt(i);
            // GONE children are skipped but still take up their index, so the row and column
            // numbering is unaffected.
            if (child.getVisibility() == GONE)
                continue;
            child.measure(cwspec, chspec);
        }
    }

    @Override
    public void setTheme() {
        // Applies the listener's default theming first, then restyles each button.
        ThemeChangeListener.super.setTheme();

        int childCount = getChildCount();
        for(int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child instanceof DialerKeyboardButton){
                DialerKeyboardButton button = (DialerKeyboardButton) child;
                button.setTheme();
            }
        }
    }
}
