/*
 * Registers this device with the push service through PushUtils, built from the given context.
 */
package unnamed;

import android.content.Context;

import com.eldavik.gmp.yueryuan.push.PushUtils;

/**
 * 初始化推送：向推送服务注册本设备
 */
public class PushInitializer {
    public static void init(Context context) {
        PushUtils.getInstance(context).register();
    }
}
