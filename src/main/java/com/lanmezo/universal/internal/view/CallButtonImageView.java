package com.lanmezo.universal.internal.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.widget.ImageViewCompat;

import java.util.Locale;

/**
 * One button of a call bar: shows its type's icon, and is found by its type (and its view id
 * "universal_call_button_&lt;type&gt;").
 */
@Keep
public class CallButtonImageView extends AppCompatImageView {

    @Nullable
    private CallButton type;

    public CallButtonImageView(Context context) {
        super(context);
    }

    public CallButtonImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CallButtonImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setType(@NonNull CallButton type) {
        this.type = type;
        setImageResource(type.drawable);
        setContentDescription(type.key);
        final int id = getResources().getIdentifier("universal_call_button_" + type.name().toLowerCase(Locale.US),
                "id", getContext().getPackageName());
        if (id != 0) setId(id);
    }

    /** Tints the icon by state (activated, enabled); null shows the icon's own colours. */
    public void setColorFilter(@Nullable ColorStateList tint) {
        ImageViewCompat.setImageTintList(this, tint);
    }

    @Nullable
    public CallButton getType() {
        return type;
    }
}
