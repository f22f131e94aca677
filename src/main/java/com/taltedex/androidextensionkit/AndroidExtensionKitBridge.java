/*
 * Exposes device and UI helpers as instance methods that each take a Context or Activity: a device
 * identifier persisted in default shared preferences, the carrier name and line number from the
 * telephony service, a Wi-Fi connectivity check, plain-text clipboard copy and paste through one
 * shared static ClipboardManager, and a long toast posted to the UI thread. Apart from the cached
 * identifier and the static clipboard field, the methods keep no state between calls.
 */
package com.taltedex.androidextensionkit;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.util.UUID;

public final class AndroidExtensionKitBridge {
    private static final String TAG = "AndroidExtensionKitBridge";
    /**
     * Preference key under which getDeviceUUID stores the derived identifier, so later calls
     * return that stored value instead of deriving it again.
     */
    private static final String PROPERTY_DEVICE_ID = "CachedDeviceID";

    /**
     * Shared by copyToClipboard and pasteFromClipboard, and neither of them reads its Context
     * argument; the field starts as null, so it has to be assigned before either method is called.
     */
    public static ClipboardManager clipboard = null;

    /**
     * @details: Retrieve the device's UUID for the current application.
     * @returns: UDID
     */
    public String getDeviceUUID(Context context) {
        // There is no official way how to get a UDID,
        // but there are some work arounds. We are using the Android ID as UDID.
        UUID uuid = null;

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String cachedId = prefs.getString(PROPERTY_DEVICE_ID, "");

        // A stored value is parsed back into a UUID; UUID.fromString throws
        // IllegalArgumentException if the stored text is not in UUID form.
        if (cachedId != "")
            uuid = UUID.fromString(cachedId);
        else {
            final String androidID = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);

            try {
                // Any Android ID other than this one fixed value is hashed into a name-based UUID,
                // so the same ID always yields the same UUID; a null Android ID would throw
                // NullPointerException at getBytes.
                if (!"9774d56d682e549c".equals(androidID)) {
                    uuid = UUID.nameUUIDFromBytes(androidID.getBytes("utf8"));
                } else {
                    // For that one value the telephony device ID is hashed instead, and if that is
                    // null a random UUID is used, which stays the same across calls only because
                    // of the cache write below.
                    final String deviceId = ((TelephonyManager) context.getSystemService(
                            Context.TELEPHONY_SERVICE)).getDeviceId();

                    // Use the Android ID unless it's broken, in which case fallback on
                    // device ID.
                    if (deviceId != null)
                        uuid = UUID.nameUUIDFromBytes(deviceId.getBytes("utf8"));
                    else
                        uuid = UUID.randomUUID();
                }

                // apply() writes asynchronously, so the identifier is returned without waiting for
                // the write to finish.
                prefs.edit().putString(PROPERTY_DEVICE_ID, uuid.toString()).apply();
            } catch (UnsupportedEncodingException e) {
                // The charset is looked up by name at runtime; if the name is not recognised, the
                // checked exception is rethrown unchecked.
                throw new RuntimeException(e);
            }
        }

        return uuid.toString();
    }

    /**
     * @detail: 통신사명을 반환한다.
     * @return: 통신사 String
     * */
    public String getCarrierName(Context context) {
        TelephonyManager manager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        return manager.getNetworkOperatorName();
    }

    /**
     * @detail: 전화번호를 반환한다.
     * @return: 전화번호 String
     * */
    public String getLineNumber(Context context) {
        TelephonyManager tMgr =(TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        String phoneNumber = tMgr.getLine1Number();
        // getLine1Number can return null when the number is unavailable; callers get an empty
        // string instead, so the result is never null.
        if(phoneNumber == null)phoneNumber = "";

        return phoneNumber;
    }

    /**
     * @detail: 현재 연결된 Wifi 상태를 반환한다.
     * @return: 연결 가능 상태 boolean
     * */
    public boolean hasActiveWiFiConnection(Context context)
    {
        ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        // A null active network means no connection at all; connecting states also count, so a
        // Wi-Fi link that is still being set up already gives true.
        boolean isConnected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();

        if(isConnected) {
            // Only the type of the active network decides, so when mobile data is the active
            // network the result is false.
            return activeNetwork.getType() == ConnectivityManager.TYPE_WIFI;
        } else
            return false;
    }

    public void copyToClipboard(Context context, String source){
        // 클립보드에 복사
        ClipData clip = ClipData.newPlainText("label",source);
        // Replaces the whole primary clip; the label is fixed and only the plain text is stored.
        clipboard.setPrimaryClip(clip);
    }

    public String pasteFromClipboard(Context context) {
    	ClipData primaryClip = clipboard.getPrimaryClip();
    	String clip = "";
    	
    	// 클립보드가 비어 있으면 빈 문자열을 반환한다.
    	if ( primaryClip == null || primaryClip.getItemCount() == 0 ) {
    		return clip;
    	}
    	
    	// Only the first item is read; any further items in the clip are ignored.
    	ClipData.Item item = primaryClip.getItemAt(0);
    	
    	// getText is null for items that hold only a URI or an intent, and those leave the result
    	// empty.
    	if ( item.getText() != null ) {
    		clip = item.getText().toString();
    	}
    	
    	return clip;
    }

    /**
     * @detail: makeToastText
     * */
    public void makeToastText(final Activity activity, final String message) {
        Log.d(TAG, "Make Toast Text: " + message);

        // Toasts have to be created on the UI thread, so the work is posted there and this method
        // returns before the toast appears.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
            }
        });
    }
}
