/*
 * Turns each PDI call into a request and parses the answer into a response envelope. Most calls go
 * through send, either as a GET with query parameters or as a POST with a JSON body. Uploads build
 * a multipart request and downloads build a stream request, both sent straight to the network
 * manager. It also keeps one JSON text in a file in the app's files dir, which works only after
 * setContext has been given a context.
 */
package com.selvimex.pdimanager;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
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
import com.selvimex.networkmanager.MZNetworkRequest;
import com.selvimex.networkmanager.MZNetworkResponse;
import com.selvimex.networkmanager.NetworkFactory;
import com.selvimex.parser.JSONParser;
import com.selvimex.savedsearch.SavedSearchItem;
import com.selvimex.servicemanager.ServiceManager;

import org.apache.http.entity.StringEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.util.EntityUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * The PDI calls of the app's server (paths in Services), sent through the service manager: the
 * answer is the server's envelope (meta + items, the items as plain JSON values); a downloaded
 * file comes back as one FileAttachment item.
 */
public class MZPDIManagerImpl implements MZPDIManager, Services {

	/**
	 * One file holds all the local data, and saveLocal overwrites it whole.
	 */
	private static final String LOCAL_DATA_FILE = "pdi_local_data.json";

	/** The app's context the local data is kept in (its files dir): the application context of the inspection screens' activity. */
	private static Context context;

	/**
	 * Stores the application context so the manager does not hold an activity. A null context
	 * makes local reads return null and saves return false.
	 */
	public static void setContext(Context context) {
		MZPDIManagerImpl.context = context != null ? context.getApplicationContext() : null;
	}

	/**
	 * One Gson instance serves all calls, for request bodies and for building the download item.
	 */
	private final Gson gson = new Gson();

	/**
	 * Common path for GET and POST. A null network response yields null; otherwise the response
	 * data is parsed, and parse failures are not caught here.
	 */
	private MizeResponse send(String path, String method, Map<String, String> queryParams, String content) {
		MZNetworkResponse response = ServiceManager.getInstance().getNetworkResponse(path, method, queryParams, content);
		return response != null ? new JSONParser<Object>().covertJsonToDomain(response.getData()) : null;
	}

	private MizeResponse get(String path, Map<String, String> queryParams) {
		return send(path, "GET", queryParams, null);
	}

	private MizeResponse post(String path, String json) {
		return send(path, "POST", null, json);
	}

	/**
	 * Builds a mutable one-entry map, so param("days", "7") gives {days=7}.
	 */
	private static Map<String, String> param(String name, String value) {
		Map<String, String> params = new HashMap<String, String>();
		params.put(name, value);
		return params;
	}

	/**
	 * Built by hand so the request can carry the multipart/form-data content type, the file name
	 * and the raw bytes.
	 */
	private MizeResponse upload(String path, byte[] bytes, String fileName) {
		MZNetworkRequest request = new MZNetworkRequest();
		request.setServiceURL(path);
		request.setRequestType("POST");
		request.setContentType("multipart/form-data");
		request.setFileName(fileName);
		request.setBytes(bytes);
		MZNetworkResponse response = NetworkFactory.getNetworkManager().processRequest(request);
		return response != null ? new JSONParser<Object>().covertJsonToDomain(response.getData()) : null;
	}

	/** The file's bytes as the one item of a SUCCESS answer; the server's answer when it sent none. */
	private MizeResponse<FileAttachment> download(String path, Map<String, String> queryParams) {
		// a file comes as bytes: the network manager reads a GET of content type "download" as a stream
		com.selvimex.networkmanager.MZNetworkRequest request = new com.selvimex.networkmanager.MZNetworkRequest();
		request.setRequestType("GET");
		request.setContentType("download");
		request.setServiceURL(path);
		request.setQueryParameters(queryParams);
		MZNetworkResponse response = com.selvimex.networkmanager.NetworkFactory.getNetworkManager().processRequest(request);
		// No response at all gives null, unlike a failed response, whose data is still parsed.
		if (response == null)
			return null;
		// Without a stream, or when the call failed, the data is parsed as a normal envelope, for
		// example the server's error meta.
		if (response.getStream() == null || !response.getIsNetworkCallSuccess())
			return new JSONParser<FileAttachment>().covertJsonToDomain(response.getData());
		// The file item is built as JSON from the query's "fileName" and the stream, then read
		// into a FileAttachment by Gson; a missing fileName gives a null name.
		JsonObject file = new JsonObject();
		String fileName = queryParams != null ? queryParams.get("fileName") : null;
		file.addProperty("fileName", fileName);
		file.add("inputStream", gson.toJsonTree(response.getStream()));
		JsonObject meta = new JsonObject();
		// The meta is made locally with status "SUCCESS", so success checks on the answer accept
		// the download.
		meta.addProperty("status", "SUCCESS");
		MizeResponse<FileAttachment> answer = new MizeResponse<FileAttachment>();
		answer.setMeta(gson.fromJson(meta, com.selvimex.domain.ResponseMeta.class));
		java.util.List<FileAttachment> items = new java.util.ArrayList<FileAttachment>();
		items.add(gson.fromJson(file, FileAttachment.class));
		answer.setItems(items);
		return answer;
	}

	@Override
	public MizeResponse<ForgotPasswordResult> forgotPassword(String userName) {
		JsonObject body = new JsonObject();
		body.addProperty("userName", userName);
		// For a user name u the body is the single-field object {"userName": u}.
		return post(FORGOT_PASSWORD, body.toString());
	}

	@Override
	public MizeResponse<FormEntity> doGetFormSyncValues(FormEntityRequest formEntityRequest) {
		return post(GET_FORMSYNC_VALUES, gson.toJson(formEntityRequest));
	}

	@Override
	public MizeResponse<ChangePasswordResult> changePassword(String userDetails) {
		// userDetails is posted as given, so the caller builds the JSON.
		return post(CHANGE_PASSWORD, userDetails);
	}

	@Override
	public MizeResponse<MZUploadFile> uploadAttachment(byte[] bytes, String params) {
		// The second argument is used as the upload's file name.
		return upload(UPLOAD_ATTACHMENT, bytes, params);
	}

	@Override
	public MizeResponse<MZUploadFile> uploadAttachment(ByteArrayBody content) {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			// The body's bytes are copied into memory before the upload; an IOException here
			// returns null.
			content.writeTo(out);
			return upload(UPLOAD_ATTACHMENT, out.toByteArray(), content.getFilename());
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	public MizeResponse<FileAttachment> downloadAttachment(Map<String, String> queryParameters, String fileId, String path) {
		// A path of "/files" and a fileId of "12" fetch "/files/12".
		return download(path + "/" + fileId, queryParameters);
	}

	@Override
	public MizeResponse<MZUploadFile> uploadFileAttachment(byte[] bytes, String fileName) {
		return upload(UPLOAD_FILE_ATTACHMENT, bytes, fileName);
	}

	@Override
	public MizeResponse<FileAttachment> downloadAttachment(Map<String, String> queryParameters, String fileId) {
		return download(DOWNLOAD_ATTACHMENT + "/" + fileId, queryParameters);
	}

	@Override
	public MizeResponse<FileAttachment> downloadAttachment(Map<String, String> queryParameters) {
		// Without an id in the path, the query parameters alone (such as fileName and
		// generatedFileName) name the file.
		return download(DOWNLOAD_ATTACHMENT, queryParameters);
	}

	@Override
	public MizeResponse getInspectionForms(String id) {
		// The id is appended to the path, so id "5" requests GET_DETAILS + "/5". The other detail
		// calls send their keys as query parameters instead.
		return get(GET_DETAILS + "/" + id, null);
	}

	@Override
	public MizeResponse<CatalogItem> getInspectionLocationTypes(Map<String, String> queryParams) {
		return get(RETRIEVE_INSPECTION_LOCATION_TYPES, queryParams);
	}

	@Override
	public MizeResponse<FormItem> getFormType(String formType) {
		// formType is posted as the raw body.
		return post(GET_ENTITY_X_REF, formType);
	}

	@Override
	public MizeResponse<ParentBusinessEntity> getLocationName(Map<String, String> queryParams) {
		return get(RETRIEVE_LOCATION_NAMES, queryParams);
	}

	@Override
	public MizeResponse<ChildBusinessEntity> getLocationNumbers(Map<String, String> queryParams) {
		return get(RETRIEVE_LOCATION_NUMBERS, queryParams);
	}

	@Override
	public MizeResponse<ModelDomain> getModelAndOtherInfo(String modelId) {
		return get(GET_MODEL_OTHER_INFO, param("modelId", modelId));
	}

	@Override
	public MizeResponse<ModelItem> getModels(String brandId) {
		return get(GET_MODEL_BY_BRAND, param("brandId", brandId));
	}

	@Override
	public MizeResponse<BrandItem> getBrands() {
		return get(GET_BRAND_BY_USER, null);
	}

	@Override
	public MizeResponse<BrandItem> getBrands(String userId) {
		// Same path as getBrands(), with the user named in the query.
		return get(GET_BRAND_BY_USER, param("userId", userId));
	}

	@Override
	public MizeResponse<SerialDomain> getSerialNumberInfo(String serialNumber, Map<String, String> queryparams) {
		// Copies the caller's map so adding serialNumber leaves it unchanged; the new value
		// replaces any serialNumber already present.
		Map<String, String> params = queryparams != null ? new HashMap<String, String>(queryparams) : new HashMap<String, String>();
		params.put("serialNumber", serialNumber);
		return get(GET_SERIAL_OTHER_INFO, params);
	}

	@Override
	public MizeResponse<InspectionForm> postInspectionForm(InspectionForm inspectionForm) {
		return post(SAVE_DETAILS, gson.toJson(inspectionForm));
	}

	@Override
	public MizeResponse<InspectionForm> postInspectionForm(String json) {
		return post(SAVE_DETAILS, json);
	}

	@Override
	public MizeResponse<InspectionForm> postInspectionForm(StringEntity entity) {
		try {
			// The entity's text is read as UTF-8 and posted like the other overloads; a read
			// failure returns null.
			return post(SAVE_DETAILS, EntityUtils.toString(entity, "UTF-8"));
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	public MizeResponse<InspectionForm> getInspectionFormDetailsByID(Map<String, String> queryparams) {
		return get(GET_DETAILS, queryparams);
	}

	@Override
	public MizeResponse<FormItem> getPdiSerialNumber(String serialNumber) {
		return get(GET_PRODUCT_REGISTRATION, param("serialNumber", serialNumber));
	}

	@Override
	public MizeResponse<FormItem> getPdiItemDetails(Map<String, String> queryParams) {
		// Same path and query handling as getInspectionFormDetailsByID; only the declared item
		// type differs.
		return get(GET_DETAILS, queryParams);
	}

	@Override
	public MizeResponse<FormItem> getFormDefinition(Map<String, String> queryParams) {
		return get(GET_FORM_DEFINITION_BY_ID, queryParams);
	}

	@Override
	public MizeResponse<ServiceEntity> getSupportRequests(Map<String, String> queryParams, String entityID) {
		// entityID is appended to the path, the same way getInspectionForms appends its id.
		return get(GET_SUPPORT_REQUEST_DETAILS + "/" + entityID, queryParams);
	}

	@Override
	public MizeResponse<ServiceEntity> getServiceRequests(Map<String, String> queryParams) {
		return get(GET_SUPPORT_REQUEST_DETAILS, queryParams);
	}

	@Override
	public MizeResponse<SavedSearchItem> getSavedSearch(Map<String, String> queryParams) {
		return get(SAVED_RESULTS, queryParams);
	}

	@Override
	public MizeResponse<SavedSearchDetailItem> getSavedSearchItem(Map<String, String> queryParams) {
		return get(RETRIEVE_SEARCH_RESULTS, queryParams);
	}

	@Override
	public MizeResponse<SavedSearchDetailItem> getSearchAttributes(Map<String, String> queryParams) {
		return get(RETRIEVE_SEARCH_ATTRIBUTES, queryParams);
	}

	@Override
	public MizeResponse<CatalogItem> getCatalog(Map<String, String> queryParams) {
		return get(GET_CATALOG_ENTRY_CACHES, queryParams);
	}

	/** A catalog kept as the server's JSON answer in a file. */
	@Override
	public MizeResponse<CatalogItem> getCatalog(String filePath) {
		try {
			// The file must hold a whole server envelope; a missing or unreadable file returns
			// null.
			return new JSONParser<CatalogItem>().covertJsonToDomain(read(new File(filePath)));
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	public MizeResponse<CategoryItem> getCategories(String tenantId, Map<String, String> queryParams) {
		// tenantId is appended to the path; getCategories(Map) uses the path for the user's own
		// tenant instead.
		return get(GET_CATEGORY_BY_TENANT + "/" + tenantId, queryParams);
	}

	@Override
	public MizeResponse<CategoryItem> getCategories(Map<String, String> queryParams) {
		return get(GET_CATEGORY_BY_USER_TENANT, queryParams);
	}

	@Override
	public MizeResponse<LocationItem> getLocations(String tenantId, Map<String, String> queryParams) {
		// Same base path as getLocationName, with the tenant appended.
		return get(RETRIEVE_LOCATION_NAMES + "/" + tenantId, queryParams);
	}

	@Override
	public MizeResponse<LatLongItem> getLatLongs(String tenantId, Map<String, String> queryParams) {
		// Same base path as getLocationNumbers, with the tenant appended.
		return get(RETRIEVE_LOCATION_NUMBERS + "/" + tenantId, queryParams);
	}

	@Override
	public MizeResponse<BusinessEntity> getCustomerDetails(String dealerNumber) {
		// The dealer number is sent under the query key "code".
		return get(GET_CUSTOMER_DETAILS, param("code", dealerNumber));
	}

	@Override
	public MizeResponse<ProductRegistration> getProductDetails(Map<String, String> queryParams) {
		return get(GET_PRODUCT_DETAILS, queryParams);
	}

	@Override
	public MizeResponse getMyPDICount(String days) {
		return get(GET_MYPDI_COUNT, param("days", days));
	}

	@Override
	public MizeResponse getMyBranchPDICount(String branchId) {
		return get(GET_MYBRANCH_PDI_COUNT, param("branchId", branchId));
	}

	@Override
	public MizeResponse getDateFormat(Map<String, String> queryParams) {
		return get(GET_DATE_FORMAT, queryParams);
	}

	@Override
	public MizeResponse getHelpUrl() {
		return get(GET_HELP_URL, null);
	}

	@Override
	public String getLocalData() {
		try {
			// Before setContext, or after it with null, there is no local data.
			if (context == null)
				return null;
			File file = new File(context.getFilesDir(), LOCAL_DATA_FILE);
			// A missing file means nothing has been saved yet and returns null, like a read
			// failure.
			return file.exists() ? read(file) : null;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	public Boolean saveLocal(String jsonData) {
		try {
			if (context == null)
				return false;
			// Opening without append mode truncates the file, so each save replaces the previous
			// data.
			FileOutputStream out = new FileOutputStream(new File(context.getFilesDir(), LOCAL_DATA_FILE));
			try {
				// Written as UTF-8, the encoding that read decodes with.
				out.write(jsonData.getBytes("UTF-8"));
			} finally {
				out.close();
			}
			// True only after both the write and the close succeed.
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Reads the whole file into memory in 4096-byte chunks and decodes it as UTF-8.
	 */
	private static String read(File file) throws IOException {
		InputStream in = new FileInputStream(file);
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			// With a non-empty buffer, FileInputStream.read blocks for at least one byte or
			// returns -1, so the loop ends only at end of file.
			while ((n = in.read(buffer)) > 0)
				out.write(buffer, 0, n);
			return out.toString("UTF-8");
		} finally {
			// The stream is closed even when reading fails.
			in.close();
		}
	}
}
