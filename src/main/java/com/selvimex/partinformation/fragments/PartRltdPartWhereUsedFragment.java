package com.selvimex.partinformation.fragments;

import android.content.Intent;

import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.partinformation.common.PartImageInfo;
import com.selvimex.partinformation.common.PartInfoHolder;
import com.selvimex.partscatalog.R;
import com.selvimex.partscatalog.activity.PartsCatalogGlobalResultDisplayActivity;
import com.selvimex.partscatalog.common.PartsCatalogSpecs;

import org.json.JSONObject;

/**
 * Related items section: the catalog pictures (BOM items) the part is used on. A tap opens that
 * catalog at the picture: the catalog id, the BOM item and its picture id go into PartInfoHolder as
 * "from where used", and the catalog screen loads its table of contents, then the picture.
 */
public class PartRltdPartWhereUsedFragment extends PartRelatedItemsFragment {

	@Override
	protected String getRelation() {
		return "WHEREUSED";
	}

	@Override
	protected String getSectionTitle() {
		return LocalizationHelper.getInstance().getLocaleString(PartsCatalogSpecs.getInstance().getActivityInstance() != null
				? PartsCatalogSpecs.getInstance().getActivityInstance() : getActivity(), R.string.lclpartwhereused, R.string.partwhereused);
	}

	@Override
	protected void onRowClick(int position) {
		JSONObject usage = relatedItems.optJSONObject(position);
		if (usage == null || usage.optJSONObject("bomItem") == null || usage.optString("catalogId", null) == null) {
			return;
		}
		JSONObject bomItem = usage.optJSONObject("bomItem");
		PartImageInfo partImageInfo = PartInfoHolder.getInstance().getPartImageInfo();
		if (partImageInfo == null) {
			partImageInfo = new PartImageInfo();
			PartInfoHolder.getInstance().setPartImageInfo(partImageInfo);
		}
		partImageInfo.setBomItem(bomItem.toString());
		partImageInfo.setPartImageId(bomItem.optInt("id"));
		partImageInfo.setIsFromWhereUsed(true);
		Intent intent = new Intent(getActivity(), PartsCatalogGlobalResultDisplayActivity.class);
		intent.putExtra("isFrom", "Recents");
		intent.putExtra("partId", usage.optString("catalogId"));
		startActivity(intent);
	}
}
