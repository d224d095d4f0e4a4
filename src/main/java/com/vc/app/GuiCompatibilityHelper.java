/*
 * Gives the library this client's resources and helper views. It converts dp to px, tints
 * drawables and crops bitmaps into circles. It provides the icons for statuses, notifications,
 * audio devices and reactions. It shows a toast with the result of creating a conference. The
 * contact and status-bar resource holders are created once with the helper. The overlay manager is
 * created on its first request.
 */
package com.vc.app;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;

import androidx.appcompat.content.res.AppCompatResources;

import com.prilavel.media.R;
import com.vc.data.SocialSettings;
import com.vc.data.enums.AudioOutDeviceType;
import com.vc.data.enums.JniConferenceCreatedResult;
import com.vc.data.enums.LeruaStatus;
import com.vc.gui.dialogs.AlertGenerator;
import com.vc.gui.logic.OverlayConferenceViewManager;
import com.vc.interfaces.AppGuiCompatibilityHelper;
import com.vc.interfaces.ContactResources;
import com.vc.interfaces.StatusBarResources;
import com.vc.model.VCEngine;

/**
 * This client's resources and views for the library.
 */
public class GuiCompatibilityHelper implements AppGuiCompatibilityHelper {
    /**
     * Each getter returns this same single instance.
     */
    private final ContactResources mContactResources = new ClientContactResources();
    private final StatusBarResources mStatusBarResources = new ClientStatusBarResources();
    /**
     * Stays null until getOverlayViewManager first runs.
     */
    private OverlayConferenceViewManager mOverlayViewManager;

    @Override
    public float convertDpToPx(float dp) {
        // For example, 160 dp at density 3.0 gives 480 px.
        return dp * VCEngine.appInfo().getAppCtx().getResources().getDisplayMetrics().density;
    }

    @Override
    public Drawable getDrawable(int resId, int color) {
        Drawable drawable = AppCompatResources.getDrawable(VCEngine.appInfo().getAppCtx(), resId);
        if (drawable == null)
            return null;
        // mutate gives this drawable its own state, so the tint does not reach other drawables
        // loaded from the same resource.
        drawable = drawable.mutate();
        drawable.setTint(color);
        return drawable;
    }

    @Override
    public Bitmap getRoundBitmap(Bitmap bitmap) {
        if (bitmap == null)
            return null;
        // The side of the square is the bitmap's shorter side. For example, a 200 by 100 bitmap
        // gives 100 by 100, drawn at offset (-50, 0), so the centre is kept.
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The circle is drawn first as a mask; SRC_IN then keeps bitmap pixels only where the
        // circle is opaque.
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, (size - bitmap.getWidth()) / 2f, (size - bitmap.getHeight()) / 2f, paint);
        return output;
    }

    @Override
    public ContactResources getContactResources() {
        return mContactResources;
    }

    @Override
    public StatusBarResources getStatusBarResources() {
        return mStatusBarResources;
    }

    /** Same grouping as AudioOutDeviceType.getIconWithArrow, without the arrow. */
    @Override
    public int getAudioOutDeviceIcon(AudioOutDeviceType type) {
        // Unlisted device types, including a null-free default, get ic_dyn.
        switch (type) {
            case QUIET_SPEAKER:
                return R.drawable.ic_phone_in_talk;
            case WIRED_HEADSET:
            case TYPE_USB_HEADSET:
            case TYPE_USB_DEVICE:
                return R.drawable.ic_headset_mic;
            case BLUETOOTH_HEADPHONES:
            case BLUETOOTH_HEADSET:
                return R.drawable.ic_bluetooth_audio;
            default:
                return R.drawable.ic_dyn;
        }
    }

    /** This client shows no social network art. */
    @Override
    public int getImageResourceForSocialNetwork(SocialSettings.SocialNetwork.SocialNetworkType type) {
        // 0 stands for no resource.
        return 0;
    }

    @Override
    public Drawable getLeruaStatusDrawable(LeruaStatus status) {
        int resId;
        // A status not listed gets a transparent drawable rather than null.
        switch (status) {
            case LS_HAND:
                resId = R.drawable.ic_ls_hand;
                break;
            case LS_YES:
                resId = R.drawable.ic_ls_yes;
                break;
            case LS_NO:
                resId = R.drawable.ic_ls_no;
                break;
            case LS_LAUGH:
                resId = R.drawable.ic_ls_smile;
                break;
            case LS_APPLAUD:
                resId = R.drawable.ic_ls_applause;
                break;
            case LS_STEP_OUT:
                resId = R.drawable.ic_ls_exit;
                break;
            default:
                resId = R.drawable.background_full_transparent;
                break;
        }
        return AppCompatResources.getDrawable(VCEngine.appInfo().getAppCtx(), resId);
    }

    @Override
    public OverlayConferenceViewManager getOverlayViewManager() {
        if (mOverlayViewManager == null)
            mOverlayViewManager = new ClientOverlayViewManager();
        return mOverlayViewManager;
    }

    @Override
    public void showConferenceCreatedResult(JniConferenceCreatedResult.Values result) {
        // A description id of 0 means no toast is shown.
        int resId = result.getDescriptionResId();
        if (resId != 0)
            AlertGenerator.showToast(resId);
    }
}
