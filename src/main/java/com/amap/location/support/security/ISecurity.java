package com.amap.location.support.security;

/**
 * 宿主的安全能力, 由 AmapContext.initSecurity 注册
 */
public interface ISecurity {
}
