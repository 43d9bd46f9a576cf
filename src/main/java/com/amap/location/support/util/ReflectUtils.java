package com.amap.location.support.util;

import java.lang.reflect.Method;

public class ReflectUtils {
    /** 调用对象的无参 int 方法 */
    public static int invokeIntMethod(Object target, String methodName) throws Exception {
        Method method = target.getClass().getMethod(methodName);
        method.setAccessible(true);
        return ((Number) method.invoke(target)).intValue();
    }

    /** 调用类的静态方法 */
    public static Object invokeStaticMethod(String className, String methodName, Object[] args, Class[] types)
            throws Exception {
        Method method = Class.forName(className).getMethod(methodName, types);
        method.setAccessible(true);
        return method.invoke(null, args);
    }
}
