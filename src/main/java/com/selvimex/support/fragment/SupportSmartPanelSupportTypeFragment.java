/*
 * Shows the service request types for the selected product, lets the user pick one, and then
 * either moves on to the help screen or skips straight to a new support request. onCreateView
 * binds the views, wires the host activity's shared static action-bar views, resets
 * position_selected and starts an asynchronous cross-reference post. The post's callback turns the
 * first returned item into parallel code and name arrays, and setRequestTypeValuesToListView fills
 * the ListView from them. The chosen name and code are kept in fields and written to the shared
 * ServiceEntity's sub-category, both for the default first row and on every tap. Next reads those
 * fields, so it does nothing until the list has loaded.
 */
package com.selvimex.support.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.selvimex.AsyncTaskListener;
import com.selvimex.AsyncTaskManager;
import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.serviceentity.ServiceEntity;
import com.selvimex.domain.smartpanel.SmartpanelSaveSelectedSupportTypes;
import com.selvimex.domain.smartpanel.SmartpanelSupportType;
import com.selvimex.domain.xref.EntityXRef;
import com.selvimex.domain.xref.EntityXRefCriteria;
import com.selvimex.domain.xref.EntityXRefResult;
import com.selvimex.support.R;
import com.selvimex.support.activity.SupportNewActivity;
import com.selvimex.support.activity.SupportSmartPanelActivity;
import com.selvimex.support.adapter.SmartpanelSupportTypeAdapter;
import com.selvimex.support.asynctaskpost.SupportEntityXRefAsyncTaskPost;
import com.selvimex.support.common.SmartpanelHandler;
import com.selvimex.support.common.SupportActionHandler;
import com.selvimex.support.common.SupportSpecs;
import com.selvimex.support.domainhandler.SupportProductDetails;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SupportSmartPanelSupportTypeFragment extends Fragment {

    private TextView rightArrowIcon,smartpanel_supporttype_heading,leftArrowIcon,btnSkip,btnNext;
    /**
     * Public and static, so it is shared across instances and readable from other classes; a tap
     * sets it, and it is reset to 0 in onCreateView and in onResume when the activity flag is set.
     */
    public static int position_selected;
    private String selected_service_type_name,selected_service_type_code;
    private RadioGroup radioGroup;
    private RadioButton rb_selected_button;
    protected SmartpanelSupportTypeAdapter adapter_supporttype;
    ListView lv_smartpanel_supporttype;
    Bundle extras_supporttype;
    List<SmartpanelSupportType> listofdata_supporttype;
    SmartpanelSaveSelectedSupportTypes saveselectedtypes ;
    /**
     * Parallel to mRequestTypeNames: slot 0 is always a blank placeholder, and slot i+1 matches
     * ListView row i.
     */
    private String[] mRequestTypeCodes;
    private String[] mRequestTypeNames;
    private ServiceEntity serviceEntity;
    private TextView productSupportTypeHeader;
    /**
     * Set to true on the first row tap and never cleared in this class.
     */
    private boolean boolListviewClicked =false;

    @SuppressLint({"SetTextI18n", "ClickableViewAccessibility"})
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The view tree must be bound before anything else runs, because the later setup steps
        // dereference the fields that initializeViews fills.
        View supportSmartPanelSupportTypeView = inflater.inflate(R.layout.support_smartpanel_supporttype, container, false);
        initializeViews(supportSmartPanelSupportTypeView);
        serviceEntity = SupportProductDetails.getInstance().getServiceEntity();
        setUpActionBar();
        position_selected = 0;
        _initialSetup(supportSmartPanelSupportTypeView);
        addBackKeyListener(supportSmartPanelSupportTypeView);
        _getRequestTypeValues();
        displayLocaleLabels(supportSmartPanelSupportTypeView);
        return supportSmartPanelSupportTypeView;
    }

    private void _getRequestTypeValues() {

        final EntityXRef _entity = new EntityXRef();
        _entity.setType("ServiceRequestType");

        EntityXRefCriteria criteria = new EntityXRefCriteria();
        criteria.setType("ServiceEntity");
        // Maps the global support mode to the criteria value: 0 asks for product support types and
        // 1 for parts support types; any other value leaves the value unset.
        if (SupportSpecs.getInstance().supportType == 0)
            criteria.setValue("ProductSupport");
        else if (SupportSpecs.getInstance().supportType == 1)
            criteria.setValue("PartsSupport");


        List<EntityXRefCriteria> criteriaLst = new ArrayList<EntityXRefCriteria>();
        criteriaLst.add(criteria);
        _entity.setCriteriaList(criteriaLst);
        // initialize resultList with
        // empty array
        ArrayList<EntityXRefResult> resultList = new ArrayList<EntityXRefResult>();
        _entity.setResultList(resultList);
        Bundle _bundleParams = new Bundle();

        // The task gets the whole request as one JSON string under the key "entityXRef".
        _bundleParams.putString("entityXRef", new Gson().toJson(_entity));

        AsyncTaskListener _listener = new AsyncTaskListener() {

            @Override
            public void OnTaskStarted() {

            }

            @Override
            public void OnTaskInProgress(int progress) {
            }

            @Override
            public void OnTaskCompleted(MizeResponse _response) {

                // A null response or one without meta or status is ignored silently; only an
                // explicit non-SUCCESS status reaches handleFailureData.
                if (_response != null && _response.getMeta() != null && _response.getMeta().getStatus() != null) {

                    if (_response.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {

                        if (_response.getItems() != null) {
                            // Items are serialized back to JSON and reparsed as a JSONArray so
                            // that the first element alone can be read as an EntityXRef; later
                            // elements are ignored, and an empty array leaves the list unbuilt.
                            String json = new Gson().toJson(_response.getItems());
                            if (json != null) {
                                try {
                                    JSONArray jsonArray = new JSONArray(json);
                                    if (jsonArray.length() > 0) {
                                        JSONObject jsonObject = jsonArray.getJSONObject(0);
                                        if (jsonObject != null) {
                                            EntityXRef entityXRef = new Gson().fromJson(jsonObject.toString(), EntityXRef.class);
                                            setRequestTypesList(entityXRef);
                                        }
                                    }

                                } catch (JSONException e) {
                                    // On a parse failure the stack trace is printed and the list
                                    // is never filled, so the name field stays null and Next has
                                    // no effect.
                                    e.printStackTrace();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        }
                    } else {
                        SupportActionHandler.getInstance().handleFailureData(_response.getMeta());
                    }
                }
            }
        };

        SupportEntityXRefAsyncTaskPost task = new SupportEntityXRefAsyncTaskPost(SupportSpecs.getInstance().getActivityInstance(),_bundleParams, _listener);
        // Runs on the shared AsyncTaskManager pool instead of the default serial executor;
        // OnTaskCompleted then fills the list.
        task.executeOnExecutor(AsyncTaskManager.THREAD_POOL);

    }

    private void setRequestTypesList(EntityXRef entityXRef) {

        if (entityXRef == null)
            return;
        // The else branch below holds only a blank placeholder, for a result with no result list.
        if (entityXRef != null && entityXRef.getResultList() != null) {
            // Start with empty value..
            mRequestTypeCodes = new String[SupportActionHandler.getInstance().getSizeOfResultList(entityXRef.getResultList()) + 1];
            mRequestTypeNames = new String[SupportActionHandler.getInstance().getSizeOfResultList(entityXRef.getResultList()) + 1];
            mRequestTypeCodes[0] = "";
            mRequestTypeNames[0] = "";
            int iLoop = 0;
            for (int index = 0; index < entityXRef.getResultList().size(); index++) {
                // iLoop advances only for entries that have a code, so an entry with a null code
                // is skipped and takes no slot.
                if (entityXRef.getResultList().get(index).getCode() != null
                        && entityXRef.getResultList().get(index).getName() != null) {
                    mRequestTypeCodes[++iLoop] = entityXRef.getResultList().get(index).getCode();
                    mRequestTypeNames[iLoop] = entityXRef.getResultList().get(index).getName();
                } else if (entityXRef.getResultList().get(index).getCode() != null
                        && entityXRef.getResultList().get(index).getName() == null) {
                    mRequestTypeCodes[++iLoop] = entityXRef.getResultList().get(index).getCode();
                    // When the name is missing, the code doubles as the display name.
                    mRequestTypeNames[iLoop] = entityXRef.getResultList().get(index).getCode();

                }
            }
        } else {
            mRequestTypeCodes = new String[1];
            mRequestTypeCodes[0] = "";
            mRequestTypeNames = new String[1];
            mRequestTypeNames[0] = "";
        }

        setRequestTypeValuesToListView();
    }

    //SET REQUEST TYPE VALUES TO LISTVIEW
    private void setRequestTypeValuesToListView() {
        listofdata_supporttype = new ArrayList<SmartpanelSupportType>();
        // intialize the adapter
        adapter_supporttype = new SmartpanelSupportTypeAdapter(
                SupportSpecs.getInstance().getActivityInstance(),
                listofdata_supporttype);

        // Starts at 1 to leave out the blank placeholder, so the list holds one row per array slot
        // after index 0.
        for (int i = 1; i < mRequestTypeNames.length; i++) {
            listofdata_supporttype.add(new SmartpanelSupportType(mRequestTypeNames[i],mRequestTypeCodes[i]));

            adapter_supporttype.notifyDataSetChanged();

        }

        // The adapter is attached only after it holds every row, so the notifications inside the
        // loop happen before any view is bound.
        lv_smartpanel_supporttype.setAdapter(adapter_supporttype);

        //SAVE FIRST SELECTED SUPPORT TYPE
        int currentPosition = 0;
        // The first row becomes the default choice, so Next sends the first type even if the user
        // never taps a row.
        SmartpanelSupportType object = listofdata_supporttype.get(currentPosition);

        String _currentServiceTypeName = object.getRequesttype_names();
        String _currentServiceTypeCode = object.getRequesttype_codes();
        selected_service_type_name = _currentServiceTypeName;
        selected_service_type_code = _currentServiceTypeCode;
        // The ServiceEntity comes from the SupportProductDetails singleton, so later screens see
        // this code as its sub-category.
        serviceEntity.setEntitySubCategory(_currentServiceTypeCode);

        lv_smartpanel_supporttype.setOnItemClickListener(new AdapterView.OnItemClickListener(){

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // notifyDataSetChanged below rebinds every visible row after the position changes.
                position_selected = position;
                boolListviewClicked = true;
                // Update all items of ListView
                adapter_supporttype.notifyDataSetChanged();

                SmartpanelSupportType object = listofdata_supporttype.get(position);

                String _currentServiceTypeName = object.getRequesttype_names();
                String _currentServiceTypeCode = object.getRequesttype_codes();
                selected_service_type_name = _currentServiceTypeName;
                selected_service_type_code = _currentServiceTypeCode;
                serviceEntity.setEntitySubCategory(_currentServiceTypeCode);

            }

        });

    }

    private void _initialSetup(View supportSmartPanelSupportTypeView){

        // The heading is the resource text followed by the product serial number held in a static
        // field of the host activity, then a question mark.
        smartpanel_supporttype_heading.setText(getResources().getString(R.string.SMARTPANEL_TYPE_HEADING)+" "+
                SupportSmartPanelActivity.selectedProductSerialNumber+"?");
        // The right arrow and the Next button both go through _nextClicked, so they behave the
        // same.
        rightArrowIcon.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                _nextClicked();
            }
        });
        btnNext.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                _nextClicked();
            }
        });
        btnSkip.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(SupportSpecs.getInstance().getActivityInstance(), SupportNewActivity.class);
                // Skip clears the stored type descriptions and the selected type with empty
                // strings, so the new request screen starts without a preset type.
                SmartpanelHandler.getInstance().saveSmartpanelSelectedTypeDescriptions(SupportSpecs.getInstance().getActivityInstance(),"","","","");
                SupportSpecs.getInstance().getActivityInstance().startActivity(intent);
                SupportSpecs.getInstance().getActivityInstance().finish();
                // This runs after finish(); finish only schedules the activity's teardown, so the
                // save still happens in this click.
                SmartpanelHandler.getInstance().saveSmartpanelSelectedType(SupportSpecs.getInstance().getActivityInstance(),"","");
            }
        });

    }
    private void _nextClicked(){

        // The name stays null until the list callback has run, so tapping Next before the data
        // arrives does nothing.
        if (selected_service_type_name != null) {

            extras_supporttype = new Bundle();
            // Only the display name goes to the help fragment, under "SUPPORT_TYPE"; the code is
            // stored separately through SmartpanelHandler below.
            extras_supporttype.putString("SUPPORT_TYPE", selected_service_type_name);

            SupportSmartPanelSupportTypeHelpFragment supportSmartPanelSupportTypeHelpFragment = new SupportSmartPanelSupportTypeHelpFragment();
            supportSmartPanelSupportTypeHelpFragment.setArguments(extras_supporttype);
            // The help fragment is placed into the shared container id from SupportSpecs, using
            // this activity's fragment manager.
            SupportActionHandler.getInstance().navigateToFragment(SupportSpecs.getInstance().getContainer_ID(), getActivity().getSupportFragmentManager(), getActivity().getSupportFragmentManager().beginTransaction(), supportSmartPanelSupportTypeHelpFragment);

            SmartpanelHandler.getInstance().saveSmartpanelSelectedType(SupportSpecs.getInstance().getActivityInstance(),selected_service_type_name,selected_service_type_code);
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // Keeps the host activity's shared back arrow drawn above this fragment's views each time
        // the fragment returns to the foreground.
        SupportSmartPanelActivity.backArrowIcon_smartpanel.bringToFront();
        // The host activity sets this static flag; clearing it here makes the reset of the
        // selection happen once per signal.
        if(SupportSmartPanelActivity.isActivityFinished){
            position_selected = 0;
            SupportSmartPanelActivity.isActivityFinished = false;
        }
    }

    public void addBackKeyListener(View supportSmartPanelSupportTypeView){

        // The root view must be focusable in touch mode and hold focus, or it will not receive
        // hardware key events.
        supportSmartPanelSupportTypeView.setFocusableInTouchMode(true);
        supportSmartPanelSupportTypeView.requestFocus();
        supportSmartPanelSupportTypeView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                if( keyCode == KeyEvent.KEYCODE_BACK )
                {
                    // Only ACTION_UP is consumed, so one back press finishes the activity once;
                    // ACTION_DOWN returns false and passes on.
                    if (event.getAction() == KeyEvent.ACTION_UP)
                    {
                        SupportSpecs.getInstance().getActivityInstance().finish();
                        return true;
                    }
                }
                return false;
            }
        } );
    }
    private void initializeViews(View supportSmartPanelSupportTypeView) {
        rightArrowIcon = (TextView)supportSmartPanelSupportTypeView.findViewById(R.id.rightArrowIcon);
        // Both arrow icons use the typeface shared through SupportSpecs; the buttons keep the
        // layout's own typeface.
        rightArrowIcon.setTypeface(SupportSpecs.getInstance().typeFace);
        leftArrowIcon = (TextView)supportSmartPanelSupportTypeView.findViewById(R.id.leftArrowIcon);
        leftArrowIcon.setTypeface(SupportSpecs.getInstance().typeFace);
        btnNext = (TextView)supportSmartPanelSupportTypeView.findViewById(R.id.btnNext);
        btnSkip = (TextView)supportSmartPanelSupportTypeView.findViewById(R.id.btnSkip);
        smartpanel_supporttype_heading =(TextView)supportSmartPanelSupportTypeView.findViewById(R.id.smartpanel_supporttype_heading);
        lv_smartpanel_supporttype = (ListView)supportSmartPanelSupportTypeView.findViewById(R.id.lv_smartpanel_supporttype);
        lv_smartpanel_supporttype.setClickable(true);
        saveselectedtypes = new SmartpanelSaveSelectedSupportTypes();

    }
    private void setUpActionBar() {

        // The shared Apply action is hidden on this screen, and the shared back arrow finishes the
        // whole host activity instead of popping a fragment.
        SupportSmartPanelActivity.apply.setVisibility(View.GONE);
        SupportSmartPanelActivity.backArrowIcon_smartpanel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SupportSpecs.getInstance().getActivityInstance().finish();

            }
        });
    }

    private void displayLocaleLabels(View view) {
        productSupportTypeHeader = (TextView) view.findViewById(R.id.productSupportTypeHeader);

        // Each label is replaced only when the localization lookup returns a value; otherwise the
        // text from the layout stays.
        if (LocalizationHelper.getInstance().getLabelDisplayValue(SupportSpecs.getInstance().getActivityInstance().getResources().getString(R.string.SUPPORT_LABEL_GET_STARTED)) != null)
            productSupportTypeHeader.setText(LocalizationHelper.getInstance().getLabelDisplayValue(SupportSpecs.getInstance().getActivityInstance().getResources().getString(R.string.SUPPORT_LABEL_GET_STARTED)));
        if (LocalizationHelper.getInstance().getLabelDisplayValue(SupportSpecs.getInstance().getActivityInstance().getResources().getString(R.string.SUPPORT_LABEL_SKIP)) != null)
            btnSkip.setText(LocalizationHelper.getInstance().getLabelDisplayValue(SupportSpecs.getInstance().getActivityInstance().getResources().getString(R.string.SUPPORT_LABEL_SKIP)));
        if (LocalizationHelper.getInstance().getLabelDisplayValue(SupportSpecs.getInstance().getActivityInstance().getResources().getString(R.string.SUPPORT_LABEL_NEXT)) != null)
            btnNext.setText(LocalizationHelper.getInstance().getLabelDisplayValue(SupportSpecs.getInstance().getActivityInstance().getResources().getString(R.string.SUPPORT_LABEL_NEXT)));
    }

}
