/*
 * Models one service record: identifying codes and strings for type, category and status, the
 * requester and provider, a payment, and four amount objects for parts, labor, other and total. It
 * also carries locale and currency, and child lists of requests, audits, messages, relations and
 * technicians. Most members are plain accessors, and dates such as expiry and settled date are
 * kept as Strings with no parsing. equals first defers to MizeExtensionAudit, then compares a
 * chosen subset of fields one by one, returning false at the first difference, and toString prints
 * a similar subset for logs.
 */
package com.selvimex.domain.serviceentity;

import com.selvimex.domain.auth.User;
import com.selvimex.domain.common.EntityMessage;
import com.selvimex.domain.common.EntityOffline;
import com.selvimex.domain.common.EntityRelation;
import com.selvimex.domain.common.Locale;
import com.selvimex.domain.common.MizeExtensionAudit;

import java.util.ArrayList;
import java.util.List;

/**
 * Extends MizeExtensionAudit, from which tenantId is inherited; equals and toString both read it
 * though it is not declared here.
 */
public class ServiceEntity extends MizeExtensionAudit {
	
	private static final long serialVersionUID = -1780679493288392673L;

	/**
	 * entityCode and the other identity strings below have no format checks; any value, including
	 * null, is stored as given.
	 */
	private String entityCode;
	private String entityType;
	private String entityCategory;
	private String entitySubCategory;
	private String entityStatus;
	/**
	 * Kept apart from entityStatus; equals compares entityStatus but not dbStatus, so two records
	 * differing only here count as equal.
	 */
	private String dbStatus;
	private String entityReference;
	private String source;
	private String entityName;
	private String entityDescription;
	private String integrationStatus;
	private String entitySubType;
	/**
	 * Not compared in equals, so two records with different reference ids but the same compared
	 * fields are equal.
	 */
	private String  entityReferenceId;
	private String filePath;
	private String entityPriority;
	/**
	 * Held as a String, so no date format is enforced here; settledDate takes no part in equals,
	 * while expiryDate does.
	 */
	private String settledDate;
	private User user;
	private ServiceEntityRequester requester;
	private String integrationReference;
	private String integrationReferenceId;
	private ServiceEntityProvider provider;
	private ServiceEntityPayment payment;
	/**
	 * Each of the four amount fields is compared in equals through ServiceEntityAmount's own
	 * equals, after a null check on both sides.
	 */
	private ServiceEntityAmount partAmount;
	private ServiceEntityAmount laborAmount;
	private ServiceEntityAmount otherAmount;
	private ServiceEntityAmount totalAmount;
	private Locale locale;
	private String currencyCode;
	/**
	 * Every list field starts empty rather than null, so a fresh instance needs no null check; the
	 * setters replace the list reference, and equals treats a null list as equal only to another
	 * null list.
	 */
	private List<ServiceEntityRequest> serviceRequests=new ArrayList<ServiceEntityRequest>();
	private String expiryDate;
	private ServiceEntityExtension serviceEntityExtension;
	/**
	 * Audits are compared in equals with List.equals, so order and count matter: [a, b] and [b, a]
	 * differ here, unlike relations, messages and requests.
	 */
	private List<ServiceEntityAudit> audits=new ArrayList<ServiceEntityAudit>();
	private List<EntityMessage> messages=new ArrayList<EntityMessage>();
	/**
	 * Not compared in equals and not printed in toString.
	 */
	private boolean isExternalSR; //if true then External SR
	private List<EntityRelation> entityRelations=new ArrayList<EntityRelation>();
	/**
	 * Offline details are held only for callers; equals ignores them.
	 */
	private EntityOffline entityOffline;
	/**
	 * Compared with List.equals like audits, so technician order matters for equality.
	 */
	private List<ServiceEntityTech> serviceEntityTechs=new ArrayList<>();  // To hold technician details 


	public String getDbStatus() {
		return dbStatus;
	}

	public void setDbStatus(String dbStatus) {
		this.dbStatus = dbStatus;
	}

	public EntityOffline getEntityOffline() {
		return entityOffline;
	}

	public void setEntityOffline(EntityOffline entityOffline) {
		this.entityOffline = entityOffline;
	}

	public User getUser() {
		return user;
	}
	public void setUser(User user) {
		this.user = user;
	}

	public Locale getLocale() {
		return locale;
	}
	public void setLocale(Locale locale) {
		this.locale = locale;
	}
	public String getEntityCode() {
		return entityCode;
	}
	public void setEntityCode(String entityCode) {
		this.entityCode = entityCode;
	}
	public String getEntityType() {
		return entityType;
	}
	public void setEntityType(String entityType) {
		this.entityType = entityType;
	}
	public String getEntityStatus() {
		return entityStatus;
	}
	public void setEntityStatus(String entityStatus) {
		this.entityStatus = entityStatus;
	}
	public String getEntityReference() {
		return entityReference;
	}
	public void setEntityReference(String entityReference) {
		this.entityReference = entityReference;
	}
	public String getCurrencyCode() {
		return currencyCode;
	}
	public void setCurrencyCode(String currencyCode) {
		this.currencyCode = currencyCode;
	}

	public String getSource() {
		return source;
	}


	public void setSource(String source) {
		this.source = source;
	}

	public String getEntityReferenceId() {
		return entityReferenceId;
	}

	public void setEntityReferenceId(String entityReferenceId) {
		this.entityReferenceId = entityReferenceId;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public String getIntegrationStatus() {
		return integrationStatus;
	}

	public void setIntegrationStatus(String integrationStatus) {
		this.integrationStatus = integrationStatus;
	}

	public String getExpiryDate() {
		return expiryDate;
	}

	public void setExpiryDate(String expiryDate) {
		this.expiryDate = expiryDate;
	}

	public String getEntityCategory() {
		return entityCategory;
	}

	public void setEntityCategory(String entityCategory) {
		this.entityCategory = entityCategory;
	}

	public String getEntitySubCategory() {
		return entitySubCategory;
	}

	public void setEntitySubCategory(String entitySubCategory) {
		this.entitySubCategory = entitySubCategory;
	}

	public String getIntegrationReference() {
		return integrationReference;
	}

	public void setIntegrationReference(String integrationReference) {
		this.integrationReference = integrationReference;
	}

	public String getEntityName() {
		return entityName;
	}

	public void setEntityName(String entityName) {
		this.entityName = entityName;
	}

	public String getEntityDescription() {
		return entityDescription;
	}

	public void setEntityDescription(String entityDescription) {
		this.entityDescription = entityDescription;
	}

	public String getIntegrationReferenceId() {
		return integrationReferenceId;
	}

	public void setIntegrationReferenceId(String integrationReferenceId) {
		this.integrationReferenceId = integrationReferenceId;
	}



	public String getSettledDate() {
		return settledDate;
	}

	public void setSettledDate(String settledDate) {
		this.settledDate = settledDate;
	}

	public String getEntitySubType() {
		return entitySubType;
	}

	public void setEntitySubType(String entitySubType) {
		this.entitySubType = entitySubType;
	}

	public ServiceEntityRequester getRequester() {
		return requester;
	}

	public void setRequester(ServiceEntityRequester requester) {
		this.requester = requester;
	}

	public ServiceEntityProvider getProvider() {
		return provider;
	}

	public void setProvider(ServiceEntityProvider provider) {
		this.provider = provider;
	}

	public ServiceEntityPayment getPayment() {
		return payment;
	}

	public void setPayment(ServiceEntityPayment payment) {
		this.payment = payment;
	}


	public ServiceEntityAmount getPartAmount() {
		return partAmount;
	}

	public void setPartAmount(ServiceEntityAmount partAmount) {
		this.partAmount = partAmount;
	}

	public ServiceEntityAmount getLaborAmount() {
		return laborAmount;
	}

	public void setLaborAmount(ServiceEntityAmount laborAmount) {
		this.laborAmount = laborAmount;
	}
	

	public ServiceEntityAmount getOtherAmount() {
		return otherAmount;
	}

	public void setOtherAmount(ServiceEntityAmount otherAmount) {
		this.otherAmount = otherAmount;
	}

	public ServiceEntityAmount getTotalAmount() {
		return totalAmount;
	}

	public void setTotalAmount(ServiceEntityAmount totalAmount) {
		this.totalAmount = totalAmount;
	}

	public ServiceEntityExtension getServiceEntityExtension() {
		return serviceEntityExtension;
	}

	public void setServiceEntityExtension(ServiceEntityExtension serviceEntityExtension) {
		this.serviceEntityExtension = serviceEntityExtension;
	}

	/**
	 * Returns the live list, not a copy, so changes made through the result show up in this entity
	 * and in its equals result.
	 */
	public List<ServiceEntityRequest> getServiceRequests() {
		return serviceRequests;
	}

	public void setServiceRequests(List<ServiceEntityRequest> serviceRequests) {
		this.serviceRequests = serviceRequests;
	}
	
	public List<ServiceEntityAudit> getAudits() {
		return audits;
	}

	public void setAudits(List<ServiceEntityAudit> audits) {
		this.audits = audits;
	}

	public List<EntityMessage> getMessages() {
		return messages;
	}

	public void setMessages(List<EntityMessage> messages) {
		this.messages = messages;
	}

	public boolean isExternalSR() {
		return isExternalSR;
	}

	public void setIsExternalSR(boolean isExternalSR) {
		this.isExternalSR = isExternalSR;
	}

	public List<EntityRelation> getEntityRelations() {
		return entityRelations;
	}

	public void setEntityRelations(List<EntityRelation> entityRelations) {
		this.entityRelations = entityRelations;
	}

	public List<ServiceEntityTech> getServiceEntityTechs() {
		return serviceEntityTechs;
	}

	public void setServiceEntityTechs(List<ServiceEntityTech> serviceEntityTechs) {
		this.serviceEntityTechs = serviceEntityTechs;
	}

	public String getEntityPriority() {
		return entityPriority;
	}



	public void setEntityPriority(String entityPriority) {
		this.entityPriority = entityPriority;
	}



	/**
	 * Equality needs super.equals to pass first, so the fields inherited from MizeExtensionAudit
	 * decide before any of these; the exact class must then match, so a subclass instance never
	 * equals a plain ServiceEntity. Each later field must be null on both sides or equal, and the
	 * first mismatch returns false.
	 */
	@Override
	public boolean equals(Object obj) {
		
		 if (this == obj){
	          return true;
	      }
	      if (!super.equals(obj)){
	          return false;
	      }
	      // Reached only after super.equals accepted obj; comparing getClass rather than using
	      // instanceof gives the same answer whichever side the comparison starts from.
	      if ((getClass() != obj.getClass())) {
	          return false;
	      }
	      // The class check above means this cast cannot throw.
	      final ServiceEntity other = ((ServiceEntity) obj);
	      
	      // A null list and an empty list are not equal here: null on one side requires null on
	      // the other.
	      if (audits == null) {
	          if (other.audits!= null) {
	              return false;
	          }
	      } else {
	          if (!audits.equals(other.audits)) {
	              return false;
	          }
	      }
	      if (currencyCode == null) {
	          if (other.currencyCode!= null) {
	              return false;
	          }
	      } else {
	          if (!currencyCode.equals(other.currencyCode)) {
	              return false;
	          }
	      }
	      // entityCode, entityReference, entityStatus and entityType are the main identity strings
	      // compared; String.equals is case-sensitive, so CODE and code differ.
	      if (entityCode == null) {
	          if (other.entityCode!= null) {
	              return false;
	          }
	      } else {
	          if (!entityCode.equals(other.entityCode)) {
	              return false;
	          }
	      }
	      
	      if (entityReference == null) {
	          if (other.entityReference!= null) {
	              return false;
	          }
	      } else {
	          if (!entityReference.equals(other.entityReference)) {
	              return false;
	          }
	      }
	      
	      // A non-null list against a null one fails on the explicit null test before containsAll
	      // is reached, since containsAll would throw on a null argument.
	      if (entityRelations == null) {
	          if (other.entityRelations!= null) {
	              return false;
	          }
	      } else {
	          // Passes when each list holds every relation of the other; order and repeats are
	          // ignored, so [a, b, a] here matches [b, a] there.
	          if (other.entityRelations == null || !entityRelations.containsAll(other.entityRelations)
	                  || !other.entityRelations.containsAll(entityRelations)) {
	              return false;
	          }
	      }
	      if (entityStatus == null) {
	          if (other.entityStatus!= null) {
	              return false;
	          }
	      } else {
	          if (!entityStatus.equals(other.entityStatus)) {
	              return false;
	          }
	      }
	      if (entityType == null) {
	          if (other.entityType!= null) {
	              return false;
	          }
	      } else {
	          if (!entityType.equals(other.entityType)) {
	              return false;
	          }
	      }
	     
	      
	     
	      
	      // Each amount is compared as a whole object; totalAmount is checked separately, so
	      // records with equal part, labor and other amounts but different totals are not equal.
	      if (laborAmount == null) {
	          if (other.laborAmount!= null) {
	              return false;
	          }
	      } else {
	          if (!laborAmount.equals(other.laborAmount)) {
	              return false;
	          }
	      }
	      // This is the project's com.selvimex.domain.common.Locale, not java.util.Locale,
	      // compared by its own equals.
	      if (locale == null) {
	          if (other.locale!= null) {
	              return false;
	          }
	      } else {
	          if (!locale.equals(other.locale)) {
	              return false;
	          }
	      }
	      if (messages == null) {
	          if (other.messages!= null) {
	              return false;
	          }
	      } else {
	          // Same containment rule as relations, checked both ways.
	          if (other.messages == null || !messages.containsAll(other.messages) || !other.messages.containsAll(messages)) {
	              return false;
	          }
	      }
	      if (otherAmount== null) {
	          if (other.otherAmount!= null) {
	              return false;
	          }
	      } else {
	          if (!otherAmount.equals(other.otherAmount)) {
	              return false;
	          }
	      }
	      if (partAmount == null) {
	          if (other.partAmount!= null) {
	              return false;
	          }
	      } else {
	          if (!partAmount.equals(other.partAmount)) {
	              return false;
	          }
	      }
	      
	      // payment, provider and requester are each compared by their own equals, after the same
	      // null-on-both-sides test.
	      if (payment == null) {
	          if (other.payment!= null) {
	              return false;
	          }
	      } else {
	          if (!payment.equals(other.payment)) {
	              return false;
	          }
	      }
	      
	      if (provider == null) {
	          if (other.provider!= null) {
	              return false;
	          }
	      } else {
	          if (!provider.equals(other.provider)) {
	              return false;
	          }
	      }
	      
	      if (requester == null) {
	          if (other.requester!= null) {
	              return false;
	          }
	      } else {
	          if (!requester.equals(other.requester)) {
	              return false;
	          }
	      }
	      if (serviceRequests == null) {
	          if (other.serviceRequests!= null) {
	              return false;
	          }
	      } else {
	          // Same containment rule, checked both ways: neither list may hold a request the
	          // other lacks.
	          if (other.serviceRequests == null || !serviceRequests.containsAll(other.serviceRequests)
	                  || !other.serviceRequests.containsAll(serviceRequests)) {
	              return false;
	          }
	      }
	      
	      // tenantId is inherited; two records with the same codes but different tenants are never
	      // equal.
	      if (tenantId == null) {
	          if (other.tenantId != null) {
	              return false;
	          }
	      } else {
	          if (!tenantId .equals(other.tenantId)){
	              return false;
	          }
	      }
	      
	     
	      if (totalAmount == null) {
	          if (other.totalAmount!= null) {
	              return false;
	          }
	      } else {
	          if (!totalAmount.equals(other.totalAmount)) {
	              return false;
	          }
	      }
	      if (integrationStatus == null) {
	          if (other.integrationStatus!= null) {
	              return false;
	          }
	      } else {
	          if (!integrationStatus.equals(other.integrationStatus)) {
	              return false;
	          }
	      }
	      // expiryDate is compared as raw text, so two strings naming the same moment in different
	      // formats count as different.
	      if (expiryDate == null) {
	          if (other.expiryDate!= null) {
	              return false;
	          }
	      } else {
	          if (!expiryDate.equals(other.expiryDate)) {
	              return false;
	          }
	      }
	      
	      if (entityCategory == null) {
	          if (other.entityCategory!= null) {
	              return false;
	          }
	      } else {
	          if (!entityCategory.equals(other.entityCategory)) {
	              return false;
	          }
	      }
	      // integrationReference is compared but integrationReferenceId is not, so only the first
	      // of the pair affects equality.
	      if (integrationReference== null) {
	          if (other.integrationReference!= null) {
	              return false;
	          }
	      } else {
	          if (!integrationReference.equals(other.integrationReference)) {
	              return false;
	          }
	      }
	      if (entityName== null) {
	          if (other.entityName!= null) {
	              return false;
	          }
	      } else {
	          if (!entityName.equals(other.entityName)) {
	              return false;
	          }
	      }
	      if (entityDescription== null) {
	          if (other.entityDescription!= null) {
	              return false;
	          }
	      } else {
	          if (!entityDescription.equals(other.entityDescription)) {
	              return false;
	          }
	      }
	      // The last list check; like audits it uses List.equals, so [t1, t2] against [t2, t1]
	      // returns false.
	      if (serviceEntityTechs == null) {
	          if (other.serviceEntityTechs!= null) {
	              return false;
	          }
	      } else {
	          if (!serviceEntityTechs.equals(other.serviceEntityTechs)) {
	              return false;
	          }
	      }
	      
	      // Reaching here means every compared field matched. Fields such as source, dbStatus,
	      // filePath, entityPriority, settledDate, user, serviceEntityExtension, entityOffline and
	      // isExternalSR never affect the result.
	      return true;
	}

	/**
	 * Builds a one-line text of the main fields by string concatenation; null fields print as
	 * null, and list fields print through each list's own toString, so large child lists make long
	 * output.
	 */
	@Override
	public String toString() {
		return "ServiceEntity [entityCode=" + entityCode + ",entityType=" + entityType + ",entityStatus=" + entityStatus + ",entityReference=" + entityReference
				+ ",tenant=" + tenantId + ",locale=" + locale + ",currencyCode=" + currencyCode + ",serviceRequests=" + serviceRequests +",requester=" + requester +",provider=" + provider+ ",payment=" + payment
				+ ",partAmount=" + partAmount + ",laborAmount=" + laborAmount + ",laborAmount="
				+ laborAmount + ",otherAmount=" + otherAmount + ",totalAmount=" + totalAmount +",audits="+audits
				+ ",entityRelations=" + entityRelations +",messages="+ messages + ",source=" + source + ",integrationStatus=" + integrationStatus + ",expiryDate=" + expiryDate+"serviceEntityTechs="+serviceEntityTechs+ "]";
	}

	/**
	 * Static accessor for the serialization version constant; it returns the same value for every
	 * instance.
	 */
	public static long getSerialVersionUID() {
		return serialVersionUID;
	}

}
