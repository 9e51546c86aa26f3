/*
 * Application subclass that supplies the framework with its base URL, an OkHttp client builder and
 * the download manager settings. When the app terminates, it shuts the download manager down and
 * unregisters the foreground monitor.
 */
package com.bralevan.base.customer;

import android.app.Application;

import com.bralevan.base.config.AppConfig;
import com.bralevan.base.utils.StorageUtils;
import com.framework.download.DownloadConfig;
import com.framework.download.DownloadManager;
import com.framework.lib.application.FrameworkApplication;
import com.framework.lib.net.HttpClientManager;
import com.framework.lib.net.cookie.CookieJarAdapter;
import okhttp3.OkHttpClient;
import com.framework.safe.security.ForegroundMonitor;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * 一级目录:com.bralevan.base.customer<br>
 * 功能描述:项目基础application类.<br>
 */
public class CustomApplication extends FrameworkApplication {

    public static CustomApplication getApp() {
        // Returns the framework's registered instance, cast to this class.
        return (CustomApplication) getInstance(CustomApplication.class);
    }

    @Override
    protected String getBaseDomain() {
        return AppConfig.BASE_URL;
    }

    @Override
    public OkHttpClient.Builder initOkHttpClientBuilder() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        //set timeouts
        HttpClientManager.setDefaultTimeouts(10 * 1000, 10 * 1000, 10 * 1000, 10 * 1000);

        //set follow redirects
        HttpClientManager.setFollowRedirects(builder, true);

        //set follow ssl redirects
        HttpClientManager.setFollowSslRedirects(builder, false);

        //set cookie jar
        HttpClientManager.setCookieJar(builder, new CookieJarAdapter());

        //set hostname verifier
        HttpClientManager.setHostnameVerifier(builder, new HostnameVerifier() {
            @Override
            public boolean verify(String hostname, SSLSession session) {
                // Delegates to the platform's default HttpsURLConnection verifier, so host names
                // are checked the same way plain HTTPS connections check them.
                return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
            }
        });

        HttpClientManager.setSslCertificates(builder, null, null, null);

        // Debug builds get request logging; other builds have the HTTP proxy turned off.
        if (isDebug()) {
            HttpClientManager.addLoggingInterceptor(builder);
        } else {//close http proxy
            HttpClientManager.disableProxy(builder);
        }
        return builder;
    }

    @Override
    public void initDownloadConfig() {
        DownloadConfig.Builder builder = DownloadConfig.builder();

        // Downloads use 30 * 1000 = 30000 for both read and connect timeouts, can resume, and are
        // stored in the cflife folder under the storage root.
        builder.setReadTimeout(30 * 1000);
        builder.setConnectTimeout(30 * 1000);
        builder.setResumable(true);
        builder.setFolderName("cflife");
        builder.setRootPath(StorageUtils.getRootPath());

        DownloadConfig config = builder.build();
        DownloadManager.init(getContext(), config);
    }

    @Override
    protected void terminateApp() {
        DownloadManager.shutdown();
        // The cast holds only when getContext() returns the Application object itself.
        ForegroundMonitor.unregister((Application) getContext());
    }
}
