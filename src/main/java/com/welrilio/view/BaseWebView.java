/*
 * A WebView from the com.tencent.smtt SDK that enables JavaScript, DOM storage and file access,
 * and exposes to page scripts, under CommonJsInterface.INTERFACE_NAME, a CommonJsInterface that
 * holds a reference back to this view.
 */
package com.welrilio.view;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.welrilio.interinterface.CommonJsInterface;

public class BaseWebView extends WebView {

    public BaseWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        CommonJsInterface commonJsInterface = new CommonJsInterface();
        commonJsInterface.setWebView(this);
        addJavascriptInterface(commonJsInterface, CommonJsInterface.INTERFACE_NAME);
    }
}
