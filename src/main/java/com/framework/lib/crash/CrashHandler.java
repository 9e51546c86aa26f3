/*
 * Installs itself as the process-wide default uncaught-exception handler. When a thread dies, it
 * appends a formatted crash report to a daily text file, then hands the exception to the handler
 * that was installed before it. The first getInstance call does the installation, and later calls
 * return the same object. handleException runs the static writeLog on an RxJava io thread, so
 * uncaughtException waits a fixed second for that write. writeLog can also be called directly to
 * log a caught throwable on the calling thread.
 */
package com.framework.lib.crash;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.framework.lib.storage.AppStorage;
import com.framework.lib.util.AppInfo;
import com.framework.lib.util.FilePathUtils;

import io.reactivex.functions.Consumer;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Global Exception Handler
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    /**
     * CrashHandler
     */
    private static CrashHandler instance = null;
    /**
     * Default Uncaught Exception Handler
     */
    private Thread.UncaughtExceptionHandler defaultHandler;
    /**
     * Line Separator
     */
    private static final String LINE_SEPARATOR = System.getProperty("line.separator");

    /**
     * Constructor
     *
     * @param context Context
     */
    private CrashHandler(Context context) {
        // Captures the previous handler before replacing it, so every crash still reaches that
        // handler after logging.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    /**
     * 获取单例
     *
     * @param context Context
     * @return CrashHandler
     */
    public static CrashHandler getInstance(Context context) {
        // Creating the instance is what registers the handler, so nothing is logged until this has
        // been called once.
        if (instance == null) {
            instance = new CrashHandler(context);
        }
        return instance;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // Only schedules the write on an io thread and returns at once.
        handleException(ex);
        try {
            // The code never waits on the write itself. It only waits this fixed one second before
            // control passes to the previous handler.
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        defaultHandler.uncaughtException(thread, ex);
    }

    /**
     * 处理Exception
     */
    public void handleException(final Throwable throwable) {
        // A null throwable is ignored, because writeLog dereferences it.
        if (throwable == null)
            return;
        // Wraps the throwable in a one-item Observable so writeLog runs off the calling thread. No
        // error consumer is given, so an exception thrown by writeLog goes to RxJava's global
        // error handling.
        Observable.just(throwable).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                writeLog(throwable);
            }
        });
    }

    /**
     * write log
     */
    public static void writeLog(Throwable throwable) {
        // Get the error content
        String stackTrace = "";
        {
            // Renders the trace into a string. On any failure stackTrace stays empty, and the
            // entry is still written with its header.
            StringWriter stringWriter = null;
            PrintWriter printWriter = null;
            try {
                stringWriter = new StringWriter();
                printWriter = new PrintWriter(stringWriter);
                throwable.printStackTrace(printWriter);
                // Walks getCause until it returns null, printing each cause's trace after the
                // top-level one.
                Throwable cause = throwable.getCause();
                while (cause != null) {
                    cause.printStackTrace(printWriter);
                    cause = cause.getCause();
                }
                stackTrace = stringWriter.toString();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (stringWriter != null) {
                    try {
                        stringWriter.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (printWriter != null) {
                    printWriter.close();
                }
            }
        }

        // Gives frame lines the same prefix the header lines use: "\n\tat A.b(A.java:1)" becomes
        // "\n├at A.b(A.java:1)".
        if (!TextUtils.isEmpty(stackTrace))
            stackTrace = stackTrace.replace("\n\t", "\n├");

        StringBuilder errorLog = new StringBuilder();

        // One format is for the timestamp inside the entry and one is day-only for the file name.
        // Both use the device's default time zone.
        SimpleDateFormat dateFMT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat dateFMTFile = new SimpleDateFormat("yyyyMMdd");

        // A single Date is shared, so the entry timestamp and the file-name day always agree.
        Date now = new Date();
        // Each entry is framed by this escaped line and the one at the end, with the device and
        // app header between them. The stack trace follows the last prefix and supplies its own
        // line breaks.
        errorLog = errorLog.append("\u250c\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500").append(LINE_SEPARATOR)
                .append("├").append("Date of Log: ").append(dateFMT.format(now)).append(LINE_SEPARATOR)
                .append("├").append("Device Manufacturer: ").append(Build.MANUFACTURER).append(LINE_SEPARATOR)
                .append("├").append("Device Model: ").append(Build.MODEL).append(LINE_SEPARATOR)
                .append("├").append("Android Version: ").append(Build.VERSION.RELEASE).append(LINE_SEPARATOR)
                .append("├").append("Android SDK: ").append(Build.VERSION.SDK_INT).append(LINE_SEPARATOR)
                .append("├").append("App VersionName: ").append(AppInfo.getVersionName()).append(LINE_SEPARATOR)
                .append("├").append("App VersionCode: ").append(AppInfo.getVersionCode()).append(LINE_SEPARATOR)
                .append("├").append(stackTrace)
                .append("\u2514\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500").append(LINE_SEPARATOR);

        BufferedWriter out = null;
        try {
            // Gives one file per day, named error_log_ plus the eight-digit yyyyMMdd day plus
            // .txt, in the AppStorage directory. Crashes on the same day append to the same file.
            String fileName = String.format("error_log_%s.txt", dateFMTFile.format(now));
            String logPath = AppStorage.getAppDirPath() + File.separator + fileName;

            File targetFile = new File(logPath);

            FilePathUtils.createOrExistsFile(targetFile);

            // 1 << 20 is 1,048,576 bytes. The size is checked before this entry is added, so the
            // file can exceed that limit until the next write.
            long logSize = targetFile.length();
            // 日志文件大于1M就重建
            if (logSize > (1 << 20)) {
                FilePathUtils.resetFile(targetFile);
            }

            // Append mode keeps the earlier entries in the day's file.
            out = new BufferedWriter(new FileWriter(targetFile, true));
            out.append(errorLog.toString());

            out.flush();
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closes again in case append or flush threw. Closing an already closed BufferedWriter
            // has no effect.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
