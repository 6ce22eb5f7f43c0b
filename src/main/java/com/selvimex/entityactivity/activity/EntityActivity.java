/*
 * Hosts one screen for creating or viewing an activity of an entity, picking the fragment to show
 * from two string extras in the launching intent. onCreate sets a static reference to itself,
 * applies the branded theme, builds a custom action bar and then routes through moveToFragment.
 * Fragment changes go through NavigationHandler into the content_frame_entity_activity container.
 * The static getInstance reference, the public action bar TextViews and the helpers getDateFormat
 * and handleFailureData are exposed so other code can reach this activity. Back navigation closes
 * the activity once one or fewer back-stack entries remain.
 */
package com.selvimex.entityactivity.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.JsonSyntaxException;
import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.R;
import com.selvimex.androidutils.actionbar.NavigationHandler;
import com.selvimex.androidutils.brandingmanager.CXBranding;
import com.selvimex.domain.ResponseMeta;
import com.selvimex.domain.appmsg.AppMessage;
import com.selvimex.entityactivity.fragments.EAAttachmentsFragment;
import com.selvimex.entityactivity.fragments.EANewAttachmentsFragment;
import com.selvimex.entityactivity.fragments.EANewCallFragment;
import com.selvimex.entityactivity.fragments.EANewCommentsFragment;
import com.selvimex.entityactivity.fragments.EANewEmailFragment;
import com.selvimex.entityactivity.fragments.EANewTextFragment;
import com.selvimex.entityactivity.fragments.EAPrintFragment;
import com.selvimex.entityactivity.fragments.EAViewCallFragment;
import com.selvimex.entityactivity.fragments.EAViewEmailFragment;
import com.selvimex.entityactivity.fragments.EAViewTextFragment;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class EntityActivity extends AppCompatActivity {

    public TextView text_actionbar_title;
    public TextView text_back_arrow_img;
    public List entityActivityItemsList;
    public TextView txt_actionbar_filter_icon;
    public TextView txt_filter_icon;
    public TextView txt_attachment_icon;
    Typeface typeface;
    /**
     * Holds the last EntityActivity whose onCreate ran; it is overwritten on each creation and is
     * never cleared here.
     */
    static EntityActivity entityActivity;

    /*getInstance*/
    public static EntityActivity getInstance() {
        // Returns null until an EntityActivity has been created.
        return entityActivity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before anything else so getInstance() already returns this activity for the
        // font load below.
        entityActivity = this;
        super.onCreate(savedInstanceState);
        // Runs before setContentView so the branded theme applies to the views inflated from the
        // layout.
        setAppTheme();
        setContentView(R.layout.activity_entity);

        typeface = Typeface.createFromAsset(getInstance().getAssets(), "fonts/ccmize.ttf");
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(false); // show or hide the default home button
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(false);


        LayoutInflater inflator = LayoutInflater.from(this);
        // Inflated with no parent; the action bar gives the view its layout params through
        // setCustomView below.
        View customActionBarView = inflator.inflate(R.layout.actionbar_entity_activity_layout, null);
        text_actionbar_title = (TextView) customActionBarView.findViewById(R.id.txt_title);
        txt_actionbar_filter_icon = (TextView) customActionBarView.findViewById(R.id.txt_actionbar_filter_icon);
        text_back_arrow_img = (TextView) customActionBarView.findViewById(R.id.text_cross_Image);

        text_actionbar_title.setTypeface(null, Typeface.BOLD);
        text_back_arrow_img.setText(R.string.arrow_left8);
        text_back_arrow_img.setTypeface(typeface);

        txt_actionbar_filter_icon.setTypeface(typeface);

        // The back-arrow colour is also applied to the filter icon, so both icons share one
        // branded colour.
        CXBranding.getInstance().setActionBarBackArrowColor(this, text_back_arrow_img);
        CXBranding.getInstance().setActionBarTitleColor(this, text_actionbar_title);
        CXBranding.getInstance().setActionBarBackArrowColor(this, txt_actionbar_filter_icon);
        CXBranding.getInstance().setActionBarColor(this, customActionBarView);


        actionBar.setCustomView(customActionBarView);
        actionBar.setDisplayShowCustomEnabled(true); //show custom title

        Bundle bundle = getIntent().getExtras();

        // The filter icon starts hidden; fragments can show it through the public field.
        txt_actionbar_filter_icon.setVisibility(View.GONE);

        // Both ACTIVITY_TYPE_NAME and ACTIVITY_TYPE_MODE must be present, otherwise the activity
        // finishes without showing anything.
        if (bundle != null && bundle.getString("ACTIVITY_TYPE_NAME") != null && bundle.getString("ACTIVITY_TYPE_MODE") != null) {

            // The mode is compared ignoring case, but the name switches below match exact
            // lower-case strings, so "Call" matches no case and no fragment is shown.
            if (bundle.getString("ACTIVITY_TYPE_MODE").equalsIgnoreCase("new")) {

                switch (bundle.getString("ACTIVITY_TYPE_NAME")) {
                    case "call":
                        moveToFragment(new EANewCallFragment(), bundle);
                        break;
                    case "text":
                        moveToFragment(new EANewTextFragment(), bundle);
                        break;
                    case "comment":
                        moveToFragment(new EANewCommentsFragment(), bundle);
                        break;
                    case "email":
                        moveToFragment(new EANewEmailFragment(), bundle);
                        break;
                    // The last case in this switch; its default does nothing, so an unknown name
                    // leaves the frame empty.
                    case "attachment":
                        moveToFragment(new EANewAttachmentsFragment(), bundle);
                    default:
                }

            } else if (bundle.getString("ACTIVITY_TYPE_MODE").equalsIgnoreCase("view")) {

                // In view mode "comment" opens the same EANewCommentsFragment as in new mode, and
                // "print" is only handled here.
                switch (bundle.getString("ACTIVITY_TYPE_NAME")) {
                    case "call":
                        moveToFragment(new EAViewCallFragment(), bundle);
                        break;
                    case "text":
                        moveToFragment(new EAViewTextFragment(), bundle);
                        break;
                    case "comment":
                        moveToFragment(new EANewCommentsFragment(), bundle);
                        break;
                    case "email":
                        moveToFragment(new EAViewEmailFragment(), bundle);
                        break;
                    case "attachment":
                        moveToFragment(new EAAttachmentsFragment(), bundle);
                        break;
                    case "print":
                        moveToFragment(new EAPrintFragment(), bundle);
                    default:
                }

            }
        } else {
            finish();
        }
    }

    private void setAppTheme() {
        CXBranding.getInstance().setAppTheme(this, R.style.BlueActionBarTheme);
    }



    /*MoveToFragment*/
    public void moveToFragment(Fragment fragment) {

        // Any exception from navigation is printed and swallowed, so a failed transaction leaves
        // the current fragment in place.
        try {
            NavigationHandler navigation = NavigationHandler.getInstance();
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            navigation.navigateToFragment(R.id.content_frame_entity_activity, getSupportFragmentManager(), fragmentTransaction, fragment);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*MoveToFragment with bundleValue */
    public void moveToFragment(Fragment fragment, Bundle bundle) {

        // Same as the one-argument form, but the bundle, here the launching intent's extras, is
        // passed on to NavigationHandler with the fragment.
        try {
            NavigationHandler navigation = NavigationHandler.getInstance();
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            navigation.navigateToFragment(R.id.content_frame_entity_activity, getSupportFragmentManager(), fragmentTransaction, fragment, bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /*getDateFormat*/
    public String getDateFormat(String inputValues) {
        // Converts a month-day-four-digit-year string into day, short month name and two-digit
        // year; the month name follows the default locale.
        String PF_DATE_FORMAT_FOR_API = "MM-dd-yyyy";
        String PF_DATE_FORMAT_FOR_UI = "dd MMM yy";
        Date date = null;

        try {
            date = new SimpleDateFormat(PF_DATE_FORMAT_FOR_API).parse(inputValues);
            return new SimpleDateFormat(PF_DATE_FORMAT_FOR_UI).format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Reached only after a ParseException, so callers get null for input that does not match
        // MM-dd-yyyy.
        return null;
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.entity_activity_menu, menu);

        // Both menu items use action views, so their icons are TextViews drawn with the icon font,
        // not menu icons.
        MenuItem menuItem = menu.findItem(R.id.filter_icon_item);
        View filterView = menuItem.getActionView();
        menuItem = menu.findItem(R.id.attachment_icon_item);
        View attachmentView = menuItem.getActionView();
        txt_filter_icon = (TextView) filterView.findViewById(R.id.txt_filter_icon);
        // The attachment item's action view uses the same txt_filter_icon id, so the lookup is
        // made inside each item's own view.
        txt_attachment_icon = (TextView) attachmentView.findViewById(R.id.txt_filter_icon);

        txt_filter_icon.setTypeface(typeface);
        txt_attachment_icon.setTypeface(typeface);
        // Both icons start hidden; other code must make them visible through the public fields.
        txt_filter_icon.setVisibility(View.GONE);
        txt_attachment_icon.setVisibility(View.GONE);

        CXBranding.getInstance().setActionBarBackArrowColor(this, txt_filter_icon);
        CXBranding.getInstance().setActionBarBackArrowColor(this, txt_attachment_icon);
        return true;
    }


    /**
     * Joins the short description of every AppMessage, each followed by a newline, and shows them
     * in one info dialog; with messages "A" and "B" the text is "A\nB\n". Nothing is shown for a
     * null meta or an empty message list.
     */
    public void handleFailureData(ResponseMeta responseMeta) {
        try {
            if (responseMeta != null) {
                String errorMessage = "";
                if (responseMeta.getAppMessages() != null && responseMeta.getAppMessages().size() > 0) {
                    for (int i = 0; i < responseMeta.getAppMessages().size(); i++) {
                        AppMessage appMessage = responseMeta.getAppMessages().get(i);
                        errorMessage += appMessage.getShortDesc() + "\n";
                    }
                    CommonUtilities.getInstance().showDialog(getInstance(), null, getInstance().getString(R.string.PF_INFO), errorMessage, getInstance().getString(R.string.PF_OK));

                }
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // With zero or one back-stack entry the activity is finished first; super.onBackPressed
        // still runs afterwards in both cases.
        int count = this.getSupportFragmentManager().getBackStackEntryCount();
        if (count <= 1) {
            finish();
        }
        super.onBackPressed();
    }
}
