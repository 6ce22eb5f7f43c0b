/*
 * Fetches a web page, finds the frames, stylesheets, scripts, images, videos and attachments it
 * references, and saves a copy whose references point at local file names. When the service
 * starts, a worker thread passes one fixed address to downloadHtmlAndParseLinks. That method
 * fetches the page with jsoup, has parseHtmlForLinks rewrite its attributes and inline CSS, and
 * writes the result to a file. The absolute addresses that parseHtmlForLinks finds are collected
 * in four shared lists, which startDownloadingContents later walks to fetch each entry. The stored
 * cookie is attached only to requests whose scheme and host match the app's base URL.
 */
package com.selvimex.androidutils.offline;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.util.Log;

import com.selvimex.CommonUtilities;
import com.selvimex.couchbase.CouchbaseHandler;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.UnsupportedMimeTypeException;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.Entities;
import org.jsoup.select.Elements;

/**
 * onBind returns null, so the service can only be started and not bound; all crawl state lives in
 * instance fields that every call on the worker thread shares.
 */
public class OfflineKCDownloadService extends Service {

    /**
     * Set at the start of each downloadHtmlAndParseLinks call; the image pass in parseHtmlForLinks
     * resolves relative src values against its directory, so it must hold the page being parsed.
     */
    private String mainUrl;

    /**
     * Null until getCookie first reads the preferences, after which the stored value is reused;
     * the local variables named cookie in the fetch methods shadow this field.
     */
    private String cookie;
    /**
     * Characters outside the class become '_' in getFileName, so "my file(1).png" becomes
     * "my_file_1_.png".
     */
    private final Pattern fileNameReplacementPattern = Pattern.compile("[^a-zA-Z0-9-_\\.]");
    /**
     * The same as the previous pattern but '%' is also kept, so an escape such as "%20" survives
     * in names from getDLFileName.
     */
    private final Pattern downLoadFileNameReplacementPattern = Pattern.compile("[^a-zA-Z0-9-_\\.%]");

    /**
     * Absolute addresses of frame and iframe pages, each fetched and parsed like the main page.
     */
    private List<String> framesToGrab;
    /**
     * Absolute addresses of plain resources (images, scripts, media, non-stylesheet links and CSS
     * url() targets) to fetch as files.
     */
    public List<String> filesToGrab;
    /**
     * Absolute anchor addresses whose text contains "attachment"; each is resolved through its
     * redirects before download.
     */
    public List<String> attachmentToGrab;
    public List<String> cssToGrab;
    /**
     * Decides which passes parseHtmlForLinks runs and supplies the User-Agent for file requests.
     */
    private Options options=new Options();

    /**
     * One client is reused for every file request made by DownloadFilesTask.
     */
    private OkHttpClient client = new OkHttpClient();

    public OfflineKCDownloadService() {
        // Copy-on-write lists give iterators a snapshot, so entries added by a nested page fetch
        // during a walk over a list cannot break that walk.
        framesToGrab = new CopyOnWriteArrayList<String>();
        filesToGrab = new CopyOnWriteArrayList<String>();
        attachmentToGrab = new CopyOnWriteArrayList<String>();
        cssToGrab = new CopyOnWriteArrayList<String>();

    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Each start spawns a new thread; the intent's contents are not read. START_NOT_STICKY tells
     * the system not to recreate the service after it is killed unless new start requests are
     * pending.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // The fetch is network work, so it runs off the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The null output directory makes the page file a plain relative path, and true
                // takes the file name from the address rather than using "index.html".
                downloadHtmlAndParseLinks("https://docs.example/retrieve/s3/knowledge/customer/OM/en-GB/vg90xa_en/GUID-861A64DB-6DD0-4EE4-995F-379D88BF9014.html?X-Amz-Algorithm=AWS4-HMAC-SHA256&X-Amz-Date=20190621T120806Z&X-Amz-SignedHeaders=host&X-Amz-Expires=3600&X-Amz-Credential=YOUR_AWS_ACCESS_KEY_ID%2F20190621%2Fus-east-1%2Fs3%2Faws4_request&X-Amz-Signature=YOUR_AWS_SIGNATURE", null, true);
            }
        }).start();
        return START_NOT_STICKY;
    }

    /**
     * Returns true when the page was fetched, rewritten and saved, or when it was one of the
     * listed document types and was fetched as a file. It returns false when the fetch fails or
     * the response has any other non-HTML type.
     */
    private boolean downloadHtmlAndParseLinks(String url, String outputDir, boolean isResource) {
        mainUrl = url;

        boolean downloadedAndParsed = false;
        String fileName = "index.html";

        if (isResource) {
            // getFileName returns null only for a null address, so in that case the name stays
            // "index.html".
            if (getFileName(mainUrl) != null)
            fileName = getFileName(mainUrl);
        }

        if (url != null && url.endsWith("/")) {
            url += fileName;
        }

        try {
            Document document = null;
            String html = "";
            String htmlUrl = "";
            // The cookie is read once before the request; getCookie caches it in the field for
            // later calls.
            String cookie = getCookie(this);
            try {

                System.out.println("URL--------------- "+url);
                // Any address not starting with "http" is taken as relative to the app's base URL,
                // so "docs/a.html" becomes base + "docs/a.html".
                if (url == null || !url.startsWith("http")) {
                    htmlUrl = CommonUtilities.getInstance().getBaseURL(this) + url;
                    System.out.println(" with base URL--------------- "+htmlUrl);
                }
                else {
                    System.out.println("without baseURL--------------- "+url);
                    htmlUrl = url;
                }
                Connection connection = Jsoup.connect(htmlUrl);
                // The cookie goes only to a host matching the base URL's scheme and host, so other
                // sites never receive it.
                if (isCookieHost(htmlUrl)) {
                    connection.header("Cookie", cookie);
                }
                document = connection.get();
                Elements imageLinks = document.select("a[href]");
                document.select("a[href]");
                document.select("[src]");
                document.select("link[href]");
                ArrayList<String> htmUrls = new ArrayList<String>();
                // Distinct absolute hrefs are gathered in order of first appearance; this list
                // serves only the log line below.
                for (Element link : imageLinks) {

                    if (link.attr("href").startsWith("http") && !htmUrls.contains(link.attr("href"))) {
                        htmUrls.add(link.attr("href"));
                        link.attr("abs:href");
                        System.out.println("html urls--------------- " + link.attr("href"));
                    }
                }
                html = document.html();
                document.outputSettings().escapeMode(Entities.EscapeMode.extended);
            }
            catch (UnsupportedMimeTypeException m) {
                // jsoup rejects non-HTML responses with this exception. The listed document types
                // are fetched as files and the call counts as done without parsing. Any other type
                // is no page to save, and the call fails.
                if (
                    (m.getMimeType().equalsIgnoreCase("application/pdf"))
                    || (m.getMimeType().equalsIgnoreCase("application/x-download"))
                    || (m.getMimeType().equalsIgnoreCase("application/msword"))
                    || (m.getMimeType().equalsIgnoreCase("application/vnd.ms-powerpoint"))
                    || (m.getMimeType().equalsIgnoreCase("application/vnd.ms-excel"))
                ) {
                    // A null key makes DownloadFilesTask issue the request for the document
                    // address.
                    DownloadFilesTask(htmlUrl, null, null);
                    return true;
                }
                return false;
            }
            catch (IOException e) {
                // A failed fetch leaves nothing to save, so the method returns false.
                e.printStackTrace();
                return false;
            }

            // The page is saved as rewritten, its resources pointing at their local file names.
            html = parseHtmlForLinks(html, url);
            // saveStringToFile skips an existing file, so a page saved by an earlier run is kept
            // unchanged.
            saveStringToFile(html, new File(outputDir, fileName));

            System.out.println("outputDir ==> " + outputDir + "");
            System.out.println("filename ==> " + fileName + "");
            downloadedAndParsed = true;

        } catch (Exception e) {
            e.printStackTrace();
            // An exception outside the inner fetch, such as a failed save, returns false.
            return downloadedAndParsed;
        }

        return downloadedAndParsed;
    }

    /**
     * Synchronized so that two threads cannot write at once; an existing file is never
     * overwritten, a null file does nothing, and the text is written as UTF-8.
     */
    private synchronized void saveStringToFile(String outputString, File file) throws IOException {
        if (file != null) {
            if (file.exists()) {
                return;
            }
            try (FileOutputStream output = new FileOutputStream(file)) {
                output.write(outputString.getBytes("UTF-8"));
            }
        }
    }

    /**
     * The page address is used as the base URI, so "abs:" attributes resolve relative references.
     * Each pass that Options enables records an absolute address in a list and replaces the
     * attribute with its getFileName name. The final pass over embedded style elements runs
     * whatever the options say.
     */
    private String parseHtmlForLinks(String html, String url) {

        Document doc = Jsoup.parse(html, url);
        doc.outputSettings().escapeMode(Entities.EscapeMode.extended);
        if (doc != null && !doc.title().isEmpty()) {
            doc.title();
        }
        Log.d("offline ", "Processing HTML...");
        // save frames && iframes
        if (options.saveFrames()) {

            Elements frames = doc.select("frame[src]");
            Log.d("offline ", "Got " + frames.size() + " frames");

            for (Element frame : frames) {
                String frameUrl = frame.attr("abs:src");

                addLinkToList(frameUrl, framesToGrab);

                frame.attr("src", getFileName(frameUrl));
            }

            frames = doc.select("iframe[src]");
            Log.d("offline ", "Got " + frames.size() + " iframes");

            for (Element frame : frames) {
                String frameUrl = frame.attr("abs:src");

                addLinkToList(frameUrl, framesToGrab);

                frame.attr("src", getFileName(frameUrl));
            }
        }

        // save other links
        if (options.saveOther()) {

            Elements files = doc.select("link[href]");
            Log.d("offline ", "Got " + files.size() + " link elements with a href attribute");

            for (Element file : files) {
                String fileUrl = file.attr("abs:href");
                String rel = file.attr("rel");
                // Stylesheets are added with add rather than addLinkToList, so they skip the
                // validity and duplicate checks that other entries get.
                if (rel.equals("stylesheet")) {
                    Log.d("offline ", "cssToParse111!! " + file.attr("abs:href"));

                    cssToGrab.add(file.attr("abs:href"));
                } else {
                    addLinkToList(fileUrl, filesToGrab);
                }
                // Every link element's href is rewritten, stylesheet or not, so the saved page
                // expects each one as a local file beside it.
                file.attr("href", getFileName(fileUrl));
            }

            // get all style elements with type=text/css
            Elements styleElements = doc.select("style[type=text/css]");
            Log.d("offline ", "Got " + styleElements.size() + " embedded stylesheets, parsing CSS");

            for (Element style : styleElements) {

                String cssToParse = style.data();
                Log.d("offline ", "cssToParse!! " + cssToParse);

                // In this pass, only embedded styles whose text contains ".css" are rewritten; the
                // pass at the end handles every text/css style.
                if (cssToParse.toLowerCase().indexOf(".css".toLowerCase()) != -1) {
                    String parsedCss = _parseCssForLinks(cssToParse, url);
                    // A style element with no text has no data node to replace.
                    if (style.dataNodes().size() != 0) {
                        style.dataNodes().get(0).setWholeData(parsedCss);
                    }
                }
            }

            // get all input elements with type=image
            Elements inputElements = doc.select("input[type=image]");
            Log.d("offline ", "Got " + inputElements.size() + " input elements with type = image");

            for (Element inputElement : inputElements) {

                String inputImageUrl = inputElement.attr("abs:src");

                addLinkToList(inputImageUrl, filesToGrab);

                inputElement.attr("src", getFileName(inputImageUrl));
            }

            // get all elements with background attribute
            Elements anyBackgroundElements = doc.select("[background]");
            Log.d("offline ", "Got " + anyBackgroundElements.size() + " elements with a background attribute");

            for (Element bg : anyBackgroundElements) {

                String bgUrl = bg.attr("abs:src");

                addLinkToList(bgUrl, filesToGrab);

                bg.attr("src", getFileName(bgUrl));
            }

            // get all elements with style attribute
            anyBackgroundElements = doc.select("[style]");
            Log.d("offline ", "Got " + anyBackgroundElements.size() + " elements with a style attribute, parsing CSS");

            for (Element styledElement : anyBackgroundElements) {

                // url() references in inline styles become local names and their targets go to
                // filesToGrab.
                styledElement.attr("style", _parseCssForLinks(styledElement.attr("style"), url));
            }
        }

        // save scripts
        if (options.saveScripts()) {

            Elements scripts = doc.select("script[src]");
            Log.d("offline ", "Got " + scripts.size() + " script elements");

            for (Element script : scripts) {
                String scriptUrl = script.attr("abs:src");

                addLinkToList(scriptUrl, filesToGrab);

                script.attr("src", getFileName(scriptUrl));
            }
        }


        // save attachments
        if (options.saveAttachments()) {

            Elements attachments = doc.select("a[href]");
            Log.d("offline ", "Got " + attachments.size() + " Attachments Links");

            for (Element attachment : attachments) {
                String attachUrl = attachment.attr("abs:href");
                attachUrl = attachUrl.replaceAll(" ", "%20");
                attachment.attr("href", attachUrl);  //replace links with %20
                // The test is case-insensitive, so an address containing "Attachment" also
                // qualifies.
                if (attachUrl.toLowerCase().indexOf("attachment".toLowerCase()) != -1) {
                    addLinkToList(attachUrl, attachmentToGrab);
                }
            }
        }

        // save images
        if (options.saveImages()) {

            doc.select("img");

            Elements images = doc.select("img[src]");
            System.out.println("dev====image links size"+images.size());
            Log.d("offline ", "Got " + images.size() + " image elements");

            for (Element image : images) {
                String imageUrl = image.attr("src");
                // A relative src is resolved against the directory part of mainUrl, with the base
                // URL in front when mainUrl is relative too. With mainUrl "docs/a/page.html" and src
                // "img/x.png", the result is base + "docs/a/img/x.png".
                if (!imageUrl.startsWith("http")) {
                    imageUrl = (mainUrl.startsWith("http") ? "" : CommonUtilities.getInstance().getBaseURL(this)) + mainUrl.substring(0, mainUrl.lastIndexOf('/') + 1) + imageUrl;
                }
                addLinkToList(imageUrl, filesToGrab);
                // The img src is replaced with the local name, so an image address with a query
                // string, such as ".../x.png?v=2", is referenced as "x.png".
                image.attr("src", getFileName(imageUrl));
            }

            images = doc.select("img[data-canonical-src]");
            Log.d("offline ", "Got " + images.size() + " image elements, w. data-canonical-src");

            for (Element image : images) {
                String imageUrl = image.attr("abs:data-canonical-src");

                addLinkToList(imageUrl, filesToGrab);

                image.attr("data-canonical-src", getFileName(imageUrl));
                // srcset is removed so the rewritten attributes are the only image addresses left
                // on the element.
                image.removeAttr("srcset");
            }
        }


        // save video
        if (options.saveVideo()) {

            // A video without its own src takes its media from nested elements such as source, so
            // each nested src is rewritten.
            Elements videoExtraSource = doc.select("video:not([src])");
            Log.d("offline ", "Got " + videoExtraSource.size() + " video elements without src attribute");

            for (Element video : videoExtraSource) {
                final Elements sources = video.select("[src]");

                for (final Element source : sources) {
                    String sourceUrl = source.attr("abs:src");

                    addLinkToList(sourceUrl, filesToGrab);

                    source.attr("src", getFileName(sourceUrl));
                }
            }

            Elements video = doc.select("video[src]");
            Log.d("offline ", "Got " + video.size() + " video elements");

            for (Element v : video) {
                String vUrl = v.attr("abs:src");

                addLinkToList(vUrl, filesToGrab);

                v.attr("src", getFileName(vUrl));
            }
        }

        // make links absolute
        if (options.makeLinksAbsolute()) {

            Elements links = doc.select("a[href]");
            Log.d("offline ", "Making " + links.size() + " links absolute");

            for (Element link : links) {
                // Anchors point back at the live site with spaces escaped, so links keep working
                // in the saved copy.
                link.attr("href", link.attr("abs:href").replaceAll(" ", "%20"));
            }
        }

        // get all style elements with type=text/css
        Elements styleElements = doc.select("style[type=text/css]");
        Log.d("offline ", "Got " + styleElements.size() + " embedded stylesheets, parsing CSS");

        for (Element style : styleElements) {

            String cssToParse = style.data();
            Log.d("offline ", "cssToParse2222!! " + style.attr("abs:href"));
            String parsedCss = _parseCssForLinks(cssToParse, url);
            if (style.dataNodes().size() != 0) {
                style.dataNodes().get(0).setWholeData(parsedCss);
            }
        }

        // The whole document, doctype included, is serialized for saving.
        return doc.outerHtml();
    }

    /**
     * Parses a String containing CSS code, collects the linked URLs and returns
     * the CSS with those links replaced by local file names.
     */
    private String _parseCssForLinks(String css, String baseURL) {

        // parse CSS and extract import and background URL's in the CSS
        Pattern styleURLPattern = Pattern.compile("url(\\s*\\(\\s*['\"]*\\s*)(.*?)\\s*['\"]*\\s*\\)");

        Matcher urlMatcher = styleURLPattern.matcher(css);
        String quotelessUrl;

        Log.d("offline ", "Parsing CSS ");

        Pattern checkPattern = null;

        while (urlMatcher.find()) {

            // Running the same expression over the match alone leaves only group 2, the bare
            // address.
            quotelessUrl = urlMatcher.group().replaceAll("url(\\s*\\(\\s*['\"]*\\s*)(.*?)\\s*['\"]*\\s*\\)", "$2");
            // Only addresses with a path are replaced, and replace changes every occurrence in the
            // text: "img/bg.png" becomes "bg.png". A bare name is already a local name.
            if (quotelessUrl.contains("/")) {
                css = css.replace(quotelessUrl, getFileName(quotelessUrl));
            }

            // The address is resolved against the stylesheet or page address before it is queued
            // as a plain file.
            addLinkToList(quotelessUrl.trim(), baseURL, filesToGrab);
        }

        // The rule needs a quote right after "import", so @import url(...) is matched by the url()
        // loop above instead; group 3 stops at the first space or quote.
        checkPattern = Pattern.compile("@(import\\s*['\"])()([^ '\"]*)");
        Matcher m = checkPattern.matcher(css);
        m.reset();

        while (m.find()) {
            // Group 3 is the imported address alone: for @import 'css/a.css' it is "css/a.css".
            quotelessUrl = m.group(3);
            if (quotelessUrl.contains("/")) {
                css = css.replace(quotelessUrl, getFileName(quotelessUrl));
            }

            // Imported sheets go to cssToGrab so that their own links are parsed in turn.
            addLinkToList(quotelessUrl.trim(), baseURL, cssToGrab);
        }


        return css;
    }

    private void addLinkToList(String url, String baseURL, List<String> addTo) {
        if (url.startsWith("data:image")) {
            return;
        }

        URL urlU = null;
        // Let's resolve the URL of the CSS' relative URL's
        try {
            urlU = new URL(new URL(baseURL), url);
            url = urlU.toString();

        } catch (MalformedURLException e) {
            return;
        }

        if (isLinkValid(url)) {
            if (!addTo.contains(url)) {
                addTo.add(url);
            }
        }
    }

    /**
     * No resolution happens here, so callers pass addresses that are already absolute; anything
     * else fails isLinkValid.
     */
    private void addLinkToList(String url, List<String> addTo) {

        if (isLinkValid(url)) {
            if (!addTo.contains(url)) {
                addTo.add(url);
            }
        }
    }

    /**
     * An address counts only if it starts with "http", which covers both http and https.
     */
    private boolean isLinkValid(String url) {
        if (url == null || url.length() == 0) {
            return false;
        }
        else {
            if(!url.startsWith("http")) {
                return false;
            }
            return true;
        }
    }

    private boolean isCookieHost(String url) {
        try {
            URL target = new URL(url);
            URL base = new URL(CommonUtilities.getInstance().getBaseURL(this));
            return target.getProtocol().equalsIgnoreCase(base.getProtocol())
                    && target.getHost().equalsIgnoreCase(base.getHost());
        } catch (MalformedURLException e) {
            return false;
        }
    }

    /**
     * The value is read from preferences once and then cached. A "Cookie: " prefix is stripped, so
     * "Cookie: sid=1" becomes "sid=1". A missing key yields "", which is also cached.
     */
    public String getCookie(Context context) {
        if (cookie == null) {
            SharedPreferences currentUserPref = context.getSharedPreferences("USER_PREF", Context.MODE_PRIVATE);

            if (currentUserPref != null) {
                cookie = currentUserPref.getString("app_cookie", "");
                if (cookie.startsWith("Cookie: ")) {
                    cookie = cookie.substring(8);
                }
                return cookie;
            } else {
                return null;
            }
        }
        return cookie;
    }

    public String getFileName(String url) {
        if (url != null) {
            String filename = url.substring(url.lastIndexOf('/') + 1);

            if (filename.trim().length() == 0) {
                filename = String.valueOf(url.hashCode());
            }

            // checks for url-parameters. Sometimes urls can contain
            // urls-parameters which are immediately after the actual
            // filename (file.php?param=hi) resulting in a strange filename
            if (filename.contains("?")) {

                String contamination = filename.substring(0, filename.indexOf("?"));

                if (contamination.equals("") && filename.contains("?")) {
                    filename = filename.substring(filename.lastIndexOf('=') + 1);
                } else {
                    filename = contamination;
                }
            }

            // All fallbacks for the name are exhausted, check for the name for
            // illegal characters, illegal characters can cause the file name creation
            // to fail, on Windows for example
            Matcher m = fileNameReplacementPattern.matcher(filename);
            return m.replaceAll("_");
        }
        return null;
    }
    /**
     * Follows the same steps as getFileName but keeps '%': "my%20doc.pdf" stays as it is, where
     * getFileName would give "my_20doc.pdf".
     */
    public String getDLFileName(String url) {
        if (url != null) {
            String filename = url.substring(url.lastIndexOf('/') + 1);

            if (filename.trim().length() == 0) {
                filename = String.valueOf(url.hashCode());
            }

            // checks for url-parameters. Sometimes urls can contain
            // urls-parameters which are immediately after the actual
            // filename (file.php?param=hi) resulting in a strange filename
            if (filename.contains("?")) {

                String contamination = filename.substring(0, filename.indexOf("?"));

                if (contamination.equals("") && filename.contains("?")) {
                    filename = filename.substring(filename.lastIndexOf('=') + 1);
                } else {
                    filename = contamination;
                }
            }

            // All fallbacks for the name are exhausted, check for the name for
            // illegal characters, illegal characters can cause the file name creation
            // to fail, on Windows for example
            Matcher m = downLoadFileNameReplacementPattern.matcher(filename);
            return m.replaceAll("_");
        }
        return null;
    }

    /**
     * Acts only when key is null. The GET runs synchronously on the calling thread, so it must not
     * be called on the main thread; exceptions are printed rather than thrown.
     */
    public void DownloadFilesTask(String fileUrl, File file, String key) {
        if (key == null) {

            getDLFileName(fileUrl);

            // Calls built with the same tag can be cancelled together through the client.
            Request request = new Request.Builder()
                    .url(fileUrl)
                    .addHeader("User-Agent", options.getUserAgent())
                    .tag("TAG")
                    .build();
            try {
                client.newCall(request).execute().body().byteStream().close();
                Log.d("offline ", "downloaded...");
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    public void getDestinationDirectory(String destinationDir, String fileUrl) {
        String fieldId;
        // Slashes become underscores, so "docs/om/en" is passed on as "docs_om_en".
        fieldId = destinationDir.replace("/", "_");
        CouchbaseHandler.getInstance().getOutputDirectoryPath(fileUrl, fieldId, this);
    }

    /**
     * Processes the lists in a fixed order: frames are fetched and parsed as pages, then plain
     * files, then attachments through their final addresses, then stylesheets.
     */
    private void startDownloadingContents(File outputDirectory) {

        // get frames && iframes; each pass logs one entry and processes the following one
        Iterator<String> iterator = framesToGrab.iterator();
        while (iterator.hasNext()) {
            Log.d("offline ", "FRAME TO GRAB@  == " + iterator.next());
            try {
                downloadHtmlAndParseLinks(iterator.next(), null, true);
                // The nested call walks all four lists again, including any entries that the frame
                // just fetched has added.
                startDownloadingContents(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // get all other files
        for (String url : filesToGrab) {
            getFileName(url);
            DownloadFilesTask(url, outputDirectory, null);
        }

        for (String attchmentToGrab : attachmentToGrab) {
            Log.d("offline ", "attchmentToGrab@ == " + attchmentToGrab);
            String attFileName = getAttachmentName(attchmentToGrab);
            Log.d("offline ", "Saving Att file@: " + attFileName);

            // get url redirect
            String url_redirect = _getRedirectUrl(attchmentToGrab);
            Log.d("offline ", "url_redirect == " + url_redirect + "");

            if (url_redirect != null) {
                DownloadFilesTask(url_redirect, outputDirectory, null);
                Log.e("attachments download ", "url_redirect == " + url_redirect + "");
            }
        }

        for (String url : cssToGrab) {
            _downloadCssAndParse(url, null);
        }
    }

    /**
     * Redirects are followed and any content type is accepted, so a PDF response does not throw;
     * response.url() gives the address after the last redirect. Any exception yields null.
     */
    public String _getRedirectUrl(String url) {
        Connection.Response response =null;
        String url_redirect=null;
        String cookie = getCookie(this);
        Log.d("offline ",  "cookie " + (cookie != null ? "[set]" : "null"));
        try {
            Connection connection = Jsoup.connect(url);
            if (isCookieHost(url)) {
                connection.header("Cookie", cookie);
            }
            response = connection.followRedirects(true).ignoreContentType(true).execute();
        }catch(Exception e){
            Log.d("offline ",  "excep  "+e.getMessage());
            e.printStackTrace();
        }
        if(response!=null) {
            url_redirect = String.valueOf(response.url());
            Log.d("offline ",  "url_redirect " + url_redirect);

        }
        return url_redirect;
    }

    public String getAttachmentName(String url) {

        // For an address with '?', index points at it; for one without, indexOf("") is 0, so the
        // whole address is searched for '='.
        int index = url.indexOf(url.contains("?") ? "?" : "");
        String attid = url.substring(index, url.length());

        int att_index = attid.indexOf("=");

        attid = attid.substring(att_index + 1, attid.length());
        attid = attid.replace("%20", " ");

        int amp_index = attid.indexOf("&");
        if (amp_index != -1) {
            attid = attid.substring(0, amp_index);
        }

        return attid;
    }

    public void _downloadCssAndParse(String cssUrl, String fileName) {

        Log.d("offline ", "Each-CSS url == " + cssUrl);

        Document document = null;
        String html = "";
        String outputString = "";
        String cookie = "";

        try {
            cookie = getCookie(this);

            Log.d("offline ", "cookie CSS file: " + (cookie != null ? "[set]" : "null"));

            try {
                Connection connection = Jsoup.connect(cssUrl);
                if (isCookieHost(cssUrl)) {
                    connection.header("Cookie", cookie);
                }
                document = connection.get();
                html = document.html();
                Log.d("offline ", "CSS File HTML=>   " + document.html());

                document.outputSettings().escapeMode(Entities.EscapeMode.extended);

            } catch (IOException e1) {
                // A failed fetch leaves html empty, so parsing continues on an empty string and
                // queues nothing.
                e1.printStackTrace();
            }
            outputString = _parseCssForLinks(html, cssUrl);

            saveStringToFile(outputString, null);
        } catch (IOException e) {
            Log.d("offline ", "Error while CSS file saving: " + e);
            e.printStackTrace();
        }

    }

}
