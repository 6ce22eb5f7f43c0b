/*
 * The cart screen for users who are not logged in, working on a locally stored PickListTemp. The
 * list arrives as JSON in the PICKLISTTEMP_DATA extra, or an empty one is created. It is placed in
 * PickListDetails so that CartItemsViewAdapter, in without-login mode, edits the same items that
 * are shown. Save writes the current temporary list into the tenant's row through
 * ProductDetailsDataSource, or deletes that row when the list is empty. Checkout writes the same
 * way and then opens the configured activity with the list as JSON. The shared temporary list is
 * cleared when the activity is destroyed.
 */
package com.selvimex.androidutils.cart;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.R;
import com.selvimex.androidutils.Utils;
import com.selvimex.androidutils.brandingmanager.CXBranding;
import com.selvimex.domain.partscatalog.PickListItem;
import com.selvimex.domain.partscatalog.PickListTemp;

import java.util.ArrayList;
import java.util.List;

public class CartViewWithoutLoginActivity extends AppCompatActivity {

    /**
     * Key of this user's stored cart row in ProductDetailsDataSource.
     */
    String tenantCode = "";
    PickListItem pickListItem;
    List<PickListItem> cartList;
    CartItemsViewAdapter cartItemsViewAdapter;
    PickListTemp pickListTemp;
    private TextView txtNetAmtVal;
    private TextView txtCrossIcon;
    private Button saveBtn;
    private Button checkoutBtn;
    private ListView cartListView;
    private LinearLayout mainLayout;
    public CartViewWithoutLoginActivity activity;
    /**
     * This activity never calls open, so the data source's database must already be open before
     * save or checkout.
     */
    public ProductDetailsDataSource dataSource;
    private Typeface typeFace;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
        // The branding theme is applied before the layout is set.
        setAppTheme();
        setContentView(R.layout.activity_showcart_without_login);
        activity = this;
        typeFace = Typeface.createFromAsset(getAssets(), "fonts/ccmize.ttf");
        dataSource = ProductDetailsDataSource.getInstance();
        tenantCode = CommonUtilities.getInstance().getTenantCode(this);
        cartListView = (ListView) findViewById(R.id.cartListView);
        txtNetAmtVal = (TextView) findViewById(R.id.txtNetAmtVal);
        txtCrossIcon = (TextView) findViewById(R.id.txtCrossIcon);
        saveBtn = (Button) findViewById(R.id.saveBtn);
        checkoutBtn = (Button) findViewById(R.id.checkoutBtn);
        txtCrossIcon.setTypeface(typeFace);
        mainLayout = (LinearLayout) findViewById(R.id.mainLayout);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            String pickListJsonStr = bundle.getString("PICKLISTTEMP_DATA");
            if (pickListJsonStr != null) {
                Gson gson = new Gson();
                pickListTemp = gson.fromJson(pickListJsonStr, PickListTemp.class);
            }
        }

        // The fallback attaches a new empty list to a new PickListTemp, so the code below and the
        // adapter always work with a non-null list.
        if (pickListTemp != null && pickListTemp.getListItems() != null) {
            cartList = pickListTemp.getListItems();
        } else {
            pickListTemp = new PickListTemp();
            cartList = new ArrayList<>();
            pickListTemp.setListItems(cartList);
        }
        // Sharing this object lets the adapter's edits and deletes show up in what save and
        // checkout persist.
        PickListDetails.getInstance().setPickListTemp(pickListTemp);

        // An empty cart gets no adapter, so the list view stays empty.
        if (cartList != null && cartList.size() > 0) {
            cartItemsViewAdapter = new CartItemsViewAdapter(this, cartList, true);
            cartListView.setAdapter(cartItemsViewAdapter);
        }
        txtCrossIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.slide_from_left,
                        R.anim.slide_to_right);
            }
        });

        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (PickListDetails.getInstance().getPickListTemp() != null) {
                    if (PickListDetails.getInstance().getPickListTemp().getListItems() != null
                            && PickListDetails.getInstance().getPickListTemp().getListItems().size() > 0) {
                        // updateCartList returns the number of rows changed. The toast appears
                        // only when a row for this tenant already exists; if none exists, nothing
                        // is inserted and nothing is shown.
                        if (dataSource.updateCartList(tenantCode, PickListDetails.getInstance().getPickListTemp()) >= 1) {
                            Toast.makeText(activity, "Saved to cart successfully", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // An empty cart removes the tenant's row. The save button is hidden only
                        // when a row was actually deleted.
                        if (dataSource.deleteRecord(tenantCode)) {
                            Toast.makeText(activity, "Saved to cart successfully", Toast.LENGTH_SHORT).show();
                            saveBtn.setVisibility(View.GONE);
                        }
                    }
                }
            }
        });

        checkoutBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (PickListDetails.getInstance().getPickListTemp() != null) {
                    if (PickListDetails.getInstance().getPickListTemp().getListItems() != null
                            && PickListDetails.getInstance().getPickListTemp().getListItems().size() > 0) {
                        // The update result is not checked, so checkout continues even when no row
                        // matched.
                        dataSource.updateCartList(tenantCode, PickListDetails.getInstance().getPickListTemp());
                        // The configured name is used as the intent's action string.
                        String intentClassNamer = Utils.getInstance().getIntentProperty(activity, "ACTIVITY_TO_OPEN_IF_IN_FOREGROUND");
                        Intent intent = new Intent(intentClassNamer);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        // Flags to reuse an existing instance of the target and clear the
                        // activities above it.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP
                                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("FROM_CART", true);
                        intent.putExtra("PICK_LIST_JSON", new Gson().toJson(PickListDetails.getInstance().getPickListTemp()));
                        intent.putExtra("IS_FROM_WITHOUT_LOGIN_CART", true);
                        // The extras tell the target that it was opened from the without-login
                        // cart and whether the user is logged in.
                        intent.putExtra("IS_FROM_LOGGED_IN_USER", CommonUtilities.isLoggedIn);
                        startActivity(intent);
                    } else {
                        // An empty cart at checkout deletes the stored row and hides both buttons
                        // without navigating anywhere.
                        if (dataSource.deleteRecord(tenantCode)) {
                            Toast.makeText(activity, "Saved to cart successfully", Toast.LENGTH_SHORT).show();
                            saveBtn.setVisibility(View.GONE);
                            checkoutBtn.setVisibility(View.GONE);
                        }
                    }
                }
            }
        });


    }

    private void setAppTheme() {
        CXBranding.getInstance().setAppTheme(this, R.style.FullScreenDialogTheme);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the shared temporary list so that no other screen sees it once this one is gone.
        PickListDetails.getInstance().setPickListTemp(null);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Same reverse slide as the close icon, so both ways of leaving animate alike.
        overridePendingTransition(R.anim.slide_from_left,
                R.anim.slide_to_right);
    }

}
