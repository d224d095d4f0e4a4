/*
 * Two static hooks turn last-calls updates and search results into events posted through
 * AsyncEvent, and a third reads a named asset file into a byte array. The class keeps no state.
 */
package com.vc.jnilib.callbacks;

import android.content.Context;

import com.vc.app.App;
import com.vc.events.AsyncEvent;
import com.vc.events.EventLastCallsSearchResults;
import com.vc.events.EventLastCallsUpdated;
import com.vc.jnilib.data.CallInfoJni;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class CommonCallback
{
	private static final String TAG = CommonCallback.class.getSimpleName();
	
	@SuppressWarnings("UnusedDeclaration")
	private static void OnLastCallsUpdated()
	{
		AsyncEvent.Post(new EventLastCallsUpdated());
	}
	
	@SuppressWarnings("UnusedDeclaration")
	private static void OnLastCallsSearchEnd(String txt, CallInfoJni[] calls)
	{
		AsyncEvent.Post(new EventLastCallsSearchResults(txt, calls));
	}

	/**
	 * Returns null when the asset cannot be opened or a read fails; a failure while closing is
	 * only printed, and the bytes already read are still returned.
	 */
	@SuppressWarnings("UnusedDeclaration")
	private static byte[] LoadAssetsData(String filename)
	{
		InputStream inputStream = null;
		
		Context context = App.appInfo().getAppCtx();
		
		try{
			inputStream = context.getAssets().open(filename);
		}
		catch (IOException e)
		{
			e.printStackTrace();
			return null;
		}
		
		ByteArrayOutputStream result = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int length = 0;
		
		try
		{
			// Copies at most 1024 bytes per pass until read returns -1, for example 1024, 1024 and
			// 452 for a 2500-byte asset.
			while ( (length = inputStream.read(buffer)) != -1)
			{
				result.write(buffer, 0, length);
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
			return null;
		}
		finally
		{
			try
			{
				inputStream.close();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}
		
		return result.toByteArray();
	}

}
