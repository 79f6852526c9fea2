/*
 * Parallax background built from a TMX map, with one SL layer per map layer set up through
 * singleInit. Each layer reads an optional "factor" property. addSpeed pushes a horizontal speed
 * change to every tile actor of every layer, scaled by that layer's factor.
 */
package com.galdalia.model.game.bg;

import com.badlogic.gdx.maps.MapProperties;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.galdalia.ui.tmx.BgTmxActor;
import com.galdalia.ui.tmx.TmxActor;

import java.util.List;

public class Bg extends BgTmxActor {
	
	public Bg(String tmxPath) {
		super(tmxPath,true);
	}
	
	@Override
	protected void singleInit(MapProperties properties, List<TmxActor> queue) {
		// Without a "factor" property the factor stays 0, so addSpeed never changes that layer's
		// speed.
		float factor=0;
		Object factorObj=properties.get("factor");
		if (factorObj!=null) {
			factor=Float.parseFloat(factorObj.toString());
		}
		SL sl = new SL(queue, horizontal, factor);
		addActor(sl);
	}

	public void addSpeed(float xSpeed){
		for (Actor actor : getChildren()) {
			if (actor instanceof SL) {
				SL sl = (SL) actor;
				sl.addSpeed(xSpeed);
			}
		}
	}
	
	class SL extends SingleLayer {
		
		private final float factor;

		public SL(List<TmxActor> queue, boolean horizontal, float factor) {
			super(queue,horizontal);
			this.factor = factor;
		}

		void addSpeed(float xSpeed) {
			for (int i = 0; i < queue.size(); i++) {
				// The speed change is negated and scaled. With xSpeed 10 and factor 0.5, each
				// actor's x speed changes by -5.
				queue.get(i).addSpeed(-xSpeed * factor, 0);
			}
		}
	}

}
