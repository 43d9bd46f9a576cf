package com.amap.location.support.log;

/**
 * 宿主提供的日志输出
 */
public interface ILog {
    /**
     * Each level takes a tag for the caller and the message text.
     */
    void d(String tag, String msg);

    void i(String tag, String msg);

    void w(String tag, String msg);

    void e(String tag, String msg);

    /** 统计/追踪日志: type 为分类 */
    void s(String tag, String type, String msg);
}
