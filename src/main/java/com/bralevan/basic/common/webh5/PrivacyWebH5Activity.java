package com.bralevan.basic.common.webh5;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebBackForwardList;
import android.webkit.WebHistoryItem;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bralevan.base.config.AppConfig;
import com.bralevan.base.utils.WeakHandler;
import com.bralevan.base.view.layout.CommonTabLinearLayout;
import com.bralevan.base.view.webview.PrivacyWebView;
import com.bralevan.basic.R;
import com.bralevan.common.base.BaseActivity;
import com.bralevan.common.utils.JumpHelper;
import com.bralevan.common.utils.SegiTokenReplacer;
import com.framework.lib.crash.Logger;
import com.framework.lib.net.cookie.CookieCache;
import com.framework.lib.util.StringUtils;
import com.framework.view.dialog.CustomDialog;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as click listener for the back buttons and the generated tabs, and as the WeakHandler
 * message callback, although onMessage ignores every message and only posted runnables do work.
 */
public class PrivacyWebH5Activity extends BaseActivity implements View.OnClickListener, WeakHandler.MessageCallback {
    /**
     * Web View
     */
    private PrivacyWebView webView = null;

    /**
     * 根布局
     */
    private RelativeLayout rootLayout = null;

    /**
     * 页面地址
     */
    private String url = null;

    /**
     * 更改H5标题协议 uhomeoc://homeservice.setHeadTitle
     */
    public static final String SET_HEAD_TITLE_SCHEME = "uhomeoc://homeservice.setHeadTitle";

    /**
     * 拷贝到系统粘贴板 uhomeoc://system.addToClipboard
     */
    public static final String ADD_TO_CLIPBOARD_SCHEME = "uhomeoc://system.addToClipboard";

    /**
     * 获取cookie
     */
    private static final String GET_COOKIE_SCHEME = "uhomeoc://system.getCookie";
    /**
     * Shares handleGetCookie with GET_COOKIE_SCHEME, so both return the same CookieCache list
     * under the same origin check.
     */
    private static final String GET_SYS_COOKIE_SCHEME = "uhomeoc://system.getSysCookie";

    /**
     * 弹出对话框 uhomeoc://thirdparty.openDialog
     */
    protected static final String OPEN_DIALOG_SCHEME = "uhomeoc://thirdparty.openDialog";

    /**
     * 返回上一页 uhomeoc://thirdparty.goBack
     */
    protected static final String GO_BACK_SCHEME = "uhomeoc://thirdparty.goBack";

    /**
     * 隐藏标题栏 uhomeoc://system.hideHeader
     */
    public static final String HIDE_HEADER_SCHEME = "uhomeoc://system.hideHeader";

    /**
     * 中间标题文本内容
     */
    private CharSequence middleTitleText;

    /**
     * 标题内容
     */
    private TextView middleTitleView;

    /**
     * 左侧按钮,设置文案为空
     */
    private TextView leftButtonView;

    /**
     * 进度条
     */
    private ProgressBar progressBar;

    /**
     * 顶部tab布局
     */
    private CommonTabLinearLayout tabLayout;

    /**
     * 回调方法map，H5协议回调使用
     */
    private LinkedHashMap<String, String> callbackMap;

    private static final String TAG = "PrivacyWebH5Activity";

    /**
     * JsBridge methods post their UI work through this handler, and onDestroy clears every pending
     * post.
     */
    private Handler uiHandler = new WeakHandler<>(this);

    private String action;

    /**
     * 参数
     */
    public static final String PARAMS_URL = "params_url";
    public static final String PARAMS_TITLE = "params_title";
    /**
     * When this extra is present, a setHeadTitle request shows this fixed title and hides the tabs
     * instead of building them from the page's parameters.
     */
    public static final String ARG_MIDDLE_TITLE = "arg_string_middle_title";
    public static final String ARG_COVER_URL = "arg_string_cover_url";


    /**
     * On Android P and later, gives this WebView a separate data directory suffix; the platform
     * throws IllegalStateException if a WebView was already created in the process, and that case
     * is only logged, so the layout is still returned and inflated.
     */
    @Override
    protected int bindLayoutId() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                WebView.setDataDirectorySuffix("_other");
            } catch (IllegalStateException e) {
                Logger.error(e);
            }
        }
        return R.layout.privacy_web_h5_activity;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFormat(PixelFormat.TRANSLUCENT);

        // bindViews must run first because setupWebView dereferences the webView field it assigns.
        bindViews();
        setupWebView();

        action = getIntent().getAction();

        middleTitleView = findViewById(R.id.middle_title);
        middleTitleText = getIntent().getCharSequenceExtra(ARG_MIDDLE_TITLE);
        url = getIntent().getStringExtra(PARAMS_URL);
        getIntent().getStringExtra(PARAMS_TITLE);
        leftButtonView = findViewById(R.id.LButton);

        // With an empty URL the header keeps its layout defaults, but loadUrlWithCookies is still
        // called below.
        if (!TextUtils.isEmpty(url)) {
            // These two page patterns get a transparent style: the header is hidden and only the
            // floating back button shows.
            if (url.contains("h5/bonuses-h5-v2/index.html#/commodityDetail/")
                    || url.contains("h5/home-page-remould/index.html#/digitalCommunity?")) {
                findViewById(R.id.back_btn).setVisibility(View.VISIBLE);
                findViewById(R.id.home_service_header).setAlpha(0);
                findViewById(R.id.home_service_header).setVisibility(View.GONE);
            } else {
                // A page URL containing isHideHeader=1 hides the header and both floating buttons,
                // as hideHeader does later for the scheme.
                if (url.contains("isHideHeader=1")) {
                    findViewById(R.id.home_service_header).setVisibility(View.GONE);
                    findViewById(R.id.back_btn).setVisibility(View.GONE);
                    findViewById(R.id.share_btn).setVisibility(View.GONE);
                }else {
                    findViewById(R.id.back_btn).setVisibility(View.GONE);
                    findViewById(R.id.home_service_header).setAlpha(1);
                    findViewById(R.id.home_service_header).setVisibility(View.VISIBLE);
                }
            }
            // The tab bar is made visible for any non-empty URL, even before any tabs have been
            // built.
            if (tabLayout != null) {
                tabLayout.setVisibility(View.VISIBLE);
            }
        }

        loadUrlWithCookies();

    }

    /**
     * Rewrites the URL first with replacePlaceholders and then with appendPlatformParams, so the
     * stored url field and later refresh calls use the rewritten form. It then creates the
     * CookieSyncManager, which older platforms need before CookieManager is used, and clears all
     * WebView cookies. As a result, only the CookieCache cookies synced for BASE_URL are present
     * when the page loads.
     */
    private void loadUrlWithCookies() {
        // 替换URL中的占位符
        url = SegiTokenReplacer.replacePlaceholders(url);
        url = SegiTokenReplacer.appendPlatformParams(url);

        CookieSyncManager.createInstance(this);
        CookieManager.getInstance().removeAllCookie();

        webView.syncCookieList(CookieCache.getInstance().getAllCookies(), AppConfig.BASE_URL);
        webView.loadUrl(url);
    }

    /**
     * LButton and back_btn both route to handleBack through onClick.
     */
    private void bindViews() {
        findViewById(R.id.LButton).setOnClickListener(this);
        rootLayout = findViewById(R.id.layout);
        tabLayout = findViewById(R.id.tabs_view);
        webView = findViewById(R.id.html_content);
        progressBar = findViewById(R.id.pb);
        findViewById(R.id.back_btn).setOnClickListener(this);
    }

    private void setupWebView() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            webView.addJavascriptInterface(new JsBridge(), "uhome");
        }

        webView.setWebViewHandlerListener(new PrivacyWebView.WebViewHandler() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                // Shows the alert text natively and cancels the JsResult so the page's alert call
                // returns; returning true suppresses the WebView's own dialog.
                show(message);
                result.cancel();
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {

            }

            @Override
            public void onPageFinished(WebView view, String url) {

                // Runs on every finished page because each load replaces the DOM and drops the
                // previously attached click handlers.
                injectImageClick();
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar is hidden at 100 and made visible again when the override below starts a
                // normal load.
                progressBar.setProgress(newProgress);
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
            }

            @SuppressWarnings("deprecation")
            @Override
            public void onReceivedError(WebView view, int errorCode, String description,
                                         String failingUrl) {
                // Replaces any failed page with the bundled error page; handleBack compares the
                // current URL against this exact path to decide to finish.
                webView.loadUrl("file:///android_asset/error_web.html");
            }

            /**
             * 支持tel、mail、geo协议
             */
            @SuppressWarnings("deprecation")
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every branch ends by returning true, so the WebView never navigates on its own;
                // normal links are reloaded explicitly in the last branch.
                if (url.startsWith("tel:") || url.startsWith("mailto:") || url.startsWith("geo:")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Logger.error(e);
                    }
                } else if (url.startsWith("uhomeoc://")) {
                    Logger.debug("H5调用协议：", url);
                    // Without a fixed title, this parses the query, immediately calls the page's
                    // fn with no arguments, and then rebuilds the header and tabs from the same
                    // parameters. With a fixed title, the tabs are hidden and that title is shown
                    // instead.
                    if (url.startsWith(SET_HEAD_TITLE_SCHEME)) {
                        if (middleTitleText == null) {
                            Map<String, String> params = StringUtils.parseQuery(url);
                            if (params != null) {
                                webView.loadUrl("javascript:" + params.get("fn") + "();");
                            }
                            updateHeader(params);
                        } else {
                            tabLayout.setVisibility(View.GONE);
                            middleTitleView.setVisibility(View.VISIBLE);
                            middleTitleView.setText(middleTitleText);
                        }
                    }
                    // Kept separate from the setHeadTitle check above; because every scheme prefix
                    // differs, at most one handler in this chain runs for a given URL.
                    if (url.startsWith(ADD_TO_CLIPBOARD_SCHEME)) {// 拷贝到粘贴板
                        handleAddToClipboard(url);
                    } else if (url.startsWith(OPEN_DIALOG_SCHEME)) {//弹出dialog
                        handleOpenDialog(url);
                    } else if (url.startsWith(GO_BACK_SCHEME)) {//关闭页面
                        closePage();
                    } else if (url.startsWith(HIDE_HEADER_SCHEME)) {
                        hideHeader();
                    } else if (url.startsWith(GET_COOKIE_SCHEME)
                            || url.startsWith(GET_SYS_COOKIE_SCHEME)) {
                        handleGetCookie(url);

                    }
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    Map<String, String> extraHeaders = new HashMap<>();
                    extraHeaders.put("Referer", getOrigin(webView.getUrl()));
                    view.loadUrl(url, extraHeaders);
                }
                return true;

            }
        });
    }

    public static String getOrigin(String url) {

        // 处理url为空
        if (TextUtils.isEmpty(url)){
            return "";
        }
        String origin = "";
        // 1、获取协议
        String protocol = "";
        if (url.startsWith("http")) {
            String[] urlArr = url.split("//");
            if (urlArr.length != 0) {
                protocol = urlArr[0];
            }
        }

        try {
            Uri uri = Uri.parse(url);
            // 2、获取host
            String host = uri.getHost();
            origin = protocol + "//" + host;
        }catch (Exception ex){

        }



        return origin;
    }

    /**
     * Returns quietly, with no script callback, when the page origin is not allowed. Otherwise the
     * fn is stored under the full request URL, and callbackJs with that same URL as key calls the
     * first stored entry whose key contains it, passing all cached cookies. If no fn was given and
     * nothing matches, nothing is called.
     */
    private void handleGetCookie(String url) {
        if (!isCookieOriginAllowed()) {
            return;
        }
        Map<String, String> paramsMap = StringUtils.parseQuery(url);
        if (paramsMap != null) {
            String fn = paramsMap.get("fn");
            if (!TextUtils.isEmpty(fn)) {
                if (callbackMap == null) {
                    callbackMap = new LinkedHashMap<>();
                }
                callbackMap.put(url, fn);
            }
        }
        callbackJs(url, true, "", CookieCache.getInstance().getAllCookies());
    }

    /**
     * 仅当前页面与cookie所属站点同源时才返回cookie
     */
    private boolean isCookieOriginAllowed() {
        if (webView == null) {
            return false;
        }
        String pageOrigin = getOrigin(webView.getUrl());
        String baseOrigin = getOrigin(AppConfig.BASE_URL);
        return !TextUtils.isEmpty(pageOrigin) && !TextUtils.isEmpty(baseOrigin)
                && pageOrigin.equalsIgnoreCase(baseOrigin);
    }

    @Override
    public void onClick(View view) {
        // Every generated tab shares the id home_service_recomend_title, and its tag holds the
        // page URL that buildTabs assigned.
        int i = view.getId();
        if (i == R.id.back_btn || i == R.id.LButton) {
            handleBack();

        } else if (i == R.id.home_service_recomend_title) {
            Object tag = view.getTag();
            if (tag != null) {
                String viewTag = String.valueOf(tag);
                webView.loadUrl(viewTag);
            }

            if (tabLayout != null) {
                int count = tabLayout.getChildCount();
                TextView childView = (TextView) view;
                for (int j = 0; j < count; j++) {
                    View childAt = tabLayout.getChildAt(j);
                    if (view == childAt) {
                        // As in buildTabs, the selection index is only set when there is more than
                        // one tab.
                        if (count > 1) {
                            tabLayout.setSelectIndex(j);
                        }
                        childView.setTextAppearance(this, R.style.Txt_W_R_40);
                    } else {
                        childView.setTextAppearance(this, R.style.Txt_W_R_40);
                    }
                }

                tabLayout.invalidate();
            }
        }
    }

    /**
     * Consumes the back key's down event and hands it to handleBack; all other keys return false
     * here without calling the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN
                && keyCode == KeyEvent.KEYCODE_BACK) {
            handleBack();
            return true;
        }

        return false;
    }

    /**
     * Finishes when there is no WebView or no history to go back to. When more than one tab is
     * visible, it scans history from newest to oldest for the launch url and jumps there in one
     * step. For example, with 5 entries, current index 4 and url at index 1, it calls
     * goBackOrForward(-3). If url is not found, tempIndex stays 0 and the jump goes to the oldest
     * entry.
     */
    private void handleBack() {
        if (webView == null) {
            finish();
            return;
        }

        if ("file:///android_asset/error_web.html".equals(webView.getUrl())) {
            finish();
        }

        if (webView.canGoBack()) {
            // 处理tab标签返回问题
            if (tabLayout != null && tabLayout.getVisibility() == View.VISIBLE
                    && tabLayout.getChildCount() > 1) {
                WebBackForwardList historyList = webView.copyBackForwardList();
                int tempIndex = 0;
                for (int i = historyList.getSize() - 1; i >= 0; i--) {
                    WebHistoryItem item = historyList.getItemAtIndex(i);
                    String webUrl = item.getUrl();
                    if (url.equals(webUrl)) {
                        tempIndex = i;
                        break;
                    }
                }
                int index = tempIndex - historyList.getCurrentIndex();
                webView.goBackOrForward(index);
            } else {
                webView.goBack();
            }
        } else {
            finish();
        }
    }

    /**
     * 根据传递过来参数动态生成导航tab
     *
     * @param params
     */
    private void updateHeader(Map<String, String> params) {
        if (params != null) {
            LinearLayout rightLayout = (LinearLayout) findViewById(R.id.home_service_view);
            if (params.containsKey("isTransparent") && "1".equals(params.get("isTransparent"))) {
                findViewById(R.id.back_btn).setVisibility(View.VISIBLE);
                findViewById(R.id.home_service_header).setAlpha(0);
                findViewById(R.id.home_service_header).setVisibility(View.GONE);
                if (tabLayout != null) {
                    tabLayout.setVisibility(View.GONE);
                }

            } else {
                findViewById(R.id.back_btn).setVisibility(View.GONE);
                findViewById(R.id.home_service_header).setAlpha(1);
                findViewById(R.id.home_service_header).setVisibility(View.VISIBLE);
                if (tabLayout != null) {
                    tabLayout.setVisibility(View.VISIBLE);
                }
            }
            tabLayout.setVisibility(View.VISIBLE);
            buildTabs(params);
            middleTitleView.setVisibility(View.GONE);
            findViewById(R.id.home_service_header).invalidate();
        }

    }

    /**
     * Builds one tab per comma-separated title, with matching comma-separated urls and a 1-based
     * selected index that defaults to 1. For example, title=A,B, urls=a.html,b.html and selected=2
     * give two tabs, select index 1, and tag the first tab with BASE_URL + /h5/homeService/a.html.
     * A tab with no matching url entry gets no tag, so clicking it loads nothing. An empty title
     * leaves the bar empty after removeAllViews.
     */
    private void buildTabs(Map<String, String> params) {
        if (tabLayout != null) {
            tabLayout.removeAllViews();
            if (params != null) {
                String title = params.get("title");
                String urls = params.get("urls");
                String selected = params.get("selected");
                if (TextUtils.isEmpty(selected)) {
                    selected = "1";
                }
                if (!TextUtils.isEmpty(title)) {
                    // The left button text is cleared whenever tabs are built from a non-empty
                    // title.
                    leftButtonView.setText("");
                    String[] titles = title.split(",");
                    String[] pageUrls = null;
                    if (!TextUtils.isEmpty(urls)) {
                        pageUrls = urls.split(",");
                    }
                    if (titles.length > 1) {
                        tabLayout.setSelectIndex(Integer.parseInt(selected) - 1);
                    }

                    for (int i = 0; i < titles.length; i++) {
                        TextView childView = new TextView(this);
                        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.WRAP_CONTENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT);
                        childView.setLayoutParams(params2);
                        childView.setText(titles[i]);
                        childView.setId(R.id.home_service_recomend_title);
                        childView.setOnClickListener(this);
                        childView.setGravity(Gravity.CENTER_VERTICAL);
                        if ((Integer.parseInt(selected) - 1) == i) {
                            childView.setTextAppearance(this, R.style.Txt_W_R_40);
                        } else {
                            childView.setTextAppearance(this, R.style.Txt_W_R_40);
                        }
                        if (pageUrls != null && i < pageUrls.length) {
                            childView.setTag(AppConfig.BASE_URL
                                    + "/h5/homeService/" + pageUrls[i]);
                        }
                        // Works on the same LayoutParams object set above, so changing gravity and
                        // the 40-pixel right margin takes effect when the view is added.
                        LinearLayout.LayoutParams params3 = (LinearLayout.LayoutParams) childView.getLayoutParams();
                        params3.gravity = Gravity.CENTER;
                        params3.rightMargin = 40;
                        tabLayout.addView(childView);
                    }

                    tabLayout.invalidate();
                }

            }


        }
    }

    /**
     * 拷贝到粘贴板
     *
     * @param url
     */
    private void handleAddToClipboard(String url) {
        // Copies the "string" parameter parsed from the scheme URL as plain text and confirms with
        // a copy_success message; nothing is shown when no clipboard service is returned.
        Map<?, ?> map = StringUtils.parseParams(url);
        String str = (String) map.get("string");
        ClipboardManager clipboard = (ClipboardManager) this.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            ClipData clip = ClipData.newPlainText(null, str);
            clipboard.setPrimaryClip(clip);
            show(R.string.copy_success);
        }
    }

    /**
     * 弹出对话框JS方法
     *
     * @param url
     */
    protected void handleOpenDialog(String url) {
        // parseJsonParams has already registered fn under the decoded URL by this point, so that
        // entry stays in callbackMap even when a missing content or fn returns early below.
        JSONObject params = parseJsonParams(url);
        if (params != null) {
            String content = params.optString("content");
            String title = params.optString("title");
            String callFn = params.optString("fn");
            int type = params.optInt("type");
            if (TextUtils.isEmpty(content) || TextUtils.isEmpty(callFn)) {
                return;
            }
            String trueTitle = null;
            if (!TextUtils.isEmpty(title)) {
                trueTitle = title;
            }
            String negative = null;
            // type 0 shows both buttons, 1 only OK and 2 only Cancel; any other value passes null
            // for both.
            if (type == 0 || 2 == type) {//有取消按钮
                negative = getString(R.string.cancel);
            }
            String positive = null;
            if (type == 0 || 1 == type) {//有确定按钮
                positive = getString(R.string.ok);
            }
            showDialog(trueTitle, content, negative, positive,
                    new CustomDialog.DialogButtonListener() {

                        @Override
                        public void onPositiveButton() {
                            // The dialog scheme prefix matches the oldest stored dialog request
                            // key, which is called with data "1" for OK and "0" for Cancel.
                            callbackJs(OPEN_DIALOG_SCHEME, true, "", "1");
                        }

                        @Override
                        public void onNegativeButton() {
                            callbackJs(OPEN_DIALOG_SCHEME, true, "", "0");
                        }
                    }, true);
        }
    }

    /**
     * Handles the goBack scheme by finishing the whole activity rather than stepping back in web
     * history.
     */
    protected void closePage() {
        finish();
    }

    private void hideHeader() {
        findViewById(R.id.home_service_header).setVisibility(View.GONE);
        findViewById(R.id.back_btn).setVisibility(View.GONE);
        findViewById(R.id.share_btn).setVisibility(View.GONE);
    }

    /**
     * 调用js方法，只回调第一个匹配的方法
     *
     * @param schemeKey
     * @param success
     * @param message
     * @param data
     */
    protected void callbackJs(String schemeKey, boolean success, String message, Object data) {
        if (callbackMap == null || callbackMap.size() <= 0) {
            return;
        }

        Set<String> keys = callbackMap.keySet();
        Iterator<String> iterator = keys.iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            if (key.contains(schemeKey)) {
                JSONObject callbackObj = new JSONObject();
                try {
                    callbackObj.put("code", success ? "1" : "0");
                    callbackObj.put("message", message);
                    callbackObj.put("data", data);
                    if (webView != null) {
                        Logger.debug("");
                        webView.loadUrl("javascript:" + callbackMap.get(key) + "("
                                + callbackObj.toString() + ")");
                    }
                    iterator.remove();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }

    /**
     * Exposed to page script as window.uhome. Every method except openImage posts its work through
     * uiHandler instead of touching views directly from the bridge call.
     */
    final class JsBridge {

        /**
         * 更新H5标题
         *
         * @param title_p 新标题
         * @see {@link #SET_HEAD_TITLE_SCHEME}
         */
        @JavascriptInterface
        public void updateTitle(final String title_p) {
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    // 标题不做更新
                    if (!TextUtils.isEmpty(title_p)) {

                    }
                }
            });
        }

        /**
         * 显示一个toast
         *
         * @param text_p 提示信息
         */
        @JavascriptInterface
        public void showToast(final String text_p) {
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    show(text_p);
                }
            });
        }

        /**
         * 显示进度条
         *
         * @param text_p 文本内容
         */
        @JavascriptInterface
        public void showProgressDialog(final String text_p) {
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    createLoadingDialog(true, text_p);
                    showLoadingDialog();
                }
            });
        }

        @JavascriptInterface
        public void closeProgressDialog() {
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    dismissLoadingDialog();
                }
            });
        }

        /**
         * 关闭本页面
         */
        @JavascriptInterface
        public void finishPage() {
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    PrivacyWebH5Activity.this.finish();
                }
            });
        }

        /**
         * 刷新本界面
         */
        @JavascriptInterface
        public void refresh() {
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Reloads the stored launch url after placeholder rewriting, not the page
                    // currently shown.
                    webView.loadUrl(url);
                }
            });
        }

        /**
         * 打开大图
         */
        @JavascriptInterface
        public void openImage(String imgUrl) {
            // Opens the viewer with a single-image list positioned at index 0; unlike the other
            // bridge methods, this runs directly in the bridge call without posting.
            ArrayList<String> imgList = new ArrayList<>();
            imgList.add(imgUrl);
            JumpHelper.openImageViewer(imgList, 0);
        }
    }

    @Override
    protected void onDestroy() {
        // Pending bridge runnables are dropped first so none of them touch the WebView after it is
        // destroyed below.
        uiHandler.removeCallbacksAndMessages(null);
        if (webView != null) {
            // The WebView is detached from the layout and stopped before destroy is called.
            rootLayout.removeView(webView);
            webView.stopLoading();
            webView.removeAllViews();
            webView.destroy();
        }
        super.onDestroy();

    }

    @Override
    public void onMessage(Message msg) {

    }

    private void injectImageClick() {
        // Attaches an onclick handler to every element with class native-viewer that exists when
        // the page finishes; the handler passes the element's src to window.uhome.openImage, which
        // reaches JsBridge.openImage.
        String js = "javascript:(function(){" +
                "var objs = document.getElementsByClassName(\"native-viewer\"); " +
                "for(var i=0;i<objs.length;i++)  " +
                "{    objs[i].onclick=function()  " +
                "    {          window.uhome.openImage(this.src);  " +
                "    }  }" +
                "})()";
        webView.loadUrl(js);
    }

    /**
     * 解析拼接的JSON字符串，当回调的方法时,记录到回调方法map
     *
     * @param url url地址
     */
    private JSONObject parseJsonParams(String url) {
        if (!TextUtils.isEmpty(url)) {
            String decodeUrl = URLDecoder.decode(url);
            if (decodeUrl.contains("=")) {
                String paramsJSONStr = decodeUrl.substring(decodeUrl.indexOf("=") + 1);
                try {
                    JSONObject params = new JSONObject(paramsJSONStr);
                    String callbackFuncName = params.optString("fn");
                    if (!TextUtils.isEmpty(callbackFuncName)) {
                        if (callbackMap == null) {
                            callbackMap = new LinkedHashMap<>();
                        }
                        callbackMap.put(decodeUrl, callbackFuncName);
                    }

                    return params;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    @Override
    protected boolean setActivityIsNeedShowFootView() {
        return false;
    }
}
