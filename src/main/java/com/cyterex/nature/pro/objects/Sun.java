/*
 * Draws the sun bitmap centred on the canvas, under the settings lock, while enableSun is set and
 * a sun bitmap is loaded.
 */
package com.cyterex.nature.pro.objects;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;

import com.cyterex.nature.pro.engine.GMObject;
import com.cyterex.nature.pro.engine.GMWallpaperEngineInterface;

public class Sun extends GMObject {

	private WpSettings settings;
	private Rect inRect;
	private RectF outRect;

	public Sun(GMWallpaperEngineInterface engine, WpSettings s) {
		super(engine, 0, 0);
		settings = s;
		inRect = new Rect();
		outRect = new RectF();
		inRect.top = 0;
		inRect.left = 0;

	}

	@Override
	public void draw(Canvas canvas) {
		synchronized (settings) {
			if (settings.enableSun && settings.sunBitmap != null) {
				inRect.bottom = settings.sunBitmap.bitmap.getHeight();
				inRect.right = settings.sunBitmap.bitmap.getWidth();
				// Centring example: canvas width 1080 and sun width 300 give left = 390. The
				// target size comes from the wrapper's getWidth/getHeight; the source is the whole
				// raw bitmap.
				outRect.left = (engine.getCanvasWidth() - settings.sunBitmap
						.getWidth()) / 2;
				outRect.top = (engine.getCanvasHeight() - settings.sunBitmap
						.getHeight()) / 2;
				outRect.right = outRect.left + settings.sunBitmap.getWidth();
				outRect.bottom = outRect.top + settings.sunBitmap.getHeight();
				canvas.drawBitmap(settings.sunBitmap.bitmap, inRect, outRect,
						null);
			}
		}
	}

}
