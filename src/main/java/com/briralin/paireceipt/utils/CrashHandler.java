/*
 * Records crashes for the whole process. getInstance returns a lazily created singleton, and init
 * must be called with a Context to install it as the default uncaught-exception handler. Each
 * uncaught exception then passes through uncaughtException to saveCrashInfo before going on to the
 * earlier handler. The Context and that earlier handler are its only state, and both are set in
 * init.
 */
package com.briralin.paireceipt.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 未捕获异常处理：把崩溃信息（时间、版本、设备、堆栈）写到应用外部文件目录下的 crash 文件夹
 * （没有外部存储时用应用内部 files/crash），然后交给原来的默认处理器。
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static final String TAG = "CrashHandler";

    private static CrashHandler instance;

    private Context context;
    /**
     * Handler installed before init. When it is null, nothing runs after the report is written.
     */
    private Thread.UncaughtExceptionHandler defaultHandler;

    private CrashHandler() {
    }

    public static synchronized CrashHandler getInstance() {
        if (instance == null) {
            instance = new CrashHandler();
        }
        return instance;
    }

    public void init(Context context) {
        // The application context is preferred so the singleton does not keep a shorter-lived
        // context alive.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // 重复 init 时不把自己当成原处理器
        if (current != this) {
            defaultHandler = current;
        }
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // A failure while writing is only logged, so the earlier handler still receives the
        // exception.
        try {
            saveCrashInfo(thread, ex);
        } catch (Exception e) {
            Log.e(TAG, "save crash info failed", e);
        }
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }

    /**
     * 写入 crash 目录下的 crash-yyyyMMdd-HHmmss-SSS.log
     *
     * @return 写入的文件
     */
    private File saveCrashInfo(Thread thread, Throwable ex) throws Exception {
        Date now = new Date();
        StringBuilder sb = new StringBuilder();
        // The same Date is used for this header line and for the file name, so the two timestamps
        // match.
        sb.append("time=").append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(now)).append('\n');
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            sb.append("versionName=").append(pi.versionName).append('\n');
            sb.append("versionCode=").append(pi.versionCode).append('\n');
        } catch (Exception e) {
            // If the package lookup fails, versionCode is left out and versionName reads unknown.
            sb.append("versionName=unknown\n");
        }
        sb.append("brand=").append(Build.BRAND).append('\n');
        sb.append("model=").append(Build.MODEL).append('\n');
        sb.append("sdk=").append(Build.VERSION.SDK_INT).append('\n');
        sb.append("release=").append(Build.VERSION.RELEASE).append('\n');
        sb.append("thread=").append(thread.getName()).append("\n\n");

        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        ex.printStackTrace(pw);
        // Closing flushes the PrintWriter, so the whole trace is in sw before it is read.
        pw.close();
        sb.append(sw.toString());

        File dir = context.getExternalFilesDir("crash");
        if (dir == null) {
            dir = new File(context.getFilesDir(), "crash");
        }
        // mkdirs runs only when the directory is missing. If it fails, the thrown exception is
        // caught in uncaughtException.
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IllegalStateException("cannot create " + dir);
        }
        // Millisecond precision keeps names distinct unless two crashes land in the same
        // millisecond. In that case the later write truncates and replaces the earlier file.
        File file = new File(dir, "crash-" + new SimpleDateFormat("yyyyMMdd-HHmmss-SSS", Locale.US).format(now) + ".log");
        FileOutputStream fos = new FileOutputStream(file);
        // Closing in finally releases the file even when the write throws.
        try {
            fos.write(sb.toString().getBytes("UTF-8"));
        } finally {
            fos.close();
        }
        // The full report is also written to logcat, together with the file path.
        Log.e(TAG, "crash saved to " + file.getAbsolutePath() + "\n" + sb);
        return file;
    }
}
