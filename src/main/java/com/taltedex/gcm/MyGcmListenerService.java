/*
 * Receives remote GCM messages and shows each one as a notification whose title and text come from
 * the message's data bundle. The payload field names the notification slot, so a message for a
 * slot that is already shown replaces it, the same way LocalPushService uses its index. Tapping
 * the notification opens GameActivity.
 */
package com.taltedex.gcm;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.epicgames.ue4.GameActivity;
import com.google.android.gms.gcm.GcmListenerService;
import com.taltedex.genesis.R;

/**
 * @details : 구글 클라우드 메시징 원격 Push 리스너 서비스
 * */
public class MyGcmListenerService extends GcmListenerService {
    // Message Tag
    private static final String TAG = "MyGcmListenerService";

    @Override
    public void onMessageReceived(String from, Bundle data) {
        final String title = data.getString("title");
        final String message = data.getString("message");
        // The payload is kept as text here and is only parsed to an int when the notification is
        // posted.
        final String slotIndex = data.getString("payload");

        Log.d(TAG, "From: " + from);
        Log.d(TAG, "Title" + title);
        Log.d(TAG, "Message: " + message);

        sendNotification(title, message, slotIndex);
    }

    /**
     * @detail : 표준 알림 형태로 Notification을 출력한다.
     * */
    private void sendNotification(String title, String message, String slotIndex) {
        Intent intent = new Intent(this, GameActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder =  new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.ic_stat_message)
                .setContentTitle(title)
                .setContentText(message)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager =(NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
        // Integer.parseInt throws NumberFormatException when the payload is absent or is not a
        // decimal integer, and then no notification is posted; for example, payload "3" posts or
        // replaces notification 3.
        notificationManager.notify(Integer.parseInt(slotIndex), notificationBuilder.build());

    }
}
