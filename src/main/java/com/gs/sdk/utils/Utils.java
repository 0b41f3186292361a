/*
 * Two helpers: reading an assets file whole as UTF-8 text, and hashing text to padded hex.
 */
package com.gs.sdk.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public final class Utils {

    private Utils() {
    }

    /**
     * The text of an assets file, or null when it is missing or unreadable.
     */
    public static String getAssetConfigs(Context context, String file) {
        try (InputStream in = context.getAssets().open(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // read returns -1 at the end, which stops the loop.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toString(StandardCharsets.UTF_8.name());
        } catch (Exception e) {
            LogUtils.w("getAssetConfigs " + file + " error:" + e.getMessage());
            return null;
        }
    }

    /**
     * The digest of text's UTF-8 bytes by algorithm (such as "md5") as lower-case hex.
     */
    public static String encrypt(String text, String algorithm) {
        try {
            byte[] digest = MessageDigest.getInstance(algorithm.toUpperCase()).digest(text.getBytes(StandardCharsets.UTF_8));
            // Signum 1 keeps the number positive, but leading zero bytes vanish from the hex.
            String hex = new BigInteger(1, digest).toString(16);
            StringBuilder padded = new StringBuilder();
            // Pads to two hex digits per byte: a 16-byte MD5 digest starting 0x0a yields 31
            // digits, so one '0' is prepended.
            for (int i = hex.length(); i < digest.length * 2; i++) {
                padded.append('0');
            }
            return padded.append(hex).toString();
        } catch (Exception e) {
            // An unknown algorithm or null text ends here as IllegalArgumentException.
            throw new IllegalArgumentException("No digest " + algorithm, e);
        }
    }
}
