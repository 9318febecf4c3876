/*
 * Starts DemoForeService through create and one start command. It checks that the service runs in
 * the foreground with a single ongoing notification whose text is 测试 and whose channel exists.
 * Destroying the service must end the foreground state and remove the notification.
 */
package com.norrerix.smarttravel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

public class DemoForeServiceTest extends AppTestCase {

    @Test
    public void showsOngoingNotificationInItsOwnChannelUntilStopped() {
        // startCommand(0, 1) passes no flags and start id 1.
        ServiceController<DemoForeService> controller = Robolectric.buildService(DemoForeService.class).create().startCommand(0, 1);
        DemoForeService service = controller.get();
        Notification notification = shadowOf(service).getLastForegroundNotification();
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        assertFalse(shadowOf(service).isForegroundStopped());
        assertEquals("测试", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertTrue((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        assertNotNull(manager.getNotificationChannel(notification.getChannelId()));
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        // Destroy alone, without a stop, must clear both the foreground state and the
        // notification.
        controller.destroy();
        assertTrue(shadowOf(service).isForegroundStopped());
        assertEquals(0, shadowOf(manager).getAllNotifications().size());
    }
}
