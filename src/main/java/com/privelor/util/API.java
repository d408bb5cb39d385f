package com.privelor.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Random;

/**
 * The fields every request starts from: Gson turns an instance into the JSON object that each
 * caller adds its method_name and own fields to. salt is a random number made for each request
 * and sign the MD5 of the app's package name followed by salt, so the server can tell which app
 * sent the request. Neither is a secret.
 */
public class API {

    private static final String PACKAGE_NAME = "com.privelor.auroraplus";

    private String salt;
    private String sign;

    public API() {
        salt = String.valueOf(new Random().nextInt(900));
        sign = md5(PACKAGE_NAME + salt);
    }

    /**
     * The UTF-8 bytes of text in Base64, on one line.
     */
    public static String toBase64(String text) {
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    // Lower-case hex MD5 of the UTF-8 bytes
    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform has MD5
            throw new IllegalStateException(e);
        }
    }
}
