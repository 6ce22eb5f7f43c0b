/*
 * Renders a tappable label for a dynamic form field that opens a report screen through the
 * implicit intent action "com.selvimex.activity_time_reported". The constructor reads the field's
 * genericSearchName attribute, resolves the entity name from a search-definition map stored
 * offline as JSON, and collects the entity code, status and the logged-in user's technician record
 * from the host activity's domain JSON. getView inflates the layout and wires the click handler,
 * which sends those cached values as extras. The context is cast to MZBaseDyActivity, so it must
 * be one.
 */
package com.selvimex.dywidgets;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.R;
import com.selvimex.common.GenericSearchDefn;
import com.selvimex.common.MZDomainUtils;
import com.selvimex.common.UIException;
import com.selvimex.domain.serviceentity.ServiceEntity;
import com.selvimex.domain.serviceentity.ServiceEntityTech;
import com.selvimex.offlinedataapi.OfflineDataHelper;
import com.selvimex.uimodel.MZMetaAttrs;
import com.selvimex.uimodel.MZMetaField;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MZGenerisSearchView extends MZDynamicView {
	ArrayList<MZMetaAttrs> attrArr;

	AppCompatActivity mzContext;
	MZMetaField fieldObj;
	LayoutInflater mzInfalter;
	TextView genericSearchLable;
	Typeface typeface;
	MZDomainUtils domUtils;
	int mode = -1;
	private GenericSearchDefn genSearchDefnObj;
	private String genericSearchName, entityName, technicianName, technicianStatus, technicianUserId,
			entityId, statusCode;

	/**
	 * Builds the offline key from the activity's SB_NAME, e.g. "X" gives "X_GEN_SEARCH_DEFN", or
	 * an empty key when SB_NAME is null. It parses the stored JSON into a map keyed by search
	 * name; entityName stays null when there is no name, no map or no matching entry.
	 */
	private void getGenSerchDefn() {
		if (genericSearchName != null) {
			HashMap<String, GenericSearchDefn> genSrhMap = null;
			String dbEntityKey = null;
			if (((MZBaseDyActivity) mzContext).SB_NAME != null)
				dbEntityKey = ((MZBaseDyActivity) mzContext).SB_NAME + "_GEN_SEARCH_DEFN";
			else dbEntityKey = "";

			String srcStr = new OfflineDataHelper().getEntityFromDB(mzContext,
					dbEntityKey);
			Gson gson = new Gson();
			genSrhMap = gson.fromJson(srcStr,
					new TypeToken<HashMap<String, GenericSearchDefn>>() {
					}.getType());
			if (genSrhMap != null) {
				// The attribute value is trimmed, so stored keys must match it without surrounding
				// spaces.
				genSearchDefnObj = genSrhMap.get(genericSearchName.trim());
				if (genSearchDefnObj != null) entityName = genSearchDefnObj.getEntityName();
			}
		}
	}

	private void launchGS(String entityName) {

	}

	/**
	 * Order matters: mzContext must be set before either helper casts it, and genericSearchName
	 * before getGenSerchDefn reads it.
	 */
	public MZGenerisSearchView(AppCompatActivity mzContext, MZMetaField fieldObj,
			MZDomainUtils domUtils,
			int mode) {
		super();
		this.mzContext = mzContext;
		mzInfalter = (LayoutInflater) mzContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.fieldObj = fieldObj;
		this.typeface = Typeface.createFromAsset(mzContext.getAssets(),
				"fonts/ccmize.ttf");
		this.attrArr = fieldObj.getAttrs();
		this.domUtils = domUtils;
		this.mode = mode;
		genericSearchName = MZDomainUtils.getValueFrmAttrs(
				"genericSearchName", fieldObj.getAttrs());
		getGenSerchDefn();
		initializeTimeReportEntities();
	}

	/**
	 * Parses the activity's domObjJSonString as a ServiceEntity and compares each technician's
	 * trimmed login id, ignoring case, with the session's login id. The loop does not break, so
	 * the last match wins; with no match the three technician fields stay null and are sent as
	 * null extras.
	 */
	private void initializeTimeReportEntities() {
		entityId = domUtils.getValue("entityCode");
		statusCode = domUtils.getValue("entityStatus");

		Gson gson = new Gson();
		ServiceEntity serviceEntity = gson.fromJson(((MZBaseDyActivity) mzContext).domObjJSonString,
				ServiceEntity.class);

		// Find the technician entry belonging to the logged-in user
		List<ServiceEntityTech> serviceEntityTechList = serviceEntity.getServiceEntityTechs();
		ServiceEntityTech techObj = null;
		if (serviceEntityTechList != null && serviceEntityTechList.size() > 0) {
			for (ServiceEntityTech item : serviceEntityTechList) {
				if (item.getLoginId().trim()
						.equalsIgnoreCase(
								CommonUtilities.getInstance()
										.getUserSessionInfo(mzContext)
										.getLoginId().trim())) {
					techObj = item;
				}
			}
		}
		if (techObj != null) {
			technicianName = techObj.getUserName();
			technicianStatus = techObj.getStatus();
			// A matched technician is expected to carry a non-null user.
			technicianUserId = techObj.getUser().getId();
		}
	}

	@Override
	public View getView(int viewId) throws UIException {
		// Inflated with a null parent, so the caller attaches the returned view.
		View v = mzInfalter.inflate(R.layout.mzgeneric_search_view, null);
		try {
			v.setId(viewId);
		} catch (Exception e) {
			Log.e("ERR----", e.getMessage());
			Log.e("ERR----", " " + System.currentTimeMillis());
		}
		genericSearchLable = (TextView) v.findViewById(R.id.genericSearchLable);
		// Offsets the label id by viewId so several instances in one form get distinct ids, e.g.
		// base id plus 5 for viewId 5.
		genericSearchLable.setId(genericSearchLable.getId() + viewId);
		// Without an internationalised label the layout's default text is kept.
		if (fieldObj.getLabel().getIntl() != null)
			genericSearchLable.setText(MZDomainUtils.getDispValue(fieldObj
					.getLabel().getIntl(), 0));
		genericSearchLable.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The name is re-read from attrArr on each tap and compared ignoring case; any
				// name other than the three below makes the tap do nothing.
				if (MZDomainUtils.getValueFrmAttrs("genericSearchName", attrArr) != null) {
					if (MZDomainUtils.getValueFrmAttrs("genericSearchName", attrArr).equalsIgnoreCase("timeReported")){
						Intent intent = new Intent("com.selvimex.activity_time_reported");
						intent.putExtra("ENTITY_ID", entityId);
						// Total time is always sent empty.
						intent.putExtra("TOTAL_TIME_STR", "");
						intent.putExtra("TECH_NAME", technicianName);
						intent.putExtra("TECH_STATUS", technicianStatus);
						intent.putExtra("TECH_USER_ID", technicianUserId);
						intent.putExtra("statusCode", statusCode);
						// The three branches differ only in this REPORT_TYPE value.
						intent.putExtra("REPORT_TYPE", "Time Reported");
						intent.putExtra("ENTITY_NAME", entityName);
						// Sends the activity-wide static MODE, not this view's mode field.
						intent.putExtra("MODE", MZBaseDyActivity.MODE);
						mzContext.startActivity(intent);
					} else if (MZDomainUtils.getValueFrmAttrs("genericSearchName", attrArr).equalsIgnoreCase("attendanceReport")){
						Intent intent = new Intent("com.selvimex.activity_time_reported");
						intent.putExtra("ENTITY_ID", entityId);
						intent.putExtra("TOTAL_TIME_STR", "");
						intent.putExtra("TECH_NAME", technicianName);
						intent.putExtra("TECH_STATUS", technicianStatus);
						intent.putExtra("TECH_USER_ID", technicianUserId);
						intent.putExtra("statusCode", statusCode);
						intent.putExtra("REPORT_TYPE", "Attendance Report");
						intent.putExtra("ENTITY_NAME", entityName);
						intent.putExtra("MODE", MZBaseDyActivity.MODE);
						mzContext.startActivity(intent);
					} else if (MZDomainUtils.getValueFrmAttrs("genericSearchName", attrArr).equalsIgnoreCase("preAudit")) {
						Intent intent = new Intent("com.selvimex.activity_time_reported");
						intent.putExtra("ENTITY_ID", entityId);
						intent.putExtra("TOTAL_TIME_STR", "");
						intent.putExtra("TECH_NAME", technicianName);
						intent.putExtra("TECH_STATUS", technicianStatus);
						intent.putExtra("TECH_USER_ID", technicianUserId);
						intent.putExtra("statusCode", statusCode);
						intent.putExtra("REPORT_TYPE", "Pre-Audit");
						intent.putExtra("ENTITY_NAME", entityName);
						intent.putExtra("MODE", MZBaseDyActivity.MODE);
						mzContext.startActivity(intent);
					}
				}
			}
		});
		return v;
	}

}
