/*
 * Shows inbox records as cards. Each row takes a HomeList's attributes and picks those named by
 * the header, body and footer items of the chosen card display format. It hands them, keyed by
 * their label names, to CardLayout, which builds the card placed in the row. The display format is
 * chosen once in the constructor, and row views are reused through a ViewHolder stored as the view
 * tag. A status found among the attributes is passed along for the card's status indicator.
 */
package com.selvimex.dyadapters;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.selvimex.androidutils.R;
import com.selvimex.androidutils.cardlayout.CardLayout;
import com.selvimex.domain.globalsearch.SearchCardData;
import com.selvimex.domain.home.Attributes;
import com.selvimex.domain.home.HomeList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import models.CardDisplayFormat;
import models.CardItem;
import models.InboxCardObject;

public class MZInboxListAdapter extends ArrayAdapter<HomeList> {
	private AppCompatActivity activity;
	private ArrayList<HomeList> inboxList;
	private CardDisplayFormat inboxCardDisplayFormat = null;
	/**
	 * Maps an attribute name, which is a card item's display key, to the label shown on the card.
	 * A key with no entry yields a null key in the card maps.
	 */
	private HashMap<String, String> labelNamesMap;
	private InboxCardObject inboxCardObject;
	private int rowLayout;
	/**
	 * Shared between rows but reset at the start of each populateRow, so it holds only the status
	 * of the row being filled.
	 */
	String status = null;

	public final static String SP_LABEL_HEADER = "header";
	public final static String SP_LABEL_BODY = "body";
	public final static String SP_LABEL_FOOTER = "footer";

	public MZInboxListAdapter(AppCompatActivity activity, ArrayList<HomeList> menuList, HashMap<String, String> labelNamesMap, InboxCardObject inboxCardObject) {
		super(activity, R.layout.mzinbox_list_adapter, menuList);
		this.activity = activity;
		this.rowLayout = R.layout.mzinbox_list_adapter;
		inboxList = menuList;
		this.labelNamesMap = labelNamesMap;
		this.inboxCardObject = inboxCardObject;
		inboxCardDisplayFormat = getInboxCardDisplayFormat(inboxCardObject);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Only a new row view is inflated and given a holder. A recycled view already carries its
		// holder as tag, and populateRow refills it completely.
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(this.rowLayout, parent,false);
			viewHolder = new ViewHolder();
			viewHolder.mainLayout = (LinearLayout) convertView.findViewById(R.id.mainHomeListLayout);
			viewHolder.lineView=convertView.findViewById(R.id.lower_view_in_search);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		populateRow(viewHolder, position);
		return convertView;
	}

	private void populateRow(ViewHolder viewHolder, int i) {
		status = null;
		if (inboxCardObject != null && inboxCardDisplayFormat != null) {
			List<CardItem> headerList = inboxCardDisplayFormat.getHeaderCardItems();
			List<CardItem> bodyList = inboxCardDisplayFormat.getBodyCardItems();
			List<CardItem> footerList = inboxCardDisplayFormat.getFooterCardItems();

			SearchCardData cardData = new SearchCardData();
			Map<String, Map<String, String>> cardDataMap = new HashMap<>();

			Map<String, String> headerMap = new LinkedHashMap<>();
			Map<String, String> bodyMap = new LinkedHashMap<>();
			Map<String, String> footerMap = new LinkedHashMap<>();

			Attributes[] att = inboxList.get(i).getAttributes();
			//Setting status for status indicator
			for (int j = 0; j < att.length; j++) {
				// master_EntityStatus has priority. If it is present with a null value, status
				// becomes "", which the next check treats as missing.
				if (att[j].getName().equalsIgnoreCase("master_EntityStatus")) {
					status = att[j].getValue() != null ? att[j].getValue() : "";
					break;
				}
			}
			if(status == null || status.trim().length() <= 0) {
				// Fallback: the first attribute named either master_EntityStatusName or
				// master_StatusName, whichever comes first in the array, supplies the status. With
				// neither, status stays null or blank for CardLayout.
				for (int j = 0; j < att.length; j++) {
					if (att[j].getName().equalsIgnoreCase("master_EntityStatusName")) {
						status = att[j].getValue() != null ? att[j].getValue() : "";
						break;
					} else if (att[j].getName().equalsIgnoreCase("master_StatusName")) {
						status = att[j].getValue() != null ? att[j].getValue() : "";
						break;
					}
				}
			}

			// Header items are walked from last to first, and the LinkedHashMap keeps insertion
			// order, so the card lists them reversed: display keys [A, B] give a map ordered B, A.
			// Each item takes the value of the first attribute whose name matches it, ignoring
			// case.
			for (int j = headerList.size() - 1; j >= 0; j--) {
				for (int k = 0; k < att.length; k++) {
					if (headerList.get(j).getDisplayKey().equalsIgnoreCase(att[k].getName())) {
						// Two items with the same label share one map key. The later put replaces
						// the value but keeps the key in its first position.
						headerMap.put(labelNamesMap.get(headerList.get(j).getDisplayKey()), att[k].getValue());
						break;
					}
				}
			}
			if (footerList != null && footerList.size() > 0) {
				// Footer items keep their configured order, and null entries are skipped.
				for (int j = 0; j < footerList.size(); j++) {
					for (int k = 0; k < att.length; k++) {
						if (footerList.get(j) != null && footerList.get(j).getDisplayKey()
								.equalsIgnoreCase(att[k].getName())) {
							footerMap.put(labelNamesMap.get(footerList.get(j).getDisplayKey()),
									att[k].getValue());
							break;
						}
					}
				}
			}

			// Body items are reversed in the same way as the header, so the last configured item
			// is shown first.
			for (int j = bodyList.size() -1; j >=0; j--) {
				for (int k = 0; k < att.length; k++) {
					if (bodyList.get(j).getDisplayKey().equalsIgnoreCase(att[k].getName())) {
						bodyMap.put(labelNamesMap.get(bodyList.get(j).getDisplayKey()),
								att[k].getValue());
						break;
					}
				}
			}

			cardDataMap.put(SP_LABEL_HEADER,headerMap);
			cardDataMap.put(SP_LABEL_BODY, bodyMap);
			cardDataMap.put(SP_LABEL_FOOTER, footerMap);

			Log.e("CARD_DATA", cardDataMap.toString());

			cardData.setCardData(cardDataMap);
			CardLayout cardLayout = new CardLayout();
			LinearLayout layout = (cardLayout.getCardLayout(activity, cardData, null, status, true));

			// The previous card is removed first, because a recycled row still holds the card it
			// last showed; without this, cards would stack in one row.
			viewHolder.mainLayout.removeAllViews();
			viewHolder.lineView.setVisibility(View.GONE);
			viewHolder.mainLayout.addView(layout);

		}else{
			System.out.println("Error in MZInboxAdapter.class =========inboxCardObject is null");
		}
	}

	@Override
	public int getCount() {
		// inboxList can be replaced through updateResults, and a null list counts as empty.
		if (inboxList != null) {
			return inboxList.size();
		} else {
			return 0;
		}
	}

	/**
	 * Returns the first format whose card type is "Inbox", ignoring case, and otherwise the first
	 * format in the array. An empty array throws ArrayIndexOutOfBoundsException from the
	 * constructor.
	 */
	private CardDisplayFormat getInboxCardDisplayFormat(InboxCardObject inboxCardObject) {
		for (CardDisplayFormat cardDisplayFormat : inboxCardObject.getCardDisplayFormat()) {
			if(cardDisplayFormat.getCardType() != null && cardDisplayFormat.getCardType().equalsIgnoreCase("Inbox")) {
				return cardDisplayFormat;
			}
		}
		return inboxCardObject.getCardDisplayFormat()[0];
	}

	/**
	 * Keeps the row's card container and separator view so that recycled rows skip findViewById.
	 */
	class ViewHolder {
		LinearLayout mainLayout;
		View lineView;
	}

	@Override
	public HomeList getItem(int position) {
		return inboxList.get(position);
	}

	/**
	 * getCount, getItem and populateRow read inboxList.
	 */
	public void updateResults(ArrayList<HomeList> results) {
		inboxList = results;
		notifyDataSetChanged();
	}

}
