/*
 * Builds a device key from the IMEI and the reversed Android ID, joined by '|'.
 */
package com.baidu.tts.util;

import android.content.Context;
import android.text.TextUtils;

/**
 * 获取机器信息
 *
 */
public class DeviceInfo {

    private static final String TAG = DeviceInfo.class.getSimpleName();

    /**
     * 获取机器Key值
     *
     * @param context
     * @return
     */
    public static String getDeviceKey(Context context) {
        String imei = getImei(context);
        String androidId = SystemInfo.getAndroidId(context);
        // A missing Android ID is replaced by "0", so the key always has a value after the '|'.
        if (TextUtils.isEmpty(androidId)) {
            androidId = "0";
        }
        StringBuffer sf = new StringBuffer(androidId);
        sf.reverse();
        androidId = sf.toString();
        StringBuffer sb = new StringBuffer();
        // E.g. Android ID "abc12" becomes "21cba" and the key is the IMEI followed by "|21cba". A
        // null IMEI is appended as the text "null".
        sb.append(imei).append("|").append(androidId);
        String imeiKey = sb.toString();
        return imeiKey;
    }

    private static String getImei(Context context) {
        String imei = SystemInfo.getImei(context);
        return imei;
    }

}
