/*
 * Wraps one conference participant's video view, storing the participant's real id and the view's
 * content image. It also converts a 24 dp padding to pixels and can tell whether a point falls
 * inside the view's current bounds.
 */
package com.vc.utils;

import android.view.View;
import android.widget.ImageView;

import com.prilavel.media.R;
import com.vc.data.contacts.InstanceInfo;
import com.vc.utils.convertvalues.MeasurementsHelper;

public class ConferencePeerVideoScreen {
    private final int defH = 0;
    private final int defW = 0;
    private final int PADDING_VIDEO_WINDOWS = 24;
    private final InstanceInfo peerConference;
    private final View view;
    private final int paddingPx;
    private final String peerId;

    public final ImageView contentImage;

    public ConferencePeerVideoScreen(InstanceInfo peerConference, View view, int width) {
        this.peerConference = peerConference;
        this.paddingPx = MeasurementsHelper.dpToPx(PADDING_VIDEO_WINDOWS);

        this.view = view;
        this.peerId = peerConference.GetRealId();
        this.contentImage = view.findViewById(R.id.content_image);
    }

    public View getView() {
        return view;
    }

    public String getPeerId() {
        return peerId;
    }

    /**
     * Checks a half-open rectangle from the view's position and size, so the left and top edges
     * count and the right and bottom edges do not. With x 100 and width 50, a point at 149 is
     * inside and one at 150 is outside.
     */
    public boolean isPointBelong(float x, float y) {
        return x >= view.getX() && x < view.getX() + view.getWidth() &&
                y >= view.getY() && y < view.getY() + view.getHeight();
    }
}
