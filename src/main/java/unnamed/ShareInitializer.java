/*
 * Sets up social sharing at start by passing the context to UmengShareHelper.init.
 */
package unnamed;

import android.content.Context;

/**
 * 社交分享初始化
 */
public class ShareInitializer {
    public static void init(Context context) {
        UmengShareHelper.init(context);
    }
}
