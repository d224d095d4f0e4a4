/*
 * Wraps Camera2's CameraManager. StartHandlerThread starts VideoDeviceAPI2's handler thread and
 * obtains the manager, after which camera ids and lens facing can be queried; StopHandlerThread
 * stops the thread again. When the id list comes back empty, one retry is scheduled a second later
 * on the engine handler, and its result goes to the supplied callback.
 */
package com.vc.hwlib.video;

import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;

import androidx.annotation.RequiresApi;

import com.vc.model.VCEngine;
import com.vc.utils.log.AppLogger;

@RequiresApi(api = 21)
public class Camera2Wrapper
{
	private static final String LOG_TAG = "Camera2Wrapper";

	/**
	 * Stays null until StartHandlerThread receives a non-null context; GetCameraIds returns null
	 * and GetCameraFacing cannot query while it is null.
	 */
	private CameraManager m_CameraManager;

	public void StartHandlerThread(Context context)
    {
    	if (context == null)
			return;

    	VideoDeviceAPI2.StartHandlerThread();
		m_CameraManager = (CameraManager)context.getSystemService(Context.CAMERA_SERVICE);
    }

	public CameraManager GetCameraManager()
	{
		return m_CameraManager;
	}

	public String[] GetCameraIds(CameraIdsCallback callback)
	{
		if (m_CameraManager == null)
			return null;

		try
		{
			String[] cameraIds = m_CameraManager.getCameraIdList();

			// An empty list schedules a single retry after 1000 ms, while this call still returns
			// the current, possibly empty, list.
			if (cameraIds.length == 0)
			{
				VCEngine.getHandler().postDelayed(() -> GetCameraIdsWithCallback(callback), 1000);
			}

			// Queries the list again instead of returning cameraIds.
			return m_CameraManager.getCameraIdList();
		}
		catch (CameraAccessException ex)
		{
			AppLogger.e(LOG_TAG, "GetCameraIds error: " + ex.getMessage());
			ex.printStackTrace();
			return null;
		}
	}

	private void GetCameraIdsWithCallback(CameraIdsCallback callback)
	{
		if (m_CameraManager == null)
		{
			callback.onResult(null);
			return;
		}

		try
		{
			String[] cameraIds = m_CameraManager.getCameraIdList();

			// The callback receives null both on failure and for an empty list, never an empty
			// array.
			if (cameraIds.length == 0)
				callback.onResult(null);
			else
				callback.onResult(cameraIds);
		} catch (CameraAccessException ex)
		{
			AppLogger.e(LOG_TAG, "GetCameraIds error: " + ex.getMessage());
			callback.onResult(null);
		}
	}

	public VideoDeviceType GetCameraFacing(String camId)
	{
		try
		{
			CameraCharacteristics info = m_CameraManager.getCameraCharacteristics(camId);
			int facing = info.get(CameraCharacteristics.LENS_FACING);
			return VideoDeviceAPI2.Facing2Type(facing);
		}
		catch (CameraAccessException ex)
		{
			AppLogger.e(LOG_TAG, "GetCameraFacing access error: " + ex.getMessage());
		}
		catch (IllegalArgumentException ex)
		{
			AppLogger.e(LOG_TAG, "GetCameraFacing illegal argument error: " + ex.getMessage());
		}

		// Reached only after an access error or an unknown id; such cameras are reported as
		// EXTERNAL.
		return VideoDeviceType.EXTERNAL;
	}

	public void StopHandlerThread()
	{
		VideoDeviceAPI2.StopHandlerThread();
	}

	public interface CameraIdsCallback
	{
		void onResult(String cameraIds[]);
	}
}
