/*
 * Activity for one service order that posts the order's JSON to the server on background tasks
 * and, after a successful reply, restarts itself with the returned data so the screen is rebuilt
 * from fresh state. Each network method builds an AsyncTaskListener whose OnTaskCompleted checks
 * the reply's meta status. On success it fills an Intent for this same class with the original
 * extras plus STATUS_CODE, DOMAIN_OBJECT, META_JSON read from the offline store, MODE and
 * CUR_SEL_IND, starts it and finishes. On failure it usually rebuilds the error map and shows a
 * dialog of message texts. MODE is shared state: view mode for a status equal to "completed"
 * ignoring case, edit mode otherwise.
 */
package com.selvimex.service.serviceorder.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selvimex.AsyncTaskListener;
import com.selvimex.CommonUtilities;
import com.selvimex.common.ServiceOrderSaveAsyncTaskPost;
import com.selvimex.common.TechnicianActivitySaveAsync;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.appmsg.AppMessage;
import com.selvimex.domain.serviceentity.ServiceEntity;
import com.selvimex.domain.serviceentity.ServiceEntityTech;
import com.selvimex.dywidgets.MZActivity_template_SO;
import com.selvimex.dywidgets.MZDataController;
import com.selvimex.dywidgets.SOCreateInspAsyncTaskPost;
import com.selvimex.offlinedataapi.OfflineDataHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ServiceOrder_template_so extends MZActivity_template_SO {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Assigned before super.onCreate, so the value is already set during the parent's setup.
		// It also forms the offline key "SERVICE_ORDER_META_JSON_UPDATED" that every relaunch
		// reads for META_JSON.
		SB_NAME = "SERVICE_ORDER";
		super.onCreate(savedInstanceState);
		// Needs serviceOrder and its status to be non-null once super.onCreate returns. The match
		// ignores case, so "Completed" gives view mode, while any other value, including an empty
		// string, gives edit mode.
		if (serviceOrder.getEntityStatus().equalsIgnoreCase("completed")) {
			MODE = VIEW_MODE_CONSTATNT;
		} else {
			MODE = EDIT_MODE_CONSTATNT;
		}

	}

	@Override
	public void sendAndSaveInfo(String inDomObjJSonString) {
		AsyncTaskListener listener = new AsyncTaskListener() {
			@Override
			public void OnTaskStarted() {
				String pendingJson = inDomObjJSonString;
			}

			@Override
			public void OnTaskInProgress(int progress) {
			}

			@Override
			public void OnTaskCompleted(MizeResponse response) {
				// Logs at error level on every completion, whatever the outcome.
				Log.e("DONE", String.valueOf(response));
				if (response != null) {
					try {
						if (response.getMeta() != null) {
							Gson gson = new Gson();
							// The error map and error count are rebuilt before the status check,
							// so a successful save also refreshes them, usually to whatever
							// messages came back with the success.
							setErrorMsgMap(createErrorMsgMap(response.getMeta()
									.getAppMessages()));
							updateErrorCount(getErrorMsgMap());
							// A null status throws here. The exception is only printed by the
							// catch below, and the screen stays as it is.
							if (response.getMeta().getStatus()
									.equalsIgnoreCase("SUCCESS")) {
								if (response.getItems() != null
										&& !response.getItems().isEmpty()) {
									// Only the first returned item is used. A null or empty item list skips
									// the reload with no message.
									String itemJson = gson.toJson(response
											.getItems().get(0));
									serviceEntityObj = new Gson().fromJson(
											itemJson, ServiceEntity.class);
									Toast.makeText(
											ServiceOrder_template_so.this,
											serviceEntityObj.getEntityCode()
													+ " Saved succesfully",
											Toast.LENGTH_SHORT).show();
									// Always edit mode after this save, whatever status comes
									// back. updateAndSaveInfo instead works the mode out from the
									// returned status.
									MODE = EDIT_MODE_CONSTATNT;
									Intent i = new Intent(
											ServiceOrder_template_so.this,
											ServiceOrder_template_so.class);
									// The original extras are copied first, and the putExtra calls
									// after it override the same keys. Extras this method does not
									// set are carried into the new instance unchanged.
									i.putExtras(getIntent().getExtras());
									i.putExtra("STATUS_CODE",
											serviceEntityObj.getEntityStatus());
									i.putExtra("IS_NEW", false);
									i.putExtra("DOMAIN_OBJECT", itemJson);
									// META_JSON is read from the offline store on each relaunch
									// and is not taken from the current intent.
									i.putExtra(
											"META_JSON",
											new OfflineDataHelper()
													.getEntityFromDB(
															ServiceOrder_template_so.this,
															SB_NAME
																	+ "_META_JSON_UPDATED"));
									i.putExtra("MODE", EDIT_MODE_CONSTATNT);
									i.putExtra("CUR_SEL_IND", 0);
									// Of the relaunches in this class, only this one passes the
									// fresh error map as ERR_MAP. It is built again from the same
									// message list rather than taken from the field set above.
									i.putExtra(
											"ERR_MAP",
											new Gson()
													.toJson(createErrorMsgMap(response
															.getMeta()
															.getAppMessages())));
									// The new instance is started before this one finishes, so the
									// back stack ends up holding only the refreshed screen.
									startActivity(i);
									finish();
								}
							} else {
								setErrorMsgMap(createErrorMsgMap(response
										.getMeta().getAppMessages()));
								updateErrorCount(getErrorMsgMap());
								String errors_saving = "";
								// Each short description is followed by a newline. For example,
								// messages "A" and "B" give "A\nB\n". A null message list gives
								// an empty text, and the dialog is still shown.
								for (int aa = 0; response.getMeta().getAppMessages() != null
										&& aa < response.getMeta()
										.getAppMessages().size(); aa++) {
									errors_saving = errors_saving
											+ response.getMeta()
													.getAppMessages().get(aa)
													.getShortDesc() + "\n";
								}
								// The dialog is shown with an empty first argument, "Failed to
								// Save" and the joined messages.
								CommonUtilities.getInstance().showDialog(
										ServiceOrder_template_so.this, "",
										"Failed to Save", errors_saving, "OK");

							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		};
		// The task gets an empty Bundle, so no SERVICE_URL is supplied here, unlike createPO.
		ServiceOrderSaveAsyncTaskPost lrTask = new ServiceOrderSaveAsyncTaskPost(
				this, inDomObjJSonString, new Bundle(), listener);
		// THREAD_POOL_EXECUTOR lets this task run alongside other AsyncTasks instead of waiting in
		// the default serial queue.
		lrTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	@Override
	public void createInspection(String inDomObjJSonString) {
		AsyncTaskListener listener = new AsyncTaskListener() {
			@Override
			public void OnTaskStarted() {
			}

			@Override
			public void OnTaskInProgress(int progress) {
			}

			@Override
			public void OnTaskCompleted(MizeResponse response) {
				Log.e("DONE", String.valueOf(response));
				if (response != null) {
					try {
						if (response.getMeta() != null) {
							Gson gson = new Gson();
							// On this path the error map is rebuilt only when the call fails; a
							// success leaves the previous map in place.
							if (response.getMeta().getStatus()
									.equalsIgnoreCase("SUCCESS")) {
								// Only null is checked. An empty list makes get(0) throw, the
								// catch prints the exception, and no reload happens.
								if (response.getItems() != null) {
									String itemJson = gson.toJson(response
											.getItems().get(0));
									serviceEntityObj = new Gson().fromJson(
											itemJson, ServiceEntity.class);
									// The toast shows the first returned message's short
									// description, not the entity code. With no messages, nothing
									// is shown before the reload.
									if (response.getMeta().getAppMessages() != null
											&& response.getMeta()
													.getAppMessages().size() > 0) {
										Toast.makeText(
												ServiceOrder_template_so.this,
												response.getMeta()
														.getAppMessages()
														.get(0).getShortDesc(),
												Toast.LENGTH_SHORT).show();
									}
									Intent i = new Intent(
											ServiceOrder_template_so.this,
											ServiceOrder_template_so.class);
									i.putExtras(getIntent().getExtras());
									i.putExtra("STATUS_CODE",
											serviceEntityObj.getEntityStatus());
									i.putExtra("IS_NEW", false);
									// Make Tabs selected.
									i.putExtra("CUR_SEL_IND", 0);
									i.putExtra("DOMAIN_OBJECT", itemJson);

									i.putExtra(
											"META_JSON",
											new OfflineDataHelper()
													.getEntityFromDB(
															ServiceOrder_template_so.this,
															SB_NAME
																	+ "_META_JSON_UPDATED"));
									// MODE is passed on as it stands and is not worked out again
									// from the returned status.
									i.putExtra("MODE", MODE);
									i.putExtra("CUR_SEL_IND", 0);
									startActivity(i);
									finish();
								}
							} else {
								setErrorMsgMap(createErrorMsgMap(response
										.getMeta().getAppMessages()));
								updateErrorCount(getErrorMsgMap());
								String errors_saving = "";
								for (int aa = 0; response.getMeta().getAppMessages() != null
										&& aa < response.getMeta()
										.getAppMessages().size(); aa++) {
									errors_saving = errors_saving
											+ response.getMeta()
													.getAppMessages().get(aa)
													.getShortDesc() + "\n";
								}
								CommonUtilities.getInstance().showDialog(
										ServiceOrder_template_so.this, "",
										"Failed to Save", errors_saving, "OK");
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		};
		SOCreateInspAsyncTaskPost lrTask = new SOCreateInspAsyncTaskPost(this,
				inDomObjJSonString, new Bundle(), listener);
		lrTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	@Override
	public void updateAndSaveInfo(String inDomObjJSonString) {
		AsyncTaskListener listener = new AsyncTaskListener() {
			@Override
			public void OnTaskStarted() {
			}

			@Override
			public void OnTaskInProgress(int progress) {
			}

			@Override
			public void OnTaskCompleted(MizeResponse response) {
				Log.e("DONE", String.valueOf(response));
				if (response != null) {
					try {
						if (response.getMeta() != null) {
							Gson gson = new Gson();
							setErrorMsgMap(createErrorMsgMap(response.getMeta()
									.getAppMessages()));
							updateErrorCount(getErrorMsgMap());
							if (response.getMeta().getStatus()
									.equalsIgnoreCase("SUCCESS")) {
								if (response.getItems() != null
										&& !response.getItems().isEmpty()) {
									String itemJson = gson.toJson(response
											.getItems().get(0));
									serviceEntityObj = new Gson().fromJson(
											itemJson, ServiceEntity.class);
									Toast.makeText(
											ServiceOrder_template_so.this,
											serviceEntityObj.getEntityCode()
													+ " Saved succesfully",
											Toast.LENGTH_SHORT).show();
									// The mode is derived from the saved entity. For example, a
									// returned status of "COMPLETED" puts the new screen in view
									// mode, and "open" keeps it in edit mode.
									if ("completed".equalsIgnoreCase(serviceEntityObj
											.getEntityStatus())) {
										MODE = VIEW_MODE_CONSTATNT;
									} else {
										MODE = EDIT_MODE_CONSTATNT;
									}
									Intent i = new Intent(
											ServiceOrder_template_so.this,
											ServiceOrder_template_so.class);
									// Same relaunch pattern as sendAndSaveInfo, except that no
									// ERR_MAP extra is added.
									i.putExtras(getIntent().getExtras());
									i.putExtra("STATUS_CODE",
											serviceEntityObj.getEntityStatus());
									i.putExtra("IS_NEW", false);
									i.putExtra("DOMAIN_OBJECT", itemJson);
									i.putExtra(
											"META_JSON",
											new OfflineDataHelper()
													.getEntityFromDB(
															ServiceOrder_template_so.this,
															SB_NAME
																	+ "_META_JSON_UPDATED"));
									i.putExtra("CUR_SEL_IND", 0);
									// The extra repeats the test above so that MODE and the passed
									// mode always agree.
									if ("completed".equalsIgnoreCase(serviceEntityObj
											.getEntityStatus())) {
										i.putExtra("MODE", VIEW_MODE_CONSTATNT);
									} else {
										i.putExtra("MODE", EDIT_MODE_CONSTATNT);
									}

									startActivity(i);
									finish();
								}
							} else {
								setErrorMsgMap(createErrorMsgMap(response
										.getMeta().getAppMessages()));
								updateErrorCount(getErrorMsgMap());
								String errors_saving = "";
								for (int aa = 0; response.getMeta().getAppMessages() != null
										&& aa < response.getMeta()
										.getAppMessages().size(); aa++) {
									errors_saving = errors_saving
											+ response.getMeta()
													.getAppMessages().get(aa)
													.getShortDesc() + "\n";
								}
								CommonUtilities.getInstance().showDialog(
										ServiceOrder_template_so.this, "",
										"Failed to Save", errors_saving, "OK");
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		};
		ServiceOrderSaveAsyncTaskPost lrTask = new ServiceOrderSaveAsyncTaskPost(
				this, inDomObjJSonString, new Bundle(), listener);
		lrTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	private void createPO(String inDomObjJSonString) {
		AsyncTaskListener listener = new AsyncTaskListener() {
			@Override
			public void OnTaskStarted() {
			}

			@Override
			public void OnTaskInProgress(int progress) {
			}

			@Override
			public void OnTaskCompleted(MizeResponse response) {
				Log.e("DONE", String.valueOf(response));
				if (response != null) {
					try {
						if (response.getMeta() != null) {
							Gson gson = new Gson();
							if (response.getMeta().getStatus()
									.equalsIgnoreCase("SUCCESS")) {
								// As in createInspection, an empty item list throws at get(0), and
								// the catch prints it.
								if (response.getItems() != null) {
									String itemJson = gson.toJson(response
											.getItems().get(0));
									// Held in a local variable, so serviceEntityObj keeps its
									// previous value. Only the status and the JSON go into the new
									// intent.
									ServiceEntity se = new Gson().fromJson(
											itemJson, ServiceEntity.class);
									if (response.getMeta().getAppMessages() != null
											&& response.getMeta()
													.getAppMessages().size() > 0) {
										Toast.makeText(
												ServiceOrder_template_so.this,
												response.getMeta()
														.getAppMessages()
														.get(0).getShortDesc(),
												Toast.LENGTH_SHORT).show();
									}
									Intent i = new Intent(
											ServiceOrder_template_so.this,
											ServiceOrder_template_so.class);
									i.putExtras(getIntent().getExtras());
									i.putExtra("STATUS_CODE",
											se.getEntityStatus());
									i.putExtra("IS_NEW", false);
									// Make Tabs selected.
									i.putExtra("CUR_SEL_IND", 0);
									i.putExtra("DOMAIN_OBJECT", itemJson);

									i.putExtra(
											"META_JSON",
											new OfflineDataHelper()
													.getEntityFromDB(
															ServiceOrder_template_so.this,
															SB_NAME
																	+ "_META_JSON_UPDATED"));
									// MODE is passed on unchanged, as in createInspection.
									i.putExtra("MODE", MODE);
									i.putExtra("CUR_SEL_IND", 0);
									startActivity(i);
									finish();
								}
							} else {
								// A non-success reply does not touch the error map. Only the first
								// message of type "Application" with code "GEN_PO_SUCESS" (both
								// matched ignoring case) is shown, and the break stops the search
								// there. If no message matches, nothing is displayed.
								if (response.getMeta().getAppMessages() != null
										&& response.getMeta()
												.getAppMessages().size() > 0) {
									for (AppMessage appMsg : response.getMeta()
											.getAppMessages()) {
										if (appMsg.getMsgType()
												.equalsIgnoreCase("Application")
												&& appMsg
														.getCode()
														.equalsIgnoreCase(
																"GEN_PO_SUCESS")) {
											CommonUtilities
													.getInstance()
													.showDialog(
															ServiceOrder_template_so.this,
															"",
															"",
															appMsg.getShortDesc(),
															"OK");
											break;
										}
									}
								}

							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		};
		// The same task class that createInspection gives an empty bundle gets the path
		// /serviceorder/generatePartsOrder here under SERVICE_URL.
		Bundle b = new Bundle();
		b.putString("SERVICE_URL", "/serviceorder/generatePartsOrder");
		SOCreateInspAsyncTaskPost lrTask = new SOCreateInspAsyncTaskPost(this,
				inDomObjJSonString, b, listener);
		lrTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	@Override
	public void loadDetailsScreen(int groupPos, int childPos) {
		// The dialog cannot be cancelled. In this method it is dismissed only in the catch below.
		intentProgress = new ProgressDialog(this);
		intentProgress.setMessage("Loading Please wait...");
		intentProgress.setIndeterminate(false);
		intentProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		intentProgress.setCancelable(false);
		intentProgress.show();
		try {
			// The section groups and the domain JSON go through the MZDataController singleton
			// instead of intent extras. They must be set before the edit activity starts.
			MZDataController.getInstance().setSectionGroupArr(
					new Gson().toJson(sectionGroupArr));
			MZDataController.getInstance().setDomObjJSonString(domObjJSonString);
			Intent i = new Intent(this, ServiceOrderEditActivity.class);
			// Mode is chosen from serviceOrder's status with the same "completed" rule as in
			// onCreate, not from the MODE field.
			if (serviceOrder.getEntityStatus()
					.equalsIgnoreCase("completed")) {
				i.putExtra("MODE", VIEW_MODE_CONSTATNT);
			} else {
				i.putExtra("MODE", EDIT_MODE_CONSTATNT);
			}
			i.putExtra("GROUP_POS", groupPos);
			i.putExtra("CHILD_POS", childPos);
			// The current error map is serialized so that the edit screen receives the same errors
			// this screen counts.
			i.putExtra("ERR_MAP", new Gson().toJson(getErrorMsgMap()));
			// Started for a result with request code 225, along with the group and child positions
			// given by the caller.
			startActivityForResult(i, 225);
		} catch (Exception e) {
			// Dismissed only when preparing the intent fails, so the blocking spinner does not
			// stay on screen.
			intentProgress.dismiss();
			Log.e("ERROR1", e.getMessage());
			e.printStackTrace();
		}
	}

	@Override
	public void sendTechActivityAndUpdateUI(String reqJsonStr) {
		AsyncTaskListener listener = new AsyncTaskListener() {
			@Override
			public void OnTaskStarted() {
				// Logs the request body once the task reports that it has started.
				Log.e("999-REQ", reqJsonStr);
			}

			@Override
			public void OnTaskInProgress(int progress) {
			}

			@Override
			public void OnTaskCompleted(MizeResponse response) {
				Log.e("999-RESP", String.valueOf(response));
				if (response != null) {
					try {
						if (response.getMeta() != null) {
							Gson gson = new Gson();
							if (response.getMeta().getStatus()
									.equalsIgnoreCase("SUCCESS")) {
								if (response.getItems() != null) {
									String itemJson = gson.toJson(response
											.getItems().get(0));
									// The first returned item is reparsed as a plain JSONObject,
									// so single fields can be read without mapping the whole item
									// over the current entity.
									JSONObject jsonObject = new JSONObject(
											itemJson);
									ServiceEntity se = new Gson().fromJson(
											domObjJSonString,
											ServiceEntity.class);
									// Only the status and, when present, the technician list are
									// taken from the response item. The rest of the entity is kept
									// from the current domObjJSonString. If entityStatus is
									// missing, the current status is kept and the reload still
									// happens.
									se.setEntityStatus(jsonObject
											.optString("entityStatus", se.getEntityStatus()));
									// The technician list is replaced only when the key is
									// present. A key holding JSON null makes getJSONArray throw,
									// which the catch prints, and then no reload happens.
									if (jsonObject.has("serviceEntityTechs")) {
										ArrayList<ServiceEntityTech> ds = new Gson()
												.fromJson(
														jsonObject
																.getJSONArray(
																		"serviceEntityTechs")
																.toString(),
														new TypeToken<List<ServiceEntityTech>>() {
														}.getType());
										if (ds != null) {
											se.setServiceEntityTechs(ds);
										}
									}
									// domObjJSonString is updated on this instance before the
									// relaunch and is the JSON passed as DOMAIN_OBJECT, not the
									// raw response item.
									domObjJSonString = new Gson().toJson(se);
									Intent i = null;
									// For example, if the response sets entityStatus to
									// "Completed", MODE becomes view, and the new screen is also
									// opened in view mode.
									if (se.getEntityStatus().equalsIgnoreCase(
											"completed")) {
										MODE = VIEW_MODE_CONSTATNT;
									} else {
										MODE = EDIT_MODE_CONSTATNT;
									}
									i = new Intent(
											ServiceOrder_template_so.this,
											ServiceOrder_template_so.class);
									i.putExtras(getIntent().getExtras());
									i.putExtra("STATUS_CODE",
											se.getEntityStatus());
									i.putExtra("IS_NEW", false);
									i.putExtra("DOMAIN_OBJECT", domObjJSonString);
									i.putExtra(
											"META_JSON",
											new OfflineDataHelper()
													.getEntityFromDB(
															ServiceOrder_template_so.this,
															SB_NAME
																	+ "_META_JSON_UPDATED"));
									i.putExtra("CUR_SEL_IND", 0);
									if (se.getEntityStatus().equalsIgnoreCase(
											"completed")) {
										i.putExtra("MODE", VIEW_MODE_CONSTATNT);
									} else {
										i.putExtra("MODE", EDIT_MODE_CONSTATNT);
									}
									startActivity(i);
									finish();
								}
							} else {
								// A failure refreshes the error map and count, then lists every
								// message's short description in a dialog titled "Failed ".
								setErrorMsgMap(createErrorMsgMap(response
										.getMeta().getAppMessages()));
								updateErrorCount(getErrorMsgMap());
								String errors_saving = "";
								for (int aa = 0; response.getMeta().getAppMessages() != null
										&& aa < response.getMeta()
										.getAppMessages().size(); aa++) {
									errors_saving = errors_saving
											+ response.getMeta()
													.getAppMessages().get(aa)
													.getShortDesc() + "\n";
								}
								CommonUtilities.getInstance().showDialog(
										ServiceOrder_template_so.this, "",
										"Failed ", errors_saving, "OK");

							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		};
		// The technician request goes to its own task class with an empty bundle and runs on the
		// shared thread pool like the other calls.
		TechnicianActivitySaveAsync lrTask = new TechnicianActivitySaveAsync(
				this, reqJsonStr, new Bundle(), listener);
		lrTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
}
