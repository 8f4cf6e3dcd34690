/*
 * Checks with the server for a newer RN bundle and, when one exists, downloads and unzips it.
 * checkUpdate sends the current RN and app version codes. Update type 1 starts a silent download
 * once storage permissions are granted. Type 2 sets forceUpdate and shows a dialog first;
 * forceUpdate later makes declining exit the process and makes success offer a restart. The
 * singleton keeps the last context passed to getInstance in a static field and uses it for
 * dialogs, permissions and downloads, so that context must be an Activity.
 */
package unnamed;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.alibaba.fastjson.JSONObject;
import com.eldavik.gmp.yueryuan.R;
import com.eldavik.gmp.yueryuan.app.SystemApplication;
import com.eldavik.gmp.yueryuan.commonlib.permissions.utils.PermissionsUtil;
import com.eldavik.gmp.yueryuan.hotupdate.entity.RNUpdateReqData;
import com.eldavik.gmp.yueryuan.hotupdate.entity.RnUpdaterResponseData;
import com.eldavik.gmp.yueryuan.hotupdate.entity.RnUpdaterResult;
import com.eldavik.gmp.yueryuan.net.NetRequestBusinessImpl;
import com.eldavik.gmp.yueryuan.net.ResponseData;

import java.io.File;

/**
 * RN版本更新检查类
 */

public class RnUpdateManager {

    private ApiClient netRequest;
    private CustomDialog updateDialog;

    /**
     * 强制更新
     */
    private boolean forceUpdate;
    /**
     * 标识 是否正在下载
     */
    private boolean downloading;
    /**
     * Overwritten on every getInstance call, so dialogs and downloads use the most recent caller's
     * context.
     */
    private static Context appContext;

    /**
     * Public, so callers can bypass getInstance, but such an instance still relies on appContext
     * having been set by an earlier getInstance call.
     */
    public RnUpdateManager() {
        netRequest = new NetRequestBusinessImpl(this);
    }

    private static RnUpdateManager instance = null;

    /**
     * Creates the shared instance lazily under the class lock; the context is replaced even when
     * the instance already exists.
     */
    public static synchronized RnUpdateManager getInstance(Context context) {
        appContext = context;
        if (instance == null)
            instance = new RnUpdateManager();
        return instance;
    }

    public void checkUpdate() {
        final RNUpdateReqData updateReqData = new RNUpdateReqData();
        // The stored RN version code is sent along with the app's version code as text, so version
        // code 12 goes out as "12".
        updateReqData.setRnVersionCode(UserSession.getRnVersionCode());
        updateReqData.setAppVersionCode(String.valueOf(AppVersionUtil.getVersionCode(appContext)));
        LogUtils.debug("--检查更新请求参数：" + updateReqData.toJsonString());
        // Failures and errors are only logged and nothing else happens, so a failed check leaves
        // the current state unchanged.
        netRequest.enqueue(
                updateReqData,
                new ResponseCallback<RnUpdaterResult>() {
                    @Override
                    public ResponseData<RnUpdaterResult> getResponseData() {
                        return new RnUpdaterResponseData();
                    }

                    @Override
                    public void onSuccess(RnUpdaterResult responseData) {
                        // A null result is only logged, so nothing is downloaded.
                        if (responseData == null) {
                            LogUtils.info("RN 更新检查结果：null");
                            return;
                        }
                        LogUtils.info("RN 更新检查结果：" + JSONObject.toJSONString(responseData));
                        handleUpdateResult(responseData);
                    }

                    @Override
                    public void onFailure(String reason) {
                        LogUtils.error("检查版本更新失败：" + reason);
                    }

                    @Override
                    public void onError(Exception error) {
                        LogUtils.error("检查版本更新错误：" + error.getMessage());
                    }
                }
        );
    }

    private void handleUpdateResult(final RnUpdaterResult responseData) {
        // update is compared with the string "true", so any other value, including null, means no
        // update. Types other than 1 or 2 are ignored once that check passes.
        if ("true".equals(responseData.getUpdate())) {
            if (responseData.getUpdateType() == 1) {
                //静默更新
                forceUpdate = false;
                LogUtils.info("远程存在RN bundle更新包");
                //进入更新流程
                requestPermissionsAndDownload(responseData);
            } else if (responseData.getUpdateType() == 2) {
                //强制更新
                forceUpdate = true;
                //显示更新弹框，当用户同意更新再进入更新流程
                showUpdateDialog(responseData);
            }
        } else {
            LogUtils.info("RN bundle包没有版本更新");
        }
    }

    /**
     * 更新提示弹框
     */
    private void showUpdateDialog(final RnUpdaterResult responseData) {
        updateDialog = new CustomDialog.Builder(appContext)
                .style(R.style.Custom_Dialog)
                .width(415)
                .height(300)
                .cancelable(false)
                .cancelTouchOutside(true)
                .view(R.layout.dialog_update_version_layout)
                .title(R.id.tv_title, "更新内容：")
                .text(R.id.tv_update_content, responseData.getDescription())
                .addViewOnClick(R.id.tv_go, (view) -> {
                    updateDialog.dismiss();
                    requestPermissionsAndDownload(responseData);
                })
                .addViewOnClick(R.id.tv_no, (view) -> {
                    // Declining a forced update ends the process with System.exit(0); otherwise
                    // the dialog just closes.
                    updateDialog.dismiss();
                    if(forceUpdate) {
                        System.exit(0);
                    }
                })
                .build();
        updateDialog.show();
    }

    /**
     * 流量和wifi环境
     */
    public void checkNetworkAndDownload(final RnUpdaterResult responseData) {
        // Downloads only when a network is active and Wi-Fi is connected or connecting. On any
        // other network nothing happens, and a download already in progress is not started again.
        ConnectivityManager manager = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager.getActiveNetworkInfo() != null && manager.getActiveNetworkInfo().isAvailable()) {
            NetworkInfo.State state = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
            if (state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING) {
                //WIFI
                if(downloading) {
                    return;
                }
                downloadBundle(responseData);
            }
        }
    }

    /**
     * 动态权限申请，同意再进入更新流程
     */
    private void requestPermissionsAndDownload(final RnUpdaterResult responseData) {
        // appContext is cast to Activity, so a non-Activity context from getInstance throws
        // ClassCastException here. A denial only shows a toast and leaves the bundle undownloaded,
        // even for a forced update.
        PermissionsUtil.requestPermission((Activity)appContext, new PermissionCallback() {
            @Override
            public void permissionGranted(String[] permissions) {
                downloadBundle(responseData);
            }

            @Override
            public void permissionDenied(String[] permissions) {
                ToastUtil.show(appContext, "读写权限拒绝");
            }
        }, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE});
    }

    /**
     * 无WiFi提示框
     */
    private void showNoWifiDialog(final RnUpdaterResult responseData) {
        // The dialog cannot be cancelled, so the user must choose. The left button cancels,
        // exiting the process when the update is forced, and the right button starts the download
        // on the current network.
        TwoButtonDialog noWifiDialog = DialogFactory.createTwoButtonDialog(
                appContext,
                appContext.getResources().getString(R.string.no_wifi_continue),
                appContext.getResources().getString(R.string.update_msg_cancle_download),
                appContext.getResources().getString(R.string.update_msg_continue_download)
        );
        noWifiDialog.setLeftButton(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if(forceUpdate) {
                    System.exit(0);
                }
            }
        });

        noWifiDialog.setRightButton(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                //开始下载更新包
                downloadBundle(responseData);
            }
        });

        noWifiDialog.setCancelable(false);
        noWifiDialog.show();
    }

    /**
     * 下载更新包
     */
    private void downloadBundle(final RnUpdaterResult responseData) {
        LogUtils.info("bundle包 开始后台下载...............");
        // Set before the task starts and cleared on download success or failure;
        // checkNetworkAndDownload reads it so a second download is not started alongside.
        downloading = true;
        DownloadTask fileDownloader = new DownloadTask(appContext,
                responseData.getResourcePackageUrl(), true,
                PathUtils.BUNDLE_DIR, BundleUnzipper.PACKAGE_NAME,
                new DownloadListener() {
                    @Override
                    public void onProgress(int progress) {}

                    @Override
                    public void onStart() {
                        // Silent updates show no start toast; only forced ones tell the user a
                        // download is running.
                        if(forceUpdate) {
                            ToastUtil.show(appContext, "更新包下载中...");
                        }
                        LogUtils.info("bundle包 开始下载...");
                    }

                    @Override
                    public void onDownloadSuccess(File file) {
                        LogUtils.info("bundle包 下载成功 " + file.getAbsolutePath());
                        // Cleared before unzipping, so a new download may begin while the previous
                        // bundle is still being unpacked.
                        downloading = false;
                        //成功后进行解压
                        BundleUnzipper.unzip(appContext,
                                responseData.getRnVersionCode(),
                                new BundleUnzipper.UnzipListener() {
                                    @Override
                                    public void onSuccess() {
                                        LogUtils.info("更新包解压成功---------------");
                                        // Only a forced update prompts for a restart; a silent
                                        // update ends with just the log line.
                                        if(forceUpdate) {
                                            //强制更新，提示重启
                                            showRestartDialog();
                                        }
                                    }

                                    @Override
                                    public void onFailure() {
                                        // Unzip failures are shown to the user only for forced
                                        // updates, with the same text as a download failure.
                                        if(forceUpdate) {
                                            ToastUtil.show(appContext, "更新包下载失败");
                                        }
                                    }
                                }
                        );

                    }

                    @Override
                    public void onDownloadFailed(String error) {
                        // Download failures always show a toast with the error text, even for
                        // silent updates.
                        downloading = false;
                        LogUtils.info("bundle包下载失败----" + error);
                        ToastUtil.show(appContext, "更新包下载失败," +error);
                    }
                }
        );
        fileDownloader.start();
    }

    /**
     * 重启提示框
     */
    private void showRestartDialog() {
        // Not cancellable, so the user must pick: the right button relaunches the app and the left
        // one exits through SystemApplication.exitApp.
        final TwoButtonDialog myDialog = new TwoButtonDialog(appContext, "提 示", "更新包下载完成，重启后生效");
        myDialog.setCancelable(false);
        myDialog.setRightButton(new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                restartApp(appContext);
            }
        });

        myDialog.setLeftButton(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                SystemApplication.exitApp();
            }
        });

        myDialog.show();
    }

    /**
     * 重启app
     */
    private void restartApp(Context context){
        // The launch intent is wrapped in a one-shot PendingIntent on the application context, so
        // the alarm can still start the app after System.exit(0) has ended this process.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        PendingIntent restartIntent = PendingIntent.getActivity(context.getApplicationContext(), 0, intent, PendingIntent.FLAG_ONE_SHOT);
        AlarmManager mgr = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 1000, restartIntent); // 1秒钟后重启应用
        System.exit(0);
    }

}
