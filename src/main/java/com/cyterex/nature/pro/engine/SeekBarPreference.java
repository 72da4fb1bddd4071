/*
 * Preference row showing a seek bar and a percent label. The value is read from the default shared
 * preferences at construction and written back when the user lifts their finger from the bar.
 */
package com.cyterex.nature.pro.engine;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.cyterex.nature.pro.R;

public class SeekBarPreference extends Preference implements SeekBar.OnSeekBarChangeListener
{
	private TextView valueTextView;
	private int max;
	private Context mContext;
	private int currentValue = 40; 
	public SeekBarPreference(Context context, AttributeSet attrs) 
	{
		super(context,attrs);
		mContext = context;
		// The maximum defaults to 100 when the attribute is absent.
		max = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/com.sample", "max", 100);
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(mContext);
		// Falls back to 40 when the key is not stored yet.
		currentValue = settings.getInt(getKey(), currentValue);
		
	}
	@Override
	protected View onCreateView(ViewGroup parent) 
	{
		LinearLayout layout = null;
		LayoutInflater mInflater = LayoutInflater.from(getContext());
		// A new layout is inflated on each call, and valueTextView is pointed at the newest label.
		layout = (LinearLayout)mInflater.inflate(R.layout.englseeklayout,null);
		
		TextView textDialogTitle = layout.findViewById(R.id.dialogtitle);
		textDialogTitle.setText(this.getTitle());
		TextView textTitle = layout.findViewById(R.id.titlecontent);
		textTitle.setText(this.getSummary());
		SeekBar seekbar = layout.findViewById(R.id.seekBar1);
		seekbar.setMax(max);
		seekbar.setProgress(currentValue);
		seekbar.setOnSeekBarChangeListener(this);
		valueTextView = layout.findViewById(R.id.textpercents);
		valueTextView.setText("" + currentValue + "%");
		return layout;
	}
	public void onProgressChanged(SeekBar seek, int newValue, boolean fromTouch) 
	{
		// The label shows the raw progress, while the stored value is clamped to at least 1.
		// Dragging to 0 shows "0%" but saves 1.
		valueTextView.setText("" + newValue + "%");
		currentValue = newValue;
		if( currentValue<1 )
		{
			currentValue = 1;
		}
		valueTextView.invalidate();
	}
	public void onStartTrackingTouch(SeekBar seek) 
	{
		// not used
	}
	public void onStopTrackingTouch(SeekBar seek) 
	{
		// Saving happens only at the end of a drag, not on every progress change.
		updatePreference(currentValue);
	}
	private void updatePreference(int newValue) 
	{
			
		// The value is written to the default preferences with a synchronous commit. persistInt
		// then writes it through the preference manager, now pointed at the file the engine
		// listens to.
		this.getPreferenceManager().setSharedPreferencesName(GMWallPaperEngineProvider.SHARED_PREFS_NAME);
			
		SharedPreferences settings= PreferenceManager.getDefaultSharedPreferences(mContext);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt(getKey(), newValue);
		editor.commit();
		
		persistInt(newValue);
		notifyChanged();
	}
	/**
	 * Inflates a separate layout and colours its two title views: white when enabled, red when
	 * disabled.
	 */
	@Override
	public void setEnabled( boolean enabled )
	{
		LinearLayout layout = null;
		LayoutInflater mInflater = LayoutInflater.from(getContext());
		layout = (LinearLayout)mInflater.inflate(R.layout.englseeklayout,null);
		TextView textDialogTitle = layout.findViewById(R.id.dialogtitle);
		TextView textTitle = layout.findViewById(R.id.titlecontent);

		
		super.setEnabled(enabled);
		if( enabled )
		{
			textDialogTitle.setTextColor(Color.WHITE);
			textTitle.setTextColor(Color.WHITE);
		}
		else
		{
			textDialogTitle.setTextColor(Color.RED);
			// Color.RED is 0xFFFF0000; subtracting 0x80000000 gives 0x7FFF0000, the same red at
			// roughly half opacity.
			textTitle.setTextColor(Color.RED-0x80000000);
		}
		textDialogTitle.invalidate();
		textTitle.invalidate();
		
	}
}
