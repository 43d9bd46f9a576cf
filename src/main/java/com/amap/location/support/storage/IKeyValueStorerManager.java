package com.amap.location.support.storage;

public interface IKeyValueStorerManager {
    KeyValueStorer create(String name);
}
