/*
 * Abstract base for request models that starts with an empty message header, an empty params
 * object and no content, and inherits status and version from BaseResponseVo. buildParams copies
 * that version into the params before they are used.
 */
package com.autonavi.aps.protocol.aps.request.model.base;

import com.autonavi.aps.protocol.aps.request.model.message.RequestMessage;
import com.autonavi.aps.protocol.aps.response.model.vo.BaseResponseVo;

/**
 * 请求消息基类。
 */
public abstract class RequestBase extends BaseResponseVo {
    protected RequestMessage.Header header = new RequestMessage.Header();
    protected RequestMessage.Params messageParams = new RequestMessage.Params();
    protected byte[] content = null;

    public RequestMessage.Header getHeader() {
        return header;
    }

    public RequestMessage.Params buildParams() {
        // Mutates and returns the same params object, so the "ver" entry it holds follows whatever
        // getVersion reports at call time.
        return messageParams.setVersion(getVersion());
    }

    public void setHeader(RequestMessage.Header header) {
        this.header = header;
    }

    public void setParams(RequestMessage.Params params) {
        this.messageParams = params;
    }
}
