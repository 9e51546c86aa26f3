/*
 * Runs the splash screen flow and sends the user either to the entry page or to the main page.
 * readLaunchIntent records whether this is a warm boot and calls checkPrivacyPolicy, which either
 * shows the policy or calls proceedToNext. startNextPage then requests the start advert when
 * splash adverts are enabled, or schedules the next step after 1000 ms. scheduleNextStep picks a
 * message based on the auto-login setting, the saved credentials and the network state, and the
 * WeakHandler delivers it to onMessage. Auto-login chains getUserInfo, automaticAuth and
 * loadUserAuth before opening the main page, and the flags hasResumed, isWarmBoot and
 * guideFinished coordinate the lifecycle callbacks with these steps.
 */
package com.bralevan.presenter.basic.start;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;

import androidx.lifecycle.LifecycleOwner;

import cn.jiguang.verifysdk.api.JVerificationInterface;

import com.bralevan.base.config.AppConfig;
import com.bralevan.base.config.TxAdvertConfig;
import com.bralevan.base.mvp.BasePresenter;
import com.bralevan.base.mvp.ObjectResultHandler;
import com.bralevan.base.mvp.ResultHandler;
import com.bralevan.base.utils.WeakHandler;
import com.bralevan.model.base.preferences.UHomeCommonPreferences;
import com.bralevan.model.base.preferences.UserInfoPreferences;
import com.bralevan.model.basic.start.AppStartupModel;
import com.bralevan.model.common.UHomeInitializer;
import com.bralevan.model.common.model.UserInfo;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.framework.lib.util.NetworkUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AppStartupPresenter extends BasePresenter<AppStartupModel, AppStartupViewContract.AppStartupView>
        implements WeakHandler.MessageCallback, AppStartupViewContract.IAppPresenter {

    private static final int MSG_LOGIN = 1;
    private static final int MSG_MAIN = 2;
    private static final int MSG_GOIN = 3;

    /**
     * When splash adverts are enabled this works as a two-event gate: whichever of onResume and
     * onAppStart runs second sees it true and calls scheduleNextStep(0). onPause clears it.
     */
    private boolean hasResumed = false;
    private boolean guideFinished = false;
    /**
     * Read from the "is_warm_boot" intent extra. With splash adverts on, a warm boot makes
     * scheduleNextStep just finish the activity.
     */
    private boolean isWarmBoot = false;
    /**
     * Delivers the delayed routing messages to onMessage; onDestroy clears them so no page opens
     * after the screen is gone.
     */
    private WeakHandler<AppStartupPresenter> handler = new WeakHandler<>(this);

    public AppStartupPresenter(AppStartupViewContract.AppStartupView view) {
        super(view);
    }

    @Override
    protected AppStartupModel createModel() {
        return createStartupModel();
    }

    protected AppStartupModel createStartupModel() {
        return new AppStartupModel();
    }

    @Override
    public void onResume(LifecycleOwner owner) {
        super.onResume(owner);
        if(AppConfig.SPLASH_ADVERT_ENABLED) {
            // Scheduling happens only if onAppStart already opened the gate; otherwise this resume
            // opens it.
            if (hasResumed) {
                scheduleNextStep(0);
            }
            hasResumed = true;
        }
    }

    @Override
    public void onPause(LifecycleOwner owner) {
        super.onPause(owner);
        if(AppConfig.SPLASH_ADVERT_ENABLED) {
            // After a pause, the next resume only re-opens the gate and does not schedule
            // anything.
            hasResumed = false;
        }
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        // Removes any pending delayed route before teardown; otherwise a queued message could
        // still start a page.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy(owner);
        System.gc();
    }

    /**
     * 处理消息
     */
    @Override
    public void onMessage(Message msg) {
        if (msg.what == MSG_LOGIN) {
            // 因为无网络的情况下不能自动登录
            if (NetworkUtils.isNetworkAvailable()) {
                autoLogin();
            } else {
                openMainPage();
            }
        } else if (msg.what == MSG_MAIN) {
            openMainPage();
        } else if (msg.what == MSG_GOIN) {
            openGoinPage();
        }
    }

    private void showStartupViews() {
        if(mView != null) {
            mView.showWelcome();
            mView.showLaunchScreen();
        }
    }

    @Override
    public void onAppStart() {
        if(AppConfig.SPLASH_ADVERT_ENABLED) {
            // Mirrors onResume: if a resume already came first, the next step runs now; if not,
            // the gate is opened for the next resume.
            if (hasResumed) {
                scheduleNextStep(0);
            } else {
                hasResumed = true;
            }
        }
    }

    @Override
    public List<Integer> loadGuidePictures() {
        // Returns null, not an empty list, when no guide_pic1 drawable exists.
        List<Integer> result = null;
        String packageName = UHomeInitializer.getContext().getPackageName();
        int guidePicPosition = 1;
        while (true) {
            // Looks up guide_pic1, guide_pic2 and so on in order until one is missing. For
            // example, with guide_pic1 to guide_pic3 present, the lookup of guide_pic4 returns 0
            // and three ids are returned; a gap ends the scan early.
            int resId = UHomeInitializer.getContext().getResources().getIdentifier("guide_pic" + guidePicPosition,
                    "drawable", packageName);
            if (resId == 0) {
                break;
            }
            if(result == null) {
                result = new ArrayList<>();
            }
            result.add(resId);
            guidePicPosition ++;
        }
        return result;
    }

    @Override
    public void checkPrivacyPolicy() {
        // Only a stored value of "1" counts as accepted; a null or any other value shows the
        // policy and the flow stops here.
        if (!"1".equals(UHomeCommonPreferences.getInstance().getPrivacyVersionCode())) {
            if(mView != null) {
                mView.showPrivacyPolicy();
            }
        } else {
            proceedToNext();
        }
    }

    @Override
    public void scheduleNextStep(long delay) {
        // On a warm boot with adverts enabled, the splash activity simply closes and shows the
        // screen underneath, without routing anywhere.
        if(AppConfig.SPLASH_ADVERT_ENABLED && isWarmBoot && mView != null) {
            mView.getActivity().finish();
            return;
        }
        if (AppConfig.SPLASH_ADVERT_ENABLED && hasResumed && mView != null) {
            mView.showResumeAdvert();
        }
        // The fields are read directly, so the stored user must be non-null here.
        UserInfo userInfo = UserInfoPreferences.getInstance().getUserInfo();
        // 是否需要自动登录
        boolean isAutoLogin = UHomeCommonPreferences.getInstance().getIsNeedAutoLogin();
        // The routing works as follows: auto-login off, or a missing account name or password,
        // sends MSG_GOIN; offline sends MSG_MAIN; otherwise MSG_LOGIN is sent. Every message uses
        // the same delay.
        if (!isAutoLogin) {
            //未开启自动登录
            this.handler.sendEmptyMessageDelayed(MSG_GOIN, delay);
        } else if (TextUtils.isEmpty(userInfo.accountName) || TextUtils.isEmpty(userInfo.password)) {
            //没有登录信息
            this.handler.sendEmptyMessageDelayed(MSG_GOIN, delay);
        } else {
            if (!NetworkUtils.isNetworkAvailable()) {
                // 网络不满足，则进入首页显示无网络用户界面
                this.handler.sendEmptyMessageDelayed(MSG_MAIN, delay);
            } else {
                // 自动登录处理
                this.handler.sendEmptyMessageDelayed(MSG_LOGIN, delay);
            }
        }
    }

    @Override
    public void markGuideFinished() {
        guideFinished = true;
    }

    @Override
    public void dismissGuide() {
        UHomeCommonPreferences.getInstance().setNeedGuide(false);
    }

    /**
     * 开屏广告
     */
    private void requestStartAdvert() {
        // The advert interval is reset to 0 before each start-advert request.
        UHomeCommonPreferences.getInstance().setAdvertIntervalTime(0);
        HashMap<String,String> params = new HashMap<>();
        params.put("code",TxAdvertConfig.AD_ID_START_POP.getApiCode());
        mModel.requestTxAdvert(params, new ResultHandler() {
            @Override
            public void onDataReceived(Object data, String msg) {
                // On success only the welcome and launch views are shown; unlike the error paths,
                // this callback does not call scheduleNextStep itself.
                showStartupViews();
            }

            @Override
            public void onServerError(int errCode, String errMsg) {
                scheduleNextStep(0);
            }

            @Override
            public void onFailed(int errStatus, String errMsg) {
                scheduleNextStep(0);
            }
        });
    }

    /**
     * 自动登录
     */
    private void autoLogin() {
        if(mView == null) {
            return;
        }
        mView.showLoading("登录中");
        // This is the first link of the login chain; on success, performAutoAuth runs next.
        mModel.getUserInfo(new ObjectResultHandler<UserInfo>() {
            @Override
            public void onDataReceived(UserInfo userInfo) {
                UHomeCommonPreferences.getInstance().setLoginSuccess(true);
                performAutoAuth();
            }

            @Override
            public void onServerError(int errCode, String errMsg) {
                String msg = TextUtils.isEmpty(errMsg) ? "登录失败" : errMsg;
                mView.showToast(msg);
                openGoinPage();
            }

            @Override
            public void onEmptyResult(String errMsg) {
                String msg = TextUtils.isEmpty(errMsg) ? "登录失败" : errMsg;
                mView.showToast(msg);
                openGoinPage();
            }

            @Override
            public void onFailed(int errStatus, String errMsg) {
                // A plain failure goes to the entry page without a toast, unlike the server-error
                // and empty-result paths.
                openGoinPage();
            }
        });
    }

    /**
     * 小区自动认证，之后取认证信息进入首页
     */
    private void performAutoAuth() {
        if(mView == null) {
            return;
        }
        try {
            UserInfo userInfo = UserInfoPreferences.getInstance().getUserInfo();
            JSONObject obj = new JSONObject();
            obj.put("userTel", userInfo.accountName);
            obj.put("communityId", userInfo.communityId);
            obj.put("userId", userInfo.userId);
            // Every outcome callback is empty; loadUserAuth is started from onRequestDone, so the
            // chain goes on whatever the auth result is.
            mModel.automaticAuth(obj, new ObjectResultHandler() {
                @Override
                public void onDataReceived(Object result) {
                }

                @Override
                public void onServerError(int errCode, String errMsg) {

                }

                @Override
                public void onEmptyResult(String errMsg) {
                }

                @Override
                public void onFailed(int errStatus, String errMsg) {
                }

                @Override
                public void onRequestDone(IRequest task, IResponse response) {
                    super.onRequestDone(task, response);
                    loadUserAuth();
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取用户认证信息
     */
    private void loadUserAuth() {
        HashMap<String, String> params = new HashMap<>();
        UserInfo userInfo = UserInfoPreferences.getInstance().getUserInfo();
        params.put("communityId", userInfo.communityId);
        this.mModel.loadUserAuthInfo(params, new ObjectResultHandler() {
            @Override
            public void onDataReceived(Object obj) {
                // Marks the login as successful again before opening the main page; each failure
                // path in this handler opens the entry page instead.
                UHomeCommonPreferences.getInstance().setLoginSuccess(true);
                openMainPage();
            }

            @Override
            public void onServerError(int errCode, String errMsg) {
                String msg = TextUtils.isEmpty(errMsg) ? "登录失败" : errMsg;
                mView.showToast(msg);
                openGoinPage();
            }

            @Override
            public void onEmptyResult(String errMsg) {
                String msg = TextUtils.isEmpty(errMsg) ? "登录失败" : errMsg;
                mView.showToast(msg);
                openGoinPage();
            }

            @Override
            public void onFailed(int errStatus, String errMsg) {
                openGoinPage();
            }
        });
    }

    /**
     * 跳转登录页面
     */
    private void openGoinPage() {
        if(mView != null) {
            // Starts the entry page through an implicit intent action and finishes the splash, so
            // pressing back does not return to it.
            Intent intent = new Intent("com.bralevan.smartestate.action.GOIN");
            mView.getActivity().startActivity(intent);
            mView.getActivity().finish();
        }
    }

    /**
     * 跳转首页
     */
    private void openMainPage() {
        if(mView != null) {
            Intent intent = new Intent("com.bralevan.smartestate.action.MAIN");
            mView.getActivity().startActivity(intent);
            mView.getActivity().finish();
        }
    }

    @Override
    public void readLaunchIntent() {
        // Once markGuideFinished has run, later calls do nothing, so the privacy check and the
        // routing are not repeated.
        if(guideFinished) {
            return;
        }
        if(mView != null) {
            Intent intent = mView.getActivity().getIntent();
            if (intent != null) {
                // The value defaults to false when the extra is absent.
                isWarmBoot = mView.getActivity().getIntent().getBooleanExtra("is_warm_boot", false);
            }
        }
        checkPrivacyPolicy();
    }

    @Override
    public void proceedToNext() {
        if (mView != null) {
            startNextPage();
        }
    }

    @Override
    public void confirmNotice() {
        proceedToNext();
    }

    private void preLoginVerify() {
        if (null != mView && null != mView.getActivity() && JVerificationInterface.checkVerifyEnable(mView.getActivity())) {
            // Runs only when the verify SDK reports it usable for this activity; 1000 is the
            // timeout passed to preLogin, and no listener is given.
            JVerificationInterface.preLogin(mView.getActivity(), 1000, null);
        }
    }

    private void startNextPage() {
        // With adverts on, a warm boot shows the startup views directly while a cold boot requests
        // the start advert first; with adverts off, routing is scheduled after 1000 ms.
        if(AppConfig.SPLASH_ADVERT_ENABLED) {
            if (isWarmBoot) {
                showStartupViews();
            } else {
                requestStartAdvert();
            }
        } else {
            scheduleNextStep(1000);
        }

        if(mView != null) {
            Intent intent = mView.getActivity().getIntent();
            if (intent != null) {
                // Saves the launch intent's data string, which may be null, so a later screen can
                // act on it.
                UHomeCommonPreferences.getInstance().setTurnToActivity(intent.getDataString());
            }
        }
    }

}
