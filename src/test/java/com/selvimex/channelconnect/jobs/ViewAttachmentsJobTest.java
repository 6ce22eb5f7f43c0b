/*
 * Signs a dealer in and uses the attachments screen: finding entities, listing their files,
 * opening one full screen, and adding a file that a later search finds. Runs with a 900dp-tall
 * screen. After play, further steps are run one at a time on the same Start, including a restart.
 * files() checks what is listed by walking the live view tree of the top activity. Everything else
 * is checked in slices of the transcript cut at ">> click:" markers, some with lastIndexOf where a
 * step occurs twice.
 */
package com.selvimex.channelconnect.jobs;

import android.view.View;
import android.view.ViewGroup;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import host.Start;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The plain app's attachments screen: a registration found by its number and a knowledge item opened from the
 * knowledge center show their entity's label and files; View Attachments lists the downloaded files (a picture
 * each, known by the file's name; not those of a registration found before) and a tap opens one full screen; a file
 * added is kept on its entity.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "+h900dp")
public class ViewAttachmentsJobTest {
    /**
     * Restarted for each test. Registrations 7001, 7003 and 7005 and the knowledge item are read
     * from its seeded store.
     */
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
    public void aRegistrationsAndAKnowledgeItemsFilesAreListedAndOneOpens() throws Exception {
        // The feature flag is turned on for this run only, so knowledge items offer attachments.
        Start start = new Start().features("+ENABLE_GLOBAL_ATTCHMENTS_COMMENTS_FOR_KO");
        // Registration 7001 is searched first and left with back before 7003 is searched. The
        // listing must then show only 7003's files, none of 7001's.
        start.play("com.selvimex.channelconnect.activity.SplashActivity", "wait:4000;click:Allow;"
                + "type:et_userName=dealer1@example.com;type:et_reg_mail_id=Dealer#2026;click:btn_login;wait:4000;"
                + "click:txtActionBarImage;wait:500;click:Attachments;wait:3000;select:spinner_entity_type=Product Registration;"
                + "type:edt_product_reg_number=7001;click:button_search;wait:3000;back;wait:1000;select:spinner_entity_type=Product Registration;"
                + "type:edt_product_reg_number=7003;click:button_search;wait:3000;click:View Attachments;wait:2000");
        // Sorted names, so the comparison does not depend on the order in which the screen lays
        // out its pictures.
        assertEquals("[bill-of-sale.txt, delivery-checklist.csv]", files(start).toString());
        start.step("click:delivery-checklist.csv");
        start.step("wait:2000");
        // The script text is split on ";" and each piece run by step. The restart happens inside
        // the same Start, so the earlier screens stay in the transcript.
        for (String step : ("restart;wait:4000;click:txtActionBarImage;wait:500;click:Knowledge Center;wait:2000;"
                + "type:kc_search_value=tractor;click:kc_search_icon;wait:3000;click:Tractor 7200 workshop manual;wait:3000;"
                + "click:img_attachments;wait:3000;click:View Attachments;wait:2000").split(";")) start.step(step);
        // Only the knowledge item's single file is listed after the restart, not the
        // registration's two.
        assertEquals("[parts-list.csv]", files(start).toString());
        start.step("click:parts-list.csv");
        start.step("wait:2000");
        String shown = start.shown();

        String registration = shown.substring(shown.indexOf(">> click:button_search"), shown.indexOf(">> click:View Attachments"));
        assertTrue(registration, registration.contains("  TextView: Product Registration\n  TextView: bill-of-sale.txt\n  TextView: delivery-checklist.csv"));
        // The slice ends at the restart. The full-screen view should show delivery-checklist.csv
        // as item 2 of 2 in the registration's files.
        String opened = shown.substring(shown.indexOf(">> click:delivery-checklist.csv"), shown.indexOf(">> restart"));
        assertTrue(opened.contains("#attachment_fullscreen_position AppCompatTextView: 2 / 2  delivery-checklist.csv"));

        // lastIndexOf takes the second View Attachments click, so the slice holds the knowledge
        // item's label and files, not the registration's.
        String item = shown.substring(shown.indexOf(">> click:img_attachments"), shown.lastIndexOf(">> click:View Attachments"));
        assertTrue(item, item.contains("  TextView: Knowledge Item\n  TextView: parts-list.csv"));
        String part = shown.substring(shown.indexOf(">> click:parts-list.csv"));
        assertTrue(part.contains("#attachment_fullscreen_position AppCompatTextView: 1 / 1  parts-list.csv"));
    }

    /** A file added to a registration with none is saved on it (the server's answer shown): a new search lists it, with its own name, and it opens. */
    @Test
    public void aFileAddedToARegistrationIsFoundAgainByANewSearch() throws Exception {
        // Used twice, before and after adding the file, so both searches take the same path to
        // registration 7005.
        String search = "click:txtActionBarImage;wait:500;click:Attachments;wait:3000;select:spinner_entity_type=Product Registration;"
                + "type:edt_product_reg_number=7005;click:button_search;wait:3000;";
        Start start = new Start();
        // pick chooses the named file in the file picker. Two back-arrow clicks leave the
        // attachment screens before the same search runs again.
        start.play("com.selvimex.channelconnect.activity.SplashActivity", "wait:4000;click:Allow;type:et_userName=dealer1@example.com;"
                + "type:et_reg_mail_id=Dealer#2026;click:btn_login;wait:4000;" + search + "click:Add Attachment;wait:1000;"
                + "click:btn_find_attach;wait:1000;pick:warranty-card-7005.txt;wait:3000;click:global_ac_back_arrow;wait:1000;"
                + "click:global_ac_back_arrow;wait:1000;" + search + "click:View Attachments;wait:2000");
        // Exactly one file is listed, under the name it was picked with.
        assertEquals("[warranty-card-7005.txt]", files(start).toString());
        start.step("click:warranty-card-7005.txt");
        start.step("wait:1000");
        String shown = start.shown();
        assertTrue(shown.contains("[toast] Attachments saved"));
        // The slice starts at the second search, so the file must come from the server's answer
        // and not from the screen where it was added.
        String found = shown.substring(shown.lastIndexOf(">> click:button_search"));
        assertTrue(found, found.contains("  TextView: Product Registration\n  TextView: warranty-card-7005.txt\n"));
        assertTrue(found.contains("#attachment_fullscreen_position AppCompatTextView: 1 / 1  warranty-card-7005.txt"));
    }

    /** The files the Attachments page shows: its pictures' names (their descriptions), sorted. */
    private static List<String> files(Start start) {
        // Names are gathered from the whole decor view of the activity on top, then sorted.
        List<String> names = new ArrayList<>();
        collect(start.top().getWindow().getDecorView(), names);
        Collections.sort(names);
        return names;
    }

    private static void collect(View v, List<String> names) {
        // A view that is not VISIBLE is skipped together with its whole subtree, so hidden
        // pictures are never counted.
        if (v.getVisibility() != View.VISIBLE) return;
        // Only clickable views with a content description count. Each listed picture carries its
        // file's name there.
        if (v.isClickable() && v.getContentDescription() != null) names.add(v.getContentDescription().toString());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), names);
    }
}
