/*
 * Binds HomeList records, each carrying an array of name/value Attributes, into ListView rows for
 * screens backed by a PdiListFragment, a WorkQueueFragment or a SavedSearchFragment. getView
 * inflates a row and populateRow sends it either to populateSavedSearchDetails, when a
 * SavedSearchFragment was given, or to populatePDIList. populatePDIList copies the attributes into
 * locals and into the progress and severity fields, then applies branding, status text and color,
 * the download or sync icon and the progress and severity indicators through the helper methods
 * below. Those helpers use view references stored in adapter fields that populatePDIList reassigns
 * for each row, so they must run after those assignments in the same bind. Tapping the status icon
 * checks connectivity and cellular consent, then downloadSyncStart either syncs a saved form or
 * asks the list fragment to save the record offline.
 */
package com.selvimex.pdi.adapter;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Html;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.brandingmanager.CXBranding;
import com.selvimex.common.ApplicationContext;
import com.selvimex.common.BrandingHelper;
import com.selvimex.common.LocalizationHelper;
import com.selvimex.common.MizeUtil;
import com.selvimex.common.NetworkDetector;
import com.selvimex.common.SyncHelper;
import com.selvimex.domain.branding.MZHomeListBrandProperties;
import com.selvimex.domain.catalog.CatalogItem;
import com.selvimex.domain.form.ResultList;
import com.selvimex.domain.home.Attributes;
import com.selvimex.domain.home.HomeList;
import com.selvimex.domain.inspection.InspectionForm;
import com.selvimex.domain.localization.Label;
import com.selvimex.pdi.R;
import com.selvimex.pdi.activity.MainActivity;
import com.selvimex.pdi.fragment.PdiListFragment;
import com.selvimex.pdi.fragment.SavedSearchFragment;
import com.selvimex.pdi.fragment.WorkQueueFragment;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PdiListAdapter extends ArrayAdapter<HomeList> {

    /**
     * Built from the runtime class, so an instance of a subclass logs under the subclass name
     * rather than this one.
     */
    private String loggerTag = getClass().getName();
    /**
     * The same list is handed to ArrayAdapter, so the positions getView receives index straight
     * into it; rows and click handlers read items from it by position when they bind or fire.
     */
    private ArrayList<HomeList> mpdilist;
    /**
     * Layout resource inflated for every row. The saved-search constructor picks its own row
     * layout and the other three share the main inspection row.
     */
    private int rowLayout;
    protected AppCompatActivity activity;
    /**
     * Static and shared by every instance. getDate formats with it, but nothing in this class
     * assigns it, so it must be set before getDate runs.
     */
    public static SimpleDateFormat outputFormat;
    /**
     * Set only by the PdiListFragment constructor. The status-icon click handler, setItemStatus,
     * the saved-form icon checks, the failure-count link and downloadSyncStart all need it, so
     * rows built by other constructors skip those steps.
     */
    protected PdiListFragment mListFragment;
    private WorkQueueFragment mWorkQueueFragment;
    /**
     * These view fields point into whichever row was bound last. setTextStatus reads ll_statusBar
     * and setPercentage reads txtProgressStatus, so those calls are only valid right after
     * populatePDIList has reassigned them for the current row.
     */
    protected LinearLayout layout_pdi_formStatus,ll_statusBar;
    protected View view_pdi_formStatus;
    protected TextView txt_pdi_formStatus;
    protected TextView tv_home_formStatusvalue, txtProgressStatus;
    /**
     * Non-null only when the saved-search constructor was used, and populateRow uses exactly that
     * to choose the saved-search binding.
     */
    private Fragment fragment;

    /**
     * Holds the saved forms found for the most recent row that had any. The value is not cleared
     * between rows, so it can still refer to an earlier row.
     */
    private InspectionForm savedForm[];
    /**
     * Branding values read throughout populatePDIList, setImgStatus and downloadSyncStart. Only
     * the two fragment-based constructors assign it.
     */
    protected MZHomeListBrandProperties mzHomeListBrandProperties;

    /**
     * Main row layout with no fragment and no branding properties attached.
     */
    public PdiListAdapter(AppCompatActivity activity, ArrayList<HomeList> pdilist) {
        super(activity, R.layout.pdi_list_adapter_row, pdilist);
        this.activity = activity;
        this.rowLayout = R.layout.pdi_list_adapter_row;
        this.mpdilist = pdilist;
    }

    /**
     * Uses the saved-search row layout. Storing the fragment is what routes every row to
     * populateSavedSearchDetails.
     */
    public PdiListAdapter(AppCompatActivity activity, ArrayList<HomeList> mpdilist, SavedSearchFragment fragment) {
        super(activity, R.layout.saved_search_pdi_list_adapter_row, mpdilist);
        this.activity = activity;
        this.rowLayout = R.layout.saved_search_pdi_list_adapter_row;
        this.mpdilist = mpdilist;
        this.fragment = fragment;
    }

    /**
     * Binds for a PdiListFragment. This is the only constructor that enables the download, sync
     * and failure-count click actions.
     */
    public PdiListAdapter(final AppCompatActivity activity, ArrayList<HomeList> tSites,
                          Label[] labelData, PdiListFragment pdiListFragment,MZHomeListBrandProperties mzHomeListBrandProperties) {
        super(activity, R.layout.pdi_list_adapter_row, tSites);
        this.activity = activity;
        this.rowLayout = R.layout.pdi_list_adapter_row;
        this.mpdilist = tSites;
        this.mListFragment = pdiListFragment;
        this.mzHomeListBrandProperties = mzHomeListBrandProperties;
    }

    /**
     * Same row layout and branding as the PdiListFragment constructor, but the fragment goes into
     * mWorkQueueFragment. mListFragment therefore stays null, and the download icon, setItemStatus
     * and failure-count actions are left unwired.
     */
    public PdiListAdapter(final AppCompatActivity activity, ArrayList<HomeList> tSites,
                          Label[] labelData, WorkQueueFragment pdiListFragment,MZHomeListBrandProperties mzHomeListBrandProperties) {
        super(activity, R.layout.pdi_list_adapter_row, tSites);
        this.activity = activity;
        this.rowLayout = R.layout.pdi_list_adapter_row;
        this.mpdilist = tSites;
        this.mWorkQueueFragment = pdiListFragment;
        this.mzHomeListBrandProperties = mzHomeListBrandProperties;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = activity.getLayoutInflater();
        View rowView = inflater.inflate(rowLayout, parent, false);
        populateRow(rowView, position);
        return rowView;
    }

    @SuppressLint("ResourceAsColor")
    private void populateRow(View rowView, int position) {
        if (fragment != null) {
            populateSavedSearchDetails(rowView,position);
        } else {
            populatePDIList(rowView, position);
        }
    }

    @SuppressLint({
            "SimpleDateFormat",
            "ResourceAsColor"})
    protected void populatePDIList(View rowView, final int position) {
        // Everything runs in one try block. A failing step, such as a non-numeric failure count,
        // leaves the rest of the row at its layout defaults, and getView still returns that partly
        // filled row.
        try {
            LinearLayout mainHomeListLayout = (LinearLayout) rowView.findViewById(R.id.mainHomeListLayout);
            mainHomeListLayout.setBackgroundColor(Color.WHITE);
            // Every parsed value starts as null, so the checks further down can tell a missing
            // attribute from one that is present.
            String equipmentSerial = null, inspectionCode = null, formName = null, inspectionType = null, updatedDate = null, inspectionStatus = null, updatedByName = null, inspectionTypeName = null, equipmentModel = null, itemvalue = null, inspectionStatusName = null, failureCount = null;
            Attributes attributeList[] = mpdilist.get(position).getAttributes();
            // These two are adapter fields that setPercentage reads. Clearing them for each row
            // stops a row that lacks these attributes from showing the previous row's progress or
            // severity.
            formInstanceProgress = null;
            errorSeverity = null;

            for (int i = 0; i < attributeList.length; i++) {
                String name = attributeList[i].getName();
                String value = attributeList[i].getValue();
                // Attribute names not listed fall through and are ignored. When a name repeats,
                // the later value overwrites the earlier one.
                switch (name) {

                    case "equipment_equipmentSerial":
                        equipmentSerial = value;
                        break;
                    // the inspection code also stands in as the id until master_Id is seen
                    case "master_InspectionCode":
                        inspectionCode = value;
                        if (itemvalue == null)
                            itemvalue = value;
                        break;
                    case "master_Id":
                        itemvalue = value;
                        break;
                    // The display name also overwrites inspectionStatus. Whichever of
                    // master_InspectionStatusName and master_InspectionStatus comes later in the
                    // array decides the status used for icons and progress.
                    case "master_InspectionStatusName":
                        inspectionStatusName = value;
                        inspectionStatus = value;
                        break;
                    case "master_InspectionStatus":
                        inspectionStatus = value;
                        break;
                    case "equipment_equipmentModel":
                        equipmentModel = value;
                        break;
                    case "master_InspectionTypeName":
                        inspectionTypeName = value;
                        break;
                    case "master_InspectionType":
                        inspectionType = value;
                        break;
                    case "master_FormDefinition_Name":
                        formName = value;
                        break;
                    case "master_UpdatedByName":
                        updatedByName = value;
                        break;
                    case "master_UpdatedDate":
                        updatedDate = value;
                        break;
                    case "master_FormInstanceProgress":
                        formInstanceProgress = value;
                        break;
                    case "master_ErrorSeverity":
                        errorSeverity = value;
                        break;
                    case "recordStatusCode":
                        recordStatusCode = value;
                        break;
                    case "recordStatus":
                        recordStatus = value;
                        break;
                    case "master_FormInstanceFailureCount":
                        failureCount = value;
                        break;
                }
            }

            // Captions are filled first. Only after that do the branding font sizes and colors get
            // applied to the same views.
            displayLocaleLabels(rowView);

            TextView itemValueView = (TextView) rowView.findViewById(R.id.tv_home_itemvalue);
            BrandingHelper.setFontSizeToTextView(itemValueView,mzHomeListBrandProperties.getFontSize());
            ll_statusBar = (LinearLayout) rowView.findViewById(R.id.ll_statusBar);
            // The branded status color is only the starting color. setTextStatus later repaints
            // this bar for any status that setBgStatus recognizes.
            BrandingHelper.setColorToLayout(ll_statusBar, mzHomeListBrandProperties.getStatusColor());
            layout_pdi_formStatus = (LinearLayout) rowView.findViewById(R.id.layout_pdi_formStatus);
            view_pdi_formStatus = rowView.findViewById(R.id.view_pdi_formStatus);
            txt_pdi_formStatus = (TextView) rowView.findViewById(R.id.txt_pdi_formStatus);
            BrandingHelper.setTextColorToTextViewText(txt_pdi_formStatus,mzHomeListBrandProperties.getPrimCaptFontColor());
            BrandingHelper.setFontSizeToTextView(txt_pdi_formStatus,mzHomeListBrandProperties.getFontSize());
            tv_home_formStatusvalue = (TextView) rowView.findViewById(R.id.tv_home_formStatusvalue);
            TextView failureCountView = (TextView) rowView.findViewById(R.id.failure_count_value);
            BrandingHelper.setFontSizeToTextView(tv_home_formStatusvalue,mzHomeListBrandProperties.getFontSize());
            BrandingHelper.setFontSizeToTextView(failureCountView,mzHomeListBrandProperties.getFontSize());
            BrandingHelper.setTextColorToTextViewText(tv_home_formStatusvalue,mzHomeListBrandProperties.getModelSerialFormValueColor());
            BrandingHelper.setTextColorToTextViewText(failureCountView,mzHomeListBrandProperties.getModelSerialFormValueColor());

            // Hidden for every row. Nothing in this class makes it visible again.
            layout_pdi_formStatus.setVisibility(View.GONE);
            setViewColor(rowView, position);

            // A positive count becomes an underlined, bold, red link. For example, "3" is shown
            // underlined, and a tap opens that record through handleListViewClick with the flag
            // set to true. "0" is shown as plain text. Non-numeric text throws into the catch
            // below.
            if( failureCount != null ) {
                if( Integer.parseInt(failureCount) > 0) {
                    String failCount = new String(failureCount);
                    SpannableString failureCountSpannableString = new SpannableString(failCount);
                    UnderlineSpan spanUnderline = new UnderlineSpan();
                    failureCountSpannableString.setSpan(spanUnderline, 0, failCount.length(), 0);
                    failureCountView.setText(failureCountSpannableString);
                    failureCountView.setTextColor(Color.RED);
                    failureCountView.setTypeface(null, Typeface.BOLD);
                    // position is final, so the listener opens the item that sat at this index
                    // when the row was bound.
                    failureCountView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mListFragment != null)
                                mListFragment.handleListViewClick(mpdilist.get(position), position, true);
                        }
                    });
                }else{
                    failureCountView.setText(failureCount);
                }
            }

            TextView statusView = (TextView) rowView.findViewById(R.id.tv_home_status);
            BrandingHelper.setFontSizeToTextView(statusView,mzHomeListBrandProperties.getFontSize());
            TextView model = (TextView) rowView.findViewById(R.id.txt_pdi_model);
            BrandingHelper.setFontSizeToTextView(model,mzHomeListBrandProperties.getPrimCaptFontSize());
            BrandingHelper.setTextColorToTextViewText(model,mzHomeListBrandProperties.getPrimCaptFontColor());

            TextView failureCountText = (TextView) rowView.findViewById(R.id.txt_failure_count);
            BrandingHelper.setFontSizeToTextView(failureCountText,mzHomeListBrandProperties.getPrimCaptFontSize());
            BrandingHelper.setTextColorToTextViewText(failureCountText,mzHomeListBrandProperties.getPrimCaptFontColor());

            TextView modelValue = (TextView) rowView.findViewById(R.id.tv_home_modelvalue);
            BrandingHelper.setFontSizeToTextView(modelValue,mzHomeListBrandProperties.getPrimCaptFontSize());
            BrandingHelper.setTextColorToTextViewText(modelValue,mzHomeListBrandProperties.getModelSerialFormValueColor());

            TextView serial = (TextView) rowView.findViewById(R.id.txt_pdi_serial);
            BrandingHelper.setFontSizeToTextView(serial,mzHomeListBrandProperties.getPrimCaptFontSize());
            BrandingHelper.setTextColorToTextViewText(serial,mzHomeListBrandProperties.getPrimCaptFontColor());

            TextView serialValue = (TextView) rowView.findViewById(R.id.tv_home_serialvalue);
            BrandingHelper.setFontSizeToTextView(serialValue,mzHomeListBrandProperties.getPrimCaptFontSize());
            BrandingHelper.setTextColorToTextViewText(serialValue,mzHomeListBrandProperties.getModelSerialFormValueColor());

            TextView formType = (TextView) rowView.findViewById(R.id.txt_pdi_formType);
            BrandingHelper.setFontSizeToTextView(formType,mzHomeListBrandProperties.getPrimCaptFontSize());
            BrandingHelper.setTextColorToTextViewText(formType,mzHomeListBrandProperties.getPrimCaptFontColor());

            TextView formValue = (TextView) rowView.findViewById(R.id.tv_home_formtypevalue);
            BrandingHelper.setFontSizeToTextView(formValue,mzHomeListBrandProperties.getPrimCaptFontSize());
            BrandingHelper.setTextColorToTextViewText(formValue,mzHomeListBrandProperties.getModelSerialFormValueColor());

            TextView textUpdatedBy = (TextView)rowView.findViewById(R.id.txt_updatedby);
            BrandingHelper.setFontSizeToTextView(textUpdatedBy,mzHomeListBrandProperties.getSecCaptFontSize());
            BrandingHelper.setTextColorToTextViewText(textUpdatedBy,mzHomeListBrandProperties.getSecondaryCaptFontColor());

            TextView formname = (TextView) rowView.findViewById(R.id.txt_pdi_form);
            BrandingHelper.setFontSizeToTextView(formname,mzHomeListBrandProperties.getPrimCaptFontSize());
            BrandingHelper.setTextColorToTextViewText(formname,mzHomeListBrandProperties.getPrimCaptFontColor());

            TextView formnameValue = (TextView) rowView.findViewById(R.id.tv_home_formvalue);
            BrandingHelper.setFontSizeToTextView(formnameValue,mzHomeListBrandProperties.getPrimCaptFontSize());
            BrandingHelper.setTextColorToTextViewText(formnameValue,mzHomeListBrandProperties.getModelSerialFormValueColor());

            TextView modifiedByValue = (TextView) rowView.findViewById(R.id.tv_home_modifiedbyvalue);
            BrandingHelper.setFontSizeToTextView(modifiedByValue,mzHomeListBrandProperties.getSecCaptFontSize());

            TextView modifiedDateValue = (TextView) rowView.findViewById(R.id.tv_home_modifieddatevalue);
            BrandingHelper.setFontSizeToTextView(modifiedDateValue,mzHomeListBrandProperties.getSecCaptFontSize());

            // The icon and the progress spinner take turns in the same spot. The spinner starts
            // hidden, and downloadSyncStart swaps the two while a download runs.
            final ImageView imgStatus = (ImageView) rowView.findViewById(R.id.img_Status);
            final ProgressBar progreesStatus = (ProgressBar) rowView.findViewById(R.id.progress_Status);
            progreesStatus.setVisibility(View.GONE);
            // Reassigned for each row and given the branded call-image icon.
            calenderIcon = (ImageView)rowView.findViewById(R.id.calenderIcon);
            BrandingHelper.changeBrandIcon(calenderIcon,mzHomeListBrandProperties.getCallImgName());
            img_ErrorStatus = (ImageView) rowView.findViewById(R.id.img_ErrorStatus);
            txtProgressStatus = (TextView) rowView.findViewById(R.id.txtProgressStatus);
            View viewPercent = rowView.findViewById(R.id.view_line);
            // The raw date string is shown as received, with no reformatting.
            if (updatedDate != null) {
                 modifiedDateValue.setText(updatedDate);
                 modifiedDateValue.setTextColor(Color.BLACK);
            }
            // Runs before a null status is replaced with "Draft" below. A row with no status
            // therefore keeps the layout's default icon.
            setImgStatus(mainHomeListLayout,inspectionStatus, imgStatus);
            // Only the PdiListFragment path does these steps: it defaults the status to "Draft",
            // reports it to the fragment through setItemStatus, and wires the download action.
            if (mListFragment != null) {
                if (inspectionStatus == null) {
                    inspectionStatus = "Draft";
                }
                mListFragment.setItemStatus(inspectionStatus, position);
                // Captured at bind time, so the click acts on the id resolved then: master_Id when
                // present, otherwise the inspection code.
                final String formID = itemvalue;
                imgStatus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View status) {
                        // Offline, the click only shows a toast. Online, the cellular rules below
                        // decide whether the download starts at once or waits for the user's
                        // answer.
                        if (MainActivity.getMainActivityInstance().connectedToInternet()) {
                            // When a cellular notice is required and the device is on cellular,
                            // the user must accept a dialog first. On any other connection, the
                            // download starts with isDownloadOKWithCellular set to true. When no
                            // notice is required, is3GAlreadyAccepted is cleared and the download
                            // starts directly.
                            if ( NetworkDetector.isCellularNetworkNotificationRequired()) {
                                if (CommonUtilities.getInstance().isCellularModeON(activity)) {
                                    final AlertDialog alertDialog = new AlertDialog.Builder(
                                            activity).create();
                                    LocalizationHelper localizationHelper = new LocalizationHelper();
                                    alertDialog.setTitle(localizationHelper.getLocaleString(activity.getResources().getString(R.string.LOCALE_MESG_CELLULAR1), activity.getResources().getString(R.string.MESG_CELLULAR1)));
                                    alertDialog.setMessage(localizationHelper.getLocaleString(activity.getResources().getString(R.string.LOCALE_MESG_CELLULAR2), activity.getResources().getString(R.string.MESG_CELLULAR2)));
                                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, localizationHelper.getLocaleString(activity.getResources().getString(R.string.Label_YES), activity.getResources().getString(R.string.yes)), new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            // Yes records the consent in the shared static flag
                                            // and then starts the download for this row's id.
                                            MainActivity.isDownloadOKWithCellular = true;
                                            downloadSyncStart(imgStatus, progreesStatus, position, formID);
                                        }
                                    });
                                    alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, localizationHelper.getLocaleString(activity.getResources().getString(R.string.Label_NO), activity.getResources().getString(R.string.no)), new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            // No clears both static flags, closes the dialog and
                                            // starts nothing.
                                            MainActivity.isDownloadOKWithCellular = false;
                                            MainActivity.is3GAlreadyAccepted=false;
                                            alertDialog.dismiss();
                                        }
                                    });
                                    alertDialog.show();
                                } else {
                                    MainActivity.isDownloadOKWithCellular=true;
                                    downloadSyncStart(imgStatus, progreesStatus, position,formID);
                                }
                            } else {
                                MainActivity.is3GAlreadyAccepted = false;
                                downloadSyncStart(imgStatus, progreesStatus, position,formID);
                            }
                        } else{
                            Toast.makeText(activity, LocalizationHelper.getInstance().getLocaleString(activity,
                                            R.string.Msg_NoInternetConn, R.string.internetconnection_info),
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                    });
                // When a local copy is saved, the icon switches from download to the branded draft
                // image, except on Approved and Rejected rows. matches needs the whole status
                // string to equal one of those two words.
                if (mListFragment.getSavedForm(itemvalue) != null) {
                    if (!inspectionStatus.matches("Approved|Rejected")) {
                        imgStatus.setImageResource(R.drawable.icon_draft);
                        BrandingHelper.changeBrandIcon(imgStatus,mzHomeListBrandProperties.getSyncImgName());
                    }
                    savedForm = mListFragment.getSavedForm(itemvalue);
                        // A local copy that has not been synced gets the sync_h image. When the
                        // device is also offline, the first saved form is marked as not synced.
                        if (!PdiListFragment.getSyncedForm(itemvalue, MainActivity.getInstance())) {
                            imgStatus.setImageResource(R.drawable.sync_h);
                            if (!MainActivity.getMainActivityInstance().connectedToInternet()) {

                            Log.i(loggerTag, "!PdiListFragment.getSyncedForm(itemvalue, activity)" +
                                    "" + !PdiListFragment.getSyncedForm(itemvalue, activity));
                                if (savedForm[0] != null) {
                                    savedForm[0].setSyncStatus(false);
                                }
                            }
                        } else {
                            // A synced copy shows the branded draft or sync image instead.
                            imgStatus.setImageResource(R.drawable.icon_draft);
                            BrandingHelper.changeBrandIcon(imgStatus,mzHomeListBrandProperties.getSyncImgName());                    }
                    }
            }
            Attributes attList[] = mpdilist.get(position).getAttributes();

            for (int i = 0; i < attList.length; i++) {
                String name = attList[i].getName();
                String value = attList[i].getValue();
                switch (name) {
                    case "master_UpdatedDate":
                        break;
                }
            }
            // Severity defaults to 0 when the attribute is absent. For example, "3" makes
            // setPercentage pick the severity-3 error icon.
            int severity = 0;
            if( errorSeverity != null ) {
                severity = Integer.parseInt(errorSeverity);
            }
            // Only a row outside the PdiListFragment path can still have a null status here,
            // because that path defaults it to "Draft".
            if (inspectionStatus != null)
                setPercentage(inspectionStatus,viewPercent,severity);
            // A non-empty display name is preferred. Otherwise the raw status code is shown and
            // also decides the status bar color.
            if (inspectionStatusName != null && !inspectionStatusName.equals("")) {

                setTextStatus(inspectionStatusName, statusView);
            } else if (inspectionStatus != null) {
                setTextStatus(inspectionStatus, statusView);
            }
            // The visible id prefers the inspection code, while the formID used for downloads
            // prefers master_Id.
            if (inspectionCode != null)
                itemValueView.setText(inspectionCode);
            else if (itemvalue != null)
                itemValueView.setText(itemvalue);

            if (equipmentModel != null)
                modelValue.setText(equipmentModel);
            if (equipmentSerial != null)
                serialValue.setText(equipmentSerial);

            setFormType(formValue, formnameValue, inspectionType, formName, inspectionTypeName);

            // Names longer than 25 characters are cut to their first 25; for example, a
            // 30-character name loses its last 5. A null name leaves the view showing no text.
            if (updatedByName != null && updatedByName.length() > 25) {
                modifiedByValue.setText(updatedByName.substring(0, 25));
            } else {
                modifiedByValue.setText(updatedByName);
            }

            // For the matching tenant code, the updated-by block is removed from the layout, while
            // its divider turns INVISIBLE and keeps its space.
            if(null != CXBranding.getInstance().getCxCloudConfigSource()){
                if (CXBranding.getInstance().getCxCloudConfigSource().getTenantCode() != null){
                    if (CXBranding.getInstance().getCxCloudConfigSource().getTenantCode().equalsIgnoreCase("kcma")) {
                        rowView.findViewById(R.id.layout_updatedby).setVisibility(View.GONE);
                        rowView.findViewById(R.id.view_updatedbyline).setVisibility(View.INVISIBLE);
                    }
                }
            }
        } catch (Exception e) {

            e.printStackTrace();
        }

    }



    /**
     * Returns the entry name whose code equals the given code, taken from the first InspectionType
     * catalog. Entries are scanned in order, and the first exact, case-sensitive match wins. A
     * null code, no catalog, no matching entry or a null entry name each give an empty string.
     */
    private String getFormNameUsingCode(String code) {
        ResultList[] formDefinitions = null;
        String resultString = "";
        String formTypes = MainActivity.getMainActivityInstance().getFormTypes(ApplicationContext.formCategory);
        if (formTypes != null) {
            Gson gson = new Gson();

            formDefinitions = gson.fromJson(formTypes, ResultList[].class);
            if (formDefinitions != null) {
                for (int i = 0; i < formDefinitions.length; i++) {
                    if (formDefinitions[i].getCode().equalsIgnoreCase(code)) {
                        resultString = formDefinitions[i].getName();

                    }
                }
            }
        }

       final String result[] = new String[1];

        if(code != null) {
            // Only the first catalog in the returned list is searched; any further catalogs are
            // not consulted.
            List<CatalogItem> catalogList = MainActivity.getMainActivityInstance().fields.datasource.getCatalogs(MainActivity.getInstance(), "InspectionType");
            if (catalogList != null && catalogList.size() > 0) {
                int size = catalogList.get(0).getCatalogEntryCaches().size();
                if (size > 0) {
                    for (int i = 0; i < size; i++) {
                        if (catalogList.get(0).getCatalogEntryCaches().get(i).getEntryCode().equals(code)) {
                            String fTypeUatValue = catalogList.get(0).getCatalogEntryCaches().get(i).getEntryName();
                            result[0] = fTypeUatValue;
                            break;
                        }
                    }
                }
            }
        } else {
            result[0] = "";
        }
        if (result[0] == null) {
            result[0] = "";
        }
        return result[0];
    }

    /**
     * Parses the given string as a date and reformats it with the static outputFormat. When
     * parsing fails, it returns null.
     */
    public String getDate(String updatedByName) {
        String displayDate = null;
        // The default input pattern is month-day-year separated by dashes. The matching tenant
        // code switches it to slashes followed by a 24-hour time.
        SimpleDateFormat inputFormat = new SimpleDateFormat("MM-dd-yyyy");
        if(null !=  CXBranding.getInstance().getCxCloudConfigSource()){
            if (CXBranding.getInstance().getCxCloudConfigSource().getTenantCode() != null){
                if (CXBranding.getInstance().getCxCloudConfigSource().getTenantCode().equalsIgnoreCase("kcma")) {
                    inputFormat =  new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
                }
            }
        }
        // SimpleDateFormat.parse reads from the start of the string and is lenient by default.
        // Trailing text is ignored, and out-of-range fields roll over, so month 13 becomes January
        // of the next year. A ParseException is printed and null is returned.
        try {
            Date date = inputFormat.parse(updatedByName);
            displayDate = outputFormat.format(date);
        } catch (ParseException e) {

            e.printStackTrace();
        }
        return displayDate;
    }

    /**
     * index is the error severity. For example, status "Draft", progress "45.5" and severity 2
     * give the text "45%", a visible progress line and the severity-2 error icon.
     */
    public void setPercentage(String inspectionstatus, View viewPercent, int index) {
        // Both comparisons ignore case and use the app's own needinfo and draft strings. Any other
        // status takes the else branch.
        if (inspectionstatus.equalsIgnoreCase(activity.getResources().getString(R.string.needinfo)) ||
                inspectionstatus.equalsIgnoreCase(activity.getResources().getString(R.string.draft))) {
            setIconBasedOnSeverity(index);
            if (formInstanceProgress != null && formInstanceProgress.length() > 0) {
                // Progress is truncated, not rounded, so "72.9" shows as 72%. Non-numeric text
                // throws into the caller's catch.
                float f = Float.valueOf(formInstanceProgress);
                int progress = (int)f;
                txtProgressStatus.setText(progress+"%");
                txtProgressStatus.setVisibility(View.VISIBLE);
            } else {
                txtProgressStatus.setText("");
                txtProgressStatus.setVisibility(View.GONE);
            }
            viewPercent.setVisibility(View.VISIBLE);
            // With severity 0 and no progress string, the progress line is hidden again after
            // being shown just above.
            if ( index == 0) {
                if ( formInstanceProgress == null || formInstanceProgress.length() < 0) {
                    viewPercent.setVisibility(View.GONE);
                }
            }
            // Its visibility and image replace what setIconBasedOnSeverity set.
            setErrorIcon(index);
        } else {
            // Any other status hides the progress line, the error icon and the percentage text.
            viewPercent.setVisibility(View.GONE);
            img_ErrorStatus.setVisibility(View.GONE);
            txtProgressStatus.setVisibility(View.GONE);
        }
    }

    /**
     * Here rowLayout is the row's main LinearLayout, which shadows the int field of the same name.
     */
    public void setImgStatus(LinearLayout rowLayout, String itemStatusValue, ImageView imgIcon) {
        if(itemStatusValue != null) {
            // The match is exact and case-sensitive: "Need Info" needs its space, and "draft" in
            // lowercase falls to default. A null status changes nothing.
            switch (itemStatusValue) {
                case "Draft":
                    imgIcon.setImageResource(R.drawable.icon_download);
                    imgIcon.setVisibility(View.VISIBLE);
                    BrandingHelper.changeBrandIcon(imgIcon,mzHomeListBrandProperties.getDownloadImgName());
                    break;
                case "Pending":
                    imgIcon.setImageResource(R.drawable.icon_download);
                    imgIcon.setVisibility(View.VISIBLE);
                    BrandingHelper.changeBrandIcon(imgIcon,mzHomeListBrandProperties.getDownloadImgName());
                    break;
                case "Completed":
                    imgIcon.setImageResource(R.drawable.icon_download);
                    imgIcon.setVisibility(View.VISIBLE);
                    BrandingHelper.changeBrandIcon(imgIcon,mzHomeListBrandProperties.getDownloadImgName());
                    break;
                // Approved and Rejected rows hide the icon, so they offer no download action to
                // tap.
                case "Approved":
                    imgIcon.setImageResource(R.drawable.icon_download);
                    imgIcon.setVisibility(View.GONE);
                    break;
                case "Rejected":
                    imgIcon.setImageResource(R.drawable.icon_download);
                    imgIcon.setVisibility(View.GONE);
                    break;
                case "Need Info":
                    imgIcon.setImageResource(R.drawable.icon_download);
                    imgIcon.setVisibility(View.VISIBLE);
                    BrandingHelper.changeBrandIcon(imgIcon,mzHomeListBrandProperties.getDownloadImgName());
                    break;
                // Deleted rows lose the icon and get a light gray background that replaces the
                // white set in populatePDIList.
                case "Deleted":
                    imgIcon.setImageResource(0);
                    imgIcon.setVisibility(View.GONE);
                    rowLayout.setBackgroundColor(Color.LTGRAY);
                    break;
                // An unknown status clears the image but leaves its visibility as it was.
                default:
                    imgIcon.setImageResource(0);
            }
        }
    }
    /**
     * Per-row error icon assigned in populatePDIList. setErrorIcon and setIconBasedOnSeverity act
     * on whichever row assigned it last.
     */
    public ImageView img_ErrorStatus;
    /**
     * Makes the error icon visible for every value. Severity 0 shows a check, and values
     * outside 0 to 5 keep whatever image the view already had.
     */
    protected void setErrorIcon(int  index) {
        img_ErrorStatus.setVisibility(View.VISIBLE);
        if ( index == 0) {
            img_ErrorStatus.setImageResource(R.drawable.icon_check);
        } else if ( index == 1) {
            img_ErrorStatus.setImageResource(R.drawable.icon_error);
        } else if ( index == 2) {
            img_ErrorStatus.setImageResource(R.drawable.icon_error_severity_2);
        } else if ( index == 3) {
            img_ErrorStatus.setImageResource(R.drawable.icon_error_severity_3);
        } else if ( index == 4) {
            img_ErrorStatus.setImageResource(R.drawable.icon_error_severity_4);
        } else if ( index == 5) {
            img_ErrorStatus.setImageResource(R.drawable.icon_error_severity_5);
        }
    }

    /**
     * Unlike setErrorIcon, zero or below hides the icon with INVISIBLE, so it keeps its space.
     */
    protected void setIconBasedOnSeverity(int  index) {
        // Severities above 5 make the icon visible but keep whatever image it already had.
        if ( index > 0 ) {
            img_ErrorStatus.setVisibility(View.VISIBLE);
            if ( index == 1) {
                img_ErrorStatus.setImageResource(R.drawable.icon_error);
            } else if ( index == 2) {
                img_ErrorStatus.setImageResource(R.drawable.icon_error_severity_2);
            } else if ( index == 3) {
                img_ErrorStatus.setImageResource(R.drawable.icon_error_severity_3);
            } else if ( index == 4) {
                img_ErrorStatus.setImageResource(R.drawable.icon_error_severity_4);
            } else if ( index == 5) {
                img_ErrorStatus.setImageResource(R.drawable.icon_error_severity_5);
            }
        } else {

            img_ErrorStatus.setVisibility(View.INVISIBLE);
        }
    }

    public void setTextStatus(String TextStatus, TextView textview) {
        // Turns the spaced form into one word so the catalog lookup and setBgStatus's "needinfo"
        // case both match. For example, "Need Info" shows the catalog value for "NeedInfo" and
        // paints the needinfo color.
        if (TextStatus.equals("Need Info")) {
            TextStatus = "NeedInfo";
        }

        // The localized catalog value is used only for display. The bar color is chosen from the
        // unlocalized status.
        if(LocalizationHelper.getCatalogDisplayValue(TextStatus) != null){
            textview.setText(LocalizationHelper.getCatalogDisplayValue(TextStatus));
        } else {
            textview.setText(TextStatus);
        }
        // Reads the ll_statusBar field, so this must run after populatePDIList has assigned the
        // current row's bar.
        setBgStatus(TextStatus,ll_statusBar);
    }

    public void setBgStatus(String bgColor, LinearLayout ll_statusBar) {
        // Lowercasing makes "Draft" and "DRAFT" match the same case. Spacing must still match, and
        // any status not listed leaves the branded color set in populatePDIList.
        switch (bgColor.toLowerCase()) {
            case "draft":
                ll_statusBar.setBackgroundColor(activity.getResources().getColor(R.color.pdi_draft_bg_color));
                break;
            case "pending":
                ll_statusBar.setBackgroundColor(activity.getResources().getColor(R.color.pdi_pending_bg_color));
                break;
            case "completed":
                ll_statusBar.setBackgroundColor(activity.getResources().getColor(R.color.pdi_completed_bg_color));
                break;
            // "completed" and "complete" are separate keys with separate colors.
            case "complete":
                ll_statusBar.setBackgroundColor(activity.getResources().getColor(R.color.pdi_complete_bg_color));
                break;
            case "approved":
                ll_statusBar.setBackgroundColor(activity.getResources().getColor(R.color.pdi_approved_bg_color));
                break;
            case "needinfo":
                ll_statusBar.setBackgroundColor(activity.getResources().getColor(R.color.pdi_needinfo_bg_color));
                break;
            case "deleted":
                ll_statusBar.setBackgroundColor(activity.getResources().getColor(R.color.pdi_deleted_bg_color));
                break;
            case "rejected":
                ll_statusBar.setBackgroundColor(activity.getResources().getColor(R.color.pdi_rejected_bg_color));
                break;
            case "reopen":
                ll_statusBar.setBackgroundColor(activity.getResources().getColor(R.color.pdi_reopen_bg_color));
                break;
            case "inprogress":
                ll_statusBar.setBackgroundColor(activity.getResources().getColor(R.color.pdi_inprogress_bg_color));
                break;
            case "waiting":
                ll_statusBar.setBackgroundColor(activity.getResources().getColor(R.color.pdi_waiting_bg_color));
                break;
            case "errors":
                ll_statusBar.setBackgroundColor(activity.getResources().getColor(R.color.pdi_errors_bg_color));
                break;
            case "issues":
                ll_statusBar.setBackgroundColor(activity.getResources().getColor(R.color.pdi_issues_bg_color));
                break;
            case "others":
                ll_statusBar.setBackgroundColor(activity.getResources().getColor(R.color.pdi_other_bg_color));
        }
    }

    /**
     * Sets the caption labels of a row from localized labels, falling back to app resources where
     * a fallback exists. For the matching tenant code, the form-type and serial captions are then
     * replaced.
     */
    protected void displayLocaleLabels(View rowView) {
        TextView model = (TextView) rowView.findViewById(R.id.txt_pdi_model);
        TextView serial = (TextView) rowView.findViewById(R.id.txt_pdi_serial);
        TextView formType = (TextView) rowView.findViewById(R.id.txt_pdi_formType);
        TextView formname = (TextView) rowView.findViewById(R.id.txt_pdi_form);
        TextView textUpdatedBy = (TextView)rowView.findViewById(R.id.txt_updatedby);
        TextView formTV = (TextView) rowView.findViewById(R.id.txt_pdi_formStatus);
        TextView failureCountText = (TextView) rowView.findViewById(R.id.txt_failure_count);

        // The failure-count caption uses the helper from androidutils with a locale key and a
        // default string, and always has ": " appended.
        failureCountText.setText(com.selvimex.androidutils.localization.LocalizationHelper.getInstance().getLocaleString(activity, R.string.locale_label_failure_count, R.string.label_failure_count) + ": ");
        // Localized labels get a trailing colon. The resource fallbacks are used exactly as
        // written.
        if (LocalizationHelper.getLabelDisplayValue(activity.getResources().getString(R.string.Label_Model)) != null) {
            model.setText(LocalizationHelper.getLabelDisplayValue(activity.getResources().getString(R.string.Label_Model)) + ":");
        } else {
            model.setText(activity.getResources().getString(R.string.model_number));
        }
        if (LocalizationHelper.getLabelDisplayValue(activity.getResources().getString(R.string.Label_Serial)) != null) {
            serial.setText(LocalizationHelper.getLabelDisplayValue(activity.getResources().getString(R.string.Label_Serial)) + ":");
        } else {
            serial.setText(activity.getResources().getString(R.string.serial_number));
        }
        if (LocalizationHelper.getLabelDisplayValue(activity.getResources().getString(R.string.Label_FormType)) != null) {
            formType.setText(LocalizationHelper.getLabelDisplayValue(activity.getResources().getString(R.string.Label_FormType)) + ":");
        } else {
            formType.setText(activity.getResources().getString(R.string.inspection_type));
        }
        // The form, updated-by and status captions have no fallback, so without a localized value
        // they keep the text from the layout.
        if (LocalizationHelper.getLabelDisplayValue(activity.getResources().getString(R.string.Label_InspectionForm)) != null) {
            formname.setText(LocalizationHelper.getLabelDisplayValue(activity.getResources().getString(R.string.Label_InspectionForm)) + ":");
        }
        if (LocalizationHelper.getLabelDisplayValue(activity.getResources().getString(R.string.Label_Updatedby)) != null) {
            textUpdatedBy.setText(LocalizationHelper.getLabelDisplayValue(activity.getResources().getString(R.string.Label_Updatedby)) + ":");
        }

        if (LocalizationHelper.getLabelDisplayValue(activity.getResources().getString(R.string.Label_Status)) != null) {
            formTV.setText(LocalizationHelper.getLabelDisplayValue(activity.getResources().getString(R.string.Label_Status)) + ":");
        }

        // Runs last, so these tenant-specific captions win over any localized ones. They are read
        // through MainActivity.getInstance() rather than this adapter's activity.
        if(null !=  CXBranding.getInstance().getCxCloudConfigSource()){
            if (CXBranding.getInstance().getCxCloudConfigSource().getTenantCode() != null){
                if (CXBranding.getInstance().getCxCloudConfigSource().getTenantCode().equalsIgnoreCase("kcma")) {
                    formType.setText(MainActivity.getInstance().getString(R.string.fome_name));
                    serial.setText(MainActivity.getInstance().getString(R.string.product_serial));
                }
            }
        }
    }


    /**
     * Binds one saved-search row, using i as the list position. Each recognized attribute becomes
     * a captioned HTML line in its own TextView.
     */
    private void populateSavedSearchDetails(View rowView, int i) {
        try {
            Attributes[] attributeList = mpdilist.get(i).getAttributes();
            TextView tvInspectionDate = (TextView) rowView.findViewById(R.id.inspection_date);
            TextView tvUpdatedBy = (TextView) rowView.findViewById(R.id.updated_by);
            TextView tvParentSerial = (TextView) rowView.findViewById(R.id.parent_serial);
            TextView tvInspectionCode = (TextView) rowView.findViewById(R.id.inspection);
            TextView tvMasterId = (TextView) rowView.findViewById(R.id.master_Id);
            TextView tvUpdatedDate = (TextView) rowView.findViewById(R.id.updated_date);
            TextView tvEquipmentModel = (TextView) rowView.findViewById(R.id.model);
            TextView tvInspectionTypeName = (TextView) rowView.findViewById(R.id.inspection_type);
            TextView tvInspectionStatus = (TextView) rowView.findViewById(R.id.status);
            TextView tvInspectionCode2 = (TextView) rowView.findViewById(R.id.inspection);
            TextView tvInspectedBy = (TextView) rowView.findViewById(R.id.inspected_by);
            TextView tvFormDefinitionName = (TextView) rowView.findViewById(R.id.form_name);
            TextView tvCreatedDate = (TextView) rowView.findViewById(R.id.created_date);
            TextView tvRequestorCode = (TextView) rowView.findViewById(R.id.inspection_location);

            String inspectionDate = null,
                    updatedBy = null,
                    parentSerial = null,
                    inspectionCode1 = null,
                    masterId = null,
                    updatedDate = null,
                    equipmentModel = null,
                    inspectionType = null,
                    status = null,
                    inspectedBy = null,
                    formName = null,
                    createdDate = null,
                    requestorCode = null;

            for (int j = 0; j < attributeList.length; j++) {
                String name = attributeList[j].getName();
                String value = attributeList[j].getValue();
                // A null value becomes empty, so the caption still shows. For example, a null form
                // name renders as "Form : " with nothing after it.
                value = value == null ? "" : value;
                switch (name) {
                    // Each recognized attribute builds its line and makes its TextView visible.
                    // Views for attributes the record lacks keep their layout visibility.
                    case "master_InspectionDate":
                        inspectionDate = "<font color='#41A8E6'>InspectionDate</font>" + " : " + value;
                        tvInspectionDate.setVisibility(View.VISIBLE);
                        break;
                    case "master_UpdatedByName":
                        updatedBy = "<font color='#41A8E6'>UpdatedBy</font>" + " : " + value;
                        tvUpdatedBy.setVisibility(View.VISIBLE);
                        break;
                    case "equipment_equipmentSerial":
                        parentSerial = "<font color='#41A8E6'>Equipment Serial</font>" + " : " + value;
                        tvParentSerial.setVisibility(View.VISIBLE);
                        break;
                    case "master_InspectionCode":
                        inspectionCode1 = "<font color='#41A8E6'>Inspection Code</font>" + " : " + value;
                        tvInspectionCode.setVisibility(View.VISIBLE);
                        break;
                    // master_Id gets its text, but this method never changes its view's
                    // visibility.
                    case "master_Id":
                        masterId = "<font color='#41A8E6'>Id</font>" + " : " + value;
                        break;
                    case "master_UpdatedDate":
                        updatedDate = "<font color='#41A8E6'>UpdatedDate</font>" + " : " + value;
                        tvUpdatedDate.setVisibility(View.VISIBLE);
                        break;
                    case "equipment_equipmentModel":
                        equipmentModel = "<font color='#41A8E6'>Equipment Model</font>" + " : " + value;
                        tvEquipmentModel.setVisibility(View.VISIBLE);
                        break;
                    case "master_InspectionTypeName":
                        inspectionType = "<font color='#41A8E6'>Inspection Type</font>" + " : " + value;
                        tvInspectionTypeName.setVisibility(View.VISIBLE);
                        break;
                    case "master_InspectionStatusName":
                        status = "<font color='#41A8E6'>Inspection Status</font>" + " : " + value;
                        tvInspectionStatus.setVisibility(View.VISIBLE);
                        break;
                    case "master_InspectedBy":
                        inspectedBy = "<font color='#41A8E6'>Inspected By</font>" + " : " + value;
                        tvInspectedBy.setVisibility(View.VISIBLE);
                        break;
                    case "master_FormDefinition_Name":
                        formName = "<font color='#41A8E6'>Form</font>" + " : " + value;
                        tvFormDefinitionName.setVisibility(View.VISIBLE);
                        break;
                    case "master_CreatedDate":
                        createdDate = "<font color='#41A8E6'>CreatedDate</font>" + " : " + value;
                        tvCreatedDate.setVisibility(View.VISIBLE);
                        break;
                    case "master_RequestorCode":
                        requestorCode = "<font color='#41A8E6'>Requester Code</font>" + " : " + value;
                        tvRequestorCode.setVisibility(View.VISIBLE);
                        break;
                }
            }

            // Html.fromHtml turns the font tag into a colored caption before the text is set.
            if (masterId != null)
                tvMasterId.setText(Html.fromHtml(masterId));
            if (inspectionDate != null)
                tvInspectionDate.setText(Html.fromHtml(inspectionDate));
            if (updatedBy != null)
                tvUpdatedBy.setText(Html.fromHtml(updatedBy));
            if (parentSerial != null)
                tvParentSerial.setText(Html.fromHtml(parentSerial));
            if (inspectionCode1 != null)
                tvInspectionCode.setText(Html.fromHtml(inspectionCode1));
            if (updatedDate != null)
                tvUpdatedDate.setText(Html.fromHtml(updatedDate));
            if (equipmentModel != null)
                tvEquipmentModel.setText(Html.fromHtml(equipmentModel));
            if (inspectionType != null)
                tvInspectionTypeName.setText(Html.fromHtml(inspectionType));
            if (status != null)
                tvInspectionStatus.setText(Html.fromHtml(status));
            if (inspectedBy != null)
                tvInspectedBy.setText(Html.fromHtml(inspectedBy));
            if (formName != null)
                tvFormDefinitionName.setText(Html.fromHtml(formName));
            if (createdDate != null)
                tvCreatedDate.setText(Html.fromHtml(createdDate));
            if (requestorCode != null)
                tvRequestorCode.setText(Html.fromHtml(requestorCode));
        } catch (Exception e) {

        }
    }

    /**
     * Per-row values written by the attribute loop in populatePDIList. setPercentage reads
     * formInstanceProgress for the percentage text.
     */
    protected String formInstanceProgress = null,
            errorSeverity = null,
            recordStatus = null,
            recordStatusCode = null;

    /**
     * Needs mListFragment, so it is only reached from rows bound through the PdiListFragment
     * constructor. formId picks the saved forms, and position picks the record for saveForOffline.
     */
    public void downloadSyncStart(final ImageView imgStatus, final ProgressBar progreesStatus, final int position, String formId) {

        InspectionForm[] savedForm = mListFragment.getSavedForm(formId);

        // Comparing constant states tells whether the icon currently shows upload_icon. A saved
        // form whose icon shows upload_icon gets the already-downloaded dialog and nothing more.
        if(savedForm != null &&  imgStatus.getDrawable().getConstantState()
                == this.activity.getResources().getDrawable(R.drawable.upload_icon).getConstantState()) {
            MizeUtil.showDialog(activity, activity.getResources().getString(R.string.msg_form_already_downloaded));
            return;
        }

        // The icon and spinner swap places while the download or sync runs.
        imgStatus.setVisibility(View.GONE);
        progreesStatus.setVisibility(View.VISIBLE);
        // Puts the icon back and hides the spinner. It is handed only to saveForOffline.
        Command valueCallback = new Command() {
            @Override
            public void execute() {
                progreesStatus.setVisibility(View.GONE);
                imgStatus.setVisibility(View.VISIBLE);
            }
        };

        // When a saved copy exists, is3GAlreadyAccepted is set true before SyncHelper.syncAll
        // receives the saved forms and the "search_screen" tag.
        if( savedForm != null ) {
            MainActivity.is3GAlreadyAccepted = true;
            SyncHelper.syncAll(this.activity, savedForm, "search_screen");
        } else if ( mListFragment.saveForOffline(position, valueCallback) ) {

            if(MainActivity.getMainActivityInstance().connectedToInternet()){
                BrandingHelper.changeBrandIcon(imgStatus,mzHomeListBrandProperties.getSyncImgName());
            } else{
                MizeUtil.showDialog(activity, activity.getResources().getString(R.string.internetconnection_info),
                        LocalizationHelper.getLabelDisplayValue(activity.getResources().getString(R.string.Msg_NoInternetConn)));
            }
        }
    }

    /**
     * Single-method callback. downloadSyncStart passes one to saveForOffline that hides the
     * spinner and shows the status icon again.
     */
    public interface Command {

        void execute();
    }

    /**
     * Fills the form-type and form-name values of a row. The matching tenant code gets a bare form
     * name and no type, and every other tenant gets both.
     */
    protected void setFormType(TextView formValue, TextView textformValue, String inspectionType, String formname, String inspectionTypeName){
        if(null != CXBranding.getInstance().getCxCloudConfigSource()
                && CXBranding.getInstance().getCxCloudConfigSource().getTenantCode() != null
                && CXBranding.getInstance().getCxCloudConfigSource().getTenantCode().equalsIgnoreCase("kcma")) {
            // For the matching tenant, the type value is hidden and the form name is shown without
            // brackets.
            formValue.setVisibility(View.GONE);
            if (formname != null){
                textformValue.setText(formname);
            }
        } else {
            if (inspectionType != null) {
                // A code is resolved through the catalog. An unmatched code shows an empty string
                // rather than falling back to inspectionTypeName.
                formValue.setText(getFormNameUsingCode(inspectionType));
            } else {
                formValue.setText(inspectionTypeName);
            }

            if (formname != null) {
                // The name is wrapped in spaced brackets; for example, "Checklist" becomes "(
                // Checklist )".
                textformValue.setText("(" + " " + formname + " " + ")");
            }
        }
    }

    /**
     * Has an empty body here. populatePDIList calls it once per row, right after hiding the
     * form-status layout, so an overriding subclass can adjust the row's colors at that point.
     */
    public void setViewColor(View rowView, int position){
        return;
    }

    /**
     * Reassigned for each row in populatePDIList, like the other per-row view fields.
     */
    public ImageView calenderIcon;
}
