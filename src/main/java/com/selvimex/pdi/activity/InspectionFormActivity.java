/*
 * Hosts an inspection form screen. On creation it applies the branding theme, optionally
 * initialises shared inspection features from the intent extras, registers its frame as the form
 * container with the InspectionSpecs singleton, builds a custom action bar and places the
 * expandable list fragment held by MainActivity into that frame. A static reference lets other
 * code reach the running instance through getInstance. A broadcast receiver reacts to a
 * connectivity result intent, and onResume latches an offline flag that silences it. Back
 * navigation follows feature-flag rules, and onDestroy hands the container back to any registered
 * sub-activity, clears static catalog lists and unregisters the receiver.
 */
package com.selvimex.pdi.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentTransaction;

import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.actionbar.NavigationHandler;
import com.selvimex.androidutils.brandingmanager.CXBranding;
import com.selvimex.androidutils.networkconnection.ConnectionManager;
import com.selvimex.common.InspectionSpecs;
import com.selvimex.pdi.R;
import com.selvimex.pdi.form.FormAttachmentsView;
import com.selvimex.pdi.form.FormFragment;
import com.selvimex.pdi.fragment.ExpandableListFragment;
import com.selvimex.privileges.cc_privileges.AccessControlManager;

public class InspectionFormActivity extends AppCompatActivity {
	public FormAttachmentsView formAttachmentsView;
	/**
	 * Assigned first in onCreate and returned by getInstance; the back arrow and permission dialog
	 * listeners use it instead of a captured reference.
	 */
	private static InspectionFormActivity activityInstance;
	ActionBar bar;
	Typeface typeface;
	View customViewActionBar;
	private static final int CAMERA_PERMISSION_CONSTANT = 100;
	/**
	 * Request code matched in onRequestPermissionsResult and reused when the rationale dialog asks
	 * again.
	 */
	private static final int PERMISSION_CALLBACK_CONSTANT = 101;
	/**
	 * Request code checked in onActivityResult when returning from the settings screen.
	 */
	private static final int REQUEST_PERMISSION_SETTING = 102;
	public ImageView backArrowImage;
	public FrameLayout frameView;
	private TextView txtTitle;
	public ImageView actionBarIcon;
	private TextView txtLockIcon;
	/**
	 * Set to true in onResume when no internet is available and never reset here, so from then on
	 * the receiver shows no offline dialog.
	 */
	private boolean connectivityCheck;

	/**
	 * Order matters: index 0 (camera) and index 1 (storage) are read by position in the rationale
	 * checks and onActivityResult.
	 */
	String[] permissionsRequired = new String[]{Manifest.permission.CAMERA,
			Manifest.permission.WRITE_EXTERNAL_STORAGE};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		activityInstance = this;
		// The theme is applied before super.onCreate and setContentView because Android uses the
		// theme when views are inflated.
		setAppTheme();
		// Runs before the content view exists, so it only passes the container ID, not any view.
		checkAndInitializeCommonProps();

		super.onCreate(savedInstanceState);
		overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
        setContentView(R.layout.activity_inspection_form);
		frameView = findViewById(R.id.content_frame_form);

        // Registered again in onResume because the back and destroy paths hand the container ID to
        // a sub-activity.
        InspectionSpecs.getInstance().setFormContainerID(this,
                R.id.content_frame_form);

		CommonUtilities.getInstance().supportOptionsMenu(this);
		// Loaded before setUpActionBar, which applies this typeface to the lock icon text.
		typeface = Typeface.createFromAsset(getAssets(), "fonts/ccmize.ttf");
		setUpActionBar();
		registerBR();
		// Depends on the container ID registered above, which moveToFragment reads back from
		// InspectionSpecs.
		moveToFragment();
	}

	private void registerBR() {
		registerReceiver(connectivityReciever,
				new IntentFilter("com.selvimex.pdi.get_network_connectivity_return_intent"));
	}

	/**
	 * Unregistering a receiver that is not registered throws, so the exception is caught and only
	 * logged.
	 */
	private void unRegisterBR() {
		try {
			unregisterReceiver(connectivityReciever);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	BroadcastReceiver connectivityReciever = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("com.selvimex.pdi.get_network_connectivity_return_intent")) {
				// When onResume found the device offline, this broadcast is ignored and no dialog
				// appears.
				if (!connectivityCheck) {
					boolean isConnected = ConnectionManager
							.getInstance()
							.isInternetAvailable(context);
					if (!isConnected) {
						// The dialog comes from MainActivity; its click closes this form.
						MainActivity
								.getMainActivityInstance()
								.showInternetDialog(InspectionFormActivity.this, new View.OnClickListener() {
									@Override
									public void onClick(View view) {
										finish();
									}
								});
					}
				}
			}
		}
	};


	/**
	 * Acts only when the launching intent carries FROM_NAV_UTILS set to true and a SELECTED_SRC
	 * string; with no extras or either missing, nothing is initialised.
	 */
	private void checkAndInitializeCommonProps() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null && bundle.getBoolean("FROM_NAV_UTILS", false)) {
			if (bundle.getString("SELECTED_SRC") != null) {
                InspectionSpecs.getInstance().setFormContainerID(this,
                        R.id.content_frame_form);
				InspectionSpecs.getInstance().initCommonFeatures(this,
						R.id.content_frame_form, bundle.getString("SELECTED_SRC"));
			}
		}
	}

	public static InspectionFormActivity getInstance() {
		return activityInstance;
	}

	/**
	 * Null-safe: before setUpActionBar has run, txtTitle is null and the call does nothing.
	 */
	public void setActionBarTitle(String title) {
		if (txtTitle != null && title != null) {
			txtTitle.setText(title);
		}
	}

    private void setAppTheme() {
        setTheme(R.style.BlueActionBarTheme);
        CXBranding.getInstance().setAppTheme(this, R.style.BlueActionBarTheme);
    }

	/**
	 * Requires setUpActionBar to have run first; otherwise txtLockIcon is null.
	 */
	public void showOrHideEntityLock(boolean isShow) {
		if (isShow) {
			txtLockIcon.setVisibility(View.VISIBLE);
		} else {
			txtLockIcon.setVisibility(View.GONE);
		}
	}

	public void setUpActionBar() {
		bar = getSupportActionBar();
		bar.setDisplayShowHomeEnabled(false);
		bar.setDisplayShowTitleEnabled(false);
		bar.setDisplayHomeAsUpEnabled(false);
		LayoutInflater mInflater = LayoutInflater.from(this);
		// Inflated with no parent because the action bar becomes its host through setCustomView.
		customViewActionBar = mInflater.inflate(R.layout.form_actionbar_layout,
				null);
		backArrowImage = customViewActionBar
				.findViewById(R.id.backArrowImage);
		txtTitle = customViewActionBar
				.findViewById(R.id.txtTitle);
		txtLockIcon = customViewActionBar
				.findViewById(R.id.textLockIcon);

		txtLockIcon.setTypeface(typeface);
		actionBarIcon = customViewActionBar
				.findViewById(R.id.drawableImg);
		bar.setCustomView(customViewActionBar);
		// Setting only DISPLAY_SHOW_CUSTOM hides the home, title and up elements, so only the
		// custom layout shows.
		bar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

		CXBranding.getInstance().setActionBarTitleColor(this, txtTitle);
		CXBranding.getInstance().setActionBarColor(this, bar.getCustomView());
		backArrowImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// With the feature on and the form edited, a status of Submitted, Pending or
				// InReview (case ignored) closes the form without asking, while any other status
				// asks the list fragment to show its back dialog. An unedited form returns the
				// container ID to the sub-activity and closes. With the feature off, the form
				// simply closes.
				if (AccessControlManager.getInstance().isFeatureIncluded(InspectionFormActivity.getInstance(),
						"FEATURE_AGCO_CLIENT")) {
					if (ExpandableListFragment.isEdited) {
						if (MainActivity.getMainActivityInstance().getFormStatus().equalsIgnoreCase("Submitted") ||
								MainActivity.getMainActivityInstance().getFormStatus().equalsIgnoreCase("Pending") ||
								MainActivity.getMainActivityInstance().getFormStatus().equalsIgnoreCase("InReview")) {
							finish();
							if (InspectionSpecs.getInstance().getSubActivityInstance() != null) {
								InspectionSpecs.getInstance().setFormContainerID(InspectionSpecs.getInstance().getSubActivityInstance(),
										InspectionSpecs.getInstance().getSubContainer_ID());
							}
							// The reverse slide animation mirrors the one set in onCreate.
							overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
						} else {
							ExpandableListFragment.getInstance().showDialogOnBackPress();
						}

					} else {
						if (InspectionSpecs.getInstance().getSubActivityInstance() != null) {
							InspectionSpecs.getInstance().setFormContainerID(InspectionSpecs.getInstance().getSubActivityInstance(),
									InspectionSpecs.getInstance().getSubContainer_ID());
						}
						finish();
						overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
					}
				} else {
					finish();
					overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
				}
			}
		});
	}

	/**
	 * Takes the list fragment held by MainActivity and navigates to it in the current container,
	 * passing the intent extras as its bundle; any exception is only logged, leaving the frame
	 * empty.
	 */
	public void moveToFragment() {
		try {
			Bundle bundle = getIntent().getExtras();
			ExpandableListFragment expandableListFragment = MainActivity
					.getMainActivityInstance().getExpandableListFragment();

			NavigationHandler navigationHandler = NavigationHandler
					.getInstance();

			FragmentTransaction transaction = getSupportFragmentManager()
					.beginTransaction();
			navigationHandler.navigateToFragment(InspectionSpecs.getInstance().getContainer_ID(),
					getSupportFragmentManager(), transaction,
					expandableListFragment, bundle);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

        InspectionSpecs.getInstance().setFormContainerID(this,
                R.id.content_frame_form);

		// Portrait is forced only when this feature is included; otherwise orientation is left
		// alone.
		if (AccessControlManager.getInstance().isFeatureIncluded(this, "FEATURE_FORCE_ENABLE_PORTRAIT"))
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// Latches the offline state once; later returns online do not clear it.
		if (!ConnectionManager.getInstance().isInternetAvailable(this)) {
			connectivityCheck = true;
		}

	}

	@Override
	public void onBackPressed() {
		// With the feature on, the edit and status rules of the back arrow apply only while the
		// fragment with this tag exists and is visible; otherwise default back handling runs.
		if(AccessControlManager.getInstance().isFeatureIncluded(this,"FEATURE_AGCO_CLIENT"))
		{
			if (getSupportFragmentManager().findFragmentByTag("com.selvimex.pdi.agco.AgcoExpandableListFragment") != null
					&& getSupportFragmentManager().findFragmentByTag("com.selvimex.pdi.agco.AgcoExpandableListFragment").isVisible()) {

				if (ExpandableListFragment.isEdited) {
					if (MainActivity.getMainActivityInstance().getFormStatus().equalsIgnoreCase("Submitted") ||
							MainActivity.getMainActivityInstance().getFormStatus().equalsIgnoreCase("Pending") ||
							MainActivity.getMainActivityInstance().getFormStatus().equalsIgnoreCase("InReview"))
					{
						finish();
						if (InspectionSpecs.getInstance().getSubActivityInstance() != null) {
							InspectionSpecs.getInstance().setFormContainerID(InspectionSpecs.getInstance().getSubActivityInstance(),
									InspectionSpecs.getInstance().getSubContainer_ID());}
						overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
					} else {
						ExpandableListFragment.getInstance()
								.showDialogOnBackPress();
					}
				}else {
					finish();
					if (InspectionSpecs.getInstance().getSubActivityInstance() != null) {
						InspectionSpecs.getInstance().setFormContainerID(InspectionSpecs.getInstance().getSubActivityInstance(),
								InspectionSpecs.getInstance().getSubContainer_ID());
					}
					overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
				}
			} else {
				// Default handling pops the fragment back stack if it has entries, and otherwise
				// finishes the activity.
				super.onBackPressed();
				overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
			}

		}else {


			super.onBackPressed();
			overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// 0: camera capture, 1099: gallery pick
		if (requestCode == 0
				|| requestCode == 1099) {
			if (formAttachmentsView != null) {

				formAttachmentsView.onActivityResult(requestCode, resultCode,
						data);
			}

		}
		if (requestCode == REQUEST_PERMISSION_SETTING) {
			ActivityCompat.checkSelfPermission(this, permissionsRequired[0]);
		}

	}

	@Override
	protected void onDestroy() {
		// The container goes back to the sub-activity first, so a screen that resumes under this
		// one keeps a valid container ID.
		super.onDestroy();

		if (InspectionSpecs.getInstance().getSubActivityInstance() != null) {
			InspectionSpecs.getInstance().setFormContainerID(InspectionSpecs.getInstance().getSubActivityInstance(),
					InspectionSpecs.getInstance().getSubContainer_ID());
		}
		// The catalog lists are static on FormFragment, so they outlive this activity unless
		// cleared here.
		clearFormData();
		// Clears MainActivity's reference to this form.
		MainActivity.getMainActivityInstance().setInspectionForm(null);
		unRegisterBR();
	}

	private void clearFormData() {
		FormFragment.catalogs.clear();
		FormFragment.catalogEntrys.clear();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			String permissions[], int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		switch (requestCode) {
			case PERMISSION_CALLBACK_CONSTANT:
				//check if all permissions are granted
				boolean allgranted = false;
				// Ends true only if every result is granted; it stops at the first denial.
				// Example: {GRANTED, DENIED} gives true after index 0, then false with a break at
				// index 1.
				for (int i = 0; i < grantResults.length; i++) {
					if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
						allgranted = true;
					} else {
						allgranted = false;
						break;
					}
				}

				if (allgranted) {

				} else if (ActivityCompat.shouldShowRequestPermissionRationale(this, permissionsRequired[0])
						|| ActivityCompat.shouldShowRequestPermissionRationale(this, permissionsRequired[1])) {

					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setTitle("Required");
					builder.setMessage("Enable required permissions.");
					builder.setPositiveButton("ok", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
							ActivityCompat.requestPermissions(InspectionFormActivity.getInstance(),
									permissionsRequired, PERMISSION_CALLBACK_CONSTANT);
						}
					});
					builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
						}
					});
					builder.show();
				} else {
					// Reached when a permission was denied and the system offers no rationale for
					// either permission, so the user only sees a toast.
					Toast.makeText(getBaseContext(), "Unable to get Permission", Toast.LENGTH_LONG).show();
				}
				break;
		}
	}
}
