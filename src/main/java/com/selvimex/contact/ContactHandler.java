/*
 * Keeps one process-wide instance that holds the user-organization-type cross-reference results
 * and the permission checks that decide whether a business-entity contact may be added.
 * doXrefServiceforUserOrganizationTypeValues builds a request from the session company's type code
 * and starts an asynchronous lookup that reports to the caller's listener. The results must be
 * stored with setUserOrganizationTypeXrefValues before isCodeExistedInUserOrganizationTypeValues
 * or isBusinessEntityContactCanAdd can return true.
 */
package com.selvimex.contact;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.selvimex.CommonUtilities;
import com.selvimex.businessentity.BusinessEntityListener;
import com.selvimex.businessentity.RetrieveBusinessEntity;
import com.selvimex.domain.businessentity.BusinessEntity;
import com.selvimex.domain.xref.EntityXRef;
import com.selvimex.domain.xref.EntityXRefCriteria;
import com.selvimex.domain.xref.EntityXRefResult;
import com.selvimex.entityxref.EntityXrefAsynchTask;
import com.selvimex.entityxref.EntityXrefListener;
import com.selvimex.privileges.cc_privileges.AccessControlManager;
import com.selvimex.servicemanager.ServiceManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

public class ContactHandler {
	
	/**
	 * Created eagerly when the class loads; the field is public and not final, so callers can read
	 * it directly or through getInstance.
	 */
	public static ContactHandler instance = new ContactHandler();  
	/**
	 * Shared by every caller of the singleton, held by reference, and null until
	 * setUserOrganizationTypeXrefValues is called.
	 */
	private List<EntityXRefResult> userOrganizationTypeXrefResultList;
	 
	  private ContactHandler() {
	  }

	  
	  public static ContactHandler getInstance() {
			return instance;
		}
      
	  public void setUserOrganizationTypeXrefValues(List<EntityXRefResult> userOrganizationTypeXrefList){
		  userOrganizationTypeXrefResultList=userOrganizationTypeXrefList;
	  }
	  public List<EntityXRefResult> getUserOrganizationTypeXrefResultList(){
		  return userOrganizationTypeXrefResultList;
	  }
	  
	 /**
	  * Returns false for a null context, or when AccessControlManager denies BE_CONTACT_EDIT with
	  * null extra arguments.
	  */
	 public boolean isBEContactSaveEligible(Context mContext){
		 
		if(mContext==null||!AccessControlManager.getInstance().isAccessAllowed(mContext, "BE_CONTACT_EDIT", null, null)){
			return false;
		}else
		return true;
		 
	 }
	 
	 public void getBusinessEntityName(AppCompatActivity context,Bundle args,BusinessEntityListener beListener){
		 RetrieveBusinessEntity retriveBEServiceCall = new RetrieveBusinessEntity(beListener);
		 retriveBEServiceCall.getBusinessEntity(context, args);
	 }
		 
		 
	/**
	 * The checks run in order and stop at the first failure: edit permission, then a non-blank
	 * entity name, then whether the code is in the stored xref list.
	 */
	public boolean isBusinessEntityContactCanAdd(Context context,String code,String entityName) {
		
		if(!isBEContactSaveEligible(context))return false;
		
		if(entityName==null||entityName.trim().isEmpty())return false;
		
		return isCodeExistedInUserOrganizationTypeValues(code);
	}
	
	
	public boolean isSingleCustomer(AppCompatActivity context){
		// The app property is read twice. The value is trimmed and compared ignoring case, so "
		// YES " counts as true, while a missing property or any other text gives false.
		if(CommonUtilities.getInstance().getAppPropertiesValueByUsingKey(context,"isSingleCustomer")!=null&&CommonUtilities.getInstance().getAppPropertiesValueByUsingKey(context,"isSingleCustomer").trim().equalsIgnoreCase("yes"))
		{
			return true;
		}
		return false;	
	}
	
	
	/**
	 * Scans the stored list in order. A null list, or a null or blank code, gives false, and null
	 * entries or entries without a code are skipped. Only the argument is trimmed, so the code "
	 * ab " matches an entry coded "AB" but not one coded "AB ".
	 */
	public boolean isCodeExistedInUserOrganizationTypeValues(String code){
		
		if(getUserOrganizationTypeXrefResultList()==null||code==null||code.trim().isEmpty())return false;
		
		Iterator<EntityXRefResult> iter=getUserOrganizationTypeXrefResultList().iterator();
		
		if(iter!=null)
		{		
			EntityXRefResult xrefResult;
			
			while(iter.hasNext())
			{
				xrefResult=iter.next();
				if(xrefResult!=null&&xrefResult.getCode()!=null&&code.trim().equalsIgnoreCase(xrefResult.getCode()))
				{
					return true;
				}				
			}
		}
	
		return false;
		
	}
	
	
	public void doXrefServiceforUserOrganizationTypeValues(AppCompatActivity context,EntityXrefListener entityXrefListener){

		// The xref object is serialized to JSON under the key entityXRef. service_url is added
		// only when the android_utils_services properties define RETRIEVE_XREF. If reading them
		// fails, the error is printed and the request still goes out without service_url.
		Bundle input = new Bundle();
		Gson contactGson = new Gson();
		input.putString("entityXRef", contactGson.toJson(prepareXRefRequestforUserOrganizationType(context)));
		Properties systemProperties = new Properties();
		// try-with-resources closes the properties stream even when load throws.
		try (InputStream propertiesStream = ServiceManager.getInstance().loadPropertiesFile(context, "android_utils_services")) {
			systemProperties.load(propertiesStream);
			if (systemProperties.get("RETRIEVE_XREF") != null) {
				input.putString("service_url", systemProperties.get("RETRIEVE_XREF").toString());
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		EntityXrefAsynchTask entityXRefAsync = new EntityXrefAsynchTask(entityXrefListener);
		entityXRefAsync.processEntityXrefRequest(context, input);
	}
	
/**
 * Builds the same request as the two-argument overload and differs only in calling
 * processEntityXrefRequest with the fixed flags false and true.
 */
public void doXrefServiceforUserOrganizationTypeValues(AppCompatActivity context,EntityXrefListener entityXrefListener,boolean upcaseUomTransalated){

		Bundle input = new Bundle();
		Gson contactGson = new Gson();
		input.putString("entityXRef", contactGson.toJson(prepareXRefRequestforUserOrganizationType(context)));
		Properties systemProperties = new Properties();
		try (InputStream propertiesStream = ServiceManager.getInstance().loadPropertiesFile(context, "android_utils_services")) {
			systemProperties.load(propertiesStream);
			if (systemProperties.get("RETRIEVE_XREF") != null) {
				input.putString("service_url", systemProperties.get("RETRIEVE_XREF").toString());
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		EntityXrefAsynchTask entityXRefAsync = new EntityXrefAsynchTask(entityXrefListener);
		entityXRefAsync.processEntityXrefRequest(context, input,false,true);
	}
	
	/**
	 * Requests the UserOrganizationType cross-reference without the full catalog, filtered by the
	 * criteria built below.
	 */
	public EntityXRef prepareXRefRequestforUserOrganizationType(AppCompatActivity context){
		EntityXRef entityXref = new EntityXRef();
		entityXref.setAllCatalog(false);
		entityXref.setType("UserOrganizationType");
		entityXref.setCriteriaList(getXRefCriteriaList(context));
		return entityXref;
	}
	
	/**
	 * Always returns exactly one criterion of type UserOrganizationType. Its value is the session
	 * company's type code, and it is left unset when the context is null or when the company or
	 * its type code is null.
	 */
	public List<EntityXRefCriteria> getXRefCriteriaList(AppCompatActivity context){
		List<EntityXRefCriteria> xRefCriteriaList = new ArrayList<>();
		BusinessEntity mBusinessEntity =null;
		 if(context!=null){
		 mBusinessEntity=CommonUtilities.getInstance().getUserSessionInfo(context).getCompany();
		 }
		 
		EntityXRefCriteria criteriaObj = new EntityXRefCriteria();
		 criteriaObj.setType("UserOrganizationType");
		 if(mBusinessEntity!=null&&mBusinessEntity.getTypeCode()!=null)
		 criteriaObj.setValue(mBusinessEntity.getTypeCode());
		 xRefCriteriaList.add(criteriaObj);
		
		
		return xRefCriteriaList;
	}
	
	
}
