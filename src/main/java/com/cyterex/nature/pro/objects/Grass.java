/*
 * Draws two grass layers aligned to the bottom of the canvas: layer 2 first, then layer 1 over it.
 * Each layer slides horizontally with parallaxOffset across the amount by which it is wider than
 * the canvas. The inherited x serves as a scratch value for each layer's shift.
 */
package com.cyterex.nature.pro.objects;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;

import com.cyterex.nature.pro.engine.GMObject;
import com.cyterex.nature.pro.engine.GMWallpaperEngineInterface;

public class Grass extends GMObject {
	
	private Rect inrect1;
	private Rect inrect2;
	private int xoffset;
	private RectF outRect1;
	private RectF outRect2;
	private WpSettings settings;
	
	public Grass(GMWallpaperEngineInterface engine, WpSettings s) {
		super(engine, 0, 0);
		settings = s;
		inrect1 = new Rect();
		inrect2 = new Rect();
		outRect1 = new RectF();
		outRect2 = new RectF();
		inrect1.top = 0;
		inrect2.top = 0;
		inrect1.left = 0;
		inrect2.left = 0;
	}

	@Override
	public void draw(Canvas canvas) {
		if (settings.grassBitmap1 != null && settings.grassBitmap2 != null) {
			int dy1 = 0;
			int dy2 = 0;
			// In landscape each layer is pushed down by a third of its own height, cropping it at
			// the bottom edge.
			if (engine.getCanvasHeight()<engine.getCanvasWidth()){
				dy1 = settings.grassBitmap1.getHeight() / 3;
				dy2 = settings.grassBitmap2.getHeight() / 3;
			}
			synchronized (settings) {
				inrect1.bottom = settings.grassBitmap1.bitmap.getHeight();
				inrect1.right = settings.grassBitmap1.bitmap.getWidth();
				inrect2.bottom = settings.grassBitmap2.bitmap.getHeight();
				inrect2.right = settings.grassBitmap2.bitmap.getWidth();
				// Shift = extra - trunc((1-p)*extra), where extra = bitmap width - canvas width.
				// Example: bitmap 1600 and canvas 1080 give extra 520. At p=0 the shift is 0,
				// showing the left end. At p=1 the left edge is -520, aligning the right ends.
				x = settings.grassBitmap2.getWidth()-canvas.getWidth()-(int)((1-settings.parallaxOffset)*(settings.grassBitmap2.getWidth()-canvas.getWidth()));
				outRect2.left = -x;
				outRect2.top = canvas.getHeight() - settings.grassBitmap2.getHeight() + dy2;
				outRect2.right = outRect2.left + settings.grassBitmap2.getWidth();
				outRect2.bottom = outRect2.top + settings.grassBitmap2.getHeight();
				canvas.drawBitmap(settings.grassBitmap2.bitmap, inrect2,
						outRect2, null);
				x = settings.grassBitmap1.getWidth()-canvas.getWidth()-(int)((1-settings.parallaxOffset)*(settings.grassBitmap1.getWidth()-canvas.getWidth()));
				outRect1.left = -x;
				// The front layer sits 30 px lower than its bottom-aligned position.
				outRect1.top = canvas.getHeight()
						- settings.grassBitmap1.getHeight() + 30 + dy1;
				outRect1.right = outRect1.left + settings.grassBitmap1.getWidth();
				outRect1.bottom = outRect1.top + settings.grassBitmap1.getHeight();
				canvas.drawBitmap(settings.grassBitmap1.bitmap, inrect1,
						outRect1, null);
			}
		}
	}

	
}
