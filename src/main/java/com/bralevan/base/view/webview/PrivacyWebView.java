/*
 * Gives the same configured browser view as CustomWebView, but built on the platform
 * android.webkit WebView and CookieManager. Every constructor runs initWebView, which applies the
 * same settings and user agent. It installs a WebViewClient that forwards page start, finish and
 * load errors to an optional WebViewHandler, and a chrome client that forwards progress,
 * JavaScript alerts and titles. Certificate errors go to the platform default. No file-chooser
 * methods are overridden, so file requests from pages also get the default handling. syncCookies
 * and syncCookieList replace the platform cookie store with name=value pairs for one URL.
 */
package com.bralevan.base.view.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.CookieManager;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import okhttp3.Cookie;

import java.util.List;
import java.util.Map;

public class PrivacyWebView extends WebView {
    /**
     * Read by both clients at each event; while it is null they fall back to the platform
     * defaults.
     */
    private WebViewHandler handler;
    private Context context;

    /**
     * The same callback set as CustomWebView.WebViewHandler, but typed against android.webkit
     * classes, so one implementation cannot serve both views.
     */
    public interface WebViewHandler {
        /** 处理显示网页标题事件 */
        void onReceivedTitle(WebView webview, String title);

        /** 处理网页不能显示事件 */
        void onReceivedError(WebView webview, int errorCode, String description, String failingUrl);

        /** 页面显示进度 */
        void onProgressChanged(WebView view, int newProgress);

        /** 处理页面开始加载事件 */
        void onPageStarted(WebView webview, String url, Bitmap favicon);

        /** 处理页面加载完成事件 */
        void onPageFinished(WebView webview, String url);

        boolean shouldOverrideUrlLoading(WebView view, String url);

        boolean onJsAlert(WebView view, String url, String message, JsResult result);
    }

    /**
     * Can be swapped or set to null at any time; the change applies from the next event.
     */
    public void setWebViewHandlerListener(WebViewHandler listener) {
        this.handler = listener;

    }

    /**
     * All three constructors store the context and run initWebView; in this class nothing else
     * reads context.
     */
    public PrivacyWebView(Context context, AttributeSet attrs, int defStyle, boolean privateBrowsing) {
        super(context, attrs, defStyle, privateBrowsing);
        this.context = context;
        initWebView();
    }

    public PrivacyWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initWebView();
    }

    public PrivacyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initWebView();
    }

    //初始化WebView
    @SuppressLint("SetJavaScriptEnabled")
    @SuppressWarnings("deprecation")
    private void initWebView() {
        // true also clears cached files on disk.
        clearCache(true);
        WebSettings webSettings = this.getSettings();
        //设置 缓存模式
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        //支持js
        webSettings.setJavaScriptEnabled(true);
        //支持h5 本地存储(locationStorrage)
        webSettings.setDomStorageEnabled(true);//启用或禁用DOM缓存
        webSettings.setGeolocationEnabled(true);//启用或禁用地理定位
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);//设置渲染优先级
        // For example, a default agent of "Mozilla/5.0 ..." becomes "Mozilla/5.0 ...
        // uhome_Android".
        String userAgent = webSettings.getUserAgentString();
        userAgent = userAgent + " " + "uhome_Android";
        webSettings.setUserAgentString(userAgent); //设置 自定义 UserAgent
        this.setHorizontalScrollBarEnabled(false);  //除去横向滚动条;
        webSettings.setAllowFileAccess(true);//启用或禁用WebView访问文件数据
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true); // 支持js自动打开窗口
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSavePassword(false); // 禁止记住密码
        // This constant was added in API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);//按兼容模式加载混合内容
        }
        // Removes any objects registered under these names, so page script cannot call into them.
        removeJavascriptInterface("searchBoxJavaBridge_");
        removeJavascriptInterface("accessibility");
        removeJavascriptInterface("accessibilityTraversal");

        // 处理网络请求错误的页面。
        this.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView webview, String url, Bitmap favicon) {
                // super runs before the handler in each forwarding method here.
                super.onPageStarted(webview, url, favicon);
                if (handler != null) {
                    handler.onPageStarted(webview, url, favicon);
                }

            }

            @Override
            public void onPageFinished(WebView webview, String url) {
                super.onPageFinished(webview, url);
                if (handler != null) {
                    handler.onPageFinished(webview, url);
                }
            }

            @Override
            public void onReceivedError(WebView webview, int errorCode,String description, String failingUrl) {
                // This is the four-argument form of onReceivedError; the handler gets its values
                // unchanged.
                super.onReceivedError(webview, errorCode, description, failingUrl);
                if (handler != null) {
                    handler.onReceivedError(webview, errorCode, description, failingUrl);
                }
            }

            // 证书校验失败时按默认处理取消加载
            @Override
            public void onReceivedSslError(WebView webview, SslErrorHandler handler, SslError error) {
                // The handler parameter hides the field of the same name. The platform default
                // cancels the load, and onReceivedError is not called.
                super.onReceivedSslError(webview, handler, error);
            }

            // A set handler decides alone; returning true keeps the WebView from loading url.
            @Override
            public boolean shouldOverrideUrlLoading(WebView webview, String url) {
                if (handler != null) {
                    return handler.shouldOverrideUrlLoading(webview, url);
                } else {
                    return super.shouldOverrideUrlLoading(webview, url);
                }
            }

        });
        // 处理javascript中的alert对话框，html 内容
        this.setWebChromeClient(new FileChooserChromeClient());
    }

    /**
     * Despite its name it overrides no file-chooser methods, so a page's file request gets the
     * platform default.
     */
    public class FileChooserChromeClient extends WebChromeClient {
        FileChooserChromeClient() {}

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            if (handler != null) handler.onProgressChanged(view, newProgress);
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            if (handler != null) {
                // The handler must confirm or cancel result itself, because the platform alert
                // dialog is skipped.
                return handler.onJsAlert(view, url, message, result);
            } else {
                return super.onJsAlert(view, url, message, result);
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            if (handler != null) handler.onReceivedTitle(view, title);
        }
    }

    /**
     * 同步cookie
     */
    public void syncCookies(Map<String, String> cookies, String url) {
        // 清除所有cookie
        CookieManager.getInstance().removeAllCookies(null);
        // The order is: wipe, write to storage, allow cookies, drop session cookies, then write
        // the new entries.
        CookieManager.getInstance().flush();
        // 允许接收cookie
        CookieManager.getInstance().setAcceptCookie(true);
        CookieManager.getInstance().removeSessionCookie();
        // A null map leaves the store empty.
        if (cookies != null) {
            for (Map.Entry<String, String> entry : cookies.entrySet()) {
                // For example, the entry ("sid","42") is set on url as "sid=42", with no other
                // attributes.
                CookieManager.getInstance().setCookie(url, entry.getKey() + "=" + entry.getValue());
            }
        }
    }

    /**
     * 同步cookie
     */
    public void syncCookieList(List<Cookie> list, String url) {
        // 清除所有cookie
        CookieManager.getInstance().removeAllCookies(null);
        // Same order as syncCookies, with entries read from okhttp Cookie objects.
        CookieManager.getInstance().flush();
        // 允许接收cookie
        CookieManager.getInstance().setAcceptCookie(true);
        CookieManager.getInstance().removeSessionCookie();
        if(null != list){
            for (Cookie entry:list) {
                // Only the name and value are used; the Cookie's domain, path and expiry are not
                // passed on.
                CookieManager.getInstance().setCookie(url,entry.name()+"="+entry.value());
            }
        }
    }

}
