/*
 * Displays email notifications as an expandable list where each notification is one group with
 * exactly one child. The group row shows a correspondent name and initial, a plain-text preview of
 * the body, an attachment icon and a Sent/Received label. The child row shows the full body, an
 * activity sub-type taken from the constructor bundle, and a nested list of attachments. Row views
 * are looked up into shared fields on every bind, so each get*View call must run its init method
 * before any field is read. Tapping an attachment opens a full-screen viewer with that group's
 * whole attachment list.
 */
package com.selvimex.entityactivity.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.R;
import com.selvimex.androidutils.attachments.AttachmentFullScreenActivity;
import com.selvimex.domain.common.EntityAttachment;
import com.selvimex.domain.notification.Notification;
import com.selvimex.entityactivity.EntityActivityHandler;
import com.selvimex.entityactivity.ImageDownloadListener;
import com.selvimex.privileges.cc_privileges.AccessControlManager;
import com.selvimex.widget.MZVerticalListView;

import java.util.ArrayList;
import java.util.List;

public class EAEmailViewExpandableListAdapter extends BaseExpandableListAdapter {

    AppCompatActivity context;
    LayoutInflater inflater;

    RelativeLayout relative_layout_email_card;

    /**
     * Replaced on each child bind that has attachments; the click listener puts back the clicked
     * group's adapter before openAttachment reads this field.
     */
    public EntityActivityAttachmentsListAdapter attachmentsListAdapter;

    /**
     * These hold the views of whichever row was bound last; initGroupViews and initChildViews
     * reassign them at the start of each bind, so none of them stays tied to one row.
     */
    TextView txt_user_name_short, txt_email_user_name,txt_email_month, txt_email_date, txt_email_desc, txt_email_desc_dots, txt_email_sent_received, txt_email_attachment_icon,
            txt_email_expand_type, txt_email_expand_type_value,txt_email_expand_desc;

    MZVerticalListView listview_email_attachments;

    List<Notification> notificationsList;
    List<EntityAttachment> attachmentsList;

    /**
     * Supplies the ACTIVITY_SUB_TYPE string shown in child rows; it may be null, in which case
     * that text is left as laid out.
     */
    Bundle bundle;

    Typeface typeface_images;

    public EAEmailViewExpandableListAdapter(AppCompatActivity context, List<Notification> notificationsList,Bundle bundle) {
        this.context = context;
        this.notificationsList = notificationsList;
        this.bundle = bundle;
        inflater = LayoutInflater.from(this.context);
        // Loaded once per adapter and applied to the attachment icon of every group row in
        // initGroupViews.
        typeface_images = Typeface.createFromAsset(context.getAssets(), "fonts/ccmize.ttf");
    }

    @Override
    public int getGroupCount() {
        // A null list yields zero groups instead of failing.
        return (notificationsList != null) ? notificationsList.size() : 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Every group has exactly one child, and getChild returns the same notification as
        // getGroup, because the child is the expanded detail of that notification.
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return notificationsList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return notificationsList.get(groupPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {

            LayoutInflater infalInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.ea_email_view_list_group_item, parent, false);
        }
        // Must come before the visibility step and the setText calls, since both act on the fields
        // this call fills from convertView.
        initGroupViews(convertView);
        displayGroupFieldsBasedOnFeaturesAndConditions();
        // Cleared first so a recycled row keeps none of the previous notification's values when
        // the checks below leave a field unset.
        txt_email_user_name.setText("");
        txt_user_name_short.setText("");
        txt_email_desc.setText("");
        if (notificationsList != null && notificationsList.get(groupPosition) != null) {

            // With the feature included the row names the sender, otherwise the recipient; a null
            // or empty address leaves the cleared texts. The initial is the first character
            // upper-cased, so "sam" gives "S".
            if (AccessControlManager.getInstance().isFeatureIncluded(context,"FEATURE_TRIMBLE_CLIENT")) {
                if (notificationsList.get(groupPosition).getNotificationFrom() != null && !notificationsList.get(groupPosition).getNotificationFrom().isEmpty()) {
                        txt_email_user_name.setText(notificationsList.get(groupPosition).getNotificationFrom());
                        txt_user_name_short.setText(""+notificationsList.get(groupPosition).getNotificationFrom().toUpperCase().charAt(0));

                }
            }
            else {
                if (notificationsList.get(groupPosition).getNotificationTo() != null && !notificationsList.get(groupPosition).getNotificationTo().isEmpty()) {
                    txt_email_user_name.setText(notificationsList.get(groupPosition).getNotificationTo());
                    txt_user_name_short.setText(""+notificationsList.get(groupPosition).getNotificationTo().toUpperCase().charAt(0));

                }
            }
            // A null or empty attachment list hides the icon, so recycled rows never show a stale
            // icon.
            if (notificationsList.get(groupPosition).getAttachments() != null && notificationsList.get(groupPosition).getAttachments().size() > 0) {
                txt_email_attachment_icon.setVisibility(View.VISIBLE);
            }
            else {
                txt_email_attachment_icon.setVisibility(View.GONE);
            }

            // Only the first definition is read. Its HTML body is turned into plain text, so
            // "<b>Hi</b>" shows as "Hi".
            if (notificationsList.get(groupPosition).getDefns() != null && notificationsList.get(groupPosition).getDefns().get(0) != null &&
                    notificationsList.get(groupPosition).getDefns().get(0).getBody() != null) {

                txt_email_desc.setText(Html.fromHtml(notificationsList.get(groupPosition).getDefns().get(0).getBody()).toString());
            }
            // The label reads Sent only when the sender equals the session user's email ignoring
            // letter case; a null sender or null session email gives Received.
            if (notificationsList.get(groupPosition).getNotificationFrom() != null &&
                    CommonUtilities.getInstance().getUserSessionInfo(context).getEmail()!=null  &&
                    CommonUtilities.getInstance().getUserSessionInfo(context).getEmail().equalsIgnoreCase(notificationsList.get(groupPosition).getNotificationFrom())) {
                 txt_email_sent_received.setText("Sent");
            }
            else {
                txt_email_sent_received.setText("Received");
            }

            if (isExpanded) {
                if(notificationsList != null && notificationsList.get(groupPosition) != null && notificationsList.get(groupPosition).getAttachments() != null) {
                    notificationsList.get(groupPosition).getAttachments().size();
                }
            }
        }
        return convertView;
    }

    /**
     * Acts only when the feature is included: the Sent/Received label is hidden, and the name and
     * initial are shown only if ACTIVITY_SAVE access is allowed. Without the feature no visibility
     * is changed here.
     */
    private void displayGroupFieldsBasedOnFeaturesAndConditions() {

        if(AccessControlManager.getInstance().isFeatureIncluded(context,"FEATURE_TRIMBLE_CLIENT")) {

             txt_email_sent_received.setVisibility(View.GONE);

            if(AccessControlManager.getInstance().isAccessAllowed(context,"ACTIVITY_SAVE", null, null))
            {
               txt_email_user_name.setVisibility(View.VISIBLE);
               txt_user_name_short.setVisibility(View.VISIBLE);
            }
            else {
               txt_email_user_name.setVisibility(View.GONE);
               txt_user_name_short.setVisibility(View.GONE);

            }
        }
    }

    /**
     * Passes the list to EntityActivityHandler with a listener that only logs when the download
     * starts; progress and finish callbacks do nothing.
     */
    private void downloadAttachments(List<EntityAttachment> attachmentList) {
        EntityActivityHandler.getInstance().downloadAttachments(context, attachmentList,
                new ImageDownloadListener() {
                    @Override
                    public void onDownloadStarted() {
                           System.out.println("alex attachments images download started");
                    }

                    @Override
                    public void onDownloadProgress(int count) {
                    }

                    @Override
                    public void onDownloadFinished() {
                    }

                }, false);
    }

    /**
     * Rebinds the shared group fields to the views inside convertView and reapplies the icon font
     * to the attachment icon on each bind.
     */
    private void initGroupViews(View convertView) {

        txt_user_name_short = (TextView) convertView.findViewById(R.id.txt_user_name_short);
        txt_email_user_name = (TextView) convertView.findViewById(R.id.txt_email_user_name);
        txt_email_month = (TextView) convertView.findViewById(R.id.txt_email_month);
        txt_email_attachment_icon = (TextView) convertView.findViewById(R.id.txt_email_attachment_icon);
        txt_email_date = (TextView) convertView.findViewById(R.id.txt_email_date);
        txt_email_desc = (TextView) convertView.findViewById(R.id.txt_email_desc);
        txt_email_desc_dots = (TextView) convertView.findViewById(R.id.txt_email_desc_dots);
        txt_email_sent_received = (TextView) convertView.findViewById(R.id.txt_email_sent_received);
        relative_layout_email_card = (RelativeLayout) convertView.findViewById(R.id.relative_layout_email_card);

        txt_email_attachment_icon.setTypeface(typeface_images);

    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.ea_email_view_list_child_item, null);

        }
        // initChildViews also creates a fresh attachmentsList, so the addAll below starts from an
        // empty list on every bind.
        initChildViews(convertView);
        displayChildFieldsBasedOnFeaturesAndConditions();
        // Cleared so a recycled child row shows no old body when this notification has none.
        txt_email_expand_desc.setText("");
        if (notificationsList != null && notificationsList.get(groupPosition) != null) {


            if (notificationsList.get(groupPosition).getDefns() != null && notificationsList.get(groupPosition).getDefns().get(0) != null &&
                    notificationsList.get(groupPosition).getDefns().get(0).getBody() != null) {

                txt_email_expand_desc.setText(Html.fromHtml(notificationsList.get(groupPosition).getDefns().get(0).getBody()).toString());
            }

            if(bundle != null && bundle.getString("ACTIVITY_SUB_TYPE") != null)
            {
                 txt_email_expand_type_value.setText(bundle.getString("ACTIVITY_SUB_TYPE"));
            }

            if (notificationsList.get(groupPosition).getAttachments() != null && notificationsList.get(groupPosition).getAttachments().size() > 0) {

                // The list holds the same attachment objects as the notification, so the id
                // changes below are seen through the notification too.
                attachmentsList.addAll(notificationsList.get(groupPosition).getAttachments());

                for (int i = 0; i < attachmentsList.size(); i++) {
                    // Ids are rewritten from the position in the list, so three attachments get 0,
                    // 100 and 200.
                    attachmentsList.get(i).setId((long)(i*100));
                }

                // add Adapter
                attachmentsListAdapter = new EntityActivityAttachmentsListAdapter(context, attachmentsList,false);
                // Captured per bind so each group's click listener keeps its own adapter after
                // later binds replace the shared field.
                final EntityActivityAttachmentsListAdapter groupAttachmentsAdapter = attachmentsListAdapter;

                listview_email_attachments.setVisibility(View.VISIBLE);
                listview_email_attachments.setAdapter(attachmentsListAdapter);


                listview_email_attachments.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The position indexes the attachment list of this group's adapter.
                        attachmentsListAdapter = groupAttachmentsAdapter;
                        openAttachment(position, view.getTag(R.id.iv_attachment_thumbnail));
                    }
                });
            }
            else {
                // Hiding the list keeps a recycled row from showing another group's attachments.
                listview_email_attachments.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    /**
     * With the feature included the sub-type label and value are hidden; otherwise visibility is
     * left unchanged.
     */
    private void displayChildFieldsBasedOnFeaturesAndConditions() {

        if(AccessControlManager.getInstance().isFeatureIncluded(context,"FEATURE_TRIMBLE_CLIENT")) {
              txt_email_expand_type.setVisibility(View.GONE);
              txt_email_expand_type_value.setVisibility(View.GONE);
        }
    }

    /**
     * The position indexes the attachment list of attachmentsListAdapter, which the click listener
     * has just set to the clicked group's adapter.
     */
    private void openAttachment(int position, Object view) {
        if(attachmentsListAdapter != null && attachmentsListAdapter.getAttachmentList() != null) {
            // A new local bundle, separate from the constructor's bundle field, carries the extras
            // for the viewer.
            Bundle bundle = new Bundle();
            Gson gson = new Gson();

            // The whole list is sent as JSON so the viewer gets every attachment of the group;
            // SELECTED_IMAGE is added only when the chosen attachment has a URL.
            bundle.putString("ENTITY_ATTACHMENT", gson.toJson(attachmentsListAdapter.getAttachmentList()));

            if(attachmentsListAdapter.getAttachmentList().get(position).getUrl() != null)
            {
                bundle.putString("SELECTED_IMAGE", attachmentsListAdapter.getAttachmentList().get(position).getUrl());
            }

            Intent intent = new Intent(context, AttachmentFullScreenActivity.class);
            intent.putExtras(bundle);
            context.startActivity(intent);
        }
    }

    private void initChildViews(View convertView) {

        txt_email_expand_desc = (TextView) convertView.findViewById(R.id.txt_email_expand_desc);
        txt_email_expand_type = (TextView) convertView.findViewById(R.id.txt_email_expand_type);
        txt_email_expand_type_value = (TextView) convertView.findViewById(R.id.txt_email_expand_type_value);
        listview_email_attachments = (MZVerticalListView) convertView.findViewById(R.id.listview_email_attachments);

        listview_email_attachments.setExpanded(true);

        // A new list per child bind, filled in getChildView and owned by the attachments adapter
        // created there.
        attachmentsList = new ArrayList<EntityAttachment>();
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Child rows are not selectable; taps are handled by the nested attachment list's item
        // listener.
        return false;
    }

}
