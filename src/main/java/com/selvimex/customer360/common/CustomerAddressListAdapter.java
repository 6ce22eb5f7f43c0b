/*
 * Shows a customer's addresses as list rows, each with its address type, preferred flag and
 * localized field labels. Every getView inflates a fresh row, fills the values from addressList at
 * that position, and then replaces the label texts with localized values where they exist. Row
 * count comes from addressList, because the list is kept in a field and never handed to the
 * ArrayAdapter itself.
 */
package com.selvimex.customer360.common;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.customer360.R;
import com.selvimex.customer360.activity.Customer360ViewActivity;
import com.selvimex.domain.businessentity.BusinessEntityAddress;

import java.util.List;

public class CustomerAddressListAdapter extends ArrayAdapter<BusinessEntityAddress>{

    private AppCompatActivity activity;
    private int rowLayout;
    private List<BusinessEntityAddress> addressList;

    public CustomerAddressListAdapter(AppCompatActivity customerViewActivity, List<BusinessEntityAddress> addressList)
    {
        // The superclass gets no items, so getCount must be overridden to report addressList's
        // size.
        super(customerViewActivity, R.layout.customer_addresses_listrow);
        this.activity = customerViewActivity;
        this.rowLayout = R.layout.customer_addresses_listrow;
        this.addressList = addressList;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = activity.getLayoutInflater();

        // convertView is ignored and a new row is inflated on every call, so no views are
        // recycled.
        convertView = inflater.inflate(rowLayout, parent,false);
        populateRow(convertView, position);

        displayLocaleLabels(convertView);

        return convertView;
    }

    private void populateRow(View row, int position)
    {

        TextView addressType = (TextView)row.findViewById(R.id.txtAddTypeValue);
        TextView addressPrefer = (TextView)row.findViewById(R.id.txtIsPrimaryValue);


        try {

            // An empty list leaves the row with its layout defaults.
            if(addressList != null && addressList.size() != 0)
            {
                // The preferred flag is shown exactly as stored.
                addressPrefer.setText(addressList.get(position).getIsPreferred());

                // The type is set only when the nested address exists, otherwise the layout's text
                // stays.
                if(addressList.get(position).getEntityAddress() != null){
                    addressType.setText(addressList.get(position).getEntityAddress().getType());
                }

            }
        }catch (Exception e)
        {
            // A failure while filling is printed, and the row keeps any text already set.
            e.printStackTrace();
        }
    }




    @Override
    public int getCount() {
        // The superclass count is discarded, since it is always empty here.
        super.getCount();
        // A null addressList throws here.
        return addressList.size();
    }

    private void displayLocaleLabels(View row)
    {
        TextView addType = (TextView)row.findViewById(R.id.txtAddType);
        TextView isPrimary = (TextView)row.findViewById(R.id.txtIsPrimary);

        // Each label is replaced only when a localized value exists for the resource's locale key.
        // The key is read through Customer360ViewActivity's current instance.
        if(LocalizationHelper.getInstance().getLabelDisplayValue(
                Customer360ViewActivity.getInstance().getResources().getString(R.string.LOCALE_LABEL_TYPE)) != null)
        {
            addType.setText(LocalizationHelper.getInstance().getLabelDisplayValue(
                    Customer360ViewActivity.getInstance().getResources().getString(R.string.LOCALE_LABEL_TYPE)));
        }
        if(LocalizationHelper.getInstance().getLabelDisplayValue(
                Customer360ViewActivity.getInstance().getResources().getString(R.string.LOCALE_LABEL_IS_PRIMARY)) != null)
        {
            isPrimary.setText(LocalizationHelper.getInstance().getLabelDisplayValue(
                    Customer360ViewActivity.getInstance().getResources().getString(R.string.LOCALE_LABEL_IS_PRIMARY)));
        }
    }
}
