/*
 * Produces lowercase hex MD5 digests of UTF-8 strings, either the full 32 characters or a centred
 * slice of them. Both methods return null when hashing fails. That includes a null input, whose
 * getBytes call throws and is caught by the general handler.
 */
package app.analysis.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {

    public static String md5(String glue) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.reset();
            digest.update(glue.getBytes(StandardCharsets.UTF_8));
            byte[] bytes = digest.digest();

            StringBuffer sb = new StringBuffer();

            for (byte b : bytes) {
                // Masking with 0x00FF turns a signed byte into 0..255, e.g. -1 becomes 255 and
                // prints ff instead of ffffffff. Values below 16, such as 10, print as a and get a
                // leading 0 to make 0a, so 16 bytes always give 32 characters.
                String hex = Integer.toHexString(b & 0x00FF);
                if (hex.length() == 1) {
                    sb.append("0").append(Integer.toHexString(b & 0x00FF));
                } else {
                    sb.append(Integer.toHexString(b & 0x00FF));
                }
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The MD5 hex of the input cut to the given length; 16 gives the middle 16 characters, the
     * usual short form of an MD5.
     */
    public static String md5(String glue, int length) {
        String hex = md5(glue);
        if (hex == null || length >= hex.length()) {
            return hex;
        }
        // Odd lengths lean left: length 5 gives start (32 - 5) / 2 = 13 and characters 13 to 17. A
        // negative length puts the end before the start, so substring throws.
        int start = (hex.length() - length) / 2;
        return hex.substring(start, start + length);
    }
}
