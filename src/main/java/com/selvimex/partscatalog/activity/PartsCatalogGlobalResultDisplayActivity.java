/*
 * Hosts the parts catalog search flow inside the R.id.display_result container and chooses the
 * first screen from the intent extra "isFrom". "GetStarted" shows global search results, "Recents"
 * fetches a table of contents for "partId" before showing it, and anything else shows the keyword
 * search fragment. A static self-reference, set in onCreate and cleared in onDestroy, lets
 * callbacks and other classes reach this activity, its database helper and its cart badge views.
 * The container ID is registered with PartsCatalogSpecs on create and resume, and on pause it is
 * handed back to the main or sub activity according to "type_of_search".
 */
package com.selvimex.partscatalog.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.Gson;
import com.selvimex.AsyncTaskListener;
import com.selvimex.AsyncTaskManager;
import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.MZNavigationdrawer;
import com.selvimex.androidutils.actionbar.NavigationHandler;
import com.selvimex.androidutils.brandingmanager.CXBranding;
import com.selvimex.androidutils.cart.GetCartListAsyncTaskPost;
import com.selvimex.androidutils.cart.PickListDetails;
import com.selvimex.androidutils.cart.ShowCartViewActivity;
import com.selvimex.androidutils.cart.UpdatedCartItems;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.ResponseMeta;
import com.selvimex.partinformation.common.PartImageInfo;
import com.selvimex.partinformation.common.PartInfoHolder;
import com.selvimex.partscatalog.R;
import com.selvimex.partscatalog.asynctask.PartsCatalogTableContentsRetrieveTask;
import com.selvimex.partscatalog.asynctask.PartsCatalogTableContentsRetrieveTaskListener;
import com.selvimex.partscatalog.common.PartsCatalogSpecs;
import com.selvimex.partscatalog.db.PartsCatalogDataBaseHelper;
import com.selvimex.partscatalog.fragments.PartsCatalogGlobalSearchResultsFragment;
import com.selvimex.partscatalog.fragments.PartsCatalogSearchKeyWordsFragment;
import com.selvimex.partscatalog.fragments.PartsCatalogTableOfContentFragment;
import com.selvimex.partsorder.common.PartsOrderSpecs;
import com.selvimex.privileges.cc_privileges.AccessControlManager;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class PartsCatalogGlobalResultDisplayActivity extends AppCompatActivity implements PartsCatalogTableContentsRetrieveTaskListener {
	/**
	 * Nothing in this class assigns these static codes; onDestroy resets all three to null.
	 */
	public static String headerThreeCode;
	public static String headerTwoCode;
	public static String hederOneCode;

	public MZNavigationdrawer mzNavigationdrawer;
	Bundle receivedBundle, extras;
	/**
	 * Static handle returned by getPartsCatalogGlobalResultDisplayActivityInstance; onDestroy
	 * clears it only if it still points at the instance being destroyed, so an older instance's
	 * destruction does not wipe a newer one.
	 */
	public static PartsCatalogGlobalResultDisplayActivity partsCatalogGlobalResultDisplayActivity;
	private PartsCatalogDataBaseHelper partsCatalogDataBaseHelper;

	public View cart_view;
	public MenuItem cart_view_menu_item;
	public TextView cartCount;
	public ProgressBar cartCountProgress;
	public TextView cartIcon;

	Typeface typeface_images;
	public static String seletedBomItem;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Assigned before any other setup so that code reaching the activity through the static
		// getter during creation finds this instance.
		partsCatalogGlobalResultDisplayActivity= this;
		setAppTheme();
		mzNavigationdrawer = new MZNavigationdrawer(this, null, null, R.id.display_result);

		// Open the database helper.
		partsCatalogDataBaseHelper = new PartsCatalogDataBaseHelper(this, "partsCatalog.db");

		// Now setting the ID.
		PartsCatalogSpecs.getInstance().setContainer_ID(this, R.id.display_result);

		ActionBar mActionBar = getSupportActionBar();
		// The custom view must be set before the findViewById calls below, because they all search
		// getCustomView().
		mActionBar.setCustomView(R.layout.parts_catalog_actionbar_in_keywords);

		// Icon font used for the action bar and cart icons
		typeface_images = Typeface.createFromAsset(getAssets(), "fonts/ccmize.ttf");

		final Button back_arrow = (Button) mActionBar.getCustomView().findViewById(R.id.back_arrow);
		final Button button_scan = (Button) mActionBar.getCustomView().findViewById(R.id.button_scan);
		final Button button_favourite = (Button) mActionBar.getCustomView().findViewById(R.id.button_favourite);
		final Button button_clear_txt  = (Button)mActionBar.getCustomView().findViewById(R.id.button_clear_txt);
		final TextView txt_actionbar_title = (TextView) mActionBar.getCustomView().findViewById(R.id.txt_actionbar_title);
		final TextView btnResultSkip = (TextView) mActionBar.getCustomView().findViewById(R.id.btnResultSkip);

		CXBranding.getInstance().setActionBarBackArrowColor(this, back_arrow);
		CXBranding.getInstance().setActionBarBackArrowColor(this, button_scan);
		CXBranding.getInstance().setActionBarBackArrowColor(this, button_clear_txt);
		CXBranding.getInstance().setActionBarTitleColor(this, txt_actionbar_title);
		CXBranding.getInstance().setActionBarBackArrowColor(this, btnResultSkip);
		CXBranding.getInstance().setActionBarColor(this, mActionBar.getCustomView());

		// The same extras bundle is changed in place (go_to_results, isFrom) and forwarded both to
		// fragments and to the cart activity; when it is null, no fragment is placed and
		// launchCartActivity does nothing.
		extras = getIntent().getExtras();

		if (extras != null)
		{
			// The comparison ignores case, so "getstarted" also matches; every branch sets
			// go_to_results to 0 before the extras are handed on.
			if (extras.getString("isFrom") != null && extras.getString("isFrom").equalsIgnoreCase("GetStarted")){
				extras.putInt("go_to_results", 0);
				final PartsCatalogGlobalSearchResultsFragment fragment = new PartsCatalogGlobalSearchResultsFragment();
				fragment.setArguments(extras);
				FragmentManager fragmentManager = getSupportFragmentManager();
				FragmentTransaction ft = fragmentManager.beginTransaction();
				ft.replace(R.id.display_result, fragment);
				ft.commit();
			}
			else if (extras.getString("isFrom") != null && extras.getString("isFrom").equalsIgnoreCase("Recents")){
				extras.putInt("go_to_results", 0);
				if(extras.getString("partId") != null)
					getPartsCatalogTableOfContents(extras.getString("partId"));
			} else {
				extras.putInt("go_to_results", 0);
				final PartsCatalogSearchKeyWordsFragment fragment = new PartsCatalogSearchKeyWordsFragment();
				fragment.setArguments(extras);
				FragmentManager fragmentManager = getSupportFragmentManager();
				FragmentTransaction ft = fragmentManager.beginTransaction();
				ft.replace(R.id.display_result, fragment);
				ft.commit();
			}
		} 
		
		// On each back stack change, looks up the global results fragment by its class-name tag
		// and calls its onResume, so it refreshes when it becomes visible again.
		getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
		    public void onBackStackChanged() {
		    	FragmentManager fragmentManager = getSupportFragmentManager();
		        if (fragmentManager != null) {
		        	PartsCatalogTableOfContentFragment partsCatalogTableOfContent = (PartsCatalogTableOfContentFragment)fragmentManager.findFragmentByTag(PartsCatalogTableOfContentFragment.class.getName());
		        	PartsCatalogGlobalSearchResultsFragment partsCatalogKeySearchResultsFragment = (PartsCatalogGlobalSearchResultsFragment)fragmentManager.findFragmentByTag(PartsCatalogGlobalSearchResultsFragment.class.getName());
		        	if(partsCatalogKeySearchResultsFragment != null){
		        		partsCatalogKeySearchResultsFragment.onResume();
		        	}
		        }
		    }
		});
	}

	public void launchCartActivity() {
		// Uses request code 9988 when both import keys are present, so the cart result is later
		// passed back to this activity's caller; otherwise uses 9999, which refreshes the cart
		// badge.
		if(extras != null){
			if (extras.getString("importToModalKey") != null && extras.getString("importToEntityId") != null) {
				Intent intent = new Intent(this, ShowCartViewActivity.class);
				intent.putExtras(extras);
				startActivityForResult(intent, 9988);
			} else {
				Intent intent = new Intent(this, ShowCartViewActivity.class);
				intent.putExtras(extras);
				startActivityForResult(intent, 9999);
			}
		}
	}

	private void setAppTheme() {
		CXBranding.getInstance().setAppTheme(this, R.style.BlueActionBarTheme);
	}

	public static PartsCatalogGlobalResultDisplayActivity getPartsCatalogGlobalResultDisplayActivityInstance(){
		return partsCatalogGlobalResultDisplayActivity;
	}

	public PartsCatalogDataBaseHelper getPartsCatalogDbHelper() {
		return partsCatalogDataBaseHelper;
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// Portrait is forced only when the access-control feature check passes for the activity
		// instance stored in PartsCatalogSpecs.
		if(AccessControlManager.getInstance().isFeatureIncluded(PartsCatalogSpecs.getInstance().getActivityInstance(), "FEATURE_FORCE_ENABLE_PORTRAIT"))
   		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); //force portrait
		// Registered again on every resume because onPause may have handed the container to the
		// main or sub activity.
		PartsCatalogSpecs.getInstance().setContainer_ID(this, R.id.display_result);
		//If entered from where used, add the table of content fragment to the stack, and show when device back button is pressed 
		if(PartInfoHolder.getInstance().getPartImageInfo() != null){
			// A new table of contents fragment is pushed on every resume for as long as the held
			// PartImageInfo reports that it came from where-used.
			if(PartInfoHolder.getInstance().getPartImageInfo().isFromWhereUsed()){
				PartsCatalogTableOfContentFragment pptoc = new PartsCatalogTableOfContentFragment();
				PartsCatalogSpecs.getInstance().moveToFragment(pptoc);
			}
		}
	
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		// Relays the cart screen's result code and extras unchanged to whoever started this
		// activity, then closes this activity.
		if (requestCode == 9988) {
			Intent returnIntent = new Intent();
			if (data != null && data.getExtras() != null) {
				returnIntent.putExtras(data.getExtras());
			}
			setResult(resultCode, returnIntent);
			finish();
		} else if (requestCode == 9999) {
			if (resultCode == Activity.RESULT_OK) {
				// the cart was checked out: the badge and the held cart are asked from the server again
				showCartCount();
				if (data != null && data.getExtras() != null) {
					// Order specs are initialised with the returned extras and the current
					// container, and then the pending transactions are executed on this activity's
					// fragment manager.
					PartsOrderSpecs.getInstance().initPartsOrderSpecs(getPartsCatalogGlobalResultDisplayActivityInstance(), PartsCatalogSpecs.getInstance().getContainerID(), null, null, data.getExtras());
					NavigationHandler.getInstance().commitAndExecutePendingTrans(getPartsCatalogGlobalResultDisplayActivityInstance().getSupportFragmentManager(), getPartsCatalogGlobalResultDisplayActivityInstance().getSupportFragmentManager().beginTransaction());
				}
			}
		}
		// Called after the handling above, so the superclass dispatches the result only once this
		// activity has acted on it.
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Expects PartInfoHolder to hold a PartImageInfo, because every getter below is called on it
	 * directly; the bundle is tagged FROM = WHEREUSED.
	 */
	private Bundle prepareBundle() {
		Bundle bundle = new Bundle();
		bundle.putString("PARTS_CATALOG_TABLE_CONTENT_RESPONSE", PartInfoHolder.getInstance().getPartImageInfo().getPartsCatalogTableContentResponse());
		bundle.putString("BOMITEM", PartInfoHolder.getInstance().getPartImageInfo().getBomItem());
		bundle.putInt("PARTIMGID", PartInfoHolder.getInstance().getPartImageInfo().getPartImageId());
		bundle.putString("FROM", "WHEREUSED");
		bundle.putString("PARTS_CATALOG_HOTSPOT_DETAILS", PartInfoHolder.getInstance().getPartImageInfo().getPartsCatalogHotspotDetails());
		bundle.putStringArrayList("PARTS_DETAILS_LIST", PartInfoHolder.getInstance().getPartImageInfo().getPartsDetailsList());

		return bundle;
	}
	
	@Override
	protected void onPause() {
		super.onPause();

		// A "lookup_search" hands the container back to the sub activity and "global_search" hands
		// it to the main activity; any other or missing type leaves this activity registered.
		if (extras != null && extras.getString("type_of_search") != null && extras.getString("type_of_search").equals("lookup_search")) {
			PartsCatalogSpecs.getInstance().setContainer_ID(PartsCatalogSpecs.getInstance().getSubActivityInstance(), PartsCatalogSpecs.getInstance().getSubContainer_ID());
		} else if (extras != null && extras.getString("type_of_search") != null && extras.getString("type_of_search").equals("global_search")) {
			PartsCatalogSpecs.getInstance().setContainer_ID(PartsCatalogSpecs.getInstance().getMainActivityInstance(), PartsCatalogSpecs.getInstance().getMainContainer_ID());
		}

	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();		
		headerThreeCode = null;
		headerTwoCode = null;
		hederOneCode = null;
		if (partsCatalogGlobalResultDisplayActivity == this) {
			partsCatalogGlobalResultDisplayActivity = null;
		}
		
		
	}
		
	/**
	 * Sends PARTS_CATALOG_ID to the retrieve task with this activity as the listener; the outcome
	 * arrives in onPartsCatalogTableContentsRetrieveTaskCompleted.
	 */
	private void getPartsCatalogTableOfContents(String id) {
		Bundle inBundle = new Bundle();
		inBundle.putString("PARTS_CATALOG_ID", id);
		PartsCatalogTableContentsRetrieveTask partsCatalogTableContentsRetrieveTask = new PartsCatalogTableContentsRetrieveTask(this);		
		partsCatalogTableContentsRetrieveTask.getPartsCatalogTableContents(this, inBundle);
	}

	@Override
	public void onPartsCatalogTableContentsRetrieveTaskStarted() {}

	@Override
	public void onPartsCatalogTableContentsRetrieveTaskProgress(int progressValue) {}

	@Override
	public void onPartsCatalogTableContentsRetrieveTaskCompleted(MizeResponse response) {
		// The status matches "SUCCESS" in any case; a response that is not successful but has meta
		// goes to handleServiceFailure, and a null response or null meta is ignored.
		if (response != null && response.getMeta() != null && response.getMeta().getStatus() != null && response.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
			List pptocResults = response.getItems();
			String jsonObj = null, jsonString = null;
			if (pptocResults != null) {
				// The items are serialised with Gson and reparsed so that only the first element
				// is kept: items serialising to [{"a":1},{"b":2}] give jsonString {"a":1}. An
				// empty array makes getJSONObject(0) throw, and jsonString stays null while
				// jsonObj does not.
				jsonObj = new Gson().toJson(response.getItems());
				JSONArray json_array;
				try {
					json_array = new JSONArray(jsonObj);
					jsonString = json_array.getJSONObject(0).toString();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
        	
			if(jsonObj!= null){
				// Reuses the held PartImageInfo so that its other fields survive, and creates and
				// stores a new one only when none is held.
				if(PartInfoHolder.getInstance().getPartImageInfo()!=null){
    				PartImageInfo partImageInfo = PartInfoHolder.getInstance().getPartImageInfo();
	    			partImageInfo.setPartsCatalogTableContentResponse(jsonString);
    			} else {
    				PartImageInfo partImageInfo =new PartImageInfo();
    				partImageInfo.setPartsCatalogTableContentResponse(jsonString);
    				PartInfoHolder.getInstance().setPartImageInfo(partImageInfo);
    			}
				
				extras.putInt("go_to_results", 0);
				PartsCatalogTableOfContentFragment pptoc = new PartsCatalogTableOfContentFragment();
				// isFrom is rewritten on the activity's extras; the new fragment receives no
				// arguments.
				extras.putString("isFrom", "Recents");
				FragmentManager fragmentManager = getSupportFragmentManager();
				FragmentTransaction ft = fragmentManager.beginTransaction();
				ft.replace(R.id.display_result, pptoc);
				// The task callback may arrive after the activity state is saved, where a plain
				// commit would throw IllegalStateException.
				ft.commitAllowingStateLoss();
			}
		} else if (response != null && response.getMeta() != null) {
			handleServiceFailure(response.getMeta());
		}
		
	}
	
	private void handleServiceFailure(ResponseMeta responseMeta) {
		// Joins each message's short description followed by a newline, so messages "A" and "B"
		// give "A\nB\n"; no dialog is shown when the message list is null or empty.
		if (responseMeta != null && responseMeta.getAppMessages() != null && responseMeta.getAppMessages().size() > 0) {
			String desc = "";
			for (int i = 0; i < responseMeta.getAppMessages().size(); i++) {
				desc = desc + responseMeta.getAppMessages().get(i).getShortDesc() + "\n";
			}
			CommonUtilities.getInstance().showDialog(getPartsCatalogGlobalResultDisplayActivityInstance(), null, "Info", desc, "Ok");
		}
	}
	
	/**
	 * Asks the server for the current cart. Success with a non-null first item updates the badge
	 * and replaces the pick list, FAILURE clears the pick list and sets the badge to 0, and any
	 * other status changes nothing. An empty item list makes get(0) throw, and the inner catch
	 * swallows it.
	 */
	public void showCartCount() {
		try {
			AsyncTaskListener listener = new AsyncTaskListener() {
				@Override
				public void OnTaskStarted() {
				}

				@Override
				public void OnTaskInProgress(int progressInPercentage) {
				}

				@Override
				public void OnTaskCompleted(MizeResponse output) {
					try {
						if (output != null && output.getMeta() != null && output.getMeta().getStatus() != null
								&& output.getMeta().getStatus().equalsIgnoreCase("SUCCESS") && output.getItems() != null) {
							if (output.getItems().get(0) != null) {
								UpdatedCartItems updatedCartItems = new UpdatedCartItems(
										PartsCatalogGlobalResultDisplayActivity.getPartsCatalogGlobalResultDisplayActivityInstance(), output, cartCount);
								PickListDetails.getInstance().setPickList(updatedCartItems.getUpdatedPickList());
							}
						} else if (output != null && output.getMeta() != null && output.getMeta().getStatus() != null
								&& output.getMeta().getStatus().equalsIgnoreCase("FAILURE")) {
							PickListDetails.getInstance().setPickList(null);
							if (cartCount != null) {
								cartCount.setText("0");
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			};
			Bundle inBundle = new Bundle();
			inBundle.putString("CART_SERVICE_URL", "/cart/retrieve?id=" + "undefined");
			// cartCount and cartCountProgress stay null until onCreateOptionsMenu has run, so
			// calls made earlier pass null badge views to the task.
			GetCartListAsyncTaskPost getCartListAsyncTaskPost = new GetCartListAsyncTaskPost(getPartsCatalogGlobalResultDisplayActivityInstance(), inBundle, listener, cartCount, cartCountProgress);
			// Runs on the shared pool from AsyncTaskManager, so it can proceed alongside other
			// tasks on that pool.
			getCartListAsyncTaskPost.executeOnExecutor(AsyncTaskManager.THREAD_POOL);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
    	getMenuInflater().inflate(R.menu.parts_catalog_cart_menu, menu);

        // The badge views are bound only here; showCartCount and the cart callbacks depend on
        // these fields after the menu is created.
        cart_view_menu_item = menu.findItem(R.id.parts_catalog_cart_item);
        cart_view = cart_view_menu_item.getActionView();
        CXBranding.getInstance().setActionBarColor(this, cart_view);
        cartIcon = (TextView) cart_view.findViewById(R.id.badge_layout_txt_icon);
        cartCount = (TextView) cart_view.findViewById(R.id.badge_layout_txt_number);
        cartCountProgress = (ProgressBar) cart_view.findViewById(R.id.badge_layout_progress);
        cartIcon.setText(R.string.cart_icon);
        cartIcon.setTypeface(typeface_images);
        cartIcon.setTextSize(20);
        cartIcon.setTextColor(getResources().getColor(R.color.white));
        // The cart item is fully set up but hidden; nothing in this class makes it visible again.
        cart_view_menu_item.setVisible(false);
        cart_view.setOnClickListener(new View.OnClickListener(){            
			@Override
			public void onClick(View v) {
				// The click forwards to launchCartActivity, which ignores the tap when the intent
				// had no extras.
				launchCartActivity();
			}  
       });
        
        CXBranding.getInstance().setActionBarBackArrowColor(this, cartIcon);
        
        return true;
    }
}
