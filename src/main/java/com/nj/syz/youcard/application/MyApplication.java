/*
 * Creates one static Volley RequestQueue and keeps a static list of live Activities for the whole
 * process. Screens add and remove themselves from the list, and finishAllActivities finishes them
 * all. The statics are usable only after onCreate has run.
 */
package com.nj.syz.youcard.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the app-wide Volley queue and the list of open screens.
 */
public class MyApplication extends Application {

    /**
     * Push registration id, set by MyReceiver.
     */
    public static String registrationId;

    private static MyApplication instance;
    private static RequestQueue requestQueue;
    /**
     * Shared by every screen for the life of the process; it is filled by addActivity and emptied
     * by removeActivity or finishAllActivities.
     */
    private static final List<Activity> activities = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        requestQueue = Volley.newRequestQueue(this);
    }

    public static MyApplication getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        // Throws NullPointerException if called before onCreate has set instance.
        return instance.getApplicationContext();
    }

    public static RequestQueue getRequestQueue() {
        return requestQueue;
    }

    public static void addActivity(Activity activity) {
        activities.add(activity);
    }

    public static void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * 退出应用: closes every open screen.
     */
    public void finishAllActivities() {
        // Iterates over a copy, so removals made while the loop runs cannot break the iteration.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
        // Cleared at once, so the list is already empty before the finished screens are destroyed.
        activities.clear();
    }
}
