/*
 * Services the engine offers to scene objects: queuing objects for addition or removal, canvas
 * size, frame rate, resources, preferences and context.
 */
package com.cyterex.nature.pro.engine;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;

public interface GMWallpaperEngineInterface {
	public void addObject( GMObject object );
	public void removeObject( GMObject object );
	public int getCanvasWidth( );
	public int getCanvasHeight(  );
	public Resources getResources();
	public void setFPS( int fps );
	public int getFPS();
	public SharedPreferences getSharedPreferences();
	public Context getContext();
}
