/*
 * Shows one service order received as JSON in the launching intent, and lets the signed-in
 * technician record time events (clock in, clock out, travel, break). It also changes the order's
 * status, creates inspections and parts orders, downloads PDFs, opens a route map and imports
 * parts from a catalog or cart. The live copy of the order is the inherited string
 * domObjJSonString. Most handlers parse it again into a ServiceEntity, pick the technician entry
 * whose login id matches the session user, change it and send it to the server through an async
 * task. On success, most of those listeners start a fresh ServiceOrderViewActivity (or the
 * template screen after a plain save) with the server's order JSON, then finish this one, so the
 * screen is rebuilt rather than patched. UI wiring is deferred to loadUIForSOTask.onPostExecute,
 * and the floating status buttons are bound separately in showFabLayout.
 */
package com.selvimex.service.serviceorder.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selvimex.AsyncTaskListener;
import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.Utils;
import com.selvimex.androidutils.attachments.ViewProjector;
import com.selvimex.androidutils.brandingmanager.CXBranding;
import com.selvimex.androidutils.cart.CartCheckoutAsyncTaskPost;
import com.selvimex.androidutils.genericform.VOCFormActivity;
import com.selvimex.androidutils.gpstracker.GPSHandler;
import com.selvimex.androidutils.gpstracker.GPSTrackerListener;
import com.selvimex.androidutils.gpstracker.LatLong;
import com.selvimex.androidutils.imageannotations.MZSignatureActivity;
import com.selvimex.androidutils.networkconnection.ConnectionManager;
import com.selvimex.bitmapmanager.BitmapManager;
import com.selvimex.common.MZDomainUtils;
import com.selvimex.dateformat.DateFormatManager;
import com.selvimex.domain.FileAttachment;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.appmsg.AppMessage;
import com.selvimex.domain.common.EntityAddress;
import com.selvimex.domain.form.Form;
import com.selvimex.domain.part.Part;
import com.selvimex.domain.partscatalog.PartIntl;
import com.selvimex.domain.partscatalog.PickListItem;
import com.selvimex.domain.serviceentity.ServiceEntity;
import com.selvimex.domain.serviceentity.ServiceEntityAmount;
import com.selvimex.domain.serviceentity.ServiceEntityRequest;
import com.selvimex.domain.serviceentity.ServiceEntityRequestPart;
import com.selvimex.domain.serviceentity.ServiceEntityTech;
import com.selvimex.domain.technician.TechnicianActivity;
import com.selvimex.domain.voc.VocForm;
import com.selvimex.dywidgets.MZActivity;
import com.selvimex.dywidgets.MZBaseDyActivity;
import com.selvimex.dywidgets.MZEditTextWithLable;
import com.selvimex.offlinedataapi.OfflineDataHelper;
import com.selvimex.privileges.cc_privileges.AccessControlManager;
import com.selvimex.service.R;
import com.selvimex.service.serviceorder.asynctask.FeedbackFormCreateAsyncTask;
import com.selvimex.service.serviceorder.asynctask.PdfDownloadAsyncTaskListener;
import com.selvimex.service.serviceorder.asynctask.PdfDownloadAsyncTaskPost;
import com.selvimex.service.serviceorder.asynctask.SOCreateInspAsyncTaskPost;
import com.selvimex.service.serviceorder.asynctask.ServiceOrderSaveAsyncTaskPost;
import com.selvimex.service.serviceorder.asynctask.TechnicianActivitySaveAsync;
import com.selvimex.service.serviceorder.common.ServiceOrderSpecs;
import com.selvimex.style.ComponentStyle;
import com.selvimex.uimodel.MZMetaField;
import com.selvimex.uimodel.MZMetaSummary;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fields used here but not declared in this class (domObjJSonString, MODE, statusCode,
 * templateJSONObject, the layout handles and the record-id setters) are inherited; MODE is read as
 * MZBaseDyActivity.MODE, so it is static and shared by every screen that reads it.
 */
public class ServiceOrderViewActivity extends MZActivity {
	/**
	 * True while the four status action rows are expanded; the main fab's click toggles on this
	 * flag, and closeFabsLayout sets it back to false only when every button view has already been
	 * bound.
	 */
	private Boolean isFabOpen = false;
	/**
	 * Bound in showFabLayout rather than in onCreate, so they stay null until the base class calls
	 * that hook; closeFabsLayout checks each one for null before animating.
	 */
	private FloatingActionButton fab, fabTravel, fabClockIn, fabClockOut, fabBreak;
	private Animation fab_open, fab_close, rotate_forward, rotate_backward;
	private RelativeLayout rlFabTravel, rlFabClockIn, rlFabClockOut, rlFabBreak;
	private TextView txtFabTravel, txtFabClockIn, txtFabClockOut, txtFabkBreak;

	/**
	 * The plain set and the "Exp" set below are two parallel copies of the same time controls;
	 * updateClockInAndClockOutTxt writes the same status and totals into both, and each set gets
	 * its own click listeners in setUpUIforSO.
	 */
	private TextView clockInButton, clockOutButton, travelButton, breakButton, techStatusTxt, timeInfoTxt, totalTimeTxt;
	private TextView clockInButtonExp, clockOutButtonExp, travelButtonExp, breakButtonExp, techStatusTxtExp, timeInfoTxtExp, totalTimeTxtExp;
	/**
	 * Parsed from the META_JSON extra in onCreate.
	 */
	MZMetaSummary partsOrderSummaryMetaObj;
	/**
	 * Snapshot of the order taken from the DOMAIN_OBJECT extra. Only the parts-import paths
	 * reassign it, so handlers that need the latest edits parse domObjJSonString instead;
	 * printAndInvoiceServiceCall and launchPartsCatalog read this snapshot.
	 */
	ServiceEntity serviceOrder;

	private BitmapManager bitmapManager;

	/**
	 * Maps a downloaded file name to its bytes; DownloadAttachment replaces it with an empty map
	 * before each download, so saveAttachments only writes and opens the file from the latest run.
	 */
	public Map<String ,byte[]> mMapImages;

	/**
	 * Read from the IS_FROM_CALENDER extra, defaulting to false when the extra is absent.
	 */
	private boolean isFromCal;
	/**
	 * The session user's entry in the order's technician list. It is filled lazily by
	 * updateRespTech and as a side effect of isAcceptRejectAvailable, isAcceptedSO and
	 * isAllocatedSO, and stays null when no entry's login id matches, which is why callers call
	 * updateRespTech when it is null before using it.
	 */
	ServiceEntityTech respTechnician = null;
	/**
	 * Request codes told apart in onActivityResult; the clock-in form flow uses the literal 24489,
	 * which has to stay different from both of these values.
	 */
	final int SIGNATURE_ACTIVITY = 1;
	final int IMPORT_PARTS_CATALOG = 1224;

	/**
	 * While the fragment frame is shown, back is first offered to the pager fragment;
	 * moveToPreviousScreen is evaluated last in the condition, so it only runs when that fragment
	 * exists and is visible, and a true result means it moved back itself and the frame stays
	 * open.
	 */
	@Override
	public void onBackPressed() {
		if(content_frame.getVisibility() == View.VISIBLE) {
			if(fragPagerFrag != null && fragPagerFrag.isVisible() && fragPagerFrag.moveToPreviousScreen() == false) {
				// No earlier pager screen remains, so the frame is closed and the main container
				// and action bar state 0 are restored instead of leaving the activity.
				mzMainContainerLayout.setVisibility(View.VISIBLE);
				mzcoordinatorLayout.setVisibility(View.GONE);
				content_frame.setVisibility(View.GONE);
				changeActionBar(0);
			}
		}
		else {
			// Outside the fragment frame, back closes this screen directly.
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// Everything the screen needs arrives as intent extras: the order JSON, the meta summary,
		// the template JSON and the branding style.
		isFromCal = getIntent().getBooleanExtra("IS_FROM_CALENDER", false);
		// Set before super.onCreate so the base class sees this value during its own setup;
		// setUpUIforSO later replaces it with ServiceOrderSpecs.SB_NAME.
		SB_NAME = "SERVICE_ORDER";
		// Gson returns null for a null string, so a missing DOMAIN_OBJECT extra leaves
		// serviceOrder null rather than throwing here.
		serviceOrder = (new Gson()).fromJson(getIntent().getStringExtra("DOMAIN_OBJECT"), ServiceEntity.class);

		partsOrderSummaryMetaObj = (new Gson()).fromJson(getIntent().getStringExtra("META_JSON"), MZMetaSummary.class);	

		// A malformed template is only printed, and templateJSONObject keeps whatever value it
		// already had; the status menu actions later pass this object to
		// domUtils.setValueAndRetUpdateJSON.
		try {
			templateJSONObject = new JSONObject(getIntent().getStringExtra("TEMPLATE_JSON_OBJ"));

		} catch (JSONException e2) {
			e2.printStackTrace();
		}

		// The inherited SB_NAME, templateJSONObject and componentStyle are all assigned before
		// super.onCreate, so they are already in place when the base class's setup runs.
		componentStyle = (new Gson()).fromJson(getIntent().getStringExtra("BRANDING_JSON"), ComponentStyle.class);

		super.onCreate(savedInstanceState);
		// The bitmap manager and the file map must exist before any PDF download starts, because
		// DownloadAttachment and saveAttachments use both.
		bitmapManager = new BitmapManager(this);
		mMapImages = new HashMap<String, byte[]>();	
		
		// doInBackground does no work, so this task shows a blocking spinner and runs setUpUIforSO
		// and the visibility rules in onPostExecute on the main thread once the base layout
		// exists.
		new loadUIForSOTask().execute("");

	}

	@Override
	public void setUpActionBar() {

		// Replaces the default title with the so_actionbar_layout view, which holds the record id,
		// heading, close glyph and live-video button; the branding calls below color these views.
		final ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayHomeAsUpEnabled(false);
		actionBar.setDisplayShowHomeEnabled(false);

		View tempView = LayoutInflater.from(this).inflate(R.layout.so_actionbar_layout, null);

		textrecordid = (TextView) tempView.findViewById(R.id.txtrecordid);
		txtheader = (TextView) tempView.findViewById(R.id.txtheading);
		text_cross_Image = (TextView) tempView.findViewById(R.id.text_cross_Image);
		TextView txtOnVideo = (TextView) tempView.findViewById(R.id.txtOnVideo);

		text_cross_Image.setTypeface(typeFace);
		txtOnVideo.setTypeface(typeFace);

		// A new, unsaved order has no entity code to use as a stream name, so the video button is
		// hidden in new mode.
		if(MODE == NEW_MODE_CONSTATNT) {
			txtOnVideo.setVisibility(View.GONE);
		}

		// The TITLE extra becomes the heading; when it is absent a single space is shown so the
		// heading keeps its place.
		if(getIntent().getStringExtra("TITLE") != null)
			txtheader.setText(getIntent().getStringExtra("TITLE"));
		else
			txtheader.setText(" ");

		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setCustomView(tempView, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));

		CXBranding.getInstance().setActionBarTitleColor(this, txtheader);
		CXBranding.getInstance().setActionBarBackArrowColor(this, text_cross_Image);
		CXBranding.getInstance().setActionBarTitleColor(this, textrecordid);
		CXBranding.getInstance().setActionBarColor(this, tempView);

		txtOnVideo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The action string comes from the app's intent properties, but the class name is
				// set explicitly, so this intent always targets the live-support activity in this
				// package.
				String home_page_product_action_string = Utils.getInstance().getIntentProperty(ServiceOrderViewActivity.this, "ACTIVITY_LIVE_SUPPORT");
				Intent videoInt = new Intent(home_page_product_action_string);
				videoInt.setClassName(ServiceOrderViewActivity.this.getPackageName(), 
						"com.selvimex.livesupport.activity.LiveSupportActivity");
				videoInt.putExtra("LOGIN_ID_AS_STREAM_NAME", false);
				// The order's entity code is the stream name, and LOGIN_ID_AS_STREAM_NAME false
				// tells the receiver not to use the login id for it.
				videoInt.putExtra("STREAM_NAME", serviceOrder.getEntityCode());
				videoInt.putExtra("IS_PUBLISHING", true);
				videoInt.putExtra("IS_CALLED_FROM_HANDLER", true);
				ServiceOrderViewActivity.this.startActivity(videoInt);

			}
		});
	}

	/**
	 * Binds both sets of time controls and wires every click. Tapping the time-report or
	 * total-time views opens the time history, tapping the status texts opens the fab menu, and
	 * the clock, travel and break buttons post a status change. fab is looked up at the end, so
	 * the status-text listeners work once this method has run.
	 */
	private void setUpUIforSO() {

		clockInButton = (TextView) findViewById(R.id.clockInButton);
		clockOutButton = (TextView) findViewById(R.id.clockOutButton);

		clockInButtonExp = (TextView) findViewById(R.id.clockInButtonExp);
		clockOutButtonExp = (TextView) findViewById(R.id.clockOutButtonExp);

		travelButtonExp = (TextView) findViewById(R.id.travelButtonExp);
		breakButtonExp = (TextView) findViewById(R.id.breakButtonExp);

		techStatusTxtExp = (TextView) findViewById(R.id.techStatusTxtExp);
		totalTimeTxtExp = (TextView) findViewById(R.id.totalTimeTxtExp);
		timeInfoTxtExp = (TextView) findViewById(R.id.timeInfoTxtExp);

		timeInfoTxtExp.setTypeface(typeFace);

		timeInfoTxt = (TextView) findViewById(R.id.timeInfoTxt);
		timeInfoTxt.setTypeface(typeFace);

		// All four time-report listeners pass the same extras to ServiceOrderTimeGSActivity; they
		// differ only in which total-time view supplies TOTAL_TIME_STR. The technician's name,
		// status and user id come from respTechnician, looked up first if still null.
		timeInfoTxt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ServiceOrderViewActivity.this, ServiceOrderTimeGSActivity.class);
				intent.putExtra("ENTITY_ID", serviceOrder.getEntityCode());
				if(respTechnician == null)
					updateRespTech();
				intent.putExtra("TOTAL_TIME_STR", totalTimeTxt.getText());
				intent.putExtra("TECH_NAME", respTechnician.getUserName());	
				intent.putExtra("TECH_STATUS", respTechnician.getStatus());
				intent.putExtra("TECH_USER_ID", respTechnician.getUser().getId());
				intent.putExtra("ENTITY_NAME","TechnicianActivityHistory");

				// statusCode is the inherited current status, passed so the history screen knows
				// the order's state; REPORT_TYPE and ENTITY_NAME are fixed for this report.
				intent.putExtra("statusCode", statusCode);

				intent.putExtra("REPORT_TYPE", "Time Reported");

				intent.putExtra("MODE",MZBaseDyActivity.MODE);

				startActivity(intent);	

			}

		});

		timeInfoTxtExp.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ServiceOrderViewActivity.this, ServiceOrderTimeGSActivity.class);
				intent.putExtra("ENTITY_ID", serviceOrder.getEntityCode());
				if(respTechnician == null)
					updateRespTech();
				intent.putExtra("TECH_NAME", respTechnician.getUserName());
				intent.putExtra("TECH_STATUS", respTechnician.getStatus());
				intent.putExtra("TECH_USER_ID", respTechnician.getUser().getId());
				intent.putExtra("TOTAL_TIME_STR", totalTimeTxtExp.getText());
				intent.putExtra("statusCode", statusCode);
				intent.putExtra("REPORT_TYPE", "Time Reported");
				intent.putExtra("MODE",MZBaseDyActivity.MODE);
				intent.putExtra("ENTITY_NAME","TechnicianActivityHistory");
				startActivity(intent);	

			}
		});

		travelButton = (TextView) findViewById(R.id.travelButton);
		breakButton = (TextView) findViewById(R.id.breakButton);
		techStatusTxt = (TextView) findViewById(R.id.techStatusTxt);
		totalTimeTxt = (TextView) findViewById(R.id.totalTimeTxt);

		totalTimeTxt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ServiceOrderViewActivity.this, ServiceOrderTimeGSActivity.class);
				intent.putExtra("ENTITY_ID", serviceOrder.getEntityCode());
				if(respTechnician == null)
					updateRespTech();
				intent.putExtra("TECH_NAME", respTechnician.getUserName());	
				intent.putExtra("TECH_STATUS", respTechnician.getStatus());
				intent.putExtra("TECH_USER_ID", respTechnician.getUser().getId());

				intent.putExtra("TOTAL_TIME_STR", totalTimeTxt.getText());

				intent.putExtra("statusCode", statusCode);

				intent.putExtra("REPORT_TYPE", "Time Reported");
				intent.putExtra("ENTITY_NAME","TechnicianActivityHistory");
				intent.putExtra("MODE",MZBaseDyActivity.MODE);

				startActivity(intent);	

			}
		});

		totalTimeTxtExp.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ServiceOrderViewActivity.this, ServiceOrderTimeGSActivity.class);

				intent.putExtra("ENTITY_ID", serviceOrder.getEntityCode());
				if(respTechnician == null)
					updateRespTech();

				intent.putExtra("TECH_NAME", respTechnician.getUserName());	
				intent.putExtra("TECH_STATUS", respTechnician.getStatus());
				intent.putExtra("TECH_USER_ID", respTechnician.getUser().getId());
				intent.putExtra("TOTAL_TIME_STR", totalTimeTxtExp.getText());

				intent.putExtra("statusCode", statusCode);

				intent.putExtra("REPORT_TYPE", "Time Reported");
				intent.putExtra("ENTITY_NAME","TechnicianActivityHistory");
				intent.putExtra("MODE",MZBaseDyActivity.MODE);

				startActivity(intent);	

			}
		});

		techStatusTxt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The status label is just a second trigger for the fab menu; performClick runs
				// the same toggle as tapping fab itself.
				fab.performClick();

			}
		});

		techStatusTxtExp.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				fab.performClick();

			}
		});

		clockInButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// For the one tenant id tested here, clock-in goes through
				// updateTechStatusAndRefresh, which first creates a feedback form. Every other
				// tenant skips the form by calling onActivityResult with code 24489 and RESULT_OK,
				// which posts the clock-in activity at once.
				if (CommonUtilities.getInstance().getTenantId(ServiceOrderViewActivity.this) == 17778L) {

					updateTechStatusAndRefresh("Clock In");
				} else {
					onActivityResult(24489, Activity.RESULT_OK, new Intent());

				}

			}
		});

		clockOutButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Clock-out, travel and break all go through updateTechStatusAndRefresh with their
				// button label as the activity type.
				updateTechStatusAndRefresh("Clock Out");

			}
		});

		clockInButtonExp.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (CommonUtilities.getInstance().getTenantId(ServiceOrderViewActivity.this) == 17778L) {

					updateTechStatusAndRefresh("Clock In");
				} else {
					onActivityResult(24489, Activity.RESULT_OK, new Intent());
				}

			}
		});

		clockOutButtonExp.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				updateTechStatusAndRefresh("Clock Out");

			}
		});

		travelButtonExp.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				updateTechStatusAndRefresh("Travel");

			}
		});

		travelButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				updateTechStatusAndRefresh("Travel");

			}
		});

		breakButtonExp.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				updateTechStatusAndRefresh("Break");

			}
		});

		breakButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				updateTechStatusAndRefresh("Break");
			}
		});

		// getInstance is called before the static SB_NAME is read, so the singleton exists first;
		// this value replaces the "SERVICE_ORDER" set in onCreate.
		ServiceOrderSpecs.getInstance();
		SB_NAME = ServiceOrderSpecs.SB_NAME;

		// MODE is static, so without a MODE extra the value left by the previous screen of this
		// kind stays in force.
		if(getIntent().hasExtra("MODE"))
			MODE = getIntent().getIntExtra("MODE", VIEW_MODE_CONSTATNT);

		fab = (FloatingActionButton) findViewById(R.id.fab);

	}	


	/**
	 * The cast requires the view to sit in a RelativeLayout. Only the top margin is set and the
	 * other three are zeroed; for example 35 dp on a screen with density 2.0 becomes a 70 px top
	 * margin.
	 */
	private void setTopMargin(RelativeLayout v, int dp) {

		RelativeLayout.LayoutParams layoutParams= (RelativeLayout.LayoutParams) v.getLayoutParams();
		layoutParams.setMargins(0, getPixForDp(dp), 0, 0);
		v.setLayoutParams(layoutParams);
	}

	/**
	 * Two paths. "Clock In" and "Attendance Report" (matched in any case) first request a feedback
	 * form and may show it before the time entry is posted through request code 24489. Every other
	 * type builds a TechnicianActivity right away and posts it through
	 * sendTechActivityAndUpdateUI. The fab menu is closed first in both paths.
	 */
	private void updateTechStatusAndRefresh(String typeCode) {

		if (typeCode.equalsIgnoreCase("clock in") || typeCode.equalsIgnoreCase("Attendance Report")) {
			try {
				closeFabsLayout();
				AsyncTaskListener assetTaskListener = new AsyncTaskListener() {

					@Override
					public void OnTaskStarted() {

					}

					@Override
					public void OnTaskInProgress(int progressCode) {

					}

					@Override
					public void OnTaskCompleted(MizeResponse result) {
						Log.e("4599-RESP", result.toString());
						if(result != null){

							try {
								if (result!=null && result.getMeta() != null ) {
									Gson gson = new Gson();

									// Only the first returned item is used; its formInstance and
									// formDefinition objects are read as raw JSON, and the same
									// text is also parsed into a VocForm to check whether the form
									// has any sections.
									if (result.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {

										if(result.getItems()!=null){

											String jsonItemStr = gson.toJson((result.getItems().get(0)));

											JSONObject myjsonItemStr = new JSONObject(jsonItemStr);
											JSONObject myjsonStr1 = myjsonItemStr.getJSONObject("formInstance");

											JSONObject myjsonStr2 = myjsonStr1.getJSONObject("formDefinition");	

											Gson formGconform = new Gson();
											VocForm volfomuRespUC =  formGconform.fromJson(jsonItemStr, VocForm.class);
											Form formDef = volfomuRespUC.getFormInstance().getFormDefinition().getForm();

											// A form with no section groups has nothing to fill
											// in, so the flow skips VOCFormActivity and posts the
											// clock-in through the 24489 branch of
											// onActivityResult.
											if (formDef.getSectionGroups() == null || formDef.getSectionGroups().size() <= 0) {
												onActivityResult(24489, Activity.RESULT_OK, new Intent());
											} else {
												Intent intent = new Intent(ServiceOrderViewActivity.this, VOCFormActivity.class);
												intent.putExtra("FORM_INSTANCE_STR", myjsonStr1.toString());
												intent.putExtra("master_id", myjsonItemStr.getString("entityId"));
												intent.putExtra("VOC_FORM_RESP", jsonItemStr);
												// The form screen's title is "Attendance Report" for
												// that menu action and "Clock-in for " plus the
												// entity id otherwise; ACTION_TYPE is only added for
												// a clock-in.
												if (typeCode.equalsIgnoreCase("Attendance Report")) {
													intent.putExtra("ACTION_TITLE", "Attendance Report");
												} else {
													intent.putExtra("ACTION_TITLE", "Clock-in for " + myjsonItemStr.getString("entityId"));
												}


												if (typeCode.equalsIgnoreCase("Clock In")) {
													intent.putExtra("ACTION_TYPE", "Clock-In");
												} 
												intent.putExtra("MODE", EDIT_MODE_CONSTATNT);

												// The form returns through request code 24489; a
												// RESULT_OK there posts the clock-in activity for
												// the current technician.
												startActivityForResult(intent, 24489);

											}


										}
									}else {
										// On a failed form request the field-keyed messages go to
										// the error map and all short descriptions are joined one
										// per line in the dialog; the 24489 branch still runs
										// afterwards, so a time entry is still posted.
										setErrorMsgMap(createErrorMsgMap(result.getMeta().getAppMessages()));
										String msgStr = "";
										for (int i=0 ; i<result.getMeta().getAppMessages().size(); i++ ){
											msgStr = msgStr + result.getMeta().getAppMessages().get(i).getShortDesc() + "\n";
										}


										CommonUtilities.getInstance().showDialog(ServiceOrderViewActivity.this, "", "Failed ", msgStr, "OK");
										onActivityResult(24489, Activity.RESULT_OK, new Intent());
									}



								}
							}  catch (Exception e) {
								e.printStackTrace();
							}


						}//End of Result Check

					}



				};

				// Parsed from domObjJSonString rather than the serviceOrder field, so edits made
				// since the screen opened are used when filling the request.
				ServiceEntity serviceOrderForForm =  (new Gson()).fromJson(domObjJSonString, ServiceEntity.class);


				// The request starts from the feedback_form_request.json asset. The user and order
				// fields are only written when both the technician entry and the order exist;
				// otherwise the asset's content is sent unchanged.
				JSONObject requestJSONObject = new JSONObject(CommonUtilities.getInstance().getJsonFromLoaddedAssets(ServiceOrderViewActivity.this, "feedback_form_request.json"));
				if(respTechnician == null)
					updateRespTech();

				if(respTechnician != null && serviceOrderForForm != null) {

					if (typeCode.equalsIgnoreCase("Attendance Report")) {
						// Only the attendance report overrides "type"; a clock-in keeps whatever
						// type the asset already holds.
						requestJSONObject.put("type", "Attendance Report");
					}
					requestJSONObject.put("userId", respTechnician.getUser().getId());
					requestJSONObject.put("loginId", respTechnician.getUser().getLoginId());

					requestJSONObject.put("userName", respTechnician.getUser().getUserName());
					requestJSONObject.put("email", respTechnician.getUser().getEmail());

					requestJSONObject.put("orgCode", serviceOrderForForm.getProvider().getCode());
					requestJSONObject.put("orgType", serviceOrderForForm.getProvider().getTypeCode());
					requestJSONObject.put("entityId", serviceOrderForForm.getId());
					requestJSONObject.put("entityCode", serviceOrderForForm.getEntityCode());
					requestJSONObject.put("entityType", "ServiceOrder");


				}

				FeedbackFormCreateAsyncTask epApiCallTask = new FeedbackFormCreateAsyncTask(this, requestJSONObject.toString(), new Bundle(), assetTaskListener);
				// Runs on the thread pool rather than the default serial executor, so it does not
				// wait behind other AsyncTasks of this app.
				epApiCallTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);	

			} catch (JSONException e1) {
				e1.printStackTrace();
			}


		} else {

			closeFabsLayout();

			// The non-form path: the button label ("Travel", "Break", "Clock Out") becomes the
			// activity type sent to the server.
			ServiceEntity serviceOrder =  (new Gson()).fromJson(domObjJSonString, ServiceEntity.class);


			TechnicianActivity techResource = new TechnicianActivity();



			if (respTechnician == null)
				updateRespTech();

			// When no technician entry matches the session login, the TechnicianActivity is sent
			// with none of these fields set.
			if(respTechnician != null && serviceOrder != null) {
				techResource.setEntityType("ServiceOrder");
				techResource.setEntityCode(serviceOrder.getEntityCode());
				techResource.setEntityId(serviceOrder.getId());
				techResource.setType(typeCode);
				techResource.setUserName(respTechnician.getUserName());
				techResource.setUserName(respTechnician.getUserName());
				techResource.setEmail(respTechnician.getUser().getEmail());
				techResource.setUserId(respTechnician.getUser().getId());

			}


			String jsonStr = (new Gson()).toJson(techResource);
			if(jsonStr!=null && jsonStr.length()>0) 
				sendTechActivityAndUpdateUI(jsonStr);
		}

	}

	/**
	 * Posts one technician activity. On success it copies the server's entityStatus and, if
	 * present, its technician list into the current order, stores the result back in
	 * domObjJSonString and restarts this screen in a mode chosen from the new status. On failure
	 * it only shows the server messages.
	 */
	private void sendTechActivityAndUpdateUI(final String reqJsonStr) {


		AsyncTaskListener assetApiListener = new AsyncTaskListener() {

			@Override
			public void OnTaskStarted() {
				Log.e("999-REQ", reqJsonStr);
			}

			@Override
			public void OnTaskInProgress(int progressCode) {


			}




			@Override
			public void OnTaskCompleted(MizeResponse result) {
				Log.e("999-RESP", result.toString());
				if(result != null){

					try {
						if (result!=null && result.getMeta() != null ) {
							Gson gson = new Gson();

							if (result.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {

								if(result.getItems()!=null){

									// Only the first response item is read, and only two of its
									// fields are merged; every other field of the local order
									// keeps its current value.
									String jsonItemStr = gson.toJson((result.getItems().get(0)));



									JSONObject myjsonStr = new JSONObject(jsonItemStr);

									ServiceEntity serviceOrder =  (new Gson()).fromJson(domObjJSonString, ServiceEntity.class);
									serviceOrder.setEntityStatus(myjsonStr.getString("entityStatus"));	

									if (myjsonStr.has("serviceEntityTechs")) {
										// The technician list is replaced as a whole, so the
										// statuses and times the server computed for each
										// technician become what the new screen shows.
										List<ServiceEntityTech> serviceEntityTechs  = (List<ServiceEntityTech>)(new Gson()).fromJson(myjsonStr.getJSONArray("serviceEntityTechs").toString(), new TypeToken<List<ServiceEntityTech>>() {}.getType());

										if (serviceEntityTechs != null)
											serviceOrder.setServiceEntityTechs(serviceEntityTechs);

									} 


									domObjJSonString = (new Gson()).toJson(serviceOrder);						
									setRecordId(serviceOrder.getEntityCode());
									setRecordStatus(serviceOrder.getEntityStatus());

									// A completed order reopens read-only (view mode) and any
									// other status reopens in edit mode; both the static MODE and
									// the MODE extra are set, so the new instance agrees with it
									// either way.
									if (serviceOrder.getEntityStatus().equalsIgnoreCase("completed"))
										MODE = VIEW_MODE_CONSTATNT;
									else
										MODE = EDIT_MODE_CONSTATNT;

									Intent inViewActivity = new Intent(ServiceOrderViewActivity.this, ServiceOrderViewActivity.class);
									// The original extras are copied first, and the putExtra calls
									// after it replace the keys that change: status, IS_NEW, the
									// order JSON, the meta JSON, the selected tab and the mode.
									inViewActivity.putExtras(getIntent().getExtras());
									inViewActivity.putExtra("STATUS_CODE", serviceOrder.getEntityStatus());
									inViewActivity.putExtra("IS_NEW", false);		
									inViewActivity.putExtra("DOMAIN_OBJECT", domObjJSonString);
									// The meta JSON is read from the offline store under SB_NAME
									// plus "_META_JSON_UPDATED", not from the META_JSON this
									// screen received.
									inViewActivity.putExtra("META_JSON", (new OfflineDataHelper()).getEntityFromDB(ServiceOrderViewActivity.this, SB_NAME + "_META_JSON_UPDATED"));	

									inViewActivity.putExtra("CUR_SEL_IND", getCurSelectedItem());
									if (serviceOrder.getEntityStatus().equalsIgnoreCase("completed"))
										inViewActivity.putExtra("MODE", VIEW_MODE_CONSTATNT);
									else
										inViewActivity.putExtra("MODE", EDIT_MODE_CONSTATNT);

									// Starting the new instance before finishing this one leaves a
									// single copy of the screen on the back stack.
									startActivity(inViewActivity);
									finish();

								}
							} 
							else {
								setErrorMsgMap(createErrorMsgMap(result.getMeta().getAppMessages()));
								String msgStr = "";
								for (int i=0 ; i<result.getMeta().getAppMessages().size(); i++ ){
									msgStr = msgStr + result.getMeta().getAppMessages().get(i).getShortDesc() + "\n";
								}

								CommonUtilities.getInstance().showDialog(ServiceOrderViewActivity.this, "", "Failed ", msgStr, "OK");
							} 
						}
					}  catch (Exception e) {
						e.printStackTrace();
					}


				}//End of Result Check


			}	

		};

		TechnicianActivitySaveAsync assetTaskPost = new TechnicianActivitySaveAsync(this, reqJsonStr, new Bundle(), assetApiListener);
		assetTaskPost.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);


	}

	/**
	 * For every technician entry matching the session login, fills both total-time views and both
	 * status labels and enables or disables the action buttons to match. The clock rows are hidden
	 * at the end in all cases.
	 */
	private void updateClockInAndClockOutTxt() {
		ServiceEntity serviceOrder =  (new Gson()).fromJson(domObjJSonString, ServiceEntity.class);
		List<ServiceEntityTech> serviceEntityTechs  = serviceOrder.getServiceEntityTechs();
		if (serviceEntityTechs != null && serviceEntityTechs.size() > 0) {
			for (ServiceEntityTech serviceEntityTech : serviceEntityTechs) {
				if(serviceEntityTech.getLoginId().trim().equalsIgnoreCase(CommonUtilities.getInstance().getUserSessionInfo(ServiceOrderViewActivity.this).getLoginId().trim())) {


					// The total reads "recorded / scheduled". For example a total of 5400 seconds
					// with a start at 09:00 and an end at 11:30 gives "1Hr 30Min / 2Hrs 30Min"; a
					// null total is shown as "0Min".
					if(serviceEntityTech.getTotalTime() != null) {
						totalTimeTxtExp.setText(getAllocatedTimeVsActualTimeStr(getDateFromStr(serviceEntityTech.getStartDate()), getDateFromStr(serviceEntityTech.getEndDate()), serviceEntityTech.getTotalTime()));
						totalTimeTxt.setText(getAllocatedTimeVsActualTimeStr(getDateFromStr(serviceEntityTech.getStartDate()), getDateFromStr(serviceEntityTech.getEndDate()), serviceEntityTech.getTotalTime()));

					} else {
						totalTimeTxtExp.setText(getAllocatedTimeVsActualTimeStr(getDateFromStr(serviceEntityTech.getStartDate()), getDateFromStr(serviceEntityTech.getEndDate()), 0L));

						totalTimeTxt.setText(getAllocatedTimeVsActualTimeStr(getDateFromStr(serviceEntityTech.getStartDate()), getDateFromStr(serviceEntityTech.getEndDate()), 0L));

					}
					if(serviceEntityTech.getStatus() != null) {
						techStatusTxtExp.setText(serviceEntityTech.getStatus());

						// Each known status disables the button that would repeat it and enables
						// the others. "Break" and "Clocked-Out" also disable Break and Clock Out,
						// leaving Clock In and Travel. Any other status text leaves the buttons as
						// they were.
						if(serviceEntityTech.getStatus().equalsIgnoreCase("Travelling")) {
							techStatusTxtExp.setBackgroundColor(getResources().getColor(R.color.btn_travel));
							disableButton(travelButtonExp);
							// enableButton colors a button by its own label, so the trimmed text
							// of each button decides its enabled color.
							enableButton(breakButtonExp, breakButtonExp.getText().toString().trim());
							enableButton(clockInButtonExp, clockInButtonExp.getText().toString().trim());
							enableButton(clockOutButtonExp, clockOutButtonExp.getText().toString().trim());
						}

						if(serviceEntityTech.getStatus().equalsIgnoreCase("Clocked-In")) {
							techStatusTxtExp.setBackgroundColor(getResources().getColor(R.color.btn_clockin));
							disableButton(clockInButtonExp);
							enableButton(breakButtonExp, breakButtonExp.getText().toString().trim());
							enableButton(travelButtonExp, travelButtonExp.getText().toString().trim());
							enableButton(clockOutButtonExp, clockOutButtonExp.getText().toString().trim());
						}

						if(serviceEntityTech.getStatus().equalsIgnoreCase("Break")) {
							techStatusTxtExp.setBackgroundColor(getResources().getColor(R.color.btn_break));
							disableButton(breakButtonExp);
							disableButton(clockOutButtonExp);
							enableButton(clockInButtonExp, clockInButtonExp.getText().toString().trim());
							enableButton(travelButtonExp, travelButtonExp.getText().toString().trim());

						}

						if(serviceEntityTech.getStatus().equalsIgnoreCase("Clocked-Out")) {
							techStatusTxtExp.setBackgroundColor(getResources().getColor(R.color.btn_clockout));
							disableButton(breakButtonExp);
							disableButton(clockOutButtonExp);
							enableButton(clockInButtonExp, clockInButtonExp.getText().toString().trim());
							enableButton(travelButtonExp, travelButtonExp.getText().toString().trim());

						}
					} else {
						// A technician entry with no status shows a blank label on the break
						// color.
						techStatusTxtExp.setText(" ");
						techStatusTxtExp.setBackgroundColor(getResources().getColor(R.color.btn_break));
					}

					if(serviceEntityTech.getStatus() != null) {
						techStatusTxt.setText(serviceEntityTech.getStatus());
						// The plain label starts on the disabled color and only the four known
						// statuses recolor it; the Exp label has no such default and keeps its
						// previous background for an unknown status.
						techStatusTxt.setBackgroundColor(getResources().getColor(R.color.btn_disabled));

						if(serviceEntityTech.getStatus().equalsIgnoreCase("Travelling")) {
							techStatusTxt.setBackgroundColor(getResources().getColor(R.color.btn_travel));
							disableButton(travelButton);
							enableButton(breakButton, breakButton.getText().toString().trim());
							enableButton(clockInButton, clockInButton.getText().toString().trim());
							enableButton(clockOutButton, clockOutButton.getText().toString().trim());
						}

						if(serviceEntityTech.getStatus().equalsIgnoreCase("Clocked-In")) {
							techStatusTxt.setBackgroundColor(getResources().getColor(R.color.btn_clockin));
							disableButton(clockInButton);
							enableButton(breakButton, breakButton.getText().toString().trim());
							enableButton(travelButton, travelButton.getText().toString().trim());
							enableButton(clockOutButton, clockOutButton.getText().toString().trim());
						}

						if(serviceEntityTech.getStatus().equalsIgnoreCase("Break")) {
							techStatusTxt.setBackgroundColor(getResources().getColor(R.color.btn_break));
							disableButton(breakButton);
							disableButton(clockOutButton);
							enableButton(clockInButton, clockInButton.getText().toString().trim());
							enableButton(travelButton, travelButton.getText().toString().trim());

						}


						if(serviceEntityTech.getStatus().equalsIgnoreCase("Clocked-Out")) {
							techStatusTxt.setBackgroundColor(getResources().getColor(R.color.btn_clockout));
							disableButton(breakButton);
							disableButton(clockOutButton);
							enableButton(clockInButton, clockInButton.getText().toString().trim());
							enableButton(travelButton, travelButton.getText().toString().trim());

						}
					} else {
						techStatusTxt.setText(" ");
						techStatusTxt.setBackgroundColor(getResources().getColor(R.color.btn_break));
					}

					if (serviceEntityTech.getClockInDate() != null && serviceEntityTech.getClockInDate().trim().length() > 0) {
					}

					if (serviceEntityTech.getClockOutDate() != null && serviceEntityTech.getClockOutDate().trim().length() > 0) {
					}

				}
			}
		}
		// The clock rows end up hidden whatever status was found; only the status labels and
		// buttons stay visible.
		clockLayout.setVisibility(View.GONE);
		clockLayoutExp.setVisibility(View.GONE);
	}


	/**
	 * Expects the pattern "MM-dd-yyyy HH:mm:ss". A string that does not parse falls back to the
	 * current time, so a bad start and end both become "now" and the scheduled part reads "0Min".
	 */
	private Date getDateFromStr(String dateStr) {

		SimpleDateFormat sdf = new SimpleDateFormat("MM-dd-yyyy HH:mm:ss");

		try {
			return sdf.parse(dateStr);

		} catch (ParseException e) {
			e.printStackTrace();

		}

		return new Date();

	}


	/**
	 * Enables the button and picks its color from the label passed in, not from any status. A
	 * label other than the four known ones is enabled but keeps its current background.
	 */
	private void enableButton(TextView button, String travel) {
		button.setEnabled(true);

		if (travel.equalsIgnoreCase("Travel"))
			button.setBackgroundColor(getResources().getColor(R.color.btn_travel));

		if (travel.equalsIgnoreCase("Break"))
			button.setBackgroundColor(getResources().getColor(R.color.btn_break));

		if (travel.equalsIgnoreCase("Clock In"))
			button.setBackgroundColor(getResources().getColor(R.color.btn_clockin));

		if (travel.equalsIgnoreCase("Clock Out"))
			button.setBackgroundColor(getResources().getColor(R.color.btn_clockout));
	}



	/**
	 * The disabled look is a fixed background color; setEnabled(false) also stops the click
	 * listeners from firing.
	 */
	private void disableButton(TextView button) {
		button.setBackgroundColor(getResources().getColor(R.color.btn_disabled));
		button.setEnabled(false);
	}

	/**
	 * Splits a second count into hours and minutes and drops the seconds. For example 7260 gives
	 * "2Hrs 1Min", 3600 gives "1Hr 0Min" and 59 gives "0Min". A negative count such as -600 gives
	 * "-10Min".
	 */
	private String getDisplayTimeFromSec(Long totalTime) {
		int hrs = totalTime.intValue() / 3600;
		String intervalStr= "";
		int mins = (totalTime.intValue() % 3600) / 60;

		if(hrs > 1) {
			intervalStr = hrs + "Hrs " + mins + "Min";
		} else if (hrs == 1) {
			intervalStr = hrs + "Hr " + mins + "Min"; 
		} else {
			intervalStr = mins + "Min";
		}

		return intervalStr;
	}

	/**
	 * Stamps the session technician's clock-out time with the current time in the locale's
	 * date-time format, stores the order back in domObjJSonString and saves it through
	 * updateAndSaveInfo, which reopens the screen.
	 */
	private void setClockOutAndSave() {
		String modifiedTimeStr;


		Date currDate = new Date();
		modifiedTimeStr = DateFormatManager.getDateTimeFormatForLocale(this).format(currDate);


		ServiceEntity serviceOrder =  (new Gson()).fromJson(domObjJSonString, ServiceEntity.class);

		List<ServiceEntityTech> serviceEntityTechs  = serviceOrder.getServiceEntityTechs();

		if (serviceEntityTechs != null && serviceEntityTechs.size() > 0) {
			for (ServiceEntityTech serviceEntityTech : serviceEntityTechs) {
				if(serviceEntityTech.getLoginId().trim().equalsIgnoreCase(CommonUtilities.getInstance().getUserSessionInfo(ServiceOrderViewActivity.this).getLoginId().trim())) {
					serviceEntityTech.setClockOutDate(modifiedTimeStr);

				}
			}

		}



		domObjJSonString = (new Gson()).toJson(serviceOrder);

		updateAndSaveInfo(domObjJSonString);

	}


	/**
	 * Same as setClockOutAndSave but writes the clock-in date; every entry whose login id matches
	 * the session user gets the stamp.
	 */
	private void setClockInAndSave() {
		String modifiedTimeStr;


		Date currDate = new Date();
		modifiedTimeStr = DateFormatManager.getDateTimeFormatForLocale(this).format(currDate);


		ServiceEntity serviceOrder =  (new Gson()).fromJson(domObjJSonString, ServiceEntity.class);

		List<ServiceEntityTech> serviceEntityTechs  = serviceOrder.getServiceEntityTechs();

		if (serviceEntityTechs != null && serviceEntityTechs.size() > 0) {
			for (ServiceEntityTech serviceEntityTech : serviceEntityTechs) {
				if(serviceEntityTech.getLoginId().trim().equalsIgnoreCase(CommonUtilities.getInstance().getUserSessionInfo(ServiceOrderViewActivity.this).getLoginId().trim())) {
					serviceEntityTech.setClockInDate(modifiedTimeStr);

				}
			}

		}



		domObjJSonString = (new Gson()).toJson(serviceOrder);

		updateAndSaveInfo(domObjJSonString);

	}



	/**
	 * Slides the info card in or out. It then shows the status fab layout only for an allocated or
	 * in-work order assigned to this user, placing it 87 dp down when the clock row of the visible
	 * container is showing and 35 dp down otherwise. New mode hides it whatever the earlier checks
	 * decided.
	 */
	@Override
	public void toggleStatusCard(LinearLayout infoLayout) {

		if(infoLayout.getVisibility() == View.VISIBLE) {
			hideViewAnimateLeftToRight(infoLayout);
		} else if (infoLayout.getVisibility() == View.GONE) {
			showViewAnimateFromRightToLeft(infoLayout);
		}
		clockLayout.setVisibility(View.GONE);
		clockLayoutExp.setVisibility(View.GONE);

		// The literal 4 is passed instead of MODE, so this check runs whatever the current mode
		// is.
		if (isAllocatedSO(4)) {
			statusFabLayout.setVisibility(View.VISIBLE);

			if (mzMainContainerLayout.getVisibility() == View.VISIBLE) {
				if(statusClockLayoutExp.getVisibility() == View.VISIBLE) {
					setTopMargin(statusFabLayout, 87);
				} else {
					setTopMargin(statusFabLayout, 35);
				}
			} else if (mzMainContainerLayout.getVisibility() == View.GONE && content_frame.getVisibility() == View.VISIBLE) {
				if(statusClockLayout.getVisibility() == View.VISIBLE) {
					setTopMargin(statusFabLayout, 87);
				} else {
					setTopMargin(statusFabLayout, 35);
				}
			}
		} else {
			statusFabLayout.setVisibility(View.GONE);
		}

		if(MODE == NEW_MODE_CONSTATNT) {
			statusFabLayout.setVisibility(View.GONE);
		}

	}


	/**
	 * Slides in from the right edge over 200 ms; fillAfter keeps the view at its final position
	 * once the animation ends.
	 */
	private void showViewAnimateFromRightToLeft(LinearLayout v) {
		TranslateAnimation animate = new TranslateAnimation(v.getWidth(),0,0,0);
		animate.setDuration(200);
		animate.setFillAfter(true);
		v.startAnimation(animate);
		v.setVisibility(View.VISIBLE);
	}

	/**
	 * Slides right over 500 ms; visibility is set to GONE as soon as the animation starts, without
	 * waiting for it to end.
	 */
	private void hideViewAnimateLeftToRight(LinearLayout v) {
		TranslateAnimation animate = new TranslateAnimation(0,v.getWidth(),0,0);
		animate.setDuration(500);
		v.startAnimation(animate);
		v.setVisibility(View.GONE);
	}


	/**
	 * Converts density-independent pixels to pixels with the display's density and truncates to an
	 * int; for example 87 dp at density 1.5 gives 130 px.
	 */
	private int getPixForDp(int dp) {
		int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				getResources().getDisplayMetrics());

		return px;

	}


	/**
	 * Rebuilds the menu each time: clears it, inflates view_menu_so, and applies the per-mode
	 * visibility. A "completed" status then hides edit, accept, reject and create-inspection, and
	 * mode_view is hidden last whatever mode is set.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.clear();
		getMenuInflater().inflate(R.menu.view_menu_so, menu);

		if (AccessControlManager.getInstance().isFeatureIncluded(this, "FEATURE_SIGNATURE")) {
			menu.findItem(R.id.menu_signature_so).setVisible(false);
		} else {
			menu.findItem(R.id.menu_signature_so).setVisible(false);
		}

		if(MODE == EDIT_MODE_CONSTATNT) {
			menu.findItem(R.id.mode_save).setVisible(true);
			menu.findItem(R.id.mode_edit).setVisible(false);
			menu.findItem(R.id.menu_create_insp).setVisible(true);
			// In edit mode the availability checks get 4 and in view mode 3; these numbers decide
			// which branch inside each check runs, independent of the MODE value.
			checkTechnician(menu);
			if (isInWorkAvailable(4)) {
				menu.findItem(R.id.mode_inwork).setVisible(true);
			}


			if (isCompletedAvailable(4)) {
				menu.findItem(R.id.mode_completed).setVisible(true);
			}

			// Accept and reject are offered whenever the session user has a technician entry that
			// is not already "Rejected", including one with no status yet.
			if (isAcceptRejectAvailable(4)) {
				menu.findItem(R.id.menu_accept_so).setVisible(true);
				menu.findItem(R.id.menu_reject_so).setVisible(true);

			}

		} else if(MODE == VIEW_MODE_CONSTATNT) {

			if (isInWorkAvailable(3)) {
				menu.findItem(R.id.mode_inwork).setVisible(true);
			}

			checkTechnician(menu);
			if (isCompletedAvailable(3)) {
				menu.findItem(R.id.mode_completed).setVisible(true);
			}
			menu.findItem(R.id.mode_view).setVisible(false);
			menu.findItem(R.id.mode_edit).setVisible(true);
			menu.findItem(R.id.mode_save).setVisible(false);
			menu.findItem(R.id.menu_create_insp).setVisible(true);
			menu.findItem(R.id.menu_accept_so).setVisible(false);
			menu.findItem(R.id.menu_reject_so).setVisible(false);
			menu.findItem(R.id.mode_print_pdf).setVisible(false);
			menu.findItem(R.id.menu_attendance_report).setVisible(false);

			if (isAcceptRejectAvailable(3)) {
				menu.findItem(R.id.menu_accept_so).setVisible(true);
				menu.findItem(R.id.menu_reject_so).setVisible(true);

			}

		} else if(MODE == NEW_MODE_CONSTATNT) {
			checkTechnician(menu);
			menu.findItem(R.id.mode_view).setVisible(false);
			menu.findItem(R.id.mode_edit).setVisible(false);
			menu.findItem(R.id.mode_print_pdf).setVisible(false);
			menu.findItem(R.id.mode_print_invoice).setVisible(false);
			menu.findItem(R.id.mode_save).setVisible(true);
			menu.findItem(R.id.menu_create_insp).setVisible(false);
			menu.findItem(R.id.menu_accept_so).setVisible(false);
			menu.findItem(R.id.menu_reject_so).setVisible(false);
			menu.findItem(R.id.menu_attendance_report).setVisible(false);


		}

		// statusCode is compared without trimming, so only the exact word "completed" in any
		// letter case triggers this block.
		if (statusCode.equalsIgnoreCase("completed")) {
			menu.findItem(R.id.mode_edit).setVisible(false);
			menu.findItem(R.id.menu_accept_so).setVisible(false);
			menu.findItem(R.id.menu_reject_so).setVisible(false);
			menu.findItem(R.id.menu_create_insp).setVisible(false);
		}

		menu.findItem(R.id.mode_view).setVisible(false);

		return true;
	}



	/**
	 * The attendance-report item depends only on the session user's group name being "technician"
	 * in any case, not on the order.
	 */
	private void checkTechnician(Menu menu) {
		if (CommonUtilities.getInstance().getGroupName(this).equalsIgnoreCase("technician")) {
			menu.findItem(R.id.menu_attendance_report).setVisible(true);
		} else {
			menu.findItem(R.id.menu_attendance_report).setVisible(false);
		}

	}


	/**
	 * Returns at the first technician entry matching the session login: true when its status is
	 * null or anything other than "Rejected", and false when no entry matches or the mode is not 3
	 * or 4. It also caches that entry in respTechnician.
	 */
	private boolean isAcceptRejectAvailable(int modeId) {
		if (modeId == 4 || modeId == 3) {
			ServiceEntity serviceOrder =  (new Gson()).fromJson(domObjJSonString, ServiceEntity.class);



			List<ServiceEntityTech> serviceEntityTechs  = serviceOrder.getServiceEntityTechs();
			if (serviceEntityTechs != null && serviceEntityTechs.size() > 0) {
				for (ServiceEntityTech serviceEntityTech : serviceEntityTechs) {
					if(serviceEntityTech.getLoginId().trim().equalsIgnoreCase(CommonUtilities.getInstance().getUserSessionInfo(ServiceOrderViewActivity.this).getLoginId().trim())) {
						respTechnician = serviceEntityTech;
						return (serviceEntityTech.getStatus() == null) || (!serviceEntityTech.getStatus().equalsIgnoreCase("Rejected"));

					}
				}

			}

		}
		return false;
	}

	/**
	 * Mode 3 always yields false. In mode 4 the first matching entry decides: true only for the
	 * status "Accepted" in any case, and that entry is cached in respTechnician.
	 */
	private boolean isAcceptedSO(int modeId) {
		if (modeId == 3) return false;

		else if (modeId == 4) {

			ServiceEntity serviceOrder =  (new Gson()).fromJson(domObjJSonString, ServiceEntity.class);



			List<ServiceEntityTech> serviceEntityTechs  = serviceOrder.getServiceEntityTechs();
			if (serviceEntityTechs != null && serviceEntityTechs.size() > 0) {
				for (ServiceEntityTech serviceEntityTech : serviceEntityTechs) {
					if(serviceEntityTech.getLoginId().trim().equalsIgnoreCase(CommonUtilities.getInstance().getUserSessionInfo(ServiceOrderViewActivity.this).getLoginId().trim())) {
						respTechnician = serviceEntityTech;

						if ((serviceEntityTech.getStatus() != null) && (serviceEntityTech.getStatus().equalsIgnoreCase("Accepted"))) {
							return true;
						} else {
							return false;
						}

					}
				}

			}

		}
		return false;
	}

	/**
	 * Unlike the is... checks, the loop does not stop at a match, so with two entries for the same
	 * login the last one becomes respTechnician. With no match it leaves the previous value.
	 */
	private void updateRespTech() {
		ServiceEntity serviceOrder =  (new Gson()).fromJson(domObjJSonString, ServiceEntity.class);



		List<ServiceEntityTech> serviceEntityTechs  = serviceOrder.getServiceEntityTechs();
		if (serviceEntityTechs != null && serviceEntityTechs.size() > 0) {
			for (ServiceEntityTech serviceEntityTech : serviceEntityTechs) {
				if(serviceEntityTech.getLoginId().trim().equalsIgnoreCase(CommonUtilities.getInstance().getUserSessionInfo(ServiceOrderViewActivity.this).getLoginId().trim())) {
					respTechnician = serviceEntityTech;


				}

			}

		}

	}

	/**
	 * True only in mode 4, for an order whose status is "Allocated", "InWork" or "In Work" (any
	 * case), and only when a technician entry matches the session login, which is then cached in
	 * respTechnician.
	 */
	private boolean isAllocatedSO(int modeId) {
		if (modeId == 3) return false;

		else if (modeId == 4) {

			ServiceEntity serviceOrder =  (new Gson()).fromJson(domObjJSonString, ServiceEntity.class);



			List<ServiceEntityTech> serviceEntityTechs  = serviceOrder.getServiceEntityTechs();
			if (serviceOrder.getEntityStatus() != null && (serviceOrder.getEntityStatus().equalsIgnoreCase("Allocated") || serviceOrder.getEntityStatus().equalsIgnoreCase("InWork") || serviceOrder.getEntityStatus().equalsIgnoreCase("In Work")) ) {
				if (serviceEntityTechs != null && serviceEntityTechs.size() > 0) {
					for (ServiceEntityTech serviceEntityTech : serviceEntityTechs) {
						if(serviceEntityTech.getLoginId().trim().equalsIgnoreCase(CommonUtilities.getInstance().getUserSessionInfo(ServiceOrderViewActivity.this).getLoginId().trim())) {
							respTechnician = serviceEntityTech;


							return true;


						}
					}

				}
			} 

		}
		return false;
	}


	private boolean isInWorkAvailable(int modeId) {
		return false;
	}

	/**
	 * Offered only for mode 4 or 5 when statusCode equals "inwork" in any case; the spaced form
	 * "In Work" does not match here.
	 */
	private boolean isCompletedAvailable(int modeId) {
		if (modeId == 3) return false;
		else if ((modeId == 5) || (modeId == 4)) {
			if (statusCode.equalsIgnoreCase("inwork")) {
				return true;
			} else {
				return false;
			}

		}

		return false;
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Reloads this screen from the current order JSON, choosing view mode for a completed
		// order and edit mode otherwise, as sendTechActivityAndUpdateUI does after a post.
		if (item.getItemId() == R.id.mode_view) {
			ServiceEntity serviceOrder =  (new Gson()).fromJson(domObjJSonString, ServiceEntity.class);

			if (serviceOrder.getEntityStatus().equalsIgnoreCase("completed"))
				MODE = VIEW_MODE_CONSTATNT;
			else
				MODE = EDIT_MODE_CONSTATNT;

			Intent toViewActivity = new Intent(this, ServiceOrderViewActivity.class);
			toViewActivity.putExtras(getIntent().getExtras());
			toViewActivity.putExtra("STATUS_CODE", serviceOrder.getEntityStatus());
			toViewActivity.putExtra("IS_NEW", false);		
			toViewActivity.putExtra("DOMAIN_OBJECT", domObjJSonString);
			toViewActivity.putExtra("META_JSON", (new OfflineDataHelper()).getEntityFromDB(ServiceOrderViewActivity.this, SB_NAME + "_META_JSON_UPDATED"));
			toViewActivity.putExtra("CUR_SEL_IND", getCurSelectedItem());
			if (serviceOrder.getEntityStatus().equalsIgnoreCase("completed"))
				toViewActivity.putExtra("MODE", VIEW_MODE_CONSTATNT);
			else
				toViewActivity.putExtra("MODE", EDIT_MODE_CONSTATNT);

			startActivity(toViewActivity);
			finish();
			return true;
		}

		if (item.getItemId() == R.id.mode_save) {
			// A plain save goes through sendAndSaveInfo, which opens ServiceOrder_template_so on
			// success instead of this view.
			sendAndSaveInfo(domObjJSonString);
			return true;
		}

		if (item.getItemId() == R.id.mode_inwork) {
			try {
				// Both entityStatus and dbStatus are written through the template, each step
				// reparsing the string produced by the step before; a JSONException leaves
				// domObjJSonString at its last good value, and the order is saved anyway.
				domObjJSonString = domUtils.setValueAndRetUpdateJSON("entityStatus", "InWork", new JSONObject(domObjJSonString), templateJSONObject).toString();
				domObjJSonString = domUtils.setValueAndRetUpdateJSON("dbStatus", "InWork", new JSONObject(domObjJSonString), templateJSONObject).toString();	
			} catch (JSONException excp) {
				Log.e(MZEditTextWithLable.class.getName() , " - Err in onTextChanged");
				excp.printStackTrace();

			}

			updateAndSaveInfo(domObjJSonString);
			return true;
		}

		if (item.getItemId() == R.id.mode_completed) {
			try {
				// Completion writes "Completed" to entityStatus but "InWork" to dbStatus, then
				// saves; the saved status decides whether the reopened screen is read-only.
				domObjJSonString = domUtils.setValueAndRetUpdateJSON("entityStatus", "Completed", new JSONObject(domObjJSonString), templateJSONObject).toString();
				domObjJSonString = domUtils.setValueAndRetUpdateJSON("dbStatus", "InWork", new JSONObject(domObjJSonString), templateJSONObject).toString();	
			} catch (JSONException excp) {
				Log.e(MZEditTextWithLable.class.getName() , " - Err in onTextChanged");
				excp.printStackTrace();

			}

			updateAndSaveInfo(domObjJSonString);
			return true;
		}

		if (item.getItemId() == R.id.mode_print_pdf) {
			// false requests the default PDF template and true adds templateType "Invoice".
			printAndInvoiceServiceCall(false);
			return true;
		}

		if (item.getItemId() == R.id.mode_print_invoice) {
			printAndInvoiceServiceCall(true);
			return true;
		}

		if (item.getItemId() == R.id.menu_create_insp) {
			createInspection(domObjJSonString);
			return true;
		}

		if (item.getItemId() == R.id.menu_create_po) {
			createPO(domObjJSonString);
			return true;
		}

		if (item.getItemId() == R.id.menu_accept_so) {
			// Accept and reject change only the session technician's status, then save the whole
			// order and reopen the screen.
			updateTechStatus("Accepted",domObjJSonString);
			return true;
		}

		if (item.getItemId() == R.id.menu_reject_so) {
			updateTechStatus("Rejected",domObjJSonString);
			return true;
		}

		if (item.getItemId() == R.id.menu_signature_so) {
			Intent intent = new Intent(this, MZSignatureActivity.class);
			// The signature screen returns under SIGNATURE_ACTIVITY, which onActivityResult
			// handles.
			startActivityForResult(intent, SIGNATURE_ACTIVITY);
			return true;
		}

		if (item.getItemId() == R.id.menu_attendance_report) {
			// The attendance report reuses the feedback-form path of updateTechStatusAndRefresh
			// with a "type" override in the request.
			updateTechStatusAndRefresh("Attendance Report");
			return true;
		}

		return super.onOptionsItemSelected(item);

	}

	/**
	 * Sets the given status on every entry whose login matches the session user, writes the order
	 * back to domObjJSonString and saves it. An order with no technicians is saved unchanged.
	 */
	private void updateTechStatus(String status, String domObjJsonStr) {
		ServiceEntity serviceOrder =  (new Gson()).fromJson(domObjJsonStr, ServiceEntity.class);

		List<ServiceEntityTech> serviceEntityTechs  = serviceOrder.getServiceEntityTechs();
		if (serviceEntityTechs != null && serviceEntityTechs.size() > 0) {
			for (ServiceEntityTech serviceEntityTech : serviceEntityTechs) {
				if(serviceEntityTech.getLoginId().trim().equalsIgnoreCase(CommonUtilities.getInstance().getUserSessionInfo(ServiceOrderViewActivity.this).getLoginId().trim())) {
					serviceEntityTech.setStatus(status);
				}
			}
			serviceOrder.setServiceEntityTechs(serviceEntityTechs);
		}

		domObjJSonString = (new Gson()).toJson(serviceOrder);

		updateAndSaveInfo(domObjJSonString);
	}

	/**
	 * Posts the order JSON to create an inspection. On success it toasts the first server message,
	 * if any, and reopens this screen with the returned order and the current MODE. On failure it
	 * fills the error map and lists every message in a dialog.
	 */
	private void createInspection(final String domObjJsonString) {


		AsyncTaskListener assetApiListener = new AsyncTaskListener() {

			@Override
			public void OnTaskStarted() {
			}

			@Override
			public void OnTaskInProgress(int progressCode) {


			}




			@Override
			public void OnTaskCompleted(MizeResponse result) {
				Log.e("DONE", result.toString());
				if(result != null){

					try {
						if (result!=null && result.getMeta() != null ) {
							Gson gson = new Gson();

							if (result.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {

								if(result.getItems()!=null){

									ServiceEntity serviceOrderResp; 
									String jsonItemStr = gson.toJson((result.getItems().get(0)));


									serviceOrderResp =  (new Gson()).fromJson(jsonItemStr, ServiceEntity.class); 


									if (result.getMeta().getAppMessages()!= null && result.getMeta().getAppMessages().size() >0) {

										Toast.makeText(ServiceOrderViewActivity.this, 
												result.getMeta().getAppMessages().get(0).getShortDesc(), Toast.LENGTH_SHORT).show();

									}


									// The record id and status in the action bar are only updated
									// when the response carries an entity code.
									if (serviceOrderResp.getEntityCode() != null) {
										setRecordId(serviceOrderResp.getEntityCode());
										setRecordStatus(serviceOrderResp.getEntityStatus());
									} 

									Intent inViewActivity = new Intent(ServiceOrderViewActivity.this, ServiceOrderViewActivity.class);
									inViewActivity.putExtras(getIntent().getExtras());
									inViewActivity.putExtra("STATUS_CODE", serviceOrderResp.getEntityStatus());
									inViewActivity.putExtra("IS_NEW", false);	
									inViewActivity.putExtra("CUR_SEL_IND", getCurSelectedItem());
									inViewActivity.putExtra("DOMAIN_OBJECT", jsonItemStr);
									inViewActivity.putExtra("META_JSON", (new OfflineDataHelper()).getEntityFromDB(ServiceOrderViewActivity.this, SB_NAME + "_META_JSON_UPDATED"));	

									inViewActivity.putExtra("MODE", MZBaseDyActivity.MODE);

									inViewActivity.putExtra("CUR_SEL_IND", getCurSelectedItem());		

									startActivity(inViewActivity);
									finish();
								}
							} 
							else {
								setErrorMsgMap(createErrorMsgMap(result.getMeta().getAppMessages()));
								String msgStr = "";
								for (int i=0 ; i<result.getMeta().getAppMessages().size(); i++ ){
									msgStr = msgStr + result.getMeta().getAppMessages().get(i).getShortDesc() + "\n";
								}

								CommonUtilities.getInstance().showDialog(ServiceOrderViewActivity.this, "", "Failed to Save", msgStr, "OK");
							}
						}
					}  catch (Exception e) {
						e.printStackTrace();
					}


				}//End of Result Check


			}	

		};

		Bundle extras = new Bundle();
		SOCreateInspAsyncTaskPost assetTaskPost = new SOCreateInspAsyncTaskPost(this, domObjJsonString, extras, assetApiListener);
		assetTaskPost.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

	}


	/**
	 * Reuses SOCreateInspAsyncTaskPost with SERVICE_URL pointed at the parts-order endpoint;
	 * success is handled like createInspection and reopens this screen with the returned order.
	 */
	private void createPO(final String domObjJsonString) {


		AsyncTaskListener assetApiListener = new AsyncTaskListener() {

			@Override
			public void OnTaskStarted() {
			}

			@Override
			public void OnTaskInProgress(int progressCode) {


			}




			@Override
			public void OnTaskCompleted(MizeResponse result) {
				Log.e("DONE", result.toString());
				if(result != null){

					try {
						if (result!=null && result.getMeta() != null ) {
							Gson gson = new Gson();

							if (result.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {

								if(result.getItems()!=null){

									ServiceEntity serviceOrderResp; 
									String jsonItemStr = gson.toJson((result.getItems().get(0)));


									serviceOrderResp =  (new Gson()).fromJson(jsonItemStr, ServiceEntity.class); 


									if (result.getMeta().getAppMessages()!= null && result.getMeta().getAppMessages().size() >0) {

										Toast.makeText(ServiceOrderViewActivity.this, 
												result.getMeta().getAppMessages().get(0).getShortDesc(), Toast.LENGTH_SHORT).show();

									}


									if (serviceOrderResp.getEntityCode() != null) {
										setRecordId(serviceOrderResp.getEntityCode());
										setRecordStatus(serviceOrderResp.getEntityStatus());
									} 

									Intent inViewActivity = new Intent(ServiceOrderViewActivity.this, ServiceOrderViewActivity.class);
									inViewActivity.putExtras(getIntent().getExtras());
									inViewActivity.putExtra("STATUS_CODE", serviceOrderResp.getEntityStatus());
									inViewActivity.putExtra("IS_NEW", false);
									inViewActivity.putExtra("CUR_SEL_IND", getCurSelectedItem());
									inViewActivity.putExtra("DOMAIN_OBJECT", jsonItemStr);
									inViewActivity.putExtra("META_JSON", (new OfflineDataHelper()).getEntityFromDB(ServiceOrderViewActivity.this, SB_NAME + "_META_JSON_UPDATED"));	

									inViewActivity.putExtra("MODE", MZBaseDyActivity.MODE);

									inViewActivity.putExtra("CUR_SEL_IND", getCurSelectedItem());		

									startActivity(inViewActivity);
									finish();
								}
							} 
							else if (result.getMeta().getAppMessages()!= null && result.getMeta().getAppMessages().size() >0) {
								for(AppMessage appMessage: result.getMeta().getAppMessages()) {
									if (appMessage.getMsgType().equalsIgnoreCase("Application") && appMessage.getCode().equalsIgnoreCase("GEN_PO_SUCESS")) {
										CommonUtilities.getInstance().showDialog(ServiceOrderViewActivity.this, "", "", appMessage.getShortDesc(), "OK");
										return;
									}
								}

								setErrorMsgMap(createErrorMsgMap(result.getMeta().getAppMessages()));
								String msgStr = "";
								for (int i=0 ; i<result.getMeta().getAppMessages().size(); i++ ){
									msgStr = msgStr + result.getMeta().getAppMessages().get(i).getShortDesc() + "\n";
								}

								CommonUtilities.getInstance().showDialog(ServiceOrderViewActivity.this, "", "Failed to Save", msgStr, "OK");
							}
						}
					}  catch (Exception e) {
						e.printStackTrace();
					}


				}//End of Result Check


			}	

		};

		Bundle extras = new Bundle();
		extras.putString("SERVICE_URL", "/serviceorder/generatePartsOrder");
		SOCreateInspAsyncTaskPost assetTaskPost = new SOCreateInspAsyncTaskPost(this, domObjJsonString, extras, assetApiListener);
		assetTaskPost.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

	}


	/**
	 * Saves the order. On success it opens ServiceOrder_template_so in edit mode with the returned
	 * order, IS_FROM_CALENDER false and ERR_MAP holding the field-keyed server messages as JSON,
	 * then finishes this screen.
	 */
	@Override
	public void sendAndSaveInfo(final String inDomObjJSonString) {

		AsyncTaskListener assetApiListener = new AsyncTaskListener() {

			@Override
			public void OnTaskStarted() {

				String requestJson = inDomObjJSonString;

			}

			@Override
			public void OnTaskInProgress(int progressCode) {


			}

			@Override
			public void OnTaskCompleted(MizeResponse result) {
				Log.e("DONE", result.toString());
				if(result != null){

					try {
						if (result!=null && result.getMeta() != null ) {
							Gson gson = new Gson();

							// The error map is set before the status check, so field-keyed
							// warnings returned with a successful save are kept as well.
							setErrorMsgMap(createErrorMsgMap(result.getMeta().getAppMessages()));
							if (result.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {

								if(result.getItems()!=null){
									ServiceEntity serviceOrderResp; 
									String jsonItemStr = gson.toJson((result.getItems().get(0)));


									serviceOrderResp =  (new Gson()).fromJson(jsonItemStr, ServiceEntity.class); 
									Toast.makeText(ServiceOrderViewActivity.this, serviceOrderResp.getEntityCode() + " Saved succesfully", Toast.LENGTH_SHORT).show();
									setRecordId(serviceOrderResp.getEntityCode());
									setRecordStatus(serviceOrderResp.getEntityStatus());

									MODE = EDIT_MODE_CONSTATNT;
									Intent toOrderActivity = new Intent(ServiceOrderViewActivity.this, ServiceOrder_template_so.class);
									toOrderActivity.putExtras(getIntent().getExtras());
									toOrderActivity.putExtra("STATUS_CODE", serviceOrderResp.getEntityStatus());
									toOrderActivity.putExtra("IS_NEW", false);		
									toOrderActivity.putExtra("DOMAIN_OBJECT", jsonItemStr);
									toOrderActivity.putExtra("META_JSON", (new OfflineDataHelper()).getEntityFromDB(ServiceOrderViewActivity.this, SB_NAME + "_META_JSON_UPDATED"));	
									toOrderActivity.putExtra("MODE", EDIT_MODE_CONSTATNT);
									toOrderActivity.putExtra("IS_FROM_CALENDER", false);
									toOrderActivity.putExtra("CUR_SEL_IND", getCurSelectedItem());
									Gson gson1 = new Gson();
									String json = gson1.toJson(createErrorMsgMap(result.getMeta().getAppMessages()));
									toOrderActivity.putExtra("ERR_MAP", json);

									startActivity(toOrderActivity);
									finish();
								}
							} else {
								setErrorMsgMap(createErrorMsgMap(result.getMeta().getAppMessages()));
								String msgStr = "";
								for (int i=0 ; i<result.getMeta().getAppMessages().size(); i++ ){
									msgStr = msgStr + result.getMeta().getAppMessages().get(i).getShortDesc() + "\n";
								}

								CommonUtilities.getInstance().showDialog(ServiceOrderViewActivity.this, "", "Failed to Save", msgStr, "OK");
							}
						}
					}  catch (Exception e) {
						e.printStackTrace();
					}


				}//End of Result Check


			}	

		};

		Bundle extras = new Bundle();
		ServiceOrderSaveAsyncTaskPost assetTaskPost = new ServiceOrderSaveAsyncTaskPost(this, inDomObjJSonString, extras, assetApiListener);
		assetTaskPost.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

	}

	/**
	 * Same save request as sendAndSaveInfo, but on success it reopens this view screen in a mode
	 * derived from the returned status instead of the template screen; the status and menu actions
	 * use it.
	 */
	public void updateAndSaveInfo(final String inDomObjJSonString) {

		AsyncTaskListener assetApiListener = new AsyncTaskListener() {

			@Override
			public void OnTaskStarted() {
				String requestJson = inDomObjJSonString;

			}

			@Override
			public void OnTaskInProgress(int progressCode) {


			}

			@Override
			public void OnTaskCompleted(MizeResponse result) {
				Log.e("DONE", result.toString());
				if(result != null){

					try {
						if (result!=null && result.getMeta() != null ) {
							Gson gson = new Gson();

							setErrorMsgMap(createErrorMsgMap(result.getMeta().getAppMessages()));
							if (result.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {

								if(result.getItems()!=null){
									ServiceEntity serviceOrderResp; 
									String jsonItemStr = gson.toJson((result.getItems().get(0)));


									serviceOrderResp =  (new Gson()).fromJson(jsonItemStr, ServiceEntity.class); 
									Toast.makeText(ServiceOrderViewActivity.this, serviceOrderResp.getEntityCode() + " Saved succesfully", Toast.LENGTH_SHORT).show();
									setRecordId(serviceOrderResp.getEntityCode());
									setRecordStatus(serviceOrderResp.getEntityStatus());

									if (serviceOrderResp.getEntityStatus().equalsIgnoreCase("completed"))
										MODE = VIEW_MODE_CONSTATNT; 
									else
										MODE = EDIT_MODE_CONSTATNT;

									Intent inViewActivity = new Intent(ServiceOrderViewActivity.this, ServiceOrderViewActivity.class);
									inViewActivity.putExtras(getIntent().getExtras());
									inViewActivity.putExtra("STATUS_CODE", serviceOrderResp.getEntityStatus());
									inViewActivity.putExtra("IS_NEW", false);	
									inViewActivity.putExtra("DOMAIN_OBJECT", jsonItemStr);
									inViewActivity.putExtra("META_JSON", (new OfflineDataHelper()).getEntityFromDB(ServiceOrderViewActivity.this, SB_NAME + "_META_JSON_UPDATED"));	

									inViewActivity.putExtra("CUR_SEL_IND", getCurSelectedItem());

									if (serviceOrderResp.getEntityStatus().equalsIgnoreCase("completed"))
										inViewActivity.putExtra("MODE", VIEW_MODE_CONSTATNT);
									else
										inViewActivity.putExtra("MODE", EDIT_MODE_CONSTATNT);

									startActivity(inViewActivity);
									finish();
								}
							} else {
								setErrorMsgMap(createErrorMsgMap(result.getMeta().getAppMessages()));
								String msgStr = "";
								for (int i=0 ; i<result.getMeta().getAppMessages().size(); i++ ){
									msgStr = msgStr + result.getMeta().getAppMessages().get(i).getShortDesc() + "\n";
								}

								CommonUtilities.getInstance().showDialog(ServiceOrderViewActivity.this, "", "Failed to Save", msgStr, "OK");
							}
						}
					}  catch (Exception e) {
						e.printStackTrace();
					}


				}//End of Result Check


			}	

		};

		Bundle extras = new Bundle();
		ServiceOrderSaveAsyncTaskPost assetTaskPost = new ServiceOrderSaveAsyncTaskPost(this, inDomObjJSonString, extras, assetApiListener);
		assetTaskPost.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

	}



	/**
	 * Keys each message by its trimmed field key and drops messages without one. A duplicate key
	 * keeps the later message, so " qty" and "qty" both end up under "qty" with the second one. A
	 * null list gives a null map rather than an empty one.
	 */
	private Map<String, AppMessage> createErrorMsgMap(List<AppMessage> appMessageList) {
		Map<String, AppMessage> resultAppMap = null;
		if (appMessageList!=null) {
			resultAppMap = new HashMap<String, AppMessage>();
			for (AppMessage appMessage : appMessageList) {

				if ((appMessage.getFieldKey()!= null) && (appMessage.getFieldKey().isEmpty() == false))
					resultAppMap.put(appMessage.getFieldKey().trim(), appMessage);

			}
		}

		return resultAppMap;
	}

	/**
	 * Uses the serviceOrder snapshot from the launching intent, so an order with no id or entity
	 * type does nothing. On success it downloads the generated file named by generatedPdfName
	 * under pdfName and opens it.
	 */
	private void printAndInvoiceServiceCall(boolean isInvoice){
		if(serviceOrder!=null && serviceOrder.getId()!=null && serviceOrder.getEntityType()!=null){

			Bundle bundle = new Bundle();
			bundle.putString("entityId", String.valueOf(serviceOrder.getId()));
			bundle.putString("entityType", serviceOrder.getEntityType());
			bundle.putString("serviceUrl", "/generate/pdf");
			if(isInvoice)
				bundle.putString("templateType", "Invoice");

			PdfDownloadAsyncTaskPost task = new PdfDownloadAsyncTaskPost(ServiceOrderViewActivity.this, bundle, new PdfDownloadAsyncTaskListener() {
				@Override
				public void onDownloadCompleted(MizeResponse result) {
					try {
						if (result!=null && result.getMeta() != null ) {
							if (result.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
								Gson gson = new Gson();
								if(result.getItems()!=null){
									// getString throws when a key is missing; that JSONException
									// is caught below and only printed.
									String jsonItemStr = gson.toJson((result.getItems().get(0)));

									JSONObject myjsonStr = new JSONObject(jsonItemStr); 

									String generatedFileName = myjsonStr.getString("generatedPdfName");
									String fileName = myjsonStr.getString("pdfName");
									if(generatedFileName !=null && fileName!=null){
										new DownloadAttachment(generatedFileName, fileName).execute();
									}
								}
							} else {
								setErrorMsgMap(createErrorMsgMap(result.getMeta().getAppMessages()));
								String msgStr = "";
								for (int i=0 ; i<result.getMeta().getAppMessages().size(); i++ ){
									msgStr = msgStr + result.getMeta().getAppMessages().get(i).getShortDesc() + "\n";
								}
								CommonUtilities.getInstance().showDialog(ServiceOrderViewActivity.this, "", "Failed to Save", msgStr, "OK");
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			task.execute();
		}
	}

	/**
	 * Downloads one file off the main thread with a non-cancellable spinner, then writes and opens
	 * it on the main thread in onPostExecute.
	 */
	private class DownloadAttachment extends AsyncTask<Void, Void, Void> {
		String generatedFileName;
		String fileName;
		ProgressDialog progress;

		public DownloadAttachment(String generatedFileName, String fileName) {		
			this.generatedFileName = generatedFileName;
			this.fileName = fileName;
		}

		@Override
		protected void onPreExecute() {
			// A fresh map per download keeps saveAttachments from reopening files fetched earlier.
			mMapImages = new HashMap<String, byte[]>();
			progress=new ProgressDialog(ServiceOrderViewActivity.this);
			progress.setMessage("Loading Please wait...");
			progress.setIndeterminate(false);
			progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progress.setCancelable(false);
			progress.show();

		}

		@Override
		protected void onPostExecute(final Void unused) {
			super.onPostExecute(unused);
			progress.dismiss();
			// An empty map means downloadAttachment got nothing back or failed; saveAttachments
			// then has nothing to write.
			if (mMapImages.isEmpty())
				Toast.makeText(ServiceOrderViewActivity.this, "Failed to download PDF", Toast.LENGTH_SHORT).show();
			saveAttachments();
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				downloadAttachment(generatedFileName, fileName);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}
	}

	/**
	 * Runs on the background thread. The stored name has "%20" turned into spaces, so
	 * "Order%20Summary.pdf" is saved and opened as "Order Summary.pdf"; failures are only printed
	 * and leave the map unchanged.
	 */
	public void downloadAttachment(String generatedFileName, String fileName){
		try {
			FileAttachment fileAttachment = bitmapManager.downloadBitmap(generatedFileName, fileName);
			if(fileAttachment!=null) 
				mMapImages.put(fileAttachment.getFileName().replaceAll("%20"," ") , fileAttachment.getInputStream());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Writes each downloaded file and opens it in turn; the first exception stops the loop and
	 * shows a single "Failed to open PDF" toast.
	 */
	public void saveAttachments() {
		try {
			for (Map.Entry<String, byte[]> entry : mMapImages.entrySet())
			{
				bitmapManager.copyInputStreamToFile(this, entry.getValue(), entry.getKey());
				System.out.println("##entryValue:"+entry.getValue()+","+entry.getKey());
				ViewProjector.getInstance().openFile(entry.getKey(), ServiceOrderViewActivity.this);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(ServiceOrderViewActivity.this, "Failed to open PDF", Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * Builds a new status card from the session technician's entry and the order's first service
	 * request, then swaps it into the info layout. The card shows the date, start and end times,
	 * customer name, address, status and a map link. When no technician entry matches, the card is
	 * removed and fab hidden.
	 */
	@Override
	public void updateStatusCard(LinearLayout inFoLayout) {


		LinearLayout statusCardLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.status_header_card_layout_new, null);

		TextView serviceOrderDate = (TextView) statusCardLayout.findViewById(R.id.serviceOrderDate);
		TextView startTime = (TextView) statusCardLayout.findViewById(R.id.startTime);
		TextView endTime = (TextView) statusCardLayout.findViewById(R.id.endTime);
		TextView customerName = (TextView) statusCardLayout.findViewById(R.id.customerName);
		TextView status = (TextView) statusCardLayout.findViewById(R.id.serviceStatus);
		TextView address = (TextView) statusCardLayout.findViewById(R.id.customerAddress);
		TextView customerLocation = (TextView) statusCardLayout.findViewById(R.id.customerLocation);

		View statuscolor = statusCardLayout.findViewById(R.id.serviceStatusColor);

		ServiceEntity updServiceOrder =  (new Gson()).fromJson(domObjJSonString, ServiceEntity.class);

		List<ServiceEntityTech> serviceEntityTechs  = updServiceOrder.getServiceEntityTechs();
		if (serviceEntityTechs != null && serviceEntityTechs.size() > 0) {
			for (ServiceEntityTech serviceEntityTech : serviceEntityTechs) {
				if(serviceEntityTech.getLoginId().trim().equalsIgnoreCase(CommonUtilities.getInstance().getUserSessionInfo(ServiceOrderViewActivity.this).getLoginId().trim())) {


					// The start date text supplies both the date and the start time;
					// getDateFromDateTxt keeps the part before the first space.
					serviceOrderDate.setText(getDateFromDateTxt(serviceEntityTech.getStartDate()));


					// The customer name is only set when the first request's first product has a
					// non-empty customer name; otherwise the layout's default text stays.
					if (updServiceOrder.getServiceRequests().get(0).getProduct()!=null 
							&& updServiceOrder.getServiceRequests().get(0).getProduct().size()>0 
							&& updServiceOrder.getServiceRequests().get(0).getProduct().get(0)!= null
							&& updServiceOrder.getServiceRequests().get(0).getProduct().get(0).getCustomerBEName() != null 
							&& updServiceOrder.getServiceRequests().get(0).getProduct().get(0).getCustomerBEName().length() > 0) {

						customerName.setText(updServiceOrder.getServiceRequests().get(0).getProduct().get(0).getCustomerBEName());
					}	

					startTime.setText(getTimeFromDateTxt(serviceEntityTech.getStartDate().trim()));
					endTime.setText(getTimeFromDateTxt(serviceEntityTech.getEndDate()));

					status.setText(updServiceOrder.getEntityStatus());
					// The status dot reuses the default text color of the inherited status icon,
					// so both show the same color.
					statuscolor.setBackgroundColor(img_circle_beside_status.getTextColors().getDefaultColor());
					address.setText(getCustomerAddressString(updServiceOrder.getServiceRequests().get(0)));

					customerLocation.setTypeface(typeFace);

					customerLocation.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {

							getLocationAndShowMap(updServiceOrder);

						}
					});

				}
			}

		}

		// In new mode the card is still built and attached but kept hidden; otherwise both status
		// clock rows are made visible with it.
		if(MODE == NEW_MODE_CONSTATNT) {
			inFoLayout.removeAllViews();
			inFoLayout.addView(statusCardLayout);
			inFoLayout.setVisibility(View.GONE);
		} else {
			inFoLayout.removeAllViews();
			inFoLayout.addView(statusCardLayout);
			inFoLayout.setVisibility(View.VISIBLE);
			statusClockLayout.setVisibility(View.VISIBLE);
			statusClockLayoutExp.setVisibility(View.VISIBLE);
		}
		boolean isTechAvailable = false;
		if (serviceEntityTechs != null && serviceEntityTechs.size() > 0) {
			for (ServiceEntityTech serviceEntityTech : serviceEntityTechs) {
				if(serviceEntityTech.getLoginId().trim().equalsIgnoreCase(CommonUtilities.getInstance().getUserSessionInfo(ServiceOrderViewActivity.this).getLoginId().trim())) {
					isTechAvailable = true;
				}
			}

		}
		if (isTechAvailable == false) {
			inFoLayout.removeAllViews();
			inFoLayout.setVisibility(View.GONE);
			fab.setVisibility(View.GONE);
		}

	}

	/**
	 * Opens a route map to the first request's first product's customer. It uses that product's
	 * first address phone as the contact, or null when none exists. Nothing happens unless the GPS
	 * check returns enabled; that check gets a bundle of dialog texts.
	 */
	private void getLocationAndShowMap(ServiceEntity updServiceOrder) {
		String customerBEName = updServiceOrder.getServiceRequests().get(0).getProduct().get(0).getCustomerBEName();
		String customerAddress = getCustomerAddressString(updServiceOrder.getServiceRequests().get(0));

		// The phone is only read when the customer address has at least one phone entry; otherwise
		// null is passed on.
		String customerPhone = (
				updServiceOrder.getServiceRequests().get(0).getProduct().get(0).getCustomerAddress()!= null && 
				updServiceOrder.getServiceRequests().get(0).getProduct().get(0).getCustomerAddress().getAddressPhones() != null && 
				updServiceOrder.getServiceRequests().get(0).getProduct().get(0).getCustomerAddress().getAddressPhones().size() > 0 ) ?
						updServiceOrder.getServiceRequests().get(0).getProduct().get(0).getCustomerAddress().getAddressPhones().get(0).getPhoneValue() : null;


				
				Bundle statusBundle = new Bundle();
				statusBundle.putString(getResources().getString(R.string.DIALOG_TITLE_KEY),
						getResources().getString(R.string.GPS_SETTINGS));
				statusBundle.putString(getResources().getString(R.string.DIALOG_MESSAGE_KEY),
						getResources().getString(R.string.GPS_NOT_ENABLED_MSG));
				statusBundle.putString(getResources().getString(R.string.DIALOG_BTN_POS_KEY),
						getResources().getString(R.string.action_settings));
				statusBundle.putString(getResources().getString(R.string.DIALOG_BTN_NEG_KEY),
						getResources().getString(R.string.STRING_CANCEL));
				// Check whether GPS enabled or not
				boolean isEnabled = ConnectionManager.getInstance().isGpsEnableDialog(this, statusBundle);
				
				if(isEnabled){
					
					GPSHandler gpsTracker = GPSHandler.getInstance();
					final ProgressDialog progress=new ProgressDialog(this);
					progress.setCanceledOnTouchOutside(false);
					progress.setCancelable(false);
					progress.setMessage("Fetching Route Map...");
					progress.show();
					
					// The customer's coordinates are looked up from the address text before the
					// current-location request starts, and the callback captures that result.
					final LatLong customerLatLong = gpsTracker.getlatLong(this, customerAddress);
					final String finalCustomerPhone = customerPhone;
					gpsTracker.getCurrentLocation(this, new GPSTrackerListener() {
						@Override
						public void onLocationFetched(Location location) {
							// The spinner closes only when a location arrives, since it was made
							// non-cancellable above.
							progress.dismiss();
							showRouteMap(customerBEName, customerAddress, finalCustomerPhone, customerLatLong, location);
						}
					});
				}
	}

	/**
	 * Coordinates are added only when present, so the receiving map screen gets no
	 * CURRENT_LOCATION or CUSTOMER_LOCATION keys for a missing fix or failed address lookup.
	 */
	private void showRouteMap(String customerBEName, String customerAddress,
			String customerPhone, LatLong customerLatLong, Location location) {
		Bundle mapData = new Bundle();
		mapData.putString("CUSTOMER_NAME", customerBEName);	
		mapData.putString("CUSTOMER_ADDRESS", customerAddress);
		mapData.putString("CUSTOMER_CONTACT", customerPhone);
		if (location != null) {
			mapData.putDouble("CURRENT_LOCATION_LAT", location.getLatitude());
			mapData.putDouble("CURRENT_LOCATION_LONG", location.getLongitude());
		}
		if (customerLatLong != null){
			mapData.putDouble("CUSTOMER_LOCATION_LAT", customerLatLong.getLatitude());				
			mapData.putDouble("CUSTOMER_LOCATION_LONG", customerLatLong.getLongitude());
		}

		// An implicit intent by action string; IS_FROM_SO lets the receiver tell this caller
		// apart.
		Intent mapIntent = new Intent("com.selvimex.activity_open_calender_activity");
		mapIntent.putExtra("MAP_DATA", mapData);
		mapIntent.putExtra("IS_FROM_SO", true);
		startActivity(mapIntent);
	}

	@Override
	public void showFabLayout(RelativeLayout inFoFabLayout) {
		super.showFabLayout(inFoFabLayout);

		// fab is found again here even though setUpUIforSO already bound it, so this method also
		// works if the base class calls it first.
		fab = (FloatingActionButton) findViewById(R.id.fab);
		fabTravel = (FloatingActionButton)findViewById(R.id.fabTravel);
		fabClockIn = (FloatingActionButton)findViewById(R.id.fabClockIn);
		fabClockOut = (FloatingActionButton)findViewById(R.id.fabClockOut);
		fabBreak = (FloatingActionButton)findViewById(R.id.fabBreak);

		rlFabTravel = (RelativeLayout) findViewById(R.id.rl_fab_trvel);
		rlFabClockIn = (RelativeLayout)findViewById(R.id.rl_fab_clock_in);
		rlFabClockOut = (RelativeLayout)findViewById(R.id.rl_fab_clock_out);
		rlFabBreak = (RelativeLayout)findViewById(R.id.rl_fab_break);

		txtFabTravel = (TextView)findViewById(R.id.txtFabTravel);
		txtFabClockIn = (TextView)findViewById(R.id.txtFabClockIn);
		txtFabClockOut = (TextView)findViewById(R.id.txtFabClockOut);
		txtFabkBreak = (TextView)findViewById(R.id.txtFabBreak);

		fab_open = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fab_open);
		fab_close = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fab_close);
		rotate_forward = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate_forward);
		rotate_backward = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate_backward);

		// Tapping fab opens or closes the four action rows. On opening, the text of
		// techStatusTxtExp decides which actions are disabled: the current status's own action,
		// plus Break and Clock Out for "Break" or "Clocked-Out".
		fab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(isFabOpen){	
					closeFabsLayout();
				}else{
					fab.startAnimation(rotate_forward);
					
					rlFabTravel.startAnimation(fab_open);
					rlFabClockIn.startAnimation(fab_open);
					rlFabClockOut.startAnimation(fab_open);
					rlFabBreak.startAnimation(fab_open);
					

					// Enabling here only sets the clickable and enabled flags; tints and label
					// backgrounds are changed only for the actions being disabled.
					if(techStatusTxtExp.getText().toString().equalsIgnoreCase("Travelling")) {
						fabTravel.setClickable(false);
						fabTravel.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.btn_disabled)));
						txtFabTravel.setBackgroundColor(getResources().getColor(R.color.btn_disabled));
						txtFabTravel.setEnabled(false);
						fabTravel.setEnabled(false);

						fabClockIn.setClickable(true);
						fabClockOut.setClickable(true);
						fabBreak.setClickable(true);

						fabClockIn.setEnabled(true);
						fabClockOut.setEnabled(true);
						fabBreak.setEnabled(true);
					}

					if(techStatusTxtExp.getText().toString().equalsIgnoreCase("Clocked-In")) {
						fabClockIn.setClickable(false);
						fabClockIn.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.btn_disabled)));
						txtFabClockIn.setBackgroundColor(getResources().getColor(R.color.btn_disabled));
						txtFabClockIn.setEnabled(false);
						fabClockIn.setEnabled(false);

						fabTravel.setClickable(true);
						fabClockOut.setClickable(true);
						fabBreak.setClickable(true);

						fabTravel.setEnabled(true);
						fabClockOut.setEnabled(true);
						fabBreak.setEnabled(true);
					}

					if(techStatusTxtExp.getText().toString().equalsIgnoreCase("Break")) {
						fabClockOut.setClickable(false);
						fabClockOut.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.btn_disabled)));
						txtFabClockOut.setBackgroundColor(getResources().getColor(R.color.btn_disabled));
						txtFabClockOut.setEnabled(false);
						fabClockOut.setEnabled(false);

						fabBreak.setClickable(false);
						fabBreak.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.btn_disabled)));
						txtFabkBreak.setBackgroundColor(getResources().getColor(R.color.btn_disabled));
						txtFabkBreak.setEnabled(false);
						fabBreak.setEnabled(false);

						fabClockIn.setClickable(true);
						fabTravel.setClickable(true);
						fabClockIn.setEnabled(true);
						fabTravel.setEnabled(true);
					}

					if(techStatusTxtExp.getText().toString().equalsIgnoreCase("Clocked-Out")) {
						fabClockOut.setClickable(false);
						fabClockOut.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.btn_disabled)));
						txtFabClockOut.setBackgroundColor(getResources().getColor(R.color.btn_disabled));
						txtFabClockOut.setEnabled(false);
						fabClockOut.setEnabled(false);

						fabBreak.setClickable(false);
						fabBreak.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.btn_disabled)));
						txtFabkBreak.setBackgroundColor(getResources().getColor(R.color.btn_disabled));
						txtFabkBreak.setEnabled(false);
						fabBreak.setEnabled(false);

						fabClockIn.setClickable(true);
						fabTravel.setClickable(true);
						fabClockIn.setEnabled(true);
						fabTravel.setEnabled(true);
					}

					isFabOpen = true;
				}
			}
		});

		txtFabTravel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A travel action also records the job type "service_order" and this order's
				// entity code in CommonUtilities before posting.
				CommonUtilities.getInstance().setLocationJobType("service_order");
				CommonUtilities.getInstance().setLocationJobCode(serviceOrder.getEntityCode());
				updateTechStatusAndRefresh("Travel");
			}
		});
		fabTravel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CommonUtilities.getInstance().setLocationJobType("service_order");
				CommonUtilities.getInstance().setLocationJobCode(serviceOrder.getEntityCode());
				updateTechStatusAndRefresh("Travel");
			}
		});

		// Same tenant split as the clock-in buttons in setUpUIforSO: one tenant goes through the
		// feedback form, the others post the clock-in at once through code 24489.
		fabClockIn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (CommonUtilities.getInstance().getTenantId(ServiceOrderViewActivity.this) == 17778L) {
					updateTechStatusAndRefresh("Clock In");
				} else {
					onActivityResult(24489, Activity.RESULT_OK, new Intent());
				}
			}
		});
		txtFabClockIn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (CommonUtilities.getInstance().getTenantId(ServiceOrderViewActivity.this) == 17778L) {
					updateTechStatusAndRefresh("Clock In");
				} else {
					onActivityResult(24489, Activity.RESULT_OK, new Intent());
				}
			}
		});

		fabClockOut.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				updateTechStatusAndRefresh("Clock Out");
			}
		});
		txtFabClockOut.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				updateTechStatusAndRefresh("Clock Out");
			}
		});

		fabBreak.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				updateTechStatusAndRefresh("Break");
			}
		});
		txtFabkBreak.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				updateTechStatusAndRefresh("Break");
			}
		});

		statusFabLayout.setVisibility(View.VISIBLE);

	}
	/**
	 * Runs setUpUIforSO at the start of onPostExecute, then applies visibility rules there in
	 * order. Later rules override earlier ones: allocation, then MODE 5, then the clock rows
	 * hidden, then no matching technician, then draft, then completed.
	 */
	class loadUIForSOTask extends AsyncTask<String, Void, String> {
		/**
		 * Created and shown in onPreExecute, and dismissed at the end of onPostExecute once the
		 * visibility rules have run.
		 */
		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = new ProgressDialog(ServiceOrderViewActivity.this);
			progressDialog.setIndeterminate(false);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setCancelable(false);
			progressDialog.show();
			
		}

		@Override
		protected String doInBackground(String... sParam) {
			// Returns immediately; the task only exists to defer UI work to onPostExecute.
			return null;
		}

		@Override
		protected void onPostExecute(String sResult)
		{
			super.onPostExecute(sResult);
			setUpUIforSO();
			// Runs after setUpUIforSO because it writes into the views that method binds.
			updateClockInAndClockOutTxt();

			// IS_NEW defaults to true, so an intent without it opens in new mode with the
			// placeholder record id "Service Order" and status "Draft".
			if(getIntent().getBooleanExtra("IS_NEW", true)) {
				MODE = NEW_MODE_CONSTATNT;	
				setRecordId("Service Order");
				setRecordStatus("Draft");
			}
			
			else {
				setRecordId(serviceOrder.getEntityCode());
				setRecordStatus(serviceOrder.getEntityStatus());
			}

			statusIconLayout.setVisibility(View.GONE);
			statusFabLayout.setVisibility(View.VISIBLE);



			// Passes the live MODE, so in any mode other than 4 this returns false and the clock
			// rows are hidden.
			if (isAllocatedSO(MODE)) {
				if(statusClockLayout.getVisibility() == View.VISIBLE) {
					clockLayout.setVisibility(View.VISIBLE);
				}

				clockLayoutExp.setVisibility(View.VISIBLE);
			} else {
				clockLayout.setVisibility(View.GONE);
				clockLayoutExp.setVisibility(View.GONE);
			}

			if(MODE == NEW_MODE_CONSTATNT) {
				statusCardLayout.setVisibility(View.GONE);
				statusCardLayoutExp.setVisibility(View.GONE);
				statusIconLayout.setVisibility(View.VISIBLE);
				status_slider_icon_layout.setVisibility(View.GONE);
			}

			clockLayout.setVisibility(View.GONE);
			clockLayoutExp.setVisibility(View.GONE);

			boolean isTechAvailable = false;

			ServiceEntity serviceOrder =  (new Gson()).fromJson(domObjJSonString, ServiceEntity.class);

			List<ServiceEntityTech> serviceEntityTechs  = serviceOrder.getServiceEntityTechs();
			if (serviceEntityTechs != null && serviceEntityTechs.size() > 0) {
				for (ServiceEntityTech serviceEntityTech : serviceEntityTechs) {
					// True when any technician entry's login matches the session login after
					// trimming and ignoring case.
					if(serviceEntityTech.getLoginId().trim().equalsIgnoreCase(CommonUtilities.getInstance().getUserSessionInfo(ServiceOrderViewActivity.this).getLoginId().trim())) {
						isTechAvailable = true;
					}
				}

			}
			if (isTechAvailable == false) {
				statusCardLayout.setVisibility(View.GONE);
				statusCardLayoutExp.setVisibility(View.GONE);
				fab.setVisibility(View.GONE);
				statusClockLayoutExp.setVisibility(View.GONE);
				techStatusLayoutExp.setVisibility(View.GONE);
				status_slider_icon_layout_exp.setVisibility(View.GONE);
				status_slider_icon_layout.setVisibility(View.GONE);
				statusClockLayout.setVisibility(View.GONE);
				techStatusLayout.setVisibility(View.GONE);
				statusFabLayout.setVisibility(View.GONE);
			}

			// Any status whose lower-case form contains "draft" hides the whole status area, fab
			// and status fab layout, in the same way as a missing technician.
			if(statusCode.toLowerCase().contains("draft")) {
				statusCardLayout.setVisibility(View.GONE);
				statusCardLayoutExp.setVisibility(View.GONE);
				fab.setVisibility(View.GONE);
				statusClockLayoutExp.setVisibility(View.GONE);
				techStatusLayoutExp.setVisibility(View.GONE);
				status_slider_icon_layout_exp.setVisibility(View.GONE);
				status_slider_icon_layout.setVisibility(View.GONE);
				statusClockLayout.setVisibility(View.GONE);
				techStatusLayout.setVisibility(View.GONE);
				statusFabLayout.setVisibility(View.GONE);
			}

			// A completed order keeps its status card but loses the fab, and both status labels
			// are disabled so they cannot open the menu.
			if (statusCode.equalsIgnoreCase("completed")) {
				fab.setVisibility(View.GONE);
				techStatusTxt.setEnabled(false);
				techStatusTxtExp.setEnabled(false);
			}
			
			if(progressDialog!=null && progressDialog.isShowing())
			{
				progressDialog.dismiss();
			}
		}
	}

	/**
	 * Plays the closing animations, makes the four action buttons unclickable and clears
	 * isFabOpen; it does nothing until showFabLayout has bound every button.
	 */
	private void closeFabsLayout() {
		if(fab!=null && rlFabTravel!=null && rlFabClockIn!=null && rlFabClockOut!=null && rlFabBreak!=null
				&& fabTravel!=null && fabClockIn!=null && fabClockOut!=null && fabBreak!=null){
			fab.startAnimation(rotate_backward);
			rlFabTravel.startAnimation(fab_close);
			rlFabClockIn.startAnimation(fab_close);
			rlFabClockOut.startAnimation(fab_close);
			rlFabBreak.startAnimation(fab_close);


			fabTravel.setClickable(false);
			fabClockIn.setClickable(false);
			fabClockOut.setClickable(false);
			fabBreak.setClickable(false);

			isFabOpen = false;
		}
	}

	/**
	 * Returns the trimmed text before the first space, which is the date part of "MM-dd-yyyy
	 * HH:mm:ss"; text with no space is returned whole, trimmed.
	 */
	private String getDateFromDateTxt(String dateTime) {
		if (dateTime.indexOf(' ') != -1) {
			return dateTime.substring(0, dateTime.indexOf(' ')).trim();
		}
		return dateTime.trim();
	}


	/**
	 * Splits at the first space, cuts the time at its last colon to drop seconds, and returns the
	 * date and the 12-hour time on two lines. For example a time part "14:05:30" becomes "14:05",
	 * then "2:05 PM". Text with no space, or a time with no colon, is returned trimmed.
	 */
	private String getTimeFromDateTxt(String dateTime) {
		if (dateTime.indexOf(' ') != -1) {
			String dateStr = dateTime.substring(0, dateTime.indexOf(' ')).trim();
			String remStr = dateTime.substring(dateTime.indexOf(' ')).trim();

			String timeStr = null;
			if (remStr != null && remStr.indexOf(':') != -1) {
				timeStr = remStr.substring(0, remStr.lastIndexOf(':')).trim();
			}

			if (timeStr != null)
				return dateStr.trim() + "\n" + convertTo12HrFormat(timeStr);
		}
		return dateTime.trim();
	}

	/**
	 * Reads the hour before the first colon. "09:15" gives "09:15 AM", "12:40" gives "12:40 PM",
	 * "17:05" gives "5:05 PM" and "00:30" gives "00:30 AM". A non-numeric hour throws
	 * NumberFormatException.
	 */
	private String convertTo12HrFormat(String timeStr) {
		if (timeStr.indexOf(':') != -1) {
			String hrsStr = timeStr.substring(0, timeStr.indexOf(':'));

			if (hrsStr != null) {
				int hrInt = Integer.parseInt(hrsStr);

				if (hrInt < 12) {
					return timeStr + " AM"; 
				} else if (hrInt == 12) {
					return timeStr + " PM";
				} else {
					timeStr = (hrInt - 12) + ":" + timeStr.substring(timeStr.indexOf(':') + 1) + " PM"; 
				}
			}
		}
		return timeStr;
	}

	/**
	 * Recorded time first, scheduled span second; for example a total of 600 seconds against a
	 * 3600-second span gives "10Min / 1Hr 0Min".
	 */
	private String getAllocatedTimeVsActualTimeStr(Date date, Date date2, Long totalTime) {
		String timeDiffStr = getDateDiffInDispFormat(date, date2);
		timeDiffStr = getDisplayTimeFromSec(totalTime) + " / " + timeDiffStr;
		return timeDiffStr;

	}

	/**
	 * Difference in whole seconds, end minus start; an end before the start gives a negative
	 * count, which getDisplayTimeFromSec shows as negative minutes.
	 */
	private String getDateDiffInDispFormat(Date date, Date date2) {
		long diff = date2.getTime() - date.getTime();
		long totalTime = diff/1000;
		return getDisplayTimeFromSec(totalTime);
	}


	/**
	 * Joins the non-empty parts of the first product's customer address with commas. For address1
	 * A1, city C, zip Z and country N the result is "A1,C, Z,  N". A null address gives an empty
	 * string.
	 */
	private String getCustomerAddressString(ServiceEntityRequest serviceEntityRequest) {
		StringBuffer address = new StringBuffer();
		EntityAddress cAddress = serviceEntityRequest.getProduct().get(0).getCustomerAddress();

		if (cAddress != null) {
			if (cAddress.getAddress1() != null && cAddress.getAddress1().length() > 0)
				address.append(cAddress.getAddress1().trim() + ",");
			if (cAddress.getAddress2() != null && cAddress.getAddress2().length() > 0)
				address.append(cAddress.getAddress2().trim() + ",");
			if (cAddress.getAddress3() != null && cAddress.getAddress3().length() > 0)
				address.append(cAddress.getAddress3().trim() + ",");
			if (cAddress.getCity() != null && cAddress.getCity().length() > 0)
				address.append(cAddress.getCity().trim() + ", ");
			if (cAddress.getZip() != null && cAddress.getZip().length() > 0)
				address.append(cAddress.getZip().trim() + ", ");
			if (cAddress.getState() != null && cAddress.getState().getName() != null && cAddress.getState().getName().length() > 0)
				address.append(cAddress.getState().getName().trim() + ", ");
			if (cAddress.getCountry() != null && cAddress.getCountry().getName() != null && cAddress.getCountry().getName().length() > 0)
				address.append(" " + cAddress.getCountry().getName().trim());

		}

		return address.toString();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		switch (requestCode) {	

		// The signature result is read from the "status" extra only when the signature screen
		// returns RESULT_OK.
		case SIGNATURE_ACTIVITY:
			if (resultCode == Activity.RESULT_OK) {
				Bundle bundle = data.getExtras();
				final String signatureData = bundle.getString("status");		
			}
			break;

		// Posts a "Clock in" technician activity for the session user, whether reached from the
		// clock-in form, from a form with no sections or straight from the clock-in buttons.
		case 24489:
			if (resultCode == Activity.RESULT_OK) {
				ServiceEntity serviceOrder =  (new Gson()).fromJson(domObjJSonString, ServiceEntity.class);


				TechnicianActivity techResource = new TechnicianActivity();



				if(respTechnician == null)
					updateRespTech();

				if(respTechnician != null && serviceOrder != null) {
					techResource.setEntityType("ServiceOrder");
					techResource.setEntityCode(serviceOrder.getEntityCode());
					techResource.setEntityId(serviceOrder.getId());
					techResource.setType("Clock in");
					techResource.setUserName(respTechnician.getUserName());
					techResource.setUserName(respTechnician.getUserName());
					techResource.setEmail(respTechnician.getUser().getEmail());
					techResource.setUserId(respTechnician.getUser().getId());

				}


				String jsonStr = (new Gson()).toJson(techResource);
				if(jsonStr!=null && jsonStr.length()>0) 
					sendTechActivityAndUpdateUI(jsonStr);

			}
			break;
		// Only a result carrying both PICK_LIST_JSON and FROM_CART is imported; anything else
		// falls through to super.
		case IMPORT_PARTS_CATALOG:

			if (data!=null && data.getExtras() != null && 
			data.getExtras().containsKey("PICK_LIST_JSON") &&
			data.getExtras().containsKey("FROM_CART")) {

		try {

			// The pick list's listItems are parsed into PickListItem objects, and importToModalKey
			// names which service request receives them.
			JSONObject pickListJObj = new JSONObject(data.getExtras().getString("PICK_LIST_JSON"));

			List<PickListItem> pickListItems = (List<PickListItem>)(new Gson()).fromJson(pickListJObj.getJSONArray("listItems").toString(), new TypeToken<List<PickListItem>>() {}.getType());
			String checkOutTo = data.getExtras().getString("importToModalKey");
			if (checkOutTo != null) {
				// The bracketed number in the key selects the service request; for example a key
				// ending in "[1]" selects the second request.
				int index = getIndex(checkOutTo);

				// The serviceOrder field is refreshed from domObjJSonString here, so parts are
				// appended to the latest edits and not to the order the intent supplied.
				serviceOrder =  (new Gson()).fromJson(domObjJSonString, ServiceEntity.class);
				List<ServiceEntityRequestPart> parts = serviceOrder.getServiceRequests().get(index).getParts();
				// New parts are appended after the request's existing ones; the list is then set
				// back on the same request.
				parts.addAll(convertPickListToParts(pickListItems));
				serviceOrder.getServiceRequests().get(index).setParts(parts);

				MODE = EDIT_MODE_CONSTATNT; 

				Intent inViewActivity = new Intent(this, ServiceOrderViewActivity.class);
				inViewActivity.putExtras(getIntent().getExtras());
				inViewActivity.putExtra("STATUS_CODE", serviceOrder.getEntityStatus());
				inViewActivity.putExtra("IS_NEW", false);	
				// The merged order is passed only through the intent; domObjJSonString is not
				// updated before the screen restarts in edit mode.
				inViewActivity.putExtra("DOMAIN_OBJECT", (new Gson()).toJson(serviceOrder));
				inViewActivity.putExtra("META_JSON", (new OfflineDataHelper()).getEntityFromDB(this, SB_NAME + "_META_JSON_UPDATED"));	
				inViewActivity.putExtra("MODE", EDIT_MODE_CONSTATNT);
				inViewActivity.putExtra("CUR_SEL_IND", getCurSelectedItem());
				// An empty ERR_MAP clears any error markers the previous screen was showing.
				inViewActivity.putExtra("ERR_MAP", "");

				startActivity(inViewActivity);
				finish();

			}


		} catch(Exception excep) {
			// Any failure while parsing or merging is only logged, and this screen stays open
			// unchanged.
			Log.e("ERROR 111", excep.getMessage());
		}

		}

		break;
		}
		// Every request code, handled or not, is also passed to the base class.
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * A button's MZMetaField tag marks it as a form button. Its mzbtn tag, when a String, names
	 * the action ("ShoppingCart" or "PartsCatalog"), and its mzbtn_parent_layout tag names the
	 * target key that getIndex later turns into a request index.
	 */
	@Override
	public void performButtonClick(View v) {

		if (v.getTag()!= null && v.getTag() instanceof MZMetaField) {
			MZMetaField buttonField =  (MZMetaField)v.getTag();

			if (v.getTag(com.selvimex.androidutils.R.id.mzbtn) != null && v.getTag(com.selvimex.androidutils.R.id.mzbtn) instanceof String) {
				String actionModalKey = (String)v.getTag(com.selvimex.androidutils.R.id.mzbtn);
				String importToModalKey = (String)v.getTag(com.selvimex.androidutils.R.id.mzbtn_parent_layout);

				Log.e("BUTTON_CLICK", "actionModalKey - " +actionModalKey);
				if (actionModalKey.equalsIgnoreCase("ShoppingCart")) {	

					checkOutCart(importToModalKey);

				} else if (actionModalKey.equalsIgnoreCase("PartsCatalog")) {
					launchPartsCatalog(importToModalKey);
				} 
			}

			String buttonName = MZDomainUtils.getDispValue(buttonField.getLabel().getIntl(), 0);
			if (buttonName.equalsIgnoreCase("go")) {


			}

		} 


	}

	/**
	 * Opens the global parts search with an empty query and asks for a result under
	 * IMPORT_PARTS_CATALOG. The target key and this order's id, taken from the serviceOrder field,
	 * travel with it so the picked parts can be routed back.
	 */
	private void launchPartsCatalog(String importToModalKey) {
		Intent goGlobalSearchIntent = new Intent("com.selvimex.activity_parts_catalog_global_search_results_activity");
		Bundle globalSearchBundle = new Bundle();
		globalSearchBundle.putString("type_of_search", "global_search");
		globalSearchBundle.putString("search_text", "");
		globalSearchBundle.putString("isFrom", "GetStarted");
		globalSearchBundle.putString("importToModalKey",importToModalKey );
		globalSearchBundle.putString("importToEntityId", serviceOrder.getId() + "");
		goGlobalSearchIntent.putExtras(globalSearchBundle);
		startActivityForResult(goGlobalSearchIntent, IMPORT_PARTS_CATALOG);
	}

	/**
	 * Checks out the user's cart and appends the returned pick-list items as parts of the service
	 * request named by checkOutTo. The screen then restarts in edit mode with ERR_MAP set from the
	 * server messages. Without a network connection only a dialog is shown.
	 */
	private void checkOutCart(final String checkOutTo) {
		Bundle mBundle = new Bundle();
		mBundle.putString("SERVICEURL", "/cart/checkOutCart");


		AsyncTaskListener cartResponseListener = new AsyncTaskListener() {

			@Override
			public void OnTaskStarted() {

			}

			@Override
			public void OnTaskInProgress(int progressCode) {


			}

			@Override
			public void OnTaskCompleted(MizeResponse result) {

				if(result != null){

					// The success flag is read before the try block, so the response's meta must
					// be present when a result arrives.
					boolean isSuccess = result.getMeta().getStatus().equalsIgnoreCase("SUCCESS");
					try {
						if (isSuccess) {
							JSONObject pickListJObj = new JSONObject((new Gson()).toJson(result.getItems().get(0)));

							List<PickListItem> pickListItems = (List<PickListItem>)(new Gson()).fromJson(pickListJObj.getJSONArray("listItems").toString(), new TypeToken<List<PickListItem>>() {}.getType());
							
							// With a null target key the checkout succeeds on the server but no
							// parts are added and the screen stays as it is.
							if (checkOutTo != null) {
								int index = getIndex(checkOutTo);
								serviceOrder =  (new Gson()).fromJson(domObjJSonString, ServiceEntity.class);
								List<ServiceEntityRequestPart> parts = serviceOrder.getServiceRequests().get(index).getParts();
								parts.addAll(convertPickListToParts(pickListItems));

								serviceOrder.getServiceRequests().get(index).setParts(parts);

								MODE = EDIT_MODE_CONSTATNT;

								Intent toOrderActivity = new Intent(ServiceOrderViewActivity.this, ServiceOrderViewActivity.class);
								toOrderActivity.putExtras(getIntent().getExtras());
								toOrderActivity.putExtra("STATUS_CODE", serviceOrder.getEntityStatus());
								toOrderActivity.putExtra("IS_NEW", false);		
								toOrderActivity.putExtra("DOMAIN_OBJECT", (new Gson()).toJson(serviceOrder));
								toOrderActivity.putExtra("META_JSON", (new OfflineDataHelper()).getEntityFromDB(ServiceOrderViewActivity.this, SB_NAME + "_META_JSON_UPDATED"));	
								toOrderActivity.putExtra("MODE", EDIT_MODE_CONSTATNT);
								toOrderActivity.putExtra("CUR_SEL_IND", getCurSelectedItem());
								Gson gson1 = new Gson();
								String json = gson1.toJson(createErrorMsgMap(result.getMeta().getAppMessages()));
								toOrderActivity.putExtra("ERR_MAP", json);

								startActivity(toOrderActivity);
								finish();
							}
						} else {


							String msgString = "";
							for (int i=0 ; i<result.getMeta().getAppMessages().size(); i++){
								msgString = msgString + result.getMeta().getAppMessages().get(i).getShortDesc() +"\n";

							}
							// A failed checkout lists every server message on its own line in one
							// dialog.
							CommonUtilities.getInstance().showDialog(ServiceOrderViewActivity.this, "Failed to Checkout : - ", "Info", msgString, "Ok");
						}
					}
					catch (Exception ex){
						ex.printStackTrace();
						// A failure while parsing or merging the checkout result shows a fixed
						// message instead of the raw exception.
						CommonUtilities.getInstance().showDialog(ServiceOrderViewActivity.this, "Failed to Checkout : - ", "Info", "The picked parts could not be added to the service request.", "Ok");
					}
				} 
			}

		};

			//Check the status of the network connection.
			if (ConnectionManager.getInstance().isInternetAvailable(ServiceOrderViewActivity.this)) {
				//Call the AsynctaskPost to post the data asynchronously to server.
				CartCheckoutAsyncTaskPost asyncTaskPost = new CartCheckoutAsyncTaskPost(ServiceOrderViewActivity.this, mBundle,cartResponseListener);
				asyncTaskPost.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			} else {
				//If network connection not there, display the Network connection error dialog message.
				CommonUtilities.getInstance().showDialog(ServiceOrderViewActivity.this, null, getString(R.string.info), getString(R.string.Label_netWorkMsg), getString(R.string.MSG_OK));
			}


	}

	/**
	 * Converts each pick-list entry that has a part into a service request part: id, converted
	 * part, requested quantity and amount, kit flag, the name from the first PartIntl entry, and
	 * the code. Entries without a part are skipped, and a null list returns null.
	 */
	private  ArrayList<ServiceEntityRequestPart> convertPickListToParts(List<PickListItem> pickListItems) {

		if (pickListItems != null){
			ArrayList<ServiceEntityRequestPart> items = new ArrayList<ServiceEntityRequestPart>();
			for (PickListItem pickListItem : pickListItems) {
				ServiceEntityRequestPart item = new ServiceEntityRequestPart();

				if(pickListItem.getPart() != null) {

					if(pickListItem.getPart().getId() != null)
						item.setPartId(pickListItem.getPart().getId());

					item.setPart(convertPart(pickListItem.getPart()));

					ServiceEntityAmount itemAmount = new ServiceEntityAmount();
					// toPlainString writes the quantity without an exponent, so a BigDecimal of
					// 1E+1 is sent as "10".
					itemAmount.setRequestedQty(pickListItem.getPartQty().toPlainString());
					itemAmount.setRequestedAmount(pickListItem.getAmount().getRequestedAmount());
					item.setPartAmount(itemAmount);
					item.setIsKit(pickListItem.getPart().getIsKit());
					item.setPartName(pickListItem.getPart().getPartIntl().get(0).getName());
					item.setPartCode(pickListItem.getPart().getCode());

					items.add(item);
				}

			} return items;
		} else {
			return null;
		}
	}

	/**
	 * Copies only the code, active and kit flags, unit of measure and type from the catalog part
	 * into the domain Part; the part id is set separately on the request part by
	 * convertPickListToParts.
	 */
	private Part convertPart(com.selvimex.domain.partscatalog.Part part) {
		Part retPart = null;
		retPart = new Part();
		retPart.setCode(part.getCode());
		retPart.setIsActive(part.getIsActive());
		retPart.setIsKit(part.getIsKit());
		retPart.setUom(part.getUom());
		retPart.setType(part.getType());
		
		return retPart;
	}

	/**
	 * Reads the number between the first '[' and the first ']'. For example "serviceRequests[2]"
	 * gives 2. A key without both brackets, or with a non-numeric value such as "[x]", gives 0,
	 * the first request.
	 */
	private int getIndex(String checkOutTo) {
		int index = 0;
		if (checkOutTo != null && checkOutTo.indexOf('[')!= -1 && checkOutTo.indexOf(']')!= -1){
			Log.e("checkOutTo - checkOutTo", checkOutTo);
			Log.e("checkOutTo - [ index   ", checkOutTo.indexOf('[') + "");
			Log.e("checkOutTo - ] index   ", checkOutTo.indexOf(']') + "");
			String indStr = checkOutTo.substring(checkOutTo.indexOf('[') + 1, checkOutTo.indexOf(']'));
			
			try {
				index = Integer.parseInt(indStr);
				
			} catch (Exception ex) {
				
			}
			
			Log.e("checkOutTo - index   is", checkOutTo.substring(checkOutTo.indexOf('[') + 1, checkOutTo.indexOf(']')));
			
		}
		
		return index;
	}		
	
}
