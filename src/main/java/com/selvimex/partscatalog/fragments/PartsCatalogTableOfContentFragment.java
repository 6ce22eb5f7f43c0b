/*
 * Shows a parts catalog table of contents as a three-level list of tappable rows, built from a
 * JSON response held in PartInfoHolder. onCreateView sets up the shared action bar and parses the
 * JSON with Gson. It then either goes straight to one part's details and image (the where-used
 * path) or calls loadPartNames, which inflates one row per entry into ll_sub_layout and fills
 * partNamesList in the same order. Each row's tag is its index in ll_sub_layout, which
 * bomItemListener uses to find the BomItem and ask GetPartandImageDetails for its details and
 * image. indicatorLister shows or hides child rows, and static codes on
 * PartsCatalogGlobalResultDisplayActivity remember the open headers and the selected item, so a
 * rebuilt list restores them.
 */
package com.selvimex.partscatalog.fragments;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.selvimex.CommonUtilities;
import com.selvimex.domain.ResponseMeta;
import com.selvimex.domain.partscatalog.BomItem;
import com.selvimex.domain.partscatalog.PartsCatalogTableContents;
import com.selvimex.partinformation.common.PartInfoHolder;
import com.selvimex.partscatalog.R;
import com.selvimex.partscatalog.activity.PartsCatalogGlobalResultDisplayActivity;
import com.selvimex.partscatalog.adapter.PartsCatalogExpandableListAdapter;
import com.selvimex.partscatalog.common.GetPartandImageDetails;
import com.selvimex.partscatalog.common.PartsCatalogConstants;
import com.selvimex.partscatalog.common.PartsCatalogSpecs;
import com.selvimex.privileges.cc_privileges.AccessControlManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PartsCatalogTableOfContentFragment extends Fragment {
	ExpandableListView expandable_list_view;

	PartsCatalogExpandableListAdapter listAdapter;
	List<String> listDataHeader;
	HashMap<String, List<String>> listDataChild;

	PartsCatalogTableContents partsCatalogTableContents;
	BomItem childBomItem;

	/**
	 * Raw table-of-contents JSON taken from PartInfoHolder; it stays null when nothing is stored
	 * there.
	 */
	String jsonPartsCatalogTableContents = null;
	ActionBar actionBar;
	TextView txt_actionbar_title;
	Button back_arrow, buttonFavourite;
	private Typeface typeFace;
	LinearLayout ll_sub_layout;
	Bundle extras;
	GetPartandImageDetails getPartandImageDetails;

	/**
	 * Entries appear in the order their rows were added to ll_sub_layout, so position i is the
	 * BomItem for the row whose tag is i.
	 */
	List<BomItem> partNamesList;
	ArrayList<String> partDetailsResponseList;
	/**
	 * Set to true by a group click and to false by a child click on expandable_list_view.
	 */
	boolean isParentClicked = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                         Bundle savedInstanceState) {
		View view = inflater.inflate(
				R.layout.fragment_parts_catalog_table_of_content, container,
				false);
		getPartandImageDetails = new GetPartandImageDetails((AppCompatActivity) getActivity(),
				false);
		initViews(view);
		// May be null; it is only read below for the isFrom key when the back arrow is wired.
		extras = getArguments();
		partNamesList = new ArrayList<>();
		setupActionBar();

		// Both drawers are removed only when the activity instance and its drawer holder both
		// exist.
		if (PartsCatalogGlobalResultDisplayActivity
						.getPartsCatalogGlobalResultDisplayActivityInstance() != null
				&& PartsCatalogGlobalResultDisplayActivity
						.getPartsCatalogGlobalResultDisplayActivityInstance().mzNavigationdrawer != null) {
			PartsCatalogGlobalResultDisplayActivity
					.getPartsCatalogGlobalResultDisplayActivityInstance().mzNavigationdrawer
					.removeRightNavDrawer();

			PartsCatalogGlobalResultDisplayActivity
					.getPartsCatalogGlobalResultDisplayActivityInstance().mzNavigationdrawer
					.removeLeftNavDrawer();
		}
		setHasOptionsMenu(true);
		partDetailsResponseList = new ArrayList<>();

		// Where-used path, taken only when a stored response exists and the where-used flag is
		// set.
		if (PartInfoHolder.getInstance().getPartImageInfo() != null && PartInfoHolder.getInstance().getPartImageInfo().isFromWhereUsed()
				&& PartInfoHolder.getInstance().getPartImageInfo().getPartsCatalogTableContentResponse() != null) {
			jsonPartsCatalogTableContents = PartInfoHolder.getInstance().getPartImageInfo().getPartsCatalogTableContentResponse();
			if (jsonPartsCatalogTableContents != null) {
				partsCatalogTableContents = new Gson().fromJson(jsonPartsCatalogTableContents,
						PartsCatalogTableContents.class);
				// Without a stored BomItem this path parses the JSON but builds no rows and loads
				// no part.
				if(PartInfoHolder.getInstance().getPartImageInfo().getBomItem()!=null) {

					if (partsCatalogTableContents.getCode() != null) {
						txt_actionbar_title.setText(partsCatalogTableContents.getCode());
					}
					// Jumps straight to the stored part and image id instead of building the list.
					loadHotSpotImageFragment(new Gson()
							.fromJson(PartInfoHolder.getInstance().getPartImageInfo().getBomItem(), BomItem.class), PartInfoHolder.getInstance().getPartImageInfo().getPartImageId());
					// Clearing the flag makes the next creation of this fragment take the normal
					// path.
					PartInfoHolder.getInstance().getPartImageInfo().setIsFromWhereUsed(false);
				}
			}

		}else {
			// Normal path. The stored response may be absent, which leaves
			// jsonPartsCatalogTableContents null.
			if (PartInfoHolder.getInstance().getPartImageInfo() != null && PartInfoHolder.getInstance().getPartImageInfo().getPartsCatalogTableContentResponse() != null) {
				jsonPartsCatalogTableContents = PartInfoHolder.getInstance().getPartImageInfo().getPartsCatalogTableContentResponse();

		}

		if (jsonPartsCatalogTableContents != null) {
			partsCatalogTableContents = new Gson().fromJson(jsonPartsCatalogTableContents,
					PartsCatalogTableContents.class);
		}

		// Both this call and the title read partsCatalogTableContents, so they rely on the JSON
		// parsed just above.
		loadPartNames();
		txt_actionbar_title.setText(partsCatalogTableContents.getCode());
	}

		// Icon font for the back arrow; addTextViewToLayout loads the same asset again for each
		// row it builds.
		typeFace = Typeface.createFromAsset(PartsCatalogSpecs.getInstance().getActivityInstance().getAssets(), "fonts/ccmize.ttf");

		// Returning false leaves the click unconsumed, so ExpandableListView's own group handling
		// still runs.
		expandable_list_view.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition,
			                            long id) {
				isParentClicked = true;
				return false;
			}
		});

		expandable_list_view.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
			                            int childPosition, long id) {

				isParentClicked = false;
				return false;
			}
		});

		// Looks up the back arrow again and keeps it in the field, since setupActionBar only held
		// it in a local.
		back_arrow = (Button) actionBar.getCustomView().findViewById(R.id.back_arrow);
		// When opened from Recents, the arrow closes the whole activity and the favourite button
		// is hidden.
		if (extras != null
				&& extras.getString("isFrom") != null
				&& extras.getString("isFrom").equalsIgnoreCase(
				"Recents")) {

			// Keeps only the custom view shown and drops the other display options.
			actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
			back_arrow.setTypeface(typeFace);
			back_arrow.setVisibility(View.VISIBLE);
			back_arrow.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					getActivity().finish();
				}
			});
			buttonFavourite.setVisibility(View.GONE);
		} else {
			// In every other case the arrow behaves like the system back key.
			back_arrow.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					getActivity().onBackPressed();
				}
			});
		}
		return view;
	}



	/**
	 * Flattens the three-level tree in depth-first order into partNamesList while adding one row
	 * per entry to ll_sub_layout. Level-two and level-three items without a code get neither an
	 * entry nor a row. For example, item A with children B (which has child C) and D
	 * gives the list [A, B, C, D] and rows 0 to 3.
	 */
	public void loadPartNames() {

		// Level-one items get no null-code check, so each top item always gets both an entry and a
		// row.
		int partsCatalogTableContentsListSize = partsCatalogTableContents.getItems().size();
		ArrayList<View> levelOne = new ArrayList<>();
		for(int itemOne= 0;itemOne<partsCatalogTableContentsListSize;itemOne++) {
			partNamesList.add(partsCatalogTableContents.getItems().get(itemOne).getBomItem());
			// This child count also decides whether the level-one row's indicator is made visible.
			int partsCatalogTableContentsChildItemsListSize = partsCatalogTableContents.getItems().get(itemOne).getBomItem().getChildItems().size();
			View txtOne = addTextViewToLayout(partsCatalogTableContents.getItems().get(itemOne).getBomItem().getCode(),
					partsCatalogTableContents.getItems().get(itemOne).getBomItem().getStructureName(), PartsCatalogConstants.PARTS_TABLE_HEADER_ONE, partsCatalogTableContentsChildItemsListSize);
			List<View> levelTwo = new ArrayList<>();
			for (int childItemsTwo = 0; childItemsTwo < partsCatalogTableContentsChildItemsListSize; childItemsTwo++) {
				int partsCatalogTableContentsChildItemsChildListSize = partsCatalogTableContents.getItems().get(itemOne).getBomItem().getChildItems().get(childItemsTwo).getChildItems().size();
				// Stays null when the level-two item has no code. Its level-three rows are still
				// built, but no header holds them, so no indicator ever shows them.
				View txtTwo = null;
				if(partsCatalogTableContents.getItems().get(itemOne).getBomItem().getChildItems().get(childItemsTwo).getCode()!=null) {
					partNamesList.add(partsCatalogTableContents.getItems().get(itemOne).getBomItem().getChildItems().get(childItemsTwo));
					txtTwo = addTextViewToLayout(partsCatalogTableContents.getItems().get(itemOne).getBomItem().getChildItems().get(childItemsTwo).getCode(),
							partsCatalogTableContents.getItems().get(itemOne).getBomItem().getChildItems().get(childItemsTwo).getStructureName(), PartsCatalogConstants.PARTS_TABLE_HEADER_TWO, partsCatalogTableContentsChildItemsChildListSize);
					levelTwo.add(txtTwo);
				}
				List levelThree = new ArrayList();
				for (int childItemsThree = 0; childItemsThree < partsCatalogTableContentsChildItemsChildListSize; childItemsThree++) {
					if(partsCatalogTableContents.getItems().get(itemOne).getBomItem().getChildItems().get(childItemsTwo).getChildItems().get(childItemsThree).getCode()!=null) {
						partNamesList.add(partsCatalogTableContents.getItems().get(itemOne).getBomItem().getChildItems().get(childItemsTwo).getChildItems().get(childItemsThree));
						// Level three ignores the child count, so -1 is passed.
						View txtThree = addTextViewToLayout(partsCatalogTableContents.getItems().get(itemOne).getBomItem().getChildItems().get(childItemsTwo).getChildItems().get(childItemsThree).getCode(),
								partsCatalogTableContents.getItems().get(itemOne).getBomItem().getChildItems().get(childItemsTwo).getChildItems().get(childItemsThree).getStructureName(), PartsCatalogConstants.PARTS_TABLE_HEADER_THREE, -1);
						levelThree.add(txtThree);
					}
				}
				// Pairs each level-two row with its own level-three rows. Level-two items without
				// a row are skipped.
				if (txtTwo != null) {
					txtTwo.setTag(R.id.txtheadertwo, levelThree);
					txtTwo.findViewById(R.id.txtindicator).setTag(R.id.txtheadertwo, levelThree);
				}
			}
			// The row and its indicator both carry the level-two list; indicatorLister reads it
			// from whichever indicator was clicked.
			txtOne.setTag(R.id.txtheaderone,levelTwo);
			txtOne.findViewById(R.id.txtindicator).setTag(R.id.txtheaderone,levelTwo);
			levelOne.add(txtOne);
		}

		// Re-expand the headers that were open before
		for (View view : levelOne) {
			// hederOneCode holds the code of the level-one header that was last expanded, and it
			// is null after a collapse.
			if (view.findViewById(R.id.txtindicator) != null && PartsCatalogGlobalResultDisplayActivity.hederOneCode != null) {
				if(((String) view.findViewById(R.id.txtindicator).getTag(R.id.txtindicator)).equalsIgnoreCase(PartsCatalogGlobalResultDisplayActivity.hederOneCode)) {
					// performClick runs indicatorLister, which makes the level-two rows visible
					// because they all start GONE.
					view.findViewById(R.id.txtindicator).performClick();

					if(view.getTag(R.id.txtheaderone)!=null) {
						List<View> headValue = (List<View>) view.getTag(R.id.txtheaderone);

						// Only level-two rows under the reopened header are checked against
						// headerTwoCode.
						for (View secondLevel1 : headValue) {
							if (secondLevel1.findViewById(R.id.txtindicator) != null && PartsCatalogGlobalResultDisplayActivity.headerTwoCode != null) {
								if(((String) secondLevel1.findViewById(R.id.txtindicator).getTag(R.id.txtindicator)).equalsIgnoreCase(PartsCatalogGlobalResultDisplayActivity.headerTwoCode)) {
									secondLevel1.findViewById(R.id.txtindicator).performClick();
								}
							}
						}
					}
				}
			}

		}

	}

	/**
	 * Inflates one row for headerLevel 1, 2 or 3, appends it to ll_sub_layout and tags it with its
	 * index there. For example, the fourth row added gets tag 3, which bomItemListener uses as the
	 * partNamesList position. Rows at levels 2 and 3 start GONE, so at first only level-one rows
	 * show.
	 */
	public  View addTextViewToLayout(String code, String message, int headerLevel, int childItemsSize) {
		View textView = null;
		LinearLayout.LayoutParams scrollParamslp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// The 15 is in pixels, because setMargins takes raw pixel values.
		scrollParamslp.setMargins(0, 15, 0, 0);
		LayoutInflater inflater = (LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		Typeface typeFace = Typeface.createFromAsset(PartsCatalogSpecs.getInstance().getActivityInstance().getAssets(), "fonts/ccmize.ttf");

		if (headerLevel == 1) {
			textView = inflater.inflate(R.layout.layout_parttable_one, null);
			TextView headertext = (TextView) textView.findViewById(R.id.txtheaderone);
			TextView headertextindi = (TextView) textView.findViewById(R.id.txtindicator);
			headertext.setText(message);
			headertextindi.setOnClickListener(indicatorLister);
			headertextindi.setTypeface(typeFace);
			// The plain tag is the level that indicatorLister switches on; the keyed tag holds the
			// code used to reopen headers.
			headertextindi.setTag(headerLevel);
			headertextindi.setTag(R.id.txtindicator, code);
			// The indicator is made visible only for items that have children.
			if (childItemsSize > 0) {
				headertextindi.setVisibility(View.VISIBLE);
			}
			// Highlights the row whose code matches the last selected item, ignoring case.
			if(PartsCatalogGlobalResultDisplayActivity.seletedBomItem!=null&&code.equalsIgnoreCase(PartsCatalogGlobalResultDisplayActivity.seletedBomItem))
			{
				headertext.setTextColor(ContextCompat.getColor(getActivity(), R.color.itemselectioncolor));
			}

		} else if (headerLevel == 2) {
			textView = inflater.inflate(R.layout.layout_parttable_two, null);
			TextView headertextTwo = (TextView) textView.findViewById(R.id.txtheadertwo);
			TextView headertextindi = (TextView) textView.findViewById(R.id.txtindicator);
			headertextTwo.setText(message);
			headertextindi.setTypeface(typeFace);
			headertextindi.setTag(headerLevel);
			headertextindi.setTag(R.id.txtindicator, code);
			headertextindi.setOnClickListener(indicatorLister);
			if (childItemsSize > 0) {
				headertextindi.setVisibility(View.VISIBLE);
			}
			if(PartsCatalogGlobalResultDisplayActivity.seletedBomItem!=null&&code.equalsIgnoreCase(PartsCatalogGlobalResultDisplayActivity.seletedBomItem))
			{
				headertextTwo.setTextColor(ContextCompat.getColor(getActivity(), R.color.itemselectioncolor));
			}
			textView.setVisibility(View.GONE);
		} else if (headerLevel == 3) {
			textView = inflater.inflate(R.layout.layout_parttable_three, null);
			TextView textviewThree = (TextView) textView.findViewById(R.id.txtheaderthree);
			TextView headertextindi = (TextView) textView.findViewById(R.id.txtindicator);
			textviewThree.setText(message);
			headertextindi.setTypeface(typeFace);
			// Level-three indicators get no code tag, and indicatorLister takes no action for
			// level 3.
			headertextindi.setTag(headerLevel);
			headertextindi.setOnClickListener(indicatorLister);
			textView.setVisibility(View.GONE);
			if(PartsCatalogGlobalResultDisplayActivity.seletedBomItem!=null&&code.equalsIgnoreCase(PartsCatalogGlobalResultDisplayActivity.seletedBomItem))
			{
				textviewThree.setTextColor(ContextCompat.getColor(getActivity(), R.color.itemselectioncolor));
			}

		}
		if(textView!=null) {
			textView.setLayoutParams(scrollParamslp);
		}
		ll_sub_layout.addView(textView);
		// The index lines up with partNamesList because each row is added right after its entry,
		// as long as ll_sub_layout held no rows before the first call.
		textView.setTag(ll_sub_layout.indexOfChild(textView));
        textView.setOnClickListener(bomItemListener);
		return  textView;
}
	View.OnClickListener bomItemListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
		// The row's tag, set in addTextViewToLayout, is its position in partNamesList.
		int index = (int) v.getTag();
			if(partNamesList.get(index)!=null) {
				// Details are requested for any non-null entry. The image and the remembered
				// selection need a non-null id.
				getPartandImageDetails.getPartDetailsOfBomItem(partNamesList.get(index));
				if((partNamesList.get(index).getId()!=null)) {
					getPartandImageDetails.getPartImageOfId(partNamesList.get(index).getId());
					// Stored so the row is highlighted the next time the list is built.
					PartsCatalogGlobalResultDisplayActivity.seletedBomItem = partNamesList.get(index).getCode();
				}
			}
		}
	};

	// Expands or collapses the rows below a level-one or level-two header
	View.OnClickListener indicatorLister = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// The levels 1 and 2 come from addTextViewToLayout; a level-3 tag matches neither
			// branch.
			int tag = (int) view.getTag();
			if (tag == 1) {
				// The code is stored first and cleared when a child is found visible, which means
				// the header is being collapsed.
				PartsCatalogGlobalResultDisplayActivity.hederOneCode = (String) view.getTag(R.id.txtindicator);
				List<View> headValue = (List<View>) view.getTag(R.id.txtheaderone);
				if (headValue != null && headValue.size() > 0) {
					for (View value : headValue) {
						if (value.getVisibility() == View.GONE) {
							value.setVisibility(View.VISIBLE);
						} else {
 							// Collapsing a level-one header also hides the level-three rows under
 							// each of its level-two rows, so reopening it shows only level-two
 							// rows.
 							value.setVisibility(View.GONE);
							PartsCatalogGlobalResultDisplayActivity.hederOneCode = null;
							if(value.getTag(R.id.txtheadertwo)!=null) {
							List<View> headValue1 = (List<View>) value.getTag(R.id.txtheadertwo);
							if (headValue != null && headValue.size() > 0) {
								for (View level1Value : headValue1) {
									level1Value.setVisibility(View.GONE);
									}
								}
							}
						}
					}
				}
			}
			if (tag == 2) {
						// Same toggle one level down; headerTwoCode is cleared when a level-three
						// row is hidden.
						PartsCatalogGlobalResultDisplayActivity.headerTwoCode = (String) view.getTag(R.id.txtindicator);
						List<View> headValue = (List<View>) view.getTag(R.id.txtheadertwo);
						if (headValue != null && headValue.size() > 0) {
							for (View value : headValue) {
								if (value.getVisibility() == View.GONE) {
									value.setVisibility(View.VISIBLE);
								} else {
									value.setVisibility(View.GONE);
									PartsCatalogGlobalResultDisplayActivity.headerTwoCode = null;

								}
							}
						}
				}
			}
	};

	private void initViews(View view){
		expandable_list_view = (ExpandableListView) view.findViewById(R.id.expandable_list_view);
		ll_sub_layout = (LinearLayout) view.findViewById(R.id.ll_sub_layout);
	}

	/*
	 * Preparing the list data
	 */
	public void loadExpandableItemsData() {

		// Headers get every level-one structure name, but a child list is built only for the first
		// item. It needs at least one item because index 0 is read.
		listDataHeader = new ArrayList<String>();
		listDataChild = new HashMap<String, List<String>>();

		// loading parent nodes
		int partsCatalogTableContentsListSize = partsCatalogTableContents.getItems().size();
		for (int i = 0; i < partsCatalogTableContentsListSize; i++) {
			listDataHeader.add(partsCatalogTableContents.getItems().get(i).getBomItem().getStructureName());
		}

		// loading child nodes
		int partsCatalogTableContentsChildItemsListSize = partsCatalogTableContents.getItems().get(0)
		   .getBomItem().getChildItems().size();
		List<String> tempChildList = new ArrayList<String>();
		for (int j = 0; j < partsCatalogTableContentsChildItemsListSize; j++) {
			childBomItem = partsCatalogTableContents.getItems().get(0).getBomItem().getChildItems().get(j);
			tempChildList.add(childBomItem.getStructureName());
		}
		listDataChild.put(listDataHeader.get(0), tempChildList);
	}

	/*
	 * Setup the ActionBar of the activity.
	 */
	private void setupActionBar() {

		// Takes the action bar from the activity's static instance; every id looked up below comes
		// from its custom view.
		actionBar = PartsCatalogGlobalResultDisplayActivity
				.getPartsCatalogGlobalResultDisplayActivityInstance()
				.getSupportActionBar();

		Button back_arrow = (Button) actionBar.getCustomView().findViewById(R.id.back_arrow);
		EditText searchField = (EditText) actionBar.getCustomView().findViewById(R.id.searchfield);
		Button button_clear_txt = (Button) actionBar.getCustomView().findViewById(R.id.button_clear_txt);
		buttonFavourite = (Button) actionBar.getCustomView().findViewById(R.id.button_favourite);
		LinearLayout layoutKeywordsDislay = (LinearLayout) actionBar.getCustomView().findViewById(R.id.layout_dynamic_keywords_display);
		layoutKeywordsDislay.setGravity(Gravity.CENTER_VERTICAL);
		txt_actionbar_title = (TextView) actionBar.getCustomView().findViewById(
				R.id.txt_actionbar_title);

		back_arrow.setTextColor(PartsCatalogSpecs.getInstance().activityInstance.getResources()
				.getColor(R.color.action_bar_back_arrow_color));
		button_clear_txt.setTextColor(PartsCatalogSpecs.getInstance().activityInstance.getResources()
				.getColor(R.color.action_bar_clear_text_color));
		// Only the title stays visible; the search, keyword, clear and favourite controls are
		// hidden on this screen.
		txt_actionbar_title.setVisibility(View.VISIBLE);
		searchField.setVisibility(View.GONE);
		layoutKeywordsDislay.setVisibility(View.GONE);
		button_clear_txt.setVisibility(View.GONE);
		buttonFavourite.setVisibility(View.GONE);
	}

	/*
	 * on failure service response, this method will be called to handle error
	 * message.
	 */
	private void handleServiceFailure(ResponseMeta responseMeta) {

		// Shows no dialog when responseMeta or its message list is null or empty.
		if ((responseMeta != null) && (responseMeta.getAppMessages() != null)
				&& (responseMeta.getAppMessages().size() > 0)) {
			String msg = "";
			for (int i = 0; i < responseMeta.getAppMessages().size(); i++) {
				// Each short description is followed by a newline. For messages a and b the text
				// is a, newline, b, newline.
				msg = msg
						+ responseMeta.getAppMessages().get(i).getShortDesc()
						+ "\n";
			}

			CommonUtilities.getInstance().showDialog(PartsCatalogGlobalResultDisplayActivity
							.getPartsCatalogGlobalResultDisplayActivityInstance(), null, "Info", msg, "Ok");
		}
	}

	/**
	 * Requests the part details and then the image for the given id, the same two calls that a row
	 * tap makes.
	 */
	public void loadHotSpotImageFragment(BomItem bomItemObj, int imageId) {
		getPartandImageDetails.getPartDetailsOfBomItem(bomItemObj);
		getPartandImageDetails.getPartImageOfId(imageId);
	}

	/**
	 * Nothing is written to outState and super is not called.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
	}

	@Override
	public void onResume() {
		super.onResume();
	}


	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);

		// Show Cart menu item
		if (PartsCatalogGlobalResultDisplayActivity
						.getPartsCatalogGlobalResultDisplayActivityInstance().cart_view_menu_item != null) {
			// The cart item is shown and its count refreshed only when FEATURE_SHOW_CART is
			// included for the activity; otherwise it is hidden. A null menu item skips both.
			if (AccessControlManager
			          .getInstance()
			          .isFeatureIncluded(
			                  PartsCatalogGlobalResultDisplayActivity
			                          .getPartsCatalogGlobalResultDisplayActivityInstance(),
			                  "FEATURE_SHOW_CART")) {
				PartsCatalogGlobalResultDisplayActivity
						.getPartsCatalogGlobalResultDisplayActivityInstance().cart_view_menu_item
						.setVisible(true);
				PartsCatalogGlobalResultDisplayActivity
						.getPartsCatalogGlobalResultDisplayActivityInstance().showCartCount();
			} else {
				PartsCatalogGlobalResultDisplayActivity
						.getPartsCatalogGlobalResultDisplayActivityInstance().cart_view_menu_item
						.setVisible(false);
			}
		}
	}


}
