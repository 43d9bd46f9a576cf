/*
 * Request wrapper for protocol V56 that holds a LocationRequest in the package-visible data field
 * and always reports Version.V56.
 */
package com.autonavi.aps.protocol.aps.impl.v56.vo;

import com.autonavi.aps.protocol.aps.common.enums.Version;
import com.autonavi.aps.protocol.aps.impl.v56.proto.LocationRequest;
import com.autonavi.aps.protocol.aps.request.model.base.RequestBase;

public class V56Request extends RequestBase {
    LocationRequest data;

    public LocationRequest getData() {
        return data;
    }

    public void setData(LocationRequest data) {
        this.data = data;
    }

    @Override
    public Version getVersion() {
        return Version.V56;
    }

}
