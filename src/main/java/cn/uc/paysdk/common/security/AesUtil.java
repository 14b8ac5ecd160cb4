/*
 * Encrypts and decrypts UTF-8 text with AES/ECB/PKCS5Padding and carries the ciphertext as Base64
 * text. It can also generate random alphanumeric text keys.
 */
package cn.uc.paysdk.common.security;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES 加解密，密钥为文本，密文为 Base64 文本
 */
public class AesUtil {
	private static final String ALGORITHM = "AES/ECB/PKCS5Padding";
	private static final String KEY_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";

	/** 生成指定长度的文本密钥 */
	public static String generateKey(int length) {
		// Each character is drawn uniformly from the 62 letters and digits in KEY_CHARS.
		SecureRandom random = new SecureRandom();
		StringBuilder key = new StringBuilder(length);
		for (int i = 0; i < length; i++) {
			key.append(KEY_CHARS.charAt(random.nextInt(KEY_CHARS.length())));
		}
		return key.toString();
	}

	public static String encrypt(String data, String key) throws Exception {
		return Base64.getEncoder().encodeToString(cipher(Cipher.ENCRYPT_MODE, key)
				.doFinal(data.getBytes(StandardCharsets.UTF_8)));
	}

	public static String decrypt(String data, String key) throws Exception {
		// trim drops surrounding whitespace, such as a trailing newline, before decoding. The
		// basic Base64 decoder still rejects line breaks inside the text.
		return new String(cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.getDecoder().decode(data.trim())),
				StandardCharsets.UTF_8);
	}

	private static Cipher cipher(int mode, String key) throws Exception {
		Cipher cipher = Cipher.getInstance(ALGORITHM);
		// The key's UTF-8 bytes are used directly, so the key text must come to 16, 24 or 32
		// bytes, or init throws. For example, generateKey(16) gives a usable 16-byte key.
		cipher.init(mode, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
		return cipher;
	}
}
