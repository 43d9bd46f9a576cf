package com.autonavi.aps.protocol.aps.impl.v56.vo;

import com.autonavi.aps.protocol.aps.common.enums.Version;
import com.autonavi.aps.protocol.aps.impl.v56.proto.LocationResponse;
import com.autonavi.aps.protocol.aps.request.model.base.RequestBase;

public class V56Request extends RequestBase {
    LocationResponse data;

    public LocationResponse getData() {
        return data;
    }

    public void setData(LocationResponse data) {
        this.data = data;
    }

    @Override
    public Version getVersion() {
        return Version.V56;
    }

}
