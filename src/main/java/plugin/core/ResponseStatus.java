package plugin.core;

/**
 * Description: Http请求响应的状态
 */
public interface ResponseStatus {
}
