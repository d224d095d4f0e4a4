/*
 * Keeps thumbnail bitmaps in memory by integer id, with the no_preview drawable preloaded under
 * key -1.
 */
package com.vc.model;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.SparseArray;

import com.prilavel.media.R;

public class ThumbCache
{

	private final int STUB_IMAGE_KEY = -1;
	private final SparseArray<Bitmap> thumbCache = new SparseArray<>();

	public ThumbCache()
	{
		thumbCache.put(STUB_IMAGE_KEY, BitmapFactory.decodeResource(VCEngine.appInfo().getAppCtx().getResources(), R.drawable.no_preview, null));
	}

	public void clearAll ()
	{
		thumbCache.clear ();
	}

	public Bitmap get (int index)
	{
		return thumbCache.get (index);
	}

	public void put (int index, Bitmap thumb)
	{
		thumbCache.put (index, thumb);
	}

	/**
	 * A stored null reads the same as a missing id.
	 */
	public boolean contains (int index)
	{
		return thumbCache.get (index) != null;
	}

}
