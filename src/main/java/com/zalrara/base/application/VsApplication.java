/*
 * Application singleton. onCreate stores the instance for getInstance, which gives null before
 * that runs. addActivity appends each given activity, duplicates included, to a list that lives as
 * long as the app.
 */
package com.zalrara.base.application;

import android.app.Activity;
import android.app.Application;

import java.util.ArrayList;
import java.util.List;

public class VsApplication extends Application {

    private static VsApplication instance;
    private final List<Activity> activities = new ArrayList<Activity>();

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static VsApplication getInstance() {
        return instance;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }
}
