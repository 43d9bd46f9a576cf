/*
 * Request-side codec base: V is bounded to RequestBase and M to EncodedMessage, and subclasses add
 * build, which turns RequestParams into a request object.
 */
package com.autonavi.aps.protocol.aps.common.codec;

import com.autonavi.aps.protocol.aps.common.message.EncodedMessage;
import com.autonavi.aps.protocol.aps.request.model.base.RequestBase;
import com.autonavi.aps.protocol.aps.request.model.params.RequestParams;

/**
 * 请求编码器<br/>
 * 内容：解析请求类中，协议字段；形成正确信息发送给服务器 <br/>
 * 将解析结果返回
 */
public abstract class RequestCodec<V extends RequestBase, M extends EncodedMessage>
        extends
        BaseCodec<V, M>
{

    public abstract V build(RequestParams params);
}
