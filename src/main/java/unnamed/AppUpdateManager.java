/*
 * Checks a server for a newer app version, reports the outcome to the caller and to the React
 * Native side, and leads the user from an update dialog through a storage permission request and
 * an optional non-Wi-Fi confirmation into a bound download service. checkUpdate sends the
 * installed version code. handleUpdateResult turns the reply into mustUpdate plus an update or
 * no-update decision, and notifyUpdateResult passes that to the callback, to a native notice and
 * to the dialog. mustUpdate is shared state that every later step reads: when it is set, declining
 * exits the process and a progress dialog tracks the download. The service connection unbinds
 * itself when the service reports the end value.
 */
package unnamed;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.View;

import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.eldavik.gmp.yueryuan.R;
import com.eldavik.gmp.yueryuan.app.SystemApplication;
import com.eldavik.gmp.yueryuan.commonlib.permissions.utils.PermissionsUtil;
import com.eldavik.gmp.yueryuan.commonlib.utils.NetworkUtils;
import com.eldavik.gmp.yueryuan.net.NetRequestBusinessImpl;
import com.eldavik.gmp.yueryuan.net.ResponseData;
import com.eldavik.gmp.yueryuan.service.ApkDownloadService;
import com.eldavik.gmp.yueryuan.update.entity.UpdaterReqData;
import com.eldavik.gmp.yueryuan.update.entity.UpdaterResponseData;
import com.eldavik.gmp.yueryuan.update.entity.UpdaterResult;

/**
 * App更新服务器管理。
 *
 */
public class AppUpdateManager {

    /**
     * Replaced on each checkUpdate call; it may be null, and every use checks for that.
     */
    private UpdateCallback callback;
    private Activity activity;
    private CustomDialog updateDialog;
    /**
     * Set by handleUpdateResult from the server's flag. It is read when the update dialog is
     * built, when the user declines, in startDownload and in the progress listener, so it must be
     * decided before any of those run.
     */
    private boolean mustUpdate;
    /**
     * Created only for forced updates, in startDownload before binding, so it exists by the time
     * progress arrives.
     */
    private ProgressDialog progressDialog;
    /**
     * Holds the return value of bindService; the listener unbinds only while this is true and then
     * clears it, so the binding is released once.
     */
    private boolean downloadBound;

    /**
     * Runs after bindService connects; the binder is cast to the download service's own binder
     * type, so it only works with that service.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            ApkDownloadService.DownloadBinder binder = (ApkDownloadService.DownloadBinder) service;
            ApkDownloadService downloader = binder.getService();
            // Progress arrives as a fraction and is scaled for the dialog; the value 2 is treated
            // as the end of the download, whether it finished or failed.
            downloader.setProgressListener(new ApkDownloadService.ProgressListener() {

                @Override
                public void onProgress(float progress) {
                    LogUtils.d("下载进度：" + progress);
                    if (!(null == progressDialog) && mustUpdate) {
                        // Fraction to percent with truncation: 0.376 becomes 37.6 and then 37.
                        progressDialog.setProgress((int) (progress * 100));
                    }
                    // The end value closes the progress dialog if one was ever created.
                    if (progress == 2 && progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    // The flag guard keeps a repeated end value from unbinding a second time.
                    if (progress == 2 && downloadBound) {
                        LogUtils.d("下载完成或者下载失败了");
                        activity.unbindService(serviceConnection);
                        downloadBound = false;
                    }
                }
            });
        }

        // Nothing is reset here, so downloadBound keeps its value if the connection drops.
        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };

    /**
     * The activity is used for dialogs, the permission request, binding and the version lookup, so
     * it must outlive the check and any download.
     */
    public AppUpdateManager(Activity activity) {
        this.activity = activity;
    }

    /**
     * Asynchronous: the outcome comes back through updateCallback, and every failure path (null
     * result, failure code, exception) is reported as no update.
     */
    public void checkUpdate(UpdateCallback updateCallback) {
        this.callback = updateCallback;
        UpdaterReqData reqData = new UpdaterReqData();
        reqData.setAppVersionCode(AppVersionUtil.getVersionCode(activity));
        LogUtils.i("--检查更新请求参数：" + reqData.toJsonString());
        new NetRequestBusinessImpl().enqueue(reqData, new ResponseCallback<UpdaterResult>() {
            @Override
            public ResponseData<UpdaterResult> getResponseData() {
                return new UpdaterResponseData();
            }

            @Override
            public void onSuccess(UpdaterResult result) {
                if (result != null) {
                    handleUpdateResult(result);
                } else {
                    notifyUpdateResult(false, null);
                }
            }

            @Override
            public void onFailure(String errorCode) {
                LogUtils.d("onFailure:" + errorCode);
                notifyUpdateResult(false, null);
            }

            @Override
            public void onError(Exception e) {
                LogUtils.d("onError:" + e.getMessage());
                notifyUpdateResult(false, null);
            }
        });
    }

    /**
     * The mustUpdate flag is checked first: "1" forces an update and returns at once, "0" clears
     * mustUpdate and falls through to the update flag, and any other value leaves mustUpdate from
     * the previous check and also falls through. Example: "0" with update "true" gives an optional
     * update, while "1" with update "false" still shows a forced one. An update value other than
     * "true" or "false" notifies nothing, so neither callback method runs.
     */
    private void handleUpdateResult(UpdaterResult result) {
        String mustUpdateFlag = result.getMustUpdate();
        if ("0".equals(mustUpdateFlag)) {
            mustUpdate = false;
        } else if ("1".equals(mustUpdateFlag)) {
            mustUpdate = true;
            notifyUpdateResult(true, result);
            return;
        }
        if ("true".equals(result.getUpdate())) {
            notifyUpdateResult(true, result);
        } else if ("false".equals(result.getUpdate())) {
            notifyUpdateResult(false, null);
        }
    }

    /**
     * A positive result needs both update true and a non-null result. The callback and the native
     * notice go out before the activity check, so they fire even when the activity is finishing
     * and no dialog is shown.
     */
    private void notifyUpdateResult(boolean update, UpdaterResult result) {
        if (update && result != null) {
            if (null != callback) {
                callback.onUpdateFound();
            }
            sendUpdateEvent(true);
            if (null == activity || activity.isFinishing()) {
                return;
            }
            showUpdateDialog(result);
        } else {
            sendUpdateEvent(false);
            if (null != callback) {
                callback.onNoUpdate();
            }
        }
    }

    /**
     * Builds a React Native map {action: "clientUpdate", result: update} and hands it to the
     * application object to send on.
     */
    private void sendUpdateEvent(boolean update) {
        WritableMap writableMap = new WritableNativeMap();
        writableMap.putString("action", "clientUpdate");
        writableMap.putBoolean("result", update);
        SystemApplication.getInstance().sendNativeNotice(writableMap);
    }

    /**
     * 显示更新弹框
     *
     * @param result
     */
    public void showUpdateDialog(final UpdaterResult result) {
        // Cancelable is the inverse of mustUpdate, so a forced update can't be dismissed with
        // back, and touches outside never dismiss it.
        updateDialog = new CustomDialog.Builder(activity)
                .style(R.style.Custom_Dialog)
                .height(415)
                .width(300)
                .cancelTouchOutside(false)
                .cancelable(!mustUpdate)
                .view(R.layout.dialog_update_version_layout)
                .title(R.id.tv_title, "更新内容：")
                .text(R.id.tv_update_content, result.getUpdateDesc())
                .addViewOnClick(R.id.tv_go, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog closes first; the version and URL from this result then drive
                        // the rest of the flow.
                        updateDialog.dismiss();
                        downloadWithPermission(result.getVersionNo(), result.getDownUrl());
                    }
                })
                .addViewOnClick(R.id.tv_no, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // For an optional update, declining only closes the dialog.
                        updateDialog.dismiss();
                        if (mustUpdate) { //立即升级取消了就退出
                            System.exit(0);
                        }
                    }
                })
                .build();
        updateDialog.show();
    }

    /**
     * Both external storage permissions are requested first. The download starts only in the
     * granted branch, and a denial shows a toast and ends the flow.
     */
    private void downloadWithPermission(final String version,final String url) {
        PermissionsUtil.requestPermission(activity, new PermissionCallback() {
            @Override
            public void permissionGranted(String[] strings) {
                //是wifi直接下载，否则弹框确认
                if (NetworkUtils.getNetworkType() == NetworkUtils.NetworkType.NETWORK_WIFI) {
                    startDownload(version, url);
                } else {
                    showWifiDialog(version, url);
                }
            }

            @Override
            public void permissionDenied(String[] strings) {
                ToastUtil.show(activity, "读写权限拒绝");
            }
        }, new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"});
    }


    /**
     * Wifi 弹框
     */
    private void showWifiDialog(final String version, final String url) {
        // Message and button labels come from string resources; the left button cancels and the
        // right continues.
        TwoButtonDialog wifiDialog = DialogFactory.createTwoButtonDialog(activity, activity.getResources().getString(R.string.no_wifi_continue)
                , activity.getResources().getString(R.string.update_msg_cancle_download)
                , activity.getResources().getString(R.string.update_msg_continue_download));
        wifiDialog.setLeftButton(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Cancelling a forced update ends the process, the same as the update dialog's
                // decline button.
                if (mustUpdate) {
                    System.exit(0);
                }
            }
        });
        wifiDialog.setRightButton(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                startDownload(version, url);
            }
        });
        // Not cancelable, even for optional updates, so the user must pick a button.
        wifiDialog.setCancelable(false);
        wifiDialog.show();
    }

    /**
     * A null or empty URL returns silently: no dialog, no binding and no callback.
     */
    private void startDownload(String version, String downloadUrl) {
        if (TextUtils.isEmpty(downloadUrl)) {
            return;
        }
        // Shown before binding so it already exists when the first progress value arrives.
        if (mustUpdate) {
            showProgressDialog();
        }
        // The URL, version and force flag go to the service as extras under these keys, with
        // "download_froce" spelled as it stands.
        Intent intent = new Intent(activity, ApkDownloadService.class);
        intent.putExtra("download_url", downloadUrl);
        intent.putExtra("download_version", version);
        //是否强制更新
        intent.putExtra("download_froce", mustUpdate);
        //建立链接后会回调serviceConnection
        downloadBound = activity.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * 显示下载进度弹框
     */
    private void showProgressDialog() {
        // A new dialog is created on each call; the progress listener fills in its percentage and
        // closes it on the end value.
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage(activity.getString(com.zbar.lib.R.string.app_name) + "下载中");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

    /**
     * Reports the outcome of checkUpdate. Exactly one method is called per check, unless the
     * update flag has an unrecognised value, in which case neither is.
     */
    public interface UpdateCallback {
        void onUpdateFound();

        void onNoUpdate();
    }
}
