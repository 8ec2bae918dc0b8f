package plugin.framework.core.support;

import android.content.Context;

import java.io.InputStream;
import java.security.MessageDigest;

import plugin.dynamicproxy.DynamicProxyUtil;
import plugin.support.Md5Util;

/** MD5 digests of plugin files (32 hex chars) and a small hash for picking proxy slots. */
public class ByteDigest {
    /** MD5 hex of a file path or an "asset://" path. */
    public static String digest(Context context, String path) {
        if (!path.startsWith("asset://")) {
            return Md5Util.md5File(new java.io.File(path));
        }
        InputStream in = null;
        try {
            in = context.getAssets().open(path.replace("asset://", ""));
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                md.update(buffer, 0, len);
            }
            return Md5Util.toHex(md.digest());
        } catch (Exception e) {
            e.printStackTrace();
            // Any read or digest failure yields an empty string instead of an exception.
            return "";
        } finally {
            DynamicProxyUtil.closeQuietly(in);
        }
    }

    public static String digest(java.io.File file) {
        return Md5Util.md5File(file);
    }

    /** A non-negative int from the first bytes of the MD5 of data. */
    public static int digest(byte[] data) {
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(data);
            // Uses the first four digest bytes big-endian with the top bit masked off, so the
            // result lies in 0..2^31-1. For example, bytes 0x85 0x01 0x02 0x03 give 0x05010203.
            return ((md5[0] & 0x7f) << 24) | ((md5[1] & 0xff) << 16) | ((md5[2] & 0xff) << 8) | (md5[3] & 0xff);
        } catch (Exception e) {
            // 0 on failure is indistinguishable from a real hash of 0.
            return 0;
        }
    }
}
