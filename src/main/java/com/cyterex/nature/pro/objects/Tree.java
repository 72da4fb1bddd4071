/*
 * Draws the tree bitmap horizontally centred with a parallax shift, resting on the bottom edge in
 * landscape. In portrait it is raised by half the back grass layer's height.
 */
package com.cyterex.nature.pro.objects;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;

import com.cyterex.nature.pro.engine.GMObject;
import com.cyterex.nature.pro.engine.GMWallpaperEngineInterface;

public class Tree extends GMObject {

	private Rect inRect;

	private RectF outRect;

	private WpSettings settings;

	public Tree(GMWallpaperEngineInterface engine, WpSettings s) {
		super(engine, 0, 0);
		settings = s;
		inRect = new Rect();
		outRect = new RectF();
		inRect.left = 0;
		inRect.top = 0;
	}

	@Override
	public void draw(Canvas canvas) {
		int dy = 0;
		// The lift is taken from grassBitmap2 when present and discarded in landscape.
		if (settings.grassBitmap2!= null){
			dy = settings.grassBitmap2.getHeight()/2;
		}
		if (settings.treeBitmap != null) {
			if (engine.getCanvasHeight()<engine.getCanvasWidth()){
				dy = 0;
			}
			synchronized (settings) {
				inRect.right = settings.treeBitmap.bitmap.getWidth();
				inRect.bottom = settings.treeBitmap.bitmap.getHeight();
				outRect.left = (engine.getCanvasWidth() - settings.treeBitmap
						.getWidth()) / 2;
				// Parallax moves the tree by up to a quarter of the canvas width: +W/4 at offset
				// 0, none at 0.5 and -W/4 at offset 1.
				outRect.left = outRect.left - (settings.parallaxOffset - 0.5f) * canvas.getWidth() / 2;
				outRect.top = engine.getCanvasHeight()
						- settings.treeBitmap.getHeight() - dy;
				outRect.right = outRect.left + settings.treeBitmap.getWidth();
				outRect.bottom = outRect.top + settings.treeBitmap.getHeight();
				canvas.drawBitmap(settings.treeBitmap.bitmap, inRect, outRect,
						null);
			}
		}

	}

}
