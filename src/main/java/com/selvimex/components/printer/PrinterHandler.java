/*
 * Prints through the platform print framework. launchPrinterScreen hands PrintManager an anonymous
 * PrintDocumentAdapter that reads the document from the content resolver only when the print
 * system asks for it. The framework calls onLayout first, which stores the chosen attributes. It
 * then calls onWrite, which either copies the bytes unchanged into the destination or, for image
 * MIME types, decodes the image and draws it onto one PDF page sized from those stored attributes.
 * The adapter holds the uri, MIME type and application context, so the document has to stay
 * readable until the job is written.
 */
package com.selvimex.components.printer;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.pdf.PdfDocument;
import android.net.Uri;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.print.PrintManager;
import android.print.pdf.PrintedPdfDocument;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Sends a document (a file the app downloaded, e.g. a PDF form) to the device's print service:
 * the print screen opens with the job named after the title, and the document's bytes are what is
 * printed.
 */
public class PrinterHandler {

    /**
     * Stateless shared instance. Each launch creates its own adapter.
     */
    private static final PrinterHandler instance = new PrinterHandler();

    private PrinterHandler() {
    }

    public static PrinterHandler getInstance() {
        return instance;
    }

    /**
     * Opens the print screen for the document at uri. Returns false when the device has no print
     * service.
     */
    public boolean launchPrinterScreen(Activity activity, final Uri uri, final String mimeType, String title) {
        // getSystemService can return null. Logging and returning false lets the caller tell the
        // user that printing is unavailable.
        PrintManager printManager = (PrintManager) activity.getSystemService(Context.PRINT_SERVICE);
        if (printManager == null) {
            Log.e("PrinterHandler", "no print service for " + uri);
            return false;
        }
        // The adapter keeps the application context, which is not tied to the activity's lifecycle
        // while the job runs.
        final Context context = activity.getApplicationContext();
        // A null or empty title falls back to "Document", used for both the job and the document
        // info.
        final String jobName = title == null || title.isEmpty() ? "Document" : title;
        printManager.print(jobName, new PrintDocumentAdapter() {
            private PrintAttributes attributes;

            @Override
            public void onLayout(PrintAttributes oldAttributes, PrintAttributes newAttributes, CancellationSignal cancellationSignal,
                                 LayoutResultCallback callback, Bundle extras) {
                if (cancellationSignal.isCanceled()) {
                    callback.onLayoutCancelled();
                    return;
                }
                attributes = newAttributes;
                // An image/ prefix selects CONTENT_TYPE_PHOTO. For example, "image/png" gives
                // photo, while "application/pdf" or a null type gives document.
                int contentType = mimeType != null && mimeType.startsWith("image/")
                        ? PrintDocumentInfo.CONTENT_TYPE_PHOTO : PrintDocumentInfo.CONTENT_TYPE_DOCUMENT;
                // Passing true reports the content as changed on every layout, so the framework
                // asks for a fresh write after each attribute change.
                callback.onLayoutFinished(new PrintDocumentInfo.Builder(jobName).setContentType(contentType).build(), true);
            }

            @Override
            public void onWrite(PageRange[] pages, ParcelFileDescriptor destination, CancellationSignal cancellationSignal,
                                WriteResultCallback callback) {
                try (InputStream in = context.getContentResolver().openInputStream(uri);
                     OutputStream out = new FileOutputStream(destination.getFileDescriptor())) {
                    if (mimeType != null && mimeType.startsWith("image/")) {
                        Bitmap bitmap = BitmapFactory.decodeStream(in);
                        if (bitmap == null) {
                            callback.onWriteFailed("Image could not be decoded");
                            return;
                        }
                        // The page size comes from the attributes saved in onLayout, so this path
                        // depends on onLayout having run first.
                        PrintedPdfDocument pdf = new PrintedPdfDocument(context, attributes);
                        try {
                            PdfDocument.Page page = pdf.startPage(0);
                            Rect content = page.getInfo().getContentRect();
                            // Taking the smaller ratio makes the whole image fit. For example, a
                            // 500x700 content rect and a 1000x1000 bitmap give min(0.5, 0.7) =
                            // 0.5, so the image is drawn at 500x500.
                            float scale = Math.min((float) content.width() / bitmap.getWidth(),
                                    (float) content.height() / bitmap.getHeight());
                            Matrix matrix = new Matrix();
                            matrix.postScale(scale, scale);
                            // Centers the scaled image. In the example above, x is left + (500 -
                            // 500) / 2 = left and y is top + (700 - 500) / 2 = top + 100.
                            matrix.postTranslate(content.left + (content.width() - bitmap.getWidth() * scale) / 2f,
                                    content.top + (content.height() - bitmap.getHeight() * scale) / 2f);
                            page.getCanvas().drawBitmap(bitmap, matrix, null);
                            pdf.finishPage(page);
                            pdf.writeTo(out);
                        } finally {
                            // Runs even when writing throws, so the PDF is closed and the bitmap
                            // freed before the outer catch reports the failure.
                            pdf.close();
                            bitmap.recycle();
                        }
                        callback.onWriteFinished(new PageRange[]{PageRange.ALL_PAGES});
                        return;
                    }
                    // Non-image documents are copied in 8 KB chunks. Cancellation is checked
                    // before each write, so a cancelled job stops part way through.
                    byte[] buffer = new byte[8192];
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        if (cancellationSignal.isCanceled()) {
                            callback.onWriteCancelled();
                            return;
                        }
                        out.write(buffer, 0, read);
                    }
                    callback.onWriteFinished(new PageRange[]{PageRange.ALL_PAGES});
                } catch (Exception e) {
                    // Any failure while opening, reading or writing is reported with the
                    // exception's message.
                    callback.onWriteFailed(e.getMessage());
                }
            }
        }, null);
        // True only means the print screen was requested. The outcome of the job arrives through
        // the adapter callbacks.
        return true;
    }
}
