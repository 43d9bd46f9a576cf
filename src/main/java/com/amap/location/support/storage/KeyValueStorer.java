package com.amap.location.support.storage;

/**
 * 一个命名的键值存储; put 之后 save 才落盘
 */
public interface KeyValueStorer {
    String getString(String key, String defaultValue);

    void putString(String key, String value);

    void save();
}
