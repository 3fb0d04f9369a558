/*
 * Stores the login session and settings as strings in the private "fccx" SharedPreferences file. A
 * reader gets "" for any key that was never written. The flag methods turn the stored text into
 * booleans. The remaining helpers check the network, phone numbers and versions, and set up JPush
 * alias and tags.
 */
package com.zenrodex.fccx.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.Base64;

import com.zenrodex.fccx.App;
import com.zenrodex.fccx.base.Constant;

import java.io.File;
import java.nio.charset.Charset;
import java.util.Collections;
import java.util.UUID;

import cn.jpush.android.api.JPushInterface;

/**
 * The session (token, mobile, approvals), the city and the update file, kept in SharedPreferences,
 * and small helpers.
 */
public class CommonUtils {
    /**
     * This is the exact approval text that the approval getters count as approved. Any other
     * stored value, "" included, reads as false.
     */
    private static final String APPROVED = "已认证";

    private static SharedPreferences prefs() {
        return App.getInstance().getSharedPreferences("fccx", Context.MODE_PRIVATE);
    }

    private static void put(String key, String value) {
        // apply makes the value readable right away and writes it to disk in the background.
        prefs().edit().putString(key, value).apply();
    }

    private static String get(String key) {
        return prefs().getString(key, "");
    }

    public static void putToken(String token) {
        put("token", token);
    }

    public static String getToken() {
        return get("token");
    }

    public static boolean isLogin() {
        // A token that was never stored reads as "", so this stays false until putToken has been
        // called with a non-empty value.
        return !TextUtils.isEmpty(getToken());
    }

    public static void putMobile(String mobile) {
        put("mobile", mobile);
    }

    public static void putIdCardApprove(String approve) {
        put("idCardApprove", approve);
    }

    public static boolean getIdCardApprove() {
        return APPROVED.equals(get("idCardApprove"));
    }

    public static void putDriverApprove(String approve) {
        put("driverApprove", approve);
    }

    public static boolean getDriverApprove() {
        return APPROVED.equals(get("driverApprove"));
    }

    public static void putCity(String city) {
        put("city", city);
    }

    public static void setAppFile(String fileName) {
        put("appFile", fileName);
    }

    public static String getAppFile() {
        return get("appFile");
    }

    public static void deleteOldUpdateFile(String fileName) {
        if (!TextUtils.isEmpty(fileName)) {
            // An empty name is skipped, because a File built from the folder and "" would refer to
            // the folder itself.
            new File(Constant.UPDATE_FILE_DIR, fileName).delete();
        }
    }

    public static boolean isConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager or an absent active network both count as not connected.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Eleven digits starting with 1 and then 3 to 9. */
    public static boolean isMobileNO(String mobile) {
        // matches must cover the whole string, so "13800138000" passes while "12800138000" fails
        // on its second digit and a twelve-digit string fails on its length.
        return mobile != null && mobile.matches("1[3-9]\\d{9}");
    }

    public static String getAppVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** True when serverVersion is newer than localVersion, compared number by number ("1.10" > "1.9"). */
    public static boolean isUpdate(String serverVersion, String localVersion) {
        if (TextUtils.isEmpty(serverVersion) || TextUtils.isEmpty(localVersion)) {
            return false;
        }
        String[] server = serverVersion.split("\\.");
        String[] local = localVersion.split("\\.");
        // A missing part counts as 0, so "1.2" against "1.2.0" is equal and returns false. The
        // first unequal part decides, so "1.10" against "1.9" returns true because 10 > 9. Every
        // part must be a whole number, or parseInt throws NumberFormatException.
        for (int i = 0; i < Math.max(server.length, local.length); i++) {
            int s = i < server.length ? Integer.parseInt(server[i].trim()) : 0;
            int l = i < local.length ? Integer.parseInt(local[i].trim()) : 0;
            if (s != l) {
                return s > l;
            }
        }
        return false;
    }

    public static String encode64(String text) {
        // The text is encoded as UTF-8, and NO_WRAP keeps the Base64 output on one line.
        return Base64.encodeToString(text.getBytes(Charset.forName("UTF-8")), Base64.NO_WRAP);
    }

    public static String getUUID() {
        // Removing the hyphens leaves 32 hex characters.
        return UUID.randomUUID().toString().replace("-", "");
    }

    public static void setJPushAlias(String alias) {
        // The 1 here and the 2 in setJPushTag are the sequence numbers passed with each JPush
        // request.
        JPushInterface.setAlias(App.getInstance(), 1, alias);
    }

    public static void setJPushTag(String tag) {
        // A null tag is sent as a single empty tag.
        JPushInterface.setTags(App.getInstance(), 2, Collections.singleton(tag == null ? "" : tag));
    }
}
