/*
 * Runs the community-selection screen: adding, switching, deleting and choosing a default
 * community, searching communities, listing cities and hot cities, registering, logging in, and
 * finding the device's city. A community switch chains network calls: addCommunity or
 * changeCommunity, then loadCommunities (getUserInfoV3), then refreshCommunities (menuListNew),
 * which finishes the activity. Registration runs register, then login, then loadCommunities.
 * Locating runs requestLocationPermission, then startLocation, then startBDLocationRequest, and
 * the shared listener stores the city and always stops the client. The presenter keeps cityCode,
 * used by searches and hot cities, searchKeyword, used by feedback, and two lists that the view
 * reads by reference.
 */
package com.bralevan.presenter.basic.commuity.presenter;

import android.app.Activity;
import android.content.Intent;
import android.location.LocationManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClientOption;
import com.bralevan.base.mvp.BasePresenter;
import com.bralevan.base.mvp.BaseModel;
import com.bralevan.base.mvp.ObjectResultHandler;
import com.bralevan.model.base.location.LocationService;
import com.bralevan.model.base.preferences.UHomeCommonPreferences;
import com.bralevan.model.base.preferences.UserInfoPreferences;
import com.bralevan.model.basic.community.CommunityManagerImp;
import com.bralevan.model.basic.owner.model.CommunityInfo;
import com.bralevan.model.basic.owner.model.HotCityInfo;
import com.bralevan.model.basic.owner.model.HotCityListInfo;
import com.bralevan.model.common.UHomeInitializer;
import com.bralevan.model.common.model.UserAuthInfo;
import com.bralevan.model.common.model.UserInfo;
import com.bralevan.presenter.R;
import com.bralevan.presenter.basic.commuity.contract.CommunityManagerContract.CommunityManagerIPresenter;
import com.bralevan.presenter.basic.commuity.contract.CommunityManagerContract.CommunityManagerView;
import com.framework.lib.net.ResultListener;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.framework.lib.util.NetworkUtils;
import com.framework.permission.PermissionCallback;
import com.framework.permission.PermissionHelper;
import com.framework.safe.security.RsaStringUtils;
import com.framework.view.dialog.callback.DialogButtonListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every callback casts mView to CommunityManagerView and mModel to CommunityManagerImp. The
 * constructor's view must therefore implement that interface, and newModel must return a
 * CommunityManagerImp, or a ClassCastException occurs at the first call.
 */
public class CommunityManagerPresenter extends BasePresenter implements CommunityManagerIPresenter {
    /**
     * The settings screen opened from the location-services dialog is started with this code, so
     * the hosting activity's onActivityResult sees it when the user returns.
     */
    private static final int LOCATION_SETTINGS_REQUEST_CODE = 1;

    /**
     * Starts as an empty string, not null, so searches and loadHotCity send "" until a location
     * fix or setCityCode supplies a value; the null check in loadHotCity only skips a null passed
     * to setCityCode.
     */
    private String cityCode = "";   //城市编码
    /**
     * Stays null until a location fix succeeds or fillCurrentCityName is called.
     */
    private String cityName;    //城市名称
    /**
     * Both search methods overwrite this, even with empty input. submitSearchFeedback reads it
     * later, so the feedback always refers to the most recent search.
     */
    private String searchKeyword;   //搜索关键字

    /**
     * Filled in place by loadCommunityList, minus the community the user is in now.
     * getCommunityList hands out this same instance, so clear and addAll here change what the
     * view's adapter holds. addCommunity's fallback also consults it.
     */
    private ArrayList<CommunityInfo> communityList = new ArrayList<>();
    /**
     * Returned by reference from getSearchResultList. The search callbacks and clearSearchResult
     * empty and refill it in place and never reassign it.
     */
    private ArrayList<CommunityInfo> searchResultList = new ArrayList<>();

    @Override
    protected BaseModel createModel() {
        // Goes through newModel so a subclass can supply its own CommunityManagerImp without
        // overriding createModel.
        return newModel();
    }

    public CommunityManagerPresenter(CommunityManagerView view) {
        super(view);
        // Puts the default option on the shared location client at construction; startLocation
        // later replaces it with an option that also asks for an address.
        UHomeInitializer.getLocationClient().setLocationOption(LocationService.getDefaultLocationClientOption());
    }

    protected CommunityManagerImp newModel() {
        return new CommunityManagerImp();
    }

    /**
     * This single instance is registered in startBDLocationRequest and unregistered in
     * cancelLocation; unregistering only detaches it because it is the same object.
     */
    private BDAbstractLocationListener locationListener = new BDAbstractLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            // Only server, network and criteria errors count as failure; every other location type
            // goes to handleLocationSuccess, which reads whatever city code and city the result
            // carries.
            if (bdLocation.getLocType() == BDLocation.TypeServerError ||
                    bdLocation.getLocType() == BDLocation.TypeNetWorkException ||
                    bdLocation.getLocType() == BDLocation.TypeCriteriaException) {
                handleLocationFailure(bdLocation);
            } else {
                handleLocationSuccess(bdLocation);
            }
        }
    };

    @Override
    public void onDestroy(LifecycleOwner owner) {
        // Stops and detaches the location listener before teardown so the shared client cannot
        // call back into a destroyed view.
        cancelLocation();
        super.onDestroy(owner);
    }

    /**
     * Adds a community and then switches to it. A non-zero result does not always abort: the
     * switch still happens when the id is the user's stored community, or is already in
     * communityList while the selected index is neither 1000 nor 1001. Otherwise a busy-server
     * toast appears.
     */
    @Override
    public void addCommunity(int communityId) {
        ((CommunityManagerView) mView).buildLoading(true, R.string.changing_comm);
        ((CommunityManagerView) mView).showLoading();
        ((CommunityManagerImp)mModel).addCommunity(communityId, new ResultListener() {
            @Override
            public void onProcessSuccessResult(IRequest request, IResponse response) {
                ((CommunityManagerView) mView).dismissLoading();
                // Result code 0 means the add succeeded; the request data is the Integer id this
                // call passed in, and it is reused for the switch.
                if(response.getResultCode() == 0){
                    changeCommunity((Integer) request.getRequestData());
                }else { //直接用用户自己所属的小区或者这个小区去登录
                    // Compares as strings. For example, request id 25 and a stored communityId of
                    // "25" go straight to changeCommunity(25), with no toast.
                    if(request.getRequestData().toString().equals(UserInfoPreferences.getInstance().getUserInfo().communityId)){
                        changeCommunity((Integer) request.getRequestData());
                        return;
                    }
                    // For example, with selected index 3, a request id of 7 and communityList ids
                    // [3, 7], the loop finds 7 and switches. With an empty list it falls through
                    // to the toast.
                    if(((CommunityManagerView) mView).getSelectedIndex() != 1000 && ((CommunityManagerView) mView).getSelectedIndex() != 1001){
                        ArrayList<CommunityInfo> list = communityList;
                        if(list != null && list.size() > 0){
                            for(int i = 0;i < list.size();i ++){
                                if((Integer) request.getRequestData() == list.get(i).id){
                                    changeCommunity((Integer) request.getRequestData());
                                    return;
                                }
                            }
                        }
                    }
                    ((CommunityManagerView) mView).showToast("服务器忙，请重新操作");
                }
            }

            @Override
            public void onProcessFailResult(IRequest request, IResponse response) {
                ((CommunityManagerView) mView).dismissLoading();
            }
        });
    }

    /**
     * Shows the loading dialog and leaves it up on success, because loadCommunities and then
     * refreshCommunities dismiss it at the end of the chain. Only a non-zero code or a transport
     * failure dismisses it here.
     */
    @Override
    public void changeCommunity(int communityId) {
         ((CommunityManagerView) mView).buildLoading(true, R.string.changing_comm);
         ((CommunityManagerView) mView).showLoading();
         ((CommunityManagerImp)mModel).changeCommunity(communityId, new ResultListener() {
             @Override
             public void onProcessSuccessResult(IRequest request, IResponse response) {
                if(response.getResultCode() != 0){//切换小区失败
                    ((CommunityManagerView) mView).showToast("服务器忙，请重新操作");
                    ((CommunityManagerView) mView).dismissLoading();//停止loading
                }else{//切换小区成功
                    // A successful switch refreshes user info next, and that chain ends with
                    // refreshCommunities finishing the activity.
                    loadCommunities();
                }
             }

             @Override
             public void onProcessFailResult(IRequest request, IResponse response) {
                 ((CommunityManagerView) mView).dismissLoading();//停止loading
             }
         });
    }

    /**
     * Fetches user info and then branches on the view's selected index. Values 1000 and 1001 take
     * the branch that sets the register and login flags and navigates to main; any other index
     * treats the call as part of a community switch and goes on to refreshCommunities.
     */
    @Override
    public void loadCommunities() {
        ((CommunityManagerImp)mModel).getUserInfoV3(new ResultListener() {
            @Override
            public void onProcessSuccessResult(IRequest request, IResponse response) {
                if(((CommunityManagerView) mView).getSelectedIndex() != 1000 && ((CommunityManagerView) mView).getSelectedIndex() != 1001){
                    if (response.getResultCode() == 0) {//token更新成功
                        // Refreshes only when user info came back. A code-0 response with null
                        // data does nothing in this branch.
                        if((UserInfo) response.getResultData() != null){
                            ((CommunityManagerView) mView).dismissLoading();
                            refreshCommunities();
                        }
                    }else{//更新token失败
                        ((CommunityManagerView) mView).dismissLoading();
                        // Uses the server's description when one exists, otherwise the busy-server
                        // text.
                        String errorMsg = TextUtils.isEmpty(response.getResultDesc()) ? "服务器忙，请重新操作" : response.getResultDesc();
                        ((CommunityManagerView) mView).showToast(errorMsg);
                    }
                }else{//登录注册成功
                    if (response.getResultCode() == 0) {
                        UserInfo userInfo = (UserInfo) response.getResultData();
                        ((CommunityManagerView) mView).dismissLoading();
                        if(userInfo != null){
                            // Both flags are written before navigateToMain, so whatever starts on
                            // the main screen reads them as already true.
                            UHomeCommonPreferences.getInstance().setRegisterSuccess(true);
                            UHomeCommonPreferences.getInstance().setLoginSuccess(true);
                            ((CommunityManagerView) mView).retryRegisterSearch();
                            ((CommunityManagerView) mView).navigateToMain();
                        }else{
                            // A code-0 response without user info is shown as a login failure,
                            // with the server's text if it has any.
                            String errorMsg = !TextUtils.isEmpty(response.getResultDesc()) ? response.getResultDesc() : "登录失败";
                            ((CommunityManagerView) mView).showToast(errorMsg);
                        }
                    }else{
                        ((CommunityManagerView) mView).dismissLoading();
                        String errorMsg = !TextUtils.isEmpty(response.getResultDesc()) ? response.getResultDesc() : "登录失败";
                        ((CommunityManagerView) mView).showToast(errorMsg);
                    }
                }
            }

            @Override
            public void onProcessFailResult(IRequest request, IResponse response) {
                ((CommunityManagerView) mView).dismissLoading();
                // On transport failure the message defaults to the login-failure text, even when
                // this call came from a community switch.
                String errorMsg = TextUtils.isEmpty(response.getResultDesc()) ? "登录失败" : response.getResultDesc();
                ((CommunityManagerView) mView).showToast(errorMsg);
            }
        });
    }

    /**
     * Builds a JSON body from the stored phone, community id and user id and requests automatic
     * authorization. Whatever the server decides, onRequestDone then goes on to loadUserAuthInfo.
     */
    private void checkUserAuth(){
        try {
            UserInfo userInfo = UserInfoPreferences.getInstance().getUserInfo();
            JSONObject param = new JSONObject();
            param.put("userTel", userInfo.accountName);
            param.put("communityId", userInfo.communityId);
            param.put("userId", userInfo.userId);
            ((CommunityManagerImp)mModel).automaticAuth(param, new ObjectResultHandler() {
                @Override
                public void onRequestDone(IRequest request, IResponse response) {
                    // The base handler runs first; onServerError, onFailed and the other hooks are
                    // presumably dispatched from it, before the follow-up request here.
                    super.onRequestDone(request, response);
                    loadUserAuthInfo();
                }

                @Override
                public void onServerError(int responseCode, String errorMessage) {
                    ((CommunityManagerView) mView).dismissLoading();
                    ((CommunityManagerView) mView).showToast(errorMessage);
                }

                @Override
                public void onFailed(int responseCode, String errorMessage) {
                    ((CommunityManagerView) mView).dismissLoading();
                    ((CommunityManagerView) mView).showToast(errorMessage);
                }

                @Override
                public void onDataReceived(Object object) {
                }

                @Override
                public void onEmptyResult(String msg) {
                }
            });
        } catch (JSONException e) {
            // JSONObject.put only throws for keys or values it rejects. In that case no request is
            // sent and only the stack trace is printed.
            e.printStackTrace();
        }
    }

    /**
     * Loads authorization info for the stored community and branches on the same 1000/1001
     * selected-index test as loadCommunities. Outside those values it ends in refreshCommunities;
     * for them it sets the register and login flags and navigates to main.
     */
    private void loadUserAuthInfo() {
        String communityId = UserInfoPreferences.getInstance().getUserInfo().communityId;
        HashMap<String, String> params = new HashMap<>();
        params.put("communityId", communityId);
        ((CommunityManagerImp)mModel).loadUserAuthInfo(params, new ResultListener() {
            @Override
            public void onProcessSuccessResult(IRequest request, IResponse response) {
                ((CommunityManagerView) mView).dismissLoading();
                if(((CommunityManagerView) mView).getSelectedIndex() != 1000 && ((CommunityManagerView) mView).getSelectedIndex() != 1001){
                    if (response.getResultCode() == 0) {
                        if ((UserAuthInfo) response.getResultData() != null) {
                            refreshCommunities();
                        } else {
                            ((CommunityManagerView) mView).showToast(R.string.change_comm_fail_tip);
                        }
                    } else {
                        ((CommunityManagerView) mView).showToast(R.string.change_comm_fail_tip);
                    }
                } else if (response.getResultCode() == 0) {
                    if ((UserAuthInfo) response.getResultData() != null) {
                        UHomeCommonPreferences.getInstance().setRegisterSuccess(true);
                        UHomeCommonPreferences.getInstance().setLoginSuccess(true);
                        ((CommunityManagerView) mView).navigateToMain();
                    } else {
                        ((CommunityManagerView) mView).showToast(R.string.busi_approve_fail_tip);
                    }
                } else {
                    ((CommunityManagerView) mView).showToast(R.string.busi_approve_fail_tip);
                }
            }

            @Override
            public void onProcessFailResult(IRequest request, IResponse response) {
                ((CommunityManagerView) mView).dismissLoading();
                ((CommunityManagerView) mView).showToast(R.string.change_comm_fail_tip);
            }
        });
    }

    /**
     * Requests the menu list with fixed parameters. On success the view is notified and the
     * activity closes. The toast reads communityName from preferences after the call, so it shows
     * whatever community the earlier user-info requests stored.
     */
    @Override
    public void refreshCommunities() {
        Map<String, String> params = new HashMap<>();
        params.put("menuSid", "0");
        params.put("settingsId", "0");
        params.put("menuVersion", "1");
        params.put("appCode", "cflife");
        ((CommunityManagerImp)mModel).menuListNew(params, new ResultListener() {
            @Override
            public void onProcessSuccessResult(IRequest request, IResponse response) {
                ((CommunityManagerView) mView).dismissLoading();
                ((CommunityManagerView) mView).notifyCommunityChanged();
                ((CommunityManagerView) mView).showToast("已为您切换到：" + UserInfoPreferences.getInstance().getUserInfo().communityName);
                ((CommunityManagerView) mView).getActivity().finish();
            }

            @Override
            public void onProcessFailResult(IRequest request, IResponse response) {
                ((CommunityManagerView) mView).dismissLoading();
            }
        });
    }

    /**
     * Runs only when phone, SMS code, password and random token are all non-empty; otherwise it
     * returns without feedback. communityId is not checked and may be null or empty.
     */
    @Override
    public void register(String tel, String smsCode, String password, String communityId, String randomToken) {
        if (tel != null && !TextUtils.isEmpty(tel) && smsCode != null && !TextUtils.isEmpty(smsCode) && password != null
                && !TextUtils.isEmpty(password) && randomToken != null && !TextUtils.isEmpty(randomToken)) {
            ((CommunityManagerView) mView).buildLoading(true, R.string.creating);
            ((CommunityManagerView) mView).showLoading();
            HashMap<String, String> params = new HashMap<>();
            params.put("tel", tel);
            params.put("smsCode", smsCode);
            // Encrypts with the key in the system property uhome.api.rsa.key, or with the inline
            // default when the property is unset.
            params.put("password", RsaStringUtils.encryptByPublicKey(password,
                    System.getProperty("uhome.api.rsa.key", "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC03KMpYBkJ51nCrWUsMr1E3T5/q8ETu/UbeJnbyjYD4u3F/4iEECLbUxe9k49gQcb4rR2zciI0Oy8R3x1Irndjc81f9w9g2fTqNnsM00siVsqh6VGEV9XBkWOUoyg601WNbR3HiIa3GyLvo79oND0mdFBP0QqQc2h7IMqaR71hEwIDAQAB")));
            params.put("communityId", communityId);
            params.put("randomToken", randomToken);
            ((CommunityManagerImp)mModel).register(params, new ResultListener() {
                @Override
                public void onProcessSuccessResult(IRequest request, IResponse response) {
                    ((CommunityManagerView) mView).dismissLoading();
                    // Passes the plain password on, because login encrypts it itself; passing the
                    // encrypted value would encrypt it twice.
                    if (response.getResultCode() == 0) {
                        // 注册成功后直接登录
                        login(tel, password);
                    } else {
                        ((CommunityManagerView) mView).showToast(response.getResultDesc());
                    }
                }

                @Override
                public void onProcessFailResult(IRequest request, IResponse response) {
                    ((CommunityManagerView) mView).dismissLoading();
                }
            });
        }
    }

    /**
     * Sets the first-login flag and stores the plain password in preferences before the request is
     * sent, so both are written even if the login fails. No loading dialog is shown here; register
     * leaves its dialog dismissed before calling this.
     */
    @Override
    public void login(String tel, String password) {
        UHomeCommonPreferences.getInstance().setIsFirstLogin(true);
        HashMap<String, String> params = new HashMap<>();
        params.put("tel", tel);
        params.put("password", RsaStringUtils.encryptByPublicKey(password,
                System.getProperty("uhome.api.rsa.key", "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC03KMpYBkJ51nCrWUsMr1E3T5/q8ETu/UbeJnbyjYD4u3F/4iEECLbUxe9k49gQcb4rR2zciI0Oy8R3x1Irndjc81f9w9g2fTqNnsM00siVsqh6VGEV9XBkWOUoyg601WNbR3HiIa3GyLvo79oND0mdFBP0QqQc2h7IMqaR71hEwIDAQAB")));
        UHomeCommonPreferences.getInstance().setLoginPassword(password);
        ((CommunityManagerImp)mModel).login(params, new ResultListener() {
            @Override
            public void onProcessSuccessResult(IRequest request, IResponse response) {
                ((CommunityManagerView) mView).dismissLoading();
                if (response.getResultCode() == 0) {
                    // A success still stops here when the activity reports no connection. It then
                    // shows the server description or the login-failure text instead of loading
                    // communities.
                    if (NetworkUtils.isConnected(((CommunityManagerView) mView).getActivity())) {
                        loadCommunities();
                    } else {
                        String errorMsg = !TextUtils.isEmpty(response.getResultDesc()) ? response.getResultDesc() : "登录失败";
                        ((CommunityManagerView) mView).showToast(errorMsg);
                    }
                } else {
                    String errorMsg = !TextUtils.isEmpty(response.getResultDesc()) ? response.getResultDesc() : "登录失败";
                    ((CommunityManagerView) mView).showToast(errorMsg);
                }
            }

            @Override
            public void onProcessFailResult(IRequest request, IResponse response) {
                ((CommunityManagerView) mView).dismissLoading();
            }
        });
    }

    @Override
    public String getCityCode() {
        return cityCode;
    }

    @Override
    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    /**
     * A null result only stops the client. Otherwise the code and name are stored before
     * onCityLocated, so the view can read them through getCityCode and getCityName.
     */
    private void handleLocationSuccess(BDLocation bdLocation) {
        if (bdLocation != null) {
            cityCode = bdLocation.getCityCode();
            cityName = bdLocation.getCity();
            ((CommunityManagerView) mView).onCityLocated();
        }
        // Stopping after the first result makes each startBDLocationRequest give at most one
        // callback.
        cancelLocation();
    }

    private void handleLocationFailure(BDLocation bdLocation) {
        // Stops the client before clearing the city in the view, so no further callback can refill
        // it.
        cancelLocation();
        ((CommunityManagerView) mView).onCityCleared();
        ((CommunityManagerView) mView).showToast("定位失败，请检查是否打开定位权限");
    }

    /**
     * Called from onDestroy, both location handlers and the dialog's negative button, so it may
     * run when the client is already stopped.
     */
    @Override
    public void cancelLocation() {
        UHomeInitializer.getLocationClient().stop();
        UHomeInitializer.getLocationClient().unregisterListener(locationListener);
    }

    @Override
    public void startBDLocationRequest() {
        // The listener is registered before start so the first result cannot arrive with nobody
        // listening.
        UHomeInitializer.getLocationClient().registerListener(locationListener);
        UHomeInitializer.getLocationClient().start();
    }

    @Override
    public String getCityName() {
        return cityName;
    }

    @Override
    public void fillCurrentCityName(String cityName) {
        this.cityName = cityName;
    }

    /**
     * Asks for the permission only when the stored flag is true and a view exists. A rationale
     * callback sets the flag to false, so later calls skip the request until something sets it
     * back. Only a grant goes on to startLocation.
     */
    @Override
    public void requestLocationPermission() {
        boolean locationPermission = UHomeCommonPreferences.getInstance().getLocationPermisson();
        Log.d("locationPermission", String.valueOf(locationPermission));
        if (mView != null && locationPermission) {
            PermissionHelper.with(((CommunityManagerView) mView).getActivity()).location()
                    .request(new PermissionCallback() {
                @Override
                protected void onSuccess() {
                    ((CommunityManagerView) mView).dismissPermissionDialog();
                    startLocation();
                }

                @Override
                public void onRationale(Fragment fragment, List<String> list) {
                    // The library's default rationale handling runs before the dialog is dismissed
                    // and the flag cleared.
                    super.onRationale(fragment, list);
                    ((CommunityManagerView) mView).dismissPermissionDialog();
                    UHomeCommonPreferences.getInstance().setLocationPermisson(false);
                }

                @Override
                public void onFailed(List<String> list) {
                    super.onFailed(list);
                    ((CommunityManagerView) mView).dismissPermissionDialog();
                }
            });
        }
    }

    /**
     * Replaces the client option with one that requests an address, since the city comes from the
     * address data. It then checks whether the system has GPS or network location enabled before
     * asking for a fix. If the system service is null, nothing happens.
     */
    @Override
    public void startLocation() {
        LocationClientOption option = new LocationClientOption();
        option.setIsNeedAddress(true);
        UHomeInitializer.getLocationClient().setLocationOption(option);
        Activity activity = ((CommunityManagerView) mView).getActivity();
        ((CommunityManagerView) mView).getActivity();
        // The string "location" is the value of Context.LOCATION_SERVICE.
        LocationManager locationManager = (LocationManager) activity.getSystemService("location");
        if (locationManager != null) {
            List<String> providers = locationManager.getProviders(true);
            // getProviders(true) lists only enabled providers, so both flags false means location
            // is switched off system-wide. That case gets the dialog instead of a request that
            // could not produce a fix.
            boolean hasGps = providers.contains("gps");
            boolean hasNetwork = providers.contains("network");
            // 系统定位服务未开启时提示去设置
            if (!hasGps && !hasNetwork) {
                ((CommunityManagerView) mView).showDialog(
                        ((CommunityManagerView) mView).getActivity().getResources().getString(R.string.request_locat_service_title),
                        ((CommunityManagerView) mView).getActivity().getResources().getString(R.string.request_locat_service_content),
                        ((CommunityManagerView) mView).getActivity().getResources().getString(R.string.not_now),
                        ((CommunityManagerView) mView).getActivity().getResources().getString(R.string.go_setting),
                        new DialogButtonListener() {
                            @Override
                            public void onPositiveButton() {
                                Intent intent = new Intent();
                                // The action string is Settings.ACTION_LOCATION_SOURCE_SETTINGS,
                                // the system screen for turning location on.
                                intent.setAction("android.settings.LOCATION_SOURCE_SETTINGS");
                                ((CommunityManagerView) mView).getActivity().startActivityForResult(intent, LOCATION_SETTINGS_REQUEST_CODE);
                            }

                            @Override
                            public void onNegativeButton() {
                                // Declining stops any pending request and resets the city text, so
                                // the screen does not keep waiting for a fix.
                                cancelLocation();
                                ((CommunityManagerView) mView).resetCityText();
                                ((CommunityManagerView) mView).showToast("定位失败，请检查是否打开定位权限");
                            }
                        });
            } else {
                startBDLocationRequest();
            }
        }
    }

    /**
     * Hands the raw response to the view, which parses it, and shows the load error on transport
     * failure.
     */
    @Override
    public void loadCityList() {
        ((CommunityManagerImp)mModel).getCityList(new ResultListener() {
            @Override
            public void onProcessSuccessResult(IRequest request, IResponse response) {
                ((CommunityManagerView) mView).showResult(response);
            }

            @Override
            public void onProcessFailResult(IRequest request, IResponse response) {
                ((CommunityManagerView) mView).showLoadError();
            }
        });
    }

    /**
     * Sends the last search keyword as feedback with a fixed type. If no search ran yet, string
     * concatenation turns the null keyword into the text "null" after the prefix.
     */
    @Override
    public void submitSearchFeedback() {
        HashMap<String, String> params = new HashMap<>();
        params.put("context", "搜索不到：" + searchKeyword);
        params.put("sugType", "1001");
        ((CommunityManagerImp)mModel).submit(params, new ResultListener() {
            @Override
            public void onProcessSuccessResult(IRequest request, IResponse response) {
                ((CommunityManagerView) mView).dismissLoading();
            }

            @Override
            public void onProcessFailResult(IRequest request, IResponse response) {
                ((CommunityManagerView) mView).dismissLoading();
            }
        });
    }

    /**
     * Stores the keyword before the emptiness check, so an empty search still changes what
     * submitSearchFeedback sends. Empty input only shows a prompt and sends no request.
     */
    @Override
    public void searchCommunityList(String communityName) {
        this.searchKeyword = communityName;
        if (!TextUtils.isEmpty(communityName)) {
            HashMap<String, String> params = new HashMap<>();
            params.put("communityName", communityName);
            params.put("cityCode", cityCode);
            ((CommunityManagerImp)mModel).searchCommunity(params, new ResultListener() {
                @Override
                public void onProcessSuccessResult(IRequest request, IResponse response) {
                    ((CommunityManagerView) mView).dismissLoading();
                    if (response.getResultCode() == 0) {
                        ArrayList<CommunityInfo> resultData = (ArrayList<CommunityInfo>) response.getResultData();
                        // The view gets the response list itself, possibly null, rather than
                        // searchResultList; the copy into searchResultList follows, and for null
                        // or empty data the list just stays empty.
                        searchResultList.clear();
                        ((CommunityManagerView) mView).showSearchResults(resultData);
                        if (resultData != null && resultData.size() > 0) {
                            searchResultList.addAll(resultData);
                        }
                    } else {
                        ((CommunityManagerView) mView).showToast(response.getResultDesc());
                    }
                }

                @Override
                public void onProcessFailResult(IRequest request, IResponse response) {
                    ((CommunityManagerView) mView).dismissLoading();
                }
            });
        } else {
            ((CommunityManagerView) mView).showToast(((CommunityManagerView) mView).getActivity().getString(R.string.input_community_name));
        }
    }

    /**
     * Unlike searchCommunityList, there is no emptiness check, the city goes under the key "code",
     * and the view gets searchResultList itself.
     */
    @Override
    public void searchParkCommunityList(String communityName) {
        this.searchKeyword = communityName;
        HashMap<String, String> params = new HashMap<>();
        params.put("communityName", communityName);
        params.put("code", cityCode);
        ((CommunityManagerImp)mModel).searchCommunityForPark(params, new ResultListener() {
            @Override
            public void onProcessSuccessResult(IRequest request, IResponse response) {
                ((CommunityManagerView) mView).dismissLoading();
                // Clearing before the result code is checked means a non-zero response also leaves
                // the list empty, with a toast instead of results.
                searchResultList.clear();
                if (response.getResultCode() == 0) {
                    ArrayList<CommunityInfo> resultData = (ArrayList<CommunityInfo>) response.getResultData();
                    if (resultData != null && resultData.size() > 0) {
                        searchResultList.addAll(resultData);
                    }
                    ((CommunityManagerView) mView).showSearchResults(searchResultList);
                } else {
                    ((CommunityManagerView) mView).showToast(response.getResultDesc());
                }
            }

            @Override
            public void onProcessFailResult(IRequest request, IResponse response) {
                // A transport failure also empties the list, so stale results from an earlier
                // search do not stay.
                searchResultList.clear();
                ((CommunityManagerView) mView).dismissLoading();
            }
        });
    }

    @Override
    public void clearSearchResult() {
        searchResultList.clear();
    }

    @Override
    public String getSearchKeyword() {
        return searchKeyword;
    }

    @Override
    public ArrayList<CommunityInfo> getSearchResultList() {
        return searchResultList;
    }

    /**
     * Refills communityList in place so the adapter's reference stays valid, then drops the
     * community the user is in now. For example, ids [3, 7, 9] with stored communityId "7" become
     * [3, 9]. The stored communityId must be a numeric string, or Integer.valueOf throws
     * NumberFormatException.
     */
    @Override
    public void loadCommunityList() {
        ((CommunityManagerImp)mModel).getCommunity(new ResultListener() {
            @Override
            public void onProcessSuccessResult(IRequest request, IResponse response) {
                ((CommunityManagerView) mView).dismissLoading();
                if (response.getResultCode() == 0 && response.getResultData() != null) {
                    communityList.clear();
                    communityList.addAll((ArrayList<CommunityInfo>) response.getResultData());
                    // 列表中去掉当前所在小区
                    if (communityList != null && communityList.size() > 0) {
                        int currentId = Integer.valueOf(UserInfoPreferences.getInstance().getUserInfo().communityId);
                        Iterator<CommunityInfo> it = communityList.iterator();
                        // The iterator's remove is used because removing through the list inside
                        // this loop would throw ConcurrentModificationException.
                        while (it.hasNext()) {
                            if (currentId == it.next().id) {
                                it.remove();
                            }
                        }
                    }
                    ((CommunityManagerView) mView).notifyDataChanged();
                } else {
                    ((CommunityManagerView) mView).showToast(response.getResultDesc());
                }
            }

            @Override
            public void onProcessFailResult(IRequest request, IResponse response) {
                ((CommunityManagerView) mView).dismissLoading();
            }
        });
    }

    /**
     * Refuses to delete the community the user is in now and shows a toast instead. Parsing the
     * stored id needs a numeric string, as in loadCommunityList.
     */
    @Override
    public void deleteCommunity(int communityId) {
        if (Integer.parseInt(UserInfoPreferences.getInstance().getUserInfo().communityId) != communityId) {
            ((CommunityManagerView) mView).buildLoading(false, R.string.please_wait);
            ((CommunityManagerImp)mModel).deleteCommunity(communityId, new ResultListener() {
                @Override
                public void onProcessSuccessResult(IRequest request, IResponse response) {
                    ((CommunityManagerView) mView).dismissLoading();
                    if (response.getResultCode() == 0) {
                        // Finds the deleted entry and records whether it was the default. For
                        // example, deleting id 9 from [3 (isDefault 0), 9 (isDefault 1)] leaves
                        // [3] with wasDefault true. If the id is missing, nothing is removed and
                        // wasDefault stays false.
                        int deletedId = (Integer) request.getRequestData();
                        Iterator<CommunityInfo> it = communityList.iterator();
                        boolean wasDefault;
                        while (true) {
                            if (!it.hasNext()) {
                                wasDefault = false;
                                break;
                            }
                            CommunityInfo info = it.next();
                            if (info.id == deletedId) {
                                wasDefault = info.isDefault == 1;
                                it.remove();
                                break;
                            }
                        }
                        ((CommunityManagerView) mView).finishView();
                        // The reload is asynchronous, so the next lines still act on the current
                        // list. When the response arrives, loadCommunityList replaces the whole
                        // list, including the isDefault set below.
                        loadCommunityList();
                        if (wasDefault && communityList.size() > 0) {
                            // Moves the default to the first remaining entry, for example id 3 in
                            // the example above.
                            communityList.get(0).isDefault = 1;
                        }
                        return;
                    }
                    ((CommunityManagerView) mView).showToast(response.getResultDesc());
                }

                @Override
                public void onProcessFailResult(IRequest request, IResponse response) {
                    ((CommunityManagerView) mView).dismissLoading();
                }
            });
        } else {
            ((CommunityManagerView) mView).showToast(R.string.cannot_del_this_community);
        }
    }

    @Override
    public ArrayList<CommunityInfo> getCommunityList() {
        return communityList;
    }

    /**
     * Ignores the community the user is in now. Otherwise it marks only the matching entry as
     * default (1) and all others 0, so an id not in the list leaves every entry at 0. finishView
     * is called and then the switch runs, with its own loading dialog.
     */
    @Override
    public void setDefaultCommunity(int communityId) {
        if (communityList != null && Integer.parseInt(UserInfoPreferences.getInstance().getUserInfo().communityId) != communityId) {
            for (int i = 0; i < communityList.size(); i++) {
                if (communityList.get(i).id == communityId) {
                    communityList.get(i).isDefault = 1;
                } else {
                    communityList.get(i).isDefault = 0;
                }
            }
            ((CommunityManagerView) mView).finishView();
            changeCommunity(communityId);
        }
    }

    @Override
    public void loadHotCity() {
        // An empty cityCode still passes this check and is sent as "".
        if (cityCode != null) {
            Map<String, String> params = new HashMap<>();
            params.put("code", cityCode);
            ((CommunityManagerImp)mModel).getHotCity(params, new ResultListener() {
                @Override
                public void onProcessSuccessResult(IRequest request, IResponse response) {
                    ((CommunityManagerView) mView).dismissLoading();
                    if (response.getResultCode() == 0) {
                        HotCityListInfo info = (HotCityListInfo) response.getResultData();
                        if (info != null) {
                            // The hot cities arrive in the communityList field of HotCityListInfo.
                            // When that info is null the view is not called and the previous hot
                            // cities stay on screen.
                            ArrayList<HotCityInfo> hotCityInfos = info.communityList;
                            ((CommunityManagerView) mView).showHotCities(hotCityInfos);
                        }
                    } else {
                        ((CommunityManagerView) mView).showToast(response.getResultDesc());
                    }
                }

                @Override
                public void onProcessFailResult(IRequest request, IResponse response) {
                    ((CommunityManagerView) mView).dismissLoading();
                }
            });
        }
    }

    private void emptyHook() {
    }
}
