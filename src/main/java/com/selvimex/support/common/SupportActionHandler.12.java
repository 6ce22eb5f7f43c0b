package com.selvimex.support.common;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import com.selvimex.androidutils.catalogs.CatalogUtils;
import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.domain.catalog.CatalogEntryCaches;
import com.selvimex.domain.catalog.CatalogItem;
import com.selvimex.privileges.cc_privileges.AccessControlManager;
import com.selvimex.support.activity.SupportCopyActivity;
import com.selvimex.support.activity.SupportNewActivity;
import com.selvimex.support.adapter.SupportActionBarParentSpinnerAdapter;
import com.selvimex.support.domainhandler.SupportProductDetails;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class SupportActionHandler {

	HashMap<String, ArrayList<SupportSummaryDomain>> childItemsMap;

	EditText resetEditText;

	List<TextView> serverSideValidationtextViews;

	/**
	 * Returns the entry name of the first "SRStatus" catalog entry whose code matches
	 * requestStatus, ignoring case. Returns null when nothing matches, the catalog is absent or
	 * empty, or the lookup throws.
	 */
	public String getStatusName(String requestStatus) {
		String statusMessage = null;
		List<CatalogItem> allCatalogs = null;
		List<CatalogEntryCaches> catalogEntries = new ArrayList<>();
		try {

			allCatalogs = CatalogUtils
					.getInstance()
					.getCatalogsFromDB(
							"SRStatus",
							SupportSpecs.getInstance().getActivityInstance());

			if (allCatalogs != null && allCatalogs.size() > 0) {
				// Only the first catalog returned is searched.
				catalogEntries = allCatalogs.get(0).getCatalogEntryCaches();
			}
			if (catalogEntries != null && catalogEntries.size() > 0) {
				for (int i = 0; i < catalogEntries.size(); i++) {
					if (catalogEntries.get(i) != null
							&& catalogEntries.get(i).getEntryCode() != null
							&& catalogEntries.get(i).getEntryCode()
									.equalsIgnoreCase(requestStatus)) {
						statusMessage = (catalogEntries.get(i).getEntryName());
						// The first matching entry wins, so duplicate codes resolve to the earlier
						// entry.
						break;
					}
				}

				return statusMessage;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return statusMessage;

	}

	public void resetServerSideTextValidations() {
		if (getServerSideValidationtextViews() != null) {
			for (TextView serverSideValidationtextView : getServerSideValidationtextViews()) {
				if (serverSideValidationtextView != null) {
					// GONE rather than INVISIBLE, so the hidden messages take no layout space. A
					// null list or null entries are skipped.
					serverSideValidationtextView.setVisibility(View.GONE);
				}
			}
		}
	}

	public List<TextView> getServerSideValidationtextViews() {
		return serverSideValidationtextViews;
	}

	public void setServerSideValidationtextViews(
			List<TextView> serverSideValidationtextViews) {
		this.serverSideValidationtextViews = serverSideValidationtextViews;
	}

	/**
	 * Builds a map from group code to that group's active children. Groups without a code are left
	 * out. A later group with the same code replaces the earlier list. A coded group with no
	 * active children still gets an empty list.
	 */
	public HashMap<String, ArrayList<SupportSummaryDomain>> prepareChildItemsData(
			ArrayList<SupportSummaryDomain> groupItems, Bundle extras) {

		HashMap<String, ArrayList<SupportSummaryDomain>> childDataMap = new HashMap<String, ArrayList<SupportSummaryDomain>>();
		ArrayList<SupportSummaryDomain> childList;

		Iterator<SupportSummaryDomain> groupIt = getSummeryItemsData()
				.getSummeryItems().iterator();

		// ==================
		// GROUP ITEMS
		// ==================
		if (groupIt != null) {
			while (groupIt != null && groupIt.hasNext()) {
				SupportSummaryDomain groupDomain = groupIt.next();
				if (groupDomain != null && groupDomain.getCode() != null) {

					Iterator<SupportSummaryDomain> childIt = groupDomain
							.getSummeryItems().iterator();

					// ==================
					// CHILD ITEMS
					// ==================
					if (childIt != null) {

						childList = new ArrayList<SupportSummaryDomain>();

						while (childIt != null && childIt.hasNext()) {
							SupportSummaryDomain childDomain = childIt.next();

							if (AccessControlManager.getInstance()
									.isFeatureIncluded(
											SupportSpecs.getInstance()
													.getActivityInstance(),
											"FEATURE_TRIMBLE_CLIENT")) {

								// A non-empty entity code selects the first set of sections to
								// switch off, otherwise the second set. The "N" flags are written
								// onto the shared domain objects, so they persist for later calls.
								if (SupportProductDetails.getInstance()
										.getServiceEntity().getEntityCode() != null
										&& !SupportProductDetails
												.getInstance()
												.getServiceEntity()
												.getEntityCode().isEmpty()) {
									// ================================
									// Ticket/Incident Attachments
									// ===============================

									if (childDomain.getCode() != null) {
										switch (childDomain.getCode()) {
										case "request_attachments":
											childDomain.setIsActive("N");
											break;
										case "expenses_summary":
											childDomain.setIsActive("N");
											break;
										}
									}

								} else {
									// ================================
									// SalesForce Ticket
									// ===============================
									if (childDomain.getCode() != null) {
										switch (childDomain.getCode()) {
										case "resolution_information":
											childDomain.setIsActive("N");
											break;
										case "cas_actvt_request_attachments":
											childDomain.setIsActive("N");
											break;
										case "product_comments":
											childDomain.setIsActive("N");
											break;
										case "cas_actvt_expenses_summary":
											childDomain.setIsActive("N");
											break;
										case "remedy_salesforce_ticket_details":
											childDomain.setIsActive("N");
											break;
										case "knowledge_center_url":
											childDomain.setIsActive("N");
											break;
										}
									}
								}
							}

							// Stores the map while it is still being filled, so getChildItemsMap
							// returns this same map object.
							setChildItemsMap(childDataMap);
							if (childDomain != null
									&& childDomain.getIsActive() != null
									&& childDomain.getIsActive().equalsIgnoreCase("Y")) {
								if (childDomain != null
										&& childDomain.getIsActive() != null
										&& childDomain.getIsActive()
												.equalsIgnoreCase("Y")) {
									childList.add(childDomain);
								}
							}
						}
						childDataMap.put(groupDomain.getCode(), childList);
					}
				}
			}
		}
		return childDataMap;
	}

	/**
	 * Retrieves data for the main group view in navigation menu.
	 * 
	 * @return dataset containing group items for the navigation menu.
	 */
	public ArrayList<SupportSummaryDomain> prepareGroupItemsData(
			Bundle extrasBundle) {
		ArrayList<SupportSummaryDomain> resultsList = new ArrayList<SupportSummaryDomain>();
		String recordStatus = null;
		if (getSummeryItemsData() != null
				&& getSummeryItemsData().getSummeryItems() != null) {
			Iterator<SupportSummaryDomain> it = getSummeryItemsData()
					.getSummeryItems().iterator();
			if (it != null) {
				while (it != null && it.hasNext()) {
					SupportSummaryDomain data = it.next();

					if (AccessControlManager.getInstance().isFeatureIncluded(
							SupportSpecs.getInstance().getActivityInstance(),
							"FEATURE_AGCO_CLIENT")) {
						// A non-empty recordStatus in the extras takes precedence over the service
						// entity's status.
						if ((extrasBundle != null
								&& extrasBundle.getString("recordStatus") != null && !extrasBundle
								.getString("recordStatus").isEmpty())) {

							recordStatus = extrasBundle.getString("recordStatus");
							if (recordStatus != null) {
								// Distributors see resolution_information while the record is
								// still open. Otherwise it appears only once the status is
								// Resolved, Closed or Resolved-WDF.
								if (isDistributor()
										&& !recordStatus
												.equalsIgnoreCase("Resolved")
										&& !recordStatus
												.equalsIgnoreCase("Closed")) {
									if (data.getCode().equalsIgnoreCase(
											"resolution_information")
											|| data.getCode().equalsIgnoreCase(
													"resolution_information")) {
										data.setIsActive("Y");
									}

								} else {
									if ((recordStatus
											.equalsIgnoreCase("Resolved")
											|| recordStatus
													.equalsIgnoreCase("Closed") || recordStatus
												.equalsIgnoreCase("Resolved-WDF"))
											&& (data.getCode()
													.equalsIgnoreCase(
															"resolution_information") || data
													.getCode()
													.equalsIgnoreCase(
															"resolution_information"))) {
										data.setIsActive("Y");
									}
								}

							}
						} else if (SupportProductDetails
								.getInstance()
								.getServiceEntity() != null
								&& SupportProductDetails.getInstance()
										.getServiceEntity().getEntityStatus() != null) {
							recordStatus = SupportProductDetails.getInstance()
									.getServiceEntity().getEntityStatus();
							if (recordStatus != null) {
								if (isDistributor()
										&& !recordStatus
												.equalsIgnoreCase("Resolved")
										&& !recordStatus
												.equalsIgnoreCase("Closed")) {
									if (data.getCode().equalsIgnoreCase(
											"resolution_information")) {
										data.setIsActive("Y");
									}
								} else {
									// In this entity-status branch, a resolved or closed record
									// also activates the feedback item.
									if ((recordStatus
											.equalsIgnoreCase("Resolved")
											|| recordStatus
													.equalsIgnoreCase("Closed") || recordStatus
												.equalsIgnoreCase("Resolved-WDF"))
											&& (data.getCode()
													.equalsIgnoreCase(
															"resolution_information") || data
													.getCode()
													.equalsIgnoreCase(
															"feedback"))) {
										data.setIsActive("Y");
									}
								}

							}
						}
					}

					// Runs for every item, before the current item is added. Each spinner adapter
					// below is therefore built from the list as it stands at that point.
					setGroupList(resultsList);

					// Copy mode is checked first. New and edit modes are used only when copy mode
					// is off.
					if (SupportConstants.IS_IN_COPY_MODE) {
						if (SupportCopyActivity.getInstance() != null) {
							if (SupportCopyActivity.actionBarSpinner != null) {
								SupportActionBarParentSpinnerAdapter test = new SupportActionBarParentSpinnerAdapter(
										SupportCopyActivity.getInstance(),
										getGroupList());

								SupportCopyActivity.actionBarSpinner
										.setAdapter(test);
								SupportCopyActivity.actionBarSpinner
										.invalidate();
							}
						}
					} else if (SupportConstants.IS_IN_NEW_MODE
							|| SupportConstants.IS_IN_EDIT_MODE) {
						if (SupportNewActivity.getInstance() != null) {
							if (SupportNewActivity.actionBarSpinner != null) {
								SupportActionBarParentSpinnerAdapter test = new SupportActionBarParentSpinnerAdapter(
										SupportNewActivity.getInstance(),
										getGroupList());

								SupportNewActivity.actionBarSpinner
										.setAdapter(test);
								SupportNewActivity.actionBarSpinner
										.invalidate();
							}
						}
					}
					if (AccessControlManager.getInstance().isFeatureIncluded(
							SupportSpecs.getInstance().getActivityInstance(),
							"FEATURE_LIVE_SUPPORT")) {

						// start_broadcasting is shown only when the service entity already has a
						// code.
						if (data.getCode().equalsIgnoreCase(
								"start_broadcasting")
								&& SupportProductDetails.getInstance()
										.getServiceEntity() != null
								&& SupportProductDetails.getInstance()
										.getServiceEntity().getEntityCode() != null) {
							data.setIsActive("Y");
						}
					}

					// Only top-level (level 0) active items reach the result.
					if (data != null && data.getItemLevel() == 0
							&& data.getIsActive() != null
							&& data.getIsActive().equalsIgnoreCase("Y")) {
						String resultDisplayName = null;
						if (data.getLocaleCodeForTitle() != null
								&& LocalizationHelper.getInstance()
										.getLabelDisplayValue(
												data.getLocaleCodeForTitle()) != null) {
							resultDisplayName = LocalizationHelper.getInstance()
									.getLabelDisplayValue(
											data.getLocaleCodeForTitle());
							data.setTitle(resultDisplayName);
						}
						resultsList.add(data);
					}
				}
			}
		}
		return resultsList;
	}

	public HashMap<String, ArrayList<SupportSummaryDomain>> getChildItemsMap() {
		return childItemsMap;
	}

	public void setChildItemsMap(
			HashMap<String, ArrayList<SupportSummaryDomain>> childItemsMap) {
		this.childItemsMap = childItemsMap;
	}

	public EditText getResetEditText() {
		return resetEditText;
	}

	public void setResetEditText(EditText resetEditText) {
		this.resetEditText = resetEditText;
	}
}
