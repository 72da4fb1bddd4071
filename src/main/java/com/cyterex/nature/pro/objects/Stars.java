/*
 * Draws a star field that rotates around the canvas centre. The constructor scatters stars across
 * a square centred on the canvas and assigns each star one of the eight loaded star bitmaps. Each
 * step rotates every star by an angle scaled by starSpeed. The draw method paints each star at its
 * offset from the current centre when stars are enabled.
 */
package com.cyterex.nature.pro.objects;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.Log;

import com.cyterex.nature.pro.R;
import com.cyterex.nature.pro.engine.GMObject;
import com.cyterex.nature.pro.engine.GMWallpaperEngineInterface;

public class Stars extends GMObject {

	public final static int MIDDLE_STARS_NUM = 800;

	private double degree;
	private double delta;
	/**
	 * Stars per bitmap layer; the layers sum to 2596 stars.
	 */
	private int[] numstars;
	private Star stars[];
	private Paint paint;
	public Bitmap[] starBitmaps;
	private WpSettings settings;

	public class Star {
		public int x;
		public int y;
		public int radius;
		public double degree;
		public int bitmapIndex;

		public Star(int rad, double deg, int index) {
			radius = rad;
			degree = deg;
			bitmapIndex = index;
			rotate(0);
		}

		/**
		 * Converts a Cartesian offset to polar form. The case x == 0 is handled separately so y/x
		 * never divides by zero. Adding PI for x < 0 moves atan's result into the left half-plane.
		 * Example: (-3, 4) gives atan(-4/3) ≈ -0.927, plus PI ≈ 2.214.
		 */
		public Star(int xx, int yy, int index) {
			x = xx;
			y = yy;
			bitmapIndex = index;
			radius = (int) Math.sqrt(x * x + y * y);
			if (x == 0) {
				if (y < 0) {
					degree = (-Math.PI / 2d);
				} else {
					degree = (Math.PI / 2d);
				}
			} else {
				double arg = ((double) y) / x;
				degree = Math.atan(arg);
				if (x < 0) {
					degree = degree + Math.PI;
				}
			}
		}

		/**
		 * Accumulates the angle and recomputes the integer offset from the truncated radius. The y
		 * offset is negated.
		 */
		public void rotate(double deg) {
			degree = degree + deg;
			x = (int) (radius * Math.cos(degree));
			y = -(int) (radius * Math.sin(degree));
		}
	}

	public Stars(GMWallpaperEngineInterface engine, WpSettings s) {
		super(engine, 0, 0);
		settings = s;
		degree = 0;
		delta = Math.PI / (8 * engine.getFPS());
		numstars = new int[8];
		numstars[0] = 800;
		numstars[1] = 533;
		numstars[2] = 400;
		numstars[3] = 333;
		numstars[4] = 266;
		numstars[5] = 200;
		numstars[6] = 32;
		numstars[7] = 32;
		// Half the canvas diagonal, so stars fill the corners at any rotation. Example: 1080x1920
		// gives (int)sqrt(4852800) = 2202, halved to 1101, and offsets fall within ±1101.
		int radiusmax = (int) Math
				.sqrt(engine.getCanvasHeight() * engine.getCanvasHeight()
						+ engine.getCanvasWidth() * engine.getCanvasWidth()) / 2;
		int numstar = 0;
		for (int i = 0; i < 8; i++) {
			numstar = numstar + numstars[i];
		}
		Log.w("STARS", " r=" + radiusmax + " n=" + numstar);
		// init stars coordinates
		stars = new Star[numstar];
		int index = 0;
		for (int i = 0; i < 8; i++) {
			for (int j = 0; j < numstars[i]; j++) {
				stars[index] = new Star((int) (radiusmax * 2 * (Math.random() - 0.5)),
						(int) (radiusmax * 2 * (Math.random() - 0.5)), i);
				index = index + 1;
			}
		}
		paint = new Paint();
		paint.setAlpha(255);
		 BitmapFactory.Options options = new BitmapFactory.Options();
		 // Disables density scaling, so each star bitmap keeps its pixel size.
		 options.inScaled = false;
		starBitmaps = new Bitmap[8];
		starBitmaps[0] = BitmapFactory.decodeResource(engine.getResources(),
				R.drawable.star8, options);
		starBitmaps[1] = BitmapFactory.decodeResource(engine.getResources(),
				R.drawable.star6, options);
		starBitmaps[2] = BitmapFactory.decodeResource(engine.getResources(),
				R.drawable.star7, options);
		starBitmaps[3] = BitmapFactory.decodeResource(engine.getResources(),
				R.drawable.star2, options);
		starBitmaps[4] = BitmapFactory.decodeResource(engine.getResources(),
				R.drawable.star5, options);
		starBitmaps[5] = BitmapFactory.decodeResource(engine.getResources(),
				R.drawable.star1, options);
		starBitmaps[6] = BitmapFactory.decodeResource(engine.getResources(),
				R.drawable.star3, options);
		starBitmaps[7] = BitmapFactory.decodeResource(engine.getResources(),
				R.drawable.star4, options);
	}

	@Override
	public void step(long tick) {
		// The degree field holds the per-step increment, not a running angle. At starSpeed 100 the
		// field turns PI/8 per FPS ticks, a full turn every 16*FPS ticks.
		degree = delta * settings.starSpeed / 100d;
		for (int i = 0; i < stars.length; i++) {
			Star star = stars[i];
			star.rotate(degree);
		}
	}

	@Override
	public void draw(Canvas canvas) {
		if (settings.enableStars) {
			synchronized (settings) {
				int xCenter = engine.getCanvasWidth() / 2;
				int yCenter = engine.getCanvasHeight() / 2;
				for (int i = 0; i < stars.length; i++) {
					Star star = stars[i];
					canvas.drawBitmap(starBitmaps[star.bitmapIndex], star.x
							+ xCenter, star.y + yCenter, paint);
				}
			}
		}
	}

}
