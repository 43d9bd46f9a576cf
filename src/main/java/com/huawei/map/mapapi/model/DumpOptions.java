package com.huawei.map.mapapi.model;

public abstract class DumpOptions {
}
