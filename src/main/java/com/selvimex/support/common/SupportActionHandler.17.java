package com.selvimex.support.common;
import com.selvimex.androidutils.Utils;
import com.selvimex.androidutils.catalogs.CatalogUtils;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.catalog.CatalogItem;
import com.selvimex.domain.serviceentity.ServiceEntity;
import com.selvimex.privileges.cc_privileges.AccessControlManager;
import java.util.List;

/**
 * Copies defaults from a given entity into the current domain, which is held as JSON and read back
 * through getCurrentDomain and setCurrentDomain.
 */
public class SupportActionHandler {

	/**
	 * to restore the default values for ProductInfo in the current domain
	 */
	public void setProdInfoDefaultValues(ServiceEntity mServiceEntity) {
		// Any exception is caught and printed before setCurrentDomain runs, so a failure part way
		// through leaves the stored domain unchanged.
		try {
			// This works on a copy parsed from the stored JSON, so the edits below only take
			// effect through setCurrentDomain at the end.
			ServiceEntity currentEntity = Utils.getInstance().getGson().fromJson(getCurrentDomain(), ServiceEntity.class);
			// only when the confirmation on domain change feature is enabled
			if (AccessControlManager.getInstance().isFeatureIncluded(SupportSpecs.getInstance().getActivityInstance(),
					"CONFIRMATION_ONDOMAIN_CHNAGE_SAVE")) {
				// When either entity is null, nothing is written back.
				if (currentEntity != null && mServiceEntity != null) {
					if (currentEntity.getServiceRequests() != null && currentEntity.getServiceRequests().size() > 0
							&& currentEntity.getServiceRequests().get(0) != null) {
						// A null field is filled only when the given value is the empty string, so
						// a null becomes "" and a real value is never copied. The same rule
						// applies to the string fields below, except cause description.
						if (currentEntity.getServiceRequests().get(0).getUsageValue2() == null
								&& mServiceEntity.getServiceRequests().get(0).getUsageValue2() != null
								&& mServiceEntity.getServiceRequests().get(0).getUsageValue2().isEmpty()) {
							currentEntity.getServiceRequests().get(0)
									.setUsageValue2(mServiceEntity.getServiceRequests().get(0).getUsageValue2());
						}
						if (currentEntity.getServiceRequests().get(0).getServicePartDescription() == null
								&& mServiceEntity.getServiceRequests().get(0).getServicePartDescription() != null
								&& mServiceEntity.getServiceRequests().get(0).getServicePartDescription().isEmpty()) {
							currentEntity.getServiceRequests().get(0).setServicePartDescription(
									mServiceEntity.getServiceRequests().get(0).getServicePartDescription());
						}
						if (currentEntity.getServiceRequests().get(0).getUsageValue1() == null
								&& mServiceEntity.getServiceRequests().get(0).getUsageValue1() != null
								&& mServiceEntity.getServiceRequests().get(0).getUsageValue1().isEmpty()) {
							currentEntity.getServiceRequests().get(0)
									.setUsageValue1(mServiceEntity.getServiceRequests().get(0).getUsageValue1());
						}
						if (currentEntity.getServiceRequests().get(0).getUsageUOM1() == null
								&& mServiceEntity.getServiceRequests().get(0).getUsageUOM1() != null
								&& mServiceEntity.getServiceRequests().get(0).getUsageUOM1().isEmpty()) {
							currentEntity.getServiceRequests().get(0)
									.setUsageUOM1(mServiceEntity.getServiceRequests().get(0).getUsageUOM1());
						}
						if (currentEntity.getServiceRequests().get(0).getUsageUOM2() == null
								&& mServiceEntity.getServiceRequests().get(0).getUsageUOM2() != null
								&& mServiceEntity.getServiceRequests().get(0).getUsageUOM2().isEmpty()) {
							currentEntity.getServiceRequests().get(0)
									.setUsageUOM2(mServiceEntity.getServiceRequests().get(0).getUsageUOM2());
						}
						if (currentEntity.getServiceRequests().get(0).getServicePartCode() == null
								&& mServiceEntity.getServiceRequests().get(0).getServicePartCode() != null
								&& mServiceEntity.getServiceRequests().get(0).getServicePartCode().isEmpty()) {
							currentEntity.getServiceRequests().get(0)
									.setServicePartCode(mServiceEntity.getServiceRequests().get(0).getServicePartCode());
						}

						if (currentEntity.getServiceRequests().get(0).getComplaintCode() == null
								&& mServiceEntity.getServiceRequests().get(0).getComplaintCode() != null
								&& mServiceEntity.getServiceRequests().get(0).getComplaintCode().isEmpty()) {
							currentEntity.getServiceRequests().get(0)
									.setComplaintCode(mServiceEntity.getServiceRequests().get(0).getComplaintCode());
						}
						if (currentEntity.getServiceRequests().get(0).getCauseCode() == null
								&& mServiceEntity.getServiceRequests().get(0).getCauseCode() != null
								&& mServiceEntity.getServiceRequests().get(0).getCauseCode().isEmpty()) {
							currentEntity.getServiceRequests().get(0)
									.setCauseCode(mServiceEntity.getServiceRequests().get(0).getCauseCode());
						}
						if (currentEntity.getServiceRequests().get(0).getCorrectiveActionDescription() == null
								&& mServiceEntity.getServiceRequests().get(0).getCorrectiveActionDescription() != null
								&& mServiceEntity.getServiceRequests().get(0).getCorrectiveActionDescription().isEmpty()) {
							currentEntity.getServiceRequests().get(0).setCorrectiveActionDescription(
									mServiceEntity.getServiceRequests().get(0).getCorrectiveActionDescription());
						}
						if (currentEntity.getServiceRequests().get(0).getReasonRepairDescription() == null
								&& mServiceEntity.getServiceRequests().get(0).getReasonRepairDescription() != null
								&& mServiceEntity.getServiceRequests().get(0).getReasonRepairDescription().isEmpty()) {
							currentEntity.getServiceRequests().get(0).setReasonRepairDescription(
									mServiceEntity.getServiceRequests().get(0).getReasonRepairDescription());
						}
						// Unlike the fields above, any non-null cause description is copied,
						// including a non-empty one.
						if (currentEntity.getServiceRequests().get(0).getCauseDescription() == null
								&& mServiceEntity.getServiceRequests().get(0).getCauseDescription() != null) {
							currentEntity.getServiceRequests().get(0)
									.setCauseDescription(mServiceEntity.getServiceRequests().get(0).getCauseDescription());
						}
						// Priority is copied only when it matches the default of the "SRPriority"
						// catalog, ignoring case. Any other priority leaves the field null.
						if (currentEntity.getServiceRequests().get(0).getPriority() == null
								&& mServiceEntity.getServiceRequests().get(0).getPriority() != null) {
							List<CatalogItem> catalogItems = CatalogUtils.getInstance().getCatalogsFromDB(
									"SRPriority", SupportSpecs.getInstance().getActivityInstance());
							if (catalogItems != null && catalogItems.size() > 0 && catalogItems.get(0) != null
									&& catalogItems.get(0).getCatalogEntryCaches() != null) {
								String priorityValue = CatalogUtils.getInstance()
										.getDefaultCatalogValue(catalogItems.get(0).getCatalogEntryCaches());
								// A null default or an empty catalog list means the priority stays
								// null.
								if (priorityValue != null && priorityValue
										.equalsIgnoreCase(mServiceEntity.getServiceRequests().get(0).getPriority())) {
									currentEntity.getServiceRequests().get(0)
											.setPriority(mServiceEntity.getServiceRequests().get(0).getPriority());
								}
							}
						}
						// Any non-null extension is copied while the current requester's extension
						// is null. A null current requester skips this step.
						if (currentEntity.getRequester() != null && currentEntity.getRequester().getExtension() == null
								&& mServiceEntity.getRequester().getExtension() != null) {
							currentEntity.getRequester().setExtension(mServiceEntity.getRequester().getExtension());
						}
						// Only the first product of the first service request is restored.
						if (currentEntity.getServiceRequests().get(0).getProduct() != null
								&& currentEntity.getServiceRequests().get(0).getProduct().size() > 0) {
							if (currentEntity.getServiceRequests().get(0).getProduct().get(0).getPurchaseDate() == null
									&& mServiceEntity.getServiceRequests().get(0).getProduct().get(0)
											.getPurchaseDate() != null
									&& mServiceEntity.getServiceRequests().get(0).getProduct().get(0).getPurchaseDate()
											.isEmpty()) {
								currentEntity.getServiceRequests().get(0).getProduct().get(0)
										.setPurchaseDate(mServiceEntity.getServiceRequests().get(0).getProduct().get(0)
												.getPurchaseDate());

							}
							if (currentEntity.getServiceRequests().get(0).getProduct().get(0).getProductName() == null
									&& mServiceEntity.getServiceRequests().get(0).getProduct().get(0)
											.getProductName() != null && mServiceEntity.getServiceRequests().get(0)
													.getProduct().get(0).getProductName().isEmpty()) {
								currentEntity.getServiceRequests().get(0).getProduct().get(0)
										.setProductName(mServiceEntity.getServiceRequests().get(0).getProduct().get(0)
												.getProductName());
							}
							// Category name is always overwritten when the given one is non-null,
							// even if the current value is set.
							if (mServiceEntity.getServiceRequests().get(0).getProduct().get(0).getCategoryName() != null) {
								currentEntity.getServiceRequests().get(0).getProduct().get(0)
										.setCategoryName(mServiceEntity.getServiceRequests().get(0).getProduct().get(0)
												.getCategoryName());
							}
							// Extn03 and Extn01 are copied when non-null, while Extn02 below is
							// copied only when empty. Each needs an existing extension on both
							// sides.
							if (currentEntity.getServiceRequests().get(0).getProduct().get(0).getExtension() != null
									&& currentEntity.getServiceRequests().get(0).getProduct().get(0).getExtension()
											.getExtn03Value() == null
									&& mServiceEntity.getServiceRequests().get(0).getProduct() != null
									&& mServiceEntity.getServiceRequests().get(0).getProduct() != null
									&& mServiceEntity.getServiceRequests().get(0).getProduct().get(0)
											.getExtension() != null
									&& mServiceEntity.getServiceRequests().get(0).getProduct().get(0).getExtension()
											.getExtn03Value() != null) {
								currentEntity.getServiceRequests().get(0).getProduct().get(0).getExtension()
										.setExtn03Value(mServiceEntity.getServiceRequests().get(0).getProduct().get(0)
												.getExtension().getExtn03Value());
							}
							if (currentEntity.getServiceRequests().get(0).getProduct().get(0).getExtension() != null
									&& currentEntity.getServiceRequests().get(0).getProduct().get(0).getExtension()
											.getExtn01Value() == null
									&& mServiceEntity.getServiceRequests().get(0).getProduct() != null
									&& mServiceEntity.getServiceRequests().get(0).getProduct() != null
									&& mServiceEntity.getServiceRequests().get(0).getProduct().get(0)
											.getExtension() != null
									&& mServiceEntity.getServiceRequests().get(0).getProduct().get(0).getExtension()
											.getExtn01Value() != null) {
								currentEntity.getServiceRequests().get(0).getProduct().get(0).getExtension()
										.setExtn01Value(mServiceEntity.getServiceRequests().get(0).getProduct().get(0)
												.getExtension().getExtn01Value());
							}
							if (currentEntity.getServiceRequests().get(0).getProduct().get(0).getExtension() != null
									&& currentEntity.getServiceRequests().get(0).getProduct().get(0).getExtension()
											.getExtn02Value() == null
									&& mServiceEntity.getServiceRequests().get(0).getProduct() != null
									&& mServiceEntity.getServiceRequests().get(0).getProduct() != null
									&& mServiceEntity.getServiceRequests().get(0).getProduct().get(0)
											.getExtension() != null
									&& mServiceEntity.getServiceRequests().get(0).getProduct().get(0).getExtension()
											.getExtn02Value() != null
									&& mServiceEntity.getServiceRequests().get(0).getProduct().get(0).getExtension()
											.getExtn02Value().isEmpty()) {

								currentEntity.getServiceRequests().get(0).getProduct().get(0).getExtension()
										.setExtn02Value(mServiceEntity.getServiceRequests().get(0).getProduct().get(0)
												.getExtension().getExtn02Value());
							}
							// This runs after the field copies, so a missing extension is replaced
							// whole. A replaced extension was skipped by the three copies above.
							if (currentEntity.getServiceRequests().get(0).getProduct().get(0).getExtension() == null
									&& mServiceEntity.getServiceRequests().get(0).getProduct().get(0)
											.getExtension() != null) {
								currentEntity.getServiceRequests().get(0).getProduct().get(0)
										.setExtension(mServiceEntity.getServiceRequests().get(0).getProduct().get(0)
												.getExtension());
							}
						}
					}
					// The entity is written back even when it has no service requests, so only the
					// requester extension may have changed.
					setCurrentDomain(Utils.getInstance().getGson().toJson(currentEntity));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * to create the default values for RequestorInfo
	 */
	public void setRequestorInfoDefaultValues(ServiceEntity mServiceEntity) {
		// Prepares the current domain so that the requester's address and phones are saved as new
		// records, then takes the contact from the given entity.
		ServiceEntity currentEntity = Utils.getInstance().getGson().fromJson(getCurrentDomain(), ServiceEntity.class);
		if (currentEntity != null && currentEntity.getRequester() != null
				&& currentEntity.getRequester().getAddress() != null
				&& currentEntity.getRequester().getAddress().getAddressPhones() != null
				&& currentEntity.getRequester().getAddress().getAddressPhones().size() > 0) {
			// clear the phone ids so the phones are saved as new ones
			if (currentEntity.getRequester().getAddress().getAddressPhones().get(0) != null
					&& currentEntity.getRequester().getAddress().getAddressPhones().get(0).getId() != null
					&& !currentEntity.getRequester().getAddress().getAddressPhones().get(0).getId()
							.equalsIgnoreCase("")) {
				// The first phone's id decides for all of them. If it is null or empty, the other
				// phones keep their ids.
				for (int index = 0; index < currentEntity.getRequester().getAddress().getAddressPhones()
						.size(); index++) {
					currentEntity.getRequester().getAddress().getAddressPhones().get(index).setId(null);
				}
			}
		}
		// again override the address id, to create as a new one
		if (currentEntity.getRequester().getAddress() != null
				&& currentEntity.getRequester().getAddress().getId() != null
				&& !currentEntity.getRequester().getAddress().getId().equals("")) {
			// Runs whether or not the phone ids were cleared.
			currentEntity.getRequester().getAddress().setId(null);

		}

		// keep the contact info of the given entity in the domain object
		if (mServiceEntity != null && mServiceEntity.getRequester() != null
				&& mServiceEntity.getRequester().getContact() != null) {
			// The contact is replaced whole, not merged field by field.
			currentEntity.getRequester().setContact(mServiceEntity.getRequester().getContact());
		}
		// Fills is-customer only while the current value is null, so an existing value is kept.
		if (currentEntity.getRequester().getIsCustomer() == null
				&& mServiceEntity.getRequester().getIsCustomer() != null) {
			currentEntity.getRequester().setIsCustomer(mServiceEntity.getRequester().getIsCustomer());
		}
		// Unlike setProdInfoDefaultValues, there is no try/catch here, so an exception propagates
		// and nothing is written back.
		setCurrentDomain(Utils.getInstance().getGson().toJson(currentEntity));
	}

	private void processRespectedAction(MizeResponse response, ServiceEntity serviceEntity, String accessSpecProfile) {
	}
}
