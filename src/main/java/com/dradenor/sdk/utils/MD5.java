/*
 * Returns the MD5 digest of a string as 32 lowercase hex characters, or null when hashing fails. A
 * null input also returns null, because the NullPointerException is caught.
 */
package com.dradenor.sdk.utils;

import java.security.MessageDigest;

/**
 * 类描述：md5加密
 */

public class MD5 {
    public final static  String getMD5(String s) {
        char[] hexDigits = { '0', '1', '2', '3', '4', '5',
                '6','7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'
        };
        try {
            // Uses the platform default charset, so non-ASCII text can hash differently under
            // different defaults.
            byte[] btInput = s.getBytes();
            MessageDigest mdInst = MessageDigest.getInstance("MD5");
            mdInst.update(btInput);
            byte[] md = mdInst.digest();
            int j = md.length;
            char str[] = new char[j * 2];
            int k = 0;
            for (int i = 0; i < j; i++) {
                byte byte0 = md[i];
                // Each byte becomes two characters, high nibble first. For byte 0xAB (-85), the
                // shift and mask give 0xA, which is 'a', and the low mask gives 'b'.
                str[k++] = hexDigits[byte0 >>> 4 & 0xf];
                str[k++] = hexDigits[byte0 & 0xf];
            }
            return new String(str);
        } catch (Exception e) {

            return null;
        }
    }
}
