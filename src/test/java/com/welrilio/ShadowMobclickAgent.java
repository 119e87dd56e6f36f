package com.welrilio;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.HashMap;
import java.util.Map;

/**
 * Records the custom events that the app pushes to UMeng, by name.
 */
@Implements(MobclickAgent.class)
public class ShadowMobclickAgent {
    /**
     * Holds only the latest map for each event name: a repeated event overwrites it. Static, so
     * tests clear it before use.
     */
    public static final Map<String, Map<String, Object>> events = new HashMap<>();

    @Implementation
    protected static void onEventObject(Context context, String eventId, Map<String, Object> map) {
        events.put(eventId, map);
    }
}
