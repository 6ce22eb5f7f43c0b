/*
 * Hosts the machine history screens. It applies a theme, builds a custom action bar with a back
 * arrow and a title, and places MachineHistoryHomeFragment in its content frame. The static
 * instance and the public action bar views let other code reach the running activity; the instance
 * is set in onCreate and cleared in onDestroy. Unless another class replaces its listener, the
 * back arrow hides the soft keyboard and closes the activity.
 */
package com.selvimex.agco.machinehistory;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.selvimex.CommonUtilities;
import com.selvimex.agco.R;
import com.selvimex.androidutils.actionbar.NavigationHandler;
import com.selvimex.androidutils.brandingmanager.CXBranding;
import com.selvimex.androidutils.localization.LocalizationHelper;

public class MachineHistoryActivity extends AppCompatActivity
{
	// Application Instance 
    public static MachineHistoryActivity instance = null;
    
    /**
     * Public so that other classes can change the title or rewire the back arrow; they are null
     * until createActionBar runs in onCreate.
     */
    public TextView text_back_arrow_img, text_actionbar_title, text_actionbar_Record_id;
    public Typeface typeFace = null;

    /**
     * The instance is set in onCreate and cleared in onDestroy, so it returns the most recently
     * created activity while it is alive and null otherwise.
     */
    public static MachineHistoryActivity getInstance()
    {
		return instance;
	}

	@Override
    protected void onCreate(Bundle savedInstanceState)
	{
        super.onCreate(savedInstanceState);
        
        // Set application instance 
        instance = this;
        
        // Applied before setContentView so the inflated layout is built with this theme.
        setAppTheme();
       
		setContentView(R.layout.activity_machine_history);
		
		// Must be loaded before createActionBar, which applies it to the back arrow; loaded later,
		// the arrow would get a null typeface.
		typeFace = Typeface.createFromAsset(getAssets(), "fonts/ccmize.ttf");
		
		createActionBar();
		// Each creation of the activity starts at the home fragment.
		moveToFragment(new MachineHistoryHomeFragment());
    }
    
	private void setAppTheme()
	{
		setTheme(R.style.BlueActionBarTheme2);
		CXBranding.getInstance().setAppTheme(this, R.style.BlueActionBarTheme2);
	}
	
    protected ActionBar createActionBar()
    {
    	//Hide the original action bar
        final ActionBar actionBar = getSupportActionBar();
    	
        // The default home, title and up views are turned off so that only the custom view set
        // below appears.
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(false);

        //Setup our action bar with our custom layout
        View customActionBarView = LayoutInflater.from(this).inflate(R.layout.machine_history_actionbar, null);
        
        text_actionbar_title = (TextView) customActionBarView.findViewById(R.id.text_mh_actionbar_title);
        text_actionbar_title.setText(LocalizationHelper.getInstance().getLocaleString(getString(R.string.Label_Machine_History), getString(R.string.machine_history)));
        text_actionbar_title.setTypeface(null, Typeface.BOLD);
        
        text_back_arrow_img = (TextView) customActionBarView.findViewById(R.id.mh_close_icon);
        text_back_arrow_img.setTypeface(typeFace);
        
        CXBranding.getInstance().setActionBarBackArrowColor(this, text_back_arrow_img);
        CXBranding.getInstance().setActionBarTitleColor(this, text_actionbar_title);
        CXBranding.getInstance().setActionBarColor(this, customActionBarView);
        
        actionBar.setCustomView(customActionBarView);
        actionBar.setDisplayShowCustomEnabled(true);
        
      //set on click listener
        text_back_arrow_img.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Hides the keyboard first, so it does not stay open after the activity closes.
				CommonUtilities.getInstance().hideSoftKeyboard(MachineHistoryActivity.getInstance());
				MachineHistoryActivity.this.finish();
			}
		});
        
		return actionBar;
	}
	
    public void moveToFragment(Fragment fragmentToLaunch)
	{
		try
		{
			NavigationHandler handler = NavigationHandler.getInstance();
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			// Any exception thrown while switching fragments is printed and swallowed, so a failed
			// switch does not crash the activity.
			handler.navigateToFragment(R.id.mh_content_frame, getSupportFragmentManager(), ft, fragmentToLaunch);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public void onBackPressed()
	{
		// finish runs after the default back handling, so back always closes the activity, even
		// when super only popped a fragment.
		super.onBackPressed();
		finish();
	}

	@Override
	protected void onDestroy()
	{
		// Cleared only while it still refers to this activity, so destroying an older instance
		// does not erase the reference to a newer one.
		if (instance == this)
		{
			instance = null;
		}
		super.onDestroy();
	}
}
