package com.autonavi.aps.protocol.aps.request.model.fields;

/**
 * 响应控制选项(目前没有选项)
 */
public class ResponseCtrl {
}
