package com.selvimex.parts;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

/**
 * Overview screen of the parts catalog smart block (shown instead of the get-started screen when
 * PartsSpecs.newUI is set): its title, the block's name when the arguments give one ("sb_name").
 */
public class PartsCatalogOverViewFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView title = new TextView(inflater.getContext());
        String name = getArguments() != null ? getArguments().getString("sb_name") : null;
        title.setText(name != null && !name.trim().isEmpty() ? name : "Parts catalog");
        title.setGravity(Gravity.CENTER_HORIZONTAL);
        title.setTextSize(20);
        title.setPadding(0, 48, 0, 48);
        return title;
    }
}
