/*
 * Shows product cards built from HomeList items, each carrying a list of name/value Attributes,
 * and lets the user add a product to a cart kept per tenant. For each row, populateRow picks the
 * product name, model code and image attachment out of the attributes, loads the image with Glide
 * and wires the cart button to addToCart. addToCart reads the tenant's stored pick list through
 * the ProductDetailsDataSource taken from ProductInformationActivity's static instance, then
 * either adds a new line or raises the quantity of a matching one. Both constructors read that
 * instance, so ProductInformationActivity.onCreate must already have run. addToCart also writes to
 * mainLayout and txtCartCount, which only the four-argument constructor sets.
 */
package com.selvimex.channelconnect.products;

import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.google.android.material.snackbar.Snackbar;
import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.cart.ProductDetailsDataSource;
import com.selvimex.channelconnect.R;
import com.selvimex.domain.home.Attributes;
import com.selvimex.domain.home.HomeList;
import com.selvimex.domain.partscatalog.Part;
import com.selvimex.domain.partscatalog.PartIntl;
import com.selvimex.domain.partscatalog.PickListItem;
import com.selvimex.domain.partscatalog.PickListTemp;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Custom CardView adapter for viewing partner Products.
 */
public class ProductInfoListAdapter extends ArrayAdapter<HomeList> {
    private AppCompatActivity activity;
    private List<HomeList> homeList;
    private int rowLayout;
    private Typeface typeface;
    /**
     * The same object the activity opened in onCreate and closes in onDestroy; it is read once
     * here, so the adapter keeps that reference even after the activity closes it.
     */
    private ProductDetailsDataSource dataSource;
    private LinearLayout mainLayout;
    private TextView txtCartCount;


    /**
     * Leaves mainLayout and txtCartCount null. A null ProductInformationActivity.getInstance()
     * makes the dataSource line throw.
     */
    public ProductInfoListAdapter(AppCompatActivity activity, List<HomeList> homeList){
        super(activity, R.layout.product_info_cardlayout);
        this.activity=activity;
        this.homeList=homeList;
        typeface=Typeface.createFromAsset(activity.getAssets(), "fonts/ccmize.ttf");

        dataSource=ProductInformationActivity.getInstance().dataSource;

    }

    public ProductInfoListAdapter(AppCompatActivity activity, List<HomeList> homeList,LinearLayout mainLayout,TextView txtCartCount){
        super(activity, R.layout.product_info_cardlayout);
        this.activity=activity;
        this.homeList=homeList;
        typeface=Typeface.createFromAsset(activity.getAssets(), "fonts/ccmize.ttf");

        dataSource=ProductInformationActivity.getInstance().dataSource;
        this.mainLayout=mainLayout;
        this.txtCartCount=txtCartCount;

    }

    /**
     * A recycled row is reused as is, so populateRow must overwrite every view it touches, or the
     * row would keep data from the item it showed before.
     */
    public View getView(final int position, View row, ViewGroup parent) {
        if (row == null) {
            LayoutInflater layoutInflater = activity.getLayoutInflater();
            row = layoutInflater.inflate(R.layout.product_info_cardlayout, parent, false);

        }
        populateRow(row, position);

        return row;
    }

    private void populateRow(View row, int position) {

        try{

            TextView productName= row.findViewById(R.id.productName);
            ImageView productImage= row.findViewById(R.id.productImage);

            TextView addCartIcon = row.findViewById(R.id.addCartIcon);
            addCartIcon.setTypeface(typeface);

            LinearLayout addCartLayout = row.findViewById(R.id.addCartLayout);

            // A new background is built on each bind: 8 px corners, a 3 px border_grey stroke and
            // an orange fill.
            GradientDrawable shape = new GradientDrawable();
            shape.setCornerRadius(8);
            shape.setStroke(3, activity.getResources().getColor(R.color.border_grey));
            shape.setColor(activity.getResources().getColor(R.color.orange));

            addCartLayout.setBackground(shape);

            // The defaults are empty strings, so an item without a model or name attribute still
            // gets a click listener, and that listener adds an empty code and name.
            String modelName="";
            String productNameVal="";

            if(homeList!=null){
                if(homeList.size()!=0) {
                    Attributes[] attributesObj = homeList.get(position).getAttributes();
                    String fileName = null;
                    String generatedFileName = null;

                    // Attributes are matched by exact name, and a later attribute with the same
                    // name overwrites an earlier one. A null attribute name makes the String
                    // switch throw, which the catch below swallows, leaving the rest of the row
                    // unbound.
                    for (int j = 0; j < attributesObj.length; j++) {
                        // iterate through each attribute to retrieve relevant data
                        String attrName = attributesObj[j].getName();
                        String att = attributesObj[j].getValue();
                        switch (attrName) {

                            case "attachments_Name_Value":
                                fileName = att;
                                break;

                            case "attachments_Url_Value":
                                generatedFileName = att;
                                break;

                            case "master_Model":
                                modelName = att;
                                break;

                            case "intl_Name":
                                productNameVal = att;
                                break;

                        }

                    }

                    productName.setText(productNameVal);




                    //productImage
                    if ((fileName != null && !fileName.isEmpty())
                            && (generatedFileName != null && !generatedFileName.isEmpty())) {
                        // Both parts are percent-encoded with Uri.encode, so a file name such as
                        // "a b.png" is sent as "a%20b.png" after the base URL and
                        // "/attachment/file?".
                        String loadURL = CommonUtilities.getInstance().getBaseURL(activity) + "/attachment/file?" +
                                "fileName=" + android.net.Uri.encode(fileName) + "&generatedFileName=" + android.net.Uri.encode(generatedFileName);

                        System.out.println("ProductName ==>  "+productNameVal);
                        System.out.println("loadURL ==> "+loadURL);
                        // The placeholder shows while loading and also replaces the image if the
                        // load fails.
                        Glide.with(activity).load(loadURL).placeholder(R.drawable.cc_placeholder_img).error(R.drawable.cc_placeholder_img).into(productImage);
                    } else {
                        // Clearing cancels any Glide request still pending from this row's
                        // previous item, so that image cannot arrive later over the placeholder.
                        Glide.with(activity).clear(productImage);
                        productImage.setImageResource(R.drawable.cc_placeholder_img);
                    }


                }
                

            }


            // The anonymous listener can only capture effectively final locals. The listener is
            // rebuilt on every bind, so a recycled row adds the product at its current position.
            String finalModelName = modelName;
            String finalProductName = productNameVal;
            addCartLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    addToCart(finalModelName,finalProductName);
                }
            });

        }catch(Exception e){
            // Any exception during binding is only printed, and the row is still returned
            // half-filled.
            e.printStackTrace();
        }
    }


    /**
     * The count comes from homeList rather than the ArrayAdapter's own list, which stays empty
     * because the items are never passed to super. The super call's result is discarded.
     */
    public int getCount() {
        super.getCount();
        return this.homeList.size();
    }

    /**
     * Example: if the stored list holds code "AB12" with quantity 2 and the model "ab12" is added,
     * the match ignores case and the quantity becomes 3. With no stored list, a new one with a
     * single line of quantity 1 is saved through addToCartList.
     */
    public void addToCart(String modelName, String productName){

        String tenantCode=CommonUtilities.getInstance().getTenantCode(activity);

        List<PickListItem> pickList=new ArrayList<>();

        PickListTemp listtemp=dataSource.getPickList(tenantCode);
        if(listtemp==null){
            PickListTemp pickListTempObj=new PickListTemp();

            PickListItem pickListItemObj=new PickListItem();
            Part partObj=new Part();

            partObj.setCode(modelName);
            partObj.setType("Product");

            List<PartIntl> partIntlObjList=new ArrayList<>();
            PartIntl partIntlObj=new PartIntl();
            partIntlObj.setName(productName);
            partIntlObjList.add(partIntlObj);

            partObj.setPartIntl(partIntlObjList);

            pickListItemObj.setPart(partObj);
            pickListItemObj.setPartQty(new BigDecimal(1));
            pickList.add(pickListItemObj);
            pickListTempObj.setListItems(pickList);

            long recentId = dataSource.addToCartList(tenantCode, pickListTempObj);
            // The Snackbar only shows when the save returns an id of 1 or more. The count is
            // refreshed either way.
            if (recentId >= 1) {
                Snackbar.make(mainLayout, "Added to Cart", Snackbar.LENGTH_SHORT).show();
            }
            // Concatenating with "" passes a String; an int would make setText treat the number as
            // a resource id.
            txtCartCount.setText("" + dataSource.getCartCount(tenantCode));


            }
        else{


            List<PickListItem> pickListObj=new ArrayList<>();
            if(listtemp.getListItems()!=null){
                // This is the stored list object itself, so the new line appended below changes
                // listtemp's list in place before updateCartList saves it.
                pickListObj=listtemp.getListItems();
            }

            // When a stored list exists but has no items, this whole branch is skipped: nothing is
            // added or saved, and the count text is left as it was.
            if(pickListObj.size()>0){
                boolean flag=true;
                for(int i=0;i<pickListObj.size();i++){
                    // Lines with no part or no code are skipped and never match.
                    if(pickListObj.get(i).getPart()!=null)
                        if(pickListObj.get(i).getPart().getCode()!=null){
                            if(pickListObj.get(i).getPart().getCode().equalsIgnoreCase(modelName)){
                                PickListItem pickListItem=pickListObj.get(i);
                                // intValue drops any fraction before adding one, so a stored
                                // quantity of 2.5 becomes 3.
                                int count=pickListItem.getPartQty().intValue()+1;
                                pickListItem.setPartQty(new BigDecimal(count));
                                flag=false;
                                break;
                            }
                        }
                }

                if(flag){
                    PickListItem pickListItemObj=new PickListItem();
                    Part partObj=new Part();

                    partObj.setCode(modelName);
                    partObj.setType("Product");

                    List<PartIntl> partIntlObjList=new ArrayList<>();
                    PartIntl partIntlObj=new PartIntl();
                    partIntlObj.setName(productName);
                    partIntlObjList.add(partIntlObj);

                    partObj.setPartIntl(partIntlObjList);

                    pickListItemObj.setPart(partObj);
                    pickListItemObj.setPartQty(new BigDecimal(1));
                    pickListObj.add(pickListItemObj);
                    listtemp.setListItems(pickListObj);
                }




                long recentId = dataSource.updateCartList(tenantCode, listtemp);
                if (recentId >= 1) {
                    Snackbar.make(mainLayout, "Added to Cart", Snackbar.LENGTH_SHORT).show();
                }

                txtCartCount.setText("" + dataSource.getCartCount(tenantCode));


            }


        }


    }
}
