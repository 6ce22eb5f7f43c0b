package com.selvimex.support.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.selvimex.support.R;

/**
 * One comment of a support request in full: its type, date, author and text, as the comments
 * list hands them over ("comment_type", "commentDate", "commentBy", "commentDesc").
 */
public class SupportNewCommentsDescription extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.support_section_view, container, false);
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        ((TextView) rootView.findViewById(R.id.support_section_title)).setText(args.getString("comment_type", ""));
        LinearLayout rows = (LinearLayout) rootView.findViewById(R.id.support_section_rows);
        for (String key : new String[]{"commentDate", "commentBy", "commentDesc"}) {
            TextView value = new TextView(getActivity());
            value.setText(args.getString(key, ""));
            rows.addView(value);
        }
        return rootView;
    }
}
