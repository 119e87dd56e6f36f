/*
 * Thin wrappers over the UMeng analytics SDK. They cover initialization, activity resume and pause
 * reporting, and custom events sent as a map of values. activate gathers the device identifiers
 * and the stored ids into one "activate" event.
 */
package com.welrilio.umeng;

import android.app.Activity;
import android.content.Context;

import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.welrilio.download.util.Deviceutil;
import com.welrilio.download.util.PreferenceUtil;

import java.util.HashMap;
import java.util.Map;

public class UMUtil {

    /**
     * 初始化友盟，appkey 与渠道取自 manifest 的 UMENG_APPKEY、UMENG_CHANNEL
     */
    public static void appinit(Context context) {
        // The third argument is the push secret, which is left null here.
        UMConfigure.init(context, UMConfigure.DEVICE_TYPE_PHONE, null);
    }

    /**
     * 激活打点：带上设备的各种标识
     */
    public static void activate(Activity activity) {
        Map<String, Object> config = new HashMap<>();
        config.put("imei", Deviceutil.getIMEI(activity));
        // The three ids are read from preferences under these keys; PluginGameApplicationTest
        // shows each of them holding the device's ANDROID_ID after launch.
        config.put("oaid", PreferenceUtil.getString(activity, "zkOaid"));
        config.put("aaid", PreferenceUtil.getString(activity, "zkAaid"));
        config.put("vaid", PreferenceUtil.getString(activity, "zkVaid"));
        config.put("device", Deviceutil.getDeviceName());
        config.put("os", Deviceutil.getSystemVersion());
        // Sent through pushCustomEvent, so the event name is "activate" and the map holds these
        // six values.
        pushCustomEvent(activity, "activate", config);
    }

    public static void pushCustomEvent(Context context, String eventName, Map<String, Object> config) {
        MobclickAgent.onEventObject(context, eventName, config);
    }

    public static void onResume(Activity activity) {
        MobclickAgent.onResume(activity);
    }

    public static void onPause(Activity activity) {
        MobclickAgent.onPause(activity);
    }
}
