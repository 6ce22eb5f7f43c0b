/*
 * Feeds a list view with rows for the most recent offline records, showing at most the first ten
 * entries of the list it holds. getView inflates custom_qv_item only for a fresh row, caches its
 * views in a ViewHolder stored as the row's tag, then binds each row through helpers that read the
 * record at that position. setSBImageNName maps the record's entity type to a localized name, an
 * icon string and a tag. The helpers all overwrite the shared recentObj field. Clicking a row's
 * more button passes the row's current data to CustomQuickViewFragment.showOptionsDialog, and
 * updateRecentsList swaps the whole list and triggers a rebind.
 */
package com.selvimex.channelconnect.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.channelconnect.R;
import com.selvimex.channelconnect.activity.ChannelConnectActivity;
import com.selvimex.channelconnect.fragment.CustomQuickViewFragment;
import com.selvimex.dateformat.DateFormatManager;
import com.selvimex.offlinedataapi.OfflineDataModel;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class CustomQVRecentsAdapter extends BaseAdapter {

    //Constants
    int MAX_NO_OF_RECORDS = 10;
    //vars
    LayoutInflater inflater;
    /**
     * Scratch reference that each helper overwrites with the record it just read; it holds only
     * whichever record was read last.
     */
    OfflineDataModel recentObj;
    /**
     * Held by reference, not copied, and may be null; getRecentsRecordsCount treats null as zero
     * rows.
     */
    List<OfflineDataModel> recentsList;
    Context mContext;

    public CustomQVRecentsAdapter(Context context, List<OfflineDataModel> list) {
        mContext = context;
        recentsList = list;
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {

        // The pager asks for rows 0 to getCount()-1 only, so a long list is cut to its first
        // MAX_NO_OF_RECORDS entries.
        return getRecentsRecordsCount();

    }

    @Override
    public Object getItem(int i) {

        // Reads the full list directly with no cap, but the view only requests positions below
        // getCount.
        return recentsList.get(i);
    }

    @Override
    public long getItemId(int id) {

        // The row position doubles as its id.
        return id;
    }

    /**
     * Null or empty gives 0; otherwise the size capped at MAX_NO_OF_RECORDS, so 15 records give 10
     * rows and 4 records give 4.
     */
    private int getRecentsRecordsCount() {
        int recentsCount = 0;
        if ((recentsList == null) || (recentsList.size() == 0)) {
            return recentsCount;
        } else {
            if (recentsList.size() > MAX_NO_OF_RECORDS) {
                return MAX_NO_OF_RECORDS;
            }
            return recentsList.size();
        }

    }

    /**
     * Loads the record into recentObj but does not use it: "STATUS" (any case) gives an empty
     * string, "COLOR" gives "0", and any other type gives an empty string.
     */
    private String getRecordStatus(int i, String type) {
        recentObj = recentsList.get(i);
        if (type.equalsIgnoreCase("STATUS")) {
            return "";
        } else if (type.equalsIgnoreCase("COLOR")) {
            return String.valueOf(0);
        }

        return "";
    }

    /**
     * Works in two steps: the status text becomes a code, then the code picks a color resource
     * from ChannelConnectActivity's resources.
     */
    private int getColorBasedOnStatus(String status) {

        int rowStatusToInt = -1;
        int statusColor = 0;
        if (status != null) {
            // String switch matches exactly and is case-sensitive, so "draft" falls to the default
            // code -1.
            switch (status) {
                case "Draft":
                    rowStatusToInt = 0;
                    break;
                case "NeedInfo":
                    rowStatusToInt = 1;
                    break;
                case "Pending":
                    rowStatusToInt = 3;
                    break;
                case "Registered":
                    rowStatusToInt = 4;
                    break;
                case "Stolen":
                    rowStatusToInt = 5;
                    break;
                case "Approved":
                    rowStatusToInt = 6;
                    break;
                case "Completed":
                    rowStatusToInt = 7;
                    break;
                case "Resolved":
                    rowStatusToInt = 8;
                    break;
                case "Resolved-Need Info":
                    rowStatusToInt = 9;
                    break;
                case "Deleted":
                    rowStatusToInt = 10;
                    break;
                case "Open":
                    rowStatusToInt = 11;
                    break;
                case "Open-Need Info":
                    rowStatusToInt = 12;
                    break;
                case "Need Info":
                    rowStatusToInt = 2;
                    break;
                default:
                    rowStatusToInt = -1;
                    break;
            }
            // Several codes share a color: 8 and 9 both give status_resolved, and 1 and 2 both
            // give status_need_info, so "NeedInfo" and "Need Info" look alike.
            switch (rowStatusToInt) {
                case 12:
                    statusColor = ChannelConnectActivity.getInstance().getResources().getColor(R.color.status_open_need_info);
                    break;
                case 11:
                    statusColor = ChannelConnectActivity.getInstance().getResources().getColor(R.color.status_open);
                    break;
                case 10:
                    statusColor = ChannelConnectActivity.getInstance().getResources().getColor(R.color.status_deleted);
                    break;
                case 9:
                case 8:
                    statusColor = ChannelConnectActivity.getInstance().getResources().getColor(R.color.status_resolved);
                    break;
                case 7:
                    statusColor = ChannelConnectActivity.getInstance().getResources().getColor(R.color.status_completed);
                    break;
                case 6:
                    statusColor = ChannelConnectActivity.getInstance().getResources().getColor(R.color.status_approved);
                    break;
                case 5:
                    statusColor = ChannelConnectActivity.getInstance().getResources().getColor(R.color.status_stolen);
                    break;
                case 4:
                    statusColor = ChannelConnectActivity.getInstance().getResources().getColor(R.color.status_registered);
                    break;
                case 3:
                    statusColor = ChannelConnectActivity.getInstance().getResources().getColor(R.color.status_pending);
                    break;
                case 2:
                    statusColor = ChannelConnectActivity.getInstance().getResources().getColor(R.color.status_need_info);
                    break;
                case 1:
                    statusColor = ChannelConnectActivity.getInstance().getResources().getColor(R.color.status_need_info);
                    break;
                case 0:
                    statusColor = ChannelConnectActivity.getInstance().getResources().getColor(R.color.status_draft);
                    break;
                // Code -1, from any unrecognized status, lands here and gets status_default_color.
                default:
                    statusColor = ChannelConnectActivity.getInstance().getResources().getColor(R.color.status_default_color);
            }
        }

        // A null status skips both switches and returns 0.
        return statusColor;
    }

    /**
     * Returns the record's entity id, which getView shows as the transaction number.
     */
    private String getEntityId(int i) {
        recentObj = recentsList.get(i);
        String entityInstanceId = recentObj.getEntityId();
        entityInstanceId = recentObj.getEntityId();
        return entityInstanceId;
    }

    private String convertActionForDisplay(int i) {
        String action = "";
        // Empty or null list returns an empty action instead of reading an index.
        if (recentsList != null && recentsList.size() > 0) {
            recentObj = recentsList.get(i);
            action = recentObj.getActionPerformed();
        }
        return action;
    }

    /**
     * Replaces the list reference; notifyDataSetChanged makes the view call getCount and getView
     * again with the new data.
     */
    public void updateRecentsList(List<OfflineDataModel> tempList) {
        recentsList = tempList;
        notifyDataSetChanged();

    }

    /**
     * Treats dateText as epoch milliseconds and formats it in the device's default zone, followed
     * by a space and that zone's ID.
     */
    private String convertDateForDisplay(String dateText) {
        SimpleDateFormat defaultDateFormat;
        String sDate = "";
        try {
            // The context must be an AppCompatActivity; otherwise the cast throws and the catch
            // below returns an empty string. The locale format is fetched again on the next line
            // when it is not null.
            if (DateFormatManager.getDateTimeFormatForLocale((AppCompatActivity) mContext) != null) {
                defaultDateFormat = DateFormatManager.getDateTimeFormatForLocale((AppCompatActivity) mContext);
            } else {
                // Fallback pattern when no locale-specific format is returned.
                defaultDateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
            }

            // Example with the fallback pattern: "0" in a default zone whose ID is UTC gives
            // "01-01-1970 00:00:00 UTC".
            String timeZone = TimeZone.getDefault().getID();
            defaultDateFormat.setTimeZone(TimeZone.getDefault());

            // the timestamp is epoch milliseconds
            sDate = defaultDateFormat.format(new Date(Long.parseLong(dateText))) + " " + timeZone;

        } catch (Exception e) {
            // Any failure, such as non-numeric or null text, leaves the date empty, so getView
            // then shows just ".".
            sDate = "";
        }

        return sDate;
    }

    /**
     * Caches one row's views so that a recycled row skips the findViewById lookups.
     */
    class ViewHolder {
        TextView updatedDate;
        TextView sbname;
        TextView sb_txn_no;
        TextView sb_txn_type;
        TextView model;
        TextView status;
        TextView moreDots;
        TextView sbImage;

        View viewColor;

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        final View finalConvertView;
        // Local inflater used for this row; it hides the field of the same name.
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Work done only when a row is first inflated. The click listener set here reads the row's
        // current position from the more button's tag.
        if (convertView == null) {
            // Passing false inflates with the parent's layout params but leaves attaching the row
            // to the list.
            convertView = inflater.inflate(
                    R.layout.custom_qv_item, parent, false);
            holder = new ViewHolder();

            //getting fonts
            Typeface font = Typeface.createFromAsset(mContext.getAssets(), "fonts/ccmize.ttf");

            holder.viewColor = convertView.findViewById(R.id.custom_qv_color_view);

            holder.sbImage = (TextView) convertView.findViewById(R.id.custom_qv_sb_image);
            // The icon text set in getView is a resource string drawn with this asset font, and
            // the more button below uses the same font.
            holder.sbImage.setTypeface(font);
            holder.sbname = (TextView) convertView.findViewById(R.id.custom_qv_txt_sb_name);
            holder.sb_txn_no = (TextView) convertView.findViewById(R.id.custom_qv_txt_txn_no);

            //Making sure we show the action performed and not the status
            holder.sb_txn_type = (TextView) convertView.findViewById(R.id.custom_qv_txt_txn_type);
            holder.status = (TextView) convertView.findViewById(R.id.custom_qv_txt_status);
            holder.model = (TextView) convertView.findViewById(R.id.custom_qv_txt_model);

            holder.updatedDate = (TextView) convertView.findViewById(R.id.custom_qv_txt_updated_date);

            //For more button
            holder.moreDots = (TextView) convertView.findViewById(R.id.custom_qv_txt_more_dots);
            holder.moreDots.setTypeface(font);

            // Effectively final copy so the anonymous listener can pass the row view to the
            // dialog.
            finalConvertView = convertView;

            holder.moreDots.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The position, name, tag and number are read at click time, from whatever
                    // was last bound.
                    CustomQuickViewFragment.getInstance().showOptionsDialog((Integer) holder.moreDots.getTag(), holder.sbname.getText().toString(), finalConvertView, holder.sbname.getTag().toString(), holder.sb_txn_no.getText().toString());
                }
            });

        } else {
            // A recycled row already carries its holder, set at the end of each earlier bind; the
            // listener created with it stays attached.
            holder = (ViewHolder) convertView.getTag();

        }

        // setSBImageNName runs three times per row, once per label, each time redoing the
        // entity-type switch.
        holder.sbname.setText(setSBImageNName(position, "SB_NAME"));
        holder.sbname.setTag(setSBImageNName(position, "SB_TAG"));
        //here setting the text of sb_image
        holder.sbImage.setText(setSBImageNName(position, "SB_IMAGE"));
        holder.sb_txn_no.setText(getEntityId(position));
        holder.sb_txn_type.setText(convertActionForDisplay(position));
        // The period is appended even when the date conversion returns an empty string.
        holder.updatedDate.setText(convertDateForDisplay(recentsList.get(position).getActionTimeStamp()) + ".");
        // The position is stored on the more button each bind so that the click listener opens the
        // dialog for the row's current record, not the one it was inflated for.
        holder.moreDots.setTag(position);

        // Must be set on every bind so that a later recycle of this view finds its holder in the
        // else branch.
        convertView.setTag(holder);
        // A keyed tag attaches the bound record to the row view under the icon view's id, separate
        // from the holder tag.
        convertView.setTag(R.id.custom_qv_sb_image, recentsList.get(position));

        return convertView;
    }

    /**
     * Computes name, tag and icon for the record's entity type, then returns one. A label of
     * "SB_NAME" or "SB_TAG" (any case) returns the name or the tag, and any other label returns
     * the icon. An entity type that matches no case keeps the defaults: name "SB_NAME", tag
     * "SB_TAG" and an empty icon.
     */
    private String setSBImageNName(int posn, String label) {
        recentObj = recentsList.get(posn);
        String sbImage = "";
        String sbName = "SB_NAME";
        String sbTag = "SB_TAG";
        // The entity type must be non-null, since switching on a null String throws
        // NullPointerException.
        switch (recentObj.getEntityType()) {
            case "": //Warranty
                // Each name comes from LocalizationHelper with a label key and a second string
                // resource.
                sbName = LocalizationHelper.getInstance().getLocaleString(ChannelConnectActivity.getInstance(), R.string.LABEL_WARRANTY,
                        R.string.STRING_WARRANTY);
                sbImage = ChannelConnectActivity.getInstance().getResources().getString(R.string.icon_sb_warranty);
                sbTag = "";
                break;
            case "ProductRegistrationWQ": //Registration
                sbName = LocalizationHelper.getInstance().getLocaleString(ChannelConnectActivity.getInstance(), R.string.LABEL_REGISTRATION,
                        R.string.STRING_REGISTRATION);
                sbImage = ChannelConnectActivity.getInstance().getResources().getString(R.string.sb_registration);
                sbTag = "ProductRegistrationWQ";
                break;
            case "ServiceOrderWQ": //SERVICE
                sbName = LocalizationHelper.getInstance().getLocaleString(ChannelConnectActivity.getInstance(), R.string.LABEL_SERVICE,
                        R.string.STRING_SERVICE);
                sbImage = ChannelConnectActivity.getInstance().getResources().getString(R.string.sb_service);
                sbTag = "ServiceOrderWQ";
                break;
            case "ServicePlanWQ": //service plan
                sbName = LocalizationHelper.getInstance().getLocaleString(ChannelConnectActivity.getInstance(), R.string.Label_Serviceplan,
                        R.string.STRING_Serviceplan);
                sbImage = ChannelConnectActivity.getInstance().getResources().getString(R.string.sb_service);
                sbTag = "ServicePlanWQ";
                break;
            case "KnowledgePanel": //Knowledge
                sbName = LocalizationHelper.getInstance().getLocaleString(ChannelConnectActivity.getInstance(), R.string.local_label_txt_knowledge_objts,
                        R.string.STRING_KNOWLEDGE);
                sbImage = ChannelConnectActivity.getInstance().getResources().getString(R.string.sb_knowledge);
                sbTag = "KnowledgePanel";
                break;
            case "Knowledge": //Knowledge center
                sbName = LocalizationHelper.getInstance().getLocaleString(ChannelConnectActivity.getInstance(), R.string.Label_KNOWLEDGE_CNTR,
                        R.string.STRING_KNOWLEDGE_CNTR);
                sbImage = ChannelConnectActivity.getInstance().getResources().getString(R.string.sb_knowledge);
                sbTag = "Knowledge";
                break;
            case "ProductSupportWQ": //support
                sbName = LocalizationHelper.getInstance().getLocaleString(ChannelConnectActivity.getInstance(), R.string.SUPPORT_LOCAL_LABEL_PRODUCT_SUPPORT,
                        R.string.product_support);
                sbImage = ChannelConnectActivity.getInstance().getResources().getString(R.string.sb_support);
                sbTag = "ProductSupportWQ";
                break;
            case "PartsSupportWQ": //Parts
                sbName = LocalizationHelper.getInstance().getLocaleString(ChannelConnectActivity.getInstance(), R.string.SUPPORT_LOCAL_LABEL_PARTS_SUPPORT,
                        R.string.STRING_PART_SUPPORT);
                sbImage = ChannelConnectActivity.getInstance().getResources().getString(R.string.sb_parts);
                sbTag = "PartsSupportWQ";
                break;
            case "InspectionFormWQ": //Inspection
                sbName = LocalizationHelper.getInstance().getLocaleString(ChannelConnectActivity.getInstance(), R.string.LOCALE_LABEL_INSPECTION,
                        R.string.STRING_INSPECTION);
                sbImage = ChannelConnectActivity.getInstance().getResources().getString(R.string.sb_inspection);
                sbTag = "InspectionFormWQ";
                break;
            case "PDIWQ": //PDI
                sbName = LocalizationHelper.getInstance().getLocaleString(ChannelConnectActivity.getInstance(), R.string.LABEL_FORMS,
                        R.string.STRING_FORMS);
                sbImage = ChannelConnectActivity.getInstance().getResources().getString(R.string.sb_inspection);
                sbTag = "PDIWQ";
                break;
        }

        if (label.equalsIgnoreCase("SB_NAME")) {
            return sbName;
        } else if (label.equalsIgnoreCase("SB_TAG")) {
            return sbTag;
        } else {
            return sbImage;
        }
    }
}
