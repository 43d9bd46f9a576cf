package com.autonavi.aps.protocol.aps.request.model.fields;

/**
 * 请求附加信息(目前没有内容)
 */
public class RequestInfo {
}
