/*
 * Opens the settings screen with the intent the wallpaper picker would send and checks its rows.
 * The tests cover their English and Russian titles, how picking a language restarts the screen,
 * which rows the time-of-day choices enable, what a released speed slider stores for the
 * wallpaper, and which address each link row opens. Rows are reached only by position, in the
 * order of ENGLISH, so moving a row breaks these tests.
 */
package com.cyterex.nature.pro;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.cyterex.nature.pro.engine.GMWallPaperEngineProvider;
import com.cyterex.nature.pro.engine.GMWallPaperEngineProvider.GMWallPaperEngine;
import com.cyterex.nature.pro.engine.SeekBarPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** What the settings screen does, opened as the wallpaper picker opens it. */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

	static SettingsActivity open(Intent intent) {
		// setup drives the activity through create, start and resume, so the preference screen is
		// built.
		return Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
	}

	static String[] titles(SettingsActivity activity) {
		PreferenceScreen screen = activity.getPreferenceScreen();
		String[] titles = new String[screen.getPreferenceCount()];
		for (int i = 0; i < titles.length; i++) {
			titles[i] = screen.getPreference(i).getTitle().toString();
		}
		return titles;
	}

	static Preference row(SettingsActivity activity, int position) {
		return activity.getPreferenceScreen().getPreference(position);
	}

	/**
	 * Row order by position: language 0, time of day 1, theme colour 2, automatic change 3, tree
	 * 4, cloud and star speeds 5 and 6, comet 7, and the link rows 8 to 10.
	 */
	static final String[] ENGLISH = { "Select language", "Time of day", "Theme color", "Automatic change time of day",
			"Tree", "Speed the movement of clouds", "Speed rotation the stars", "Drop comet",
			"Please rate this application", "View other applications", "Visit developer's website" };

	@Test
	public void opensWithElevenEnglishRows() throws Exception {
		assertArrayEquals(ENGLISH, titles(open(Start.settingsIntent())));
	}

	@Test
	public void choosingALanguageReopensTheScreenInIt() throws Exception {
		SettingsActivity activity = open(Start.settingsIntent());
		((ListPreference) row(activity, 0)).setValue("1");
		assertTrue(activity.isFinishing());
		SettingsActivity russian = open(shadowOf(activity).getNextStartedActivity());
		assertEquals("Язык интерфейса", titles(russian)[0]);
		assertEquals("Посетить сайт разработчика", titles(russian)[10]);
		((ListPreference) row(russian, 1)).setValue("1");
		assertArrayEquals(russian.getResources().getTextArray(R.array.themecolor_names_day_rus),
				((ListPreference) row(russian, 2)).getEntries());

		((ListPreference) row(russian, 0)).setValue("0");
		assertTrue(russian.isFinishing());
		assertArrayEquals(ENGLISH, titles(open(shadowOf(russian).getNextStartedActivity())));
	}

	@Test
	public void timeOfDayLocksAndUnlocksItsRows() throws Exception {
		SettingsActivity activity = open(Start.settingsIntent());
		ListPreference decor = (ListPreference) row(activity, 1);
		((CheckBoxPreference) row(activity, 3)).setChecked(true);
		assertFalse(decor.isEnabled());
		assertTrue(row(activity, 5).isEnabled() && row(activity, 6).isEnabled());

		((CheckBoxPreference) row(activity, 3)).setChecked(false);
		// Night disables the cloud speed, keeps the star speed and lists the night colours; day,
		// below, does the reverse.
		decor.setValue("0");
		assertTrue(decor.isEnabled());
		assertFalse(row(activity, 5).isEnabled());
		assertTrue(row(activity, 6).isEnabled());
		assertArrayEquals(activity.getResources().getTextArray(R.array.themecolor_names_night),
				((ListPreference) row(activity, 2)).getEntries());

		decor.setValue("1");
		assertTrue(row(activity, 5).isEnabled());
		assertFalse(row(activity, 6).isEnabled());
		assertArrayEquals(activity.getResources().getTextArray(R.array.themecolor_names_day),
				((ListPreference) row(activity, 2)).getEntries());
	}

	@Test
	public void releasingASpeedSliderSavesWhatTheWallpaperReads() throws Exception {
		// An engine is created first because the speeds are read back from the provider's static
		// settings.
		GMWallPaperEngine engine = Start.bind();
		engine.onCreate(engine.getSurfaceHolder());
		SettingsActivity activity = open(Start.settingsIntent());
		for (int position : new int[] { 5, 6 }) {
			SeekBarPreference speed = (SeekBarPreference) row(activity, position);
			// A null convertView makes the preference build its own row view, which holds the seek
			// bar and its percent label.
			android.view.View view = speed.getView(null, activity.getListView());
			SeekBar bar = (SeekBar) view.findViewById(R.id.seekBar1);
			// Row 5 gets 75 and row 6 gets 76, so a swapped key shows in the values.
			bar.setProgress(70 + position);
			// The release stores the value and updates the label.
			speed.onStopTrackingTouch(bar);
			assertEquals((70 + position) + "%", ((TextView) view.findViewById(R.id.textpercents)).getText().toString());
		}
		assertEquals(75, GMWallPaperEngineProvider.settings.cloudSpeed);
		assertEquals(76, GMWallPaperEngineProvider.settings.starSpeed);
	}

	@Test
	public void eachLinkRowOpensItsAddress() throws Exception {
		SettingsActivity activity = open(Start.settingsIntent());
		ListView list = activity.getListView();
		String[] addresses = { "http://play.google.com/store/apps/details?id=com.cyterex.nature.pro",
				"https://play.google.com/store/apps/developer?id=ExampleDeveloper", "http://www.developer.example" };
		for (int i = 0; i < 3; i++) {
			// Clicks go through the list, as a tap would, at positions 8 to 10.
			list.performItemClick(null, 8 + i, 8 + i);
			Intent view = shadowOf(activity).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, view.getAction());
			assertEquals(Uri.parse(addresses[i]), view.getData());
		}
	}
}
