/*
 * Declares the contract for the PDI features: password recovery and change, attachment upload and
 * download, inspection-form lookups and submission, and catalog, category, location, brand, model,
 * saved-search, support and count queries, plus two local-storage methods. Every method except
 * getLocalData and saveLocal returns a MizeResponse, so callers unwrap one result shape. Most of
 * those responses are typed by the domain item they carry, but five use the raw type and leave the
 * payload type open. Many lookups take a String-to-String map named as query parameters. The
 * interface holds no state and declares no required call order.
 */
package com.selvimex.pdimanager;

import com.selvimex.domain.FileAttachment;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.brand.BrandItem;
import com.selvimex.domain.businessentity.BusinessEntity;
import com.selvimex.domain.businessentity.ChildBusinessEntity;
import com.selvimex.domain.businessentity.ParentBusinessEntity;
import com.selvimex.domain.catalog.CatalogItem;
import com.selvimex.domain.category.CategoryItem;
import com.selvimex.domain.form.FormEntity;
import com.selvimex.domain.form.FormEntityRequest;
import com.selvimex.domain.form.FormItem;
import com.selvimex.domain.form.MZUploadFile;
import com.selvimex.domain.inspection.InspectionForm;
import com.selvimex.domain.inspection.ModelDomain;
import com.selvimex.domain.inspection.SerialDomain;
import com.selvimex.domain.locator.LatLongItem;
import com.selvimex.domain.locator.LocationItem;
import com.selvimex.domain.locator.ModelItem;
import com.selvimex.domain.product.ProductRegistration;
import com.selvimex.domain.savedsearchdetail.SavedSearchDetailItem;
import com.selvimex.domain.support.ServiceEntity;
import com.selvimex.domain.user.ChangePasswordResult;
import com.selvimex.domain.user.ForgotPasswordResult;
import com.selvimex.savedsearch.SavedSearchItem;

import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;

/**
 * Main class for managing pdi features
 */
public interface MZPDIManager {

    /**
     * Service call to the MiZE Services for password recovery
     * @param userName
     * @return
     */
    public MizeResponse<ForgotPasswordResult> forgotPassword(String userName);

    /**
     * Takes a FormEntityRequest object rather than the query map most lookups here use, so its
     * inputs are fixed by that type.
     */
    public MizeResponse<FormEntity> doGetFormSyncValues(FormEntityRequest formEntityRequest);

    /**
     * Service call to the MiZE Services for password changing
     * @param userDetails
     * @return
     */
    public MizeResponse<ChangePasswordResult> changePassword(String userDetails);

    /**
     * Uploading the file as multipart data
     */
    public MizeResponse<MZUploadFile> uploadAttachment(byte[] bytes, String params);

    /**
     * Uploading the file as ByteArrayBody
     * @param content
     * @return MizeResponse<MZUploadFile>
     */
    public MizeResponse<MZUploadFile> uploadAttachment(ByteArrayBody content);

    /**
     * Download attachments with path parameter
     */
    public MizeResponse<FileAttachment> downloadAttachment(Map<String,String> queryParameters,String fileId,String path);


    /**
     * Upload a file
     * @param bytes
     * It holds a file content
     *
     * @param fileName
     * It holds a file name
     *
     * @return MizeResponse<MZUploadFile>
     */
    public MizeResponse<MZUploadFile> uploadFileAttachment(byte[] bytes, String fileName);

    /**
     * Download attachments by file id
     * @param queryParameters
     * It holds queryParameters
     *
     * @param fileId
     * It holds a file Id
     *
     */
    public MizeResponse<FileAttachment> downloadAttachment(Map<String,String> queryParameters,String fileId);

    /**
     * Download attachments
     * @param queryParameters
     * It holds queryParameters
     *
     */
    public MizeResponse<FileAttachment> downloadAttachment(Map<String,String> queryParameters);

    /**
     * Returns the raw MizeResponse, so callers get no compile-time payload type and must cast
     * whatever they read from it.
     */
    public MizeResponse getInspectionForms(String id);

    /**
     * Returns the same CatalogItem type as both getCatalog overloads, so location types and
     * catalog entries share one response shape.
     */
    public MizeResponse<CatalogItem> getInspectionLocationTypes(Map<String,String> queryParams);

    public MizeResponse<FormItem> getFormType(String formType);

    public MizeResponse<ParentBusinessEntity> getLocationName(Map<String,String> queryParams);

    public MizeResponse<ChildBusinessEntity> getLocationNumbers(Map<String,String> queryParams);

    public MizeResponse<ModelDomain> getModelAndOtherInfo(String modelId);

    public MizeResponse<ModelItem> getModels(String brandId);

    /**
     * Overloaded with the userId form below, and both return BrandItem responses, so a caller
     * picks a variant only by whether it passes a user id.
     */
    public MizeResponse<BrandItem> getBrands();

    public MizeResponse<BrandItem> getBrands(String userId);

    public MizeResponse<SerialDomain> getSerialNumberInfo(String serialNumber,Map<String,String> queryparams);

    /**
     * Three overloads accept the form as a domain object, a JSON String or a prebuilt
     * StringEntity, and all three return an InspectionForm response.
     */
    public MizeResponse<InspectionForm> postInspectionForm(InspectionForm inspectionForm);

    public MizeResponse<InspectionForm> postInspectionForm(String json);

    public MizeResponse<InspectionForm> postInspectionForm(StringEntity entity);

    /**
     * Its only input is the query map, unlike getInspectionForms, which takes an id String.
     */
    public MizeResponse<InspectionForm> getInspectionFormDetailsByID(Map<String,String> queryparams);

    public MizeResponse<FormItem> getPdiSerialNumber(String serialNumber);

    public MizeResponse<FormItem> getPdiItemDetails(Map<String,String> queryParams);

    public MizeResponse<FormItem> getFormDefinition(Map<String,String> queryParams);

    /**
     * Takes an entityID beside the map, while getServiceRequests takes the map alone, yet both
     * return ServiceEntity responses.
     */
    public MizeResponse<ServiceEntity> getSupportRequests(Map<String,String> queryParams,String entityID);

    public MizeResponse<ServiceEntity> getServiceRequests(Map<String,String> queryParams);

    public MizeResponse<SavedSearchItem> getSavedSearch(Map<String,String> queryParams);

    public MizeResponse<SavedSearchDetailItem> getSavedSearchItem(Map<String,String> queryParams);

    public MizeResponse<SavedSearchDetailItem> getSearchAttributes(Map<String,String> queryParams);

    public MizeResponse<CatalogItem> getCatalog(Map<String,String> queryParams);

    /**
     * Overloads getCatalog with a single filePath String in place of the query map, and returns
     * the same CatalogItem response.
     */
    public MizeResponse<CatalogItem> getCatalog(String filePath);

    /**
     * Overloaded with a map-only form, so the tenantId argument is optional at the call site.
     */
    public MizeResponse<CategoryItem> getCategories(String tenantId,Map<String,String> queryParams);

    public MizeResponse<CategoryItem> getCategories(Map<String,String> queryParams);

    /**
     * Locations and lat-longs both take a tenantId plus a map but return different item types.
     */
    public MizeResponse<LocationItem> getLocations(String tenantId,Map<String,String> queryParams);

    public MizeResponse<LatLongItem> getLatLongs(String tenantId,Map<String,String> queryParams);

    public MizeResponse<BusinessEntity> getCustomerDetails(String dealerNumber);

    public MizeResponse<ProductRegistration> getProductDetails(Map<String,String> queryParams);

    /**
     * Like the branch count below, returns a raw MizeResponse, so the count's type is not fixed by
     * this declaration.
     */
    public MizeResponse getMyPDICount(String days);

    public MizeResponse getMyBranchPDICount(String branchId);

    public MizeResponse getDateFormat(Map<String,String> queryParams);

    public MizeResponse getHelpUrl();


    /**
     * Returns a plain String rather than a MizeResponse, so callers get no response wrapper here.
     */
    public String getLocalData();

    /**
     * The return type is a boxed Boolean, so an implementation may return null as well as true or
     * false, and callers should not unbox it blindly.
     */
    public Boolean saveLocal(String jsonData);

}
