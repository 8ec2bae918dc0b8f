/*
 * tag("download") gives the formatted tag of Http-download.
 */
package app.net.http;

import plugin.support.LogTag;

/**
 * Log tags of the download client.
 */
public class HttpLog {

    public static String tag(String subTag) {
        return LogTag.formatTag("Http-" + subTag);
    }
}
