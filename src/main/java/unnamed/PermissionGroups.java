package unnamed;

import android.Manifest;

/**
 * Runtime permissions the app asks for.
 */
public class PermissionGroups {

    /**
     * Asked for at start; the app does not run without them (updates are stored on external
     * storage).
     */
    public static final String[] REQUIRED_PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * Needed by the location service; it is only started when they are held.
     */
    public static final String[] LOCATION_PERMISSIONS = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };
}
