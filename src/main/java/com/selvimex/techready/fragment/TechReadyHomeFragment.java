/*
 * Inflates the tech ready home screen and sets its two description texts from string resources. It
 * then binds the main area spinner to a MainAreaAdapter built over mainAreaList.
 */
package com.selvimex.techready.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.selvimex.techready.R;
import com.selvimex.techready.adapter.MainAreaAdapter;
import com.selvimex.techready.common.TechReadySpecs;
import com.selvimex.techready.domain.MainArea;

import java.util.ArrayList;
import java.util.List;

/**
 * First screen of tech ready: the two lines telling what the module does and the main area
 * spinner a technician starts the repair search from.
 */
public class TechReadyHomeFragment extends Fragment {

    private final List<MainArea> mainAreaList = new ArrayList<MainArea>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.techready_home_fragment, container, false);
        TextView desc1 = (TextView) rootView.findViewById(R.id.techReadyDesc1);
        TextView desc2 = (TextView) rootView.findViewById(R.id.techReadyDesc2);
        desc1.setText(getResources().getString(R.string.locale_label_tech_ready_desc1));
        desc2.setText(getResources().getString(R.string.locale_label_tech_ready_desc2));
        // The shared typeface is applied only when TechReadySpecs holds one; otherwise the texts
        // keep the layout's font.
        if (TechReadySpecs.getInstance().typeFace != null) {
            desc1.setTypeface(TechReadySpecs.getInstance().typeFace);
            desc2.setTypeface(TechReadySpecs.getInstance().typeFace);
        }
        Spinner mainAreaSpinner = (Spinner) rootView.findViewById(R.id.techReadyMainAreaSpinner);
        // The adapter's context is the activity stored in TechReadySpecs, not this fragment's
        // getActivity().
        mainAreaSpinner.setAdapter(new MainAreaAdapter(TechReadySpecs.getInstance().getActivityInstance(), mainAreaList));
        return rootView;
    }
}
