/*
 * Shows the cart held by the PickListDetails singleton as a list with its total. The save button
 * sends that shared pick list to CartActionHandler, and the checkout button posts to the cart
 * checkout service. onCreate reads optional import-target extras, applies branding, and shows
 * either the list or an empty message. After a successful checkout the activity returns RESULT_OK
 * to its caller, carrying the pick list as JSON together with the extras it was started with, and
 * then finishes.
 */
package com.selvimex.androidutils.cart;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selvimex.AsyncTaskListener;
import com.selvimex.AsyncTaskManager;
import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.R;
import com.selvimex.androidutils.brandingmanager.CXBranding;
import com.selvimex.androidutils.networkconnection.ConnectionManager;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.partscatalog.PickList;
import com.selvimex.domain.partscatalog.PickListItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ShowCartViewActivity extends AppCompatActivity {

    /**
     * Replaced in onCreate by the shared pick list's item list when one exists, so the adapter
     * shows the items of that pick list.
     */
    List<PickListItem> cartList;
    /**
     * Stays null when the cart had no items at creation, and the save button then does nothing.
     */
    CartItemsViewAdapter cartItemsViewAdapter;
    private TextView txttotlamt;
    PickList pickList;
    public ListView listcart;
    LinearLayout layoutheader, ll_cartList;
    private TextView noItemsFound;
    private TextView txtcross;
    private TextView txtTitle;
    private Button btn_checkout, btn_save;
    private Typeface typeFace;
    /**
     * Kept as a field so that checkout can copy the caller's extras back into the result.
     */
    Bundle extras;
    /**
     * Both import fields stay null when the activity is started without extras, and then the
     * checkout label is left unchanged.
     */
    private String importToModalKey = null;
    private String importToEntityId = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is applied before setContentView so that the layout inflates with it.
        setAppTheme();
        setContentView(R.layout.activity_show_cart_view);
        extras = getIntent().getExtras();
        if (extras != null) {
            importToModalKey = extras.getString("importToModalKey");
            importToEntityId = extras.getString("importToEntityId");
        }
        pickList = PickListDetails.getInstance().getPickList();
        typeFace = Typeface.createFromAsset(getAssets(), "fonts/ccmize.ttf");
        listcart = (ListView) findViewById(R.id.listcart);
        txttotlamt = (TextView) findViewById(R.id.txttotlamt);
        layoutheader = (LinearLayout) findViewById(R.id.layoutheader);
        noItemsFound = (TextView) findViewById(R.id.txt_no_items_found);
        txtTitle = (TextView) findViewById(R.id.txtcomments);
        ll_cartList = (LinearLayout) findViewById(R.id.ll_cart_list);
        txtcross = (TextView) findViewById(R.id.txtcross);
        btn_checkout = (Button) findViewById(R.id.btn_checkout);
        btn_save = (Button) findViewById(R.id.btn_save);
        txtcross.setTypeface(typeFace);
        // A placeholder empty list, replaced below when a pick list exists.
        cartList = new ArrayList<>();
        CXBranding.getInstance().setActionBarColor(ShowCartViewActivity.this, layoutheader);
        CXBranding.getInstance().setActionBarBackArrowColor(ShowCartViewActivity.this, txtcross);
        CXBranding.getInstance().setActionBarTitleColor(ShowCartViewActivity.this, txtTitle);
        CXBranding.getInstance().setButtonColor(ShowCartViewActivity.this, btn_save);
        CXBranding.getInstance().setButtonColor(ShowCartViewActivity.this, btn_checkout);
        // With the layout label "Checkout", entity "E1" and a model key, the label becomes
        // "Checkout to E1". With only a model key it becomes "Checkout to SO". An entity id
        // without a model key leaves the label as it is.
        if (importToEntityId != null && importToModalKey != null) {
            btn_checkout.setText(btn_checkout.getText().toString().trim() + " to " + importToEntityId);
        } else if (importToEntityId == null && importToModalKey != null) {
            btn_checkout.setText(btn_checkout.getText().toString().trim() + " to " + "SO");
        }
        txtcross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // A pick list with items gets an adapter. A pick list with no items hides the list and
        // shows the empty message. No pick list at all also shows the empty message and a total of
        // "0".
        if(PickListDetails.getInstance().getPickList()!=null){
            cartList = PickListDetails.getInstance().getPickList().getListItems();
            if(cartList!=null && cartList.size()>0){
                cartItemsViewAdapter = new CartItemsViewAdapter(ShowCartViewActivity.this, cartList);
                listcart.setAdapter(cartItemsViewAdapter);
                noItemsFound.setVisibility(View.GONE);
            }
            else{
                ll_cartList.setVisibility(View.GONE);
                noItemsFound.setVisibility(View.VISIBLE);
            }
            // When the amount or its total is missing, the total view keeps whatever text the
            // layout gave it.
            if (PickListDetails.getInstance().getPickList().getAmount() != null && PickListDetails.getInstance().getPickList().getAmount().getTotalAmount() != null) {
                txttotlamt.setText(PickListDetails.getInstance().getPickList().getAmount().getTotalAmount());
            }

        }
        else{
            ll_cartList.setVisibility(View.GONE);
            noItemsFound.setVisibility(View.VISIBLE);
            txttotlamt.setText("0");
        }

        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The log records the adapter's list, but what is saved is the pick list currently
                // held by PickListDetails.
                if(cartItemsViewAdapter!=null){
                    Log.d("ShowCartViewActivity","updated List" + cartItemsViewAdapter.getListItems());
                    if(PickListDetails.getInstance().getPickList()!=null){
                        CartActionHandler.getInstance().saveToCart(PickListDetails.getInstance().getPickList(),ShowCartViewActivity.this);
                    }

                }

            }
        });

        btn_checkout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkOutCart();
            }
        });
    }

    /**
     * The request carries only the service path. The listener below handles the reply, and a null
     * response does nothing.
     */
    private void checkOutCart() {
        Bundle request = new Bundle();
        request.putString("SERVICEURL", "/cart/checkOutCart");
        AsyncTaskListener listener1 = new AsyncTaskListener() {
            @Override
            public void OnTaskStarted() {
            }
            @Override
            public void OnTaskCompleted(MizeResponse mizeRes) {
                if ((mizeRes != null)) {
                    if (mizeRes.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
                        try {
                            // The first response item is turned back into JSON with Gson so that
                            // listItems can be read as a JSON array. An empty items list or a
                            // missing listItems key throws, the exception is printed, and the
                            // activity stays open.
                            JSONObject orderObj = new JSONObject(new Gson().toJson(mizeRes.getItems().get(0)));
                            pickList = new PickList();
                            Gson gson = new Gson();
                            List<PickListItem> pickListItemsList = gson.fromJson(orderObj.getJSONArray("listItems").toString(),
                                    new TypeToken<List<PickListItem>>() {
                                    }.getType());
                            // The activity finishes only when the response lists at least one
                            // item; an empty list leaves the screen open with no message.
                            if(orderObj.getJSONArray("listItems")!=null && pickListItemsList!=null && pickListItemsList.size()>0){
                                Intent resultIntent = new Intent();
                                Bundle bundle = new Bundle();
                                // The result carries the shared pick list from PickListDetails,
                                // not the items parsed from the response.
                                String pickListJson = new Gson().toJson(PickListDetails.getInstance().getPickList());
                                bundle.putString("PICK_LIST_JSON", pickListJson);
                                bundle.putBoolean("FROM_CART", true);
                                if(extras!= null) {
                                    // putAll runs after the two puts, so a caller extra named
                                    // PICK_LIST_JSON or FROM_CART would replace the value set
                                    // here.
                                    bundle.putAll(extras);
                                }
                                resultIntent.putExtras(bundle);
                                setResult(RESULT_OK, resultIntent);
                                finish();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    else {
                        try {
                            String value = "";
                            // Each message's short description ends with a newline, so messages
                            // "A" and "B" give "A\nB\n".
                            for (int i = 0; i < mizeRes.getMeta().getAppMessages().size(); i++) {
                                value = value + mizeRes.getMeta().getAppMessages().get(i).getShortDesc() + "\n";
                            }
                            // Any exception while building the text is swallowed, and no dialog
                            // appears.
                            CommonUtilities.getInstance().showDialog(ShowCartViewActivity.this, "Failed to Checkout : - ", "Info", value,"Ok");
                        } catch (Exception e) {}
                    }
                }
            }

            @Override
            public void OnTaskInProgress(int percent) {}
        };

        // Connectivity is checked first; when offline, a dialog is shown and no request is sent.
        if (ConnectionManager.getInstance().isInternetAvailable(ShowCartViewActivity.this)) {
            // Runs the post on AsyncTaskManager.THREAD_POOL rather than on the default serial
            // executor that execute() would use.
            new CartCheckoutAsyncTaskPost(ShowCartViewActivity.this, request, listener1).executeOnExecutor(AsyncTaskManager.THREAD_POOL);
        } else {
            CommonUtilities.getInstance().showDialog(ShowCartViewActivity.this, null, getString(R.string.info), getString(R.string.Label_netWorkMsg), getString(R.string.MSG_OK));
        }
    }

    private void setAppTheme() {
        CXBranding.getInstance().setAppTheme(this, R.style.FullScreenDialogTheme);
    }

}
