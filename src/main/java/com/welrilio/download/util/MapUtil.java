/*
 * Returns a TreeMap copy, so entries iterate in ascending key order.
 */
package com.welrilio.download.util;

import java.util.Map;
import java.util.TreeMap;

public class MapUtil {

    /**
     * 按 key 排序
     */
    public static Map<String, Object> sortMapByKey(Map<String, Object> map) {
        return new TreeMap<>(map);
    }
}
