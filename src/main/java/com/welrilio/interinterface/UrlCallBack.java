/*
 * Callback that delivers either a Uri or a failure string.
 */
package com.welrilio.interinterface;

import android.net.Uri;

public interface UrlCallBack {
    void onSuccess(Uri uri);
    void onFail(String s);

}
