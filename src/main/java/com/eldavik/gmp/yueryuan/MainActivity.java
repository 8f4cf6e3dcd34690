/*
 * Hosts the React Native screen named "GMP" and wires native services around it. onCreate sets up
 * sharing and analytics, records itself in the activity stack manager, reads the logged-in user
 * once, and registers a local broadcast receiver that opens a native page or logs out. It then
 * starts the log service, runs the permission check and starts location tracking when that is
 * allowed. If the required permissions are already held, a delayed native update check runs, and
 * the React Native bundle check follows only when it finds nothing; otherwise the user is asked,
 * and refusal ends the process. onDestroy removes the receiver, and only the current instance also
 * clears the stack manager entry and the React host.
 */
package com.eldavik.gmp.yueryuan;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.facebook.react.ReactActivity;
import com.eldavik.gmp.yueryuan.app.NetWorkStateReceiver;
import com.eldavik.gmp.yueryuan.app.SystemApplication;
import com.eldavik.gmp.yueryuan.commonlib.permissions.utils.PermissionsUtil;
import com.eldavik.gmp.yueryuan.login.model.entity.LoginUserResult;
import com.eldavik.gmp.yueryuan.push.PushUtils;
import com.eldavik.gmp.yueryuan.reactnative.analytics.ShareModule;
import com.eldavik.gmp.yueryuan.service.LocationService;
import com.eldavik.gmp.yueryuan.service.LogService;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;

import javax.annotation.Nullable;

import unnamed.ActivityStackManager;
import unnamed.PermissionCallback;
import unnamed.PermissionGroups;
import unnamed.AppVersionUtil;
import unnamed.LogUtils;
import unnamed.WindowHelper;
import unnamed.UserSession;
import unnamed.RnUpdateManager;
import unnamed.AppUpdateManager;

public class MainActivity extends ReactActivity {

    /**
     * Extra keys read by the receiver for ACTION_OPEN_NATIVE_PAGE; the page name is required,
     * while the type is only logged and passed on.
     */
    public static final String KEY_NATIVE_PAGE_NAME = "key_native_page_name";
    public static final String KEY_OPEN_PAGE_TYPE = "key_open_page_type";

    /**
     * These are the only two actions the receiver's filter accepts, and senders must use the local
     * broadcast manager, since a global broadcast never reaches it.
     */
    public static final String ACTION_OPEN_NATIVE_PAGE = "action_open_native_page";
    public static final String ACTION_LOGIN_OUT = "action_login_out";

    private BroadcastReceiver openPageReceiver = null;

    private String[] permissions = PermissionGroups.REQUIRED_PERMISSIONS;
    /**
     * Assigned only in onCreate, so a login that happens later does not let startLocationService
     * run until a new MainActivity is created.
     */
    private LoginUserResult loginUser;

    private NetWorkStateReceiver networkStateReceiver;


    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        LogUtils.debug("MainActivity onCreate");

        ShareModule.initSocialSDK(this);

        WindowHelper.setTransparent(this, true);
        // The stack manager holds this activity until a newer one takes its place or its onDestroy
        // sets it back to null.
        ActivityStackManager.getInstance().setContext(this);

        // session间隔时间设为1秒
        MobclickAgent.setSessionContinueMillis(1000);
        //设置场景类型
        MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_DUM_NORMAL);
        MobclickAgent.openActivityDurationTrack(false);

        loginUser = UserSession.getLoginUser();

        if (this.openPageReceiver == null) {
            this.openPageReceiver = new BroadcastReceiver() {
                public void onReceive(Context context, Intent intent) {
                    String action = intent.getAction();
                    LogUtils.debug("收到广播 action=" + action);

                    // A null or empty action is dropped before the switch, which would otherwise
                    // throw on a null string.
                    if (TextUtils.isEmpty(action)) {
                        return;
                    }

                    switch (action) {
                        case ACTION_OPEN_NATIVE_PAGE:
                            // 打开原生页面
                            String pageName = intent.getStringExtra(KEY_NATIVE_PAGE_NAME);
                            String pageType = intent.getStringExtra(KEY_OPEN_PAGE_TYPE);
                            LogUtils.debug("收到打开原生页面的广播通知,nativePageName=" + pageName);

                            // A missing or empty page name is only logged, and nothing is opened.
                            if (!TextUtils.isEmpty(pageName)) {

                                openNativePage(pageName, pageType);

                            } else {
                                LogUtils.debug(" pageName is null");
                            }

                            break;
                        case ACTION_LOGIN_OUT:
                            logout();
                            break;
                        default:
                            break;

                    }
                }
            };
        }

        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_OPEN_NATIVE_PAGE);
        filter.addAction(ACTION_LOGIN_OUT);
        // Registered through the application context's manager; LocalBroadcastManager keeps one
        // instance per process, so onDestroy can unregister through the activity instead.
        LocalBroadcastManager.getInstance(SystemApplication.getAppContext()).registerReceiver(this.openPageReceiver, filter);

        LogService.start();

        // Both run on every creation, and the location service starts only if location permission
        // is held at the moment of this call.
        checkPermissions();
        startLocationServiceIfPermitted();

    }


    private void checkPermissions() {
        if (!PermissionsUtil.hasPermission(this, permissions)) {
            PermissionsUtil.requestPermission(this, new PermissionCallback() {
                @Override
                public void permissionGranted(@NonNull String[] permissions) {

                    // After a fresh grant the version check goes through AppVersionUtil, and
                    // checkAppUpdate is not called on this path.
                    AppVersionUtil.checkVersion(MainActivity.this);
                }

                @Override
                public void permissionDenied(@NonNull String[] permissions) {
                    MainActivity.this.finish();
                    // Refusal finishes the activity and then ends the whole process.
                    System.exit(0);
                }
            }, permissions);
        } else {
            checkAppUpdate();
        }
    }

    /**
     * 检查app升级,先升级原生，原生无升级检查RN升级
     */
    private void checkAppUpdate() {
        // The Handler belongs to the thread running onCreate, so the check starts on the main
        // thread 3000 ms later; nothing cancels it if the activity is destroyed first.
        new Handler().postDelayed(() -> {
            AppUpdateManager updateMgr = new AppUpdateManager(MainActivity.this);
            updateMgr.checkUpdate(new AppUpdateManager.UpdateCallback() {

                @Override
                public void onNoUpdate() {
                    //客户端无更新，检查RN更新
                    LogUtils.debug("客户端无更新，检查RN更新.................");
                    // The React Native bundle is checked only when the native update check reports
                    // nothing to install.
                    RnUpdateManager.getInstance(MainActivity.this).checkUpdate();
                }

                @Override
                public void onUpdateFound() {

                }
            });
        }, 3000);
    }

    /**
     * 如果有定位权限，则开启定位服务
     */
    private void startLocationServiceIfPermitted() {
        if (PermissionsUtil.hasPermission(this, PermissionGroups.LOCATION_PERMISSIONS)) {
            startLocationService();
        }
    }

    private void startLocationService() {
        // Without a user logged in at creation time, no location service starts, even when
        // permission is granted.
        if (loginUser != null) {
            Intent intent = new Intent(this, LocationService.class);
            startService(intent);
        }
    }


    private void openNativePage(String nativePageName, String pageType) {

        LogUtils.debug("跳转到：" + nativePageName + " ,type=" + pageType);

        // Names are matched exactly and case-sensitively, and any unrecognised name is only
        // logged.
        switch (nativePageName) {
            case "ChooseSchool":
                break;

            default:
                LogUtils.debug("找不到对应的pageName");
                break;
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results so the sharing SDK receives the outcome of activities it started.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Returns the name of the main component registered from JavaScript.
     * This is used to schedule rendering of the component.
     */
    @Override
    @Nullable
    protected String getMainComponentName() {
        return "GMP";
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.debug("MainActivity onDestroy");
        // Clearing the host drops the React instance, so the next MainActivity starts a fresh one.
        // An instance already replaced (see restart) leaves the newer one's context and host alone.
        boolean current = ActivityStackManager.getInstance().getContext() == this;
        if (current) {
            ActivityStackManager.getInstance().setContext(null);
        }

        if (this.openPageReceiver != null) {

            LocalBroadcastManager.getInstance(this).unregisterReceiver(this.openPageReceiver);
        }

        if (current) {
            SystemApplication.getInstance().getReactNativeHost().clear();
        }

    }

    /**
     * The intent is sent before the caller finishes so the new MainActivity can register with the
     * stack manager; if that happens before the caller's onDestroy, the React host is kept.
     */
    public static void restart(Activity context) {
        Intent intent = new Intent(SystemApplication.getAppContext(), MainActivity.class);
        context.startActivity(intent);
        context.finish();
    }

    /**
     * 退出登录
     */
    private void logout() {
        LogUtils.debug("退出登录");
        // Clears the stored login data and the logged-in flag, then unregisters push; no screen is
        // opened, and the loginUser field keeps its earlier value.
        UserSession.setLoginInfo("");
        UserSession.setLoggedIn(false);
        PushUtils.getInstance(this).unregister();
    }
}
