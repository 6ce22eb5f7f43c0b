/*
 * Shows the signed-in user's notifications as a paged list, fetching pages of ten through
 * GetNotificationsList with this activity as the callback for the retrieve, read/unread, delete
 * and count tasks. Each successful page is merged into notificationsList, which restarts on page 1
 * and otherwise appends, then a new adapter is built and the count task refreshes the action-bar
 * badge. Tapping an item copies its attributes into an Extra, then deletes the item or marks it
 * read, and on success doFinish serializes the Extra and opens the record. Pull-to-refresh,
 * scrolling to the bottom and clear-all all work by changing mPageIndex before a new retrieve. The
 * static instance and count label are shared with outside code and are cleared in onDestroy.
 */
package com.selvimex.channelconnect.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.Utils;
import com.selvimex.androidutils.brandingmanager.CXBranding;
import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.androidutils.networkconnection.ConnectionManager;
import com.selvimex.channelconnect.R;
import com.selvimex.channelconnect.adapters.NotificationsAdapter;
import com.selvimex.common.SBNavUtils;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.ResponseMeta;
import com.selvimex.domain.home.Attributes;
import com.selvimex.domain.home.HomeList;
import com.selvimex.parser.JSONParser;
import com.selvimex.privileges.cc_privileges.AccessControlManager;
import com.selvimex.pushnotification.PushNotificationConstants;
import com.selvimex.pushnotification.PushNotificationDBManager;
import com.selvimex.pushnotification.PushNotificationHandler;
import com.selvimex.pushnotification.domain.Extra;
import com.selvimex.pushnotification.notificationrequest.NotificationEntityName;
import com.selvimex.pushnotification.notificationrequest.NotificationsDeleteList;
import com.selvimex.pushnotification.notificationrequest.NotificationsReadUnRead;
import com.selvimex.pushnotification.notificationscount.NotificationsCountTask;
import com.selvimex.pushnotification.notificationscount.NotificationsCountTaskListener;
import com.selvimex.pushnotification.notificationsdelete.NotificationsDeleteTask;
import com.selvimex.pushnotification.notificationsdelete.NotificationsDeleteTaskListner;
import com.selvimex.pushnotification.notificationsreadunread.NotificationsReadUnReadTask;
import com.selvimex.pushnotification.notificationsreadunread.NotificationsReadUnReadTaskListener;
import com.selvimex.pushnotification.notificationsretrieve.GetNotificationsList;
import com.selvimex.pushnotification.notificationsretrieve.NotificationsRetrieveTaskListener;
import com.selvimex.support.common.SupportConstants;
import com.selvimex.widget.MZSelector;

import java.io.IOException;
import java.util.ArrayList;
import java.util.StringTokenizer;

/**
 * Activity that displayed Push notification items
 */
public class PushNotificationListActivity extends AppCompatActivity implements PushNotificationConstants,
        NotificationsRetrieveTaskListener, NotificationsReadUnReadTaskListener,AbsListView.OnScrollListener,NotificationsDeleteTaskListner, NotificationsCountTaskListener {
	
	/**
	 * Its adapter is replaced with a new NotificationsAdapter on every successful page, not
	 * updated in place.
	 */
	ListView list_view_notifications;
	/**
	 * Holds the items of every page loaded so far. It stays null until the first successful
	 * retrieve, and item clicks index it directly by list position.
	 */
	public ArrayList<HomeList> notificationsList;
	/**
	 * mPageIndex is the 1-based page that the next getNotificationsList call asks for. mPageSize
	 * is the fixed page length of 10. mFocusedIndex is the list position selected after the
	 * adapter is rebuilt.
	 */
	public int mPageIndex = 1, mPageSize = 10,
			mFocusedIndex = 0;
	TextView text_title, text_cross_img;
	public TextView txt_no_notifications_display;
	public Typeface typeFace;
	Button button_notification_clear_all;
	PushNotificationDBManager notificationDBManager;
	NotificationsAdapter notificationsAdapter;
	Extra extraNotificationData;
	/**
	 * It is static so other code can reach the total-count label. onDestroy nulls it only when the
	 * activity being destroyed is the current instance.
	 */
	public static TextView txt_no_of_notifications;
	/**
	 * Holds the first visible position from the last load-more check. Paging continues only while
	 * this has not moved backward, and while it is 0 an empty list shows the no-notifications
	 * text.
	 */
	public int prevVisibleItem = 0;
	SQLiteDatabase database;
	SwipeRefreshLayout swipe_to_refresh;
	public TextView txt_notification_badge = null;
	/**
	 * It is set only when clear-all actually sends a delete while online. It tells
	 * onNotificationsDeleteTaskCompleted to reload page 1 instead of opening a record.
	 */
	boolean clearAll = false;

	/**
	 * Set in onCreate. onDestroy clears it only if it still points at this object, so destroying
	 * an older activity cannot wipe a newer one's reference.
	 */
	private static PushNotificationListActivity instance;
	private TextView txt_notification_bell_img = null;
	/**
	 * Holds the last state reported by onScrollStateChanged. New pages are requested only when it
	 * is SCROLL_STATE_IDLE.
	 */
	private int currentScrollState = 0;
	private ProgressBar notifications_badge_progress;
	  /**
	   * These three fields cache the values from the latest onScroll call, which
	   * getNotificationsOnScroll reads when the scroll state changes.
	   */
	  private int firstVisibleItem;
	  private int visibleItemCount;
	  private int totalItemCount;
	  /**
	   * Set by pull-to-refresh so that displayNotificationsList puts the rebuilt list back at the
	   * top and then clears the flag.
	   */
	  private boolean isPulltoRefresh = false;
	
	/**
	 * Method used to get an instance of PushNotificationListActivity.
	 * @return an instance.
	 */
	public static PushNotificationListActivity getInstance() {
		// Returns null before any onCreate has run and after the current activity is destroyed.
		return instance;
	}
	
	/**
	 * This method will be called by the system to initialize this Activity.
	 * It will get called once it is loaded in a memory.
	 * @param savedInstanceState has information about Saved Instance 
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The branded theme must be applied before setContentView so the inflated views pick it
		// up.
		setAppTheme();
		setContentView(R.layout.activity_push_notification);
		instance = this;
		list_view_notifications = (ListView) findViewById(R.id.list_view_notifications);
		swipe_to_refresh = (SwipeRefreshLayout) findViewById(R.id.noftctn_swipe_to_refresh);
		// A refresh restarts paging at page 1. handleNotificationsList therefore replaces the list
		// instead of appending to it.
		swipe_to_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// This flag stays raised while the swipe indicator is shown, and
				// handleSwipeToRefresh lowers it again.
				CommonUtilities.getInstance().hideProgressBar = true;
				isPulltoRefresh = true;
				mPageIndex = 1;
				getNotificationsList();
				// The list is disabled so taps cannot index a list that is about to be replaced.
				// handleSwipeToRefresh re-enables it when the result arrives.
				list_view_notifications.setEnabled(false);
			}
		});
		
		 swipe_to_refresh.setColorSchemeResources(MZSelector.getInstance().getSwipeToRefreshColors());
		 // The icon font draws both the cross glyph here and the bell glyph in the menu badge.
		 typeFace=Typeface.createFromAsset(getAssets(),"fonts/ccmize.ttf");
		 notificationDBManager = new PushNotificationDBManager(this);
		 button_notification_clear_all = (Button) findViewById(R.id.button_notification_clear_all);
		 txt_no_notifications_display = (TextView) findViewById(R.id.txt_no_notifications_display);
		 
		ActionBar objActionBar = getSupportActionBar();
		objActionBar.setDisplayShowHomeEnabled(false);
		objActionBar.setDisplayShowTitleEnabled(false);
		objActionBar.setDisplayHomeAsUpEnabled(false);

		// This custom view takes the place of the default title and home arrow, which are turned
		// off above. Its cross closes the activity.
		View viewActionBar = LayoutInflater.from(PushNotificationListActivity.this).inflate(R.layout.push_notification_actionbar_custom, null);
		text_title = (TextView) viewActionBar.findViewById(R.id.text_new_notification_actionbar_title);
		text_cross_img = (TextView) viewActionBar.findViewById(R.id.text_notification_cross_Image);
		
		text_cross_img.setText(R.string.icon_cross);
		text_cross_img.setTypeface(typeFace);
		text_cross_img.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				PushNotificationListActivity.this.finish();			
			}
		});
		
		//Setting Action Bar title, back arrow and background colors from the branding
		CXBranding.getInstance().setActionBarTitleColor(this, text_title);	
		CXBranding.getInstance().setActionBarBackArrowColor(this, text_cross_img);
		CXBranding.getInstance().setActionBarColor(this,viewActionBar);
		objActionBar.setCustomView(viewActionBar);
		objActionBar.setDisplayShowCustomEnabled(true);
		txt_no_of_notifications = (TextView) findViewById(R.id.txt_no_of_notifications);
		
		/**Fetching the Notification List 
		 *getNotificationsList()method is for Fetching the first page of the notification list
		 */
		getNotificationsList();	
		
		list_view_notifications.setOnScrollListener(this);
		
		list_view_notifications.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				 
				
				/*
				 * setExtraNotificationData for fetching particular notification record information
				 */
				String entityId = null;				
				String entityStatus = null;
				String entityType = null;
				String entityCode = null;
				String submittedBy = null;
				String additionalInfo= null;
				String  master_ID=null;
				
				// Position maps straight into notificationsList because the adapter is built from
				// that same list.
				Attributes[] atttibuteArray = notificationsList.get(position).getAttributes();				
				// Attributes are name/value pairs. Unknown names are ignored, a name that is
				// missing leaves its variable null, and when a name repeats the last value wins.
				for(int i=0; i<atttibuteArray.length; i++){
					String eleName = atttibuteArray[i].getName();
					String eleValue = atttibuteArray[i].getValue();
					switch(eleName)
					{
						case "entityId":
						entityId=eleValue;
						 break;
					
						case "entityStatus":
						entityStatus=eleValue;
						 break;
					
						case "entityCode":
						entityCode=eleValue;
						 break;
						 
						case "entityType":
						entityType=eleValue;
						 break;
						 
						// master_Id is the id later sent to the read or delete request for this
						// notification.
						case "master_Id":
						master_ID=eleValue;
						 break;
												 
						case "notificationAttribute1":
						submittedBy=eleValue;
						 break;
						 
						case "additionalInfo":
						additionalInfo=eleValue;
						 break;
					}
				}
				
				extraNotificationData = new Extra();
				extraNotificationData.setEntityId(entityId);
				extraNotificationData.setEntityStatus(entityStatus);
				extraNotificationData.setEntityType(entityType);
				extraNotificationData.setEntityCode(entityCode);
				extraNotificationData.setSubmittedBy(submittedBy);
				
				// additionalInfo is split on '&', and for each token the text after its first '='
				// is kept. For example, "tab=2&goto=notes" sets tab to "2" and section to "notes".
				if(additionalInfo != null && !additionalInfo.isEmpty()) {
					StringTokenizer tokenizer = new StringTokenizer(additionalInfo,"&");
					while (tokenizer.hasMoreElements()) {
					String nameValueJson = tokenizer.nextToken();
					
					if(nameValueJson != null && nameValueJson!=null) {
					if(nameValueJson.contains("tab=")) {
						extraNotificationData.setTab(nameValueJson.substring(nameValueJson.indexOf('=')+1, nameValueJson.length()));
					}					
					if(nameValueJson.contains("goto=")) {						
						extraNotificationData.setSection(nameValueJson.substring(nameValueJson.indexOf('=')+1, nameValueJson.length()));
					}
					}
				}
				}
				//Update the record Read status
                    changeStatusOfNotificationRead(master_ID);

			}
		});
		
		button_notification_clear_all.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			   // The dialog cannot be cancelled, so only Yes or Cancel closes it.
			   AlertDialog alert2 = new AlertDialog.Builder(PushNotificationListActivity.this).create();
				// The button labels come from the ChannelConnectActivity instance's resources, so
				// that instance must exist when this handler runs.
				String  mYesTxt = ChannelConnectActivity.getInstance().getResources().getString(R.string.CC_YES);
				String  mCancelTxt=ChannelConnectActivity.getInstance().getResources().getString(R.string.CC_CANCEL);
			    alert2.setCancelable(false);
			    alert2.setMessage(getResources().getString(R.string.NOTIFICATION_CLEAR_ALL_MSG));
			    alert2.setButton(AlertDialog.BUTTON_POSITIVE, mYesTxt,
		            new DialogInterface.OnClickListener() {
		                public void onClick(DialogInterface dialog, int which) {
		                	alert2.dismiss();
		                		PushNotificationHandler.getInstance();
		                		// An empty deleteIds means there is nothing to clear, so Yes only
		                		// closes the dialog. Otherwise the whole string is passed as a
		                		// single id value.
		                		if(!PushNotificationHandler.deleteIds.equals(""))
		                		{
			                		PushNotificationHandler.getInstance();
									deleteNotifications(PushNotificationHandler.deleteIds);
									// This uses the same connectivity check as
									// deleteNotifications, so clearAll is true only when a delete
									// request was actually sent.
									clearAll = ConnectionManager.getInstance().isInternetAvailable(PushNotificationListActivity.this);
		                		}
		                	}
		            });
			    alert2.setButton(AlertDialog.BUTTON_NEGATIVE, mCancelTxt,
		            new DialogInterface.OnClickListener() {
		                public void onClick(DialogInterface dialog, int which) {
		                	alert2.dismiss();		                	
		                }
		            });
			    alert2.show();
			   
			}
		});
	 displayLocalLabel();
	}
	
	/**
	 * Method which displays the text based on Selected Localized language 
	 */
	private void displayLocalLabel()
	{
		//Set Localization for Title
		text_title.setText(setLocalizationToString(R.string.Label_notifications,R.string.Notifications));
	   
		//Set Localization for Button
	    button_notification_clear_all.setText(setLocalizationToString(R.string.LABEL_NOTIFICATION_CLEARALL,R.string.Notification_clearAll));
	}
	
	/**
	 * Method called when activity resumed after Paused
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// The portrait lock is reapplied on every resume while the feature is enabled.
		if(AccessControlManager.getInstance().isFeatureIncluded(this,
                "FEATURE_FORCE_ENABLE_PORTRAIT")) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }		
	}
	
	/**
	 * Method used to set the Localization string based on text resource and return the localization string or normal English String value.
	 * @param resIDLocal as Integer has the String Resource Id
	 * @param resID as Integer has the String Resource Id
	 * @return Localized or normal English String
	 */
	private String setLocalizationToString(int resIDLocal, int resID)
	{
		// The resIDLocal string is used as the lookup key for the localization helper. If the
		// helper returns null, the plain text of resID is used instead. When a value is found, the
		// helper is called twice.
		return (LocalizationHelper.getInstance().getLabelDisplayValue(ChannelConnectActivity.getInstance().getResources().getString(resIDLocal)) != null 
				? LocalizationHelper.getInstance().getLabelDisplayValue(ChannelConnectActivity.getInstance().getResources().getString(resIDLocal)) 
						:  ChannelConnectActivity.getInstance().getResources().getString(resID));
	}
	
	   /**
		 * Calling Notifications Count Requests
		 * by using class and context as argument
		 */
		public void getNotificationsCount()
		{
			//Condition to check a internet connection
			if (ConnectionManager.getInstance().isInternetAvailable(this))
			{
				// The entity name sent with the count request is read from entity_names.properties
				// under the key NotificationWQResultsCount.
				NotificationEntityName notificationmodel=new NotificationEntityName();
				notificationmodel.setEntityName(CommonUtilities.getInstance().getPropertyValueFromProperties(ChannelConnectActivity.getInstance(), "entity_names.properties", "NotificationWQResultsCount"));
				NotificationsCountTask objTask = new  NotificationsCountTask(this);
				// The started and completed callbacks come back to this activity and drive the
				// badge spinner and its number.
				objTask.getNotificationsCount(this, null, notificationmodel);
			}
			else
			{
				//Message for displaying of failure the call or internet is not available in the Phone
				CommonUtilities.getInstance().showDialog(this, null, 
						"Info", "Please check internet connection", "ok");
			}
		 } 
		/**
		 * Change Status Of Notification Read based on 
		 * Calling Notifications Request
		 * by using class and context as argument
		 * @param master_id as String has a parse information
		 */
		public void changeStatusOfNotificationRead(String master_id) 
		{
			System.out.println("AlertsAutoDelete : " + CommonUtilities.getInstance().isAlertsAutoDelete(this));
			// With auto-delete on, a tapped item is deleted instead of being marked read. Because
			// clearAll is false, the delete callback then opens the record through doFinish.
			if(CommonUtilities.getInstance().isAlertsAutoDelete(this))
			{
				deleteNotifications(master_id);
			}
			else
			{
				//Condition to check a internet connection
				if (ConnectionManager.getInstance().isInternetAvailable(this))
				{
					NotificationsReadUnRead notificationsModel = new NotificationsReadUnRead();
					notificationsModel.setNotificationStatus("Read");	
					// The request carries exactly one id, which is null if the item had no
					// master_Id attribute.
					notificationsModel.setWqNotificationIds(new String[]{(master_id)});
					NotificationsReadUnReadTask objTask = new NotificationsReadUnReadTask(this);
					// The context passed here is the ChannelConnectActivity instance, while the
					// task was built with this activity as its listener.
					objTask.markNotificationsReadUnRead(ChannelConnectActivity.getInstance(), null, notificationsModel);
				}
				else
				{
					//Message for displaying of failure the call or internet is not available in the Phone
					CommonUtilities.getInstance().showDialog(this, null, 
							"Info", "Please check internet connection", "ok");
				}
			}
		}
		
		/**
		 * Deleting Notifications based on 
		 * Calling Notifications Delete Task
		 * by using class,bundle and provided context 
		 * 
		 */
		public void deleteNotifications(String master_Id)
		{
			//Condition to check a internet connection
			if (ConnectionManager.getInstance().isInternetAvailable(this))
			{
				NotificationsDeleteList deleteList = new NotificationsDeleteList();
				// The id string is wrapped as a one-element array, whether it is a single
				// master_Id or the clear-all deleteIds value.
				deleteList.setWqNotificationIds(new String[]{master_Id});
				System.out.println("Delete notification ids :" + master_Id);
				NotificationsDeleteTask objTask = new NotificationsDeleteTask(this);
				objTask.deleteNotifications(this, null, deleteList);
			}
			else
			{
				//Message for displaying of failure the call or internet is not available in the Phone
				CommonUtilities.getInstance().showDialog(this, null, 
						"Info", "Please check internet connection", "ok");
			}
		}
		
		/**
		 * Method which sets the Theme on Action Bar
		 */
		private void setAppTheme() 
		{
			//Setting the theme for AppCompatActivity 
			CXBranding.getInstance().setAppTheme(this,R.style.BlueActionBarTheme);
		}
		
		/**
		 * Calling Notifications Retrieve Task
		 * by using class,bundle and provided context 
		 *  
		 */
		public void getNotificationsList()
		{
			//Condition to check a internet connection
			if(ConnectionManager.getInstance().isInternetAvailable(this))
			{
				// The page requested is whatever mPageIndex holds now, so every caller sets it
				// first: 1 for refresh and clear-all, or the incremented value when scrolling.
				GetNotificationsList objTask = new GetNotificationsList();
				Bundle b = new Bundle();
				b.putString("entityName", "NotificationWQ");
				objTask.getNotificationsList(this, b,
						mPageIndex,
						mPageSize,this);
			}
			else
			{
				//Message for displaying of failure the call or internet is not available in the Phone
				CommonUtilities.getInstance().showDialog(this, null, 
						"Info", "Please check internet connection", "ok");
			}
		}
		
		/**
		 * Getting Paged notification List based on 
		 * Calling notification Retrieve Task
		 * by using class,bundle,pageindex,allignItemsCount values and provided context 
		 * @param int pageIndex
		 * @param int pageSize
		 */
		public void getNotificationsListAfterDelete(int pageIndex,int pageSize)
		{
			//Condition to check a internet connection
			if(ConnectionManager.getInstance().isInternetAvailable(this))
			{
				// The page comes from the arguments, but mPageIndex is not changed.
				// handleNotificationsList still decides between replacing and appending from
				// mPageIndex.
				GetNotificationsList objTask = new GetNotificationsList();
				Bundle b = new Bundle();
				b.putString("entityName", "NotificationWQ");
				objTask.getNotificationsList(this, b,
						pageIndex,
						pageSize,this);
			}
			else
			{
				//Message for displaying of failure the call or internet is not available in the Phone
				CommonUtilities.getInstance().showDialog(this, null, 
						"Info", "Please check internet connection", "ok");
			}
		}

		/**
		 * Handling Notifications List Result after retrieving notifications from back-end
		 * @param mizeResponse as MizeResponse
		 */
		@Override
		public void onNotificationsRetrieveTaskCompleted(
				MizeResponse mizeResponse) 
		{
			if(mizeResponse != null )
			{
				// The total-record label and the clear-all button are updated whenever meta
				// carries a total, whatever the status says.
				if(mizeResponse.getMeta()!=null&&mizeResponse.getMeta().getTotalRecords()!=null){
					if(null!=txt_no_of_notifications){
						txt_no_of_notifications.setText(mizeResponse.getMeta().getTotalRecords().toString());
					}
					button_notification_clear_all.setVisibility(View.VISIBLE);
				}
				// The success path ends at the return below. With SUCCESS but null items, only the
				// refresh indicator is reset.
				if(mizeResponse.getMeta()!=null && mizeResponse.getMeta().getStatus() != null && mizeResponse.getMeta().getStatus().equalsIgnoreCase("SUCCESS"))
				{
					if(mizeResponse.getItems() != null)
					{
						// The items are turned back into JSON with Gson so that
						// handleNotificationsList can parse them as typed HomeList objects.
						handleNotificationsList(new Gson().toJson(mizeResponse.getItems()));
						// The badge count is refreshed after every successful page that has items.
						getNotificationsCount();
						handleSwipeToRefresh();
						return;
					}
					handleSwipeToRefresh();
				} 
				else
				{
					handleSwipeToRefresh();
					getNotificationsCount();
					// On a non-success status, the empty-state text is shown only when nothing is
					// loaded. That means either no adapter exists yet, or the adapter is empty and
					// prevVisibleItem is still 0.
					if(list_view_notifications.getAdapter() != null)
					{
						if(!(prevVisibleItem>0)&&!(list_view_notifications.getAdapter().getCount()>0))
						{
							handleZeroNotifications(mizeResponse);
						}
					}
					else
					{
						handleZeroNotifications(mizeResponse);
					}
				}
			} 
			else
			{
				handleSwipeToRefresh();
			}
		}

		private void handleSwipeToRefresh() {
			// This acts only while the refresh indicator is spinning, so calls from ordinary page
			// loads do nothing. The list is re-enabled only after a pull-to-refresh.
			if(swipe_to_refresh !=null && swipe_to_refresh.isRefreshing()){
				swipe_to_refresh.setRefreshing(false);
				CommonUtilities.getInstance().hideProgressBar = false;
				list_view_notifications.setEnabled(true);
			}
		}

		/**
		 * Handling API request failure
		 * @param meta as ResponseMeta
		 */
		private void handleServiceFailure(ResponseMeta meta)
		{
			// Each message's short description is followed by a newline, so "A" and "B" become
			// "A\nB\n". No dialog appears when meta has no messages.
			if(meta != null && meta.getAppMessages() != null && meta.getAppMessages().size()>0)
			{
				String textMessage = "";
				for(int i=0;i<meta.getAppMessages().size();i++){
					textMessage = textMessage + meta.getAppMessages().get(i).getShortDesc() + "\n";
				}
				if(textMessage != null)
				{
					//Method that displays textMessage in a message box
					CommonUtilities.getInstance().showDialog(this, null, 
							"Info", textMessage, "Ok");
				}
			}
		}
		
		/**
		 * Displaying Message when Activities count is zero
		 * @param mizeResponse as MizeResponse
		 */
		private void handleZeroNotifications(MizeResponse mizeResponse)
		{
			// Only the empty-state text is shown here. displayNotificationsList hides it again
			// once the list has items.
			txt_no_notifications_display.setVisibility(View.VISIBLE);			
		}

		/**
		 * Handling Home Lists after retrieving list from back-end
		 * @param homeListsJsonString as String which has a HomeLists
		 */
		private void handleNotificationsList(String homeListsJsonString)
		{
			HomeList[] mHomeListArray = new Gson().fromJson(homeListsJsonString,
					HomeList[].class);
			if(notificationsList == null)
			{
				notificationsList= new ArrayList<>();
			}
			// Page 1 starts a fresh list, so a refresh or clear-all drops earlier pages. Later
			// pages append: with 10 loaded and page 2 returning 10, the list holds 20.
			if(notificationsList.size() >= 1 && mPageIndex == 1)
			{
				notificationsList = new ArrayList<>();
			}
			if(mHomeListArray != null && mHomeListArray.length > 0)
			{
				for(int i=0;i<mHomeListArray.length;i++)
				{
					notificationsList.add(mHomeListArray[i]);
				}
			}
			displayNotificationsList();

		}
		
		/**
		 * Displaying the notifications list and restoring the scroll position
		 */
		private void displayNotificationsList()
		{
			if(notificationsList != null)
			{
				// A new adapter resets the scroll position, which is why a selection is set again
				// below.
				notificationsAdapter = new NotificationsAdapter(this,notificationsList);
				list_view_notifications.setAdapter(notificationsAdapter);
				if(notificationsList.size() > 0) {
					txt_no_notifications_display.setVisibility(View.GONE);
				}
				
				// With 11 to 19 items, the list jumps to the end. With 10 or with 20 and more, the
				// position is chosen by what caused the reload. Below 10, the previous
				// mFocusedIndex is kept.
				if(notificationsList.size() > 10 && notificationsList.size() < 20){
					list_view_notifications.setSelection(notificationsList.size());
				}else if(notificationsList.size()>=10){
					if(PushNotificationHandler.deletedNotificationsCount>0){
						mFocusedIndex = firstVisibleItem;
						list_view_notifications.setSelection(mFocusedIndex);
						// The delete counter is reset so the next rebuild is not treated as
						// following a delete.
						PushNotificationHandler.deletedNotificationsCount = 0;
					}else
					if(isPulltoRefresh) {
						mFocusedIndex = 0;
						list_view_notifications.setSelection(mFocusedIndex);
						isPulltoRefresh = false;
					}else {
						// The list lands just before the newest page. For example, 30 items gives
						// mFocusedIndex 20 and the selection goes to position 18.
						mFocusedIndex = notificationsList.size() - 10;
						list_view_notifications.setSelection(mFocusedIndex - 2);
					}
				}else{
					list_view_notifications.setSelection(mFocusedIndex);
				}
				//Removing list divider
				list_view_notifications.setDivider(null);
				list_view_notifications.setDividerHeight(0);
				
			} 
		}
		

		@Override
		public void onNotificationsReadUnReadTaskCompleted(
				MizeResponse mizeResponse) 
		{
			// A successful read opens the tapped record. A failure that has meta shows its
			// messages, and a null response does nothing.
			if (mizeResponse != null && mizeResponse.getMeta() != null && 
					mizeResponse.getMeta().getStatus() != null && 
					mizeResponse.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) 
			{
	        	doFinish();
			}else if(mizeResponse != null && mizeResponse.getMeta() != null){
				handleServiceFailure(mizeResponse.getMeta());
			}
		}
		/**
		 * Opens the record of the selected notification.
		 */
		public void doFinish() 
		{
			try
			{	
				// The Extra filled by the last item click is serialized to JSON for
				// SmartBlockHandler. An IOException is only printed, and nothing opens.
				JSONParser<Extra> jsonParser =  new JSONParser<Extra>();
				String jsonString = jsonParser.convertDomainToJson(extraNotificationData);				
				SmartBlockHandler handler= new SmartBlockHandler(this);
				handler.openRecordWithOutInbox(jsonString);
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}

		@Override
		public void onNotificationsRetrieveTaskProgress(int downloaded) {
				
		}

		@Override
		public void onNotificationsRetrieveTaskStarted() {
				
		}

		@Override
		public void onNotificationsReadUnReadTaskProgress() 
		{
			
		}

		@Override
		public void onNotificationsReadUnReadTaskStarted() 
		{
			
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) 
		{
				currentScrollState = scrollState;
				System.out.println("sam scrollState :"+scrollState);
				getNotificationsOnScroll();
			
		}

		public void getNotificationsOnScroll() {
			// loadMore is true once the last visible row reaches the end of the adapter. pageSize
			// here is the number of full pages loaded, totalItemCount / 10.
			boolean loadMore = firstVisibleItem + visibleItemCount >= totalItemCount;
			System.out.println("sam firstVisibleItem :"+firstVisibleItem);
			System.out.println("sam visibleItemCount :"+visibleItemCount);
			System.out.println("sam totalItemCount onScrollStateChanged :"+totalItemCount);
			System.out.println("sam loadMore :"+loadMore);
			System.out.println("sam prevVisibleItem :"+prevVisibleItem);
			int pageSize = totalItemCount / 10;
			if(loadMore && totalItemCount>0){
				 // Paging waits until scrolling stops and the view has not moved backward. With 20
				 // rows and mPageIndex 2, 2 <= 2, so page 3 is requested. With 27 rows and
				 // mPageIndex 3, 3 > 2, so no further request is made.
				 if (currentScrollState == SCROLL_STATE_IDLE && (prevVisibleItem <= firstVisibleItem)) {
						if(mPageIndex<=pageSize){
							mPageIndex = mPageIndex + 1;
							getNotificationsList();
						}
						
				   } 
				 // Recording the position lets the next check tell a forward scroll from a
				 // backward one.
				 if(prevVisibleItem != firstVisibleItem){
					 prevVisibleItem = firstVisibleItem;
					}
			}
		}
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
				int totalItemCount) {
			// onScroll only caches the values. The load decision happens on state changes, so a
			// fling triggers at most one check when it settles.
			this.firstVisibleItem = firstVisibleItem;
		    this.visibleItemCount = visibleItemCount;
		    this.totalItemCount = totalItemCount;
		}

		@Override
		public boolean onCreateOptionsMenu(Menu menu) {

		    // Inflate the menu; this adds items to the action bar if it is present.
		    getMenuInflater().inflate(R.menu.notification_menu, menu);
		    // The badge is an action view. Its TextViews and ProgressBar stay null until this
		    // runs, and the count callbacks rely on them.
		    MenuItem menuItem = menu.findItem(R.id.notificationBadge);
		    menuItem.setActionView(R.layout.push_notification_badge_layout);
		    menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		    View view = menuItem.getActionView();
		    txt_notification_badge = (TextView) view.findViewById(R.id.notification_badge_number);
		    notifications_badge_progress = (ProgressBar) view.findViewById(R.id.notifications_badge_progress);
		    txt_notification_bell_img =  (TextView) view.findViewById(R.id.txt_notification_bell);
		    txt_notification_bell_img.setTypeface(typeFace);
		    PushNotificationHandler.getInstance();
		    // The cached count from PushNotificationHandler shows at once, before the count
		    // request returns.
		    if(PushNotificationHandler.notificationsCount !=null){
			    PushNotificationHandler.getInstance();
				txt_notification_badge.setText(PushNotificationHandler.notificationsCount);
		    }
		  
		    // Setting BackArrow color of the ActionBar according to the branding
		    CXBranding.getInstance().setActionBarBackArrowColor(this, txt_notification_bell_img);
		    return true;
		}

		@Override
		public void onNotificationsDeleteTaskStarted() {

			
		}

		@Override
		public void onNotificationsDeleteTaskProgress() {

			
		}

		@Override
		public void onNotificationsDeleteTaskCompleted(MizeResponse mizeResponse) {
			if (mizeResponse != null && mizeResponse.getMeta() != null && 
					mizeResponse.getMeta().getStatus() != null && 
					mizeResponse.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) 
			{
					// After clear-all, the loaded items are dropped, paging is reset and page 1 is
					// fetched again. Any other successful delete came from an item tap, so that
					// record is opened.
					if(clearAll)
					{
						//Clearing the loaded notifications and reloading the first page
						PushNotificationHandler.getInstance();
						PushNotificationHandler.setDeleteIds("");
						clearAll = false;
						if(notificationsList != null) {
							// The list is emptied in place, so the current adapter, which holds
							// this same list, shows nothing until the reloaded page replaces it.
							while(notificationsList.size()>0){
							notificationsList.remove(0);
							}
				    	}
						prevVisibleItem = 0;
						mPageIndex = 1;
						getNotificationsList();
						notificationsAdapter.notifyDataSetChanged();
						
				}else{
						doFinish();
					}
			} else if (mizeResponse != null && mizeResponse.getMeta() != null) {
				handleServiceFailure(mizeResponse.getMeta());
			}
		}

		@Override
		public void onNotificationsCountTaskStarted() {
			// The badge number is hidden behind a spinner while counting. These fields exist only
			// after onCreateOptionsMenu has run.
			notifications_badge_progress.setVisibility(View.VISIBLE);
			txt_notification_badge.setVisibility(View.INVISIBLE);
		}

		@Override
		public void onNotificationsCountTaskProgress() {
		}

		@Override
		public void onNotificationsCountTaskCompleted(
				MizeResponse notificationsMizeResponse) {
			notifications_badge_progress.setVisibility(View.INVISIBLE);
			txt_notification_badge.setVisibility(View.VISIBLE);
			if (notificationsMizeResponse != null && notificationsMizeResponse.getMeta() != null
					&& notificationsMizeResponse.getMeta().getStatus() != null && 
					notificationsMizeResponse.getMeta().getStatus().equalsIgnoreCase("SUCCESS"))	{
				// A count of zero or more is shown and also stored in PushNotificationHandler, so
				// a menu created later starts with it.
				if(notificationsMizeResponse.getMeta().getTotalRecords() != null && notificationsMizeResponse.getMeta().getTotalRecords()  >= 0) {
					if(txt_notification_badge!=null){
						txt_notification_badge.setText(String.valueOf(notificationsMizeResponse.getMeta().getTotalRecords()));
					}
					PushNotificationHandler.getInstance();
		    		PushNotificationHandler.notificationsCount = String.valueOf(notificationsMizeResponse.getMeta().getTotalRecords());
				}
			}else if(notificationsMizeResponse != null && notificationsMizeResponse.getMeta() != null){
				handleServiceFailure(notificationsMizeResponse.getMeta());
				}
		}

		@Override
		protected void onDestroy() {
			super.onDestroy();
			// The shared handler state is reset so the next list screen does not inherit pending
			// delete ids or the delete counter.
			PushNotificationHandler.deletedNotificationsCount = 0;
			PushNotificationHandler.getInstance();
			PushNotificationHandler.setDeleteIds("");
			if(instance == this) {
				instance = null;
				txt_no_of_notifications = null;
			}
		}


		/**
		 * The stored Extra is mapped to a view id and opened through SBNavUtils with index 3, or
		 * with index 4 in edit mode. Nothing happens when there is no Extra or no entityId.
		 */
		private void openSelectedRecord(){
			String nextViewIdFromSB = null;
			if(extraNotificationData != null && extraNotificationData.getEntityId() != null){
				String entityId = extraNotificationData.getEntityId();
				String entityStatus = extraNotificationData.getEntityStatus();
				String entityType = extraNotificationData.getEntityType();
				if(AccessControlManager.getInstance().
						isFeatureIncluded(ChannelConnectActivity.getInstance(), "FEATURE_TRIMBLE_CLIENT") 
						&& entityType == null){
					entityType = "supportrequest";
				}
				// Both "supportrequest" and "productsupport" end up as "productsupport", whichever
				// branch runs.
				if(entityType.toLowerCase().equalsIgnoreCase("productsupport") || entityType.toLowerCase().equalsIgnoreCase("supportrequest")){
					if(AccessControlManager.getInstance().isFeatureIncluded(ChannelConnectActivity.getInstance(), "FEATURE_TRIMBLE_CLIENT")){
						entityType = "productsupport";
					}else{
						entityType = "productsupport";
					}
				}
				
				// Cases are matched against the lowercased type. "order", "partsorder" and any
				// unlisted type open nothing.
				switch (entityType.toLowerCase()) {
				case "serviceorder":
					nextViewIdFromSB="SERVICE_ORDER";
	    			SBNavUtils sbNavUtils = new SBNavUtils();
	    			sbNavUtils.openItemFromSB(this,nextViewIdFromSB,entityId,3,entityStatus);
					break;
				case "productregistration":
					nextViewIdFromSB="SB_REGISTRATION";
					sbNavUtils = new SBNavUtils();
	    			sbNavUtils.openItemFromSB(this,nextViewIdFromSB,entityId,3,entityStatus);
					break;
				case "servicequote":
					nextViewIdFromSB="SERVICE_QUOTE";
						sbNavUtils = new SBNavUtils();
	    				sbNavUtils.openItemFromSB(this,nextViewIdFromSB,entityId,3,entityStatus);
					break;
				case "claim":
					nextViewIdFromSB="SB_WARRANTY";
					sbNavUtils = new SBNavUtils();
					sbNavUtils.openItemFromSB(this,nextViewIdFromSB,entityId,3,entityStatus);
					break;
				case "inspection":
					nextViewIdFromSB="SB_INSPECTION";
					sbNavUtils = new SBNavUtils();
					sbNavUtils.openItemFromSB(this,nextViewIdFromSB,entityId,3,entityStatus);
					break;
				case "SB_FORMS":
					nextViewIdFromSB="sb_forms";
					sbNavUtils = new SBNavUtils();
					sbNavUtils.openItemFromSB(this,nextViewIdFromSB,entityId,3,entityStatus);
					break;
				case "partssupport":
					nextViewIdFromSB="SB_PARTS_SUPPORT";
					// With the edit-mode feature on, the shared edit-mode flag is set and index 4
					// is passed instead of 3.
					if(AccessControlManager.getInstance().isFeatureIncluded(ChannelConnectActivity.getInstance(), "FEATURE_FORCE_OPEN_NOTIFICATION_IN_EDIT_MODE")){
						SupportConstants.IS_IN_EDIT_MODE = true;
						sbNavUtils = new SBNavUtils();
						sbNavUtils.openItemFromSB(this,nextViewIdFromSB,entityId,4,entityStatus);
					}else {
						sbNavUtils = new SBNavUtils();
						sbNavUtils.openItemFromSB(this,nextViewIdFromSB,entityId,3,entityStatus);
					}
				break;
				case "productsupport":
					nextViewIdFromSB="sb_support";
					if(AccessControlManager.getInstance().isFeatureIncluded(ChannelConnectActivity.getInstance(), "FEATURE_FORCE_OPEN_NOTIFICATION_IN_EDIT_MODE")){
						SupportConstants.IS_IN_EDIT_MODE = true;
						sbNavUtils = new SBNavUtils();
						sbNavUtils.openItemFromSB(this,nextViewIdFromSB,entityId,4,entityStatus);
					}else {
						sbNavUtils = new SBNavUtils();
						sbNavUtils.openItemFromSB(this,nextViewIdFromSB,entityId,3,entityStatus);
					}
					break;
				case "order":
				case "partsorder":
				default:
					break;
					}
			}
		}
		/**
		 * recId and recordStatus go into a bundle with tab index 1. The target activity's action
		 * string is read from the ACTIVITY_REGISTRATION_VIEW intent property, and the bundle is
		 * sent under "regViewBundle".
		 */
		public void openRegistration(AppCompatActivity activity, String recId, int idx,
                String recType, String recordStatus, Bundle sbFlagsBundle) {
			Bundle b = new Bundle();
			b.putString("productNumber", recId);
			b.putString("recordStatus", recordStatus);
			b.putInt("tabIndex", 1);
			b.putBoolean("FROM_NAV_UTILS", 
					true);
			
			String click = Utils.getInstance().getIntentProperty(activity,
					"ACTIVITY_REGISTRATION_VIEW");
			Intent openRegistrationView = new Intent(click);
			openRegistrationView.putExtra("regViewBundle", b);
			activity.startActivity(openRegistrationView);
			return;
		}
}
