// Stand-in for Huawei's dynamic-loading object holder (com.huawei.hms.feature.dynamic.ObjectWrapper): wraps and
// unwraps one object.
package com.huawei.hms.feature.dynamic;

public final class ObjectWrapper<T> implements IObjectWrapper {
    private final T object;

    private ObjectWrapper(T object) {
        this.object = object;
    }

    public static <T> IObjectWrapper wrap(T object) {
        return new ObjectWrapper<>(object);
    }

    @SuppressWarnings("unchecked")
    public static <T> T unwrap(IObjectWrapper wrapper) {
        return wrapper instanceof ObjectWrapper ? ((ObjectWrapper<T>) wrapper).object : null;
    }
}
