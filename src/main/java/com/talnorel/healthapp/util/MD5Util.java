/*
 * Computes the hex-encoded MD5 digest of a UTF-8 string and checks whether a string has the
 * mainland phone-number format.
 */
package com.talnorel.healthapp.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.regex.Pattern;

public class MD5Util {
    private static final char[] HEX = "0123456789abcdef".toCharArray();
    /**
     * 大陆手机号：13x、145/147/149、15x(除154)、166、170/171/173/175-178、18x、198/199
     */
    private static final Pattern CHINA_PHONE =
            Pattern.compile("^1(3\\d|4[579]|5[0-35-9]|66|7[01356-8]|8\\d|9[89])\\d{8}$");

    /**
     * 32位小写的MD5
     */
    public static String getMD5String(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Each byte becomes two lowercase hex digits, high nibble first. The masks undo
                // sign extension, so byte -1 gives "ff", and 16 bytes give 32 characters.
                sb.append(HEX[(b >> 4) & 0xf]).append(HEX[b & 0xf]);
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            // Both checked exceptions are rethrown unchecked, since the Java platform always
            // provides MD5 and UTF-8.
            throw new RuntimeException(e);
        }
    }

    public static boolean isChinaPhoneLegal(String phone) {
        // Returns false for null. matches needs the whole string to fit, so the number must be
        // exactly 11 digits starting with 1, with no spaces or country prefix.
        return phone != null && CHINA_PHONE.matcher(phone).matches();
    }
}
