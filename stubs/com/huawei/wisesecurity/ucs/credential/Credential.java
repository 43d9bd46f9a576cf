// Stand-in for Huawei's UCS credential (com.huawei.wisesecurity.ucs.credential.Credential): an access key, a secret
// key (Base64) and an expiry; toString() is its JSON form, which CredentialClient.genCredentialFromString reads.
package com.huawei.wisesecurity.ucs.credential;

import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

public class Credential {
    private final String accessKey;
    private final String secretKey;
    private final long expireTime;

    public Credential(String accessKey, String secretKey, long expireTime) {
        this.accessKey = accessKey;
        this.secretKey = secretKey;
        this.expireTime = expireTime;
    }

    public String getAccessKey() {
        return accessKey;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public byte[] getSecretKeyBytes() {
        return Base64.decode(secretKey, Base64.NO_WRAP);
    }

    @Override
    public String toString() {
        try {
            return new JSONObject().put("accessKey", accessKey).put("secretKey", secretKey)
                    .put("expireTime", expireTime).toString();
        } catch (JSONException e) {
            return "{}";
        }
    }
}
