package com.google.android.vending.expansion.downloader;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Environment;

import java.io.File;

/**
 * Plain stand-in for Play's expansion downloader client, which is not served. The download is
 * required while the app's OBB folder, Android/obb/(package name) on shared storage, lacks
 * main.(versionCode).(package name).obb; then the given downloader service is started.
 */
public class DownloaderClientMarshaller {
    public static final int NO_DOWNLOAD_REQUIRED = 0;
    public static final int DOWNLOAD_REQUIRED = 1;

    public static int startDownloadServiceIfRequired(Context context, Intent notificationClient,
                                                     Class<?> serviceClass) throws NameNotFoundException {
        String packageName = context.getPackageName();
        PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
        File obbDir = new File(Environment.getExternalStorageDirectory(), "Android/obb/" + packageName);
        File mainFile = new File(obbDir, "main." + info.versionCode + "." + packageName + ".obb");
        if (mainFile.isFile())
            return NO_DOWNLOAD_REQUIRED;

        context.startService(new Intent(context, serviceClass));
        return DOWNLOAD_REQUIRED;
    }
}
