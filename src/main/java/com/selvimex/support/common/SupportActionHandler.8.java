package com.selvimex.support.common;
import android.content.Intent;
import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.networkconnection.ConnectionManager;
import com.selvimex.dateformat.DateFormatManager;
import com.selvimex.domain.common.AccessDetails;
import com.selvimex.domain.common.EntityComment;
import com.selvimex.domain.serviceentity.ServiceEntity;
import com.selvimex.privileges.cc_privileges.AccessControlManager;
import com.selvimex.support.activity.SupportCopyActivity;
import com.selvimex.support.activity.SupportNewActivity;
import com.selvimex.support.activity.SupportViewActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import models.UserSessionInfo;

public class SupportActionHandler {

    /**
     * Static, so one pending comment is shared by every handler instance. Each save replaces it,
     * and addComment never clears it.
     */
    public static EntityComment tempSupportRequestComment;

    public void moveToSupportNewActivity(int openPageNo) {

        if (SupportViewActivity.getInstance() != null) {
            SupportViewActivity.getInstance().finish();
        }

        final Intent intent = new Intent(SupportSpecs.getInstance().getActivityInstance(),
                SupportNewActivity.class);
        // The key spelling differs from "Edit_Page_Name", so the receiving screen must read these
        // exact keys.
        intent.putExtra("Edit_page_Number", openPageNo);
        SupportSpecs.getInstance().getActivityInstance().startActivity(intent);
    }

    public void moveToSupportNewActivity(String openPageName) {

        if (SupportViewActivity.getInstance() != null) {
            SupportViewActivity.getInstance().finish();
        }

        final Intent intent = new Intent(SupportSpecs.getInstance().getActivityInstance(),
                SupportNewActivity.class);
        intent.putExtra("Edit_Page_Name", openPageName);
        SupportSpecs.getInstance().getActivityInstance().startActivity(intent);
    }

    public void moveToSupportCopyActivity() {

        // Finishes any open support view, new or copy screen before the copy screen starts, so at
        // most one of them stays open.
        if (SupportViewActivity.getInstance() != null) {
            SupportViewActivity.getInstance().finish();
        }

        if (SupportNewActivity.getInstance() != null) {
            SupportNewActivity.getInstance().finish();
        }

        if (SupportCopyActivity.getInstance() != null) {
            SupportCopyActivity.getInstance().finish();
        }

        // The mode flags are set before the copy screen starts, and exactly one of them is true.
        SupportConstants.IS_IN_COPY_MODE = true;
        SupportConstants.IS_IN_EDIT_MODE = false;
        SupportConstants.IS_IN_NEW_MODE = false;
        final Intent intent = new Intent(SupportSpecs.getInstance().getActivityInstance(),
                SupportCopyActivity.class);
        SupportSpecs.getInstance().getActivityInstance().startActivity(intent);
    }

    /**
     * A null comment returns early and keeps the earlier pending comment. An empty string still
     * replaces it.
     */
    public void saveSupportRequestCommentTemporarly(String comment, String commentType) {

        if (comment != null) {
            String currentlyLoggedUser = "";
            // With this feature the app's internal name is recorded as the author instead of the
            // session user's name.
            if(AccessControlManager.getInstance().isFeatureIncluded(SupportSpecs.getInstance().getActivityInstance(),"FEATURE_AGCO_CLIENT")){
                currentlyLoggedUser = CommonUtilities.getInstance().getIntenalNameForApp(SupportSpecs.getInstance().getMainActivityInstance());
            } else {
                UserSessionInfo loggedInUser = CommonUtilities.getInstance().getUserSessionInfo(SupportSpecs.getInstance().getActivityInstance());
                if (loggedInUser != null && loggedInUser.getUserProfile() != null) {
                    if (loggedInUser.getUserProfile().getFirstName() != null) {
                        currentlyLoggedUser = loggedInUser.getUserProfile().getFirstName();
                    }
                    // The last name is appended only after a non-blank first name. For example,
                    // "Ann" and "Lee" give "Ann Lee", and null with "Lee" gives "Lee". A blank
                    // first name such as "  " stays as is when the last name is null.
                    if (!currentlyLoggedUser.trim().isEmpty()) {
                        if (loggedInUser.getUserProfile().getLastName() != null) {
                            currentlyLoggedUser =
                                    currentlyLoggedUser + " " + loggedInUser.getUserProfile().getLastName();
                        }
                    } else {
                        if (loggedInUser.getUserProfile().getLastName() != null) {
                            currentlyLoggedUser = loggedInUser.getUserProfile().getLastName();
                        }
                    }
                }
            }
            tempSupportRequestComment = new EntityComment();
            tempSupportRequestComment.setComments(comment);
            tempSupportRequestComment.setCommentType(commentType);
            tempSupportRequestComment.setUpdatedByUser(currentlyLoggedUser);
            // Offline: stamp the comment with the local creation time
            if(!ConnectionManager.getInstance()
                    .isInternetAvailable(SupportSpecs.getInstance().getActivityInstance())){
                SimpleDateFormat dateFormat = DateFormatManager.getDateTimeFormatForLocale(SupportSpecs.getInstance().getActivityInstance());
                // With no locale format the created date stays unset. When online this method
                // never sets it.
                if (dateFormat != null) {
                    Date dt = new Date();
                    tempSupportRequestComment.setCreatedDate(dateFormat.format(dt));
                }
            }
        }

    }

    /**
     * Same as the two-argument save, but the access details are also attached to the comment.
     */
    public void saveSupportRequestCommentTemporarly(String comment, String commentType,
                                                    List<AccessDetails> supportAccessDetailsList) {

        if (comment != null) {
            String currentlyLoggedUser = "";
            if(AccessControlManager.getInstance().isFeatureIncluded(SupportSpecs.getInstance().getActivityInstance(),"FEATURE_AGCO_CLIENT")){
                currentlyLoggedUser = CommonUtilities.getInstance().getIntenalNameForApp(SupportSpecs.getInstance().getMainActivityInstance());
            } else {
                UserSessionInfo loggedInUser = CommonUtilities.getInstance().getUserSessionInfo(SupportSpecs.getInstance().getActivityInstance());
                if (loggedInUser != null && loggedInUser.getUserProfile() != null) {
                    if (loggedInUser.getUserProfile().getFirstName() != null) {
                        currentlyLoggedUser = loggedInUser.getUserProfile().getFirstName();
                    }
                    if (!currentlyLoggedUser.trim().isEmpty()) {
                        if (loggedInUser.getUserProfile().getLastName() != null) {
                            currentlyLoggedUser =
                                    currentlyLoggedUser + " " + loggedInUser.getUserProfile().getLastName();
                        }
                    } else {
                        if (loggedInUser.getUserProfile().getLastName() != null) {
                            currentlyLoggedUser = loggedInUser.getUserProfile().getLastName();
                        }
                    }
                }
            }

            tempSupportRequestComment = new EntityComment();

            tempSupportRequestComment.setComments(comment);

            tempSupportRequestComment.setCommentType(commentType);

            tempSupportRequestComment.setUpdatedByUser(currentlyLoggedUser);

            // A null list leaves the fresh comment without access details.
            if (supportAccessDetailsList != null) {
                tempSupportRequestComment.setAccessDetails(supportAccessDetailsList);
            }

            // Offline: stamp the comment with the local creation time
            if(!ConnectionManager.getInstance()
                    .isInternetAvailable(SupportSpecs.getInstance().getActivityInstance())){
                SimpleDateFormat dateFormat = DateFormatManager.getDateTimeFormatForLocale(SupportSpecs.getInstance().getActivityInstance());
                if (dateFormat != null) {
                    Date dt = new Date();
                    tempSupportRequestComment.setCreatedDate(dateFormat.format(dt));
                }
            }
        }

    }

    public EntityComment getTemporarySupportRequestComment() {
        return tempSupportRequestComment;
    }

    /**
     * Appends to the entity's existing comment list in place and returns the same entity. With no
     * pending comment, sr is returned untouched.
     */
    public ServiceEntity addComment(ServiceEntity sr) {

        if (getTemporarySupportRequestComment() != null) {
            List<EntityComment> tempComment = sr.getComments();
            if (tempComment != null) {
                tempComment.add(getTemporarySupportRequestComment());
            } else {
                tempComment = new ArrayList<>();
                tempComment.add(getTemporarySupportRequestComment());
            }

            sr.setComments(tempComment);
        }
        return sr;
    }

}
