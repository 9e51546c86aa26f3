/*
 * Expands segi_ placeholders in a string with values from the stored user profile and app info,
 * and adds fixed platform query parameters to web links. replacePlaceholders checks the
 * placeholders in array order and replaces every occurrence of each one it finds. Because the
 * string is rewritten as it goes, a value inserted for an earlier placeholder is itself scanned by
 * later ones. md5 and toHex produce the lowercase hex digest used for the sign placeholder. The
 * two append methods differ only in whether they also add an empty scheme parameter.
 */
package com.bralevan.common.utils;

import android.text.TextUtils;

import com.bralevan.model.base.preferences.UserInfoPreferences;
import com.bralevan.model.basic.owner.AuthUtil;
import com.bralevan.model.common.model.UserInfo;
import com.bralevan.model.utils.AppInfoUtils;
import com.framework.lib.util.AppInfo;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.regex.Matcher;

public class SegiTokenReplacer {

    /**
     * Branch order in replacePlaceholders follows these indexes, so insert new entries at the end.
     * "segi_version" is a prefix of "segi_versionName" and comes first, so index 9 skips any
     * occurrence followed by "Name" and leaves it for index 18.
     */
    private static final String[] placeholders = {"segi_token", "segi_lat", "segi_lon", "segi_cy", "segi_region", "segi_pr",
            "segi_tel", "segi_userid", "segi_deviceid", "segi_version", "segi_address", "segi_cid", "segi_sign",
            "segi_carno","segi_userType","segi_badge","segi_houseId","segi_nickname","segi_versionName","segi_custid"};

    /**
     * A null or empty input is returned unchanged. The user info is read once per call. Every
     * field used for a placeholder that is present must be non-null, because String.replace throws
     * on a null replacement.
     */
    public static String replacePlaceholders(String str) {
        if (!TextUtils.isEmpty(str)) {
            UserInfo userInfo = UserInfoPreferences.getInstance().getUserInfo();
            for (String token : placeholders) {
                if (str.indexOf(token) != -1) {
                    if (placeholders[0].equals(token)) {
                        str = str.replace(token, userInfo.token);
                    } else if (placeholders[1].equals(token)) {
                        // The latitude and longitude placeholders, like the car number at index
                        // 13, are replaced with an empty string.
                        str = str.replace(token, "");
                    } else if (placeholders[2].equals(token)) {
                        str = str.replace(token, "");
                    } else if (placeholders[3].equals(token)) {
                        str = str.replace(token, userInfo.cityName);
                    } else if (placeholders[4].equals(token)) {
                        str = str.replace(token, userInfo.region);
                    } else if (placeholders[5].equals(token)) {
                        str = str.replace(token, userInfo.provinceName);
                    } else if (placeholders[6].equals(token)) {
                        str = str.replace(token, userInfo.accountName);
                    } else if (placeholders[7].equals(token)) {
                        str = str.replace(token, userInfo.userId);
                    } else if (placeholders[8].equals(token)) {
                        str = str.replace(token, AppInfoUtils.getMacAddress());
                    } else if (placeholders[9].equals(token)) {
                        // Unlike the other branches, replaceAll treats its replacement as a
                        // pattern. quoteReplacement keeps any "$" or "\" in the version string
                        // from being read as group references.
                        str = str.replaceAll("segi_version(?!Name)", Matcher.quoteReplacement(AppInfoUtils.getVersionCodeStr()));
                    } else if (placeholders[10].equals(token)) {
                        str = str.replace(token, userInfo.houseName);
                    } else if (placeholders[11].equals(token)) {
                        str = str.replace(token, userInfo.communityId);
                    } else if (placeholders[12].equals(token)) {
                        // The sign is the MD5 hex of accountName, a "|" and a fixed suffix.
                        // Because this is string concatenation, a null accountName turns into the
                        // text "null" instead of throwing.
                        str = str.replace(token, md5(userInfo.accountName + "|" + "SIGN_SECRET_PLACEHOLDER"));
                    } else if (placeholders[13].equals(token)) {
                        str = str.replace(token, "");
                    } else if (placeholders[14].equals(token)) {
                        str = str.replace(token, userInfo.userType + "");
                    } else if (placeholders[15].equals(token)) {
                        // The badge is "1" only when AuthUtil says authentication is needed and
                        // submitAuthFlag is not "1"; a null flag counts as not submitted.
                        str = str.replace(token, AuthUtil.isNeedAuth() && !"1".equals(userInfo.submitAuthFlag) ? "1" : "0");
                    } else if (placeholders[16].equals(token)) {
                        // Like the + "" at index 14, String.valueOf turns the value into text
                        // without calling a method on it.
                        str = str.replace(token, String.valueOf(userInfo.houseId));
                    } else if (placeholders[17].equals(token)) {
                        str = str.replace(token, userInfo.nickName);
                    } else if (placeholders[18].equals(token)) {
                        str = str.replace(token, AppInfoUtils.getVersionName());
                    } else if (placeholders[19].equals(token)) {
                        str = str.replace(token, userInfo.custId);
                    }
                }
            }
        }
        return str;
    }

    /**
     * Returns an empty string if MD5 is unavailable. getBytes uses the platform default charset,
     * which on Android is UTF-8.
     */
    private static String md5(String strSrc) {
        String dest = "";
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(strSrc.getBytes());
            dest = toHex(md.digest());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return dest;
    }

    private static String toHex(byte[] bytes) {
        StringBuffer ret = new StringBuffer();
        for (int i = 0; i < bytes.length; i++) {
            // Masking with 0xFF maps a signed byte to 0-255, so -1 gives "ff" instead of
            // "ffffffff". A single digit gets a leading zero, so 10 gives "0a". Each byte becomes
            // two characters, so an MD5 digest gives 32.
            String hex = Integer.toHexString(bytes[i] & 0xFF);
            if (hex.length() == 1) {
                hex = '0' + hex;
            }
            ret.append(hex);
        }
        return ret.toString();
    }

    /**
     * 遍历H5 页面的链接，判断是否存在 平台标识
     */
    public static String appendPlatformParams(String url) {
        // Only strings that contain "http" anywhere count as links. Everything else, including
        // null and empty input, comes back unchanged.
        if (TextUtils.isEmpty(url) || !url.contains("http")) {
            return url;
        }

        String params = "company_platform_code" + "=" + "cflife" + "&" +
                "app_platform_code" + "=" + "cflife" + "&" +
                "app_version_code" + "=" + AppInfo.getAppVersionCode();

        // Only the first "?" separates the path from the query, so a "#" fragment after it is
        // treated as part of the query.
        int paramStartIndex = url.indexOf("?");

        if (-1 == paramStartIndex) {
            url = url + "?" + params;
        } else {
            String p = url.substring(paramStartIndex + 1);
            // A URL that ends in "?" gets all three parameters right after the "?", with no
            // leading "&".
            if (p.length() <= 0) {
                return url + params;
            }
            // Each check is a substring test on the whole query, so a key that only appears inside
            // another name or a value still counts as present and is not added. Missing keys are
            // appended in this order.
            if (!p.contains("app_platform_code")) {
                url = url + "&" + "app_platform_code" + "=" + "cflife";
            }

            if (!p.contains("company_platform_code")) {
                url = url + "&" + "company_platform_code" + "=" + "cflife";
            }
            if (!p.contains("app_version_code")) {
                url = url + "&" + "app_version_code" + "=" + AppInfo.getAppVersionCode();
            }

        }
        return url;
    }

    /**
     * 遍历H5 页面的链接，判断是否存在 平台标识 和 scheme
     */
    public static String appendPlatformParamsWithScheme(String url) {
        // Follows the same rules as appendPlatformParams and also adds an empty scheme= parameter.
        if (TextUtils.isEmpty(url) || !url.contains("http")) {
            return url;
        }

        String params = "company_platform_code" + "=" + "cflife" + "&" +
                "app_platform_code" + "=" + "cflife" + "&" +
                "app_version_code" + "=" + AppInfo.getAppVersionCode() + "&" +
                "scheme=";

        int paramStartIndex = url.indexOf("?");

        if (-1 == paramStartIndex) {
            url = url + "?" + params;
        } else {
            String p = url.substring(paramStartIndex + 1);
            if (p.length() <= 0) {
                return url + params;
            }
            if (!p.contains("app_platform_code")) {
                url = url + "&" + "app_platform_code" + "=" + "cflife";
            }

            if (!p.contains("company_platform_code")) {
                url = url + "&" + "company_platform_code" + "=" + "cflife";
            }

            if (!p.contains("app_version_code")) {
                url = url + "&" + "app_version_code" + "=" + AppInfo.getAppVersionCode();
            }
            // The text "scheme" anywhere in the query, even inside a value, keeps the empty
            // scheme= from being added.
            if (!p.contains("scheme")) {
                url = url + "&" + "scheme=";
            }
        }
        return url;
    }
}
