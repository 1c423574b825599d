/*
 * Hashes a string with MD5 and writes the 16 digest bytes as 32 lowercase hex characters.
 */
package com.meltalin.fame.util;

import java.security.MessageDigest;

/**
 * 类描述：MD5加码方法
 */
public class Md5Utils {
    /**
     * md5方法，返回小写十六进制字符串，出错时返回null
     */
    public static final String md5(String s) {
        char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };
        try {
            // getBytes uses the platform default charset, so non-ASCII input can hash differently
            // under another charset. A null s throws here and yields null.
            byte[] strTemp = s.getBytes();
            MessageDigest mdTemp = MessageDigest.getInstance("MD5");
            mdTemp.update(strTemp);
            byte[] md = mdTemp.digest();
            int j = md.length;
            char str[] = new char[j * 2];
            int k = 0;
            for (int i = 0; i < j; i++) {
                byte b = md[i];
                // The mask drops sign-extended bits, so byte 0xA7 gives a and then 7.
                str[k++] = hexDigits[b >>> 4 & 0xf];
                str[k++] = hexDigits[b & 0xf];
            }
            return new String(str);
        } catch (Exception e) {
            return null;
        }
    }
}
