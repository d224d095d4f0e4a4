/*
 * A surface of the selfview window type whose mode, bitmap and size requests go through the
 * engine's JNI manager instead of native methods of its own. Each constructor fetches the manager
 * once. Every call that uses it checks for null first, so with no manager the mode setters do
 * nothing and getBitmap returns null. On Android TV, window visibility changes are posted on the
 * default event bus as a selfview visibility event.
 */
package com.vc.gui.views.opengl;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import com.vc.events.EventViewChangeVisible;
import com.vc.jnilib.convention.JniMethodConvention;
import com.vc.model.VCEngine;
import com.vc.utils.ConfigurationHelper;
import com.vc.utils.log.AppLogger;

import org.greenrobot.eventbus.EventBus;

public class GFXSelfviewSurface extends GFXSurface {

	@SuppressWarnings("unused")
	private static final String TAG = GFXSelfviewSurface.class.getSimpleName();
	private JniMethodConvention mJni;

	/**
	 * Constructor.
	 */
	public GFXSelfviewSurface(Context context) {
		super(context);
		mWindowType = SELFVIEW_WINDOW;
		mText = "selfview";
		mJni = VCEngine.getManagers().getAppLogic().getJniManager();
	}

	public GFXSelfviewSurface(Context context, AttributeSet attrs) {
		super(context, attrs);
		mWindowType = SELFVIEW_WINDOW;
		mText = "selfview";
		mJni = VCEngine.getManagers().getAppLogic().getJniManager();
	}

	/*
	 * Public methods
	 */

	public void setModeFull() {
		setMode(2);
	}

	public void setModeNormal() {
		setMode(1);
	}

	public void setModeNone() {
		setMode(0);
	}

	/**
	 * Mode values are 0 for none, 1 for normal and 2 for full, as chosen by the three public
	 * setters.
	 */
	private void setMode(int mode) {
		if (mJni != null)
			mJni.SetSelfviewMode(mode);
	}

	public Bitmap getBitmap() {
		return (mJni == null) ? null : mJni.GetSelfviewBitmap();
	}

	public void resendSize() {
		if (mJni != null)
			mJni.RequestSelfviewSize();
	}

	@Override
	public void destroy() {
		AppLogger.i(TAG, "Selfview destroy");
		super.destroy();
	}

	@Override
	public void show(boolean b) {
		// GONE here means destroy() was called earlier; the flag is only logged.
		boolean wasDestroyed = (getVisibility() == GONE);
		AppLogger.i(TAG, "Selfview show " + b + ", was gone " + wasDestroyed);
		super.show(b);
	}

	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
		if (!isInEditMode() && ConfigurationHelper.isAndroidTvMode(VCEngine.appInfo().getAppCtx())) {
			EventBus.getDefault()
					.post(new EventViewChangeVisible(EventViewChangeVisible.SELFIEW, visibility == VISIBLE));
		}
	}
}
