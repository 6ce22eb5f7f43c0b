/*
 * Runs the app's main screen. onCreate sets up, in order, branding, permissions, the local
 * database, a custom action bar, left and right navigation drawers and an optional bottom bar,
 * then picks the first fragment from saved login preferences and feature flags. Helpers and
 * fragments reach this object through the static getInstance(), which onCreate sets early, so they
 * share its views and its flags isCustomHome, isFrmQV and isTrimbleLoginbtnPressed. Screens are
 * swapped through moveToFragment and NavigationHandler into R.id.content_frame. Results from other
 * screens arrive in onActivityResult and onNewIntent, and string keys such as "SB_SUPPORT" route
 * them to the matching *Specs initializer. onBackPressed checks a fixed list of fragment tags to
 * decide whether to close the drawers, go home, pop the back stack or finish.
 */
package com.selvimex.channelconnect.activity;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.drawerlayout.widget.DrawerLayout;
import com.google.gson.Gson;
import com.selvimex.CommonUtilities;
import com.selvimex.Constants;
import com.selvimex.androidutils.brandingmanager.CXBranding;
import com.selvimex.androidutils.cart.PartItemCartPostRequest;
import com.selvimex.androidutils.genericform.VOCMainActivity;
import com.selvimex.androidutils.offline.KCOfflineDataModel;
import com.selvimex.brandingapi.BrandingFactory;
import com.selvimex.brandingapi.MZBrandingManager;
import com.selvimex.channelconnect.R;
import com.selvimex.common.ApplicationContext;
import com.selvimex.common.BaseActivity;
import com.selvimex.common.NetworkDetector;
import com.selvimex.domain.LocalizationCommonMessages;
import com.selvimex.domain.branding.MZBrandCommon;
import com.selvimex.domain.partscatalog.PickListItem;
import com.selvimex.domain.productfilter.GlobalFilterDetails;
import com.selvimex.domain.productfilter.GlobalFilterModel;
import com.selvimex.logger.MZService;
import com.selvimex.networkmanager.NetworkFactory;
import com.selvimex.offlinedataapi.OfflineDataModel;
import com.selvimex.pdi.activity.MainActivity;
import com.selvimex.privileges.cc_privileges.AccessControlManager;
import com.selvimex.pushnotification.PushNotificationConstants;
import com.selvimex.support.common.SupportSpecs;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import android.Manifest;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.view.View.OnClickListener;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import com.selvimex.AsyncTaskListener;
import com.selvimex.AsyncTaskManager;
import com.selvimex.androidutils.FileManager.FileUtils;
import com.selvimex.androidutils.actionbar.NavigationHandler;
import com.selvimex.androidutils.cart.GetCartListAsyncTaskPost;
import com.selvimex.androidutils.cart.PickListDetails;
import com.selvimex.androidutils.cart.ShowCartViewActivity;
import com.selvimex.androidutils.cart.UpdatedCartItems;
import com.selvimex.channelconnect.calendar.CalendarActivity;
import com.selvimex.channelconnect.fragment.HomeFragment;
import com.selvimex.domain.MizeResponse;
import com.selvimex.pushnotification.PushNotificationHandler;
import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Method;
import net.hockeyapp.android.UpdateManager;
import android.content.res.AssetManager;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.Menu;
import android.view.MenuInflater;
import android.widget.Toast;
import androidx.fragment.app.FragmentManager;
import com.microsoft.appcenter.AppCenter;
import com.microsoft.appcenter.analytics.Analytics;
import com.microsoft.appcenter.crashes.Crashes;
import com.selvimex.androidutils.database.DataSource;
import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.channelconnect.fragment.AboutFragment;
import com.selvimex.channelconnect.fragment.ChangePasswordFragment;
import com.selvimex.channelconnect.fragment.ContactUsFragment;
import com.selvimex.channelconnect.fragment.CustomHomeFragment;
import com.selvimex.channelconnect.fragment.CustomQuickViewFragment;
import com.selvimex.channelconnect.fragment.ForgotPasswordFragment;
import com.selvimex.channelconnect.fragment.HelpFragment;
import com.selvimex.channelconnect.fragment.HelpOptionsFragment;
import com.selvimex.channelconnect.fragment.LoginFragment;
import com.selvimex.channelconnect.fragment.LoginwithQRCodeFragment;
import com.selvimex.channelconnect.fragment.ProfileFragment;
import com.selvimex.channelconnect.fragment.ProfileListFragment;
import com.selvimex.channelconnect.fragment.QuickViewFragment;
import com.selvimex.channelconnect.fragment.UserFeedbackFragment;
import com.selvimex.channelconnect.fragment.UserProfileFragment;
import com.selvimex.common.HandleActionBar;
import com.selvimex.globalsearch.activity.GlobalSearchResultDisplayActivity;
import com.selvimex.knowledgecenter.common.KnowledgeCenterSpecs;
import com.selvimex.locator.fragment.LocatorHelpFragment;
import com.selvimex.pdi.fragment.LanguageSelectionFragment;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.Properties;
import android.app.Activity;
import android.view.MenuItem;
import com.selvimex.common.InspectionSpecs;
import com.selvimex.partsorder.common.PartsOrderSpecs;
import com.selvimex.pdi.form.FormAttachmentsView;
import com.selvimex.pdi.fragment.ExpandableListFragment;
import com.selvimex.registration.common.RegistrationSpecs;
import com.selvimex.service.ServiceSpecs;
import com.selvimex.service.serviceorder.common.ServiceOrderSpecs;
import com.selvimex.service.servicequote.common.ServiceQuoteSpecs;
import com.selvimex.warrantyclaims.common.WarrantyClaimsSpecs;
import com.selvimex.parts.PartsSpecs;
import com.selvimex.serviceplan.common.ServicePlanSpecs;
import androidx.appcompat.app.AppCompatActivity;
import com.selvimex.domain.cxcloudconfig.UpdateAppDetails;
import com.selvimex.elasticsearch.ElasticRespListener;
import com.selvimex.elasticsearch.ElasticSearchHandler;
import java.util.HashMap;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONObject;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.pm.PackageInfo;
import android.view.Window;
import com.couchbase.lite.replicator.Replication;
import com.selvimex.androidutils.networkconnection.ConnectionManager;
import com.selvimex.channelconnect.common.CouchDBUpdate;
import com.selvimex.channelconnect.fragment.KCOfflineSumaryFragment;
import com.selvimex.couchbase.CDBOfflineDataHolder;
import com.selvimex.couchbase.CouchDBSyncListener;
import com.selvimex.couchbase.CouchbaseHandler;
import com.selvimex.servicemanager.ServiceManager;

/**
 * Resources.getColor(int), setBackgroundDrawable and NetworkInfo lookups are deprecated platform
 * calls used throughout the class, and this annotation silences their warnings for every member.
 */
@SuppressWarnings("deprecation")
public class ChannelConnectActivity extends  BaseActivity implements Constants, PushNotificationConstants  {
	Context context;
	private CharSequence mTitle;
	/**
	 * Last slide fraction of the left drawer, from 0 when closed to 1 when fully open, stored by
	 * setDrawerAnimation on every slide frame.
	 */
	private float offset;
	/**
	 * Whether the drawer arrow is drawn flipped. It changes only when the slide passes 0.995 or
	 * drops below 0.005, so the arrow keeps its direction through a half-open drag.
	 */
	private boolean flipped;
	/**
	 * Animated menu icon shown in txtActionBarImage. It is created in onCreate only after
	 * createActionBar has bound the image view, so it is null during the earlier setup steps.
	 */
	public MenuanimatonHelper drawerArrowDrawable;
	/**
	 * Bulb button that opens the right drawer. It is hidden while logged out, hidden while the
	 * right drawer is slid or open, and shown again when that drawer closes and the user is logged
	 * in.
	 */
	public  TextView rightNavbtn;
	/**
	 * Cart badge in the bottom bar. It is bound only in showBottomOptionsBar, so it stays null
	 * unless FEATURE_CC_UPGRADED is on.
	 */
	public  View bottom_bar_cart_view;


	/**
	 * Bottom-bar notification badge container, found in initializeBottomBarViews. Its inner views
	 * are looked up and given a click handler only in showBottomOptionsBar.
	 */
	public View notification_view;
	String totalAmount;

	/**
	 * Icon font loaded from assets in initChannelConnectSpecs. The bottom bar, the bulb button and
	 * the menu icons all use it, so it must be loaded before those views are styled.
	 */
	public  Typeface typeface_images;
	public  ImageView txtActionBar_appicon;
	public  TextView bottomBar_notification_bell_img;
	/**
	 * Unread count shown on the bottom-bar bell. It is filled from
	 * PushNotificationHandler.notificationsCount, or "0" when that count is null.
	 */
	public  TextView badge_layout_txt_number;
	public  ProgressBar notifications_badge_progress;
	public  ProgressBar bottomBar_notification_badge_progress;

	PartItemCartPostRequest cartList;
	public  ImageView txtActionBarImage;
	public  TextView txtActionBarTitleView;
	/**
	 * Starts as an empty list in onCreate, before any view or cart code runs.
	 */
	public  List<PickListItem> cartItemsLIst;

	/**
	 * cartIcon and cartCount are the icon and number views inside the cart badge. showCartCount's
	 * completion callback checks cartCount for null before writing "0", because that method can
	 * run before the badge exists.
	 */
	public  TextView cartIcon ;
	TextView cartCount ;


	/**
	 * Bottom option bar. initializeBottomBarViews hides it, showBottomOptionsBar shows it only for
	 * a logged-in user, and the calendar service-order path hides it again.
	 */
	public View bottomBarLayout;
	public static String deviceUUID;

	ProgressBar cartCountProgress ;
	public  View searchView;
	/**
	 * Static flag set by onNewIntent when it opens home or login for a cart without login. While
	 * it is set, Back on the home or login fragment goes to the home fragment and clears the flag
	 * instead of finishing the activity.
	 */
	public  static boolean isTrimbleLoginbtnPressed = false;
	/**
	 * Static flag read by onBackPressed when the back stack is empty: true returns to the quick
	 * view fragment instead of home. checkQuickViewFragmentInstance clears it, and so does opening
	 * the registration inbox.
	 */
	public  static boolean isFrmQV = false;

	/**
	 * Login button in the custom action bar, bound in initializeActionBarViews. onCreate makes it
	 * visible on the paths where FEATURE_SHOW_KC_LOCATOR_WITHOUT_LOGIN lets users reach home
	 * before logging in.
	 */
	public static Button button_login;
	public Button bottom_bar_homeIcon , bottom_bar_calendar_icon ,  bottom_bar_global_Inbox;

	/**
	 * Page dots container. disablePageViewer hides it and clears isCustomHome, enablePageViewer
	 * shows it and sets isCustomHome, so the visibility of the dots and the flag change together.
	 */
	public  LinearLayout ll_dots;
	public  TextView indicator_dot1 ,indicator_dot2;
	public  FrameLayout  ll_indicator;

	/**
	 * Static handle to the live activity, assigned early in onCreate. getInstance() returns null
	 * before the first onCreate.
	 */
	private static ChannelConnectActivity activityinstance;

	public static  ChannelConnectActivity getInstance() {
		return activityinstance;
	}

	/**
	 * Replaced with a fresh manager from BrandingFactory on every getMZBranding call, which also
	 * hands it to MainActivity.
	 */
	public MZBrandingManager brandManager = BrandingFactory.getBrandingManager();
	/**
	 * Branding read from brand.properties by setAppTheme. It stays null when that asset is
	 * missing, and setTitle and onResume check for null before reading it.
	 */
	public MZBrandCommon branding = null;
	/**
	 * Badge number view in the action-bar notification menu item. It is bound only when
	 * ShowNotificationIcon inflates that menu.
	 */
	public  TextView txt_notification_badge = null;
	public  int notification_badge_number = 0;


	List<KCOfflineDataModel> offlineList;
	List<OfflineDataModel> offlineDataModelList;
	private static final int REQUEST_FINE_LOCATION = 0;
	/**
	 * Push payload taken from the launch intent's JSON_PUSH_EXTRA, and only when the
	 * NOTIFICATION_SHARED preference IS_FROM_PUSH is true. While it is non-null, a user who is not
	 * logged in under FEATURE_SHOW_KC_LOCATOR_WITHOUT_LOGIN gets the login screen instead of home.
	 */
	public String notificationData;
	/**
	 * ACTION_SEND intent kept when the share arrives before login. checkForShareFeature sets it
	 * back to null as its first step.
	 */
	public Intent shareIntentData = null;
	/**
	 * Chooses CustomHomeFragment and CustomQuickViewFragment over HomeFragment and
	 * QuickViewFragment. It is written by showBottomOptionsBar, enablePageViewer and
	 * disablePageViewer, and is also cleared as a side effect of isTechnicianLoggedIn.
	 */
	public boolean isCustomHome = false;
	/**
	 * Fragment container, bound in initializeBottomBarViews. Its background turns white when
	 * FEATURE_BACKGROUND_IMAGE is off.
	 */
	public FrameLayout frameLayout_content_frame;
	public  AlertDialog alertDialog ;
	boolean isTrimbleClient = AccessControlManager.getInstance().isFeatureIncluded(ChannelConnectActivity.getInstance(),"FEATURE_TRIMBLE_CLIENT");
	boolean isInternetReceiverStarted = false;
	/**
	 * Bell glyph in the action-bar notification item. It is given the icon font and the branding
	 * color in ShowNotificationIcon.
	 */
	private  TextView txt_notification_bell_img = null; 
	public LocalizationCommonMessages loc_commonmessages;

	/**
	 * Setup order matters: the theme is set before setContentView, the layout exists before the
	 * drawers, action bar and bottom bar are bound, and the arrow drawable is created only after
	 * createActionBar has bound txtActionBarImage. After that the start fragment is chosen from
	 * USER_PREF values and feature flags, and network state, the device id, the menu-key override,
	 * the network manager, shared content and the update check are handled in turn.
	 */
	@SuppressWarnings("unchecked")


	@SuppressLint("InlinedApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {

		// These registrations run ahead of setAppTheme, getMZBranding and setupDB, which
		// dereference MainActivity.getMainActivityInstance() and
		// VOCMainActivity.getMainActivityInstance().
		new MainActivity().setActivity(this);
		new VOCMainActivity().setActivity(this);


		// Set before super.onCreate so that every getInstance() call during the rest of creation,
		// including the many feature checks below, gets this activity.
		activityinstance = this;
		super.onCreate(savedInstanceState);
		// Loads typeface_images and channelconnect_services.properties. It must run before
		// initializeBottomBarViews and showBottomOptionsBar apply the icon font. An IOException is
		// printed and setup goes on.
		initChannelConnectSpecs();
		// Asks only for the permissions not yet granted. The request is asynchronous, so creation
		// continues while the system dialog is pending.
		checkAndRequestPermissions();
		// sets the theme from Channel specs
		setAppTheme();
		// Opens the localization DataSource and then MainActivity's database before any fragment
		// is shown that could read localized labels.
		setupDB();
		getSupportActionBar().setHomeButtonEnabled(false); 

		// The same reflective tab setting is applied again in onConfigurationChanged.
		forceActionBarTabsToStayBelow();
		setContentView(getActivityLayout());	
		// Builds the left drawer from the inflated layout. It has to come before the listener
		// registration below, which dereferences NavigationMenuHelper's mDrawerLayout.
		NavigationMenuHelper.getInstance().displayLeftNavigationDrawer(activityinstance, findViewById(R.id.content).getRootView());
		cartItemsLIst = new ArrayList<PickListItem>();
		// createActionBar binds the title, arrow image, login button and indicator dots.
		// initializeBottomBarViews binds the content frame and the bottom bar.
		// showBottomOptionsBar below needs both sets of views.
		createActionBar();
		initializeBottomBarViews();
		// The flag is checked against SupportSpecs' stored activity rather than this one. When the
		// flag is off, the content frame gets a plain white background.
		if(	!AccessControlManager.getInstance().isFeatureIncluded(SupportSpecs.getInstance().getActivityInstance(), "FEATURE_BACKGROUND_IMAGE")){
			frameLayout_content_frame.setBackgroundColor(getResources().getColor(com.selvimex.support.R.color.white));
		}

		// The bottom option bar is wired up only for FEATURE_CC_UPGRADED. Otherwise it stays
		// hidden as initializeBottomBarViews left it, and the cart and bell fields stay null.
		if(AccessControlManager.getInstance().isFeatureIncluded(getInstance(), "FEATURE_CC_UPGRADED")){
			showBottomOptionsBar();
		}
		CommonUtilities.getInstance().supportOptionsMenu(this);	
		Resources res = getResources();
		drawerArrowDrawable = new MenuanimatonHelper(res);
		// Each level of the cloud config is null-checked before the arrow color is read, and a
		// missing level falls back to R.color.menuIconColor. A color string that Color.parseColor
		// cannot read throws IllegalArgumentException, which is not caught here.
		if(CXBranding.getInstance().getCxCloudConfigSource()!=null && CXBranding.getInstance().getCxCloudConfigSource().getBranding()!=null && CXBranding.getInstance().getCxCloudConfigSource().getBranding().getActionBarChanges()!=null && CXBranding.getInstance().getCxCloudConfigSource().getBranding().getActionBarChanges().getActionBarBackArrow()!=null && CXBranding.getInstance().getCxCloudConfigSource().getBranding().getActionBarChanges().getActionBarBackArrow().getFontColor()!=null ){
			drawerArrowDrawable.setStrokeColor(Color.parseColor(CXBranding.getInstance().getCxCloudConfigSource().getBranding().getActionBarChanges().getActionBarBackArrow().getFontColor()));
		}else{
			drawerArrowDrawable.setStrokeColor(res.getColor(R.color.menuIconColor));
		}

		txtActionBarImage.setImageDrawable(drawerArrowDrawable);
		// Launch flags LOGGEDIN, ISLOGINWITHSCANNER and REMEMBER_PASSWORD are read from this
		// preference file further down.
		SharedPreferences mPrefs = getSharedPreferences("USER_PREF", MODE_PRIVATE);
		SharedPreferences.Editor editor = mPrefs.edit();
		// Writing null for FIRST_TIME removes the key, and commit() writes synchronously, so the
		// key is gone before anything later in onCreate runs.
		editor.putString("FIRST_TIME", null);
		editor.commit();
		// setDrawerListener replaces any earlier listener on the left drawer layout. Its three
		// callbacks keep the title, search view, bulb button and arrow animation in step with both
		// drawers.
		NavigationMenuHelper.getInstance().mDrawerLayout.setDrawerListener(new DrawerLayout.SimpleDrawerListener() {
			@Override
			public void onDrawerClosed(View drawerView) {
				super.onDrawerClosed(drawerView);
				// While a parts catalog or parts order overview fragment is visible, closing a
				// drawer swaps the action-bar title for the search view, and onDrawerOpened swaps
				// them back. These lookups use the framework getFragmentManager, not the support
				// manager used for navigation elsewhere in this class.
				if(getFragmentManager().findFragmentByTag("com.selvimex.parts.PartsCatalogOverViewFragment")!=null && getFragmentManager().findFragmentByTag("com.selvimex.parts.PartsCatalogOverViewFragment").isVisible() || 
						getFragmentManager().findFragmentByTag("com.selvimex.parts.PartsOrderOverViewFragment")!=null && getFragmentManager().findFragmentByTag("com.selvimex.parts.PartsOrderOverViewFragment").isVisible()){
					txtActionBarTitleView.setVisibility(View.GONE);
					searchView.setVisibility(View.VISIBLE);

				}
				// The right drawer just closed under FEATURE_CC_UPGRADED. The bulb button returns
				// only for a logged-in user, and the bulb glyph resets to its home icon.
				if(drawerView == RightNavigationMenuHelper.getInstance().rightNavView && AccessControlManager.getInstance().isFeatureIncluded(ChannelConnectActivity.getInstance(), "FEATURE_CC_UPGRADED")){

					if(CommonUtilities.getInstance().isLogeedin(getInstance())){
						rightNavbtn.setVisibility(View.VISIBLE);
					}
					RightNavigationMenuHelper.getInstance().bulb.setText(R.string.home_bulb);
				}else{
					// Otherwise the title follows the left-menu selection stored in
					// NavigationMenuHelper.mSelectedItemName. "logout" restores the branded or
					// default app title, "Knowledge Center" for FEATURE_TRIMBLE_CLIENT shows
					// "Knowledge", and any other name is shown in bold. For example, choosing
					// "Warranty" and closing the drawer sets the title to "Warranty". A null
					// selection leaves the title as it was.
					String leftSelected = NavigationMenuHelper.mSelectedItemName;
					if (leftSelected != null && leftSelected.equalsIgnoreCase("logout")) {
						if(CXBranding.getInstance().getCxCloudConfigSource() !=null && CXBranding.getInstance().getCxCloudConfigSource().getBranding()!=null && CXBranding.getInstance().getCxCloudConfigSource().getBranding().getNavBarTitle() !=null){
							getInstance().setTitle(CXBranding.getInstance().getCxCloudConfigSource().getBranding().getNavBarTitle());
						} else{
							getInstance().setTitle(R.string.App_title_font_icon);
						}
						checkIfTrimble();

					} else if(AccessControlManager.getInstance().isFeatureIncluded(ChannelConnectActivity.getInstance(), "FEATURE_TRIMBLE_CLIENT")
							&& leftSelected != null && leftSelected.equalsIgnoreCase("Knowledge Center")){

						getInstance().setTitle("Knowledge");
						getInstance().txtActionBarTitleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
					} else if (leftSelected != null){
						getInstance().txtActionBarTitleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
						getInstance().setTitle(leftSelected);
					}
					// onPrepareOptionsMenu clears the menu while the left drawer is open, so the
					// menu is rebuilt here once the drawer closes.
					invalidateOptionsMenu(); 
				}
			}

			@Override
			public void onDrawerOpened(View drawerView) {
				if(getFragmentManager().findFragmentByTag("com.selvimex.parts.PartsCatalogOverViewFragment")!=null && getFragmentManager().findFragmentByTag("com.selvimex.parts.PartsCatalogOverViewFragment").isVisible() || 
						getFragmentManager().findFragmentByTag("com.selvimex.parts.PartsOrderOverViewFragment")!=null && getFragmentManager().findFragmentByTag("com.selvimex.parts.PartsOrderOverViewFragment").isVisible()){
					txtActionBarTitleView.setVisibility(View.VISIBLE);
					searchView.setVisibility(View.GONE);

				}
				// The right drawer opened: the bulb button is hidden so it cannot overlap the
				// drawer, and the bulb shows the arrow glyph.
				if(drawerView == RightNavigationMenuHelper.getInstance().rightNavView && AccessControlManager.getInstance().isFeatureIncluded(ChannelConnectActivity.getInstance(), "FEATURE_CC_UPGRADED")){

					rightNavbtn.setVisibility(View.GONE);
					RightNavigationMenuHelper.getInstance().bulb.setText(R.string.right_menu_arrow);
				} else{
					// The left drawer opened: the keyboard is hidden, the title switches to the
					// app title, and the right drawer is closed if open, so only one drawer is
					// open at a time.
					CommonUtilities.getInstance().hideSoftKeyboard(ChannelConnectActivity.this);
					if(CXBranding.getInstance().getCxCloudConfigSource() !=null && CXBranding.getInstance().getCxCloudConfigSource().getBranding()!=null && CXBranding.getInstance().getCxCloudConfigSource().getBranding().getNavBarTitle() !=null){
						txtActionBarTitleView.setText(CXBranding.getInstance().getCxCloudConfigSource().getBranding().getNavBarTitle());	
					} else{
						txtActionBarTitleView.setText(R.string.App_title_font_icon);

					}
					if (RightNavigationMenuHelper.getInstance().mRightDrawerLayout.isDrawerOpen(RightNavigationMenuHelper.getInstance().rightNavView)) {
						RightNavigationMenuHelper.getInstance().mRightDrawerLayout.closeDrawer(RightNavigationMenuHelper.getInstance().rightNavView);
					}
					
					// The options menu is invalidated last so that onPrepareOptionsMenu sees the
					// drawer open and clears the menu.
					checkIfTrimble();
					updateHomeNLeftNav();
					invalidateOptionsMenu();
				}
			}

			@Override
			public void onDrawerSlide(View drawerView, float slideOffset) { 
				// This callback runs on every frame of a drag, so handleLogoutBehaviour is called
				// many times per gesture under FEATURE_CC_UPGRADED.
				if(AccessControlManager.getInstance().isFeatureIncluded(ChannelConnectActivity.getInstance(), "FEATURE_CC_UPGRADED")){
					NavigationMenuHelper.getInstance().handleLogoutBehaviour();

				}
				// Left-drawer movement drives the arrow animation and closes the right drawer on
				// each frame.
				if (drawerView == NavigationMenuHelper
						.getInstance().leftNavView) {
					setDrawerAnimation(slideOffset);
					RightNavigationMenuHelper.getInstance().mRightDrawerLayout.closeDrawer(RightNavigationMenuHelper.getInstance().rightNavView);
				}
				// The bulb hides as soon as the right drawer has moved at all; 0.001 is the
				// threshold. With slideOffset 0.0005 on the right drawer the else branch runs and
				// shows the bulb for a logged-in user.
				if(RightNavigationMenuHelper.getInstance() !=null && slideOffset >= 0.001	&& drawerView == RightNavigationMenuHelper.getInstance().rightNavView	){
					rightNavbtn.setVisibility(View.GONE);
				}else if(CommonUtilities.getInstance().isLogeedin(getInstance())){
					rightNavbtn.setVisibility(View.VISIBLE);
				}

			}
		});
		// The arrow image toggles the left drawer, and opening it also refreshes the home grid
		// when a HomeFragment exists.
		txtActionBarImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				navigationDrawerMotion();
			}
		});

		// Both values default to false when the keys are absent. onStop saves ISLOGINWITHSCANNER
		// back to false through CommonUtilities.savePreference.
		boolean isLogeedin = mPrefs.getBoolean("LOGGEDIN", false);
		boolean isLoginWithScanner = mPrefs.getBoolean(
				"ISLOGINWITHSCANNER", false);


		// The push payload is kept only when the shared flag and the intent extra agree.
		// onNewIntent resets IS_FROM_PUSH to false after it opens a record.
		SharedPreferences pref = getApplicationContext().getSharedPreferences("NOTIFICATION_SHARED", MODE_PRIVATE);
		if(pref.getBoolean("IS_FROM_PUSH", false) && getIntent().getStringExtra("JSON_PUSH_EXTRA") !=null){
			notificationData = getIntent().getStringExtra("JSON_PUSH_EXTRA");
		}


		// The start fragment is chosen in three tiers. The organization screen applies if its flag
		// is on and the user is not logged in. Next comes the remember-password flow. Last comes
		// the default flow, which uses CommonUtilities.isLogeedin instead of the LOGGEDIN
		// preference.
		if(AccessControlManager.getInstance().isFeatureIncluded(getInstance(), "FEATURE_SHOW_ORGANIZATION_SCREEN") && !isLogeedin){
			moveToFragment(getOrganizationFragment());
		}else if(AccessControlManager.getInstance().isFeatureIncluded(getInstance(), "FEATURE_LOGIN_REMEMBER_PWD")){
			// Example: remember-password on, REMEMBER_PASSWORD true, no locator flag, LOGGEDIN
			// false and ISLOGINWITHSCANNER true lead to the QR-code login fragment.
			if(mPrefs.getBoolean("REMEMBER_PASSWORD", false)){
				if(AccessControlManager.getInstance().isFeatureIncluded(getInstance(), "FEATURE_SHOW_KC_LOCATOR_WITHOUT_LOGIN")){
					button_login.setVisibility(View.VISIBLE);
					moveToFragment(getHomeFragment());
				} else if(isLogeedin){
					moveToFragment(getHomeFragment());

				}else{
					// The two conditions cover both values of isLoginWithScanner, so exactly one
					// of the two login fragments is shown here.
					if(!isLoginWithScanner){
						getSupportActionBar().setNavigationMode(
								ActionBar.NAVIGATION_MODE_STANDARD);
						moveToFragment(getLoginFragment());
					}else if(isLoginWithScanner){
						getSupportActionBar().setNavigationMode(
								ActionBar.NAVIGATION_MODE_STANDARD);
						moveToFragment(getLoginWithScanFragment());
					}
				}
			} else{
				// Without a remembered password, the locator flag sends users to home with the
				// login button shown. disablePageViewer first hides the dots and clears
				// isCustomHome, so getHomeFragment does not pick the custom home because of a
				// leftover flag.
				if(AccessControlManager.getInstance().isFeatureIncluded(getInstance(), "FEATURE_SHOW_KC_LOCATOR_WITHOUT_LOGIN")){
					button_login.setVisibility(View.VISIBLE);
					disablePageViewer();
					moveToFragment(getHomeFragment());
				} else{
					if(!isLoginWithScanner){
						getSupportActionBar().setNavigationMode(
								ActionBar.NAVIGATION_MODE_STANDARD);
						moveToFragment(getLoginFragment());
					}
					else if(isLoginWithScanner){
						getSupportActionBar().setNavigationMode(
								ActionBar.NAVIGATION_MODE_STANDARD);
						moveToFragment(getLoginWithScanFragment());
					}
				}
			}
		} else{
			// A pending push payload overrides the locator shortcut and shows login first.
			if(!CommonUtilities.getInstance().isLogeedin(getInstance())){
				if(AccessControlManager.getInstance().isFeatureIncluded(getInstance(), "FEATURE_SHOW_KC_LOCATOR_WITHOUT_LOGIN")){
					if(notificationData != null){
						moveToFragment(getLoginFragment());
					}else{
						button_login.setVisibility(View.VISIBLE);
						disablePageViewer();
						moveToFragment(getHomeFragment());
					}
				} else{
					// checkLoginStatus receives the LOGGEDIN preference as its third argument,
					// which makes it go straight to home when true. Otherwise it shows the normal
					// login or the QR-code login.
					checkLoginStatus(true,isLoginWithScanner,isLogeedin);
				}
			}else{
				// Restores the saved product filter before home is built. A missing preference
				// hands null to Gson.fromJson, which returns null, so the filter model becomes
				// null.
				GlobalFilterDetails.getInstance().setGlobalFilterModel(
						new Gson().fromJson(CommonUtilities
								.getInstance().getPreference(this,"GLOBAL_FILTER_MODEL"),
								GlobalFilterModel.class));
				checkLoginStatus(true,isLoginWithScanner,isLogeedin);
			}   
		}

		// Wi-Fi and cellular state are copied into static NetworkDetector fields once at launch.
		// They are not refreshed in the code shown here.
		NetworkDetector.isWifi = isWiFiEnabled();
		NetworkDetector.isCellularSelected = isCellularNetworkEnabled();
		// Both static flags are set to true on every onCreate, including re-creation after a
		// configuration change.
		ApplicationContext.isFirstLaunch = true;
		ApplicationContext.isAppDataCachingFirstTime = true;

		// The value stored as mobileId and logged is Settings.Secure.ANDROID_ID.
		MZService.mobileId = Settings.Secure.getString(getContentResolver(),Settings.Secure.ANDROID_ID); 
		Log.d("CC#"+ String.valueOf(ChannelConnectActivity.class) , "IMEI is :" +MZService.mobileId);

		// hides the hardware menu key flag so the overflow menu is always shown
		ViewConfiguration config = ViewConfiguration.get(this);	
		// getDeclaredField throws instead of returning null, so on a platform without this field
		// control lands in the catch and creation continues with the default menu-key behaviour.
		try {
			Field menuKeyField;
			menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
			if(menuKeyField != null){
				menuKeyField.setAccessible(true);
				menuKeyField.setBoolean(config, false);
			}
		} catch (NoSuchFieldException | IllegalAccessException | IllegalArgumentException e) {
			e.printStackTrace();
		} 
		try {
			// The network manager reads services.properties. A missing asset is only logged, so
			// later network calls run against a manager whose init did not complete.
			NetworkFactory.getNetworkManager().init(getAssets().open("services.properties"), this);
		} catch (IOException e) {
			Log.d("CC#"+ String.valueOf(ChannelConnectActivity.class) ,e.getMessage() , e);
		} 
		// A share that arrives while logged in is handled at once. Otherwise the intent is kept in
		// shareIntentData.
		if(getIntent() != null && getIntent().getAction() != null
				&& getIntent().getAction().equalsIgnoreCase("android.intent.action.SEND")){
			if(isLogeedin){
				checkForShareFeature(getIntent());
			}else{
				shareIntentData = getIntent();
			}
		}




		// The update check runs asynchronously; its dialog appears only if the version index
		// returns a matching record.
		if(AccessControlManager.getInstance().isFeatureIncluded(getInstance(), "FEATURE_SHOW_UPDATE_APP_DIALOG")){
			getUpdatedAppDetails();
		}





	}





	/**
	 * Layout passed to setContentView in onCreate. A replacement layout must still provide every
	 * id looked up here, such as content, content_frame, bottom_bar_layout, ll_dots and
	 * right_nav_content.
	 */
	public int getActivityLayout() {
		return R.layout.activity_channel_connect;
	}
	// Function only for Channel Connect Upgraded
	public void updateHomeNLeftNav() {
		// Refreshes the left menu when the left drawer opens, but only under FEATURE_CC_UPGRADED.
		if(AccessControlManager.getInstance().isFeatureIncluded(getInstance(), "FEATURE_CC_UPGRADED")){
			NavigationMenuHelper.getInstance().updateLeftMenu();
		}
	}


	/**
	 * Null-safe wrapper, so callers may pass the right drawer before RightNavigationMenuHelper has
	 * built it.
	 */
	public void setDrawerLockMode(DrawerLayout drawerLayout, int lockMode,
			View drawer) {
		if (drawerLayout != null && drawer != null) {
			drawerLayout.setDrawerLockMode(lockMode, drawer);
		}

	}

	/**
	 * Binds the content frame, dots, indicator and bottom bar, and hides the bottom bar until
	 * showBottomOptionsBar decides. It then builds the right drawer and locks it closed. A
	 * locked-closed drawer cannot be swiped open, but an openDrawer call from code still opens it,
	 * which is how rightNavbtn works.
	 */
	private void initializeBottomBarViews() {
		frameLayout_content_frame = ((FrameLayout)findViewById(R.id.content_frame));
		notification_view = findViewById(R.id.btm_bar_notification_icon);
		ll_indicator = ((FrameLayout) findViewById(R.id.ll_indicators));
		ll_dots = ((LinearLayout) findViewById(R.id.ll_dots));
		bottomBarLayout = findViewById(R.id.bottom_bar_layout);
		bottomBarLayout.setVisibility(View.GONE);
		bottom_bar_homeIcon = (Button) bottomBarLayout.findViewById(R.id.btm_bar_home_icon);
		bottom_bar_calendar_icon = (Button) bottomBarLayout.findViewById(R.id.btm_bar_calendar_icon);
		// Applies typeface_images, so initChannelConnectSpecs must already have loaded it.
		bottom_bar_calendar_icon.setTypeface(typeface_images);
		
	
		rightNavbtn = ((TextView) findViewById(R.id.txt_right_nav_bulb));
		// Technicians with SHOW_TECH_DASHBOARD get neither the bulb nor the page dots.
		// getGroupName must return a non-null string here, or equalsIgnoreCase throws.
		if(CommonUtilities.getInstance().getGroupName(getInstance()).equalsIgnoreCase("technician") && AccessControlManager.getInstance().isFeatureIncluded(getInstance(), "SHOW_TECH_DASHBOARD")){
			rightNavbtn.setVisibility(View.GONE);
			ll_dots.setVisibility(View.GONE);
		}
		RightNavigationMenuHelper.getInstance().displayRightNavigationDrawer(activityinstance, findViewById(R.id.right_nav_content).getRootView());
		getInstance().setDrawerLockMode(RightNavigationMenuHelper.getInstance().mRightDrawerLayout, DrawerLayout.LOCK_MODE_LOCKED_CLOSED ,RightNavigationMenuHelper.getInstance().rightNavView);
	}



	/**
	 * Both branches make the title bold. Only FEATURE_TRIMBLE_CLIENT also re-locks the right
	 * drawer closed, which is called each time the left drawer opens or closes on logout.
	 */
	private void checkIfTrimble(){
		if(AccessControlManager.getInstance().isFeatureIncluded(ChannelConnectActivity.getInstance(), "FEATURE_TRIMBLE_CLIENT")){
			getInstance().txtActionBarTitleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
			getInstance().setDrawerLockMode(RightNavigationMenuHelper.getInstance().mRightDrawerLayout, DrawerLayout.LOCK_MODE_LOCKED_CLOSED ,RightNavigationMenuHelper.getInstance().rightNavView);
		}else{
			getInstance().txtActionBarTitleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		}	
	}


    private static final int PERMISSION_REQUEST_CODE = 1;

    /**
     * Path prefix for the cart request. showCartCount appends the id value directly after "id=".
     */
    private static final String SERVICE_URL_CART = "/cart/retrieve?id=";





    /**
     * A text share is written to a .txt file in app storage, and a stream share passes its URI.
     * Either way the path goes to GlobalAttachmentsCommentsActivity with isFromShare true. A SEND
     * intent with neither a stream nor text reaches the stream branch with a null URI, and the
     * outer catch stops it before anything opens. Exceptions are printed and not rethrown.
     */
    public void checkForShareFeature(Intent intent) {
        try {
            // Cleared first so a share kept from before login is handled once.
            shareIntentData = null;
            String action = intent.getAction();
            System.out.println("mira Action: " + action);

            String type = null;
            Uri path_uri = null;
            String extraText = null;
            if (action != null && action.equalsIgnoreCase("android.intent.action.SEND")) {
                type = intent.getType();
                System.out.println("mira type: " + type);
                path_uri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
                extraText = intent.getStringExtra(Intent.EXTRA_TEXT);
                System.out.println("mira path_uri: " + path_uri);
                if (path_uri == null && extraText != null) {
                    //Text Share
                    try {
                        // The file name comes from FileUtils.getRandomString(12) plus ".txt",
                        // placed directly under getFilesDir().
                        String fileName = FileUtils.getRandomString(12) + ".txt";
                        String newFile = this.getFilesDir().getPath().toString() + "/" + fileName;
                        File _file = new File(newFile);
                        if (!_file.exists()) {
                            _file.createNewFile();
                        }

                        // Shared text is stored with the prefix "CLOUD ". Sharing "hello" writes
                        // the file content "CLOUD hello".
                        String data = "CLOUD " + extraText;
                        // FileWriter(File) opens in overwrite mode, so append here writes into a
                        // stream that starts empty.
                        FileWriter fileWriter = new FileWriter(_file);
                        fileWriter.append(data);
                        fileWriter.flush();
                        fileWriter.close();

                        Intent intentShareFile = new Intent(this, GlobalAttachmentsCommentsActivity.class);
                        intentShareFile.putExtra("SHARE_FILE_PATH", "file://" + _file.getPath());
                        intentShareFile.putExtra("isFromShare", true);
                        startActivity(intentShareFile);
                        System.out.println("mira File Content: " + data);
                        System.out.println("mira File path: " + _file.getPath());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // Shared stream (file) content
                    String fileExtension = FileUtils.getExtension(path_uri.toString());
                    System.out.println("mira File Ext: " + fileExtension);
                    Intent intentShareFile = new Intent(this, GlobalAttachmentsCommentsActivity.class);
                    intentShareFile.putExtra("SHARE_FILE_PATH", path_uri.toString());
                    intentShareFile.putExtra("isFromShare", true);
                    startActivity(intentShareFile);
                }
            }
        } catch (Exception e) {
            System.out.println("mira exception in getting action: " + e);
        }
    }


    /**
     * Updates the drawer arrow animation for the given slide offset.
     */
    public void setDrawerAnimation(final float slideOffset) {
        offset = slideOffset;
        CommonUtilities.getInstance().hideSoftKeyboard(ChannelConnectActivity.this);
        // offset = 1 when drawer is opened: flipped = true
        // offset = 0 when drawer is closed: flipped = false
        if (offset >= 0.995) {
            flipped = true;
            drawerArrowDrawable.setFlip(flipped);
        } else if (offset <= 0.005) {
            flipped = false;
            drawerArrowDrawable.setFlip(flipped);
        }

        drawerArrowDrawable.setParameter(offset);
    }


    /**
     * The third argument wins over the other two. When it is false, the second argument picks the
     * QR-code login over the normal login. If the first and third are both false, nothing is
     * shown. onCreate passes the LOGGEDIN preference as the third argument.
     */
    public void checkLoginStatus(boolean Is_Show_Login, boolean Show_Login_For_Scan, boolean isFromSwitchTenant) {
        if (isFromSwitchTenant) {
            moveToFragment(getHomeFragment());
        } else if ((Is_Show_Login) && (!Show_Login_For_Scan)) {
            getSupportActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
            moveToFragment(getLoginFragment());
        } else if ((Is_Show_Login) && (Show_Login_For_Scan)) {
            getSupportActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
            moveToFragment(getLoginWithScanFragment());
        }
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        forceActionBarTabsToStayBelow();
    }


    /**
     * Turns on the up arrow, then calls the private setHasEmbeddedTabs(false) by reflection so
     * tabs stay in their own row below the action bar. Any failure, including a missing method or
     * a null action bar, is swallowed silently.
     */
    public void forceActionBarTabsToStayBelow() {
        try {
            ActionBar bar = getSupportActionBar();
            bar.setDisplayHomeAsUpEnabled(true);
            Method m = bar.getClass().getDeclaredMethod("setHasEmbeddedTabs", boolean.class);
            m.setAccessible(true);
            m.invoke(bar, false);
        } catch (Exception e) {
        }
    }


    private void loadPermissions(String perm, int requestCode) {
        if (ContextCompat.checkSelfPermission(this, perm) != PackageManager.PERMISSION_GRANTED) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this, perm)) {

                ActivityCompat.requestPermissions(this, new String[]{perm}, requestCode);
            }
        }
    }


    /**
     * Collects each of the eight permissions not yet granted and asks for them in one dialog with
     * request code 1. When all are granted, no request is made.
     */
    private void checkAndRequestPermissions() {
        int permissionCAMERA = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        int permissionExtrnalStorage = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int permissinUnkownSources = ContextCompat.checkSelfPermission(this, Manifest.permission.INSTALL_PACKAGES);
        int permissinLocationCourse = ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        int permissinLocationFine = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
        int permissionStore = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        int permissionContacts = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS);
        int permissionAudio = ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO);

        List<String> listPermissionsNeeded = new ArrayList<>();

        if (permissionCAMERA != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.CAMERA);
        }

        if (permissinUnkownSources != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.INSTALL_PACKAGES);
        }

        if (permissionExtrnalStorage != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        if (permissinLocationFine != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }

        if (permissinLocationCourse != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        }

        if (permissionStore != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }

        if (permissionAudio != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.RECORD_AUDIO);
        }

        if (permissionContacts != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.READ_CONTACTS);
        }
        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]),
                    PERMISSION_REQUEST_CODE);
        }
    }


    /**
     * set up bottombar layout
     */
    private void showBottomOptionsBar() {
        // Sets up the bottom bar: home, calendar, inbox, notification bell and optional cart. It
        // also sets isCustomHome from the user group, and shows the bar and the page indicator
        // only for a logged-in user.
        setSelectedHome(true);

        // Technicians with SHOW_TECH_DASHBOARD use the plain home. Every other user gets the
        // custom home and quick view fragments.
        if ((CommonUtilities.getInstance().getGroupName(getInstance()).equalsIgnoreCase("technician"))
                && (AccessControlManager.getInstance().isFeatureIncluded(getInstance(), "SHOW_TECH_DASHBOARD"))) {
            isCustomHome = false;
        } else {
            isCustomHome = true;
        }

        if (CommonUtilities.getInstance().isLogeedin(getInstance())) {
            rightNavbtn.setVisibility(View.VISIBLE);
        } else {
            rightNavbtn.setVisibility(View.GONE);
        }
        rightNavbtn.setTypeface(typeface_images);
        rightNavbtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                RightNavigationMenuHelper.getInstance().mRightDrawerLayout
                        .openDrawer(RightNavigationMenuHelper.getInstance().rightNavView);
            }
        });
        // setCornerRadii takes four x/y pairs in the order top-left, top-right, bottom-right,
        // bottom-left. So {8,8,0,0,0,0,8,8} rounds only the two left corners of the bulb tab by 8
        // pixels.
        final GradientDrawable shape = new GradientDrawable();
        shape.setColor(getInstance().getResources().getColor(R.color.indicator_layout_bg));
        shape.setShape(GradientDrawable.RECTANGLE);
        float rad = 8f;
        shape.setCornerRadii(new float[]{rad, rad, 0, 0, 0, 0, rad, rad});
        rightNavbtn.setBackgroundDrawable(shape);
        indicator_dot1.setTypeface(typeface_images);
        indicator_dot2.setTypeface(typeface_images);
        // The inbox button is looked up only here, so bottom_bar_global_Inbox stays null unless
        // FEATURE_CC_UPGRADED ran this method.
        bottom_bar_global_Inbox = (Button) bottomBarLayout.findViewById(R.id.btm_bar_extra_icon);
        setIconForBottomBar(bottom_bar_homeIcon);
        setIconForBottomBar(bottom_bar_global_Inbox);

        // Home goes back to the home fragment, reusing the existing instance when there is one,
        // and shows the page indicator again.
        bottom_bar_homeIcon.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                checkHomeFragmentInstance(NavigationHandler.getInstance());
                getInstance().ll_indicator.setVisibility(View.VISIBLE);

            }
        });
        bottom_bar_calendar_icon.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent(getInstance(), CalendarActivity.class);
                getInstance().startActivity(mIntent);
            }
        });
        if (CommonUtilities.getInstance().isLogeedin(getInstance())) {
            ll_indicator.setVisibility(View.VISIBLE);
            bottomBarLayout.setVisibility(View.VISIBLE);
        } else {
            ll_indicator.setVisibility(View.GONE);
            bottomBarLayout.setVisibility(View.GONE);

        }

        bottom_bar_global_Inbox.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                launchInboxActivity();
            }
        });
        // The bell and cart badges are built from layouts with the same ids
        // (badge_layout_txt_icon, badge_layout_txt_number, badge_layout_progress). Each lookup is
        // therefore scoped to its own parent view rather than to the activity.
        bottomBar_notification_bell_img = (TextView) notification_view.findViewById(R.id.badge_layout_txt_icon);
        setIconForBottomBar(bottomBar_notification_bell_img);
        bottomBar_notification_bell_img.setText(R.string.notification_bell);

        badge_layout_txt_number = (TextView) notification_view.findViewById(R.id.badge_layout_txt_number);

        bottomBar_notification_badge_progress = (ProgressBar) notification_view
                .findViewById(R.id.badge_layout_progress);

        // notificationsCount is shown as text as it is. "0" is written only when no count is known
        // yet.
        if (PushNotificationHandler.getInstance().notificationsCount != null) {
            badge_layout_txt_number.setText(PushNotificationHandler.getInstance().notificationsCount);

        } else {
            badge_layout_txt_number.setText("0");
        }

        notification_view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                OpenNotificationActivity();
            }
        });
        bottom_bar_cart_view = findViewById(R.id.btm_bar_cart_icon);


        // The cart badge views are still bound when the cart is hidden, so code that writes the
        // count works either way.
        if (AccessControlManager.getInstance().isFeatureIncluded(getInstance(), "FEATURE_SHOW_CART")) {
            bottom_bar_cart_view.setVisibility(View.VISIBLE);
        } else {
            bottom_bar_cart_view.setVisibility(View.GONE);
        }


        cartIcon = (TextView) bottom_bar_cart_view.findViewById(R.id.badge_layout_txt_icon);

        cartCount = (TextView) bottom_bar_cart_view.findViewById(R.id.badge_layout_txt_number);

        cartCountProgress = (ProgressBar) bottom_bar_cart_view.findViewById(R.id.badge_layout_progress);
        cartIcon.setText(R.string.cart_icon);
        setIconForBottomBar(cartIcon);


        bottom_bar_cart_view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                launchCartActivity();
            }
        });

        // The same branding color is applied to all five bottom-bar icons.
        CXBranding.getInstance().setActionBarBackArrowColor(this, cartIcon);
        CXBranding.getInstance().setActionBarBackArrowColor(this, bottomBar_notification_bell_img);
        CXBranding.getInstance().setActionBarBackArrowColor(this, bottom_bar_global_Inbox);
        CXBranding.getInstance().setActionBarBackArrowColor(this, bottom_bar_homeIcon);
        CXBranding.getInstance().setActionBarBackArrowColor(this, bottom_bar_calendar_icon);
    }



    /**
     * Request code 9988 is matched in onActivityResult, which opens Parts Order with the cart's
     * result extras.
     */
    public void launchCartActivity() {
        Intent intent = new Intent(this, ShowCartViewActivity.class);
        startActivityForResult(intent, 9988);
    }


    /**
     * Fetches the cart on the AsyncTaskManager pool and updates the cart badge when it finishes. A
     * SUCCESS reply with items refreshes the pick list and the count, and FAILURE clears the pick
     * list and writes "0". Any other reply leaves both unchanged. onResume calls this under
     * FEATURE_CC_UPGRADED.
     */
    private void showCartCount() {
        try {
            AsyncTaskListener atl = new AsyncTaskListener() {

                @Override
                public void OnTaskStarted() {

                }

                @Override
                public void OnTaskInProgress(int progress) {
                }

                @Override
                public void OnTaskCompleted(final MizeResponse response) {
                    try {
                        if ((response != null) && (response.getMeta() != null) && (response.getMeta().getStatus() != null)
                                && (response.getMeta().getStatus().equalsIgnoreCase("SUCCESS"))
                                && (response.getItems() != null)) {
                            // An empty items list makes get(0) throw. The surrounding catch prints
                            // it, leaving the previous count.
                            if (response.getItems().get(0) != null) {

                                UpdatedCartItems updatedCartItems = new UpdatedCartItems(
                                        ChannelConnectActivity.this, response, cartCount);
                                PickListDetails.getInstance().setPickList(updatedCartItems.getUpdatedPickList());
                            }
                        } else if ((response != null) && (response.getMeta() != null)
                                && (response.getMeta().getStatus() != null)
                                && (response.getMeta().getStatus().equalsIgnoreCase("FAILURE"))) {
                            PickListDetails.getInstance().setPickList(null);
                            if (cartCount != null) {
                                cartCount.setText("0");
                            }

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            Bundle bundle = new Bundle();
            // The resulting URL is "/cart/retrieve?id=" followed by the literal text "undefined".
            bundle.putString("CART_SERVICE_URL", SERVICE_URL_CART + "undefined");

            GetCartListAsyncTaskPost getCartList = new GetCartListAsyncTaskPost(getInstance(), bundle, atl,
                    cartCount, cartCountProgress);
            getCartList.executeOnExecutor(AsyncTaskManager.THREAD_POOL);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The button is null-checked before it is colored, but the branding call gets whatever the
     * field holds.
     */
    public void setSelectedHome(boolean isSelected) {
        if (bottom_bar_homeIcon != null) {
            bottom_bar_homeIcon.setTextColor(getInstance().getResources().getColor(R.color.notification_bell_icon_color));
            bottom_bar_homeIcon.setSelected(isSelected);
        }
        CXBranding.getInstance().setBottomBarColor(getInstance(), bottom_bar_homeIcon);
    }


    /**
     * TextView.setTextSize(float) is in scaled pixels, so the icon glyphs are 20sp and follow the
     * user's font-size setting.
     */
    private void setIconForBottomBar(TextView bottomBarView) {
        bottomBarView.setTypeface(typeface_images);
        bottomBarView.setTextSize(20);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 0: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0) {

                    int cameraPermission = grantResults[0];

                }

                break;
            }
        }
    }


    /**
     * Toggles the left navigation drawer; refreshes the home grid when opening it.
     */
    private void navigationDrawerMotion() {
        if (NavigationMenuHelper.getInstance().leftNavView != null) {
            NavigationMenuHelper menuHelper = NavigationMenuHelper.getInstance();
            if (menuHelper.mDrawerLayout.isDrawerOpen(NavigationMenuHelper.getInstance().leftNavView)) {
                menuHelper.mDrawerLayout.closeDrawer(NavigationMenuHelper.getInstance().leftNavView);
            } else {
                menuHelper.mDrawerLayout.openDrawer(NavigationMenuHelper.getInstance().leftNavView);
                // The home grid is refreshed only if a HomeFragment instance exists; with the
                // custom home there may be none.
                if (HomeFragment.getInstance() != null) {
                    HomeFragment.getInstance().updateHomeGrid();
                }
            }
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        UpdateManager.unregister();

    }


    @Override
    protected void onResume() {
        super.onResume();
        if (AccessControlManager.getInstance().isFeatureIncluded(getInstance(), "FEATURE_CC_UPGRADED")) {
            showCartCount();
        }

        if (AccessControlManager.getInstance().isFeatureIncluded(ChannelConnectActivity.this, "FEATURE_FORCE_ENABLE_PORTRAIT")) {
            // Both requests run and the later SCREEN_ORIENTATION_PORTRAIT is the one in effect.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
        }
        NavigationMenuHelper.getInstance().mDrawerLayout.closeDrawers();
        checkForCrashes();
        // For the tenant code "kcma" only, MainActivity's isSingleQuestion is refreshed from the
        // branding when both exist.
        if ((CXBranding.getInstance().getCxCloudConfigSource() != null) && (CXBranding.getInstance().getCxCloudConfigSource().getTenantCode() != null) && (CXBranding.getInstance().getCxCloudConfigSource().getTenantCode()
                .equalsIgnoreCase("kcma"))) {
            if (MainActivity.getMainActivityInstance() != null) {
                if ((branding != null) && (branding.getIsSingleQuestion() != null)) {
                    MainActivity.getMainActivityInstance().isSingleQuestion = branding.getIsSingleQuestion();
                }
            }
        }

    }


    /**
     * Builds a support transaction and hands it to NavigationHandler with R.id.content_frame as
     * the container. Any exception is printed and the current screen stays.
     */
    public void moveToFragment(Fragment fragment) {
        try {
            int containerFrame = R.id.content_frame;
            NavigationHandler mNavigationHandler = NavigationHandler.getInstance();
            FragmentTransaction mFragmentTransaction = getSupportFragmentManager().beginTransaction();
            mNavigationHandler.navigateToFragment(containerFrame, getSupportFragmentManager(), mFragmentTransaction,
                    fragment);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Same as the one-argument version, plus an int that is passed through to NavigationHandler.
     * onNewIntent's cart path passes 1.
     */
    public void moveToFragment(Fragment fragment, int frameLayourId) {
        try {
            final int containerFrame = R.id.content_frame;
            final NavigationHandler mNavigationHandler = NavigationHandler.getInstance();
            final FragmentTransaction mFragmentTransaction = getSupportFragmentManager().beginTransaction();
            mNavigationHandler.navigateToFragment(containerFrame, getSupportFragmentManager(), mFragmentTransaction,
                    fragment, frameLayourId);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * for each module check the feature access
     *
     * @param module_name the module key
     * @return whether the module may be shown
     */
    public boolean checkACL(String module_name) {
        // With the locator flag, the locator and knowledge center are always allowed. Products are
        // allowed only while logged out.
        if (AccessControlManager.getInstance().isFeatureIncluded(getInstance(), "FEATURE_SHOW_KC_LOCATOR_WITHOUT_LOGIN")) {
            if (module_name.equalsIgnoreCase("sb_locator")) {
                return true;
            }
            if (module_name.equalsIgnoreCase("sb_knowledge_center")) {
                return true;
            }
            if ((module_name.equalsIgnoreCase("sb_products")) && (!CommonUtilities.getInstance().isLogeedin
                    (getInstance()))) {
                return true;
            }
        }
        if ((AccessControlManager.getInstance().isFeatureIncluded(getInstance(), "FEATURE_TRIMBLE_SHOW_KC")) && (module_name
                .equalsIgnoreCase("SB_KNOWLEDGE_CENTER")) && (CommonUtilities.getInstance().isLogeedin(getInstance()))) {
            return true;
        }
        // Default rule: the upper-cased key must pass both the access check and the feature check.
        // For example, "sb_support" is checked as "SB_SUPPORT". This value is computed before the
        // overrides below, but they return without using it.
        boolean canShow = AccessControlManager.getInstance().isAccessAllowed(getInstance(), module_name.toUpperCase(), null,
                null)
                && AccessControlManager.getInstance().isFeatureIncluded(getInstance(), module_name.toUpperCase());
        // Product information is always shown for one specific tenant id. This runs before the
        // KCMA denial below, so for that tenant a logged-in KCMA user still gets true.
        if ((module_name.equalsIgnoreCase("sb_product_information")) && (CommonUtilities.getInstance().getTenantId
                (ChannelConnectActivity.this) != null)) {
            if (CommonUtilities.getInstance().getTenantId
                    (ChannelConnectActivity.this) == 17779) {
                return true;
            }
        }
        // The calendar is allowed for logged-in technicians unless the client is KCMA or Trimble.
        // getGroupName must be non-null here.
        if (module_name.equalsIgnoreCase("calendar") && CommonUtilities.getInstance().getGroupName(ChannelConnectActivity
                .this).equalsIgnoreCase("technician")) {
            if ((!AccessControlManager.getInstance().isFeatureIncluded(getInstance(), "FEATURE_KCMA_CLIENT")) && (!AccessControlManager
                    .getInstance().isFeatureIncluded(getInstance(), "FEATURE_TRIMBLE_CLIENT"))) {
                if (CommonUtilities.getInstance().isLogeedin(getInstance())) {
                    return true;
                }
            }
        }

        if ((module_name.equalsIgnoreCase("location_tracking")) && (CommonUtilities.getInstance().isLogeedin(getInstance())) &&
                (AccessControlManager.getInstance().isFeatureIncluded(getInstance(), "FEATURE_LOCATION_TRACKING"))) {
            return true;
        }
        if ((module_name.equalsIgnoreCase("sb_live_support")) && (CommonUtilities.getInstance().isLogeedin(getInstance())) &&
                (AccessControlManager.getInstance().isFeatureIncluded(getInstance(), "FEATURE_LIVE_SUPPORT"))) {
            return true;
        }
        // Attachments and comments need a login, and once logged in the result depends only on
        // FEATURE_KCMA_CLIENT: true without it, false with it.
        if ((module_name.equalsIgnoreCase("sb_attachments_comments")) && (CommonUtilities.getInstance().isLogeedin
                (getInstance()))) {
            return !AccessControlManager.getInstance().isFeatureIncluded(getInstance(), "FEATURE_KCMA_CLIENT");
        }
        // KCMA clients never see product information or Customer 360 while logged in, whatever the
        // access lists say, except for the tenant case above.
        if ((module_name.equalsIgnoreCase("sb_product_information")) && (CommonUtilities.getInstance().isLogeedin
                (getInstance())) && (AccessControlManager.getInstance().isFeatureIncluded(getInstance(), "FEATURE_KCMA_CLIENT"))) {
            return false;
        }
        if ((module_name.equalsIgnoreCase("sb_customer360")) && (CommonUtilities.getInstance().isLogeedin
                (getInstance())) && (AccessControlManager.getInstance().isFeatureIncluded(getInstance(), "FEATURE_KCMA_CLIENT"))) {
            return false;
        }
        return canShow;
    }





    /**
     * Takes the same navigation path as the one-argument moveToFragment.
     */
    public void moveBidirectionalFragment(Fragment fragment){
        try {
            NavigationHandler navigationHandler  = NavigationHandler.getInstance();
            FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                int fragmentHolderId = R.id.content_frame;
                navigationHandler.navigateToFragment(fragmentHolderId, fragmentManager, fragmentTransaction, fragment);

        }catch(Exception exception) {
            exception.printStackTrace();
        }
    }

        /**
         * handle back button actions.
         */
        @Override
        public void onBackPressed() {

                // isDrawerVisible is true for a partly open drawer too, so Back during a drag
                // closes both drawers instead of navigating.
                if((NavigationMenuHelper.getInstance().leftNavView != null && NavigationMenuHelper.getInstance().mDrawerLayout.isDrawerVisible(NavigationMenuHelper.getInstance().leftNavView))
                        || (RightNavigationMenuHelper.getInstance().mRightDrawerLayout != null && RightNavigationMenuHelper.getInstance().mRightDrawerLayout.isDrawerVisible(RightNavigationMenuHelper.getInstance().rightNavView))){
                        //close drawer
                    NavigationMenuHelper.getInstance().mDrawerLayout.closeDrawers();
                    RightNavigationMenuHelper.getInstance().mRightDrawerLayout.closeDrawers();
                }else{

                        NavigationHandler navigationHandler = NavigationHandler.getInstance();

                        // On the home, custom home or login fragment, Back finishes the activity.
                        // The exception is when isTrimbleLoginbtnPressed is set: then it goes to
                        // home once and clears the flag.
                        if(getSupportFragmentManager().findFragmentByTag("com.selvimex.channelconnect.fragment.HomeFragment") != null &&
                                getSupportFragmentManager().findFragmentByTag("com.selvimex.channelconnect.fragment.HomeFragment").isVisible()
                                || (getSupportFragmentManager().findFragmentByTag("com.selvimex.channelconnect.fragment.CustomHomeFragment") != null &&
                                getSupportFragmentManager().findFragmentByTag("com.selvimex.channelconnect.fragment.CustomHomeFragment").isVisible()
                                || (getSupportFragmentManager().findFragmentByTag("com.selvimex.channelconnect.fragment.LoginFragment") != null &&
                                getSupportFragmentManager().findFragmentByTag("com.selvimex.channelconnect.fragment.LoginFragment").isVisible())))
                        {

                                if(isTrimbleLoginbtnPressed){
                                        Fragment fragment = null;

                                        if (isCustomHome) {
                                                // Reuses the singleton fragment when one exists,
                                                // otherwise creates a new one through
                                                // getHomeFragment.
                                                fragment = CustomHomeFragment.getInstance() != null ? CustomHomeFragment.getInstance() : ChannelConnectActivity.getInstance().getHomeFragment();
                                        } else {
                                                fragment = HomeFragment.getInstance() != null ? HomeFragment.getInstance() : ChannelConnectActivity.getInstance().getHomeFragment();
                                        }
                                        ChannelConnectActivity.getInstance().moveToFragment(fragment);
                                        // A fresh transaction is committed and run at once, so the
                                        // move to home happens before this method returns.
                                        navigationHandler.commitAndExecutePendingTrans(getSupportFragmentManager(),
                                                getSupportFragmentManager().beginTransaction());
                                        isTrimbleLoginbtnPressed = false;
                                }else {
                                        finish();
                                }
                        }else if((getSupportFragmentManager().findFragmentByTag("com.selvimex.channelconnect.fragment.ProfileListFragment") != null && getSupportFragmentManager().findFragmentByTag("com.selvimex.channelconnect.fragment.ProfileListFragment").isVisible()) ||
                                (getSupportFragmentManager().findFragmentByTag("com.selvimex.channelconnect.fragment.HelpOptionsFragment") != null && getSupportFragmentManager().findFragmentByTag("com.selvimex.channelconnect.fragment.HelpOptionsFragment").isVisible()) ||
                                (getSupportFragmentManager().findFragmentByTag("com.selvimex.channelconnect.fragment.QuickViewFragment") != null && getSupportFragmentManager().findFragmentByTag("com.selvimex.channelconnect.fragment.QuickViewFragment").isVisible())||
                                (getSupportFragmentManager().findFragmentByTag("com.selvimex.channelconnect.fragment.CustomQuickViewFragment") != null && getSupportFragmentManager().findFragmentByTag("com.selvimex.channelconnect.fragment.CustomQuickViewFragment").isVisible())||
                                (getSupportFragmentManager().findFragmentByTag("com.selvimex.service.servicequote.ServiceQuoteInboxFragment") != null && getSupportFragmentManager().findFragmentByTag("com.selvimex.service.servicequote.ServiceQuoteInboxFragment").isVisible()) ) {

                                checkHomeFragmentInstance(navigationHandler);
                        } else if(getSupportFragmentManager().getBackStackEntryCount()>0){
                                Log.e("CCA", "count is > 0");
                                if((getSupportFragmentManager().findFragmentByTag("com.selvimex.schematics.fragments.SchematicsGetStartedFragment")!= null && getSupportFragmentManager().findFragmentByTag("com.selvimex.schematics.fragments.SchematicsGetStartedFragment").isVisible())
                                        || (getSupportFragmentManager().findFragmentByTag("com.selvimex.knowledgecenter.fragment.KCSummeryListFragment" + KnowledgeCenterSpecs.getInstance().getItemSrc()) != null && getSupportFragmentManager().findFragmentByTag("com.selvimex.knowledgecenter.fragment.KCSummeryListFragment" + KnowledgeCenterSpecs.getInstance().getItemSrc()).isVisible())
                                        || (getSupportFragmentManager().findFragmentByTag("com.selvimex.iot.fragment.SNM940ActivationFragment_1") != null && getSupportFragmentManager().findFragmentByTag("com.selvimex.iot.fragment.SNM940ActivationFragment_1").isVisible())
                                        || (getSupportFragmentManager().findFragmentByTag("com.selvimex.registration.fragment.RegistrationWorkQueueFragment") != null && getSupportFragmentManager().findFragmentByTag("com.selvimex.registration.fragment.RegistrationWorkQueueFragment").isVisible())
                                        || (getSupportFragmentManager().findFragmentByTag("com.selvimex.partscatalog.fragments.PartsCatalogHomeFragment") != null && getSupportFragmentManager().findFragmentByTag("com.selvimex.partscatalog.fragments.PartsCatalogHomeFragment").isVisible())
                                        || (getSupportFragmentManager().findFragmentByTag("com.selvimex.service.serviceorder.ServiceOrderInboxFragment") != null && getSupportFragmentManager().findFragmentByTag("com.selvimex.service.serviceorder.ServiceOrderInboxFragment").isVisible())
                                        || (getSupportFragmentManager().findFragmentByTag("com.selvimex.partsorder.fragments.PartsOrderInboxFragment") != null && getSupportFragmentManager().findFragmentByTag("com.selvimex.partsorder.fragments.PartsOrderInboxFragment").isVisible())
                                        || (getSupportFragmentManager().findFragmentByTag("com.selvimex.partsorder.fragments.PartsOrderDashboardFragment") != null && getSupportFragmentManager().findFragmentByTag("com.selvimex.partsorder.fragments.PartsOrderDashboardFragment").isVisible())
                                        ||(getSupportFragmentManager().findFragmentByTag("com.selvimex.warrantyclaims.fragment.WarrantyClaimsInboxFragment") != null && getSupportFragmentManager().findFragmentByTag("com.selvimex.warrantyclaims.fragment.WarrantyClaimsInboxFragment").isVisible())){

                                        checkHomeFragmentInstance(navigationHandler);
                                }else{
                                        super.onBackPressed();
                                }

                        }else{
                                // With an empty back stack, Back goes to the quick view if isFrmQV
                                // is set, and home otherwise.
                                Log.e("CCA", "count is 0 " + isFrmQV);
                                if (isFrmQV) {
                                        checkQuickViewFragmentInstance(navigationHandler);

                                } else{
                                        checkHomeFragmentInstance(navigationHandler);
                                }

                        }
                }
        }


        /**
         * Reads HOCKEYAPP_ID from hockeyapp.properties and starts App Center with Analytics and
         * Crashes. onResume calls this every time, and a missing properties file throws here.
         */
        public void checkForCrashes() {
                CommonUtilities commonUtilities = CommonUtilities.getInstance();
                Properties properties = commonUtilities.getServiceProperties(this, "hockeyapp.properties");
                String appID = properties.getProperty("HOCKEYAPP_ID");
                AppCenter.start(getApplication(),appID, Analytics.class, Crashes.class);
        }


        /**
         * Picks the custom or plain quick view depending on isCustomHome, reusing a singleton when
         * present. It drops any action-bar tabs, marks home selected, commits at once and clears
         * isFrmQV.
         */
        public void checkQuickViewFragmentInstance(NavigationHandler navigationHandler) {
                Fragment fragment = null;
                if (getInstance().isCustomHome) {
                        fragment = CustomQuickViewFragment.getInstance() != null ? CustomQuickViewFragment
                                .getInstance() : ChannelConnectActivity.getInstance().getQuickViewFragment();
                } else {
                        fragment = QuickViewFragment.getInstance() != null ? QuickViewFragment.getInstance() : ChannelConnectActivity
                                .getInstance().getQuickViewFragment();
                }
                getSupportActionBar().removeAllTabs();
                getSupportActionBar().setNavigationMode(android.app.ActionBar.NAVIGATION_MODE_STANDARD);
                setSelectedHome(true);
                getInstance().moveToFragment(fragment);
                navigationHandler.commitAndExecutePendingTrans(
                        getInstance().getSupportFragmentManager(), getInstance()
                                .getSupportFragmentManager().beginTransaction());
                isFrmQV = false;
        }


        /**
         * The home counterpart of the method above. It marks home selected after the move rather
         * than before, and leaves isFrmQV untouched.
         */
        public void checkHomeFragmentInstance(NavigationHandler navigationHandler) {
                Fragment fragment = null;
                if (getInstance().isCustomHome) {
                        fragment = CustomHomeFragment.getInstance() != null ? CustomHomeFragment.getInstance() : getInstance().getHomeFragment();
                } else {
                        fragment = HomeFragment.getInstance() != null && !getInstance().isCustomHome ? HomeFragment.getInstance() : getInstance().getHomeFragment();
                }
                getSupportActionBar().removeAllTabs();
                getSupportActionBar().setNavigationMode(android.app.ActionBar.NAVIGATION_MODE_STANDARD);
                getInstance().moveToFragment(fragment);
                setSelectedHome(true);
                navigationHandler.commitAndExecutePendingTrans(
                        getInstance().getSupportFragmentManager(), getInstance()
                                .getSupportFragmentManager().beginTransaction());
        }


        @Override
        protected void onStop() {
                super.onStop();
                CommonUtilities.getInstance().savePreference(getInstance(), "ISLOGINWITHSCANNER",false);
        }



        /**
         * Method to set the app theme
         */
        public void setAppTheme() {
                // getMZBranding returns null when brand.properties is missing, and then the blue
                // default theme is used. setTheme only takes effect because onCreate calls this
                // before setContentView.
                branding = getMZBranding();
                if(branding != null) {
                        String navColor = null;
                        String fontColor = null;
                        try {
                                setTheme(R.style.BaseActionBarTheme);
                                // Both MainActivity and VOCMainActivity instances must already
                                // exist here. The registrations at the top of onCreate run first.
                                MainActivity.getMainActivityInstance().isSingleQuestion = branding.getIsSingleQuestion();
                                VOCMainActivity.getMainActivityInstance().isSingleQuestion = branding.getIsSingleQuestion();
                                navColor = branding.getNavBarColor();
                                fontColor = branding.getFontColor();
                                // The colors are parsed only to check them. A null or malformed
                                // value throws, and the catch below logs it without changing the
                                // theme that was just set.
                                int navColorInt = Color.parseColor(navColor);
                                Color.parseColor(fontColor);
                                ColorDrawable colorDrawable = new ColorDrawable(navColorInt);
                        } catch (IllegalArgumentException | NullPointerException e) {
                                Log.e(ChannelConnectActivity.class + "", "no valid colors " + e.getMessage());
                                e.printStackTrace();
                        }
                }else {
                        setTheme(R.style.BlueActionBarTheme);
                        getResources().getColor(R.color.status_bar_color);
                        getResources().getColor(R.color.CC_Text_Heading_Color);
                }
        }


        /**
         * Creates a new branding manager, loads brand.properties into it and hands it to
         * MainActivity. It then returns the branding object for MZBrandCommon, cast without a
         * check to the caller's type. A missing file returns null. Other IO errors are printed and
         * the manager is used anyway.
         */
        public <T extends MZBrandCommon> T getMZBranding() {
             brandManager = BrandingFactory.getBrandingManager();
                AssetManager mngr = getAssets();
                InputStream inputStream = null;
                try {
                        inputStream = mngr.open("brand.properties");
                        brandManager.init(inputStream);
                } catch (FileNotFoundException fe) {
                        return null;
                } catch (IOException e) {
                        e.printStackTrace();
                }

                MainActivity.getMainActivityInstance().brandManager = brandManager;
                return (T) MainActivity.getMainActivityInstance().brandManager.getBrandingProperties("com.selvimex.domain.branding.MZBrandCommon");
        }


        /**
         * Starts the action bar in tab mode with no title or logo and installs
         * nav_drawer_icon_layout as a custom view. Tablets get no home area. getHomeFragment and
         * the back handlers later switch the bar to standard mode.
         */
        protected ActionBar createActionBar() {
                ActionBar actionBar = getSupportActionBar();
                actionBar.setNavigationMode(android.app.ActionBar.NAVIGATION_MODE_TABS);
                actionBar.setDisplayShowTitleEnabled(false);
                actionBar.setLogo(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                actionBar.setDisplayUseLogoEnabled(false);
                actionBar.setDisplayShowTitleEnabled(false);

                if(getResources().getBoolean(R.bool.isTablet)){
                        actionBar.setDisplayShowHomeEnabled(false);
                        actionBar.setDisplayOptions(0, ActionBar.DISPLAY_SHOW_CUSTOM);
                }else{
                        actionBar.setDisplayShowHomeEnabled(true);
                        int id = android.R.id.home;
                        findViewById(id);
                }

                actionBar.setDisplayShowCustomEnabled(true);
                actionBar.setHomeButtonEnabled(false);


                actionBar.setCustomView(R.layout.nav_drawer_icon_layout);
                View customNav = actionBar.getCustomView();

                // Binds the title, arrow, app icon, login button and search view from the custom
                // view. It has to come before onCreate sets the arrow drawable and registers its
                // click listener.
                initializeActionBarViews(customNav);

                // The indicator dots are found in the activity layout, not in the custom
                // action-bar view.
                indicator_dot1 = (TextView) findViewById(R.id.indicator_dot1);
                indicator_dot2 = (TextView) findViewById(R.id.indicator_dot2);

                return actionBar;
        }


         /*
         Initializes the views in the custom action bar
         param action bar which has been inflated
         */
        public void initializeActionBarViews(View customNav) {
                // The title text size is parsed from the string resource ACTIONBAR_TITLE_TEXTSIZE.
                // A non-numeric value throws NumberFormatException during onCreate.
                txtActionBarTitleView = (TextView) customNav
                        .findViewById(R.id.txtActionBarTitle);
                txtActionBarTitleView.setText(R.string.app_name);
                txtActionBarTitleView.setTextSize(Float.parseFloat(getResources().getString(R.string.ACTIONBAR_TITLE_TEXTSIZE)));

                // action bar image component
                txtActionBarImage = (ImageView) customNav.findViewById(R.id.txtActionBarImage);

                // app icon component
                txtActionBar_appicon = (ImageView) customNav.findViewById(R.id.iv_app_icon);

                //Action bar Login button
                button_login = (Button) customNav.findViewById(R.id.button_login);
                searchView = customNav.findViewById(R.id.search_layout);
                // The title and search view are registered with HandleActionBar so other modules
                // can change them without a reference to this activity.
                HandleActionBar.getInstance().setActionBarTitleTextView(txtActionBarTitleView);
                HandleActionBar.getInstance().setSearchView(searchView);
        }


        /**
         * Method to change the title of the application with the custom view title text view
         *
         * @param title
         */
        @Override
        public void setTitle(CharSequence title) {

                // A null title leaves the text as it is but still applies the branding color
                // below. An empty branded color string is skipped rather than parsed.
                if (title != null) {

                        if(branding != null){
                                // Setting action bar title color
                                if (branding.getNavBarTitleColor() != null && !branding.getNavBarTitleColor().equals("")){
                                        // Set the title color
                                        txtActionBarTitleView.setTextColor(Color.parseColor(branding.getNavBarTitleColor()));
                                }
                        }
                        txtActionBarTitleView.setText(title);

                        // The menu is rebuilt on every title change.
                        invalidateOptionsMenu();
                }
                CXBranding.getInstance().setActionBarColor(this, txtActionBarTitleView);
        }



        /**
         * Loads the icon font and the channel services properties. An IOException from the
         * properties asset is printed and setup continues.
         */
        public void initChannelConnectSpecs(){
                try {
                        typeface_images = Typeface.createFromAsset(getAssets(), "fonts/ccmize.ttf");
                        AssetManager assetManager = getAssets();
                        InputStream propsInputStream = null;
                        propsInputStream = assetManager.open("channelconnect_services.properties");
                        CommonUtilities.getInstance().loadServiceProperties(propsInputStream,this);
                } catch (IOException e) {
                        e.printStackTrace();
                }
        }


        /**
         * Returns true for a "technician" with SHOW_TECH_DASHBOARD. It also hides the page dots
         * and clears isCustomHome, so calling it changes state.
         */
        public boolean isTechnicianLoggedIn() {
                String groupName = CommonUtilities.getInstance().getGroupName(getInstance());
                if (groupName.equalsIgnoreCase("technician")
                        && AccessControlManager.getInstance().isFeatureIncluded(getInstance(), "SHOW_TECH_DASHBOARD")) {
                        disablePageViewer();
                        return true;
                }
                return false;
        }


        /**
         * Always returns a new fragment. isTechnicianLoggedIn is evaluated first, so for a
         * dashboard technician it clears isCustomHome before "|| isCustomHome" is read, and the
         * result is HomeFragment. A logged-out user with isCustomHome still true gets
         * CustomHomeFragment.
         */
        public Fragment getHomeFragment() {
                getSupportActionBar().removeAllTabs();
                getSupportActionBar().setNavigationMode(android.app.ActionBar.NAVIGATION_MODE_STANDARD);

                if ((!isTechnicianLoggedIn() && CommonUtilities.getInstance().isLogeedin(getInstance())
                        && AccessControlManager.getInstance().isFeatureIncluded(getInstance(), "FEATURE_CC_BASE"))
                        || isCustomHome) {
                        return new CustomHomeFragment();
                } else {
                        return new HomeFragment();
                }
        }


        /**
         * Returns a new quick view matching isCustomHome. Like getHomeFragment, it first removes
         * tabs and switches the bar to standard mode.
         */
        public Fragment getQuickViewFragment() {

                getSupportActionBar().removeAllTabs();
                getSupportActionBar().setNavigationMode(android.app.ActionBar.NAVIGATION_MODE_STANDARD);

                if (!isCustomHome) {
                        return new QuickViewFragment();
                } else {
                        return new CustomQuickViewFragment();
                }
        }


        /**
         * This and the factories below each return a new instance on every call, so callers cannot
         * compare results by identity.
         */
        public Fragment getLoginFragment() {
                return new LoginFragment();
        }


        public Fragment getLoginWithScanFragment() {
                return new LoginwithQRCodeFragment();
        }


        public LanguageSelectionFragment getLanguageSelectionFragment() {
                return new LanguageSelectionFragment();
        }


        public ForgotPasswordFragment getForgetPasswordFragment() {
                return new ForgotPasswordFragment();
        }


        public ProfileListFragment getProfileListFragment() {
                return new ProfileListFragment();
        }


        public HelpOptionsFragment getHelpOptionsFragment() {
                return new HelpOptionsFragment();
        }


        public LocatorHelpFragment getLocatorHelpFragment() {
                return new LocatorHelpFragment();
        }


        public HelpFragment getHelpFragment() {
                return new HelpFragment();
        }


        public ContactUsFragment getContactUsFragment() {
                return new ContactUsFragment();
        }


        public AboutFragment getAboutFragment() {
                return new AboutFragment();
        }


        public ProfileFragment getProfileFragment() {
                return new ProfileFragment();
        }


        public Fragment getUserProfileFragment() {
                return new UserProfileFragment();
        }


        public ChangePasswordFragment getChangePasswordFragment() {
                return new ChangePasswordFragment();
        }


        public UserFeedbackFragment getUserFeedbackFragment() {
                return new UserFeedbackFragment();
        }


        /**
         * text must be non-null, since new String(null) throws. toUpperCase() and toLowerCase()
         * use the default locale. "id" becomes "ID" in most locales but "İD" when the default is
         * Turkish.
         */
        public String getUpperOrLowerCaseValue(final String text, boolean isUpper) {
                String modifiedString = new String(text);
                if (isUpper) {
                        modifiedString = modifiedString.toUpperCase();
                } else {
                        modifiedString = modifiedString.toLowerCase();
                }
                return modifiedString;
        }


        /**
         * Method to check network is available in Wi-Fi
         *
         * @return boolean true for Wi-Fi is enabled
         */
        public boolean isWiFiEnabled() {
                ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo wifiNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager
                        .TYPE_WIFI);

                return wifiNetworkInfo != null && wifiNetworkInfo.getState() == NetworkInfo.State.CONNECTED;
        }


        /**
         * Method to check network is available in mobile Network
         *
         * @return true for mobile network is available
         */
        public boolean isCellularNetworkEnabled() {
                ConnectivityManager connManager = (ConnectivityManager) getSystemService(Context
                        .CONNECTIVITY_SERVICE);
                NetworkInfo mobileNwInfo = connManager.getNetworkInfo(ConnectivityManager
                        .TYPE_MOBILE);

                if (mobileNwInfo != null) {
                        return mobileNwInfo.getState() == NetworkInfo.State.CONNECTED;
                } else {
                        return false;
                }
        }


        /**
         * Opens the localization DataSource before MainActivity's database. Label lookups through
         * LocalizationHelper need this datasource open.
         */
        private void setupDB() {
                LocalizationHelper.getInstance().datasource = new DataSource(this);
                LocalizationHelper.getInstance().datasource.open();
                MainActivity.getMainActivityInstance().setupDB();
        }


        protected void checkForUpdates() {
                UpdateManager.register(this, "YOUR_HOCKEYAPP_APP_ID");
        }


        /**
         * Inflates the search and live-support icons into the given menu. The search icon appears
         * only for a logged-in FEATURE_CC_UPGRADED user. Both icons get the branding color and the
         * icon font.
         */
        public void showSearchAndLiveIconsInHome(MenuInflater inflater,
                                                        Menu menu) {
                inflater.inflate(R.menu.global_search_live_icon_menu, menu);

                View view = menu.findItem(R.id.global_search_icon).getActionView();
                TextView search_text = (TextView) view.findViewById(R.id.text_search_icon);
                search_text.setTextSize(15);

                // Show icon in the UI based on the feature
                if (AccessControlManager.getInstance().isFeatureIncluded(getInstance(), "FEATURE_CC_UPGRADED") && CommonUtilities.getInstance().isLogeedin(getInstance())) {
                        search_text.setVisibility(View.VISIBLE);
                } else {
                        search_text.setVisibility(View.GONE);
                }
                search_text.setTypeface(typeface_images);
                search_text.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                                Toast.makeText(ChannelConnectActivity.this,
                                        "clicked CC global search",
                                        Toast.LENGTH_SHORT).show();

                        }
                });

                // Opens the global search results screen with type_of_search set to
                // "global_search".
                search_text.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                                Intent intent = new Intent(ChannelConnectActivity.this, GlobalSearchResultDisplayActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("type_of_search", "global_search");
                                intent.putExtras(bundle);
                                startActivity(intent);
                        }
                });

                TextView liveSupportText = (TextView) view.findViewById(R.id.text_live_support_icon);
                CXBranding.getInstance().setActionBarBackArrowColor(ChannelConnectActivity.this, search_text);
                CXBranding.getInstance().setActionBarBackArrowColor(ChannelConnectActivity.this, liveSupportText);
                CXBranding.getInstance().setActionBarColor(ChannelConnectActivity.this, view);
        }




	/**
	 * Adds the bell and badge item only when alerts are enabled, and binds its views to this
	 * activity's fields. The count text is written only when a count is known; otherwise the
	 * layout's own text stays.
	 */
	public void ShowNotificationIcon(MenuInflater inflater, Menu menu){
		if (CommonUtilities.getInstance().isAlertsEnabled(getInstance())) {
			inflater.inflate(R.menu.notification_menu, menu);
			MenuItem notificationBadge = menu.findItem(R.id.notificationBadge);
			View notificationBadgeView = notificationBadge.getActionView();
			this.txt_notification_badge = (TextView) notificationBadgeView.findViewById(R.id.notification_badge_number);
			this.notifications_badge_progress = (ProgressBar) notificationBadgeView.findViewById(R.id.notifications_badge_progress);
			this.txt_notification_bell_img = (TextView) notificationBadgeView.findViewById(R.id.txt_notification_bell);
			this.txt_notification_bell_img.setTypeface(typeface_images);
			CXBranding.getInstance().setActionBarBackArrowColor(this,this.txt_notification_bell_img);

			if (PushNotificationHandler.getInstance().notificationsCount != null){
				this.txt_notification_badge.setText(PushNotificationHandler.getInstance().notificationsCount);
			}

			notificationBadgeView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					OpenNotificationActivity();
				}
			});

		}
	}


	/**
	 * Request code NOTIFICATION_REQUEST_CODE must stay in step with the onActivityResult branch that opens a record
	 * from NOTIFICATION_DATA.
	 */
	public void OpenNotificationActivity(){
		Intent mIntent = new Intent(getInstance(), PushNotificationListActivity.class);
		startActivityForResult(mIntent, NOTIFICATION_REQUEST_CODE);
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		MainActivity.getMainActivityInstance().compareOptions(item);
		return super.onOptionsItemSelected(item);
	}


	/**
	 * Routes each result by its request code. For RESULT_OK the data intent must be non-null,
	 * because every branch reads extras from it. Unmatched codes go to a new FormAttachmentsView.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
									Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The inbox screen returns the chosen block key and display name. Both are trimmed before
		// the matching inbox opens.
		if(requestCode == InboxActivity.INBOX_REQUESTCODE) {
			if (resultCode == Activity.RESULT_OK) {
				if (data.hasExtra("SELECTED_INBOX_NAME") && data.hasExtra("SELECTED_INBOX_SRC")) {
					String strOptSelected = data.getStringExtra("SELECTED_INBOX_SRC").trim();
					String selected_InboxName = data.getStringExtra("SELECTED_INBOX_NAME").trim();
					launchInboxForSelectedSB(strOptSelected, selected_InboxName);
				}
			}
		} else if (requestCode == NOTIFICATION_REQUEST_CODE){
			if (resultCode == Activity.RESULT_OK) {
				// A chosen notification's NOTIFICATION_DATA string is handed to a new
				// SmartBlockHandler, which opens the record.
				SmartBlockHandler smartBlockHandler = new SmartBlockHandler(ChannelConnectActivity.getInstance());
				smartBlockHandler.openRecord(data.getStringExtra("NOTIFICATION_DATA"));
			}
		} else if (requestCode == 3456) {
			if (resultCode == Activity.RESULT_OK) {
				// Product-level choice: all four extras must be present, otherwise nothing
				// happens. "INBOX" searches that block by serial number. "NEW" calls
				// launchNewFromProduct360 with "NEW" as its second argument and the serial as the
				// equipment id.
				if (data.hasExtra("SELECTED_INBOX_NAME") && data.hasExtra("SELECTED_INBOX_SRC") && data.hasExtra("SELECTED_SB_OPT") && data.hasExtra("SELECTED_SERIAL_NUM")) {
					String strOptSelected = data.getStringExtra("SELECTED_SB_OPT");
					if (strOptSelected.equalsIgnoreCase("INBOX")) {
						launchInboxForSelectedSB(data.getStringExtra("SELECTED_INBOX_SRC").trim(), data.getStringExtra("SELECTED_INBOX_NAME").trim(), data.getStringExtra("SELECTED_SERIAL_NUM").trim());
					} else if (strOptSelected.equalsIgnoreCase("NEW")) {
						launchNewFromProduct360(data.getStringExtra("SELECTED_INBOX_SRC").trim(), "NEW", data.getStringExtra("SELECTED_INBOX_NAME").trim(), data.getStringExtra("SELECTED_SERIAL_NUM").trim());
					}
				}
			}
		} else if (requestCode == ACTIVITY_REQ_CODE_CUSTOMER360) {
			if (resultCode == Activity.RESULT_OK) {
				// Customer 360 choice: all eight extras must be present. The "NEW" path also reads
				// BUSINESS_ENTITY_OBJ, which is not in that list and may be null.
				if (data.hasExtra("SELECTED_INBOX_NAME") && data.hasExtra("SELECTED_INBOX_SRC") && data.hasExtra("SELECTED_SB_OPT") && data.hasExtra("SELECTED_CUST_REF") && data.hasExtra("SELECTED_ATTR_NAME") && data.hasExtra("SELECTED_ATTR_TYPE") && data.hasExtra("SELECTED_ATTR_TYPE_VAL") && data.hasExtra("SELECTED_ENTITY_NAME")) {
					String strOptSelected = data.getStringExtra("SELECTED_SB_OPT");
					if (strOptSelected.equalsIgnoreCase("INBOX")) {
						launchInboxFromCustomer360(data.getStringExtra("SELECTED_INBOX_SRC").trim(), data.getStringExtra("SELECTED_INBOX_NAME").trim(), data.getStringExtra("SELECTED_CUST_REF").trim(), data.getStringExtra("SELECTED_ATTR_NAME").trim(), data.getStringExtra("SELECTED_ATTR_TYPE").trim(), data.getStringExtra("SELECTED_ATTR_TYPE_VAL").trim(), data.getStringExtra("SELECTED_ENTITY_NAME").trim());
					} else if (strOptSelected.equalsIgnoreCase("NEW")) {
						launchNewFromCustomer360(data.getStringExtra("SELECTED_INBOX_SRC").trim(), data.getStringExtra("SELECTED_CUST_REF").trim(), data.getStringExtra("SELECTED_ATTR_NAME").trim(), data.getStringExtra("SELECTED_ATTR_TYPE").trim(), data.getStringExtra("SELECTED_ATTR_TYPE_VAL").trim(), data.getStringExtra("BUSINESS_ENTITY_OBJ"));
					}
				}
			}
		} else if(requestCode == 3000) {
			// After an inspection returns, the work-queue form list opens. Status, dates and code
			// are copied from the current inspection form only when its status is set, and
			// product_id only when its id is set.
			if (resultCode == Activity.RESULT_OK) {
				Bundle mIntent = new Bundle();
				mIntent.putBoolean("IS_IT_FROM_INSPECT", true);
				mIntent.putBoolean("isCompleted_required", false);
				mIntent.putString("screenName", "WORK_QUEUE");
				if (MainActivity.getMainActivityInstance().getInspectionForm().getInspectionStatus() != null){
					if (MainActivity.getMainActivityInstance().getInspectionForm().getId() != null) {
						mIntent.putString("product_id", MainActivity.getMainActivityInstance().getInspectionForm().getId().toString());
					}
					mIntent.putString("item_status_name",MainActivity.getMainActivityInstance().getInspectionForm().getInspectionStatus());
					mIntent.putString("master_UpdatedDate",MainActivity.getMainActivityInstance().getInspectionForm().getUpdatedDate());
					mIntent.putString("master_InspectionCode",MainActivity.getMainActivityInstance().getInspectionForm().getInspectionCode());
					MainActivity.getMainActivityInstance().setFormStatus(MainActivity.getMainActivityInstance().getInspectionForm().getInspectionStatus());
					MainActivity.getMainActivityInstance().setFormStatusName(MainActivity.getMainActivityInstance().getInspectionForm().getInspectionStatus());
				}
				InspectionSpecs.getInstance().setContainer_ID(this, R.id.content_frame);
				NavigationHandler.getInstance().navigateToFragment(InspectionSpecs.getInstance().getContainer_ID(), getSupportFragmentManager(), getSupportFragmentManager().beginTransaction(), new ExpandableListFragment(), mIntent);
			}
		} else if(requestCode == 9988) {
			if (resultCode == Activity.RESULT_OK) {
				// The cart's result extras become the Parts Order bundle. The pending transaction
				// is run at once, and the left menu marks SB_PARTS_ORDER.
				Bundle mIntent = data.getExtras();
				PartsOrderSpecs.getInstance().initPartsOrderSpecs(getInstance(), R.id.content_frame, NavigationMenuHelper.getInstance().mDrawerLayout, NavigationMenuHelper.getInstance().mLeftDrawerList, mIntent);
				NavigationHandler.getInstance().commitAndExecutePendingTrans(getInstance().getSupportFragmentManager(), getInstance().getSupportFragmentManager().beginTransaction());
				NavigationMenuHelper.getInstance().setSelectedItem("SB_PARTS_ORDER", "Parts Order");
			}
		} else {
			(new FormAttachmentsView(this)).onActivityResult(requestCode, resultCode, data);
		}
	}


	/**
	 * Opens the inbox or search of the chosen block with the customer and attribute filter. The
	 * selected name is stored on NavigationMenuHelper before setSelectedItem reads it back. An
	 * unknown key does nothing. strEntityName is used only by the forms and inspection search.
	 */
	public void launchInboxFromCustomer360(String strOptSelected, String selected_InboxName, String strCustRef, String strAttrName, String strAttrType, String strAttrTypeVal, String strEntityName) {

		if (strOptSelected.equalsIgnoreCase("SB_SUPPORT")){
			// Product support and parts support differ only in the final argument, 0 here and 1 in
			// the parts branch.
			SupportSpecs.getInstance().initSupportSpecs("INBOX", getInstance(), R.id.content_frame, NavigationMenuHelper.getInstance().mDrawerLayout, NavigationMenuHelper.getInstance().mLeftDrawerList, strCustRef, strAttrName, strAttrType,strAttrTypeVal, null, 0);
			NavigationMenuHelper.getInstance().mSelectedItemName = "Product Support";
			updateLeftNavDrawerAdapter();
			NavigationMenuHelper.getInstance().setSelectedItem("SB_SUPPORT", NavigationMenuHelper.getInstance().mSelectedItemName);
		} else if (strOptSelected.equalsIgnoreCase("SB_FORMS") || strOptSelected.equalsIgnoreCase("SB_INSPECTION")) {

			Bundle mIntent = new Bundle();
			// Search
			mIntent.putString("SELECTED_CUST_REF", strCustRef);
			mIntent.putString("SELECTED_ATTR_NAME", strAttrName);
			mIntent.putString("SELECTED_ATTR_TYPE", strAttrType);
			mIntent.putString("SELECTED_ATTR_TYPE_VAL", strAttrTypeVal);
			mIntent.putString("SELECTED_ENTITY_NAME", strEntityName);

			// Forms and inspection open in SEARCH mode with the customer filter in the bundle.
			// Both mark the left menu item "SB_FORMS".
			InspectionSpecs.getInstance().initInspectionSpecs("SEARCH", this, R.id.content_frame, NavigationMenuHelper.getInstance().mDrawerLayout, NavigationMenuHelper.getInstance().mLeftDrawerList, mIntent, strOptSelected);
			NavigationMenuHelper.getInstance().mSelectedItemName = selected_InboxName;
			updateLeftNavDrawerAdapter();
			NavigationMenuHelper.getInstance().setSelectedItem("SB_FORMS", NavigationMenuHelper.getInstance().mSelectedItemName);
		} else if (strOptSelected.equalsIgnoreCase("SB_PARTS_SUPPORT")){
			SupportSpecs.getInstance().initSupportSpecs("INBOX", getInstance(), R.id.content_frame, NavigationMenuHelper.getInstance().mDrawerLayout, NavigationMenuHelper.getInstance().mLeftDrawerList, strCustRef, strAttrName, strAttrType,strAttrTypeVal, null, 1);
			NavigationMenuHelper.getInstance().mSelectedItemName = "Parts Support";
			updateLeftNavDrawerAdapter();
			NavigationMenuHelper.getInstance().setSelectedItem("SB_PARTS_SUPPORT", NavigationMenuHelper.getInstance().mSelectedItemName);
		} else if (strOptSelected.equalsIgnoreCase("SB_SERVICE_ORDER")){
			// isRedirectedFromSB is set before the Specs call for service order, service quote and
			// warranty.
			CommonUtilities.getInstance().isRedirectedFromSB = true;
			ServiceOrderSpecs.getInstance().initServiceOrderSpecs(getInstance(), R.id.content_frame, NavigationMenuHelper.getInstance().mDrawerLayout, NavigationMenuHelper.getInstance().mLeftDrawerList);
			NavigationMenuHelper.getInstance().mSelectedItemName = "Service Order";
			updateLeftNavDrawerAdapter();
			NavigationMenuHelper.getInstance().setSelectedItem("SB_SERVICE_ORDER", NavigationMenuHelper.getInstance().mSelectedItemName);
		} else if (strOptSelected.equalsIgnoreCase("SB_REGISTRATION")){
			RegistrationSpecs.getInstance().initRegistrationSpecs("INBOX", getInstance(), R.id.content_frame, NavigationMenuHelper.getInstance().mDrawerLayout, NavigationMenuHelper.getInstance().mLeftDrawerList);
			NavigationMenuHelper.getInstance().mSelectedItemName = "Registration";
			updateLeftNavDrawerAdapter();
			NavigationMenuHelper.getInstance().setSelectedItem("SB_REGISTRATION", NavigationMenuHelper.getInstance().mSelectedItemName);
		} else if (strOptSelected.equalsIgnoreCase("SB_SERVICE_QUOTE")){
			CommonUtilities.getInstance().isRedirectedFromSB = true;
			ServiceQuoteSpecs.getInstance().initServiceQuoteSpecs(getInstance(), R.id.content_frame, NavigationMenuHelper.getInstance().mDrawerLayout, NavigationMenuHelper.getInstance().mLeftDrawerList);
			NavigationMenuHelper.getInstance().mSelectedItemName = "Service Quote";
			updateLeftNavDrawerAdapter();
			NavigationMenuHelper.getInstance().setSelectedItem("SB_SERVICE_QUOTE", NavigationMenuHelper.getInstance().mSelectedItemName);
		} else if (strOptSelected.equalsIgnoreCase("SB_WARRANTY")){
			CommonUtilities.getInstance().isRedirectedFromSB = true;
			WarrantyClaimsSpecs.getInstance().initSpecs(getInstance(), R.id.content_frame, NavigationMenuHelper.getInstance().mDrawerLayout, NavigationMenuHelper.getInstance().mLeftDrawerList);
			NavigationMenuHelper.getInstance().mSelectedItemName = "Warranty";
			updateLeftNavDrawerAdapter();
			NavigationMenuHelper.getInstance().setSelectedItem("SB_WARRANTY", NavigationMenuHelper.getInstance().mSelectedItemName);
		}

	}


	/**
	 * The NEW-record counterpart of launchInboxFromCustomer360. Only the support branches pass the
	 * customer and attribute filter and strEntityName. Warranty, registration, service order and
	 * service quote pass a bundle with SELECTED_SB_OPT "NEW".
	 */
	private void launchNewFromCustomer360(String strOptSelected, String strCustRef, String attrName, String attrType, String attrTypeVal, String strEntityName) {
		if (strOptSelected.equalsIgnoreCase("SB_SUPPORT")){
			SupportSpecs.getInstance().initSupportSpecs("NEW", getInstance(), R.id.content_frame, NavigationMenuHelper.getInstance().mDrawerLayout, NavigationMenuHelper.getInstance().mLeftDrawerList, strCustRef, attrName, attrType, attrTypeVal, strEntityName, 0);
			NavigationMenuHelper.getInstance().mSelectedItemName = "Product Support";
			updateLeftNavDrawerAdapter();
			NavigationMenuHelper.getInstance().setSelectedItem("SB_SUPPORT", NavigationMenuHelper.getInstance().mSelectedItemName);
		} else if (strOptSelected.equalsIgnoreCase("SB_FORMS") || strOptSelected.equalsIgnoreCase("SB_INSPECTION")) {
			// For forms and inspection the left menu is updated before the Specs call, the reverse
			// of the other branches.
			NavigationMenuHelper.getInstance().mSelectedItemName = "PDI";
			updateLeftNavDrawerAdapter();
			NavigationMenuHelper.getInstance().setSelectedItem("SB_FORMS", NavigationMenuHelper.getInstance().mSelectedItemName);

			Bundle mIntent = new Bundle();
			InspectionSpecs.getInstance().initInspectionSpecs("NEW", getInstance(), R.id.content_frame, NavigationMenuHelper.getInstance().mDrawerLayout, NavigationMenuHelper.getInstance().mLeftDrawerList, mIntent, strOptSelected);
		} else if (strOptSelected.equalsIgnoreCase("SB_PARTS_SUPPORT")){
			SupportSpecs.getInstance().initSupportSpecs("NEW", getInstance(), R.id.content_frame, NavigationMenuHelper.getInstance().mDrawerLayout, NavigationMenuHelper.getInstance().mLeftDrawerList, strCustRef, attrName, attrType, attrTypeVal, strEntityName, 1);
			NavigationMenuHelper.getInstance().mSelectedItemName = "Parts Support";
			updateLeftNavDrawerAdapter();
			NavigationMenuHelper.getInstance().setSelectedItem("SB_PARTS_SUPPORT", NavigationMenuHelper.getInstance().mSelectedItemName);
		} else if (strOptSelected.equalsIgnoreCase("SB_WARRANTY")){
			CommonUtilities.getInstance().isRedirectedFromSB = true;
			Bundle mIntent = new Bundle();
			mIntent.putString("SELECTED_SB_OPT", "NEW");
			WarrantyClaimsSpecs.getInstance().initSpecs(getInstance(), R.id.content_frame, NavigationMenuHelper.getInstance().mDrawerLayout, NavigationMenuHelper.getInstance().mLeftDrawerList, mIntent);
			NavigationMenuHelper.getInstance().mSelectedItemName = "Warranty";
			updateLeftNavDrawerAdapter();
			NavigationMenuHelper.getInstance().setSelectedItem("SB_WARRANTY", NavigationMenuHelper.getInstance().mSelectedItemName);
		} else if (strOptSelected.equalsIgnoreCase("SB_REGISTRATION")){
			Bundle mIntent = new Bundle();
			mIntent.putString("SELECTED_SB_OPT", "NEW");
			RegistrationSpecs.getInstance().initRegistrationSpecs("NEW", getInstance(), R.id.content_frame, NavigationMenuHelper.getInstance().mDrawerLayout, NavigationMenuHelper.getInstance().mLeftDrawerList, mIntent);
			NavigationMenuHelper.getInstance().mSelectedItemName = "Registration";
			updateLeftNavDrawerAdapter();
			NavigationMenuHelper.getInstance().setSelectedItem("SB_REGISTRATION", NavigationMenuHelper.getInstance().mSelectedItemName);
		} else if (strOptSelected.equalsIgnoreCase("SB_SERVICE_ORDER")){
			CommonUtilities.getInstance().isRedirectedFromSB = true;
			Bundle mIntent = new Bundle();
			mIntent.putString("SELECTED_SB_OPT", "NEW");
			// Service order and service quote both go through ServiceSpecs, and the display name
			// passed in chooses which one opens.
			ServiceSpecs.getInstance().initServiceSpecs(getInstance(), R.id.content_frame, NavigationMenuHelper.getInstance().mDrawerLayout, NavigationMenuHelper.getInstance().mLeftDrawerList, "Service Order", mIntent);
			NavigationMenuHelper.getInstance().mSelectedItemName = "Service Order";
			updateLeftNavDrawerAdapter();
			NavigationMenuHelper.getInstance().setSelectedItem("SB_SERVICE_ORDER", NavigationMenuHelper.getInstance().mSelectedItemName);
		} else if (strOptSelected.equalsIgnoreCase("SB_SERVICE_QUOTE")){
			CommonUtilities.getInstance().isRedirectedFromSB = true;
			Bundle mIntent = new Bundle();
			mIntent.putString("SELECTED_SB_OPT", "NEW");
			ServiceSpecs.getInstance().initServiceSpecs(getInstance(), R.id.content_frame, NavigationMenuHelper.getInstance().mDrawerLayout, NavigationMenuHelper.getInstance().mLeftDrawerList, "Service Quote", mIntent);
			NavigationMenuHelper.getInstance().mSelectedItemName = "Service Quote";
			updateLeftNavDrawerAdapter();
			NavigationMenuHelper.getInstance().setSelectedItem("SB_SERVICE_QUOTE", NavigationMenuHelper.getInstance().mSelectedItemName);
		}

	}


	// Launches and restores the Service Bulletin (SB) screens, creating the matching spec
	// objects and updating the navigation drawer.


	private void launchNewFromProduct360(String selectedSb,
			String productModel, String productTitle, String equipmentId) {

		// Dispatches on selectedSb with productModel as the mode; onActivityResult passes "NEW".
		// "SB_SERVICE" does nothing. Registration and service plan leave the left-menu selection
		// unchanged. Service quote and order set only the selected name. Support, forms,
		// inspection, warranty and parts support also call setSelectedItem.
		if (selectedSb.equalsIgnoreCase("SB_REGISTRATION")) {
			Bundle bundle = new Bundle();
			bundle.putString("SELECTED_SB_OPT", "NEW");
			RegistrationSpecs.getInstance().initRegistrationSpecs(
					productModel, getInstance(), R.id.content_frame,
					NavigationMenuHelper.getInstance().mDrawerLayout,
					NavigationMenuHelper.getInstance().mLeftDrawerList,
					bundle);

		} else if (selectedSb.equalsIgnoreCase("SB_SUPPORT")) {
			// Only the support branches pass equipmentId. Parts support adds 1 as a final
			// argument.
			SupportSpecs.getInstance().initSupportSpecs(
					productModel, getInstance(), R.id.content_frame,
					NavigationMenuHelper.getInstance().mDrawerLayout,
					NavigationMenuHelper.getInstance().mLeftDrawerList,
					equipmentId);

			NavigationMenuHelper.getInstance().mSelectedItemName = "Support";

			updateLeftNavDrawerAdapter();

			NavigationMenuHelper.getInstance().setSelectedItem(
					"SB_SUPPORT",
					NavigationMenuHelper.getInstance().mSelectedItemName);
		} else if (selectedSb.equalsIgnoreCase("SB_SERVICE")) {
			// The generic service bulletin has no "new" screen to open.

		} else if (selectedSb.equalsIgnoreCase("SB_SERVICE_QUOTE")) {
			NavigationMenuHelper.getInstance().mSelectedItemName = "Service Quote";

			CommonUtilities.getInstance().isRedirectedFromSB = true;

			Bundle bundle = new Bundle();
			bundle.putString("SELECTED_SB_OPT", "NEW");
			ServiceSpecs.getInstance().initServiceSpecs(
					getInstance(), R.id.content_frame,
					NavigationMenuHelper.getInstance().mDrawerLayout,
					NavigationMenuHelper.getInstance().mLeftDrawerList,
					"Service Quote", bundle);

		} else if (selectedSb.equalsIgnoreCase("SB_SERVICE_ORDER")) {
			NavigationMenuHelper.getInstance().mSelectedItemName = "Service Order";

			CommonUtilities.getInstance().isRedirectedFromSB = true;

			Bundle bundle = new Bundle();
			bundle.putString("SELECTED_SB_OPT", "NEW");
			ServiceSpecs.getInstance().initServiceSpecs(
					getInstance(), R.id.content_frame,
					NavigationMenuHelper.getInstance().mDrawerLayout,
					NavigationMenuHelper.getInstance().mLeftDrawerList,
					"Service Order", bundle);
		} else if (selectedSb.equalsIgnoreCase("SB_SERVICE_PLAN")) {
			ServicePlanSpecs.getServicePlanSpecsInstance().initServicePlanSpecs(
					productModel, getInstance(), R.id.content_frame,
					NavigationMenuHelper.getInstance().mDrawerLayout,
					NavigationMenuHelper.getInstance().mLeftDrawerList);

		} else if (selectedSb.equalsIgnoreCase("SB_FORMS")) {
			NavigationMenuHelper.getInstance().mSelectedItemName = "PDI";

			updateLeftNavDrawerAdapter();

			NavigationMenuHelper.getInstance().setSelectedItem(
					"SB_FORMS",
					NavigationMenuHelper.getInstance().mSelectedItemName);

			Bundle bundle = new Bundle();
			// Forms and inspection pass an empty bundle and their own key, and both mark
			// "SB_FORMS" in the left menu.
			InspectionSpecs.getInstance().initInspectionSpecs("NEW", getInstance(),
					R.id.content_frame,
					NavigationMenuHelper.getInstance().mDrawerLayout,
					NavigationMenuHelper.getInstance().mLeftDrawerList,
					bundle, selectedSb);

		} else if (selectedSb.equalsIgnoreCase("SB_INSPECTION")) {
			NavigationMenuHelper.getInstance().mSelectedItemName = "PDI";

			updateLeftNavDrawerAdapter();

			NavigationMenuHelper.getInstance().setSelectedItem(
					"SB_FORMS",
					NavigationMenuHelper.getInstance().mSelectedItemName);

			Bundle bundle = new Bundle();
			InspectionSpecs.getInstance().initInspectionSpecs("NEW", getInstance(),
					R.id.content_frame,
					NavigationMenuHelper.getInstance().mDrawerLayout,
					NavigationMenuHelper.getInstance().mLeftDrawerList,
					bundle, selectedSb);

		} else if (selectedSb.equalsIgnoreCase("SB_WARRANTY")) {

			CommonUtilities.getInstance().isRedirectedFromSB = true;

			Bundle bundle = new Bundle();
			bundle.putString("SELECTED_SB_OPT", "NEW");
			WarrantyClaimsSpecs.getInstance().initSpecs(getInstance(),
					R.id.content_frame,
					NavigationMenuHelper.getInstance().mDrawerLayout,
					NavigationMenuHelper.getInstance().mLeftDrawerList,
					bundle);

			NavigationMenuHelper.getInstance().mSelectedItemName = "Warranty";

			updateLeftNavDrawerAdapter();

			NavigationMenuHelper.getInstance().setSelectedItem(
					"SB_WARRANTY",
					NavigationMenuHelper.getInstance().mSelectedItemName);

		} else if (selectedSb.equalsIgnoreCase("SB_PARTS_SUPPORT")) {
			Bundle bundle = new Bundle();
			bundle.putString("serialNum", equipmentId);
			SupportSpecs.getInstance().initSupportSpecs(
					productModel, getInstance(), R.id.content_frame,
					NavigationMenuHelper.getInstance().mDrawerLayout,
					NavigationMenuHelper.getInstance().mLeftDrawerList,
					equipmentId, 1);

			NavigationMenuHelper.getInstance().mSelectedItemName = "Parts Support";

			updateLeftNavDrawerAdapter();

			NavigationMenuHelper.getInstance().setSelectedItem(
					"SB_PARTS_SUPPORT",
					NavigationMenuHelper.getInstance().mSelectedItemName);
		}
	}


	/**
	 * Opens the inbox of the chosen block and uses the caller's display name for the left-menu
	 * selection. Registration also clears isFrmQV. Parts order, service order, service quote and
	 * warranty set isRedirectedFromSB after their Specs call. "SB_SERVICE" and unknown keys do
	 * nothing.
	 */
	public void launchInboxForSelectedSB(String selectedSb, String mSelectedItemName)
	{
		if (selectedSb.equalsIgnoreCase("SB_REGISTRATION")) {
			ChannelConnectActivity.isFrmQV = false;
			RegistrationSpecs.getInstance().initRegistrationSpecs("INBOX", getInstance(),
					R.id.content_frame,
					NavigationMenuHelper.getInstance().mDrawerLayout,
					NavigationMenuHelper.getInstance().mLeftDrawerList);

			NavigationMenuHelper.getInstance().mSelectedItemName = mSelectedItemName;

			updateLeftNavDrawerAdapter();

			NavigationMenuHelper.getInstance().setSelectedItem(
					"SB_REGISTRATION",
					NavigationMenuHelper.getInstance().mSelectedItemName);
		} else if (selectedSb.equalsIgnoreCase("SB_SUPPORT")) {
			// Support passes 0 as its last argument and parts support passes 1.
			SupportSpecs.getInstance().initSupportSpecs("INBOX", this,
					R.id.content_frame,
					NavigationMenuHelper.getInstance().mDrawerLayout,
					NavigationMenuHelper.getInstance().mLeftDrawerList, 0);

			NavigationMenuHelper.getInstance().mSelectedItemName = mSelectedItemName;

			updateLeftNavDrawerAdapter();

			NavigationMenuHelper.getInstance().setSelectedItem(
					"SB_SUPPORT",
					NavigationMenuHelper.getInstance().mSelectedItemName);
		} else if (selectedSb.equalsIgnoreCase("SB_SERVICE")) {
			// The generic service bulletin has no inbox to open.

		} else if (selectedSb.equalsIgnoreCase("SB_SERVICE_PLAN")) {
			ServicePlanSpecs.getServicePlanSpecsInstance().initServicePlanSpecs("INBOX",
					this, R.id.content_frame,
					NavigationMenuHelper.getInstance().mDrawerLayout,
					NavigationMenuHelper.getInstance().mLeftDrawerList);

			NavigationMenuHelper.getInstance().mSelectedItemName = mSelectedItemName;

			updateLeftNavDrawerAdapter();

			NavigationMenuHelper.getInstance().setSelectedItem(
					"SB_SERVICE_PLAN",
					NavigationMenuHelper.getInstance().mSelectedItemName);

		} else if (selectedSb.equalsIgnoreCase("SB_FORMS")) {

			InspectionSpecs.getInstance().initInspectionSpecs("INBOX", this,
					R.id.content_frame,
					NavigationMenuHelper.getInstance().mDrawerLayout,
					NavigationMenuHelper.getInstance().mLeftDrawerList,
					"SB_FORMS");

			NavigationMenuHelper.getInstance().mSelectedItemName = mSelectedItemName;

			updateLeftNavDrawerAdapter();

			NavigationMenuHelper.getInstance().setSelectedItem("SB_FORMS",
					NavigationMenuHelper.getInstance().mSelectedItemName);

		} else if (selectedSb.equalsIgnoreCase("SB_INSPECTION")) {

			InspectionSpecs.getInstance().initInspectionSpecs("INBOX", this,
					R.id.content_frame,
					NavigationMenuHelper.getInstance().mDrawerLayout,
					NavigationMenuHelper.getInstance().mLeftDrawerList,
					"SB_INSPECTION");

			NavigationMenuHelper.getInstance().mSelectedItemName = mSelectedItemName;

			updateLeftNavDrawerAdapter();

			NavigationMenuHelper.getInstance().setSelectedItem(
					"SB_INSPECTION",
					NavigationMenuHelper.getInstance().mSelectedItemName);

		} else if (selectedSb.equalsIgnoreCase("SB_PARTS_SUPPORT")) {

			SupportSpecs.getInstance().initSupportSpecs("INBOX", this,
					R.id.content_frame,
					NavigationMenuHelper.getInstance().mDrawerLayout,
					NavigationMenuHelper.getInstance().mLeftDrawerList, 1);

			NavigationMenuHelper.getInstance().mSelectedItemName = mSelectedItemName;

			updateLeftNavDrawerAdapter();

			NavigationMenuHelper.getInstance().setSelectedItem(
					"SB_PARTS_SUPPORT",
					NavigationMenuHelper.getInstance().mSelectedItemName);

		} else if (selectedSb.equalsIgnoreCase("SB_PARTS_ORDER")) {

			// Parts order goes through PartsSpecs with the display name "Parts Order".
			PartsSpecs.getInstance().initPartsSpecs(this, R.id.content_frame,
					NavigationMenuHelper.getInstance().mDrawerLayout,
					NavigationMenuHelper.getInstance().mLeftDrawerList,
					"Parts Order");

			NavigationMenuHelper.getInstance().mSelectedItemName = mSelectedItemName;

			CommonUtilities.getInstance().isRedirectedFromSB = true;

			updateLeftNavDrawerAdapter();

			NavigationMenuHelper.getInstance().setSelectedItem(
					"SB_PARTS_ORDER",
					NavigationMenuHelper.getInstance().mSelectedItemName);

		} else if (selectedSb.equalsIgnoreCase("SB_SERVICE_ORDER")) {
			ServiceOrderSpecs.getInstance().initServiceOrderSpecs(getInstance(),
					R.id.content_frame,
					NavigationMenuHelper.getInstance().mDrawerLayout,
					NavigationMenuHelper.getInstance().mLeftDrawerList);

			NavigationMenuHelper.getInstance().mSelectedItemName = mSelectedItemName;

			CommonUtilities.getInstance().isRedirectedFromSB = true;

			updateLeftNavDrawerAdapter();

			NavigationMenuHelper.getInstance().setSelectedItem(
					"SB_SERVICE_ORDER",
					NavigationMenuHelper.getInstance().mSelectedItemName);

		} else if (selectedSb.equalsIgnoreCase("SB_SERVICE_QUOTE")) {
			ServiceQuoteSpecs.getInstance().initServiceQuoteSpecs(getInstance(),
					R.id.content_frame,
					NavigationMenuHelper.getInstance().mDrawerLayout,
					NavigationMenuHelper.getInstance().mLeftDrawerList);

			NavigationMenuHelper.getInstance().mSelectedItemName = mSelectedItemName;

			CommonUtilities.getInstance().isRedirectedFromSB = true;

			updateLeftNavDrawerAdapter();

			NavigationMenuHelper.getInstance().setSelectedItem(
					"SB_SERVICE_QUOTE",
					NavigationMenuHelper.getInstance().mSelectedItemName);

		} else if (selectedSb.equalsIgnoreCase("SB_WARRANTY")) {

			WarrantyClaimsSpecs.getInstance().initSpecs(getInstance(), R.id.content_frame,
					NavigationMenuHelper.getInstance().mDrawerLayout,
					NavigationMenuHelper.getInstance().mLeftDrawerList);

			NavigationMenuHelper.getInstance().mSelectedItemName = mSelectedItemName;

			CommonUtilities.getInstance().isRedirectedFromSB = true;

			updateLeftNavDrawerAdapter();

			NavigationMenuHelper.getInstance().setSelectedItem(
					"SB_WARRANTY",
					NavigationMenuHelper.getInstance().mSelectedItemName);

		}
	}


	/**
	 * Search version of the inbox launcher. Only support, forms and inspection use searchValue,
	 * the last two in SEARCH mode. Registration keeps the caller's display name, while the other
	 * branches set fixed names such as "Support", "Service Plan", "Forms" and "Inspection".
	 */
	public void launchInboxForSelectedSB(String selectedSb, String mSelectedItemName,
			String searchValue) {
		if (selectedSb.equalsIgnoreCase("SB_REGISTRATION")) {
			RegistrationSpecs.getInstance().initRegistrationSpecs("INBOX", getInstance(),
					R.id.content_frame,
					NavigationMenuHelper.getInstance().mDrawerLayout,
					NavigationMenuHelper.getInstance().mLeftDrawerList);

			NavigationMenuHelper.getInstance().mSelectedItemName = mSelectedItemName;

			updateLeftNavDrawerAdapter();

			NavigationMenuHelper.getInstance().setSelectedItem(
					"SB_REGISTRATION",
					NavigationMenuHelper.getInstance().mSelectedItemName);
		} else if (selectedSb.equalsIgnoreCase("SB_SUPPORT")) {
			SupportSpecs.getInstance().initSupportSpecs("INBOX", getInstance(),
					R.id.content_frame,
					NavigationMenuHelper.getInstance().mDrawerLayout,
					NavigationMenuHelper.getInstance().mLeftDrawerList,
					searchValue);

			NavigationMenuHelper.getInstance().mSelectedItemName = "Support";

			updateLeftNavDrawerAdapter();

			NavigationMenuHelper.getInstance().setSelectedItem(
					"SB_SUPPORT",
					NavigationMenuHelper.getInstance().mSelectedItemName);
		} else if (selectedSb.equalsIgnoreCase("SB_SERVICE")) {
			// The generic service bulletin has no inbox to open.

		} else if (selectedSb.equalsIgnoreCase("SB_SERVICE_PLAN")) {

			ServicePlanSpecs.getServicePlanSpecsInstance().initServicePlanSpecs("INBOX",
					this, R.id.content_frame,
					NavigationMenuHelper.getInstance().mDrawerLayout,
					NavigationMenuHelper.getInstance().mLeftDrawerList);

			NavigationMenuHelper.getInstance().mSelectedItemName = "Service Plan";

			updateLeftNavDrawerAdapter();

			NavigationMenuHelper.getInstance().setSelectedItem(
					"SB_SERVICE_PLAN",
					NavigationMenuHelper.getInstance().mSelectedItemName);

		} else if (selectedSb.equalsIgnoreCase("SB_FORMS")) {

			InspectionSpecs.getInstance().initInspectionSpecs("SEARCH", this,
					R.id.content_frame,
					NavigationMenuHelper.getInstance().mDrawerLayout,
					NavigationMenuHelper.getInstance().mLeftDrawerList,
					searchValue, selectedSb);

			NavigationMenuHelper.getInstance().mSelectedItemName = "Forms";

			updateLeftNavDrawerAdapter();

			NavigationMenuHelper.getInstance().setSelectedItem("SB_FORMS",
					NavigationMenuHelper.getInstance().mSelectedItemName);

		} else if (selectedSb.equalsIgnoreCase("SB_INSPECTION")) {

			InspectionSpecs.getInstance().initInspectionSpecs("SEARCH", this,
					R.id.content_frame,
					NavigationMenuHelper.getInstance().mDrawerLayout,
					NavigationMenuHelper.getInstance().mLeftDrawerList,
					searchValue, selectedSb);

			NavigationMenuHelper.getInstance().mSelectedItemName = "Inspection";

			updateLeftNavDrawerAdapter();

			NavigationMenuHelper.getInstance().setSelectedItem(
					"SB_INSPECTION",
					NavigationMenuHelper.getInstance().mSelectedItemName);

		}
	}




    /**
     * Starts a record in the chosen block with selectedEntityType as the mode. For forms and
     * inspection, a null entityID opens a new record. A non-null id switches to SEARCH for that
     * inspection id and replaces the left-menu name with sbName. For example, SB_FORMS with
     * entityID "SN1" searches inspection "SN1" and shows sbName in the menu.
     */
    private void launchNewForSelectedSB(String currID, String selectedEntityType,
                                        String sbName, String entityID) {
        if (currID.equalsIgnoreCase("SB_REGISTRATION")) {
            RegistrationSpecs.getInstance().initRegistrationSpecs(selectedEntityType,
                    getInstance(), R.id.content_frame, NavigationMenuHelper.getInstance()
                            .mDrawerLayout, NavigationMenuHelper.getInstance().mLeftDrawerList);
        } else if (currID.equalsIgnoreCase("SB_SUPPORT")) {
            SupportSpecs.getInstance().initSupportSpecs(selectedEntityType,
                    getInstance(), R.id.content_frame, NavigationMenuHelper.getInstance()
                            .mDrawerLayout, NavigationMenuHelper.getInstance().mLeftDrawerList, entityID);
            NavigationMenuHelper.getInstance().mSelectedItemName = "Support";
            updateLeftNavDrawerAdapter();
            NavigationMenuHelper.getInstance().setSelectedItem("SB_SUPPORT",
                    NavigationMenuHelper.getInstance().mSelectedItemName);
        } else if (currID.equalsIgnoreCase("SB_SERVICE")) {
            // nothing is launched for the plain service bar
        } else if (currID.equalsIgnoreCase("SB_SERVICE_QUOTE")) {
            // Service quote and order pass the entity id as SELECTED_ENTITY_ID and set the
            // selected name without calling setSelectedItem.
            NavigationMenuHelper.getInstance().mSelectedItemName = "Service Quote";
            Bundle bundle = new Bundle();
            bundle.putString("SELECTED_ENTITY_ID", entityID);
            ServiceSpecs.getInstance().initServiceSpecs(getInstance(), R.id.content_frame, NavigationMenuHelper.getInstance()
                    .mDrawerLayout, NavigationMenuHelper.getInstance()
                    .mLeftDrawerList, "Service Quote", bundle);
        } else if (currID.equalsIgnoreCase("SB_SERVICE_ORDER")) {
            NavigationMenuHelper.getInstance().mSelectedItemName = "Service Order";
            Bundle bundle = new Bundle();
            bundle.putString("SELECTED_ENTITY_ID", entityID);
            ServiceSpecs.getInstance().initServiceSpecs(getInstance(), R.id.content_frame, NavigationMenuHelper.getInstance()
                    .mDrawerLayout, NavigationMenuHelper.getInstance()
                    .mLeftDrawerList, "Service Order", bundle);
        } else if (currID.equalsIgnoreCase("SB_SERVICE_PLAN")) {
            ServicePlanSpecs.getServicePlanSpecsInstance().
                    initServicePlanSpecs(selectedEntityType, getInstance(), R.id.content_frame,
                            NavigationMenuHelper.getInstance()
                                    .mDrawerLayout, NavigationMenuHelper.getInstance()
                                    .mLeftDrawerList);
        } else if (currID.equalsIgnoreCase("SB_FORMS")) {
            NavigationMenuHelper.getInstance().mSelectedItemName = "PDI";
            updateLeftNavDrawerAdapter();
            NavigationMenuHelper.getInstance().setSelectedItem("SB_FORMS",
                    NavigationMenuHelper.getInstance().mSelectedItemName);
            if (entityID == null) {
                InspectionSpecs.getInstance().initInspectionSpecs(selectedEntityType,
                        getInstance(), R.id.content_frame,
                        NavigationMenuHelper.getInstance().mDrawerLayout,
                        NavigationMenuHelper.getInstance().mLeftDrawerList, entityID,
                        "SB_FORMS");
            } else {
                Bundle bundle = new Bundle();
                bundle.putBoolean("IS_IT_FROM_SERVICE_SB", true);
                bundle.putString("INSPECTION_ID", entityID);
                InspectionSpecs.getInstance().initInspectionSpecs("SEARCH",
                        this, R.id.content_frame,
                        NavigationMenuHelper.getInstance().mDrawerLayout,
                        NavigationMenuHelper.getInstance().mLeftDrawerList,
                        bundle, currID);
                //updating service inspection submenu item
                NavigationMenuHelper.getInstance().mSelectedItemName = sbName;
                updateLeftNavDrawerAdapter();
                NavigationMenuHelper.getInstance().setSelectedItem("SB_FORMS",
                        NavigationMenuHelper.getInstance().mSelectedItemName);
            }
        } else if (currID.equalsIgnoreCase("SB_INSPECTION")) {
            // The inspection branch first selects the fixed name "INSPECTION", then overwrites it
            // with sbName when an entity id is given.
            NavigationMenuHelper.getInstance().mSelectedItemName = "INSPECTION";
            updateLeftNavDrawerAdapter();
            NavigationMenuHelper.getInstance().setSelectedItem("SB_INSPECTION",
                    NavigationMenuHelper.getInstance().mSelectedItemName);
            if (entityID == null) {
                InspectionSpecs.getInstance().initInspectionSpecs(selectedEntityType,
                        getInstance(), R.id.content_frame,
                        NavigationMenuHelper.getInstance().mDrawerLayout,
                        NavigationMenuHelper.getInstance().mLeftDrawerList, entityID,
                        "SB_INSPECTION");
            } else {
                Bundle bundle = new Bundle();
                bundle.putBoolean("IS_IT_FROM_SERVICE_SB", true);
                bundle.putString("INSPECTION_ID", entityID);
                InspectionSpecs.getInstance().initInspectionSpecs("SEARCH",
                        this, R.id.content_frame,
                        NavigationMenuHelper.getInstance().mDrawerLayout,
                        NavigationMenuHelper.getInstance().mLeftDrawerList,
                        bundle, currID);
                //updating service inspection submenu item
                NavigationMenuHelper.getInstance().mSelectedItemName = sbName;
                updateLeftNavDrawerAdapter();
                NavigationMenuHelper.getInstance().setSelectedItem("SB_INSPECTION",
                        NavigationMenuHelper.getInstance().mSelectedItemName);
            }
        }
    }


    /**
     * Hides the page dots and switches home and quick view to the plain fragments.
     */
    public void disablePageViewer() {
        ll_dots.setVisibility(View.GONE);
        isCustomHome = false;
    }


    /**
     * Shows the page dots and switches home and quick view to the custom fragments.
     */
    public void enablePageViewer() {
        ll_dots.setVisibility(View.VISIBLE);
        isCustomHome = true;
    }


    /**
     * Only a service order started from the calendar is handled here. It adds IS_FROM_CALENDER to
     * the bundle and hides the bottom bar. Every other key falls through to the four-argument
     * version, which ignores the flag.
     */
    private void launchNewForSelectedSB(String currID, String selectedEntityType,
                                        String sbName, String entityID, boolean isFromCalender) {
        if (currID.equalsIgnoreCase("SB_SERVICE_ORDER")) {
            NavigationMenuHelper.getInstance().mSelectedItemName = "Service Order";
            Bundle bundle = new Bundle();
            bundle.putString("SELECTED_ENTITY_ID", entityID);
            bundle.putBoolean("IS_FROM_CALENDER", isFromCalender);
            ServiceSpecs.getInstance().initServiceSpecs(getInstance(), R.id.content_frame,
                    NavigationMenuHelper.getInstance().mDrawerLayout,
                    NavigationMenuHelper.getInstance().mLeftDrawerList, "Service Order", bundle);
            NavigationMenuHelper.getInstance().setSelectedItem("SB_SERVICE_ORDER",
                    NavigationMenuHelper.getInstance().mSelectedItemName);
            getInstance().bottomBarLayout.setVisibility(View.GONE);
        } else {
            launchNewForSelectedSB(currID, selectedEntityType, sbName, entityID);
        }

    }


    /**
     * Returns the names of the catalogs listed below, duplicates included.
     */
    public List<String> getCatalogNamesList() {
        // Entries keep the order listed. ClaimStatus, ClaimProviderType and PolicyType each appear
        // three times.
        List<String> catalogNamesList = new ArrayList<>();

        catalogNamesList.add("UserOrganizationType");
        //catalog for Registration
        catalogNamesList.add("RegistrationCustomerType");
        catalogNamesList.add("CustomerBusinessEntityType");
        catalogNamesList.add("BusinessEntityType");
        catalogNamesList.add("Region");
        //catalog for Service
        catalogNamesList.add("ClaimProviderType");
        catalogNamesList.add("ServiceRequestType");
        catalogNamesList.add("ClaimStatus");
        catalogNamesList.add("OrderStatus");
        catalogNamesList.add("PurchaseOrderLocationType");
        //catalog for Order Entry
        catalogNamesList.add("PurchaseOrderType");
        catalogNamesList.add("OrderReturnType");
        catalogNamesList.add("OrderImportType");
        catalogNamesList.add("ReturnReasonType");
        catalogNamesList.add("SOProviderType");
        catalogNamesList.add("SORequesterType");
        catalogNamesList.add("Currency");
        catalogNamesList.add("PartAttributeType");
        catalogNamesList.add("PartAttributeUOM");
        catalogNamesList.add("ShippingCarrier");
        catalogNamesList.add("ShippingMethod");
        catalogNamesList.add("ShippingDays");
        catalogNamesList.add("ShippingLocationType");
        catalogNamesList.add("PhoneType");
        catalogNamesList.add("Country_PhoneCodes");
        catalogNamesList.add("UserDateFormat");
        catalogNamesList.add("ReturnShipToLocationType");
        catalogNamesList.add("OrderBillTo");
        catalogNamesList.add("PaymentMethod");
        //catalog for Inspection
        catalogNamesList.add("FormCategory");
        catalogNamesList.add("InspectionStatus");
        catalogNamesList.add("InspectionOfflineStatus");
        catalogNamesList.add("InspectionLocationType");
        catalogNamesList.add("InspectionType");
        catalogNamesList.add("UserInspectionType");
        catalogNamesList.add("InspectionFormCustomerType");
        catalogNamesList.add("CustomerSubType");
        //PDI Catalogs
        catalogNamesList.add("AddressType");
        catalogNamesList.add("ProductRegistrationType");
        catalogNamesList.add("PurchaseLocationType");
        catalogNamesList.add("RegistrationApplicationType");
        catalogNamesList.add("RegistrationIndustryType");
        catalogNamesList.add("PolicyType");
        catalogNamesList.add("CustomerSubType");
        catalogNamesList.add("EntityType");
        catalogNamesList.add("ManufactLocation");
        catalogNamesList.add("ReasonType");
        catalogNamesList.add("ClaimStatus");
        catalogNamesList.add("ClaimProviderType");
        catalogNamesList.add("ServiceRequestType");
        catalogNamesList.add("ClaimCustomerType");
        catalogNamesList.add("ServiceResponsibleBEType");
        catalogNamesList.add("Complaint");
        catalogNamesList.add("ReasonForRepair");
        catalogNamesList.add("Cause");
        catalogNamesList.add("CorrectiveAction");
        catalogNamesList.add("ReasonForDelay");
        catalogNamesList.add("RepairSiteType");
        catalogNamesList.add("PartType");
        catalogNamesList.add("Currency");
        catalogNamesList.add("PartAttributeType");
        catalogNamesList.add("PartAttributeUOM");
        catalogNamesList.add("PartImportType");
        catalogNamesList.add("PartUOM");
        catalogNamesList.add("LaborType");
        catalogNamesList.add("SRTType");
        catalogNamesList.add("OtherChargeType");
        catalogNamesList.add("ChargeUOM");
        catalogNamesList.add("OtherChargeDocumentType");
        catalogNamesList.add("ClaimProviderType");
        catalogNamesList.add("ClaimStatus");
        catalogNamesList.add("BusinessEntityDepartmentType");
        catalogNamesList.add("PreferredContactMethod");
        catalogNamesList.add("BusinessEntityContactType");
        catalogNamesList.add("PaymentType");
        catalogNamesList.add("SOCustomerType");
        catalogNamesList.add("OtherChargeDocumentType");
        catalogNamesList.add("TechnicianFailureCode");
        catalogNamesList.add("BusinessEntityDepartmentType");
        catalogNamesList.add("PreferredContactMethod");
        catalogNamesList.add("BusinessEntityContactType");
        catalogNamesList.add("SupportRequestCategory");
        catalogNamesList.add("GeographicRegion");
        catalogNamesList.add("PolicyType");
        catalogNamesList.add("InternalOrderTypes");
        catalogNamesList.add("UsageUOM");
        catalogNamesList.add("DealerOrderTypes");
        catalogNamesList.add("ServiceOrderStatus");
        catalogNamesList.add("ActivityType");
        catalogNamesList.add("FeedActivityType");
        catalogNamesList.add("ActivitySubType");
        catalogNamesList.add("ActivityPriority");
        catalogNamesList.add("IsdCodes");
        catalogNamesList.add("PartsImportTypes");
        catalogNamesList.add("VendorType");
        catalogNamesList.add("OrderType");
        catalogNamesList.add("Knowledge_Type");
        catalogNamesList.add("SOProviderType");
        catalogNamesList.add("RegistrationCustomerType");
        catalogNamesList.add("AddressType");
        catalogNamesList.add("ProductRegistrationType");
        catalogNamesList.add("PurchaseLocationType");
        catalogNamesList.add("RegistrationApplicationType");
        catalogNamesList.add("RegistrationIndustryType");
        catalogNamesList.add("PolicyType");
        catalogNamesList.add("UsageUOM");
        catalogNamesList.add("ServiceLocatorRadius");
        catalogNamesList.add("LocatorEntityType");
        catalogNamesList.add("TrimbleTrainingLocatorIndustry");
        catalogNamesList.add("ProductIndustry");
        catalogNamesList.add("ProductUsedAs");
        catalogNamesList.add("PartSupplier");
        catalogNamesList.add("PartKitPriceMethod");
        catalogNamesList.add("PartKitType");
        catalogNamesList.add("SubstituteCodeType");
        catalogNamesList.add("ReturnShipFromLocationType");
        catalogNamesList.add("RMAOrderItemType");
        return catalogNamesList;
    }




    
    /**
     *
     * Method which returns channel connect labels as a list.
     */
    
    public List<String> getChannelConnectLabelCodes(Activity context) {
	
	// Builds a list of label code strings read from resources through the given activity, in the
	// order written. Duplicates are kept, for example Label_QKVIEW twice and PF_LABEL_CANCEL on
	// two lines in a row. Any missing resource id fails at build time, not at run time.
	List<String> labels = new ArrayList<String>();
	labels.add(context.getResources().getString(R.string.Label_Change_Password));
	labels.add(context.getResources().getString(R.string.Label_UserId));
	labels.add(context.getResources().getString(R.string.Label_Email));
	labels.add(context.getResources().getString(R.string.Label_OrgType));
	labels.add(context.getResources().getString(R.string.Label_Organization));
	labels.add(context.getResources().getString(R.string.Label_Locale));
	labels.add(context.getResources().getString(R.string.Label_Help));
	labels.add(context.getResources().getString(R.string.Label_Brand));
	labels.add(context.getResources().getString(R.string.Label_Save));
	labels.add(context.getResources().getString(R.string.Label_Apply));
	labels.add(context.getResources().getString(R.string.Label_Profile));
	labels.add(context.getResources().getString(R.string.Label_UserProfile));
	labels.add(context.getResources().getString(R.string.LOCALE_LABEL_ABOUT));
	labels.add(context.getResources().getString(R.string.Label_Current_Password));
	labels.add(context.getResources().getString(R.string.Label_New_Password));
	labels.add(context.getResources().getString(R.string.Label_Confirm_New_Password));
	labels.add(context.getResources().getString(R.string.LABEL_APPLICATION));
	labels.add(context.getResources().getString(R.string.LABEL_SUPPORT));
	labels.add(context.getResources().getString(R.string.LABEL_LOCATOR));
	labels.add(context.getResources().getString(R.string.LABEL_INBOX));
	labels.add(context.getResources().getString(R.string.Label_QKVIEW));
	labels.add(context.getResources().getString(R.string.LABEL_DOWNLOADS));
	labels.add(context.getResources().getString(R.string.Label_helpnAbout));
	labels.add(context.getResources().getString(R.string.LABEL_FORMS));
	labels.add(context.getResources().getString(R.string.LABEL_PARTS));
	labels.add(context.getResources().getString(R.string.Label_KNOWLEDGE_CNTR));
	labels.add(context.getResources().getString(R.string.Label_notifications));
	labels.add(context.getResources().getString(R.string.Label_profile));
	labels.add(context.getResources().getString(R.string.Label_Youtube_channel));
	labels.add(context.getResources().getString(R.string.Label_quickLinks));
	labels.add(context.getResources().getString(R.string.label_knowledge_objects));
	labels.add(context.getResources().getString(R.string.label_latest_assembly_instructions));
	labels.add(context.getResources().getString(R.string.label_latest_operator_manuals));
	labels.add(context.getResources().getString(R.string.label_latest_workshop_manuals));
	labels.add(context.getResources().getString(R.string.label_latest_service_bulletins));
	labels.add(context.getResources().getString(R.string.label_latest_fault_codes));
	labels.add(context.getResources().getString(R.string.label_searh_knowledge_objects));
	labels.add(context.getResources().getString(R.string.label_searh_assembly_instructions));
	labels.add(context.getResources().getString(R.string.label_searh_operator_manuals));
	labels.add(context.getResources().getString(R.string.label_searh_work_shop_manuals));
	labels.add(context.getResources().getString(R.string.label_searh_service_bulletins));
	labels.add(context.getResources().getString(R.string.label_searh_fault_codes));
	labels.add(context.getResources().getString(R.string.label_Recently_Viewed));
	labels.add(context.getResources().getString(R.string.LABEL_REGISTRATION));
	labels.add(context.getResources().getString(R.string.LABEL_SERVICE));
	labels.add(context.getResources().getString(R.string.LABEL_LOGOUT));
	labels.add(context.getResources().getString(R.string.Label_Serviceplan));
	labels.add(context.getResources().getString(R.string.LABEL_HOME));
	labels.add(context.getResources().getString(R.string.Label_Myproducts));
	labels.add(context.getResources().getString(R.string.LABEL_HEADER_SERVICES));
	labels.add(context.getResources().getString(R.string.LABEL_HEADER_APPLICATION));
	labels.add(context.getResources().getString(R.string.Label_Inspection));
	labels.add(context.getResources().getString(R.string.Label_PDI));
	labels.add(context.getResources().getString(R.string.Label_Parts_catalog));
	labels.add(context.getResources().getString(R.string.Label_Parts_Order));
	labels.add(context.getResources().getString(R.string.Label_Maintance_Inspection));
	labels.add(context.getResources().getString(R.string.Label_Advanced_Inspection));
	labels.add(context.getResources().getString(R.string.Label_Operator_Manuals));
	labels.add(context.getResources().getString(R.string.Label_Workshop_Manuals));
	labels.add(context.getResources().getString(R.string.Label_Source));
	labels.add(context.getResources().getString(R.string.Label_Fault_Codes));
	labels.add(context.getResources().getString(R.string.Label_Assembly_Instructions));
	labels.add(context.getResources().getString(R.string.Label_Optimization));
	labels.add(context.getResources().getString(R.string.Label_serviceBulletin));
	labels.add(context.getResources().getString(R.string.Label_techPrep));
	labels.add(context.getResources().getString(R.string.Label_enhancedSchematics));
	labels.add(context.getResources().getString(R.string.Label_QKVIEW));
	labels.add(context.getResources().getString(R.string.Label_chose_a_service));
	labels.add(context.getResources().getString(R.string.Label_Quick_Links));
	labels.add(context.getResources().getString(R.string.KC_LABEL_ENTER_SEARCH_CRITERIA));
	labels.add(context.getResources().getString(R.string.Label_Machine_History));
	labels.add(context.getResources().getString(R.string.LABEL_ATTACHMENTS_COMMENTS));
	labels.add(context.getResources().getString(R.string.LABEL_CUSTOMER_360));
	labels.add(context.getResources().getString(R.string.PF_LABEL_PRODUCT_FILTER));
	labels.add(context.getResources().getString(R.string.PF_LABEL_SELECTED_PRODUCT));
	labels.add(context.getResources().getString(R.string.PF_LABEL_CLEAR));
	labels.add(context.getResources().getString(R.string.LABEL_HISTORY));
	labels.add(context.getResources().getString(R.string.PF_LABEL_BRANDS));
	labels.add(context.getResources().getString(R.string.PF_LABEL_CATEGORY));
	labels.add(context.getResources().getString(R.string.PF_LABEL_SERIES));
	labels.add(context.getResources().getString(R.string.PF_LABEL_MACHINE_TYPE));
	labels.add(context.getResources().getString(R.string.PF_LABEL_MODEL_NUMBER));
	labels.add(context.getResources().getString(R.string.PF_LABEL_MODEL));
	labels.add(context.getResources().getString(R.string.PF_LABEL_APPLY));
	labels.add(context.getResources().getString(R.string.LABEL_ENTITY_TYPE));
	labels.add(context.getResources().getString(R.string.LABEL_PRODUCT_REGISTRATION_ID));
	labels.add(context.getResources().getString(R.string.LABEL_PRODUCT_ID));
	labels.add(context.getResources().getString(R.string.LABEL_SUPPORT_REQUEST_ID));
	labels.add(context.getResources().getString(R.string.LABEL_EXTERNAL_COMMENTS));
	labels.add(context.getResources().getString(R.string.LABEL_INTERNAL_COMMENTS));
       labels.add(context.getResources().getString(R.string.LABEL_COMMENTS));
	labels.add(context.getResources().getString(R.string.LABEL_FILES));
	labels.add(context.getResources().getString(R.string.LABEL_VIEW_ALL));
	labels.add(context.getResources().getString(R.string.LABEL_ADD_COMMENTS));
	labels.add(context.getResources().getString(R.string.LABEL_ADD_FILES));
       labels.add(context.getResources().getString(R.string.LABEL_ATTACHMENTS));
	labels.add(context.getResources().getString(R.string.LABEL_FIND_ATTACHMENTS));
	labels.add(context.getResources().getString(R.string.LABEL_SEND));
	labels.add(context.getResources().getString(R.string.LABEL_SEARCH));
	labels.add(context.getResources().getString(R.string.LABEL_DRAFT));
	labels.add(context.getResources().getString(R.string.LABEL_DELETED));
       labels.add(context.getResources().getString(R.string.LABEL_STOLEN));
       labels.add(context.getResources().getString(R.string.LABEL_TRANSFER));
	labels.add(context.getResources().getString(R.string.LABEL_REPLACE));
	labels.add(context.getResources().getString(R.string.LABEL_REOPEN));
	labels.add(context.getResources().getString(R.string.LABEL_REGISTERED));
	labels.add(context.getResources().getString(R.string.LABEL_PENDING));
	labels.add(context.getResources().getString(R.string.LABEL_NEED_INFO_STATUS));
	labels.add(context.getResources().getString(R.string.Label_UserProfile));
	labels.add(context.getResources().getString(R.string.PF_LABEL_RECORDS));
	labels.add(context.getResources().getString(R.string.PF_LABEL_CHOOSE));
	labels.add(context.getResources().getString(R.string.PF_LABEL_YES));
	labels.add(context.getResources().getString(R.string.PF_LABEL_CANCEL));
	labels.add(context.getResources().getString(R.string.PF_LABEL_CANCEL));
	labels.add(context.getResources().getString(R.string.Label_INFO));
	labels.add(context.getResources().getString(R.string.LABEL_NOTIFICATION_CLEARALL));
	labels.add(context.getResources().getString(R.string.LABEL_START_TYPING));
	labels.add(context.getResources().getString(R.string.LABEL_HISTORY));
       labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_WAS));
	labels.add(context.getResources().getString(R.string.SUPPORT_LABEL_LABEL_WASUPDATEDAS));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_ON));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_SUBMITTED));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_COPIED));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_VIEWED));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_SAVED));
	labels.add(context.getResources().getString(R.string.LABEL_PARTS_CATALOG));
	labels.add(context.getResources().getString(R.string.LOCALE_LABEL_FILTER));
	labels.add(context.getResources().getString(R.string.LOCALE_LABEL_FILTER_RESULTS));
	labels.add(context.getResources().getString(R.string.LOCALE_LABEL_STATUS));
	labels.add(context.getResources().getString(R.string.LOCALE_LABEL_SEARCH_WITHIN_RESULTS));
	labels.add(context.getResources().getString(R.string.LOCALE_LABEL_CLEAR_FILTER));
	labels.add(context.getResources().getString(R.string.LOCALE_LABEL_START_DATE));
	labels.add(context.getResources().getString(R.string.LOCALE_LABEL_END_DATE));
	labels.add(context.getResources().getString(R.string.LOCALE_LABEL_SEARCH_APPLY));
	labels.add(context.getResources().getString(R.string.LOCALE_LABEL_HINT_SEARCH_QUERY));
	labels.add(context.getResources().getString(R.string.LOCALE_LABEL_EXIT_FILTER));
	labels.add(context.getResources().getString(R.string.LOCALE_LABEL_APPLY_EXIT));
	labels.add(context.getResources().getString(R.string.LOCALE_LABEL_EXIT_ANYWAY));
	// Common OK, loading, no-connection and server-error codes. getAllCommonLocalizedText resolves
	// the same codes through LocalizationHelper.
	labels.add(context.getResources().getString(R.string.COMMON_LABEL_OK));
	labels.add(context.getResources().getString(R.string.COMMON_LOADING_PLS_WT));
	labels.add(context.getResources().getString(R.string.COMMON_PLZ_CK_INET_CONN));
	labels.add(context.getResources().getString(R.string.COMMON_CANT_CONNECT_TO_SERVER));
	labels.add(context.getResources().getString(R.string.locale_preparing_offline));
	labels.add(context.getResources().getString(R.string.Label_Select_from));
       labels.add(context.getResources().getString(R.string.Label_Inspection));
	labels.add(context.getResources().getString(R.string.Label_Search));
	labels.add(context.getResources().getString(R.string.Label_SavedSearch));
	labels.add(context.getResources().getString(R.string.Label_Model));
	labels.add(context.getResources().getString(R.string.Label_Serial));
       labels.add(context.getResources().getString(R.string.Label_FormType));
	labels.add(context.getResources().getString(R.string.Label_Updatedby));
	labels.add(context.getResources().getString(R.string.Label_New));
	labels.add(context.getResources().getString(R.string.Label_DRAFT));
	labels.add(context.getResources().getString(R.string.Label_Logout));
	labels.add(context.getResources().getString(R.string.Label_SyncAll));
	labels.add(context.getResources().getString(R.string.Label_Save));
	labels.add(context.getResources().getString(R.string.Label_InspDetails));
	labels.add(context.getResources().getString(R.string.Label_PrdInfo));
	labels.add(context.getResources().getString(R.string.Label_InspLocation));
	labels.add(context.getResources().getString(R.string.Label_InspLocationType));
	labels.add(context.getResources().getString(R.string.Label_Brand));
	labels.add(context.getResources().getString(R.string.Label_Category));
	labels.add(context.getResources().getString(R.string.Label_ProductSerial));
	labels.add(context.getResources().getString(R.string.Label_Type));
	labels.add(context.getResources().getString(R.string.Label_InspectionForm));
	labels.add(context.getResources().getString(R.string.Label_InspectionDate));
	labels.add(context.getResources().getString(R.string.Label_InspectedBy));
	labels.add(context.getResources().getString(R.string.Label_DealerContact));
       labels.add(context.getResources().getString(R.string.Label_DealerMail));
	labels.add(context.getResources().getString(R.string.Label_Inspect));
	labels.add(context.getResources().getString(R.string.Label_Insp_Info));
	labels.add(context.getResources().getString(R.string.Label_Loc_Info));
	labels.add(context.getResources().getString(R.string.Label_Dealer_Info));
	labels.add(context.getResources().getString(R.string.Label_Downloads));
	labels.add(context.getResources().getString(R.string.Label_Submit));
	labels.add(context.getResources().getString(R.string.Label_Approve));
	labels.add(context.getResources().getString(R.string.Label_Reject));
	labels.add(context.getResources().getString(R.string.Label_Home));
	labels.add(context.getResources().getString(R.string.Label_Inbox));
	labels.add(context.getResources().getString(R.string.Label_Product360));
	labels.add(context.getResources().getString(R.string.LABEL_SERIAL_NUMBER_STATUS));
	labels.add(context.getResources().getString(R.string.Label_YES));
	labels.add(context.getResources().getString(R.string.Label_NO));
	labels.add(context.getResources().getString(R.string.Label_OK));
	labels.add(context.getResources().getString(R.string.Label_PDI));
	labels.add(context.getResources().getString(R.string.Label_Operator_Instructions));
       labels.add(context.getResources().getString(R.string.Label_Connect_To_Vehicle));
	labels.add(context.getResources().getString(R.string.Label_Source));
	labels.add(context.getResources().getString(R.string.Label_EDT));
	labels.add(context.getResources().getString(R.string.Label_Parts_Catalog));
	labels.add(context.getResources().getString(R.string.Label_Parts_Order));
	labels.add(context.getResources().getString(R.string.Label_BOM));
	labels.add(context.getResources().getString(R.string.Label_Avail_Storage));
	labels.add(context.getResources().getString(R.string.Label_Profile));
	labels.add(context.getResources().getString(R.string.Label_App_Settings));
	labels.add(context.getResources().getString(R.string.Label_Lang_Selection));
       labels.add(context.getResources().getString(R.string.Label_Email_Notification));
	labels.add(context.getResources().getString(R.string.Label_Phone));
	labels.add(context.getResources().getString(R.string.Label_Email));
	labels.add(context.getResources().getString(R.string.Label_DOB));
	labels.add(context.getResources().getString(R.string.Label_Gender));
	labels.add(context.getResources().getString(R.string.Label_Address));
       labels.add(context.getResources().getString(R.string.Label_Change_Password));
	labels.add(context.getResources().getString(R.string.Label_About));
	labels.add(context.getResources().getString(R.string.Label_Edit));
	labels.add(context.getResources().getString(R.string.Label_Old_Password));
	labels.add(context.getResources().getString(R.string.Label_New_Password));
	labels.add(context.getResources().getString(R.string.Label_Confirm_New_Password));
	labels.add(context.getResources().getString(R.string.Label_Change_Profile));
	labels.add(context.getResources().getString(R.string.Label_First_Name));
	labels.add(context.getResources().getString(R.string.Label_Last_Name));
	labels.add(context.getResources().getString(R.string.Label_Address_Type));
	labels.add(context.getResources().getString(R.string.Label_Address_Line1));
	labels.add(context.getResources().getString(R.string.Label_Address_Line2));
	labels.add(context.getResources().getString(R.string.Label_Address_Line3));
	labels.add(context.getResources().getString(R.string.Label_Country));
	labels.add(context.getResources().getString(R.string.Label_City));
	labels.add(context.getResources().getString(R.string.Label_State));
	labels.add(context.getResources().getString(R.string.Label_ZIP_Code));
	labels.add(context.getResources().getString(R.string.Label_Add_Photo));
	labels.add(context.getResources().getString(R.string.Label_Registered_EmailId));
	labels.add(context.getResources().getString(R.string.Label_Reset_Password));
	labels.add(context.getResources().getString(R.string.Label_Version));
	labels.add(context.getResources().getString(R.string.Label_Build));
	labels.add(context.getResources().getString(R.string.Label_Powered_By));
	labels.add(context.getResources().getString(R.string.Label_Settings));
       labels.add(context.getResources().getString(R.string.Label_Support));
	labels.add(context.getResources().getString(R.string.Label_Form_Name));
	labels.add(context.getResources().getString(R.string.Label_Form_Definition));
	labels.add(context.getResources().getString(R.string.Label_Download));
	labels.add(context.getResources().getString(R.string.Label_Downloads));
	labels.add(context.getResources().getString(R.string.Label_Download_Offline));
	labels.add(context.getResources().getString(R.string.Label_Customer_Info));
	labels.add(context.getResources().getString(R.string.Label_Customer_Address));
	labels.add(context.getResources().getString(R.string.Label_Type));
	labels.add(context.getResources().getString(R.string.Label_Customer_Num));
	labels.add(context.getResources().getString(R.string.Label_Ref));
	labels.add(context.getResources().getString(R.string.Label_Sub_Type));
	labels.add(context.getResources().getString(R.string.Label_Name));
	labels.add(context.getResources().getString(R.string.Label_New_Pdi));
	labels.add(context.getResources().getString(R.string.Label_PRE_PDI));
	labels.add(context.getResources().getString(R.string.Label_My_Pdi));
	labels.add(context.getResources().getString(R.string.Label_My_Branch_Pdi));
	labels.add(context.getResources().getString(R.string.locale_label_inspection_with_issues));   // the inspections tab and the PDI row caption, drawn before the forms label set comes
	labels.add(context.getResources().getString(R.string.locale_label_failure_count));
	labels.add(context.getResources().getString(R.string.Label_My_Work));
       labels.add(context.getResources().getString(R.string.Label_YouTube_Channel));
	labels.add(context.getResources().getString(R.string.Label_Completed));
	labels.add(context.getResources().getString(R.string.Label_Quick_Links));
	labels.add(context.getResources().getString(R.string.Label_Manufacture_Location));
	labels.add(context.getResources().getString(R.string.Label_Date_of_Manufacture));
	labels.add(context.getResources().getString(R.string.Label_Unit_of_Measure));
	labels.add(context.getResources().getString(R.string.Label_Machine_Usage));
	labels.add(context.getResources().getString(R.string.Label_External_Comments));
	labels.add(context.getResources().getString(R.string.Label_Region));
	labels.add(context.getResources().getString(R.string.Label_PDI_Number));
	labels.add(context.getResources().getString(R.string.Label_Dealer_Name));
	labels.add(context.getResources().getString(R.string.Label_Engine_Serial_Number));
	labels.add(context.getResources().getString(R.string.Label_Status));
	labels.add(context.getResources().getString(R.string.Label_Access_Code_Error_Title));
	labels.add(context.getResources().getString(R.string.Label_Access_Code_Error_Desc));
	labels.add(context.getResources().getString(R.string.Label_Maintance_Inspection));
	labels.add(context.getResources().getString(R.string.Label_Advanced_Inspection));
	labels.add(context.getResources().getString(R.string.Label_Operator_Manuals));
	labels.add(context.getResources().getString(R.string.Label_Workshop_Manuals));
	labels.add(context.getResources().getString(R.string.Label_Warranty));
	labels.add(context.getResources().getString(R.string.Label_Fault_Codes));
	labels.add(context.getResources().getString(R.string.Label_Parts_catalog));
	labels.add(context.getResources().getString(R.string.Label_Machine_History));
	labels.add(context.getResources().getString(R.string.Label_Optimization));
	labels.add(context.getResources().getString(R.string.Label_Help));
	labels.add(context.getResources().getString(R.string.Label_User_name));
	labels.add(context.getResources().getString(R.string.Label_Device_Uid));
	labels.add(context.getResources().getString(R.string.Label_InspectionInformation));
	labels.add(context.getResources().getString(R.string.Label_OfflineMode));
	labels.add(context.getResources().getString(R.string.Label_HmeOflineMesg));
	labels.add(context.getResources().getString(R.string.Label_turnInternetDesc));
	labels.add(context.getResources().getString(R.string.Label_No_downloaded_forms));
	labels.add(context.getResources().getString(R.string.Label_Apply));
	labels.add(context.getResources().getString(R.string.Label_Cancel));
	labels.add(context.getResources().getString(R.string.Label_ATTACHMENT_MAN));
	labels.add(context.getResources().getString(R.string.Label_ATTACHMENT_MAN_INFO));
	labels.add(context.getResources().getString(R.string.LABEL_SERVICE_ORDER));
	labels.add(context.getResources().getString(R.string.LABEL_SERVICE_QUOTE));
	labels.add(context.getResources().getString(R.string.LABEL_RETURNS));
	labels.add(context.getResources().getString(R.string.LABEL_COMPAIGN));
	labels.add(context.getResources().getString(R.string.LABEL_COMPAIGN_JOB));
	labels.add(context.getResources().getString(R.string.LABEL_COMPAIGN_REQUEST));
	labels.add(context.getResources().getString(R.string.LABEL_CLAIM));
	labels.add(context.getResources().getString(R.string.Label_Report_Missing_Serial));
	labels.add(context.getResources().getString(R.string.Label_Please_Take_Picture));
	labels.add(context.getResources().getString(R.string.Label_Browse));
	labels.add(context.getResources().getString(R.string.Label_Close));
	labels.add(context.getResources().getString(R.string.Label_Missing_Serial_Report_Sent));
	labels.add(context.getResources().getString(R.string.Label_Reported_Missing_Serial));
	labels.add(context.getResources().getString(R.string.Label_Report_Missing_Serial_No));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_INBOX));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_OVERVIEW_NEW));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_OVERVIEW));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_BUTTON_EDIT));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_PRODUCT_INFO));
       labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_ADDITIONAL_INFORMATION));
       labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_COMMENTS));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_REQUEST_INFORMATION));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_CAUSAL_PART_INFORMATION));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_ATTACHMENTS));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_REQUESTER));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_BRAND));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_CATEGORY));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_MODEL));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_PRODUCT_NAME));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_SERIAL_NO));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_PURCHASE_DATE));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_UOM));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_REFERENCE_NO));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_CREATED_DATE));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_UPDATED_DATE));
       labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_EXTERNAL_COMMENTS));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_INTERNAL_COMMENTS));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_REQUEST_TYPE));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_PRIORITY));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_SOURCE));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_FAILURE_DATE));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_COMPLAINT));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_DESCRIPTION));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_COMPLAINT_DESCRIPTION));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_REASON_FOR_REPAIR));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_CAUSE));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_CAUSAL_PART));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_NAME));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_COMPONENT_CODE));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_POSITION_CODE));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_CUSTOMER_INFORMATION));
	labels.add(context.getResources().getString(R.string.label_customer_ref));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_CUSTOMER_DETAILS));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_TYPE));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_CUSTOMER));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_REFERENCE));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_EMAIl));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_SUB_TYPE));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_LOCALE));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_ADDRESS_TYPE));
       labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_ADDRESS_LINE1));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_ADDRESS_LINE2));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_ADDRESS_LINE3));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_CITY));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_ZIP_CODE));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_COUNTRY));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_PHONE));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_LOCATION_TYPE));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_LOCATION));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_ADRS_INFON));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_SAME_AS_CUSTOMER));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_CONTACT_TYPE));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_FIRST_NAME));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_LAST_NAME));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_DPMT));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_PARTS_INFO));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_PART_NUMBER));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_UNIT_PRICE));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_QTY));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_RESOLVED_DATE));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_RESOLUTION));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_REQUIRED));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_SERIAL_NUMBER));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_REF_NO));
	labels.add(context.getResources().getString(R.string.Label_startSearching));
	labels.add(context.getResources().getString(R.string.SUPPORT_LABEL_NEW_REQUEST));
	labels.add(context.getResources().getString(R.string.SUPPORT_LABEL_GET_STARTED));
	labels.add(context.getResources().getString(R.string.SUPPORT_LABEL_WHAT_TYPE_OF_SUPPORT));
	labels.add(context.getResources().getString(R.string.SUPPORT_LABEL_SKIP));
	labels.add(context.getResources().getString(R.string.SUPPORT_LABEL_NEXT));
	labels.add(context.getResources().getString(R.string.SUPPORT_LABEL_APPLY));
	labels.add(context.getResources().getString(R.string.SUPPORT_LABEL_SUPPORT_RELATED_REQUEST));
	labels.add(context.getResources().getString(R.string.SUPPORT_LABEL_MAINTENANCE_ISSUE));
	labels.add(context.getResources().getString(R.string.SUPPORT_LABEL_REASON));
	labels.add(context.getResources().getString(R.string.SUPPORT_LABEL_CAUSE));
	labels.add(context.getResources().getString(R.string.SUPPORT_LABEL_DESCRIPTION));
	labels.add(context.getResources().getString(R.string.SUPPORT_LABEL_ENTER_DESCRIPTION));
	labels.add(context.getResources().getString(R.string.SUPPORT_LABEL_HIDE_SUMMARY));
	labels.add(context.getResources().getString(R.string.SUPPORT_LABEL_RECORDS));
       labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_RECENTLY_VIEWED));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_NEW_INCIDENT));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_MY_INCIDENTS));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_MY_BRNCH_INCIDENT));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_SUPPORT_OPTION));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_RECORDS));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_USAGE_VAL));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_CAUSAL_PART_NUM));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_CAUSAL_PART_DESCP));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_DEALER_ADDR));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_COMPLAINT_INFO));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_PROB_DESC));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_ACTION_BY_DEALER));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_ASSIST_REQ));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_START_TYPING));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_SCAN_BARCODE));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_PRODUCT_FILTER));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_RECENTS_HISTORY));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_CLEAR));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_FIND_ATTACHMNT));
       labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_BTN_SAVE));
	labels.add(context.getResources().getString(R.string.SUPPORT_LABEL_REQUESTOR));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_ADD_COMMENT));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_EXT_COMMENT));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_INCIDENT));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_SUBMIT));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_NEED_INFO));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_RESOLVED));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_COPY));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_DELETE));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_REJECT));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_RE_OPEN));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_CLOSE));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_CREATE_CLAIM));
       labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_CREATE_SO));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_DISPATCH));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_CREATE_PO));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_CREATE_RETURN));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_FILTER_BY_PROD));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_CHOSE_TYPE));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_CRT_SPRT_REQ));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_CHOSE_PROD));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_PRODSERIAL_OR_PRODFILTER));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_HINT_ENTER_OR_LOOKUP));
	labels.add(context.getResources().getString(R.string.LOCAL_LABEL_HINT_ENTER_OR_LOOKUP));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_SPRT));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LEBEL_FEEDBACK));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_DID_SLV_PRB));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_DIDT_SLV_PRB));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_PRTLY_SLV_PRB));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_SLV_PRB));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_FDBK_CMTS));
       labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_INFO));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_OK));
       labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_WAS));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_ON));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_SUBMITTED));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_COPIED));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_VIEWED));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_SAVED));
	labels.add(context.getResources().getString(R.string.SUPPORT_COMMON_LABEL_OK));
	labels.add(context.getResources().getString(R.string.SUPPORT_COMMON_LOADING_PLS_WT));
	labels.add(context.getResources().getString(R.string.SUPPORT_COMMON_PLZ_CK_INET_CONN));
	labels.add(context.getResources().getString(R.string.SUPPORT_COMMON_CANT_CONNECT_TO_SERVER));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_AMT_SUMMARY));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_CURRENCY));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_PARTS_TOT_AMT));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_TOT_LAB_AMT));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_TOT_OTHER_AMT));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_TOTAL_AMT));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_TICKET_REF));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_SYSTEM));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_SALESFORCE_INST));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_CASE_RECORD_TYPE));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_REMEDY_ASSGN_GRP));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_STATUS));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_TICKET_CREATED_DATE));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_CREATED_BY));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_TICKET_UPDATED_DATE));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_UPDATED_BY));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_DETAILS));
	// Codes for the knowledge and feedback screens follow, grouped by their resource prefix.
	labels.add(context.getResources().getString(R.string.KC_LABEL_GET_STARTED));
	labels.add(context.getResources().getString(R.string.KC_LABEL_QUICK_SEARCH));
	labels.add(context.getResources().getString(R.string.KC_LABEL_RECENTLY_VIEWED));
	labels.add(context.getResources().getString(R.string.KC_LABEL_KNOWLEDGE_CENTER));
	labels.add(context.getResources().getString(R.string.KC_LABEL_ENTER_SEARCH_CRITERIA));
	labels.add(context.getResources().getString(R.string.KC_LABEL_HIDE_SUMMARY));
	labels.add(context.getResources().getString(R.string.KC_LABEL_RECORDS));
	labels.add(context.getResources().getString(R.string.KC_LABEL_START_TYPING));
	labels.add(context.getResources().getString(R.string.KC_LABEL_SCAN_BARCODE));
	labels.add(context.getResources().getString(R.string.KC_LABEL_PRODUCT_FILTER));
	labels.add(context.getResources().getString(R.string.KC_LABEL_RECENTS_HISTORY));
	labels.add(context.getResources().getString(R.string.KC_LABEL_CLEAR));
	labels.add(context.getResources().getString(R.string.KC_LABEL_OK));
	labels.add(context.getResources().getString(R.string.KC_LABEL_CANCEL));
	labels.add(context.getResources().getString(R.string.KC_LABEL_YES));
	labels.add(context.getResources().getString(R.string.FEEDBACK_LABEL_RATE_THE_RESULTS));
	labels.add(context.getResources().getString(R.string.FEEDBACK_LABEL_DESCRIPTION));
	labels.add(context.getResources().getString(R.string.FEEDBACK_LABEL_EMAIL_ADDRESS));
	labels.add(context.getResources().getString(R.string.FEEDBACK_LABEL_HELPFUL));
	labels.add(context.getResources().getString(R.string.FEEDBACK_LABEL_NOT_HELPFUL));
	labels.add(context.getResources().getString(R.string.FEEDBACK_LABEL_SUBMIT));
	labels.add(context.getResources().getString(R.string.KC_LABEL_GO));
	labels.add(context.getResources().getString(R.string.KC_COMMON_LOADING_PLS_WT));
	labels.add(context.getResources().getString(R.string.KC_COMMON_PLZ_CK_INET_CONN));
	labels.add(context.getResources().getString(R.string.KC_COMMON_CANT_CONNECT_TO_SERVER));
       labels.add(context.getResources().getString(R.string.KC_LOCAL_LABEL_INFO));
	labels.add(context.getResources().getString(R.string.KC_Label_Operator_Manuals));
	labels.add(context.getResources().getString(R.string.KC_Label_Workshop_Manuals));
	labels.add(context.getResources().getString(R.string.KC_Label_Fault_Codes));
	labels.add(context.getResources().getString(R.string.KC_Label_serviceBulletin));
	labels.add(context.getResources().getString(R.string.KC_Label_Assembly_Instructions));
	labels.add(context.getResources().getString(R.string.locale_label_brand));
	labels.add(context.getResources().getString(R.string.locale_label_type));
	labels.add(context.getResources().getString(R.string.locale_languages));
	labels.add(context.getResources().getString(R.string.LOCALE_TOPICS));
	labels.add(context.getResources().getString(R.string.LOCALE_LANGUAGE_CODE));
	labels.add(context.getResources().getString(R.string.label_kc_hint_search_publications));
	labels.add(context.getResources().getString(R.string.label_common_publication_ids));
	labels.add(context.getResources().getString(R.string.locale_label_open));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_PARTS_SUPPORT));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_PRODUCT_SUPPORT));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_OTHER_DETAIL_TYPE));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_OTHER_DETAIL_PRICE));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_OTHER_DETAIL_QTY));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_OTHER_DETAIL_UOM));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_OTHER_DETAIL_TOTAL));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_OTHER_DETAIL_TITLE));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_OTHER_DETAIL_MORE));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_OTHER_DETAIL_MOREDETAIL));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_OTHER_DETAIL_TOTALAMOUNT));	
	labels.add(context.getResources().getString(R.string.LOCALE_LABEL_CUSTOMER));
	labels.add(context.getResources().getString(R.string.LOCALE_LABEL_SUMMARY));
	labels.add(context.getResources().getString(R.string.LOCALE_LABEL_BUSINESS_ENTITY_NO));
	labels.add(context.getResources().getString(R.string.LOCALE_LABEL_BUSINESS_ENTITY_NAME));
       labels.add(context.getResources().getString(R.string.LOCALE_LABEL_BUSINESS_REF_NO));
	labels.add(context.getResources().getString(R.string.LOCALE_LABEL_PARENT_ENTITY_TYPE));
	labels.add(context.getResources().getString(R.string.LOCALE_LABEL_PARENT_ENTITY_NO));
	labels.add(context.getResources().getString(R.string.LOCALE_LABEL_IS_ACTIVE));
	labels.add(context.getResources().getString(R.string.LOCALE_LABEL_SAVE));
	labels.add(context.getResources().getString(R.string.LOCALE_LABEL_TYPE));
	labels.add(context.getResources().getString(R.string.LOCALE_LABEL_IS_PRIMARY));
	labels.add(context.getResources().getString(R.string.LOCALE_LABEL_ADDRESS));
	labels.add(context.getResources().getString(R.string.LOCALE_LABEL_ADDRESS_TYPE));
	labels.add(context.getResources().getString(R.string.LOCALE_LABEL_IS_PRIMARY_ADDRESS));
	labels.add(context.getResources().getString(R.string.LOCALE_LABEL_ADDRESS_LINE_1));
	labels.add(context.getResources().getString(R.string.LOCALE_LABEL_ADDRESS_LINE_2));
	labels.add(context.getResources().getString(R.string.LOCALE_LABEL_ADDRESS_LINE_3));
	labels.add(context.getResources().getString(R.string.LOCALE_LABEL_CITY));
	labels.add(context.getResources().getString(R.string.LOCALE_LABEL_ZIP_CODE));
	labels.add(context.getResources().getString(R.string.LOCALE_LABEL_COUNTRY));
	labels.add(context.getResources().getString(R.string.LOCALE_LABEL_STATE_PROVINCE));
	labels.add(context.getResources().getString(R.string.LOCALE_LABEL_EMAIl));
	labels.add(context.getResources().getString(R.string.LOCALE_LABEL_ADD_PHONE));
	labels.add(context.getResources().getString(R.string.LOCALE_LABEL_PHONE));
	labels.add(context.getResources().getString(R.string.LOCALE_LABEL_PHONE_NO));
	labels.add(context.getResources().getString(R.string.LOCALE_LABEL_PHONE_EXT));	
	labels.add(context.getResources().getString(R.string.LOCALE_LABEL_ADD));	
	labels.add(context.getResources().getString(R.string.LOCALE_LABEL_INFO));
	labels.add(context.getResources().getString(R.string.LOCALE_LABEL_OK));
	labels.add(context.getResources().getString(R.string.LOCALE_LABEL_CANCEL));
	labels.add(context.getResources().getString(R.string.continue_local_lable));
	labels.add(context.getResources().getString(R.string.username_locale_lable));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_HINT_ENTER));
	labels.add(context.getResources().getString(R.string.LOCAL_LABEL_HINT_ENTER));
	labels.add(context.getResources().getString(R.string.message_for_local_name_local_lable));
	labels.add(context.getResources().getString(R.string.Msg_NoInternetConn));
	labels.add(context.getResources().getString(R.string.LOCALE_MESG_CELLULAR_NTWRK));
	labels.add(context.getResources().getString(R.string.Locale_Label_Contact_Type));
	labels.add(context.getResources().getString(R.string.Locale_Label_First_Name));
	labels.add(context.getResources().getString(R.string.Locale_Label_Last_Name));
	labels.add(context.getResources().getString(R.string.Locale_Label_Department));
	labels.add(context.getResources().getString(R.string.Locale_Label_Phone));
	labels.add(context.getResources().getString(R.string.Locale_Label_Email));
	labels.add(context.getResources().getString(R.string.Locale_Label_Preferred_Contact_Method));
	labels.add(context.getResources().getString(R.string.Locale_Label_Certification_Info));
	labels.add(context.getResources().getString(R.string.Locale_Label_User_Exists));
	labels.add(context.getResources().getString(R.string.Locale_Label_No));
	labels.add(context.getResources().getString(R.string.Locale_Label_Contact));
	labels.add(context.getResources().getString(R.string.Label_Offline_Documents));
	labels.add(context.getResources().getString(R.string.locale_label_case));
	labels.add(context.getResources().getString(R.string.LOCAL_LABEL_NEW_UPDATE));
	labels.add(context.getResources().getString(R.string.LOCAL_LABEL_WHATS_NEW));
	labels.add(context.getResources().getString(R.string.LOCAL_LABEL_REMIND_LATER));
	labels.add(context.getResources().getString(R.string.LOCAL_LABEL_UPDATE_NOW));
	labels.add(context.getResources().getString(R.string.LOCAL_LABEL_MANDATORY_HINT));
	labels.add(context.getResources().getString(R.string.LOCALE_LABEL_SOURCE_TYPE));
	labels.add(context.getResources().getString(R.string.LOCALE_LABEL_SOURCE_ENTITY_REF));
	labels.add(context.getResources().getString(R.string.LOCALE_LABEL_RELATION_STATUS));
	labels.add(context.getResources().getString(R.string.LOCALE_LABEL_MESSAGE));
	labels.add(context.getResources().getString(R.string.LOCALE_LABEL_ABOUT));
	labels.add(context.getResources().getString(R.string.locale_label_business_entity));
	labels.add(context.getResources().getString(R.string.locale_label_folders));
	labels.add(context.getResources().getString(R.string.locale_label_documents));
	labels.add(context.getResources().getString(R.string.locale_label_used_space));
	labels.add(context.getResources().getString(R.string.locale_label_free_space));
	
	// Language name codes. Some languages appear under two resource names, such as lan_Chinese and
	// lan_Chineese.
	labels.add(context.getResources().getString(R.string.lan_Chineese));
	labels.add(context.getResources().getString(R.string.lan_Danish));
	labels.add(context.getResources().getString(R.string.lan_Dutch));
	labels.add(context.getResources().getString(R.string.lan_English));
	labels.add(context.getResources().getString(R.string.lan_Finish));
	labels.add(context.getResources().getString(R.string.lan_German));
	labels.add(context.getResources().getString(R.string.lan_Italian));
	labels.add(context.getResources().getString(R.string.lan_Norwegian));
	labels.add(context.getResources().getString(R.string.lan_Polish));
	labels.add(context.getResources().getString(R.string.lan_Portuguese));
	labels.add(context.getResources().getString(R.string.lan_Russian));
	labels.add(context.getResources().getString(R.string.lan_Swedish));
	labels.add(context.getResources().getString(R.string.lan_Turkish));
	labels.add(context.getResources().getString(R.string.lan_Spanish));
	labels.add(context.getResources().getString(R.string.lan_English_Uk));
	labels.add(context.getResources().getString(R.string.lan_Ukrainian));
	labels.add(context.getResources().getString(R.string.lan_Serbian));	
	labels.add(context.getResources().getString(R.string.lan_Slovenian));
	labels.add(context.getResources().getString(R.string.lan_Slovak));
	labels.add(context.getResources().getString(R.string.lan_Romanian));
	labels.add(context.getResources().getString(R.string.lan_Macedonian));
	labels.add(context.getResources().getString(R.string.lan_Latvian));
	labels.add(context.getResources().getString(R.string.lan_Lithuanian));
	labels.add(context.getResources().getString(R.string.lan_Japanese));
	labels.add(context.getResources().getString(R.string.lan_Icelandic));
	labels.add(context.getResources().getString(R.string.lan_Hungarian));
	labels.add(context.getResources().getString(R.string.lan_Croatian));
	labels.add(context.getResources().getString(R.string.lan_Hebrew));
	labels.add(context.getResources().getString(R.string.lan_Estonian));
	labels.add(context.getResources().getString(R.string.lan_Greek));
	labels.add(context.getResources().getString(R.string.lan_Czech));
	labels.add(context.getResources().getString(R.string.lan_Arabic));
	labels.add(context.getResources().getString(R.string.lan_Bulgarian));
	labels.add(context.getResources().getString(R.string.lan_Chinese));
	labels.add(context.getResources().getString(R.string.lan_portuguese));
       labels.add(context.getResources().getString(R.string.SCRN_LANG));
       labels.add(context.getResources().getString(R.string.LOCALE_PUBLICATION_ID));
	labels.add(context.getResources().getString(R.string.LOCALE_LANGUAGE_CODE));
	labels.add(context.getResources().getString(R.string.lan_French));
	labels.add(context.getResources().getString(R.string.NOA));
	labels.add(context.getResources().getString(R.string.lan_Spanish_1));
	labels.add(context.getResources().getString(R.string.lan_Norwegian1));
	labels.add(context.getResources().getString(R.string.lan_Portuguese1));
	labels.add(context.getResources().getString(R.string.Label_Adavanced_Inspection));
	labels.add(context.getResources().getString(R.string.label_delete));
	labels.add(context.getResources().getString(R.string.Label_Tech_Ready));
	labels.add(context.getResources().getString(R.string.LABEL_BRAND));
	labels.add(context.getResources().getString(R.string.LABEL_GET_LOCATIONS));
	labels.add(context.getResources().getString(R.string.LABEL_SERVICE_LOCATOR));
	labels.add(context.getResources().getString(R.string.LABEL_TRAINING_LOCATOR));
	labels.add(context.getResources().getString(R.string.LABEL_RESULTS));
	labels.add(context.getResources().getString(R.string.LABEL_RECORDS));
	labels.add(context.getResources().getString(R.string.LABEL_WEBSITE));
	labels.add(context.getResources().getString(R.string.LABEL_CERTIFICATE_YEAR));
	labels.add(context.getResources().getString(R.string.LABEL_SERVC_DISCLAIMER));
	// Registration screen codes, including address, warranty and policy fields.
	labels.add(context.getResources().getString(R.string.REGISTRATION_LABEL_INBOX));
	labels.add(context.getResources().getString(R.string.REGISTRATION_LABEL_NEW_REGISTRATION));
	labels.add(context.getResources().getString(R.string.REGISTRATION_LABEL_ADVANCE_SEARCH));
	labels.add(context.getResources().getString(R.string.REGISTRATION_LABEL_IMPORT));
	labels.add(context.getResources().getString(R.string.REGISTRATION_LABEL_OVERVIEW_NEW));
	labels.add(context.getResources().getString(R.string.REGISTRATION_LABEL_RECORDS));	
       labels.add(context.getResources().getString(R.string.REGISTRATION_LABEL_OVERVIEW));
	labels.add(context.getResources().getString(R.string.REGISTRATION_LABEL_MODEL));
	labels.add(context.getResources().getString(R.string.REGISTRATION_LABEL_SERIAL));
	labels.add(context.getResources().getString(R.string.REGISTRATION_LABEL_CUSTOMER));
	labels.add(context.getResources().getString(R.string.REGISTRATION_LABEL_LOCATION));
	labels.add(context.getResources().getString(R.string.REGISTRATION_LABEL_REGISTRATION_DATE));
	labels.add(context.getResources().getString(R.string.REGISTRATION_LABEL_PRODUCT_INFORMATION));
	labels.add(context.getResources().getString(R.string.REGISTRATION_LABEL_BRAND));
	labels.add(context.getResources().getString(R.string.REGISTRATION_LABEL_CATEGORY));
	labels.add(context.getResources().getString(R.string.REGISTRATION_LABEL_PARENT_MODEL));
	labels.add(context.getResources().getString(R.string.REGISTRATION_LABEL_SERIAL_NO));
	labels.add(context.getResources().getString(R.string.REGISTRATION_LABEL_PARENT_SERIAL));
	labels.add(context.getResources().getString(R.string.REGISTRATION_LABEL_REGISTRATION_INFORMATION));
	labels.add(context.getResources().getString(R.string.REGISTRATION_LABEL_REGISTRATION_TYPE));
	labels.add(context.getResources().getString(R.string.REGISTRATION_LABEL_PURCHASE_LOCATION_TYPE));
	labels.add(context.getResources().getString(R.string.REGISTRATION_LABEL_PURCHASE_LOCATION_NO));
	labels.add(context.getResources().getString(R.string.REGISTRATION_LABEL_PURCHASE_DATE));
	labels.add(context.getResources().getString(R.string.REGISTRATION_LABEL_PURCHASE_PRICE));
	labels.add(context.getResources().getString(R.string.REGISTRATION_LABEL_PURCHASE_ORDER));
	labels.add(context.getResources().getString(R.string.REGISTRATION_LABEL_CUSTOMER_DELIVERY_DATE));
	labels.add(context.getResources().getString(R.string.REGISTRATION_LABEL_SHIP_DATE));
	labels.add(context.getResources().getString(R.string.REGISTRATION_LABEL_REFERENCE_NO));
	labels.add(context.getResources().getString(R.string.REGISTRATION_LABEL_SALES_PERSON));
	labels.add(context.getResources().getString(R.string.REGISTRATION_LABEL_APPLICATION));
	labels.add(context.getResources().getString(R.string.REGISTRATION_LABEL_INDUSTRY));
	labels.add(context.getResources().getString(R.string.REGISTRATION_LABEL_ATTACHMENTS));
	labels.add(context.getResources().getString(R.string.REGISTRATION_LABEL_COMMENTS));
	labels.add(context.getResources().getString(R.string.REGISTRATION_LABEL_CUSTOMER_NAME));
	labels.add(context.getResources().getString(R.string.REGISTRATION_LABEL_CUSTOMER_INFORMATION));
	labels.add(context.getResources().getString(R.string.REGISTRATION_LABEL_CUSTOMER_TYPE));
	labels.add(context.getResources().getString(R.string.REGISTRATION_LABEL_PURCHASE_CUSTOMER_NO));
	labels.add(context.getResources().getString(R.string.REGISTRATION_LABEL_PURCHASE_CUSTOMER_REF_NO));
	labels.add(context.getResources().getString(R.string.REGISTRATION_LABEL_EMAIl));
	labels.add(context.getResources().getString(R.string.REGISTRATION_LABEL_CUSTOMER_NAME));
	labels.add(context.getResources().getString(R.string.REGISTRATION_LABEL_LOCALE));
	labels.add(context.getResources().getString(R.string.REGISTRATION_LABEL_CUSTOMER_ADDRESS));
       labels.add(context.getResources().getString(R.string.REGISTRATION_LABEL_ADDRESS_TYPE));
	labels.add(context.getResources().getString(R.string.REGISTRATION_LABEL_ADDRESS_LINE1));
	labels.add(context.getResources().getString(R.string.REGISTRATION_LABEL_ADDRESS_LINE2));
	labels.add(context.getResources().getString(R.string.REGISTRATION_LABEL_ADDRESS_LINE3));
	labels.add(context.getResources().getString(R.string.REGISTRATION_LABEL_CITY));
	labels.add(context.getResources().getString(R.string.REGISTRATION_LABEL_ZIP_CODE));
	labels.add(context.getResources().getString(R.string.REGISTRATION_LABEL_COUNTRY));
	labels.add(context.getResources().getString(R.string.REGISTRATION_LABEL_STATE_PROVISION));
	labels.add(context.getResources().getString(R.string.REGISTRATION_LABEL_WARRANTY_INFORMATION));
	labels.add(context.getResources().getString(R.string.REGISTRATION_LABEL_COVERAGE_TYPE));
	labels.add(context.getResources().getString(R.string.REGISTRATION_LABEL_COVERAGE_NO));
	labels.add(context.getResources().getString(R.string.REGISTRATION_LABEL_START_DATE));
	labels.add(context.getResources().getString(R.string.REGISTRATION_LABEL_END_DATE));
	labels.add(context.getResources().getString(R.string.REGISTRATION_LABEL_ADDRESS_INFO));
	labels.add(context.getResources().getString(R.string.REGISTRATION_LABEL_POLICY_TYPE));
	labels.add(context.getResources().getString(R.string.REGISTRATION_LABEL_POLICY_NO));
	labels.add(context.getResources().getString(R.string.REGISTRATION_LABEL_USAGE_FROM));
	labels.add(context.getResources().getString(R.string.REGISTRATION_LABEL_USAGE_TO));
	labels.add(context.getResources().getString(R.string.REGISTRATION_LABEL_UOM));
	labels.add(context.getResources().getString(R.string.REGISTRATION_LABEL_USAGE));
	labels.add(context.getResources().getString(R.string.REGISTRATION_LABEL_ADDITIONAL_INFORMATION));
       labels.add(context.getResources().getString(R.string.REGISTRATION_LABEL_REQUIRED));
	labels.add(context.getResources().getString(R.string.REGISTRATION_LABEL_EXTERNAL));
	labels.add(context.getResources().getString(R.string.REGISTRATION_LABEL_INTERNAL));
       labels.add(context.getResources().getString(R.string.REGISTRATION_LABEL_DRAFT));
	labels.add(context.getResources().getString(R.string.REGISTRATION_LABEL_NAME));
	labels.add(context.getResources().getString(R.string.REGISTRATION_LABEL_WARANTY));
	labels.add(context.getResources().getString(R.string.REGISTRATION_LABEL_REGISTTRATION));	
	labels.add(context.getResources().getString(R.string.REGISTRATION_LABEL_RELATED));	
	labels.add(context.getResources().getString(R.string.REGISTRATION_LABEL_INVOICE_NO));	
	labels.add(context.getResources().getString(R.string.REGISTRATION_LABEL_LOC_NAME));	
	labels.add(context.getResources().getString(R.string.REGISTRATION_LABEL_CRT_DATE));	
	labels.add(context.getResources().getString(R.string.REGISTRATION_LABEL_UPD_DATE));	
	labels.add(context.getResources().getString(R.string.REGISTRATION_LABEL_PRD_NAME));	
	labels.add(context.getResources().getString(R.string.REGISTRATION_LABEL_SAVE));
	labels.add(context.getResources().getString(R.string.REGISTRATION_LABEL_SUBMIT));
	labels.add(context.getResources().getString(R.string.REGISTRATION_LABEL_ASSOCIATE));
	labels.add(context.getResources().getString(R.string.REGISTRATION_LABEL_NEW_REGISTRATION_DASHBOARD));
	labels.add(context.getResources().getString(R.string.REGISTRATION_LABEL_STOLEN));
	labels.add(context.getResources().getString(R.string.REGISTRATION_LABEL_REPLACE));
	labels.add(context.getResources().getString(R.string.REGISTRATION_LABEL_TRANSFER));
	labels.add(context.getResources().getString(R.string.REGISTRATION_LABEL_PURCHASE_LOC_CONTACT));
	labels.add(context.getResources().getString(R.string.REGISTRATION_LABEL_CONTACT_TYPE));
	labels.add(context.getResources().getString(R.string.REGISTRATION_LABEL_FST_NAME));
	labels.add(context.getResources().getString(R.string.REGISTRATION_LABEL_LST_NAME));
	labels.add(context.getResources().getString(R.string.REGISTRATION_LABEL_DEPARTMENT));
	labels.add(context.getResources().getString(R.string.REGISTRATION_LABEL_PHONE));
	labels.add(context.getResources().getString(R.string.REGISTRATION_LABEL_REOPEN));
	labels.add(context.getResources().getString(R.string.REGISTRATION_LABEL_REGISTERED));
	labels.add(context.getResources().getString(R.string.REGISTRATION_LABEL_PENDING));
	labels.add(context.getResources().getString(R.string.REGISTRATION_LABEL_BUTTON_EDIT));
	labels.add(context.getResources().getString(R.string.REGISTRATION_LABEL_DELETE));
	labels.add(context.getResources().getString(R.string.REGISTRATION_LABEL_COPY));
	labels.add(context.getResources().getString(R.string.REGISTRATION_LABEL_DELETED));
	labels.add(context.getResources().getString(R.string.REGISTRATION_LABEL_NEED_INFO_STATUS));
	labels.add(context.getResources().getString(R.string.REGISTRATION_LABEL_POLICY_NAME));
	labels.add(context.getResources().getString(R.string.Label_downloading_pls_wait));
	labels.add(context.getResources().getString(R.string.REGISTRATION_LABEL_COVERAGE_NAME));
	labels.add(context.getResources().getString(R.string.REGISTRATION_LABEL_STATUS));
	labels.add(context.getResources().getString(R.string.REGISTRATION_CUST_INFO_GENERIC_MSG));
	//Service contract
	labels.add(context.getResources().getString(R.string.REGISTRATION_LABEL_TYPE_OF_CONTRACT));
	// Service contract codes, grouped after the registration codes.
	labels.add(context.getResources().getString(R.string.REGISTRATION_LABEL_PPLAN_TYPE));
	labels.add(context.getResources().getString(R.string.REGISTRATION_LABEL_MAXDURATION));
	labels.add(context.getResources().getString(R.string.REGISTRATION_LABEL_CANCELDURATION));
	labels.add(context.getResources().getString(R.string.REGISTRATION_LABEL_LAPSDURATION));
	labels.add(context.getResources().getString(R.string.REGISTRATION_LABEL_EWWARRANTY));
	labels.add(context.getResources().getString(R.string.REGISTRATION_LABEL_FLEET));
	labels.add(context.getResources().getString(R.string.LOCALE_LABEL_CONTACTS));		

	//Section labels
	labels.add(context.getResources().getString(R.string.reg_section_locale_label_registration));		
	labels.add(context.getResources().getString(R.string.reg_section_locale_label_product_information));		
	labels.add(context.getResources().getString(R.string.reg_section_locale_label_registration_information));
	labels.add(context.getResources().getString(R.string.LOCAL_LABEL_CAUSAL_PART_DESC));
	 labels.add(context.getResources().getString(R.string.REGISTRATION_LABEL_CUSTOMERNAME));
	labels.add(context.getResources().getString(R.string.LOCALE_LABEL_DELETE));
	labels.add(context.getResources().getString(R.string.locale_label_update));
	labels.add(context.getResources().getString(R.string.locale_label_already_downloaded));
	labels.add(context.getResources().getString(R.string.locale_label_choose_folders_to_delete));
	labels.add(context.getResources().getString(R.string.locale_label_plz_select_folder));
       labels.add(context.getResources().getString(R.string.locale_label_update_info_txt));
	labels.add(context.getResources().getString(R.string.locale_label_new_version));
	labels.add(context.getResources().getString(R.string.edit));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_HINT_ADD_COMMENT));
	labels.add(context.getResources().getString(R.string.locale_label_no_app_found));
	labels.add(context.getResources().getString(R.string.locale_label_moved_success));
	labels.add(context.getResources().getString(R.string.locale_launch_to_app_store));
    	labels.add(context.getResources().getString(R.string.locale_label_remind));
	labels.add(context.getResources().getString(R.string.locale_download_msg));
       labels.add(context.getResources().getString(R.string.locale_label_logout));
	labels.add(context.getResources().getString(R.string.locale_label_alerts));
	labels.add(context.getResources().getString(R.string.locale_barcode_code_login_alert_msg));
	labels.add(context.getResources().getString(R.string.locale_label_later));
	labels.add(context.getResources().getString(R.string.label_code_rl_close));
	labels.add(context.getResources().getString(R.string.locale_label_search));
	labels.add(context.getResources().getString(R.string.locale_label_part_number));
	labels.add(context.getResources().getString(R.string.locale_label_export));
	labels.add(context.getResources().getString(R.string.locale_label_support_related));
	labels.add(context.getResources().getString(R.string.locale_label_pdi_related));	
	labels.add(context.getResources().getString(R.string.locale_label_copied));
	labels.add(context.getResources().getString(R.string.locale_label_start_date));
	labels.add(context.getResources().getString(R.string.locale_label_end_date));
	labels.add(context.getResources().getString(R.string.LOCALE_LABEL_GOT_IT));
	labels.add(context.getResources().getString(R.string.LOCALE_LABEL_RL_GOT_IT));
	labels.add(context.getResources().getString(R.string.LOCALE_LABEL_LEARN_MORE));
	labels.add(context.getResources().getString(R.string.locale_msg_policy));
	labels.add(context.getResources().getString(R.string.locale_label_cookie_policy));
	labels.add(context.getResources().getString(R.string.locale_label_privacy_policy));
	labels.add(context.getResources().getString(R.string.locale_label_avg_qty));
	labels.add(context.getResources().getString(R.string.locale_label_max_qty));
	labels.add(context.getResources().getString(R.string.locale_label_cellular_mode_alert_req));
	labels.add(context.getResources().getString(R.string.label_code_release_notes));
	labels.add(context.getResources().getString(R.string.label_code_start_searching));
	labels.add(context.getResources().getString(R.string.Label_Refresh));
	labels.add(context.getResources().getString(R.string.msg_code_user_phone_uppdated));
	labels.add(context.getResources().getString(R.string.msg_code_date_format_updated));
	labels.add(context.getResources().getString(R.string.label_code_date_settings));
	labels.add(context.getResources().getString(R.string.locale_label_phone_number));
	labels.add(context.getResources().getString(R.string.locale_label_country_code));
	labels.add(context.getResources().getString(R.string.label_code_change_phone_number));
	labels.add(context.getResources().getString(R.string.label_code_current_date_format));
	labels.add(context.getResources().getString(R.string.label_code_available_date_formats));
	labels.add(context.getResources().getString(R.string.msg_code_date_format_change));
	labels.add(context.getResources().getString(R.string.Label_Instant_help));	

	
		
	// Returns a new list on each call. Callers may change it without affecting later calls.
	return labels;
    }



	/**
	 * This method is used to return CC application common message codes
	 */
	public List<String> getChannelConnectMessageCodes(AppCompatActivity activity) {
		// Same pattern for message codes, read through the given activity. Duplicates are kept:
		// REGISTRATION_FIELD_PROD_CATEGORY and locale_msg_delete_success each appear twice.
		List<String> msgCodeList = new ArrayList<>();
		msgCodeList.add(activity.getResources().getString(R.string.CLEAR_ALL_FILTER));
		msgCodeList.add(activity.getResources().getString(R.string.LOCALE_MSG_FILTER_SELECTION));
		msgCodeList.add(activity.getResources().getString(R.string.Msg_NoResultsFound));
		msgCodeList.add(activity.getResources().getString(R.string.Label_LoadingPlsWait));
		msgCodeList.add(activity.getResources().getString(R.string.Msg_MaxAttchLmt));
		msgCodeList.add(activity.getResources().getString(R.string.Msg_NoInternetConn));
		msgCodeList.add(activity.getResources().getString(R.string.Msg_Form_Saved_Success));
		msgCodeList.add(activity.getResources().getString(R.string.Msg_Form_Submit_Success));
		msgCodeList.add(activity.getResources().getString(R.string.Msg_Form_Delete_Confirmation));
		msgCodeList.add(activity.getResources().getString(R.string.Msg_NeedInfo_Confirmation));
		msgCodeList.add(activity.getResources().getString(R.string.Msg_Reject_Confirmation));
		msgCodeList.add(activity.getResources().getString(R.string.Msg_Val_Upload_File));
		msgCodeList.add(activity.getResources().getString(R.string.Msg_Val_Required));
		msgCodeList.add(activity.getResources().getString(R.string.Msg_Minimum));
		msgCodeList.add(activity.getResources().getString(R.string.Msg_Maximum));
		msgCodeList.add(activity.getResources().getString(R.string.Msg_Form_Modified));
		msgCodeList.add(activity.getResources().getString(R.string.Msg_WntToSave));
		msgCodeList.add(activity.getResources().getString(R.string.Msg_NetworkError));
		msgCodeList.add(activity.getResources().getString(R.string.Msg_Select_Record));
		msgCodeList.add(activity.getResources().getString(R.string.Msg_Submit_Failed));
		msgCodeList.add(activity.getResources().getString(R.string.Msg_Copyright));
		msgCodeList.add(activity.getResources().getString(R.string.Msg_Rights_Reserved));
		msgCodeList.add(activity.getResources().getString(R.string.Msg_offlineTitle));
		msgCodeList.add(activity.getResources().getString(R.string.Msg_offlineDesc));
		msgCodeList.add(activity.getResources().getString(R.string.Msg_Saving));
		msgCodeList.add(activity.getResources().getString(R.string.Msg_Submitting));
		msgCodeList.add(activity.getResources().getString(R.string.Msg_confirm_delete));

		msgCodeList.add(activity.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_MODEL_REQUIRED));
		msgCodeList.add(activity.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_BRAND_NAME_REQUIRED));
		msgCodeList.add(activity.getResources().getString(R.string.SUPPORT_LOCAL_MSG_SAVE_SUCCESS));
		msgCodeList.add(activity.getResources().getString(R.string.SUPPORT_LOCAL_MSG_SUBMIT_SUCCESS));
		msgCodeList.add(activity.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_PRODUCT_SERIAL_IS_REQUIRED));
		msgCodeList
				.add(activity.getResources().getString(R.string.SUPPORT_LOCAL_MSG_PLS_FILL_ALL_MENDATORY_FIELD));
		msgCodeList.add(activity.getResources().getString(R.string.SUPPORT_LOCAL_MSG_VALID_BRND_REQUIRED));
		msgCodeList.add(activity.getResources().getString(R.string.SUPPORT_LOCAL_MSG_VALID_MDL_REQUIRED));
		msgCodeList
				.add(activity.getResources().getString(R.string.SUPPORT_LOCAL_MSG_VALID_LOCTYPE_REQUIRED));
		msgCodeList.add(activity.getResources().getString(R.string.SUPPORT_LOCAL_MSG_VALID_LOC_REQUIRED));
		msgCodeList.add(activity.getResources().getString(R.string.SUPPORT_LOCAL_MSG_MNDTRY_FIELD_MISSED));
		msgCodeList.add(activity.getResources().getString(R.string.REQUIRED_SELECT_LOCALE));
		msgCodeList.add(activity.getResources().getString(R.string.LOCALE_MESG_CELLULAR1));
		msgCodeList.add(activity.getResources().getString(R.string.LOCALE_MESG_CELLULAR2));
		msgCodeList.add(activity.getResources().getString(R.string.LOCALE_MESG_CELLULAR_NTWRK));
		msgCodeList.add(activity.getResources().getString(R.string.LOCALE_MSG_SAVED_SUCCESS));
		msgCodeList.add(activity.getResources().getString(R.string.LOCALE_MSG_VALID_ADDRESS_TYPE));
		msgCodeList.add(activity.getResources().getString(R.string.LOCALE_MSG_VALID_PHONE_TYPE));
		msgCodeList.add(activity.getResources().getString(R.string.LOCALE_MSG_CONFIRM_DELETE));
		msgCodeList.add(activity.getResources().getString(R.string.Locale_Mesg_Valid_Contact_type_Message));
		msgCodeList.add(activity.getResources().getString(R.string.LOCALE_MSG_UNSUPPORTED_FILE));
		msgCodeList.add(activity.getResources().getString(R.string.label_parts_help_text));
		msgCodeList.add(activity.getResources().getString(R.string.locale_msg_delete_success));
		msgCodeList.add(activity.getResources().getString(R.string.REGISTRATION_FIELD_PROD_SERIAL));
		msgCodeList.add(activity.getResources().getString(R.string.REGISTRATION_FIELD_PROD_CATEGORY));
		msgCodeList.add(activity.getResources().getString(R.string.REGISTRATION_FIELD_PROD_REG_PUR_LOC));
		msgCodeList.add(activity.getResources().getString(R.string.REGISTRATION_FIELD_PROD_REG_TYPE));
		msgCodeList.add(activity.getResources().getString(R.string.REGISTRATION_FIELD_PROD_CUST_ADDR1));
		msgCodeList.add(activity.getResources().getString(R.string.REGISTRATION_FIELD_PROD_CUST_ZIP));
		msgCodeList.add(activity.getResources().getString(R.string.REGISTRATION_FIELD_PROD_CUST_CITY));
		msgCodeList.add(activity.getResources().getString(R.string.REGISTRATION_FIELD_PROD_CUST_NUM));
		msgCodeList.add(activity.getResources().getString(R.string.REGISTRATION_FIELD_PROD_CUST_TYPE));
		msgCodeList.add(activity.getResources().getString(R.string.REGISTRATION_FIELD_PROD_ADD_TYPE));
		msgCodeList.add(activity.getResources().getString(R.string.REGISTRATION_FIELD_PROD_MODEL));
		msgCodeList.add(activity.getResources().getString(R.string.REGISTRATION_FIELD_PROD_BRAND));
		msgCodeList.add(activity.getResources().getString(R.string.REGISTRATION_FIELD_PROD_CATEGORY));
		msgCodeList.add(activity.getResources().getString(R.string.LOCALE_MESG_SAVE_SUCCESS));
		msgCodeList.add(activity.getResources().getString(R.string.LOCALE_STRING_NO_RESULTS_FOUND));
		msgCodeList.add(activity.getResources().getString(R.string.locale_msg_delete_success));

		msgCodeList.add(activity.getResources().getString(R.string.MSG_APPLIED_SUCCESS));
		return msgCodeList;
	}


	/**
	 * This method will get the all common labels text
	 */
	public void getAllCommonLocalizedText() {

		// Each common text is looked up by its code in LocalizationHelper, and the built-in
		// default string is used when no translation exists. For example, with no display value
		// for the COMMON_LOADING_PLS_WT code, loadingPlsWaitTxt becomes
		// R.string.COMMON_TXT_LOADING_PLS_WAIT. Each found value is looked up twice, once to test
		// it and once to use it.
		String loadingPlsWaitTxt = (LocalizationHelper.getInstance().getLabelDisplayValue(getInstance().getResources()
				.getString(R.string.COMMON_LOADING_PLS_WT)) != null) ? LocalizationHelper
				.getInstance().getLabelDisplayValue(
						getInstance().getResources()
								.getString(R.string.COMMON_LOADING_PLS_WT))
				: getInstance().getResources().getString(
						R.string.COMMON_TXT_LOADING_PLS_WAIT);

		String infoTxt = (LocalizationHelper.getInstance()
				.getLabelDisplayValue(getInstance().getResources().getString(
						R.string.Label_INFO)) != null) ? LocalizationHelper
				.getInstance().getLabelDisplayValue(
						getInstance().getResources().getString(
								R.string.Label_INFO))
				: getInstance().getResources().getString(
						R.string.COMMON_LABEL_INFO_TXT);

		String pleaseCheckInetConnTxt = (LocalizationHelper.getInstance()
				.getLabelDisplayValue(getInstance().getResources().getString(
						R.string.COMMON_PLZ_CK_INET_CONN)) != null) ? LocalizationHelper
				.getInstance().getLabelDisplayValue(
						getInstance().getResources().getString(
								R.string.COMMON_PLZ_CK_INET_CONN))
				: getInstance().getResources().getString(
						R.string.COMMON_PLZ_CK_INET_CONN_TXT);

		String okTxt = (LocalizationHelper.getInstance().getLabelDisplayValue(
				getInstance().getResources().getString(
						R.string.COMMON_LABEL_OK)) != null) ? LocalizationHelper
				.getInstance().getLabelDisplayValue(
						getInstance().getResources().getString(
								R.string.COMMON_LABEL_OK)) : getInstance()
				.getResources().getString(R.string.COMMON_LABEL_OK_TEXT);

		String cantConnectServerTxt = (LocalizationHelper.getInstance()
				.getLabelDisplayValue(getInstance().getResources().getString(
						R.string.COMMON_CANT_CONNECT_TO_SERVER)) != null) ? LocalizationHelper
				.getInstance().getLabelDisplayValue(
						getInstance().getResources().getString(
								R.string.COMMON_CANT_CONNECT_TO_SERVER))
				: getInstance().getResources().getString(
						R.string.COMMON_TXT_CANT_CONNECT_TO_SERVER);

		// The five resolved texts are stored in the shared LocalizationCommonMessages singleton
		// for other modules to read.
		LocalizationCommonMessages.getInstance().setLocalised_loadingplswait_text(loadingPlsWaitTxt);
		LocalizationCommonMessages.getInstance().setLocalised_info_text(infoTxt);
		LocalizationCommonMessages.getInstance().setLocalised_plzcheck_inet_con(pleaseCheckInetConnTxt);
		LocalizationCommonMessages.getInstance().setLocalised_ok(okTxt);
		LocalizationCommonMessages.getInstance().setLocalised_cant_connect_server(cantConnectServerTxt);

		/**
		 * Device block titile text
		 */
		LocalizationCommonMessages.getInstance().setDeviceBlockTitleMsg(LocalizationHelper.getInstance().getLocaleMessage(getString(R.string.Label_Device_Blocked_Title), getString(R.string.deactivation_title)));

		/**
		 * Device block message.
		 */
		LocalizationCommonMessages.getInstance().setDeviceBlockMsg(LocalizationHelper.getInstance().getLocaleMessage(getString(R.string.Label_Device_Blocked_Msg), getString(R.string.deactivation_msg)));

		/**
		 * User not active message.
		 */
		LocalizationCommonMessages.getInstance().setUserNotActiveMsg(LocalizationHelper.getInstance().getLocaleMessage(getString(R.string.msg_code_user_not_active), getString(R.string.msg_user_not_active)));

	}





	/**
	 * This method is used to prepare option menu
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Clears the menu while the left drawer is open. Closing the drawer calls
		// invalidateOptionsMenu to bring it back.
		if (NavigationMenuHelper
				.getInstance().leftNavView != null
				&& NavigationMenuHelper
						.getInstance().mDrawerLayout.isDrawerOpen(NavigationMenuHelper
										.getInstance().leftNavView)) {
			menu.clear();
		}
		return super.onPrepareOptionsMenu(menu);
	}


	@Override
	protected void onNewIntent(Intent intent) {

		super.onNewIntent(intent);

		SmartBlockHandler smartBlockHandler = new SmartBlockHandler(
				getInstance());

		// A push payload opens its record through a new SmartBlockHandler. IS_FROM_PUSH is then
		// reset so a later onCreate does not treat the launch as coming from a push.
		if (intent.getStringExtra("JSON_PUSH_EXTRA") != null) {
			intent.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
			smartBlockHandler.openRecord( intent.getStringExtra("JSON_PUSH_EXTRA"));
			
			SharedPreferences settings	= getApplicationContext().getSharedPreferences("NOTIFICATION_SHARED", Context.MODE_PRIVATE);
		    SharedPreferences.Editor editor	= settings.edit();
		    editor.putBoolean("IS_FROM_PUSH", false);
		    editor.commit();
		}

		// Product block: it runs only when the inbox name is present and non-null and all four
		// product extras are present.
		if (intent.hasExtra("SELECTED_INBOX_NAME")
				&& intent.getStringExtra("SELECTED_INBOX_NAME") != null) {
			if (intent.hasExtra("SELECTED_INBOX_NAME")
					&& intent.hasExtra("SELECTED_INBOX_SRC")
					&& intent.hasExtra("SELECTED_SB_OPT")
					&& intent.hasExtra("SELECTED_SERIAL_NUM")) {

				if (intent.getStringExtra("SELECTED_SB_OPT").equalsIgnoreCase(
						"INBOX")) {
					launchInboxForSelectedSB(
							intent.getStringExtra("SELECTED_INBOX_SRC").trim(),
							intent.getStringExtra("SELECTED_INBOX_NAME").trim(),
							intent.getStringExtra("SELECTED_SERIAL_NUM").trim());
				} else if (intent.getStringExtra("SELECTED_SB_OPT")
						.equalsIgnoreCase("NEW")) {

					// Only the calendar path passes the extra true argument; on the other path
					// the serial number is trimmed only when it is non-null.
					if (intent.getBooleanExtra("IS_FROM_CALENDER", false)) {
						launchNewForSelectedSB(
								intent.getStringExtra("SELECTED_INBOX_SRC")
										.trim(),
								"NEW",
								intent.getStringExtra("SELECTED_INBOX_NAME")
										.trim(),
								intent.getStringExtra("SELECTED_SERIAL_NUM")
										.trim(), true);
					} else {
						// Outside the calendar path, a null serial number is passed on as null
						// instead of being trimmed.
						launchNewForSelectedSB(
								intent.getStringExtra("SELECTED_INBOX_SRC")
										.trim(),
								"NEW",
								intent.getStringExtra("SELECTED_INBOX_NAME")
										.trim(),
								intent.getStringExtra("SELECTED_SERIAL_NUM") != null ? intent
										.getStringExtra("SELECTED_SERIAL_NUM")
										.trim() : intent
										.getStringExtra("SELECTED_SERIAL_NUM"));
					}
				}
			}
		}

		// Customer 360
		if (intent.hasExtra("SELECTED_INBOX_NAME")
				&& intent.getStringExtra("SELECTED_INBOX_NAME") != null) {

			// Customer 360 block: it needs the inbox name plus six more extras.
			// SELECTED_ENTITY_NAME is passed untrimmed and may be null.
			if (intent.hasExtra("SELECTED_INBOX_NAME")
					&& intent.hasExtra("SELECTED_INBOX_SRC")
					&& intent.hasExtra("SELECTED_SB_OPT")
					&& intent.hasExtra("SELECTED_CUST_REF")
					&& intent.hasExtra("SELECTED_ATTR_NAME")
					&& intent.hasExtra("SELECTED_ATTR_TYPE")
					&& intent.hasExtra("SELECTED_ATTR_TYPE_VAL")) {

				if (intent.getStringExtra("SELECTED_SB_OPT").equalsIgnoreCase(
						"INBOX")) {
					launchInboxFromCustomer360(
							intent.getStringExtra("SELECTED_INBOX_SRC").trim(),
							intent.getStringExtra("SELECTED_INBOX_NAME").trim(),
							intent.getStringExtra("SELECTED_CUST_REF").trim(),
							intent.getStringExtra("SELECTED_ATTR_NAME").trim(),
							intent.getStringExtra("SELECTED_ATTR_TYPE").trim(),
							intent.getStringExtra("SELECTED_ATTR_TYPE_VAL")
									.trim(),
									intent.getStringExtra("SELECTED_ENTITY_NAME"));
				} else if (intent.getStringExtra("SELECTED_SB_OPT")
						.equalsIgnoreCase("NEW")) {
					launchNewFromCustomer360(
							intent.getStringExtra("SELECTED_INBOX_SRC").trim(),
							intent.getStringExtra("SELECTED_CUST_REF").trim(),
							intent.getStringExtra("SELECTED_ATTR_NAME").trim(),
							intent.getStringExtra("SELECTED_ATTR_TYPE").trim(),
							intent.getStringExtra("SELECTED_ATTR_TYPE_VAL")
									.trim(),
									intent.getStringExtra("BUSINESS_ENTITY_OBJ"));
				}
			}
		}
		
		
		// Cart without login: the pick list JSON travels in the fragment arguments. A logged-in
		// user gets home, anyone else gets login. isTrimbleLoginbtnPressed is set so that Back
		// from those screens goes home instead of finishing.
		if(intent.hasExtra("IS_FROM_WITHOUT_LOGIN_CART")
				&& intent.getBooleanExtra("IS_FROM_WITHOUT_LOGIN_CART", false))
		{
			try
			{
				
				Fragment fragment;
				
				Bundle args = new Bundle();
				
				args.putBoolean("IS_FROM_WITHOUT_LOGIN_CART", true);
				args.putBoolean("FROM_CART", true);
				args.putString("PICK_LIST_JSON", intent.getStringExtra("PICK_LIST_JSON"));
				
				if(intent.getBooleanExtra("IS_FROM_LOGGED_IN_USER", false))
				{
					fragment = getInstance().getHomeFragment();
				}
				else
				{
					fragment = getInstance().getLoginFragment();
				}
								
				// Arguments are set before the fragment is handed to NavigationHandler.
				fragment.setArguments(args);
				
				isTrimbleLoginbtnPressed = true;
				
				moveToFragment(fragment, 1);
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
	}


	/**
	 * This method will redirect to Inbox Activity
	 */
	public void launchInboxActivity() {
		// Empty name and source extras open the inbox without a preselected block; the result
		// comes back to getInstance() with request code INBOX_REQUESTCODE, so the result handling must check
		// that same code.
		Intent intent = new Intent(getInstance(), InboxActivity.class);
		// Empty strings, not missing extras, are sent for the current block name and source.
		intent.putExtra("CURRENT_SB_NAME", "");
		intent.putExtra("CURRENT_SB_SRC", "");
		getInstance().startActivityForResult(intent, InboxActivity.INBOX_REQUESTCODE);
	}


	/**
	 * This method checks latest version of application and inform to users
	 * about if any application update is available
	 */
	public void getUpdatedAppDetails() {
		// Sends an Elasticsearch query for this app's code and reads hits.hits[0]._source into
		// UpdateAppDetails. If the installed version is below the minimum supported version, a
		// dialog that cannot be dismissed is shown. Otherwise a dismissible dialog is shown only
		// when isUpdateAvailable is true. Empty hits, a null reply or a parse error show nothing.
		try {
			ElasticRespListener elasticRespListener = new ElasticRespListener() {
				@Override
				public void OnTaskStarted() {

				}

				@Override
				public void OnTaskInProgress(int progressStatus) {
				}

				@Override
				public void OnTaskCompleted(String jResult) {

					if (jResult != null) {
						try {
							JSONObject jObj = new JSONObject(jResult);
							JSONObject jObjHits = jObj.getJSONObject("hits");

							JSONArray userArray = jObjHits.getJSONArray("hits");
							if (userArray != null && userArray.length() > 0) {
								JSONObject jobj = userArray.getJSONObject(0);

								JSONObject filters = jobj
										.getJSONObject("_source");

								UpdateAppDetails updateAppDetails = new Gson().fromJson(filters.toString(),UpdateAppDetails.class);

								if (updateAppDetails != null) {
									if (isAppSupportMinVersion(updateAppDetails)) {
										if (isUpdateAvailable(updateAppDetails)) {
											showUpdateAppDialog(updateAppDetails,false);
										}
									} else {
										showUpdateAppDialog(updateAppDetails,true);
									}
								}

							}
						} catch (Exception exception) {
							exception.printStackTrace();
						}
					}
				}
			};

			// The app code comes from appversion.properties, and the query runs only when both the
			// URL and elasticsearch_details.properties are available.
			Properties activityProperties = CommonUtilities.getInstance()
					.getServiceProperties(getInstance(),
							"appversion.properties");

			Map<String, String> requestParams = new HashMap<>();
			requestParams.put("appCode",
					activityProperties.getProperty("APP_CODE"));

			requestParams.put("instance", "dev");

			Properties properties = CommonUtilities.getInstance()
					.getServiceProperties(getInstance(),
							"elasticsearch_details.properties");

			if (getFullURL() != null && properties != null) {
				// The user name and password are read from the properties file and passed straight
				// to the handler.
				String username = properties
						.getProperty("ELASTIC_API_USERNAME");
				String password = properties
						.getProperty("ELASTIC_API_PASSWORD");

				ElasticSearchHandler.getInstance().getData(getInstance(),
						getFullURL(), "search", false, -1, username,
						password, requestParams, elasticRespListener);
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}



    public Fragment getOfflineBooksFragment() {
        return new KCOfflineSumaryFragment();
    }


//Custom update app dialog
    public void showUpdateAppDialog(final UpdateAppDetails updateAppDetails, boolean isInactive) {

        final Dialog updateDialog = new Dialog(MainActivity.getInstance());
        updateDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        updateDialog.setCancelable(true);
        updateDialog.setCanceledOnTouchOutside(false);

        updateDialog.setContentView(R.layout.update_app_layout);
        Button btnRemindLater = (Button) updateDialog
                .findViewById(R.id.btnRemindLater);
        Button btnUpdateNow = (Button) updateDialog.findViewById(R.id.btnUpdateNow);
        Button btnExit = (Button) updateDialog.findViewById(R.id.btnexit);
        TextView txtVersionNo = (TextView) updateDialog.findViewById(R.id.txtVersionNoVal);
        TextView txtFeaturesAdded = (TextView) updateDialog.findViewById(R.id.txtFeaturesAdded);
        TextView txtTitleName = (TextView) updateDialog.findViewById(R.id.txtTitleName);
        TextView txtNewFeatureTitle = (TextView) updateDialog.findViewById(R.id.txtNewFeatureTitle);
        TextView txtMandatoryHint = (TextView) updateDialog.findViewById(R.id.txtMandatoryHint);
        ImageView appIcon = (ImageView) updateDialog.findViewById(R.id.app_icon);
        try {
            if (updateAppDetails != null) {
                txtVersionNo.setText(updateAppDetails.getVersionName());

                txtTitleName.setText(LocalizationHelper.getInstance().getLocaleString(updateAppDetails.getTitle(),
                        this.getResources().getString(R.string.NEW_UPDATE_AVAIL)));

                btnRemindLater.setText(LocalizationHelper.getInstance().getLocaleString(updateAppDetails.getRemindMeButton(),
                        this.getResources().getString(R.string.REMIND_LATER)));

                btnUpdateNow.setText(LocalizationHelper.getInstance().getLocaleString(updateAppDetails.getUpdateNowButton(),
                        this.getResources().getString(R.string.UPDATE_NOW)));

                txtNewFeatureTitle.setText(LocalizationHelper.getInstance().getLocaleString(updateAppDetails.getDescName(),
                        this.getResources().getString(R.string.WHATS_NEW)));


                // Each non-null feature becomes ". feature" plus a newline, so features "A" and
                // "B" give ". A\n. B\n". A null features list throws, and the catch leaves the
                // rest of the dialog filled only up to that point.
                int count = updateAppDetails.getNewFeatures().size();
                StringBuilder str = new StringBuilder();
                for (int i = 0; i < count; i++) {
                    if (updateAppDetails.getNewFeatures().get(i).getFeature() != null) {
                        str.append(". " + updateAppDetails.getNewFeatures().get(i).getFeature() + "\n");
                    }

                }
                txtFeaturesAdded.setText(str.toString());
                PackageManager pm = getPackageManager();
                PackageInfo info = pm.getPackageInfo(this.getPackageName(), 0);
                appIcon.setImageDrawable(info.applicationInfo.loadIcon(pm));
                // Cancelable is switched off here, after setCancelable(true) above, so the Back
                // key cannot close a mandatory update dialog.
                if (isInactive) {
                    updateDialog.setCancelable(false);
                    if (updateAppDetails.getMinSupportedVersion() != null) {
                        txtMandatoryHint.setText(LocalizationHelper.getInstance().getLocaleString(updateAppDetails.getMinSupportedVersion().getMandatoryHint(),
                                this.getResources().getString(R.string.MANDATORY_HINT)));
                    }
                    txtMandatoryHint.setVisibility(View.VISIBLE);
                    btnRemindLater.setVisibility(View.GONE);
                    btnExit.setVisibility(View.VISIBLE);
                }

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }


        // Exit finishes this activity rather than the activity the dialog was built on.
        btnExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                ChannelConnectActivity.getInstance().finish();
            }
        });
        // "Remind Later" closes the dialog
        btnRemindLater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                updateDialog.dismiss();
            }

        });

        btnUpdateNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Store builds open the market: URI for this package and fall back to the web
                // store page when no app handles it. Other builds open getStoreUrl() as given.
                if (updateAppDetails.isStoreBuild()) {
                    final String appPackageName = ChannelConnectActivity
                            .this.getPackageName();
                    try {
                        ChannelConnectActivity.this.startActivity(new Intent(
                                Intent.ACTION_VIEW, Uri.parse("market://details?id="
                                        + appPackageName)));
                    } catch (ActivityNotFoundException anfe) {
                        ChannelConnectActivity.this.startActivity(new Intent(
                                Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id="
                                        + appPackageName)));
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } else {
                    try {
                        ChannelConnectActivity
                                .this.startActivity(new Intent(
                                Intent.ACTION_VIEW, Uri
                                .parse(updateAppDetails.getStoreUrl())));
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                }
            }
        });

        Window window = updateDialog.getWindow();
        // ColorDrawable(0) is fully transparent, so only the layout's own background shows.
        window.setBackgroundDrawable(new ColorDrawable(0));
        updateDialog.show();
    }



    /**
     * Returns false only when the remote version code is at most the installed one and the trimmed
     * remote version name equals the installed name, ignoring case. Installed 40 "2.1" against
     * remote 41 "2.2" gives true, and against remote 40 " 2.1 " gives false. A zero version code,
     * a null installed name or any exception also gives false.
     */
    public boolean isUpdateAvailable(final UpdateAppDetails updateAppDetails) {
        boolean isUpdateAvl = false;
        try {
            PackageInfo pInfo = ChannelConnectActivity.this.getPackageManager().getPackageInfo(ChannelConnectActivity.this.getPackageName(), 0);
            int currentVersionCode = pInfo.versionCode;
            String currentVersionName = pInfo.versionName;
            if (currentVersionCode > 0 && currentVersionName != null) {
                if (updateAppDetails.getVersionCode() <= currentVersionCode && updateAppDetails.getVersionName().trim().equalsIgnoreCase(currentVersionName)) {

                } else {
                    isUpdateAvl = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isUpdateAvl;
    }


    /**
     * This method returns true if the App is supportive to run or else false.
     */
    public boolean isAppSupportMinVersion(final UpdateAppDetails updateAppDetails) {
        boolean isAppLive = true;
        try {
            int currentVersionCode = CommonUtilities.getInstance().getVersionCodeFromManifest(ChannelConnectActivity.this);
            if (currentVersionCode > 0 && updateAppDetails.getMinSupportedVersion() != null && CommonUtilities.getInstance().getVersionCodeFromManifest(ChannelConnectActivity.this) < updateAppDetails.getMinSupportedVersion().getVersionCode()) {
                isAppLive = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isAppLive;
    }


    /**
     * This method returns URL.
     */
    public String getFullURL() {
        String url = null;
        try {
            InputStream inputStream = ServiceManager.getInstance().loadPropertiesFile(getInstance(), "appversion");
            if (inputStream != null) {
                Properties merchantProperties = ServiceManager.getInstance().getServiceProperties(inputStream);
                if (merchantProperties != null) {
                    url = merchantProperties.getProperty("URL");
                    url += merchantProperties.getProperty("INDEX_NAME");
                    url += merchantProperties.getProperty("TYPE");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return url;
    }


    private void updateLeftNavDrawerAdapter() {

    }


    public Fragment getOrganizationFragment() {
        return null;
    }


    public void checkAndDisplayTechConnectImage() {

    }



    public void updateNotificationCountCount(final int aUnreadCount) {

    }


    private void handleCustomActionBarViews() {
        txtActionBarImage.setImageDrawable(drawerArrowDrawable);
        txtActionBarImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                navigationDrawerMotion();

            }
        });

        txtActionBar_appicon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                navigationDrawerMotion();
            }
        });

    }


    /**
     * Starts sync only when a connection is available. Each pull change event rebuilds the local
     * view with the current ACL list. Each push event is only logged.
     */
    public void startCouchSync() {
        if (ConnectionManager.getInstance().isInternetAvailable(this)) {
            CouchbaseHandler.getInstance().startCouchDBSync(this, new CouchDBSyncListener() {
                @Override
                public void onPush(Replication.ChangeEvent event) {
                    try {
                        Log.e("Couch-alex-push", "called");
                    } catch (Exception e) {
                        CouchDBUpdate.getInstance()
                                .createCouchDBView(ChannelConnectActivity.getInstance()
                                        , CDBOfflineDataHolder.getInstance().getAclList());
                        System.out.println("couch Exception in onPush(): " + e);

                    }
                }

                @Override
                public void onPull(Replication.ChangeEvent event) {
                    CouchDBUpdate.getInstance()
                            .createCouchDBView(ChannelConnectActivity.getInstance()
                                    , CDBOfflineDataHolder.getInstance().getAclList());
                    Log.e("Couch-alex-pull", "called");

                }
            });
        }
    }
}
