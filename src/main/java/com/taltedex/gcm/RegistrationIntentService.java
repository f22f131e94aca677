/*
 * Fetches a GCM registration token for the sender ID given in the intent's senderID extra and
 * stores it in default shared preferences under the key that GoogleCloudMessagingBridge reads
 * before subscribing. On any failure the stored token is cleared, and in either case a
 * REGISTRATION_COMPLETE local broadcast is sent.
 */
package com.taltedex.gcm;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.google.android.gms.iid.InstanceID;

/**
 * @details : Instance ID를 생성하고 Topic을 관리하는 PubSub IntentService
 * */
public class RegistrationIntentService extends IntentService {
    // Message Tag
    private static final String TAG = "RegistrationIntentService";

    public RegistrationIntentService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Log.d(TAG, "Start onHadleIntent");

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);

        try {
            InstanceID instanceID = InstanceID.getInstance(this);
            // getToken does network I/O, which is allowed here because onHandleIntent runs on a
            // worker thread.
            String token = instanceID.getToken(intent.getStringExtra("senderID"), "GCM", null);

            Log.d(TAG, "GCM Registration Token received");

            sharedPreferences.edit().putString(GoogleCloudMessagingBridge.PREF_DEVICE_TOKEN, token).apply();
        } catch (Exception e) {
            Log.d(TAG, "Failed to complete token refresh", e);
            // Storing the empty string makes subscribe and unsubscribe skip their GcmPubSub calls
            // until a later run succeeds.
            sharedPreferences.edit().putString(GoogleCloudMessagingBridge.PREF_DEVICE_TOKEN, "").apply();
        }

        Intent registrationComplete = new Intent(GoogleCloudMessagingBridge.REGISTRATION_COMPLETE);
        // The broadcast carries no extras, so listeners have to read the token from preferences to
        // tell success from failure.
        LocalBroadcastManager.getInstance(this).sendBroadcast(registrationComplete);
    }
}
