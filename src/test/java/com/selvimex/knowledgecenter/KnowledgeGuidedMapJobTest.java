package com.selvimex.knowledgecenter;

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
 * From the plain home's knowledge center the dealer finds the guided maps: one leads through a
 * list of documents (KCGuidedListActivity), the other through its index page
 * (KCIndexWebViewActivity), whose chapters open one after the other, each with its Attachments button.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "+h1200dp")
public class KnowledgeGuidedMapJobTest {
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
    public void aGuidedListAndAGuidedIndexLeadThroughTheirDocuments() throws Exception {
        String url = "http://127.0.0.1:" + StubServer.DEFAULT_PORT;
        Start start = new Start();
        start.play("com.selvimex.channelconnect.activity.SplashActivity", "wait:4000;click:Allow;"
                + "type:et_userName=dealer1@example.com;type:et_reg_mail_id=Dealer#2026;click:btn_login;wait:4000;"
                + "click:txtActionBarImage;wait:500;click:Knowledge Center;wait:2000;"
                + "type:kc_search_value=guided;click:kc_search_icon;wait:3000;"
                + "click:Guided troubleshooting: loader does not lift;wait:3000;click:Tractor 7200 workshop manual;wait:3000;back;"
                + "click:Guided solutions: engine does not start;wait:4000");
        // the index page's entry with a nested entry gets its plus icon (assets expand_collapse_script.json), the nested one none
        String page = org.robolectric.Shadows.shadowOf((android.webkit.WebView) com.selvimex.knowledgecenter.activity.KCIndexWebViewActivity.kcIndexWebViewActivity.findViewById(com.selvimex.knowledgecenter.R.id.kc_index_webview)).getLastLoadDataWithBaseURL().data;
        assertTrue(page, page.contains("function onExpandCollapse") && page.split("src=\"html_plus_icon.png\"").length == 2);
        start.step("click:nextIcon");
        start.step("wait:3000");
        String shown = start.shown();
        String list = shown.substring(shown.indexOf("== screen: com.selvimex.androidutils.webview.KCGuidedListActivity"));
        assertTrue(list.contains("#text1 AppCompatTextView: Tractor 7200 operator manual"));
        assertTrue(list.contains("#webView1 WebView: " + url + "/knowledge/books/9002/index.html [Hydraulics]"));
        String index = shown.substring(shown.indexOf("== screen: com.selvimex.knowledgecenter.activity.KCIndexWebViewActivity"));
        assertTrue(index.contains("#kc_index_webview WebView: Check the battery Check the fuel supply"));
        assertTrue(index.contains(url + "/knowledge/books/9012/battery.html [Check the battery"));
        assertTrue(index.contains(url + "/knowledge/books/9012/fuel.html [Check the fuel supply"));
        // the next chapter asks for its attachments and comments (kc_services.properties) and shows the button again;
        // the progress bar shows only while they are asked for
        String next = shown.substring(shown.lastIndexOf("== screen: "));
        assertTrue(next.contains("fuel.html") && next.contains("#om_img_attachments AppCompatButton: Attachments")
                && !index.contains("#progressBar"));
        // the chapter's star marks the guided map a favourite: the index hands the map's record on to its chapters
        start.step("click:txt_icon_favorite");
        String starred = start.shown().substring(start.shown().lastIndexOf("== screen: "));
        assertTrue(starred, starred.contains("#txt_icon_favorite AppCompatTextView: \u2665"));
    }

    /** A chapter still shown once its index is gone (the system closed it) follows a link tapped on its page, once: it loads the link itself, so the web view does not load it again. */
    @Test
    public void aChapterWhoseIndexIsGoneFollowsALinkTapped() throws Exception {
        String url = "http://127.0.0.1:" + StubServer.DEFAULT_PORT + "/knowledge/books/9012/";
        com.selvimex.knowledgecenter.activity.KCIndexWebViewActivity.kcIndexWebViewActivity = null;
        android.app.Activity chapter = org.robolectric.Robolectric.buildActivity(com.selvimex.knowledgecenter.activity.KCResultDisplayWebViewActivity.class,
                new android.content.Intent().putExtra("inner_url", url + "battery.html")).setup().get();
        android.webkit.WebView page = chapter.findViewById(com.selvimex.knowledgecenter.R.id.kc_result_display_webview);
        assertTrue("the web view would load the link again",
                org.robolectric.Shadows.shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, url + "fuel.html"));
        assertTrue(org.robolectric.Shadows.shadowOf(page).getLastLoadedUrl().endsWith("fuel.html"));
    }
}
