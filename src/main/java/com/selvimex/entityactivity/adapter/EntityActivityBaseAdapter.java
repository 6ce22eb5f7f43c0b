/*
 * Shows a list of activity search results as cards, one EntityActivitySearchFields entry per row.
 * getView inflates a card only when Android passes no recycled view, caches its child views in a
 * ViewHolder kept as the view's tag, then hands the row to setValues. setValues clears every field
 * and the click listener, fills them from the entry at that position, picks an icon string by the
 * lower-cased activity type and sets per-type preview text and visibility. A card click goes to
 * whichever of the two fragments the chosen constructor stored; the other field stays null. The
 * adapter keeps the caller's list object itself rather than a copy.
 */
package com.selvimex.entityactivity.adapter;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.selvimex.androidutils.R;
import com.selvimex.entityactivity.common.EntityActivitySearchFields;
import com.selvimex.entityactivity.fragments.EASearchResultFragment;
import com.selvimex.entityactivity.fragments.EASearchResultSupportFragment;
import com.selvimex.privileges.cc_privileges.AccessControlManager;

import java.util.LinkedList;

/**
 * Adapter class for EntityActivity Item
 */
public class EntityActivityBaseAdapter extends BaseAdapter {
    /**
     * Supplies the inflater, the asset font, string resources and the context for the access
     * checks.
     */
    AppCompatActivity activity;
    /**
     * Set only by the first constructor; the click handler falls back to it when the support
     * fragment is null.
     */
    EASearchResultFragment eaSearchResultFragment;
    /**
     * Set only by the second constructor and checked first when a card is clicked.
     */
    EASearchResultSupportFragment eaSearchResultSupportFragment;
    /**
     * Read by position on every bind and again on every click, so it must still hold the entry at
     * that position when the user taps.
     */
    LinkedList<EntityActivitySearchFields> entityActivitySearchFieldsList;
    /**
     * Built once from the activity so every new row is inflated the same way.
     */
    LayoutInflater inflater;

    /**
     * Constructor for Entity Activity search results
     */
    public EntityActivityBaseAdapter(AppCompatActivity activity, LinkedList<EntityActivitySearchFields> entityActivitySearchFieldsList, EASearchResultFragment eaSearchResultFragment) {
        this.activity = activity;
        this.entityActivitySearchFieldsList = entityActivitySearchFieldsList;
        this.eaSearchResultFragment = eaSearchResultFragment;
        this.inflater = LayoutInflater.from(this.activity);
    }

    /**
     * Same as the first constructor but for the support fragment; eaSearchResultFragment stays
     * null.
     */
    public EntityActivityBaseAdapter(AppCompatActivity activity, LinkedList<EntityActivitySearchFields> entityActivitySearchFieldsList, EASearchResultSupportFragment eaSearchResultFragment) {
        this.activity = activity;
        this.entityActivitySearchFieldsList = entityActivitySearchFieldsList;
        this.eaSearchResultSupportFragment = eaSearchResultFragment;
        this.inflater = LayoutInflater.from(this.activity);
    }

    @Override
    public int getCount() {
        // The row count is the list size at the moment the list view asks.
        return entityActivitySearchFieldsList.size();
    }

    @Override
    public Object getItem(int i) {
        return entityActivitySearchFieldsList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is the position itself, so it changes when entries are inserted or removed before
        // it.
        return i;
    }

    /**
     * This is for setting the base adapter values
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means there is no row to reuse; the layout is inflated against the
        // parent for its layout params but not attached, since the list view adds rows itself.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.entity_activity_results_layout, parent, false);
            holder = new ViewHolder(convertView);
            // Storing the holder as the tag lets a reused row skip the findViewById lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Values are set on new and reused rows alike, so a reused row is fully rebound for its
        // new position.
        setValues(holder, position);
        return convertView;
    }


    private void setValues(ViewHolder holder, final int position) {
        // The icon text set below is drawn in this asset font, which is read from the assets on
        // every bind.
        Typeface font = Typeface.createFromAsset(activity.getAssets(), "fonts/ccmize.ttf");
        // The row is cleared first, so a recycled row keeps nothing from its previous position.
        // When any of these checks fails, the row stays empty. A null activity type is enough to
        // skip the whole row.
        holder.txt_ea_type.setText("");
        holder.txt_ea_type_icon.setText("");
        holder.txt_ea_created_date.setText("");
        holder.txt_ea_created_by.setText("");
        // Reset because the email branch may hide the creator line, and a reused row would
        // otherwise keep it hidden.
        holder.txt_ea_created_by.setVisibility(View.VISIBLE);
        holder.txt_ea_created_time.setText("");
        holder.txt_latestComments.setText("");
        holder.txt_entity_activity_sub_type.setText("");
        // Without this reset a reused row whose new entry fails the checks below would still open
        // the entry it showed before.
        holder.card_view_results_list_item.setOnClickListener(null);
        if (entityActivitySearchFieldsList != null && entityActivitySearchFieldsList.size() > 0
                && entityActivitySearchFieldsList.get(position) != null
                && entityActivitySearchFieldsList.get(position).getActivityType() != null) {
            holder.txt_ea_type.setText(entityActivitySearchFieldsList.get(position).getActivityType());
            holder.txt_ea_created_date.setText(entityActivitySearchFieldsList.get(position).getCreatedDateTime());
            holder.txt_ea_created_by.setText(entityActivitySearchFieldsList.get(position).getCreatedBy());
            holder.txt_ea_created_time.setText(entityActivitySearchFieldsList.get(position).getCreatedTime());
            // A null or empty sub type leaves the field empty.
            if (entityActivitySearchFieldsList.get(position).getSubTypeName() != null && !entityActivitySearchFieldsList.get(position).getSubTypeName().isEmpty()) {
                holder.txt_entity_activity_sub_type.setText(entityActivitySearchFieldsList.get(position).getSubTypeName());
            }

            // Matching ignores case, and singular and plural spellings map to the same icon. A
            // type not listed here sets no icon, so the row shows none.
            switch (entityActivitySearchFieldsList.get(position).getActivityType().toLowerCase()) {
                case "assign":
                    holder.txt_ea_type_icon.setText(activity.getResources().getString(R.string.icon_assign));
                    break;
                // For example "Calls" and "call" both lower-case into these labels and get the
                // phone icon.
                case "calls":
                case "call":
                    holder.txt_ea_type_icon.setText(activity.getResources().getString(R.string.icon_phone));
                    break;
                case "attachments":
                case "attachment":
                    holder.txt_ea_type_icon.setText(activity.getResources().getString(R.string.icon_attachments));
                    // The preview line takes a different field per type: attachment name here,
                    // latest comments for comments, type description for emails. Each branch sets
                    // both text and visibility. Other types leave the preview line empty.
                    if (entityActivitySearchFieldsList.get(position).getMaster_LatestAttachmentName() != null && !entityActivitySearchFieldsList.get(position).getMaster_LatestAttachmentName().isEmpty()) {
                        holder.txt_latestComments.setText(entityActivitySearchFieldsList.get(position).getMaster_LatestAttachmentName());
                        holder.txt_latestComments.setVisibility(View.VISIBLE);
                    }else {
                        holder.txt_latestComments.setVisibility(View.GONE);
                    }
                    break;
                case "comments":
                case "comment":
                    holder.txt_ea_type_icon.setText(activity.getResources().getString(R.string.icon_comments));
                    // Only here is the sub type line made visible, and only when the ACTIVITY_SAVE
                    // right is allowed for this activity.
                    if (AccessControlManager.getInstance().isAccessAllowed(activity, "ACTIVITY_SAVE", null, null)) {
                        holder.txt_entity_activity_sub_type.setVisibility(View.VISIBLE);
                    }

                    if (entityActivitySearchFieldsList.get(position).getLatestComments() != null && !entityActivitySearchFieldsList.get(position).getLatestComments().isEmpty()) {
                        holder.txt_latestComments.setText(entityActivitySearchFieldsList.get(position).getLatestComments());
                        holder.txt_latestComments.setVisibility(View.VISIBLE);
                    }else {
                        holder.txt_latestComments.setVisibility(View.GONE);
                    }
                    break;
                case "emails":
                case "email":
                    holder.txt_ea_type_icon.setText(activity.getResources().getString(R.string.icon_email));
                    // With this feature on, the creator line is hidden and then shows the
                    // notification sender instead, but only if ACTIVITY_SAVE is allowed; without
                    // the feature the creator set above stays.
                    if (AccessControlManager.getInstance().isFeatureIncluded(activity, "FEATURE_TRIMBLE_CLIENT")) {
                        holder.txt_ea_created_by.setVisibility(View.GONE);
                        if (AccessControlManager.getInstance().isAccessAllowed(activity, "ACTIVITY_SAVE", null, null)) {
                            holder.txt_ea_created_by.setText(entityActivitySearchFieldsList.get(position).getMaster_Notification_NotificationFrom());
                            holder.txt_ea_created_by.setVisibility(View.VISIBLE);
                        }
                    }


                    if (entityActivitySearchFieldsList.get(position).getActivityTypeDesc() != null && !entityActivitySearchFieldsList.get(position).getActivityTypeDesc().isEmpty()) {
                        holder.txt_latestComments.setText(entityActivitySearchFieldsList.get(position).getActivityTypeDesc());
                        holder.txt_latestComments.setVisibility(View.VISIBLE);
                    }else {
                        holder.txt_latestComments.setVisibility(View.GONE);
                    }
                    break;
                case "text":
                    holder.txt_ea_type_icon.setText(activity.getResources().getString(R.string.icon_sms_text));
                    break;
                case "print":
                    holder.txt_ea_type_icon.setText(activity.getResources().getString(R.string.ICON_PRINT));
                    break;
            }


            // Set after the switch, so rows with an unlisted type also get the font, over an empty
            // icon.
            holder.txt_ea_type_icon.setTypeface(font);

            // A new listener per bind captures this position; when tapped it looks the entry up
            // again and passes its entity type id, type and type description.
            holder.card_view_results_list_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The support fragment wins when set; otherwise the regular fragment is used.
                    if (eaSearchResultSupportFragment != null) {
                        eaSearchResultSupportFragment.launchSelectedTypeFragment(entityActivitySearchFieldsList.get(position).getEntityTypeId(), entityActivitySearchFieldsList.get(position).getActivityType(), entityActivitySearchFieldsList.get(position).getActivityTypeDesc());
                    } else {
                        eaSearchResultFragment.launchSelectedTypeFragment(entityActivitySearchFieldsList.get(position).getEntityTypeId(), entityActivitySearchFieldsList.get(position).getActivityType(), entityActivitySearchFieldsList.get(position).getActivityTypeDesc());
                    }
                }
            });
        }


    }

    /**
     * Inner rather than static so it can read the adapter's activity for the asset font.
     */
    public class ViewHolder {
        TextView txt_ea_type, txt_ea_type_icon, txt_ea_created_date, txt_ea_created_by, txt_ea_created_time, txt_latestComments,txt_entity_activity_sub_type;
        CardView card_view_results_list_item;

        public ViewHolder(View itemView) {
            Typeface font = Typeface.createFromAsset(activity.getAssets(), "fonts/ccmize.ttf");
            // Each view is looked up once per inflated row; an id missing from
            // entity_activity_results_layout leaves its field null and the next setText call on it
            // fails.
            txt_ea_type = (TextView) itemView.findViewById(R.id.txt_entity_activity_type);
            txt_ea_type_icon = (TextView) itemView.findViewById(R.id.txt_ea_type_icon);
            card_view_results_list_item = (CardView) itemView.findViewById(R.id.card_view_results_list_item);
            txt_ea_created_date = (TextView) itemView.findViewById(R.id.txt_created_date);
            txt_ea_created_by = (TextView) itemView.findViewById(R.id.txt_created_by);
            txt_ea_created_time = (TextView) itemView.findViewById(R.id.txt_created_time);
            txt_latestComments = (TextView) itemView.findViewById(R.id.txt_latestComments);
            txt_entity_activity_sub_type = (TextView) itemView.findViewById(R.id.txt_entity_activity_sub_type);

        }
    }
}
