package plugin.core;

/**
 * Description: 提供存储功能
 */
public interface Storage {
}
