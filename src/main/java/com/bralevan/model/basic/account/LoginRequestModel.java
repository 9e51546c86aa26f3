/*
 * Sends the login requests: image code, password, SMS and token-based login, WeChat login and
 * binding, auth info and profile. Most methods pass an OwnerProcessor action straight to the
 * inherited processNetAction. loadUserProfile instead wraps its handler so that a successful
 * profile load also starts the intercom token fetch, the intercom SDK sign-in and a community
 * config request. The intercom token comes from a separate Retrofit call to an IoT gateway. Its
 * outcome is stored in TokenConfigPreferences, not returned to the caller.
 */
package com.bralevan.model.basic.account;

import com.bralevan.base.mvp.BaseModel;
import com.bralevan.base.mvp.ObjectResultHandler;
import com.bralevan.model.basic.owner.action.UserActionType;
import android.app.Application;
import android.text.TextUtils;

import com.bralevan.base.base.BaseApplication2;
import com.bralevan.basic.sdk.DongSdkConfig;

import com.bralevan.base.net.HttpClientProvider;
import com.bralevan.model.base.preferences.TokenConfigPreferences;
import com.bralevan.model.base.preferences.UserInfoPreferences;
import com.bralevan.model.hardware.door.model.HikTokenResult;
import com.bralevan.model.basic.owner.logic.OwnerProcessor;
import com.bralevan.model.common.model.UserAuthInfo;
import com.bralevan.model.common.model.UserInfo;
import com.bralevan.presenter.hardware.door.doorV2.doorlist.DoorService;

import com.framework.lib.net.ResultListener;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;

import java.util.HashMap;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;


public class LoginRequestModel extends BaseModel {
    public void loadImgVerifyCode(ObjectResultHandler listener) {
        processNetAction(OwnerProcessor.getInstance(), UserActionType.GET_VERIFY_IMG_CODE, null, listener);
    }

    public void login(HashMap<String, String> params, ObjectResultHandler listener) {
        processNetAction(OwnerProcessor.getInstance(), UserActionType.LOGIN, params, listener);
    }

    public void loadUserProfile(ObjectResultHandler<UserInfo> listener) {
        // The caller's handler is wrapped, so the follow-ups run before the caller hears of the
        // result.
        processNetAction(OwnerProcessor.getInstance(), UserActionType.GET_USER_INFO_V3, null, withProfileFollowUps(listener));
    }

    /**
     * Passes a profile result on; a loaded profile also asks for its community's intercom token,
     * signs in to the intercom SDK and asks for the community's business switches (selfApprove
     * picks the approval screen), which OwnerProcessor stores.
     */
    public ResultListener withProfileFollowUps(final ResultListener listener) {
        return new ResultListener() {
            @Override
            public void onProcessSuccessResult(IRequest request, IResponse response) {
                // A result code of 0 counts as a loaded profile. Any other code skips every
                // follow-up.
                if (response.getResultCode() == 0) {
                    // The follow-ups read communityId and accountName from UserInfoPreferences,
                    // not from the response. They therefore use whatever profile is stored there
                    // when this callback runs.
                    loadIntercomToken(UserInfoPreferences.getInstance().getUserInfo().communityId);
                    // The application context is cast to Application because the intercom SDK
                    // login takes one.
                    DongSdkConfig.login((Application) BaseApplication2.getContext().getApplicationContext(),
                            UserInfoPreferences.getInstance().getUserInfo().accountName);
                    HashMap<String, String> params = new HashMap<>();
                    params.put("communityId", UserInfoPreferences.getInstance().getUserInfo().communityId);
                    // Both callbacks are empty, so a failed config request is dropped silently.
                    // Per the comment above, storing the result is left to OwnerProcessor.
                    processNetAction(OwnerProcessor.getInstance(), UserActionType.GET_COMMUNITY_BIZ_CONFIG, params,
                            new ResultListener() {
                                @Override
                                public void onProcessSuccessResult(IRequest request, IResponse response) {
                                }

                                @Override
                                public void onProcessFailResult(IRequest request, IResponse response) {
                                }
                            });
                }
                // The caller hears of every successful response, whatever its result code. This
                // happens right after the follow-ups are started. The token reply arrives later
                // because enqueue is asynchronous.
                listener.onProcessSuccessResult(request, response);
            }

            @Override
            public void onProcessFailResult(IRequest request, IResponse response) {
                // A failed profile load is passed on with no follow-ups.
                listener.onProcessFailResult(request, response);
            }
        };
    }

    /**
     * The intercom cloud's token of the community, which VideoIntercomActivity initialises the
     * cloud SDK with; a community without one has no intercom (the HH flag is cleared).
     */
    private void loadIntercomToken(String communityId) {
        // A new Retrofit instance is built on each call, sharing HttpClientProvider's client and
        // using Gson to parse the reply into HikTokenResult.
        new Retrofit.Builder()
                .client(HttpClientProvider.getClient())
                .baseUrl(System.getProperty("uhome.iot.url", "https://gw.iot-gateway.example/smart-iot-ms/"))
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(DoorService.class)
                .getHikToken(communityId)
                .enqueue(new Callback<HikTokenResult>() {
                    @Override
                    public void onResponse(Call<HikTokenResult> call, Response<HikTokenResult> response) {
                        HikTokenResult body = response.body();
                        // All three conditions must hold. For example, success true with an empty
                        // result gives false, so no token is saved and the flag is set to false.
                        boolean hasToken = body != null && body.success && !TextUtils.isEmpty(body.result);
                        if (hasToken) {
                            TokenConfigPreferences.getInstance().saveConfig(body.result);
                        }
                        // The flag is written on every response, including HTTP errors, where body
                        // is null and so the flag is false.
                        TokenConfigPreferences.getInstance().saveHHConfig(hasToken);
                    }

                    @Override
                    public void onFailure(Call<HikTokenResult> call, Throwable t) {
                    }
                });
    }

    public void automaticAuth(JSONObject jsonObject, ObjectResultHandler objectResultHandler) {
        processNetAction(OwnerProcessor.getInstance(), UserActionType.AUTOMATIC_AUTH, jsonObject, objectResultHandler);
    }

    public void loadUserAuthInfo(HashMap<String, String> params, ObjectResultHandler<UserAuthInfo> listener) {
        processNetAction(OwnerProcessor.getInstance(), UserActionType.QUERY_AUTH_INFO, params, listener);
    }

    public void getLoginSms(JSONObject jsonObject, ObjectResultHandler objectResultHandler) {
        processNetAction(OwnerProcessor.getInstance(), UserActionType.SEND_SMS_BY_IMG_CODE, jsonObject, objectResultHandler);
    }

    public void loginBySms(JSONObject jsonObject, ObjectResultHandler objectResultHandler) {
        // Uses the same VALID_SMS action as the phone-binding screen. Only the caller's JSON
        // differs.
        processNetAction(OwnerProcessor.getInstance(), UserActionType.VALID_SMS, jsonObject, objectResultHandler);

    }

    public void getLoginSmsKGW(HashMap<String, String> params, ObjectResultHandler listener) {
        // A separate action from getLoginSms. It takes a map instead of JSON and does not use the
        // SEND_SMS_BY_IMG_CODE action.
        processNetAction(OwnerProcessor.getInstance(), UserActionType.SEND_LOGIN_SMS, params, listener);
    }

    public void getTelByJgToken(JSONObject jsonObject, ObjectResultHandler objectResultHandler) {
        processNetAction(OwnerProcessor.getInstance(), UserActionType.GET_TEL_BY_JG_TOKEN, jsonObject, objectResultHandler);
    }

    public void loginByTel(JSONObject jsonObject, ObjectResultHandler objectResultHandler) {
        processNetAction(OwnerProcessor.getInstance(), UserActionType.LOGIN_BY_TEL, jsonObject, objectResultHandler);
    }

    public void loginByWeChat(JSONObject jsonObject, ObjectResultHandler objectResultHandler) {
        processNetAction(OwnerProcessor.getInstance(), UserActionType.WX_CODE_TO_LOGIN, jsonObject, objectResultHandler);
    }

    public void weChatBind(JSONObject jsonObject , ObjectResultHandler objectResultHandler){
        // Same WX_BIND action as BindPhoneNumRequestModel.wxBind. Callers on the login screen use
        // this one.
        processNetAction(OwnerProcessor.getInstance(), UserActionType.WX_BIND, jsonObject, objectResultHandler);
    }
}
