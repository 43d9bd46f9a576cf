package com.huawei.hms.maps;

/**
 * 地图运行时异常。
 *
 */
public class MapRuntimeException2 extends RuntimeException {
    /**
     * 消息参数的构造函数。
     * @param msg 异常消息
     */
    public MapRuntimeException2(String msg) {
        // Unchecked, so methods that throw it need not declare it.
        super(msg);
    }
}
