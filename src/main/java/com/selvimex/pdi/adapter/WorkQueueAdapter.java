/*
 * Binds rows of a work-queue list to one row layout. Each row is drawn either from list entries
 * made of name/value attributes or, when that list is absent or empty, from locally saved
 * inspection form templates. getCount and getItem choose the same source as populatePDIList, which
 * styles each view from the branding properties, fills in the text, sets the status and sync
 * icons, and colours the status bar. Tapping an attribute row's status icon may first ask whether
 * to use cellular data; downloadSyncStart then either syncs an already saved form or asks the
 * owning fragment to save the item offline. Several behaviours switch on the configured tenant
 * code, and the adapter reads and writes static flags on MainActivity that govern cellular
 * downloads.
 */
package com.selvimex.pdi.adapter;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.brandingmanager.CXBranding;
import com.selvimex.common.ApplicationContext;
import com.selvimex.common.BrandingHelper;
import com.selvimex.common.LocalizationHelper;
import com.selvimex.common.MizeUtil;
import com.selvimex.common.NetworkDetector;
import com.selvimex.common.SyncHelper;
import com.selvimex.domain.branding.MZHomeListBrandProperties;
import com.selvimex.domain.formtemplate.InspectionFormTemplate;
import com.selvimex.domain.home.Attributes;
import com.selvimex.domain.home.HomeList;
import com.selvimex.domain.inspection.InspectionForm;
import com.selvimex.pdi.R;
import com.selvimex.pdi.activity.MainActivity;
import com.selvimex.pdi.fragment.PdiListFragment;
import com.selvimex.pdi.fragment.WorkQueueFragment;

import java.util.ArrayList;

/**
 * Items must be HomeList objects for the attribute list and InspectionFormTemplate objects for the
 * offline list, because rows cast them to those types. An item of the wrong type throws inside
 * populatePDIList, where the exception is only printed.
 */
public class WorkQueueAdapter<T> extends ArrayAdapter<T> {
    /**
     * Layout inflated for new rows; both constructors set it to the same resource they pass to the
     * superclass.
     */
    private int rowLayout;
    private AppCompatActivity activity;
    /**
     * mpdilist holds attribute-based entries and is set only by the five-argument constructor;
     * mOfflineFormList holds saved templates. When mpdilist is null or empty, the offline list
     * drives the count, the items and the row content.
     */
    private ArrayList<T> mpdilist, mOfflineFormList;
    /**
     * Points at the error icon of the row bound most recently. populatePDIList reassigns it on
     * every bind, and setErrorIcon acts on whatever it holds at the time of the call.
     */
    protected ImageView img_ErrorStatus;
    /**
     * Label shown on offline rows whose ready-to-sync status is 1.
     */
    private String SYNC_READY = "Sync-Ready";
    private WorkQueueFragment mWorkQueueFragment;
    /**
     * Supplies font sizes, colours and icon names. Every bind reads it before filling data, so a
     * null value would stop each bind at its first use.
     */
    private MZHomeListBrandProperties mzHomeListBrandProperties;
    private String loggerTag = getClass().getName();
    /**
     * Holds the saved forms found under the inspection code during the last bind that found a
     * saved form. downloadSyncStart does its own local lookup instead of reading this field.
     */
    private InspectionForm[] savedForm;

    /**
     * Passes the list as both the superclass data and the offline list while mpdilist stays null.
     * Every row is therefore rendered by the offline-template branch, and each item must be an
     * InspectionFormTemplate.
     */
    public WorkQueueAdapter(AppCompatActivity activity, ArrayList<T> homelist, WorkQueueFragment pdiListFragment, MZHomeListBrandProperties mzHomeListBrandProperties) {
        super(activity, R.layout.pdi_list_adapter_row, homelist);
        this.activity = activity;
        rowLayout = R.layout.pdi_list_adapter_row;
        this.mWorkQueueFragment = pdiListFragment;
        this.mzHomeListBrandProperties = mzHomeListBrandProperties;
        this.mOfflineFormList = homelist;
    }

    /**
     * Keeps homelist as the attribute list and also keeps a separate offline list. The superclass
     * only sees homelist, so the overrides below switch to the offline list when homelist is
     * empty. Example: an empty homelist with three offline templates gives a count of 3 and three
     * offline rows.
     */
    public WorkQueueAdapter(AppCompatActivity activity, ArrayList<T> homelist, ArrayList<T> mnewofflineformlist, WorkQueueFragment pdiListFragment, MZHomeListBrandProperties mzHomeListBrandProperties) {
        super(activity, R.layout.pdi_list_adapter_row, homelist);
        this.activity = activity;
        rowLayout = R.layout.pdi_list_adapter_row;
        this.mpdilist = homelist;
        this.mWorkQueueFragment = pdiListFragment;
        this.mzHomeListBrandProperties = mzHomeListBrandProperties;
        this.mOfflineFormList = mnewofflineformlist;
    }

    @Override
    public int getCount() {
        // Uses the same test as getItem and populatePDIList, so the count, the item lookup and the
        // rendering agree on the data source. With a null offline list it falls back to the
        // superclass count.
        if ((mpdilist == null || mpdilist.isEmpty()) && mOfflineFormList != null) {
            return mOfflineFormList.size();
        }
        return super.getCount();
    }

    @Override
    public T getItem(int position) {
        // position is not range-checked here; an index past the size of the offline list throws
        // from ArrayList.get.
        if ((mpdilist == null || mpdilist.isEmpty()) && mOfflineFormList != null) {
            return mOfflineFormList.get(position);
        }
        return super.getItem(position);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row when the list supplies one; populateRow then rewrites it on every
        // bind.
        if (convertView == null) {
            LayoutInflater inflater = activity.getLayoutInflater();
            // attachToRoot is false so that the list view adds the row itself.
            convertView = inflater.inflate(rowLayout, parent, false);
        }
        populateRow(convertView, position);
        return convertView;
    }

    @SuppressLint("ResourceAsColor")
    private void populateRow(View convertView, int position) {
        populatePDIList(convertView, position);
    }

    /**
     * Styles every row view first, then fills the row from one of two sources: attribute entries
     * when mpdilist has items, otherwise offline templates. The whole body runs in one try block.
     * A failed cast, a missing view, a bad number or an empty array stops the bind at that point
     * and only prints the stack trace, leaving the row partly filled.
     */
    @SuppressLint({"SimpleDateFormat", "ResourceAsColor"})
    @SuppressWarnings("unchecked")
    protected void populatePDIList(View row, final int position) {
        try {
            LinearLayout ll_mainHomeListLayout = row.findViewById(R.id.mainHomeListLayout);
            // Reset to white on each bind because a recycled row may still carry the grey
            // background of a deleted entry.
            ll_mainHomeListLayout.setBackgroundColor(Color.WHITE);

            TextView itemvaluetv = row.findViewById(R.id.tv_home_itemvalue);
            // Branding is applied before any data, so every row keeps its styling even when
            // filling the data fails later in the try block.
            BrandingHelper.setFontSizeToTextView(itemvaluetv, mzHomeListBrandProperties.getFontSize());

            LinearLayout ll_statusBar = row.findViewById(R.id.ll_statusBar);
            BrandingHelper.setColorToLayout(ll_statusBar, mzHomeListBrandProperties.getStatusColor());

            TextView statustv = row.findViewById(R.id.tv_home_status);
            BrandingHelper.setFontSizeToTextView(statustv, mzHomeListBrandProperties.getFontSize());

            TextView pdi_equipmentModeltextview = row.findViewById(R.id.txt_pdi_model);
            BrandingHelper.setFontSizeToTextView(pdi_equipmentModeltextview, mzHomeListBrandProperties.getPrimCaptFontSize());
            BrandingHelper.setTextColorToTextViewText(pdi_equipmentModeltextview, mzHomeListBrandProperties.getPrimCaptFontColor());

            TextView modelvaluetv = row.findViewById(R.id.tv_home_modelvalue);
            BrandingHelper.setFontSizeToTextView(modelvaluetv, mzHomeListBrandProperties.getPrimCaptFontSize());
            BrandingHelper.setTextColorToTextViewText(modelvaluetv, mzHomeListBrandProperties.getModelSerialFormValueColor());

            TextView pdi_equipmentModeltextview1 = row.findViewById(R.id.txt_pdi_serial);
            BrandingHelper.setFontSizeToTextView(pdi_equipmentModeltextview1, mzHomeListBrandProperties.getPrimCaptFontSize());
            BrandingHelper.setTextColorToTextViewText(pdi_equipmentModeltextview1, mzHomeListBrandProperties.getPrimCaptFontColor());

            TextView SerialvalueTextView = row.findViewById(R.id.tv_home_serialvalue);
            BrandingHelper.setFontSizeToTextView(SerialvalueTextView, mzHomeListBrandProperties.getPrimCaptFontSize());
            BrandingHelper.setTextColorToTextViewText(SerialvalueTextView, mzHomeListBrandProperties.getModelSerialFormValueColor());

            TextView pdi_formTypetextview = row.findViewById(R.id.txt_pdi_formType);
            BrandingHelper.setFontSizeToTextView(pdi_formTypetextview, mzHomeListBrandProperties.getPrimCaptFontSize());
            BrandingHelper.setTextColorToTextViewText(pdi_formTypetextview, mzHomeListBrandProperties.getPrimCaptFontColor());

            TextView formTypeTextView = (TextView) row.findViewById(R.id.tv_home_formtypevalue);
            BrandingHelper.setFontSizeToTextView(formTypeTextView, mzHomeListBrandProperties.getPrimCaptFontSize());
            BrandingHelper.setTextColorToTextViewText(formTypeTextView, mzHomeListBrandProperties.getModelSerialFormValueColor());

            TextView pdi_updatedBytextview = row.findViewById(R.id.txt_updatedby);
            BrandingHelper.setFontSizeToTextView(pdi_updatedBytextview, mzHomeListBrandProperties.getSecCaptFontSize());
            BrandingHelper.setTextColorToTextViewText(pdi_updatedBytextview, mzHomeListBrandProperties.getSecondaryCaptFontColor());

            TextView pdi_formTextview = row.findViewById(R.id.txt_pdi_form);
            BrandingHelper.setFontSizeToTextView(pdi_formTextview, mzHomeListBrandProperties.getPrimCaptFontSize());
            BrandingHelper.setTextColorToTextViewText(pdi_formTextview, mzHomeListBrandProperties.getPrimCaptFontColor());

            TextView formNameTextView = row.findViewById(R.id.tv_home_formvalue);
            BrandingHelper.setFontSizeToTextView(formNameTextView, mzHomeListBrandProperties.getPrimCaptFontSize());
            BrandingHelper.setTextColorToTextViewText(formNameTextView, mzHomeListBrandProperties.getModelSerialFormValueColor());

            TextView updateByvaluetv = (TextView) row
                    .findViewById(R.id.tv_home_modifiedbyvalue);
            BrandingHelper.setFontSizeToTextView(updateByvaluetv, mzHomeListBrandProperties.getSecCaptFontSize());

            TextView updateDatevaluetv = (TextView) row
                    .findViewById(R.id.tv_home_modifieddatevalue);
            BrandingHelper.setFontSizeToTextView(updateDatevaluetv, mzHomeListBrandProperties.getSecCaptFontSize());

            ImageView img_calenderStatus = row.findViewById(R.id.img_Status);
            final ProgressBar progressOfflineForm = row.findViewById(R.id.progress_Status);
            // Hidden on each bind; downloadSyncStart shows it only while a download started from
            // this row is running.
            progressOfflineForm.setVisibility(View.GONE);


            ImageView img_calendericon = row.findViewById(R.id.calenderIcon);
            BrandingHelper.changeBrandIcon(img_calendericon, mzHomeListBrandProperties.getCallImgName());
            // Reassigns the shared field to this row's icon. The error-indicator code later in
            // this bind, and setErrorIcon, depend on it pointing here.
            img_ErrorStatus = row.findViewById(R.id.img_ErrorStatus);

            final TextView txtOverAllStatus = row.findViewById(R.id.txtProgressStatus);
            final View viewline = row.findViewById(R.id.view_line);
            // Attribute rows win whenever mpdilist has entries, matching the choice made in
            // getCount and getItem.
            if (mpdilist != null && mpdilist.size() > 0) {
                // get the value of PDI attributes
                Attributes[] attributesArray = ((HomeList) mpdilist.get(position)).getAttributes();
                String formType = null, formName = null, itemvalue = null, downloaddetails = null, status = null, inspectionDate = null,
                        updateByValue = null, progress = null, modelValue = null, serial = null, generalErrorSeverity = null;
                // Scans every attribute. When two attribute names feed the same variable, the one
                // met later overwrites the earlier one, so the result depends on the order of the
                // attributes.
                for (int i = 0; i < attributesArray.length; i++) {
                    String name = attributesArray[i].getName();
                    String value = attributesArray[i].getValue();
                    switch (name) {
                        case "master_InspectionTypeName":
                            formType = value;
                            break;
                        // Both status names feed one variable; when both are present, the value of
                        // the later attribute is kept.
                        case "master_InspectionStatus":
                        case "master_InspectionStatusName":
                            status = value;
                            break;
                        // Either date attribute fills the displayed date; when both are present,
                        // the later one wins.
                        case "master_InspectionDate":
                        case "master_UpdatedDate":
                            inspectionDate = value;
                            break;
                        case "equipment_equipmentModel":
                            modelValue = value;
                            break;
                        case "equipment_equipmentSerial":
                            serial = value;
                            break;
                        case "master_InspectionCode":
                            downloaddetails = value;
                            // falls through: the inspection code also fills the item value
                        case "master_Id":
                            // Example: attributes in the order code A1 then id 7 give
                            // downloaddetails A1 and itemvalue 7. In the reverse order, itemvalue
                            // ends as A1.
                            itemvalue = value;
                            break;
                        case "master_FormDefinition_Name":
                            formName = value;
                            break;
                        case "master_FormInstanceProgress":
                            progress = value;
                            break;
                        case "master_ErrorSeverity":
                            generalErrorSeverity = value;
                            break;
                        case "master_UpdatedByUser":
                            updateByValue = value;
                            break;
                        default:
                            break;
                    }
                }
               // Localised captions are applied only on attribute rows; offline rows keep the
               // layout's default captions.
               displayLocaleLabels(row);

                if (inspectionDate != null) {
                    updateDatevaluetv.setText(inspectionDate);
                }

                // Statuses are matched exactly and with case here. Draft, Pending, Completed and
                // Need Info show the branded download icon, and Approved and Rejected hide it.
                // Deleted clears and hides the icon and greys the row. Any other value clears the
                // image but leaves its visibility unchanged.
                if (status != null) {
                    switch (status) {
                        case "Draft":
                            img_calenderStatus.setImageResource(R.drawable.icon_download);
                            img_calenderStatus.setVisibility(View.VISIBLE);
                            BrandingHelper.changeBrandIcon(img_calenderStatus, mzHomeListBrandProperties.getDownloadImgName());
                            break;
                        case "Pending":
                            img_calenderStatus.setImageResource(R.drawable.icon_download);
                            img_calenderStatus.setVisibility(View.VISIBLE);
                            BrandingHelper.changeBrandIcon(img_calenderStatus, mzHomeListBrandProperties.getDownloadImgName());
                            break;
                        case "Completed":
                            img_calenderStatus.setImageResource(R.drawable.icon_download);
                            img_calenderStatus.setVisibility(View.VISIBLE);
                            BrandingHelper.changeBrandIcon(img_calenderStatus, mzHomeListBrandProperties.getDownloadImgName());
                            break;
                        case "Approved":
                            img_calenderStatus.setImageResource(R.drawable.icon_download);
                            img_calenderStatus.setVisibility(View.GONE);
                            break;
                        case "Need Info":
                            img_calenderStatus.setImageResource(R.drawable.icon_download);
                            img_calenderStatus.setVisibility(View.VISIBLE);
                            BrandingHelper.changeBrandIcon(img_calenderStatus, mzHomeListBrandProperties.getDownloadImgName());
                            break;
                        case "Deleted":
                            img_calenderStatus.setImageResource(0);
                            img_calenderStatus.setVisibility(View.GONE);
                            ll_mainHomeListLayout.setBackgroundColor(Color.LTGRAY);
                            break;
                        case "Rejected":
                            img_calenderStatus.setImageResource(R.drawable.icon_download);
                            img_calenderStatus.setVisibility(View.GONE);
                            break;
                        default:
                            img_calenderStatus.setImageResource(0);
                            break;
                    }
                }

                // Without a fragment, the row gets no click handler, no status report and no
                // saved-form check.
                if (mWorkQueueFragment != null) {
                    // Reports this row's raw status to the fragment by position, before the Need
                    // Info rename further down.
                    mWorkQueueFragment.setItemStatus(status, position);
                    // Copied into a final local so that the click listener can capture it.
                    final String finalItemvalue = itemvalue;
                    img_calenderStatus.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Three paths follow. When cellular notice is required and cellular
                            // mode is on, the user is asked first. When notice is required but
                            // cellular mode is off, cellular approval is set and the download
                            // starts at once. Otherwise the earlier acceptance flag is cleared and
                            // the download starts. Only declining the prompt ends without calling
                            // downloadSyncStart.
                            if(NetworkDetector.isCellularNetworkNotificationRequired()){
                                if(CommonUtilities.getInstance().isCellularModeON(activity)){
                                    final AlertDialog dialog3GConfirm = new AlertDialog.Builder(activity).create();
                                    LocalizationHelper localizationHelper = new LocalizationHelper();
                                    dialog3GConfirm.setTitle(localizationHelper.getLocaleString(activity.getResources().
                                                    getString(R.string.LOCALE_MESG_CELLULAR1),
                                            activity.getResources().getString(R.string.MESG_CELLULAR1)));
                                    dialog3GConfirm.setMessage(localizationHelper.getLocaleString(activity.getResources().
                                                    getString(R.string.LOCALE_MESG_CELLULAR2),
                                            activity.getResources().getString(R.string.MESG_CELLULAR2)));
                                    dialog3GConfirm.setButton(AlertDialog.BUTTON_POSITIVE, localizationHelper.getLocaleString(activity.getResources().
                                            getString(R.string.Label_YES), activity.getResources().getString(R.string.yes)), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(final DialogInterface dialog, final int which) {
                                            // Approval is recorded in MainActivity's static flag
                                            // before the download starts.
                                            MainActivity.isDownloadOKWithCellular = true;
                                            downloadSyncStart(img_calenderStatus, progressOfflineForm, position, finalItemvalue);
                                        }
                                    });
                                    dialog3GConfirm.setButton(AlertDialog.BUTTON_NEGATIVE, localizationHelper.getLocaleString(activity.getResources().
                                            getString(R.string.Label_NO), activity.getResources().getString(R.string.no)), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Declining clears both static flags and starts
                                            // nothing.
                                            MainActivity.isDownloadOKWithCellular = false;
                                            MainActivity.is3GAlreadyAccepted = false;
                                            dialog3GConfirm.dismiss();
                                        }
                                    });
                                    dialog3GConfirm.show();
                                }else{
                                    MainActivity.isDownloadOKWithCellular = true;
                                    downloadSyncStart(img_calenderStatus, progressOfflineForm, position, finalItemvalue);
                                }
                            }else{
                                MainActivity.is3GAlreadyAccepted = false;
                                downloadSyncStart(img_calenderStatus, progressOfflineForm, position, finalItemvalue);

                            }
                        }
                    });

                    // A saved form is looked up by inspection code and, failing that, by item
                    // value. A hit under either key lets the sync icon replace the download icon.
                    InspectionForm[] form = mWorkQueueFragment.getSavedForm(downloaddetails);
                    if (form != null || mWorkQueueFragment.getSavedForm(itemvalue) != null) {

                        // A null status leaves the icon as set above.
                        if (status != null && !status.matches("Approved|Rejected")) {
                            img_calenderStatus.setImageResource(R.drawable.icon_draft);
                            BrandingHelper.changeBrandIcon(img_calenderStatus, mzHomeListBrandProperties.getSyncImgName());
                        }

                        // Only the inspection-code lookup is kept in the field, so a form found
                        // only by item value leaves savedForm null here.
                        savedForm = mWorkQueueFragment.getSavedForm(downloaddetails);
                        // An unsynced form gets the sync_h image, replacing the icon set above
                        // whatever the status; a synced form gets the branded sync icon.
                        if (!PdiListFragment.getSyncedForm(downloaddetails, activity)) {
                            img_calenderStatus.setImageResource(R.drawable.sync_h);
                            // While there is no internet connection, the first saved form is also
                            // marked as unsynced. The null checks skip this when nothing was
                            // stored under the inspection code.
                            if (!MainActivity.getMainActivityInstance().connectedToInternet()) {
                                Log.i(loggerTag, "!PdiListFragment.getSyncedForm(itemvalue, activity)" + !PdiListFragment.getSyncedForm(itemvalue, activity));
                                if (savedForm != null && savedForm[0] != null)
                                    savedForm[0].setSyncStatus(false);
                            }
                        } else {
                            img_calenderStatus.setImageResource(R.drawable.icon_draft);
                            BrandingHelper.changeBrandIcon(img_calenderStatus, mzHomeListBrandProperties.getSyncImgName());
                        }

                    }
                }

                // get the latest pdi updated date
                String latestDate = null;
                Attributes [] attributes = ((HomeList) mpdilist.get(position)).getAttributes();
                for (int i = 0; i < attributes.length; i++) {
                    String key = attributes[i].getName();
                    String value = attributes[i].getValue();
                    switch (key) {
                        case "master_UpdatedDate":
                            latestDate = value;
                            break;
                    }
                }

                // A missing severity counts as 0; a value that is not an integer throws and ends
                // the bind through the outer catch.
                int errorSeverity = 0;
                if (generalErrorSeverity != null) {
                    errorSeverity = Integer.parseInt(generalErrorSeverity);
                }
                // Indicators appear only for statuses that checkStatus accepts; for every other
                // status the line, the error icon and the progress text are hidden.
                boolean showIndicators = status != null && checkStatus(status);
                if (showIndicators) {
                    // Example: severity 3 shows icon_error_severity_3, while a value above 5 makes
                    // the icon visible without changing its image.
                    if (errorSeverity > 0) {
                        img_ErrorStatus.setVisibility(View.VISIBLE);
                        if (errorSeverity == 1) {
                            img_ErrorStatus.setImageResource(R.drawable.icon_error);
                        } else if (errorSeverity == 2) {
                            img_ErrorStatus.setImageResource(R.drawable.icon_error_severity_2);
                        } else if (errorSeverity == 3) {
                            img_ErrorStatus.setImageResource(R.drawable.icon_error_severity_3);
                        } else if (errorSeverity == 4) {
                            img_ErrorStatus.setImageResource(R.drawable.icon_error_severity_4);
                        } else if (errorSeverity == 5) {
                            img_ErrorStatus.setImageResource(R.drawable.icon_error_severity_5);
                        }
                    } else {
                        img_ErrorStatus.setVisibility(View.GONE);
                    }

                    if (progress != null && progress.length() > 0) {
                        // Parsed as a float and truncated toward zero, so 42.7 shows 42%. Text
                        // that is not numeric throws into the outer catch.
                        int progressInt = (int) Float.valueOf(progress).floatValue();
                        txtOverAllStatus.setText(progressInt + "%");
                        txtOverAllStatus.setVisibility(View.VISIBLE);
                    } else {
                        txtOverAllStatus.setText("");
                        txtOverAllStatus.setVisibility(View.GONE);
                    }
                    // show the line view
                    viewline.setVisibility(View.VISIBLE);
                    if (errorSeverity == 0 && (progress == null || progress.length() < 0)) {
                        // Hide the line view for new forms
                        viewline.setVisibility(View.GONE);
                    }

                } else {
                    viewline.setVisibility(View.GONE);
                    img_ErrorStatus.setVisibility(View.GONE);
                    txtOverAllStatus.setVisibility(View.GONE);
                }
                // Need Info is renamed to NeedInfo before the catalog lookup and before
                // setBgStatus, whose lowercase match then finds needinfo.
                if (status != null) {
                    if (status.equals("Need Info"))
                        status = "NeedInfo";
                    final String catalogValue = LocalizationHelper.getCatalogDisplayValue(status);
                    // Falls back to the raw status when the catalog has no display value for it.
                    if (catalogValue != null) {
                        statustv.setText(catalogValue);
                    } else {
                        statustv.setText(status);
                    }
                }

                // The inspection code is preferred over the item value for the row's title text.
                if (downloaddetails != null) {
                    itemvaluetv.setText(downloaddetails);
                } else if (itemvalue != null) {
                    itemvaluetv.setText(itemvalue);
                }
                if (modelValue != null) {
                    modelvaluetv.setText(modelValue);
                }
                if (serial != null) {
                    SerialvalueTextView.setText(serial);
                }
                setFormType(formTypeTextView, formNameTextView, formType, formName);
                // Names longer than 12 characters are cut to their first 12, so a 15-character
                // name loses its last 3.
                if (updateByValue != null && updateByValue.length()>12)
                    updateByvaluetv.setText(updateByValue.substring(0,12));
                else
                    updateByvaluetv.setText(updateByValue);
                // This runs after the status-dependent block, so for rows where checkStatus is
                // true its visibility and image replace those set above.
                if (showIndicators) {
                    setErrorIcon(errorSeverity);
                }
                if (status != null) {
                    // Colours the status bar using the status after the Need Info rename.
                    setBgStatus(status, ll_statusBar);
                }

            } else if (mOfflineFormList != null && mOfflineFormList.size() > 0) {
                 if (mOfflineFormList != null) {
                    LinearLayout sync_status_layout = row.findViewById(R.id.sync_status_layout);
                    // Offline rows reveal the sync-status strip, which the attribute branch never
                    // touches.
                    sync_status_layout.setVisibility(View.VISIBLE);
                    // Every value below comes from the first inspection form of the template and
                    // from the first equipment of that form. An empty array or list throws into
                    // the outer catch.
                    int read_to_sync_status = ((InspectionFormTemplate) mOfflineFormList.get(position)).
                            getFormReadyToSyncStatus();

                    TextView tv_sync_ready = row.findViewById(R.id.tv_sync_ready);
                    // Only a status of exactly 1 shows the Sync-Ready label; any other value
                    // clears it.
                    if (read_to_sync_status == 1) {
                        tv_sync_ready.setText(SYNC_READY);
                    } else {
                        tv_sync_ready.setText("");
                    }
                    if (((InspectionFormTemplate) mOfflineFormList.get(position)).getInspectionForm()[0].getInspectionStatus() != null)
                        statustv.setText(((InspectionFormTemplate) mOfflineFormList.get(position)).getInspectionForm()[0].getInspectionStatus());
                    if (((InspectionFormTemplate) mOfflineFormList.get(position)).getInspectionId() != null)
                        itemvaluetv.setText(((InspectionFormTemplate) mOfflineFormList.get(position)).getInspectionId());
                    if (((InspectionFormTemplate) mOfflineFormList.get(position)).getInspectionForm()[0].
                            getInspectionEquipments().get(0).getEquipmentModel() != null)
                        modelvaluetv.setText(((InspectionFormTemplate) mOfflineFormList.get(position)).
                                getInspectionForm()[0].getInspectionEquipments().get(0).getEquipmentModel());

                    if (((InspectionFormTemplate) mOfflineFormList.get(position)).getInspectionForm()[0].
                            getInspectionEquipments().get(0).getEquipmentSerial() != null) {
                        SerialvalueTextView.setText(((InspectionFormTemplate) mOfflineFormList.get(position)).getInspectionForm()[0].
                                getInspectionEquipments().get(0).getEquipmentSerial());
                    }
                    if (((InspectionFormTemplate) mOfflineFormList.get(position)).getInspectionForm()[0].getInspectionType() != null)
                        formTypeTextView.setText(((InspectionFormTemplate) mOfflineFormList.get(position)).getInspectionForm()[0].getInspectionType());

                    if (((InspectionFormTemplate) mOfflineFormList.get(position)).getInspectionForm()[0].getInspectedBy() != null) {
                        updateByvaluetv.setText(((InspectionFormTemplate) mOfflineFormList.get(position)).getInspectionForm()[0].getInspectedBy());
                    }
                    if (((InspectionFormTemplate) mOfflineFormList.get(position)).getInspectionForm()[0].getInspectionDate() != null) {
                        updateDatevaluetv.setText(((InspectionFormTemplate) mOfflineFormList.get(position)).getInspectionForm()[0].getInspectionDate());
                    }
                    // The form code is shown wrapped in parentheses, so X becomes ( X ), the same
                    // format setFormType uses for form names.
                    if (((InspectionFormTemplate) mOfflineFormList.get(position)).getInspectionForm()[0].getFormInstance().getFormDefinition().getFormCode() != null)
                        formNameTextView.setText("( " + ((InspectionFormTemplate) mOfflineFormList.get(position)).getInspectionForm()[0].
                                getFormInstance().getFormDefinition().getFormCode() + " )");
                }

             }
            // For one hard-coded tenant code, compared ignoring case, the updated-by block is
            // removed from the layout while its separator is only made invisible, so the separator
            // still takes up space. This runs for both row sources, after the data is filled.
            if(CXBranding.getInstance().getCxCloudConfigSource() != null &&
                    CXBranding.getInstance().getCxCloudConfigSource().getTenantCode() != null
                    && CXBranding.getInstance().getCxCloudConfigSource().getTenantCode().equalsIgnoreCase("kcma")) {
                ((LinearLayout) row.findViewById(R.id.layout_updatedby)).setVisibility(View.GONE);
                row.findViewById(R.id.view_updatedbyline).setVisibility(View.INVISIBLE);
            }
        }catch(Exception e){
                e.printStackTrace();
            }

        }

        /**
         * Lowercases the status before matching, so Draft and DRAFT share a colour. complete and
         * completed map to different colours, and an unknown status leaves the bar's current
         * background unchanged. A null status throws, which is why the caller tests for null
         * first.
         */
        public void setBgStatus(String statusvalue, LinearLayout ll_statusBar){
            switch (statusvalue.toLowerCase()) {
                case "draft":
                    ll_statusBar.setBackgroundColor(activity.getResources().getColor(R.color.pdi_draft_bg_color));
                    break;
                case "pending":
                    ll_statusBar.setBackgroundColor(activity.getResources().getColor(R.color.pdi_pending_bg_color));
                    break;
                case "completed":
                    ll_statusBar.setBackgroundColor(activity.getResources().getColor(R.color.pdi_completed_bg_color));
                    break;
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
                    break;
                default:
                    break;
            }
        }

    /**
     * Always makes the icon visible. Severity 0 shows a check. Values
     * outside 0 to 5 keep whatever image the view already had.
     */
    protected void setErrorIcon(int errorSeverity) {
        // Relies on populatePDIList having already pointed img_ErrorStatus at the view of the
        // current row.
        img_ErrorStatus.setVisibility(View.VISIBLE);
        if (errorSeverity == 0) {
            img_ErrorStatus.setImageResource(R.drawable.icon_check);
        } else if (errorSeverity == 1) {
            img_ErrorStatus.setImageResource(R.drawable.icon_error);
        } else if (errorSeverity == 2) {
            img_ErrorStatus.setImageResource(R.drawable.icon_error_severity_2);
        } else if (errorSeverity == 3) {
            img_ErrorStatus.setImageResource(R.drawable.icon_error_severity_3);
        } else if (errorSeverity == 4) {
            img_ErrorStatus.setImageResource(R.drawable.icon_error_severity_4);
        } else if (errorSeverity == 5) {
            img_ErrorStatus.setImageResource(R.drawable.icon_error_severity_5);
        }
    }

    /**
     * Replaces the row captions with localised labels when the label map has entries. Each caption
     * changes only when its lookup returns a value, so missing entries keep the layout text. For
     * the hard-coded tenant, the form type and serial captions are then overwritten from app
     * resources, after any localised values.
     */
    protected void displayLocaleLabels(View row) {
        TextView pdi_equipmentModeltextview = (TextView) row.findViewById(R.id.txt_pdi_model);
        TextView pdi_equipmentSerialTextView = (TextView) row.findViewById(R.id.txt_pdi_serial);
        TextView pdi_formTypetextview = (TextView) row.findViewById(R.id.txt_pdi_formType);
        TextView pdi_formTextview = (TextView) row.findViewById(R.id.txt_pdi_form);
        TextView pdi_updatedBytextview = (TextView) row.findViewById(R.id.txt_updatedby);

        if (ApplicationContext.localeLabelsMap != null && ApplicationContext.localeLabelsMap.size() > 0) {
            String catalogValue = LocalizationHelper.getLabelDisplayValue(activity.getResources().getString(R.string.Label_Model));
            if (catalogValue != null) {
                pdi_equipmentModeltextview.setText(LocalizationHelper.getLabelDisplayValue(activity.getResources().getString(R.string.Label_Model)));
            }
            catalogValue = LocalizationHelper.getLabelDisplayValue(activity.getResources().getString(R.string.Label_Serial));
            if (catalogValue != null) {
                pdi_equipmentSerialTextView.setText(LocalizationHelper.getLabelDisplayValue(activity.getResources().getString(R.string.Label_Serial)));
            }
            catalogValue = LocalizationHelper.getLabelDisplayValue(activity.getResources().getString(R.string.Label_FormType));
            if (catalogValue != null) {
                pdi_formTypetextview.setText(LocalizationHelper.getLabelDisplayValue(activity.getResources().getString(R.string.Label_FormType)));
            }

            catalogValue = LocalizationHelper.getLabelDisplayValue(activity.getResources().getString(R.string.Label_InspectionForm));
            if (catalogValue != null) {
                pdi_formTextview.setText(LocalizationHelper.getLabelDisplayValue(activity.getResources().getString(R.string.Label_InspectionForm)));
            }

            catalogValue = LocalizationHelper.getLabelDisplayValue(activity.getResources().getString(R.string.Label_Updatedby));
            if (catalogValue != null) {
                pdi_updatedBytextview.setText(LocalizationHelper.getLabelDisplayValue(activity.getResources().getString(R.string.Label_Updatedby)));
            }
        }
        if(CXBranding.getInstance().getCxCloudConfigSource() != null &&
                CXBranding.getInstance().getCxCloudConfigSource().getTenantCode() != null
                && CXBranding.getInstance().getCxCloudConfigSource().getTenantCode().equalsIgnoreCase("kcma")) {
            pdi_formTypetextview.setText(MainActivity.getInstance().getString(R.string.fome_name));
            pdi_equipmentSerialTextView.setText(MainActivity.getInstance().getString(R.string.product_serial));
        }
    }


        /**
         * Hides the row icon and shows the progress bar. It then either syncs a form already saved
         * under the item value, or asks the fragment to save the item at this position for offline
         * use. Only the second path receives the command that later swaps the progress bar back
         * for the icon.
         */
        public void downloadSyncStart(ImageView img_calenderStatus, ProgressBar progressOfflineForm, final int position,final String finalItemvalue){
            img_calenderStatus.setVisibility(View.GONE);
            progressOfflineForm.setVisibility(View.VISIBLE);

            // Captures the two views of the row that started the download, so executing the
            // command restores that row's views.
            Command command = new Command() {
                @Override
                public void execute() {
                    progressOfflineForm.setVisibility(View.GONE);
                    img_calenderStatus.setVisibility(View.VISIBLE);
                }
            };

            // Looked up only by item value here, whereas populatePDIList also tries the inspection
            // code.
            InspectionForm[] savedForm = mWorkQueueFragment.getSavedForm(finalItemvalue);
            if (savedForm != null) {
                // Marks cellular use as already accepted, then syncs the saved form, tagged with
                // the inbox screen name.
                MainActivity.is3GAlreadyAccepted = true;
                SyncHelper.syncAll(activity, savedForm, "inbox_screen");
            } else {
                // saveForOffline runs first, and the connection is checked only when it returns
                // true. If there is then no internet connection, a dialog reports it.
                if (mWorkQueueFragment.saveForOffline(position, command) && !MainActivity.getMainActivityInstance().connectedToInternet()) {
                    MizeUtil.showDialog(activity, activity.getResources().getString(R.string.internetconnection_info), LocalizationHelper.getLabelDisplayValue(activity.getResources().getString(R.string.Msg_NoInternetConn)));
                }
            }
        }

    /**
     * True for the need-info and draft status strings from resources, compared ignoring case. It
     * is also true for the pending string when the configured tenant code matches the hard-coded
     * one. populatePDIList uses the result to decide whether the error, progress and line
     * indicators appear. A null status throws, so callers test for null first.
     */
    public boolean checkStatus(String status){
        if (status.equalsIgnoreCase(activity.getResources().getString(R.string.needinfo))
                || status.equalsIgnoreCase(activity.getResources().getString(R.string.draft))
                || (CXBranding.getInstance().getCxCloudConfigSource() != null &&
                CXBranding.getInstance().getCxCloudConfigSource().getTenantCode() != null
                        && CXBranding.getInstance().getCxCloudConfigSource().getTenantCode().equalsIgnoreCase("kcma") &&
                    status.equalsIgnoreCase(MainActivity.getInstance().getResources().getString(R.string.pending)))){
            return true;
        } else{
            return false;
        }
    }

    /**
     * For the hard-coded tenant, the form type view is hidden and its text left alone; for other
     * tenants it is set only when formType is present. A present formName is shown in parentheses,
     * so X becomes ( X ).
     */
    protected void setFormType(TextView formTypeTextView, TextView formNameTextView, String formType, String formName) {
        if (CXBranding.getInstance().getCxCloudConfigSource() != null &&
                CXBranding.getInstance().getCxCloudConfigSource().getTenantCode() != null
                && CXBranding.getInstance().getCxCloudConfigSource().getTenantCode().equalsIgnoreCase("kcma")) {
                formTypeTextView.setVisibility(View.GONE);
        } else {
            if (formType != null) {
                formTypeTextView.setText(formType);
            }
        }

        if(formName != null)
            formNameTextView.setText( "( " + formName + " )");
    }

    /**
     * Callback with no arguments, handed to the fragment's saveForOffline. The implementation in
     * downloadSyncStart hides the progress bar and shows the status icon again.
     */
    public interface Command {
        public void execute();
    }
}
