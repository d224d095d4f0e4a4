// Stand-in for the engine's avatar renderer behind com.vc.gui.logic.AvatarHelper: a plain bitmap, no drawing.
package com.vc.stub.engine;

import android.graphics.Bitmap;

import com.vc.gui.logic.AvatarHelper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = AvatarHelper.class)
public class ShadowAvatarHelper {
    static final int SIZE = 96;

    @Implementation
    protected static Bitmap GetAnyAvatar(String instance) {
        return Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888);
    }
}
