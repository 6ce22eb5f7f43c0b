/*
 * Shows service centres in a ListView, one row per list entry with the centre's name and phone
 * number. getView inflates a new row on every call and does not reuse convertView. getCount
 * follows the size of the list passed in, so that list must not be null.
 */
package com.selvimex.locator.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selvimex.domain.common.TrimbleServiceCentere;
import com.selvimex.locator.R;

import java.util.List;

public class HelpTrimbleAdapter extends BaseAdapter {
    Context context;
    TextView txtScName,txtScNumber;
    List<TrimbleServiceCentere> serCentersList;
    LayoutInflater inflater;

    public HelpTrimbleAdapter(Context mContext,List<TrimbleServiceCentere > serCentersList){
        this.context = mContext;
        this.serCentersList = serCentersList;
        this.inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // txtScName and txtScNumber are fields reassigned on each call, so after binding they
        // point at the views of the last row built.
        convertView = inflater.inflate(R.layout.trimble_help_row_layout, parent, false);
        txtScName = (TextView) convertView.findViewById(R.id.txtScName);
        txtScNumber = (TextView) convertView.findViewById(R.id.txtSCNumber);
        txtScNumber.setLinkTextColor(context.getResources().getColor(R.color.direction_btn_background));
        txtScNumber.setText(serCentersList.get(position).getServiceCenterPhNum());
        txtScName.setText(serCentersList.get(position).getServiceCenterName());
        return convertView;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public int getCount() {
        return serCentersList.size();
    }
}
