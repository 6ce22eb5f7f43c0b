/*
 * Shows the machine history for one product serial record passed in as JSON by the launching
 * intent. It hosts a ProductDetailsFragment under a custom action bar and a bottom bar. onCreate
 * parses the record into agcoRestProductSerial, which the bottom bar handlers, the export request
 * and the service tag check all read; they use only the first Serialnum entry. The static instance
 * field is set in onCreate and onResume so that other code, including exportFile and its listener,
 * can reach the live activity. Bottom bar actions open other modules, start a barcode scan that
 * returns through onActivityResult, or close the screen.
 */
package com.selvimex.agco.machinehistory;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.Gson;
import com.selvimex.AsyncTaskListener;
import com.selvimex.AsyncTaskManager;
import com.selvimex.CommonUtilities;
import com.selvimex.agco.R;
import com.selvimex.agco.machinehistory.domain.AgcoPsp;
import com.selvimex.agco.machinehistory.domain.AgcoRestProductSerial;
import com.selvimex.agco.machinehistory.domain.Serialnum;
import com.selvimex.androidutils.Utils;
import com.selvimex.androidutils.actionbar.NavigationHandler;
import com.selvimex.androidutils.barcodescanner.CameraTestActivity;
import com.selvimex.androidutils.brandingmanager.CXBranding;
import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.common.BaseActivity;
import com.selvimex.common.InspectionSpecs;
import com.selvimex.common.SBNavUtils;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.ResponseMeta;
import com.selvimex.domain.appmsg.AppMessage;
import com.selvimex.domain.clientproperties.AppProperties;
import com.selvimex.domain.support.ServiceEntityRequestProduct;
import com.selvimex.dywidgets.MZBottomBarView;
import com.selvimex.export.DownloadFile;

import java.util.List;

import org.json.JSONObject;

public class MachineHistoryViewActivity extends BaseActivity {

    /**
     * Static handle to the most recently created or resumed activity, returned by getInstance.
     */
    public static MachineHistoryViewActivity instance;

    public TextView text_actionbar_title, text_actionbar_Record_id, text_back_arrow_img;
    public Typeface typeFace = null;

    public AgcoRestProductSerial agcoRestProductSerial;
    public LinearLayout bottomBarLayout;
    public MZBottomBarView bottomBar;
    public String master_Id;
    public boolean isItFavoriteSerial = false;
    public String favoriteName = null;
    /**
     * Read and written through isUOMAlertCanceled and setUOMAlertCanceled, and reset to false in
     * onDestroy.
     */
    public boolean isUOMAlertCanceled = false;

    public AgcoRestProductSerial getAgcoRestProductSerial() {
        return agcoRestProductSerial;
    }

    public void setAgcoRestProductSerial(AgcoRestProductSerial agcoRestProductSerial) {
        this.agcoRestProductSerial = agcoRestProductSerial;
    }


    public static MachineHistoryViewActivity getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
        // Assigned before the layout and fragment are built, so code running during creation can
        // already reach this activity through getInstance.
        instance = MachineHistoryViewActivity.this;
        setAppTheme();
        // Must be loaded before createActionBar runs, because that method applies it to the back
        // arrow view; with the order swapped the arrow would get a null typeface.
        typeFace = Typeface.createFromAsset(getAssets(), "fonts/" + "ccmize.ttf");
        setContentView(R.layout.activity_machine_history_view);
        // Also fills text_actionbar_title, which the title code below dereferences, so this call
        // must stay ahead of it.
        createActionBar();

        // The extra holds a JSON array of records. Only element 0 is kept, and when the extra is
        // missing or the array is empty the field stays null, so hasSerialEntry returns false and
        // the serial-based actions do nothing.
        String productDao = getIntent().getStringExtra("DOMAIN_OBJECT");

        boolean isOtherApps = getIntent().getBooleanExtra("FROM_OTHER_SB",false);

        boolean isScanned = getIntent().getBooleanExtra("isScanned", false);

        if (productDao != null) {
            Gson gson = new Gson();
            AgcoRestProductSerial[] data = gson.fromJson(productDao, AgcoRestProductSerial[].class);
            if (data != null && data.length > 0) {
                agcoRestProductSerial = data[0];
            }
        }


        bottomBarLayout = findViewById(R.id.mh_ll_bottombar);
        bottomBar = getBottombar(R.menu.menu_machine_history, true);

        bottomBarLayout.addView(bottomBar.getRootView());

        // When the screen is opened from another module (FROM_OTHER_SB is true), the home item is
        // removed from the bottom bar.
        if (bottomBar != null && isOtherApps) {
            bottomBar.getMenu().removeItem(R.id.mh_home);
        }


        String t = getString(R.string.machine_history);
        t = LocalizationHelper.getInstance().getLocaleString(getString(R.string.Label_Machine_History), t);
        text_actionbar_title.setText(t);

        // The scan flag from the intent is forwarded unchanged to the fragment as an argument.
        Bundle args = new Bundle();
        args.putBoolean("isScanned", isScanned);

        ProductDetailsFragment fragment = new ProductDetailsFragment();
        fragment.setArguments(args);

        moveToFragment(fragment);
    }

    private void setAppTheme() {
        setTheme(R.style.BlueActionBarTheme);
        CXBranding.getInstance().setAppTheme(this, R.style.BlueActionBarTheme);
    }

    @Override
    public boolean onBottomBarItemClicked(int itemId) {
        // Both actions read get(0) of the serial list, so without a loaded entry the click is
        // ignored instead of failing on an empty or null list. Every branch returns false.
        if ((itemId == R.id.mh_create_inspection || itemId == R.id.mh_create_support) && !hasSerialEntry()) {
            return false;
        }
        if (itemId == R.id.mh_create_inspection) {
            Bundle bundle = new Bundle();
            // The first entry's UNIT_GLOBAL_SERIAL1 is passed to the forms module under
            // SELECTED_SERIAL_NUM.
            bundle.putString("SELECTED_SERIAL_NUM", agcoRestProductSerial.getSerialnum().get(0).getUNIT_GLOBAL_SERIAL1());
            new SBNavUtils().openNewActivity(MachineHistoryViewActivity.this, "SB_FORMS", bundle);
            InspectionSpecs.getInstance().setSubContainer_ID(MachineHistoryViewActivity.this,R.id.base_frame);
        } else if (itemId == R.id.mh_create_support) {
            Bundle bundle = new Bundle();
            bundle.putString("SELECTED_SERIAL_NUM", agcoRestProductSerial.getSerialnum().get(0).getUNIT_GLOBAL_SERIAL1());
            // The model id is put in only when it is non-null, so the support module finds no
            // globalModelID_strings key otherwise.
            if (agcoRestProductSerial.getSerialnum().get(0).getGLOBAL_MODEL_ID() != null) {
                bundle.putString("globalModelID_strings", agcoRestProductSerial.getSerialnum().get(0).getGLOBAL_MODEL_ID());
            }
            new SBNavUtils().openNewActivity(this, "SB_SUPPORT", bundle);
        } else if (itemId == R.id.mh_home) {
            // RESULT_OK reports to the caller that home was chosen before this screen closes.
            setResult(RESULT_OK);
            finish();

        } else if (itemId == R.id.mh_serviceTag) {
            Intent intent = new Intent(this, CameraTestActivity.class);
            // Request code 1206 is the one onActivityResult checks to route the scanned barcode to
            // addOrCheckServiceTag.
            startActivityForResult(intent, 1206);
        }
        return false;
    }

    /**
     * Hides the default home, title and up views and installs a custom layout whose title and back
     * arrow are kept in fields, then applies branding colours to them.
     */
    protected ActionBar createActionBar() {

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(false);

        LayoutInflater mInflater = LayoutInflater.from(this);
        View mCustomView = mInflater.inflate(R.layout.machine_history_actionbar, null);

        text_actionbar_title = mCustomView.findViewById(R.id.text_mh_actionbar_title);
        text_actionbar_title.setTypeface(null, Typeface.BOLD);
        String strTitle = LocalizationHelper.getInstance().getLocaleString(getString(R.string.Label_Machine_History), getString(R.string.machine_history));
        text_actionbar_title.setText(strTitle);

        text_back_arrow_img = mCustomView.findViewById(R.id.mh_close_icon);
        text_back_arrow_img.setTypeface(typeFace);

        /** Apply branding */
        CXBranding.getInstance().setActionBarBackArrowColor(this, text_back_arrow_img);
        CXBranding.getInstance().setActionBarTitleColor(this, text_actionbar_title);
        CXBranding.getInstance().setActionBarColor(this, mCustomView);

        actionBar.setCustomView(mCustomView);
        actionBar.setDisplayShowCustomEnabled(true);

        text_back_arrow_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes with the reverse slide, the same animation onBackPressed uses.
                finish();
                MachineHistoryViewActivity.this.overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
            }
        });

        return actionBar;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reassigned here so that after another instance of this activity has been created and
        // then closed, the static field points back to the visible one.
        instance = MachineHistoryViewActivity.this;
    }

    /**
     * NavigationHandler places the fragment in the content frame. Any exception is printed and
     * swallowed, so a failed navigation does not crash the activity.
     */
    public void moveToFragment(Fragment fragment) {
        try {
            NavigationHandler navigationHandler = NavigationHandler.getInstance();

            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            navigationHandler.navigateToFragment(R.id.mh_view_content_frame, getSupportFragmentManager(), fragmentTransaction, fragment);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onBackPressed() {
        // When exactly one back stack entry remains, the activity finishes instead of popping it;
        // with more entries the default handling pops one.
        if (getSupportFragmentManager() != null && getSupportFragmentManager().getBackStackEntryCount() == 1) {
            finish();

        } else {
            super.onBackPressed();
        }
        // The reverse slide is applied on both paths.
        this.overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Cleared first so that repeated calls do not add the menu items twice.
        menu.clear();
        getMenuInflater().inflate(R.menu.mh_menu, menu);

        MenuItem exportItem = menu.findItem(R.id.export);
        String export = getString(R.string.label_export);
        exportItem.setTitle(LocalizationHelper.getInstance().getLocaleString(
                getString(R.string.locale_label_export), export));

        // The export item is inflated and given its localized title, but it is left hidden.
        exportItem.setVisible(false);

        return super.onCreateOptionsMenu(menu);

    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        super.onOptionsItemSelected(item);


        int id = item.getItemId();
        if (id == R.id.export) {
            exportFile();
        }

        // Returns false after the export request has been handed off, as it does for every other
        // item.
        return false;
    }

    /**
     * Serializes the whole product record to JSON under post_string and posts it on the shared
     * thread pool. The listener then downloads the generated file or shows the server's messages.
     * When no record is loaded, no request is made.
     */
    private void exportFile() {
        // Async task to get the exported file names

        AsyncTaskListener exportAsyncTaskListener = new AsyncTaskListener() {
            @Override
            public void OnTaskStarted() {

            }

            @Override
            public void OnTaskInProgress(int requestId) {

            }

            @Override
            public void OnTaskCompleted(MizeResponse resp) {

                DownloadFile downloadFile = null;
                try {
                    // Only a response with meta is handled; anything else is dropped without
                    // feedback.
                    if (resp != null && resp.getMeta() != null) {
                        ResponseMeta responseMeta = resp.getMeta();
                        //Check if success
                        if (responseMeta != null &&
                                responseMeta.getStatus().equalsIgnoreCase("SUCCESS")) {
                            if (resp != null && resp.getItems() != null) {
                                JSONObject jsonObj = null;
                                Gson gson = new Gson();
                                // The first item is turned back into JSON and parsed as a
                                // JSONObject so its keys can be read by name. getString throws
                                // when generatedFileName or fileName is absent; the outer catch
                                // then skips the download.
                                String object = gson.toJson(resp.getItems().get(0));

                                // Get the Generated file name and Original File name to invoke the Download file api
                                jsonObj = new JSONObject(object);
                                String generatedFileName = jsonObj.getString("generatedFileName");
                                String originalFileName = jsonObj.getString("fileName");

                                if (generatedFileName != null && originalFileName != null) {
                                    downloadFile = new DownloadFile(MachineHistoryViewActivity.getInstance(), generatedFileName, originalFileName);
                                    downloadFile.execute();
                                }


                            }
                        } else {
                            if (resp != null) {
                                responseMeta = resp.getMeta();
                                if (responseMeta != null && responseMeta.getAppMessages() != null && responseMeta.getAppMessages().size() > 0) {
                                    AppMessage appMessage = null;
                                    String displayMessage = "";

                                    // Each message's short description is followed by a newline;
                                    // for messages "A" and "B" the dialog body becomes "A\nB\n".
                                    for (int messageIndex = 0; messageIndex < responseMeta.getAppMessages().size(); messageIndex++) {
                                        appMessage = responseMeta.getAppMessages().get(messageIndex);
                                        displayMessage += appMessage.getShortDesc() + "\n";
                                    }
                                    CommonUtilities.getInstance().showDialog(MachineHistoryViewActivity.getInstance(), null, getString(R.string.DOWNLOAD_FAIL_INFO), displayMessage, getString(R.string.ok));
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    // Parse or download-start errors are only printed, so the user sees no dialog
                    // for them.
                    e.printStackTrace();
                }


            }
        };

        if (agcoRestProductSerial != null) {

            Bundle data = null;
            String postString = null;
            Gson gson = new Gson();
            postString = gson.toJson(agcoRestProductSerial);
            data = new Bundle();
            data.putString("post_string", postString);

            MHExportAsyncTaskPost exportTaskPost = new MHExportAsyncTaskPost(MachineHistoryViewActivity.getInstance(), data, exportAsyncTaskListener);
            exportTaskPost.executeOnExecutor(AsyncTaskManager.THREAD_POOL);
        }

    }

    // Handles the result of the service tag scan
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Both branches need the returned intent. A successful scan with a barcode goes to the
        // service tag check, and a cancel shows the activity's failure text as a toast.
        if (requestCode == 1206 && intent != null) {
            if (resultCode == RESULT_OK) {
                String barcodeString = intent.getStringExtra("barcodeString");
                if (barcodeString != null) {
                    addOrCheckServiceTag(barcodeString);

                }
            } else if (resultCode == RESULT_CANCELED) {
                String failure = intent.getStringExtra("failure");
                Toast.makeText(this, failure, Toast.LENGTH_SHORT).show();
            }
        }

    }

    /*
    Get the product details and call the Utils method to check if service tag is associated with the product
     */
    private void addOrCheckServiceTag(String serviceTag){
        if(serviceTag == null || serviceTag.isEmpty())
            return;

        // Without a loaded product or serial entry nothing is checked. Only the first entry is used.
        if (!hasSerialEntry())
            return;
        Serialnum serialnum = agcoRestProductSerial.getSerialnum().get(0);

        // Maps the first entry onto the request product: family becomes the category code and
        // series the subcategory code.
        ServiceEntityRequestProduct product = new ServiceEntityRequestProduct();
        product.setSerialNumber(serialnum.getUNIT_GLOBAL_SERIAL1());
        product.setModel(serialnum.getUNIT_GLOBAL_MODEL());
        product.setBrandCode(serialnum.getUNIT_GLOBAL_BRANDCODE());
        product.setCategoryCode(serialnum.getUNIT_GLOBAL_FAMILY());
        product.setSubCategoryCode(serialnum.getUNIT_GLOBAL_SERIES());

        Utils.getInstance().addOrCheckServiceTag(this, product, serviceTag);
    }

    public boolean isUOMAlertCanceled() {
        return isUOMAlertCanceled;
    }

    public void setUOMAlertCanceled(boolean UOMAlertCanceled) {
        isUOMAlertCanceled = UOMAlertCanceled;
    }

    /**
     * Counts entries whose campaignClaimStatus equals "Open" ignoring case, skipping a null list,
     * null entries and null statuses. For statuses OPEN, null, Closed and open the result is 2.
     */
    public int getActivePSPCount(List<AgcoPsp> psps) {
        int count = 0;
        if(psps!= null && psps.size() > 0) {
            for(AgcoPsp psp : psps) {
                if(psp != null && psp.getCampaignClaimStatus() != null && psp.getCampaignClaimStatus().equalsIgnoreCase("Open")) {
                    count++;
                }
            }
        }
        return count;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Reset to default
        isUOMAlertCanceled = false;
    }

    /**
     * Converts the stored app properties JSON to AppProperties with Gson. It returns true only
     * when clientProperties.fetchKnowledgeByGlobalModelId equals "true" ignoring case; missing
     * properties or any other value give false.
     */
    public boolean isFetchKnowledgeByGlobalModelId(){
        JSONObject appPropertiesJson = CommonUtilities.getInstance().getAppProperties(this);

        if(appPropertiesJson != null){
            AppProperties appProperties = new Gson().fromJson(appPropertiesJson.toString(),AppProperties.class);

            if(appProperties != null && appProperties.getClientProperties() != null
                    && appProperties.getClientProperties().getFetchKnowledgeByGlobalModelId() != null
                    && appProperties.getClientProperties().getFetchKnowledgeByGlobalModelId().equalsIgnoreCase("true")){
                return true;
            }
        }
        return false;
    }

    /**
     * True when there is no record, no serial list, an empty list, or a null or empty
     * GLOBAL_MODEL_ID on the first entry.
     */
    public boolean isGlobalIdEmpty(){
        if(agcoRestProductSerial == null || agcoRestProductSerial.getSerialnum() == null ||
                agcoRestProductSerial.getSerialnum().size() <= 0 ||
                agcoRestProductSerial.getSerialnum().get(0).getGLOBAL_MODEL_ID() == null ||
                agcoRestProductSerial.getSerialnum().get(0).getGLOBAL_MODEL_ID().isEmpty()){
            return true;
        }
        return false;
    }

    /**
     * Guard used before each get(0) on the serial list: a record must be loaded and its list must
     * be non-null and non-empty.
     */
    private boolean hasSerialEntry() {
        return agcoRestProductSerial != null && agcoRestProductSerial.getSerialnum() != null
                && agcoRestProductSerial.getSerialnum().size() > 0;
    }


}
