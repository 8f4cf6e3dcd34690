/*
 * Exposes native features to React Native under the module name NativeApiCollection. RN sends one
 * JSON string to callNative. Its action field selects a branch, and its optional data object
 * carries that branch's arguments. Results return through the single Callback, and the school
 * actions first move to ThreadPool and then post back with runOnUiQueueThread. Branches touch the
 * user session, local broadcasts, page launches, a shared SchoolDao, push tags, update checks and
 * image compression. getConstants supplies fixed version and service values plus the screen height
 * of the top activity.
 */
package com.eldavik.gmp.yueryuan.reactnative;

import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.eldavik.gmp.yueryuan.app.SystemApplication;
import com.eldavik.gmp.yueryuan.cloudapp.CloudAppInfo;
import com.eldavik.gmp.yueryuan.commonlib.utils.NetworkUtils;
import com.eldavik.gmp.yueryuan.entity.GetSchoolListInfoResult;
import com.eldavik.gmp.yueryuan.greendao.entity.SchoolEntity;
import com.eldavik.gmp.yueryuan.image.PhotoActivity;
import com.eldavik.gmp.yueryuan.image.ThumbViewInfo;
import com.eldavik.gmp.yueryuan.login.model.entity.LoginUserResult;
import com.eldavik.gmp.yueryuan.net.BaseLoginServiceRequest;
import com.eldavik.gmp.yueryuan.push.PushUtils;
import com.eldavik.gmp.yueryuan.push.entity.JPushTagEntity;
import com.eldavik.gmp.yueryuan.reactnative.view.MineReactActivity;
import com.eldavik.gmp.yueryuan.webview.WebViewActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import unnamed.AppUpdateManager;
import unnamed.CompressListener;
import unnamed.CacheUtils;
import unnamed.DataCacheManager;
import unnamed.ErrorReporter;
import unnamed.HeadPicManager;
import unnamed.ImageCompressor;
import unnamed.LogUtils;
import unnamed.PageManager;
import unnamed.ScreenUtils;
import unnamed.SchoolDao;
import unnamed.ThreadPool;
import unnamed.ToastUtil;
import unnamed.UserSession;

/**
 * 原生api集合，提供给RN端进行调用
 */
public class NativeApiModule extends ReactContextBaseJavaModule {

    private static final String TAG = "NativeApiModule";

    /**
     * Kept for starting activities, posting callbacks onto the UI queue thread and passing to
     * helpers that need a Context.
     */
    private final ReactApplicationContext context;
    /**
     * A single SchoolDao for the module, shared by the three school actions. Its calls run on
     * ThreadPool or on the UI queue thread.
     */
    private final SchoolDao mSchoolDao;

    /**
     * Created lazily by deviceInfo or getServiceInfo, whichever runs first, and then reused by
     * both.
     */
    private BaseLoginServiceRequest mRequest;

    public NativeApiModule(ReactApplicationContext reactContext) {
        super(reactContext);
        context = reactContext;
        mSchoolDao = new SchoolDao();
    }

    //callback 返回到RN端
    @ReactMethod
    public void callNative(String actionName, Callback callback) {
        // actionName is a JSON string, for example {"action":"openWebView","data":{"url":"..."}}.
        // The action picks a case below, and data holds that case's arguments.
        LogUtils.log("收到RN指令：" + actionName);

        // If parsing fails, action stays "" and falls through to the default branch, and data
        // stays an empty object.
        String action = "";
        JSONObject data = new JSONObject();
        try {
            JSONObject actionObject = JSONObject.parseObject(actionName);
            action = actionObject.getString("action");
            // A missing or empty data field keeps the empty object, so the branches below read
            // null values instead of dereferencing a null data.
            if (!TextUtils.isEmpty(actionObject.getString("data"))) {
                data = actionObject.getJSONObject("data");
            }
        } catch (JSONException e) {
            ErrorReporter.report(e);
        }
        switch (action) {
            case "getUserInfo":
                LogUtils.log("getUserInfo");
                callback.invoke(JSON.toJSONString(UserSession.getLoginUser()));
                break;
            case "setUserInfo":
                LogUtils.log("setUserInfo");
                try {
                    // data.user is itself a JSON string. It is parsed into LoginUserResult, and
                    // its token becomes the session id.
                    LoginUserResult userResult = JSON.parseObject(data.getString("user"), LoginUserResult.class);
                    UserSession.setLoginUser(userResult);
                    UserSession.setSessionId(userResult.getToken());
                } catch (JSONException e) {
                    LogUtils.log("修改用户信息出现异常：" + e.toString());
                }
                break;
            case "deviceInfo":
                // The anonymous request supplies empty data and service values. Only its
                // deviceInfo and toJsonString outputs are used here.
                if (mRequest == null) {
                    mRequest = new BaseLoginServiceRequest() {
                        @Override
                        protected JSON getDataValue() {
                            return new JSONObject();
                        }

                        @Override
                        protected String getServiceData() {
                            return "";
                        }

                        @Override
                        public String getrequestMethod() {
                            return null;
                        }
                    };
                }
                LogUtils.log("DeviceInfo==" + mRequest.deviceInfo());
                callback.invoke(mRequest.deviceInfo());
                break;
            case "getServiceInfo":
                // Uses the same lazy creation as deviceInfo, so either action may come first.
                if (mRequest == null) {
                    mRequest = new BaseLoginServiceRequest() {
                        @Override
                        protected JSON getDataValue() {
                            return new JSONObject();
                        }

                        @Override
                        protected String getServiceData() {
                            return "";
                        }

                        @Override
                        public String getrequestMethod() {
                            return null;
                        }
                    };
                }
                LogUtils.log("getServiceInfo=" + mRequest.toJsonString());
                callback.invoke(mRequest.toJsonString());
                break;
            case "openNativeView":
                try {
                    String pageName = data.getString("page");
                    String type = data.getString("type");
                    LogUtils.log("收到跳转原生RN指令: pageName=" + pageName + " type=" + type);
                    Intent intent = new Intent();
                    // The page is not opened here. A local broadcast carries the page name and
                    // open type to whichever receiver listens for this action.
                    intent.setAction("action_open_native_page");
                    intent.putExtra("key_native_page_name", pageName);
                    intent.putExtra("key_open_page_type", type);
                    LocalBroadcastManager.getInstance(SystemApplication.getContext()).sendBroadcast(intent);
                } catch (JSONException e) {
                    ErrorReporter.report(e);
                }
                break;
            case "openWebView":
                String url = data.getString("url");
                LogUtils.log("openWebView url=" + url);
                // A blank or missing url opens nothing. The page title passed is an empty string.
                if (url != null && !TextUtils.isEmpty(url)) {
                    WebViewActivity.start(context, "", url);
                }
                break;
            case "openRNView":
                try {
                    String page = data.getString("page");
                    // The second argument is true only for the page "allSubApp".
                    MineReactActivity.start(context, page, "allSubApp".equals(page));
                    LogUtils.log("跳转到：" + page);
                } catch (JSONException e) {
                    ErrorReporter.report(e);
                }
                break;
            case "openSubApp":
                JSONObject appBean = data.getJSONObject("app");
                // The app object is serialized again and parsed into CloudAppInfo before
                // PageManager opens it.
                CloudAppInfo appEntity = JSON.parseObject(appBean.toJSONString(), CloudAppInfo.class);
                PageManager.getInstance().openSubApp(appEntity);
                break;
            // Both actions close the top activity.
            case "pageBack":
            case "pageDismiss":
                SystemApplication.finishTopActivity();
                break;
            case "loginOut":
                // Logout, like openNativeView, is only signalled by a local broadcast.
                Intent loginOutIntent = new Intent();
                loginOutIntent.setAction("action_login_out");
                LocalBroadcastManager.getInstance(SystemApplication.getContext()).sendBroadcast(loginOutIntent);
                break;
            case "clearCache":
                LogUtils.log("---------------测试应用更新--------21:10清除缓存--------------------");
                clearCache();
                break;
            case "avatarPath":
                // A missing path field yields null, and that null is passed on to saveHeadPicPath.
                if (data != null) {
                    String path = data.getString("path");
                    LogUtils.log("avatarPath==" + path);
                    HeadPicManager.getInstance(context).saveHeadPicPath(path);
                }
                break;
            case "AllSchoolList":
                //全量同步学校列表
                // data is reassigned above, so the lambda needs its own final reference
                JSONObject schoolList = data;
                // Parsing and database writes run on ThreadPool. The callback is posted back with
                // runOnUiQueueThread only after the writes finish.
                ThreadPool.execute(() -> {
                    GetSchoolListInfoResult getSchoolListInfoResult = JSONObject.parseObject(schoolList.toJSONString(), GetSchoolListInfoResult.class);
                    LogUtils.log("GetSchoolListInfoResult=" + getSchoolListInfoResult.toString());
                    // With no data object there is nothing to sync, and the callback is never
                    // invoked.
                    if (getSchoolListInfoResult.getData() == null) {
                        return;
                    }
                    // Added schools go through replaceSchools and changed ones through
                    // updateSchools. Null or empty lists are skipped.
                    if (getSchoolListInfoResult.getData().getAdd() != null && getSchoolListInfoResult.getData().getAdd().size() > 0) {
                        List<SchoolEntity> schoolEntities = getSchoolListInfoResult.getData().getAdd();
                        mSchoolDao.replaceSchools(schoolEntities);
                    }

                    if (getSchoolListInfoResult.getData().getUpdate() != null && getSchoolListInfoResult.getData().getUpdate().size() > 0) {
                        List<SchoolEntity> schoolEntities = getSchoolListInfoResult.getData().getUpdate();
                        mSchoolDao.updateSchools(schoolEntities);
                    }

                    // maxTime arrives as a numeric string and becomes the last sync time that
                    // SchoolListUpdateTime reads back. A non-numeric value makes Long.parseLong
                    // throw on the worker thread.
                    if (!TextUtils.isEmpty(getSchoolListInfoResult.getData().getMaxTime())) {
                        mSchoolDao.setLastSyncTime(Long.parseLong(getSchoolListInfoResult.getData().getMaxTime()));
                    }

                    LogUtils.log("查询all：" + JSON.toJSON(mSchoolDao.getEnabledSchools()).toString());
                    // The callback returns every enabled school after the sync, not only the
                    // changed ones.
                    context.runOnUiQueueThread(() -> callback.invoke(JSON.toJSON(mSchoolDao.getEnabledSchools()).toString()));
                });
                break;
            case "SchoolListByKey":
                //根据关键字模糊查询
                String key = data.getString("key");
                // ThreadPool only schedules the post. Both the search and the callback run on the
                // UI queue thread.
                ThreadPool.execute(() -> context.runOnUiQueueThread(new Runnable() {
                    @Override
                    public void run() {
                        List<SchoolEntity> schoolEntities = mSchoolDao.searchSchools(key);
                        LogUtils.log("模糊搜索：" + JSON.toJSON(schoolEntities).toString());
                        callback.invoke(JSON.toJSON(schoolEntities).toString());
                    }
                }));
                break;
            case "SchoolListUpdateTime":
                //获取最近一次更新时间
                ThreadPool.execute(new Runnable() {
                    @Override
                    public void run() {
                        // The time is read on the worker thread and returned as text, so 42
                        // becomes "42".
                        long lastTime = mSchoolDao.getLastSyncTime();
                        LogUtils.log("lastTime=" + lastTime);
                        context.runOnUiQueueThread(new Runnable() {
                            @Override
                            public void run() {
                                callback.invoke(lastTime + "");
                            }
                        });
                    }
                });
                break;
            case "NetInfo":
                JSONObject netJsonObject = new JSONObject();
                // The result looks like {"NET":true}.
                netJsonObject.put("NET", NetworkUtils.isNetworkAvailable());
                callback.invoke(netJsonObject.toJSONString());
                LogUtils.log("网络是否可用：" + NetworkUtils.isNetworkAvailable());
                break;
            case "JPushTags":
                // The whole data object maps to JPushTagEntity, and its getAlia and getTags values
                // go to PushUtils.
                JPushTagEntity jPushTagEntity = JSONObject.parseObject(data.toJSONString(), JPushTagEntity.class);
                if (jPushTagEntity != null) {
                    PushUtils.setAliasAndTags(context, jPushTagEntity.getAlia(), jPushTagEntity.getTags());
                }
                break;
            case "CheckUpdate":
                // Both update callbacks share resultObject. Whichever one fires sets update and
                // sends, for example, {"update":false}.
                JSONObject resultObject = new JSONObject();
                // The checker is built on the React context's current activity.
                AppUpdateManager appUpdateManager = new AppUpdateManager(context.getCurrentActivity());
                appUpdateManager.checkUpdate(new AppUpdateManager.UpdateCallback() {
                    @Override
                    public void onNoUpdate() {
                        LogUtils.log("没有更新");
                        resultObject.put("update", false);
                        callback.invoke(resultObject.toJSONString());
                    }

                    @Override
                    public void onUpdateFound() {
                        LogUtils.log("有更新");
                        resultObject.put("update", true);
                        callback.invoke(resultObject.toJSONString());
                    }
                });
                break;
            case "openPhotoBrower":
                // imageArray and imageLocationArray are parallel arrays: location i gives the
                // on-screen bounds of image i.
                int clickIndex = data.getInteger("clickIndex");
                JSONArray array = data.getJSONArray("imageArray");
                ArrayList<ThumbViewInfo> list = new ArrayList<>();
                List<String> paths = array.toJavaList(String.class);
                for (String path : paths) {
                    ThumbViewInfo info = new ThumbViewInfo(path);
                    list.add(info);
                }
                JSONArray locationArray = data.getJSONArray("imageLocationArray");
                // The loop runs over the image count, so locationArray needs at least as many
                // entries as imageArray.
                for (int i = 0; i < list.size(); i++) {
                    JSONObject locationObj = locationArray.getJSONObject(i);
                    int x = locationObj.getInteger("x");
                    int y = locationObj.getInteger("y");
                    int width = locationObj.getInteger("width");
                    int height = locationObj.getInteger("height");
                    // Rect takes left, top, right and bottom. For example, x=10, y=20, width=100
                    // and height=50 give Rect(10, 20, 110, 70).
                    Rect rect = new Rect(x, y, x + width, y + height);
                    ThumbViewInfo info = list.get(i);
                    info.setBounds(rect);
                }
                PhotoActivity.start(context, list, clickIndex);
                break;
            case "CompressPhoto":
                JSONArray photoArray = data.getJSONArray("photoArray");
                LogUtils.log("要压缩的图片数组为：" + photoArray.toJSONString());
                // Each photoArray entry is a URI string, parsed into a Uri for the compressor.
                List<Uri> files = new ArrayList<>();
                for (int i = 0; i < photoArray.size(); i++) {
                    files.add(Uri.parse(photoArray.getString(i)));
                }
                // Collects one entry per finished image, whether it succeeded or failed, in the
                // order the images finish.
                final JSONArray savedUris = new JSONArray();
                ImageCompressor.getInstance(context)
                        .setMode(3)
                        .setQuality(100)
                        .setFiles(files)
                        .setListener(new CompressListener() {
                            @Override
                            public void onStart() {

                            }

                            @Override
                            public void onSuccess(File file) {
                                LogUtils.log("压缩完成后大小：" + file.length() / 1024 + "KB" + " -- Uri:" + Uri.fromFile(file).toString());
                                savedUris.add(Uri.fromFile(file).toString());
                                // React Native allows a Callback to be invoked only once, so it
                                // fires only when every image has reported. With three photos, it
                                // fires on the third result.
                                if (savedUris.size() == photoArray.size()) {
                                    callback.invoke(savedUris.toJSONString());
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                LogUtils.log("压缩出错自--" + e.getMessage());
                                // A failed image adds "" so the count still reaches the total, and
                                // RN sees an empty string in that image's place.
                                savedUris.add("");
                                if (savedUris.size() == photoArray.size()) {
                                    callback.invoke(savedUris.toJSONString());
                                }
                            }
                        }).start();
                break;
            default:
                // Unknown actions, including the empty action left by a parse failure, are only
                // logged and never invoke the callback.
                Log.d(TAG, "无法识别的action " + action);
        }
    }

    @Nullable
    @Override
    public Map<String, Object> getConstants() {
        // React Native reads these constants when it sets up the module and exposes them to JS as
        // fixed values.
        Map<String, Object> maps = new HashMap<String, Object>();
        maps.put("nativeVersion", "1.0.8");
        maps.put("nativeVersionCode", "20108101");
        maps.put("serviceIp", "https://service.example");
        // screenHeight is measured from the window of the top activity at the moment the constants
        // are requested.
        maps.put("screenHeight", ScreenUtils.getScreenHeight(SystemApplication.getInstance().getTopActivity().getWindow()));
        return maps;
    }

    @Override
    public String getName() {
        // JS reaches this module under this name, for example NativeModules.NativeApiCollection.
        return "NativeApiCollection";
    }


    /**
     * Clears caches through both CacheUtils and DataCacheManager, then confirms with a toast.
     */
    private void clearCache() {
        CacheUtils.clearAllCache(context);
        DataCacheManager.clear();

        ToastUtil.show(context, "已清除缓存");
    }
}
