/*
 * Keeps the last pointer position reported in remote coordinates plus a flag, and draws it as a
 * stroked circle mapped onto local pixels, either over a width by height area or into a
 * destination rectangle. A negative x or y means no pointer; teardown returns to that state, and
 * both draw methods then do nothing.
 */
package net.midanex.sdk.internal.view;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.TypedValue;

import androidx.annotation.NonNull;

import net.midanex.sdk.util.ViewUtils;

public class RemotePointer {
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public float x = -1, y = -1;
    public int flag = -1;

    /**
     * Reused output buffer for the remapped point, so no array is allocated per draw.
     */
    private final float[] coordinates = new float[2];
    private float radius;

    public RemotePointer(@NonNull Resources resources) {
        radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, resources.getDisplayMetrics());

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, resources.getDisplayMetrics()));
    }

    public void draw(@NonNull Canvas canvas, int width, int height) {
        if (x < 0 || y < 0) {
            return;
        }

        ViewUtils.remapRemoteCoordinates(coordinates, x, y, width, height);
        // The flag scales the 10 dp radius by 1 + 0.1 * flag: flag 0 gives 10 dp, flag 3 gives 13
        // dp, the default -1 gives 9 dp.
        canvas.drawCircle(coordinates[0], coordinates[1], radius * (1 + 0.1f * flag), paint);
    }

    public void draw(@NonNull Canvas canvas, @NonNull RectF dst) {
        if (x < 0 || y < 0) {
            return;
        }

        ViewUtils.remapRemoteCoordinates(coordinates, x, y, dst);
        canvas.drawCircle(coordinates[0], coordinates[1], radius * (1 + 0.1f * flag), paint);
    }

    public boolean isValid() {
        return x >= 0 && y >= 0;
    }

    public void set(float x, float y, int flag) {
        this.x = x;
        this.y = y;
        this.flag = flag;
    }

    public void teardown() {
        flag = -1;
        x = y = -1;
    }
}
