// Stand-in for the avatar natives of com.vc.data.contacts.ContactInfo: a user with "avatar" in stubs/server.json has a picture (one plain colour), the others none.
package com.vc.stub.engine;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.vc.data.contacts.ContactInfo;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

@Implements(value = ContactInfo.class)
public class ShadowContactInfo {
    @RealObject
    private ContactInfo mReal;

    @Implementation
    protected boolean HasAvatar(long this_) {
        StandInServer.User u = StandInServer.get().user(mReal.GetId());
        return u != null && u.avatar;
    }

    @Implementation
    protected Bitmap GetAvatar(long this_, int atype, boolean rounded) {
        if (!HasAvatar(this_))
            return null;
        Bitmap picture = Bitmap.createBitmap(ShadowAvatarHelper.SIZE, ShadowAvatarHelper.SIZE, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.rgb(0x3F, 0x51, 0xB5));
        return picture;
    }
}
