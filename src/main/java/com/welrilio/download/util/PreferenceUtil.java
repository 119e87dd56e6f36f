/*
 * Reads and writes single values and string sets in one private preferences file named by USER,
 * through one lazily created static SharedPreferences instance. The scalar puts write
 * synchronously with commit. putSet reads the current set, changes a copy and writes it back with
 * apply. Each getter falls back to a fixed default when the key is absent.
 */
package com.welrilio.download.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.LinkedHashSet;
import java.util.Set;

public class PreferenceUtil {
    public static final String USER = "user";
    /**
     * Created by the first call and then shared by every method, so the Context passed to later
     * calls is not used to open the file again.
     */
    private static SharedPreferences sharedPreferences;

    private static SharedPreferences getSharedPreferences(Context context) {
        if (sharedPreferences == null) {
            // MODE_PRIVATE limits the file to this app.
            sharedPreferences = context.getSharedPreferences(USER, Context.MODE_PRIVATE);
        }
        return sharedPreferences;
    }

    private static SharedPreferences.Editor getEditor(Context context) {
        return getSharedPreferences(context).edit();
    }

    public static void putString(Context context, String key, String value) {
        SharedPreferences.Editor editor = getEditor(context);
        editor.putString(key, value);
        // commit writes to storage before returning and blocks the calling thread; its boolean
        // result is ignored here, as in the other scalar puts.
        editor.commit();
    }

    public static void putInt(Context context, String key, int value) {
        SharedPreferences.Editor editor = getEditor(context);
        editor.putInt(key, value);
        editor.commit();
    }


    public static void putLong(Context context, String key, long value) {
        SharedPreferences.Editor editor = getEditor(context);
        editor.putLong(key, value);
        editor.commit();
    }


    public static void putBoolean(Context context, String key, boolean value) {
        SharedPreferences.Editor editor = getEditor(context);
        editor.putBoolean(key, value);
        editor.commit();
    }

    public static String getString(Context context, String key) {
        sharedPreferences = getSharedPreferences(context);
        // A missing key reads as "", so an absent key and a stored empty string look the same to
        // callers.
        return sharedPreferences.getString(key, "");
    }

    public static int getInt(Context context, String key) {
        sharedPreferences = getSharedPreferences(context);
        return sharedPreferences.getInt(key, 0);
    }


    public static long getLong(Context context, String key) {
        sharedPreferences = getSharedPreferences(context);
        return sharedPreferences.getLong(key, 0l);
    }

    public static boolean getBoolean(Context context, String key) {
        sharedPreferences = getSharedPreferences(context);
        return sharedPreferences.getBoolean(key, false);
    }

    public static boolean getBooleanDefaultTrue(Context context, String key) {
        sharedPreferences = getSharedPreferences(context);
        // Same lookup as getBoolean, but an absent key reads as true instead of false.
        return sharedPreferences.getBoolean(key, true);
    }

    public static Set<String> getSet(Context context, String key) {
        sharedPreferences = getSharedPreferences(context);
        // Unlike the other getters, an absent key gives null, so callers must check for it.
        return sharedPreferences.getStringSet(key, null);
    }

    /**
     * When save is true, value is added to the set under key, and the set is created if absent;
     * when false, value is removed. save is unboxed, so null throws NullPointerException. Example:
     * with {a} stored, putSet(k, "b", true) writes {a, b}, and putSet(k, "c", false) on a missing
     * key writes nothing.
     */
    public static void putSet(Context context, String key, String value, Boolean save) {
        sharedPreferences = getSharedPreferences(context);
        Set<String> data = sharedPreferences.getStringSet(key, null);
        if (data != null) {
            // A copy: the editor writes nothing when handed the very set that getStringSet returned.
            data = new LinkedHashSet<>(data);
        }
        if (save) {
            if (data != null) {
                data.add(value);
            } else {
                data = new LinkedHashSet<>();
                data.add(value);
            }
        } else {
            if (data != null) {
                data.remove(value);
            } else {
                // Removing from a set that was never stored needs no write.
                return;
            }
        }
        SharedPreferences.Editor editor = getEditor(context);
        editor.putStringSet(key, data);
        // apply writes asynchronously, unlike the scalar puts. Removing the last item stores an
        // empty set rather than deleting the key.
        editor.apply();
    }
}
