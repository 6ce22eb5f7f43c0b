package com.selvimex.pdi.agco;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import androidx.appcompat.app.AppCompatActivity;
import com.selvimex.androidutils.actionbar.NavigationHandler;
import com.selvimex.androidutils.networkconnection.ConnectionManager;
import com.selvimex.common.FloatingMenuHelper;
import com.selvimex.common.InspectionActionHandler;
import com.selvimex.common.InspectionSpecs;
import com.selvimex.common.LocalizationHelper;
import com.selvimex.common.NetworkDetector;
import com.selvimex.domain.catalog.CatalogEntryCaches;
import com.selvimex.domain.catalog.CatalogItem;
import com.selvimex.domain.common.EntityAttachment;
import com.selvimex.domain.form.Intls;
import com.selvimex.domain.inspection.InspectionForm;
import com.selvimex.domain.inspection.InspectionFormEquipment;
import com.selvimex.pdi.R;
import com.selvimex.pdi.activity.MainActivity;
import com.selvimex.pdi.fragment.InspectionInfoFragment;
import com.selvimex.pdi.web.CategoriesAsyncTaskPost;
import com.selvimex.privileges.cc_privileges.AccessControlManager;
import java.util.ArrayList;
import java.util.List;

public class AgcoInspectionInfoFragment extends InspectionInfoFragment {
	private BroadcastReceiver receiver;
	public EditText tvSerialNumberValue;
	List<EntityAttachment> attachments;
	public Spinner machineTypeSpinner;
	private String loginUser;

	private MenuItem mSaveMenu;
	private MenuItem mSubmitMenu;
	public MenuItem mCompletedMenu;
	private MenuItem mApproveMenu;
	private MenuItem mRejectMenu;
	private MenuItem mNeedInfoMenu;

	private MenuItem item_print_pdf;
	private MenuItem item_print_blank_pdf;

	protected boolean isButtonSubmit = false;
	private InspectionForm inspectionForm;

	private String[] uomCodes = null;
	private String[] uomNames = null;
	private boolean isBackPressed = false;

	private ArrayAdapter<String> getFormNameAdapter() {
		String[] formNames = new String[1];
		int localeId = Integer.parseInt(
				MainActivity.getMainActivityInstance().getPreference("LOCALE_ID"));
		for (int i = 0; i < inspectionForm.getFormInstance().getFormDefinition().getIntls().size(); i++) {
			// Locale ids are compared as strings, so LOCALE_ID must parse as an int or parseInt
			// throws. Only the first matching entry is used.
			if (inspectionForm.getFormInstance().getFormDefinition().getIntls() != null && inspectionForm.getFormInstance().getFormDefinition().getIntls().size() > 0 && ((Intls) inspectionForm.getFormInstance().getFormDefinition().getIntls().get(i)).getLocale() != null && ((Intls) inspectionForm.getFormInstance().getFormDefinition().getIntls().get(i)).getLocale().getId().equals(Integer.toString(localeId))) {
				formNames[0] = ((Intls) inspectionForm.getFormInstance().getFormDefinition().getIntls().get(i)).getName();
				break;
			}
		}
		// If no form name matches the selected locale, fall back to locale id 1
		if (formNames[0] == null) {
			for (int i = 0; i < inspectionForm.getFormInstance().getFormDefinition().getIntls().size(); i++) {
				if (inspectionForm.getFormInstance().getFormDefinition().getIntls() != null && inspectionForm.getFormInstance().getFormDefinition().getIntls().size() > 0 && ((Intls) inspectionForm.getFormInstance().getFormDefinition().getIntls().get(i)).getLocale() != null && ((Intls) inspectionForm.getFormInstance().getFormDefinition().getIntls().get(i)).getLocale().getId().equals(Integer.toString(1))) {
					formNames[0] = ((Intls) inspectionForm.getFormInstance().getFormDefinition().getIntls().get(i)).getName();
					break;
				}
			}
		}
		// If neither the user's locale nor locale id 1 has a name, the adapter holds a single null
		// entry.
		ArrayAdapter<String> formNameAdapter = new ArrayAdapter<String>(MainActivity.getInstance(), R.layout.simple_spinner_item_small, formNames);
		return formNameAdapter;
	}

	private ArrayAdapter<String> getUOMAdapter() {
		List catListX = MainActivity.getMainActivityInstance().fields.datasource.getCatalogs(MainActivity.getInstance(), "UOM_Odometer");

		if (catListX != null && catListX.size() > 0) {
			int entryCaches = ((CatalogItem) catListX.get(0)).getCatalogEntryCaches().size();
			// There is one extra slot because index 0 is an empty entry, which lets the spinner
			// show no unit. For example, 2 catalog entries give arrays of length 3: "", code1,
			// code2.
			uomCodes = new String[entryCaches + 1];
			uomNames = new String[entryCaches + 1];
			uomCodes[0] = "";
			uomNames[0] = "";
			for (int i = 0; i < entryCaches; i++) {
				// uomCodes and uomNames are parallel, so spinner position i maps to uomCodes[i].
				uomCodes[i + 1] = ((CatalogEntryCaches) ((CatalogItem) catListX.get(0)).getCatalogEntryCaches().get(i)).getEntryCode();
				uomNames[i + 1] = ((CatalogEntryCaches) ((CatalogItem) catListX.get(0)).getCatalogEntryCaches().get(i)).getEntryName();
			}
		} else {
			uomCodes = new String[1];
			uomNames = new String[1];
			// With no UOM_Odometer catalog, the first equipment's stored unit serves as both code
			// and name. This needs at least one equipment.
			uomCodes[0] = ((InspectionFormEquipment) inspectionForm.getInspectionEquipments().get(0)).getUom();
			uomNames[0] = ((InspectionFormEquipment) inspectionForm.getInspectionEquipments().get(0)).getUom();
		}
		ArrayAdapter<String> uomAdapter = new ArrayAdapter<String>(MainActivity.getInstance(), R.layout.simple_spinner_item_small,
				uomNames);
		return uomAdapter;
	}

	public void onResume() {
		super.onResume();
		registerBR();
		isBackPressed = false;
		System.out.println("jack....onResume");
		NavigationHandler.getInstance().setCurrentFragment(this);
		MainActivity.getMainActivityInstance().fields.mShowNewAction = false;
		displayActionBarTitle(MainActivity.getMainActivityInstance().getFormStatus());

		if (tvSerialNumberValue != null && tvSerialNumberValue.getText() != null && tvSerialNumberValue.getText().toString() != null && !tvSerialNumberValue.getText().toString().isEmpty()) {
			MainActivity.getMainActivityInstance().hideSoftKeyboard(R.id.tvSerialNumberValue);

		}
		if (inspectionForm != null && inspectionForm.getAttachments() != null && inspectionForm.getAttachments().size() > 0){
			// Attachments is never null after this, because an empty list stands in when the form
			// has none.
			attachments = inspectionForm.getAttachments();
		}else{
			attachments = new ArrayList<>();
		}
		// When online, the categories request is started here. When offline, setInfo runs
		// directly.
		if (MainActivity.getMainActivityInstance().connectedToInternet()) {
			getAgcoCategories();
		} else {
			setInfo();
		}
	}

	private void getAgcoCategories(){
		if (ConnectionManager.getInstance().isInternetAvailable(MainActivity.getInstance())) {
			Bundle params = new Bundle();
			params.putString("pageIndex", "0");
			CategoriesAsyncTaskPost task = new CategoriesAsyncTaskPost(MainActivity.getInstance(), params);
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
		} else {
			MainActivity.getMainActivityInstance().getPreference("MACHINE_TYPES");
			ArrayAdapter<String> machineTypeAdapter = getMachineTypeAdapter();
			machineTypeSpinner.setAdapter(machineTypeAdapter);
			// When offline, the machine type cannot be changed.
			machineTypeSpinner.setEnabled(false);
			setInfo();
		}
	}

	public void showOrHideSaveButton() {
		super.showOrHideSaveButton();
		// The menu is shown only for Draft, Pending and InReview. A null status hides it.
		if (inspectionStatus == null || !(inspectionStatus.equals("Draft") || inspectionStatus.equals("Pending") || inspectionStatus.equals("InReview"))) {
			setHasOptionsMenu(false);
		} else {
				setHasOptionsMenu(true);
		}
	}
	public void registerBR() {
		// The same receiver is registered once per action. A single unregisterReceiver call in
		// unregisterBR removes all four.
		MainActivity.getInstance().registerReceiver(receiver, new IntentFilter("com.selvimex.pdi.get_categories_return_intent"));
		MainActivity.getInstance().registerReceiver(receiver, new IntentFilter("com.selvimex.pdi.save_form_definition_return_intent"));
		MainActivity.getInstance().registerReceiver(receiver, new IntentFilter("com.selvimex.pdi.get_model_others_return_intent"));
		MainActivity.getInstance().registerReceiver(receiver, new IntentFilter("com.selvimex.pdi.get_network_connectivity_return_intent"));
	}

	public void unregisterBR() {
		try {
			// unregisterReceiver throws if the receiver is not registered, so that is caught here.
			MainActivity.getInstance().unregisterReceiver(receiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Takes over a stored scanned barcode as the serial number and clears it
	// from the preferences.
	public void checkBarcode() {
		if(isScanned==false){
			// When nothing was scanned, the field is emptied and then refilled from the first
			// equipment's serial below.
			tvSerialNumberValue.setText("");
		}
		SharedPreferences sharedPrefs = MainActivity.getInstance().getSharedPreferences(
				"MIZE_PREF_1", 0);
		// The barcode is read before it is cleared. It is cleared both in this file and through
		// savePreference, so a scan is taken over only once.
		String barcodeStr = sharedPrefs.getString("barcode", "");

		SharedPreferences.Editor editor = sharedPrefs.edit();
		editor.putString("barcode", null);
		editor.commit();
		MainActivity.getMainActivityInstance().savePreference("barcode", null);
		if (barcodeStr != null && barcodeStr.length() > 0) {
			tvSerialNumberValue.setText(barcodeStr);
		}else if(isScanned==false && ((InspectionFormEquipment) inspectionForm.getInspectionEquipments().get(0)).getEquipmentSerial() != null){
			tvSerialNumberValue.setText(((InspectionFormEquipment) inspectionForm.getInspectionEquipments().get(0)).getEquipmentSerial());
		}
	}
	public void onPause() {
		super.onPause();
		unregisterBR();
		super.unregisterBR();

		MainActivity.getMainActivityInstance().hideSoftKeyboard(R.id.tvSerialNumberValue);
		MainActivity.getMainActivityInstance().hideSoftKeyboard(R.id.tvEngineSerialNumberValue);
		MainActivity.getMainActivityInstance().hideSoftKeyboard(R.id.tvMachineUsageValue);
		MainActivity.getMainActivityInstance().hideSoftKeyboard(R.id.tvContactValue);
		MainActivity.getMainActivityInstance().hideSoftKeyboard(R.id.tvEmailValue);
		MainActivity.getMainActivityInstance().hideSoftKeyboard(R.id.tvComments);
		// This is set before the save so that saveAgcoInfo sees the fragment is leaving.
		isBackPressed = true;
		// Every pause saves with mode 0, the same as the Save menu item.
		saveAgcoInfo(0);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		MainActivity.getInstance().getMenuInflater().inflate(R.menu.inspection_save_menu, menu);
		mSaveMenu = menu.findItem(R.id.saveItem);
		mSubmitMenu = menu.findItem(R.id.submit);
		MenuItem mInspectMenu = menu.findItem(R.id.inspectItem);
		MenuItem mCopyMenu = menu.findItem(R.id.copy);
		MenuItem mDelete = menu.findItem(R.id.delete);
		item_print_pdf = menu.findItem(R.id.printPdf);
		item_print_blank_pdf = menu.findItem(R.id.printBlankPdf);
		MenuItem createQuoteListItem = menu.findItem(R.id.createQuote);

		mInspectMenu.setVisible(false);
		mCopyMenu.setVisible(false);
		mDelete.setVisible(false);
		createQuoteListItem.setVisible(false);

		mCompletedMenu = menu.findItem(R.id.completed);

		mApproveMenu = menu.findItem(R.id.approve);
		mApproveMenu.setVisible(false);
		mRejectMenu = menu.findItem(R.id.reject);
		mRejectMenu.setVisible(false);
		mNeedInfoMenu = menu.findItem(R.id.needInfo);
		mNeedInfoMenu.setVisible(false);

		if (AccessControlManager.getInstance().isFeatureIncluded(InspectionSpecs.getInstance().getActivityInstance(),"FEATURE_PRINT_PDF")) {
			item_print_pdf.setVisible(true);
			item_print_blank_pdf.setVisible(true);
		} else {
			item_print_pdf.setVisible(false);
			item_print_blank_pdf.setVisible(false);
		}

		// Submit and printing are hidden when offline or when cellular use needs confirmation that
		// has not been given.
		if (!MainActivity.getMainActivityInstance().connectedToInternet() || (NetworkDetector.isCellularNetworkNotificationRequired() && !MainActivity.isDownloadOKWithCellular)) {
			mSubmitMenu.setVisible(false);
			item_print_pdf.setVisible(false);
			item_print_blank_pdf.setVisible(false);
		}

		displayLocaleLabels();

		// loginUser is assigned only inside showOrHideMenu, so this call is skipped until that
		// method has run once.
		if (loginUser != null && inspectionStatus != null) {
			showOrHideMenu();
		}

		setReadyToSyncStatus(mCompletedMenu);
		
		// This must stay after showOrHideMenu, because it overrides it. A Pending form never shows
		// Save or Submit here, even for non-dealers.
		if(inspectionStatus != null){
			if (inspectionStatus.equalsIgnoreCase("Pending")){
				mSaveMenu.setVisible(false);
				mSubmitMenu.setVisible(false);
			}
		}
	}
	public void setReadyToSyncStatus(MenuItem item ){
		// The argument is ignored, and the Completed item is always hidden.
		mCompletedMenu.setVisible(false);
	}


	protected void showOrHideMenu() {
		try{
			// A null TYPECODE or status ends in the catch below, which can leave the menu partly
			// updated.
			loginUser = MainActivity.getMainActivityInstance().getPreference("TYPECODE");
			if (loginUser.equals("dealer")) {
				// Dealers may act only on Draft or NeedInfo forms. In other states Save, Submit
				// and blank printing are hidden.
				if (inspectionStatus.equals("Draft") || inspectionStatus.equals("NeedInfo")) {
					if (!AccessControlManager.getInstance().isFeatureIncluded(InspectionSpecs.getInstance().getActivityInstance(), "ENABLE_NEW_PERMISSIONS_FOR_SAVE_SUBMIT_NEW")) {
						// Without the new permissions feature the dealer may save and submit
						mSaveMenu.setVisible(true);
						mSubmitMenu.setVisible(true);
					} else {
						// With the new permissions feature, Save depends on the PDI_ACTION_SAVE
						// permission.
						if (AccessControlManager.getInstance().isAccessAllowed(InspectionSpecs.getActivityInstance(), "PDI_ACTION_SAVE", null, null)) {
							mSaveMenu.setVisible(true);
						} else {
							mSaveMenu.setVisible(false);
						}
						if (AccessControlManager.getInstance().isFeatureIncluded(InspectionSpecs.getInstance().getActivityInstance(), "ENABLE_NEW_PERMISSIONS_FOR_SAVE_SUBMIT_NEW")) {
							mSubmitMenu.setVisible(true);
						} else {
							mSubmitMenu.setVisible(false);
						}
					}
				}else {
					mSaveMenu.setVisible(false);
					mSubmitMenu.setVisible(false);
					item_print_blank_pdf.setVisible(false);
				}

			} else {
				if (inspectionStatus.equals("Draft") || inspectionStatus.equals("NeedInfo")) {
					mSaveMenu.setVisible(true);
					mSubmitMenu.setVisible(true);
				} else if (inspectionStatus.equals("Pending")) {
					mSaveMenu.setVisible(true);
					mSubmitMenu.setVisible(false);
				} else {
					mSaveMenu.setVisible(false);
					mSubmitMenu.setVisible(false);
				}
			}

			// This offline check runs last and overrides the status rules above. Submit and
			// printing are always hidden, while Save is re-evaluated by permission when the
			// feature is on.
			if (!MainActivity.getMainActivityInstance().connectedToInternet()) {
				mSubmitMenu.setVisible(false);
				item_print_pdf.setVisible(false);
				item_print_blank_pdf.setVisible(false);
				if (AccessControlManager.getInstance().isFeatureIncluded(InspectionSpecs.getInstance().getActivityInstance(), "ENABLE_NEW_PERMISSIONS_FOR_SAVE_SUBMIT_NEW")) {
					if (AccessControlManager.getInstance().isAccessAllowed(InspectionSpecs.getActivityInstance(), "PDI_ACTION_SAVE", null, null)) {
						mSaveMenu.setVisible(true);
					} else {
						mSaveMenu.setVisible(false);
					}
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	protected void displayLocaleLabels() {
		// The resource title is replaced only when a localized label exists.
		if (LocalizationHelper.getLabelDisplayValue((String) getResources().getString(R.string.Label_Save)) != null) {
			mSaveMenu.setTitle(LocalizationHelper.getLabelDisplayValue((String) getResources().getString(R.string.Label_Save)));
		}
		if (LocalizationHelper.getLabelDisplayValue((String) getResources().getString(R.string.Label_Submit)) != null) {
			mSubmitMenu.setTitle(LocalizationHelper.getLabelDisplayValue((String) MainActivity.getInstance().getResources().getString(R.string.Label_Submit)));
		}
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		// The superclass result is ignored, and items not handled here return false.
		super.onOptionsItemSelected(item);
		if (item.getItemId() == R.id.saveItem) {
			FloatingMenuHelper.closeNavigationDrawer();
			this.saveAgcoInfo(0);
			return true;
		} else if(item.getItemId() == R.id.submit){
			this.handleSubmitButton();
			return true;
		} else if (item.getItemId() == R.id.printPdf) {
			// Printing needs a form id, so a form without an id does nothing but still consumes
			// the click.
			if (inspectionForm.getId() != null) {
				Bundle params = new Bundle();
				params.putString("formId", String.valueOf(inspectionForm.getId()));
				params.putString("serviceUrl","/inspectionForm/generatePdf");
				InspectionActionHandler.getInstance().formPrintPdf((AppCompatActivity) this.getActivity(), params,false);
			}
			return true;
		} else if (item.getItemId() == R.id.printBlankPdf) {
			if (inspectionForm.getId() != null) {
				Bundle params = new Bundle();
				params.putString("formId", String.valueOf(inspectionForm.getId()));
				params.putString("serviceUrl","/inspectionForm/generatePdf");
				// This is the same request as printPdf, with the blank flag added.
				params.putBoolean("printBlankPdf", true);
				InspectionActionHandler.getInstance().formPrintPdf((AppCompatActivity) this.getActivity(), params,false);
			}
			return true;
		} 
		return false;
	}

	public void handleSubmitButton(){
		// This flag must be set before changeStatus, because the save it triggers runs at once.
		this.isButtonSubmit = true;
		changeStatus("Pending");
	}

	protected void changeStatus(String status) {
		if (inspectionForm != null) {
			// The status is set only on a loaded form, but the save with mode 1 runs either way.
			inspectionForm.setInspectionStatus(status);
		}
		saveAgcoInfo(1);
	}
}
