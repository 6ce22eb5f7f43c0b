/*
 * Turns notification entries into list rows by reading each entry's name/value attributes into a
 * recycled ViewHolder, then colouring the row by its read status. Tapping a row's clear icon asks
 * for confirmation and then sends a delete request. A successful answer removes the row, cancels
 * the matching status-bar notification, increments the deleted counter and makes the list activity
 * reload. The adapter also listens for a count request: getNotificationsCount starts it, and the
 * completion callback stores the total and rebuilds the options menu. State is shared through the
 * PushNotificationHandler singleton (a comma-separated id string and the count) and through the
 * list activity's static instance.
 */
package com.selvimex.channelconnect.adapters;

import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.networkconnection.ConnectionManager;
import com.selvimex.channelconnect.R;
import com.selvimex.channelconnect.activity.PushNotificationListActivity;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.ResponseMeta;
import com.selvimex.domain.home.Attributes;
import com.selvimex.domain.home.HomeList;
import com.selvimex.pushnotification.PushNotificationHandler;
import com.selvimex.pushnotification.notificationrequest.NotificationEntityName;
import com.selvimex.pushnotification.notificationrequest.NotificationsDeleteList;
import com.selvimex.pushnotification.notificationscount.NotificationsCountTask;
import com.selvimex.pushnotification.notificationscount.NotificationsCountTaskListener;
import com.selvimex.pushnotification.notificationsdelete.NotificationsDeleteTask;
import com.selvimex.pushnotification.notificationsdelete.NotificationsDeleteTaskListner;

import java.util.ArrayList;

/**
 * Implements the count listener so that the result of getNotificationsCount comes back to this
 * adapter.
 */
public class NotificationsAdapter extends BaseAdapter  implements NotificationsCountTaskListener
{
    AppCompatActivity       context;
    ArrayList<HomeList>     notificationsList;
    LayoutInflater           inflater;

    public NotificationsAdapter(AppCompatActivity context, ArrayList<HomeList> notificationsList)
    {
        this.context             = context;
        this.notificationsList   = notificationsList;
        this.inflater            = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount()
    {
        return notificationsList.size();
    }

    @Override
    public Object getItem(int i)
    {
        return notificationsList.get(i);
    }

    @Override
    public long getItemId(int i)
    {
        // The row position doubles as its id, so ids move when a row is removed.
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup)
    {
        ViewHolder holder;
        // A row view is inflated only when no recycled view is offered, and its holder is kept in
        // the view's tag. Because views are reused, a field whose attribute is missing from this
        // entry keeps whatever the view showed for an earlier entry.
        if(view == null)
        {
            view = inflater.inflate(R.layout.push_notifications_custom_listview, viewGroup, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) view.getTag();
        }

         // Attributes are matched by name in any order. If a name repeats, the later value wins,
         // and names not listed are ignored.
         Attributes[] attrb = notificationsList.get(position).getAttributes();
         // These stay null when the entry lacks the matching attribute. A null status leaves the
         // row colours as they were.
         String       recourdStatus       = null;
         String       deleteIds           = null;
         String       entityId            = null;

         for(int i=0;i<attrb.length;i++)
         {
             switch(attrb[i].getName())
             {
                 case "entityCode":
                     String textCode = "";
                     // A null value is shown as empty text rather than skipped, so it clears the
                     // previous row's text.
                     if(attrb[i].getValue()!= null)
                         textCode = attrb[i].getValue();
                     if(textCode != null)
                         holder.text_notification_entity_id.setText(textCode);
                     break;
                 case "entityStatus":
                     String textentityStatus = "";

                     if(attrb[i].getValue()!=null)
                     {
                         textentityStatus = attrb[i].getValue();
                     }

                     if(textentityStatus!=null)
                         holder.txt_notification_record_status.setText(textentityStatus);
                     break;
                 case "createdDate":
                     String dateTime = "";
                     if(attrb[i].getValue()!= null)
                         dateTime = attrb[i].getValue();
                     if(dateTime != null)
                         holder.txt_notification_date_time.setText(dateTime);
                     break;
                 case "status":
                     // The status is only recorded here and is applied after the loop, once every
                     // attribute has been read.
                     if(attrb[i].getValue()!= null)
                         recourdStatus = attrb[i].getValue();
                     else
                         recourdStatus = "";
                     break;
                 case "notificationAttribute1":
                     String managerEmail = "";
                     if(attrb[i].getValue()!= null)
                         managerEmail = attrb[i].getValue();
                     // A missing or empty submitter hides the view with GONE, so it takes no space
                     // in the row.
                     if((managerEmail != null) && (!managerEmail.equalsIgnoreCase("")))
                     {
                         holder.txt_submittedBy.setVisibility(View.VISIBLE);
                         holder.txt_submittedBy.setText(managerEmail);
                     }
                     else
                         holder.txt_submittedBy.setVisibility(View.GONE);
                     break;
                 case "entityId":
                     if(attrb[i].getValue()!= null)
                         entityId = attrb[i].getValue();
                     else
                         entityId = "";
                     break;
                 case "master_Id":
                     // A null master id becomes an empty string, which is then neither appended
                     // nor sent with a usable value.
                     if(attrb[i].getValue()!= null)
                         deleteIds = attrb[i].getValue();
                     else
                         deleteIds = "";
                     // The id is appended to the shared comma-separated string, with a comma added
                     // only when the string is not empty. For example, "7" plus "9" gives "7,9".
                     // This runs on every bind, so a row that is drawn twice adds its id twice.
                     if(deleteIds != null && !deleteIds.equals(""))
                     {
                         if(!PushNotificationHandler.getInstance().getDeleteIds().equals(""))
                         {
                             PushNotificationHandler.getInstance().setDeleteIds(PushNotificationHandler.getInstance().getDeleteIds() + ",");
                         }
                         PushNotificationHandler.getInstance().setDeleteIds(PushNotificationHandler.getInstance().getDeleteIds() +deleteIds);
                     }
                     break;
                 case "message":
                     String Message = "";
                     if(attrb[i].getValue()!= null)
                         Message = attrb[i].getValue();
                     if(Message != null)
                     {
                         // The message is parsed as HTML, so its markup shows as styled text
                         // instead of raw tags.
                         Spanned sp = Html.fromHtml(Message);
                         holder.txt_notification_message.setText(sp);
                     }
                     break;
                 case "entityType":
                    String entityType = "";
                    if(attrb[i].getValue()!= null)
                        entityType = attrb[i].getValue();
                    if(entityType != null)
                        holder.txt_notification_title.setText(entityType);
                     break;
             }
         }

        // Status is matched ignoring case. Read and UnRead rows differ in title and entity id
        // colour and in background. The date, status and submitter text use the read colour in
        // both cases. Any other status leaves the colours the recycled view already had.
        if(recourdStatus!=null && recourdStatus.equalsIgnoreCase("Read"))
        {
            holder.txt_notification_title.setTextColor(context.getResources().getColor(R.color.notification_list_read_title_color));
            holder.text_notification_entity_id.setTextColor(context.getResources().getColor(R.color.notification_list_read_title_color));
            holder.ll_list_item.setBackgroundColor(context.getResources().getColor(R.color.notification_list_read_background_color));
            holder.txt_notification_date_time.setTextColor(context.getResources().getColor(R.color.notification_list_read_title_color));
            holder.txt_notification_record_status.setTextColor(context.getResources().getColor(R.color.notification_list_read_title_color));
            holder.txt_submittedBy.setTextColor(context.getResources().getColor(R.color.notification_list_read_title_color));
        }
        else if(recourdStatus!=null && recourdStatus.equalsIgnoreCase("UnRead"))
        {
            holder.txt_notification_title.setTextColor(context.getResources().getColor(R.color.notification_list_unread_title_color));
            holder.text_notification_entity_id.setTextColor(context.getResources().getColor(R.color.notification_list_unread_title_color));
            holder.txt_notification_date_time.setTextColor(context.getResources().getColor(R.color.notification_list_read_title_color));
            holder.txt_notification_record_status.setTextColor(context.getResources().getColor(R.color.notification_list_read_title_color));
            holder.ll_list_item.setBackgroundColor(context.getResources().getColor(R.color.notification_list_unread_background_color));
            holder.txt_submittedBy.setTextColor(context.getResources().getColor(R.color.notification_list_read_title_color));
        }

        // Final copies let the click listener capture the values this row had when it was bound.
        final String finalEntityId = entityId;
        final String finalDeleteIds = deleteIds;
        holder.txt_notification_clear_img.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view) {

                    // A new listener is built on each click and handles the answer to that click's
                    // delete request only.
                    NotificationsDeleteTaskListner  notificationsDeleteTaskListner = new NotificationsDeleteTaskListner() {
                        @Override
                        public void onNotificationsDeleteTaskStarted() {
                        }

                        @Override
                        public void onNotificationsDeleteTaskCompleted(MizeResponse mizeResponse) {

                            // Success means the meta status equals "SUCCESS", ignoring case.
                            // Anything else with a meta goes to handleServiceFailure. A null
                            // response or null meta does nothing.
                            if ((mizeResponse != null) && (mizeResponse.getMeta() != null) && (mizeResponse.getMeta().getStatus() != null) &&
                                    (mizeResponse.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) ) {
                                NotificationManager mNotifyMgr =
                                        (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                                // Cancels the status-bar notification whose id is the entityId
                                // parsed as an int. A missing, empty or non-numeric entityId names no
                                // notification of its own, so nothing is cancelled.
                                try {
                                    mNotifyMgr.cancel(Integer.parseInt(finalEntityId));
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                }

                                // The position was captured when the row was bound, so it must
                                // still point at the same entry when the answer arrives.
                                notificationsList.remove(position);
                                // The counter is static on PushNotificationHandler, so it persists
                                // across adapters.
                                PushNotificationHandler.deletedNotificationsCount++;
                                notifyDataSetChanged();
                                // The activity's list is cleared before it is reloaded. The reload
                                // passes 1 and mPageIndex * 10, so page index 3 requests 30. A screen
                                // closed before the answer came has nothing to reload.
                                if (PushNotificationListActivity.getInstance() != null) {
                                    PushNotificationListActivity.getInstance().notificationsList = null;
                                    PushNotificationListActivity.getInstance().getNotificationsListAfterDelete(1,(PushNotificationListActivity.getInstance().mPageIndex) * 10);
                                }
                            }
                            else if ((mizeResponse != null) && (mizeResponse.getMeta()!=null))
                            {
                                // Only the failure messages are shown here. The row stays in the
                                // list.
                                handleServiceFailure(mizeResponse.getMeta());
                            }
                        }

                        @Override
                        public void onNotificationsDeleteTaskProgress() {
                        }
                    };

                // The dialog is not cancelable, so only its two buttons can close it.
                final AlertDialog alertDialog = new AlertDialog.Builder(context).create();
                String yes = context.getResources().getString(R.string.CC_YES);
                String cancel = context.getResources().getString(R.string.CC_CANCEL);
                alertDialog.setCancelable(false);
                alertDialog.setMessage(context.getResources().getString(R.string.CC_CONFIRM_DELETE));
                alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, yes,new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which)
                    {
                        alertDialog.dismiss();
                        // Connectivity is checked before the request is built. Without a
                        // connection, only an info dialog is shown.
                        if(ConnectionManager.getInstance().isInternetAvailable(context))
                        {
                            NotificationsDeleteList deleteList = new NotificationsDeleteList();
                            // Only this row's own master id is sent, as a one-element array.
                            deleteList.setWqNotificationIds(new String[]{finalDeleteIds});
                            NotificationsDeleteTask   notifications =  new NotificationsDeleteTask(notificationsDeleteTaskListner);
                            // The result comes back through the listener defined above.
                            notifications.deleteNotifications(context,null,deleteList);
                        }
                        else
                        {
                            CommonUtilities.getInstance().showDialog(context,null,"Info","Please check internet connection","ok");
                        }
                    }
                });

                alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, cancel,new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which)
                    {
                        alertDialog.dismiss();
                    }
                });
                alertDialog.show();
            }
        });
        return view;
    }

    public void getNotificationsCount()
    {
        // Without a connection, an info dialog is shown instead of starting the request.
        if(ConnectionManager.getInstance().isInternetAvailable(context))
        {
            NotificationEntityName notificationEntityName = new NotificationEntityName();
            // The entity name sent to the server is read from entity_names.properties under the
            // key NotificationWQResultsCount.
            notificationEntityName.setEntityName(CommonUtilities.getInstance().getPropertyValueFromProperties(context,"entity_names.properties","NotificationWQResultsCount"));
            NotificationsCountTask notifications =  new NotificationsCountTask(this);
            notifications.getNotificationsCount(context,null,notificationEntityName);
        }
        else
        {
            CommonUtilities.getInstance().showDialog(context,null,"Info","Please check internet connection","ok");
        }
    }

    private void handleServiceFailure(ResponseMeta meta)
    {
        // The shortDesc of every app message is joined, each followed by a newline. For example,
        // "A" and "B" give "A\nB\n", shown in one dialog. A null or empty message list shows
        // nothing.
        if((meta != null) && (meta.getAppMessages() != null) && ((meta.getAppMessages().size() > 0)))
        {
            String message="";
            for(int i=0;i<meta.getAppMessages().size();i++)
            {
                message+=meta.getAppMessages().get(i).getShortDesc()+"\n";
            }
            CommonUtilities.getInstance().showDialog(context, null, "Info", message, "Ok");
        }
    }

    @Override
    public void onNotificationsCountTaskStarted()
    {

    }

    @Override
    public void onNotificationsCountTaskCompleted(MizeResponse mizeResponse)
    {

        if ((mizeResponse != null) && (mizeResponse.getMeta() != null) && (mizeResponse.getMeta().getStatus() != null) &&
                (mizeResponse.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) )
        {
            // Only a non-negative total is stored, as a string; for example, 5 becomes "5".
            if ((mizeResponse.getMeta().getTotalRecords() != null) && (mizeResponse.getMeta().getTotalRecords() >= 0))
            {
                PushNotificationHandler.getInstance().notificationsCount = String.valueOf(mizeResponse.getMeta().getTotalRecords());
                // The menu is rebuilt so that it can show the new count.
                context.invalidateOptionsMenu();
            }
        }
        else if ((mizeResponse != null) && (mizeResponse.getMeta()!=null))
        {
            handleServiceFailure(mizeResponse.getMeta());
        }
    }

    @Override
    public void onNotificationsCountTaskProgress() {

    }

    /**
     * Caches the row's views so that recycled rows skip the findViewById lookups.
     */
    private class ViewHolder
    {
        TextView   txt_notification_title;
        TextView   text_notification_entity_id;
        TextView   txt_notification_record_status;
        TextView   txt_notification_message;
        TextView   text_notification_model;
        TextView   text_notification_serial_number;
        TextView   txt_notification_time;
        TextView   txt_notification_clear_img;
        TextView   txt_notification_date_time;
        LinearLayout ll_list_item;
        TextView   txt_submittedBy;

        public ViewHolder(View v)
        {
            txt_notification_title    = (TextView) v.findViewById(R.id.text_notification_title);
            text_notification_entity_id       = (TextView) v.findViewById(R.id.text_notification_entity_id);
            txt_notification_record_status    = (TextView) v.findViewById(R.id.text_notification_record_status);
            txt_notification_message          = (TextView) v.findViewById(R.id.text_notification_message);
            text_notification_model           = (TextView) v.findViewById(R.id.text_notification_model);
            text_notification_serial_number   = (TextView) v.findViewById(R.id.text_notification_serial_number);
            txt_notification_time             = (TextView) v.findViewById(R.id.text_notification_time);
            txt_notification_clear_img        = (TextView) v.findViewById(R.id.text_cross_img);
            txt_notification_date_time        = (TextView) v.findViewById(R.id.txt_notification_date_time);
            ll_list_item                      = (LinearLayout )v.findViewById(R.id.ll_list_item);

            // The icon font is loaded from assets for each new holder and gives the clear control
            // its glyph.
            Typeface iconfont = Typeface.createFromAsset(context.getAssets(), "fonts/ccmize.ttf");
            txt_notification_clear_img.setTypeface(iconfont);

            txt_submittedBy                   = (TextView) v.findViewById(R.id.txt_submittedBy);
        }
    }

}
