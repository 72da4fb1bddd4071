/*
 * Decodes a resource, retrying up to ten times on OutOfMemoryError. The bounds pass reads the
 * density-scaled width; the real decode uses raw pixels with inScaled off. scaleFactor is their
 * ratio: a 200 px image with 300 px bounds gives 1.5. Reported sizes multiply in extScalefactor,
 * and they are 0 if every attempt fails.
 */
package com.cyterex.nature.pro.engine;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class ScaledBitmap {
	public double scaleFactor;
	public Bitmap bitmap;
	public double extScalefactor=1.0;
	public ScaledBitmap(Resources res, int resid, double extscale)
	{
		BitmapFactory.Options options = new BitmapFactory.Options();
		extScalefactor = extscale;
		bitmap = null;
		int attempts = 0;
		options.inSampleSize = 1;
		scaleFactor = 1;
		options.inJustDecodeBounds = true;
		bitmap = BitmapFactory.decodeResource(res, resid, options);
		int w = options.outWidth;
		options.inJustDecodeBounds = false;
		options.inScaled = false;
		while (attempts < 10) {
			try 

			{ 
				bitmap = BitmapFactory.decodeResource(res, resid, options);
				scaleFactor = (double) w / (double) bitmap.getWidth();
				return;
			} catch (OutOfMemoryError e) {
				attempts++;
			}
		}
		bitmap = null;
		scaleFactor = 1.0;
	}

	public int getWidth()
	{
		if( bitmap!=null )
		{
			return (int) (bitmap.getWidth()*scaleFactor*extScalefactor);
		}
		return 0;
	}
	public int getHeight()
	{
		if( bitmap!=null )
		{
			return (int) (bitmap.getHeight()*scaleFactor*extScalefactor);
		}
		return 0;
	}
}
