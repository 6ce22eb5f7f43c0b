/*
 * Turns the nested string maps of a SearchCardData into Android view trees for inbox, search,
 * lookup, knowledge content, warranty, catalogue and schematic cards. Each public builder reads
 * named sections from getCardData() and stacks header, body and footer layouts inside a
 * LinearLayout that it returns. Builders store the activity, the brand properties and the header
 * layout params in fields that private helpers and later loop iterations read, so those fields
 * must be set before the helpers run. Colour and size strings pass through three setters that skip
 * empty input and log parse failures. Most loops walk keys from the last index down to zero, so
 * views appear in reverse key order.
 */
package com.selvimex.androidutils.cardlayout;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.selvimex.androidutils.R;
import com.selvimex.androidutils.Utils;
import com.selvimex.common.CardItemClickInfo;
import com.selvimex.domain.branding.MZGlobalSearchCardBrandProperties;
import com.selvimex.domain.branding.MZLookUpSearchCardProperties;
import com.selvimex.domain.globalsearch.SearchCardData;
import com.selvimex.privileges.cc_privileges.AccessControlManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Builds the card layouts (header, body and footer) shown for search, lookup and
 * inbox results from the data held in a {@link SearchCardData}.
 */
public class CardLayout {

    /**
     * Each builder except the two-argument lookup builder assigns this field. setSyncImage,
     * changeBrandIcon, getTextviewTxtColor and the warranty body and footer helpers read it
     * instead of taking an activity parameter, so they depend on a builder having assigned it
     * earlier in the same call.
     */
    private AppCompatActivity activity;
    /**
     * Assigned by the three- and six-argument lookup builders and read later in the same call for
     * the main and sub text colours and sizes. A null argument fails at the first
     * getBackgroundColor call, before any of these reads.
     */
    MZLookUpSearchCardProperties mzLookUpSearchCardProperties;

    /**
     * Keys of the outer map returned by getCardData(). The lookup builders read the 'main' and
     * 'sub' sections. 'string' is the resource type that changeBrandIcon passes to getIdentifier.
     */
    final public String LABEL_MAIN = "main";
    final public String LABEL_SUB = "sub";
    final public String LABEL_STRING = "string";

    final public float TEXT_SIZE_MAIN = 20f;
    final public float TEXT_SIZE_SUB = 14f;

    /**
     * Section keys for the header, body and footer builders. A missing header or body section
     * fails at keySet(). A missing footer is allowed and only changes the bottom styling: the body
     * gets the rounded drawable and the footer layout stays empty.
     */
    final public String LABEL_HEADER = "header";
    final public String LABEL_BODY = "body";
    final public String LABEL_FOOTER = "footer";
    /**
     * Fixed view id given to the header RelativeLayout by both getCardLayout overloads, so the
     * header can be found with findViewById on the returned card.
     */
    final public int ID_HEADER_LAYOUT = 100;

    /**
     * Receives the parse failures caught by the three colour and size setters. The click handler
     * in getKCCardLayout prints its exceptions to the stack trace instead of using this logger.
     */
    protected static Logger logger = LoggerFactory
            .getLogger(CardLayout.class);



    /**
     * Each search, inbox and KC builder overwrites this field with its argument, which may be
     * null. getTextviewTxtColor reads the field rather than a parameter, so it sees the properties
     * passed to the most recent call.
     */
    public MZGlobalSearchCardBrandProperties mzBrandProps;
    /**
     * Asset path of the icon font. Builders set its glyphs, taken from string resources, as text
     * for the lock, download, calendar, amount and content type icons. Typeface.createFromAsset
     * throws a RuntimeException when the asset cannot be found, so a builder that loads the font
     * fails before it builds any view.
     */
    public final String LOCATION_FONTS_CCMIZE_TTF = "fonts/ccmize.ttf";
    /**
     * Header layout params shared across loop iterations. The offline download branch creates
     * textViewParams3, and the index-0 branch, reached last because the header loop counts down,
     * re-adds a LEFT_OF rule to it. As fields, both keep their values between calls.
     */
    RelativeLayout.LayoutParams textViewParams0, textViewParams3;


    /**
     * Builds a search or inbox card as a vertical stack of a RelativeLayout header tinted by
     * inboxFilterTitle, a body of label and value rows, and a footer row. Both the header and body
     * sections must be present. Feature flags read through AccessControlManager change the lock
     * icon, the header text colour, the body value line limit and the footer style.
     */
    public  LinearLayout getCardLayout(AppCompatActivity activity, SearchCardData data, MZGlobalSearchCardBrandProperties mzBrandProps, String inboxFilterTitle) {
        LinearLayout llayout3;
        this.mzBrandProps = mzBrandProps;
        this.activity =  activity;
        // A Typeface is created on every call. It is applied to the lock and download glyphs in
        // the header and to the icon glyphs in the footer.
        Typeface ccFont = Typeface.createFromAsset(activity.getAssets(), LOCATION_FONTS_CCMIZE_TTF);

        // getting the card source data
        Map<String, Map<String, String>> cardData = data.getCardData();

        //get the header data
        Map<String, String> serviceHeaderMap = cardData.get(LABEL_HEADER);

        //get the body data
        Map<String, String> listBodyMap = cardData.get(LABEL_BODY);

        //get footer data
        Map<String, String> listBodyMapS = cardData.get(LABEL_FOOTER);

        llayout3 = new LinearLayout(activity);

        RelativeLayout llayout1 = new RelativeLayout(activity);
        // The header carries ID_HEADER_LAYOUT and the rounded-top drawable. The status switch
        // below recolours that drawable.
        llayout1.setId(ID_HEADER_LAYOUT);
        LayoutParams llayoutT = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        llayout1.setLayoutParams(llayoutT);
        llayout1.setBackgroundResource(R.drawable.round_corners_inbox_card_top);
        // The cast requires round_corners_inbox_card_top to load as a GradientDrawable, such as a
        // shape drawable; any other drawable type throws ClassCastException here. setColor on this
        // instance is how the status colour reaches the header.
        GradientDrawable drawable = (GradientDrawable) llayout1.getBackground();

        // status colour bar; it is coloured below but not added to the card
        View colorCode = new View(activity);
        LinearLayout.LayoutParams colorCodeParam = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 10);
        colorCodeParam.setMargins(0, 5, 0, 5);
        colorCode.setLayoutParams(colorCodeParam);


        // Titles match exactly and are case-sensitive. 'Need Info' and 'NeedInfo' share a colour,
        // as do 'Resolved' and 'Resolved-Need Info'. Any other title, including 'open' in lower
        // case, falls to status_default_color. A null title takes the same default through the
        // else branch, because a switch on a null String would throw NullPointerException.
        if (inboxFilterTitle != null) {
            switch (inboxFilterTitle) {
                case "Draft":
                    drawable.setColor(activity.getResources().getColor(R.color.status_draft));
                    colorCode.setBackgroundColor(activity.getResources().getColor(R.color.status_draft));
                    break;
                case "NeedInfo":
                    drawable.setColor(activity.getResources().getColor(R.color.status_need_info));
                    colorCode.setBackgroundColor(activity.getResources().getColor(R.color.status_need_info));
                    break;
                case "Need Info":
                    drawable.setColor(activity.getResources().getColor(R.color.status_need_info));
                    colorCode.setBackgroundColor(activity.getResources().getColor(R.color.status_need_info));
                    break;
                case "Pending":
                    drawable.setColor(activity.getResources().getColor(R.color.status_pending));
                    colorCode.setBackgroundColor(activity.getResources().getColor(R.color.status_pending));
                    break;
                case "Registered":
                    drawable.setColor(activity.getResources().getColor(R.color.status_registered));
                    colorCode.setBackgroundColor(activity.getResources().getColor(R.color.status_registered));
                    break;
                case "Stolen":
                    drawable.setColor(activity.getResources().getColor(R.color.status_stolen));
                    colorCode.setBackgroundColor(activity.getResources().getColor(R.color.status_stolen));
                    break;
                case "Approved":
                    drawable.setColor(activity.getResources().getColor(R.color.status_approved));
                    colorCode.setBackgroundColor(activity.getResources().getColor(R.color.status_approved));
                    break;
                case "Completed":
                    drawable.setColor(activity.getResources().getColor(R.color.status_completed));
                    colorCode.setBackgroundColor(activity.getResources().getColor(R.color.status_completed));
                    break;
                case "Complete":
                    drawable.setColor(activity.getResources().getColor(R.color.status_complete));
                    colorCode.setBackgroundColor(activity.getResources().getColor(R.color.status_complete));
                    break;
                case "Resolved":
                    drawable.setColor(activity.getResources().getColor(R.color.status_resolved));
                    colorCode.setBackgroundColor(activity.getResources().getColor(R.color.status_resolved));
                    break;
                case "Resolved-Need Info":
                    drawable.setColor(activity.getResources().getColor(R.color.status_resolved));
                    colorCode.setBackgroundColor(activity.getResources().getColor(R.color.status_resolved));
                    break;
                case "Deleted":
                    drawable.setColor(activity.getResources().getColor(R.color.status_deleted));
                    colorCode.setBackgroundColor(activity.getResources().getColor(R.color.status_deleted));
                    break;
                case "Open":
                    drawable.setColor(activity.getResources().getColor(R.color.status_open));
                    colorCode.setBackgroundColor(activity.getResources().getColor(R.color.status_open));
                    break;
                case "Corrected":
                    drawable.setColor(activity.getResources().getColor(R.color.STATUS_CORRECTED));
                    colorCode.setBackgroundColor(activity.getResources().getColor(R.color.STATUS_CORRECTED));
                    break;
                case "Authorized":
                    drawable.setColor(activity.getResources().getColor(R.color.STATUS_AUTHORISED));
                    colorCode.setBackgroundColor(activity.getResources().getColor(R.color.STATUS_AUTHORISED));
                    break;
                case "Received":
                    drawable.setColor(activity.getResources().getColor(R.color.STATUS_RECEIVED));
                    colorCode.setBackgroundColor(activity.getResources().getColor(R.color.STATUS_RECEIVED));
                    break;
                case "Shipped":
                    drawable.setColor(activity.getResources().getColor(R.color.STATUS_SHIPPED));
                    colorCode.setBackgroundColor(activity.getResources().getColor(R.color.STATUS_SHIPPED));
                    break;
                case "Repair Complete":
                    drawable.setColor(activity.getResources().getColor(R.color.STATUS_REPAIR_COMPLETE));
                    colorCode.setBackgroundColor(activity.getResources().getColor(R.color.STATUS_REPAIR_COMPLETE));
                    break;
                case "Closed":
                    drawable.setColor(activity.getResources().getColor(R.color.STATUS_CLOSE));
                    colorCode.setBackgroundColor(activity.getResources().getColor(R.color.STATUS_CLOSE));
                    break;
                case "Under Review":
                    drawable.setColor(activity.getResources().getColor(R.color.STATUS_UNDER_REVIEW));
                    colorCode.setBackgroundColor(activity.getResources().getColor(R.color.STATUS_UNDER_REVIEW));
                    break;
                case "Pending Estimates":
                    drawable.setColor(activity.getResources().getColor(R.color.STATUS_PENDING_ESTIMATES));
                    colorCode.setBackgroundColor(activity.getResources().getColor(R.color.STATUS_PENDING_ESTIMATES));
                    break;
                case "WIP":
                    drawable.setColor(activity.getResources().getColor(R.color.STATUS_WIP));
                    colorCode.setBackgroundColor(activity.getResources().getColor(R.color.STATUS_WIP));
                    break;
                case "Pending Parts":
                    drawable.setColor(activity.getResources().getColor(R.color.STATUS_PENDING_PARTS));
                    colorCode.setBackgroundColor(activity.getResources().getColor(R.color.STATUS_PENDING_PARTS));
                    break;
                case "Pending Credit Approval":
                    drawable.setColor(activity.getResources().getColor(R.color.STATUS_PENDING_CREDIT_APPROVAL));
                    colorCode.setBackgroundColor(activity.getResources().getColor(R.color.STATUS_PENDING_CREDIT_APPROVAL));
                    break;
                case "Pending Scrap":
                    drawable.setColor(activity.getResources().getColor(R.color.STATUS_PENDING_SCRAP));
                    colorCode.setBackgroundColor(activity.getResources().getColor(R.color.STATUS_PENDING_SCRAP));
                    break;
                case "Refurb Pending":
                    drawable.setColor(activity.getResources().getColor(R.color.STATUS_REFURB_PENDING));
                    colorCode.setBackgroundColor(activity.getResources().getColor(R.color.STATUS_REFURB_PENDING));
                    break;
                case "Estimate in Process":
                    drawable.setColor(activity.getResources().getColor(R.color.STATUS_ESTIMATE_IN_PROCESS));
                    colorCode.setBackgroundColor(activity.getResources().getColor(R.color.STATUS_ESTIMATE_IN_PROCESS));
                    break;
                case "Repair Pending":
                    drawable.setColor(activity.getResources().getColor(R.color.STATUS_REPAIR_PENDING));
                    colorCode.setBackgroundColor(activity.getResources().getColor(R.color.STATUS_REPAIR_PENDING));
                    break;
                case "In-Progress":
                    drawable.setColor(activity.getResources().getColor(R.color.STATUS_IN_PROGRESS));
                    colorCode.setBackgroundColor(activity.getResources().getColor(R.color.STATUS_IN_PROGRESS));
                    break;
                case "Re-Opened":
                    drawable.setColor(activity.getResources().getColor(R.color.STATUS_RE_OPENED));
                    colorCode.setBackgroundColor(activity.getResources().getColor(R.color.STATUS_RE_OPENED));
                    break;
                case "Assigned":
                    drawable.setColor(activity.getResources().getColor(R.color.STATUS_IN_ASSIGNED));
                    colorCode.setBackgroundColor(activity.getResources().getColor(R.color.STATUS_IN_ASSIGNED));
                    break;

                case "Additional Info Required":
                    drawable.setColor(activity.getResources().getColor(R.color.STATUS_ADDITIONAL_INFO_REQUIRED_NAME));
                    colorCode.setBackgroundColor(activity.getResources().getColor(R.color.STATUS_ADDITIONAL_INFO_REQUIRED_NAME));
                    break;

                case "On Hold":
                    drawable.setColor(activity.getResources().getColor(R.color.STATUS_ON_HOLD));
                    colorCode.setBackgroundColor(activity.getResources().getColor(R.color.STATUS_ON_HOLD));
                    break;
                case "Awaiting Estimate Approval":
                    drawable.setColor(activity.getResources().getColor(R.color.STATUS_AWAITING_ESTIMATE_APPROVAL));
                    colorCode.setBackgroundColor(activity.getResources().getColor(R.color.STATUS_AWAITING_ESTIMATE_APPROVAL));
                    break;
                case "Estimate Rejected":
                    drawable.setColor(activity.getResources().getColor(R.color.STATUS_ESTIMATE_REJECT));
                    colorCode.setBackgroundColor(activity.getResources().getColor(R.color.STATUS_ESTIMATE_REJECT));
                    break;
                case "Denied":
                    drawable.setColor(activity.getResources().getColor(R.color.STATUS_DINED));
                    colorCode.setBackgroundColor(activity.getResources().getColor(R.color.STATUS_DINED));
                    break;
                case "Expired":
                    drawable.setColor(activity.getResources().getColor(R.color.STATUS_EXPIRED));
                    colorCode.setBackgroundColor(activity.getResources().getColor(R.color.STATUS_EXPIRED));
                    break;
                case "Escalated":
                    drawable.setColor(activity.getResources().getColor(R.color.STATUS_ESCALATED));
                    colorCode.setBackgroundColor(activity.getResources().getColor(R.color.STATUS_ESCALATED));
                    break;
                case "Product Issue":
                    drawable.setColor(activity.getResources().getColor(R.color.STATUS_PRODUCT_ISSUE));
                    colorCode.setBackgroundColor(activity.getResources().getColor(R.color.STATUS_PRODUCT_ISSUE));
                    break;
                case "New":
                    drawable.setColor(activity.getResources().getColor(R.color.STATUS_NEW));
                    colorCode.setBackgroundColor(activity.getResources().getColor(R.color.STATUS_NEW));
                    break;
                case "Allocated":
                    drawable.setColor(activity.getResources().getColor(R.color.status_allocated));
                    colorCode.setBackgroundColor(activity.getResources().getColor(R.color.status_allocated));
                    break;
                case "Unallocated":
                    drawable.setColor(activity.getResources().getColor(R.color.status_unallocated));
                    colorCode.setBackgroundColor(activity.getResources().getColor(R.color.status_unallocated));
                    break;
                case "In Work":
                    drawable.setColor(activity.getResources().getColor(R.color.status_inwork));
                    colorCode.setBackgroundColor(activity.getResources().getColor(R.color.status_inwork));
                    break;
                case "Rejected":
                    drawable.setColor(activity.getResources().getColor(R.color.status_rejected));
                    colorCode.setBackgroundColor(activity.getResources().getColor(R.color.status_rejected));
                    break;
                case "Transferred":
                    drawable.setColor(activity.getResources().getColor(R.color.status_transferred));
                    colorCode.setBackgroundColor(activity.getResources().getColor(R.color.status_transferred));
                    break;
                case "Replaced":
                    drawable.setColor(activity.getResources().getColor(R.color.status_replaced));
                    colorCode.setBackgroundColor(activity.getResources().getColor(R.color.status_replaced));
                    break;
                default:
                    drawable.setColor(activity.getResources().getColor(R.color.status_default_color));
                    colorCode.setBackgroundColor(activity.getResources().getColor(R.color.status_default_color));
                    break;


            }
        } else {
            drawable.setColor(activity.getResources().getColor(R.color.status_default_color));
            colorCode.setBackgroundColor(activity.getResources().getColor(R.color.status_default_color));
        }

        // for processing list of values in the header
        List<String> keys = new ArrayList<>(serviceHeaderMap.keySet());

        // Walks header keys from the last to the first, in the order the map's keySet yields them,
        // so index 0 is handled last. Example with keys [status, number, master_Download_Offline]:
        // i=2 builds the download icon and its progress bar, i=1 the number text, and i=0 the
        // right-aligned status view that the icon is placed left of.
        for (int i = keys.size() - 1; i >= 0; i--) {
            TextView view = new TextView(activity);
            // A small progress bar is created on every pass, but only the offline download branch
            // adds it to the header.
            ProgressBar pb = new ProgressBar(activity, null, android.R.attr.progressBarStyleSmall);
            String val = serviceHeaderMap.get(keys.get(i));
            // lock indicator
            if(keys.get(i)!=null && keys.get(i).equalsIgnoreCase("lockedBy")) {
                // The lock key matches in any case. With ENABLE_ENTITY_LOCK on, the lock glyph
                // appears only when the key has a non-null value. With the flag off the view stays
                // blank. In both cases the view is still sized, laid out and added like the other
                // header texts.
                view.setId(i);
                if(AccessControlManager.getInstance().isFeatureIncluded(activity, "ENABLE_ENTITY_LOCK")) {
                    if(val!=null){
                        view.setTypeface(ccFont);
                        view.setText(activity.getResources().getString(R.string.lock2));
                    }
                }else{
                    view.setText("");
                }

            }else if( keys.get(i) != null && keys.get(i).equalsIgnoreCase("master_Download_Offline")){
                // The icon gets a resource id so it can be looked up later, and its raw value is
                // stored as the tag for the colour choice below. The value is dereferenced with
                // equalsIgnoreCase, so this key needs a non-null value; 'true' in any case selects
                // the done glyph, and any other value selects the download glyph.
                view.setId(R.id.card_offline_download_icon);
                view.setTypeface(ccFont);
                if( serviceHeaderMap.get(keys.get(i)).equalsIgnoreCase("true") ){
                    view.setText(activity.getResources().getString(R.string.ICON_DOWNLOAD_DONE));
                }
                else{
                    view.setText(activity.getResources().getString(R.string.ICON_DOWNLOAD));
                }
                view.setTag(serviceHeaderMap.get(keys.get(i)));
                // The progress bar gets its own resource id and starts GONE. Further down it is
                // added to the header before the icon and takes the icon's layout params.
                pb.setId(R.id.card_offline_download_progress);
                pb.setVisibility(View.GONE);
            }
            else if(keys.get(i)!=null && i==0) {
                // Any other key at index 0 becomes the status text with id card_status, the anchor
                // of the offline icon's LEFT_OF rule. A lockedBy or master_Download_Offline key at
                // index 0 is caught by the earlier branches, so that view never receives
                // card_status.
                view.setId(R.id.card_status);
                view.setText(serviceHeaderMap.get(keys.get(i)));
            }
            else if (keys.get(i) != null && keys.get(i).equals("SyncReady")) {
                // this is the download sync offline icon.
            }else{
                // Remaining keys use their list index as view id, which the RIGHT_OF rule of the
                // key one position lower anchors to. A key spelled exactly 'SyncReady' takes the
                // empty branch above, so its view gets neither an id nor text; setSyncImage reads
                // that key's value instead.
                view.setId(i);
                view.setText(serviceHeaderMap.get(keys.get(i)));
            }

            // With this feature flag on, the header text colour comes from getTextviewTxtColor and
            // depends on the status title. With it off, the brand product number colour or the
            // '#FFFFFF' fallback applies whatever the status. For the offline icon, either colour
            // is replaced again further down.
            if (AccessControlManager.getInstance().isFeatureIncluded(activity, "FEATURE_TRIMBLE_CLIENT")){
                view.setTextColor(getTextviewTxtColor(inboxFilterTitle));
            }else{
                if (mzBrandProps != null && mzBrandProps.getProductNoTextColor() != null) {
                    setTextColorToTextViewText(view, mzBrandProps.getProductNoTextColor());
                } else {
                    setTextColorToTextViewText(view, "#FFFFFF");
                }
            }
            // The brand size string is parsed as a float and applied in sp, with '16.0' as the
            // fallback. The offline icon is later resized to 24.
            if (mzBrandProps != null && mzBrandProps.getProductNoTextSize() != null) {
                setFontSizeToTextView(view, mzBrandProps.getProductNoTextSize());
            } else {
                setFontSizeToTextView(view, "16.0");
            }
            // Position is tested before the key. Index 0 is pinned to the right edge whatever its
            // key, so a master_Download_Offline key at index 0 lands here, and its progress bar is
            // never added to the header.
            if (i == 0) {
                textViewParams0 = new android.widget.RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                textViewParams0.setMargins(10, 10, 10, 10);
                textViewParams0.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                textViewParams0.addRule(RelativeLayout.CENTER_VERTICAL);
                view.setLayoutParams(textViewParams0);
                view.setPadding(10, 10, 15, 10);
                // This refers to the field, not to the local of the same name declared in the else
                // branch below. It only touches params when the field holds an offline icon's
                // params, from this call or an earlier one.
                if (textViewParams3 != null)
                    textViewParams3.addRule(RelativeLayout.LEFT_OF, R.id.card_status);
            }
            // offline download icon and its progress bar
			else if( keys.get(i) != null && keys.get(i).equalsIgnoreCase("master_Download_Offline")){
                // The field is assigned here so that the index-0 branch, which runs later, can
                // still reach it. The icon sits left of the status view, vertically centred. The
                // progress bar receives the same params object, so when it is made visible it sits
                // in the icon's place.
                textViewParams3 = new android.widget.RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                textViewParams3.setMargins(10, 10, 10, 10);
                textViewParams3.addRule(RelativeLayout.LEFT_OF, R.id.card_status);
                textViewParams3.addRule(RelativeLayout.CENTER_VERTICAL);
                view.setLayoutParams(textViewParams3);
                view.setPadding(10, 10, 15, 10);
                pb.setLayoutParams(textViewParams3);
                pb.setPadding(10, 10, 15, 10);
                // The bar is added before its icon. A RelativeLayout draws later children on top,
                // so where the two overlap the icon is drawn over the bar.
                llayout1.addView(pb);
            }
            else {
                // This local shadows the field, so these params never reach the offline icon
                // logic. Each plain text view is placed right of the view with id i - 1. That view
                // is created in a later pass of this descending loop, and RelativeLayout resolves
                // the anchor by id at layout time, so it does not matter that the anchor is added
                // afterwards.
                android.widget.RelativeLayout.LayoutParams textViewParams3 = new android.widget.RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                textViewParams3.setMargins(10, 10, 10, 10);
                textViewParams3.addRule(RelativeLayout.RIGHT_OF, i - 1);
                textViewParams3.addRule(RelativeLayout.CENTER_VERTICAL);
                view.setLayoutParams(textViewParams3);
                view.setPadding(15, 10, 10, 10);
                view.setSingleLine(true);
            }

            // Runs after the size and colour were set above, so the fixed 24 sp size and the
            // download colours replace the brand values for the icon. setSyncImage runs last and
            // may replace both glyph and colour again.
            if (view.getId() == R.id.card_offline_download_icon){
                //font size
                setFontSizeToTextView(view, "24.0");

                if (view.getTag().equals("true")){
                    view.setTextColor(activity.getResources().getColor(R.color.download_complete));
                }else{
                    view.setTextColor(activity.getResources().getColor(R.color.dark_gray));
                }
                //set sync icon and text
                setSyncImage(serviceHeaderMap, keys, view);
            }

            // Every header key adds a view, including the empty view for a SyncReady key and a
            // blank lock view when the lock feature is off.
            llayout1.addView(view);


        }

        // The body is a vertical list of two-column rows on a flat light background. That
        // background is replaced by the rounded-bottom drawable when the card has no footer.
        LinearLayout llayout2 = new LinearLayout(activity);
        LayoutParams  textViewParams2 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        llayout2.setOrientation(LinearLayout.VERTICAL);
        llayout2.setBackgroundColor(Color.parseColor("#F0F4F5"));
        llayout2.setLayoutParams(textViewParams2);

        LinearLayout llayoutInner;
        LayoutParams llayoutInnerParams, textViewParams1;
        // One params object is shared by the label and the value of every row. Zero width with
        // weight 1 gives each column half of the row, whatever the text lengths.
        textViewParams1 = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
        textViewParams1.setMargins(10, 5, 0, 5);
        keys = new ArrayList<>(listBodyMap.keySet());
        // Rows are added in reverse key order. The first row added (j = size - 1) gets extra top
        // padding and the last row added (j = 0) extra bottom padding. With a single key both
        // tests are true and the first one wins, giving top 14 and bottom 7.
        for (int j = keys.size() - 1; j >= 0; j--) {
            llayoutInner = new LinearLayout(activity);
            llayoutInner.setId(j);
            llayoutInnerParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 2);
            llayoutInner.setOrientation(LinearLayout.HORIZONTAL);
            llayoutInner.setLayoutParams(llayoutInnerParams);
            TextView view = new TextView(activity);
            view.setText(keys.get(j));
            view.setLayoutParams(textViewParams1);
            if (j == keys.size() - 1) {
                view.setPadding(15, 14, 0, 7);
            } else if (j == 0) {
                view.setPadding(15, 7, 0, 14);
            } else {
                view.setPadding(15, 7, 0, 7);
            }
            llayoutInner.addView(view);
            if (mzBrandProps != null && mzBrandProps.getProductModelTextColor() != null) {
                setTextColorToTextViewText(view, mzBrandProps.getProductModelTextColor());
            } else {
                setTextColorToTextViewText(view, "#95979A");
            }
            if (mzBrandProps != null && mzBrandProps.getProductModelTextSize() != null) {
                setFontSizeToTextView(view, mzBrandProps.getProductModelTextSize());
            } else {
                setFontSizeToTextView(view, "14.0");
            }
            view = new TextView(activity);
            // The key is trimmed before the lookup, so a key stored as ' Model ' is looked up as
            // 'Model' and shows no value unless that trimmed key also exists. A null or blank key
            // gives an empty value cell.
            String key = "";
            if (keys.get(j) != null) {
                key = keys.get(j).toString();
            }
            if (!key.trim().equalsIgnoreCase(""))
                view.setText(listBodyMap.get(key.trim()));
            else
                view.setText("");
            view.setLayoutParams(textViewParams1);
            if (j == keys.size() - 1) {
                view.setPadding(0, 14, 15, 7);
            } else if (j == 0) {
                view.setPadding(0, 7, 15, 14);
            } else {
                view.setPadding(0, 7, 15, 7);
            }
            // Values are bold and limited to two lines. When the flag below is on, setMaxLines(1)
            // replaces that limit and TruncateAt.END ends the cut text with an ellipsis.
            view.setTypeface(null, Typeface.BOLD);
            view.setMaxLines(2);
            if(AccessControlManager.getInstance().isFeatureIncluded(activity, "SEARCH_CARD_DESC_VALUE_WITH_SINGLE_LINE_AND_ELLIPSIZE")) {
                view.setEllipsize(TextUtils.TruncateAt.END);
                view.setMaxLines(1);
            }

            llayoutInner.addView(view);

            // Colour and size are applied after the view has been added to its row. TextView
            // setters take effect whenever they are called, so this order does not change what is
            // shown.
            if (mzBrandProps != null && mzBrandProps.getProductModelValueTextColor() != null) {
                setTextColorToTextViewText(view, mzBrandProps.getProductModelValueTextColor());
            } else {
                setTextColorToTextViewText(view, "#5C5E60");
            }
            if (mzBrandProps != null && mzBrandProps.getProductModelValueTextSize() != null) {
                setFontSizeToTextView(view, mzBrandProps.getProductModelValueTextSize());
            } else {
                setFontSizeToTextView(view, "14.0");
            }
            llayout2.addView(llayoutInner);
        }
        // Without a footer the body forms the bottom of the card and takes the rounded-bottom
        // drawable in place of its flat colour. With a footer, a 3-pixel divider is appended to
        // the body instead.
        if(listBodyMapS == null) {
            llayout2.setBackgroundResource(R.drawable.round_corners_inbox_card_bottom);
        }
        if (listBodyMapS != null) {
            View dividerView = new View(activity);
            LinearLayout.LayoutParams dividerViewLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 3);
            dividerViewLayoutParams.setMargins(0, 5, 0, 5);
            dividerView.setLayoutParams(dividerViewLayoutParams);
            dividerView.setBackgroundColor(Color.parseColor("#DDE0E1"));
            llayout2.addView(dividerView);
        }

        // The footer container is created, and added to the card, even when there is no footer.
        // The card therefore always has three children, in the order header, body, footer.
        LinearLayout llayout1S = new LinearLayout(activity);
        if (listBodyMapS != null) {

            LayoutParams llayout1SParams;
            // With FEATURE_HIDE_CALENDER_ICON_ON_CARD on, each footer entry becomes a key label
            // and a value at equal weighted widths. With it off, an icon glyph and the value use
            // wrap-content widths with wider side margins.
            if (AccessControlManager.getInstance().isFeatureIncluded(activity, "FEATURE_HIDE_CALENDER_ICON_ON_CARD")) {
                llayout1SParams = new LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT, 2);
            } else {
                llayout1SParams = new LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            }
            llayout1S.setOrientation(LinearLayout.HORIZONTAL);
            llayout1S.setBackgroundResource(R.drawable.round_corners_inbox_card_bottom);
            llayout1S.setLayoutParams(llayout1SParams);

            LayoutParams textViewParams4, textViewParams3;
            if (AccessControlManager.getInstance().isFeatureIncluded(activity, "FEATURE_HIDE_CALENDER_ICON_ON_CARD")) {
                textViewParams4 = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
                textViewParams3 = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
                textViewParams4.setMargins(10, 5, 0, 5);
                textViewParams3.setMargins(10, 5, 0, 5);
            } else {
                textViewParams4 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                textViewParams4.setMargins(15, 10, 0, 10);
                textViewParams3 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                textViewParams3.setMargins(20, 10, 0, 10);
                llayout1S.setWeightSum(listBodyMapS.size());
            }

            // An empty footer map receives one blank entry, so the footer still shows a single
            // icon and value pair. The entry is written into the map obtained from getCardData().
            if (listBodyMapS != null && listBodyMapS.keySet() != null && listBodyMapS.keySet().size() == 0) {
                listBodyMapS.put("", "");
            }

            List<String> keysS = new ArrayList<String>(listBodyMapS.keySet());
            // Entries are laid out in reverse key order as an icon or label view with id 10 + jS,
            // followed by a value view with id jS. With three entries the ids run 12, 2, 11, 1,
            // 10, 0 from left to right.
            for (int jS = keysS.size() - 1; jS >= 0; jS--) {
                TextView view = new TextView(activity);
                // calendar icon, or the footer key when icons are hidden
                view.setLayoutParams(textViewParams3);

                // In this branch the footer key itself is the label text. It follows the same top
                // and bottom padding pattern as the body rows, based on its position in the list.
                if (AccessControlManager.getInstance().isFeatureIncluded(activity, "FEATURE_HIDE_CALENDER_ICON_ON_CARD")) {
                    view.setText(keysS.get(jS));
                    view.setPadding(10, 0, 0, 0);
                    if (jS == keysS.size() - 1) {
                        view.setPadding(15, 14, 0, 7);
                    } else if (jS == 0) {
                        view.setPadding(15, 7, 0, 14);
                    } else {
                        view.setPadding(15, 7, 0, 7);
                    }
                    if (mzBrandProps != null && mzBrandProps.getProductModelValueTextColor() != null) {
                        setTextColorToTextViewText(view, mzBrandProps.getProductModelValueTextColor());
                    } else {
                        setTextColorToTextViewText(view, "#5C5E60");
                    }
                    if (mzBrandProps != null && mzBrandProps.getCustomerNameTextSize() != null) {
                        setFontSizeToTextView(view, mzBrandProps.getCustomerNameTextSize());
                    } else {
                        setFontSizeToTextView(view, "14.0");
                    }
                } else {
                    view.setTypeface(ccFont);

                    view.setPadding(10, 0, 0, 0);
                    // Amount keys are found by a case-sensitive substring test. 'Total Amt' and
                    // 'Amount Due' get the arrow glyph, while 'amount due' in lower case gets the
                    // calendar. The blank placeholder key also gets the calendar.
                    if (keysS.get(jS).contains("Amt") || keysS.get(jS).contains("Amount")) {
                        view.setText(activity.getResources().getString(R.string.ICON_ARROW_RIGHT2));
                    } else {
                        view.setText(activity.getResources().getString(R.string.REGISTRATION_GLOBAL_SEARCH_CALENDAR));
                    }

                    if (mzBrandProps != null && mzBrandProps.getFontImgColor() != null) {
                        setTextColorToTextViewText(view, mzBrandProps.getFontImgColor());
                    } else {
                        setTextColorToTextViewText(view, "#5C6267");
                    }
                    if (mzBrandProps != null && mzBrandProps.getFontImgSize() != null) {
                        setFontSizeToTextView(view, mzBrandProps.getFontImgSize());
                    } else {
                        setFontSizeToTextView(view, "15.0");
                    }
                }


                view.setGravity(Gravity.CENTER_VERTICAL);
                view.setId(10 + jS);

                // footer value
                TextView dateView = new TextView(activity);
                // The value is shown on one line, and a null value from the map displays as empty
                // text.
                dateView.setText(listBodyMapS.get(keysS.get(jS)));
                dateView.setId(jS);
                dateView.setPadding(0, 8, 0, 8);
                dateView.setLayoutParams(textViewParams4);
                dateView.setGravity(Gravity.CENTER_VERTICAL);
                dateView.setSingleLine();

                if (mzBrandProps != null && mzBrandProps.getProductModelValueTextColor() != null) {
                    setTextColorToTextViewText(dateView, mzBrandProps.getProductModelValueTextColor());
                } else {
                    setTextColorToTextViewText(dateView, "#5C5E60");
                }
                if (mzBrandProps != null && mzBrandProps.getCustomerNameTextSize() != null) {
                    setFontSizeToTextView(dateView, mzBrandProps.getCustomerNameTextSize());
                } else {
                    setFontSizeToTextView(dateView, "14.0");
                }
                llayout1S.addView(view);
                llayout1S.addView(dateView);

            }
        }

        // LayoutParams margins are in pixels, so the card's 15 and 7 margins do not scale with
        // screen density.
        LayoutParams cardViewParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        cardViewParams.setMargins(15, 7, 15, 7);
        llayout3.setOrientation(LinearLayout.VERTICAL);
        llayout3.setLayoutParams(cardViewParams);
        llayout3.addView(llayout1);
        llayout3.addView(llayout2);
        llayout3.addView(llayout1S);

        return llayout3;

    }

    /**
     * Scans all header keys for one equal to 'SyncReady' in any case whose value equals 'true'
     * exactly. If it finds one, it gives the offline icon the sync glyph and color_download_sync,
     * replacing the download glyph and colour set just before. A value of 'True', or no such key,
     * leaves the icon as it was. It is called only for the offline icon view.
     */
    private void setSyncImage(Map<String, String> serviceHeaderMap, List<String> keys, TextView view) {
        for (String key: keys) {
            if(key != null)
            if (key.equalsIgnoreCase("SyncReady") && serviceHeaderMap != null && serviceHeaderMap.get(key) != null) {
                if (serviceHeaderMap.get(key).equals("true")){
                    view.setTextColor(activity.getResources().getColor(R.color.color_download_sync));
                    view.setText(activity.getResources().getString(R.string.download_sync_icon));
                }
            }
        }
    }

    /**
     * Builds a search card whose header text colour follows the status when no
     * brand colour is configured.
     */
    public LinearLayout getCardLayout(AppCompatActivity activity, SearchCardData data, MZGlobalSearchCardBrandProperties mzBrandProps, String inboxFilterTitle, boolean isOrientationChanged) {

        // Follows the same header, body and footer steps as the four-argument overload, with these
        // differences: a shorter status list; a header text colour that depends on the status
        // without any feature flag; body values that always allow two lines; a different label
        // colour when the calendar is hidden; and a different amount glyph.
        LinearLayout llayout3;
        this.mzBrandProps = mzBrandProps;
        this.activity =  activity;
        Typeface ccFont = Typeface.createFromAsset(activity.getAssets(), LOCATION_FONTS_CCMIZE_TTF);

        // getting the card source data
        Map<String, Map<String, String>> cardData = data.getCardData();

        //get the header data
        Map<String, String> serviceHeaderMap = cardData.get(LABEL_HEADER);

        //get the body data
        Map<String, String> listBodyMap = cardData.get(LABEL_BODY);

        //get footer data
        Map<String, String> listBodyMapS = cardData.get(LABEL_FOOTER);

        llayout3 = new LinearLayout(activity);

        RelativeLayout llayout1 = new RelativeLayout(activity);
        llayout1.setId(ID_HEADER_LAYOUT);
        LayoutParams llayoutT = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        llayout1.setLayoutParams(llayoutT);
        llayout1.setBackgroundResource(R.drawable.round_corners_inbox_card_top);
        GradientDrawable drawable = (GradientDrawable) llayout1.getBackground();

        // status colour bar; it is coloured below but not added to the card
        View colorCode = new View(activity);
        LinearLayout.LayoutParams colorCodeParam = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 10);
        colorCodeParam.setMargins(0, 5, 0, 5);
        colorCode.setLayoutParams(colorCodeParam);


        // Fallback header text colour. The status switch changes it to '#232323' only for
        // Completed, Allocated and In Work. A brand product number colour, when set, overrides it
        // for every status.
        String colorCodeText = "#FFFFFF";
        if (inboxFilterTitle != null) {
            // Titles missing from this shorter list, such as 'Pending Parts' or 'Closed', take
            // status_default_color here, while the four-argument overload gives them their own
            // colours. Both 'In Process' and 'In_Process' map to STATUS_IN_PROCESS.
            switch (inboxFilterTitle) {
                case "Draft":
                    drawable.setColor(activity.getResources().getColor(R.color.status_draft));
                    colorCode.setBackgroundColor(activity.getResources().getColor(R.color.status_draft));
                    break;
                case "NeedInfo":
                    drawable.setColor(activity.getResources().getColor(R.color.status_need_info));
                    colorCode.setBackgroundColor(activity.getResources().getColor(R.color.status_need_info));
                    break;
                case "Need Info":
                    drawable.setColor(activity.getResources().getColor(R.color.status_need_info));
                    colorCode.setBackgroundColor(activity.getResources().getColor(R.color.status_need_info));
                    break;
                case "Pending":
                    drawable.setColor(activity.getResources().getColor(R.color.status_pending));
                    colorCode.setBackgroundColor(activity.getResources().getColor(R.color.status_pending));
                    break;
                case "Registered":
                    drawable.setColor(activity.getResources().getColor(R.color.status_registered));
                    colorCode.setBackgroundColor(activity.getResources().getColor(R.color.status_registered));
                    break;
                case "Stolen":
                    drawable.setColor(activity.getResources().getColor(R.color.status_stolen));
                    colorCode.setBackgroundColor(activity.getResources().getColor(R.color.status_stolen));
                    break;
                case "Approved":
                    drawable.setColor(activity.getResources().getColor(R.color.status_approved));
                    colorCode.setBackgroundColor(activity.getResources().getColor(R.color.status_approved));
                    break;
                case "Completed":
                    drawable.setColor(activity.getResources().getColor(R.color.status_completed));
                    colorCode.setBackgroundColor(activity.getResources().getColor(R.color.status_completed));
                    colorCodeText = "#232323";
                    break;
                case "Complete":
                    drawable.setColor(activity.getResources().getColor(R.color.status_complete));
                    colorCode.setBackgroundColor(activity.getResources().getColor(R.color.status_complete));
                    break;
                case "Resolved":
                    drawable.setColor(activity.getResources().getColor(R.color.status_resolved));
                    colorCode.setBackgroundColor(activity.getResources().getColor(R.color.status_resolved));
                    break;
                case "Resolved-Need Info":
                    drawable.setColor(activity.getResources().getColor(R.color.status_resolved));
                    colorCode.setBackgroundColor(activity.getResources().getColor(R.color.status_resolved));
                    break;
                case "Deleted":
                    drawable.setColor(activity.getResources().getColor(R.color.status_deleted));
                    colorCode.setBackgroundColor(activity.getResources().getColor(R.color.status_deleted));
                    break;
                case "Open":
                    drawable.setColor(activity.getResources().getColor(R.color.status_open));
                    colorCode.setBackgroundColor(activity.getResources().getColor(R.color.status_open));
                    break;

                case "Open-Need Info":
                    drawable.setColor(activity.getResources().getColor(R.color.status_open_need_info));
                    colorCode.setBackgroundColor(activity.getResources().getColor(R.color.status_open_need_info));
                    break;
                case "Allocated":
                    drawable.setColor(activity.getResources().getColor(R.color.status_allocated));
                    colorCode.setBackgroundColor(activity.getResources().getColor(R.color.status_allocated));
                    colorCodeText = "#232323";
                    break;
                case "Unallocated":
                    drawable.setColor(activity.getResources().getColor(R.color.status_unallocated));
                    colorCode.setBackgroundColor(activity.getResources().getColor(R.color.status_unallocated));
                    break;
                case "In Work":
                    drawable.setColor(activity.getResources().getColor(R.color.status_inwork));
                    colorCode.setBackgroundColor(activity.getResources().getColor(R.color.status_inwork));
                    colorCodeText = "#232323";
                    break;
                case "Cancelled":
                    drawable.setColor(activity.getResources().getColor(R.color.STATUS_CANCELLED));
                    colorCode.setBackgroundColor(activity.getResources().getColor(R.color.STATUS_CANCELLED));
                    break;
                case "In Process":
                    drawable.setColor(activity.getResources().getColor(R.color.STATUS_IN_PROCESS));
                    colorCode.setBackgroundColor(activity.getResources().getColor(R.color.STATUS_IN_PROCESS));
                    break;

                case "In_Process":
                    drawable.setColor(activity.getResources().getColor(R.color.STATUS_IN_PROCESS));
                    colorCode.setBackgroundColor(activity.getResources().getColor(R.color.STATUS_IN_PROCESS));
                    break;

                default:
                    drawable.setColor(activity.getResources().getColor(R.color.status_default_color));
                    colorCode.setBackgroundColor(activity.getResources().getColor(R.color.status_default_color));
                    break;


            }
        } else {
            drawable.setColor(activity.getResources().getColor(R.color.status_default_color));
            colorCode.setBackgroundColor(activity.getResources().getColor(R.color.status_default_color));
        }

        // for processing list of values in the header
        List<String> keys = new ArrayList<>(serviceHeaderMap.keySet());

        // The header is walked in the same descending order, so the index-0 status view is still
        // built last and can add its LEFT_OF rule to the offline icon's params.
        for (int i = keys.size() - 1; i >= 0; i--) {
            TextView view = new TextView(activity);
            ProgressBar pb = new ProgressBar(activity, null, android.R.attr.progressBarStyleSmall);
            String val = serviceHeaderMap.get(keys.get(i));
            // lock indicator
            if(keys.get(i)!=null && keys.get(i).equalsIgnoreCase("lockedBy")) {
                view.setId(i);
                if(AccessControlManager.getInstance().isFeatureIncluded(activity, "ENABLE_ENTITY_LOCK")) {
                    if(val!=null){
                        view.setTypeface(ccFont);
                        view.setText(activity.getResources().getString(R.string.lock2));
                    }
                }else{
                    view.setText("");
                }
            }else if( keys.get(i) != null && keys.get(i).equalsIgnoreCase("master_Download_Offline")){
                view.setId(R.id.card_offline_download_icon);
                view.setTypeface(ccFont);
                if( serviceHeaderMap.get(keys.get(i)).equalsIgnoreCase("true") ){
                    view.setText(activity.getResources().getString(R.string.ICON_DOWNLOAD_DONE));
                }
                else{
                    view.setText(activity.getResources().getString(R.string.ICON_DOWNLOAD));
                }
                view.setTag(serviceHeaderMap.get(keys.get(i)));
                pb.setId(R.id.card_offline_download_progress);
                pb.setVisibility(View.GONE);
            } else if(keys.get(i)!=null && i==0) {
                view.setId(R.id.card_status);
                view.setText(serviceHeaderMap.get(keys.get(i)));
            }
            else if (keys.get(i) != null && keys.get(i).equals("SyncReady")) {
                // this is the download sync offline icon.
            }else{
                view.setId(i);
                view.setText(serviceHeaderMap.get(keys.get(i)));
            }

            // No feature flag is checked here. The brand colour wins when it is present; otherwise
            // colorCodeText, chosen by the status switch, applies.
            if (mzBrandProps != null && mzBrandProps.getProductNoTextColor() != null) {
                setTextColorToTextViewText(view, mzBrandProps.getProductNoTextColor());
            } else {
                setTextColorToTextViewText(view, colorCodeText);
            }
            if (mzBrandProps != null && mzBrandProps.getProductNoTextSize() != null) {
                setFontSizeToTextView(view, mzBrandProps.getProductNoTextSize());
            } else {
                setFontSizeToTextView(view, "16.0");
            }
            if (i == 0) {
                textViewParams0 = new android.widget.RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                textViewParams0.setMargins(10, 10, 10, 10);
                textViewParams0.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                textViewParams0.addRule(RelativeLayout.CENTER_VERTICAL);
                view.setLayoutParams(textViewParams0);
                view.setPadding(10, 10, 15, 10);
                if (textViewParams3 != null)
                    textViewParams3.addRule(RelativeLayout.LEFT_OF, R.id.card_status);
            }
            // offline download icon and its progress bar
            else if( keys.get(i) != null && keys.get(i).equalsIgnoreCase("master_Download_Offline")){
                textViewParams3 = new android.widget.RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                textViewParams3.setMargins(10, 10, 10, 10);
                textViewParams3.addRule(RelativeLayout.LEFT_OF, R.id.card_status);
                textViewParams3.addRule(RelativeLayout.CENTER_VERTICAL);
                view.setLayoutParams(textViewParams3);
                view.setPadding(10, 10, 15, 10);
                pb.setLayoutParams(textViewParams3);
                pb.setPadding(10, 10, 15, 10);
                llayout1.addView(pb);
            }
            else {
                android.widget.RelativeLayout.LayoutParams textViewParams3 = new android.widget.RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                textViewParams3.setMargins(10, 10, 10, 10);
                textViewParams3.addRule(RelativeLayout.RIGHT_OF, i - 1);
                textViewParams3.addRule(RelativeLayout.CENTER_VERTICAL);
                view.setLayoutParams(textViewParams3);
                view.setPadding(15, 10, 10, 10);
                view.setSingleLine(true);
            }
            // As in the other overload, the icon's fixed size and download colour are applied
            // after the generic styling, and setSyncImage may replace them.
            if (view.getId() == R.id.card_offline_download_icon){
                //font size
                setFontSizeToTextView(view, "24.0");

                if (view.getTag().equals("true")){
                    view.setTextColor(activity.getResources().getColor(R.color.download_complete));
                }else{
                    view.setTextColor(activity.getResources().getColor(R.color.dark_gray));
                }
                //set sync icon and text
                setSyncImage(serviceHeaderMap, keys, view);
            }

            llayout1.addView(view);


        }

        LinearLayout llayout2 = new LinearLayout(activity);
        LayoutParams  textViewParams2 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        llayout2.setOrientation(LinearLayout.VERTICAL);
        llayout2.setBackgroundColor(Color.parseColor("#F0F4F5"));
        llayout2.setLayoutParams(textViewParams2);


        LinearLayout llayoutInner;
        LayoutParams llayoutInnerParams, textViewParams1;
        textViewParams1 = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
        textViewParams1.setMargins(10, 5, 0, 5);
        keys = new ArrayList<>(listBodyMap.keySet());
        // Body rows are built as in the other overload, except that every value allows two lines
        // and no single-line feature is checked.
        for (int j = keys.size() - 1; j >= 0; j--) {
            llayoutInner = new LinearLayout(activity);
            llayoutInner.setId(j);
            llayoutInnerParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 2);
            llayoutInner.setOrientation(LinearLayout.HORIZONTAL);
            llayoutInner.setLayoutParams(llayoutInnerParams);
            TextView view = new TextView(activity);
            view.setText(keys.get(j));
            view.setLayoutParams(textViewParams1);
            if (j == keys.size() - 1) {
                view.setPadding(15, 14, 0, 7);
            } else if (j == 0) {
                view.setPadding(15, 7, 0, 14);
            } else {
                view.setPadding(15, 7, 0, 7);
            }
            llayoutInner.addView(view);
            if (mzBrandProps != null && mzBrandProps.getProductModelTextColor() != null) {
                setTextColorToTextViewText(view, mzBrandProps.getProductModelTextColor());
            } else {
                setTextColorToTextViewText(view, "#95979A");
            }
            if (mzBrandProps != null && mzBrandProps.getProductModelTextSize() != null) {
                setFontSizeToTextView(view, mzBrandProps.getProductModelTextSize());
            } else {
                setFontSizeToTextView(view, "14.0");
            }
            view = new TextView(activity);
            String key = "";
            if (keys.get(j) != null) {
                key = keys.get(j).toString();
            }
            if (!key.trim().equalsIgnoreCase(""))
                view.setText(listBodyMap.get(key.trim()));
            else
                view.setText("");
            view.setLayoutParams(textViewParams1);
            if (j == keys.size() - 1) {
                view.setPadding(0, 14, 15, 7);
            } else if (j == 0) {
                view.setPadding(0, 7, 15, 14);
            } else {
                view.setPadding(0, 7, 15, 7);
            }
            view.setTypeface(null, Typeface.BOLD);
            view.setMaxLines(2);

            llayoutInner.addView(view);

            if (mzBrandProps != null && mzBrandProps.getProductModelValueTextColor() != null) {
                setTextColorToTextViewText(view, mzBrandProps.getProductModelValueTextColor());
            } else {
                setTextColorToTextViewText(view, "#5C5E60");
            }
            if (mzBrandProps != null && mzBrandProps.getProductModelValueTextSize() != null) {
                setFontSizeToTextView(view, mzBrandProps.getProductModelValueTextSize());
            } else {
                setFontSizeToTextView(view, "14.0");
            }
            llayout2.addView(llayoutInner);
        }
        if(listBodyMapS == null) {
            llayout2.setBackgroundResource(R.drawable.round_corners_inbox_card_bottom);
        }
        if (listBodyMapS != null) {
            View dividerView = new View(activity);
            LinearLayout.LayoutParams dividerViewLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 3);
            dividerViewLayoutParams.setMargins(0, 5, 0, 5);
            dividerView.setLayoutParams(dividerViewLayoutParams);
            dividerView.setBackgroundColor(Color.parseColor("#DDE0E1"));
            llayout2.addView(dividerView);
        }

        // The footer container is again created and added even when there is no footer section.
        LinearLayout llayout1S = new LinearLayout(activity);
        if (listBodyMapS != null) {

            LayoutParams llayout1SParams;
            if (AccessControlManager.getInstance().isFeatureIncluded(activity, "FEATURE_HIDE_CALENDER_ICON_ON_CARD")) {
                llayout1SParams = new LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT, 2);
            } else {
                llayout1SParams = new LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            }
            llayout1S.setOrientation(LinearLayout.HORIZONTAL);
            llayout1S.setBackgroundResource(R.drawable.round_corners_inbox_card_bottom);
            llayout1S.setLayoutParams(llayout1SParams);

            LayoutParams textViewParams4, textViewParams3;
            if (AccessControlManager.getInstance().isFeatureIncluded(activity, "FEATURE_HIDE_CALENDER_ICON_ON_CARD")) {
                textViewParams4 = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
                textViewParams3 = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
                textViewParams4.setMargins(10, 5, 0, 5);
                textViewParams3.setMargins(10, 5, 0, 5);
            } else {
                textViewParams4 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                textViewParams4.setMargins(15, 10, 0, 10);
                textViewParams3 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                textViewParams3.setMargins(20, 10, 0, 10);
                llayout1S.setWeightSum(listBodyMapS.size());
            }

            // As in the other overload, an empty footer map receives one blank entry, written into
            // the map from getCardData().
            if (listBodyMapS != null && listBodyMapS.keySet() != null && listBodyMapS.keySet().size() == 0) {
                listBodyMapS.put("", "");
            }

            List<String> keysS = new ArrayList<String>(listBodyMapS.keySet());
            for (int jS = keysS.size() - 1; jS >= 0; jS--) {
                TextView view = new TextView(activity);
                // calendar icon, or the footer key when icons are hidden
                view.setLayoutParams(textViewParams3);

                // When the calendar is hidden, the label's fallback colour here is '#95979A', the
                // body label colour, rather than the value colour used by the four-argument
                // overload.
                if (AccessControlManager.getInstance().isFeatureIncluded(activity, "FEATURE_HIDE_CALENDER_ICON_ON_CARD")) {
                    view.setText(keysS.get(jS));
                    view.setPadding(10, 0, 0, 0);
                    if (jS == keysS.size() - 1) {
                        view.setPadding(15, 14, 0, 7);
                    } else if (jS == 0) {
                        view.setPadding(15, 7, 0, 14);
                    } else {
                        view.setPadding(15, 7, 0, 7);
                    }
                    if (mzBrandProps != null && mzBrandProps.getProductModelValueTextColor() != null) {
                        setTextColorToTextViewText(view, mzBrandProps.getProductModelValueTextColor());
                    } else {
                        setTextColorToTextViewText(view, "#95979A");
                    }
                    if (mzBrandProps != null && mzBrandProps.getCustomerNameTextSize() != null) {
                        setFontSizeToTextView(view, mzBrandProps.getCustomerNameTextSize());
                    } else {
                        setFontSizeToTextView(view, "14.0");
                    }
                } else {
                    view.setTypeface(ccFont);

                    view.setPadding(10, 0, 0, 0);
                    // Amount keys get ICON_ARROW_UP2 here, where the four-argument overload uses
                    // ICON_ARROW_RIGHT2. The same case-sensitive substring test decides which keys
                    // count as amounts.
                    if (keysS.get(jS).contains("Amt") || keysS.get(jS).contains("Amount")) {
                        view.setText(activity.getResources().getString(R.string.ICON_ARROW_UP2));
                    } else {
                        view.setText(activity.getResources().getString(R.string.REGISTRATION_GLOBAL_SEARCH_CALENDAR));
                    }

                    if (mzBrandProps != null && mzBrandProps.getFontImgColor() != null) {
                        setTextColorToTextViewText(view, mzBrandProps.getFontImgColor());
                    } else {
                        setTextColorToTextViewText(view, "#5C6267");
                    }
                    if (mzBrandProps != null && mzBrandProps.getFontImgSize() != null) {
                        setFontSizeToTextView(view, mzBrandProps.getFontImgSize());
                    } else {
                        setFontSizeToTextView(view, "15.0");
                    }
                }


                view.setGravity(Gravity.CENTER_VERTICAL);
                view.setId(10 + jS);

                // footer value
                TextView dateView = new TextView(activity);
                dateView.setText(listBodyMapS.get(keysS.get(jS)));
                dateView.setId(jS);
                dateView.setPadding(0, 8, 0, 8);
                dateView.setLayoutParams(textViewParams4);
                dateView.setGravity(Gravity.CENTER_VERTICAL);
                dateView.setSingleLine();

                if (mzBrandProps != null && mzBrandProps.getProductModelValueTextColor() != null) {
                    setTextColorToTextViewText(dateView, mzBrandProps.getProductModelValueTextColor());
                } else {
                    setTextColorToTextViewText(dateView, "#5C5E60");
                }
                if (mzBrandProps != null && mzBrandProps.getCustomerNameTextSize() != null) {
                    setFontSizeToTextView(dateView, mzBrandProps.getCustomerNameTextSize());
                } else {
                    setFontSizeToTextView(dateView, "14.0");
                }
                llayout1S.addView(view);
                llayout1S.addView(dateView);

            }
        }

        LayoutParams cardViewParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        cardViewParams.setMargins(15, 7, 15, 7);
        llayout3.setOrientation(LinearLayout.VERTICAL);
        llayout3.setLayoutParams(cardViewParams);
        llayout3.addView(llayout1);
        llayout3.addView(llayout2);
        llayout3.addView(llayout1S);

        return llayout3;

    }


    /**
     * Builds a plain lookup card on a white background: each 'main' value as a 20 sp line in
     * reverse key order, then one 14 sp line joining the 'sub' values. It uses fixed colours,
     * reads no brand properties and leaves the activity field untouched. Both sections must be
     * present, and their keys must be non-null because toString is called on each.
     */
    public LinearLayout getLookUpCardLayout(AppCompatActivity activity, SearchCardData data) {
        LinearLayout llayout3;
        llayout3 = new LinearLayout(activity);
        // getting the card source data
        Map<String, Map<String, String>> cardData = data.getCardData();
        int i = 0;
        Map<String, String> mainMap = cardData.get(LABEL_MAIN);
        Map<String, String> subMap = cardData.get(LABEL_SUB);

        LayoutParams cardViewParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        llayout3.setBackgroundColor(Color.parseColor("#FFFFFF"));
        llayout3.setOrientation(LinearLayout.VERTICAL);
        llayout3.setLayoutParams(cardViewParams);

        LayoutParams textViewParams1;
        // A single wrap-content params object with 20-pixel side margins is reused for every line
        // of this card.
        textViewParams1 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textViewParams1.setMargins(20, 5, 20, 5);

        List<String> keys = new ArrayList<String>(mainMap.keySet());
        // Main values are added as separate lines from the last key to the first, and a null value
        // shows as empty text.
        for (i = keys.size() - 1; i >= 0; i--) {
            TextView view = new TextView(activity);
            String val = mainMap.get(keys.get(i).toString());
            view.setText(val);
            view.setTextSize(20);
            view.setTextColor(Color.parseColor("#15537C"));
            view.setLayoutParams(textViewParams1);
            llayout3.addView(view);
        }

        // sub values are joined into one comma separated line
        List<String> keysSub = new ArrayList<String>(subMap.keySet());
        String val = "";
        // Builds the sub line from the last key back to the first. With keys [a, b, c] mapped to
        // 'X', null, 'Z': i=2 sets 'Z', i=1 skips the null, and i=0 appends to give 'Z, X'. Once
        // the line has started, empty strings are still appended, so 'X', '', 'Z' gives 'Z, , X'.
        // A leading null or empty value is simply replaced by the next value.
        for (i = keysSub.size() - 1; i >= 0; i--) {

            // With exactly one key, its value is taken as is, even when null. The check after the
            // loop turns null into empty text.
            if (keysSub.size() == 1) {
                val = subMap.get(keysSub.get(i).toString());
            } else {
                if (val != null && !val.isEmpty()) {
                    if (subMap.get(keysSub.get(i).toString()) != null)
                        val = val + ", " + subMap.get(keysSub.get(i).toString());
                } else
                    val = subMap.get(keysSub.get(i).toString());
            }

        }
        if (val == null)
            val = "";

        TextView view = new TextView(activity);
        view.setText(val);
        view.setTextSize(14);
        view.setTextColor(Color.parseColor("#93979A"));
        view.setLayoutParams(textViewParams1);
        llayout3.addView(view);
        return llayout3;
    }

    /**
     * Builds a lookup card styled from MZLookUpSearchCardProperties, which must not be null. The
     * properties and the activity are stored in fields. Any key count other than two gives one
     * bold line per 'main' value in reverse key order, coloured and sized from the properties.
     */
    public LinearLayout getLookUpCardLayout(AppCompatActivity activity, SearchCardData data, MZLookUpSearchCardProperties mzBrandProps) {
        LinearLayout llayout3;
        this.mzLookUpSearchCardProperties = mzBrandProps;
        this.activity = activity;
        llayout3 = new LinearLayout(activity);
        // getting the card source data
        Map<String, Map<String, String>> cardData = data.getCardData();

        // getting the main and the sub data specific for lookup card
        int i = 0;
        Map<String, String> mainMap = cardData.get(LABEL_MAIN);
        Map<String, String> subMap = cardData.get(LABEL_SUB);

        LayoutParams cardViewParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        // A null or empty background colour leaves the layout's default background. An unparsable
        // colour is logged and also leaves the background as it was.
        setLayoutBgColor(llayout3, mzBrandProps.getBackgroundColor());
        llayout3.setOrientation(LinearLayout.VERTICAL);
        llayout3.setLayoutParams(cardViewParams);

        LayoutParams textViewParams1;
        textViewParams1 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textViewParams1.setMargins(20, 5, 20, 5);

        RelativeLayout.LayoutParams RLParam;
        LayoutParams layoutParam;

        RelativeLayout rLayout = new RelativeLayout(activity);
        layoutParam = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        List<String> keys = new ArrayList<String>(mainMap.keySet());
        // Exactly two main keys build one RelativeLayout row. i=1 is handled first and aligned
        // left, then i=0 is aligned right on a single line, so keys [code, name] show name on the
        // left and code on the right. These two texts receive no colour or size from the
        // properties.
        if (keys.size() == 2) {
            for (i = keys.size() - 1; i >= 0; i--) {
                TextView view = new TextView(activity);
                String text = mainMap.get(keys.get(i).toString());
                view.setText(text);

                if (i == 1) {
                    RLParam = new android.widget.RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                    RLParam.setMargins(10, 10, 10, 10);
                    RLParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    RLParam.addRule(RelativeLayout.CENTER_VERTICAL);
                    view.setLayoutParams(RLParam);
                    view.setPadding(10, 10, 15, 10);

                } else {
                    android.widget.RelativeLayout.LayoutParams nlayoutParam = new android.widget.RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                    nlayoutParam.setMargins(10, 10, 10, 10);
                    nlayoutParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    nlayoutParam.addRule(RelativeLayout.CENTER_VERTICAL);
                    view.setLayoutParams(nlayoutParam);
                    view.setPadding(15, 10, 10, 10);
                    view.setSingleLine(true);
                }
                rLayout.addView(view);
            }
            llayout3.addView(rLayout);

        } else {
            // Any other count, including one or zero, takes this branch. An empty 'main' map adds
            // no lines, leaving only the sub line.
            for (i = keys.size() - 1; i >= 0; i--) {
                TextView view = new TextView(activity);
                String val = mainMap.get(keys.get(i).toString());
                view.setText(val);
                view.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
                setTextColorToTextViewText(view, mzLookUpSearchCardProperties.getMainSearchFieldInfoTextColor());
                setFontSizeToTextView(view, mzLookUpSearchCardProperties.getMainSearchFieldInfoTextSize());
                view.setLayoutParams(textViewParams1);
                llayout3.addView(view);
            }


        }
        // sub values are joined into one comma separated line, skipping empty ones
        List<String> keysSub = new ArrayList<String>(subMap.keySet());
        String val = "";
        // Joins the 'sub' values from the last key to the first. Null keys are skipped, and so are
        // null or empty values once the line has started. With one key the loop stops after taking
        // its value. Example: keys [a, b, c] mapped to 'X', '', 'Z' give 'Z, X'. A leading null
        // value is replaced by the next value.
        for (i = keysSub.size() - 1; i >= 0; i--) {

            if (keysSub.size() == 1) {
                val = subMap.get(keysSub.get(i).toString());
                break;
            }
            if (val != null && !val.isEmpty()) {
                if (keysSub.get(i) != null && subMap.get(keysSub.get(i).toString()) != null && !subMap.get(keysSub.get(i).toString()).isEmpty())
                    val = val + ", " + subMap.get(keysSub.get(i).toString());
            } else {
                if (keysSub.get(i) != null)
                    val = subMap.get(keysSub.get(i).toString());
            }

        }
        if (val == null)
            val = "";

        TextView view = new TextView(activity);
        view.setText(val);
        // The joined line takes the sub colour and size from the properties, and text that fails
        // to parse keeps the TextView defaults.
        setTextColorToTextViewText(view, mzLookUpSearchCardProperties.getSubSearchFieldInfoTextColor());
        setFontSizeToTextView(view, mzLookUpSearchCardProperties.getSubSearchFieldInfoTextSize());

        view.setLayoutParams(textViewParams1);
        llayout3.addView(view);

        return llayout3;
    }

    /**
     * Adds a punch-out variant to the three-argument lookup card. When isPunchOut is true, a
     * CheckBox precedes the first value processed, and cardBadge adds a hidden count badge and an
     * Edit label. flag appends a hidden Condition label and value at the bottom. The three Boolean
     * arguments are unboxed in if tests, so none may be null, and the properties must be non-null.
     */
    public LinearLayout getLookUpCardLayout(AppCompatActivity activity, SearchCardData data, MZLookUpSearchCardProperties mzBrandProps, Boolean isPunchOut, Boolean cardBadge, Boolean flag) {
        LinearLayout llayout3;
        this.mzLookUpSearchCardProperties = mzBrandProps;
        this.activity = activity;
        llayout3 = new LinearLayout(activity);
        // getting the card source data
        Map<String, Map<String, String>> cardData = data.getCardData();

        int i = 0;
        Map<String, String> mainMap = cardData.get(LABEL_MAIN);
        Map<String, String> subMap = cardData.get(LABEL_SUB);

        LayoutParams cardViewParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        setLayoutBgColor(llayout3, mzBrandProps.getBackgroundColor());
        llayout3.setOrientation(LinearLayout.VERTICAL);
        llayout3.setLayoutParams(cardViewParams);

        LayoutParams textViewParams1;

        textViewParams1 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textViewParams1.setMargins(20, 5, 20, 5);

        LayoutParams layoutParam;

        RelativeLayout rLayout = new RelativeLayout(activity);
        layoutParam = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        LayoutParams layoutParamLinear;

        // This horizontal row is used only when 'main' has exactly two keys. It carries weight 2
        // inside the vertical card.
        LinearLayout Linearrlayout = new LinearLayout(activity);
        layoutParamLinear = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 2);
        Linearrlayout.setLayoutParams(layoutParamLinear);
        Linearrlayout.setOrientation(LinearLayout.HORIZONTAL);
        List<String> keys = new ArrayList<String>(mainMap.keySet());
        // Two main keys become one row: i=1 first, with the optional checkbox and badge, then i=0
        // as single-line text after it. Neither value gets colour or size from the properties in
        // this case.
        if (keys.size() == 2) {
            for (i = keys.size() - 1; i >= 0; i--) {
                TextView view = new TextView(activity);

                // As in the body rows of the search cards, the key is trimmed before the lookup,
                // and a null or blank key gives empty text.
                String key = "";
                if (keys.get(i) != null) {
                    key = keys.get(i).toString();
                }
                if (!key.trim().equalsIgnoreCase(""))
                    view.setText(mainMap.get(key.trim()));
                else
                    view.setText("");

                if (i == 1) {
                    if (isPunchOut) {
                        LinearLayout Linearrlayout1 = new LinearLayout(activity);
                        // The checkbox and value share an inner row with weight 1, and the badge
                        // layout has weight 0.4. The leftover width of the outer row is therefore
                        // split between them about 5 to 2.
                        layoutParamLinear = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1);
                        Linearrlayout1.setOrientation(LinearLayout.HORIZONTAL);
                        Linearrlayout1.setLayoutParams(layoutParamLinear);
                        Linearrlayout1.setGravity(Gravity.CENTER_VERTICAL);
                        // checkbox view creation
                        CheckBox tView = new CheckBox(activity);
                        tView.setPadding(10, 10, 10, 10);
                        tView.setGravity(Gravity.CENTER_VERTICAL);
                        Linearrlayout1.addView(tView);
                        // textview for service Name
                        view.setPadding(10, 10, 15, 10);

                        view.setGravity(Gravity.CENTER_VERTICAL);
                        Linearrlayout1.addView(view);
                        Linearrlayout.addView(Linearrlayout1);
                        // request count badge and edit label, hidden until used
                        if (cardBadge) {

                            LinearLayout bagdeLayout = new LinearLayout(activity);
                            layoutParamLinear = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 0.4f);
                            layoutParamLinear.gravity = Gravity.RIGHT;
                            bagdeLayout.setOrientation(LinearLayout.HORIZONTAL);
                            bagdeLayout.setLayoutParams(layoutParamLinear);

                            TextView bagdeCountView = new TextView(activity);

                            bagdeCountView.setPadding(10, 10, 10, 10);
                            bagdeCountView.setText("1");
                            // GONE rather than INVISIBLE, so the hidden badge and Edit label take
                            // no width in the row until their visibility changes. The count text
                            // starts as '1'.
                            bagdeCountView.setVisibility(View.GONE);
                            bagdeCountView.setTextColor(Color.WHITE);
                            bagdeCountView.setTextSize(12.0f);
                            bagdeCountView.setBackground(activity.getResources().getDrawable(R.drawable.notification_badge_round));
                            bagdeLayout.addView(bagdeCountView);

                            TextView bagdeEditView = new TextView(activity);

                            bagdeEditView.setPadding(10, 10, 10, 10);
                            bagdeEditView.setText("Edit");
                            bagdeEditView.setVisibility(View.GONE);

                            bagdeLayout.addView(bagdeEditView);
                            Linearrlayout.addView(bagdeLayout);
                        }
                    } else {
                        // Without punch-out, the i=1 value takes weight 1, which pushes the
                        // single-line i=0 value to the right end of the row.
                        layoutParamLinear = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1);
                        view.setLayoutParams(layoutParamLinear);
                        view.setPadding(10, 10, 15, 10);
                        view.setGravity(Gravity.CENTER_VERTICAL);
                        Linearrlayout.addView(view);
                    }

                } else {
                    view.setPadding(15, 10, 10, 10);
                    view.setGravity(Gravity.CENTER_VERTICAL);
                    view.setSingleLine(true);
                    Linearrlayout.addView(view);
                }

            }
            llayout3.addView(Linearrlayout);

        } else {
            for (i = keys.size() - 1; i >= 0; i--) {
                // For other key counts, the checkbox row is built only for the first value
                // processed, the last key. With keys [a, b, c] and punch-out on, c gets the
                // checkbox, and b and a follow as plain bold lines below it.
                if (isPunchOut && i == keys.size() - 1) {
                    LinearLayout Linearrlayout1 = new LinearLayout(activity);
                    Linearrlayout1.setOrientation(LinearLayout.HORIZONTAL);
                    Linearrlayout1.setGravity(Gravity.CENTER_VERTICAL);
                    // checkbox view creation

                    CheckBox tView = new CheckBox(activity);

                    tView.setGravity(Gravity.CENTER_VERTICAL);
                    Linearrlayout1.addView(tView);
                    TextView view = new TextView(activity);
                    String val = mainMap.get(keys.get(i));
                    view.setText(val);
                    view.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);

                    setTextColorToTextViewText(view, mzLookUpSearchCardProperties.getMainSearchFieldInfoTextColor());
                    setFontSizeToTextView(view, mzLookUpSearchCardProperties.getMainSearchFieldInfoTextSize());

                    layoutParamLinear = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1);
                    layoutParamLinear.setMargins(20, 5, 20, 5);
                    view.setLayoutParams(layoutParamLinear);
                    view.setGravity(Gravity.CENTER_VERTICAL);

                    Linearrlayout1.addView(view);
                    // request count badge and edit label, hidden until used
                    if (cardBadge) {

                        LinearLayout bagdeLayout = new LinearLayout(activity);
                        // Here the badge sits inside the checkbox row after the value. It has
                        // wrap-content width, centred text and the lookup_count_badge_round
                        // background.
                        layoutParamLinear = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                        layoutParamLinear.gravity = Gravity.RIGHT;
                        bagdeLayout.setOrientation(LinearLayout.HORIZONTAL);
                        bagdeLayout.setLayoutParams(layoutParamLinear);

                        TextView bagdeCountView = new TextView(activity);

                        bagdeCountView.setPadding(10, 10, 10, 10);
                        bagdeCountView.setText("1");
                        bagdeCountView.setTextSize(12.0f);
                        bagdeCountView.setVisibility(View.GONE);
                        bagdeCountView.setTextColor(Color.WHITE);
                        bagdeCountView.setGravity(Gravity.CENTER);
                        bagdeCountView.setBackground(activity.getResources().getDrawable(R.drawable.lookup_count_badge_round));
                        bagdeLayout.addView(bagdeCountView);

                        TextView bagdeEditView = new TextView(activity);

                        bagdeEditView.setPadding(10, 10, 10, 10);
                        bagdeEditView.setText("Edit");
                        bagdeEditView.setVisibility(View.GONE);

                        bagdeLayout.addView(bagdeEditView);
                        Linearrlayout1.addView(bagdeLayout);
                    }
                    llayout3.addView(Linearrlayout1);

                } else {
                    TextView view = new TextView(activity);
                    String val = mainMap.get(keys.get(i));
                    view.setText(val);
                    view.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);

                    setTextColorToTextViewText(view, mzLookUpSearchCardProperties.getMainSearchFieldInfoTextColor());
                    setFontSizeToTextView(view, mzLookUpSearchCardProperties.getMainSearchFieldInfoTextSize());
                    view.setLayoutParams(textViewParams1);
                    llayout3.addView(view);
                }
            }

        }
        // sub values are joined into one comma separated line, skipping empty ones
        List<String> keysSub = new ArrayList<String>(subMap.keySet());
        String val = "";
        // Uses the same join rules as the three-argument overload: the one-key case ends the loop
        // at once, and null or empty values are skipped after the first value is kept.
        for (i = keysSub.size() - 1; i >= 0; i--) {

            if (keysSub.size() == 1) {
                val = subMap.get(keysSub.get(i));
                break;
            }
            if (val != null && !val.isEmpty()) {
                if (keysSub.get(i) != null && subMap.get(keysSub.get(i).toString()) != null && !subMap.get(keysSub.get(i).toString()).isEmpty())
                    val = val + ", " + subMap.get(keysSub.get(i).toString());
            } else {
                if (keysSub.get(i) != null)
                    val = subMap.get(keysSub.get(i).toString());
            }

        }
        if (val == null)
            val = "";

        TextView view = new TextView(activity);
        view.setText(val);

        setTextColorToTextViewText(view, mzLookUpSearchCardProperties.getSubSearchFieldInfoTextColor());
        setFontSizeToTextView(view, mzLookUpSearchCardProperties.getSubSearchFieldInfoTextSize());
        view.setLayoutParams(textViewParams1);
        llayout3.addView(view);

        // hidden condition label and value
        if(flag){
            // Both condition views are added GONE, with the fixed texts 'Condition' and 'Good',
            // after the sub line. They become the card's last two children and take no space until
            // shown.
            TextView condiTxtLabel = new TextView(activity);
            condiTxtLabel.setText("Condition");
            condiTxtLabel.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);

            setTextColorToTextViewText(condiTxtLabel, mzLookUpSearchCardProperties.getMainSearchFieldInfoTextColor());
            setFontSizeToTextView(condiTxtLabel, mzLookUpSearchCardProperties.getMainSearchFieldInfoTextSize());
            condiTxtLabel.setLayoutParams(textViewParams1);
            condiTxtLabel.setVisibility(View.GONE);
            llayout3.addView(condiTxtLabel);


            TextView goodtxt = new TextView(activity);
            goodtxt.setText("Good");

            setTextColorToTextViewText(goodtxt, mzLookUpSearchCardProperties.getSubSearchFieldInfoTextColor());
            setFontSizeToTextView(goodtxt, mzLookUpSearchCardProperties.getSubSearchFieldInfoTextSize());
            goodtxt.setLayoutParams(textViewParams1);
            goodtxt.setVisibility(View.GONE);
            llayout3.addView(goodtxt);
        }

        return llayout3;
    }

    /**
     * Looks up a string resource named brandText in the app's package. getIdentifier returns 0
     * when no resource has that name, and then the view keeps its current text. A null or empty
     * name skips the lookup.
     */
    private void changeBrandIcon(TextView view, String brandText) {
        if (!isEmptyOrNull(brandText)) {
            int Icon = activity.getResources().getIdentifier(brandText, LABEL_STRING, activity.getPackageName());
            if (Icon != 0) {
                view.setText(null);
                view.setText(activity.getResources().getText(Icon));
            }
        }
    }

    /**
     * True only for null and the zero-length string. ' ' counts as non-empty and goes on to the
     * parser, which fails and logs.
     */
    private boolean isEmptyOrNull(String colorCode) {
        boolean isEmpty = false;
        if (colorCode == null || colorCode.equals("")) {
            isEmpty = true;
        }
        return isEmpty;
    }

    /**
     * Sets color to layout bg
     *
     * @param layout
     * @param colorCode
     */
    public void setLayoutBgColor(LinearLayout layout, String colorCode) {
        // Color.parseColor accepts '#RRGGBB', '#AARRGGBB' and a fixed set of colour names;
        // anything else throws IllegalArgumentException. NumberFormatException, a subclass,
        // reaches the first catch, and other failures reach the second. Either way the failure is
        // logged and the background is left unchanged.
        if (!isEmptyOrNull(colorCode)) {
            try {
                layout.setBackgroundColor(Color.parseColor(colorCode));
            } catch (NumberFormatException e) {
                logger.error(e.getMessage(),e);
            } catch (Exception e) {
                logger.error(e.getMessage(),e);
            }
        }
    }

    /**
     * Set colorcode to text view
     *
     * @param view
     * @param colorCode
     */
    public void setTextColorToTextViewText(TextView view, String colorCode) {
        // Parses and logs in the same way. A bad value such as '#12345' is logged and the view
        // keeps its current text colour, so the builders can pass brand strings without checking
        // them first.
        if (!isEmptyOrNull(colorCode)) {
            try {
                view.setTextColor(Color.parseColor(colorCode));
            } catch (NumberFormatException e) {
                logger.error(e.getMessage(),e);
            } catch (Exception e) {
                logger.error(e.getMessage(),e);
            }
        }
    }

    /**
     * Sets font size to the textview
     *
     * @param view
     * @param fontSize
     */
    public void setFontSizeToTextView(TextView view, String fontSize) {
        // The string is parsed with Float.parseFloat and applied in sp through
        // TextView.setTextSize(float). '14.0' gives 14 sp. '14sp' fails to parse, is logged, and
        // leaves the size unchanged.
        if (!isEmptyOrNull(fontSize)) {
            try {
                view.setTextSize(Float.parseFloat(fontSize));
            } catch (NumberFormatException e) {
                logger.error(e.getMessage(),e);
            } catch (Exception e) {
                logger.error(e.getMessage(),e);
            }
        }
    }

    /**
     * Builds a knowledge content card with a content type icon in the header and
     * a "More..." link that shows the first body value in a dialog.
     */
    public LinearLayout getKCCardLayout(AppCompatActivity activity, SearchCardData data, MZGlobalSearchCardBrandProperties mzBrandProps, String inboxFilterTitle, String contentType) {

        // Unlike the other search cards, the header is a horizontal LinearLayout always coloured
        // status_pending, header and body values are HTML converted to plain text, and the body
        // gets an extra trailing row. The header and body sections must be present.
        LinearLayout llayout2;
        LinearLayout llayout3;
        this.mzBrandProps = mzBrandProps;
        this.activity =  activity;
        Typeface ccFont = Typeface.createFromAsset(activity.getAssets(), LOCATION_FONTS_CCMIZE_TTF);

        // getting the card source data
        Map<String, Map<String, String>> cardData = data.getCardData();

        //get the header data
        Map<String, String> serviceHeaderMap = cardData.get(LABEL_HEADER);

        //get the body data
        Map<String, String> listBodyMap = cardData.get(LABEL_BODY);

        //get footer data
        Map<String, String> listBodyMapS = cardData.get(LABEL_FOOTER);

        llayout3 = new LinearLayout(activity);

        LinearLayout llayout1 = new LinearLayout(activity);
        LayoutParams llayoutT;
        llayoutT = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        llayout1.setOrientation(LinearLayout.HORIZONTAL);
        llayout1.setWeightSum(serviceHeaderMap.size() + 3);
        llayout1.setBackgroundResource(R.drawable.round_corners_inbox_card_top);
        llayout1.setLayoutParams(llayoutT);
        GradientDrawable drawable = (GradientDrawable) llayout1.getBackground();
        // The colour is set on the drawable taken from the header background, as in getCardLayout,
        // so the same requirement applies: the resource must load as a GradientDrawable.
        drawable.setColor(activity.getResources().getColor(R.color.status_pending));

        LayoutParams textViewParamsFontOther = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textViewParamsFontOther.setMargins(15, 3, 10, 3);
        LayoutParams textViewParams3 = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
        textViewParams3.setMargins(5, 3, 0, 3);
        LayoutParams textViewParamstitle = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textViewParamstitle.setMargins(20, 3, 0, 3);

        List<String> keys = new ArrayList<>(serviceHeaderMap.keySet());

        // content type icon
        TextView view = new TextView(activity);
        view.setLayoutParams(textViewParamstitle);
        view.setTypeface(ccFont);

        view.setPadding(10, 0, 0, 0);
        view.setGravity(Gravity.CENTER_VERTICAL);
        // Matching is exact and case-sensitive. 'video' gets the video glyph, 'pdf' and
        // 'application/pdf' get the PDF glyph, and every other string, 'text/html' included, gets
        // the HTML glyph. A null content type leaves the icon view without text, though it is
        // still styled and added.
        if (contentType!= null) {
            switch (contentType){
                case "video":
                    view.setText(activity.getResources().getString(R.string.GLOBAL_SEARCH_VIDEO));
                    break;
                case "pdf":
                case "application/pdf":
                    view.setText(activity.getResources().getString(R.string.GLOBAL_SEARCH_PDF));
                    break;
                case "text/html":
                default:
                    view.setText(activity.getResources().getString(R.string.GLOBAL_SEARCH_HTML));
                    break;
            }

        }

        if (mzBrandProps != null && mzBrandProps.getProductNoTextColor() != null) {
            setTextColorToTextViewText(view, mzBrandProps.getProductNoTextColor());
        } else {
            setTextColorToTextViewText(view, "#FFFFFF");
        }
        if (mzBrandProps != null && mzBrandProps.getProductNoTextSize() != null) {
            setFontSizeToTextView(view, mzBrandProps.getProductNoTextSize());
        } else {
            setFontSizeToTextView(view, "16.0");
        }
        llayout1.addView(view);


        // Each header value is parsed with Html.fromHtml and shown as plain text, so
        // '<b>Guide</b>' displays as 'Guide'. A null value leaves the view empty and gets no click
        // listener.
        for (int i = keys.size() - 1; i >= 0; i--) {
            view = new TextView(activity);
            String val = serviceHeaderMap.get(keys.get(i));
            if (val != null) {
                Spanned result = Html.fromHtml(val);
                view.setText(result.toString());
            }
            view.setId(i);
            view.setPadding(0, 8, 0, 8);
            view.setGravity(Gravity.CENTER_VERTICAL);
            view.setLayoutParams(textViewParamsFontOther);
            // The value is copied to a local that the anonymous listener captures. On click it is
            // parsed again and the full plain text goes to Utils.showHelpDialog, so text cut off
            // by the one-line ellipsis can be read there. Exceptions thrown during the click are
            // printed and not rethrown.
            String finalVal = val;

            if(finalVal != null) {
                view.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                try {
                                                    Spanned result = Html.fromHtml(finalVal);
                                                    String htmlAsText = result.toString();
                                                    Utils.showHelpDialog(activity, htmlAsText);
                                                }catch (Exception e){
                                                    e.printStackTrace();
                                                }
                                            }
                                        }
                );
            }

            view.setMaxLines(1);
            view.setEllipsize(TextUtils.TruncateAt.END);


            if (mzBrandProps != null && mzBrandProps.getProductNoTextColor() != null) {
                setTextColorToTextViewText(view, mzBrandProps.getProductNoTextColor());
            } else {
                setTextColorToTextViewText(view, "#FFFFFF");
            }
            if (mzBrandProps != null && mzBrandProps.getProductNoTextSize() != null) {
                setFontSizeToTextView(view, mzBrandProps.getProductNoTextSize());
            } else {
                setFontSizeToTextView(view, "16.0");
            }
            llayout1.addView(view);


        }

        llayout2 = new LinearLayout(activity);
        LayoutParams llayout2Params = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        llayout2.setOrientation(LinearLayout.VERTICAL);
        llayout2.setBackgroundColor(Color.parseColor("#F0F4F5"));
        llayout2.setLayoutParams(llayout2Params);

        LayoutParams llayout3Params;
        LayoutParams textViewParamsKey;
        // Key and value columns split each row 1 to 2 by weight, so on a 300-pixel row the key
        // gets about 100 pixels and the value 200, before margins. The link cell has its own
        // params with no top margin.
        textViewParamsKey = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
        textViewParamsKey.setMargins(10, 2, 0, 2);

        LayoutParams textViewParamsValue;
        textViewParamsValue = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 2);
        textViewParamsValue.setMargins(10, 2, 0, 2);

        LayoutParams textViewParamsMore;
        textViewParamsMore = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 2);
        textViewParamsMore.setMargins(10, 0, 0, 2);

        // body rows; an empty key is prepended so that the last row carries the "More..." link
        keys = new ArrayList<>(listBodyMap.keySet());
        // final_keys is the same list as keys, not a copy, so inserting the blank entry at index 0
        // shifts every body key up by one. With body keys [Title, Summary] the list becomes ['',
        // Title, Summary]. Rows are added for Summary, then Title, then the blank key, whose value
        // cell becomes the link that opens Title's value.
        List<String> final_keys = keys;

        LinearLayout llayout1N;
        final_keys.add(0, "");
        // Padding follows the shifted positions. The first row added gets the extra top padding,
        // the row at index 1 loses its bottom padding so it sits close to the link, and the link
        // row's label has no bottom padding.
        for (int iN = final_keys.size() - 1; iN >= 0; iN--) {
            llayout1N = new LinearLayout(activity);
            llayout1N.setId(iN);
            llayout3Params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 2);
            llayout1N.setOrientation(LinearLayout.HORIZONTAL);
            llayout1N.setLayoutParams(llayout3Params);

            TextView viewN = new TextView(activity);
            viewN.setText(final_keys.get(iN));
            viewN.setLayoutParams(textViewParamsKey);

            if (iN == final_keys.size() - 1) {
                viewN.setPadding(15, 14, 0, 3);
            } else if (iN == 0) {
                viewN.setPadding(15, 3, 0, 0);
            } else  {
                viewN.setPadding(15, 3, 0, 3);
            }
            llayout1N.addView(viewN);

            if (mzBrandProps != null && mzBrandProps.getProductModelTextColor() != null) {
                setTextColorToTextViewText(viewN, mzBrandProps.getProductModelTextColor());
            } else {
                setTextColorToTextViewText(viewN, "#95979A");
            }
            if (mzBrandProps != null && mzBrandProps.getProductModelTextSize() != null) {
                setFontSizeToTextView(viewN, mzBrandProps.getProductModelTextSize());
            } else {
                setFontSizeToTextView(viewN, "14.0");
            }

            viewN = new TextView(activity);
            if (mzBrandProps != null && mzBrandProps.getProductModelValueTextColor() != null) {
                setTextColorToTextViewText(viewN, mzBrandProps.getProductModelValueTextColor());
            } else {
                setTextColorToTextViewText(viewN, "#5C5E60");
            }
            if (mzBrandProps != null && mzBrandProps.getProductModelValueTextSize() != null) {
                setFontSizeToTextView(viewN, mzBrandProps.getProductModelValueTextSize());
            } else {
                setFontSizeToTextView(viewN, "14.0");
            }

            // This lookup uses the key without trimming. The blank key normally finds no value, so
            // the link row's cell starts empty before its text is set.
            String val = listBodyMap.get(final_keys.get(iN));
            if (val != null) {
                Spanned result = Html.fromHtml(val);
                viewN.setText(result.toString());
            }

            viewN.setLayoutParams(textViewParamsValue);

            // The order of these tests matters, because a position can be both the last and 1 or
            // 0, and then the first branch wins. With an empty body the list is just [''], its
            // only row counts as the first added, and no link is created. With one body key, index
            // 1 is also the last, so it gets the top padding.
            if (iN == final_keys.size() - 1) {
                viewN.setPadding(0, 14, 15, 3);
            } else if (iN == 1) {
                viewN.setPadding(0, 3, 15, 0);
            } else if (iN == 0) {
                viewN.setText("More...");
                viewN.setLayoutParams(textViewParamsMore);
                viewN.setTextColor(Color.parseColor("#096AC2"));
                viewN.setTextSize(Float.parseFloat("12"));
                viewN.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The map and list are read when the link is clicked, not when the card is
                        // built. A null value shows no dialog. Because a link exists only when
                        // final_keys has at least two entries, get(1) is always in range.
                        String fullVal = listBodyMap.get(final_keys.get(1).toString());
                        if (fullVal != null) {
                            Spanned result = Html.fromHtml(fullVal);
                            String htmlAsText = result.toString();
                            Utils.showHelpDialog(activity, htmlAsText);
                        }
                    }

                });
            } else {
                viewN.setPadding(0, 3, 15,3);
            }

            // Bold text, two lines and the end ellipsis apply to every value cell, including the
            // link, which keeps the 12 sp size set just before.
            viewN.setTypeface(null, Typeface.BOLD);
            viewN.setMaxLines(2);
            viewN.setEllipsize(TextUtils.TruncateAt.END);
            llayout1N.addView(viewN);
            llayout2.addView(llayout1N);
        }

        if (listBodyMapS != null) {
            final View dividerView = new View(activity);
            LinearLayout.LayoutParams dividerViewLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 3);
            dividerViewLayoutParams.setMargins(0, 5, 0, 5);
            dividerView.setLayoutParams(dividerViewLayoutParams);
            dividerView.setBackgroundColor(Color.parseColor("#DDE0E1"));
            llayout2.addView(dividerView);
        }

        LinearLayout llayout1S = new LinearLayout(activity);
        if (listBodyMapS != null) {

            LayoutParams llayout1SParams;

            llayout1SParams = new LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            llayout1S.setOrientation(LinearLayout.HORIZONTAL);
            // The KC footer always shows one icon glyph per entry: icon_add for amount keys and
            // the calendar otherwise. No feature flag is checked, and an empty footer map gets no
            // placeholder, so it yields an empty rounded footer row.
            llayout1S.setWeightSum(listBodyMapS.size());
            llayout1S.setBackgroundResource(R.drawable.round_corners_inbox_card_bottom);
            llayout1S.setLayoutParams(llayout1SParams);

            LayoutParams layoutParamValue = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            layoutParamValue.setMargins(15, 2, 0, 2);
            LayoutParams layoutParamIcon = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            layoutParamIcon.setMargins(20, 2, 0, 2);

            List<String> keysS = new ArrayList<String>(listBodyMapS.keySet());
            for (int jS = keysS.size() - 1; jS >= 0; jS--) {
                // calendar icon, or add icon for amounts
                TextView iconView = new TextView(activity);
                iconView.setLayoutParams(layoutParamIcon);
                iconView.setTypeface(ccFont);
                iconView.setPadding(10, 0, 0, 0);
                // Amount keys are detected with the same case-sensitive substring test as the
                // other search cards, and a null key would fail at contains.
                if (keysS.get(jS).contains("Amt") || keysS.get(jS).contains("Amount")) {
                    iconView.setText(activity.getResources().getString(R.string.icon_add));
                } else {
                    iconView.setText(activity.getResources().getString(R.string.REGISTRATION_GLOBAL_SEARCH_CALENDAR));
                }
                iconView.setGravity(Gravity.CENTER_VERTICAL);
                iconView.setId(10 + jS);
                if (mzBrandProps != null && mzBrandProps.getFontImgColor() != null) {
                    setTextColorToTextViewText(iconView, mzBrandProps.getFontImgColor());
                } else {
                    setTextColorToTextViewText(iconView, "#5C6267");
                }
                if (mzBrandProps != null && mzBrandProps.getFontImgSize() != null) {
                    setFontSizeToTextView(iconView, mzBrandProps.getFontImgSize());
                } else {
                    setFontSizeToTextView(iconView, "15.0");
                }

                // footer value
                view = new TextView(activity);
                view.setText(listBodyMapS.get(keysS.get(jS)));
                view.setId(jS);
                view.setPadding(0, 8, 0, 8);
                view.setLayoutParams(layoutParamValue);
                view.setGravity(Gravity.CENTER_VERTICAL);
                view.setSingleLine();

                if (mzBrandProps != null && mzBrandProps.getProductModelValueTextColor() != null) {
                    setTextColorToTextViewText(view, mzBrandProps.getProductModelValueTextColor());
                } else {
                    setTextColorToTextViewText(view, "#5C5E60");
                }
                if (mzBrandProps != null && mzBrandProps.getCustomerNameTextSize() != null) {
                    setFontSizeToTextView(view, mzBrandProps.getCustomerNameTextSize());
                } else {
                    setFontSizeToTextView(view, "14.0");
                }
                llayout1S.addView(iconView);
                llayout1S.addView(view);

            }

        }

        LayoutParams cardViewParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        cardViewParams.setMargins(15, 7, 15, 7);
        llayout3.setOrientation(LinearLayout.VERTICAL);
        llayout3.setLayoutParams(cardViewParams);
        // The whole card also takes the rounded drawable, behind its rounded header and footer
        // parts.
        llayout3.setBackgroundResource(R.drawable.round_corners_inbox_card);
        llayout3.addView(llayout1);
        llayout3.addView(llayout2);
        llayout3.addView(llayout1S);

        return llayout3;

    }

    /**
     * Builds a warranty inbox card from its header, body and footer parts.
     */
    public LinearLayout getWarrantyInboxCardLayout(AppCompatActivity activity, SearchCardData data, String inboxFilterTitle) {

        // The activity field is set before the helpers run, because the body and footer helpers
        // read it instead of taking a parameter. The body section is cast to LinkedHashMap, so
        // getCardData() must supply that type or the cast throws ClassCastException. The header
        // and body sections must be present.
        LinearLayout llayout3;

        this.activity =  activity;
        Typeface.createFromAsset(activity.getAssets(), LOCATION_FONTS_CCMIZE_TTF);

        // getting the card source data
        Map<String, Map<String, String>> cardData = data.getCardData();

        //get the header data
        Map<String, String> serviceHeaderMap = cardData.get(LABEL_HEADER);

        //get the body data
        LinkedHashMap<String, String> listBodyMap = (LinkedHashMap<String, String>)cardData.get(LABEL_BODY);

        //get footer data
        Map<String, String> listBodyMapS = cardData.get(LABEL_FOOTER);

        llayout3 = new LinearLayout(activity);

        // The helpers run in this order because getWarrantyFooterLayout changes the body layout it
        // receives. It gives the body the rounded bottom when the footer is missing and appends a
        // divider to it when the footer is present.
        RelativeLayout llayout1 = getWarrantyHeaderLayout(activity, inboxFilterTitle, serviceHeaderMap);

        LinearLayout llayout2W = getWarrantyBodyLayout(listBodyMap);

        LinearLayout llayout1S = getWarrantyFooterLayout(listBodyMapS, llayout2W);

        LayoutParams cardViewParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        cardViewParams.setMargins(15, 7, 15, 7);
        llayout3.setOrientation(LinearLayout.VERTICAL);
        llayout3.setLayoutParams(cardViewParams);
        llayout3.setBackgroundResource(R.drawable.round_corners_inbox_card);
        llayout3.addView(llayout1);
        llayout3.addView(llayout2W);
        llayout3.addView(llayout1S);

        return llayout3;

    }
    /**
     * Assembles the card in the same way as the three-argument overload, except that the body
     * comes from the helper overload that also receives the cards list. That helper puts the
     * larger top padding on the last row instead of the first.
     */
    public LinearLayout getWarrantyInboxCardLayout(AppCompatActivity activity, SearchCardData data, String inboxFilterTitle, ArrayList<CardItemClickInfo> cards) {

        LinearLayout llayout3;

        this.activity =  activity;
        Typeface.createFromAsset(activity.getAssets(), LOCATION_FONTS_CCMIZE_TTF);

        // getting the card source data
        Map<String, Map<String, String>> cardData = data.getCardData();

        //get the header data
        Map<String, String> serviceHeaderMap = cardData.get(LABEL_HEADER);

        //get the body data
        LinkedHashMap<String, String> listBodyMap = (LinkedHashMap<String, String>)cardData.get(LABEL_BODY);

        //get footer data
        Map<String, String> listBodyMapS = cardData.get(LABEL_FOOTER);

        llayout3 = new LinearLayout(activity);

        RelativeLayout llayout1 = getWarrantyHeaderLayout(activity, inboxFilterTitle, serviceHeaderMap);

        LinearLayout llayout2W = getWarrantyBodyLayout(listBodyMap, cards);

        LinearLayout llayout1S = getWarrantyFooterLayout(listBodyMapS, llayout2W);

        LayoutParams cardViewParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        cardViewParams.setMargins(15, 7, 15, 7);
        llayout3.setOrientation(LinearLayout.VERTICAL);
        llayout3.setLayoutParams(cardViewParams);
        llayout3.setBackgroundResource(R.drawable.round_corners_inbox_card);
        llayout3.addView(llayout1);
        llayout3.addView(llayout2W);
        llayout3.addView(llayout1S);

        return llayout3;

    }

    /**
     * Colours the rounded header from the status title and picks the text colour: '#232323' for
     * Registered, Approved, Completed, Allocated and In Work or InWork, and '#FFFFFF' otherwise.
     * All texts use a fixed 16 sp size, and no brand properties are read. A null title takes
     * status_default_color.
     */
    private RelativeLayout getWarrantyHeaderLayout(AppCompatActivity activity, String inboxFilterTitle, Map<String, String> serviceHeaderMap) {
        final RelativeLayout llayout1;
        LayoutParams llayoutT;
        TextView view;
        llayout1 = new RelativeLayout(activity);
        llayoutT = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        llayout1.setLayoutParams(llayoutT);
        llayout1.setBackgroundResource(R.drawable.round_corners_inbox_card_top);
        // As in the search cards, the header drawable must load as a GradientDrawable for this
        // cast and the later setColor calls to work.
        GradientDrawable drawable = (GradientDrawable) llayout1.getBackground();
        String textColor = "#FFFFFF";
        if (inboxFilterTitle != null) {
            switch (inboxFilterTitle) {
                case "Draft":
                    drawable.setColor(activity.getResources().getColor(R.color.status_draft));
                    break;
                case "NeedInfo":
                    drawable.setColor(activity.getResources().getColor(R.color.status_need_info));
                    break;
                case "Need Info":
                    drawable.setColor(activity.getResources().getColor(R.color.status_need_info));
                    break;
                case "Pending":
                    drawable.setColor(activity.getResources().getColor(R.color.status_pending));
                    break;
                case "Registered":
                    drawable.setColor(activity.getResources().getColor(R.color.status_registered));
                    textColor = "#232323";
                    break;
                case "Stolen":
                    drawable.setColor(activity.getResources().getColor(R.color.status_stolen));
                    break;
                case "Approved":
                    drawable.setColor(activity.getResources().getColor(R.color.status_approved));
                    textColor = "#232323";
                    break;
                case "Completed":
                    drawable.setColor(activity.getResources().getColor(R.color.status_completed));
                    textColor = "#232323";
                    break;
                case "Complete":
                    drawable.setColor(activity.getResources().getColor(R.color.status_complete));
                    break;
                case "Resolved":
                    drawable.setColor(activity.getResources().getColor(R.color.status_resolved));
                    break;
                case "Deleted":
                    drawable.setColor(activity.getResources().getColor(R.color.status_deleted));
                    break;
                case "Open":
                    drawable.setColor(activity.getResources().getColor(R.color.status_open));
                    break;

                case "Open-Need Info":
                    drawable.setColor(activity.getResources().getColor(R.color.status_open_need_info));
                    break;
                case "Allocated":
                    drawable.setColor(activity.getResources().getColor(R.color.status_allocated));
                    textColor = "#232323";
                    break;
                case "Unallocated":
                    drawable.setColor(activity.getResources().getColor(R.color.status_unallocated));
                    break;
                case "In Work":
                case "InWork":
                    drawable.setColor(activity.getResources().getColor(R.color.status_inwork));
                    textColor = "#232323";
                    break;
                case "Cancelled":
                    drawable.setColor(activity.getResources().getColor(R.color.STATUS_CANCELLED));
                    break;
                case "In Process":
                case "In_Process":
                    drawable.setColor(activity.getResources().getColor(R.color.STATUS_IN_PROCESS));
                    break;
                default:
                    drawable.setColor(activity.getResources().getColor(R.color.status_default_color));
                    break;


            }
        } else {
            drawable.setColor(activity.getResources().getColor(R.color.status_default_color));
        }

        // for processing list of values in the header
        List<String> keys = new ArrayList<String>(serviceHeaderMap.keySet());

        // Header keys are visited from last to first. Index 0, visited last, gets single-line text
        // and the RIGHT_OF rule, while every other index is pinned to the right edge. With keys
        // [claimNo, status], status is pinned right.
        for (int i = keys.size() - 1; i >= 0; i--) {
            String val = serviceHeaderMap.get(keys.get(i));

            if (i == 0) {
                view = new TextView(activity);
                view.setId(i);
                String text = val;
                view.setText(text);
                setTextColorToTextViewText(view, textColor);
                setFontSizeToTextView(view, "16.0");
                android.widget.RelativeLayout.LayoutParams nlayoutParam = new android.widget.RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                nlayoutParam.setMargins(10, 10, 10, 10);
                nlayoutParam.addRule(RelativeLayout.RIGHT_OF, i - 1);
                nlayoutParam.addRule(RelativeLayout.CENTER_VERTICAL);
                view.setLayoutParams(nlayoutParam);
                view.setPadding(15, 10, 10, 10);
                view.setSingleLine(true);
            } else {
                view = new TextView(activity);
                view.setId(i);
                String text = val;
                view.setText(text);
                setTextColorToTextViewText(view, textColor);
                setFontSizeToTextView(view, "16.0");
                android.widget.RelativeLayout.LayoutParams nlayoutParam = new android.widget.RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                nlayoutParam.setMargins(10, 10, 10, 10);
                nlayoutParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                nlayoutParam.addRule(RelativeLayout.CENTER_VERTICAL);
                view.setLayoutParams(nlayoutParam);
                view.setPadding(10, 10, 15, 10);

            }
            llayout1.addView(view);
        }
        return llayout1;
    }

    /**
     * Builds the two-column body rows in map iteration order, which for a LinkedHashMap is
     * insertion order. The first row gets extra top padding and the last extra bottom padding; a
     * single row takes the first branch, top 14 and bottom 7. Values are looked up by trimmed key,
     * with fixed colours and 14 sp text.
     */
    private LinearLayout getWarrantyBodyLayout(LinkedHashMap<String, String> listBodyMap) {
        LinearLayout llayoutInner;
        LayoutParams llayoutInnerParams, textViewParams1;
        TextView view;
        String key;
        textViewParams1 = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
        textViewParams1.setMargins(10, 5, 0, 5);

        LinearLayout llayout2W = new LinearLayout(activity);
        LinearLayout.LayoutParams textViewParams2W = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        llayout2W.setOrientation(LinearLayout.VERTICAL);
        llayout2W.setBackgroundColor(Color.parseColor("#F0F4F5"));
        llayout2W.setLayoutParams(textViewParams2W);
        List<String> keys = new ArrayList<String>(listBodyMap.keySet());

        for (int j = 0; j < keys.size(); j++) {
            llayoutInner = new LinearLayout(activity);
            llayoutInner.setId(j);
            llayoutInnerParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 2);
            llayoutInner.setOrientation(LinearLayout.HORIZONTAL);
            llayoutInner.setLayoutParams(llayoutInnerParams);

            view = new TextView(activity);
            view.setText(keys.get(j));
            view.setLayoutParams(textViewParams1);
            if (j == 0) {
                view.setPadding(15, 14, 0, 7);
            } else if (j == keys.size() - 1) {
                view.setPadding(15, 7, 0, 14);
            } else {
                view.setPadding(15, 7, 0, 7);
            }
            llayoutInner.addView(view);
            setTextColorToTextViewText(view, "#95979A");
            setFontSizeToTextView(view, "14.0");

            view = new TextView(activity);
            key = "";
            if (keys.get(j) != null)
                key = keys.get(j).toString();
            if (!key.trim().equalsIgnoreCase(""))
                view.setText(listBodyMap.get(key.trim()));
            else
                view.setText("");
            view.setLayoutParams(textViewParams1);
            if (j == 0) {
                view.setPadding(0, 14, 15, 7);
            } else if (j == keys.size() - 1) {
                view.setPadding(0, 7, 15, 14);
            } else {
                view.setPadding(0, 7, 15, 7);
            }
            view.setTypeface(null, Typeface.BOLD);
            view.setMaxLines(2);
            llayoutInner.addView(view);

            setTextColorToTextViewText(view, "#5C5E60");
            setFontSizeToTextView(view, "14.0");

            llayout2W.addView(llayoutInner);
        }
        return llayout2W;
    }

    /**
     * Builds the same rows as the one-argument helper, but the padding tests are swapped. Walking
     * forward, the last row gets the larger top padding and the first row the larger bottom. With
     * three rows the top and bottom paddings are 7/14, 7/7 and 14/7.
     */
    private LinearLayout getWarrantyBodyLayout(LinkedHashMap<String, String> listBodyMap, ArrayList<CardItemClickInfo> cards) {
        LinearLayout llayoutInner;
        LayoutParams llayoutInnerParams, textViewParams1;
        TextView view;
        String key;
        textViewParams1 = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
        textViewParams1.setMargins(10, 5, 0, 5);

        LinearLayout llayout2W = new LinearLayout(activity);
        LinearLayout.LayoutParams textViewParams2W = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        llayout2W.setOrientation(LinearLayout.VERTICAL);
        llayout2W.setBackgroundColor(Color.parseColor("#F0F4F5"));
        llayout2W.setLayoutParams(textViewParams2W);
        List<String> keys = new ArrayList<String>(listBodyMap.keySet());

        for (int j = 0; j < keys.size(); j++) {
            llayoutInner = new LinearLayout(activity);
            llayoutInner.setId(j);
            llayoutInnerParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 2);
            llayoutInner.setOrientation(LinearLayout.HORIZONTAL);
            llayoutInner.setLayoutParams(llayoutInnerParams);

            view = new TextView(activity);
            view.setText(keys.get(j));
            view.setLayoutParams(textViewParams1);
            if (j == keys.size() - 1) {
                view.setPadding(15, 14, 0, 7);
            } else if (j == 0) {
                view.setPadding(15, 7, 0, 14);
            } else {
                view.setPadding(15, 7, 0, 7);
            }
            llayoutInner.addView(view);
            setTextColorToTextViewText(view, "#95979A");
            setFontSizeToTextView(view, "14.0");

            view = new TextView(activity);
            key = "";
            if (keys.get(j) != null)
                key = keys.get(j).toString();
            if (!key.trim().equalsIgnoreCase(""))
                view.setText(listBodyMap.get(key.trim()));
            else
                view.setText("");
            view.setLayoutParams(textViewParams1);
            if (j == keys.size() - 1) {
                view.setPadding(0, 14, 15, 7);
            } else if (j == 0) {
                view.setPadding(0, 7, 15, 14);
            } else {
                view.setPadding(0, 7, 15, 7);
            }
            view.setTypeface(null, Typeface.BOLD);
            view.setMaxLines(2);
            llayoutInner.addView(view);

            setTextColorToTextViewText(view, "#5C5E60");
            setFontSizeToTextView(view, "14.0");

            llayout2W.addView(llayoutInner);
        }
        return llayout2W;
    }

    /**
     * Takes the body layout so it can finish the body's bottom edge, then returns the footer row.
     * When footerDataMap is null it returns an empty LinearLayout, so the caller can add the
     * result without checking. The activity field must already be set.
     */
    private LinearLayout getWarrantyFooterLayout(Map<String, String> footerDataMap, LinearLayout layout) {
        if (footerDataMap == null) {
            layout.setBackgroundResource(R.drawable.round_corners_inbox_card_bottom);
        }
        if (footerDataMap != null) {
            View dividerView = new View(activity);
            LinearLayout.LayoutParams dividerViewLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 3);
            dividerViewLayoutParams.setMargins(0, 5, 0, 5);
            dividerView.setLayoutParams(dividerViewLayoutParams);
            dividerView.setBackgroundColor(Color.parseColor("#DDE0E1"));
            layout.addView(dividerView);
        }


        LinearLayout llayout1S = new LinearLayout(activity);
        if (footerDataMap != null) {

            LayoutParams llayout1SParams;

            llayout1SParams = new LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT, 2);
            llayout1S.setOrientation(LinearLayout.HORIZONTAL);
            llayout1S.setBackgroundResource(R.drawable.round_corners_inbox_card_bottom);
            llayout1S.setLayoutParams(llayout1SParams);
            LayoutParams llayoutKParams, llayoutValue;

            llayoutKParams = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
            llayoutValue = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
            llayoutKParams.setMargins(10, 5, 0, 5);
            llayoutValue.setMargins(10, 5, 0, 5);
            TextView view;

            // An empty footer map receives one blank entry, written into the map that the caller
            // passed in, so the footer still shows one label and value pair.
            if (footerDataMap != null && footerDataMap.keySet() != null && footerDataMap.keySet().size() == 0) {
                footerDataMap.put("", "");
            }

            List<String> keysS = new ArrayList<String>(footerDataMap.keySet());
            // Entries run in key order. Each shows the key as a label with id 10 + jS and the
            // value with id jS, both zero width with weight 1, so two entries give four equal
            // columns.
            for (int jS = 0; jS < keysS.size(); jS++) {
                view = new TextView(activity);
                view.setLayoutParams(llayoutValue);
                view.setText(keysS.get(jS));
                view.setPadding(10, 0, 0, 0);
                if (jS == keysS.size() - 1) {
                    view.setPadding(15, 14, 0, 7);
                } else if (jS == 0) {
                    view.setPadding(15, 7, 0, 14);
                } else {
                    view.setPadding(15, 7, 0, 7);
                }
                setTextColorToTextViewText(view, "#5C5E60");
                setFontSizeToTextView(view, "14.0");
                view.setGravity(Gravity.CENTER_VERTICAL);
                view.setId(10 + jS);

                // footer value
                TextView valueView = new TextView(activity);
                valueView.setText(footerDataMap.get(keysS.get(jS)));
                valueView.setId(jS);
                valueView.setPadding(0, 8, 0, 8);
                valueView.setLayoutParams(llayoutKParams);
                valueView.setGravity(Gravity.CENTER_VERTICAL);
                valueView.setSingleLine();
                setTextColorToTextViewText(valueView, "#5C5E60");
                setFontSizeToTextView(valueView, "14.0");

                llayout1S.addView(view);
                llayout1S.addView(valueView);

            }
        }

        return llayout1S;
    }

    /**
     * Builds a catalogue card from the body section alone. An empty header RelativeLayout and an
     * empty footer LinearLayout surround a white body holding the first value as a 16 sp title and
     * the remaining values joined into one line. The body must be a LinkedHashMap for the cast to
     * succeed.
     */
    public LinearLayout getPartsCatalogCardLayout(AppCompatActivity activity, SearchCardData data) {

        LinearLayout llayout3;

        this.activity =  activity;
        Typeface.createFromAsset(activity.getAssets(), LOCATION_FONTS_CCMIZE_TTF);

        // getting the card source data
        Map<String, Map<String, String>> cardData = data.getCardData();

        //get the header data
        Map<String, String> serviceHeaderMap = cardData.get(LABEL_HEADER);

        //get the body data
        LinkedHashMap<String, String> listBodyMap = (LinkedHashMap<String, String>)cardData.get(LABEL_BODY);

        //get footer data
        Map<String, String> listBodyMapS = cardData.get(LABEL_FOOTER);

        llayout3 = new LinearLayout(activity);

        RelativeLayout llayout1 = new RelativeLayout(activity);
        LayoutParams llayoutParamsT = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        llayout1.setLayoutParams(llayoutParamsT);

        LinearLayout llayout2 = new LinearLayout(activity);

        LayoutParams llayout2Params = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        llayout2.setOrientation(LinearLayout.VERTICAL);
        llayout2.setBackgroundColor(Color.parseColor("#FFFFFF"));
        llayout2.setLayoutParams(llayout2Params);
        List<String> keys = new ArrayList<String>(listBodyMap.keySet());

        TextView view;
        String key = "";
        String val = "";
        LayoutParams textViewParams1W = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textViewParams1W.setMargins(20, 20, 0, 0);
        // first value is the title, the rest are joined into one comma separated line
        for (int j = 0; j < keys.size(); j++) {
            key = "";
            if (keys.get(j) != null)
                key = keys.get(j).toString();
            if (j == 0) {
                view = new TextView(activity);
                view.setLayoutParams(textViewParams1W);
                setTextColorToTextViewText(view, "#0C72AD");
                setFontSizeToTextView(view, "16.0");
                view.setText(listBodyMap.get(key.trim()));
                llayout2.addView(view);
            } else {
                // Null parts are skipped; once the line has started, an empty part is still
                // appended. Values 'Pump', 'A1', null, 'B2' give the title 'Pump' and the line
                // 'A1, B2'. val starts as '' and never becomes null, so the second line is always
                // added, and it is empty when the body holds only a title.
                String part = listBodyMap.get(key.trim());
                if (val != null && !val.isEmpty()) {
                    if (part != null)
                        val = val + ", " + part;
                } else if (part != null) {
                    val = part;
                }
            }
        }
        if (val != null) {
            LayoutParams v = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            v.setMargins(20, 3, 0, 5);
            view = new TextView(activity);
            view.setLayoutParams(v);
            view.setText(val);
            setTextColorToTextViewText(view, "#95979A");
            setFontSizeToTextView(view, "14.0");
            llayout2.addView(view);
        }
        if (listBodyMapS != null) {
            View dividerView = new View(activity);
            LinearLayout.LayoutParams dividerViewLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 3);
            dividerViewLayoutParams.setMargins(0, 5, 0, 5);
            dividerView.setLayoutParams(dividerViewLayoutParams);
            dividerView.setBackgroundColor(Color.parseColor("#DDE0E1"));
        }

        LinearLayout llayout1S = new LinearLayout(activity);

    LayoutParams cardViewParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    llayout3.setOrientation(LinearLayout.VERTICAL);
    llayout3.setLayoutParams(cardViewParams);

    llayout3.addView(llayout1);
    llayout3.addView(llayout2);
    llayout3.addView(llayout1S);

    return llayout3;

}
    /**
     * Shows the first body value as a 16 sp title and each later value on its own grey 14 sp line,
     * in insertion order. The header and footer are empty layouts. The body must be a
     * LinkedHashMap for the cast to succeed.
     */
    public LinearLayout getSchematicsCardLayout(AppCompatActivity activity, SearchCardData data) {

        LinearLayout llayout3;

        this.activity =  activity;
        Typeface.createFromAsset(activity.getAssets(), LOCATION_FONTS_CCMIZE_TTF);

        // getting the card source data
        Map<String, Map<String, String>> cardData = data.getCardData();

        //get the header data
        Map<String, String> serviceHeaderMap = cardData.get(LABEL_HEADER);

        //get the body data
        LinkedHashMap<String, String> listBodyMap = (LinkedHashMap<String, String>)cardData.get(LABEL_BODY);

        //get footer data
        Map<String, String> listBodyMapS = cardData.get(LABEL_FOOTER);

        llayout3 = new LinearLayout(activity);

        RelativeLayout llayout1 = new RelativeLayout(activity);
        LayoutParams llayoutParamsT = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        llayout1.setLayoutParams(llayoutParamsT);

        LinearLayout llayout2 = new LinearLayout(activity);

        LayoutParams llayout2Params = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        llayout2.setOrientation(LinearLayout.VERTICAL);
        llayout2.setBackgroundColor(Color.parseColor("#FFFFFF"));
        llayout2.setLayoutParams(llayout2Params);
        List<String> keys = new ArrayList<String>(listBodyMap.keySet());

        TextView view;
        String key = "";
        String val = "";
        LayoutParams textViewParams1W = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textViewParams1W.setMargins(20, 20, 0, 0);
        for (int j = 0; j < keys.size(); j++) {
            key = "";
            if (keys.get(j) != null)
                key = keys.get(j).toString();
            if (j == 0) {
                view = new TextView(activity);
                view.setLayoutParams(textViewParams1W);
                setTextColorToTextViewText(view, "#0C72AD");
                setFontSizeToTextView(view, "16.0");
                view.setText(listBodyMap.get(key.trim()));
                llayout2.addView(view);
            } else {
                // The lookup uses the trimmed key, and the fallback text is the trimmed key too,
                // so a key ' Wiring ' with no value shows 'Wiring'.
                val = listBodyMap.get(key.trim());
                LayoutParams v = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                v.setMargins(20, 3, 0, 5);
                view = new TextView(activity);
                view.setLayoutParams(v);
                // show the key when there is no value
                if(val != null && !val.isEmpty())
                    view.setText(val);
                else
                    view.setText(key.trim());
                setTextColorToTextViewText(view, "#95979A");
                setFontSizeToTextView(view, "14.0");
                llayout2.addView(view);
            }
        }

        if (listBodyMapS != null) {
            View dividerView = new View(activity);
            LinearLayout.LayoutParams dividerViewLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 3);
            dividerViewLayoutParams.setMargins(0, 5, 0, 5);
            dividerView.setLayoutParams(dividerViewLayoutParams);
            dividerView.setBackgroundColor(Color.parseColor("#DDE0E1"));
        }

        LinearLayout llayout1S = new LinearLayout(activity);

        LayoutParams cardViewParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        llayout3.setOrientation(LinearLayout.VERTICAL);
        llayout3.setLayoutParams(cardViewParams);

        llayout3.addView(llayout1);
        llayout3.addView(llayout2);
        llayout3.addView(llayout1S);

        return llayout3;

    }
    /**
     * Lays out a schematic icon beside a vertical column holding an empty header, the body lines
     * and an empty footer. The icon is chosen by a case-insensitive match of title against four
     * fixed names. Any other title, or null, leaves the ImageView without a background image.
     */
    public LinearLayout getSchematicsAgcoCardLayout(AppCompatActivity activity, SearchCardData data, String title) {

        LinearLayout llayout3;

        this.activity =  activity;
        Typeface.createFromAsset(activity.getAssets(), LOCATION_FONTS_CCMIZE_TTF);

        // getting the card source data
        Map<String, Map<String, String>> cardData = data.getCardData();

        //get the header data
        Map<String, String> serviceHeaderMap = cardData.get(LABEL_HEADER);

        //get the body data
        LinkedHashMap<String, String> listBodyMap = (LinkedHashMap<String, String>)cardData.get(LABEL_BODY);

        //get footer data
        Map<String, String> listBodyMapS = cardData.get(LABEL_FOOTER);

        llayout3 = new LinearLayout(activity);
        LinearLayout.LayoutParams llayout3Param = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        llayout3.setLayoutParams(llayout3Param);
        llayout3.setOrientation(LinearLayout.HORIZONTAL);

        ImageView ivSchematicsIcon = new ImageView(activity);
        LinearLayout.LayoutParams ivimageParam = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        ivimageParam.gravity = Gravity.CENTER_VERTICAL;
        ivSchematicsIcon.setLayoutParams(ivimageParam);
        ivSchematicsIcon.setPadding(10,0,10,0);

        if(title !=null) {
            if (title.equalsIgnoreCase("Electrical Schematic"))
                ivSchematicsIcon.setBackgroundResource(R.drawable.electric_schematics_icon);
            else if (title.equalsIgnoreCase("Hydraulic schematic"))
                ivSchematicsIcon.setBackgroundResource(R.drawable.hydraulic_icon);
            else if (title.equalsIgnoreCase("Pneumatic schematic"))
                ivSchematicsIcon.setBackgroundResource(R.drawable.pneumatic_icon);
            else if (title.equalsIgnoreCase("Components Location Map"))
                ivSchematicsIcon.setBackgroundResource(R.drawable.components_icon);

        }

        // column holding the header, body and footer next to the icon
        LinearLayout llayoutColumn = new LinearLayout(activity);

        LinearLayout llayout2 = new LinearLayout(activity);

        RelativeLayout llayout1 = new RelativeLayout(activity);
        LayoutParams llayoutParamsT = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        llayout1.setLayoutParams(llayoutParamsT);

        LayoutParams llayout2Params = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        llayout2.setOrientation(LinearLayout.VERTICAL);
        llayout2.setBackgroundColor(Color.parseColor("#FFFFFF"));
        llayout2.setLayoutParams(llayout2Params);
        List<String> keys = new ArrayList<String>(listBodyMap.keySet());

        TextView view;
        String key = "";
        String val = "";
        LayoutParams textViewParams1W = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textViewParams1W.setMargins(20, 20, 0, 0);
        for (int j = 0; j < keys.size(); j++) {
            key = "";
            if (keys.get(j) != null)
                key = keys.get(j).toString();
            if (j == 0) {
                view = new TextView(activity);
                view.setLayoutParams(textViewParams1W);
                // The title colour comes from the schematics_header_color string resource and is
                // parsed like the brand colours. If the resource is not a valid colour string, the
                // failure is logged and the default text colour stays.
                setTextColorToTextViewText(view, activity.getString(R.string.schematics_header_color));
                setFontSizeToTextView(view, "16.0");
                view.setText(listBodyMap.get(key.trim()));
                llayout2.addView(view);
            } else {
                // value without line breaks and tabs
                String rawVal = listBodyMap.get(key.trim());
                // Newlines and tabs are removed, not replaced by spaces, so 'Pump\n\tValve'
                // becomes 'PumpValve'. The view then shows at most three lines, ending the cut
                // text with an ellipsis.
                val = rawVal != null ? rawVal.replaceAll("\\n","").replaceAll("\t","") : null;
                LayoutParams v = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                v.setMargins(20, 3, 0, 5);
                view = new TextView(activity);
                view.setLayoutParams(v);

                view.setMaxLines(3);
                view.setEllipsize(TextUtils.TruncateAt.END);

                if(val != null && !val.isEmpty())
                    view.setText(val);
                else
                    view.setText(key.trim());

                setTextColorToTextViewText(view, "#95979A");
                setFontSizeToTextView(view, "14.0");

                llayout2.addView(view);
            }
        }


        if (listBodyMapS != null) {
            View dividerView = new View(activity);
            LinearLayout.LayoutParams dividerViewLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 3);
            dividerViewLayoutParams.setMargins(0, 5, 0, 5);
            dividerView.setLayoutParams(dividerViewLayoutParams);
            dividerView.setBackgroundColor(Color.parseColor("#DDE0E1"));
        }

        LinearLayout llayout1S = new LinearLayout(activity);

        LayoutParams llayoutParam =  new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        llayoutColumn.setOrientation(LinearLayout.VERTICAL);
        llayoutColumn.setGravity(Gravity.CENTER_VERTICAL);
        llayoutColumn.setLayoutParams(llayoutParam);

        llayoutColumn.addView(llayout1);
        llayoutColumn.addView(llayout2);
        llayoutColumn.addView(llayout1S);


        // The icon comes first in the horizontal card and the column second, so the text starts
        // after the icon's width plus its 10-pixel side padding.
        llayout3.addView(ivSchematicsIcon);
        llayout3.addView(llayoutColumn);
        return llayout3;

    }

    /**
     * Returns the black colour resource for a fixed set of titles, matched exactly. Any other
     * title uses the brand product number colour, read from the field, or '#FFFFFF'. A null title
     * returns status_default_color. Color.parseColor is called here without a try, so the brand
     * colour must be a valid colour string. Only the four-argument getCardLayout calls this, and
     * only when its feature flag is on.
     */
    private int getTextviewTxtColor(String inboxFilterTitle){
        if (inboxFilterTitle!= null){
            switch (inboxFilterTitle) {
                case "Draft":
                case "NeedInfo":
                case "Need Info":
                case "On Hold":
                case "Additional Info Required":
                case "Closed":
                case "Estimate Rejected":
                case "Denied":
                case "Shipped":
                case "Approved":
                case "Pending Scrap":
                case "Refurb Pending":
                case "Completed":
                case "Deleted":
                case "Resolved":
                case "Resolved-Need Info":
                case "Stolen":
                case "Rejected":
                case "Transferred":
                case "Replaced":
                case "Awaiting Estimate Approval":
                case "Expired":
                    return activity.getResources().getColor(R.color.black);
                default:
                    if(mzBrandProps != null && mzBrandProps.getProductNoTextColor() != null){
                        return  Color.parseColor(mzBrandProps.getProductNoTextColor());
                    }else{
                        return  Color.parseColor("#FFFFFF");
                    }
            }

        }else{
            return activity.getResources().getColor(R.color.status_default_color);
        }
    }
}
