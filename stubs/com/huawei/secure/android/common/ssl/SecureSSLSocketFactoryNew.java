// Stand-in for Huawei's security kit TLS factory (com.huawei.secure.android.common.ssl.SecureSSLSocketFactoryNew):
// hands on the JDK's default TLS socket factory.
package com.huawei.secure.android.common.ssl;

import android.content.Context;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

public final class SecureSSLSocketFactoryNew {
    private SecureSSLSocketFactoryNew() {
    }

    public static SSLSocketFactory getInstance(Context context, Object securityConfig) throws IOException,
            NoSuchAlgorithmException, CertificateException, KeyStoreException, IllegalAccessException,
            KeyManagementException {
        return SSLContext.getDefault().getSocketFactory();
    }
}
