// Stand-in for the iPos client library's digest helper: SHA-1 as lower-case hex.
package com.brinofen.b2c.api.util;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Util {

    public static String sha1(String text) throws NoSuchAlgorithmException {
        return sha1(text.getBytes(Charset.forName("UTF-8")));
    }

    public static String sha1(byte[] data) throws NoSuchAlgorithmException {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-1").digest(data)) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }
}
