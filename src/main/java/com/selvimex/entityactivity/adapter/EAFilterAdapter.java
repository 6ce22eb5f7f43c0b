/*
 * Shows activity-type filter rows, each with an icon chosen from the catalog entry code, its entry
 * name and a checkbox. Check state is kept by position in the isChecked array and mirrored, by
 * entry code, into the selectedFilterSet of the EntityActivityTypeFilter singleton. When that
 * singleton's isSelectAllChecked flag is set, each row bound clears its own state and the whole
 * shared set, and is disabled until the flag is cleared and the row bound again.
 */
package com.selvimex.entityactivity.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvimex.androidutils.R;
import com.selvimex.domain.catalog.CatalogEntryCaches;
import com.selvimex.entityactivity.activity.EntityActivityTypeFilter;

import java.util.ArrayList;

public class EAFilterAdapter extends BaseAdapter {

    Context context;
    LayoutInflater inflater;
    ArrayList<CatalogEntryCaches> activityTypeCatalogEntryCaches;
    /**
     * One flag per list entry, kept apart from the views so a recycled row shows the state of the
     * position it now holds.
     */
    boolean[] isChecked;

    public EAFilterAdapter(Context context, ArrayList<CatalogEntryCaches> activityTypeCatalogEntryCaches) {
        this.context = context;
        this.activityTypeCatalogEntryCaches = activityTypeCatalogEntryCaches;
        // Sized from the list at construction, so position i of the list maps to isChecked[i].
        isChecked = new boolean[activityTypeCatalogEntryCaches.size()];
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        return activityTypeCatalogEntryCaches.size();
    }

    @Override
    public Object getItem(int position) {
        return activityTypeCatalogEntryCaches.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // The holder is created once per inflated view and stored as its tag, so findViewById runs
        // only for new views.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.filter_card, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (activityTypeCatalogEntryCaches != null && activityTypeCatalogEntryCaches.size() > 0) {

            final CatalogEntryCaches catalogEntryCaches = activityTypeCatalogEntryCaches.get(position);

            String entryText = null;
            String icon = null;

            // Codes are matched in lower case and the singular and plural forms share a case, so
            // "Emails" and "email" both get the email icon. An unmatched code leaves icon and text
            // null, which shows the row with empty texts. The "all" entry reuses the assign icon.
            switch (catalogEntryCaches.getEntryCode().toLowerCase()) {
                case "calls":
                case "call": {
                    entryText = catalogEntryCaches.getEntryName();
                    icon = context.getResources().getString(R.string.icon_phone);
                    break;
                }
                case "attachments":
                case "attachment": {
                    entryText = catalogEntryCaches.getEntryName();
                    icon = context.getResources().getString(R.string.icon_attachments);
                    break;
                }
                case "comments":
                case "comment": {
                    entryText = catalogEntryCaches.getEntryName();
                    icon = context.getResources().getString(R.string.icon_comments);
                    break;
                }
                case "assign": {
                    entryText = catalogEntryCaches.getEntryName();
                    icon = context.getResources().getString(R.string.icon_assign);
                    break;
                }
                case "emails":
                case "email": {
                    entryText = catalogEntryCaches.getEntryName();
                    icon = context.getResources().getString(R.string.icon_email);
                    break;
                }
                case "sms": {
                    entryText = catalogEntryCaches.getEntryName();
                    icon = context.getResources().getString(R.string.icon_sms_text);
                    break;
                }
                case "print": {
                    entryText = catalogEntryCaches.getEntryName();
                    icon = context.getResources().getString(R.string.ICON_PRINT);
                    break;
                }
                case "all": {
                    entryText = catalogEntryCaches.getEntryName();
                    icon = context.getResources().getString(R.string.icon_assign);
                    break;
                }
            }
            holder.respected_filter_icon.setText(icon);
            holder.respected_filter_name.setText(entryText);
            // Reset before the listeners are attached and before the state is read back from
            // isChecked, since a recycled view may carry another row's check.
            holder.respected_filter_check.setChecked(false);
            // Tapping anywhere on the card runs the checkbox's click, which toggles it and fires
            // the listener below.
            holder.rl_filter_card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    holder.respected_filter_check.performClick();
                }
            });

            if(isChecked[position]) {
                holder.respected_filter_check.setChecked(true);
            }
            else {
                holder.respected_filter_check.setChecked(false);
            }

            // Keep the selected filter set in sync with the checkbox state.
            holder.respected_filter_check.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Read after the toggle, so a now-checked box records true and adds the entry
                    // code to the shared set, while an unchecked one records false and removes it.
                    if(holder.respected_filter_check.isChecked())
                    {
                        isChecked[position] = true;
                        EntityActivityTypeFilter.getInstance().selectedFilterSet.add(activityTypeCatalogEntryCaches.get(position).getEntryCode());
                    }
                    else {
                        isChecked[position] = false;
                        EntityActivityTypeFilter.getInstance().selectedFilterSet.remove(activityTypeCatalogEntryCaches.get(position).getEntryCode());
                    }
                }
            });

            // In select-all mode every bind clears the entire shared set, not only this row's
            // code, and turns this row's flag off. A row's checkbox and card stay disabled until
            // it is bound with the flag cleared.
            if(EntityActivityTypeFilter.getInstance().isSelectAllChecked)
            {
                holder.respected_filter_check.setChecked(false);
                EntityActivityTypeFilter.getInstance().selectedFilterSet.clear();
                isChecked[position] = false;
                holder.respected_filter_check.setEnabled(false);
                holder.respected_filter_check.setFocusable(false);
                holder.rl_filter_card.setEnabled(false);
                holder.rl_filter_card.setFocusable(false);
            }
            else {
                holder.respected_filter_check.setEnabled(true);
                holder.respected_filter_check.setFocusable(true);
                holder.rl_filter_card.setEnabled(true);
                holder.rl_filter_card.setFocusable(true);
            }
        }
        return convertView;
    }

    private class ViewHolder {
        RelativeLayout rl_filter_card;
        TextView respected_filter_icon;
        CheckBox respected_filter_check;
        TextView respected_filter_name;

        public ViewHolder(View view) {
            // The font is loaded once per holder, that is once per inflated row view, and applied
            // only to the icon text.
            Typeface typeface_images = Typeface.createFromAsset(context.getAssets(), "fonts/ccmize.ttf");
            rl_filter_card = (RelativeLayout) view.findViewById(R.id.rl_filter_card);
            respected_filter_icon = (TextView) view.findViewById(R.id.respected_filter_icon);
            respected_filter_icon.setTypeface(typeface_images);
            respected_filter_name = (TextView) view.findViewById(R.id.respected_filter_name);
            respected_filter_check = (CheckBox) view.findViewById(R.id.respected_filter_check);
        }
    }
}
