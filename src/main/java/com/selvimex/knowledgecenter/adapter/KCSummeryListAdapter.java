package com.selvimex.knowledgecenter.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.selvimex.domain.assests.DashboardRecord;
import com.selvimex.knowledgecenter.R;

import java.util.List;

/**
 * Rows of the manuals list: the series name (or title), the brand, and a download button whose click
 * goes to the given listener with the row's record as the view's tag. Books already saved offline
 * (download status set) show it as saved; isOffline lists show no download button.
 */
public class KCSummeryListAdapter extends BaseAdapter {

    private final AppCompatActivity activity;
    private final List<DashboardRecord> records;
    private final boolean isOffline;
    private final View.OnClickListener downloadClickListener;

    public KCSummeryListAdapter(AppCompatActivity activity, List<DashboardRecord> records, boolean isOffline,
                                View.OnClickListener downloadClickListener) {
        this.activity = activity;
        this.records = records;
        this.isOffline = isOffline;
        this.downloadClickListener = downloadClickListener;
    }

    @Override
    public int getCount() {
        return records == null ? 0 : records.size();
    }

    @Override
    public DashboardRecord getItem(int position) {
        return records.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        if (row == null) {
            row = LayoutInflater.from(activity).inflate(R.layout.kc_summery_list_row, parent, false);
        }
        DashboardRecord record = getItem(position);
        TextView title = (TextView) row.findViewById(R.id.kc_summery_row_title);
        TextView brand = (TextView) row.findViewById(R.id.kc_summery_row_brand);
        TextView download = (TextView) row.findViewById(R.id.kc_summery_row_download);
        title.setText(record.getSeriesName() != null ? record.getSeriesName() : record.getTitle());
        brand.setText(record.getBrandName() != null ? record.getBrandName() : "");
        download.setText(record.isDownloadStatus() ? R.string.KC_ICON_DOWNLOADED : R.string.KC_ICON_DOWNLOAD);
        download.setVisibility(isOffline ? View.GONE : View.VISIBLE);
        download.setTag(record);
        download.setOnClickListener(downloadClickListener);
        return row;
    }
}
