/*
 * Moves a comet sprite diagonally down and to the left, relaunching it from above the top edge
 * every 10*FPS ticks. It uses the inherited x and y as its position. Both step and draw do nothing
 * while the comet bitmap is missing or showCometa is off.
 */
package com.cyterex.nature.pro.objects;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;

import com.cyterex.nature.pro.engine.GMObject;
import com.cyterex.nature.pro.engine.GMWallpaperEngineInterface;

public class Cometa extends GMObject {
	
	private Rect inrect;
	private RectF outrect;
	private WpSettings settings;

	public Cometa(GMWallpaperEngineInterface engine, WpSettings s) {
		super(engine, 0, 0);
		settings = s;
		inrect = new Rect();
		outrect = new RectF();
		inrect.top = 0;
		inrect.left = 0;
	}

	@Override
	public void step(long tick) {
		if (settings.cometaBitmap != null && settings.showCometa) {
			if (tick%(10*engine.getFPS())==0){
				// The start x is random within [0.5, 1.1) of the canvas width, so the comet can
				// begin past the right edge. Setting y = -height+1 leaves one pixel row inside the
				// canvas.
				x = (int)((0.5+0.6*Math.random())*engine.getCanvasWidth());
				y = -settings.cometaBitmap.getHeight()+1;
			} else {
				// Integer division makes each move cross a full canvas width or height in about
				// 5*FPS ticks, truncated. Example: width 1080 at 30 FPS gives dx = 7. A width
				// below 5*FPS gives dx = 0.
				int dx = engine.getCanvasWidth()/(5*engine.getFPS());
				int dy = engine.getCanvasHeight()/(5*engine.getFPS());
				x = x - dx;
				y = y + dy;
			}
		}
	}

	@Override
	public void draw(Canvas canvas) {
		if (settings.cometaBitmap != null && settings.showCometa){
			if (x >= -settings.cometaBitmap.getWidth() && y <= canvas.getHeight()){
				synchronized (settings) {
					inrect.right = settings.cometaBitmap.bitmap.getWidth();
					inrect.bottom = settings.cometaBitmap.bitmap.getHeight();
					outrect.left = x;
					outrect.top = y;
					outrect.right = x + settings.cometaBitmap.getWidth();
					outrect.bottom = y + settings.cometaBitmap.getHeight();
					canvas.drawBitmap(settings.cometaBitmap.bitmap, inrect, outrect, null);
				}
			}
		}
	}

}
