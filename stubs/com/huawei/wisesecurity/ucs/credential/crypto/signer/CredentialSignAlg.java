// Stand-in for Huawei's UCS signature algorithms (com.huawei.wisesecurity.ucs.credential.crypto.signer).
package com.huawei.wisesecurity.ucs.credential.crypto.signer;

public enum CredentialSignAlg {
    HMAC_SHA256("HmacSHA256");

    private final String jcaName;

    CredentialSignAlg(String jcaName) {
        this.jcaName = jcaName;
    }

    public String getJcaName() {
        return jcaName;
    }
}
