package com.autonavi.aps.protocol.aps.response.model.vo.fields;

/**
 * 响应附带的信息
 */
public class Info {
}
