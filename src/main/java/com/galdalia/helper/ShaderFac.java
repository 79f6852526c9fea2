package com.galdalia.helper;

import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.GdxRuntimeException;

/**
 * Shaders for SpriteBatch drawing. The grey shader mixes each pixel's colour into one grey level
 * with the weights set in its u_gray uniform, keeping the alpha.
 */
public class ShaderFac {
	/** Luminance weights for u_gray: red, green and blue. */
	public static final Vector3 colorGray = new Vector3(0.299f, 0.587f, 0.114f);
	private static ShaderProgram grayShader;

	private static final String VERTEX = "attribute vec4 " + ShaderProgram.POSITION_ATTRIBUTE + ";\n"
			+ "attribute vec4 " + ShaderProgram.COLOR_ATTRIBUTE + ";\n"
			+ "attribute vec2 " + ShaderProgram.TEXCOORD_ATTRIBUTE + "0;\n"
			+ "uniform mat4 u_projTrans;\n"
			+ "varying vec4 v_color;\n"
			+ "varying vec2 v_texCoords;\n"
			+ "void main() {\n"
			+ "  v_color = " + ShaderProgram.COLOR_ATTRIBUTE + ";\n"
			+ "  v_color.a = v_color.a * (255.0/254.0);\n"
			+ "  v_texCoords = " + ShaderProgram.TEXCOORD_ATTRIBUTE + "0;\n"
			+ "  gl_Position = u_projTrans * " + ShaderProgram.POSITION_ATTRIBUTE + ";\n"
			+ "}\n";

	private static final String FRAGMENT = "#ifdef GL_ES\n"
			+ "precision mediump float;\n"
			+ "#endif\n"
			+ "varying vec4 v_color;\n"
			+ "varying vec2 v_texCoords;\n"
			+ "uniform sampler2D u_texture;\n"
			+ "uniform vec3 u_gray;\n"
			+ "void main() {\n"
			+ "  vec4 c = v_color * texture2D(u_texture, v_texCoords);\n"
			+ "  float g = dot(c.rgb, u_gray);\n"
			+ "  gl_FragColor = vec4(g, g, g, c.a);\n"
			+ "}\n";

	/**
	 * Built on first use and kept for the whole run. The caller sets u_gray after installing it on
	 * the batch.
	 */
	public static ShaderProgram getGrayShader() {
		if (grayShader == null) {
			grayShader = new ShaderProgram(VERTEX, FRAGMENT);
			if (!grayShader.isCompiled()) {
				throw new GdxRuntimeException("gray shader: " + grayShader.getLog());
			}
		}
		return grayShader;
	}
}
