/*
 * Keeps the annotation layer drawn over a shared view: freehand strokes, oval drops and pointer
 * circles, each coming from either the local or the remote side. Callers pass view-space pixel
 * coordinates to the perform* methods, and a negative coordinate ends the current stroke or hides
 * a pointer. Strokes and drops pile up in drawableObjects in arrival order and are painted first,
 * with pointers painted on top. onSizeChanged records the view size that all stored coordinates
 * refer to; the bounds-taking draw overloads divide by that size to rescale into another area.
 * Until onSizeChanged runs, viewWidth and dropWidth are zero, so drops have no size.
 */
package com.lanmezo.universal.internal.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Pair;

import androidx.annotation.CheckResult;
import androidx.annotation.ColorRes;
import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.lanmezo.universal.R;
import com.lanmezo.universal.model.Session;

import java.util.ArrayList;

@Keep
public class Drawing {
    /**
     * Drop width as a fraction of the view width: a 1080 px wide view gives dropWidth 151.2.
     */
    private static final float DROP_SIZE_PERCENTAGE = 14.00f / 100.0f;

    /**
     * In each pair, first is the coloured stroke and second is the wider white outline painted
     * beneath it.
     */
    private final @NonNull Pair<Paint, Paint> guestPaint;
    private final @NonNull Pair<Paint, Paint> agentPaint;
    private final float pointerRadius;
    private        int viewWidth;
    private        int viewHeight;
    private        float dropWidth;
    private @Nullable Stroke   currentLocalPath;
    private @Nullable Pointer  currentLocalPointer;
    private @Nullable Stroke   currentRemotePath;
    private @Nullable Pointer  currentRemotePointer;
    /**
     * Points at guestPaint or agentPaint depending on the session role. remotePaint always holds
     * the other pair.
     */
    private @NonNull Pair<Paint, Paint> localPaint;
    private @NonNull Pair<Paint, Paint> remotePaint;
    /**
     * Draw order is insertion order. The list only shrinks through erase, which onSizeChanged also
     * calls.
     */
    private final    @NonNull ArrayList<DrawingObject> drawableObjects = new ArrayList<>(100);




    /**
     * Starts in guest colouring until configure is called.
     */
    public Drawing(@NonNull Context context) {
        guestPaint   = createPaint(context, R.color.universal_colorLocalDrawing);
        agentPaint   = createPaint(context, R.color.universal_colorRemoteDrawing);
        localPaint   = guestPaint;
        remotePaint  = agentPaint;
        pointerRadius = context.getResources().getDimension(R.dimen.universal_drawing_pointer_radius);
    }

    /**
     * Both paints share the same joins, caps and corner rounding. The white one is wider by the
     * outline width, so it shows as a halo around the coloured line.
     */
    private static Pair<Paint, Paint> createPaint(@NonNull Context context, @ColorRes int primaryColorRes) {
        final Resources r = context.getResources();
        final int color   = ContextCompat.getColor(context, primaryColorRes);

        final float strokeWidth    = r.getDimension(R.dimen.universal_drawing_path_stroke_width);
        final float strokeWidthAdd = r.getDimension(R.dimen.universal_drawing_path_outline_width);
        final float radius         = r.getDimension(R.dimen.universal_drawing_path_radius_effect);

        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setPathEffect(new CornerPathEffect(radius));


        final Paint paintBg = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintBg.setColor(Color.WHITE);
        paintBg.setStyle(Paint.Style.STROKE);
        paintBg.setStrokeWidth(strokeWidth + strokeWidthAdd);
        paintBg.setStrokeJoin(Paint.Join.ROUND);
        paintBg.setStrokeCap(Paint.Cap.ROUND);
        paintBg.setPathEffect(new CornerPathEffect(radius));

        return Pair.<Paint, Paint>create(paint, paintBg);
    }

    /**
     * A negative coordinate removes the pointer by returning null. The first valid point creates a
     * Pointer sized to the current view, and later points only move it. Callers must store the
     * returned value.
     */
    @CheckResult
    private Pointer performPointer(float x, float y, Pointer drawable, Pair<Paint, Paint> paint) {
        if (x < 0 || y < 0) {
            drawable = null;
        }
        else if (drawable == null) {
            drawable = new Pointer(x, y, pointerRadius, this.viewWidth, this.viewHeight, paint);
        } else {
            drawable.setPosition(x, y);
        }

        return drawable;
    }

    private void setAgentMode() {
        localPaint   = agentPaint;
        remotePaint  = guestPaint;
    }

    private void setGuestMode() {
        localPaint   = guestPaint;
        remotePaint  = agentPaint;
    }

    /**
     * HOST draws its own marks in the agent colour. Any other role draws them in the guest colour,
     * and the remote side gets the opposite pair.
     */
    public void configure(Session.Role role) {
        if (role == Session.Role.HOST) {
            setAgentMode();
        }
        else {
            setGuestMode();
        }
    }

    /**
     * Each pointer field is copied to a local so the null check and the draw use the same
     * reference, even if another thread clears the field in between.
     */
    public void draw(@NonNull Canvas canvas) {
        for (int i = 0; i < drawableObjects.size(); ++i) {
            drawableObjects.get(i).draw(canvas);
        }
        final Pointer localPointer = this.currentLocalPointer;
        if (localPointer != null) {
            localPointer.draw(canvas);
        }
        final Pointer remotePointer = this.currentRemotePointer;
        if (remotePointer != null) {
            remotePointer.draw(canvas);
        }
    }

    /**
     * Same order as the plain overload, but each object maps its stored coordinates into bounds.
     */
    public void draw(@NonNull Canvas canvas, @NonNull RectF bounds) {
        for (int i = 0; i < drawableObjects.size(); ++i) {
            drawableObjects.get(i).draw(canvas, bounds);
        }
        final Pointer localPointer = this.currentLocalPointer;
        if (localPointer != null) {
            localPointer.draw(canvas, bounds);
        }
        final Pointer remotePointer = this.currentRemotePointer;
        if (remotePointer != null) {
            remotePointer.draw(canvas, bounds);
        }
    }

    public void draw(@NonNull Canvas canvas, @NonNull Rect bounds) {
        for (int i = 0; i < drawableObjects.size(); ++i) {
            drawableObjects.get(i).draw(canvas, bounds);
        }
        final Pointer localPointer = this.currentLocalPointer;
        if (localPointer != null) {
            localPointer.draw(canvas, bounds);
        }
        final Pointer remotePointer = this.currentRemotePointer;
        if (remotePointer != null) {
            remotePointer.draw(canvas, bounds);
        }
    }

    /**
     * Removes only strokes and drops. Pointers and the in-progress path fields are left as they
     * are.
     */
    public void erase() {
        drawableObjects.clear();
    }

    /**
     * True while a local pointer is shown or a local stroke is still in progress.
     */
    public boolean isLocalActive() {
        return this.currentLocalPointer != null || this.currentLocalPath != null;
    }

    /**
     * A new size invalidates every stored coordinate, so all objects, pointers and open strokes
     * are dropped. dropWidth is then rederived from the new width.
     */
    public void onSizeChanged(int w, int h) {
        erase();

        this.dropWidth = (float)w * DROP_SIZE_PERCENTAGE;
        this.viewWidth = w;
        this.viewHeight= h;
        removePointers();
        currentLocalPath  = null;
        currentRemotePath = null;
    }

    /**
     * A negative point ends the stroke and returns null, so the next valid point starts a new
     * Stroke. A new Stroke is added to the list at its first point, so it is drawn while it grows.
     * Later points extend it with lineTo.
     */
    @CheckResult
    public Stroke performDraw(float x, float y, Stroke drawable, Pair<Paint, Paint> paint) {
        if (x < 0 || y < 0) {
            if (drawable != null) {
                drawable.resetLastPoint();
            }
            return null;
        }
        else if (drawable == null) {
            drawable = new Stroke(paint, viewWidth);
            drawable.startAt(x, y);
            drawableObjects.add(drawable);
        } else {
            drawable.lineTo(x, y);
        }
        return drawable;
    }

    /**
     * Passing -1,-1 runs the negative-coordinate path in both helpers, which hides the pointer and
     * ends the stroke.
     */
    public void performLocalCancel() {
        currentLocalPointer = performPointer(-1f, -1f, currentLocalPointer, localPaint);
        currentLocalPath    = performDraw(-1f, -1f, currentLocalPath, localPaint);
    }

    /**
     * Starting to draw hides the local pointer.
     */
    public void performLocalDraw(float x, float y) {
        currentLocalPointer = null;
        currentLocalPath    = performDraw(x, y, currentLocalPath, localPaint);
    }

    /**
     * Negative points are ignored. Each call adds a separate Dot, and no current drop is tracked.
     */
    public void performLocalDrop(float x, float y) {
        if (x < 0 || y < 0) return;
        drawableObjects.add(new Dot(x, y, viewWidth, dropWidth, localPaint));
    }

    public void performLocalPointer(float x, float y) {
        currentLocalPointer = performPointer(x, y, currentLocalPointer, localPaint);
    }

    public void performRemoteDraw(float x, float y) {
        currentRemotePointer = null;
        currentRemotePath    = performDraw(x, y, currentRemotePath, remotePaint);
    }

    public void performRemoteDrop(float x, float y) {
        if (x < 0 || y < 0) return;
        drawableObjects.add(new Dot(x, y, viewWidth, dropWidth, remotePaint));
    }

    public void performRemotePointer(float x, float y) {
        currentRemotePointer = performPointer(x, y, currentRemotePointer, remotePaint);
    }

    public void removePointers() {
        currentRemotePointer = null;
        currentLocalPointer  = null;
    }


    /**
     * Objects draw either in their own view coordinates or mapped into a target Rect or RectF.
     */
    interface DrawingObject {
        void draw(@NonNull Canvas canvas);
        void draw(@NonNull Canvas canvas, @NonNull Rect bounds);
        void draw(@NonNull Canvas canvas, @NonNull RectF bounds);
    }


    /**
     * The Path itself holds the stroke geometry. lastX and lastY mirror the most recent moveTo or
     * lineTo point.
     */
    private static class Stroke extends Path implements DrawingObject {
        /**
         * Reused on every scaled draw instead of allocating new objects per frame.
         */
        private final @NonNull Matrix matrix = new Matrix();
        private final @NonNull Path scratchPath = new Path();
        private final @NonNull Pair<Paint, Paint> paints;
        private final int viewWidth;
        private float lastX;
        private float lastY;

        Stroke(Pair<Paint, Paint> paints, int viewWidth) {
            this.paints = paints;
            this.viewWidth = viewWidth;
        }

        public void startAt(float x, float y) {
            moveTo(x, y);
        }

        @Override
        public void lineTo(float x, float y) {
            super.lineTo(x, y);
            this.lastX = x;
            this.lastY = y;
        }

        @Override
        public void moveTo(float x, float y) {
            super.moveTo(x, y);
            this.lastX = x;
            this.lastY = y;
        }

        /**
         * Sets the path's last point to the coordinates recorded by the latest moveTo or lineTo.
         */
        public void resetLastPoint() {
            setLastPoint(lastX, lastY);
        }

        @Override
        public synchronized void draw(@NonNull Canvas canvas) {
            canvas.drawPath(this, paints.second);
            canvas.drawPath(this, paints.first);
        }

        @Override
        public synchronized void draw(@NonNull Canvas canvas, @NonNull RectF bounds) {
            drawScaled(canvas, bounds.width());
        }

        @Override
        public synchronized void draw(@NonNull Canvas canvas, @NonNull Rect bounds) {
            drawScaled(canvas, bounds.width());
        }

        /**
         * Scales the path uniformly by the width ratio, for both x and y, with no translation to
         * the bounds origin. For example, viewWidth 1080 and target width 540 give a scale of 0.5.
         * When viewWidth is 0 the scale falls back to 1.
         */
        private synchronized void drawScaled(@NonNull Canvas canvas, float width) {
            matrix.reset();
            scratchPath.reset();
            final float scale = width / (viewWidth == 0 ? width : viewWidth);
            matrix.postScale(scale, scale);

            transform(matrix, scratchPath);
            canvas.drawPath(scratchPath, paints.second);
            canvas.drawPath(scratchPath, paints.first);
        }
    }


    /**
     * A circle with a translucent fill. Unlike Stroke and Dot it is never added to
     * drawableObjects; Drawing holds it in a field and moves it.
     */
    private static class Pointer implements DrawingObject {
        private final @NonNull Paint fillPaint;
        private final @NonNull Pair<Paint, Paint> paints;
        private final          int viewWidth;
        private final          int viewHeight;
        private        float posX;
        private        float posY;
        private        float radius;

        public void setPosition(float x, float y) {
            this.posX = x;
            this.posY = y;
        }

        private Pointer(float x, float y, float radius, int viewWidth, int viewHeight, Pair<Paint, Paint> paints) {
            this.posX       = x;
            this.posY       = y;
            this.radius     = radius;
            this.viewWidth  = viewWidth;
            this.viewHeight = viewHeight;

            this.paints    = paints;
            // Copies the coloured paint and switches the copy to fill.
            this.fillPaint = new Paint(paints.first) {{
                setStyle(Paint.Style.FILL);
                setAlpha(51); // 51 of 255 is 20% opacity
            }};
        }

        @Override
        public synchronized void draw(@NonNull Canvas canvas) {
            drawAt(canvas, posX, posY);
        }

        @Override
        public synchronized void draw(@NonNull Canvas canvas, @NonNull RectF bounds) {
            drawScaled(canvas, bounds.width(), bounds.height(), bounds.left, bounds.top);
        }

        @Override
        public synchronized void draw(@NonNull Canvas canvas, @NonNull Rect bounds) {
            drawScaled(canvas, bounds.width(), bounds.height(), bounds.left, bounds.top);
        }

        /**
         * x and y are mapped separately through the width and height ratios, then offset to the
         * bounds origin. For example, posX 540 in a 1080 wide view with bounds 200 wide at left 50
         * gives 540/1080*200+50 = 150.
         */
        private void drawScaled(@NonNull Canvas canvas, float width, float height, float offsetX, float offsetY) {
            float posX = (this.posX/(viewWidth == 0 ? width : viewWidth)) * width  + offsetX;
            float posY = (this.posY/(viewHeight== 0 ? height : viewHeight))* height + offsetY;

            drawAt(canvas, posX, posY);
        }

        /**
         * Layers a white outline circle, the translucent fill, then a coloured ring inset by one
         * pixel.
         */
        private synchronized void drawAt(@NonNull Canvas canvas, float posX, float posY) {
            canvas.save();
            canvas.translate(posX, posY);
            canvas.drawCircle(0, 0, radius, paints.second);
            canvas.drawCircle(0, 0, radius, fillPaint);
            canvas.drawCircle(0, 0, radius-1f, paints.first);
            canvas.restore();
        }
    }

    /**
     * A flat ellipse centred on the tap, dropWidth wide and half as tall.
     */
    private static class Dot implements DrawingObject {
        private final @NonNull RectF bounds;
        private final @NonNull RectF oval;
        private final @NonNull Pair<Paint, Paint> paints;
        private final          int viewWidth;
        private        float posX;
        private        float posY;

        private        Dot(float x, float y, int viewWidth, float size, Pair<Paint, Paint> paints) {
            this.bounds   = new RectF();
            this.oval     = new RectF();
            this.paints   = paints;
            this.posX     = x;
            this.posY     = y;
            this.viewWidth= viewWidth;

            // width and height are half-extents. With size 151.2, the ellipse spans 75.6 either
            // side of x and 37.8 either side of y.
            float width  = size / 2f;
            float height = width / 2f;
            this.bounds.left   = x - width;
            this.bounds.top    = y - height;
            this.bounds.right  = x + width;
            this.bounds.bottom = y + height;
        }

        @Override
        public synchronized void draw(@NonNull Canvas canvas) {
            canvas.drawOval(bounds, paints.second);
            canvas.drawOval(bounds, paints.first);
        }

        @Override
        public synchronized void draw(@NonNull Canvas canvas, @NonNull RectF dim) {
            drawScaled(canvas, dim.width());
        }

        @Override
        public synchronized void draw(@NonNull Canvas canvas, @NonNull Rect dim) {
            drawScaled(canvas, dim.width());
        }

        /**
         * Recomputes the ellipse from the target width instead of scaling the stored bounds. Both
         * coordinates use the width ratio and no offset is added. For example, width 540 and
         * viewWidth 1080 give boxRadius 37.8, boxHeight 18.9 and ratio 0.5, so a dot at (400,300)
         * is drawn centred at (200,150).
         */
        private synchronized void drawScaled(@NonNull Canvas canvas, float width) {
            float boxWidth  = width * DROP_SIZE_PERCENTAGE;
            float boxRadius = boxWidth  / 2f;
            float boxHeight = boxRadius / 2f;
            float origX     = width / (viewWidth == 0 ? width : viewWidth);
            float posX      = this.posX  * origX;
            float posY      = this.posY  * origX;

            oval.set(
                    posX - boxRadius,
                    posY - boxHeight,
                    posX + boxRadius,
                    posY + boxHeight
            );
            canvas.drawOval(oval, paints.second);
            canvas.drawOval(oval, paints.first);
        }
    }
}
