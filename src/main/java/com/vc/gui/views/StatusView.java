/*
 * Image view showing a contact's combined status as an icon over a tinted background drawable.
 * Each setStatus overload looks up the icon through ContactResources from VCEngine.appInfo(),
 * makes the view visible, and outside Android TV mode insets the icon with padding. The overloads
 * differ in where the padding in dp comes from and where the background tint comes from.
 */
package com.vc.gui.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.res.ResourcesCompat;

import com.prilavel.media.R;
import com.vc.data.contacts.FullStatus;
import com.vc.gui.logic.ThemeChangeListener;
import com.vc.interfaces.ContactResources;
import com.vc.model.VCEngine;
import com.vc.utils.ConfigurationHelper;

public class StatusView extends AppCompatImageView implements ThemeChangeListener {

    public static final int STATUS_PADDING = 2;

    public StatusView(@NonNull Context context) {
        super(context);
        init();
    }

    public StatusView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public StatusView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void init (){
        // The background is set here; the setStatus overloads only tint it afterwards.
        setBackgroundResource(R.drawable.background_iv_status);
    }

    public void setStatus(FullStatus.CombinedStatus status, boolean peerInAb) {
        ContactResources contactResources = VCEngine.appInfo().getGuiHelper().getContactResources();
        Drawable drawable = ResourcesCompat.getDrawable(getResources(), contactResources.getStatusResId(status), null);
        if (!ConfigurationHelper.isAndroidTvMode()) {
            int pxPadding = (int) VCEngine.appInfo().getGuiHelper().convertDpToPx(STATUS_PADDING);
            // Equal padding on all sides leaves a band of the background, STATUS_PADDING dp wide
            // after conversion, visible around the icon.
            setPadding(pxPadding, pxPadding, pxPadding, pxPadding);
            // mutate gives this view its own drawable state, so the tint does not carry over to
            // other views using the same resource.
            getBackground().mutate().setTint(getColorAttr(R.attr.background_1));
        }
        // Visibility is reset on each call, so a view hidden earlier reappears once a status is
        // set.
        setVisibility(VISIBLE);
        setImageDrawable(drawable);
    }

    public void setStatus(int statusPadding, FullStatus.CombinedStatus status, boolean peerInAb) {
        ContactResources contactResources = VCEngine.appInfo().getGuiHelper().getContactResources();
        Drawable drawable = ResourcesCompat.getDrawable(getResources(), contactResources.getStatusResId(status), null);
        if (!ConfigurationHelper.isAndroidTvMode()) {
            // Same as the first overload, except the padding in dp comes from the caller.
            int pxPadding = (int) VCEngine.appInfo().getGuiHelper().convertDpToPx(statusPadding);
            setPadding(pxPadding, pxPadding, pxPadding, pxPadding);
            getBackground().mutate().setTint(getColorAttr(R.attr.background_1));
        }
        setVisibility(VISIBLE);
        setImageDrawable(drawable);
    }

    public void setStatus(FullStatus.CombinedStatus status, boolean peerInAb, int backgroundColor) {
        ContactResources contactResources = VCEngine.appInfo().getGuiHelper().getContactResources();
        Drawable drawable = ResourcesCompat.getDrawable(getResources(), contactResources.getStatusResId(status), null);
        if (!ConfigurationHelper.isAndroidTvMode()) {
            int pxPadding = (int) VCEngine.appInfo().getGuiHelper().convertDpToPx(STATUS_PADDING);
            setPadding(pxPadding, pxPadding, pxPadding, pxPadding);
        }
        // Unlike the other overloads, this tint is applied in TV mode as well, using the caller's
        // color.
        getBackground().mutate().setTint(backgroundColor);
        setVisibility(VISIBLE);
        setImageDrawable(drawable);
    }
}
