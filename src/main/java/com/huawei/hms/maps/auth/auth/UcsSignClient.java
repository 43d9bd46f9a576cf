/*
 * Obtains a signing credential and uses it to build and check HMAC-SHA256 signatures for map
 * requests. initCredential looks for a usable credential in memory first, then in
 * SharedPreferences, then from the network, and saves network results back to SharedPreferences.
 * sign and verifySignAuth call initCredential before handing off to buildAuthHeader or verifySign.
 * The credential and credentialClient fields are shared state: the signers use whichever client
 * was built last, and recycle clears both fields along with the preferences handle.
 */
package com.huawei.hms.maps.auth.auth;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.huawei.hms.maps.auth.auth.dto.AuthRequestDTO;
import com.huawei.hms.maps.foundation.client.RequestContext;
import com.huawei.hms.maps.foundation.cache.ContextDataCache;
import com.huawei.hms.maps.foundation.cache.GrsCache;
import com.huawei.hms.maps.foundation.logpush.HaLogReporter;
import com.huawei.hms.maps.foundation.security.QueryEncryptor;
import com.huawei.hms.maps.foundation.utils.CountryUtils;
import com.huawei.hms.maps.foundation.utils.LevelTileUtils;
import com.huawei.hms.maps.foundation.utils.SharedPrefsProvider;
import com.huawei.hms.maps.utils.LogM;
import com.huawei.wisesecurity.kfs.ha.message.ReportMsgBuilder;
import com.huawei.wisesecurity.ucs.common.exception.UcsException;
import com.huawei.wisesecurity.ucs.credential.Credential;
import com.huawei.wisesecurity.ucs.credential.CredentialClient;
import com.huawei.wisesecurity.ucs.credential.crypto.signer.CredentialSignAlg;
import com.huawei.wisesecurity.ucs.credential.crypto.signer.CredentialSigner;
import com.huawei.wisesecurity.ucs.credential.outer.GrsCapability;
import com.huawei.wisesecurity.ucs.credential.outer.HACapability;

import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

/**
 * ucs sign client
 */
public class UcsSignClient {
    private static final String TAG = "UCSSignClient";

    /**
     * Rebuilt by both requestCredential and loadCredentialFromCache; the signers in verifySign and
     * buildAuthHeader reuse whichever one was built last.
     */
    public CredentialClient credentialClient;

    /**
     * Stores the cached credential under the keys credentialExpiredTime and credentialCache. Once
     * recycle sets this to null, cache reads return null and network credentials are no longer
     * saved.
     */
    public SharedPreferences sharedPreferences = SharedPrefsProvider.getSharedPreferences("com.huawei.map.fullsdk_credential");

    public Credential credential;

    /**
     * Lets the credential library resolve service addresses through GrsCache for a given service
     * name and country.
     */
    public static class GrsCapabilityImpl implements GrsCapability {
        @Override
        public String synGetGrsUrl(final String serviceName, final String country) {
            LogM.d(TAG, "GrsCapabilityImpl synGetGrsUrl" + serviceName);
            return GrsCache.getServiceAddress(serviceName, country);
        }
    }

    /**
     * Forwards the library's analytics events to HaLogReporter with the built message; the context
     * argument is not used.
     */
    public static class HaCapabilityImpl implements HACapability {

        @Override
        public void onEvent(final Context context, final String s, final ReportMsgBuilder reportMsgBuilder) {
            HaLogReporter.report(s, reportMsgBuilder.build());
        }
    }

    /**
     * Returns true as soon as any source gives a credential: memory (when not inside the expiry
     * margin), then SharedPreferences, then the network. Only a network credential is written
     * back, and its two keys are stored with separate apply calls.
     */
    public final boolean initCredential(final Context context) {
        // 判断是否已经初始化凭据成功
        if (credential != null && !isExpired(credential.getExpireTime())) {
            return true;
        }
        LogM.i(TAG, "init credential from sp");

        // 从sp拿到凭据
        credential = loadCredentialFromCache(context);
        if (credential != null) {
            return true;
        }
        LogM.i(TAG, "init credential from network");

        // 从网络拿凭据
        credential = requestCredential(context);
        if (credential != null && sharedPreferences != null) {
            sharedPreferences.edit()
                .putLong("credentialExpiredTime", credential.getExpireTime())
                .apply();
            sharedPreferences.edit()
                .putString("credentialCache", credential.toString())
                .apply();
            LogM.i(TAG, "Credential init success, expire time is :" + credential.getExpireTime());
            return true;
        }
        return false;
    }

    /**
     * UcsSignClient构造方法
     */
    public UcsSignClient() {
    }

    /**
     * Builds a fresh client for the current country with one network retry and a 10000 ms timeout,
     * then applies for the credential. A UcsException is logged and gives null, so callers must
     * handle a null result.
     */
    public final synchronized Credential requestCredential(Context context) {
        Credential result = null;

        // 获得当前国家
        String country = CountryUtils.getCountry();
        try {
            credentialClient = new CredentialClient.Builder()
                .context(context)
                .serCountry(country)
                .networkRetryTime(1)
                .networkTimeOut(10000)
                .appId(ContextDataCache.getAppId())
                .grsCapability(new GrsCapabilityImpl()) // 自行实现定制化grs能力
                .haCapability(new HaCapabilityImpl())   // 自行实现定制化ha能力
                .build();

            result = credentialClient.applyCredential("com.huawei.hms.maps.adv");
            return result;
        } catch (UcsException e) {
            LogM.e(TAG, "init credential form network failed :" + e.getErrorCode());
        }
        return result;
    }

    /**
     * Recomputes the HMAC-SHA256 signature over the UTF-8 bytes of url and returns whether its
     * Base64 form equals authKey exactly. Returns false without signing when the credential is
     * missing or inside the expiry margin; verifySignAuth makes sure initCredential ran first.
     */
    public final boolean verifySign(String authKey, String url) {
        if (credential == null || isExpired(credential.getExpireTime())) {
            LogM.e(TAG, "credential is not ready");
            return false;
        }

        // 构造signer
        CredentialSigner signer = new CredentialSigner.Builder()
            .withCredential(credential)
            .withAlg(CredentialSignAlg.HMAC_SHA256)
            .withCredentialClient(credentialClient)
            .build();
        String signString = signer.getSignHandler().from(url.getBytes(StandardCharsets.UTF_8)).signBase64();
        LogM.i(TAG, "sign successful");
        return signString.equals(authKey);
    }

    /**
     * After this call, initCredential can only succeed through the network, because
     * loadCredentialFromCache returns null when there are no preferences.
     */
    public void recycle() {
        credential = null;
        credentialClient = null;
        sharedPreferences = null;
        LogM.d(TAG, "ucs recycle.");
    }

    /**
     * Treats a credential as expired one hour (3600000 ms) before its expiry time. Example: with
     * expireTime = now + 1800000, the first test is false, but the remaining 1800000 is below
     * 3600000, so the method returns true.
     */
    public final boolean isExpired(Long expireTime) {
        return System.currentTimeMillis() > expireTime
                || expireTime - System.currentTimeMillis() < 3600000L;
    }

    /**
     * Returns null when no credential can be obtained, but an empty string when buildAuthHeader
     * itself fails, so callers see two different failure values.
     */
    public final String sign(RequestContext authRequest) {
        LogM.d(TAG, "begin to sign");
        if (initCredential(ContextDataCache.getApplicationContext())) {
            return buildAuthHeader(authRequest);
        } else {
            LogM.i(TAG, "Credential init fail, Credential is null ");
        }
        return null;
    }

    /**
     * Removing both keys makes loadCredentialFromCache read the default -1 and return null, so the
     * initCredential call that follows always goes to the network.
     */
    public void resetCredential() {
        LogM.i(TAG, "reApplyCredential");
        this.credential = null;
        if (sharedPreferences != null) {
            sharedPreferences.edit().remove("credentialExpiredTime").apply();
            sharedPreferences.edit().remove("credentialCache").apply();
        }
        // 初始化凭据
        initCredential(ContextDataCache.getApplicationContext());
    }

    /**
     * Null arguments are rejected before any credential work, so they never start a network fetch.
     */
    public final boolean verifySignAuth(String authKey, String url) {
        LogM.d(TAG, "begin to verifySignAuth");
        if (authKey == null || url == null) {
            return false;
        }
        if (initCredential(ContextDataCache.getApplicationContext())) {
            return verifySign(authKey, url);
        } else {
            LogM.i(TAG, "Credential init fail, Credential is null ");
        }
        return false;
    }

    /**
     * Signs the text apiName&path&encryptedQuery&serializedPayload&appid=...&timestamp=... and
     * returns a CLOUDSOA-HMAC-SHA256 header. The payload must be an AuthRequestDTO, or the cast
     * fails. Returns an empty string when the credential is not ready or the built URL is
     * malformed.
     */
    public final String buildAuthHeader(RequestContext authRequest) {
        if (credential == null || isExpired(credential.getExpireTime())) {
            LogM.e(TAG, "credential is not ready");
            return "";
        }

        URL url = null;
        try {
            /**
             * 1:  set up credential signer with UCS
             */
            url = new URL(authRequest.buildUrl());

            CredentialSigner signer = new CredentialSigner.Builder()
                .withCredential(credential)
                .withAlg(CredentialSignAlg.HMAC_SHA256)
                .withCredentialClient(credentialClient)
                .build();

            /**
             * 2. build auth header via sign method
             */
            String timestamp = Long.toString(System.currentTimeMillis());
            QueryEncryptor queryEncryptor = new QueryEncryptor(url.getQuery());
            String stringToSign = String.format(Locale.ENGLISH,
                "%s&%s&%s&%s&appid=%s&timestamp=%s",
                authRequest.getApiDescriptor().getApiName(),
                url.getPath(),
                queryEncryptor.toString(),
                LevelTileUtils.serialize((AuthRequestDTO) authRequest.getPayload()),
                ContextDataCache.getAppId(),
                timestamp);

            String signString = signer.getSignHandler()
                .from(stringToSign.getBytes(StandardCharsets.UTF_8))
                .signBase64();

            LogM.i(TAG, "sign successful");

            // Reuses the one timestamp string that went into the signed text, so the header and
            // the signature carry the same value; the ak part is the credential's access key.
            return String.format(Locale.ENGLISH,
                "CLOUDSOA-HMAC-SHA256 appid=%s,timestamp=%s,signature=\"%s\",ak=%s",
                ContextDataCache.getAppId(),
                timestamp,
                signString,
                credential.getAccessKey());
        } catch (MalformedURLException e) {
            LogM.e(TAG, "MalformedURLException");
        }
        return "";
    }

    /**
     * Rejects the cache when the stored expiry is missing (default -1), not positive or inside the
     * one-hour margin, or when the JSON string is empty. Otherwise builds a client with no country
     * or app id just to parse the string. As a side effect it replaces credentialClient, and it
     * returns null on a UcsException.
     */
    public final Credential loadCredentialFromCache(Context context) {
        if (sharedPreferences == null) {
            return null;
        }
        Long expiredTime = sharedPreferences.getLong("credentialExpiredTime", -1L);
        if (expiredTime <= 0 || isExpired(expiredTime)) {
            LogM.e(TAG, "sp credential is expired,credentialExpiredTime:" + expiredTime);
            return null;
        }
        String jsonRep = sharedPreferences.getString("credentialCache", "");
        if (TextUtils.isEmpty(jsonRep)) {
            LogM.e(TAG, "sp credential is null");
            return null;
        }

        try {
            LogM.d(TAG, "get credential form sp");
            credentialClient = new CredentialClient.Builder()
                .context(context)
                .grsCapability(new GrsCapabilityImpl()) // 自行实现定制化grs能力
                .haCapability(new HaCapabilityImpl())   // 自行实现定制化ha能力
                .build();
            return credentialClient.genCredentialFromString(jsonRep);
        } catch (UcsException e) {
            LogM.e(TAG, "init credential form sp failed :" + e.getMessage());
            LogM.e(TAG, "init credential form sp failed :" + e.getErrorCode());
        }
        return null;
    }
}
