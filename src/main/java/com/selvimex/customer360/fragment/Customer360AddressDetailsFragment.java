/*
 * Lists the addresses of the activity's current business entity and lets the user move to
 * neighbouring views or open one address in detail. onCreateView loads the icon font and takes the
 * entity from the Customer360ViewActivity singleton. It wires the left arrow to the business
 * entity details, the right arrow to the contact details and the shared back arrow to the main 360
 * view, then fills the list and localizes the header. Tapping a row flattens that address into
 * string arguments (primary flag, type, formatted address text and phone lines) and opens
 * Customer360AddressDescFragment, whose argument keys must match these.
 */
package com.selvimex.customer360.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.selvimex.androidutils.actionbar.NavigationHandler;
import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.customer360.R;
import com.selvimex.customer360.activity.Customer360ViewActivity;
import com.selvimex.customer360.common.CustomerAddressListAdapter;
import com.selvimex.domain.businessentity.BusinessEntity;
import com.selvimex.domain.common.EntityAddress;

public class Customer360AddressDetailsFragment extends Fragment {
	private CustomerAddressListAdapter adapter;
	private ListView addressListView;
		private TextView leftArrow;
		private TextView rightArrow;
	Typeface typeFace; // Typeface for the icon font.
	/**
	 * This is a snapshot taken in onCreateView; the row click handler reads addresses from it by
	 * list position.
	 */
	BusinessEntity businessEntityObj;
	
	public Customer360AddressDetailsFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        View view = inflater.inflate(R.layout.customer360_address_details, container, false);
        // The icon font is loaded again each time the view is created and is applied only to the
        // two arrows.
        typeFace = Typeface.createFromAsset(Customer360ViewActivity.getInstance().getAssets(), "fonts/ccmize.ttf");
        businessEntityObj = Customer360ViewActivity.getInstance().getBusinessEntityObj();
       
        initializeViews(view);

        // Icon font for the arrows.
        leftArrow.setTypeface(typeFace);
        rightArrow.setTypeface(typeFace);

        leftArrow.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	Customer360BusinessEntityDetailsFragment customer360BusinessEntityDetailsFragment = new Customer360BusinessEntityDetailsFragment();
            	NavigationHandler.getInstance().navigateToFragment(R.id.content_frame_cust360_info, getFragmentManager(), getFragmentManager().beginTransaction(), customer360BusinessEntityDetailsFragment);
            }
        });
        rightArrow.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	Customer360ContactDetailsFragment customer360ContactDetailsFragment = new Customer360ContactDetailsFragment();
                NavigationHandler.getInstance().navigateToFragment(R.id.content_frame_cust360_info, getFragmentManager(), getFragmentManager().beginTransaction(),customer360ContactDetailsFragment);
            }
        });

        // The activity's shared back arrow is re-pointed here, so from this screen back leads to
        // Customer360ViewFragment.
        Customer360ViewActivity.text_back_arrow_img.setText(Customer360ViewActivity.getInstance().getResources().getString(R.string.back_arrow_font));
        Customer360ViewActivity.text_back_arrow_img.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	Customer360ViewFragment customer360ViewFragment = new Customer360ViewFragment();
                NavigationHandler.getInstance().navigateToFragment(R.id.content_frame_cust360_info, getFragmentManager(), getFragmentManager().beginTransaction(), customer360ViewFragment);
            }
        });

        // displayInformation needs addressListView, so it must follow initializeViews.
        displayInformation();
        displayLocaleLabels(view);
        return view;
    }
    

    private void initializeViews(View view) {

		leftArrow = (TextView) view.findViewById(R.id.cust_info_image_arrow_prev);
		rightArrow = (TextView) view.findViewById(R.id.cust_info_image_arrow_next);
        this.addressListView 	= (ListView) view.findViewById(R.id.addressList);

	}

    
    
    /**
     * An exception while building the adapter is printed and swallowed, and the item click
     * listener is still attached afterwards.
     */
    private void displayInformation() {
    	try{
	    	// The adapter is set only when at least one address exists; otherwise the list has no
	    	// adapter and shows no rows.
	    	if(businessEntityObj != null && businessEntityObj.getAddresses() != null && businessEntityObj.getAddresses().size() != 0){
	    		adapter = new CustomerAddressListAdapter(Customer360ViewActivity.getInstance(),businessEntityObj.getAddresses());
	    		addressListView.setAdapter(adapter);
	    	}
    	}catch(Exception e){
    		e.printStackTrace();
    	}
    	// The row position is used directly as an index into getAddresses(), so adapter rows must
    	// match that list one to one and in the same order.
    	addressListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    			
            	Bundle mbundle = new Bundle();

            	try{
	            	if(businessEntityObj != null && businessEntityObj.getAddresses() != null && businessEntityObj.getAddresses().size() != 0){
	            		
	            		// IS_PRIMARY_ADD is put even when the entity address is null. ADDR_TYPE
	            		// and ADDRESS_VAL need a non-null entity address, and PHONE_INFO also
	            		// needs at least one phone.
	            		mbundle.putString("IS_PRIMARY_ADD", businessEntityObj.getAddresses().get(position).getIsPreferred());
	            		if(businessEntityObj.getAddresses().get(position).getEntityAddress() != null){
	            			mbundle.putString("ADDR_TYPE", businessEntityObj.getAddresses().get(position).getEntityAddress().getType());
	            			mbundle.putString("ADDRESS_VAL", getFullAddressAsTxt(businessEntityObj.getAddresses().get(position).getEntityAddress()));

	            			if(businessEntityObj.getAddresses().get(position).getEntityAddress().getAddressPhones() != null && businessEntityObj.getAddresses().get(position).getEntityAddress().getAddressPhones().size() != 0){
	            				// Builds one line per phone, each ending in a newline: the type
	            				// and ": " if a type exists, then the number, then the extension.
	            				// For example, type "Work", number "555" and extension "12" give
	            				// "Work: 555 X 12\n".
	            				StringBuilder phone_info = new StringBuilder();
	            				for(int i=0;i<businessEntityObj.getAddresses().get(position).getEntityAddress().getAddressPhones().size();i++){
	            					if(businessEntityObj.getAddresses().get(position).getEntityAddress().getAddressPhones().get(i).getPhoneType() != null){
	            						phone_info.append(businessEntityObj.getAddresses().get(position).getEntityAddress().getAddressPhones().get(i).getPhoneType() + ": ");
	            					}
	            					if(businessEntityObj.getAddresses().get(position).getEntityAddress().getAddressPhones().get(i).getPhoneValue() != null){
	            						phone_info.append(businessEntityObj.getAddresses().get(position).getEntityAddress().getAddressPhones().get(i).getPhoneValue());
	            					}

	            					// The else pairs with the inner check, so " X " precedes the
	            					// extension only when a number came before it. With no number,
	            					// "Work" and extension "12" give "Work: 12\n".
	            					if(businessEntityObj.getAddresses().get(position).getEntityAddress().getAddressPhones().get(i).getPhoneExt() != null)
	            						if(businessEntityObj.getAddresses().get(position).getEntityAddress().getAddressPhones().get(i).getPhoneValue() != null)
	            							phone_info.append(" X "+businessEntityObj.getAddresses().get(position).getEntityAddress().getAddressPhones().get(i).getPhoneExt());
	            						else
	            							phone_info.append(businessEntityObj.getAddresses().get(position).getEntityAddress().getAddressPhones().get(i).getPhoneExt());

	            					phone_info.append("\n");
	            				}
	
	            				mbundle.putString("PHONE_INFO", phone_info.toString());
	            			}
	            		}
	            	}
            	}catch(Exception e){
	        		// Any exception while building the arguments is printed, and navigation still
	        		// goes ahead with whatever keys were already put.
	        		e.printStackTrace();
	        	}
            	
            	Customer360AddressDescFragment customer360AddressDescFragment = new Customer360AddressDescFragment();
                // The detail fragment reads these keys from its arguments, defaulting any missing
                // one to an empty string.
                NavigationHandler.getInstance().navigateToFragment(R.id.content_frame_cust360_info, getFragmentManager(), getFragmentManager().beginTransaction(),customer360AddressDescFragment,mbundle);
            }
    	});
    }
    
    
    /**
     * Builds display text part by part, adding each part only when it is non-null and not blank
     * after trimming, though the untrimmed value is appended. address1 to address3, zip and
     * country each end a line. City and state end in ", " so they share zip's line, and email has
     * no separator after it. Example: address1 "1 Oak Ave", city "Fairview", state name "TX", zip
     * "75069", no country or email gives "1 Oak Ave\nFairview, TX, 75069\n".
     */
    private String getFullAddressAsTxt(EntityAddress entityAddress){
    	String address_val = "";
    	
    	if(entityAddress.getAddress1() != null && entityAddress.getAddress1().toString().trim().length() >0){
        	address_val += entityAddress.getAddress1() + "\n";    		
    	}
    	if(entityAddress.getAddress2() != null && entityAddress.getAddress2().toString().trim().length() >0){
    		address_val += entityAddress.getAddress2() + "\n";
    	}
    	if(entityAddress.getAddress3() != null && entityAddress.getAddress3().toString().trim().length() >0){
    		address_val +=  entityAddress.getAddress3() + "\n";
    	}
    	if(entityAddress.getCity() != null && entityAddress.getCity().toString().trim().length() >0){
    		address_val +=  entityAddress.getCity() + ", ";
    	}
    	// State and country are objects, so both the object and its name must be non-null before
    	// the name is trimmed.
    	if(entityAddress.getState() != null && entityAddress.getState().getName() != null && entityAddress.getState().getName().trim().length() >0){
    		address_val += entityAddress.getState().getName() + ", ";
    	}
    	if(entityAddress.getZip() != null && entityAddress.getZip().toString().trim().length() >0){
    		address_val += entityAddress.getZip()+"\n";
    	}
    	if(entityAddress.getCountry() != null && entityAddress.getCountry().getName() != null && entityAddress.getCountry().getName().trim().length() >0){
    		address_val += entityAddress.getCountry().getName() + "\n";
    	}
    	if(entityAddress.getEmail() != null && entityAddress.getEmail().toString().trim().length() >0){
    		address_val += entityAddress.getEmail();
    	}
    	// An address with every part empty yields "", and the detail view then shows a blank
    	// address.
    	return address_val;
    }
    

	private void displayLocaleLabels(View view) {
		TextView  header=(TextView) view.findViewById(R.id.cust_info_txt_header);
		
		// The header is replaced only when the localized value is non-null; otherwise the layout's
		// own text stays.
		if(LocalizationHelper.getInstance().getLabelDisplayValue(Customer360ViewActivity.getInstance().getResources().getString(R.string.LOCALE_LABEL_ADDRESS)) != null){
			header.setText(LocalizationHelper.getInstance().getLabelDisplayValue(Customer360ViewActivity.getInstance().getResources().getString(R.string.LOCALE_LABEL_ADDRESS)));
		}
	}

    
}
