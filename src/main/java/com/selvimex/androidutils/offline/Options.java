package com.selvimex.androidutils.offline;

/**
 * What the offline page saver (OfflineKCDownloadService) keeps of a knowledge page besides its
 * HTML: frames, stylesheets and other linked files, scripts, attachments and images are saved;
 * videos are left online (their links made absolute), as they are large.
 */
public class Options {

    private static final String USER_AGENT = "Mozilla/5.0 (Linux; Android) ChannelConnect offline";

    public boolean saveFrames() {
        return true;
    }

    public boolean saveOther() {
        return true;
    }

    public boolean saveScripts() {
        return true;
    }

    public boolean saveAttachments() {
        return true;
    }

    public boolean saveImages() {
        return true;
    }

    public boolean saveVideo() {
        return false;
    }

    public boolean makeLinksAbsolute() {
        return true;
    }

    public String getUserAgent() {
        return USER_AGENT;
    }
}
