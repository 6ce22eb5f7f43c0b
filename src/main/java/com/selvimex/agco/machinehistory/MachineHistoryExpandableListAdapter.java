/*
 * Feeds a machine history screen's expandable list: groups are header titles from an ordered list,
 * and each group's children are the strings stored under that same title in a map. Each header row
 * gets an icon, a localized title and a count badge, chosen by matching the title text. Some
 * counts come straight from the product serial record held by the MachineHistoryViewActivity
 * singleton. The branch-wide counts and the service information count are fetched in the
 * background. For the branch-wide counts, loadCount either reads cached result attributes or
 * fetches them through InBoxAttributes, and both paths end in getSBOptionCount, with the
 * resultAttr field carrying the attributes between steps.
 */
package com.selvimex.agco.machinehistory;

import android.content.Context;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.torlenex.InBoxAttributes;
import com.torlenex.InBoxAttributesListener;
import com.google.gson.Gson;
import com.selvimex.AsyncTaskListener;
import com.selvimex.CommonUtilities;
import com.selvimex.agco.R;
import com.selvimex.agco.machinehistory.domain.AgcoRestProductSerial;
import com.selvimex.agco.machinehistory.domain.ConfigurationPart;
import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.androidutils.lookupsearch.LookupDataBaseHelper;
import com.selvimex.androidutils.networkconnection.ConnectionManager;
import com.selvimex.common.GenericAsyncTask;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.ResultDefinition;
import com.selvimex.domain.savedsearchdetail.ResultAttribute;
import com.selvimex.domain.savedsearchdetail.SavedSearchDetailItem;
import com.selvimex.domain.savedsearchdetail.SearchEntityDefn;
import com.selvimex.productinformation.asynctask.ProductPanelCountAsyncTaskPost;
import com.selvimex.web.MizeAsyncTask;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MachineHistoryExpandableListAdapter extends BaseExpandableListAdapter {

	private Context _context;
	private List<String> _listDataHeader; // header titles
	// child data in format of header title, child title
	private HashMap<String, List<String>> _listDataChild;
	/**
	 * Suffix appended to an entity name to form the lookup database key for its cached result
	 * attributes, so "Related_PDI" is stored under "Related_PDI_ProdPanelCount".
	 */
	public static final String PROD_PANEL_COUNT_ATTR = "_ProdPanelCount";
	/**
	 * Lookup database that caches result attributes per entity key, so the attribute fetch in
	 * loadCount runs only when no entry exists yet.
	 */
	private LookupDataBaseHelper dbHelper;
	/**
	 * Result attributes for the count request about to be built; written by loadCount or the
	 * attributes listener just before getSBOptionCount reads them, and shared by both branch-wide
	 * count headers.
	 */
	ResultAttribute[] resultAttr;

	public MachineHistoryExpandableListAdapter(Context context,
		List<String> listDataHeader,
		HashMap<String, List<String>> listChildData) {
		this._context = context;
		this._listDataHeader = listDataHeader;
		this._listDataChild = listChildData;
		// The context must be an AppCompatActivity; this cast, and the casts in loadCount and the
		// offline dialog of getSBOptionCount, throw ClassCastException otherwise.
		dbHelper = new LookupDataBaseHelper((AppCompatActivity) context);
	}

	@Override
	public Object getChild(int groupPosition, int childPosititon) {
		// Every header must have a list in the child map; a header with no entry makes the map
		// lookup return null and this call, like getChildrenCount, throw NullPointerException.
		return this._listDataChild.get(this._listDataHeader.get(groupPosition))
			.get(childPosititon);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are plain positions, which matches hasStableIds reporting false.
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, final int childPosition,
		boolean isLastChild, View convertView, ViewGroup parent) {

		final String childText = (String) getChild(groupPosition, childPosition);

		if (convertView == null) {
			LayoutInflater infalInflater = (LayoutInflater) this._context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflated with a null root, so the root element's layout parameters are ignored; a
			// recycled convertView skips inflation and only gets new text.
			convertView = infalInflater.inflate(R.layout.mh_exp_list_child_names, null);
		}

		TextView txtListChild = (TextView) convertView
			.findViewById(R.id.mh_childListItem);

		txtListChild.setText(childText);
		return convertView;
	}

	private void setCounts(TextView countTv, String headerString, ProgressBar countProgressBar) {

		// Record-based counts read only the first serialnum entry; each guard below stops
		// silently, leaving the count text as it was, when the record, its list, the first entry
		// or a needed collection is null or empty.
		AgcoRestProductSerial agcoRestProductSerial = MachineHistoryViewActivity.getInstance().getAgcoRestProductSerial();
		if (headerString != null && !headerString.isEmpty()) {
			// Titles are matched ignoring case here, unlike the exact-text switch in getGroupView.
			if (headerString.equalsIgnoreCase("Sub Assembly Details")) {

				if(agcoRestProductSerial!=null) {
					if(agcoRestProductSerial.getSerialnum()!=null){
						if(agcoRestProductSerial.getSerialnum().size()>0){
							if(agcoRestProductSerial.getSerialnum().get(0)!=null){
								if(agcoRestProductSerial.getSerialnum().get(0).getMajorcomponents()!=null){
									if(agcoRestProductSerial.getSerialnum().get(0).getMajorcomponents().size()>0){
										// Only a non-empty list sets the text; an empty one leaves
										// the text unchanged.
										countTv.setText(agcoRestProductSerial.getSerialnum().get(0).getMajorcomponents().size()+"");
									}
								}
							}
						}
					}
				}
			} else if (headerString.equalsIgnoreCase("Product Support Programs")) {
				if(agcoRestProductSerial!=null) {
					if(agcoRestProductSerial.getSerialnum()!=null){
						if(agcoRestProductSerial.getSerialnum().size()>0){
							if(agcoRestProductSerial.getSerialnum().get(0)!=null){
								if(agcoRestProductSerial.getSerialnum().get(0).getPsp()!=null){
									if(agcoRestProductSerial.getSerialnum().get(0).getPsp().size()>0){
										countTv.setText(agcoRestProductSerial.getSerialnum().get(0).getPsp().size()+"");
									}
								}
							}
						}
					}
				}
			} else if (headerString.equalsIgnoreCase("Configuration Data")||headerString.equalsIgnoreCase("Configuration Details")) {
				if(agcoRestProductSerial!=null) {

					if(agcoRestProductSerial.getSerialnum()!=null){
						if(agcoRestProductSerial.getSerialnum().size()>0){
							if(agcoRestProductSerial.getSerialnum().get(0)!=null){
								if(agcoRestProductSerial.getSerialnum().get(0).getConfigurationMap()!=null){

									// Unlike the other record counts, this one is written even
									// when it is zero, since only a non-null map is required; both
									// the "Configuration Data" and "Configuration Details" titles
									// reach it.
									countTv.setText(getConfiguartionTotalCount(agcoRestProductSerial.getSerialnum().get(0).getConfigurationMap())+"");
								}
							}
						}
					}

				}
			} else if (headerString.equalsIgnoreCase("Complete Warranty History")) {
				if(agcoRestProductSerial!=null) {

					if(agcoRestProductSerial.getSerialnum()!=null){
						if(agcoRestProductSerial.getSerialnum().size()>0){
							if(agcoRestProductSerial.getSerialnum().get(0)!=null){
								if(agcoRestProductSerial.getSerialnum().get(0).getClaims()!=null){
									if(agcoRestProductSerial.getSerialnum().get(0).getClaims().size()>0){
										countTv.setText(agcoRestProductSerial.getSerialnum().get(0).getClaims().size()+"");
									}
								}
							}
						}
					}

				}
			} else if (headerString.equalsIgnoreCase("Inspections(All Branches)")) {
				if(agcoRestProductSerial!=null) {

					if(agcoRestProductSerial.getSerialnum()!=null){
						if(agcoRestProductSerial.getSerialnum().size()>0){
							if(agcoRestProductSerial.getSerialnum().get(0)!=null){
								// Inspection and support center counts are queried from the server
								// by the unit's global serial, matched against the named attribute
								// of the named entity.
								loadCount("Related_PDI", "equipment_equipmentSerial", agcoRestProductSerial.getSerialnum().get(0).getUNIT_GLOBAL_SERIAL1(), countTv, countProgressBar);
							}
						}
					}

				}

			} else if (headerString.equalsIgnoreCase("Support Center(All Branches)")) {
				if(agcoRestProductSerial!=null) {

					if(agcoRestProductSerial.getSerialnum()!=null){
						if(agcoRestProductSerial.getSerialnum().size()>0){
							if(agcoRestProductSerial.getSerialnum().get(0)!=null){
								loadCount("Related_ProductSupport", "product_Serial", agcoRestProductSerial.getSerialnum().get(0).getUNIT_GLOBAL_SERIAL1(), countTv, countProgressBar);
							}
						}
					}
				}

			} else if (headerString.equalsIgnoreCase("Service Information")) {
				// Service information has no record-derived count and goes to the knowledge
				// summary request, which does its own checks on the record.
				getServiceInformationCount(countTv, countProgressBar);
			}
		}

	}

	/**
	 * Sums the sizes of all configuration part lists, skipping null lists; for {A:[p1,p2], B:null,
	 * C:[p3]} the result is 2 + 0 + 1 = 3, and a null or empty map gives 0.
	 */
	private int getConfiguartionTotalCount(Map<String, List<ConfigurationPart>> map) {
		int count=0;
		if(map!=null){
			for(Map.Entry<String,List<ConfigurationPart>>entry:map.entrySet()){
				if(entry.getValue()!=null){
					count=count+entry.getValue().size();
				}
			}
		}

		return count;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return this._listDataChild.get(this._listDataHeader.get(groupPosition))
			.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return this._listDataHeader.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return this._listDataHeader.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
		View convertView, ViewGroup parent) {
		final String headerTitle = (String) getGroup(groupPosition);
		// Counts, icons, typefaces, count visibility and the title are refreshed on every call,
		// so a recycled convertView shows the current group.
		if (convertView == null) {
			LayoutInflater infalInflater = (LayoutInflater) this._context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflated against the parent with attachToRoot false, so the root's layout parameters
			// are resolved for the list while the view is returned unattached.
			convertView = infalInflater.inflate(R.layout.mh_group_headers, parent, false);
		}
			TextView icon = (TextView) convertView.findViewById(R.id.mh_icon);
			TextView imgArrow = (TextView) convertView.findViewById(R.id.mh_img_arrow);
			ProgressBar mh_item_progressbar = (ProgressBar) convertView.findViewById(R.id.mh_prod_panel_item_progressbar);
			TextView countTv = (TextView) convertView.findViewById(R.id.countTv);
			// Both text views take the activity singleton's typeface, so that activity instance
			// must exist before any header is drawn.
			imgArrow.setTypeface(MachineHistoryViewActivity.getInstance().typeFace);
			icon.setTypeface(MachineHistoryViewActivity.getInstance().typeFace);
			// Counts are set before the visibility and switch below: the service information
			// request started here is blanked synchronously by the switch and filled later by its
			// callback, and the warranty count is computed but then hidden.
			setCounts(countTv, this._listDataHeader.get(groupPosition), mh_item_progressbar);
			// Visibility is set on every call, since a recycled header view may come from the
			// warranty row that hid its count.
			if (this._listDataHeader.get(groupPosition).equalsIgnoreCase("Complete Warranty History")) {
				countTv.setVisibility(View.GONE);
			} else {
				countTv.setVisibility(View.VISIBLE);
			}
			String iconString = this._context.getResources().getString(
				R.string.icon_tractor);

			// Exact, case-sensitive matching; any other title, including "Configuration Details",
			// keeps the tractor icon set above.
			switch (this._listDataHeader.get(groupPosition)) {
				case "Service Information":
					iconString = this._context.getResources().getString(
						R.string.icon_service_info);
					countTv.setText("");
					break;

				case "Sub Assembly Details":
					iconString = this._context.getResources().getString(
						R.string.icon_sub_assembly);
					break;

				case "Product Support Programs":
					iconString = this._context.getResources().getString(
						R.string.icon_product_support_program);
					break;

				case "Configuration Data":
					iconString = this._context.getResources().getString(
						R.string.icon_configuration);
					break;

				case "Complete Warranty History":
					iconString = this._context.getResources().getString(
						R.string.icon_service_info_waranty_claims);
					break;

				case "Inspections(All Branches)":
					iconString = this._context.getResources().getString(
						R.string.icon_inspection);
					break;

				case "Support Center(All Branches)":
					iconString = this._context.getResources().getString(
						R.string.icon_support_center);
					break;
			}

			icon.setText(iconString);

		TextView lblListHeader = (TextView) convertView
			.findViewById(R.id.mh_header_title);
		lblListHeader.setTypeface(null, Typeface.BOLD);
		lblListHeader.setText(headerTitle);
		// Overwrites the plain title set just above with a localized label for known headers;
		// other titles keep the text from the header list.
		displayLocaleLabels(lblListHeader, this._listDataHeader.get(groupPosition));
		return convertView;
	}

	/**
	 * Each known header maps to a localization key plus a fallback passed to LocalizationHelper;
	 * the two branch-wide headers use literal fallbacks written with a space before the
	 * parenthesis.
	 */
	private void displayLocaleLabels(TextView lblListHeader, String header) {
		if (header != null && !header.isEmpty()) {
			if (header.equalsIgnoreCase("Service Information")) {
				lblListHeader.setText(LocalizationHelper.getInstance()
					.getLocaleString(_context.getString(R.string.label_code_servie_info), _context.getString(R.string.label_service_info)));
			} else if (header.equalsIgnoreCase("Sub Assembly Details")) {
				lblListHeader.setText(LocalizationHelper.getInstance()
					.getLocaleString(_context.getString(R.string.label_sub_assembly_details), _context.getString(R.string.sub_assembly_details)));
			} else if (header.equalsIgnoreCase("Product Support Programs")) {
				lblListHeader.setText(LocalizationHelper.getInstance()
					.getLocaleString(_context.getString(R.string.label_campaign_details), _context.getString(R.string.campaign_details)));
			} else if (header.equalsIgnoreCase("Configuration Data")) {
				lblListHeader.setText(LocalizationHelper.getInstance()
					.getLocaleString(_context.getString(R.string.label_configuration_data), _context.getString(R.string.configuration_data)));
			} else if (header.equalsIgnoreCase("Complete Warranty History")) {
				lblListHeader.setText(LocalizationHelper.getInstance()
					.getLocaleString(_context.getString(R.string.label_code_warranty_info), _context.getString(R.string.label_warranty_info)));
			} else if(header.equalsIgnoreCase("Inspections(All Branches)")){
				lblListHeader.setText(LocalizationHelper.getInstance().
				getLocaleString(_context.getString(R.string.locale_label_pdi_related), "Inspections (All Branches)"));
			}else if(header.equalsIgnoreCase("Support Center(All Branches)")){
				lblListHeader.setText(LocalizationHelper.getInstance().
					getLocaleString(_context.getString(R.string.locale_label_support_related), "Support Center (All Branches)"));
			}
		}
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int arg0, int arg1) {
		return true;
	}

	/**
	 * Acts only when the device reports internet access; offline, neither the count nor the
	 * progress bar is touched here. With cached attributes the count request goes out at once,
	 * otherwise the attributes are fetched first and the listener continues the chain.
	 */
	private void loadCount(final String entityName, String attrName, String unitSerialNo, TextView textViewcount, ProgressBar sbProgressbar) {

		if (ConnectionManager.getInstance().isInternetAvailable(_context)) {
			if (dbHelper.isEntityDefAttributesSaved(entityName+PROD_PANEL_COUNT_ATTR)) {
				resultAttr = dbHelper.getResultDefAttributes(entityName+PROD_PANEL_COUNT_ATTR);
				getSBOptionCount(entityName, attrName, unitSerialNo, textViewcount, sbProgressbar);
			} else {

				// The bundle carries entity, serial and attribute name so the listener receives
				// them back and can build the same count request after the fetch.
				InBoxAttributes inBoxAttributes = new InBoxAttributes(attributesListener);
				Bundle mBundle = new Bundle();
				mBundle.putString("entityName", entityName);
				mBundle.putString("prodSerialNum", unitSerialNo);
				mBundle.putString("attributeName", attrName);
				inBoxAttributes.getAttributes((AppCompatActivity) _context, mBundle, sbProgressbar, textViewcount);
			}

		}
	}

	/**
	 * Turns the fetched entity definition into result attributes, then runs the count request. The
	 * items are serialized to JSON and parsed back as SavedSearchDetailItem[] to get typed
	 * objects. Only a SUCCESS status, in any case, continues; any other status clears resultAttr
	 * and sends no request.
	 */
	InBoxAttributesListener attributesListener = new InBoxAttributesListener() {
		@Override
		public void onAttributesTaskCompleted(MizeResponse result, ProgressBar progressbar, TextView title, String entityName, String prodSerialNum, String attributeName) {
			if (result != null) {
				if (result.getItems() != null) {
					String itemString = new Gson().toJson(result.getItems());
					if (result.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
						SavedSearchDetailItem[] searchDetailDefn = new Gson().fromJson(itemString, SavedSearchDetailItem[].class);
						// A missing or empty item array stops here, so no request is sent and the
						// count stays as it was.
						if (searchDetailDefn == null || searchDetailDefn.length == 0) return;
						SearchEntityDefn searchEntityDefn = searchDetailDefn[0].getSearchEntityDefn();
						if (searchEntityDefn != null) {
							if (searchEntityDefn.getResultAttributes() == null) {
								Log.e("INB Adapter"," got attrs null ");
								// With no ready attribute array, the entity definition's result
								// definition, a JSON string, is parsed for the attributes; only
								// non-null attributes are cached.
								ResultDefinition resultDefn = new Gson().fromJson(searchEntityDefn.getResultDefn(), ResultDefinition.class);
								resultAttr = resultDefn.getAttributes();
								if (resultAttr != null) dbHelper.saveEntityDefAttributes(entityName+PROD_PANEL_COUNT_ATTR, resultAttr);
								getSBOptionCount(entityName, attributeName, prodSerialNum, title, progressbar);
							} else {
								resultAttr = searchEntityDefn.getResultAttributes();
								if(resultAttr!=null){
									// Both entity definition branches store the attributes in the
									// lookup database, under entity name plus PROD_PANEL_COUNT_ATTR.
									// Later loadCount calls for the same entity then take the
									// cached path.
									dbHelper.saveEntityDefAttributes(entityName+PROD_PANEL_COUNT_ATTR, resultAttr);
								}
								getSBOptionCount(entityName, attributeName, prodSerialNum, title, progressbar);
							}
						} else {
							// Without an entity definition the item itself supplies the
							// attributes, first directly and then from its result definition
							// string; these are not cached here. If neither exists, no request is
							// sent.
							if (searchDetailDefn[0].getResultAttributes() != null) {
								resultAttr = searchDetailDefn[0].getResultAttributes();
								getSBOptionCount(entityName, attributeName, prodSerialNum, title, progressbar);
							} else if (searchDetailDefn[0].getResultDefn() != null) {
								ResultDefinition resultDefn = new Gson().fromJson(searchDetailDefn[0].getResultDefn(), ResultDefinition.class);
								resultAttr = resultDefn.getAttributes();
								getSBOptionCount(entityName, attributeName, prodSerialNum, title, progressbar);
							}
						}
					} else {
						resultAttr = null;
					}
				}
			}
		}

		@Override
		public void onAttributesTaskStarted() {
		}
	};

	/**
	 * Builds and posts the count request. Example for an inspection count:
	 * {"entityName":"Related_PDI","pageIndex":0,"pageSize":10,"attributes":[{"name":"equipment_equipmentSerial","value":<serial>,"condition":"EQ"}],"resultDefn":{"attributes":[{"name":...}]}},
	 * with one name object per entry of resultAttr.
	 */
	private void getSBOptionCount(String entityName, String attributeName, String prodSerialNum, TextView textViewcount, ProgressBar sbProgressbar) {
		String requestString = null;
		try {
			JSONObject jj = new JSONObject();
			JSONArray attrs = new JSONArray();
			JSONObject attObj = new JSONObject();
			attObj.put("name", attributeName);
			attObj.put("value", prodSerialNum);
			attObj.put("condition", "EQ");
			attrs.put(attObj);
			JSONObject resultDefnObj = new JSONObject();
			JSONArray resultAttrArray = new JSONArray();
			try {
				// A null resultAttr leaves the result attribute array empty, and the request is
				// still built.
				if (resultAttr != null) {
					for (int i = 0; i < resultAttr.length; i++) {
						JSONObject resultAttrObjects = new JSONObject();
						resultAttrObjects.put("name", resultAttr[i].getName());
						resultAttrArray.put(resultAttrObjects);
					}
				}
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			resultDefnObj.put("attributes", resultAttrArray);
			jj.put("entityName", entityName);
			jj.put("pageIndex", 0);
			jj.put("pageSize", 10);
			jj.put("attributes", attrs);
			jj.put("resultDefn", resultDefnObj);
			requestString = jj.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}


		// Connectivity is checked again, since this also runs from the listener after a network
		// fetch; offline, the count shows "0", the progress bar is made invisible and a network
		// message dialog opens.
		if ((ConnectionManager.getInstance()).isInternetAvailable(_context)) {
			// The request string, progress bar and count view are handed to
			// ProductPanelCountAsyncTaskPost, run on MizeAsyncTask's thread pool.
			new ProductPanelCountAsyncTaskPost(
				_context, requestString, sbProgressbar, textViewcount).executeOnExecutor(
				MizeAsyncTask.THREAD_POOL, new Void[0]
			);
		} else {
			textViewcount.setText("0");
			textViewcount.setVisibility(View.VISIBLE);
			sbProgressbar.setVisibility(View.INVISIBLE);
			CommonUtilities.getInstance().showDialog(((AppCompatActivity) _context), null, _context.getString(R.string.REGISTRATION_INFO), _context.getString(R.string.Label_netWorkMsg), _context.getString(R.string.REGISTRATION_OK));
		}
	}

	/**
	 * Requests a knowledge summary count matched to the first serial entry's brand, family, series
	 * and model. Unlike setCounts, the serial list is not size-checked; an empty list throws
	 * inside the try and is caught, so no request is made and the count stays as it was.
	 */
	private void getServiceInformationCount(final TextView countTv, final ProgressBar countProgressBar) {

		try {

			AgcoRestProductSerial agcoRestProductSerial = MachineHistoryViewActivity.getInstance().getAgcoRestProductSerial();

			if (agcoRestProductSerial != null) {
				if (agcoRestProductSerial.getSerialnum() != null) {
					if (agcoRestProductSerial.getSerialnum().get(0) != null) {
						Bundle bundle = new Bundle();
						// Only non-null record values become entries, so a missing series, for
						// example, just drops subcategoryCodes from the map.
						Map<String, String> map = new HashMap<>();
						if (agcoRestProductSerial.getSerialnum().get(0).getUNIT_GLOBAL_BRANDCODE() != null) {
							map.put("brandCodes", agcoRestProductSerial.getSerialnum().get(0).getUNIT_GLOBAL_BRANDCODE());
						}
						if (agcoRestProductSerial.getSerialnum().get(0).getUNIT_GLOBAL_FAMILY() != null) {
							map.put("categoryCodes", agcoRestProductSerial.getSerialnum().get(0).getUNIT_GLOBAL_FAMILY());
						}
						if (agcoRestProductSerial.getSerialnum().get(0).getUNIT_GLOBAL_SERIES() != null) {
							map.put("subcategoryCodes", agcoRestProductSerial.getSerialnum().get(0).getUNIT_GLOBAL_SERIES());
						}
						if (agcoRestProductSerial.getSerialnum().get(0).getUNIT_GLOBAL_MODEL() != null) {
							map.put("models", agcoRestProductSerial.getSerialnum().get(0).getUNIT_GLOBAL_MODEL());
						}

						// The global model id is added only when the activity asks for knowledge
						// by global model id and reports that id as non-empty.
						if(MachineHistoryViewActivity.getInstance().isFetchKnowledgeByGlobalModelId()) {
							if(!MachineHistoryViewActivity.getInstance().isGlobalIdEmpty()) {
								map.put("globalModelID_strings",agcoRestProductSerial.getSerialnum().get(0).getGLOBAL_MODEL_ID());
							}
						}

						bundle.putString("URL", "/knowledge/retrive/summaryCount");
						bundle.putString("REQUEST_TYPE", "GET");
						AsyncTaskListener listener = new AsyncTaskListener() {
							@Override
							public void OnTaskStarted() {
								countProgressBar.setVisibility(View.VISIBLE);
							}

							@Override
							public void OnTaskCompleted(MizeResponse mizeResponse) {
								countProgressBar.setVisibility(View.GONE);
								// Completion always hides the progress bar; the count is the
								// response's total records, or blank when the response, its meta
								// or the total is missing.
								if (mizeResponse != null && mizeResponse.getMeta() != null && mizeResponse.getMeta().getTotalRecords() != null) {
									countTv.setText(mizeResponse.getMeta().getTotalRecords() + "");
								} else {
									countTv.setText("");
								}
							}

							@Override
							public void OnTaskInProgress(int i) {

							}
						};

						// The task gets the activity singleton rather than the adapter's context,
						// and runs on the platform's shared thread pool executor.
						GenericAsyncTask genericAsyncTask = new GenericAsyncTask(MachineHistoryViewActivity.getInstance(), bundle, map, listener, true);
						genericAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);

					}
				}
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

}
