/*
 * Sends HTTP GET, POST (JSON or multipart) and DELETE calls through the client from
 * CustomOkHttpClient and wraps each reply in an MZNetworkResponse. init must run first, because it
 * stores the Context that every call uses for preferences and the client, and it picks the default
 * base URL. That URL comes from the selected cloud instance, from its JSON saved in preferences,
 * or from the bundled baseurl.properties asset. A session cookie is shared through the
 * "app_cookie" entry of the "USER_PREF" preferences: saveCookie writes it after a reply containing
 * "SUCCESS", and the request builders read it back, sending the text from "PLAY_SESSION" onward.
 * For a 403, the reply body is kept only when its app messages carry DEVICE_BLOCKED or
 * USER_NOT_ACTIVE; otherwise a generated SESSION_EXPIRED JSON reply replaces it.
 */
package com.selvimex.networkmanager;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.ResponseMeta;
import com.selvimex.domain.appmsg.AppMessage;
import com.selvimex.domain.cxcloudconfig.Env;

import java.io.IOException;
import java.io.InputStream;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Properties;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.apache.http.entity.StringEntity;
import org.apache.http.message.BufferedHeader;
import org.apache.http.util.CharArrayBuffer;
import org.apache.http.util.EntityUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Per-instance state is the Context and the default base URL, both set in init. The cookie lives
 * in shared preferences, so every instance built on the same Context sees the same stored cookie.
 */
public class MZNetworkManagerImpl implements MZNetworkManager {

	private static Logger logger = LoggerFactory.getLogger(MZNetworkManagerImpl.class);

	private Context mContext;

	/**
	 * Filled in init from the stream the caller passes in.
	 */
	Properties properties = new Properties();
	
	/**
	 * Holds the bundled asset's keys; its "base.url" is the fallback base URL when no cloud
	 * instance supplies one.
	 */
	Properties baseUrlProperties = new Properties();

	/**
	 * Default base URL that requests without their own base URL fall back to. It stays null if
	 * init never ran or could not open the asset.
	 */
	private String baseURL = null;

	/**
	 * Key looked up among a request's default headers as the second source of a base URL, after
	 * the request's own base URL and before the field above.
	 */
	private static final String BASE_URL = "baseURL";
	
	private static String cookieData;

	/**
	 * Formats the default headers one per line as "Key=k,value=v" and logs them at info level. For
	 * example, {"Accept":"application/json"} becomes "Key=Accept,value=application/json\n".
	 * Callers in this class ignore the returned string.
	 */
	private static String printHeaders(MZNetworkRequest request) {
		logger.debug("entry MZNetworkManagerImpl::printHeaders");

		Map<String, String> defaultHeaders = request.getDefaultHeaders();

		StringBuilder headersBuilder = new StringBuilder();

		for (Iterator iterator = defaultHeaders.entrySet().iterator(); iterator.hasNext();) {
			Entry<String, String> element = (Entry<String, String>) iterator.next();
			headersBuilder.append("Key=" + element.getKey() + ",value=" + element.getValue() + "\n");
		}
		logger.info("the headers" + headersBuilder.toString());
		logger.debug("exit MZNetworkManagerImpl::printHeaders" + headersBuilder.toString());

		return headersBuilder.toString();
	}

	/**
	 * Uses two separate try blocks. An IOException while opening or reading the asset is swallowed
	 * and leaves baseURL unset, yet the second block still stores the context and loads the
	 * caller's properties.
	 */
	@Override
	public void init(InputStream is, Context context) {
		try {
			InputStream inputStream = null;
			inputStream = context.getAssets().open("baseurl.properties");
			baseUrlProperties.load(inputStream);
			
			// A base URL already selected in memory wins. Only when none is selected is the Env
			// JSON saved under CX_CLOUD_SELECTED_INSTANCE_JSON read back to restore the selection.
			if(CXCloudSelectedInstance.getInstance() != null){
				if((CXCloudSelectedInstance.getInstance().getSelectedInstanceBaseURL() == null) && (context != null)){
					SharedPreferences selectedInstancePref = context.getSharedPreferences("CX_CLOUD_USER_PREF", Context.MODE_PRIVATE);				
					if(selectedInstancePref != null){
						String cxcloudSelectedInstaceJson =	selectedInstancePref.getString("CX_CLOUD_SELECTED_INSTANCE_JSON",null);
						if (cxcloudSelectedInstaceJson != null){
							Gson gson = new Gson();
							Env selectedCXCloudEnv = gson.fromJson(cxcloudSelectedInstaceJson, Env.class);
							if(selectedCXCloudEnv != null){
								// Name and base URL are copied only when non-null, so values
								// already held are kept. The SSO URL, token URL, login type and
								// installation code are copied as they are, nulls included.
								if(selectedCXCloudEnv.getName() != null){
									CXCloudSelectedInstance.getInstance().setSelectedInstanceName(selectedCXCloudEnv.getName());
								}
								if(selectedCXCloudEnv.getBaseUrl() != null){
									CXCloudSelectedInstance.getInstance().setSelectedInstanceBaseURL(selectedCXCloudEnv.getBaseUrl());
								}
								CXCloudSelectedInstance.getInstance().setSelectedInstanceSSOURL(selectedCXCloudEnv.getSsoUrl());
								CXCloudSelectedInstance.getInstance().setSelectedInstanceTokenURL(selectedCXCloudEnv.getTokenUrl());
								CXCloudSelectedInstance.getInstance().setSelectedInstanceLoginType(selectedCXCloudEnv.getLoginType());
								CXCloudSelectedInstance.getInstance().setSelectedInstallationCode(selectedCXCloudEnv.getInstallationCode());
							}
						}				
					}
				}
				// Whether the instance URL was set earlier or has just been restored, it takes
				// priority over the asset's base.url.
				if(CXCloudSelectedInstance.getInstance().getSelectedInstanceBaseURL() != null){
					baseURL = CXCloudSelectedInstance.getInstance().getSelectedInstanceBaseURL();
				}else{
					baseURL = baseUrlProperties.getProperty("base.url");
				}
			}else{
				baseURL = baseUrlProperties.getProperty("base.url");
			}

			
			
			if(inputStream != null){				
				inputStream.close();
			}
		} catch (IOException exception) {
		}

		try {
			// The context is stored before anything else in this block, so a failure to load the
			// caller's stream still leaves later calls with a Context.
			this.mContext = context;
			properties.load(is);
			CookieManager manager = new CookieManager();
			manager.setCookiePolicy(CookiePolicy.ACCEPT_ALL);
		} catch (IOException e) {
			logger.error(e.getMessage(), e);
		}
	}

	@Override
	public MZNetworkResponse processRequest(MZNetworkRequest request) {
		logger.debug("entry MZNetworkManagerImpl::processRequest");
		MZNetworkResponse networkResponse = null;

		// Headers and the base URL are filled in before dispatch, because the URL and header
		// builders read both from the request.
		request = populateDefaultHeaders(request);

		if (isGetRequest(request)) {
			// A content type of "download" turns a GET into a raw byte download with no JSON
			// handling.
			if ("download".equals(request.getContentType())) {
				networkResponse = getAttachment(request);
			} else {
				networkResponse = getData(request);
			}
		}

		if (isPostRequest(request)) {
			networkResponse = postData(request);
		}

		if (request.getRequestType().equalsIgnoreCase("DELETE")){
			networkResponse = deleteData(request);
		}

		logger.debug("exit MZNetworkManagerImpl::processRequest");
		return networkResponse;
	}


	/**
	 * Same dispatch, but GET, POST and DELETE use the service URL as an absolute URL (DELETE
	 * through constructURL with an empty base URL).
	 */
	@Override
	public MZNetworkResponse processRequestWithoutBaseUrl(MZNetworkRequest request) {
		logger.debug("entry MZNetworkManagerImpl::processRequest");
		MZNetworkResponse networkResponse = null;

		request = populateDefaultHeaders(request);

		// Same type checks as processRequest, so any unmatched request type also returns null
		// here.
		if (isGetRequest(request)) {
			if ("download".equals(request.getContentType())) {
				networkResponse = connectURLAndDownloadAttachment(constructURLWithoutBaseURL(request));
			} else {
				networkResponse = getDataWithoutBaseURL(request);
			}
		}

		if (isPostRequest(request)) {
			networkResponse = postDataWithoutBaseURL(request);
		}

		if (request.getRequestType().equalsIgnoreCase("DELETE")){
			// An empty base URL is not null, so constructURL skips both the request's default
			// header and this.baseURL. The full URL then comes out as the service URL plus any
			// query string.
			request.setBaseURL("");
			networkResponse = deleteData(request);
		}

		logger.debug("exit MZNetworkManagerImpl::processRequest");
		return networkResponse;
	}
	
	@Override
	public MZNetworkResponse processRequest(MZNetworkRequest request, boolean isPostAPI) {
		if (isPostAPI) {
			logger.debug("entry MZNetworkManagerImpl::processRequest");
			MZNetworkResponse networkResponse = null;
	
			request = populateDefaultHeaders(request);
	
			if (isGetRequest(request)) {
				if ("download".equals(request.getContentType())) {
					networkResponse = getAttachment(request);
				} else {
					networkResponse = getData(request, isPostAPI);
				}
			}
	
			if (isPostRequest(request)) {
				networkResponse = postData(request);
			}
	
			if (request.getRequestType().equalsIgnoreCase("DELETE")){
				networkResponse = deleteData(request);
			}
	
			logger.debug("exit MZNetworkManagerImpl::processRequest");
			return networkResponse;
		} else {
			return processRequest(request);
		}
	}


	private boolean isPostRequest(MZNetworkRequest request) {
		// Case-sensitive exact match. The request type must be non-null, or equals throws a
		// NullPointerException.
		return request.getRequestType().equals("POST");
	}

	private boolean isGetRequest(MZNetworkRequest request) {
		return request.getRequestType().equals("GET");
	}

	/**
	 * Fills in the JSON-oriented default headers and makes sure the request carries a base URL
	 * before the URL builders run.
	 */
	private MZNetworkRequest populateDefaultHeaders(MZNetworkRequest request) {
		logger.debug("entry MZNetworkManagerImpl::populateDefaultHeaders");


		// setDefaultHeader returns the request itself, which is what lets these six defaults be
		// chained in one statement.
		request.setDefaultHeader("Content-Type","application/json").setDefaultHeader("Accept","application/json")
		.setDefaultHeader("requestType","POST").setDefaultHeader("Accept-Language","en-us,en;q=0.5")
		.setDefaultHeader("Pragma","no-cache").setDefaultHeader("Cache-Control","no-cache");

		// A request-specific base URL wins. Otherwise the one chosen in init is copied in, and
		// that value may itself be null if init could not read one.
		if (request.getBaseURL() == null) {
			request.setBaseURL(baseURL);
		} else {
			request.setBaseURL(request.getBaseURL());
		}

		return request;
	}

	/**
	 * Unlike the one-argument getData, this version guards against a missing response or body. It
	 * can also store a cookie from the reply before building the result directly with
	 * processStringReponse.
	 */
	public MZNetworkResponse getData(MZNetworkRequest request, boolean isPostAPI) {
		logger.debug("entry MZNetworkManagerImpl::getData - save cookie");
		
		Headers.Builder vadilaHeaders = constructGetHeaders(request);

		String fullURL = constructURL(request);

		Log.d("MZNetworkImpl", "getData URL: " + fullURL);

		CustomResponse response = new CustomResponse();
		String stringResponse = null;
		try {	
			stringResponse = null;		

			Request httpRequest = new Request.Builder()
			.url(fullURL).headers(vadilaHeaders.build())
			.build();

			Response okHttpResponse = CustomOkHttpClient.getOkHttpClient(mContext).newCall(httpRequest).execute();
			
			// With no body, the CustomResponse keeps its defaults and stringResponse stays null,
			// so the reply is reported as a failure unless its code is 403.
			if (okHttpResponse != null && okHttpResponse.body() != null) {
				stringResponse = okHttpResponse.body().string();				
	
				response.setHeaders(okHttpResponse.headers());
				response.setCode(okHttpResponse.code());
				response.setResponse(stringResponse);
			}

			// Reached only with isPostAPI true from processRequest. That passes true to
			// saveCookie, so a stored cookie is overwritten rather than kept.
			if ((stringResponse != null) && (isPostAPI)) {
				logger.info("invoking saveCookie on GET");
				saveCookie(response,stringResponse, isPostAPI);
			}			

		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}

		printHeaders(request);

		MZNetworkResponse getDataResponse = new MZNetworkResponse();
		return processStringReponse(getDataResponse, stringResponse, response);
	}

	/**
	 * Any exception, whether from building the request, the call or reading the body, is logged.
	 * The CustomResponse is then left without a body, and processHttpResponse maps that to
	 * failure.
	 */
	public MZNetworkResponse getData(MZNetworkRequest request) {
		logger.debug("entry MZNetworkManagerImpl::getData");

		Headers.Builder vadilaHeaders = constructGetHeaders(request);

		String fullURL = constructURL(request);

		Log.d("MZNetworkImpl", "getData URL: " + fullURL);

		CustomResponse response = new CustomResponse();
		try {	

			Request httpRequest = new Request.Builder()
			.url(fullURL).headers(vadilaHeaders.build())
			.build();

			// execute() blocks the calling thread until the reply arrives, so this must not run on
			// the main thread.
			Response okHttpResponse = CustomOkHttpClient.getOkHttpClient(mContext).newCall(httpRequest).execute();

			response.setHeaders(okHttpResponse.headers());
			response.setCode(okHttpResponse.code());
			response.setResponse(okHttpResponse.body().string());

		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}

		return processHttpResponse(response);
	}

	/**
	 * Same as getData(request) except that the URL is the service URL plus the query string, so
	 * the service URL must already be absolute.
	 */
	public MZNetworkResponse getDataWithoutBaseURL(MZNetworkRequest request) {
		logger.debug("entry MZNetworkManagerImpl::getData");

		Headers.Builder vadilaHeaders = constructGetHeaders(request);

		String fullURL = constructURLWithoutBaseURL(request);

		Log.d("MZNetworkImpl", "getData URL: " + fullURL);

		CustomResponse response = new CustomResponse();
		try {	

			Request httpRequest = new Request.Builder()
					.url(fullURL).headers(vadilaHeaders.build())
					.build();

			Response okHttpResponse = CustomOkHttpClient.getOkHttpClient(mContext).newCall(httpRequest).execute();

			response.setHeaders(okHttpResponse.headers());
			response.setCode(okHttpResponse.code());
			response.setResponse(okHttpResponse.body().string());

		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}

		return processHttpResponse(response);
	}


	/**
	 * Sends only the stored session cookie as a header. Unlike the GET and POST builders, it adds
	 * no Accept or Content-Type header.
	 */
	public MZNetworkResponse deleteData(MZNetworkRequest request) {
		logger.debug("entry MZNetworkManagerImpl::deleteData");

		SharedPreferences sharedPreferences = mContext.getSharedPreferences("USER_PREF", Context.MODE_PRIVATE);
		String cookie = "";
		if (sharedPreferences != null) {
			cookie = sharedPreferences.getString("app_cookie", "");
		}
		
		Headers.Builder vadilaHeaders = new Headers.Builder();
		CustomResponse response = new CustomResponse();
		if((cookie != null) && (!cookie.isEmpty()) && cookie.contains("PLAY_SESSION")){
			// Cuts the stored value at "PLAY_SESSION", so "Cookie: PLAY_SESSION=abc;" as written
			// by saveCookie is sent as "PLAY_SESSION=abc;".
			vadilaHeaders.add("cookie",cookie.substring(cookie.indexOf("PLAY_SESSION")));
		}

		// The full URL comes from constructURL, so the service URL must be set. Otherwise the URL
		// is null and building the request fails inside the try below.
		String fullURL = constructURL(request);

		try {

			Request httpRequest = new Request.Builder()
			.url(fullURL).headers(vadilaHeaders.build())
			.delete()
			.build();
			
			Response okHttpResponse = CustomOkHttpClient.getOkHttpClient(mContext).newCall(httpRequest).execute();

			response.setHeaders(okHttpResponse.headers());
			response.setCode(okHttpResponse.code());

			response.setResponse(okHttpResponse.body().string());

		} catch (Exception e) {
			e.printStackTrace();
			logger.error(e.getMessage(),e);
		}
		return processHttpResponse(response);
	}


	/**
	 * Takes the body text from the CustomResponse, or null when there is no response or no body,
	 * and hands it on with the status code for the 403 mapping.
	 */
	private MZNetworkResponse processHttpResponse(CustomResponse customResponse) {
		MZNetworkResponse mzNetworkResponse = new MZNetworkResponse();

		String stringResponse = null;

		if((customResponse != null) && (customResponse.getResponse() != null)){
			try {
				stringResponse = customResponse.getResponse();
			} catch (Exception e) {
				logger.error(e.getMessage(), e);
			}
		}
		return processStringReponse(mzNetworkResponse, stringResponse, customResponse);
	}

	private MZNetworkResponse processStringReponse(MZNetworkResponse mzNetworkResponse,String stringResponse, CustomResponse customResponse) {
		// Any reply with a body counts as a successful network call, whatever its status. A 404
		// with a JSON body, for example, gives data set to that body, success true and status code
		// "404".
		if(stringResponse != null){
			if(customResponse != null){
				// A 403 keeps its own body only for the two codes the caller handles specially.
				// Any other 403 body is replaced with the generated SESSION_EXPIRED JSON.
				if(customResponse.getCode() == 403){
					if(isDeviceBlocked(stringResponse)){
						mzNetworkResponse.setData(stringResponse);
					}else if(isUserInactive(stringResponse)){
						mzNetworkResponse.setData(stringResponse);
					}else{
						mzNetworkResponse.setData(generate403ErrorResponse());
					}
				}else{
					mzNetworkResponse.setData(stringResponse);
				}
			}else{
				mzNetworkResponse.setData(stringResponse);
			}
			mzNetworkResponse.setIsNetworkCallSuccess(true);
			// The status code is recorded as text, for example 200 becomes "200".
			mzNetworkResponse.setStatusCode(String.valueOf(customResponse.getCode()));
			logger.info("MZNetworkManagerImpl:processStringReponse:HappyPathstringResponse" +mzNetworkResponse.getData() );
		}
		else{
			if(customResponse != null){
				// For a 403 with no body, both checks return false on null, so the data becomes
				// the generated SESSION_EXPIRED JSON even though the call is flagged as failed.
				if(customResponse.getCode() == 403){
					if(isDeviceBlocked(stringResponse)){
						mzNetworkResponse.setData(stringResponse);
					}else if(isUserInactive(stringResponse)){
						mzNetworkResponse.setData(stringResponse);
					}else{
						mzNetworkResponse.setData(generate403ErrorResponse());
					}
				}else{
					// Failed replies without a 403 get only the "Network Failure" message, with no
					// data and no status code.
					mzNetworkResponse.setErrorMessage("Network Failure");
				}
			}else{
				mzNetworkResponse.setErrorMessage("Network Failure");
			}
			mzNetworkResponse.setIsNetworkCallSuccess(false);
			logger.info("MZNetworkManagerImpl:processStringReponse:FailurestringResponse" +mzNetworkResponse.getData() );
		}
		return mzNetworkResponse;
	}

	/**
	 * For each of the five headers, an explicit request value wins. Otherwise the default header
	 * of that name is used if present, and if neither exists the header is left out. After
	 * populateDefaultHeaders, Accept, Accept-Language and Content-Type are filled from the
	 * defaults, while Accept-Encoding and Connection appear only when set elsewhere.
	 */
	private Headers.Builder constructGetHeaders(MZNetworkRequest request) {

		Headers.Builder headerBuilder = new Headers.Builder();
		
		if(request.getAccept() == null){
			if(request.getDefaultHeaderValue("Accept") != null){
				headerBuilder.add("Accept", request.getDefaultHeaderValue("Accept"));
			}
		}else{
			headerBuilder.add("Accept", request.getAccept());
		}

		if(request.getAcceptEncoding() == null){
			if(request.getDefaultHeaderValue("Accept-Encoding") != null){
				headerBuilder.add("Accept-Encoding", request.getDefaultHeaderValue("Accept-Encoding"));
			}
		}else{
			headerBuilder.add("Accept-Encoding", request.getAcceptEncoding());
		}

		if(request.getAcceptLanguage() == null){
			if(request.getDefaultHeaderValue("Accept-Language") != null){
				headerBuilder.add("Accept-Language", request.getDefaultHeaderValue("Accept-Language"));
			}
		}else{
			headerBuilder.add("Accept-Language", request.getAcceptLanguage());
		}

		if(request.getConnection() == null){
			if(request.getDefaultHeaderValue("Connection") != null){
				headerBuilder.add("Connection", request.getDefaultHeaderValue("Connection"));
			}
		}else{
			headerBuilder.add("Connection", request.getConnection());
		}

		if(request.getContentType() == null){
			if(request.getDefaultHeaderValue("Content-Type") != null){
				headerBuilder.add("Content-Type", request.getDefaultHeaderValue("Content-Type"));
			}
		}else{
			headerBuilder.add("Content-Type", request.getContentType());
		}
		// The parsed header is used only as a test that some cookie is stored. The cookie text
		// itself is read again from preferences just below.
		BufferedHeader headerPref = getHeaderPreferences();
		// The cookie header is added only when a stored cookie holds "PLAY_SESSION".
		if (headerPref != null) {
			SharedPreferences sharedPreferences = mContext.getSharedPreferences("USER_PREF", Context.MODE_PRIVATE);
			String cookie = "";
			if (sharedPreferences != null) {
				cookie = sharedPreferences.getString("app_cookie", "");
			}
			if((cookie != null) && (!cookie.isEmpty()) && cookie.contains("PLAY_SESSION")){
				headerBuilder.add("cookie",cookie.substring(cookie.indexOf("PLAY_SESSION")));
			}
		}
		return headerBuilder;
	}
	
	/**
	 * The base URL is resolved in order from the request's base URL, then its "baseURL" default
	 * header, then the value chosen in init. The service URL comes from the request or its
	 * "serviceURL" default header and must resolve to non-null, since startsWith is called on it.
	 */
	public MZNetworkResponse postData(MZNetworkRequest request) {
         logger.debug("entry MZNetworkManagerImpl::postData");
		
		
		String baseURL = request.getBaseURL();
		
		if (baseURL == null) {
			baseURL = request.getDefaultHeaderValue(BASE_URL);
		}
		
		if (baseURL == null) {
			baseURL = this.baseURL;
		}
		
		Log.d("postData The mBaseURL", ""+baseURL);
		Log.d("postData The baseURL", ""+this.baseURL);
		String serviceURL = request.getServiceURL();
		
		if (serviceURL == null) {
			serviceURL = request.getDefaultHeaderValue("serviceURL");
		}
		
		String postData = request.getContent();
		
		
		Map<String, String> queryParams = request.getQueryParameters();
		
		
		
		if (queryParams != null) {
			String queryParameters = addQueryParameters(queryParams).toString();
			if(serviceURL.startsWith("http")){
				serviceURL = serviceURL + queryParameters;
			}else{
				serviceURL = baseURL + serviceURL + queryParameters;
			}
		} else {
			if(serviceURL.startsWith("http")){
				
			}else{
				serviceURL = baseURL + serviceURL;
			}
		}
		
		logger.info("MZNetworkManagerImpl::postData:url" + serviceURL);
		
		printHeaders(request);
		
		
		MZNetworkResponse mzNetworkResponse = new MZNetworkResponse();
		String stringResponse = null;
		CustomResponse customResponse = null;
		
		// Multipart uploads are chosen by content type. Otherwise a StringEntity body is preferred
		// over the plain string content.
		if ((request.getContentType() != null) && (( request.getContentType().contains("multipart/form-data")))) {
			String filePath = request.getPath();
			logger.info("Calling callPOSTServiceAttach");
			customResponse = callPOSTServiceAttach(request, serviceURL, filePath);
		} else {
			logger.info("Calling callPOSTService");
			if (request.getContentStringEntity() != null){

				try {
					// StringEntity is repeatable, so reading it here for the log does not consume
					// it before callPOSTService reads it again.
					logger.info("post Data: "+EntityUtils.toString(request.getContentStringEntity(), "UTF-8"));
				} catch (IOException e) {
					e.printStackTrace();
				}

				customResponse = callPOSTService(request, serviceURL, request.getContentStringEntity());
			} else {
				logger.info("post Data length: " + (postData != null ? postData.length() : 0));
				
				customResponse = callPOSTService(request, serviceURL, postData);
			}
		}
		
		try {		
			if(customResponse != null){
				stringResponse = customResponse.getResponse();
				if (stringResponse != null) {
					logger.info("invoking saveCookie");
					// Passes false, so a POST reply stores its cookie only when no cookie is saved
					// yet, and never replaces an existing one.
					saveCookie(customResponse, stringResponse, false);
				}
			}
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}


		// This block repeats the mapping in processStringReponse and postDataWithoutBaseURL, so
		// any change to the 403 rules has to be applied to each copy.
		if (stringResponse != null) {
			if(customResponse != null){
				if(customResponse.getCode() == 403){
					if(isDeviceBlocked(stringResponse)){
						mzNetworkResponse.setData(stringResponse);
					}else if(isUserInactive(stringResponse)){
						mzNetworkResponse.setData(stringResponse);
					}else{
						mzNetworkResponse.setData(generate403ErrorResponse());
					}
				}else{
					mzNetworkResponse.setData(stringResponse);
				}
			}else{
				mzNetworkResponse.setData(stringResponse);
			}
			mzNetworkResponse.setStatusCode(String.valueOf(customResponse.getCode()));
			mzNetworkResponse.setIsNetworkCallSuccess(true);
			logger.info("MZNetworkManagerImpl:postData:HappyPathstringResponse" +mzNetworkResponse.getData() );
		}else{
			if(customResponse != null){
				if(customResponse.getCode() == 403){
					if(isDeviceBlocked(stringResponse)){
						mzNetworkResponse.setData(stringResponse);
					}else if(isUserInactive(stringResponse)){
						mzNetworkResponse.setData(stringResponse);
					}else{
						mzNetworkResponse.setData(generate403ErrorResponse());
					}
				}else{
					mzNetworkResponse.setErrorMessage("Network Failure");
				}
			}else{
				mzNetworkResponse.setErrorMessage("Network Failure");
			}
			
			mzNetworkResponse.setIsNetworkCallSuccess(false);
			logger.info("MZNetworkManagerImpl:postData:FailurestringResponse" +mzNetworkResponse.getData() );
		}
		
		
		logger.debug("exit MZNetworkManagerImpl::postData");
		return mzNetworkResponse;
	}
		
	/**
	 * Uses the service URL without any base URL. Both query branches only append the query string.
	 * Unlike postData, it stores no cookie from the reply, so an absolute service URL is expected.
	 */
	public MZNetworkResponse postDataWithoutBaseURL(MZNetworkRequest request) {
		logger.debug("entry MZNetworkManagerImpl::postData");

		String serviceURL = request.getServiceURL();

		if (serviceURL == null) {
			serviceURL = request.getDefaultHeaderValue("serviceURL");
		}

		String postData = request.getContent();


		Map<String, String> queryParams = request.getQueryParameters();



		if (queryParams != null) {
			String queryParameters = addQueryParameters(queryParams).toString();
			if(serviceURL.startsWith("http")){
				serviceURL = serviceURL + queryParameters;
			}else{
				serviceURL = serviceURL + queryParameters;
			}
		} else {
			if(!serviceURL.startsWith("http")){

			}
		}

		logger.info("MZNetworkManagerImpl::postData:url" + serviceURL);

		printHeaders(request);


		MZNetworkResponse mzNetworkResponse = new MZNetworkResponse();
		String stringResponse = null;
		CustomResponse customResponse = null;

		if ((request.getContentType() != null) && (( request.getContentType().contains("multipart/form-data")))) {
			String filePath = request.getPath();
			logger.info("Calling callPOSTServiceAttach");
			customResponse = callPOSTServiceAttach(request, serviceURL, filePath);
		} else {
			logger.info("Calling callPOSTService");
			if (request.getContentStringEntity() != null){

				try {
					logger.info("post Data: "+EntityUtils.toString(request.getContentStringEntity(), "UTF-8"));
				} catch (IOException e) {
					e.printStackTrace();
				}

				customResponse = callPOSTService(request, serviceURL, request.getContentStringEntity());
			} else {
				logger.info("post Data: "+postData);

				customResponse = callPOSTService(request, serviceURL, postData);
			}
		}

		try {
			if(customResponse != null){
				stringResponse = customResponse.getResponse();
				if (stringResponse != null) {
					logger.info("invoking saveCookie");
				}
			}
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}


		if (stringResponse != null) {
			if(customResponse != null){
				if(customResponse.getCode() == 403){
					if(isDeviceBlocked(stringResponse)){
						mzNetworkResponse.setData(stringResponse);
					}else if(isUserInactive(stringResponse)){
						mzNetworkResponse.setData(stringResponse);
					}else{
						mzNetworkResponse.setData(generate403ErrorResponse());
					}
				}else{
					mzNetworkResponse.setData(stringResponse);
				}
			}else{
				mzNetworkResponse.setData(stringResponse);
			}
			mzNetworkResponse.setStatusCode(String.valueOf(customResponse.getCode()));
			mzNetworkResponse.setIsNetworkCallSuccess(true);
			logger.info("MZNetworkManagerImpl:postData:HappyPathstringResponse" +mzNetworkResponse.getData() );
		}else{
			if(customResponse != null){
				if(customResponse.getCode() == 403){
					if(isDeviceBlocked(stringResponse)){
						mzNetworkResponse.setData(stringResponse);
					}else if(isUserInactive(stringResponse)){
						mzNetworkResponse.setData(stringResponse);
					}else{
						mzNetworkResponse.setData(generate403ErrorResponse());
					}
				}else{
					mzNetworkResponse.setErrorMessage("Network Failure");
				}
			}else{
				mzNetworkResponse.setErrorMessage("Network Failure");
			}

			mzNetworkResponse.setIsNetworkCallSuccess(false);
			logger.info("MZNetworkManagerImpl:postData:FailurestringResponse" +mzNetworkResponse.getData() );
		}


		logger.debug("exit MZNetworkManagerImpl::postData");
		return mzNetworkResponse;
	}

	/**
	 * Sends the entity's text as a JSON POST body with the stored session cookie, the Accept
	 * default and the Content-Type. Only IOException is caught; on it, the returned CustomResponse
	 * has no body, which callers treat as failure.
	 */
	private CustomResponse callPOSTService(MZNetworkRequest request, String serviceURL, StringEntity content) {

		CustomResponse customResponse  = new CustomResponse();	

		try {

			
			RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
					EntityUtils.toString(content));
			Request okHttpRequest = null;
			
			SharedPreferences sharedPreferences = mContext.getSharedPreferences("USER_PREF", Context.MODE_PRIVATE);
			String cookie = "";
			if (sharedPreferences != null) {
				cookie = sharedPreferences.getString("app_cookie", "");
			}
			
			Headers.Builder vadilaHeaders = new Headers.Builder();
			if((cookie != null) && (!cookie.isEmpty()) && cookie.contains("PLAY_SESSION")){
				vadilaHeaders.add("cookie",cookie.substring(cookie.indexOf("PLAY_SESSION")));
			}
			// Headers.Builder.add rejects a null value, so the Accept default set by
			// populateDefaultHeaders must be present when this runs.
			vadilaHeaders.add("Accept", request.getDefaultHeaderValue("Accept"));

			if(request.getContentType() != null){
				vadilaHeaders.add("Content-Type", request.getContentType());
			}else{
				if(request.getDefaultHeaderValue("Content-Type") != null){
					vadilaHeaders.add("Content-Type", request.getDefaultHeaderValue("Content-Type"));
				}
			}
			
			okHttpRequest = new Request.Builder()
			.url(serviceURL)
			.headers(vadilaHeaders.build())
			.post(requestBody)
			.build();
						
			Response okHttpResponse = CustomOkHttpClient.getOkHttpClient(mContext).newCall(okHttpRequest).execute();
			
			customResponse.setHeaders(okHttpResponse.headers());
			
			customResponse.setCode(okHttpResponse.code());

			customResponse.setResponse(okHttpResponse.body().string());

		} catch (IOException e) {
			e.printStackTrace();
		}

		return customResponse;
	}

	/**
	 * Builds a failure reply with status "FAILURE" and one app message coded SESSION_EXPIRED, then
	 * serializes it with Gson. The result has the same shape the two checks below parse.
	 */
	private String generate403ErrorResponse(){
		MizeResponse<Response> errorResponse = new MizeResponse();

		ResponseMeta meta = new ResponseMeta();
		List<AppMessage> appMessages = new ArrayList<AppMessage>();
		AppMessage appMessage = new AppMessage();
		appMessage.setCode("SESSION_EXPIRED");
		appMessage.setShortDesc("Session expired, please logout and login again!");
		appMessages.add(appMessage);
		meta.setAppMessages(appMessages);
		meta.setStatus("FAILURE");
		errorResponse.setMeta(meta);

		return new Gson().toJson(errorResponse);
	}


	/**
	 * Acts only when the body contains "SUCCESS" anywhere, matched case-sensitively. Callers make
	 * sure stringResponse is non-null. OkHttp's Headers.get returns the last Set-Cookie value when
	 * there are several.
	 */
	private void saveCookie(CustomResponse customResponse, String stringResponse, boolean isPostAPI) {
		logger.debug("entry MZNetworkManagerImpl::saveCookie");

		if (stringResponse.contains("SUCCESS")) {
			String headerCookie = null;
			if (customResponse.getHeaders().get("Set-Cookie") != null) {
				headerCookie = customResponse.getHeaders().get("Set-Cookie");
			}

			if (headerCookie != null) {
				// Keeps only the name=value pair and adds the "Cookie: " prefix. For example,
				// "PLAY_SESSION=xyz; Path=/; HTTPOnly" is stored as "Cookie: PLAY_SESSION=xyz;".
				if (headerCookie.indexOf(";") > -1) {
					headerCookie = headerCookie.substring(0, headerCookie.indexOf(";"));
				}
				if (!headerCookie.contains("Cookie:")) {
					headerCookie = "Cookie: " + headerCookie + ";";
				}
				saveCookieInPrefrences(headerCookie, isPostAPI);
			}
		}

		logger.debug("exit MZNetworkManagerImpl::saveCookie");
	}

	/**
	 * Sends one form part named "upload", carrying the request's file name and bytes typed with
	 * the request's content type. The file path passed in is not read here.
	 */
	private CustomResponse callPOSTServiceAttach(MZNetworkRequest request, String serviceURL, String filePath) {

		Request.Builder vadilaBuiler = null;

		SharedPreferences sharedPreferences = mContext.getSharedPreferences("USER_PREF", Context.MODE_PRIVATE);
		String cookie = "";
		if (sharedPreferences != null) {
			cookie = sharedPreferences.getString("app_cookie", "");
		}
		
		CustomResponse customResponse  = new CustomResponse();	
		RequestBody formBody = null;


		formBody = new MultipartBody.Builder()
				.setType(MultipartBody.FORM)
				.addFormDataPart("upload",
						request.getFileName(),
						RequestBody.create(MediaType
						.parse(request.getContentType()),
						request.getBytes()))
								.build();



		Headers.Builder vadilaHeaders = new Headers.Builder();
		if((cookie != null) && (!cookie.isEmpty()) && cookie.contains("PLAY_SESSION")){
			vadilaHeaders.add("cookie",cookie.substring(cookie.indexOf("PLAY_SESSION")));
		}
		
		vadilaHeaders.add("Accept", request.getDefaultHeaderValue("Accept"));

		if(request.getContentType() != null){
			vadilaHeaders.add("Content-Type", request.getContentType());
		}else{
			if(request.getDefaultHeaderValue("Content-Type") != null){
				vadilaHeaders.add("Content-Type", request.getDefaultHeaderValue("Content-Type"));
			}
		}

		vadilaBuiler = new Request.Builder();
		vadilaBuiler.headers(vadilaHeaders.build());
		vadilaBuiler.url(serviceURL);
		vadilaBuiler.post(formBody);
		
		Request okHttpPostRequest = vadilaBuiler.build();

		Response okHttpPostResponse;

		try {
			okHttpPostResponse = CustomOkHttpClient.getOkHttpClient(mContext).newCall(okHttpPostRequest).execute();

			// Without a response body, the CustomResponse keeps no body and no code, so the caller
			// reports failure.
			if (okHttpPostResponse != null && okHttpPostResponse.body() != null) {
				customResponse.setHeaders(okHttpPostResponse.headers());
				String stringResponse = okHttpPostResponse.body().string();
				customResponse.setCode(okHttpPostResponse.code());
				customResponse.setResponse(stringResponse);
				Log.i("MZNetworkImpl", "responseBody: " + stringResponse);
			}

		} catch (Exception e1) {
			e1.printStackTrace();
		}


		return customResponse;
	}


	/**
	 * Same headers as the StringEntity overload, but the body is the raw string. The request body
	 * and headers are built outside the try, so only the call itself is covered by the IOException
	 * catch.
	 */
	private CustomResponse callPOSTService(MZNetworkRequest request, String serviceURL, String postData) {
		logger.debug("entry MZNetworkManagerImpl::callPOSTService");


		
		CustomResponse customResponse  = new CustomResponse();	
		Headers.Builder vadilaHeaders = new Headers.Builder();
		Request okHttpRequest = null;
		Response okHttpResponse;

		RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), postData);

		SharedPreferences sharedPreferences = mContext.getSharedPreferences("USER_PREF", Context.MODE_PRIVATE);
		String cookie = "";
		if (sharedPreferences != null) {
			cookie = sharedPreferences.getString("app_cookie", "");
		}
		if((cookie != null) && (!cookie.isEmpty()) && cookie.contains("PLAY_SESSION")){
			vadilaHeaders.add("cookie",cookie.substring(cookie.indexOf("PLAY_SESSION")));
		}

		vadilaHeaders.add("Accept", request.getDefaultHeaderValue("Accept"));

		if(request.getContentType() != null){
			vadilaHeaders.add("Content-Type", request.getContentType());
		}else{
			if(request.getDefaultHeaderValue("Content-Type") != null){
				vadilaHeaders.add("Content-Type", request.getDefaultHeaderValue("Content-Type"));
			}
		}

		try {
			okHttpRequest = new Request.Builder()
			.url(serviceURL)
			.headers(vadilaHeaders.build())
			.post(requestBody)
			.build();

			okHttpResponse = CustomOkHttpClient.getOkHttpClient(mContext).newCall(okHttpRequest).execute();
			customResponse.setHeaders(okHttpResponse.headers());
			
			customResponse.setCode(okHttpResponse.code());

			customResponse.setResponse(okHttpResponse.body().string());

		} catch (IOException e) {
			e.printStackTrace();
		}

		return customResponse;
	}

	/**
	 * Downloads from the base-URL-relative address; the absolute variant is used by
	 * processRequestWithoutBaseUrl.
	 */
	private MZNetworkResponse getAttachment(MZNetworkRequest request) {
		String fullURL = constructURL(request);
		return connectURLAndDownloadAttachment(fullURL);
	}

	private String constructURL(MZNetworkRequest request) {

		String baseURL = request.getBaseURL();

		if (baseURL == null) {
			baseURL = request.getDefaultHeaderValue(BASE_URL);
		}

		if (baseURL == null) {
			baseURL = this.baseURL;
		}

		String serviceURL = request.getServiceURL();
		String fullURL = null;

		if (serviceURL != null) {

			Map<String, String> queryParams = request.getQueryParameters();
			String queryParameters = null;
			if (queryParams != null) {
				queryParameters = addQueryParameters(queryParams).toString();
				fullURL = baseURL + serviceURL + queryParameters;
			} else {
				fullURL = baseURL + serviceURL;
			}
		}
		return fullURL;

	}

	/**
	 * Like constructURL but with no base URL: the service URL plus any query string, or null
	 * without a service URL.
	 */
	private String constructURLWithoutBaseURL(MZNetworkRequest request) {

		String serviceURL = request.getServiceURL();
		String fullURL = null;

		if (serviceURL != null) {

			Map<String, String> queryParams = request.getQueryParameters();
			String queryParameters = null;
			if (queryParams != null) {
				queryParameters = addQueryParameters(queryParams).toString();
				fullURL = serviceURL + queryParameters;
			} else {
				fullURL = serviceURL;
			}
		}
		return fullURL;

	}

	/**
	 * Reads the whole body into memory as bytes. Only status 200 marks success, and other statuses
	 * close the body and leave the data unset.
	 */
	private MZNetworkResponse connectURLAndDownloadAttachment(String fullURL) {

		MZNetworkResponse response = new MZNetworkResponse();
		Response okHttpResponse;
		try {
			Log.d("MZNetworkImpl", "Attachment url: " + fullURL);

			Headers.Builder vadilaHeaders = new Headers.Builder();

			SharedPreferences sharedPreferences = mContext.getSharedPreferences("USER_PREF",
					Context.MODE_PRIVATE);
			String cookie = "";
			if (sharedPreferences != null) {
				cookie = sharedPreferences.getString("app_cookie", "");
			}

			// The stored value is cut at "PLAY_SESSION" here, as in the POST paths.
			if ((cookie != null) && cookie.contains("PLAY_SESSION")) {
				vadilaHeaders.add("cookie",cookie.substring(cookie.indexOf("PLAY_SESSION")));
			}
			Request.Builder vadilaRequestBuiler = new Request.Builder();
			vadilaRequestBuiler.url(fullURL).headers(vadilaHeaders.build());
			Request okHttpRequest = vadilaRequestBuiler.build();
			okHttpResponse = CustomOkHttpClient.getOkHttpClient(mContext).newCall(okHttpRequest).execute();

			// A redirect that the client does not follow, or any other non-200 code, yields no
			// bytes.
			if (okHttpResponse.code() == 200) {
				response.setStream(okHttpResponse.body().bytes());
				response.setIsNetworkCallSuccess(true);
			} else if (okHttpResponse.body() != null) {
				okHttpResponse.body().close();
			}

		} catch (Exception | Error e) {
			response.setIsNetworkCallSuccess(false);
		}

		return response;
	}

	/**
	 * Writes the cookie when none is stored. An existing cookie is replaced only when isPostAPI is
	 * true, which happens only for GETs sent through processRequest(request, true). commit()
	 * writes synchronously before returning.
	 */
	private void saveCookieInPrefrences(String cookie, boolean isPostAPI) {

		logger.debug("entry MZNetworkManagerImpl::saveHeaderPreferences");
		logger.debug("exit MZNetworkManagerImpl::saveHeaderPreferences");

		if (mContext != null) {
			SharedPreferences prefs = mContext.getSharedPreferences("USER_PREF",
					Context.MODE_PRIVATE);
			String cookieTemp = prefs.getString("app_cookie", null);
			if (cookieTemp == null) {
				SharedPreferences.Editor editor = prefs.edit();
				editor.putString("app_cookie", cookie);
				editor.commit();
			} else {	
				if (isPostAPI) {
					SharedPreferences.Editor editor = prefs.edit();
					editor.putString("app_cookie", cookie);				
					editor.commit();
				}			
				
			}
		}

	}

	/**
	 * Wraps the stored cookie line in an Apache BufferedHeader, or returns null when there is no
	 * context or no stored cookie. BufferedHeader splits the text at its first colon, so a value
	 * written by saveCookie yields a header named Cookie.
	 */
	private BufferedHeader getHeaderPreferences() {

		logger.debug("entry MZNetworkManagerImpl::getHeaderPreferences");

		String cookieLine = null;
		if (mContext != null) {
			SharedPreferences sharedPreferences = mContext.getSharedPreferences("USER_PREF", Context.MODE_PRIVATE);

			if (sharedPreferences != null) {
				cookieLine = sharedPreferences.getString("app_cookie", "");
			}

			if ((cookieLine != null) && (cookieLine.length() > 0)) {
				BufferedHeader header = null;
				char[] charBuffer = cookieLine.toCharArray();
				// The buffer starts at zero capacity and grows as each character is appended.
				CharArrayBuffer buffer = new CharArrayBuffer(0);

				for (int i = 0; i < charBuffer.length; i++) {
					buffer.append(charBuffer[i]);
				}

				header = new BufferedHeader(buffer);
				logger.debug("exit MZNetworkManagerImpl::getHeaderPreferences");
				return header;
			}
		}

		return null;
	}

	/**
	 * Builds "?" followed by key=value pairs. Keys and values are trimmed and spaces become %20,
	 * with no other characters encoded. For example, {a:"x y", b:"1"} gives "?a=x%20y&b=1" in the
	 * map's iteration order. An empty map gives "?" alone.
	 */
	public StringBuilder addQueryParameters(Map<String, String> queryParams) {

		logger.debug("entry MZNetworkManagerImpl::addQueryParameters");
		StringBuilder paramBuilder = new StringBuilder();

		paramBuilder.append("?");

		int count = 1;
		int size = queryParams.size();

		for (Iterator iterator = queryParams.entrySet().iterator(); iterator.hasNext();) {
			String param = null;

			Entry<String, String> element = (Entry<String, String>) iterator.next();

			// Entries with a null key or value are skipped but still counted. So {a:"1", b:null}
			// gives "?a=1&", because "&" is added whenever an entry is not the last by position.
			if ((element != null) && (element.getKey() != null) && (element.getValue() != null)) {
				param = element.getKey().trim().replaceAll(" ","%20") + "=" + element.getValue().trim().replaceAll(" ","%20");
				if (count != size) {
					param = param + "&";
				}
				paramBuilder.append(param);
			}
			count++;
		}

		logger.debug("exit MZNetworkManagerImpl::addQueryParameters");

		return paramBuilder;
	}

	@Override
	public MZNetworkProperties getNetworkProperties() {
		return null;
	}

	@Override
	public Boolean isNetworkReachable() {
		return null;
	}

	/**
	 * Parses the body as a MizeResponse and matches app message codes case-insensitively. A body
	 * that is not JSON, or has no meta, counts as no match.
	 */
	private boolean isDeviceBlocked(String stringResponse) {
		if(stringResponse !=  null){
			// Gson parses into the raw MizeResponse class; only the meta and its app messages are
			// read.
			MizeResponse<Response> mizeResponse = null;
			try {
				mizeResponse = new Gson().fromJson(stringResponse,MizeResponse.class);
			} catch (JsonParseException e) {
				return false;
			}
			if((mizeResponse != null) && (mizeResponse.getMeta() != null) && (mizeResponse.getMeta().getAppMessages() != null) && (mizeResponse.getMeta().getAppMessages().size() > 0)){
				// Returns true on the first message whose code matches; messages with a null code
				// are skipped.
				for(int iAppMessages = 0;iAppMessages < mizeResponse.getMeta().getAppMessages().size();iAppMessages++){
					if(mizeResponse.getMeta().getAppMessages().get(iAppMessages).getCode() != null){
						if(mizeResponse.getMeta().getAppMessages().get(iAppMessages).getCode().equalsIgnoreCase("DEVICE_BLOCKED")){
							return true;					
						}
					}
				}
			}
		}
		return false;
	}

	/**
	 * Same parsing and matching as isDeviceBlocked, but for USER_NOT_ACTIVE. Callers test
	 * DEVICE_BLOCKED first, though both cases keep the original body, so the order does not change
	 * the result.
	 */
	private boolean isUserInactive(String stringResponse) {
		if(stringResponse !=  null){
			MizeResponse<Response> mizeResponse = null;
			try {
				mizeResponse = new Gson().fromJson(stringResponse,MizeResponse.class);
			} catch (JsonParseException e) {
				return false;
			}
			if((mizeResponse != null) && (mizeResponse.getMeta() != null) && (mizeResponse.getMeta().getAppMessages() != null) && (mizeResponse.getMeta().getAppMessages().size() > 0)){
				for(int iAppMessages = 0;iAppMessages < mizeResponse.getMeta().getAppMessages().size();iAppMessages++){
					if(mizeResponse.getMeta().getAppMessages().get(iAppMessages).getCode() != null){
						if(mizeResponse.getMeta().getAppMessages().get(iAppMessages).getCode().equalsIgnoreCase("USER_NOT_ACTIVE")){
							return true;					
						}
					}
				}
			}
		}
		return false;
	}

}
