/*
 * Builds the support dashboard screen, shows the options the user's features and access rights
 * allow, and lists recently used support records. onCreateView clears the shared
 * SupportActionHandler state and binds the views. It then shows or hides each option row by
 * feature and access checks, attaches click handlers that open other fragments or activities, and
 * applies branding and localized labels. Finally it saves the visibility of the inbox, my-branch
 * and search rows. onResume reloads up to MAX_NO_OF_RESULTS recents, rebuilds their rows and calls
 * handleOffline, which switches between the online rows and the offline inbox row. A long-press on
 * a recent row stores its index in recentPosition, and onContextItemSelected then asks for
 * confirmation before deleting that record and refreshing the fragment.
 */
package com.selvimex.support.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.Gson;
import com.selvimex.androidutils.actionbar.NavigationHandler;
import com.selvimex.androidutils.brandingmanager.BrandingHelper;
import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.androidutils.networkconnection.ConnectionManager;
import com.selvimex.androidutils.offline.SBOfflineDownloadsFragment;
import com.selvimex.couchbase.CDBOfflineDataHolder;
import com.selvimex.dateformat.DateFormatManager;
import com.selvimex.domain.branding.MZSupportBrandProperties;
import com.selvimex.domain.common.NavMenu;
import com.selvimex.domain.productfilter.GlobalFilterDetails;
import com.selvimex.domain.productfilter.GlobalFilterModel;
import com.selvimex.domain.serviceentity.ServiceEntity;
import com.selvimex.offlinedataapi.OfflineDataHelper;
import com.selvimex.offlinedataapi.OfflineDataModel;
import com.selvimex.privileges.cc_privileges.AccessControlManager;
import com.selvimex.support.R;
import com.selvimex.support.activity.SupportGlobalSearchResultDisplayActivity;
import com.selvimex.support.common.SupportActionHandler;
import com.selvimex.support.common.SupportConstants;
import com.selvimex.support.common.SupportSpecs;
import com.selvimex.support.domainhandler.SupportProductDetails;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class OverViewFragment extends Fragment
{

	private Button btn_su_inbox;
	private Button btn_su_new;
	private TextView tv_su_overview;
	private TextView tv_su_ov_sec_description;
	private ImageView iv_su_polygon;
	/**
	 * Set to this instance in onCreateView so the delete dialog's listener can pass the fragment
	 * to refreshFragment.
	 */
	public OverViewFragment overViewFragment;

	private TextView tv_su_square, tv_su_ttf_new, tv_su_ttf_inbox, tv_su_ttf_mybranch, tv_su_ttf_feature_activation,tv_su_ttf_offline_inbox,tv_su_ttf_search_icon;
	private RelativeLayout rl_su_inbox, rl_su_new, rl_su_mybranch,rl_feature_activation,rl_offine_inbox,rl_su_search;

	private LinearLayout recentsLayout;
	private boolean oncretealreadyCalled = false;
	/**
	 * Cap on how many recents are fetched in onResume and again after a delete.
	 */
	public final int MAX_NO_OF_RESULTS = 10;
	/**
	 * Reloaded in onResume and after a delete; each row's tag is an index into this list, so the
	 * rows and the list must come from the same load.
	 */
	private List<OfflineDataModel> recentsList = null;
	public MZSupportBrandProperties mzSupportBrandProps = new MZSupportBrandProperties();
	/**
	 * Index of the recent row whose context menu was opened last; stays -1 until a menu has been
	 * opened.
	 */
	int recentPosition = -1;
	Typeface typeFace;
	ScrollView scroll_view_main;
	GlobalFilterModel globalFilterModelObj;
	private boolean isAAGCO_Client = false;
	private TextView globalSearchIcon;
	/**
	 * Visibilities left by the access checks at the end of onCreateView; handleOffline restores
	 * them when the device is online.
	 */
	private int inboxVisibility, mybranchVisibility, searchVisibility;

	TextView globalFilterIcon;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Must run before anything that later refreshes this fragment through overViewFragment.
		overViewFragment = this;
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.support_over_view_fragment, container, false);

		// Read before the global filter model is cleared to null near the end of this method.
		globalFilterModelObj=GlobalFilterDetails.getInstance().getGlobalFilterModel();
		// Resets the shared handler so no client map, save or submit flag, domain or proceed flag
		// from an earlier screen carries over into the next flow.
		SupportActionHandler.getInstance().offlineClientMap = null;
		SupportActionHandler.getInstance().onlineClientMap = null;
		SupportActionHandler.getInstance().isSaveOrSubmitAction = false;
		SupportActionHandler.getInstance().setCurrentDomain(null);
		SupportActionHandler.getInstance().canProceedFurther = false;
		// Binds every view field; all the visibility and listener code below depends on it having
		// run first.
		initializeViews(view);

		// Plain white background when the background image feature is off
		if (!AccessControlManager.getInstance().isFeatureIncluded(SupportSpecs.getInstance().getActivityInstance(), "FEATURE_BACKGROUND_IMAGE")) {
			// getColor(int) on Resources resolves the colour resource without a theme.
			scroll_view_main.setBackgroundColor(SupportSpecs.getInstance().getActivityInstance().getResources().getColor(R.color.white));
		}

		typeFace = SupportSpecs.getInstance().typeFace;
		// Client-specific dashboard options
		isAAGCO_Client = AccessControlManager.getInstance().isFeatureIncluded(SupportSpecs.getInstance().getActivityInstance(), "FEATURE_AGCO_CLIENT");
		// The client feature changes the dashboard: the inbox row is relabelled, the search row is
		// shown, and work queue access decides both the inbox and my-branch rows.
		if (isAAGCO_Client) {
			btn_su_inbox.setText(getResources().getString(R.string.service_tab_segment_my_incident_name));
			rl_su_search.setVisibility(View.VISIBLE);
			if (!AccessControlManager.getInstance().isAccessAllowed(SupportSpecs.getInstance().getActivityInstance(), "SUPPORT_WORK_QUEUE", null, null)) {
				rl_su_inbox.setVisibility(View.GONE);
				rl_su_mybranch.setVisibility(View.GONE);
			} else {
				// Users with ISOLATED_DEALER_RETRIEVE access lose the my-branch row even though
				// they may open the work queue.
				if (AccessControlManager.getInstance().isAccessAllowed(getActivity(), "ISOLATED_DEALER_RETRIEVE", null, null))
					rl_su_mybranch.setVisibility(View.GONE);
				else
					rl_su_mybranch.setVisibility(View.VISIBLE);

				// My-branch and inbox both open SupportWorkQueueFragment. They differ only in
				// isMyIncidentsSlected, which is false here and true for the inbox, so the work
				// queue can tell which list was asked for.
				rl_su_mybranch.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						SupportConstants.isInboxTabSelected = false;
						SupportConstants.isMyIncidentsSlected = false;
						SupportActionHandler.getInstance().setCurrentDomain(null);
						NavigationHandler navHandler = NavigationHandler.getInstance();
						FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
						navHandler.navigateToFragment(SupportSpecs.getInstance().getContainer_ID(), getActivity().getSupportFragmentManager(), fragmentTransaction, new SupportWorkQueueFragment());
					}
				});

				rl_su_inbox.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						SupportConstants.isInboxTabSelected = false;
						SupportConstants.isMyIncidentsSlected = true;
						SupportActionHandler.getInstance().setCurrentDomain(null);
						NavigationHandler navHandler = NavigationHandler.getInstance();
						FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
						navHandler.navigateToFragment(SupportSpecs.getInstance().getContainer_ID(), getActivity().getSupportFragmentManager(), fragmentTransaction, new SupportWorkQueueFragment());
					}
				});
			}

			// Opens the search results activity with the global search type and a go_to_results
			// value of 0.
			rl_su_search.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					SupportActionHandler.getInstance().setCurrentDomain(null);
					Intent goldenrecordIntent = new Intent(SupportSpecs.getInstance().getActivityInstance(), SupportGlobalSearchResultDisplayActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("type_of_search", "global_search");
					bundle.putInt("go_to_results", 0);
					goldenrecordIntent.putExtras(bundle);
					startActivity(goldenrecordIntent);

				}
			});

			// With this feature on, the New row needs both SUPPORT_NEW and PRODUCT_SUPPORT_NEW;
			// with it off, SUPPORT_NEW alone is enough.
			if (AccessControlManager.getInstance().isFeatureIncluded(SupportSpecs.getInstance().getActivityInstance(), "ENABLE_NEW_PERMISSIONS_FOR_SAVE_SUBMIT_NEW")) {
				if (AccessControlManager.getInstance().isAccessAllowed(SupportSpecs.getInstance().getActivityInstance(), "SUPPORT_NEW", null, null)
						&& AccessControlManager.getInstance().isAccessAllowed(SupportSpecs.getInstance().getActivityInstance(), "PRODUCT_SUPPORT_NEW", null, null)) {
					rl_su_new.setVisibility(View.VISIBLE);
					rl_su_new.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							NavigationHandler navHandler = NavigationHandler.getInstance();
							FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
							navHandler.navigateToFragment(SupportSpecs.getInstance().getContainer_ID(), getActivity().getSupportFragmentManager(), fragmentTransaction, new SupportNewFragment());
						}
					});
				} else {
					rl_su_new.setVisibility(View.GONE);
				}

			} else {
				// When access is allowed, visibility is left as the layout defines it; only the
				// listener is attached.
				if (!AccessControlManager.getInstance().isAccessAllowed(SupportSpecs.getInstance().getActivityInstance(), "SUPPORT_NEW", null, null)) {
					rl_su_new.setVisibility(View.GONE);
				} else {
					rl_su_new.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {

							NavigationHandler navHandler = NavigationHandler.getInstance();
							FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
							navHandler.navigateToFragment(SupportSpecs.getInstance().getContainer_ID(), getActivity().getSupportFragmentManager(), fragmentTransaction, new SupportNewFragment());
						}
					});
				}
			}

		} else {

			// Outside the client feature, the my-branch and search rows are not touched here, so
			// they keep the visibility the layout gives them.
			if (!AccessControlManager.getInstance().isAccessAllowed(SupportSpecs.getInstance().getActivityInstance(), "SUPPORT_WORK_QUEUE", null, null)) {
				rl_su_inbox.setVisibility(View.GONE);
			} else {
				rl_su_inbox.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						NavigationHandler navHandler = NavigationHandler.getInstance();
						FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
						navHandler.navigateToFragment(SupportSpecs.getInstance().getContainer_ID(), getActivity().getSupportFragmentManager(), fragmentTransaction, new SupportWorkQueueFragment());
					}
				});
			}

			// The same SUPPORT_NEW check as the client branch without the extra permission,
			// opening SupportNewFragment.
			if (!AccessControlManager.getInstance().isAccessAllowed(SupportSpecs.getInstance().getActivityInstance(), "SUPPORT_NEW", null, null)) {
				rl_su_new.setVisibility(View.GONE);
			} else {
				rl_su_new.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						NavigationHandler navHandler = NavigationHandler.getInstance();
						FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
						navHandler.navigateToFragment(SupportSpecs.getInstance().getContainer_ID(), getActivity().getSupportFragmentManager(), fragmentTransaction, new SupportNewFragment());
					}
				});
			}
		}
		// Lets this fragment take part in the activity's options menu, which onResume invalidates.
		setHasOptionsMenu(true);
		// Must run before applyBranding, which reads mzSupportBrandProps.
		initBrandPropertiesObject();
		applyBranding(view);
		displayLocaleLabels(view);
		// Clears the shared filter model after it was read at the top, so the filter state starts
		// empty from this screen.
		GlobalFilterDetails.getInstance().setGlobalFilterModel(null);

		// Marks "sb_support" as the selected item in CDBOfflineDataHolder before opening the
		// offline downloads fragment, so that fragment can find which data set to list.
		rl_offine_inbox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NavMenu selectedSB = new NavMenu();
				selectedSB.setItemName("sb_support");
				selectedSB.setItemSrc("sb_support");
				selectedSB.setItemIcon(getString(R.string.icon_sb_support));

				CDBOfflineDataHolder.getInstance().setSelectedSBObj(selectedSB);
				CDBOfflineDataHolder.getInstance().setSelectedSBName("sb_support");

				SBOfflineDownloadsFragment offlineDwnldsFragment = new SBOfflineDownloadsFragment();
				NavigationHandler navHandler = NavigationHandler.getInstance();
				FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
				navHandler.navigateToFragment(SupportSpecs.getInstance().getContainer_ID(), getActivity().getSupportFragmentManager(), fragmentTransaction, offlineDwnldsFragment);
				// Set after the navigation call, so edit mode is on for the offline screen that
				// was just opened.
				SupportConstants.IS_IN_EDIT_MODE = true;
			}
		});

		// This row opens the same SupportNewFragment as the New row; no access check guards it
		// here.
		rl_feature_activation.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NavigationHandler navHandler = NavigationHandler.getInstance();
				FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
				navHandler.navigateToFragment(SupportSpecs.getInstance().getContainer_ID(), getActivity().getSupportFragmentManager(), fragmentTransaction, new SupportNewFragment());
			}
		});

		// Taken only after every access check above has run, so handleOffline restores the result
		// of those checks and not the layout defaults.
		inboxVisibility = rl_su_inbox.getVisibility();
		mybranchVisibility = rl_su_mybranch.getVisibility();
		searchVisibility = rl_su_search.getVisibility();
		return view;
	}

	/**
	 * Looks up all views in the inflated layout. The icon text views get the shared typeface and
	 * are brought in front of their siblings so they draw over the row backgrounds.
	 */
	private void initializeViews(View view)
	{
		scroll_view_main = (ScrollView) view.findViewById(R.id.scroll_view_main);
		iv_su_polygon = (ImageView) view.findViewById(R.id.iv_su_ov_polygon);
		tv_su_overview = (TextView) view.findViewById(R.id.tv_su_overview);
		tv_su_ov_sec_description = (TextView) view.findViewById(R.id.tv_su_ov_sec_description);
		btn_su_inbox = (Button) view.findViewById(R.id.btn_su_inbox);
		btn_su_new = (Button) view.findViewById(R.id.btn_su_new);
		tv_su_square = (TextView) view.findViewById(R.id.tv_su_square);
		tv_su_square.setTypeface(SupportSpecs.getInstance().typeFace);
		tv_su_square.bringToFront();
		tv_su_ttf_new = (TextView) view.findViewById(R.id.tv_su_ttf_new);
		tv_su_ttf_new.setTypeface(SupportSpecs.getInstance().typeFace);
		tv_su_ttf_new.bringToFront();
		tv_su_ttf_inbox = (TextView) view.findViewById(R.id.tv_su_ttf_inbox);
		tv_su_ttf_inbox.setTypeface(SupportSpecs.getInstance().typeFace);
		tv_su_ttf_inbox.bringToFront();
		tv_su_ttf_mybranch = (TextView) view.findViewById(R.id.tv_su_ttf_mybranch);
		tv_su_ttf_feature_activation = (TextView) view.findViewById(R.id.tv_su_ttf_feature_activation);
		tv_su_ttf_offline_inbox = (TextView) view.findViewById(R.id.tv_su_ttf_offline_inbox);
		tv_su_ttf_search_icon = (TextView) view.findViewById(R.id.tv_su_ttf_search_icon);
		tv_su_ttf_mybranch.setTypeface(SupportSpecs.getInstance().typeFace);
		tv_su_ttf_feature_activation.setTypeface(SupportSpecs.getInstance().typeFace);
		tv_su_ttf_search_icon.setTypeface(SupportSpecs.getInstance().typeFace);
		tv_su_ttf_offline_inbox.setTypeface(SupportSpecs.getInstance().typeFace);
		tv_su_ttf_mybranch.bringToFront();
		tv_su_ttf_feature_activation.bringToFront();
		tv_su_ttf_search_icon.bringToFront();
		rl_su_inbox = (RelativeLayout) view.findViewById(R.id.rl_su_inbox);
		rl_feature_activation = (RelativeLayout) view.findViewById(R.id.rl_feature_activation);
		rl_su_new = (RelativeLayout) view.findViewById(R.id.rl_su_new);
		rl_su_mybranch = (RelativeLayout) view.findViewById(R.id.rl_su_mybranch);
		rl_su_search = (RelativeLayout) view.findViewById(R.id.rl_su_search);
		recentsLayout = (LinearLayout) view.findViewById(R.id.recentsLayout);
		rl_offine_inbox = (RelativeLayout) view.findViewById(R.id.rl_offine_inbox);
		tv_su_ttf_offline_inbox.bringToFront();
		tv_su_ttf_offline_inbox.setTypeface(SupportSpecs.getInstance().typeFace);
		tv_su_ttf_offline_inbox = (TextView) view.findViewById(R.id.tv_su_ttf_offline_inbox);
	}

	/**
	 * Reads the branding object by class name from the brand manager. On null it falls back to a
	 * default instance, so applyBranding's null check is always passed and only the individual
	 * getters can return null.
	 */
	private void initBrandPropertiesObject()
	{
		mzSupportBrandProps = (MZSupportBrandProperties) SupportSpecs.getInstance().brandManager.getBrandingProperties("com.selvimex.domain.branding.MZSupportBrandProperties");
		if (mzSupportBrandProps == null) {
			mzSupportBrandProps = new MZSupportBrandProperties();
		}
	}

	/**
	 * Applies each branding value only when it is non-null and non-empty, so missing values leave
	 * the layout's look unchanged. Color.parseColor takes forms such as "#FF0000" and
	 * Float.parseFloat takes sizes such as "18" in sp. A malformed value throws, and nothing here
	 * catches it. The dashboard icon colour is used for both the inbox and new icons, and one text
	 * colour and size for both buttons.
	 */
	private void applyBranding(View view)
	{
		if (mzSupportBrandProps != null) {
			if (mzSupportBrandProps.getDashboardLogoImgName() != null && !mzSupportBrandProps.getDashboardLogoImgName().equals("")) {
				BrandingHelper.getInstance().changeBrandIcon(iv_su_polygon, mzSupportBrandProps.getDashboardLogoImgName(), SupportSpecs.getInstance().getActivityInstance());
			}

			if (mzSupportBrandProps.getDashboardSquareImgFont() != null && !mzSupportBrandProps.getDashboardSquareImgFont().equals("")) {
				BrandingHelper.getInstance().changeBrandIcon(tv_su_square, mzSupportBrandProps.getDashboardSquareImgFont(), SupportSpecs.getInstance().getActivityInstance());
			}

			if (mzSupportBrandProps.getDashboardHeaderTextColor() != null && !mzSupportBrandProps.getDashboardHeaderTextColor().equals("")) {
				tv_su_overview.setTextColor(Color.parseColor(mzSupportBrandProps.getDashboardHeaderTextColor()));
			}

			if (mzSupportBrandProps.getDashboardHeaderTextSize() != null && !mzSupportBrandProps.getDashboardHeaderTextSize().equals("")) {
				tv_su_overview.setTextSize(Float.parseFloat((mzSupportBrandProps.getDashboardHeaderTextSize())));
			}

			if (mzSupportBrandProps.getDashboardOptionHeaderTextColor() != null && !mzSupportBrandProps.getDashboardOptionHeaderTextColor().equals("")) {
				tv_su_ov_sec_description.setTextColor(Color.parseColor(mzSupportBrandProps.getDashboardOptionHeaderTextColor()));
			}

			if (mzSupportBrandProps.getDashboardOptionHeaderTextSize() != null && !mzSupportBrandProps.getDashboardOptionHeaderTextSize().equals("")) {
				tv_su_ov_sec_description.setTextSize(Float.parseFloat(mzSupportBrandProps.getDashboardOptionHeaderTextSize()));
			}

			if (mzSupportBrandProps.getDashboardOptionInboxImgFont() != null && !mzSupportBrandProps.getDashboardOptionInboxImgFont().equals("")) {
				BrandingHelper.getInstance().changeBrandIcon(tv_su_ttf_inbox, mzSupportBrandProps.getDashboardOptionInboxImgFont(), SupportSpecs.getInstance().getActivityInstance());
			}

			if (mzSupportBrandProps.getDashboardOptionDashboardImgFontColor() != null && !mzSupportBrandProps.getDashboardOptionDashboardImgFontColor().equals("")) {
				tv_su_ttf_inbox.setTextColor(Color.parseColor(mzSupportBrandProps.getDashboardOptionDashboardImgFontColor()));
			}

			if (mzSupportBrandProps.getDashboardOptionTextColor() != null && !mzSupportBrandProps.getDashboardOptionTextColor().equals("")) {
				btn_su_inbox.setTextColor(Color.parseColor(mzSupportBrandProps.getDashboardOptionTextColor()));
			}

			if (mzSupportBrandProps.getDashboardOptionTextSize() != null && !mzSupportBrandProps.getDashboardOptionTextSize().equals("")) {
				btn_su_inbox.setTextSize(Float.parseFloat(mzSupportBrandProps.getDashboardOptionTextSize()));
			}

			if (mzSupportBrandProps.getDashboardOptionNewRegisterImgFont() != null && !mzSupportBrandProps.getDashboardOptionNewRegisterImgFont().equals("")) {
				BrandingHelper.getInstance().changeBrandIcon(tv_su_ttf_new, mzSupportBrandProps.getDashboardOptionNewRegisterImgFont(), SupportSpecs.getInstance().getActivityInstance());
			}

			if (mzSupportBrandProps.getDashboardOptionDashboardImgFontColor() != null && !mzSupportBrandProps.getDashboardOptionDashboardImgFontColor().equals("")) {
				tv_su_ttf_new.setTextColor(Color.parseColor(mzSupportBrandProps.getDashboardOptionDashboardImgFontColor()));
			}

			if (mzSupportBrandProps.getDashboardOptionTextColor() != null && !mzSupportBrandProps.getDashboardOptionTextColor().equals("")) {
				btn_su_new.setTextColor(Color.parseColor(mzSupportBrandProps.getDashboardOptionTextColor()));
			}

			if (mzSupportBrandProps.getDashboardOptionTextSize() != null && !mzSupportBrandProps.getDashboardOptionTextSize().equals("")) {
				btn_su_new.setTextSize(Float.parseFloat(mzSupportBrandProps.getDashboardOptionTextSize()));
			}
		}
	}

	/**
	 * Replaces each label with its localized value only when the lookup returns non-null;
	 * otherwise the text set earlier stays. For the client feature, the inbox keeps the
	 * my-incident string set in onCreateView unless a MY_INCIDENTS label exists, and the offline
	 * inbox button gets the INBOX label only in that case.
	 */
	private void displayLocaleLabels(View view)
	{
		if (LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_OVERVIEW)) != null) {
			tv_su_overview.setText(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_OVERVIEW)));
		}
		if (!isAAGCO_Client) {
			if (LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_INBOX)) != null) {
				btn_su_inbox.setText(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_INBOX)));
			}
		}

		if (!isAAGCO_Client) {
			if (LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_OVERVIEW_NEW)) != null) {
				btn_su_new.setText(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_OVERVIEW_NEW)));
			}
		}

		TextView recentTxt = (TextView) view.findViewById(R.id.recentsHeadingTxt);
		Button mybranchtxt = (Button)view.findViewById(R.id.btn_su_mybranch);
		Button searchTxt = (Button)view.findViewById(R.id.btn_su_search_txt);
		Button offlineInboxTxt = (Button)view.findViewById(R.id.btn_su_offline_inbox);
		Button featureActvtnTxt = (Button)view.findViewById(R.id.btn_su_feature_activation);
		if (LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_RECENTLY_VIEWED)) != null) {
			recentTxt.setText(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_RECENTLY_VIEWED)));
		}


		// Client-specific labels
		if (isAAGCO_Client) {
			if (LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_NEW_INCIDENT)) != null) {
				btn_su_new.setText(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_NEW_INCIDENT)));
			}
			if (LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_MY_INCIDENTS)) != null) {
				btn_su_inbox.setText(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_MY_INCIDENTS)));
			}
			if (LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_MY_BRNCH_INCIDENT)) != null) {
				mybranchtxt.setText(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_MY_BRNCH_INCIDENT)));
			}
			if (LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_SUPPORT_OPTION)) != null) {
				tv_su_ov_sec_description.setText(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_SUPPORT_OPTION)));
			}
			if (LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.locale_label_search)) != null) {
				searchTxt.setText(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.locale_label_search)));
			}
			if (LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_INBOX)) != null) {
				offlineInboxTxt.setText(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_INBOX)));
			}
		}

	}
	
	
	/**
	 * Builds one clickable row and one 1 px divider per usable recent, appending both to
	 * recentsLayout. Entries that are null or have no action are skipped, but the loop index is
	 * still used as the tag. A list of [A, null, B] therefore gives rows tagged 0 and 2, which
	 * still point to the right list items. Any exception is printed and the rows added before it
	 * stay on screen.
	 */
	private void displayRecents()
	{
		try {
			if(recentsList != null && recentsList.size() > 0) {
				for (int i = 0; i < recentsList.size(); i++) {
					if (recentsList.get(i) == null || recentsList.get(i).getActionPerformed() == null)
						continue;
					
					//Create New Layout
					final LinearLayout linearLayout = new LinearLayout(SupportSpecs.getInstance().getActivityInstance());
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
					// LayoutParams margins and padding are in pixels, not dp; setTextSize(14) is
					// in sp.
					params.setMargins(15, 10, 15, 0);
					linearLayout.setLayoutParams(params);
					linearLayout.setBackground(getResources().getDrawable(R.drawable.recent_selector_drawable));
					
					//Create TextView and add current recent viewed entry
					TextView tv = new TextView(SupportSpecs.getInstance().getActivityInstance());
					ViewGroup.LayoutParams paramsTV = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
					tv.setLayoutParams(paramsTV);
					tv.setPadding(20, 20, 20, 20);
					tv.setTextSize(14);
					tv.setTextColor(this.getResources().getColor(R.color.support_recents_txt_color));
					tv.setText(convertActionForDisplay(i));
					
					linearLayout.addView(tv);
					// The tag carries the list index so the click and context-menu handlers can
					// find the record without capturing the loop variable.
					linearLayout.setTag(i);
					
					//Add Created LinearLayout to Recents Layout
					recentsLayout.addView(linearLayout);
					
					// Add Divider
					LinearLayout divider = new LinearLayout(SupportSpecs.getInstance().getActivityInstance());
					LinearLayout.LayoutParams paramsD = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
					paramsD.setMargins(15, 0, 15, 0);
					divider.setLayoutParams(paramsD);
					divider.setBackgroundColor(SupportSpecs.getInstance().getActivityInstance().getResources().getColor(R.color.recents_divider_color));
					recentsLayout.addView(divider);
					
					// Reads the position from the tag and opens that record; it checks only for
					// null, not whether the index is still in range.
					linearLayout.setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View view)
						{
							int pos = (int) linearLayout.getTag();
							if (recentsList != null && recentsList.size() > 0 && recentsList.get(pos) != null) {
								openRecentlyViewedServiceEntityRequest(recentsList.get(pos));
							}
						}
					});
					
					linearLayout.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
						@Override
						public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
							// Stores the row's index for onContextItemSelected, which receives
							// only the MenuItem. The check against the row's own id adds the
							// single "Delete" item with id 1.
							recentPosition = (int)linearLayout.getTag();
							if (v.getId() == linearLayout.getId()) {
								menu.add(0, 1, 1,
										"Delete");
							}
						}
					});

				}
			}

		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Acts on whatever row opened the menu last via recentPosition, whatever the item id, and
	 * returns true to consume the selection.
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		confirmDelete(recentPosition);
		return true;
	}

	/**
	 * Shows a non-cancelable yes/cancel dialog. On yes, it deserializes the record to get its id,
	 * removes it from the stored recents for the work-queue entity name, and reloads the list with
	 * the same cap. It then refreshes this fragment through overViewFragment; the rows themselves
	 * are rebuilt from recentsList in onResume. The parameter shadows the field, so the index
	 * captured when the dialog opened is the one deleted.
	 */
	private void confirmDelete(final int recentPosition) {

	    try {
			final AlertDialog alertDialog = new AlertDialog.Builder(SupportSpecs.getInstance().getActivityInstance()).create();
			String yesBtnStr = SupportSpecs.getInstance().getActivityInstance().getResources().getString(R.string.SUPPORT_YES);
			String cancelBtnStr = SupportSpecs.getInstance().getActivityInstance().getResources().getString(R.string.SUPPORT_CANCEL);
			alertDialog.setCancelable(false);
			String msgStr = SupportSpecs.getInstance().getActivityInstance().getResources().getString(R.string.SUPPORT_CONFIRM_DEL_MSG);
			alertDialog.setMessage(msgStr);


			alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, yesBtnStr, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {

					alertDialog.dismiss();
					if (recentsList != null && recentsList.size() > 0 && recentsList.get(recentPosition) != null) {
						OfflineDataModel selItem = recentsList.get(recentPosition);

						Gson gson = new Gson();
						ServiceEntity _serviceEntity = gson.fromJson(selItem.getSelItemJSON(), ServiceEntity.class);

						OfflineDataHelper offlineDataHelper = new OfflineDataHelper();
						offlineDataHelper.removeSelRecent(SupportSpecs.getInstance().getActivityInstance(), _serviceEntity.getId() + "", SupportSpecs.getInstance().support_entities_properties.getProperty("support_wq_entity_name"));
						recentsList = offlineDataHelper.getRecentsForSB(SupportSpecs.getInstance().getActivityInstance(), SupportSpecs.getInstance().support_entities_properties.getProperty("support_wq_entity_name"), MAX_NO_OF_RESULTS);

						NavigationHandler.getInstance().refreshFragment(getActivity().getSupportFragmentManager(), getActivity().getSupportFragmentManager().beginTransaction(), overViewFragment);
					}
				}
			});

			alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, cancelBtnStr, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					alertDialog.dismiss();
				}
			});
				
			alertDialog.show();
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Treats dateStr as epoch milliseconds, formats it with the locale format when
	 * DateFormatManager has one (otherwise "dd-MM-yyyy HH:mm:ss"), and appends the default time
	 * zone id. With a default zone of "UTC", the result ends in " UTC".
	 */
	private String convertDateForDisplay(String dateStr)
	{
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
			//Use the locale-specific format from DateFormatManager when available
			if (DateFormatManager.getDateTimeFormatForLocale(SupportSpecs.getInstance().getActivityInstance()) != null) {
				// The returned formatter gets the time zone set on it below.
				sdf = DateFormatManager.getDateTimeFormatForLocale(SupportSpecs.getInstance().getActivityInstance());
			}
			
			String sTimeZone = TimeZone.getDefault().getID();
			// Formats in the device's default zone, matching the zone id appended to the text.
			sdf.setTimeZone(TimeZone.getDefault());
			
			long timestamp = Long.parseLong(dateStr);
			String date = sdf.format(new Date(timestamp));
			return date + " " + sTimeZone;
		} catch(Exception e) {
			// A null or non-numeric timestamp gives an empty date, so the sentence still builds
			// with nothing after the word for "on".
			return "";
		}
	}
	
	private String convertActionForDisplay(int position)
	{
		// Builds e.g. "<entity code> was viewed on <date> <time zone>."
		OfflineDataModel selItem = recentsList.get(position);

		// Each row deserializes the stored JSON only to read the entity code shown at the start of
		// the sentence.
		Gson gson = new Gson();
		ServiceEntity _serviceEntity = gson.fromJson(selItem.getSelItemJSON(), ServiceEntity.class);

		// The words for "was" and "on" fall back to string resources, while each action word falls
		// back to the stored action in lower case.
		String entityCode = _serviceEntity.getEntityCode();
		
		String wasStr = "was";
		if(LocalizationHelper.getInstance().getLabelDisplayValue(SupportSpecs.getInstance().getActivityInstance().getString(R.string.SUPPORT_LOCAL_LABEL_WAS)) != null){
			wasStr = LocalizationHelper.getInstance().getLabelDisplayValue(SupportSpecs.getInstance().getActivityInstance().getString(R.string.SUPPORT_LOCAL_LABEL_WAS));
		}else{
			wasStr = SupportSpecs.getInstance().getActivityInstance().getString(R.string.SUPPORT_LABEL_WAS);
		}

		String onStr = "on";
		if(LocalizationHelper.getInstance().getLabelDisplayValue(SupportSpecs.getInstance().getActivityInstance().getString(R.string.SUPPORT_LOCAL_LABEL_ON)) != null){
			onStr = LocalizationHelper.getInstance().getLabelDisplayValue(SupportSpecs.getInstance().getActivityInstance().getString(R.string.SUPPORT_LOCAL_LABEL_ON));
		}else{
			onStr = SupportSpecs.getInstance().getActivityInstance().getString(R.string.SUPPORT_LOCAL_ON);
		}

		String actionPerformedStr = "";
		if(LocalizationHelper.getInstance().getLabelDisplayValue(SupportSpecs.getInstance().getActivityInstance().getString(R.string.SUPPORT_LOCAL_LABEL_SUBMITTED)) != null){
			actionPerformedStr = LocalizationHelper.getInstance().getLabelDisplayValue(SupportSpecs.getInstance().getActivityInstance().getString(R.string.SUPPORT_LOCAL_LABEL_SUBMITTED));
		}else{
			actionPerformedStr = selItem.getActionPerformed().toLowerCase();
		}

		// The lowercased, trimmed action picks the switch case. Stored "Viewed " becomes "viewed"
		// and uses the viewed label; an action such as "deleted" falls to the default and is shown
		// as it stands.
		String action = selItem.getActionPerformed().toLowerCase().trim();

		String copied = "";
		if(LocalizationHelper.getInstance().getLabelDisplayValue(SupportSpecs.getInstance().getActivityInstance().getString(R.string.SUPPORT_LOCAL_LABEL_COPIED)) != null){
			copied = LocalizationHelper.getInstance().getLabelDisplayValue(SupportSpecs.getInstance().getActivityInstance().getString(R.string.SUPPORT_LOCAL_LABEL_COPIED));
		}else{
			copied = selItem.getActionPerformed().toLowerCase();
		}
		String viewed = "";
		if(LocalizationHelper.getInstance().getLabelDisplayValue(SupportSpecs.getInstance().getActivityInstance().getString(R.string.SUPPORT_LOCAL_LABEL_VIEWED)) != null){
			viewed = LocalizationHelper.getInstance().getLabelDisplayValue(SupportSpecs.getInstance().getActivityInstance().getString(R.string.SUPPORT_LOCAL_LABEL_VIEWED));
		}else{
			viewed = selItem.getActionPerformed().toLowerCase();
		}
		String saved = "";
		if(LocalizationHelper.getInstance().getLabelDisplayValue(SupportSpecs.getInstance().getActivityInstance().getString(R.string.SUPPORT_LOCAL_LABEL_SAVED)) != null){
			saved = LocalizationHelper.getInstance().getLabelDisplayValue(SupportSpecs.getInstance().getActivityInstance().getString(R.string.SUPPORT_LOCAL_LABEL_SAVED));
		}else{
			saved = selItem.getActionPerformed().toLowerCase();
		}

		String recentActivity = "";
		// All cases build the same sentence shape and differ only in the action word. The
		// "submitted" case uses actionPerformedStr, which comes from the SUBMITTED label.
		switch (action)
		{
			case "submitted":
				recentActivity = entityCode + " " + wasStr + " " + actionPerformedStr+" "+onStr+" "+convertDateForDisplay(recentsList.get(position).getActionTimeStamp())+".";
				break;
			case "viewed":
				recentActivity = entityCode + " " + wasStr + " " + viewed+" "+onStr+" "+convertDateForDisplay(recentsList.get(position).getActionTimeStamp())+".";
				break;
			case "copied":
				recentActivity = entityCode + " " + wasStr + " " + copied+" "+onStr+" "+convertDateForDisplay(recentsList.get(position).getActionTimeStamp())+".";
				break;
			case "saved":
				recentActivity = entityCode + " " + wasStr + " " + saved+" "+onStr+" "+convertDateForDisplay(recentsList.get(position).getActionTimeStamp())+".";
				break;
			default:
				recentActivity = entityCode + " " + wasStr + " " + action+" "+onStr+" "+convertDateForDisplay(recentsList.get(position).getActionTimeStamp())+".";
				break;
		}

		return recentActivity;
	}

	/**
	 * Deserializes the stored record, makes it the current service entity and clears server
	 * messages. It points the sub-container at the current container, then opens the record by id
	 * in "Edit" when the remove-view-mode feature is on and in "View" otherwise. Any failure,
	 * including a missing entity code or id, is printed and nothing opens.
	 */
	private void openRecentlyViewedServiceEntityRequest(OfflineDataModel _selItemObj)
	{
		try{
			Gson gson = new Gson();
			ServiceEntity serviceEntity = gson.fromJson(_selItemObj.getSelItemJSON(), ServiceEntity.class);

			SupportProductDetails.getInstance().setServiceEntity(serviceEntity);
			SupportActionHandler.getInstance().setServerSideAppMessagesList(new ArrayList<>());

			Bundle bundle = new Bundle();
			bundle.putString("master_EntityCode",serviceEntity.getEntityCode().toString());
			bundle.putString("recordStatus",serviceEntity.getEntityStatus());
			bundle.putInt("tabIndex",1);
			bundle.putString("supportNumber", "" + serviceEntity.getId() );

			// Sets the sub-container before opening, so the detail screen loads into the same
			// container as this dashboard.
			SupportSpecs.getInstance().setSubContainer_ID(SupportSpecs.getInstance().getActivityInstance(), SupportSpecs.getInstance().getContainer_ID());

			if(AccessControlManager.getInstance().isFeatureIncluded(SupportSpecs.getInstance().getActivityInstance(), "FEATURE_SUPPORT_REMOVE_VIEW_MODE")){
				// Edit mode is flagged before openInRequiredMode runs, so the opened screen sees
				// it.
				SupportConstants.IS_IN_EDIT_MODE = true;
				SupportActionHandler.getInstance().openInRequiredMode(Long.valueOf(serviceEntity.getId() + ""), "Edit");
			}else{
				SupportActionHandler.getInstance().openInRequiredMode(Long.valueOf(serviceEntity.getId() + ""), "View");
			}

		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// Each resume puts the main container back as the active container, undoing any
		// sub-container set while a record was opened.
		SupportSpecs.getInstance().setContainer_ID(SupportSpecs.getInstance().getMainActivityInstance(), SupportSpecs.getInstance().getMainContainer_ID());
		SupportSpecs.getInstance().getActivityInstance().invalidateOptionsMenu();
		if (oncretealreadyCalled) {
			globalFilterModelObj = GlobalFilterDetails.getInstance().getGlobalFilterModel();

			if (globalFilterModelObj != null && globalFilterModelObj.getIsFilterApplied()) {
				globalFilterIcon.setTextColor(SupportSpecs.getInstance().getActivityInstance().getResources().getColor(R.color.product_filter_selected_color));
			} else {
				globalFilterIcon.setTextColor(SupportSpecs.getInstance().getActivityInstance().getResources().getColor(R.color.product_filter_unselected_color));
			}
		}
		// populate Recents
		OfflineDataHelper offlineDataHelper = new OfflineDataHelper();
		// The list is fetched again on every resume, so records viewed or deleted elsewhere show
		// up when the user returns.
		recentsList = offlineDataHelper.getRecentsForSB(SupportSpecs.getInstance().getActivityInstance(), SupportSpecs.getInstance().support_entities_properties.getProperty("support_wq_entity_name"), MAX_NO_OF_RESULTS);

		// Clearing the old rows first stops each resume from appending a second copy of every
		// recent.
		if(recentsLayout.getChildCount() > 0) {
			recentsLayout.removeAllViews();
		}
		// Must follow the reload above, since the row tags index into this exact list.
		displayRecents();
		handleOffline();
	}


	/**
	 * Runs from onResume, after onCreateView has set visibility from access checks. On each resume
	 * the offline-inbox row is set by connectivity; online, the inbox, my-branch and search rows
	 * get back the visibility those checks gave them.
	 * Offline, only the offline inbox row of these four is shown.
	 */
	private void handleOffline() {
		// Checked on each resume only; a change in connectivity while the screen stays open does
		// not update the rows.
		if(ConnectionManager.getInstance().isInternetAvailable(this.getActivity())){
			rl_offine_inbox.setVisibility(View.GONE);
			rl_su_inbox.setVisibility(inboxVisibility);
			rl_su_mybranch.setVisibility(mybranchVisibility);
			rl_su_search.setVisibility(searchVisibility);
		}else{
			rl_su_inbox.setVisibility(View.GONE);
			rl_su_mybranch.setVisibility(View.GONE);
			rl_su_search.setVisibility(View.GONE);
			rl_offine_inbox.setVisibility(View.VISIBLE);
		}

	}

}
