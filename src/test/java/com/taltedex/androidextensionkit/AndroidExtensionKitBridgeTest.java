/*
 * Checks AndroidExtensionKitBridge's device queries and UI helpers against Robolectric's shadows
 * of Settings, TelephonyManager, ConnectivityManager, ClipboardManager and Toast. Each test first
 * sets the shadowed system state, then calls the bridge and compares the result with the value
 * that state should give. The UUID tests build the expected string themselves with the same
 * name-based UUID function.
 */
package com.taltedex.androidextensionkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class AndroidExtensionKitBridgeTest {
    private final Application context = RuntimeEnvironment.getApplication();
    private final AndroidExtensionKitBridge bridge = new AndroidExtensionKitBridge();
    private final TelephonyManager telephony = context.getSystemService(TelephonyManager.class);

    /**
     * Expected UUID for an identifier: UUID.nameUUIDFromBytes gives a version 3, MD5 name-based
     * UUID of its UTF-8 bytes, so equal input always gives an equal string.
     */
    private static String nameUUID(String name) {
        return UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8)).toString();
    }

    private void setAndroidId(String androidId) {
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, androidId);
    }

    @Test
    public void uuidIsNameBasedOnAndroidIdAndCached() {
        setAndroidId("a1b2c3d4e5f60718");
        String uuid = bridge.getDeviceUUID(context);
        assertEquals(nameUUID("a1b2c3d4e5f60718"), uuid);

        // Changing ANDROID_ID after the first call must not change the answer: the test expects
        // the bridge to keep and return the first UUID.
        setAndroidId("0000000000000001");
        assertEquals(uuid, bridge.getDeviceUUID(context));
    }

    @Test
    public void brokenAndroidIdFallsBackToDeviceId() {
        // The test expects this ANDROID_ID value to be passed over, so the UUID must come from the
        // telephony device ID set on the next line.
        setAndroidId("9774d56d682e549c");
        shadowOf(telephony).setDeviceId("356938035643809");
        assertEquals(nameUUID("356938035643809"), bridge.getDeviceUUID(context));
    }

    @Test
    public void carrierName() {
        shadowOf(telephony).setNetworkOperatorName("SKTelecom");
        assertEquals("SKTelecom", bridge.getCarrierName(context));
    }

    @Test
    public void lineNumberIsEmptyWhenUnknown() {
        // A null line number from TelephonyManager must come back as an empty string, not null.
        shadowOf(telephony).setLine1Number(null);
        assertEquals("", bridge.getLineNumber(context));
        shadowOf(telephony).setLine1Number("+821012345678");
        assertEquals("+821012345678", bridge.getLineNumber(context));
    }

    private void setActiveNetwork(int type) {
        // A negative type means no active network and installs null; any other type installs a
        // connected NetworkInfo of that type.
        shadowOf(context.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(type < 0 ? null
                : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    @Test
    public void wifiOnlyForConnectedWifiNetwork() {
        setActiveNetwork(ConnectivityManager.TYPE_WIFI);
        assertTrue(bridge.hasActiveWiFiConnection(context));
        setActiveNetwork(ConnectivityManager.TYPE_MOBILE);
        assertFalse(bridge.hasActiveWiFiConnection(context));
        // With no active network at all the answer must be false rather than a failure.
        setActiveNetwork(-1);
        assertFalse(bridge.hasActiveWiFiConnection(context));
    }

    @Test
    public void copiedTextPastesBackAndEmptyClipboardPastesEmpty() {
        // The clipboard field is static, so it is set before the first paste; at that point the
        // clipboard holds nothing and must paste as an empty string.
        AndroidExtensionKitBridge.clipboard = context.getSystemService(ClipboardManager.class);
        assertEquals("", bridge.pasteFromClipboard(context));
        bridge.copyToClipboard(context, "COUPON-2026");
        assertEquals("COUPON-2026", bridge.pasteFromClipboard(context));
    }

    @Test
    public void toastShowsOnceMainLooperRuns() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        bridge.makeToastText(activity, "Saved");
        // The toast becomes visible only after the main looper runs its queued work, so the looper
        // is idled before the latest toast is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
    }
}
