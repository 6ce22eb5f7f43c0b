/*
 * Turns a list of section titles and a map from each title to its row titles into group and child
 * rows for an Android ExpandableListView that summarizes a registration form. getGroupView and
 * getChildView reuse or inflate a row, hide its status icons and style it from a brand-properties
 * object that the constructor loads once. They then replace the row text with a localized label
 * picked by position. Static mode flags in RegistrationConstants choose between the normal and the
 * related-form label sets. Access-control feature checks on the current activity decide further
 * splits inside the normal set, so the caller must order its titles to match those positions.
 */
package com.selvimex.registration.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.domain.branding.MZRegistrationBrandProperties;
import com.selvimex.domain.product.ProductRegistration;
import com.selvimex.privileges.cc_privileges.AccessControlManager;
import com.selvimex.registration.R;
import com.selvimex.registration.common.RegistrationActionHandler;
import com.selvimex.registration.common.RegistrationBrandingHelper;
import com.selvimex.registration.common.RegistrationConstants;
import com.selvimex.registration.common.RegistrationSpecs;

import java.util.HashMap;
import java.util.List;

/**
 * Group and child ids are plain positions and hasStableIds reports false, so the list matches rows
 * to data by position only. Each bind reruns the full reset, branding and labeling sequence on the
 * row.
 */
public class ExpandableListAdapter extends BaseExpandableListAdapter {
    /**
     * Replaced in the constructor by initBrandPropertiesObject, which always leaves a non-null
     * object here. Each getter read from it is applied only when it is non-null and non-empty, so
     * an unset property keeps the layout's own styling.
     */
    public MZRegistrationBrandProperties mzRegistrationBrandProps = new MZRegistrationBrandProperties();
    /**
     * Child row indexes used by displayLocaleLabelsChild. They are final and initialized with
     * constants, so they are constant variables and can serve as switch case labels. The
     * related-form path does not use them and switches on the literals 0 to 3 in its own order.
     */
    final int CHILD_POSITION_PRODUCT_INFORMATION = 0;
    final int CHILD_POSITION_REGISTRATION_INFORMATION = 1;
    final int CHILD_POSITION_ADDITIONAL_INFORMATION = 2;
    final int CHILD_POSITION_PURCHASE_LOCATION_CONTACT = 3;
    final int CHILD_POSITION_COMMENTS = 4;
    final int CHILD_POSITION_ATTACHMENTS = 5;
    /**
     * Group row indexes used by displayLocaleLabelsParent and displayLocaleLabelsNonRelatedParent.
     * Only displayLocaleLabelsParent has a case for PARENT_POSITION_RELATED_INFO. In the
     * non-related set a fourth group keeps its title text from the data.
     */
    final int PARENT_POSITION_REGISTRATION_INFO = 0;
    final int PARENT_POSITION_CUSTOMER_INFO = 1;
    final int PARENT_POSITION_WARRANTY_INFO = 2;
    final int PARENT_POSITION_RELATED_INFO = 3;
    ProductRegistration registrationFormObj = new ProductRegistration();
    /**
     * Used to get the layout inflater, the assets holding the icon font, and the resource strings
     * that serve as localization keys.
     */
    private Context _context;
    /**
     * Its order defines the groups. Every entry must be a key in _listDataChild, or getChild and
     * getChildrenCount call a method on a null list and throw NullPointerException.
     */
    private List<String> _listDataHeader; // header titles
    // child data in format of header title, child title
    private HashMap<String, List<String>> _listDataChild;

    /**
     * The caller's list and map are kept as references, not copied.
     */
    public ExpandableListAdapter(Context context, List<String> listDataHeader,
                                 HashMap<String, List<String>> listChildData) {
        this._context = context;
        this._listDataHeader = listDataHeader;
        this._listDataChild = listChildData;
        // Must run before any row is bound, because both branding methods read
        // mzRegistrationBrandProps on every bind.
        initBrandPropertiesObject();
    }

    @Override
    public Object getChild(int groupPosition, int childPosititon) {
        // Resolves the group title by position, then that title's child list, then the child by
        // index. Example: titles ["A","B"] and map B→["x","y"] give getChild(1,1) = "y". Two
        // groups with the same title share one child list.
        return this._listDataChild.get(this._listDataHeader.get(groupPosition))
                .get(childPosititon);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids repeat across groups (child 0 of every group has id 0). This is acceptable
        // only because hasStableIds returns false.
        return childPosition;
    }

    /**
     * Binds one child row in four steps: data text, status icon reset, branding, then a localized
     * label override that depends on the mode flags.
     */
    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {

        // The data title is only a fallback. The label methods overwrite it whenever they find a
        // localized value for this position.
        final String childText = (String) getChild(groupPosition, childPosition);

        // A recycled row is reused as is. A new one is inflated only when the list passes no
        // convertView.
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.listview_child_names,
                    null);
        }

        // The status views are TextViews that draw glyphs, so they need this icon font from the
        // app assets. Here it is loaded on each bind.
        Typeface font = Typeface.createFromAsset(_context.getAssets(),
                "fonts/ccmize.ttf");
        TextView txtListChild = convertView
                .findViewById(R.id.ChildlListItem);
        // Set before the label methods run, so a position with no label case, or a null
        // localization lookup, still shows the data title.
        txtListChild.setText(childText);


        TextView statusChildOk = (TextView) convertView
                .findViewById(R.id.img_circle_status_child_ok);
        statusChildOk.setTypeface(font);
        // Visibility is reset on every bind, so a recycled row never carries over a status icon.
        // In this class nothing makes the child status icons visible again.
        statusChildOk.setVisibility(View.GONE);

        TextView statusChildError = (TextView) convertView
                .findViewById(R.id.img_circle_status_child_error);
        statusChildError.setTypeface(font);
        statusChildError.setVisibility(View.GONE);

        TextView statusChildWarn = (TextView) convertView
                .findViewById(R.id.img_circle_status_child_warning);
        statusChildWarn.setTypeface(font);
        statusChildWarn.setVisibility(View.GONE);

        TextView statusChildBlank = (TextView) convertView
                .findViewById(R.id.img_circle_status_child_blank);
        statusChildBlank.setTypeface(font);
        statusChildBlank.setVisibility(View.GONE);

        // Branding only changes colors, sizes and icons. Running it before labeling keeps the text
        // choice independent of branding.
        this.applyBrandingForChildFields(convertView);
        // The normal child labels apply only when all four related-form flags are false. If any
        // one flag is true, for example IS_RELATED_VIEW_MODE, the related order of product,
        // registration, comments and attachments is used instead.
        if (!RegistrationConstants.IS_RELATED_VIEW_MODE
                && !RegistrationConstants.IS_RELATED_EDIT_EDIT_MODE
                && !RegistrationConstants.IS_RELATED_EDIT_NEW_MODE
                && !RegistrationConstants.IS_IT_NEW_FORM_RELATED_NEW_FORM) {
            this.displayLocaleLabelsChild(convertView, childPosition);
        } else {
            this.displayLocaleLabelsRelatedChild(convertView, childPosition);
        }
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Uses the same two-step lookup as getChild. A title missing from the map throws
        // NullPointerException, and an empty list gives a group with no children.
        return this._listDataChild.get(this._listDataHeader.get(groupPosition))
                .size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this._listDataHeader.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return this._listDataHeader.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        // The id is the position itself, consistent with hasStableIds returning false.
        return groupPosition;
    }

    /**
     * Binds one group header row: data title in bold, all status icons hidden, down arrow only on
     * the first group, branding, then a localized title.
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        final String headerTitle = (String) getGroup(groupPosition);

        if (convertView == null) {

            LayoutInflater infalInflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The parent is passed with attachToRoot false, so the row gets the parent's layout
            // params without being added to it. The list adds the returned view itself.
            convertView = infalInflater.inflate(
                    R.layout.listview_group_headers, parent, false);
        }

        Typeface font = Typeface.createFromAsset(_context.getAssets(),
                "fonts/ccmize.ttf");
        TextView lblListHeader = convertView
                .findViewById(R.id.lblListHeader);
        // Passing null with BOLD gives the default typeface in bold. The icon font is applied only
        // to the status and arrow views.
        lblListHeader.setTypeface(null, Typeface.BOLD);
        lblListHeader.setText(headerTitle);

        TextView statusOk = (TextView) convertView
                .findViewById(R.id.img_circle_status_ok);
        statusOk.setTypeface(font);
        // All four status icons start hidden on every bind. The completed-count label is left as
        // the layout defines it.
        statusOk.setVisibility(View.GONE);

        TextView statusError = (TextView) convertView
                .findViewById(R.id.img_circle_status_error);
        statusError.setTypeface(font);
        statusError.setVisibility(View.GONE);

        TextView statusWarn = (TextView) convertView
                .findViewById(R.id.img_circle_status_warning);
        statusWarn.setTypeface(font);
        statusWarn.setVisibility(View.GONE);


        TextView statusBlank = (TextView) convertView
                .findViewById(R.id.img_circle_status_blank);
        statusBlank.setTypeface(font);
        statusBlank.setVisibility(View.GONE);

        TextView ImgArrowDown = (TextView) convertView
                .findViewById(R.id.img_arrow_down);
        ImgArrowDown.setTypeface(font);
        // The arrow shows only on group 0, whatever the value of isExpanded. Example: with three
        // groups, only the first header shows it.
        if (groupPosition == 0) {
            ImgArrowDown.setVisibility(View.VISIBLE);
        } else {
            ImgArrowDown.setVisibility(View.GONE);
        }

        // Branding runs after the icons are reset and before the title is replaced. It never
        // changes visibility, so the arrow rule above still holds.
        this.applyBrandingForParentFields(convertView);
        // These are the same four related-form flags as in getChildView. In normal mode, the
        // four-group label set needs both the related access right and the related feature. If
        // either check fails, the three-group non-related set is used.
        if (!RegistrationConstants.IS_RELATED_VIEW_MODE
                && !RegistrationConstants.IS_RELATED_EDIT_EDIT_MODE
                && !RegistrationConstants.IS_RELATED_EDIT_NEW_MODE
                && !RegistrationConstants.IS_IT_NEW_FORM_RELATED_NEW_FORM) {
            // Both checks go through the AccessControlManager singleton with the activity held by
            // RegistrationSpecs. With && the feature check runs only when access is allowed.
            if ((AccessControlManager.getInstance().isAccessAllowed(
                    RegistrationSpecs.getInstance().getActivityInstance(),
                    "REGISTRATION_RELATED",
                    null, null) && AccessControlManager
                    .getInstance().isFeatureIncluded(
                            RegistrationSpecs.getInstance()
                                    .getActivityInstance(),
                            "FEATURE_REGISTRATION_RELATED"))) {
                this.displayLocaleLabelsParent(convertView, groupPosition);
            } else {
                this.displayLocaleLabelsNonRelatedParent(convertView,
                        groupPosition);
            }
        } else {
            this.displayLocaleLabelsRelatedParent(convertView, groupPosition);
        }
        return convertView;
    }

    /**
     * Styles a group row from the brand properties. Colors go through Color.parseColor, which
     * accepts forms such as "#FF0000" or "red" and throws IllegalArgumentException on anything
     * else. Sizes go through Float.parseFloat, so "14" becomes 14f. TextView.setTextSize(float)
     * reads that value in sp. A malformed value therefore fails the whole bind.
     */
    private void applyBrandingForParentFields(View rowView) {
        TextView lblListHeader = (TextView) rowView
                .findViewById(R.id.lblListHeader);
        // The header title color and size come from the summary-parent properties, which are
        // separate from the child ones used in applyBrandingForChildFields.
        if (mzRegistrationBrandProps.getSummaryParentTextColor() != null
                && !mzRegistrationBrandProps.getSummaryParentTextColor()
                .equals("")) {
            lblListHeader.setTextColor(Color.parseColor(mzRegistrationBrandProps
                    .getSummaryParentTextColor()));
        }
        if (mzRegistrationBrandProps.getSummaryParentTextSize() != null
                && !mzRegistrationBrandProps.getSummaryParentTextSize().equals(
                "")) {
            lblListHeader.setTextSize(Float.parseFloat(mzRegistrationBrandProps
                    .getSummaryParentTextSize()));
        }

        TextView statusOk = (TextView) rowView
                .findViewById(R.id.img_circle_status_ok);
        // The OK icon reuses the warranty-item checkbox glyph name and color, so it matches that
        // checkbox elsewhere.
        if (mzRegistrationBrandProps.getWarrantyItemCheckBoxFontImgName() != null
                && !mzRegistrationBrandProps.getWarrantyItemCheckBoxFontImgName()
                .equals("")) {
            RegistrationBrandingHelper
                    .changeBrandIcon(
                            statusOk,
                            mzRegistrationBrandProps
                                    .getWarrantyItemCheckBoxFontImgName());
        }
        if (mzRegistrationBrandProps.getWarrantyItemCheckBoxFontImgColor() != null
                && !mzRegistrationBrandProps
                .getWarrantyItemCheckBoxFontImgColor().equals("")) {
            statusOk.setTextColor(Color
                    .parseColor(mzRegistrationBrandProps
                            .getWarrantyItemCheckBoxFontImgColor()));
        }
        // One count-value text size is shared by all four status icons and the completed-count
        // label, so changing that property resizes all five views together.
        if (mzRegistrationBrandProps.getWarrantyItemCountValueTextSize() != null
                && !mzRegistrationBrandProps.getWarrantyItemCountValueTextSize()
                .equals("")) {
            statusOk.setTextSize(Float
                    .parseFloat(mzRegistrationBrandProps
                            .getWarrantyItemCountValueTextSize()));
        }

        // The error icon takes its glyph and color from the status-error properties. Its size
        // still comes from the shared count-value size.
        TextView statusError = (TextView) rowView
                .findViewById(R.id.img_circle_status_error);
        if (mzRegistrationBrandProps.getStatusErrorFontImgName() != null
                && !mzRegistrationBrandProps.getStatusErrorFontImgName().equals("")) {
            RegistrationBrandingHelper.changeBrandIcon(statusError,
                    mzRegistrationBrandProps.getStatusErrorFontImgName());
        }
        if (mzRegistrationBrandProps.getStatusErrorFontImgColor() != null
                && !mzRegistrationBrandProps.getStatusErrorFontImgColor()
                .equals("")) {
            statusError
                    .setTextColor(Color.parseColor(mzRegistrationBrandProps
                            .getStatusErrorFontImgColor()));
        }
        if (mzRegistrationBrandProps.getWarrantyItemCountValueTextSize() != null
                && !mzRegistrationBrandProps.getWarrantyItemCountValueTextSize()
                .equals("")) {
            statusError.setTextSize(Float
                    .parseFloat(mzRegistrationBrandProps
                            .getWarrantyItemCountValueTextSize()));
        }

        // The warning icon follows the same three checks: glyph name, color, then the shared size.
        TextView statusWarn = (TextView) rowView
                .findViewById(R.id.img_circle_status_warning);
        if (mzRegistrationBrandProps.getStatusWarnImgName() != null
                && !mzRegistrationBrandProps.getStatusWarnImgName().equals("")) {
            RegistrationBrandingHelper.changeBrandIcon(statusWarn,
                    mzRegistrationBrandProps.getStatusWarnImgName());
        }
        if (mzRegistrationBrandProps.getStatusWarnImgColor() != null
                && !mzRegistrationBrandProps.getStatusWarnImgColor().equals("")) {
            statusWarn.setTextColor(Color
                    .parseColor(mzRegistrationBrandProps.getStatusWarnImgColor()));
        }
        if (mzRegistrationBrandProps.getWarrantyItemCountValueTextSize() != null
                && !mzRegistrationBrandProps.getWarrantyItemCountValueTextSize()
                .equals("")) {
            statusWarn.setTextSize(Float
                    .parseFloat(mzRegistrationBrandProps
                            .getWarrantyItemCountValueTextSize()));
        }

        // The blank icon is styled like the others, so all four icons keep the same size whichever
        // one becomes visible.
        TextView statusBlank = (TextView) rowView
                .findViewById(R.id.img_circle_status_blank);
        if (mzRegistrationBrandProps.getStatusBlankImgName() != null
                && !mzRegistrationBrandProps.getStatusBlankImgName().equals("")) {
            RegistrationBrandingHelper.changeBrandIcon(statusBlank,
                    mzRegistrationBrandProps.getStatusBlankImgName());
        }
        if (mzRegistrationBrandProps.getStatusBlankImgColor() != null
                && !mzRegistrationBrandProps.getStatusBlankImgColor().equals("")) {
            statusBlank
                    .setTextColor(Color.parseColor(mzRegistrationBrandProps
                            .getStatusBlankImgColor()));
        }
        if (mzRegistrationBrandProps.getWarrantyItemCountValueTextSize() != null
                && !mzRegistrationBrandProps.getWarrantyItemCountValueTextSize()
                .equals("")) {
            statusBlank.setTextSize(Float
                    .parseFloat(mzRegistrationBrandProps
                            .getWarrantyItemCountValueTextSize()));
        }

        // Only the color and size of the completed-count label are styled here. No code in this
        // class sets its text.
        TextView CountRegistrationCompleted = (TextView) rowView
                .findViewById(R.id.text_count_registration_completed);
        if (mzRegistrationBrandProps.getWarrantyItemCountValueTextColor() != null
                && !mzRegistrationBrandProps
                .getWarrantyItemCountValueTextColor().equals("")) {
            CountRegistrationCompleted.setTextColor(Color
                    .parseColor(mzRegistrationBrandProps
                            .getWarrantyItemCountValueTextColor()));
        }
        if (mzRegistrationBrandProps.getWarrantyItemCountValueTextSize() != null
                && !mzRegistrationBrandProps.getWarrantyItemCountValueTextSize()
                .equals("")) {
            CountRegistrationCompleted.setTextSize(Float
                    .parseFloat(mzRegistrationBrandProps
                            .getWarrantyItemCountValueTextSize()));
        }

        // The down arrow has its own glyph, color and size properties. Unlike the status icons, it
        // does not use the shared count-value size.
        TextView ImgArrowDown = (TextView) rowView
                .findViewById(R.id.img_arrow_down);
        if (mzRegistrationBrandProps.getSummaryParentDownArrowImgName() != null
                && !mzRegistrationBrandProps.getSummaryParentDownArrowImgName()
                .equals("")) {
            RegistrationBrandingHelper
                    .changeBrandIcon(
                            ImgArrowDown,
                            mzRegistrationBrandProps
                                    .getSummaryParentDownArrowImgName());
        }
        if (mzRegistrationBrandProps.getSummaryParentDownArrowImgColor() != null
                && !mzRegistrationBrandProps
                .getSummaryParentDownArrowImgColor().equals("")) {
            ImgArrowDown.setTextColor(Color
                    .parseColor(mzRegistrationBrandProps
                            .getSummaryParentDownArrowImgColor()));
        }
        if (mzRegistrationBrandProps.getSummaryParentDownArrowImgSize() != null
                && !mzRegistrationBrandProps.getSummaryParentDownArrowImgSize()
                .equals("")) {
            ImgArrowDown.setTextSize(Float
                    .parseFloat(mzRegistrationBrandProps
                            .getSummaryParentDownArrowImgSize()));
        }

    }

    /**
     * Mirrors applyBrandingForParentFields for a child row with the child view ids. The status
     * icons read the same properties, so group and child icons look alike. The row title reads the
     * summary-child color and size instead.
     */
    private void applyBrandingForChildFields(View rowView) {
        TextView ChildlListItem = (TextView) rowView
                .findViewById(R.id.ChildlListItem);
        if (mzRegistrationBrandProps.getSummaryChildTextColor() != null
                && !mzRegistrationBrandProps.getSummaryChildTextColor().equals(
                "")) {
            ChildlListItem.setTextColor(Color
                    .parseColor(mzRegistrationBrandProps.getSummaryChildTextColor()));
        }
        if (mzRegistrationBrandProps.getSummaryChildTextSize() != null
                && !mzRegistrationBrandProps.getSummaryChildTextSize().equals("")) {
            ChildlListItem.setTextSize(Float
                    .parseFloat(mzRegistrationBrandProps.getSummaryChildTextSize()));
        }

        // Same OK glyph, color and shared size as the group row's OK icon.
        TextView statusOk = (TextView) rowView
                .findViewById(R.id.img_circle_status_child_ok);
        if (mzRegistrationBrandProps.getWarrantyItemCheckBoxFontImgName() != null
                && !mzRegistrationBrandProps.getWarrantyItemCheckBoxFontImgName()
                .equals("")) {
            RegistrationBrandingHelper
                    .changeBrandIcon(
                            statusOk,
                            mzRegistrationBrandProps
                                    .getWarrantyItemCheckBoxFontImgName());
        }
        if (mzRegistrationBrandProps.getWarrantyItemCheckBoxFontImgColor() != null
                && !mzRegistrationBrandProps
                .getWarrantyItemCheckBoxFontImgColor().equals("")) {
            statusOk.setTextColor(Color
                    .parseColor(mzRegistrationBrandProps
                            .getWarrantyItemCheckBoxFontImgColor()));
        }
        if (mzRegistrationBrandProps.getWarrantyItemCountValueTextSize() != null
                && !mzRegistrationBrandProps.getWarrantyItemCountValueTextSize()
                .equals("")) {
            statusOk.setTextSize(Float
                    .parseFloat(mzRegistrationBrandProps
                            .getWarrantyItemCountValueTextSize()));
        }

        // The error icon in a child row uses the same properties as in a group row.
        TextView statusError = (TextView) rowView
                .findViewById(R.id.img_circle_status_child_error);
        if (mzRegistrationBrandProps.getStatusErrorFontImgName() != null
                && !mzRegistrationBrandProps.getStatusErrorFontImgName().equals("")) {
            RegistrationBrandingHelper.changeBrandIcon(statusError,
                    mzRegistrationBrandProps.getStatusErrorFontImgName());
        }
        if (mzRegistrationBrandProps.getStatusErrorFontImgColor() != null
                && !mzRegistrationBrandProps.getStatusErrorFontImgColor()
                .equals("")) {
            statusError
                    .setTextColor(Color.parseColor(mzRegistrationBrandProps
                            .getStatusErrorFontImgColor()));
        }
        if (mzRegistrationBrandProps.getWarrantyItemCountValueTextSize() != null
                && !mzRegistrationBrandProps.getWarrantyItemCountValueTextSize()
                .equals("")) {
            statusError.setTextSize(Float
                    .parseFloat(mzRegistrationBrandProps
                            .getWarrantyItemCountValueTextSize()));
        }

        // The warning icon in a child row uses the same properties as in a group row.
        TextView statusWarn = (TextView) rowView
                .findViewById(R.id.img_circle_status_child_warning);
        if (mzRegistrationBrandProps.getStatusWarnImgName() != null
                && !mzRegistrationBrandProps.getStatusWarnImgName().equals("")) {
            RegistrationBrandingHelper.changeBrandIcon(statusWarn,
                    mzRegistrationBrandProps.getStatusWarnImgName());
        }
        if (mzRegistrationBrandProps.getStatusWarnImgColor() != null
                && !mzRegistrationBrandProps.getStatusWarnImgColor().equals("")) {
            statusWarn.setTextColor(Color
                    .parseColor(mzRegistrationBrandProps.getStatusWarnImgColor()));
        }
        if (mzRegistrationBrandProps.getWarrantyItemCountValueTextSize() != null
                && !mzRegistrationBrandProps.getWarrantyItemCountValueTextSize()
                .equals("")) {
            statusWarn.setTextSize(Float
                    .parseFloat(mzRegistrationBrandProps
                            .getWarrantyItemCountValueTextSize()));
        }

        // The blank icon in a child row uses the same properties as in a group row.
        TextView statusBlank = (TextView) rowView
                .findViewById(R.id.img_circle_status_child_blank);
        if (mzRegistrationBrandProps.getStatusBlankImgName() != null
                && !mzRegistrationBrandProps.getStatusBlankImgName().equals("")) {
            RegistrationBrandingHelper.changeBrandIcon(statusBlank,
                    mzRegistrationBrandProps.getStatusBlankImgName());
        }
        if (mzRegistrationBrandProps.getStatusBlankImgColor() != null
                && !mzRegistrationBrandProps.getStatusBlankImgColor().equals("")) {
            statusBlank
                    .setTextColor(Color.parseColor(mzRegistrationBrandProps
                            .getStatusBlankImgColor()));
        }
        if (mzRegistrationBrandProps.getWarrantyItemCountValueTextSize() != null
                && !mzRegistrationBrandProps.getWarrantyItemCountValueTextSize()
                .equals("")) {
            statusBlank.setTextSize(Float
                    .parseFloat(mzRegistrationBrandProps
                            .getWarrantyItemCountValueTextSize()));
        }

        // The product-info count label is the child-row counterpart of the group row's
        // registration count label. It shares the count-value color and size.
        TextView CountProductInfoCompleted = (TextView) rowView
                .findViewById(R.id.text_count_productinfo_completed);
        if (mzRegistrationBrandProps.getWarrantyItemCountValueTextColor() != null
                && !mzRegistrationBrandProps
                .getWarrantyItemCountValueTextColor().equals("")) {
            CountProductInfoCompleted.setTextColor(Color
                    .parseColor(mzRegistrationBrandProps
                            .getWarrantyItemCountValueTextColor()));
        }
        if (mzRegistrationBrandProps.getWarrantyItemCountValueTextSize() != null
                && !mzRegistrationBrandProps.getWarrantyItemCountValueTextSize()
                .equals("")) {
            CountProductInfoCompleted.setTextSize(Float
                    .parseFloat(mzRegistrationBrandProps
                            .getWarrantyItemCountValueTextSize()));
        }

    }

    /**
     * Used whenever any related-form mode flag is set. Each case looks up a resource string as a
     * key in LocalizationHelper.getLabelDisplayValue, checks it for null and then looks it up
     * again to set the text. A null result leaves the data title in place.
     */
    public void displayLocaleLabelsRelatedChild(View convertView,
                                                int childPosition) {
        TextView lblListHeader = convertView
                .findViewById(R.id.ChildlListItem);
        // related forms show product, registration, comments and attachments in that order
        switch (childPosition) {
            case 0:
                // When this client feature is included, the label is the fixed English text
                // "Product Information" and localization is skipped for this row.
                if (AccessControlManager
                        .getInstance()
                        .isFeatureIncluded(
                                RegistrationSpecs.getInstance().activityInstance,
                                "FEATURE_TRIMBLE_CLIENT") == true) {
                    lblListHeader.setText("Product Information");
                } else if (LocalizationHelper
                        .getInstance()
                        .getLabelDisplayValue(
                                _context.getResources()
                                        .getString(
                                                R.string.REGISTRATION_LABEL_PRODUCT_INFORMATION)) != null) {
                    lblListHeader
                            .setText(LocalizationHelper
                                    .getInstance()
                                    .getLabelDisplayValue(
                                            _context.getResources()
                                                    .getString(
                                                            R.string.REGISTRATION_LABEL_PRODUCT_INFORMATION)));

                }

                break;
            // Position 1 is registration information, the same as
            // CHILD_POSITION_REGISTRATION_INFORMATION in the normal set.
            case 1:
                if (LocalizationHelper
                        .getInstance()
                        .getLabelDisplayValue(
                                _context.getResources()
                                        .getString(
                                                R.string.REGISTRATION_LABEL_REGISTRATION_INFORMATION)) != null) {
                    lblListHeader
                            .setText(LocalizationHelper
                                    .getInstance()
                                    .getLabelDisplayValue(
                                            _context.getResources()
                                                    .getString(
                                                            R.string.REGISTRATION_LABEL_REGISTRATION_INFORMATION)));
                }
                break;
            // In the related set comments move up to position 2. In the normal set they sit at 3
            // or 4, depending on the separate-screen flag.
            case 2:
                if (LocalizationHelper.getInstance().getLabelDisplayValue(
                        _context.getResources().getString(
                                R.string.REGISTRATION_LABEL_COMMENTS)) != null) {
                    lblListHeader
                            .setText(LocalizationHelper
                                    .getInstance()
                                    .getLabelDisplayValue(
                                            _context.getResources()
                                                    .getString(
                                                            R.string.REGISTRATION_LABEL_COMMENTS)));
                }
                break;
            // Attachments sit at position 3 in the related set, the last position this method
            // labels.
            case 3:
                if (LocalizationHelper.getInstance().getLabelDisplayValue(
                        _context.getResources().getString(
                                R.string.REGISTRATION_LABEL_ATTACHMENTS)) != null) {
                    lblListHeader
                            .setText(LocalizationHelper
                                    .getInstance()
                                    .getLabelDisplayValue(
                                            _context.getResources()
                                                    .getString(
                                                            R.string.REGISTRATION_LABEL_ATTACHMENTS)));
                }
                break;

            // Any position past 3 keeps its data title.
            default:
                break;
        }
    }

    /**
     * Labels child rows in normal mode. Rows 0 to 2 use the null-checked getLabelDisplayValue
     * lookup. Rows 3 to 5 use getLocaleString, which takes a fallback resource id and whose result
     * is set without a null check. The separate-screen feature decides how rows 3 to 5 shift.
     */
    public void displayLocaleLabelsChild(View convertView, int childPosition) {
        TextView lblListHeader = convertView
                .findViewById(R.id.ChildlListItem);
        switch (childPosition) {
            case CHILD_POSITION_PRODUCT_INFORMATION:
                // The same client-feature override as in the related method gives fixed English
                // text for row 0.
                if (AccessControlManager
                        .getInstance()
                        .isFeatureIncluded(
                                RegistrationSpecs.getInstance().activityInstance,
                                "FEATURE_TRIMBLE_CLIENT") == true) {
                    lblListHeader.setText("Product Information");
                } else if (LocalizationHelper
                        .getInstance()
                        .getLabelDisplayValue(
                                _context.getResources()
                                        .getString(
                                                R.string.REGISTRATION_LABEL_PRODUCT_INFORMATION)) != null) {
                    lblListHeader
                            .setText(LocalizationHelper
                                    .getInstance()
                                    .getLabelDisplayValue(
                                            _context.getResources()
                                                    .getString(
                                                            R.string.REGISTRATION_LABEL_PRODUCT_INFORMATION)));

                }
                break;
            case CHILD_POSITION_REGISTRATION_INFORMATION:
                if (LocalizationHelper
                        .getInstance()
                        .getLabelDisplayValue(
                                _context.getResources()
                                        .getString(
                                                R.string.REGISTRATION_LABEL_REGISTRATION_INFORMATION)) != null) {
                    lblListHeader
                            .setText(LocalizationHelper
                                    .getInstance()
                                    .getLabelDisplayValue(
                                            _context.getResources()
                                                    .getString(
                                                            R.string.REGISTRATION_LABEL_REGISTRATION_INFORMATION)));
                }
                break;
            // The additional-information row exists only in the normal set. The related set has no
            // case for it.
            case CHILD_POSITION_ADDITIONAL_INFORMATION:
                if (LocalizationHelper
                        .getInstance()
                        .getLabelDisplayValue(
                                _context.getResources()
                                        .getString(
                                                R.string.REGISTRATION_LABEL_ADDITIONAL_INFORMATION)) != null) {
                    lblListHeader
                            .setText(LocalizationHelper
                                    .getInstance()
                                    .getLabelDisplayValue(
                                            _context.getResources()
                                                    .getString(
                                                            R.string.REGISTRATION_LABEL_ADDITIONAL_INFORMATION)));
                }
                break;
            // The separate-screen feature inserts a purchase-location row here. With the feature
            // on, rows 3, 4 and 5 are purchase location, comments and attachments. With it off,
            // rows 3 and 4 are comments and attachments, so every later label moves up by one.
            case CHILD_POSITION_PURCHASE_LOCATION_CONTACT:
                if (AccessControlManager
                        .getInstance()
                        .isFeatureIncluded(
                                RegistrationSpecs.getInstance()
                                        .getActivityInstance(),
                                "REGISTRATION_PURCHASE_LOCATION_CONTACT_IN_SEPERATE_SCREEN")) {
                    lblListHeader
                            .setText(LocalizationHelper
                                    .getInstance()
                                    .getLocaleString(
                                            RegistrationSpecs.getInstance()
                                                    .getMainActivityInstance(),
                                            R.string.REGISTRATION_LABEL_PURCHASE_LOC_CONTACT,
                                            R.string.registration_purchase_location_contact));
                } else {
                    lblListHeader.setText(LocalizationHelper.getInstance()
                            .getLocaleString(
                                    RegistrationSpecs.getInstance()
                                            .getMainActivityInstance(),
                                    R.string.REGISTRATION_LABEL_COMMENTS,
                                    R.string.registration_comments));
                }
                break;
            // Row 4 shows comments when the feature is on and attachments when it is off,
            // following the shift set up at row 3.
            case CHILD_POSITION_COMMENTS:
                if (AccessControlManager
                        .getInstance()
                        .isFeatureIncluded(
                                RegistrationSpecs.getInstance()
                                        .getActivityInstance(),
                                "REGISTRATION_PURCHASE_LOCATION_CONTACT_IN_SEPERATE_SCREEN")) {
                    lblListHeader.setText(LocalizationHelper.getInstance()
                            .getLocaleString(
                                    RegistrationSpecs.getInstance()
                                            .getMainActivityInstance(),
                                    R.string.REGISTRATION_LABEL_COMMENTS,
                                    R.string.registration_comments));
                } else {
                    lblListHeader
                            .setText(LocalizationHelper
                                    .getInstance()
                                    .getLocaleString(
                                            RegistrationSpecs
                                                    .getInstance()
                                                    .getMainActivityInstance(),
                                            R.string.REGISTRATION_LABEL_ATTACHMENTS,
                                            R.string.REGISTRATION_ATTACHMENT));
                }
                break;
            // Row 5 is relabeled only when the separate-screen feature is on. With it off, the
            // case sets nothing and row 5 keeps its data title.
            case CHILD_POSITION_ATTACHMENTS:
                if (AccessControlManager
                        .getInstance()
                        .isFeatureIncluded(
                                RegistrationSpecs.getInstance()
                                        .getActivityInstance(),
                                "REGISTRATION_PURCHASE_LOCATION_CONTACT_IN_SEPERATE_SCREEN")) {

                    lblListHeader
                            .setText(LocalizationHelper
                                    .getInstance()
                                    .getLocaleString(
                                            RegistrationSpecs
                                                    .getInstance()
                                                    .getMainActivityInstance(),
                                            R.string.REGISTRATION_LABEL_ATTACHMENTS,
                                            R.string.REGISTRATION_ATTACHMENT));
                }
                break;
            // Rows past 5 keep their data titles.
            default:
                break;
        }
    }

    /**
     * The four-group header set used in normal mode when related access and the related feature
     * are both granted. It uses the short section labels (registration, customer, warranty,
     * related). A null lookup keeps the data title.
     */
    public void displayLocaleLabelsParent(View convertView, int groupPosition) {
        TextView lblListHeader = convertView
                .findViewById(R.id.lblListHeader);
        switch (groupPosition) {
            case PARENT_POSITION_REGISTRATION_INFO:
                if (LocalizationHelper
                        .getInstance()
                        .getLabelDisplayValue(
                                _context.getResources()
                                        .getString(
                                                R.string.REGISTRATION_LABEL_REGISTTRATION)) != null) {
                    lblListHeader
                            .setText(LocalizationHelper
                                    .getInstance()
                                    .getLabelDisplayValue(
                                            _context.getResources()
                                                    .getString(
                                                            R.string.REGISTRATION_LABEL_REGISTTRATION)));
                }
                break;
            // Group 1 always gets the customer label here. The customer-hiding rule applies only
            // in displayLocaleLabelsNonRelatedParent.
            case PARENT_POSITION_CUSTOMER_INFO:
                if (LocalizationHelper.getInstance().getLabelDisplayValue(
                        _context.getResources().getString(
                                R.string.REGISTRATION_LABEL_CUSTOMER)) != null) {
                    lblListHeader
                            .setText(LocalizationHelper
                                    .getInstance()
                                    .getLabelDisplayValue(
                                            _context.getResources().getString(
                                                    R.string.REGISTRATION_LABEL_CUSTOMER)));
                }
                break;
            case PARENT_POSITION_WARRANTY_INFO:
                if (LocalizationHelper.getInstance().getLabelDisplayValue(
                        _context.getResources().getString(
                                R.string.REGISTRATION_LABEL_WARANTY)) != null) {
                    lblListHeader
                            .setText(LocalizationHelper
                                    .getInstance()
                                    .getLabelDisplayValue(
                                            _context.getResources().getString(
                                                    R.string.REGISTRATION_LABEL_WARANTY)));
                }
                break;
            // Only this set labels a fourth group, so the caller's title list must contain a
            // related section at index 3 for it to appear.
            case PARENT_POSITION_RELATED_INFO:
                if (LocalizationHelper.getInstance().getLabelDisplayValue(
                        _context.getResources().getString(
                                R.string.REGISTRATION_LABEL_RELATED)) != null) {
                    lblListHeader
                            .setText(LocalizationHelper
                                    .getInstance()
                                    .getLabelDisplayValue(
                                            _context.getResources().getString(
                                                    R.string.REGISTRATION_LABEL_RELATED)));
                }
                break;
            default:
                break;
        }
    }

    /**
     * The headers used in any related-form mode. Unlike displayLocaleLabelsParent, group 1 gets
     * the warranty label here, not the customer label, so the caller's titles in these modes must
     * follow that order.
     */
    public void displayLocaleLabelsRelatedParent(View convertView,
                                                 int groupPosition) {
        TextView lblListHeader = convertView
                .findViewById(R.id.lblListHeader);
        // related forms only have the registration and warranty groups
        switch (groupPosition) {
            // Group 0 uses the same short registration label as in the four-group set.
            case 0:
                if (LocalizationHelper
                        .getInstance()
                        .getLabelDisplayValue(
                                _context.getResources()
                                        .getString(
                                                R.string.REGISTRATION_LABEL_REGISTTRATION)) != null) {
                    lblListHeader
                            .setText(LocalizationHelper
                                    .getInstance()
                                    .getLabelDisplayValue(
                                            _context.getResources()
                                                    .getString(
                                                            R.string.REGISTRATION_LABEL_REGISTTRATION)));
                }
                break;
            // Group 1 reuses the short warranty label that the four-group set puts at group 2.
            case 1:
                if (LocalizationHelper.getInstance().getLabelDisplayValue(
                        _context.getResources().getString(
                                R.string.REGISTRATION_LABEL_WARANTY)) != null) {
                    lblListHeader
                            .setText(LocalizationHelper
                                    .getInstance()
                                    .getLabelDisplayValue(
                                            _context.getResources().getString(
                                                    R.string.REGISTRATION_LABEL_WARANTY)));
                }
                break;
            // Groups past 1 keep their data titles.
            default:
                break;
        }
    }

    /**
     * The three-group header set used in normal mode when related access or the related feature is
     * missing. It uses the longer "information" labels. Group 1 may show the warranty label in
     * place of the customer label, depending on who is signed in.
     */
    public void displayLocaleLabelsNonRelatedParent(View convertView,
                                                    int groupPosition) {
        TextView lblListHeader = convertView
                .findViewById(R.id.lblListHeader);
        switch (groupPosition) {
            case PARENT_POSITION_REGISTRATION_INFO:
                // The long registration-information label is set first.
                if (LocalizationHelper
                        .getInstance()
                        .getLabelDisplayValue(
                                _context.getResources()
                                        .getString(
                                                R.string.REGISTRATION_LABEL_REGISTRATION_INFORMATION)) != null) {
                    lblListHeader
                            .setText(LocalizationHelper
                                    .getInstance()
                                    .getLabelDisplayValue(
                                            _context.getResources()
                                                    .getString(
                                                            R.string.REGISTRATION_LABEL_REGISTRATION_INFORMATION)));
                }
                // Then, only when the client feature is on and the short registration label
                // resolves, that label overwrites the first. The order matters because the later
                // setText wins. If the short lookup is null, the long label from the step above
                // stays.
                if ((AccessControlManager
                        .getInstance()
                        .isFeatureIncluded(
                                RegistrationSpecs.getInstance().activityInstance,
                                "FEATURE_TRIMBLE_CLIENT") == true)
                        && LocalizationHelper
                        .getInstance()
                        .getLabelDisplayValue(
                                _context.getResources()
                                        .getString(
                                                R.string.REGISTRATION_LABEL_REGISTTRATION)) != null) {
                    lblListHeader
                            .setText(LocalizationHelper
                                    .getInstance()
                                    .getLabelDisplayValue(
                                            _context.getResources()
                                                    .getString(
                                                            R.string.REGISTRATION_LABEL_REGISTTRATION)));
                }

                break;
            case PARENT_POSITION_CUSTOMER_INFO:
                // When the customer-section-hiding feature is included and a customer is logged
                // in, group 1 shows the warranty-information label. Both conditions must hold, for
                // example a feature that is on with no customer logged in still shows the customer
                // label.
                if ((AccessControlManager
                        .getInstance()
                        .isFeatureIncluded(
                                RegistrationSpecs.getInstance()
                                        .getActivityInstance(),
                                "REG_HIDE_CUSTMR_SECTN_FOR_CSTMR") && RegistrationActionHandler
                        .getInstance().isCustomerLoggedIn())) {
                    if (LocalizationHelper
                            .getInstance()
                            .getLabelDisplayValue(
                                    _context.getResources()
                                            .getString(
                                                    R.string.REGISTRATION_LABEL_WARRANTY_INFORMATION)) != null) {
                        lblListHeader
                                .setText(LocalizationHelper
                                        .getInstance()
                                        .getLabelDisplayValue(
                                                _context.getResources()
                                                        .getString(
                                                                R.string.REGISTRATION_LABEL_WARRANTY_INFORMATION)));
                    }
                } else {
                    // The default group 1 label, used when either condition above is false.
                    if (LocalizationHelper
                            .getInstance()
                            .getLabelDisplayValue(
                                    _context.getResources()
                                            .getString(
                                                    R.string.REGISTRATION_LABEL_CUSTOMER_INFORMATION)) != null) {
                        lblListHeader
                                .setText(LocalizationHelper
                                        .getInstance()
                                        .getLabelDisplayValue(
                                                _context.getResources()
                                                        .getString(
                                                                R.string.REGISTRATION_LABEL_CUSTOMER_INFORMATION)));
                    }
                }
                break;
            // Group 2 shows warranty information, so with the hiding rule active, groups 1 and 2
            // carry the same label.
            case PARENT_POSITION_WARRANTY_INFO:
                if (LocalizationHelper
                        .getInstance()
                        .getLabelDisplayValue(
                                _context.getResources()
                                        .getString(
                                                R.string.REGISTRATION_LABEL_WARRANTY_INFORMATION)) != null) {
                    lblListHeader
                            .setText(LocalizationHelper
                                    .getInstance()
                                    .getLabelDisplayValue(
                                            _context.getResources()
                                                    .getString(
                                                            R.string.REGISTRATION_LABEL_WARRANTY_INFORMATION)));
                }
                break;
            // Group 3 and beyond keep their data titles in this set.
            default:
                break;

        }
    }

    /**
     * Fetches the registered branding object by its fully qualified class name given as a string,
     * so moving or renaming the class also needs this literal changed. The result is cast, so an
     * object of another type would throw ClassCastException. A null result is replaced by a fresh
     * default instance, which keeps every later getter call off a null reference.
     */
    private void initBrandPropertiesObject() {
        mzRegistrationBrandProps = (MZRegistrationBrandProperties) RegistrationSpecs
                .getInstance()
                .brandManager
                .getBrandingProperties(
                        "com.selvimex.domain.branding.MZRegistrationBrandProperties");
        if (mzRegistrationBrandProps == null) {
            mzRegistrationBrandProps = new MZRegistrationBrandProperties();
        }
    }

    /**
     * False because both group and child ids are positions, and child ids repeat across groups.
     */
    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * Every child row is reported selectable, so the list delivers child clicks for all of them
     * whatever the mode or position.
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
