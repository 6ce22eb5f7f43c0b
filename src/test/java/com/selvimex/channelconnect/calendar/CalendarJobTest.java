package com.selvimex.channelconnect.calendar;

import android.app.AlarmManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Locale;

import host.Start;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The technician's calendar from the plain app's menu: his jobs of the server shown day by day,
 * a reminder added to a scheduled job (kept by the app, alarm set), none offered for an allocated
 * one.
 */
@RunWith(RobolectricTestRunner.class)
public class CalendarJobTest {
    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(StubServer.DEFAULT_PORT);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void jobsShowByDayAndAReminderIsAdded() throws Exception {
        // The calendar opens on today's week, within this year: the seed's jobs are of the week of 13 December 2026.
        java.time.LocalDate today = java.time.LocalDate.now();
        long weeks = java.time.temporal.ChronoUnit.WEEKS.between(today.minusDays(today.getDayOfWeek().getValue() % 7), java.time.LocalDate.of(2026, 12, 13));
        String toTheirWeek = String.join("", java.util.Collections.nCopies((int) Math.abs(weeks), weeks < 0 ? "click:Previous;wait:500;" : "click:Next;wait:500;"));
        Start start = new Start();
        String shown = start.play("com.selvimex.channelconnect.activity.SplashActivity", "wait:4000;click:Allow;"
                + "type:et_userName=tech2@example.com;type:et_reg_mail_id=Tech#2026;click:btn_login;wait:4000;"
                + "click:txtActionBarImage;wait:500;click:Calendar;wait:3000;" + toTheirWeek + "click:16;wait:1000;longclick:SO # SO-5003;"
                + "click:18;wait:1000;longclick:SO # 5005;click:Reminder;click:OK;click:OK");
        String day16 = shown.substring(shown.indexOf(">> click:Calendar"), shown.indexOf(">> click:18"));
        assertTrue(day16.contains("#calendar_so_number AppCompatTextView: SO # SO-5003\n  #calendar_so_time AppCompatTextView: 12-16-2026 08:00:00 - 12-16-2026 12:00:00\n  #calendar_so_customer AppCompatTextView: Green Acres Farm"));
        assertFalse(day16.contains("#title AppCompatTextView: Reminder"));   // an allocated job offers none
        String day18 = shown.substring(shown.indexOf(">> click:18"));
        assertTrue(day18.contains("#calendar_so_number AppCompatTextView: SO # 5005") && day18.contains("#calendar_so_status AppCompatTextView: Scheduled"));
        long at = new SimpleDateFormat("MM-dd-yyyy HH:mm:ss", Locale.ENGLISH).parse("12-18-2026 10:00:00").getTime();
        assertEquals(String.valueOf(at), new com.selvimex.offlinedataapi.OfflineDataHelper().getReminderString(start.top(), "serviceorder", "5005"));
        AlarmManager alarms = RuntimeEnvironment.getApplication().getSystemService(AlarmManager.class);
        assertEquals(at, shadowOf(alarms).getNextScheduledAlarm().triggerAtTime);
    }
}
