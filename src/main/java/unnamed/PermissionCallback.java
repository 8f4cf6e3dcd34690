package unnamed;

import android.support.annotation.NonNull;

/**
 * Outcome of PermissionsUtil.requestPermission: granted when every requested permission is held.
 */
public interface PermissionCallback {

    void permissionGranted(@NonNull String[] permissions);

    void permissionDenied(@NonNull String[] permissions);
}
