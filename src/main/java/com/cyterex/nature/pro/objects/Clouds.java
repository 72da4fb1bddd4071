/*
 * Each step moves a fractional position xx by deltax, truncates it into the lead copy x1 and
 * places the follower x2 beside it. Once the lead copy is fully off screen, the position jumps to
 * the follower, which becomes the new lead. The draw method adds a parallax shift to both copies.
 * In portrait it also lowers the strip and stretches its height. Both methods read the shared
 * cloud bitmap under the settings lock.
 */
package com.cyterex.nature.pro.objects;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;

import com.cyterex.nature.pro.engine.GMObject;
import com.cyterex.nature.pro.engine.GMWallpaperEngineInterface;

/**
 * Scrolls two copies of one cloud strip. They sit one bitmap width apart, minus overlap pixels, so
 * the strip repeats without a gap.
 */
public class Clouds extends GMObject {

	private boolean first = true;
	private boolean second = false;
	private double deltax = -1;
	private int overlap = 200;
	private int x1, x2;
	private int top = 0;
	private double koeff = 1;
	private Rect inRect;
	private RectF outRectF1, outRectF2;
	private double xx;
	private WpSettings settings;

	public Clouds(GMWallpaperEngineInterface engine, WpSettings s) {
		super(engine, 0, 0);
		settings = s;
		overlap = 200;
		x1 = 0;
		xx = 0;
		inRect = new Rect();
		inRect.left = 0;
		inRect.top = 0;
		outRectF1 = new RectF();
		outRectF2 = new RectF();
	}

	@Override
	public void step(long tick) {
		if (settings.enableClouds) {
			// Pixels per tick are derived from the canvas width, so the strip crosses the screen
			// in 1000/cloudSpeed seconds at getFPS ticks per second. Example: width 1080,
			// cloudSpeed 50 and 30 FPS give -(1080*50)/(1000*30) = -1.8 px per tick.
			deltax = -(double) (engine.getCanvasWidth() * settings.cloudSpeed)
					/ (1000 * engine.getFPS());
			synchronized (settings) {
				if (settings.cloudBitmap == null) {
					return;
				}
				xx = xx + deltax;
				x1 = (int) xx;
				// The follower sits on the side the strip enters from, one bitmap width minus
				// overlap away: behind x1 when moving right and ahead of it when moving left.
				if (deltax >= 0) {
					x2 = x1 - settings.cloudBitmap.getWidth() + overlap;
					if (x1 > engine.getCanvasWidth()) {
						xx = x2;
						x1 = (int) xx;
						x2 = x1 - settings.cloudBitmap.getWidth() + overlap;
					}
				} else {
					x2 = x1 + settings.cloudBitmap.getWidth() - overlap;
					// Example for leftward motion with bitmap width 1500 and overlap 200: x2 = x1
					// + 1300. When x1 drops below -1500, xx takes x2 (about -200), and the new
					// follower is placed 1300 px to the right.
					if (x1 < -settings.cloudBitmap.getWidth()) {
						xx = x2;
						x1 = (int) xx;
						x2 = x1 + settings.cloudBitmap.getWidth() - overlap;
					}
				}
			}
			top = 0;
			koeff = 1;
			// Portrait only: the strip is lowered by a quarter of the spare height and drawn 20%
			// taller. Example: canvas height 1920 and bitmap height 400 give top = 380.
			if (engine.getCanvasHeight() > engine.getCanvasWidth()) {
				top = (engine.getCanvasHeight() - settings.cloudBitmap
						.getHeight()) / 4;
				koeff = 1.2;
			}
		}
	}

	@Override
	public void draw(Canvas canvas) {
		synchronized (settings) {
			if (settings.cloudBitmap != null && settings.enableClouds) {
				inRect.bottom = settings.cloudBitmap.bitmap.getHeight();
				inRect.right = settings.cloudBitmap.bitmap.getWidth();
				// Parallax shifts both copies right by up to overlap pixels: offset 0 gives +200,
				// offset 1 gives 0.
				outRectF1.left = x1
						+ (int) ((1 - settings.parallaxOffset) * overlap);
				outRectF1.top = top;
				outRectF1.right = outRectF1.left
						+ settings.cloudBitmap.getWidth();
				outRectF1.bottom = (int) (top + settings.cloudBitmap
						.getHeight() * koeff);
				outRectF2.left = x2
						+ (int) ((1 - settings.parallaxOffset) * overlap);
				outRectF2.top = top;
				outRectF2.right = outRectF2.left
						+ settings.cloudBitmap.getWidth();
				outRectF2.bottom = (int) (top + settings.cloudBitmap
						.getHeight() * koeff);
				// The visibility test uses the unshifted x1/x2, not the parallax-shifted
				// rectangles.
				if (x1 > -settings.cloudBitmap.getWidth()
						&& x1 < canvas.getWidth()) {
					canvas.drawBitmap(settings.cloudBitmap.bitmap, inRect,
							outRectF1, null);
				}
				if (x2 > -settings.cloudBitmap.getWidth()
						&& x2 < canvas.getWidth()) {
					canvas.drawBitmap(settings.cloudBitmap.bitmap, inRect,
							outRectF2, null);
				}
			}
		}
	}

}
