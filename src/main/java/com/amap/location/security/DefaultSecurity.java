package com.amap.location.security;

import com.amap.location.support.security.ISecurity;

/**
 * 默认的安全能力: 没有宿主提供的额外能力
 */
public class DefaultSecurity implements ISecurity {
}
