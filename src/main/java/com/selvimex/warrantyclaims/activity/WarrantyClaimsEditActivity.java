package com.selvimex.warrantyclaims.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.selvimex.dywidgets.MZActivity_Edit_SO;
import com.selvimex.dywidgets.MZDataController;
import com.selvimex.warrantyclaims.R;

/**
 * Edit screen for a warranty claim, opened by WarrantyClaims_template_activity.loadDetailsScreen
 * (request code 225) with MODE 3 (read-only) or 4 (editable). Done hands the edited claim back
 * through MZDataController; the claim screen rereads it and saves or submits it from there.
 */
public class WarrantyClaimsEditActivity extends MZActivity_Edit_SO {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		SB_NAME = "SB_WARRANTY";
		super.onCreate(savedInstanceState);
		SB_NAME = "SB_WARRANTY";
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.clear();
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menu_warranty, menu);
		menu.findItem(R.id.mode_edit).setVisible(false);
		menu.findItem(R.id.mode_submit).setVisible(false);
		menu.findItem(R.id.menu_create_warranty_po).setVisible(false);
		menu.findItem(R.id.mode_save).setVisible(MODE == EDIT_MODE_CONSTATNT);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.mode_save) {
			MZDataController.getInstance().setDomObjJSonString(domObjJSonString);
			setResult(RESULT_OK);
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
