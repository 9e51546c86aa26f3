/*
 * Small text helpers for counts, length limits and source labels, plus loadHtml, which configures
 * a WebView and renders an HTML string passed in directly.
 */
package com.bralevan.base.utils;

import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.math.BigDecimal;

public class HtmlTextUtils {
    public static String abbreviateCount(String count) {
        if (!TextUtils.isEmpty(count) && count.length() > 3) {
            // Places a decimal point three digits from the end and rounds half up to one place:
            // "12345" becomes 12.345, giving "12.3k", and "1950" gives "2.0k". Non-digit input
            // throws NumberFormatException, and strings of three characters or fewer come back
            // unchanged.
            return new BigDecimal(count.substring(0, count.length() - 3) + "." + count.substring(count.length() - 3, count.length())).setScale(1, BigDecimal.ROUND_HALF_UP).toString() + "k";
        } else {
            return count;
        }
    }

    public static boolean isLengthExceeded(String str, int length, int perSize) {
        // Uses integer division: with length 10 and perSize 3 the limit is 3 characters, so a
        // 4-character string exceeds it. A perSize of 0 throws ArithmeticException.
        if (str.length() > length / perSize) {
            return true;
        } else {
            return false;
        }
    }

    public static String stripSource(String content) {
        if (content == null || TextUtils.isEmpty(content)) {
            return "";
        } else {
            // Removes every occurrence of "来自" and every space, wherever they appear.
            return content.replace("来自", "").replace(" ", "");
        }
    }

    public static void loadHtml(WebView webView, String content) {
        WebSettings webSettings = webView.getSettings();
        //支持javascript
        webSettings.setJavaScriptEnabled(true);
        // 设置可以支持缩放
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(true);
        webSettings.setAllowFileAccess(false);
        webSettings.setSaveFormData(false);
        webSettings.setDomStorageEnabled(true);
        // Renders text at 70% of its normal size.
        webSettings.setTextZoom(70);
        webView.setWebViewClient(new WebViewClient() {
            // Url拦截
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView itself load every URL it navigates to.
                return false;
            }
        });

        webView.setWebChromeClient(new WebChromeClient());

        // The content is loaded as UTF-8 HTML with no base URL.
        webView.loadDataWithBaseURL (null, content, "text/html",  "utf-8", null);
    }
}
