package com.cocos.lib;

import android.app.Activity;

/**
 * Stand-in for the Cocos engine's global state: the current activity.
 */
public class GlobalObject {
    private static Activity activity;

    public static Activity getActivity() {
        return activity;
    }

    static void setActivity(Activity current) {
        activity = current;
    }
}
