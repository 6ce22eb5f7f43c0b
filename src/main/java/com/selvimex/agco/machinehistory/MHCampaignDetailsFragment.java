/*
 * Lists the campaigns of a machine inside MachineHistoryViewActivity's content frame. The data
 * comes from the activity's AgcoRestProductSerial, and only the psp list of the first
 * serial-number entry is shown. Tapping a row opens MHCampaignInfoFragment with the row index
 * stored under "position", and that fragment indexes the same psp list with it. The fragment also
 * rebinds the activity's back arrow to return to ProductDetailsFragment, sets the action bar title
 * and clears the options menu.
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
import androidx.fragment.app.FragmentTransaction;

import com.selvimex.agco.R;
import com.selvimex.agco.machinehistory.domain.AgcoRestProductSerial;
import com.selvimex.androidutils.actionbar.NavigationHandler;
import com.selvimex.androidutils.localization.LocalizationHelper;

public class MHCampaignDetailsFragment extends Fragment {

    ListView mh_campaign_listview;
    /**
     * Read from the activity each time the view is created, so the list shows whatever serial data
     * the activity holds at that moment.
     */
    AgcoRestProductSerial agcoRestProductSerial;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View viewMhCampaignDetails = inflater.inflate(R.layout.mh_campaign_details, container, false);

        initViews(viewMhCampaignDetails);
        setHasOptionsMenu(true);


        agcoRestProductSerial = MachineHistoryViewActivity.getInstance().getAgcoRestProductSerial();
        // Each check guards the next step down the chain; if any of them fails, the list gets no
        // adapter and stays empty, though the click listener below is still attached.
        if (agcoRestProductSerial != null && agcoRestProductSerial.getSerialnum() != null &&
                agcoRestProductSerial.getSerialnum().size() > 0 &&
                agcoRestProductSerial.getSerialnum().get(0) != null &&
                agcoRestProductSerial.getSerialnum().get(0).getPsp() != null &&
                agcoRestProductSerial.getSerialnum().get(0).getPsp().size() > 0) {

            MHCampaignListAdapter mhCampaignListAdapter = new MHCampaignListAdapter(MachineHistoryViewActivity.getInstance(),
                    agcoRestProductSerial.getSerialnum().get(0).getPsp());

            mh_campaign_listview.setAdapter(mhCampaignListAdapter);
        }

        mh_campaign_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Bundle bundle = new Bundle();
                // The adapter was built straight from the psp list, so the row position is also
                // the index into that list; tapping the third row, for example, passes 2.
                bundle.putInt("position", position);
                NavigationHandler mHandler = NavigationHandler.getInstance();
                FragmentTransaction ft = getFragmentManager().beginTransaction();
                MHCampaignInfoFragment mhCampaignInfoFragment = new MHCampaignInfoFragment();
                mHandler.navigateToFragment(R.id.mh_view_content_frame, getFragmentManager(), ft,
                        mhCampaignInfoFragment, bundle);
            }
        });

        // The back arrow belongs to the activity, so its listener is replaced each time this view
        // is created, and the fragment that set it last decides where back leads.
        MachineHistoryViewActivity.getInstance().text_back_arrow_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigationHandler.getInstance().navigateToFragment(R.id.mh_view_content_frame,
                        getFragmentManager(), getFragmentManager().beginTransaction(), new ProductDetailsFragment());
            }
        });

        MachineHistoryViewActivity.getInstance().text_actionbar_title.setText(LocalizationHelper.getInstance().
                getLocaleString(
                        getString(R.string.label_campaign_details),
                        getString(R.string.campaign_details)));

        return viewMhCampaignDetails;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clearing the menu in both menu callbacks removes items the activity or other fragments
        // may add, so no options show on this screen.
        menu.clear();
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        menu.clear();

    }


    private void initViews(View viewMhCampaignDetails) {


        /************               mh_campaign_details elements             *******************/

        mh_campaign_listview = viewMhCampaignDetails.findViewById(R.id.mh_campaign_listview);

    }
}
