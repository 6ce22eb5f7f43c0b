// Stand-in for android-pdf-viewer (not served here; the real one needs its own native library):
// shows a PDF's pages with the framework's PdfRenderer, one page at a time (swipe or tap to turn
// when enabled), with the page number under it.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.barteksc.pdfviewer.scroll.ScrollHandle;

public class PDFView extends LinearLayout {
    private final ImageView page;
    private final TextView pageNumber;
    private PdfRenderer renderer;
    private ParcelFileDescriptor descriptor;
    private int current;
    private boolean swipeEnabled = true;
    private boolean doubleTapEnabled = true;
    private final GestureDetector gestures;

    public PDFView(Context context) {
        this(context, null);
    }

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        page = new ImageView(context);
        page.setAdjustViewBounds(true);
        pageNumber = new TextView(context);
        addView(page, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        addView(pageNumber, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (!swipeEnabled) return false;
                jumpTo(velocityX < 0 ? current + 1 : current - 1);
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (!doubleTapEnabled) return false;
                jumpTo(current + 1);
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestures.onTouchEvent(event) || super.onTouchEvent(event);
    }

    public Configurator fromUri(Uri uri) {
        return new Configurator(uri);
    }

    public int getPageCount() {
        return renderer != null ? renderer.getPageCount() : 0;
    }

    public int getCurrentPage() {
        return current;
    }

    /** Shows the page (kept within the document). */
    public void jumpTo(int index) {
        if (renderer == null || renderer.getPageCount() == 0) return;
        current = Math.max(0, Math.min(renderer.getPageCount() - 1, index));
        PdfRenderer.Page p = renderer.openPage(current);
        try {
            int width = Math.max(1, getWidth() > 0 ? getWidth() : p.getWidth());
            int height = Math.max(1, width * p.getHeight() / Math.max(1, p.getWidth()));
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.WHITE);
            p.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
            page.setImageBitmap(bitmap);
        } finally {
            p.close();
        }
        pageNumber.setText((current + 1) + " / " + renderer.getPageCount());
    }

    private void open(Uri uri, int defaultPage) {
        recycle();
        try {
            descriptor = getContext().getContentResolver().openFileDescriptor(uri, "r");
            renderer = new PdfRenderer(descriptor);
            jumpTo(defaultPage);
        } catch (Exception e) {
            recycle();
            page.setImageDrawable(null);
            pageNumber.setText("The document could not be opened");
        }
    }

    /** Closes the document. */
    public void recycle() {
        try {
            if (renderer != null) renderer.close();
            if (descriptor != null) descriptor.close();
        } catch (Exception ignored) {
        }
        renderer = null;
        descriptor = null;
    }

    @Override
    protected void onDetachedFromWindow() {
        recycle();
        super.onDetachedFromWindow();
    }

    /** Settings of a document to show; load() opens it. */
    public class Configurator {
        private final Uri uri;
        private int defaultPage;
        private boolean swipe = true;
        private boolean doubleTap = true;

        Configurator(Uri uri) {
            this.uri = uri;
        }

        public Configurator enableSwipe(boolean enable) {
            swipe = enable;
            return this;
        }

        /**
         * The horizontal choice is ignored here. The library lays pages out side by side, while
         * this view always shows a single page and turns it by the direction of the fling.
         */
        public Configurator swipeHorizontal(boolean horizontal) {
            return this;
        }

        public Configurator enableDoubletap(boolean enable) {
            doubleTap = enable;
            return this;
        }

        public Configurator defaultPage(int page) {
            defaultPage = page;
            return this;
        }

        /**
         * Annotation rendering is accepted and ignored, and so are the scroll handle, antialiasing
         * and page spacing set below. The library applies each of them when it draws pages.
         */
        public Configurator enableAnnotationRendering(boolean enable) {
            return this;
        }

        /**
         * The password is dropped, so a protected PDF makes the framework's PdfRenderer throw and
         * open() shows its error text. The library passes the password on to open the document.
         */
        public Configurator password(String password) {
            return this;
        }

        public Configurator scrollHandle(ScrollHandle handle) {
            return this;
        }

        public Configurator enableAntialiasing(boolean enable) {
            return this;
        }

        public Configurator spacing(int spacingDp) {
            return this;
        }

        public void load() {
            swipeEnabled = swipe;
            doubleTapEnabled = doubleTap;
            open(uri, defaultPage);
        }
    }
}
