/*
 * Tests GoogleCloudMessagingBridge together with RegistrationIntentService, LocalPushService and
 * MyGcmListenerService: registration, token storage in the default shared preferences, topic
 * subscriptions, and local and remote notifications. Registration runs RegistrationIntentService
 * directly with a senderID extra and counts REGISTRATION_COMPLETE broadcasts on
 * LocalBroadcastManager. The InstanceID here derives a token from a stored instance ID plus the
 * sender ID and throws on a null or empty sender; GcmPubSub only checks the topic name and logs.
 * Notifications are read back from the shadowed NotificationManager by the id they were posted
 * under.
 */
package com.taltedex.gcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.io.IOException;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GoogleCloudMessagingBridgeTest {
    private final Application context = RuntimeEnvironment.getApplication();
    private final GoogleCloudMessagingBridge bridge = new GoogleCloudMessagingBridge();
    private final NotificationManager notifications = context.getSystemService(NotificationManager.class);
    /**
     * REGISTRATION_COMPLETE broadcasts seen so far; JUnit makes a new instance per test, so each
     * test starts at zero.
     */
    private int broadcasts;

    private void register(String senderId) {
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts++;
            }
        }, new IntentFilter(GoogleCloudMessagingBridge.REGISTRATION_COMPLETE));
        Intent intent = new Intent(context, RegistrationIntentService.class).putExtra("senderID", senderId);
        // handleIntent runs the service's work synchronously on the test thread.
        Robolectric.buildIntentService(RegistrationIntentService.class, intent).create().handleIntent();
        // LocalBroadcastManager delivers through the main looper, so it must be idled before
        // broadcasts is read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Compares the title and text extras of the notification posted under id slot.
     */
    private void assertNotification(int slot, String title, String message) {
        Notification notification = shadowOf(notifications).getNotification(slot);
        assertEquals(title, notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(message, notification.extras.getString(Notification.EXTRA_TEXT));
    }

    /**
     * Delivery intent in the shape GcmListenerService reads: "from" is split off and the remaining
     * extras become the message data; the tests expect payload to pick the notification id.
     */
    private Intent message(String payload) {
        return new Intent(context, MyGcmListenerService.class).putExtra("from", "1234567890")
                .putExtra("title", "Event").putExtra("message", "Double gold today").putExtra("payload", payload);
    }

    @Test
    public void registrationStoresTokenAndBroadcasts() {
        register("1234567890");
        assertNotEquals("", bridge.getRegistrationToken(context));
        assertEquals(1, broadcasts);
    }

    @Test
    public void failedRegistrationStoresEmptyTokenAndStillBroadcasts() {
        // A stale token is stored first; register(null) makes InstanceID.getToken throw
        // INVALID_SENDER, and the stored token must then be replaced by an empty string.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString(GoogleCloudMessagingBridge.PREF_DEVICE_TOKEN, "stale").commit();
        register(null);
        assertEquals("", bridge.getRegistrationToken(context));
        // The completion broadcast is still sent once on failure, so a listener hears the outcome
        // either way.
        assertEquals(1, broadcasts);
    }

    @Test
    public void topicsAreStoredOnceAndRemoved() throws IOException {
        register("1234567890");
        bridge.subscribe(context, "/topics/news");
        // A repeated subscribe must not add a second entry, and the stored list keeps
        // first-subscription order.
        bridge.subscribe(context, "/topics/news");
        bridge.subscribe(context, "/topics/sale");
        assertEquals(List.of("/topics/news", "/topics/sale"), GoogleCloudMessagingBridge.getSubscribedTopics(context));

        bridge.unsubscribe(context, "/topics/news");
        assertEquals(List.of("/topics/sale"), GoogleCloudMessagingBridge.getSubscribedTopics(context));
    }

    @Test
    public void subscribeWithoutTokenChangesNothing() throws IOException {
        // Without registration no token is stored, and subscribe is expected to record nothing.
        bridge.subscribe(context, "/topics/news");
        assertEquals(List.of(), GoogleCloudMessagingBridge.getSubscribedTopics(context));
    }

    @Test
    public void malformedTopicListReadsWithoutThrowing() {
        // Truncated JSON under the topic-list key must read as an empty list instead of throwing.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString(GoogleCloudMessagingBridge.PREF_SUBSCRIBED_TOPICS, "[\"/topics/news\",").commit();
        assertEquals(List.of(), GoogleCloudMessagingBridge.getSubscribedTopics(context));
    }

    @Test
    public void localPushAlarmPostsNotificationInItsSlot() {
        bridge.showNotification(context, "Gold", "Gold is ready", 30000, 3);
        // Both calls use slot 3, so the test expects the second to replace the first: the alarm
        // read next, once run, posts Stamina.
        bridge.showNotification(context, "Stamina", "Stamina is full", 60000, 3);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(context.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
        // RTC fires by wall-clock time and does not wake the device.
        assertEquals(AlarmManager.RTC, alarm.getType());

        // The intent saved in the alarm's PendingIntent is what the alarm would deliver; it is run
        // straight into LocalPushService.
        Intent intent = shadowOf(alarm.operation).getSavedIntent();
        Robolectric.buildIntentService(LocalPushService.class, intent).create().handleIntent();
        assertNotification(3, "Stamina", "Stamina is full");
    }

    @Test
    public void remotePushPostsNotificationInPayloadSlot() {
        // startCommand passes the extras to onMessageReceived; payload "7" must post under id 7.
        Robolectric.buildService(MyGcmListenerService.class, message("7")).create().startCommand(0, 1);
        assertNotification(7, "Event", "Double gold today");
    }

    @Test
    public void nonNumericPayloadThrowsBeforeAnyNotification() {
        // A non-numeric payload must throw NumberFormatException before anything is posted,
        // leaving the manager empty.
        assertThrows(NumberFormatException.class,
                () -> Robolectric.buildService(MyGcmListenerService.class, message("seven")).create().startCommand(0, 1));
        assertEquals(0, shadowOf(notifications).size());
    }
}
