/*
 * Hosts the AGCO inspection fragments in the insp_agco_new_content_frame container. On creation it
 * stores itself in a static instance, registers that frame as the form container with
 * InspectionSpecs, builds a custom action bar and then shows either a new form from MainActivity
 * or an AgcoInspectionInfoFragment, depending on the IS_IT_NEW extra. The frame is registered
 * again on every resume. On leaving, the container is handed back to the sub-activity held by
 * InspectionSpecs, so forms open into whichever screen is active. Destroying the activity clears
 * PostInspectionAsyncTaskPost's shared response.
 */
package com.selvimex.pdi.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.actionbar.NavigationHandler;
import com.selvimex.androidutils.brandingmanager.CXBranding;
import com.selvimex.common.InspectionSpecs;
import com.selvimex.pdi.R;
import com.selvimex.pdi.agco.AgcoInspectionInfoFragment;
import com.selvimex.pdi.web.PostInspectionAsyncTaskPost;

/**
 * New Inspection Activity - for AGCO
 *
 */

public class InspectionAgcoNewActivity extends AppCompatActivity {
	public Typeface typeFace = null;

	public TextView text_back_arrow_img;

	private TextView text_actionbar_title;
	public TextView text_actionbar_Record_id;
	/**
	 * Set in onCreate so other code can reach the running activity through getInstance; it holds
	 * the most recently created instance.
	 */
	static InspectionAgcoNewActivity instance;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;

		overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
		setAppTheme();
		setContentView(R.layout.activity_inspection_agco_new);

		// moveToFragment later reads the container id back from InspectionSpecs, so this frame has
		// to be registered first.
		InspectionSpecs.getInstance().setFormContainerID(this,R.id.insp_agco_new_content_frame);

		// The font is loaded before createActionBar because the back-arrow icon is given this
		// typeface there.
		typeFace = Typeface.createFromAsset(getAssets(), "fonts/ccmize.ttf");
		createActionBar();
		CommonUtilities.getInstance().supportOptionsMenu(this);
		checkAndInitializeCommonProps();
		moveToFragment();
    }


    /**
     * Only works after createActionBar has assigned text_actionbar_title; called earlier, it
     * throws NullPointerException.
     */
    public void setTitle(String title) {
        text_actionbar_title.setText( title);
    }
	public static InspectionAgcoNewActivity getInstance(){
		return instance;
	}

	/**
	 * When no sub-activity is registered, the container id is left as it is.
	 */
	public void resetContainerId(){
		if(InspectionSpecs.getInstance().getSubActivityInstance()!=null){
			InspectionSpecs.getInstance().setFormContainerID(InspectionSpecs.getInstance().getSubActivityInstance(),InspectionSpecs.getInstance().getSubContainer_ID());
		}
	}

	@Override
	public void onBackPressed() {
		// When either root fragment (the AGCO new form or the info fragment) is visible, the whole
		// activity closes; otherwise super pops the fragment back stack. Both paths play the
		// reverse slide and restore the container.
		if ((getSupportFragmentManager().findFragmentByTag("com.selvimex.pdi.agco.AgcoNewInspectionFormFragment") != null
				&& getSupportFragmentManager().findFragmentByTag("com.selvimex.pdi.agco.AgcoNewInspectionFormFragment").isVisible()) ||
				(getSupportFragmentManager().findFragmentByTag(AgcoInspectionInfoFragment.class.getName()) != null
						&& getSupportFragmentManager().findFragmentByTag(AgcoInspectionInfoFragment.class.getName()).isVisible())) {
			finish();
			overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
			resetContainerId();
		} else {
			super.onBackPressed();
			overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
			resetContainerId();
		}
	}

	public void moveToFragment(){
		try {
			Fragment fragment = null;
			Bundle extras = getIntent().getExtras();
			// Missing extras, or IS_IT_NEW absent or false, fall through to the info fragment.
			boolean isNew = extras != null && extras.getBoolean("IS_IT_NEW");
			if (isNew){
				 fragment = MainActivity.getMainActivityInstance().getNewInspectionFormFragment();
			} else {
				 fragment = new AgcoInspectionInfoFragment();
			}
			if (extras != null) {
				NavigationHandler.getInstance().navigateToFragment(InspectionSpecs.getInstance().getContainer_ID(),
						getSupportFragmentManager(), getSupportFragmentManager().beginTransaction(), fragment, extras);
			} else {
				NavigationHandler.getInstance().navigateToFragment(InspectionSpecs.getInstance().getContainer_ID(),
						getSupportFragmentManager(), getSupportFragmentManager().beginTransaction(), fragment);
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}


	private void checkAndInitializeCommonProps(){
		Bundle extras = getIntent().getExtras();
		// Common features are set up only when the activity is launched with FROM_NAV_UTILS true
		// and a non-null SELECTED_SRC.
		if(extras!=null && extras.getBoolean("FROM_NAV_UTILS",false)){
			String selectedModule = extras.getString("SELECTED_SRC");
			if(selectedModule!=null){
				InspectionSpecs.getInstance().setFormContainerID(this,R.id.insp_agco_new_content_frame);
				InspectionSpecs.getInstance().initCommonFeatures(this, R.id.insp_agco_new_content_frame, selectedModule);
			}

		}
	}

	private void setAppTheme(){
		setTheme(R.style.BlueActionBarTheme);
	}

    protected ActionBar createActionBar() {

        // Relies on the theme providing an action bar; a null here would throw on the next line.
        ActionBar actionBar = this.getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(false);

        LayoutInflater inflato = LayoutInflater.from(this);
        View customNav = inflato.inflate(R.layout.insp_agco_new_actionbar, null);

        text_actionbar_title = (TextView) customNav.findViewById(R.id.text_insp_actionbar_title);
        text_actionbar_title.setTypeface(null, Typeface.BOLD);
        
        text_back_arrow_img = (TextView) customNav.findViewById(R.id.insp_close_icon);
        text_back_arrow_img.setTypeface(typeFace);
        
        CXBranding.getInstance().setActionBarBackArrowColor(this, text_back_arrow_img);
        CXBranding.getInstance().setActionBarTitleColor(this, text_actionbar_title);
        CXBranding.getInstance().setActionBarColor(this, customNav);
      
        actionBar.setCustomView(customNav);
        actionBar.setDisplayShowCustomEnabled(true);
        
        // The close icon acts like back at a root fragment: it finishes, plays the reverse slide
        // and restores the container.
        text_back_arrow_img.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
				resetContainerId();
            }
        });
        
        return actionBar;
    }

	@Override
	protected void onResume(){
		super.onResume();
		// Registered again because another screen may have taken over the container while this one
		// was paused.
		InspectionSpecs.getInstance().setFormContainerID(this,R.id.insp_agco_new_content_frame);
	}

	@Override
	protected void onDestroy(){
		super.onDestroy();
		PostInspectionAsyncTaskPost.mResponse = null;
	}
}
