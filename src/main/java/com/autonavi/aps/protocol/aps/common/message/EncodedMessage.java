package com.autonavi.aps.protocol.aps.common.message;

import com.autonavi.aps.protocol.aps.authority.AuthInfo;
import com.autonavi.aps.protocol.aps.common.enums.Status;

public abstract class EncodedMessage extends BaseMessage {
    private Status status = Status.SUCCESS;
    private AuthInfo authority;

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public AuthInfo getAuthority() {
        return authority;
    }

    public void setAuthority(AuthInfo authority) {
        this.authority = authority;
    }
}
