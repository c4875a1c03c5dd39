/*
 * Static helpers shared across the app, mostly over one private SharedPreferences file: generic
 * get and put, login state kept as UserInfo JSON, and a saved MessageOneEntity. The rest wraps
 * toasts, logging, phone checks, screen metrics, and starting view, install and dialog actions.
 */
package com.ixnotec.news.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.ixnotec.news.entity.MessageOneEntity;
import com.ixnotec.news.entity.UserInfo;

import java.io.File;

public class Utility {
    /**
     * SP and FIRST_IN are public; USER_INFO and MESSAGE_ONE are reached only through this class's
     * methods.
     */
    public static final String SP = "sp_news";
    public static final String FIRST_IN = "sp_first_in";
    private static final String USER_INFO = "sp_user_info";
    private static final String MESSAGE_ONE = "sp_message_one";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(SP, Context.MODE_PRIVATE);
    }

    @SuppressWarnings("unchecked")
    public static <T> T get(Context context, String key, T def) {
        // Reads through getAll, so any stored type comes back. Because of the unchecked cast, a
        // type other than the caller's T fails with ClassCastException where the result is used,
        // not here.
        Object value = sp(context).getAll().get(key);
        return value == null ? def : (T) value;
    }

    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = sp(context).edit();
        // Only Booleans keep their type; anything else is stored as its String.valueOf text, so a
        // stored 5 reads back as "5" and null as "null".
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            editor.putString(key, String.valueOf(value));
        }
        // apply updates memory at once and writes to disk in the background, so a following get
        // already sees the value.
        editor.apply();
    }

    public static void remove(Context context, String key) {
        sp(context).edit().remove(key).apply();
    }

    public static void shortToast(Context context, int resId) {
        shortToast(context, context.getString(resId));
    }

    public static void shortToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void log(String message) {
        Log.d("news", message);
    }

    public static boolean isPhoneNumber(String number) {
        // Whole-string match of 11 digits: 1, then 3 to 9, then nine more; "13912345678" passes,
        // while "12912345678" and any 10-digit number fail.
        return number != null && number.matches("1[3-9]\\d{9}");
    }

    public static void setUserInfo(Context context, UserInfo info) {
        put(context, USER_INFO, new Gson().toJson(info));
    }

    public static UserInfo getUserInfo(Context context) {
        String json = get(context, USER_INFO, "");
        // A missing or empty entry means nobody is logged in and yields null.
        return TextUtils.isEmpty(json) ? null : new Gson().fromJson(json, UserInfo.class);
    }

    public static String getUid(Context context) {
        UserInfo info = getUserInfo(context);
        return info == null ? null : info.getUid();
    }

    public static boolean isLogin(Context context) {
        // Logged in exactly when stored user JSON exists; logout clears it.
        return getUserInfo(context) != null;
    }

    public static void logout(Context context) {
        remove(context, USER_INFO);
    }

    public static void saveMessageOne(Context context, MessageOneEntity message) {
        put(context, MESSAGE_ONE, new Gson().toJson(message));
    }

    public static MessageOneEntity getMessageOne(Context context) {
        String json = get(context, MESSAGE_ONE, "");
        return TextUtils.isEmpty(json) ? null : new Gson().fromJson(json, MessageOneEntity.class);
    }

    public static int getWindowWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int dp2px(Context context, float dp) {
        // Adds 0.5 before truncating to round to the nearest pixel: 3 dp at density 1.5 gives 4.5
        // + 0.5, so 5 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static void openExplore(Context context, String url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public static void installApk(Context context, File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        // NEW_TASK lets this start from a context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void showDialog(Context context, String message, String okText, boolean cancelable,
                                  DialogInterface.OnClickListener onOk) {
        // The negative button is fixed and only closes the dialog; cancelable decides whether the
        // back key may also close it.
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(okText, onOk)
                .setNegativeButton("取消", null)
                .setCancelable(cancelable)
                .show();
    }
}
