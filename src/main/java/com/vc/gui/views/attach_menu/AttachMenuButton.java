/*
 * Builds one attach-menu entry with an icon, a title and a selection background. Its type comes
 * from the view tag and picks a normal and a pressed icon plus the title. setActive swaps the
 * icon, bolds and recolors the title and sets the activated state. That state makes the state-list
 * background show a translucent primary tint, or the plain background when off. Clicks on the
 * entry or its title pass the type to the BtnClickListener, which AttachMenu supplies.
 */
package com.vc.gui.views.attach_menu;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import com.prilavel.media.R;
import com.vc.data.enums.AttachType;
import com.vc.data.preference.PreferencesManager;
import com.vc.gui.logic.ThemeChangeListener;

public class AttachMenuButton extends FrameLayout implements View.OnClickListener, ThemeChangeListener {
    /**
     * An alpha of 64 out of 255 keeps the activated tint at about a quarter of full opacity.
     */
    private final int BACKGROUND_ALPHA = 64;
    //views and primitives
    TextView tvTitle;
    AppCompatImageView imageView;
    String titleTxt = "";
    boolean pressed = false;
    Context context;
    Drawable icon;
    Drawable pressedIcon;
    Drawable selectedViewBg;
    AttachType type;
    View selectedView;
    private BtnClickListener clickListener;

    public AttachMenuButton(@NonNull Context context) {
        super(context);
        if (!isInEditMode()) {
            init();
        }
    }

    public AttachMenuButton(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            init();
        }
    }

    public AttachMenuButton(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (!isInEditMode()) {
            init();
        }
    }

    /**
     * context must be set before defineType reads strings, and type before setupValues switches on
     * it. The views must exist before the title and icon are applied.
     */
    private void init() {
        context = getContext();
        defineType();
        setupViews();
        setupValues();
        setTitleText();
        setIcon();
    }

    private void setupViews() {
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.attach_menu_button_layout, this);
        selectedView = rootView.findViewById(R.id.attach_menu_btn_selected_view);
        selectedView.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_attach_menu_item_selected_view));
        // Replaces the drawable set on the previous line with a state list that depends on the
        // activated state.
        changeSelectorColor(selectedView, getPrimaryColor(), getBackgroundColor());
        imageView = rootView.findViewById(R.id.attach_menu_btn_iv);
        tvTitle = rootView.findViewById(R.id.attach_menu_btn_tv_title);

        rootView.setOnClickListener(this);
        tvTitle.setOnClickListener(this);
    }

    /**
     * In the activated state the fill is colorRes with its alpha replaced by 64; otherwise it is
     * inactiveReg. Both fills use the same corner radius from the dimension resource.
     */
    private void changeSelectorColor(View view, int colorRes, int inactiveReg) {
        StateListDrawable selectorDrawable = new StateListDrawable();

        GradientDrawable selectedDrawable = new GradientDrawable();
        selectedDrawable.setColor(colorRes);
        selectedDrawable.setColor(selectedDrawable.getColor().withAlpha(BACKGROUND_ALPHA));
        selectedDrawable.setCornerRadius(getResources().getDimension(R.dimen.attach_menu_item_selected_view_bg_corners_radius));

        GradientDrawable inActiveDrawable = new GradientDrawable();
        inActiveDrawable.setColor(inactiveReg);
        inActiveDrawable.setCornerRadius(getResources().getDimension(R.dimen.attach_menu_item_selected_view_bg_corners_radius));

        // The negated attribute matches views that are not activated, so exactly one of the two
        // drawables applies at any time.
        selectorDrawable.addState(new int[]{android.R.attr.state_activated}, selectedDrawable);
        selectorDrawable.addState(new int[]{-android.R.attr.state_activated}, inActiveDrawable);

        view.setBackground(selectorDrawable);
    }

    private void defineType() {
        // The tag must be a String, or the cast throws; a null tag counts as unmatched. It is
        // compared with the localized titles, and any unmatched tag becomes LOCATION.
        String tag = getTag() == null ? "" : (String) getTag();
        if (tag.equals(context.getString(R.string.gallery_str)))
            type = AttachType.PHOTO;
        else if (tag.equals(context.getString(R.string.file_str)))
            type = AttachType.FILE;
        else if (tag.equals(context.getString(R.string.contact_str)))
            type = AttachType.CONTACT;
        else
            type = AttachType.LOCATION;
    }

    private void setupValues() {
        // The titles for PHOTO, FILE and CONTACT are the same strings that defineType compares
        // with the tag, so a matching tag gets the same text as its title.
        switch (type) {
            case PHOTO:
                icon = ContextCompat.getDrawable(context, R.drawable.gallery);
                pressedIcon = ContextCompat.getDrawable(context, R.drawable.gallery_pressed);
                titleTxt = context.getString(R.string.gallery_str);
                break;
            case FILE:
                icon = ContextCompat.getDrawable(context, R.drawable.file);
                pressedIcon = ContextCompat.getDrawable(context, R.drawable.file_pressed);
                titleTxt = context.getString(R.string.file_str);
                break;
            case CONTACT:
                icon = ContextCompat.getDrawable(context, R.drawable.contact);
                pressedIcon = ContextCompat.getDrawable(context, R.drawable.contact_pressed);
                titleTxt = context.getString(R.string.contact_str);
                break;
            case LOCATION:
                icon = ContextCompat.getDrawable(context, R.drawable.location);
                pressedIcon = ContextCompat.getDrawable(context, R.drawable.location_pressed);
                titleTxt = context.getString(R.string.location_str);
                break;
        }
    }

    private void setTitleText() {
        tvTitle.setText(titleTxt);
        // Every entry starts in the disabled text color until setActive(true) is called.
        tvTitle.setTextColor(getDisabledTextColor());
    }

    public void setIcon() {
        imageView.setImageDrawable(pressed ? pressedIcon : icon);
    }

    @Override
    public void onClick(View view) {
        // setClickListener must already have been called; AttachMenu does this while it collects
        // its buttons.
        clickListener.onClick(type);

    }

    private void setTextStyle() {
        tvTitle.setTypeface(pressed ? Typeface.defaultFromStyle(Typeface.BOLD) : Typeface.defaultFromStyle(Typeface.NORMAL));
    }

    private void setTextColor(boolean pressed) {
        tvTitle.setTextColor(pressed ? getPrimaryTextColor() : getDisabledTextColor());
    }

    /**
     * Setting the activated state is what switches the state-list background made in
     * changeSelectorColor.
     */
    public void setActive(boolean pressed) {
        this.pressed = pressed;

        setIcon();
        setTextStyle();
        setTextColor(pressed);
        setBackground();
        setActivated(pressed);
    }

    private void setBackground() {
        new PreferencesManager(getContext());
    }

    public void setClickListener(BtnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void setTheme() {
        ThemeChangeListener.super.setTheme();

        new PreferencesManager(getContext());

    }

    public interface BtnClickListener {
        void onClick(AttachType type);
    }

}
