/*
 * Lists repair parts, one part_list_row per entry, each showing part number, description, average
 * quantity, maximum quantity and failure likelihood, each as a label and value pair. A ViewHolder
 * caches the ten text views on the row's tag when it is first inflated, so a recycled row is
 * rebound without looking its views up again. getView fills the values from the list entry and
 * then sets the five labels from LocalizationHelper on every bind. The list is shown as given,
 * with no blank entry added.
 */
package com.selvimex.techready.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.techready.R;
import com.selvimex.techready.common.TechReadySpecs;
import com.selvimex.techready.domain.RepairPartsList;

import java.util.List;

public class TechReadyPartListAdapter extends BaseAdapter {
    List<RepairPartsList> repairPartsList;
    AppCompatActivity activity;
    /**
     * Created once from the activity and reused for every row inflated.
     */
    LayoutInflater inflater;

    public TechReadyPartListAdapter(AppCompatActivity mActivity, List<RepairPartsList> repairPartsList) {
        activity = mActivity;
        this.repairPartsList = repairPartsList;
        inflater = LayoutInflater.from(mActivity);
    }

    @Override
    public int getCount() {
        // A null list shows zero rows.
        return repairPartsList != null ? repairPartsList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return repairPartsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the row id.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ViewHolder holder;
        // A new row is inflated, its ten text views looked up once and stored on it as a tag,
        // which the else branch relies on when the row comes back for reuse.
        if (view == null) {
            view = inflater.inflate(R.layout.part_list_row, parent, false);
            holder = new ViewHolder();
            holder.partNoTxt = (TextView) view.findViewById(R.id.partNoTxt);
            holder.partNoValue = (TextView) view.findViewById(R.id.partNoValue);
            holder.descTxt = (TextView) view.findViewById(R.id.descTxt);
            holder.descValue = (TextView) view.findViewById(R.id.descValue);
            holder.qtyTxt = (TextView) view.findViewById(R.id.qtyTxt);
            holder.qtyValue = (TextView) view.findViewById(R.id.qtyValue);
            holder.failureLikelyHoodTxt = (TextView) view.findViewById(R.id.failureLikelyHoodTxt);
            holder.failureLikelyHoodValue = (TextView) view.findViewById(R.id.failureLikelyHoodValue);
            holder.maxQtyTxt = (TextView) view.findViewById(R.id.maxQtyTxt);
            holder.maxQtyValue = (TextView) view.findViewById(R.id.maxQtyValue);
            view.setTag(holder);

        } else {
            holder = (ViewHolder) view.getTag();
        }
        displayPartList(holder, position);
        // Labels are set on every bind, using the activity held by TechReadySpecs rather than this
        // adapter's activity, and each call passes a locale string id together with a label string
        // id.
        displayLocaleLables(holder);
        return view;
    }

    private void displayLocaleLables(ViewHolder holder) {
        if (holder != null) {
            holder.partNoTxt.setText(LocalizationHelper.getInstance().getLocaleString(TechReadySpecs.getInstance().getActivityInstance(), R.string.locale_label_part_number, R.string.label_part_number));
            holder.descTxt.setText(LocalizationHelper.getInstance().getLocaleString(TechReadySpecs.getInstance().getActivityInstance(), R.string.locale_label_desc, R.string.label_desc));
            holder.qtyTxt.setText(LocalizationHelper.getInstance().getLocaleString(TechReadySpecs.getInstance().getActivityInstance(), R.string.locale_label_avg_qty, R.string.label_avg_qty));
            holder.maxQtyTxt.setText(LocalizationHelper.getInstance().getLocaleString(TechReadySpecs.getInstance().getActivityInstance(), R.string.locale_label_max_qty, R.string.label_max_qty));
            holder.failureLikelyHoodTxt.setText(LocalizationHelper.getInstance().getLocaleString(TechReadySpecs.getInstance().getActivityInstance(), R.string.locale_label_failure_likely_hood, R.string.label_failure_likely_hood));
        }
    }


    private void displayPartList(ViewHolder holder, int pos) {
        // The size check guards the indexing below, since a position from getView falls within
        // getCount.
        if (repairPartsList != null && repairPartsList.size() > 0) {

            if (repairPartsList.get(pos) != null) {
                // Each field is written when it is non-null and cleared otherwise.
                if (repairPartsList.get(pos).getGlobalPart() != null) {
                    holder.partNoValue.setText(repairPartsList.get(pos).getGlobalPart());
                } else {
                    // Clearing the value matters because a recycled row still holds the previous
                    // part's text.
                    holder.partNoValue.setText("");
                }
                if (repairPartsList.get(pos).getGlobalPartDescr() != null) {
                    holder.descValue.setText(repairPartsList.get(pos).getGlobalPartDescr());
                } else {
                    holder.descValue.setText("");
                }
                if (repairPartsList.get(pos).getPartQty() != null) {
                    holder.qtyValue.setText(repairPartsList.get(pos).getPartQty());
                } else {
                    holder.qtyValue.setText("");
                }
                if (repairPartsList.get(pos).getMaxPartQty() != null) {
                    holder.maxQtyValue.setText(repairPartsList.get(pos).getMaxPartQty());
                } else {
                    holder.maxQtyValue.setText("");
                }
                if (repairPartsList.get(pos).getFailureLikelihood() != null) {
                    // The likelihood is shown with a percent sign appended, e.g. 35 is displayed
                    // as "35%".
                    holder.failureLikelyHoodValue.setText((repairPartsList.get(pos).getFailureLikelihood() + "%"));
                } else {
                    holder.failureLikelyHoodValue.setText("");
                }
            }
        }

    }

    /**
     * Holds the ten text views of one row, filled once when the row is inflated and then read back
     * from the view's tag.
     */
    class ViewHolder {
        TextView partNoTxt;
        TextView partNoValue;
        TextView descTxt;
        TextView descValue;
        TextView qtyTxt;
        TextView qtyValue;
        TextView failureLikelyHoodTxt;
        TextView failureLikelyHoodValue;
        TextView maxQtyTxt;
        TextView maxQtyValue;
    }
}
