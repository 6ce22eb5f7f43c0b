package com.selvimex.androidutils.offline;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;

import stubserver.StubServer;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The offline knowledge page saver given a page of the server by its address: the page is saved,
 * its image and imported stylesheet rewritten to local names and queued by their addresses.
 */
@RunWith(RobolectricTestRunner.class)
public class OfflineKCDownloadServiceTest {
    private static final String PAGE = "<html><head><style type=\"text/css\">@import 'css/theme.css';</style></head>"
            + "<body><p>Check the pump</p><img src=\"img/pump.png\"></body></html>";
    private final String manual = "http://127.0.0.1:" + StubServer.DEFAULT_PORT + "/offline/manual/";
    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(StubServer.DEFAULT_PORT);
        server.route("GET", "/offline/manual/page.html", req -> new StubServer.Response(200, "text/html", PAGE));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** A relative image of a page given by its full address is queued in that address's folder. */
    @Test
    public void anImageOfAPageGivenByItsAddressIsQueuedInItsFolder() throws Exception {
        OfflineKCDownloadService saver = Robolectric.buildService(OfflineKCDownloadService.class).create().get();
        save(saver, manual + "page.html", saver.getFilesDir());
        assertTrue(saver.filesToGrab.toString(), saver.filesToGrab.contains(manual + "img/pump.png"));
    }

    /** A stylesheet the page imports is queued by its address. */
    @Test
    public void aStylesheetThePageImportsIsQueuedByItsAddress() throws Exception {
        OfflineKCDownloadService saver = Robolectric.buildService(OfflineKCDownloadService.class).create().get();
        save(saver, manual + "page.html", saver.getFilesDir());
        assertTrue(saver.cssToGrab.toString(), saver.cssToGrab.contains(manual + "css/theme.css"));
    }

    /** The page is saved as rewritten, pointing at its image and stylesheet by their local names; a page the server has not is no success. */
    @Test
    public void thePageIsSavedRewritten() throws Exception {
        OfflineKCDownloadService saver = Robolectric.buildService(OfflineKCDownloadService.class).create().get();
        File folder = saver.getFilesDir();
        assertTrue(save(saver, manual + "page.html", folder));
        assertTrue("page.html not saved", new File(folder, "page.html").exists());
        String saved = new String(Files.readAllBytes(new File(folder, "page.html").toPath()), "UTF-8");
        assertTrue(saved, saved.contains("Check the pump") && saved.contains("src=\"pump.png\"") && saved.contains("@import 'theme.css';"));
        assertFalse(save(saver, manual + "missing.html", folder));
    }

    /** The saver with the page at the manual's address saved into folder; true when it reports the page saved. */
    private static boolean save(OfflineKCDownloadService saver, String url, File folder) throws Exception {
        Method download = OfflineKCDownloadService.class.getDeclaredMethod("downloadHtmlAndParseLinks", String.class, String.class, boolean.class);
        download.setAccessible(true);
        return (Boolean) download.invoke(saver, url, folder.getPath(), true);
    }
}
