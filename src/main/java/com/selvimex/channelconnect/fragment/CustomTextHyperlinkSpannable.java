/*
 * A ClickableSpan that only paints text as a link. updateDrawState picks a colour, underlines the
 * text, clears bold and strike-through and, when given, applies a typeface. onClick does nothing,
 * and the stored url is only handed back through getUrl.
 */
package com.selvimex.channelconnect.fragment;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.selvimex.channelconnect.R;
import com.selvimex.channelconnect.activity.ChannelConnectActivity;
import com.selvimex.privileges.cc_privileges.AccessControlManager;

/**
 * This is the class used to set the specific hyperlink to the word.
 * It only styles the text as a link and keeps the given url; clicking does nothing.
 */
public class CustomTextHyperlinkSpannable extends ClickableSpan {
    String Url;
    int hyperlink_color;

    private Typeface typeface;

    /**
     * hyperlink_color is a color resource id, not a colour value; it is resolved through the
     * activity's resources at draw time.
     */
    public CustomTextHyperlinkSpannable(String url, int hyperlink_color) {
        this.Url = url;
        this.hyperlink_color = hyperlink_color;
    }

    /**
     * Url stays null with this constructor, so getUrl returns null for spans built this way.
     */
    public CustomTextHyperlinkSpannable(Typeface typeface, int hyperlink_color) {
        this.typeface = typeface;
        this.hyperlink_color = hyperlink_color;
    }

    @Override
    public void onClick(View widget) {
    }

    public void updateDrawState(TextPaint ds) {
        AccessControlManager accessControlManager =  AccessControlManager.getInstance();
        // When this feature flag is included for the activity, a fixed color resource replaces the
        // one passed to the constructor.
        boolean isTrimble = accessControlManager.isFeatureIncluded(ChannelConnectActivity.getInstance(),"FEATURE_TRIMBLE_CLIENT");
        if(isTrimble) {
            ds.setColor(ChannelConnectActivity.getInstance().getResources().getColor(R.color.trimble_mize_hyperlink_color));
        } else {
            ds.setColor(ChannelConnectActivity.getInstance().getResources().getColor(hyperlink_color));
        }
        ds.setFakeBoldText(false);
        ds.setStrikeThruText(false);
        ds.setUnderlineText(true);
        if (null != typeface) {
            applyCustomTypeFace(ds, typeface);
        }
    }

    public void applyCustomTypeFace(Paint paint, Typeface tf) {
        paint.setTypeface(tf);
    }

    public String getUrl() {
        return Url;
    }
}
