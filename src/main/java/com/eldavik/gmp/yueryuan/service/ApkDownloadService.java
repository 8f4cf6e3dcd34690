/*
 * Downloads an app package the first time the service is bound, using the download_url and
 * download_version extras, then opens the system installer on the file. Clients bind, reach the
 * service through DownloadBinder.getService and register a ProgressListener. Every value goes
 * through notifyProgress, which records it in lastProgress, so setProgressListener can replay the
 * latest value to a listener that arrives late. The started flag lets only one download run for
 * the service's lifetime; later binds just get the same binder.
 */
package com.eldavik.gmp.yueryuan.service;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;
import android.support.v4.content.FileProvider;

import java.io.File;

import unnamed.DownloadListener;
import unnamed.DownloadTask;
import unnamed.LogUtils;
import unnamed.PathUtils;
import unnamed.ToastUtil;

/**
 * 安装包下载服务：绑定时开始下载 extra "download_url"，下载完成后打开安装界面。
 */
public class ApkDownloadService extends Service {

    private final DownloadBinder binder = new DownloadBinder();
    private ProgressListener progressListener;
    /**
     * -1 means nothing has been reported yet, so setProgressListener replays nothing until the
     * first progress value.
     */
    private float lastProgress = -1;
    /**
     * Set on the first bind and never cleared, so a second bind cannot start a second download.
     */
    private boolean started;

    /**
     * 0..1 while downloading; 2 once the download has finished or failed.
     */
    public interface ProgressListener {
        void onProgress(float progress);
    }

    public class DownloadBinder extends Binder {
        public ApkDownloadService getService() {
            return ApkDownloadService.this;
        }
    }

    /**
     * The listener is told the latest progress at once, so a download that ended before it was
     * set still reports 2.
     */
    public void setProgressListener(ProgressListener listener) {
        progressListener = listener;
        if (listener != null && lastProgress >= 0) {
            listener.onProgress(lastProgress);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        if (!started) {
            started = true;
            String version = intent.getStringExtra("download_version");
            LogUtils.i("开始下载安装包 " + version);
            // Overwrite is true, so an earlier file of the same name is downloaded again. The name
            // embeds the version, e.g. "3.2" gives app_3.2.apk; a missing extra gives app_null.apk
            // by string concatenation.
            new DownloadTask(this, intent.getStringExtra("download_url"), true, PathUtils.getDownloadDir(),
                    "app_" + version + ".apk", new DownloadListener() {
                @Override
                public void onProgress(int progress) {
                    // Scales DownloadTask's percent to the listener's 0..1 range, e.g. 45 becomes
                    // 0.45.
                    notifyProgress(progress / 100f);
                }

                @Override
                public void onDownloadSuccess(File file) {
                    // The installer is launched before listeners hear 2, so a client reacting to 2
                    // finds the install screen already requested.
                    install(file);
                    notifyProgress(2);
                }

                @Override
                public void onDownloadFailed(String reason) {
                    ToastUtil.show(ApkDownloadService.this, "安装包下载失败," + reason);
                    notifyProgress(2);
                }
            }).start();
        }
        return binder;
    }

    private void notifyProgress(float progress) {
        lastProgress = progress;
        if (progressListener != null) {
            progressListener.onProgress(progress);
        }
    }

    private void install(File apk) {
        // The authority is the package name plus ".fileprovider"; FileProvider throws
        // IllegalArgumentException if no provider with that authority covers the file's directory.
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", apk);
        Intent intent = new Intent(Intent.ACTION_VIEW)
                .setDataAndType(uri, "application/vnd.android.package-archive")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(intent);
    }
}
