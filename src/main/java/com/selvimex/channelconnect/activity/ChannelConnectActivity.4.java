package com.selvimex.channelconnect.activity;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import com.selvimex.CommonUtilities;
import com.selvimex.Constants;
import com.selvimex.androidutils.actionbar.NavigationHandler;
import com.selvimex.androidutils.brandingmanager.CXBranding;
import com.selvimex.channelconnect.R;
import com.selvimex.common.BaseActivity;
import com.selvimex.common.InspectionSpecs;
import com.selvimex.partsorder.common.PartsOrderSpecs;
import com.selvimex.pdi.activity.MainActivity;
import com.selvimex.pdi.form.FormAttachmentsView;
import com.selvimex.pdi.fragment.ExpandableListFragment;
import com.selvimex.pushnotification.PushNotificationConstants;
import com.selvimex.pushnotification.PushNotificationHandler;
import com.selvimex.registration.common.RegistrationSpecs;
import com.selvimex.service.ServiceSpecs;
import com.selvimex.service.serviceorder.common.ServiceOrderSpecs;
import com.selvimex.service.servicequote.common.ServiceQuoteSpecs;
import com.selvimex.support.common.SupportSpecs;
import com.selvimex.warrantyclaims.common.WarrantyClaimsSpecs;

/**
 * Activity that hosts content_frame and routes results from child screens into the module specs by
 * request code. It also puts the notification bell in the action bar.
 */
public class ChannelConnectActivity extends BaseActivity implements Constants,PushNotificationConstants {

	/**
	 * Set only by ShowNotificationIcon when alerts are enabled, so it stays null otherwise and
	 * callers must check for null.
	 */
	public TextView txt_notification_badge = null;
	public int notification_badge_number = 0;
	private TextView txt_notification_bell_img = null;
	public ProgressBar notifications_badge_progress;
	/**
	 * Must be assigned before ShowNotificationIcon runs, because it is applied to the bell glyph
	 * there.
	 */
	public Typeface typeface_images;

	/**
	 * Inflates the bell menu only when alerts are enabled. With alerts off, the menu is left
	 * untouched and the badge fields keep their previous values.
	 */
	public void ShowNotificationIcon(MenuInflater inflater, Menu menu){
		if (CommonUtilities.getInstance().isAlertsEnabled(getInstance())) {
			inflater.inflate(R.menu.notification_menu, menu);
			MenuItem notificationBadge = menu.findItem(R.id.notificationBadge);
			View notificationBadgeView = notificationBadge.getActionView();
			this.txt_notification_badge = (TextView) notificationBadgeView.findViewById(R.id.notification_badge_number);
			this.notifications_badge_progress = (ProgressBar) notificationBadgeView.findViewById(R.id.notifications_badge_progress);
			this.txt_notification_bell_img = (TextView) notificationBadgeView.findViewById(R.id.txt_notification_bell);
			this.txt_notification_bell_img.setTypeface(typeface_images);
			CXBranding.getInstance().setActionBarBackArrowColor(this,this.txt_notification_bell_img);

			// The count is held as text on the handler. When it is null, the badge keeps its
			// layout default.
			if (PushNotificationHandler.getInstance().notificationsCount != null){
				this.txt_notification_badge.setText(PushNotificationHandler.getInstance().notificationsCount);
			}

			// The listener goes on the action view, because a custom action view takes the click
			// instead of onOptionsItemSelected.
			notificationBadgeView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					OpenNotificationActivity();
				}
			});

		}
	}

	/**
	 * Request code 1234 must stay in step with the onActivityResult branch that opens a record
	 * from NOTIFICATION_DATA.
	 */
	public void OpenNotificationActivity(){
		Intent mIntent = new Intent(getInstance(), PushNotificationListActivity.class);
		startActivityForResult(mIntent, 1234);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// MainActivity sees every menu item before the base class handles it.
		MainActivity.getMainActivityInstance().compareOptions(item);
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
									Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both inbox extras must be present. Their values are trimmed before the selected inbox is
		// launched.
		if(requestCode == 234) {
			if (resultCode == Activity.RESULT_OK) {
				if (data.hasExtra("SELECTED_INBOX_NAME") && data.hasExtra("SELECTED_INBOX_SRC")) {
					String strOptSelected = data.getStringExtra("SELECTED_INBOX_SRC").trim();
					String selected_InboxName = data.getStringExtra("SELECTED_INBOX_NAME").trim();
					launchInboxForSelectedSB(strOptSelected, selected_InboxName);
				}
			}
		} else if (requestCode == 1234){
			if (resultCode == Activity.RESULT_OK) {
				// NOTIFICATION_DATA is handed to openRecord unchanged.
				SmartBlockHandler smartBlockHandler = new SmartBlockHandler(ChannelConnectActivity.getInstance());
				smartBlockHandler.openRecord(data.getStringExtra("NOTIFICATION_DATA"));
			}
		} else if (requestCode == 3456) {
			if (resultCode == Activity.RESULT_OK) {
				if (data.hasExtra("SELECTED_INBOX_NAME") && data.hasExtra("SELECTED_INBOX_SRC") && data.hasExtra("SELECTED_SB_OPT") && data.hasExtra("SELECTED_SERIAL_NUM")) {
					String strOptSelected = data.getStringExtra("SELECTED_SB_OPT");
					if (strOptSelected.equalsIgnoreCase("INBOX")) {
						launchInboxForSelectedSB(data.getStringExtra("SELECTED_INBOX_SRC").trim(), data.getStringExtra("SELECTED_INBOX_NAME").trim(), data.getStringExtra("SELECTED_SERIAL_NUM").trim());
					} else if (strOptSelected.equalsIgnoreCase("NEW")) {
						launchNewFromProduct360(data.getStringExtra("SELECTED_INBOX_SRC").trim(), "NEW", data.getStringExtra("SELECTED_INBOX_NAME").trim(), data.getStringExtra("SELECTED_SERIAL_NUM").trim());
					}
				}
			}
		} else if (requestCode == 9999) {
			if (resultCode == Activity.RESULT_OK) {
				if (data.hasExtra("SELECTED_INBOX_NAME") && data.hasExtra("SELECTED_INBOX_SRC") && data.hasExtra("SELECTED_SB_OPT") && data.hasExtra("SELECTED_CUST_REF") && data.hasExtra("SELECTED_ATTR_NAME") && data.hasExtra("SELECTED_ATTR_TYPE") && data.hasExtra("SELECTED_ATTR_TYPE_VAL") && data.hasExtra("SELECTED_ENTITY_NAME")) {
					String strOptSelected = data.getStringExtra("SELECTED_SB_OPT");
					if (strOptSelected.equalsIgnoreCase("INBOX")) {
						launchInboxFromCustomer360(data.getStringExtra("SELECTED_INBOX_SRC").trim(), data.getStringExtra("SELECTED_INBOX_NAME").trim(), data.getStringExtra("SELECTED_CUST_REF").trim(), data.getStringExtra("SELECTED_ATTR_NAME").trim(), data.getStringExtra("SELECTED_ATTR_TYPE").trim(), data.getStringExtra("SELECTED_ATTR_TYPE_VAL").trim(), data.getStringExtra("SELECTED_ENTITY_NAME").trim());
					} else if (strOptSelected.equalsIgnoreCase("NEW")) {
						launchNewFromCustomer360(data.getStringExtra("SELECTED_INBOX_SRC").trim(), data.getStringExtra("SELECTED_CUST_REF").trim(), data.getStringExtra("SELECTED_ATTR_NAME").trim(), data.getStringExtra("SELECTED_ATTR_TYPE").trim(), data.getStringExtra("SELECTED_ATTR_TYPE_VAL").trim(), data.getStringExtra("BUSINESS_ENTITY_OBJ"));
					}
				}
			}
		} else if(requestCode == 3000) {
			if (resultCode == Activity.RESULT_OK) {
				Bundle mIntent = new Bundle();
				mIntent.putBoolean("IS_IT_FROM_INSPECT", true);
				mIntent.putBoolean("isCompleted_required", false);
				mIntent.putString("screenName", "WORK_QUEUE");
				// Status, dates and code are added only when the form has a status. product_id is
				// added only when the form also has an id.
				if (MainActivity.getMainActivityInstance().getInspectionForm().getInspectionStatus() != null){
					if (MainActivity.getMainActivityInstance().getInspectionForm().getId() != null) {
						mIntent.putString("product_id", MainActivity.getMainActivityInstance().getInspectionForm().getId().toString());
					}
					mIntent.putString("item_status_name",MainActivity.getMainActivityInstance().getInspectionForm().getInspectionStatus());
					mIntent.putString("master_UpdatedDate",MainActivity.getMainActivityInstance().getInspectionForm().getUpdatedDate());
					mIntent.putString("master_InspectionCode",MainActivity.getMainActivityInstance().getInspectionForm().getInspectionCode());
					// Form status and status name are both set to the raw inspection status.
					MainActivity.getMainActivityInstance().setFormStatus(MainActivity.getMainActivityInstance().getInspectionForm().getInspectionStatus());
					MainActivity.getMainActivityInstance().setFormStatusName(MainActivity.getMainActivityInstance().getInspectionForm().getInspectionStatus());
				}
				// The container id is stored before navigating because it is read back as the
				// target on the next line.
				InspectionSpecs.getInstance().setContainer_ID(this, R.id.content_frame);
				NavigationHandler.getInstance().navigateToFragment(InspectionSpecs.getInstance().getContainer_ID(), getSupportFragmentManager(), getSupportFragmentManager().beginTransaction(), new ExpandableListFragment(), mIntent);
			}
		} else if(requestCode == 9988) {
			if (resultCode == Activity.RESULT_OK) {
				// The result extras are passed on as-is. Parts-order setup runs first, pending
				// transactions are committed next, and the drawer is highlighted last.
				Bundle mIntent = data.getExtras();
				PartsOrderSpecs.getInstance().initPartsOrderSpecs(getInstance(), R.id.content_frame, ((NavigationMenuHelper) NavigationMenuHelper.getInstance()).mDrawerLayout, ((NavigationMenuHelper) NavigationMenuHelper.getInstance()).mLeftDrawerList, mIntent);
				NavigationHandler.getInstance().commitAndExecutePendingTrans(getInstance().getSupportFragmentManager(), getInstance().getSupportFragmentManager().beginTransaction());
				NavigationMenuHelper.getInstance().setSelectedItem("SB_PARTS_ORDER", "Parts Order");
			}
		} else {
			(new FormAttachmentsView(this)).onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Opens a module's inbox filtered by a customer record. strOptSelected is the drawer key,
	 * matched case-insensitively, and an unknown key does nothing. Each branch assigns
	 * mSelectedItemName before the drawer refresh and reuses it as the label for setSelectedItem.
	 */
	public void launchInboxFromCustomer360(String strOptSelected, String selected_InboxName, String strCustRef, String strAttrName, String strAttrType, String strAttrTypeVal, String strEntityName) {

		if (strOptSelected.equalsIgnoreCase("SB_SUPPORT")){
			// The last argument is 0 for product support and 1 for parts support. The entity slot
			// is null on the inbox path.
			SupportSpecs.getInstance().initSupportSpecs("INBOX", getInstance(), R.id.content_frame, ((NavigationMenuHelper) NavigationMenuHelper.getInstance()).mDrawerLayout, ((NavigationMenuHelper) NavigationMenuHelper.getInstance()).mLeftDrawerList, strCustRef, strAttrName, strAttrType,strAttrTypeVal, null, 0);
			NavigationMenuHelper.getInstance().mSelectedItemName = "Product Support";
			updateLeftNavDrawerAdapter();
			NavigationMenuHelper.getInstance().setSelectedItem("SB_SUPPORT", NavigationMenuHelper.getInstance().mSelectedItemName);
		} else if (strOptSelected.equalsIgnoreCase("SB_FORMS") || strOptSelected.equalsIgnoreCase("SB_INSPECTION")) {

			// Forms and inspection both open in SEARCH mode with the customer criteria below. Both
			// highlight the SB_FORMS item under the inbox name passed in, not a fixed label.
			Bundle mIntent = new Bundle();
			// Search
			mIntent.putString("SELECTED_CUST_REF", strCustRef);
			mIntent.putString("SELECTED_ATTR_NAME", strAttrName);
			mIntent.putString("SELECTED_ATTR_TYPE", strAttrType);
			mIntent.putString("SELECTED_ATTR_TYPE_VAL", strAttrTypeVal);
			mIntent.putString("SELECTED_ENTITY_NAME", strEntityName);

			// strOptSelected is passed through so the inspection module can tell SB_FORMS from
			// SB_INSPECTION.
			InspectionSpecs.getInstance().initInspectionSpecs("SEARCH", this, R.id.content_frame, ((NavigationMenuHelper) NavigationMenuHelper.getInstance()).mDrawerLayout, ((NavigationMenuHelper) NavigationMenuHelper.getInstance()).mLeftDrawerList, mIntent, strOptSelected);
			NavigationMenuHelper.getInstance().mSelectedItemName = selected_InboxName;
			updateLeftNavDrawerAdapter();
			NavigationMenuHelper.getInstance().setSelectedItem("SB_FORMS", NavigationMenuHelper.getInstance().mSelectedItemName);
		} else if (strOptSelected.equalsIgnoreCase("SB_PARTS_SUPPORT")){
			SupportSpecs.getInstance().initSupportSpecs("INBOX", getInstance(), R.id.content_frame, ((NavigationMenuHelper) NavigationMenuHelper.getInstance()).mDrawerLayout, ((NavigationMenuHelper) NavigationMenuHelper.getInstance()).mLeftDrawerList, strCustRef, strAttrName, strAttrType,strAttrTypeVal, null, 1);
			NavigationMenuHelper.getInstance().mSelectedItemName = "Parts Support";
			updateLeftNavDrawerAdapter();
			NavigationMenuHelper.getInstance().setSelectedItem("SB_PARTS_SUPPORT", NavigationMenuHelper.getInstance().mSelectedItemName);
		} else if (strOptSelected.equalsIgnoreCase("SB_SERVICE_ORDER")){
			// The redirect flag is set before the module starts. The customer filter arguments are
			// not passed to service order, service quote or warranty.
			CommonUtilities.getInstance().isRedirectedFromSB = true;
			ServiceOrderSpecs.getInstance().initServiceOrderSpecs(getInstance(), R.id.content_frame, ((NavigationMenuHelper) NavigationMenuHelper.getInstance()).mDrawerLayout, ((NavigationMenuHelper) NavigationMenuHelper.getInstance()).mLeftDrawerList);
			NavigationMenuHelper.getInstance().mSelectedItemName = "Service Order";
			updateLeftNavDrawerAdapter();
			NavigationMenuHelper.getInstance().setSelectedItem("SB_SERVICE_ORDER", NavigationMenuHelper.getInstance().mSelectedItemName);
		} else if (strOptSelected.equalsIgnoreCase("SB_REGISTRATION")){
			RegistrationSpecs.getInstance().initRegistrationSpecs("INBOX", getInstance(), R.id.content_frame, ((NavigationMenuHelper) NavigationMenuHelper.getInstance()).mDrawerLayout, ((NavigationMenuHelper) NavigationMenuHelper.getInstance()).mLeftDrawerList);
			NavigationMenuHelper.getInstance().mSelectedItemName = "Registration";
			updateLeftNavDrawerAdapter();
			NavigationMenuHelper.getInstance().setSelectedItem("SB_REGISTRATION", NavigationMenuHelper.getInstance().mSelectedItemName);
		} else if (strOptSelected.equalsIgnoreCase("SB_SERVICE_QUOTE")){
			CommonUtilities.getInstance().isRedirectedFromSB = true;
			ServiceQuoteSpecs.getInstance().initServiceQuoteSpecs(getInstance(), R.id.content_frame, ((NavigationMenuHelper) NavigationMenuHelper.getInstance()).mDrawerLayout, ((NavigationMenuHelper) NavigationMenuHelper.getInstance()).mLeftDrawerList);
			NavigationMenuHelper.getInstance().mSelectedItemName = "Service Quote";
			updateLeftNavDrawerAdapter();
			NavigationMenuHelper.getInstance().setSelectedItem("SB_SERVICE_QUOTE", NavigationMenuHelper.getInstance().mSelectedItemName);
		} else if (strOptSelected.equalsIgnoreCase("SB_WARRANTY")){
			CommonUtilities.getInstance().isRedirectedFromSB = true;
			WarrantyClaimsSpecs.getInstance().initSpecs(getInstance(), R.id.content_frame, ((NavigationMenuHelper) NavigationMenuHelper.getInstance()).mDrawerLayout, ((NavigationMenuHelper) NavigationMenuHelper.getInstance()).mLeftDrawerList);
			NavigationMenuHelper.getInstance().mSelectedItemName = "Warranty";
			updateLeftNavDrawerAdapter();
			NavigationMenuHelper.getInstance().setSelectedItem("SB_WARRANTY", NavigationMenuHelper.getInstance().mSelectedItemName);
		}

	}

	/**
	 * Opens a module's create screen from a customer record. strEntityName carries the
	 * BUSINESS_ENTITY_OBJ extra, and an unknown key does nothing.
	 */
	private void launchNewFromCustomer360(String strOptSelected, String strCustRef, String attrName, String attrType, String attrTypeVal, String strEntityName) {
		if (strOptSelected.equalsIgnoreCase("SB_SUPPORT")){
			SupportSpecs.getInstance().initSupportSpecs("NEW", getInstance(), R.id.content_frame, ((NavigationMenuHelper) NavigationMenuHelper.getInstance()).mDrawerLayout, ((NavigationMenuHelper) NavigationMenuHelper.getInstance()).mLeftDrawerList, strCustRef, attrName, attrType, attrTypeVal, strEntityName, 0);
			NavigationMenuHelper.getInstance().mSelectedItemName = "Product Support";
			updateLeftNavDrawerAdapter();
			NavigationMenuHelper.getInstance().setSelectedItem("SB_SUPPORT", NavigationMenuHelper.getInstance().mSelectedItemName);
		} else if (strOptSelected.equalsIgnoreCase("SB_FORMS") || strOptSelected.equalsIgnoreCase("SB_INSPECTION")) {
			// Unlike the other branches, the drawer is highlighted under the fixed label "PDI"
			// before the module starts. The module receives an empty bundle.
			NavigationMenuHelper.getInstance().mSelectedItemName = "PDI";
			updateLeftNavDrawerAdapter();
			NavigationMenuHelper.getInstance().setSelectedItem("SB_FORMS", NavigationMenuHelper.getInstance().mSelectedItemName);

			Bundle mIntent = new Bundle();
			InspectionSpecs.getInstance().initInspectionSpecs("NEW", getInstance(), R.id.content_frame, ((NavigationMenuHelper) NavigationMenuHelper.getInstance()).mDrawerLayout, ((NavigationMenuHelper) NavigationMenuHelper.getInstance()).mLeftDrawerList, mIntent, strOptSelected);
		} else if (strOptSelected.equalsIgnoreCase("SB_PARTS_SUPPORT")){
			SupportSpecs.getInstance().initSupportSpecs("NEW", getInstance(), R.id.content_frame, ((NavigationMenuHelper) NavigationMenuHelper.getInstance()).mDrawerLayout, ((NavigationMenuHelper) NavigationMenuHelper.getInstance()).mLeftDrawerList, strCustRef, attrName, attrType, attrTypeVal, strEntityName, 1);
			NavigationMenuHelper.getInstance().mSelectedItemName = "Parts Support";
			updateLeftNavDrawerAdapter();
			NavigationMenuHelper.getInstance().setSelectedItem("SB_PARTS_SUPPORT", NavigationMenuHelper.getInstance().mSelectedItemName);
		} else if (strOptSelected.equalsIgnoreCase("SB_WARRANTY")){
			CommonUtilities.getInstance().isRedirectedFromSB = true;
			Bundle mIntent = new Bundle();
			// SELECTED_SB_OPT = "NEW" in the bundle is what marks this as a create request for
			// warranty, registration, service order and service quote.
			mIntent.putString("SELECTED_SB_OPT", "NEW");
			WarrantyClaimsSpecs.getInstance().initSpecs(getInstance(), R.id.content_frame, ((NavigationMenuHelper) NavigationMenuHelper.getInstance()).mDrawerLayout, ((NavigationMenuHelper) NavigationMenuHelper.getInstance()).mLeftDrawerList, mIntent);
			NavigationMenuHelper.getInstance().mSelectedItemName = "Warranty";
			updateLeftNavDrawerAdapter();
			NavigationMenuHelper.getInstance().setSelectedItem("SB_WARRANTY", NavigationMenuHelper.getInstance().mSelectedItemName);
		} else if (strOptSelected.equalsIgnoreCase("SB_REGISTRATION")){
			Bundle mIntent = new Bundle();
			mIntent.putString("SELECTED_SB_OPT", "NEW");
			RegistrationSpecs.getInstance().initRegistrationSpecs("NEW", getInstance(), R.id.content_frame, ((NavigationMenuHelper) NavigationMenuHelper.getInstance()).mDrawerLayout, ((NavigationMenuHelper) NavigationMenuHelper.getInstance()).mLeftDrawerList, mIntent);
			NavigationMenuHelper.getInstance().mSelectedItemName = "Registration";
			updateLeftNavDrawerAdapter();
			NavigationMenuHelper.getInstance().setSelectedItem("SB_REGISTRATION", NavigationMenuHelper.getInstance().mSelectedItemName);
		} else if (strOptSelected.equalsIgnoreCase("SB_SERVICE_ORDER")){
			CommonUtilities.getInstance().isRedirectedFromSB = true;
			Bundle mIntent = new Bundle();
			mIntent.putString("SELECTED_SB_OPT", "NEW");
			// Service order and service quote both start through ServiceSpecs and are told apart
			// only by the title string. The inbox path uses separate spec classes for them.
			ServiceSpecs.getInstance().initServiceSpecs(getInstance(), R.id.content_frame, ((NavigationMenuHelper) NavigationMenuHelper.getInstance()).mDrawerLayout, ((NavigationMenuHelper) NavigationMenuHelper.getInstance()).mLeftDrawerList, "Service Order", mIntent);
			NavigationMenuHelper.getInstance().mSelectedItemName = "Service Order";
			updateLeftNavDrawerAdapter();
			NavigationMenuHelper.getInstance().setSelectedItem("SB_SERVICE_ORDER", NavigationMenuHelper.getInstance().mSelectedItemName);
		} else if (strOptSelected.equalsIgnoreCase("SB_SERVICE_QUOTE")){
			CommonUtilities.getInstance().isRedirectedFromSB = true;
			Bundle mIntent = new Bundle();
			mIntent.putString("SELECTED_SB_OPT", "NEW");
			ServiceSpecs.getInstance().initServiceSpecs(getInstance(), R.id.content_frame, ((NavigationMenuHelper) NavigationMenuHelper.getInstance()).mDrawerLayout, ((NavigationMenuHelper) NavigationMenuHelper.getInstance()).mLeftDrawerList, "Service Quote", mIntent);
			NavigationMenuHelper.getInstance().mSelectedItemName = "Service Quote";
			updateLeftNavDrawerAdapter();
			NavigationMenuHelper.getInstance().setSelectedItem("SB_SERVICE_QUOTE", NavigationMenuHelper.getInstance().mSelectedItemName);
		}

	}

}
