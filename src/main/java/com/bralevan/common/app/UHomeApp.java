/*
 * Application entry point that runs shared initialization in every process it starts in, but loads
 * configuration only in the main process. The main process is recognised by looking up the current
 * pid's name through ActivityManager and comparing it with the package name.
 */
package com.bralevan.common.app;

import android.app.ActivityManager;
import android.content.Context;

import com.bralevan.common.utils.ConfigLoader;
import com.bralevan.model.common.UHomeInitializer;
import com.framework.initializer.BaseApplication;

import java.util.List;

public class UHomeApp extends BaseApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs before the process check, so every process of the app gets this initialization.
        UHomeInitializer.getInstance().init(this);
        String processName = getProcessName(this, android.os.Process.myPid());
        if (processName!=null&&processName.equals(getPackageName())) {
            ConfigLoader.getInstance().load(this);
        }
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    /**
     * 获取指定pid的进程名
     */
    public String getProcessName(Context context, int pid) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return null;
        }
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = am.getRunningAppProcesses();
        if (runningAppProcesses==null || runningAppProcesses.isEmpty()) {
            return null;
        }
        for (ActivityManager.RunningAppProcessInfo procInfo : runningAppProcesses) {
            if (procInfo.pid == pid) {
                return procInfo.processName;
            }
        }
        return null;
    }
}
