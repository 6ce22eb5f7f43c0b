/*
 * Shows the model, product type and first localized name of the product held by
 * ProductDetailsActivity in three text views. onCreateView binds the views and then fills them.
 * setUserVisibleHint fills them again when the fragment is visible and becoming visible to the
 * user. Each field is written only when its value is non-null, and any exception while reading the
 * product is printed and ignored.
 */
package com.selvimex.channelconnect.products;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.selvimex.channelconnect.R;
import com.selvimex.domain.product.Product;
import com.selvimex.domain.product.ProductIntl;

/**
 * ProductInfo Fragment- Enlists the various Products and their respective attributes.
 */
public class ProductInformationFragment extends Fragment {

    TextView txtModelVal;
    TextView txtProductNameVal;
    TextView txtProductTypeVal;

    /**
     * Only ever assigned false, so the check in setUserVisibleHint passes each time the hint turns
     * true.
     */
    private boolean isLoadedOnce = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.product_info_fragment, container, false);
        // initView must come first because setData writes to the fields it assigns.
        initView(rootView);
        setData();
        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // isVisible is false until the view exists and is attached, so hints arriving before
        // onCreateView are ignored, and the setData call there covers the first load.
        if (this.isVisible()) {
            // we check that the fragment is becoming visible
            if (isVisibleToUser && !isLoadedOnce) {
                setData();
                isLoadedOnce = false;
            }
        }


    }

    /**
     * Initialization of View Elements and Components.
     * @param view : Current View Context
     */
    public void initView(View view){
        txtModelVal=view.findViewById(R.id.txtModelVal);
        txtProductNameVal=view.findViewById(R.id.txtProductNameVal);
        txtProductTypeVal=view.findViewById(R.id.txtProductTypeVal);


    }

    /**
     * Populating the View elements with respective data.
     */
    public void setData(){
        try{
            // A null ProductDetailsActivity instance throws here and is swallowed by the catch,
            // leaving the layout's default texts.
            if(ProductDetailsActivity.getInstance().getProductObj()!=null){
                Product productObj=ProductDetailsActivity.getInstance().getProductObj();

                if(productObj.getModel()!=null){
                    txtModelVal.setText(productObj.getModel());
                }

                if(productObj.getProductType()!=null){
                    txtProductTypeVal.setText(productObj.getProductType());
                }

                if(productObj.getProductIntl()!=null){

                    // Only the first localized entry is shown; an empty list leaves the name view
                    // unchanged.
                    if(productObj.getProductIntl().size()>0){
                        if(productObj.getProductIntl().get(0).getName()!=null){
                            txtProductNameVal.setText(productObj.getProductIntl().get(0).getName());
                        }

                    }
                }


            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }

}
