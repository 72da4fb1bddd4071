/*
 * Draws the shared background image stretched over the whole canvas on every draw call, mapping
 * the full source bitmap onto the engine's current canvas size. Nothing is drawn while the
 * settings hold no background bitmap.
 */
package com.cyterex.nature.pro.objects;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;

import com.cyterex.nature.pro.engine.GMObject;
import com.cyterex.nature.pro.engine.GMWallpaperEngineInterface;

public class Background extends GMObject {
	
	private Rect inRect;
	private RectF outRect;
	private WpSettings settings;

	public Background(GMWallpaperEngineInterface engine, WpSettings s) {
		super(engine, 0, 0);
		settings = s;
		inRect = new Rect();
		outRect = new RectF();
		inRect.top = 0;
		inRect.left = 0;
		outRect.left = 0;
		outRect.top = 0;
		
	}

	@Override
	public void draw(Canvas canvas) {
		synchronized (settings) {
			if (settings.backgroundBitmap != null) {
				// Right and bottom edges are recomputed on each draw, so a replaced bitmap or a
				// resized canvas shows up at once; left and top stay at 0 from the constructor.
				inRect.right = settings.backgroundBitmap.bitmap.getWidth();
				inRect.bottom = settings.backgroundBitmap.bitmap.getHeight();
				outRect.bottom = engine.getCanvasHeight();
				outRect.right = engine.getCanvasWidth();
				canvas.drawBitmap(settings.backgroundBitmap.bitmap, inRect,
						outRect, null);
			}
		}
	}
	
	
}
