package com.selvimex.service.serviceorder;

import android.graphics.drawable.ColorDrawable;
import android.widget.TextView;

import com.selvimex.service.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import host.Start;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The technician clocks in on a job of his home dashboard, then takes a break, and opens the
 * job's time history (its time report) from the job's status page (each clock action reopens the
 * job on its sections page, back shows the status page): the closed work entry and the open break,
 * as the server keeps them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "+h1200dp")
public class TechnicianTimeEntriesJobTest {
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
    public void theTimeHistoryShowsTheJobsEntries() throws Exception {
        Start start = new Start();
        String shown = start.play("com.selvimex.channelconnect.activity.SplashActivity", "wait:4000;click:Allow;"
                + "type:et_userName=tech2@example.com;type:et_reg_mail_id=Tech#2026;click:btn_login;wait:4000;"
                + "click:text_today_jobs;click:All;wait:1000;click:SO # SO-5004;wait:2000;click:textActionDetails;wait:3000;"
                + "click:fab;click:txtFabClockIn;wait:3000;click:fab;click:txtFabBreak;wait:3000;back;click:timeInfoTxt;wait:2000");
        String report = shown.substring(shown.lastIndexOf("== screen: "));
        assertTrue(report, report.contains("#soNumTxt AppCompatTextView: SO-5004"));
        assertTrue(report, report.contains("#text1 AppCompatTextView: Work") && report.contains("0h 00m"));
        assertTrue(report, report.contains("#text1 AppCompatTextView: Break"));
        assertTrue(report, report.contains("#technicianCurStatus AppCompatTextView: Break"));
    }

    @Test
    public void aClockedInJobShowsItsStatusInTheClockInColour() throws Exception {
        Start start = new Start();
        start.play("com.selvimex.channelconnect.activity.SplashActivity", "wait:4000;click:Allow;"
                + "type:et_userName=tech2@example.com;type:et_reg_mail_id=Tech#2026;click:btn_login;wait:4000;"
                + "click:text_today_jobs;click:All;wait:1000;click:SO # SO-5004;wait:2000;click:textActionDetails;wait:3000;"
                + "click:fab;click:txtFabClockIn;wait:3000");
        TextView status = start.top().findViewById(R.id.techStatusTxt);
        assertEquals("Clocked-In", status.getText().toString());
        assertEquals(start.top().getResources().getColor(R.color.btn_clockin), ((ColorDrawable) status.getBackground()).getColor());
    }
}
