/*
 * Runs when an alarm set by GoogleCloudMessagingBridge.showNotification fires, and turns the
 * title, message and index extras carried on its intent into a system notification. Tapping that
 * notification reopens GameActivity.
 */
package com.taltedex.gcm;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.epicgames.ue4.GameActivity;
import com.taltedex.genesis.R;

/**
 * @details: Local Push 서비스
 * */
public class LocalPushService extends IntentService {
    private static final String TAG = "LocalPushService";

    public LocalPushService() {
        super("LocalPushService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Log.d(TAG, "LocalPushService Start..");

        Intent notificationIntent = new Intent(this, GameActivity.class);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 with FLAG_UPDATE_CURRENT makes every notification share one PendingIntent
        // to GameActivity; CLEAR_TOP removes activities above an existing GameActivity instead of
        // stacking a new one.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.ic_stat_message)
                .setContentTitle(intent.getStringExtra("title"))
                .setContentText(intent.getStringExtra("message"))
                .setAutoCancel(true)
                .setSound(alarmSound)
                .setContentIntent(resultPendingIntent);

        NotificationManager notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
        // The slot index is used as the notification ID, so a later push for the same slot
        // replaces one still on screen; a missing extra falls back to slot 0.
        notificationManager.notify(intent.getIntExtra("index", 0), notificationBuilder.build());
    }
}
