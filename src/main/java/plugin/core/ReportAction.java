package plugin.core;

/**
 * 上报插件行为
 */
public interface ReportAction {
}
