// Stand-in for Umeng share's UMShareAPI (Umeng share is not served). A platform counts as
// installed only when the package manager has its app; the outcome of a share that ShareAction
// handed to that app comes back through onActivityResult to the share's UMShareListener.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMShareAPI {
    /** Request code of the activity a share is handed to. */
    public static final int REQUEST_SHARE = 0x5348;

    private static UMShareAPI instance;

    private UMShareConfig shareConfig = new UMShareConfig();
    private SHARE_MEDIA pendingPlatform;
    private UMShareListener pendingListener;

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        try {
            activity.getPackageManager().getPackageInfo(platform.getPackageName(), 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void setShareConfig(UMShareConfig config) {
        shareConfig = config;
    }

    public UMShareConfig getShareConfig() {
        return shareConfig;
    }

    synchronized void setPending(SHARE_MEDIA platform, UMShareListener listener) {
        pendingPlatform = platform;
        pendingListener = listener;
    }

    /**
     * Ends the pending share: RESULT_OK is success, RESULT_CANCELED a cancel, any other code an
     * error. Other request codes are not the share's and are ignored.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        SHARE_MEDIA platform;
        UMShareListener listener;
        synchronized (this) {
            if (requestCode != REQUEST_SHARE || pendingListener == null) {
                return;
            }
            platform = pendingPlatform;
            listener = pendingListener;
            setPending(null, null);
        }
        if (resultCode == Activity.RESULT_OK) {
            listener.onResult(platform);
        } else if (resultCode == Activity.RESULT_CANCELED) {
            listener.onCancel(platform);
        } else {
            listener.onError(platform, new Exception("share failed, result code " + resultCode));
        }
    }
}
