/*
 * Runs every bridge job once from a GameActivity under Robolectric and prints each result to
 * standard output, showing the whole flow in one test. Device state (ANDROID_ID, carrier, line
 * number, Wi-Fi) is set first, then push registration, then Adbrix events, device queries,
 * clipboard and toast, push topics, a local push through its alarm, a remote push and the
 * expansion-file downloader. Services the code starts are taken back from the shadowed
 * application's started-service queue and run by hand, and the main looper is idled where queued
 * work must finish before a result is read. Order matters: topic calls rely on the token stored by
 * registration.
 */
package com.taltedex.genesis;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.epicgames.ue4.GameActivity;
import com.taltedex.adbrix.AdbrixBridge;
import com.taltedex.androidextensionkit.AndroidExtensionKitBridge;
import com.taltedex.gcm.GoogleCloudMessagingBridge;
import com.taltedex.gcm.LocalPushService;
import com.taltedex.gcm.MyGcmListenerService;
import com.taltedex.gcm.RegistrationIntentService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: does the engine's part (creating and calling the bridges from GameActivity) and
 * Android's part (running the services and receivers that it starts) under Robolectric, and
 * prints what each job gives. Run with: mvn -B test -Dtest=GameExample
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample {
    /**
     * Set at the start of run; the helpers read system services and the started-service queue
     * through it.
     */
    private GameActivity activity;

    private static void print(String job, Object result) {
        System.out.println("== " + job + ": " + result);
    }

    /**
     * Removes and returns the next intent given to startService, so calls must follow the order in
     * which services were started.
     */
    private Intent nextStartedService() {
        return shadowOf(activity.getApplication()).getNextStartedService();
    }

    /**
     * Formats the notification posted under id slot as its slot, title and text.
     */
    private String notification(int slot) {
        Notification notification = shadowOf(activity.getSystemService(NotificationManager.class)).getNotification(slot);
        return "slot " + slot + " [" + notification.extras.getString(Notification.EXTRA_TITLE) + "] "
                + notification.extras.getString(Notification.EXTRA_TEXT);
    }

    @Test
    public void run() throws Exception {
        // Sends Android log output to standard output so the IgawAdbrix and IgawCommon lines
        // appear among the printed results.
        ShadowLog.stream = System.out;
        activity = Robolectric.buildActivity(GameActivity.class).setup().get();

        // The device.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "3f2a9c1e7b4d6a08");
        TelephonyManager telephony = activity.getSystemService(TelephonyManager.class);
        shadowOf(telephony).setNetworkOperatorName("SKTelecom");
        shadowOf(telephony).setLine1Number("+821012345678");
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));

        // The engine creates the bridges and registers for push messages.
        AdbrixBridge adbrix = new AdbrixBridge();
        AndroidExtensionKitBridge kit = new AndroidExtensionKitBridge();
        GoogleCloudMessagingBridge gcm = new GoogleCloudMessagingBridge();
        // The clipboard field is static and must be set before copy and paste are used.
        AndroidExtensionKitBridge.clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        activity.startService(new Intent(activity, RegistrationIntentService.class).putExtra("senderID", "1234567890"));
        // Under Robolectric startService only queues the intent; it is taken back here and run,
        // and idling the looper then delivers the completion broadcast.
        Robolectric.buildIntentService(RegistrationIntentService.class, nextStartedService()).create().handleIntent();
        shadowOf(Looper.getMainLooper()).idle();

        adbrix.firstTimeExperience("tutorial_complete");
        adbrix.retention("stage_3_clear");
        print("1 events", "sent (see IgawAdbrix log)");
        // 2000 KRW for 2 units; the log shows 2000.0 because IgawAdbrix.purchase takes the price
        // as a double.
        adbrix.purchase(activity, "gem_100", "100 Gems", "gem", 2000, 2, "KRW", "genesis.gem100");
        print("2 purchase", "sent (see IgawAdbrix log)");
        adbrix.setAge(27);
        adbrix.setGender(1);
        print("3 profile", "sent (see IgawCommon log)");
        adbrix.protectSessionTracking(activity);
        print("4 session protection", "sent (see IgawCommon log)");

        // Name-based UUID of the ANDROID_ID set above.
        print("5 device UUID", kit.getDeviceUUID(activity));
        print("6 carrier", kit.getCarrierName(activity));
        print("7 line number", kit.getLineNumber(activity));
        print("8 Wi-Fi", kit.hasActiveWiFiConnection(activity));
        kit.copyToClipboard(activity, "COUPON-2026");
        print("9 clipboard", kit.pasteFromClipboard(activity));
        kit.makeToastText(activity, "Saved");
        // The toast appears only after the main looper runs.
        shadowOf(Looper.getMainLooper()).idle();
        print("10 toast", ShadowToast.getTextOfLatestToast());

        // Read straight from the default preferences to show what registration stored, before
        // reading it again through the bridge.
        print("11 registration, token stored", PreferenceManager.getDefaultSharedPreferences(activity)
                .getString(GoogleCloudMessagingBridge.PREF_DEVICE_TOKEN, null));
        print("12 token read", gcm.getRegistrationToken(activity));
        gcm.subscribe(activity, "/topics/events");
        gcm.subscribe(activity, "/topics/notice");
        // Two subscriptions and one removal, so only /topics/events is expected in the list
        // printed next.
        gcm.unsubscribe(activity, "/topics/notice");
        print("13 topics", GoogleCloudMessagingBridge.getSubscribedTopics(activity));

        gcm.showNotification(activity, "Stamina", "Your stamina is full", 60000, 1);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(activity.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
        // Trigger time minus now, shown in whole seconds by integer division.
        print("14 local push alarm", "type " + alarm.getType() + " in " + (alarm.getTriggerAtMs() - System.currentTimeMillis()) / 1000 + " s");
        // Sending the PendingIntent queues its service intent, which the next line takes back and
        // runs in LocalPushService.
        alarm.operation.send();
        Robolectric.buildIntentService(LocalPushService.class, nextStartedService()).create().handleIntent();
        print("14 local push", notification(1));

        Intent message = new Intent(activity, MyGcmListenerService.class).putExtra("from", "1234567890")
                .putExtra("title", "Event").putExtra("message", "Double gold today").putExtra("payload", "7");
        // Payload "7" selects the notification id read on the next line.
        Robolectric.buildService(MyGcmListenerService.class, message).create().startCommand(0, 1);
        print("15 remote push", notification(7));

        // Test storage holds no main OBB file, so the receiver starts the downloader, whose intent
        // is taken from the queue next.
        new AlarmReceiver().onReceive(activity, new Intent());
        Intent downloader = nextStartedService();
        print("16 downloader alarm, started", downloader.getComponent().getClassName());
        // The start command runs the licence check, which refuses, and the service stops itself.
        OBBDownloaderService service = Robolectric.buildService(OBBDownloaderService.class, downloader).create().startCommand(0, 1).get();
        print("16 downloader stopped itself", shadowOf(service).isStoppedBySelf());

        // Prints the first OBBData.xAPKS entry, whose version also names the main OBB file, and
        // the build's debug flag.
        print("17 main expansion file", "version " + OBBData.xAPKS[0].mFileVersion + ", " + OBBData.xAPKS[0].mFileSize
                + " bytes, main " + OBBData.xAPKS[0].mIsMain + "; BuildConfig.DEBUG " + BuildConfig.DEBUG);
    }
}
