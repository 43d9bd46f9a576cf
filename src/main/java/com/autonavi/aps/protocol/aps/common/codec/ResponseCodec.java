/*
 * Response-side codec base: V is bounded to ResponseVo and M to ResponseMessage, and build turns a
 * decoded value object into a Response2 result.
 */
package com.autonavi.aps.protocol.aps.common.codec;

import com.autonavi.aps.protocol.aps.common.message.ResponseMessage;
import com.autonavi.aps.protocol.aps.response.model.result.Response2;
import com.autonavi.aps.protocol.aps.response.model.vo.ResponseVo;

/**
 * 响应编码器 <br/>
 * 内容：解析服务器回馈内容，并组装
 */
public abstract class ResponseCodec<V extends ResponseVo, M extends ResponseMessage>
        extends
        BaseCodec<V, M>
{
    public abstract Response2 build(V vo);

}
