/*
 * A WebView that acts as a screenshare producer. The SDK binds it to a call and sink; on start, a
 * ScreenshareSender streams the view through that sink and reports sends and sizes back, which
 * feed the stats overlay. Remote pointer events arrive as fractions of the view size, are
 * converted to pixels and passed to Drawing, which onDraw paints over the visible page. The
 * current URL is mirrored into the session parameters so restore can reload it, and loads and
 * navigations erase the annotations. onStart uses the sink set in onBind, and onStop and onUnbind
 * use handler and screenshare directly, so calls must come in bind, start, stop, unbind order.
 */
package com.lanmezo.universal.internal.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebHistoryItem;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.AnyThread;
import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

import com.lanmezo.universal.internal.model.DataChannelAction;
import com.lanmezo.universal.model.Session;
import com.lanmezo.universal.util.ViewUtils;

import net.midanex.sdk.Call;
import net.midanex.sdk.ScreenshareModule;
import net.midanex.sdk.ScreenshareProducer;
import net.midanex.sdk.Sink;
import net.midanex.sdk.util.Logger;

@Keep
public class MyScreenshareProducerWebView extends WebView implements ScreenshareProducer, ScreenshareSender.ScreenshareListener, ScreenshareModule.PointerReceiver {
    /**
     * Loaded by unloadUrl, and recognised during navigation to clear the stored URL and history.
     */
    public static final     String BLANK         = "about:blank";
    private static final @NonNull Logger log     = Logger.get(Logger.Internal.SCREENSHARE_PRODUCER);
    private        @Nullable Call call;
    /**
     * Stays null in the layout editor because init returns early, hence the null checks in onDraw
     * and onSizeChanged.
     */
    private @NonNull Drawing drawing;
    /**
     * Exists only between onStart and onStop.
     */
    private ScreenshareSender handler;
    private String who;
    private Sink.Screenshare sink;
    private boolean isStarted;
    private @Nullable View progressBar;
    private ScreenshareModule screenshare;
    private @Nullable String internalUrl;
    private @Nullable Session session;
    private final @NonNull StatsOverlay debug = new StatsOverlay();


    public MyScreenshareProducerWebView(Context context) {
        super(context);
        init();
    }

    public MyScreenshareProducerWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MyScreenshareProducerWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    /**
     * Skipped in the layout editor preview, where the stats overlay and Drawing are not set up.
     */
    private void init() {
        if (isInEditMode()) return;

        this.who = ViewUtils.whoami(this);
        this.debug.attach(this);
        this.drawing = new Drawing(this.getContext());
    }

    /**
     * An empty URL is stored in the session as null. Before configure runs, only internalUrl is
     * updated.
     */
    private void updateUrl(@Nullable String url) {
        internalUrl = url;

        if (this.session != null) {
            if (TextUtils.isEmpty(url)) {
                session.parameters.screenshareWebUrl = null;
            }
            else {
                session.parameters.screenshareWebUrl = url;
            }
        }
    }

    /**
     * Must run before restore for the saved session URL to be reloaded.
     */
    public void configure(@NonNull Session session) {
        this.session = session;
        this.drawing.configure(session.config.role());
    }

    /**
     * Uses postInvalidate so it can be called off the UI thread.
     */
    @AnyThread
    public void erase() {
        this.drawing.erase();
        this.postInvalidate();
    }

    public boolean isDebugEnabled() {
        return debug.isEnabled();
    }

    @Override
    public boolean isStarted() {
        return isStarted;
    }

    /**
     * Annotations belong to the previous page, so they are cleared before the new load.
     */
    @Override
    public void loadUrl(String url) {
        this.erase();
        this.updateUrl(url);
        super.loadUrl(url);
    }

    /**
     * Records the previous history entry's URL before going back. Any failure in that lookup is
     * swallowed so goBack still runs.
     */
    public void onBackPressed() {
        if (this.canGoBack()) {
            try {
                WebBackForwardList bfl = this.copyBackForwardList();
                int    currIdx = bfl.getCurrentIndex() - 1; // since canGoBack() is true, we know there is an index(-1) allowed
                if (currIdx < bfl.getSize()) {
                    WebHistoryItem prev = bfl.getItemAtIndex(currIdx);
                    this.updateUrl(prev.getUrl());
                }
            }
            catch (Exception ignore) { }
            this.goBack();
        }
    }

    /**
     * Registers this view as the pointer receiver, which routes remote pointer events to
     * onPointer.
     */
    @Override
    public void onBind(@NonNull Call call, @NonNull Sink.Screenshare sink) {
        if (log.d())
            log.d("onBind() %s", who);
        this.call    = call;
        this.screenshare = call.screenshare();
        this.screenshare.pointerReceiver(this);
        this.sink    = sink;

        this.debug.onCall(call);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        canvas.translate(getScrollX(), getScrollY());
        if (this.drawing != null) this.drawing.draw(canvas);
        this.debug.draw(canvas);
        canvas.restore();
    }

    @AnyThread
    @Override
    public void onPointer(float percentageX, float percentageY, int pointerTypeIdentifier) {
        final int w = this.getWidth();
        final int h = this.getHeight();
        switch (pointerTypeIdentifier) {
            case 0: // move
                drawing.performRemotePointer(percentageX * w, percentageY * h);
                this.postInvalidate();
                break;
            case 1: // drawing
                drawing.performRemoteDraw(percentageX * w, percentageY * h);
                this.postInvalidate();
                break;
            case 2: // drop
                drawing.performRemoteDrop(percentageX * w, percentageY * h);
                this.postInvalidate();
                break;
            case 15:// clear
                this.erase();
                this.postInvalidate();
                break;
        }
    }

    @Override
    public void onScreenshareProducerSend(boolean sent) {
        this.debug.recordSent(sent);
        this.postInvalidate();
    }

    @Override
    public void onScreenshareProducerSize(int inputWidth, int inputHeight, int outputWidth, int outputHeight) {
        this.debug.setSourceSize(inputWidth, inputHeight);
        this.debug.setTransferSize(outputWidth, outputHeight, true);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (this.drawing != null) this.drawing.onSizeChanged(w, h);
        this.debug.setSceneSize(w, h);
    }

    @Override
    public void onStart() {
        if (log.d())
            log.d("onStart() %s", who);
        isStarted = true;
        debug.enable();
        handler = new ScreenshareSender(this, sink);
        handler.setListener(this);

        DataChannelAction.STARTED_SHARE.send();
    }

    @Override
    public void onStop() {
        if (log.d())
            log.d("onStop() %s", who);
        isStarted = false;
        debug.disable();
        handler.stop();
        handler = null;

        DataChannelAction.STOPPED_SHARE.send();

        postInvalidate();
    }

    @Override
    public void onUnbind() {
        if (log.d())
            log.d("onUnbind() %s", who);
        sink = null;
        call = null;
        screenshare.releasePointerReceiver();
        screenshare = null;
        debug.reset();
        postInvalidate();
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void restore(@Nullable Bundle state) {
        if (state != null)
            restoreState(state);

        this.setVerticalScrollBarEnabled(false);
        this.setHorizontalScrollBarEnabled(false);

        final WebSettings ws = this.getSettings();
        ws.setJavaScriptEnabled(true);
        ws.setJavaScriptCanOpenWindowsAutomatically(false);
        ws.setAllowContentAccess(false);
        ws.setAllowFileAccess(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            ws.setAllowFileAccessFromFileURLs(false);
            ws.setAllowUniversalAccessFromFileURLs(false);
        }

        ws.setDomStorageEnabled(true);
        ws.setSupportMultipleWindows(false);
        ws.setSupportZoom(true);
        ws.setBuiltInZoomControls(true);
        ws.setDisplayZoomControls(false);
        ws.setLoadWithOverviewMode(true);
        ws.setUseWideViewPort(true);

        this.setWebChromeClient(new WebChromeClient() {
            // The progress bar is shown only while a page is loading and this view is visible.
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (progressBar != null) {
                    if (MyScreenshareProducerWebView.this.getVisibility() == View.VISIBLE)
                        progressBar.setVisibility(newProgress == 100 ? View.GONE : View.VISIBLE);
                    else
                        progressBar.setVisibility(View.GONE);
                }
            }
        });

        this.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                MyScreenshareProducerWebView.this.erase();
                if (MyScreenshareProducerWebView.BLANK.equalsIgnoreCase(url)) {
                    updateUrl(null);
                    clearHistory();
                }
                else
                    updateUrl(url);
                return false;
            }
        });

        final String savedUrl = this.session != null ? session.parameters.screenshareWebUrl : null;
        if (!TextUtils.isEmpty(savedUrl)) this.loadUrl(savedUrl);
    }

    @UiThread
    public void setDebugEnabled(boolean enabled) {
        if (log.d())
            log.d("setDebugEnabled(%b) %s", enabled, who);
        debug.setEnabled(enabled);
        this.invalidate();
    }

    @Override
    public void onScreenshareProducerSize(int inputWidth, int inputHeight) {
        this.debug.setSourceSize(inputWidth, inputHeight);
    }

    public void setProgressBar(@Nullable View progressBar) {
        this.progressBar = progressBar;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility == View.GONE && this.progressBar != null)
            this.progressBar.setVisibility(View.GONE);
    }

    @Nullable
    public Bitmap snapshot() {
        Bitmap rv      = null;
        final int w            = this.getWidth();
        final int h            = this.getHeight();
        if (w > 0 && h > 0) {
            rv = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(rv);
            canvas.save();
            canvas.translate(-getScrollX(), -getScrollY());
            this.draw(canvas);
            canvas.restore();
        }

        return rv;
    }

    public void unloadUrl() {
        // Clears annotations and loads the blank page, then clears history and the stored URL.
        this.erase();
        this.loadUrl("about:blank");
        this.clearHistory();
        this.updateUrl(null);
    }

}
