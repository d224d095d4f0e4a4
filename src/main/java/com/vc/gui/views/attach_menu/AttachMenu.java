/*
 * Collects the AttachMenuButton children from its inflated layout into a map keyed by attach type
 * and marks PHOTO active. Each button click switches the highlight to the chosen type and posts an
 * EventChangeAttachView with that type. The theme code draws a small rounded indicator bar using
 * the secondaryText color.
 */
package com.vc.gui.views.attach_menu;

import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.prilavel.media.R;
import com.vc.data.enums.AttachType;
import com.vc.events.AsyncEvent;
import com.vc.events.EventChangeAttachView;
import com.vc.gui.logic.ThemeChangeListener;
import com.vc.utils.convertvalues.MeasurementsHelper;

import java.util.HashMap;
import java.util.Objects;

public class AttachMenu extends FrameLayout implements AttachMenuButton.BtnClickListener, ThemeChangeListener {
    /**
     * Holds one button per type; a later button with the same type replaces an earlier one in the
     * map.
     */
    private final HashMap<AttachType, AttachMenuButton> attachMenuButtonMap = new HashMap<>();
    private final AttachType DEFAULT_ATTACH_MENU_TYPE = AttachType.PHOTO;
    private AttachType activeType;
    private View rootView;

    public AttachMenu(@NonNull Context context) {
        super(context);
        init();
    }

    public AttachMenu(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AttachMenu(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // In the layout editor nothing is inflated and rootView stays null.
        if (!isInEditMode()) {
            rootView = LayoutInflater.from(getContext()).inflate(R.layout.attach_menu_layout, this);

            final LinearLayoutCompat menuParent = rootView.findViewById(R.id.buttons_container);
            setupMenuButtons(menuParent);
            setDefaultActiveMenuButton();
            setTheme();
        }
    }

    private void setupMenuButtons(LinearLayoutCompat menuParent) {
        for (int i = 0; i <= menuParent.getChildCount(); i++) {
            View view = menuParent.getChildAt(i);
            // Only AttachMenuButton children get this menu as their click listener; other children
            // are skipped.
            if (view instanceof AttachMenuButton) {
                AttachMenuButton attachMenuButton = (AttachMenuButton) view;
                attachMenuButton.setClickListener(this);
                attachMenuButtonMap.put(attachMenuButton.type, attachMenuButton);
            }
        }
    }

    private void setDefaultActiveMenuButton() {
        // Throws if the layout has no PHOTO button, because the default highlight requires one.
        Objects.requireNonNull(attachMenuButtonMap.get(DEFAULT_ATTACH_MENU_TYPE)).setActive(true);
        activeType = DEFAULT_ATTACH_MENU_TYPE;
    }

    @Override
    public void onClick(AttachType type) {
        // Clicking the already active type posts no event.
        if (type == activeType) return;
        // The old button is turned off before the new one is turned on, so only one button is
        // highlighted at a time.
        Objects.requireNonNull(attachMenuButtonMap.get(activeType)).setActive(false);
        activeType = type;
        Objects.requireNonNull(attachMenuButtonMap.get(activeType)).setActive(true);
        AsyncEvent.Post(new EventChangeAttachView(activeType));
    }

    @Override
    public void setTheme() {
        ThemeChangeListener.super.setTheme();

        // The bar is 40 by 4 dp with 1 dp corners. The radii array holds an x and a y value for
        // each of the four corners, and null inset arguments make the shape solid.
        int cornersRadius = MeasurementsHelper.dpToPx(1);
        int drawableH = MeasurementsHelper.dpToPx(4);
        int drawableW = MeasurementsHelper.dpToPx(40);

        float[] r = new float[]{
                cornersRadius, cornersRadius, //top left
                cornersRadius, cornersRadius, //top right
                cornersRadius, cornersRadius, //bottom right
                cornersRadius, cornersRadius  //bottom left
        };

        ShapeDrawable indicatorShape = new ShapeDrawable(new RoundRectShape(r, null, null));
        indicatorShape.setIntrinsicHeight(drawableH);
        indicatorShape.setIntrinsicWidth(drawableW);
        indicatorShape.getPaint().setColor(getColorAttr(R.attr.secondaryText));

        View scroll_indicator = rootView.findViewById(R.id.scroll_indicator);
        scroll_indicator.setBackground(indicatorShape);
    }
}
