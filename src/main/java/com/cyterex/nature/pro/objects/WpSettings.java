/*
 * Holds the wallpaper's user settings together with the bitmaps decoded from them. updateSettings
 * reads preferences into theme, tree, comet and speed fields. It then works out a scale from the
 * canvas size against an 800x1280 or 1280x800 reference and reloads every bitmap.
 * orientationChanged recomputes that scale and reloads only the background and sun. The resource
 * id last loaded is kept for the background, sun and tree, so each is decoded again only when its
 * chosen resource changes. Both public loaders synchronize on the instance, while the rotate and
 * parallax methods only adjust view fields.
 */
package com.cyterex.nature.pro.objects;

import android.content.SharedPreferences;
import android.util.Log;

import com.cyterex.nature.pro.R;
import com.cyterex.nature.pro.engine.GMWallpaperEngineInterface;
import com.cyterex.nature.pro.engine.ScaledBitmap;

public class WpSettings {
public static final int WORKSCREENS = 7;
/**
 * Reference canvas size for landscape; in portrait the two axes swap, so width is compared against
 * 800 and height against 1280.
 */
public static final int PREFERRED_SIZE_X = 1280;
public static final int PREFERRED_SIZE_Y = 800;
public static final int PORTRAIT = 0;
public static final int LANDSCAPE = 1;
public ScaledBitmap backgroundBitmap;
public ScaledBitmap sunBitmap;
public ScaledBitmap cloudBitmap;
public ScaledBitmap treeBitmap;
public ScaledBitmap grassBitmap1;
public ScaledBitmap grassBitmap2;
public ScaledBitmap cometaBitmap;
/**
 * Starts in the middle of the 0..6 range that rotateLeft and rotateRight keep it in.
 */
public int rotateIndex = 3;
public float parallaxOffset = 0.5f;
public int cloudSpeed = 50;
public int starSpeed;
public float xa = 0;
public boolean daynight = false;
public boolean showCometa = false;
public boolean enableClouds = false;
public boolean enableSun = false;
public boolean enableStars = false;
/**
 * -1 differs from any generated resource id, so the first load always decodes.
 */
private int bgresid = -1;
private int treeresid = -1;
private int sunresid = -1;
/**
 * Guards the one-time decode of clouds, grass and comet in reloadBitmapResources.
 */
private boolean staticloaded = false;
private int backgroundBitmapIndex = 0;
private int treeIndex = 0;
private int orientation;

public synchronized void orientationChanged(GMWallpaperEngineInterface wpservice, int width, int height) {
    double scalex, scaley, scale;

    // A square canvas, with height equal to width, counts as landscape.
    if (wpservice.getCanvasHeight() > wpservice.getCanvasWidth()) //Portrait mode
    {
        orientation = PORTRAIT;
        scalex = (double) wpservice.getCanvasWidth() / (double) PREFERRED_SIZE_Y;
        scaley = (double) wpservice.getCanvasHeight() / (double) PREFERRED_SIZE_X;
    } else {
        orientation = LANDSCAPE;
        scalex = (double) wpservice.getCanvasWidth() / (double) PREFERRED_SIZE_X;
        scaley = (double) wpservice.getCanvasHeight() / (double) PREFERRED_SIZE_Y;
    }

    // The larger factor is kept so the scaled image covers both axes; for a 1080x1920 portrait
    // canvas, scalex = 1080/800 = 1.35 and scaley = 1920/1280 = 1.5, so scale = 1.5.
    if (scalex > scaley)
        scale = scalex;
    else scale = scaley;

    // Up to ten attempts; a failed decode leaves the cached id unchanged, so the next attempt
    // decodes the same resource again instead of skipping it.
    for (int i = 0; i < 10; i++) {
        try {
            loadBackgroundBitmap(wpservice, scale);
            break;
        } catch (OutOfMemoryError e) {
            Log.w("WP", "OutOfMemory error, try to reload");
        }
    }
}

private void loadBackgroundBitmap(GMWallpaperEngineInterface wpservice, double scaleFactor) {
    // Any index outside 0..5 keeps this portrait default, whatever the orientation.
    int bg = R.drawable.fon1port;
    if (backgroundBitmapIndex == 0 && orientation == PORTRAIT) {
        bg = R.drawable.fon1port;
    }
    if (backgroundBitmapIndex == 0 && orientation == LANDSCAPE) {
        bg = R.drawable.fon1land;
    }

    if (backgroundBitmapIndex == 1 && orientation == PORTRAIT) {
        bg = R.drawable.fon2port;
    }
    if (backgroundBitmapIndex == 1 && orientation == LANDSCAPE) {
        bg = R.drawable.fon2land;
    }

    if (backgroundBitmapIndex == 2 && orientation == PORTRAIT) {
        bg = R.drawable.fon3port;
    }
    if (backgroundBitmapIndex == 2 && orientation == LANDSCAPE) {
        bg = R.drawable.fon3land;
    }

    if (backgroundBitmapIndex == 3 && orientation == PORTRAIT) {
        bg = R.drawable.fon4port;
    }
    if (backgroundBitmapIndex == 3 && orientation == LANDSCAPE) {
        bg = R.drawable.fon4land;
    }

    if (backgroundBitmapIndex == 4 && orientation == PORTRAIT) {
        bg = R.drawable.fon5port;
    }
    if (backgroundBitmapIndex == 4 && orientation == LANDSCAPE) {
        bg = R.drawable.fon5land;
    }

    if (backgroundBitmapIndex == 5 && orientation == PORTRAIT) {
        bg = R.drawable.fon6port;
    }
    if (backgroundBitmapIndex == 5 && orientation == LANDSCAPE) {
        bg = R.drawable.fon6land;
    }

    // The background is decoded with factor 1, unlike the sun and tree, which use scaleFactor.
    if (bgresid != bg) {
        backgroundBitmap = null;
        // The old bitmap's reference is dropped before the collector runs, so its memory can be
        // reclaimed before the new decode allocates.
        System.gc();
        backgroundBitmap = new ScaledBitmap(wpservice.getResources(), bg, 1);
        bgresid = bg;
    }
    // Indexes 3 to 5, the cloud themes, keep this default sun.
    int sun = R.drawable.sun;

    if (backgroundBitmapIndex == 0) {
        sun = R.drawable.sun;
    }
    if (backgroundBitmapIndex == 1) {
        sun = R.drawable.sun1;
    }
    if (backgroundBitmapIndex == 2) {
        sun = R.drawable.sun2;
    }

    if (sun != sunresid) {
        sunBitmap = null;
        System.gc();
        sunBitmap = new ScaledBitmap(wpservice.getResources(), sun, scaleFactor);
        sunresid = sun;
    }
}

/**
 * Takes no lock of its own; updateSettings calls it while holding the instance lock.
 */
public void reloadBitmapResources(GMWallpaperEngineInterface wpservice, double scaleFactor) {

    Log.w("WP", "Freemem before reload: " + Runtime.getRuntime().freeMemory());

    loadBackgroundBitmap(wpservice, scaleFactor);

    Log.w("WP", "Update :Background loaded");

    // treeIndex 0..7 selects tree1..tree8, and any other value falls back to tree1.
    int tree = R.drawable.tree1;

    if (treeIndex == 0) {
        tree = R.drawable.tree1;
    }
    if (treeIndex == 1) {
        tree = R.drawable.tree2;
    }
    if (treeIndex == 2) {
        tree = R.drawable.tree3;
    }
    if (treeIndex == 3) {
        tree = R.drawable.tree4;
    }
    if (treeIndex == 4) {
        tree = R.drawable.tree5;
    }
    if (treeIndex == 5) {
        tree = R.drawable.tree6;
    }
    if (treeIndex == 6) {
        tree = R.drawable.tree7;
    }
    if (treeIndex == 7) {
        tree = R.drawable.tree8;
    }
    //tree bitmap
    if (treeresid != tree) {
        treeBitmap = null;
        treeBitmap = new ScaledBitmap(wpservice.getResources(), tree, scaleFactor);
        treeresid = tree;
        Log.w("WP", "Tree created, scaleFactor = " + treeBitmap.scaleFactor);
    }
    // The flag is set once all four are decoded. Clouds, grass and comet keep the scale factor of
    // this first load, even after later orientation changes.
    if (!staticloaded) {
        //sky bitmap
        cloudBitmap = null;
        cloudBitmap = new ScaledBitmap(wpservice.getResources(), R.drawable.claud, scaleFactor);
        Log.w("WP", "Clouds created, scaleFactor = " + cloudBitmap.scaleFactor);
        //grass bitmap
        grassBitmap1 = null;
        grassBitmap1 = new ScaledBitmap(wpservice.getResources(), R.drawable.grass1, scaleFactor);
        grassBitmap2 = null;
        grassBitmap2 = new ScaledBitmap(wpservice.getResources(), R.drawable.grass2, scaleFactor);
        cometaBitmap = null;
        cometaBitmap = new ScaledBitmap(wpservice.getResources(), R.drawable.cometa, scaleFactor);
        // Because the flag is set only at the end, an OutOfMemoryError partway through means the
        // retry in updateSettings decodes all four again.
        staticloaded = true;
        Log.w("WP", "Freemem after reload: " + Runtime.getRuntime().freeMemory());
    }

}

public synchronized void updateSettings(GMWallpaperEngineInterface wpservice, SharedPreferences prefs) {
    String themedecor_s = prefs.getString(wpservice.getResources().getString(R.string.themedecorkey), "1");
    // Writes the value back so a default of "1" is stored the first time.
    prefs.edit().putString(wpservice.getResources().getString(R.string.themedecorkey), themedecor_s).commit();
    String themecolor_s = prefs.getString(wpservice.getResources().getString(R.string.themecolorkey), "0");
    String tree_s = prefs.getString(wpservice.getResources().getString(R.string.selecttree), "0");
    int themedecor = 0;
    int themecolor = 0;

    // If either parse fails, themedecor becomes 0; themecolor stays 0 unless it parsed. So a decor
    // value of "abc" yields decor 0 and color 0, and background index 0.
    try {
        themedecor = Integer.parseInt(themedecor_s);
        themecolor = Integer.parseInt(themecolor_s);
    } catch (NumberFormatException e) {
        themedecor = 0;
    }
    // Decor 0 shows sun and stars; any other decor value shows clouds.
    if (themedecor == 0) {
        enableSun = true;
        enableClouds = false;
        enableStars = true;
    } else {
        enableSun = false;
        enableClouds = true;
        enableStars = false;
    }
    // For decor 0..1 and color 0..2 the index is decor*3 + color, so decor 1 with color 2 gives 5;
    // any other pair leaves the previous index unchanged.
    if (themedecor == 0 && themecolor == 0) {
        backgroundBitmapIndex = 0;
    }
    if (themedecor == 0 && themecolor == 1) {
        backgroundBitmapIndex = 1;
    }
    if (themedecor == 0 && themecolor == 2) {
        backgroundBitmapIndex = 2;
    }
    if (themedecor == 1 && themecolor == 0) {
        backgroundBitmapIndex = 3;
    }
    if (themedecor == 1 && themecolor == 1) {
        backgroundBitmapIndex = 4;
    }
    if (themedecor == 1 && themecolor == 2) {
        backgroundBitmapIndex = 5;
    }

    try {
        treeIndex = Integer.parseInt(tree_s);
    } catch (NumberFormatException e) {
        treeIndex = 0;
    }
    daynight = prefs.getBoolean(wpservice.getResources().getString(R.string.daynight), false);
    showCometa = prefs.getBoolean(wpservice.getResources().getString(R.string.cometa), true);
    // Stores the value read, so the default of true is saved on first use.
    prefs.edit().putBoolean(wpservice.getResources().getString(R.string.cometa), showCometa).commit();
    cloudSpeed = prefs.getInt(wpservice.getResources().getString(R.string.cloudspeed), 40);
    starSpeed = prefs.getInt(wpservice.getResources().getString(R.string.starspeed), 40);
    double scalex, scaley, scale = 1;

    if (wpservice.getCanvasHeight() > wpservice.getCanvasWidth()) //Portrait mode
    {
        orientation = PORTRAIT;
        scalex = (double) wpservice.getCanvasWidth() / (double) PREFERRED_SIZE_Y;
        scaley = (double) wpservice.getCanvasHeight() / (double) PREFERRED_SIZE_X;
    } else {
        orientation = LANDSCAPE;
        scalex = (double) wpservice.getCanvasWidth() / (double) PREFERRED_SIZE_X;
        scaley = (double) wpservice.getCanvasHeight() / (double) PREFERRED_SIZE_Y;
        Log.w("BITMAP", "LAND x " + wpservice.getCanvasWidth() + " y " + wpservice.getCanvasHeight());
        // scale still holds its initial 1 here, because the larger factor is chosen only below.
        Log.w("BITMAP", "LAND scalex " + scalex + "scaley " + scaley + " scale " + scale);
    }

    if (scalex > scaley)
        scale = scalex;
    else scale = scaley;

    // Unlike orientationChanged, this retries with no limit and ends only when a full reload
    // succeeds. The cached ids let each retry skip bitmaps that were already decoded.
    while (true)
        try {
            reloadBitmapResources(wpservice, scale);
            break;
        } catch (OutOfMemoryError e) {
            Log.e("WP", "OutOfMemoryError");
            System.gc();
        }

}

/**
 * Increments at most up to 6; rotateRight decrements at least down to 0.
 */
public void rotateLeft() {
    if (rotateIndex < 6)
        rotateIndex++;
}

public void rotateRight() {
    if (rotateIndex > 0)
        rotateIndex--;
}

/**
 * Stores the offset as given, with no clamping.
 */
public void parallaxScroll(float offset) {
    parallaxOffset = offset;
}


}
