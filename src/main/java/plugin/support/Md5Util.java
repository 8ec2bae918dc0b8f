/*
 * Computes MD5 digests of strings and files and renders them as lowercase hex through toHex.
 * String hashing uses the algorithm field and returns null on failure, while file hashing always
 * uses MD5 and returns an empty string on failure.
 */
package plugin.support;

import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;

/**
    MD5签名计算
 */
public class Md5Util {

    public static final String[] hexDigits = {"0", "1", "2", "3", "4",
            "5", "6", "7", "8", "9", "a", "b", "c", "d", "e", "f"};

    /**
     * This field is mutable, so changing it alters every md5 and md5WithSalt result, though
     * md5File ignores it.
     */
    public static String algorithm = "MD5";

    public static String md5WithSalt(String str,String salt){
        return md5(str + salt);
    }

    public static String md5(String str) {
        MessageDigest messageDigest = null;
        String resultString = null;
        try {
            //计算MD5值，可以选择MD5、SHA1
            messageDigest = MessageDigest.getInstance(algorithm);
            byte[] digest = messageDigest.digest(str.getBytes("utf-8"));
            resultString = toHex(digest);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return resultString;
    }

    public static String toHex(byte[] digest) {
        StringBuffer resultString = new StringBuffer();
        int n;
        for (int i = 0; i < digest.length; i++) {
            n = digest[i];
            // Maps the signed byte into 0..255, so byte -1 becomes 255 and prints as "ff"; every
            // byte yields exactly two chars, which makes a 16-byte MD5 digest 32 chars long.
            if (n < 0)n = 256 + n;
            int d1 = n / 16;
            int d2 = n % 16;
            resultString.append(hexDigits[d1] + hexDigits[d2]);
        }
        return resultString.toString();
    }

    public static String md5File(File file) {
        FileInputStream fis = null;
        try {
            byte[] buffer = new byte[8192];
            int len;
            MessageDigest md = MessageDigest.getInstance("MD5");
            fis = new FileInputStream(file);
            while ((len = fis.read(buffer)) != -1) {
                md.update(buffer, 0, len);
            }
            byte[] digest = md.digest();
            return toHex(digest);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs on both success and failure, so the stream is closed even when a read throws.
            PluginHostUtils.closeQuietly(fis);
        }
        return "";
    }

}
