// Stand-in for Huawei's UCS credential client (com.huawei.wisesecurity.ucs.credential.CredentialClient): issues a
// local credential (random access key and 256-bit secret, valid 12 hours) instead of asking the UCS server, reads
// one back from its JSON form, and reports each issue through the HA capability it is given.
package com.huawei.wisesecurity.ucs.credential;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.huawei.wisesecurity.kfs.ha.message.ReportMsgBuilder;
import com.huawei.wisesecurity.ucs.common.exception.UcsException;
import com.huawei.wisesecurity.ucs.credential.outer.GrsCapability;
import com.huawei.wisesecurity.ucs.credential.outer.HACapability;

import org.json.JSONException;
import org.json.JSONObject;

import java.security.SecureRandom;
import java.util.UUID;

public class CredentialClient {
    public static final long VALIDITY_MILLIS = 12 * 3600 * 1000L;
    private final Builder builder;

    CredentialClient(Builder builder) {
        this.builder = builder;
    }

    public Credential applyCredential(String packageName) throws UcsException {
        if (TextUtils.isEmpty(packageName)) {
            throw new UcsException(1001L, "package name is empty");
        }
        byte[] secret = new byte[32];
        new SecureRandom().nextBytes(secret);
        Credential credential = new Credential(UUID.randomUUID().toString().replace("-", ""),
                Base64.encodeToString(secret, Base64.NO_WRAP), System.currentTimeMillis() + VALIDITY_MILLIS);
        if (builder.haCapability != null) {
            builder.haCapability.onEvent(builder.context, "ucs_apply_credential",
                    new ReportMsgBuilder().put("package", packageName).put("appId", builder.appId));
        }
        return credential;
    }

    public Credential genCredentialFromString(String json) throws UcsException {
        try {
            JSONObject object = new JSONObject(json);
            return new Credential(object.getString("accessKey"), object.getString("secretKey"),
                    object.getLong("expireTime"));
        } catch (JSONException e) {
            throw new UcsException(1002L, "bad credential: " + e.getMessage());
        }
    }

    public static class Builder {
        Context context;
        String serCountry;
        int retryTime;
        int timeOut;
        String appId;
        GrsCapability grsCapability;
        HACapability haCapability;

        public Builder context(Context context) {
            this.context = context;
            return this;
        }

        public Builder serCountry(String serCountry) {
            this.serCountry = serCountry;
            return this;
        }

        public Builder networkRetryTime(int retryTime) {
            this.retryTime = retryTime;
            return this;
        }

        public Builder networkTimeOut(int timeOut) {
            this.timeOut = timeOut;
            return this;
        }

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder grsCapability(GrsCapability grsCapability) {
            this.grsCapability = grsCapability;
            return this;
        }

        public Builder haCapability(HACapability haCapability) {
            this.haCapability = haCapability;
            return this;
        }

        public CredentialClient build() throws UcsException {
            if (context == null) {
                throw new UcsException(1003L, "context is null");
            }
            return new CredentialClient(this);
        }
    }
}
