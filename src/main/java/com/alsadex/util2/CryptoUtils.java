package com.alsadex.util2;

import android.util.Base64;

import com.alsadex.logging.core.Logger;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class CryptoUtils
{
    // Decodes the key material, then hashes its last and first five characters.
    public static String buildKey() {
        char[][] bytes = new char[][] {{ 'P', 'L', 'A', 'C' },
                { 'E', 'H', 'O', 'L' },
                { 'D', 'E', 'R', '_' },
                { 'K', 'E', 'Y', '_' },
                { 'M', 'A', 'T', 'E' },
                { 'R', 'I', 'A', 'L' },
                { '_', '0', '0', '0' },
                { '0', '0', '0', '0' }};

        StringBuffer key = new StringBuffer();
        // Walks the table's rows from last to first and the columns in order. Each character is
        // lowered by its position index, 0 to 31.
        for (int count = 0; count < 32 ; count++) {
            int letter = bytes[7 - (count / 4)][count % 4];
            char l = (char) (letter - count);
            key.append(l);
        }
        return CryptoUtils.md5(key.toString().substring(key.toString().length() - 5) + key.toString().substring(0, 5));
    }

    /**
     * Returns 32 lowercase hex digits, or "" when MD5 is unavailable.
     */
    public static String md5(String md5En) {
        String hashCode = "";
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] array = md5En.getBytes();
            digest.update(array, 0, array.length);
            hashCode = CryptoUtils.toHex(digest.digest());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return hashCode;
    }

    /**
     * Writes two lowercase hex digits per byte, high nibble first, so byte 0xA5 gives "a5". The &
     * 0xf mask removes sign extension, and the do-while runs exactly twice.
     */
    private static String toHex(byte[] array) {
        StringBuffer hex = new StringBuffer();
        for (int count = 0; count < array.length; count++) {
            byte half = (byte) (array[count] >>> 4 & 0xf);
            int two = 0;
            do {
                if ((half >= 0) && (half <= 9))
                    hex.append((char) ('0' + half));
                else
                    hex.append((char) ('a' + (half - 10)));

                half = (byte) (array[count] & 0xf);
            } while( two++ < 1 );

        }
        return hex.toString();
    }

    /**
     * Calculated the SHA-1 hash for the string.
     * @param c A string to get the sha1 of
     * @return The sha1 hash
     * @throws NoSuchAlgorithmException
     */
    public static String sha1(String c) throws NoSuchAlgorithmException
    {
        // Returns 40 hex digits. Unlike md5, a missing algorithm is thrown to the caller rather
        // than returned as "".
        MessageDigest sha1Digester = MessageDigest.getInstance("SHA-1");
        sha1Digester.update(c.getBytes());
        return CryptoUtils.toHex(sha1Digester.digest());
    }

    /**
     * Encodes the UTF-8 bytes of the string as Base64.
     * @param c A string to encode
     * @return The Base64 text, or null if the string could not be encoded
     */
    public static String base64Encode(String c)
    {
        String ret = null;
        try
        {
            byte [] bytes = c.getBytes("UTF-8");
            // Base64.DEFAULT wraps lines and ends with a newline, so the result contains line
            // breaks.
            ret = Base64.encodeToString(bytes, Base64.DEFAULT);
        }
        catch(UnsupportedEncodingException exception)
        {
            Logger.error(exception, "Cannot convert %s to base 64", c);
        }
        return ret;
    }
}
