/*
 * Feeds an Android ExpandableListView with metadata-driven section groups as group rows and their
 * sections as child rows, and marks each row with a validation-error indicator. The constructor
 * first filters groups and sections by visibility attributes checked against values read through
 * MZDomainUtils, and that filtered array then drives counts, positions and views. Group and child
 * views count the hosting MZBaseDyActivity's error messages by severity 1 to 5, looking each one
 * up by the field's mapModalKey attribute. Each row is then tinted with the configured color of
 * the highest severity found, or reset to grey. The error map is fetched lazily and cached in a
 * shared field, and ErrAsyncTask repeats the group count off the UI thread.
 */
package com.selvimex.dyadapters;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selvimex.androidutils.R;
import com.selvimex.common.MZDomainUtils;
import com.selvimex.domain.appmsg.AppMessage;
import com.selvimex.domain.common.EntityComment;
import com.selvimex.domain.form.Intl;
import com.selvimex.dywidgets.MZBaseDyActivity;
import com.selvimex.style.ComponentStyle;
import com.selvimex.uimodel.MZMetaAttrs;
import com.selvimex.uimodel.MZMetaField;
import com.selvimex.uimodel.MZMetaSection;
import com.selvimex.uimodel.MZMetaSectionGroup;
import com.selvimex.widget.MZSelector;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * Works with any Context, but only an MZBaseDyActivity supplies the error map and the component
 * style; with any other context the rows are drawn grey with no error count.
 */
public class MZExpandableListAdapter_so extends BaseExpandableListAdapter {
	
	 private Context mContext;
	 /**
	  * Visible groups left after the constructor's filtering; updateExpList replaces it without
	  * filtering again. Every group position the list passes in is an index into this array.
	  */
	 MZMetaSectionGroup[] sectionGroupArr;
	 /**
	  * Rebound on each getGroupView or getChildView call, so these only ever point at the views of
	  * the row bound most recently.
	  */
	 TextView expListGroupHeaderTxt,expListChildHeaderTxt,expListChildDetailsTxt;
	 private LayoutInflater inflater;
	 MZDomainUtils domUtils;
	 /**
	  * Section of the child row built most recently, assigned in getChildView before its title is
	  * computed.
	  */
	 MZMetaSection curSection = null;
	 /**
	  * Loaded once from the app assets and applied to the error glyph and the expand arrow of
	  * every group row.
	  */
	 Typeface typeface;
	 
	 /**
	  * Error messages keyed by field map key, cached from MZBaseDyActivity.getErrorMsgMap(); it
	  * stays null when the context is another type, and the show methods then take their grey,
	  * no-count path.
	  */
	 Map<String, AppMessage> curErrorMsgMap = null;
	 int curRepeatableCount = 0;
	 
	 public MZExpandableListAdapter_so(MZMetaSectionGroup[] exp_LevelsArr,
			 Context context,String domainName) {
		 mContext = context;
		 sectionGroupArr = exp_LevelsArr;
		inflater = (LayoutInflater) 
				 mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		typeface = Typeface.createFromAsset(context.getAssets(),"fonts/ccmize.ttf");
		domUtils = MZDomainUtils.getInstance(domainName);
		if(mContext instanceof MZBaseDyActivity){
			curErrorMsgMap = ((MZBaseDyActivity)mContext).getErrorMsgMap();
		}
		// Runs last because hideSG and hideSection read values through domUtils, which must
		// already be set; the groups passed in have their section lists replaced in place by
		// updatedSG.
		sectionGroupArr = updateSGS(sectionGroupArr);
	 }

	@Override
	public int getGroupCount() {
		// A null array yields an empty list rather than an exception.
		if(sectionGroupArr != null){
			return sectionGroupArr.length;
		}else{
			return 0;
		}
	}
	
	/**
	 * Swaps in a new group array and domain, refreshes the cached error map and asks the list to
	 * rebuild its rows; the constructor's visibility filtering is not applied to the new array.
	 */
	public void updateExpList(MZMetaSectionGroup[] mzMetaSectionGroupArr,String domainName){
		this.sectionGroupArr = mzMetaSectionGroupArr;
		domUtils = MZDomainUtils.getInstance(domainName);
		if(mContext instanceof MZBaseDyActivity){
			curErrorMsgMap = ((MZBaseDyActivity)mContext).getErrorMsgMap();
		}
		notifyDataSetChanged();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Groups of type "details", in any letter case, report no children, so they cannot expand;
		// getGroupView also hides their arrow.
		if((sectionGroupArr[groupPosition].getType() != null && sectionGroupArr[groupPosition].getType().equalsIgnoreCase("details"))){
			return 0;
		}
		if(sectionGroupArr[groupPosition].getSections() != null){
			return sectionGroupArr[groupPosition].getSections().size();
		}
		// A group with a null section list has no children.
		return 0;
	}
	
	/**
	 * Linear, case-insensitive search on attribute names where the first match wins and its value
	 * comes back trimmed, e.g. key "repeatable" against an attribute named "Repeatable" with value
	 * " Y " returns "Y". A null or empty list, or no matching name, returns null.
	 */
	public String getValueForKey(String key,ArrayList<MZMetaAttrs> attrsList){
		if(attrsList != null && attrsList.size() > 0){
			for(int a = 0;a < attrsList.size();a++){
				if(attrsList.get(a).getName().equalsIgnoreCase(key)){
					return attrsList.get(a).getValue().trim();
				}
			}
		}
		return null;
	}

	@Override
	public Object getGroup(int groupPosition) {
		// Hands back the raw MZMetaSectionGroup; callers cast it back.
		return sectionGroupArr[groupPosition];
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Returns null when the group has no section list; a childPosition outside the list
		// surfaces as the list's own IndexOutOfBoundsException.
		if(sectionGroupArr[groupPosition].getSections() != null && 
				sectionGroupArr[groupPosition].getSections().size() >= 0 	){
			return (sectionGroupArr[groupPosition].getSections().get(childPosition) != null) ?
					sectionGroupArr[groupPosition].getSections().get(childPosition) : null;
		}else 
			return null;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	
	@Override
	public long getChildId(int groupPosition, int childPosition) {
		
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		// Group and child ids are plain positions, which change when updateExpList swaps the
		// array, so the list must not treat them as stable across data changes.
		return false;
	}
	
	/**
	 * Background form of the group error count: doInBackground walks the group's sections and
	 * tallies severities off the UI thread, then onPostExecute, back on the UI thread, recolors
	 * the icon view. As with any AsyncTask, an instance can be executed only once.
	 */
	class ErrAsyncTask extends AsyncTask<Void, Void, Void>{
		
		View inErrorIconsView;
		MZMetaField[] fieldArr;
		ArrayList<MZMetaSection> secList;
		MZMetaSectionGroup curSectionGrp;
		
		int sev5Count = 0, sev4Count = 0, sev3Count = 0, sev2Count = 0, sev1Count = 0;
		
		/**
		 * Shadows the adapter field of the same name; because it starts null, the constructor
		 * always fills it from the activity when the context is an MZBaseDyActivity.
		 */
		Map<String, AppMessage> curErrorMsgMap;
		MZMetaField curField;
		MZMetaSection curSection;
		RelativeLayout groupErrIconLayout;
		
		/**
		 * The section list and the groupErrIconLayout child are captured at construction, so this
		 * run does not see sections the group receives afterwards.
		 */
		public ErrAsyncTask(View inErrorIconsView, MZMetaSectionGroup curSectionGrp) {
			this.inErrorIconsView = inErrorIconsView;
			this.curSectionGrp = curSectionGrp;
			secList = curSectionGrp.getSections();
			if(curErrorMsgMap == null){
				if(mContext instanceof MZBaseDyActivity){
					curErrorMsgMap = ((MZBaseDyActivity)mContext).getErrorMsgMap();
				}
			}
			groupErrIconLayout = (RelativeLayout)inErrorIconsView.findViewById(R.id.groupErrIconLayout);
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Runs on the UI thread before the background work: shows the icon view, zeroes all
			// five counters and hides groupErrIconLayout when the view contains one.
			inErrorIconsView.setVisibility(View.VISIBLE);
			sev5Count = 0; sev4Count = 0; sev3Count = 0; sev2Count = 0; sev1Count = 0;
			if(groupErrIconLayout != null)
				groupErrIconLayout.setVisibility(View.GONE);
		}
		
		@Override
		protected Void doInBackground(Void... arg0) {
			// BACKGROUND (10) plus MORE_FAVORABLE (-1) gives priority 9, slightly above plain
			// background priority but still below the default of 0.
			android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND + android.os.Process.THREAD_PRIORITY_MORE_FAVORABLE);
				
			if(secList != null){
				for(int secCnt = 0; secCnt < secList.size(); secCnt++){
					curSection = secList.get(secCnt);
					fieldArr = curSection.getFields();
					if(fieldArr != null){
						
						for(int fldCnt = 0; fldCnt < fieldArr.length; fldCnt++){
							String errKey = "";
							curField = fieldArr[fldCnt];
							
							// A fieldGroup is not looked up itself; each nested member is checked
							// under its own mapModalKey, so a group holding three fields with
							// errors adds three to the counts.
							if(curField.getType().equalsIgnoreCase("fieldGroup")){
								MZMetaField[] fieldArr = curField.getFieldList();
								for(MZMetaField cField:fieldArr){
									// The map key is the mapModalKey attribute passed through
									// getUpdatedErrorMapKey; only messages stored under that
									// resulting key are counted.
									errKey = MZDomainUtils.getUpdatedErrorMapKey(MZDomainUtils.getValueFrmAttrs("mapModalKey", 
											cField.getAttrs()));
									
									if(curErrorMsgMap.containsKey(errKey)){
										updateErrCount(curErrorMsgMap.get(errKey));
									}
								}
							}else{
								errKey = MZDomainUtils.getUpdatedErrorMapKey(MZDomainUtils.getValueFrmAttrs("mapModalKey", 
										curField.getAttrs()));
								
								if(curErrorMsgMap.containsKey(errKey)){
									updateErrCount(curErrorMsgMap.get(errKey));
								}
							}
						}
					}
				}
			}else if(curSection != null){
				fieldArr = curSection.getFields();
				if(fieldArr != null){
					
					for(int fldCnt = 0; fldCnt < fieldArr.length; fldCnt++){
						String errKey = "";
						curField = fieldArr[fldCnt];
						
						if(curField.getType().equalsIgnoreCase("fieldGroup")){
							MZMetaField[] fieldArr = curField.getFieldList();
							for(MZMetaField cField:fieldArr){
								errKey = MZDomainUtils.getUpdatedErrorMapKey(MZDomainUtils.getValueFrmAttrs("mapModalKey", 
										cField.getAttrs()));
								
								if(curErrorMsgMap.containsKey(errKey)){
									updateErrCount(curErrorMsgMap.get(errKey));
								}
							}
						}else{
							errKey = MZDomainUtils.getUpdatedErrorMapKey(MZDomainUtils.getValueFrmAttrs("mapModalKey", 
									curField.getAttrs()));
							
							if(curErrorMsgMap.containsKey(errKey)){
								updateErrCount(curErrorMsgMap.get(curErrorMsgMap));
							}
						}
					}
				}
			}
			return null;
		}
		
		/**
		 * A null message, a null severity or a severity outside 1 to 5 is dropped, e.g. severity 0
		 * or 6 leaves all five counters unchanged.
		 */
		private void updateErrCount(AppMessage errMsg){
			if(errMsg != null && errMsg.getSeverity() != null){
				switch(errMsg.getSeverity()){
					case 1:
						sev1Count++;
						break;
					case 2:
						sev2Count++;
						break;
					case 3:
						sev3Count++;
						break;
					case 4:
						sev4Count++;
						break;
					case 5:
						sev5Count++;
						break;
				}
			}
		}
		
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			Log.e("ErrMap", "Sev 5 :"+sev5Count+" - Sev 4 :"+sev4Count+" - Sev 3 :"+sev3Count+" - Sev 2 :"+sev2Count+" - Sev 1 :"+sev1Count);
			try{
				if(inErrorIconsView != null && inErrorIconsView.findViewById(R.id.errorIconTxt) != null){
					
					if(mContext instanceof MZBaseDyActivity && ((MZBaseDyActivity)mContext).componentStyle != null && ((MZBaseDyActivity)mContext).componentStyle.getErrorSeverityColor() != null){
						ComponentStyle componentStyle = ((MZBaseDyActivity)mContext).componentStyle;
						// the highest severity present decides the color
						String sevColor = null;
						// The checks run from severity 1 upward and each hit overwrites sevColor,
						// so sev1=2 and sev4=1 end with the color stored under "4"; if the style
						// has no entry for the top severity found, sevColor ends null and no tint
						// is applied even when lower severities have colors.
						if(sev1Count > 0){sevColor = componentStyle.getErrorSeverityColor().get("1");}
						if(sev2Count > 0){sevColor = componentStyle.getErrorSeverityColor().get("2");}
						if(sev3Count > 0){sevColor = componentStyle.getErrorSeverityColor().get("3");}
						if(sev4Count > 0){sevColor = componentStyle.getErrorSeverityColor().get("4");}
						if(sev5Count > 0){sevColor = componentStyle.getErrorSeverityColor().get("5");}
						if(sevColor != null){							
							// mutate() gives this view its own drawable state, so recoloring it
							// does not change other views that share the same background resource.
							GradientDrawable bg = (GradientDrawable) inErrorIconsView.getBackground().mutate();
							bg.setColor(Color.parseColor(sevColor));
						}
					}
					
					// Any count above zero shows the error glyph; otherwise the glyph becomes
					// INVISIBLE, keeping its space, and the frame goes back to grey.
					if(sev5Count > 0 || sev4Count > 0 || sev3Count > 0 || sev2Count > 0 || sev1Count > 0){
						inErrorIconsView.findViewById(R.id.errorIconTxt).setVisibility(View.VISIBLE);
					}else{
						inErrorIconsView.findViewById(R.id.errorIconTxt).setVisibility(View.INVISIBLE);
						//BACKGROUND
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
							inErrorIconsView.setBackgroundTintList(ContextCompat.getColorStateList(mContext, R.color.expandable_list_border_grey));
						} else {
							GradientDrawable bg = MZSelector.getInstance().getBackgroundToView(0,
									mContext.getResources().getColor(R.color.expandable_list_border_grey),
									"rectangle", 0,
									mContext.getResources().getColor(R.color.expandable_list_border_grey));
							inErrorIconsView.setBackground(bg);
						}

					}
				}
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View GroupView,
			ViewGroup parent) {
		
		// Reuses the recycled header view when the list supplies one; otherwise a fresh one is
		// inflated without a parent.
		if(GroupView == null){
			GroupView = inflater.inflate(R.layout.mzexp_list_group_hdr_so, null);
		}
		
		FrameLayout groupStatusFrame = ((FrameLayout)GroupView.findViewById(R.id.group_statusframe));
		TextView errorIconTxt =(TextView)GroupView.findViewById(R.id.errorIconTxt); 
		errorIconTxt.setTypeface(typeface);
		
		expListGroupHeaderTxt = (TextView)GroupView.findViewById(R.id.expListGroupHeaderTxt);
		// The title is the display value of the group label's Intl entries, fetched with the same
		// argument 1 used for child titles.
		expListGroupHeaderTxt.setText(MZDomainUtils.getDispValue(sectionGroupArr[groupPosition].getLabel().getIntl(), 1));
		
		// The arrow text switches between the SUMMARY_UP_CIRCLE and SUMMARY_DOWN_CIRCLE strings,
		// drawn with the typeface loaded from the assets.
		if(isExpanded){
			((TextView)GroupView.findViewById(R.id.img_arrow_down))
			.setText(R.string.SUMMARY_UP_CIRCLE);
		}else{
			((TextView)GroupView.findViewById(R.id.img_arrow_down)).setText(R.string.SUMMARY_DOWN_CIRCLE);
		}
		
		// The arrow is shown only when the group has a type and a section list; a "details" group
		// then hides it again with INVISIBLE, so the title keeps its position.
		if((sectionGroupArr[groupPosition].getType() != null && 
				sectionGroupArr[groupPosition].getSections() != null && sectionGroupArr[groupPosition].getSections().size() >= 0 	)){
			
			GroupView.findViewById(R.id.img_arrow_down).setVisibility(View.VISIBLE);
			((TextView)GroupView.findViewById(R.id.img_arrow_down)).setTypeface(typeface);
		}
		if((sectionGroupArr[groupPosition].getType() != null && 
				sectionGroupArr[groupPosition].getType().equalsIgnoreCase("details"))){
			GroupView.findViewById(R.id.img_arrow_down).setVisibility(View.INVISIBLE);
		}
		// While the activity-wide MODE equals VIEW_MODE_CONSTATNT, no error indicator is computed
		// for group rows.
		if(MZBaseDyActivity.MODE != MZBaseDyActivity.VIEW_MODE_CONSTATNT){
			showErrorCountForGroup(groupStatusFrame,sectionGroupArr[groupPosition]);
		}
		
		return GroupView;
	}
	
	/**
	 * Fetches the error map from the activity if none is cached yet; with no map at all the glyph
	 * is hidden and the frame reset to grey.
	 */
	private void showErrorCountForGroup(View groupStatusFrame, MZMetaSectionGroup curSectionGrp){
		if(curErrorMsgMap == null){
			if(mContext instanceof MZBaseDyActivity){
				curErrorMsgMap = ((MZBaseDyActivity)mContext).getErrorMsgMap();
			}
		}
		
		if(curErrorMsgMap != null){
			updateErrorInfo(groupStatusFrame, curSectionGrp,curErrorMsgMap);
		}else{
			groupStatusFrame.findViewById(R.id.errorIconTxt).setVisibility(View.INVISIBLE);
			// From Lollipop (API 21) the existing background is tinted with setBackgroundTintList;
			// older versions lack that method, so the background is replaced by a drawable built
			// by MZSelector from the grey color and a "rectangle" shape argument.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ) {
				groupStatusFrame.setBackgroundTintList(ContextCompat.getColorStateList(mContext, R.color.expandable_list_border_grey));
			}else {
				GradientDrawable bg = MZSelector.getInstance().getBackgroundToView(
						0,
						mContext.getResources().getColor(R.color.expandable_list_border_grey),
						"rectangle",
						0,
						mContext.getResources().getColor(R.color.expandable_list_border_grey));
				groupStatusFrame.setBackground(bg);
			}
		}
	}
	
	/**
	 * Child-row counterpart: with a map it delegates to the section-level updateErrorInfo; without
	 * one it resets the frame to grey, clears the count text and hides the count badge.
	 */
	private void showErrorCountForChild(View ChildView,TextView expListChildErrCountTxt,LinearLayout expListChildErrCountBkg, MZMetaSection curSection){
		if(curErrorMsgMap == null){
			if(mContext instanceof MZBaseDyActivity){
				curErrorMsgMap = ((MZBaseDyActivity)mContext).getErrorMsgMap();
			}
		}
		
		if(curErrorMsgMap != null){
			updateErrorInfo(ChildView,expListChildErrCountTxt,expListChildErrCountBkg, curSection,curErrorMsgMap);
		}else{
			//BACKGROUND
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ) {
				ChildView.setBackgroundTintList(ContextCompat.getColorStateList(mContext, R.color.expandable_list_border_grey));
			}else {
				GradientDrawable bg = MZSelector.getInstance().getBackgroundToView(
						0,
						mContext.getResources().getColor(R.color.expandable_list_border_grey),
						"rectangle",
						0,
						mContext.getResources().getColor(R.color.expandable_list_border_grey));
				ChildView.setBackground(bg);
			}
			//Error count
			expListChildErrCountTxt.setText("");
			expListChildErrCountBkg.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * Counts error messages across every field of every section in the group, then paints the
	 * group frame. Example: field A at severity 2 plus a fieldGroup whose members map to severity
	 * 5 and to no message give sev2=1 and sev5=1, so the frame takes the color stored under "5"
	 * and the glyph is shown.
	 */
	private void updateErrorInfo(View inErrorIconsView, MZMetaSectionGroup curSectionGrp, Map<String, AppMessage> errorMsgMap){
		
		ArrayList<MZMetaSection> secList = curSectionGrp.getSections(); 
		MZMetaField[] fieldArr;
		MZMetaSection curSection;
		MZMetaField curField;
		
		int sev5Count = 0, sev4Count = 0, sev3Count = 0, sev2Count = 0, sev1Count = 0;
		
		// Both callers pass a non-null map; this refetch only matters when the method is called
		// with null.
		if(errorMsgMap == null && mContext instanceof MZBaseDyActivity){
			errorMsgMap = ((MZBaseDyActivity)mContext).getErrorMsgMap();
		}
		
		if(secList != null){
			for(int secCnt = 0; secCnt < secList.size(); secCnt++){
				curSection = secList.get(secCnt);
				fieldArr = curSection.getFields();
				if(fieldArr != null){
					
					for(int fldCnt = 0; fldCnt < fieldArr.length; fldCnt++){
						String errKey = "";
						curField = fieldArr[fldCnt];
						
						if(curField.getType().equalsIgnoreCase("fieldGroup")){
							MZMetaField[] fieldList = curField.getFieldList();
							for(MZMetaField cField:fieldList){
								errKey = MZDomainUtils.getUpdatedErrorMapKey(MZDomainUtils.getValueFrmAttrs("mapModalKey", 
										cField.getAttrs()));
								
								// A count needs the key present, a non-null message and a non-null
								// severity, because switching on a null Integer would throw while
								// unboxing.
								if(errorMsgMap.containsKey(errKey) && errorMsgMap.get(errKey) != null && errorMsgMap.get(errKey).getSeverity() != null){
									
									switch(errorMsgMap.get(errKey).getSeverity()){
										case 1:
											sev1Count++;
											break;
										case 2:
											sev2Count++;
											break;
										case 3:
											sev3Count++;
											break;
										case 4:
											sev4Count++;
											break;
										case 5:
											sev5Count++;
											break;
									}
								}
							}
						}else{
							errKey = MZDomainUtils.getUpdatedErrorMapKey(MZDomainUtils.getValueFrmAttrs("mapModalKey", 
									curField.getAttrs()));
							
							if(errorMsgMap.containsKey(errKey) && errorMsgMap.get(errKey) != null && errorMsgMap.get(errKey).getSeverity() != null){
								
								switch(errorMsgMap.get(errKey).getSeverity()){
									case 1:
										sev1Count++;
										break;
									case 2:
										sev2Count++;
										break;
									case 3:
										sev3Count++;
										break;
									case 4:
										sev4Count++;
										break;
									case 5:
										sev5Count++;
										break;
								}
							}
						}
					}
				}
			}
		}
		
		// Color parsing or view failures are caught and printed, leaving the frame in whatever
		// state it had reached.
		try{
			if(inErrorIconsView != null && inErrorIconsView.findViewById(R.id.errorIconTxt) != null){
				
				if(mContext instanceof MZBaseDyActivity && ((MZBaseDyActivity)mContext).componentStyle != null && ((MZBaseDyActivity)mContext).componentStyle.getErrorSeverityColor() != null){
					ComponentStyle componentStyle = ((MZBaseDyActivity)mContext).componentStyle;
					// the highest severity present decides the color
					String sevColor = null;
					if(sev1Count > 0){sevColor = componentStyle.getErrorSeverityColor().get("1");}
					if(sev2Count > 0){sevColor = componentStyle.getErrorSeverityColor().get("2");}
					if(sev3Count > 0){sevColor = componentStyle.getErrorSeverityColor().get("3");}
					if(sev4Count > 0){sevColor = componentStyle.getErrorSeverityColor().get("4");}
					if(sev5Count > 0){sevColor = componentStyle.getErrorSeverityColor().get("5");}
					if(sevColor != null){
						// A ColorStateList with one empty state set applies the single parsed
						// color to every view state.
						final ColorStateList cList = new ColorStateList(new int[][]{new int[0]}, new int[]{Color.parseColor(sevColor)});
						
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
							inErrorIconsView.setBackgroundTintList(cList);
						} else {
							GradientDrawable bg = MZSelector.getInstance().getBackgroundToView(
									0,
									Color.parseColor(sevColor),
									"rectangle",
									0,
									Color.parseColor(sevColor));
							inErrorIconsView.setBackground(bg);
						}
					}
				}
				
				if(sev5Count > 0 || sev4Count > 0 || sev3Count > 0 || sev2Count > 0 || sev1Count > 0){
					inErrorIconsView.findViewById(R.id.errorIconTxt).setVisibility(View.VISIBLE);
				}else{
					inErrorIconsView.findViewById(R.id.errorIconTxt).setVisibility(View.INVISIBLE);
					//BACKGROUND
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
						inErrorIconsView.setBackgroundTintList(ContextCompat.getColorStateList(mContext, R.color.expandable_list_border_grey));
					} else {
						GradientDrawable bg = MZSelector.getInstance().getBackgroundToView(
								0,
								mContext.getResources().getColor(R.color.expandable_list_border_grey),
								"rectangle",
								0,
								mContext.getResources().getColor(R.color.expandable_list_border_grey));
						inErrorIconsView.setBackground(bg);
					}
				}
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	
	/**
	 * Same counting as the group version but over a single section's fields, painting both the
	 * child's status frame and its count badge. Example: two fields at severity 3 and one at
	 * severity 1 give a badge reading "3" tinted with the color stored under "3".
	 */
	private void updateErrorInfo(View inErrorIconsView,TextView expListChildErrCountTxt, LinearLayout expListChildErrCountBkg,
			MZMetaSection curSection, Map<String, AppMessage> errorMsgMap){
		
		MZMetaField[] fieldArr;
		MZMetaField curField;
		
		int sev5Count = 0, sev4Count = 0, sev3Count = 0, sev2Count = 0, sev1Count = 0;
		
		if(errorMsgMap == null && mContext instanceof MZBaseDyActivity){
			errorMsgMap = ((MZBaseDyActivity)mContext).getErrorMsgMap();
		}
		
		if(curSection != null){
			fieldArr = curSection.getFields();
			if(fieldArr != null){
				
				for(int fldCnt = 0; fldCnt < fieldArr.length; fldCnt++){
					String errKey = "";
					curField = fieldArr[fldCnt];
					
					if(curField.getType().equalsIgnoreCase("fieldGroup")){
						MZMetaField[] fieldList = curField.getFieldList();
						for(MZMetaField cField:fieldList){
							errKey = MZDomainUtils.getUpdatedErrorMapKey(MZDomainUtils.getValueFrmAttrs("mapModalKey", 
									cField.getAttrs()));
							
							if(errorMsgMap.containsKey(errKey) && errorMsgMap.get(errKey) != null && errorMsgMap.get(errKey).getSeverity() != null){
								
								switch(errorMsgMap.get(errKey).getSeverity()){
									case 1:
										sev1Count++;
										break;
									case 2:
										sev2Count++;
										break;
									case 3:
										sev3Count++;
										break;
									case 4:
										sev4Count++;
										break;
									case 5:
										sev5Count++;
										break;
								}
							}
						}
					}else{
						errKey = MZDomainUtils.getUpdatedErrorMapKey(MZDomainUtils.getValueFrmAttrs("mapModalKey", 
								curField.getAttrs()));
						
						if(errorMsgMap.containsKey(errKey) && errorMsgMap.get(errKey) != null && errorMsgMap.get(errKey).getSeverity() != null){
							
							switch(errorMsgMap.get(errKey).getSeverity()){
								case 1:
									sev1Count++;
									break;
								case 2:
									sev2Count++;
									break;
								case 3:
									sev3Count++;
									break;
								case 4:
									sev4Count++;
									break;
								case 5:
									sev5Count++;
									break;
							}
						}
					}
				}
			}
		}
		
		// Nothing is painted unless both the frame and the count text view are present.
		if(inErrorIconsView != null && expListChildErrCountTxt != null){
			try{
				
				if(mContext instanceof MZBaseDyActivity && ((MZBaseDyActivity)mContext).componentStyle != null && ((MZBaseDyActivity)mContext).componentStyle.getErrorSeverityColor() != null){
					ComponentStyle componentStyle = ((MZBaseDyActivity)mContext).componentStyle;
					// the highest severity present decides the color
					String sevColor = null;
					if(sev1Count > 0){sevColor = componentStyle.getErrorSeverityColor().get("1");}
					if(sev2Count > 0){sevColor = componentStyle.getErrorSeverityColor().get("2");}
					if(sev3Count > 0){sevColor = componentStyle.getErrorSeverityColor().get("3");}
					if(sev4Count > 0){sevColor = componentStyle.getErrorSeverityColor().get("4");}
					if(sev5Count > 0){sevColor = componentStyle.getErrorSeverityColor().get("5");}
					if(sevColor != null){						
						final ColorStateList cList = new ColorStateList(new int[][]{new int[0]}, new int[]{Color.parseColor(sevColor)});
						
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
							inErrorIconsView.setBackgroundTintList(cList);
						} else {
							GradientDrawable bg = MZSelector.getInstance().getBackgroundToView(
									0,
									Color.parseColor(sevColor),
									"rectangle",
									0,
									Color.parseColor(sevColor));
							inErrorIconsView.setBackground(bg);
						}
						
						// The badge takes the same tint as the frame and is made visible as soon
						// as a color is found.
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
							expListChildErrCountBkg.setBackgroundTintList(cList);
						} else {
							GradientDrawable bg = MZSelector.getInstance().getBackgroundToView(
									0,
									Color.parseColor(sevColor),
									"rectangle",
									0,
									Color.parseColor(sevColor));
							expListChildErrCountBkg.setBackground(bg);
						}
						//Error count
						expListChildErrCountBkg.setVisibility(View.VISIBLE);
					}
				}
				
				// The badge text is the total across all five severities, in white; without
				// configured style colors the count still appears, on the badge's untinted
				// background.
				if(sev5Count > 0 || sev4Count > 0 || sev3Count > 0 || sev2Count > 0 || sev1Count > 0){
					//Error count
					expListChildErrCountBkg.setVisibility(View.VISIBLE);
					expListChildErrCountTxt.setTextColor(Color.parseColor("#ffffff"));
					expListChildErrCountTxt.setText(""+(sev5Count+sev4Count+sev3Count+sev2Count+sev1Count));
				}else{
					//BACKGROUND
					expListChildErrCountTxt.setText("");
					expListChildErrCountBkg.setVisibility(View.INVISIBLE);
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
						inErrorIconsView.setBackgroundTintList(ContextCompat.getColorStateList(mContext, R.color.expandable_list_border_grey));
					} else {
						GradientDrawable bg = MZSelector.getInstance().getBackgroundToView(
								0,
								mContext.getResources().getColor(R.color.expandable_list_border_grey),
								"rectangle",
								0,
								mContext.getResources().getColor(R.color.expandable_list_border_grey));
						inErrorIconsView.setBackground(bg);
					}
				}
			}catch (Exception e) {
				e.printStackTrace();
				// On any failure the badge is hidden, so no partial count stays on screen.
				expListChildErrCountBkg.setVisibility(View.INVISIBLE);
			}
		}
	}
	
	/**
	 * Builds a section title from its Intl label. When the appendTitle attribute holds a domain
	 * key other than the literal "NULL" in any case, that key's value follows " # ", e.g. label
	 * "Item" with a value of "2" gives "Item # 2"; otherwise one trailing space is added.
	 */
	private String getStringDisplayValueForSectionTitile(List<Intl> inIntlList, ArrayList<MZMetaAttrs> attrs){
		String ddVal = "";
		
		ddVal = MZDomainUtils.getDispValue(inIntlList, 1);
		if(ddVal != null && attrs != null){
			String appendText = getValueForKey("appendTitle",attrs);
			if(appendText != null && !appendText.equalsIgnoreCase("NULL")){
				ddVal += (" # "+domUtils.getValue(appendText));
				return ddVal;
			}
		}
			
		return ddVal+" ";
	}

	/**
	 * Builds a new child row on every call instead of reusing childview, records its section in
	 * curSection, and fills the title, a fixed "No information" detail line and, outside
	 * VIEW_MODE_CONSTATNT, the error badge.
	 */
	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
			View childview, ViewGroup parent) {
				
		inflater.inflate(R.layout.mzexp_list_child_hdr_so, parent, false);
		
		curSection = sectionGroupArr[groupPosition].getSections().get(childPosition);
		View v = inflater.inflate(R.layout.mzexp_list_child_hdr_so, null);
		
		expListChildHeaderTxt = (TextView)v.findViewById(R.id.expListChildHeaderTxt);
		expListChildDetailsTxt = (TextView)v.findViewById(R.id.expListChildDetailsTxt);
		
		ArrayList<MZMetaAttrs> attrs = curSection.getAttrs();
		expListChildHeaderTxt.setText("");
		// A failure while building the title leaves the header blank instead of breaking the whole
		// list.
		try {
			if (curSection.getLabel() != null) {
				expListChildHeaderTxt.setText(getStringDisplayValueForSectionTitile(curSection.getLabel().getIntl(), attrs));
			}
		} catch(Exception e) {
			expListChildHeaderTxt.setText("");
		}
		expListChildDetailsTxt.setText("No information");
		
		if((sectionGroupArr[groupPosition].getType() != null && 
				sectionGroupArr[groupPosition].getSections() != null )){
			if(getValueForKey("repeatable",attrs) != null && 
					getValueForKey("repeatable",attrs).equalsIgnoreCase("Y")){
				
				if (curSection.getLabel() != null) {
					expListChildHeaderTxt.setText(getStringDisplayValueForSectionTitile(curSection.getLabel().getIntl(), attrs));
				}
			}else{

				if (curSection.getLabel() != null) {
					expListChildHeaderTxt.setText(getStringDisplayValueForSectionTitile(curSection.getLabel().getIntl(), attrs));
				}
			}
			
		}
		
		if(MZBaseDyActivity.MODE != MZBaseDyActivity.VIEW_MODE_CONSTATNT){
			showErrorCountForChild(v.findViewById(R.id.child_statusframe),
					(TextView)v.findViewById(R.id.expListChildErrCountTxt),
					(LinearLayout)v.findViewById(R.id.expListChildErrCountBkg),
					sectionGroupArr[groupPosition].getSections().get(childPosition));
		}	
			
		return v;
	}
	
	private void loadFields(LinearLayout BSectionLinearLayout,
			MZMetaField[] currentSecFields){
		
		if(currentSecFields !=null && currentSecFields.length > 0){
			
			for(int a = 0; a  < currentSecFields.length; a++){
				MZMetaField cmz = currentSecFields[a];
				if(cmz.getAlias() !=null){
					if(cmz.getType().equalsIgnoreCase("label"))
					{
					}else{
					}
				}
			}
		}
	}
	
	private String getSingleLineSummary(MZMetaSection curSection, String aliasArr){
		StringBuilder summary = new StringBuilder();
		
		HashMap<String, HashMap<String,String>> aliasMapForSection = MZDomainUtils.loadSectionAliasMap(curSection);
		if(aliasArr != null){
			String[] fieldsArr = aliasArr.split(",");
			if(fieldsArr != null){
				for(int b = 0; b < fieldsArr.length; b++){
					if(aliasMapForSection.containsKey(fieldsArr[b])){
						
						HashMap<String, String> hm = aliasMapForSection.get(fieldsArr[b]);
						if(hm.containsKey("mapModalKey")){
							String val = domUtils.getValue(hm.get("mapModalKey"));
							if(val != null && val.trim().length() > 0){
								if(val.trim().startsWith("{")){
									if(hm.containsKey("displayTitle") && hm.get("displayTitle") != null){
										summary.append(" "+hm.get("displayTitle")+" : ");
									}
									if(hm.containsKey("objectKeys")){
										String objectKeysArr = hm.get("objectKeys");
										String[] keysArr = objectKeysArr.split(",");
										if(keysArr != null && keysArr.length > 0){
											for(int cnt = 0; cnt < keysArr.length; cnt++){
												String keyVal = domUtils.getValue(keysArr[cnt]);
												if(keyVal != null && keyVal.trim().length() > 0){
													if(cnt == keysArr.length - 1){
														summary.append("<b>"+keyVal.trim()+"</b> ");
													}else{
														summary.append("<b>"+keyVal.trim()+"</b>, ");
													}
												}
											}
										}
									}
								}else{
									if(hm.containsKey("displayTitle") && hm.get("displayTitle") != null){
										summary.append(" "+hm.get("displayTitle")+" : ");
									}
									
									if(b == fieldsArr.length - 1)
										summary.append("<b>"+val+"</b> ");
									else
										summary.append("<b>"+val+"</b> | ");
									Log.e("MMK-SUMMARY FIELDS", domUtils.getValue(hm.get("mapModalKey"))+", ");
								}
							}else{
								if(hm.get("mapModalKey").contains("comments")){
									JSONArray jsArray = domUtils.getJSArrayValue(hm.get("mapModalKey"));
									if(jsArray != null) {
										try {
											List<EntityComment> listCommentList = new Gson().fromJson(
													jsArray.toString(),
													new TypeToken<List<EntityComment>>() {}.getType()
											);

											if(listCommentList != null && listCommentList.size() > 0) {
												summary.append(listCommentList.get(listCommentList.size() - 1).getComments() + " - "
														+ listCommentList.get(listCommentList.size() - 1).getUpdatedByUser());
											}

										} catch(Exception e) {
											e.printStackTrace();
										}

									}
								}else if(hm.get("mapModalKey").contains("attachments")){
									JSONArray attachJsonArr = domUtils.getJSArrayValue(hm.get("mapModalKey"));
									if(attachJsonArr != null){
										if(attachJsonArr.length() == 0)
											summary.append(" No Attachments");
										else if(attachJsonArr.length() == 1)
											summary.append(" 1 Attachment");
										else if(attachJsonArr.length() > 1)
											summary.append(attachJsonArr.length()+" Attachments");
									}
								}else if(hm.get("mapModalKey").contains("entityRelation")){
									JSONArray entityRelJsonArr = new JSONArray(), attachJsonArr;
									attachJsonArr = domUtils.getJSArrayValue(hm.get("mapModalKey"));
									if(attachJsonArr != null){
										if(attachJsonArr.length() == 0)
											summary.append(" No Related Entities");
										else if(attachJsonArr.length() == 1)
											summary.append(" 1 Related Entity");
										else if(attachJsonArr.length() > 1)
											summary.append(attachJsonArr.length()+" Related Entities");
									}
								}
							}
						}
					}
				}
			}else{
				if(curSection.getFields() != null && curSection.getFields().length > 0){
					MZMetaField[] fields = curSection.getFields();
					for(MZMetaField currField: fields){
						HashMap<String, String> hm = aliasMapForSection.get(currField.getAlias());
						
						if(hm != null && hm.containsKey("mapModalKey")){
							String val = domUtils.getValue(hm.get("mapModalKey"));
							if(val != null && val.trim().length() > 0){
								if(val.trim().startsWith("{")){
									if(hm.containsKey("displayTitle") && hm.get("displayTitle") != null){
										summary.append(" "+hm.get("displayTitle")+" : ");
									}
									if(hm.containsKey("objectKeys")){
										String objectKeysArr = hm.get("objectKeys");
										String[] keysArr = objectKeysArr.split(",");
										if(keysArr != null && keysArr.length > 0){
											for(int cnt = 0; cnt < keysArr.length; cnt++){
												String keyVal = domUtils.getValue(keysArr[cnt]);
												if(keyVal != null && keyVal.trim().length() > 0){
													if(cnt == keysArr.length - 1){
														summary.append(keyVal.trim()+" ");
													}else{
														summary.append(keyVal.trim()+", ");
													}
												}
											}
										}
									}
								}else{
									if(hm.containsKey("displayTitle") && hm.get("displayTitle") != null){
										summary.append(" "+hm.get("displayTitle")+" : ");
									}
									summary.append(val+" | ");
									Log.e("MMK-SUMMARY FIELDS", domUtils.getValue(hm.get("mapModalKey"))+", ");
								}
							}
						}
					}
				}
			}
		}
		return summary.toString();
	}
	
	/**
	 * Keeps only the groups hideSG lets through, each with its sections filtered by updatedSG, in
	 * a new array in the original order; null or empty input comes back unchanged. Example: of
	 * three groups, one with visibleCondition set and a visibleModalKey that resolves to blank,
	 * the result holds the other two.
	 */
	private MZMetaSectionGroup[] updateSGS(MZMetaSectionGroup[] inSGSArr){
		ArrayList<MZMetaSectionGroup> curSGSList = new ArrayList<MZMetaSectionGroup>();
		MZMetaSectionGroup[] updatedSGS = null;
		String visibleModalKey = "";
		String visibleCondition = "";
		if(inSGSArr != null && inSGSArr.length > 0){
			for(MZMetaSectionGroup msgs:inSGSArr){
				visibleModalKey = MZDomainUtils.getValueFrmAttrs("visibleModalKey" , msgs.getAttrs());
				visibleCondition = MZDomainUtils.getValueFrmAttrs("visibleCondition" , msgs.getAttrs());
				if(!hideSG(visibleModalKey, visibleCondition))
					curSGSList.add(updatedSG(msgs));
			}
			updatedSGS = new MZMetaSectionGroup[curSGSList.size()];
			curSGSList.toArray(updatedSGS);
			return updatedSGS;
		}else{
			return inSGSArr;
		}
	}
	
	/**
	 * Replaces the group's section list in place with the sections hideSection keeps, preserving
	 * their order; a group whose list is null or empty is returned untouched.
	 */
	private MZMetaSectionGroup updatedSG(MZMetaSectionGroup inSG){
		ArrayList<MZMetaSection> sectionList = new ArrayList<MZMetaSection>();
		String visibleModalKey = "";
		String visibleCondition = "";
		if(inSG != null) {
			if(inSG.getSections() != null && inSG.getSections().size() > 0) {
				for(MZMetaSection section : inSG.getSections()) {
					visibleModalKey = MZDomainUtils.getValueFrmAttrs("visibleModalKey" , section.getAttrs());
					visibleCondition = MZDomainUtils.getValueFrmAttrs("visibleCondition" , section.getAttrs());
					if(!hideSection(visibleModalKey, visibleCondition)) {
						sectionList.add(section);
					}
				}
				inSG.setSections(sectionList);
			}
		}
		return inSG;
	}
	
	// a group with a visibility condition is hidden while its modal key has no value
	private boolean hideSG(String visibleModalKey, String visibleCondition){
		// Both attributes must be present for the check to apply; a group missing either one
		// always stays visible.
		if(visibleCondition != null && visibleModalKey != null){
			if(domUtils.getValue(visibleModalKey) == null || 
					domUtils.getValue(visibleModalKey).trim().length() <= 0){
				return true;
			}
		}
		return false;
	}
	
	// a section with a visibility condition is hidden once its modal key has a value
	private boolean hideSection(String visibleModalKey,String visibleCondition){
		// Without both attributes the section always stays visible, e.g. a section with only
		// visibleModalKey set is kept whatever that key's value is.
		if(visibleCondition != null && visibleModalKey != null){
			if(domUtils.getValue(visibleModalKey) != null && 
					domUtils.getValue(visibleModalKey).trim().length() > 0){
				return true;
			}
			return false;
		}
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Every child row can be selected or clicked.
		return true;
	}

}
