/*
 * Common base for codecs that bind a value-object type to a message type and hold the AuthInfo,
 * which MessageEncoder and MessageDecoder assign right before every encode or decode call.
 */
package com.autonavi.aps.protocol.aps.common.codec;

import com.autonavi.aps.protocol.aps.authority.AuthInfo;
import com.autonavi.aps.protocol.aps.common.message.BaseMessage;
import com.autonavi.aps.protocol.aps.response.model.vo.BaseResponseVo;

public abstract class BaseCodec<V extends BaseResponseVo, M extends BaseMessage>
        implements
        Codec<V, M>
{

    protected AuthInfo authority;

    /**
     * @return the authority
     */
    public AuthInfo getAuthority()
    {
        return authority;
    }

    /**
     * @param authority the authority to set
     */
    public void setAuthority(AuthInfo authority)
    {
        this.authority = authority;
    }
}
