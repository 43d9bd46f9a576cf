package com.amap.location.support.util;

import com.amap.location.support.log.ALLog;

/**
 * 测试用例的打点日志
 */
public class TestCaseUtil {
    public static void writeLog(String msg) {
        ALLog.s("testcase", msg);
    }
}
