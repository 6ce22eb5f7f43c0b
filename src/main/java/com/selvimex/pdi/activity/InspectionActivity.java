/*
 * Sets up the inspection screen and its branded options menu. During creation it applies the
 * branding colours to the action bar, stores one colour in ApplicationContext's shared mAppColor
 * and mButtonColor, inflates the layout and initialises InspectionSpecs with the activity_main
 * container. The options menu reads show flags from the fields object to decide which of four
 * items appear, and its custom button opens a new inspection form through MainActivity. An icon
 * download path runs downloadFile on a background thread and then posts to imageHandler, which
 * turns BitmapUtils.attachment into a bitmap.
 */
package com.selvimex.pdi.activity;

import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.selvimex.CommonUtilities;
import com.selvimex.common.ApplicationContext;
import com.selvimex.common.FloatingMenuHelper;
import com.selvimex.common.InspectionSpecs;
import com.selvimex.domain.branding.MZBrandCommon;
import com.selvimex.pdi.R;
import com.selvimex.pdi.form.BitmapUtils;
import com.selvimex.pdi.form.FormAttachmentsView;
import com.selvimex.privileges.cc_privileges.AccessControlManager;

public class InspectionActivity extends AppCompatActivity {

	private RelativeLayout menuButtonLayout;

	public MainActivityFields fields = new MainActivityFields();
	public MZBrandCommon branding = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The theme and branding must be set before setContentView, because the layout is inflated
		// with the theme in force at that moment.
		setAppTheme();
		setContentView(R.layout.activity_inspection);
		CommonUtilities.getInstance().supportOptionsMenu(this);

		// Registers this activity and its activity_main container with InspectionSpecs; the other
		// arguments are passed as null or an empty string.
		InspectionSpecs.getInstance().initInspectionSpecs(this,R.id.activity_main,null,null,"");

    }



	@Override
	protected void onResume(){
		super.onResume();
		// The feature is checked against the activity instance InspectionSpecs holds, not against
		// this activity directly, and the portrait lock is reapplied on every resume.
		if (AccessControlManager.getInstance().isFeatureIncluded(InspectionSpecs.getActivityInstance(),
				"FEATURE_FORCE_ENABLE_PORTRAIT")) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}


	private void setAppTheme() {
		setTheme(R.style.BlueActionBarTheme);
		branding = InspectionSpecs.getInstance().getMZBranding(this);

		// This stays PDI_blue if the nav bar or font colour fails to parse, so mAppColor and
		// mButtonColor both get PDI_blue.
		int color = getResources().getColor(R.color.PDI_blue);

		if (branding != null) {
			try {
				setTheme(R.style.BlueActionBarTheme);

				// This runs before any colour parsing, so the single-question flag is copied even
				// when the colours later fail; a null MainActivity instance throws
				// NullPointerException, which the catch below absorbs, skipping all colours.
				MainActivity.getMainActivityInstance().isSingleQuestion = branding.getIsSingleQuestion();
				int navbar_color = Color.parseColor(branding.getNavBarColor());
				color = Color.parseColor(branding.getFontColor());

				ActionBar actionBar = getSupportActionBar();
				if (actionBar != null) {
					Drawable colorDrawable = new ColorDrawable(navbar_color);
					actionBar.setBackgroundDrawable(colorDrawable);

					// The view background is parsed after color was already set, so a bad value
					// here keeps the font colour for the shared colours but leaves the stacked
					// background unset.
					Drawable bottomDrawable = new ColorDrawable(Color.parseColor(branding.getViewBgColor()));
					actionBar.setStackedBackgroundDrawable(bottomDrawable);
				}

			} catch (final IllegalArgumentException | NullPointerException e) {
				// Invalid branding colours: keep the default theme

			}
		} else {
			setTheme(R.style.BlueActionBarTheme);
			color = getResources().getColor(R.color.status_bar_color);
			color = getResources().getColor(R.color.PDI_blue);
		}
		// Both shared colours get the same value: the branding font colour, or PDI_blue when there
		// is no branding or its colours fail to parse.
		ApplicationContext.mAppColor = color;
		ApplicationContext.mButtonColor = color;

		downloadAppIcons(null, null);

	}

	/**
	 * The thread is kept in fields.t; after the download it sends message 0 to imageHandler, so
	 * the bitmap conversion runs on the handler's thread rather than the worker.
	 */
	private void callDownloadThread(AppCompatActivity activity, final String url, final String filename) {
		fields.t = new Thread(new Runnable() {
			public void run() {
				downloadFile(url, filename);
				imageHandler.sendEmptyMessage(0);
			}
		});
		fields.t.start();
	}

	/**
	 * The url arrives as generatedFileName and is also passed as the download source; index is
	 * fixed at 0.
	 */
	public void downloadFile(String generatedFileName, String fileName) {
		Bundle bundle = new Bundle();
		bundle.putString("generatedFileName", generatedFileName);
		bundle.putString("fileName", fileName);
		bundle.putInt("index", 0);
		BitmapUtils.downloadBitmap(bundle, generatedFileName);
	}

	/**
	 * Reads the static BitmapUtils.attachment left by the download; when it is null the message
	 * does nothing.
	 */
	public Handler imageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(BitmapUtils.attachment!=null){
				FormAttachmentsView.bytesToBitMap(BitmapUtils.attachment.getInputStream());
			}
		}
	};

	private void downloadAppIcons(String urlPath, String saveDirectory) {

		// A download starts only when both the url and the target are non-null.
		if (urlPath != null && saveDirectory != null)
			callDownloadThread(this, urlPath, saveDirectory);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// The menu is kept in fields so the visibility flags and other code can reach its items
		// later.
		fields.mOptionsMenu = menu;
		getMenuInflater().inflate(setMenu(), fields.mOptionsMenu);

		// Assumes the registrationSave item has an action view that contains menuButton; without
		// either, this line throws.
		menuButtonLayout = (RelativeLayout)fields.mOptionsMenu.findItem(R.id.registrationSave).getActionView().findViewById(R.id.menuButton);
		// Only a non-empty nav bar colour is tried, and a string that fails to parse keeps the
		// layout's default background.
		if( branding!=null && branding.getNavBarColor()!=null && !branding.getNavBarColor().equals("")){
			try {
				menuButtonLayout.setBackgroundColor(Color.parseColor(branding.getNavBarColor()));
			} catch (IllegalArgumentException e) {
				// Invalid nav bar colour: keep the default background
			}
		}

		menuButtonLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				FloatingMenuHelper.closeNavigationDrawer();
				// The fragment returned by MainActivity is not used here; the call is made only
				// for its effect.
				MainActivity.getMainActivityInstance().getNewInspectionFormFragment();
			}
		});

		// Each of the four items is shown only when its flag in fields is true and hidden
		// otherwise.
		if (fields.mShowNewAction)
			fields.mOptionsMenu.findItem(R.id.registrationSave).setVisible(true);
		else
			fields.mOptionsMenu.findItem(R.id.registrationSave).setVisible(false);

		if (fields.mShowSyncAllAction)
			fields.mOptionsMenu.findItem(R.id.syncAll).setVisible(true);
		else
			fields.mOptionsMenu.findItem(R.id.syncAll).setVisible(false);

		if (fields.mShowInspectAction)
			fields.mOptionsMenu.findItem(R.id.inspect).setVisible(true);
		else
			fields.mOptionsMenu.findItem(R.id.inspect).setVisible(false);

		if (fields.mShowSave)
			fields.mOptionsMenu.findItem(R.id.saveForm).setVisible(true);
		else { 
			fields.mOptionsMenu.findItem(R.id.saveForm).setVisible(false);
		}
	 	
		return true;
	
	}

	/**
	 * Despite its name, this only returns the menu resource that onCreateOptionsMenu inflates.
	 */
	public int setMenu() {
		return R.menu.new_inspection_form;
	}

}
