/*
 * Hosts the product list screen and owns the resources the list adapter uses. onCreate publishes
 * this activity as a static instance, applies the branded theme before inflating the layout, and
 * builds a custom action bar with the cart widgets. It then opens the shared
 * ProductDetailsDataSource and places a ProductInfoFragment in prod_info_frame. Adapters read
 * dataSource through getInstance, so they depend on onCreate having run. onDestroy closes the data
 * source and clears the instance only if it still points to this activity.
 */
package com.selvimex.channelconnect.products;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.selvimex.androidutils.brandingmanager.CXBranding;
import com.selvimex.androidutils.cart.ProductDetailsDataSource;
import com.selvimex.channelconnect.R;

/**
 * Activity to display ProductInfo CardLayout for listing of Products.
 */
public class ProductInformationActivity extends AppCompatActivity{
    /**
     * Public so adapters can read it directly through getInstance. It is usable only between
     * onCreate's open and onDestroy's close.
     */
    public ProductDetailsDataSource dataSource;
    private Typeface typeface;

    /**
     * Set in onCreate and cleared in onDestroy when it still refers to the destroyed instance.
     * Adapters read dataSource through it.
     */
    private static ProductInformationActivity instance;


    /**
     * These three views are filled in by createActionBar from the custom action bar view and stay
     * null until it runs.
     */
    public LinearLayout cartLayout;
    public TextView cartIcon;
    public TextView cartResultCount;

    /**
     * Method returning the instance of the referenced Activity.
     * @return ProductInformationActivity Instance
     */
    public static ProductInformationActivity getInstance()
    {
        return instance;
    }


    /**
     * The instance is set before the fragment is committed so adapters created under it can find
     * this activity. The theme has to be applied before setContentView to take effect on the
     * inflated layout.
     */
    protected void onCreate(Bundle paramBundle)
    {
        super.onCreate(paramBundle);
        overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);

        instance=this;

        setAppTheme();
        setContentView(R.layout.activity_product_information);

        // The typeface is loaded before createActionBar because cartIcon uses it there.
        typeface=Typeface.createFromAsset(getAssets(), "fonts/ccmize.ttf");

        createActionBar();


        dataSource=ProductDetailsDataSource.getInstance();
        dataSource.createDbHelper(this);
        // The data source is opened before the fragment transaction. Commit runs asynchronously,
        // so the fragment's views are built after onCreate returns.
        dataSource.open();

        FragmentManager fragmentManager=getSupportFragmentManager();
        FragmentTransaction fragmentTransaction=fragmentManager.beginTransaction();
        ProductInfoFragment fragment=new ProductInfoFragment();
        fragmentTransaction.replace(R.id.prod_info_frame,fragment).commit();



    }


    private void setAppTheme()
    {
        CXBranding.getInstance().setAppTheme(this, R.style.BlueActionBarTheme2);
    }

    private ActionBar createActionBar()
    {

        ActionBar actionBar = getSupportActionBar();


        LayoutInflater mInflater = LayoutInflater.from(this);
        // The view is inflated with no parent, and DISPLAY_SHOW_CUSTOM below replaces the standard
        // title with it.
        View mCustomView = mInflater.inflate(R.layout.custom_actionbar_layout, null);
        TextView actionBarTitle = (TextView)mCustomView.findViewById(R.id.actionBarTitle);
        actionBarTitle.setText("Products");
        actionBarTitle.setTypeface(null, Typeface.BOLD);

        cartLayout=(LinearLayout) mCustomView.findViewById(R.id.cartLayout);
        cartLayout.setVisibility(View.VISIBLE);

        cartIcon=(TextView) mCustomView.findViewById(R.id.cartIcon);
        cartIcon.setTypeface(typeface);

        cartResultCount=(TextView) mCustomView.findViewById(R.id.resultCount);

        ImageView backArrowImage =  (ImageView)mCustomView.findViewById(R.id.backArrowImage);

        CXBranding.getInstance().setActionBarTitleColor(this, actionBarTitle);
        CXBranding.getInstance().setActionBarBackArrowColor(this, cartIcon);
        CXBranding.getInstance().setActionBarColor(this, mCustomView);



        actionBar.setCustomView(mCustomView);
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

        // The back image finishes the activity with the same reverse slide that onBackPressed
        // uses.
        backArrowImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ProductInformationActivity.this.finish();
                ProductInformationActivity.this.overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
            }
        });


        return actionBar;
    }

    @Override
    public void onBackPressed()
    {

        // This looks up the tag in the platform fragment manager. If that fragment is present and
        // visible, the activity finishes directly; otherwise default back handling runs. Both
        // paths play the reverse slide.
        if ((getFragmentManager().findFragmentByTag("com.selvimex.channelconnect.product.ProductInfoFragment") != null) && (getFragmentManager().findFragmentByTag("com.selvimex.channelconnect.product.ProductInfoFragment").isVisible())) {

            finish();
            overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);


        }
        else
        {
            super.onBackPressed();
            overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
        }
    }




    @Override
    protected void onDestroy() {
        super.onDestroy();
        if((dataSource)!=null){
            dataSource.close();
        }
        // If a newer instance has already set itself, clearing without this check would leave
        // getInstance returning null for the live activity.
        if(instance==this){
            instance=null;
        }
    }
}
