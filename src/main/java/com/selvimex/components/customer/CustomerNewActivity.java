/*
 * Hosts a screen for creating or editing one customer business entity and returns the saved result
 * to the caller. onCreate reads intent extras and either parses a BusinessEntity from JSON or
 * builds a new one with one intl entry, a locale and default attribute flags. It then sets up a
 * custom action bar and loads CustomerSummaryFragment into the customer_result container.
 * saveCustomerDetails posts the entity in the background and, on success, replaces businessEntity
 * and fills businessEntityObj, which the close button and the back press send back as JSON with
 * RESULT_OK. Most methods reach the activity through the static reference, so they must run after
 * onCreate has set it.
 */
package com.selvimex.components.customer;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.selvimex.AsyncTaskListener;
import com.selvimex.AsyncTaskManager;
import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.R;
import com.selvimex.androidutils.brandingmanager.CXBranding;
import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.androidutils.networkconnection.ConnectionManager;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.ResponseMeta;
import com.selvimex.domain.appmsg.AppMessage;
import com.selvimex.domain.businessentity.BusinessEntity;
import com.selvimex.domain.businessentity.BusinessEntityAttribute;
import com.selvimex.domain.businessentity.BusinessEntityIntl;
import com.selvimex.domain.common.Locale;
import com.selvimex.privileges.cc_privileges.AccessControlManager;

import java.util.ArrayList;
import java.util.List;

import models.UserSessionInfo;

public class CustomerNewActivity extends AppCompatActivity {

	/**
	 * Holds the most recently created instance, which getInstance returns; it is null until the
	 * first onCreate runs.
	 */
	public static CustomerNewActivity activity;
	public Typeface typeFace;
	public String ACTION_BAR_NAME=null;
	/**
	 * These defaults apply to any key absent from the extras, and to all of them when the intent
	 * has no extras.
	 */
	public boolean IS_IN_NEW_MODE=false,IS_IN_EDIT_MODE=false,IS_USER_SESION_INFO_REQRD=true;
	public BusinessEntity businessEntity;
	public UserSessionInfo userInfo;
	/**
	 * Stays null until a save succeeds, so closing before that returns the JSON literal null as
	 * BUSINESS_ENTITY_OBJ.
	 */
	public BusinessEntity businessEntityObj= null;
	public boolean isSaveSuccess = false;
	TextView txtTitle,addIcon;
	Button btnClose;
	/**
	 * Replaced by each response that carries a status, and read by getAppMessages to group
	 * messages by segment.
	 */
	List<AppMessage> serverSideAppMessagesList= null;
	
	public static CustomerNewActivity getInstance() {
		return activity;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAppTheme();
		setContentView(R.layout.activity_new_customer);
		// Must come before the next line, which reaches the activity through getInstance and would
		// otherwise get null or a previous instance.
		activity = this;
		userInfo=CommonUtilities.getInstance().getUserSessionInfo(CustomerNewActivity.getInstance());
		
		try {
			Bundle extras = getIntent().getExtras();

			if (null != extras) {
				// Only set when both IS_IN_NEW_MODE and TYPE_CODE are present; otherwise a newly
				// built entity gets a null type code.
				String TYPE_CODE = null;
				if ((null != extras && extras.containsKey("IS_IN_NEW_MODE") && extras
						.containsKey("TYPE_CODE"))) {
					IS_IN_NEW_MODE = extras.getBoolean("IS_IN_NEW_MODE");
					TYPE_CODE = extras.getString("TYPE_CODE");
				}
				if (extras.containsKey("IS_IN_EDIT_MODE")) {
					IS_IN_EDIT_MODE = extras.getBoolean("IS_IN_EDIT_MODE");
				}
				if (extras.containsKey("IS_USER_SESION_INFO_REQRD")) {
					IS_USER_SESION_INFO_REQRD = extras.getBoolean("IS_USER_SESION_INFO_REQRD", true);
				}
				if (extras.containsKey("ACTION_BAR_NAME")) {
					ACTION_BAR_NAME = extras.getString("ACTION_BAR_NAME", null);
				}
				if (extras.containsKey("BUSINESS_ENTITY_OBJ") && extras.getString("BUSINESS_ENTITY_OBJ") != null) {
					String beObj = extras.getString("BUSINESS_ENTITY_OBJ");
					if(beObj!=null){
						Gson gson = new Gson();
						this.businessEntity = gson.fromJson(beObj,BusinessEntity.class);
					}
				} else {
					// Reached only when extras exist without BUSINESS_ENTITY_OBJ; with no extras
					// at all, businessEntity stays null.
					businessEntity=new BusinessEntity();
					businessEntity.setTypeCode(TYPE_CODE);
					if(businessEntity.getIntl()==null){
						businessEntity.setIntl(new ArrayList<BusinessEntityIntl>());
					}
					if(businessEntity.getIntl().size() == 0){
						BusinessEntityIntl businessEntityIntl =new BusinessEntityIntl();
						businessEntity.getIntl().add(businessEntityIntl);
					}
					// Ensures the first intl entry has a locale, which the next step replaces with
					// the session user's locale when that chain is fully present.
					if(businessEntity.getIntl().get(0).getLocale()==null){
						Locale locale =new Locale();
						businessEntity.getIntl().get(0).setLocale(locale);
					}
					if(userInfo!=null && userInfo.getBusinessEntity()!=null
							&& userInfo.getBusinessEntity().getIntl()!=null
							&& userInfo.getBusinessEntity().getIntl().size()!=0
							&& userInfo.getBusinessEntity().getIntl().get(0).getLocale()!=null){
						businessEntity.getIntl().get(0).setLocale(userInfo.getBusinessEntity().getIntl().get(0).getLocale());
					}
					// A new customer starts as neither promoted nor a service provider.
					BusinessEntityAttribute beAttribute= new BusinessEntityAttribute();
					beAttribute.setIsPromoted("N");
					beAttribute.setIsServiceProvider("N");
					businessEntity.setBeAttribute(beAttribute);
				}
			}
		}catch(Exception e){
			// Malformed JSON or any other failure is only printed, and the screen continues with
			// whatever fields were set before it.
			e.printStackTrace();
		}
		// The custom font renders glyph text, such as the close and plus icons, as icons.
		typeFace=Typeface.createFromAsset(CustomerNewActivity.getInstance().getAssets(), "fonts/" + "ccmize.ttf");
		ActionBar actionBar = CustomerNewActivity.getInstance().getSupportActionBar();
		actionBar.setCustomView(R.layout.customer_actionbar_layout);
		btnClose=(Button) (actionBar.getCustomView().findViewById(R.id.btnCloseIcon));
		btnClose.setTypeface(typeFace);
		txtTitle = (TextView) actionBar.getCustomView().findViewById(R.id.TitleTxt);
		if(ACTION_BAR_NAME!=null){
			txtTitle.setText(ACTION_BAR_NAME);
		}else{
			txtTitle.setText(LocalizationHelper.getInstance().getLocaleString(CustomerNewActivity.getInstance(), R.string.LOCALE_LABEL_CUSTOMER, R.string.STRING_CUSTOMER));
		}
		addIcon = (TextView) actionBar.getCustomView().findViewById(R.id.addIcon);
		addIcon.setText(CustomerNewActivity.getInstance().getResources().getString(R.string.plus_circle_img));
		addIcon.setTypeface(typeFace);

		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		CXBranding.getInstance().setActionBarColor(this,actionBar.getCustomView());
		CXBranding.getInstance().setActionBarBackArrowColor(this,btnClose);
		CXBranding.getInstance().setActionBarTitleColor(this,txtTitle);
		
		// Returns the last saved entity, not the one being edited, so unsaved changes are not
		// passed back.
		btnClose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent returnIntent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("BUSINESS_ENTITY_OBJ", new Gson().toJson(businessEntityObj));
				returnIntent.putExtras(bundle);
				CustomerNewActivity.getInstance().setResult(RESULT_OK, returnIntent);
				finish();
			}
			
		});
		Fragment customerSummaryFragment=new CustomerSummaryFragment();
		FragmentManager fm=CustomerNewActivity.this.getSupportFragmentManager();
		FragmentTransaction ft=fm.beginTransaction();
		// The tag is the class's canonical name, which onBackPressed uses to find this fragment
		// again.
		ft.replace(R.id.customer_result, customerSummaryFragment, CustomerSummaryFragment.class.getCanonicalName()).commit();
	}
	private void setAppTheme() {
		CXBranding.getInstance().setAppTheme(this,R.style.BlueActionBarTheme2);
	}



	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Checked on every resume, so the portrait lock follows the current feature setting each
		// time the screen returns.
		if (AccessControlManager.getInstance().isFeatureIncluded(this,
				"FEATURE_FORCE_ENABLE_PORTRAIT"))
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	@Override
	public void onBackPressed() {
		// While the summary fragment is visible, back behaves like the close button; otherwise the
		// default handling applies.
		if ((getSupportFragmentManager().findFragmentByTag(CustomerSummaryFragment.class.getCanonicalName()) != null)
				&& (getSupportFragmentManager().findFragmentByTag(CustomerSummaryFragment.class.getCanonicalName())
						.isVisible())) {
			Intent returnIntent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putString("BUSINESS_ENTITY_OBJ", new Gson().toJson(businessEntityObj));
			returnIntent.putExtras(bundle);
			CustomerNewActivity.getInstance().setResult(RESULT_OK, returnIntent);
			finish();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Clearing first keeps a repeated call from adding the save item twice.
		menu.clear();
		getMenuInflater().inflate(R.menu.customer_menu, menu);
		menu.findItem(R.id.customer_save).setTitle(
				LocalizationHelper.getInstance().getLocaleString(CustomerNewActivity.getInstance(),
						R.string.LOCALE_LABEL_SAVE, R.string.STRING_SAVE));
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * @return the businessEntity
	 */
	public BusinessEntity getBusinessEntity() {
		return businessEntity;
	}

	/**
	 * @param businessEntity the businessEntity to set
	 */
	public void setBusinessEntity(BusinessEntity businessEntity) {
		this.businessEntity = businessEntity;
	}
	/**
	 * Nothing happens for a null entity, and offline only a network dialog is shown; in both cases
	 * the listener is never called.
	 */
	public void saveCustomerDetails(BusinessEntity businessEntity,
			final CustomerChangeListener customerChangeListener) {
		AsyncTaskListener asyncTaskListenr = new AsyncTaskListener() {

			@Override
			public void OnTaskStarted() {

			}

			@Override
			public void OnTaskInProgress(int progress) {

			}

			@Override
			public void OnTaskCompleted(MizeResponse mizeResponse) {
				// A response without meta or status is ignored, so no dialog appears and the
				// listener is not called.
				if (mizeResponse != null && mizeResponse.getMeta() != null
						&& mizeResponse.getMeta().getStatus() != null) {
					serverSideAppMessagesList =mizeResponse.getMeta().getAppMessages();
					if (mizeResponse.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
						Gson gson = new Gson();
						// The items are serialized and parsed back as an array, and only the first
						// element is kept.
						String bank = gson.toJson(mizeResponse.getItems());
						if (bank != null) {
							BusinessEntity[] businessEntityList = gson.fromJson(bank,
									BusinessEntity[].class);
							if (businessEntityList != null && businessEntityList.length > 0) {
								setBusinessEntity(businessEntityList[0]);
							}
							// Parsing a second time gives businessEntityObj its own object, so
							// later edits to businessEntity do not change the returned result.
							BusinessEntity[] businessEntityObjList = gson.fromJson(bank,
                                    BusinessEntity[].class);
							if (businessEntityObjList != null && businessEntityObjList.length > 0) {
								businessEntityObj = businessEntityObjList[0];
							}
							// The flag is set before the listener runs, so the listener can read
							// it; the success dialog comes last.
							isSaveSuccess = true;
							customerChangeListener.onBusinessEntityTaskCompleted();
							showSuccessDialog();
						}
					}else{
						// A status other than SUCCESS, compared without case, is reported through
						// the server's own messages.
						handleFailureData(mizeResponse.getMeta());
					}
				}
			}
			
		};

		Bundle bundle = new Bundle();
		if (businessEntity != null) {
			bundle.putString("CUSTOMER_DETAILS", new Gson().toJson(businessEntity));

			if (ConnectionManager.getInstance().isInternetAvailable(
					CustomerNewActivity.getInstance()))
				new SaveCustomerDetailsAsyncTaskPost(CustomerNewActivity.getInstance(),
						bundle, asyncTaskListenr).executeOnExecutor(AsyncTaskManager.THREAD_POOL);
			else
				CommonUtilities
						.getInstance()
						.showDialog(
								CustomerNewActivity.getInstance(),
								null,
								CustomerNewActivity.getInstance().getString(R.string.MSG_INFO),
								CustomerNewActivity.getInstance().getString(R.string.MSG_NETWORK_MSG),
								CustomerNewActivity.getInstance().getString(R.string.MSG_OK));

		}
	}
	private void showSuccessDialog() {
		CommonUtilities.getInstance().showDialog(
				CustomerNewActivity.getInstance(),
				null,
				LocalizationHelper.getInstance().getLocaleString(CustomerNewActivity.getInstance(),
						R.string.LOCALE_LABEL_INFO, R.string.MSG_INFO),
				LocalizationHelper.getInstance().getLocaleString(CustomerNewActivity.getInstance(),
						R.string.LOCALE_MSG_SAVED_SUCCESS, R.string.MSG_SAVED_SUCCESS),
				LocalizationHelper.getInstance().getLocaleString(CustomerNewActivity.getInstance(),
						R.string.LOCALE_LABEL_OK, R.string.MSG_OK));
	}
    /**
     * Each message's short description is followed by a newline, so messages A and B show as
     * "A\nB\n"; with no messages, no dialog is shown.
     */
    public void handleFailureData(ResponseMeta meta) {
		String message = "";
		try {
			if (meta != null && meta.getAppMessages()!=null) {
				if(meta.getAppMessages().size()>0) {
					for(int i=0;i< meta.getAppMessages().size();i++){
						message += meta.getAppMessages().get(i).getShortDesc() +"\n" ;
					}
					CommonUtilities.getInstance().showDialog(CustomerNewActivity.getInstance(), null,
							CustomerNewActivity.getInstance().getString(R.string.MSG_INFO), message,
							CustomerNewActivity.getInstance().getString(R.string.MSG_OK));
				}
			}
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
	/**
	 * Returns only the messages whose field key names segmentNo; before any response the list
	 * field is null, so the loop throws, the exception is caught and an empty list is returned.
	 */
	public List<AppMessage> getAppMessages(int segmentNo) {
		List<AppMessage> appMessages =new ArrayList<>();
		try {
			// the segment number is the single character at index 10 of the field key
			for (AppMessage appMessages1 : serverSideAppMessagesList) {
				if(appMessages1!=null && appMessages1.getFieldKey()!=null
						&& segmentNo == Integer.parseInt(appMessages1.getFieldKey().substring(10,11))) {
					appMessages.add(appMessages1);
				}
			}
		}catch (Exception e){
			e.printStackTrace();
		}
		return appMessages;
	}
}
