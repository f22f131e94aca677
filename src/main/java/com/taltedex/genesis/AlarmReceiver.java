package com.taltedex.genesis;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.google.android.vending.expansion.downloader.DownloaderClientMarshaller;

/**
 * @details: OBB Downloader Servicer의 Alarm Receiver
 * */
public class AlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // 다운로더 서비스에 의해 시작되면, Alarm Receiver는 다운로드 서비스에 대해
        // 작업을 수행하는 controller 클래스에게 발생한 것을 통지한다.
        // Alarm Receiver는 활동이 실행되지 않는 동안 활동 작업을 수행해야 하는 경우의 경우에 사용된다.
        try {
            // The downloader service is started only if the expansion download is still required.
            // A missing package is only logged.
            DownloaderClientMarshaller.startDownloadServiceIfRequired(context, intent, OBBDownloaderService.class);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}
