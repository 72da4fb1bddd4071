package com.cyterex.nature.pro;

import android.app.WallpaperInfo;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.service.wallpaper.WallpaperService;
import android.view.Surface;
import android.view.View;

import com.android.internal.view.BaseSurfaceHolder;
import com.cyterex.nature.pro.engine.GMWallPaperEngineProvider;
import com.cyterex.nature.pro.engine.GMWallPaperEngineProvider.GMWallPaperEngine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.io.FileOutputStream;

/**
 * The start. Android hosts the wallpaper and its settings screen, so Robolectric does the system's
 * part here and no more: it binds the service, gives its engine a 1080x1920 surface, lets the frame
 * loop run, and opens the settings screen as the wallpaper picker's Settings button does. Writes
 * target/wallpaper.png and target/settings.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	/**
	 * A surface over a bitmap. Each posted frame is copied to shown and counted.
	 */
	public static class Screen extends Surface {
		private final Bitmap drawing;
		public Bitmap shown;
		public int frames;

		public Screen(int width, int height) {
			drawing = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		}

		@Override
		public Canvas lockCanvas(Rect dirty) {
			return new Canvas(drawing);
		}

		@Override
		public synchronized void unlockCanvasAndPost(Canvas canvas) {
			shown = drawing.copy(Bitmap.Config.ARGB_8888, false);
			frames++;
			notifyAll();
		}

		/** Waits for count more frames and returns the last one; fails when none come. */
		public synchronized Bitmap next(int count) throws InterruptedException {
			int until = frames + count;
			long end = System.currentTimeMillis() + 20000;
			while (frames < until && System.currentTimeMillis() < end) {
				wait(100);
			}
			if (frames < until) {
				throw new AssertionError("no frame");
			}
			return shown;
		}
	}

	/** Binds the wallpaper service as the system does and creates its engine. */
	public static GMWallPaperEngine bind() {
		return (GMWallPaperEngine) Robolectric.setupService(GMWallPaperEngineProvider.class).onCreateEngine();
	}

	/** Gives the engine a surface of that size and lets it draw, as the system's attach does. */
	public static Screen attach(GMWallPaperEngine engine, int width, int height) {
		Screen screen = new Screen(width, height);
		BaseSurfaceHolder holder = (BaseSurfaceHolder) engine.getSurfaceHolder();
		holder.setSurfaceFrameSize(width, height);
		holder.mSurface = screen;
		ReflectionHelpers.setField(engine, "mDrawingAllowed", true);
		return screen;
	}

	/** Binds, attaches and shows the wallpaper: its frame loop runs from here on. */
	public static Screen show(int width, int height) {
		GMWallPaperEngine engine = bind();
		Screen screen = attach(engine, width, height);
		engine.onCreate(engine.getSurfaceHolder());
		engine.onSurfaceCreated(engine.getSurfaceHolder());
		engine.onSurfaceChanged(engine.getSurfaceHolder(), 1, width, height);
		engine.onVisibilityChanged(true);
		return screen;
	}

	/** The intent of the wallpaper picker's Settings button, from the wallpaper's own description. */
	public static Intent settingsIntent() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		ResolveInfo service = context.getPackageManager().queryIntentServices(
				new Intent(WallpaperService.SERVICE_INTERFACE), PackageManager.GET_META_DATA).get(0);
		WallpaperInfo info = new WallpaperInfo(context, service);
		return new Intent().setClassName(info.getPackageName(), info.getSettingsActivity());
	}

	static void write(Bitmap bitmap, String name) throws Exception {
		try (FileOutputStream out = new FileOutputStream(name)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	@Test
	public void start() throws Exception {
		Screen screen = show(1080, 1920);
		Thread.sleep(3000);
		GMWallPaperEngineProvider.wpEngine.onSurfaceDestroyed(GMWallPaperEngineProvider.wpEngine.getSurfaceHolder());
		write(screen.shown, "target/wallpaper.png");

		View settings = Robolectric.buildActivity(SettingsActivity.class, settingsIntent()).setup().get()
				.getWindow().getDecorView();
		Bitmap picture = Bitmap.createBitmap(settings.getWidth(), settings.getHeight(), Bitmap.Config.ARGB_8888);
		settings.draw(new Canvas(picture));
		write(picture, "target/settings.png");
	}
}
