/*
 * Checks that AlarmReceiver starts OBBDownloaderService only while the main expansion file is
 * missing from the app's OBB folder on shared storage, and that the downloader, once started, is
 * refused by its licence check and stops itself.
 */
package com.taltedex.genesis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class AlarmReceiverTest {
    private final Application context = RuntimeEnvironment.getApplication();

    @Test
    public void alarmStartsDownloaderWhileMainFileIsMissing() {
        // Fresh test storage holds no main OBB file, so the downloader service must be started.
        new AlarmReceiver().onReceive(context, new Intent());
        Intent started = shadowOf(context).getNextStartedService();
        assertEquals(OBBDownloaderService.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void alarmStartsNothingWithMainFileInPlace() throws Exception {
        // The engine's expansion-file check and the downloader name the file by the same version.
        File main = new File(Environment.getExternalStorageDirectory(),
                "Android/obb/com.taltedex.genesis/main." + OBBData.xAPKS[0].mFileVersion + ".com.taltedex.genesis.obb");
        // The folders are made first because createNewFile fails when the parent directory is
        // missing.
        main.getParentFile().mkdirs();
        assertTrue(main.createNewFile());

        new AlarmReceiver().onReceive(context, new Intent());
        assertNull(shadowOf(context).getNextStartedService());
    }

    @Test
    public void downloaderServiceIsRefusedAndStops() {
        ServiceController<OBBDownloaderService> controller = Robolectric.buildService(OBBDownloaderService.class);
        controller.create().startCommand(0, 1);
        // The licence check refuses in the service's first start command, which logs the refusal
        // and calls stopSelf.
        assertTrue(shadowOf(controller.get()).isStoppedBySelf());
    }
}
