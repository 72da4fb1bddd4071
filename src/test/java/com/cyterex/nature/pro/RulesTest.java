/*
 * Checks the rules beneath the wallpaper one piece at a time, without its frame loop. It covers
 * how the settings map decor, colour and tree keys to bitmaps, and that a bitmap whose first load
 * throws OutOfMemoryError still ends up loaded. It also covers how the controller picks day or
 * night from the local hour, how a drag clamps the parallax offset, and how the engine queues
 * added and removed objects and draws them by z-order. Each test gets a freshly bound engine and
 * its preferences, and the default time zone is put back after every test.
 */
package com.cyterex.nature.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.TypedValue;
import android.view.MotionEvent;

import com.cyterex.nature.pro.engine.GMObject;
import com.cyterex.nature.pro.engine.GMWallPaperEngineProvider;
import com.cyterex.nature.pro.engine.GMWallPaperEngineProvider.GMWallPaperEngine;
import com.cyterex.nature.pro.engine.GMWallpaperEngineInterface;
import com.cyterex.nature.pro.engine.ZTouchMove;
import com.cyterex.nature.pro.objects.Controller;
import com.cyterex.nature.pro.objects.WpSettings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

/** The rules that the wallpaper and its settings rest on. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RulesTest {
	private GMWallPaperEngine engine;
	private SharedPreferences prefs;
	/**
	 * One instance serves every update call in a test, so a lookup that finds nothing can leave
	 * the previous bitmap in place, as the out-of-table check expects.
	 */
	private WpSettings settings = new WpSettings();
	/**
	 * Read when the instance is made, before any test replaces the default zone.
	 */
	private TimeZone zone = TimeZone.getDefault();

	@Before
	public void setUp() {
		engine = Start.bind();
		prefs = engine.getSharedPreferences();
	}

	@After
	public void tearDown() {
		TimeZone.setDefault(zone);
	}

	private boolean shows(Bitmap bitmap, int id) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Without density scaling, the decoded resource keeps its stored size, so sameAs can
		// compare it pixel for pixel with the bitmap the settings loaded.
		options.inScaled = false;
		return BitmapFactory.decodeResource(engine.getResources(), id, options).sameAs(bitmap);
	}

	private void update(String decor, String color, String tree) {
		// commit writes synchronously, so updateSettings reads the new values.
		prefs.edit().putString("themedecorkey", decor).putString("themecolorkey", color).putString("selecttree", tree).commit();
		settings.updateSettings(engine, prefs);
	}

	@Test
	public void settingsPickBackgroundSunAndTree() {
		int[] port = { R.drawable.fon1port, R.drawable.fon2port, R.drawable.fon3port, R.drawable.fon4port, R.drawable.fon5port, R.drawable.fon6port };
		int[] land = { R.drawable.fon1land, R.drawable.fon2land, R.drawable.fon3land, R.drawable.fon4land, R.drawable.fon5land, R.drawable.fon6land };
		int[] suns = { R.drawable.sun, R.drawable.sun1, R.drawable.sun2, R.drawable.sun, R.drawable.sun, R.drawable.sun };
		int[] trees = { R.drawable.tree1, R.drawable.tree2, R.drawable.tree3, R.drawable.tree4, R.drawable.tree5, R.drawable.tree6, R.drawable.tree7, R.drawable.tree8 };
		// i/3 and i%3 run the decor over 0,0,0,1,1,1 and the colour over 0,1,2,0,1,2, so i=4 sets
		// decor "1", colour "1" and tree "4" and expects the fifth portrait and landscape
		// backgrounds.
		for (int i = 0; i < 6; i++) {
			engine.canvaswidth = 400;
			engine.canvasheight = 640;
			update("" + i / 3, "" + i % 3, "" + i);
			assertTrue(shows(settings.backgroundBitmap.bitmap, port[i]));
			assertTrue(shows(settings.sunBitmap.bitmap, suns[i]));
			// Only the three night rows (decor 0) expect stars and sun with no clouds; for the day
			// rows the conjunction must be false.
			assertEquals(i < 3, settings.enableStars && settings.enableSun && !settings.enableClouds);
			engine.canvaswidth = 640;
			engine.canvasheight = 400;
			// The canvas size is swapped before the call, so the landscape table applies.
			settings.orientationChanged(engine, 640, 400);
			assertTrue(shows(settings.backgroundBitmap.bitmap, land[i]));
		}
		// The canvas stays 640x400 from the loop, so the backgrounds below come from the landscape
		// table.
		update("1", "1", "7");
		assertTrue(shows(settings.treeBitmap.bitmap, trees[7]));
		// A pair outside the table keeps the last background, though any decor but 0 means day.
		update("2", "1", "9");
		assertTrue(shows(settings.backgroundBitmap.bitmap, land[4]));
		assertTrue(settings.enableClouds);
		// Tree key 9 lies past the eight trees and gives the first one.
		assertTrue(shows(settings.treeBitmap.bitmap, trees[0]));
		// A tree that doesn't parse is the first tree; a colour that doesn't, the first night.
		update("1", "1", "6");
		update("1", "1", "x");
		assertTrue(shows(settings.treeBitmap.bitmap, trees[0]));
		// A colour that doesn't parse gives the first background, a night one, and turns stars on
		// even with decor 1.
		update("1", "x", "0");
		assertTrue(shows(settings.backgroundBitmap.bitmap, land[0]));
		assertTrue(settings.enableStars);
	}

	@Test
	public void aBitmapThatRanOutOfMemoryLoadsOnTheRetry() {
		update("0", "0", "0");
		for (int id : new int[] { R.drawable.fon1port, R.drawable.sun, R.drawable.tree1, R.drawable.cometa }) {
			Resources base = engine.getResources();
			// Throws OutOfMemoryError on the first raw read of that id only, and delegates every
			// later read, including the retry of the same id.
			Resources once = new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
				private boolean thrown;

				@Override
				public InputStream openRawResource(int resid, TypedValue value) {
					if (resid == id && !thrown) {
						thrown = true;
						throw new OutOfMemoryError();
					}
					return super.openRawResource(resid, value);
				}
			};
			// Every interface method goes to the engine except getResources, which returns the
			// failing resources, so WpSettings loads through them.
			GMWallpaperEngineInterface service = (GMWallpaperEngineInterface) Proxy.newProxyInstance(getClass().getClassLoader(),
					new Class<?>[] { GMWallpaperEngineInterface.class },
					(proxy, method, args) -> method.getName().equals("getResources") ? once : method.invoke(engine, args));
			WpSettings fresh = new WpSettings();
			fresh.updateSettings(service, prefs);
			// All seven must be non-null, the one whose first load failed included.
			for (Object loaded : new Object[] { fresh.backgroundBitmap.bitmap, fresh.sunBitmap.bitmap, fresh.treeBitmap.bitmap,
					fresh.cloudBitmap, fresh.grassBitmap1, fresh.grassBitmap2, fresh.cometaBitmap.bitmap }) {
				assertNotNull(loaded);
			}
		}
	}

	@Test
	public void controllerTellsDayFromNightByTheHour() {
		// The current hour in UTC, from milliseconds since the epoch.
		long hour = System.currentTimeMillis() / 3600000 % 24;
		prefs.edit().putBoolean("daynight", true).commit();
		settings.updateSettings(engine, prefs);
		for (int h : new int[] { 7, 8, 19, 20 }) {
			// An offset of h-hour hours makes the local hour h; with a UTC hour of 10 and h=7, the
			// offset is -3 hours.
			TimeZone.setDefault(new SimpleTimeZone((int) ((h - hour) * 3600000), "T"));
			new Controller(engine, settings).step(0);
			// Hours 8 and 19 must give day ("1") and 7 and 20 night ("0"), which pins both edges
			// of the day span.
			assertEquals(h == 8 || h == 19 ? "1" : "0", prefs.getString("themedecorkey", ""));
		}
		// With daynight off, the controller must leave a stored day decor as it is.
		prefs.edit().putBoolean("daynight", false).putString("themedecorkey", "1").commit();
		settings.updateSettings(engine, prefs);
		new Controller(engine, settings).step(0);
		assertEquals("1", prefs.getString("themedecorkey", ""));
	}

	@Test
	public void dragStopsAtTheEndsAndGoesOnFromThere() {
		ZTouchMove mover = new ZTouchMove();
		mover.init(RuntimeEnvironment.getApplication());
		List<Float> offsets = new ArrayList<>();
		mover.addMovingListener(offsets::add);
		int width = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().widthPixels;
		// From 0.5, the first drag adds 2 and clamps to 1; the second goes from 1 by -1/4 to 0.75;
		// the third goes by -3 and clamps to 0.
		float[][] drags = { { 300, 300 - 2 * width }, { 0, width / 4f }, { 0, 3 * width } };
		for (float[] drag : drags) {
			mover.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, drag[0], 0, 0));
			mover.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, drag[1], 0, 0));
			// UP changes nothing and notifies no one, so the listener sees exactly one value per
			// drag.
			mover.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, drag[1], 0, 0));
		}
		assertEquals(List.of(1f, 0.75f, 0f), offsets);
	}

	@Test
	public void engineQueuesChangesAndDrawsByZOrder() {
		Start.attach(engine, 40, 40);
		List<String> drawn = new ArrayList<>();
		String[] names = { "a", "b", "c", "d", "hidden" };
		// b and d share order 2, to show how ties draw.
		int[] orders = { 0, 2, 5, 2, 1 };
		GMObject[] objects = new GMObject[5];
		for (int i = 0; i < 5; i++) {
			String name = names[i];
			objects[i] = new GMObject(engine, 0, 0) {
				@Override
				public void draw(Canvas canvas) {
					drawn.add(name);
				}
			};
			objects[i].setZOrder(orders[i]);
			engine.addObject(objects[i]);
		}
		objects[4].setVisible(false);
		// addObject only queues, so nothing draws until addNeededObjects.
		engine.onDraw();
		assertEquals(List.of(), drawn);
		engine.addNeededObjects();
		engine.onDraw();
		// A newer object draws beneath an older one of the same order.
		assertEquals(List.of("a", "d", "b", "c"), drawn);
		// Removing the same object twice must act as removing it once.
		engine.removeObject(objects[1]);
		engine.removeObject(objects[1]);
		drawn.clear();
		// The removal is still queued here, so b draws once more; after removeNeededObjects it is
		// gone.
		engine.onDraw();
		engine.removeNeededObjects();
		engine.onDraw();
		assertEquals(List.of("a", "d", "b", "c", "a", "d", "c"), drawn);
	}
}
