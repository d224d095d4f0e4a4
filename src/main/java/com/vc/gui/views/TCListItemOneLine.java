/*
 * A single-line list row that inflates its own layout and exposes calls to show or hide two icons,
 * a checkbox, an image button and a call button with a missed-call badge. XML attributes from
 * three styleables set the first icons, button image, text, icon tint and font. The colour setters
 * only store values. Every measure pass runs updateUI, which calls setTheme, so the stored colours
 * are reapplied then. A stored colour of 0 means the theme attribute is used, so passing 0 to any
 * colour setter restores the theme default.
 */
package com.vc.gui.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.CompoundButtonCompat;

import com.prilavel.media.R;
import com.vc.data.enums.CallTypePolicy;
import com.vc.data.preference.PreferencesManager;
import com.vc.gui.logic.StateDrawablesHelper;
import com.vc.gui.logic.ThemeChangeListener;
import com.vc.model.VCEngine;

public class TCListItemOneLine extends RelativeLayout implements ThemeChangeListener {

    private View mContainer;
    private View mContactInfo;
    private CheckBox mCheckbox;
    private TextView mLine1;
    private ImageView mButton1;
    private ImageView mIcon1;
    private ImageView mIcon2;
    private CallBtnView callBtnView;
    private String mLine1Text;
    private int iconColor;
    private int textColor;
    /**
     * Stays 0 until configureBackground is called; setTheme then uses getBackgroundColor()
     * instead. iconColor and textColor follow the same 0 rule.
     */
    private int backgroundColor = 0;


    boolean isSelected;

    /**
     * A row built from code goes through init() without attributes, so icons, button and text keep
     * the layout defaults and the regular font is used.
     */
    public TCListItemOneLine(@NonNull Context context) {
        super(context);
        init();
    }

    public TCListItemOneLine(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public TCListItemOneLine(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }


    public void init() {
        // Inflating with attachToRoot false and then calling addView makes the inflated root the
        // one child of this RelativeLayout. All later lookups go through mContainer.
        mContainer = LayoutInflater.from(getContext()).inflate(R.layout.tc_list_item_one_line, this, false);
        addView(mContainer);

        // setTheme casts this background to StateListDrawable. Swapping it for another drawable
        // type would make that cast throw.
        mContainer.setBackground(getContext().getDrawable(R.drawable.rippled_state_list_background));

        mLine1 = mContainer.findViewById(R.id.tv_line_1);
        mCheckbox = mContainer.findViewById(R.id.checkbox);
        mContactInfo = mContainer.findViewById(R.id.contactInfo);
        mButton1 = mContainer.findViewById(R.id.button_1);
        callBtnView = mContainer.findViewById(R.id.call_btn);
        mIcon1 = mContainer.findViewById(R.id.icon_1);
        mIcon2 = mContainer.findViewById(R.id.icon_2);

        mLine1.setTypeface(Typeface.create(getContext().getString(R.string.font_fontFamily), Typeface.NORMAL));
    }

    /**
     * Repeats the inflation and lookups of init() and then reads attributes. Each TypedArray is
     * recycled once its values have been read.
     */
    public void init(@Nullable AttributeSet attrs) {
        mContainer = LayoutInflater.from(getContext()).inflate(R.layout.tc_list_item_one_line, this, false);
        addView(mContainer);

        mContainer.setBackground(getContext().getDrawable(R.drawable.rippled_state_list_background));

        mLine1 = mContainer.findViewById(R.id.tv_line_1);
        mCheckbox = mContainer.findViewById(R.id.checkbox);
        mContactInfo = mContainer.findViewById(R.id.contactInfo);
        mButton1 = mContainer.findViewById(R.id.button_1);
        callBtnView = mContainer.findViewById(R.id.call_btn);
        mIcon1 = mContainer.findViewById(R.id.icon_1);
        mIcon2 = mContainer.findViewById(R.id.icon_2);

        TypedArray taItemOneLine = getContext().obtainStyledAttributes(attrs, R.styleable.TCListItemOneLine);

        // An attribute that is not set yields 0, and setImageResource(0) leaves the ImageView with
        // no image.
        int idIcon1 = taItemOneLine.getResourceId(R.styleable.TCListItemOneLine_icon_1_src, 0);
        int idIcon2 = taItemOneLine.getResourceId(R.styleable.TCListItemOneLine_icon_2_src, 0);
        boolean isMenuItem = taItemOneLine.getBoolean(R.styleable.TCListItemOneLine_is_menu_item, false);

        mIcon1.setImageResource(idIcon1);
        mIcon2.setImageResource(idIcon2);
        taItemOneLine.recycle();

        TypedArray taListItem = getContext().obtainStyledAttributes(attrs, R.styleable.ListItem);

        int idBtn1 = taListItem.getResourceId(R.styleable.ListItem_button_1_src, 0);
        String textLine1 = taListItem.getString(R.styleable.ListItem_text_line_1);

        mLine1.setText(textLine1);
        mButton1.setImageResource(idBtn1);
        taListItem.recycle();

        TypedArray taThemedView = getContext().obtainStyledAttributes(attrs, R.styleable.ThemedView);
        // The attribute holds an attribute id rather than a colour, so it is resolved through
        // getColorAttr. If it is absent, iconColor stays 0 and setTheme falls back to icon_color.
        int mColorFilterAttr = taThemedView.getResourceId(R.styleable.ThemedView_colorFilterAttr, 0);
        if (mColorFilterAttr != 0)
            iconColor = getColorAttr(mColorFilterAttr);
        taThemedView.recycle();

        // Menu items get the medium font family and other rows get the regular one, which is the
        // same font init() applies.
        if (isMenuItem) {
            mLine1.setTypeface(Typeface.create(getContext().getString(R.string.font_fontFamily_medium), Typeface.NORMAL));
        } else {
            mLine1.setTypeface(Typeface.create(getContext().getString(R.string.font_fontFamily), Typeface.NORMAL));
        }
    }

    public void setContactInfoBackground(Drawable drawable) {
        mContactInfo.setBackground(drawable);
    }

    public void setContainerPadding(int padding) {
        mContainer.setPadding(padding, padding, padding, padding);
    }

    public void showFirstIcon(int id) {
        mIcon1.setVisibility(VISIBLE);
        mIcon1.setImageResource(id);
    }

    /**
     * Overrides View.setSelected without calling super, so only the field and the checkbox change,
     * not the view's own selected state.
     */
    public void setSelected(boolean selected) {
        isSelected = selected;
        // setChecked calls the listener set through setCheckboxCheckListener when the checked
        // state actually changes.
        mCheckbox.setChecked(selected);
    }

    public CheckBox getCheckbox() {
        return mCheckbox;
    }

    public void setCheckboxCheckListener(CompoundButton.OnCheckedChangeListener onCheckedChangeListener) {
        mCheckbox.setOnCheckedChangeListener(onCheckedChangeListener);
    }

    /**
     * Moves the text's start constraint from the parent to the checkbox's end so the text sits
     * after the box. Calling setLayoutParams makes the change take effect.
     */
    public void showCheckBox() {
        mCheckbox.setVisibility(VISIBLE);
        ConstraintLayout.LayoutParams textParams = (ConstraintLayout.LayoutParams) mLine1.getLayoutParams();
        textParams.startToStart = ConstraintLayout.LayoutParams.UNSET;
        textParams.startToEnd = mCheckbox.getId();
        mLine1.setLayoutParams(textParams);
    }

    /**
     * Anchors the text's start edge back to the parent while the checkbox is gone.
     */
    public void hideCheckBox(){
        mCheckbox.setVisibility(GONE);
        ConstraintLayout.LayoutParams textParams = (ConstraintLayout.LayoutParams) mLine1.getLayoutParams();
        textParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
        mLine1.setLayoutParams(textParams);
    }

    /**
     * Besides blocking taps, a disabled checkbox is tinted with disabledIcon and an enabled one
     * with primaryText.
     */
    public void setIsDisabled(boolean isDisabled) {
        mCheckbox.setEnabled(!isDisabled);
        if (isDisabled)
            CompoundButtonCompat.setButtonTintList(mCheckbox, ColorStateList.valueOf(getColorAttr(R.attr.disabledIcon)));
        else
            CompoundButtonCompat.setButtonTintList(mCheckbox, ColorStateList.valueOf(getColorAttr(R.attr.primaryText)));
    }

    public void hideFirstIcon() {
        mIcon1.setVisibility(GONE);
    }

    public void showSecondIcon(int id) {
        mIcon2.setVisibility(VISIBLE);
        mIcon2.setImageResource(id);
    }

    public void hideSecondIcon() {
        mIcon2.setVisibility(GONE);
    }

    public void setTextFirstLine(CharSequence text) {
        mLine1.setText(text);
    }

    public void setClickListener(View.OnClickListener onClickListener) {
        this.setOnClickListener(onClickListener);
    }

    /**
     * The preferred call type is read from preferences on every call. A value equal to the VIDEO
     * name selects the camera icon, and any other value selects the phone icon.
     */
    public void configureCallBtn(int missedCallsCount, OnClickListener listener) {
        callBtnView.setVisibility(VISIBLE);

        PreferencesManager pm = new PreferencesManager(VCEngine.appInfo().getAppCtx());
        String callType = pm.getPreferredCallType();
        callBtnView.setIconImage(callType.equals(CallTypePolicy.VIDEO.toString()) ? R.drawable.ic_camera_icon : R.drawable.ic_call_ab);

        // The badge shows only for positive counts. For example, 3 shows the circle with "3",
        // while 0 or a negative count hides both the circle and the number.
        if (missedCallsCount > 0) {
            callBtnView.getCircle().setVisibility(VISIBLE);
            callBtnView.getTvCallCount().setVisibility(VISIBLE);
            callBtnView.getTvCallCount().setText(String.valueOf(missedCallsCount));
        } else {
            callBtnView.getCircle().setVisibility(GONE);
            callBtnView.getTvCallCount().setVisibility(GONE);
        }
        callBtnView.setOnClickListener(listener);
    }

    public void hideCallBtn() {
        callBtnView.setVisibility(GONE);
    }

    public void configureFirstButton(int id, OnClickListener listener) {
        mButton1.setVisibility(VISIBLE);
        mButton1.setImageResource(id);
        mButton1.setOnClickListener(listener);
    }

    public void hideFirstButton() {
        mButton1.setVisibility(GONE);
    }

    /**
     * Sets the colour right away, but the next setTheme overwrites it with textColor or
     * primaryText. Use setTextColor for a colour that must last.
     */
    public void setFirstLineTextColor(int color) {
        mLine1.setTextColor(color);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // updateUI runs after super on every measure pass, which is how stored colours reach the
        // views. Work added to setTheme therefore runs on each layout.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        updateUI();
    }

    public void updateUI() {
        setTheme();
    }

    /**
     * Only stores the value; it reaches the text on the next measure or on an explicit updateUI
     * call.
     */
    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }
    
    public void setIconColor(int iconColor) {
        this.iconColor = iconColor;
    }

    /**
     * Stored for setTheme, which passes it to StateDrawablesHelper on the next measure pass.
     */
    public void configureBackground(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    @Override
    public void setTheme() {
        // The stored text colour wins when it is nonzero; otherwise the theme's primaryText is
        // resolved again on each call.
        if (textColor != 0) {
            mLine1.setTextColor(textColor);
        } else {
            mLine1.setTextColor(getColorAttr(R.attr.primaryText));
            
        }
        // One colour tints both icons and the first button with SRC_IN, which keeps each image's
        // shape and replaces its colours. The call button is not tinted here.
        if (iconColor != 0) {
            mIcon1.setColorFilter(iconColor, PorterDuff.Mode.SRC_IN);
            mIcon2.setColorFilter(iconColor, PorterDuff.Mode.SRC_IN);
            mButton1.setColorFilter(iconColor, PorterDuff.Mode.SRC_IN);
        } else {
            mIcon1.setColorFilter(getColorAttr(R.attr.icon_color), PorterDuff.Mode.SRC_IN);
            mIcon2.setColorFilter(getColorAttr(R.attr.icon_color), PorterDuff.Mode.SRC_IN);
            mButton1.setColorFilter(getColorAttr(R.attr.icon_color), PorterDuff.Mode.SRC_IN);
        }

        // The same colour fills the first two colour slots of the helper, and the disabled light
        // colour fills the third. The background is recoloured in place on each pass rather than
        // replaced.
        if (backgroundColor != 0) {
            new StateDrawablesHelper(
                    (StateListDrawable) mContainer.getBackground(),
                    backgroundColor,
                    backgroundColor,
                    getDisabledLightColor()
            ).applyColors();
        } else {
            new StateDrawablesHelper(
                    (StateListDrawable) mContainer.getBackground(),
                    getBackgroundColor(),
                    getBackgroundColor(),
                    getDisabledLightColor()
            ).applyColors();
        }

    }
}
