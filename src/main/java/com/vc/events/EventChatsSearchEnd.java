/*
 * Reports the end of a chat search, pairing the searched text with the chat contexts found.
 */
package com.vc.events;

import com.vc.jnilib.chat.JniPersonalContext;

public class EventChatsSearchEnd
{
	public final String searchText;
	/**
	 * The array is stored as passed, not copied.
	 */
	public final JniPersonalContext[] foundChats;


	public EventChatsSearchEnd(String txt, JniPersonalContext[] jniPersonalContexts)
	{
		searchText = txt;
		foundChats = jniPersonalContexts;
	}


}
