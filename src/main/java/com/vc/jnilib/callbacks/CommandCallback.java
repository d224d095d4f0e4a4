/*
 * Handles control commands from a remote peer. Every handler logs the sender and its arguments,
 * and three of the four then post an event on greenrobot's default EventBus for subscribers.
 * Expert mode and show-target also trigger a vibration through the hardware vibration manager
 * reached via VCEngine before posting. The class keeps no state of its own.
 */
package com.vc.jnilib.callbacks;

import android.content.Context;
import android.content.ContextWrapper;

import com.vc.events.EventCentrateImage;
import com.vc.events.EventExpertMode;
import com.vc.events.EventRotateDevice;
import com.vc.interfaces.IVibrationManager;
import com.vc.jnilib.convention.ICommandCallback;
import com.vc.model.VCEngine;
import com.vc.utils.log.AppLogger;

import org.greenrobot.eventbus.EventBus;

public class CommandCallback extends ContextWrapper implements ICommandCallback
{
	private static final String TAG = CommandCallback.class.getSimpleName();
	
	public CommandCallback(Context base) {
		super(base);
	}
	
	@Override
	public void OnCommandExpertMode(String fromPeerId, boolean enable)
	{
		AppLogger.d(TAG, "OnCommandExpertMode From peerId " + fromPeerId + " Enable " + enable);
		
		// The flag picks the on or off vibration pattern, and the same flag is passed into
		// EventExpertMode.
		if (enable)
		{
			VCEngine.getManagers().getHardware().getVibrationManager().vibrate(IVibrationManager.VibrationType.EXPERT_MODE_ON);
		}
		else
		{
			VCEngine.getManagers().getHardware().getVibrationManager().vibrate(IVibrationManager.VibrationType.EXPERT_MODE_OFF);
		}
		
		EventBus.getDefault().post(new EventExpertMode(enable));
	}

	@Override
	public void OnCommandRotate(String fromPeerId, int angle)
	{
		AppLogger.d(TAG, "OnCommandRotate From peerId " + fromPeerId + " Angle " + angle);
		EventBus.getDefault().post(new EventRotateDevice(angle));
	}

	@Override
	public void OnCommandCameraFlash(String fromPeerId, boolean enable)
	{
		AppLogger.d(TAG, "OnCommandCameraFlash From peerId " + fromPeerId + " Flash " + enable);
	}

	@Override
	public void OnCommandShowTarget(String fromPeerId, int centerX, int centerY)
	{
		AppLogger.d(TAG, "OnCommandShowTarget From peerId " + fromPeerId + " Target [x=" + centerX + " y=" + centerY);
		// The vibration is requested before posting, so subscribers get the centre coordinates
		// after it.
		VCEngine.getManagers().getHardware().getVibrationManager().vibrate(IVibrationManager.VibrationType.CENTRATE_MODE);
		EventBus.getDefault().post(new EventCentrateImage(centerX, centerY));
	}
}
