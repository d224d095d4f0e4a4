/*
 * Reports which dialog button was clicked, whether positive, negative or cancel, together with a
 * Bundle supplied by the sender.
 */
package com.vc.events;

import android.os.Bundle;

public class EventDialogButtonClick
{
	public enum DialogClickAction
	{
		POSITIVE, NEGATIVE, CANCEL
	}

	private final Bundle bundle;
	private final DialogClickAction click;

	public EventDialogButtonClick(final Bundle bundle, final DialogClickAction click)
	{
		this.bundle = bundle;
		this.click = click;
	}

	public Bundle getBundle ()
	{
		return bundle;
	}

	public DialogClickAction getClick()
	{
		return click;
	}
}
