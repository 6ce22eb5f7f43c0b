/*
 * Lists the forms stored on the device and lets the user open, delete or sync them. GetFormsTask
 * loads the forms off the main thread. It drops deleted entries, reverses the order and hands the
 * result to displayPDIList, which filters it and binds an adapter built by MainActivity. A tap
 * fetches details when online and then opens InspectionFormActivity; a long press starts an action
 * mode whose confirm dialog deletes the form and reloads the list. A broadcast receiver,
 * registered in onResume and removed in onPause, reloads after a sync, updates the sync button on
 * connectivity changes and stores fetched form types. The list, adapter and pending delete
 * position are static, so they are shared by every instance of this class.
 */
package com.selvimex.pdi.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.Formatter;
import android.util.Log;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.selvimex.androidutils.brandingmanager.CXBranding;
import com.selvimex.androidutils.networkconnection.ConnectionManager;
import com.selvimex.common.ApplicationContext;
import com.selvimex.common.FloatingMenuHelper;
import com.selvimex.common.InspectionSpecs;
import com.selvimex.common.LocalizationHelper;
import com.selvimex.common.MizeUtil;
import com.selvimex.common.NetworkDetector;
import com.selvimex.common.SyncHelper;
import com.selvimex.domain.branding.MZHomeListBrandProperties;
import com.selvimex.domain.form.CriteriaList;
import com.selvimex.domain.form.EntityXRefRequest;
import com.selvimex.domain.form.EntityXRefResultList;
import com.selvimex.domain.form.Field;
import com.selvimex.domain.form.Form;
import com.selvimex.domain.form.Locale;
import com.selvimex.domain.form.MZUploadFile;
import com.selvimex.domain.inspection.InspectionForm;
import com.selvimex.pdi.R;
import com.selvimex.pdi.activity.InspectionFormActivity;
import com.selvimex.pdi.activity.MainActivity;
import com.selvimex.pdi.adapter.DownloadListAdapter;
import com.selvimex.pdi.web.GetFormTypeAsyncTaskPost;
import com.selvimex.pdi.web.PdiDetailsAsyncTaskPost;
import com.selvimex.privileges.cc_privileges.AccessControlManager;
import com.selvimex.savedsearch.UserTemplate;
import com.selvimex.web.MizeAsyncTask;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class DownloadFragment extends Fragment  {

	/**
	 * Current list shown on screen, replaced as a whole by each GetFormsTask run. Only element [0]
	 * of each array is read in this class, for id and status.
	 */
	public static ArrayList<InspectionForm[]> mPdiList;
	private ListView list_pdi;
	public ArrayList<UserTemplate> msearchlist = null;
	/**
	 * Static so that the receiver and the form-type callbacks can call notifyDataSetChanged on the
	 * adapter displayPDIList last built.
	 */
	protected static DownloadListAdapter adapter;
	/**
	 * List row picked by a long press for deletion; -1 means no delete is pending. It is reset
	 * after a delete, a cancel, when the action mode ends and in onDestroy.
	 */
	public static int mDeletePosition = -1;
	/**
	 * Row passed to setSelection after binding; it stays at its last value unless the list holds
	 * ten or more forms.
	 */
	private int mFocusedIndex = 0;
	/**
	 * Row highlighted red by a long press, so it can be painted white again when the delete ends
	 * or is cancelled.
	 */
	private View selectedView;
	/**
	 * Non-null only while the delete bar is showing; a long press is refused while it is set.
	 */
	private ActionMode mActionMode = null;
	/**
	 * Passed to the form screen as the "screenName" extra.
	 */
	protected String mScreenName = "DOWNLOADS";
	
	/**
	 * Row last tapped, kept so the details broadcast can reopen it through gotoDetails.
	 */
	public  InspectionForm[] item_selected;
	/**
	 * Set by getDetails and cleared by the details broadcast, so one broadcast opens the form at
	 * most once per tap.
	 */
	public boolean isDetails = false;
	protected MZUploadFile[] uploadResponse;
	public String inspFormStatus;
	/**
	 * Comes from the syncAll action view in onCreateOptionsMenu, so it stays null until the menu
	 * has been created.
	 */
	public RelativeLayout syncLayout ;
    private MZHomeListBrandProperties  mzHomeListBrandProperties;
	private String loggerTag = this.getClass().getName();

	/**
	 * Shows the sync-all button only while NetworkDetector reports online; it is called on menu
	 * creation and on each connectivity broadcast.
	 */
	protected void showOrHiddenSyncallButton() {
		if(syncLayout!=null){
			if (!NetworkDetector.isOnline) {
				syncLayout.setVisibility(View.GONE);
			} else {
				syncLayout.setVisibility(View.VISIBLE);
			}
		}
	}

	/*
	* ActionMode provides a pop up bar for the delete action item.
	* This will only be visible when a form is long pressed.
	* If this menu is shown, then no other menus will be displayed.
	* You need to dismiss this dialog by clicking on the back button or pressing one of the buttons
	*/
	private ActionMode.Callback mActionModeCallback = new ActionMode.Callback() {
		
		public boolean onCreateActionMode(ActionMode mode, Menu menu) {
			// Inflate a menu resource providing context menu items
			MenuInflater inflater = mode.getMenuInflater();
			inflater.inflate(R.menu.context_menu, menu);
			return true;
		}
		
		/*
		* This method is invoked when the action mode is prepared with the menu items
		*/
		public boolean onPrepareActionMode(ActionMode mode, Menu menu) {			
			
			return false; // Return false if nothing is done
		}
		
		/*
		* Once the particular action is done, then this method is executed
		* In this case the user is asked to confirm deleting the selected item
		*/
		public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
			if(item.getItemId() == R.id.delete) {
				confirmDelete(mode);
				return true;
			}
			return false;
		}

		// Runs however the bar closes: back key, Yes or No. It clears the pending position and the
		// red highlight and nulls mActionMode so the next long press can start a new bar.
		public void onDestroyActionMode(ActionMode mode) {
			mDeletePosition = -1;
			if (selectedView != null) {
				selectedView.setBackgroundColor(Color.WHITE);
			}
			if(adapter != null)
				adapter.notifyDataSetChanged();
			mActionMode = null;
		}
	};
	
	protected AppCompatActivity _activity;
	
	/**
	 * Deletes the form at mDeletePosition from the local database by the id of its first element,
	 * then reloads the list. The bounds check needs size at least position+1, so position 3 needs
	 * four or more rows. A stale position just clears the pending state.
	 */
	private void deleteCurrentItem() {
		if (mDeletePosition < 0) {
			return;
		}
		if (mPdiList.size() >= mDeletePosition + 1) {
			InspectionForm[] obj = mPdiList.get(mDeletePosition);
			if (obj != null) {		
				MainActivity.getMainActivityInstance().deleteFormFromDB(obj[0].getId().toString());
				new GetFormsTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (URL[]) null);
			}
		}
		mDeletePosition = -1;
	}

	/**
	 * Shows a dialog asking the user to confirm deleting the selected form.
	 * @param mode the action mode that is finished once the user has chosen
	 */
	public void confirmDelete(final ActionMode mode) {
		// Each text starts from the app resource and is replaced by the localized value when
		// LocalizationHelper has one.
		String msg = getResources().getString(R.string.dialog_confirm_delete);
		String yes = getResources().getString(R.string.yes);
		String no = getResources().getString(R.string.no);
		if(LocalizationHelper.getMessageDisplayValue(getResources().getString(R.string.Msg_Form_Delete_Confirmation)) != null){
			msg = LocalizationHelper.getMessageDisplayValue(getResources().getString(R.string.Msg_Form_Delete_Confirmation));
		}
		if(LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.Label_YES)) != null){
			yes = LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.Label_YES));
		}
		if(LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.Label_NO)) != null){
			no = LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.Label_NO));
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.getInstance());
		builder.setMessage(msg);
		
		//Action to be performed if Yes is clicked.
		//ActionMode is removed after deleting the current item
		builder.setPositiveButton(yes, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				// The delete must run before mode.finish(), because finishing calls
				// onDestroyActionMode, which resets mDeletePosition to -1 and would make
				// deleteCurrentItem return without deleting.
				deleteCurrentItem();
				mode.finish();
			}
		});//Action to be performed if NO is clicked.
		//ActionMode is removed without deleting the current item
		builder.setNegativeButton(no, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				mode.finish();
				if (selectedView != null) {
					selectedView.setBackgroundColor(Color.WHITE);
				}
				mDeletePosition = -1;
			}
		});
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Fetches form types from the server when forms exist but none are cached for the current
	 * category. It then filters and binds the list and scrolls near its end. Any exception is
	 * printed and leaves the previous list on screen.
	 */
	private void displayPDIList() {
        try {
            if (mPdiList != null && mPdiList.size() > 0) {
                String formCategories = MainActivity.getMainActivityInstance().getFormTypes(ApplicationContext.formCategory);
                if(formCategories == null || formCategories.length() == 0){
                    getFormTypeBasedonFormCategory();
                }
            }
            filterPDIList();
            adapter = MainActivity.getMainActivityInstance().getDownloadsListAdapter(MainActivity.getInstance(), mPdiList,this,mzHomeListBrandProperties);
            adapter.notifyDataSetChanged();
            list_pdi.setAdapter(adapter);
            // Example: with 25 forms the selection becomes 15, so the last ten rows are in view.
            if (mPdiList.size() >= 10)
				mFocusedIndex = mPdiList.size() - 10;
            list_pdi.setSelection(mFocusedIndex); 	
        } catch (Exception e) {  
			e.printStackTrace();
        }

		
		
	}

	@Override
	public void onResume() {
		// The receiver is registered before the reload starts, so a sync-complete broadcast that
		// arrives while this screen is visible triggers another reload.
		registerBR();

		MainActivity.getMainActivityInstance().fields.mShowNewAction = false;
		MainActivity.getMainActivityInstance().fields.mShowSyncAllAction = true;

		// Reloads the stored forms every time the screen returns to the foreground; the result is
		// bound in GetFormsTask.onPostExecute.
		new GetFormsTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (URL[])null);
		
		TextView text_storage = (TextView) MainActivity.getInstance().findViewById(R.id.tv_available_storage);

		if (text_storage != null) {
			if (LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.Label_Avail_Storage)) != null) {
				text_storage.setText(LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.Label_Avail_Storage)));
			}
		}
		
		TextView text_storage_value = (TextView) MainActivity.getInstance().findViewById(R.id.tv_available_storage_value);
		// The free-space label is filled only when both the formatted value and its view exist.
		String str = getStorage();
		
		if(str != null && text_storage_value != null) {
			text_storage_value.setText(str);
		}
        MainActivity.getInstance().invalidateOptionsMenu();

        // Only for the tenant code "kcma", compared case-insensitively, the title is forced to the
        // downloads string; other tenants keep the title set elsewhere.
        if (CXBranding.getInstance().getCxCloudConfigSource() != null && CXBranding.getInstance().getCxCloudConfigSource().getTenantCode() != null) {
            if(CXBranding.getInstance().getCxCloudConfigSource().getTenantCode().equalsIgnoreCase("kcma")){
                MainActivity.getInstance().setTitle(getActivity().getResources().getString(R.string.downloads));
            }
        }
		super.onResume();
	}
	
	@Override
	public void onPause() {
		
		super.onPause();
		// unregisterReceiver removes the one receiver from all three filters it was registered
		// with in registerBR.
		unregisterBR();
        MainActivity.getMainActivityInstance().hideSoftKeyboard(R.id.et_searchview);

        // Both OCR flags are cleared whenever this screen leaves the foreground.
        NewInspectionFormFragment.flag_ocr = false;
        LoginFragment.flag_ocr_sso = false;

        MainActivity.getMainActivityInstance().fields.mShowNewAction = false;
		MainActivity.getMainActivityInstance().fields.mShowSyncAllAction = false;
		MainActivity.getInstance().invalidateOptionsMenu();
	}
	
	/**
	 * Chooses the title from the form category. PDI falls back to Label_PDI, and InspectionForm
	 * falls back to the app name when no localized label exists. Any other category leaves the
	 * title as it was.
	 */
	public void updateAppTitle() {
		if (ApplicationContext.formCategory.equals("PDI")) {
			if(LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.Label_PDI)) != null){				
		    	MainActivity.getInstance().setTitle(LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.Label_PDI)));
		    }else{
		    	MainActivity.getInstance().setTitle(MainActivity.getInstance().getResources().getString(R.string.Label_PDI));
		    }
			
		}
		else if (ApplicationContext.formCategory.equals("InspectionForm")) {
			if(LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.Label_Inspection)) != null){					
            	MainActivity.getInstance().setTitle(LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.Label_Inspection)));
            }else{
                
            	MainActivity.getInstance().setTitle(MainActivity.getInstance().getResources().getString(R.string.app_name));
            }
		}
	}
	
	@Override
	public void onAttach(Activity activity) {		
		super.onAttach(activity);		
	}	

	@Override 
	public void onDestroy() {
		super.onDestroy();
		mDeletePosition = -1;
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.download_tab, container, false);	
		
		// Branding must be loaded here, before the first displayPDIList, because that method
		// passes mzHomeListBrandProperties to the adapter factory.
		setBrandingToPdiList();
		setHasOptionsMenu(true);
		
		list_pdi = (ListView) view.findViewById(R.id.lv_pdi);
		// Localized title labels are applied only when the saved preferences mark the user as
		// logged in.
		SharedPreferences preferences = MainActivity.getInstance().getSharedPreferences("USER_PREF", Context.MODE_PRIVATE);
		boolean isUserLoggedIn = preferences.getBoolean("LOGGEDIN", false);
		if(isUserLoggedIn){
			displayLocaleLabels();
		}
		list_pdi.setOnItemClickListener(new AdapterView.OnItemClickListener() {	
				
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {				
				try{
					// A tap resets the cellular download approval whenever the network detector
					// asks for a cellular warning.
					if(NetworkDetector.isCellularNetworkNotificationRequired()){
						MainActivity.isDownloadOKWithCellular = false;
					}					
					//if delete is happening, remove delete item
					if(mDeletePosition >= 0 && mActionMode != null)
						mActionMode.finish();
					// The adapter items are InspectionForm arrays, so the tapped row is cast back
					// to that type before its details are loaded.
					item_selected = (InspectionForm[])parent.getItemAtPosition(position);
					getDetails(item_selected);

				}catch(Exception e){
					e.printStackTrace();
				}
					
			}
		});
				
		list_pdi.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {		
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				//if delete is happening, remove delete item
				if(mDeletePosition >= 0 && mActionMode != null)
				   mActionMode.finish();
				
				// If the finish above did not clear mActionMode, the long press is refused so only
				// one row is marked for delete at a time.
				if (mActionMode != null) {
		            return false;
		        }

				// highlight the item selected for deletion
				view.setBackgroundColor(Color.RED);
				selectedView = view;
		        // Start the CAB using the ActionMode.Callback defined above
		        mActionMode = MainActivity.getInstance().startActionMode(mActionModeCallback);
		        mDeletePosition = position;
				
				
				return true;
			}
		});
		return view;
	}
	
	/**
	 * Opens a tapped form. When both connectivity checks pass, it first posts a details request
	 * and opens the form with the returned string on success. When either check fails, it opens
	 * the form at once with an empty details string.
	 */
	public void getDetails(final InspectionForm[] item_selected) {
		isDetails = true;
		final String pdiId = item_selected[0].getId().toString();
		
		if(MainActivity.getMainActivityInstance().connectedToInternet() ){
			if(ConnectionManager.getInstance().isInternetAvailable(MainActivity.getInstance()))
			{
				new PdiDetailsAsyncTaskPost(MainActivity.getInstance(),pdiId, "download_type") {

					@Override
					public void onPostExecute(String result) {
						// The form is opened only on success; on failure nothing more happens in
						// this callback.
						if (checkForSuccess()) {
							Log.e("onPostExecute", "onPostExecute method");
							try {
								progress.dismiss();
								gotoDetails(item_selected, mReturnString);
							} catch (Exception e) {
								Log.e("onPostExecute", e.getMessage());
							}
						}
					}

				}.executeOnExecutor(MizeAsyncTask.THREAD_POOL, new Void[] { });
			}else{
				gotoDetails(item_selected, "");
			}
		}else{
			gotoDetails(item_selected, "");
		}
	}

	/**
	 * Packs the first form's id, status, status name and inspection code into extras for
	 * InspectionFormActivity. It publishes the details JSON and status through static fields that
	 * other screens read. Those fields must be set before launchFormActivity starts the activity.
	 */
	private void gotoDetails(InspectionForm[] item_selected, String mReturnString) {
		String pdiId = item_selected[0].getId().toString();
		
		Bundle extra = new Bundle();
		extra.putString("product_id", pdiId);
		
		String status = item_selected[0].getInspectionStatus();
		extra.putString("item_status", status);

		String statusName = item_selected[0].getInspectionStatusName();
		extra.putString("item_status_name", statusName);
		
		String inspcode = item_selected[0].getInspectionCode();
		extra.putString("master_InspectionCode", inspcode);		
		
		extra.putString("screenName", mScreenName);
		extra.putBoolean("isCompleted_required", false);
		extra.putBoolean("FROM_NAV_UTILS", true);
		extra.putString("SELECTED_SRC", "sb_forms");

		if (mReturnString != null && mReturnString.length() > 0) {
			ExpandableListFragment.jsonStringData = mReturnString;
		}
		// Runs even when the string is empty, so data from an earlier form never carries over to
		// this one.
		ExpandableListFragment.jsonStringData = mReturnString;

		MainActivity.getMainActivityInstance().setFormStatus(item_selected[0].getInspectionStatus());
		MainActivity.getMainActivityInstance().setFormStatusName(item_selected[0].getInspectionStatusName());
		FormDefinitionFragment.master_status = item_selected[0].getInspectionStatusName();

		MainActivity.getMainActivityInstance().getExpandableListFragment();
		MainActivity.getMainActivityInstance().setScreenName("download_screen");

		launchFormActivity(extra);
	}

	public void launchFormActivity(Bundle extra)
	{
		// The sub-container id is copied from the current container id before the form activity
		// starts.
		InspectionSpecs.getInstance().setSubContainer_ID(InspectionSpecs.getActivityInstance(), InspectionSpecs.getInstance().getContainer_ID());
		Intent intent = new Intent(MainActivity.getInstance(), InspectionFormActivity.class);
		intent.putExtras(extra);
		startActivity(intent);
	}
	
	public SavedSearchFragment getSavedSearchFragment(){
		return new SavedSearchFragment();
	}
	
	@Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);

		// With FEATURE_AGCO_CLIENT the menu is cleared, so syncAll is no longer found and the
		// method returns below without wiring the sync button.
		if (AccessControlManager.getInstance().isFeatureIncluded(MainActivity.getInstance(), "FEATURE_AGCO_CLIENT")) {
            menu.clear();
        }

        MenuItem item = menu.findItem(R.id.syncAll);
        if (item == null || item.getActionView() == null) {
            return;
        }
        View menutitle = item.getActionView();

        TextView textSync = (TextView) menutitle.findViewById(R.id.text_syncall);
        syncLayout = (RelativeLayout) menutitle.findViewById(R.id.synclayout);

        if (LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.Label_SyncAll)) != null) {
            textSync.setText(LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.Label_SyncAll)));
        }

        // Button colour branding is applied only when a background colour is configured. For
        // tenant "kcma" it is drawn on the whole sync layout; for other or unknown tenants it is
        // drawn on the text with different drawable arguments and padding.
        if (CXBranding.getInstance().getCxCloudConfigSource() != null && CXBranding.getInstance().getCxCloudConfigSource().getTenantCode() != null) {
            if (CXBranding.getInstance().getCxCloudConfigSource().getTenantCode().equalsIgnoreCase("kcma")) {
                if (CXBranding.getInstance().getBrandingObj() != null && CXBranding.getInstance().getBrandingObj().getButtonBranding() != null && CXBranding.getInstance().getBrandingObj().getButtonBranding().getButtonBgColor() != null) {
                    syncLayout.setBackground(CXBranding.getInstance().getLayerListDrawable(CXBranding.getInstance().getBrandingObj().getButtonBranding().getButtonBgColor(), "#ffffff", 2, 5));
                    syncLayout.setPadding(6,4,6,4);
                }
            }
            else {
                if (CXBranding.getInstance().getBrandingObj() != null && CXBranding.getInstance().getBrandingObj().getButtonBranding() != null && CXBranding.getInstance().getBrandingObj().getButtonBranding().getButtonBgColor() != null) {

                    textSync.setBackground(CXBranding.getInstance().getLayerListDrawable(CXBranding.getInstance().getBrandingObj().getButtonBranding().getButtonBgColor(), "#ffffff", 1, 5));
                    textSync.setPadding(6,5,6,5);
                }
            }
        }
        else {
            if (CXBranding.getInstance().getBrandingObj() != null && CXBranding.getInstance().getBrandingObj().getButtonBranding() != null && CXBranding.getInstance().getBrandingObj().getButtonBranding().getButtonBgColor() != null) {

                textSync.setBackground(CXBranding.getInstance().getLayerListDrawable(CXBranding.getInstance().getBrandingObj().getButtonBranding().getButtonBgColor(), "#ffffff", 1, 5));
                textSync.setPadding(6,5,6,5);
            }
        }

        showOrHiddenSyncallButton();


		textSync.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
					FloatingMenuHelper.closeNavigationDrawer();
					AppCompatActivity mapActivity = MainActivity.getInstance();

					// Only a loaded but empty list shows the "no downloaded forms" toast. When
					// mPdiList is still null, the sync runs anyway.
					if (mPdiList != null && mPdiList.size()==0) {
						if(LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.Label_No_downloaded_forms)) != null){
							Toast.makeText(mapActivity, LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.Label_No_downloaded_forms)), Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(mapActivity, getResources().getString(R.string.no_downloaded_forms) , Toast.LENGTH_SHORT).show();
						}
						return;
					}

					SyncHelper.syncAll(mapActivity, null,"sync_all");
			}
		});
    }
		
	/**
	 * Handles three actions: sync complete reloads the list, a connectivity change refreshes the
	 * sync button, and a form-type reply is stored. The details branch opens the last tapped form
	 * once. Any exception is logged along with the intent.
	 */
	private BroadcastReceiver syncCompletedReceiver =
	new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			try{
				Log.d(loggerTag, "Inside DownloadFragment BroadcastReceiver"+intent.toString());
				if(intent.getAction().equals("com.selvimex.pdi.sync_complete_intent")){
					new GetFormsTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (URL[])null);
				}else if(intent.getAction().equals("com.selvimex.pdi.get_network_connectivity_return_intent")){

                    //If the network state will changes the revert back to the list Page.
					gotoOnline();
					showOrHiddenSyncallButton();
				}else if(intent.getAction().equals("com.selvimex.pdi.get_form_type_return_intent")){
					boolean success = intent.getBooleanExtra(
							"com.selvimex.pdi.get_form_type_success_value",false);
					String returnString = intent
							.getStringExtra("com.selvimex.pdi.get_form_type_return_object");


					if (success) {
						try {
							EntityXRefResultList[] formTypeList;

							// The reply is expected as an object with an "items" array. Only the
							// first element's result list is saved back as JSON, and then the
							// adapter is redrawn. A malformed reply is dropped silently.
							JSONObject root = new JSONObject(returnString);
							formTypeList = new Gson().fromJson(root.get("items").toString(),EntityXRefResultList[].class);
							String jsonString = new Gson().toJson(formTypeList[0].getResultList());

							if(jsonString != null && jsonString.length() > 0)
								MainActivity.getMainActivityInstance().saveFormTypes(jsonString);
							adapter.notifyDataSetChanged();

						}catch (Exception je) {}
					}

				}else if(intent.getAction().equals("com.selvimex.pdi.get_pdi_details_return_intent")){
					boolean success = intent.getBooleanExtra("com.selvimex.pdi.get_pdi_details_success_value",false);
					String returnString = intent.getStringExtra("com.selvimex.pdi.get_pdi_details_return_object");
					if(success) {
						if(isDetails){
							isDetails = false;
							gotoDetails(item_selected, returnString);
						}
					}
				}
			}catch(Exception e){
				Log.d(loggerTag, "Failure of DonwloadFragment BroadcastReceiver"+intent.toString());
				e.printStackTrace();
			}
		}
	};
	
	/**
	 * Reads the stored forms on the thread pool and swaps in the new list on the main thread. Each
	 * run rebuilds mPdiList, so overlapping runs just leave the last one's result on screen.
	 */
	public class GetFormsTask extends AsyncTask<URL, Integer, ArrayList<InspectionForm[]>> {
		
		@Override
		protected ArrayList<InspectionForm[]> doInBackground(URL... urls) {			
			ArrayList<InspectionForm[]> pdiList = null;
			try {
				// A failed read returns null, which onPostExecute turns into an empty list.
				pdiList = MainActivity.getMainActivityInstance().getForms();
			} catch (Exception e) {	
				e.printStackTrace();
			}	
			
			return pdiList;
		}
		
		@Override
        protected void onPostExecute(ArrayList<InspectionForm[]> result) {

			// The list is replaced, not cleared, so an empty or null result still shows an empty
			// screen after displayPDIList.
			mPdiList = new ArrayList<InspectionForm[]>();

			if (result != null && result.size() > 0) {
				//remove deleted forms
				for (int idx = 0; idx < result.size(); idx++) {
					// Skips forms whose trimmed status is "Deleted" and the entry whose id equals
					// the literal "1111"; everything else is kept in its stored order before the
					// reversal.
					if(!result.get(idx)[0].getInspectionStatus().trim().equals("Deleted") && !result.get(idx)[0].getId().equals("1111"))
						mPdiList.add(result.get(idx));
				}
		
				//reverse the order of the list
				mPdiList =reverse(mPdiList);
			}
			
			displayPDIList();
			
        } 
	}
	
	/**
	 * Reverses mPdiList in place by recursion and returns that same list. Example [a,b,c]: a is
	 * removed and [b,c] is reversed to [c,b]; that call returns mPdiList itself, so appending a
	 * gives [c,b,a]. Recursion depth equals the list size.
	 */
	public ArrayList<InspectionForm[]> reverse(ArrayList<InspectionForm[]> forms) {
		ArrayList<InspectionForm[]> plist = new ArrayList<InspectionForm[]>();	
		if (mPdiList.size() > 1) {
			InspectionForm[] form = mPdiList.remove(0);
			plist = reverse(mPdiList);
			plist.add(form);
		}
		
		
		return mPdiList;
	}

	protected String getStorage() {
		// Formatter turns the byte count into a short, locale-aware size string for the storage
		// label.
		long storageInBytes = MizeUtil.calucluateStorage();
		return Formatter.formatFileSize(MainActivity.getInstance(), storageInBytes);
	}

	protected void registerBR(){
		// One receiver instance serves all three actions; onReceive tells them apart by intent
		// action.
		MainActivity.getInstance().registerReceiver(syncCompletedReceiver,      new IntentFilter("com.selvimex.pdi.sync_complete_intent"));
		MainActivity.getInstance().registerReceiver(syncCompletedReceiver,      new IntentFilter("com.selvimex.pdi.get_network_connectivity_return_intent"));
		MainActivity.getInstance().registerReceiver(syncCompletedReceiver, new IntentFilter("com.selvimex.pdi.get_form_type_return_intent"));
	}
	
	private void unregisterBR(){
		try{
			MainActivity.getInstance().unregisterReceiver(syncCompletedReceiver);
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	public static Form mForm;
	public static List<Field> _fieldData;
	public void gotoOnline() {
	}
	
	public void displayLocaleLabels(){
		
		if(LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.Label_Downloads)) != null)
			MainActivity.getInstance().setTitle(LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.Label_Downloads)));
		else
			MainActivity.getInstance().setTitle(MainActivity.getInstance().getResources().getString(R.string.downloads));
	}

    private void setBrandingToPdiList() {
        mzHomeListBrandProperties  = (MZHomeListBrandProperties) MainActivity.getMainActivityInstance().brandManager.getBrandingProperties(MZHomeListBrandProperties.class.getName());
        if(mzHomeListBrandProperties==null)
        {
            mzHomeListBrandProperties  = new MZHomeListBrandProperties();
        }

    }

    /**
     * Applies only when the tenant is not "kcma", including when no tenant is known. Each form
     * with status Pending or Submitted is deleted from the local database and starts a reload.
     * Each reload calls displayPDIList again, which runs this filter on the fresh list.
     */
    protected void filterPDIList() {
		if (CXBranding.getInstance().getCxCloudConfigSource() == null || CXBranding.getInstance().getCxCloudConfigSource().getTenantCode() == null
				|| !CXBranding.getInstance().getCxCloudConfigSource().getTenantCode().equalsIgnoreCase("kcma")) {
			for(int i=0; i < mPdiList.size(); i++) {
				if (mPdiList.get(i)[0].getInspectionStatus().equals("Pending") || mPdiList.get(i)[0].getInspectionStatus().equals("Submitted")) {
					InspectionForm[] obj = mPdiList.get(i);
					if (obj != null) {
						MainActivity.getMainActivityInstance().deleteFormFromDB(obj[0].getId().toString());
						new GetFormsTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (URL[]) null);
					}
				}
			}
		}
	}

    /**
     * Asks the server for the active form types of the current category and user organization
     * type, in the saved language and country. The request is sent only when the internet is
     * reachable.
     */
    private void getFormTypeBasedonFormCategory(){

        EntityXRefRequest xRefRequest = new EntityXRefRequest();

        xRefRequest.setType("FormType");
        xRefRequest.setIsActive("Y");
        SharedPreferences prefs1 = MainActivity.getInstance().getSharedPreferences("USER_PREF",
                Context.MODE_PRIVATE);
        String lang_code = prefs1.getString("LANG_CODE","");
        String country_code = prefs1.getString("COUNTRY_CODE","");

        Locale locale = new Locale();
        locale.setLanguageCode(lang_code);
        locale.setCountryCode(country_code);


        xRefRequest.setLocale(locale);

        CriteriaList formCategoryCriteria = new CriteriaList();
        formCategoryCriteria.setType("FormCategory");
        formCategoryCriteria.setValue(ApplicationContext.formCategory);

        CriteriaList userTypeCriteria = new CriteriaList();
        userTypeCriteria.setType("UserOrganizationType");
        // The organization-type criterion is still sent when no TYPECODE preference exists, just
        // without a value.
        if (MainActivity.getMainActivityInstance().getPreference("TYPECODE") != null) {
            userTypeCriteria.setValue(MainActivity.getMainActivityInstance().getPreference("TYPECODE"));
        }

        xRefRequest.setCriteriaList(new CriteriaList[]{
                formCategoryCriteria,
                userTypeCriteria
        });

        String jsonXRefRequest = new Gson().toJson(xRefRequest);

        if(ConnectionManager.getInstance().isInternetAvailable(MainActivity.getInstance())) {
            new GetFormTypeAsyncTaskPost(getActivity(),jsonXRefRequest) {

                @Override
                public void onPostExecute(String result) {
                    String returnString = this.mReturnString;

                    if (checkForSuccess()) {
                        try {
                            progress.dismiss();

                            EntityXRefResultList[] formTypeList;
                            // Parsed the same way as the form-type broadcast: the first item's
                            // result list is saved. Any parse failure is ignored, so the cache
                            // stays empty and the fetch is tried again on the next display.
                            JSONObject root = new JSONObject(returnString);
                            formTypeList = new Gson().fromJson(root.get("items").toString(), EntityXRefResultList[].class);

                            String jsonString = new Gson().toJson(formTypeList[0].getResultList());
                            if (jsonString != null && jsonString.length() > 0)
                                MainActivity.getMainActivityInstance().saveFormTypes(jsonString);
                            adapter.notifyDataSetChanged();

                        } catch (Exception je) {
                        }
                    }
                }
            }.executeOnExecutor(MizeAsyncTask.THREAD_POOL, new Void[]{});
        }


	}
	
}
