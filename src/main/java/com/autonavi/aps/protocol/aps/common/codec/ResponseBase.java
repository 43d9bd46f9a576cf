package com.autonavi.aps.protocol.aps.common.codec;

/**
 * 模型一侧(请求或响应的字段)。
 */
public interface ResponseBase {
}
