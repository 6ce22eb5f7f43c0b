/*
 * Fills each row of a list of downloadable inspection forms; each list element is an
 * InspectionForm array, and the row shows only its first entry. getView reuses a ViewHolder kept
 * in the row's tag and passes the row to populatePDIList. That method applies branding fonts and
 * colors, fills the code, model, serial, form, updater and date values, and picks the status bar
 * color, sync icon, error icon and progress text. Tapping the sync icon may first ask about
 * cellular data, then calls downloadSyncStart, which swaps the icon for a progress bar and passes
 * the whole array to SyncHelper.syncAll. A configured tenant code equal to "kcma" (ignoring case)
 * changes several labels, icons and the date input pattern.
 */
package com.selvimex.pdi.adapter;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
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

import com.google.gson.Gson;
import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.brandingmanager.CXBranding;
import com.selvimex.common.ApplicationContext;
import com.selvimex.common.BrandingHelper;
import com.selvimex.common.LocalizationHelper;
import com.selvimex.common.NetworkDetector;
import com.selvimex.common.SyncHelper;
import com.selvimex.dateformat.DateFormatManager;
import com.selvimex.domain.branding.MZHomeListBrandProperties;
import com.selvimex.domain.catalog.CatalogItem;
import com.selvimex.domain.form.ResultList;
import com.selvimex.domain.inspection.InspectionForm;
import com.selvimex.pdi.R;
import com.selvimex.pdi.activity.MainActivity;
import com.selvimex.pdi.fragment.DownloadFragment;
import com.selvimex.pdi.fragment.PdiListFragment;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 *
 * Download list adapter to display the list of downloadable forms
 */
public class DownloadListAdapter extends ArrayAdapter<InspectionForm[]> {

    /**
     * Branding fonts, colors and icon names used throughout the row setup; only the four-argument
     * constructor sets them.
     */
    protected MZHomeListBrandProperties mzHomeListBrandProperties;
    /**
     * getView sets this to the row's holder just before populateRow, so during a bind it is the
     * same object as the mHolder parameter. setTextStatus and parts of populatePDIList reach the
     * row through this field, so it must not be reassigned mid-bind.
     */
    public ViewHolder holder;
    public AppCompatActivity activity;
    /**
     * Per-row values written while a row binds and read later in the same bind. Because they are
     * fields, each row overwrites them, and a row whose first form is null keeps what the previous
     * row left.
     */
    public double formInstanceProgress;
    public String errorSeverity;
    /**
     * Copied from the first form of each row as it binds; nothing in this class reads them
     * afterwards.
     */
    protected String recordStatus = null;
    protected String recordStatusCode = null;

    /**
     * Static and shared by every instance. populatePDIList assigns it from the current locale
     * right before calling getDate, and getDate formats with it, so getDate depends on that
     * assignment having happened first.
     */
    public static SimpleDateFormat outputFormat;
    private ArrayList<InspectionForm[]> mpdilist;
    private int rowLayout;

    /**
     * Leaves mzHomeListBrandProperties null. populatePDIList reads it on its first branding call,
     * so a row bound by an adapter built this way goes straight to its catch block.
     */
    public DownloadListAdapter(AppCompatActivity activity, ArrayList<InspectionForm[]> mpdilist) {
        super(activity, R.layout.pdi_list_adapter_row, mpdilist);
        this.activity = activity;
        this.rowLayout = R.layout.pdi_list_adapter_row;
        this.mpdilist = mpdilist;
    }

    /**
     * The constructor that supplies the branding properties, which populatePDIList reads for every
     * row.
     */
    public DownloadListAdapter(AppCompatActivity activity,
                               ArrayList<InspectionForm[]> mpdilist, DownloadFragment downloadFragment,
                               MZHomeListBrandProperties mzHomeListBrandProperties) {
        super(activity, R.layout.pdi_list_adapter_row, mpdilist);
        this.activity = activity;
        this.rowLayout = R.layout.pdi_list_adapter_row;
        this.mpdilist = mpdilist;
        this.mzHomeListBrandProperties = mzHomeListBrandProperties;
    }

    @Override
    public InspectionForm[] getItem(int position) {
        // Reads the adapter's own list field; the constructor passed the same list to
        // ArrayAdapter.
        return mpdilist.get(position);
    }

    @Override
    public long getItemId(int position) {

        // The position is used as the id, so an id only stays tied to a form while the list order
        // is unchanged.
        return position;
    }

    @Override
    public int getCount() {

        // A null list makes this throw, even though populatePDIList checks for null.
        return mpdilist.size();
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {

        // A new row inflates the layout and stores a fresh ViewHolder in its tag; a recycled row
        // takes its holder back from the tag. In both cases populatePDIList refills every holder
        // field on each bind, so a holder never keeps views from another row.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = activity.getLayoutInflater().inflate(rowLayout, parent, false);

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        populateRow(holder, convertView, position);

        return convertView;
    }

    private void populateRow(ViewHolder holder, View convertView, int position) {
        populatePDIList(holder, convertView, position);
    }

    /**
     * Binds one row in a fixed order: branding and resets, values from the first form, captions,
     * status icon, click handler, sync icon, error and progress views, then the texts. Later steps
     * overwrite earlier ones on the same views, so the last step that touches the sync icon or the
     * status bar color decides what is shown.
     */
    protected void populatePDIList(ViewHolder mHolder, View row, int position) {
        try {

            mHolder.layout = (LinearLayout) row.findViewById(R.id.mainHomeListLayout);
            mHolder.ll_statusBar = (LinearLayout) row.findViewById(R.id.ll_statusBar);
            // Branding is applied before any data is read; with null branding properties the bind
            // stops here.
            BrandingHelper.setColorToLayout(mHolder.ll_statusBar, mzHomeListBrandProperties.getStatusColor());

            mHolder.layout_pdi_formStatus = (LinearLayout) row.findViewById(R.id.layout_pdi_formStatus);
            mHolder.view_pdi_formStatus = row.findViewById(R.id.view_pdi_formStatus);
            mHolder.txt_pdi_formStatus = (TextView) row.findViewById(R.id.txt_pdi_formStatus);
            BrandingHelper.setTextColorToTextViewText(mHolder.txt_pdi_formStatus, mzHomeListBrandProperties.getPrimCaptFontColor());
            BrandingHelper.setFontSizeToTextView(mHolder.txt_pdi_formStatus, mzHomeListBrandProperties.getFontSize());

            mHolder.tv_home_formStatusvalue = (TextView) row.findViewById(R.id.tv_home_formStatusvalue);
            mHolder.failure_count_value = (TextView) row.findViewById(R.id.failure_count_value);

            BrandingHelper.setFontSizeToTextView(mHolder.tv_home_formStatusvalue, mzHomeListBrandProperties.getFontSize());
            BrandingHelper.setTextColorToTextViewText(mHolder.tv_home_formStatusvalue, mzHomeListBrandProperties.getModelSerialFormValueColor());

            BrandingHelper.setFontSizeToTextView(mHolder.failure_count_value, mzHomeListBrandProperties.getFontSize());
            BrandingHelper.setTextColorToTextViewText(mHolder.failure_count_value, mzHomeListBrandProperties.getModelSerialFormValueColor());
            // Clears the failure count's text, bold style and red color before any value is read.
            // A recycled row that showed a count therefore does not carry it into a row without
            // one. The color is copied from the status value view, which was branded just above.
            mHolder.failure_count_value.setText("");
            mHolder.failure_count_value.setTypeface(null, Typeface.NORMAL);
            mHolder.failure_count_value.setTextColor(mHolder.tv_home_formStatusvalue.getTextColors());


            // The form status block is hidden for every row; no later step shows it.
            mHolder.layout_pdi_formStatus.setVisibility(View.GONE);

            // Only the row whose index equals the fragment's static delete position turns red. All
            // other rows are reset to transparent, so a recycled view does not keep the red
            // background.
            if (DownloadFragment.mDeletePosition == position) {
                row.setBackgroundColor(Color.RED);
            } else {
                row.setBackgroundColor(Color.TRANSPARENT);
            }
            // Uses the holder field, which getView made the same object as mHolder.
            holder.img_Status = (ImageView) row.findViewById(R.id.img_Status);

            mHolder.layout.setBackgroundColor(Color.WHITE);

            TextView tv_home_status;

            // Every value starts empty, so a row whose first form is null still binds and shows
            // blanks.
            String Itemvalue = "",
                    Status = "",
                    Modelvalue = "",
                    Serialvalue = "",
                    formType = "",
                    formName = "",
                    modifiedBy = "",
                    modifiedDates = "";


            // Only element 0 of each row's array is read. An empty array throws here and the row
            // ends in the catch block.
            if (!(mpdilist == null) && mpdilist.get(position)[0] != null) {

                Itemvalue = mpdilist.get(position)[0].getInspectionCode();
                Status = mpdilist.get(position)[0].getInspectionStatus();

                // Model and serial come from the first equipment; a form without equipment shows
                // them empty.
                if (mpdilist.get(position)[0].getInspectionEquipments() != null && !mpdilist.get(position)[0].getInspectionEquipments().isEmpty()) {
                    Modelvalue = mpdilist.get(position)[0].getInspectionEquipments().get(0).getEquipmentModel();
                    Serialvalue = mpdilist.get(position)[0].getInspectionEquipments().get(0).getEquipmentSerial();
                }
                formType = mpdilist.get(position)[0].getInspectionType();
                modifiedBy = mpdilist.get(position)[0].getCreatedByUser();
                modifiedDates = mpdilist.get(position)[0].getUpdatedDate();

                // The form name is the first localized name of the form definition. With no
                // instance, no definition or no names, it stays empty.
                if (mpdilist.get(position)[0].getFormInstance() != null && mpdilist.get(position)[0].getFormInstance().getFormDefinition() != null
                        && mpdilist.get(position)[0].getFormInstance().getFormDefinition().getIntls() != null && mpdilist.get(position)[0].getFormInstance().getFormDefinition().getIntls().size() > 0) {
                    formName = mpdilist.get(position)[0].getFormInstance().getFormDefinition().getIntls().get(0).getName();
                }
                // String concatenation turns a null severity into the text "null", which makes the
                // later parseInt throw.
                errorSeverity = mpdilist.get(position)[0].getErrorSeverity() + "";
                // A missing form instance counts as no progress.
                if (mpdilist.get(position)[0].getFormInstance() != null) {
                    formInstanceProgress = mpdilist.get(position)[0].getFormInstance().getProgress();
                } else {
                    formInstanceProgress = 0;
                }


                recordStatus = mpdilist.get(position)[0].getRecordStatus();
                recordStatusCode = mpdilist.get(position)[0].getRecordStatusCode();

                // The count is turned into text here and parsed back below. A null instance or a
                // null count leaves the cleared view from the reset above.
                if (mpdilist.get(position)[0]
                        .getFormInstance() != null
                        && mpdilist.get(position)[0].getFormInstance()
                        .getFailureCount() != null) {

                    String failureCount = mpdilist.get(position)[0]
                            .getFormInstance().getFailureCount()
                            .toString();

                    if (failureCount != null) {

                        // A count of 3 is shown as an underlined, red, bold "3". A count of 0 or
                        // less is shown as plain text. Text that is not a number throws into the
                        // catch block.
                        int failureCount1 = Integer.parseInt(failureCount);
                        if (failureCount1 > 0) {

                            String formIntanceId = failureCount;
                            SpannableString content = new SpannableString(
                                    formIntanceId);
                            content.setSpan(new UnderlineSpan(), 0,
                                    formIntanceId.length(), 0);
                            holder.failure_count_value.setText(content);
                            holder.failure_count_value.setTextColor(Color.RED);
                            holder.failure_count_value.setTypeface(null,
                                    Typeface.BOLD);

                            holder.failure_count_value.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {

                                }
                            });

                        } else {

                            holder.failure_count_value.setText(failureCount);
                        }


                    }
                }

            }

            // Captions are set before the branding calls below, which then restyle the same
            // caption views.
            displayLocaleLabels(row);

            TextView tv_home_itemvalue = (TextView) row.findViewById(R.id.tv_home_itemvalue);

            BrandingHelper.setFontSizeToTextView(tv_home_itemvalue, mzHomeListBrandProperties.getFontSize());

            // Finds the same status bar view as mHolder.ll_statusBar and applies the branding
            // status color again. The status switch and setBgStatus may then replace that color.
            LinearLayout ll_statusBar = (LinearLayout) row.findViewById(R.id.ll_statusBar);
            BrandingHelper.setColorToLayout(ll_statusBar, mzHomeListBrandProperties.getStatusColor());

            tv_home_status = (TextView) row.findViewById(R.id.tv_home_status);

            BrandingHelper.setFontSizeToTextView(tv_home_status, mzHomeListBrandProperties.getFontSize());

            TextView txt_pdi_model = (TextView) row.findViewById(R.id.txt_pdi_model);
            BrandingHelper.setFontSizeToTextView(txt_pdi_model, mzHomeListBrandProperties.getPrimCaptFontSize());
            BrandingHelper.setTextColorToTextViewText(txt_pdi_model, mzHomeListBrandProperties.getPrimCaptFontColor());

            TextView txt_failure_count = (TextView) row.findViewById(R.id.txt_failure_count);
            BrandingHelper.setFontSizeToTextView(txt_failure_count, mzHomeListBrandProperties.getPrimCaptFontSize());
            BrandingHelper.setTextColorToTextViewText(txt_failure_count, mzHomeListBrandProperties.getPrimCaptFontColor());

            TextView tv_home_modelvalue = (TextView) row.findViewById(R.id.tv_home_modelvalue);

            BrandingHelper.setFontSizeToTextView(tv_home_modelvalue, mzHomeListBrandProperties.getPrimCaptFontSize());
            BrandingHelper.setTextColorToTextViewText(tv_home_modelvalue, mzHomeListBrandProperties.getModelSerialFormValueColor());

            TextView txt_pdi_serial = (TextView) row.findViewById(R.id.txt_pdi_serial);
            BrandingHelper.setFontSizeToTextView(txt_pdi_serial, mzHomeListBrandProperties.getPrimCaptFontSize());
            BrandingHelper.setTextColorToTextViewText(txt_pdi_serial, mzHomeListBrandProperties.getPrimCaptFontColor());

            TextView tv_home_serialvalue = (TextView) row.findViewById(R.id.tv_home_serialvalue);

            BrandingHelper.setFontSizeToTextView(tv_home_serialvalue, mzHomeListBrandProperties.getPrimCaptFontSize());
            BrandingHelper.setTextColorToTextViewText(tv_home_serialvalue, mzHomeListBrandProperties.getModelSerialFormValueColor());

            TextView txt_pdi_formType = (TextView) row.findViewById(R.id.txt_pdi_formType);
            BrandingHelper.setFontSizeToTextView(txt_pdi_formType, mzHomeListBrandProperties.getPrimCaptFontSize());
            BrandingHelper.setTextColorToTextViewText(txt_pdi_formType, mzHomeListBrandProperties.getPrimCaptFontColor());

            TextView tv_home_formtypevalue = (TextView) row.findViewById(R.id.tv_home_formtypevalue);
            BrandingHelper.setFontSizeToTextView(tv_home_formtypevalue, mzHomeListBrandProperties.getPrimCaptFontSize());
            BrandingHelper.setTextColorToTextViewText(tv_home_formtypevalue, mzHomeListBrandProperties.getModelSerialFormValueColor());

            TextView txt_pdi_form = (TextView) row.findViewById(R.id.txt_pdi_form);
            BrandingHelper.setFontSizeToTextView(txt_pdi_form, mzHomeListBrandProperties.getPrimCaptFontSize());
            BrandingHelper.setTextColorToTextViewText(txt_pdi_form, mzHomeListBrandProperties.getPrimCaptFontColor());

            TextView tv_home_formvalue = (TextView) row.findViewById(R.id.tv_home_formvalue);
            BrandingHelper.setFontSizeToTextView(tv_home_formvalue, mzHomeListBrandProperties.getPrimCaptFontSize());
            BrandingHelper.setTextColorToTextViewText(tv_home_formvalue, mzHomeListBrandProperties.getModelSerialFormValueColor());

            TextView txt_updatedby = (TextView) row.findViewById(R.id.txt_updatedby);
            BrandingHelper.setFontSizeToTextView(txt_updatedby, mzHomeListBrandProperties.getSecCaptFontSize());
            BrandingHelper.setTextColorToTextViewText(txt_updatedby, mzHomeListBrandProperties.getSecondaryCaptFontColor());

            TextView tv_home_modifiedbyvalue = (TextView) row.findViewById(R.id.tv_home_modifiedbyvalue);
            BrandingHelper.setFontSizeToTextView(tv_home_modifiedbyvalue, mzHomeListBrandProperties.getSecCaptFontSize());

            TextView tv_home_modifieddatevalue = (TextView) row.findViewById(R.id.tv_home_modifieddatevalue);
            BrandingHelper.setFontSizeToTextView(tv_home_modifieddatevalue, mzHomeListBrandProperties.getSecCaptFontSize());

            // The holder's remaining views are looked up on every bind, like the rest, so the
            // click handler below always sees this row's views.
            mHolder.progress_Status = (ProgressBar) row.findViewById(R.id.progress_Status);

            mHolder.img_ErrorStatus = (ImageView) row.findViewById(R.id.img_ErrorStatus);
            mHolder.calenderIcon = (ImageView) row.findViewById(R.id.calenderIcon);

            BrandingHelper.changeBrandIcon(mHolder.calenderIcon, mzHomeListBrandProperties.getCallImgName());
            mHolder.img_ErrorStatus = (ImageView) row.findViewById(R.id.img_ErrorStatus);

            mHolder.txtProgressStatus = (TextView) row.findViewById(R.id.txtProgressStatus);
            View pdi_line = row.findViewById(R.id.view_line);

            // Each view stores itself under a tag key, and the click handler fetches the views
            // back from these tags at click time.
            mHolder.img_Status.setTag(R.id.img_status, mHolder.img_Status);

            mHolder.progress_Status.setTag(R.id.progress_Status, mHolder.progress_Status);


            // Matching is exact and case-sensitive. "Completed" also gives the status bar the
            // completed color. Every icon set in this switch is then overwritten by the
            // changeBrandIcon call below and again by the sync-state block further down.
            switch (Status) {

                case "Approved":
                    mHolder.img_Status.setImageResource(R.drawable.icon_download);
                    break;

                case "Draft":
                    mHolder.img_Status.setImageResource(R.drawable.icon_download);
                    break;

                case "Pending":
                    mHolder.img_Status.setImageResource(R.drawable.icon_download);
                    break;
                case "Completed":
                    mHolder.img_Status.setImageResource(R.drawable.icon_download);
                    ll_statusBar.setBackgroundColor(activity.getResources().getColor(R.color.completed_status_color));
                    break;

                case "Rejected":
                    mHolder.img_Status.setImageResource(0);
                    break;
                case "Deleted":
                    mHolder.img_Status.setImageResource(0);
                    break;
                default:
                    mHolder.img_Status.setImageResource(0);
            }

            BrandingHelper.changeBrandIcon(mHolder.img_Status, mzHomeListBrandProperties.getSyncImgName());

            if (modifiedDates != null) {

                // The output pattern is fetched again on every bind, before getDate uses it.
                outputFormat = DateFormatManager.getDateFormatForLocale(MainActivity.getInstance());
                // Index 11 skips a 10-character MM/dd/yyyy date and the space after it, so a value
                // shaped like MM/dd/yyyy HH:mm:ss yields HH:mm:ss, which is appended after the
                // reformatted date. A value shorter than 11 characters throws here.
                String timings = (modifiedDates).substring(11, modifiedDates.length());

                // getDate returns null when parsing fails, and then the stored value is shown as
                // it is.
                String displayDate = getDate(modifiedDates);
                tv_home_modifieddatevalue.setText(displayDate != null ? displayDate + " " + timings : modifiedDates);
                tv_home_modifieddatevalue.setTextColor(Color.BLACK);
            }

            // The listener is replaced on every bind, so it always holds the position last bound
            // to this row. If the cellular notice is required and cellular mode is on, the user
            // must confirm before downloadSyncStart runs. If the notice is required but cellular
            // mode is off, the download starts at once with the cellular flag set. If no notice is
            // required, the accepted flag is cleared and the download starts.
            mHolder.img_Status.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    if (NetworkDetector.isCellularNetworkNotificationRequired()) {

                        if (CommonUtilities.getInstance().isCellularModeON(activity)) {

                            final AlertDialog alertDialog = new AlertDialog.Builder(activity).create();

                            LocalizationHelper localizeString = new LocalizationHelper();
                            String localTitle = localizeString.getLocaleString(activity.getResources().getString(R.string.LOCALE_MESG_CELLULAR1), activity.getResources().getString(R.string.MESG_CELLULAR1));
                            alertDialog.setTitle(localTitle);

                            String localMsg = localizeString.getLocaleString(activity.getResources().getString(R.string.LOCALE_MESG_CELLULAR2), activity.getResources().getString(R.string.MESG_CELLULAR2));

                            alertDialog.setMessage(localMsg);
                            String localYes = localizeString.getLocaleString(activity.getResources().getString(R.string.Label_YES), activity.getResources().getString(R.string.yes));

                            alertDialog.setButton(DialogInterface.BUTTON_POSITIVE,
                                    localYes, new DialogInterface.OnClickListener() {
                                        public void onClick(
                                                DialogInterface dialog,
                                                int which) {
                                            // "Yes" records consent in MainActivity's static flag,
                                            // then starts the download with the views kept in the
                                            // tags.
                                            MainActivity.isDownloadOKWithCellular = true;
                                            downloadSyncStart((ImageView) mHolder.img_Status.getTag(R.id.img_status), (ProgressBar) mHolder.progress_Status.getTag(R.id.progress_Status), position);
                                        }
                                    }
                            );

                            String localNo = localizeString.getLocaleString(activity.getResources().getString(R.string.Label_NO), activity.getResources().getString(R.string.no));

                            alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE,
                                    localNo, new DialogInterface.OnClickListener() {
                                        public void onClick(
                                                DialogInterface dialog,
                                                int which) {
                                            // "No" clears both static flags, so the prompt appears
                                            // again on the next tap, and no download starts.
                                            MainActivity.isDownloadOKWithCellular = false;
                                            MainActivity.is3GAlreadyAccepted = false;
                                            alertDialog.dismiss();
                                        }
                                    }
                            );

                            alertDialog.show();
                        } else {

                            // No prompt is needed here, but the flag is still set, as if the user
                            // had agreed.
                            MainActivity.isDownloadOKWithCellular = true;
                            downloadSyncStart((ImageView) mHolder.img_Status.getTag(R.id.img_status), (ProgressBar) mHolder.progress_Status.getTag(R.id.progress_Status), position);
                        }
                    } else {

                        MainActivity.is3GAlreadyAccepted = false;
                        downloadSyncStart((ImageView) mHolder.img_Status.getTag(R.id.img_status), (ProgressBar) mHolder.progress_Status.getTag(R.id.progress_Status), position);
                    }
                }
            });
            // The same row element as above; a null element skips the icon logic, while a null
            // first form throws on getId below.
            InspectionForm[] item = mpdilist.get(position);
            if (item != null) {

                // matches() needs the whole status to equal one of the two words, with the same
                // case. Approved and Rejected get no image and become unclickable; every other
                // status, including lowercase variants, gets a clickable draft icon.
                if (!Status.matches("Approved|Rejected")) {
                    mHolder.img_Status.setImageResource(R.drawable.icon_draft);
                    BrandingHelper.changeBrandIcon(mHolder.img_Status, mzHomeListBrandProperties.getSyncImgName());
                    mHolder.img_Status.setClickable(true);

                } else {
                    mHolder.img_Status.setImageResource(0);
                    mHolder.img_Status.setClickable(false);

                }
                // for synced drafts

                if (!PdiListFragment.getSyncedForm(mpdilist.get(position)[0].getId().toString(), activity)) {
                    // A form that PdiListFragment does not report as synced shows the edited-sync
                    // icon, and while offline its first form is also marked unsynced. A synced
                    // form shows the draft icon with the sync branding. This block runs for every
                    // status, so it sets the final image even for Approved and Rejected rows,
                    // which stay unclickable.
                    mHolder.img_Status.setImageResource(R.drawable.sync_h);
                    BrandingHelper.changeBrandIcon(mHolder.img_Status, mzHomeListBrandProperties.getEditedSyncImgName());
                    if (!MainActivity.getMainActivityInstance().connectedToInternet()) {
                        item[0].setSyncStatus(false);
                    }
                } else {

                    mHolder.img_Status.setImageResource(R.drawable.icon_draft);
                    BrandingHelper.changeBrandIcon(mHolder.img_Status, mzHomeListBrandProperties.getSyncImgName());

                }
            }

            // Parses the severity text from this row, or from an earlier row if this row's first
            // form was null; text that is not a number throws into the catch block. The error
            // icon, progress text and divider only show for statuses that checkStatusOfForm
            // accepts.
            int errorSeverityFinal = Integer.parseInt(errorSeverity);
            if (checkStatusOfForm(Status)) {
                if (errorSeverityFinal > 0) {
                    mHolder.img_ErrorStatus.setVisibility(View.VISIBLE);

                    // Severities 1 to 5 each have their own icon. Any other positive value leaves
                    // the view visible with its previous image.
                    if (errorSeverityFinal == 1) {
                        mHolder.img_ErrorStatus.setImageResource(R.drawable.icon_error);
                    } else if (errorSeverityFinal == 2) {
                        mHolder.img_ErrorStatus.setImageResource(R.drawable.icon_error_severity_2);
                    } else if (errorSeverityFinal == 3) {
                        mHolder.img_ErrorStatus.setImageResource(R.drawable.icon_error_severity_3);
                    } else if (errorSeverityFinal == 4) {
                        mHolder.img_ErrorStatus.setImageResource(R.drawable.icon_error_severity_4);
                    } else if (errorSeverityFinal == 5) {
                        mHolder.img_ErrorStatus.setImageResource(R.drawable.icon_error_severity_5);
                    }

                } else {
                    mHolder.img_ErrorStatus.setVisibility(View.GONE);
                }
                // The cast truncates, so a progress of 57.9 shows as "57%".
                int formInstancePercent = (int) formInstanceProgress;
                mHolder.txtProgressStatus.setText(formInstancePercent + "%");
                mHolder.txtProgressStatus.setVisibility(View.VISIBLE);
                pdi_line.setVisibility(View.VISIBLE);

                // A negative progress with no error hides the divider, while the progress text
                // stays visible.
                if ((errorSeverityFinal == 0) && (formInstancePercent < 0)) {

                    pdi_line.setVisibility(View.GONE);
                }
            } else {

                pdi_line.setVisibility(View.GONE);
                mHolder.img_ErrorStatus.setVisibility(View.GONE);
                mHolder.txtProgressStatus.setVisibility(View.GONE);

            }


            // Runs after the block above. For the kcma tenant it makes the error icon visible
            // again for every status, including those the block hid.
            setErrorIcon(mHolder, errorSeverityFinal);

            // Needs the holder field to point at this row, because setTextStatus colors the status
            // bar through it.
            setTextStatus(Status, tv_home_status);

            tv_home_itemvalue.setText(Itemvalue);
            tv_home_modelvalue.setText(Modelvalue);
            tv_home_serialvalue.setText(Serialvalue);
            // The form type and form name views are filled together, because the tenant decides
            // whether the type view is shown at all.
            setFormType(tv_home_formtypevalue, tv_home_formvalue, formType, formName);
            tv_home_modifiedbyvalue.setText(modifiedBy);

            // For the kcma tenant, the updated-by row is removed and its divider is made
            // invisible, so the divider keeps its space.
            if ((CXBranding.getInstance().getCxCloudConfigSource() != null) && (CXBranding.getInstance().getCxCloudConfigSource().getTenantCode() != null) &&
                    (CXBranding.getInstance().getCxCloudConfigSource().getTenantCode().equalsIgnoreCase("kcma"))) {

                LinearLayout layout_updatedby = (LinearLayout) row.findViewById(R.id.layout_updatedby);
                layout_updatedby.setVisibility(View.GONE);

                View view_updatedby = row.findViewById(R.id.view_updatedbyline);
                view_updatedby.setVisibility(View.INVISIBLE);
            }

        } catch (Exception e) {
            // Any exception above ends this row's setup at that point, and the recycled views keep
            // whatever an earlier row set. A null status, a null form instance, or a severity or
            // failure count that is not numeric all end up here.
            e.printStackTrace();
        }

    }


    /**
     * Parses dateStr with the tenant's input pattern and reformats it with outputFormat, which the
     * caller must already have set. DateFormat.parse reads from the start and ignores trailing
     * text, so a date-only pattern accepts a value with a time after it and leaves the time out of
     * the result. Returns null on a ParseException; a null dateStr is not caught here.
     */
    public String getDate(String dateStr) {
        SimpleDateFormat input = null;

        if((CXBranding.getInstance().getCxCloudConfigSource() != null) && (CXBranding.getInstance().getCxCloudConfigSource().getTenantCode() != null) &&
                (CXBranding.getInstance().getCxCloudConfigSource().getTenantCode().equalsIgnoreCase("kcma"))){

            // The kcma tenant reads dates with a fixed month/day/year pattern and a 24-hour time.
            // Other tenants use the pattern that CommonUtilities gives for the "Date" key.
            input = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
        }else{

            input = CommonUtilities
                    .getInstance()
                    .getDateFormat(activity, "Date");
        }
        try {
            Date dateInst = input.parse(dateStr);

            return outputFormat.format(dateInst);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Returns the display name for a form type code and never returns null: the result is "" when
     * the code is null or no entry matches. The name comes from the first catalog item of the
     * "InspectionType" catalog. Its entries are scanned for an entry code equal to the given code,
     * case-sensitive, and the first match wins.
     */
    private String getFormNameUsingCode(String formType) {

        String formNameType = null;
        String formTypes = MainActivity.getMainActivityInstance().getFormTypes(ApplicationContext.formCategory);

        if (formTypes != null) {

            ResultList[] formTypesArr = new Gson().fromJson(formTypes, ResultList[].class);

            if (formTypesArr != null) {

                for (int i = 0; i < formTypesArr.length; i++) {
                    com.selvimex.domain.form.ResultList result = formTypesArr[i];
                    if (result.getCode().equalsIgnoreCase(formType)) {

                        result.getName();

                    }

                }
            }
        }


        if (formType != null) {
            List catalogItemList = MainActivity.getMainActivityInstance().fields.datasource
                    .getCatalogs(
                            MainActivity.getInstance(),
                            "InspectionType");

            if (catalogItemList != null
                    && catalogItemList.size() > 0) {
                // Only the first catalog item is searched, and its entry list is fetched again on
                // each pass.
                int catalogEntrySize = ((CatalogItem) catalogItemList.get(0))
                        .getCatalogEntryCaches().size();
                for (int i = 0; i < catalogEntrySize; i++) {
                    String code = ((CatalogItem) catalogItemList
                            .get(0)).getCatalogEntryCaches().get(i)
                            .getEntryCode();
                    if (code.equals(formType)) {
                        formNameType = ((CatalogItem) catalogItemList
                                .get(0)).getCatalogEntryCaches().get(i)
                                .getEntryName();
                        break;
                    }
                }
            }
        } else {
            formNameType = "";
        }

        // An entry whose name is null also becomes "", so callers always get text they can set
        // directly.
        if (formNameType == null) {
            formNameType = "";
        }

        return formNameType;
    }

    /**
     * Applies only to the kcma tenant. There the error icon is always shown: 0 gets a check mark,
     * 1 and 2 share the severity-2 icon, 3 to 5 get their own icons, and any other value keeps the
     * previous image. For other tenants, the visibility set in populatePDIList stays.
     */
    protected void setErrorIcon(ViewHolder mHolder1, int errorSeverityFinal) {

        if((CXBranding.getInstance().getCxCloudConfigSource() != null) && (CXBranding.getInstance().getCxCloudConfigSource().getTenantCode() != null) &&
                (CXBranding.getInstance().getCxCloudConfigSource().getTenantCode().equalsIgnoreCase("kcma"))){
            mHolder1.img_ErrorStatus.setVisibility(View.VISIBLE);
            if (errorSeverityFinal == 0) {
                mHolder1.img_ErrorStatus.setImageResource(R.drawable.icon_check);
            } else if (errorSeverityFinal == 1) {
                mHolder1.img_ErrorStatus.setImageResource(R.drawable.icon_error_severity_2);
            } else if (errorSeverityFinal == 2) {
                mHolder1.img_ErrorStatus.setImageResource(R.drawable.icon_error_severity_2);
            } else if (errorSeverityFinal == 3) {
                mHolder1.img_ErrorStatus.setImageResource(R.drawable.icon_error_severity_3);
            } else if (errorSeverityFinal == 4) {
                mHolder1.img_ErrorStatus.setImageResource(R.drawable.icon_error_severity_4);
            } else if (errorSeverityFinal == 5) {
                mHolder1.img_ErrorStatus.setImageResource(R.drawable.icon_error_severity_5);
            }
        }
    }

    /**
     * Shows the catalog display text for the status when one exists, otherwise the raw status.
     * Then it colors the status bar through the holder field, which must already point at the row
     * being bound. A null status skips the coloring.
     */
    public void setTextStatus(String Status, TextView tv_home_status) {

        if (LocalizationHelper.getCatalogDisplayValue(Status) != null) {
            tv_home_status.setText(LocalizationHelper.getCatalogDisplayValue(Status));
        } else {
            tv_home_status.setText(Status);
        }

        if (Status != null)
            setBgStatus(Status, holder.ll_statusBar);
    }


    /**
     * Lowercases the status and sets the bar color for each listed value. Any status not listed,
     * such as one containing a space, keeps the color the bar already had from earlier in the
     * bind. "completed" and "complete" use different colors.
     */
    public void setBgStatus(String Status, LinearLayout ll_statusBar) {

        switch (Status.toLowerCase()) {

            case "draft":
                ll_statusBar.setBackgroundColor(activity.getResources().getColor(R.color.pdi_draft_bg_color));
                break;

            case "pending":
                ll_statusBar.setBackgroundColor(activity.getResources().getColor(R.color.pdi_pending_bg_color));
                break;

            case "completed":
                ll_statusBar.setBackgroundColor(activity.getResources().getColor(R.color.completed_status_color));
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
        }
    }

    /**
     * Sets the row captions from the server's label values, adding a colon. Model, serial and form
     * type fall back to string resources when no label value exists. The form, updated-by and
     * status captions otherwise keep their layout or recycled text.
     */
    protected void displayLocaleLabels(View row) {
        // Label

        TextView txt_pdi_model = (TextView) row.findViewById(R.id.txt_pdi_model);
        TextView txt_pdi_serial = (TextView) row.findViewById(R.id.txt_pdi_serial);
        TextView txt_pdi_formType = (TextView) row.findViewById(R.id.txt_pdi_formType);
        TextView txt_pdi_form = (TextView) row.findViewById(R.id.txt_pdi_form);
        TextView txt_updatedby = (TextView) row.findViewById(R.id.txt_updatedby);
        TextView txt_pdi_formStatus = (TextView) row.findViewById(R.id.txt_pdi_formStatus);


        TextView txt_failure = (TextView) row.findViewById(R.id.txt_failure_count);

        // The failure caption comes from the androidutils LocalizationHelper with its own fallback
        // resource and always ends in ": ".
        txt_failure.setText(com.selvimex.androidutils.localization.LocalizationHelper.getInstance().
                getLocaleString(activity,R.string.locale_label_failure_count,R.string.label_failure_count) + ": ");


        if (LocalizationHelper.getLabelDisplayValue(activity.getResources().getString(R.string.Label_Model)) != null) {

            txt_pdi_model.setText(LocalizationHelper.getLabelDisplayValue(activity.getResources().getString(R.string.Label_Model)) + ":");
        } else {

            txt_pdi_model.setText(activity.getResources().getString(R.string.model_number));
        }

        if (LocalizationHelper.getLabelDisplayValue(activity.getResources().getString(R.string.Label_Serial)) != null) {

            txt_pdi_serial.setText(LocalizationHelper.getLabelDisplayValue(activity.getResources().getString(R.string.Label_Serial)) + ":");
        } else {

            txt_pdi_serial.setText(activity.getResources().getString(R.string.serial_number));

        }

        if (LocalizationHelper.getLabelDisplayValue(activity.getResources().getString(R.string.Label_FormType)) != null) {

            txt_pdi_formType.setText(LocalizationHelper.getLabelDisplayValue(activity.getResources().getString(R.string.Label_FormType)) + ":");
        } else {


            txt_pdi_formType.setText(activity.getResources().getString(R.string.inspection_type));
        }

        if (LocalizationHelper.getLabelDisplayValue(activity.getResources().getString(R.string.Label_InspectionForm)) != null) {

            txt_pdi_form.setText(LocalizationHelper.getLabelDisplayValue(activity.getResources().getString(R.string.Label_InspectionForm)) + ":");
        }

        if (LocalizationHelper.getLabelDisplayValue(activity.getResources().getString(R.string.Label_Updatedby)) != null) {

            txt_updatedby.setText(LocalizationHelper.getLabelDisplayValue(activity.getResources().getString(R.string.Label_Updatedby)) + ":");
        }

        if (LocalizationHelper.getLabelDisplayValue(activity.getResources().getString(R.string.Label_Status)) != null) {

            txt_pdi_formStatus.setText(LocalizationHelper.getLabelDisplayValue(activity.getResources().getString(R.string.Label_Status)) + ":");
        }


        // This runs last, so for the kcma tenant these fixed strings replace the form type and
        // serial captions set above.
        if ((CXBranding.getInstance().getCxCloudConfigSource() != null) && (CXBranding.getInstance().getCxCloudConfigSource().getTenantCode() != null) &&
                (CXBranding.getInstance().getCxCloudConfigSource().getTenantCode().equalsIgnoreCase("kcma"))) {

            txt_pdi_formType.setText(MainActivity.getInstance().getString(R.string.fome_name));
            txt_pdi_serial.setText(MainActivity.getInstance().getString(R.string.product_serial));
        }

    }

    /**
     * Holds a row's views. populatePDIList fills every field on each bind, and the click handler
     * reads img_Status and progress_Status from it.
     */
    public class ViewHolder {

        public TextView txt_pdi_formStatus;
        public LinearLayout layout;
        public LinearLayout layout_pdi_formStatus;
        public TextView tv_home_formStatusvalue, failure_count_value;
        public LinearLayout ll_statusBar;
        public ImageView img_ErrorStatus, img_Status;
        public TextView txtProgressStatus;
        public ImageView calenderIcon;
        public ProgressBar progress_Status;
        public View view_pdi_formStatus;
    }


    /**
     * Starts downloading one row, swapping the sync icon for the progress bar. When offline, it
     * shows a toast and restores the views. When the icon currently shows upload_icon, it returns
     * and changes nothing. Otherwise it sets the static accepted flag and passes the row's whole
     * array to SyncHelper.syncAll with "download_screen" as the source.
     */
    public void downloadSyncStart(ImageView img_Status, ProgressBar progress_Status, int position) {

        // The offline branch toasts, restores the views passed in and returns.
        if (!MainActivity.getMainActivityInstance().connectedToInternet()) {

            // The localized message is used only when it exists and is not empty; otherwise the
            // built-in string is shown.
            String localNoInternetConn = LocalizationHelper.getLabelDisplayValue(activity.getResources().getString(R.string.Msg_NoInternetConn));

            if (localNoInternetConn != null && !localNoInternetConn.equals("")) {

                Toast.makeText(activity, LocalizationHelper.getLabelDisplayValue(activity.getResources().getString(R.string.Msg_NoInternetConn)), Toast.LENGTH_SHORT).show();
            } else {


                Toast.makeText(activity, activity.getResources().getString(R.string.internetconnection_info), Toast.LENGTH_SHORT).show();

            }

            progress_Status.setVisibility(View.GONE);
            img_Status.setVisibility(View.VISIBLE);
            return;

        } else {
            // Drawables loaded from the same resource share a constant state, so comparing the
            // states tells whether the icon shows upload_icon without comparing images.
            if (img_Status.getDrawable().getConstantState() == this.activity.getResources().getDrawable(R.drawable.upload_icon).getConstantState()) {

                return;
            }
        }
        // Past both checks, the progress bar replaces the icon before the sync starts.
        img_Status.setVisibility(View.GONE);
        progress_Status.setVisibility(View.VISIBLE);

        final ImageView imageView = img_Status;
        final ProgressBar syncProgress = progress_Status;
        final PdiListAdapter.Command command = new PdiListAdapter.Command() {
            public void execute() {
                syncProgress.setVisibility(View.GONE);
                imageView.setVisibility(View.VISIBLE);
                imageView.setImageResource(R.drawable.icon_draft);
                BrandingHelper.changeBrandIcon(img_Status, mzHomeListBrandProperties.getSyncImgName());
            }

        };

        // Connectivity is checked again just before the sync. Being offline here gives the same
        // toast and view restore as above.
        final InspectionForm[] item = mpdilist.get(position);
        if (item != null) {
            if (MainActivity.getMainActivityInstance().connectedToInternet()) {
                SyncHelper.registerSyncBR();
                // The click handler clears this flag again when no cellular notice is needed or
                // the user declines.
                MainActivity.is3GAlreadyAccepted = true;
                SyncHelper.syncAll(activity, item, "download_screen");
            } else {

                String localNoInternetConn = LocalizationHelper.getLabelDisplayValue(activity.getResources().getString(R.string.Msg_NoInternetConn));

                if (localNoInternetConn != null && !localNoInternetConn.equals("")) {

                    Toast.makeText(activity, LocalizationHelper.getLabelDisplayValue(activity.getResources().getString(R.string.Msg_NoInternetConn)), Toast.LENGTH_SHORT).show();
                } else {

                    Toast.makeText(activity, activity.getResources().getString(R.string.internetconnection_info), Toast.LENGTH_SHORT).show();
                }

                progress_Status.setVisibility(View.GONE);
                img_Status.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * True for the needinfo and draft strings for every tenant, and also for pending when the
     * tenant is kcma, all ignoring case. Because && binds tighter than ||, the tenant test only
     * guards the last group. A null status throws.
     */
    protected boolean checkStatusOfForm(String status) {
        return
                (status.equalsIgnoreCase(activity.getResources().getString(R.string.needinfo))) ||
                        (status.equalsIgnoreCase(activity.getResources().getString(R.string.draft))) ||
                        ((CXBranding.getInstance().getCxCloudConfigSource() != null) && (CXBranding.getInstance().getCxCloudConfigSource().getTenantCode() != null) &&
                                (CXBranding.getInstance().getCxCloudConfigSource().getTenantCode().equalsIgnoreCase("kcma"))) &&
                                ((status.equalsIgnoreCase(MainActivity.getInstance().getResources().getString(R.string.needinfo))) || status.equalsIgnoreCase(MainActivity.getInstance().getResources().getString(R.string.draft)) ||
                                        status.equalsIgnoreCase(MainActivity.getInstance().getResources().getString(R.string.pending)))
                ;
    }

    /**
     * For the kcma tenant, the type view is hidden and the form name is shown as it is, unless it
     * is null. For other tenants, the type view shows the catalog name for the code, which is
     * empty when nothing matches, so old text is cleared. The form name is shown in parentheses:
     * "Checklist" becomes "(Checklist)", and an empty name gives "()".
     */
    protected void setFormType(TextView tv_home_formtype, TextView tv_home_formname, String formType, String fname) {

        if ((CXBranding.getInstance().getCxCloudConfigSource() != null) && (CXBranding.getInstance().getCxCloudConfigSource().getTenantCode() != null) &&
                (CXBranding.getInstance().getCxCloudConfigSource().getTenantCode().equalsIgnoreCase("kcma"))) {

            tv_home_formtype.setVisibility(View.GONE);
            if(fname != null) {
                tv_home_formname.setText(fname);
            }
        } else {

            if (formType != null && getFormNameUsingCode(formType) != null) {

                tv_home_formtype.setText(getFormNameUsingCode(formType));//formType means code
            }

            tv_home_formname.setText("(" + fname + ")");
        }
    }
}
