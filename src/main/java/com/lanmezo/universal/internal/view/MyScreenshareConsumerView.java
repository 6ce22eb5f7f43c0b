package com.lanmezo.universal.internal.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import net.midanex.sdk.internal.view.ScreenshareConsumerView;

/**
 * Shows the screenshare the remote party sends; its current picture can be saved.
 */
@Keep
public class MyScreenshareConsumerView extends ScreenshareConsumerView {

    public MyScreenshareConsumerView(Context context) {
        super(context);
    }

    public MyScreenshareConsumerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyScreenshareConsumerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** The screenshare as shown; null before the view was laid out. */
    @Nullable
    public Bitmap snapshot() {
        if (getWidth() <= 0 || getHeight() <= 0) return null;
        final Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        draw(new Canvas(bitmap));
        return bitmap;
    }
}
