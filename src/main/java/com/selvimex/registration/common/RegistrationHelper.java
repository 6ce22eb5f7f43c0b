/*
 * Connects the registration screens to their background service calls and contact editor. It
 * builds request objects from the current ProductRegistration held by ProductRegistrationDetails,
 * serializes them with Gson into Bundles, and starts tasks for the contact, cross-reference,
 * serial and policy services. Endpoints are read from the RegistrationSpecs properties. The
 * contact methods also navigate to UserContactEditableFragment, passing the action and, for new
 * contacts, whether the contact is a customer's. The "can add" checks combine the isSingleCustomer
 * app property, the invoice codes on the registration, access control and the cross-reference list
 * kept in RegistrationSpecs. That list must be filled before
 * isCodeExistedInUserOrganizationTypeValues can return true.
 */
package com.selvimex.registration.common;

import android.os.Bundle;

import com.google.gson.Gson;
import com.selvimex.AsyncTaskListener;
import com.selvimex.AsyncTaskManager;
import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.actionbar.NavigationHandler;
import com.selvimex.businessentitycontact.BEContactTask;
import com.selvimex.businessentitycontact.BEContactTaskListener;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.businessentity.BusinessEntity;
import com.selvimex.domain.businessentity.BusinessEntityContact;
import com.selvimex.domain.common.EntityContact;
import com.selvimex.domain.home.Attributes;
import com.selvimex.domain.home.HomeList;
import com.selvimex.domain.product.ProductRegistration;
import com.selvimex.domain.xref.EntityXRefResult;
import com.selvimex.entityxref.EntityXrefAsynchTask;
import com.selvimex.entityxref.EntityXrefListener;
import com.selvimex.privileges.cc_privileges.AccessControlManager;
import com.selvimex.registration.asynctaskpost.RegistrationServicePolicyAsyncTaskPost;
import com.selvimex.registration.asynctaskpost.ValidateSerialProductAsyncTaskPost;
import com.selvimex.registration.domainhandler.ProductRegistrationDetails;
import com.selvimex.registration.fragment.UserContactEditableFragment;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;

import models.UserSessionInfo;

public class RegistrationHelper {

	/**
	 * 
	 * Get Contact information for request BusinessEntityContactRetrieveRequest
	 * 
	 * @param homeList
	 *            HomeList
	 * @param isCustomer
	 *            true if contact belong to customer and false for the invoice
	 *            receiving party. This indicates which contact is being
	 *            retrieved for edits
	 * @return met
	 */
	public EntityContact getContactDetails(final HomeList homeList, boolean isCustomer) {
		// met stays null only if an exception is thrown before it is built, for example when
		// homeList has no attributes array. If the failure happens later, such as a null
		// registration, the built contact is still returned.
		EntityContact met =null;
		try{
		ProductRegistration pr = ProductRegistrationDetails.getInstance().getProductRegistration();

		String entityContactId = "";
		String firstname = "", lastname = "", email = "", contactType = "", preferredContactMethod = "", department = "", phone = "", phoneExt = "";

		// Attribute names not matched below are ignored, and a name that appears twice keeps its
		// last value. A null name makes the string switch throw NullPointerException, which the
		// outer catch absorbs, returning null.
		Attributes[] att = homeList.getAttributes();

		for (int i = 0; i < att.length; i++) {
			final String attribueName = att[i].getName();
			String attributeValue = att[i].getValue();
			switch (attribueName) {
			case "master_FirstName":
				firstname = attributeValue;
				break;
			case "master_LastName":
				lastname = attributeValue;
				break;
			case "master_Email":
				email = attributeValue;
				break;
			case "master_ContactType":
				contactType = attributeValue;
				break;
			case "master_PrefferedContactMethod":
				preferredContactMethod = attributeValue;
				break;
			case "master_Department":
				department = attributeValue;
				break;
			case "master_Phone":
				phone = attributeValue;
				break;
			case "master_PhoneExt":
				phoneExt = attributeValue;
				break;
			case "master_Id":
				entityContactId = attributeValue;
				break;
			default:
				break;
			}
		}

		met = new EntityContact();
		try {
			// A missing or non-numeric id fails to parse and falls back to 0. For example, the
			// default "" throws NumberFormatException, so the id becomes 0L.
			met.setId(Long.parseLong(entityContactId));
		} catch (Exception e) {
			e.printStackTrace();
			met.setId(0L);
		}
		met.setFirstName(firstname);
		met.setLastName(lastname);
		met.setEmail(email);
		met.setContactType(contactType);
		met.setPreferredContactMethod(preferredContactMethod);
		met.setDepartment(department);
		met.setPhone(phone);
		met.setPhoneExt(phoneExt);

		// The contact is stored on the shared registration in the customer or invoice slot. If pr
		// is null, the NullPointerException is caught and the built contact is still returned.
		if (isCustomer) {
			pr.setCustomerBEContact(met);
		} else {
			pr.setInvoiceBEContact(met);
		}

	}catch(Exception e){
		e.printStackTrace();
	}
		return met;
	}

	/**
	 * 
	 * Retrieve contact details from the service and open them for editing
	 * 
	 * @param isCustomer
	 *            is customer?
	 */
	public void retrieveContact(boolean isCustomer) {
		// retrieve details from service
		ProductRegistration pr = ProductRegistrationDetails.getInstance().getProductRegistration();
		BusinessEntityContact bec = new BusinessEntityContact();
		BusinessEntity be = new BusinessEntity();
		// The customer branch also copies the business entity reference; the invoice branch sets
		// only the type code and code.
		if (isCustomer) {
			bec.setEntityContact(pr.getCustomerBEContact());
			be.setTypeCode(pr.getCustomerBETypeCode());
			be.setCode(pr.getCustomerBECode());
			be.setBusinessEntityReference(pr.getCustomerBEReference());
		} else {
			bec.setEntityContact(pr.getInvoiceBEContact());
			be.setTypeCode(pr.getInvoiceBETypeCode());
			be.setCode(pr.getInvoiceBECode());
		}
		bec.setBusinessEntity(be);

		// Call Service
		doBusinessEntityContactRetrieveCall(new BEContactTaskListener() {

			// Only the retrieved contact is used below; the raw response is ignored.
			@Override
			public void onBusinessEntityContactRetrieveTaskCompleted(MizeResponse response) {
				// Do Nothing
			}

			@Override
			public void getBEContactAfterRetrieved(BusinessEntityContact contact) {

				// The editor receives the action "Edit" and the retrieved contact as JSON. Unlike
				// the new-contact methods, no customer flag is put into the arguments.
				Bundle args = new Bundle();
				args.putString(RegConstants.ACTION, "Edit");
				args.putString(RegConstants.BUNDLE_KEY_CONTACT, new Gson().toJson(contact));

				NavigationHandler.getInstance().navigateToFragment(
						RegistrationSpecs.getInstance().getContainerID(),
						RegistrationSpecs.getInstance().getActivityInstance().getSupportFragmentManager(),
						RegistrationSpecs.getInstance().getActivityInstance().getSupportFragmentManager()
								.beginTransaction(), new UserContactEditableFragment(), args);
			}
		}, bec);
	}

	/**
	 * 
	 * do BusinessEntity Contact Service Call
	 * 
	 * @param listener
	 *            BEContactTaskListener
	 * @param bec
	 *            BusinessEntityContact
	 */
	public void doBusinessEntityContactRetrieveCall(BEContactTaskListener listener, BusinessEntityContact bec) {

		// Requires registration_service_properties to be loaded. If it is null, getProperty throws
		// NullPointerException before the task starts, and nothing here catches it.
		Bundle taskBundle = new Bundle();
		Gson gson = new Gson();
		taskBundle.putString(RegConstants.BUNDLE_KEY_CONTACT, gson.toJson(bec));

		// Get the service_url property from the property using the key
		String endPointUrl = RegistrationSpecs.getInstance().registration_service_properties
				.getProperty("BUSSINESS_CONTACT_RETRIEVE");
		// The task receives the URL in the same Bundle, under service_url, alongside the contact
		// JSON under contact.
		taskBundle.putString(RegConstants.BUNDLE_KEY_SERVICE_URL, endPointUrl);

		// Create AsyncTask using BEContactTask and execute the task
		BEContactTask beContactTask = new BEContactTask(listener);
		beContactTask.retrieveBEContactDetails(RegistrationSpecs.getInstance().getActivityInstance(), taskBundle);
	}

	/**
	 * Works like doBusinessEntityContactRetrieveCall except that the endpoint comes from the
	 * LOGIN_BECONTACT_DETAILS property. It has the same precondition that the properties are
	 * loaded.
	 */
	public void doBEContactRetrieveCallBaseOnLoginUser(BEContactTaskListener listener, BusinessEntityContact bec) {

		Bundle taskBundle = new Bundle();
		Gson gson = new Gson();
		taskBundle.putString(RegConstants.BUNDLE_KEY_CONTACT, gson.toJson(bec));

		// Get the service_url property from the property using the key
		String endPointUrl = RegistrationSpecs.getInstance().registration_service_properties
				.getProperty("LOGIN_BECONTACT_DETAILS");
		taskBundle.putString(RegConstants.BUNDLE_KEY_SERVICE_URL, endPointUrl);

		// Create AsyncTask using BEContactTask and execute the task
		BEContactTask beContactTask = new BEContactTask(listener);
		beContactTask.retrieveBEContactDetails(RegistrationSpecs.getInstance().getActivityInstance(), taskBundle);
	}

	
	
	/**
	 * 
	 * Open the contact editor to add a new invoice contact
	 */
	public void createNewContact() {

		Bundle args = new Bundle();
		args.putString(RegConstants.ACTION, RegConstants.ADD);
		// false marks an invoice contact; createNewCustomerContact differs only in passing true.
		args.putBoolean(RegConstants.BUNDLE_IS_CUSTOMER_CONTACT, false);
		NavigationHandler.getInstance().navigateToFragment(RegistrationSpecs.getInstance().getContainerID(),
				RegistrationSpecs.getInstance().getActivityInstance().getSupportFragmentManager(),
				RegistrationSpecs.getInstance().getActivityInstance().getSupportFragmentManager()
						.beginTransaction(), new UserContactEditableFragment(), args);
	}

	/**
	 * 
	 * Open the contact editor to add a new customer contact
	 */
	public void createNewCustomerContact() {

		Bundle args = new Bundle();
		args.putString(RegConstants.ACTION, RegConstants.ADD);
		args.putBoolean(RegConstants.BUNDLE_IS_CUSTOMER_CONTACT, true);
		NavigationHandler.getInstance().navigateToFragment(RegistrationSpecs.getInstance().getContainerID(),
				RegistrationSpecs.getInstance().getActivityInstance().getSupportFragmentManager(),
				RegistrationSpecs.getInstance().getActivityInstance().getSupportFragmentManager()
						.beginTransaction(), new UserContactEditableFragment(), args);
	}

	/**
	 * 
	 * Is customer single user?
	 * 
	 * @return boolean
	 */
	public boolean isCustomerCanAdd(String customerAccountCode) {

		boolean isCanAdd = false;

		// The property is fetched twice. It must be present and equal "yes" ignoring case and
		// surrounding spaces, so " YES " passes. The registration must also carry both an invoice
		// type code and an invoice code.
		if (CommonUtilities.getInstance().getAppPropertiesValueByUsingKey(
				RegistrationSpecs.getInstance().getActivityInstance(), "isSingleCustomer") != null
				&& CommonUtilities.getInstance()
						.getAppPropertiesValueByUsingKey(RegistrationSpecs.getInstance().getActivityInstance(),
								"isSingleCustomer").trim().equalsIgnoreCase("yes") && isInvoiceBETypeCodeExist()
				&& isInvoiceBECodeExist()) {
			ProductRegistration pr = ProductRegistrationDetails.getInstance().getProductRegistration();

			// A null or blank argument falls back to the registration's customer code when one is
			// set. For example, "" becomes pr.getCustomer().getCode().
			if ((customerAccountCode == null || (customerAccountCode != null && customerAccountCode.trim().isEmpty()))
					&& pr != null && pr.getCustomer() != null && pr.getCustomer().getCode() != null) {
				customerAccountCode = pr.getCustomer().getCode();
			}

			// Even in single-customer mode, nothing can be added unless the code appears in the
			// cross-reference list.
			if (isCodeExistedInUserOrganizationTypeValues(customerAccountCode)) {
				isCanAdd = true;
			}
		}

		return isCanAdd;
	}

	/**
	 * 
	 * Check the xref code exist in list masterall values?
	 * 
	 * @return boolean
	 */
	public boolean isCodeExistedInUserOrganizationTypeValues(String customerAccountCode) {
		boolean isCodeExisted = false;
		// A null list, or a null or blank code, returns false without searching. Only the argument
		// is trimmed and case is ignored, so " abc " matches a stored "ABC" but not a stored "
		// ABC" with spaces. Null entries and null codes in the list are skipped.
		if (RegistrationSpecs.getInstance().getUserOrganizationTypeXrefResultList() != null && customerAccountCode != null
				&& !customerAccountCode.trim().isEmpty()) {

			Iterator<EntityXRefResult> iterator = RegistrationSpecs.getInstance().getUserOrganizationTypeXrefResultList().iterator();
			while (iterator.hasNext()) {
				EntityXRefResult entityXRefResult = iterator.next();

				if (entityXRefResult != null && entityXRefResult.getCode() != null && customerAccountCode.trim().equalsIgnoreCase(entityXRefResult.getCode())) {
					isCodeExisted = true;
					break;
				}
			}

		}

		return isCodeExisted;
	}

	/**
	 * do xrefservices for user organization values
	 */
	public void doXrefServiceforUserOrganizationTypeValues(EntityXrefListener listener) {

		Bundle args = new Bundle();
		RegistrationXRefHelper xref = new RegistrationXRefHelper();

		Gson gson = new Gson();
		// The request body comes from RegistrationXRefHelper and is sent as JSON under the key
		// entityXRef.
		String JSON = gson.toJson(xref.prepareXRefRequestforUserOrganizationType());

		args.putString("entityXRef", JSON);

		// As with the contact calls, this needs the service properties loaded, otherwise
		// getProperty throws before the task starts.
		String serviceUrl = RegistrationSpecs.getInstance().registration_service_properties.getProperty("entityXRef.retrievexref");
		args.putString(RegConstants.BUNDLE_KEY_SERVICE_URL, serviceUrl);
		EntityXrefAsynchTask er = new EntityXrefAsynchTask(listener);
		er.processEntityXrefRequest(RegistrationSpecs.getInstance().getActivityInstance(), args);

	}
	
	/**
	 *  Check whether the product registration has an invoice BE type code
	 * @return
	 */
	public boolean isInvoiceBETypeCodeExist(){
		// Only a missing registration or a null type code counts as absent; an empty string still
		// counts as present.
		boolean isInvoiceBETypeCodeExist = true;
		ProductRegistration pr = ProductRegistrationDetails.getInstance().getProductRegistration();
		
		if(pr == null || pr.getInvoiceBETypeCode()==null){
			isInvoiceBETypeCodeExist = false;
		}
		
		
		return isInvoiceBETypeCodeExist;
	}

	/**
	 * Validate the xRefCode is exists or not in the product registration invoice party accountCode 
	 * @return
	 */
	public boolean isInvoiceBECodeExist() {
		boolean isInvoiceBECodeExist = true;
		ProductRegistration pr = ProductRegistrationDetails.getInstance().getProductRegistration();
		
		// As with the type code, only null counts as missing here; an empty code passes.
		if(pr == null || pr.getInvoiceBECode()==null){
			isInvoiceBECodeExist = false;
		}
		return isInvoiceBECodeExist;
	}
	
	/**
	 * Validate the Invoice PartyAccount save access is allowed or not
	 * @return
	 */

	public boolean isBEContactSaveElgible() {
		final String BE_CONTACT_EDIT = "BE_CONTACT_EDIT";
		AccessControlManager acm = AccessControlManager.getInstance();
		// The answer comes entirely from AccessControlManager for the BE_CONTACT_EDIT permission,
		// checked against the current activity.
		return acm.isAccessAllowed(RegistrationSpecs.getInstance().getActivityInstance(), BE_CONTACT_EDIT, null, null);
	}
	/**
	 * Validate Invoice BE can add to xref code & beId to create a new contact
	 * @param customerAccountCode
	 * @return
	 */
	public boolean isInvoicBECustomerCanAdd(String customerAccountCode) {

		boolean isCanAdd = false;
		if (isBEContactSaveElgible()) {

			// The invoice business entity id must be non-null and non-empty before the code check
			// runs. Unlike isCustomerCanAdd, a blank code here does not fall back to the
			// customer's code, so it returns false.
			String beId = RegistrationActionHandler.getInstance().getInvoiceBEId();

			if (beId != null && !beId.equalsIgnoreCase("")) {

				if (isCodeExistedInUserOrganizationTypeValues(customerAccountCode)) {
					isCanAdd = true;
				}
			}
		}

		return isCanAdd;
	}
	
	/**
	 * Do Product Serial Service Call
	 * @param listener
	 * @param searchKey
	 */
	public void doProductSerialServiceCall(AsyncTaskListener listener, String searchKey){

		Bundle taskBundle = new Bundle();
		// Only the serial number is passed. The task runs on AsyncTaskManager.THREAD_POOL rather
		// than the default executor.
		taskBundle.putString("serialNumber", searchKey);

		ValidateSerialProductAsyncTaskPost validateSerialProductPostTask = new ValidateSerialProductAsyncTaskPost(
				RegistrationSpecs.getInstance().getActivityInstance(), taskBundle, listener);
		validateSerialProductPostTask.executeOnExecutor(AsyncTaskManager.THREAD_POOL);
	
	}
	
	/**
	 * Creates a Map of Related Location Number List by each Relation Location Type
	 */
	public LinkedHashMap getLocTypeRelatedLocNumbersMap(String[] relatedLocNumbers, String[] relatedLocTypes) {

		// Groups numbers by type, keeping types in the order first seen. The arrays are paired by
		// index, so relatedLocNumbers must be at least as long as relatedLocTypes. For example,
		// types [A, B, A] with numbers [1, 2, 3] give {A=[1, 3], B=[2]}.
		LinkedHashMap<String, ArrayList<String>> typeOfRelatedLocNos = new LinkedHashMap<String, ArrayList<String>>();

		for (int i = 0; i < relatedLocTypes.length; i++) {

			String locType = relatedLocTypes[i];
			ArrayList<String> relatedLocNoList = typeOfRelatedLocNos.get(locType);
			// A list already in the map always has at least one element, because it is created
			// with one. This branch therefore appends, and the put below stores the same list
			// again.
			if(relatedLocNoList != null && relatedLocNoList.size() > 0){
				relatedLocNoList.add(relatedLocNumbers[i]);
			}else{
				relatedLocNoList = new ArrayList<String>();
				relatedLocNoList.add(relatedLocNumbers[i]);
			}
			
			typeOfRelatedLocNos.put(locType, relatedLocNoList);
		}
		return typeOfRelatedLocNos;
	}
	
	public void doRegistrationPolicyRetrieveServiceCall(AsyncTaskListener listener){
		
		if(ProductRegistrationDetails.getInstance().getProductRegistration() != null){
			ProductRegistration registration = ProductRegistrationDetails.getInstance().getProductRegistration();
			// Nothing is sent when no registration is loaded.
			if(registration != null){
				Gson gson = new Gson();
				String registrationObj = gson.toJson(registration);

				Bundle policyServiceTaskBundle =  new Bundle();
				// The key must match the one RegistrationServicePolicyAsyncTaskPost reads;
				// otherwise the task returns null without calling the service.
				policyServiceTaskBundle.putString("registrationObj", registrationObj);

				RegistrationServicePolicyAsyncTaskPost srsp = new RegistrationServicePolicyAsyncTaskPost(
						RegistrationSpecs.getInstance().activityInstance, policyServiceTaskBundle, listener);
				srsp.executeOnExecutor(AsyncTaskManager.THREAD_POOL);
			}
		}

	}
	
	public void assignInvoceBEConatcByUsingSessionInfo(BEContactTaskListener beContactTaskListener) {

		try {
			EntityContact entityContact = new EntityContact();

			UserSessionInfo userSessionInfo = CommonUtilities.getInstance().getUserSessionInfo(RegistrationSpecs.getInstance().getActivityInstance());

			BusinessEntityContact businessEntityContact = new BusinessEntityContact();
			BusinessEntity businessEntity = new BusinessEntity();

			if (userSessionInfo != null) {

				if (userSessionInfo.getBusinessEntity() != null) {
					businessEntity.setCode(userSessionInfo.getBusinessEntity().getCode());
					businessEntity.setTypeCode(userSessionInfo.getBusinessEntity().getTypeCode());
				}

				businessEntityContact.setBusinessEntity(businessEntity);

				// A missing email becomes "". The contact is marked as not primary while its type
				// is "Primary".
				entityContact.setEmail(userSessionInfo.getEmail() != null ? userSessionInfo.getEmail() : "");
				entityContact.setIsPrimary("N");
				entityContact.setContactType("Primary");

				if (userSessionInfo.getBusinessEntity() != null) {
					// An active flag of "0" maps to "N"; any other value, including null, maps to
					// "Y". Without a business entity, the active flag is left unset.
					entityContact.setIsActive(userSessionInfo.getBusinessEntity().getIsActive() != null
							&& userSessionInfo.getBusinessEntity().getIsActive().equalsIgnoreCase("0") ? "N" : "Y");
				}

				businessEntityContact.setEntityContact(entityContact);
			}

			// This runs even when there is no session, in which case an empty
			// BusinessEntityContact with no entity or contact is sent.
			doBEContactRetrieveCallBaseOnLoginUser(beContactTaskListener, businessEntityContact);
		} catch (Exception e) {
			// Any failure, including a missing property set during the call, is only logged, and
			// the listener is never invoked by this method.
			e.printStackTrace();
		}

	}

}
