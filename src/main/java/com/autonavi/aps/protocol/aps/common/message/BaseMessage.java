package com.autonavi.aps.protocol.aps.common.message;

import com.autonavi.aps.protocol.aps.common.codec.RequestBase;
import com.autonavi.aps.protocol.aps.common.enums.Version;

public abstract class BaseMessage implements RequestBase {
    protected Version version = Version.UNKNOWN;

    public Version getVersion() {
        return version;
    }

    public void setVersion(Version version) {
        this.version = version;
    }
}
