package com.welrilio.download.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.media.MediaDrm;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Base64;

import com.umeng.commonsdk.utils.UMUtils;
import com.welrilio.permission.ZKPermissionManager;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class Deviceutil {

    /**
     * Filled on the first call and then returned for every later call, whichever activity is
     * passed.
     */
    static String mPackageName;

    /**
     * Returns the consumer friendly device name
     */
    public static String getDeviceName() {
        final String manufacturer = Build.MANUFACTURER;
        final String model = Build.MODEL;
        // The match is case-sensitive. Manufacturer "acme" with model "acme X1" gives "Acme X1",
        // but "Acme" with "acme X1" gives "Acme acme X1".
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }

    public static String getSystemVersion(){
        return Build.VERSION.RELEASE;
    }

    public static String getPackageName(Activity activity){
        if(mPackageName==null){
            mPackageName=activity.getPackageName();

        }
        return mPackageName;
    }

    /**
     * 获取IMEI号
     * <p>
     * 没有权限时返回"UNKNOWN"，获取不到时返回"unknown"
     * <p>
     * 需要权限：<uses-permission android:name="android.permission.READ_PHONE_STATE"/>
     *
     * @param activity
     * @return String imei
     */
    public static String getIMEI(Activity activity) {
        TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);

        String imei = "UNKNOWN";
        // The check goes through the manager entry registered as "init_with_imei".
        if (!ZKPermissionManager.getSingleInstance().getPermission("init_with_imei").checkPermissionCompatible(Manifest.permission.READ_PHONE_STATE)) {
        } else {
            imei = tm.getDeviceId();
        }

        if (imei == null||imei.isEmpty()) {
            imei = "unknown";
        }
        return imei;
    }

    private static String capitalize(String s) {
        if (s == null || s.length() == 0) {
            return "";
        }
        char first = s.charAt(0);
        if (Character.isUpperCase(first)) {
            return s;
        } else {
            return Character.toUpperCase(first) + s.substring(1);
        }
    }

    public static String getUUIDDRM()
    {
        // Built from two fixed constants. If the device has no DRM support for this scheme, the
        // constructor throws and "" is returned.
        UUID WIDEVINE_UUID = new UUID(-0x121074568629b532L, -0x5c37d8232ae2de13L);
        MediaDrm mediaDrm;
        try {
            mediaDrm = new MediaDrm(WIDEVINE_UUID);
        }
        catch (Exception e) {
            mediaDrm = null;
            e.printStackTrace();
        }
        if(mediaDrm!=null){
            byte[] widevineId = mediaDrm.getPropertyByteArray(MediaDrm.PROPERTY_DEVICE_UNIQUE_ID);
            mediaDrm.release();
            // Base64.DEFAULT appends a line break, and that break is part of the MD5 input. Only
            // the digest leaves this method.
            String widevineIdBase64 = Base64.encodeToString(widevineId, Base64.DEFAULT);
            widevineIdBase64= UMUtils.MD5(widevineIdBase64);
            return widevineIdBase64;
        }
        return "";
    }

    //获取设备的MAC地址
    public static String getMAC() {
        try
        {
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all)
            {
                // Only the interface named wlan0, in any letter case, is read. Without one, the
                // loop ends and the fallback is returned.
                if (!nif.getName().equalsIgnoreCase("wlan0")) continue;
                byte[] macBytes = nif.getHardwareAddress();
                if(macBytes == null)
                {
                    // A wlan0 with no hardware address returns "", not the fallback.
                    return "";
                }
                StringBuilder mac = new StringBuilder();
                for(byte b : macBytes)
                {
                    // Each byte becomes two uppercase hex digits and a colon, and the last colon
                    // is then removed. For example, 0x0A and 0xFF give "0A:FF".
                    mac.append(String.format("%02X:",b));
                }

                if(mac.length()>0)
                {
                    mac.deleteCharAt(mac.length()-1);
                }
                return mac.toString();
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        // Returned when no wlan0 exists or when enumeration throws.
        return "02:00:00:00:00:00";
    }
}
