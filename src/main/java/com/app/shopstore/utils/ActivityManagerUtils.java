/*
 * A single shared instance tracks activities through addActivity and removeActivity and the
 * foreground one through setCurrentActivity; that state reflects only what callers report. The
 * static startActivity does not use this state: it builds an intent for EmptyActivity that names
 * the fragment class to show.
 */
package com.app.shopstore.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.app.shopstore.base.EmptyActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the live activities and the resumed one, and opens fragments in an EmptyActivity.
 */
public class ActivityManagerUtils {
    private static final ActivityManagerUtils instance = new ActivityManagerUtils();

    private final List<Activity> activities = new ArrayList<>();
    private Activity currentActivity;

    public static ActivityManagerUtils getInstance() {
        return instance;
    }

    public void addActivity(Activity activity) {
        // The contains check keeps each activity in the list at most once, even if it is added
        // twice.
        if (!activities.contains(activity)) activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
        // Removing the current activity makes getCurrentActivity return null until another is set.
        if (currentActivity == activity) currentActivity = null;
    }

    public void setCurrentActivity(Activity activity) {
        currentActivity = activity;
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    /** Opens fragmentClass in a new EmptyActivity; extras (may be null) become its arguments. */
    public static void startActivity(Context ctx, Class<?> fragmentClass, Bundle extras) {
        Intent intent = new Intent(ctx, EmptyActivity.class);
        if (extras != null) intent.putExtras(extras);
        // FragmentName is put after the extras, so it overrides an extra with the same key.
        intent.putExtra("FragmentName", fragmentClass.getName());
        // Starting an activity from a context that is not an Activity, such as the application,
        // requires FLAG_ACTIVITY_NEW_TASK.
        if (!(ctx instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        EmptyActivity.pushFragment(fragmentClass.getName());
        ctx.startActivity(intent);
    }
}
