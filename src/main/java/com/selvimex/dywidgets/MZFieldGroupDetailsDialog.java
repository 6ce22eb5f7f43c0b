/*
 * Shows a field group's child fields in a full-screen dialog, building one widget per field from
 * its metadata and skipping fields that are hidden or fail a display condition. showDetailsDailog
 * stores the fields, domain utils, base id and heading, then loadDetailsDailog inflates the
 * layout, fills the container through addFiledsAsViews and attachView, registers this dialog on
 * the hosting MZBaseDyActivity and shows it. updateDetailsDialog and invalidateViews rebuild the
 * container in place from curFieldGrp, so they depend on loadDetailsDailog having set the
 * container first. Closing by icon, dismiss or cancel reloads the parent fragment's section and
 * clears the activity's references to this dialog.
 */
package com.selvimex.dywidgets;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.selvimex.androidutils.R;
import com.selvimex.common.MZDomainUtils;
import com.selvimex.common.UIException;
import com.selvimex.uimodel.MZMetaField;

import java.util.ArrayList;

public class MZFieldGroupDetailsDialog {

    MZMetaField[] fields;
    /**
     * Base id for created widgets; attachView adds a per-type offset, so with viewId 100 a
     * dropdown gets 101 and a textarea 133.
     */
    int viewId;
    /**
     * Assigned only in loadDetailsDailog; invalidateViews and attachView use it, so they need the
     * dialog to have been loaded.
     */
    LinearLayout container;
    public Dialog dialog;
    public MZDomainUtils domUtils;
    /**
     * Collects every widget attachView creates; invalidateViews does not clear it, so entries
     * accumulate across rebuilds.
     */
    ArrayList<MZDynamicView> dyViewList= new ArrayList<MZDynamicView>();
    String headerName;
    AppCompatActivity mContext;
    MZMetaField curFieldGrp;
    /**
     * Called from each close listener, so it has to be non-null by the time the dialog closes.
     */
    MZSectionFragment parentFragmengt = null;
    /**
     * Only stores the inputs; nothing is built or shown until showDetailsDailog runs.
     */
    public MZFieldGroupDetailsDialog(AppCompatActivity context, MZMetaField curFieldGroup, MZSectionFragment fragment)  {
        mContext = context;
        curFieldGrp = curFieldGroup;
        parentFragmengt = fragment;
    }



    /**
     * The passed array drives only the first build; later rebuilds read curFieldGrp.getFieldList()
     * instead.
     */
    public void showDetailsDailog(MZMetaField[] fieldArr, MZDomainUtils domUtils, int idNum, String headerName) throws Exception {
        fields = fieldArr;
        this.domUtils = domUtils;
        this.viewId = idNum;
        this.headerName = headerName;
        loadDetailsDailog();
    }

    /**
     * Swaps in a new group and rebuilds the existing dialog's content rather than creating another
     * dialog.
     */
    public void updateDetailsDialog(MZDomainUtils domUtils, MZMetaField fieldGroup) {

        curFieldGrp = fieldGroup;
        fields = curFieldGrp.getFieldList();
        this.domUtils = domUtils;
        invalidateViews(domUtils);

    }
    private void loadDetailsDailog() throws Exception {


        // Icon font applied to the close control below.
        Typeface typeface =Typeface.createFromAsset(mContext.getAssets(), "fonts/ccmize.ttf");


        dialog = new Dialog(mContext, R.style.FullScreenDialogTheme);

        View view = mContext.getLayoutInflater().inflate(R.layout.details_dailog,null);
        dialog.setContentView(view);

        container = (LinearLayout) dialog.findViewById(R.id.dailogContainer);
        TextView textView = (TextView) dialog.findViewById(R.id.txtHeading);
        textView.setText(headerName);

        TextView cancelTV = (TextView) dialog.findViewById(R.id.dialogCloseIcon);
        cancelTV.setTypeface(typeface);

        // Clears any views the inflated layout's container already holds before the fields are
        // added.
        container.removeAllViews();
        addFiledsAsViews(container, fields, domUtils, viewId);

        // The dismiss() at the end also fires the dismiss listener registered below, so the same
        // reload and cleanup run again on this path.
        cancelTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                parentFragmengt.reloadSectionUI();
                ((MZBaseDyActivity)mContext).showingFieldGroupDialog = null;
                ((MZBaseDyActivity)mContext).curFieldGrp = null;
                dialog.dismiss();

            }
        });
        // Lets the back key cancel the dialog, which goes through the cancel listener and then the
        // dismiss listener.
        dialog.setCancelable(true);
        ((MZBaseDyActivity)mContext).showingFieldGroupDialog = this;
        ((MZBaseDyActivity)mContext).curFieldGrp = curFieldGrp;

        // Runs on every way the dialog closes, keeping the activity's showingFieldGroupDialog and
        // curFieldGrp in step with what is on screen.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface arg0) {

                parentFragmengt.reloadSectionUI();
                ((MZBaseDyActivity)mContext).showingFieldGroupDialog = null;
                ((MZBaseDyActivity)mContext).curFieldGrp = null;
                arg0.dismiss();

            }
        });


        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface arg0) {

                parentFragmengt.reloadSectionUI();
                ((MZBaseDyActivity)mContext).showingFieldGroupDialog = null;
                ((MZBaseDyActivity)mContext).curFieldGrp = null;
                arg0.cancel();

            }
        });


         dialog.show();
        // Applied after show() so the keyboard starts hidden when the dialog window appears.
        hideSoftKeyboard(mContext, dialog);

    }

    /**
     * Exceptions while rebuilding are printed and swallowed, so the container can be left partly
     * filled.
     */
    public void invalidateViews(MZDomainUtils domUtils) {
        this.domUtils = domUtils;
        container.removeAllViews();
        MZMetaField field;
        try {
            field = curFieldGrp;
            fields =field.getFieldList();
            addFiledsAsViews(container, fields, this.domUtils, viewId);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    private void  addFiledsAsViews(LinearLayout containerLayout, MZMetaField[] fields, MZDomainUtils domUtil, int id) throws Exception {
        View view;

        for(int i=0; i< fields.length; i++) {


            MZMetaField metaField = fields[i];
            // Attribute lookups use the field domUtils, while the condition's value lookup below
            // uses the domUtil parameter.
            String filedDisplayKey  = domUtils.getValueFrmAttrs("displayModalKey",metaField.getAttrs());
            String filedDisplayOverride = domUtils.getValueFrmAttrs("displayCondition",metaField.getAttrs());
            String filedDisplayValue = domUtils.getValueFrmAttrs("displayValue",metaField.getAttrs());
            // Hidden fields are skipped; conditional fields are shown only when the "NEQ" condition holds
            if (domUtils.getValueFrmAttrs("hidden",metaField.getAttrs())!=null && domUtils.getValueFrmAttrs("hidden",metaField.getAttrs()).equalsIgnoreCase("Y")) {

            } else if((filedDisplayKey != null)&&(filedDisplayOverride != null) && (filedDisplayValue != null)) {

                // Only "NEQ" is handled: with displayModalKey "status" and displayValue "closed",
                // the field is attached when status is null or differs from "closed" ignoring
                // case; any other condition with all three attributes set means the field is never
                // attached.
                if (filedDisplayOverride.equalsIgnoreCase("NEQ") && ( (domUtil.getValue(filedDisplayKey) == null) || (!domUtil.getValue(filedDisplayKey).equalsIgnoreCase(filedDisplayValue)) ) ){
                    attachView(null, metaField);
                }

            }else {
                // A field lacking any of the three display attributes, and not hidden, is always
                // attached.
                attachView(null, metaField);
            }


        }
    }

    /**
     * Chooses the widget class from the lowercased type, so type matching ignores case; each view
     * is tagged with its metadata so it can be traced back to its field.
     */
    private  void attachView(View view, MZMetaField metaField) throws UIException{
        MZDynamicView dynamicView ;

        switch (metaField.getType().toLowerCase()) {

            case "dropdown" :
                dynamicView = new MZCatalogView(mContext, metaField, domUtils);
                view = dynamicView.getView(viewId + 1);
                view.setTag(metaField);

                break;

            case "date" :
                dynamicView = new MZDateView(mContext , metaField,domUtils);
                view = dynamicView.getView(viewId + 2 );
                view.setTag(metaField);
                break;

            case "text":
                dynamicView = new MZEditTextWithLable(mContext, metaField,domUtils);
                view = dynamicView.getView( viewId+3);
                view.setTag(metaField);

                break;

            case "textarea":
                dynamicView = new MZEditTextWithLable(mContext, metaField,domUtils);
                // Textarea reuses the text widget through the two-argument getView with false, and
                // a separate offset of 33.
                view = dynamicView.getView( viewId+33, false);
                view.setTag(metaField);

                break;
            case "decimal":
                dynamicView = new MZEditTextWithLable(mContext, metaField,domUtils);
                view = dynamicView.getView(viewId + 4);
                view.setTag(metaField);
                break;

            case "lookup" :
            case "searchandscan" :
                dynamicView = new MZLookupView(mContext, metaField,domUtils);
                view = dynamicView.getView( viewId+5);
                view.setTag(metaField);

                break;
            case "instruction" :
            case "label" :
                dynamicView = new MZLabel(mContext,metaField,domUtils);
                view = dynamicView.getView(viewId + 6);
                view.setTag(metaField);
                break;

            case "checkbox":
                dynamicView = new MZCheckBox(mContext,metaField,domUtils);
                view = dynamicView.getView(viewId + 7);

                view.setTag(metaField);

                break;
            case "address":
                dynamicView = new MZAddressView(mContext, metaField,domUtils);
                view = dynamicView.getView(viewId + 8);
                view.setTag(metaField);

                break;
            case "attachments": {
                // Attachments and comments widgets receive null and the activity's static MODE.
                dynamicView = new MZAttachmentsView(mContext, metaField, domUtils, null, MZBaseDyActivity.MODE);
                view = dynamicView.getView(viewId + 9);
                view.setTag(metaField);
                break;
            }
            case "comments": {
                dynamicView = new MZCommentsView(mContext, metaField, domUtils, null, MZBaseDyActivity.MODE);
                view = dynamicView.getView(viewId + 10);
                view.setTag(metaField);
                break;
            }
            // Unrecognised types fall back to a label with offset 11.
            default:
                dynamicView = new MZLabel(mContext,metaField,domUtils);
                view = dynamicView.getView(viewId + 11);
                view.setTag(metaField);
                break;
        }

        // All fields of one type share viewId plus the same offset, so two text fields with viewId
        // 100 would both get 103; when that id is already in the container, the later view gets a
        // freshly generated id.
        if (view.getId() != View.NO_ID && container.findViewById(view.getId()) != null) {
            view.setId(View.generateViewId());
        }
        container.addView(view);

        if (dyViewList != null) {
            dyViewList.add(dynamicView);
        }

    }

    /**
     * Sets the dialog window to keep the soft keyboard hidden; any failure is printed and ignored.
     */
    public void hideSoftKeyboard(AppCompatActivity act, Dialog dialog) {
        try {
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }



    /**
     * True as soon as any tracked widget reports changes; an empty list yields false.
     */
    private boolean isDirty() {

        for (MZDynamicView dyView: dyViewList ) {
            if (dyView.isDirty()) {
                return true;
            }
        }
        return false;
    }

}
