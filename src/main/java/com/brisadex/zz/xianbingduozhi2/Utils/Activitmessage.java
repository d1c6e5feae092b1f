/*
 * Keeps a static list of open activities, adding each one at most once, so AllActivityFinsh can
 * finish every activity not already finishing and then empty the list.
 */
package com.brisadex.zz.xianbingduozhi2.Utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录打开着的界面，退出登录时全部关闭。
 */
public class Activitmessage {

    private static final List<Activity> activities = new ArrayList<>();

    public static void AddActivity(Activity activity) {
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public static void RemoveActivity(Activity activity) {
        activities.remove(activity);
    }

    public static void AllActivityFinsh() {
        // Loops over a copy, so RemoveActivity calls made while it runs cannot change the list
        // being iterated.
        for (Activity activity : new ArrayList<>(activities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }
}
