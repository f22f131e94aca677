package com.google.android.vending.expansion.downloader;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

/**
 * Plain stand-in for Play's expansion downloader service, which is not served. Before a download
 * it runs the licence check; there is no licence server here, so the check always refuses: the
 * refusal is logged and the service stops itself.
 */
public abstract class DownloaderService extends Service {
    private static final String TAG = "DownloaderService";

    /**
     * @return the app's Base64 licence public key.
     */
    public abstract String getPublicKey();

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.w(TAG, "Licence check refused: no licence server (key length " + getPublicKey().length() + ")");
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
