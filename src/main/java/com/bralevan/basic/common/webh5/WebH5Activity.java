package com.bralevan.basic.common.webh5;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bralevan.base.config.AppConfig;
import com.bralevan.base.config.ShareChanel;
import com.bralevan.base.event.EventBase;
import com.bralevan.base.event.ICBCPayCallbackEvent;
import com.bralevan.base.event.WxPayResultEvent;
import com.bralevan.base.utils.ScreenUtils;
import com.bralevan.base.utils.ToastUtils;
import com.bralevan.base.utils.WeakHandler;
import com.bralevan.base.view.layout.CommonTabLinearLayout;
import com.bralevan.base.view.webview.CustomWebView;
import com.bralevan.basic.R;
import com.bralevan.common.base.BaseActivity;
import com.bralevan.common.utils.JumpHelper;
import com.bralevan.common.utils.SegiTokenReplacer;
import com.bralevan.common.utils.Taotie;
import com.bralevan.common.view.share.SharePopupWindow;
import com.bralevan.model.base.notice.TagAliasOperatorHelper;
import com.bralevan.model.base.preferences.UserInfoPreferences;
import com.bralevan.model.basic.face.action.FaceRecognitionActionType;
import com.bralevan.model.basic.face.logic.FaceRecognitionProcessor;
import com.bralevan.model.basic.numeric.model.HouseInfo;
import com.bralevan.model.common.UHomeInitializer;
import com.bralevan.model.common.action.CommonRequestSetting;
import com.bralevan.model.common.logic.FileHttpProcessor;
import com.bralevan.model.common.model.ImageInfo;
import com.bralevan.model.common.pay.PayStatusInterface;
import com.bralevan.model.common.pay.PayUtil;
import com.bralevan.model.pay.action.PayActionType;
import com.bralevan.model.pay.logic.PayProcessor;
import com.bralevan.model.pay.model.PaymentMethodInfo;
import com.bralevan.model.utils.AppInfoUtils;
import com.bralevan.model.utils.UserInfoUtils;
import com.framework.download.DownloadError;
import com.framework.download.DownloadManager;
import com.framework.download.Progress;
import com.framework.download.callback.DownloadCallback;
import com.framework.lib.crash.Logger;
import com.framework.lib.net.cookie.CookieCache;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.framework.lib.storage.AppStorage;
import com.framework.lib.util.FilePathUtils;
import com.framework.lib.util.FileUriUtil;
import com.framework.lib.util.ImageCropUtils;
import com.framework.lib.util.SdCardUtils;
import com.framework.lib.util.StringUtils;
import com.framework.permission.PermissionCallback;
import com.framework.permission.PermissionHelper;
import com.framework.view.dialog.ProgressDialog2;
import com.framework.view.dialog.SelectPicTypePopupWindow;
import com.framework.view.dialog.callback.DialogButtonListener;
import com.framework.view.dialog.callback.PicTypeListener;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.WebBackForwardList;
import com.tencent.smtt.sdk.WebHistoryItem;
import com.tencent.smtt.sdk.WebView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import icbcpay.PayResultHandler;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Web H5 界面
 */
public class WebH5Activity extends BaseActivity implements View.OnClickListener, WeakHandler.MessageCallback {
    /**
     * Read in `onCreate` only when the intent action is neither the digital community action nor
     * the home service action. An empty value falls back to the home service page with the header
     * hidden.
     */
    public static final String EXTRA_URL = "params_url";
    public static final String EXTRA_TITLE = "params_title";
    public static final String EXTRA_PICK_IMAGE_PATH = "PICK_IMAGE_PATH";
    private final static String TAG = "WebH5Activity";
    private final static String SOCIAL_SHARE_SCHEME = "uhomeoc://system.socialShare";//h5分享
    private final static String TAKE_FILES_SCHEME = "uhomeoc://system.takeFiles";//h5选择文件
    private final static String GET_COOKIE_SCHEME = "uhomeoc://system.getCookie";//h5获取cookie
    private final static String GET_SYS_COOKIE_SCHEME = "uhomeoc://system.getSysCookie";//h5获取cookie
    private final static String OPEN_WX_MINI_PROGRAM_SCHEME = "uhomeoc://thirdparty.openWXMiniProgram";//h5打开小程序
    //h5 cookie 参数名
    private final static String[] SEGI_PARAMS = new String[]{
            "segi_token"
            , "segi_lat"
            , "segi_lon"
            , "segi_cy"
            , "segi_region"
            , "segi_pr"
            , "segi_tel"
            , "segi_userid"
            , "segi_deviceid"
            , "segi_version"
            , "segi_address"
            , "segi_cid"
            , "segi_sign"
            , "segi_carno"
            , "segi_userType"
            , "segi_badge"
            , "segi_houseId"
            , "segi_nickname"
            , "segi_versionName"
    };

    private TextView leftButtonView;

    private TextView middleTitleView;

    private CommonTabLinearLayout tabsLayout;

    private CustomWebView webView = null;

    private RelativeLayout rootLayout = null;

    private ProgressBar progressBar;

    /**
     * Chosen in `onCreate`, then rewritten by `loadWebPage` with placeholders replaced and
     * platform parameters appended. The rewritten value is what `isTrustedPage`, `goBackOrFinish`
     * and `JsBridge.refresh` compare against or reload.
     */
    private String currentUrl = null;

    private String action;

    protected ProgressDialog2 loadingDialog;

    /**
     * When the intent supplies this title, a `setHeadTitle` request from the page skips header
     * configuration and shows this text in `middleTitleView` instead. It is also the first choice
     * of title for the `web_share` button.
     */
    private CharSequence middleTitle;

    /**
     * Request code for `JumpHelper.pickFile`. The chosen paths arrive in `onActivityResult` and
     * are answered under `TAKE_FILES_SCHEME`.
     */
    protected static final int REQUEST_FILES = 9999;

    /**
     * Set together with `shareTitle` by `handleSetSharePara`. The `share_btn` click does nothing
     * unless both are non-empty.
     */
    private String shareIconPath;

    private String shareTitle;

    /**
     * Preferred thumbnail for the `web_share` button. When it is empty, the share icon path is
     * used instead.
     */
    private CharSequence coverUrl;

    private SharePopupWindow sharePopup; // 分享

    private final String HOME_SERVICE_URL = AppConfig.BASE_URL + "h5/homeService/index.html";

    /**
     * Its query values are `segi_` names from `SEGI_PARAMS`, and the URL goes through
     * `SegiTokenReplacer.replacePlaceholders` in `loadWebPage` before it is loaded.
     */
    private final String DIGITAL_COMMUNITY_URL = AppConfig.BASE_URL + "h5/home-page-remould/index.html#/digitalCommunity?communityId=segi_cid&user_type=segi_userType&badge=segi_badge";

    public final static String EXTRA_COVER_URL = "arg_string_cover_url";

    public final static String EXTRA_MIDDLE_TITLE = "arg_string_middle_title";

    public final static String ACT_DETAIL_SCHEME = "uhomeoc://business.openActDetail";

    public final static String COUNSELING_SCHEME = "uhomeoc://homeservice.counseling";

    public final static String USER_INFO_SCHEME = "uhomeoc://userInfo.get";

    public final static String OPEN_IMG_VIEWER_SCHEME = "uhomeoc://system.openImgViewer";

    public final static String SET_HEAD_TITLE_SCHEME = "uhomeoc://homeservice.setHeadTitle";

    public final static String CONFIRM_ORDER_SCHEME = "uhomeoc://homeservice.confirmOrder";

    public final static String GO_PAY_LIST_SCHEME = "uhomeoc://thirdparty.goPayList";//调起支付列表

    public final static String SET_SHARE_PARA_SCHEME = "uhomeoc://homeservice.setSharePara";

    public final static String ADD_TO_CLIPBOARD_SCHEME = "uhomeoc://system.addToClipboard";//复制内容到剪切板

    public final static String JUMP_TO_NATIVE_SCHEME = "uhomeoc://system.jumpToNative";//H5页面跳转原生页面

    protected final static String CAMERA_SCHEME = "uhomeoc://system.camera";//拍照

    /**
     * Photo results compare their request code with this value to decide which scheme to answer:
     * `REQUEST_CAMERA` answers `CAMERA_SCHEME`, and every other code answers `TAKE_PHOTO_SCHEME`.
     */
    protected final static int REQUEST_CAMERA = 7777;

    protected final static String UPLOAD_FILES_SCHEME = "uhomeoc://system.uploadFiles";

    protected final static String SIGNATURE_SCHEME = "uhomeoc://system.signature";

    protected final static String TAKE_PHOTO_SCHEME = "uhomeoc://thirdparty.takePhoto";//拍照

    protected final static int REQUEST_TAKE_PHOTO = 8888;

    /**
     * Set by `handleGoPayList` and read when the payment method list comes back, to build the
     * `PAY_FOR_QCH` request.
     */
    private String orderId = null;

    protected final static int REQUEST_FILE_PICK_A = 1001;

    private int pendingRequestCode;

    private int pendingCropWidth;

    protected final static int REQUEST_FILE_PICK_B = 1002;

    protected final static int REQUEST_CROP_PHOTO = 1003;

    /**
     * Created with the activity on the main thread, with this activity as its message callback.
     * `JsBridge` methods post their work here so view and WebView calls happen on that thread, and
     * `onDestroy` drops anything still queued.
     */
    private Handler handler = new WeakHandler<>(this);

    /**
     * URL loaded into the page after a payment succeeds. It is written by `handleGoPayList` and
     * `startPay`, and read by the QMF listener, `onResume`, `onActivityResult` and the ICBC pay
     * event. Only the most recent request's value survives.
     */
    private String payCallbackUrl = null;

    protected final static String OPEN_DIALOG_SCHEME = "uhomeoc://thirdparty.openDialog";

    protected final static String GO_BACK_SCHEME = "uhomeoc://thirdparty.goBack";

    protected final static String SCAN_QR_CODE_SCHEME = "uhomeoc://thirdparty.scanQrCode";//原生扫描

    public final static String HIDE_HEADER_SCHEME = "uhomeoc://system.hideHeader";

    public final static String PAY_SCHEME = "uhomeoc://thirdparty.pay";

    //分享监听
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            showToast("成功了");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Log.d("错误日志", platform.toString());
            Log.d("错误日志", t.toString());
            showToast("失败了");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
        }

        @Override
        public void onStart(SHARE_MEDIA platform) {
        }
    };

    private String pageTag;

    /**
     * Maps a request URI to the JavaScript function name the page wants called back; the URI is
     * URL-decoded when it came through `parseJsonParam`. Insertion order is kept, so when two
     * entries match, `callbackJs` answers the oldest first. Each entry is removed once it has been
     * answered.
     */
    private LinkedHashMap<String, String> pendingCallbacks;

    private int pendingCount;

    /**
     * Set by a successful WeChat pay event and consumed by `onResume`, so the callback page is
     * reloaded once this activity is in front again.
     */
    private boolean needRefresh = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here. Views must be bound before `setupWebView` touches `webView`, and
        // `loadWebPage` runs last, after the URL and header state have been decided.
        super.onCreate(savedInstanceState);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        EventBus.getDefault().register(this);
        bindViews();
        setupWebView();
        action = getIntent().getAction();
        middleTitleView = (TextView) findViewById(R.id.middle_title);

        middleTitle = getIntent().getCharSequenceExtra(EXTRA_MIDDLE_TITLE);
        coverUrl = getIntent().getCharSequenceExtra(EXTRA_COVER_URL);

        // The two fixed actions choose built-in pages. Any other action takes the URL from
        // `EXTRA_URL`.
        if ("com.bralevan.smartestate.action.DIGITAL_COMMUNITY".equals(action)) {
            currentUrl = DIGITAL_COMMUNITY_URL;
        } else if ("com.bralevan.smartestate.action.HOME_SERVICE".equals(action)) {
            currentUrl = HOME_SERVICE_URL;
        } else {
            currentUrl = getIntent().getStringExtra(EXTRA_URL);
        }

        getIntent().getStringExtra(EXTRA_TITLE);

        leftButtonView = (TextView) findViewById(R.id.LButton);
        // Header layout is chosen by substring. Commodity detail and digital community pages get a
        // floating back button and no header. URLs containing `isHideHeader=1` hide the header,
        // back button and share button. All other pages show the header.
        if (!TextUtils.isEmpty(currentUrl)) {
            if (currentUrl.contains("h5/bonuses-h5-v2/index.html#/commodityDetail/") || currentUrl.contains("h5/home-page-remould/index.html#/digitalCommunity?")) {
                findViewById(R.id.back_btn).setVisibility(View.VISIBLE);
                findViewById(R.id.home_service_header).setAlpha(0.0f);
                findViewById(R.id.home_service_header).setVisibility(View.GONE);  // 隐藏头部
            } else if (currentUrl.contains("isHideHeader=1")) {
                findViewById(R.id.home_service_header).setVisibility(View.GONE);  // 隐藏头部
                findViewById(R.id.back_btn).setVisibility(View.GONE);
                findViewById(R.id.share_btn).setVisibility(View.GONE);
            } else {
                findViewById(R.id.back_btn).setVisibility(View.GONE);

                findViewById(R.id.home_service_header).setAlpha(1.0f);
                findViewById(R.id.home_service_header).setVisibility(View.VISIBLE);
            }

            if (tabsLayout != null) {
                tabsLayout.setVisibility(View.VISIBLE);
            }
        } else {
            // With no URL at all, the home service page is shown full screen: header and tabs
            // hidden, floating back button visible.
            currentUrl = HOME_SERVICE_URL;
            findViewById(R.id.back_btn).setVisibility(View.VISIBLE);
            findViewById(R.id.home_service_header).setAlpha(0.0f);
            findViewById(R.id.home_service_header).setVisibility(View.GONE);  // 隐藏头部
            if (tabsLayout != null) {
                tabsLayout.setVisibility(View.GONE);
            }
        }
        loadWebPage();
    }

    /**
     * 加载网页
     */
    private void loadWebPage() {
        // `currentUrl` is rewritten before loading, so later comparisons against it use the
        // expanded URL, not the intent's original value.
        currentUrl = SegiTokenReplacer.replacePlaceholders(currentUrl);
        currentUrl = SegiTokenReplacer.appendPlatformParams(currentUrl);
        //统一cookie
        CookieSyncManager.createInstance(this);
        // All WebView cookies are cleared first and then refilled from `CookieCache` for
        // `AppConfig.BASE_URL`. Running these steps in the other order would wipe the cookies that
        // were just synced.
        CookieManager.getInstance().removeAllCookie();
        webView.syncCookieList(CookieCache.getInstance().getAllCookies(), AppConfig.BASE_URL);

        webView.loadUrl(currentUrl);
    }

    /**
     * 批量绑定View
     */
    private void bindViews() {
        findViewById(R.id.LButton).setOnClickListener(this);
        rootLayout = (RelativeLayout) findViewById(R.id.layout);
        tabsLayout = (CommonTabLinearLayout) findViewById(R.id.tabs_view);
        webView = (CustomWebView) findViewById(R.id.html_content);
        progressBar = (ProgressBar) findViewById(R.id.pb);
        findViewById(R.id.back_btn).setOnClickListener(this);
        findViewById(R.id.share_btn).setOnClickListener(this);
        findViewById(R.id.web_share).setOnClickListener(this);
    }


    private void setupWebView() {

        // The bridge is only added on API 17 and later. There, only JsBridge methods annotated
        // with `@JavascriptInterface` are reachable from the page, as `window.uhome`.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            webView.addJavascriptInterface(new JsBridge(), "uhome");
        }

        webView.setWebViewHandlerListener(new CustomWebView.WebViewHandler() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Payment app URLs are handed to the system as `ACTION_VIEW` intents instead of
                // being loaded in the WebView. When no app handles them, the exception text is
                // checked for the scheme to choose which "not installed" message to show.
                if (url.startsWith("weixin://wap/pay?") || url.startsWith("alipays://") || url.startsWith("alipay")) {
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        if (String.valueOf(e).contains("weixin://wap/pay?")) {
                            show("微信应用还未安装");
                        } else if (String.valueOf(e).contains("alipays://") || String.valueOf(e).contains("alipay")) {
                            show("支付宝应用还未安装");
                        }
                    }
                    return true;
                } else if (url.startsWith("tel:") || url.startsWith("mailto:") || url.startsWith("geo:")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Logger.e(e);
                    }
                    return true;
                } else if (url.startsWith("uhomeoc://")) {
                    Logger.d("H5调用协议：", url);
                    if (url.startsWith(ACT_DETAIL_SCHEME)) {
                        handleOpenActDetail(url);
                    } else if (url.startsWith(COUNSELING_SCHEME)) {
                        handleCounseling(url);
                    } else if (url.startsWith(USER_INFO_SCHEME)) {
                        handleUserInfo(url);
                    } else if (url.startsWith(OPEN_IMG_VIEWER_SCHEME)) {
                        handleOpenImgViewer(url);
                    } else if (url.startsWith(SET_HEAD_TITLE_SCHEME)) {
                        // Without an intent title, the page's `fn` is called first and the tab
                        // header is then built from the same parameters. With an intent title, the
                        // tabs are hidden and that fixed title is shown.
                        if (middleTitle == null) {

                            Map<String, String> params = StringUtils.parseUrlParams(url);
                            if (params != null) {
                                webView.loadUrl("javascript:" + params.get("fn") + "();");
                            }
                            applyHeaderConfig(params);
                        } else {
                            tabsLayout.setVisibility(View.GONE);
                            middleTitleView.setVisibility(View.VISIBLE);
                            middleTitleView.setText(middleTitle);
                        }
                    } else if (url.startsWith(CONFIRM_ORDER_SCHEME)) {
                        handleConfirmOrder(url);
                    } else if (url.startsWith(GO_PAY_LIST_SCHEME)) {
                        handleGoPayList(url);
                    } else if (url.startsWith(SET_SHARE_PARA_SCHEME)) {
                        handleSetSharePara(url);
                    } else if (url.startsWith(ADD_TO_CLIPBOARD_SCHEME)) {
                        handleAddToClipboard(url);
                    } else if (url.startsWith(JUMP_TO_NATIVE_SCHEME)) {
                        handleJumpToNative(url);
                    } else if (url.startsWith(UPLOAD_FILES_SCHEME)) {
                        handleUploadFiles(url);
                    } else if (url.startsWith(SIGNATURE_SCHEME)) {
                        handleSignature(url);
                    } else if (url.startsWith(OPEN_DIALOG_SCHEME)) {
                        handleOpenDialog(url);
                    } else if (url.startsWith(GO_BACK_SCHEME)) {
                        goBack();
                    } else if (url.startsWith(SCAN_QR_CODE_SCHEME)) {
                        handleScanQrCode(url);
                    } else if (url.startsWith(CAMERA_SCHEME)) {
                        handleCamera(url);
                    } else if (url.startsWith(TAKE_PHOTO_SCHEME)) {
                        handleTakePhoto(url);
                    } else if (url.startsWith(HIDE_HEADER_SCHEME)) {
                        hideHeader();
                    } else if (url.startsWith(PAY_SCHEME)) {
                        // Payment parameters come from `parseSchemeParams`, not from the JSON
                        // `params=` form, so no callback function is registered for this request.
                        Map<String, String> params = StringUtils.parseSchemeParams(url);
                        handlePay(params);
                    } else if (url.startsWith(SOCIAL_SHARE_SCHEME)) {//分享
                        handleSocialShare(url);
                    } else if (url.startsWith(TAKE_FILES_SCHEME)) {//文件选择
                        handleTakeFiles(url);
                    } else if (url.startsWith(GET_COOKIE_SCHEME) || url.startsWith(GET_SYS_COOKIE_SCHEME)) {//获取cookie
                        handleGetCookie(url);
                    } else if (url.startsWith(OPEN_WX_MINI_PROGRAM_SCHEME)) {//打开小程序
                        openWxMiniProgram(url);
                    }
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    //当前页面的 origin 放入 Referer 头
                    Map<String, String> extraHeaders = new HashMap<>();
                    String referer = getOrigin(webView.getUrl());
                    extraHeaders.put("Referer", referer);

                    view.loadUrl(url, extraHeaders);
                }
                // Every URL is consumed here, so the WebView never follows a navigation on its
                // own.
                return true;
            }


            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Any load error replaces the page with the bundled error page. `goBackOrFinish`
                // recognises that page by its URL and closes the activity.
                webView.loadUrl("file:///android_asset/error_web.html");
            }

            @Override
            public void onProgressChanged(WebView webView, int progress) {
                progressBar.setProgress(progress);
                // The bar is shown again in `shouldOverrideUrlLoading` for each new ordinary link
                // and hidden when progress reaches 100.
                if (progress == 100) {
                    progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                // Alerts are shown as native messages, and the `JsResult` is cancelled at once, so
                // the page's `alert()` returns immediately instead of waiting on a dialog.
                show(message);
                result.cancel();
                return true;
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {

            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Runs after every page finishes loading, so images added by later navigations
                // also get the `native-viewer` click handler.
                injectImageClickHandler();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {

            }
        });
        // Any download the page triggers goes through `startDownload`, which opens the file when
        // it finishes.
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                startDownload(url);
            }
        });

        // The QMF pay result arrives through this listener, not through `onActivityResult`.
        PayUtil.initQMFListener(new PayStatusInterface() {
            @Override
            public void onPayResult(String resultCode, String resultInfo) {
                // A result code of `"0000"` counts as success and reloads `payCallbackUrl`. Any
                // other code shows `resultMsg` when `resultInfo` parses as a JSON object, and
                // otherwise shows the raw `resultInfo` text.
                if (resultCode.equals("0000")) {
                    Logger.d("WebH5Activity", "pay succeed.");
                    if (webView != null && !TextUtils.isEmpty(payCallbackUrl)) {
                        webView.loadUrl(payCallbackUrl);
                    }
                } else {
                    JSONObject jsonObj = PayUtil.isJsonObj(resultInfo);
                    if (jsonObj != null) {
                        String resultMsg = jsonObj.optString("resultMsg");
                        show(resultMsg);
                        Logger.e("WebH5Activity", "resultCode == " + resultCode);
                    } else {
                        Logger.d("WebH5Activity", "pay not succeed.");
                        show(resultInfo);
                    }
                }
            }

            @Override
            public void onPayStart(String payCode) {

            }

            @Override
            public void onPayCompleted(String payCode, int status, Object result) {

            }

            @Override
            public void onPayError(String payCode, int errorCode, String errorInfo) {

            }
        });
    }

    // 由 url 得到 scheme 与 host 组成的 origin
    public static String getOrigin(String url) {
        String referer = "";
        if (!TextUtils.isEmpty(url)) {
            String origin = "";
            if (url.startsWith("http")) {
                String[] partList = url.split("//");
                if (partList.length != 0) {
                    origin = partList[0];
                }
            }
            try {
                referer = origin + "//" + Uri.parse(url).getHost();
            } catch (Exception e) {
            }
        }
        return referer;
    }

    // 当前页面是否来自本应用服务或初始加载的站点
    private boolean isTrustedPage() {
        // True only when the page currently shown has the same origin as `AppConfig.BASE_URL` or
        // as the rewritten `currentUrl`. The cookie request, user name, phone number, community id
        // and login-failure bridge calls are gated on this result.
        String origin = getOrigin(webView != null ? webView.getUrl() : null);
        return !TextUtils.isEmpty(origin)
                && (origin.equals(getOrigin(AppConfig.BASE_URL)) || origin.equals(getOrigin(currentUrl)));
    }

    /**
     * h5 获取 cookie
     */
    private void handleGetCookie(String uri) {
        // The callback is registered under the full request URI, and that same URI is passed to
        // `callbackJs`, so the answer reaches exactly this request's function. The answer is sent
        // at once.
        Map<String, String> params = StringUtils.parseUrlParams(uri);
        if (params != null) {
            String fn = params.get("fn");
            if (!TextUtils.isEmpty(fn)) {
                if (pendingCallbacks == null) {
                    pendingCallbacks = new LinkedHashMap();
                }
                pendingCallbacks.put(uri, fn);
            }
        }

        // Cookies are returned as `data` only when `isTrustedPage` holds. Otherwise the page gets
        // code `"0"` and null data.
        if (isTrustedPage()) {
            callbackJs(uri, true, "", CookieCache.getInstance().getAllCookies());
        } else {
            callbackJs(uri, false, "", null);
        }
    }

    /**
     * 选择文件
     */
    private void handleTakeFiles(String uri) {
        // `parseJsonParam` also records the page's `fn`. The result comes back later through
        // `onActivityResult` under `REQUEST_FILES`.
        JSONObject params = parseJsonParam(uri);
        if (params != null) {
            JSONObject para = params.optJSONObject("para");
            if (para != null) {
                int number = para.optInt("number");
                // A missing or zero `number` becomes 100, which the picker receives as the limit.
                if (number == 0) {
                    number = 100;
                }
                JumpHelper.pickFile(this, "选择文件", number, null, REQUEST_FILES);
            }
        }
    }

    /**
     * 处理分享
     */
    private void handleSocialShare(String uri) {
        // Parameters are read from the scheme string. Empty fields fall back to the current page
        // URL, the app name as title and content, and no icon.
        Map<String, String> params = StringUtils.parseSchemeParams(uri);
        if (null != params) {
            String shareUrl = params.get("url");
            // The literal `"undefined"` is treated as missing, since that is the text a page
            // produces when it passes an unset JavaScript value.
            if (TextUtils.isEmpty(shareUrl) || shareUrl.equals("undefined")) {
                shareUrl = webView.getUrl();
            }
            String shareTitle = !TextUtils.isEmpty(params.get("title")) ? params.get("title") : getResources().getString(R.string.app_name);
            String shareImage = !TextUtils.isEmpty(params.get("icon")) ? params.get("icon") : "";
            // Relative icon paths (anything without `http`) are prefixed with the fixed image
            // host. This is the same prefix the `share_btn` and `web_share` clicks add to
            // `shareIconPath`.
            if (shareImage != null && !shareImage.contains("http")) {
                shareImage = "https://pic.estate.example" + shareImage;
            }
            String shareContent = !TextUtils.isEmpty(params.get("content")) ? params.get("content") : getResources().getString(R.string.app_name);
            String channels = params.get("channel");
            ShareChanel[] ShareChannels = null;
            String thirdPlatformCode = "";
            // Channel names are comma separated and mapped one for one by position. For example,
            // `"wechat,qq"` gives the WeChat and QQ channels. With no `channel` parameter, WeChat,
            // moments and QQ are offered.
            if (!TextUtils.isEmpty(channels)) {
                String[] channel = channels.split(",");
                if (channel.length > 0) {
                    ShareChannels = new ShareChanel[channel.length];
                    for (int i = 0; i < channel.length; i++) {
                        if (channel[i].equals("sms")) {
                            ShareChannels[i] = ShareChanel.SHARE_CHANEL_SMS;
                        }
                        if (channel[i].equals("wechat")) {
                            ShareChannels[i] = ShareChanel.SHARE_CHANEL_WEICHAT;
                        }
                        if (channel[i].equals("mini")) {
                            ShareChannels[i] = ShareChanel.SHARE_MINI_PROGRAM;
                        }
                        if (channel[i].equals("friends")) {
                            ShareChannels[i] = ShareChanel.SHARE_CHANEL_PYQ;
                        }
                        if (channel[i].equals("qq")) {
                            ShareChannels[i] = ShareChanel.SHARE_CHANEL_QQ;
                        }
                    }
                }
            } else {
                ShareChannels = new ShareChanel[]{ShareChanel.SHARE_CHANEL_WEICHAT, ShareChanel.SHARE_CHANEL_PYQ, ShareChanel.SHARE_CHANEL_QQ};
            }

            String smsContent = "";
            String thirdPlatformUsername = "";
            String thirdPlatformType = "";

            // `options` is a JSON string. Its `sms.content` feeds the SMS text, and its `mini`
            // object supplies the mini program type, user name and path.
            String options = params.get("options");
            if (!TextUtils.isEmpty(options)) {
                try {
                    JSONObject optionsObject = new JSONObject(options);
                    JSONObject smsObject = optionsObject.optJSONObject("sms");
                    if (smsObject != null) {
                        smsContent = smsObject.optString("content", "");
                    }

                    JSONObject miniObject = optionsObject.optJSONObject("mini");
                    if (miniObject != null) {
                        thirdPlatformType = miniObject.optString("miniprogramType", "");
                        thirdPlatformUsername = miniObject.optString("userName", "");
                        thirdPlatformCode = miniObject.optString("path", "");
                    }
                } catch (JSONException e) {
                    // A malformed `options` string leaves the mini program path empty. The share
                    // popup is still shown.
                    thirdPlatformCode = "";

                    e.printStackTrace();
                }
            }

            sharePopup = new SharePopupWindow(this, shareTitle, shareContent, shareImage, shareUrl, smsContent
                    , thirdPlatformCode, thirdPlatformType, thirdPlatformUsername, ShareChannels, null);
            // The popup was just created, so the `isShowing` test passes. Only a finishing
            // activity prevents showing it.
            if (!(sharePopup != null && sharePopup.isShowing())
                    && !WebH5Activity.this.isFinishing()) {
                sharePopup.showAtLocation((View) findViewById(R.id.layout), Gravity.BOTTOM, 0, 0);
            }
        }
    }

    /**
     * 打开微信小程序
     */
    protected void openWxMiniProgram(String uri) {
        // Unlike most handlers, this one reads the JSON after `params=` through `parseParams`, so
        // no callback function is registered and nothing is reported back to the page.
        Map<String, String> params = parseParams(uri);

        final IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        api.registerApp("YOUR_WX_APP_ID");
        // A new receiver is registered on every call. Each time the refresh broadcast arrives, it
        // registers the app with the WeChat API again.
        registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // 将该app注册到微信
                api.registerApp("YOUR_WX_APP_ID");
            }
        }, new IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));

        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = params.get("userName"); // 小程序原始id
        // The path may contain `segi_` placeholders, which are replaced in the same way as for the
        // page URL.
        req.path = SegiTokenReplacer.replacePlaceholders(params.get("path")); //拉起小程序页面的可带参路径
        if (params.get("miniProgramType") != null) {
            // `miniProgramType` is only applied when present and must be numeric text.
            req.miniprogramType = Integer.valueOf(params.get("miniProgramType"));// 开发版，体验版或正式版
        }
        api.sendReq(req);
    }

    /**
     * 开启 下载文件
     *
     * @param url 地址
     */
    protected void startDownload(String url) {
        // A new progress dialog is created for each download and updated with the download's
        // percentage. `onDestroy` dismisses whichever one is current.
        loadingDialog = new ProgressDialog2(this);
        loadingDialog.show();
        // Downloads are tagged with this class name and saved into the app's download directory.
        // On success the file is opened with an external viewer, and on failure a message is
        // shown.
        DownloadManager.getInstance().download(WebH5Activity.class.getName(), url, AppStorage.getDownloadDir(), new DownloadCallback() {
            @Override
            public void onSuccess(final String filePath) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                openFile(filePath);
            }

            @Override
            public void onFailure(DownloadError errorCode) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                show(R.string.download_fail);
            }

            @Override
            public void onProgress(Progress progress) {
                if (loadingDialog != null) {
                    loadingDialog.setProgress(progress.getPercent());
                }
            }


        });


    }

    @Override
    public void onClick(View v) {
        // The header back button, the floating back button and the hardware back key (through
        // `onKeyDown`) all share the same navigation rule.
        if (v.getId() == R.id.back_btn || v.getId() == R.id.LButton) {
            goBackOrFinish();
        } else if (v.getId() == R.id.home_service_recomend_title) {
            Object obj = v.getTag();
            if (obj != null) {
                String url = String.valueOf(obj);
                webView.loadUrl(url);
            }

            if (tabsLayout != null) {
                int count = tabsLayout.getChildCount();
                TextView tab = (TextView) v;

                for (int i = 0; i < count; i++) {
                    if (v == tabsLayout.getChildAt(i)) {
                        if (count > 1) {
                            tabsLayout.setSelectIndex(i);
                        }
                        tab.setTextAppearance(this,
                                R.style.Txt_W_R_40);
                    } else {
                        tab.setTextAppearance(this,
                                R.style.Txt_W_R_40);
                    }
                }
                tabsLayout.invalidate();
            }
        } else if (v.getId() == R.id.share_btn) {
            // 分享
            if (!TextUtils.isEmpty(shareIconPath) && !TextUtils.isEmpty(shareTitle)) {
                // Needs both the icon path and the title from `handleSetSharePara`. Without them
                // the button does nothing.
                sharePopup = new SharePopupWindow(WebH5Activity.this, shareTitle
                        , getString(R.string.points_share_content)
                        , "https://pic.estate.example" + shareIconPath
                        , webView.getUrl(), ""
                        , new ShareChanel[]{ShareChanel.SHARE_CHANEL_WEICHAT, ShareChanel.SHARE_CHANEL_PYQ, ShareChanel.SHARE_CHANEL_QQ}
                        , null);
                if (!(sharePopup != null && sharePopup.isShowing())
                        && !this.isFinishing()) {
                    sharePopup.showAtLocation((View) findViewById(R.id.layout), Gravity.BOTTOM, 0,
                            0);
                }
            }
        } else if (v.getId() == R.id.web_share) {
            // 通过友盟分享
            CharSequence title = "";
            // Title fallback order: the intent's middle title, then the page-provided share title,
            // then the app name.
            if (!TextUtils.isEmpty(middleTitle)) {
                title = middleTitle;
            }
            if (TextUtils.isEmpty(title) && !TextUtils.isEmpty(shareTitle)) {
                title = shareTitle;
            }
            if (TextUtils.isEmpty(title)) {
                title = getString(R.string.app_name);
            }

            CharSequence thumb = "";
            // The thumbnail is the cover URL from the intent, otherwise the share icon with the
            // image host prefix. With neither, the share goes out without a thumbnail.
            if (!TextUtils.isEmpty(coverUrl)) {
                thumb = coverUrl;
            }
            if (TextUtils.isEmpty(thumb) && !TextUtils.isEmpty(shareIconPath)) {
                thumb = "https://pic.estate.example" + shareIconPath;
            }

            UMWeb web = new UMWeb(webView.getUrl());
            web.setTitle(title.toString());
            if (!TextUtils.isEmpty(thumb)) {
                UMImage image = new UMImage(this, thumb.toString());
                web.setThumb(image);
            }
            web.setDescription(getString(R.string.points_share_content));

            new ShareAction(this).withMedia(web)
                    .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ)
                    .setCallback(shareListener)
                    .open();
        }

    }

    /**
     * Both `id` and `type` must be present. `id` must parse as an integer; a parse failure, or a
     * missing target screen, is caught and printed. Types other than `"1"` and `"2"` do nothing.
     */
    private void handleOpenActDetail(String uri) {
        try {
            Map<String, String> urlMap = StringUtils.parseUrlParams(uri);
            if (urlMap != null) {
                if (urlMap.containsKey("id") && urlMap.containsKey("type")) {
                    String id = urlMap.get("id");
                    String type = urlMap.get("type");
                    int actId = Integer.parseInt(id);
                    if ("1".equals(type)) {
                        Intent intent = new Intent();
                        intent.setAction("com.bralevan.smartestate.action.COMMUNITYBUSS_CONVENIENCE_DETAIL");
                        intent.putExtra("ID", actId);
                        startActivity(intent);
                    } else if ("2".equals(type)) {
                        Intent intent = new Intent("com.bralevan.smartestate.action.GROUPBUY_DETAIL");
                        intent.putExtra("extra_data1", actId);
                        startActivity(intent);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Forwards `providerSid`, `serviceSid` and `type` to the order confirmation screen unchanged.
     * Missing values are passed as null extras.
     */
    private void handleConfirmOrder(String uri) {
        try {
            Map<String, String> urlMap = StringUtils.parseSchemeParams(uri);
            Intent intent = new Intent();
            intent.setAction("com.bralevan.smartestate.action.COMMUNITYBUSS_HOMESERVICE_FIRM_ORDER");
            intent.putExtra("extra_data1", urlMap.get("providerSid"));
            intent.putExtra("extra_data2", urlMap.get("serviceSid"));
            intent.putExtra("extra_data3", urlMap.get("type"));
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void handleCounseling(String uri) {
        try {
            Map<String, String> urlMap = StringUtils.parseUrlParams(uri);
            if (urlMap != null) {
                StringBuffer session_id = new StringBuffer();
                // The session id joins a fixed prefix, `providerSid`, `serviceSid`, `type` and the
                // user id with `|`. For example, values p, s, 1 and user u give `100888|p|s|1|u`.
                // A missing parameter appears as the text `null`.
                session_id.append("100888|").append(urlMap.get("providerSid") + "|")
                        .append(urlMap.get("serviceSid") + "|").append(urlMap.get("type") + "|")
                        .append(UserInfoPreferences.getInstance().getUserInfo().userId);

                Intent intent = new Intent("com.bralevan.smartestate.action.COMMUNITYBUSS_HOMESERVICE_CONVERSATION");
                intent.putExtra("extra_data1", session_id.toString());
                startActivity(intent);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * `para` is a JSON array of field names, and only those fields are sent back, under their own
     * names. The callback is registered under the full URI and answered under `USER_INFO_SCHEME`.
     */
    private void handleUserInfo(String uri) {
        Map<String, String> params = StringUtils.parseUrlParams(uri);
        if (params != null) {
            String fn = params.get("fn");
            if (!TextUtils.isEmpty(fn)) {
                if (pendingCallbacks == null) {
                    pendingCallbacks = new LinkedHashMap();
                }
                pendingCallbacks.put(uri, fn);
            }
            String para = params.get("para");
            if (!TextUtils.isEmpty(para)) {
                try {
                    JSONArray paraArray = new JSONArray(para);
                    if (paraArray.length() != 0) {
                        String userInfo = UserInfoPreferences.getInstance().getUserInfoJson();
                        JSONObject userInfoJson = new JSONObject(userInfo);
                        JSONObject sendInfoJson = new JSONObject();
                        for (int i = 0; i < paraArray.length(); i++) {
                            if (paraArray.get(i) instanceof String) {
                                String key = (String) paraArray.get(i);
                                // A field stored in the saved user info JSON wins over the special
                                // cases below. `password` is never copied, and since it also
                                // matches no special case, it is left out of the answer.
                                if (userInfoJson.has(key) && !"password".equals(key)) {
                                    sendInfoJson.put(key, userInfoJson.optString(key));
                                } else if ("deviceId".equals(key)) {
                                    sendInfoJson.put(key, AppInfoUtils.getMacAddress());
                                } else if ("communityId".equals(key)) {
                                    sendInfoJson.put(key, UserInfoPreferences.getInstance().getUserInfo().communityId);
                                } else if ("phoneModel".equals(key)) {
                                    sendInfoJson.put(key, Build.MODEL);
                                } else if ("systemVersionCode".equals(key)) {
                                    sendInfoJson.put(key, Build.VERSION.SDK_INT);
                                } else if ("userId".equals(key)) {
                                    sendInfoJson.put(key, UserInfoPreferences.getInstance().getUserInfo().userId);
                                } else if ("source".equals(key)) {
                                    sendInfoJson.put(key, UserInfoUtils.getSource());
                                } else if ("versionCode".equals(key)) {
                                    sendInfoJson.put(key, AppInfoUtils.getVersionCodeStr());
                                } else if ("systemName".equals(key)) {
                                    sendInfoJson.put(key, "android");
                                } else if ("wxAppId".equals(key)) {
                                    sendInfoJson.put(key, "YOUR_WX_APP_ID");
                                } else if ("custId".equals(key)) {
                                    sendInfoJson.put(key, UserInfoPreferences.getInstance().getUserInfo().custId);
                                } else if ("tel".equals(key)) {
                                    sendInfoJson.put(key, UserInfoPreferences.getInstance().getUserInfo().accountName);
                                } else if ("statusBarHeight".equals(key)) {
                                    sendInfoJson.put(key, ScreenUtils.getStatusBarHeight(this));
                                }
                            }
                        }
                        // One object is sent, holding only the names that matched. For example,
                        // `["userId","phoneModel"]` gives the stored `userId` and the device
                        // model. An empty array sends nothing.
                        callbackJs(USER_INFO_SCHEME, true, "", sendInfoJson);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    private void handleOpenImgViewer(final String uri) {
        Map<String, String> params = StringUtils.parseSchemeParams(uri);
        String urls = params.get("urls");
        String index = params.get("index");
        // `urls` must be a JSON array of strings. `index` defaults to 0, and a non-numeric index
        // quietly skips opening the viewer.
        if (TextUtils.isEmpty(index)) {
            index = "0";
        }
        if (!TextUtils.isEmpty(urls)) {
            try {
                JSONArray array = new JSONArray(urls);
                ArrayList<String> urlList = new ArrayList<String>();
                for (int i = 0; i < array.length(); i++) {
                    urlList.add(array.optString(i));
                }
                JumpHelper.openImageViewer(urlList, Integer.parseInt(index));
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (NumberFormatException e) {
            }
        }
    }

    /**
     * 调用 js 函数，参数为 jsonObject 的内容
     */
    private void callJs(String function, JSONObject jsonObject) {
        // Builds a call of the form `function({...})`, with the object rendered by
        // `StringUtils.toParamString` between the braces.
        if (webView != null) {
            webView.loadUrl("javascript:" + function + "({" + StringUtils.toParamString(jsonObject) + "})");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed. Other keys return false without reaching the
        // superclass.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                goBackOrFinish();
                return true;
            }
        }
        return false;
    }

    private void goBackOrFinish() {
        if (webView == null) {
            finish();
            return;
        }
        if ("file:///android_asset/error_web.html".equals(webView.getUrl())) {
            finish();
        }
        if (webView.canGoBack()) {

            // When a multi-tab header is showing, going back skips straight to the history entry
            // whose URL equals `currentUrl`, not just one step. The search starts from the newest
            // entry, so the latest visit wins.
            if (tabsLayout != null && tabsLayout.getVisibility() == View.VISIBLE && tabsLayout.getChildCount() > 1) {
                WebBackForwardList webBackForwardList = webView.copyBackForwardList();
                int listSize = webBackForwardList.getSize();

                int backIndex = 0;
                for (int i = listSize - 1; i >= 0; i--) {
                    WebHistoryItem item = webBackForwardList.getItemAtIndex(i);
                    String url = item.getUrl();
                    if (currentUrl.equals(url)) {
                        backIndex = i;
                        break;
                    }
                }

                int currentIndex = webBackForwardList.getCurrentIndex();
                // A negative step moves backward. For example, with five entries, the current one
                // at index 4 and `currentUrl` at index 1, the step is -3. If `currentUrl` is not
                // in the history, `backIndex` stays 0 and the oldest entry is shown.
                int step = backIndex - currentIndex;
                webView.goBackOrForward(step);
            } else if (!TextUtils.isEmpty(currentUrl) && currentUrl.contains("h5/questionnaire-survey/?#/survey/surveyDetail?isHideHeader=1&wjId=")) {
                finish();
            } else {
                webView.goBack();
            }
        } else {
            finish();
        }
    }

    /**
     * Applied when the page sends `setHeadTitle` and the intent gave no fixed title. Null
     * parameters leave the header untouched.
     */
    private void applyHeaderConfig(Map<String, String> extras) {
        if (extras != null) {
            LinearLayout topLayout = (LinearLayout) findViewById(R.id.home_service_view);

            String isTransparent = extras.get("isTransparent");
            // `isTransparent=1` hides the header and shows the floating back button. Any other
            // value, or no value, shows the normal header.
            if (extras.containsKey("isTransparent") && "1".equals(isTransparent)) {
                findViewById(R.id.back_btn).setVisibility(View.VISIBLE);
                findViewById(R.id.home_service_header).setAlpha(0.0f);
                findViewById(R.id.home_service_header).setVisibility(View.GONE);  // 隐藏头部
                if (tabsLayout != null) {
                    tabsLayout.setVisibility(View.GONE);
                }
            } else {
                findViewById(R.id.back_btn).setVisibility(View.GONE);
                findViewById(R.id.home_service_header).setAlpha(1.0f);
                findViewById(R.id.home_service_header).setVisibility(View.VISIBLE);

                if (tabsLayout != null) {
                    tabsLayout.setVisibility(View.VISIBLE);
                }
            }

            // The share button only changes when `hasShare` is present. `"1"` shows it and
            // anything else hides it.
            if (extras.containsKey("hasShare")) {
                String hasShare = extras.get("hasShare");
                if ("1".equals(hasShare)) {
                    findViewById(R.id.share_btn).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.share_btn).setVisibility(View.GONE);
                }
            }
            tabsLayout.setVisibility(View.VISIBLE);
            buildTabs(extras);
            middleTitleView.setVisibility(View.GONE);
            findViewById(R.id.home_service_header).invalidate();
        }
    }

    /**
     * `title` and `urls` are comma-separated lists matched by position, and `selected` is 1-based
     * with a default of `"1"`. For example, `title=A,B`, `urls=a.html,b.html` and `selected=2`
     * gives two tabs with the second selected. The first tab's tag is `AppConfig.BASE_URL +
     * "/h5/homeService/a.html"`.
     */
    private void buildTabs(Map<String, String> extras) {
        if (tabsLayout != null) {
            tabsLayout.removeAllViews();
            if (extras != null) {
                String titleRewrite = extras.get("title");
                String urls = extras.get("urls");
                String selectedIndex = extras.get("selected");

                if (TextUtils.isEmpty(selectedIndex)) {
                    selectedIndex = "1";
                }

                if (!TextUtils.isEmpty(titleRewrite)) {
                    leftButtonView.setText("");
                    String[] titles = titleRewrite.split(",");
                    String[] tabUrls = null;
                    if (!TextUtils.isEmpty(urls)) {
                        tabUrls = urls.split(",");
                    }

                    // A single tab is never marked as selected, which matches the `count > 1`
                    // check in `onClick`.
                    if (titles.length > 1) {
                        tabsLayout.setSelectIndex(Integer.parseInt(selectedIndex) - 1);
                    }

                    for (int i = 0; i < titles.length; i++) {
                        TextView tab = new TextView(this);
                        tab.setLayoutParams(new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                        tab.setText(titles[i]);
                        // All tabs share one id so `onClick` can route them together. The
                        // individual tab is identified by its position in `tabsLayout`.
                        tab.setId(R.id.home_service_recomend_title);
                        tab.setOnClickListener(this);
                        tab.setGravity(Gravity.CENTER_VERTICAL);

                        if (Integer.parseInt(selectedIndex) - 1 == i) {
                            tab.setTextAppearance(this,
                                    R.style.Txt_W_R_40);
                        } else {
                            tab.setTextAppearance(this,
                                    R.style.Txt_W_R_40);
                        }
                        // Extra titles beyond the URL list get no tag, so clicking them reloads
                        // nothing.
                        if (tabUrls != null && i < tabUrls.length) {
                            tab.setTag(AppConfig.BASE_URL + "/h5/homeService/" + tabUrls[i]);
                        }
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tab.getLayoutParams();
                        params.gravity = Gravity.CENTER;
                        // The margin is set after the params are attached. `addView` then uses
                        // them, so every tab is centred with 40 px on its right.
                        params.rightMargin = 40;
                        tabsLayout.addView(tab);

                    }
                    tabsLayout.invalidate();
                }
            }
        }

    }

    //调起支付列表
    private void handleGoPayList(String uri) {
        Map<String, String> map = StringUtils.parseSchemeParams(uri);
        orderId = map.get("orderID");
        payCallbackUrl = map.get("cbUrl");
        // This only requests the available payment methods. The pay call itself is made in
        // `onProcessSuccessResult`, once a method is chosen, using the stored `orderId`.
        processNetAction(PayProcessor.getInstance(), PayActionType.PAY_MODE_FOR_QCH, null);
    }

    //设置分享参数
    private void handleSetSharePara(String uri) {
        // Any parsed parameters reveal the share button. Icon and title are stored even when
        // missing, and in that case the button click stays inert.
        Map<String, String> urlMap = StringUtils.parseSchemeParams(uri);
        if (urlMap != null && !TextUtils.isEmpty(urlMap.toString())) {
            findViewById(R.id.share_btn).setVisibility(View.VISIBLE);
            shareIconPath = urlMap.get("icon");
            shareTitle = urlMap.get("title");
        }
    }

    //复制内容到剪切板
    private void handleAddToClipboard(String uri) {
        Map<String, String> urlMap = StringUtils.parseSchemeParams(uri);
        // The `string` parameter is copied as plain text and a success message is shown. A null
        // clipboard service skips both.
        String copy = urlMap.get("string");
        ClipboardManager cbm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        if (cbm != null) {
            cbm.setPrimaryClip(ClipData.newPlainText(null, copy));
            show(R.string.copy_success);
        }
    }

    //H5页面跳转原生页面
    private void handleJumpToNative(String uri) {
        try {
            Map<String, String> urlMap = StringUtils.parseSchemeParams(uri);
            String page = urlMap.get("page");//跳转的页面
            String para = urlMap.get("para");//页面参数

            // `para` is optional JSON. An absent value becomes an empty object, so `opt*` lookups
            // fall back to their defaults. Invalid JSON, or a target screen missing on the device,
            // is caught and printed.
            JSONObject jsonObject = new JSONObject(TextUtils.isEmpty(para) ? "{}" : para);

            if ("MY_POINT".equals(page)) {//我的积分详情
                String balanceType = jsonObject.optString("balanceType", "");
                Intent intent = new Intent();
                intent.setAction("com.bralevan.smartestate.action.MEMBERPOINTS_WALLET_MAIN");
                intent.putExtra("balancetype", balanceType);
                startActivity(intent);
            } else if ("BONUSES_ORDER_CONFIRM".equals(page)) {//商品兑换确认页面
                String goodsId = jsonObject.optString("id", "");
                Intent intent = new Intent();
                intent.setAction("com.bralevan.smartestate.action.MEMBERPOINTS_EXCHANGE_CONFIRM");
                intent.putExtra("goodsId", goodsId);
                startActivity(intent);
            } else if ("ADVERTISEMENT".equals(page)) {
                int advertisingId = jsonObject.optInt("advertisingId");
                String typeId = jsonObject.optString("typeId", "");
                String href = jsonObject.optString("href", "");
                String title = jsonObject.optString("title", "");
                //广告页面跳转
                JumpHelper.jumpByCode(this, advertisingId, typeId, href, title, null);
            } else if ("CONVENIENCE_SERVICE".equals(page)) {//便民服务首页
                startActivity(new Intent("com.bralevan.smartestate.action.PAGE"));
            } else if ("BUSINESS_SERVICE".equals(page)) {//商家服务首页
                startActivity(new Intent("com.bralevan.smartestate.action.BUSINESS_CIRCLE"));
            } else if ("ASSETS_AUTHENTICATION".equals(page)) {//资产认证
                startActivity(new Intent("com.bralevan.smartestate.action.HOUSE_CERTIFICATION"));
            } else if ("GOOD_STAFF".equals(page)) {//优秀员工
                Intent intent = new Intent("com.bralevan.smartestate.action.EXCELLENT_EMPLOYEE");
                intent.putExtra("introId", jsonObject.optString("introId"));
                startActivity(intent);
            } else if ("FIVE_STAR_RATING".equals(page)) {//五星好评
                startActivity(new Intent("com.bralevan.smartestate.action.GOOD_PRAISE"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    //h5页面上传文件
    private void handleUploadFiles(String uri) {
        JSONObject params = parseJsonParam(uri);
        if (params != null) {
            JSONObject para = params.optJSONObject("para");
            if (para != null) {
                JSONArray array = para.optJSONArray("uri");
                String serviceType = para.optString("serviceType", "");          //0 为B端 1为C端
                String uploadType = para.optString("uploadType", "");        //1：头像，其余为文件
                if (array != null && array.length() > 0) {
                    // The first URI's file type decides the path for the whole batch.
                    // `serviceType` `"0"` selects the B variants, and `uploadType` `"1"` on
                    // pictures runs a face check on the first URI only.
                    String fileType = FilePathUtils.getFileType(array.optString(0));
                    List<String> uriList = new ArrayList();
                    for (int i = 0; i < array.length(); i++) {
                        uriList.add(array.optString(i));
                    }
                    // Results of all six request kinds come back through `onProcessSuccessResult`
                    // or `onProcessFailResult` and are answered under `UPLOAD_FILES_SCHEME`,
                    // including the face checks.
                    if ("picture".equals(fileType)) {
                        if ("0".equals(serviceType)) {
                            if ("1".equals(uploadType)) {
                                processNetAction(FaceRecognitionProcessor.getInstance(), FaceRecognitionActionType.CHECK_PHOTO_IS_FACE_B, array.optString(0));
                            } else {
                                processNetAction(FileHttpProcessor.getInstance(), CommonRequestSetting.MULTIPART_UPLOAD_FOR_SERVICE_B, uriList);
                            }
                        } else {
                            if ("1".equals(uploadType)) {
                                processNetAction(FaceRecognitionProcessor.getInstance(), FaceRecognitionActionType.CHECK_PHOTO_IS_FACE, array.optString(0));
                            } else {
                                processNetAction(FileHttpProcessor.getInstance(), CommonRequestSetting.MULTIPART_UPLOAD_FOR_SERVICE, uriList);
                            }
                        }
                    } else {
                        if ("0".equals(serviceType)) {
                            processNetAction(FileHttpProcessor.getInstance(), CommonRequestSetting.MULTIPART_FILE_UPLOAD_B, uriList);
                        } else {
                            processNetAction(FileHttpProcessor.getInstance(), CommonRequestSetting.MULTIPART_FILE_UPLOAD, uriList);
                        }
                    }
                }
            }
        }
    }

    //h5页面调起手写签名
    private void handleSignature(String uri) {
        // The title and URI come from `para` and go to the signature screen. Its result arrives in
        // `onActivityResult` under request code 3333.
        JSONObject params = parseJsonParam(uri);
        if (params != null) {
            JSONObject para = params.optJSONObject("para");
            String title = null;
            String mUri = null;
            if (para != null) {
                title = para.optString("title");
                mUri = para.optString("uri");
            }
            Intent intent = new Intent("com.bralevan.smartestate.action.SERVICE_PAY_SIGNATURE");
            intent.putExtra("extra_data1", title);
            intent.putExtra("extra_data2", mUri);
            startActivityForResult(intent, 3333);
        }
    }

    //h5页面弹出对话框
    protected void handleOpenDialog(String uri) {
        JSONObject params = parseJsonParam(uri);
        if (params != null) {
            String content = params.optString("content");
            String title = params.optString("title");
            String fn = params.optString("fn");
            int type = params.optInt("type");
            // Nothing is shown unless both `content` and `fn` are present. `type` chooses the
            // buttons: 0 gives cancel and OK, 1 gives OK only, 2 gives cancel only, and other
            // values give no buttons.
            if (!TextUtils.isEmpty(content) && !TextUtils.isEmpty(fn)) {
                String leftStr = null;
                String rightStr = null;
                if (type == 0 || 2 == type) {
                    leftStr = getString(R.string.cancel);
                }
                if (type == 0 || 1 == type) {
                    rightStr = getString(R.string.ok);
                }
                // OK answers `"1"` and cancel answers `"0"`, both with success code `"1"`, through
                // the `fn` that `parseJsonParam` registered.
                showDialog(TextUtils.isEmpty(title) ? null : title, content, leftStr, rightStr, new DialogButtonListener() {
                    @Override
                    public void onPositiveButton() {
                        callbackJs(OPEN_DIALOG_SCHEME, true, "", "1");
                    }

                    @Override
                    public void onNegativeButton() {
                        callbackJs(OPEN_DIALOG_SCHEME, true, "", "0");
                    }
                }, true);
            }
        }
    }

    //h5页面触发返回
    protected void goBack() {
        // The page's own back request closes the activity without looking at WebView history.
        finish();
    }

    //原生扫描
    protected void handleScanQrCode(String uri) {
        JSONObject params = parseJsonParam(uri);
        if (params != null) {
            // The scanner starts only after camera permission is granted. Its text result comes
            // back in `onActivityResult` under request code 21012.
            PermissionHelper.with(this).camera().request(new PermissionCallback() {
                @Override
                protected void onSuccess() {
                    Intent intent = new Intent("com.bralevan.smartestate.action.COMMON_SCAN");
                    intent.putExtra("sacn_title", getString(R.string.web_scan));
                    startActivityForResult(intent, 21012);
                }
            });
        }

    }

    //h5页面调起拍照/选择照片
    private void handleCamera(String uri) {
        JSONObject params = parseJsonParam(uri);
        if (params != null) {
            JSONObject para = params.optJSONObject("para");
            if (para != null) {
                int type = para.optInt("type");
                int number = para.optInt("number");
                // A missing or zero `number` becomes 100 before being passed on as the album
                // selection limit. Type 0 shows a chooser, 1 captures and 2 opens the album, as
                // described in `pickImages`.
                if (number == 0) {
                    number = 100;
                }
                pickImages(type, number, REQUEST_CAMERA);
            }
        }
    }

    //h5页面调起拍照
    protected void handleTakePhoto(String uri) {
        JSONObject params = parseJsonParam(uri);
        if (params != null) {
            // The `params` content is not used beyond registering `fn`. This always means a single
            // camera capture with request code `REQUEST_TAKE_PHOTO`.
            pickImages(1, 0, REQUEST_TAKE_PHOTO);
        }
    }


    /**
     * 调起选择拍照/选择照片
     *
     * @param type        0 弹出选择框，1 拍照，2 选择照片
     * @param requestCode 请求码
     */
    protected void pickImages(int type, int number, int requestCode) {
        if (type == 0) {
            showPickPopup(requestCode, requestCode, number);
        } else if (1 == type) {
            pendingCount = number;
            pendingCropWidth = requestCode;
            pendingRequestCode = requestCode;
            // The photo library reports through a callback, not `onActivityResult`. Each image is
            // returned with its URI and Base64 content, and nothing is sent when the result list
            // is empty or null.
            Taotie.create(this).capture().start(requestCode, new Taotie.ResultCallback() {
                @Override
                public void onResult(int requestCode, ArrayList<ImageInfo> data) {
                    if (data != null && data.size() > 0) {
                        List<String> uriList = new ArrayList();
                        for (ImageInfo camera : data) {
                            uriList.add(camera.getUrl());
                        }
                        if (uriList.size() > 0) {
                            JSONArray array = new JSONArray();
                            for (String uri : uriList) {
                                JSONObject value = new JSONObject();
                                try {
                                    value.put("uri", uri);
                                    value.put("base64", encodeImageBase64(uri));
                                    array.put(value);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            // The request code chooses the scheme, so camera requests answer the
                            // function registered for `CAMERA_SCHEME` and every other code answers
                            // `TAKE_PHOTO_SCHEME`.
                            callbackJs(REQUEST_CAMERA == requestCode ? CAMERA_SCHEME : TAKE_PHOTO_SCHEME, true, "", array);
                        } else {
                            callbackJs(REQUEST_CAMERA == requestCode ? CAMERA_SCHEME : TAKE_PHOTO_SCHEME, false, "获取照片失败", null);
                        }
                    }
                }
            });
        } else if (2 == type) {
            pendingCount = number;
            pendingCropWidth = requestCode;
            pendingRequestCode = requestCode;
            // Album selection honours `number` as the maximum count and returns the same URI and
            // Base64 pairs as a capture.
            Taotie.create(this).selectPhotos(number).start(requestCode, new Taotie.ResultCallback() {
                @Override
                public void onResult(int requestCode, ArrayList<ImageInfo> data) {
                    if (data != null && data.size() > 0) {
                        List<String> uriList = new ArrayList();
                        for (ImageInfo camera : data) {
                            uriList.add(camera.getUrl());
                        }
                        if (uriList.size() > 0) {
                            JSONArray array = new JSONArray();
                            for (String uri : uriList) {
                                JSONObject value = new JSONObject();
                                try {
                                    value.put("uri", uri);
                                    value.put("base64", encodeImageBase64(uri));
                                    array.put(value);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            callbackJs(REQUEST_CAMERA == requestCode ? CAMERA_SCHEME : TAKE_PHOTO_SCHEME, true, "", array);
                        } else {
                            callbackJs(REQUEST_CAMERA == requestCode ? CAMERA_SCHEME : TAKE_PHOTO_SCHEME, false, "获取照片失败", null);
                        }
                    }
                }
            });
        }
    }

    //h5页面调起支付
    private void handlePay(Map<String, String> params) {
        if (params != null) {
            // The page's `payCode` is passed on as `paymentType` and `payChannel` as
            // `paymentCode`, so in `startPay` the channel decides the route.
            startPay(params.get("payInfo"), params.get("payCode"), params.get("payChannel"), params.get("cbUrl"));
        }
    }

    private void startPay(String payJson, String paymentType, String paymentCode, String callbackUrl) {
        payCallbackUrl = callbackUrl;
        Logger.e("TAG", "回调地址：" + callbackUrl);
        try {
            // WeChat is used when the channel contains `WXORI`, or when there is no channel and
            // the type is `WEIXIN`. The JSON's lower-case keys map onto `PayReq` fields.
            if ((!TextUtils.isEmpty(paymentCode) && (paymentCode.contains("WXORI")))
                    || (TextUtils.isEmpty(paymentCode) && "WEIXIN".equals(paymentType))) {//微信
                JSONObject obj = new JSONObject(payJson);
                PayReq req = new PayReq();
                req.appId = obj.optString("appid");            // 平台标识
                req.nonceStr = obj.optString("noncestr");        // 随机字符串
                req.packageValue = obj.optString("package");    // 统一下单API返回的参数
                req.partnerId = obj.optString("partnerid");    // 商户号
                req.prepayId = obj.optString("prepayid");        // 预支付订单号
                req.sign = obj.optString("sign");                // 签名
                req.timeStamp = obj.optString("timestamp");    // 时间戳
                PayUtil.sendWxPay(this, req);

            } else if (!TextUtils.isEmpty(paymentCode)) {
                if (paymentCode.contains("UMSPAY_QMF")) {
                    PayUtil.sendQMFPay(this, payJson, paymentType);
                } else if (paymentCode.contains("ICBCPAY_APP")) {//工行
                    PayUtil.sendICBCPay(this, webView, paymentType, payJson, payCallbackUrl);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides the header, back button and share button together. The page then runs full screen
     * until it configures the header again.
     */
    private void hideHeader() {
        findViewById(R.id.home_service_header).setVisibility(View.GONE);
        findViewById(R.id.back_btn).setVisibility(View.GONE);
        findViewById(R.id.share_btn).setVisibility(View.GONE);
    }

    @Override
    public void onProcessSuccessResult(IRequest request, IResponse response) {
        super.onProcessSuccessResult(request, response);
        // Second step of the order payment. The result data is a ready `PayReq` sent straight to
        // WeChat, and a success code with no data is reported as a pay failure.
        if (request.getActionId() == PayActionType.PAY_FOR_QCH) {
            if (response.getResultCode() == 0) {
                if (response.getResultData() != null) {
                    PayReq resp = (PayReq) response.getResultData();
                    PayUtil.sendWxPay(this, resp);
                } else {
                    show(getResources().getString(R.string.hs_pay_fail));
                }
            } else {
                if (response.getResultDesc() != null) {
                    show(response.getResultDesc());
                }
            }
        } else if (request.getActionId() == PayActionType.PAY_MODE_FOR_QCH) {
            // First step of the order payment. It picks the method whose id is `"3"` from the
            // returned list and requests the pay order with it and the stored `orderId`. If no
            // such method exists, a "not enabled" message is shown.
            String msg = response.getResultDesc();
            String payModel = "";
            if (response.getResultCode() == 0) {
                if (response.getResultData() != null) {
                    ArrayList paymentList = (ArrayList) response.getResultData();
                    if (paymentList != null && paymentList.size() > 0) {
                        for (int i = 0; i < paymentList.size(); i++) {
                            PaymentMethodInfo payment = (PaymentMethodInfo) paymentList.get(i);
                            if ("3".equals(payment.id)) {
                                payModel = payment.id;
                                break;
                            }
                        }
                        if (!TextUtils.isEmpty(payModel)) {
                            Map<String, Object> paramMap = new HashMap<>();
                            paramMap.put("orderId", orderId);
                            paramMap.put("payMethod", payModel);
                            processNetAction(PayProcessor.getInstance(), PayActionType.PAY_FOR_QCH, paramMap);
                        } else {
                            show("暂未开通支付方式");
                        }
                    } else {
                        if (!TextUtils.isEmpty(msg)) {
                            show(msg);
                        } else {
                            show("暂未开通支付方式");
                        }
                    }
                }
            } else {
                if (!TextUtils.isEmpty(msg)) {
                    show(msg);
                } else {
                    show("获取支付方式失败");
                }
            }
        } else if (CommonRequestSetting.MULTIPART_UPLOAD_FOR_SERVICE == request.getActionId()
                || CommonRequestSetting.MULTIPART_FILE_UPLOAD == request.getActionId()
                || CommonRequestSetting.MULTIPART_UPLOAD_FOR_SERVICE_B == request.getActionId()
                || CommonRequestSetting.MULTIPART_FILE_UPLOAD_B == request.getActionId()
                || FaceRecognitionActionType.CHECK_PHOTO_IS_FACE_B == request.getActionId()
                || FaceRecognitionActionType.CHECK_PHOTO_IS_FACE == request.getActionId()) {
            // Upload results arrive as one comma-separated string of URLs. For example, `"u1,u2"`
            // is returned as `{"urls":["u1","u2"]}` with the server's description as the message.
            if (response.getResultCode() == 0) {
                if (response.getResultData() != null) {
                    String uri = (String) response.getResultData();
                    String[] uris = uri.split(",");
                    JSONObject value = new JSONObject();
                    JSONArray array = new JSONArray();
                    for (String uris1 : uris) {
                        array.put(uris1);
                    }
                    try {
                        value.put("urls", array);
                        callbackJs(UPLOAD_FILES_SCHEME, true, response.getResultDesc(), value);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                callbackJs(UPLOAD_FILES_SCHEME, false, response.getResultDesc(), "");
            }
        }
    }

    @Override
    public void onProcessFailResult(IRequest request, IResponse response) {
        // Upload and face check failures are reported to the page with code `"0"`. Every other
        // failure goes to the base class handling.
        if (CommonRequestSetting.MULTIPART_UPLOAD_FOR_SERVICE == request.getActionId()
                || CommonRequestSetting.MULTIPART_FILE_UPLOAD == request.getActionId()
                || CommonRequestSetting.MULTIPART_UPLOAD_FOR_SERVICE_B == request.getActionId()
                || CommonRequestSetting.MULTIPART_FILE_UPLOAD_B == request.getActionId()
                || FaceRecognitionActionType.CHECK_PHOTO_IS_FACE_B == request.getActionId()
                || FaceRecognitionActionType.CHECK_PHOTO_IS_FACE == request.getActionId()) {
            callbackJs(UPLOAD_FILES_SCHEME, false, response.getResultDesc(), "");
        } else {
            super.onProcessFailResult(request, response);
        }
    }

    /**
     * Answers the oldest pending request whose stored URI contains `url`. It calls the stored
     * function with `{"code":"1" or "0","message":msg,"data":object}`. At most one request is
     * answered per call, and with no match nothing happens.
     */
    protected void callbackJs(String url, boolean isSuccess, String msg, Object object) {
        if (pendingCallbacks != null && pendingCallbacks.size() > 0) {

            Iterator<String> i = pendingCallbacks.keySet().iterator();
            String key;
            while (i.hasNext()) {
                key = i.next();
                if (key.contains(url)) {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("code", isSuccess ? "1" : "0");
                        jsonObject.put("message", msg);
                        // A null `object` makes org.json leave `data` out of the payload, rather
                        // than writing it as null.
                        jsonObject.put("data", object);
                        if (webView != null) {
                            Logger.d("");
                            webView.loadUrl("javascript:" + pendingCallbacks.get(key) + "(" + jsonObject.toString() + ")");
                        }
                        // The entry is removed after the call, so a second result for the same
                        // request finds nothing to answer.
                        i.remove();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                }

            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A WeChat payment result only sets a flag. The callback page reloads here, once, when the
        // activity resumes after the payment screen.
        if (needRefresh) {
            needRefresh = false;
            if (webView != null && !TextUtils.isEmpty(payCallbackUrl)) {
                webView.loadUrl(payCallbackUrl);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering and clearing the handler come first, so late events and queued bridge
        // calls do not reach the WebView after it is destroyed.
        EventBus.getDefault().unregister(this);
        handler.removeCallbacksAndMessages(null);
        if (webView != null) {
            // The WebView is detached from its parent and stopped before `destroy()`.
            rootLayout.removeView(webView);
            webView.stopLoading();
            webView.removeAllViews();
            webView.destroy();
        }
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onMessage(Message msg) {

    }

    @Override
    protected boolean setActivityIsNeedShowFootView() {
        return false;
    }

    @Override
    protected int bindLayoutId() {
        // The WebView data directory gets a suffix on Android 9 and later. An
        // `IllegalStateException` from this call is only logged, and the layout is still returned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                WebView.setDataDirectorySuffix("_other");
            } catch (IllegalStateException e) {
                Logger.e(e);
            }
        }
        return R.layout.web_h5_activity;
    }

    /**
     * H5 调用的 JS 接口
     */
    final class JsBridge {
        /**
         * Methods reachable from page JavaScript as `window.uhome`. Most of them post their work
         * to `handler` so that view and WebView calls run on the main thread.
         */
        @JavascriptInterface
        public void updateTitle(final String title) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    TextUtils.isEmpty(title);
                }
            });
        }

        @JavascriptInterface
        public void clickTakePhoto(int count) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    showPickPopup(REQUEST_FILE_PICK_B, REQUEST_FILE_PICK_A, 1);
                }
            });
        }

        @JavascriptInterface
        public void getHouseList() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Each owner house is sent as `houseId` and `name` inside `{"data":[...]}`. A
                    // house that fails to serialize is skipped.
                    List<HouseInfo> houseInfoList = UserInfoPreferences.getInstance().getOwnerHouseList();
                    {
                        {
                            JSONArray array = new JSONArray();
                            JSONObject value = new JSONObject();

                            if (houseInfoList != null && houseInfoList.size() > 0) {
                                for (HouseInfo houseInfo : houseInfoList) {
                                    try {
                                        JSONObject jsonObjectHouse = new JSONObject();
                                        jsonObjectHouse.put("houseId", houseInfo.houseId);
                                        jsonObjectHouse.put("name", houseInfo.houseInfo);
                                        array.put(jsonObjectHouse);
                                    } catch (JSONException ex) {
                                    }
                                }

                                try {
                                    value.put("data", array);
                                    // The JSON is passed to `afterGetHouseList` as a single-quoted
                                    // string literal, so the page receives text it must parse
                                    // itself.
                                    webView.loadUrl("javascript:afterGetHouseList('" + value.toString() + "')");
                                    Logger.d("WebH5Activity", value.toString());
                                } catch (JSONException ex) {
                                    ex.printStackTrace();
                                }
                            } else {
                                // With no houses, the page receives the string `'null'`, not an
                                // empty list.
                                webView.loadUrl("javascript:afterGetHouseList('" + "null" + "')");
                            }
                        }
                    }
                }
            });

        }


        @JavascriptInterface
        public void showToast(final String msg) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    show(msg);
                }
            });
        }

        @JavascriptInterface
        public void showProgressDialog(final String msg) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Creates and shows the base class loading dialog with the page's message. The
                    // page must call `closeProgressDialog` to remove it.
                    createLoadingDialog(true, msg);
                    showLoadingDialog();
                }
            });
        }

        @JavascriptInterface
        public void closeProgressDialog() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    dismissLoadingDialog();
                }
            });
        }

        @JavascriptInterface
        public void cancelPhoto(String photoUrl) {

        }

        @JavascriptInterface
        public void uploadPhoto() {

        }

        @JavascriptInterface
        public void finishPage() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            });
        }

        @JavascriptInterface
        public void loginFailture(final String msg) {
            handler.post(new Runnable() {
                @Override
                public void run() {

                    // Only pages whose origin matches `isTrustedPage` can trigger this. It stops
                    // push tagging and opens the login screen as a new task from the application
                    // context.
                    if (!isTrustedPage()) {
                        return;
                    }
                    TagAliasOperatorHelper.stopPush();
                    Intent intent = new Intent("com.bralevan.smartestate.action.GOIN");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("extra_from", 14);
                    UHomeInitializer.getContext().startActivity(intent);

                }
            });
        }

        @JavascriptInterface
        public void refresh() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Reloads the rewritten start URL, not the page currently shown.
                    webView.loadUrl(currentUrl);
                }
            });
        }

        @JavascriptInterface
        public void getName() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // The nickname, phone account and community id getters answer only when
                    // `isTrustedPage` holds. Each calls a fixed function named after itself with
                    // the value as a quoted string.
                    if (!isTrustedPage()) {
                        return;
                    }
                    webView.loadUrl("javascript:getNameCB('" + UserInfoPreferences.getInstance().getUserInfo().nickName + "')");
                }
            });


        }

        @JavascriptInterface
        public void getNumber() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (!isTrustedPage()) {
                        return;
                    }
                    webView.loadUrl("javascript:getNumberCB('" + UserInfoPreferences.getInstance().getUserInfo().accountName + "')");
                }
            });

        }

        @JavascriptInterface
        public void getCommunityId() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (!isTrustedPage()) {
                        return;
                    }
                    webView.loadUrl("javascript:getCommunityIdCB('" + UserInfoPreferences.getInstance().getUserInfo().communityId + "')");
                }
            });

        }

        /**
         * 打开大图
         */

        @JavascriptInterface
        public void openImage(String imgUrl) {
            // Called by the click handler that `injectImageClickHandler` installs. It opens a
            // viewer with just the clicked image.
            ArrayList<String> imgList = new ArrayList<>();
            imgList.add(imgUrl);
            JumpHelper.openImageViewer(imgList, 0);
        }

        /**
         * 检查是否安装对应的App
         */
        @JavascriptInterface
        public void checkPackageName(final String packageName) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // The answer is delivered asynchronously through `getCheckPackage`, not as
                    // this method's return value.
                    checkPackageInstalled(packageName);
                }
            });
        }
    }

    /**
     * Reads the whole file in 1000-byte chunks and returns its Base64 text. An `IOException`
     * returns null, which makes the `base64` field drop out of the JSON the callers build.
     */
    private String encodeImageBase64(String imgPath) {
        File file = new File(imgPath);
        try {
            FileInputStream fis = new FileInputStream(file);
            ByteArrayOutputStream baos = new ByteArrayOutputStream(1000);
            byte[] buffer = new byte[1000];
            int count = 0;
            while ((count = fis.read(buffer)) >= 0) {
                baos.write(buffer, 0, count);
            }
            fis.close();
            baos.close();
            String uploadBuffer = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
            // `Base64.DEFAULT` breaks lines every 76 characters. They are removed so the value
            // fits in a single JSON string.
            uploadBuffer = uploadBuffer.replace("\n", "");
            return uploadBuffer;
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 222 is handled before the null-data check because it depends only on
        // `resultCode`. Success reloads `payCallbackUrl`.
        super.onActivityResult(requestCode, resultCode, data);
        // 渤海云账本支付结果
        if (requestCode == 222) {
            if (resultCode == RESULT_OK) {
                ToastUtils.show("渤海云账本支付成功");
                if (webView != null && !TextUtils.isEmpty(payCallbackUrl)) {
                    webView.loadUrl(payCallbackUrl);
                }
            } else {
                ToastUtils.show("渤海云账本支付失败");
            }
            return;
        }
        // Every other result needs an intent. A cancelled screen that returns none is ignored, and
        // the page's callback stays pending.
        if (data == null) {
            return;
        }
        // The legacy pick path: the chosen image path is cropped to 176 by 176 through
        // `cropImage`, and the cropped bitmap comes back under `REQUEST_CROP_PHOTO`.
        if (requestCode == REQUEST_FILE_PICK_A || requestCode == REQUEST_FILE_PICK_B) {
            if (!SdCardUtils.isAvailable()) {
                show(getResources().getString(R.string.sdcard_no_exit));
                return;
            }
            String picPath = data.getStringExtra(EXTRA_PICK_IMAGE_PATH);
            if (!TextUtils.isEmpty(picPath)) {
                File mOtherFile = new File(picPath);
                if (mOtherFile.exists()) {
                    cropImage(FileUriUtil.getUri(mOtherFile));
                }
            }
        } else if (requestCode == REQUEST_CROP_PHOTO) {
            Bundle extras = data.getExtras();
            if (extras != null) {
                // The crop returns a bitmap in the `data` extra. It is sent to `afterTakePhoto` as
                // JPEG Base64 with all whitespace removed, so it fits in a single-quoted
                // JavaScript string.
                Bitmap bitmap = (Bitmap) extras.getParcelable("data");
                webView.loadUrl("javascript:afterTakePhoto('" + removeWhitespace(bitmapToBase64(bitmap)) + "')");
            }
        } else if (requestCode == 3) {
            // Request codes 3 and 4 are handed to CustomWebView's single-file and multi-file
            // chooser handlers, together with the result code.
            if (null != webView) {
                webView.onFileChooseResult(data, resultCode);
            }
        } else if (requestCode == 4) {
            if (null != webView) {
                webView.onMultiFileChooseResult(data, resultCode);
            }
        } else if (3333 == requestCode) {
            // The signature screen returns the saved image path in `extra_data1`. It is sent back
            // with its Base64 content.
            String uri = data.getStringExtra("extra_data1");
            JSONObject value = new JSONObject();
            try {
                value.put("uri", uri);
                value.put("base64", encodeImageBase64(uri));
                callbackJs(SIGNATURE_SCHEME, true, "", value);
            } catch (JSONException e) {
                e.printStackTrace();
                callbackJs(SIGNATURE_SCHEME, false, "签名失败", null);
            }
        } else if (21012 == requestCode) {
            // An empty scan result is reported as a failure with the message "scan result is
            // empty" in Chinese.
            String result = data.getStringExtra("result_code");
            if (!TextUtils.isEmpty(result)) {
                callbackJs(SCAN_QR_CODE_SCHEME, true, "", result);
            } else {
                callbackJs(SCAN_QR_CODE_SCHEME, false, "扫描结果为空", "");
            }
            return;
        } else if (REQUEST_FILES == requestCode) {
            // The result is only reported when the picker marks it as files and returns at least
            // one path. Otherwise the pending callback stays unanswered.
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                List<String> uriList = new ArrayList<>(5);
                if (bundle.containsKey("extra_is_file")) {
                    List<String> fileList = data.getStringArrayListExtra("extra_files_path");
                    if (fileList != null && fileList.size() > 0) {
                        uriList.addAll(fileList);
                        callbackJs(TAKE_FILES_SCHEME, true, "", uriList);
                    }
                }
            }
        } else if (10 == requestCode) {
            String msg = "";

            // `pay_result` is compared ignoring case. Only `success` reloads the callback page;
            // `fail` and `cancel` just show a message, and any other value only logs.
            String str = data.getExtras().getString("pay_result");
            if ("success".equalsIgnoreCase(str)) {
                if (webView != null && !TextUtils.isEmpty(payCallbackUrl)) {
                    webView.loadUrl(payCallbackUrl);
                }
                msg = "支付成功";
            } else if ("fail".equalsIgnoreCase(str)) {
                msg = "支付失败！";
                show(msg);
            } else if ("cancel".equalsIgnoreCase(str)) {
                msg = "用户取消了支付";
                show(msg);
            }

            Logger.d(TAG, "msg == " + msg + ", str == " + str);
        }
    }

    private void cropImage(Uri uri) {
        // The crop output is fixed at 176 by 176, and the result returns under
        // `REQUEST_CROP_PHOTO`.
        ImageCropUtils.crop(this, uri, REQUEST_CROP_PHOTO, 176, 176);
    }

    private String bitmapToBase64(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Encodes at JPEG quality 50 to keep the string passed into JavaScript small.
        // `Base64.DEFAULT` output keeps line breaks, which the caller strips.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);
        byte[] bitmapBytes = baos.toByteArray();
        return Base64.encodeToString(bitmapBytes, Base64.DEFAULT);
    }

    public String removeWhitespace(String str) {
        if (!TextUtils.isEmpty(str)) {
            String dest = "";
            // The pattern matches any run of whitespace, including empty runs, so `replaceAll`
            // removes every whitespace character and leaves other text alone. For example, `"ab\n
            // cd"` becomes `"abcd"`. Null or empty input returns an empty string.
            Pattern p = Pattern.compile("\\s*|\t|\r|\n");
            Matcher m = p.matcher(str);
            dest = m.replaceAll("");
            return dest;
        } else {
            return "";
        }
    }

    private void checkPackageInstalled(String packageName) {
        PackageManager pManager = getPackageManager();
        // Checks for an exact package name match in the installed package list and answers
        // `getCheckPackage` with `'1'` or `'0'`.
        List<PackageInfo> pList = pManager.getInstalledPackages(0);
        boolean isInstalled = false;
        if (pList != null) {
            for (int i = 0; i < pList.size(); i++) {
                String name = pList.get(i).packageName;
                if (packageName.equals(name)) {
                    isInstalled = true;
                    break;
                }
            }
        }
        webView.loadUrl("javascript:getCheckPackage('" + (isInstalled ? "1" : "0") + "')");
    }

    /**
     * 页面中 native-viewer 图片点击后调用原生大图查看
     */
    private void injectImageClickHandler() {
        // Marks every element with class `native-viewer` on the loaded page so that clicking it
        // calls `window.uhome.openImage` with its `src`. This depends on the bridge name used in
        // `setupWebView`.
        webView.loadUrl("javascript:(function(){var objs = document.getElementsByClassName(\"native-viewer\"); for(var i=0;i<objs.length;i++)  {    objs[i].onclick=function()      {          window.uhome.openImage(this.src);      }  }})()");
    }

    /**
     * 解析协议中 "=" 之后的 json 参数，并记录回调函数名
     */
    private JSONObject parseJsonParam(String uri) {
        if (!TextUtils.isEmpty(uri)) {
            String decoded = URLDecoder.decode(uri);
            if (decoded.contains("=")) {
                String json = decoded.substring(decoded.indexOf("=") + 1);
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    String fn = jsonObject.optString("fn");
                    if (!TextUtils.isEmpty(fn)) {
                        if (pendingCallbacks == null) {
                            pendingCallbacks = new LinkedHashMap<>();
                        }
                        // The decoded URI becomes the key, so the scheme prefix in it is what
                        // `callbackJs` later matches. A request without `fn` is parsed but never
                        // answered.
                        pendingCallbacks.put(decoded, fn);
                    }
                    return jsonObject;
                } catch (JSONException e) {
                    e.printStackTrace();
                    return null;
                }
            }
        }
        return null;
    }

    /**
     * 打开下载完成的文件
     */
    public void openFile(String filePath) {
        try {
            // The MIME type comes from the file suffix. The file is exposed through `FileUriUtil`,
            // with read permission granted on Android 7 and later, and any failure shows an "open
            // failed" message.
            String mimeType = FilePathUtils.getMimeType(FilePathUtils.getSuffix(filePath));
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Intent.ACTION_VIEW);
            intent.setDataAndType(FileUriUtil.getUri(new File(filePath)), mimeType);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            show("打开文件失败");
        }
    }

    /**
     * Always returns a map, empty when there is no `params=` JSON. Values are stored as strings,
     * so a nested object or number becomes its text form.
     */
    public static Map<String, String> parseParams(String uri) {
        Map<String, String> values = new HashMap<>();
        if (!StringUtils.isEmpty(uri)) {
            if (uri.contains("params=")) {
                // Only the text between the first and second `params=` is used as the JSON.
                String[] arr = uri.split("params=");
                String jsonStr = arr[1];
                try {
                    JSONObject jsonObject = new JSONObject(jsonStr);
                    Iterator<String> iterator = jsonObject.keys();
                    if (iterator != null) {
                        if (iterator.hasNext()) {
                            while (iterator.hasNext()) {
                                String key = String.valueOf(iterator.next());
                                if (jsonObject.opt(key) != null) {
                                    values.put(key, jsonObject.opt(key).toString());
                                }
                            }
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return values;
    }


    private void showPickPopup(final int requestCodeA, final int requestCodeB, final int count) {
        // Code A goes to the camera and code B to the album. From `JsBridge.clickTakePhoto`,
        // neither code is `REQUEST_CAMERA`, so both answer under `TAKE_PHOTO_SCHEME`.
        pendingRequestCode = requestCodeA;
        pendingCropWidth = requestCodeB;
        pendingCount = count;
        SelectPicTypePopupWindow mPic = new SelectPicTypePopupWindow(WebH5Activity.this, new PicTypeListener() {

            @Override
            public void onCameraClick() {
                //调用拍照
                Taotie.create(WebH5Activity.this).capture().start(requestCodeA, new Taotie.ResultCallback() {
                    @Override
                    public void onResult(int requestCode, ArrayList<ImageInfo> data) {
                        // Same result handling as `pickImages`: each image goes back as a URI and
                        // Base64 pair. A null or empty result sends nothing, and the page's
                        // callback stays registered.
                        if (data != null && data.size() > 0) {
                            List<String> uriList = new ArrayList();
                            for (ImageInfo camera : data) {
                                uriList.add(camera.getUrl());
                            }
                            if (uriList.size() > 0) {
                                JSONArray array = new JSONArray();
                                for (String uri : uriList) {
                                    JSONObject value = new JSONObject();
                                    try {
                                        value.put("uri", uri);
                                        value.put("base64", encodeImageBase64(uri));
                                        array.put(value);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                                callbackJs(REQUEST_CAMERA == requestCode ? CAMERA_SCHEME : TAKE_PHOTO_SCHEME, true, "", array);
                            } else {
                                callbackJs(REQUEST_CAMERA == requestCode ? CAMERA_SCHEME : TAKE_PHOTO_SCHEME, false, "获取照片失败", null);
                            }
                        }
                    }
                });
            }

            @Override
            public void onAlbumClick() {
                // The album honours `count` as the selection limit.
                Taotie.create(WebH5Activity.this).selectPhotos(count).start(requestCodeB, new Taotie.ResultCallback() {
                    @Override
                    public void onResult(int requestCode, ArrayList<ImageInfo> data) {
                        if (data != null && data.size() > 0) {
                            List<String> uriList = new ArrayList();
                            for (ImageInfo camera : data) {
                                uriList.add(camera.getUrl());
                            }
                            if (uriList.size() > 0) {
                                JSONArray array = new JSONArray();
                                for (String uri : uriList) {
                                    JSONObject value = new JSONObject();
                                    try {
                                        value.put("uri", uri);
                                        value.put("base64", encodeImageBase64(uri));
                                        array.put(value);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                                callbackJs(REQUEST_CAMERA == requestCode ? CAMERA_SCHEME : TAKE_PHOTO_SCHEME, true, "", array);
                            } else {
                                callbackJs(REQUEST_CAMERA == requestCode ? CAMERA_SCHEME : TAKE_PHOTO_SCHEME, false, "获取照片失败", null);
                            }
                        }
                    }
                });
            }

            @Override
            public void onCancel() {//取消
            }
        });
        mPic.showPopup();
    }


    /**
     * 处理支付结果事件
     *
     * @param event 事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventBase event) {
        // Delivered on the main thread. A WeChat result of 0 only defers the reload to `onResume`,
        // while the ICBC result reloads at once when its status is `"1"` and always shows its
        // message.
        if (event instanceof WxPayResultEvent) {
            final int resultCode = (int) event.getData();
            if (resultCode == 0) {
                needRefresh = true;
            }
        } else if (event instanceof ICBCPayCallbackEvent) {
            if (event.getData() instanceof PayResultHandler.PayResult) {
                PayResultHandler.PayResult resultHandler = (PayResultHandler.PayResult) event.getData();
                if ("1".equals(resultHandler.status)) {
                    if (webView != null && !TextUtils.isEmpty(payCallbackUrl)) {
                        webView.loadUrl(payCallbackUrl);
                    }
                }
                show(resultHandler.message);
            }
        }
    }

}
