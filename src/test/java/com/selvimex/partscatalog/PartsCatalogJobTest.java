package com.selvimex.partscatalog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import host.Start;
import stubserver.StubServer;

import static org.junit.Assert.assertTrue;

/**
 * The parts catalog job from the plain app's home: an empty search refused, a catalog found by its
 * model, its table of contents, a picture with its hot spots (a tapped hot spot shows its part) and
 * the picture's knowledge (comments and documents); another picture opened from its left drawer lists its own parts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "+h900dp")
public class PartsCatalogJobTest {
    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(StubServer.DEFAULT_PORT);
        // a new app process: the catalog screen remembers no header opened before
        com.selvimex.partscatalog.activity.PartsCatalogGlobalResultDisplayActivity.hederOneCode = null;
        com.selvimex.partscatalog.activity.PartsCatalogGlobalResultDisplayActivity.headerTwoCode = null;
        com.selvimex.partscatalog.activity.PartsCatalogGlobalResultDisplayActivity.seletedBomItem = null;
    }

    @After
    public void stopServer() {
        server.stop();
        // the app process ends: what the catalog screen remembers goes with it
        com.selvimex.partscatalog.activity.PartsCatalogGlobalResultDisplayActivity.hederOneCode = null;
        com.selvimex.partscatalog.activity.PartsCatalogGlobalResultDisplayActivity.headerTwoCode = null;
        com.selvimex.partscatalog.activity.PartsCatalogGlobalResultDisplayActivity.seletedBomItem = null;
    }

    @Test
    public void aCatalogPictureShowsThePartOfATappedHotSpotAndItsKnowledge() throws Exception {
        Start app = new Start();
        String toc = app.play("com.selvimex.channelconnect.activity.SplashActivity", "wait:4000;click:Allow;"
                + "type:et_userName=dealer1@example.com;type:et_reg_mail_id=Dealer#2026;click:btn_login;wait:4000;"
                + "click:Parts Catalog;wait:3000;click:txt_pc_search_icon;wait:1000;type:edit_pc_search=TR-450;click:txt_pc_search_icon;wait:3000;click:Fieldline;wait:3000");
        // the catalog's contents show the group opened last in this app process still open: it is opened only when closed
        if (!toc.substring(toc.lastIndexOf("== screen:")).contains("#txtheadertwo AppCompatTextView: Engine filters")) app.step("click:txtindicator");
        for (String step : ("click:Engine filters;wait:3000;tap:image_hotspot=200,80;wait:1000;click:txtPannelIcon;wait:2000;back;wait:1000;"
                + "click:txt_left_nav_icon;wait:1000;click:Belt drive;wait:3000;click:txt_right_nav_icon;wait:1000").split(";")) app.step(step);
        String shown = app.shown();
        assertTrue(shown.contains("[toast] Enter something to search for"));
        String picture = shown.substring(shown.indexOf(">> click:Engine filters"));
        assertTrue(picture.contains("#image_hotspot AppCompatImageView (picture 160x100)"));
        String tapped = picture.substring(picture.indexOf(">> tap:image_hotspot"));
        assertTrue(tapped.contains("#txt_part_item_name AppCompatTextView: Air filter element")
                && tapped.contains("#txt_part_number AppCompatTextView: PRT-1002"));
        String knowledge = tapped.substring(tapped.indexOf(">> click:txtPannelIcon"));
        assertTrue(knowledge.contains("== screen: com.selvimex.partscatalog.activity.PartsCatalogKnowledgeActivity")
                && knowledge.contains("Change both filters every 500 hours - service.team")
                && knowledge.contains("Filter service guide.pdf"));
        String drawn = knowledge.substring(knowledge.lastIndexOf(">> click:txt_right_nav_icon"));   // a picture opened from the left drawer lists its own parts
        assertTrue(drawn, drawn.contains("#txt_part_number AppCompatTextView: PRT-3005") && !drawn.contains("PRT-1002"));
    }
}
