package com.selvimex.support.common;
import android.widget.Toast;
import com.google.gson.Gson;
import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.dateformat.DateFormatManager;
import com.selvimex.domain.common.EntityExtension;
import com.selvimex.domain.serviceentity.ServiceEntity;
import com.selvimex.domain.serviceentity.ServiceEntityAmount;
import com.selvimex.domain.serviceentity.ServiceEntityRequest;
import com.selvimex.domain.serviceentity.ServiceEntityRequestPart;
import com.selvimex.offlinedataapi.OfflineDataConstants;
import com.selvimex.offlinedataapi.OfflineDataHelper;
import com.selvimex.privileges.cc_privileges.AccessControlManager;
import com.selvimex.support.R;
import com.selvimex.support.domainhandler.SupportProductDetails;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Turns the service entity held by SupportProductDetails into a draft copy of itself. It works in
 * place on that shared instance rather than on a cloned object, so every holder of the instance
 * sees the reset fields.
 */
public class SupportActionHandler {
  String sorce_default;

  @SuppressWarnings("unchecked")
  public void openInCopyMode() {
    try {
      setServerSideAppMessagesList(new ArrayList<>());
      OfflineDataHelper helper = new OfflineDataHelper();
      // This must run before any field is cleared. The JSON snapshot and the created and updated
      // dates passed here are taken from the source entity with its ids intact. Moving this call
      // below the resets would store the stripped draft instead.
      helper.saveOrUpdateToRecents(SupportSpecs.getInstance().getActivityInstance(),
              SupportProductDetails.getInstance().getServiceEntity().getId() + "",
              SupportSpecs.getInstance().support_entities_properties.getProperty("support_wq_entity_name"),
              OfflineDataConstants.ACTION_ENUM.ACTION_COPY.getActionCode(),
              new Gson().toJson(SupportProductDetails.getInstance().getServiceEntity()),
              SupportProductDetails.getInstance().getServiceEntity().getCreatedDate(),
              SupportProductDetails.getInstance().getServiceEntity().getUpdatedDate());

      // From here the entity becomes a new draft: its id, code, references, comments, attachments,
      // relations and messages are dropped, and its status is set to "Draft".
      SupportProductDetails.getInstance().getServiceEntity().setId(null);
      SupportProductDetails.getInstance().getServiceEntity().setEntityCode(null);
      SupportProductDetails.getInstance().getServiceEntity().setEntityStatus("Draft");
      SupportProductDetails.getInstance().getServiceEntity().setEntityReference(null);
      SupportProductDetails.getInstance().getServiceEntity().setEntityReferenceId(null);
      SupportProductDetails.getInstance().getServiceEntity().setIntegrationReference(null);
      SupportProductDetails.getInstance().getServiceEntity().setIntegrationReferenceId(null);
      SupportProductDetails.getInstance().getServiceEntity().setComments(null);
      SupportProductDetails.getInstance().getServiceEntity().setAttachments(null);
      SupportProductDetails.getInstance().getServiceEntity().setEntityRelations(null);
      SupportProductDetails.getInstance().getServiceEntity().setMessages(null);
      // The creation date becomes the current time, formatted with the locale date format of the
      // current activity. The updated date is cleared because the draft has not been saved yet.
      SupportProductDetails.getInstance().getServiceEntity().setCreatedDate(
              DateFormatManager.getDateFormatForLocale((SupportSpecs.getInstance().getActivityInstance()))
                      .format(Calendar.getInstance().getTime()));
      SupportProductDetails.getInstance().getServiceEntity().setUpdatedDate(null);
      // Nested objects keep their data but lose their ids. Each level is null-checked, and null
      // entries inside phone lists are skipped.
      if (SupportProductDetails.getInstance().getServiceEntity().getRequester() != null) {
        SupportProductDetails.getInstance().getServiceEntity().getRequester().setId(null);
        if (SupportProductDetails.getInstance().getServiceEntity().getRequester().getAddress() != null) {
          SupportProductDetails.getInstance().getServiceEntity().getRequester().getAddress().setId(null);
          if (SupportProductDetails.getInstance().getServiceEntity().getRequester().getAddress().
                  getAddressPhones() != null && SupportProductDetails.getInstance().getServiceEntity().
                  getRequester().getAddress().getAddressPhones().size() > 0) {
            for (int i = 0; i < SupportProductDetails.getInstance().getServiceEntity().getRequester().getAddress().
                    getAddressPhones().size(); i++) {
              if (SupportProductDetails.getInstance().getServiceEntity().getRequester().getAddress().getAddressPhones()
                      .get(i) != null)
                SupportProductDetails.getInstance().getServiceEntity().getRequester().getAddress()
                        .getAddressPhones().get(i).setId(null);
            }
          }

        }
        if (SupportProductDetails.getInstance().getServiceEntity().getRequester().getContact() != null)
          SupportProductDetails.getInstance().getServiceEntity().getRequester().getContact().setId(null);
      }
      if (SupportProductDetails.getInstance().getServiceEntity().getProvider() != null) {
        SupportProductDetails.getInstance().getServiceEntity().getProvider().setId(null);
        // The provider's contact is removed entirely, while the requester's contact and the payee
        // contact keep their data and only lose their ids.
        if (SupportProductDetails.getInstance().getServiceEntity().getProvider().getContact() != null)
          SupportProductDetails.getInstance().getServiceEntity().getProvider().setContact(null);
      }
      // provider address
      if (SupportProductDetails.getInstance().getServiceEntity().getProvider() != null &&
              SupportProductDetails.getInstance().getServiceEntity().getProvider().getAddress() != null &&
              SupportProductDetails.getInstance().getServiceEntity().getProvider().getAddress().getId() != null) {
        SupportProductDetails.getInstance().getServiceEntity().getProvider().getAddress().setId(null);

        // provider address phones
        if (SupportProductDetails.getInstance().getServiceEntity().getProvider().getAddress().getAddressPhones()
                != null && SupportProductDetails.getInstance().getServiceEntity().getProvider().getAddress().
                getAddressPhones().size() > 0) {
          // The phone count can be cached here because the loop only nulls ids and never adds or
          // removes list entries.
          int sizephone = SupportProductDetails.getInstance().getServiceEntity().getProvider().getAddress()
                  .getAddressPhones().size();

          for (int i = 0; i < sizephone; i++) {
            if (SupportProductDetails.getInstance().getServiceEntity().getProvider().getAddress()
                    .getAddressPhones().get(i) != null &&
                    SupportProductDetails.getInstance().getServiceEntity().getProvider().getAddress()
                            .getAddressPhones().get(i).getId() != null) {
              SupportProductDetails.getInstance().getServiceEntity().getProvider().
                      getAddress().getAddressPhones().get(i).setId(null);
            }

          }
        }
      }

      if (SupportProductDetails.getInstance().getServiceEntity().getPayment() != null) {
        SupportProductDetails.getInstance().getServiceEntity().getPayment().setId(null);
        if (SupportProductDetails.getInstance().getServiceEntity().getPayment().getPayeeAddress() != null) {
          SupportProductDetails.getInstance().getServiceEntity().getPayment().getPayeeAddress().setId(null);
          if (SupportProductDetails.getInstance().getServiceEntity().getPayment().getPayeeAddress().
                  getAddressPhones() != null && SupportProductDetails.getInstance().getServiceEntity().
                  getPayment().getPayeeAddress().getAddressPhones().size() > 0) {
            for (int i = 0; i < SupportProductDetails.getInstance().getServiceEntity().getPayment().getPayeeAddress().
                    getAddressPhones().size(); i++) {
              if (SupportProductDetails.getInstance().getServiceEntity().getPayment().getPayeeAddress()
                      .getAddressPhones().get(i) != null)
                SupportProductDetails.getInstance().getServiceEntity().getPayment().getPayeeAddress()
                        .getAddressPhones().get(i).setId(null);
            }
          }

        }
        if (SupportProductDetails.getInstance().getServiceEntity().getPayment().getPayeeContact() != null)
          SupportProductDetails.getInstance().getServiceEntity().getPayment().getPayeeContact().setId(null);
      }
      // Header amounts are dropped rather than copied, so the draft starts without part, labor,
      // other or total amounts.
      SupportProductDetails.getInstance().getServiceEntity().setPartAmount(null);
      SupportProductDetails.getInstance().getServiceEntity().setLaborAmount(null);
      SupportProductDetails.getInstance().getServiceEntity().setOtherAmount(null);
      SupportProductDetails.getInstance().getServiceEntity().setTotalAmount(null);


      // Only the first service request is reset here, and within it only the first product.
      // Requests from index 1 onward keep their ids, apart from what the AGCO and Trimble blocks
      // below change.
      if (SupportProductDetails.getInstance().getServiceEntity().getServiceRequests() != null &&
              SupportProductDetails.getInstance().getServiceEntity().getServiceRequests().size() > 0) {

        SupportProductDetails.getInstance().getServiceEntity().getServiceRequests().get(0).setId(null);

        if (SupportProductDetails.getInstance().getServiceEntity().getServiceRequests().get(0).getProduct() != null &&
                SupportProductDetails.getInstance().getServiceEntity().getServiceRequests().get(0).getProduct().size() > 0) {

          if (SupportProductDetails.getInstance().getServiceEntity().getServiceRequests().get(0).getProduct().get(0) != null) {

            SupportProductDetails.getInstance().getServiceEntity().getServiceRequests().get(0).getProduct().get(0).setId(null);

            if (SupportProductDetails.getInstance().getServiceEntity().getServiceRequests().get(0).getProduct().get(0).getCustomerAddress() != null) {
              SupportProductDetails.getInstance().getServiceEntity().getServiceRequests().get(0).getProduct().get(0).getCustomerAddress().setId(null);
              if (SupportProductDetails.getInstance().getServiceEntity().getServiceRequests().get(0).getProduct().get(0).getCustomerAddress().getAddressPhones() != null && SupportProductDetails.getInstance().getServiceEntity().getServiceRequests().get(0).getProduct().get(0).getCustomerAddress().getAddressPhones().size() > 0) {
                for (int i = 0; i < SupportProductDetails.getInstance().getServiceEntity().getServiceRequests().get(0).getProduct().get(0).getCustomerAddress().getAddressPhones().size(); i++

                ) {
                  if (SupportProductDetails.getInstance().getServiceEntity().getServiceRequests().get(0).getProduct().get(0).getCustomerAddress().getAddressPhones().get(i) != null) {
                    SupportProductDetails.getInstance().getServiceEntity().getServiceRequests().get(0).getProduct().get(0).getCustomerAddress().getAddressPhones().get(i).setId(null);
                  }
                }
              }

            }
            if (SupportProductDetails.getInstance().getServiceEntity().getServiceRequests().get(0).getProduct().get(0).getCustomerBEContact() != null)
              SupportProductDetails.getInstance().getServiceEntity().getServiceRequests().get(0).getProduct().get(0).getCustomerBEContact().setId(null);

          }
        }// product checking ends here


        if (SupportProductDetails.getInstance().getServiceEntity().getServiceRequests().get(0).getRepairSiteAddress() != null) {
          SupportProductDetails.getInstance().getServiceEntity().getServiceRequests().get(0).getRepairSiteAddress().setId(null);
          if (SupportProductDetails.getInstance().getServiceEntity().getServiceRequests().get(0).getRepairSiteAddress().getAddressPhones() != null && SupportProductDetails.getInstance().getServiceEntity().getServiceRequests().get(0).getRepairSiteAddress().getAddressPhones().size() > 0) {
            for (int i = 0; i < SupportProductDetails.getInstance().getServiceEntity().getServiceRequests().get(0).getRepairSiteAddress().getAddressPhones().size(); i++

            ) {
              SupportProductDetails.getInstance().getServiceEntity().getServiceRequests().get(0).getRepairSiteAddress().getAddressPhones().get(i).setId(null);
            }
          }

        }
        
        // Coverage is dropped as a whole, while the entitlement stays and only loses its id.
        SupportProductDetails.getInstance().getServiceEntity().getServiceRequests().get(0).setCoverage(null);
        if(SupportProductDetails.getInstance().getServiceEntity().getServiceRequests().get(0).getEntitlement()!=null)
        SupportProductDetails.getInstance().getServiceEntity().getServiceRequests().get(0).getEntitlement().setId(null);

        SupportProductDetails.getInstance().getServiceEntity().getServiceRequests().get(0).setPartAmount(null);
        SupportProductDetails.getInstance().getServiceEntity().getServiceRequests().get(0).setLaborAmount(null);
        SupportProductDetails.getInstance().getServiceEntity().getServiceRequests().get(0).setOtherAmount(null);
        SupportProductDetails.getInstance().getServiceEntity().getServiceRequests().get(0).setTotalAmount(null);

        if (SupportProductDetails.getInstance().getServiceEntity().getServiceRequests().get(0).getParts() != null && SupportProductDetails.getInstance().getServiceEntity().getServiceRequests().get(0).getParts().size() > 0) {
          for (int i = 0; i < SupportProductDetails.getInstance().getServiceEntity().getServiceRequests().get(0).getParts().size(); i++

          ) {
            if (SupportProductDetails.getInstance().getServiceEntity().getServiceRequests().get(0).getParts().get(i) != null) {
              SupportProductDetails.getInstance().getServiceEntity().getServiceRequests().get(0).getParts().get(i).setId(null);

              // A part keeps its amount object but loses that amount's id.
              if (SupportProductDetails.getInstance().getServiceEntity().getServiceRequests().get(0).getParts().get(i).getPartAmount() != null) {
                SupportProductDetails.getInstance().getServiceEntity().getServiceRequests().get(0).getParts().get(i).getPartAmount().setId(null);
              }
              if (SupportProductDetails.getInstance().getServiceEntity().getServiceRequests().get(0).getParts().get(i).getPartKits() != null && SupportProductDetails.getInstance().getServiceEntity().getServiceRequests().get(0).getParts().get(i).getPartKits().size() > 0) {

                for (int j = 0; j < SupportProductDetails.getInstance().getServiceEntity().getServiceRequests().get(0).getParts().get(i).getPartKits().size(); j++

                ) {
                  SupportProductDetails.getInstance().getServiceEntity().getServiceRequests().get(0).getParts().get(i).getPartKits().get(j).setId(null);
                }
              }//kits

              if (SupportProductDetails.getInstance().getServiceEntity().getServiceRequests().get(0).getParts().get(i).getPartSerials() != null && SupportProductDetails.getInstance().getServiceEntity().getServiceRequests().get(0).getParts().get(i).getPartSerials().size() > 0) {

                for (int k = 0; k < SupportProductDetails.getInstance().getServiceEntity().getServiceRequests().get(0).getParts().get(i).getPartSerials().size(); k++

                ) {
                  SupportProductDetails.getInstance().getServiceEntity().getServiceRequests().get(0).getParts().get(i).getPartSerials().get(k).setId(null);
                }
              }//serials
              if (SupportProductDetails.getInstance().getServiceEntity().getServiceRequests().get(0).getParts().get(i).getOrderReference() != null) {
                // Order and return references are set to an empty string rather than null, and
                // only when they were present.
                SupportProductDetails.getInstance().getServiceEntity().getServiceRequests().get(0).getParts().get(i).setOrderReference("");
              }

              ServiceEntityRequestPart parts;
              parts=SupportProductDetails.getInstance().getServiceEntity().getServiceRequests().get(0).getParts().get(i);
              // Relations of type SRTOPO or SRTOPR, matched case-insensitively, are kept with
              // their related id set to -1L. Relations of any other type keep their related id
              // unchanged.
              for (int l = 0; l < parts.getEntityRelations().size(); l++) {
                if(parts.getEntityRelations().get(l)!=null&&
                        parts.getEntityRelations().get(l).getRelationType()!=null){
                  if(parts.getEntityRelations().get(l).getRelationType().equalsIgnoreCase("SRTOPO")||parts.getEntityRelations().get(l).getRelationType().equalsIgnoreCase("SRTOPR")){
                    SupportProductDetails.getInstance().getServiceEntity().getServiceRequests().get(0).getParts().get(i).getEntityRelations().get(l).setRelatedId(-1L);
                  }
                }
              }

              if (SupportProductDetails.getInstance().getServiceEntity().getServiceRequests().get(0).getParts().get(i).getReturnReference() != null) {
                SupportProductDetails.getInstance().getServiceEntity().getServiceRequests().get(0).getParts().get(i).setReturnReference("");
              }
            }
          }

        }//parts complete
        ///labours
        if (SupportProductDetails.getInstance().getServiceEntity().getServiceRequests().get(0).getLabors() != null && SupportProductDetails.getInstance().getServiceEntity().getServiceRequests().get(0).getLabors().size() > 0) {

          for (int i = 0; i < SupportProductDetails.getInstance().getServiceEntity().getServiceRequests().get(0).getLabors().size(); i++

          ) {
            if (SupportProductDetails.getInstance().getServiceEntity().getServiceRequests().get(0).getLabors().get(i) != null) {
              SupportProductDetails.getInstance().getServiceEntity().getServiceRequests().get(0).getLabors().get(i).setId(null);
            }
          }
        }//labours complete

        ///others

        if (SupportProductDetails.getInstance().getServiceEntity().getServiceRequests().get(0).getOtherCharges() != null && SupportProductDetails.getInstance().getServiceEntity().getServiceRequests().get(0).getOtherCharges().size() > 0) {

          for (int i = 0; i < SupportProductDetails.getInstance().getServiceEntity().getServiceRequests().get(0).getOtherCharges().size(); i++

          ) {
            if (SupportProductDetails.getInstance().getServiceEntity().getServiceRequests().get(0).getOtherCharges().get(i) != null) {
              SupportProductDetails.getInstance().getServiceEntity().getServiceRequests().get(0).getOtherCharges().get(i).setId(null);
            }
          }
        }//others complete

        SupportProductDetails.getInstance().getServiceEntity().getServiceRequests().get(0).setResolvedDate(null);
        // The corrective action code and description are only reset for the first request when the
        // Trimble feature is included. The AGCO block below resets them on every request.
        if (AccessControlManager.getInstance().isFeatureIncluded(SupportSpecs.getInstance().getActivityInstance(), "FEATURE_TRIMBLE_CLIENT")) {
          SupportProductDetails.getInstance().getServiceEntity().getServiceRequests().get(0).setCorrectiveActionCode(null);
          SupportProductDetails.getInstance().getServiceEntity().getServiceRequests().get(0).setCorrectiveActionDescription(null);
        }

        if (SupportProductDetails.getInstance().getServiceEntity().getServiceRequests().get(0).getResolution() != null) {
          SupportProductDetails.getInstance().getServiceEntity().getServiceRequests().get(0).setResolution(null);
        }
      }

      // Under the AGCO feature, the source becomes the value held in sorce_default. Every service
      // request, not just the first, is then reset.
      if (AccessControlManager.getInstance().isFeatureIncluded(SupportSpecs.getInstance().getActivityInstance(), "FEATURE_AGCO_CLIENT")) {
        SupportProductDetails.getInstance().getServiceEntity().setSource(sorce_default);

        if (SupportProductDetails.getInstance().getServiceEntity() != null
                && SupportProductDetails.getInstance().getServiceEntity().getServiceRequests() != null
                && SupportProductDetails.getInstance().getServiceEntity().getServiceRequests().size() > 0) {
          ServiceEntityRequest serviceEntityRequest;
          for (int serviceEntity = 0; serviceEntity < SupportProductDetails.getInstance().getServiceEntity().getServiceRequests().size(); serviceEntity++) {
            serviceEntityRequest = SupportProductDetails.getInstance().getServiceEntity().getServiceRequests().get(serviceEntity);
            if (serviceEntityRequest != null && serviceEntityRequest.getRequestType() != null) {
              // The match is case-insensitive, so "dc" and "Dc" are also replaced by an empty
              // request type.
              if (serviceEntityRequest.getRequestType().equalsIgnoreCase("DC")) {
                serviceEntityRequest.setRequestType("");
              }//request type

              if (serviceEntityRequest.getResolvedDate() != null) {
                serviceEntityRequest.setResolvedDate(null);
              }//resolved date
              if (serviceEntityRequest.getCorrectiveActionDescription() != null) {
                serviceEntityRequest.setCorrectiveActionDescription(null);
              }//RepairDescription
              if (serviceEntityRequest.getCorrectiveActionCode() != null) {
                serviceEntityRequest.setCorrectiveActionCode(null);
              }//RepairCode
              // Only the code and value of extension field 08 are cleared. The other fields of
              // each request extension are left as they are.
              if (serviceEntityRequest.getExtensionList() != null && !serviceEntityRequest.getExtensionList().isEmpty()
                      && serviceEntityRequest.getExtensionList().size() > 0) {

                for (int j = 0; j < serviceEntityRequest.getExtensionList().size(); j++) {
                  if (serviceEntityRequest.getExtensionList().get(j) != null) {

                    if (serviceEntityRequest.getExtensionList().get(j).getExtn08Code() != null) {
                      serviceEntityRequest.getExtensionList().get(j).setExtn08Code(null);
                    }
                    if (serviceEntityRequest.getExtensionList().get(j).getExtn08Value() != null) {
                      serviceEntityRequest.getExtensionList().get(j).setExtn08Value(null);
                    }
                  }
                }//loop for Extentions
              }// ExtensionList not empty check

            }
          }
        }
      }//For AGCO ends here

      // Under the Trimble feature, the header extensions have their datetime field and code fields
      // 01 to 08 nulled, and then the list is emptied. Nulling before clearing still changes these
      // extension objects for any other code that holds a reference to them.
      if (AccessControlManager.getInstance().isFeatureIncluded(SupportSpecs.getInstance().getActivityInstance(), "FEATURE_TRIMBLE_CLIENT")) {
        ServiceEntity serviceEntity = SupportProductDetails.getInstance().getServiceEntity();
        if (serviceEntity != null) {
          if (serviceEntity.getExtensionList() != null
                  && (serviceEntity.getExtensionList().size() != 0 && serviceEntity.getExtensionList().size() > 0)) {
            EntityExtension entityExtension;
            for (int i = 0; i < serviceEntity.getExtensionList().size(); i++) {
              entityExtension = serviceEntity.getExtensionList().get(i);
              if (entityExtension != null) {
                entityExtension.setExtn01DateTime(null);
                entityExtension.setExtn01DateTime(null);
                entityExtension.setExtn01Code(null);

                entityExtension.setExtn02Code(null);
                entityExtension.setExtn03Code(null);
                entityExtension.setExtn04Code(null);
                entityExtension.setExtn05Code(null);
                entityExtension.setExtn06Code(null);
                entityExtension.setExtn07Code(null);
                entityExtension.setExtn08Code(null);
              }
            }
            // After this call the header extension list is empty but not null.
            serviceEntity.getExtensionList().clear();
          }
          // The null check is required because a switch on a null String throws a
          // NullPointerException.
          if (serviceEntity.getEntityCategory() != null) {
            switch (serviceEntity.getEntityCategory()) {
              case "RMA": {
                if (serviceEntity.getEntitySubCategory() != null) {
                  switch (serviceEntity.getEntitySubCategory()) {
                    // Both the spaced and the unspaced spelling of the subcategory take the same
                    // path.
                    case "Service Work Order":
                    case "ServiceWorkOrder": {
                      // One amount instance is shared by all four header amount fields. A change
                      // made through one of them shows up in the others.
                      ServiceEntityAmount amount = new ServiceEntityAmount();


                      if (serviceEntity.getPartAmount() != null) {
                        serviceEntity.setPartAmount(amount);
                      }

                      if (serviceEntity.getLaborAmount() != null) {
                        serviceEntity.setLaborAmount(amount);
                      }

                      if (serviceEntity.getOtherAmount() != null) {
                        serviceEntity.setOtherAmount(amount);
                      }

                      if (serviceEntity.getTotalAmount() != null) {
                        serviceEntity.setTotalAmount(amount);
                      }

                      // This loop covers every service request, not only the first. Each gets
                      // empty part, labor and other-charge lists plus a fresh other amount,
                      // replacing whatever the reset above left in them.
                      if (serviceEntity.getServiceRequests() != null && serviceEntity.getServiceRequests().size() > 0) {
                        for (int i = 0; i < serviceEntity.getServiceRequests().size(); i++) {
                          serviceEntity.getServiceRequests().get(i).setParts(new ArrayList<>());
                          serviceEntity.getServiceRequests().get(i).setLabors(new ArrayList<>());
                          serviceEntity.getServiceRequests().get(i).setOtherCharges(new ArrayList<>());
                          serviceEntity.getServiceRequests().get(i).setOtherAmount(new ServiceEntityAmount());
                        }
                      }
                      // decimal extension fields
                      if (serviceEntity.getRequester() != null) {
                        if (serviceEntity.getRequester() != null && serviceEntity.getRequester().getExtension() != null) {
                          if (serviceEntity.getRequester().getExtension().getExtn01Decimal() != null) {
                            serviceEntity.getRequester().getExtension().setExtn01Decimal("");
                          }
                          if (serviceEntity.getRequester().getExtension().getExtn02Decimal() != null) {
                            serviceEntity.getRequester().getExtension().setExtn02Decimal("");
                          }
                          if (serviceEntity.getRequester().getExtension().getExtn03Decimal() != null) {
                            serviceEntity.getRequester().getExtension().setExtn03Decimal("");
                          }
                          if (serviceEntity.getRequester().getExtension().getExtn04Decimal() != null) {
                            serviceEntity.getRequester().getExtension().setExtn04Decimal("");
                          }
                          if (serviceEntity.getRequester().getExtension().getExtn05Decimal() != null) {
                            serviceEntity.getRequester().getExtension().setExtn05Decimal("");
                          }
                          if (serviceEntity.getRequester().getExtension().getExtn07Decimal() != null) {
                            serviceEntity.getRequester().getExtension().setExtn07Decimal("");
                          }
                          if (serviceEntity.getRequester().getExtension().getExtn08Decimal() != null) {
                            serviceEntity.getRequester().getExtension().setExtn08Decimal("");
                          }
                        }
                      }
                      // This break leaves the subcategory switch. The break after it then leaves
                      // the category switch, so categories other than "RMA" and other
                      // subcategories fall through with no further changes.
                      break;
                    }
                    default:
                  }
                }
                break;
              }
              default:
                break;
            }
          }
        }
      }
      // This step is reached only when every reset above completed without throwing. The toast
      // text is looked up through the localization helper, with the copy message resource passed
      // alongside the label key.
      moveToSupportCopyActivity();
      Toast.makeText(SupportSpecs.getInstance().getActivityInstance(), LocalizationHelper.getInstance().getLocaleString(
              SupportSpecs.getInstance().activityInstance, R.string.SUPPORT_LABEL_COPY_MSG, R.string.SUPPORT_COPY_MSG), Toast.LENGTH_LONG).show();
    } catch (Exception ex) {
      ex.printStackTrace();

    }
  }
}
