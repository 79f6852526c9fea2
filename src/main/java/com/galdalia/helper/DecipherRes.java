package com.galdalia.helper;

import java.nio.charset.StandardCharsets;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.utils.Base64Coder;

/**
 * Resource switch and the encoding of SPUtil's _EN save values. Images ship plain, so getTexture
 * makes the texture from the file as it is. The save values are XORed with constants taken from
 * the key given to init; before init every dataDeal form returns its value unchanged.
 */
public class DecipherRes {
	private static final DecipherRes INSTANCE = new DecipherRes();
	private boolean isEncrypt;
	private int intKey;
	private long longKey;
	private byte[] keyBytes = new byte[0];

	private DecipherRes() {
	}

	public static DecipherRes getInstance() {
		return INSTANCE;
	}

	public void init(boolean isEncrypt, String key) {
		this.isEncrypt = isEncrypt;
		intKey = key.hashCode();
		longKey = ((long) intKey << 32) | (intKey & 0xffffffffL);
		keyBytes = key.getBytes(StandardCharsets.UTF_8);
	}

	/**
	 * When true, JAsset makes every texture it builds itself through getTexture.
	 */
	public boolean isDecipher() {
		return isEncrypt;
	}

	public Texture getTexture(FileHandle file) {
		return new Texture(file);
	}

	/**
	 * Encodes and decodes alike: dataDeal(dataDeal(v)) == v.
	 */
	public int dataDeal(int value) {
		return value ^ intKey;
	}

	/**
	 * Encodes and decodes alike: dataDeal(dataDeal(v)) == v.
	 */
	public long dataDeal(long value) {
		return value ^ longKey;
	}

	/**
	 * Flips mantissa bits only, so a finite value stays finite and a stored float reads back with
	 * the same bits. Infinity and NaN pass unchanged. isDecode is the direction; both are the same
	 * here.
	 */
	public float dataDeal(float value, boolean isDecode) {
		int bits = Float.floatToRawIntBits(value);
		if ((bits & 0x7f800000) == 0x7f800000) {
			return value;
		}
		return Float.intBitsToFloat(bits ^ (intKey & 0x007fffff));
	}

	/**
	 * Encoding XORs the UTF-8 bytes with the key and writes them as Base64, a string Preferences
	 * can hold whatever the text; decoding (isDecode true) reverses both steps.
	 */
	public String dataDeal(String value, boolean isDecode) {
		if (keyBytes.length == 0) {
			return value;
		}
		if (isDecode) {
			return new String(xor(Base64Coder.decode(value)), StandardCharsets.UTF_8);
		}
		return new String(Base64Coder.encode(xor(value.getBytes(StandardCharsets.UTF_8))));
	}

	private byte[] xor(byte[] bytes) {
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] ^= keyBytes[i % keyBytes.length];
		}
		return bytes;
	}
}
