package com.vc.hwlib.video;

import android.hardware.camera2.CameraManager;

import com.prilavel.media.R;
import com.vc.hwlib.DeviceInfo;
import com.vc.model.VCEngine;

public class HDMIinAPI2 extends VideoDeviceAPI2
{
	private static final String LOG_TAG = "HDMIinAPI2";

	public HDMIinAPI2(CameraManager cameraManager, String id)
	{
		super(cameraManager, id);

		// Named with the screen-capture string on PrilaVel025, otherwise "HDMI IN". The type is
		// always HDMI.
		m_ReserveName = DeviceInfo.IsVideoBarPrilaVel025() ?
				VCEngine.appInfo().getAppCtx().getString(R.string.video_device_screen_capture) : "HDMI IN";
		m_DeviceType = VideoDeviceType.HDMI;
	}
}
