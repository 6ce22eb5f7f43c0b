/*
 * Shows the contacts of the business entity held by Customer360ViewActivity as a list. Tapping a
 * row opens Customer360ContactDescFragment with that contact's fields in a Bundle. The list comes
 * either from the activity's cached contact list or from a search request. For the search,
 * attributesListener receives a saved-search definition and getContactDetails builds a JSON
 * request for the Related_Contact entity. ContactDetailsTask runs that request and calls back
 * onContactDetailsTaskCompleted. That method turns the returned attribute name/value pairs into
 * BusinessEntityContact objects for displayContactInformation. The left and right arrows and the
 * shared back arrow each replace this fragment in content_frame_cust360_info.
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

import com.torlenex.AttributesListener;
import com.google.gson.Gson;
import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.actionbar.NavigationHandler;
import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.customer360.R;
import com.selvimex.customer360.activity.Customer360ViewActivity;
import com.selvimex.customer360.asynctask.ContactDetailsTask;
import com.selvimex.customer360.asynctask.ContactDetailsTaskListener;
import com.selvimex.customer360.common.CustomerContactListAdapter;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.ResultDefinition;
import com.selvimex.domain.businessentity.BusinessEntity;
import com.selvimex.domain.businessentity.BusinessEntityContact;
import com.selvimex.domain.common.EntityContact;
import com.selvimex.domain.home.Attributes;
import com.selvimex.domain.home.HomeList;
import com.selvimex.domain.savedsearchdetail.ResultAttribute;
import com.selvimex.domain.savedsearchdetail.SavedSearchDetailItem;
import com.selvimex.domain.savedsearchdetail.SearchEntityDefn;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as the ContactDetailsTask callback. Only the completion callback does any work.
 */
public class Customer360ContactDetailsFragment extends Fragment implements ContactDetailsTaskListener {
	
	private TextView leftArrow, rightArrow;
	/**
	 * Loaded from the app's assets in each onCreateView and applied only to the two arrow views.
	 */
	Typeface typeFace;
	TextView contactTypeVal;
	TextView firstNameVal;
	TextView lastNameVal;
	TextView departVal;
	TextView phoneVal;
	TextView emailVal;
	/**
	 * Taken from the activity when the view is created. Its code and type code filter the search,
	 * and its getBeContact list feeds displayInformation.
	 */
	BusinessEntity businessEntityObj;
	private ListView contactListView;
	/**
	 * Replaced by a new adapter each time a non-empty list is shown.
	 */
	private CustomerContactListAdapter adapter;
	
	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.customer360_contact_details, container, false);
		// Loading the font needs the activity's AssetManager, which is reached through the
		// activity singleton rather than the fragment's context.
		typeFace = Typeface
				.createFromAsset(Customer360ViewActivity.getInstance().getAssets(),
						"fonts/ccmize.ttf");
		
		// get the business entity details
		businessEntityObj = Customer360ViewActivity.getInstance().getBusinessEntityObj();
		// Must come before the arrow setup below, because leftArrow, rightArrow and
		// contactListView are null until then.
		initializeViews(view);
		leftArrow.setTypeface(typeFace);
		rightArrow.setTypeface(typeFace);
		
		// The previous arrow moves to the address details screen.
		leftArrow.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Customer360AddressDetailsFragment customer360AddrDetailsFragment = new Customer360AddressDetailsFragment();
				NavigationHandler.getInstance().navigateToFragment(
						R.id.content_frame_cust360_info,
						Customer360ContactDetailsFragment.this.getFragmentManager(),
						Customer360ContactDetailsFragment.this.getFragmentManager()
								.beginTransaction(), customer360AddrDetailsFragment);
				
			}
		});
		
		// The next arrow moves to the comments screen.
		rightArrow.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Customer360CommentsFragment customer360CommentsFragment = new Customer360CommentsFragment();
				NavigationHandler.getInstance().navigateToFragment(
						R.id.content_frame_cust360_info,
						Customer360ContactDetailsFragment.this.getFragmentManager(),
						Customer360ContactDetailsFragment.this.getFragmentManager()
								.beginTransaction(), customer360CommentsFragment);
				
			}
		});
		
		// back arrow font family code
		Customer360ViewActivity.text_back_arrow_img.setText(Customer360ViewActivity.getInstance().getResources().getString(R.string.back_arrow_font));
		// The back-arrow view is static and shared, so this listener replaces whatever the
		// previous fragment installed. Back from here opens Customer360ViewFragment.
		Customer360ViewActivity.text_back_arrow_img
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Customer360ViewFragment customer360ViewFragment = new Customer360ViewFragment();
						NavigationHandler.getInstance()
								.navigateToFragment(
										R.id.content_frame_cust360_info,
										Customer360ContactDetailsFragment.this
												.getFragmentManager(),
										Customer360ContactDetailsFragment.this
												.getFragmentManager()
												.beginTransaction(), customer360ViewFragment);
					}
				});
		
		// display the contact list if it is already loaded
		if(Customer360ViewActivity.getInstance().getBusinessEntityContactList() != null) {
			// When the activity holds no list yet, the ListView stays empty here and is filled
			// only if onContactDetailsTaskCompleted later receives items.
			displayContactInformation(Customer360ViewActivity.getInstance().getBusinessEntityContactList());
		}
		displayLocaleLabels(view);
		return view;
	}
	
	/**
	 * Builds the search request, stores it and the service URL in a Bundle, and starts
	 * ContactDetailsTask with this fragment as listener. The answer arrives asynchronously in
	 * onContactDetailsTaskCompleted. resultAttrbs defines which columns the search returns.
	 */
	private void getContactDetails(ResultAttribute[] resultAttrbs) {
		// call the search details service
		Bundle searchModel = new Bundle();
		try {

			JSONObject requestJson = new JSONObject();
			JSONArray jsonAttributesArray = new JSONArray();
			JSONObject jsonAttributesObj = new JSONObject();
			// Two equality filters narrow the search to this entity. For example, code C1 of type
			// T gives
			// [{"name":"master_BeCode","value":"C1","condition":"EQ"},{"name":"master_BeTypeCode","value":"T","condition":"EQ"}].
			jsonAttributesObj.put("name", "master_BeCode");
			jsonAttributesObj.put("value", businessEntityObj.getCode());
			jsonAttributesObj.put("condition", "EQ");

			JSONObject jsonAttributesObjCode = new JSONObject();
			jsonAttributesObjCode.put("name", "master_BeTypeCode");
			jsonAttributesObjCode.put("value", businessEntityObj.getTypeCode());
			jsonAttributesObjCode.put("condition", "EQ");

			jsonAttributesArray.put(jsonAttributesObj);
			jsonAttributesArray.put(jsonAttributesObjCode);

			// Result Attribute Construction
			JSONObject resultDefinObj = new JSONObject();
			JSONArray resultAttributesArray = new JSONArray();
			
			// With a null array, resultDefn.attributes is sent as an empty JSON array.
			if (resultAttrbs != null) {
				for (int position = 0; position < resultAttrbs.length; position++) {
					// Copies each result attribute's seven properties one to one into a JSON
					// object, keeping the input order.
					JSONObject dynamicJSON = new JSONObject();
					dynamicJSON.put("name", resultAttrbs[position]
							.getName());
					dynamicJSON.put("type", resultAttrbs[position]
							.getType());
					dynamicJSON.put("label", resultAttrbs[position]
							.getLabel());
					dynamicJSON.put("hidden", resultAttrbs[position]
							.getHidden());
					dynamicJSON.put("alignment", resultAttrbs[position]
							.getAlignment());
					dynamicJSON.put("labelCode", resultAttrbs[position]
							.getLabelCode());
					dynamicJSON.put("displayType", resultAttrbs[position]
							.getDisplayType());
					resultAttributesArray.put(dynamicJSON);
				}
			}
			resultDefinObj.put("attributes", resultAttributesArray);
			requestJson.put("entityName", "Related_Contact");
			// pageIndex and pageSize are sent as the strings "0", not as numbers.
			requestJson.put("pageIndex", "0");
			requestJson.put("pageSize", "0");
			requestJson.put("attributes", jsonAttributesArray);
			requestJson.put("resultDefn", resultDefinObj);
			searchModel.putString("CONTACT_DETAILS_POST_DATA",
					requestJson.toString());

		} catch (Exception exception) {
			// If building the JSON fails, the Bundle has no CONTACT_DETAILS_POST_DATA entry, yet
			// the task below still starts with only the URL.
			exception.printStackTrace();
		}
		// The endpoint comes from the key customer.search.results in
		// customer360_services.properties.
		Properties serviceProperties = CommonUtilities.getInstance()
				.getServiceProperties(
						Customer360ViewActivity.getInstance(),
						"customer360_services.properties");
		searchModel.putString("CONTACT_DETAILS_SERVICE_URL",
				serviceProperties.getProperty("customer.search.results"));
		ContactDetailsTask contactDetailsTask = new ContactDetailsTask(this);
		contactDetailsTask.getContactDetails(Customer360ViewActivity.getInstance(), searchModel);
	}
	
	//initialize views
	  private void initializeViews(View view) {
		  leftArrow = (TextView) view.findViewById(R.id.cust_info_image_arrow_prev);
		  rightArrow = (TextView) view.findViewById(R.id.cust_info_image_arrow_next);
		  contactListView = (ListView) view.findViewById(R.id.contactList);
	  }
	  
	  /**
	   * Fills the list from businessEntityObj.getBeContact() instead of a search result. The click
	   * handler reads the same list by row position.
	   */
	  private void displayInformation() {
			try {
				if(businessEntityObj != null && businessEntityObj.getBeContact() != null && businessEntityObj.getBeContact().size() != 0) {
					adapter = new CustomerContactListAdapter(Customer360ViewActivity.getInstance(), businessEntityObj.getBeContact());
					contactListView.setAdapter(adapter);
				}
			
			} catch (Exception exception) {
				exception.printStackTrace();
			}
			
			// The click listener is attached even when no adapter was set.
			contactListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					
					// navigate to contact desc details
					Bundle contactDat = new Bundle();
					try
					{
						if(businessEntityObj != null && businessEntityObj.getBeContact() != null && businessEntityObj.getBeContact().size() != 0)
						{
							// A row whose EntityContact is null leaves the Bundle empty, so the
							// description screen shows "" in every field.
							if(businessEntityObj.getBeContact().get(position).getEntityContact() != null)
							{
								contactDat.putString("CONTACT_TYPE", businessEntityObj.getBeContact().get(position).getEntityContact().getContactType());
								contactDat.putString("FIRST_NAME", businessEntityObj.getBeContact().get(position).getEntityContact().getFirstName());
								contactDat.putString("LAST_NAME", businessEntityObj.getBeContact().get(position).getEntityContact().getLastName());
								contactDat.putString("DEPARTMENT", businessEntityObj.getBeContact().get(position).getEntityContact().getDepartment());
								contactDat.putString("PHONE_NO", businessEntityObj.getBeContact().get(position).getEntityContact().getPhone());
								contactDat.putString("EMAIL", businessEntityObj.getBeContact().get(position).getEntityContact().getEmail());
								contactDat.putString("PREFERRED_CONTACT_METHOD", businessEntityObj.getBeContact().get(position).getEntityContact().getPreferredContactMethod());
							}
						}
						
					} catch (Exception exception) {
						exception.printStackTrace();
					}
					
					Customer360ContactDescFragment customer360ContactDescFragment1 = new Customer360ContactDescFragment();
					NavigationHandler.getInstance().navigateToFragment(
							R.id.content_frame_cust360_info,
							Customer360ContactDetailsFragment.this.getFragmentManager(),
							Customer360ContactDetailsFragment.this.getFragmentManager()
									.beginTransaction(), customer360ContactDescFragment1, contactDat);
					
				}
			});
		}

	  // display the locale based labels
	  private void displayLocaleLabels(View view) {
			
			// The header keeps its layout text unless the localization lookup returns a value.
			TextView headerText = (TextView) view.findViewById(R.id.cust_info_txt_header);
			// Header Label
			if (LocalizationHelper.getInstance().getLabelDisplayValue(Customer360ViewActivity.getInstance().getResources().getString(R.string.LOCALE_LABEL_CONTACT)) != null) {
				headerText.setText(LocalizationHelper.getInstance().getLabelDisplayValue(Customer360ViewActivity.getInstance().getResources().getString(R.string.LOCALE_LABEL_CONTACT)));
			}
			
		}

	/**
	 * No progress UI is shown when the search starts.
	 */
	@Override
	public void onContactDetailsTaskStarted() {}

	@Override
	public void onContactDetailsTaskProgress(int progress) {}

	@Override
	public void onContactDetailsTaskCompleted(MizeResponse response) {

		// The status check ignores case, so "success" is accepted as well. Any other status, or a
		// null response, leaves the list untouched.
		if (response != null
				&& response.getMeta().getStatus()
						.equalsIgnoreCase("SUCCESS")) {
			if (response.getItems() != null) {
				JSONArray jArray;
				Gson gson = new Gson();
				// The items are serialized to a JSON string and parsed back into a JSONArray. Each
				// element is then read by Gson as a HomeList whose attributes are name/value
				// pairs.
				String jsonRes = gson.toJson(response.getItems());
				try {
					jArray = new JSONArray(
							jsonRes);
					if (jArray.length() > 0) {
						List<BusinessEntityContact> businessEntityContactList = new ArrayList<BusinessEntityContact>();
						HomeList homeListObj = null;
						for (int i = 0; i < jArray.length(); i++) {
							JSONObject json_data = jArray.getJSONObject(i);
							Gson gson1 = new Gson();
							homeListObj = gson1.fromJson(
									json_data.toString(), HomeList.class);

							// Items without attributes are skipped, so the contact list can be
							// shorter than jArray.
							if (homeListObj != null && homeListObj.getAttributes() != null) {
								Attributes[] attrBs = homeListObj.getAttributes(); 
								String contactType = null;
								String firstName = null;
								String lastName = null;
								String departMent = null;
								String phoneVal = null;
								String email = null;
								String preferContactMethod = null;
								for(int pos = 0; pos < attrBs.length; pos ++) {
									String attrName = attrBs[pos].getName();
									String value = attrBs[pos].getValue();
									
									// populate the entity attributes
									switch (attrName) {
										case "master_ContactTypeName":
											contactType = value;
											break;
										case "master_FirstName":
											firstName = value;
											break;
										case "master_LastName":
											lastName = value;
											break;
										case "master_Department":
											departMent = value;
											break;
										case "master_Phone":
											phoneVal = value;
											break;
										case "master_Email":
											email = value;
											break;
										case "master_PrefferedContactMethod":
											preferContactMethod = value;
											break;
										default:
											break;
									}
								}
								// Each row gets its own EntityContact. Only the fields found in
								// the attributes are set, and the rest keep EntityContact's
								// defaults.
								BusinessEntityContact businessEntityCont = new BusinessEntityContact();
								EntityContact entityCont = new EntityContact();
								if(contactType != null) {
									entityCont.setContactType(contactType);
								}
								if(firstName != null) {
									entityCont.setFirstName(firstName);
								}
								if(lastName != null) {
									entityCont.setLastName(lastName);
								} 
								if(departMent != null) {
									entityCont.setDepartment(departMent);
								} 
								if(phoneVal != null) {
									entityCont.setPhone(phoneVal);
								} 
								if(email != null) {
									entityCont.setEmail(email);
								} 
								if(preferContactMethod != null) {
									entityCont.setPreferredContactMethod(preferContactMethod);
								}
								businessEntityCont.setEntityContact(entityCont);
								businessEntityContactList.add(businessEntityCont);
							}
						}
						// Runs only when jArray is non-empty, so an empty result keeps whatever
						// list was shown before. The built list is passed only to
						// displayContactInformation.
						displayContactInformation(businessEntityContactList);
					}
				} catch (Exception exception) {
					exception.printStackTrace();
				}
			}
		}
	}
	  
	// display contact information
	private void displayContactInformation(
			final List<BusinessEntityContact> businessEntityContactList) {
		// Shows the given list and wires row taps to the description screen. The final parameter
		// is captured by the click listener, so taps always index the list displayed by this call.
		try {
			if (businessEntityContactList != null
					&& businessEntityContactList.size() > 0) {
				adapter = new CustomerContactListAdapter(
						Customer360ViewActivity.getInstance(),
						businessEntityContactList);
				contactListView.setAdapter(adapter);
			}

		} 
		catch (Exception exception) {
			exception.printStackTrace();
		}

		// The listener is set even for a null or empty list. In that case tapping does nothing to
		// the Bundle, and the description screen opens with empty fields.
		contactListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// navigate to contact desc details
				Bundle contactDat = new Bundle();
				try {
					if (businessEntityContactList != null
							&& businessEntityContactList.size() > 0) {
						
							// These keys must match those read in
							// Customer360ContactDescFragment.displayEntityDesc. A null
							// EntityContact throws here, is caught below, and the navigation still
							// happens with the keys already put.
							contactDat.putString("CONTACT_TYPE", businessEntityContactList
									.get(position).getEntityContact()
									.getContactType());
							contactDat.putString("FIRST_NAME", businessEntityContactList
									.get(position).getEntityContact()
									.getFirstName());
							contactDat.putString("LAST_NAME", businessEntityContactList
									.get(position).getEntityContact()
									.getLastName());
							contactDat.putString("DEPARTMENT", businessEntityContactList
									.get(position).getEntityContact()
									.getDepartment());
							contactDat.putString("PHONE_NO", businessEntityContactList
									.get(position).getEntityContact()
									.getPhone());
							contactDat.putString("EMAIL", businessEntityContactList
									.get(position).getEntityContact()
									.getEmail());
							contactDat.putString(
									"PREFERRED_CONTACT_METHOD",
									businessEntityContactList.get(position)
											.getEntityContact()
											.getPreferredContactMethod());
						}
					

				} catch (Exception exception) {
					exception.printStackTrace();
				}

				Customer360ContactDescFragment customer360ContactDescFragment1 = new Customer360ContactDescFragment();
				NavigationHandler.getInstance().navigateToFragment(
						R.id.content_frame_cust360_info,
						Customer360ContactDetailsFragment.this
								.getFragmentManager(),
						Customer360ContactDetailsFragment.this
								.getFragmentManager().beginTransaction(),
								customer360ContactDescFragment1, contactDat);

			}
		});
	}
	
	/**
	 * Receives the saved-search definition and starts the contact search from it. Only the first
	 * SavedSearchDetailItem is used. Its result attributes are taken directly when present.
	 * Otherwise they are parsed from the JSON string in getResultDefn as a ResultDefinition.
	 */
	AttributesListener attributesListener = new AttributesListener() {

		@Override
		public void onAttributesTaskStarted() {
			
		}

		@Override
		public void onAttributesTaskCompleted(MizeResponse result) {
			if (result != null && result.getItems() != null) {
				Gson gson = new Gson();
				String jsonString = gson.toJson(result.getItems());
				// Unlike the check in onContactDetailsTaskCompleted, this one runs only after the
				// items are known to be non-null, and the JSON conversion happens before it.
				if (result.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
					SavedSearchDetailItem[] savedSearchResults = gson
							.fromJson(jsonString, SavedSearchDetailItem[].class);
					// An empty or missing result stops here, and no contact request is sent.
					if (savedSearchResults == null || savedSearchResults.length == 0)
						return;
					SavedSearchDetailItem savedSearchDetailObj = savedSearchResults[0];
					SearchEntityDefn defn = savedSearchDetailObj
							.getSearchEntityDefn();
					if (defn.getResultAttributes() == null) {
						ResultDefinition resultDefinition = new Gson().fromJson(defn.getResultDefn(), ResultDefinition.class);
						getContactDetails(resultDefinition.getAttributes());
					} else {
						getContactDetails(defn.getResultAttributes());
					}
				}
			}
		}
	};

}
