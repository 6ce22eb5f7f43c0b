/*
 * Runs the app's authentication and user calls along two paths. Most methods build an
 * MZNetworkRequest, serialize any body with JSONParser, send it through NetworkFactory's network
 * manager and parse the returned data into a MizeResponse. generateTGT, generateST and
 * loginWithSSO call OkHttp directly, with URLs read from the baseurl.properties asset.
 * loginWithSSO stores its context in mContext, which the OkHttp client lookups and cookie saving
 * depend on. A cookie from a successful SSO login is kept in a static field and written to shared
 * preferences.
 */
package com.selvimex.authenticateapi;

import android.content.Context;
import android.content.SharedPreferences;

import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.auth.User;
import com.selvimex.domain.common.Country;
import com.selvimex.domain.common.State;
import com.selvimex.networkmanager.CustomOkHttpClient;
import com.selvimex.networkmanager.CustomResponse;
import com.selvimex.networkmanager.MZNetworkRequest;
import com.selvimex.networkmanager.MZNetworkResponse;
import com.selvimex.networkmanager.NetworkFactory;
import com.selvimex.parser.JSONParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import models.UserSessionInfo;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AuthenicateManagerImpl implements AuthenticateManager {


    /**
     * Set only by loginWithSSO, so generateTGT and generateST build their OkHttp client with null
     * until a login has run, and saveCookieInPrefrences writes nothing while it is null.
     */
    Context mContext=null;


    /**
     * Posts the token login object as JSON to /signin with the header set from
     * populateDefaultHeaders and parses the returned data as UserSessionInfo.
     */
    @Override
    public MizeResponse<UserSessionInfo> loginWithToken(UserTokenLogin userTokenLogin) {
        MZNetworkRequest mzNetworkRequest = new MZNetworkRequest();
        populateDefaultHeaders(mzNetworkRequest);
        mzNetworkRequest.setServiceURL("/signin");
        try {
            String jsonContent = new JSONParser<UserTokenLogin>().convertDomainToJson(userTokenLogin);
            mzNetworkRequest.setContent(jsonContent);
        } catch (IOException e) {
            // If serialization throws, the message is read and dropped, and the POST is still sent
            // without setContent having been called.
            e.getMessage();
        }
        mzNetworkRequest.setRequestType("POST");
        MZNetworkResponse response = NetworkFactory.getNetworkManager().processRequest(mzNetworkRequest);
        return new JSONParser<UserSessionInfo>().
                covertJsonToDomain(response.getData());

    }



    /**
     * GET /user with the caller's map as query parameters and JSON content type and accept values;
     * the data is parsed as a User array.
     */
    @Override
    public MizeResponse<User []> getUserDetails(Map<String, String> params) {
        MZNetworkRequest mzNetworkRequest = new MZNetworkRequest();
        setCommonParameters(mzNetworkRequest);
        mzNetworkRequest.setServiceURL("/user");
        mzNetworkRequest.setQueryParameters(params);
        mzNetworkRequest.setRequestType("GET");
        MZNetworkResponse response = NetworkFactory.getNetworkManager().processRequest(mzNetworkRequest);
        return new JSONParser<User[]>().
                covertJsonToDomain(response.getData());
    }

    /**
     * Same path as getUserDetails, but against /user/cached and with no query parameters.
     */
    @Override
    public MizeResponse<User[]> getCachedUserDetails() {
        MZNetworkRequest mzNetworkRequest = new MZNetworkRequest();
        setCommonParameters(mzNetworkRequest);
        mzNetworkRequest.setServiceURL("/user/cached");
        mzNetworkRequest.setQueryParameters(null);
        mzNetworkRequest.setRequestType("GET");
        MZNetworkResponse response = NetworkFactory.getNetworkManager().processRequest(mzNetworkRequest);
        return new JSONParser<User[]>().
                covertJsonToDomain(response.getData());
    }
    /**
     * Posts the serialized user to /user; neither setCommonParameters nor populateDefaultHeaders
     * is applied here.
     */
    @Override
    public MizeResponse<User> saveUser(User user) {
        MZNetworkRequest mzNetworkRequest = new MZNetworkRequest();
        mzNetworkRequest.setServiceURL("/user");
        try {
            String jsonContent = new JSONParser<User>().convertDomainToJson(user);
            mzNetworkRequest.setContent(jsonContent);
        } catch (IOException e) {
            e.getMessage();
        }
        mzNetworkRequest.setRequestType("POST");
        MZNetworkResponse response = NetworkFactory.getNetworkManager().processRequest(mzNetworkRequest);
        return new JSONParser<User>().
                covertJsonToDomain(response.getData());
    }

    /**
     * Posts the serialized user to /user/preferences and parses the reply as a single User.
     */
    @Override
    public MizeResponse<User> saveLocale(User user, String id) {
        MZNetworkRequest mzNetworkRequest = new MZNetworkRequest();
        mzNetworkRequest.setServiceURL("/user/preferences");
        try {
            String jsonContent = new JSONParser<User>().convertDomainToJson(user);
            mzNetworkRequest.setContent(jsonContent);
        } catch (IOException e) {
            e.getMessage();
        }
        mzNetworkRequest.setRequestType("POST");
        MZNetworkResponse response = NetworkFactory.getNetworkManager().processRequest(mzNetworkRequest);
        return new JSONParser<User>().
                covertJsonToDomain(response.getData());
    }

    /**
     * Sends the JSONObject's string form as is, without JSONParser; a null object leaves the
     * content unset, but the POST still goes out.
     */
    @Override
    public MizeResponse<User> saveTransientLocale(JSONObject user, String id) {
        MZNetworkRequest mzNetworkRequest = new MZNetworkRequest();
        mzNetworkRequest.setServiceURL("/user/transientInfo");
        if(user!=null){
            mzNetworkRequest.setContent(user.toString());
        }
        mzNetworkRequest.setRequestType("POST");
        MZNetworkResponse response = NetworkFactory.getNetworkManager().processRequest(mzNetworkRequest);
        return new JSONParser<User>().
                covertJsonToDomain(response.getData());
    }
    /**
     * Sets the JSON content type and accept values through the request's own setters; the GET
     * calls and doLogout use it.
     */
    private void setCommonParameters(MZNetworkRequest mzNetworkRequest) {
        mzNetworkRequest.setContentType("application/json");
        mzNetworkRequest.setAccept("application/json");
    }


    /**
     * Used only by loginWithSSO's sibling loginWithToken; the chain depends on setDefaultHeader
     * returning the request. Besides the JSON and no-cache headers, it adds a requestType header
     * carrying POST.
     */
    private void populateDefaultHeaders(MZNetworkRequest mzNetworkRequest){
        mzNetworkRequest.
                setDefaultHeader("Content-Type",
                        "Application/json").
                setDefaultHeader("Accept",
                                "Application/json").
                setDefaultHeader("requestType","POST").
                setDefaultHeader("Accept-Language",
                        "en-us,en;q=0.5").
                setDefaultHeader("Pragma",
                        "no-cache").
                setDefaultHeader("Cache-Control",
                        "no-cache");
    }

    /**
     * Posts the caller's string unchanged as the body and parses the reply as a Country array.
     */
    @Override
    public MizeResponse<Country[]> getCountries(String data) {
        MZNetworkRequest  mzNetworkRequest = new MZNetworkRequest ();
        mzNetworkRequest.setServiceURL("/countries/retrieve");
        mzNetworkRequest.setContent(data);
        mzNetworkRequest.setRequestType("POST");
        MZNetworkResponse response = NetworkFactory.getNetworkManager().processRequest(mzNetworkRequest);
        return new JSONParser<Country[]>().
                covertJsonToDomain(response.getData());

    }

    /**
     * Same as getCountries, but against /states/retrieve and parsed as a State array.
     */
    @Override
    public MizeResponse<State[]> getStates(String data) {
        MZNetworkRequest  mzNetworkRequest = new MZNetworkRequest ();
        mzNetworkRequest.setServiceURL("/states/retrieve");
        mzNetworkRequest.setContent(data);
        mzNetworkRequest.setRequestType("POST");
        MZNetworkResponse response = NetworkFactory.getNetworkManager().processRequest(mzNetworkRequest);
        return new JSONParser<State[]>().
                covertJsonToDomain(response.getData());
    }
    /**
     * GET /signoff with the JSON settings and no query parameters; the untyped JSONParser yields a
     * raw MizeResponse.
     */
    @Override
    public MizeResponse doLogout(){

        MZNetworkRequest mzNetworkRequest = new MZNetworkRequest();
        setCommonParameters(mzNetworkRequest);
        mzNetworkRequest.setServiceURL("/signoff");
        mzNetworkRequest.setQueryParameters(null);
        mzNetworkRequest.setRequestType("GET");

        MZNetworkResponse response = NetworkFactory.getNetworkManager().processRequest(mzNetworkRequest);
        // Calls toString on the data before parsing, so the response data must be non-null here.
        System.out.println("mzNetworkResponse1 "+response.getData().toString());


        return new JSONParser<>().
                covertJsonToDomain(response.getData());
    }

    /**
     * Loads the named asset as a Properties file and returns one key. A missing file or read error
     * leaves the properties empty, so the result is null, as it also is for an absent key. The
     * finally block closes the stream whatever happened.
     */
    private String getURLFromProperties(String properturl,String propertyName,Context context) {
        Properties properties = new Properties();
        InputStream propertiesStream=null;
        try {
            propertiesStream = context.getAssets().open(properturl);
            properties.load(propertiesStream);
        } catch (IOException e) {

        } finally {
            if (propertiesStream != null) {
                try {
                    propertiesStream.close();
                } catch (IOException e) {
                }
            }
        }

        return properties.getProperty(propertyName);
    }

    /**
     * Posts username and password as a form to IOT_SSO_TGT_URL and returns, in a one-item list, a
     * value cut from the Location response header. The context argument serves only the properties
     * lookup; the client comes from mContext.
     */
    @Override
    public MizeResponse<String> generateTGT(Context context,Map<String, String> params) {


        String strurl = getURLFromProperties("baseurl.properties","IOT_SSO_TGT_URL",context);

        MizeResponse<String> mizeResponse=new MizeResponse<String>();


        try {
            // FormBody.Builder.add rejects null, so a map lacking username or password lands in
            // the catch and the method returns null, as a null URL from the properties does.
            FormBody requestBody =
                    new FormBody.Builder()
                            .add("username", params.get("username"))
                            .add("password", params.get("password"))
                            .build();
            Request request = new Request.Builder()
                    .url(strurl)
                    .post(requestBody)
                    .build();
            OkHttpClient client = CustomOkHttpClient.getOkHttpClient(mContext);
            Call call = client.newCall(request);
            Response response = call.execute();


            // Reads and drops the body; only the headers are used below.
            response.body().string();
            List<String> locationvalues = response.headers("Location");

                // Takes the first Location value and drops its first 10 characters, so a
                // 14-character value keeps its last 4. A missing header, or a value shorter than
                // 10 characters, throws into the catch.
                String location=locationvalues.get(0)+"";
                location =location.substring(10);
                List<String> loginResponseList = new ArrayList<String>();
                loginResponseList.add(location);
                mizeResponse.setItems(loginResponseList);




        }catch (ClientProtocolException e) {
            // Both catches print the trace and return null, so callers must check for null.
            e.printStackTrace();
            return null;
        }catch (Exception e) {
            e.printStackTrace();
            return null;
        }






        return mizeResponse;
    }

    /**
     * Posts a form with the single service field to the URL stored in map under "url" and returns
     * the whole response body as the only item. On failure it prints the trace and returns the
     * response without items, not null as generateTGT does.
     */
    @Override
    public MizeResponse<String> generateST(Context context, Map<String, String> map) {
        MizeResponse<String> mizeResponse=new MizeResponse<>();
        try {
            FormBody requestBody =
                    new FormBody.Builder()
                            .add("service", map.get("service"))
                            .build();

            Request request = new Request.Builder().url(map.get("url")).post(requestBody).build();


            OkHttpClient client = CustomOkHttpClient.getOkHttpClient(mContext);
            Call call = client.newCall(request);
            Response response = call.execute();
            String strResponse = response.body().string();
            List<String> loginResponseList = new ArrayList<String>();
            loginResponseList.add(strResponse);
            mizeResponse.setItems(loginResponseList);


        }catch (ClientProtocolException e) {
            e.printStackTrace();
        }catch (Exception e) {
            e.printStackTrace();
        }

        return mizeResponse;

    }

    /**
     * Stores the context, then GETs IOT_SSO_LOGIN_URL followed by '=' and the ticket, so a
     * property ending in "x" with ticket "T1" gives "...x=T1". The body is parsed as
     * UserSessionInfo. A failed request returns null, while a cookie-saving failure is only
     * logged.
     */
    @Override
    public MizeResponse<UserSessionInfo> loginWithSSO(Context context, String ticket) {
        mContext=context;
        String strurl = getURLFromProperties("baseurl.properties","IOT_SSO_LOGIN_URL",context);
           String data = "";
           CustomResponse customResponse = new CustomResponse();
        try {

            Request request = new Request.Builder()
                    .url(strurl+"="+ticket)
                    .build();
            OkHttpClient client = CustomOkHttpClient.getOkHttpClient(mContext);
            Call call = client.newCall(request);
            Response response = call.execute();
            // Copies the headers into the CustomResponse so that saveCookie can read Set-Cookie
            // from it.
            Headers headerValues=response.headers();
            customResponse.setHeaders(headerValues);
            data = response.body().string();
            if (data != null) {
                Logger logger = LoggerFactory.getLogger(AuthenicateManagerImpl.class);
                try {
                    logger.info(" getData invoking saveCookie");
                    saveCookie(customResponse, data);
                } catch (Exception e) {
                    logger.error(e.getMessage(), e);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return new JSONParser<UserSessionInfo>().
                covertJsonToDomain(data);


    }
    /**
     * Joins the stream's lines with no separators, so line breaks are lost; on a read error it
     * logs and returns what was read up to that point.
     */
    private StringBuilder inputStreamToString(InputStream is) {
        Logger logger = LoggerFactory.getLogger(AuthenicateManagerImpl.class);
        logger.debug("entry MZNetworkManagerImpl::inputStreamToString");
        String rLine = "";
        StringBuilder answer = new StringBuilder();
        BufferedReader rd = new BufferedReader(new InputStreamReader(is));
        try {
            while ((rLine = rd.readLine()) != null) {
                answer.append(rLine);
            }
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            e.printStackTrace();
        }
        logger.debug("exit MZNetworkManagerImpl::inputStreamToString");
        return answer;
    }

    /**
     * Static, so the last formatted cookie is shared by every instance and carries over between
     * logins.
     */
    private static String cookie;

    /**
     * Acts only when the body contains SUCCESS. It keeps the Set-Cookie value up to the first
     * semicolon and wraps it, so "sid=ab12; Path=/" becomes "Cookie: sid=ab12;". If the header is
     * absent, it saves again the cookie kept from an earlier call.
     */
    private void saveCookie(CustomResponse customResponse, String data) {
        Logger logger = LoggerFactory.getLogger(AuthenicateManagerImpl.class);
        logger.debug("entry MZNetworkManagerImpl::saveCookie");
        if (data.contains("SUCCESS")) {
            if (customResponse.getHeaders().get("Set-Cookie") != null) {
                cookie = customResponse.getHeaders().get("Set-Cookie");
                if (cookie.indexOf(";") > -1) {
                    cookie = cookie.substring(0, cookie.indexOf(";"));
                }
                cookie = "Cookie: " + cookie + ";";
            }
            if (cookie != null) {
                saveCookieInPrefrences(cookie);
            }
        }
        logger.debug("exit MZNetworkManagerImpl::saveCookie");
    }

    /**
     * Commits synchronously to the private USER_PREF preferences under app_cookie, replacing any
     * earlier value.
     */
    private void saveCookieInPrefrences(String cookie) {
        Logger logger = LoggerFactory.getLogger(AuthenicateManagerImpl.class);
        logger.debug("entry MZNetworkManagerImpl::saveHeaderPreferences");
        logger.debug("exit MZNetworkManagerImpl::saveHeaderPreferences");
        if (mContext != null) {

            SharedPreferences.Editor editor = mContext.getSharedPreferences("USER_PREF", Context.MODE_PRIVATE).edit();
            editor.putString("app_cookie", cookie);
            editor.commit();
        }
    }
}
