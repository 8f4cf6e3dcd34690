/*
 * Reuses QqShare's storage-permission flow for the QZONE platform and turns off the base class's
 * app-installed check.
 */
package unnamed;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * QQ空间分享实现
 */
public class QzoneShare extends QqShare {
    public QzoneShare(Activity activity) {
        super(activity);
    }

    @Override
    protected SHARE_MEDIA getPlatform() {
        return SHARE_MEDIA.QZONE;
    }

    @Override
    protected boolean isAppInstallRequired() {
        return false;
    }
}
