package cn.uc.paysdk.log.codec;

import cn.uc.paysdk.log.LogEncoder;

/**
 * m9日志编码器
 */
public class M9LogEncoder implements LogEncoder {
}
