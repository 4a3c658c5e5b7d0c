package cn.uc.paysdk.log;

/**
 * 日志配置
 */
public class LogConfig {
}
