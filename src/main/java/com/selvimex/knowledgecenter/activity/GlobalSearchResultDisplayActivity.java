/*
 * Shows knowledge center search results. onCreate applies the branded theme, loads the icon font,
 * creates the database helper, registers its result container with KnowledgeCenterSpecs, styles
 * the custom action bar, then passes the intent extras, with an added go_to_results flag, to
 * KCSearchKeyWordsFragment. A static field exposes the live instance through getInstance for
 * theming and the tips button. The container is registered again on every resume, and for global
 * searches it is handed back to the main activity's container on pause, so KnowledgeCenterSpecs
 * tracks the screen in front.
 */
package com.selvimex.knowledgecenter.activity;

import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import com.selvimex.androidutils.brandingmanager.CXBranding;
import com.selvimex.common.SearchTipsManager;
import com.selvimex.knowledgecenter.R;
import com.selvimex.knowledgecenter.common.KnowledgeCenterSpecs;
import com.selvimex.knowledgecenter.db.KCDataBaseHelper;
import com.selvimex.knowledgecenter.fragment.KCSearchKeyWordsFragment;
import com.selvimex.privileges.cc_privileges.AccessControlManager;

public class GlobalSearchResultDisplayActivity extends AppCompatActivity{

	Bundle extras;
	Typeface typeFace;
	private boolean isProductFilterDone;
	private KCDataBaseHelper mydbhelper;
	/**
	 * Set in onCreate and cleared in onDestroy only while it still refers to the instance being
	 * destroyed, so a newer instance is not cleared by an older one.
	 */
	public static GlobalSearchResultDisplayActivity globalSearchResultDisplayActivity;

	public static GlobalSearchResultDisplayActivity getInstance(){
		// Returns null until onCreate has run, and again after this instance is destroyed.
		return globalSearchResultDisplayActivity;
	}

	private void setAppTheme()
	{      
		// getInstance already returns this activity here because onCreate assigns it first; the
		// theme is applied before setContentView so the layout inflates with it.
		CXBranding.getInstance().setAppTheme(getInstance(), R.style.BlueActionBarTheme);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		globalSearchResultDisplayActivity = GlobalSearchResultDisplayActivity.this;
		
		setAppTheme();
		
		setContentView(R.layout.activity_global_search_result_disaplay);


		// Load the icon font.
		typeFace = Typeface.createFromAsset(getAssets(), "fonts/ccmize.ttf");
		
		// Initialize the db helper.
		mydbhelper = new KCDataBaseHelper(this);
		
		// The fragment below is placed in this same container.
		KnowledgeCenterSpecs.getInstance().setContainerID(this, R.id.display_result);
		
		ActionBar bar = getSupportActionBar(); 
		// The button lookups below need this custom layout to contain each of the listed ids.
		bar.setCustomView(R.layout.kc_search_actionbar_in_keywords_fragment);
		
		Button backbtn = (Button) bar.getCustomView().findViewById(R.id.back_arrow);
		Button refinebtn = (Button) bar.getCustomView().findViewById(R.id.button_refine_search_icon);
		Button scanbtn = (Button) bar.getCustomView().findViewById(R.id.button_scan);
		Button fixbtn = (Button) bar.getCustomView().findViewById(R.id.button_favourite);
		
		Button tipsbtn = (Button) bar.getCustomView().findViewById(R.id.button_search_tips);
		tipsbtn.setTypeface(typeFace);
		
		Button clearbtn = (Button) bar.getCustomView().findViewById(R.id.button_clear_txt);
		
		CXBranding.getInstance().setActionBarTitleColor(this, backbtn);
		CXBranding.getInstance().setActionBarTitleColor(this, fixbtn);
		CXBranding.getInstance().setActionBarTitleColor(this, tipsbtn);
		CXBranding.getInstance().setActionBarTitleColor(this, refinebtn);
		CXBranding.getInstance().setActionBarTitleColor(this, scanbtn);
		CXBranding.getInstance().setActionBarTitleColor(this, clearbtn);
		CXBranding.getInstance().setActionBarColor(this, bar.getCustomView());

		// Get the extras passed from the intent.
		extras = getIntent().getExtras();
		if (extras != null) {

			// When extras exist, they must include "type_of_search", because its value is read
			// without a null check. "lookup_search" sets go_to_results to 1; any other value, such
			// as "global_search", sets 0.
			if (!extras.getString("type_of_search").equals("lookup_search")) {

				extras.putInt("go_to_results", 0);

			} else {
				// Signal the fragment to go directly to results.
				extras.putInt("go_to_results", 1);
			}
			
			// getBoolean gives false when the key is absent.
			isProductFilterDone = extras.getBoolean("PRODUCTFILTER_DONE");
			
			// Global search setup runs only when the key is present and its value is true.
			if(extras.containsKey("isFromGlobalSearch")) {
				if(extras.getBoolean("isFromGlobalSearch"))
				{
					KnowledgeCenterSpecs.getInstance().initForGlobalSearch(this, "sb_knowledge_center");
				}
			}

			// The fragment gets the same bundle, including the added go_to_results; when there are
			// no extras, no fragment is added at all.
			KCSearchKeyWordsFragment fragmentDemo2 = new KCSearchKeyWordsFragment();
			fragmentDemo2.setArguments(extras);
			FragmentTransaction transaction2 = getSupportFragmentManager().beginTransaction();
			transaction2.replace(R.id.display_result, fragmentDemo2);			
			transaction2.commit();			
		}
		
		tipsbtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				new SearchTipsManager(GlobalSearchResultDisplayActivity.getInstance()).getServiceTips();
			}
		});
	}
	
	
	public KCDataBaseHelper getMyDBHelper(){
		
		return mydbhelper;
	}

	
	@Override
	protected void onPause() {
		
		super.onPause();
		
		// Only global searches give the container back to the main activity. onResume registers
		// this activity's container again, so the pair keeps the container set to the screen in
		// front.
		if (extras != null && extras.getString("type_of_search").equals("global_search")) {
			
			KnowledgeCenterSpecs.getInstance().setContainerID(
					KnowledgeCenterSpecs.getInstance().getMainActivityInstance(), 
					KnowledgeCenterSpecs.getInstance().getMainContainer());
			
		}

	}

	@Override
	protected void onResume() {
		super.onResume();

		// The feature is checked against the KnowledgeCenterSpecs activity instance, not this
		// activity; when the feature is absent, the orientation is left unchanged.
		if(AccessControlManager.getInstance().isFeatureIncluded(KnowledgeCenterSpecs.getInstance().getActivityInstance(),"FEATURE_FORCE_ENABLE_PORTRAIT")){
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		KnowledgeCenterSpecs.getInstance().setContainerID(this, R.id.display_result);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The flag is set here and in onBackPressed, so it is true after leaving by back or by any
		// destroy.
		KCIndexWebViewActivity.isItFromIndexPage=true;
		if (globalSearchResultDisplayActivity == this) {
			globalSearchResultDisplayActivity = null;
		}
	}
	
	@Override
	public void onBackPressed() {
		KCIndexWebViewActivity.isItFromIndexPage=true;
		super.onBackPressed();
	}
}
