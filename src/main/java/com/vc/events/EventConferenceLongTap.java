/*
 * Long tap on a conference cell: the peer id, the tap coordinates and the cell bounds as a Rect.
 */
package com.vc.events;

import android.graphics.Rect;

public class EventConferenceLongTap
{

	public final String PeerId;
	public final int X, Y;
	public final Rect Cell;

	public EventConferenceLongTap(String id, int x, int y, Rect cell)
	{
		PeerId = id;
		X = x;
		Y = y;
		Cell = cell;
	}
}
