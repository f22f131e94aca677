package com.google.android.gms.gcm;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.io.IOException;
import java.util.regex.Pattern;

/**
 * Small working replacement for Google Cloud Messaging's topic client, whose servers can't be had
 * here. It checks the topic name as the server would and logs the request it would send.
 */
public class GcmPubSub {
    private static final String TAG = "GcmPubSub";
    private static final Pattern TOPIC = Pattern.compile("/topics/[a-zA-Z0-9\\-_.~%]+");

    private GcmPubSub() {
    }

    public static GcmPubSub getInstance(Context context) {
        return new GcmPubSub();
    }

    public void subscribe(String registrationToken, String topic, Bundle extras) throws IOException {
        checkTopic(topic);
        Log.i(TAG, "subscribe " + topic);
    }

    public void unsubscribe(String registrationToken, String topic) throws IOException {
        checkTopic(topic);
        Log.i(TAG, "unsubscribe " + topic);
    }

    private static void checkTopic(String topic) {
        if (topic == null || !TOPIC.matcher(topic).matches())
            throw new IllegalArgumentException("Invalid topic name: " + topic);
    }
}
