/*
 * Encrypts text into a Base64 string with no line breaks. The key string's UTF-8 MD5 digest is 16
 * bytes, so the cipher is AES-128 in ECB mode with PKCS5 padding. The same key and text always
 * give the same output.
 */
package app.crypto;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts text with a key (AES, the key's MD5 as the AES key), as Base64.
 */
public class Encoder {

	public static String encode(String key, String text) throws Exception {
		byte[] keyBytes = MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8));
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyBytes, "AES"));
		byte[] encrypted = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
		return Base64.encodeToString(encrypted, Base64.NO_WRAP);
	}
}
