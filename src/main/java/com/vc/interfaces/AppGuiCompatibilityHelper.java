/*
 * Lets library code obtain dp conversions, tinted or rounded images and icon ids chosen by enum
 * value without touching the end application's resources directly; it also supplies the overlay
 * conference view manager and a hook for showing a conference-creation result.
 */
package com.vc.interfaces;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.vc.data.SocialSettings;
import com.vc.data.enums.AudioOutDeviceType;
import com.vc.data.enums.JniConferenceCreatedResult;
import com.vc.data.enums.LeruaStatus;
import com.vc.gui.logic.OverlayConferenceViewManager;

/**
 * Resources and views that the end application supplies to the library.
 */
public interface AppGuiCompatibilityHelper {
    float convertDpToPx(float dp);

    Drawable getDrawable(int resId, int color);

    Bitmap getRoundBitmap(Bitmap bitmap);

    ContactResources getContactResources();

    StatusBarResources getStatusBarResources();

    int getAudioOutDeviceIcon(AudioOutDeviceType type);

    int getImageResourceForSocialNetwork(SocialSettings.SocialNetwork.SocialNetworkType type);

    Drawable getLeruaStatusDrawable(LeruaStatus status);

    OverlayConferenceViewManager getOverlayViewManager();

    void showConferenceCreatedResult(JniConferenceCreatedResult.Values result);
}
