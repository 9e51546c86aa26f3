/*
 * Launches payments through several client SDKs, each entry point taking a channel string and
 * payment data the caller already prepared. sendQMFPay sends WX and ALIPAY payloads to
 * UnifyPayPlugin and sends UAC and APPPAY "tn" tokens to UPPayAssistEx. sendICBCPay Base64- and
 * URL-decodes a key=value string into a UnionPayReq. sendWxPay calls the IWXAPI directly, and the
 * deprecated sendPay goes through an AbstractPayUtil subclass. The only shared state is the static
 * unifyPayListener: initQMFListener must run before sendQMFPay for UnifyPayPlugin results to reach
 * the caller, and JSON parse errors are printed rather than reported back.
 */
package com.bralevan.model.common.pay;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;

import com.bralevan.base.utils.ToastUtils;
import com.bralevan.base.view.webview.CustomWebView;
import com.bralevan.model.common.model.PayModel;
import com.chinaums.pppay.unify.UnifyPayListener;
import com.chinaums.pppay.unify.UnifyPayPlugin;
import com.chinaums.pppay.unify.UnifyPayRequest;
import com.framework.lib.crash.Logger;
import com.framework.lib.util.ToastUtil;
import com.framework.permission.PermissionCallback;
import com.framework.permission.PermissionHelper;
import com.icbc.paysdk.a_2;
import com.icbc.paysdk.d;
import com.icbc.paysdk.model.UnionPayReq;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.unionpay.UPPayAssistEx;
import com.unionpay.UPQuerySEPayInfoCallback;

import java.net.URLDecoder;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @className: 支付
 */
public final class PayUtil {
    /**
     * Tag passed to every Logger.debug call in this class.
     */
    private static final String TAG = "PayUtil";
    /*支付宝*/
    public static final String ALIPAY = "ALIPAY";
    /*微信*/
    public static final String WX = "WEIXIN";
    public static final String ICBC_PAY = "ICBCPAY_APP";
    /**
     * Matched with contains rather than equals, so any channel string that includes this text
     * takes the ICBCEPAY branches in sendICBCPay.
     */
    public static final String ICBCEPAY = "ICBCEPAY";

    public static final String UMSPAY_QMF = "UMSPAY_QMF";
    /*银联快捷支付*/
    public static final String UAC = "UAC";
    public static final String UMSPAY = "UMSPAY";
    public static final String QMF = "QMF";
    public static final String APPPAY = "APPPAY";
    public static final String SMPAY = "SMPAY";
    public static final String WFT = "WFT";
    public static final String WXORI = "WXORI";
    @Deprecated
    public static int mResultStringId = 0;
    /**
     * WxPayUtil compares the integer carried by WxPayResultEvent against this value to decide
     * whether to report success.
     */
    public static final int RESULT_OK = 0;
    public static final int YINLIAN_JUHE_REQUEST = 10;

    //支付类型到对应支付工具类的映射
    private static final HashMap<String, Class<? extends AbstractPayUtil>> payUtilMap = new HashMap<>(2);
    /**
     * Null until initQMFListener runs. Each later call replaces it for every payment sent after
     * that point.
     */
    private static UnifyPayListener unifyPayListener = null;
    private static PayStatusInterface payResult1;

    static {
        // Keys are the payType codes accepted by sendPay; any other code makes getPayUtil return
        // null, and sendPay then does nothing.
        payUtilMap.put("2", AliPayUtil.class);
        payUtilMap.put("3", WxPayUtil.class);
    }

    private PayUtil() {

    }

    /**
     * Builds a new helper on every call through the class's no-arg constructor, so each sendPay
     * gets its own instance. For "3" this constructor registers the WxPayUtil on EventBus.
     * Reflection failures are printed and yield null.
     */
    private static AbstractPayUtil getPayUtil(String payType) {
        if (payUtilMap.containsKey(payType)) {
            try{
                return payUtilMap.get(payType).newInstance();
            }catch (IllegalAccessException e) {
                e.printStackTrace();
            }catch (InstantiationException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Results are logged and then forwarded with resultCode and resultInfo unchanged. A null
     * payStatusInterface is accepted, and results are then only logged.
     */
    public static void initQMFListener(final PayStatusInterface payStatusInterface) {
        unifyPayListener = new UnifyPayListener() {
            @Override
            public void onResult(String resultCode, String resultInfo) {
                Logger.debug(TAG, new Object[]{"onResult resultCode=" + resultCode + ", resultInfo=" + resultInfo});
                if(payStatusInterface != null){
                    payStatusInterface.onPayResult(resultCode,resultInfo);
                }
            }
        };
    }

    @Deprecated
    public static void sendPay(String payType, Activity activity, PayRequest request, PayStatusInterface payStatusInterface) {
        AbstractPayUtil payUtil = getPayUtil(payType);
        if (payUtil != null) {
            payUtil.sendPay(activity, request, payStatusInterface);
        }
    }

    /**
     * Sends nothing and shows a toast unless the app is installed and reports SDK support of at
     * least 620823808. registerApp with request.appId runs before sendReq.
     */
    public static void sendWxPay(Context context, PayReq request) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, null);
        if (api.isWXAppInstalled()) {
            if (api.getWXAppSupportAPI() >= 620823808) {
                api.registerApp(request.appId);
                api.sendReq(request);
            } else {
                ToastUtils.show("\u60a8\u5b89\u88c5\u7684\u5fae\u4fe1\u5e94\u7528\u7248\u672c\u4e0d\u652f\u6301\u652f\u4ed8\uff0c\u8bf7\u53ca\u65f6\u66f4\u65b0");
            }
        } else {
            ToastUtils.show("\u5fae\u4fe1\u5e94\u7528\u8fd8\u672a\u5b89\u88c5\uff0c\u8bf7\u5b89\u88c5\u540e\u518d\u9009\u62e9\u5fae\u4fe1\u652f\u4ed8");
        }
    }

    public static void webH5Pay(Activity activity, String url) {
        // The URL travels under the "params_url" extra to whichever activity handles this action.
        Intent intent = new Intent("com.bralevan.smartestate.action.WEBVIEW_H5");
        intent.putExtra("params_url", url);
        activity.startActivity(intent);
    }

    public static void sendQMFPay(final Context context, final String payInfo, String payChannel) {
        // Attached before every request so that this payment's result reaches the current
        // listener. If initQMFListener never ran, no listener is set here.
        if (unifyPayListener != null) {
            UnifyPayPlugin.getInstance(context).setListener(unifyPayListener);
        }
        final PayModel payModel = new PayModel();
        try {
            if (WX.equals(payChannel)) {//微信
                UnifyPayRequest payRequest = new UnifyPayRequest();
                // For WX and ALIPAY, payInfo goes unparsed into payData, and only the payChannel
                // code differs ("01" or "02").
                payRequest.payChannel = "01";
                payModel.qrCode = payInfo;
                payRequest.payData = payModel.qrCode;
                UnifyPayPlugin.getInstance(context).sendPayRequest(payRequest);
            } else if (ALIPAY.equals(payChannel)) {//支付宝
                UnifyPayRequest payRequest = new UnifyPayRequest();
                payModel.qrCode = payInfo;
                payRequest.payChannel = "02";
                payRequest.payData = payModel.qrCode;
                UnifyPayPlugin.getInstance(context).sendPayRequest(payRequest);
            } else if (UAC.equals(payChannel)) {//银联快捷支付
                // UAC and APPPAY need payInfo to be a JSON object with a "tn" field. A missing
                // field throws JSONException, which is caught below, so nothing launches.
                JSONObject jsonObject = new JSONObject(payInfo);
                payModel.tn = jsonObject.getString("tn");
                // startPay runs only after both permissions are granted. On denial no payment
                // starts and nothing is reported from here.
                PermissionHelper.with(context)
                        .permissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .request(new PermissionCallback() {
                            @Override
                            protected void onSuccess() {
                                UPPayAssistEx.startPay(context, null, null, payModel.tn, "00");
                            }
                        });
            } else if (APPPAY.equals(payChannel)) { //app快捷支付
                JSONObject jsonObject = new JSONObject(payInfo);
                payModel.tn = jsonObject.getString("tn");
                // The SE payment starts only from the success callback, using the seType that the
                // query returned. On error the SDK's errorDescription is shown instead.
                UPPayAssistEx.getSEPayInfo(context, new UPQuerySEPayInfoCallback() {
                    @Override
                    public void onResult(String seName, String seType, int seSupported, Bundle msg) {
                        Logger.debug(TAG, new Object[]{"Success: seName = " + seName + ", seType = " + seType + ", cardNumbers = " + seSupported + ", reserved" + msg});
                        UPPayAssistEx.startSEPay(context, null, null, payModel.tn, "00", seType);
                    }

                    @Override
                    public void onError(String seName, String seType, String errorCode, String errorDescription) {
                        Logger.debug(TAG, new Object[]{"Error: seName = " + seName + ", seType = " + seType + ", s2 = " + errorCode + ", errorMsg" + errorDescription});
                        ToastUtil.show(context, errorDescription);
                    }
                });
            } else {
                // Reached for any other channel, including null, because equals on a constant
                // never matches null.
                ToastUtil.show(context, "\u6682\u65f6\u4e0d\u652f\u6301\u6b64\u652f\u4ed8\u65b9\u5f0f");
            }
        } catch (JSONException e) {
            // Only printed, so the caller gets no callback when the JSON is bad.
            e.printStackTrace();
        }

    }

    /**
     * 调起工行支付
     * @param activiy      当前页面
     * @param icbcH5WebView icbc h5 支付
     * @param payChannel   支付渠道类型
     * @param payInfo      支付参数
     * @param qchJumpUrl   支付成功的页面跳转url
     */
    public static void sendICBCPay(final Activity activiy, final CustomWebView icbcH5WebView, String payChannel, String payInfo,final String qchJumpUrl) {
        try {
            JSONObject jsonObject = new JSONObject(payInfo);
            String androidStr = "";
            // ICBCEPAY channels read "androidstr" and all others read "busistr". A missing field
            // becomes "" through optString, and the method then ends without launching anything.
            if (payChannel.contains(ICBCEPAY)) {
                androidStr = jsonObject.optString("androidstr");
            } else {
                androidStr = jsonObject.optString("busistr");
            }
            String msg_id = jsonObject.optString("msg_id");

            if (!TextUtils.isEmpty(androidStr)) {
                // The decoded text is split on "&" and then "=", so "app_id=1&format=json" becomes
                // {app_id=1, format=json}. A repeated key keeps its last value because HashMap.put
                // overwrites.
                String decodeBusistr = new String(Base64.decode(androidStr.getBytes(), Base64.DEFAULT));
                decodeBusistr = URLDecoder.decode(decodeBusistr);
                String[] split = decodeBusistr.split("&");

                HashMap<String, String> params = new HashMap<>();
                if (split.length > 0) {
                    for (int i = 0; i < split.length; i++) {
                        String[] split1 = split[i].split("=");
                        if (split1.length > 0) {
                            // 值为空时 split 不会产生第二项
                            params.put(split1[0], split1.length > 1 ? split1[1] : "");
                        }
                    }
                }

                // Any key absent from the decoded string is set as null, since HashMap.get returns
                // null. msg_id comes from the outer JSON, not from the decoded string.
                UnionPayReq payReq = new UnionPayReq();
                payReq.setAppId(params.get("app_id"));//商家开发者id
                payReq.setMsgId(msg_id);//消息标识，私有字段msg_id
                payReq.setFormat(params.get("format"));//固定字段
                payReq.setCharset(params.get("charset"));//固定字段
                payReq.setSignType(params.get("sign_type"));//签名方式
                payReq.setSign(params.get("sign"));
                payReq.setTimestamp(params.get("timestamp"));
                payReq.setBizContent(params.get("biz_content"));
                payReq.setCa(params.get("ca"));


                // ALIPAY needs an exact match and the ICBCEPAY branch a substring match. For any
                // other channel, such as ICBC_PAY, the request is built but no branch launches it.
                if (ALIPAY.equals(payChannel)) {
                    a_2.a().a(activiy, payReq, new a_2.b() {
                        @Override
                        public void onResp(String result) {
                            // Only "9000" navigates, and only when both the web view and
                            // qchJumpUrl are present. For example, "6001" shows its own toast and
                            // leaves the page unchanged.
                            if ("9000".equals(result)) {
                                ToastUtils.show("\u652f\u4ed8\u6210\u529f");
                                if(icbcH5WebView != null && !TextUtils.isEmpty(qchJumpUrl)){
                                    icbcH5WebView.loadUrl(qchJumpUrl);
                                }
                            } else if ("6001".equals(result)) {
                                ToastUtils.show("\u652f\u4ed8\u53d6\u6d88");
                            } else {
                                ToastUtils.show("\u652f\u4ed8\u5931\u8d25");
                            }
                        }
                    });
                } else if (payChannel.contains(ICBCEPAY)) {
                    // No callback is passed, so this method never sees the result for this
                    // channel.
                    d.a().a(activiy, payReq);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null on any exception, such as non-object text or null input, so callers must
     * null-check the result.
     */
    public static JSONObject isJsonObj(String result) {
        try {
            return new JSONObject(result);
        } catch (Exception e) {
            return null;
        }
    }



}
