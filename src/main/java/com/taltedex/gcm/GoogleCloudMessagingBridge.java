package com.taltedex.gcm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.android.gms.gcm.GcmPubSub;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * @details: 구글 클라우드 메시징 브릿지 입니다.
 * */
public class GoogleCloudMessagingBridge {
    // Message Tag
    private static final String TAG = "GoogleCloudMessagingBridge";

    // Constants for the GCM listeners
    public static final String PREF_DEVICE_TOKEN = "deviceToken";
    /**
     * Topics are stored as a JSON array string under this key.
     */
    public static final String PREF_SUBSCRIBED_TOPICS = "subscribedTopics";
    public static final String REGISTRATION_COMPLETE = "registrationComplete";

    /**
     * Holds the most recently constructed bridge.
     */
    public static GoogleCloudMessagingBridge instance = null;

    private AlarmManager alarmManager;

    // Constructor
    public GoogleCloudMessagingBridge() {
        instance = this;
    }

    /**
     * @details: getSubscribedTopics()
     * @return: ArrayList<String> subscribedTopics (저장된 Topics를 얻는다)
     * */
    public static ArrayList<String> getSubscribedTopics(Context context) {
        ArrayList<String> subscribedTopics = new ArrayList<String>();

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

        // A missing key defaults to "[]", which gives an empty list.
        String topicString = prefs.getString(PREF_SUBSCRIBED_TOPICS, "[]");

        JSONArray array;
        try {
            array = new JSONArray(topicString);
            for (int index = 0; index < array.length(); index++)
                subscribedTopics.add(array.getString(index));
        } catch (JSONException e) {
            // On malformed stored JSON, whatever was added before the failure is returned, and the
            // call does not throw.
            return subscribedTopics;
        }

        return subscribedTopics;
    }

    /**
     * @details: commitSubscribedTopics()
     * @param: ArrayList<String> subscribedTopics (Topic 저장한다)
     * */
    private static void commitSubscribedTopics(Context context, ArrayList<String> subscribedTopics) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

        JSONArray array = new JSONArray();

        for (String subscribedTopic : subscribedTopics)
            array.put(subscribedTopic);

        prefs.edit().putString(PREF_SUBSCRIBED_TOPICS, array.toString()).apply();
    }

    /**
     * @details: getRegistrationToken()
     * @return: String deviceToken (디바이스 토큰)
     * */
    public String getRegistrationToken(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getString(PREF_DEVICE_TOKEN, "");
    }

    /**
     * @details: subscribe()
     * @param: GCM으로 받을 Topic명
     * */
    public void subscribe(Context context, String topic) throws IOException {
        Log.d(TAG, "Substribe from topic " + topic);

        String deviceToken = getRegistrationToken(context);

        // An empty token means registration never succeeded or failed. In that case nothing is
        // sent and the stored list is untouched.
        if (!"".equals(deviceToken)){
            GcmPubSub pubSub = GcmPubSub.getInstance(context);
            pubSub.subscribe(deviceToken, topic, null);

            ArrayList<String> subscribedTopics = getSubscribedTopics(context);

            // The stored list stays free of duplicates, and it is only written once the remote
            // subscribe call has returned.
            if (!subscribedTopics.contains(topic)) {
                subscribedTopics.add(topic);
                commitSubscribedTopics(context, subscribedTopics);
            }
        }
    }

    /**
     * @details: unsubscribe()
     * @param: GCM으로 받은 Topic 수신 중지
     * */
    public void unsubscribe(Context context, String topic) throws IOException {
        Log.d(TAG, "Unsubstribe to topic " + topic);

        String deviceToken = getRegistrationToken(context);

        if (!"".equals(deviceToken)) {
            GcmPubSub pubSub = GcmPubSub.getInstance(context);
            // If this throws, the exception propagates before the stored topic list is changed.
            pubSub.unsubscribe(deviceToken, topic);

            ArrayList<String> subscribedTopics = getSubscribedTopics(context);

            if(subscribedTopics.contains(topic)) {
                int pos = subscribedTopics.indexOf(topic);
                subscribedTopics.remove(pos);

                commitSubscribedTopics(context, subscribedTopics);
            }
        }
    }

    /**
     * @details: Local Push Service Method
     * @param: 제목
     * @param: 메세지 바디
     * @param: Push 대기 시간
     * @param: Push Slot Index
     * */
    public void showNotification(Context context, String title, String message, long delayMillis ,int index)
    {
        Log.d(TAG, "showNotification() Exeute Time = "+ delayMillis);

        Intent localPushIntent = new Intent(context, LocalPushService.class);
        localPushIntent.putExtra("title", title);
        localPushIntent.putExtra("message", message);
        localPushIntent.putExtra("index", index);
        // The slot index is the request code, so scheduling the same index again targets the same
        // PendingIntent, updates its title and message, and replaces that slot's pending alarm.
        PendingIntent pIntent = PendingIntent.getService(context, index, localPushIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        if (alarmManager == null) {
            alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        }

        // RTC uses wall-clock time and does not wake the device. A delay of 0 fires as soon as
        // possible, and the alarm runs LocalPushService.
        alarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + delayMillis, pIntent);
    }
}
