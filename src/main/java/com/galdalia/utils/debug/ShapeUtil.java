/*
 * Draws debug shapes over the current screen's main stage. showShape creates one shared
 * ShapeRenderer on first use, sets the stage camera's projection, begins, applies the root
 * transform, lets the callback draw, then resets and ends.
 */
package com.galdalia.utils.debug;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.galdalia.entry.GameMain;
import com.galdalia.helper.RootMatrix;

public class ShapeUtil {

	private static ShapeRenderer shapes;

	public static void showShape(Opt opt) {
		initRenderer();
		Stage ui = GameMain.screen().mainStage;
		Camera camera = ui.getCamera();
		shapes.setProjectionMatrix(camera.combined);
		shapes.begin();
		RootMatrix.getInst().applyTransform(shapes, ui);
		
		opt.debug(shapes);

		RootMatrix.getInst().resetTransform(shapes);
		shapes.end();
	}

	private static void initRenderer() {
		if (shapes == null) {
			shapes = new ShapeRenderer();
			// Auto shape type lets begin() run without a type; Opt can switch types with set().
			shapes.setAutoShapeType(true);
		}
	}

	public interface Opt {
		void debug(ShapeRenderer shapes);
	}
}
