/*
 * Runs the whole wallpaper through Start.show and its frame loop, then checks frames by pixel
 * colour. Each drawable is a placeholder whose colour is read once and then counted or searched
 * for in a frame. setUp drops the provider's static settings and stores a night scene without a
 * comet. tearDown stops the running engine on a side thread, so a hang can't block the next test,
 * and puts the time zone back. Preferences changed while the wallpaper runs are expected to show
 * within the next few frames.
 */
package com.cyterex.nature.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.android.internal.view.BaseSurfaceHolder;
import com.cyterex.nature.pro.Start.Screen;
import com.cyterex.nature.pro.engine.GMWallPaperEngineProvider;
import com.cyterex.nature.pro.engine.GMWallPaperEngineProvider.GMWallPaperEngine;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSensor;

import java.util.HashMap;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

/** What the wallpaper does, on a 400x640 surface: artwork drawn at half its size. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpaperTest {
	static final int W = 400, H = 640;
	/**
	 * Placeholder colours by drawable id, filled on first use and kept for the whole run.
	 */
	static final HashMap<Integer, Integer> colors = new HashMap<>();
	private SharedPreferences prefs;
	private TimeZone zone = TimeZone.getDefault();

	@Before
	public void setUp() {
		// Cleared so that no settings object from an earlier test carries over.
		GMWallPaperEngineProvider.settings = null;
		prefs = RuntimeEnvironment.getApplication().getSharedPreferences(GMWallPaperEngineProvider.SHARED_PREFS_NAME, 0);
		prefs.edit().putString("themedecorkey", "0").putBoolean("cometa", false).commit();
	}

	@After
	public void tearDown() throws Exception {
		// The result is ignored, so a hanging stop still lets the test end.
		returns(GMWallPaperEngineProvider.wpEngine::stopEngine);
		TimeZone.setDefault(zone);
	}

	/** Whether the call returns within two seconds; one that hangs is left behind. */
	static boolean returns(Runnable call) throws InterruptedException {
		Thread thread = new Thread(call);
		// A daemon thread that never returns won't keep the JVM alive.
		thread.setDaemon(true);
		thread.start();
		thread.join(2000);
		return !thread.isAlive();
	}

	/** The colour of a placeholder: its bottom middle pixel lies inside its shape. */
	static int color(int id) {
		return colors.computeIfAbsent(id, key -> {
			Bitmap b = BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(), key);
			return b.getPixel(b.getWidth() / 2, b.getHeight() - 1);
		});
	}

	static int count(Bitmap frame, int id) {
		int[] pixels = new int[frame.getWidth() * frame.getHeight()];
		frame.getPixels(pixels, 0, frame.getWidth(), 0, 0, frame.getWidth(), frame.getHeight());
		int c = color(id), n = 0;
		for (int p : pixels) {
			// Only exact ARGB matches count, so blended edge pixels are left out.
			n += p == c ? 1 : 0;
		}
		return n;
	}

	static int leftmost(Bitmap frame, int y, int id, int x) {
		// Scans right from x; when the colour is absent it returns the last column instead of
		// failing, so a missing shape shows as a large shift.
		while (x < frame.getWidth() - 1 && frame.getPixel(x, y) != color(id)) {
			x++;
		}
		return x;
	}

	static int topmost(Bitmap frame, int x, int id) {
		int y = 0;
		// Scans down from the top; an absent colour yields the last row.
		while (y < frame.getHeight() - 1 && frame.getPixel(x, y) != color(id)) {
			y++;
		}
		return y;
	}

	static void touch(int action, float x) {
		// y stays at 300; only x matters to the drag.
		GMWallPaperEngineProvider.wpEngine.onTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, 300, 0));
	}

	@Test
	public void drawsTheNightSceneBackToFront() throws Exception {
		// Waits three frames so the scene has drawn at least once after start-up.
		Bitmap frame = Start.show(W, H).next(3);
		// More than half the 400x640 frame, over 128000 pixels, must be night background.
		assertTrue(count(frame, R.drawable.fon1port) > W * H / 2);
		assertTrue(count(frame, R.drawable.star8) > 0);
		// The sun stands at the centre behind the tree, whose foot the two grass layers hide.
		assertEquals(color(R.drawable.sun), frame.getPixel(200, 290));
		assertEquals(color(R.drawable.tree1), frame.getPixel(200, 330));
		assertEquals(color(R.drawable.grass2), frame.getPixel(200, 598));
		assertEquals(color(R.drawable.grass1), frame.getPixel(200, 638));
		assertEquals(0, count(frame, R.drawable.claud));
	}

	@Test
	public void repaintsWhenTheSettingsChange() throws Exception {
		Screen screen = Start.show(W, H);
		screen.next(2);
		// Day, third colour, fourth tree: the sixth background, matching the settings table.
		prefs.edit().putString("themedecorkey", "1").putString("themecolorkey", "2").putString("selecttree", "3").commit();
		// Two frames are allowed for the change to be read and drawn.
		Bitmap frame = screen.next(2);
		assertTrue(count(frame, R.drawable.fon6port) > W * H / 4);
		assertTrue(count(frame, R.drawable.tree4) > 0);
		assertTrue(count(frame, R.drawable.claud) > 0);
		assertEquals(0, count(frame, R.drawable.tree1));
		assertEquals(0, count(frame, R.drawable.star8));
		// Day drops the stars and the sun and brings in clouds.
		assertEquals(0, count(frame, R.drawable.sun));
	}

	@Test
	public void dropsACometOnlyWhenItIsOn() throws Exception {
		for (boolean on : new boolean[] { true, false }) {
			// Set before show, so each pass starts a fresh wallpaper with that flag.
			prefs.edit().putBoolean("cometa", on).commit();
			Screen screen = Start.show(W, H);
			boolean seen = false;
			// Up to 60 frames for a comet to appear at least once.
			for (int i = 0; i < 60; i++) {
				seen |= count(screen.next(1), R.drawable.cometa) > 0;
			}
			assertEquals(on, seen);
			// Stopped before the next pass binds a new engine.
			returns(GMWallPaperEngineProvider.wpEngine::stopEngine);
		}
	}

	@Test
	public void movesCloudsAndStarsAtTheirSpeeds() throws Exception {
		prefs.edit().putInt("starspeed", 0).commit();
		Screen screen = Start.show(W, H);
		// At star speed 0, frames ten apart must match pixel for pixel; at 100, set while running,
		// they must differ.
		assertTrue(screen.next(1).sameAs(screen.next(10)));
		prefs.edit().putInt("starspeed", 100).commit();
		assertFalse(screen.next(1).sameAs(screen.next(10)));

		// Cloud speed 100 moves them width*100/(1000*30) px a frame.
		prefs.edit().putString("themedecorkey", "1").putInt("cloudspeed", 100).commit();
		Bitmap[] seen = new Bitmap[2];
		int[] at = new int[2];
		for (int i = 0; i < 2; i++) {
			// Holding the screen's lock blocks unlockCanvasAndPost, so no frame is posted between
			// next returning and frames being read, and each count matches its bitmap.
			synchronized (screen) {
				seen[i] = screen.next(1 + 29 * i);
				at[i] = screen.frames;
			}
		}
		int moved = leftmost(seen[1], 200, R.drawable.claud, 0) - leftmost(seen[0], 200, R.drawable.claud, 0);
		// Within 1.5 px of the leftward shift expected for the frames actually elapsed.
		assertEquals(-(at[1] - at[0]) * W * 100 / 30000.0, moved, 1.5);
	}

	@Test
	public void switchesDayAndNightByTheClock() throws Exception {
		prefs.edit().putBoolean("daynight", true).commit();
		Screen screen = Start.show(W, H);
		for (int hour : new int[] { 12, 22 }) {
			long now = System.currentTimeMillis();
			// The offset in whole hours, folded into 0..23, that makes the local hour the target;
			// with a UTC hour of 5 and a target of 22, it is 17.
			int offset = ((hour - (int) (now / 3600000 % 24)) % 24 + 24) % 24;
			TimeZone.setDefault(new SimpleTimeZone(offset * 3600000, "T"));
			String decor = hour == 12 ? "1" : "0";
			// Up to 150 frames for the controller to store the new decor.
			for (int i = 0; i < 150 && !decor.equals(prefs.getString("themedecorkey", "")); i++) {
				screen.next(1);
			}
			// Two frames more for the background to follow the stored decor.
			assertTrue(count(screen.next(2), hour == 12 ? R.drawable.fon4port : R.drawable.fon1port) > W * H / 4);
		}
	}

	@Test
	public void aDragShiftsGrassTreeAndClouds() throws Exception {
		// Day with still clouds, so only the drag moves them.
		prefs.edit().putString("themedecorkey", "1").putInt("cloudspeed", 0).commit();
		Screen screen = Start.show(W, H);
		Bitmap before = screen.next(2);
		touch(MotionEvent.ACTION_DOWN, 300);
		// Half the display width, which by ZTouchMove's rule moves the offset from 0.5 to 1.
		touch(MotionEvent.ACTION_MOVE, 300 - RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().widthPixels / 2f);
		Bitmap after = screen.next(2);
		// The tree's left edge on row 450 must move 100 px left, within 2.
		assertEquals(-100, leftmost(after, 450, R.drawable.tree1, 0) - leftmost(before, 450, R.drawable.tree1, 0), 2);
		// Still at cloud speed 0, the second strip lies left of the first: row 135 crosses it up to x=142.
		assertEquals(-100, leftmost(after, 135, R.drawable.claud, 150) - leftmost(before, 135, R.drawable.claud, 150), 2);
		// The back grass's top at x=350 must move 5 px down, within 2.
		assertEquals(5, topmost(after, 350, R.drawable.grass2) - topmost(before, 350, R.drawable.grass2), 2);
	}

	@Test
	public void takesTheBackgroundOfTheOrientation() throws Exception {
		Screen screen = Start.show(W, H);
		assertTrue(count(screen.next(2), R.drawable.fon1port) > W * H / 2);
		// A landscape surface is swapped in before onSurfaceChanged, so the next frames land in a
		// 640x400 bitmap.
		Screen landscape = new Screen(H, W);
		BaseSurfaceHolder holder = (BaseSurfaceHolder) GMWallPaperEngineProvider.wpEngine.getSurfaceHolder();
		holder.setSurfaceFrameSize(H, W);
		holder.mSurface = landscape;
		GMWallPaperEngineProvider.wpEngine.onSurfaceChanged(holder, 1, H, W);
		// The landscape background must then cover over half the frame.
		assertTrue(count(landscape.next(2), R.drawable.fon1land) > W * H / 2);
	}

	@Test
	public void stopsWhenTheSurfaceGoesAndStartsAfresh() throws Exception {
		SensorManager sensors = RuntimeEnvironment.getApplication().getSystemService(SensorManager.class);
		// An accelerometer is added so the engine has a sensor to register with.
		shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		Screen screen = Start.show(W, H);
		SurfaceHolder holder = GMWallPaperEngineProvider.wpEngine.getSurfaceHolder();
		for (int i = 0; i < 3; i++) {
			screen.next(2);
			// onSurfaceDestroyed must return within two seconds, and no frame may arrive in the
			// 300 ms after it.
			assertTrue(returns(() -> GMWallPaperEngineProvider.wpEngine.onSurfaceDestroyed(holder)));
			int frames = screen.frames;
			Thread.sleep(300);
			assertEquals(frames, screen.frames);
			// Three destroy-and-create cycles; frames must resume after the last one.
			GMWallPaperEngineProvider.wpEngine.onSurfaceCreated(holder);
		}
		screen.next(2);
		// The accelerometer listener goes with the engine.
		GMWallPaperEngine engine = GMWallPaperEngineProvider.wpEngine;
		assertTrue(shadowOf(sensors).hasListener(engine));
		engine.onDestroy();
		assertFalse(shadowOf(sensors).hasListener(engine));
	}
}
