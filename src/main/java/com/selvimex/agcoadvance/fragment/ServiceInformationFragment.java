/*
 * Shows service information for one machine: a header built from the first serial record held by
 * the host machine-history activity, four groups of knowledge documents, a favorite star, a search
 * box and a filter sheet. onCreateView wires the views, builds the four item rows and fires one
 * GET per document type; each reply attaches its records to the row whose code matches, and the
 * expandable list is rebuilt once every awaited reply is in. The favorite state, its display name
 * and the saved entry id live on the host activity's singleton, which this fragment reads and
 * updates. KnowledgeCenterSpecs.itemSrc is a shared singleton field that the loads, the search and
 * the download lookups all overwrite.
 */
package com.selvimex.agcoadvance.fragment;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selvimex.AsyncTaskListener;
import com.selvimex.CommonUtilities;
import com.selvimex.Constants;
import com.selvimex.agco.R;
import com.selvimex.agco.machinehistory.MHCampaignDetailsFragment;
import com.selvimex.agco.machinehistory.MachineHistoryViewActivity;
import com.selvimex.agco.machinehistory.ProductDetailsFragment;
import com.selvimex.agco.machinehistory.domain.AgcoRestProductSerial;
import com.selvimex.agco.machinehistory.domain.Serialnum;
import com.selvimex.agcoadvance.ActionInfoModel;
import com.selvimex.agcoadvance.FavoriteProductsModel;
import com.selvimex.agcoadvance.KcInfoModel;
import com.selvimex.agcoadvance.activity.AgcoHomeActivity;
import com.selvimex.agcoadvance.adapter.MHSerialInfoExpAdapter;
import com.selvimex.agcoadvance.common.CommonHandler;
import com.selvimex.agcoadvance.domain.SerialInfoDomain;
import com.selvimex.androidutils.Utils;
import com.selvimex.androidutils.actionbar.NavigationHandler;
import com.selvimex.androidutils.catalogs.CatalogAdapter;
import com.selvimex.androidutils.catalogs.CatalogUtils;
import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.androidutils.networkconnection.ConnectionManager;
import com.selvimex.common.EditTextClearWatcher;
import com.selvimex.common.GenericAsyncTask;
import com.selvimex.common.SearchTipsManager;
import com.selvimex.common.UpdateListener;
import com.selvimex.couchbase.CouchbaseHandler;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.assests.DashboardRecord;
import com.selvimex.domain.catalog.CatalogEntryCaches;
import com.selvimex.domain.savedsearchdetail.ResultAttribute;
import com.selvimex.knowledgecenter.common.KnowledgeCenterSpecs;
import com.selvimex.knowledgecenter.common.ZipDownloadHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import models.UserSessionInfo;

public class ServiceInformationFragment extends Fragment implements Constants {

    /**
     * Icon font loaded from the app assets; used for the favorite star, language, search, info and
     * filter icons.
     */
    private Typeface mTypeface;
    /**
     * Separate icon font used only for the tractor glyph in the header.
     */
    Typeface agcoTypeface;
    private RecyclerView mRecyclerview;
    /**
     * Language entries parsed from the intent extra; stays null when the activity got no such
     * extra, and then the spinner gets no adapter and searches send no language.
     */
    private ArrayList<CatalogEntryCaches> langCatalogEntryCaches;
    private TextView srvc_info_txt_nrf;
    private TextView mh_favorite_name;
    private ProgressBar srvc_info_pb;
    private ExpandableListView mh_service_info_exp_list_view;
    TextView tv_serial_number, tv_brand, tv_series, tv_manufacture_loc;
    TextView icon_tractor;
    TextView icon_favorite;
    TextView activeProductSupports;
    EditText et_edit_prdct_name, et_edit_prdct_notes;
    Button btn_edit_prdct_cancel, btn_edit_prdct_save, btn_service_tag;
    View sl_item_edit_layout;
    List<String> langFacetAttrs;
    private Spinner languageSpinner;
    TextView languageSpinnerIcon;
    ResultAttribute[] langResultAttr;
    /**
     * The four document-type rows; load callbacks write records into these objects and the adapter
     * is built over this same list, so it must exist before any load starts.
     */
    private List<SerialInfoDomain> itemList;
    private View ll_fav_bottom_sheet;
    private CoordinatorLayout bottomsheet_layout;
    private BottomSheetBehavior bottomSheetBehavior;
    private TextView filterIcon, filterRecords;
    /**
     * Stays null until the first time every awaited load has answered; onResume uses that to
     * reload only after an initial load.
     */
    private MHSerialInfoExpAdapter serialInfoExpAdapter;
    /**
     * Taken from the host activity once at view creation; only the first entry of its serial list
     * is ever read.
     */
    AgcoRestProductSerial agcoRestProductSerial;
    /**
     * Set from the IS_FROM_MODEL intent extra; switches the header, the suggested favorite name
     * and the saved entity between serial and catalog-model forms.
     */
    boolean isFromModel = false;
    /**
     * The number of knowledge requests sent and not yet answered.
     */
    int count = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates without attaching; the fragment manager adds the returned view to the
        // container.
        View view = inflater.inflate(R.layout.service_info_frag, container, false);
        agcoRestProductSerial = MachineHistoryViewActivity.getInstance().getAgcoRestProductSerial();
        mTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/ccmize.ttf");
        agcoTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/AGCOProductIcons.ttf");
        mRecyclerview = (RecyclerView) view.findViewById(R.id.srvc_info_rv);
        mRecyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));
        srvc_info_txt_nrf = (TextView) view.findViewById(R.id.srvc_info_txt_nrf);
        mh_favorite_name = (TextView) view.findViewById(R.id.mh_favorite_name);
        srvc_info_pb = (ProgressBar) view.findViewById(R.id.srvc_info_pb);
        mh_service_info_exp_list_view = (ExpandableListView) view.findViewById(R.id.mh_service_info_exp_list_view);
        icon_tractor = (TextView) view.findViewById(R.id.icon_tractor);
        tv_serial_number = (TextView) view.findViewById(R.id.tv_serial_number);
        tv_brand = (TextView) view.findViewById(R.id.tv_brand);
        tv_series = (TextView) view.findViewById(R.id.tv_series);
        tv_manufacture_loc = (TextView) view.findViewById(R.id.tv_manufacture_loc);
        icon_favorite = (TextView) view.findViewById(R.id.icon_favorite);
        activeProductSupports = (TextView) view.findViewById(R.id.activeProductSupports);
        btn_service_tag = (Button) view.findViewById(R.id.btn_service_tag);
        sl_item_edit_layout = view.findViewById(R.id.sl_item_edit_layout);
        btn_edit_prdct_cancel = (Button) view.findViewById(R.id.btn_edit_prdct_cancel);
        btn_edit_prdct_save = (Button) view.findViewById(R.id.btn_edit_prdct_save);
        et_edit_prdct_name = (EditText) view.findViewById(R.id.et_edit_prdct_name);
        et_edit_prdct_notes = (EditText) view.findViewById(R.id.et_edit_prdct_notes);
        // Button labels come from the localization store, falling back to the bundled resource
        // string when no localized value exists.
        btn_edit_prdct_cancel.setText(LocalizationHelper.getInstance().getLocaleString(getString(com.selvimex.iot.R.string.LOCALE_LABEL_CANCEL), getString(R.string.CANCEL)));
        btn_edit_prdct_save.setText(LocalizationHelper.getInstance().getLocaleString(getString(com.selvimex.iot.R.string.LOCALE_LABEL_SAVE), getString(com.selvimex.iot.R.string.Save)));
        btn_service_tag.setVisibility(View.GONE);
        icon_favorite.setTypeface(mTypeface);
        icon_tractor.setTypeface(agcoTypeface);
        languageSpinner = (Spinner) view.findViewById(R.id.languageSpinner);
        languageSpinnerIcon = (TextView) view.findViewById(R.id.languageSpinnerIcon);
        languageSpinnerIcon.setTypeface(mTypeface);

        // Must run before setDetails and getActonData, because both read isFromModel.
        if (getActivity().getIntent() != null) {
            if (getActivity().getIntent().getBooleanExtra("IS_FROM_MODEL", false)) {
                activeProductSupports.setVisibility(View.GONE);
                isFromModel = true;
            }
        }
        // initFilterView must run before loadServiceInfoList, which writes the filter title into
        // filterRecords; the filter listeners also need the bottom-sheet behavior set up here.
        initBottomSheet(view);
        initFilterView(view);
        initSearchView(view);

        // Opens the campaign details only when the first serial carries a non-empty PSP list;
        // otherwise the tap does nothing.
        activeProductSupports.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (agcoRestProductSerial != null && agcoRestProductSerial.getSerialnum() != null &&
                        agcoRestProductSerial.getSerialnum().size() > 0 && agcoRestProductSerial.getSerialnum().get(0)
                        .getPsp() != null && agcoRestProductSerial.getSerialnum().get(0).getPsp().size() > 0) {
                    MachineHistoryViewActivity.getInstance().moveToFragment(new MHCampaignDetailsFragment());
                }
            }
        });

        // loading service info items
        itemList = getServiceInfoList();
        // Fills the header from the first serial; fields whose value is null keep the layout's
        // default text.
        setDetails();

        // This back handler is replaced by the one set a few steps below, so back from this screen
        // opens ProductDetailsFragment rather than popping the back stack.
        MachineHistoryViewActivity.getInstance().text_back_arrow_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        // Keeps at most one group open: expanding a new group collapses the one opened before it.
        mh_service_info_exp_list_view.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

            // Position of the last expanded group; -1 before any group has been expanded, so the
            // first expansion passes -1 to collapseGroup.
            int previousGroup = -1;

            @Override
            public void onGroupExpand(int groupPosition) {
                if (groupPosition != previousGroup)
                    mh_service_info_exp_list_view.collapseGroup(previousGroup);
                previousGroup = groupPosition;
            }
        });

        MachineHistoryViewActivity.getInstance().text_back_arrow_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigationHandler.getInstance()
                        .navigateToFragment(R.id.mh_view_content_frame, getFragmentManager(), getFragmentManager().beginTransaction(), new ProductDetailsFragment());
            }
        });

        // Toggles the favorite: a favorite asks for confirmation before deleting, while a
        // non-favorite opens the edit panel with a suggested name from getActonData.
        icon_favorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MachineHistoryViewActivity.getInstance().isItFavoriteSerial) {
                    showUnFavoriteDialog();
                } else {
                    sl_item_edit_layout.setVisibility(View.VISIBLE);
                    et_edit_prdct_name.setText(getActonData());
                }
            }
        });

        btn_edit_prdct_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sl_item_edit_layout.setVisibility(View.GONE);
            }
        });

        btn_edit_prdct_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveFavourite();
            }
        });

        // Initial star look follows the host activity's favorite flag: full star in the selected
        // color, or an outline star in faded black.
        if (MachineHistoryViewActivity.getInstance().isItFavoriteSerial) {
            icon_favorite.setTextColor(getActivity().getResources().getColor(com.selvimex.iot.R.color.fav_selected_color));
            icon_favorite.setText(getActivity().getResources().getString(com.selvimex.iot.R.string.icon_rating_star_full));
        } else {
            icon_favorite.setText(MachineHistoryViewActivity.getInstance().getResources().getText(com.selvimex.iot.R.string.icon_rating_star));
            icon_favorite.setTextColor(MachineHistoryViewActivity.getInstance().getResources().getColor(com.selvimex.iot.R.color.faded_black));
        }

        // Offline, no load is sent here, the count stays zero and the adapter is never built until
        // a later load; onResume shows the connection dialog.
        if (ConnectionManager.getInstance().isInternetAvailable(getActivity())) {
            loadServiceInfoList();
        }

        // The favorite name is shown only when a name is stored and the serial is marked favorite.
        if (MachineHistoryViewActivity.getInstance().favoriteName != null && MachineHistoryViewActivity.getInstance().isItFavoriteSerial) {
            mh_favorite_name.setVisibility(View.VISIBLE);
            mh_favorite_name.setText(MachineHistoryViewActivity.getInstance().favoriteName);
        } else {
            mh_favorite_name.setVisibility(View.GONE);
        }
        // The extra is a JSON array of catalog entries, decoded into a list with Gson through a
        // TypeToken.
        if (getActivity().getIntent().getStringExtra("lang_catalog_entrycaches") != null) {
            langCatalogEntryCaches = new Gson().fromJson(getActivity().getIntent().getStringExtra("lang_catalog_entrycaches"),
                    new TypeToken<List<CatalogEntryCaches>>() {
                    }.getType());
            setLangSpinnerValues(langCatalogEntryCaches);
        }
        // The icon beside the spinner opens the spinner's own dropdown.
        languageSpinnerIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                languageSpinner.performClick();
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        CouchbaseHandler.getInstance().mapEntitiesAndSBNames((AppCompatActivity) getActivity());

        if (ConnectionManager.getInstance().isInternetAvailable(getActivity())) {
            // Reloads only after an initial adapter exists and no service-info download has been
            // flagged; on the first resume the adapter is still null, so this does not double the
            // load from onCreateView.
            if (serialInfoExpAdapter != null && !Utils.getInstance().isSrvcInfoDwldCliked) {
                loadServiceInfoList();
            }
        } else {
            Utils.getInstance().showInternetDialog((AppCompatActivity) getActivity());
        }
    }

    /**
     * Sends four independent requests; replies can come back in any order, and the list is rebuilt
     * when the last awaited one arrives.
     */
    private void loadServiceInfoList() {
        loadRecords("sb_workshopmanuals");
        loadRecords("sb_operatormanuals");
        loadRecords("sb_assembly_instructions");
        loadRecords("sb_faults");
        // The title is set before any reply with a fixed size, so the footer reads "WorkShop
        // Manuals(0)".
        setFilterTitle("WorkShop Manuals", 0);
    }

    /**
     * Every header field comes from the first serial entry; a null or empty serial list leaves the
     * whole header at its layout defaults.
     */
    private void setDetails() {
        if (agcoRestProductSerial != null && agcoRestProductSerial.getSerialnum() != null &&
                agcoRestProductSerial.getSerialnum().size() > 0) {
            if (agcoRestProductSerial.getSerialnum().get(0) != null) {
                if (agcoRestProductSerial.getSerialnum().get(0).getUNIT_GLOBAL_SERIAL1() != null) {
                    tv_serial_number.setText(agcoRestProductSerial.getSerialnum().get(0).getUNIT_GLOBAL_SERIAL1());
                }
                if (agcoRestProductSerial.getSerialnum().get(0).getUNIT_GLOBAL_BRAND() != null) {
                    tv_brand.setText(agcoRestProductSerial.getSerialnum().get(0).getUNIT_GLOBAL_BRAND());
                } else {
                    tv_brand.setVisibility(View.GONE);
                }
                // When a family description exists the brand view is shown again with its current
                // text, so a brand hidden above for a null value reappears with the layout's text.
                if (agcoRestProductSerial.getSerialnum().get(0).getUNIT_GLOBAL_FAMILY_DESC() != null) {
                    tv_brand.setText(tv_brand.getText() != null && !tv_brand.getText().toString().isEmpty()
                            ? tv_brand.getText().toString() : "");
                    tv_brand.setVisibility(View.VISIBLE);
                }
                // A model-level view has no real serial, so the serial number line is hidden.
                if (isFromModel) {
                    tv_serial_number.setVisibility(View.GONE);
                }

                if (agcoRestProductSerial.getSerialnum().get(0).getUNIT_GLOBAL_SERIES() != null) {
                    tv_series.setText(agcoRestProductSerial.getSerialnum().get(0).getUNIT_GLOBAL_SERIES());
                }

                if (agcoRestProductSerial.getSerialnum().get(0).getUNIT_GLOBAL_MODEL() != null) {
                    tv_manufacture_loc.setText(agcoRestProductSerial.getSerialnum().get(0).getUNIT_GLOBAL_MODEL());
                }

                String label = LocalizationHelper.getInstance().getLocaleString(getString(com.selvimex.iot.R.string.local_label_txt_active_prd_sup_programs), getString(com.selvimex.iot.R.string.label_active_programs));

                // The active count is computed by the host activity from the serial's PSP list.
                int pspCount = MachineHistoryViewActivity.getInstance().getActivePSPCount(agcoRestProductSerial.getSerialnum().get(0).getPsp());

                // With a count of 3 the button reads "3 " followed by the localized label; with 0
                // it shows the no-programs label on a dark gray background.
                if (pspCount > 0) {
                    activeProductSupports.setText(pspCount + " " + label);
                } else {
                    activeProductSupports.setText(LocalizationHelper.getInstance().getLocaleString(getString(com.selvimex.iot.R.string.local_label_txt_no_active_prd_sup_programs),
                            getString(R.string.label_no_active_programs)));
                    activeProductSupports.setBackgroundResource(com.selvimex.iot.R.color.dark_gray);

                }
                // The serial may carry its own icon glyph; otherwise the generic tractor glyph is
                // used.
                if (agcoRestProductSerial.getSerialnum().get(0).getIcon() != null) {
                    icon_tractor.setText(agcoRestProductSerial.getSerialnum().get(0).getIcon());
                } else {
                    icon_tractor.setText(getActivity().getString(com.selvimex.iot.R.string.agco_icon_tractor));
                }
            }
        }
    }

    /**
     * The item codes must match the docType strings passed to loadRecords, because
     * setDashBoardRecords attaches results by code.
     */
    private List<SerialInfoDomain> getServiceInfoList() {
        List<SerialInfoDomain> items = new ArrayList<>();
        SerialInfoDomain sItem = new SerialInfoDomain();
        SerialInfoDomain sItem1;
        sItem.setItemCode("sb_workshopmanuals");
        sItem.setItemName(getString(com.selvimex.iot.R.string.workshop_manuals));
        sItem.setItemLocaleCode(getString(R.string.KC_Label_Workshop_Manuals));
        sItem.setItemIcon(getString(com.selvimex.iot.R.string.icon_workshop_manuals));
        items.add(sItem);

        SerialInfoDomain sItem2 = new SerialInfoDomain();
        sItem2.setItemCode("sb_operatormanuals");
        sItem2.setItemName(getString(com.selvimex.iot.R.string.operator_manuals));
        sItem2.setItemIcon(getString(com.selvimex.iot.R.string.icon_operator_manuals));
        sItem2.setItemLocaleCode(getString(R.string.KC_Label_Operator_Manuals));
        items.add(sItem2);

        SerialInfoDomain sItem3 = new SerialInfoDomain();
        sItem3.setItemCode("sb_assembly_instructions");
        sItem3.setItemName(getString(com.selvimex.iot.R.string.assembly_instructions));
        sItem3.setItemIcon(getString(com.selvimex.iot.R.string.icon_assembly_instructions));
        sItem3.setItemLocaleCode(getString(R.string.KC_Label_Assembly_Instructions));
        items.add(sItem3);

        sItem1 = new SerialInfoDomain();
        sItem1.setItemCode("sb_faults");
        sItem1.setItemName(getString(R.string.fault_trees));
        sItem1.setItemLocaleCode(getString(R.string.KC_Label_Fault_Codes));
        sItem1.setItemIcon(getString(com.selvimex.iot.R.string.icon_fault_codes));
        items.add(sItem1);

        return items;
    }

    /**
     * Wires the shared search bar layout: the scan icon is hidden, the info icon opens service
     * search tips, and both the search icon and the keyboard search action hand off to
     * ServiceInformationSearchFragment.
     */
    private void initSearchView(View view) {
        View search = view.findViewById(R.id.srvc_info_search);
        final TextView icon_search = (TextView) search.findViewById(R.id.icon_search);
        final TextView icon_scan = (TextView) search.findViewById(R.id.icon_scan);
        final TextView icon_info = (TextView) search.findViewById(R.id.icon_info);
        final TextView icon_close = (TextView) search.findViewById(R.id.icon_close);
        final EditText et_search = (EditText) search.findViewById(R.id.home_et_serach);
        // Links the close icon to the field so it can clear the typed text.
        EditTextClearWatcher.getInstance().clearEditTextWithButton(et_search, icon_close, mTypeface);
        et_search.setHint(LocalizationHelper.getInstance().getLocaleString((AppCompatActivity) getActivity(), com.selvimex.iot.R.string.locale_label_serch_srvc_info,
                com.selvimex.iot.R.string.label_serch_srvc_info));
        icon_scan.setVisibility(View.GONE);
        icon_search.setTypeface(mTypeface);
        icon_scan.setTypeface(mTypeface);
        icon_info.setTypeface(mTypeface);
        icon_info.setVisibility(View.VISIBLE);
        icon_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new SearchTipsManager((AppCompatActivity) getActivity()).getServiceTips();
            }
        });
        // The bundle carries the typed text, the full language list as JSON and the entry code of
        // the selected language, so the search screen can rebuild the same spinner.
        icon_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches the shared item source to the knowledge center before the common
                // handlers are set up for the search.
                KnowledgeCenterSpecs.getInstance().itemSrc = "sb_knowledge_center";
                CommonHandler.getInstance().initKCCommonMethods(MachineHistoryViewActivity.getInstance());
                Bundle bundle = new Bundle();
                bundle.putString("search_text", et_search.getText().toString());
                if (langCatalogEntryCaches != null) {
                    bundle.putString("lang_catalog_entrycaches", new Gson().toJson(langCatalogEntryCaches));
                    // The spinner's selected position is used as an index into the same list the
                    // spinner adapter was built from.
                    if (langCatalogEntryCaches.get(languageSpinner.getSelectedItemPosition()) != null) {
                        bundle.putString("SELECTED_LANGUAGE_CODE", langCatalogEntryCaches.get(languageSpinner.getSelectedItemPosition()).getEntryCode());
                    }
                }
                ServiceInformationSearchFragment knowledgeSearchFragment = new ServiceInformationSearchFragment();
                knowledgeSearchFragment.setArguments(bundle);
                MachineHistoryViewActivity.getInstance().moveToFragment(knowledgeSearchFragment);
                // Clears the field after navigating, so returning to this screen shows an empty
                // search box.
                et_search.setText("");
            }
        });

        // The item source and common handlers are reset on every editor action, before the action
        // id is checked.
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                KnowledgeCenterSpecs.getInstance().itemSrc = "sb_knowledge_center";
                CommonHandler.getInstance().initKCCommonMethods(MachineHistoryViewActivity.getInstance());
                // Only the keyboard's search action is handled and consumed by returning true; any
                // other action returns false and keeps its default behavior.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (AgcoHomeActivity.getInstance().home_et_serach.getText() != null) {
                        CommonUtilities.getInstance().hideSoftKeyboard(getActivity());
                        Bundle bundle = new Bundle();
                        bundle.putString("search_text", et_search.getText().toString());
                        if (langCatalogEntryCaches != null) {
                            bundle.putString("lang_catalog_entrycaches", new Gson().toJson(langCatalogEntryCaches));
                            if (langCatalogEntryCaches.get(languageSpinner.getSelectedItemPosition()) != null) {
                                bundle.putString("SELECTED_LANGUAGE_CODE", langCatalogEntryCaches.get(languageSpinner.getSelectedItemPosition()).getEntryCode());
                            }
                        }
                        ServiceInformationSearchFragment knowledgeSearchFragment = new ServiceInformationSearchFragment();
                        knowledgeSearchFragment.setArguments(bundle);
                        MachineHistoryViewActivity.getInstance().moveToFragment(knowledgeSearchFragment);
                        et_search.setText("");
                        return true;
                    }
                }
                return false;
            }
        });
    }

    /**
     * The footer holds the filter arrow icon, the record title and a filter label; both the icon
     * and the label toggle the bottom sheet between expanded and collapsed.
     */
    private void initFilterView(View view) {

        View footer = view.findViewById(R.id.srvc_info_filter);
        filterIcon = (TextView) footer.findViewById(R.id.txt_footer_filter_icon);
        filterRecords = (TextView) footer.findViewById(R.id.txt_footer_filter_records);
        TextView txt_footer_filter = (TextView) footer.findViewById(R.id.txt_footer_filter);

        filterIcon.setTypeface(mTypeface);

        filterIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any state other than expanded (collapsed, dragging, settling) counts as closed,
                // so a tap expands the sheet.
                if (bottomSheetBehavior.getState() != BottomSheetBehavior.STATE_EXPANDED) {
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                    setBottomSheetVisible(true);
                } else {
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                    setBottomSheetVisible(false);
                    filterIcon.setText(getResources().getString(R.string.drop_up_arrow));
                }
            }
        });

        txt_footer_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bottomSheetBehavior.getState() != BottomSheetBehavior.STATE_EXPANDED) {
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                    setBottomSheetVisible(true);
                } else {
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                    setBottomSheetVisible(false);
                }
            }
        });

    }

    /**
     * Maps the row code to a server document type code and sends one knowledge summary request; an
     * unknown code falls back to "OM".
     */
    private void loadRecords(final String docType) {

        String docTypeCode = "OM";
        // Example: "sb_faults" selects "FT" and also sets the shared item source to "sb_faults" as
        // a side effect.
        if (docType.equalsIgnoreCase("sb_workshopmanuals")) {
            KnowledgeCenterSpecs.getInstance().itemSrc = "sb_workshopmanuals";
            docTypeCode = "WSM";
        } else if (docType.equalsIgnoreCase("sb_operatormanuals")) {
            KnowledgeCenterSpecs.getInstance().itemSrc = "sb_operatormanuals";
            docTypeCode = "OM";
        } else if (docType.equalsIgnoreCase("sb_assembly_instructions")) {
            KnowledgeCenterSpecs.getInstance().itemSrc = "sb_assembly_instructions";
            docTypeCode = "AI";
        } else if (docType.equalsIgnoreCase("sb_faults")) {
            KnowledgeCenterSpecs.getInstance().itemSrc = "sb_faults";
            docTypeCode = "FT";
        }

        // Reads the serial again from the host activity instead of using the field, so each load
        // uses the activity's current serial; without a first serial entry nothing is sent and the
        // count is not raised.
        AgcoRestProductSerial agcoRestProductSerial = MachineHistoryViewActivity.getInstance().getAgcoRestProductSerial();
        if (agcoRestProductSerial != null && agcoRestProductSerial.getSerialnum() != null && agcoRestProductSerial.getSerialnum().size() > 0 && agcoRestProductSerial.getSerialnum().get(0) != null) {
            Bundle bundle = new Bundle();
            // The product filters sent are brand code, family, series and model of the first
            // serial.
            Map<String, String> postParamsMap = new HashMap<>();
            postParamsMap.put("documentTypes", docTypeCode);
            postParamsMap.put("brandCodes", agcoRestProductSerial.getSerialnum().get(0).getUNIT_GLOBAL_BRANDCODE());
            postParamsMap.put("categoryCodes", agcoRestProductSerial.getSerialnum().get(0).getUNIT_GLOBAL_FAMILY());
            postParamsMap.put("subcategoryCodes", agcoRestProductSerial.getSerialnum().get(0).getUNIT_GLOBAL_SERIES());
            postParamsMap.put("models", agcoRestProductSerial.getSerialnum().get(0).getUNIT_GLOBAL_MODEL());
            // The global model id is added only when the activity is set to fetch by that id and
            // reports the id as present.
            if (MachineHistoryViewActivity.getInstance().isFetchKnowledgeByGlobalModelId() && !MachineHistoryViewActivity.getInstance().isGlobalIdEmpty()) {
                postParamsMap.put("globalModelID_strings", agcoRestProductSerial.getSerialnum().get(0).getGLOBAL_MODEL_ID());
            }

            // The parameter map goes with a GET request to the summary endpoint; how it is encoded
            // is up to GenericAsyncTask.
            bundle.putString("URL", "/knowledge/retrive/summary");
            bundle.putString("REQUEST_TYPE", "GET");
            if (ConnectionManager.getInstance().isInternetAvailable(getActivity())) {
                // Raised only when a request is really sent, so the later decrement always has a
                // matching increment.
                count++;
                new GenericAsyncTask((AppCompatActivity) getActivity(), bundle, postParamsMap, new AsyncTaskListener() {
                    @Override
                    public void OnTaskStarted() {
                    }

                    @Override
                    public void OnTaskInProgress(int progress) {

                    }

                    @Override
                    public void OnTaskCompleted(MizeResponse mizeResponse) {
                        // Counts every finished request, failed or not, because responses may come
                        // back in any order and loads may overlap. The adapter is built only once
                        // every request sent has reported.
                        count--;
                        // A failed or null reply leaves the row's existing records untouched,
                        // because setDashBoardRecords ignores null.
                        if (mizeResponse != null && mizeResponse.getMeta() != null && mizeResponse.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
                            if (mizeResponse.getItems() != null) {
                                // The items are serialized back to JSON and parsed again as
                                // DashboardRecord[], turning the generic response objects into
                                // typed records.
                                String response = new Gson().toJson(mizeResponse.getItems());
                                System.out.println("alex response" + response);
                                DashboardRecord[] aList = new Gson().fromJson(response, DashboardRecord[].class);
                                for (DashboardRecord dashboardRecord : aList) {
                                    // Records without a series name are left with the download
                                    // status they arrived with.
                                    if (dashboardRecord.getSeriesName() != null && !dashboardRecord.getSeriesName().isEmpty()) {
                                        // The item source is set again to this request's type
                                        // before each lookup, since other loads may have changed
                                        // the shared value since this request was sent.
                                        KnowledgeCenterSpecs.getInstance().itemSrc = docType;
                                        String formattedFilename = ZipDownloadHandler.getInstance().getFormattedFilename((AppCompatActivity) getActivity(),
                                                dashboardRecord);
                                        // A record counts as downloaded when a stored document
                                        // exists under its formatted file name for this item
                                        // source.
                                        if (CouchbaseHandler.getInstance().getDocumentIfExist(formattedFilename, KnowledgeCenterSpecs.getInstance().getItemSrc()) != null) {
                                            dashboardRecord.setDownloadStatus(true);
                                        } else {
                                            dashboardRecord.setDownloadStatus(false);
                                        }
                                    }
                                }
                                setDashBoardRecords(aList, docType);
                            }
                        } else {
                            setDashBoardRecords(null, docType);
                        }

                        // The adapter is built on the last awaited completion. A request that never
                        // starts (for example, offline) is not awaited.
                        if (count == 0) {
                            // A new adapter is built over the shared itemList each time, so rows
                            // hold whatever records earlier replies attached.
                            serialInfoExpAdapter = new MHSerialInfoExpAdapter(MachineHistoryViewActivity.getInstance(), itemList, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (v.getTag() != null && v.getTag() instanceof DashboardRecord) {
                                        DashboardRecord record = (DashboardRecord) v.getTag();
                                        // A record with a count of zero has nothing to open, so
                                        // the tap is ignored.
                                        if (record != null && record.getCount() != 0) {
                                            ZipDownloadHandler _instance = ZipDownloadHandler.getInstance();
                                            // The global model id is copied onto the record only
                                            // under the same flags used for the request, and only
                                            // when the first serial has a non-empty id.
                                            if (MachineHistoryViewActivity.getInstance().isFetchKnowledgeByGlobalModelId() && !MachineHistoryViewActivity.getInstance().isGlobalIdEmpty() &&
                                                    agcoRestProductSerial != null &&
                                                    agcoRestProductSerial.getSerialnum() != null &&
                                                    agcoRestProductSerial.getSerialnum().size() > 0 &&
                                                    agcoRestProductSerial.getSerialnum().get(0).getGLOBAL_MODEL_ID() != null
                                                    && !agcoRestProductSerial.getSerialnum().get(0).getGLOBAL_MODEL_ID().isEmpty()) {
                                                record.setGlobalModelId(agcoRestProductSerial.getSerialnum().get(0).getGLOBAL_MODEL_ID());
                                            }
                                            // The zip download handler opens the record's index
                                            // file with the final flag set to false.
                                            _instance.loadIndexFile((AppCompatActivity) getActivity(), record, false);
                                        }
                                    }
                                }
                            });
                            mh_service_info_exp_list_view.setAdapter(serialInfoExpAdapter);
                            // Every request sent has answered, so a later reload counts from zero.
                            count = 0;
                        }
                    }
                }, false).execute();
            }
        }
    }

    /**
     * Attaches records to every row whose item code equals the given type ignoring case; with null
     * nothing changes, so a row keeps the records from its previous successful load.
     */
    private void setDashBoardRecords(DashboardRecord[] dashboardRecords, String pos) {
        if (dashboardRecords != null) {
            for (int i = 0; i < itemList.size(); i++) {
                if (itemList.get(i).getItemCode().equalsIgnoreCase(pos)) {
                    itemList.get(i).setRecords(dashboardRecords);
                }
            }
        }
    }

    /**
     * The order here is the order of the rows in the filter sheet and of getServiceInfoList.
     */
    private ArrayList<String> getFilterList() {
        ArrayList<String> list = new ArrayList<>();
        list.add("WorkShop Manuals");
        list.add("Operator Manuals");
        list.add("Assembly Instructions");
        list.add("Fault Trees");
        return list;
    }


    /**
     * The sheet view doubles as the target of setBottomSheetVisible; the list shows the four fixed
     * filter names.
     */
    private void initBottomSheet(View view) {
        View bottomSheet = ll_fav_bottom_sheet = view.findViewById(R.id.layout_bottom_sheet);
        bottomsheet_layout = (CoordinatorLayout) view.findViewById(R.id.srvc_info_bottom_layout);
        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
        ListView filter_listView = (ListView) view.findViewById(R.id.filter_btm_sheet_listview);
        ArrayList<String> sheetList = getFilterList();
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, sheetList);
        filter_listView.setAdapter(arrayAdapter);
        handleFilterItems(filter_listView);
        TextView close_btn_filter = (TextView) view.findViewById(R.id.filter_btm_sheet_close);

        // The close label is a fixed English string, not a localized one.
        close_btn_filter.setText("Close");
        close_btn_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing collapses the sheet and also hides it and its coordinator layout.
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                setBottomSheetVisible(false);
            }
        });
    }

    private void handleFilterItems(ListView filter_listView) {
        final ArrayList<String> filterList = getFilterList();
        filter_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row's label is only shown: the docType loaded is the item code at the same
                // position of itemList, which lists the types in the sheet's order. The list is
                // rebuilt once its answer, and any other awaited one, is in.
                String item = itemList.get(position).getItemCode();
                loadRecords(item);
                setBottomSheetVisible(false);
            }
        });
    }

    /**
     * Shows or hides both the sheet and its coordinator container and flips the footer arrow: down
     * while open, up while closed.
     */
    private void setBottomSheetVisible(boolean visible) {
        if (visible) {
            ll_fav_bottom_sheet.setVisibility(View.VISIBLE);
            bottomsheet_layout.setVisibility(View.VISIBLE);
            filterIcon.setText(getResources().getString(R.string.drop_down_arrow));
        } else {
            ll_fav_bottom_sheet.setVisibility(View.GONE);
            bottomsheet_layout.setVisibility(View.GONE);
            filterIcon.setText(getResources().getString(R.string.drop_up_arrow));
        }
    }

    /**
     * Example: title "Fault Trees" with size 4 gives "Fault Trees(4)", with no space before the
     * bracket.
     */
    private void setFilterTitle(String title, int size) {
        filterRecords.setText(title + "(" + size + ")");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ZipDownloadHandler.getInstance().setManualUrlList(null);
        Utils.getInstance().isSrvcInfoDwldCliked = false;
    }

    /**
     * All four dialog texts are localized, each with a bundled or fixed fallback; only the
     * positive button sends the delete.
     */
    private void showUnFavoriteDialog() {
        String title_info = LocalizationHelper.getInstance().getLocaleString(MachineHistoryViewActivity.getInstance().getString(com.selvimex.iot.R.string.LOCALE_LABEL_INFO), MachineHistoryViewActivity.getInstance().getString(com.selvimex.iot.R.string.info));
        String msg_unfavorite = LocalizationHelper.getInstance().getLocaleMessage(MachineHistoryViewActivity.getInstance().getString(com.selvimex.iot.R.string.LOCALE_MSG_UNFAVORITE), "Are you sure you want to unfavorite Product?");
        String yesValue = LocalizationHelper.getInstance().getLocaleString(getString(com.selvimex.iot.R.string.PF_LABEL_YES), getString(com.selvimex.iot.R.string.yes));
        String cancel = LocalizationHelper.getInstance().getLocaleString(getString(com.selvimex.iot.R.string.PF_LABEL_CANCEL), getString(com.selvimex.iot.R.string.cancel));
        new AlertDialog.Builder(MachineHistoryViewActivity.getInstance()).
                setTitle(title_info).
                setMessage(msg_unfavorite).
                setPositiveButton(yesValue, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The delete uses the saved entry id kept on the host activity, which
                        // saveFavProduct sets after a successful save.
                        unFavoriteSerial(MachineHistoryViewActivity.getInstance().master_Id);
                    }
                }).
                setNegativeButton(cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create().show();
    }

    /**
     * Sends a DELETE to the user action log with the entry id; on success the star goes back to an
     * outline in faded black and the favorite flag, notes and stored name are cleared.
     */
    private void unFavoriteSerial(String master_id) {
        Bundle bundle = new Bundle();
        bundle.putString("REQUEST_TYPE", "DELETE");
        bundle.putString("URL", "/useractionlog/delete");
        Map<String, String> postParamsMap = new HashMap<>();
        postParamsMap.put("id", master_id);
        new GenericAsyncTask((AppCompatActivity) getActivity(), bundle, postParamsMap, new AsyncTaskListener() {
            @Override
            public void OnTaskStarted() {
            }

            @Override
            public void OnTaskInProgress(int progress) {

            }

            @Override
            public void OnTaskCompleted(MizeResponse mizeResponse) {
                if (mizeResponse != null) {
                    // Both items and a SUCCESS status are required; any other non-null reply
                    // changes nothing on screen.
                    if (mizeResponse.getItems() != null && mizeResponse.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
                        icon_favorite.setText(MachineHistoryViewActivity.getInstance().getResources().getText(com.selvimex.iot.R.string.icon_rating_star));
                        icon_favorite.setTextColor(MachineHistoryViewActivity.getInstance().getResources().getColor(com.selvimex.iot.R.color.faded_black));
                        MachineHistoryViewActivity.getInstance().isItFavoriteSerial = false;
                        et_edit_prdct_notes.setText("");
                        mh_favorite_name.setVisibility(View.GONE);
                        MachineHistoryViewActivity.getInstance().favoriteName = null;
                    }
                } else {
                    Utils.getInstance().handleFailureData((AppCompatActivity) getActivity(), mizeResponse.getMeta());
                }
            }
        }, false).execute();
    }

    /**
     * Builds the suggested favorite name shown in the edit panel from the header and the first
     * serial.
     */
    private String getActonData() {
        String value = "";
        // Model view example: brand "B", series names "S" and model "M" give "B>S>M"; missing
        // parts become empty, so a missing series gives "B>>M".
        if (isFromModel) {
            String modelText = "";
            String brandText = "";
            String seriesText = "";

            if (agcoRestProductSerial != null && agcoRestProductSerial.getSerialnum() != null &&
                    agcoRestProductSerial.getSerialnum().size() > 0 && agcoRestProductSerial.getSerialnum().get(0) != null) {
                brandText = agcoRestProductSerial.getSerialnum().get(0).getUNIT_GLOBAL_BRAND() != null ? agcoRestProductSerial.getSerialnum().get(0).getUNIT_GLOBAL_BRAND() : "";
                modelText = agcoRestProductSerial.getSerialnum().get(0).getUNIT_GLOBAL_MODEL() != null ? agcoRestProductSerial.getSerialnum().get(0).getUNIT_GLOBAL_MODEL() : "";
                seriesText = agcoRestProductSerial.getSerialnum().get(0).getUNIT_GLOBAL_SERIES_NAMES() != null ? agcoRestProductSerial.getSerialnum().get(0).getUNIT_GLOBAL_SERIES_NAMES() : "";
                value = brandText + ">" + seriesText + ">" + modelText;
            }
        } else {

            // Serial view example: serial "123", brand "B", model "M" give "123>B>M"; with no
            // serial text the result starts with the separator, as ">B>M".
            if (tv_serial_number.getText() != null && !tv_serial_number.getText().toString().isEmpty()) {
                value = value + tv_serial_number.getText().toString();
            }
            String brandTxt = "";
            if (agcoRestProductSerial != null && (agcoRestProductSerial.getSerialnum() != null) &&
                    agcoRestProductSerial.getSerialnum().size() > 0 && agcoRestProductSerial.getSerialnum().get(0) != null &&
                    agcoRestProductSerial.getSerialnum().get(0).getUNIT_GLOBAL_BRAND() != null) {
                brandTxt = agcoRestProductSerial.getSerialnum().get(0).getUNIT_GLOBAL_BRAND();
            }
            if (brandTxt != null && !brandTxt.isEmpty()) {
                value = value + ">" + brandTxt;
            }

            if (agcoRestProductSerial != null && agcoRestProductSerial.getSerialnum() != null &&
                    agcoRestProductSerial.getSerialnum().size() > 0 && agcoRestProductSerial.getSerialnum().get(0) != null &&
                    agcoRestProductSerial.getSerialnum().get(0).getUNIT_GLOBAL_MODEL() != null &&
                    !agcoRestProductSerial.getSerialnum().get(0).getUNIT_GLOBAL_MODEL().isEmpty()) {
                value = value + ">" + agcoRestProductSerial.getSerialnum().get(0).getUNIT_GLOBAL_MODEL();
            }
        }
        return value;

    }

    /**
     * Builds a "Like" action of category "Product" from the edit panel text, the session user and
     * the first serial's catalog codes and names, then posts it through saveFavProduct.
     */
    private void saveFavourite() {
        /*save product fav*/
        final FavoriteProductsModel newModel = new FavoriteProductsModel();

        newModel.setActionCategory("Product");
        UserSessionInfo userSessionInfo = CommonUtilities.getInstance().getUserSessionInfo(getActivity());
        newModel.setActionData(et_edit_prdct_name.getText().toString());
        newModel.setActionDescription(et_edit_prdct_notes.getText().toString());
        newModel.setUserId(userSessionInfo.getId());
        newModel.setLoginId(userSessionInfo.getLoginId());
        newModel.setActionType("Like");
        // By default the entity code is the serial text shown in the header.
        if (tv_serial_number.getText() != null) {
            newModel.setEntityCode(tv_serial_number.getText().toString());
        }
        String modelText = "";
        String brandText = "";
        String seriesText = "";

        if (agcoRestProductSerial != null && agcoRestProductSerial.getSerialnum() != null &&
                agcoRestProductSerial.getSerialnum().size() > 0 && agcoRestProductSerial.getSerialnum().get(0) != null) {
            ActionInfoModel actionInfoModel = new ActionInfoModel();
            KcInfoModel kcInfoModel = new KcInfoModel();
            // Each catalog field is copied only when non-null, so the request omits what the
            // serial lacks.
            if (agcoRestProductSerial.getSerialnum().get(0).getUNIT_GLOBAL_BRANDCODE() != null) {
                kcInfoModel.setBrandCodes(agcoRestProductSerial.getSerialnum().get(0).getUNIT_GLOBAL_BRANDCODE());
            }
            if (agcoRestProductSerial.getSerialnum().get(0).getUNIT_GLOBAL_BRAND() != null) {
                kcInfoModel.setBrandNames(agcoRestProductSerial.getSerialnum().get(0).getUNIT_GLOBAL_BRAND());
                brandText = agcoRestProductSerial.getSerialnum().get(0).getUNIT_GLOBAL_BRAND();
            }
            if (agcoRestProductSerial.getSerialnum().get(0).getUNIT_GLOBAL_FAMILY() != null) {
                kcInfoModel.setCategoryCodes(agcoRestProductSerial.getSerialnum().get(0).getUNIT_GLOBAL_FAMILY());
            }
            if (agcoRestProductSerial.getSerialnum().get(0).getUNIT_GLOBAL_FAMILY_DESC() != null) {
                kcInfoModel.setCategoryNames(agcoRestProductSerial.getSerialnum().get(0).getUNIT_GLOBAL_FAMILY_DESC());
            }
            if (agcoRestProductSerial.getSerialnum().get(0).getUNIT_GLOBAL_MODEL() != null) {
                kcInfoModel.setModels(agcoRestProductSerial.getSerialnum().get(0).getUNIT_GLOBAL_MODEL());
                modelText = agcoRestProductSerial.getSerialnum().get(0).getUNIT_GLOBAL_MODEL();
            }
            if (agcoRestProductSerial.getSerialnum().get(0).getUNIT_GLOBAL_SERIES() != null) {
                kcInfoModel.setSubcategoryCodes(agcoRestProductSerial.getSerialnum().get(0).getUNIT_GLOBAL_SERIES());
            }
            if (agcoRestProductSerial.getSerialnum().get(0).getUNIT_GLOBAL_SERIES_NAMES() != null) {
                kcInfoModel.setSubcategoryNames(agcoRestProductSerial.getSerialnum().get(0).getUNIT_GLOBAL_SERIES_NAMES());
                seriesText = agcoRestProductSerial.getSerialnum().get(0).getUNIT_GLOBAL_SERIES_NAMES();
            }
            actionInfoModel.setKcInfo(kcInfoModel);
            newModel.setActionInfo(actionInfoModel);
            if (agcoRestProductSerial.getSerialnum().get(0).getEntityId() != null && !agcoRestProductSerial.getSerialnum().get(0).getEntityId().isEmpty()) {
                newModel.setEntityId(agcoRestProductSerial.getSerialnum().get(0).getEntityId());
            }
        }
        // For a model view the entity code becomes model then brand, as "M>B", and the action data
        // is replaced by "B>S>M", overriding the name typed in the panel.
        if (isFromModel) {
            newModel.setEntityCategory("ProductCatalog");
            newModel.setEntityCode(modelText + ">" + brandText);
            newModel.setActionData(brandText + ">" + seriesText + ">" + modelText);
        } else {
            newModel.setEntityCategory("ProductSerial");
        }

        // The listener runs only after a successful save: it hides the panel, fills the star and
        // stores the favorite flag and the action data as the displayed name.
        saveFavProduct(newModel, new UpdateListener() {
            @Override
            public void updateFinished(Object result) {
                sl_item_edit_layout.setVisibility(View.GONE);
                icon_favorite.setTextColor(getActivity().getResources().getColor(com.selvimex.iot.R.color.fav_selected_color));
                icon_favorite.setText(getActivity().getResources().getString(com.selvimex.iot.R.string.icon_rating_star_full));
                MachineHistoryViewActivity.getInstance().isItFavoriteSerial = true;
                MachineHistoryViewActivity.getInstance().favoriteName = newModel.getActionData();
                mh_favorite_name.setVisibility(View.VISIBLE);
                mh_favorite_name.setText(newModel.getActionData());
            }
        }, "serial_favorite");

    }

    /**
     * Posts the model as a JSON body to the user action log save endpoint; a null model sends
     * nothing and the listener is never called.
     */
    private void saveFavProduct(FavoriteProductsModel favoriteProductsModel, final UpdateListener listener, final String typeOfSave) {
        if (favoriteProductsModel != null) {
            String postString = new Gson().toJson(favoriteProductsModel);
            Bundle bundle = new Bundle();
            bundle.putString("REQUEST_TYPE", "POST");
            bundle.putString("URL", "/useractionlog/save");
            bundle.putString("postString", postString);
            new GenericAsyncTask((AppCompatActivity) getActivity(), bundle, new AsyncTaskListener() {
                @Override
                public void OnTaskStarted() {
                }

                @Override
                public void OnTaskInProgress(int progress) {
                }

                @Override
                public void OnTaskCompleted(MizeResponse mizeResponse) {
                    // On success, the hidden keyboard and a "Saved Successfully" snackbar confirm
                    // the save, shown only while the fragment still has a view.
                    if (mizeResponse != null && mizeResponse.getItems() != null && mizeResponse.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
                        View ll_snackBar = getView();
                        CommonUtilities.getInstance().hideSoftKeyboard(getActivity());
                        if (ll_snackBar != null) {
                            Snackbar snackBar = Snackbar.make(ll_snackBar, "Saved Successfully", Snackbar.LENGTH_LONG);
                            customizeSnackBar(snackBar);
                            snackBar.show();
                        }
                        Gson gson = new Gson();
                        String response = gson.toJson(mizeResponse.getItems());
                        // The reply items are turned into FavoriteProductsModel[] through a JSON
                        // round trip; the id of the first one becomes the activity's saved entry
                        // id used later for delete.
                        FavoriteProductsModel[] favoriteKCModels = gson.fromJson(response, FavoriteProductsModel[].class);
                        if (favoriteKCModels != null && favoriteKCModels.length > 0) {
                            FavoriteProductsModel favoriteProductsModel = favoriteKCModels[0];
                            if (favoriteProductsModel != null && favoriteProductsModel.getId() != null) {
                                MachineHistoryViewActivity.getInstance().master_Id = (favoriteProductsModel.getId());
                            }
                        }
                        if (listener != null)
                            listener.updateFinished(null);
                    } else {
                        Utils.getInstance().handleFailureData((AppCompatActivity) getActivity(), mizeResponse.getMeta());
                        // On failure a "serial_favorite" save clears the favorite flag, a
                        // "notes_edit" save keeps it, and in every case the displayed name is
                        // hidden and cleared.
                        if (!typeOfSave.equalsIgnoreCase("notes_edit")) {
                            if (typeOfSave.equalsIgnoreCase("serial_favorite")) {
                                MachineHistoryViewActivity.getInstance().isItFavoriteSerial = false;
                            }
                        }
                        mh_favorite_name.setVisibility(View.GONE);
                        MachineHistoryViewActivity.getInstance().favoriteName = null;
                    }

                }


            }).execute();
        }
    }

    /**
     * Sets the action text and the message text of the snackbar to white.
     */
    private void customizeSnackBar(Snackbar snackBar) {
        snackBar.setActionTextColor(Color.WHITE);
        View view = snackBar.getView();
        TextView mTextView = (TextView) view.findViewById(com.selvimex.iot.R.id.snackbar_text);
        mTextView.setTextColor(Color.WHITE);
    }

    /**
     * Fills the language spinner from the given list and selects an entry; an empty or null list
     * leaves the spinner without an adapter.
     */
    private void setLangSpinnerValues(ArrayList<CatalogEntryCaches> catalogEntryCachesDocument) {
        try {
            if (catalogEntryCachesDocument != null && catalogEntryCachesDocument.size() > 0) {
                CatalogAdapter brandAdapter = new CatalogAdapter((AppCompatActivity) getActivity(), catalogEntryCachesDocument, false, 0);
                languageSpinner.setAdapter(brandAdapter);
                // First selects the catalog's default position, which a session locale match below
                // can override.
                languageSpinner.setSelection(CatalogUtils.getInstance().getDefaultCatalogPosition(catalogEntryCachesDocument));
                UserSessionInfo sessionInfo = CommonUtilities.getInstance().getUserSessionInfo(getActivity());
                // The match key joins the session's two-letter language and country codes with a
                // dash, as "en" and "US" giving "en-US", compared ignoring case; the first match
                // wins.
                if (sessionInfo != null && sessionInfo.getTransientLocale() != null && sessionInfo.getTransientLocale().getLanguageCode2() != null && sessionInfo.getTransientLocale().getCountryCode2() != null) {
                    for (int pos = 0; pos < catalogEntryCachesDocument.size(); pos++) {
                        if (catalogEntryCachesDocument.get(pos) != null && catalogEntryCachesDocument.get(pos).getEntryCode() != null &&
                                catalogEntryCachesDocument.get(pos).getEntryCode().equalsIgnoreCase(sessionInfo.getTransientLocale().getLanguageCode2() + "-" + sessionInfo.getTransientLocale().getCountryCode2())) {
                            languageSpinner.setSelection(pos);
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
