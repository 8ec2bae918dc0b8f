package plugin.core;

/**
 * Description: 事件发送
 */
public interface EventSender {
}
