/*
 * Binds an inspection form's section groups (as headers) and their sections (as children) to an
 * ExpandableListView, showing completion counts, a check or error status icon and a "not
 * applicable" toggle on each row. Row data comes from the main activity's inspection form when one
 * is loaded. Counts come from FormProgressRules, and icons come from matching validation error
 * keys against each section. Flipping a toggle writes skiprules "Y" or "N" into the shared model,
 * pushes the model back through updateForm, re-validates the affected fields, shows the fragment's
 * progress and redraws the list. Any toggle also sets the static ExpandableListFragment.isEdited
 * flag, which moves "kcma" tenant rows from stored counts to locally computed ones.
 */
package com.selvimex.pdi.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.appcompat.app.AppCompatActivity;

import com.selvimex.androidutils.brandingmanager.CXBranding;
import com.selvimex.common.AgcoValidationHelper;
import com.selvimex.common.BrandingHelper;
import com.selvimex.common.ValidationHelper;
import com.selvimex.domain.branding.MZSectionBrandProperties;
import com.selvimex.domain.form.Field;
import com.selvimex.domain.form.Form;
import com.selvimex.domain.form.Intl;
import com.selvimex.domain.form.Section;
import com.selvimex.domain.form.SectionGroup;
import com.selvimex.pdi.R;
import com.selvimex.pdi.activity.MainActivity;
import com.selvimex.pdi.form.FormProgressResponse;
import com.selvimex.pdi.form.FormProgressRules;
import com.selvimex.pdi.fragment.ExpandableListFragment;
import com.selvimex.privileges.cc_privileges.AccessControlManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PdiDetailsExpandableListAdapter extends
        BaseExpandableListAdapter {
    /**
     * Inspection status string such as "Pending", "Submitted", "Approved", "Rejected" or
     * "Deleted"; it decides whether the NA toggles can be used.
     */
    private String inspFormStatus;
    /**
     * Role string compared against "dealer" by isNAEnabled; setDisabled reads the role from the
     * "TYPECODE" preference instead.
     */
    private String loginUser;
    public AppCompatActivity activity;
    /**
     * Reassigned on every header bind, so it holds the status icon of the most recently bound
     * header, not of any particular group.
     */
    public ImageView imgGroupErrorStatus;
    public ExpandableListView expList;
    public ExpandableListFragment mFragment;
    /**
     * Form written back to the activity by updateForm and handed to validation; it is assigned
     * only when the activity's form definition is available.
     */
    public Form mForm;
    public MZSectionBrandProperties mzSectionBrandProps;
    public List<SectionGroup> sectionGroups;

    /**
     * Uses the activity's live form section groups when the whole chain down to the form is
     * non-null, so toggles edit that same model; otherwise it falls back to the list passed in,
     * and mForm stays unset.
     */
    public PdiDetailsExpandableListAdapter(
            AppCompatActivity activity,
            List<SectionGroup> sectionGroups,
            ExpandableListView expList,
            ExpandableListFragment mFragment,
            String inspFormStatus, String loginUser, MZSectionBrandProperties mzSectionBrandProps) {
        super();
        this.activity = activity;
        if(MainActivity.getMainActivityInstance().getInspectionForm() != null &&
                MainActivity.getMainActivityInstance().getInspectionForm().getFormInstance() != null &&
                MainActivity.getMainActivityInstance().getInspectionForm().getFormInstance().getFormDefinition() != null &&
                MainActivity.getMainActivityInstance().getInspectionForm().getFormInstance().getFormDefinition().getForm() != null) {
            this.sectionGroups = MainActivity.getMainActivityInstance().getInspectionForm().getFormInstance().getFormDefinition().getForm().getSectionGroups();
            mForm = MainActivity.getMainActivityInstance().getInspectionForm().getFormInstance().getFormDefinition().getForm();
        } else {
            this.sectionGroups = sectionGroups;
        }
        this.expList = expList;
        this.mFragment = mFragment;
        this.inspFormStatus = inspFormStatus;
        this.loginUser = loginUser;
        this.mzSectionBrandProps = mzSectionBrandProps;
    }

    @Override
    public int getGroupCount() {
        return this.sectionGroups.size();
    }

    /**
     * A group whose sections can't be read (for example a null section list) reports one child
     * rather than throwing.
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        try {
            return this.sectionGroups.get(groupPosition).getSections().size();
        } catch(Exception e) {
            return 1;
        }
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this.sectionGroups.get(groupPosition);
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * Returns null when either index is out of range or the group has no section list.
     */
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        try {
            return this.sectionGroups.get(groupPosition).getSections().get(childPosition);
        } catch(Exception e) {
            return null;
        }
    }


    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    /**
     * Child ids restart at zero in every group, so they are unique only within a group;
     * hasStableIds reports false accordingly.
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    /**
     * Builds a header row: first localized label, expand or collapse glyph, done/total count,
     * status icon and, for skippable groups, the NA toggle with its click handler.
     */
    @Override
    public
    View getGroupView(final int groupPosition, boolean isExpanded,
                      View convertView, ViewGroup parent) {
        List<Intl> intList = sectionGroups.get(groupPosition).getLabel()
                .getIntl();
        // Only the first localized label entry is shown; an empty intl list would throw here.
        String groupName = intList.get(0).getName();
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this.activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // A recycled header view keeps its previous listener, checked state and icon, so every
            // branch below must reset them.
            convertView = infalInflater.inflate(R.layout.expandablelist_header, null);
        }
        TextView tvHeaderName = (TextView) convertView
                .findViewById(R.id.tv_header_name);
        TextView plusIcon = (TextView) convertView
                .findViewById(R.id.plusIcon);
        plusIcon.setTypeface(Typeface.createFromAsset(MainActivity.getInstance().getAssets(),"fonts/ccmize.ttf"));
        // The toggle is disabled first, based on status and role, before its visibility and
        // checked state are set for this group.
        final ToggleButton imgSecGroupNA = (ToggleButton) convertView
                .findViewById(R.id.noApplyButtonLabel);
        setDisabled(imgSecGroupNA);
        
        if(isExpanded){
            plusIcon.setText(MainActivity.getInstance().getResources().getString(R.string.minusIcon));
        }else{
            plusIcon.setText(MainActivity.getInstance().getResources().getString(R.string.plusIcon));
        }

        if(CXBranding.getInstance().getCxCloudConfigSource() != null &&
                CXBranding.getInstance().getCxCloudConfigSource().getTenantCode() != null &&
                CXBranding.getInstance().getCxCloudConfigSource().getTenantCode().equalsIgnoreCase("kcma")){
        }

        imgGroupErrorStatus = (ImageView) convertView.findViewById(R.id.statusButtonLabel);
        BrandingHelper.changeBrandIcon(imgGroupErrorStatus,mzSectionBrandProps.getCheckIconName());
        tvHeaderName.setText(Html.fromHtml(groupName));
        TextView tvHeaderCompleted = (TextView) convertView
                .findViewById(R.id.tv_header_completed);

        // Sums total and completed field counts over every section of the group; a section whose
        // count lookup throws is skipped and adds nothing. Example: sections giving 3/5 and 2/7
        // produce 5/12.
        final FormProgressRules formProgressRules = MainActivity.getMainActivityInstance().getFormProgressRules();
        int totalFields = 0, completedFields = 0;
        for (int i = 0; i < sectionGroups.get(groupPosition).getSections().size(); i++) {
            FormProgressResponse response = null;
            try {
                response = formProgressRules.getFieldsCount(sectionGroups.get(groupPosition).getSections().get(i));
                totalFields = totalFields + response.getTotalFields();
                completedFields = completedFields + response.getCompletedFields();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // A group marked not applicable shows itself as fully done, e.g. 12/12 for 12 fields.
        if(sectionGroups.get(groupPosition).getSkiprules() != null &&
                sectionGroups.get(groupPosition).getSkiprules().equals("Y")) {
            tvHeaderCompleted.setText(totalFields + "/" + totalFields);
        } else {
            if(CXBranding.getInstance().getCxCloudConfigSource() != null &&
                    CXBranding.getInstance().getCxCloudConfigSource().getTenantCode() != null &&
                    CXBranding.getInstance().getCxCloudConfigSource().getTenantCode().equalsIgnoreCase("kcma")) {
                // For this tenant, before any local edit and while online, the header shows the
                // counts stored on the group; after an edit, or offline, it uses the locally
                // computed counts.
                if(!ExpandableListFragment.isEdited && MainActivity.getMainActivityInstance().connectedToInternet()) {
                    tvHeaderCompleted.setText(sectionGroups.get(groupPosition).getDoneCount() + "/" + sectionGroups.get(groupPosition).getTotalCount());
                } else {
                    tvHeaderCompleted.setText(completedFields + "/" + totalFields);
                }
            } else {
                tvHeaderCompleted.setText(completedFields + "/" + totalFields);
            }
        }

        // Starts false so updateGroupErrorStatus keeps the check icon when there are no validation
        // errors at all.
        boolean lblErrorStatus = false;

        updateGroupErrorStatus(groupPosition, imgGroupErrorStatus, formProgressRules, lblErrorStatus);

        if(sectionGroups.get(groupPosition).getCanskiprules() != null &&
                sectionGroups.get(groupPosition).getCanskiprules().equals("Y")) {
            imgSecGroupNA.setChecked(false);
            imgSecGroupNA.setVisibility(View.VISIBLE);
            // Captured in a local so the click handler updates this header's icon even after
            // imgGroupErrorStatus is reassigned by later binds.
            final ImageView groupErrorStatus = imgGroupErrorStatus;
            imgSecGroupNA.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(isNAEnabled()) {
                        boolean lblErrorStatus = false;
                        handleListNA(groupPosition, imgSecGroupNA, groupErrorStatus, formProgressRules,
                                lblErrorStatus);
                    }
                }
            });
            // A skipped group always shows the check icon with the toggle on.
            if (sectionGroups.get(groupPosition).getSkiprules() != null
                    && sectionGroups.get(groupPosition).getSkiprules().equals("Y")) {
                imgSecGroupNA.setChecked(true);
                setCheck(imgGroupErrorStatus);
            } else {
                imgSecGroupNA.setChecked(false);
                // Re-examines the NA state only when the icon isn't already the stock check
                // drawable, by comparing drawable constant states.
                if(!imgGroupErrorStatus.getDrawable().getConstantState().equals(
                        activity.getResources().getDrawable(R.drawable.icon_check).getConstantState())) {
                    // Ends on check as soon as any section has all its non-empty field groups
                    // marked not applicable; if no section does, it ends on error.
                    for (int i = 0; i < sectionGroups.get(groupPosition).getSections().size(); i++) {
                        if(getSectionStatus(sectionGroups.get(groupPosition).getSections().get(i))) {
                            setCheck(imgGroupErrorStatus);
                            break;
                        }
                        setError(imgGroupErrorStatus);
                    }
                }
            }
        } else {
            imgSecGroupNA.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Returns false for a dealer while the form is "Pending" or "Submitted", and for every user
     * once the form is "Approved", "Rejected" or "Deleted"; any other status returns true.
     * Example: a non-dealer on "Submitted" gets true.
     */
    public boolean isNAEnabled() {
        if(loginUser.equals("dealer")){
            if(inspFormStatus.equals("Pending") || inspFormStatus.equals("Submitted")){
                return false;
            }
        }
        if(inspFormStatus.equals("Approved") || inspFormStatus.equals("Rejected") || inspFormStatus.equals("Deleted")){
            return false;
        } else {
            return true;
        }
    }

    /**
     * Handles a click on a group NA toggle, reading the toggle's new checked state after Android
     * has flipped it.
     */
    public void handleListNA(int groupPosition, ToggleButton imgSecGroupNA,
                             ImageView imgGroupErrorStatus, FormProgressRules formProgressRules,
                             boolean lblErrorStatus) {
        // Switches "kcma" rows from stored counts to local counts for the rest of the session.
        ExpandableListFragment.isEdited = true;
        List<Field> allFields;
        if(imgSecGroupNA.isChecked()) {
            sectionGroups.get(groupPosition).setSkiprules("Y");
        } else {
            // When NA is turned off, the icon is recomputed from validation errors; when it is
            // turned on, the redraw below shows the check.
            sectionGroups.get(groupPosition).setSkiprules("N");
            updateGroupErrorStatus(groupPosition, imgGroupErrorStatus, formProgressRules,
                    lblErrorStatus);
        }
        updateForm();
        // Only child fields nested inside each field's field list are collected and validated,
        // across every section of the group.
        allFields = getAllFields(sectionGroups.get(groupPosition).getSections());
        // The feature flag picks which validation helper runs over the form and those fields.
        if(AccessControlManager.getInstance().isFeatureIncluded(MainActivity.getInstance(), "FEATURE_AGCO_CLIENT")) {
            AgcoValidationHelper.validateForm(activity, mForm, allFields);
        } else {
            ValidationHelper.validateForm(activity, mForm, allFields);
        }
        mFragment.showProgress();
        // Rebinds every visible row so the new counts and icons reflect the changed skiprules.
        expList.invalidateViews();
    }

    /**
     * Marks every section of a group, and every field group inside each section, with the same
     * skip status.
     */
    private void setChildStatus(SectionGroup sg, String status) {
        for (int i = 0; i < sg.getSections().size(); i++) {
            sg.getSections().get(i).setSkiprules(status);
            setFieldGroupStatus(sg.getSections().get(i), status);
        }
    }

    private void setFieldGroupStatus(Section s, String status) {
        for(int i=0; i< s.getFields().size(); i++) {
            // Only fields of type "fieldGroup" carry the skip status; other field types are left
            // alone.
            if(s.getFields().get(i).getType().equals("fieldGroup")) {
                s.getFields().get(i).setSkiprules(status);
            }
        }
    }

    /**
     * Shows error if any section of the group matches any key in the current validation error map,
     * otherwise check; a group whose sections are all marked "Y" is forced back to check.
     */
    public void updateGroupErrorStatus(int groupPosition, ImageView imgGroupErrorStatus,
                                       FormProgressRules formProgressRules, boolean lblErrorStatus) {
        for (int i = 0; i < sectionGroups.get(groupPosition).getSections()
                .size(); i++) {
            // Scanning stops at the first error key that FormProgressRules reports for the
            // section. When the error map is empty, the incoming lblErrorStatus decides the
            // result.
            for(Map.Entry<String,String> entry : MainActivity.getMainActivityInstance().getValidationResponse()
                    .getAppErrorMessages().entrySet()) {
                String key = entry.getKey();
                if(formProgressRules.getSectionStatus(sectionGroups
                        .get(groupPosition).getSections().get(i), key)){
                    lblErrorStatus = true;
                    break;
                } else {
                    lblErrorStatus = false;
                }
            }
            if(lblErrorStatus) {
                break;
            }
        }

        if (lblErrorStatus) {
            setError(imgGroupErrorStatus);
        } else {
            setCheck(imgGroupErrorStatus);
        }

        // allNA is true only if every section has skiprules "Y"; one section without it stops the
        // scan. A group with an empty section list leaves allNA false.
        boolean allNA = false;

        if(this.sectionGroups.get(groupPosition).getSections() != null) {
            for (int i = 0; i < this.sectionGroups.get(groupPosition).getSections().size(); i++) {
                if (this.sectionGroups.get(groupPosition).getSections().get(i).getSkiprules() != null
                        && this.sectionGroups.get(groupPosition).getSections().get(i).getSkiprules()
                        .equals("Y")) {
                    allNA = true;
                } else {
                    allNA = false;
                    break;
                }
            }

            if (allNA) {
                setCheck(imgGroupErrorStatus);
            }
        }
    }

    /**
     * Builds a section row: label, done/total count, status icon and the NA toggle, whose
     * visibility depends on both the section's and the group's skip flags.
     */
    @Override
    public View getChildView(final int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {

            LayoutInflater infalInflater = (LayoutInflater) this.activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.expandablelist_item,
                    parent, false);
        }
        final ToggleButton imgSectionNA = (ToggleButton) convertView
                .findViewById(R.id.noApplyButtonItem);
        setDisabled(imgSectionNA);
        final ImageView imgSectionErrorStatus = (ImageView) convertView
                .findViewById(R.id.statusButtonItem);
        BrandingHelper.changeBrandIcon(imgSectionErrorStatus,mzSectionBrandProps.getCheckIconName());
        TextView tvItemName = (TextView) convertView
                .findViewById(R.id.tv_item_name);
        TextView tvItemCompleted = (TextView) convertView
                .findViewById(R.id.tv_item_completed);
        tvItemName.setText(Html.fromHtml(this.sectionGroups.get(groupPosition).getSections()
                .get(childPosition).getLabel().getIntl().get(0).getName()));
        boolean lblErrorStatus = false;

        final FormProgressRules formProgressRules = MainActivity.getMainActivityInstance().getFormProgressRules();
        // Computed once per bind; the click handler below reuses these counts rather than
        // recounting.
        final FormProgressResponse response = formProgressRules.getFieldsCount(sectionGroups
                .get(groupPosition).getSections().get(childPosition));

        // In a skipped group, this tenant's rows pair the local total with the section's stored
        // total count; other tenants show total/total, e.g. 8/8.
        if(sectionGroups.get(groupPosition).getSkiprules() != null &&
                sectionGroups.get(groupPosition).getSkiprules().equals("Y")) {
            if(CXBranding.getInstance().getCxCloudConfigSource() != null &&
                    CXBranding.getInstance().getCxCloudConfigSource().getTenantCode() != null &&
                    CXBranding.getInstance().getCxCloudConfigSource().getTenantCode().equalsIgnoreCase("kcma")) {
                tvItemCompleted.setText(response.getTotalFields()
                        + "/"
                        + this.sectionGroups.get(groupPosition).getSections().get(childPosition).getTotalCount());
            } else {
                tvItemCompleted.setText(response.getTotalFields()
                        + "/"
                        + response.getTotalFields());
            }
        } else  {
            if(CXBranding.getInstance().getCxCloudConfigSource() != null &&
                    CXBranding.getInstance().getCxCloudConfigSource().getTenantCode() != null &&
                    CXBranding.getInstance().getCxCloudConfigSource().getTenantCode().equalsIgnoreCase("kcma")) {
                // Same rule as the header: stored done/total before any edit while online, local
                // counts otherwise.
                if(!ExpandableListFragment.isEdited && MainActivity.getMainActivityInstance().connectedToInternet()) {
                    tvItemCompleted.setText(sectionGroups.get(groupPosition).getSections()
                            .get(childPosition).getDoneCount()
                            + "/"
                            + this.sectionGroups.get(groupPosition).getSections().get(childPosition).getTotalCount());
                } else {
                    tvItemCompleted.setText(response.getCompletedFields()
                            + "/"
                            + response.getTotalFields());
                }
            } else {
                tvItemCompleted.setText(response.getCompletedFields()
                        + "/"
                        + response.getTotalFields());
            }
        }

        updateSectionErrorStatus(groupPosition, childPosition,
                imgSectionErrorStatus, formProgressRules, response,
                lblErrorStatus);

        // Skippable section: the toggle shows the section's own flag. A skipped group still turns
        // the icon to check but leaves this toggle unchecked.
        if (this.sectionGroups.get(groupPosition).getSections()
                .get(childPosition).getCanskiprules() != null
                && this.sectionGroups.get(groupPosition).getSections()
                .get(childPosition).getCanskiprules().equals("Y")) {

            imgSectionNA.setChecked(false);
            imgSectionNA.setVisibility(View.VISIBLE);
            if (this.sectionGroups.get(groupPosition).getSections()
                    .get(childPosition).getSkiprules() != null
                    && this.sectionGroups.get(groupPosition).getSections()
                    .get(childPosition).getSkiprules().equals("Y")) {
                imgSectionNA.setChecked(true);
                setCheck(imgSectionErrorStatus);
            } else if (this.sectionGroups.get(groupPosition).getSkiprules() != null
                    && this.sectionGroups.get(groupPosition).getSkiprules().equals("Y")) {
                setCheck(imgSectionErrorStatus);
            } else {
                imgSectionNA.setChecked(false);
                // Falls back to the field-group NA check only when validation left something other
                // than the stock check icon.
                if(!imgSectionErrorStatus.getDrawable().getConstantState().equals(
                        activity.getResources().getDrawable(R.drawable.icon_check).getConstantState())) {
                    updateSectionErrorStatusByNA(groupPosition, childPosition, imgSectionErrorStatus);
                }
            }
        } else {
            // Non-skippable section inside a skipped group: the toggle is shown checked so the row
            // matches its group; otherwise the toggle is hidden.
            if (this.sectionGroups.get(groupPosition).getSkiprules() != null && this.sectionGroups.get(groupPosition).getSkiprules().equals("Y")) {
                imgSectionNA.setVisibility(View.VISIBLE);
                imgSectionNA.setChecked(true);
                setCheck(imgSectionErrorStatus);
            } else {
                imgSectionNA.setVisibility(View.GONE);
                if(!imgSectionErrorStatus.getDrawable().getConstantState().equals(
                        activity.getResources().getDrawable(R.drawable.icon_check).getConstantState())) {
                    updateSectionErrorStatusByNA(groupPosition, childPosition, imgSectionErrorStatus);
                }
            }
        }

        // Forces every visible row to rebind after this row's state has been set.
        expList.invalidateViews();

        // Set on every bind, even when the toggle is hidden, so a recycled view always holds this
        // row's positions.
        imgSectionNA.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(isNAEnabled()) {
                    ExpandableListFragment.isEdited = true;
                    List<Field> allFields;
                    // Checked marks the section not applicable and shows check at once. Unchecked
                    // restores "N" and recomputes the icon from validation errors, using the
                    // counts captured at bind time.
                    if (imgSectionNA.isChecked()) {
                        sectionGroups
                            .get(groupPosition).getSections()
                            .get(childPosition).setSkiprules("Y");
                        setCheck(imgSectionErrorStatus);
                    } else {
                        sectionGroups
                            .get(groupPosition).getSections()
                            .get(childPosition).setSkiprules("N");
                        updateSectionErrorStatus(groupPosition, childPosition,
                                imgSectionErrorStatus, formProgressRules,
                                response, false);
                    }
                    updateForm();
                    // Only this section's nested fields are validated, unlike the group handler,
                    // which covers all of the group's sections.
                    allFields = getAllSectionFields(sectionGroups.get(groupPosition).getSections().get(childPosition));
                    if(AccessControlManager.getInstance().isFeatureIncluded(MainActivity.getInstance(), "FEATURE_AGCO_CLIENT")) {
                        AgcoValidationHelper.validateForm(activity, mForm, allFields);
                    } else {
                        ValidationHelper.validateForm(activity, mForm, allFields);
                    }
                    mFragment.showProgress();
                    expList.invalidateViews();
                }
            }
        });
        tvItemName.setTextColor(activity.getResources().getColor(R.color.black));
        return convertView;
    }

    /**
     * A dealer (read from the "TYPECODE" preference) can't toggle on "Pending", "Approved" or
     * "Submitted"; nobody can on "Approved", "Rejected", "Deleted" or "Submitted". It only ever
     * disables, never re-enables.
     */
    public void setDisabled(ToggleButton imgNA){
        if(MainActivity.getMainActivityInstance().getPreference("TYPECODE").equals("dealer")
                && (inspFormStatus.equals("Pending") || inspFormStatus.equals("Approved") ||inspFormStatus.equals("Submitted"))){
            imgNA.setEnabled(false);
        }else if(inspFormStatus.equals("Approved") || inspFormStatus.equals("Rejected") || inspFormStatus.equals("Deleted") || inspFormStatus.equals("Submitted")) {
            imgNA.setEnabled(false);
        }
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Writes the adapter's section groups into mForm and installs mForm as the activity's form, so
     * skiprules changes reach later saves and validation.
     */
    public void updateForm() {
        mForm.setSectionGroups(sectionGroups);
        MainActivity.getMainActivityInstance().getInspectionForm().getFormInstance().getFormDefinition().setForm(mForm);
    }

    /**
     * Check when every non-empty field group of the section is marked not applicable, error
     * otherwise.
     */
    public void updateSectionErrorStatusByNA(int groupPosition, int childPosition,
                                             ImageView imgSectionErrorStatus) {
        if(getSectionStatus(sectionGroups
                .get(groupPosition).getSections().get(childPosition))) {
            setCheck(imgSectionErrorStatus);
        } else {
            setError(imgSectionErrorStatus);
        }
    }

    /**
     * Sets the stock check drawable, then lets BrandingHelper apply the branded check icon named
     * in the section brand properties.
     */
    public void setCheck(ImageView imgSectionErrorStatus) {
        imgSectionErrorStatus.setImageDrawable(activity.getResources().getDrawable(
                R.drawable.icon_check));
        BrandingHelper.changeBrandIcon(imgSectionErrorStatus,mzSectionBrandProps.getCheckIconName());
        imgSectionErrorStatus.setVisibility(View.VISIBLE);
    }

    /**
     * Returns true only if the section has at least one field group with children and every such
     * group has skiprules "Y". Field groups with empty field lists are ignored, and any other
     * value (including null) returns false at once. Example: groups marked [Y, Y] give true, [Y,
     * N] give false, and no field groups give false.
     */
    public boolean getSectionStatus(Section section) {
        boolean error = false;
        for (int j = 0; j < section.getFields().size(); j++) {
            if (section.getFields().get(j).getType().equals(
                    "fieldGroup") && (section.getFields().get(j).getFieldList().size() > 0)) {
                if (section.getFields().get(j)
                        .getSkiprules() != null
                        && section.getFields().get(j)
                        .getSkiprules().equals("Y")) {
                    error = true;
                } else if (section.getFields().get(j)
                        .getSkiprules() != null
                        && section.getFields().get(j)
                        .getSkiprules().equals("N")) {
                    return false;
                } else {
                    return false;
                }
            }
        }
        return error;
    }

    /**
     * Error if any validation error key maps to this section through FormProgressRules, otherwise
     * check; with an empty error map the passed lblErrorStatus decides the icon.
     */
    public void updateSectionErrorStatus(int groupPosition, int childPosition,
                                         ImageView imgSectionErrorStatus,
                                         FormProgressRules formProgressRules,
                                         FormProgressResponse response, boolean lblErrorStatus) {
        for(Map.Entry<String,String> entry : MainActivity.getMainActivityInstance().getValidationResponse()
                .getAppErrorMessages().entrySet()) {
            String key = entry.getKey();
            if(formProgressRules.getSectionStatus(sectionGroups
                    .get(groupPosition).getSections().get(childPosition), key)){
                lblErrorStatus = true;
                break;
            } else {
                lblErrorStatus = false;
            }
        }

        if (lblErrorStatus) {
            setError(imgSectionErrorStatus);
        } else if (response.getCompletedFields() == response.getTotalFields() || !lblErrorStatus) {
            setCheck(imgSectionErrorStatus);
        }
    }

    /**
     * Sets the stock error drawable, then lets BrandingHelper apply the branded warning icon, and
     * logs that icon's name to standard output.
     */
    public void setError(ImageView imgSectionErrorStatus) {
        imgSectionErrorStatus.setImageDrawable(activity.getResources().getDrawable(
                R.drawable.icon_error));
        System.out.println("Warning image name: " + mzSectionBrandProps.getWarningIconName());
        BrandingHelper.changeBrandIcon(imgSectionErrorStatus,mzSectionBrandProps.getWarningIconName());
        imgSectionErrorStatus.setVisibility(View.VISIBLE);
    }

    /**
     * Flattens, in order, the nested field lists of every field in every section; a field with an
     * empty list contributes nothing.
     */
    private List<Field> getAllFields(List<Section> sections) {
        List<Field> fields = new ArrayList<>();
        for(int i=0; i<sections.size(); i++) {
            for(int j=0; j<sections.get(i).getFields().size(); j++) {
                for(int k=0; k<sections.get(i).getFields().get(j).getFieldList().size(); k++) {
                    fields.add(sections.get(i).getFields().get(j).getFieldList().get(k));
                }
            }
        }
        return fields;
    }

    /**
     * Same flattening for a single section, giving the fields validated after a section NA toggle.
     */
    public List<Field> getAllSectionFields(Section section) {
        List<Field> fields = new ArrayList<>();
        for(int j=0; j<section.getFields().size(); j++) {
            for(int k=0; k<section.getFields().get(j).getFieldList().size(); k++) {
                fields.add(section.getFields().get(j).getFieldList().get(k));
            }
        }
        return fields;
    }
}
