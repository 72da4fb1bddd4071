/*
 * Live wallpaper service whose engine runs a background thread that steps and draws a z-ordered
 * list of GMObject instances at a target frame rate. onCreateEngine builds the engine, picks an
 * accelerometer and connects touch movement to the engine. Creating the surface restarts the
 * thread and rebuilds the scene through Wallpaper.init; destroying it stops the thread. Adds and
 * removes are queued and applied only after each frame's step and draw. Static fields share the
 * current engine, wallpaper and settings with other classes.
 */
package com.cyterex.nature.pro.engine;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.service.wallpaper.WallpaperService;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import com.cyterex.nature.pro.objects.Wallpaper;
import com.cyterex.nature.pro.objects.WpSettings;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("WrongCall")
public class GMWallPaperEngineProvider extends WallpaperService {

	/**
	 * Holds the most recently created engine; each onCreateEngine call overwrites it.
	 */
	public static GMWallPaperEngine wpEngine = null;
	public static final String SHARED_PREFS_NAME = "OXONTreeWallpaperPreferencies";
	public static Wallpaper wallpaper;

	public static WpSettings settings;
	protected SensorManager manager;
	protected Display display;
	public static Sensor accelerometer=null;
	protected ZTouchMove touchMover;
	
	@Override
	public Engine onCreateEngine() {
		GMWallPaperEngine engine;
		engine = new GMWallPaperEngine();
		wpEngine = engine;
		// manager must be set before engine.init below, because init registers the sensor listener
		// only when both manager and accelerometer are non-null.
		manager = (SensorManager)getSystemService(SENSOR_SERVICE);
		// Only the first accelerometer is kept. With none, accelerometer stays null and init skips
		// sensor registration.
		List<Sensor> sensors = manager.getSensorList(Sensor.TYPE_ACCELEROMETER);
		if( sensors.size()>0 )
		{
			accelerometer = sensors.get(0);
		}
		WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		display = windowManager.getDefaultDisplay();	
		engine.init();
		// Touch events reach touchMover through the engine's onTouchEvent, and the engine receives
		// onTouchOffsetChanged as its listener.
		touchMover = new ZTouchMove();
		touchMover.init(this);
		touchMover.addMovingListener( engine );
		return engine;
	}
	
	public class GMWallPaperEngine
		extends Engine
		implements GMWallpaperEngineInterface, 
		SharedPreferences.OnSharedPreferenceChangeListener,
		SensorEventListener,
		ZTouchMove.ZTouchMoveListener
	{
		public static final String TAG = "WPEngine";
		private boolean visible = true;
		/**
		 * Each loop pass is one frame: step every object, draw, apply queued removals and then
		 * additions, then wait out the rest of the frame time. Control runs through volatile flags
		 * that callers spin on until the thread answers.
		 */
		class EngineThread extends Thread {
		
			private volatile boolean suspend = false;
			private volatile boolean finish = false;
			private volatile boolean suspended = false;
			private volatile boolean finished = false;
			public EngineThread()
			{
			}
			public boolean suspendThread()
			{
				// The caller spins until run enters its suspend wait and reports suspended.
				suspend = true;
				while( !suspended){};
				return suspended;
				
			}
			public boolean resumeThread()
			{
				suspend = false;
				// When the thread was suspended, the caller waits until run clears the suspended
				// flag.
				if( suspended )
				{
					while( suspended){};
				}
				return !suspended;
			}
			public boolean finishThread()
			{
				// The current frame finishes first; finished is set only after run leaves its
				// loop.
				finish = true;
				while(!finished){};

				Log.w( TAG, "Engine thread finished" );
				return finished;
			}
			@SuppressLint("WrongCall")
			public void run()
			{
				long tick=0;
				finished = false;
				finish = false;
				suspended = false;
				suspend = false;
				Log.w( TAG, "Engine thread started" );
				while(!finish)
				{
					// While suspend is set, the thread only spins and reports suspended; no
					// stepping or drawing happens.
					while( suspend)
					{
						suspended = true;
					}
					suspended = false;
					suspend = false;
					long currentTime = System.currentTimeMillis();
					synchronized (objects) {
						for (int i = 0; i < objects.size(); i++) {
							objects.get(i).step(tick);
						}
					}
					onDraw();
					// Removals run before additions, so an object both removed and re-added in the
					// same frame ends up in the list.
					removeNeededObjects();
					addNeededObjects();
					tick++;
					// Integer division: at 30 FPS the target is 1000/30 = 33 ms measured from
					// frame start, work time included. A frame that ran longer gets no wait.
					while( System.currentTimeMillis()-currentTime<1000/FPS )
					{
						Thread.yield();
					}
				}
				finished = true;
			}
		}

		
		
		/**
		 * setFPS ignores non-positive values, which keeps 1000/FPS from dividing by zero.
		 */
		private int FPS = 30;
		private EngineThread engineThread = null;
		public int canvaswidth = 320;
		public int canvasheight = 480;
		public int xdown = 0;
		public int xup = 0;
		/**
		 * Kept sorted by ascending zOrder; all iteration and mutation happen inside
		 * synchronized(objects).
		 */
		private ArrayList<GMObject> objects =new ArrayList<GMObject>();
		private ArrayList<GMObject> removableObjects; 
		private ArrayList<GMObject> addedObjects;
		private SharedPreferences mPrefs;
		public GMWallPaperEngine()
		{
			super();
			objects.clear();
			removableObjects = new ArrayList<GMObject>();
			removableObjects.clear();
			addedObjects = new ArrayList<GMObject>();
			addedObjects.clear();
			if( GMWallPaperEngineProvider.settings == null )
			{
				GMWallPaperEngineProvider.settings = new WpSettings();
			}
			// The same named preferences file that onSurfaceCreated reads its settings from.
			mPrefs = GMWallPaperEngineProvider.this.getSharedPreferences( GMWallPaperEngineProvider.SHARED_PREFS_NAME, MODE_PRIVATE);
			setTouchEventsEnabled(true);
		}
		@Override 
		public void onSharedPreferenceChanged(
		    SharedPreferences prefs, String key) { 
				// Any key change reapplies the whole settings object to this engine.
				GMWallPaperEngineProvider.settings.updateSettings(GMWallPaperEngine.this, prefs);
		}
		@SuppressLint("WrongCall")
		public void restartEngine()
		{
			// The old thread must finish before the lists are cleared, so it cannot step or draw
			// objects while they are being rebuilt by init.
			if( engineThread!=null )
			{
				engineThread.finishThread();
			}
			engineThread = null;
			engineThread = new EngineThread();
			objects.clear();
			removableObjects.clear();
			addedObjects.clear();
			init();
			engineThread.start();
		}
		public void suspendEngine()
		{
			if( engineThread!=null )
			{
				engineThread.suspendThread();
			}
		}
		public void resumeEngine()
		{
			if( engineThread!=null )
			{
				engineThread.resumeThread();
			}
		}
		public void stopEngine()
		{
			if( engineThread!=null )
			{
				engineThread.finishThread();
			}
		}
		public void setFPS( int fps )
		{
			if( fps>0 )
			{
				FPS = fps;
			}
		}
		public int getFPS()
		{
			return FPS;
		}
		
		/**
		 * Queued only; the object is stepped and drawn starting with the frame after the next
		 * addNeededObjects.
		 */
		public void addObject(GMObject object)
		{
			addedObjects.add(object);
		}

		/**
		 * Inserts before the first object whose zOrder is greater than or equal to the new one.
		 * For example, with orders [0,2,2,5], a new 2 goes to index 1, ahead of the existing 2s,
		 * so it is painted beneath them. A new 7 matches nothing and is appended.
		 */
		private void addObjectInternal(GMObject object)
		{
			synchronized (objects) {
				int index;
				index = objects.size();
				if (objects.size() != 0) {
					for (int i = 0; i < objects.size(); i++) {
						if (object.getZOrder() <= objects.get(i).getZOrder()) {
							index = i;
							break;
						}
					}
					if (index < objects.size()) {
						objects.add(index, object);
					} else {
						objects.add(object);
					}
				} else {
					objects.add(object);
				}
			}
		}
		/**
		 * Duplicate requests are ignored. The object leaves the list only when removeNeededObjects
		 * runs after the frame.
		 */
		public void removeObject(GMObject object )
		{
			if(!removableObjects.contains(object))
			{
				removableObjects.add(object);
			}
		}
		
		public void removeNeededObjects(){
			synchronized (objects) {
				for( int i=0; i<removableObjects.size(); i++ )
				{
					// List.remove(Object) removes only the first equal occurrence.
					objects.remove(removableObjects.get(i));
				}
			}
			removableObjects.clear();
		}
		public void addNeededObjects(){
			synchronized (objects) {
				for (int i = 0; i < addedObjects.size(); i++) {
					addObjectInternal(addedObjects.get(i));
				}
				addedObjects.clear();
			}
		}
		/**
		 * Paints visible objects in list order, so higher zOrder lands on top. It is called from
		 * both the engine thread and onSurfaceChanged, and synchronized(this) keeps those calls
		 * from overlapping. When the wallpaper is hidden, drawing is skipped but stepping
		 * continues.
		 */
		public void onDraw() {
			if (visible) {
				synchronized (this) {
					Canvas canvas = null;
					try {
						canvas = getSurfaceHolder().lockCanvas();
						synchronized (objects) {
							for (int i = 0; i < objects.size(); i++) {
								GMObject obj = objects.get(i);
								if (obj.getVisible()) {
									obj.draw(canvas);
								}
							}
						}
					} finally {
						// The canvas is posted only if lockCanvas returned one.
						if (canvas != null) {
							try {
								getSurfaceHolder().unlockCanvasAndPost(canvas);
							} catch( IllegalArgumentException ex )
							{
								//no - op
							}
						}
					}
				}
			}
		}
		@Override
		public void onCreate(SurfaceHolder surfaceHolder) {
	        super.onCreate(surfaceHolder);

	        // Unregistered again in onDestroy.
	        mPrefs.registerOnSharedPreferenceChangeListener(this);
	        Log.w(TAG, "onCreate");
	        
		}
		@Override
		public void onDestroy()
		{
			super.onDestroy();
			mPrefs.unregisterOnSharedPreferenceChangeListener(this);
			manager.unregisterListener(this);
		}
		@Override
		public void onSurfaceCreated(SurfaceHolder holder) {
			super.onSurfaceCreated(holder);
			Log.w(TAG, "onSurfaceCreated");
			canvasheight = holder.getSurfaceFrame().height();
			canvaswidth = holder.getSurfaceFrame().width();			
			// The restart comes before updateSettings, so the settings are applied to the freshly
			// built wallpaper.
			restartEngine();
			GMWallPaperEngineProvider.settings.updateSettings(this, GMWallPaperEngineProvider.this.getSharedPreferences(SHARED_PREFS_NAME, MODE_PRIVATE));
		}
		@Override
		public void onSurfaceChanged(SurfaceHolder holder, int format, int height,
				int width) {
			super.onSurfaceChanged(holder, format, height, width);
			Log.w(TAG, "onSurfaceChanged");
			canvasheight = holder.getSurfaceFrame().height();
			canvaswidth = holder.getSurfaceFrame().width();
			// Settings receive the new size before an immediate redraw.
			GMWallPaperEngineProvider.settings.orientationChanged(this,canvaswidth, canvasheight);
			onDraw();			
		}
		@Override
		public void onSurfaceDestroyed(SurfaceHolder holder) {
			// The thread is stopped before the surface goes away, so it does not lock the canvas
			// of a destroyed surface.
			stopEngine();
			Log.w(TAG, "Surface destroyed");
			super.onSurfaceDestroyed(holder);
		}		
		
		@Override
		public void 	onOffsetsChanged(float xOffset, float yOffset, float xOffsetStep, float yOffsetStep,
				int xPixelOffset, int yPixelOffset)
		{
			super.onOffsetsChanged(xOffset, yOffset, xOffsetStep, yOffsetStep, xPixelOffset, yPixelOffset);
		}
		 
	    @Override
	    public void onTouchEvent(MotionEvent event) {
	    	touchMover.onTouchEvent(event);
	    }
	    
	    
		@Override
	    public void onVisibilityChanged(boolean visible) {

	        // Gates onDraw only; the engine thread keeps stepping objects while the wallpaper is
	        // hidden.
	        this.visible = visible;
	    }
		public void init()
		{
			// A new Wallpaper is created on every call, including each restartEngine.
			wallpaper = new Wallpaper(this);
			wallpaper.init(settings);
			if( accelerometer!=null && manager!=null )
			{
				manager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_GAME);
			}
		}

		@Override
		public Resources getResources() {
			return GMWallPaperEngineProvider.this.getResources();
		}
		@Override
		public int getCanvasWidth() {
			return canvaswidth;
		}
		@Override
		public int getCanvasHeight() {
			return canvasheight;
		}
		@Override
		public void onSensorChanged(SensorEvent event) {
		}
		@Override
		public void onAccuracyChanged(Sensor sensor, int val) {
			
		}
		@Override
		public void onTouchOffsetChanged( float xoffset )
		{
			Log.w("Parallax", "x = "+xoffset );
			// The horizontal touch offset drives parallax through the settings.
			GMWallPaperEngineProvider.settings.parallaxScroll(xoffset);
		}
		@Override
		public SharedPreferences getSharedPreferences() {
			return mPrefs;
		}
		@Override
		public Context getContext() {
			// The service itself serves as the context.
			return GMWallPaperEngineProvider.this;
		}
		
	}
	
	



}
