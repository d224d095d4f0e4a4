/*
 * Camera control commands with fixed integer codes: 0x11–0x14 for access negotiation and 0x21–0x30
 * for movement, zoom, focus, home and stop. FromInt maps a code back by linear search.
 */
package com.vc.hwlib.video;

public enum CameraControl
{
	REQUEST_ACCESS(0x11),
	ALLOW_ACCESS(0x12),
	DENY_ACCESS(0x13),
	DENY_BY_TIMEOUT_ACCESS(0x14),

	UP(0x21),
	DOWN(0x22),
	LEFT(0x23),
	RIGHT(0x24),
	ZOOM_IN(0x25),
	ZOOM_OUT(0x26),
	FOCUS_IN(0x27),
	FOCUS_OUT(0x28),
	HOME(0x29),
	STOP(0x30);

	private final int value;

	CameraControl(int value)
	{
		this.value = value;
	}

	public int ToInt()
	{
		return value;
	}

	public static CameraControl FromInt(int value)
	{
		for (CameraControl x : CameraControl.values())
			if (x.ToInt() == value)
				return x;

		// Unknown codes fall back to HOME, so FromInt(0x31) returns HOME.
		return HOME;
	}
}
