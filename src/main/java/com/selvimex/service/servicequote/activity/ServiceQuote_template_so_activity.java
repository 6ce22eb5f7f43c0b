/*
 * Drives a service quote screen built on a shared service-order template activity. It hides the
 * upper button row and picks which menu actions to show from the mode, the captured status and
 * whether a related service order already exists. Save and approve both go through
 * sendAndSaveInfo; on success it relaunches this same activity with the returned entity and
 * finishes the current one. Creating a service order relaunches the same way with an IS_SO_CREATED
 * flag so that the create action stays hidden. Printing posts to a PDF generation endpoint, and
 * detail rows open ServiceQuoteEditActivity after the section data and domain JSON are handed to
 * MZDataController.
 */
package com.selvimex.service.servicequote.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.selvimex.AsyncTaskListener;
import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.imageannotations.MZSignatureActivity;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.common.EntityRelation;
import com.selvimex.domain.serviceentity.ServiceEntity;
import com.selvimex.dywidgets.MZActivity_template_SO;
import com.selvimex.dywidgets.MZDataController;
import com.selvimex.privileges.cc_privileges.AccessControlManager;
import com.selvimex.service.R;
import com.selvimex.service.serviceorder.asynctask.PdfDownloadAsyncTaskListener;
import com.selvimex.service.serviceorder.asynctask.PdfDownloadAsyncTaskPost;
import com.selvimex.service.servicequote.asynctask.CreateServiceOrderAsyncTaskPost;
import com.selvimex.service.servicequote.asynctask.ServiceQuoteSaveAsyncTaskPost;
import com.selvimex.web.MizeAsyncTask;

import java.util.List;

import org.json.JSONObject;

public class ServiceQuote_template_so_activity extends MZActivity_template_SO {

	/**
	 * Captured once in onCreate from serviceOrder; the menu logic reads this copy. When it is
	 * null, the approve and create-service-order items stay hidden.
	 */
	private String statusCode;
	/**
	 * Request code passed when the signature screen is started from the menu.
	 */
	final int SIGNATURE_ACTIVITY = 1;
	/**
	 * True only when the launching intent carries IS_SO_CREATED true, which the relaunch in
	 * createServiceOrder sets. It keeps the create-service-order item hidden.
	 */
	private boolean isSOCreated;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate so the parent sees it during setup, and set again afterwards
		// so it holds SERVICE_QUOTE whatever the parent assigned.
		SB_NAME = "SERVICE_QUOTE";
		super.onCreate(savedInstanceState);
		SB_NAME = "SERVICE_QUOTE";

		if (serviceOrder != null) {
			statusCode = serviceOrder.getEntityStatus();
		}

		// The 65-pixel top margin
		// applies to the lower views once the upper button row is hidden.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// Margins are in raw pixels, not density-independent units.
		params.setMargins(0, 65, 0, 0);
		ll_so_upper_buttons.setVisibility(View.GONE);
		ll_so_lower_views.setLayoutParams(params);

		// If the extra is absent, isSOCreated keeps its default of false.
		if (getIntent() != null) {
			if (getIntent().hasExtra("IS_SO_CREATED")) {
				isSOCreated = getIntent().getBooleanExtra("IS_SO_CREATED", false);
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Clearing first stops items from being duplicated when the menu is rebuilt.
		menu.clear();
		getMenuInflater().inflate(R.menu.view_menu_sq, menu);
		if (AccessControlManager.getInstance().isFeatureIncluded(this, "FEATURE_SIGNATURE")) {
			// SignaturePad
			menu.findItem(R.id.menu_signature_sq).setVisible(true);
		} else {
			menu.findItem(R.id.menu_signature_sq).setVisible(false);
		}

		if (MODE == EDIT_MODE_CONSTATNT) {
			menu.findItem(R.id.mode_save).setVisible(true);
			menu.findItem(R.id.mode_edit).setVisible(false);
		} else if (MODE == VIEW_MODE_CONSTATNT) {
			menu.findItem(R.id.mode_view).setVisible(false);
			menu.findItem(R.id.mode_edit).setVisible(true);
			menu.findItem(R.id.mode_save).setVisible(false);
		} else if (MODE == NEW_MODE_CONSTATNT) {
			menu.findItem(R.id.mode_view).setVisible(false);
			menu.findItem(R.id.mode_edit).setVisible(false);
			menu.findItem(R.id.mode_print_pdf).setVisible(false);
			menu.findItem(R.id.mode_print_invoice).setVisible(false);
			menu.findItem(R.id.mode_print_quote).setVisible(false);
			menu.findItem(R.id.mode_save).setVisible(true);

		}
		// Shown only for an approved quote with no QUOTETOSO relation that was not just converted.
		// For example, status "APPROVED" with no relations shows it, but not after the relaunch
		// that sets IS_SO_CREATED.
		if (isSOOptAvailable() && !isSOCreated) {
			menu.findItem(R.id.menu_create_so).setVisible(true);
		} else {
			menu.findItem(R.id.menu_create_so).setVisible(false);
		}
		// Approve is offered only for a Draft quote opened in edit mode.
		if (statusCode != null && statusCode.equalsIgnoreCase("Draft") && MODE == EDIT_MODE_CONSTATNT) {
			menu.findItem(R.id.menu_approve_sq).setVisible(true);
		} else {
			menu.findItem(R.id.menu_approve_sq).setVisible(false);
		}
		// An approved quote can no longer be edited or saved
		if (statusCode != null && statusCode.equalsIgnoreCase("Approved")) {
			// Runs after the mode branches, so it overrides whatever edit and save visibility they
			// set.
			menu.findItem(R.id.mode_edit).setVisible(false);
			menu.findItem(R.id.mode_save).setVisible(false);
		}

		menu.findItem(R.id.mode_view).setVisible(false);
		menu.findItem(R.id.menu_signature_sq).setVisible(false);
		return true;
	}

	private boolean isSOOptAvailable() {
		// Status is compared ignoring case, so "Approved" and "approved" both pass. Any other
		// status, including Draft, returns false without looking at relations.
		if (statusCode != null && statusCode.equalsIgnoreCase("approved")) {
			return !isRelatedSOAvailable(serviceOrder.getEntityRelations());
		} else {
			return false;
		}
	}

	/**
	 * Returns true on the first relation whose type matches QUOTETOSO ignoring case. A null list
	 * counts as having no related order.
	 */
	private boolean isRelatedSOAvailable(List<EntityRelation> entityRelations) {
		if (entityRelations != null) {
			for (EntityRelation entityRelation : entityRelations) {
				if (entityRelation.getRelationType().equalsIgnoreCase("QUOTETOSO")) {
					return true;
				}
			}
			return false;
		} else {
			return false;
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.mode_save) {
			// Saves the domain JSON held by the parent as it stands now.
			sendAndSaveInfo(domObjJSonString);
			return true;
		} else if (item.getItemId() == R.id.mode_print_pdf) {
			printAndInvoiceServiceCall(false, null);
			return true;
		} else if (item.getItemId() == R.id.mode_print_invoice) {
			printAndInvoiceServiceCall(true, "Invoice");
			return true;
		} else if (item.getItemId() == R.id.mode_print_quote) {
			printAndInvoiceServiceCall(true, "QuotePDF");
			return true;
		} else if (item.getItemId() == R.id.menu_create_so) {
			createServiceOrder(domObjJSonString);
			return true;
		} else if (item.getItemId() == R.id.menu_approve_sq) {
			// Approval parses the current JSON, sets the status to Approved and sends it through
			// the same save path. The status in the server response then decides the toast and the
			// next mode.
			ServiceEntity serviceEntity = new Gson().fromJson(domObjJSonString, ServiceEntity.class);
			serviceEntity.setEntityStatus("Approved");
			sendAndSaveInfo(new Gson().toJson(serviceEntity));
			return true;
		} else if (item.getItemId() == R.id.menu_signature_sq) {
			Intent signatureScreenIntent = new Intent(ServiceQuote_template_so_activity.this,
					MZSignatureActivity.class);
			startActivityForResult(signatureScreenIntent, SIGNATURE_ACTIVITY);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * The parameter shadows the parent's domObjJSonString field, and the listener below captures
	 * the parameter.
	 */
	public void createServiceOrder(String domObjJSonString) {

		AsyncTaskListener asyncTaskListener = new AsyncTaskListener() {

			@Override
			public void OnTaskStarted() {
				if (domObjJSonString != null) {
				}
			}

			@Override
			public void OnTaskInProgress(int percentage) {
			}

			@Override
			public void OnTaskCompleted(MizeResponse response) {
				Log.e("DONE", String.valueOf(response));

				if (response != null) {
					try {
						if (response.getMeta() != null) {
							Gson gson = new Gson();
							if (response.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
								if (response.getItems() != null) {
									// Only the first returned item is used; it is taken as the
									// created order and re-serialized to JSON for the relaunch.
									String responseObj = gson.toJson(response.getItems().get(0));
									ServiceEntity serviceEntity = new Gson().fromJson(responseObj, ServiceEntity.class);
									Toast.makeText(ServiceQuote_template_so_activity.this,
											" ServiceOrder created succesfully for " + serviceEntity.getEntityCode(),
											Toast.LENGTH_SHORT).show();
									// MODE is set on this instance, which finishes right after.
									// Unlike the save path, it is not put into the relaunch
									// intent.
									MODE = EDIT_MODE_CONSTATNT;
									Intent intent = new Intent(ServiceQuote_template_so_activity.this,
											ServiceQuote_template_so_activity.class);
									// The original extras are copied first so the putExtra calls
									// below override keys with the same name.
									intent.putExtras(getIntent().getExtras());
									intent.putExtra("STATUS_CODE", serviceEntity.getEntityStatus());
									intent.putExtra("DOMAIN_OBJECT", responseObj);
									intent.putExtra("IS_SO_CREATED", true);
									ServiceQuote_template_so_activity.this.startActivity(intent);
									ServiceQuote_template_so_activity.this.finish();
								}

							} else {
								// The error map is stored for the form, and the short descriptions
								// are joined one per line; messages "A" and "B" give "A\nB\n".
								setErrorMsgMap(createErrorMsgMap(response.getMeta().getAppMessages()));
								String msg = "";
								for (int i = 0; i < response.getMeta().getAppMessages().size(); i++) {
									msg = msg + response.getMeta().getAppMessages().get(i).getShortDesc() + "\n";
								}
								CommonUtilities.getInstance().showDialog(ServiceQuote_template_so_activity.this, "",
										"Failed to Save", msg, "OK");
							}

						}
					} catch (Exception e) {
						// Parsing or casting failures are only logged; the user sees no message.
						e.printStackTrace();
					}
				}
			}
		};

		Bundle passData = new Bundle();
		// Runs on the shared MizeAsyncTask.THREAD_POOL executor.
		new CreateServiceOrderAsyncTaskPost(this, domObjJSonString, passData, asyncTaskListener).executeOnExecutor(
				MizeAsyncTask.THREAD_POOL, new Void[0]);
	}

	private void printAndInvoiceServiceCall(boolean withTemplate, String templateType) {
		// Nothing is posted unless the order has both an id and an entity type.
		if (serviceOrder != null && serviceOrder.getId() != null && serviceOrder.getEntityType() != null) {
			Bundle bundle = new Bundle();
			bundle.putString("entityId", String.valueOf(serviceOrder.getId()));
			bundle.putString("entityType", serviceOrder.getEntityType());
			String svcUrl = "/generate/pdf";
			bundle.putString("serviceUrl", svcUrl);

			// On success the first item must carry generatedPdfName and pdfName; both are handed
			// to DownloadAttachment. Failures are shown in the same way as a failed save.
			PdfDownloadAsyncTaskListener pdfDownlaodAsyncTaskListener = new PdfDownloadAsyncTaskListener() {

				@Override
				public void onDownloadCompleted(MizeResponse response) {
					try {
						if (response != null && response.getMeta() != null) {
							Gson gson = new Gson();
							if (response.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
								if (response.getItems() != null) {
									String responseObj = gson.toJson(response.getItems().get(0));
									JSONObject jsonObj = new JSONObject(responseObj);
									// org.json getString throws JSONException for a missing key,
									// which the catch below logs, so no download starts in that
									// case.
									if (jsonObj.getString("generatedPdfName") != null
											&& jsonObj.getString("pdfName") != null) {
										new DownloadAttachment(jsonObj.getString("generatedPdfName"),
												jsonObj.getString("pdfName")).execute();
									}
								}
							} else {
								setErrorMsgMap(createErrorMsgMap(response.getMeta().getAppMessages()));
								String msg = "";
								for (int i = 0; i < response.getMeta().getAppMessages().size(); i++) {
									msg = msg + response.getMeta().getAppMessages().get(i).getShortDesc() + "\n";
								}

								CommonUtilities.getInstance().showDialog(ServiceQuote_template_so_activity.this, "",
										"Failed to Save", msg, "OK");
							}

						}
					} catch (Exception e) {
						e.printStackTrace();
					}

				}

			};

			// With no template the request has no templateType key; the quote print item sends
			// "QuotePDF" and the invoice item sends "Invoice".
			if (withTemplate) {
				bundle.putString("templateType", templateType);
			}
			PdfDownloadAsyncTaskPost asyncTask = new PdfDownloadAsyncTaskPost(ServiceQuote_template_so_activity.this,
					bundle, pdfDownlaodAsyncTaskListener);
			// Unlike the save and create tasks, this one uses the default executor.
			asyncTask.execute(new Void[0]);
		}
	}

	@Override
	public void sendAndSaveInfo(final String domObjJSonString) {
		AsyncTaskListener asyncTaskListener = new AsyncTaskListener() {

			@Override
			public void OnTaskStarted() {
				if (domObjJSonString != null) {
				}
			}

			@Override
			public void OnTaskInProgress(int percentage) {
			}

			@Override
			public void OnTaskCompleted(MizeResponse response) {
				Log.e("DONE", String.valueOf(response));
				if (response != null) {
					try {
						if (response.getMeta() != null) {
							Gson gson = new Gson();
							if (response.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
								if (response.getItems() != null) {
									String responseObj = gson.toJson(response.getItems().get(0));
									ServiceEntity serviceEntity = new Gson().fromJson(responseObj, ServiceEntity.class);
									// A toast shows only for Approved or Draft, matched ignoring
									// case. Other statuses still relaunch, just without a message.
									if (serviceEntity.getEntityStatus().equalsIgnoreCase("approved")) {
										Toast.makeText(ServiceQuote_template_so_activity.this,
												serviceEntity.getEntityCode() + " " + "approved succesfully",
												Toast.LENGTH_SHORT).show();
									}
									if (serviceEntity.getEntityStatus().equalsIgnoreCase("Draft")) {
										Toast.makeText(ServiceQuote_template_so_activity.this,
												serviceEntity.getEntityCode() + " " + "saved succesfully",
												Toast.LENGTH_SHORT).show();
									}

									// An approved result reopens in view mode and any other status
									// in edit mode; the chosen MODE travels in the intent below.
									if (serviceEntity.getEntityStatus().equalsIgnoreCase("Approved")) {
										MODE = VIEW_MODE_CONSTATNT;
									} else {
										MODE = EDIT_MODE_CONSTATNT;
									}

									Intent intent = new Intent(ServiceQuote_template_so_activity.this,
											ServiceQuote_template_so_activity.class);
									intent.putExtras(getIntent().getExtras());
									intent.putExtra("STATUS_CODE", serviceEntity.getEntityStatus());
									intent.putExtra("IS_NEW", false);
									intent.putExtra("DOMAIN_OBJECT", responseObj);
									intent.putExtra("sb_name", "SERVICE_QUOTE");
									// The relaunch also receives the template JSON read from the
									// service_order_domain.json asset.
									String jsonStr = CommonUtilities.getInstance().getJsonFromLoaddedAssets(
											ServiceQuote_template_so_activity.this, "service_order_domain.json");
									intent.putExtra("TEMPLATE_JSON_OBJ", jsonStr);
									intent.putExtra("MODE", MODE);
									ServiceQuote_template_so_activity.this.startActivity(intent);
									ServiceQuote_template_so_activity.this.finish();
								}

							} else {

								setErrorMsgMap(createErrorMsgMap(response.getMeta().getAppMessages()));
								String msg = "";
								for (int i = 0; i < response.getMeta().getAppMessages().size(); i++) {
									msg = msg + response.getMeta().getAppMessages().get(i).getShortDesc() + "\n";
								}
								CommonUtilities.getInstance().showDialog(ServiceQuote_template_so_activity.this, "",
										"Failed to Save", msg, "OK");

							}

						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		};

		Bundle passData = new Bundle();
		ServiceQuoteSaveAsyncTaskPost serviceQuoteSaveAsyncTaskInput = new ServiceQuoteSaveAsyncTaskPost(this,
				domObjJSonString, passData, asyncTaskListener);
		serviceQuoteSaveAsyncTaskInput.executeOnExecutor(MizeAsyncTask.THREAD_POOL, new Void[0]);
	}

	@Override
	public void loadDetailsScreen(int groupPos, int childPos) {
		// The dialog cannot be cancelled, and this method dismisses it only when launching the
		// editor throws.
		intentProgress = new ProgressDialog(this);
		intentProgress.setMessage("Loading Please wait...");
		intentProgress.setIndeterminate(false);
		intentProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		intentProgress.setCancelable(false);

		intentProgress.show();

		try {
			// The section groups and domain JSON go to the MZDataController singleton rather than
			// into intent extras, so it must be filled before the editor starts.
			MZDataController.getInstance().setSectionGroupArr(new Gson().toJson(sectionGroupArr));
			MZDataController.getInstance().setDomObjJSonString(domObjJSonString);
			Intent intent = new Intent(this, ServiceQuoteEditActivity.class);

			// This reads the live serviceOrder status, not statusCode. A null serviceOrder throws
			// here and reaches the catch.
			if (serviceOrder.getEntityStatus().equalsIgnoreCase("approved")) {
				intent.putExtra("MODE", VIEW_MODE_CONSTATNT);
			} else {
				intent.putExtra("MODE", EDIT_MODE_CONSTATNT); // Edit Mode
			}
			intent.putExtra("GROUP_POS", groupPos);
			intent.putExtra("CHILD_POS", childPos);
			// The editor is started for a result with request code 225.
			this.startActivityForResult(intent, 225);
		} catch (Exception e) {
			intentProgress.dismiss();

			Log.e("ERROR1", e.getMessage());
			e.printStackTrace();
		}
	}
}
