/*
 * Builds the scene by creating each layer object on the same settings instance and registering it
 * with the engine, with a visibility flag and a z order. Only the controller is invisible. Z
 * orders run from 0 for the background up to 6 for the grass.
 */
package com.cyterex.nature.pro.objects;

import com.cyterex.nature.pro.engine.GMWallpaperEngineInterface;

public class Wallpaper {
	 
	private GMWallpaperEngineInterface engine;
	
	public Wallpaper(GMWallpaperEngineInterface engine){
		this.engine = engine;
	}
	
	public void init(WpSettings settings){
		// The controller shares z order 0 with the background but is marked invisible. It switches
		// the day/night theme by writing preferences and reloading settings.
		Controller cntrl = new Controller(engine, settings);
		cntrl.setVisible(false);
		cntrl.setZOrder(0);
		engine.addObject(cntrl);
		
		Background bg = new Background(engine, settings);
		bg.setVisible(true);
		bg.setZOrder(0);
		engine.addObject(bg);
		
		Stars stars = new Stars(engine, settings);
		stars.setVisible(true);
		stars.setZOrder(1);
		engine.addObject(stars);
		
		Sun sun = new Sun(engine, settings);
		sun.setVisible(true);
		sun.setZOrder(2);
		engine.addObject(sun);
		
		Cometa cometa = new Cometa(engine, settings);
		cometa.setVisible(true);
		cometa.setZOrder(3);
		engine.addObject(cometa);
		
		Clouds clouds = new Clouds(engine, settings);
		clouds.setVisible(true);
		clouds.setZOrder(4);
		engine.addObject(clouds);
		
		Tree tree = new Tree(engine, settings);
		tree.setVisible(true);
		tree.setZOrder(5);
		engine.addObject(tree);
		
		Grass grass = new Grass(engine, settings);
		grass.setVisible(true);
		grass.setZOrder(6);
		engine.addObject(grass);
		
	}
}
