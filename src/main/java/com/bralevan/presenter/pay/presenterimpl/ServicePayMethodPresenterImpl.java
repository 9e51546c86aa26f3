/*
 * Runs the payment screen for a service order. handleIntent must run first, because it stores the
 * order ids that every later request sends. requestPayMethods then loads the pay methods, and
 * selectPayMethod sends the chosen one down one of two paths. BILL_PAY opens a signature screen,
 * uploads the signed image and submits a merge-pay request. WeChat and UMSPAY_QMF codes request a
 * unified order and hand the result to PayUtil. Every successful path ends in notifyPaySuccess,
 * and callbacks share state through the id fields, payCode, signaturePath and wxPayPending.
 */
package com.bralevan.presenter.pay.presenterimpl;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import androidx.lifecycle.LifecycleOwner;

import com.bralevan.base.event.WxPayResultEvent;
import com.bralevan.base.mvp.BasePresenter;
import com.bralevan.base.mvp.BaseModel;
import com.bralevan.model.common.pay.PayStatusInterface;
import com.bralevan.model.common.pay.PayUtil;
import com.bralevan.model.common.pay.ServicePayModel;
import com.bralevan.model.pay.enums.OrderPayMethodEnums;
import com.bralevan.model.pay.enums.PayForModels;
import com.bralevan.model.pay.model.OrderPayMethodInfo;
import com.bralevan.presenter.R;
import com.bralevan.presenter.pay.contract.ServicePayMethodContract;
import com.framework.lib.crash.Logger;
import com.framework.lib.net.ResultListener;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.tencent.mm.opensdk.modelpay.PayReq;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class ServicePayMethodPresenterImpl extends BasePresenter implements ServicePayMethodContract.IServicePayMethodPresenter {

    private static final String TAG = "ServiceOrderPayMethodActivity";
    /**
     * serviceOrderId, organId and trackId stay null until handleIntent reads them, and they are
     * sent to the model as they are.
     */
    private String serviceOrderId;
    private String organId;
    private String trackId;
    /**
     * Code of the default pay method, or whatever setPayUrl last stored; onEvent checks it to
     * decide whether a WeChat result counts.
     */
    private String payCode;
    /**
     * Local path of the last signature image; selectPayMethod passes it back to the signature
     * screen so an earlier signature can be reopened.
     */
    private String signaturePath;

    //微信支付挂起
    boolean wxPayPending = false;

    //支付方式列表
    List<OrderPayMethodInfo> payMethodList = new ArrayList<>();

    @Override
    protected BaseModel createModel() {
        // Delegates to createPayModel so a subclass can supply its own model; every cast of mModel
        // to ServicePayModel in this class depends on that method returning one.
        return createPayModel();
    }

    /**
     * Registers with EventBus here so WxPayResultEvent reaches onEvent; onDestroy is the only
     * place that unregisters.
     */
    public ServicePayMethodPresenterImpl(ServicePayMethodContract.ServicePayMethodView view) {
        super(view);
        // 注册EventBus
        EventBus.getDefault().register(this);
    }

    protected ServicePayModel createPayModel() {
        return new ServicePayModel();
    }

    @Override
    public void onCreate(LifecycleOwner owner) {
        super.onCreate(owner);
        //添加支付回调
        PayUtil.initQMFListener(new PayStatusInterface() {

            @Override
            public void onPayStart(String payTypeCode) {

            }

            @Override
            public void onPayCompleted(String status, int code, Object obj) {

            }

            @Override
            public void onPayError(String error, int code, String msg) {

            }

            @Override
            public void onPayResult(String orderID, String payMode) {
                // Only an orderID of exactly "0000" counts as success; any other value is treated
                // as failure and payMode supplies the message.
                if (orderID.equals("0000")) {
                    Logger.log(TAG, "pay succeed.");
                    String accountHist = ((ServicePayMethodContract.ServicePayMethodView) mView).getActivity().getResources().getString(R.string.order_wx_pay_success);
                    notifyPaySuccess(accountHist);
                } else {
                    // When payMode parses to a JSON object, its resultMsg field is shown;
                    // otherwise payMode itself is shown as the toast text.
                    JSONObject jobj = PayUtil.isJsonObj(payMode);
                    if (jobj != null) {
                        ((ServicePayMethodContract.ServicePayMethodView) mView).showToast(jobj.optString("resultMsg"));
                    } else {
                        Logger.log(TAG, "pay not succeed.");
                        ((ServicePayMethodContract.ServicePayMethodView) mView).showToast(payMode);
                    }
                }
            }
        });
    }

    @Override
    public void handleIntent(Intent intent) {
        // With a null intent the ids stay null, and requests built later carry null values.
        if (intent == null) {
            return;
        }
        serviceOrderId = intent.getStringExtra("extra_data1");
        organId = intent.getStringExtra("extra_data2");
        trackId = intent.getStringExtra("extra_data3");
        // The fourth extra goes to showError unchanged, which may be null if the caller did not
        // put it.
        String tips = intent.getStringExtra("extra_data4");
        ((ServicePayMethodContract.ServicePayMethodView) mView).showError(tips);
    }

    @Override
    public List<OrderPayMethodInfo> getOrderPayMethods() {
        // Returns the live list rather than a copy, so callers see entries that later responses
        // add.
        return payMethodList;
    }

    @Override
    public void requestPayMethods() {
        ((ServicePayMethodContract.ServicePayMethodView) mView).buildLoading(true, R.string.loading);
        Map<String, String> params = new HashMap<>();
        params.put("serviceOrderId", serviceOrderId);
        params.put("organId", organId);
        // payBzCode is always "APP" for this screen.
        params.put("payBzCode", "APP");
        ((ServicePayModel) mModel).requestPayMethodList(params, new ResultListener() {
            @Override
            public void onProcessSuccessResult(IRequest request, IResponse response) {
                ((ServicePayMethodContract.ServicePayMethodView) mView).dismissLoading();

                // Only result code 0 is success; an empty or null list dismisses the loading and
                // changes nothing else.
                if (response.getResultCode() == 0) {
                    Object object = response.getResultData();
                    if (object != null) {
                        // The result data is treated as a collection of OrderPayMethodInfo and
                        // copied into a new list.
                        List<OrderPayMethodInfo> dataList = new ArrayList<>((Collection<OrderPayMethodInfo>) object);
                        if (dataList.size() > 0) {
                            // addAll appends, so a second successful call keeps the earlier
                            // entries in payMethodList.
                            payMethodList.addAll(dataList);

                            // The first entry becomes the default: for a response of [WeChat,
                            // BILL_PAY], payCode takes the WeChat code and the view shows WeChat
                            // as selected.
                            OrderPayMethodInfo defaultPayMethod = dataList.get(0);
                            payCode = defaultPayMethod.code;

                            ((ServicePayMethodContract.ServicePayMethodView) mView).showPayResult(defaultPayMethod.payMethod);
                            ((ServicePayMethodContract.ServicePayMethodView) mView).showOrderPayMethod(defaultPayMethod);
                        }
                    }

                } else {
                    ((ServicePayMethodContract.ServicePayMethodView) mView).showToast(response.getResultDesc());
                }
            }

            @Override
            public void onProcessFailResult(IRequest request, IResponse response) {
                ((ServicePayMethodContract.ServicePayMethodView) mView).dismissLoading();

                ((ServicePayMethodContract.ServicePayMethodView) mView).showToast(response.getResultDesc());
            }
        });
    }

    @Override
    public void requestPayStatus() {

    }

    @Override
    public void selectPayMethod(OrderPayMethodInfo payMethodInfo) {
        // BILL_PAY opens the signature screen. WeChat, or any code containing "UMSPAY_QMF", goes
        // to confirmPayMethod. Every other code only shows an upgrade toast. payCode is not
        // changed here.
        if (OrderPayMethodEnums.BILL_PAY.value().equals(payMethodInfo.code)) {

            // Request code 3333 is the value onActivityResult matches to pick up the signature
            // path.
            Intent sin = new Intent("com.bralevan.smartestate.action.SERVICE_PAY_SIGNATURE");
            sin.putExtra("extra_data1", ((ServicePayMethodContract.ServicePayMethodView) mView).getActivity().getString(R.string.sign));
            if (!TextUtils.isEmpty(signaturePath)) {
                sin.putExtra("extra_data2", signaturePath);
            }
            sin.putExtra("add_tips", ((ServicePayMethodContract.ServicePayMethodView) mView).getActivity().getString(R.string.order_signature_tip));
            sin.putExtra("is_add_water", true);
            ((ServicePayMethodContract.ServicePayMethodView) mView).getActivity().startActivityForResult(sin, 3333);

        } else if (OrderPayMethodEnums.WETCHAT_PAY.value().equals(payMethodInfo.code) || (!TextUtils.isEmpty(payMethodInfo.code) && payMethodInfo.code.contains("UMSPAY_QMF"))) {
            ((ServicePayMethodContract.ServicePayMethodView) mView).buildLoading(false, R.string.creating);
            // The loading shown on the line above is dismissed by the callbacks in
            // confirmPayMethod.
            confirmPayMethod(payMethodInfo);
        } else {
            ((ServicePayMethodContract.ServicePayMethodView) mView).showToast("请升级到最新的版本完成支付");
        }
    }

    @Override
    public void confirmPayMethod(OrderPayMethodInfo payMethodInfo) {
        // The JSON body doubles as the request data: the success callback parses it back to decide
        // which SDK to call.
        JSONObject log = new JSONObject();
        try {
            log.put("organId", organId);
            log.put("serviceOrderId", serviceOrderId);
            log.put("payMethod", payMethodInfo.payMethod);
            // payChannel is always "1"; tradeType carries the pay method code that picks the
            // branch later.
            log.put("payChannel", "1");
            log.put("tradeType", payMethodInfo.code);
            log.put("appId", "YOUR_WECHAT_APP_ID");
            log.put("alaisName", payMethodInfo.alaisName);

            //统一下单服务
            ((ServicePayModel) mModel).serviceWxPay(log, new ResultListener() {
                @Override
                public void onProcessSuccessResult(IRequest request, IResponse response) {
                    ((ServicePayMethodContract.ServicePayMethodView) mView).dismissLoading();

                    if (response.getResultCode() == 0) {
                        if (response.getResultData() != null) {
                            // tradeType and alaisName are read back from the request's own data,
                            // so the branch follows what was actually sent.
                            if (request.getRequestData() != null) {
                                try {
                                    JSONObject object = new JSONObject(request.getRequestData().toString());
                                    String code = object.optString("tradeType", "");
                                    String ailaisName = object.optString("alaisName", "");
                                    //如果是QMF支付
                                    if (!TextUtils.isEmpty(code) && code.contains("UMSPAY_QMF")) {
                                        String dataString = ((PayReq) response.getResultData()).extData;
                                        if (!TextUtils.isEmpty(dataString)) {
                                            PayUtil.sendQMFPay(((ServicePayMethodContract.ServicePayMethodView) mView).getActivity(),
                                                    dataString,ailaisName);
                                        }
                                    } else {
                                        //发起微信支付
                                        PayUtil.sendWxPay(((ServicePayMethodContract.ServicePayMethodView) mView).getActivity(), (PayReq) response.getResultData());
                                    }
                                } catch (JSONException e) {
                                    // A parse failure is only printed, and the user sees no
                                    // message.
                                    e.printStackTrace();
                                }
                            } else {
                                ((ServicePayMethodContract.ServicePayMethodView) mView).showToast(((ServicePayMethodContract.ServicePayMethodView) mView).getActivity().getResources().getString(R.string.hs_pay_fail));
                            }
                        } else {
                            ((ServicePayMethodContract.ServicePayMethodView) mView).showToast(R.string.hs_pay_fail);
                        }
                    } else {
                        ((ServicePayMethodContract.ServicePayMethodView) mView).showToast(TextUtils.isEmpty(response.getResultDesc()) ? "请求失败" : response.getResultDesc());
                    }
                }

                @Override
                public void onProcessFailResult(IRequest request, IResponse response) {
                    ((ServicePayMethodContract.ServicePayMethodView) mView).dismissLoading();

                    ((ServicePayMethodContract.ServicePayMethodView) mView).showToast(response.getResultDesc());
                }
            });
        } catch (JSONException e) {
            // If building the body throws, the request is never sent and the error is only
            // printed.
            e.printStackTrace();
        }

    }

    @Override
    public void setPayUrl(String payUrl) {
        // Overwrites payCode, the value onEvent compares with the WETCHAT_PAY code.
        this.payCode = payUrl;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(WxPayResultEvent event) {
        // The event data is treated as an Integer. Only 0 together with a payCode equal to the
        // WETCHAT_PAY code sets the flag. For example, data 0 with the WeChat default sets it,
        // while any nonzero data is ignored.
        int payInfo = ((Integer) event.getData()).intValue();
        if (payInfo == 0 && !TextUtils.isEmpty(payCode)) {
            if (OrderPayMethodEnums.WETCHAT_PAY.value().equals(payCode)) {
                // Success is not reported here but deferred to onResume, so the success screen
                // starts once this screen is back in the foreground.
                wxPayPending = true;
            }
        }
    }

    @Override
    public void onResume(LifecycleOwner owner) {
        super.onResume(owner);
        // The flag is cleared first so a later resume does not report the same payment twice.
        if (wxPayPending) {
            wxPayPending = false;
            //支付成功
            String accountHist = ((ServicePayMethodContract.ServicePayMethodView) mView).getActivity().getString(R.string.order_wx_pay_success);
            notifyPaySuccess(accountHist);
            ((ServicePayMethodContract.ServicePayMethodView) mView).getActivity().finish();

        }
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        // Unregistering before super.onDestroy stops EventBus from delivering events to a
        // destroyed presenter.
        EventBus.getDefault().unregister(this);
        super.onDestroy(owner);
    }

    /**
     * 处理银联支付结果及签名页面返回结果
     *
     * @param requestCode 请求码
     * @param resultCode  结果码
     * @param data        返回数据
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 10 reads "pay_result" from the extras whatever resultCode is. A value other
        // than success, fail or cancel is only logged, with msg left empty.
        if (10 == requestCode) {
            String msg = "";
            /*
             * 支付控件返回字符串:success、fail、cancel 分别代表支付成功，支付失败，支付取消
			 */
            String str = data.getExtras().getString("pay_result");
            if ("success".equalsIgnoreCase(str)) {
                msg = "支付成功";

                String accountHist = ((ServicePayMethodContract.ServicePayMethodView) mView).getActivity().getResources().getString(R.string.order_wx_pay_success);
                notifyPaySuccess(accountHist);

            } else if ("fail".equalsIgnoreCase(str)) {
                msg = "支付失败！";
                ((ServicePayMethodContract.ServicePayMethodView) mView).showToast("支付失败！");
            } else if ("cancel".equalsIgnoreCase(str)) {
                msg = "用户取消了支付";
                ((ServicePayMethodContract.ServicePayMethodView) mView).showToast("用户取消了支付");
            }
            Logger.log(TAG, "msg == " + msg + ", str == " + str);
        } else if (Activity.RESULT_OK == resultCode && 3333 == requestCode) {
            if (Activity.RESULT_OK == resultCode) {
                // The path is stored before the empty check, so an empty result clears
                // signaturePath and the next signature screen opens without one.
                signaturePath = data.getStringExtra("extra_data1");
                if (TextUtils.isEmpty(signaturePath)) {
                    return;
                }
                // 上传附件
                uploadSignature(signaturePath);
            }
        }

    }

    /**
     * 上传签名图片
     *
     * @param localPath 图片本地路径
     */
    private void uploadSignature(String localPath) {
        ((ServicePayMethodContract.ServicePayMethodView) mView).buildLoading(false, R.string.creating);
        // The "file" entry holds the local path; ServicePayModel.uploadSignaturePic uses it to
        // upload the image.
        HashMap<String, String> photoParams = new HashMap<>();
        photoParams.put("file", localPath);
        ((ServicePayModel) mModel).uploadSignaturePic(photoParams, new ResultListener() {
            @Override
            public void onProcessSuccessResult(IRequest request, IResponse response) {
                // On success the loading stays visible because submitMergePay continues the chain
                // and dismisses it in its own callbacks.
                if (response.getResultCode() == 0) {
                    // The result data is treated as the image's relative URL string and becomes
                    // the sign parameter of the merge pay.
                    String picRelativeUrl = (String) response.getResultData();
                    submitMergePay(picRelativeUrl);
                } else {
                    ((ServicePayMethodContract.ServicePayMethodView) mView).dismissLoading();
                    ((ServicePayMethodContract.ServicePayMethodView) mView).showToast(response.getResultDesc());
                }
            }

            @Override
            public void onProcessFailResult(IRequest request, IResponse response) {
                ((ServicePayMethodContract.ServicePayMethodView) mView).dismissLoading();

                ((ServicePayMethodContract.ServicePayMethodView) mView).showToast(response.getResultDesc());
            }
        });
    }

    /**
     * 提交签名合并支付
     *
     * @param signPic 签名图片地址
     */
    private void submitMergePay(String signPic) {
        HashMap<String, String> params = new HashMap<>();
        params.put("organId", organId);
        params.put("serviceOrderId", serviceOrderId);
        // payMethod is always "2" for the signed merge pay, and trackId from the intent is sent
        // along with it.
        params.put("payMethod", "2");
        params.put("trackId", trackId);
        params.put("sign", signPic);

        ((ServicePayModel) mModel).mergePay(params, new ResultListener() {
            @Override
            public void onProcessSuccessResult(IRequest request, IResponse response) {
                ((ServicePayMethodContract.ServicePayMethodView) mView).dismissLoading();

                if (response.getResultCode() == 0) {
                    // A signed merge pay reports order_sign_success rather than the WeChat success
                    // text.
                    String accountHist = ((ServicePayMethodContract.ServicePayMethodView) mView).getActivity().getString(R.string.order_sign_success);
                    notifyPaySuccess(accountHist);
                } else {
                    ((ServicePayMethodContract.ServicePayMethodView) mView).showToast(response.getResultDesc());
                }
            }

            @Override
            public void onProcessFailResult(IRequest request, IResponse response) {
                ((ServicePayMethodContract.ServicePayMethodView) mView).dismissLoading();

                ((ServicePayMethodContract.ServicePayMethodView) mView).showToast(response.getResultDesc());
            }
        });
    }

    /**
     * 通知付款成功
     */
    private void notifyPaySuccess(String accountHist) {
        // Starts the success screen with the order ids and message but does not finish this
        // activity; only the onResume path calls finish.
        Intent intent = new Intent("com.bralevan.smartestate.action.SERVICE_ORDER_PAY_SUCCESS");
        intent.putExtra("extra_data1", serviceOrderId);
        intent.putExtra("extra_data2", organId);
        intent.putExtra("form", PayForModels.SERVICEORDER.getValue());
        intent.putExtra("pay_tips", accountHist);
        ((ServicePayMethodContract.ServicePayMethodView) mView).getActivity().startActivity(intent);
    }
}
