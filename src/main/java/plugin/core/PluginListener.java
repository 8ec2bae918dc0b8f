package plugin.core;

/**
 * 插件
 */
public interface PluginListener
{
}
