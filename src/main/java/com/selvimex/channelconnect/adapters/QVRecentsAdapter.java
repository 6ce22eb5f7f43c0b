package com.selvimex.channelconnect.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selvimex.channelconnect.R;
import com.selvimex.offlinedataapi.OfflineDataModel;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * The recent records of the smart block chosen in quick view (at most ten): the record's id, what
 * was done to it and when. Each row carries its OfflineDataModel as its tag, which quick view opens
 * on a click.
 */
public class QVRecentsAdapter extends BaseAdapter {

    static final int MAX_NO_OF_RECORDS = 10;

    private final Context mContext;
    private List<OfflineDataModel> recentsList;
    private String entityName;
    private String sbSrc;

    public QVRecentsAdapter(Context context, List<OfflineDataModel> list, String entityName, String sbSrc) {
        this.mContext = context;
        this.recentsList = list;
        this.entityName = entityName;
        this.sbSrc = sbSrc;
    }

    /** Shows the recents of another smart block (entity name and source). */
    public void updateRecentsList(List<OfflineDataModel> list, String entityName, String sbSrc) {
        this.recentsList = list;
        this.entityName = entityName;
        this.sbSrc = sbSrc;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return recentsList == null ? 0 : Math.min(recentsList.size(), MAX_NO_OF_RECORDS);
    }

    @Override
    public Object getItem(int position) {
        return recentsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView
                : LayoutInflater.from(mContext).inflate(R.layout.custom_qv_item, parent, false);
        OfflineDataModel recent = recentsList.get(position);
        ((TextView) row.findViewById(R.id.custom_qv_txt_sb_name)).setText(entityName);
        ((TextView) row.findViewById(R.id.custom_qv_txt_txn_no)).setText(recent.getEntityId());
        ((TextView) row.findViewById(R.id.custom_qv_txt_txn_type)).setText(recent.getActionPerformed());
        ((TextView) row.findViewById(R.id.custom_qv_txt_updated_date)).setText(displayDate(recent.getActionTimeStamp()));
        row.setTag(recent);
        return row;
    }

    /** The time stamp is epoch milliseconds; anything else shows as it is. */
    static String displayDate(String timeStamp) {
        try {
            return new SimpleDateFormat("dd-MM-yyyy HH:mm").format(new Date(Long.parseLong(timeStamp)));
        } catch (Exception e) {
            return timeStamp == null ? "" : timeStamp;
        }
    }
}
