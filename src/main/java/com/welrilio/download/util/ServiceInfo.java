/*
 * Builds request signatures by joining key=value pairs, sorted by key through MapUtil, with "&"
 * and hashing the result with EncryptUtil.md5. getSign appends a fixed key before hashing, and
 * putSign stores that hash under "sign". getAllSign instead flattens nested maps recursively and
 * hashes them without the key.
 */
package com.welrilio.download.util;

import java.util.Map;

public class ServiceInfo {

    public static String getSign(Map<String, Object> map) {
        Map<String, Object> mapTreeSort = MapUtil.sortMapByKey(map);
        StringBuilder stringBuilder = new StringBuilder("");
        for (Map.Entry<String, Object> entry : mapTreeSort.entrySet()) {
            stringBuilder.append(entry.getKey() + "=" + entry.getValue() + "&");
        }
        // Drops the trailing "&". An empty map leaves nothing to delete, so deleteCharAt throws.
        stringBuilder.deleteCharAt(stringBuilder.length() - 1);
        stringBuilder.append("YOUR_SIGN_KEY");
        return EncryptUtil.md5(stringBuilder.toString());
    }

    public static Map<String, Object> putSign(Map<String, Object> map) {
        // Mutates and returns the caller's map. The hash is computed before "sign" is put, so a
        // new "sign" entry is not part of its own input.
        map.put("sign", getSign(map));
        return map;
    }

    public static String getAllSign(Map<String, Object> map) {
        StringBuilder stringBuilder = appendString(map);
        stringBuilder.deleteCharAt(stringBuilder.length() - 1);
        return EncryptUtil.md5(stringBuilder.toString());
    }

    public static StringBuilder appendString(Map<String, Object> map) {
        Map<String, Object> mapTreeSort = MapUtil.sortMapByKey(map);
        StringBuilder stringBuilder = new StringBuilder("");
        for (Map.Entry<String, Object> entry : mapTreeSort.entrySet()) {
            // A nested map contributes key= followed directly by its own sorted pairs. Example:
            // {a=1, b={c=2}} builds "a=1&b=c=2&", and getAllSign trims this to "a=1&b=c=2".
            if (entry.getValue() instanceof Map) {
                stringBuilder.append(entry.getKey() + "=" + appendString((Map) entry.getValue()));
            } else {
                stringBuilder.append(entry.getKey() + "=" + entry.getValue() + "&");
            }
        }
        return stringBuilder;
    }

    public static String getEncodeOauthInfo(Map<String, Object> ssp) {
        StringBuilder stringBuilder = new StringBuilder("");
        // Keeps the map's own iteration order, with no sorting or hashing. Like getSign, it throws
        // on an empty map.
        for (Map.Entry<String, Object> entry : ssp.entrySet()) {
            stringBuilder.append(entry.getKey() + "=" + entry.getValue() + "&");
        }
        stringBuilder.deleteCharAt(stringBuilder.length() - 1);
        return stringBuilder.toString();
    }
}
