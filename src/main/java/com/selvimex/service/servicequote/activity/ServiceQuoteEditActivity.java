/*
 * Drives a service quote's edit/view screen on top of the shared service order editor, choosing
 * which menu actions to show from the current mode, the quote's status and its relations. Save and
 * approve both post the quote JSON through the same save call, and create-SO posts it to a
 * separate call. On success each of these relaunches this activity with fresh extras and finishes
 * the current one, so the new instance rebuilds its state from the intent and the static MODE.
 * Print actions request a server-generated PDF, then download its bytes into mMapImages in the
 * background and write and open each file on the UI thread.
 */
package com.selvimex.service.servicequote.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.Toast;

import com.google.gson.Gson;
import com.selvimex.AsyncTaskListener;
import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.attachments.ViewProjector;
import com.selvimex.androidutils.imageannotations.MZSignatureActivity;
import com.selvimex.bitmapmanager.BitmapManager;
import com.selvimex.domain.FileAttachment;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.common.EntityRelation;
import com.selvimex.domain.serviceentity.ServiceEntity;
import com.selvimex.dywidgets.MZActivity_Edit_SO;
import com.selvimex.dywidgets.MZBaseDyActivity;
import com.selvimex.dywidgets.MZDataController;
import com.selvimex.privileges.cc_privileges.AccessControlManager;
import com.selvimex.service.R;
import com.selvimex.service.serviceorder.asynctask.PdfDownloadAsyncTaskListener;
import com.selvimex.service.serviceorder.asynctask.PdfDownloadAsyncTaskPost;
import com.selvimex.service.servicequote.asynctask.CreateServiceOrderAsyncTaskPost;
import com.selvimex.service.servicequote.asynctask.ServiceQuoteSaveAsyncTaskPost;
import com.selvimex.web.MizeAsyncTask;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ServiceQuoteEditActivity extends MZActivity_Edit_SO  {
    /**
     * Request code passed when the signature screen is started; a result arriving for this screen
     * carries this same code.
     */
    final int SIGNATURE_ACTIVITY = 1;
    /**
     * Status of the loaded quote, read once in onCreate; it stays null when serviceOrder is null,
     * which hides approve and create-SO in the menu.
     */
    private String statusCode = null;
    /**
     * Set from the IS_SO_CREATED extra, which createServiceOrder sets to true on relaunch, so the
     * create-SO item stays hidden after a successful creation.
     */
    private boolean isSOCreated = false;


    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Assigned before super.onCreate so the base setup already sees the service quote name.
        SB_NAME = "SERVICE_QUOTE";
        super.onCreate(savedInstanceState);

        // Assigned again after the base setup, so the value is SERVICE_QUOTE from here on whatever
        // the base assigned.
        SB_NAME = "SERVICE_QUOTE";


        // Read after super.onCreate, since serviceOrder is the inherited entity the base setup
        // loads.
        if(serviceOrder!=null){
            statusCode = serviceOrder.getEntityStatus();
        }
        if (getIntent() != null && getIntent().hasExtra("IS_SO_CREATED")) {
            isSOCreated  = getIntent().getBooleanExtra("IS_SO_CREATED",false);
        }

    }




    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Removes any items already in the menu so only view_menu_sq's items, shown or hidden
        // below, remain.
        menu.clear();



        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.view_menu_sq, menu);

        if(AccessControlManager.getInstance().isFeatureIncluded(this, "FEATURE_SIGNATURE"))
            menu.findItem(R.id.menu_signature_sq).setVisible(true);
        else
            menu.findItem(R.id.menu_signature_sq).setVisible(false);

        // The mode sets the base visibility, and the status checks below then override it; for
        // example, a Draft quote in edit mode shows save and approve but hides edit.
        if(MODE == EDIT_MODE_CONSTATNT)
        {
            menu.findItem(R.id.mode_save).setVisible(true);
            menu.findItem(R.id.mode_edit).setVisible(false);
        }
        else if(MODE == VIEW_MODE_CONSTATNT)
        {
            menu.findItem(R.id.mode_view).setVisible(false);
            menu.findItem(R.id.mode_save).setVisible(false);
            menu.findItem(R.id.mode_edit).setVisible(true);
        }
        else if(MODE == NEW_MODE_CONSTATNT)
        {
            menu.findItem(R.id.mode_save).setVisible(true);
            menu.findItem(R.id.mode_edit).setVisible(false);
            menu.findItem(R.id.mode_view).setVisible(false);
            menu.findItem(R.id.mode_print_pdf).setVisible(false);
            menu.findItem(R.id.mode_print_invoice).setVisible(false);
            menu.findItem(R.id.mode_print_quote).setVisible(false);
        }

        // Create-SO needs an approved quote with no QUOTETOSO relation and no creation already
        // done in this session.
        if(isSOOptAvailable() && !isSOCreated){
            menu.findItem(R.id.menu_create_so).setVisible(true);
        } else {
            menu.findItem(R.id.menu_create_so).setVisible(false);
        }

        // Approve is offered only while a Draft quote is being edited, compared
        // case-insensitively.
        if(statusCode != null && statusCode.equalsIgnoreCase("Draft") && MODE == EDIT_MODE_CONSTATNT){
            menu.findItem(R.id.menu_approve_sq).setVisible(true);
        } else {
            menu.findItem(R.id.menu_approve_sq).setVisible(false);
        }

        // An Approved quote can no longer be edited or saved, in whatever mode it is shown.
        if(statusCode != null && statusCode.equalsIgnoreCase("Approved")){
            menu.findItem(R.id.mode_edit).setVisible(false);
            menu.findItem(R.id.mode_save).setVisible(false);
        }


        // These run last, so the view and signature items end hidden in every mode, whatever the
        // feature check above decided.
        menu.findItem(R.id.mode_view).setVisible(false);
        menu.findItem(R.id.menu_signature_sq).setVisible(false);

        return true;
    }




    //----------- Util Methods -----------------------//


    private boolean isSOOptAvailable(){
        // statusCode is non-null only when serviceOrder was non-null in onCreate, so serviceOrder
        // is set here; any other status returns false.
        if(statusCode != null && statusCode.equalsIgnoreCase("approved")){
            List<EntityRelation> entityRelations = serviceOrder.getEntityRelations();
            return !isRelatedSOAvailable(entityRelations);
        }
        return false;
    }

    // True when a service order has already been created from this quote
    private boolean isRelatedSOAvailable(List<EntityRelation> entityRelations){
        // A null relation list counts as no service order; the first QUOTETOSO relation, matched
        // case-insensitively, ends the search.
        if(entityRelations != null){
            for (EntityRelation er:entityRelations ) {
                if(er.getRelationType().equalsIgnoreCase("QUOTETOSO")){
                    return true;
                }
            }
        } else {
            return false;
        }
        return false;
    }



    //-------------Menu-----------------//


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {


        // Saves the inherited current JSON as it stands, keeping its status.
        if(item.getItemId()==R.id.mode_save)
        {

            sendAndSaveInfo(domObjJSonString);
            return true;
        }
        else if (item.getItemId()==R.id.mode_print_pdf){
            // Plain PDF with no template; the invoice and quote items below pass a templateType of
            // Invoice or QuotePDF.
            printAndInvoiceServiceCall(false, null);
            return true;
        }
        else if (item.getItemId()==R.id.mode_print_invoice){
            printAndInvoiceServiceCall(true, "Invoice");
            return true;
        }
        else if (item.getItemId()==R.id.mode_print_quote){
            printAndInvoiceServiceCall(true, "QuotePDF");
            return true;
        }
        else if(item.getItemId() == R.id.menu_create_so){


            createServiceOrder(domObjJSonString);
            return true;
        }
        else if(item.getItemId() == R.id.menu_approve_sq ){

            // Approval round-trips the current JSON through ServiceEntity to change only the
            // status, then reuses the save path; JSON properties with no matching ServiceEntity
            // field are not carried over.
            ServiceEntity se = new Gson().fromJson(domObjJSonString, ServiceEntity.class);
            se.setEntityStatus("Approved");
            Gson gson = new Gson();
            sendAndSaveInfo(gson.toJson(se));
            return true;
        }
        else if(item.getItemId() == R.id.menu_signature_sq) {
            // Signature capture runs as a separate screen started for a result under
            // SIGNATURE_ACTIVITY.
            Intent intent = new Intent(this, MZSignatureActivity.class);
            startActivityForResult(intent, SIGNATURE_ACTIVITY);
            return true;

        }


        // Items this screen does not handle fall through to the base editor.
        return super.onOptionsItemSelected(item);


    }



    /**
     * Asks the server at /generate/pdf to build a PDF for this entity, then hands the returned
     * names to DownloadAttachment.
     */
    private void printAndInvoiceServiceCall(boolean isTemplateRequired, String templateType ){
        // Without an id and entity type nothing is requested and no message is shown.
        if(serviceOrder != null && serviceOrder.getId() != null && serviceOrder.getEntityType() != null){
            Bundle inBundle = new Bundle();
            inBundle.putString("entityId", String.valueOf(serviceOrder.getId()));
            inBundle.putString("entityType", serviceOrder.getEntityType());
            inBundle.putString("serviceUrl", "/generate/pdf");
            // When no template is required the templateType key is left out of the bundle
            // entirely.
            if(isTemplateRequired)
                inBundle.putString("templateType", templateType);

            PdfDownloadAsyncTaskPost pdfDownloadAsyncTaskPost = new PdfDownloadAsyncTaskPost(this, inBundle, new PdfDownloadAsyncTaskListener() {
                @Override
                public void onDownloadCompleted(MizeResponse downloadResponse) {
                    try {
                        if(downloadResponse!= null && downloadResponse.getMeta() != null){
                            Gson gson = new Gson();

                            // Only the first returned item is read; it is re-serialized and parsed
                            // with org.json to reach the generatedPdfName and pdfName keys.
                            if (downloadResponse.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
                                if (downloadResponse.getItems() != null) {
                                    String domObjJSonString = gson.toJson(downloadResponse.getItems().get(0));
                                    // A missing key makes getString throw JSONException, which the
                                    // catch below logs without downloading.
                                    JSONObject generatedPdfJson = new JSONObject(domObjJSonString);
                                    if (generatedPdfJson.getString("generatedPdfName") != null && generatedPdfJson.getString("pdfName") != null) {

                                        new ServiceQuoteEditActivity.DownloadAttachment(generatedPdfJson.getString("generatedPdfName"), generatedPdfJson.getString("pdfName")).execute();

                                    }
                                }
                            }else{
                                // Each message's short description is joined with a trailing
                                // newline, so messages A and B give A, newline, B, newline, shown
                                // in one dialog.
                                setErrorMsgMap(createErrorMsgMap(downloadResponse.getMeta().getAppMessages()));
                                String errorMsg = "";
                                for(int i = 0; i< downloadResponse.getMeta().getAppMessages().size(); i++){
                                    errorMsg = errorMsg + downloadResponse.getMeta().getAppMessages().get(i).getShortDesc() + "\n";
                                }
                                CommonUtilities.getInstance().showDialog(ServiceQuoteEditActivity.this, "", "Failed to Save", errorMsg, "OK");
                            }


                        }

                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });
            // The listener runs after the PDF request finishes, so the download starts only once
            // the server reports success.
            pdfDownloadAsyncTaskPost.execute();
        }
    }

    /**
     * Posts the quote JSON to create a service order and, on success, reopens this screen for the
     * returned entity.
     */
    public void createServiceOrder(final String domObjJSonString){

        AsyncTaskListener listener = new AsyncTaskListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void OnTaskStarted() {
                String obj = domObjJSonString;

            }

            @Override
            public void OnTaskCompleted(MizeResponse result) {
                // Logs the raw response; a null response is ignored, leaving the screen unchanged.
                Log.e("DONE", String.valueOf(result));

                if(result != null ){
                    try {
                        if (result.getMeta() != null) {
                            Gson gson = new Gson();
                            // Status is compared case-insensitively; on success only the first
                            // item is used.
                            if (result.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
                                if (result.getItems() != null) {
                                    String domObjJSonString = gson.toJson(result.getItems().get(0));
                                    ServiceEntity se = new Gson().fromJson(domObjJSonString, ServiceEntity.class);
                                    Toast.makeText(ServiceQuoteEditActivity.this, " ServiceOrder created succesfully for " + se.getEntityCode(), Toast.LENGTH_SHORT).show();
                                    // MODE is set through the base class name, so the relaunched
                                    // instance starts in edit mode.
                                    MZBaseDyActivity.MODE =  EDIT_MODE_CONSTATNT ;
                                    Intent intent = new Intent(ServiceQuoteEditActivity.this, ServiceQuoteEditActivity.class);
                                    // The new intent copies the current extras, then overrides
                                    // status, domain object and IS_SO_CREATED so create-SO stays
                                    // hidden afterwards.
                                    intent.putExtras(getIntent().getExtras());
                                    intent.putExtra("STATUS_CODE", se.getEntityStatus());
                                    intent.putExtra("DOMAIN_OBJECT", domObjJSonString);
                                    intent.putExtra("IS_SO_CREATED", true);
                                    startActivity(intent);
                                    // Finishing after startActivity replaces this screen instead
                                    // of stacking a second copy on the back stack.
                                    finish();
                                }
                            } else {
                                // Failure shows all application messages in one dialog, built the
                                // same way as in the print flow.
                                setErrorMsgMap(createErrorMsgMap(result.getMeta().getAppMessages()));
                                String errorMsg = "";
                                for (int i = 0; i < result.getMeta().getAppMessages().size(); i++) {
                                    errorMsg = errorMsg + result.getMeta().getAppMessages().get(i).getShortDesc() + "\n";
                                }
                                CommonUtilities.getInstance().showDialog(ServiceQuoteEditActivity.this, "", "Failed to Save", errorMsg, "OK");
                            }
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void OnTaskInProgress( int i) {

            }
        };

        CreateServiceOrderAsyncTaskPost serviceCall = new CreateServiceOrderAsyncTaskPost(this, domObjJSonString, new Bundle(), listener);
        // Runs on the shared MizeAsyncTask thread pool rather than AsyncTask's default serial
        // executor.
        serviceCall.executeOnExecutor(MizeAsyncTask.THREAD_POOL, new Void[0]);

    }

    /**
     * Saves the given quote JSON and, on success, reopens this screen with the saved entity in
     * view or edit mode.
     */
    @Override
    public void sendAndSaveInfo(final String domObjJSonString) {

        AsyncTaskListener listener = new AsyncTaskListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void OnTaskStarted() {
                String obj = domObjJSonString;

            }

            @Override
            public void OnTaskCompleted(MizeResponse result) {
                Log.e("DONE", String.valueOf(result));

                if(result != null ){
                    try {
                        if (result.getMeta() != null) {
                            Gson gson = new Gson();
                            if (result.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
                                if (result.getItems() != null) {
                                    String domObjJSonString = gson.toJson(result.getItems().get(0));
                                    ServiceEntity serviceOrder = new Gson().fromJson(domObjJSonString, ServiceEntity.class);
                                    // The toast depends on the returned status: approved and Draft
                                    // each get a message, and other statuses get none; a null
                                    // status throws here and is caught below, so no relaunch
                                    // happens.
                                    if(serviceOrder.getEntityStatus().equalsIgnoreCase("approved"))
                                        Toast.makeText(ServiceQuoteEditActivity.this, serviceOrder.getEntityCode() + " approved succesfully", Toast.LENGTH_SHORT).show();
                                    if(serviceOrder.getEntityStatus().equalsIgnoreCase("Draft"))
                                        Toast.makeText(ServiceQuoteEditActivity.this, serviceOrder.getEntityCode() + " saved succesfully", Toast.LENGTH_SHORT).show();
                                    // The saved JSON and the current section groups are put in the
                                    // MZDataController singleton, from which the relaunched screen
                                    // can read them.
                                    MZDataController.getInstance().setDomObjJSonString(domObjJSonString);
                                    MZDataController.getInstance().setSectionGroupArr(new Gson().toJson(sectionGrpArr));
                                    // An Approved result reopens read-only in view mode, and any
                                    // other status reopens in edit mode.
                                    if(serviceOrder.getEntityStatus().equalsIgnoreCase("Approved")){
                                        MODE = VIEW_MODE_CONSTATNT;
                                    } else {
                                        MODE = EDIT_MODE_CONSTATNT;
                                    }
                                    Intent intent = new Intent(ServiceQuoteEditActivity.this,ServiceQuoteEditActivity.class);
                                    MZDataController.getInstance().setDomObjJSonString(domObjJSonString);
                                    intent.putExtra("STATUS_CODE", serviceOrder.getEntityStatus());
                                    intent.putExtra("IS_NEW",false);
                                    intent.putExtra("sb_name","Service Quote");
                                    // The relaunch carries the service order domain template read
                                    // from the app's assets.
                                    intent.putExtra("TEMPLATE_JSON_OBJ", CommonUtilities.getInstance().getJsonFromLoaddedAssets(ServiceQuoteEditActivity.this, "service_order_domain.json"));
                                    // MODE goes both into the shared field above and into the
                                    // intent extra.
                                    intent.putExtra("MODE", MODE);
                                    startActivity(intent);
                                    finish();

                                }
                            } else {
                                // Failure shows all application messages in one dialog, the same
                                // way as createServiceOrder.
                                setErrorMsgMap(createErrorMsgMap(result.getMeta().getAppMessages()));
                                String errorMsg = "";
                                for (int i = 0; i < result.getMeta().getAppMessages().size(); i++) {
                                    errorMsg = errorMsg + result.getMeta().getAppMessages().get(i).getShortDesc() + "\n";
                                }
                                CommonUtilities.getInstance().showDialog(ServiceQuoteEditActivity.this, "", "Failed to Save", errorMsg, "OK");
                            }
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void OnTaskInProgress( int i) {

            }
        };

        ServiceQuoteSaveAsyncTaskPost serviceCall = new ServiceQuoteSaveAsyncTaskPost(this, domObjJSonString, new Bundle(), listener);
        // Runs on the shared MizeAsyncTask thread pool, like createServiceOrder.
        serviceCall.executeOnExecutor(MizeAsyncTask.THREAD_POOL, new Void[0]);

    }





    /**
     * Downloads the generated PDF behind a spinner, then saves and opens it, as the service
     * order screen does.
     */
    private class DownloadAttachment extends AsyncTask<Void, Void, Void> {
        /**
         * Server-side name of the generated PDF, passed to the downloader with fileName.
         */
        String generatedFileName;
        String fileName;
        /**
         * Created in onPreExecute and dismissed in onPostExecute, both on the UI thread.
         */
        ProgressDialog progress;

        public DownloadAttachment(String generatedFileName, String fileName) {
            this.generatedFileName = generatedFileName;
            this.fileName = fileName;
        }

        @Override
        protected void onPreExecute() {
            // Resetting the map before each download keeps an earlier download's files from being
            // reopened and makes the empty check below reflect only this run.
            mMapImages = new HashMap<String, byte[]>();
            progress = new ProgressDialog(ServiceQuoteEditActivity.this);
            progress.setMessage("Loading Please wait...");
            progress.setIndeterminate(false);
            progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            // Not cancelable, so the user cannot leave the spinner while the download runs.
            progress.setCancelable(false);
            progress.show();
        }

        @Override
        protected void onPostExecute(final Void unused) {
            super.onPostExecute(unused);
            progress.dismiss();
            // An empty map means nothing was fetched; saveAttachments still runs, but its loop
            // then does nothing.
            if (mMapImages.isEmpty())
                Toast.makeText(ServiceQuoteEditActivity.this, "Failed to download PDF", Toast.LENGTH_SHORT).show();
            saveAttachments();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // Runs off the UI thread; errors are only logged, and the empty map then triggers
                // the failure toast.
                downloadAttachment(generatedFileName, fileName);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * File name to downloaded bytes, filled on the background thread and read on the UI thread
     * once AsyncTask has run doInBackground and then onPostExecute.
     */
    private Map<String, byte[]> mMapImages = new HashMap<String, byte[]>();

    private void downloadAttachment(String generatedFileName, String fileName) {
        try {
            // A null result adds nothing; otherwise the name's %20 sequences become spaces, so
            // Quote%20Q1.pdf is stored as Quote Q1.pdf.
            FileAttachment fileAttachment = new BitmapManager(this).downloadBitmap(generatedFileName, fileName);
            if (fileAttachment != null)
                mMapImages.put(fileAttachment.getFileName().replaceAll("%20", " "), fileAttachment.getInputStream());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes each downloaded entry to a file named by its key and opens it right away.
     */
    private void saveAttachments() {
        try {
            BitmapManager bitmapManager = new BitmapManager(this);
            for (Map.Entry<String, byte[]> entry : mMapImages.entrySet()) {
                // The write must finish before openFile opens the same name.
                bitmapManager.copyInputStreamToFile(this, entry.getValue(), entry.getKey());
                ViewProjector.getInstance().openFile(entry.getKey(), ServiceQuoteEditActivity.this);
            }
        } catch (Exception e) {
            // The first failure ends the loop, so later entries are neither written nor opened.
            e.printStackTrace();
            Toast.makeText(ServiceQuoteEditActivity.this, "Failed to open PDF", Toast.LENGTH_SHORT).show();
        }
    }

}
