/*
 * Builds the settings screen for the live wallpaper from the treeprefs XML, stored in the same
 * shared preferences file the wallpaper engine reads. onCreate inflates the preferences, relabels
 * them in English or Russian, and enables or disables controls to match the current day/night
 * settings. The activity then listens for changes: a language change relaunches the activity so
 * the labels are rebuilt, and a time-of-day change swaps the color-theme entry labels. Every
 * method finds preferences by position on the screen (0 language, 1 time of day, 2 color theme, 3
 * automatic day/night, 4 tree, 5 cloud speed, 6 star speed, 7 comet, 8 to 10 about links), so the
 * XML order must keep this layout.
 */
package com.cyterex.nature.pro;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.widget.SeekBar;
import android.widget.TextView;

import com.cyterex.nature.pro.engine.AboutPreference;
import com.cyterex.nature.pro.engine.GMWallPaperEngineProvider;
import com.cyterex.nature.pro.engine.SeekBarPreference;

public class SettingsActivity extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener  {
	
	private TextView cloudPercents;
	private TextView cloudText;
	private TextView cloudTextSmall;
	private SeekBar seekbar;
	      
	 	
		@Override
	    protected void onCreate(Bundle savedInstanceState) 
		{
			super.onCreate(savedInstanceState);
			// The preference manager is pointed at the wallpaper's preferences file before
			// inflation, so the inflated preferences read and write the values the engine uses
			// rather than the activity's default file.
			getPreferenceManager().setSharedPreferencesName(GMWallPaperEngineProvider.SHARED_PREFS_NAME);            
			 addPreferencesFromResource(R.xml.treeprefs);
			 // Labels are applied only after inflation, because the construct methods fetch and
			 // cast preferences by index on the inflated screen.
			 constructInterface();
	            // The listener is removed again in onDestroy, so callbacks stop once the activity
	            // is gone.
	            getSharedPreferences(GMWallPaperEngineProvider.SHARED_PREFS_NAME, Context.MODE_PRIVATE).registerOnSharedPreferenceChangeListener(this);
	            // Applies the enabled state for the values already saved, since the listener only
	            // fires on later changes.
	            correctDayNightTunings(getSharedPreferences(GMWallPaperEngineProvider.SHARED_PREFS_NAME, Context.MODE_PRIVATE));
	        
	}
	@Override
	protected void onDestroy() {
		getSharedPreferences(GMWallPaperEngineProvider.SHARED_PREFS_NAME, Context.MODE_PRIVATE).unregisterOnSharedPreferenceChangeListener(this);
		super.onDestroy();
	}
	
	
	/**
	 * Sets which controls are usable from two saved values: the automatic day/night checkbox and
	 * the time-of-day list value.
	 */
	public void correctDayNightTunings(SharedPreferences preferences)
	{
		// With automatic day/night on, the time-of-day list is disabled and both speed sliders
		// stay enabled, because either scene can appear.
		if(preferences.getBoolean(getResources().getString(R.string.daynight),false)){
			ListPreference lpref=(ListPreference)getPreferenceScreen().getPreference(1);
			lpref.setEnabled(false);
			SeekBarPreference cloud=(SeekBarPreference)getPreferenceScreen().getPreference(5);
			SeekBarPreference star=(SeekBarPreference)getPreferenceScreen().getPreference(6);
			cloud.setEnabled(true);
			star.setEnabled(true);
			}
		else{
			ListPreference lpref=(ListPreference)getPreferenceScreen().getPreference(1);
			lpref.setEnabled(true);
			
			String day;
			day=preferences.getString(getResources().getString(R.string.themedecorkey),"0");
			SeekBarPreference cloud=(SeekBarPreference)getPreferenceScreen().getPreference(5);
			SeekBarPreference star=(SeekBarPreference)getPreferenceScreen().getPreference(6);
			cloud.setEnabled(true);
			star.setEnabled(true);
			// With manual time of day, only the slider for the chosen scene stays active: value
			// "0" disables cloud speed and keeps star speed; any other value, for example "1",
			// disables star speed and keeps cloud speed.
			if(day.equalsIgnoreCase("0"))
				cloud.setEnabled(false);
			else
				star.setEnabled(false);
			}
}
	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		int language;
		// Parsed on every change; a stored language value that is not an integer would make
		// Integer.parseInt throw NumberFormatException.
		language=Integer.parseInt(sharedPreferences.getString(getResources().getString(R.string.interfacelanguagekey),"0"));
		
		if(key.equalsIgnoreCase("interfacelanguagekey"))
		{
			if(language==0)
			{
				// Relaunching the activity runs onCreate again, so constructInterface relabels
				// every preference in the newly chosen language; finish() closes the old copy.
				Intent intent = new Intent(this,SettingsActivity.class);
				startActivity(intent);
				finish();
				
			
			}
			else
			{
				Intent intent = new Intent(this,SettingsActivity.class);
				startActivity(intent);
				finish();
			}
		}
        // Runs for every key, so toggling the day/night checkbox or changing the time of day
        // updates the enabled controls at once.
        correctDayNightTunings(sharedPreferences);
		if(key.equalsIgnoreCase(getResources().getString(R.string.themedecorkey, "0")))
		{
			// Only the displayed entry names of the color-theme list change here; its stored
			// values stay the same, so the night and day name arrays must line up with those
			// values item by item.
			int theme=Integer.parseInt(sharedPreferences.getString(getResources().getString(R.string.themedecorkey),"0"));
			ListPreference lpref=(ListPreference)getPreferenceScreen().getPreference(2);
			if(language==0)
			{
				if(theme==0)
			{	
	        	lpref.setDialogTitle("Theme color");
				lpref.setEntries(R.array.themecolor_names_night);
			}
	        else
	        {			
	        	lpref.setDialogTitle("Theme color");
				lpref.setEntries(R.array.themecolor_names_day);				
	        }
		    lpref.setSummary("select a color theme");
			}
			else
			{
				if(theme==0)
				{	
				    lpref.setDialogTitle("Цветовая тема");
					lpref.setEntries(R.array.themecolor_names_night_rus);
				}
		        else
		        {			
		        	lpref.setDialogTitle("Цветовая тема");
					lpref.setEntries(R.array.themecolor_names_day_rus);				
		        }
			    lpref.setSummary("выберите цветовую тему");				
			}
		}
	}
	
	/**
	 * Language value "0" selects English; any other integer selects Russian.
	 */
	public void constructInterface()
	{
		int language;
		language=Integer.parseInt(getSharedPreferences(GMWallPaperEngineProvider.SHARED_PREFS_NAME, Context.MODE_PRIVATE).getString(getResources().getString(R.string.interfacelanguagekey),"0"));
		
		if(language==0)
		{
		  constructEnglishInterface();
		}
		 else
		 {
			 constructRussianInterface();
		 }
	}
	
	/**
	 * Sets titles, summaries, dialog text and entry name arrays for every preference by its fixed
	 * index; each cast fails with ClassCastException if the XML order changes.
	 */
	public void constructEnglishInterface()
	{
		PreferenceScreen ps=this.getPreferenceScreen();
		ListPreference lpref;
		lpref=(ListPreference)ps.getPreference(0);//language
		lpref.setDialogTitle("Select language");
		lpref.setDialogMessage("select interface language");
		lpref.setTitle("Select language");
		lpref.setSummary("select interface language");
		lpref.setEntries(R.array.lang_names_engl);
		
		lpref=(ListPreference)ps.getPreference(1);// themedecor
		lpref.setDialogTitle("Time of day");
		lpref.setDialogMessage("select the day or night");
		lpref.setTitle("Time of day");
		lpref.setSummary("select the day or night");
		lpref.setEntries(R.array.themedecor_names);
		
		
		
		lpref=(ListPreference)ps.getPreference(2);//themecolor

		int day;
		// The color-theme names depend on the saved time of day: "0" uses the night names, any
		// other value the day names, matching the choice made in onSharedPreferenceChanged.
		day=Integer.parseInt(getSharedPreferences(GMWallPaperEngineProvider.SHARED_PREFS_NAME, Context.MODE_PRIVATE).getString(getResources().getString(R.string.themedecorkey),"0"));
        if(day==0)
        {	
        	lpref.setDialogTitle("Theme color");
			lpref.setEntries(R.array.themecolor_names_night);
		}
        else
        {			
        	lpref.setDialogTitle("Theme color");
			lpref.setEntries(R.array.themecolor_names_day);				
        }
		lpref.setDialogMessage("Theme color");
		lpref.setTitle("Theme color");
		lpref.setSummary("select a color theme");
		
		CheckBoxPreference cpref=(CheckBoxPreference)ps.getPreference(3);//day night
		
		cpref.setSummaryOn("Day and night changes will take pace twice day");
		cpref.setTitle("Automatic change time of day");
		cpref.setSummaryOff("Day and night changes will take pace twice day");
		
		lpref=(ListPreference)ps.getPreference(4);//tree
		lpref.setDialogTitle("Tree");
		lpref.setDialogMessage("select a tree");
		lpref.setTitle("Tree");
		lpref.setSummary("select a tree");
		lpref.setEntries(R.array.tree_names);
		
		SeekBarPreference spref=(SeekBarPreference)ps.getPreference(5);//cloudspeed
		spref.setTitle("Speed the movement of clouds");
		spref.setSummary("set speed  0% to 100%");
		
		spref=(SeekBarPreference)ps.getPreference(6);//starspeed
		spref.setTitle("Speed rotation the stars");
		spref.setSummary("set speed  0% to 100%");
		
		cpref=(CheckBoxPreference)ps.getPreference(7);//cometa
		cpref.setSummaryOn("enable drop comet");
		cpref.setTitle("Drop comet");
		cpref.setSummaryOff("enable drop comet");
		
		// Positions 8 to 10 are AboutPreference items, each given a title and the address it
		// opens.
		AboutPreference ap=(AboutPreference)ps.getPreference(8);//about
		ap.setTitle("Please rate this application");
		ap.setUri("http://play.google.com/store/apps/details?id=com.cyterex.nature.pro");
		
        ap=(AboutPreference)ps.getPreference(9);//about
		ap.setTitle("View other applications");
		ap.setUri("https://play.google.com/store/apps/developer?id=ExampleDeveloper");
		
		ap=(AboutPreference)ps.getPreference(10);//about
		ap.setTitle("Visit developer's website");
		ap.setUri("http://www.developer.example");
	}
	/**
	 * Mirrors constructEnglishInterface for the same indices, using the Russian strings and the
	 * _rus name arrays; the two methods must be changed together to keep the layouts in step.
	 */
	public void constructRussianInterface()
	{
		PreferenceScreen ps=this.getPreferenceScreen();
		ListPreference lpref;
		lpref=(ListPreference)ps.getPreference(0);//language
		lpref.setDialogTitle("Язык интерфейса");
		lpref.setDialogMessage("выберите язык интерфейса");
		lpref.setTitle("Язык интерфейса");
		lpref.setSummary("выберите язык интерфейса");
		lpref.setEntries(R.array.lang_names_rus);
		
		lpref=(ListPreference)ps.getPreference(1);// themedecor
		lpref.setDialogTitle("Время суток");
		lpref.setDialogMessage("выберите время суток");
		lpref.setTitle("Время суток");
		lpref.setSummary("выберите время суток");
		lpref.setEntries(R.array.themedecor_names_rus);
		
		lpref=(ListPreference)ps.getPreference(2);//themecolor
		
		int day;
		// Same time-of-day rule as the English version: "0" picks the night color names, anything
		// else the day names.
		day=Integer.parseInt(getSharedPreferences(GMWallPaperEngineProvider.SHARED_PREFS_NAME, Context.MODE_PRIVATE).getString(getResources().getString(R.string.themedecorkey),"0"));
        if(day==0)
        {	
        	lpref.setDialogTitle("Цветовая тема");
			lpref.setEntries(R.array.themecolor_names_night_rus);
		}
        else
        {			
        	lpref.setDialogTitle("Цветовая тема");
			lpref.setEntries(R.array.themecolor_names_day_rus);				
        }
		lpref.setDialogMessage("выберите цветовую тему");
		lpref.setTitle("Цветовая тема");
		lpref.setSummary("выберите цветовую тему");
		
		CheckBoxPreference cpref=(CheckBoxPreference)ps.getPreference(3);//day night
		cpref.setSummaryOn("Смена дня и ночи будет проходить дважды в сутки");
		cpref.setTitle("Автоматическая смена времени суток");
		cpref.setSummaryOff("Смена дня и ночи будет проходить дважды в сутки");
		
		lpref=(ListPreference)ps.getPreference(4);//tree
		lpref.setDialogTitle("Дерево");
		lpref.setDialogMessage("выберите дерево");
		lpref.setTitle("Дерево");
		lpref.setSummary("выберите дерево");
		lpref.setEntries(R.array.tree_names_rus);
		
		SeekBarPreference spref=(SeekBarPreference)ps.getPreference(5);//cloudspeed
		spref.setTitle("Скорость движения облаков");
		spref.setSummary("установите скорость от 0% до 100%");
		
		spref=(SeekBarPreference)ps.getPreference(6);//starspeed
		spref.setTitle("Скорость вращения звезд");
		spref.setSummary("установите скорость от 0% до 100%");
		
		cpref=(CheckBoxPreference)ps.getPreference(7);//cometa
		cpref.setSummaryOn("включить падение кометы");
		cpref.setTitle("Падение кометы");
		cpref.setSummaryOff("выключить падение кометы");
		
		AboutPreference ap=(AboutPreference)ps.getPreference(8);//about
		ap.setTitle("Пожалуйста оцените приложение");
		ap.setUri("http://play.google.com/store/apps/details?id=com.cyterex.nature.pro");
		
        ap=(AboutPreference)ps.getPreference(9);//about
		ap.setTitle("Посмотреть другие приложения");
		ap.setUri("https://play.google.com/store/apps/developer?id=ExampleDeveloper");
		
		ap=(AboutPreference)ps.getPreference(10);//about
		ap.setTitle("Посетить сайт разработчика");
		ap.setUri("http://www.developer.example");
		
	}
	


}
