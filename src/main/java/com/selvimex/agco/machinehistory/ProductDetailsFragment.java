/*
 * Shows the detail screen for one product serial, or for a product model when the hosting activity
 * was started with IS_FROM_MODEL, and handles favorites, notes, usage readings and navigation to
 * related sections. onCreateView takes the product record from the MachineHistoryViewActivity
 * singleton, builds the section list, binds and fills the views, and when online starts the
 * bulletin, knowledge and favorite lookups. Each lookup first obtains a result definition, from
 * the local store or the server, then posts a search whose callback fills the UI. Favorite state,
 * its record id and its display name live on the activity singleton, and every save, delete and
 * lookup callback reads and updates them.
 */
package com.selvimex.agco.machinehistory;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torlenex.AttributesAsyncTaskManager;
import com.torlenex.AttributesListener;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.selvimex.AsyncTaskListener;
import com.selvimex.CommonUtilities;
import com.selvimex.agco.R;
import com.selvimex.agco.activity.AgcoChannelConnectActivity;
import com.selvimex.agco.machinehistory.domain.AgcoRestProductSerial;
import com.selvimex.agco.machinehistory.domain.Serialnum;
import com.selvimex.agcoadvance.ActionInfoModel;
import com.selvimex.agcoadvance.FavoriteProductsModel;
import com.selvimex.agcoadvance.KcInfoModel;
import com.selvimex.agcoadvance.adapter.ServiceBullentinsAdapter;
import com.selvimex.agcoadvance.common.CommonHandler;
import com.selvimex.agcoadvance.fragment.ServiceInformationFragment;
import com.selvimex.androidutils.Utils;
import com.selvimex.androidutils.actionbar.NavigationHandler;
import com.selvimex.androidutils.barcodescanner.CameraTestActivity;
import com.selvimex.androidutils.catalogs.CatalogUtils;
import com.selvimex.androidutils.gpstracker.GPSHandler;
import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.androidutils.lookupsearch.LookupTabItem;
import com.selvimex.androidutils.networkconnection.ConnectionManager;
import com.selvimex.common.GenericAsyncTask;
import com.selvimex.common.InspectionSpecs;
import com.selvimex.common.MZSearchRequest;
import com.selvimex.common.UpdateListener;
import com.selvimex.components.globalsearch.MZGlobalSearchActivity;
import com.selvimex.dateformat.DateFormatManager;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.ResultDefinition;
import com.selvimex.domain.catalog.CatalogEntryCaches;
import com.selvimex.domain.catalog.CatalogItem;
import com.selvimex.domain.common.EntityRequest;
import com.selvimex.domain.event.EntityEvent;
import com.selvimex.domain.event.EntityEventItem;
import com.selvimex.domain.home.Attributes;
import com.selvimex.domain.home.HomeList;
import com.selvimex.domain.savedsearchdetail.ResultAttribute;
import com.selvimex.domain.savedsearchdetail.SavedSearchDetailItem;
import com.selvimex.domain.savedsearchdetail.SearchEntityDefn;
import com.selvimex.domain.search.FacetResponse;
import com.selvimex.knowledgecenter.common.KCResultsListModel;
import com.selvimex.knowledgecenter.common.KnowledgeCenterSpecs;
import com.selvimex.offlinedataapi.OfflineDataHelper;
import com.selvimex.privileges.cc_privileges.AccessControlManager;
import com.selvimex.productinformation.common.ProductPanelGridItem;
import com.selvimex.widget.MZVerticalExpandableListView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import models.UserSessionInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Works only inside MachineHistoryViewActivity, because nearly every method reaches that activity
 * through getInstance() for its bottom bar, back arrow, title, favorite flags, master_Id and
 * product record. Its own arguments carry at most an isScanned flag. Everything else comes from
 * the activity's intent and the product record it holds.
 */
public class ProductDetailsFragment extends Fragment {

    /**
     * Icon fonts loaded in onCreateView before initViews runs, because initViews applies them to
     * the icon TextViews. typeface_images is also passed to both bulletin adapters.
     */
    Typeface typeface_images, agcoTypeface;
    Button btn_edit_overview_cancel, btn_edit_overview_save;
    TextView tv_notes, edit_icon, lable_notes, tv_brand, tv_series, tv_manufacture_loc, tv_serial_number, lastPositionDate, lastPositionTxt, usageDate, usageValue;
    TextView buildDateTxt, buildDateValue, registerDate, registerDateValue, dealerTxt, dealerValue, warrantyStartDateTxt, warrantyStartDateValue,
            warrantyEndtDateTxt, warrantyEndDateValue, activeProductSupports, icon_tractor, home_sb_icon, mh_kc_icon, mh_overview_title, mh_favorite_name;
    EditText et_overview_notes;
    TextView mh_overview_icon, tv_edit, productserialTxt, productserialTxtValue, machineUsageTxt;
    TextView locationIcon, locationValue, icon_usage_edit;
    TextView home_sb_title, mh_kc_title, home_sb_count, home_sb_no_result, mh_kc_count, mh_kc_no_result;
    Button btn_edit_prdct_save, btn_edit_prdct_cancel;
    EditText et_edit_prdct_name, et_edit_prdct_notes;
    LinearLayout ll_overview_info, ll_notes_main_layout, ll_view_notes, ll_edit_notes, ll_usage, ll_location,
            ll_ko_main_layout, ll_sb_main_layout, ll_event, ll_dates;
    RecyclerView recentSBListView;
    TextInputLayout notes_wrapper, name_wrapper;
    FrameLayout fr_rv_ko_layout, fr_rv_sb_layout;
    View sl_item_edit_layout;
    RelativeLayout rl_overview;
    TextView icon_favorite;
    /**
     * Group labels of the expandable section list, in display order. prepareListData fills it
     * before initViews hands it to the adapter, and a group click routes by the label text at the
     * clicked position.
     */
    public List<String> listDataHeader;
    /**
     * Maps each group label to its child list. prepareListData keys every entry by the label at a
     * fixed index, so the order in which headers are added decides which list sits under which
     * label.
     */
    HashMap<String, List<String>> listDataChild;
    RecyclerView mh_rv_kc;
    MZVerticalExpandableListView mh_expandable_list_view;
    TextView mh_kc_more, home_sb_more;
    /**
     * Stays null until the first bulletin search succeeds. onResume treats a non-null adapter as
     * the sign that bulletins loaded once and should be fetched again.
     */
    private ServiceBullentinsAdapter serviceBullentinsAdapter;
    MachineHistoryExpandableListAdapter expListAdapter;
    private Button btn_service_tag;
    /**
     * Entity name of the favorites store. It is used as the local cache key for its result
     * definition, as the entity in the favorite search request, and as the entity whose attributes
     * are requested.
     */
    private static final String FAVOURITE_ENTITY_NAME = "UserActionLog";
    /**
     * Knowledge-object entity name. It serves as the local cache key for the result definition, as
     * the search entity, and as the value stored in KnowledgeCenterSpecs before a knowledge
     * document opens.
     */
    private static final String KO_ENTITY_NAME = "KnowledgeKO_UserActions";
    String master_Email, master_ActionSource, master_UserName, master_LoginId;
    private ProgressBar mh_pb_kc, home_sb_progress;
    private ServiceBullentinsAdapter koAdapter;
    /**
     * Service-bulletin entity name, used in the same three roles as KO_ENTITY_NAME but for the
     * bulletin list.
     */
    private static final String SB_ENTITY_NAME = "KC_SBUserActions";
    /**
     * Keys under which getLanguages copies ten properties of each result attribute into the
     * language search request.
     */
    private final String NAME = "name", TYPE = "type", LABEL = "label", HIDDEN = "hidden", ACTIVE = "active", SORTABLE = "sortable", DISPLAYTYPE = "displayType", SEARCHABLE = "searchable", ALIGNMENT = "alignment", LABELCODE = "labelCode";
    /**
     * Set once in onCreateView from the IS_FROM_MODEL intent extra, before prepareListData and
     * initViews read it. It switches the favorite entity category to ProductCatalog and the entity
     * code to model>brand, and it hides serial-only views and sections.
     */
    boolean isFromModel = false;
    /**
     * Language catalog entries built from the language facet search. It is null until that search
     * succeeds, and goToParentFragments forwards it as JSON when Service Information opens.
     */
    private ArrayList<CatalogEntryCaches> langCatalogEntryCaches;
    /**
     * Product record taken from the hosting activity when the view is created. Every reader checks
     * it and its first serial entry for null. updateEventInfo writes new usage and position values
     * into it before setDetails redraws.
     */
    AgcoRestProductSerial agcoRestProductSerial;


    /**
     * Public no-argument constructor, which the framework needs to recreate the fragment.
     */
    public ProductDetailsFragment() {

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.product_details_layout, container, false);
        typeface_images = Typeface.createFromAsset(getActivity().getAssets(), "fonts/ccmize.ttf");
        agcoTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/AGCOProductIcons.ttf");
        // May be null or hold no serial entries. Each method below guards for that and then reads
        // only the first entry of getSerialnum().
        agcoRestProductSerial = MachineHistoryViewActivity.getInstance().getAgcoRestProductSerial();
        if (getActivity().getIntent() != null) {
            // In model mode there is no individual serial, so the support, inspection and
            // service-tag actions are removed from the activity's bottom bar when that bar exists.
            if (getActivity().getIntent().getBooleanExtra("IS_FROM_MODEL", false)) {
                isFromModel = true;
                if (MachineHistoryViewActivity.getInstance().bottomBar != null) {
                    MachineHistoryViewActivity.getInstance().bottomBar.getMenu().removeItem(R.id.mh_create_support);
                    MachineHistoryViewActivity.getInstance().bottomBar.getMenu().removeItem(R.id.mh_create_inspection);
                    MachineHistoryViewActivity.getInstance().bottomBar.getMenu().removeItem(R.id.mh_serviceTag);
                }
            }
        }
        // Order matters here. isFromModel must already be set, and prepareListData must fill the
        // header lists before initViews builds the expandable adapter from them. setDetails writes
        // into views that initViews looks up.
        prepareListData();
        initViews(view);
        setDetails();
        ConnectionManager connection = ConnectionManager.getInstance();
        // The bulletin, knowledge and favorite lookups all need the network. Offline, the counts
        // stay at the 0 set in initViews and the favorite star is not updated from the server.
        if (connection.isInternetAvailable(getActivity())) {
            getSBDocuments();
            getKODocuments();
            isSerialFavorite();
        }
        // Hidden here only as a starting state. checkPrivileges, called last in this method,
        // decides the final visibility from the privilege and from model mode.
        btn_service_tag.setVisibility(View.GONE);
        btn_service_tag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i = new Intent(getActivity(), CameraTestActivity.class);
                // The scanner result comes back to the activity tagged with request code 1206.
                getActivity().startActivityForResult(i, 1206);
            }
        });
        // The star acts on the shared favorite flag. When the product is already a favorite it
        // asks before deleting; otherwise it opens the name-and-notes panel for a new favorite.
        icon_favorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MachineHistoryViewActivity.getInstance().isItFavoriteSerial) {
                    // unfavorite the serial
                    showUnFavoriteDialog();
                } else {
                    sl_item_edit_layout.setVisibility(View.VISIBLE);
                    // Prefills the favorite name with a default built from serial, brand and
                    // model, or from brand, series and model in model mode. See getActonData.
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
                // Saves a new favorite of action type Like from the name and notes typed in the
                // panel. The panel closes only when the save succeeds.
                saveFavourite("Like");
            }
        });
        displayLocalization();

        // Replaces the activity's back-arrow handler while this fragment is shown. Leaving from
        // here sets the DO_NOT_MOVE_TO_MH result before finishing with a slide-out animation.
        MachineHistoryViewActivity.getInstance().text_back_arrow_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MachineHistoryViewActivity.getInstance() != null) {
                    setFinishIntent();
                    MachineHistoryViewActivity.getInstance().finish();
                    MachineHistoryViewActivity.getInstance().overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
                }
            }
        });
        activeProductSupports.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the program details only when the first serial has at least one product
                // support program entry. With none, the click does nothing.
                if (agcoRestProductSerial != null && agcoRestProductSerial.getSerialnum() != null && agcoRestProductSerial.getSerialnum().size() > 0 && agcoRestProductSerial.getSerialnum().get(0).getPsp() != null && agcoRestProductSerial.getSerialnum().get(0).getPsp().size() > 0) {
                    MachineHistoryViewActivity.getInstance().moveToFragment(new MHCampaignDetailsFragment());
                }
            }
        });
        edit_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The edit icon and the Edit label both switch the notes area into edit mode and
                // seed the editor with the notes currently shown.
                et_overview_notes.setText(tv_notes.getText());
                ll_view_notes.setVisibility(View.GONE);
                ll_edit_notes.setVisibility(View.VISIBLE);
            }
        });
        tv_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_overview_notes.setText(tv_notes.getText());
                ll_view_notes.setVisibility(View.GONE);
                ll_edit_notes.setVisibility(View.VISIBLE);
            }
        });
        btn_edit_overview_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel throws away typed notes by resetting the editor to the shown notes, then
                // returns to view mode.
                et_overview_notes.setText(tv_notes.getText());
                ll_view_notes.setVisibility(View.VISIBLE);
                ll_edit_notes.setVisibility(View.GONE);
            }
        });
        btn_edit_overview_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Notes are saved by posting the whole favorite record again with the new
                // description. Because the success callback sets the favorite flag, saving notes
                // also marks the product as a favorite.
                final FavoriteProductsModel fpm = new FavoriteProductsModel();
                fpm.setActionCategory("Product");
                CommonUtilities cu = CommonUtilities.getInstance();
                UserSessionInfo usi = cu.getUserSessionInfo(getActivity());
                // Action data keeps the current favorite name when one is known, and is otherwise
                // rebuilt from the product fields.
                fpm.setActionData(MachineHistoryViewActivity.getInstance().favoriteName != null ? MachineHistoryViewActivity.getInstance().favoriteName : getActonData());
                // The description comes from the overview notes editor, not from the panel's notes
                // input that saveFavourite reads.
                fpm.setActionDescription(et_overview_notes.getText().toString());
                fpm.setUserId(usi.getId());
                fpm.setLoginId(usi.getLoginId());
                fpm.setEntityType("Product");
                // With a known master_Id, taken from the favorite lookup or from an earlier save,
                // the record is posted with that id as both id and masterId, so it refers to the
                // existing favorite entry.
                if (MachineHistoryViewActivity.getInstance().master_Id != null) {
                    fpm.setId(MachineHistoryViewActivity.getInstance().master_Id);
                    fpm.setMasterId(MachineHistoryViewActivity.getInstance().master_Id);
                }
                // These stay empty when the record lacks a field, so the joined keys below keep
                // their separators. With brand B, no series and model M, the model-mode action
                // data becomes B>>M.
                String modelCode = "";
                String brandCodes = "";
                String seriesCode = "";
                // The knowledge info block carries brand, family and series codes and names plus
                // the model. Each value is copied only when it is non-null.
                if (agcoRestProductSerial != null && agcoRestProductSerial.getSerialnum() != null && agcoRestProductSerial.getSerialnum().size() > 0 && agcoRestProductSerial.getSerialnum().get(0) != null) {
                    ActionInfoModel ai = new ActionInfoModel();
                    KcInfoModel kcInfoModel = new KcInfoModel();
                    if (agcoRestProductSerial.getSerialnum().get(0).getUNIT_GLOBAL_BRANDCODE() != null) {
                        kcInfoModel.setBrandCodes(agcoRestProductSerial.getSerialnum().get(0).getUNIT_GLOBAL_BRANDCODE());
                    }
                    if (agcoRestProductSerial.getSerialnum().get(0).getUNIT_GLOBAL_BRAND() != null) {
                        kcInfoModel.setBrandNames(agcoRestProductSerial.getSerialnum().get(0).getUNIT_GLOBAL_BRAND());
                        brandCodes = agcoRestProductSerial.getSerialnum().get(0).getUNIT_GLOBAL_BRAND();
                    }
                    if (agcoRestProductSerial.getSerialnum().get(0).getUNIT_GLOBAL_FAMILY() != null) {
                        kcInfoModel.setCategoryCodes(agcoRestProductSerial.getSerialnum().get(0).getUNIT_GLOBAL_FAMILY());
                    }
                    if (agcoRestProductSerial.getSerialnum().get(0).getUNIT_GLOBAL_FAMILY_DESC() != null) {
                        kcInfoModel.setCategoryNames(agcoRestProductSerial.getSerialnum().get(0).getUNIT_GLOBAL_FAMILY_DESC());
                    }
                    if (agcoRestProductSerial.getSerialnum().get(0).getUNIT_GLOBAL_MODEL() != null) {
                        kcInfoModel.setModels(agcoRestProductSerial.getSerialnum().get(0).getUNIT_GLOBAL_MODEL());
                        modelCode = agcoRestProductSerial.getSerialnum().get(0).getUNIT_GLOBAL_MODEL();
                    }
                    if (agcoRestProductSerial.getSerialnum().get(0).getUNIT_GLOBAL_SERIES() != null) {
                        kcInfoModel.setSubcategoryCodes(agcoRestProductSerial.getSerialnum().get(0).getUNIT_GLOBAL_SERIES());
                    }
                    if (agcoRestProductSerial.getSerialnum().get(0).getUNIT_GLOBAL_SERIES_NAMES() != null) {
                        kcInfoModel.setSubcategoryNames(agcoRestProductSerial.getSerialnum().get(0).getUNIT_GLOBAL_SERIES_NAMES());
                        seriesCode = agcoRestProductSerial.getSerialnum().get(0).getUNIT_GLOBAL_SERIES();
                    }
                    // The entity id is sent only when it is non-empty.
                    if (agcoRestProductSerial.getSerialnum().get(0).getEntityId() != null && !agcoRestProductSerial.getSerialnum().get(0).getEntityId().isEmpty()) {
                        fpm.setEntityId(agcoRestProductSerial.getSerialnum().get(0).getEntityId());
                    }

                    ai.setKcInfo(kcInfoModel);
                    fpm.setActionInfo(ai);
                }
                fpm.setActionType("Like");
                // The serial shown on screen becomes the entity code. In model mode it is
                // overwritten below.
                if (tv_serial_number.getText() != null) {
                    fpm.setEntityCode(tv_serial_number.getText().toString());
                }
                // Model mode keys the favorite by model and brand name. Model M and brand B give
                // entity code M>B, and the action data is always replaced with B>S>M, so the
                // favorite name chosen above is not kept in this mode.
                if (isFromModel) {
                    fpm.setEntityCategory("ProductCatalog");
                    fpm.setEntityCode(modelCode + ">" + brandCodes);
                    fpm.setActionData(brandCodes + ">" + seriesCode + ">" + modelCode);
                } else {
                    fpm.setEntityCategory("ProductSerial");
                }
                // On success the UI returns to view mode, shows the full star with the saved notes
                // and name, and updates the shared favorite flag and name. On failure,
                // saveFavProduct's notes_edit branch restores view mode.
                saveFavProduct(null, fpm, new UpdateListener() {
                    @Override
                    public void updateFinished(Object object) {
                        sl_item_edit_layout.setVisibility(View.GONE);
                        ll_edit_notes.setVisibility(View.GONE);
                        ll_view_notes.setVisibility(View.VISIBLE);
                        icon_favorite.setTextColor(getActivity().getResources().getColor(R.color.fav_selected_color));
                        icon_favorite.setText(getActivity().getResources().getString(R.string.icon_rating_star_full));
                        tv_notes.setText(fpm.getActionDescription());
                        MachineHistoryViewActivity.getInstance().isItFavoriteSerial = true;
                        mh_favorite_name.setVisibility(View.VISIBLE);
                        mh_favorite_name.setText(fpm.getActionData());
                        MachineHistoryViewActivity.getInstance().favoriteName = fpm.getActionData();
                    }
                }, "notes_edit");

            }
        });

        // The hardware back key must end the activity the same way the back arrow does.
        addBackKeyListener(view);

        // The isScanned argument marks that the product was reached by scanning. That makes the
        // service-tag event include the device location.
        if (getArguments() != null && getArguments().getBoolean("isScanned")) {
            doUOMPopupCheck(agcoRestProductSerial, getArguments().getBoolean("isScanned"));
        } else {
            doUOMPopupCheck(agcoRestProductSerial, false);
        }

        // Tapping the location row opens the last reported coordinates in a maps viewer. It does
        // nothing when there are no coordinates.
        ll_location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moveToMapActivity(agcoRestProductSerial);
            }
        });
        icon_usage_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getArguments() != null) {
                    boolean isScanned = getArguments().getBoolean("isScanned");
                    // Passes isFromEdit as true, so the usage dialog opens even after the user
                    // cancelled the automatic prompt.
                    showUOMPopup(agcoRestProductSerial, isScanned, true);
                } else {
                    showUOMPopup(agcoRestProductSerial, false, true);
                }
            }
        });
        // Tapping the usage value behaves exactly like the usage edit icon.
        usageValue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getArguments() != null) {
                    boolean isScanned = getArguments().getBoolean("isScanned");
                    showUOMPopup(agcoRestProductSerial, isScanned, true);
                } else {
                    showUOMPopup(agcoRestProductSerial, false, true);
                }
            }
        });

        // Runs even offline. Its callback builds the language list that goToParentFragments
        // forwards to Service Information.
        getLanguageAttributes();
        // Called last so that its visibility choices win over those made during setup.
        checkPrivileges();
        return view;
    }

    /**
     * With R2R_RETRIEVE, the bulletin, knowledge and dates sections and the service-tag button are
     * hidden. Without it they are shown, except that model mode keeps the service-tag button
     * hidden.
     */
    private void checkPrivileges() {
        if (AccessControlManager.getInstance().isAccessAllowed(getActivity(), "R2R_RETRIEVE", null, null)) {
            ll_sb_main_layout.setVisibility(View.GONE);
            ll_ko_main_layout.setVisibility(View.GONE);
            ll_dates.setVisibility(View.GONE);
            btn_service_tag.setVisibility(View.GONE);
        } else {
            ll_sb_main_layout.setVisibility(View.VISIBLE);
            ll_ko_main_layout.setVisibility(View.VISIBLE);
            ll_dates.setVisibility(View.VISIBLE);
            if (!isFromModel) {
                btn_service_tag.setVisibility(View.VISIBLE);
            } else {
                btn_service_tag.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Builds a maps URL from the first serial's coordinates, both of which must be non-empty
     * strings. The values go through Double.parseDouble and are printed with %f, which gives six
     * decimals, so latitude 12.5 appears as 12.500000. A non-numeric coordinate, or no app to
     * handle the view intent, throws, and the catch below only logs it.
     */
    private void moveToMapActivity(AgcoRestProductSerial agcoRestProductSerial) {
        try {
            if (agcoRestProductSerial != null && agcoRestProductSerial.getSerialnum() != null && agcoRestProductSerial.getSerialnum().size() > 0 && agcoRestProductSerial.getSerialnum().get(0) != null && agcoRestProductSerial.getSerialnum().get(0).getLatitude() != null && !agcoRestProductSerial.getSerialnum().get(0).getLatitude().isEmpty() && agcoRestProductSerial.getSerialnum().get(0).getLongitude() != null && !agcoRestProductSerial.getSerialnum().get(0).getLongitude().isEmpty()) {
                // Locale.US keeps the decimal point in the coordinates regardless of the device locale
                String strUri = String.format(Locale.US, "http://maps.google.com/maps?q=loc:%f,%f", Double.parseDouble(agcoRestProductSerial.getSerialnum().get(0).getLatitude()), Double.parseDouble(agcoRestProductSerial.getSerialnum().get(0).getLongitude()));
                Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(strUri));
                startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Decides what happens when the screen opens. If the server flagged the first serial with
     * showUomPopup, the usage dialog opens and its Save posts the event. Otherwise a scanned
     * arrival posts the service-tag event at once without a usage value, and a non-scanned one
     * posts nothing.
     */
    private void doUOMPopupCheck(AgcoRestProductSerial agcoRestProductSerial, boolean isScanned) {
        if (agcoRestProductSerial != null && agcoRestProductSerial.getSerialnum() != null && agcoRestProductSerial.getSerialnum().size() > 0 && agcoRestProductSerial.getSerialnum().get(0) != null && agcoRestProductSerial.getSerialnum().get(0).isShowUomPopup()) {
            showUOMPopup(agcoRestProductSerial, isScanned, false);
        } else {
            if (isScanned) {
                doServiceTagEventCall(agcoRestProductSerial, null, isScanned);
            }
        }
    }

    /**
     * Shows the usage-reading dialog. Automatic calls pass isFromEdit as false and are skipped
     * once the user has cancelled the dialog, because Cancel sets the activity's
     * isUOMAlertCanceled. Taps on the usage row pass true and always open it.
     */
    public void showUOMPopup(final AgcoRestProductSerial agcoRestProductSerial, final boolean isScanned, boolean isFromEdit) {
        if (!MachineHistoryViewActivity.getInstance().isUOMAlertCanceled || isFromEdit) {
            final Dialog dialog = new Dialog(getActivity());
            LayoutInflater li = LayoutInflater.from(getActivity());
            View dialogView = li.inflate(R.layout.uom_popup_layout, null);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(dialogView);
            // Not cancelable, so the back key and taps outside cannot close it. Only Save or
            // Cancel end the dialog.
            dialog.setCancelable(false);
            Button btn_save = (Button) dialogView.findViewById(R.id.btn_save);
            btn_save.setText(LocalizationHelper.getInstance().getLocaleString(getString(R.string.LOCALE_LABEL_SAVE), getString(R.string.Save)));
            Button btn_cancel = (Button) dialogView.findViewById(R.id.btn_cancel);
            btn_cancel.setText(LocalizationHelper.getInstance().getLocaleString(getString(R.string.PF_LABEL_CANCEL), getString(R.string.cancel)));
            // This local EditText shadows the usageValue field, so the dialog writes to its own
            // input box and not to the usage label on the screen.
            final EditText usageValue = (EditText) dialogView.findViewById(R.id.usageValue);
            TextView uomMsg = (TextView) dialogView.findViewById(R.id.uomMsg);
            TextView title = (TextView) dialogView.findViewById(R.id.title);

            if (agcoRestProductSerial != null && agcoRestProductSerial.getSerialnum() != null && agcoRestProductSerial.getSerialnum().size() > 0 && agcoRestProductSerial.getSerialnum().get(0) != null && agcoRestProductSerial.getSerialnum().get(0).getUom() != null && !agcoRestProductSerial.getSerialnum().get(0).getUom().isEmpty()) {
                // The title is the catalog name found for the serial's unit of measure in the
                // UOM_Odometer catalog. Without a unit the title stays empty.
                title.setText(CatalogUtils.getInstance().getNameFromCatalog(((AppCompatActivity) getActivity()),"UOM_Odometer",agcoRestProductSerial.getSerialnum().get(0).getUom()));
            } else {
                title.setText("");
            }
            lastPositionTxt.setText(LocalizationHelper.getInstance().getLocaleString(getString(R.string.label_code_last_position), getString(R.string.last_position)));
            if (agcoRestProductSerial != null && agcoRestProductSerial.getSerialnum() != null && agcoRestProductSerial.getSerialnum().size() > 0 && agcoRestProductSerial.getSerialnum().get(0) != null) {
                // The message template may contain {uom} and {usage} placeholders. {uom} is
                // replaced by the unit or removed, and {usage} is filled only when a usage value
                // parses.
                String uomText = LocalizationHelper.getInstance().getLocaleString(getString(R.string.MSG_CODE_ACUMLTD_UOM), getString(R.string.MSG_ACUMLTD_UOM));
                if (uomText == null || uomText.isEmpty() || agcoRestProductSerial.getSerialnum().get(0).getUom() == null || agcoRestProductSerial.getSerialnum().get(0).getUom().isEmpty()) {
                    uomText = uomText.replace("{uom}", "");
                } else {
                    uomText = uomText.replace("{uom}", agcoRestProductSerial.getSerialnum().get(0).getUom());
                }
                if (agcoRestProductSerial.getSerialnum().get(0).getUsageValue() != null && !agcoRestProductSerial.getSerialnum().get(0).getUsageValue().isEmpty()) {
                    try {
                        // Commas are stripped and the value is cut to an int: "1,234.7" becomes
                        // 1234.7 and then 1234, which prefills the input and fills {usage}. A
                        // value that still fails to parse leaves both untouched.
                        usageValue.setText(String.valueOf((int) Double.parseDouble(agcoRestProductSerial.getSerialnum().get(0).getUsageValue().replaceAll(",", ""))));
                        if (uomText != null)
                            uomText = uomText.replace("{usage}", String.valueOf((int) Double.parseDouble(agcoRestProductSerial.getSerialnum().get(0).getUsageValue().replaceAll(",", ""))));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
                uomMsg.setText(uomText);
            }
            // Save posts whatever is in the input, even empty text, and doServiceTagEventCall
            // leaves the usage out when it is empty. The dialog closes after the request has been
            // started.
            btn_save.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (usageValue.getText() != null) {
                            doServiceTagEventCall(agcoRestProductSerial, usageValue.getText().toString(), isScanned);
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // Cancel sets the activity-wide flag that suppresses later automatic prompts while
            // this activity lives.
            btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialog != null) {
                        dialog.dismiss();
                        MachineHistoryViewActivity.getInstance().setUOMAlertCanceled(true);
                    }
                }
            });
            dialog.show();
        }
    }

    /**
     * Posts a completed ServiceTagEvent of type VinPosition for the first serial to
     * /entityEvent/save. It carries the entity id, brand code, category, model, serial, unit and
     * the entered usage. Any exception while building or starting the request, such as a
     * non-numeric entity id, is caught and logged, and then no request is sent.
     */
    private void doServiceTagEventCall(final AgcoRestProductSerial agcoRestProductSerial, final String enteredUOMValue, boolean isScanned) {
        try {
            EntityEvent event = new EntityEvent();
            event.setEventName("ServiceTagEvent");
            event.setEventType("VinPosition");
            event.setEventStatus("Completed");
            // The event date and the start date both use the current time, formatted with the
            // locale's date format.
            String date = DateFormatManager.getDateFormatForLocale(getActivity()).format(Calendar.getInstance().getTime());
            event.setEventDate(date);
            event.setStartDate(date);
            EntityRequest entityRequest = new EntityRequest();
            // Only a scanned arrival attaches the device's current location from GPSHandler. When
            // there is no location, the event has no entity request at all.
            if (isScanned) {
                Location location = GPSHandler.getInstance().getCurrentLocation();
                if (location != null) {
                    String longitude = null;
                    String latitude = null;
                    // Each coordinate that equals exactly 0.0 is left out on its own, so a
                    // location with latitude 0.0 still sends its longitude.
                    if (location.getLatitude() != 0.0) {
                        latitude = String.valueOf(location.getLatitude());
                    }
                    if (location.getLongitude() != 0.0) {
                        longitude = String.valueOf(location.getLongitude());
                    }
                    if (latitude != null) {
                        entityRequest.setLatitude(latitude);
                    }
                    if (longitude != null) {
                        entityRequest.setLongitude(longitude);
                    }
                    event.setEntityRequest(entityRequest);
                }
            }
            List<EntityEventItem> entityEventItems = new ArrayList<EntityEventItem>();
            EntityEventItem item = new EntityEventItem();
            if (agcoRestProductSerial != null && agcoRestProductSerial.getSerialnum() != null && agcoRestProductSerial.getSerialnum().size() > 0 && agcoRestProductSerial.getSerialnum().get(0) != null) {
                if (agcoRestProductSerial.getSerialnum().get(0).getEntityId() != null && !agcoRestProductSerial.getSerialnum().get(0).getEntityId().isEmpty()) {
                    // The entity id must be numeric because it is parsed with Long.valueOf.
                    item.setItemId(Long.valueOf(agcoRestProductSerial.getSerialnum().get(0).getEntityId()));
                }
                if (agcoRestProductSerial.getSerialnum().get(0).getUNIT_GLOBAL_BRANDCODE() != null) {
                    item.setItemBrandCode(agcoRestProductSerial.getSerialnum().get(0).getUNIT_GLOBAL_BRANDCODE());
                }
                if (agcoRestProductSerial.getSerialnum().get(0).getUNIT_GLOBAL_FAMILY() != null) {
                    item.setItemCategoryCode(agcoRestProductSerial.getSerialnum().get(0).getUNIT_GLOBAL_FAMILY());
                }
                if (agcoRestProductSerial.getSerialnum().get(0).getUNIT_GLOBAL_MODEL() != null) {
                    item.setItemModel(agcoRestProductSerial.getSerialnum().get(0).getUNIT_GLOBAL_MODEL());
                }
                if (agcoRestProductSerial.getSerialnum().get(0).getUNIT_GLOBAL_SERIAL1() != null) {
                    item.setItemSerialNo(agcoRestProductSerial.getSerialnum().get(0).getUNIT_GLOBAL_SERIAL1());
                }
                if (agcoRestProductSerial.getSerialnum().get(0).getUom() != null) {
                    item.setItemUsageUOM1(agcoRestProductSerial.getSerialnum().get(0).getUom());
                }
            }
            if (enteredUOMValue != null && !enteredUOMValue.isEmpty()) {
                item.setItemUsageValue1(enteredUOMValue);
            }
            // The event always carries exactly one item, even when the product record is missing
            // and the item is empty.
            entityEventItems.add(item);
            event.setItems(entityEventItems);
            AsyncTaskListener asyncTaskListener = new AsyncTaskListener() {
                @Override
                public void OnTaskStarted() {

                }

                @Override
                public void OnTaskCompleted(MizeResponse response) {
                    // On success the returned items are round-tripped through Gson into
                    // EntityEvent objects. Only the first one is applied to the product record.
                    if (response != null && response.getMeta() != null && response.getMeta().getStatus() != null && response.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
                        if (response.getItems() != null) {
                            Gson gson = new Gson();
                            String json = gson.toJson(response.getItems());
                            System.out.println("@@@alex entity event response: " + json);
                            EntityEvent entityEvent[] = gson.fromJson(json, EntityEvent[].class);
                            if (entityEvent != null && entityEvent.length > 0) {
                                updateEventInfo(agcoRestProductSerial, entityEvent[0]);
                            }
                        }
                        System.out.println("@@@alex event call success");
                    } else if (response != null) {
                        Utils.getInstance().handleFailureData((AppCompatActivity) getActivity(), response.getMeta());
                    }
                }

                @Override
                public void OnTaskInProgress(int progressState) {

                }
            };
            Bundle b = new Bundle();
            b.putString("URL", "/entityEvent/save");
            b.putString("postString", new Gson().toJson(event));
            System.out.println("@@@alex entity event post string" + new Gson().toJson(event));
            b.putString("REQUEST_TYPE", "POST");
            // Runs on the shared thread-pool executor so it does not queue behind other AsyncTasks
            // on the serial executor.
            new GenericAsyncTask((AppCompatActivity) getActivity(), b, asyncTaskListener).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Copies the results of a saved event into the first serial of the product record, then
     * redraws. The usage value comes from the event's first item when non-empty. When the event
     * has any date, the usage date becomes the device's current date rather than the returned one.
     * Coordinates are copied only when both are present, and the last-position date then also
     * becomes the current date.
     */
    private void updateEventInfo(AgcoRestProductSerial agcoRestProductSerial, EntityEvent entityEvent) {
        if (agcoRestProductSerial != null && entityEvent != null) {
            if (entityEvent.getItems() != null && entityEvent.getItems().size() > 0 && agcoRestProductSerial.getSerialnum() != null && agcoRestProductSerial.getSerialnum().size() > 0 && agcoRestProductSerial.getSerialnum().get(0) != null) {
                if (entityEvent.getItems().get(0).getItemUsageValue1() != null && !entityEvent.getItems().get(0).getItemUsageValue1().isEmpty()) {
                    agcoRestProductSerial.getSerialnum().get(0).setUsageValue(entityEvent.getItems().get(0).getItemUsageValue1());
                }
                // One timestamp serves both the usage date and the last-position date.
                String date = DateFormatManager.getDateFormatForLocale(getActivity()).format(Calendar.getInstance().getTime());
                if (entityEvent.getEventDate() != null && !entityEvent.getEventDate().isEmpty()) {
                    agcoRestProductSerial.getSerialnum().get(0).setUsageDate(date);
                }
                if (entityEvent.getLatestEntityRequest() != null && entityEvent.getLatestEntityRequest().getLatitude() != null && !entityEvent.getLatestEntityRequest().getLatitude().isEmpty() && entityEvent.getLatestEntityRequest().getLongitude() != null && !entityEvent.getLatestEntityRequest().getLongitude().isEmpty()) {
                    agcoRestProductSerial.getSerialnum().get(0).setLatitude(entityEvent.getLatestEntityRequest().getLatitude());
                    agcoRestProductSerial.getSerialnum().get(0).setLongitude(entityEvent.getLatestEntityRequest().getLongitude());
                    agcoRestProductSerial.getSerialnum().get(0).setLastPositionDate(date);
                }
            }
            // setDetails runs whenever the record and the event are non-null, even if nothing was
            // copied.
            setDetails();
        }
    }

    /**
     * Deletes the favorite record with the given id through /useractionlog/delete, passing the id
     * to GenericAsyncTask in a map. Success empties the star, hides the notes and the favorite
     * name, clears the notes input, and resets the shared favorite flag and name.
     */
    private void unFavoriteSerial(String favoriteId) {
        Bundle b = new Bundle();
        b.putString("REQUEST_TYPE", "DELETE");
        b.putString("URL", "/useractionlog/delete");
        Map<String, String> favoriteDeleteMap = new HashMap<>();
        favoriteDeleteMap.put("id", favoriteId);
        new GenericAsyncTask((AppCompatActivity) getActivity(), b, favoriteDeleteMap, new AsyncTaskListener() {
            @Override
            public void OnTaskStarted() {

            }

            @Override
            public void OnTaskCompleted(MizeResponse response) {
                if (response != null) {
                    // Success needs both non-null items and a SUCCESS status. Any other non-null
                    // response leaves the favorite state unchanged.
                    if (response.getItems() != null && response.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
                        ll_notes_main_layout.setVisibility(View.GONE);
                        icon_favorite.setText(MachineHistoryViewActivity.getInstance().getResources().getText(R.string.icon_rating_star));
                        icon_favorite.setTextColor(MachineHistoryViewActivity.getInstance().getResources().getColor(R.color.faded_black));
                        MachineHistoryViewActivity.getInstance().isItFavoriteSerial = false;
                        et_edit_prdct_notes.setText("");
                        mh_favorite_name.setVisibility(View.GONE);
                        MachineHistoryViewActivity.getInstance().favoriteName = null;
                    }
                } else {
                    if (response != null) {
                        Utils.getInstance().handleFailureData((AppCompatActivity) getActivity(), response.getMeta());
                    }
                    ll_notes_main_layout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void OnTaskInProgress(int progressState) {

            }
        }, false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Asks for confirmation before removing the favorite. Only the positive button deletes, using
     * the master_Id recorded on the activity.
     */
    private void showUnFavoriteDialog() {
        String title = LocalizationHelper.getInstance().getLocaleString(MachineHistoryViewActivity.getInstance().getString(R.string.LOCALE_LABEL_INFO), MachineHistoryViewActivity.getInstance().getString(R.string.info));
        String alert_unfavorite = MachineHistoryViewActivity.getInstance().getString(R.string.LOCALE_MSG_UNFAVORITE);
        // The English sentence is the fallback when no localized message exists.
        String msgHeader = LocalizationHelper.getInstance().getLocaleMessage(alert_unfavorite, "Are you sure you want to unfavorite?");
        String positiveText = LocalizationHelper.getInstance().getLocaleString(getString(R.string.PF_LABEL_YES), getString(R.string.yes));
        String negativeText = LocalizationHelper.getInstance().getLocaleString(getString(R.string.PF_LABEL_CANCEL), getString(R.string.cancel));
        AlertDialog.Builder builder = new AlertDialog.Builder(MachineHistoryViewActivity.getInstance());
        builder.setTitle(title)
                .setMessage(msgHeader)
                .setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        unFavoriteSerial(MachineHistoryViewActivity.getInstance().master_Id);
                    }
                })
                .setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Sets the screen's labels. Each localized string is looked up by a key resource and falls
     * back to a default resource when missing.
     */
    private void displayLocalization() {
        MachineHistoryViewActivity.getInstance().text_actionbar_title.setText(LocalizationHelper.getInstance().getLocaleString(getString(R.string.Label_Machine_History), getString(R.string.machine_history)));
        btn_service_tag.setText(LocalizationHelper.getInstance().getLocaleString(getResources().getString(R.string.LOCALE_LABEL_ASSOCIATE_SRVC_TAG), getResources().getString(R.string.LABEL_ASSOCIATE_SRVC_TAG)));
        mh_overview_title.setText(LocalizationHelper.getInstance().getLocaleString(getResources().getString(R.string.local_label_overview), getResources().getString(R.string.SP_OVERVIEW)));
        buildDateTxt.setText(LocalizationHelper.getInstance().getLocaleString(getResources().getString(R.string.local_label_built), getResources().getString(R.string.txt_built)));
        registerDate.setText(LocalizationHelper.getInstance().getLocaleString(getResources().getString(R.string.LABEL_REGISTERED), getResources().getString(R.string.txt_registered)));
        dealerTxt.setText(LocalizationHelper.getInstance().getLocaleString(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_REQUESTER), getResources().getString(R.string.txt_dealer)));
        warrantyStartDateTxt.setText(LocalizationHelper.getInstance().getLocaleString(getResources().getString(R.string.local_label_warranty_start), getResources().getString(R.string.txt_warranty_start)));
        warrantyEndtDateTxt.setText(LocalizationHelper.getInstance().getLocaleString(getResources().getString(R.string.local_label_warranty_end), getResources().getString(R.string.txt_warranty_end)));
        mh_kc_title.setText(LocalizationHelper.getInstance().getLocaleString(getResources().getString(R.string.local_label_txt_knowledge_objts), getResources().getString(R.string.txt_knowledge_objts)));
        home_sb_title.setText(LocalizationHelper.getInstance().getLocaleString((AppCompatActivity) getActivity(), R.string.Label_serviceBulletin,R.string.service_bulletins));
        productserialTxt.setText(LocalizationHelper.getInstance().getLocaleString(getResources().getString(R.string.locale_label_serial_no), getResources().getString(R.string.product_serial)));
        // The notes, Edit and machine-usage labels get a trailing colon after localization.
        lable_notes.setText(LocalizationHelper.getInstance().getLocaleString(getResources().getString(R.string.local_label_txt_notes), getResources().getString(R.string.notes)) + ":");
        tv_edit.setText(LocalizationHelper.getInstance().getLocaleString(getResources().getString(R.string.edit), getResources().getString(R.string.Label_Edit))+":");
        machineUsageTxt.setText(LocalizationHelper.getInstance().getLocaleString(getResources().getString(R.string.machine_usage), getResources().getString(R.string.machine_usage))+":");
    }

    /**
     * Posts the favorite record for this product built from the name-and-notes panel. It carries
     * the user, the serial as entity code, knowledge info copied from the first serial, and its
     * entity id. The actionType Like saves a favorite. Read, sent after the model-mode favorite
     * search, posts the same record without touching the UI.
     */
    private void saveFavourite(final String actionType) {
        final FavoriteProductsModel fpm = new FavoriteProductsModel();
        fpm.setActionCategory("Product");
        CommonUtilities cu = CommonUtilities.getInstance();
        UserSessionInfo usi = cu.getUserSessionInfo(getActivity());
        // The typed name becomes the action data. In serial mode it is kept even when empty.
        fpm.setActionData(et_edit_prdct_name.getText().toString());
        fpm.setActionDescription(et_edit_prdct_notes.getText().toString());
        fpm.setUserId(usi.getId());
        fpm.setLoginId(usi.getLoginId());
        fpm.setActionType(actionType);
        if (tv_serial_number.getText() != null) {
            fpm.setEntityCode(tv_serial_number.getText().toString());
        }
        String modelCode = "";
        String brandCodes = "";
        String seriesCode = "";
        if (agcoRestProductSerial != null && agcoRestProductSerial.getSerialnum() != null && agcoRestProductSerial.getSerialnum().size() > 0 && agcoRestProductSerial.getSerialnum().get(0) != null) {
            ActionInfoModel ai = new ActionInfoModel();
            KcInfoModel kcInfoModel = new KcInfoModel();
            if (agcoRestProductSerial.getSerialnum().get(0).getUNIT_GLOBAL_BRANDCODE() != null) {
                kcInfoModel.setBrandCodes(agcoRestProductSerial.getSerialnum().get(0).getUNIT_GLOBAL_BRANDCODE());
            }
            if (agcoRestProductSerial.getSerialnum().get(0).getUNIT_GLOBAL_BRAND() != null) {
                kcInfoModel.setBrandNames(agcoRestProductSerial.getSerialnum().get(0).getUNIT_GLOBAL_BRAND());
                brandCodes = agcoRestProductSerial.getSerialnum().get(0).getUNIT_GLOBAL_BRAND();
            }
            if (agcoRestProductSerial.getSerialnum().get(0).getUNIT_GLOBAL_FAMILY() != null) {
                kcInfoModel.setCategoryCodes(agcoRestProductSerial.getSerialnum().get(0).getUNIT_GLOBAL_FAMILY());
            }
            if (agcoRestProductSerial.getSerialnum().get(0).getUNIT_GLOBAL_FAMILY_DESC() != null) {
                kcInfoModel.setCategoryNames(agcoRestProductSerial.getSerialnum().get(0).getUNIT_GLOBAL_FAMILY_DESC());
            }
            if (agcoRestProductSerial.getSerialnum().get(0).getUNIT_GLOBAL_MODEL() != null) {
                kcInfoModel.setModels(agcoRestProductSerial.getSerialnum().get(0).getUNIT_GLOBAL_MODEL());
                modelCode = agcoRestProductSerial.getSerialnum().get(0).getUNIT_GLOBAL_MODEL();
            }
            if (agcoRestProductSerial.getSerialnum().get(0).getUNIT_GLOBAL_SERIES() != null) {
                kcInfoModel.setSubcategoryCodes(agcoRestProductSerial.getSerialnum().get(0).getUNIT_GLOBAL_SERIES());
            }
            if (agcoRestProductSerial.getSerialnum().get(0).getUNIT_GLOBAL_SERIES_NAMES() != null) {
                kcInfoModel.setSubcategoryNames(agcoRestProductSerial.getSerialnum().get(0).getUNIT_GLOBAL_SERIES_NAMES());
                seriesCode = agcoRestProductSerial.getSerialnum().get(0).getUNIT_GLOBAL_SERIES();
            }

            ai.setKcInfo(kcInfoModel);
            fpm.setActionInfo(ai);
            if (agcoRestProductSerial.getSerialnum().get(0).getEntityId() != null && !agcoRestProductSerial.getSerialnum().get(0).getEntityId().isEmpty()) {
                fpm.setEntityId(agcoRestProductSerial.getSerialnum().get(0).getEntityId());
            }
        }

        // Model mode keys by model>brand and uses the typed name if there is one, else
        // brand>series>model. Brand B, series S and model M give entity code M>B and name B>S>M.
        if (isFromModel) {
            fpm.setEntityCategory("ProductCatalog");
            fpm.setEntityCode(modelCode + ">" + brandCodes);
            if (et_edit_prdct_name.getText() != null && !et_edit_prdct_name.getText().toString().isEmpty()) {
                fpm.setActionData(et_edit_prdct_name.getText().toString());
            } else {
                fpm.setActionData(brandCodes + ">" + seriesCode + ">" + modelCode);
            }

        } else {
            fpm.setEntityCategory("ProductSerial");
        }
        saveFavProduct(actionType, fpm, new UpdateListener() {
            @Override
            public void updateFinished(Object object) {
                // Read saves leave the UI alone. Other saves close the panel, show the notes in
                // view mode, fill the star, and store the name and the favorite flag on the
                // activity.
                if (actionType == null || !actionType.equalsIgnoreCase("Read")) {
                    sl_item_edit_layout.setVisibility(View.GONE);
                    ll_notes_main_layout.setVisibility(View.VISIBLE);
                    ll_view_notes.setVisibility(View.VISIBLE);
                    ll_edit_notes.setVisibility(View.GONE);
                    icon_favorite.setTextColor(getActivity().getResources().getColor(R.color.fav_selected_color));
                    icon_favorite.setText(getActivity().getResources().getString(R.string.icon_rating_star_full));
                    tv_notes.setText(fpm.getActionDescription());
                    MachineHistoryViewActivity.getInstance().isItFavoriteSerial = true;
                    mh_favorite_name.setVisibility(View.VISIBLE);
                    mh_favorite_name.setText(fpm.getActionData());
                    MachineHistoryViewActivity.getInstance().favoriteName = fpm.getActionData();
                }
            }
        }, "serial_favorite");
    }

    /**
     * Looks up whether the current user has a Like favorite for this serial, or for this model in
     * model mode. On a match it fills the notes, the favorite name and master_Id, and marks the
     * star.
     */
    public void isSerialFavorite() {
        retrieveFavoriteList(isFromModel ? "ProductCatalog" : "ProductSerial", new UpdateListener() {
            @Override
            public void updateFinished(Object object) {
                // The listener is only called with the HomeList[] built from a successful search,
                // so the cast holds. An empty array means there is no favorite and leaves the star
                // as it is.
                HomeList[] homeList = (HomeList[]) object;
                ArrayList<HomeList> listItems = new ArrayList<>();
                String masterActionData = null, masterEntityId = null, masterActionType = null;
                if (homeList.length > 0) {
                    Attributes[] attributes = homeList[0].getAttributes();
                    if (attributes != null && attributes.length > 0) {
                        for (Attributes attr : attributes) {
                            if (attr == null || attr.getName() == null) {
                                continue;
                            }
                            // Only the first returned record is read. Attribute names pick the
                            // target, and unknown names are ignored.
                            switch (attr.getName()) {
                                case "master_ActionDescription":
                                    tv_notes.setText(attr.getValue());
                                    et_edit_prdct_notes.setText(attr.getValue());
                                    break;
                                case "master_LoginId":
                                    master_LoginId = attr.getValue();
                                    break;
                                case "master_Email":
                                    master_Email = attr.getValue();
                                    break;
                                case "master_ActionSource":
                                    master_ActionSource = attr.getValue();
                                    break;
                                case "master_UserName":
                                    master_UserName = attr.getValue();
                                    break;
                                case "master_Id":
                                    // Stored on the activity so that later notes saves refer to
                                    // this record and the unfavorite dialog deletes it.
                                    MachineHistoryViewActivity.getInstance().master_Id = attr.getValue();
                                    break;
                                case "master_EntityId":
                                    masterEntityId = attr.getValue();
                                    break;
                                case "master_ActionType":
                                    masterActionType = attr.getValue();
                                    break;
                                case "master_ActionData":
                                    masterActionData = attr.getValue();
                                    // The favorite name is shown only when the record carries
                                    // master_ActionData.
                                    mh_favorite_name.setVisibility(View.VISIBLE);
                                    mh_favorite_name.setText(masterActionData);
                                    MachineHistoryViewActivity.getInstance().favoriteName = masterActionData;
                                    break;
                            }
                        }
                    }
                    // Any returned record counts as a favorite, whichever attributes it carried.
                    MachineHistoryViewActivity.getInstance().isItFavoriteSerial = true;
                    icon_favorite.setTextColor(getActivity().getResources().getColor(R.color.fav_selected_color));
                    icon_favorite.setText(getActivity().getResources().getString(R.string.icon_rating_star_full));
                    ll_notes_main_layout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * When online, always fetches the favorites entity definition from the server, saves it to the
     * local store under FAVOURITE_ENTITY_NAME, and passes the first item's result definition to
     * setFavoriteList. Offline it does nothing.
     */
    private void retrieveFavoriteList(final String entityCategory, final UpdateListener updateListener) {
        final Gson mGson = new Gson();
        new OfflineDataHelper().getEntityFromDB(((AppCompatActivity) getActivity()), FAVOURITE_ENTITY_NAME);
        final ConnectionManager connection = ConnectionManager.getInstance();
        if (connection.isInternetAvailable(getActivity())) {
            AttributesListener attributesListener = new AttributesListener() {
                @Override
                public void onAttributesTaskStarted() {

                }

                @Override
                public void onAttributesTaskCompleted(MizeResponse response) {
                    if (response != null && response.getItems() != null) {
                        String jsonOflstHomeListItems = mGson.toJson(response.getItems());
                        // A non-success status hides the notes area. A null response or null items
                        // change nothing.
                        if (response.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
                            SavedSearchDetailItem[] savedSearchDetailItems = mGson.fromJson(jsonOflstHomeListItems, SavedSearchDetailItem[].class);
                            OfflineDataHelper offlineDataHelper = new OfflineDataHelper();
                            offlineDataHelper.saveOrUpdateEntityToDB((AppCompatActivity) (getActivity()), FAVOURITE_ENTITY_NAME, jsonOflstHomeListItems);
                            // Expects at least one item and uses only the first item's result
                            // definition.
                            ResultDefinition resultDefinition = mGson.fromJson(savedSearchDetailItems[0].getResultDefn(), ResultDefinition.class);
                            setFavoriteList(((AppCompatActivity) getActivity()), resultDefinition, entityCategory, updateListener);
                        } else {
                            ll_notes_main_layout.setVisibility(View.GONE);
                        }
                    }
                }
            };
            com.torlenex.Attributes attributes = new com.torlenex.Attributes(attributesListener);
            Bundle b = new Bundle();
            // Requests the attribute definition for the favorites entity. The listener above
            // receives the result.
            b.putString("entityName", FAVOURITE_ENTITY_NAME);
            attributes.getAttributes(getActivity(), b, true);
        }
    }

    /**
     * Posts a search on FAVOURITE_ENTITY_NAME for records of this login with action type Like, the
     * given entity category and this product's entity code. It asks for the result attributes
     * named in the definition and reads at most the first 100 rows.
     */
    private void setFavoriteList(AppCompatActivity activity, ResultDefinition resultDefinition, String entityCategory, final UpdateListener updateListener) {
        try {

            JSONObject requestJsonObj = new JSONObject();
            JSONArray jsonArrayAttributes = new JSONArray();
            JSONObject jsonObjLoginName = new JSONObject();
            CommonUtilities cu = CommonUtilities.getInstance();
            UserSessionInfo usi = cu.getUserSessionInfo(getActivity());
            // The login filter uses the session's login id, so only this user's favorites match.
            jsonObjLoginName.put("name", "master_LoginId");
            jsonObjLoginName.put("value", usi.getLoginId());
            jsonObjLoginName.put("condition", "EQ");

            JSONObject jsonObjActionType = new JSONObject();
            jsonObjActionType.put("name", "master_ActionType");
            jsonObjActionType.put("value", "Like");
            jsonObjActionType.put("condition", "EQ");
            // JSONArray.put(index, value) pads any gap with nulls, so placing the category at
            // index 2 first is allowed, and indexes 0, 1 and 3 are filled below. With no category,
            // position 2 stays null.
            if (entityCategory != null && !entityCategory.isEmpty()) {
                JSONObject jsonObjActionCategory = new JSONObject();
                jsonObjActionCategory.put("name", "master_EntityCategory");
                jsonObjActionCategory.put("value", entityCategory);
                jsonArrayAttributes.put(2, jsonObjActionCategory);
            }
            JSONObject jsonObjEntityCode = new JSONObject();
            jsonObjEntityCode.put("name", "master_EntityCode");
            // Model mode matches the model>brand code used when saving, for example M>B. Otherwise
            // it matches the serial shown on screen.
            if (tv_serial_number.getText() != null) {
                if (isFromModel) {
                    String modelCode = "";
                    String brandCodes = "";
                    if (agcoRestProductSerial != null && agcoRestProductSerial.getSerialnum() != null && agcoRestProductSerial.getSerialnum().size() > 0 && agcoRestProductSerial.getSerialnum().get(0) != null) {
                        if (agcoRestProductSerial.getSerialnum().get(0).getUNIT_GLOBAL_MODEL() != null) {
                            modelCode = agcoRestProductSerial.getSerialnum().get(0).getUNIT_GLOBAL_MODEL();
                        }
                        if (agcoRestProductSerial.getSerialnum().get(0).getUNIT_GLOBAL_BRAND() != null) {
                            brandCodes = agcoRestProductSerial.getSerialnum().get(0).getUNIT_GLOBAL_BRAND();
                        }
                    }
                    jsonObjEntityCode.put("value", modelCode + ">" + brandCodes);
                } else {
                    jsonObjEntityCode.put("value", tv_serial_number.getText().toString());
                }
            }
            jsonObjEntityCode.put("condition", "EQ");
            jsonArrayAttributes.put(0, jsonObjLoginName);
            jsonArrayAttributes.put(1, jsonObjActionType);
            jsonArrayAttributes.put(3, jsonObjEntityCode);


            requestJsonObj.put("entityName", FAVOURITE_ENTITY_NAME);
            requestJsonObj.put("attributes", jsonArrayAttributes);

            // Only the name of each result attribute is sent.
            ResultAttribute[] resultAttributes = resultDefinition.getAttributes();
            JSONArray jsonArrayResultAtrtributes = new JSONArray();
            if (resultAttributes != null) {
                for (int i = 0; i < resultAttributes.length; i++) {
                    JSONObject resultAttrObj = new JSONObject();
                    resultAttrObj.put("name", resultAttributes[i].getName());
                    jsonArrayResultAtrtributes.put(resultAttrObj);
                }
            }
            JSONObject jsonResultDef = new JSONObject();
            jsonResultDef.put("attributes", jsonArrayResultAtrtributes);
            requestJsonObj.put("resultDefn", jsonResultDef);
            Bundle b = new Bundle();
            b.putString("postString", requestJsonObj.toString());
            b.putString("REQUEST_TYPE", "POST");
            // The first 100 matching records are requested, and isSerialFavorite reads just the
            // first of them.
            b.putString("URL", "/generic/searchResults?pageIndex=0&pageSize=100");
            AsyncTaskListener atl = new AsyncTaskListener() {
                @Override
                public void OnTaskStarted() {

                }

                @Override
                public void OnTaskCompleted(MizeResponse response) {
                    if (response != null && response.getMeta() != null && response.getMeta().getStatus() != null && response.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
                        Gson gson = new Gson();

                        if (response.getItems() != null) {
                            String jsonOfJsonObject = gson.toJson((response.getItems()));
                            HomeList[] listOfListItems = gson.fromJson(jsonOfJsonObject, HomeList[].class);
                            updateListener.updateFinished(listOfListItems);
                        }
                    }
                    // In model mode a Read action is posted after every completed search, whether
                    // it succeeded or not.
                    if (isFromModel) {
                        saveFavourite("Read");
                    }
                }

                @Override
                public void OnTaskInProgress(int progressState) {

                }
            };
            new GenericAsyncTask(activity, b, atl, false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts a FavoriteProductsModel as JSON to /useractionlog/save. typeOfSave picks the rollback
     * on failure: notes_edit returns the notes area to view mode, and serial_favorite clears the
     * shared favorite flag. Both hide the favorite name and clear it on the activity. The last
     * constructor flag is true only for Read saves.
     */
    private void saveFavProduct(final String actionType, FavoriteProductsModel fpm, final UpdateListener updateListener, final String typeOfSave) {
        if (fpm != null) {
            String postStr = new Gson().toJson(fpm);
            Bundle b = new Bundle();
            b.putString("REQUEST_TYPE", "POST");
            b.putString("URL", "/useractionlog/save");
            b.putString("postString", postStr);
            System.out.println("@@@sam post data of useractionlog service: " + postStr);
            new GenericAsyncTask((AppCompatActivity) getActivity(), b, new AsyncTaskListener() {
                @Override
                public void OnTaskStarted() {

                }

                @Override
                public void OnTaskCompleted(MizeResponse response) {
                    // Success needs non-null items and a SUCCESS status. The first item is read
                    // back as the saved record.
                    if (response != null && response.getItems() != null && response.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {

                        CommonUtilities commonUtil = CommonUtilities.getInstance();
                        commonUtil.hideSoftKeyboard(getActivity());
                        Gson gson = new Gson();
                        String responseActionLog = gson.toJson(response.getItems().get(0));
                        FavoriteProductsModel responseFPM = gson.fromJson(responseActionLog, FavoriteProductsModel.class);
                        // Only non-Read saves replace master_Id with the returned id, so a Read
                        // action never takes the place of the favorite's id.
                        if (actionType == null || !actionType.equalsIgnoreCase("Read")) {
                            MachineHistoryViewActivity.getInstance().master_Id = responseFPM.getId();
                        }
                        if (updateListener != null) {
                            // The listener receives null. Callers update the UI from their own
                            // copy of the posted record.
                            updateListener.updateFinished(null);
                        }

                    } else {
                        if (response != null) {
                            Utils.getInstance().handleFailureData((AppCompatActivity) getActivity(), response.getMeta());
                        }
                        if (typeOfSave.equalsIgnoreCase("notes_edit")) {
                            ll_edit_notes.setVisibility(View.GONE);
                            ll_view_notes.setVisibility(View.VISIBLE);
                        } else if (typeOfSave.equalsIgnoreCase("serial_favorite")) {
                            MachineHistoryViewActivity.getInstance().isItFavoriteSerial = false;
                        }
                        mh_favorite_name.setVisibility(View.GONE);
                        MachineHistoryViewActivity.getInstance().favoriteName = null;
                    }
                }

                @Override
                public void OnTaskInProgress(int progressState) {

                }
            }, actionType != null && actionType.equalsIgnoreCase("Read")).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }


    /**
     * Loads the service-bulletin result definition from the local store when it is cached.
     * Otherwise, when online, it fetches and caches the definition. Either way, the first item's
     * definition goes to setSBRecords.
     */
    private void getSBDocuments() {
        final Gson mGson = new Gson();
        // The cached JSON is treated as missing when it is null or empty.
        String entityInDB = new OfflineDataHelper().getEntityFromDB(getActivity(), SB_ENTITY_NAME);
        // The progress bar is hidden in setSBRecords' callback, once the search returns, or when
        // the attribute fetch fails.
        home_sb_progress.setVisibility(View.VISIBLE);
        if (entityInDB != null && !entityInDB.isEmpty()) {
            SavedSearchDetailItem[] savedSearchDetailItems = mGson.fromJson(entityInDB, SavedSearchDetailItem[].class);
            // A cached entry is parsed as an array, and only its first item's result definition is
            // used.
            ResultDefinition resultDefinition = mGson.fromJson(savedSearchDetailItems[0].getResultDefn(), ResultDefinition.class);
            setSBRecords(((AppCompatActivity) getActivity()), resultDefinition);
        } else {
            final ConnectionManager connection = ConnectionManager.getInstance();
            if (connection.isInternetAvailable(getActivity())) {
                AttributesListener attributesListener = new AttributesListener() {
                    @Override
                    public void onAttributesTaskStarted() {

                    }

                    @Override
                    public void onAttributesTaskCompleted(MizeResponse response) {
                        String entityNamee = SB_ENTITY_NAME;
                        if (response != null && response.getItems() != null) {
                            String jsonOflstHomeListItems = mGson.toJson(response.getItems());
                            if (response.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
                                SavedSearchDetailItem[] savedSearchDetailItems = mGson.fromJson(jsonOflstHomeListItems, SavedSearchDetailItem[].class);
                                OfflineDataHelper offlineDataHelper = new OfflineDataHelper();
                                offlineDataHelper.saveOrUpdateEntityToDB((AppCompatActivity) (getActivity()), entityNamee, jsonOflstHomeListItems);
                                ResultDefinition resultDefinition = mGson.fromJson(savedSearchDetailItems[0].getResultDefn(), ResultDefinition.class);
                                setSBRecords(((AppCompatActivity) getActivity()), resultDefinition);
                            } else {
                                // A failure is reported and the spinner is hidden, because
                                // setSBRecords will not run.
                                Utils.getInstance().handleFailureData((AppCompatActivity) getActivity(), response.getMeta());
                                home_sb_progress.setVisibility(View.GONE);
                            }
                        } else {
                            home_sb_progress.setVisibility(View.GONE);
                        }
                    }
                };
                // Attribute definitions come through the Attributes helper, which calls the
                // listener above.
                com.torlenex.Attributes attributes = new com.torlenex.Attributes(attributesListener);
                Bundle b = new Bundle();
                b.putString("entityName", SB_ENTITY_NAME);
                attributes.getAttributes(getActivity(), b, true);
            }
        }
    }

    /**
     * Posts a knowledge search on KO_ENTITY_NAME to /knowledge/searchWithUserActions for this
     * product. Each result becomes a KCResultsListModel, and a new adapter is installed whose item
     * click opens the tapped document.
     */
    private void setKORecords(AppCompatActivity activity, ResultDefinition resultDefinition) {
        try {

            JSONObject requestJsonObj = new JSONObject();
            JSONArray jsonArrayAttributes = new JSONArray();
            JSONObject jsonObjName = new JSONObject();
            jsonObjName.put("condition", "CONTAINS");
            jsonObjName.put("value", "");
            jsonArrayAttributes.put(0, jsonObjName);
            // When the activity is set to fetch knowledge by global model id and that id is
            // present, the id is sent as the globalModelID_strings attribute, and only the brand
            // filter is added below. Otherwise brand, category, series and model filters narrow
            // the search.
            if (MachineHistoryViewActivity.getInstance().isFetchKnowledgeByGlobalModelId() && !MachineHistoryViewActivity.getInstance().isGlobalIdEmpty()) {
                if (agcoRestProductSerial != null && agcoRestProductSerial.getSerialnum() != null && agcoRestProductSerial.getSerialnum().size() > 0 && agcoRestProductSerial.getSerialnum().get(0).getGLOBAL_MODEL_ID() != null) {
                    JSONObject jsonGlobalID = new JSONObject();
                    jsonGlobalID.put("name", "globalModelID_strings");
                    jsonGlobalID.put("value", agcoRestProductSerial.getSerialnum().get(0).getGLOBAL_MODEL_ID());
                    jsonArrayAttributes.put(1, jsonGlobalID);
                }
            }

            requestJsonObj.put("entityName", KO_ENTITY_NAME);
            requestJsonObj.put("attributes", jsonArrayAttributes);

            ResultAttribute[] resultAttributes = resultDefinition.getAttributes();
            JSONArray jsonArrayResultAtrtributes = new JSONArray();
            if (resultAttributes != null) {
                for (int i = 0; i < resultAttributes.length; i++) {
                    JSONObject resultAttrObj = new JSONObject();
                    resultAttrObj.put("name", resultAttributes[i].getName());
                    jsonArrayResultAtrtributes.put(resultAttrObj);
                }
            }
            // Filters are key/value pairs, each added only when the first serial has that field. A
            // serial without a series simply omits FILTERSERIES.
            JSONArray jFilterArray = new JSONArray();
            if (agcoRestProductSerial != null && agcoRestProductSerial.getSerialnum() != null && agcoRestProductSerial.getSerialnum().size() > 0 && agcoRestProductSerial.getSerialnum().get(0) != null) {
                if (MachineHistoryViewActivity.getInstance().isFetchKnowledgeByGlobalModelId() && !MachineHistoryViewActivity.getInstance().isGlobalIdEmpty()) {
                    if (agcoRestProductSerial.getSerialnum().get(0).getUNIT_GLOBAL_BRANDCODE() != null) {
                        JSONObject jBrand = new JSONObject();
                        jBrand.put("key", "FILTERBRAND");
                        jBrand.put("value", agcoRestProductSerial.getSerialnum().get(0).getUNIT_GLOBAL_BRANDCODE());
                        jFilterArray.put(jBrand);
                    }
                } else {
                    if (agcoRestProductSerial.getSerialnum().get(0).getUNIT_GLOBAL_BRANDCODE() != null) {
                        JSONObject jBrand = new JSONObject();
                        jBrand.put("key", "FILTERBRAND");
                        jBrand.put("value", agcoRestProductSerial.getSerialnum().get(0).getUNIT_GLOBAL_BRANDCODE());
                        jFilterArray.put(jBrand);
                    }
                    if (agcoRestProductSerial.getSerialnum().get(0).getUNIT_GLOBAL_FAMILY() != null) {
                        JSONObject jFamily = new JSONObject();
                        jFamily.put("key", "FILTERCATEGORY");
                        jFamily.put("value", agcoRestProductSerial.getSerialnum().get(0).getUNIT_GLOBAL_FAMILY());
                        jFilterArray.put(jFamily);
                    }
                    if (agcoRestProductSerial.getSerialnum().get(0).getUNIT_GLOBAL_SERIES() != null) {
                        JSONObject jSeries = new JSONObject();
                        jSeries.put("key", "FILTERSERIES");
                        jSeries.put("value", agcoRestProductSerial.getSerialnum().get(0).getUNIT_GLOBAL_SERIES());
                        jFilterArray.put(jSeries);
                    }
                    if (agcoRestProductSerial.getSerialnum().get(0).getUNIT_GLOBAL_MODEL() != null) {
                        JSONObject jModel = new JSONObject();
                        jModel.put("key", "FILTERMODEL");
                        jModel.put("value", agcoRestProductSerial.getSerialnum().get(0).getUNIT_GLOBAL_MODEL());
                        jFilterArray.put(jModel);
                    }
                }
            }

            JSONObject jsonResultDef = new JSONObject();
            jsonResultDef.put("attributes", jsonArrayResultAtrtributes);
            requestJsonObj.put("resultDefn", jsonResultDef);
            // Filters travel in their own array, separate from the attribute conditions.
            requestJsonObj.put("filters", jFilterArray);
            Bundle b = new Bundle();
            b.putString("postString", requestJsonObj.toString());
            System.out.println("@@@sam Request for getting ko records:" + requestJsonObj.toString());
            b.putString("REQUEST_TYPE", "POST");
            b.putString("URL", "/knowledge/searchWithUserActions");
            AsyncTaskListener atl = new AsyncTaskListener() {
                @Override
                public void OnTaskStarted() {

                }

                @Override
                public void OnTaskCompleted(MizeResponse response) {
                    if (response != null && response.getMeta() != null && response.getMeta().getStatus() != null && response.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
                        Gson gson = new Gson();

                        if (response.getItems() != null) {
                            String jsonOfJsonObject = gson.toJson((response.getItems()));
                            HomeList[] listOfListItems = gson.fromJson(jsonOfJsonObject, HomeList[].class);
                            List<KCResultsListModel> kcResultsListModels = new ArrayList<>();
                            KCResultsListModel kcResultsListModel = null;
                            // Each result is a list of named attributes. Rows with no attributes
                            // are skipped, and unknown attribute names are ignored.
                            for (HomeList homeObj : listOfListItems) {
                                Attributes[] attributes = homeObj.getAttributes();
                                if (attributes != null && attributes.length > 0) {
                                    kcResultsListModel = new KCResultsListModel();
                                    for (Attributes attr : attributes) {
                                        if (attr == null || attr.getName() == null) {
                                            continue;
                                        }
                                        switch (attr.getName()) {
                                            case "models":
                                                kcResultsListModel.setModel(attr.getValue());
                                                break;
                                            case "title":
                                                kcResultsListModel.setTitle(attr.getValue());
                                                break;
                                            case "content":
                                                kcResultsListModel.setDetails(attr.getValue());
                                                break;
                                            case "brandNames":
                                                kcResultsListModel.setBrand(attr.getValue());
                                                break;
                                            case "categoryNames":
                                                kcResultsListModel.setCategory(attr.getValue());
                                                break;
                                            case "userLiked_string":
                                                kcResultsListModel.setUserLiked(attr.getValue());
                                                break;
                                            // The mapping crosses over: the result's id attribute
                                            // fills entityId, while userActionDeleteId_string
                                            // fills the model's id.
                                            case "id":
                                                kcResultsListModel.setEntityId(attr.getValue());
                                                break;
                                            case "masterId":
                                                kcResultsListModel.setMasterId(attr.getValue());
                                                break;
                                            case "userViewed_string":
                                                kcResultsListModel.setUserViewed(attr.getValue());
                                                break;
                                            case "accessURL":
                                                kcResultsListModel.setAccessUrl(attr.getValue());
                                                break;
                                            case "subcategoryNames":
                                                kcResultsListModel.setSubCategory(attr.getValue());
                                                break;
                                            case "userActionDeleteId_string":
                                                kcResultsListModel.setId(attr.getValue());
                                                break;
                                        }
                                    }
                                    kcResultsListModels.add(kcResultsListModel);
                                }
                            }

                            // A new adapter replaces any earlier one, so a refresh from onResume
                            // rebuilds the list instead of appending to it.
                            koAdapter = new ServiceBullentinsAdapter(((AppCompatActivity) getActivity()), kcResultsListModels, typeface_images, true, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    if (v.getTag() != null && v.getTag() instanceof KCResultsListModel) {

                                        // The entity name and a source tag are stored on the
                                        // shared KnowledgeCenterSpecs instance before the document
                                        // opens.
                                        KnowledgeCenterSpecs.getInstance().entiityName = KO_ENTITY_NAME;
                                        KnowledgeCenterSpecs.getInstance().itemSrc = "sb_knowledge_center";
                                        CommonHandler.getInstance().openKnowledgeFile(MachineHistoryViewActivity.getInstance(), (KCResultsListModel) v.getTag());
                                    }
                                }
                            });
                            mh_rv_kc.setAdapter(koAdapter);
                            mh_kc_no_result.setVisibility(View.GONE);
                            // The count shows how many results were kept. Three rows that have
                            // attributes give 3.
                            mh_kc_count.setText(koAdapter.getItemCount() + "");
                            mh_kc_count.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (response != null) {
                            mh_kc_no_result.setText(Utils.getInstance().getFailureMsg(((AppCompatActivity) getActivity()), response.getMeta()));
                        }
                        mh_kc_no_result.setVisibility(View.VISIBLE);
                    }
                    // The progress bar is hidden whatever the outcome.
                    mh_pb_kc.setVisibility(View.GONE);
                }

                @Override
                public void OnTaskInProgress(int progressState) {

                }
            };
            new GenericAsyncTask(activity, b, atl, true).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same flow as getSBDocuments, but for knowledge objects: the cached definition first, or else
     * a fetch online that is cached, then setKORecords.
     */
    private void getKODocuments() {
        final Gson mGson = new Gson();
        String entityInDB = new OfflineDataHelper().getEntityFromDB(getActivity(), KO_ENTITY_NAME);
        // The spinner is shown before either path. setKORecords' callback hides it.
        mh_pb_kc.setVisibility(View.VISIBLE);
        if (entityInDB != null && !entityInDB.isEmpty()) {
            SavedSearchDetailItem[] savedSearchDetailItems = mGson.fromJson(entityInDB, SavedSearchDetailItem[].class);
            ResultDefinition resultDefinition = mGson.fromJson(savedSearchDetailItems[0].getResultDefn(), ResultDefinition.class);
            setKORecords(((AppCompatActivity) getActivity()), resultDefinition);
        } else {
            final ConnectionManager connection = ConnectionManager.getInstance();
            if (connection.isInternetAvailable(getActivity())) {
                AttributesListener attributesListener = new AttributesListener() {
                    @Override
                    public void onAttributesTaskStarted() {

                    }

                    @Override
                    public void onAttributesTaskCompleted(MizeResponse response) {
                        if (response != null && response.getItems() != null) {
                            String jsonOflstHomeListItems = mGson.toJson(response.getItems());
                            if (response.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
                                SavedSearchDetailItem[] savedSearchDetailItems = mGson.fromJson(jsonOflstHomeListItems, SavedSearchDetailItem[].class);
                                OfflineDataHelper offlineDataHelper = new OfflineDataHelper();
                                offlineDataHelper.saveOrUpdateEntityToDB((AppCompatActivity) (getActivity()), KO_ENTITY_NAME, jsonOflstHomeListItems);
                                ResultDefinition resultDefinition = mGson.fromJson(savedSearchDetailItems[0].getResultDefn(), ResultDefinition.class);
                                setKORecords(((AppCompatActivity) getActivity()), resultDefinition);
                            } else {
                                Utils.getInstance().handleFailureData((AppCompatActivity) getActivity(), response.getMeta());
                            }
                        }
                    }
                };
                com.torlenex.Attributes attributes = new com.torlenex.Attributes(attributesListener);
                Bundle b = new Bundle();
                b.putString("entityName", KO_ENTITY_NAME);
                attributes.getAttributes(getActivity(), b, true);
            }
        }
    }

    /**
     * Adapters are created only after a search has returned, so this refetches only the lists that
     * loaded before. notifyDataSetChanged acts on the current adapter, and the new fetch replaces
     * that adapter when it returns.
     */
    @Override
    public void onResume() {
        super.onResume();
        ConnectionManager cm = ConnectionManager.getInstance();
        if (cm.isInternetAvailable(getActivity())) {
            if (koAdapter != null) {
                getKODocuments();
                koAdapter.notifyDataSetChanged();
            }
            if (serviceBullentinsAdapter != null) {
                getSBDocuments();
                serviceBullentinsAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Bulletin counterpart of setKORecords. It uses the same request shape and filter rules on
     * SB_ENTITY_NAME and fills the bulletin list, count and no-result text.
     */
    private void setSBRecords(final AppCompatActivity activity, ResultDefinition resultDefinition) {
        try {
            JSONObject requestJsonObj = new JSONObject();
            JSONArray jsonArrayAttributes = new JSONArray();
            JSONObject jsonObjDesc = new JSONObject();
            jsonObjDesc.put("condition", "CONTAINS");
            jsonObjDesc.put("value", "");
            jsonArrayAttributes.put(0, jsonObjDesc);

            if (MachineHistoryViewActivity.getInstance().isFetchKnowledgeByGlobalModelId() && !MachineHistoryViewActivity.getInstance().isGlobalIdEmpty()) {
                if (agcoRestProductSerial != null && agcoRestProductSerial.getSerialnum() != null && agcoRestProductSerial.getSerialnum().size() > 0 && agcoRestProductSerial.getSerialnum().get(0).getGLOBAL_MODEL_ID() != null) {
                    JSONObject jsonGlobalID = new JSONObject();
                    jsonGlobalID.put("name", "globalModelID_strings");
                    jsonGlobalID.put("value", agcoRestProductSerial.getSerialnum().get(0).getGLOBAL_MODEL_ID());
                    jsonArrayAttributes.put(1, jsonGlobalID);
                }
            }


            requestJsonObj.put("entityName", SB_ENTITY_NAME);
            requestJsonObj.put("attributes", jsonArrayAttributes);

            ResultAttribute[] resultAttributes = resultDefinition.getAttributes();
            JSONArray jsonArrayResultAtrtributes = new JSONArray();
            if (resultAttributes != null) {
                for (int i = 0; i < resultAttributes.length; i++) {
                    JSONObject resultAttrObj = new JSONObject();
                    resultAttrObj.put("name", resultAttributes[i].getName());
                    jsonArrayResultAtrtributes.put(resultAttrObj);
                }
            }
            JSONArray jFilterArray = new JSONArray();
            if (agcoRestProductSerial != null && agcoRestProductSerial.getSerialnum() != null && agcoRestProductSerial.getSerialnum().size() > 0 && agcoRestProductSerial.getSerialnum().get(0) != null) {
                if (MachineHistoryViewActivity.getInstance().isFetchKnowledgeByGlobalModelId() && !MachineHistoryViewActivity.getInstance().isGlobalIdEmpty()) {
                    if (agcoRestProductSerial.getSerialnum().get(0).getUNIT_GLOBAL_BRANDCODE() != null) {
                        JSONObject jBrand = new JSONObject();
                        jBrand.put("key", "FILTERBRAND");
                        jBrand.put("value", agcoRestProductSerial.getSerialnum().get(0).getUNIT_GLOBAL_BRANDCODE());
                        jFilterArray.put(jBrand);
                    }
                } else {
                    if (agcoRestProductSerial.getSerialnum().get(0).getUNIT_GLOBAL_BRANDCODE() != null) {
                        JSONObject jBrand = new JSONObject();
                        jBrand.put("key", "FILTERBRAND");
                        jBrand.put("value", agcoRestProductSerial.getSerialnum().get(0).getUNIT_GLOBAL_BRANDCODE());
                        jFilterArray.put(jBrand);
                    }
                    if (agcoRestProductSerial.getSerialnum().get(0).getUNIT_GLOBAL_FAMILY() != null) {
                        JSONObject jFamily = new JSONObject();
                        jFamily.put("key", "FILTERCATEGORY");
                        jFamily.put("value", agcoRestProductSerial.getSerialnum().get(0).getUNIT_GLOBAL_FAMILY());
                        jFilterArray.put(jFamily);
                    }
                    if (agcoRestProductSerial.getSerialnum().get(0).getUNIT_GLOBAL_SERIES() != null) {
                        JSONObject jSeries = new JSONObject();
                        jSeries.put("key", "FILTERSERIES");
                        jSeries.put("value", agcoRestProductSerial.getSerialnum().get(0).getUNIT_GLOBAL_SERIES());
                        jFilterArray.put(jSeries);
                    }
                    if (agcoRestProductSerial.getSerialnum().get(0).getUNIT_GLOBAL_MODEL() != null) {
                        JSONObject jModel = new JSONObject();
                        jModel.put("key", "FILTERMODEL");
                        jModel.put("value", agcoRestProductSerial.getSerialnum().get(0).getUNIT_GLOBAL_MODEL());
                        jFilterArray.put(jModel);
                    }
                }
            }

            JSONObject jsonResultDef = new JSONObject();
            jsonResultDef.put("attributes", jsonArrayResultAtrtributes);
            requestJsonObj.put("resultDefn", jsonResultDef);
            requestJsonObj.put("filters", jFilterArray);
            Bundle b = new Bundle();
            b.putString("postString", requestJsonObj.toString());
            System.out.println("@@@sam Request for getting SB records:" + requestJsonObj.toString());
            b.putString("REQUEST_TYPE", "POST");
            b.putString("URL", "/knowledge/searchWithUserActions");
            AsyncTaskListener atl = new AsyncTaskListener() {
                @Override
                public void OnTaskStarted() {

                }

                @Override
                public void OnTaskCompleted(MizeResponse response) {
                    if (response != null && response.getMeta() != null && response.getMeta().getStatus() != null && response.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
                        Gson gson = new Gson();

                        if (response.getItems() != null) {
                            String jsonOfJsonObject = gson.toJson((response.getItems()));
                            HomeList[] listOfListItems = gson.fromJson(jsonOfJsonObject, HomeList[].class);
                            List<KCResultsListModel> kcResultsListModels = new ArrayList<>();
                            KCResultsListModel kcResultsListModel = null;
                            for (HomeList homeObj : listOfListItems) {
                                Attributes[] attributes = homeObj.getAttributes();
                                if (attributes != null && attributes.length > 0) {
                                    kcResultsListModel = new KCResultsListModel();
                                    for (Attributes attr : attributes) {
                                        if (attr == null || attr.getName() == null) {
                                            continue;
                                        }
                                        switch (attr.getName()) {
                                            case "models":
                                                kcResultsListModel.setModel(attr.getValue());
                                                break;
                                            case "title":
                                                kcResultsListModel.setTitle(attr.getValue());
                                                break;
                                            case "content":
                                                kcResultsListModel.setDetails(attr.getValue());
                                                break;
                                            case "brandNames":
                                                kcResultsListModel.setBrand(attr.getValue());
                                                break;
                                            case "categoryNames":
                                                kcResultsListModel.setCategory(attr.getValue());
                                                break;
                                            case "userLiked_string":
                                                kcResultsListModel.setUserLiked(attr.getValue());
                                                break;
                                            case "id":
                                                kcResultsListModel.setEntityId(attr.getValue());
                                                break;
                                            case "masterId":
                                                kcResultsListModel.setMasterId(attr.getValue());
                                                break;
                                            case "userViewed_string":
                                                kcResultsListModel.setUserViewed(attr.getValue());
                                                break;
                                            case "accessURL":
                                                kcResultsListModel.setAccessUrl(attr.getValue());
                                                break;
                                            case "subcategoryNames":
                                                kcResultsListModel.setSubCategory(attr.getValue());
                                                break;
                                            case "userActionDeleteId_string":
                                                kcResultsListModel.setId(attr.getValue());
                                                break;
                                        }
                                    }
                                    kcResultsListModels.add(kcResultsListModel);
                                }
                            }
                            // Replaces the bulletin adapter. From then on onResume sees it as
                            // non-null and refreshes the bulletins.
                            serviceBullentinsAdapter = new ServiceBullentinsAdapter(((AppCompatActivity) getActivity()), kcResultsListModels, typeface_images, true, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    if (v.getTag() != null && v.getTag() instanceof KCResultsListModel) {
                                        // Tagged as a service bulletin before opening. The
                                        // knowledge list stores KO_ENTITY_NAME instead.
                                        KnowledgeCenterSpecs.getInstance().entiityName = SB_ENTITY_NAME;
                                        KnowledgeCenterSpecs.getInstance().itemSrc = "sb_servicebulletins";
                                        CommonHandler.getInstance().openKnowledgeFile(MachineHistoryViewActivity.getInstance(), (KCResultsListModel) v.getTag());
                                    }
                                }
                            });
                            recentSBListView.setAdapter(serviceBullentinsAdapter);
                            home_sb_no_result.setVisibility(View.GONE);
                            home_sb_count.setText(serviceBullentinsAdapter.getItemCount() + "");
                            home_sb_count.setVisibility(View.VISIBLE);
                        }
                    } else {
                        home_sb_no_result.setText(Utils.getInstance().getFailureMsg(((AppCompatActivity) getActivity()), response.getMeta()));
                        home_sb_no_result.setVisibility(View.VISIBLE);
                    }
                    home_sb_progress.setVisibility(View.GONE);
                }

                @Override
                public void OnTaskInProgress(int progressState) {

                }
            };
            new GenericAsyncTask(activity, b, atl, true).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Writes the first serial's fields into the overview views and leaves a view unchanged when
     * its field is null. It is called at creation and again after each saved usage event, so it
     * must be safe to run repeatedly.
     */
    private void setDetails() {

        if (agcoRestProductSerial != null && agcoRestProductSerial.getSerialnum() != null && agcoRestProductSerial.getSerialnum().size() > 0 && agcoRestProductSerial.getSerialnum().get(0) != null) {
            if (agcoRestProductSerial.getSerialnum().get(0).getUNIT_GLOBAL_SERIAL1() != null) {
                tv_serial_number.setText(agcoRestProductSerial.getSerialnum().get(0).getUNIT_GLOBAL_SERIAL1());
                productserialTxtValue.setText(agcoRestProductSerial.getSerialnum().get(0).getUNIT_GLOBAL_SERIAL1());
            }
            if (agcoRestProductSerial.getSerialnum().get(0).getUNIT_GLOBAL_BRAND() != null) {
                tv_brand.setText(agcoRestProductSerial.getSerialnum().get(0).getUNIT_GLOBAL_BRAND());
            } else {
                tv_brand.setVisibility(View.GONE);
            }
            if (agcoRestProductSerial.getSerialnum().get(0).getUNIT_GLOBAL_FAMILY_DESC() != null) {
                tv_brand.setText(tv_brand.getText() != null && !tv_brand.getText().toString().isEmpty() ? tv_brand.getText().toString() : "");
                tv_brand.setVisibility(View.VISIBLE);
            }
            // Model mode has no serial to show, so the serial line is hidden.
            if (isFromModel) {
                tv_serial_number.setVisibility(View.GONE);
            }
            if (agcoRestProductSerial.getSerialnum().get(0).getUNIT_GLOBAL_SERIES() != null) {
                tv_series.setText(agcoRestProductSerial.getSerialnum().get(0).getUNIT_GLOBAL_SERIES());
                tv_series.setVisibility(View.VISIBLE);
            } else {
                tv_series.setVisibility(View.GONE);
            }
            if (agcoRestProductSerial.getSerialnum().get(0).getUNIT_GLOBAL_MODEL() != null) {
                tv_manufacture_loc.setText(agcoRestProductSerial.getSerialnum().get(0).getUNIT_GLOBAL_MODEL());
            }
            if (agcoRestProductSerial.getSerialnum().get(0).getUNIT_MANUFACTURE_DATE() != null) {
                buildDateValue.setText(agcoRestProductSerial.getSerialnum().get(0).getUNIT_MANUFACTURE_DATE());
            }
            if (agcoRestProductSerial.getSerialnum().get(0).getUNIT_REG_DATE() != null) {
                registerDateValue.setText(agcoRestProductSerial.getSerialnum().get(0).getUNIT_REG_DATE());
            }
            if (agcoRestProductSerial.getSerialnum().get(0).getDEALER_CODE() != null) {
                dealerValue.setText(agcoRestProductSerial.getSerialnum().get(0).getDEALER_CODE());
            }
            if (agcoRestProductSerial.getSerialnum().get(0).getWARRANTY_START_DATE() != null) {
                warrantyStartDateValue.setText(agcoRestProductSerial.getSerialnum().get(0).getWARRANTY_START_DATE());
            }
            if (agcoRestProductSerial.getSerialnum().get(0).getWARRANTY_END_DATE() != null) {
                warrantyEndDateValue.setText(agcoRestProductSerial.getSerialnum().get(0).getWARRANTY_END_DATE());
            }
            String activeProgramTxt = LocalizationHelper.getInstance().getLocaleString(getString(R.string.local_label_txt_active_prd_sup_programs), getString(R.string.label_active_programs));
            // The label shows the active program count, so 2 active programs give "2 " followed by
            // the localized label. With none, it shows the no-programs text on a dark gray
            // background.
            int activePSPs = MachineHistoryViewActivity.getInstance().getActivePSPCount(agcoRestProductSerial.getSerialnum().get(0).getPsp());
            if (activePSPs > 0) {
                activeProductSupports.setText(activePSPs + " " + activeProgramTxt);
            } else {
                activeProductSupports.setText(LocalizationHelper.getInstance().getLocaleString(getString(R.string.local_label_txt_no_active_prd_sup_programs), getString(R.string.label_no_active_programs)));
                activeProductSupports.setBackgroundResource(R.color.dark_gray);
            }
            // An icon glyph from the record takes priority. Otherwise the default tractor glyph
            // from the icon font is used.
            if (agcoRestProductSerial.getSerialnum().get(0).getIcon() != null) {
                icon_tractor.setText(agcoRestProductSerial.getSerialnum().get(0).getIcon());
            } else {
                icon_tractor.setText(getActivity().getString(R.string.agco_icon_tractor));
            }
            if (agcoRestProductSerial.getSerialnum().get(0).getLastPositionDate() != null) {
                lastPositionDate.setText(agcoRestProductSerial.getSerialnum().get(0).getLastPositionDate());
            }
            String locationValueStr = "";
            // Coordinates are shown as latitude,longitude, underlined, and the icon is clickable
            // only when both are present. Otherwise an empty underlined text is set.
            if (agcoRestProductSerial.getSerialnum().get(0).getLatitude() != null && !agcoRestProductSerial.getSerialnum().get(0).getLatitude().isEmpty() && agcoRestProductSerial.getSerialnum().get(0).getLongitude() != null && !agcoRestProductSerial.getSerialnum().get(0).getLongitude().isEmpty()) {
                locationValueStr = agcoRestProductSerial.getSerialnum().get(0).getLatitude() + ",";
                locationValueStr = locationValueStr + agcoRestProductSerial.getSerialnum().get(0).getLongitude();
                locationIcon.setClickable(true);
            } else {
                locationIcon.setClickable(false);
            }
            if (locationValueStr != null) {
                SpannableString content = new SpannableString(locationValueStr);
                content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
                locationValue.setText(content);
            }
            if (agcoRestProductSerial.getSerialnum().get(0).getUsageDate() != null) {
                usageDate.setText(agcoRestProductSerial.getSerialnum().get(0).getUsageDate());
            }
            // Usage is cut to an int as in the dialog and followed by the unit in parentheses, so
            // "1,234.7" with unit H shows 1234( H ). The edit icon appears whenever a usage value
            // exists, even if the value failed to parse.
            if (agcoRestProductSerial.getSerialnum().get(0).getUsageValue() != null && !agcoRestProductSerial.getSerialnum().get(0).getUsageValue().isEmpty()) {
                try {
                    String roundedValue = String.valueOf((int) Double.parseDouble(agcoRestProductSerial.getSerialnum().get(0).getUsageValue().replaceAll(",", "")));
                    if (agcoRestProductSerial.getSerialnum().get(0).getUom() != null && !agcoRestProductSerial.getSerialnum().get(0).getUom().isEmpty()) {
                        usageValue.setText(roundedValue + "( " + agcoRestProductSerial.getSerialnum().get(0).getUom() + " )");
                    } else {
                        usageValue.setText(roundedValue);
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                icon_usage_edit.setVisibility(View.VISIBLE);
            } else {
                icon_usage_edit.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Looks up every view, applies the icon fonts, localized hints and button labels, wires the
     * expandable section list, and hides serial-only parts in model mode. It must run after
     * prepareListData and before setDetails.
     */
    private void initViews(View view) {
        ll_overview_info = (LinearLayout) view.findViewById(R.id.ll_overview_info);
        rl_overview = (RelativeLayout) view.findViewById(R.id.rl_overview);
        icon_tractor = (TextView) view.findViewById(R.id.icon_tractor);
        edit_icon = (TextView) view.findViewById(R.id.edit_icon);
        home_sb_icon = (TextView) view.findViewById(R.id.home_sb_icon);
        mh_overview_icon = (TextView) view.findViewById(R.id.mh_overview_icon);
        mh_overview_title = (TextView) view.findViewById(R.id.mh_overview_title);
        mh_favorite_name = (TextView) view.findViewById(R.id.mh_favorite_name);
        mh_kc_icon = (TextView) view.findViewById(R.id.mh_kc_icon);
        tv_serial_number = (TextView) view.findViewById(R.id.tv_serial_number);
        productserialTxtValue = (TextView) view.findViewById(R.id.productserialTxtValue);
        productserialTxt = (TextView) view.findViewById(R.id.productserialTxt);
        home_sb_title = (TextView) view.findViewById(R.id.home_sb_title);
        fr_rv_ko_layout = (FrameLayout) view.findViewById(R.id.fr_rv_ko_layout);
        fr_rv_sb_layout = (FrameLayout) view.findViewById(R.id.fr_rv_sb_layout);
        tv_brand = (TextView) view.findViewById(R.id.tv_brand);
        tv_series = (TextView) view.findViewById(R.id.tv_series);
        tv_manufacture_loc = (TextView) view.findViewById(R.id.tv_manufacture_loc);
        icon_favorite = (TextView) view.findViewById(R.id.icon_favorite);
        buildDateTxt = (TextView) view.findViewById(R.id.buildDateTxt);
        buildDateValue = (TextView) view.findViewById(R.id.buildDateValue);
        registerDate = (TextView) view.findViewById(R.id.registerDate);
        registerDateValue = (TextView) view.findViewById(R.id.registerDateValue);
        dealerTxt = (TextView) view.findViewById(R.id.dealerTxt);
        dealerValue = (TextView) view.findViewById(R.id.dealerValue);
        warrantyStartDateTxt = (TextView) view.findViewById(R.id.warrantyStartDateTxt);
        warrantyStartDateValue = (TextView) view.findViewById(R.id.warrantyStartDateValue);
        warrantyEndtDateTxt = (TextView) view.findViewById(R.id.warrantyEndtDateTxt);
        lable_notes = (TextView) view.findViewById(R.id.lable_notes);
        warrantyEndDateValue = (TextView) view.findViewById(R.id.warrantyEndDateValue);
        home_sb_progress = (ProgressBar) view.findViewById(R.id.home_pb_sb);
        mh_pb_kc = (ProgressBar) view.findViewById(R.id.mh_pb_kc);

        // Counts start at 0 and are replaced when a search returns.
        home_sb_count = (TextView) view.findViewById(R.id.home_sb_count);
        home_sb_count.setVisibility(View.VISIBLE);
        home_sb_count.setText("0");
        home_sb_no_result = (TextView) view.findViewById(R.id.home_sb_no_result);
        mh_kc_title = (TextView) view.findViewById(R.id.mh_kc_title);
        mh_kc_count = (TextView) view.findViewById(R.id.mh_kc_count);
        mh_kc_count.setVisibility(View.VISIBLE);
        mh_kc_count.setText("0");

        mh_kc_more = (TextView) view.findViewById(R.id.mh_kc_more);
        mh_kc_no_result = (TextView) view.findViewById(R.id.mh_kc_no_result);
        activeProductSupports = (TextView) view.findViewById(R.id.activeProductSupports);
        tv_edit = (TextView) view.findViewById(R.id.tv_edit);
        tv_notes = (TextView) view.findViewById(R.id.tv_notes);
        home_sb_more = (TextView) view.findViewById(R.id.home_sb_more);
        recentSBListView = (RecyclerView) view.findViewById(R.id.home_rv_sb);
        mh_rv_kc = (RecyclerView) view.findViewById(R.id.mh_rv_kc);
        icon_favorite.setTypeface(typeface_images);
        icon_tractor.setTypeface(agcoTypeface);
        mh_kc_icon.setTypeface(typeface_images);
        mh_overview_icon.setTypeface(agcoTypeface);
        home_sb_icon.setTypeface(typeface_images);
        edit_icon.setTypeface(typeface_images);
        home_sb_more.setTypeface(typeface_images);
        mh_kc_more.setTypeface(typeface_images);
        recentSBListView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mh_rv_kc.setLayoutManager(new LinearLayoutManager(getActivity()));
        mh_expandable_list_view = (MZVerticalExpandableListView) view.findViewById(R.id.mh_expandable_list_view);
        // The adapter receives the header list and child map built by prepareListData.
        expListAdapter = new MachineHistoryExpandableListAdapter(getActivity(), listDataHeader, listDataChild);
        mh_expandable_list_view.setAdapter(expListAdapter);
        mh_expandable_list_view.setExpanded(true);
        sl_item_edit_layout = view.findViewById(R.id.sl_item_edit_layout);
        btn_edit_prdct_save = (Button) view.findViewById(R.id.btn_edit_prdct_save);
        btn_edit_overview_save = (Button) view.findViewById(R.id.btn_edit_overview_save);
        btn_edit_prdct_cancel = (Button) view.findViewById(R.id.btn_edit_prdct_cancel);
        btn_edit_overview_cancel = (Button) view.findViewById(R.id.btn_edit_overview_cancel);
        et_edit_prdct_name = (EditText) view.findViewById(R.id.et_edit_prdct_name);
        et_edit_prdct_notes = (EditText) view.findViewById(R.id.et_edit_prdct_notes);
        et_overview_notes = (EditText) view.findViewById(R.id.et_overview_notes);
        ll_edit_notes = (LinearLayout) view.findViewById(R.id.ll_edit_notes);
        ll_view_notes = (LinearLayout) view.findViewById(R.id.ll_view_notes);
        ll_notes_main_layout = (LinearLayout) view.findViewById(R.id.ll_notes_main_layout);
        ll_ko_main_layout = (LinearLayout) view.findViewById(R.id.ll_ko_main_layout);
        ll_sb_main_layout = (LinearLayout) view.findViewById(R.id.ll_sb_main_layout);
        btn_service_tag = (Button) view.findViewById(R.id.btn_service_tag);
        notes_wrapper = (TextInputLayout) view.findViewById(R.id.notes_wrapper);
        name_wrapper = (TextInputLayout) view.findViewById(R.id.name_wrapper);
        name_wrapper.setHint(LocalizationHelper.getInstance().getLocaleString(getString(R.string.Label_Name), getString(R.string.name)));
        notes_wrapper.setHint(LocalizationHelper.getInstance().getLocaleString(getString(R.string.local_label_txt_notes), getString(R.string.txt_notes)));
        btn_edit_prdct_cancel.setText(LocalizationHelper.getInstance().getLocaleString(getString(R.string.LOCALE_LABEL_CANCEL), getString(R.string.CANCEL)));
        btn_edit_overview_cancel.setText(LocalizationHelper.getInstance().getLocaleString(getString(R.string.LOCALE_LABEL_CANCEL), getString(R.string.CANCEL)));
        btn_edit_prdct_save.setText(LocalizationHelper.getInstance().getLocaleString(getString(R.string.LOCALE_LABEL_SAVE), getString(R.string.Save)));
        btn_edit_overview_save.setText(LocalizationHelper.getInstance().getLocaleString(getString(R.string.LOCALE_LABEL_SAVE), getString(R.string.Save)));
        lastPositionTxt = (TextView) view.findViewById(R.id.lastPositionTxt);
        lastPositionDate = (TextView) view.findViewById(R.id.lastPositionDate);
        locationIcon = (TextView) view.findViewById(R.id.locationIcon);
        icon_usage_edit = (TextView) view.findViewById(R.id.icon_usage_edit);
        locationIcon.setTypeface(typeface_images);
        icon_usage_edit.setTypeface(typeface_images);
        locationValue = (TextView) view.findViewById(R.id.locationValue);
        ll_usage = (LinearLayout) view.findViewById(R.id.ll_usage);
        ll_event = (LinearLayout) view.findViewById(R.id.ll_event);
        ll_location = (LinearLayout) view.findViewById(R.id.ll_location);
        ll_dates = (LinearLayout) view.findViewById(R.id.ll_dates);
        machineUsageTxt = (TextView) view.findViewById(R.id.machineUsageTxt);
        usageDate = (TextView) view.findViewById(R.id.usageDate);
        usageValue = (TextView) view.findViewById(R.id.usageValue);
        // Model mode hides the overview block, the service-tag button, the program summary and the
        // event row. checkPrivileges later keeps the button hidden as well.
        if (isFromModel) {
            ll_overview_info.setVisibility(View.GONE);
            rl_overview.setVisibility(View.GONE);
            btn_service_tag.setVisibility(View.GONE);
            activeProductSupports.setVisibility(View.GONE);
            ll_event.setVisibility(View.GONE);
        } else {
            ll_event.setVisibility(View.VISIBLE);
        }
        mh_expandable_list_view.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition,
                                        long id) {
                // Group clicks navigate by label text. Returning false leaves the click
                // unconsumed, so the list still handles it.
                goToParentFragments(listDataHeader.get(groupPosition));
                return false;
            }
        });

        // Tapping a section header toggles its list and swaps the arrow glyph between down and up.
        ll_ko_main_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fr_rv_ko_layout.getVisibility() == View.VISIBLE) {
                    fr_rv_ko_layout.setVisibility(View.GONE);
                    mh_kc_more.setText(getString(R.string.icon_arrow_down3));
                } else {
                    fr_rv_ko_layout.setVisibility(View.VISIBLE);
                    mh_kc_more.setText(getString(R.string.icon_arrow_up3));
                }
            }
        });
        ll_sb_main_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fr_rv_sb_layout.getVisibility() == View.VISIBLE) {
                    fr_rv_sb_layout.setVisibility(View.GONE);
                    home_sb_more.setText(getString(R.string.icon_arrow_down3));

                } else {
                    fr_rv_sb_layout.setVisibility(View.VISIBLE);
                    home_sb_more.setText(getString(R.string.icon_arrow_up3));
                }
            }
        });
    }


    /**
     * Builds the section labels and their child map. Service Information always comes first, and
     * model mode shows only that section. Otherwise the labels depend on privileges, and each
     * child list is keyed by the label at a fixed index, so the indexes must match the order of
     * additions.
     */
    private void prepareListData() {
        listDataHeader = new ArrayList<String>();
        listDataChild = new HashMap<String, List<String>>();

        List<String> ServiceInformationChild = new ArrayList<String>();
        List<String> SubAssemblyDetailsChild = new ArrayList<>();
        List<String> ProductSuportProgramsChild = new ArrayList<>();
        List<String> ConfigurationDetailsChild = new ArrayList<>();
        List<String> SupportsCenter = new ArrayList<>();
        List<String> Inspections = new ArrayList<>();
        List<String> complete_warranty = new ArrayList<>();

        listDataHeader.add("Service Information");

        listDataChild.put(listDataHeader.get(0), ServiceInformationChild);
        if (!isFromModel) {
            // With R2R_RETRIEVE there is no Complete Warranty History. Inspections and Support
            // Center sit at 4 and 5, or Support Center sits at 4 when inspections are not allowed.
            if (AccessControlManager.getInstance().isAccessAllowed(getActivity(), "R2R_RETRIEVE", null, null)) {
                listDataHeader.add(getString(R.string.sub_assembly_details));
                listDataHeader.add("Product Support Programs");
                listDataHeader.add(getString(R.string.configuration_data));
                // Inspections need INSPECTION_FORM_RETRIEVE without HIDE_INSPECTION_RETRIEVE.
                // Support Center needs SB_SUPPORT without HIDE_SUPPORTCENTER_RETRIEVE. The same
                // checks are repeated when the children are keyed, so the indexes line up.
                if (AccessControlManager.getInstance().isAccessAllowed(getActivity(), "INSPECTION_FORM_RETRIEVE", null, null) && !AccessControlManager.getInstance().isAccessAllowed(getActivity(), "HIDE_INSPECTION_RETRIEVE", null, null)) {
                    listDataHeader.add("Inspections(All Branches)");
                }
                if (AccessControlManager.getInstance().isAccessAllowed(getActivity(), "SB_SUPPORT", null, null) && !AccessControlManager.getInstance().isAccessAllowed(getActivity(), "HIDE_SUPPORTCENTER_RETRIEVE", null, null)) {
                    listDataHeader.add("Support Center(All Branches)");
                }

                listDataChild.put(listDataHeader.get(1), SubAssemblyDetailsChild);
                listDataChild.put(listDataHeader.get(2), ProductSuportProgramsChild);
                listDataChild.put(listDataHeader.get(3), ConfigurationDetailsChild);
                if (AccessControlManager.getInstance().isAccessAllowed(getActivity(), "INSPECTION_FORM_RETRIEVE", null, null) && !AccessControlManager.getInstance().isAccessAllowed(getActivity(), "HIDE_INSPECTION_RETRIEVE", null, null)) {
                    listDataChild.put(listDataHeader.get(4), Inspections);
                    if (AccessControlManager.getInstance().isAccessAllowed(getActivity(), "SB_SUPPORT", null, null) && !AccessControlManager.getInstance().isAccessAllowed(getActivity(), "HIDE_SUPPORTCENTER_RETRIEVE", null, null)) {
                        listDataChild.put(listDataHeader.get(5), SupportsCenter);
                    }
                } else {
                    if (AccessControlManager.getInstance().isAccessAllowed(getActivity(), "SB_SUPPORT", null, null) && !AccessControlManager.getInstance().isAccessAllowed(getActivity(), "HIDE_SUPPORTCENTER_RETRIEVE", null, null)) {
                        listDataChild.put(listDataHeader.get(4), SupportsCenter);
                    }
                }
            } else {
                // Without R2R_RETRIEVE, Complete Warranty History is added at 4. With both extra
                // sections allowed, the order is Service Information 0, sub assembly 1, programs
                // 2, configuration 3, warranty 4, Inspections 5 and Support Center 6.
                listDataHeader.add(getString(R.string.sub_assembly_details));
                listDataHeader.add("Product Support Programs");
                listDataHeader.add(getString(R.string.configuration_data));
                listDataHeader.add("Complete Warranty History");
                if (AccessControlManager.getInstance().isAccessAllowed(getActivity(), "INSPECTION_FORM_RETRIEVE", null, null) && !AccessControlManager.getInstance().isAccessAllowed(getActivity(), "HIDE_INSPECTION_RETRIEVE", null, null)) {
                    listDataHeader.add("Inspections(All Branches)");
                }
                if (AccessControlManager.getInstance().isAccessAllowed(getActivity(), "SB_SUPPORT", null, null) && !AccessControlManager.getInstance().isAccessAllowed(getActivity(), "HIDE_SUPPORTCENTER_RETRIEVE", null, null)) {
                    listDataHeader.add("Support Center(All Branches)");
                }
                listDataChild.put(listDataHeader.get(3), ConfigurationDetailsChild);
                listDataChild.put(listDataHeader.get(4), complete_warranty);
                if (AccessControlManager.getInstance().isAccessAllowed(getActivity(), "INSPECTION_FORM_RETRIEVE", null, null) && !AccessControlManager.getInstance().isAccessAllowed(getActivity(), "HIDE_INSPECTION_RETRIEVE", null, null)) {
                    listDataChild.put(listDataHeader.get(5), Inspections);
                    if (AccessControlManager.getInstance().isAccessAllowed(getActivity(), "SB_SUPPORT", null, null) && !AccessControlManager.getInstance().isAccessAllowed(getActivity(), "HIDE_SUPPORTCENTER_RETRIEVE", null, null)) {
                        listDataChild.put(listDataHeader.get(6), SupportsCenter);
                    }
                } else {
                    if (AccessControlManager.getInstance().isAccessAllowed(getActivity(), "SB_SUPPORT", null, null) && !AccessControlManager.getInstance().isAccessAllowed(getActivity(), "HIDE_SUPPORTCENTER_RETRIEVE", null, null)) {
                        listDataChild.put(listDataHeader.get(5), SupportsCenter);
                    }
                }

                // These two are keyed last in this branch. HashMap keys do not depend on insertion
                // order, so this does not change the display.
                listDataChild.put(listDataHeader.get(1), SubAssemblyDetailsChild);
                listDataChild.put(listDataHeader.get(2), ProductSuportProgramsChild);
            }
        }
    }

    /**
     * Routes a group label to its screen by matching exact literal strings. Labels taken from
     * string resources navigate only when their text equals one of these cases, and unknown labels
     * do nothing.
     */
    private void goToParentFragments(String fragment) {
        NavigationHandler navHander = NavigationHandler.getInstance();
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        switch (fragment) {
            case "Service Information":
                // The language list is added to the activity intent's extras only when those
                // extras exist. It is then passed along with them to Service Information.
                if (langCatalogEntryCaches != null && getActivity().getIntent().getExtras() != null) {
                    getActivity().getIntent().putExtra("lang_catalog_entrycaches", Utils.getInstance().getGson().toJson(langCatalogEntryCaches));
                }
                // Navigates inside the activity's mh_view_content_frame, with the activity's
                // intent extras as arguments.
                navHander.navigateToFragment(R.id.mh_view_content_frame, getFragmentManager(), transaction, new ServiceInformationFragment(), getActivity().getIntent().getExtras());
                break;
            case "Product Support Programs":
                navHander.navigateToFragment(R.id.mh_view_content_frame, getFragmentManager(), transaction, new MHCampaignDetailsFragment());
                break;
            // Both spellings of the configuration label open the same screen.
            case "Configuration Details":
            case "Configuration Data":
                navHander.navigateToFragment(R.id.mh_view_content_frame, getFragmentManager(), transaction, new MHConfigurationDataFragment());
                break;
            // Inspections and Support Center open a global search for records related to this
            // serial. The search is described by a ProductPanelGridItem holding the entity,
            // attribute, privilege codes, label and icon.
            case "Inspections(All Branches)": {
                ProductPanelGridItem productPanelGridItem = new ProductPanelGridItem();
                productPanelGridItem.setItemEntityName("Related_PDI");
                productPanelGridItem.setAttributeName("equipment_equipmentSerial");
                productPanelGridItem.setItemAclCode("SB_FORMS");
                productPanelGridItem.setItemNewAclCode("FORMS_NEW");
                productPanelGridItem.setItemDefaultLabel("Inspections (All Branches)");
                productPanelGridItem.setItemLocaleCode("PDI_RLTD");
                productPanelGridItem.setSbFontImg(getString(R.string.sb_inspection));
                launchSelectedSB(productPanelGridItem);
            }
            break;
            case "Complete Warranty History":
                navHander.navigateToFragment(R.id.mh_view_content_frame, getFragmentManager(), transaction, new MHWarrantyClaimDetailsFragment());
                break;
            case "Sub Assembly Details":
                navHander.navigateToFragment(R.id.mh_view_content_frame, getFragmentManager(), transaction, new MHSubAssemblyDetailsFragment());
                break;
            case "Support Center(All Branches)": {
                ProductPanelGridItem productPanelGridItem = new ProductPanelGridItem();
                productPanelGridItem.setItemEntityName("Related_ProductSupport");
                productPanelGridItem.setAttributeName("product_Serial");
                productPanelGridItem.setItemAclCode("SB_SUPPORT");
                productPanelGridItem.setItemNewAclCode("SUPPORT_NEW");
                productPanelGridItem.setItemDefaultLabel("Support Center (All Branches)");
                productPanelGridItem.setItemLocaleCode("SPRT_RLTD");
                productPanelGridItem.setSbFontImg(getString(R.string.sb_support));
                launchSelectedSB(productPanelGridItem);
            }
            break;
            default:
                break;
        }
    }

    /**
     * Opens MZGlobalSearchActivity with a search request built by MZSearchRequest from the given
     * privilege code, the entity and the first serial number. The search box is hidden and the
     * panel is named from its localized label. Without a serial number nothing is launched.
     */
    private void launchSelectedSB(final ProductPanelGridItem productPanelGridItem) {
        Intent intent = null;
        String idForName = productPanelGridItem.getItemAclCode();
        String itemName = productPanelGridItem.getItemEntityName();
        if (agcoRestProductSerial != null && agcoRestProductSerial.getSerialnum() != null && agcoRestProductSerial.getSerialnum().size() > 0 && agcoRestProductSerial.getSerialnum().get(0) != null && agcoRestProductSerial.getSerialnum().get(0).getUNIT_GLOBAL_SERIAL1() != null) {
            Bundle b = MZSearchRequest.getInstance().getSearchReqAndCardFormatData(getActivity(), productPanelGridItem.getItemAclCode(), itemName, agcoRestProductSerial.getSerialnum().get(0).getUNIT_GLOBAL_SERIAL1(), true);
            intent = new Intent(getActivity(), MZGlobalSearchActivity.class);
            b.putString("type_of_search", "global_search");
            b.putString("entityName", itemName);
            LookupTabItem lookupTabItem = new LookupTabItem();
            lookupTabItem.setHideSearch(true);
            // The lookup tab item is sent as JSON with search hidden.
            b.putString("SELECTED_LOOKUP_TAB_ITEM", new Gson().toJson(lookupTabItem));
            b.putString("sb_name", LocalizationHelper.getInstance().getLocaleString(productPanelGridItem.getItemLocaleCode(), productPanelGridItem.getItemDefaultLabel()));
            // Inspection searches are flagged as an inspection launch, and InspectionSpecs'
            // sub-container is set to the channel activity's content frame.
            if (productPanelGridItem.getItemAclCode().equalsIgnoreCase("SB_FORMS")) {
                b.putBoolean("IS_IT_FROM_AGCO_PDI", true);

                if (idForName != null && idForName.equalsIgnoreCase("SB_FORMS")) {
                    InspectionSpecs.getInstance().setSubContainer_ID(AgcoChannelConnectActivity.getInstance(), R.id.content_frame);
                }
            }
            b.putString("launch_sb_name", productPanelGridItem.getItemAclCode());
            b.putString("sb_img_font", productPanelGridItem.getSbFontImg());
            b.putBoolean("IS_IT_FROM_PRODUCT_360", true);
            intent.putExtras(b);
            getActivity().startActivity(intent);
        }
    }

    /**
     * The root view must be focusable in touch mode and hold focus to receive key events. The
     * listener finishes the activity on release of the back key, so one press acts once, and it
     * consumes the event.
     */
    public void addBackKeyListener(View view) {
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    if (MachineHistoryViewActivity.getInstance() != null) {
                        setFinishIntent();
                        MachineHistoryViewActivity.getInstance().finish();
                        MachineHistoryViewActivity.getInstance().overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
                    }
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Sets RESULT_OK with messages=DO_NOT_MOVE_TO_MH on the activity so that its caller receives
     * it. It must run before finish().
     */
    private void setFinishIntent() {
        Intent intent = new Intent();
        Bundle b = new Bundle();
        b.putString("messages", "DO_NOT_MOVE_TO_MH");
        intent.putExtras(b);
        getActivity().setResult(getActivity().RESULT_OK, intent);
    }

    /**
     * Builds the default favorite name. Model mode joins brand, series names and model with >,
     * always keeping both separators: B, S and M give B>S>M. Serial mode starts from the shown
     * serial and appends >brand and >model only when present. Serial X1, brand B and model M give
     * X1>B>M, and without a brand it gives X1>M.
     */
    private String getActonData() {
        String actionData = "";
        String modelCode = "";
        String brandCodes = "";
        String seriesCode = "";
        if (isFromModel) {
            if (agcoRestProductSerial != null && agcoRestProductSerial.getSerialnum() != null && agcoRestProductSerial.getSerialnum().size() > 0 && agcoRestProductSerial.getSerialnum().get(0) != null) {
                if (agcoRestProductSerial.getSerialnum().get(0).getUNIT_GLOBAL_BRAND() != null) {
                    brandCodes = agcoRestProductSerial.getSerialnum().get(0).getUNIT_GLOBAL_BRAND();
                }
                if (agcoRestProductSerial.getSerialnum().get(0).getUNIT_GLOBAL_MODEL() != null) {
                    modelCode = agcoRestProductSerial.getSerialnum().get(0).getUNIT_GLOBAL_MODEL();
                }
                if (agcoRestProductSerial.getSerialnum().get(0).getUNIT_GLOBAL_SERIES_NAMES() != null) {
                    seriesCode = agcoRestProductSerial.getSerialnum().get(0).getUNIT_GLOBAL_SERIES_NAMES();
                }
                actionData = brandCodes + ">" + seriesCode + ">" + modelCode;
            }
        } else {
            if (agcoRestProductSerial != null && agcoRestProductSerial.getSerialnum() != null && agcoRestProductSerial.getSerialnum().size() > 0 && agcoRestProductSerial.getSerialnum().get(0) != null && agcoRestProductSerial.getSerialnum().get(0).getUNIT_GLOBAL_BRAND() != null) {
                brandCodes = agcoRestProductSerial.getSerialnum().get(0).getUNIT_GLOBAL_BRAND();
            }
            if (tv_serial_number.getText() != null && !tv_serial_number.getText().toString().isEmpty()) {
                actionData = actionData + tv_serial_number.getText().toString();
            }
            if (brandCodes != null && !brandCodes.isEmpty()) {
                actionData = actionData + ">" + brandCodes;
            }
            if (agcoRestProductSerial != null && agcoRestProductSerial.getSerialnum() != null && agcoRestProductSerial.getSerialnum().size() > 0 && agcoRestProductSerial.getSerialnum().get(0) != null && agcoRestProductSerial.getSerialnum().get(0).getUNIT_GLOBAL_MODEL() != null && !agcoRestProductSerial.getSerialnum().get(0).getUNIT_GLOBAL_MODEL().isEmpty()) {
                actionData = actionData + ">" + agcoRestProductSerial.getSerialnum().get(0).getUNIT_GLOBAL_MODEL();
            }
        }
        return actionData;
    }

    /**
     * Searches KnowledgeContentByLanguage through /generic/searchResults with the given result
     * attributes and facets, scoped by global model id or brand. The language list is then built
     * from the first result's languageCodes facet.
     */
    private void getLanguages(ResultAttribute[] resultAttributes, final List<String> facetList) {
        AsyncTaskListener asyncTaskListener = new AsyncTaskListener() {
            @Override
            public void OnTaskStarted() {

            }

            @Override
            public void OnTaskCompleted(MizeResponse response) {
                if (response != null && response.getMeta() != null) {
                    System.out.println("###Status code:" + response.getMeta().getStatusCode());
                }
                if (response != null && response.getMeta() != null && response.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
                    if (response.getItems() != null) {
                        String json = Utils.getInstance().getGson().toJson(response.getItems());
                        HomeList[] homeList = Utils.getInstance().getGson().fromJson(json, HomeList[].class);
                        // Languages are read from the facets of the first result, not from result
                        // rows.
                        if (homeList != null && homeList.length > 0 && homeList[0].getFacets() != null && homeList[0].getFacets().length > 0) {
                            FacetResponse[] facetResponses = homeList[0].getFacets();
                            // Only the first facet named languageCodes, matched ignoring case, is
                            // used.
                            for (FacetResponse facetResponse : facetResponses) {
                                if (facetResponse.getName().equalsIgnoreCase("languageCodes")) {
                                    setCategorySpinnerValues(facetResponse);
                                    break;
                                }
                            }

                        }
                    } else {
                        response.getMeta();
                    }
                } else {
                    if (response != null) {
                        response.getMeta();
                    }
                }
            }

            @Override
            public void OnTaskInProgress(int progressState) {

            }
        };
        try {
            JSONObject requestJsonObj = new JSONObject();

            JSONArray jsonArrayAttributes = new JSONArray();


            JSONObject jsonObjCat = new JSONObject();
            jsonObjCat.put("value", "");
            jsonObjCat.put("condition", "CONTAINS");
            jsonArrayAttributes.put(jsonObjCat);
            // The global model id condition is added under the same activity settings that the
            // bulletin and knowledge searches use.
            if (MachineHistoryViewActivity.getInstance().isFetchKnowledgeByGlobalModelId() && !MachineHistoryViewActivity.getInstance().isGlobalIdEmpty()) {
                if (agcoRestProductSerial != null && agcoRestProductSerial.getSerialnum() != null && agcoRestProductSerial.getSerialnum().size() > 0 && agcoRestProductSerial.getSerialnum().get(0).getGLOBAL_MODEL_ID() != null) {
                    JSONObject jsonGlobalID = new JSONObject();
                    jsonGlobalID.put("name", "globalModelID_strings");
                    jsonGlobalID.put("value", agcoRestProductSerial.getSerialnum().get(0).getGLOBAL_MODEL_ID());
                    jsonArrayAttributes.put(jsonGlobalID);
                }
            }
            // With R2R_RETRIEVE, the search is limited to the listed document types through an IN
            // condition.
            if (AccessControlManager.getInstance().isAccessAllowed(getActivity(), "R2R_RETRIEVE", null, null)) {
                JSONObject jsonObjDocsType = new JSONObject();
                jsonObjDocsType.put("name", "documentTypes");
                jsonObjDocsType.put("value", "OM,WSM,FT,AI,SVG");
                jsonObjDocsType.put("condition", "IN");
                jsonObjDocsType.put("type", "STRING");
                jsonArrayAttributes.put(jsonObjDocsType);
            }

            JSONObject jsonObj = new JSONObject();
            JSONArray jsonArrayResultAttrs = new JSONArray();
            // Each result attribute is copied with all ten properties. A JSONException stops the
            // copying, but the request is still sent with the attributes already added.
            if (resultAttributes != null) {
                try {
                    for (int i = 0; i < resultAttributes.length; i++) {
                        JSONObject jresultObj = new JSONObject();
                        jresultObj.put(NAME, resultAttributes[i].getName());
                        jresultObj.put(TYPE, resultAttributes[i].getType());
                        jresultObj.put(LABEL, resultAttributes[i].getLabel());
                        jresultObj.put(HIDDEN, resultAttributes[i].getHidden());
                        jresultObj.put(ACTIVE, resultAttributes[i].getActive());
                        jresultObj.put(ALIGNMENT, resultAttributes[i].getAlignment());
                        jresultObj.put(SORTABLE, resultAttributes[i].getSortable());
                        jresultObj.put(LABELCODE, resultAttributes[i].getLabelCode());
                        jresultObj.put(DISPLAYTYPE, resultAttributes[i].getDisplayType());
                        jresultObj.put(SEARCHABLE, resultAttributes[i].getSearchable());
                        jsonArrayResultAttrs.put(jresultObj);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            jsonObj.put("attributes", jsonArrayResultAttrs);
            JSONArray jsonArrayFilters = new JSONArray();
            // Only a brand filter is applied here, unlike the bulletin and knowledge searches.
            if (agcoRestProductSerial != null && agcoRestProductSerial.getSerialnum() != null && agcoRestProductSerial.getSerialnum().size() > 0 && agcoRestProductSerial.getSerialnum().get(0) != null) {
                if (agcoRestProductSerial.getSerialnum().get(0).getUNIT_GLOBAL_BRANDCODE() != null) {
                    JSONObject jsonObjKey = new JSONObject();
                    jsonObjKey.put("key", "FILTERBRAND");
                    jsonObjKey.put("value", agcoRestProductSerial.getSerialnum().get(0).getUNIT_GLOBAL_BRANDCODE());
                    jsonArrayFilters.put(jsonObjKey);
                }
            }
            requestJsonObj.put("entityName", "KnowledgeContentByLanguage");
            requestJsonObj.put("pageIndex", 0);
            requestJsonObj.put("pageSize", 0);
            requestJsonObj.put("attributes", jsonArrayAttributes);
            requestJsonObj.put("resultDefn", jsonObj);
            // Facets are added only when the definition names at least one.
            if (facetList != null && facetList.size() > 0) {
                requestJsonObj.put("facets", new JSONArray(facetList));
            }
            requestJsonObj.put("filters", jsonArrayFilters);
            String jsonStr = requestJsonObj.toString();
            Bundle b = new Bundle();
            b.putString("URL", "/generic/searchResults");
            b.putString("postString", jsonStr);
            System.out.println("@@@sam Request for getting KnowledgeContentByLanguage:" + jsonStr);
            b.putString("REQUEST_TYPE", "POST");
            new GenericAsyncTask((AppCompatActivity) getActivity(), b, asyncTaskListener).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Rebuilds langCatalogEntryCaches from the KCLanguages catalog in the local store, keeps only
     * the languages present in the facet in sorted order, and passes the list to
     * CatalogUtils.addEmptyValues. A failure is logged and leaves whatever list was last assigned.
     */
    private void setCategorySpinnerValues(FacetResponse facets) {
        if (facets != null) {
            try {
                langCatalogEntryCaches = new ArrayList<>();
                List<CatalogItem> catalogs = CatalogUtils.getInstance().getCatalogsFromDB("KCLanguages", ((AppCompatActivity) getActivity()));
                if (catalogs != null && catalogs.size() != 0) {
                    langCatalogEntryCaches.addAll(catalogs.get(0).getCatalogEntryCaches());
                }
                langCatalogEntryCaches = getFilterdLanguageValues(facets, langCatalogEntryCaches);
                CatalogUtils.getInstance().addEmptyValues(langCatalogEntryCaches);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * For each facet entry with a non-null key and value, finds the first catalog entry whose code
     * equals the key ignoring case, and makes a new entry with the same code and the name "<name>
     * - <value>". Facet key en with value 12 and catalog name English gives English - 12. Keys
     * with no match are dropped.
     */
    private ArrayList<CatalogEntryCaches> getFilterdLanguageValues(FacetResponse result, ArrayList<CatalogEntryCaches> catalogMainList) {
        ArrayList<CatalogEntryCaches> filteredList = new ArrayList<>();
        ArrayList<String> filterValuesList = new ArrayList<>();
        try {
            if (result != null && result.getValues() != null && catalogMainList != null && catalogMainList.size() > 0) {
                for (Map.Entry entry : result.getValues().entrySet()) {
                    if (entry.getKey() != null && entry.getValue() != null) {
                        for (CatalogEntryCaches catEntries : catalogMainList) {
                            if (catEntries.getEntryCode() != null && ((String) entry.getKey()).equalsIgnoreCase(catEntries.getEntryCode())) {
                                String entryName = catEntries.getEntryName() + " - " + entry.getValue();
                                CatalogEntryCaches cataItem = new CatalogEntryCaches();
                                cataItem.setEntryCode(catEntries.getEntryCode());
                                cataItem.setEntryName(entryName);
                                filteredList.add(cataItem);
                                filterValuesList.add(entryName);
                                break;
                            }
                        }
                    }
                }
            }
            // Names are sorted as plain strings, so the order follows the display text. The sorted
            // names are then mapped back to their entries.
            Collections.sort(filterValuesList);
            filteredList = getSortedList(filteredList, filterValuesList);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return filteredList;
    }

    /**
     * Returns the entries in the order of the sorted names, taking for each name the first entry
     * with that name ignoring case. If two entries share a name, the first one is picked both
     * times.
     */
    private ArrayList<CatalogEntryCaches> getSortedList(ArrayList<CatalogEntryCaches> filteredList, ArrayList<String> filterValuesList) {
        ArrayList<CatalogEntryCaches> sortedList = new ArrayList<>();
        if (filteredList != null && filterValuesList != null) {
            try {
                for (int i = 0; i < filterValuesList.size(); i++) {
                    if (filterValuesList.get(i) != null) {
                        for (int j = 0; j < filteredList.size(); j++) {
                            if (filteredList.get(j) != null && filteredList.get(j).getEntryName() != null && filteredList.get(j).getEntryName().equalsIgnoreCase(filterValuesList.get(i))) {
                                sortedList.add(filteredList.get(j));
                                break;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return sortedList;
    }

    /**
     * Fetches the KnowledgeContentByLanguage entity definition and chooses the result attributes
     * and facets to pass to getLanguages.
     */
    private void getLanguageAttributes() {
        AsyncTaskListener asyncTaskListener = new AsyncTaskListener() {
            @Override
            public void OnTaskStarted() {

            }

            @Override
            public void OnTaskCompleted(MizeResponse response) {
                if (response != null && response.getItems() != null) {
                    String jsonOflstHomeListItems = Utils.getInstance().getGson().toJson(response.getItems());
                    if (response.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
                        SavedSearchDetailItem[] savedSearchDetailItems = Utils.getInstance().getGson().fromJson(jsonOflstHomeListItems, SavedSearchDetailItem[].class);
                        // Only the first saved item is used.
                        SearchEntityDefn searchEntityDefn = savedSearchDetailItems[0].getSearchEntityDefn();
                        if (searchEntityDefn != null) {
                            ResultAttribute[] resultAttributes = null;
                            List<String> facetList = null;
                            // With a search entity definition, its own result attributes are used,
                            // or those parsed from its resultDefn when absent, plus its facet list
                            // when non-empty.
                            if (searchEntityDefn.getResultAttributes() == null) {
                                resultAttributes = Utils.getInstance().getGson().fromJson(searchEntityDefn.getResultDefn(), ResultDefinition.class).getAttributes();
                            } else {
                                resultAttributes = searchEntityDefn.getResultAttributes();
                            }
                            if (searchEntityDefn.getFacetAttrs() != null && searchEntityDefn.getFacetAttrs().size() > 0) {
                                facetList = searchEntityDefn.getFacetAttrs();
                            }
                            getLanguages(resultAttributes, facetList);
                        } else {
                            // Without one, the saved item's own result attributes and facets are
                            // used. Failing that, the attributes are parsed from its resultDefn
                            // and no facets are sent.
                            ResultAttribute[] resultAttributes = null;
                            List<String> facetList = null;
                            if (savedSearchDetailItems[0].getResultAttributes() != null && savedSearchDetailItems[0].getResultAttributes().length > 0) {
                                resultAttributes = savedSearchDetailItems[0].getResultAttributes();
                                facetList = savedSearchDetailItems[0].getFacetAttrs();
                                getLanguages(resultAttributes, facetList);
                            } else if (savedSearchDetailItems[0].getResultDefn() != null) {
                                ResultDefinition result = Utils.getInstance().getGson().fromJson(savedSearchDetailItems[0].getResultDefn(), ResultDefinition.class);
                                if (result != null) {
                                    resultAttributes = result.getAttributes();
                                }
                                if (searchEntityDefn != null && searchEntityDefn.getFacetAttrs() != null && searchEntityDefn.getFacetAttrs().size() > 0) {
                                    facetList = searchEntityDefn.getFacetAttrs();
                                }
                                getLanguages(resultAttributes, facetList);
                            }
                        }

                    }
                }
            }

            @Override
            public void OnTaskInProgress(int progressState) {

            }
        };
        String entityName = "KnowledgeContentByLanguage";
        Bundle b = new Bundle();
        b.putString("entityName", entityName);
        // Runs on the shared thread-pool executor. The listener above receives the definition when
        // it arrives.
        AttributesAsyncTaskManager asyncTaskManager = new AttributesAsyncTaskManager(getActivity(), b, asyncTaskListener, true);
        asyncTaskManager.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void getResultAttributesForLanguages(String entityName) {
    }
}
