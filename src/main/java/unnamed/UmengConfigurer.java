/*
 * Initializes the Umeng common SDK after first setting its wrapper type and version. The wrapper
 * setter is invoked through reflection. A failure there is reported and does not stop
 * initialization.
 */
package unnamed;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;

import com.umeng.commonsdk.UMConfigure;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class UmengConfigurer {
    public static void init(Context context, String appkey, String channel, int deviceType, String pushSecret) {

        // 初始化前设置包装类型
        String wrapType = "react-native";
        String wrapVersion = "1.0";
        setWrapperType(wrapType, wrapVersion);

        UMConfigure.init(context, appkey, channel, deviceType, pushSecret);
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private static void setWrapperType(String wrapType, String wrapVersion) {
        try {
            Class<?> aClass = Class.forName("com.umeng.commonsdk.UMConfigure");
            Method method = aClass.getDeclaredMethod("setWraperType", String.class, String.class);
            // setAccessible lets the call reach the method even if it is not public, and the null
            // receiver invokes it as a static method.
            method.setAccessible(true);
            method.invoke(null, wrapType, wrapVersion);
        } catch (NoSuchMethodException | InvocationTargetException | IllegalAccessException | ClassNotFoundException e) {
            ErrorReporter.report(e);
        }
    }
}
