/*
 * Forwards log lines to two Logger instances, but only while enabled is true; otherwise every call
 * does nothing. Most methods write to defaultLogger, while logAtLevel creates errorLogger lazily
 * as a LineLogger on first use and routes to it by level.
 */
package plugin.support;

import app.logging.AndroidLogger;
import app.logging.LineLogger;
import app.logging.LogLevel;
import app.logging.Logger;

/**
 * 日志打印类
 */
public class PluginLogger {

    /**
     * 默认为false,打开后将会有大量日志输出到控制台
     */
    public static boolean enabled=false;

    public static Logger defaultLogger = new AndroidLogger();

    public static Logger errorLogger;

    public static void logVerbose(String tag, String msg){
        if (enabled){
            defaultLogger.verbose(tag, msg);
        }
    }

    public static void logWarning(String tag, String msg){
        if (enabled){
            // Writes at info level.
            defaultLogger.info(tag, msg);
        }
    }

    public static void logAtLevel(String tag, String msg){
        if (enabled){
            // Always routes to errorLogger at info level.
            logAtLevel(LogLevel.I,tag,msg);
        }
    }

    private static void logAtLevel(LogLevel level,String tag,String msg){
        if (enabled){
            // errorLogger is public, so a logger assigned beforehand is kept rather than replaced.
            if (null == errorLogger){
                errorLogger = new LineLogger();
            }
            switch (level){
                case V:
                    errorLogger.verbose(tag, msg);
                    break;
                case D:
                    errorLogger.debug(tag, msg);
                    break;
                case I:
                    errorLogger.info(tag, msg);
                    break;
                case W:
                    errorLogger.warn(tag, msg);
                    break;
                case E:
                    errorLogger.error(tag, msg);
                    break;
            }
        }
    }

    public static void logInfo(String tag, String msg){
        if (enabled){
            // Writes at debug level on defaultLogger.
            defaultLogger.debug(tag, msg);
        }
    }

}
