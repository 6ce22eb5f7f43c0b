/*
 * Shows a home page of recently used items gathered from every service broker the parent quick
 * view lists, newest first. Tapping a row opens it through the inherited handleQVOptionSelection,
 * using the OfflineDataModel kept as a tag on the row, and hides the page indicator. A long press
 * offers Open or Delete, and Delete asks for confirmation before removing the record and reloading
 * the list. The empty-state layout is shown whenever the combined list is empty.
 */
package com.selvimex.channelconnect.fragment;

import android.app.ActionBar;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.selvimex.channelconnect.R;
import com.selvimex.channelconnect.activity.ChannelConnectActivity;
import com.selvimex.channelconnect.adapters.CustomQVRecentsAdapter;
import com.selvimex.offlinedataapi.OfflineDataHelper;
import com.selvimex.offlinedataapi.OfflineDataModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CustomQuickViewFragment extends QuickViewFragment {
    public static CustomQuickViewFragment customQuickViewFragment;
    CustomQVRecentsAdapter recentsAdapter;
    ListView recentsLists;
    LinearLayout ll_no_recents;
    /**
     * Limit per service broker, not for the whole list: with three brokers, up to 30 rows can
     * appear.
     */
    public final int MAX_NO_OF_RESULTS = 10;

    public static CustomQuickViewFragment getInstance() {
        return customQuickViewFragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ChannelConnectActivity.getInstance().getActionBar().setNavigationMode(
                ActionBar.NAVIGATION_MODE_STANDARD);
        ChannelConnectActivity.getInstance().getActionBar().show();
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View mView = inflater.inflate(R.layout.custom_quick_view, container, false);
        customQuickViewFragment = this;
        recentsLists = (ListView) mView.findViewById(R.id.custom_qv_recents_listview);
        ll_no_recents=(LinearLayout) mView.findViewById(R.id.ll_no_recents);
        // checkRecentsCount and the adapter line each read recents from every broker again, so the
        // list is loaded twice per view creation.
        checkRecentsCount();
        recentsAdapter = new CustomQVRecentsAdapter(ChannelConnectActivity.getInstance(), getRecentsFromAllSB(getSBNames()));
        recentsLists.setAdapter(recentsAdapter);
        ChannelConnectActivity.getInstance().ll_indicator.setVisibility(View.VISIBLE);
        ChannelConnectActivity.getInstance().ll_dots.setVisibility(View.VISIBLE);
        setHasOptionsMenu(true);

        // Row views carry their data. The name TextView's text is the display name and its tag the
        // entity name used for deletion. The transaction-number text is the entity id, and the
        // image-id tag holds the OfflineDataModel.
        recentsLists.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String clientName = ((TextView) view.findViewById(R.id.custom_qv_txt_sb_name)).getText().toString();
                ChannelConnectActivity.getInstance().ll_indicator.setVisibility(View.GONE);
                ChannelConnectActivity.getInstance().ll_dots.setVisibility(View.GONE);
                ChannelConnectActivity.getInstance().bottom_bar_homeIcon.setSelected(false);
                ChannelConnectActivity.getInstance().rightNavbtn.setVisibility(View.VISIBLE);
                OfflineDataModel offlineDataModel = (OfflineDataModel) view.getTag(R.id.custom_qv_sb_image);
                handleQVOptionSelection(clientName, null, offlineDataModel);
            }
        });

        recentsLists.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
                                           int position, long id) {
                String selectedSBEntityName = ((TextView) arg1.findViewById(R.id.custom_qv_txt_sb_name)).getTag().toString();
                String selectedSBName = ((TextView) arg1.findViewById(R.id.custom_qv_txt_sb_name)).getText().toString();
                String selectedEntityId = ((TextView) arg1.findViewById(R.id.custom_qv_txt_txn_no)).getText().toString();
                showOptionsDialog(position, selectedSBName, arg1, selectedSBEntityName, selectedEntityId);
                // Returning true consumes the long press, so the normal item click does not also
                // fire.
                return true;
            }
        });

        return mView;
    }

    /**
     * Shows ll_no_recents when no broker has any recent record and hides it otherwise. It runs at
     * view creation and again after each confirmed delete.
     */
    private void checkRecentsCount() {
        if(getRecentsFromAllSB(getSBNames()).size()==0){
            ll_no_recents.setVisibility(View.VISIBLE);

        }else{
            ll_no_recents.setVisibility(View.GONE);
        }
    }

    /*
     * Context menu offering Open and Delete for a recent item.
     */
    public void showOptionsDialog(final int index,
                                  final String selectedSBName, final View selectedView, final String selectedSBEntityName,
                                  final String selectedEntityId) {
        // The switch below relies on this order: which 0 is Open and which 1 is Delete.
        final CharSequence[] items = {"Open", "Delete"};
        AlertDialog.Builder builder = new AlertDialog.Builder(
                ChannelConnectActivity.getInstance());
        builder.setTitle("Pick an Action").setItems(items,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                // Open repeats the row-click path: it opens the item, hides the
                                // indicator and dots, deselects the home icon and shows the right
                                // navigation button.
                                OfflineDataModel offlineDataModel = (OfflineDataModel) selectedView.getTag(R.id.custom_qv_sb_image);
                                handleQVOptionSelection(selectedSBName, null, offlineDataModel);
                                ChannelConnectActivity.getInstance().ll_indicator.setVisibility(View.GONE);
                                ChannelConnectActivity.getInstance().ll_dots.setVisibility(View.GONE);
                                ChannelConnectActivity.getInstance().bottom_bar_homeIcon.setSelected(false);
                                ChannelConnectActivity.getInstance().rightNavbtn.setVisibility(View.VISIBLE);
                                break;
                            case 1:
                                confirmDelete(index, selectedSBEntityName, selectedEntityId);
                                break;

                        }
                    }
                });
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.show();


    }

    /**
     * Builds the label list from the inherited sbListMap. Each entry's first element, when
     * present, is passed through getServiceLabelForQV; null entries and entries with a null first
     * element are skipped.
     */
    private ArrayList<String> getSBNames() {
        ArrayList<String> sbNames = new ArrayList<String>();
        if (sbListMap != null && sbListMap.size() > 0) {
            for (int i = 0; i < sbListMap.size(); i++) {
                if (sbListMap.get(i) != null && sbListMap.get(i).get(0) != null) {
                    String nameSB = sbListMap.get(i).get(0);
                    String nameSBLabel = sbListMap.get(i).get(1);
                    sbNames.add(getServiceLabelForQV(nameSB));
                }
            }
        }
        return sbNames;
    }

    private List<OfflineDataModel> getRecentsFromAllSB(ArrayList<String> serviceBrokers) {
        List<OfflineDataModel> allRecents = new ArrayList<>();
        for (String serviceBroker : serviceBrokers) {
            // A new OfflineDataHelper is used for each broker, and each is asked for at most
            // MAX_NO_OF_RESULTS records. The merged list is not cut back afterwards.
            allRecents.addAll(new OfflineDataHelper().getRecentsForSB(ChannelConnectActivity.getInstance(), serviceBroker, MAX_NO_OF_RESULTS));
        }
        Collections.sort(allRecents, new Comparator<OfflineDataModel>() {
            @Override
            public int compare(OfflineDataModel lhs, OfflineDataModel rhs) {
                // The arguments are swapped so the sort is descending, putting the newest action
                // timestamp first.
                return rhs.getActionTimeStamp().compareTo(lhs.getActionTimeStamp());
            }
        });
        return allRecents;
    }

    /**
     * On Yes, removes the record matching entityId and sb_name, then rebuilds the whole list from
     * storage and updates the empty-state view. Cancel, or touching outside, only dismisses the
     * dialog.
     */
    public void confirmDelete(final int position, final String sb_name, final String entityId) {

        final AlertDialog alertDialog = new AlertDialog.Builder(
                ChannelConnectActivity.getInstance()).create();
        String yes = ChannelConnectActivity.getInstance().getResources()
                .getString(R.string.CC_YES);
        String cancel = ChannelConnectActivity.getInstance().getResources()
                .getString(R.string.CC_CANCEL);
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.setMessage(ChannelConnectActivity.getInstance().getResources()
                .getString(R.string.CC_CONFIRM_DELETE));
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, yes,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        alertDialog.dismiss();
                        new OfflineDataHelper().removeSelRecent(ChannelConnectActivity.getInstance(), entityId, sb_name);
                        recentsAdapter.updateRecentsList(getRecentsFromAllSB(getSBNames()));
                        checkRecentsCount();
                    }
                });

        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, cancel,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        alertDialog.dismiss();
                    }
                });

        alertDialog.show();
    }

}
