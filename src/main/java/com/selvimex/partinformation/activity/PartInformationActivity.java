package com.selvimex.partinformation.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.selvimex.androidutils.MZNavigationdrawer;
import com.selvimex.androidutils.actionbar.NavigationHandler;
import com.selvimex.androidutils.brandingmanager.CXBranding;
import com.selvimex.partinformation.fragments.PartInfoSummaryFragment;
import com.selvimex.partscatalog.R;

/**
 * Part information: the details of one part (intent extras "partObj", the part details JSON, and
 * "part_code"). Opens on the section summary; the section screens go in R.id.container_frame. The
 * action bar's cross (txtcrossimg) is shared by the sections, each rebinding it.
 */
public class PartInformationActivity extends AppCompatActivity {

	private static PartInformationActivity instance;
	public static TextView txtcrossimg;
	public MZNavigationdrawer mzNavigationdrawer;

	public static PartInformationActivity getInstance() {
		return instance;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		CXBranding.getInstance().setAppTheme(this, R.style.BlueActionBarTheme);
		mzNavigationdrawer = new MZNavigationdrawer(this, null, null, R.id.container_frame);

		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
			actionBar.setCustomView(R.layout.partinfo_actionbar);
			txtcrossimg = (TextView) actionBar.getCustomView().findViewById(R.id.txtcrossimg);
			TextView title = (TextView) actionBar.getCustomView().findViewById(R.id.txt_actionbar_title);
			if (getIntent().getStringExtra("part_code") != null) {
				title.setText(getIntent().getStringExtra("part_code"));
			}
			CXBranding.getInstance().setActionBarColor(this, actionBar.getCustomView());
		} else {
			txtcrossimg = new TextView(this);
		}
		if (savedInstanceState == null) {
			moveToSumaryFragment(new PartInfoSummaryFragment());
		}
	}

	/**
	 * Shows a section (or the summary) in the activity's container.
	 */
	public void moveToSumaryFragment(Fragment fragment) {
		NavigationHandler.getInstance().navigateToFragment(R.id.container_frame, getSupportFragmentManager(),
				getSupportFragmentManager().beginTransaction(), fragment);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (instance == this) {
			instance = null;
			txtcrossimg = null;
		}
	}
}
