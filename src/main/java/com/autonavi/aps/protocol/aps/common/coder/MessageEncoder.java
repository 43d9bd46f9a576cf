/*
 * Picks a request codec by the request's Version and hands encoding to it, stamping the encoder's
 * AuthInfo on both the codec and the encoded message. The codec map and AuthInfo come in through
 * the setters and must be set before encode; a request with a header and a null map throws
 * NullPointerException. Failures return a new RequestMessage carrying only a Status, never null.
 */
package com.autonavi.aps.protocol.aps.common.coder;

import com.autonavi.aps.protocol.aps.authority.AuthInfo;
import com.autonavi.aps.protocol.aps.common.message.EncodedMessage;
import com.autonavi.aps.protocol.aps.common.codec.RequestCodec;
import com.autonavi.aps.protocol.aps.common.enums.Status;
import com.autonavi.aps.protocol.aps.common.enums.Version;
import com.autonavi.aps.protocol.aps.request.model.base.RequestBase;
import com.autonavi.aps.protocol.aps.request.model.message.RequestMessage;

import java.util.Map;

/**
 * 消息编码器
 */
public class MessageEncoder
{

    private Map<Version, RequestCodec> codecs;

    private AuthInfo                   authority;

    /**
     * 请求编码器(满足不同请求的需求)
     * 
     * @param request 请求信息
     * @return 编码后的请求数据
     */
    @SuppressWarnings("unchecked")
    public EncodedMessage encode(RequestBase request)
    {
        RequestMessage res = new RequestMessage();

        Status status = null;

        // Only the header is checked for null here; the lookup below uses request.getVersion().
        if (request != null && request.getHeader() != null)
        {

            RequestCodec codec = codecs.get(request.getVersion());

            if (codec != null)
            {
                codec.setAuthority(this.authority);

                // The cast needs the codec to return a RequestMessage, or a ClassCastException is
                // thrown.
                EncodedMessage requestMsg = (RequestMessage) codec.encode(request);

                requestMsg.setAuthority(this.authority);

                return requestMsg;
            }
            else
            {
                status = Status.REQ_ENC_INVALID_VERSION;
            }
        }
        else
        {
            status = Status.RES_ENC_OBJECT_EMPTY;
        }

        // status is set in both failure branches, so the returned message always carries the
        // failure reason.
        res.setStatus(status);
        return res;
    }

    public void setAuthority(AuthInfo authority)
    {
        this.authority = authority;
    }

    public void setCodecs(Map<Version, RequestCodec> codecs)
    {
        this.codecs = codecs;
    }

}
