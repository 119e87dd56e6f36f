/*
 * Bridge object whose annotated methods page JavaScript calls to report a finished load and to
 * turn tracking events into downloads. Each umLog overload maps the event name to a suffix kept in
 * the static DownLoadUtil.suf. It then posts DownLoadUtil.installordownload to the activity's UI
 * thread, reports the event through UMUtil and returns an empty JSON object. setWebView must be
 * called before any umLog, and the WebView's context must be an Activity.
 */
package com.welrilio.interinterface;

import android.app.Activity;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.tencent.smtt.sdk.WebView;
import com.welrilio.download.util.DownLoadUtil;
import com.welrilio.umeng.UMUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 描述：所有js接口
 */

public class CommonJsInterface {
    private WebView mWebView;
    public static final String INTERFACE_NAME = "ZKNSDK";

    /**
     * Static, so it is shared by every instance. It holds the param of the latest two-argument
     * umLog, or "" after the one-argument overload.
     */
    private static String jsStr = "";

    /**
     * Raw UnionCallBack, so loadSuccess can pass null as the result; while unset, loadSuccess only
     * logs.
     */
    private UnionCallBack loadCallBack;

    public UnionCallBack getLoadCallBack() {
        return loadCallBack;
    }

    public void setLoadCallBack(UnionCallBack loadCallBack) {
        this.loadCallBack = loadCallBack;
    }

    public static String getJsStr() {
        return jsStr;
    }

    /**
     * 加载完成回调
     */
    @JavascriptInterface
    public  void loadSuccess() {
        Log.d("umlog", "loadSuccess");
        if (loadCallBack != null) {
            loadCallBack.onSuccess(null);
        }
    }

    /**
     * 自定义打点  下载应用
     *
     * @param eventName 事件名称
     * @param param  隐藏参数
     *
     */
    @JavascriptInterface
    public   String umLog(String eventName, String param) {
        // Set before anything that can fail, so getJsStr reflects this call even if reporting
        // fails below.
        jsStr = param;
        Log.d("umlog", "umLog");
        Log.d("umlog", eventName);
        Log.d("umlog", param);
        //      安装下载
        //根据打点名称来判断
        switch (eventName) {

            // Grouped cases fall through to the next assignment, e.g. "shope_env_unlock" gets the
            // same suffix as "shope_gold_add". Unknown names take the default suffix, and a null
            // eventName makes the String switch throw NullPointerException.
            case "shope_env_unlock":

            case "shope_gold_add":
                DownLoadUtil.suf = "-变态版";
                break;
            case "start_page_noad":

            case "play_use_big":

            case "play_success_gold_add":
                DownLoadUtil.suf = "-绿色变态版";
                break;

            case "start_page_redpackage":

            case "play_success_redpackage_add":
                DownLoadUtil.suf = "-红包版";
                break;

            case "start_page_fight":
            case "relife":
            case "play_success_box_add":
                DownLoadUtil.suf = "-对战版";
                break;

            case "start_game_tool_exp":
                DownLoadUtil.suf = "-火箭版";
                break;

            case "tool_level_up":
                DownLoadUtil.suf = "-商城版";
                break;
            case "game_success_play_bt":
                DownLoadUtil.suf = "-变态版";
                break;
            default:
                DownLoadUtil.suf = "-红包版";
                break;
        }

        ((Activity) mWebView.getContext()).runOnUiThread(new Runnable() {
            // Runs later on the UI thread and reads the static DownLoadUtil.suf as it is at that
            // moment, which this call has already set.
            @Override
            public void run() {
                DownLoadUtil.installordownload(mWebView.getContext());
            }
        });

        // The object is never filled, so callers always receive "{}".
        JSONObject jsonObject = new JSONObject();
        try {
            Map<String, Object> map = new HashMap<>();
            map.put("log", param);
            // Sends the raw param under "log". Any exception here is printed and the method still
            // returns.
            UMUtil.pushCustomEvent((Activity) mWebView.getContext(), eventName, map);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * 自定义打点  直接下载
     *
     * @param eventName 事件名称
     */
    @JavascriptInterface
    public  String umLog(String eventName) {
        // Clears the shared jsStr, so getJsStr returns "" after a direct download.
        jsStr = "";
        Log.d("umlog", "umLog");
        Log.d("umlog", eventName);
        Log.d("umlog", "download");
        // Uses its own table of event names. "start_page_redpackage", "game_success_play_bt" and
        // the default map to the same suffixes as in the two-argument overload.
        switch (eventName) {
            case "video_secret_game":
            case "start_package_bs":
                DownLoadUtil.suf = "-变态版";
                break;
            case "start_package_bk":
                DownLoadUtil.suf = "-绿色版";
                break;
            case "start_page_redpackage":
                DownLoadUtil.suf = "-红包版";
                break;
            case "game_fail_find_help":
            case "game_page_tip":
                DownLoadUtil.suf = "-助手版";
                break;
            case "game_page_roket":
                DownLoadUtil.suf = "-火箭版";
                break;
            case "start_page_shop":
                DownLoadUtil.suf = "-商城版";
                break;
            case "game_success_play_bt":
                DownLoadUtil.suf = "-变态版";
                break;
            default:
                DownLoadUtil.suf = "-红包版";
                break;

        }

        ((Activity) mWebView.getContext()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DownLoadUtil.installordownload(mWebView.getContext());
            }
        });


        JSONObject jsonObject = new JSONObject();
        try {
            Map<String, Object> map = new HashMap<>();
            // Reports the fixed label "download" in place of a page parameter.
            map.put("log", "download");
            UMUtil.pushCustomEvent((Activity) mWebView.getContext(), eventName, map);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    public void setWebView(WebView webView) {
        // Must run before page scripts call umLog, which uses mWebView's context for the UI thread
        // and for reporting.
        this.mWebView = webView;
    }
}
