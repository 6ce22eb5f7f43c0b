/*
 * Turns metadata section groups into a pager in which each visible section is one page. Groups and
 * their sections are flattened into sectionArr, skipping those whose visibility condition fails
 * against the domain object as read through MZDomainUtils; getCount and getItem both index that
 * array. Each page fragment receives the section, the domain object JSON and the serialized
 * MZDomainUtils in its arguments. updateList swaps these inputs and rebuilds the array, and
 * getItemPosition makes every page get recreated afterwards.
 */
package com.selvimex.dyadapters;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.google.gson.Gson;
import com.selvimex.common.MZDomainUtils;
import com.selvimex.dywidgets.MZBaseDyActivity;
import com.selvimex.dywidgets.MZBaseDyAppCompatActivity;
import com.selvimex.dywidgets.MZSectionFragment;
import com.selvimex.entityactivity.fragments.EASearchResultFragment;
import com.selvimex.uimodel.MZMetaSection;
import com.selvimex.uimodel.MZMetaSectionGroup;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class MZSectionFragPagerAdapter extends FragmentStatePagerAdapter {

	AppCompatActivity mzContext;
	MZMetaSectionGroup[] sectionGrpArr;
	MZMetaSection[] sectionArr;
	/**
	 * Domain object JSON taken from the hosting activity. It stays null when the activity is
	 * neither MZBaseDyActivity nor MZBaseDyAppCompatActivity.
	 */
	String domainObjectStr;
	MZDomainUtils domutils;
	public MZSectionFragPagerAdapter(FragmentManager fm, MZMetaSectionGroup[] sgArr, AppCompatActivity act){
		super(fm);
		sectionGrpArr = sgArr;
		mzContext = act;
		if(act instanceof MZBaseDyActivity){
			domainObjectStr = ((MZBaseDyActivity)act).domObjJSonString;
		}
		// If the activity is both kinds, this second check runs last and its string is the one
		// kept.
		if(act instanceof MZBaseDyAppCompatActivity){
            domainObjectStr = ((MZBaseDyAppCompatActivity)act).domObjJSonString;
        }
		// domutils must be set before loadSectionFromSG runs, because its visibility checks read
		// values through it.
		domutils = MZDomainUtils.getInstance(domainObjectStr);
		sectionArr = loadSectionFromSG(sectionGrpArr);
	}

	/**
	 * Builds one MZSectionFragment per section and titles each with the previous section's label
	 * (display value 1), so the first fragment gets no SECTION_TITLE. Returns null for a null or
	 * empty array.
	 */
	private ArrayList<Fragment> loadFragmentsFromSections(MZMetaSection[] seactions){
		if(seactions != null && seactions.length > 0){
			ArrayList<Fragment> fragArr = new ArrayList<>();
			for (int j = 0; j < seactions.length; j++) {
				MZMetaSection section = seactions[j];
				MZSectionFragment sectionFrag = new MZSectionFragment();
				Bundle b = new Bundle();
				b.putString("SEL_SECTION", new Gson().toJson(section));
				if(j > 0){
					String secTitle = MZDomainUtils.getDispValue(seactions[j-1].getLabel().getIntl(), 1);
					b.putString("SECTION_TITLE", secTitle);
				}
				b.putString("DOMAIN_OBJ", domainObjectStr);
				b.putString("DOM_UTILS", new Gson().toJson(domutils));
				b.putInt("SECTION_INDEX", j);
				sectionFrag.setArguments(b);
				fragArr.add(sectionFrag);
			}
			return fragArr;
		}
		return null;
	}

	/**
	 * Keeps sections in group order, then section order. A group is skipped whole when hideSG
	 * rejects it or it has no sections. Returns null both when sgArr is empty and when no section
	 * survives, and getCount treats null as zero pages.
	 */
	private MZMetaSection[] loadSectionFromSG(MZMetaSectionGroup[] sgArr){
		ArrayList<MZMetaSection> seactionsArr = new ArrayList<>();
		MZMetaSection[] sectionAr = null;
		int sgSize = sgArr.length;
		if(sgSize > 0){
			for (int i = 0; i < sgArr.length; i++) {
				MZMetaSectionGroup sg = sgArr[i];
				String visibleModalKey = MZDomainUtils.getValueFrmAttrs("visibleModalKey", sg.getAttrs());
                String visibleCondition = MZDomainUtils.getValueFrmAttrs("visibleCondition", sg.getAttrs());
				if(sg.getSections() != null && sg.getSections().size() > 0 && !hideSG(visibleModalKey, visibleCondition)){
					for (int j = 0; j < sgArr[i].getSections().size(); j++) {
						MZMetaSection sec = sgArr[i].getSections().get(j);
						String secVieleModalKey = MZDomainUtils.getValueFrmAttrs("visibleModalKey", sec.getAttrs());
						String secVisibleCondition = MZDomainUtils.getValueFrmAttrs("visibleCondition", sec.getAttrs());
						if(!hideSection(secVieleModalKey, secVisibleCondition)) {
							seactionsArr.add(sec);
						}
					}
				}
			}
			if(seactionsArr.size() > 0){
				sectionAr = new MZMetaSection[seactionsArr.size()];
				seactionsArr.toArray(sectionAr);
			}
			return sectionAr;
		}else {
			return null;
		}
	}

	/**
	 * Only two conditions take effect. ">=0" hides the section when the model value is null or
	 * blank, and "<=0" hides it when the value is non-blank; with value "5", ">=0" shows it and
	 * "<=0" hides it. Any other condition, or a null key or condition, shows it.
	 */
	private boolean hideSection(String modalKey, String visibleCondition){
        if(visibleCondition == null || modalKey == null){
            return false;
        } else if(visibleCondition.equalsIgnoreCase(">=0")){
            String value = domutils.getValue(modalKey);
            if(value == null || value.trim().length() <= 0){
                return true;
            }
        }else if(visibleCondition.equalsIgnoreCase("<=0")){
            String value = domutils.getValue(modalKey);
            if(value != null && value.trim().length() > 0){
                return true;
            }
        }
        return false;
    }

	/**
	 * Unlike hideSection, this does not compare the condition's text: any non-null condition hides
	 * the group when its model value is null or blank.
	 */
	private boolean hideSG(String modelKey, String visibleCondition){
		if(visibleCondition == null || modelKey == null){
			return false;
		} else {
			String value = domutils.getValue(modelKey);
			if(value == null || value.trim().length() <= 0){
				return true;
			}
		}
		return false;
	}

	/**
	 * Copies the group's alias, attributes, type, skip rules, label and meta into a new section,
	 * sets no fields, and turns the numeric id into a string.
	 */
	private MZMetaSection convertToSection(MZMetaSectionGroup sg){
		MZMetaSection section = new MZMetaSection();
		section.setAlias(sg.getAlias());
		section.setAttrs(sg.getAttrs());
		section.setType(sg.getType());
		section.setCanskiprules(sg.getCanskiprules());
		section.setFields(null);
		section.setIdNum(sg.getIdNum()+"");
		section.setLabel(sg.getLabel());
		section.setMeta(sg.getMeta());
		return section;
	}

	@Override
	public Fragment getItem(int i) {
		MZMetaSection section = sectionArr[i];
		// The page type depends on the label's display value 1: exactly "Activity", ignoring case,
		// gives an EASearchResultFragment, and anything else an MZSectionFragment.
		String secTitle = MZDomainUtils.getDispValue(section.getLabel().getIntl(),1);
		if(secTitle != null && secTitle.equalsIgnoreCase("Activity")){
			EASearchResultFragment eAsearchResFrag = new EASearchResultFragment();
			Bundle activityBundle = new Bundle();
			activityBundle.putString("SEL_SECTION", new Gson().toJson(section));

			try {
				// getString throws JSONException when a key is missing, so the entity code, status
				// and type are added together or not at all. The arguments after the catch are put
				// in either case.
				JSONObject domainObjectJson = new JSONObject(domainObjectStr);
				if (domainObjectJson.getString("entityCode") != null && domainObjectJson.getString("entityStatus") != null && domainObjectJson.getString("entityType") != null) {
					activityBundle.putString("entityCode",domainObjectJson.getString("entityCode"));
					activityBundle.putString("entityStatus",domainObjectJson.getString("entityStatus"));
					activityBundle.putString("entityType",domainObjectJson.getString("entityType"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

			activityBundle.putString("DOMAIN_OBJ", domainObjectStr);
			// The fragment receives MZDomainUtils as a Gson JSON string, not the instance itself.
			activityBundle.putString("DOM_UTILS", new Gson().toJson(domutils));
			activityBundle.putInt("SECTION_INDEX", i);
			activityBundle.putString("SECTION_GROUP_TITLE", "");
			eAsearchResFrag.setArguments(activityBundle);
			return eAsearchResFrag;
		}
		MZSectionFragment sectionFrag = new MZSectionFragment();
		Bundle b = new Bundle();
		b.putString("SEL_SECTION", new Gson().toJson(section));
		b.putString("DOMAIN_OBJ", domainObjectStr);
        b.putString("DOM_UTILS", new Gson().toJson(domutils));
		b.putInt("SECTION_INDEX", i);
		b.putString("SECTION_GROUP_TITLE", "");
		sectionFrag.setArguments(b);
		return sectionFrag;
	}

	/**
	 * The caller supplies domutils here, so the rebuilt array's visibility is judged with these
	 * utilities rather than the ones made in the constructor.
	 */
	public void updateList(MZMetaSectionGroup[] secGrArr, MZDomainUtils utils, String domainObj){
		sectionGrpArr = secGrArr;
		domainObjectStr = domainObj;
		domutils = utils;
		sectionArr = loadSectionFromSG(sectionGrpArr);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		if(sectionArr != null && sectionArr.length > 0){
			return sectionArr.length;
		}else{
			return 0;
		}
	}
	
	/**
	 * Adds up the visible section counts of all groups before sgIndex, as loadSectionFromSG
	 * filters them, then adds sc. If the target group has fewer than sc sections it
	 * adds 1 instead. Example: sizes 3 and 2 with sgIndex 1 and sc 1 gives 4.
	 */
	public int getSelIndex(int sgIndex, int sc){
		int index = 0;
		// When both arguments are zero or below, the first page is selected.
		if(sgIndex <= 0 && sc <= 0){
			index = 0;
		}else {
			for (int i = 0; i <= sgIndex; i++) {
				if(i != sgIndex){
					if(sectionGrpArr[i] != null){
						if(sectionGrpArr[i].getSections() != null && sectionGrpArr[i].getSections().size() > 0){
							index = index + countVisibleSections(sectionGrpArr[i]);
						}
					}
				} else{
					// For the target group, only its unfiltered section count is tested against
					// sc.
					if(sectionGrpArr[i] != null && sectionGrpArr[i].getSections() != null && sectionGrpArr[i].getSections().size() >= sc){
						index = index +sc;
					}else {
					    index = index+1;
					}
				}
			}
		}
		return index;
	}

	/**
	 * Applies the same group and section rules as loadSectionFromSG, so the count equals the
	 * number of pages that group adds to sectionArr.
	 */
	private int countVisibleSections(MZMetaSectionGroup sg){
		String visibleModalKey = MZDomainUtils.getValueFrmAttrs("visibleModalKey", sg.getAttrs());
		String visibleCondition = MZDomainUtils.getValueFrmAttrs("visibleCondition", sg.getAttrs());
		if(hideSG(visibleModalKey, visibleCondition)){
			return 0;
		}
		int count = 0;
		for (int j = 0; j < sg.getSections().size(); j++) {
			MZMetaSection sec = sg.getSections().get(j);
			String secModalKey = MZDomainUtils.getValueFrmAttrs("visibleModalKey", sec.getAttrs());
			String secVisibleCondition = MZDomainUtils.getValueFrmAttrs("visibleCondition", sec.getAttrs());
			if(!hideSection(secModalKey, secVisibleCondition)) {
				count++;
			}
		}
		return count;
	}


	/**
	 * FragmentStatePagerAdapter then drops every page after notifyDataSetChanged and calls getItem
	 * again, so pages reflect the array that updateList rebuilt.
	 */
	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes it possible to reload the PagerAdapter
		return POSITION_NONE;
	}

}
