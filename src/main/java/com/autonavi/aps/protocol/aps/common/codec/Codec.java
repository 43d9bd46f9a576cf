package com.autonavi.aps.protocol.aps.common.codec;

/**
 * 模型与编码后消息之间的转换
 */
public interface Codec<V extends ResponseBase, M extends RequestBase> {

    M encode(V model);

    V decode(M message);
}
