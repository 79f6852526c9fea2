/*
 * load parses the plist into a Settings object and picks the texture. copy makes instances that
 * share that Settings, so the values and the image are read once for every pooled copy. Each
 * frame, update emits new Units while the emitter is active, then ages, moves, recolours, resizes
 * and spins each live one. draw renders them with the plist's blend function and then restores the
 * batch. reset clears only the live state, so a reused instance restarts with the same settings.
 * load must run on the template before copy, because the other methods read cfg.
 */
package com.galdalia.particle.cc_p;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.InflaterInputStream;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Base64Coder;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.StreamUtils;
import com.badlogic.gdx.utils.XmlReader;
import com.galdalia.particle.Particle;

/**
 * A Cocos2d particle emitter read from its .plist: gravity mode (emitterType 0) or radius mode
 * (1), with the file's life, speeds, accelerations, colours, sizes, spins and blend function. It
 * emits maxParticles / particleLifespan particles a second at the actor's position; particles
 * already out stay where they were emitted when the actor moves. A duration of -1 emits forever.
 */
public class ParticlePList extends Particle {
	private Settings cfg;
	private final Array<Unit> units = new Array<Unit>(false, 16);
	/**
	 * Seconds banked toward the next emission; each emitted particle uses up one interval.
	 */
	private float emitCounter;
	/**
	 * Seconds spent emitting, compared with duration.
	 */
	private float elapsed;
	/**
	 * Turns false once duration has passed: emission stops but live units run out their lives.
	 */
	private boolean active = true;
	/**
	 * Scratch copy of the batch colour, restored after drawing without allocating each frame.
	 */
	private final Color batchColor = new Color();

	public ParticlePList() {
	}

	/**
	 * With a null texture the plist's own image is used: textureFileName beside the plist, or else
	 * the embedded textureImageData (Base64, optionally gzip or zlib packed).
	 */
	public void load(String plistPath, Texture texture) {
		FileHandle file = Gdx.files.internal(plistPath);
		XmlReader.Element dict = new XmlReader().parse(file).getChildByName("dict");
		ObjectMap<String, String> values = new ObjectMap<String, String>();
		// The dict alternates <key> elements and their values; <true/> and <false/> carry no text.
		for (int i = 0; i + 1 < dict.getChildCount(); i += 2) {
			// The i + 1 bound skips a final key that has no value element; a repeated key
			// overwrites the earlier one.
			XmlReader.Element value = dict.getChild(i + 1);
			String type = value.getName();
			values.put(dict.getChild(i).getText(), type.equals("true") || type.equals("false") ? type : value.getText());
		}
		cfg = new Settings(values);
		if (texture == null) {
			// Only a texture loaded here goes into ownTexture, so dispose frees it and never a
			// texture the caller passed in.
			cfg.ownTexture = loadTexture(file.parent(), values);
			texture = cfg.ownTexture;
		}
		cfg.region = new TextureRegion(texture);
	}

	private static Texture loadTexture(FileHandle dir, ObjectMap<String, String> values) {
		String name = values.get("textureFileName");
		// A named file that exists beside the plist wins over the embedded data.
		if (name != null && dir.child(name).exists()) {
			return new Texture(dir.child(name));
		}
		byte[] data = Base64Coder.decodeLines(values.get("textureImageData"));
		InputStream in = null;
		try {
			// Gzip data starts with 1f 8b and zlib data with 78; anything else is left as decoded
			// and read as image bytes directly.
			if (data.length > 1 && data[0] == (byte) 0x1f && data[1] == (byte) 0x8b) {
				in = new GZIPInputStream(new ByteArrayInputStream(data));
			} else if (data.length > 0 && data[0] == (byte) 0x78) {
				in = new InflaterInputStream(new ByteArrayInputStream(data));
			}
			if (in != null) {
				data = StreamUtils.copyStreamToByteArray(in);
			}
		} catch (IOException e) {
			throw new GdxRuntimeException("textureImageData", e);
		} finally {
			// in stays null when the data was not packed; closeQuietly then does nothing.
			StreamUtils.closeQuietly(in);
		}
		Pixmap pixmap = new Pixmap(data, 0, data.length);
		Texture texture = new Texture(pixmap);
		// The pixels are uploaded when the texture is built, so the pixmap can be freed at once.
		pixmap.dispose();
		return texture;
	}

	@Override
	protected Particle copy() {
		// Only cfg is shared; the new instance starts with no units, a zero counter and active
		// set.
		ParticlePList particle = new ParticlePList();
		particle.cfg = cfg;
		return particle;
	}

	@Override
	protected void update(float delta) {
		Settings c = cfg;
		if (active) {
			// Example: a 2 s life and 100 max particles give 0.02 s between emissions. A life of 0
			// gives interval 0, which fills up to maxParticles in a single frame.
			float interval = c.life > 0 ? c.life / c.maxParticles : 0;
			// Time is banked only while there is room, so a full emitter does not build up a burst
			// for later.
			if (units.size < c.maxParticles) {
				emitCounter += delta;
			}
			// Example: delta 0.05 with interval 0.02 emits two particles (0.05, then 0.03) and
			// leaves 0.01 in the counter.
			while (units.size < c.maxParticles && emitCounter > interval) {
				units.add(emit());
				emitCounter -= interval;
			}
			elapsed += delta;
			if (c.duration != -1 && elapsed > c.duration) {
				active = false;
			}
		}
		// The array is unordered, so removeIndex moves the last element into the freed slot;
		// walking backwards means that element was already updated this frame.
		for (int i = units.size - 1; i >= 0; i--) {
			Unit u = units.get(i);
			u.ttl -= delta;
			if (u.ttl <= 0) {
				units.removeIndex(i);
				continue;
			}
			// Gravity mode: radial acceleration points along the offset from the emission point
			// and tangential acceleration at right angles to it. Both are added to gravity, and
			// the sum is integrated into velocity and then position.
			if (c.emitterType == 0) {
				// At the emission point itself the offset has no direction, so only gravity acts.
				float len = (float) Math.sqrt(u.x * u.x + u.y * u.y);
				float rx = len > 0 ? u.x / len : 0;
				float ry = len > 0 ? u.y / len : 0;
				u.dirX += (rx * u.radialAccel - ry * u.tangAccel + c.gravityX) * delta;
				u.dirY += (ry * u.radialAccel + rx * u.tangAccel + c.gravityY) * delta;
				u.x += u.dirX * delta;
				u.y += u.dirY * delta;
			} else {
				// Radius mode: angle and radius change linearly and the particle is placed on that
				// circle; the minus signs put angle 0 to the left of the origin.
				u.angle += u.turn * delta;
				u.radius += u.deltaRadius * delta;
				u.x = -MathUtils.cos(u.angle) * u.radius;
				u.y = -MathUtils.sin(u.angle) * u.radius;
			}
			for (int k = 0; k < 4; k++) {
				u.color[k] += u.deltaColor[k] * delta;
			}
			// Clamped so a shrinking particle stops at 0 instead of going negative.
			u.size = Math.max(0, u.size + u.deltaSize * delta);
			u.spin += u.deltaSpin * delta;
		}
	}

	private Unit emit() {
		Settings c = cfg;
		Unit u = new Unit();
		// A particle with ttl 0 is dropped on the next update before it ever moves.
		u.ttl = Math.max(0, vary(c.life, c.lifeVar));
		// The emitter position is captured once here and never updated afterwards.
		u.originX = getX();
		u.originY = getY();
		u.x = vary(0, c.posVarX);
		u.y = vary(0, c.posVarY);
		for (int k = 0; k < 4; k++) {
			float start = MathUtils.clamp(vary(c.startColor[k], c.startColorVar[k]), 0, 1);
			float end = MathUtils.clamp(vary(c.endColor[k], c.endColorVar[k]), 0, 1);
			u.color[k] = start;
			// Each rate makes the value reach its end exactly when ttl runs out: alpha 1 to 0 over
			// 2 s changes by -0.5 a second.
			u.deltaColor[k] = u.ttl > 0 ? (end - start) / u.ttl : 0;
		}
		u.size = Math.max(0, vary(c.startSize, c.startSizeVar));
		// An end size of -1 keeps the start size.
		if (c.endSize != -1 && u.ttl > 0) {
			// Example: size 32 shrinking to 0 over 2 s gives deltaSize -16.
			u.deltaSize = (Math.max(0, vary(c.endSize, c.endSizeVar)) - u.size) / u.ttl;
		}
		u.spin = vary(c.startSpin, c.startSpinVar);
		if (u.ttl > 0) {
			u.deltaSpin = (vary(c.endSpin, c.endSpinVar) - u.spin) / u.ttl;
		}
		// The plist gives angles in degrees.
		float angle = vary(c.angle, c.angleVar) * MathUtils.degreesToRadians;
		if (c.emitterType == 0) {
			float speed = vary(c.speed, c.speedVar);
			u.dirX = MathUtils.cos(angle) * speed;
			u.dirY = MathUtils.sin(angle) * speed;
			u.radialAccel = vary(c.radialAccel, c.radialAccelVar);
			u.tangAccel = vary(c.tangAccel, c.tangAccelVar);
		} else {
			// The radius moves from maxRadius toward minRadius over the particle's life.
			u.radius = vary(c.maxRadius, c.maxRadiusVar);
			if (u.ttl > 0) {
				u.deltaRadius = (vary(c.minRadius, c.minRadiusVar) - u.radius) / u.ttl;
			}
			u.angle = angle;
			u.turn = vary(c.rotatePerSecond, c.rotatePerSecondVar) * MathUtils.degreesToRadians;
		}
		return u;
	}

	private static float vary(float base, float var) {
		// Uniform in [base - var, base + var]; a var of 0 returns base exactly.
		return base + var * MathUtils.random(-1f, 1f);
	}

	@Override
	protected boolean isComplete() {
		// With duration -1 active never turns false, so such an effect never completes or leaves
		// the stage by itself.
		return !active && units.size == 0;
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		// Returning early leaves the batch's blend and colour untouched when there is nothing to
		// draw.
		if (units.size == 0) {
			return;
		}
		// Saved so that actors drawn after this one get the batch's usual blending back.
		int src = batch.getBlendSrcFunc();
		int dst = batch.getBlendDstFunc();
		batchColor.set(batch.getColor());
		batch.setBlendFunction(cfg.blendSrc, cfg.blendDst);
		// Actor alpha and parent alpha scale each particle's own alpha.
		float alpha = getColor().a * parentAlpha;
		for (int i = 0; i < units.size; i++) {
			Unit u = units.get(i);
			// Drawn centred on the particle, with the centre as the pivot for spin.
			float half = u.size / 2;
			batch.setColor(u.color[0], u.color[1], u.color[2], u.color[3] * alpha);
			// Cocos spins clockwise.
			batch.draw(cfg.region, u.originX + u.x - half, u.originY + u.y - half, half, half, u.size, u.size, 1, 1, -u.spin);
		}
		batch.setColor(batchColor);
		batch.setBlendFunction(src, dst);
	}

	@Override
	public void reset() {
		units.clear();
		emitCounter = 0;
		elapsed = 0;
		active = true;
	}

	@Override
	public void dispose() {
		// Copies share cfg, so disposing any one of them frees the image that all of them use.
		if (cfg.ownTexture != null) {
			cfg.ownTexture.dispose();
		}
	}

	/**
	 * The plist's values, shared by an effect and its copies.
	 */
	private static class Settings {
		final int maxParticles, emitterType, blendSrc, blendDst;
		final float duration, life, lifeVar, angle, angleVar, speed, speedVar, gravityX, gravityY;
		final float radialAccel, radialAccelVar, tangAccel, tangAccelVar, posVarX, posVarY;
		final float startSize, startSizeVar, endSize, endSizeVar, startSpin, startSpinVar, endSpin, endSpinVar;
		final float maxRadius, maxRadiusVar, minRadius, minRadiusVar, rotatePerSecond, rotatePerSecondVar;
		final float[] startColor, startColorVar, endColor, endColorVar;
		TextureRegion region;
		Texture ownTexture;

		Settings(ObjectMap<String, String> v) {
			// Integer settings are parsed as floats and then truncated.
			maxParticles = (int) f(v, "maxParticles");
			emitterType = (int) f(v, "emitterType");
			// Missing blend keys fall back to ordinary alpha blending.
			blendSrc = v.containsKey("blendFuncSource") ? (int) f(v, "blendFuncSource") : GL20.GL_SRC_ALPHA;
			blendDst = v.containsKey("blendFuncDestination") ? (int) f(v, "blendFuncDestination") : GL20.GL_ONE_MINUS_SRC_ALPHA;
			duration = f(v, "duration");
			life = f(v, "particleLifespan");
			lifeVar = f(v, "particleLifespanVariance");
			angle = f(v, "angle");
			angleVar = f(v, "angleVariance");
			speed = f(v, "speed");
			speedVar = f(v, "speedVariance");
			gravityX = f(v, "gravityx");
			gravityY = f(v, "gravityy");
			radialAccel = f(v, "radialAcceleration");
			radialAccelVar = f(v, "radialAccelVariance");
			tangAccel = f(v, "tangentialAcceleration");
			tangAccelVar = f(v, "tangentialAccelVariance");
			posVarX = f(v, "sourcePositionVariancex");
			posVarY = f(v, "sourcePositionVariancey");
			startSize = f(v, "startParticleSize");
			startSizeVar = f(v, "startParticleSizeVariance");
			endSize = f(v, "finishParticleSize");
			endSizeVar = f(v, "finishParticleSizeVariance");
			startSpin = f(v, "rotationStart");
			startSpinVar = f(v, "rotationStartVariance");
			endSpin = f(v, "rotationEnd");
			endSpinVar = f(v, "rotationEndVariance");
			maxRadius = f(v, "maxRadius");
			maxRadiusVar = f(v, "maxRadiusVariance");
			minRadius = f(v, "minRadius");
			minRadiusVar = f(v, "minRadiusVariance");
			rotatePerSecond = f(v, "rotatePerSecond");
			rotatePerSecondVar = f(v, "rotatePerSecondVariance");
			startColor = color(v, "startColor");
			startColorVar = color(v, "startColorVariance");
			endColor = color(v, "finishColor");
			endColorVar = color(v, "finishColorVariance");
		}

		private static float f(ObjectMap<String, String> v, String key) {
			String s = v.get(key);
			// A missing key reads as 0; text that is not a number makes parseFloat throw.
			return s == null ? 0 : Float.parseFloat(s.trim());
		}

		private static float[] color(ObjectMap<String, String> v, String key) {
			// Order is red, green, blue, alpha, matching the index k used in emit and update.
			return new float[] { f(v, key + "Red"), f(v, key + "Green"), f(v, key + "Blue"), f(v, key + "Alpha") };
		}
	}

	/**
	 * One live particle; x and y are its offset from where it was emitted.
	 */
	private static class Unit {
		/**
		 * dirX, dirY, radialAccel and tangAccel are used only in gravity mode; angle, turn, radius
		 * and deltaRadius only in radius mode.
		 */
		float ttl, originX, originY, x, y, dirX, dirY, radialAccel, tangAccel;
		float angle, turn, radius, deltaRadius, size, deltaSize, spin, deltaSpin;
		final float[] color = new float[4];
		final float[] deltaColor = new float[4];
	}
}
