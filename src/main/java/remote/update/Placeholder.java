package remote.update;

/**
 * 构造方法参数的占位类
 */
public class Placeholder{}
