/*
 * Holds one capture format: pixel format, width, height, frame rate and a skip flag, plus a
 * VideoSize built from the dimensions.
 */
package com.vc.hwlib.video;

public class CaptureMode
{
	public int Format = 0;
	public int Width = 0;
	public int Height = 0;
	public long FPS = 0;
	public boolean Skip = false;

	private final VideoSize m_Size = new VideoSize();

	public CaptureMode(int format, int w, int h, long fps, boolean skip)
	{
		Format = format;
		Width = w;
		Height = h;
		FPS = fps;
		Skip = skip;

		// The size is filled only here, so later writes to Width or Height do not change what
		// GetSize returns.
		m_Size.X = Width;
		m_Size.Y = Height;
	}

	public VideoSize GetSize()
	{
		return m_Size;
	}
}
