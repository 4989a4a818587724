/*
 * Walks the two keep-alive services through their hand-off. Each service is built from the start
 * request the app recorded and fed start commands with rising start ids. Both post their
 * foreground notification under Integer.MAX_VALUE, and ProtectService's has minimum priority. Each
 * later start of BootProtectService shows whether it still holds foreground. It drops foreground
 * while ProtectService runs, keeps it after ProtectService is destroyed, and drops it again once a
 * new ProtectService is running.
 */
package com.lanreza.vmplayer.api.protect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;

import com.lanreza.vmplayer.TestMedia;
import com.lanreza.vmplayer.ui.module.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

/** Job 52: once the app has started, the keep-alive pair hands a quiet foreground notification over. */
@RunWith(RobolectricTestRunner.class)
public class ProtectPairJobTest {

    @Test
    public void protectPairRunsOnceTheAppHasStarted() {
        Application app = Robolectric.buildActivity(MainActivity.class).setup().get().getApplication();

        // The app starts BootProtectService, which goes foreground and starts ProtectService.
        ServiceController<BootProtectService> boot = Robolectric.buildService(BootProtectService.class,
                TestMedia.startedService("com.seldavo.BootProtectService")).create().startCommand(0, 1);
        // The boot service uses the same id that ProtectService's notification is checked against
        // below.
        assertEquals(Integer.MAX_VALUE, shadowOf(boot.get()).getLastForegroundNotificationId());
        ServiceController<ProtectService> protect = Robolectric.buildService(ProtectService.class,
                TestMedia.startedService("com.seldavo.ProtectService")).create().startCommand(0, 1);
        Notification quiet = shadowOf(protect.get()).getLastForegroundNotification();
        assertEquals(Notification.PRIORITY_MIN, quiet.priority);
        assertEquals(Integer.MAX_VALUE, shadowOf(protect.get()).getLastForegroundNotificationId());

        // ProtectService takes over: the boot service drops its own notification.
        boot.withIntent(TestMedia.startedService("com.seldavo.BootProtectService")).startCommand(0, 2);
        assertTrue(shadowOf(boot.get()).isForegroundStopped());

        // Killed, ProtectService has the boot service start it again, which takes over once more.
        protect.destroy();
        // This start comes after the destroy, so the boot service must keep its foreground
        // notification.
        boot.withIntent(TestMedia.startedService("com.seldavo.BootProtectService")).startCommand(0, 3);
        assertFalse(shadowOf(boot.get()).isForegroundStopped());
        Intent restart = TestMedia.startedService("com.seldavo.ProtectService");
        // The extra equals 3, the start id of the command just sent to the boot service.
        assertEquals(3, restart.getIntExtra("ProtectServiceFlag", -1));
        // A new service instance is built from the restart request, standing for the restarted
        // ProtectService.
        Robolectric.buildService(ProtectService.class, restart).create().startCommand(0, 1);
        boot.withIntent(TestMedia.startedService("com.seldavo.BootProtectService")).startCommand(0, 4);
        // With ProtectService running again, the next boot start drops foreground once more.
        assertTrue(shadowOf(boot.get()).isForegroundStopped());
    }
}
