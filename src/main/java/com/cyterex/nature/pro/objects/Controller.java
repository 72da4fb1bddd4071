/*
 * Switches the theme between day and night by the local hour. Once every FPS ticks while daynight
 * is enabled, it computes the mode for the hour. When that mode differs from the last one applied,
 * it writes themedecorkey to the shared preferences and reloads the settings from them.
 */
package com.cyterex.nature.pro.objects;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.cyterex.nature.pro.R;
import com.cyterex.nature.pro.engine.GMObject;
import com.cyterex.nature.pro.engine.GMWallPaperEngineProvider;
import com.cyterex.nature.pro.engine.GMWallpaperEngineInterface;

import java.util.GregorianCalendar;

public class Controller extends GMObject {
	
	private GregorianCalendar c;
	public static final int UNDEFMODE = -1;
	public static final int NIGHTMODE = 0;
	public static final int DAYMODE = 1;
	private int mode;
	private WpSettings settings;
	public Controller(GMWallpaperEngineInterface engine, WpSettings s) {
		super(engine,0, 0);
		settings = s;
		c = new GregorianCalendar();
		mode = UNDEFMODE;
	}

	@Override
	public void step(long tick) {
		if (settings.daynight == false){
			// Resetting to UNDEFMODE makes the first check after daynight is re-enabled always
			// rewrite the preference.
			mode = UNDEFMODE;
		} else {
			if (tick%engine.getFPS()==0){
				SharedPreferences mPrefs = engine.getContext().getSharedPreferences(GMWallPaperEngineProvider.SHARED_PREFS_NAME, Context.MODE_PRIVATE);
				if (mPrefs!=null) {
					// The hour is read from the calendar built at the previous check, and a fresh
					// one is created afterwards. Hours 8 through 19 count as day; 20 through 7
					// count as night.
					int h = c.get(GregorianCalendar.HOUR_OF_DAY);
					c = new GregorianCalendar();
					int localmode = NIGHTMODE;
					if (h>=8 && h< 20){
						localmode = DAYMODE;
					}
					if (mode!=localmode){
						if (localmode == DAYMODE) {
							mPrefs.edit().putString(engine.getResources().getString(R.string.themedecorkey), "1").commit();
							settings.updateSettings(engine, mPrefs);
						} else {
							mPrefs.edit().putString(engine.getResources().getString(R.string.themedecorkey), "0").commit();
							settings.updateSettings(engine, mPrefs);
						}
						mode = localmode;
						Log.w("Controller","update settings "+mode);
					}
				}
			}
		}
	}

}
