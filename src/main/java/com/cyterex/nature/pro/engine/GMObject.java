/*
 * Base for every item the engine keeps in its object list: a position, a visibility flag and a
 * draw order, with empty per-frame step and draw hooks.
 */
package com.cyterex.nature.pro.engine;

import android.graphics.Canvas;

public class GMObject {
	protected GMWallpaperEngineInterface engine;
	protected int x;
	protected int y;
	private boolean visible = true;
	/**
	 * Defaults to -1. The engine keeps its list in ascending zOrder, so lower values are painted
	 * first.
	 */
	protected int zOrder=-1;
	
	public GMObject( GMWallpaperEngineInterface engine, int xx, int yy )
	{
		this.engine = engine;
		
		x = xx;
		y = yy;
	}
	
	public void setVisible( boolean vis )
	{
		visible = vis;
	}
	
	public boolean getVisible()
	{
		return visible;
	}
	
	public int getZOrder()
	{
		return zOrder;
	}
	
	public void setZOrder( int order )
	{
		zOrder = order;
	}
	
	public void step( long tick )
	{
	}
	
	public void draw( Canvas canvas )
	{
	}
}
