package plugin.core;

/**
 * Description: 构建插件更新行为
 */
public interface UpdateActionFactory {
}
