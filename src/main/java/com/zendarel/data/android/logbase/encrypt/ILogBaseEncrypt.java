/*
 * Declares a pair of byte-array transforms, one encrypting, one decrypting.
 */
package com.zendarel.data.android.logbase.encrypt;

/**
 * 加解密接口
 */
public interface ILogBaseEncrypt {
	byte[] encrypt(byte[] bytes);

	byte[] decrypt(byte[] bytes);

}
