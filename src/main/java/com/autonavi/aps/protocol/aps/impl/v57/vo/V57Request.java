/*
 * Request value object for protocol V57 that carries a V57RequestData and reports Version.V57 no
 * matter what data it holds.
 */
package com.autonavi.aps.protocol.aps.impl.v57.vo;

import com.autonavi.aps.protocol.aps.common.enums.Version;
import com.autonavi.aps.protocol.aps.impl.v57.model.V57RequestData;
import com.autonavi.aps.protocol.aps.request.model.base.RequestBase;

public class V57Request extends RequestBase {

    V57RequestData data;


    @Override
    public Version getVersion() {
        return Version.V57;
    }

    public V57RequestData getData() {
        return data;
    }

    public void setData(V57RequestData data) {
        this.data = data;
    }


}
