/*
 * Builds a screen of form cards from metadata passed in the launching Intent. onCreate reads
 * several extras: the metadata summary, the domain object JSON, an optional template, the branding
 * style and the entity name. It stores any catalog definition offline and then renders only the
 * first section group. loadSectionsUI walks that group's sections in order, and loadUI turns each
 * section into one inflated card. Each field becomes one widget chosen by its type, with an id
 * derived from the section and field positions. reloadUI clears the container and repeats the same
 * rendering from the stored summary, so onCreate must have run first.
 */
package com.selvimex.dywidgets;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.selvimex.androidutils.R;
import com.selvimex.common.MZDomainUtils;
import com.selvimex.common.MZDyWidgetConstants;
import com.selvimex.components.businessEntity.ServiceEntityRequesterView;
import com.selvimex.domain.serviceentity.ServiceEntityRequester;
import com.selvimex.offlinedataapi.OfflineDataHelper;
import com.selvimex.style.ComponentStyle;
import com.selvimex.uimodel.MZMetaField;
import com.selvimex.uimodel.MZMetaSection;
import com.selvimex.uimodel.MZMetaSectionGroup;
import com.selvimex.uimodel.MZMetaSummary;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class MZSectionActivity extends MZBaseDyActivity implements MZDyWidgetConstants {
    public ArrayList<MZMetaSection> sectionList;
    /**
     * Set in onCreate; loadUI uses it to inflate each section card, so loadUI must not run before
     * onCreate.
     */
    public LayoutInflater inflater;
    /**
     * Font loaded from the app's assets in onCreate.
     */
    Typeface typeface;
    /**
     * Parent of every section card; reloadUI empties it before rebuilding.
     */
    LinearLayout sectionsContainerLayout;
    /**
     * Parsed from META_JSON; stays null when that extra is missing, and every rendering path
     * checks for that before use.
     */
    MZMetaSummary metaSummaryObj;
    /**
     * Built from the domain object JSON in onCreate and handed to most of the field widgets that
     * loadUI creates.
     */
    MZDomainUtils domUtils = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // The layout must be set before findViewById below, or sectionsContainerLayout would be
        // null.
        setContentView(R.layout.mzsection_activity_layout);

        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        typeface = Typeface.createFromAsset(getAssets(), "fonts/ccmize.ttf");

        Gson gson = new Gson();
        String metaSummaryStr = getIntent().getStringExtra("META_JSON");
        // Gson returns null for a null string, so a missing META_JSON extra leaves metaSummaryObj
        // null rather than throwing.
        metaSummaryObj = gson.fromJson(metaSummaryStr, MZMetaSummary.class);
        domObjJSonString = getIntent().getStringExtra("DOMAIN_OBJECT");

        // A malformed template is only logged; templateJSONObject keeps whatever value it had and
        // rendering continues.
        try {
            if (getIntent().getStringExtra("TEMPLATE_JSON") != null)
                templateJSONObject = new JSONObject(getIntent().getStringExtra("TEMPLATE_JSON"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Gson component_style_gson = new Gson();
        String tempStyleData = getIntent().getStringExtra("BRANDING_JSON");

        componentStyle = component_style_gson.fromJson(tempStyleData, ComponentStyle.class);

        // Must follow reading DOMAIN_OBJECT, since the utilities are built from that string.
        domUtils = MZDomainUtils.getInstance(domObjJSonString);
        sectionsContainerLayout = (LinearLayout) findViewById(R.id.sectionsContainerLayout);

        // The entity name also prefixes the offline key below; for example an sb_name of orders
        // stores the definition under orders_CATALOG_DEFN.
        SB_NAME = getIntent().getStringExtra("sb_name");

        try {
            // The "{}" fallback keeps the JSONObject constructor from getting null, which would
            // throw a NullPointerException that the JSONException catch does not handle.
            JSONObject metaJsonObjct = new JSONObject(metaSummaryStr != null ? metaSummaryStr : "{}");
            if (metaJsonObjct.has("catalog-defn")) {
                new OfflineDataHelper().saveOrUpdateEntityToDB(this, SB_NAME + "_CATALOG_DEFN", metaJsonObjct.getJSONObject("catalog-defn").toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Only the first section group is rendered; a null summary, a null group array or an empty
        // array leaves the screen empty.
        if (metaSummaryObj != null) {
            if (metaSummaryObj.getSectionGroups() != null) {

                if (metaSummaryObj.getSectionGroups().length > 0) {
                    MZMetaSectionGroup sectionGroupData = metaSummaryObj.getSectionGroups()[0];
                    loadSectionsUI(sectionGroupData, sectionsContainerLayout);
                }
            }
        }
    }

    /**
     * Same rendering as onCreate, but removes the existing cards first so they are not shown
     * twice; does nothing when there are no section groups.
     */
    public void reloadUI() {

        if (metaSummaryObj != null) {
            if (metaSummaryObj.getSectionGroups() != null) {

                if (metaSummaryObj.getSectionGroups().length > 0) {
                    sectionsContainerLayout.removeAllViews();
                    MZMetaSectionGroup sectionGroupData = metaSummaryObj.getSectionGroups()[0];
                    loadSectionsUI(sectionGroupData, sectionsContainerLayout);
                }
            }
        }

    }

    @Override
    public void updateUI() {
    }

    @Override
    public void updateAndReloadUI(String domObjJSonString, MZMetaSummary metaSummaryObj, int mode) {
    }

    @Override
    public void refreshOnlyUI(String domObjJSonString, MZMetaSummary metaSummaryObj, int mode) {

    }

    /**
     * Renders sections in list order, passing each index so loadUI can give that section its own
     * id block; a null or empty list adds nothing.
     */
    private void loadSectionsUI(MZMetaSectionGroup sectionGroup, LinearLayout container) {
        if (sectionGroup.getSections() != null) {
            if (sectionGroup.getSections().size() > 0) {

                for (int sectionNo = 0; sectionNo < sectionGroup.getSections().size(); sectionNo++) {
                    loadUI(sectionGroup.getSections().get(sectionNo), container, sectionNo);
                }
            }
        }
    }

    /**
     * Builds one card per section: inflates the card layout, adds one widget per field in array
     * order, then adds the card to the container. Each field sits in its own try block, so a field
     * that throws is logged and skipped while the other fields and the card still appear. A
     * section with null fields throws at the loop header, outside that catch.
     */
    private void loadUI(MZMetaSection sectionData, LinearLayout container, int sectionNo) {
        MZMetaField[] fields = sectionData.getFields();
        // Inflated with no parent, so the root's XML layout parameters are not applied until it is
        // added to the container.
        LinearLayout mainSectionContainer = (LinearLayout) inflater.inflate(R.layout.mzsection_card_layout, null);
        LinearLayout sectioncardInnerLayout = (LinearLayout) mainSectionContainer.findViewById(R.id.section_card_linearlayout);
        View ui = null;

        for (int i = 0; i < fields.length; i++) {
            try {
                // Each field gets a block of 100 ids: (sectionNo + 1) * 100000 + (i + 1) * 100, so
                // a section's fields stay within its own block. For sectionNo 0 and i 2 this gives
                // 100300, so a "date" field there gets 100309. The per-type offsets stay below
                // 100, so two types may share an offset.
                int presentId = ((sectionNo + 1) * 100000) + (i + 1) * 100;

                MZMetaField field = fields[i];
                // A null type makes the switch below throw; the catch at the end of the loop logs
                // it and that field is skipped.
                String type = field.getType();

                // making type to lower case and adding default case to handle the new types come
                switch (type.toLowerCase()) {
                    case "attachments":
                        MZAttachmentsView attachmentsView = new MZAttachmentsView(this, field, domUtils, null, MZActivity.MODE);
                        ui = attachmentsView.getView(presentId + 10);
                        ui.setTag(field);
                        break;
                    case "button":
                        MZButton button = new MZButton(this, field, domUtils);
                        ui = button.getView(presentId + 18);
                        ui.setTag(field);
                        break;
                    case "checkbox":
                        MZCheckBox checkBoxView = new MZCheckBox(this, field, domUtils);
                        ui = checkBoxView.getView(presentId + 7);
                        ui.setTag(field);
                        break;
                    case "comments":
                        MZCommentsView commentsView = new MZCommentsView(this, field, domUtils, null, MZActivity.MODE);
                        ui = commentsView.getView(presentId + 11);
                        ui.setTag(field);
                        break;
                    case "contactview":
                        MZContactView contactView = new MZContactView(this, field, domUtils);
                        ui = contactView.getView(presentId + 2);
                        ui.setTag(field);
                        break;
                    case "address":
                        MZAddressView addressView = new MZAddressView(this, field, domUtils);
                        ui = addressView.getView(presentId + 8);
                        ui.setTag(field);
                        break;
                    case "date":
                        MZDateView datePickerView = new MZDateView(this, field, domUtils);
                        ui = datePickerView.getView(presentId + 9);
                        ui.setTag(field);
                        break;
                    case "decimal":
                        MZEditTextWithLable decimalView = new MZEditTextWithLable(this, field, domUtils);
                        ui = decimalView.getView(presentId + 5);
                        ui.setTag(field);
                        break;
                    case "dropdown":
                        MZCatalogView mzCatalogView = new MZCatalogView(this, field, domUtils);
                        ui = mzCatalogView.getView(presentId + 2);
                        ui.setTag(field);
                        break;
                    case "editabledropdown":
                        MZEditableSpinnerView mzEditableSpinnerView = new MZEditableSpinnerView(this, field, domUtils);
                        ui = mzEditableSpinnerView.getView(presentId + 3);
                        ui.setTag(field);
                        break;
                    // Both types render as a label with offset 6.
                    case "instruction":
                    case "label":
                        MZLabel label = new MZLabel(this, field, domUtils);
                        ui = label.getView(presentId + 6);
                        ui.setTag(field);
                        break;
                    case "lookup":
                        MZLookupView mzLookupView = new MZLookupView(this, field, domUtils);
                        ui = mzLookupView.getView(presentId + 1);
                        ui.setTag(field);
                        break;
                    case "relatedentity":
                        MZRelatedEntityView relatedEntityView = new MZRelatedEntityView(this, field, domUtils);
                        ui = relatedEntityView.getView(presentId + 1);
                        ui.setTag(field);
                        break;
                    case "serviceentityrequester":
                        // Reads the mapModalKey attribute from the field, uses it to pick a JSON
                        // object out of the domain object string, and maps that object onto a
                        // ServiceEntityRequester. Unlike the other cases, this view receives the
                        // mode and 10 rather than an id built from presentId.
                        String modelKey = MZDomainUtils.getValueFrmAttrs("mapModalKey", field.getAttrs());
                        JSONObject objValForKey = MZDomainUtils.getJSONObjValueForKey(modelKey, domObjJSonString);
                        Gson gson = new Gson();
                        ServiceEntityRequester requesterEntity = gson.fromJson(objValForKey.toString(), ServiceEntityRequester.class);

                        ServiceEntityRequesterView serEntRequesterView = new ServiceEntityRequesterView(this, requesterEntity);
                        ui = serEntRequesterView.getView(MZActivity.MODE, 10);
                        ui.setTag(field);
                        break;
                    case "text":
                        MZEditTextWithLable editTextWithLabelView = new MZEditTextWithLable(this, field, domUtils);
                        ui = editTextWithLabelView.getView(presentId + 4);
                        ui.setTag(field);
                        break;
                    // Only this case catches JSONException itself, and its widget gets no
                    // domUtils.
                    case "textfloatlable":
                    try {
                        MZEditTextFloatingLabel mzEditTextFloatingLabel = new MZEditTextFloatingLabel(this, field);
                        ui = mzEditTextFloatingLabel.getView(presentId + 14);
                        ui.setTag(field);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                        break;
                    // Any type not listed above is shown as a label with offset 13.
                    default:
                        MZLabel mzLabelText = new MZLabel(this, field, domUtils);
                        ui = mzLabelText.getView(presentId + 13);
                        ui.setTag(field);
                        break;
                }

                sectioncardInnerLayout.addView(ui);
            }
            catch (Exception e){
                Log.e("LoadUI"," MZSectionActivity : "+e.getMessage());
            }
        }


        // The card is added even when some or all of its fields failed, so an empty card can
        // appear.
        container.addView(mainSectionContainer);
    }
}
