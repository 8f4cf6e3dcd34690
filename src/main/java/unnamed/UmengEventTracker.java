/*
 * Static helpers that report user actions to MobclickAgent under fixed event IDs and log each one
 * with Log.i. Most methods send either a bare event or an event with a one-key attribute map; the
 * recharge method also sends a numeric value. Page timing pairs onPageStart and onResume with
 * onPageEnd and onPause, keyed by a class's simple name, so start and end calls must come in
 * matching pairs. The only shared state is two static flags that let each chat type be reported
 * once while the class stays loaded.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * 友盟埋点统计工具类。
 *
 */

public class UmengEventTracker {

    /**
     * Event IDs are sent exactly as written; changing one reports under a new key rather than
     * adding to the old one.
     */
    public static final String EVENT_SHARE = "Share";
    public static final String EVENT_CHAT = "Chat";
    public static final String EVENT_HOME_GRID_CLICK = "HomePageBaGongGeOnClick";
    public static final String EVENT_HOME_BAR_CLICK = "HomePagBarOnClick";
    public static final String EVENT_CHECKIN = "QianDaoFunction";
    public static final String EVENT_HOME_ECARD_AREA = "HomePageEcardArea";
    public static final String EVENT_SCHOOL_ECARD_RECHARGE = "SchoolEcardChongZhi";
    public static final String EVENT_BBS_FEED_SWITCH = "BbsFeedSwitch";
    public static final String EVENT_MESSAGE_CHAT_TAB = "MessageChatTabPage";
    public static final String EVENT_MESSAGE_NOTICE_TAB = "MessageNoticeTabPage";
    public static final String EVENT_MESSAGE_TAB_SWITCH = "MessageTabSwitch";
    public static final String EVENT_MY_SETTING_PAGE = "MySettingPage";
    public static final String EVENT_THIRD_LOGIN = "ThirdLogin";
    public static final String EVENT_REGISTER = "Regist";
    public static final String EVENT_BANNER = "Banner";
    public static final String EVENT_SPLASH = "Splash";
    public static final String EVENT_SPLASH_GUIDE = "SplashGuide";
    public static final String EVENT_BBS_TOPIC = "BBsTopic";
    public static final String EVENT_FRIEND_ADD = "FriendAdd";
    public static final String EVENT_ECARD_CHARGE_SUCCESS = "EcardChargeSuccess";
    public static final String EVENT_ECARD_CHOOSE= "EcardChoose";

    private static final String TAG = "BehaviorAnalysisUtil";
    /**
     * Start true and are cleared after the first report of their chat type; nothing in this class
     * sets them back.
     */
    private static boolean singleChatPending = true;
    private static boolean groupChatPending = true;

    /**
     * 点击了好友界面添加好友按钮
     *
     * @param context
     */
    public static void trackFriendAdd(Context context) {

        // A bare event with no attributes; the log line is for local debugging only.
        MobclickAgent.onEvent(context, EVENT_FRIEND_ADD);
        Log.i(TAG, "点击了 - 好友界面添加好友按钮");
    }

    /**
     * 点击了同学圈的话题按钮
     * @param context
     */
    public static void trackTopicClick(Context context) {

        MobclickAgent.onEvent(context, EVENT_BBS_TOPIC);
        Log.i(TAG, "点击了 - 发帖页话题按钮");
    }
    /**
     * 点击了首页Banner 广告按钮
     *
     * @param context
     * @param scheme
     */
    public static void trackBannerClick(Context context, String scheme) {

        // The scheme is sent as the single attribute, and a null scheme is put into the map as it
        // is.
        HashMap<String, String> map = new HashMap<>();
        map.put("scheme", scheme);
        MobclickAgent.onEvent(context, EVENT_BANNER, map);
        Log.i(TAG, scheme);
    }

    /**
     * 点击了注册按钮
     *
     * @param context
     */
    public static void trackRegister(Context context) {

        MobclickAgent.onEvent(context, EVENT_REGISTER);
        Log.i(TAG, "点击了 - 注册");
    }


    /**
     * 点击了第三方登录
     *
     * @param context
     * @param thirdLoginName 登录平台的名字
     */
    public static void trackThirdLogin(Context context, String thirdLoginName) {

        HashMap<String, String> map = new HashMap<>();
        map.put("thirdLogin", thirdLoginName);
        MobclickAgent.onEvent(context, EVENT_THIRD_LOGIN, map);
        Log.i(TAG, thirdLoginName);
    }

    /**
     * 统计分享事件
     *
     * @param context
     * @param shareTarget 分享到的渠道
     */
    public static void trackShare(Context context, String shareTarget) {
        // The channel name given by the caller becomes the only attribute value.
        HashMap<String, String> map = new HashMap<>();
        map.put("shareTargetPlatform", shareTarget);
        MobclickAgent.onEvent(context, EVENT_SHARE, map);
        Log.i(TAG, "UM TongJi 分享到：" + shareTarget);
    }

    /**
     * 跟踪聊天，包括群聊和单聊，区分统计
     *
     * @param context
     * @param isGroupChat
     */
    public static void trackChat(Context context, boolean isGroupChat) {

        HashMap<String, String> map = new HashMap<>();

        // Group and single chats are gated separately: the first group call reports and clears
        // groupChatPending, later group calls do nothing, and a single chat is still reported once
        // on its own flag.
        if(isGroupChat && groupChatPending) {
            map.put("chattype", "群聊");
            MobclickAgent.onEvent(context, EVENT_CHAT, map);
            groupChatPending = false; //发送过一次之后设为false，这样就和APP启动或应用内绑定一次
            Log.i(TAG, "发生了一次群聊");
        } else if(!isGroupChat && singleChatPending) {
            map.put("chattype", "单聊");
            MobclickAgent.onEvent(context, EVENT_CHAT, map);
            singleChatPending = false; //发送过一次之后设为false，这样就和APP启动或应用内绑定一次
            Log.i(TAG, "发生了一次单聊");
        }
    }

    /**
     * 统计点击首页九宫格的事件，将九宫格的功能名传过去
     *
     * @param context
     * @param functionName 功能名
     */
    public static void trackHomeGridClick(Context context, String functionName) {
        // The grid item name is the attribute, so each function is counted separately under one
        // event ID.
        HashMap<String, String> map = new HashMap<>();
        map.put("functionName", functionName);
        MobclickAgent.onEvent(context, EVENT_HOME_GRID_CLICK, map);
        Log.i(TAG, "UM TongJi 点击了一次九宫格：" + functionName);
    }

    /**
     * 统计点击Tab Bar的事件，将tab bar的名称传过去
     *
     * @param context
     * @param functionName tab bar的名称
     */
    public static void trackHomeBarClick(Context context, String functionName) {
        HashMap<String, String> map = new HashMap<>();
        map.put("functionName", functionName);
        MobclickAgent.onEvent(context, EVENT_HOME_BAR_CLICK, map);
        Log.i(TAG, "UM TongJi 点击了底栏Bar：" + functionName);
    }

    /**
     * 统计签到事件
     *
     * @param context
     */
    public static void trackCheckin(Context context) {
        MobclickAgent.onEvent(context, EVENT_CHECKIN);
        Log.i(TAG, "发生了一次-签到");
    }


    /**
     * 统计首页一卡通区域的点击事件
     *
     * @param context
     * @param clickBtnName
     */
    public static void trackHomeEcardClick(Context context, String clickBtnName) {
        HashMap<String, String> map = new HashMap<>();
        map.put("clickbtnname", clickBtnName);
        MobclickAgent.onEvent(context, EVENT_HOME_ECARD_AREA, map);
        Log.i(TAG, "UM TongJi 点击了首页一卡通区域：" + clickBtnName);
    }

    /**
     * 统计校园卡充值
     * @param context
     * @param chargeWay
     * @param sum
     */
    public static void trackEcardRecharge(Context context, String chargeWay, int sum) {
        // The sum goes both into the map as a string and into onEventValue as a number; e.g. 50 is
        // sent as "50" and as 50.
        HashMap map = new HashMap<>();
        map.put("chongzhiway", chargeWay);
        map.put("chongzhimoneysum", ""+sum);
        MobclickAgent.onEventValue(context, EVENT_SCHOOL_ECARD_RECHARGE, map, sum);
        Log.i(TAG, "UM TongJi 正在统计充值，充值方式：" + chargeWay + ",充值金额："+sum);
    }

    /**
     * feed流的切换事件
     * @param context
     * @param feedName
     */
    public static void trackBbsFeedSwitch(Context context, String feedName) {
        // Attribute keys differ between methods ("FeedName", "BtnName", "functionName"), and each
        // one must match what is used elsewhere for the same event.
        HashMap<String, String> map = new HashMap<>();
        map.put("FeedName", feedName);
        MobclickAgent.onEvent(context, EVENT_BBS_FEED_SWITCH, map);
        Log.i(TAG, "UM TongJi 同学圈bbs切换事件：" + feedName);
    }

    /**
     * 消息界面，聊天tab页
     * @param context
     */
    public static void trackMessageChatTab(Context context, String btnName) {
        HashMap<String, String> map = new HashMap<>();
        map.put("BtnName", btnName);
        MobclickAgent.onEvent(context, EVENT_MESSAGE_CHAT_TAB, map);
        Log.i(TAG, "UM TongJi 消息界面，聊天tab页内的点击：" + btnName);
    }

    /**
     * 消息界面，通知tab页内的点击
     * @param context
     * @param btnName
     */
    public static void trackMessageNoticeTab(Context context, String btnName) {
        HashMap<String, String> map = new HashMap<>();
        map.put("BtnName", btnName);
        MobclickAgent.onEvent(context, EVENT_MESSAGE_NOTICE_TAB, map);
        Log.i(TAG, "UM TongJi 消息界面，通知tab页内的点击：" + btnName);
    }

    /**
     * 消息界面，tab切换
     * @param context
     * @param btnName
     */
    public static void trackMessageTabSwitch(Context context, String btnName) {
        HashMap<String, String> map = new HashMap<>();
        map.put("BtnName", btnName);
        MobclickAgent.onEvent(context, EVENT_MESSAGE_TAB_SWITCH, map);
        Log.i(TAG, "UM TongJi 消息界面，tab切换：" + btnName);
    }

    /**
     * 我的  界面，设置页面
     * @param context
     * @param btnName
     */
    public static void trackMySettingClick(Context context, String btnName) {
        HashMap<String, String> map = new HashMap<>();
        map.put("BtnName", btnName);
        MobclickAgent.onEvent(context, EVENT_MY_SETTING_PAGE, map);
        Log.i(TAG, "UM TongJi 我的 界面，设置页面：" + btnName);
    }

    /**
     * 在Activity的onResume中调用
     * 记录Activity被用户使用的总时长
     *
     * @param context 要计时的Activity
     */
    public static void startActivityTiming(Context context) {
        //activity activity没有合适的生命周期来定义界面的进入与结束的相关方法，采用Resume类方法作为替代
        MobclickAgent.onPageStart(context.getClass().getSimpleName());
        // onPageStart runs before onResume, the reverse of the order in endActivityTiming.
        MobclickAgent.onResume(context);
        Log.i(TAG, "UM TongJi 开始对Activity计时：" + context.getClass().getSimpleName());
    }

    /**
     * 在Activity的onPause中调用
     * 记录Activity被用户使用的总时长
     *
     * @param context 要计时的Activity
     */
    public static void endActivityTiming(Context context) {
        //activity activity没有合适的生命周期来定义界面的进入与结束的相关方法，采用Resume类方法作为替代
        MobclickAgent.onPageEnd(context.getClass().getSimpleName());
        // Must be called with the same activity class as startActivityTiming, because the page
        // name comes from its simple name.
        MobclickAgent.onPause(context);
        Log.i(TAG, "    UM TongJi 结束对Activity计时：" + context.getClass().getSimpleName());
    }

    /**
     * 开始对Fragment计时
     * @param context
     */
    public static void startFragmentTiming(Class<?> context) {
        // Fragment timing only marks pages and never calls onResume or onPause, so the session
        // timing stays with the host activity.
        MobclickAgent.onPageStart(context.getSimpleName());
        Log.i(TAG, "UM TongJi 开始对Fragment计时：" + context.getSimpleName());
    }

    /**
     * 结束对Fragment计时
     * @param context
     */
    public static void endFragmentTiming(Class<?> context) {
        // The class passed must be the one given to startFragmentTiming, or the page start and end
        // won't match.
        MobclickAgent.onPageEnd(context.getSimpleName());
        Log.i(TAG, "    UM TongJi 结束对Fragment计时：" + context.getSimpleName());
    }

    /**
     * 点击了充值成功页面
     * @param context
     * @param functionName
     */
    public static void trackEcardChargeSuccess(Context context, String functionName) {
        HashMap<String, String> map = new HashMap<>();
        map.put("functionName", functionName);
        MobclickAgent.onEvent(context, EVENT_ECARD_CHARGE_SUCCESS, map);
        Log.i(TAG, "UM TongJi 点击了充值成功页面---："+functionName);
    }

    /**
     * 点击了校园卡多卡选择的页面
     * @param context
     * @param functionName
     */
    public static void trackEcardChoose(Context context, String functionName) {
        HashMap<String, String> map = new HashMap<>();
        map.put("functionName", functionName);
        MobclickAgent.onEvent(context, EVENT_ECARD_CHOOSE, map);
        Log.i(TAG, "UM TongJi 点击了校园卡多卡选择---："+functionName);
    }



    /**
     * 进入闪屏页
     * @param context
     */
    public static void trackSplash(Context context) {

        // A bare event each time the splash screen is entered, with no once-only gate like the
        // chat events.
        MobclickAgent.onEvent(context, EVENT_SPLASH);
        Log.i(TAG, "进入闪屏页");
    }

    /**
     * 进入引导页
     * @param context
     */
    public static void trackSplashGuide(Context context) {

        MobclickAgent.onEvent(context, EVENT_SPLASH_GUIDE);
        Log.i(TAG, "进入引导页");
    }
}
