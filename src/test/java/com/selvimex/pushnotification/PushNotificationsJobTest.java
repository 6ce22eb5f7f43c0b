/*
 * Exercises push notifications against a stub server, mostly through a signed-in app helper that
 * clicks views by id and settles the looper, and in two tests through a scripted session. The
 * first test follows one user from sign-in, where the device is recorded for user 101 and the
 * badge shows one unread, through opening, reading, deleting and clearing notifications, to a
 * pushed notification raising the badge again. Another test checks that a push with no foreground
 * process is posted with a registered channel. The scripted tests cover deleting a row stored
 * without an entity code and refreshing after Clear All. Tests read and edit the server's store
 * directly to set up or check its state.
 */
package com.selvimex.pushnotification;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.selvimex.SignedInApp;
import com.selvimex.channelconnect.activity.PushNotificationListActivity;
import com.selvimex.channelconnect.receivers.GCMNotificationReceiver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Signed in, the device is registered; the bell lists the user's notifications (or says there are none), a tap marks one read, the cross deletes one; a pushed one is counted. */
@RunWith(RobolectricTestRunner.class)
public class PushNotificationsJobTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(StubServer.DEFAULT_PORT);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void theBellListsTheNotificationsWhichAreReadAndDeletedOnTheServer() throws Exception {
        SignedInApp app = SignedInApp.signIn("dealer1@example.com", "Dealer#2026");
        // Signing in registers the device on the server, and the first stored device must belong
        // to user 101.
        assertEquals("101", server.store.all("devices").get(0).get("userId"));
        // The badge must show one unread notification right after sign-in.
        assertEquals("1", ((TextView) app.view("notification_badge_number")).getText().toString());

        app.click("txt_notification_bell");
        assertTrue(app.top() instanceof PushNotificationListActivity);
        assertEquals("SR-6001", ((TextView) app.view("text_notification_entity_id")).getText().toString());

        // Walks up from the text view until its parent is the list, so the click goes to the list
        // row and the list's item-click handling runs.
        View row = app.view("text_notification_entity_id");
        while (!(row.getParent() instanceof ListView)) row = (View) row.getParent();
        ((ListView) row.getParent()).performItemClick(row, 0, 0);
        app.settle(500);
        // Opening the notification must mark it read on the server and show the support record
        // named by its entity id.
        assertEquals(true, server.store.first("notifications", "id", "n1").get("read"));
        assertEquals("SR-6001", ((TextView) app.view("support_view_record_id")).getText().toString());

        // Backs out at most three screens, stopping once the list is on top again.
        for (int i = 0; i < 3 && !(app.top() instanceof PushNotificationListActivity); i++) {
            app.top().onBackPressed();
            app.settle(500);
        }
        // The cross on the row asks for confirmation, and the dialog's positive button confirms
        // the delete.
        app.view("text_cross_img").performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        app.settle(500);
        // The delete must remove n1 from the store itself, not just from the list.
        assertNull(server.store.first("notifications", "id", "n1"));
        app.click("button_notification_clear_all");   // Clear All takes the rest: the empty list says so
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        app.settle(500);
        assertEquals("No notifications", ((TextView) app.view("txt_no_notifications_display")).getText().toString());

        // nothing unread: the bell only says so
        app.top().onBackPressed();
        app.settle(500);
        // With nothing unread the badge reads 0, and the bell then only shows a toast and does not
        // open the list.
        assertEquals("0", ((TextView) app.view("notification_badge_number")).getText().toString());
        app.click("txt_notification_bell");
        assertEquals("No results found", ShadowToast.getTextOfLatestToast());
        assertFalse(app.top() instanceof PushNotificationListActivity);

        // the server stores a new notification and pushes it: home counts the unread ones again
        storeUnreadNotification("n4", "Registration 7002 needs a purchase date");
        // A receive intent carrying an alert text plus the entity type and id the app reads from a
        // push.
        Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE")
                .putExtra("com.urbanairship.push.ALERT", "Registration 7002 needs a purchase date")
                .putExtra("entityType", "ProductRegistration").putExtra("entityId", "7002");
        // The receiver is called directly with the application context rather than through a
        // broadcast.
        new GCMNotificationReceiver().onReceive(RuntimeEnvironment.getApplication(), push);
        // Opening the profile and backing out returns to home, where the badge is checked after
        // the push.
        app.click("tb_profile");
        app.top().onBackPressed();
        app.settle(500);
        assertEquals("1", ((TextView) app.view("notification_badge_number")).getText().toString());
    }

    /** The server stores an unread notification for dealer1 (user 101). */
    private void storeUnreadNotification(String id, String alert) {
        // Stored without an entityCode, unlike the row built in the refresh test.
        java.util.Map<String, Object> notification = new java.util.LinkedHashMap<>();
        notification.put("id", id);
        notification.put("userId", "101");
        notification.put("alert", alert);
        notification.put("read", false);
        server.store.put("notifications", "id", notification);
    }

    @Test
    public void aPushWhileTheAppIsInTheBackgroundIsPostedOnAChannel() throws Exception {
        SignedInApp.signIn("dealer1@example.com", "Dealer#2026");
        android.app.Application context = RuntimeEnvironment.getApplication();
        // An empty list of running processes means no app process is in the foreground, the case
        // in which the receiver should post a system notification.
        org.robolectric.Shadows.shadowOf((android.app.ActivityManager) context.getSystemService(android.content.Context.ACTIVITY_SERVICE))
                .setProcesses(new java.util.ArrayList<android.app.ActivityManager.RunningAppProcessInfo>());
        new GCMNotificationReceiver().onReceive(context, new Intent("com.google.android.c2dm.intent.RECEIVE")
                .putExtra("com.urbanairship.push.ALERT", "Registration 7002 needs a purchase date")
                .putExtra("entityType", "ProductRegistration").putExtra("entityId", "7002"));
        android.app.NotificationManager manager = (android.app.NotificationManager) context.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        // The posted notification is looked up under the entity id 7002.
        android.app.Notification posted = org.robolectric.Shadows.shadowOf(manager).getNotification(7002);
        // The notification must name a channel that is registered with the manager, since Android
        // 8 and later drop notifications without one.
        assertTrue(posted != null && posted.getChannelId() != null && manager.getNotificationChannel(posted.getChannelId()) != null);
    }

    @Test
    public void aNotificationWithoutAnEntityIdIsDeleted() throws Exception {
        // With n1 and n2 removed, the new row is the only one in the list, so deleting it must
        // leave the list empty.
        server.store.remove("notifications", "id", "n1");
        server.store.remove("notifications", "id", "n2");
        storeUnreadNotification("n4", "Your cart was shared with you");
        // click:Yes confirms the delete dialog by its button text.
        String shown = new host.Start().play("com.selvimex.channelconnect.activity.SplashActivity", "wait:4000;click:Allow;"
                + "type:et_userName=dealer1@example.com;type:et_reg_mail_id=Dealer#2026;click:btn_login;wait:4000;"
                + "click:txt_notification_bell;wait:1000;click:text_cross_img;click:Yes;wait:1000");
        assertNull(server.store.first("notifications", "id", "n4"));
        String after = shown.substring(shown.indexOf(">> click:Yes"));
        // After the confirm the transcript must show the empty message and no longer show the
        // alert text.
        assertTrue(after, after.contains("No notifications") && !after.contains("Your cart was shared with you"));
    }

    @Test
    public void aRefreshAfterClearAllShowsTheNewRowWithoutTheEmptyMessage() throws Exception {
        server.store.remove("notifications", "id", "n2");
        // One Start instance is kept so the later steps continue the same session instead of
        // starting over.
        host.Start start = new host.Start();
        start.play("com.selvimex.channelconnect.activity.SplashActivity", "wait:4000;click:Allow;"
                + "type:et_userName=dealer1@example.com;type:et_reg_mail_id=Dealer#2026;click:btn_login;wait:4000;"
                + "click:txt_notification_bell;wait:1000;click:button_notification_clear_all;click:Yes;wait:1000");
        java.util.Map<String, Object> n4 = new java.util.LinkedHashMap<>();
        n4.put("id", "n4");
        n4.put("userId", "101");
        n4.put("alert", "Registration 7002 needs a purchase date");
        // Unlike the row from storeUnreadNotification, this one has an entityCode, which the list
        // must show as the row's entity id.
        n4.put("entityCode", "7002");
        n4.put("read", false);
        server.store.put("notifications", "id", n4);
        // Pulling the refresh layout fetches the list again, now with the row just stored.
        start.step("pull:noftctn_swipe_to_refresh");
        start.step("wait:1000");
        // Only the last screen in the transcript is checked, so the earlier empty message shown
        // after Clear All is excluded.
        String list = start.shown().substring(start.shown().lastIndexOf("== screen: "));
        assertTrue(list, list.contains("#text_notification_entity_id AppCompatTextView: 7002"));
        assertFalse(list, list.contains("No notifications"));
    }
}
