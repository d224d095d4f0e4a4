/*
 * Draws the target drawable centered on a fixed point given at construction.
 */
package com.vc.gui.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.prilavel.media.R;

public class AimView extends View {

	private Bitmap aimBmp;
	private final Paint paint = new Paint();
	private int cx, cy;

	public AimView(Context ctx) {
		super(ctx);
	}

	public AimView(Context ctx, int cx, int cy) {
		super(ctx);

		aimBmp = BitmapFactory.decodeResource(getResources(), R.drawable.target);

		paint.setAntiAlias(true);

		this.cx = cx;
		this.cy = cy;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int width = aimBmp.getWidth(),
		    height = aimBmp.getHeight();
		
		// Offsets by half the bitmap size so that its center lands on (cx, cy). For example, a
		// 40px-wide bitmap with cx 100 is drawn from x 80.
		int dx = cx - width / 2;
		int dy = cy - height / 2;
	
		canvas.drawBitmap(aimBmp, dx, dy, paint);
	}
}
