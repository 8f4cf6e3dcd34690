/*
 * Sends RequestData or form maps to baseUrl() plus a path, either synchronously or asynchronously,
 * and feeds each response body into a ResponseData to get the typed result. The synchronous
 * methods report NetException and return whatever result data the ResponseData holds. The
 * asynchronous ones parse off the main thread and post onSuccess, onError or onFailure through a
 * main-looper Handler. All of them reuse one HttpRequest.Builder, carrying the optional tag that
 * cancelAll() and onDestroy() cancel by. autoLogin() sends a login built from UserSession and
 * writes the outcome back to it.
 */
package com.eldavik.gmp.yueryuan.net;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.OnLifecycleEvent;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.eldavik.gmp.yueryuan.R;
import com.eldavik.gmp.yueryuan.app.SystemApplication;
import com.eldavik.gmp.yueryuan.commonlib.http.exception.NetException;
import com.eldavik.gmp.yueryuan.login.model.entity.LoginReqData;
import com.eldavik.gmp.yueryuan.login.model.entity.LoginResponseData;
import com.eldavik.gmp.yueryuan.login.model.entity.LoginUserResult;

import java.util.Map;

import unnamed.ApiClient;
import unnamed.ErrorReporter;
import unnamed.HttpCallback;
import unnamed.HttpRequest;
import unnamed.HttpResponse;
import unnamed.LogUtils;
import unnamed.ResponseCallback;
import unnamed.StringUtils;
import unnamed.UserSession;

public class NetRequestBusinessImpl implements ApiClient {
    /**
     * Static, so auto-login is serialised across all instances.
     */
    private static final Object  LOCK        = new Object();

    private final HttpRequest.Builder httpClient;
    /**
     * Every ResponseCallback call is posted through this handler, so the callbacks run on the main
     * thread.
     */
    private Handler              mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Null when the no-argument constructor is used.
     */
    private Object               tag;

    /**
     * The service's base URL: the system property "server_base_url" when set (a run or test points
     * it at a local server), else the string resource of that name.
     */
    static String baseUrl() {
        return System.getProperty("server_base_url",
                SystemApplication.getContext().getString(R.string.server_base_url));
    }

    public NetRequestBusinessImpl() {
        this.httpClient = new HttpRequest.Builder();
    }

    public NetRequestBusinessImpl(Object tag) {
        this.tag = tag;
        this.httpClient = new HttpRequest.Builder().tag(tag);
    }

    @Override
    public <T> T execute(RequestData requestData, ResponseData<T> responseData) {
        try {
            String url = baseUrl() + requestData.getrequestMethod();
            LogUtils.d("同步request: url= " + url + "  params= " + requestData.toJsonString());
            // toJsonString() is called again here, so the request is serialised twice: once for
            // the log and once for the body.
            HttpResponse response = httpClient.url(url).client().request().post(requestData.toJsonString());
            LogUtils.d("同步 ResponseContent= " + response.body());
            responseData.toObjectFromJson(response.body());
        } catch (NetException e) {
            ErrorReporter.report(e);
        }
        // After a NetException the ResponseData was never filled, so a new one returns null here.
        return responseData.getResultData();
    }

    @Override
    public void enqueue(RequestData requestData, ResponseCallback responseCallback) {
        String url = baseUrl() + requestData.getrequestMethod();
        LogUtils.d("异步request: url= " + url + "  params= " + requestData.toJsonString());

        httpClient.url(url).client().request().enqueue(requestData.toJsonString(), new HttpCallback() {
            @Override
            public void onSuccess(HttpResponse response) {
                // The body is parsed on the HTTP callback thread and only the result is posted. A
                // parse exception goes to onError instead.
                ResponseData responseData = responseCallback.getResponseData();
                try {
                    responseData.toObjectFromJson(response.body());
                } catch (Exception e) {
                    mainHandler.post(() -> responseCallback.onError(e));
                    return;
                }
                mainHandler.post(() -> {
                    responseCallback.onSuccess(responseData.getResultData());
                });
            }

            @Override
            public void onFailure(NetException e) {
                // Only the message string reaches the callback; the exception itself is logged and
                // then dropped.
                LogUtils.e("onFailure=="+e.getMessage());
                mainHandler.post(() -> {
                    responseCallback.onFailure(e.getMessage());
                });
            }
        });
    }

    @Override
    public <T> T executeWithParams(String uri, Map<String, Object> params, ResponseData<T> responseData) throws Exception {
        try {
            String url = baseUrl() + uri;
            LogUtils.d("同步form: url= " + url + "  params= " + StringUtils.mapToString(params));
            String response = httpClient.url(url).client().request().form(params).execute();
            responseData.toObjectFromJson(response);
        } catch (NetException e) {
            ErrorReporter.report(e);
        }
        return responseData.getResultData();
    }

    @Override
    public void enqueueWithParams(String uri, Map<String, Object> params, ResponseCallback responseCallback) {
        String url = baseUrl() + uri;
        LogUtils.d("异步form: url= " + url + "  params= " + StringUtils.mapToString(params));
        // Mirrors enqueue: the body is parsed on the HTTP callback thread, then success, parse
        // error or failure is posted to the main thread.
        httpClient.url(url).client().request().enqueueForm(params, new HttpCallback() {
            @Override
            public void onSuccess(HttpResponse response) {
                ResponseData responseData = responseCallback.getResponseData();
                try {
                    responseData.toObjectFromJson(response.body());
                } catch (Exception e) {
                    mainHandler.post(() -> responseCallback.onError(e));
                    return;
                }
                mainHandler.post(() -> responseCallback.onSuccess(responseData.getResultData()));
            }

            @Override
            public void onFailure(NetException e) {
                mainHandler.post(() -> responseCallback.onFailure(e.getMessage()));
            }
        });
    }

    @Override
    public void cancelAll() {
        // Cancels the requests that carry this instance's tag.
        httpClient.client().request().cancel(tag);
    }

    public void autoLogin() throws AutoLoginException {
        // Held for the whole login, so concurrent callers run one after another and each sends its
        // own request.
        synchronized (LOCK) {
            LoginReqData autoLoginRequest = new LoginReqData();
            autoLoginRequest.setType("3");
            autoLoginRequest.setUsername(UserSession.getUsername());
            autoLoginRequest.setToken(UserSession.getSessionId());
            LogUtils.i("----自动登录参数：" + autoLoginRequest.toJsonString());
            LoginResponseData responseData = new LoginResponseData();
            // execute fills responseData, and its getResultData() is then read below as JSON text.
            responseData.translateToObject(execute(autoLoginRequest, responseData));
            LogUtils.d("自动登录返回结果：" + responseData.getResultData());
            JSONObject jsonObject = null;
            JSONObject jsonObjectData = null;
            try {
                // A result that is not JSON is only logged; jsonObject stays null, so the failure
                // branch below runs.
                jsonObject = JSON.parseObject(responseData.getResultData());
            } catch (Exception ex) {
                LogUtils.d("json exception:" + ex.getMessage());
            }
            if (jsonObject != null) {
                jsonObjectData = jsonObject.getJSONObject("data");
            }

            /*token和sessionid是同义词，更新为可以立即使用的新的sessionid*/
            if (!responseData.getResultStatus() || jsonObjectData == null) {
                LogUtils.i("--自动登录失败：" + responseData.getResultMessage());
                // Clearing the session id before throwing means later request bodies carry an
                // empty sessionId.
                UserSession.setSessionId("");
                UserSession.setLoggedIn(false);
                throw new AutoLoginException(responseData.getResultMessage());
            } else {
                // The object at data.user becomes the stored login user and its token becomes the
                // session id; for example, {"data":{"user":{"token":"t1"}}} sets the session id to
                // "t1".
                LoginUserResult result = JSONObject.parseObject(jsonObjectData.getJSONObject("user")
                        .toJSONString(), LoginUserResult.class);
                UserSession.setSessionId(result.getToken());
                UserSession.setLoginUser(result);
                UserSession.setLoggedIn(true);
                LogUtils.i("--自动登录成功--");
            }
        }
    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        cancelAll();
    }
}
