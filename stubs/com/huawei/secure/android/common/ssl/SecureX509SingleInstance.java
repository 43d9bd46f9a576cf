// Stand-in for Huawei's security kit trust manager (com.huawei.secure.android.common.ssl.SecureX509SingleInstance):
// hands on the JDK's default X509 trust manager.
package com.huawei.secure.android.common.ssl;

import android.content.Context;

import java.io.IOException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public final class SecureX509SingleInstance {
    private SecureX509SingleInstance() {
    }

    public static X509TrustManager getInstance(Context context) throws IOException, NoSuchAlgorithmException,
            CertificateException, KeyStoreException {
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        factory.init((KeyStore) null);
        for (TrustManager manager : factory.getTrustManagers()) {
            if (manager instanceof X509TrustManager) {
                return (X509TrustManager) manager;
            }
        }
        throw new KeyStoreException("no X509 trust manager");
    }
}
