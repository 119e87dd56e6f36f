/*
 * Generic callback that delivers either a typed result or a failure message.
 */
package com.welrilio.interinterface;

public interface UnionCallBack<T> {
    void onSuccess(T result);
    void onFailure(String message);

}
