/*
 * Wraps the com.tencent.smtt WebView so that a host screen gets one configured browser view, and
 * no subclasses of its own are needed. Every constructor runs initWebView, which applies fixed
 * settings. It also installs a WebViewClient and a FileChooserChromeClient that pass page events
 * to an optional WebViewHandler. When a page asks for a file, the chrome client stores the page's
 * callback in fileCallback or filesCallback and starts an image picker on the host Activity with
 * request code 3 or 4. The Activity must then pass the result to onFileChooseResult or
 * onMultiFileChooseResult, which answer and clear that callback. syncCookies and syncCookieList
 * replace the shared cookie store with name=value pairs for one URL.
 */
package com.bralevan.base.view.webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;

import okhttp3.Cookie;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.List;
import java.util.Map;

public class CustomWebView extends WebView {

    /** 单选文件的请求码 */
    public static final int REQUEST_FILE_CHOOSER = 3;
    /** 多选文件的请求码 */
    public static final int REQUEST_IMAGE_CHOOSER = 4;

    /**
     * Null until setWebViewHandlerListener is called. Each forwarding method checks it at call
     * time and falls back to the default behaviour when it is null.
     */
    private WebViewHandler handler;// WebView处理逻辑
    /**
     * Pending single-file request: set by startImageChooser, answered and cleared by
     * onFileChooseResult.
     */
    private ValueCallback<Uri> fileCallback;// 文件选择的回调
    /**
     * Pending multi-file request: set by startMultiImageChooser, answered and cleared by
     * onMultiFileChooseResult.
     */
    private ValueCallback<Uri[]> filesCallback;// 文件多选的回调
    /**
     * Kept only so the chooser can call startActivityForResult; that works only when the view was
     * created with an Activity context.
     */
    private Context context;// 上下文对象

    /**
     * Receives the events forwarded by both clients. The two boolean methods fully replace the
     * default handling whenever a handler is set.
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

        /**
         * Returning true stops the WebView from loading url itself.
         */
        boolean shouldOverrideUrlLoading(WebView view, String url);

        boolean onJsAlert(WebView view, String url, String message, JsResult result);
    }

    /**
     * The clients read the field on every event, so a new listener, or null, applies from the next
     * event on.
     */
    public void setWebViewHandlerListener(WebViewHandler listener) {
        this.handler = listener;

    }

    /**
     * All three constructors store the context and then run the same initWebView setup.
     */
    public CustomWebView(Context context, AttributeSet attrs, int defStyle, boolean privateBrowsing) {
        super(context, attrs, defStyle, privateBrowsing);
        this.context = context;
        initWebView();
    }

    public CustomWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initWebView();
    }

    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initWebView();
    }

    //初始化WebView
    @SuppressLint("SetJavaScriptEnabled")
    @SuppressWarnings("deprecation")
    private void initWebView() {
        // Passing true also deletes the disk cache, so each new view starts without cached pages.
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
        // The marker is appended to the default agent. For example, a default of "Mozilla/5.0 ..."
        // becomes "Mozilla/5.0 ... uhome_Android".
        String userAgent = webSettings.getUserAgentString();
        userAgent = userAgent + " " + "uhome_Android";
        webSettings.setUserAgentString(userAgent); //设置 自定义 UserAgent
        this.setHorizontalScrollBarEnabled(false);  //除去横向滚动条;
        webSettings.setAllowFileAccess(true);//启用或禁用WebView访问文件数据
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true); // 支持js自动打开窗口
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSavePassword(false); // 禁止记住密码
        // Mixed-content mode is only set on Lollipop (API 21) and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(2);//按兼容模式加载混合内容
        }
        // Removes any JavaScript objects registered under these three names, so page script cannot
        // call them.
        removeJavascriptInterface("searchBoxJavaBridge_");
        removeJavascriptInterface("accessibility");
        removeJavascriptInterface("accessibilityTraversal");

        // 处理网络请求错误的页面。
        this.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView webview, String url, Bitmap favicon) {
                // super runs first, then the handler is told, and only if one is set.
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
                // The handler sees the same error code, description and URL that the default
                // handling got.
                super.onReceivedError(webview, errorCode, description, failingUrl);
                if (handler != null) {
                    handler.onReceivedError(webview, errorCode, description, failingUrl);
                }
            }

            // 证书校验失败时取消加载
            @Override
            public void onReceivedSslError(WebView webview, SslErrorHandler handler, SslError error) {
                // This handler parameter is the SslErrorHandler, which hides the field of the same
                // name. Every certificate error ends the load and never reaches onReceivedError.
                handler.cancel();
            }

            // With no handler set, the library default decides whether the URL is loaded in this
            // view.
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
     * Inner (non-static) class, so it reads and writes the outer view's handler, fileCallback,
     * filesCallback and context.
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
                // The handler must confirm or cancel result itself; the default alert dialog is
                // not shown.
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

        /**
         * acceptType is not read, so every single-file request opens the image picker.
         */
        public void startFileChooser(ValueCallback<Uri> valueCallback,
                                     String acceptType) {
            startImageChooser(valueCallback);
        }

        /**
         * Overload that passes an empty acceptType, which the two-argument version ignores anyway.
         */
        public void startFileChooser(ValueCallback<Uri> valueCallback) {
            startFileChooser(valueCallback, "");
        }

        /**
         * Single-file entry point called by the WebView. capture is not read, and acceptType goes
         * on to be ignored.
         */
        @Override
        public void openFileChooser(ValueCallback<Uri> valueCallback,
                                    String acceptType, String capture) {
            startFileChooser(valueCallback, acceptType);
        }

        /**
         * fileChooserParams is not read. Returning true tells the WebView that filePathCallback
         * will be answered later, from onMultiFileChooseResult.
         */
        @Override
        public boolean onShowFileChooser(WebView webView,
                                         ValueCallback<Uri[]> filePathCallback,
                                         WebChromeClient.FileChooserParams fileChooserParams) {
            startMultiImageChooser(filePathCallback);
            return true;
        }

        /**
         * The callback is stored before the picker starts, so onFileChooseResult can find it when
         * the Activity result arrives.
         */
        private void startImageChooser(ValueCallback<Uri> valueCallback) {
            fileCallback = valueCallback;
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/*");
            Intent intentChooser = Intent.createChooser(intent,"File Chooser");
            // With a non-Activity context no picker starts, and the callback stays stored until a
            // result method runs.
            if (null != context && context instanceof Activity) {
                ((Activity)context).startActivityForResult(intentChooser, REQUEST_FILE_CHOOSER);
            }
        }

        /**
         * Neither intent sets EXTRA_ALLOW_MULTIPLE, so the result carries at most one Uri in
         * getData().
         */
        private void startMultiImageChooser(ValueCallback<Uri[]> valueCallback) {
            filesCallback = valueCallback;
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/*");
            // The chooser is built by hand with EXTRA_INTENT and EXTRA_TITLE, which matches what
            // Intent.createChooser does in startImageChooser.
            Intent intentChooser = new Intent(Intent.ACTION_CHOOSER);//打开选择器
            intentChooser.putExtra(Intent.EXTRA_INTENT, intent);//选择器要打开的Intent
            intentChooser.putExtra(Intent.EXTRA_TITLE, "Image Chooser");//选择器标题
            if (null != context && context instanceof Activity) {
                ((Activity)context).startActivityForResult(intentChooser, REQUEST_IMAGE_CHOOSER);
            }
        }

    }

    /**
     * 在文件选择界面返回后调用
     */
    public void onFileChooseResult(Intent data, int resultCode) {
        // Does nothing when no single-file request is pending, so a stray or repeated call has no
        // effect.
        if (null != fileCallback) {
            // For example, RESULT_OK with data holding Uri u gives u, while RESULT_CANCELED or
            // null data gives null.
            Uri result = (Activity.RESULT_OK != resultCode) || data == null ? null : data.getData();
            if (Activity.RESULT_OK == resultCode) {
                fileCallback.onReceiveValue(result);
            } else {
                fileCallback.onReceiveValue(null);
            }
            // Clearing the field stops a later result from answering the same page callback twice.
            fileCallback = null;
        }
    }

    public void  onMultiFileChooseResult(Intent data, int resultCode){
        if (null != filesCallback) {
            // The same Uri extraction as in onFileChooseResult, but the page expects an array.
            Uri result = (Activity.RESULT_OK != resultCode) || data == null ? null : data.getData();
            // RESULT_OK with a Uri delivers a one-element array, and RESULT_OK with no Uri
            // delivers an empty array. Any other result code delivers null.
            if (Activity.RESULT_OK == resultCode) {
                if (null != result) {
                    filesCallback.onReceiveValue(new Uri[]{result});
                } else {
                    filesCallback.onReceiveValue(new Uri[0]);
                }
            } else {
                filesCallback.onReceiveValue(null);
            }
            // Cleared for the same reason as fileCallback: each callback is answered once.
            filesCallback = null;
        }
    }

    /**
     * 同步cookie
     */
    public void syncCookies(Map<String, String> cookies, String url) {
        // 清除所有cookie
        CookieManager.getInstance().removeAllCookies(null);
        // Writes the now-empty store before the new cookies are set.
        CookieManager.getInstance().flush();
        // 允许接收cookie
        CookieManager.getInstance().setAcceptCookie(true);
        // Also drops session cookies. The store is then empty no matter which entries follow.
        CookieManager.getInstance().removeSessionCookie();
        // A null map leaves the store empty after the wipe above.
        if (cookies != null) {
            for (Map.Entry<String, String> entry : cookies.entrySet()) {
                // Each entry becomes a bare "key=value" string for the one url, with no domain,
                // path or expiry. For example, {"token":"abc"} becomes "token=abc".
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
        // Same wipe-and-write order as syncCookies, but it reads okhttp Cookie objects.
        CookieManager.getInstance().flush();
        // 允许接收cookie
        CookieManager.getInstance().setAcceptCookie(true);
        CookieManager.getInstance().removeSessionCookie();
        if(null != list){
            for (Cookie entry:list) {
                // Only the name and value are copied; the Cookie's own domain, path and expiry are
                // dropped, and each is set on url.
                CookieManager.getInstance().setCookie(url,entry.name()+"="+entry.value());
            }
        }
    }

}
