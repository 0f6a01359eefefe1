/*
 * Encrypts and decrypts short strings with AES in ECB mode with PKCS5 padding, using a fixed key
 * held in the class. Ciphertext is carried as URL-safe Base64 without line breaks. decrypt
 * reverses encrypt only with the same key and Base64 flags, and a failure in either direction
 * returns an empty string instead of throwing.
 */
package com.beltara.md.utils;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import android.util.Base64;

/**
 * 保存的密码和上传请求号的加解密。
 */
public class AES {

	private static final byte[] KEY = "sjk.store.md.key".getBytes();

	public static String encrypt(String text) {
		try {
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "AES"));
			// Example: a 5-byte text pads to one 16-byte block, which encodes to 24 characters
			// ending in "==", since padding is not turned off.
			return Base64.encodeToString(cipher.doFinal(text.getBytes("UTF-8")), Base64.NO_WRAP | Base64.URL_SAFE);
		} catch (Exception e) {
			return "";
		}
	}

	public static String decrypt(String text) {
		try {
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY, "AES"));
			return new String(cipher.doFinal(Base64.decode(text, Base64.NO_WRAP | Base64.URL_SAFE)), "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}
}
