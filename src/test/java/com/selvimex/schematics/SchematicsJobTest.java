/*
 * Plays scripted sessions against a StubServer started and stopped around each test and checks
 * slices of the transcript between step markers. A third test calls EnhancedSchematics directly on
 * a small SVG and checks the page it returns and the texts it matched.
 */
package com.selvimex.schematics;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import host.Start;
import stubserver.StubServer;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The schematics job from the plain app's menu: an empty search is refused, a keyword lists the
 * schematics holding it, one opens in the viewer (its drawing, the texts matching the keyword),
 * the schematics viewed and the keywords searched are kept on the device, and a keyword nothing
 * holds finds nothing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "+h900dp")
public class SchematicsJobTest {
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
    public void aSchematicFoundByKeywordOpensInTheViewerAndIsKeptAmongTheRecents() throws Exception {
        // kc_search_icon is clicked once with nothing typed, before hydraulic is entered; after
        // the viewer the recents and history lists are opened and zzz is searched.
        String shown = new Start().play("com.selvimex.channelconnect.activity.SplashActivity", "wait:4000;click:Allow;"
                + "type:et_userName=dealer1@example.com;type:et_reg_mail_id=Dealer#2026;click:btn_login;wait:4000;"
                + "click:txtActionBarImage;wait:500;click:Schematics;wait:3000;click:kc_search_icon;wait:1000;"
                + "type:kc_search_value=hydraulic;click:kc_search_icon;wait:3000;click:txt_schematics_search_icon;wait:3000;"
                + "click:Fieldline;wait:4000;click:text_search_icon;wait:2000;click:back_arrow;wait:2000;"
                + "type:edit_schematics_search=zzz;click:txt_schematics_search_icon;wait:3000");
        // The empty-search slice must hold a toast and no results screen.
        String empty = shown.substring(shown.indexOf(">> click:kc_search_icon"), shown.indexOf(">> type:kc_search_value"));
        assertTrue(empty.contains("[toast]"));
        assertFalse(empty.contains("SchematicsGlobalResultDisplayActivity"));
        // indexOf finds the first results click, the hydraulic search, which two schematics match.
        String results = shown.substring(shown.indexOf(">> click:txt_schematics_search_icon"));
        assertTrue(results.contains("#txt_no_of_records AppCompatTextView: Results 2")
                && results.contains("TextView: TR-450 hydraulic circuit") && results.contains("TextView: HV-220 hydraulic circuit"));
        // The Fieldline row opens TR-450 hydraulic circuit; of the four labels in its drawing only
        // Hydraulic pump P1 contains hydraulic, and it is the one item1 shows.
        String viewer = results.substring(results.indexOf(">> click:Fieldline"));
        assertTrue(viewer.contains("#txt_actionbar_title AppCompatTextView: TR-450 hydraulic circuit")
                && viewer.contains("#webViewDisplaySchematic WebView: Hydraulic pump P1 Control valve V2 Lift cylinder C3 Return filter F4")
                && viewer.contains("#item1 AppCompatTextView: Hydraulic pump P1"));
        // The schematic just opened is listed among the recents.
        String recents = viewer.substring(viewer.indexOf(">> click:text_search_icon"));
        assertTrue(recents.contains("#text1 AppCompatTextView: TR-450 hydraulic circuit"));
        // The history list reached through back_arrow holds the keyword searched.
        String history = recents.substring(recents.indexOf(">> click:back_arrow"));
        assertTrue(history.contains("#text1 AppCompatTextView: hydraulic"));
        // zzz is in no schematic, so the count reads 0.
        assertTrue(history.substring(history.indexOf(">> type:edit_schematics_search=zzz")).contains("#txt_no_of_records AppCompatTextView: Results 0"));
    }

    @Test
    public void backFromTheViewerShowsTheResultsAgain() throws Exception {
        // The same search as above, ended by a back press from the viewer.
        String shown = new Start().play("com.selvimex.channelconnect.activity.SplashActivity", "wait:4000;click:Allow;"
                + "type:et_userName=dealer1@example.com;type:et_reg_mail_id=Dealer#2026;click:btn_login;wait:4000;"
                + "click:txtActionBarImage;wait:500;click:Schematics;wait:3000;"
                + "type:kc_search_value=hydraulic;click:kc_search_icon;wait:3000;click:txt_schematics_search_icon;wait:3000;"
                + "click:Fieldline;wait:4000;back;wait:2000");
        // The results screen must come back with the same count of 2.
        String back = shown.substring(shown.lastIndexOf(">> back"));
        assertTrue(back.contains("== screen: com.selvimex.schematics.activity.SchematicsGlobalResultDisplayActivity")
                && back.contains("#txt_no_of_records AppCompatTextView: Results 2"));
    }

    /** A drawing with a stroke width in px, a text placed by a transform and a text of tspans is shown, its match found. */
    @Test
    public void aDrawingWithPxWidthsTransformedTextsAndTspansIsShown() throws Exception {
        // The line's width is given as 0.5px, the first text is placed only by a translate
        // transform, and the second text's content sits in a tspan.
        String svg = "<svg viewBox=\"0 0 400 160\"><line x1=\"1\" y1=\"1\" x2=\"9\" y2=\"9\" style=\"stroke:rgb(0,0,0);stroke-width:0.5px\"/>"
                + "<text transform=\"translate(20 40)\">Hydraulic pump P1</text><text><tspan x=\"140\" y=\"40\">Control valve V2</tspan></text></svg>";
        // Built but not set up: only get() is called, so no lifecycle callback runs before the
        // activity is handed to getSchematicHtmlData.
        androidx.appcompat.app.AppCompatActivity activity = org.robolectric.Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity.class).get();
        // The SVG is given as a UTF-8 byte stream, with pump as the keyword.
        String page = com.selvimex.androidutils.enhancedschematics.EnhancedSchematics.getInstance().getSchematicHtmlData(activity,
                new java.io.ByteArrayInputStream(svg.getBytes("UTF-8")), "pump");
        // The message carries the page so a failure shows what was produced; the 0.5px width must
        // come out as stroke-width:1.000.
        assertTrue("page: " + page, page.contains("Hydraulic pump P1") && page.contains("Control valve V2") && page.contains("stroke-width:1.000"));
        // Of the two texts only Hydraulic pump P1 contains pump, so the map of matched texts holds
        // exactly one entry.
        assertTrue(com.selvimex.androidutils.enhancedschematics.EnhancedSchematics.getInstance().searchedTextContentHashMap.size() == 1);
    }
}
