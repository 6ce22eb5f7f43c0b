/*
 * Lists the major components of the machine's first serial entry and opens a detail screen for the
 * tapped one. It reads the product from the MachineHistoryViewActivity singleton, builds an
 * MHSubAssemblyListAdapter over that component list, and on a tap passes the row position to
 * MHSubAssemblyInfoFragment in a bundle. Like the manufacturing details screen, it rewires the
 * activity's back arrow to ProductDetailsFragment, sets the action bar title and empties the
 * options menu.
 */
package com.selvimex.agco.machinehistory;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.selvimex.agco.R;
import com.selvimex.agco.machinehistory.domain.AgcoRestProductSerial;
import com.selvimex.androidutils.actionbar.NavigationHandler;
import com.selvimex.androidutils.localization.LocalizationHelper;

/**
 * {@link Fragment} subclass.
 */
public class MHSubAssemblyDetailsFragment extends Fragment {

    ListView mh_sub_assembly_listview;
    AgcoRestProductSerial agcoRestProductSerial;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.sub_assembly_details, container, false);
        initViews(view);
        setHasOptionsMenu(true);
        agcoRestProductSerial = MachineHistoryViewActivity.getInstance().getAgcoRestProductSerial();
        // The adapter is set only when the product has a non-empty serial list whose first entry
        // has a non-empty component list; otherwise the list has no adapter, shows no rows and so
        // can never fire an item click.
        if (agcoRestProductSerial != null && agcoRestProductSerial.getSerialnum() != null && agcoRestProductSerial.getSerialnum().size() > 0
                && agcoRestProductSerial.getSerialnum().get(0) != null && agcoRestProductSerial.getSerialnum().get(0).getMajorcomponents() != null
                && agcoRestProductSerial.getSerialnum().get(0).getMajorcomponents().size() > 0) {
            MHSubAssemblyListAdapter mhSubAssemblyListAdapter = new MHSubAssemblyListAdapter(MachineHistoryViewActivity.getInstance(),
                    agcoRestProductSerial.getSerialnum().get(0).getMajorcomponents());
            mh_sub_assembly_listview.setAdapter(mhSubAssemblyListAdapter);
        }

        // Only the row index travels, under the key position, not the component itself; the info
        // fragment refers to the right item only if it reads the same first-entry component list
        // in the same order as the adapter.
        mh_sub_assembly_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Bundle bundle = new Bundle();
                bundle.putInt("position", position);
                NavigationHandler.getInstance().navigateToFragment(R.id.mh_view_content_frame, getFragmentManager(), getFragmentManager().beginTransaction(),
                        new MHSubAssemblyInfoFragment(), bundle);
            }
        });

        // Replaces whatever back-arrow listener an earlier fragment set; back always returns to
        // ProductDetailsFragment.
        MachineHistoryViewActivity.getInstance().text_back_arrow_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                NavigationHandler.getInstance().navigateToFragment(R.id.mh_view_content_frame,
                        MHSubAssemblyDetailsFragment.this.getFragmentManager(), getFragmentManager().beginTransaction(),
                        new ProductDetailsFragment());
            }
        });

        MachineHistoryViewActivity.getInstance().text_actionbar_title.setText(LocalizationHelper.getInstance().getLocaleString(getString(R.string.label_sub_assembly_details),
                getString(R.string.sub_assembly_details)));

        return view;
    }

    /**
     * These callbacks run because onCreateView calls setHasOptionsMenu(true); both clear the menu
     * so no option items appear on this screen.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        menu.clear();
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        menu.clear();
    }

    private void initViews(View view) {
        mh_sub_assembly_listview = (ListView) view.findViewById(R.id.mh_sub_assembly_listview);
    }


}
