/*
 * Feeds an expandable navigation drawer from a list of groups, each a list of NavMenu entries,
 * with two titled group headers and one row per entry. For each child row, getChildView binds or
 * reuses a ViewHolder and resets its optional widgets. It then runs checkFeature to set visibility
 * from feature flags, login state, user group and the demo flag, selectionHighlights to colour the
 * row, and setValues to pick the icon, label and extras by item name. All three read the shared
 * holder field, so getChildView must set it first. The location tracking row also starts and stops
 * the GPS tracker and saves its on/off state.
 */
package com.selvimex.channelconnect.adapters;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;

import com.selvimex.CommonUtilities;
import com.selvimex.SmartBloxManager;
import com.selvimex.androidutils.cart.PickListDetails;
import com.selvimex.androidutils.gpstracker.GPSHandler;
import com.selvimex.androidutils.gpstracker.GPSTrackerService;
import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.androidutils.networkconnection.ConnectionManager;
import com.selvimex.channelconnect.R;
import com.selvimex.channelconnect.activity.ChannelConnectActivity;
import com.selvimex.domain.common.NavMenu;
import com.selvimex.domain.common.NavigationObject;
import com.selvimex.privileges.cc_privileges.AccessControlManager;
import com.selvimex.pushnotification.PushNotificationHandler;
import com.selvimex.widget.MZSelector;

import java.util.List;

public class LeftNavMenuAdapter extends BaseExpandableListAdapter {


    /**
     * These keys are all lower case because setValues switches on getItemName().toLowerCase(). A
     * menu name such as "User Profile" therefore matches PROFILE whatever its case. A new menu
     * item needs a key here and a case in setValues, or the default case hides its row.
     */
    private final String HOME = "home";
    private final String INBOX = "inbox";
    private final String DOWNLOADS = "downloads";
    private final String HELP = "help";
    private final String CART = "cart";
    private final String PROFILE = "user profile";
    private final String FEEDBACK = "feedback";
    private final String APPLICATION = "application";
    private final String NOTIFICATIONS = "notifications";
    private final String LIVE_SUPPORT = "live support";
    private final String ACCOUNT = "account";
    private final String ATTACHMENTS_N_COMMENTS = "attachments & comments";
    private final String EA_ACTIVITY = "activity";
    private final String CHANGE_PASSWORD = "password change";
    private final String CALENDAR = "calendar";



    private final String PRODUCT_INFO = "product information";
    private final String PRODUCT_360 = "product 360";
    private final String CUSTOMER_360 = "customer 360";

    private final String ABOUT = "about";
    private final String SETTINGS = "settings";
    private final String LOGOUT = "logout";
    private final String LOCATION_TRACKING = "location tracking";
    private final String LOCATE_TECHNICIANS = "locate technicians";
    private final String CHANGE_ORGANIZATION = "change organization";

    /**
     * Outer index is the group position and inner index the child position. The adapter keeps the
     * caller's list rather than a copy, so the caller's changes show up after the next rebind.
     */
    List<List<NavMenu>> navMenu;
    AppCompatActivity mActivity;
    NavigationObject mNavObj;
    /**
     * Holder of the row being bound right now. getChildView assigns it before calling
     * checkFeature, selectionHighlights and setIcon, which all write to this field instead of
     * taking the holder as a parameter.
     */
    ViewHolder holder=null;
    /**
     * Titles for the group headers, read by group position in getGroupView. Only positions 0 and 1
     * have a title, so navMenu may hold at most two groups.
     */
    String heading[] = {"Application", "Account"};

    /**
     * The activity serves as context for inflation, resources, preferences and feature checks. The
     * menu list is stored as given.
     */
    public LeftNavMenuAdapter(AppCompatActivity mActivity, List<List<NavMenu>> menu) {
        this.mActivity = mActivity;
        this.navMenu = menu;
    }

    /**
     * Caches the row's views so a reused convertView does not need findViewById again.
     * navMenuItemNotificationCount and navMenuCount are both bound to the same badge view.
     */
    public class ViewHolder {
        public LinearLayout nav_list_item;
        public TextView navMenuItemName;
        public TextView navMenuItemNotificationCount;
        public FrameLayout nav_icon_frame;
        public TextView imgSubMenuItem;
        public TextView profileName;
        public  TextView navMenuCount;

        public View viewSeparator, upper_view_seperator;
        public ImageView nav_bkgrnd_img;
        public TextView imgMenuItem;

        public SwitchCompat location_tracking_on_off;
        public LinearLayout seperator_layout;
    }

  /**
   * Returns the NavMenu entry at the given positions. Positions outside the lists raise the List's
   * index exception.
   */
  @Override
    public Object getChild(int groupPosition, int childPosition) {
        return navMenu.get(groupPosition).get(childPosition);
    }

    /**
     * The child position serves as the id, so ids are unique only within a group. This matches
     * hasStableIds returning false.
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    /**
     * Builds or reuses a row, then applies visibility, colours and content, in that order. The
     * order matters: checkFeature first sets the row's visibility, and setValues may then hide it
     * again for logout, application, unknown or unnamed items.
     */
    @Override
    public View getChildView(int groupPosition, final int childPosition,boolean isLastChild, View convertView, ViewGroup parent) {

    // On a fresh row, every view is looked up once and the holder is stored as the view's tag. The
    // else branch gets it back from that tag on reuse.
    if (convertView == null) {
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.cc_drawer_list_item, null);

            holder = new ViewHolder();
            holder.nav_list_item = (LinearLayout) convertView.findViewById(R.id.nav_list_item);
            holder.nav_icon_frame = (FrameLayout) convertView.findViewById(R.id.nav_icon_frame);
            holder.seperator_layout = (LinearLayout) convertView.findViewById(R.id.seperator_layout);
            holder.navMenuItemNotificationCount = (TextView) convertView.findViewById(R.id.notification_badge_number);
            holder.imgSubMenuItem = (TextView) convertView.findViewById(R.id.imgRightArrow);
            holder.profileName = (TextView) convertView.findViewById(R.id.navMenuItemcounter);
            holder.viewSeparator = convertView.findViewById(R.id.viewSeparatorr);
            holder.upper_view_seperator = convertView.findViewById(R.id.upper_view_seperator);
            holder.nav_bkgrnd_img = (ImageView) convertView.findViewById(R.id.nav_bkgrnd_img);
          holder.location_tracking_on_off = (SwitchCompat)convertView.findViewById(R.id.location_track_on_off);

            holder.nav_bkgrnd_img.setBackground(null);
            holder.navMenuItemName = (TextView) convertView.findViewById(R.id.navMenuItem);
            holder.navMenuItemName.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            holder.navMenuCount = (TextView) convertView.findViewById(R.id.notification_badge_number);

            holder.imgMenuItem = (TextView) convertView.findViewById(R.id.imgActionItem);

                // Icons are drawn as text, so the icon view uses the activity's typeface_images
                // font. setIcon then writes a glyph string or a string resource into it.
                holder.imgMenuItem.setTypeface(ChannelConnectActivity.getInstance().typeface_images);

            convertView.setTag(holder);
            convertView.setTag(holder.navMenuItemName.getId(), navMenu.get(groupPosition).get(childPosition));
        }
        else {
            // The shared holder field now points at the reused row's holder, ready for the helper
            // calls below.
            holder = (ViewHolder) convertView.getTag();
        }

        // A reused convertView still carries the previous row's widget states. Every optional
        // widget is reset here (the icon frame and icon to VISIBLE, the rest to GONE), and each
        // switch case below changes only what its item needs.
        holder.imgSubMenuItem.setVisibility(View.GONE);
        holder.profileName.setVisibility(View.GONE);
        holder.seperator_layout.setVisibility(View.GONE);

        holder.viewSeparator.setVisibility(View.GONE);
        holder.navMenuItemNotificationCount.setVisibility(View.GONE);
        holder.location_tracking_on_off.setVisibility(View.GONE);
        holder.nav_icon_frame.setVisibility(View.VISIBLE);
        holder.imgMenuItem.setVisibility(View.VISIBLE);
        holder.upper_view_seperator.setVisibility(View.GONE);

        // Each of these three calls works on the holder field set just above. Calling them before
        // it is assigned would style whichever row was bound last.
        checkFeature(navMenu.get(groupPosition).get(childPosition).getItemName());
        selectionHighlights(navMenu.get(groupPosition).get(childPosition));
        setValues(groupPosition,childPosition,holder);
        return convertView;
    }

    /**
     * Chooses icon, label and extras by the item's lower-cased name. The holder parameter hides
     * the field of the same name, and the location tracking listener captures this parameter. Rows
     * with a null list, a null name or an unmatched name are hidden.
     */
    private void setValues(int groupPosition, final int childPosition,ViewHolder holder)
    {
        // Only navMenu and the item name are checked for null. The group and child at these
        // positions must exist.
        if (navMenu != null && navMenu.get(groupPosition).get(childPosition).getItemName()!=null)
        {
            String icon = "";
            // menuItemName is lower-cased and used only for matching. menuItem keeps the original
            // case and is shown as the label in many cases. An item whose source icon is null
            // leaves icon as "", so setIcon falls back to the case's default glyph resource.
            String menuItemName = navMenu.get(groupPosition).get(childPosition).getItemName().toLowerCase();

            String menuItem = navMenu.get(groupPosition).get(childPosition).getItemName();
            if(navMenu.get(groupPosition).get(childPosition).getItemSrcIcon() != null)
                icon = navMenu.get(groupPosition).get(childPosition).getItemSrcIcon();

            // Most cases call setIcon and then set the label. The label comes either from
            // LocalizationHelper, with a string resource as fallback, or from the item name as it
            // stands.
            switch (menuItemName) {
                case HOME:

                    setIcon(icon, R.string.home_icon);
                   holder.navMenuItemName.setText(LocalizationHelper.getInstance().getLocaleString(mActivity.getResources().getString(R.string.LABEL_HOME), mActivity.getResources().getString(R.string.home)));
                    break;

                case HELP:
                    setIcon(icon, R.string.help4);
                    holder.navMenuItemName.setText(LocalizationHelper.getInstance().getLocaleString(mActivity.getResources().getString(R.string.Label_Help), mActivity.getResources().getString(R.string.help_nd_About)));
                    break;
                case INBOX:
                    setIcon(icon, R.string.inbox_icon);
                    holder.navMenuItemName.setText(LocalizationHelper.getInstance().getLocaleString(mActivity.getResources().getString(R.string.LABEL_INBOX), mActivity.getResources().getString(R.string.inbox)));
                    break;
                // The profile row also shows the session user's name in profileName, which is
                // bound to the navMenuItemcounter view. When getUserSessionInfo returns null, the
                // text is left untouched, but the view is still made visible.
                case PROFILE:
                    setIcon(icon, R.string.sb_profile);
                    holder.profileName.setVisibility(View.VISIBLE);
                    if(CommonUtilities.getInstance().getUserSessionInfo(mActivity) != null)
                        holder.profileName.setText(CommonUtilities.getInstance().getUserSessionInfo(mActivity).getName());
                    holder.navMenuItemName.setText(LocalizationHelper.getInstance().getLocaleString(mActivity.getResources().getString(R.string.Label_UserProfile), mActivity.getResources().getString(R.string.user_profile)));
                    break;
                // Fills the row only when FEATURE_SHOW_CART is included. Otherwise the case does
                // nothing, and checkFeature has already hidden the row for the same flag.
                case CART:
                    if(AccessControlManager.getInstance().isFeatureIncluded(mActivity,"FEATURE_SHOW_CART"))
                    {
                        setIcon(icon, R.string.cart_icon);
                        holder.navMenuItemNotificationCount.setVisibility(View.VISIBLE);
                        holder.navMenuItemName.setText(navMenu.get(groupPosition).get(childPosition).getItemName());
                        // The badge count is only written when the pick list has at least one
                        // item. With an empty or missing list, the badge is hidden.
                        if(PickListDetails.getInstance() != null && PickListDetails.getInstance().getPickList() != null && PickListDetails.getInstance().getPickList().getListItems() != null && PickListDetails.getInstance().getPickList().getListItems().size() > 0)
                        {
                            // The badge shows the pick list size as text, for example "3" for a
                            // list of three items.
                            holder.navMenuItemNotificationCount.setText(String.valueOf(PickListDetails.getInstance().getPickList().getListItems().size()));
                        }
                        else
                        {
                            holder.navMenuItemNotificationCount.setVisibility(View.GONE);
                        }
                    }
                    break;
                case DOWNLOADS:
                    setIcon(icon, R.string.sb_downloads);
                    holder.navMenuItemName.setText(LocalizationHelper.getInstance().getLocaleString(mActivity.getResources().getString(R.string.LABEL_DOWNLOADS), mActivity.getResources().getString(R.string.downloads)));
                    break;
                case LIVE_SUPPORT:
                    setIcon(icon, R.string.live_support);
                    // A literal "On Video" is the fallback text passed to getLocaleString here,
                    // instead of a string resource.
                    holder.navMenuItemName.setText(LocalizationHelper.getInstance().getLocaleString(mActivity.getResources().getString(R.string.LABEL_LIVE_SUPPORT), "On Video"));

                        break;
                case FEEDBACK:
                    setIcon(icon, R.string.sb_feedback);
                    holder.navMenuItemName.setText(navMenu.get(groupPosition).get(childPosition).getItemName());
                    break;
                case ABOUT:
                    setIcon(icon, R.string.info2);
                    holder.navMenuItemName.setText(navMenu.get(groupPosition).get(childPosition).getItemName());
                    break;
                case SETTINGS:
                    setIcon(icon, R.string.settings);
                    holder.navMenuItemName.setText(menuItem);
                    break;
                // The logout row is always hidden here, even after checkFeature made it visible.
                case LOGOUT:
                    holder.nav_list_item.setVisibility(View.GONE);
                    break;

                case PRODUCT_INFO:
                    setIcon(icon, R.string.sb_product_information);
                    holder.navMenuItemName.setText(navMenu.get(groupPosition).get(childPosition).getItemName());
                    break;
                case EA_ACTIVITY:
                    setIcon(icon, R.string.attachments_comments);
                    holder.navMenuItemName.setText(menuItem);
                    break;
                case PRODUCT_360:
                    setIcon(icon, R.string.sb_product_information);
                    holder.navMenuItemName.setText(menuItem);
                    break;
                case CUSTOMER_360:
                    setIcon(icon, R.string.customer_360_icon);
                    holder.navMenuItemName.setText(menuItem);
                    break;
                // The Account row shows no icon frame and uses the upper separator, which the
                // reset block in getChildView had set to GONE.
                case ACCOUNT:

                    holder.nav_icon_frame.setVisibility(View.GONE);
                    holder.upper_view_seperator.setVisibility(View.VISIBLE);
                    holder.navMenuItemName.setText(menuItem);

                    break;
                case CHANGE_PASSWORD:
                    setIcon(icon, R.string.lock4);
                    holder.navMenuItemName.setText(menuItem);
                    break;
                case ATTACHMENTS_N_COMMENTS:
                    setIcon(icon, R.string.attachments_comments);
                    holder.navMenuItemName.setText(menuItem);
                    break;
                case CALENDAR:
                    setIcon(icon, R.string.bottom_bar_calendar_icon);
                   holder.navMenuItemName.setText(menuItem);
                    break;

                case CHANGE_ORGANIZATION:
                    setIcon(icon, R.string.calendar);
                    holder.navMenuItemName.setText(menuItem);
                    break;

                case APPLICATION:
                    holder.nav_list_item.setVisibility(View.GONE);
                    break;

                // The badge is always shown for notifications, with "0" when notificationsCount is
                // null. When a count exists, notifyDataSetChanged is called during binding, which
                // asks the list to rebind its rows.
                case NOTIFICATIONS:
                    setIcon(icon, R.string.notification_bell);
                    holder.navMenuItemNotificationCount.setVisibility(View.VISIBLE);
                    if(PushNotificationHandler.getInstance().notificationsCount != null)
                    {
                        holder.navMenuItemNotificationCount.setText(PushNotificationHandler.getInstance().notificationsCount);
                        notifyDataSetChanged();
                    }
                    else
                    {
                        holder.navMenuItemNotificationCount.setText("0");
                    }

                    holder.navMenuItemName.setText(menuItem);
                    break;
                // Only users whose group name equals "technician", ignoring case, get the icon,
                // switch and listener. For other users, only the reset defaults apply to this row.
                case LOCATION_TRACKING:
                    if(CommonUtilities.getInstance().getGroupName(ChannelConnectActivity.getInstance()).equalsIgnoreCase("technician"))
                    {
                        setIcon(icon, R.string.location_tracking);
                        holder.location_tracking_on_off.setVisibility(View.VISIBLE);
                        holder.navMenuItemName.setText("Location Tracking");

                        // Reads the flag straight from the "USER_PREF" file and, when it is true,
                        // writes it back through CommonUtilities.savePreference. The later check
                        // reads it through getPreferenceBoolean.
                        boolean toggleVal = mActivity.getSharedPreferences("USER_PREF",Context.MODE_PRIVATE).getBoolean("location_tracking_enabled", false);

                        if(toggleVal)
                            CommonUtilities.getInstance().savePreference(mActivity,"location_tracking_enabled", true);

                        // When the user switches it on, the listener shows a GPS settings dialog
                        // through isGpsEnableDialog and starts tracking only if that call returns
                        // true. When the user switches it off, it stores false and stops the
                        // tracker.
                        final CompoundButton.OnCheckedChangeListener listener = new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                if(isChecked) {
                                    Bundle bundle = new Bundle();
                                    bundle.putString(mActivity.getResources().getString(com.selvimex.service.R.string.DIALOG_TITLE_KEY), mActivity.getResources().getString(com.selvimex.service.R.string.GPS_SETTINGS));
                                    bundle.putString(mActivity.getResources().getString(com.selvimex.service.R.string.DIALOG_MESSAGE_KEY), mActivity.getResources().getString(com.selvimex.service.R.string.GPS_NOT_ENABLED_MSG));
                                    bundle.putString(mActivity.getResources().getString(com.selvimex.service.R.string.DIALOG_BTN_POS_KEY), mActivity.getResources().getString(com.selvimex.service.R.string.action_settings));
                                    bundle.putString(mActivity.getResources().getString(com.selvimex.service.R.string.DIALOG_BTN_NEG_KEY), mActivity.getResources().getString(com.selvimex.service.R.string.STRING_CANCEL));
                                    // The bundle's four entries use resource strings from the
                                    // service module as keys: title, message, positive button and
                                    // negative button.
                                    boolean ret = ConnectionManager.getInstance().isGpsEnableDialog(mActivity, bundle);
                                    // On success, the flag is stored and the tracker starts with
                                    // arguments 0 and 60,000 (1000 × 60). On failure,
                                    // setChecked(false) runs while this listener is still
                                    // attached. That fires it again with false, which stores false
                                    // and stops the tracker.
                                    if(ret)
                                    {
                                        CommonUtilities.getInstance().savePreference(mActivity,"location_tracking_enabled", true);
                                        GPSHandler.getInstance().startGPSTracker(mActivity, 0L, 1000L * 60);
                                    }
                                    else
                                        holder.location_tracking_on_off.setChecked(false);

                                }
                                else {
                                    CommonUtilities.getInstance().savePreference(mActivity, "location_tracking_enabled", false);
                                    GPSHandler.getInstance().stopGPSTracker(mActivity);
                                }
                            }
                        };
                        // Attached before the state sync below. The branches that detach it do so
                        // only around their own setChecked call.
                        holder.location_tracking_on_off.setOnCheckedChangeListener(listener);


                            // Brings the switch and the tracker service in line with the stored
                            // flag. If the flag is on and GPS is on, the switch is checked and the
                            // service is started if it is not running. If the flag is on but GPS
                            // is off, the switch is unchecked and the service stopped, while the
                            // stored flag stays true.
                            if (CommonUtilities.getInstance().getPreferenceBoolean(mActivity, "location_tracking_enabled")) {
                                // Detached so the programmatic setChecked calls in this branch do
                                // not run the dialog or the tracker logic in the listener.
                                holder.location_tracking_on_off.setOnCheckedChangeListener(null);
                                if (ConnectionManager.getInstance().isGpsEnable(mActivity)) {
                                    holder.location_tracking_on_off.setChecked(true);
                                    holder.location_tracking_on_off.setOnCheckedChangeListener(listener);
                                    if (!CommonUtilities.getInstance().isMyServiceRunning(mActivity, GPSTrackerService.class))
                                        GPSHandler.getInstance().startGPSTracker(mActivity, 0L, 1000L * 60);
                                } else {
                                    // The listener is still detached here, so the stored flag
                                    // stays true, and a later bind with GPS on will check the
                                    // switch and restart tracking.
                                    holder.location_tracking_on_off.setChecked(false);
                                    holder.location_tracking_on_off.setOnCheckedChangeListener(listener);
                                    if (CommonUtilities.getInstance().isMyServiceRunning(mActivity, GPSTrackerService.class))
                                        GPSHandler.getInstance().stopGPSTracker(mActivity);
                                }
                            } else {
                                // Here the listener is attached. If a reused switch was checked,
                                // this fires its off branch, which stores false and stops the
                                // tracker.
                                holder.location_tracking_on_off.setChecked(false);
                                holder.location_tracking_on_off.setOnCheckedChangeListener(listener);
                                if (CommonUtilities.getInstance().isMyServiceRunning(mActivity, GPSTrackerService.class))
                                    GPSHandler.getInstance().stopGPSTracker(mActivity);
                            }

                    }
                    break;
                case LOCATE_TECHNICIANS:
                    setIcon(icon, R.string.location_tracking);
                    holder.navMenuItemName.setText(menuItem);
                    break;
                // Any name without a case, such as one whose case differs only in spaces or
                // wording, is hidden.
                default:
                    holder.nav_list_item.setVisibility(View.GONE);
                    break;
            }
        } else {
            // A null menu or a null item name hides the row.
            holder.nav_list_item.setVisibility(View.GONE);
        }
    }

    /**
     * Falls back to the glyph string resource when the item gives no icon of its own. For example,
     * a null or "" icon on the home row shows R.string.home_icon. Because this works on the holder
     * field, it only targets the row being bound.
     */
    private void setIcon(String icon, int defaultIconResId)
    {
        if(icon == null || icon.equalsIgnoreCase("") )
            holder.imgMenuItem.setText(defaultIconResId);
        else
            holder.imgMenuItem.setText(icon);
    }

    /**
     * Header items get flat title and background colours. Other named items, except logout, are
     * compared by getItemSrc with the selected SmartBlox source: the match is shown orange on
     * white, and the rest get state-based selectors. getItemSrc is dereferenced, so those items
     * need a non-null source.
     */
    public void selectionHighlights(NavMenu navMenuEntry) {

        // setBackground(null) clears any selector drawable left by an earlier binding, before the
        // plain colour is set.
        if (navMenuEntry.getItemType() != null && navMenuEntry.getItemType().equalsIgnoreCase("header")) {
            holder.navMenuItemName.setTextColor(ChannelConnectActivity.getInstance().getResources().getColor(R.color.left_nav_menu_title_color));
            holder.nav_list_item.setBackground(null);
            holder.nav_list_item.setBackgroundColor(ChannelConnectActivity.getInstance().getResources().getColor(R.color.left_nav_menu_bg_color));
        } else if (navMenuEntry.getItemName()!=null && !navMenuEntry.getItemName().equalsIgnoreCase("Logout")) {

            // Only the entry whose source matches the currently selected SmartBlox source,
            // ignoring case, gets the fixed orange-on-white look.
            if (navMenuEntry.getItemSrc().equalsIgnoreCase(SmartBloxManager.getInstance().getSelectedSmartBloxSrc())) {

                holder.navMenuItemName.setTextColor(ChannelConnectActivity.getInstance().getResources().getColor(R.color.orange));
                holder.nav_list_item.setBackgroundColor(ChannelConnectActivity.getInstance().getResources().getColor(R.color.white));
                holder.imgMenuItem.setTextColor(ChannelConnectActivity.getInstance().getResources().getColor(R.color.orange));
            } else {

                // Background and text selectors are built from the same colour pairs as the
                // selected look, so the row changes between them by view state rather than staying
                // fixed.
                StateListDrawable drawable = MZSelector.getInstance().getBackgroundSelector(ChannelConnectActivity.getInstance().getResources().getColor(R.color.left_nav_menu_bg_color), ChannelConnectActivity.getInstance().getResources().getColor(R.color.white));
                holder.nav_list_item.setBackground(drawable);
                ColorStateList colorStateList = MZSelector.getInstance().textSelector(ChannelConnectActivity.getInstance().getResources().getColor(R.color.left_nav_menu_title_color), ChannelConnectActivity.getInstance().getResources().getColor(R.color.orange));
                holder.navMenuItemName.setTextColor(colorStateList);
                holder.imgMenuItem.setTextColor(colorStateList);
            }
        }
    }


    /**
     * Sets the row's visibility in steps, and later steps override earlier ones. The first if/else
     * always assigns visibility, so a reused row hidden for an earlier item becomes visible again
     * unless a rule hides it.
     */
    private void  checkFeature(String itemName)
    {
        // Live support, notifications and calendar are shown only when their condition holds. Live
        // support and notifications each need a feature flag; calendar needs the technician group.
        // Every other item starts as visible.
        if(itemName != null && (itemName.equalsIgnoreCase(LIVE_SUPPORT ) || itemName.equalsIgnoreCase(NOTIFICATIONS) || itemName.equalsIgnoreCase("Calendar")))
        {
           if(
                   (itemName.equalsIgnoreCase(LIVE_SUPPORT ) && AccessControlManager.getInstance().isFeatureIncluded(mActivity,"FEATURE_LIVE_SUPPORT"))
                  || (itemName.equalsIgnoreCase(NOTIFICATIONS) && AccessControlManager.getInstance().isFeatureIncluded(mActivity,"FEATURE_PUSH_NOTIFICATION"))
                  || (itemName.equalsIgnoreCase("Calendar") && CommonUtilities.getInstance().getGroupName(mActivity).equalsIgnoreCase("technician"))
            ) {
               holder.nav_list_item.setVisibility(View.VISIBLE);
           } else {
                holder.nav_list_item.setVisibility(View.GONE);
            }
        }else{
            holder.nav_list_item.setVisibility(View.VISIBLE);
        }

        // The activity row also depends on the ENABLE_GLOBAL_ACTIVITY flag. It is checked after
        // the first block, so this result wins.
        if(itemName != null && itemName.equalsIgnoreCase(EA_ACTIVITY))
        {
            if(AccessControlManager.getInstance().isFeatureIncluded(mActivity,"ENABLE_GLOBAL_ACTIVITY"))
            {
                holder.nav_list_item.setVisibility(View.VISIBLE);
            }
            else
                holder.nav_list_item.setVisibility(View.GONE);
        }

        // The cart row depends on FEATURE_SHOW_CART, the same flag setValues checks before filling
        // the cart row.
        if(itemName != null && itemName.equalsIgnoreCase(CART))
        {
            if(AccessControlManager.getInstance().isFeatureIncluded(mActivity,"FEATURE_SHOW_CART"))
            {
                holder.nav_list_item.setVisibility(View.VISIBLE);
            }
            else
                holder.nav_list_item.setVisibility(View.GONE);
        }

        // A null name stops here, leaving the visibility set above. setValues then hides the row
        // anyway.
        if(itemName == null)
            return;

        // When no user is logged in, every listed account-bound item is hidden. Change
        // organization is the only one that can be shown, when FEATURE_SHOW_ORGANIZATION_SCREEN is
        // included, and then without its icon.
        if(!CommonUtilities.getInstance().isLogeedin(ChannelConnectActivity.getInstance())) {
            if (itemName.equalsIgnoreCase("Cart"))
                holder.nav_list_item.setVisibility(View.GONE);

            if (itemName.equalsIgnoreCase("User Profile"))
                holder.nav_list_item.setVisibility(View.GONE);

            if (itemName.equalsIgnoreCase("Password Change"))
                holder.nav_list_item.setVisibility(View.GONE);

            if (itemName.equalsIgnoreCase("Account"))
                holder.nav_list_item.setVisibility(View.GONE);

            if (itemName.equalsIgnoreCase("Calendar"))
                holder.nav_list_item.setVisibility(View.GONE);

            if (itemName.equalsIgnoreCase("Notifications"))
                holder.nav_list_item.setVisibility(View.GONE);

            if (itemName.equalsIgnoreCase("Customer 360"))
                holder.nav_list_item.setVisibility(View.GONE);

            if (itemName.equalsIgnoreCase("Feedback"))
                holder.nav_list_item.setVisibility(View.GONE);

            if (itemName.equalsIgnoreCase("Attachments & Comments"))
                holder.nav_list_item.setVisibility(View.GONE);

            if (itemName.equalsIgnoreCase("Inbox"))
                holder.nav_list_item.setVisibility(View.GONE);

            if (itemName.equalsIgnoreCase("Downloads"))
                holder.nav_list_item.setVisibility(View.GONE);

            if (itemName.equalsIgnoreCase("logout"))
                holder.nav_list_item.setVisibility(View.GONE);

            if (itemName.equalsIgnoreCase("User Profile"))
                holder.nav_list_item.setVisibility(View.GONE);

            if (itemName.equalsIgnoreCase("Product Information") || itemName.equalsIgnoreCase("Product 360"))
                holder.nav_list_item.setVisibility(View.GONE);

            if (itemName.equalsIgnoreCase("Live Support"))
                holder.nav_list_item.setVisibility(View.GONE);

            // In this logged-out case the icon view is hidden. Since the getChildView reset sets
            // the icon view back to VISIBLE on each bind, a reused row does not keep this.
            if (itemName.equalsIgnoreCase(CHANGE_ORGANIZATION)) {
                if (AccessControlManager.getInstance().isFeatureIncluded(mActivity, "FEATURE_SHOW_ORGANIZATION_SCREEN")) {
                    holder.nav_list_item.setVisibility(View.VISIBLE);
                    holder.imgMenuItem.setVisibility(View.GONE);
                }
                else
                    holder.nav_list_item.setVisibility(View.GONE);

            }

            if (itemName.equalsIgnoreCase("Location Tracking"))
                holder.nav_list_item.setVisibility(View.GONE);

            if (itemName.equalsIgnoreCase("Locate Technicians"))
                holder.nav_list_item.setVisibility(View.GONE);

            }else
        {
            // When logged in, location tracking needs both FEATURE_LOCATION_TRACKING and the
            // technician group. Failing either one hides the row.
            if (itemName.equalsIgnoreCase("Location Tracking")) {
                if(!AccessControlManager.getInstance().isFeatureIncluded(ChannelConnectActivity.getInstance(), "FEATURE_LOCATION_TRACKING"))
                    holder.nav_list_item.setVisibility(View.GONE);
                else if(!CommonUtilities.getInstance().getGroupName(ChannelConnectActivity.getInstance()).equalsIgnoreCase("technician"))
                    holder.nav_list_item.setVisibility(View.GONE);
            }
        }

        // Locate technicians needs FEATURE_LOCATION_TRACKING and the group named "company",
        // whether or not a user is logged in.
        if(itemName != null && itemName.equalsIgnoreCase("Locate Technicians"))
        {
            if(!AccessControlManager.getInstance().isFeatureIncluded(ChannelConnectActivity.getInstance(), "FEATURE_LOCATION_TRACKING"))
                holder.nav_list_item.setVisibility(View.GONE);
            else if(!CommonUtilities.getInstance().getGroupName(ChannelConnectActivity.getInstance()).equalsIgnoreCase("company"))
                holder.nav_list_item.setVisibility(View.GONE);
        }

        // A logged-in user never sees change organization, which overrides the logged-out rule
        // above.
        if(itemName != null && itemName.equalsIgnoreCase(CHANGE_ORGANIZATION) && CommonUtilities.getInstance().isLogeedin(ChannelConnectActivity.getInstance()))
        {
            holder.nav_list_item.setVisibility(View.GONE);
        }

        // Demo users, flagged by IS_DEMO_USER in "USER_PREF", do not see the account, password
        // change or user profile rows.
        if(itemName != null && (itemName.equalsIgnoreCase("Account") || itemName.equalsIgnoreCase("Password Change") || itemName.equalsIgnoreCase("User Profile")))
        {
            if(mActivity.getSharedPreferences("USER_PREF",Context.MODE_PRIVATE).getBoolean("IS_DEMO_USER",false))
                holder.nav_list_item.setVisibility(View.GONE);
        }
    }





    /**
     * Any exception while reading the group, such as a bad position, is printed, and 1 is returned
     * in place of the real size.
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        try {
            return navMenu.get(groupPosition).size();
        } catch (Exception exp) {
            exp.printStackTrace();
            return 1;
        }
    }

    @Override
    public Object getGroup(int groupPosition) {
        return navMenu.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return navMenu.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    /**
     * Group headers always inflate a new view and ignore convertView. The icon frame, badge and
     * arrow are hidden, and only the title from heading shows, in header colours.
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(mActivity);
        convertView = inflater.inflate(R.layout.cc_drawer_list_item, null);
        LinearLayout nav_list_item = (LinearLayout) convertView.findViewById(R.id.nav_list_item);
        FrameLayout imgIcon = (FrameLayout) convertView.findViewById(R.id.nav_icon_frame);
        TextView navMenuItemNotificationCount = (TextView) convertView.findViewById(R.id.notification_badge_number);
        TextView imgSubMenuItem = (TextView) convertView.findViewById(R.id.imgRightArrow);
        imgIcon.setVisibility(View.GONE);
        navMenuItemNotificationCount.setVisibility(View.GONE);
        imgSubMenuItem.setVisibility(View.GONE);
        TextView navMenuItemName = (TextView) convertView.findViewById(R.id.navMenuItem);
        nav_list_item.setBackgroundColor(ChannelConnectActivity.getInstance().getResources().getColor(R.color.left_nav_menu_bg_color));
        navMenuItemName.setTextColor(ChannelConnectActivity.getInstance().getResources().getColor(R.color.left_nav_menu_title_color));
        // groupPosition indexes the two-entry heading array, so position 0 shows "Application" and
        // position 1 shows "Account".
        navMenuItemName.setText(heading[groupPosition]);
        return convertView;
    }

    /**
     * False because ids are positions: getChildId and getGroupId return indexes that change when
     * the lists change.
     */
    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * Every child row reports itself selectable, including rows hidden by checkFeature or
     * setValues.
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
