/*
 * Builds log tags by putting a fixed root before the sub-tag, in the form root[subTag].
 */
package plugin.support;

/**
 * 日志打印TAG统一管理
 */
public class LogTag {
    private static final String logRoot = "WL_PLugin";

    static {
        // 结果未使用
        formatTag("Deprecated");
    }

    public static final String formatTag(String subTag){
        return new StringBuilder(logRoot).append('[').append(subTag).append(']').toString();
    }
}
