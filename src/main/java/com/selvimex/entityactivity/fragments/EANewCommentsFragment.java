/*
 * Shows the comment thread of one entity activity inside the host EntityActivity and lets the user
 * post a new comment to it. Arguments read in onCreateView set the entity fields and a mode
 * number, which then decides whether the send row and the External/Internal segment toggle are
 * visible. If an activity id is passed, its comments are fetched, filtered by the ACTIVITY_SAVE
 * privilege and shown through a DYCommentsAdapter over externalCommentsList. Sending posts the
 * comment to the server, echoes it into the same list at once, and a successful save reloads the
 * entity's activities and switches the screen to mode 3.
 */
package com.selvimex.entityactivity.fragments;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.selvimex.androidutils.R;
import com.selvimex.androidutils.brandingmanager.CXBranding;
import com.selvimex.common.UpdateListener;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.common.EntityComment;
import com.selvimex.domain.home.HomeList;
import com.selvimex.dyadapters.DYCommentsAdapter;
import com.selvimex.dywidgets.MZCommentsView;
import com.selvimex.entityactivity.EntityActivityHandler;
import com.selvimex.entityactivity.activity.EntityActivity;
import com.selvimex.privileges.cc_privileges.AccessControlManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class EANewCommentsFragment extends Fragment {
    /**
     * Set to true in onCreateView before any click can happen, so the send button always goes
     * through saveCommentsToEntityActivity.
     */
    private boolean isEntityActivity;
    ArrayList<EntityComment> internalCommentsList;
    /**
     * Backing list of the adapter: every displayed comment, External or Internal, is appended
     * here, so the name does not limit its content.
     */
    ArrayList<EntityComment> externalCommentsList;
    Typeface typeface_images;
    ListView list_view_comments;
    TextView back_arraow_cmtstitle;
    LinearLayout ll_main;
    LinearLayout ll_comment_segments;
    LinearLayout ll_external_cmts;
    LinearLayout ll_internal_cmts;
    LinearLayout ll_comment_send;
    TextView tv_external_cmts;
    TextView tv_internal_cmts;
    MZCommentsView mzCommentsView;
    EditText edt_comment_send;
    TextView txt_send;
    TextView cmtstitle;
    private LinearLayout layoutComments;
    /**
     * Holds the "activityTypeId" argument; when present it is the id fetched on open and the id
     * sent with each save.
     */
    String commentId;
    List entityActivityList;
    /**
     * Collects the same comments as externalCommentsList, but it is replaced wholesale by the
     * result of the post-save refresh.
     */
    List<EntityComment> commentList;
    /**
     * Rebuilt on every render rather than reused.
     */
    DYCommentsAdapter cmtsAdapter = null;
    /**
     * Stays -1 when there are no arguments, so neither the send row rule nor the local echo
     * applies; arguments give 3 or 4, and a successful refresh sets 3.
     */
    int mode = -1;
    private String entityCode = null;
    private String entityActivityTypeId = null;
    private String entityStatus = "";
    private String SbName = "";
    /**
     * Segment choice used when a new comment cannot take its type from the loaded thread; starts
     * as External.
     */
    private String comment_type = "External";
    private String entityId = null;


    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mzcomments_details_view, container, false);
        // The font file is read from the host activity's assets, not from this fragment's context.
        typeface_images = Typeface.createFromAsset(EntityActivity.getInstance().getAssets(), "fonts/ccmize.ttf");
        // Must run first: the views found here are used by every later step, including the
        // listeners and the visibility rules.
        initializeLayouViews(view);
        if (getArguments() != null) {
            commentId = getArguments().getString("activityTypeId");
            entityCode = getArguments().getString("entityCode");
            entityId = getArguments().getString("entityId");
            entityStatus = getArguments().getString("entityStatus");
            SbName = getArguments().getString("entityType");

            // "new" wins over the disable flag: for example, mode "new" with
            // DISABLE_REPLY_COMMENT_OPTION true still gives 4, while "edit" with the flag true
            // gives 3.
            if (getArguments().getString("ACTIVITY_TYPE_MODE").equalsIgnoreCase("new")) {
                mode = 4;
            } else if (getArguments().getBoolean("DISABLE_REPLY_COMMENT_OPTION")) {
                mode = 3;
            } else {
                mode = 4;
            }

        }
        isEntityActivity = true;

        // The title goes to the host's action bar, because the fragment's own header ll_main is
        // hidden on the next line.
        EntityActivity.getInstance().text_actionbar_title.setText("Comments");
        ll_main.setVisibility(View.GONE);
        cmtstitle.setText("Comments");
        // Replaces the host back arrow's listener so that it pops this screen through the
        // activity's normal back handling.
        EntityActivity.getInstance().text_back_arrow_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EntityActivity.getInstance().onBackPressed();
            }
        });

        // Branding colors are applied to the header views even though ll_main was just hidden.
        CXBranding.getInstance().setActionBarColor(EntityActivity.getInstance(), ll_main);
        CXBranding.getInstance().setActionBarTitleColor(EntityActivity.getInstance(), back_arraow_cmtstitle);
        CXBranding.getInstance().setActionBarTitleColor(EntityActivity.getInstance(), cmtstitle);

        // Runs only after mode and commentId are set from the arguments, because both decide what
        // it shows.
        displayFieldsOptionsBasedOnFeaturesAndConditions();

        // Guarantees a list for the send handler, which appends to commentList even when no thread
        // was loaded.
        if (commentList == null) {
            commentList = new ArrayList<EntityComment>();
        }

        ll_external_cmts.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clicking the segment that is already selected changes nothing; otherwise this
                // one takes the selected drawable and border color, and the other is cleared and
                // turned white.
                if (!comment_type.equalsIgnoreCase("External")) {

                    ll_external_cmts.setBackground(EntityActivity.getInstance().getResources().getDrawable(R.drawable.segment_selected_corner));
                    tv_external_cmts.setTextColor(EntityActivity.getInstance().getResources().getColor(R.color.ea_comment_segment_border));

                    ll_internal_cmts.setBackground(null);
                    tv_internal_cmts.setTextColor(EntityActivity.getInstance().getResources().getColor(R.color.white));
                    comment_type = "External";

                }
            }
        });

        ll_internal_cmts.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Mirror of the External handler, with the roles of the two segments swapped.
                if (!comment_type.equalsIgnoreCase("Internal")) {
                    ll_internal_cmts.setBackground(EntityActivity.getInstance().getResources().getDrawable(R.drawable.segment_selected_corner));
                    tv_internal_cmts.setTextColor(EntityActivity.getInstance().getResources().getColor(R.color.ea_comment_segment_border));

                    ll_external_cmts.setBackground(null);
                    tv_external_cmts.setTextColor(EntityActivity.getInstance().getResources().getColor(R.color.white));
                    comment_type = "Internal";

                }
            }
        });

        txt_send.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isEntityActivity) {
                    // A loaded thread fixes the type: when the first shown comment has a type,
                    // that type is used and the segment choice is ignored. For example, a first
                    // comment typed Internal with External selected saves as Internal.
                    if (externalCommentsList != null && externalCommentsList.size() > 0 && externalCommentsList.get(0).getCommentType() != null) {
                        saveCommentsToEntityActivity(edt_comment_send, externalCommentsList.get(0).getCommentType());
                    } else {
                        saveCommentsToEntityActivity(edt_comment_send, comment_type);
                    }
                }

                // The local echo is shown at once, without waiting for the server. Mode 3 here
                // means a save has refreshed the list, and later comments are echoed as well.
                if ((mode == 3) || (mode == 4) || (mode == 5)) {
                    // Safe to read after the save call: the save has already built and serialized
                    // its request from the field's text before returning.
                    String comment = edt_comment_send.getText().toString().trim();

                    if ((edt_comment_send != null) && (comment.length() > 0)) {
                        EntityComment aComment = new EntityComment();
                        aComment.setComments(comment);

                        // The author shown locally is the session user's name, not a value
                        // returned by the server.
                        aComment.setCreatedByUser(CommonUtilities.getInstance().getUserSessionInfo(EntityActivity.getInstance()).getName());

                        // Uses the configured "DateTime" format when one exists, otherwise the
                        // default one; the time is the device clock at send.
                        SimpleDateFormat sdf = CommonUtilities.getInstance().getDateFormat(EntityActivity.getInstance(), "DateTime");
                        if (sdf == null) {
                            sdf = CommonUtilities.getInstance().getDefaultDateFormat();
                        }

                        Date date = new Date();
                        String astr = sdf.format(date);
                        aComment.setCreatedDate(astr);

                        // Same type rule as the save call above, so the echoed comment matches
                        // what was posted.
                        if (externalCommentsList != null && externalCommentsList.size() > 0 && externalCommentsList.get(0).getCommentType() != null) {
                            aComment.setCommentType(externalCommentsList.get(0).getCommentType());
                        } else {
                            aComment.setCommentType(comment_type);
                        }
                        if (externalCommentsList == null) {
                            externalCommentsList = new ArrayList<EntityComment>();
                            externalCommentsList.add(aComment);
                        } else {
                            externalCommentsList.add(aComment);
                        }
                        // The echo appears before the server answers; a failed save leaves it in
                        // the list.
                        renderCommentsView();
                        // Clears the field right away; a successful save clears it again later.
                        edt_comment_send.setText("");
                        commentList.add(aComment);

                    }
                }
            }
        });

        // A thread is fetched only when an activity id was passed; new activities start with an
        // empty list.
        if (commentId != null) {
            retriveCommentDetails(commentId);
        }

        // Needed so that onCreateOptionsMenu runs and hides the host's filter and attachment
        // icons.
        setHasOptionsMenu(true);
        return view;
    }

    private void initializeLayouViews(View view) {
        list_view_comments = (ListView) view.findViewById(R.id.list_view_comments);
        back_arraow_cmtstitle = (TextView) view.findViewById(R.id.back_arraow_cmtstitle);
        ll_main = (LinearLayout) view.findViewById(R.id.ll_main);
        ll_comment_segments = (LinearLayout) view.findViewById(R.id.ll_comment_segments);
        ll_external_cmts = (LinearLayout) view.findViewById(R.id.ll_external_cmts);
        ll_internal_cmts = (LinearLayout) view.findViewById(R.id.ll_internal_cmts);
        tv_external_cmts = (TextView) view.findViewById(R.id.tv_external_cmts);
        tv_internal_cmts = (TextView) view.findViewById(R.id.tv_internal_cmts);
        edt_comment_send = (EditText) view.findViewById(R.id.edt_comment_send);
        ll_comment_send = (LinearLayout) view.findViewById(R.id.ll_comment_send);
        txt_send = (TextView) view.findViewById(R.id.txt_send);
        cmtstitle = (TextView) view.findViewById(R.id.cmtstitle);
    }

    private void displayFieldsOptionsBasedOnFeaturesAndConditions() {
        // Mode 3 hides the send row only when the disable flag is set; with mode -1 the layout's
        // own visibility is left as is.
        if (mode == 4 || mode == 5) {
            ll_comment_send.setVisibility(View.VISIBLE);
        } else if (mode == 3) {
            if (getArguments() != null && getArguments().getBoolean("DISABLE_REPLY_COMMENT_OPTION", false)) {
                ll_comment_send.setVisibility(View.GONE);
            }
        }
        // Without ACTIVITY_SAVE the segment toggle is always hidden.
        if (AccessControlManager.getInstance().isAccessAllowed(EntityActivity.getInstance(), "ACTIVITY_SAVE", null, null)) {
            // Reduces to: id present and not blank, or mode 3. For example, an id of "  " with
            // mode 4 leaves the toggle visible for a permitted user.
            if ((commentId != null && !(commentId == null || (commentId.trim().isEmpty()))) || mode == 3) {
                ll_comment_segments.setVisibility(View.GONE);
            } else {
                ll_comment_segments.setVisibility(View.VISIBLE);
            }
        } else {
            ll_comment_segments.setVisibility(View.GONE);
        }

    }

    private void retriveCommentDetails(String commentId) {
        AsyncTaskListener taskListener = new AsyncTaskListener() {
            @Override
            public void OnTaskStarted() {
                // Creates the lists before the request runs, because the completion handler
                // appends to both without checking.
                if (externalCommentsList == null) {
                    externalCommentsList = new ArrayList<EntityComment>();
                }
                if (commentList == null) {
                    commentList = new ArrayList<EntityComment>();
                }

            }

            @Override
            public void OnTaskInProgress(int percentage) {
            }

            @Override
            public void OnTaskCompleted(MizeResponse mizeResponse) {
                System.out.println("dana---id--" + mizeResponse);

                // The items are turned into JSON and parsed back as an array of the domain
                // EntityActivity type, to get typed objects with their comment lists.
                if (mizeResponse != null && mizeResponse.getItems() != null) {
                    String cmtsListStr = new Gson().toJson(mizeResponse.getItems());
                    Bundle parameters = new Bundle();
                    parameters.putString("CommentsJSON", cmtsListStr);
                    com.selvimex.domain.common.EntityActivity[] commentsArray = new Gson().fromJson(cmtsListStr, com.selvimex.domain.common.EntityActivity[].class);
                    // Only the first returned activity's comments are used.
                    if (commentsArray != null && commentsArray.length > 0) {
                        if (commentsArray[0].getComments() != null) {
                            if (commentsArray[0].getComments().size() > 0) {
                                for (int index = 0; index < commentsArray[0].getComments().size(); index++) {
                                    EntityComment aComment = commentsArray[0].getComments().get(index);
                                    if (aComment != null && "External".equalsIgnoreCase(aComment.getCommentType())) {
                                        // Comments are appended, not replaced, so they add to
                                        // whatever the lists already hold.
                                        externalCommentsList.add(aComment);
                                        commentList.add(aComment);
                                    } else if (aComment != null) {
                                        // non-external comments are shown only to users allowed to save activities
                                        if (AccessControlManager.getInstance().isAccessAllowed(EntityActivity.getInstance(), "ACTIVITY_SAVE", null, null)) {
                                            externalCommentsList.add(aComment);
                                            commentList.add(aComment);
                                        }
                                    }
                                }
                            }
                            // Renders even when the comment list is empty, so an empty thread
                            // still gets an adapter.
                            renderCommentsView();
                        }
                    }
                }
            }
        };

        // The caller checks only for null, so an empty id reaches here and shows the toast instead
        // of a request.
        if (commentId != null && !(commentId.isEmpty())) {
            EntityActivityHandler.getInstance().retrieveDetailsFromId((AppCompatActivity) getActivity(), commentId, taskListener, false);
        } else {
            Toast.makeText(getActivity(), "Invalid Comment Id", Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // The filter and attachment icons belong to the host activity and would otherwise stay
        // visible over this screen.
        EntityActivity.getInstance().txt_filter_icon.setVisibility(View.GONE);
        EntityActivity.getInstance().txt_attachment_icon.setVisibility(View.GONE);

    }

    private void renderCommentsView() {
        // The adapter always wraps externalCommentsList, so anything added to that list shows up
        // on the next render.
        cmtsAdapter = new DYCommentsAdapter(EntityActivity.getInstance(), externalCommentsList);
        list_view_comments.setAdapter(cmtsAdapter);
        cmtsAdapter.notifyDataSetChanged();
    }

    private void saveCommentsToEntityActivity(final EditText edt_comment_send, String commentType) {
        AsyncTaskListener taskListener = new AsyncTaskListener() {
            @Override
            public void OnTaskStarted() {

            }

            @Override
            public void OnTaskInProgress(int percentage) {

            }

            @Override
            public void OnTaskCompleted(MizeResponse mizeResponse) {
                System.out.println("kim----MzCommentsView save---" + mizeResponse);
                // Success needs items, meta and a status equal to SUCCESS in any letter case; a
                // null response does nothing, and a response with meta but no success goes to the
                // host's failure handler.
                if ((mizeResponse != null) && (mizeResponse.getItems() != null) && (mizeResponse.getMeta() != null) && (mizeResponse.getMeta().getStatus().equalsIgnoreCase("SUCCESS"))) {
                    CommonUtilities.getInstance().showDialog(EntityActivity.getInstance(), null, "Info", "Comment Saved Successfully", "Ok");
                    // Reloads the entity's activities by entity id; the listener given here only
                    // logs.
                    retrieveEntityActivityList(EntityActivity.getInstance(), entityId, new UpdateListener() {
                        @Override
                        public void updateFinished(Object result) {
                            System.out.println("kim MzCommentsView comments saved succesfully.........");
                        }
                    }, false);
                    edt_comment_send.setText("");

                } else if ((mizeResponse != null) && (mizeResponse.getMeta() != null)) {
                    EntityActivity.getInstance().handleFailureData(mizeResponse.getMeta());
                }
            }
        };

        // The check is on the trimmed text, and the stored comment is trimmed.
        if (edt_comment_send != null && edt_comment_send.getText() != null && !(edt_comment_send.getText().toString().trim().isEmpty())) {
            Bundle parameters = new Bundle();
            EntityComment commentsObj = new EntityComment();
            ArrayList<EntityComment> comments = new ArrayList<EntityComment>();
            commentsObj.setComments(edt_comment_send.getText().toString().trim());
            // An empty or null type from the caller falls back to the segment choice, but subType
            // below still takes the caller's value as it is. For example, commentType "" gives the
            // comment the segment type and the activity subType "".
            if (commentType != null && !(commentType.isEmpty())) {
                commentsObj.setCommentType(commentType);
            } else {
                commentsObj.setCommentType(comment_type);
            }
            comments.add(commentsObj);


            com.selvimex.domain.common.EntityActivity newCmtObj = new com.selvimex.domain.common.EntityActivity();
            // With an id the post names an existing activity; the id must be a decimal number,
            // since Long.parseLong throws NumberFormatException otherwise.
            if (commentId != null) {
                newCmtObj.setId(Long.parseLong(commentId));
            }
            newCmtObj.setEntityCode(entityCode);
            newCmtObj.setEntityType(SbName);
            // entityId must be a decimal number as well; Long.valueOf throws NumberFormatException
            // for null or non-numeric text.
            newCmtObj.setEntityId(Long.valueOf(entityId));
            newCmtObj.setType("Comment");
            newCmtObj.setNotify("Y");
            newCmtObj.setSubType(commentType);
            newCmtObj.setEntityStatus(entityStatus);
            newCmtObj.setComments(comments);
            // The whole activity, with its one comment, is sent as a single JSON string under
            // "postString".
            parameters.putString("postString", new Gson().toJson(newCmtObj));
            EntityActivityHandler.getInstance().saveEntityActivity(EntityActivity.getInstance(), parameters, taskListener, false);
        } else {
            Toast.makeText(EntityActivity.getInstance(), "Comment can not be empty...", Toast.LENGTH_SHORT).show();
        }
    }

    private void retrieveEntityActivityList(AppCompatActivity activity, String entityId, final UpdateListener listener, final boolean showProgress) {
        AsyncTaskListener taskListener = new AsyncTaskListener() {

            @Override
            public void OnTaskStarted() {

            }

            @Override
            public void OnTaskInProgress(int percentage) {

            }

            @Override
            public void OnTaskCompleted(MizeResponse mizeResponse) {
                // Every condition must hold; on any failure the mode and visibility stay as they
                // were.
                if ((mizeResponse != null) && (mizeResponse.getMeta() != null) && (mizeResponse.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) && (mizeResponse.getItems() != null)) {
                    // Keeps the raw items, before they are converted for the comment lookup below.
                    entityActivityList = mizeResponse.getItems();
                    ArrayList<HomeList> tempEntityActivityList = EntityActivityHandler.getInstance().getEntityActivtyCommentsHomeList(mizeResponse.getItems());
                    // A second request fetches the comments of each activity; its result replaces
                    // commentList and is passed on to the caller's listener, but the list view is
                    // not rebuilt from it.
                    EntityActivityHandler.getInstance().retrieveListOfEntityComments(EntityActivity.getInstance(), tempEntityActivityList, new UpdateListener() {
                        @Override
                        public void updateFinished(Object result) {
                            commentList = (List<EntityComment>) result;
                            listener.updateFinished(commentList);
                        }
                    }, showProgress);

                    // After a successful refresh the screen is treated as an existing thread. The
                    // segment toggle is then hidden.
                    mode = 3;
                    displayFieldsOptionsBasedOnFeaturesAndConditions();
                }
            }
        };
        // Starts the request; everything above runs only when it completes.
        EntityActivityHandler.getInstance().retrieveEntityActivityList(activity, entityId, taskListener, showProgress);
    }
}
