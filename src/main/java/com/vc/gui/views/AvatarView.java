/*
 * An image view that shows contact, own-profile or group avatars and refreshes itself from
 * EventBus picture updates. Each setter records the displayed id and rounding in mStoredId and
 * mRounded. onEventMainThread compares incoming events against that id. The view registers with
 * EventBus only while attached to a window, so updates arrive only while it is on screen.
 */
package com.vc.gui.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.prilavel.media.R;
import com.vc.data.contacts.ContactInfo;
import com.vc.data.contacts.MyProfile;
import com.vc.events.EventPictureUpdated;
import com.vc.gui.logic.AvatarHelper;
import com.vc.interfaces.IContactsManager;
import com.vc.model.VCEngine;
import com.vc.utils.ConfigurationHelper;

import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AvatarView extends AppCompatImageView {
    private static final boolean PRINT_LOG = false;

    /**
     * Called on the main thread while attached. When the updated contact's id matches the stored
     * id, it redraws with the rounding last used.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventPictureUpdated event) {
        String peerId = event.Contact.GetId();
        if (mStoredId.equals(peerId))
            setBitmapByContact(event.Contact, mRounded);
    }

    private int mDefaultImgSize;
    private String mStoredId = "";
    private boolean mRounded = false;

    public AvatarView(Context context) {
        super(context);

        init(context, null);
    }

    public AvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context, attrs);
    }

    public AvatarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Skips resource and engine lookups in the layout editor preview.
        if (isInEditMode())
            return;

        setScaleType(ScaleType.FIT_XY);

        // Default size for group avatars when setBitmapByType is given 0: the profile-avatar size
        // on TV, otherwise the tab height.
        mDefaultImgSize = ConfigurationHelper.isAndroidTvMode(context) ?
                (int) context.getResources().getDimension(R.dimen.user_profile_avatar_size) :
                (int) context.getResources().getDimension(R.dimen.tab_height);
    }

    public void setAvatarScaleType(ScaleType scaleType) {
        setScaleType(scaleType);
    }

    /**
     * A null type is treated as PEER, and a null id does nothing. PEER goes through
     * setRoundedBitmapById. CHAT and CONFERENCE build a multi-avatar at imgSize, or at the default
     * size when imgSize is 0. FAVOURITES builds nothing. The id is stored afterwards, so later
     * picture events for that id also update this view.
     */
    public void setBitmapByType(String id, int imgSize, AvatarType avatarType) {
        Bitmap localCopyResultingBitmap;

        avatarType = Objects.requireNonNullElse(avatarType, AvatarType.PEER);

        if (id != null) {
            var resultingBitmap = (Bitmap) null;
            switch (avatarType) {
                case PEER:
                    setRoundedBitmapById(id);
                    break;
                case CONFERENCE:
                case CHAT:
                    resultingBitmap = AvatarHelper.getMultiAvatarForGroupChat(id, imgSize != 0 ? imgSize : mDefaultImgSize, avatarType);
                    break;
            }

            mStoredId = id;
            mRounded = true;
            // This runs for every type except PEER, even when resultingBitmap is null.
            if (avatarType != AvatarType.PEER) {
                localCopyResultingBitmap = VCEngine.appInfo().getGuiHelper().getRoundBitmap(resultingBitmap);
                setImageBitmap(localCopyResultingBitmap);
            }
        }
    }

    /**
     * A null contact leaves the view unchanged. Otherwise the id and rounding are stored for later
     * event refreshes. rounded selects the big rounded bitmap over the plain one.
     */
    public void setBitmapByContact(ContactInfo contact, boolean rounded) {
        if (contact == null) {
            return;
        }

        mStoredId = contact.GetId();
        mRounded = rounded;
        setImageBitmap(rounded ? contact.GetRoundedBitmapBig() : contact.GetBitmap());
    }

    /**
     * The user's own id is resolved through MyProfile; any other id goes through the contacts
     * manager.
     */
    public void setRoundedBitmapById(String id) {
        if (!MyProfile.getMyId().equals(id))
            setBitmapByContact(getContactsManager().GetContact(id), true);
        else
            setBitmapByContact(MyProfile.GetContact(), true);
    }

    /**
     * Returns false when the contact is unknown.
     */
    public boolean hasAvatarById(String contactId) {
        ContactInfo contact = getContactsManager().GetContact(contactId);
        return contact != null && contact.HasAvatar();
    }

    public void setBitmapById(String id) {
        ContactInfo contact = getContactsManager().GetContact(id);
        setBitmapByContact(contact, false);
    }

    private IContactsManager getContactsManager() {
        return VCEngine.getManagers().getData().getContactsManager();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration is tied to the window lifecycle so that detached views stop receiving
        // picture events.
        broadcastsOn();
    }

    @Override
    public void onDetachedFromWindow() {
        broadcastsOff();
        super.onDetachedFromWindow();
    }

    public Bitmap getBitmap() {
        return getBitmap(getDrawable());
    }

    /**
     * Returns the bitmap from a BitmapDrawable. For a TransitionDrawable it returns the last
     * layer's bitmap, which is the end state of the transition. Any other drawable, or none, gives
     * null.
     */
    private Bitmap getBitmap(Drawable drawable) {
        if (drawable != null) {
            if (drawable instanceof BitmapDrawable bd)
                return bd.getBitmap();
            if (drawable instanceof TransitionDrawable td) {
                int n = td.getNumberOfLayers();
                if (n > 0) {
                    drawable = td.getDrawable(n - 1);
                    if (drawable instanceof BitmapDrawable bd)
                        return bd.getBitmap();
                }
            }
        }

        return null;
    }

    private void broadcastsOn() {
        // EventBus throws if an object registers twice, so an existing registration is checked
        // first.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    public void broadcastsOff() {
        EventBus.getDefault().unregister(this);
    }

    public enum AvatarType {
        CHAT,
        CONFERENCE,
        PEER,
        FAVOURITES
    }
}
