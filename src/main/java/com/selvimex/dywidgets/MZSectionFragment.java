/*
 * Renders one metadata-driven form section. onCreateView parses the section JSON, domain object
 * JSON and section index from the fragment arguments, builds the title and sets up the add/delete
 * controls for repeatable sections. onViewCreated and reloadSectionUI then walk the section's
 * fields and add one widget per field type to a container layout. Each add or delete first
 * re-reads the domain object string from the host MZBaseDyActivity, calls MZDomainUtils, re-reads
 * the string again, and asks the host (MZActivity or MZActivity_Edit_SO) to rebuild the whole UI
 * with summary metadata reloaded from the offline database. domainObjectStr and domUtils are
 * shared by all these paths and are replaced, not edited.
 */
package com.selvimex.dywidgets;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.selvimex.androidutils.R;
import com.selvimex.common.MZDomainUtils;
import com.selvimex.common.MZDyWidgetConstants;
import com.selvimex.common.UIException;
import com.selvimex.components.businessEntity.ServiceEntityRequesterView;
import com.selvimex.domain.form.Intl;
import com.selvimex.domain.serviceentity.ServiceEntityRequester;
import com.selvimex.offlinedataapi.OfflineDataHelper;
import com.selvimex.uimodel.MZMetaAttrs;
import com.selvimex.uimodel.MZMetaField;
import com.selvimex.uimodel.MZMetaSection;
import com.selvimex.uimodel.MZMetaSummary;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

public class MZSectionFragment extends Fragment implements DyUIComponent, MZDyWidgetConstants {

    /**
     * sectionContainerLayout receives every generated field view and is cleared before each
     * rebuild; repeatableLayout holds the add/delete controls shown only for repeatable sections.
     */
    LinearLayout sectionContainerLayout,repeatableLayout;

    /**
     * Parsed from the "SEL_SECTION" argument in onCreateView; every later method reads its fields,
     * attrs and index from here.
     */
    MZMetaSection selectedSection;
    /**
     * Summary metadata read from the offline entry named SB_NAME + "_META_JSON"; the add/delete
     * handlers read that entry again instead of using this copy.
     */
    MZMetaSummary curSummaryMetaObj;
    /**
     * Host activity, set in onAttach or, failing that, from getActivity(). It is cast to
     * MZBaseDyActivity throughout, so the fragment only works inside such a host.
     */
    AppCompatActivity mzContext ;
    TextView titleTextView,deleteSectionIcon,addSectionIcon;
    /**
     * Helper over the current domain object JSON; it is rebuilt from the host's domObjJSonString
     * before each mutation so it never works on a stale copy.
     */
    MZDomainUtils domUtils;
    String domainObjectStr;
    /**
     * Section alias attributes from MZDomainUtils.loadSectionAliasMap, handed to every field group
     * view.
     */
    HashMap<String, HashMap<String, String>> secAliasAttrMap;
    /**
     * Position of this section from the "SECTION_INDEX" argument (Bundle.getInt yields 0 when
     * absent); it is the base for the numeric ids given to field views.
     */
    int SECTION_INDEX=0;
    Typeface typeface=null;

    /**
     * Detail dialog for the field group most recently opened; showDetails also publishes it to the
     * host activity.
     */
    MZFieldGroupDetailsDialog curFieldGroupDetailsDialog;

    @Override
    public void onResume() {
        super.onResume();
        Log.e("ERRLOG","onResume");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Only an AppCompatActivity is kept; any other context leaves mzContext null until
        // onCreateView falls back to getActivity().
        if (context instanceof AppCompatActivity) {
            mzContext = (AppCompatActivity) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View sectionView = inflater.inflate(R.layout.mzsection_fragment,container, false);

        // Arguments must be present: a missing Bundle throws here. The domain object string seeds
        // domUtils so the title can look up values before any host refresh.
        String secJson =  getArguments().getString("SEL_SECTION");
        Gson sectionJsonGson = new Gson();
        selectedSection =  sectionJsonGson.fromJson(secJson, MZMetaSection.class);
        domainObjectStr = getArguments().getString("DOMAIN_OBJ");
        domUtils = MZDomainUtils.getInstance(domainObjectStr);

        SECTION_INDEX = getArguments().getInt("SECTION_INDEX");

        if(mzContext == null ) {
            mzContext = (AppCompatActivity) getActivity();
        }

        Gson gson = new Gson();
        OfflineDataHelper offlineHelper = new OfflineDataHelper();
        // The metadata key is the host's SB_NAME plus "_META_JSON", the same key the add/delete
        // handlers use when they reload the host.
        String jsonString = offlineHelper.getEntityFromDB(mzContext,((MZBaseDyActivity)mzContext).SB_NAME+"_META_JSON");
        curSummaryMetaObj = gson.fromJson(jsonString, MZMetaSummary.class);
        secAliasAttrMap = MZDomainUtils.loadSectionAliasMap(selectedSection);
        // The font asset is applied only to deleteSectionIcon below.
        typeface=Typeface.createFromAsset(mzContext.getAssets(),"fonts/ccmize.ttf");

        titleTextView = (TextView)sectionView.findViewById(R.id.titleTextView);
        // The title is computed here and again in onViewCreated; a section without a label shows a
        // single space so the TextView keeps its height.
        if(selectedSection != null && selectedSection.getLabel() != null ) {
            titleTextView.setText(getStringDisplayValueForSectionTitile(selectedSection.getLabel().getIntl(), selectedSection.getAttrs()));
        } else {
            titleTextView.setText(" ");
        }

        sectionContainerLayout = (LinearLayout)sectionView.findViewById(R.id.sectionContainerLayout);

        Log.e("ERRLOG","onCreateView");
        selectedSection.getLabel();


        repeatableLayout=sectionView.findViewById(R.id.repeatableLayout);
        deleteSectionIcon=sectionView.findViewById(R.id.deleteSectionIcon);
        addSectionIcon=sectionView.findViewById(R.id.addSectionIcon);

        deleteSectionIcon.setTypeface(typeface);

        // These three section attributes decide whether add/delete controls appear and which
        // reload flag the handlers pass to the host.
        String repeatable=MZDomainUtils.getValueFrmAttrs("repeatable",this.selectedSection.getAttrs());
        String _repeatMapKeyName = MZDomainUtils.getValueFrmAttrs("repeatModalKey",this.selectedSection.getAttrs());
        String _mapModalKey = MZDomainUtils.getValueFrmAttrs("mapModalKey",this.selectedSection.getAttrs());

        // For a repeatable section ("Y", any case), the controls show in edit and new mode and
        // hide in view mode; any other MODE value leaves the layout's visibility unchanged. The
        // section delete icon shows only when repeatModalKey and mapModalKey are both set and
        // equal, ignoring case.
        if(repeatable!=null && repeatable.equalsIgnoreCase("Y")){

            if(MZBaseDyActivity.MODE==MZBaseDyActivity.EDIT_MODE_CONSTATNT || MZBaseDyActivity.MODE==MZBaseDyActivity.NEW_MODE_CONSTATNT){
                repeatableLayout.setVisibility(View.VISIBLE);
            }else if(MZBaseDyActivity.MODE==MZBaseDyActivity.VIEW_MODE_CONSTATNT){
                repeatableLayout.setVisibility(View.GONE);
            }
            if(_repeatMapKeyName != null && _mapModalKey != null && _repeatMapKeyName.equalsIgnoreCase(_mapModalKey)){
                deleteSectionIcon.setVisibility(View.VISIBLE);
            }else{
                deleteSectionIcon.setVisibility(View.GONE);
            }

        }else{
            repeatableLayout.setVisibility(View.GONE);
        }

        // Deletes the item at this section's current index under repeatModalKey. It re-reads the
        // host's domain string before and after the delete, then reloads the host with flag 1 when
        // repeatModalKey equals mapModalKey and with 0 otherwise.
        deleteSectionIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                domainObjectStr = ((MZBaseDyActivity)mzContext).domObjJSonString;
                domUtils = MZDomainUtils.getInstance(domainObjectStr);

                String _repeatMapKeyName = MZDomainUtils.getValueFrmAttrs("repeatModalKey",selectedSection.getAttrs());
                String _mapModalKey = MZDomainUtils.getValueFrmAttrs("mapModalKey",selectedSection.getAttrs());

                domUtils.deleteItem(_repeatMapKeyName , mzContext ,selectedSection.getCurInd());
                domainObjectStr = ((MZBaseDyActivity)mzContext).domObjJSonString;
                domUtils = MZDomainUtils.getInstance(domainObjectStr);

                // Both host types are checked independently; a host of neither type gets the
                // domain change but no UI reload.
                if(mzContext instanceof MZActivity) {
                    if(_repeatMapKeyName != null && _mapModalKey != null && _repeatMapKeyName.equalsIgnoreCase(_mapModalKey)) {
                        ((MZActivity) mzContext)
                                .updateAndReloadUI(domainObjectStr, new Gson()
                                        .fromJson(new OfflineDataHelper()
                                                .getEntityFromDB(mzContext, ((MZBaseDyActivity) mzContext).SB_NAME + "_META_JSON"), MZMetaSummary.class), 1);
                    }else{
                        ((MZActivity) mzContext)
                                .updateAndReloadUI(domainObjectStr, new Gson()
                                        .fromJson(new OfflineDataHelper()
                                                .getEntityFromDB(mzContext, ((MZBaseDyActivity) mzContext).SB_NAME + "_META_JSON"), MZMetaSummary.class), 0);
                    }
                }

                if (mzContext instanceof MZActivity_Edit_SO) {
                    if (_repeatMapKeyName != null && _mapModalKey != null && _repeatMapKeyName.equalsIgnoreCase(_mapModalKey)) {
                        ((MZActivity_Edit_SO) mzContext)
                                .updateAndReloadUI(domainObjectStr, new Gson()
                                        .fromJson(new OfflineDataHelper()
                                                .getEntityFromDB(mzContext, ((MZBaseDyActivity) mzContext).SB_NAME + "_META_JSON"), MZMetaSummary.class), 1);
                    }else{
                        ((MZActivity_Edit_SO) mzContext)
                                .updateAndReloadUI(domainObjectStr, new Gson()
                                        .fromJson(new OfflineDataHelper()
                                                .getEntityFromDB(mzContext, ((MZBaseDyActivity) mzContext).SB_NAME + "_META_JSON"), MZMetaSummary.class), 0);
                    }

                }
            }
        });


        // The button label is the section group name after " + "; a null group name is printed by
        // string concatenation as "null".
        addSectionIcon.setText(" + "+selectedSection.getSectionGroupName());

        // Adds a new item under repeatModalKey, using incIdKey for the new id. The reload flag
        // isEdit becomes 1 only when repeatModalKey and mapModalKey are both set and equal
        // (case-insensitive).
        addSectionIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                int isEdit=0;

                String repeatKey=MZDomainUtils.getValueFrmAttrs("repeatModalKey",selectedSection.getAttrs());
                String _mapModalKey = MZDomainUtils.getValueFrmAttrs("mapModalKey",selectedSection.getAttrs());
                String incIdKey=MZDomainUtils.getValueFrmAttrs("incIdKey",selectedSection.getAttrs());

                // Refreshed before addNewItem so the helper starts from the host's latest domain
                // object, then refreshed again afterwards so the reload gets the post-add string.
                domainObjectStr = ((MZBaseDyActivity)mzContext).domObjJSonString;
                domUtils = MZDomainUtils.getInstance(domainObjectStr);

                domUtils.addNewItem(repeatKey , mzContext , incIdKey);
                domainObjectStr = ((MZBaseDyActivity)mzContext).domObjJSonString;
                domUtils = MZDomainUtils.getInstance(domainObjectStr);

                if(repeatKey != null && _mapModalKey != null && repeatKey.equalsIgnoreCase(_mapModalKey))
                    isEdit=1;

                if(mzContext instanceof MZActivity) {
                    ((MZActivity) mzContext)
                            .updateAndReloadUI(domainObjectStr, new Gson()
                            .fromJson(new OfflineDataHelper()
                            .getEntityFromDB(mzContext,
                                    ((MZBaseDyActivity)mzContext).SB_NAME+"_META_JSON"), MZMetaSummary.class),isEdit);
                }

                if(mzContext instanceof MZActivity_Edit_SO) {
                    ((MZActivity_Edit_SO) mzContext)
                            .updateAndReloadUI(domainObjectStr, new Gson()
                                    .fromJson(new OfflineDataHelper()
                                                    .getEntityFromDB(mzContext,
                                                            ((MZBaseDyActivity)mzContext).SB_NAME+"_META_JSON"),
                                            MZMetaSummary.class),isEdit);
                }

            }
        });

        return sectionView;
    }


    /**
     * Builds the section title from the display name for id 1. The value at the appendTitle path
     * is appended after " # " unless the attribute is literally "NULL" or the value is null. When
     * showSectionGroupTitle is "Y" and the group name is not blank, the group name is prefixed.
     * Example: label "Item", appended value "42", group "Lines" gives "Lines - Item # 42". A null
     * display name is returned as null.
     */
    private String getStringDisplayValueForSectionTitile(List<Intl> intls, ArrayList<MZMetaAttrs> sectionAttrs) {
        String dispValue = MZDomainUtils.getDispValue(intls, 1);
        if(dispValue != null && sectionAttrs != null ) {
            String appendTitle = MZDomainUtils.getValueFrmAttrs("appendTitle",sectionAttrs);

            if( appendTitle != null && !appendTitle.equalsIgnoreCase("NULL") && domUtils.getValue(appendTitle) != null ) {
                dispValue += " # " + domUtils.getValue(appendTitle);
            }

            String showSectionGroupTitle = MZDomainUtils.getValueFrmAttrs("showSectionGroupTitle",sectionAttrs);

            if(showSectionGroupTitle != null && showSectionGroupTitle.trim().equalsIgnoreCase("Y")) {
                if( selectedSection.getSectionGroupName() != null && selectedSection.getSectionGroupName().trim().length() > 0) {
                    dispValue = selectedSection.getSectionGroupName().trim()+" - "+dispValue;
                }
            }
        }
        return dispValue;
    }

    /**
     * Id base for the field currently being attached; loadDynamicUI sets it and attachView adds a
     * per-type offset.
     */
    int mSectionIndex = 0;
    /**
     * Iterates the section's fields in order and attaches each visible one. Any exception from
     * attachView leaves the loop, so later fields are not added; the callers only print it.
     */
    private void loadDynamicUI(MZMetaSection currentSection, int sectionIndex) throws UIException {
        MZMetaField[] fieldList = currentSection.getFields();
        for(int i = 0;i < fieldList.length;i++) {
            // The base is (sectionIndex + 1) * 1000 + (i + 1) * 100. Example: section 2, third
            // field (i = 2) gives 3000 + 300 = 3300, so a "text" field gets id 3307.
            mSectionIndex = (sectionIndex + 1) * 1000;
            mSectionIndex += (i+1)*100;
            MZMetaField curField = fieldList[i];

            String displayKey = MZDomainUtils.getValueFrmAttrs("displayModalKey", curField.getAttrs());
            String curCondition = MZDomainUtils.getValueFrmAttrs("displayCondition", curField.getAttrs());
            String curValue = MZDomainUtils.getValueFrmAttrs("displayValue", curField.getAttrs());

            // A field whose "hidden" attribute is "Y" is skipped. Otherwise, if displayModalKey,
            // displayCondition and displayValue are all set, only "NEQ" is handled: the field
            // shows when displayValue differs (case-insensitive) from the domain value at
            // displayModalKey. Any other condition hides it. A field missing any of the three is
            // always shown.
            if (MZDomainUtils.getValueFrmAttrs("hidden", curField.getAttrs()) == null ||
                    !MZDomainUtils.getValueFrmAttrs("hidden", curField.getAttrs()).equalsIgnoreCase("Y")) {
                if(displayKey != null && curCondition != null && curValue != null ) {
                    if (curCondition.equalsIgnoreCase("NEQ")) {
                        if (!curValue.equalsIgnoreCase(domUtils.getValue(displayKey))) {
                            attachView(null, curField);
                        }
                    }
                } else {
                    attachView(null, curField);
                }
            }
        }
    }

    /**
     * Chooses a widget by the lowercased field type, builds its view with mSectionIndex plus a
     * type-specific offset, and tags the view with the field metadata. The view is added to the
     * container only when one was built. Callers always pass null for fieldView, so it serves as a
     * local result.
     */
    private void attachView(View fieldView, MZMetaField curField) throws UIException {
        switch (curField.getType().toLowerCase()) {
            case "action":
            case "button":
                // A host that provides a buttonClickListener gets button clicks routed to it;
                // otherwise the button view is built without a listener argument.
                if(mzContext instanceof MZActivity && ((MZActivity) mzContext).buttonClickListener != null ) {
                    fieldView = new MZButton(mzContext, curField, domUtils).getView(mSectionIndex + 26,((MZActivity) mzContext).buttonClickListener);
                } else if(mzContext instanceof MZActivity_Edit_SO && ((MZActivity_Edit_SO) mzContext).buttonClickListener != null) {
                    fieldView = new MZButton(mzContext, curField, domUtils).getView(mSectionIndex + 26,((MZActivity_Edit_SO) mzContext).buttonClickListener);
                }else{
                    fieldView = new MZButton(mzContext, curField, domUtils).getView(mSectionIndex + 26);
                }
                fieldView.setTag(curField);
                break;

            case "textfloatlable":
                // A JSONException leaves fieldView null, so no view is added for this field and
                // the rest of the section still renders.
                try {
                    fieldView = new MZEditTextFloatingLabel(mzContext, curField).getView(mSectionIndex + 20);
                    fieldView.setTag(curField);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case "text":
                fieldView = new MZEditTextWithLable(mzContext, curField, domUtils).getView(mSectionIndex + 7);
                fieldView.setTag(curField);
                break;

            case "textarea":
                fieldView = new MZEditTextWithLable(mzContext, curField, domUtils).getView(mSectionIndex + 8, false);
                fieldView.setTag(curField);
                break;

            case "amounts":
                fieldView = new MZAmountView(mzContext, curField, domUtils).getView(mSectionIndex + 21);
                fieldView.setTag(curField);
                break;

            case "comments":
                // mark the field as an entity activity comment
                ArrayList<MZMetaAttrs> metaAttrsList = curField.getAttrs();
                // The marker attribute is appended to the field's own attribute list before the
                // comments view is created, so the shared metadata object is changed in place on
                // every attach.
                MZMetaAttrs metaAttr = new MZMetaAttrs();
                metaAttr.setName("isEntityActivity");
                metaAttr.setValue("Y");
                metaAttrsList.add(metaAttr);
                curField.setAttrs(metaAttrsList);
                fieldView = new MZCommentsView(mzContext, curField, domUtils, null, MZBaseDyActivity.MODE).getView(mSectionIndex + 15);
                fieldView.setTag(curField);
                break;
            case "genericsearch":
                fieldView = new MZGenerisSearchView(mzContext, curField, domUtils,MZBaseDyActivity.MODE).getView(mSectionIndex + 16);
                fieldView.setTag(curField);
                break;
            case "attachments":
                fieldView = new MZAttachmentsView(mzContext, curField, domUtils, null, MZBaseDyActivity.MODE).getView(mSectionIndex + 14);
                fieldView.setTag(curField);
                break;
            case "address":
                fieldView = new MZAddressView(mzContext, curField, domUtils).getView(mSectionIndex + 12);
                fieldView.setTag(curField);
                break;
            case "date":
                fieldView = new MZDateView(mzContext, curField, domUtils).getView(mSectionIndex + 13);
                fieldView.setTag(curField);
                break;
            case "decimal":
                fieldView = new MZEditTextWithLable(mzContext, curField, domUtils).getView(mSectionIndex + 9);
                fieldView.setTag(curField);
                break;
            case "dropdown":
                fieldView = new MZCatalogView(mzContext, curField, domUtils).getView(mSectionIndex + 5);
                fieldView.setTag(curField);
                break;
            case "editabledropdown":
                fieldView = new MZEditableSpinnerView(mzContext, curField, domUtils).getView(mSectionIndex + 6);
                fieldView.setTag(curField);
                break;
            case "fieldgroup":
                MZDomainUtils.getAttrMap(curField.getAttrs());
                // Copied into a final local because mSectionIndex moves on as the loop continues;
                // the click listener below needs this group's base, plus 60.
                final int fieldGroupIndex = mSectionIndex;
                fieldView = new MZFieldGroupSectionView(mzContext,curField,domUtils,secAliasAttrMap,selectedSection.getAttrs()).getView(mSectionIndex + 18);
                fieldView.setTag(curField);
                String repeatable=MZDomainUtils.getValueFrmAttrs("repeatable",this.selectedSection.getAttrs());
                // In a repeatable section, deletion happens per field group, so the section-level
                // delete icon is hidden and each group's own delete icon is shown.
                if(repeatable!=null && repeatable.equalsIgnoreCase("Y")){
                    repeatableLayout.setVisibility(View.VISIBLE);
                    deleteSectionIcon.setVisibility(View.GONE);
                    fieldView.findViewById(R.id.deleteFieldGroupIcon).setVisibility(View.VISIBLE);
                }else{
                    repeatableLayout.setVisibility(View.GONE);
                    fieldView.findViewById(R.id.deleteFieldGroupIcon).setVisibility(View.GONE);
                }

                String editModalKey=MZDomainUtils.getValueFrmAttrs("editModalKey",curField.getAttrs());
                MZDomainUtils.getValueFrmAttrs("editCondition",curField.getAttrs());

                // When editModalKey names a domain value that is present and not blank, the
                // group's delete icon is hidden even in a repeatable section.
                if(editModalKey!=null && editModalKey.trim().length() > 0 ){
                    String editVal=domUtils.getValue(editModalKey);
                    if(editVal!=null && editVal.trim().length() > 0){
                        fieldView.findViewById(R.id.deleteFieldGroupIcon).setVisibility(View.GONE);
                    }
                }

                // Refreshes the helper from the host, then asks for confirmation before deleting
                // this group's item at its current index under the field's repeatModalKey.
                fieldView.findViewById(R.id.deleteFieldGroupIcon).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        domainObjectStr = ((MZBaseDyActivity)mzContext).domObjJSonString;
                        domUtils = MZDomainUtils.getInstance(domainObjectStr);

                        String repeatModalKey = MZDomainUtils.getValueFrmAttrs("repeatModalKey",curField.getAttrs());
                        MZDomainUtils.getValueFrmAttrs("mapModalKey",curField.getAttrs());
                        showDeleteDialog(repeatModalKey,mzContext,curField.getCurIndex());
                    }
                });

                // Tapping the group body opens the detail dialog for its child fields, titled with
                // the group label's display name for id 1.
                fieldView.findViewById(R.id.fgContainerLayout).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        domainObjectStr = ((MZBaseDyActivity)mzContext).domObjJSonString;
                        domUtils = MZDomainUtils.getInstance(domainObjectStr);
                        showDetails(mzContext, curField,curField.getFieldList(),domUtils,fieldGroupIndex+60, MZDomainUtils.getDispValue(curField.getLabel().getIntl(), 1));

                    }
                });
                break;
            case "instruction":
            case "label":
                fieldView = new MZLabel(mzContext, curField, domUtils).getView(mSectionIndex + 10);
                fieldView.setTag(curField);
                break;
            case "checkbox":
                fieldView = new MZCheckBox(mzContext, curField, domUtils).getView(mSectionIndex + 11);
                fieldView.setTag(curField);
                break;

            case "searchandscan":
            case "lookup":
                // A lookup or scan field marked isContactLookup "Y" is shown as a contact view
                // with the contact offset (+4); all others use the lookup view (+1).
                if(MZDomainUtils.getValueFrmAttrs("isContactLookup",curField.getAttrs()) != null && MZDomainUtils.getValueFrmAttrs("isContactLookup",curField.getAttrs()).equalsIgnoreCase("Y")) {
                    fieldView = new MZContactView(mzContext, curField, domUtils).getView(mSectionIndex + 4);
                    fieldView.setTag(curField);
                } else {
                    fieldView = new MZLookupView(mzContext, curField, domUtils).getView(mSectionIndex + 1);
                    fieldView.setTag(curField);
                }
                break;
            case "importlookup":
                fieldView = new MZLookupView(mzContext, curField, domUtils).getView(mSectionIndex + 2);
                fieldView.setTag(curField);
                break;
            case "relatedentity":
                fieldView = new MZRelatedEntityView(mzContext, curField, domUtils).getView(mSectionIndex + 3);
                fieldView.setTag(curField);
                break;
            case "contact":
                fieldView = new MZContactView(mzContext, curField, domUtils).getView(mSectionIndex + 4);
                fieldView.setTag(curField);
                break;
            case "contactview":
                fieldView = new MZContactView(mzContext, curField, domUtils).getView(mSectionIndex + 4);
                fieldView.setTag(curField);
                break;
            case "serviceentityrequester":
                // The requester is read from the domain JSON at mapModalKey and converted with
                // Gson. A missing value throws here, which stops the rest of the section. Its view
                // gets the fixed id 10 rather than a section-based one.
                String modelKey = MZDomainUtils.getValueFrmAttrs("mapModalKey", curField.getAttrs());
                Object serviceEntityObj = MZDomainUtils.getJSONObjValueForKey(modelKey, domainObjectStr);
                String serviceEntityRequestStr = serviceEntityObj.toString();
                Gson gson = new Gson();
                ServiceEntityRequester serviceRequester = gson.fromJson(serviceEntityRequestStr, ServiceEntityRequester.class);
                fieldView = new ServiceEntityRequesterView(mzContext,serviceRequester).getView(MZBaseDyActivity.MODE,10);
                fieldView.setTag(curField);
                break;
            default:
                // Unknown types fall back to a label, using offset 21, which is also the offset
                // for "amounts".
                fieldView = new MZLabel(mzContext, curField, domUtils).getView(mSectionIndex + 21);
                fieldView.setTag(curField);
                break;

        }
        if( fieldView != null) {
            sectionContainerLayout.addView(fieldView);
        }
    }

    /**
     * Creates the detail dialog with this fragment as its owner and stores it and the group on an
     * MZBaseDyActivity host, so the host can reach the open dialog. Any failure while showing it
     * is printed and the dialog is not shown.
     */
    public void showDetails(AppCompatActivity mzContext, MZMetaField curFieldGrp, MZMetaField[] curFieldGrpDetailsList, MZDomainUtils domUtils, int sectionIndex, String nodeTitle) {
        curFieldGroupDetailsDialog = new MZFieldGroupDetailsDialog(mzContext, curFieldGrp, MZSectionFragment.this);
        if(mzContext instanceof MZBaseDyActivity) {
            ((MZBaseDyActivity)mzContext).showingFieldGroupDialog = curFieldGroupDetailsDialog;
            ((MZBaseDyActivity)mzContext).curFieldGrp = curFieldGrp;
        }
        try {
            curFieldGroupDetailsDialog.showDetailsDailog(curFieldGrpDetailsList, domUtils, sectionIndex, nodeTitle);
            // The listener is set after showDetailsDailog has run, so that call must create the
            // dialog field first.
            curFieldGroupDetailsDialog.dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(final DialogInterface dialog) {
                    dialog.dismiss();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * Hides the soft keyboard for the window the given view belongs to; any exception, such as a
     * null view, is printed rather than thrown.
     */
    public void hideSoftKeyboard(AppCompatActivity mzContext, View view) {
        try {
            InputMethodManager imm = (InputMethodManager) mzContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        Log.e("ERRLOG","onViewStateRestored");
        selectedSection.getLabel();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Log.e("ERRLOG","onViewCreated");

        if(selectedSection != null && selectedSection.getLabel() != null ) {
            titleTextView.setText(getStringDisplayValueForSectionTitile(selectedSection.getLabel().getIntl(), selectedSection.getAttrs()));
        } else {
            titleTextView.setText(" ");
        }
        sectionContainerLayout.removeAllViews();
        try {
            // A section with no fields, or a null array, leaves the container empty.
            if (selectedSection.getFields() != null && selectedSection.getFields().length > 0) {
                loadDynamicUI(selectedSection, SECTION_INDEX);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updateDomainObj() {

    }

    /**
     * Rebuilds only the field widgets from the host's current domain string; the title from
     * onCreateView and onViewCreated is not recomputed.
     */
    public void reloadSectionUI() {
        domainObjectStr = ((MZBaseDyActivity)mzContext).domObjJSonString;
        domUtils = MZDomainUtils.getInstance(domainObjectStr);

        sectionContainerLayout.removeAllViews();
        try {
            if (selectedSection.getFields() != null && selectedSection.getFields().length > 0) {
                loadDynamicUI(selectedSection, SECTION_INDEX);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the trimmed name for locale id 1, else the first non-null name in list order, else a
     * single space, which is also returned for a null list.
     */
    private String getStringDisplayValue(List<Intl> intls) {
        if (intls != null) {
            for (Intl intl : intls) {
                if (intl.getLocale() != null && intl.getLocale().getId() == 1) {
                    return intl.getName().trim();
                }
            }
            // If no default name use any local available names
            for (Intl intl : intls) {
                if (intl.getName() != null) {
                    return intl.getName().trim();
                }
            }
        }
        return " ";
    }
    @Override
    public int getIdNum() {
        return 0;
    }

    @Override
    public void setIdNum(int idNum) {

    }

    @Override
    public String getUIComponentType() {
        return MZSectionFragment.class.getName();
    }

    @Override
    public void setUIComponentType(String uiComponentType) {

    }

    @Override
    public String getUIElementType() {
        return "MZMetaSection";
    }

    @Override
    public void setUIElementType(String uiElementType) {

    }

    /**
     * Confirmation dialog for deleting a repeated field group item; it is built on getActivity(),
     * so the fragment must be attached.
     */
    public void showDeleteDialog(final String repeatModalKey, final AppCompatActivity mzContext, final int curIndex){
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Info");
        builder.setMessage("Are you sure to delete ");
        builder
                .setPositiveButton("Yes",new DialogInterface.OnClickListener() {
                    // On "Yes" the item is deleted at curIndex and the helper is rebuilt from the
                    // host's string. The host is then reloaded with flag 0, with each reload
                    // failure logged instead of thrown, and the dialog is dismissed either way.
                    public void onClick(DialogInterface dialog, int id) {

                        domUtils.deleteItem(repeatModalKey, mzContext, curIndex);
                        domainObjectStr = ((MZBaseDyActivity) mzContext).domObjJSonString;
                        domUtils = MZDomainUtils.getInstance(domainObjectStr);

                        if (mzContext instanceof MZActivity) {
                            try {
                                ((MZActivity)mzContext)
                                        .updateAndReloadUI(domainObjectStr, new Gson()
                                                .fromJson(new OfflineDataHelper()
                                                        .getEntityFromDB(mzContext, ((MZBaseDyActivity) mzContext).SB_NAME + "_META_JSON"), MZMetaSummary.class), 0);

                            }catch(Exception e){
                                Log.e("Err"," while refresh after delete");
                            }
                        }

                        if (mzContext instanceof MZActivity_Edit_SO) {
                            try {
                                ((MZActivity_Edit_SO) mzContext)
                                        .updateAndReloadUI(domainObjectStr, new Gson()
                                                .fromJson(new OfflineDataHelper()
                                                        .getEntityFromDB(mzContext, ((MZBaseDyActivity) mzContext).SB_NAME + "_META_JSON"), MZMetaSummary.class), 0);
                            }catch(Exception e){
                                Log.e("Err","MZActivity_Edit_SO while refresh after delete");
                                Log.e("Err","Exception : "+e.getMessage());
                            }

                        }
                        dialog.dismiss();
                    }
                });
        builder
                .setNegativeButton("No",new DialogInterface.OnClickListener() {
                    // "No" only closes the dialog and leaves the domain object unchanged.
                    public void onClick(DialogInterface dialog,int id) {
                        dialog.dismiss();
                    }
                });
        builder.show();
    }

}
