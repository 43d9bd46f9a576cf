/*
 * Builds an SSL socket factory from the secure SSL library, using the cached application context
 * and the shared security configuration. Every listed setup failure is turned into an unchecked
 * exception.
 */
package com.huawei.hms.maps.foundation.client;

import com.huawei.hms.maps.foundation.cache.ContextDataCache;
import com.huawei.hms.maps.foundation.security.SslSecurityConfig;
import com.huawei.hms.maps.utils.LogM;
import com.huawei.secure.android.common.ssl.SecureSSLSocketFactoryNew;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

import javax.net.ssl.SSLSocketFactory;

public abstract class SslSocketFactoryProvider {
    /**
     * Synchronized, so concurrent callers obtain the factory one at a time.
     */
    public static synchronized SSLSocketFactory createSslSocketFactory() {
        try {
            return SecureSSLSocketFactoryNew.getInstance(ContextDataCache.getApplicationContext(), SslSecurityConfig.getSecurityConfig());
        } catch (IOException | NoSuchAlgorithmException | CertificateException | KeyStoreException
                | IllegalAccessException | KeyManagementException | IllegalArgumentException e) {
            LogM.e("MapSSLSocketFactory", "Failed to get SecureSSLSocketFactory instance, ");
            // The caught exception is kept as the cause and appended to the message, while the log
            // line above leaves it out.
            throw new IllegalArgumentException("Failed to get SecureSSLSocketFactory instance, " + e, e);
        }
    }
}
