package com.briralin.base.utils;

import com.briralin.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Stack of the live BaseActivity instances: BaseActivity adds itself in onCreate and removes
 * itself in onDestroy. Index 0 is the oldest, the last one is the current (top) activity.
 */
public class ActivityManager {

    private static ActivityManager instance;

    private final List<BaseActivity> activities = new ArrayList<>();

    private ActivityManager() {
    }

    public static ActivityManager getInstance() {
        if (instance == null) {
            synchronized (ActivityManager.class) {
                if (instance == null) {
                    instance = new ActivityManager();
                }
            }
        }
        return instance;
    }

    public void add(BaseActivity activity) {
        activities.add(activity);
    }

    /**
     * Removing an activity that is not in the stack does nothing.
     */
    public void remove(BaseActivity activity) {
        activities.remove(activity);
    }

    /**
     * 当前(栈顶)的activity, null when none is alive.
     */
    public BaseActivity getCurrent() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    /**
     * The i-th activity counted from the bottom of the stack, null when there is none.
     */
    public BaseActivity getActivity(int i) {
        return i >= 0 && i < activities.size() ? activities.get(i) : null;
    }
}
