// Stand-in for Huawei's UCS signer (com.huawei.wisesecurity.ucs.credential.crypto.signer.CredentialSigner): signs
// bytes with the credential's secret key (HMAC-SHA256) and gives the signature in Base64.
package com.huawei.wisesecurity.ucs.credential.crypto.signer;

import android.util.Base64;

import com.huawei.wisesecurity.ucs.credential.Credential;
import com.huawei.wisesecurity.ucs.credential.CredentialClient;

import java.security.GeneralSecurityException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class CredentialSigner {
    private final Credential credential;
    private final CredentialSignAlg alg;

    CredentialSigner(Builder builder) {
        this.credential = builder.credential;
        this.alg = builder.alg;
    }

    public SignHandler getSignHandler() {
        return new SignHandler();
    }

    /** Collects the bytes to sign. */
    public class SignHandler {
        private byte[] data = new byte[0];

        public SignHandler from(byte[] data) {
            this.data = data;
            return this;
        }

        public String signBase64() {
            try {
                Mac mac = Mac.getInstance(alg.getJcaName());
                mac.init(new SecretKeySpec(credential.getSecretKeyBytes(), alg.getJcaName()));
                return Base64.encodeToString(mac.doFinal(data), Base64.NO_WRAP);
            } catch (GeneralSecurityException e) {
                throw new IllegalStateException("sign failed", e);
            }
        }
    }

    public static class Builder {
        private Credential credential;
        private CredentialSignAlg alg = CredentialSignAlg.HMAC_SHA256;

        public Builder withCredential(Credential credential) {
            this.credential = credential;
            return this;
        }

        public Builder withAlg(CredentialSignAlg alg) {
            this.alg = alg;
            return this;
        }

        public Builder withCredentialClient(CredentialClient client) {
            return this;
        }

        public CredentialSigner build() {
            return new CredentialSigner(this);
        }
    }
}
