package com.autonavi.aps.protocol.aps.response.model.vo.fields;

/**
 * 响应中的一项结果
 */
public class Item {
}
