package com.telsanex.pinterclub.tools;

import android.content.Context;
import android.content.pm.PackageManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

/**
 * 常用工具
 */
public class Util {

    /**
     * Puts the suffix before the file's extension: ("a.png", "-thumbnail") gives "a-thumbnail.png";
     * a name without extension gets it at the end.
     */
    public static String appendSuffix(String fileName, String suffix) {
        int dot = fileName.lastIndexOf('.');
        if (dot < 0) {
            return fileName + suffix;
        }
        return fileName.substring(0, dot) + suffix + fileName.substring(dot);
    }

    /**
     * 毫秒时间转为指定格式的日期文字
     */
    public static String timeMillisDoDate(long timeMillis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(timeMillis));
    }

    /**
     * 毫秒时间文字转为 yyyy-MM-dd HH:mm:ss
     */
    public static String DataConVert(String timeMillis) {
        return timeMillisDoDate(Long.parseLong(timeMillis), "yyyy-MM-dd HH:mm:ss");
    }

    /**
     * The manifest's versionName.
     */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * map.getOrDefault(key, defaultValue), which Map itself has only from API 24.
     */
    public static <V> V getOrDefault(Map<String, ? extends V> map, String key, V defaultValue) {
        return map.containsKey(key) ? map.get(key) : defaultValue;
    }

    public static int dip2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
