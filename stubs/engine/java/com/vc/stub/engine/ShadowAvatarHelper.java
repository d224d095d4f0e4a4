// Stand-in for the natives of com.vc.gui.logic.AvatarHelper: the engine's avatar of any peer, a plain placeholder image.
package com.vc.stub.engine;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.vc.gui.logic.AvatarHelper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = AvatarHelper.class)
public class ShadowAvatarHelper {
    static final int SIZE = 96;

    /** Without a picture the engine draws a default avatar: here one plain colour. */
    @Implementation
    protected static Bitmap GetAnyAvatar(String instance) {
        Bitmap avatar = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888);
        avatar.eraseColor(Color.GRAY);
        return avatar;
    }
}
