/*
 * Event carrying the target Uri of a deep link, read through getUri().
 */
package com.vc.events;

import android.net.Uri;

public class EventFacebookSDKDeeplink
{
	private final Uri uri;

	public EventFacebookSDKDeeplink(final Uri targetUri)
	{
		uri = targetUri;
	}

	public Uri getUri()
	{
		return uri;
	}
}
