/*
 * Holds a decoded LocationResponse for protocol V56 and links it to ResponseConverter: that
 * converter's decode fills responseData and its toResponseModel reads it back.
 */
package com.autonavi.aps.protocol.aps.impl.v56.vo;

import com.autonavi.aps.protocol.aps.common.codec.ResponseCodec;
import com.autonavi.aps.protocol.aps.common.enums.Version;
import com.autonavi.aps.protocol.aps.impl.v56.codec.ResponseConverter;
import com.autonavi.aps.protocol.aps.impl.v56.proto.LocationResponse;
import com.autonavi.aps.protocol.aps.response.model.vo.ResponseVo;

public class V56Response extends ResponseVo{
    LocationResponse responseData;

    @Override
    public ResponseCodec getParser() {
        return ResponseConverter.getInstance();
    }

    public void setResponseData(LocationResponse responseData) {
        this.responseData = responseData;
    }

    @Override
    public Version getVersion() {
        return Version.V56;
    }

    public LocationResponse getResponseData() {
        return responseData;
    }
}
