package com.autonavi.aps.protocol.aps.common.codec;

/**
 * 编码后的消息一侧(字节内容)。
 */
public interface RequestBase {
}
