package com.selvimex.elasticsearch;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Map;

/**
 * <h1>ElasticSearchHandler</h1>
 * <p>
 * it is used as wrapper layer to get/post elastic data from backend it here calls GetElasticResponseAsynctask
 * and PostElasticDataAsyncTask
 * It is a Singleton class.
 */

public class ElasticSearchHandler {
    /**
     * Created eagerly when the class loads. The handler holds no state, so one instance serves all
     * callers.
     */
    private static ElasticSearchHandler ourInstance = new ElasticSearchHandler();

    private ElasticSearchHandler() {
    }

    /**
     * it returns the ElasticSearchHandler instance
     *
     * @return ElasticSearchHandler instance
     */
    public static ElasticSearchHandler getInstance() {
        return ourInstance;
    }

    /**
     * this methods is used to make a GetElasticResponseAsynctask request
     * Response will be received in the ElasticRespListener
     *
     * @param context    where it is called to show loading if it required.
     * @param url        url in which the data has to be fetched
     * @param searchType searchtype of query string
     * @param hasSize    hassize boolean to add query parameter
     * @param size       size value
     * @param userName   username
     * @param password   password
     * @param qParams    queryparams to make get request
     * @param respLsnr   response listener
     */

    public void getData(AppCompatActivity context, String url, String searchType, boolean hasSize, int size, String userName, String password, Map<String, String> qParams, ElasticRespListener respLsnr) {
        new GetElasticResponseAsyncTask(context, url, searchType, hasSize, size, userName, password, qParams, respLsnr).execute();
    }

    /**
     * this methods is used to make a GetElasticResponseAsynctask request
     * Response will be received in the ElasticRespListener
     *
     * @param context    where it is called to show loading if it required.
     * @param url        url in which the data has to be fetched
     * @param searchType searchtype of query string
     * @param hasSize    hassize boolean to add query parameter
     * @param size       size value
     * @param userName   username
     * @param password   password
     * @param qParams    queryparams to make get request
     * @param respLsnr   response listener
     * @param hideProgress boolean for progress
     */
    public void getData(AppCompatActivity context, String url, String searchType, boolean hasSize, int size, String userName, String password, Map<String, String> qParams, ElasticRespListener respLsnr,boolean hideProgress) {
        new GetElasticResponseAsyncTask(context, url, searchType, hasSize, size, userName, password, qParams, respLsnr,hideProgress).execute();
    }

    /**
     * this methods is used to make a PostElasticDataAsyncTask request
     * Response will be received in the ElasticRespListener
     *
     * @param context     where it is called to show loading if it required.
     * @param url         url in which the data has to be posted
     * @param userName    username
     * @param password    password
     * @param elasticData elastic post data
     * @param respLsnr    response listener
     */
    public void postData(Context context, String url, String userName, String password, String elasticData, ElasticRespListener respLsnr) {
        new PostElasticDataAsyncTask(context, url, userName, password, elasticData, respLsnr).execute();
    }
}
