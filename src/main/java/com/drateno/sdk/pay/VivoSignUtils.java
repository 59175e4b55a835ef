package com.drateno.sdk.pay;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

/**
 * Signs vivo pay parameters: the non-empty parameters other than signature and signMethod, sorted
 * by key and joined as k=v with '&', then '&' and the MD5 of the cp key; the signature is
 * the MD5 of that text. Both MD5s are lower-case hex.
 */
public class VivoSignUtils {

    public static String getVivoSign(Map<String, String> params, String cpKey) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> param : new TreeMap<String, String>(params).entrySet()) {
            String key = param.getKey();
            String value = param.getValue();
            if (value == null || value.isEmpty() || "signature".equals(key) || "signMethod".equals(key)) {
                continue;
            }
            text.append(key).append('=').append(value).append('&');
        }
        text.append(md5(cpKey));
        return md5(text.toString());
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
