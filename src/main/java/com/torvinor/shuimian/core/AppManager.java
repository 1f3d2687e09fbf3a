/*
 * Process-wide registry of live activities. addActivity pushes an activity onto the stack,
 * removeActivity drops it, currentActivity reads the top without removing it, and exitApp finishes
 * all of them and empties the stack.
 */
package com.torvinor.shuimian.core;

import android.app.Activity;

import java.util.Stack;

/**
 * The open activities in the order they were created; the last one is the current activity.
 */
public class AppManager {

    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static final AppManager instance = new AppManager();
    private final Stack<Activity> activities = new Stack<>();

    public static AppManager getInstance() {
        return instance;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        // Stack.remove(Object) drops the first matching entry; an activity that is not in the
        // stack is ignored.
        activities.remove(activity);
    }

    public Activity currentActivity() {
        // Returns null when no activity is registered.
        return activities.isEmpty() ? null : activities.lastElement();
    }

    /**
     * Finishes every open activity.
     */
    public void exitApp() {
        for (Activity activity : activities) {
            activity.finish();
        }
        // The stack is cleared after the loop and not during it, because removing from the Stack
        // while iterating over it throws ConcurrentModificationException.
        activities.clear();
    }
}
