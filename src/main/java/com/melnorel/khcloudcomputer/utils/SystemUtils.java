/*
 * Stateless device helpers, each taking a Context where needed: the Wi-Fi IPv4 address as dotted
 * text, a scan of network interfaces for the first non-loopback IPv4, the default display size,
 * the IMEI on Android versions before Q, and reading a text asset into one string. The methods
 * share no fields and need no call order.
 */
package com.melnorel.khcloudcomputer.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.format.Formatter;
import android.util.Log;
import android.view.WindowManager;

import com.norveto.basic.util.LogUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public class SystemUtils {
    /*
     * 得到显示IP
     * @param context
     * @return
     */
    public static String getLocalIPAddress(Context context){
        WifiManager wifiManager =  (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiinfo = wifiManager.getConnectionInfo();
        int i = wifiinfo.getIpAddress();
        return FormatIP(i);
    }

    /**
     * 整形转化成字符串
     * @param i
     * @return
     */
    public static String FormatIP(int i){
        return Formatter.formatIpAddress(i);
    }

    /**
     * Instance overload of the static Context version. It returns the first match in
     * interface-enumeration order, or null when no address matches or when enumeration throws
     * SocketException.
     */
    private String getLocalIPAddress(){
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();){
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();){
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    // isLoopbackAddress drops 127.x.x.x, and the Inet4Address check drops IPv6, so
                    // only a routable IPv4 address can be returned.
                    if (!inetAddress.isLoopbackAddress()
                            && inetAddress instanceof Inet4Address){//过滤掉127段的ip地址
                        return inetAddress.getHostAddress().toString();
                    }
                }
            }
        } catch (SocketException e) {
            Log.e("BaseScanTvDeviceClient", "获取本机IP false =" + e.toString());
        }
        return null;
    }

    /**
     * 获取屏幕参数
     * @param context
     * @return
     */
    public static int[] getScreenDispaly(Context context){
        WindowManager wm =(WindowManager) context.getSystemService(context.WINDOW_SERVICE);
        // Pixel size of the default display, returned as {width, height}: index 0 is width and
        // index 1 is height.
        int width = wm.getDefaultDisplay().getWidth();
        int height =wm.getDefaultDisplay().getHeight();
        return new int[]{width,height};
    }
    @SuppressLint("NewApi")
    public static String getIMEI(Context context) {
        // From Android Q onward getDeviceId is not available to ordinary apps, so null is returned
        // without touching TelephonyManager.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return null;

        }
        try {
            TelephonyManager telephonyManager = ((TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE));
            if (telephonyManager == null)
                return null;

            return telephonyManager.getDeviceId();
        } catch (Exception e) {
            return null;
        }
    }


    public static String loadPemFromAssetFile(Context context, String assetFileName) {
        try {
            InputStream is = context.getAssets()
                    .open(assetFileName);

            BufferedReader in =
                    new BufferedReader(new InputStreamReader(is));

            StringBuilder sb = new StringBuilder();

            String readed;
            // readLine strips line terminators and each line gets '\n' added back. "A\r\nB"
            // therefore becomes "A\nB\n", and any non-empty result ends with '\n'.
            while ((readed = in.readLine()) != null) {
                sb.append(readed).append('\n');
            }

            return sb.toString();
        } catch (IOException e) {
            // A missing or unreadable asset returns "", which callers cannot tell apart from an
            // empty file.
            LogUtils.e("", "loadPemFromAssetFile failed");
            return "";
        }
    }
}
