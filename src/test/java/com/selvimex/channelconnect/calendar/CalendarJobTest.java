package com.selvimex.channelconnect.calendar;

import android.app.AlarmManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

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
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("MM-dd-yyyy");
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
        // The calendar opens on today's week, where the stand-in serves the seed's jobs (in New Year's week one may be in the
        // week next to it, inside the year): their days and times as served, their weeks reached with Next or Previous.
        String from = served("5003", "startDate"), to = served("5003", "endDate"), at5005 = served("5005", "startDate");
        String day3 = String.valueOf(Integer.parseInt(from.substring(3, 5))), day5 = String.valueOf(Integer.parseInt(at5005.substring(3, 5)));
        Start start = new Start();
        String shown = start.play("com.selvimex.channelconnect.activity.SplashActivity", "wait:4000;click:Allow;"
                + "type:et_userName=tech2@example.com;type:et_reg_mail_id=Tech#2026;click:btn_login;wait:4000;"
                + "click:txtActionBarImage;wait:500;click:Calendar;wait:3000;" + pages(LocalDate.now().format(DAY), from) + "click:" + day3 + ";wait:1000;longclick:SO # SO-5003;"
                + pages(from, at5005) + "click:" + day5 + ";wait:1000;longclick:SO # 5005;click:Reminder;click:OK;click:OK");
        String wednesday = shown.substring(shown.indexOf(">> click:Calendar"), shown.indexOf(">> click:" + day5 + "\n"));
        assertTrue(wednesday.contains("#calendar_so_number AppCompatTextView: SO # SO-5003\n  #calendar_so_time AppCompatTextView: " + from + " - " + to + "\n  #calendar_so_customer AppCompatTextView: Green Acres Farm"));
        assertFalse(wednesday.contains("#title AppCompatTextView: Reminder"));   // an allocated job offers none
        String friday = shown.substring(shown.indexOf(">> click:" + day5 + "\n"));
        assertTrue(friday.contains("#calendar_so_number AppCompatTextView: SO # 5005") && friday.contains("#calendar_so_status AppCompatTextView: Scheduled"));
        long at = new SimpleDateFormat("MM-dd-yyyy HH:mm:ss", Locale.ENGLISH).parse(at5005).getTime();
        assertEquals(String.valueOf(at), new com.selvimex.offlinedataapi.OfflineDataHelper().getReminderString(start.top(), "serviceorder", "5005"));
        AlarmManager alarms = RuntimeEnvironment.getApplication().getSystemService(AlarmManager.class);
        assertEquals(at, shadowOf(alarms).getNextScheduledAlarm().triggerAtTime);
    }

    @Test
    public void theDaysJobsShowOnTheMap() throws Exception {
        String shown = new Start().play("com.selvimex.channelconnect.activity.SplashActivity", "wait:4000;click:Allow;"
                + "type:et_userName=tech2@example.com;type:et_reg_mail_id=Tech#2026;click:btn_login;wait:4000;"
                + "click:txtActionBarImage;wait:500;click:Calendar;wait:3000;click:calendar_map_mode;wait:2000");
        assertTrue(shown.substring(shown.lastIndexOf(">> click:calendar_map_mode")).contains("#text_new_reg_actionbar_title AppCompatTextView: Map\n"));
    }

    /** The Next or Previous clicks that page the week view (Sunday to Saturday) from one date's week to another's. */
    private static String pages(String from, String to) {
        LocalDate a = LocalDate.parse(from.substring(0, 10), DAY), b = LocalDate.parse(to.substring(0, 10), DAY);
        long weeks = ChronoUnit.WEEKS.between(a.minusDays(a.getDayOfWeek().getValue() % 7), b.minusDays(b.getDayOfWeek().getValue() % 7));
        return String.join("", Collections.nCopies((int) Math.abs(weeks), weeks > 0 ? "click:Next;wait:1000;" : "click:Previous;wait:1000;"));
    }

    /** The order's first technician's date as the stand-in serves it. */
    private String served(String id, String field) {
        return String.valueOf(((Map<?, ?>) ((List<?>) server.store.first("serviceOrders", "id", id).get("serviceEntityTechs")).get(0)).get(field));
    }
}
