/*
 * Builds the right-hand announcement drawer from a view the caller has already inflated. It also
 * wires that drawer's click handlers. One eagerly created shared instance keeps references to the
 * last activity, drawer layout and panel views it was handed. Each call to
 * displayRightNavigationDrawer re-binds those fields and re-attaches the listeners. Icon fonts and
 * arrow strings come from ChannelConnectActivity.getInstance(), so that activity and its
 * typeface_images must already exist.
 */
package com.selvimex.channelconnect.activity;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;

import com.selvimex.channelconnect.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class RightNavigationMenuHelper {

    AppCompatActivity activity;
    /**
     * Created when the class loads and returned by getInstance; the protected constructor keeps
     * other packages from making more instances, though subclasses still can.
     */
    private static RightNavigationMenuHelper rightnavigationmenuhelper = new RightNavigationMenuHelper(); // SINGLETON IMPLEMENTATION

    /**
     * Set by initializeDrawer; it stays null until displayRightNavigationDrawer has run at least
     * once.
     */
    public DrawerLayout mRightDrawerLayout;
    protected View mView;
    public View rightNavView;

    public TextView bulb, txt_date_n_time;

    public static RightNavigationMenuHelper getInstance() {
        return rightnavigationmenuhelper;
    }

    protected RightNavigationMenuHelper() {
    }

    /**
     * Entry point: binds all views first, then sets the shadow on the end edge, so the drawer
     * opens from the right in left-to-right layouts.
     */
    public void displayRightNavigationDrawer(AppCompatActivity activity, View mView) {
        this.mView = mView;
        initializeDrawer(activity, mView);
        // Must follow initializeDrawer, because that call is what assigns mRightDrawerLayout.
        mRightDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow, Gravity.END);
    }

    /*
     * Initialize the right navigation drawer views and listeners.
     * activity = Current activity on which the right drawer will be visible.
     * mView = inflated view with drawer layout.
     */
    private void initializeDrawer(final AppCompatActivity activity, final View mView) {
        this.activity = activity;
        mRightDrawerLayout = (DrawerLayout) mView.findViewById(R.id.drawer_layout);
        rightNavView = mView.findViewById(R.id.ll_announcement);
        bulb = (TextView) rightNavView.findViewById(R.id.txt_bulb1);

        txt_date_n_time = (TextView) rightNavView.findViewById(R.id.txt_date_n_time);
        // The stamp is taken once per call and is not refreshed while the drawer stays open.
        txt_date_n_time.setText(getCurrentTime().toString());

        final RelativeLayout layout_quick_links = (RelativeLayout) rightNavView.findViewById(R.id.layout_quick_links);
        TextView txt_mize_fb_image = (TextView) rightNavView.findViewById(R.id.txt_mize_fb_image);
        TextView txt_mize_blog_image = (TextView) rightNavView.findViewById(R.id.txt_mize_blog_image);
        TextView txt_mize_twitter_image = (TextView) rightNavView.findViewById(R.id.txt_mize_twitter_image);
        TextView txt_mize_utube_image = (TextView) rightNavView.findViewById(R.id.txt_mize_utube_image);
        final TextView txt_arrow = (TextView) rightNavView.findViewById(R.id.txt_arrow);

        // The glyph views render icons only once the shared icon typeface is applied.
        setTypeface(txt_mize_blog_image);
        setTypeface(txt_mize_twitter_image);
        setTypeface(txt_mize_fb_image);
        setTypeface(txt_mize_utube_image);
        setTypeface(txt_arrow);

        LinearLayout ll_bulb = (LinearLayout) rightNavView.findViewById(R.id.ll_bulb);

        // Tapping either the bulb container or the bulb itself closes the end drawer.
        ll_bulb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mRightDrawerLayout.closeDrawer(Gravity.END);
            }
        });

        bulb.setTypeface(ChannelConnectActivity.getInstance().typeface_images);

        bulb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mRightDrawerLayout.closeDrawer(Gravity.END);
            }
        });


        // Toggle the quick links section and swap the arrow glyph
        txt_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hiding the links shows the drop-down glyph. Showing them shows the drop-up
                // glyph. The glyph therefore always points the way the next tap will move the
                // section.
                if (layout_quick_links.getVisibility() == View.VISIBLE) {
                    layout_quick_links.setVisibility(View.GONE);
                    txt_arrow.setText(ChannelConnectActivity.getInstance().getResources().getText(R.string.drop_down_arrow));
                }else{
                    layout_quick_links.setVisibility(View.VISIBLE);
                    txt_arrow.setText(ChannelConnectActivity.getInstance().getResources().getText(R.string.drop_up_arrow));
                }
            }
        });
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(Color.parseColor("#E8EDF2"));
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        // Android reads these as x/y pairs for top-left, top-right, bottom-right and bottom-left,
        // so only the two left corners get a 5-pixel rounding. That gives the bulb a tab shape on
        // the drawer's edge.
        float outterRadii[] = new float[]{5, 5, 0, 0, 0, 0, 5, 5};
        gradientDrawable.setCornerRadii(outterRadii);
        bulb.setBackgroundDrawable(gradientDrawable);
    }

    /**
     * Formats the current moment with the device's default locale and time zone, as two-digit day,
     * month, four-digit year and 24-hour time.
     */
    private String getCurrentTime() {
        String pattern = "dd-MM-yyyy HH:mm";

        String dateInString = new SimpleDateFormat(pattern).format(new Date()).toString();

        return dateInString;
    }

    /**
     * Applies the icon typeface owned by ChannelConnectActivity. A null argument throws.
     */
    private void setTypeface(TextView mTypefaceTextView) {
        mTypefaceTextView.setTypeface(ChannelConnectActivity.getInstance().typeface_images);
    }
}
