/*
 * Feeds a list view with one row per catalog entry, showing the entry name as a label and, for a
 * fixed set of entry codes, an icon string in the icon view. getView reuses recycled rows through
 * a ViewHolder kept in each row's tag, so the two text views are looked up only when a row is
 * first inflated. The adapter keeps a reference to the caller's list rather than its own copy, so
 * the count and the rows follow that list's contents.
 */
package com.selvimex.knowledgecenter.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selvimex.domain.catalog.CatalogEntryCaches;
import com.selvimex.knowledgecenter.R;

import java.util.ArrayList;

public class KCTypesAdapter extends BaseAdapter {
    Typeface typeface;
    LayoutInflater inflater;
    /**
     * Must not be null: getCount and getItem call it without a check.
     */
    ArrayList<CatalogEntryCaches> kcTypesList;
    Context context;

    public KCTypesAdapter(Context context, ArrayList<CatalogEntryCaches> kcTypesList) {
    this.context=context;
    this.kcTypesList = kcTypesList;
    // Inflater taken from the constructor's context; getView inflates every new row with it.
    inflater= (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    typeface=Typeface.createFromAsset(context.getAssets(), "fonts/ccmize.ttf");
    }

    @Override
    public int getCount() {
        return kcTypesList.size();
    }

    @Override
    public Object getItem(int i) {
        return kcTypesList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is the position itself, so an id matches the same entry only while the list order
        // is unchanged.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // A null view means there is no recycled row to reuse. A new row is inflated with
        // attachToRoot false, because the list view attaches it itself, and its views are cached
        // in a holder on the tag.
        if (view == null) {
            view = inflater.inflate(R.layout.kc_types_list_item, viewGroup, false);
            viewHolder = new KCTypesAdapter.ViewHolder(view);
            view.setTag(viewHolder);


        } else
            viewHolder = (KCTypesAdapter.ViewHolder) view.getTag();
        // An empty list binds nothing. Otherwise i is expected to be a valid index, since get(i)
        // throws when it is not.
        if(kcTypesList!=null && kcTypesList.size()>0) {
            CatalogEntryCaches catalogEntryCaches = kcTypesList.get(i);
            // Both views are cleared first, so a null name leaves the label empty rather than
            // showing the recycled row's label text.
            viewHolder.txt_kc_type_label.setText("");
            viewHolder.txt_kc_type_icon.setText("");
            if(catalogEntryCaches!=null && catalogEntryCaches.getEntryName()!=null)
                viewHolder.txt_kc_type_label.setText(catalogEntryCaches.getEntryName());

            if(catalogEntryCaches!=null && catalogEntryCaches.getEntryCode()!=null){
                // Codes are matched exactly and case-sensitively. A code not listed here leaves
                // the icon empty.
                switch (catalogEntryCaches.getEntryCode()){
                    // SR-KO, KO and INST all show the knowledge-objects icon, and FC and FT share
                    // the fault-codes icon. VIDEO takes its text from a global search string
                    // resource rather than an icon_ resource.
                    case "OM":
                        viewHolder.txt_kc_type_icon.setText(context.getResources().getString(R.string.icon_operator_manuals));
                        break;
                    case "WSM":
                        viewHolder.txt_kc_type_icon.setText(context.getResources().getString(R.string.icon_workshop_manuals));
                        break;
                    case "VIDEO":
                        viewHolder.txt_kc_type_icon.setText(context.getResources().getString(R.string.GLOBAL_SEARCH_VIDEO));
                        break;
                    case "SVG":
                        viewHolder.txt_kc_type_icon.setText(context.getResources().getString(R.string.icon_schematics));
                        break;
                    case "SR-KO":
                        viewHolder.txt_kc_type_icon.setText(context.getResources().getString(R.string.icon_knowledge_objects));
                        break;
                    case "KO":
                        viewHolder.txt_kc_type_icon.setText(context.getResources().getString(R.string.icon_knowledge_objects));
                        break;
                    case "INST":
                        viewHolder.txt_kc_type_icon.setText(context.getResources().getString(R.string.icon_knowledge_objects));
                        break;
                    case "SB":
                        viewHolder.txt_kc_type_icon.setText(context.getResources().getString(R.string.icon_service_bulletins));
                        break;
                    case "FC":
                        viewHolder.txt_kc_type_icon.setText(context.getResources().getString(R.string.icon_fault_codes));
                        break;
                    case "FT":
                        viewHolder.txt_kc_type_icon.setText(context.getResources().getString(R.string.icon_fault_codes));
                        break;
                    case "AD":
                        viewHolder.txt_kc_type_icon.setText(context.getResources().getString(R.string.icon_files2));
                        break;


                }
            }
        }
        return view;
    }

    /**
     * Inner class rather than static because it reads the outer context to load the asset font.
     * Only the icon view gets that font; the label keeps the font set by the layout.
     */
    private class ViewHolder {
        TextView txt_kc_type_icon, txt_kc_type_label;

        public ViewHolder(View v) {

            Typeface typeface=Typeface.createFromAsset(context.getAssets(), "fonts/ccmize.ttf");
            txt_kc_type_icon = (TextView) v.findViewById(R.id.txt_kc_type_icon);
            txt_kc_type_icon.setTypeface(typeface);
            txt_kc_type_label = (TextView) v.findViewById(R.id.txt_kc_type_label);
        }
    }
}
