package com.selvimex.support.fragment;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import com.google.gson.Gson;
import com.selvimex.AsyncTaskListener;
import com.selvimex.AsyncTaskManager;
import com.selvimex.androidutils.catalogs.CatalogAdapter;
import com.selvimex.androidutils.catalogs.CatalogUtils;
import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.androidutils.networkconnection.ConnectionManager;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.catalog.CatalogEntryCaches;
import com.selvimex.domain.catalog.CatalogItem;
import com.selvimex.domain.serviceentity.ServiceEntity;
import com.selvimex.domain.serviceentity.ServiceEntityRequest;
import com.selvimex.domain.xref.EntityXRef;
import com.selvimex.domain.xref.EntityXRefCriteria;
import com.selvimex.domain.xref.EntityXRefResult;
import com.selvimex.privileges.cc_privileges.AccessControlManager;
import com.selvimex.support.R;
import com.selvimex.support.adapter.SupportCustomBaseAdapter;
import com.selvimex.support.asynctaskpost.SupportEntityXRefAsyncTaskPost;
import com.selvimex.support.common.SupportActionHandler;
import com.selvimex.support.common.SupportSpecs;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Complaint info screen for serviceEntity: localized labels, a request type spinner filled from
 * the server or a fixed offline list, and a priority spinner filled from the SRPriority catalog.
 */
public class SupportNewComplaintInfoFragment extends Fragment {
	/** The btn save. */
	Button btnSave;
	/** Whether the priority spinner is shown as non-editable. */
	boolean isNonEditableCatalog = false;
	/** The is non editable catalog for incident spinner **/
	boolean isNonEditableCatalogforIncidentSpinner = false;
	Spinner complaint_prioritySpinner;
	/** The Incident type spinner */
	Spinner incidentTypeSpinner;

	/**
	 * Positions in this list match positions in the priority spinner.
	 */
	ArrayList<CatalogEntryCaches> complaint_priorityCatalogEntryCacheses;

	/** The nonEditableColorCode */
	int nonEditableColorCode;
	/** The nonEditableColorCodeforIncidentSpinner */
	int nonEditableColorCodeforIncidentSpinner;

	TextView tv_complaint_priorityTxt;

	TextView tv_severityTxt;

	/** The request type incident type names*/
	private String[] mRequestIncidentTypeNames;
	/** The request type incident type codes*/
	private String[] mRequestIncidentTypeCodes;

	/** TextViews */
	TextView complaintInfoHeader;
	TextView mandatoryFieldTxt;
	TextView complaintTxt;
	TextView reasonForRepairTxt;
	TextView causeTxt;
	TextView steps_taken_toverify_the_failure_field;
	TextView reasonForRepairDescTxt;
	TextView causeDescTxt;
	TextView reasonForReturnTxt;
	TextView complaintDescTxt;
	TextView linkMTPCaseInfo;

	private ServiceEntity serviceEntity;

	/** Client-specific labels and defaults flag */
	private boolean isAAGCO_Client = false;

	/**
	 * Applies localized labels to this screen's views. The view fields must be bound before this
	 * is called.
	 */
	public void displayLocaleLabels(View view) {
		TextView incidentTypeTxt = (TextView) view.findViewById(R.id.incidentTypeTxt);
		// Each label is replaced only when a localized value exists; otherwise the layout text
		// stays.
		if(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_REQUIRED))!=null){
			mandatoryFieldTxt.setText(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_REQUIRED)));
		}
		if(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_COMPLAINT))!=null){
			complaintTxt.setText(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_COMPLAINT)));
		}
		if(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_REASON_FOR_REPAIR))!=null){
			reasonForRepairTxt.setText(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_REASON_FOR_REPAIR)));
			// For AAGCO clients causeTxt reuses the reason-for-repair label. That is why the cause
			// label below is applied only to other clients.
			if(isAAGCO_Client){
				causeTxt.setText(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_REASON_FOR_REPAIR)));
			}
		}
		if(!isAAGCO_Client){
			if(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_CAUSE))!=null){
				causeTxt.setText(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_CAUSE)));
			}
		}
		// These four descriptions are always set, with a resource fallback. The AAGCO block below
		// runs afterwards so that its labels take precedence.
		complaintDescTxt.setText(LocalizationHelper.getInstance().getLocaleString(SupportSpecs.getInstance().getActivityInstance(),
				R.string.SUPPORT_LOCAL_LABEL_COMPLAINT_DESCRIPTION_IN_COMPLAINT_SCREEN, R.string.SUPPORT_COMPLAINT_DESCRIPTION));
		steps_taken_toverify_the_failure_field.setText(LocalizationHelper.getInstance().getLocaleString(SupportSpecs.getInstance().getActivityInstance(),
				R.string.SUPPORT_LOCAL_LABEL_ALIAS_NAME_FOR_REASON_FOR_REPAIR_DESC, R.string.SUPPORT_ALIAS_NAME_FOR_REASON_FOR_REPAIR_DESC));
		reasonForRepairDescTxt.setText(LocalizationHelper.getInstance().getLocaleString(SupportSpecs.getInstance().getActivityInstance(),
				R.string.SUPPORT_LOCAL_LABEL_REASON_FOR_REPAIR_DESCRIPTION, R.string.SUPPORT_REASON_FOR_REPAIR_DESCRIPTION));
		causeDescTxt.setText(LocalizationHelper.getInstance().getLocaleString(SupportSpecs.getInstance().getActivityInstance(),
				R.string.SUPPORT_LOCAL_LABEL_CAUSE_DESCRIPTION, R.string.SUPPORT_CAUSE_DESCRIPTION));
		if (isAAGCO_Client) {
			if (LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_PROB_DESC)) != null) {
				complaintDescTxt.setText(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_PROB_DESC)));
			}
			if (LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_ACTION_BY_DEALER)) != null) {
				reasonForRepairDescTxt.setText(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_ACTION_BY_DEALER)));
			}
			if (LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_ASSIST_REQ)) != null) {
				causeDescTxt.setText(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_ASSIST_REQ)));
			}
		}
		if(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_REQUEST_TYPE))!=null){
			incidentTypeTxt.setText(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_REQUEST_TYPE)));
		}
		if(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_PRIORITY))!=null){
			tv_complaint_priorityTxt.setText(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_PRIORITY)));
		}
		if(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_BTN_SAVE))!=null){
			btnSave.setText(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_BTN_SAVE)));
		}
		// The header label depends on the client: an incident label for AAGCO, complaint info
		// otherwise.
		if (isAAGCO_Client) {
			if (LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_INCIDENT)) != null) {
				complaintInfoHeader.setText(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_INCIDENT)));
			}
		}else{
			if (LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_COMPLAINT_INFO)) != null) {
				complaintInfoHeader.setText(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_COMPLAINT_INFO)));
			}
		}
		reasonForReturnTxt.setText(LocalizationHelper.getInstance().getLocaleString(SupportSpecs.getInstance().getActivityInstance(),
				R.string.SUPPORT_LABEL_REASON_FOR_RETURN, R.string.SUPPORT_REASON_FOR_RETURN));
		linkMTPCaseInfo.setText(LocalizationHelper.getInstance().getLocaleString(SupportSpecs.getInstance().getActivityInstance(),
				R.string.Local_Label_Link_MTP_Case_Info, R.string.Link_MTP_Case_Info));
		tv_severityTxt.setText(LocalizationHelper.getInstance().getLocaleString(SupportSpecs.getInstance().getActivityInstance(),
				R.string.LOCALE_LABEL_SUPPORT_SEVERITY, R.string.SUPPORT_SEVERITY));
	}

	/**
	 * Method to get the Request Type Catalog values from the server.
	 * 
	 */
	public void getRequestTypeCatalogValues(){
		// Offline, the fixed list and the spinner are filled at once. Online, the spinner is
		// filled only when the task completes, so its selection is unset until then.
		if(ConnectionManager.getInstance().isInternetAvailable(getActivity())) {
			EntityXRef entityXRef = new EntityXRef();
			entityXRef.setType("ServiceRequestType");

			EntityXRefCriteria entityXRefCriteria = new EntityXRefCriteria();
			entityXRefCriteria.setType("ServiceEntity");
			// The criteria value is set only when the request type property exists; otherwise the
			// criteria is sent with no value.
			if (SupportSpecs.getInstance().support_entities_properties !=null && SupportSpecs.getInstance().support_entities_properties.get("serviceRequests_0_requestType")!=null)
				entityXRefCriteria.setValue(SupportSpecs.getInstance().support_entities_properties.get("serviceRequests_0_requestType").toString());
			List<EntityXRefCriteria> entityXRefCriteriaList = new ArrayList<>();
			entityXRefCriteriaList.add(entityXRefCriteria);
			entityXRef.setCriteriaList(entityXRefCriteriaList);

			List<EntityXRefResult> entityXRefResultList = new ArrayList<>();
			entityXRef.setResultList(entityXRefResultList);

			Bundle bundle = new Bundle();
			Gson gson = new Gson();
			String passDetails = gson.toJson(entityXRef);
			bundle.putString("entityXRef", passDetails);

			AsyncTaskListener asyncTaskListener = new AsyncTaskListener() {
				@Override
				public void OnTaskStarted() {

				}

				@Override
				public void OnTaskInProgress(int paramInt) {

				}

				@Override
				public void OnTaskCompleted(MizeResponse mizeResponse) {
					if (mizeResponse != null && mizeResponse.getMeta() != null
							&& mizeResponse.getMeta().getStatus() != null) {
						// Status is compared case-insensitively. Any other status goes to
						// handleFailureData. A null response, meta or status is ignored and the
						// spinner is left as it was.
						if (mizeResponse.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
							if (mizeResponse.getItems() != null) {
								// Items are serialized back to JSON so the first element can be
								// parsed as an EntityXRef. Later elements are ignored, and an
								// empty array changes nothing.
								String itemsJson = new Gson().toJson(mizeResponse.getItems());
								if(itemsJson != null) {
									try {
										JSONArray jsonArray = new JSONArray(itemsJson);
										if (jsonArray.length() > 0) {
											JSONObject jsonObject = jsonArray.getJSONObject(0);
											if (jsonObject != null) {
												Gson gson = new Gson();
												EntityXRef entityXRef = gson.fromJson(jsonObject.toString(), EntityXRef.class);
												setRequestTypesList(entityXRef);
											}
										}

									} catch (JSONException e) {
										e.printStackTrace();
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							}
						} else {
							SupportActionHandler.getInstance().handleFailureData(mizeResponse.getMeta());
						}
					}
				}
			};
			new SupportEntityXRefAsyncTaskPost(SupportSpecs.getInstance().getActivityInstance(), bundle, asyncTaskListener, false, true)
					.executeOnExecutor(AsyncTaskManager.THREAD_POOL);
		} else {
			// fetch the Request Types from the offline approch here
			setRequestTypeCatalogValuesForOffline();
			setRequestTypeSpinnerValues();
		}
    }


	/**
	 *  Method to fill the request type codes and names for offline use.
	 */
	private void setRequestTypeCatalogValuesForOffline() {
		// The offline list follows the same fixed order as the Draft/NeedInfo layout. Here index 0
		// is a single space rather than the empty string used online.
		mRequestIncidentTypeCodes = new String[4];
		mRequestIncidentTypeNames = new String[4];
		mRequestIncidentTypeCodes[0] = " ";
		mRequestIncidentTypeCodes[1] = "DWC";
		mRequestIncidentTypeCodes[2] = "DWI";
		mRequestIncidentTypeCodes[3] = "Feature Activation";

		mRequestIncidentTypeNames[0] = " ";
		mRequestIncidentTypeNames[1] = "Support Request";
		mRequestIncidentTypeNames[2] = "Request Information";
		mRequestIncidentTypeNames[3] = "Feature Activation";
	}

	/**
	 * Method to set the request types.
	 * @param entityXRef
	 */
	private void setRequestTypesList(EntityXRef entityXRef) {
		if(entityXRef != null) {
			if (entityXRef != null && entityXRef.getResultList() != null) {
				if(AccessControlManager.getInstance().isFeatureIncluded(SupportSpecs.getInstance().activityInstance, "SORT_REQUEST_TYPE_SPINNER_VALUES")) {
					// Arrays hold one more entry than the result list, because index 0 is a blank
					// entry. For example, 3 results give arrays of length 4 with the server
					// entries at 1..3 in server order.
					mRequestIncidentTypeCodes = new String[entityXRef.getResultList().size() + 1];
					mRequestIncidentTypeNames = new String[entityXRef.getResultList().size() + 1];
					mRequestIncidentTypeCodes[0] = "";
					mRequestIncidentTypeNames[0] = "";
					// For Draft and NeedInfo entities the list is rebuilt with four fixed slots,
					// whatever the server's order: blank at 0, DWC at 1, DWI at 2 and Feature
					// Activation at 3. Codes are matched case-insensitively, any other code is
					// dropped, and a type missing from the result leaves its slot null.
					if (serviceEntity != null && serviceEntity.getEntityStatus() != null && (serviceEntity.getEntityStatus().equalsIgnoreCase("Draft") || serviceEntity.getEntityStatus().equalsIgnoreCase("NeedInfo"))) {
						mRequestIncidentTypeCodes = new String[4];
						mRequestIncidentTypeNames = new String[4];
						mRequestIncidentTypeCodes[0] = "";
						mRequestIncidentTypeNames[0] = "";
						// If a code appears twice, the later entry overwrites the earlier one in
						// the same slot.
						for (int index = 0; index < entityXRef.getResultList().size(); index++) {
							if (entityXRef.getResultList().get(index).getCode().equalsIgnoreCase("DWC")) {
								mRequestIncidentTypeCodes[1] = entityXRef.getResultList().get(index).getCode();
								mRequestIncidentTypeNames[1] = entityXRef.getResultList().get(index).getName();
							} else if (entityXRef.getResultList().get(index).getCode().equalsIgnoreCase("DWI")) {
								mRequestIncidentTypeCodes[2] = entityXRef.getResultList().get(index).getCode();
								mRequestIncidentTypeNames[2] = entityXRef.getResultList().get(index).getName();
							} else if (entityXRef.getResultList().get(index).getCode().equalsIgnoreCase("Feature Activation")) {
								mRequestIncidentTypeCodes[3] = entityXRef.getResultList().get(index).getCode();
								mRequestIncidentTypeNames[3] = entityXRef.getResultList().get(index).getName();
							}

						}
					} else {
						for (int index = 0; index < entityXRef.getResultList().size(); index++) {
							mRequestIncidentTypeCodes[index + 1] = entityXRef.getResultList().get(index).getCode();
							mRequestIncidentTypeNames[index + 1] = entityXRef.getResultList().get(index).getName();
						}
					}
				} else {
					mRequestIncidentTypeCodes = new String[entityXRef.getResultList().size() + 1];
					mRequestIncidentTypeNames = new String[entityXRef.getResultList().size() + 1];
					mRequestIncidentTypeCodes[0] = "";
					mRequestIncidentTypeNames[0] = "";
					for (int index = 0; index < entityXRef.getResultList().size(); index++) {
						mRequestIncidentTypeCodes[index + 1] = entityXRef.getResultList().get(index).getCode();
						mRequestIncidentTypeNames[index + 1] = entityXRef.getResultList().get(index).getName();
					}
				}
			} else {
				// With no result list the spinner gets only the single blank entry.
				mRequestIncidentTypeCodes = new String[]{""};
				mRequestIncidentTypeNames = new String[]{""};
			}
			// The spinner is refreshed only for a non-null entityXRef, so a null one leaves the
			// previous arrays and spinner as they were.
			setRequestTypeSpinnerValues();
		}
	}

	/**
	 * Method to set the Spinner values for Request type.
	 */
	private void setRequestTypeSpinnerValues() {
		// Any exception here is only printed, and a throw before nonEditableIncidentTypeField
		// leaves that call unmade.
		try {
			setAdapterForRequestType();
			// AAGCO clients default to the first real entry. The saved request type below
			// overrides this when it matches.
			if(isAAGCO_Client && mRequestIncidentTypeCodes!=null && mRequestIncidentTypeCodes.length > 1) {
			   incidentTypeSpinner.setSelection(1);
			}

			if(serviceEntity != null && serviceEntity.getServiceRequests()!=null && serviceEntity.getServiceRequests().size()>0){
				ServiceEntityRequest serviceEntityRequest = serviceEntity.getServiceRequests().get(0);
				if(serviceEntityRequest != null && mRequestIncidentTypeCodes != null && mRequestIncidentTypeCodes.length > 0){
					// Index 0 is skipped because it is the blank placeholder. The first
					// case-insensitive match wins.
					for(int index = 1; index < mRequestIncidentTypeCodes.length;index++){
						if(serviceEntityRequest.getRequestType().equalsIgnoreCase(mRequestIncidentTypeCodes[index])){
							incidentTypeSpinner.setSelection(index);
							break;
						}
					}
				}
			}
			nonEditableIncidentTypeField();
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Set requestType Adapter
	 */
	private void setAdapterForRequestType() {
		try {
			SupportCustomBaseAdapter support_requestType_customBaseAdapter = new SupportCustomBaseAdapter(
					SupportSpecs.getInstance().getActivityInstance(),
					mRequestIncidentTypeNames, isNonEditableCatalogforIncidentSpinner,
					nonEditableColorCodeforIncidentSpinner);

			incidentTypeSpinner.setAdapter(support_requestType_customBaseAdapter);
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	 private void setPrioritySpinnerValues() {
		// The list is rebuilt on every call. Only the entries of the first SRPriority catalog are
		// used, and an empty catalog result leaves only what addEmptyValues supplies.
		complaint_priorityCatalogEntryCacheses=new ArrayList<>();
		 List<CatalogItem> catalogSRPriority = CatalogUtils.getInstance().getCatalogsFromDB(
                 "SRPriority", SupportSpecs.getInstance().getActivityInstance());
         if (catalogSRPriority != null && catalogSRPriority.size() != 0){
			 complaint_priorityCatalogEntryCacheses.addAll(catalogSRPriority.get(0).getCatalogEntryCaches());
		 }
         complaint_priorityCatalogEntryCacheses = CatalogUtils.getInstance().addEmptyValues(complaint_priorityCatalogEntryCacheses);

		 // Closed, Resolved and Resolved-WDF entities get the adapter with the non-editable flag
		 // and color. Every other status gets the default adapter.
		 if (serviceEntity.getEntityStatus().equalsIgnoreCase("Closed") || serviceEntity.getEntityStatus().equalsIgnoreCase("Resolved")||
				 serviceEntity.getEntityStatus().equalsIgnoreCase("Resolved-WDF")){
			 CatalogAdapter complaint_priority_customBaseAdapter = new CatalogAdapter(
					 SupportSpecs.getInstance().getActivityInstance(),complaint_priorityCatalogEntryCacheses,isNonEditableCatalog,nonEditableColorCode);
			 complaint_prioritySpinner.setAdapter(complaint_priority_customBaseAdapter);
		 }else{
			 CatalogAdapter complaint_priority_customBaseAdapter = new CatalogAdapter(
					 SupportSpecs.getInstance().getActivityInstance(),complaint_priorityCatalogEntryCacheses);
			 complaint_prioritySpinner.setAdapter(complaint_priority_customBaseAdapter);
		 }

		 // The catalog default is selected first, then replaced by the saved priority when one
		 // matches.
		 int priorityPosition = CatalogUtils.getInstance().getDefaultCatalogPosition(complaint_priorityCatalogEntryCacheses);
		    complaint_prioritySpinner.setSelection(priorityPosition);

		 if(serviceEntity != null && serviceEntity.getServiceRequests()!=null && serviceEntity.getServiceRequests().size()>0){
			 ServiceEntityRequest serviceEntityRequest = serviceEntity.getServiceRequests().get(0);
			 if(serviceEntityRequest != null){
				 if(complaint_priorityCatalogEntryCacheses != null && complaint_priorityCatalogEntryCacheses.size()>0){
					 // Position 0 is never matched. Comparison ignores case, and the first match
					 // wins.
					 for(int index = 1; index < complaint_priorityCatalogEntryCacheses.size();index++){
						 if(serviceEntityRequest.getPriority()!=null && serviceEntityRequest.getPriority().equalsIgnoreCase(complaint_priorityCatalogEntryCacheses.get(index).getEntryCode())){
							 complaint_prioritySpinner.setSelection(index);
							 break;
						 }
					 }
				 }
			 }
		 }
	 }

}
