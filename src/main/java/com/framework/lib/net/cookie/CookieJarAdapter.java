/*
 * Connects OkHttp's CookieJar callbacks to the CookieCache singleton, storing every response's
 * cookies and sending the matching ones with each request.
 */
package com.framework.lib.net.cookie;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

import java.util.ArrayList;
import java.util.List;

/**
 * CookieJar适配，添加Cookie的存取
 *
 */

public class CookieJarAdapter implements CookieJar {

    @Override
    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        CookieCache.getInstance().saveCookies(url, cookies);
    }

    @Override
    public List<Cookie> loadForRequest(HttpUrl url) {
        // Unlike getCookiesFor, this always returns a list, which is empty when nothing matches.
        List<Cookie> matched = new ArrayList<>();
        for (Cookie cookie : CookieCache.getInstance().getAllCookies()) {
            if (cookie.matches(url)) {
                matched.add(cookie);
            }
        }
        return matched;
    }
}
