/*
 * Static factory that maps each share channel to its ShareTarget, each built around the given
 * activity.
 */
package unnamed;

import android.app.Activity;

public class SharePlatformFactory {

    public static ShareTarget createWeChatShare(Activity activity) {
        return new WeChatShare(activity);
    }

    public static ShareTarget createWeChatCircleShare(Activity activity) {
        return new WeChatCircleShare(activity);
    }

    public static ShareTarget createQqShare(Activity activity) {
        return new QqShare(activity);
    }

    public static ShareTarget createQzoneShare(Activity activity) {
        return new QzoneShare(activity);
    }

    /**
     * Returns null, so callers must check the result before using it.
     */
    public static ShareTarget createUnsupportedShare(Activity activity) {
        return null;
    }
}
