/*
 * Signature helper with a single MD5 routine over UTF-8 text.
 */
package com.brireren.sdk.utils;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * 签名工具
 */
public class DesTool {

    /*小写十六进制MD5*/
    public static String Md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            // %032x zero-pads, so the result is always 32 characters. A digest failure is logged
            // and returns an empty string instead of throwing.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            LogUtils.e("md5 error: " + e.getMessage());
            return "";
        }
    }
}
