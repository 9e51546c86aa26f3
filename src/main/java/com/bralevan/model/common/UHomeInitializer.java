/*
 * Application class that starts third-party SDKs and local services, depending on which process is
 * starting and whether a login has already succeeded. startApplication looks up the current
 * process name by pid and runs the full setup only in the main process. The ":remote", ":pushcore"
 * and ":dexopt" processes each start a single service. The location client and the start-ad flag
 * live in static fields shared across the app. Callbacks added through the add and remove methods
 * are notified when the foreground monitor reports that the app went to the background.
 * terminateApp stops location, closes the database and unregisters that monitor.
 */
package com.bralevan.model.common;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import androidx.multidex.MultiDex;

import cn.jiguang.verifysdk.api.JVerificationInterface;

import com.bralevan.base.base.BaseApplication2;
import com.bralevan.base.callback.ActivityCallback;
import com.bralevan.base.config.AppConfig;
import com.bralevan.base.utils.DensityUtils;
import com.bralevan.base.utils.ScreenUtils;
import com.bralevan.base.view.layout.UHomeFooterLoadingLayout;
import com.bralevan.base.view.layout.UHomeHeaderLayout;
import com.bralevan.model.base.db.UHomeDBHelper;
import com.bralevan.model.base.location.LocationService;
import com.bralevan.model.base.notice.TagAliasOperatorHelper;
import com.bralevan.model.base.preferences.UHomeCommonPreferences;
import com.bralevan.model.base.umeng.UmengUtil;
import com.bralevan.model.basic.R;
import com.framework.download.DownloadManager;
import com.framework.initializer.AppInitializer;
import com.framework.lib.application.FrameworkApplication;
import com.framework.safe.security.ForegroundMonitor;
import com.framework.view.refresh.PullToRefreshBase;
import com.qq.e.comm.managers.GDTADManager;
import com.tencent.smtt.sdk.QbSdk;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class UHomeInitializer extends BaseApplication2 {

    /**
     * Used by startApplication, terminateApp and getLocationClient. It is null until initLocation
     * succeeds, and null again after terminateApp.
     */
    private static LocationService mLocationClient;

    private static int mRefreshLoadingAnimType;

    /**
     * Set to true on each main-process start and read back through appIsNewInstance.
     */
    public static boolean APP_IS_SHOW_START_AD;
    /**
     * Callbacks notified on each move to the background. initAppLifecycleCallback replaces this
     * with a new list.
     */
    private List<ActivityCallback> mActivityLifecycleCallbackListenerList;

    public static UHomeInitializer getInstance() {
        return (UHomeInitializer) getInstance(UHomeInitializer.class);
    }

    @Override
    protected void startApplication() {
        super.startApplication();

        openDebug();
        String processName = getProcessName(getContext(), android.os.Process.myPid());
        Log.e("HHSJHHSJ", "process name : " + processName);

        // A process whose name matches none of these four starts nothing beyond
        // super.startApplication.
        if (processName.equals(getContext().getPackageName())) { //主进程

            // The steps before the login checks run on every main-process start, whatever the
            // login state.
            initDexConfig();
            initDensity();
            initDB();
            initUmeng();
            initRefreshView();
            setAppIsShowStartAd(true);

            // The ad SDK and the web settings start only when a login has already succeeded.
            if (UHomeCommonPreferences.getInstance().isLoginSuccess()) {

                initTxAdvert();
                intiWebSetting();
            }
            // This assigns a new callback list, so any listener added before this line in the main
            // process is discarded.
            initAppLifecycleCallback();

            if (UHomeCommonPreferences.getInstance().isLoginSuccess()) {
                initLocation();
                initJPush();
                initQb();
            }

            if (UHomeCommonPreferences.getInstance().isLoginSuccess()) {
                initJVerification();
            }

            // Runs regardless of login, so the main process has a location client even when logged
            // out.
            initLocation();

        } else if (processName.equals(getContext().getPackageName() + ":remote")) { //定位服务

            initLocation();

        } else if (processName.equals(getContext().getPackageName() + ":pushcore")) { //极光推送

            if (UHomeCommonPreferences.getInstance().isLoginSuccess()) {
                initJPush();
            }
        } else if (processName.equals(getContext().getPackageName() + ":dexopt")) {
            initQb();
        }
    }


    public void initJVerification() {
        JVerificationInterface.setDebugMode(isDebug());
        JVerificationInterface.init(getContext() , null);
    }

    /**
     * Returns the name of the running process with a matching pid. It returns null when the
     * ActivityManager is unavailable, when the process list is null or empty, or when no entry
     * matches.
     */
    public String getProcessName(Context context, int pid) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return null;
        }
        List<ActivityManager.RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();
        if (runningApps == null || runningApps.isEmpty()) {
            return null;
        }
        for (ActivityManager.RunningAppProcessInfo proInfo : runningApps) {
            if (proInfo.pid == pid) {
                return proInfo.processName;
            }
        }

        return null;
    }

    public void initTxAdvert() {
        if (AppConfig.TX_ADVERT_ENABLED) {
            GDTADManager.getInstance().initWith(getContext(), "");
        }
    }

    /**
     * Registers foreground and background listeners with ForegroundMonitor. Each switch records
     * SP_BOOLEAN_APP_IN_FOREGROUND in the default shared preferences: false on going to the
     * background, true on returning.
     */
    private void initAppLifecycleCallback() {
        mActivityLifecycleCallbackListenerList = new ArrayList<>();
        ForegroundMonitor.register((Application) getContext(), new ForegroundMonitor.ForegroundListener() {
            @Override
            public void onBack(Activity activity) {
                PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("SP_BOOLEAN_APP_IN_FOREGROUND", false).apply();
                Toast.makeText(activity,"温馨提示：" + AppInitializer.getContext().getResources().getString(R.string.app_name) + "已切换到后台", Toast.LENGTH_SHORT).show();
                // Null entries are skipped. Each registered callback receives the activity that
                // went to the background through onActivityReady.
                if (mActivityLifecycleCallbackListenerList != null && mActivityLifecycleCallbackListenerList.size() > 0) {
                    for (ActivityCallback activityCallback : mActivityLifecycleCallbackListenerList) {
                        if (activityCallback != null) {
                            activityCallback.onActivityReady(activity);
                        }
                    }
                }
            }
            @Override
            public void onFront(Activity activity, long timeMillis) {
                PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("SP_BOOLEAN_APP_IN_FOREGROUND", true).apply();
            }
        }, true);
    }

    public void initQb(){
        // The exception is caught and printed, so a failing init does not abort startApplication.
        // The other init methods below follow the same pattern.
        try {
            QbSdk.initX5Environment(getContext(), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void intiWebSetting(){
        try {
            Map<String, Object> tbsSettings = new HashMap<>();
            tbsSettings.put("use_speedy_classloader", true);
            tbsSettings.put("use_dexloader_service", true);
            QbSdk.initTbsSettings(tbsSettings);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initUmeng() {
        try {
            UmengUtil.setLogEnabled(isDebug());
            UmengUtil.preInit(getContext());

            // preInit runs on every main-process start, while the full init runs only when the
            // stored privacy version code is "1".
            if ("1".equals(UHomeCommonPreferences.getInstance().getPrivacyVersionCode())) {
                UmengUtil.init(getContext(), 1, "", MobclickAgent.PageMode.AUTO);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void initJPush() {
        try {
            TagAliasOperatorHelper.initJpush(isDebug());
            TagAliasOperatorHelper.modifyJpushNotificationStyle(R.drawable.app_logo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initDensity() {
        try {
            DensityUtils.initDensity(getContext());
            ScreenUtils.initMetrics(getContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initDexConfig(){
        try {
            MultiDex.install(getContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initDB() {
        try {
            UHomeDBHelper.getInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void initLocation() {
        try {
            // Each call builds a new LocationService and overwrites the static field. If the
            // constructor throws, the previous value stays in place.
            mLocationClient = new LocationService(getContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initRefreshView() {
        try {
            PullToRefreshBase.setHeaderAndFooter(UHomeHeaderLayout.class, UHomeFooterLoadingLayout.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void terminateApp() {
        // The null check covers processes where initLocation never ran, such as ":pushcore".
        if (mLocationClient != null) {
            mLocationClient.stop();
        }
        mLocationClient = null;
        UHomeDBHelper.getInstance().close();
        UmengUtil.onKillProcess(getContext());
        DownloadManager.release();
        ForegroundMonitor.unregister((Application) getContext());
    }

    public static LocationService getLocationClient() {
        // When no client is stored, a new LocationService is returned without being cached, so
        // each such call creates another instance.
        return mLocationClient != null ? mLocationClient : new LocationService(getContext());
    }

    public static boolean appIsNewInstance() {
        return APP_IS_SHOW_START_AD;
    }

    public static void setAppIsShowStartAd(boolean flag) {
        try {
            APP_IS_SHOW_START_AD = flag;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getLogRootPath() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // From KITKAT on, logs go under the app-specific external files directory.
            // getExternalFilesDir(null) returns null when shared storage is unavailable, and
            // requireNonNull then throws NullPointerException.
            return Objects.requireNonNull(FrameworkApplication.getContext().getExternalFilesDir(null)).getPath();
        }
        return super.getLogRootPath();
    }

    public void addOneActivityLifecycleCallbackListener(ActivityCallback activityCallback) {
        // The list is created on first use. Duplicates are kept, so a callback added twice is
        // notified twice.
        if (mActivityLifecycleCallbackListenerList == null) {
            mActivityLifecycleCallbackListenerList = new ArrayList<>();
        }
        mActivityLifecycleCallbackListenerList.add(activityCallback);
    }

    public void removeOneActivityLifecycleCallbackListener(ActivityCallback activityCallback) {
        if (mActivityLifecycleCallbackListenerList != null) {
            // List.remove drops only the first entry equal to the callback, and does nothing when
            // it is absent.
            mActivityLifecycleCallbackListenerList.remove(activityCallback);
        }
    }
}
