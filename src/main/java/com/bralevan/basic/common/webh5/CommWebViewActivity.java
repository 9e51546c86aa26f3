package com.bralevan.basic.common.webh5;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bralevan.base.config.AppConfig;
import com.bralevan.base.view.webview.CustomWebView;
import com.bralevan.basic.AppResources;
import com.bralevan.common.base.BaseActivity;
import com.bralevan.common.utils.WebUrlUtils;
import com.framework.lib.net.cookie.CookieCache;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;

/**
 * Shows a web page with a title from the launching intent; both top buttons just close it.
 */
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
		return AppResources.layout.comm_webview_activity;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		title = getIntent().getStringExtra(ARG_TITLE);
		url = getIntent().getStringExtra(ARG_URL);
		findViewById(AppResources.id.LButton).setOnClickListener(this);
		findViewById(AppResources.id.RButton).setOnClickListener(this);

		webView = (CustomWebView) findViewById(AppResources.id.basic_comm_web_cwv);
		if (title != null) {
			((TextView)findViewById(AppResources.id.title)).setText(title);
		}

		// Nothing loads when no url was passed; the page stays blank.
		if (url != null) {
			loadedUrl = url;
			loadWebUrl();
		}
	}
	
	@Override
	public void onClick(View v) {
		if (AppResources.id.LButton == v.getId()) {// 左上角返回
			finish();
		} else if(AppResources.id.RButton == v.getId()) {// 右上角返回
			finish();
		}
	}

	private void loadWebUrl() {
        // Placeholders are filled before platform parameters are appended, so the appended values
        // are not taken as placeholders.
        loadedUrl = WebUrlUtils.replacePlaceholders(loadedUrl);
        loadedUrl = WebUrlUtils.appendPlatformParams(loadedUrl);
        
        // 清除cookie并同步新cookie
        CookieSyncManager.createInstance(this);
        CookieManager.getInstance().removeAllCookie();
        webView.syncCookies(CookieCache.getInstance().getAllCookies(), AppConfig.BASE_URL);
        
		webView.loadUrl(loadedUrl);
	}
}
