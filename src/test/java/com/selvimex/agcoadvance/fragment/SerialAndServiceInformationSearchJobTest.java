/*
 * Runs scripted searches from the home screen against the stub server and checks the transcript
 * and the objects behind it, on a screen 900dp tall. Scripted steps search for a model prefix, an
 * unknown serial and two known serials. They then open service information, a manual group, a book
 * page and the knowledge-centre search. Two tests inspect the shown ServiceInformationFragment's
 * count field to check that no requests are still awaited after a filter pick. The last test binds
 * SerialListAdapter rows directly, with no server traffic.
 */
package com.selvimex.agcoadvance.fragment;

import host.Start;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * From home's search: part of a model lists the catalogue's models, an unknown serial finds
 * none, a serial opens its machine history; its service information lists the documents of the
 * machine's model by type (none for a model without books), a group's row opens its book, a
 * search there finds documents and one opens in the reader.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "+h900dp")
public class SerialAndServiceInformationSearchJobTest {
    /**
     * A fresh stub server is started for each test and stopped afterwards.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(StubServer.DEFAULT_PORT);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Returns the transcript from the first marker of this step to the end. If the step never ran,
     * indexOf gives -1, substring throws and the test fails there.
     */
    private static String after(String shown, String step) {
        return shown.substring(shown.indexOf(">> " + step));
    }

    @Test
    public void modelsSerialsAndServiceInformation() throws Exception {
        // One long session: model search, unknown serial, a C-9 serial with no books, then the
        // TR450 serial's service information. From there it opens a workshop manual group, a book
        // page, and a free-text search whose result is opened.
        String shown = new Start().play("", "wait:1500;click:tv_login_link;type:et_userName=dealer1@example.com;"
                + "type:et_reg_mail_id=Dealer#2026;click:btn_login;wait:3000;"
                + "type:home_et_serach=TR-4;click:icon_search;wait:3000;type:home_et_serach=ZZ-0000;click:icon_search;wait:3000;"
                + "type:home_et_serach=C9-00112;click:icon_search;wait:3000;click:Service Information;wait:2000;back;wait:1000;click:mh_close_icon;wait:2000;"
                + "type:home_et_serach=TR450-000123;click:icon_search;wait:3000;click:Service Information;wait:2000;"
                + "click:Workshop Manuals;wait:2000;click:srvc_info_item_txt_description;wait:3000;back;wait:2000;"
                + "type:home_et_serach=tractor;click:icon_search;wait:2000;click:Tractor 7200 workshop manual;wait:2000");
        // The first search result runs up to the next search, so counts from later searches cannot
        // leak into it.
        String models = after(shown, "type:home_et_serach=TR-4");
        models = models.substring(0, models.indexOf(">> type:home_et_serach=ZZ"));
        // "TR-4" matches two catalogue models, TR-450 among them.
        assertTrue(models.contains("#new_header_count_model AppCompatTextView: 2"));
        assertTrue(models.contains("#tv_model_number AppCompatTextView: TR-450"));
        String unknown = after(shown, "type:home_et_serach=ZZ-0000");
        // The unknown serial's slice ends at the C9 search, and there the serial count is zero.
        assertTrue(unknown.substring(0, unknown.indexOf(">> type:home_et_serach=C9")).contains("#new_header_count_serial AppCompatTextView: 0"));

        // the books of the machine's own model: the C-9 has none, the TR-450 its workshop and operator manuals
        String none = after(shown, "type:home_et_serach=C9-00112");
        // The slice is cut between the Service Information click and the following back step, so
        // it holds only the C-9 machine's service information screen.
        none = none.substring(none.indexOf(">> click:Service Information"), none.indexOf(">> back"));
        // The "\n  " joins a count line to the header line right after it, so each zero must
        // belong to its own group rather than to any header on the screen.
        assertTrue(none.contains("#countTv AppCompatTextView: 0\n  #mh_header_title AppCompatTextView: Workshop Manuals")
                && none.contains("#countTv AppCompatTextView: 0\n  #mh_header_title AppCompatTextView: Operator Manuals"));
        // Nested after calls skip the C-9's earlier Service Information click and land on the one
        // made for the TR450 serial.
        String info = after(after(shown, "type:home_et_serach=TR450-000123"), "click:Service Information");
        assertTrue(info.contains("#countTv AppCompatTextView: 1\n  #mh_header_title AppCompatTextView: Workshop Manuals"));
        assertTrue(info.contains("#mh_header_title AppCompatTextView: Workshop Manuals"));
        // The group opens as a list of its books, one row per document.
        String group = after(shown, "click:Workshop Manuals");
        assertTrue(group.contains("#srvc_info_item_txt_description AppCompatTextView: Tractor 7200 workshop manual"));
        // Tapping the book's row loads its page. The slice up to the next back holds the reader's
        // content, keyed by the page path under book 9002.
        group = after(group, "click:srvc_info_item_txt_description");
        assertTrue(group.substring(0, group.indexOf(">> back")).contains("/knowledge/books/9002/hydraulics.html_sam_0 [Hydraulics Check the pump pressure"));
        String found = after(shown, "type:home_et_serach=tractor");
        // The trailing space keeps a count such as 20 from matching.
        assertTrue(found.contains("#txt_footer_filter_records AppCompatTextView: 2 "));
        assertTrue(found.contains("#kcResultTitle AppCompatTextView: Tractor 7200 workshop manual"));
        String opened = after(shown, "click:Tractor 7200 workshop manual");
        // The opened result switches to the knowledge centre's web view screen, which loads the
        // book's index page from the stub server's port.
        assertTrue(opened.contains("== screen: com.selvimex.knowledgecenter.activity.KCResultDisplayWebViewActivity"));
        assertTrue(opened.contains("#kc_result_display_webview WebView: http://127.0.0.1:" + StubServer.DEFAULT_PORT + "/knowledge/books/9002/index.html"));
    }

    @Test
    public void aTypePickedInTheFilterSheetLoadsThatTypeAndEndsItsRound() throws Exception {
        // Opens the filter sheet from the footer and picks the workshop manuals entry, then waits
        // for its load.
        String shown = new Start().play("", "wait:1500;click:tv_login_link;type:et_userName=dealer1@example.com;"
                + "type:et_reg_mail_id=Dealer#2026;click:btn_login;wait:3000;type:home_et_serach=TR450-000123;click:icon_search;wait:3000;"
                + "click:Service Information;wait:2000;click:txt_footer_filter;click:WorkShop Manuals;wait:2000");
        assertTrue(after(shown, "click:WorkShop Manuals").contains("#mh_header_title AppCompatTextView: Workshop Manuals"));
        // The fragment is looked up in the machine history activity's content frame, where the
        // service information screen is shown.
        ServiceInformationFragment shownFragment = (ServiceInformationFragment) com.selvimex.agco.machinehistory.MachineHistoryViewActivity.getInstance()
                .getSupportFragmentManager().findFragmentById(com.selvimex.agco.R.id.mh_view_content_frame);
        // count tracks the requests still awaited in the fragment's current round, so zero means
        // the round ended once the picked type loaded.
        assertEquals("requests awaited after the round", 0, shownFragment.count);
    }

    @Test
    public void aSecondTypePickedBeforeTheFirstIsAnsweredEndsTheSameRound() throws Exception {
        Start start = new Start();
        // The same Start object is kept so that step can continue this session after the direct
        // view calls below.
        start.play("", "wait:1500;click:tv_login_link;type:et_userName=dealer1@example.com;"
                + "type:et_reg_mail_id=Dealer#2026;click:btn_login;wait:3000;type:home_et_serach=TR450-000123;click:icon_search;wait:3000;"
                + "click:Service Information;wait:2000");
        ServiceInformationFragment shownFragment = (ServiceInformationFragment) com.selvimex.agco.machinehistory.MachineHistoryViewActivity.getInstance()
                .getSupportFragmentManager().findFragmentById(com.selvimex.agco.R.id.mh_view_content_frame);
        // The bottom sheet's list is taken from the fragment's view so items can be picked without
        // waiting between them.
        android.widget.ListView sheet = shownFragment.getView().findViewById(com.selvimex.agco.R.id.filter_btm_sheet_listview);
        shownFragment.getView().findViewById(com.selvimex.agco.R.id.txt_footer_filter).performClick();
        // The first type is picked and, with no wait, the sheet is reopened and a second type
        // picked, so both requests are outstanding together.
        sheet.performItemClick(null, 0, 0);
        shownFragment.getView().findViewById(com.selvimex.agco.R.id.txt_footer_filter).performClick();
        sheet.performItemClick(null, 1, 1);
        // Lets both answers arrive; count must come back to zero rather than stay raised by the
        // overlap.
        start.step("wait:2000");
        assertEquals("requests awaited after both answers", 0, shownFragment.count);
    }

    @Test
    public void aSerialRowShowsItsWarrantyModelCode() {
        // A bare activity supplies the context for inflating rows; no server or login is involved.
        androidx.appcompat.app.AppCompatActivity activity = org.robolectric.Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity.class).setup().get();
        java.util.List<com.selvimex.agcoadvance.domain.SerialAndModelDomain> rows = new java.util.ArrayList<>();
        // One row has no model description and one has "TR-450", so the code's visibility is
        // checked with and without a description.
        for (String description : new String[]{null, "TR-450"}) {
            com.selvimex.agcoadvance.domain.SerialAndModelDomain row = new com.selvimex.agcoadvance.domain.SerialAndModelDomain();
            row.setSerialNumber("TR450-000123");
            row.setWarrantyModelCode("W450");
            row.setModelDescription(description);
            rows.add(row);
        }
        // The two trailing arguments are passed as null.
        com.selvimex.agcoadvance.adapter.SerialListAdapter adapter = new com.selvimex.agcoadvance.adapter.SerialListAdapter(activity, rows, null, null);
        for (int i = 0; i < rows.size(); i++) {
            // Each row gets its own holder, created with a plain FrameLayout as parent and view
            // type 0.
            com.selvimex.agcoadvance.adapter.SerialListAdapter.ViewHolder holder = adapter.onCreateViewHolder(new android.widget.FrameLayout(activity), 0);
            adapter.onBindViewHolder(holder, i);
            android.widget.TextView code = holder.itemView.findViewById(com.selvimex.agco.R.id.tv_warranty_model_code);
            // Both rows must show the warranty code "W450", visible, whatever their description.
            assertTrue("row " + i + " shows the warranty model code", code.getVisibility() == android.view.View.VISIBLE && "W450".contentEquals(code.getText()));
        }
    }
}
