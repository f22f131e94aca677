/*
 * Drives each AdbrixBridge call once under Robolectric and checks, through the captured Android
 * log, that the matching IgawAdbrix or IgawCommon method got the same arguments in call order.
 * Those two classes write one info line per call under their own tag, so each tag's log is the
 * record of what reached the SDK.
 */
package com.taltedex.adbrix;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdbrixBridgeTest {
    /**
     * Gathers the message text logged under one tag, in logging order, so the list can be compared
     * with the calls in the order made.
     */
    private static List<String> logged(String tag) {
        List<String> messages = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag))
            messages.add(item.msg);
        return messages;
    }

    @Test
    public void eachCallReachesTheSdkWithItsArguments() {
        AdbrixBridge bridge = new AdbrixBridge();
        bridge.firstTimeExperience("tutorial");
        bridge.retention("stage_3");
        bridge.purchase(RuntimeEnvironment.getApplication(), "p1", "Gems", "shop", 1000, 2, "KRW", "code1");
        bridge.purchase(RuntimeEnvironment.getApplication(), "p2", "Gold", "shop", 1.5, 1, "XYZ", "code2");
        bridge.setAge(27);
        bridge.setGender(1);
        bridge.protectSessionTracking(Robolectric.buildActivity(Activity.class).setup().get());

        // The expected "null" for the second purchase matches
        // IgawAdbrix.Currency.getCurrencyByCurrencyCode returning null for "XYZ", a code outside
        // its six constants; 1000 appears as 1000.0 because IgawAdbrix.purchase takes the price as
        // a double.
        assertEquals(List.of("firstTimeExperience tutorial", "retention stage_3",
                "purchase p1 Gems shop 1000.0 2 KRW code1", "purchase p2 Gold shop 1.5 1 null code2"),
                logged("IgawAdbrix"));
        assertEquals(List.of("setAge 27", "setGender 1", "protectSessionTracking android.app.Activity"),
                logged("IgawCommon"));
    }
}
