package plugin.core;

/**
 * Description: 下载插件
 */
public interface DownloadAction {
}
