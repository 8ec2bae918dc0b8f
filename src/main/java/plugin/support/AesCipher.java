/*
 * Decrypts Base64 AES/CBC/PKCS5 text and encrypts text to URL-safe Base64, taking both the key and
 * the IV from one MD5 hex string of a secret built from defaultKey and an optional caller key. All
 * decryption paths end in decryptWithKey, and any failure is rethrown unwrapped through
 * sneakyThrow.
 */
package plugin.support;

import android.text.TextUtils;
import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES 加解密工具
 */
public class AesCipher {

    public static String defaultKey = "YOUR_DEFAULT_AES_KEY";

    public static String decryptWithOptionalKey(String data,String key) {
        if (TextUtils.isEmpty(key)) {
            return decryptWithKey(data, defaultKey);
        }
        // With a caller key the secret is hashed twice: md5(key + defaultKey) here, then again
        // inside decryptWithKey.
        return decryptWithKey(data, Md5Util.md5WithSalt(key,defaultKey));
    }

    public static String decryptWithKey(String data,String salt) {
        try {
            final String md5Salt = Md5Util.md5(salt);
            // md5 gives 32 hex chars, so the first 16 become the IV bytes and the last 16 become
            // the key bytes, a 128-bit key; a null hash makes substring throw.
            final String ivStr = md5Salt.substring(0,16);
            final String keyStr = md5Salt.substring(16,md5Salt.length());

            final SecretKeySpec key = new SecretKeySpec(keyStr.getBytes(), "AES");
            byte[] dataBytes = Base64.decode(data, Base64.DEFAULT);
            Cipher mCipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            mCipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(ivStr.getBytes()));
            byte[] dst = mCipher.doFinal(dataBytes);
            return new String(dst);
        }catch (Throwable t){
            throw sneakyThrow(t);
        }
    }

    public static String decryptWithPrefixKey(String key,String data){
        if (!TextUtils.isEmpty(key)) {
            // The caller key goes first, and the secret is hashed only once, inside
            // decryptWithKey.
            return decryptWithKey(data, key + defaultKey);
        }
        return decryptWithKey(data, defaultKey);
    }

    public static String encryptWithOptionalKey(String data,String key) {
        try {
            String realKeyStr;
            if (TextUtils.isEmpty(key)) {
                realKeyStr = defaultKey;
            }else {
                // Here defaultKey comes first and the secret is hashed once; the result uses
                // URL-safe Base64 without line breaks.
                realKeyStr = defaultKey + key;
            }
            final String md5Salt = Md5Util.md5(realKeyStr);
            final String ivStr = md5Salt.substring(0,16);
            final String keyStr = md5Salt.substring(16,md5Salt.length());

            SecretKeySpec key1 = new SecretKeySpec(keyStr.getBytes(), "AES");
            byte[] dataBytes = data.getBytes();
            Cipher mCipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            mCipher.init(Cipher.ENCRYPT_MODE, key1, new IvParameterSpec(ivStr.getBytes()));
            byte[] dst = mCipher.doFinal(dataBytes);
            return Base64.encodeToString(dst,Base64.NO_WRAP | Base64.URL_SAFE);
        }catch (Throwable t){
            throw sneakyThrow(t);
        }
    }

    public static String decryptWithDefaultKey(String data){
        return decryptWithKey(data,defaultKey);
    }

    // 不包装地重新抛出原异常(包括受检异常)
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }

}
