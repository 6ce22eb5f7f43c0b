/*
 * Builds the customer 360 summary screen inside its host activity. The screen has a header with
 * the customer reference, a card list of business entity fields, an expandable list of section
 * headings and a grid of tiles. onCreateView reads the customer reference and id from the fragment
 * arguments, fills the section headings, then starts three loads. The contact attribute definition
 * load in turn triggers the contact search. The business entity details fill the cards from the
 * bundled card template, and the grid tiles come from a search index when its properties are
 * configured, otherwise from bundled JSON chosen by tenant and group. Results reach the screen
 * through async callbacks, and most shared data is pushed to the host activity through its static
 * instance and setters rather than kept here.
 */
package com.selvimex.customer360.fragment;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.torlenex.Attributes;
import com.torlenex.AttributesListener;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.selvimex.AsyncTaskListener;
import com.selvimex.AsyncTaskManager;
import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.actionbar.NavigationHandler;
import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.androidutils.lookupsearch.LookupTabItem;
import com.selvimex.common.MZSearchRequest;
import com.selvimex.components.globalsearch.MZGlobalSearchActivity;
import com.selvimex.customer360.R;
import com.selvimex.customer360.activity.Customer360ViewActivity;
import com.selvimex.customer360.asynctask.ContactDetailsTask;
import com.selvimex.customer360.asynctask.ContactDetailsTaskListener;
import com.selvimex.customer360.asynctask.CustomerInformationServicePolicyAsyncTaskPost;
import com.selvimex.customer360.common.Customer360GridAdapter;
import com.selvimex.customer360.common.CustomerPanelCardItem;
import com.selvimex.customer360.common.CustomerPanelGridItem;
import com.selvimex.customer360.common.CustomerPreviewCardAdapter;
import com.selvimex.customer360.common.ExpandableListAdapter;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.ResultDefinition;
import com.selvimex.domain.businessentity.BusinessEntity;
import com.selvimex.domain.businessentity.BusinessEntityBrand;
import com.selvimex.domain.businessentity.BusinessEntityContact;
import com.selvimex.domain.common.EntityContact;
import com.selvimex.domain.common.Meta;
import com.selvimex.domain.home.HomeList;
import com.selvimex.domain.savedsearchdetail.ResultAttribute;
import com.selvimex.domain.savedsearchdetail.SavedSearchDetailItem;
import com.selvimex.domain.savedsearchdetail.SearchEntityDefn;
import com.selvimex.elasticsearch.ElasticRespListener;
import com.selvimex.elasticsearch.ElasticSearchHandler;
import com.selvimex.privileges.cc_privileges.AccessControlManager;
import com.selvimex.widget.MZVerticalExpandableListView;
import com.selvimex.widget.MZVerticalGridview;
import com.selvimex.widget.MZVerticalListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Customer360ViewFragment extends Fragment {

	/**
	 * Public static handle, reassigned in onCreateView, so it always points at the fragment whose
	 * view was created most recently.
	 */
	public static Customer360ViewFragment instance;
	TextView CustomerNoTxt;
	MZVerticalListView cardListView;
	MZVerticalExpandableListView expListView;
	MZVerticalGridview countsGridView;
	ExpandableListAdapter listAdapter;
	/**
	 * Section headings in display order; a heading's index is the group position handed to
	 * goToParentFragments, and its text is the key into listDataChild.
	 */
	public List<String> listDataHeader;
	/**
	 * Child rows per heading; prepareListData maps every heading to an empty list, so no group
	 * shows child rows.
	 */
	HashMap<String, List<String>> listDataChild;
	/**
	 * Group positions matched in goToParentFragments; values 0 to 4 follow the order in which
	 * prepareListData adds headings: name, address, contacts, comments, attachments.
	 */
	final int PARENT_POSITION_BUSINESS_ENTITY_NAME_INFO = 0;
	final int PARENT_POSITION_ADDRESS_INFO = 1;
	final int PARENT_POSITION_CONTACT_INFO = 2;
	final int PARENT_POSITION_RELATED_INFO = 5;
	final int PARENT_POSITION_COMMENTS_INFO = 3;
	final int PARENT_POSITION_ATTACHMENTS_INFO = 4;

	/**
	 * Every tile parsed from JSON, before any access filtering.
	 */
	ArrayList<CustomerPanelGridItem> customer360GridList = new ArrayList<CustomerPanelGridItem>();
	ArrayList<CustomerPanelCardItem> previewCardArrayList = new ArrayList<CustomerPanelCardItem>();
	/**
	 * Tiles handed to the grid adapter; the grid click listener indexes this list by position, so
	 * it must be the same list the adapter was given.
	 */
	ArrayList<CustomerPanelGridItem> filteredGridList = new ArrayList<CustomerPanelGridItem>();
	/**
	 * Parsed customerpanelgrid.json, kept because the details callback later reads its
	 * CustomerPanelCardList and the fallback grid path reads its CustomerPanelGrid array.
	 */
	JSONObject grdJson;
	Bundle bundle;
	/**
	 * CUSTOMER_ID argument, sent as "id" in the details request; null when the fragment has no
	 * arguments.
	 */
	String customerId;
	/**
	 * Set from the first item of the details response; stays null if that response carried no
	 * items.
	 */
	BusinessEntity businessEntityObj;

	Customer360GridAdapter gridAdapter;
	CustomerPreviewCardAdapter previewCardAdapter;

	/**
	 * CUSTOMER_REF argument, shown in the header and passed to the grid adapter and the search
	 * launcher.
	 */
	String customerReference;
	Typeface typeFace;

	/**
	 * Fragments need a public no-argument constructor so the framework can recreate them.
	 */
	public Customer360ViewFragment()
	{
		super();
	}

	/**
	 * Order matters here: prepareListData must fill listDataHeader before the contact callback
	 * builds the expandable list adapter from it, and grdJson must be parsed before the details
	 * callback reads the card template from it.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {

		final View android = inflater.inflate(R.layout.customer360_view_fragment,container, false);
		instance = this;

		typeFace = Typeface.createFromAsset(Customer360ViewActivity.getInstance().getAssets(), "fonts/ccmize.ttf");
		// The activity's shared back arrow becomes a close icon here, and a click finishes the
		// whole activity rather than popping a fragment.
		Customer360ViewActivity.text_back_arrow_img.setText(Customer360ViewActivity.getInstance().getResources().getString(R.string.cross_icon));

		Customer360ViewActivity.text_back_arrow_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Customer360ViewActivity.getInstance().finish();
			}
		});

		// Arguments are optional; without them both customerReference and customerId stay null,
		// the header shows no text and the details request goes out with a null id.
		bundle = getArguments();

		if(bundle != null)
		{
			customerReference = bundle.getString("CUSTOMER_REF");
			customerId = bundle.getString("CUSTOMER_ID");
		}

		CustomerNoTxt = (TextView)android.findViewById(R.id.CustomerNoTxt);
		CustomerNoTxt.setText(customerReference);

		expListView = (MZVerticalExpandableListView) android.findViewById(R.id.cust_info_lv_exp);
		cardListView = (MZVerticalListView) android.findViewById(R.id.cardListView);

		// preparing list data
		prepareListData();
		// Starts the chain that ends with the expandable list getting its adapter; until that
		// callback runs expListView has none.
		getContactInformation();

		// Listview Group click listener
		expListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

			// Returning false leaves the event unconsumed, so the list still expands or collapses
			// the group after navigation starts.
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				goToParentFragments(groupPosition);
				return false;
			}
		});

		// Listview on child click listener
		expListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {

				goToChildFragments(childPosition);
				return false;
			}
		});

		countsGridView = (MZVerticalGridview) android.findViewById(R.id.countsGridView);
		// Bundled asset holding both the default grid tiles (CustomerPanelGrid) and the preview
		// card template (CustomerPanelCardList).
		String customer360GridJsonDataString = CommonUtilities.getInstance().getJsonFromLoaddedAssets(Customer360ViewActivity.getInstance(), "customerpanelgrid.json");


		// One catch covers parsing and both request starts; a missing or malformed asset leaves
		// grdJson null and starts neither the details request nor the grid load.
		try {
			grdJson = new JSONObject(customer360GridJsonDataString);
			getCustomerDetails();
			// Default grid as the starting tile list; customerPanelElasticSearch may replace it on
			// its bundled-file path.
			customer360GridList = new Gson().fromJson(grdJson.getJSONArray("CustomerPanelGrid").toString(), new TypeToken<List<CustomerPanelGridItem>>() {}.getType());
			customerPanelElasticSearch();

		} catch (Exception e) {
			Log.e("in exception ", " e " + e.getMessage());
		}

		countsGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if(filteredGridList != null)
				{
					CustomerPanelGridItem customerPanelGridItem = filteredGridList.get(position);
					// Only tiles flagged as having a search behind them react to clicks; other
					// tiles ignore the tap.
					if(customerPanelGridItem.isSBExist())
						launchSelectedSB(customerPanelGridItem);
				}
			}
		});

		// Back-key handling needs the root view focused, which addBackKeyListener arranges.
		addBackKeyListener(android);
		cardListView.setExpanded(true);
		expListView.setExpanded(true);
		countsGridView.setExpanded(true);
		return android;

	}

	/**
	 * Loads the grid tiles one of two ways. When the search properties file has entries, it sends
	 * a search request to the configured index with the tenant id as a header. Otherwise it reads
	 * customergrid.json, takes the entry whose tenantCode matches the session tenant and uses that
	 * entry's tile array for the user's group. When no tenant matches, it uses the default grid
	 * from grdJson after access filtering.
	 */
	private void customerPanelElasticSearch(){
		Properties esSearchServiceProperties = CommonUtilities.getInstance().getServiceProperties(Customer360ViewActivity.getInstance(), "elasticsearch_details_customer_360.properties");
		if (esSearchServiceProperties != null && esSearchServiceProperties.size() > 0)
		{
			// Example: LT_URL "a", NAV_MENU_INDEX "b" and NAV_MENU_TYPE "c" give "a/b/c"; a
			// missing key contributes the text "null", since getProperty returns null and string
			// concatenation prints it.
			String NAV_MENU_URL = esSearchServiceProperties.getProperty("LT_URL")+"/"+esSearchServiceProperties.getProperty("NAV_MENU_INDEX")+"/"+esSearchServiceProperties.getProperty("NAV_MENU_TYPE");
			String NAV_MENU_ELASTIC_API_USERNAME = esSearchServiceProperties.getProperty("ELASTIC_API_USERNAME");
			String NAV_MENU_ELASTIC_API_PASSWORD = esSearchServiceProperties.getProperty("ELASTIC_API_PASSWORD");
			Map<String, String> headerMap = new HashMap<String, String>();
			// Tenant id travels as a header named tenantId, turned into text with String.valueOf.
			headerMap.put("tenantId", String.valueOf(CommonUtilities.getInstance().getTenantId(Customer360ViewActivity.getInstance())));
			ElasticRespListener esListener =new ElasticRespListener() {
				@Override
				public void OnTaskStarted() {
				}
				@Override
				public void OnTaskCompleted(String responseString) {
				}
				@Override
				public void OnTaskInProgress(int progressVal) {
				}
			};
			ElasticSearchHandler.getInstance().getData(Customer360ViewActivity.getInstance(), NAV_MENU_URL, "search", false, -1, NAV_MENU_ELASTIC_API_USERNAME, NAV_MENU_ELASTIC_API_PASSWORD, headerMap, esListener);
		}
		else
		{
			// Fallback source: a bundled file listing per-tenant grids, each entry keyed by
			// tenantCode and holding a CustomerPanelGrid object whose arrays are named after user
			// groups.
			String customer360GridJsonDataString = CommonUtilities.getInstance().getJsonFromLoaddedAssets(Customer360ViewActivity.getInstance(), "customergrid.json");

			try {
				JSONObject customergriditems = new JSONObject(customer360GridJsonDataString);

				// Stays true only when no tenant entry matched, which selects the default grid
				// below.
				boolean commongroupflag = true;
				// getJSONArray throws rather than returning null when the key is absent, so a file
				// without customer360PanelGridItems ends in the catch and the grid gets no
				// adapter.
				if(customergriditems.getJSONArray("customer360PanelGridItems") != null && customergriditems.getJSONArray("customer360PanelGridItems").length() > 0)
				{
					JSONArray jsonArrayPriceCalQryCriteriaItems = customergriditems.getJSONArray("customer360PanelGridItems");
					if(jsonArrayPriceCalQryCriteriaItems != null && jsonArrayPriceCalQryCriteriaItems.length() > 0)
					{
						for ( int i = 0; i <jsonArrayPriceCalQryCriteriaItems.length(); i++) {
							// An entry matches when its tenantCode equals the session tenant's
							// code ignoring case, so "ABC" matches a session tenant "abc";
							// getString throws if an entry has no tenantCode, which ends the whole
							// load in the catch.
							if(jsonArrayPriceCalQryCriteriaItems.getJSONObject(i) != null && jsonArrayPriceCalQryCriteriaItems.getJSONObject(i).getString("tenantCode") != null && CommonUtilities.getInstance().getUserSessionInfo(Customer360ViewActivity.getInstance()) != null && CommonUtilities.getInstance().getUserSessionInfo(Customer360ViewActivity.getInstance()).getTenant() != null && CommonUtilities.getInstance().getUserSessionInfo(Customer360ViewActivity.getInstance()).getTenant().getCode() != null && jsonArrayPriceCalQryCriteriaItems.getJSONObject(i).getString("tenantCode").equalsIgnoreCase(CommonUtilities.getInstance().getUserSessionInfo(Customer360ViewActivity.getInstance()).getTenant().getCode())) {
								if(jsonArrayPriceCalQryCriteriaItems.getJSONObject(i).getJSONObject("CustomerPanelGrid") != null) {
									JSONObject CustomerPanelGridJsonObj = jsonArrayPriceCalQryCriteriaItems.getJSONObject(i).getJSONObject("CustomerPanelGrid");
									// The array is picked by the user's group name; if the
									// matching tenant has no array for that group, getJSONArray
									// throws and the load stops in the catch with no adapter set.
									JSONArray groupGridItems = CustomerPanelGridJsonObj.getJSONArray(CommonUtilities.getInstance().getGroupName(Customer360ViewActivity.getInstance()));
									if(groupGridItems != null){
										customer360GridList = new Gson().fromJson(groupGridItems.toString(), new TypeToken<List<CustomerPanelGridItem>>() {}.getType());
										// Tenant grids are bound as they stand, without
										// getFilteredList, and both list fields now refer to the
										// same list object.
										filteredGridList = customer360GridList;
										commongroupflag = false;

										// The first matching tenant wins; later entries are not
										// examined.
										break;
									}
								}
								// a matching tenant entry also keeps the common grid from being used
								commongroupflag = false;
							}
						}
					}
					// No tenant matched: fall back to the default grid in grdJson, keeping only
					// tiles that pass the access checks.
					if(commongroupflag){
						customer360GridList = new Gson().fromJson(grdJson.getJSONArray("CustomerPanelGrid").toString(), new TypeToken<List<CustomerPanelGridItem>>() {}.getType());
						filteredGridList = getFilteredList(customer360GridList);

					}
				}
				else
				{
					// Empty tenant list: same default grid and filtering as when no tenant
					// matches.
					customer360GridList = new Gson().fromJson(grdJson.getJSONArray("CustomerPanelGrid").toString(), new TypeToken<List<CustomerPanelGridItem>>() {}.getType());
					filteredGridList = getFilteredList(customer360GridList);
					gridAdapter = new Customer360GridAdapter(Customer360ViewActivity.getInstance(), filteredGridList,customerReference);
					countsGridView.setAdapter(gridAdapter);
				}

				// Binds whichever list was chosen above; the grid click listener reads this same
				// filteredGridList by position.
				gridAdapter = new Customer360GridAdapter(Customer360ViewActivity.getInstance(), filteredGridList,customerReference);
				countsGridView.setAdapter(gridAdapter);
			}
			catch (Exception e) {
				Log.e("in exception ", " e " + e.getMessage());
			}
		}

	}
	/**
	 * Opens the global search activity for a tile. The search request and card format come from
	 * MZSearchRequest for the tile's ACL code and entity name, scoped to customerReference. The
	 * extras add the tile's default label and a lookup tab whose search box is hidden.
	 */
	private void launchSelectedSB(CustomerPanelGridItem item) {


		String sbAclCode = item.getItemAclCode();
		String sbNamy = item.getItemEntityName();
		Bundle data = MZSearchRequest.getInstance().getSearchReqAndCardFormatData(getActivity(),item.getItemAclCode(),sbNamy,customerReference, false);
		Intent sbIntent = new Intent(getActivity(), MZGlobalSearchActivity.class);
		data.putString("type_of_search", "global_search");
		data.putString("entityName", sbNamy);
		LookupTabItem selectedLookupTab = new LookupTabItem();
		selectedLookupTab.setHideSearch(true);
		// The lookup tab is sent as its Gson JSON text, so it arrives as a string extra rather
		// than an object.
		data.putString("SELECTED_LOOKUP_TAB_ITEM", new Gson().toJson(selectedLookupTab));
		data.putString("sb_name", item.getItemDefaultLabel());
		data.putString("launch_sb_name", item.getItemAclCode());
		sbIntent.putExtras(data);
		Customer360ViewActivity.getInstance().startActivity(sbIntent);
	}

	/**
	 * First step of the contact chain: requests the attribute definition of the Related_Contact
	 * entity, and attributesListener passes the result columns on to getContactDetails.
	 */
	private void getContactInformation() {
		Attributes contactInfoObj = new Attributes(attributesListener );
		Bundle data = new Bundle();
		data.putString("entityName", "Related_Contact");
		contactInfoObj.getAttributes(Customer360ViewActivity.getInstance(), data);
	}

	/**
	 * Posts a search for the customer's related contacts and stores them on the host activity. The
	 * filter is two EQ conditions: entity code equals the customer reference, and entity type
	 * equals "customer". Each result column copies a ResultAttribute's name, type, label, hidden
	 * flag, alignment, label code and display type. With a null customer reference nothing is
	 * sent, and the expandable list never gets its adapter.
	 */
	private void getContactDetails(ResultAttribute[] resultAttr) {

		Bundle data1 = new Bundle();
		// Uses the activity's customer reference, not this fragment's CUSTOMER_REF argument.
		String customerCode = Customer360ViewActivity.getInstance().getCustomerRef();
		if(customerCode != null) {
			try{
				JSONObject jsonObj = new JSONObject();
				JSONArray jsonAttrArray = new JSONArray();

				JSONObject codeJsonObj = new JSONObject();
				codeJsonObj.put("name", "master_BeCode");
				codeJsonObj.put("value", customerCode);
				codeJsonObj.put("condition", "EQ");

				JSONObject bTypeJsonObj = new JSONObject();
				bTypeJsonObj.put("name", "master_BeTypeCode");
				bTypeJsonObj.put("value", "customer");
				bTypeJsonObj.put("condition", "EQ");

				jsonAttrArray.put(codeJsonObj);
				jsonAttrArray.put(bTypeJsonObj);

				JSONObject resultDefn = new JSONObject();
				JSONArray resultDefnArray = new JSONArray();

				// A null attribute array still sends the request, with an empty attributes list
				// inside resultDefn.
				if(resultAttr != null) {

					for(int i=0;i<resultAttr.length ;i++)
					{
						JSONObject jsonAttr = new JSONObject();

						jsonAttr.put("name",resultAttr[i].getName());
						jsonAttr.put("type",resultAttr[i].getType());
						jsonAttr.put("label",resultAttr[i].getLabel());
						jsonAttr.put("hidden", resultAttr[i].getHidden());
						jsonAttr.put("alignment", resultAttr[i].getAlignment());
						jsonAttr.put("labelCode", resultAttr[i].getLabelCode());
						jsonAttr.put("displayType", resultAttr[i].getDisplayType());

						resultDefnArray.put(jsonAttr);
					}
				}

				resultDefn.put("attributes", resultDefnArray);

				jsonObj.put("entityName", "Related_Contact");
				jsonObj.put("pageIndex", "0");
				jsonObj.put("pageSize", "0");
				jsonObj.put("attributes", jsonAttrArray);
				jsonObj.put("resultDefn", resultDefn);

				// If building the JSON throws, this key is never set and the request below still
				// runs without post data.
				data1.putString("CONTACT_DETAILS_POST_DATA", jsonObj.toString());
			} catch (Exception e) {
				e.printStackTrace();
			}

			ContactDetailsTaskListener contactDetailsTaskListener = new ContactDetailsTaskListener() {
				@Override
				public void onContactDetailsTaskCompleted(MizeResponse mizeResponse) {
					// The total count is published whenever meta carries one, even when the status
					// is not SUCCESS.
					if (mizeResponse != null && mizeResponse.getMeta() != null) {
						if ((mizeResponse.getMeta().getTotalRecords() != null))
							Customer360ViewActivity.getInstance().setContactInfoCount(String.valueOf((mizeResponse.getMeta().getTotalRecords())));

						if (mizeResponse.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
							if ((mizeResponse.getItems() != null)) {
								// Items are serialized back to JSON and re-read as HomeList
								// records so each contact's name/value attribute pairs can be
								// scanned.
								String responseString = new Gson().toJson(mizeResponse.getItems());
								try {

									JSONArray jsonArr = new JSONArray(responseString);
									if (jsonArr.length() > 0) {
										List<BusinessEntityContact> beCntcts = new ArrayList<BusinessEntityContact>();
										for (int i = 0; i < jsonArr.length(); i++) {
											HomeList details = new Gson().fromJson(jsonArr.getJSONObject(i).toString(), HomeList.class);
											if (details != null && details.getAttributes() != null) {
												String contactTypeName = null;
												String firstName = null;
												String lastName = null;
												String department = null;
												String phone = null;
												String email = null;
												String prefferedContactMethod = null;
												com.selvimex.domain.home.Attributes[] conAttributes = details.getAttributes();
												for (int j = 0; j < conAttributes.length; j++) {
													String attrName = conAttributes[j].getName();
													String value = conAttributes[j].getValue();
													// Maps attribute names onto contact fields; unknown
													// names are ignored, and a name that repeats keeps
													// its last value.
													switch (attrName) {
														case "master_ContactTypeName":
															contactTypeName = value;
															break;
														case "master_FirstName":
															firstName = value;
															break;
														case "master_LastName":
															lastName = value;
															break;
														case "master_Department":
															department = value;
															break;
														case "master_Phone":
															phone = value;
															break;
														case "master_Email":
															email = value;
															break;
														case "master_PrefferedContactMethod":
															prefferedContactMethod = value;
															break;

													}
												}
												BusinessEntityContact beCt = new BusinessEntityContact();
												EntityContact entityContact = new EntityContact();
												// Only values that were found are set, so absent
												// attributes leave the EntityContact defaults in
												// place.
												if (contactTypeName != null)
													entityContact.setContactType(contactTypeName);
												if (firstName != null)
													entityContact.setFirstName(firstName);
												if (lastName != null)
													entityContact.setLastName(lastName);
												if (department != null)
													entityContact.setDepartment(department);
												if (phone != null)
													entityContact.setPhone(phone);
												if (email != null)
													entityContact.setEmail(email);
												if (prefferedContactMethod != null)
													entityContact.setPreferredContactMethod(prefferedContactMethod);
												beCt.setEntityContact(entityContact);
												beCntcts.add(beCt);
											}
										}
										// Replaces the activity's contact list only when at least
										// one item came back; an empty result leaves any earlier
										// list untouched.
										Customer360ViewActivity.getInstance().setBusinessEntityContactList(beCntcts);
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
					}
					// Runs for every response that reaches this callback, failures included, so
					// the headings built by prepareListData appear once the contact request
					// finishes.
					listAdapter = new ExpandableListAdapter(getActivity(), listDataHeader, listDataChild);
					//setting list adapter
					expListView.setAdapter(listAdapter);
				}

				@Override
				public void onContactDetailsTaskProgress(int i) {

				}

				@Override
				public void onContactDetailsTaskStarted() {

				}
			};

			CommonUtilities cu = CommonUtilities.getInstance();
			Properties props = null;
			props = cu.getServiceProperties(Customer360ViewActivity.getInstance(), "customer360_services.properties");
			// The service URL is read from customer360_services.properties and travels to the task
			// in the same bundle as the post body.
			String serviceUrl = props.getProperty("customer.search.results");
			data1.putString("CONTACT_DETAILS_SERVICE_URL", serviceUrl);
			new ContactDetailsTask(contactDetailsTaskListener).getContactDetails(Customer360ViewActivity.getInstance(), data1);
		}
	}

	/**
	 * Builds five section headings in fixed order, each the localized label for its resource key
	 * or an English fallback when the lookup returns null. Each heading maps to an empty child
	 * list. Because headings are map keys, two headings with identical text would share one child
	 * entry.
	 */
	private void prepareListData() {

		listDataHeader = new ArrayList<String>();
		listDataChild = new HashMap<String, List<String>>();

		if(LocalizationHelper.getInstance().getLabelDisplayValue(Customer360ViewActivity.getInstance().getResources().getString(R.string.LOCALE_LABEL_BUSINESS_ENTITY_NAME)) !=null )
			listDataHeader.add(LocalizationHelper.getInstance().getLabelDisplayValue(Customer360ViewActivity.getInstance().getResources().getString(R.string.LOCALE_LABEL_BUSINESS_ENTITY_NAME)));
		else
			listDataHeader.add("BUSINESS ENTITY NAME");

		if(LocalizationHelper.getInstance().getLabelDisplayValue(Customer360ViewActivity.getInstance().getResources().getString(R.string.LOCALE_LABEL_ADDRESS)) != null)
			listDataHeader.add(LocalizationHelper.getInstance().getLabelDisplayValue(Customer360ViewActivity.getInstance().getResources().getString(R.string.LOCALE_LABEL_ADDRESS)));
		else
			listDataHeader.add("ADDRESS");

		if(LocalizationHelper.getInstance().getLabelDisplayValue(Customer360ViewActivity.getInstance().getResources().getString(R.string.LOCALE_LABEL_CONTACT)) != null)
			listDataHeader.add(LocalizationHelper.getInstance().getLabelDisplayValue(Customer360ViewActivity.getInstance().getResources().getString(R.string.LOCALE_LABEL_CONTACT)));
		else
			listDataHeader.add("CONTACTS");

		if(LocalizationHelper.getInstance().getLabelDisplayValue(Customer360ViewActivity.getInstance().getResources().getString(R.string.LOCALE_LABEL_COMMENTS)) != null)
			listDataHeader.add(LocalizationHelper.getInstance().getLabelDisplayValue(Customer360ViewActivity.getInstance().getResources().getString(R.string.LOCALE_LABEL_COMMENTS)));
		else
			listDataHeader.add("COMMENTS");

		if(LocalizationHelper.getInstance().getLabelDisplayValue(Customer360ViewActivity.getInstance().getResources().getString(R.string.LOCALE_LABEL_ATTACHMENTS)) != null)
			listDataHeader.add(LocalizationHelper.getInstance().getLabelDisplayValue(Customer360ViewActivity.getInstance().getResources().getString(R.string.LOCALE_LABEL_ATTACHMENTS)));
		else
			listDataHeader.add("ATTACHMENTS");

		List<String> businessEntityName = new ArrayList<String>();
		List<String> address = new ArrayList<String>();
		List<String> contacts = new ArrayList<String>();
		List<String> relatedContacts = new ArrayList<String>();
		List<String> attachments = new ArrayList<String>();
		List<String> comments = new ArrayList<String>();


		listDataChild.put(listDataHeader.get(0), businessEntityName); // Header, Child data
		listDataChild.put(listDataHeader.get(1), address);
		listDataChild.put(listDataHeader.get(2), contacts);
		// Comments sit at index 3 and attachments at index 4, matching the heading order above and
		// the PARENT_POSITION values.
		listDataChild.put(listDataHeader.get(3), comments);
		listDataChild.put(listDataHeader.get(4), attachments);
	}

	//setting the values to CustomerPanelCardItem
	private void loadValuesToCustomerPanel(ArrayList<CustomerPanelCardItem> customerPanelCardItems, BusinessEntity businessEntity)
	{
		// Fills each card by its locale code: type and region become display names through the
		// activity's catalog lookups, brands are joined by getBrandsList, and number and currency
		// are copied as they are. Cards with any other code keep whatever value the template gave
		// them.
		for(int i=0; i<customerPanelCardItems.size(); i++)
		{
			switch (customerPanelCardItems.get(i).getNameLocaleCode()) {
				case "BE_TYP":
					customerPanelCardItems.get(i).setValue(Customer360ViewActivity.getInstance().getNameFromCatalog("CustomerBusinessEntityType",businessEntity.getTypeCode()));
					break;
				case "BE_NO":
					customerPanelCardItems.get(i).setValue(businessEntity.getCode());
					break;
				case "BRNDS":
					if(businessEntity != null && businessEntity.getBeBrand()!= null && businessEntity.getBeBrand().size() > 0)
						customerPanelCardItems.get(i).setValue(getBrandsList(businessEntity.getBeBrand()));
					break;
				case "RGN":
					// Region is left unset when the entity has no attribute block.
					if(businessEntity.getBeAttribute() != null)
						customerPanelCardItems.get(i).setValue(Customer360ViewActivity.getInstance().getNameFromCatalog("Region",businessEntity.getBeAttribute().getRegion()));
					break;
				case "CRNCY":
					customerPanelCardItems.get(i).setValue(businessEntity.getCurrencyCode());
					break;

			}
		}

	}

	/**
	 * Joins brand names with ", " and no trailing separator by appending every entry but the last
	 * followed by a separator, then the last alone. Entries lacking a brand or name are skipped,
	 * e.g. [A, null, B] gives "A, B"; a null or empty list gives "".
	 */
	private String getBrandsList(List<BusinessEntityBrand> beBrands)
	{
		StringBuilder brands = new StringBuilder();
		if(beBrands != null && beBrands.size() > 0)
		{
			for(int i=0; i<beBrands.size()-1;i++)
			{
				if(beBrands.get(i) != null && beBrands.get(i).getBrand() != null && beBrands.get(i).getBrand().getName() != null)
					brands.append(beBrands.get(i).getBrand().getName()+", ");
			}
			if(beBrands.get(beBrands.size()-1) != null && beBrands.get(beBrands.size()-1).getBrand() != null && beBrands.get(beBrands.size()-1).getBrand().getName() != null)
				brands.append(beBrands.get(beBrands.size()-1).getBrand().getName());
		}
		return brands.toString();
	}


	private void goToChildFragments(int childPosition)
	{
	}

	/**
	 * Replaces the content_frame_cust360_info container with a new detail fragment for the clicked
	 * heading, created afresh on every click; a position with no matching case does nothing.
	 */
	private void goToParentFragments(int parentPosition)
	{
		switch (parentPosition)
		{

			case PARENT_POSITION_BUSINESS_ENTITY_NAME_INFO :
				Customer360BusinessEntityDetailsFragment customer360BusinessEntityDetailsFragment= new Customer360BusinessEntityDetailsFragment();
				NavigationHandler.getInstance().navigateToFragment(R.id.content_frame_cust360_info, getFragmentManager(), getFragmentManager().beginTransaction(), customer360BusinessEntityDetailsFragment);
				break;
			case PARENT_POSITION_ADDRESS_INFO :
				Customer360AddressDetailsFragment customer360AddressDetailsFragment= new Customer360AddressDetailsFragment();
				NavigationHandler.getInstance().navigateToFragment(R.id.content_frame_cust360_info, getFragmentManager(), getFragmentManager().beginTransaction(), customer360AddressDetailsFragment);
				break;
			case PARENT_POSITION_CONTACT_INFO :
				Customer360ContactDetailsFragment customer360ContactDetailsFragment= new Customer360ContactDetailsFragment();
				NavigationHandler.getInstance().navigateToFragment(R.id.content_frame_cust360_info, getFragmentManager(), getFragmentManager().beginTransaction(), customer360ContactDetailsFragment);
				break;
			case PARENT_POSITION_COMMENTS_INFO :
				Customer360CommentsFragment customer360CommentsFragment= new Customer360CommentsFragment();
				NavigationHandler.getInstance().navigateToFragment(R.id.content_frame_cust360_info, getFragmentManager(), getFragmentManager().beginTransaction(), customer360CommentsFragment);
				break;
			case PARENT_POSITION_ATTACHMENTS_INFO :
				Customer360AttachmentsFragment customer360AttachmentsFragment= new Customer360AttachmentsFragment();
				NavigationHandler.getInstance().navigateToFragment(R.id.content_frame_cust360_info, getFragmentManager(), getFragmentManager().beginTransaction(), customer360AttachmentsFragment);
				break;
			case PARENT_POSITION_RELATED_INFO :
				Customer360RelatedFragment customer360RelatedFragment= new Customer360RelatedFragment();
				NavigationHandler.getInstance().navigateToFragment(R.id.content_frame_cust360_info, getFragmentManager(), getFragmentManager().beginTransaction(), customer360RelatedFragment);
				break;

		}
	}

	/**
	 * Keeps a tile only if its trimmed ACL code is non-empty and passes both isFeatureIncluded and
	 * isAccessAllowed. For example, " ORD " is checked as "ORD", while null or blank codes are
	 * dropped. A new list is returned and the input is left as it was.
	 */
	private ArrayList<CustomerPanelGridItem> getFilteredList(ArrayList<CustomerPanelGridItem> completeItemList) {
		final ArrayList<CustomerPanelGridItem> filteredSbList = new ArrayList<>();
		for (CustomerPanelGridItem item : completeItemList) {
			if (item.getItemAclCode() != null && item.getItemAclCode().trim().length() > 0 && AccessControlManager.getInstance().isFeatureIncluded(Customer360ViewActivity.getInstance(), item.getItemAclCode().trim()))
				if (AccessControlManager.getInstance().isAccessAllowed(getActivity(), item.getItemAclCode().trim(), null, null))
					filteredSbList.add(item);
		}
		return filteredSbList;
	}


	/**
	 * The root view must be focusable in touch mode and hold focus to receive key events. Back on
	 * key-up finishes the whole activity and consumes the event, while key-down and other keys
	 * pass through.
	 */
	public void addBackKeyListener(View v)
	{
		v.setFocusableInTouchMode(true);
		v.requestFocus();
		v.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_UP) ) {
					Customer360ViewActivity.getInstance().finish();
					return true;
				}
				return false;
			}
		});
	}

	/**
	 * Requests business entity details for customerId. On a SUCCESS response with items, it stores
	 * the first item, builds preview cards from grdJson's card template, fills them and binds the
	 * card list. On any other status it shows the response messages in a dialog.
	 */
	private void getCustomerDetails()
	{
		AsyncTaskListener customerPanelTaskListener = new AsyncTaskListener() {
			@Override
			public void OnTaskCompleted(MizeResponse response) {
				try {
					if (response != null && response.getMeta() != null) {
						Gson gson = new Gson();
						if ((response.getMeta().getStatus().equalsIgnoreCase("SUCCESS"))) {
							if ((response.getItems() != null)) {
								String respboolean = gson.toJson(response.getItems()); //This line is for getting values in String format from MizeResponse.getItems()
								setCustomerDetailsObj(respboolean);
								// Cards are rebuilt from the template on each response, so values
								// from an earlier response never carry over.
								previewCardArrayList = new Gson().fromJson(grdJson.getJSONArray("CustomerPanelCardList").toString(), new TypeToken<List<CustomerPanelCardItem>>() {}.getType());
								loadValuesToCustomerPanel(previewCardArrayList,businessEntityObj);
								previewCardAdapter = new CustomerPreviewCardAdapter(Customer360ViewActivity.getInstance(), previewCardArrayList);
								cardListView.setAdapter(previewCardAdapter);
							}

						} else {
							handleFailureData(gson.toJson(response.getMeta()));
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void OnTaskInProgress(int i) {
			}

			@Override
			public void OnTaskStarted() {
			}
		};

		Bundle inputdata = new Bundle();
		inputdata.putString("id",customerId);

		CustomerInformationServicePolicyAsyncTaskPost load = new CustomerInformationServicePolicyAsyncTaskPost(Customer360ViewActivity.getInstance(),inputdata, customerPanelTaskListener);
		// executeOnExecutor with the shared pool lets this run alongside other tasks instead of
		// waiting in AsyncTask's default serial queue.
		load.executeOnExecutor(AsyncTaskManager.THREAD_POOL);
	}

	/**
	 * Takes only the first element of the serialized response array as the business entity and
	 * shares it with the activity. An empty array leaves businessEntityObj unchanged, and parse
	 * errors are printed and swallowed.
	 */
	private void setCustomerDetailsObj(String customerPanelList)
	{
		try {
			JSONArray array = new JSONArray(customerPanelList);
			if(array.length() > 0)
			{
				JSONObject jobj = array.getJSONObject(0);
				if(jobj != null)
				{
					businessEntityObj = new Gson().fromJson(jobj.toString(),BusinessEntity.class);
					Customer360ViewActivity.getInstance().setBusinessEntityObj(businessEntityObj);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Joins each app message's short description, each followed by a newline, so messages X and Y
	 * give "X\nY\n". The result appears in an info dialog with an OK button, and no dialog appears
	 * when there are no messages.
	 */
	private void handleFailureData(String metaData) {
		try {
			Meta meta = new Gson().fromJson(metaData, Meta.class);
			String msg = "";
			for (int i = 0; i < meta.getAppMessages().size(); i++) {
				msg += meta.getAppMessages().get(i).getShortDesc()+"\n";
			}
			if (meta != null && meta.getAppMessages().size() > 0) {
				CommonUtilities.getInstance().showDialog(Customer360ViewActivity.getInstance(), null, Customer360ViewActivity.getInstance().getString(R.string.MSG_INFO), msg, Customer360ViewActivity.getInstance().getString(R.string.MSG_OK));
			}
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Receives the Related_Contact entity definition and uses only its first item. Its result
	 * attributes go to getContactDetails directly, or are parsed from the resultDefn JSON string
	 * when absent. A null response, null items, a non-SUCCESS status or an empty array stops the
	 * chain, so neither the contact search nor the expandable list adapter happens.
	 */
	AttributesListener attributesListener = new AttributesListener() {
		@Override
		public void onAttributesTaskStarted() {
		}

		@Override
		public void onAttributesTaskCompleted(MizeResponse mizeResponse) {
			if(mizeResponse != null) {
				if ((mizeResponse.getItems() != null)) {
					String responseString = new Gson().toJson(mizeResponse.getItems());
					if(mizeResponse.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
						SavedSearchDetailItem[] bEDetailsItems = new Gson().fromJson(responseString, SavedSearchDetailItem[].class);
						if(bEDetailsItems == null || bEDetailsItems.length == 0)
							return;
						SearchEntityDefn bEDetail = bEDetailsItems[0].getSearchEntityDefn();
						if(bEDetail.getResultAttributes() == null) {
							String searchResult = bEDetail.getResultDefn();
							ResultDefinition resultDefinition = new Gson().fromJson(searchResult, ResultDefinition.class);
							getContactDetails(resultDefinition.getAttributes());
						}else {
							getContactDetails(bEDetail.getResultAttributes());
						}
					}
				}
			}
		}
	};
}
