/*
 * Picks a response codec by the message's Version and hands decoding to it. The codec map and
 * AuthInfo come in through the setters and must be set before decode; a message with a version and
 * a null map throws NullPointerException. A null message, a null version or an unknown version
 * comes back as a NullResponseVo carrying a Status, not an exception.
 */
package com.autonavi.aps.protocol.aps.common.coder;

import com.autonavi.aps.protocol.aps.authority.AuthInfo;
import com.autonavi.aps.protocol.aps.common.message.ResponseMessage;
import com.autonavi.aps.protocol.aps.common.codec.ResponseCodec;
import com.autonavi.aps.protocol.aps.common.enums.Status;
import com.autonavi.aps.protocol.aps.common.enums.Version;
import com.autonavi.aps.protocol.aps.response.model.vo.ResponseVo;

import java.util.Map;

/**
 * 消息解码器
 * 
 */
public class MessageDecoder
{

    private Map<Version, ResponseCodec> codecs;

    private AuthInfo                    authority;

    /**
     * 解码(能识别不同格式的消息)
     * 
     * @param msg
     * @return ResponseVo
     */
    @SuppressWarnings("unchecked")
    public ResponseVo decode(ResponseMessage msg)
    {
        ResponseVo vo = null;

        if (msg != null && msg.getVersion() != null)
        {
            ResponseCodec codec = codecs.get(msg.getVersion());
            if (codec == null)
            {
                vo = ResponseVo.NullResponseVo.getInstance();
                vo.setStatus(Status.RES_DEC_INVALID_VERSION);
                return vo;
            }

            // Codecs are shared map entries, so the decoder's authority is written onto the codec
            // on each call, replacing whatever was there.
            codec.setAuthority(this.authority);

            vo = (ResponseVo) codec.decode(msg);

            // If the codec left the version null or INVALID, the message's own version is copied
            // in, so callers always see which version was decoded.
            if (vo.getVersion() == null || vo.getVersion() == Version.INVALID)
            {
                vo.setVersion(msg.getVersion());
            }
        }
        else
        {
            vo = ResponseVo.NullResponseVo.getInstance();
            vo.setStatus(Status.REQ_DEC_MSG_IS_NULL);
        }

        return vo;
    }

    public void setAuthority(AuthInfo authority)
    {
        this.authority = authority;
    }

    public void setCodecs(Map<Version, ResponseCodec> codecs)
    {
        this.codecs = codecs;
    }

}
