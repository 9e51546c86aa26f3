/*
 * Runs a login sequence that ends by passing an access code and a number to a
 * GetAccessCodeListener. startLogin makes a 16-character random key. requestAuthUrl sends it with
 * the login data through HttpSender and extracts authUrl from the reply. enforceDataNetwork then
 * requests a cellular network, fetchAccessCodeOverNetwork POSTs to authUrl over it, and
 * parseAccessCode decrypts the reply with the random key. Failures call onGetAccessCodeFail and
 * then reportFailure, except the first exception while fetching, which restarts the sequence. The
 * public fields carry state between these asynchronous steps, so a second startLogin replaces the
 * key and login data of one still running.
 */
package com.ct.auth.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.Build;
import android.os.CountDownTimer;

import com.ct.auth.GetAccessCodeListener;
import com.ct.auth.communication.request.AuthLoginUrlRequest;
import com.ct.auth.communication.request.GetAccessCodeDailyRequest;
import com.ct.auth.net.HttpSender;
import com.ct.auth.net.ResultCallback;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * 管理一键登录过程
 */
public class AccessCodeManager {

    public String tag = "oneKeyLogin";

    /**
     * The singleton keeps the Context from the first getInstance call; later calls ignore their
     * argument.
     */
    public static AccessCodeManager instance;

    public GetAccessCodeListener listener;

    public String randomKey = "";

    public String accessCode = "";

    public String number = "";

    public Context context;

    /**
     * This starts at 1 and is only ever incremented, never reset, so one automatic retry is
     * allowed for the lifetime of the instance, not one per login.
     */
    public int retryCount = 1;

    public String loginData = "";

    public static synchronized AccessCodeManager getInstance(Context context) {
        if (instance == null) {
            instance = new AccessCodeManager(context);
        }
        return instance;
    }

    public AccessCodeManager(Context context) {
        this.context = context;
    }

    public void setListener(GetAccessCodeListener listener, boolean enableLog) {
        this.listener = listener;
        Logger.setEnabled(enableLog);
    }

    /**
     * setListener must be called first, because every success and failure path dereferences
     * listener.
     */
    public void startLogin(String loginData) {
        Logger.log(tag, "Start logging in with one click");
        // Each attempt, including the retry, gets a new key, and parseAccessCode decrypts with
        // whatever key is current at that moment.
        randomKey = RandomUtils.generateRandomString(16);
        this.loginData = loginData;
        requestAuthUrl(randomKey, loginData);
    }

    public final void requestAuthUrl(String randomKey, String loginData) {
        Logger.log(tag, "Start getting the url");
        AuthLoginUrlRequest authLoginUrlRequest = new AuthLoginUrlRequest();
        authLoginUrlRequest.setRandomKey(randomKey);
        authLoginUrlRequest.setLoginData(loginData);
        HttpSender.send(ServerUrls.AUTH_LOGIN_URL, authLoginUrlRequest, new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                try {
                    // This runs on HttpSender's pool thread. A missing responseData or data object
                    // makes optJSONObject return null, so the chained call throws
                    // NullPointerException, which is caught below just like a missing authUrl.
                    JSONObject object = new JSONObject(((String) result));
                    String url = object.optJSONObject("responseData")
                            .optJSONObject("data").getString("authUrl");
                    Logger.log(tag, "Get the URL successfully and proceed to the next step");
                    enforceDataNetwork(context, url);
                } catch (Exception e) {
                        e.printStackTrace();
                        Logger.log(tag, "Parsing the url Exception:" + JsonUtils.exceptionToString(e));
                    listener.onGetAccessCodeFail();
                    reportFailure("获取URL接口请求异常Exception:" + JsonUtils.exceptionToString(e),
                            ServerUrls.AUTH_LOGIN_URL);
                    }
            }

            @Override
            public void onFailure(String errorMsg) {
                Logger.log(tag, "get the url fail");
                listener.onGetAccessCodeFail();
                reportFailure("获取URL接口调用失败:" + errorMsg, ServerUrls.AUTH_LOGIN_URL);
            }
        });
    }

    public final void enforceDataNetwork(Context context, String url) {
        String errorMsg = "";
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // enforcing the use of data network(只接受处于流量状态的网络)
        if (NetworkUtils.isMobileDataEnabled(context) && Build.VERSION.SDK_INT >= 21) {
            NetworkRequest.Builder builder = new NetworkRequest.Builder();
            builder.addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
            builder.addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR);
            NetworkRequest networkRequest = builder.build();

            // Unregistering in finally means only the first available cellular network triggers a
            // fetch; later onAvailable calls are not received.
            ConnectivityManager.NetworkCallback networkCallback = new ConnectivityManager.NetworkCallback() {
                @Override
                public void onAvailable(Network network) {
                    super.onAvailable(network);
                    try {
                        fetchAccessCodeOverNetwork(url, network);
                    } finally {
                        connectivityManager.unregisterNetworkCallback(this);
                    }
                }
            };

            try {
                Logger.log(tag, "Start enforcing the use of data networks");
                connectivityManager.requestNetwork(networkRequest, networkCallback);
                // Returning here skips reportFailure, because the network callback and the fetch
                // report the outcome themselves.
                return;
            } catch (Exception e) {
                e.printStackTrace();
                Logger.log(tag, "Force the use of data network exception : " + JsonUtils.exceptionToString(e));
                listener.onGetAccessCodeFail();
                errorMsg = "强制使用数据网络异常，Exception：" + JsonUtils.exceptionToString(e);
            }
        } else {
            Logger.log(tag, "Network or system environment does not match");
            listener.onGetAccessCodeFail();
            // Reaching this branch with the card inserted and data on means only the API check
            // failed, so the message names the Android version; otherwise the environment string
            // itself is reported.
            if (NetworkUtils.getNetworkEnvironment(context).equals("插卡且开启数据开关")) {
                errorMsg = "系统环境不符合，手机系统低于安卓5.0";
            } else {
                errorMsg = "网络环境不符合，" + NetworkUtils.getNetworkEnvironment(context);
            }
        }
        // Only the two failure branches reach this line, and each has set errorMsg.
        reportFailure(errorMsg, url);
    }

    public final void fetchAccessCodeOverNetwork(String url, Network network) {
        HttpURLConnection connection = null;
        try {
            Logger.log(tag, "Use the data network to get the accessCode");
            // Opening through the Network object routes this request over the cellular network
            // even when another network is the default.
            connection = (HttpURLConnection) network.openConnection(new URL(url));
            // No request body is written, so the POST carries only the URL.
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            int resultCode = connection.getResponseCode();
            if (resultCode == HttpURLConnection.HTTP_OK) {
                Logger.log(tag, "AccessCode obtained successfully");
                InputStream inputStream = connection.getInputStream();
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                int data;
                // 通过循环读取输入流中的每个字节，并将其写入字节数组输出流中，直到读取完输入流中的全部内容。
                while ((data = inputStream.read()) != -1) {
                    byteArrayOutputStream.write(data);
                }
                parseAccessCode(byteArrayOutputStream.toString(), url);
            } else {
                Logger.log(tag, "AccessCode failed to obtain");
                listener.onGetAccessCodeFail();
                reportFailure("获取AccessCode请求失败，responseCode：" + resultCode, url);

            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.log(tag, "获取AccessCode请求异常Exception：" + JsonUtils.exceptionToString(e));
            // The first exception schedules a restart of the whole sequence after 2000 ms, with a
            // fresh key and auth URL, instead of reporting; the 1000 ms tick does nothing. Any
            // later exception reports failure.
            if (retryCount == 1) {
                retryCount++;
                new CountDownTimer(2000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                    }

                    @Override
                    public void onFinish() {
                        startLogin(loginData);
                    }
                }.start();
            } else {
                listener.onGetAccessCodeFail();
                reportFailure("获取AccessCode请求异常Exception：" + JsonUtils.exceptionToString(e), url);

            }
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    public final void parseAccessCode(String result, String url) {
        Logger.log(tag, "Start parsing the AccessCode");
        try {
            JSONObject resultJson = new JSONObject(result);
            String data = JsonUtils.getString(resultJson, "data");
            //采用randomKey作为解密密钥，使用后清除
            String decrypt = RandomUtils.decrypt(data, randomKey);
            // The key is cleared only once decryption has succeeded; if decrypt throws, the catch
            // runs and the key stays set.
            randomKey = "";
            JSONObject resultData = new JSONObject(decrypt);
            accessCode = JsonUtils.getString(resultData, "accessCode");
            number = JsonUtils.getString(resultData, "number");
            // Both values must be non-empty. They are stored in the public fields before this
            // check, so on failure the fields keep whatever JsonUtils returned.
            if (!JsonUtils.isEmpty(accessCode) && !JsonUtils.isEmpty(number)) {
                Logger.log(tag, "The AccessCode was parsed successfully");
                listener.onGetAccessCodeSucc(accessCode, number);
            } else {
                Logger.log(tag, "AccessCode parsing failed");
                listener.onGetAccessCodeFail();
                reportFailure("解析AccessCode为空，解密返回的串：" + decrypt, url);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.log(tag, "Parse the AccessCode exception : " + JsonUtils.exceptionToString(e));
            listener.onGetAccessCodeFail();
            reportFailure("解析AccessCode异常，Exception：" + JsonUtils.exceptionToString(e), url);
        }
    }

    /**
     * Fire-and-forget: both callbacks are empty, so a failed report is neither retried nor
     * surfaced. IMSI and ICCID are encrypted with CryptoUtils before sending, and url is the
     * address that failed, not the report endpoint.
     */
    public final void reportFailure(String errorMsg, String url) {
        Logger.log(tag, "获取accessCode失败上报: " + errorMsg);
        GetAccessCodeDailyRequest dailyRequest = new GetAccessCodeDailyRequest();
        dailyRequest.setImsi(CryptoUtils.encrypt(SimUtils.getImsi(context)));
        dailyRequest.setIccid(CryptoUtils.encrypt(SimUtils.getIccid(context)));
        dailyRequest.setErrorMessage(errorMsg);
        dailyRequest.setUrl(url);
        HttpSender.send(ServerUrls.REPORT_URL, dailyRequest, new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
            }

            @Override
            public void onFailure(String errorMsg) {
            }
        });
    }
}
