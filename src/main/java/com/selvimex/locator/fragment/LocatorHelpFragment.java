/*
 * Lists the service centers from a bundled JSON asset. onCreateView inflates the layout and gives
 * the list returned by getServiceCenters to HelpTrimbleAdapter. The asset is read and parsed on
 * the calling thread each time the view is created.
 */
package com.selvimex.locator.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selvimex.domain.common.TrimbleServiceCentere;
import com.selvimex.locator.R;
import com.selvimex.locator.adapter.HelpTrimbleAdapter;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Locator help: the service centers a user can call, each with its name and phone number, read
 * from the app's "locator_help.json" asset (a list of serviceCenterName/serviceCenterPhNum).
 */
public class LocatorHelpFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.locator_help_fragment, container, false);
        ListView serviceCentersList = (ListView) rootView.findViewById(R.id.locatorHelpList);
        serviceCentersList.setAdapter(new HelpTrimbleAdapter(getActivity(), getServiceCenters()));
        return rootView;
    }

    /**
     * A read or parse failure is printed and then ignored; a null result from a missing asset, an
     * empty file or a failure becomes an empty list, so the adapter never gets null.
     */
    private List<TrimbleServiceCentere> getServiceCenters() {
        List<TrimbleServiceCentere> serviceCenters = null;
        try {
            InputStream inputStream = getActivity().getAssets().open("locator_help.json");
            InputStreamReader reader = new InputStreamReader(inputStream, "UTF-8");
            // The TypeToken keeps the generic element type, so Gson builds TrimbleServiceCentere
            // objects rather than maps.
            serviceCenters = new Gson().fromJson(reader, new TypeToken<List<TrimbleServiceCentere>>() { }.getType());
            // Closing the reader also closes the asset stream it wraps.
            reader.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return serviceCenters != null ? serviceCenters : new ArrayList<TrimbleServiceCentere>();
    }
}
