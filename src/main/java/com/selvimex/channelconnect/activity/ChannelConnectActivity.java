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

@SuppressWarnings("deprecation")
public class ChannelConnectActivity extends  BaseActivity implements Constants, PushNotificationConstants  {
	Context context;
	private CharSequence mTitle;
	private float offset;
	private boolean flipped;
	public MenuanimatonHelper drawerArrowDrawable;
	public  TextView rightNavbtn;
	public  View bottom_bar_cart_view;


	public View notification_view;
	String totalAmount;

	public  Typeface typeface_images;
	public  ImageView txtActionBar_appicon;
	public  TextView bottomBar_notification_bell_img;
	public  TextView badge_layout_txt_number;
	public  ProgressBar notifications_badge_progress;
	public  ProgressBar bottomBar_notification_badge_progress;

	PartItemCartPostRequest cartList;
	public  ImageView txtActionBarImage;
	public  TextView txtActionBarTitleView;
	public  List<PickListItem> cartItemsLIst;

	public  TextView cartIcon ;
	TextView cartCount ;


	public View bottomBarLayout;
	public static String deviceUUID;

	ProgressBar cartCountProgress ;
	public  View searchView;
	public  static boolean isTrimbleLoginbtnPressed = false;
	public  static boolean isFrmQV = false;

	public static Button button_login;
	public Button bottom_bar_homeIcon , bottom_bar_calendar_icon ,  bottom_bar_global_Inbox;

	public  LinearLayout ll_dots;
	public  TextView indicator_dot1 ,indicator_dot2;
	public  FrameLayout  ll_indicator;

	private static ChannelConnectActivity activityinstance;

	/**
	 * Returns the most recently created activity, not necessarily the one currently visible. It is
	 * null until the first onCreate has run.
	 */
	public static  ChannelConnectActivity getInstance() {
		return activityinstance;
	}

	public MZBrandingManager brandManager = BrandingFactory.getBrandingManager();
	public MZBrandCommon branding = null;
	public  TextView txt_notification_badge = null;
	public  int notification_badge_number = 0;


	List<KCOfflineDataModel> offlineList;
	List<OfflineDataModel> offlineDataModelList;
	private static final int REQUEST_FINE_LOCATION = 0;
	public String notificationData;
	public Intent shareIntentData = null;
	public boolean isCustomHome = false;
	public FrameLayout frameLayout_content_frame;
	public  AlertDialog alertDialog ;
	boolean isTrimbleClient = AccessControlManager.getInstance().isFeatureIncluded(ChannelConnectActivity.getInstance(),"FEATURE_TRIMBLE_CLIENT");
	boolean isInternetReceiverStarted = false;
	private  TextView txt_notification_bell_img = null; 
	public LocalizationCommonMessages loc_commonmessages;

	@SuppressWarnings("unchecked")


	@SuppressLint("InlinedApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {

		new MainActivity().setActivity(this);
		new VOCMainActivity().setActivity(this);


		// Stored before super.onCreate() because the init calls below and helpers such as
		// AccessControlManager reach this activity through getInstance(). Moving this line later
		// would hand them the previous instance, or null on first launch.
		activityinstance = this;
		super.onCreate(savedInstanceState);
		initChannelConnectSpecs();
		checkAndRequestPermissions();
		// sets the theme from Channel specs
		setAppTheme();
		setupDB();
		getSupportActionBar().setHomeButtonEnabled(false); 

		forceActionBarTabsToStayBelow();
		// The layout must be inflated before the drawer helpers, createActionBar() and
		// initializeBottomBarViews() look up their views.
		setContentView(getActivityLayout());	
		NavigationMenuHelper.getInstance().displayLeftNavigationDrawer(activityinstance, findViewById(R.id.content).getRootView());
		cartItemsLIst = new ArrayList<PickListItem>();
		createActionBar();
		// This must run before the background check below, which dereferences
		// frameLayout_content_frame assigned here.
		initializeBottomBarViews();
		// Without the background-image feature, the content frame gets a plain white background.
		if(	!AccessControlManager.getInstance().isFeatureIncluded(SupportSpecs.getInstance().getActivityInstance(), "FEATURE_BACKGROUND_IMAGE")){
			frameLayout_content_frame.setBackgroundColor(getResources().getColor(com.selvimex.support.R.color.white));
		}

		if(AccessControlManager.getInstance().isFeatureIncluded(getInstance(), "FEATURE_CC_UPGRADED")){
			showBottomOptionsBar();
		}
		CommonUtilities.getInstance().supportOptionsMenu(this);	
		Resources res = getResources();
		drawerArrowDrawable = new MenuanimatonHelper(res);
		// Each link in the branding chain may be null. If any link is missing, the stroke falls
		// back to R.color.menuIconColor. Color.parseColor throws IllegalArgumentException for a
		// string it cannot parse.
		if(CXBranding.getInstance().getCxCloudConfigSource()!=null && CXBranding.getInstance().getCxCloudConfigSource().getBranding()!=null && CXBranding.getInstance().getCxCloudConfigSource().getBranding().getActionBarChanges()!=null && CXBranding.getInstance().getCxCloudConfigSource().getBranding().getActionBarChanges().getActionBarBackArrow()!=null && CXBranding.getInstance().getCxCloudConfigSource().getBranding().getActionBarChanges().getActionBarBackArrow().getFontColor()!=null ){
			drawerArrowDrawable.setStrokeColor(Color.parseColor(CXBranding.getInstance().getCxCloudConfigSource().getBranding().getActionBarChanges().getActionBarBackArrow().getFontColor()));
		}else{
			drawerArrowDrawable.setStrokeColor(res.getColor(R.color.menuIconColor));
		}

		// This needs txtActionBarImage to already be set by createActionBar() above.
		txtActionBarImage.setImageDrawable(drawerArrowDrawable);
		SharedPreferences mPrefs = getSharedPreferences("USER_PREF", MODE_PRIVATE);
		SharedPreferences.Editor editor = mPrefs.edit();
		// Passing null to putString removes the key. commit() writes synchronously before the
		// login checks below.
		editor.putString("FIRST_TIME", null);
		editor.commit();
		((NavigationMenuHelper) NavigationMenuHelper.getInstance()).mDrawerLayout.setDrawerListener(new DrawerLayout.SimpleDrawerListener() {
			@Override
			public void onDrawerClosed(View drawerView) {
				super.onDrawerClosed(drawerView);
				// && binds tighter than ||, so each tag is tested for non-null and visible as a
				// pair.
				if(getFragmentManager().findFragmentByTag("com.selvimex.parts.PartsCatalogOverViewFragment")!=null && getFragmentManager().findFragmentByTag("com.selvimex.parts.PartsCatalogOverViewFragment").isVisible() || 
						getFragmentManager().findFragmentByTag("com.selvimex.parts.PartsOrderOverViewFragment")!=null && getFragmentManager().findFragmentByTag("com.selvimex.parts.PartsOrderOverViewFragment").isVisible()){
					txtActionBarTitleView.setVisibility(View.GONE);
					searchView.setVisibility(View.VISIBLE);

				}
				if(drawerView == RightNavigationMenuHelper.getInstance().rightNavView && AccessControlManager.getInstance().isFeatureIncluded(ChannelConnectActivity.getInstance(), "FEATURE_CC_UPGRADED")){

					if(CommonUtilities.getInstance().isLogeedin(getInstance())){
						rightNavbtn.setVisibility(View.VISIBLE);
					}
					RightNavigationMenuHelper.getInstance().bulb.setText(R.string.home_bulb);
				}else{
					// The title is only changed when an item was selected. A null selection leaves
					// the current title untouched.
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
				if(drawerView == RightNavigationMenuHelper.getInstance().rightNavView && AccessControlManager.getInstance().isFeatureIncluded(ChannelConnectActivity.getInstance(), "FEATURE_CC_UPGRADED")){

					rightNavbtn.setVisibility(View.GONE);
					RightNavigationMenuHelper.getInstance().bulb.setText(R.string.right_menu_arrow);
				} else{
					CommonUtilities.getInstance().hideSoftKeyboard(ChannelConnectActivity.this);
					if(CXBranding.getInstance().getCxCloudConfigSource() !=null && CXBranding.getInstance().getCxCloudConfigSource().getBranding()!=null && CXBranding.getInstance().getCxCloudConfigSource().getBranding().getNavBarTitle() !=null){
						txtActionBarTitleView.setText(CXBranding.getInstance().getCxCloudConfigSource().getBranding().getNavBarTitle());	
					} else{
						txtActionBarTitleView.setText(R.string.App_title_font_icon);

					}
					if (RightNavigationMenuHelper.getInstance().mRightDrawerLayout.isDrawerOpen(RightNavigationMenuHelper.getInstance().rightNavView)) {
						RightNavigationMenuHelper.getInstance().mRightDrawerLayout.closeDrawer(RightNavigationMenuHelper.getInstance().rightNavView);
					}
					
					checkIfTrimble();
					updateHomeNLeftNav();
					invalidateOptionsMenu();
				}
			}

			@Override
			public void onDrawerSlide(View drawerView, float slideOffset) { 
				if(AccessControlManager.getInstance().isFeatureIncluded(ChannelConnectActivity.getInstance(), "FEATURE_CC_UPGRADED")){
					NavigationMenuHelper.getInstance().handleLogoutBehaviour();

				}
				// Sliding the left drawer closes the right one, so both are never open together.
				if (drawerView == ((NavigationMenuHelper) NavigationMenuHelper
						.getInstance()).leftNavView) {
					setDrawerAnimation(slideOffset);
					RightNavigationMenuHelper.getInstance().mRightDrawerLayout.closeDrawer(RightNavigationMenuHelper.getInstance().rightNavView);
				}
				// Any right-drawer offset of 0.001 or more hides the bulb button. In every other
				// case, including left-drawer slides, the button is shown again if the user is
				// logged in.
				if(RightNavigationMenuHelper.getInstance() !=null && slideOffset >= 0.001	&& drawerView == RightNavigationMenuHelper.getInstance().rightNavView	){
					rightNavbtn.setVisibility(View.GONE);
				}else if(CommonUtilities.getInstance().isLogeedin(getInstance())){
					rightNavbtn.setVisibility(View.VISIBLE);
				}

			}
		});
		txtActionBarImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				navigationDrawerMotion();
			}
		});

		boolean isLogeedin = mPrefs.getBoolean("LOGGEDIN", false);
		boolean isLoginWithScanner = mPrefs.getBoolean(
				"ISLOGINWITHSCANNER", false);


		SharedPreferences pref = getApplicationContext().getSharedPreferences("NOTIFICATION_SHARED", MODE_PRIVATE);
		// Push data is only picked up when the push flag is set and the intent actually carries
		// the extra.
		if(pref.getBoolean("IS_FROM_PUSH", false) && getIntent().getStringExtra("JSON_PUSH_EXTRA") !=null){
			notificationData = getIntent().getStringExtra("JSON_PUSH_EXTRA");
		}


		// The routing order matters. The organization screen wins when the user is logged out.
		// Next comes the remember-password flow. Otherwise the user's logged-in status decides.
		if(AccessControlManager.getInstance().isFeatureIncluded(getInstance(), "FEATURE_SHOW_ORGANIZATION_SCREEN") && !isLogeedin){
			moveToFragment(getOrganizationFragment());
		}else if(AccessControlManager.getInstance().isFeatureIncluded(getInstance(), "FEATURE_LOGIN_REMEMBER_PWD")){
			if(mPrefs.getBoolean("REMEMBER_PASSWORD", false)){
				if(AccessControlManager.getInstance().isFeatureIncluded(getInstance(), "FEATURE_SHOW_KC_LOCATOR_WITHOUT_LOGIN")){
					button_login.setVisibility(View.VISIBLE);
					moveToFragment(getHomeFragment());
				} else if(isLogeedin){
					moveToFragment(getHomeFragment());

				}else{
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
			if(!CommonUtilities.getInstance().isLogeedin(getInstance())){
				if(AccessControlManager.getInstance().isFeatureIncluded(getInstance(), "FEATURE_SHOW_KC_LOCATOR_WITHOUT_LOGIN")){
					// Pending push data sends the user to login instead of the guest home screen.
					if(notificationData != null){
						moveToFragment(getLoginFragment());
					}else{
						button_login.setVisibility(View.VISIBLE);
						disablePageViewer();
						moveToFragment(getHomeFragment());
					}
				} else{
					checkLoginStatus(true,isLoginWithScanner,isLogeedin);
				}
			}else{
				// If no filter was saved, Gson returns null for the null string and the global
				// filter model is set to null.
				GlobalFilterDetails.getInstance().setGlobalFilterModel(
						new Gson().fromJson(CommonUtilities
								.getInstance().getPreference(this,"GLOBAL_FILTER_MODEL"),
								GlobalFilterModel.class));
				checkLoginStatus(true,isLoginWithScanner,isLogeedin);
			}   
		}

		// These globals are set only after the first fragment has been chosen.
		NetworkDetector.isWifi = isWiFiEnabled();
		NetworkDetector.isCellularSelected = isCellularNetworkEnabled();
		ApplicationContext.isFirstLaunch = true;
		ApplicationContext.isAppDataCachingFirstTime = true;

		// The value stored is Settings.Secure.ANDROID_ID.
		MZService.mobileId = Settings.Secure.getString(getContentResolver(),Settings.Secure.ANDROID_ID); 
		Log.d("CC#"+ String.valueOf(ChannelConnectActivity.class) , "IMEI is :" +MZService.mobileId);

		// hides the hardware menu key flag so the overflow menu is always shown
		ViewConfiguration config = ViewConfiguration.get(this);	
		try {
			Field menuKeyField;
			// This is a private platform field. When it is absent or inaccessible, the exception
			// is printed and startup continues with the default menu key behaviour.
			menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
			if(menuKeyField != null){
				menuKeyField.setAccessible(true);
				menuKeyField.setBoolean(config, false);
			}
		} catch (NoSuchFieldException | IllegalAccessException | IllegalArgumentException e) {
			e.printStackTrace();
		} 
		try {
			// If services.properties cannot be opened, the error is only logged and onCreate
			// continues.
			NetworkFactory.getNetworkManager().init(getAssets().open("services.properties"), this);
		} catch (IOException e) {
			Log.d("CC#"+ String.valueOf(ChannelConnectActivity.class) ,e.getMessage() , e);
		} 
		// The action is matched case-insensitively against the SEND action. When the user is
		// logged out, the intent is kept in shareIntentData instead of being handled now.
		if(getIntent() != null && getIntent().getAction() != null
				&& getIntent().getAction().equalsIgnoreCase("android.intent.action.SEND")){
			if(isLogeedin){
				checkForShareFeature(getIntent());
			}else{
				shareIntentData = getIntent();
			}
		}




		// This is checked last, after routing and network setup have run.
		if(AccessControlManager.getInstance().isFeatureIncluded(getInstance(), "FEATURE_SHOW_UPDATE_APP_DIALOG")){
			getUpdatedAppDetails();
		}





	}





	public int getActivityLayout() {
		return R.layout.activity_channel_connect;
	}
	// Function only for Channel Connect Upgraded
	public void updateHomeNLeftNav() {
		if(AccessControlManager.getInstance().isFeatureIncluded(getInstance(), "FEATURE_CC_UPGRADED")){
			NavigationMenuHelper.getInstance().updateLeftMenu();
		}
	}


	/**
	 * This does nothing when either the layout or the drawer view is null.
	 */
	public void setDrawerLockMode(DrawerLayout drawerLayout, int lockMode,
			View drawer) {
		if (drawerLayout != null && drawer != null) {
			drawerLayout.setDrawerLockMode(lockMode, drawer);
		}

	}

	/**
	 * The bottom bar starts hidden. showBottomOptionsBar() reveals it when the upgraded feature is
	 * on. The right drawer starts locked closed.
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
		bottom_bar_calendar_icon.setTypeface(typeface_images);
		
	
		rightNavbtn = ((TextView) findViewById(R.id.txt_right_nav_bulb));
		// Technicians with the tech dashboard privilege get neither the right-drawer button nor
		// the page dots.
		if(CommonUtilities.getInstance().getGroupName(getInstance()).equalsIgnoreCase("technician") && AccessControlManager.getInstance().isFeatureIncluded(getInstance(), "SHOW_TECH_DASHBOARD")){
			rightNavbtn.setVisibility(View.GONE);
			ll_dots.setVisibility(View.GONE);
		}
		RightNavigationMenuHelper.getInstance().displayRightNavigationDrawer(activityinstance, findViewById(R.id.right_nav_content).getRootView());
		getInstance().setDrawerLockMode(RightNavigationMenuHelper.getInstance().mRightDrawerLayout, DrawerLayout.LOCK_MODE_LOCKED_CLOSED ,RightNavigationMenuHelper.getInstance().rightNavView);
	}



	/**
	 * Both branches bold the title. Only Trimble clients also re-lock the right drawer closed.
	 */
	private void checkIfTrimble(){
		if(AccessControlManager.getInstance().isFeatureIncluded(ChannelConnectActivity.getInstance(), "FEATURE_TRIMBLE_CLIENT")){
			getInstance().txtActionBarTitleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
			getInstance().setDrawerLockMode(RightNavigationMenuHelper.getInstance().mRightDrawerLayout, DrawerLayout.LOCK_MODE_LOCKED_CLOSED ,RightNavigationMenuHelper.getInstance().rightNavView);
		}else{
			getInstance().txtActionBarTitleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		}	
	}

}
