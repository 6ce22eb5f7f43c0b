/*
 * Shows a paged list of inspection forms split into a personal tab and a branch tab, and lets the
 * user open, download for offline use, or delete an entry. onCreateView wires the tabs, search
 * box, scroll listener and long-press action mode, then loadScreen starts the first load. Results
 * come back through the inherited get_data into gotoAdapter or displayNoResults. The active tab
 * lives in mRequest and is mirrored into static InspectionSpecs flags and
 * ApplicationContext.formCategory, which getEntity and getAdditionalAttributes read when a request
 * is built. Deletion is driven by the static mDeletePosition, which a long press sets and which is
 * cleared when the action mode ends, a tab changes or the fragment is destroyed.
 */
package com.selvimex.pdi.agco;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.actionbar.TabListener;
import com.selvimex.androidutils.networkconnection.ConnectionManager;
import com.selvimex.common.ApplicationContext;
import com.selvimex.common.InspectionSpecs;
import com.selvimex.common.LocalizationHelper;
import com.selvimex.common.MizeUtil;
import com.selvimex.common.NetworkDetector;
import com.selvimex.common.SBNavUtils;
import com.selvimex.common.SyncHelper;
import com.selvimex.domain.ResultDefinition;
import com.selvimex.domain.businessentity.BusinessEntity;
import com.selvimex.domain.common.Meta;
import com.selvimex.domain.home.HomeList;
import com.selvimex.domain.inspection.InspectionForm;
import com.selvimex.domain.savedsearchdetail.SavedSearchDetailItem;
import com.selvimex.domain.savedsearchdetail.SearchEntityDefn;
import com.selvimex.pdi.R;
import com.selvimex.pdi.activity.InspectionAgcoNewActivity;
import com.selvimex.pdi.activity.MainActivity;
import com.selvimex.pdi.adapter.PdiListAdapter;
import com.selvimex.pdi.fragment.ExpandableListFragment;
import com.selvimex.pdi.fragment.NewInspectionFormFragment;
import com.selvimex.pdi.fragment.PdiListFragment;
import com.selvimex.pdi.fragment.SavedSearchFragment;
import com.selvimex.pdi.web.InspectionLocationNameAsyncTaskPost;
import com.selvimex.pdi.web.PdiDetailsAsyncTaskPost;
import com.selvimex.pdi.web.SaveFormDefinitionAsyncTaskPost;
import com.selvimex.pdi.web.SavedSearchAsyncTaskPost;
import com.selvimex.web.MizeAsyncTask;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * List state such as mPdiList, mPdiPageIndex, mFocusedIndex, mResultDef and mSearckKey is
 * inherited from PdiListFragment. The fragment is also its own scroll listener, so onScroll below
 * drives paging.
 */
public class AgcoPdiListFragment extends PdiListFragment implements AbsListView.OnScrollListener{
	
	public ListView myPdiList;
	private TextView noResultsTxt;
	private TextView myPditTxt;
	
	private LinearLayout myPdiTab;
	
	public AlertDialog alertDialog;
	protected EditText et_search;
	private ImageView txtSearch;
	private TextView txt_select_from;
	private TextView save_search;
	public MenuItem myPdi;
	/**
	 * Rebuilt on every gotoAdapter call and null until the first results arrive, so callers check
	 * it before notifyDataSetChanged.
	 */
	private AgcoPdiListAdapter adapter;
	public LinearLayout layoutTabs;
	/**
	 * Per-row status strings indexed by list position. gotoAdapter reallocates this array to
	 * mPdiList's size, so the accessors above need a position below the size of the list shown
	 * last.
	 */
	protected String[] itemStatus;
	private JSONArray dealersList = new JSONArray();
	/**
	 * Comma-joined dealer codes other than the user's own CODE. When empty, the branch filter in
	 * getAdditionalAttributes falls back to the user's code alone.
	 */
	String dealersString = "";
	/**
	 * Active tab key, compared literally against "MY_PDI" and "MY_BRANCH_PDI" by changeHeader,
	 * setHeader and getAdditionalAttributes. It may also be overwritten with the landing
	 * fragment's SELECTED_TAB.
	 */
	public String mRequest = "MY_PDI";
	private ViewSwitcher mSwitcher = null;
	private TextView myBranchPdiTxt;
	public MenuItem myBranchPdi;
	private LinearLayout myBranchPdiTab;
	/**
	 * Last text submitted through the keyboard search action.
	 */
	protected String search_value = "";
	/**
	 * Non-null only while the delete action mode is open. A long press sets it and
	 * onDestroyActionMode clears it.
	 */
	private ActionMode mActionMode = null;
	private ActionMode pdiActionMode;
	/**
	 * Static, so every instance of this fragment shares it. A value of -1 means no row is marked
	 * for deletion.
	 */
	public static int mDeletePosition = -1;
	/**
	 * Row view painted red by a long press, and painted white again when deletion is cancelled or
	 * the mode ends.
	 */
	private View selectedView;
	
	/**
	 * First visible position recorded at the last load-more check. onScroll requests a page only
	 * when the first visible row moves past this value.
	 */
	int prevVisibleItem; 
	
	@Override
	public String getItemStatus(int position) {
		return itemStatus[position];
	}

	@Override
	public void setItemStatus(String status, int item) {
		itemStatus[item] = status;
	}
	
	/**
	 * Refreshes the rows when the sync-complete action arrives. Any exception, including one from
	 * a null action or a null adapter, is caught and ignored.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				if (intent.getAction().equals("com.selvimex.pdi.sync_complete_intent")) {
					adapter.notifyDataSetChanged();
				}
			}
			catch (Exception e) {
			}
		}
	};
	
	/**
	 * Asks before deleting the row at mDeletePosition. Both buttons finish the given action mode,
	 * which runs onDestroyActionMode; that callback resets the position and repaints the row.
	 */
	public void confirmDelete(final ActionMode mode) {
		String strMessage = getResources().getString(R.string.dialog_confirm_delete);
		String strYes = getResources().getString(R.string.yes);
		String strNo = getResources().getString(R.string.no);
		
		// Getting messages from localisation
		strMessage = LocalizationHelper.getMessageDisplayValue(getResources().getString(R.string.Msg_Form_Delete_Confirmation)) != null ? LocalizationHelper.getMessageDisplayValue(getResources().getString(R.string.Msg_Form_Delete_Confirmation)) : strMessage;
		// Each text uses the localized value when one exists, otherwise the resource default read
		// above.
		strYes = LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.Label_YES)) != null ? LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.Label_YES)) : strYes;
		strNo = LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.Label_NO)) != null ? LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.Label_NO)) : strNo;
		
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(MainActivity.getInstance());
        
        // Setting Dialog Message
        alertDialog.setMessage(strMessage);
        // Yes deletes first, while mDeletePosition still holds the row, and only then finishes the
        // mode, because finishing the mode sets the position back to -1.
        alertDialog.setPositiveButton(strYes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog,int which) {
            	deleteCurrentItem();
            	mode.finish();
            }
        });
 
        // No sends nothing. It only closes the mode, repaints the marked row white and clears the
        // mark.
        alertDialog.setNegativeButton(strNo, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            	mode.finish();
            	if (selectedView  != null) {
					selectedView.setBackgroundColor(Color.WHITE);
				}
            	
            	mDeletePosition = -1;
            }
        });
        AlertDialog alert = alertDialog.create();
        alert.show();
	}

	/**
	 * Stores a downloaded form for offline use. It refreshes categories, saves the forms and their
	 * meta block to the local database, starts the offline data download, then reloads
	 * mDownloadList from the database. forms must hold at least one element, since the meta is
	 * keyed by the first form's id.
	 */
	@Override
	public void downloadFormData(String response, InspectionForm[] forms) {
		String returnString = response;

		getAgcoCategories();

		MainActivity.getMainActivityInstance().saveFormToDB(forms, true);
		// meta stays null when the response has no parseable meta object, and the null is still
		// passed to saveMetaToDB.
		Meta meta = null;
		try {
			meta = new Gson().fromJson(new JSONObject(returnString)
					.get("meta").toString(), Meta.class);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		MainActivity.getMainActivityInstance().saveMetaToDB(meta,forms[0].getId().toString());

		SyncHelper.downloadDataForOffline(forms, "download_type");

		mDownloadList = MainActivity.getMainActivityInstance().getForms();
		// Only an existing adapter is notified. Before the first list is shown there is nothing to
		// refresh.
		if (mDownloadList.size() > 0 && adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * mDeletePosition is reset here because it is static and would otherwise outlive this
	 * fragment.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		mDeletePosition = -1;
	}
	
	/**
	 * Marks the inspection at mDeletePosition as deleted on the server. It fetches the full form
	 * by its master_Id, sets its status to "Deleted" and posts it back. Nothing is sent when the
	 * device is offline or the position lies beyond the list.
	 */
	private void deleteCurrentItem() {
		if (mDeletePosition < 0){
			return;
		}

		// This is the bounds check: position 4 needs at least 5 rows.
		if(mPdiList != null && mPdiList.size() >= mDeletePosition + 1) {
			HomeList homeList = mPdiList.get(mDeletePosition);
			if(homeList != null){
				String id = "";
				// The loop does not break, so if master_Id appears more than once the last value
				// wins. With no master_Id, id stays empty.
				for(int i=0;i<homeList.getAttributes().length;i++){
					if(homeList.getAttributes()[i].getName().equals("master_Id")){
						id = homeList.getAttributes()[i].getValue();
					}

				}
				// Set before the request so that handleDeviceBlockForPdiList, for any message code
				// other than the two it handles first, shows the server's text for a failed delete
				// instead of the no-results view.
				isDelete = true;
				if (ConnectionManager.getInstance().isInternetAvailable(MainActivity.getInstance()) ) {
					PdiDetailsAsyncTaskPost pdiDetailsAsyncTaskPost = new PdiDetailsAsyncTaskPost(MainActivity.getInstance(),id,"download_type"){
						@Override
						public void onPostExecute(String result) {
							// checkForSuccess and mReturnString come from the task. On success the
							// response's items array is parsed, and only its first form is changed
							// and saved.
							if (checkForSuccess()) {
								Log.e("onPostExecute", "onPostExecute method");
								try {
									progress.dismiss();

									InspectionForm[] forms = new Gson().fromJson(
											new JSONObject(mReturnString).get("items").toString(), InspectionForm[].class);
									forms[0].setInspectionStatus("Deleted");
									String jsonString = new Gson().toJson(forms[0]);

									SaveFormDefinitionAsyncTaskPost saveFormDefinitionAsyncTaskPost = new SaveFormDefinitionAsyncTaskPost(MainActivity.getInstance(),jsonString,0);
									// The save runs as a separate task on the shared pool. This
									// callback neither waits for it nor refreshes the list.
									saveFormDefinitionAsyncTaskPost.executeOnExecutor(MizeAsyncTask.THREAD_POOL, new Void[0]);

								}catch (Exception e){
									Log.e("onPostExecute", e.getMessage());
								}
							}
							else {
								try {
									if (mReturnString != null ) {
										Meta meta = new Gson().fromJson(mReturnString, Meta.class);
										// A failure response goes to the shared handler while
										// isDelete is still set, so a generic server message
										// appears as a dialog.
										handleDeviceBlockForPdiList(mReturnString);
									}
								} catch (JsonSyntaxException e) {
									e.printStackTrace();
								} catch (Exception e) {
									e.printStackTrace();
								} finally {
									// The progress dialog is closed whether or not parsing the
									// error succeeds.
									if (progress.isShowing()) {
										progress.dismiss();
									}
								}
							}
						}
					};
					pdiDetailsAsyncTaskPost.executeOnExecutor(MizeAsyncTask.THREAD_POOL, new Void[0]);

				}

			}
		}
			// Runs whether or not a request was started. The async callback works from the id
			// captured above, so it does not need the position.
			mDeletePosition = -1;
	}
	
	/**
	 * Builds the list screen and wires every listener before loadScreen triggers the first fetch.
	 */
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// handleTabs runs after the SELECTED_TAB override below, so it sees the selected tab.
		super.onCreateView(inflater, container, savedInstanceState);
		
		// Keeps this instance across configuration changes, so fields such as mRequest and
		// search_value survive while the views below are inflated again.
		setRetainInstance(true);
    	setBrandingToPdiList();
    	View rootView = inflater.inflate(R.layout.agco_pdi_branchpdi_layout, container,false);
    	
    	// An empty SELECTED_TAB keeps the current mRequest, which starts as "MY_PDI".
    	if (!AgcoLandingFragment.SELECTED_TAB.equals("")) {
			mRequest = AgcoLandingFragment.SELECTED_TAB;
		}
    	handleTabs();
    	
		et_search = (EditText) rootView.findViewById(R.id.et_searchview);
		txtSearch = (ImageView) rootView.findViewById(R.id.search_image1);
		txt_select_from = (TextView) rootView
				.findViewById(R.id.txt_select_from);
		save_search = (TextView) rootView.findViewById(R.id.saved_search);
		myPditTxt = (TextView) rootView.findViewById(R.id.myPditTxt);
		myBranchPdiTxt = (TextView) rootView.findViewById(R.id.myBranchPdiTxt);
		layoutTabs = (LinearLayout) rootView.findViewById(R.id.layoutTabs);
		searchLayout = (LinearLayout) rootView.findViewById(R.id.searchLayout);
		hiddenLayout = (LinearLayout) rootView.findViewById(R.id.hiddenLayout);
		
		MainActivity.getMainActivityInstance().hideSoftKeyboard(R.id.et_searchview);
		
		noResultsTxt = (TextView) rootView.findViewById(R.id.noResultsFoundTxt);
		myPdiList = (ListView) rootView.findViewById(R.id.myPdiList);
		myPdiTab = (LinearLayout) rootView.findViewById(R.id.myPdiTab);
		myBranchPdiTab = (LinearLayout) rootView.findViewById(R.id.myBranchPdiTab);
		FloatingActionButton fab = (FloatingActionButton) rootView.findViewById(R.id.fab_plus);
		// The add button opens the screen registered for the currently selected source with an
		// empty bundle, then records the container id as the sub-container.
		fab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				new SBNavUtils()
						.openNewActivity((AppCompatActivity) getActivity(), InspectionSpecs.getInstance().selectedSrc, new Bundle());
				InspectionSpecs.getInstance().setSubContainer_ID((AppCompatActivity) getActivity(),InspectionSpecs
						.getInstance().getContainer_ID());
			}
		});
		myPdiTab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadMyPDI();
			}
		});
		
		myBranchPdiTab.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				loadMyBranchPDI();
			}
		});
		
		// Scrolling to the end of the list triggers the next page through onScroll.
		myPdiList.setOnScrollListener(this);
		
		save_search.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Saved searches load on the platform thread pool. The other requests in this
				// fragment use the app's shared pool.
				SavedSearchAsyncTaskPost savedSearchAsyncTaskPost = new SavedSearchAsyncTaskPost(MainActivity.getInstance());
				savedSearchAsyncTaskPost.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
			}
		});

		et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the keyboard's search action starts a query. Returning false leaves the
				// event unconsumed, so the editor's default handling still runs.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					MainActivity.getMainActivityInstance().hideSoftKeyboard(R.id.et_searchview);
					// Starts a fresh result set: the list becomes a new empty one and paging
					// restarts at page 1 with the typed text.
					mPdiList = null;
					if (mPdiList == null) {
						mPdiList = new ArrayList<HomeList>();
					}
					mPdiPageIndex = 1;
					search_value = v.getText().toString();
					get_data(search_value, mPdiPageIndex, mResultDef);
				}
				return false;
			}
		});
		
		// A short tap is routed through handleListViewClick, which decides between syncing,
		// downloading and opening the entry.
		myPdiList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				HomeList item = (HomeList) parent.getItemAtPosition(position);
				handleListViewClick(item, position, false);
			}
		});
		
		myPdiList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, final View view, int position, long id) {
				// A long press while another row is marked finishes the old mode first, and that
				// clears mActionMode through onDestroyActionMode. If mActionMode is still set
				// afterwards, the press is left unconsumed and no new row is marked.
				if (mDeletePosition >= 0 && mActionMode != null) {
					mActionMode.finish();
				}
				if(mActionMode != null)
					return false;
				// The row is marked visually, and its view and position are kept for
				// confirmDelete.
				view.setBackgroundColor(Color.RED);
				selectedView = view;
				mActionMode = MainActivity.getInstance().startActionMode(mActionModeCallback);
				mDeletePosition = position;
				return true;
			}
		});
		// The first load runs only after all views and listeners are in place.
		loadScreen();
    	return rootView;
    }
	
	/**
	 * Contextual bar for the long-pressed row; it offers only the delete action.
	 */
	private ActionMode.Callback mActionModeCallback = new ActionMode.Callback() {

        // Called when the action mode is created; startActionMode() was called
        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            // Inflate a menu resource providing context menu items
            MenuInflater inflater = mode.getMenuInflater();
            inflater.inflate(R.menu.context_menu, menu);
            return true;
        }

        // Called each time the action mode is shown. Always called after onCreateActionMode, but
        // may be called multiple times if the mode is invalidated.
        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            return false; // Return false if nothing is done
        }

        // Called when the user selects a contextual menu item
        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            // The delete item opens the confirmation dialog and leaves the mode open until the
            // user answers. Other items are not consumed.
            switch (item.getItemId()) {
                case R.id.delete:
                	confirmDelete(mode);
                    return true;
                default:
                    return false;
            }
        }

        // Called when the user exits the action mode
        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // Resets all delete state and redraws the rows so their colours come from the adapter
            // again. Clearing mActionMode lets the next long press start a new mode.
            mDeletePosition = -1;
            if (selectedView != null) {
            	selectedView.setBackgroundColor(Color.WHITE); 
			}
			if(adapter != null) adapter.notifyDataSetChanged();
            mActionMode = null;
        }
    };
	
	/**
	 * Decides how a tapped row is opened. Nothing happens while a saved search is shown, and rows
	 * whose status is "Deleted" only show a toast. When a cellular notice is required and cellular
	 * is on, a yes/no dialog decides. When a notice is required but cellular is off, the choice is
	 * made without asking. Otherwise getDetails is called directly.
	 */
	@Override
	public void handleListViewClick(HomeList item, int position, boolean when_clicked_on_inspection_with_issues) {
		if (!flag_savedsearch) {

			// getItemStatus indexes itemStatus by list position, so position must fall within the
			// list last passed to gotoAdapter.
			if (!getItemStatus(position).equals("Deleted")) {

				if (mDeletePosition >= 0  && mActionMode != null) {
					mActionMode.finish();
				}
				// Stored before the dialog is built, so its callbacks, which run later, act on
				// this row.
				setItem_selected(item);

				// cellular dialog
				if (NetworkDetector.isCellularNetworkNotificationRequired()) {
					if (CommonUtilities.getInstance().isCellularModeON(getActivity())) {

						AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
						alertDialog.setTitle(new LocalizationHelper().getLocaleString(
								getActivity().getResources().getString(R.string.LOCALE_MESG_CELLULAR1),
								getActivity().getResources().getString(R.string.MESG_CELLULAR1)));
						alertDialog.setMessage(new LocalizationHelper().getLocaleString(
								getActivity().getResources().getString(R.string.LOCALE_MESG_CELLULAR2),
								getActivity().getResources().getString(R.string.MESG_CELLULAR2)));
						alertDialog.setButton(Dialog.BUTTON_POSITIVE,
								new LocalizationHelper().getLocaleString(
										getActivity().getResources().getString(R.string.Label_YES),
										getActivity().getResources().getString(R.string.yes)),
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										// Yes path: when a local copy exists but is not synced, it
										// is synced with cellular marked as already accepted. When
										// there is no local copy, or the copy is synced, details
										// are downloaded with cellular allowed.
										if (MainActivity.getMainActivityInstance().getForm(getFormMasterId(getItem_selected())) == null
												|| !MainActivity.getMainActivityInstance().getSyncedForm(getFormMasterId(item_selected))) {
											if (MainActivity.getMainActivityInstance().getForm(
													getFormMasterId(getItem_selected())) != null) {
												InspectionForm[] insp_form = MainActivity.getMainActivityInstance()
														.getForm(getFormMasterId(getItem_selected()));
												MainActivity.is3GAlreadyAccepted = true;
												SyncHelper.syncAll(
														MainActivity.getInstance(),
														insp_form,
														"search_screen");

											} else {
												MainActivity.isDownloadOKWithCellular = true;
												setItem_selected(item);
												getDetails(getItem_selected(),
														when_clicked_on_inspection_with_issues);
											}

										} else {
											MainActivity.isDownloadOKWithCellular = true;
											setItem_selected(item);
											getDetails(getItem_selected(),
													when_clicked_on_inspection_with_issues);
										}

									}
								});

						alertDialog.setButton(Dialog.BUTTON_NEGATIVE,
								new LocalizationHelper().getLocaleString(
										getActivity().getResources().getString(R.string.Label_NO),
										getActivity().getResources().getString(R.string.no)),
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										// No path: cellular download is refused. With no local
										// copy the row goes to saveForOffline, which downloads it
										// only when storage and a connection allow. With a local
										// copy, getDetails is called.
										MainActivity.isDownloadOKWithCellular = false;

										if (MainActivity.getMainActivityInstance().getForm(
														getFormMasterId(getItem_selected())) == null) {
											saveForOffline(position, null);
											setSelectedItem(getItem_selected());
										} else {
											getDetails(getItem_selected(),
													when_clicked_on_inspection_with_issues);
										}

										alertDialog.dismiss();
									}
								});
						alertDialog.show();
					} else {
						// Cellular is off, so no dialog is shown. The outcome matches the yes
						// path: an unsynced local copy is synced, and every other case calls
						// getDetails with downloads allowed.
						if (MainActivity.getMainActivityInstance().getForm(getFormMasterId(getItem_selected())) != null
								&& !MainActivity.getMainActivityInstance().getSyncedForm(getFormMasterId(item_selected))) {
							InspectionForm[] insp_form = MainActivity.getMainActivityInstance().getForm(getFormMasterId(getItem_selected()));
							MainActivity.is3GAlreadyAccepted = true;
							SyncHelper.syncAll(MainActivity.getInstance(),
									insp_form,
									"search_screen");
						} else {
							MainActivity.isDownloadOKWithCellular = true;
							setItem_selected(item);
							getDetails(getItem_selected(),
									when_clicked_on_inspection_with_issues);
						}
					}
				} else {

					if (NetworkDetector.isCellularNetworkNotificationRequired()) {
						MainActivity.isDownloadOKWithCellular = false;
					}

					// No cellular notice is required, so details are fetched for the stored item
					// directly.
					getDetails(getItem_selected(),
							when_clicked_on_inspection_with_issues);
				}
			}else{
				// Deleted rows stay in the list but cannot be opened.
				Toast.makeText(MainActivity.getInstance(), "Form is deleted, You can't view it", Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	/**
	 * Mirrors mRequest into the three static InspectionSpecs flags, but only while
	 * TabListener.MY_PDI is set. Any value other than "MY_PDI" selects the branch flag.
	 */
	@Override
	public void handleTabs(){

		if (TabListener.MY_PDI) {

			if (mRequest.equals("MY_PDI")) {
				InspectionSpecs.MY_PDI =true;

				InspectionSpecs.MY_BRANCH_PDI = false;
				InspectionSpecs.INSPECTION_WITH_ISSUES = false;


			}  else {
				InspectionSpecs.MY_BRANCH_PDI = true;
				InspectionSpecs.MY_PDI = false;
				InspectionSpecs.INSPECTION_WITH_ISSUES = false;

			}

		}

	}
	
	/**
	 * Switches to the branch tab. It sets the static flags, restarts paging at page 1 with focus
	 * at the top, closes any delete mode, picks the form category for the current source and
	 * reloads through handleTabClick.
	 */
	public void loadMyBranchPDI(){
		InspectionSpecs.MY_PDI = false;
		InspectionSpecs.MY_BRANCH_PDI = true;
		InspectionSpecs.INSPECTION_WITH_ISSUES = false;
		
		mPdiPageIndex = 1;
		mFocusedIndex = 0;
		
		if (mActionMode != null) {
			mActionMode.finish();
		}
		mDeletePosition = -1;

		// For the advanced source this writes "AdvancedInspection" on both tabs. getEntity writes
		// "MyAdvancedBranchPDI" for the branch tab whenever it runs.
		if ((InspectionSpecs.getInstance().selectedSrc).equalsIgnoreCase("SB_ADVANCED_INSPECTION")) {
			ApplicationContext.formCategory ="AdvancedInspection";
		} else {
			ApplicationContext.formCategory ="MyBranchPDI";
		}

		handleTabClick("MY_BRANCH_PDI");
	}
	
	/**
	 * Personal-tab counterpart of loadMyBranchPDI, with the same resets in the same order before
	 * the reload.
	 */
	public void loadMyPDI(){
		InspectionSpecs.MY_PDI = true;
		InspectionSpecs.MY_BRANCH_PDI = false;
		InspectionSpecs.INSPECTION_WITH_ISSUES = false;
		mPdiPageIndex = 1;
		mFocusedIndex = 0;

		if (mActionMode != null) {
			mActionMode.finish();
		}
		mDeletePosition = -1;

		if ((InspectionSpecs.getInstance().selectedSrc).equalsIgnoreCase("SB_ADVANCED_INSPECTION")) {
			ApplicationContext.formCategory ="AdvancedInspection";
		} else {
			ApplicationContext.formCategory ="PDI";
		}

			handleTabClick("MY_PDI");
	}
		
	/**
	 * Derives the form category from the source and the static flags, stores it in
	 * ApplicationContext.formCategory and returns it. The personal flag is tested before the
	 * branch flag, so it wins if both are set. With the advanced source and neither flag set, the
	 * previous category is returned unchanged.
	 */
	@Override
	public String getEntity(){

		if ((InspectionSpecs.getInstance().selectedSrc).equalsIgnoreCase("SB_ADVANCED_INSPECTION")) {
			if (InspectionSpecs.MY_PDI) {
				ApplicationContext.formCategory = "AdvancedInspection";
			}else if(InspectionSpecs.MY_BRANCH_PDI) {
				ApplicationContext.formCategory = "MyAdvancedBranchPDI";
			}
		}else if(InspectionSpecs.MY_PDI) {
			ApplicationContext.formCategory = "PDI";
		}else if(InspectionSpecs.MY_BRANCH_PDI) {
			ApplicationContext.formCategory = "MyBranchPDI";
		}else if(InspectionSpecs.INSPECTION_WITH_ISSUES) {
			ApplicationContext.formCategory = "InspectionIssues";
		}else{
			ApplicationContext.formCategory = "PDI";
		}
		return ApplicationContext.formCategory;
	}
	
	/**
	 * Copies the row's master_* attributes into a bundle, records the status on the activity and
	 * navigates to the expandable detail fragment. Attributes that are absent stay null in the
	 * bundle, and a repeated name keeps its last value.
	 */
	public void goToDetails(HomeList item) {
		String productId = null;
		String status_name = null;
		String status = null;
		String masterUpdatedDate  = null ;
		String inspectionCode  = null ;
		
		for (int i = 0; i < item.getAttributes().length; i++) {
			if (item.getAttributes()[i].getName().equals("master_Id")) {
				productId = item.getAttributes()[i].getValue();
			}
			
			
			if (item.getAttributes()[i].getName().equals("master_InspectionStatusName")) {
				status_name = item.getAttributes()[i].getValue();
			}
			if (item.getAttributes()[i].getName().equals("master_InspectionStatus")) {
				status = item.getAttributes()[i].getValue();
			}
			if (item.getAttributes()[i].getName().equals("master_UpdatedDate")) {
				masterUpdatedDate = item.getAttributes()[i].getValue();
			}
			if (item.getAttributes()[i].getName().equals("master_InspectionCode")) {
				inspectionCode = item.getAttributes()[i].getValue();
			}
			
		}
		Bundle bundle = new Bundle();
		
		bundle.putString("product_id", productId);
		bundle.putString("item_status", status);
		bundle.putString("item_status_name", status_name);
		bundle.putString("screenName", mScreenName);
		bundle.putString("master_UpdatedDate", masterUpdatedDate);
		bundle.putString("master_InspectionCode", inspectionCode);
		
		MainActivity.getMainActivityInstance().setFormStatus(status);
		MainActivity.getMainActivityInstance().setFormStatusName(status_name);
		
		ExpandableListFragment exapandTab = MainActivity.getMainActivityInstance().getExpandableListFragment();
		MainActivity.getMainActivityInstance().navigateToTabFragment(exapandTab, bundle);
	}
	
	/**
	 * Closes any open dialog and loads data only when the activity reports a connection. Offline,
	 * the inflated views are left as they are.
	 */
	private void loadScreen() {
		if (alertDialog != null)
			alertDialog.dismiss();

		if (MainActivity.getMainActivityInstance().connectedToInternet()) {
			if (alertDialog != null)
				alertDialog.dismiss();
			loadData();
		}
	}
	
	/**
	 * Replaces the list with an empty one and requests the given tab with no search text, passing
	 * page 0 directly. mPdiPageIndex keeps whatever value the caller set.
	 */
	public void handleTabClick(String requestCategory){
		mPdiList = null;
		if (mPdiList == null) {
			mPdiList = new ArrayList<HomeList>();
		}
		mRequest = "";
		mRequest = requestCategory;
		get_data("", 0, mResultDef);
	}
	
	/**
	 * Runs only for a logged-in user, read from the USER_PREF preferences. A saved search shows
	 * its own list. Otherwise a null list or a newly created form triggers a fresh request, and an
	 * existing list is redisplayed.
	 */
	@Override
	public void loadData(){
		Gson gson;
		SavedSearchDetailItem[] savedSearchDetailItem;

		if (MainActivity.getInstance().getSharedPreferences("USER_PREF", Context.MODE_PRIVATE).getBoolean("LOGGEDIN", false)) {

			if (flag_savedsearch) {
				displaySavedSearchList();
			} else {
				// The new-form flag is cleared here, so only the first load after a form is
				// created fetches again.
				if (mPdiList == null || NewInspectionFormFragment.isNewFormCreated) {
					NewInspectionFormFragment.isNewFormCreated = false;
					// RESULT_DEFN holds a JSON array of saved search items. When it is missing or
					// empty, getSearchAttributes is used instead.
					String result_definition = MainActivity.getMainActivityInstance().getPreference("RESULT_DEFN");
					if (result_definition != null && !result_definition.equals("")) {
						gson = new Gson();
						savedSearchDetailItem = gson.fromJson(result_definition, SavedSearchDetailItem[].class);
						if (savedSearchDetailItem.length == 0)
							return;
						// RESULT_DEFN with no item makes no request. Result attributes come from
						// its search entity definition, then its own attributes, then its parsed
						// result definition; if none exists, no request is made.
						SearchEntityDefn searchEntityDefn = savedSearchDetailItem[0].getSearchEntityDefn();
						// Fall back to the item's own result attributes or result definition
						if (searchEntityDefn != null) {
							get_data(mSearckKey, mPdiPageIndex, searchEntityDefn.getResultAttributes());
						} else if (savedSearchDetailItem[0].getResultAttributes() != null) {
							get_data(mSearckKey, mPdiPageIndex, savedSearchDetailItem[0].getResultAttributes());
						} else if (savedSearchDetailItem[0].getResultDefn() != null) {
							gson = new Gson();
							ResultDefinition resultDefn = gson.fromJson(savedSearchDetailItem[0].getResultDefn(), ResultDefinition.class);
							if (resultDefn != null && resultDefn.getAttributes() != null) {
								get_data(mSearckKey, mPdiPageIndex, resultDefn.getAttributes());
							}
						}
					} else {
						getSearchAttributes();
					}
				} else {
					displayPDIList();
				}
			}
		}
	}
	
	/**
	 * Will display the List of search pdi's that are returned from bridge.
	 */
	@Override
	public void gotoAdapter() {
		// Statuses are replaced by a fresh array sized to the new list, so any status set before
		// is dropped when the adapter is rebuilt.
		if (mPdiList != null) {
			changeHeader();
			setHeader();
			itemStatus = new String[mPdiList.size()];
			adapter =  new AgcoPdiListAdapter(MainActivity.getInstance(), mPdiList,mLabels,this,mzHomeListBrandProperties);
			myPdiList.setAdapter(adapter);
			myPdiList.setVisibility(View.VISIBLE);
			layoutTabs.setVisibility(View.VISIBLE);
			noResultsTxt.setVisibility(View.GONE);
			// Keeps the view near where paging stopped. With 30 rows, mFocusedIndex becomes 20 and
			// the list jumps to row 18, two rows above the start of the newest page of 10. Below
			// 10 rows the stored index is used as it is.
			if (mPdiList.size() >= 10) {
				mFocusedIndex = mPdiList.size()-10 ;
				myPdiList.setSelection(mFocusedIndex-2);
			}else {
				myPdiList.setSelection(mFocusedIndex);
			}
		}else if (mPdiList == null) {// TO Retry
			loadData();
		}

	}
	
	/**
	 * Updates the tab styling and title, then shows the empty message in place of the list.
	 */
	@Override
	public void displayNoResults(String returnString) {
		changeHeader();
		setHeader();
		myPdiList.setVisibility(View.GONE);
		noResultsTxt.setVisibility(View.VISIBLE);
	}

	/**
	 * Highlights the active tab with a gray background and white text, and gives the other tab its
	 * rounded-corner drawable with gray text. Any other mRequest leaves the styling as it was.
	 */
	public void changeHeader() {
		if (mRequest.equals("MY_PDI")) {
			layoutTabs.setVisibility(View.VISIBLE);
			myPdiTab.setBackgroundColor(getResources().getColor(R.color.gray));
			myPditTxt.setTextColor(getResources().getColor(R.color.white));
			myBranchPdiTab.setBackgroundDrawable(getResources().getDrawable(R.drawable.pdi_list_right_corners));
			myBranchPdiTxt.setTextColor(getResources().getColor(R.color.gray));
		} else if (mRequest.equals("MY_BRANCH_PDI")) {
			layoutTabs.setVisibility(View.VISIBLE);
			myPdiTab.setBackgroundDrawable(getResources().getDrawable(R.drawable.pdi_list_left_corners));
			myPditTxt.setTextColor(getResources().getColor(R.color.gray));
			myBranchPdiTab.setBackgroundColor(getResources().getColor(R.color.gray));
			myBranchPdiTxt.setTextColor(getResources().getColor(R.color.white));
		}
	}
	
	/**
	 * Reapplies state on every resume. Admin users get neither the new action nor an options menu;
	 * online dealers refresh their dealer codes. Then the landing tab overrides mRequest, and the
	 * title and tab labels are set.
	 */
	@Override
	public void onResume() {
		super.onResume();
		MainActivity.getMainActivityInstance().tempSerialNumber = null;
		// TYPECODE is matched as a lowercase substring, so any type code containing "admin" in any
		// case counts. The preference must be non-null.
		if (MainActivity.getMainActivityInstance().getPreference("TYPECODE")
				.toLowerCase().contains("admin")) {
			MainActivity.getMainActivityInstance().fields.mShowNewAction = false;
			this.setHasOptionsMenu(false);
		} else {
			MainActivity.getMainActivityInstance().fields.mShowNewAction = true;
			this.setHasOptionsMenu(true);
		}

		MainActivity.getInstance().invalidateOptionsMenu();
		
		if (MainActivity.getMainActivityInstance()
				.getPreference("TYPECODE").toLowerCase().contains("dealer") &&
				MainActivity.getMainActivityInstance().connectedToInternet()) {
			// Dealer codes feed the branch filter in getAdditionalAttributes. Until the lookup
			// returns, dealersString keeps its previous value.
			getDealersInfo();
		}

		if (!AgcoLandingFragment.SELECTED_TAB.equals("")) {
			mRequest = AgcoLandingFragment.SELECTED_TAB;
			
		}
    	
    	setHeader();
		displayLocalizationLabels();
	}
	
	/**
	 * Parses the lookup response as business entities and rebuilds dealersString from their codes,
	 * skipping the user's own CODE. Example: codes A, B and C with own code B give "A,C".
	 */
	@Override
	public void setDealers(String calledActivity) {
		BusinessEntity[] businessEnityArray = null;
		Gson gson = new Gson();
		businessEnityArray = gson.fromJson(calledActivity,
						BusinessEntity[].class);
		dealersList = new JSONArray();
		dealersString = "";
		for (int i = 0; i < businessEnityArray.length; i++) {
			dealersList.put(businessEnityArray[i].getCode());
		}
		if (dealersList.length() > 0) {
			for (int i = 0; i < dealersList.length(); i++) {
				try {
					// JSONArray.get returns the stored code, which equals compares against the
					// preference string.
					if (!(dealersList.get(i).equals(MainActivity.getMainActivityInstance().getPreference("CODE")))) {
						if (dealersString.equals("")) {
							dealersString = dealersList.get(i) + "";
						} else {
							dealersString = dealersString + "," + dealersList.get(i);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * With the advanced source, both labels come from the locale helper with resource defaults.
	 * Otherwise each label changes only when a localized value exists, so the layout text is kept.
	 */
	private void displayLocalizationLabels() {
		// Changing labels
			if (InspectionSpecs.getInstance().selectedSrc.equalsIgnoreCase("SB_ADVANCED_INSPECTION")) {
				myPditTxt.setText(com.selvimex.androidutils.localization.LocalizationHelper.getInstance().getLocaleString(
						getString(R.string.Label_My_Adv_Insp),
						getString(R.string.my_adv_insp)));
				myBranchPdiTxt.setText(com.selvimex.androidutils.localization.LocalizationHelper.getInstance().getLocaleString(
						getString(R.string.Label_My_Adv_Branch_Insp),
						getString(R.string.my_adv_branch_insp)));
			}else {
				if (LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.Label_My_Pdi)) != null) {
					myPditTxt.setText(LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.Label_My_Pdi)));
				}
				if (LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.Label_My_Branch_Pdi)) != null) {
					myBranchPdiTxt.setText(LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.Label_My_Branch_Pdi)));
				}

			}

	}
	/**
	 * Records the container id as the sub-container, then starts the new-inspection activity with
	 * the given extras.
	 */
	public void launchNewActivity(Bundle contentBundle) {

		InspectionSpecs.getInstance().setSubContainer_ID(InspectionSpecs.getActivityInstance(),
				InspectionSpecs.getInstance().getContainer_ID());
		Intent launchNewIntent = new Intent(MainActivity.getInstance(),
				InspectionAgcoNewActivity.class);

		launchNewIntent.putExtras(contentBundle);
		startActivity(launchNewIntent);
	}
	
	/**
	 * Requests location names for the user's CODE and TYPECODE. Only a successful response reaches
	 * setDealers, so after a failure the previous dealer codes stay in place.
	 */
	private void getDealersInfo() {
		Bundle args = null;
		args = new Bundle();

		/* GET COMPANY CODE */
		String typecode = MainActivity.getMainActivityInstance().getPreference("TYPECODE");
		String code = MainActivity.getMainActivityInstance().getPreference( "CODE");

		args.putString("code",code);
		args.putString("typeCode",typecode);

		if (ConnectionManager.getInstance()
				.isInternetAvailable(MainActivity.getInstance())) {

			InspectionLocationNameAsyncTaskPost inspectionLocationNameAsyncTaskPost = new InspectionLocationNameAsyncTaskPost(MainActivity.getInstance(),args){
				@Override
				public void onPostExecute(String result) {
					String calledActivity = mReturnString;
					if (checkForSuccess()){
						progress.dismiss();
						MainActivity.isTryAgainPressed = false;
						setDealers(calledActivity);
					}
				}
			};
			inspectionLocationNameAsyncTaskPost.executeOnExecutor(MizeAsyncTask.THREAD_POOL, new Void[0]);
		}
	}
	
	/**
	 * Resets paging and drops the list, closes the delete mode and any dialog, and hides the new
	 * action and options menu.
	 */
	@Override
	public void onPause() {
		super.onPause();
		mPdiPageIndex = 1;
		// With mPdiList null, loadData on the next load issues a fresh request instead of
		// redisplaying old rows.
		mPdiList = null;
		if (mActionMode != null) {
			mActionMode.finish();
		}
		
		if (alertDialog != null && alertDialog.isShowing()){
			alertDialog.dismiss();
		}
		
		MainActivity.getMainActivityInstance().fields.mShowNewAction = false;
		this.setHasOptionsMenu(false);
	}

	/**
	 * Supplies the saved-search fragment variant shown by this list.
	 */
	@Override
	public SavedSearchFragment getSavedSearchFragment(){
		return new AgcoSavedSearchFragment();
	}

	/**
	 * Builds extra filter criteria for list requests from the user's type code. Admins, and types
	 * containing neither "admin" nor "dealer", get an empty array. Dealers get a status filter and
	 * a requestor-code filter, and on the personal tab also a created-by filter when the session
	 * has an id.
	 */
	@Override
	public JSONArray getAdditionalAttributes() {
		JSONArray additionalAttributesArray = new JSONArray();

		if (MainActivity.getMainActivityInstance()
				.getPreference("TYPECODE").toLowerCase().contains("admin")) {
			return additionalAttributesArray;
		}
		else if (MainActivity.getMainActivityInstance()
				.getPreference("TYPECODE").toLowerCase().contains("dealer")) {

			JSONObject status = new JSONObject();
			try {
				// With the advanced source, the status filter is IN over "Draft,pending" with an
				// AND criteria condition. Otherwise it is EQ "Draft".
				if ((InspectionSpecs.getInstance().selectedSrc).equalsIgnoreCase("SB_ADVANCED_INSPECTION")) {
					status.put("name", "master_InspectionStatus");
					status.put("value", "Draft,pending");
					status.put("condition", "IN");
					status.put("criteriaCondition", "AND");
				} else {
					status.put("name", "master_InspectionStatus");
					status.put("value", "Draft");
					status.put("condition", "EQ");
				}
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			JSONObject dealerCode = new JSONObject();
			try {
				// Branch tab: with no other dealer codes known, the filter uses EQN on the user's
				// own code; otherwise it uses IN over the joined list, such as "A,C". If mRequest
				// matches neither key, dealerCode stays an empty object but is still added.
				if (mRequest.equals("MY_BRANCH_PDI")) {
					dealerCode.put("name", "master_RequestorCode");
					if (dealersString.equals("")) {
						dealerCode.put("value", MainActivity.getMainActivityInstance().getPreference("CODE"));
						dealerCode.put("condition", "EQN");
					} else {
						dealerCode.put("value", dealersString);
						dealerCode.put("condition", "IN");
					}
				} else if (mRequest.equals("MY_PDI")) {
					dealerCode.put("name", "master_RequestorCode");
					dealerCode.put("value", MainActivity.getMainActivityInstance().getPreference("CODE"));
					dealerCode.put("condition", "EQ");
				}
				additionalAttributesArray.put(status);
				additionalAttributesArray.put(dealerCode);

				if (mRequest.equalsIgnoreCase("MY_PDI")) {

					// Created by should be added only for MY_PDI
					if (CommonUtilities.getInstance().getUserSessionInfo(getActivity()) != null &&
							CommonUtilities.getInstance().getUserSessionInfo(getActivity()).getId() != null) {
						JSONObject createdBy = new JSONObject();
						createdBy.put("name", "master_CreatedBy");
						createdBy.put("value", CommonUtilities.getInstance().getUserSessionInfo(getActivity()).getId());
						createdBy.put("condition", "EQ");
						additionalAttributesArray.put(createdBy);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

		return additionalAttributesArray;

	}
	
	/**
	 * Downloads the row's form for offline use when storage allows and the device is online, then
	 * hands it to downloadFormData. When storage is short, the warning is shown and any pending
	 * command runs at once and is cleared. The return value is the storage check result.
	 */
	@Override
	public boolean saveForOffline(int position, PdiListAdapter.Command command) {
		this.mCommand = command;

		HomeList item = (HomeList) myPdiList.getItemAtPosition(position);
		String productId = "";
		// Stops at the first master_Id. With none, productId stays empty.
		for (int i = 0; i < item.getAttributes().length; i++) {
			if (item.getAttributes()[i].getName().equals("master_Id")) {
				productId = item.getAttributes()[i].getValue();
				break;
			}
		}
		boolean storage = getStorage();
		if(storage){
			if (ConnectionManager.getInstance().isInternetAvailable(MainActivity.getInstance())) {
				PdiDetailsAsyncTaskPost pdiDetailsAsyncTaskPost = new PdiDetailsAsyncTaskPost(MainActivity.getInstance(),productId,"download_type"){
					@Override
					public void onPostExecute(String result) {
						if (checkForSuccess()) {
							Log.e("onPostExecute", "onPostExecute method");
							try {
								progress.dismiss();

								InspectionForm[] forms = new Gson().fromJson(
										new JSONObject(mReturnString).get("items").toString(), InspectionForm[].class);

								downloadFormData(mReturnString, forms);
							}catch (Exception e){
								Log.e("onPostExecute", e.getMessage());
							}
						}
						else {
							try {
								if (mReturnString != null ) {
									Meta meta = new Gson().fromJson(mReturnString, Meta.class);
									handleDeviceBlockForPdiList(mReturnString);
								}
							} catch (JsonSyntaxException e) {
								e.printStackTrace();
							} catch (Exception e) {
								e.printStackTrace();
							} finally {
								if (progress.isShowing()) {
									progress.dismiss();
								}
							}
						}
					}
				};
				pdiDetailsAsyncTaskPost.executeOnExecutor(MizeAsyncTask.THREAD_POOL, new Void[0]);

			}
		}else {
			if (mCommand != null) {
				mCommand.execute();
				mCommand = null;
			}
		}

		return storage;
	}

	/**
	 * Shows a warning and returns false when the free storage from calucluateStorage is below the
	 * inherited STORAGE_LIMIT. A value equal to the limit counts as enough.
	 */
	@Override
	public boolean getStorage() {
		if (MizeUtil.calucluateStorage() < STORAGE_LIMIT) {
			MizeUtil.showDialog(MainActivity.getInstance(),R.string.warning,R.string.deleteSavedPDI);
			return false;
		}else{
			return true;
		}
	}

	/**
	 * Sets the activity title from the source, the tab and the action bar's navigation index.
	 * Index 0 shows the source's base title, index 1 the tab's title, and index 2 the issues
	 * title. The index 2 check runs last, so it overrides the others.
	 */
	@Override
	public void setHeader() {

		if (MainActivity.getInstance().getActionBar() != null) {

			if (InspectionSpecs.getInstance().selectedSrc.equalsIgnoreCase("SB_ADVANCED_INSPECTION")) {
				if(mRequest != null && mRequest.equals("MY_PDI") && MainActivity.getInstance().getActionBar().getSelectedNavigationIndex() == 1){
					if (LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.Label_My_Adv_Insp)) != null) {
						MainActivity.getInstance().setTitle(LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.Label_My_Adv_Insp)));
					} else {
						MainActivity.getInstance().setTitle(MainActivity.getInstance().getResources().getString(R.string.my_adv_insp));
					}
				}else if(mRequest != null && mRequest.equals("MY_BRANCH_PDI") && MainActivity.getInstance().getActionBar().getSelectedNavigationIndex() == 1){
					if (LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.Label_My_Adv_Branch_Insp)) != null) {
						MainActivity.getInstance().setTitle(LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.Label_My_Adv_Branch_Insp)));
					} else {
						MainActivity.getInstance().setTitle(MainActivity.getInstance().getResources().getString(R.string.my_adv_branch_insp));
					}
				}

				if (MainActivity.getInstance().getActionBar().getSelectedNavigationIndex() == 0) {
					MainActivity.getInstance().setTitle(com.selvimex.androidutils.localization.LocalizationHelper.getInstance().getLocaleString(
							getString(R.string.Label_Adavanced_Inspection),
							getString(R.string.adv_insp)));
				}
			} else {
				// In the standard source, "MY_PDI" sets its title on any index. A following index
				// 0 check then replaces it with the base title.
				if( mRequest != null && mRequest.equals("MY_PDI")){
					if (LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.Label_My_Pdi)) != null) {
						MainActivity.getInstance().setTitle(LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.Label_My_Pdi)));
					} else {
						MainActivity.getInstance().setTitle(MainActivity.getInstance().getResources().getString(R.string.myPdi));
					}
				}else if(mRequest != null && mRequest.equals("MY_BRANCH_PDI") && MainActivity.getInstance().getActionBar().getSelectedNavigationIndex() == 1){
					if (LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.Label_My_Branch_Pdi)) != null) {
						MainActivity.getInstance().setTitle(LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.Label_My_Branch_Pdi)));
					} else {
						MainActivity.getInstance().setTitle(MainActivity.getInstance().getResources().getString(R.string.myBranchPdi));
					}
				}

				if (MainActivity.getInstance().getActionBar() != null && MainActivity.getInstance().getActionBar().getSelectedNavigationIndex() == 0) {
					MainActivity.getInstance().setTitle(MainActivity.getInstance().getResources().getString(R.string.PDI));
				}

			}


			if (MainActivity.getInstance().getActionBar() != null && MainActivity.getInstance().getActionBar().getSelectedNavigationIndex() == 2) {
				if (LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.locale_label_inspection_with_issues)) != null) {
					MainActivity.getInstance().setTitle(LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.locale_label_inspection_with_issues)));
				} else {
					MainActivity.getInstance().setTitle(MainActivity.getInstance().getResources().getString(R.string.label_inspection_with_issues));
				}
			}
		}
	}

	/**
	 * Requests the next page when the end of the list is visible while scrolling down. totalPages
	 * is the row count divided by 10. With 10 rows at page 1, 1 <= 1 requests page 2. With 20 rows
	 * at page 2, page 3 is requested. If page 3 adds only 5 rows, 25 rows give 2 pages, and 3 <= 2
	 * stops paging.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		  
		final boolean loadMore = firstVisibleItem + visibleItemCount >= totalItemCount;
		int totalPages = (totalItemCount/10) ;
		if (loadMore && totalItemCount > 0) {
			// Equal positions are skipped, so repeated scroll callbacks at the same spot send no
			// duplicate request.
			if (prevVisibleItem != firstVisibleItem) {
			    
			    if (prevVisibleItem < firstVisibleItem) {
			    	if (mPdiPageIndex <= totalPages) {
					System.out.println("Loading..."+mPdiPageIndex);
					mPdiPageIndex = mPdiPageIndex + 1;
					get_data(mSearckKey, mPdiPageIndex,mResultDef);
					}
			    }
			    // Updated only while the end is visible. Each forward move of the first row can
			    // fire at most one request.
			    prevVisibleItem = firstVisibleItem;
			}
		}
		
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	} 
	
	/**
	 * Reads the first app message of a failed response. DEVICE_BLOCKED opens the blocked dialog,
	 * and GEN_TEC_001 shows its text. A pending delete shows the text and clears isDelete. Any
	 * other code shows the no-results view. Codes are compared ignoring case and must be non-null.
	 */
	@Override
	public void handleDeviceBlockForPdiList(String returnString) {
		Meta meta = null;
		try {
			meta = new Gson().fromJson(returnString, Meta.class);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		}
		// Only act when the first app message has a description
		if (meta != null && meta.getAppMessages() != null &&
				meta.getAppMessages().size() > 0 && meta.getAppMessages().get(0).getShortDesc() != null) {
			if (meta.getAppMessages().get(0).getCode().equalsIgnoreCase("DEVICE_BLOCKED")) {

				// Open Try again dialog
				showTryAgainDialog(MainActivity.getInstance(), meta);

			} else if (meta.getAppMessages().get(0).getCode().equalsIgnoreCase("GEN_TEC_001")) {
				MizeUtil.showDialog(MainActivity.getInstance(), meta.getAppMessages().get(0).getShortDesc());
			} else if(isDelete){
				isDelete = false;
				MizeUtil.showDialog(MainActivity.getInstance(), meta.getAppMessages().get(0).getShortDesc());
			}else {
				
				// handle no result condition 
				displayNoResults(returnString);
			}
			
		}
	}
	/**
	 * Builds the title, message and button text from localized labels with resource fallbacks, and
	 * appends the server's short description on a new line. The combined message is passed to the
	 * device-blocked alert in both message positions. It needs the same first-message description
	 * as its caller.
	 */
	public void showTryAgainDialog(AppCompatActivity activity, Meta meta) {

		if (activity != null && meta != null && meta.getAppMessages() != null &&
				meta.getAppMessages().size() > 0 && meta.getAppMessages().get(0).getShortDesc() != null) {

			String alertTitle = activity.getResources().getString(R.string.deactivation_title);
			alertTitle = LocalizationHelper.getLabelDisplayValue(activity.getResources().getString(R.string.Label_Device_Blocked_Title)) != null ?
					LocalizationHelper.getLabelDisplayValue(activity.getResources().getString(R.string.Label_Device_Blocked_Title)) : alertTitle;

			String alertMessage = activity.getResources().getString(R.string.deactivation_msg);
			alertMessage = LocalizationHelper.getLabelDisplayValue(activity.getResources().getString(R.string.Label_Device_Blocked_Msg)) != null ?
					LocalizationHelper.getLabelDisplayValue(activity.getResources().getString(R.string.Label_Device_Blocked_Msg)) : alertMessage;

			String okText = activity.getResources().getString(R.string.Label_OK);
			okText = LocalizationHelper.getLabelDisplayValue(activity.getResources().getString(R.string.Label_OK)) != null ?
					LocalizationHelper.getLabelDisplayValue(activity.getResources().getString(R.string.Label_OK)) : okText;

			alertMessage += "\n" + meta.getAppMessages().get(0).getShortDesc();
			CommonUtilities.getInstance().showDeviceBlockAlert(MainActivity.getInstance(), alertMessage, alertTitle, alertMessage, okText);
			
		}
	}
	
}
