package unnamed;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * QQ分享实现
 */
public class QqShare extends BaseShare {

    public QqShare(Activity activity) {
        super(activity);
    }

    @Override
    protected SHARE_MEDIA getPlatform() {
        return SHARE_MEDIA.QQ;
    }

    @Override
    protected void shareWeb() {

        // 在6.0系统上要申请存储权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // From API 23, storage permission must be granted at runtime before the QQ share
            // proceeds.
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                //有权限，进入分享
                super.shareWeb();
            } else {
                //判断是否需要弹窗给用户解释，请求此权限(如果用户关闭了“不在询问”选项，此方法将返回false)
                if (!ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    // No rationale is due on the first request, nor after "don't ask again", where
                    // the system refuses at once: the toast explains and the request is still made.
                    showToast("需要存储权限");
                }
                // The result arrives in the activity's onRequestPermissionsResult with request
                // code 12. The share does not resume here and must be called again once
                // permission is granted.
                ActivityCompat.requestPermissions(getActivity(),
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        12);

            }
        } else {
            super.shareWeb();
        }
    }


}
