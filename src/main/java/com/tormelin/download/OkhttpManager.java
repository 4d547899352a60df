/*
 * Builds one process-wide OkHttpClient, created the first time getInstance is called, with
 * 15-second connect and read timeouts, a TLS socket factory backed by MyTrustManager, and a
 * hostname check. The constructor sets everything before build, so callers only read the finished
 * client. On API levels 16 through 20, enableTls12OnPreLollipop then replaces the socket factory
 * and connection specs to put TLS 1.2 first.
 */
package com.tormelin.download;

import android.os.Build;
import android.text.TextUtils;

import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.TlsVersion;
import okhttp3.ConnectionSpec;
import okhttp3.OkHttpClient;

public class OkhttpManager {
    public static final int DEFAULTITMEOUT = 15;
    
	/**
	 * Hostnames listed here are refused before the platform verifier is asked; nothing in this
	 * class adds entries.
	 */
	private static String[] VERIFY_HOST_NAME_ARRAY=new String[0];
    private OkHttpClient okHttpClient;

    /**
     * The holder class is loaded, and the instance built, only when getInstance first touches it;
     * class initialization makes that construction happen once even across threads.
     */
    private static class OkhttpHelperHolder {
        public static OkhttpManager instance = new OkhttpManager();
    }
    
    public static OkhttpManager getInstance() {
        return OkhttpHelperHolder.instance;
    }

    public OkHttpClient getOkHttpClient() {
        return this.okHttpClient;
    }

    private OkhttpManager() {
    	okhttp3.OkHttpClient.Builder builder=new okhttp3.OkHttpClient.Builder();
    	// Arguments are evaluated left to right, so createSSLSocketFactory runs and assigns
    	// mMyTrustManager before the field is read as the second argument.
    	builder.sslSocketFactory(createSSLSocketFactory(), mMyTrustManager);
    	builder.connectTimeout( DEFAULTITMEOUT,TimeUnit.SECONDS);
    	builder.readTimeout(DEFAULTITMEOUT,TimeUnit.SECONDS);
    	builder.hostnameVerifier(new HostnameVerifier() {
            @Override
            public boolean verify(String hostname, SSLSession session) {
                boolean ret = false;
                // A null or empty hostname fails; otherwise the hostname must be absent from the
                // exclusion list and accepted by the default verifier.
                if (TextUtils.isEmpty(hostname))return ret;
                return !Arrays.asList(VERIFY_HOST_NAME_ARRAY).contains(hostname)
                        && HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
            }
        });
    	// Must come after the first sslSocketFactory call so that, on older devices, its factory
    	// and connection specs replace the ones set above.
    	enableTls12OnPreLollipop(builder);
    	this.okHttpClient=builder.build();
    }
    /**
     * Assigned as a side effect of createSSLSocketFactory; it has no initializer, so declaring it
     * after the constructor does not reset the value.
     */
    MyTrustManager mMyTrustManager;
    /**
     * Returns null if the TLS context cannot be created or initialized, and the exception is only
     * printed.
     */
    private SSLSocketFactory createSSLSocketFactory() {

        SSLSocketFactory ssfFactory = null;
        try {

            mMyTrustManager=new MyTrustManager();
            SSLContext sc = SSLContext.getInstance("TLS");
            sc.init(null, new TrustManager[] {mMyTrustManager}, new SecureRandom());
            ssfFactory = sc.getSocketFactory();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ssfFactory;
    }
    // Checks certificates against the platform's default trust store
    public static  class MyTrustManager implements X509TrustManager {

        /**
         * Each MyTrustManager looks up its own delegate when it is constructed.
         */
        private final X509TrustManager systemTrustManager = findSystemTrustManager();

        /**
         * Returns the first X509TrustManager from the default factory initialized with the
         * platform key store, or null if none is found or the lookup throws. With null, every
         * check below throws CertificateException and no issuers are reported.
         */
        private static X509TrustManager findSystemTrustManager() {
            try {
                TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                factory.init((KeyStore) null);
                for (TrustManager manager : factory.getTrustManagers()) {
                    if (manager instanceof X509TrustManager) {
                        return (X509TrustManager) manager;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType)
                throws CertificateException {
            if (systemTrustManager == null) {
                throw new CertificateException("No system trust manager available");
            }
            systemTrustManager.checkClientTrusted(chain, authType);
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType)
                throws CertificateException {
            if (systemTrustManager == null) {
                throw new CertificateException("No system trust manager available");
            }
            systemTrustManager.checkServerTrusted(chain, authType);
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return systemTrustManager == null ? new X509Certificate[0] : systemTrustManager.getAcceptedIssuers();
        }
    }
    /**
     * Runs only on API 16 to 20 inclusive. A "TLS" context is tried first and a "TLSv1.2" context
     * second; if both throw, the factory set in the constructor stays in place.
     */
    private static void enableTls12OnPreLollipop(okhttp3.OkHttpClient.Builder client) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            TrustManager trustManager = new MyTrustManager();
            TrustManager[] trustManagers = {trustManager};
            try {
            	SSLContext sc=SSLContext.getInstance("TLS");
                sc.init(null, trustManagers, new SecureRandom());
                client.sslSocketFactory(new Tls12SocketFactory(sc.getSocketFactory()), (X509TrustManager) trustManagers[0]);

            } catch (Throwable exc) {
                // Ignore this exception
            	try{
	            	SSLContext sc=SSLContext.getInstance("TLSv1.2");
	                sc.init(null, trustManagers, new SecureRandom());
	                client.sslSocketFactory(new Tls12SocketFactory(sc.getSocketFactory()), (X509TrustManager) trustManagers[0]);
            	} catch (Throwable exc2) {
                    // Ignore this exception        		
            	}
            }

            // Connection specs are offered in this order: a modern spec limited to TLS 1.2, then
            // the broader compatible TLS spec, then cleartext so plain http URLs still work.
            ConnectionSpec cs = new ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS)
                    .tlsVersions(new TlsVersion[]{TlsVersion.TLS_1_2})
                    .build();
            List<ConnectionSpec> specs = new ArrayList<ConnectionSpec>();
            specs.add(cs);
            specs.add(ConnectionSpec.COMPATIBLE_TLS);
            specs.add(ConnectionSpec.CLEARTEXT);
            client.connectionSpecs(specs);
        }
    }
	
    
}
