/*
 * Shows a warranty claim as a dynamic form screen and runs its save, submit and parts-order
 * actions against the server. onCreate picks a read-only or editable MODE from the claim status.
 * onCreateOptionsMenu combines that MODE with the status parsed from domObjJSonString to decide
 * which action items appear. Each action posts the claim JSON on a background task; on a SUCCESS
 * response it starts a fresh copy of this activity with the returned entity and finishes the
 * current one, so the screen reloads from server data. Failed responses become error dialogs, and
 * detail editing hands the shared form state to WarrantyClaimsEditActivity through the
 * MZDataController singleton.
 */
package com.selvimex.warrantyclaims.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.selvimex.AsyncTaskListener;
import com.selvimex.CommonUtilities;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.appmsg.AppMessage;
import com.selvimex.domain.serviceentity.ServiceEntity;
import com.selvimex.dywidgets.MZActivity_template_SO;
import com.selvimex.dywidgets.MZBaseDyActivity;
import com.selvimex.dywidgets.MZDataController;
import com.selvimex.dywidgets.SOCreateInspAsyncTaskPost;
import com.selvimex.offlinedataapi.OfflineDataHelper;
import com.selvimex.warrantyclaims.R;
import com.selvimex.warrantyclaims.asynctask.WarrantySaveAsyncTaskPost;
import com.selvimex.warrantyclaims.common.WarrantyClaimsSpecs;
import com.selvimex.web.MizeAsyncTask;

public class WarrantyClaims_template_activity extends MZActivity_template_SO {

     @Override
	protected void onCreate(Bundle savedInstanceState) {
    	 // SB_NAME is set before super.onCreate so the base setup runs under the warranty name,
    	 // and set again afterwards so it holds that name whatever the base method assigned.
    	 SB_NAME = "SB_WARRANTY";
    	super.onCreate(savedInstanceState);
    	 SB_NAME = "SB_WARRANTY";
    	
    	// The upper button row is hidden and the lower views are pushed down by a fixed top margin
    	// of 65; setMargins takes pixels, so the visible gap depends on screen density.
    	LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			 params.setMargins(0, 65, 0, 0);
			 ll_so_upper_buttons.setVisibility(View.GONE);
			 ll_so_lower_views.setLayoutParams(params);  
			 // Claims past approval open read-only, all others editable
			 if (serviceOrder != null && serviceOrder.getEntityStatus() != null) {
				// A null serviceOrder or null status skips this block, leaving MODE as the base
				// onCreate left it. The matching ignores case, so "paid" counts the same as
				// "Paid".
				if(serviceOrder.getEntityStatus().equalsIgnoreCase("Approved") || serviceOrder.getEntityStatus().equalsIgnoreCase("Paid") || serviceOrder.getEntityStatus().equalsIgnoreCase("PartsReturn")|| serviceOrder.getEntityStatus().equalsIgnoreCase("PaymentPending"))
						{
					MODE=VIEW_MODE_CONSTATNT;
						}
				else
				{
					MODE=EDIT_MODE_CONSTATNT;
				}
				} 
				
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		
		menu.clear();
		// The menu was cleared just before, so each call rebuilds it from scratch instead of
		// adding a second copy of every item.
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menu_warranty, menu);
		// In NEW mode neither branch runs, so save and submit keep the visibility given in the
		// menu resource.
		if (MODE == VIEW_MODE_CONSTATNT) {
			menu.findItem(R.id.mode_edit).setVisible(true);
			menu.findItem(R.id.mode_save).setVisible(false);
			menu.findItem(R.id.mode_submit).setVisible(false);
		} else if (MODE == EDIT_MODE_CONSTATNT) {
			
			menu.findItem(R.id.mode_edit).setVisible(false);
			menu.findItem(R.id.mode_save).setVisible(true);
			menu.findItem(R.id.mode_submit).setVisible(true);
		} 
		
		// The status check below overrides the edit item, which ends up visible only for a
		// NeedInfo or Draft claim in a mode other than EDIT or NEW. For example, an Approved claim
		// in VIEW mode has edit shown by the block above and hidden again by the final else.
		serviceEntityObj = new Gson().fromJson(domObjJSonString,ServiceEntity.class);
		if (serviceEntityObj.getEntityStatus() != null && (serviceEntityObj.getEntityStatus().equalsIgnoreCase("NeedInfo") ||serviceEntityObj.getEntityStatus().equalsIgnoreCase("Draft")))
		{
			if(MODE==EDIT_MODE_CONSTATNT)
		{
				menu.findItem(R.id.mode_edit).setVisible(false);
		}
			
		
			else if(MODE==NEW_MODE_CONSTATNT)
		{
				menu.findItem(R.id.mode_edit).setVisible(false);
		}
			
		else 
		{
				menu.findItem(R.id.mode_edit).setVisible(true);
		}
		}
		else 
		{
			menu.findItem(R.id.mode_edit).setVisible(false);
		}
		
		
		
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here.
		if (item.getItemId() == R.id.mode_save) {
			// Save posts the current JSON unchanged, so the claim keeps its present status.
			sendAndSaveInfo(domObjJSonString);
			return true;
		}
			
		else if (item.getItemId() == R.id.mode_submit) 
		{
			// Submit parses a copy, moves its status to Pending and posts the re-serialized copy;
			// the domObjJSonString field itself is not changed.
			serviceEntityObj = new Gson().fromJson(domObjJSonString,ServiceEntity.class);
			serviceEntityObj.setEntityStatus("Pending");
			sendAndSubmitInfo(new Gson().toJson(serviceEntityObj));
			return true;
		}
		else if (item.getItemId() == R.id.menu_create_warranty_po) 
		{
			createPO(domObjJSonString);
			return true;
		}
		
		
			
		// Any other item falls through to the base class handler.
		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * Posts the claim through WarrantySaveAsyncTaskPost; the parameter hides the field of the same
	 * name. On SUCCESS the claim reopens read-only, whereas sendAndSaveInfo reopens it editable.
	 */
	public void sendAndSubmitInfo(String domObjJSonString) 
	{
			AsyncTaskListener asyncTaskListener = new AsyncTaskListener() {

				@Override
				public void OnTaskStarted() {
					String startJson = domObjJSonString;

				}

				@Override
				public void OnTaskInProgress(int paramInt) {

				}

				@Override
				public void OnTaskCompleted(MizeResponse response) {
					// A null response ends the callback after this log entry, with nothing shown
					// to the user.
					Log.e("DONE", String.valueOf(response));
					if (response != null) {
						{
							try {
								if (response.getMeta() != null) {
									Gson gson = new Gson();

									if (response.getMeta().getStatus()
											.equalsIgnoreCase("SUCCESS")) {

										if (response.getItems() != null) {
											// Only the first returned item is used, round-tripped
											// through Gson to turn the generic item into a
											// ServiceEntity. An empty item list throws here, and
											// the catch below absorbs it, so no message appears.
											String entityJson = gson
													.toJson(response.getItems()
															.get(0));

											ServiceEntity serviceObj = new Gson()
													.fromJson(entityJson,
															ServiceEntity.class);

											

											Toast.makeText(
													WarrantyClaims_template_activity.this,
													serviceObj
															.getEntityCode()
															+ " Saved succesfully",
													Toast.LENGTH_SHORT).show();
											
											// The new instance gets every extra its onCreate
											// reads. This activity then finishes, so only one
											// claim screen stays on the back stack.
											Intent in = new Intent(
													WarrantyClaims_template_activity.this,
													WarrantyClaims_template_activity.class);
											in.putExtra("DOMAIN_OBJECT",
													entityJson);
											// Metadata and branding are read from the offline
											// store under keys built from SB_NAME, for example
											// SB_WARRANTY_META_JSON.
											in.putExtra(
													"META_JSON",
													new OfflineDataHelper()
															.getEntityFromDB(
																	WarrantyClaims_template_activity.this,
																	SB_NAME
																			+ "_META_JSON"));
											in.putExtra(
													"BRANDING_JSON",
													new OfflineDataHelper()
															.getEntityFromDB(
																	WarrantyClaims_template_activity.this,
																	SB_NAME
																			+ "_BRANDING_JSON"));
											in.putExtra("SB_NAME",
													"SB_WARRANTY");
											in.putExtra("MODE", VIEW_MODE_CONSTATNT);											
								
											in.putExtra(
													"TEMPLATE_JSON_OBJ",
													CommonUtilities
															.getInstance()
															.getJsonFromLoaddedAssets(
																	WarrantyClaims_template_activity.this,
																	"warranty_domain.json"));		

											in.putExtra("IS_NEW", false);

										
											
											serviceObj = new Gson()
													.fromJson(entityJson,
															ServiceEntity.class);
											
											in.putExtra("STATUS_CODE", serviceObj
												.getEntityStatus());
											
											startActivity(in);
											finish();

										}
									} else {

										// On failure the messages also fill the per-field error
										// map. Their short descriptions are joined one per line,
										// so messages "A" and "B" give "A\nB\n" in the dialog.
										setErrorMsgMap(createErrorMsgMap(response
												.getMeta().getAppMessages()));
										String msg = "";
										for (int i = 0; i < response.getMeta()
												.getAppMessages().size(); i++) {
											msg += response.getMeta()
													.getAppMessages().get(i)
													.getShortDesc()
													+ "\n";
										}
										CommonUtilities.getInstance()
												.showDialog(
														WarrantyClaims_template_activity.this,
														"", "Failed to Save",
														msg, "OK");
									}
								}

							} catch (Exception e) {
								e.printStackTrace();
							}
						}
         
					}
					
					}
			};
			

			Bundle bundle = new Bundle();
			WarrantySaveAsyncTaskPost sAsyncTask = new WarrantySaveAsyncTaskPost(
					this, domObjJSonString, bundle, asyncTaskListener);
			// The bundle stays empty. The task runs on MizeAsyncTask.THREAD_POOL, and the listener
			// fires when it completes.
			sAsyncTask.executeOnExecutor(MizeAsyncTask.THREAD_POOL);
	}
	
	@Override
	public void loadDetailsScreen(int groupPos, int childPos) 
	{
		// The spinner cannot be cancelled by the user; this method dismisses it only when building
		// or starting the intent throws.
		intentProgress = new ProgressDialog(this);
		intentProgress.setMessage("Loading Please wait...");
		intentProgress.setIndeterminate(false);
		intentProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		intentProgress.setCancelable(false);
		intentProgress.show();
		
		
		try {
			// Section groups and the claim JSON go through the MZDataController singleton rather
			// than intent extras, and the edit screen picks them up from there.
			MZDataController.getInstance().setSectionGroupArr(
					new Gson().toJson(sectionGroupArr));
			MZDataController.getInstance().setDomObjJSonString(
					domObjJSonString);

			Intent intent = new Intent(this,
					WarrantyClaimsEditActivity.class);
			// Approved, Paid, PartsReturn and PaymentPending, which onCreate treats as
			// read-only, open the edit screen read-only; all others reach it in mode 4.
			if( serviceOrder.getEntityStatus().equalsIgnoreCase("approved") || serviceOrder.getEntityStatus().equalsIgnoreCase("Paid") || serviceOrder.getEntityStatus().equalsIgnoreCase("PartsReturn") || serviceOrder.getEntityStatus().equalsIgnoreCase("PaymentPending"))
			{
			intent.putExtra("MODE",VIEW_MODE_CONSTATNT);
			}
			else
			{
				intent.putExtra("MODE",EDIT_MODE_CONSTATNT);	
			}
			// The group and child positions tell the edit screen which section to open; its result
			// returns under request code 225.
			intent.putExtra("GROUP_POS", groupPos);
			intent.putExtra("CHILD_POS", childPos);
			startActivityForResult(intent, 225);
		} catch (Exception e) {
			intentProgress.dismiss();
			Log.e("ERROR1", e.getMessage());
			e.printStackTrace();
		}
		
	}

	/**
	 * Follows the same response handling as sendAndSubmitInfo; only the branding source and the
	 * mode of the reopened screen differ.
	 */
	@Override
	public void sendAndSaveInfo(String domObjJSonString) {
			AsyncTaskListener asyncTaskListener = new AsyncTaskListener() {

				@Override
				public void OnTaskStarted() {
					String startJson = domObjJSonString;

				}

				@Override
				public void OnTaskInProgress(int paramInt) {

				}

				@Override
				public void OnTaskCompleted(MizeResponse response) {
					Log.e("DONE", String.valueOf(response));
					if (response != null) {
						{
							try {
								if (response.getMeta() != null) {
									Gson gson = new Gson();

									if (response.getMeta().getStatus()
											.equalsIgnoreCase("SUCCESS")) {

										if (response.getItems() != null) {
											String entityJson = gson
													.toJson(response.getItems()
															.get(0));

											ServiceEntity serviceObj = new Gson()
													.fromJson(entityJson,
															ServiceEntity.class);

											
											Toast.makeText(
													WarrantyClaims_template_activity.this,
													serviceObj
															.getEntityCode()
															+ " Saved succesfully",
															Toast.LENGTH_SHORT).show();
										
											Intent in = new Intent(
													WarrantyClaims_template_activity.this,
													WarrantyClaims_template_activity.class);
											in.putExtra("DOMAIN_OBJECT",
													entityJson);
											in.putExtra(
													"META_JSON",
													new OfflineDataHelper()
															.getEntityFromDB(
																	WarrantyClaims_template_activity.this,
																	SB_NAME
																			+ "_META_JSON"));
											// Branding here is the current compStyle from
											// WarrantyClaimsSpecs, serialized, instead of the
											// branding JSON kept in the offline store.
											in.putExtra("BRANDING_JSON",
													new Gson().toJson(WarrantyClaimsSpecs.getInstance().compStyle));
											in.putExtra("SB_NAME",
													"SB_WARRANTY");
											// After a save the claim reopens in EDIT mode so the
											// user can keep working on it.
											in.putExtra("MODE", EDIT_MODE_CONSTATNT);
											in.putExtra(
													"TEMPLATE_JSON_OBJ",
													CommonUtilities
															.getInstance()
															.getJsonFromLoaddedAssets(
																	WarrantyClaims_template_activity.this,
																	"warranty_domain.json"));		

											in.putExtra("IS_NEW", false);
											
											serviceObj = new Gson()
													.fromJson(entityJson,
															ServiceEntity.class);
											
											in.putExtra("STATUS_CODE", serviceObj
												.getEntityStatus());
											startActivity(in);
											finish();

										}
									} else {

										setErrorMsgMap(createErrorMsgMap(response
												.getMeta().getAppMessages()));
										String msg = "";
										for (int i = 0; i < response.getMeta()
												.getAppMessages().size(); i++) {
											msg += response.getMeta()
													.getAppMessages().get(i)
													.getShortDesc()
													+ "\n";
										}
										CommonUtilities.getInstance()
												.showDialog(
														WarrantyClaims_template_activity.this,
														"", "Failed to Save",
														msg, "OK");
									}
								}

							} catch (Exception e) {
								e.printStackTrace();
							}
						}
         
					}
					
					}
			};
			

			Bundle bundle = new Bundle();
			WarrantySaveAsyncTaskPost sAsyncTask = new WarrantySaveAsyncTaskPost(
					this, domObjJSonString, bundle, asyncTaskListener);
			sAsyncTask.executeOnExecutor(MizeAsyncTask.THREAD_POOL);
	
		
	}
	
	/**
	 * Asks the server to generate a parts order by posting the claim to the generatePartsOrder
	 * endpoint. It uses the platform's AsyncTask.THREAD_POOL_EXECUTOR rather than the pool the
	 * save tasks use.
	 */
	private void createPO(String domObjJSonString) 
	 {
		 AsyncTaskListener asyncTaskListener = new AsyncTaskListener() {

				@Override
				public void OnTaskStarted() {

				}

				@Override
				public void OnTaskInProgress(int paramInt) {

				}

				@Override
				public void OnTaskCompleted(MizeResponse response) {
					Log.e("DONE", String.valueOf(response));
					if (response != null) {
						{
							try {
								if (response.getMeta() != null) {
									Gson gson = new Gson();

									if (response.getMeta().getStatus()
											.equalsIgnoreCase("SUCCESS")) {

										if (response.getItems() != null) {
											String entityJson = gson
													.toJson(response.getItems()
															.get(0));

											ServiceEntity serviceObj = new Gson()
													.fromJson(entityJson,
															ServiceEntity.class);

											
											// Only the first app message is shown as a toast; if
											// there are none, the restart goes ahead without one.
											if(response.getMeta().getAppMessages()!=null && response.getMeta().getAppMessages().size()>0)
												{
												Toast.makeText(
														WarrantyClaims_template_activity.this,
														response.getMeta()
																.getAppMessages().get(0)
																.getShortDesc(),
																Toast.LENGTH_SHORT).show();
												}
										
											Intent in = new Intent(
													WarrantyClaims_template_activity.this,
													WarrantyClaims_template_activity.class);
											// All extras of the current launch are copied first,
											// and the keys below then overwrite them, so values
											// such as SB_NAME and TEMPLATE_JSON_OBJ carry over.
											// Metadata is read from the _META_JSON_UPDATED key
											// instead of _META_JSON.
											in.putExtras(getIntent().getExtras());	
											in.putExtra("STATUS_CODE", serviceObj.getEntityStatus());
											in.putExtra("IS_NEW", false);
											in.putExtra("CUR_SEL_IND", 0);
											in.putExtra("DOMAIN_OBJECT",
													entityJson);
											in.putExtra(
													"META_JSON",
													new OfflineDataHelper()
															.getEntityFromDB(
																	WarrantyClaims_template_activity.this,
																	SB_NAME
																			+ "_META_JSON_UPDATED"));
											// The restarted screen gets the mode read from
											// MZBaseDyActivity.MODE, not a fixed view or edit
											// constant.
											in.putExtra("MODE", MZBaseDyActivity.MODE);
											in.putExtra("CUR_SEL_IND", 0);
											startActivity(in);
											finish();
											
										}
									} else 
									{if(response.getMeta().getAppMessages()!=null && response.getMeta().getAppMessages().size()>0)
				{
				// On failure a dialog appears only for the first Application-type message whose
				// code is GEN_PO_SUCESS; the loop stops there, and any other message produces no
				// dialog.
				for (AppMessage appMsg : response.getMeta().getAppMessages()) {
				if (appMsg.getMsgType()
							.equalsIgnoreCase("Application")) 
				{
								if (appMsg
										.getCode()
										.equalsIgnoreCase(
												"GEN_PO_SUCESS")) 
												{
											CommonUtilities.getInstance().showDialog(
													WarrantyClaims_template_activity.this,
											"", "", appMsg.getShortDesc(), "OK");
											break;
						
										}
								}
				}
				}									}
								}

							} catch (Exception e) {
								e.printStackTrace();
							}
						}

					}
					
				}
			};
			Bundle bundle = new Bundle();
			// The endpoint path travels to the task in the bundle under SERVICE_URL.
			bundle.putString("SERVICE_URL","/claim/generatePartsOrder");
			SOCreateInspAsyncTaskPost sAsyncTask = new SOCreateInspAsyncTaskPost(
					this, domObjJSonString, bundle,
					asyncTaskListener);
			sAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
}
