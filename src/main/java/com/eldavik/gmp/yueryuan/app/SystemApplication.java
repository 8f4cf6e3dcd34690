/*
 * Application object that sets up process-wide state: it records itself in a static field,
 * installs MultiDex, loads React Native's native libraries and then runs a fixed sequence of SDK
 * and service initializers. It owns the single ReactNativeHost, which loads a bundle file from
 * disk when one exists and the packaged asset otherwise. sendNativeNotice pushes NATIVE_NOTICE
 * events to JavaScript through that host, and exit stops logging before ending the process.
 */
package com.eldavik.gmp.yueryuan.app;

import android.content.Context;
import android.support.multidex.MultiDex;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.facebook.react.shell.MainReactPackage;
import com.facebook.soloader.SoLoader;
import com.eldavik.gmp.yueryuan.commonlib.base.BaseApplication;
import com.eldavik.gmp.yueryuan.service.LogService;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import javax.annotation.Nullable;

import net.drarara.pay.DrararaPay;

import unnamed.NativeApiPackage;
import unnamed.ErrorReporter;
import unnamed.SharePackage;
import unnamed.AppInitializer;
import unnamed.ServiceInitializer;
import unnamed.ThirdPartyInitializer;
import unnamed.LogUtils;
import unnamed.PathUtils;
import unnamed.UserSession;
import unnamed.AnalyticsManager;
import unnamed.PushInitializer;
import unnamed.ReactPackageC;
import unnamed.ReactPackageD;
import unnamed.UmengConfigurer;
import unnamed.ShareInitializer;
import unnamed.ReactPackageE;

/**
 * 应用程序入口，应用程序初始化，保持应用程序状态数据
 */
public class SystemApplication extends BaseApplication implements ReactApplication {

    /**
     * Event name that JavaScript listens for on the device event emitter to receive
     * sendNativeNotice payloads.
     */
    public static final String NATIVE_NOTICE_EVENT = "NATIVE_NOTICE";

    // 获取 Application 实例
    private static SystemApplication instance;

    {
        // QQ、微信配置信息
        PlatformConfig.setWeixin("YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET");
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
    }

    /**
     * One host lives as long as the process; MainActivity clears it, and the next
     * getReactInstanceManager call builds a fresh manager.
     */
    private final ReactNativeHost reactNativeHost = new ReactNativeHost(this) {
        @Override
        public boolean getUseDeveloperSupport() {
            // Developer support is off, so bundles come from getJSBundleFile or the assets and
            // never from a packager server.
            return false;
        }

        @Override
        protected List<ReactPackage> getPackages() {
            return Arrays.<ReactPackage>asList(
                    new MainReactPackage()
                    , new ReactPackageC()
                    , new SharePackage()
                    , new NativeApiPackage()
                    , new ReactPackageD()
                    , new ReactPackageE()
            );
        }

        @Nullable
        @Override
        protected String getJSBundleFile() {
            // A bundle file at JS_BUNDLE_PATH overrides the packaged one; without it the default
            // returns null and React Native loads the asset named by getBundleAssetName.
            if (new File(PathUtils.JS_BUNDLE_PATH).exists()) {
                LogUtils.debug("exists JSBundleFile--" + PathUtils.JS_BUNDLE_PATH);
                return PathUtils.JS_BUNDLE_PATH;
            } else {
                LogUtils.debug("jsbundle file is not exist");
                return super.getJSBundleFile();
            }
        }

        @Nullable
        @Override
        protected String getBundleAssetName() {
            return "index.android.jsbundle";//assets中jsbundle的文件名
        }

        @Override
        protected String getJSMainModuleName() {
            return "index";
        }
    };

    /**
     * 获取 Application 实例
     */
    public static SystemApplication getInstance() {
        // Null until onCreate runs.
        return instance;
    }


    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Must run in attachBaseContext, before any class from a secondary dex file is loaded.
        MultiDex.install(this);
    }

    @Override
    protected String getConfigName() {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before initSdks so that getInstance already returns this application inside the
        // initializers.
        instance = this;

        // Loads the native libraries React Native needs, and has to run before any React instance
        // is created.
        SoLoader.init(this, false);

        initSdks();
    }

    /**
     * 初始化第三方SDK及应用配置
     */
    private void initSdks() {
        //初始化session
        UserSession.init(this);
        ThirdPartyInitializer.init(getInstance());
        //初始化推送
        PushInitializer.init(this);
        //初始化社交分享配置信息
        ShareInitializer.init(this);

        ServiceInitializer.init(this);

        DrararaPay.setLogEnable(false);

        AnalyticsManager.getInstance().init(this);

        //初始化App统一设置
        AppInitializer.getInstance().init(this);
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
        UMConfigure.setLogEnabled(false);
        //初始化友盟
        UmengConfigurer.init(this, "YOUR_UMENG_APP_KEY", "", UMConfigure.DEVICE_TYPE_PHONE, "");
    }

    public void sendNativeNotice(WritableMap params) {
        // When the host has been cleared or the React context has not finished loading, there is
        // no current context and the event is dropped without notice.
        ReactContext reactContext = reactNativeHost.getReactInstanceManager().getCurrentReactContext();
        if (reactContext != null) {
            reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit(NATIVE_NOTICE_EVENT, params);
        }
    }

    public static void exit() {
        try {
            LogUtils.info("app exit");
            LogService.stop();
            beforeExit();
            // If stopping the log service or beforeExit throws, the error is reported and
            // System.exit is skipped, so the process keeps running.
            System.exit(0);
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
    }

    @Override
    public ReactNativeHost getReactNativeHost() {
        return reactNativeHost;
    }

}
