package com.selvimex.partinformation;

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
 * The part information job from a catalog picture of the plain app: the part of a hot spot opens in
 * part information (its sections), the part section shows its details, a related section with
 * nothing in it says so, and "where used" opens the other catalog at the picture using the part.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "+h900dp")
public class PartInformationJobTest {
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
    public void aPartOfAPictureShowsItsDetailsSectionsAndWhereItIsUsed() throws Exception {
        // the sections of PRT-1002: part, price, then the related kits, serials, substitutes, components, where used
        Start app = new Start();
        String toc = app.play("com.selvimex.channelconnect.activity.SplashActivity", "wait:4000;click:Allow;"
                + "type:et_userName=dealer1@example.com;type:et_reg_mail_id=Dealer#2026;click:btn_login;wait:4000;"
                + "click:Parts Catalog;wait:3000;type:edit_pc_search=HV-220;click:txt_pc_search_icon;wait:3000;click:Fieldline;wait:3000");
        // the catalog's contents show the group opened last in this app process still open: it is opened only when closed
        if (!toc.substring(toc.lastIndexOf("== screen:")).contains("#txtheadertwo AppCompatTextView: Cab air filtration")) app.step("click:txtindicator");
        for (String step : ("click:Cab air filtration;wait:3000;tap:image_hotspot=100,100;wait:1000;click:txt_info_icon;wait:3000;click:txt_partinfo_row_name@1;wait:1000;click:txtcrossimg;wait:1000;click:txt_partinfo_row_name@6;wait:2000;click:txtcrossimg;wait:1000;click:txt_partinfo_row_name@7;wait:2000;click:text1@1;wait:4000").split(";")) app.step(step);
        String shown = app.shown();
        String info = shown.substring(shown.indexOf(">> click:txt_info_icon"));
        assertTrue(info.contains("== screen: com.selvimex.partinformation.activity.PartInformationActivity")
                && info.contains("#txt_actionbar_title AppCompatTextView: PRT-1002"));
        String part = info.substring(info.indexOf(">> click:txt_partinfo_row_name@1"));
        assertTrue(part.contains(": Air filter element") && part.contains(": EA"));
        String components = part.substring(part.indexOf(">> click:txt_partinfo_row_name@6"));
        assertTrue(components.contains("#txt_part_section_empty AppCompatTextView: Nothing to show for this part"));
        String whereUsed = components.substring(components.indexOf(">> click:txt_partinfo_row_name@7"));
        assertTrue(whereUsed.contains("catalog: TR450-EPC") && whereUsed.contains("catalog: HV220-EPC"));
        String opened = whereUsed.substring(whereUsed.indexOf(">> click:text1@1"));
        assertTrue(opened.contains("== screen: com.selvimex.partscatalog.activity.PartsCatalogGlobalResultDisplayActivity")
                && opened.contains("#image_hotspot AppCompatImageView (picture 160x100)"));
    }
}
