/*
 * Shows the signed-in user's liked items in collapsible sections. Each section has a list, a
 * header count, a progress bar and a no-results text. onCreateView finds the views and wires
 * swipe-to-delete and the filter sheet; onResume resets the running total and calls
 * loadAllFavorites, which starts one request chain per section. Each chain fetches UserActionLog
 * metadata in retrieveFavoriteList, posts a filtered search in setFavoriteList, and passes the
 * parsed HomeList array to a callback that builds models and installs an adapter. Section counts
 * flow through countListener into recordCount and into the footer that showSnackBar places in the
 * host activity. Deletes, edits and product opens each run their own network task.
 */
package com.selvimex.agcoadvance.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torlenex.AttributesListener;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.selvimex.AsyncTaskListener;
import com.selvimex.AsyncTaskManager;
import com.selvimex.CommonUtilities;
import com.selvimex.agco.R;
import com.selvimex.agco.machinehistory.MHRetrieveProductAsyncTaskPost;
import com.selvimex.agco.machinehistory.MachineHistoryViewActivity;
import com.selvimex.agco.machinehistory.domain.AgcoRestProductSerial;
import com.selvimex.agco.machinehistory.domain.Serialnum;
import com.selvimex.agcoadvance.ActionInfoModel;
import com.selvimex.agcoadvance.FavoriteProductsModel;
import com.selvimex.agcoadvance.KcInfoModel;
import com.selvimex.agcoadvance.activity.AgcoHomeActivity;
import com.selvimex.agcoadvance.adapter.FavoriteListAdapter;
import com.selvimex.agcoadvance.adapter.ServiceBullentinsAdapter;
import com.selvimex.agcoadvance.adapter.ServiceInfoAdapter;
import com.selvimex.agcoadvance.common.CommonHandler;
import com.selvimex.agcoadvance.common.SwipeController;
import com.selvimex.agcoadvance.common.SwipeControllerActions;
import com.selvimex.androidutils.Utils;
import com.selvimex.androidutils.barcodescanner.CameraTestActivity;
import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.androidutils.networkconnection.ConnectionManager;
import com.selvimex.common.GenericAsyncTask;
import com.selvimex.common.UpdateListener;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.ResponseMeta;
import com.selvimex.domain.ResultDefinition;
import com.selvimex.domain.assests.DashboardRecord;
import com.selvimex.domain.home.Attributes;
import com.selvimex.domain.home.HomeList;
import com.selvimex.domain.savedsearchdetail.ResultAttribute;
import com.selvimex.domain.savedsearchdetail.SavedSearchDetailItem;
import com.selvimex.knowledgecenter.activity.GlobalSearchResultDisplayActivity;
import com.selvimex.knowledgecenter.common.KCResultsListModel;
import com.selvimex.knowledgecenter.common.KnowledgeCenterSpecs;
import com.selvimex.knowledgecenter.common.ZipDownloadHandler;
import com.selvimex.offlinedataapi.OfflineDataHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import models.UserSessionInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every view field below is assigned in onCreateView, and the network callbacks write to those
 * fields later, so each callback path assumes the view hierarchy built there still exists when the
 * response arrives.
 */
public class FavoriteFragment extends Fragment {

    /**
     * Footer widgets inflated by showSnackBar. setFilterRecordsCount and setBottomSheetVisible
     * write to them, so showSnackBar must have run before either is called.
     */
    private TextView filterIcon, filterRecords;
    /**
     * Root views of the eight sections. Each holds a header, a list frame, a progress bar and a
     * no-results text under the same ids, which lets the init and layout helpers look them up with
     * one shared set of ids.
     */
    private View products_view, sb_view, om_view, ft_view, ai_view, ko_view, wsm_view, schmetics_view;
    /**
     * One list per section. While a list has no adapter, either because it has not loaded yet or
     * because it was cleared after a failure, getRecordCount reports 0 for it.
     */
    private RecyclerView rv_fav_products, rv_fav_sb, rv_fav_om, rv_fav_ft, rv_fav_ai, rv_fav_ko, rv_fav_wsm,
            rv_fav_schematics;
    /**
     * Tracks whether the filter sheet is expanded or collapsed; the footer filter icon and label
     * read this state to decide which way to toggle.
     */
    private BottomSheetBehavior bottomSheetBehavior;
    /**
     * ll_fav_edit is the inline edit container inside the products section, which showEditDialog
     * swaps in place of the product list frame.
     */
    private LinearLayout ll_main_layout, ll_fav_edit;
    private View ll_fav_bottom_sheet;
    /**
     * Each text is made visible only by handleFailure, which fills it with the server's messages;
     * the success paths set it back to GONE.
     */
    private TextView products_no_restls_found, sb_no_restls_found, om_no_restls_found, ft_no_restls_found,
            wsm_no_restls_found, ai_no_restls_found, ko_no_restls_found, schmetics_no_restls_found;
    /**
     * Products list frame. It is hidden while the edit form is shown and is toggled by the
     * products header.
     */
    private FrameLayout ll_products_list;
    /**
     * Receives each section's item count when that section's load completes. It is created at the
     * end of onCreateView, before onResume triggers any load.
     */
    CountListener countListener;

    /**
     * Keys used when setFavoriteList copies each result attribute into the resultDefn part of the
     * search request.
     */
    public final String LABEL = "label";
    public final String HIDDEN = "hidden";
    public final String ALIGNMENT = "alignment";
    public final String NAME = "name";
    public final String TYPE = "type";
    private ListView favoritesFilterlist;
    private CoordinatorLayout fav_filter_layout;
    /**
     * Static, so the most recent save or delete snackbar is shared across instances; it is
     * replaced each time a save or delete succeeds.
     */
    private static Snackbar snackbar;
    private Typeface mTypeFace;
    /**
     * One spinner per section. Each is hidden by that section's success, empty or failure path.
     */
    private ProgressBar home_sb_progress, home_wsm_progress, home_om_progress, home_ko_progress, home_ai_progress, home_rp_progress, home_ft_progress, home_schematic_progress;
    /**
     * Entity name written into the shared knowledge-center specs before a bulletin, knowledge
     * object or schematic is opened, and by launchSbRecords.
     */
    private static final String SB_ENTITY_NAME = "UserActionLog";
    /**
     * Header counters. Each shows its section's list size, is reset to 0 by handleFailure, and is
     * refreshed from the adapter after a delete.
     */
    private TextView hdr_sb_count, hdr_wsm_count, hdr_opm_count, hdr_ft_count, hdr_ai_count, hdr_products_count, hdr_ko_count, hdr_es_count;
    /**
     * Holds the request that retrieveProductInfo builds; a successful lookup replaces it with the
     * first product returned.
     */
    private AgcoRestProductSerial agcoRestProductSerial;
    /**
     * Running total across all sections, fed by countListener. onResume sets it to 0 before
     * reloading, so repeated resumes do not add the same items twice.
     */
    int recordCount = 0;
    boolean isRecordsCountUpdated = false;
    private TextView filter_btm_sheet_close;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflates without attaching to the container, because the fragment manager adds the
        // returned view itself.
        View view = inflater.inflate(R.layout.favorite_fragment, container, false);
        // Icon font shared by every header, arrow and adapter below. The init methods read it, so
        // it must be loaded before they run.
        mTypeFace = Typeface.createFromAsset(getActivity().getAssets(), "fonts/ccmize.ttf");
        ll_main_layout = (LinearLayout) view.findViewById(R.id.ll_main_layout);
        fav_filter_layout = view.findViewById(R.id.fav_filter_layout);
        isRecordsCountUpdated = false;
        // The filter list built here must exist before any header is tapped, because
        // makeLayoutHeightZero reads its checked positions whenever a section expands.
        initBottomSheet(view);
        initProductsListViews(view);

        initSBListViews(view);
        initOMListViews(view);
        initFTListViews(view);

        initWSMListViews(view);
        initKOListViews(view);
        initSchematicListViews(view);
        initAIListViews(view);
        // Hides the host search bar and points the host's search and scan controls at this
        // fragment.
        handleHomeSearchLayout();
        // The products list is the only one with two different swipe actions. Left asks to delete
        // by master id, and right opens the inline edit form.
        SwipeController swipeProductsController = new SwipeController();
        swipeProductsController.initSwipe(null, (AppCompatActivity) getActivity(), rv_fav_products, new SwipeControllerActions() {
            @Override
            public void onLeftClicked(int position, Object adapter) {
                super.onLeftClicked(position, adapter);
                if (adapter instanceof FavoriteListAdapter) {
                    FavoriteProductsModel model = ((FavoriteListAdapter) adapter).getItem(position);
                    // The type string ProductSerial is what deleteProduct matches to remove the
                    // row from the products list, so the two must agree.
                    showDeleteDialog("ProductSerial", position, model.getMasterId());
                }
            }

            @Override
            public void onRightClicked(int position, Object adapter) {
                super.onRightClicked(position, adapter);
                if (adapter instanceof FavoriteListAdapter) {
                    FavoriteProductsModel model = ((FavoriteListAdapter) adapter).getItem(position);
                    // Right swipe edits rather than deletes. The same model object is passed, so
                    // any saved edit lands in the row the adapter already holds.
                    showEditDialog(model);
                }
            }
        });

        // Knowledge-object rows ask for deletion on either swipe direction. The delete id is the
        // userActionDeleteId_string value that setFavoriteKnowledge stored through setId.
        SwipeController swipeKOController = new SwipeController();
        swipeKOController.initLeftSwipe((AppCompatActivity) getActivity(), rv_fav_ko, new SwipeControllerActions() {
            @Override
            public void onLeftClicked(int position, Object adapter) {
                super.onLeftClicked(position, adapter);
                if (adapter instanceof ServiceBullentinsAdapter) {
                    KCResultsListModel model = ((ServiceBullentinsAdapter) adapter).getItem(position);
                    showDeleteDialog("sb_knowledge_center", position, model.getId());
                }
            }

            @Override
            public void onRightClicked(int position, Object adapter) {
                super.onRightClicked(position, adapter);
                if (adapter instanceof ServiceBullentinsAdapter) {
                    KCResultsListModel model = ((ServiceBullentinsAdapter) adapter).getItem(position);
                    showDeleteDialog("sb_knowledge_center", position, model.getId());
                }
            }
        });

        // Service bulletin rows use the same adapter type as knowledge objects. Only the type
        // string differs, and it routes the row removal to rv_fav_sb once the delete succeeds.
        SwipeController swipeSBController = new SwipeController();
        swipeSBController.initLeftSwipe((AppCompatActivity) getActivity(), rv_fav_sb, new SwipeControllerActions() {
            @Override
            public void onLeftClicked(int position, Object adapter) {
                super.onLeftClicked(position, adapter);
                if (adapter instanceof ServiceBullentinsAdapter) {
                    KCResultsListModel model = ((ServiceBullentinsAdapter) adapter).getItem(position);
                    showDeleteDialog("sb_servicebulletins", position, model.getId());

                }
            }

            @Override
            public void onRightClicked(int position, Object adapter) {
                super.onRightClicked(position, adapter);
                if (adapter instanceof ServiceBullentinsAdapter) {
                    KCResultsListModel model = ((ServiceBullentinsAdapter) adapter).getItem(position);

                    showDeleteDialog("sb_servicebulletins", position, model.getId());

                }
            }
        });

        // Manual, instruction and fault-tree lists hold DashboardRecord rows. Their delete id is
        // the userActionDeleteId_string value that setKnowledgeBook copied into each record.
        SwipeController swipeWSMController = new SwipeController();
        swipeWSMController.initLeftSwipe((AppCompatActivity) getActivity(), rv_fav_wsm, new SwipeControllerActions() {
            @Override
            public void onLeftClicked(int position, Object adapter) {
                super.onLeftClicked(position, adapter);
                if (adapter instanceof ServiceInfoAdapter) {
                    DashboardRecord model = ((ServiceInfoAdapter) adapter).getItem(position);

                    showDeleteDialog("sb_workshopmanuals", position, model.getUserActionDeleteId_string());

                }
            }

            @Override
            public void onRightClicked(int position, Object adapter) {
                super.onRightClicked(position, adapter);
                if (adapter instanceof ServiceInfoAdapter) {
                    DashboardRecord model = ((ServiceInfoAdapter) adapter).getItem(position);
                    showDeleteDialog("sb_workshopmanuals", position, model.getUserActionDeleteId_string());

                }
            }
        });

        // The type sb_assembly_instructions routes the row removal and the count refresh to the
        // assembly-instructions list.
        SwipeController swipeAIController = new SwipeController();
        swipeAIController.initLeftSwipe((AppCompatActivity) getActivity(), rv_fav_ai, new SwipeControllerActions() {
            @Override
            public void onLeftClicked(int position, Object adapter) {
                super.onLeftClicked(position, adapter);
                if (adapter instanceof ServiceInfoAdapter) {
                    DashboardRecord model = ((ServiceInfoAdapter) adapter).getItem(position);
                    showDeleteDialog("sb_assembly_instructions", position, model.getUserActionDeleteId_string());

                }
            }

            @Override
            public void onRightClicked(int position, Object adapter) {
                super.onRightClicked(position, adapter);
                if (adapter instanceof ServiceInfoAdapter) {
                    DashboardRecord model = ((ServiceInfoAdapter) adapter).getItem(position);
                    showDeleteDialog("sb_assembly_instructions", position, model.getUserActionDeleteId_string());

                }
            }
        });

        // The type sb_operatormanuals routes the row removal and the count refresh to the
        // operator-manuals list.
        SwipeController swipeOMController = new SwipeController();
        swipeOMController.initLeftSwipe((AppCompatActivity) getActivity(), rv_fav_om, new SwipeControllerActions() {
            @Override
            public void onLeftClicked(int position, Object adapter) {
                super.onLeftClicked(position, adapter);
                if (adapter instanceof ServiceInfoAdapter) {
                    DashboardRecord model = ((ServiceInfoAdapter) adapter).getItem(position);
                    showDeleteDialog("sb_operatormanuals", position, model.getUserActionDeleteId_string());

                }
            }

            @Override
            public void onRightClicked(int position, Object adapter) {
                super.onRightClicked(position, adapter);
                if (adapter instanceof ServiceInfoAdapter) {
                    DashboardRecord model = ((ServiceInfoAdapter) adapter).getItem(position);
                    showDeleteDialog("sb_operatormanuals", position, model.getUserActionDeleteId_string());

                }
            }
        });

        // The type sb_faults routes the row removal and the count refresh to the fault-tree list.
        SwipeController swipeFTController = new SwipeController();
        swipeFTController.initLeftSwipe((AppCompatActivity) getActivity(), rv_fav_ft, new SwipeControllerActions() {
            @Override
            public void onLeftClicked(int position, Object adapter) {
                super.onLeftClicked(position, adapter);
                if (adapter instanceof ServiceInfoAdapter) {
                    DashboardRecord model = ((ServiceInfoAdapter) adapter).getItem(position);
                    showDeleteDialog("sb_faults", position, model.getUserActionDeleteId_string());

                }
            }

            @Override
            public void onRightClicked(int position, Object adapter) {
                super.onRightClicked(position, adapter);
                if (adapter instanceof ServiceInfoAdapter) {
                    DashboardRecord model = ((ServiceInfoAdapter) adapter).getItem(position);
                    showDeleteDialog("sb_faults", position, model.getUserActionDeleteId_string());

                }
            }
        });

        // The schematics list keeps a swipe handler while its section is hidden. Here the delete
        // id comes from getUserActionDeleteId_string on the knowledge model rather than from
        // getId.
        SwipeController swipeSchematicsController = new SwipeController();
        swipeSchematicsController.initLeftSwipe((AppCompatActivity) getActivity(), rv_fav_schematics, new SwipeControllerActions() {
            @Override
            public void onLeftClicked(int position, Object adapter) {
                super.onLeftClicked(position, adapter);
                if (adapter instanceof ServiceBullentinsAdapter) {
                    KCResultsListModel model = ((ServiceBullentinsAdapter) adapter).getItem(position);

                    showDeleteDialog("SB_ENHANCED_SCHEMATICS", position, model.getUserActionDeleteId_string());

                }
            }

            @Override
            public void onRightClicked(int position, Object adapter) {
                super.onRightClicked(position, adapter);
                if (adapter instanceof ServiceBullentinsAdapter) {
                    KCResultsListModel model = ((ServiceBullentinsAdapter) adapter).getItem(position);
                    showDeleteDialog("SB_ENHANCED_SCHEMATICS", position, model.getUserActionDeleteId_string());

                }
            }
        });


        // Builds the footer now, so filterRecords exists before countListener or any response can
        // write to it.
        showSnackBar();
        // Each section load adds its size, so the footer shows the sum of the sections loaded so
        // far. For example, products with 3 and then bulletins with 2 show 3 and then 5.
        countListener = new CountListener() {
            @Override
            public void setCount(int count) {
                recordCount = recordCount + count;
                setFilterRecordsCount("" + recordCount);

            }
        };
        return view;
    }

    /**
     * Starts seven independent loads whose responses can arrive in any order. Each response
     * updates only its own section plus the shared total. Schematics are not requested here.
     */
    private void loadAllFavorites() {
        setFavoriteProducts("Product");
        setFavoriteKnowledge("sb_servicebulletins");
        setFavoriteKnowledge("sb_knowledge_center");
        setKnowledgeBook("sb_workshopmanuals");
        setKnowledgeBook("sb_assembly_instructions");
        setKnowledgeBook("sb_operatormanuals");
        setKnowledgeBook("sb_faults");
    }


    /**
     * Loads one book-like section (manuals, instructions or fault trees) with category
     * KnowledgeBook and the document type CommonHandler derives from knowledgeSrc. Each HomeList
     * becomes a DashboardRecord shown through a ServiceInfoAdapter.
     */
    private void setKnowledgeBook(final String knowledgeSrc) {
        String documentType = CommonHandler.getInstance().getDocumentType(knowledgeSrc);
        retrieveFavoriteList("KnowledgeBook", documentType, new UpdateListener() {
            @Override
            public void updateFinished(Object obj) {
                // A null object means the search failed. Only the spinner is cleared here, because
                // setFavoriteList calls handleFailure next to show the no-results text.
                if (obj != null) {
                    // The object is the HomeList array that setFavoriteList parsed from the
                    // response items.
                    final HomeList[] homeListArr = (HomeList[]) obj;

                    // The array is sized to the full response and trimmed after the loop, so an
                    // entry whose attribute array is null or empty is neither shown nor counted.
                    DashboardRecord[] serviceInfoRecords = new DashboardRecord[homeListArr.length];
                    int filled = 0;
                    DashboardRecord dashboardRecord;

                    for (int i = 0; i < homeListArr.length; i++) {
                        Attributes[] attrs = homeListArr[i].getAttributes();
                        if (attrs != null && attrs.length > 0) {
                            dashboardRecord = new DashboardRecord();
                            // Attributes are applied in response order, so when both title and
                            // kcInfo_Title are present the later one wins. The same holds for
                            // every pair of aliases in this switch.
                            for (Attributes attr : attrs) {
                                if (attr != null && attr.getName() != null) {
                                    switch (attr.getName()) {
                                        case "title":
                                            dashboardRecord.setTitle(attr.getValue());
                                            break;
                                        case "kcInfo_Title":
                                            dashboardRecord.setTitle(attr.getValue());
                                            break;
                                        case "CoverPage":
                                        case "kcInfo_CoverPage":
                                        case "coverPhoto":
                                            dashboardRecord.setCoverPage(attr.getValue());
                                            break;
                                        case "kcInfo_Models":
                                        case "models":
                                            // Each models, partNumbers or languages attribute
                                            // becomes a new one-element set. A repeated attribute
                                            // therefore replaces the earlier value instead of
                                            // adding to it.
                                            HashSet<String> modelsSer = new HashSet<>();
                                            modelsSer.add(attr.getValue());
                                            dashboardRecord.setModels(modelsSer);
                                            break;
                                        case "partNumbers":
                                            HashSet<String> partNumbers = new HashSet<>();
                                            partNumbers.add(attr.getValue());
                                            dashboardRecord.setPartNumbers(partNumbers);
                                            break;
                                        case "languages":
                                            HashSet<String> laungs = new HashSet<>();
                                            laungs.add(attr.getValue());
                                            dashboardRecord.setLanguages(laungs);
                                            break;
                                        case "seriesPublications_strings":
                                            dashboardRecord.setSeriesPublications(attr.getValue());
                                            break;
                                        case "publicationIds":
                                            dashboardRecord.setPublicationID(attr.getValue());
                                            break;
                                        case "masterId":
                                            dashboardRecord.setMasterId(attr.getValue());
                                            break;
                                        case "userActionDeleteId_string":
                                            dashboardRecord.setUserActionDeleteId_string(attr.getValue());
                                            break;
                                        case "dcFormat_string":
                                            dashboardRecord.setFormatType(attr.getValue());
                                            break;
                                        case "brandCodes":
                                            dashboardRecord.setBrandCode(attr.getValue());
                                            break;
                                        case "categoryCodes":
                                            dashboardRecord.setMachineTypeCode(attr.getValue());
                                            break;
                                        case "documentTypes":
                                            dashboardRecord.setDocumentType(attr.getValue());
                                            break;
                                        case "isContentSearchable":
                                            // Boolean.parseBoolean returns true only for the text
                                            // true in any letter case; null or any other text
                                            // gives false.
                                            dashboardRecord.setContentSearchable(Boolean.parseBoolean(attr.getValue()));
                                            break;
                                        case "subcategoryNames":
                                        case "kcInfo_SubcategoryNames":
                                            // The same subcategory value fills both the series
                                            // name and the series code.
                                            dashboardRecord.setSeriesName((attr.getValue()));
                                            dashboardRecord.setSeriesCode((attr.getValue()));
                                            break;
                                        case "kcInfo_CategoryNames":
                                        case "categoryNames":
                                            dashboardRecord.setMachineType(attr.getValue());
                                            break;
                                        case "userLiked_string":
                                            dashboardRecord.setUserLiked(attr.getValue());
                                            break;
                                        case "brandNames":
                                        case "kcInfo_BrandNames":
                                            dashboardRecord.setBrandName(attr.getValue());
                                            break;

                                    }
                                }
                            }
                            // Set after the loop, so every record is marked liked no matter what
                            // userLiked_string the response carried.
                            dashboardRecord.setUserLiked("Like");

                            dashboardRecord.setCount(2);
                            serviceInfoRecords[filled++] = dashboardRecord;
                        }
                    }
                    // For example, 5 entries of which 1 has an empty attribute array leave filled
                    // at 4, giving a 4-element array and a count of 4.
                    serviceInfoRecords = Arrays.copyOf(serviceInfoRecords, filled);

                    // The document type decides which section receives the list. A type matching
                    // none of the four codes installs no adapter and adds nothing to the total,
                    // but the spinner is still cleared below.
                    if (documentType.equalsIgnoreCase("FT")) {
                        ServiceInfoAdapter adapterService = new ServiceInfoAdapter(AgcoHomeActivity.getInstance(), serviceInfoRecords, documentType, mTypeFace, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The row's tag carries its DashboardRecord. itemSrc is set first,
                                // so the shared specs already hold this section's source when
                                // loadIndexFile is called.
                                if (view.getTag() != null) {
                                    DashboardRecord dashboardRecord = (DashboardRecord) view.getTag();
                                    KnowledgeCenterSpecs.getInstance().itemSrc = "sb_faults";
                                    ZipDownloadHandler.getInstance().loadIndexFile((AppCompatActivity) getActivity(), dashboardRecord, false);
                                }
                            }
                        });


                        home_ft_progress.setVisibility(View.GONE);
                        rv_fav_ft.setAdapter(adapterService);
                        hdr_ft_count.setText("" + serviceInfoRecords.length);
                        // Adds this section's size to the footer total. Later deletes do not go
                        // through countListener.
                        countListener.setCount(serviceInfoRecords.length);
                        ft_no_restls_found.setVisibility(View.GONE);
                    } else if (documentType.equalsIgnoreCase("OM")) {
                        ServiceInfoAdapter adapterService = new ServiceInfoAdapter(AgcoHomeActivity.getInstance(), serviceInfoRecords, documentType, mTypeFace, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (view.getTag() != null) {
                                    DashboardRecord dashboardRecord = (DashboardRecord) view.getTag();
                                    KnowledgeCenterSpecs.getInstance().itemSrc = "sb_operatormanuals";
                                    ZipDownloadHandler.getInstance().loadIndexFile((AppCompatActivity) getActivity(), dashboardRecord, false);
                                }
                            }
                        });


                        home_om_progress.setVisibility(View.GONE);
                        rv_fav_om.setAdapter(adapterService);
                        hdr_opm_count.setText("" + serviceInfoRecords.length);
                        countListener.setCount(serviceInfoRecords.length);
                        om_no_restls_found.setVisibility(View.GONE);
                    } else if (documentType.equalsIgnoreCase("WSM")) {
                        ServiceInfoAdapter adapterService = new ServiceInfoAdapter(AgcoHomeActivity.getInstance(), serviceInfoRecords, documentType, mTypeFace, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (view.getTag() != null) {
                                    DashboardRecord dashboardRecord = (DashboardRecord) view.getTag();
                                    KnowledgeCenterSpecs.getInstance().itemSrc = "sb_workshopmanuals";
                                    ZipDownloadHandler.getInstance().loadIndexFile((AppCompatActivity) getActivity(), dashboardRecord, false);

                                }
                            }
                        });

                        home_wsm_progress.setVisibility(View.GONE);
                        rv_fav_wsm.setAdapter(adapterService);
                        hdr_wsm_count.setText("" + serviceInfoRecords.length);
                        countListener.setCount(serviceInfoRecords.length);
                        wsm_no_restls_found.setVisibility(View.GONE);
                    } else if (documentType.equalsIgnoreCase("AI")) {
                        ServiceInfoAdapter adapterService = new ServiceInfoAdapter(AgcoHomeActivity.getInstance(), serviceInfoRecords, documentType, mTypeFace, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (view.getTag() != null) {
                                    DashboardRecord dashboardRecord = (DashboardRecord) view.getTag();
                                    KnowledgeCenterSpecs.getInstance().itemSrc = "sb_assembly_instructions";
                                    ZipDownloadHandler.getInstance().loadIndexFile((AppCompatActivity) getActivity(), dashboardRecord, false);
                                }
                            }
                        });

                        home_ai_progress.setVisibility(View.GONE);
                        rv_fav_ai.setAdapter(adapterService);
                        hdr_ai_count.setText("" + serviceInfoRecords.length);
                        countListener.setCount(serviceInfoRecords.length);
                        ai_no_restls_found.setVisibility(View.GONE);
                    }


                    // A null list is accepted here because, for the four book sources,
                    // handleAdapterNProgressbar builds no adapter and only hides the spinner;
                    // those branches never read the list.
                    handleAdapterNProgressbar(null, knowledgeSrc);
                } else {
                    setProgressVisible(knowledgeSrc, false);
                }

            }
        });
    }

    /**
     * Maps a record's document type code back to its source string. The switch matches exactly and
     * is case-sensitive: WSM gives sb_workshopmanuals, but wsm, an unknown code, a null type or a
     * null record all give null.
     */
    private String getItemSrcFromDoctype(DashboardRecord dashboardRecord) {
        String src = null;
        if (dashboardRecord != null && dashboardRecord.getDocumentType() != null) {

            switch (dashboardRecord.getDocumentType()) {

                case "WSM":
                    src = "sb_workshopmanuals";
                    break;
                case "AI":
                    src = "sb_assembly_instructions";
                    break;
                case "FT":
                    src = "sb_faults";
                    break;
                case "OM":
                    src = "sb_operatormanuals";
                    break;

            }
        }
        return src;
    }

    /**
     * Unlike the other sections, the products list frame is not set to GONE here, so products
     * start expanded while the other sections start collapsed.
     */
    private void initProductsListViews(View view) {
        products_view = view.findViewById(R.id.ll_fav_products);
        View header = products_view.findViewById(R.id.fav_header);
        rv_fav_products = products_view.findViewById(R.id.fav_rv);
        ll_fav_edit = products_view.findViewById(R.id.fav_edit_layout);
        ll_products_list = products_view.findViewById(R.id.fav_rv_frame);
        TextView header_more = header.findViewById(R.id.new_header_more);
        setCommonHeaderStar(header_more);
        TextView header_arrow = products_view.findViewById(R.id.new_header_arrow);
        header_arrow.setTypeface(mTypeFace);
        header_arrow.setVisibility(View.VISIBLE);
        // The header click works like an accordion. Collapsing shrinks this section to header
        // height; expanding first closes every open section through hideAllListViews and then
        // sizes this one with makeLayoutHeightZero.
        header.setOnClickListener(v -> {
            if (ll_products_list.getVisibility() == View.VISIBLE) {
                ll_products_list.setVisibility(View.GONE);
                header_arrow.setText(getActivity().getString(com.selvimex.iot.R.string.icon_arrow_down3));
                makeLayoutHeightZero(true, products_view);
            } else {
                hideAllListViews();
                ll_products_list.setVisibility(View.VISIBLE);
                header_arrow.setText(getActivity().getString(com.selvimex.iot.R.string.icon_arrow_up3));
                makeLayoutHeightZero(false, products_view);
            }
        });
        rv_fav_products.setVisibility(View.VISIBLE);


        rv_fav_products.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        products_no_restls_found = products_view.findViewById(R.id.fav_txt_nrf);
        TextView left_icon = header.findViewById(R.id.new_header_left_icon);
        TextView header_title = header.findViewById(R.id.new_header_title);
        hdr_products_count = header.findViewById(R.id.new_header_count);
        hdr_products_count.setVisibility(View.VISIBLE);
        TextView header_view_all = header.findViewById(R.id.new_header_more);
        left_icon.setTypeface(mTypeFace);
        left_icon.setText(getResources().getString(com.selvimex.iot.R.string.icon_tractor));
        header_title.setText(LocalizationHelper.getInstance().getLocaleString((AppCompatActivity) getActivity(), com.selvimex.iot.R.string.local_label_txt_favorite_products, com.selvimex.iot.R.string.txt_products));
        products_no_restls_found.setText(LocalizationHelper.getInstance().getLocaleString((AppCompatActivity) getActivity(), com.selvimex.iot.R.string.LOCALE_STRING_NO_RESULTS_FOUND, com.selvimex.iot.R.string.STRING_NO_RESULTS_FOUND));
        // Starts visible and is hidden when setFavoriteProducts or handleFailure finishes.
        home_rp_progress = products_view.findViewById(R.id.fav_pb);
        home_rp_progress.setVisibility(View.VISIBLE);
    }


    /**
     * Collapses each section whose list frame is visible: it hides the frame, resets the arrow to
     * point down and shrinks the section to header height. Sections already collapsed are left
     * alone, so a call with nothing open changes nothing.
     */
    private void hideAllListViews() {
        FrameLayout sbView = sb_view.findViewById(R.id.fav_rv_frame);
        FrameLayout productView = products_view.findViewById(R.id.fav_rv_frame);
        FrameLayout omView = om_view.findViewById(R.id.fav_rv_frame);
        FrameLayout ftView = ft_view.findViewById(R.id.fav_rv_frame);
        FrameLayout wsmView = wsm_view.findViewById(R.id.fav_rv_frame);
        FrameLayout koView = ko_view.findViewById(R.id.fav_rv_frame);
        FrameLayout schematicsView = schmetics_view.findViewById(R.id.fav_rv_frame);
        FrameLayout aiView = ai_view.findViewById(R.id.fav_rv_frame);
        if (sbView.getVisibility() == View.VISIBLE) {
            sbView.setVisibility(View.GONE);
            setHeaderArrowIcon(sb_view);
            makeLayoutHeightZero(true, sb_view);
        }
        if (productView.getVisibility() == View.VISIBLE) {
            productView.setVisibility(View.GONE);
            setHeaderArrowIcon(products_view);
            makeLayoutHeightZero(true, products_view);
        }
        if (omView.getVisibility() == View.VISIBLE) {
            omView.setVisibility(View.GONE);
            setHeaderArrowIcon(om_view);
            makeLayoutHeightZero(true, om_view);
        }
        if (ftView.getVisibility() == View.VISIBLE) {
            ftView.setVisibility(View.GONE);
            setHeaderArrowIcon(ft_view);
            makeLayoutHeightZero(true, ft_view);
        }
        if (wsmView.getVisibility() == View.VISIBLE) {
            wsmView.setVisibility(View.GONE);
            setHeaderArrowIcon(wsm_view);
            makeLayoutHeightZero(true, wsm_view);
        }
        if (koView.getVisibility() == View.VISIBLE) {
            koView.setVisibility(View.GONE);
            setHeaderArrowIcon(ko_view);
            makeLayoutHeightZero(true, ko_view);
        }
        if (schematicsView.getVisibility() == View.VISIBLE) {
            schematicsView.setVisibility(View.GONE);
            setHeaderArrowIcon(schmetics_view);
            makeLayoutHeightZero(true, schmetics_view);
        }
        if (aiView.getVisibility() == View.VISIBLE) {
            aiView.setVisibility(View.GONE);
            setHeaderArrowIcon(ai_view);
            makeLayoutHeightZero(true, ai_view);
        }
    }

    /**
     * Sizes a section's ll_fav container. Passing true collapses it to the fav_header_height
     * resource converted from dp, so a value of 50 on a 2.0-density screen gives 100 px. Passing
     * false expands it to full parent height when exactly one filter entry is checked, and to
     * wrap-content otherwise.
     */
    private void makeLayoutHeightZero(boolean toChangeHeight, View mainLayout) {
        LinearLayout llFav = mainLayout.findViewById(R.id.ll_fav);
        if (toChangeHeight) {
            // applyDimension converts dp to pixels for this display, and the int cast drops any
            // fraction.
            int pixelHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, getResources().getInteger(R.integer.fav_header_height),
                    getResources().getDisplayMetrics());
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    pixelHeight);
            llFav.setLayoutParams(params);
        } else {
            ArrayList<Integer> checkedList = getCheckedList();
            // With exactly one entry checked, only one section is visible, so it may fill the
            // screen. With several entries checked, the sections share the space by wrapping their
            // content.
            boolean isOnlyOneChecked = checkedList.size() == 1;
            if (isOnlyOneChecked) {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT);
                llFav.setLayoutParams(params);
            } else {
                int no_dp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, getResources().getInteger(R.integer.fav_panel_height_no_dp),
                        getResources().getDisplayMetrics());
                System.out.println("jordan fav heigh : " + no_dp);

                llFav.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
            }
        }
    }

    /**
     * Prepares the header's star in the icon font and the favorite color, but leaves it hidden.
     */
    private void setCommonHeaderStar(TextView header_more) {
        header_more.setTypeface(mTypeFace);
        header_more.setVisibility(View.GONE);
        header_more.setText(getResources().getString(com.selvimex.iot.R.string.icon_rating_star_full));
        header_more.setTextColor(getResources().getColor(com.selvimex.iot.R.color.fav_selected_color));
    }


    /**
     * Resets only the arrow glyph to point down; callers handle the frame's visibility and the
     * section height themselves.
     */
    private void setHeaderArrowIcon(View sbView) {
        View header = sbView.findViewById(R.id.fav_header);
        TextView header_arrow = header.findViewById(R.id.new_header_arrow);
        header_arrow.setText(getActivity().getString(com.selvimex.iot.R.string.icon_arrow_down3));
    }

    /**
     * Knowledge-object section. Its wiring matches the others, but its spinner starts hidden
     * instead of visible.
     */
    private void initKOListViews(View view) {
        ko_view = view.findViewById(R.id.ll_fav_ko);
        View header = ko_view.findViewById(R.id.fav_header);
        rv_fav_ko = (RecyclerView) ko_view.findViewById(R.id.fav_rv);
        rv_fav_ko.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        ko_no_restls_found = ko_view.findViewById(R.id.fav_txt_nrf);
        TextView left_icon = header.findViewById(R.id.new_header_left_icon);
        left_icon.setText(getResources().getString(com.selvimex.iot.R.string.icon_knowledge_objects));
        left_icon.setTypeface(mTypeFace);
        TextView header_title = header.findViewById(R.id.new_header_title);
        TextView header_more = header.findViewById(R.id.new_header_more);
        setCommonHeaderStar(header_more);
        FrameLayout ko_frame_layout = ko_view.findViewById(R.id.fav_rv_frame);
        TextView header_arrow = header.findViewById(R.id.new_header_arrow);
        header_arrow.setTypeface(mTypeFace);
        header_arrow.setVisibility(View.VISIBLE);

        header.setOnClickListener(v -> {
            if (ko_frame_layout.getVisibility() == View.VISIBLE) {
                ko_frame_layout.setVisibility(View.GONE);
                header_arrow.setText(getActivity().getString(com.selvimex.iot.R.string.icon_arrow_down3));
                makeLayoutHeightZero(true, ko_view);
            } else {
                hideAllListViews();
                ko_frame_layout.setVisibility(View.VISIBLE);
                header_arrow.setText(getActivity().getString(com.selvimex.iot.R.string.icon_arrow_up3));
                makeLayoutHeightZero(false, ko_view);
            }
        });
        // Starts collapsed; the header click is the only handler here that expands it.
        ko_frame_layout.setVisibility(View.GONE);

        header_title.setText(LocalizationHelper.getInstance().getLocaleString((AppCompatActivity) getActivity(), com.selvimex.iot.R.string.local_label_txt_knowldge_objts, com.selvimex.iot.R.string.txt_favorites_knowldge_objts));
        ko_no_restls_found.setText(LocalizationHelper.getInstance().getLocaleString((AppCompatActivity) getActivity(), com.selvimex.iot.R.string.LOCALE_STRING_NO_RESULTS_FOUND, com.selvimex.iot.R.string.STRING_NO_RESULTS_FOUND));
        hdr_ko_count = header.findViewById(R.id.new_header_count);
        hdr_ko_count.setVisibility(View.VISIBLE);
        TextView header_view_all = header.findViewById(R.id.new_header_more);
        home_ko_progress = ko_view.findViewById(R.id.fav_pb);
        home_ko_progress.setVisibility(View.GONE);
    }

    /**
     * Service bulletin section. It has the same accordion wiring as the others and starts
     * collapsed, with its spinner visible until the load ends.
     */
    private void initSBListViews(View view) {
        sb_view = view.findViewById(R.id.ll_fav_sb);
        View header = sb_view.findViewById(R.id.fav_header);
        rv_fav_sb = (RecyclerView) sb_view.findViewById(R.id.fav_rv);
        rv_fav_sb.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        sb_no_restls_found = sb_view.findViewById(R.id.fav_txt_nrf);
        TextView left_icon = header.findViewById(R.id.new_header_left_icon);
        TextView header_more = header.findViewById(R.id.new_header_more);
        setCommonHeaderStar(header_more);
        left_icon.setText(getResources().getString(com.selvimex.iot.R.string.icon_service_bulletins));
        left_icon.setTypeface(mTypeFace);
        FrameLayout sb_frame_layout = sb_view.findViewById(R.id.fav_rv_frame);
        TextView header_arrow = header.findViewById(R.id.new_header_arrow);
        header_arrow.setTypeface(mTypeFace);
        header_arrow.setVisibility(View.VISIBLE);

        header.setOnClickListener(v -> {
            if (sb_frame_layout.getVisibility() == View.VISIBLE) {
                sb_frame_layout.setVisibility(View.GONE);
                header_arrow.setText(getActivity().getString(com.selvimex.iot.R.string.icon_arrow_down3));
                makeLayoutHeightZero(true, sb_view);
            } else {
                hideAllListViews();
                sb_frame_layout.setVisibility(View.VISIBLE);
                header_arrow.setText(getActivity().getString(com.selvimex.iot.R.string.icon_arrow_up3));
                makeLayoutHeightZero(false, sb_view);
            }
        });
        sb_frame_layout.setVisibility(View.GONE);
        TextView header_title = header.findViewById(R.id.new_header_title);
        header_title.setText(LocalizationHelper.getInstance().getLocaleString((AppCompatActivity) getActivity(), com.selvimex.iot.R.string.local_label_txt_favorite_service_bulletins, com.selvimex.iot.R.string.txt_favorite_service_bulletins));
        sb_no_restls_found.setText(LocalizationHelper.getInstance().getLocaleString((AppCompatActivity) getActivity(), com.selvimex.iot.R.string.LOCALE_STRING_NO_RESULTS_FOUND, com.selvimex.iot.R.string.STRING_NO_RESULTS_FOUND));
        hdr_sb_count = header.findViewById(R.id.new_header_count);
        hdr_sb_count.setVisibility(View.VISIBLE);
        TextView header_view_all = header.findViewById(R.id.new_header_more);


        home_sb_progress = sb_view.findViewById(R.id.fav_pb);
        home_sb_progress.setVisibility(View.VISIBLE);
    }


    /**
     * Assembly-instructions section. It starts collapsed, with the spinner visible and the
     * no-results text hidden until the load ends.
     */
    private void initAIListViews(View view) {
        ai_view = view.findViewById(R.id.ll_fav_ai);
        View header = ai_view.findViewById(R.id.fav_header);
        rv_fav_ai = (RecyclerView) ai_view.findViewById(R.id.fav_rv);
        rv_fav_ai.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        ai_no_restls_found = ai_view.findViewById(R.id.fav_txt_nrf);
        TextView left_icon = header.findViewById(R.id.new_header_left_icon);
        left_icon.setText(getResources().getString(com.selvimex.iot.R.string.icon_assembly_instructions));
        left_icon.setTypeface(mTypeFace);
        TextView header_title = header.findViewById(R.id.new_header_title);
        TextView header_more = header.findViewById(R.id.new_header_more);
        setCommonHeaderStar(header_more);
        TextView header_arrow = header.findViewById(R.id.new_header_arrow);
        FrameLayout ai_frame_layout = ai_view.findViewById(R.id.fav_rv_frame);
        header_arrow.setTypeface(mTypeFace);
        header_arrow.setVisibility(View.VISIBLE);

        header.setOnClickListener(v -> {
            if (ai_frame_layout.getVisibility() == View.VISIBLE) {
                ai_frame_layout.setVisibility(View.GONE);
                header_arrow.setText(getActivity().getString(com.selvimex.iot.R.string.icon_arrow_down3));
                makeLayoutHeightZero(true, ai_view);
            } else {
                hideAllListViews();
                ai_frame_layout.setVisibility(View.VISIBLE);
                header_arrow.setText(getActivity().getString(com.selvimex.iot.R.string.icon_arrow_up3));
                makeLayoutHeightZero(false, ai_view);
            }
        });
        ai_frame_layout.setVisibility(View.GONE);
        header_title.setText(LocalizationHelper.getInstance().getLocaleString((AppCompatActivity) getActivity(), com.selvimex.iot.R.string.local_label_txt_favorite_assemble_instructions, com.selvimex.iot.R.string.txt_favorite_assemble_instructions));
        ai_no_restls_found.setText(LocalizationHelper.getInstance().getLocaleString((AppCompatActivity) getActivity(), com.selvimex.iot.R.string.LOCALE_STRING_NO_RESULTS_FOUND, com.selvimex.iot.R.string.STRING_NO_RESULTS_FOUND));
        hdr_ai_count = header.findViewById(R.id.new_header_count);
        hdr_ai_count.setVisibility(View.VISIBLE);
        TextView header_view_all = header.findViewById(R.id.new_header_more);


        home_ai_progress = ai_view.findViewById(R.id.fav_pb);
        home_ai_progress.setVisibility(View.VISIBLE);
        rv_fav_ai.setVisibility(View.VISIBLE);
        ai_no_restls_found.setVisibility(View.GONE);
    }

    /**
     * Fault-tree section. It starts collapsed, with the spinner visible and the no-results text
     * hidden until the load ends.
     */
    private void initFTListViews(View view) {
        ft_view = view.findViewById(R.id.ll_fav_ft);
        View header = ft_view.findViewById(R.id.fav_header);
        rv_fav_ft = (RecyclerView) ft_view.findViewById(R.id.fav_rv);

        rv_fav_ft.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        ft_no_restls_found = ft_view.findViewById(R.id.fav_txt_nrf);
        ft_no_restls_found.setText(LocalizationHelper.getInstance().getLocaleString((AppCompatActivity) getActivity(), com.selvimex.iot.R.string.LOCALE_STRING_NO_RESULTS_FOUND, com.selvimex.iot.R.string.STRING_NO_RESULTS_FOUND));
        TextView left_icon = header.findViewById(R.id.new_header_left_icon);
        TextView header_more = header.findViewById(R.id.new_header_more);
        setCommonHeaderStar(header_more);
        left_icon.setText(getResources().getString(com.selvimex.iot.R.string.icon_fault_codes));
        left_icon.setTypeface(mTypeFace);
        FrameLayout ft_frame_layout = ft_view.findViewById(R.id.fav_rv_frame);
        TextView header_arrow = header.findViewById(R.id.new_header_arrow);
        header_arrow.setTypeface(mTypeFace);
        header_arrow.setVisibility(View.VISIBLE);

        header.setOnClickListener(v -> {
            if (ft_frame_layout.getVisibility() == View.VISIBLE) {
                ft_frame_layout.setVisibility(View.GONE);
                header_arrow.setText(getActivity().getString(com.selvimex.iot.R.string.icon_arrow_down3));
                makeLayoutHeightZero(true, ft_view);
            } else {
                hideAllListViews();
                ft_frame_layout.setVisibility(View.VISIBLE);
                header_arrow.setText(getActivity().getString(com.selvimex.iot.R.string.icon_arrow_up3));
                makeLayoutHeightZero(false, ft_view);
            }
        });
        ft_frame_layout.setVisibility(View.GONE);
        TextView header_title = header.findViewById(R.id.new_header_title);
        header_title.setText(LocalizationHelper.getInstance().getLocaleString((AppCompatActivity) getActivity(), com.selvimex.iot.R.string.local_label_txt_favorite_fault_trees, com.selvimex.iot.R.string.txt_favorite_fault_trees));

        hdr_ft_count = header.findViewById(R.id.new_header_count);
        hdr_ft_count.setVisibility(View.VISIBLE);
        TextView header_view_all = header.findViewById(R.id.new_header_more);


        home_ft_progress = ft_view.findViewById(R.id.fav_pb);
        home_ft_progress.setVisibility(View.VISIBLE);
        rv_fav_ft.setVisibility(View.VISIBLE);
        ft_no_restls_found.setVisibility(View.GONE);
    }


    /**
     * The whole schematics section starts hidden, with its list also hidden. handleFilterItems and
     * setAllViewsVisible both keep it hidden.
     */
    private void initSchematicListViews(View view) {
        schmetics_view = view.findViewById(R.id.ll_fav_schematics);
        schmetics_view.setVisibility(View.GONE);
        View header = schmetics_view.findViewById(R.id.fav_header);
        rv_fav_schematics = (RecyclerView) schmetics_view.findViewById(R.id.fav_rv);
        rv_fav_schematics.setVisibility(View.GONE);
        rv_fav_schematics.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        schmetics_no_restls_found = schmetics_view.findViewById(R.id.fav_txt_nrf);
        schmetics_no_restls_found.setText(LocalizationHelper.getInstance().getLocaleString((AppCompatActivity) getActivity(), com.selvimex.iot.R.string.LOCALE_STRING_NO_RESULTS_FOUND, com.selvimex.iot.R.string.STRING_NO_RESULTS_FOUND));
        TextView left_icon = header.findViewById(R.id.new_header_left_icon);
        left_icon.setText(getResources().getString(com.selvimex.iot.R.string.icon_schematics));
        left_icon.setTypeface(mTypeFace);
        TextView header_title = header.findViewById(R.id.new_header_title);
        TextView header_more = header.findViewById(R.id.new_header_more);
        setCommonHeaderStar(header_more);
        TextView header_arrow = header.findViewById(R.id.new_header_arrow);
        FrameLayout schematic_frame_layout = schmetics_view.findViewById(R.id.fav_rv_frame);
        header_arrow.setTypeface(mTypeFace);
        header_arrow.setVisibility(View.VISIBLE);

        header.setOnClickListener(v -> {
            if (schematic_frame_layout.getVisibility() == View.VISIBLE) {
                schematic_frame_layout.setVisibility(View.GONE);
                header_arrow.setText(getActivity().getString(com.selvimex.iot.R.string.icon_arrow_down3));
                makeLayoutHeightZero(true, schmetics_view);
            } else {
                hideAllListViews();
                schematic_frame_layout.setVisibility(View.VISIBLE);
                header_arrow.setText(getActivity().getString(com.selvimex.iot.R.string.icon_arrow_up3));
                makeLayoutHeightZero(false, schmetics_view);
            }
        });


        schematic_frame_layout.setVisibility(View.GONE);
        header_title.setText(LocalizationHelper.getInstance().getLocaleString((AppCompatActivity) getActivity(), com.selvimex.iot.R.string.local_label_txt_favorite_schematics, com.selvimex.iot.R.string.txt_favorite_schematics));
        hdr_es_count = header.findViewById(R.id.new_header_count);
        hdr_es_count.setVisibility(View.VISIBLE);
        TextView header_view_all = header.findViewById(R.id.new_header_more);


        home_schematic_progress = schmetics_view.findViewById(R.id.fav_pb);
        home_schematic_progress.setVisibility(View.VISIBLE);
        rv_fav_schematics.setVisibility(View.GONE);
        schmetics_no_restls_found.setVisibility(View.GONE);
    }

    /**
     * Operator-manuals section. It starts collapsed, with the spinner visible and the no-results
     * text hidden until the load ends.
     */
    private void initOMListViews(View view) {
        om_view = view.findViewById(R.id.ll_fav_om);
        View header = om_view.findViewById(R.id.fav_header);
        rv_fav_om = (RecyclerView) om_view.findViewById(R.id.fav_rv);

        rv_fav_om.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        om_no_restls_found = om_view.findViewById(R.id.fav_txt_nrf);
        om_no_restls_found.setText(LocalizationHelper.getInstance().getLocaleString((AppCompatActivity) getActivity(), com.selvimex.iot.R.string.LOCALE_STRING_NO_RESULTS_FOUND, com.selvimex.iot.R.string.STRING_NO_RESULTS_FOUND));
        TextView left_icon = header.findViewById(R.id.new_header_left_icon);
        TextView header_more = header.findViewById(R.id.new_header_more);
        setCommonHeaderStar(header_more);
        left_icon.setText(getResources().getString(com.selvimex.iot.R.string.icon_operator_manuals));
        left_icon.setTypeface(mTypeFace);
        FrameLayout om_frame_layout = om_view.findViewById(R.id.fav_rv_frame);
        TextView header_arrow = header.findViewById(R.id.new_header_arrow);
        header_arrow.setTypeface(mTypeFace);
        header_arrow.setVisibility(View.VISIBLE);
        header.setOnClickListener(v -> {
            if (om_frame_layout.getVisibility() == View.VISIBLE) {
                om_frame_layout.setVisibility(View.GONE);
                header_arrow.setText(getActivity().getString(com.selvimex.iot.R.string.icon_arrow_down3));
                makeLayoutHeightZero(true, om_view);
            } else {
                hideAllListViews();
                om_frame_layout.setVisibility(View.VISIBLE);
                header_arrow.setText(getActivity().getString(com.selvimex.iot.R.string.icon_arrow_up3));
                makeLayoutHeightZero(false, om_view);
            }
        });
        om_frame_layout.setVisibility(View.GONE);
        TextView header_title = header.findViewById(R.id.new_header_title);
        header_title.setText(LocalizationHelper.getInstance().getLocaleString((AppCompatActivity) getActivity(), com.selvimex.iot.R.string.local_label_txt_favorite_op_manualss, com.selvimex.iot.R.string.txt_favorite_op_manuals));
        hdr_opm_count = header.findViewById(R.id.new_header_count);
        hdr_opm_count.setVisibility(View.VISIBLE);
        TextView header_view_all = header.findViewById(R.id.new_header_more);


        home_om_progress = om_view.findViewById(R.id.fav_pb);
        home_om_progress.setVisibility(View.VISIBLE);
        rv_fav_om.setVisibility(View.VISIBLE);
        om_no_restls_found.setVisibility(View.GONE);
    }

    /**
     * Workshop-manuals section. It starts collapsed, with the spinner visible and the no-results
     * text hidden until the load ends.
     */
    private void initWSMListViews(View view) {
        wsm_view = view.findViewById(R.id.ll_fav_wsm);
        View header = wsm_view.findViewById(R.id.fav_header);
        rv_fav_wsm = (RecyclerView) wsm_view.findViewById(R.id.fav_rv);

        rv_fav_wsm.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        wsm_no_restls_found = wsm_view.findViewById(R.id.fav_txt_nrf);
        wsm_no_restls_found.setText(LocalizationHelper.getInstance().getLocaleString((AppCompatActivity) getActivity(), com.selvimex.iot.R.string.LOCALE_STRING_NO_RESULTS_FOUND, com.selvimex.iot.R.string.STRING_NO_RESULTS_FOUND));
        TextView left_icon = header.findViewById(R.id.new_header_left_icon);
        left_icon.setText(getResources().getString(com.selvimex.iot.R.string.icon_workshop_manuals));
        left_icon.setTypeface(mTypeFace);
        TextView header_view_all = header.findViewById(R.id.new_header_more);
        FrameLayout wsm_frame_layout = wsm_view.findViewById(R.id.fav_rv_frame);
        setCommonHeaderStar(header_view_all);
        TextView header_title = header.findViewById(R.id.new_header_title);
        TextView header_arrow = header.findViewById(R.id.new_header_arrow);
        header_arrow.setTypeface(mTypeFace);
        header_arrow.setVisibility(View.VISIBLE);
        header.setOnClickListener(v -> {
            if (wsm_frame_layout.getVisibility() == View.VISIBLE) {
                wsm_frame_layout.setVisibility(View.GONE);
                header_arrow.setText(getActivity().getString(com.selvimex.iot.R.string.icon_arrow_down3));
                makeLayoutHeightZero(true, wsm_view);
            } else {
                hideAllListViews();
                wsm_frame_layout.setVisibility(View.VISIBLE);
                header_arrow.setText(getActivity().getString(com.selvimex.iot.R.string.icon_arrow_up3));
                makeLayoutHeightZero(false, wsm_view);
            }
        });
        wsm_frame_layout.setVisibility(View.GONE);
        header_title.setText(LocalizationHelper.getInstance().getLocaleString((AppCompatActivity) getActivity(), com.selvimex.iot.R.string.local_label_txt_favorite_workshop_manuals, com.selvimex.iot.R.string.txt_favorite_workshop_manuals));

        hdr_wsm_count = header.findViewById(R.id.new_header_count);
        hdr_wsm_count.setVisibility(View.VISIBLE);
        TextView header_view_all2 = header.findViewById(R.id.new_header_more);
        home_wsm_progress = wsm_view.findViewById(R.id.fav_pb);
        home_wsm_progress.setVisibility(View.VISIBLE);
        rv_fav_wsm.setVisibility(View.VISIBLE);
        wsm_no_restls_found.setVisibility(View.GONE);
    }

    /**
     * Builds the filter sheet: a multiple-choice list of seven section labels, all checked at
     * first. Its OK control collapses and hides the sheet and then applies the checked positions
     * through handleFilterItems.
     */
    private void initBottomSheet(View view) {
        ll_fav_bottom_sheet = view.findViewById(R.id.layout_bottom_sheet);
        bottomSheetBehavior = BottomSheetBehavior.from(ll_fav_bottom_sheet);
        favoritesFilterlist = (ListView) view.findViewById(R.id.filter_btm_sheet_listview);

        // The order of this list defines the positions handleFilterItems switches on: 0 products,
        // 1 workshop manuals, 2 operator manuals, 3 assembly instructions, 4 service bulletins, 5
        // knowledge objects and 6 fault trees.
        ArrayList<String> listFavorites = getFilterList();
        ArrayAdapter adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_multiple_choice, listFavorites);

        favoritesFilterlist.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

        favoritesFilterlist.setAdapter(adapter);
        setAllCheckedByDefault(listFavorites);
        filter_btm_sheet_close = (TextView) view.findViewById(R.id.filter_btm_sheet_close);
        TextView txt_bottom_sheet_header = view.findViewById(R.id.txt_bottom_sheet_header);
        txt_bottom_sheet_header.setText(LocalizationHelper.getInstance().getLocaleString((AppCompatActivity) getActivity(), com.selvimex.iot.R.string.local_label_search_following_srvce_info, com.selvimex.iot.R.string.txt_search_following_srvce_info));
        filter_btm_sheet_close.setText(LocalizationHelper.getInstance().getLocaleString((AppCompatActivity) getActivity(), com.selvimex.iot.R.string.LOCALE_LABEL_OK, com.selvimex.iot.R.string.Label_OK));
        // Checked positions are read only when OK is pressed, so ticking or unticking entries
        // changes nothing on screen until then.
        filter_btm_sheet_close.setOnClickListener(v -> {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            setBottomSheetVisible(false);
            ArrayList<Integer> list = getCheckedList();
            handleFilterItems(list);


        });
    }

    /**
     * A null or empty list leaves nothing checked; otherwise every position from 0 to size-1 is
     * checked. This must run after setChoiceMode, because a ListView in choice mode NONE ignores
     * setItemChecked.
     */
    private void setAllCheckedByDefault(ArrayList<String> listFavorites) {
        if (listFavorites == null || listFavorites.isEmpty()) {
            return;
        }
        for (int i = 0; i < listFavorites.size(); i++) {
            favoritesFilterlist.setItemChecked(i, true);
        }
    }

    /**
     * Returns the checked positions in ascending order, for example [1, 4] when positions 1 and 4
     * are ticked. getFilterList is rebuilt here only for its size of seven, and
     * SparseBooleanArray.get returns false for positions never touched.
     */
    private ArrayList<Integer> getCheckedList() {
        SparseBooleanArray checked = favoritesFilterlist.getCheckedItemPositions();
        ArrayList<Integer> positions = new ArrayList<>();

        for (int i = 0; i < getFilterList().size(); i++) {
            if (checked.get(i)) {
                positions.add(i);
            }
        }
        return positions;
    }

    /**
     * Builds the labels through the localization helper with string-resource fallbacks. The list
     * is rebuilt on every call, and its order must stay in step with handleFilterItems.
     */
    private ArrayList<String> getFilterList() {
        ArrayList<String> listFavorites = new ArrayList<>();
        listFavorites.add(LocalizationHelper.getInstance().getLocaleString((AppCompatActivity) getActivity(), com.selvimex.iot.R.string.local_label_txt_products, com.selvimex.iot.R.string.txt_products));
        listFavorites.add(LocalizationHelper.getInstance().getLocaleString((AppCompatActivity) getActivity(), com.selvimex.iot.R.string.Label_Workshop_Manuals, com.selvimex.iot.R.string.workshop_manuals));
        listFavorites.add(LocalizationHelper.getInstance().getLocaleString((AppCompatActivity) getActivity(), com.selvimex.iot.R.string.Label_Operator_Manuals, com.selvimex.iot.R.string.operator_manuals));
        listFavorites.add(LocalizationHelper.getInstance().getLocaleString((AppCompatActivity) getActivity(), R.string.Label_Assembly_Instructions, com.selvimex.iot.R.string.txt_install_instructions));
        listFavorites.add(LocalizationHelper.getInstance().getLocaleString((AppCompatActivity) getActivity(), com.selvimex.iot.R.string.Label_serviceBulletin, com.selvimex.iot.R.string.service_bulletins));
        listFavorites.add(LocalizationHelper.getInstance().getLocaleString((AppCompatActivity) getActivity(), com.selvimex.iot.R.string.local_label_txt_knowledge_objts, com.selvimex.iot.R.string.txt_knowledge_objts));
        listFavorites.add(LocalizationHelper.getInstance().getLocaleString((AppCompatActivity) getActivity(), com.selvimex.iot.R.string.Label_Fault_Codes, com.selvimex.iot.R.string.txt_fault_trees));
        return listFavorites;
    }

    /**
     * Applies the filter. With no entry checked, every section is shown through
     * setAllViewsVisible. Otherwise only the checked sections are shown and their list sizes are
     * summed into the footer. One checked entry opens its section full height; with several, each
     * section is shown collapsed to its header.
     */
    private void handleFilterItems(ArrayList<Integer> list) {

        String[] fav_items = {"Products", "WorkShop Manuals", "Operator Manuals", "Install Instructions",
                "Service Bulletins", "Knowledge Objects", "Fault Trees"};

        if (list == null || list.isEmpty()) {
            setAllViewsVisible();
        } else {
            // All sections are hidden first, so unchecked sections stay hidden after the loop.
            sb_view.setVisibility(View.GONE);
            products_view.setVisibility(View.GONE);
            om_view.setVisibility(View.GONE);
            ft_view.setVisibility(View.GONE);
            schmetics_view.setVisibility(View.GONE);
            ko_view.setVisibility(View.GONE);
            ai_view.setVisibility(View.GONE);
            wsm_view.setVisibility(View.GONE);
            int count = 0;
            // Positions arrive in ascending order, so position 0 (products) is handled first, and
            // its plain assignment starts the sum that later positions add to. For example, [1, 4]
            // with 3 manuals and 2 bulletins shows 3 and then 5.
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i) == 0) {
                    products_view.setVisibility(View.VISIBLE);
                    count = getRecordCount(rv_fav_products);
                    adjustViewHeight(products_view, list);
                }
                if (list.get(i) == 1) {
                    wsm_view.setVisibility(View.VISIBLE);
                    count = count + getRecordCount(rv_fav_wsm);
                    adjustViewHeight(wsm_view, list);

                }
                if (list.get(i) == 2) {
                    om_view.setVisibility(View.VISIBLE);
                    count = count + getRecordCount(rv_fav_om);
                    adjustViewHeight(om_view, list);
                }
                if (list.get(i) == 3) {
                    ai_view.setVisibility(View.VISIBLE);
                    count = count + getRecordCount(rv_fav_ai);
                    adjustViewHeight(ai_view, list);
                }
                if (list.get(i) == 7) {
                    schmetics_view.setVisibility(View.GONE);
                    adjustViewHeight(schmetics_view, list);
                    count = count + getRecordCount(rv_fav_schematics);
                }
                if (list.get(i) == 4) {
                    sb_view.setVisibility(View.VISIBLE);
                    adjustViewHeight(sb_view, list);
                    count = count + getRecordCount(rv_fav_sb);
                }
                if (list.get(i) == 5) {
                    ko_view.setVisibility(View.VISIBLE);
                    adjustViewHeight(ko_view, list);
                    count = count + getRecordCount(rv_fav_ko);
                }
                if (list.get(i) == 6) {
                    ft_view.setVisibility(View.VISIBLE);
                    adjustViewHeight(ft_view, list);
                    count = count + getRecordCount(rv_fav_ft);
                }
                // Runs once per checked position, so the footer passes through partial sums and
                // ends at the full total.
                setFilterRecordsCount("" + count);
            }
        }
    }

    /**
     * Reads the size from the installed adapter, so it reflects earlier deletes. A list without an
     * adapter counts 0.
     */
    private int getRecordCount(RecyclerView rv_fav_products) {
        int count = 0;
        if (rv_fav_products.getAdapter() != null) {
            count = rv_fav_products.getAdapter().getItemCount();
        }
        return count;
    }

    /**
     * For a single visible section, opens its list frame and stretches both the container and the
     * frame to the parent. The frame gets new params of the same class it already had,
     * LinearLayout or FrameLayout. For several sections, hides the frame and wraps the container
     * so only the header shows.
     */
    private void adjustViewHeight(View sb_view, ArrayList<Integer> list) {
        FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        int pixelHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, getResources().getInteger(R.integer.fav_header_height),
                getResources().getDisplayMetrics());

        FrameLayout.LayoutParams params4 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout ll_fav = (LinearLayout) sb_view.findViewById(R.id.ll_fav);
        FrameLayout ll_fav_frame = (FrameLayout) sb_view.findViewById(R.id.fav_rv_frame);
        if (list.size() == 1) {
            ll_fav_frame.setVisibility(View.VISIBLE);
        } else {
            ll_fav_frame.setVisibility(View.GONE);
        }
        if (list.size() == 1) {
            ll_fav.setLayoutParams(params1);
            if (ll_fav_frame.getLayoutParams() != null && ll_fav_frame.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                ll_fav_frame.setLayoutParams(params2);
            } else if (ll_fav_frame.getLayoutParams() != null && ll_fav_frame.getLayoutParams() instanceof FrameLayout.LayoutParams) {
                ll_fav_frame.setLayoutParams(params1);
            }
        } else {
            ll_fav.setLayoutParams(params4);
        }
    }

    /**
     * The footer reads as the number, a space and the localized results-found label, for example 5
     * followed by that label.
     */
    private void setFilterRecordsCount(String count) {
        filterRecords.setText(count + " " + LocalizationHelper.getInstance().getLocaleString((AppCompatActivity) getActivity(), com.selvimex.iot.R.string.LOCALE_STRING_RESULTS_FOUND, com.selvimex.iot.R.string.label_results_found));
    }

    /**
     * Collapses everything first, then shows every section except schematics and reopens products,
     * matching the starting layout. This is only reached with an empty checked list, so
     * makeLayoutHeightZero(false) wraps the products section rather than filling the screen.
     */
    private void setAllViewsVisible() {
        hideAllListViews();
        sb_view.setVisibility(View.VISIBLE);
        products_view.setVisibility(View.VISIBLE);
        makeLayoutHeightZero(false, products_view);
        FrameLayout productView = products_view.findViewById(R.id.fav_rv_frame);
        productView.setVisibility(View.VISIBLE);
        om_view.setVisibility(View.VISIBLE);
        ft_view.setVisibility(View.VISIBLE);
        schmetics_view.setVisibility(View.GONE);
        ko_view.setVisibility(View.VISIBLE);
        ai_view.setVisibility(View.VISIBLE);
        wsm_view.setVisibility(View.VISIBLE);
    }

    /**
     * Passing true shows the sheet and the filter overlay and sets the drop-down glyph. Passing
     * false hides both and sets the drop-up glyph. Each caller sets the BottomSheetBehavior state
     * itself.
     */
    private void setBottomSheetVisible(boolean isCollapsed) {
        if (isCollapsed) {
            ll_fav_bottom_sheet.setVisibility(View.VISIBLE);
            fav_filter_layout.setVisibility(View.VISIBLE);
            filterIcon.setText(getResources().getString(R.string.drop_down_arrow));
        } else {
            ll_fav_bottom_sheet.setVisibility(View.GONE);
            fav_filter_layout.setVisibility(View.GONE);
            filterIcon.setText(getResources().getString(R.string.drop_up_arrow));

        }
    }

    /**
     * Checks every child of the group. Each child must be a RadioButton, because the cast throws
     * ClassCastException otherwise.
     */
    private void checkAllRadioButtons(RadioGroup rgWorkflowActions) {
        int count = rgWorkflowActions.getChildCount();
        for (int i = 0; i < count; i++) {
            RadioButton rb = (RadioButton) rgWorkflowActions.getChildAt(i);
            rb.setChecked(true);

        }
    }

    /**
     * Places the filter footer in the host activity's ll_snackBar container. removeAllViews keeps
     * repeated calls from onCreateView, onResume and a successful save from stacking footers.
     * filterIcon and filterRecords are reassigned to the newly inflated views each time.
     */
    private void showSnackBar() {
        CoordinatorLayout ll_snackBar = AgcoHomeActivity.getInstance().ll_snackBar;
        ll_snackBar.setVisibility(View.VISIBLE);
        View view = getActivity().getLayoutInflater().inflate(R.layout.filter_footer_layout, null);
        ll_snackBar.removeAllViews();
        ll_snackBar.addView(view);
        filterIcon = view.findViewById(R.id.txt_footer_filter_icon);
        filterRecords = view.findViewById(R.id.txt_footer_filter_records);
        TextView filterText = view.findViewById(R.id.txt_footer_filter);
        filterText.setText(LocalizationHelper.getInstance().getLocaleString((AppCompatActivity) getActivity(), com.selvimex.iot.R.string.LOCALE_LABEL_FILTER, com.selvimex.iot.R.string.txt_filter));
        filterIcon.setTypeface(mTypeFace);
        // The icon and the label both toggle the sheet: any state other than expanded becomes
        // expanded and shown, and expanded becomes collapsed and hidden.
        filterIcon.setOnClickListener(v -> {
            if (bottomSheetBehavior.getState() != BottomSheetBehavior.STATE_EXPANDED) {
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                setBottomSheetVisible(true);
            } else {
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                setBottomSheetVisible(false);
                filterIcon.setText(getResources().getString(R.string.drop_up_arrow));
            }
        });
        filterText.setOnClickListener(v -> {
            if (bottomSheetBehavior.getState() != BottomSheetBehavior.STATE_EXPANDED) {
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                setBottomSheetVisible(true);
            } else {
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                setBottomSheetVisible(false);
            }
        });
    }

    /**
     * Sets both the action text and the message text to white; the message view is found by the
     * snackbar_text id.
     */
    private void customizeSnackBar(Snackbar snackBar) {
        snackBar.setActionTextColor(Color.WHITE);
        View snackbarView = snackBar.getView();
        TextView textView = (TextView) snackbarView.findViewById(com.selvimex.iot.R.id.snackbar_text);
        textView.setTextColor(Color.WHITE);

    }

    /**
     * Loads a knowledge-style section (bulletins or knowledge objects) with category Knowledge and
     * maps each HomeList into a KCResultsListModel. Entries with null or empty attribute arrays
     * are skipped and not counted.
     */
    private void setFavoriteKnowledge(final String knowledgeSrc) {
        String documentType = CommonHandler.getInstance().getDocumentType(knowledgeSrc);
        retrieveFavoriteList("Knowledge", documentType, new UpdateListener() {
            @Override
            public void updateFinished(Object obj) {
                if (obj != null) {
                    final HomeList[] homeListArr = (HomeList[]) obj;

                    List<KCResultsListModel> knowledgeObjectsList = new ArrayList<KCResultsListModel>();
                    KCResultsListModel kcResultsListModel;

                    for (HomeList homeList : homeListArr) {
                        Attributes[] attrs = homeList.getAttributes();
                        if (attrs != null && attrs.length > 0) {
                            kcResultsListModel = new KCResultsListModel();
                            for (Attributes attr : attrs) {
                                if (attr != null && attr.getName() != null) {
                                    switch (attr.getName()) {
                                        case "title":
                                            kcResultsListModel.setTitle(attr.getValue());
                                            break;
                                        case "kcInfo_Title":
                                            kcResultsListModel.setTitle(attr.getValue());
                                            break;
                                        case "content":
                                            kcResultsListModel.setDetails(attr.getValue());
                                            break;
                                        case "models":
                                            kcResultsListModel.setModel(attr.getValue());
                                            break;
                                        case "masterId":
                                            kcResultsListModel.setMasterId(attr.getValue());
                                            break;
                                        case "master_Id":
                                            kcResultsListModel.setMasterId(attr.getValue());
                                            break;
                                        case "accessURL":
                                            kcResultsListModel.setAccessUrl(attr.getValue());
                                            break;
                                        case "kcInfo_Path":
                                            kcResultsListModel.setAccessUrl(attr.getValue());
                                            break;
                                        case "id":
                                            kcResultsListModel.setEntityId(attr.getValue());
                                            break;
                                        case "brandNames":
                                        case "kcInfo_BrandNames":
                                            kcResultsListModel.setBrand(attr.getValue());
                                            break;
                                        case "categoryNames":
                                        case "kcInfo_CategoryNames":
                                            kcResultsListModel.setCategory(attr.getValue());
                                            break;
                                        case "subcategoryNames":
                                        case "kcInfo_SubcategoryNames":
                                            kcResultsListModel.setSubCategory(attr.getValue());
                                            break;
                                        case "userViewed_string":
                                            kcResultsListModel.setUserViewed(attr.getValue());
                                            break;
                                        case "userLiked_string":
                                            kcResultsListModel.setUserLiked(attr.getValue());
                                            break;
                                        // This value becomes the model's id, which the bulletin
                                        // and knowledge-object swipe handlers pass to the delete
                                        // request.
                                        case "userActionDeleteId_string":
                                            kcResultsListModel.setId(attr.getValue());
                                            break;
                                    }
                                }
                            }
                            // Set after the loop, which overrides any userLiked_string value from
                            // the response.
                            kcResultsListModel.setUserLiked("Like");
                            knowledgeObjectsList.add(kcResultsListModel);
                        }
                    }
                    handleAdapterNProgressbar(knowledgeObjectsList, knowledgeSrc);
                } else {
                    setProgressVisible(knowledgeSrc, false);
                }
            }
        });


    }

    /**
     * Maps a source string, compared without regard to case, to its spinner. An unmatched source
     * changes nothing. Schematics accept two spellings.
     */
    private void setProgressVisible(String mKnowledgeSrc, boolean isVisible) {
        int visible = View.GONE;
        if (isVisible) {
            visible = View.VISIBLE;
        }
        if (mKnowledgeSrc.equalsIgnoreCase("sb_servicebulletins")) {
            home_sb_progress.setVisibility(visible);
        } else if (mKnowledgeSrc.equalsIgnoreCase("sb_workshopmanuals")) {
            home_wsm_progress.setVisibility(visible);
        } else if (mKnowledgeSrc.equalsIgnoreCase("sb_knowledge_center")) {
            home_ko_progress.setVisibility(visible);
        } else if (mKnowledgeSrc.equalsIgnoreCase("sb_assembly_instructions")) {
            home_ai_progress.setVisibility(visible);
        } else if (mKnowledgeSrc.equalsIgnoreCase("sb_faults")) {
            home_ft_progress.setVisibility(visible);
        } else if (mKnowledgeSrc.equalsIgnoreCase("sb_operatormanuals")) {
            home_om_progress.setVisibility(visible);
        } else if (mKnowledgeSrc.equalsIgnoreCase("SB_ENHANCED_SCHEMATICS") || mKnowledgeSrc.equalsIgnoreCase("enhschematics")) {
            home_schematic_progress.setVisibility(visible);
        }

    }

    /**
     * Installs the list for knowledge-style sources and clears the spinner for every listed
     * source. Bulletins, schematics and knowledge objects share ServiceBullentinsAdapter. For any
     * other source the adapter stays null, and the list argument may be null because those
     * branches do not read it.
     */
    private void handleAdapterNProgressbar(final List<KCResultsListModel> knowledgeObjectsList, final String knowledgeSrc) {
        RecyclerView.Adapter adapter = null;
        if (knowledgeSrc.equalsIgnoreCase("sb_servicebulletins") || knowledgeSrc.equalsIgnoreCase("SB_ENHANCED_SCHEMATICS")
                || knowledgeSrc.equalsIgnoreCase("enhschematics") || knowledgeSrc.equalsIgnoreCase("sb_knowledge_center")) {
            adapter = new ServiceBullentinsAdapter((AppCompatActivity) getActivity(), knowledgeObjectsList, mTypeFace, true, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicks act only on rows tagged with a KCResultsListModel. The shared specs
                    // receive this section's entity name and source before openKnowledgeFile is
                    // called.
                    if (v.getTag() != null && v.getTag() instanceof KCResultsListModel) {
                        KnowledgeCenterSpecs.getInstance().entiityName = SB_ENTITY_NAME;
                        KnowledgeCenterSpecs.getInstance().itemSrc = knowledgeSrc;
                        CommonHandler.getInstance().openKnowledgeFile(AgcoHomeActivity.getInstance(),
                                (KCResultsListModel) v.getTag());
                    }
                }
            }, true);
        }

        // Only bulletins and knowledge objects get their adapter and add to the footer total here.
        // The book sources only lose their spinner, because setKnowledgeBook already installed
        // their lists.
        if (knowledgeSrc.equalsIgnoreCase("sb_servicebulletins")) {
            rv_fav_sb.setAdapter(adapter);
            home_sb_progress.setVisibility(View.GONE);
            sb_no_restls_found.setVisibility(View.GONE);
            hdr_sb_count.setText("" + knowledgeObjectsList.size());
            countListener.setCount(knowledgeObjectsList.size());
        } else if (knowledgeSrc.equalsIgnoreCase("sb_knowledge_center")) {
            rv_fav_ko.setAdapter(adapter);
            home_ko_progress.setVisibility(View.GONE);
            hdr_ko_count.setText("" + knowledgeObjectsList.size());
            ko_no_restls_found.setVisibility(View.GONE);
            countListener.setCount(knowledgeObjectsList.size());
        } else if (knowledgeSrc.equalsIgnoreCase("sb_workshopmanuals")) {
            home_wsm_progress.setVisibility(View.GONE);
        } else if (knowledgeSrc.equalsIgnoreCase("sb_assembly_instructions")) {
            home_ai_progress.setVisibility(View.GONE);
        } else if (knowledgeSrc.equalsIgnoreCase("sb_faults")) {
            home_ft_progress.setVisibility(View.GONE);
        } else if (knowledgeSrc.equalsIgnoreCase("sb_operatormanuals")) {
            home_om_progress.setVisibility(View.GONE);
        } else if (knowledgeSrc.equalsIgnoreCase("SB_ENHANCED_SCHEMATICS") || knowledgeSrc.equalsIgnoreCase("enhschematics")) {
            home_schematic_progress.setVisibility(View.GONE);
            hdr_es_count.setText("" + knowledgeObjectsList.size());
        }


    }

    /**
     * Loads the products section. Each HomeList becomes a FavoriteProductsModel, and its kcInfo
     * values are also copied into a KcInfoModel nested in an ActionInfoModel, which
     * moveToMHForModel later reads for brand and category codes.
     */
    private void setFavoriteProducts(final String entityCategory) {

        retrieveFavoriteList(entityCategory, null, new UpdateListener() {
            @Override
            public void updateFinished(Object obj) {
                if (obj != null) {
                    final HomeList[] homeListArr = (HomeList[]) obj;
                    if (entityCategory != null) {

                        List<FavoriteProductsModel> productsList = new ArrayList<FavoriteProductsModel>();
                        FavoriteProductsModel model;

                        for (HomeList homeList : homeListArr) {
                            Attributes[] attrs = homeList.getAttributes();
                            if (attrs != null && attrs.length > 0) {
                                model = new FavoriteProductsModel();
                                ActionInfoModel actionInfoModel = new ActionInfoModel();
                                KcInfoModel kcInfoModel = new KcInfoModel();
                                for (Attributes attr : attrs) {
                                    if (attr != null && attr.getName() != null) {
                                        // Set on every named attribute, so any entry with at least
                                        // one named attribute is typed Product.
                                        model.setEntityType("Product");
                                        switch (attr.getName()) {
                                            case "master_LoginId":
                                                model.setLoginId(attr.getValue());
                                                break;
                                            case "master_Email":
                                                model.setEmail(attr.getValue());
                                                break;
                                            case "master_UserName":
                                                model.setUsername(attr.getValue());
                                                break;
                                            case "master_Id":
                                                model.setMasterId(attr.getValue());
                                                break;
                                            case "master_ActionSource":
                                                model.setActionSource(attr.getValue());
                                                break;
                                            case "master_ActionData":
                                                model.setActionData(attr.getValue());
                                                break;
                                            case "master_EntityCode":
                                                model.setEntityCode(attr.getValue());
                                                break;
                                            case "master_ActionDescription":
                                                model.setActionDescription(attr.getValue());
                                                break;
                                            case "master_EntityCategory":
                                                model.setEntityCategory(attr.getValue());
                                                break;
                                            case "kcInfo_Models":
                                                model.setKcInfo_Models(attr.getValue());
                                                kcInfoModel.setModels(attr.getValue());
                                                break;
                                            case "kcInfo_BrandNames":
                                                model.setBrandNames(attr.getValue());
                                                kcInfoModel.setBrandNames(attr.getValue());
                                                break;
                                            case "kcInfo_CategoryNames":
                                                model.setCategoryNames(attr.getValue());
                                                kcInfoModel.setCategoryNames(attr.getValue());
                                                break;
                                            case "kcInfo_SubcategoryNames":
                                                model.setSubcategoryNames(attr.getValue());
                                                kcInfoModel.setSubcategoryNames(attr.getValue());
                                                // The subcategory name also fills the subcategory
                                                // code.
                                                kcInfoModel.setSubcategoryCodes(attr.getValue());
                                                break;
                                            case "kcInfo_CategoryCodes":
                                                kcInfoModel.setCategoryCodes(attr.getValue());
                                                break;
                                            case "kcInfo_BrandCodes":
                                                kcInfoModel.setBrandCodes(attr.getValue());
                                                break;
                                            case "master_ActionCategory":
                                                model.setActionCategory(attr.getValue());
                                                break;
                                            case "master_EntityReference":
                                                model.setMaster_EntityReference(attr.getValue());
                                                break;
                                            case "master_EntityId":
                                                model.setEntityId(attr.getValue());
                                                break;
                                            case "master_ProductLine":
                                                model.setMaster_ProductLine(attr.getValue());
                                                break;
                                        }
                                    }
                                }
                                actionInfoModel.setKcInfo(kcInfoModel);
                                model.setActionInfo(actionInfoModel);
                                productsList.add(model);
                            }
                        }
                        FavoriteListAdapter adapter = new FavoriteListAdapter((AppCompatActivity) getActivity(),
                                mTypeFace, productsList, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Rows whose entity category is ProductSerial open through a
                                // server lookup of the serial held in entity code. Any other
                                // category opens machine history straight from the saved model
                                // fields.
                                if (v.getTag() != null) {
                                    FavoriteProductsModel model = (FavoriteProductsModel) v.getTag();
                                    if (model.getEntityCategory().equalsIgnoreCase("ProductSerial")) {
                                        retrieveProductInfo(null, model.getEntityCode());
                                    } else {
                                        moveToMHForModel(model);
                                    }
                                }
                            }
                        });


                        // The count, adapter and spinner are updated together. An empty array
                        // still installs an empty adapter, shows a count of 0 and leaves the
                        // no-results text hidden.
                        hdr_products_count.setText("" + productsList.size());
                        countListener.setCount(productsList.size());
                        hdr_products_count.setVisibility(View.VISIBLE);
                        rv_fav_products.setAdapter(adapter);
                        products_no_restls_found.setVisibility(View.GONE);
                        home_rp_progress.setVisibility(View.GONE);

                    } else {
                        home_rp_progress.setVisibility(View.GONE);
                    }
                } else {
                    home_rp_progress.setVisibility(View.GONE);
                }
            }
        });


    }

    /**
     * Not a dialog: it inflates an edit form into ll_fav_edit and shows it in place of the product
     * list. Name and notes are prefilled from actionData and actionDescription when these are not
     * null.
     */
    private void showEditDialog(final FavoriteProductsModel favoriteProductsModel) {
        View view = getActivity().getLayoutInflater().inflate(R.layout.edit_product_layout, null);
        TextInputLayout txt_name_warapper = view.findViewById(R.id.name_wrapper);
        txt_name_warapper.setHint(LocalizationHelper.getInstance().getLocaleString(getString(com.selvimex.iot.R.string.Label_Name), getString(com.selvimex.iot.R.string.name)));
        TextInputLayout txt_notes_warapper = view.findViewById(R.id.notes_wrapper);
        txt_notes_warapper.setHint(LocalizationHelper.getInstance().getLocaleString(getString(com.selvimex.iot.R.string.local_label_txt_notes), getString(com.selvimex.iot.R.string.txt_notes)));
        EditText et_edit_prdct_name = view.findViewById(R.id.et_edit_prdct_name);
        EditText et_edit_prdct_notes = view.findViewById(R.id.et_edit_prdct_notes);
        if (favoriteProductsModel.getActionData() != null) {
            et_edit_prdct_name.setText(favoriteProductsModel.getActionData());
        }
        if (favoriteProductsModel.getActionDescription() != null) {
            et_edit_prdct_notes.setText(favoriteProductsModel.getActionDescription());
        }
        Button btn_edit_prdct_cancel = view.findViewById(R.id.btn_edit_prdct_cancel);
        btn_edit_prdct_cancel.setText(LocalizationHelper.getInstance().getLocaleString(getString(com.selvimex.iot.R.string.LOCALE_LABEL_CANCEL), getString(R.string.CANCEL)));
        // Cancel only swaps the list back. The model is untouched, because the typed text is
        // copied into it only on save.
        btn_edit_prdct_cancel.setOnClickListener(v -> {
            ll_products_list.setVisibility(View.VISIBLE);
            ll_fav_edit.setVisibility(View.GONE);

        });
        Button btn_edit_prdct_save = view.findViewById(R.id.btn_edit_prdct_save);
        btn_edit_prdct_save.setText(LocalizationHelper.getInstance().getLocaleString(getString(com.selvimex.iot.R.string.LOCALE_LABEL_SAVE), getString(com.selvimex.iot.R.string.Save)));
        btn_edit_prdct_save.setOnClickListener(v -> {
            // productsModel is the same object as the argument, so the edits are written into the
            // row the adapter holds before the request is sent, whether or not the save then
            // succeeds.
            FavoriteProductsModel productsModel = favoriteProductsModel;
            UserSessionInfo userSessionInfo = CommonUtilities.getInstance().getUserSessionInfo(getActivity());
            productsModel.setActionData(et_edit_prdct_name.getText().toString());
            productsModel.setActionDescription(et_edit_prdct_notes.getText().toString());
            productsModel.setUserId(userSessionInfo.getId());
            // The posted id is the master id, and the action type is fixed to Like, the same value
            // setFavoriteList filters on.
            productsModel.setId(productsModel.getMasterId());
            productsModel.setLoginId(userSessionInfo.getLoginId());
            productsModel.setActionType("Like");
            productsModel.setEntityId(favoriteProductsModel.getEntityId());
            saveFavProduct(productsModel, new UpdateListener() {
                @Override
                public void updateFinished(Object obj) {
                    // Runs only after a successful save; on failure the form stays open.
                    ll_products_list.setVisibility(View.VISIBLE);
                    ll_fav_edit.setVisibility(View.GONE);
                    showSnackBar();

                }
            });
        });


        ll_fav_edit.removeAllViews();
        ll_fav_edit.addView(view);
        ll_products_list.setVisibility(View.GONE);
        ll_fav_edit.setVisibility(View.VISIBLE);
    }


    /**
     * Builds a one-element product-serial array from a saved model and opens machine history with
     * it as JSON under DOMAIN_OBJECT, flagged IS_FROM_MODEL. Both the series and the series names
     * take the subcategory names.
     */
    private void moveToMHForModel(FavoriteProductsModel favoriteProductsModel) {
        AgcoRestProductSerial[] productSerials = new AgcoRestProductSerial[1];
        AgcoRestProductSerial productSerial = new AgcoRestProductSerial();
        List<Serialnum> serialnums = new ArrayList<>();
        Serialnum serialnum = new Serialnum();
        serialnum.setUNIT_GLOBAL_MODEL(favoriteProductsModel.getKcInfo_Models());
        serialnum.setUNIT_GLOBAL_SERIES(favoriteProductsModel.getSubcategoryNames());
        serialnum.setUNIT_GLOBAL_SERIES_NAMES(favoriteProductsModel.getSubcategoryNames());
        if (favoriteProductsModel != null && favoriteProductsModel.getEntityId() != null) {
            serialnum.setEntityId(favoriteProductsModel.getEntityId());
        }
        if (favoriteProductsModel != null && favoriteProductsModel.getMaster_ProductLine() != null) {
            serialnum.setGLOBAL_MODEL_ID(favoriteProductsModel.getMaster_ProductLine());
        }
        serialnum.setUNIT_GLOBAL_BRAND(favoriteProductsModel.getBrandNames());
        if (favoriteProductsModel.getCategoryNames() != null && !favoriteProductsModel.getCategoryNames().isEmpty()) {
            serialnum.setUNIT_GLOBAL_FAMILY_DESC(favoriteProductsModel.getCategoryNames());
        }
        // Values from the nested KcInfoModel override the brand and family description taken from
        // the model whenever they are not null. An empty category name is ignored in both places.
        if(favoriteProductsModel.getActionInfo()!=null) {
            KcInfoModel kcInfoModel = (favoriteProductsModel != null && favoriteProductsModel.getActionInfo() != null) ? favoriteProductsModel.getActionInfo().getKcInfo() : null;
            if (kcInfoModel != null) {
                if(kcInfoModel.getBrandCodes()!=null) {
                    serialnum.setUNIT_GLOBAL_BRANDCODE(kcInfoModel.getBrandCodes());
                }
                if(kcInfoModel.getCategoryCodes()!=null) {
                    serialnum.setUNIT_GLOBAL_FAMILY(kcInfoModel.getCategoryCodes());
                }
                if(kcInfoModel.getBrandNames()!=null) {
                    serialnum.setUNIT_GLOBAL_BRAND(kcInfoModel.getBrandNames());
                }
                if(kcInfoModel.getCategoryNames()!=null) {
                    if(!kcInfoModel.getCategoryNames().isEmpty()) {
                        serialnum.setUNIT_GLOBAL_FAMILY_DESC(kcInfoModel.getCategoryNames());
                    }
                }
            }
        }
        serialnums.add(serialnum);
        productSerial.setSerialnum(serialnums);
        productSerials[0] = productSerial;
        Intent intent = new Intent(getActivity(), MachineHistoryViewActivity.class);
        // Gson serializes the whole array, so the receiving activity gets a JSON array holding one
        // product.
        intent.putExtra("DOMAIN_OBJECT", new Gson().toJson(productSerials));
        intent.putExtra("IS_FROM_MODEL", true);
        // With request code 1244, onActivityResult moves to the new home screen when machine
        // history returns RESULT_OK.
        startActivityForResult(intent, 1244);
    }

    /**
     * Posts the model as JSON to /useractionlog/save on the thread-pool executor. A null model
     * sends nothing. Success needs non-null items and status SUCCESS; then a snackbar shows, the
     * keyboard hides and the listener runs. Other non-null responses go to handleFailureData, and
     * a null response is dropped.
     */
    private void saveFavProduct(FavoriteProductsModel favoriteProductsModel, UpdateListener updateListener) {
        if (favoriteProductsModel != null) {
            String postString = new Gson().toJson(favoriteProductsModel);
            Bundle params = new Bundle();
            params.putString("REQUEST_TYPE", "POST");
            params.putString("URL", "/useractionlog/save");
            params.putString("postString", postString);
            GenericAsyncTask asyncTask = new GenericAsyncTask((AppCompatActivity) getActivity(), params, new AsyncTaskListener() {
                @Override
                public void OnTaskStarted() {
                }

                @Override
                public void OnTaskInProgress(int progress) {

                }

                @Override
                public void OnTaskCompleted(MizeResponse response) {
                    if (response != null && response.getItems() != null && response.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
                        CoordinatorLayout ll_snackBar = AgcoHomeActivity.getInstance().ll_snackBar;
                        ll_snackBar.setVisibility(View.VISIBLE);
                        snackbar = Snackbar.make(ll_snackBar, "Saved Successfully", Snackbar.LENGTH_LONG);

                        CommonUtilities.getInstance().hideSoftKeyboard(getActivity());
                        customizeSnackBar(snackbar);
                        snackbar.show();
                        if (updateListener != null) {
                            updateListener.updateFinished(response);
                        }
                    } else if (response != null) {
                        Utils.getInstance().handleFailureData((AppCompatActivity) getActivity(), response.getMeta());
                    }

                }
            });
            asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Asks for confirmation; deleteProduct runs only when the delete button is pressed. pos is the
     * adapter position captured at swipe time.
     */
    private void showDeleteDialog(final String mFavType, final int pos, final String id) {
        String deleteLabel = LocalizationHelper.getInstance().getLocaleString(getString(com.selvimex.iot.R.string.LOCALE_LABEL_DELETE), getString(com.selvimex.iot.R.string.delete));
        String cancelLabel = LocalizationHelper.getInstance().getLocaleString(getString(com.selvimex.iot.R.string.LOCALE_LABEL_CANCEL), getString(com.selvimex.iot.R.string.cancel));

        CommonHandler.getInstance().getDeleteAlert(AgcoHomeActivity.getInstance(), deleteLabel,
                cancelLabel, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteProduct(mFavType, pos, id);
                    }
                }).show();
    }

    /**
     * Sends a DELETE to /useractionlog/delete with the id as its only parameter. On success it
     * removes row pos from the list chosen by favType, compared without regard to case, and sets
     * that header to the adapter's new size. The footer total keeps its earlier value, and a null
     * response does nothing.
     */
    private void deleteProduct(final String favType, final int pos, String id) {

        Bundle params = new Bundle();
        params.putString("REQUEST_TYPE", "DELETE");
        params.putString("URL", "/useractionlog/delete");
        Map<String, String> param = new HashMap<>();
        param.put("id", id);
        GenericAsyncTask asyncTask = new GenericAsyncTask((AppCompatActivity) getActivity(), params, param, new AsyncTaskListener() {
            @Override
            public void OnTaskStarted() {
            }

            @Override
            public void OnTaskInProgress(int progress) {

            }

            @Override
            public void OnTaskCompleted(MizeResponse response) {
                if (response != null) {
                    // Success needs both items and status SUCCESS. Any other non-null response is
                    // passed to handleFailureData, and no row is removed.
                    if (response.getItems() != null && response.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
                        CoordinatorLayout ll_snackBar = AgcoHomeActivity.getInstance().ll_snackBar;
                        ll_snackBar.setVisibility(View.VISIBLE);
                        snackbar = Snackbar.make(ll_snackBar, "Deleted Successfully", Snackbar.LENGTH_LONG);

                        customizeSnackBar(snackbar);
                        snackbar.show();
                        if (favType != null) {
                            if (favType.equalsIgnoreCase("sb_knowledge_center")) {
                                ServiceBullentinsAdapter serviceBullentinsAdapter = (ServiceBullentinsAdapter) rv_fav_ko.getAdapter();
                                serviceBullentinsAdapter.removeView(pos);
                                hdr_ko_count.setText("" + rv_fav_ko.getAdapter().getItemCount());
                            } else if (favType.equalsIgnoreCase("sb_servicebulletins")) {
                                ServiceBullentinsAdapter serviceBullentinsAdapter = (ServiceBullentinsAdapter) rv_fav_sb.getAdapter();
                                serviceBullentinsAdapter.removeView(pos);
                                hdr_sb_count.setText("" + rv_fav_sb.getAdapter().getItemCount());
                            } else if (favType.equalsIgnoreCase("SB_ENHANCED_SCHEMATICS")) {
                                ServiceBullentinsAdapter serviceBullentinsAdapter = (ServiceBullentinsAdapter) rv_fav_schematics.getAdapter();
                                serviceBullentinsAdapter.removeView(pos);
                                hdr_es_count.setText("" + rv_fav_schematics.getAdapter().getItemCount());
                            } else if (favType.equalsIgnoreCase("ProductSerial")) {
                                FavoriteListAdapter listAdapter = (FavoriteListAdapter) rv_fav_products.getAdapter();
                                listAdapter.removeView(pos);
                                hdr_products_count.setText("" + rv_fav_products.getAdapter().getItemCount());
                            } else if (favType.equalsIgnoreCase("sb_workshopmanuals")) {
                                ServiceInfoAdapter listAdapter = (ServiceInfoAdapter) rv_fav_wsm.getAdapter();
                                listAdapter.removeView(pos);
                                hdr_wsm_count.setText("" + rv_fav_wsm.getAdapter().getItemCount());
                            } else if (favType.equalsIgnoreCase("sb_operatormanuals")) {
                                ServiceInfoAdapter listAdapter = (ServiceInfoAdapter) rv_fav_om.getAdapter();
                                listAdapter.removeView(pos);
                                hdr_opm_count.setText("" + rv_fav_om.getAdapter().getItemCount());
                            } else if (favType.equalsIgnoreCase("sb_faults")) {
                                ServiceInfoAdapter listAdapter = (ServiceInfoAdapter) rv_fav_ft.getAdapter();
                                listAdapter.removeView(pos);
                                hdr_ft_count.setText("" + rv_fav_ft.getAdapter().getItemCount());
                            } else if (favType.equalsIgnoreCase("sb_assembly_instructions")) {
                                ServiceInfoAdapter listAdapter = (ServiceInfoAdapter) rv_fav_ai.getAdapter();
                                listAdapter.removeView(pos);
                                hdr_ai_count.setText("" + rv_fav_ai.getAdapter().getItemCount());
                            }
                        }
                    } else {
                        Utils.getInstance().handleFailureData((AppCompatActivity) getActivity(), response.getMeta());
                    }
                }

            }
        }, false);
        asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }

    /**
     * Hides the host search bar and routes its search icon, keyboard search action and scan icon
     * to this fragment. Non-empty text opens SerialAndModelSearchFragment with that text as
     * serialNumber; empty text does nothing.
     */
    private void handleHomeSearchLayout() {
        AgcoHomeActivity.getInstance().home_search_layout.setVisibility(View.GONE);
        AgcoHomeActivity.getInstance().icon_search.setOnClickListener(view -> {
            if (AgcoHomeActivity.getInstance().home_et_serach.getText() != null && !AgcoHomeActivity.getInstance().home_et_serach.getText().toString().isEmpty()) {
                CommonUtilities.getInstance().hideSoftKeyboard(getActivity());
                Bundle bundle = new Bundle();
                bundle.putString("serialNumber", AgcoHomeActivity.getInstance().home_et_serach.getText().toString());
                SerialAndModelSearchFragment fragment = new SerialAndModelSearchFragment();
                fragment.setArguments(bundle);
                AgcoHomeActivity.getInstance().moveToFragment(fragment);
            }
        });
        AgcoHomeActivity.getInstance().home_et_serach.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returns true only when a search was started, so other editor actions and empty
                // text fall back to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (AgcoHomeActivity.getInstance().home_et_serach.getText() != null && !AgcoHomeActivity.getInstance().home_et_serach.getText().toString().isEmpty()) {
                        CommonUtilities.getInstance().hideSoftKeyboard(getActivity());
                        Bundle bundle = new Bundle();
                        bundle.putString("serialNumber", AgcoHomeActivity.getInstance().home_et_serach.getText().toString());
                        SerialAndModelSearchFragment fragment = new SerialAndModelSearchFragment();
                        fragment.setArguments(bundle);
                        AgcoHomeActivity.getInstance().moveToFragment(fragment);
                        return true;
                    }

                }
                return false;
            }
        });
        AgcoHomeActivity.getInstance().icon_scan.setOnClickListener(view -> {
            Intent intent1 = new Intent(AgcoHomeActivity.getInstance(), CameraTestActivity.class);
            // Request code 1006 is what onActivityResult matches to read the scanned barcode.
            startActivityForResult(intent1, 1006);
        });
    }

    /**
     * For 1006 with data, OK puts barcodeString into the host search field and opens the serial
     * search, while CANCELED shows the failure extra as a toast; null data is ignored. For 1244,
     * OK moves to the new home fragment. Every code still reaches super.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1006) {
            if (data != null) {
                if (resultCode == Activity.RESULT_OK) {
                    String barcode = data.getStringExtra("barcodeString");
                    AgcoHomeActivity.getInstance().home_et_serach.setText(barcode);
                    Bundle bundle = new Bundle();
                    bundle.putString("serialNumber", barcode);
                    SerialAndModelSearchFragment fragment = new SerialAndModelSearchFragment();
                    fragment.setArguments(bundle);
                    AgcoHomeActivity.getInstance().moveToFragment(fragment);
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    String failureReason = data.getStringExtra("failure");
                    Toast.makeText(getActivity(), failureReason, Toast.LENGTH_SHORT).show();
                }
            }
        } else if (requestCode == 1244) {
            if (resultCode == Activity.RESULT_OK) {
                AgcoHomeActivity.getInstance().moveToFragment(new AgcoNewHomeFragment());
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Opens the global search result screen as a quick search with empty text, after pointing the
     * shared specs at service bulletins and initializing the common knowledge-center methods.
     */
    private void launchSbRecords() {
        KnowledgeCenterSpecs.getInstance().entiityName = SB_ENTITY_NAME;
        KnowledgeCenterSpecs.getInstance().itemSrc = "sb_servicebulletins";
        CommonHandler.getInstance().initKCCommonMethods(AgcoHomeActivity.getInstance());
        Intent kcResultsIntent = new Intent(getActivity(), GlobalSearchResultDisplayActivity.class);
        Bundle kcDataBundle = new Bundle();
        kcDataBundle.putString("type_of_search", "global_search");
        kcDataBundle.putBoolean("IS_QUICK_SEARCH", true);
        kcDataBundle.putString("search_text", "");

        kcResultsIntent.putExtras(kcDataBundle);
        startActivity(kcResultsIntent);
    }

    private void enableSnackbarOnScroll(RecyclerView listView) {
        listView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

            }
        });
    }

    /**
     * Two-step load that runs only when a connection is available: fetch the UserActionLog
     * attribute metadata, cache its JSON in the offline store, read the result definition and run
     * setFavoriteList. With no connection nothing is sent and updateListener is never called, so
     * the section's spinner keeps its state.
     */
    private void retrieveFavoriteList(final String entityCategory, final String knowledgeType,
                                      final UpdateListener updateListener) {
        final Gson gson = new Gson();
        new OfflineDataHelper().getEntityFromDB(getActivity(), "UserActionLog");
        if (ConnectionManager.getInstance().isInternetAvailable(getActivity())) {
            AttributesListener attributesListener = new AttributesListener() {
                @Override
                public void onAttributesTaskStarted() {

                }

                @Override
                public void onAttributesTaskCompleted(MizeResponse response) {
                    if (response != null && response.getItems() != null) {
                        String entityJsonStr = gson.toJson(response.getItems());
                        // A status other than SUCCESS goes straight to handleFailure for this
                        // knowledge type, and the listener is not called.
                        if (response.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {

                            SavedSearchDetailItem[] savedSearchDetailItems = gson.fromJson(entityJsonStr, SavedSearchDetailItem[].class);
                            // The raw item JSON is cached under UserActionLog on every successful
                            // metadata fetch.
                            new OfflineDataHelper().saveOrUpdateEntityToDB((AppCompatActivity) getActivity(),
                                    "UserActionLog", entityJsonStr);
                            // The result definition is a JSON string inside the first item, so it
                            // is parsed a second time into a ResultDefinition.
                            ResultDefinition resultDefn = gson.fromJson(savedSearchDetailItems[0].getResultDefn(), ResultDefinition.class);
                            setFavoriteList((AppCompatActivity) getActivity(), resultDefn, entityCategory, knowledgeType, updateListener);
                        } else {
                            handleFailure(knowledgeType, response.getMeta());
                        }

                    }
                }
            };

            // The metadata request for entity UserActionLog; its result arrives in
            // onAttributesTaskCompleted above.
            com.torlenex.Attributes attributes = new com.torlenex.Attributes(attributesListener);
            Bundle params = new Bundle();
            params.putString("entityName", "UserActionLog");
            attributes.getAttributes(getActivity(), params, true);
        }
    }

    /**
     * Builds and posts the favorites search. Filters go in this order: action category equals
     * entityCategory; for categories containing Knowledge, entity type equals knowledgeType; the
     * session user's login id; action type Like. For example, setKnowledgeBook with sb_faults
     * sends KnowledgeBook, its document type, the login id and Like, each with condition EQ.
     */
    private void setFavoriteList(final AppCompatActivity activity, ResultDefinition resultDefn, String entityCategory, String knowledgeType, UpdateListener updateListener) {
        try {
            JSONObject inputObj = new JSONObject();

            JSONArray filterArr = new JSONArray();
            JSONObject filterObj = new JSONObject();
            UserSessionInfo userSessionInfo = CommonUtilities.getInstance().getUserSessionInfo(getActivity());

            filterObj.put("name", "master_LoginId");
            filterObj.put("value", userSessionInfo.getLoginId());
            // contains is case-sensitive and matches both Knowledge and KnowledgeBook. Only those
            // categories add the EQ condition to the login and Like filters.
            if (entityCategory != null && entityCategory.contains("Knowledge")) {
                filterObj.put("condition", "EQ");
            }

            JSONObject likeObj = new JSONObject();
            likeObj.put("name", "master_ActionType");
            likeObj.put("value", "Like");
            if (entityCategory != null && entityCategory.contains("Knowledge")) {
                likeObj.put("condition", "EQ");
            }

            if (entityCategory != null && !entityCategory.isEmpty()) {
                if (entityCategory.equalsIgnoreCase("Product")) {

                    JSONObject favCategoryObj = new JSONObject();
                    favCategoryObj.put("name", "master_ActionCategory");
                    favCategoryObj.put("value", entityCategory);
                    favCategoryObj.put("condition", "EQ");
                    filterArr.put(favCategoryObj);
                } else {
                    JSONObject favCategoryObj = new JSONObject();
                    favCategoryObj.put("name", "master_ActionCategory");
                    favCategoryObj.put("value", entityCategory);
                    favCategoryObj.put("condition", "EQ");
                    filterArr.put(favCategoryObj);

                }
            } else if (entityCategory == null) {
                JSONObject favCategoryObj = new JSONObject();
                favCategoryObj.put("name", "master_ActionCategory");
                favCategoryObj.put("value", "Knowledge,KnowledgeBook");
                favCategoryObj.put("condition", "IN");
            }
            if (entityCategory != null && entityCategory.contains("Knowledge")) {
                JSONObject favTypeObj = new JSONObject();
                favTypeObj.put("name", "master_EntityType");
                favTypeObj.put("value", knowledgeType);
                favTypeObj.put("condition", "EQ");
                filterArr.put(favTypeObj);
            }


            // The login and Like filters are appended last, after the category and type filters.
            filterArr.put(filterObj);
            filterArr.put(likeObj);
            inputObj.put("entityName", "UserActionLog");
            inputObj.put("attributes", filterArr);

            // Copies the name, type, label, hidden flag and alignment of each result attribute
            // into the request. A null attribute array sends an empty list.
            ResultAttribute[] resultAttributes = resultDefn.getAttributes();
            JSONObject resultDfnObj = null;
            JSONArray attrArr = new JSONArray();
            if (resultAttributes != null) {
                for (int i = 0; i < resultAttributes.length; i++) {
                    JSONObject obj = new JSONObject();
                    obj.put(NAME, resultAttributes[i].getName());
                    obj.put(TYPE, resultAttributes[i].getType());
                    obj.put(LABEL, resultAttributes[i].getLabel());
                    obj.put(HIDDEN, resultAttributes[i].getHidden());
                    obj.put(ALIGNMENT, resultAttributes[i].getAlignment());
                    attrArr.put(obj);
                }
            }
            resultDfnObj = new JSONObject();
            resultDfnObj.put("attributes", attrArr);
            inputObj.put("resultDefn", resultDfnObj);
            Bundle params = new Bundle();
            params.putString("postString", inputObj.toString());
            params.putString("REQUEST_TYPE", "POST");
            // Every category except product (compared without regard to case) uses the knowledge
            // user-actions endpoint; product, or a null category, uses generic search. Both ask
            // for page 0 with up to 100 items, so a section lists at most 100 favorites.
            if (entityCategory != null && !entityCategory.equalsIgnoreCase("product")) {
                params.putString("URL", "/knowledge/userActions?pageIndex=0&pageSize=100");
            } else {
                params.putString("URL", "/generic/searchResults?pageIndex=0&pageSize=100");

            }

            GenericAsyncTask asyncTask = new GenericAsyncTask(activity, params, new AsyncTaskListener() {
                @Override
                public void OnTaskStarted() {
                }

                @Override
                public void OnTaskInProgress(int progress) {
                }

                @Override
                public void OnTaskCompleted(MizeResponse response) {

                    // On SUCCESS with items, the items go through Gson into a HomeList array for
                    // the listener; SUCCESS with null items calls nothing. Any other outcome first
                    // passes null to the listener, which clears the spinner, and then
                    // handleFailure shows the messages.
                    if (response != null && response.getMeta() != null && response.getMeta().getStatus() != null && response.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
                        Gson gson = new Gson();
                        if (response.getItems() != null) {
                            String entityJsonStr = gson.toJson(response.getItems());
                            HomeList[] homeListArr = gson.fromJson(entityJsonStr, HomeList[].class);
                            updateListener.updateFinished(homeListArr);
                        }

                        // Only a null category reports the server's total to the footer; the
                        // section loads build their total through countListener instead.
                        if (entityCategory == null) {
                            setFilterRecordsCount("" + response.getMeta().getTotalRecords());
                        }
                    } else {
                        updateListener.updateFinished(null);
                        handleFailure(knowledgeType, response != null ? response.getMeta() : null);
                    }
                }
            }, false);
            asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } catch (JSONException jE) {
            jE.printStackTrace();
        }
    }

    /**
     * Joins each message's short description, each followed by a newline; messages A and B give A,
     * newline, B, newline, and no messages give empty text. The type code picks the section to
     * mark empty: text and no-results view shown, spinner hidden, count 0, list cleared. A null or
     * unmatched code falls to products.
     */
    private void handleFailure(String knowledgeType, ResponseMeta meta) {
        String nrf_msg = "";
        if (meta != null && meta.getAppMessages() != null && meta.getAppMessages().size() > 0) {
            for (int i = 0; i < meta.getAppMessages().size(); i++) {
                nrf_msg = nrf_msg + meta.getAppMessages().get(i).getShortDesc() + "\n";
            }

        }
        if (knowledgeType != null) {
            if (knowledgeType.equalsIgnoreCase("SB")) {
                sb_no_restls_found.setText(nrf_msg);
                home_sb_progress.setVisibility(View.GONE);

                sb_no_restls_found.setVisibility(View.VISIBLE);
                hdr_sb_count.setText("0");
                setNoResultsAdapter(rv_fav_sb);

            } else if (knowledgeType.equalsIgnoreCase("WSM")) {
                wsm_no_restls_found.setText(nrf_msg);
                wsm_no_restls_found.setVisibility(View.VISIBLE);
                home_wsm_progress.setVisibility(View.GONE);
                hdr_wsm_count.setText("0");
                setNoResultsAdapter(rv_fav_wsm);

            } else if (knowledgeType.equalsIgnoreCase("KO")) {
                ko_no_restls_found.setText(nrf_msg);
                ko_no_restls_found.setVisibility(View.VISIBLE);
                home_ko_progress.setVisibility(View.GONE);
                hdr_ko_count.setText("0");
                setNoResultsAdapter(rv_fav_ko);

            } else if (knowledgeType.equalsIgnoreCase("AI")) {
                ai_no_restls_found.setText(nrf_msg);
                ai_no_restls_found.setVisibility(View.VISIBLE);
                home_ai_progress.setVisibility(View.GONE);
                hdr_ai_count.setText("0");
                setNoResultsAdapter(rv_fav_ai);


            } else if (knowledgeType.equalsIgnoreCase("FT")) {
                ft_no_restls_found.setText(nrf_msg);
                ft_no_restls_found.setVisibility(View.VISIBLE);
                home_ft_progress.setVisibility(View.GONE);
                hdr_ft_count.setText("0");
                setNoResultsAdapter(rv_fav_ft);


            } else if (knowledgeType.equalsIgnoreCase("OM")) {
                om_no_restls_found.setText(nrf_msg);
                om_no_restls_found.setVisibility(View.VISIBLE);
                home_om_progress.setVisibility(View.GONE);
                hdr_opm_count.setText("0");
                setNoResultsAdapter(rv_fav_om);

            } else if (knowledgeType.equalsIgnoreCase("SCHEMATICS")) {
                schmetics_no_restls_found.setText(nrf_msg);
                schmetics_no_restls_found.setVisibility(View.VISIBLE);
                home_schematic_progress.setVisibility(View.GONE);
                hdr_es_count.setText("0");
                setNoResultsAdapter(rv_fav_schematics);

            } else {
                products_no_restls_found.setText(nrf_msg);
                home_rp_progress.setVisibility(View.GONE);
                products_no_restls_found.setVisibility(View.VISIBLE);
                hdr_products_count.setText("0");
                setNoResultsAdapter(rv_fav_products);

            }
        } else {
            products_no_restls_found.setText(nrf_msg);
            home_rp_progress.setVisibility(View.GONE);
            products_no_restls_found.setVisibility(View.VISIBLE);
            hdr_products_count.setText("0");
            setNoResultsAdapter(rv_fav_products);
        }
    }

    /**
     * Removes the adapter only when the list currently has child views; a list with none keeps its
     * adapter.
     */
    private void setNoResultsAdapter(RecyclerView rv_fav_wsm) {
        if (rv_fav_wsm.getChildCount() > 0) {
            rv_fav_wsm.setAdapter(null);
        }
    }

    /**
     * Every resume reloads all sections from scratch. The total is zeroed first so new counts are
     * not added to old ones, and the footer is rebuilt because onPause hid its container.
     */
    @Override
    public void onResume() {
        super.onResume();
        recordCount = 0;
        loadAllFavorites();
        showSnackBar();
        if (AgcoHomeActivity.getInstance() != null && AgcoHomeActivity.getInstance().home_search_layout != null) {
            AgcoHomeActivity.getInstance().home_search_layout.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the host's footer container while this fragment is not in front.
     */
    @Override
    public void onPause() {
        super.onPause();
        CoordinatorLayout ll_snackBar = AgcoHomeActivity.getInstance().ll_snackBar;
        ll_snackBar.setVisibility(View.GONE);
    }

    /**
     * Shows the host search bar only when the top back-stack entry's name equals, ignoring case,
     * one of the two fragment class names listed. An empty back stack or any other entry hides it.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (AgcoHomeActivity.getInstance() != null && AgcoHomeActivity.getInstance().home_search_layout != null) {
            if (getFragmentManager() != null && getFragmentManager().getBackStackEntryCount() > 0) {
                if (getFragmentManager().getBackStackEntryAt(getFragmentManager().getBackStackEntryCount() - 1).getName().equalsIgnoreCase("com.selvimex.agcoadvance.fragment.AgcoNewHomeFragment") ||
                        getFragmentManager().getBackStackEntryAt(getFragmentManager().getBackStackEntryCount() - 1).getName().equalsIgnoreCase("com.selvimex.agcoadvance.fragment.SerialAndModelSearchFragment")) {
                    AgcoHomeActivity.getInstance().home_search_layout.setVisibility(View.VISIBLE);
                } else {
                    AgcoHomeActivity.getInstance().home_search_layout.setVisibility(View.GONE);
                }
            } else {
                AgcoHomeActivity.getInstance().home_search_layout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Looks up a product by serial, plus model when given, and opens machine history with the
     * returned JSON array under DOMAIN_OBJECT. On a non-SUCCESS status, a brand-governance message
     * if present is shown in a dialog whose button does nothing further; otherwise
     * handleFailureData handles it. A response without meta or status is ignored.
     */
    private void retrieveProductInfo(final String model, String serialNum) {
        agcoRestProductSerial = new AgcoRestProductSerial();
        ArrayList<Serialnum> serialLst = new ArrayList<>();
        Serialnum serialnum = new Serialnum();
        serialnum.setUNIT_GLOBAL_SERIAL1(serialNum);
        if (model != null) {
            serialnum.setUNIT_GLOBAL_MODEL(model);
        }
        serialLst.add(serialnum);

        agcoRestProductSerial.setSerialnum(serialLst);

        if (serialNum != null) {
            agcoRestProductSerial.getSerialnum().get(0).setUNIT_GLOBAL_SERIAL1(serialNum);
        }

        AsyncTaskListener listener = new AsyncTaskListener() {
            @Override
            public void OnTaskStarted() {
            }

            @Override
            public void OnTaskInProgress(int val) {
            }

            @Override
            public void OnTaskCompleted(MizeResponse response) {
                if (response != null && response.getMeta() != null && response.getMeta().getStatus() != null) {
                    if (response.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
                        if (response.getItems() != null) {
                            Gson gson = new Gson();
                            String entityJsonStr = gson.toJson(response.getItems());
                            AgcoRestProductSerial[] productSerialArr = gson.fromJson(entityJsonStr, AgcoRestProductSerial[].class);
                            // An empty or unparsable result array opens nothing. Otherwise the
                            // first product is kept in the field, but the whole array is passed
                            // on.
                            if (productSerialArr != null && productSerialArr.length > 0) {
                                agcoRestProductSerial = productSerialArr[0];
                                Intent intent = new Intent(getActivity(), MachineHistoryViewActivity.class);
                                intent.putExtra("DOMAIN_OBJECT", entityJsonStr);
                                startActivityForResult(intent, 1244);

                            }

                        }
                    } else {

                        if (Utils.getInstance().getBrandGovernceMsg(response.getMeta().getAppMessages()) != null) {
                            Utils.getInstance().showBrandGovernceDialog((AppCompatActivity) getActivity(), Utils.getInstance().getBrandGovernceMsg(response.getMeta().getAppMessages()), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            });

                        } else {
                            Utils.getInstance().handleFailureData((AppCompatActivity) getActivity(), response.getMeta());
                        }
                    }
                }
            }
        };
        if (agcoRestProductSerial != null) {
            Bundle params = new Bundle();
            params.putString("post_string", new Gson().toJson(agcoRestProductSerial));
            MHRetrieveProductAsyncTaskPost retrieveProductAsyncTaskPost = new MHRetrieveProductAsyncTaskPost((AppCompatActivity) getActivity(), params, listener);
            retrieveProductAsyncTaskPost.executeOnExecutor(AsyncTaskManager.THREAD_POOL);
        }
    }


    /**
     * Callback that receives one section's item count; the instance built in onCreateView adds it
     * to recordCount and rewrites the footer text.
     */
    private interface CountListener {
        void setCount(int count);
    }
}
