/*
 * Gives every request its starting JSON object and encodes the finished JSON text for the single
 * "data" form field.
 */
package com.privelor.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Where every request starts: Gson turns an instance into the JSON object that each caller adds
 * its method_name and own fields to. It carries no fields of its own.
 */
public class API {

    /**
     * The UTF-8 bytes of text in Base64, on one line.
     */
    public static String toBase64(String text) {
        // NO_WRAP keeps line breaks out of the field value.
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
