/*
 * Downloads an update package in the background and reports every stage through one notification
 * with id NOFITY_CODE. onStartCommand checks that no download is running, that external storage is
 * mounted and that a non-empty url extra is present, then passes the url to HttpUtils with the
 * callback. The callback moves the shared builder through connecting, downloading and progress,
 * then ends in success or failure. On success it shows a tap-to-install notification, opens the
 * installer and stops the service; on failure it shows an error notice and stops. onCreate must
 * run first, because the callback relies on builder and notificationManager.
 */
package com.briralin.base.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v7.app.NotificationCompat;
import android.text.TextUtils;

import com.briralin.base.R;
import com.briralin.base.http.FileCallback;
import com.briralin.base.http.HttpUtils;
import com.briralin.base.utils.AndroidUtils;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;

/**
 * 应用更新时,后台下载apk文件的服务
 * 调用下载的传入url参数,key为String URL
 */
public class ApkDownloadService extends Service {

    /**
     * Intent extra key for the download address; a missing or empty value makes onStartCommand
     * show a toast and stop the service.
     */
    public final static String URL = "url";
    /**
     * NotificationId 下载的
     */
    public final static int NOFITY_CODE = 0x21;

    /**
     * Set in onWaitting and cleared on success or failure; while it is true, further start
     * commands are ignored, so only one download runs.
     */
    private boolean isDownLoading;

    /**
     * Every callback reuses the single builder and notifies with the same id, so one notification
     * is updated in place rather than new ones stacking up.
     */
    private FileCallback callback = new FileCallback() {

        @Override
        public void onWaitting() {
            isDownLoading = true;
            builder.setContentTitle("正在连接").setContentText("正在连接服务器，请稍等...").setTicker("准备下载");
            notificationManager.notify(NOFITY_CODE, builder.build());
        }

        @Override
        public void onStarted() {
            builder.setContentTitle("正在下载").setContentText("正在下载安装包...").setTicker("正在下载");
            notificationManager.notify(NOFITY_CODE, builder.build());
        }

        @Override
        public void onDownLoading(int percent) {
            // The maximum is 100, so the percent maps directly onto the bar, e.g. 45 fills 45 of
            // 100.
            builder.setProgress(100, percent, false);
            notificationManager.notify(NOFITY_CODE, builder.build());
        }

        @Override
        public void onSuccess(String filePath) {
            isDownLoading = false;
            Intent intent = getInstallIntent(filePath);
            builder.setContentTitle("下载完成").setContentText("点击安装")
                    .setTicker(getString(R.string.app_name) + "新版本下载完成")
                    .setContentIntent(PendingIntent.getActivity(getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT)).setAutoCancel(true);
            notificationManager.notify(NOFITY_CODE, builder.build());

            // The installer opens at once, and the notification keeps the same intent for a later
            // tap; FLAG_ACTIVITY_NEW_TASK from getInstallIntent is what allows starting an
            // activity from a service.
            startActivity(intent);
            stopSelf();
        }

        @Override
        public void onFailure(Call call, IOException e) {
            super.onFailure(call, e);
            isDownLoading = false;
            builder.setContentTitle(getString(R.string.app_name) + "版本更新").setContentText("安装包下载失败,网络连接错误...")
                    .setAutoCancel(true)
                    .setTicker("下载失败");
            notificationManager.notify(NOFITY_CODE, builder.build());
            stopSelf();
        }
    };

    private NotificationCompat.Builder builder;
    private NotificationManager notificationManager;

    @Override
    public void onCreate() {
        super.onCreate();
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Configured once here: ongoing, so the notification stays while the download runs,
        // starting at 0 of 100.
        builder = new NotificationCompat.Builder(getApplicationContext());
        builder.setSmallIcon(R.mipmap.ic_launcher)
                .setWhen(System.currentTimeMillis())
                .setPriority(Notification.PRIORITY_DEFAULT)
                .setOngoing(true)
                .setProgress(100, 0, false)
                .setAutoCancel(false);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Used only as a started service; binding is not supported.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (!isDownLoading) {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                if (intent == null || TextUtils.isEmpty(intent.getStringExtra(URL))) {
                    AndroidUtils.toast(this, "网络异常，请稍后再试");
                    stopSelf();
                } else {
                    // Called directly so that the connecting notification and the isDownLoading
                    // flag are in place before the network request begins.
                    callback.onWaitting();
                    HttpUtils.getInstance().download(intent.getStringExtra(URL),false,true,null, callback);
                }

            } else {
                builder.setContentTitle(getString(R.string.app_name) + "版本更新")
                        .setContentText("SD卡不存在,无法储存到本地")
                        .setAutoCancel(true).setTicker("下载失败");
                notificationManager.notify(NOFITY_CODE, builder.build());
                stopSelf();
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Builds an ACTION_VIEW intent on a file Uri with the package-archive MIME type, so the system
     * package installer handles it.
     */
    public Intent getInstallIntent(String filePath) {
        Intent installIntent = new Intent(Intent.ACTION_VIEW);
        Uri uri = Uri.fromFile(new File(filePath));
        installIntent.setDataAndType(uri, "application/vnd.android.package-archive");
        installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return installIntent;
    }
}
