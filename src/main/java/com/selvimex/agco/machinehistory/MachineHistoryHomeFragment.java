/*
 * Lets the user find one product by serial number and opens the Machine History view for it. A
 * serial reaches the lookup in one of three ways: typed and submitted with the search button or
 * keyboard search key, picked from a lookup list started with request code 1004, or scanned by the
 * camera screen started with request code 1006. Each way ends in retrieveProductInfo. That method
 * posts the serial, plus an optional warranty model code, as JSON on a background task. On a
 * SUCCESS reply it starts the view activity with the returned items; any other status shows the
 * reply's messages in a dialog. The last built request or result is kept in the
 * agcoRestProductSerial field, and the options-menu "New" item clears it.
 */
package com.selvimex.agco.machinehistory;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.selvimex.AsyncTaskListener;
import com.selvimex.AsyncTaskManager;
import com.selvimex.CommonUtilities;
import com.selvimex.agco.R;
import com.selvimex.agco.machinehistory.domain.AgcoRestProductSerial;
import com.selvimex.agco.machinehistory.domain.Serialnum;
import com.selvimex.androidutils.barcodescanner.CameraTestActivity;
import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.androidutils.lookupsearch.LookupSearchResultDisplayActivity;
import com.selvimex.common.EditTextClearWatcher;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.ResponseMeta;
import com.selvimex.domain.SearchRequest;
import com.selvimex.domain.SearchRequestAttribute;
import com.selvimex.domain.home.Attributes;
import com.selvimex.domain.home.HomeList;
import com.selvimex.privileges.cc_privileges.AccessControlManager;
import com.selvimex.techready.common.TechReadySpecs;

import java.util.ArrayList;
import java.util.List;

/**
 * This is the Machine History Home Fragment Class, which handles all the known/default interactions
 * with the Machine History View.
 * <p>
 * The user enters, looks up or scans a product serial number; the retrieved product information is
 * then shown in the Machine History view.
 */
public class MachineHistoryHomeFragment extends Fragment {

    /**
     * Asset file name, read in getProductSerialNumber and passed to the lookup screen as
     * "json_name".
     */
    public final String LABEL_LOOKUP_SEARCH_PRODUCT_SERIAL_JSON = "tr_lookup_search_product_serial.json";

    //Member Variables
    ImageView mh_img_polygon;
    /**
     * Holds the serial that every lookup path reads or writes; retrieveProductInfo reads it at
     * call time.
     */
    EditText mhSerialEditTxt;
    TextView mhSerialText, productSerialScan;
    TextView mh_serial_search_icon, mh_ttf_clear_edt_serial, mh_text_square,
            mh_text_help_image, mh_scan_image;
    TextView txt_prod_info;
    Button mh_btn_search;
    TextView mhSerialValidation;
    /**
     * Replaced by a fresh object for each request and by clearInfo, then overwritten with the
     * first decoded record of a successful reply.
     */
    AgcoRestProductSerial agcoRestProductSerial;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.machine_history_home, container, false);

        //Need to initialize the View first before instantiating any views
        initializeView(view);

        // Without this the framework never calls onCreateOptionsMenu, so the "New" item would not
        // appear.
        setHasOptionsMenu(true);

        // The search icon opens the lookup list and does not query the product service directly;
        // the current text, even if empty, becomes the search attribute.
        mh_serial_search_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                //close Keyboard
                CommonUtilities.getInstance().hideSoftKeyboard(MachineHistoryActivity.getInstance());


                getProductSerialNumber();
            }
        });


        mhSerialEditTxt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Returns true for the search action even when the field is empty, so an empty
                // submit is consumed and does nothing. Any other editor action returns false and
                // gets default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (mhSerialEditTxt.getText() != null && !mhSerialEditTxt.getText().toString().isEmpty()) {

                        //close Keyboard
                        CommonUtilities.getInstance().hideSoftKeyboard(MachineHistoryActivity.getInstance());

                        retrieveProductInfo(null);
                    }
                    return true;
                }

                return false;
            }
        });

        // Same non-empty check as the keyboard search action, so an empty field never starts a
        // request.
        mh_btn_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mhSerialEditTxt.getText() != null && !mhSerialEditTxt.getText().toString().isEmpty()) {

                    //close Keyboard
                    CommonUtilities.getInstance().hideSoftKeyboard(MachineHistoryActivity.getInstance());

                    retrieveProductInfo(null);
                }

            }
        });


        //Label
        displayLocaleLabels();

        //product serial number scan click listener
        productSerialScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MachineHistoryActivity.getInstance(), CameraTestActivity.class);
                // 1006 is the request code that onActivityResult matches to treat the result as a
                // scanned barcode.
                startActivityForResult(intent, 1006);
            }
        });
        //hide the scan feature if the feature flag is not set
        if(AccessControlManager.getInstance().isFeatureIncluded(getActivity(), "ENABLE_SCAN_FEATURE")) {
            productSerialScan.setVisibility(View.VISIBLE);
        } else {
            productSerialScan.setVisibility(View.GONE);
        }

        return view;
    }

    /**
     * Creates option menu layout on the Title bar.
     *
     * @param menu     Menu object
     * @param inflater MenuInflater object
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        super.onCreateOptionsMenu(menu, inflater);

        inflater.inflate(R.menu.tech_ready_menu, menu);

        // The item uses a custom action view, so clicks are wired on the inner TextView rather
        // than through onOptionsItemSelected.
        MenuItem menuItem = menu.findItem(R.id.tr_newItem);

        View actioView = menuItem.getActionView();

        TextView textView = (TextView) actioView.findViewById(R.id.tr_textViewNew);

        textView.setText(LocalizationHelper.getInstance().getLocaleString(getString(R.string.Label_New), getString(R.string.mh_new)));

        RelativeLayout menuNew = (RelativeLayout) actioView.findViewById(R.id.tr_menuButton);

        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearInfo();
            }
        });
    }


    /**
     * Resets the stored product and empties the serial field, which gives the user a blank form
     * for a new lookup.
     */
    private void clearInfo() {
        agcoRestProductSerial = new AgcoRestProductSerial();

        mhSerialEditTxt.setText("");
    }

    /**
     * Builds a request holding a single Serialnum taken from the current field text. The model is
     * set only when a code is passed, which happens when the serial came from the lookup list. For
     * example, serial "X123" with code "M5" yields one entry with both fields set; a typed serial
     * yields one entry with only the serial set.
     */
    private void retrieveProductInfo(String warraMdlCode) {
        agcoRestProductSerial = new AgcoRestProductSerial();
        ArrayList<Serialnum> serialnumList = new ArrayList<Serialnum>();
        Serialnum serialnum = new Serialnum();
        serialnum.setUNIT_GLOBAL_SERIAL1(mhSerialEditTxt.getText().toString());

        if (warraMdlCode != null) { //getting warra model
            serialnum.setUNIT_GLOBAL_MODEL(warraMdlCode);
        }

        serialnumList.add(serialnum);
        agcoRestProductSerial.setSerialnum(serialnumList);

        if (mhSerialEditTxt.getText() != null) {
            agcoRestProductSerial.getSerialnum().get(0).setUNIT_GLOBAL_SERIAL1(mhSerialEditTxt.getText().toString());
        }

        AsyncTaskListener asyncTaskListener = new AsyncTaskListener() {
            @Override
            public void OnTaskStarted() {

            }

            @Override
            public void OnTaskInProgress(int maxProgress) {

            }

            // Does nothing when the response, its meta or its status is null, and also on SUCCESS
            // when items are null or decode to an empty array. In those cases the user gets no
            // feedback.
            @Override
            public void OnTaskCompleted(MizeResponse mizeResponse) {
                if (mizeResponse != null && mizeResponse.getMeta() != null && mizeResponse.getMeta().getStatus() != null) {
                    if (mizeResponse.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
                        if (mizeResponse.getItems() != null) {
                            Gson gson = new Gson();
                            // The items are serialized back to JSON so Gson can re-read them as
                            // typed AgcoRestProductSerial objects; the same JSON string is also
                            // what the view activity receives.
                            String json = gson.toJson(mizeResponse.getItems());
                            AgcoRestProductSerial[] agcoRestProductSerials = gson.fromJson(json, AgcoRestProductSerial[].class);
                            if (agcoRestProductSerials != null && agcoRestProductSerials.length > 0) {
                                agcoRestProductSerial = agcoRestProductSerials[0];

                                Intent intent = new Intent(MachineHistoryActivity.getInstance(), MachineHistoryViewActivity.class);
                                intent.putExtra("DOMAIN_OBJECT", json);
                                // CLEAR_TOP with SINGLE_TOP reuses a view activity that is already
                                // in the task and drops the screens above it, so repeated searches
                                // do not stack view screens.
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

                                MachineHistoryActivity.getInstance().startActivity(intent);

                            }
                        }
                    } else { //show error messages
                        handleFailureData(mizeResponse.getMeta());
                    }
                }
            }
        };

        if (agcoRestProductSerial != null) {
            Bundle bundle = new Bundle();
            // The whole request object is sent as JSON under "post_string" for
            // MHRetrieveProductAsyncTaskPost to read.
            bundle.putString("post_string", new Gson().toJson(agcoRestProductSerial));

            MHRetrieveProductAsyncTaskPost asyncTaskPost = new MHRetrieveProductAsyncTaskPost(
                    MachineHistoryActivity.getInstance(), bundle, asyncTaskListener);
            // Runs on the shared pool from AsyncTaskManager; the listener callbacks then update
            // this fragment's stored product.
            asyncTaskPost.executeOnExecutor(AsyncTaskManager.THREAD_POOL);
        }
    }

    /**
     * Joins the shortDesc of every app message, each followed by a newline, into one dialog text.
     * For example, messages "A" and "B" give "A\nB\n". Nothing is shown when the meta is null or
     * has no messages, and any exception is only printed.
     */
    public void handleFailureData(ResponseMeta responseMeta) {
        try {
            if (responseMeta != null
                    && responseMeta.getAppMessages() != null && responseMeta.getAppMessages().size() > 0) {

                String supportMessage = "";
                for (int ctr = 0; ctr < responseMeta.getAppMessages().size(); ctr++) {
                    supportMessage += responseMeta.getAppMessages().get(ctr).getShortDesc() + "\n";
                }

                CommonUtilities.getInstance().showDialog(MachineHistoryActivity.getInstance(),
                        null,
                        MachineHistoryActivity.getInstance().getString(R.string.SUPPORT_INFO),
                        supportMessage,
                        MachineHistoryActivity.getInstance().getString(R.string.SUPPORT_OK));

            }
        } catch (JsonSyntaxException jExc) {
            jExc.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Helper method to retrieve the user selected serial number
     */
    private void getProductSerialNumber() {


        // Builds a lookup request with one attribute, "serialNumber", set to the current field
        // text, against the "ProductSerialWebServiceLookup" entity.
        SearchRequest request = new SearchRequest();

        List<SearchRequestAttribute> attributeList = new ArrayList<SearchRequestAttribute>();

        //Assume there's only one search string attribute

        SearchRequestAttribute attribute = new SearchRequestAttribute();
        attribute.setName("serialNumber");

        attribute.setValue(mhSerialEditTxt.getText().toString());

        attributeList.add(attribute);

        request.setAttributes(attributeList);

        request.setEntityName("ProductSerialWebServiceLookup");

        Intent serialSearchIntent = new Intent(MachineHistoryActivity.getInstance(), LookupSearchResultDisplayActivity.class);

        Bundle bundle = new Bundle();
        bundle.putString("type_of_search", "lookup_search");
        // The lookup screen receives its limit and other options only as strings in this bundle.
        bundle.putString("totalCountRestricted", "50");
        bundle.putString("changed_serial_search_attribute", "serialNumber");
        bundle.putString("search_request", new Gson().toJson(request));
        bundle.putString("dbName", "techready.db");

        bundle.putString("json_name",
                CommonUtilities.getInstance().getJsonFromLoaddedAssets(MachineHistoryActivity.getInstance(), LABEL_LOOKUP_SEARCH_PRODUCT_SERIAL_JSON));

        bundle.putString("sb_img_font", MachineHistoryActivity.getInstance().getResources().getString(R.string.sb_Machine_History));
        bundle.putString("sb_name",
                LocalizationHelper.getInstance().getLocaleString(getResources().getString(R.string.Label_Machine_History),
                        getResources().getString(R.string.machine_history)));

        serialSearchIntent.putExtras(bundle);
        // The chosen row comes back through onActivityResult with request code 1004.
        startActivityForResult(serialSearchIntent, 1004);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        //Once the user made a selection, try to reload the pending serial number action

        if (requestCode == 1004) {

            if (resultCode == Activity.RESULT_OK) {

                Gson gson = new Gson();

                // The lookup screen returns the selected row as JSON under "item_selected"; it is
                // decoded here into a HomeList whose attributes carry the serial and model.
                HomeList homeList = gson.fromJson(data.getStringExtra("item_selected"), HomeList.class);

                //once received, look up the actual search attribute

                setSerialSelectionUpdate(homeList);
            }
        } else if (requestCode == 1006) {
            // A null result intent is ignored for scans, so a scan screen closed without data has
            // no effect.
            if (data != null) {
                if (resultCode == Activity.RESULT_OK) {

                    String barcodeString = data.getStringExtra("barcodeString");
                    if (barcodeString != null) {
                        // The scanned text replaces the field before the request, because
                        // retrieveProductInfo reads the serial from the field.
                        mhSerialEditTxt.setText(barcodeString);
                        retrieveProductInfo(null);
                    }
                } else {

                    // On cancel the scanner's "failure" text is shown as a short toast; other
                    // non-OK result codes are ignored.
                    if (resultCode == Activity.RESULT_CANCELED) {

                        String errorMessage = data.getStringExtra("failure");


                        Toast.makeText(TechReadySpecs.getInstance().getActivityInstance(),
                                errorMessage, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }

    }


    /**
     * Helper method to update the user selection
     *
     * @param homeList
     */
    public void setSerialSelectionUpdate(HomeList homeList) {

        // Stays empty if the row has no serialNumber attribute, so the field is cleared and an
        // empty serial is requested.
        String serial = "";
        // Stays null when the row has no warrantyModelCode, so the request then omits the model.
        String warrantyModelCode = null; //it may have value or NULL

        Attributes[] attributes = homeList.getAttributes();

        // If a name appears more than once, the last value wins. Names other than the two cases
        // are ignored.
        for (int idx = 0; idx < attributes.length; idx++) {
            String attributeName = attributes[idx].getName();
            String valueName = attributes[idx].getValue();

            switch (attributeName) {
                case "serialNumber": //UNIT_GLOBAL_SERIAL1
                    serial = valueName;
                    break;
                case "warrantyModelCode": //getting WARRANTY MODEL CODE
                    warrantyModelCode = valueName;
                    break;
            }

        }
        //This is serial Number value from homeList
        mhSerialEditTxt.setText(serial);

        //Trigger the product lookup for the selected serial directly

        retrieveProductInfo(warrantyModelCode);

    }


    /**
     * Initializes the View and all UI elements
     *
     * @param view The view to initialize the UI elements
     */
    private void initializeView(View view) {

        // Every view used by the listeners and label code is looked up here. That is why
        // onCreateView must call this before any of them.
        mh_serial_search_icon = (TextView) view.findViewById(R.id.mh_serial_search_icon);
        productSerialScan = (TextView)view.findViewById(R.id.mhProductSerialScan);
        // Icon-style TextViews use the activity's shared typeface, so their text renders as glyphs
        // from that font.
        mh_serial_search_icon.setTypeface(MachineHistoryActivity.getInstance().typeFace);

        //EditBox with clear button
        mhSerialEditTxt = (EditText) view.findViewById(R.id.mhSerialEditTxt);
        mh_ttf_clear_edt_serial = (TextView) view.findViewById(R.id.mh_ttf_clear_edt_serial);
        mh_ttf_clear_edt_serial.setTypeface(MachineHistoryActivity.getInstance().typeFace);
        mh_img_polygon = (ImageView) view.findViewById(R.id.mh_img_polygon);
        mh_text_square = (TextView) view.findViewById(R.id.mh_text_square);
        mh_text_square.setTypeface(MachineHistoryActivity.getInstance().typeFace);
        productSerialScan.setTypeface(MachineHistoryActivity.getInstance().typeFace);

        mh_btn_search = (Button) view.findViewById(R.id.mh_btn_search);
        mhSerialValidation = (TextView) view.findViewById(R.id.mhSerialValidation);

        txt_prod_info = (TextView) view.findViewById(R.id.txt_prod_info);
        mhSerialText = (TextView) view.findViewById(R.id.mhSerialText);

        //Add functionality to Clear button
        EditTextClearWatcher.getInstance().clearEditTextWithButton(mhSerialEditTxt, mh_ttf_clear_edt_serial,
                MachineHistoryActivity.getInstance().typeFace);

    }

    /**
     * display label on Displays
     */
    private void displayLocaleLabels() {

        // Each label is resolved through LocalizationHelper from two string resources: a locale
        // label key and a plain resource string.
        txt_prod_info.setText(LocalizationHelper.getInstance().getLocaleString(
                getString(R.string.Label_Machine_History), getString(R.string.machine_history)));

        mhSerialText.setText(LocalizationHelper.getInstance().getLocaleString(
                getString(R.string.locale_label_serial_no), getString(R.string.serial_number)));

        mh_btn_search.setText(LocalizationHelper.getInstance().getLocaleString(
                getString(R.string.locale_label_search), getString(R.string.label_search)));

        mhSerialEditTxt.setHint(LocalizationHelper.getInstance().getLocaleString(
                getString(R.string.LOCAL_LABEL_HINT_ENTER_OR_LOOKUP), getString(R.string.EDIT_SEARCH_HINT)));

    }
}
