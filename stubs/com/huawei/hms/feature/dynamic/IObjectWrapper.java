// Stand-in for Huawei's dynamic-loading object handle (com.huawei.hms.feature.dynamic.IObjectWrapper).
package com.huawei.hms.feature.dynamic;

public interface IObjectWrapper {
}
