package com.autonavi.aps.protocol.aps.common.codec;

public interface Codable extends ResponseBase {
}
