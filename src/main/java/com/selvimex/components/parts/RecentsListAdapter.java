/*
 * Binds a list of OfflineDataModel records to rows of the recents_list_item layout in an Android
 * list view. getCount limits the visible rows using the constructor's recentsCount. getView
 * inflates a new row or reuses an old one through a ViewHolder, and fills it from private helpers
 * that each read the record at the same position. updateRecentsList swaps in a new list and asks
 * the list view to redraw. The helpers share the recentObj field as scratch space, and each one
 * overwrites it with the record it reads.
 */
package com.selvimex.components.parts;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.selvimex.components.R;
import com.selvimex.dateformat.DateFormatManager;
import com.selvimex.offlinedataapi.OfflineDataModel;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class RecentsListAdapter extends BaseAdapter {

    Context mContext;
    LayoutInflater inflater;
    /**
     * Holds the records shown in the list. It may be null, in which case getCount reports zero,
     * and updateRecentsList replaces it wholesale.
     */
    List<OfflineDataModel> recentsList;
    Typeface typeface;
    /**
     * Scratch slot that getEntityId, convertActionForDisplay and setSBImageNName overwrite with
     * the record at the position they are given; it carries nothing from one row to the next.
     */
    OfflineDataModel recentObj;
    int MAX_NO_OF_RECORDS = 10;
    /**
     * Row cap used by getRecentsRecordsCount; any negative value, such as the default -1, means
     * the whole list is shown.
     */
    int recentsCount = -1;


    public RecentsListAdapter(Context context, List<OfflineDataModel> recentsList, int recentsCount) {
        mContext = context;
        this.recentsList = recentsList;
        this.recentsCount = recentsCount;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The font is loaded once from the app assets and shared by every row, where getView
        // applies it to the image and more-dots text views.
        typeface = Typeface.createFromAsset(mContext.getAssets(),
                "fonts/" + "ccmize.ttf");
    }

    @Override
    public int getCount() {
        return getRecentsRecordsCount();
    }

    @Override
    public Object getItem(int position) {
        // Reads the full list, so a position beyond the cap reported by getCount still resolves
        // here.
        return recentsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change whenever updateRecentsList reorders the
        // records.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // Only a freshly inflated row looks up its child views and sets the typefaces and click
        // listener; a recycled row reuses the ViewHolder stored in its tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.recents_list_item, parent, false);
            holder = new ViewHolder();

            holder.viewColor = convertView.findViewById(R.id.custom_qv_color_view);

            holder.sbImage = (TextView) convertView.findViewById(R.id.custom_qv_sb_image);
            holder.sbImage.setTypeface(typeface);

            holder.sbname = (TextView) convertView.findViewById(R.id.custom_qv_txt_sb_name);
            holder.sb_txn_no = (TextView) convertView.findViewById(R.id.custom_qv_txt_txn_no);
            holder.sb_txn_type = (TextView) convertView.findViewById(R.id.custom_qv_txt_txn_type);
            holder.status = (TextView) convertView.findViewById(R.id.custom_qv_txt_status);
            holder.model = (TextView) convertView.findViewById(R.id.custom_qv_txt_model);
            holder.updatedDate = (TextView) convertView
                    .findViewById(R.id.custom_qv_txt_updated_date);
            holder.moreDots = (TextView) convertView.findViewById(R.id.custom_qv_txt_more_dots);
            holder.moreDots.setTypeface(typeface);
            holder.moreDots.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // These setters run for both new and recycled rows, so a reused row never keeps the
        // previous record's text.
        holder.sb_txn_type.setText(convertActionForDisplay(position));
        // The period is appended even when the date conversion fails and returns an empty string,
        // so such a row shows just ".".
        holder.updatedDate.setText(convertDateForDisplay(recentsList.get(position).getActionTimeStamp())
                + ".");
        // setSBImageNName is called three times with different keys. For a listed entity type the
        // name is empty and the tag carries the type. The image text is always empty, because no
        // branch returns anything for SB_IMAGE.
        holder.sbname.setText(setSBImageNName(position, "SB_NAME"));
        holder.sbname.setTag(setSBImageNName(position, "SB_TAG"));
        holder.sbImage.setText(setSBImageNName(position, "SB_IMAGE"));
        holder.sb_txn_no.setText(getEntityId(position));
        // The holder is stored after the row is filled. The record itself is stored under the
        // image view's id as a second tag key, so code holding the row can read back the model it
        // shows.
        convertView.setTag(holder);
        convertView.setTag(R.id.custom_qv_sb_image, recentsList.get(position));

        return convertView;
    }


    /**
     * The Class ViewHolder.
     *
     */
    class ViewHolder {

        /**
         * The color view.
         */
        View viewColor;

        /**
         * The sb image.
         */
        TextView sbImage;

        /**
         * The sbname.
         */
        TextView sbname;

        /**
         * The sb_txn_type.
         */
        TextView sb_txn_type;

        /**
         * The model.
         */
        TextView model;

        /**
         * The sb_txn_no.
         */
        TextView sb_txn_no;

        /**
         * The status.
         */
        TextView status;

        /**
         * The updated date.
         */
        TextView updatedDate;
        /**
         * The more dots.
         */
        TextView moreDots;

    }


    /**
     * Examples: 15 records with recentsCount 10 gives 10, and the same list with recentsCount -1
     * gives 15. Five records with recentsCount 10 gives 5, because the cap applies only when the
     * list is longer than it.
     */
    private int getRecentsRecordsCount() {
        int count;
        if (recentsList == null || recentsList.size() == 0) {
            count = 0;
        } else if (recentsCount >= 0 && recentsList.size() > recentsCount) {
            count = recentsCount;
        } else {
            count = recentsList.size();
        }
        return count;
    }

    private String getEntityId(int position) {
        recentObj = recentsList.get(position);
        return recentObj.getEntityId();
    }

    private String convertActionForDisplay(int position) {
        String action = "";
        // Returns an empty string for an empty list; otherwise the record's action text is used as
        // the transaction type.
        if (recentsList.size() > 0 && recentsList != null) {
            recentObj = recentsList.get(position);
            action = recentObj.getActionPerformed();
        }
        return action;
    }
    /**
     * Replaces the list reference and keeps recentsCount. notifyDataSetChanged then makes the list
     * view call getCount and getView again.
     */
    public void updateRecentsList(List<OfflineDataModel> upRecentsList) {
        this.recentsList = upRecentsList;
        notifyDataSetChanged();
    }

    /**
     * updatedDate is epoch milliseconds as text. It is formatted with the locale pattern from
     * DateFormatManager, or with the fixed fallback pattern, in the device's default zone,
     * followed by that zone's id. Any exception, such as non-numeric text or a context that is not
     * an AppCompatActivity, is swallowed and gives an empty string.
     */
    private String convertDateForDisplay(String updatedDate) {
        String date = "";
        SimpleDateFormat sdf = null;
        try {
            if (DateFormatManager
                    .getDateTimeFormatForLocale((AppCompatActivity) mContext) != null) {
                sdf = DateFormatManager
                        .getDateTimeFormatForLocale((AppCompatActivity) mContext);
            } else {
                sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
            }
            // Example: with the fallback pattern and a default zone of UTC, the text 0 becomes
            // 01-01-1970 00:00:00 UTC.
            String timeZoneId = TimeZone.getDefault().getID();
            sdf.setTimeZone(TimeZone.getDefault());
            date = sdf.format(new Date(Long.parseLong(updatedDate))) + " "
                    + timeZoneId;
        } catch (Exception e) {
        }
        return date;
    }

    /**
     * Maps the record's entity type to a string chosen by checkParamType. With SB_TAG it returns
     * the type name for each listed type and the literal SB_TAG for any other type. With SB_NAME
     * it returns empty for listed types and the literal SB_NAME for any other type. An empty type
     * gives empty for both, and any other key gives empty. A null entity type makes the string
     * switch throw NullPointerException.
     */
    private String setSBImageNName(int paramInt,String checkParamType) {
        recentObj = recentsList.get(paramInt);
        String actualParamValue = "";
        String paramValue = "";
        switch (recentObj.getEntityType()) {
            case "ProductRegistrationWQ":
                paramValue = "ProductRegistrationWQ";
                break;
            case "ProductSupportWQ":
                paramValue = "ProductSupportWQ";
                break;
            case "PartsSupportWQ":
                paramValue = "PartsSupportWQ";
                break;
            case "PDIWQ":
                paramValue = "PDIWQ";
                break;
            case "InspectionFormWQ":
                paramValue = "InspectionFormWQ";
                break;
            case "ServiceOrderWQ":
                paramValue = "ServiceOrderWQ";
                break;
            case "PARTSCATALOG":
                paramValue = "PARTSCATALOG";
                break;
            case "":
                paramValue = "";
                actualParamValue = "";
                break;
            case "Knowledge":
                paramValue = "Knowledge";
                break;
            case "KnowledgePanel":
                paramValue = "KnowledgePanel";
                break;
            case "ServicePlanWQ":
                paramValue = "ServicePlanWQ";
                break;
            default:
                paramValue = "SB_TAG";
                actualParamValue = "SB_NAME";
        }
        // The key comparison ignores case, so sb_name behaves like SB_NAME.
        if (checkParamType.equalsIgnoreCase("SB_NAME")){
            return actualParamValue;
        }else if (checkParamType.equalsIgnoreCase("SB_TAG")) {
            return paramValue;
        }
        return "";
    }
}
