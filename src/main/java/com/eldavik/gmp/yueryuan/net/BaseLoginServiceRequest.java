/*
 * Builds the JSON body for requests to the fixed service path, wrapping device, app and user
 * details around a payload that the subclass supplies. The constructor reads the logged-in user
 * from UserSession, and init() then captures model, OS release, operator, screen size, NFC state,
 * channel and version values once. toJsonString() asks the subclass for the payload, stores it in
 * data, serialises the whole bean under "data" and adds the current session id. deviceInfo()
 * builds a separate, smaller JSON of device fields.
 */
package com.eldavik.gmp.yueryuan.net;

import android.os.Build;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.eldavik.gmp.yueryuan.app.SystemApplication;
import com.eldavik.gmp.yueryuan.commonlib.utils.NetworkUtils;
import com.eldavik.gmp.yueryuan.login.model.entity.LoginUserResult;
import unnamed.ScreenUtils;

import unnamed.AppVersionUtil;
import unnamed.DeviceUtils;
import unnamed.UserSession;

public abstract class BaseLoginServiceRequest implements RequestData {
    /**
     * Read once at construction and null when nobody is logged in; in that case userid stays 0 and
     * name stays null.
     */
    private LoginUserResult mLoginUserResult;
    private String telphonemodel;
    private String telphoneinfo;
    private long userid;
    private int screenwidth;
    private int screenheight;
    private String service;//服务端

    private String qudao;//QUDAO
    private String systemType;//SYSTEM_TYPE
    private String deviceid;//DEVICE_ID
    private String shebeixinghao;//SHEBEIXINGHAO
    private String yunyingshang;//YUNYINGSHANG
    private String name;//NAME哪个用户
    private String versionname;//APP_VERSION_NAME
    private String versioncode;//APP_VERSION_CODE
    private boolean nfcEnable;
    /**
     * Sent as 0 unless a caller sets it.
     */
    private Long customerid = 0L;//CUSTOMERID
    /**
     * init() overwrites this "01" initial value with the APP_CODE metadata.
     */
    private String appcode = "01";
    private JSON data;


    /**
     * init() runs inside this constructor, so a subclass's getServiceData() is called before the
     * subclass's own field initialisers and constructor body have run, and it must not depend on
     * them.
     */
    public BaseLoginServiceRequest() {
        mLoginUserResult = UserSession.getLoginUser();
        init();
    }

    /**
     * These values are read only here; later device changes, such as NFC being toggled, show up
     * only if init() runs again or a setter is used.
     */
    protected void init() {
        telphonemodel = Build.MODEL;//手机型号
        telphoneinfo = Build.VERSION.RELEASE;//系统版本
        systemType = "android";
        service = getServiceData();
        yunyingshang = AppVersionUtil.getOperator(SystemApplication.getInstance());
        shebeixinghao = Build.PRODUCT;
        nfcEnable = DeviceUtils.isNfcEnabled();
        screenwidth = ScreenUtils.getScreenWidth(SystemApplication.getContext());
        screenheight = ScreenUtils.getScreenHeight(SystemApplication.getContext());
        appcode = AppVersionUtil.getMetaData(SystemApplication.getContext(), "APP_CODE");
        deviceid = AppVersionUtil.getDeviceId(SystemApplication.getContext());
        qudao = AppVersionUtil.getMetaData(SystemApplication.getContext(), "UMENG_CHANNEL");
        versionname = AppVersionUtil.getVersionName(SystemApplication.getContext());
        versioncode = String.valueOf(AppVersionUtil.getVersionCode(SystemApplication.getContext()));
        if (mLoginUserResult != null) {
            userid = mLoginUserResult.getStudentId();
            name = mLoginUserResult.getNickName();
        }

    }

    public String deviceInfo() {
        JSONObject object = new JSONObject();
        object.put("deviceId", deviceid);
        // The network type is read at each call rather than in init(); for example, a constant
        // named NETWORK_WIFI becomes "wifi".
        object.put("network", NetworkUtils.getNetworkType().name().replace("NETWORK_", "").toLowerCase());
        object.put("qudao", qudao);
        object.put("shebeixinghao", shebeixinghao);
        object.put("systemtype", systemType);
        object.put("telephoneinfo", telphoneinfo);
        object.put("telephonemodel", telphonemodel);
        object.put("telephonemodel", telphonemodel);
        // token and unionid are sent as empty strings here.
        object.put("token", "");
        object.put("unionid", "");
        object.put("version", versionname);
        object.put("yunyingshang", yunyingshang);

        return object.toJSONString();
    }

    @Override
    public String toJsonString() {
        // getDataValue() runs on every call, and NetRequestBusinessImpl.execute calls
        // toJsonString() twice per request (once to log, once to post), so it should return the
        // same payload each time.
        data = getDataValue();
        JSONObject object = new JSONObject();
        // JSON.toJSON(this) serialises this bean through its getters, so the data just assigned
        // and the values from init() end up under the "data" key; adding a getter adds a field to
        // the request body.
        object.put("data", JSON.toJSON(this));
        // The session id is read at call time, so a session refreshed by auto-login is picked up
        // by the next serialisation.
        object.put("sessionId", UserSession.getSessionId());
        return JSON.toJSONString(object);
    }

    /**
     * Supplies the payload for the data field; toJsonString() calls it on every serialisation.
     */
    protected abstract JSON getDataValue();

    /**
     * Supplies the value for service; init() calls it once, during construction.
     */
    protected abstract String getServiceData();

    public int getScreenwidth() {
        return screenwidth;
    }

    public void setScreenwidth(int screenwidth) {
        this.screenwidth = screenwidth;
    }

    public int getScreenheight() {
        return screenheight;
    }

    public void setScreenheight(int screenheight) {
        this.screenheight = screenheight;
    }

    public boolean isNfcEnable() {
        return nfcEnable;
    }

    public void setNfcEnable(boolean nfcEnable) {
        this.nfcEnable = nfcEnable;
    }

    public String getService() {
        return service;
    }

    public void setService(String service) {
        this.service = service;
    }

    public String getAppcode() {
        return appcode;
    }

    public void setAppcode(String appcode) {
        this.appcode = appcode;
    }

    public String getVersionname() {
        return versionname;
    }

    public void setVersionname(String versionname) {
        this.versionname = versionname;
    }

    public String getVersioncode() {
        return versioncode;
    }

    public void setVersioncode(String versioncode) {
        this.versioncode = versioncode;
    }

    public Long getCustomerid() {
        return customerid;
    }

    public void setCustomerid(Long customerid) {
        this.customerid = customerid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTelphonemodel() {
        return telphonemodel;
    }

    public void setTelphonemodel(String telphonemodel) {
        this.telphonemodel = telphonemodel;
    }

    public String getTelphoneinfo() {
        return telphoneinfo;
    }

    public void setTelphoneinfo(String telphoneinfo) {
        this.telphoneinfo = telphoneinfo;
    }

    public long getUserid() {
        return userid;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }

    public String getQudao() {
        return qudao;
    }

    public void setQudao(String qudao) {
        this.qudao = qudao;
    }

    public String getSystemType() {
        return systemType;
    }

    public void setSystemType(String systemType) {
        this.systemType = systemType;
    }

    /**
     * Holds the payload from the latest toJsonString() call, or whatever setData stored; each
     * toJsonString() replaces it.
     */
    public JSON getData() {
        return data;
    }

    public void setData(JSONObject data) {
        this.data = data;
    }

    /**
     * The path is the same for every subclass; NetRequestBusinessImpl puts baseUrl() in front of
     * it.
     */
    @Override
    public String getrequestMethod() {
        return "/service_iface/service";
    }

    public String getDeviceid() {
        return deviceid;
    }

    public void setDeviceid(String deviceid) {
        this.deviceid = deviceid;
    }
}
