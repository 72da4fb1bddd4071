/*
 * Settings row that keeps an address given through setUri and, when tapped, starts a view intent
 * for it, so whichever app handles that address opens it.
 */
package com.cyterex.nature.pro.engine;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.preference.Preference;
import android.util.AttributeSet;

/**
 * Link row: a tap opens its address.
 */
public class AboutPreference extends Preference
{
	private String uri;
	public AboutPreference(Context context, AttributeSet attrs)
	{
		super(context,attrs);
	}
	public void setUri( String address )
	{
		uri = address;
	}
	@Override
	protected void onClick()
	{
		getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
	}
}
