/*
 * Keeps OkHttp cookies in memory, keyed by cookie name, and mirrors each one into BaseStorage as a
 * SerializableOkHttpCookies entry next to a version entry. The private constructor loads stored
 * cookies once and converts the older comma-separated layout. After that, saveCookies updates the
 * map and storage together, while reads use only the map.
 */
package com.framework.lib.net.cookie;

import android.text.TextUtils;

import com.framework.lib.storage.BaseStorage;
import okhttp3.Cookie;
import okhttp3.HttpUrl;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Cookie存取集合
 *
 */
public class CookieCache extends BaseStorage {

	public static final String TAG = "Cookie";

	private static CookieCache instance;

	private final String versionKey = "cookies_version_key";//存储当前Cookie版本号的key

	/**
	 * Written after every load and clear; when this entry is present, storage uses one entry per
	 * cookie.
	 */
	private final int version = 1;//Cookie存储版本号

	public static CookieCache getInstance(){
		if(null == instance){
			instance = new CookieCache();
		}

		return instance;
	}

	@Override
	protected String getStorageName(){
		return "cookies_info";
	}

	@Override
	protected boolean isPersistent(){
		return true;
	}

	@Override
	protected boolean isSynchronous(){
		return true;
	}

	//这儿用线程安全的ConcurrentHashMap进行读写Cookie操作
	private final ConcurrentHashMap<String, Cookie> cookieMap = new ConcurrentHashMap<>();

	/**
	 * Field initializers, cookieMap included, run before this body, so loadCookies can already
	 * fill the map here.
	 */
	private CookieCache(){
		//类初始化的时候，同步从本地缓存加载。加载Cookie
		loadCookies();
	}

	/**
	 * 针对Cookie缓存进行版本兼容：没有版本号时按旧格式加载（每个key对应逗号分隔的Cookie id集合），否则每一个Cookie单独一条
	 */
	private void loadCookies(){
		final String[] keys = getAllKeys();
		if(keys == null){
			put(versionKey, version);
			return;
		}

		if(!contains(versionKey)){
			loadLegacyCookies(keys);
			return;
		}

		for(String key : keys){
			if(!versionKey.equals(key)){
				SerializableOkHttpCookies tmpCookie = (SerializableOkHttpCookies) getObject(key);
				if(null != tmpCookie){
					Cookie originCookie = tmpCookie.getCookies();
					cookieMap.put(originCookie.name(), originCookie);
				}
			}
		}
		put(versionKey, version);
	}

	/**
	 * 加载老版本的Cookie序列化信息
	 * @param keys key集合
	 */
	private void loadLegacyCookies(String[] keys){
		for(String key : keys){
			// Keys containing '@' are skipped; each other key holds comma-separated ids, e.g.
			// "a,b", and each id names a stored cookie.
			if(key.contains("@")){
				continue;
			}
			String[] cookieIds = TextUtils.split(getString(key), ",");

			for(String cookieId : cookieIds){
				SerializableOkHttpCookies tmpCookie = (SerializableOkHttpCookies) getObject(cookieId);

				if(null != tmpCookie){
					Cookie originCookie = tmpCookie.getCookies();
					cookieMap.put(originCookie.name(), originCookie);
				}
			}
		}

		// super.clear is used rather than clear so the cookies just loaded into the map survive
		// while storage is rewritten in the new layout; if none loaded, storage is left as it was.
		if(!cookieMap.isEmpty()){
			super.clear();
			put(versionKey, version);

			for(Map.Entry<String, Cookie> entry : cookieMap.entrySet()){
				put(entry.getKey(), new SerializableOkHttpCookies(entry.getValue()));
			}
		}
	}

	public void saveCookies(HttpUrl url, List<Cookie> cookies){

		// Null or empty lists are ignored; otherwise each cookie replaces any earlier one of the
		// same name, whatever its domain or path.
		if(cookies == null || cookies.isEmpty()){
			return;
		}

		for(Cookie item : cookies){
			String cookieName = item.name();

			cookieMap.put(cookieName, item);
			put(cookieName, new SerializableOkHttpCookies(item));
		}
	}

	public List<Cookie> getCookiesFor(HttpUrl host){
		// Returns null when no cookies are held; otherwise it returns a possibly empty list of
		// those passing Cookie.matches.
		if(null == cookieMap || cookieMap.isEmpty()){
			return null;
		}

		List<Cookie> cookieList = new ArrayList<>();

		for(Map.Entry<String, Cookie> cookies : cookieMap.entrySet()){
			Cookie item = cookies.getValue();
			if(item.matches(host)){
				cookieList.add(item);
			}
		}

		return cookieList;
	}

	public boolean clearAll(){
		clear();
		return true;
	}

	/**
	 * 清除所有Cookie数据
	 */
	@Override
	public BaseStorage clear(){
		BaseStorage result = super.clear();

		cookieMap.clear();
		// Rewritten so that the next load treats the emptied store as the current layout.
		put(versionKey, version);
		return result;
	}

	public List<Cookie> getAllCookies(){
		if(cookieMap == null){
			loadCookies();
		}
		return new ArrayList<>(cookieMap.values());
	}

	public String toCookieString(){
		StringBuilder builder = new StringBuilder();
		if(cookieMap == null){
			loadCookies();
		}

		// Appends name=value; for each cookie in map order, e.g. a=1;b=2; with a trailing
		// semicolon.
		for(String key : cookieMap.keySet()){
			Cookie cookie = cookieMap.get(key);
			builder.append(cookie.name());
			builder.append("=");
			builder.append(cookie.value());
			builder.append(";");
		}
		return builder.toString();
	}
}
