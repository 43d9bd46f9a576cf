/*
 * Response value object for V57 that holds the decoded LocationResponse and reports Version.V57.
 * getParser returns the shared V57ResponseCodec, whose decode fills this object and whose convert
 * and encode read it back.
 */
package com.autonavi.aps.protocol.aps.impl.v57.vo;

import com.autonavi.aps.protocol.aps.common.codec.ResponseCodec;
import com.autonavi.aps.protocol.aps.common.enums.Version;
import com.autonavi.aps.protocol.aps.impl.v57.codec.V57ResponseCodec;
import com.autonavi.aps.protocol.aps.impl.v57.model.LocationResponse;
import com.autonavi.aps.protocol.aps.response.model.vo.ResponseVo;

public class V57Response extends ResponseVo {

    LocationResponse data;



    @Override
    public ResponseCodec getParser() {
        return V57ResponseCodec.getInstance();
    }

    public void setData(LocationResponse data) {
        this.data = data;
    }

    public LocationResponse getData() {
        return data;
    }

    @Override
    public Version getVersion() {
        return Version.V57;
    }



}
