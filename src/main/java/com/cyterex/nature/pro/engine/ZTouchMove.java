package com.cyterex.nature.pro.engine;

import android.content.Context;
import android.view.MotionEvent;

import java.util.ArrayList;

/**
 * Turns a horizontal drag on the wallpaper into the parallax offset, 0..1 and 0.5 at start. A drag
 * to the left by the screen's width moves the offset by 1 towards 1; each drag goes on from where
 * the last one ended.
 */
public class ZTouchMove {

	public interface ZTouchMoveListener {
		public void onTouchOffsetChanged( float xoffset );
	}

	private ArrayList<ZTouchMoveListener> listeners = new ArrayList<ZTouchMoveListener>();
	private float offset = 0.5f;
	private float downOffset;
	private float xdown;
	private int screenWidth = 1;

	public void init( Context context )
	{
		screenWidth = context.getResources().getDisplayMetrics().widthPixels;
	}

	public void addMovingListener( ZTouchMoveListener listener )
	{
		listeners.add(listener);
	}

	public void onTouchEvent( MotionEvent event )
	{
		if( event.getAction()==MotionEvent.ACTION_DOWN )
		{
			xdown = event.getX();
			downOffset = offset;
		}
		else if( event.getAction()==MotionEvent.ACTION_MOVE )
		{
			offset = Math.max(0, Math.min(1, downOffset+(xdown-event.getX())/screenWidth));
			for( int i=0; i<listeners.size(); i++ )
			{
				listeners.get(i).onTouchOffsetChanged(offset);
			}
		}
	}
}
