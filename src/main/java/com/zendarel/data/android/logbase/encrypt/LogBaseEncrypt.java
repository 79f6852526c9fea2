/*
 * Every encrypt picks a new random IV, so the same log never encrypts to the same bytes twice.
 * decrypt takes that IV back from the first 16 bytes.
 */
package com.zendarel.data.android.logbase.encrypt;

import com.zendarel.data.android.logbase.util.LogBaseLog;

import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC with a key made from the SHA-256 of the encrypt key. The output is a random 16-byte IV
 * followed by the cipher text. Both methods return null on failure.
 */
public class LogBaseEncrypt implements ILogBaseEncrypt {
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final int IV_LENGTH = 16;
    private final SecretKeySpec mKey;
    private final SecureRandom mRandom = new SecureRandom();

    public LogBaseEncrypt(String key) {
        byte[] _hash;
        try {
            // A platform without SHA-256 makes the constructor throw.
            _hash = MessageDigest.getInstance("SHA-256").digest(String.valueOf(key).getBytes("UTF-8"));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        // Only the first 16 of the 32 hash bytes are used, which gives AES-128.
        mKey = new SecretKeySpec(Arrays.copyOf(_hash, 16), "AES");
    }

    @Override
    public byte[] encrypt(byte[] bytes) {
        try {
            byte[] _iv = new byte[IV_LENGTH];
            mRandom.nextBytes(_iv);
            Cipher _cipher = Cipher.getInstance(TRANSFORMATION);
            _cipher.init(Cipher.ENCRYPT_MODE, mKey, new IvParameterSpec(_iv));
            byte[] _body = _cipher.doFinal(bytes);
            // PKCS5 pads to a whole block. Example: 20 input bytes give a 32-byte body and 48
            // output bytes.
            byte[] _out = Arrays.copyOf(_iv, IV_LENGTH + _body.length);
            System.arraycopy(_body, 0, _out, IV_LENGTH, _body.length);
            return _out;
        } catch (Exception e) {
            LogBaseLog.e(e);
            return null;
        }
    }

    @Override
    public byte[] decrypt(byte[] bytes) {
        try {
            // Input of 16 bytes or fewer cannot hold an IV plus a block, so it gives null.
            if (bytes == null || bytes.length <= IV_LENGTH) {
                return null;
            }
            Cipher _cipher = Cipher.getInstance(TRANSFORMATION);
            _cipher.init(Cipher.DECRYPT_MODE, mKey, new IvParameterSpec(bytes, 0, IV_LENGTH));
            return _cipher.doFinal(bytes, IV_LENGTH, bytes.length - IV_LENGTH);
        } catch (Exception e) {
            LogBaseLog.e(e);
            return null;
        }
    }
}
