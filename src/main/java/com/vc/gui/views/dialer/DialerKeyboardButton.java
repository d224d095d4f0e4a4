/*
 * A keypad key that inflates a layout with a title and three symbol texts: regular, local and
 * hidden. XML attributes can set the title, hidden symbols, digit, underline and symbol text size,
 * and a digit replaces the title with its number. Each change to symbol text reruns
 * checkSymbolsLineVisibility, which shows hidden symbols in place of the other two, or hides the
 * symbol area when all three are empty. Text colors come from the theme, or are a fixed light gray
 * when the context is a Call; "#" and "*" titles are centered and colored like the symbols.
 */
package com.vc.gui.views.dialer;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.prilavel.media.R;
import com.vc.gui.activities.call.Call;
import com.vc.gui.logic.StateDrawablesHelper;
import com.vc.gui.logic.ThemeChangeListener;
import com.vc.utils.convertvalues.MeasurementsHelper;

public class DialerKeyboardButton extends  RelativeLayout implements ThemeChangeListener {

    private View container;
    private TextView mButtonTitle;
    private TextView mButtonSymbols;
    private TextView mLocalButtonSymbols;
    private TextView mHiddenSymbols;

    private View mSymbolsView;
    private View mSymbolsLine;

    /**
     * -1 means no digit; DialerKeyboard uses any other value as an alphabet index.
     */
    private int mDigit = -1;

    public DialerKeyboardButton(Context context) {
        super(context);
        init(context, null);
    }
    public DialerKeyboardButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public DialerKeyboardButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    /**
     * Initialize control view and set appropriate attributes
     */
    @SuppressWarnings("ResultOfMethodCallIgnored")
    private void init(Context context, AttributeSet attrs){

        // Inflated without attaching and then added, so the layout becomes this view's single
        // child.
        container = LayoutInflater.from(context).inflate(R.layout.dialer_keyboard_button, this, false);
        addView(container);

        // 2 dp of padding on all four sides.
        int padding = MeasurementsHelper.dpToPx(2);
        setClickable(true);
        setLongClickable(true);
        setFocusable(true);
        setPadding(padding, padding, padding, padding);

        // findViewById searches descendants, so it only works after addView above.
        mButtonTitle = findViewById(R.id.buttonTitle);
        mButtonSymbols = findViewById(R.id.buttonSymbols);
        mLocalButtonSymbols = findViewById(R.id.localButtonSymbols);
        mHiddenSymbols = findViewById(R.id.hiddenSymbols);
        mSymbolsView = findViewById(R.id.symbolsView);
        mSymbolsLine = findViewById(R.id.symbolsLine);

        if(attrs != null){
            final TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.DialerKeyboardButton, 0, 0);

            String buttonTitle = ta.getString(R.styleable.DialerKeyboardButton_buttonTitle);
            String hiddenSymbols = ta.getString(R.styleable.DialerKeyboardButton_hiddenSymbols);

            if(hiddenSymbols != null){
                mHiddenSymbols.setText(hiddenSymbols);
            }

            // A missing attribute yields null, which leaves the title empty.
            mButtonTitle.setText(buttonTitle);

            // setDigit overwrites the title text, so a digit attribute takes precedence over
            // buttonTitle.
            mDigit = ta.getInteger(R.styleable.DialerKeyboardButton_buttonDigit, -1);
            if(mDigit != -1){
                setDigit(mDigit);
            }

            // The underline is hidden unless the attribute is true.
            boolean visibility = ta.getBoolean(R.styleable.DialerKeyboardButton_underlineSymbols, false);
            mSymbolsLine.setVisibility(visibility ? View.VISIBLE : View.GONE);

            float symbolsTextSize = ta.getDimension(R.styleable.DialerKeyboardButton_symbolsTextSize, 0);
            // 0 means the attribute is absent and the layout's size is kept. getDimension returns
            // pixels, hence the PX unit.
            if (symbolsTextSize != 0){
                mButtonSymbols.setTextSize(TypedValue.COMPLEX_UNIT_PX, symbolsTextSize);
                mLocalButtonSymbols.setTextSize(TypedValue.COMPLEX_UNIT_PX, symbolsTextSize);
            }

            ta.recycle();
        }

        // Runs even without attributes, so a button with no symbols starts with its symbol area
        // hidden.
        checkSymbolsLineVisibility();

        // Runs last because it reads the final title to decide centering and colors.
        setTheme();
    }

    /**
     * Set any color for all text views of this button
     * @param color color to be set
     */
    public void setSymbolsColor(int color) {
        mButtonTitle.setTextColor(color);
        mButtonSymbols.setTextColor(color);
        mLocalButtonSymbols.setTextColor(color);
        mHiddenSymbols.setTextColor(color);
    }

    /**
     * Set a color corresponding to the state (when clicking on a button)
     * @param isUp state button
     */
    public void setClickColor(boolean isUp) {
        int color;
        if(getContext() instanceof Call) {
            color = ContextCompat.getColor(getContext(), R.color.TextLightGrayColor);
        } else if(!isUp){
            color = getPrimaryTextColor();
        }else {
            color = getSecondaryTextColor();
        }
        mButtonSymbols.setTextColor(color);
        mHiddenSymbols.setTextColor(color);

        // Only "#" and "*" titles follow the press color; other titles keep the primary color from
        // setTheme.
        if (getButtonTitle().isEmpty() || !(getButtonTitle().equals("#") || getButtonTitle().equals("*"))) {
            return;
        }
        mButtonTitle.setTextColor(color);
    }

    /** Getters and setters ******************************************/
    public String getButtonTitle() {
        return mButtonTitle.getText().toString();
    }

    public void setButtonTitle(String title) {
        mButtonTitle.setText(title);
    }

    public String getButtonSymbols() {
        return mButtonSymbols.getText().toString();
    }

    public void setButtonSymbols(String buttonSymbols) {
        mButtonSymbols.setText(buttonSymbols);
        checkSymbolsLineVisibility();
    }

    public String getLocalButtonSymbols() {
        return mLocalButtonSymbols.getText().toString();
    }

    public void setLocalButtonSymbols(String localButtonSymbols) {
        mLocalButtonSymbols.setText(localButtonSymbols);
        checkSymbolsLineVisibility();
    }

    /**
     * Returns the first character of the title, for example "12" gives "1", or "" for an empty
     * title.
     */
    public String getButtonValue(){
        String buttonTitle = getButtonTitle();

        if(buttonTitle == null || buttonTitle.equals("")){
            return "";
        }

        return buttonTitle.substring(0, 1);
    }

    public String getHiddenSymbols() {
        return mHiddenSymbols.getText().toString();
    }

    public void setHiddenSymbols(String symbols) {
        mHiddenSymbols.setText(symbols);
        checkSymbolsLineVisibility();
    }

    public int getDigit() {
        return mDigit;
    }

    public void setDigit(int digit) {
        mDigit = digit;
        // The title becomes the decimal digit, for example 7 gives "7".
        mButtonTitle.setText(String.valueOf(digit));
    }

    /** Private methods **********************************************/

    /**
     * Hide symbols line of button if all its symbols are empty;
     * hidden symbols, when present, replace the regular ones
     */
    private void checkSymbolsLineVisibility(){
        String s1 = getButtonSymbols();
        String s2 = getLocalButtonSymbols();
        String s3 = getHiddenSymbols();

        if (((s1 == null || s1.equals("")) &&
                (s2 == null || s2.equals("")) &&
                (s3 == null || s3.equals("")))) {
            mSymbolsView.setVisibility(View.GONE);
        } else {
            mSymbolsView.setVisibility(View.VISIBLE);
        }

        // Non-empty hidden symbols replace the regular and local symbols rather than appearing
        // next to them.
        if (s3 == null || s3.equals("")) {
            mHiddenSymbols.setVisibility(GONE);
            mButtonSymbols.setVisibility(VISIBLE);
            mLocalButtonSymbols.setVisibility(VISIBLE);
        } else {
            mHiddenSymbols.setVisibility(VISIBLE);
            mButtonSymbols.setVisibility(GONE);
            mLocalButtonSymbols.setVisibility(GONE);
        }
    }

    @Override
    public void setTheme(){
        ThemeChangeListener.super.setTheme();

        int color;

        if(getContext() instanceof Call){
            color = ContextCompat.getColor(getContext(), R.color.TextLightGrayColor);
        } else {
            color = getSecondaryTextColor();
        }

        mButtonSymbols.setTextColor(color);

        if (!getButtonTitle().isEmpty()) {
            if (getButtonTitle().equals("#") || getButtonTitle().equals("*")){
                // Moves the title from start-aligned to centered; repeating this on later setTheme
                // calls leaves the same result.
                LayoutParams params = (LayoutParams) mButtonTitle.getLayoutParams();
                params.addRule(RelativeLayout.CENTER_IN_PARENT);
                params.removeRule(RelativeLayout.ALIGN_PARENT_START);

                mButtonTitle.setLayoutParams(params);
                mButtonTitle.setTextColor(color);
            } else {
                mButtonTitle.setTextColor(getPrimaryColor());
            }
        } else {
            mButtonTitle.setTextColor(getPrimaryColor());
        }

        // Only a StateListDrawable background is recolored, using the theme background and
        // disabled colors; other backgrounds are left as they are.
        if (getBackground() instanceof StateListDrawable){
            StateDrawablesHelper stateHelper = new StateDrawablesHelper((StateListDrawable)getBackground(),
                    getBackgroundColor(), getBackgroundColor(), getDisabledLightColor());

            stateHelper.applyColors();
        }
    }
}
