/*
 * Produces avatar bitmaps for contacts, group chats and text initials, handing scaling, caching,
 * circular cropping and text rendering to native code or to the JNI manager. A user avatar comes
 * from the contact's rounded bitmap if there is one. Otherwise the native fallback is cropped to a
 * circle. A group chat avatar uses the chat's own image bytes under the new chat API, and
 * otherwise a vector drawable picked by avatar type and cached per id. Initials come from the
 * first letters of the first two words of a name, and the background hue comes from the first
 * character of the instance.
 */
package com.vc.gui.logic;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import androidx.appcompat.content.res.AppCompatResources;

import com.prilavel.media.R;
import com.vc.app.App;
import com.vc.data.contacts.ContactInfo;
import com.vc.gui.views.AvatarView;
import com.vc.jnilib.chat.ChatManagerHelper;
import com.vc.jnilib.chat.JniChatManager;
import com.vc.model.VCEngine;
import com.vc.utils.convertvalues.MeasurementsHelper;
import com.vc.utils.log.AppLogger;

public class AvatarHelper {
	public static final int AT_SMALL = 0;
	public static final int AT_NORMAL = 1;
	public static final int AT_BIG = 2;

	private static final String TAG = "AvatarHelper";
	private static final String SPACE = "\\s+";
	private static final String PREFIX_TEL_PLUS = "+";

	public static final int SMALL_AVATAR_DP = 48;
	public static final int NORMAL_AVATAR_DP = 96;
	public static final int BIG_AVATAR_DP = 192;

	/**
	 * These start equal to the dp constants but are not final, so any code can replace them;
	 * drawTextAvatar(String) reads NORMAL_AVATAR_SIZE as its text size.
	 */
	public static int SMALL_AVATAR_SIZE = SMALL_AVATAR_DP;
	public static int NORMAL_AVATAR_SIZE = NORMAL_AVATAR_DP;
	public static int BIG_AVATAR_SIZE = BIG_AVATAR_DP;

	public static native Bitmap ScaleBitmap(Bitmap origin, int width, int height, int mode);
	public static native Bitmap ScaleBitmapSoft(Bitmap origin, int width, int height);

	private native static Bitmap GetResourceImage(int sres, String hash);
	private native static Bitmap CacheResource(int sres, String hash, Bitmap bmp);
	private native static Bitmap GetAnyAvatar(String instance);

	/**
	 * Fixed saturation and value, combined with the hue from getAvatarBackgroundColorHue, so every
	 * peer background has the same tone and differs only in hue.
	 */
	public static final float PEER_AVATAR_SATURATION = 0.41f;
	public static final float PEER_AVATAR_BRIGHTNESS = 0.83f;

	private static int GetSpecialResourceId(int instanceId) {
		ContactInfo.SpecialContact sc = ContactInfo.SpecialContact.FromInt(instanceId);
		return sc.GetResId();
	}

	/**
	 * Returns null when the resource cannot be resolved, instead of rasterizing.
	 */
	private static Bitmap GetDrawableBitmap(int resourceId) {
		Drawable drawable = AppCompatResources.getDrawable(VCEngine.appInfo().getAppCtx(), resourceId);
		if (drawable != null) {
			return getBitmapFromVectorDrawable(drawable);
		}
		return null;
	}

	/**
	 * The type is PEER, so a missing name falls back to the sdnUid itself and never to a group
	 * chat title.
	 */
	public static Bitmap getTextAvatar(int textSize, String sdnUid, String name, boolean rounded) {
		String txt = getAvatarLetters(sdnUid, name, AvatarView.AvatarType.PEER);

		return drawTextAvatar(textSize, txt, rounded);
	}

	public static Bitmap drawTextAvatar(int textSize, String letters, boolean rounded) {
		return VCEngine.getManagers().getAppLogic().getJniManager().MakeTextAvatar(letters, textSize, rounded);
	}

	public static Bitmap drawTextAvatar(String txt) {
		return drawTextAvatar(NORMAL_AVATAR_SIZE, txt, true);
	}

    public static Bitmap getUserAvatar(String instance) {
        // The stripped id is used both for the contact lookup and for the native fallback below.
        instance = VCEngine.getManagers().getAppLogic().getJniManager().RemoveInstance(instance);
        ContactInfo contactInfo = VCEngine.getManagers().getData().getContactsManager().GetContact(instance);

        if (contactInfo != null) {
            Bitmap result = contactInfo.GetRoundedBitmap();

            if (result != null) {
                return result;
            }
        }

        // Reached when no contact matches or the contact has no rounded bitmap.
        return getCircleBitmap(GetAnyAvatar(instance));
    }

    public static Bitmap getAnyAvatarRounded(String instance) {
		return getCircleBitmap(GetAnyAvatar(instance));
	}

	public static Bitmap getMultiAvatarForGroupChat(String chatId, int size, AvatarView.AvatarType type) {
		// Favourites never use a server-side chat image, even under the new API.
		if (ChatManagerHelper.isNewChatApi() && type != AvatarView.AvatarType.FAVOURITES) {
			byte[] avatar = JniChatManager.GetInstance().GetChatAvatar(chatId);
			if (avatar != null && avatar.length > 0) {
				Bitmap bmp = BitmapFactory.decodeByteArray(avatar, 0, avatar.length);
				if (bmp != null) {
					// decodeByteArray returns an immutable bitmap by default, so CircleBitmap
					// receives a mutable ARGB_8888 copy instead.
					Bitmap mutableBitmap = bmp.copy(Bitmap.Config.ARGB_8888, true);
					return getCircleBitmap(mutableBitmap, size);
				}
			}
		}

		// Fallback for the old API, favourites, empty avatar bytes, or bytes that do not decode.
		return getMultiAvatar(chatId, type);
	}

	public static Bitmap getBitmapFromVectorDrawable(Drawable drawable) {
		// The intrinsic size is doubled before dpToPx, so a drawable reporting 24 is drawn into
		// dpToPx(48) pixels; createBitmap rejects non-positive sizes, so the drawable needs a
		// positive intrinsic size.
		int w = MeasurementsHelper.dpToPx(drawable.getIntrinsicWidth() * 2);
		int h = MeasurementsHelper.dpToPx(drawable.getIntrinsicHeight() * 2);
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
		drawable.draw(canvas);

		return bitmap;
	}

	/**
	 * Looks up (resId, cacheHash) first; on a miss it rasterizes the drawable and returns whatever
	 * CacheResource hands back after storing it.
	 */
	private static Bitmap getCachedDrawable(int resId, String cacheHash) {
		Bitmap bmp = GetResourceImage(resId, cacheHash);
		if (bmp == null) {
			Drawable drawable = AppCompatResources.getDrawable(VCEngine.appInfo().getAppCtx(), resId);
			bmp = getBitmapFromVectorDrawable(drawable);
			bmp = CacheResource(resId, cacheHash, bmp);
		}

		return bmp;
	}

	public static Bitmap getMultiAvatar(String id, AvatarView.AvatarType avatarType) {
		int resId  = -1;
		switch (avatarType) {
			case CHAT:
				resId = R.drawable.ic_group_chat_avatar;
				break;
			case FAVOURITES:
				resId = R.drawable.ic_favourites;
				break;
			default:
				resId = R.drawable.ic_conference_avatar;
				break;
		}

		// The chat or conference id is the cache key, so each id has its own cache entry even when
		// the resource is the same.
		return getCachedDrawable(resId, id);
	}

	/**
	 * The first character modulo 15 gives one of 15 hues 24 degrees apart (0 to 336); for example
	 * 'A' (65) gives 65 % 15 = 5, so hue 120. A null or empty instance uses index 7, so hue 168.
	 */
	public static int getAvatarBackgroundColorHue(String instance) {
		int index = 7;
		if (instance != null && !instance.isEmpty())
			index = instance.charAt(0) % 15;

		return index * 24;
	}

	@SuppressLint("ResourceAsColor")
	private static Canvas getCanvas(Bitmap roundedBitmap, String instance, AvatarView.AvatarType avatarType) {
		Canvas canvas = new Canvas(roundedBitmap);

		if (avatarType == AvatarView.AvatarType.FAVOURITES) {
			canvas.drawColor(getColorAttr(R.attr.primary_1));
		} else {
			canvas.drawColor(Color.HSVToColor(new float[]{getAvatarBackgroundColorHue(instance), PEER_AVATAR_SATURATION, PEER_AVATAR_BRIGHTNESS}));
		}

		return canvas;
	}

	private static int getColorAttr(int colorAttr) {
		ThemeHelper themeHelper = App.getThemeHelper();
		if (themeHelper == null) {
			// Without a theme helper this returns 0, a fully transparent color.
			return 0;
		}
		if (themeHelper.isPrimaryColorSet()) {
			return themeHelper.getUserColor(colorAttr);
		} else {
			return themeHelper.getDefaultColor(colorAttr);
		}
	}

	/**
	 * Takes the first character of the name plus the first character of its second
	 * whitespace-separated word, in upper case, so "anna maria lee" gives "AM". An empty name is
	 * replaced by the group chat title for CHAT, or by the instance otherwise.
	 */
	public static String getAvatarLetters(String instance, String name, AvatarView.AvatarType avatarType) {
		String letter = "";

		if (name == null || name.isEmpty()) {
			name = avatarType == AvatarView.AvatarType.CHAT ? com.vc.jnilib.chat.ChatManagerHelper.getGroupChatTitle(instance) : instance;
		}

		if (name != null && !name.isEmpty()) {
			String[] split = name.split("\\s+");
			letter += name.charAt(0);

			if (split.length >= 2 && !split[1].isEmpty()) { // make up for an empty string
				letter += split[1].charAt(0);
			}
		} else {
			// Reached only when the name is still empty after the fallback, for example a chat
			// with no title.
			letter += instance.isEmpty() ? "" : instance.charAt(0);
		}

		return letter.toUpperCase();
	}

	public static Bitmap getCircleBitmap(Bitmap bitmap) {
		return VCEngine.getManagers().getAppLogic().getJniManager().CircleBitmap(bitmap, -1);
	}

	public static Bitmap getCircleBitmap(Bitmap bitmap, int size) {
		return VCEngine.getManagers().getAppLogic().getJniManager().CircleBitmap(bitmap, size);
	}

	/**
	 * Center-crop scaling: the larger of the two ratios makes the image cover the whole target.
	 * For example, a 200x100 bitmap into 96x96 gives ratios 0.48 and 0.96, so it scales to 192x96
	 * and is drawn at x = -48, which cuts 48 px from each side.
	 */
	public static Bitmap createScaledBitmap(Bitmap b, int actualWidth, int actualHeight, boolean rounded) {
		Bitmap output = null;
		try {
			output = Bitmap.createBitmap(actualWidth, actualHeight, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(output);

			final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			if (rounded) {
				final RectF rectF = new RectF(0, 0, actualWidth, actualHeight);
				paint.setColor(Color.BLACK);
				// With SRC_IN, the bitmap paints only where this black rectangle with 2 px corner
				// radius is already drawn, which rounds the corners.
				canvas.drawRoundRect(rectF, 2.0f, 2.0f, paint);
				paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
			}

			float aspect = Math.max((float) actualWidth / b.getWidth(), (float) actualHeight / b.getHeight());
			int newWidth = (int) (b.getWidth() * aspect);
			int newHeight = (int) (b.getHeight() * aspect);
			Bitmap scaled = Bitmap.createScaledBitmap(b, newWidth, newHeight, true);

			int centerX = (actualWidth - newWidth) / 2;
			int centerY = (actualHeight - newHeight) / 2;

			canvas.drawBitmap(scaled, centerX, centerY, paint);
		} catch (Throwable e) {
			AppLogger.printStackTraceI(e);
		}

		return output;
	}
}
