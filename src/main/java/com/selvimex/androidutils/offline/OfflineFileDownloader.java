package com.selvimex.androidutils.offline;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches one document to a file for offline reading: a relative address is taken against the
 * app's base URL, the session cookie is sent to that host only, and progress is told in percent
 * while the body is read.
 */
class OfflineFileDownloader {

    interface Progress {
        void onProgress(int percent);
    }

    private volatile boolean cancelled;

    void cancel() {
        cancelled = true;
    }

    boolean isCancelled() {
        return cancelled;
    }

    static String absoluteUrl(String baseUrl, String url) {
        if (url == null) {
            return null;
        }
        if (url.startsWith("http://") || url.startsWith("https://") || baseUrl == null) {
            return url;
        }
        if (baseUrl.endsWith("/") && url.startsWith("/")) {
            return baseUrl + url.substring(1);
        }
        return baseUrl + url;
    }

    /**
     * Saves the document at url (absolute) as target; false when it could not be fetched, the
     * server refused it or the download was cancelled (a partial file is removed).
     */
    boolean download(String url, String baseUrl, String cookie, File target, Progress progress) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            if (cookie != null && baseUrl != null && sameHost(url, baseUrl)) {
                connection.setRequestProperty("Cookie", cookie);
            }
            int status = connection.getResponseCode();
            if (status < 200 || status >= 300) {
                return false;
            }
            File parent = target.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            long length = connection.getContentLengthLong();
            long read = 0;
            int lastPercent = -1;
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    if (cancelled) {
                        break;
                    }
                    out.write(buffer, 0, n);
                    read += n;
                    if (length > 0 && progress != null) {
                        int percent = (int) (read * 100 / length);
                        if (percent != lastPercent) {
                            lastPercent = percent;
                            progress.onProgress(percent);
                        }
                    }
                }
            }
            if (cancelled) {
                target.delete();
                return false;
            }
            if (progress != null && lastPercent != 100) {
                progress.onProgress(100);
            }
            return true;
        } catch (Exception e) {
            target.delete();
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static boolean sameHost(String url, String baseUrl) {
        try {
            URL a = new URL(url);
            URL b = new URL(baseUrl);
            return a.getProtocol().equalsIgnoreCase(b.getProtocol()) && a.getHost().equalsIgnoreCase(b.getHost())
                    && a.getPort() == b.getPort();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * A file name safe for the file system, from a title or record id.
     */
    static String safeName(String name) {
        return name == null ? "document" : name.replaceAll("[^a-zA-Z0-9-_\\.]", "_");
    }

    /**
     * The extension a document of this content type is saved with.
     */
    static String extensionFor(String contentType, String url) {
        if (contentType != null) {
            String type = contentType.toLowerCase();
            if (type.contains("pdf")) return "pdf";
            if (type.contains("html")) return "html";
            if (type.contains("msword")) return "doc";
        }
        String path = url == null ? "" : url.split("\\?")[0];
        int dot = path.lastIndexOf('.');
        int slash = path.lastIndexOf('/');
        return dot > slash && dot < path.length() - 1 ? path.substring(dot + 1) : "html";
    }
}
