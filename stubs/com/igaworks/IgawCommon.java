package com.igaworks;

import android.app.Activity;
import android.util.Log;

/**
 * Plain stand-in for the Adbrix SDK's common API, an ad and analytics service that is not served.
 * It sends nothing anywhere: each call logs its name and arguments.
 */
public class IgawCommon {
    private static final String TAG = "IgawCommon";

    public static void setAge(int age) {
        Log.i(TAG, "setAge " + age);
    }

    public static void setGender(int gender) {
        Log.i(TAG, "setGender " + gender);
    }

    public static void protectSessionTracking(Activity activity) {
        Log.i(TAG, "protectSessionTracking " + activity.getClass().getName());
    }
}
