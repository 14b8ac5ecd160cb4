/*
 * Builds the upload body: the data is AES-encrypted with the given key, and an MD5 over
 * ciphertext, key and source is added. All four values go into one JSON object.
 */
package cn.uc.paysdk.common.security;

import org.json.JSONObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * 上传内容签名：数据用 AES 加密，连同密钥和来源，以及三者的 MD5 签名，组成一个 JSON 文本
 */
public class SignUtil {

	public static String sign(String data, String aesKey, String from) throws Exception {
		String encrypted = AesUtil.encrypt(data, aesKey);
		byte[] digest = MessageDigest.getInstance("MD5")
				.digest((encrypted + aesKey + from).getBytes(StandardCharsets.UTF_8));
		JSONObject body = new JSONObject();
		body.put("data", encrypted);
		body.put("key", aesKey);
		body.put("from", from);
		// %032x zero-pads, so the digest is always 32 hex characters even when its leading bytes
		// are zero.
		body.put("sign", String.format("%032x", new BigInteger(1, digest)));
		return body.toString();
	}
}
