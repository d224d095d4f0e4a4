/*
 * Builds state-dependent backgrounds for menu dialog rows and buttons. Each is a StateListDrawable
 * that shows a highlight colour when selected, pressed or focused, and a regular colour otherwise.
 * Every state is a rectangle rounded on either its top or its bottom corners only.
 */
package com.vc.gui.dialogs.menu;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.util.StateSet;

import androidx.core.content.ContextCompat;

import com.prilavel.media.R;
import com.vc.utils.OsVersionInfo;
import com.vc.utils.PackageHelper;
import com.vc.utils.convertvalues.MeasurementsHelper;

public class MenuUtility {

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static Drawable getDialogItemSelector(boolean isTopRounded, Activity activity) {
        Drawable selector = new StateListDrawable();
        StateListDrawable statefulSelector = (StateListDrawable) selector;
        Drawable drawableSelected;
        Drawable drawableRegular;

        // PackageHelper's check picks one of two colour pairs for the highlight and regular
        // states.
        if (PackageHelper.isConferendo(activity)) {
            drawableSelected = getDialogGradientDrawable(ContextCompat.getColor(activity, R.color.Pink), isTopRounded);
            drawableRegular = getDialogGradientDrawable(ContextCompat.getColor(activity, R.color.Purple), isTopRounded);
        } else {
            drawableSelected = getDialogGradientDrawable(ContextCompat.getColor(activity, R.color.MainPressedColor), isTopRounded);
            drawableRegular = getDialogGradientDrawable(ContextCompat.getColor(activity, R.color.TextWhiteColor), isTopRounded);

        }
        // A StateListDrawable uses the first entry that matches, so the WILD_CARD fallback must be
        // added last or it would hide the highlight states.
        statefulSelector.addState(new int[]{android.R.attr.state_selected}, drawableSelected);
        statefulSelector.addState(new int[]{android.R.attr.state_pressed}, drawableSelected);
        statefulSelector.addState(new int[]{android.R.attr.state_focused}, drawableSelected);
        statefulSelector.addState(StateSet.WILD_CARD, drawableRegular);
        if (OsVersionInfo.hasHoneycomb()) {
            // Fades out the previous state over the platform's short animation time.
            statefulSelector.setExitFadeDuration(activity.getResources().getInteger(android.R.integer.config_shortAnimTime));
        }
        return selector;
    }

    private static Drawable getDialogGradientDrawable(int color, boolean isTopRounded) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(color);
        float radius = MeasurementsHelper.getDimension(R.dimen.menu_dialog_corners_radius);
        // Radii come as x,y pairs for top-left, top-right, bottom-right and bottom-left. true
        // rounds the first two corners, false the last two.
        if (isTopRounded) {
            drawable.setCornerRadii(new float[]{radius, radius, radius, radius, 0, 0, 0, 0});
        } else {
            drawable.setCornerRadii(new float[]{0, 0, 0, 0, radius, radius, radius, radius});
        }

        return drawable;
    }
}
