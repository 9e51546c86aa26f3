/*
 * Opens a page in an embedded web view, using the title and URL passed in the intent. onCreate
 * reads both, and when a URL is present, loadWebUrl rewrites it and resets the web view's cookies
 * from the app's cookie cache before loading.
 */
package com.bralevan.basic.common.webh5;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bralevan.base.config.AppConfig;
import com.bralevan.base.view.webview.CustomWebView;
import com.bralevan.basic.R;
import com.bralevan.common.base.BaseActivity;
import com.bralevan.common.utils.SegiTokenReplacer;
import com.framework.lib.net.cookie.CookieCache;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;

public class CommWebViewActivity extends BaseActivity implements View.OnClickListener {

	/** 传递的参数：页面的标题 */
	public static final String ARG_TITLE = "arg_string_title";
	/** 传递的参数：页面的url */
	public static final String ARG_URL = "arg_string_url";

	private String title;// 页面标题
	private String url;
	private String loadedUrl;
	private CustomWebView webView;

	@Override
	protected int bindLayoutId() {
		return R.layout.comm_webview_activity;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		title = getIntent().getStringExtra(ARG_TITLE);
		url = getIntent().getStringExtra(ARG_URL);
		findViewById(R.id.LButton).setOnClickListener(this);
		findViewById(R.id.RButton).setOnClickListener(this);

		webView = (CustomWebView) findViewById(R.id.basic_comm_web_cwv);
		// Without a title extra, the layout's own title text stays as it is.
		if (title != null) {
			((TextView)findViewById(R.id.title)).setText(title);
		}

		if (url != null) {
			loadedUrl = url;
			loadWebUrl();
		}
	}
	
	@Override
	public void onClick(View v) {
		// Both header buttons just close the page.
		if (R.id.LButton == v.getId()) {// 左上角返回
			finish();
		} else if(R.id.RButton == v.getId()) {// 右上角返回
			finish();
		}
	}

	private void loadWebUrl() {
        // Placeholders are filled before the platform parameters are appended, so the appended
        // part is never run through replacement.
        loadedUrl = SegiTokenReplacer.replacePlaceholders(loadedUrl);
        loadedUrl = SegiTokenReplacer.appendPlatformParams(loadedUrl);
        
        // 清除cookie并同步新cookie
        CookieSyncManager.createInstance(this);
        // Cookies are cleared and the cached ones synced for the base URL before loadUrl, so the
        // first request already carries the cached cookies.
        CookieManager.getInstance().removeAllCookie();
        webView.syncCookieList(CookieCache.getInstance().getAllCookies(), AppConfig.BASE_URL);
        
		webView.loadUrl(loadedUrl);
	}
}
