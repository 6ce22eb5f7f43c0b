/*
 * Shows the comments page of an inspection form inside the shared inspection activity, letting the
 * user type one comment and see existing ones. Which comment list is shown depends on the
 * "ENTITY_ACTIVITY" feature flag. With the flag on, entity-activity comments from
 * InspectionActionHandler are listed, and typed text is posted as an entity activity. With the
 * flag off, the form's own External comments are listed, and typed text is kept as a temporary
 * comment that later save, submit or inspect calls carry. The typed text goes into that temporary
 * slot on pause and is put back on resume, so it survives moving between pages.
 */
package com.selvimex.pdi.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.selvimex.AsyncTaskListener;
import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.actionbar.NavigationHandler;
import com.selvimex.androidutils.brandingmanager.CXBranding;
import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.common.EditTextClearWatcher;
import com.selvimex.common.InspConstants;
import com.selvimex.common.InspectionActionHandler;
import com.selvimex.common.InspectionSpecs;
import com.selvimex.common.UpdateListener;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.common.EntityActivity;
import com.selvimex.domain.common.EntityComment;
import com.selvimex.domain.home.HomeList;
import com.selvimex.domain.inspection.InspectionForm;
import com.selvimex.entityactivity.EntityActivityHandler;
import com.selvimex.entityactivity.adapter.EntityActivityListAdapter;
import com.selvimex.pdi.R;
import com.selvimex.pdi.activity.InspectionNewActivity;
import com.selvimex.pdi.activity.MainActivity;
import com.selvimex.pdi.adapter.InspNewCommentAdapter;
import com.selvimex.privileges.cc_privileges.AccessControlManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Page fragment that reuses the activity's arrows, header and action bar, rewiring them each time
 * its view is created.
 */
public class InspNewCommentsFragment extends Fragment{
    Button btnSave;
    EditText commentEditTxt;
    InspectionForm inspectionForm;
    TextView commentValue_et_close_btn;
    TextView addCommentTxt,text_hint_no_characters,text_comments_external;
    /**
     * External comments shown with the flag off; list view positions index straight into this list
     * because the adapter is built on it.
     */
    List<EntityComment> externalList;
    ListView commentsListView;
    LinearLayout commentsListViewLayout;
    /**
     * Row holding the entity-activity save button, made visible only when the ENTITY_ACTIVITY
     * feature is included.
     */
    View activity_savecomments;
    Button save_activity_comment_btn;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Views, header, labels and listeners must all be set before the list and mode checks
        // below, which read and change those views.
        View view = inflater.inflate(R.layout.insp_new_comment, container, false);

        initializeViews(view);

        setUpActionBar();
        setUpHeaderLayout();

        setHasOptionsMenu(true);

        // Set the locale strings
        displayLocaleLabels();

        // The arrows belong to the shared activity, so these listeners replace whatever the
        // previous page set: left goes to related inspections, right to attachments.
        InspectionNewActivity.getInstance().leftArrowIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NavigationHandler.getInstance().navigateToFragment(InspectionSpecs.getInstance().getContainer_ID(),getFragmentManager(), getFragmentManager().beginTransaction(), new InspNewRelatedInspectionsFragment());
            }
        });
        InspectionNewActivity.getInstance().rightArrowIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NavigationHandler.getInstance().navigateToFragment(InspectionSpecs.getInstance().getContainer_ID(),getFragmentManager(), getFragmentManager().beginTransaction(), new InspNewAttachmentsFragment());
            }
        });

        // The form is read from MainActivity once per view creation; every later handler in this
        // class uses this reference.
        inspectionForm = MainActivity.getMainActivityInstance().getInspectionForm();

        // Made fresh here because setAdapterForCommentsList only appends, so a recreated view
        // would otherwise list each comment twice.
        externalList=new ArrayList<EntityComment>();
        //Set Comments into list view
        if(AccessControlManager.getInstance().isFeatureIncluded(MainActivity.getInstance(), "ENTITY_ACTIVITY"))
        {
           // Feature on: comments come from the entity-activity list, and taps fetch details by
           // id.
           showCommentsList();

        }
        else
        {
            if (inspectionForm != null) {
                // Feature off: only the form's External comments are listed, and only if a form
                // was found.
                setAdapterForCommentsList(inspectionForm.getComments());
            }
            commentsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    //Go to description
                    try {
                        // The tapped position indexes externalList; the details travel as three
                        // plain strings plus a fixed comment type label.
                        if (inspectionForm != null && inspectionForm.getComments() != null && inspectionForm.getComments().size()>0 ) {
                            Bundle bundle = new Bundle();
                            bundle.putString("commentDate",externalList.get(position).getCreatedDate());
                            bundle.putString("commentBy",externalList.get(position).getCreatedByUser());
                            bundle.putString("commentDesc",externalList.get(position).getComments());
                            bundle.putString("comment_type", "External Comments");

                            InspNewCommentsDescription fragment = new InspNewCommentsDescription();
                            NavigationHandler.getInstance().navigateToFragment(InspectionSpecs.getInstance().getContainer_ID(),
                                    getFragmentManager(), getFragmentManager().beginTransaction(), fragment, bundle);

                        }
                    }
                    catch (Exception   e){
                        e.printStackTrace();
                    }
                }
            });

        }




        //restore the temporarily saved comment
        if(InspectionActionHandler.getInstance().getTemporaryComment() != null) {
            // Puts back text held by the handler from an earlier visit, or clears the field when
            // nothing is held.
            commentEditTxt.setText(InspectionActionHandler.getInstance().getTemporaryComment().getComments());
        }else {
            commentEditTxt.setText("");
        }

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The field goes to the handler first, then the trimmed text becomes the temporary
                // comment the form save picks up.
                InspectionActionHandler.getInstance().setResetEditText(commentEditTxt);
                assignCommentToTempObj();
                InspectionActionHandler.getInstance().saveInspectionForm(inspectionForm);
            }
        });
        save_activity_comment_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts the comment straight away as an entity activity instead of waiting for a
                // form save.
                saveCommentsInActivity();
            }
        });
        // Runs after the listeners so the read-only mode can still hide buttons that were just
        // wired.
        displayFieldsBasedOnFeturesAndConditions();
        checkModeAndDisplay();

        return  view;
    }

    private void displayFieldsBasedOnFeturesAndConditions() {
        if(AccessControlManager.getInstance().isFeatureIncluded(MainActivity.getInstance(), "ENTITY_ACTIVITY")){
            // Only the flag-on layout shows this row; with the flag off it keeps its inflated
            // visibility.
            activity_savecomments.setVisibility(View.VISIBLE);
            save_activity_comment_btn.setText("Save Comment");
        }
    }

    /**
     * Set up header
     */
    private void setUpHeaderLayout() {
        InspectionNewActivity.getInstance().commonHeader.setVisibility(View.VISIBLE);
        InspectionNewActivity.getInstance().headerTitle.setText(LocalizationHelper.getInstance().getLocaleString(InspectionSpecs.getActivityInstance(), R.string.Label_Comments, R.string.COMMENTS_TITLE));
        // The page-number label changes with the source: an SB_INSPECTION form in edit mode gets a
        // different page label resource.
        if (InspectionSpecs.getInstance().selectedSrc.equalsIgnoreCase("SB_INSPECTION") && InspConstants.IS_IT_IN_EDIT_MODE) {
            InspectionNewActivity.getInstance().pageNoTXt.setText(R.string.INSP_PAGE_LABEL_NO_8_OF_9);
        }else {
            InspectionNewActivity.getInstance().pageNoTXt.setText(R.string.INSP_PAGE_LABEL_NO_7_OF_8);
        }
    }

    /**
     * Set the language values to the views
     */
    private void displayLocaleLabels() {
        // Each label takes a localized string keyed by its first resource id, with the second
        // resource id as fallback.
        addCommentTxt.setText(LocalizationHelper.getInstance().getLocaleString(InspectionSpecs.getActivityInstance(), R.string.Label_Add_Comment, R.string.insp_add_comment));
        commentEditTxt.setHint(LocalizationHelper.getInstance().getLocaleString(InspectionSpecs.getActivityInstance(), R.string.Label_Hint_Add_Comment, R.string.COMMENTS_HINT));
        text_hint_no_characters.setHint(LocalizationHelper.getInstance().getLocaleString(InspectionSpecs.getActivityInstance(), R.string.Label_Hint_Max_Char, R.string.insp_hint_max_char));
        text_comments_external.setText(LocalizationHelper.getInstance().getLocaleString(InspectionSpecs.getActivityInstance(), R.string.Label_External_Comments, R.string.external_comments));
        btnSave.setText(LocalizationHelper.getInstance().getLocaleString(InspectionSpecs.getActivityInstance(), R.string.Label_Save, R.string.Save));
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saves the typed text on every pause so returning to this page, or a save from another
        // page, still has it.
        assignCommentToTempObj();
    }

    private void checkModeAndDisplay() {
        // When the form or its status is null, neither mode is applied and the fields stay as
        // inflated.
        if(inspectionForm!=null && inspectionForm.getInspectionStatus()!=null) {
            if (InspectionSpecs.getInstance().isFormEditable(inspectionForm.getInspectionStatus())) {
                handleFieldsEditMode();
            } else {
                handleFieldsNonEditableMode();
            }
        }
    }

    /**
     * Edit mode leaves the views as set up in onCreateView.
     */
    private void handleFieldsEditMode() {

    }

    private void handleFieldsNonEditableMode() {
        // Read-only mode disables typing and hides both save paths; the activity save row is
        // hidden only when it could have been shown.
        commentEditTxt.setEnabled(false);
        btnSave.setVisibility(View.GONE);
        if(AccessControlManager.getInstance().isFeatureIncluded(MainActivity.getInstance(), "ENTITY_ACTIVITY")){
            activity_savecomments.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The superclass result is ignored; true is returned for each id handled here and false
        // for any other.
        super.onOptionsItemSelected(item);
        if (item.getItemId() == R.id.saveItem) {
            // Save, submit and inspect first store the typed text; with an existing form id,
            // getChangedInspectionForm runs before the action, otherwise the action runs alone.
            InspectionActionHandler.getInstance().setResetEditText(commentEditTxt);
            assignCommentToTempObj();
            if(inspectionForm != null &&  inspectionForm.getId() != null) {
                InspectionActionHandler.getInstance().getChangedInspectionForm(inspectionForm);
                InspectionActionHandler.getInstance().saveInspectionForm(inspectionForm);
            }else  {
                InspectionActionHandler.getInstance().saveInspectionForm(inspectionForm);
            }
            return true;
        } else if (item.getItemId() == R.id.submit) {
            InspectionActionHandler.getInstance().setResetEditText(commentEditTxt);
            assignCommentToTempObj();
            if(inspectionForm != null &&  inspectionForm.getId() != null){
                InspectionActionHandler.getInstance().getChangedInspectionForm(inspectionForm);
                InspectionActionHandler.getInstance().submitInspectionForm(inspectionForm);
            }else {
                InspectionActionHandler.getInstance().submitInspectionForm(inspectionForm);
            }

            return true;
        } else if (item.getItemId() == R.id.inspectItem) {
            InspectionActionHandler.getInstance().setResetEditText(commentEditTxt);
            assignCommentToTempObj();
            if(inspectionForm != null &&  inspectionForm.getId() != null){
                InspectionActionHandler.getInstance().getChangedInspectionForm(inspectionForm);
                InspectionActionHandler.getInstance().doInspection(inspectionForm);
            }else  {
                InspectionActionHandler.getInstance().doInspection(inspectionForm);
            }
            return true;
        } else if (item.getItemId() == R.id.copy) {
            // Copy, delete and download act on the form without storing the typed text first.
            InspectionActionHandler.getInstance().openInCopyMode(inspectionForm);
            return true;
        } else if (item.getItemId() == R.id.delete) {
            InspectionActionHandler.getInstance().confirmDelete(inspectionForm);
            return true;
        } else if (item.getItemId() == R.id.download) {
            InspectionActionHandler.getInstance().downloadFormOffline((AppCompatActivity) getActivity(),inspectionForm);
            return true;
        } else if (item.getItemId() == R.id.printPdf) {
            if(inspectionForm.getId() != null) {
                // The PDF request carries the form id as a string and a fixed service path;
                // nothing happens when the form has no id, yet the item still counts as handled.
                Bundle printPdfData = new Bundle();
                printPdfData.putString("formId", String.valueOf(inspectionForm.getId()));
                printPdfData.putString("serviceUrl", "/inspectionForm/generatePdf");
                InspectionActionHandler.getInstance().formPrintPdf((AppCompatActivity) getActivity(),printPdfData,false);
            }

            return true;
        } else if (item.getItemId() == R.id.printBlankPdf) {
            if(inspectionForm.getId() != null) {
                Bundle printPdfData = new Bundle();
                printPdfData.putString("formId", String.valueOf(inspectionForm.getId()));
                printPdfData.putString("serviceUrl", "/inspectionForm/generatePdf");
                // The blank PDF uses the same request plus a printBlankPdf flag set to true.
                printPdfData.putBoolean("printBlankPdf",true);
                InspectionActionHandler.getInstance().formPrintPdf((AppCompatActivity) getActivity(),printPdfData,false);
            }

            return true;
        } else if (item.getItemId() == R.id.createQuote) {
            // A quote is requested only for a saved form with an id.
            if (inspectionForm != null && inspectionForm.getId() != null) {
                InspectionActionHandler.getInstance().createQuote(inspectionForm);
            }
            return true;
        }
        return false;
    }

    private void assignCommentToTempObj() {
        // Text is trimmed before the check, so whitespace alone clears tempComment to null and the
        // next restore shows an empty field.
        if ((commentEditTxt != null && !commentEditTxt.getText().toString().trim().isEmpty())) {
            InspectionActionHandler.getInstance().saveCommentTemporarly(commentEditTxt.getText().toString().trim());
        } else {
            InspectionActionHandler.getInstance().tempComment = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registers this page as the current fragment each time it returns to the foreground, then
        // restores the typed text as onCreateView does.
        NavigationHandler.getInstance().setCurrentFragment(this);
        if(InspectionActionHandler.getInstance().getTemporaryComment() != null) {
            commentEditTxt.setText(InspectionActionHandler.getInstance().getTemporaryComment().getComments());
        }else {
            commentEditTxt.setText("");
        }
    }

    // Set the adapter for comments list, showing only external comments
    private void setAdapterForCommentsList(List<EntityComment> commentsList) {
        try {
            // A null or empty list leaves the list layout at its inflated visibility and sets no
            // adapter.
            if (commentsList != null && commentsList.size() > 0) {
                for(int count=0; count<commentsList.size();count++){
                    // The type match ignores case. A comment with no type is skipped.
                    if("External".equalsIgnoreCase(commentsList.get(count).getCommentType())){
                        // The entry is taken from the form's own comments by the same index, which
                        // picks the same comment because the caller passes that list.
                        externalList.add(inspectionForm.getComments().get(count));
                    }
                }

                InspNewCommentAdapter newAdapter = new InspNewCommentAdapter(InspectionSpecs.getActivityInstance(), externalList);
                commentsListViewLayout.setVisibility(View.VISIBLE);
                commentsListView.setAdapter(newAdapter);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Initialize the views
     */
    private void initializeViews(View view) {
        commentEditTxt = (EditText) view.findViewById(R.id.commentEditTxt);
        commentsListView = (ListView) view.findViewById(R.id.commentsListView);
        commentsListViewLayout = (LinearLayout) view.findViewById(R.id.commentsListViewLayout);
        commentValue_et_close_btn=(TextView)view.findViewById(R.id.commentValue_et_close_btn);
        btnSave = (Button) view.findViewById(R.id.btnSave);
        // Branding colour is applied to the save button once it is found.
        CXBranding.getInstance().setButtonColor(InspectionSpecs.activityInstance, btnSave);
        addCommentTxt = (TextView) view.findViewById(R.id.addCommentTxt);
        text_hint_no_characters = (TextView) view.findViewById(R.id.text_hint_no_characters);
        text_comments_external = (TextView) view.findViewById(R.id.text_comments_external);
        // Links the close button to the comment field through the shared clear watcher, using the
        // inspection typeface.
        EditTextClearWatcher.getInstance().clearEditTextWithButton(commentEditTxt,commentValue_et_close_btn, InspectionSpecs.getInstance().typeFace);
        activity_savecomments = view.findViewById(R.id.ll_activity_savecomments);
        // The activity save button sits in an included layout, so it is looked up inside that row
        // by its common id.
        save_activity_comment_btn = (Button) activity_savecomments.findViewById(R.id.common_button);
    }

    // To set up the Action bar
    private void setUpActionBar() {
        InspectionNewActivity.getInstance().actionBarSpinnerLayout.setVisibility(View.VISIBLE);
        InspectionNewActivity.getInstance().backArrowIcon.setText(R.string.INSP_ICON_LEFT_ARROW);
        InspectionNewActivity.getInstance().setActionBarTitle(LocalizationHelper.getInstance().getLocaleString(InspectionSpecs.activityInstance, R.string.Label_Comments, R.string.insp_comments));
        // Back from this page always goes to the summary page, not to the previous page.
        InspectionNewActivity.getInstance().backArrowIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Navigate to summary screen
                InspectionNewActivity.getInstance().moveToSummeryFragment();
            }
        });

    }

    private void showCommentsList() {
        //Show actions and comments list

        updateCommentsList();
        // Each row's tag stored under the date id is used as the comment id; rows without that tag
        // do nothing when tapped.
        commentsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (view.getTag(R.id.txt_comment_date) != null)
                    retriveCommentDetails(view.getTag(R.id.txt_comment_date).toString());
            }
        });
    }
    private void updateCommentsList()
    {
        // The list is built only when the handler already holds entity-activity items; otherwise
        // the list view keeps its current adapter.
        if(InspectionActionHandler.getInstance().entityActivityItemsList!=null)
        {
            ArrayList<HomeList> commentslist = new ArrayList<HomeList>();
            // The handler turns the activity items into home-list rows for the shared activity
            // adapter.
            commentslist = EntityActivityHandler.getInstance().getEntityActivtyCommentsHomeList(InspectionActionHandler.getInstance().entityActivityItemsList);
            EntityActivityListAdapter commentsAdapter = new EntityActivityListAdapter(MainActivity.getInstance(), commentslist);
            commentsListView.setAdapter(commentsAdapter);
        }

    }
    private void retriveCommentDetails(String commentId)
    {
        // On a result with items, the items are serialized to JSON and passed as CommentsJSON to
        // the description page, a different bundle shape from the flag-off path.
        AsyncTaskListener listner = new AsyncTaskListener() {
            @Override
            public void OnTaskCompleted(MizeResponse result) {
                // The raw result is printed to standard output before any check.
                System.out.println("---id--"+result);
                if(result!=null) {
                    try {
                        if(result.getItems()!= null)
                        {
                            Gson gson = new Gson();
                            String TasksJSON = gson.toJson(result.getItems());
                            Bundle bundle = new Bundle();
                            bundle.putString("CommentsJSON", TasksJSON);

                            InspNewCommentsDescription fragment = new InspNewCommentsDescription();
                            NavigationHandler.getInstance().navigateToFragment(InspectionSpecs.getInstance().getContainer_ID(),
                                    getFragmentManager(), getFragmentManager().beginTransaction(), fragment, bundle);
                        }

                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void OnTaskStarted() {

            }

            @Override
            public void OnTaskInProgress(int value) {

            }
        };


        // A null or empty id shows a toast and sends no request.
        if( commentId!=null && !commentId.isEmpty())
            EntityActivityHandler.getInstance().retrieveDetailsFromId((AppCompatActivity) getActivity(), commentId, listner, false);
        else
            Toast.makeText(getActivity(), "Invalid Comment Id", Toast.LENGTH_SHORT).show();
    }
    private  void saveCommentsInActivity()
    {
        // The check uses the raw text, so whitespace alone passes and a trimmed, empty comment is
        // posted.
        if(commentEditTxt.getText()!=null && !commentEditTxt.getText().toString().isEmpty())
        {
            AsyncTaskListener listner = new AsyncTaskListener() {
                @Override
                public void OnTaskCompleted(MizeResponse result) {
                    System.out.println("---save---"+result);
                    // Success needs items and meta present and a status equal to SUCCESS ignoring
                    // case; any other result gives no message and keeps the typed text.
                    if(result != null && result.getItems() != null && result.getMeta()!= null )
                    {
                        if(result.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
                            CommonUtilities.getInstance().showDialog(getActivity(), null, "Info", "Comment Saved Successfully", "Ok" );
                            // After success the activity list for this inspection code is fetched
                            // again, and the list view is rebuilt when that fetch reports back.
                            InspectionActionHandler.getInstance().retrieveEntityActivtyList( MainActivity.getInstance(),inspectionForm.getInspectionCode(), new UpdateListener() {
                                @Override
                                public void updateFinished(Object data) {
                                    updateCommentsList();
                                }
                            });
                            commentEditTxt.setText("");
                        }
                    }
                }

                @Override
                public void OnTaskStarted() {

                }

                @Override
                public void OnTaskInProgress(int value) {

                }
            };

            Bundle bundle = new Bundle();
            // The post holds one comment of type External built from the trimmed text.
            EntityComment comment = new EntityComment();
            ArrayList<EntityComment> commentslist = new ArrayList<EntityComment>();
            comment.setComments(commentEditTxt.getText().toString().trim());
            comment.setCommentType("External");
            commentslist.add(comment);
            EntityActivity eachActivity = new EntityActivity();
            eachActivity.setEntityCode(inspectionForm.getInspectionCode());
            // Entity type is the type of the first entry in the first entity relation when every
            // step of that chain is present, otherwise "InspectionForm".
            eachActivity.setEntityType((inspectionForm!=null && inspectionForm.getEntityRelations()!=null && inspectionForm.getEntityRelations().size()>0 && inspectionForm.getEntityRelations().get(0)!=null && inspectionForm.getEntityRelations().get(0).getEntityRelationList()!=null &&  inspectionForm.getEntityRelations().get(0).getEntityRelationList().size()>0 && inspectionForm.getEntityRelations().get(0).getEntityRelationList().get(0)!=null && inspectionForm.getEntityRelations().get(0).getEntityRelationList().get(0).getType()!=null)?inspectionForm.getEntityRelations().get(0).getEntityRelationList().get(0).getType():"InspectionForm");
            if(inspectionForm.getInspectionCode() != null)
                eachActivity.setEntityId(Long.valueOf(inspectionForm.getInspectionCode().trim()));
            // Marks the activity as an External comment and copies the form's current status.
            eachActivity.setType("Comment");
            eachActivity.setSubType("External");
            eachActivity.setEntityStatus(inspectionForm.getInspectionStatus());
            eachActivity.setComments(commentslist);


            Gson gson = new Gson();
            // The activity is sent as a JSON string under the postString key.
            String postStr = gson.toJson(eachActivity);
            bundle.putString("postString", postStr);
            EntityActivityHandler.getInstance().saveEntityActivity((AppCompatActivity) getActivity(), bundle,listner,false);
        }
        else
        {
            Toast.makeText(getActivity(), "Comment can not be empty...", Toast.LENGTH_SHORT).show();
        }
    }
}
