package com.huawei.hms.maps.foundation.security;

/**
 * TLS settings of the map services' connections
 */
public final class SslSecurityConfig {
    private static final SslSecurityConfig DEFAULT = new SslSecurityConfig(new String[] {"TLSv1.3", "TLSv1.2"});

    private final String[] protocols;

    private SslSecurityConfig(String[] protocols) {
        this.protocols = protocols;
    }

    public static SslSecurityConfig getSecurityConfig() {
        return DEFAULT;
    }

    public String[] getProtocols() {
        return protocols.clone();
    }
}
