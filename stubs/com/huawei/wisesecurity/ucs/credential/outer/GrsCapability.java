// Stand-in for Huawei's UCS hook for address lookup (com.huawei.wisesecurity.ucs.credential.outer.GrsCapability).
package com.huawei.wisesecurity.ucs.credential.outer;

public interface GrsCapability {
    String synGetGrsUrl(String serviceName, String key);
}
