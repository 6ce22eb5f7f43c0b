package com.selvimex.androidutils.offline;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import java.io.File;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Runs the offline downloads queued by DownloadHtmlManager one after another on a worker thread,
 * telling each listener on the main thread; stops itself when the queue is empty, or at once
 * (cancelling the current download) through forceStopService.
 */
public class DownloadService extends Service {

    static final class Job {
        final String url;
        final String baseUrl;
        final String cookie;
        final File target;
        final boolean silent;
        final DownloadListener listener;

        Job(String url, String baseUrl, String cookie, File target, boolean silent, DownloadListener listener) {
            this.url = url;
            this.baseUrl = baseUrl;
            this.cookie = cookie;
            this.target = target;
            this.silent = silent;
            this.listener = listener;
        }
    }

    private static final ConcurrentLinkedQueue<Job> QUEUE = new ConcurrentLinkedQueue<>();

    private final Handler main = new Handler(Looper.getMainLooper());
    private volatile OfflineFileDownloader current;
    private volatile boolean stopped;
    private Thread worker;
    private int lastStartId;

    static void enqueue(Job job) {
        QUEUE.add(job);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        DownloadHtmlManager.getInstance().setDownloadService(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        lastStartId = startId;
        if (worker == null) {
            stopped = false;
            worker = new Thread(new Runnable() {
                @Override
                public void run() {
                    drain();
                }
            }, "offline-downloads");
            worker.start();
        }
        return START_NOT_STICKY;
    }

    private void drain() {
        Job job;
        while (!stopped && (job = QUEUE.poll()) != null) {
            run(job);
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                worker = null;
                if (stopped || QUEUE.isEmpty()) {
                    stopSelf(lastStartId);
                } else {
                    onStartCommand(null, 0, lastStartId);
                }
            }
        });
    }

    private void run(final Job job) {
        post(job, new Runnable() {
            @Override
            public void run() {
                job.listener.onDownloadStarted();
            }
        });
        current = new OfflineFileDownloader();
        final boolean saved = current.download(job.url, job.baseUrl, job.cookie, job.target, job.silent ? null
                : new OfflineFileDownloader.Progress() {
            @Override
            public void onProgress(final int percent) {
                post(job, new Runnable() {
                    @Override
                    public void run() {
                        job.listener.onDownloadProgress(percent);
                    }
                });
            }
        });
        current = null;
        post(job, new Runnable() {
            @Override
            public void run() {
                job.listener.onDownloadCompleted(saved, saved ? job.target.getAbsolutePath() : null);
            }
        });
    }

    private void post(Job job, Runnable runnable) {
        if (job.listener != null) {
            main.post(runnable);
        }
    }

    /**
     * Cancels the running download and the queued ones, and stops the service.
     */
    public void forceStopService() {
        stopped = true;
        QUEUE.clear();
        OfflineFileDownloader running = current;
        if (running != null) {
            running.cancel();
        }
        stopSelf();
    }

    @Override
    public void onDestroy() {
        if (DownloadHtmlManager.getInstance().getDownloadService() == this) {
            DownloadHtmlManager.getInstance().setDownloadService(null);
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
