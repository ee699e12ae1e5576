/*
 * Holds the one application object in a static field, set when onCreate runs, and a list of
 * activities that screens add through addActivity. removeActivity and removeALLActivity finish
 * activities and drop them from the list, and getActivityNum drops finishing ones before it
 * counts.
 */
package com.telsanex.application;

import android.app.Activity;
import android.app.Application;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 应用程序：保存全局实例和打开的Activity堆栈
 */
public class MyApplication extends Application {

    private static MyApplication instance;
    private List<Activity> activityList = new ArrayList<>();

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // getInstance returns null until this line has run.
        instance = this;
    }

    public void addActivity(Activity activity) {
        activityList.add(activity);
    }

    /**
     * 从堆栈移除并关闭该Activity
     */
    public void removeActivity(Activity activity) {
        activityList.remove(activity);
        activity.finish();
    }

    public void removeALLActivity() {
        // Each listed activity is finished before the list is emptied.
        for (Activity activity : activityList) {
            activity.finish();
        }
        activityList.clear();
    }

    /**
     * Activities closed without removeActivity (back key, finish()) are dropped first, so only
     * the ones still open are counted.
     */
    public int getActivityNum() {
        Iterator<Activity> it = activityList.iterator();
        while (it.hasNext()) {
            if (it.next().isFinishing()) {
                it.remove();
            }
        }
        return activityList.size();
    }
}
