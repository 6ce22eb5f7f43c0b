/*
 * Checks how UniversalFcmService turns push intents into notifications. deliver creates the
 * service with the intent and runs one start command, and AgentTest sends its pushes through it
 * too. The test compares the notification count before and after each push, then reads the one
 * posted on the high channel.
 */
package com.lanmezo.universal;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.lanmezo.universal.fcm.UniversalFcmService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FcmTest {

    /**
     * A "ping" push is shown as a notification with its title and text; a push the SDK does not
     * know posts nothing.
     */
    @Test
    public void pingPushIsShownAndUnknownPushIsIgnored() throws Exception {
        UniversalTestSupport sdk = UniversalTestSupport.freshSdk();
        NotificationManager manager = (NotificationManager) UniversalTestSupport.app().getSystemService(Context.NOTIFICATION_SERVICE);

        // The count is kept relative, so notifications already posted do not affect the checks.
        final int before = shadowOf(manager).getAllNotifications().size();
        deliver(new Intent().putExtra("unknown", "{\"title\":\"x\"}"));
        sdk.settle(200);
        assertEquals(before, shadowOf(manager).getAllNotifications().size());

        // The ping's text carries HTML bold tags, and the shown text is expected without them.
        deliver(new Intent().putExtra("ping", "{\"title\":\"Service bulletin\",\"text\":\"Update the <b>baler</b> firmware\"}"));
        sdk.settle(200);
        assertEquals(before + 1, shadowOf(manager).getAllNotifications().size());
        Notification n = null;
        for (Notification each : shadowOf(manager).getAllNotifications()) {
            // The last notification on "universal_default_high" is kept; with none, n stays null
            // and the checks below cannot pass.
            if (each.getChannelId().equals("universal_default_high")) n = each;
        }
        assertEquals("Service bulletin", shadowOf(n).getContentTitle().toString());
        assertTrue(shadowOf(n).getContentText().toString().contains("Update the baler firmware"));
    }

    static void deliver(Intent push) {
        // startCommand takes the flags (0) and the start id (1).
        Robolectric.buildService(UniversalFcmService.class, push).create().startCommand(0, 1);
    }
}
