package com.ELVILIA.aigxPractice.rtcsdk;

import android.app.Activity;
import android.content.Context;

/**
 * Holds the activity that the uni-app host hands in; Rtc and screenRecord start their screens
 * from its application context.
 */
public class DCloudApplicationManager {
    private static final DCloudApplicationManager instance = new DCloudApplicationManager();
    private static Activity activity;

    public static DCloudApplicationManager getInstance() {
        return instance;
    }

    public static Activity getActivity() {
        return activity;
    }

    public static void setActivity(Activity hostActivity) {
        activity = hostActivity;
    }

    public Context getApplicationContext() {
        return activity == null ? null : activity.getApplicationContext();
    }
}
