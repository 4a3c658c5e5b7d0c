package cn.uc.paysdk.log;

/**
 * 日志编码器
 */
public interface LogEncoder {
}
