/*
 * Builds a menu screen from entries in a bundled JSON asset. Each entry becomes an inflated row
 * with an icon, a localized title and a click handler, added to the main layout in file order. Two
 * codes have their rows shown or hidden by access checks. A row click maps the entry's code to a
 * destination fragment and swaps it into the base frame through the shared NavigationHandler.
 */
package com.selvimex.agcoadvance;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selvimex.CommonUtilities;
import com.selvimex.agco.R;
import com.selvimex.agco.fragment.SBAgcoDownloadsFragment;
import com.selvimex.agcoadvance.activity.AgcoHomeActivity;
import com.selvimex.agcoadvance.common.CommonHandler;
import com.selvimex.agcoadvance.domain.MoreSBDomain;
import com.selvimex.androidutils.Utils;
import com.selvimex.androidutils.actionbar.NavigationHandler;
import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.knowledgecenter.common.KnowledgeCenterSpecs;
import com.selvimex.knowledgecenter.fragment.KnowledgeCenterHomeFragment;
import com.selvimex.privileges.cc_privileges.AccessControlManager;

import java.util.ArrayList;

public class MoreFragment extends Fragment {

    private TextView title_more;


    /**
     * Stays null when the asset can't be read, and then no rows are built.
     */
    ArrayList<MoreSBDomain> sbList;
    private LinearLayout mainLayout;


    /**
     * Set before displaySBs runs; if it is null the icons keep their default typeface.
     */
    Typeface typeface;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.more_layout, container, false);

        initViews(view);
        // The asset is read on every onCreateView, so each new view rebuilds its rows from the
        // file.
        String json = CommonUtilities.getInstance().getJsonFromLoaddedAssets(getActivity(), "sb_more.json");
        typeface = Utils.getInstance().getTypeface((AppCompatActivity) getActivity());
        if (json != null) {
            // TypeToken carries the generic list type, which a plain class literal cannot express
            // at runtime.
            sbList = new Gson().fromJson(json, new TypeToken<ArrayList<MoreSBDomain>>() {
            }.getType());
        }
        // Must come after the typeface and sbList are set, since the rows use both.
        displaySBs();
        displayLocalization();
        return view;
    }

    private void displayLocalization() {

        title_more.setText(LocalizationHelper.getInstance().getLocaleString(getString(com.selvimex.iot.R.string.label_code_services), getString(com.selvimex.iot.R.string.label_services)));
    }

    private void displaySBs() {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        if (sbList != null && sbList.size() > 0) {
            for (int i = 0; i < sbList.size(); i++) {
                View view = inflater.inflate(R.layout.more_row_layout, null);
                LinearLayout ll_sb = (LinearLayout) view.findViewById(R.id.ll_sb);
                TextView icon_sb = (TextView) view.findViewById(R.id.icon_sb);
                TextView sb_title = (TextView) view.findViewById(R.id.sb_title);
                // A null entry still adds a row, blank and without a click handler, which
                // checkPrivileges leaves as it is.
                if (sbList.get(i) != null) {

                    icon_sb.setText(sbList.get(i).getSbIcon());
                    if (typeface != null) {
                        icon_sb.setTypeface(typeface);
                    }
                    sb_title.setText(LocalizationHelper.getInstance().getLocaleString(sbList.get(i).getSbLabelCode(), sbList.get(i).getSbDefaultTitle()));

                    // The click handler reads the entry back from the tag instead of capturing the
                    // loop index.
                    ll_sb.setTag(sbList.get(i));
                    ll_sb.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MoreSBDomain sb = (MoreSBDomain) v.getTag();
                            MoreFragment.this.moveToSB(sb);
                        }
                    });
                }
                // Runs for every row after it is filled, blank rows included.
                checkPrivileges(ll_sb, sbList.get(i));
                mainLayout.addView(view);
            }


        }
    }

    /**
     * Only sb_servicebulletins and sb_knowledge_center are gated, each by its own privilege key,
     * and codes are compared ignoring case. Other codes, null entries and null codes keep the
     * visibility set in the layout.
     */
    private void checkPrivileges(LinearLayout ll_sb, MoreSBDomain moreSBDomain) {
        if (moreSBDomain != null && moreSBDomain.getSbCode() != null) {
            if (moreSBDomain.getSbCode().equalsIgnoreCase("sb_servicebulletins")) {
                if (AccessControlManager.getInstance().isAccessAllowed(getActivity(), "SB_SERVICEBULLETINS", null, null)) {
                    ll_sb.setVisibility(View.VISIBLE);
                } else {
                    ll_sb.setVisibility(View.GONE);
                }
            } else if (moreSBDomain.getSbCode().equalsIgnoreCase("sb_knowledge_center")) {
                if (AccessControlManager.getInstance().isAccessAllowed(getActivity(), "KNOWLEDGE_KO_RETRIEVE", null, null)) {
                    ll_sb.setVisibility(View.VISIBLE);
                } else {
                    ll_sb.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Unknown or null codes do nothing. The two knowledge-center branches open the same
     * KnowledgeCenterHomeFragment; they differ only in the itemSrc value written to the shared
     * specs singleton before initKCCommonMethods runs.
     */
    private void moveToSB(MoreSBDomain sb) {
        if (sb != null && sb.getSbCode() != null) {
            if (sb.getSbCode().equalsIgnoreCase("sb_servicebulletins")) {
                //Service Bulletin Home fragment specs
                KnowledgeCenterSpecs.getInstance().itemSrc = "sb_servicebulletins";
                CommonHandler.getInstance().initKCCommonMethods((AppCompatActivity) getActivity());
                moveToFragment(new KnowledgeCenterHomeFragment());
            } else if (sb.getSbCode().equalsIgnoreCase("sb_knowledge_center")) {
                //Knowledgecenter Home fragment specs
                KnowledgeCenterSpecs.getInstance().itemSrc = "sb_knowledge_center";
                CommonHandler.getInstance().initKCCommonMethods((AppCompatActivity) getActivity());
                moveToFragment(new KnowledgeCenterHomeFragment());

            } else if (sb.getSbCode().equalsIgnoreCase("SB_DOWNLOADS")) {

                moveToFragment(new SBAgcoDownloadsFragment());

            } else if (sb.getSbCode().equalsIgnoreCase("SB_HELP")) {

                // Help takes its fragment from AgcoHomeActivity's getHelpOptionsFragment instead
                // of constructing one here.
                moveToFragment(AgcoHomeActivity.getInstance().getHelpOptionsFragment());

            }
        }
    }

    /**
     * The transaction is begun here but left to NavigationHandler to apply for the base_frame
     * container.
     */
    private void moveToFragment(Fragment fragment) {

        NavigationHandler navigationHandler = NavigationHandler.getInstance();
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        navigationHandler.navigateToFragment(R.id.base_frame, getFragmentManager(), ft, fragment);

    }

    private void initViews(View view) {

        // mainLayout's id comes from the iot module's R class, unlike title_more. Both must be
        // present in more_layout, since displaySBs and displayLocalization use these views without
        // null checks.
        mainLayout = (LinearLayout) view.findViewById(com.selvimex.iot.R.id.mainLayout);
        title_more = (TextView) view.findViewById(R.id.title_more);
    }


}
