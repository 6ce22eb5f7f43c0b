/*
 * Shows the warranty entitlements of the product registration held by the
 * ProductRegistrationDetails singleton, as one page of a multi-section registration form.
 * onCreateView sets up the host activity's action bar and builds the section header with its page
 * indicator and arrows. It then shows or hides the save and new buttons based on privileges, app
 * properties and registration status, fills the list, and applies branding and localized labels.
 * Static mode flags in RegistrationConstants choose the host activity, the indicator text and
 * where the arrows lead. Tapping a row or the new button sets the static warrantyItemNo before
 * opening RegistrationNewWarrantyInfoFragment, and save and menu actions hand the shared
 * registration to RegistrationActionHandler.
 */
package com.selvimex.registration.fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.actionbar.NavigationHandler;
import com.selvimex.androidutils.brandingmanager.CXBranding;
import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.domain.branding.MZRegistrationBrandProperties;
import com.selvimex.domain.product.ProductRegistration;
import com.selvimex.domain.product.ProductRegistrationEntitlement;
import com.selvimex.privileges.cc_privileges.AccessControlManager;
import com.selvimex.registration.R;
import com.selvimex.registration.activity.RegistrationCopyActivity;
import com.selvimex.registration.activity.RegistrationNewActivity;
import com.selvimex.registration.activity.RegistrationRelatedActivity;
import com.selvimex.registration.adapter.RegistrationNewWarrantyListAdapter;
import com.selvimex.registration.common.RegConstants;
import com.selvimex.registration.common.RegistrationActionHandler;
import com.selvimex.registration.common.RegistrationBrandingHelper;
import com.selvimex.registration.common.RegistrationConstants;
import com.selvimex.registration.common.RegistrationSpecs;
import com.selvimex.registration.domainhandler.ProductRegistrationDetails;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RegistrationNewWarrantyHomeFragment extends Fragment implements RegConstants {
	/**
	 * Static, so it is shared by every instance of this fragment and outlives it. The new button
	 * writes -1 here and a row tap writes that row's list position, each just before navigating to
	 * the warranty info fragment.
	 */
	public static int warrantyItemNo = -1;
	/**
	 * Starts as default properties and is replaced in initBrandPropertiesObject, which
	 * onCreateView calls just before applyBranding reads it.
	 */
	public MZRegistrationBrandProperties mzRegistrationBrandProps = new MZRegistrationBrandProperties();
	/**
	 * Taken from the ProductRegistrationDetails singleton in onCreateView and may be null; the
	 * list fill, the status check and the status menu actions each test it before use.
	 */
	ProductRegistration productRegistration;
	private Button newRecord, saveRegForm;
	ListView listView;
	private TextView ProdInfoHeaderTxt, txt_reg_section_page_indicator;
	private LinearLayout ll_section_mainlayout, ll_section_header;
	private TextView circle_Indicator1, circle_Indicator2, circle_Indicator3, circle_Indicator4;
	/**
	 * leftArrow and rightArrow are assigned in setUpSectionHeader from the inflated section layout
	 * and later styled by applyBranding, so the header must be built before branding runs.
	 */
	TextView leftArrow, rightArrow, indicator;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                         Bundle savedInstanceState) {
		View myView = inflater.inflate(R.layout.registration_new_warranty_home, container, false);
		// Touches only the host activity's static action bar views and the mode flags, so it does
		// not need productRegistration, which is loaded further down.
		setUpActionBar();
		intializeViews(myView);
		// Must come before applyBranding and displayLocaleLabels, which use the arrows, dot
		// indicators and header text assigned here.
		setUpSectionHeader(myView);
		// Loaded before rearrangeDataBasedOnFlags because that method reads the status code to
		// decide whether save stays visible.
		productRegistration = ProductRegistrationDetails.getInstance().getProductRegistration();
		// Without this the fragment does not take part in the options menu, and
		// onOptionsItemSelected would not receive save, submit or status actions.
		setHasOptionsMenu(true);
		rearrangeDataBasedOnFlags(myView);
		saveRegForm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				saveRegistrationForm();
			}
		});
		newRecord.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Writing -1 before navigating tells the info fragment that a new entitlement is
				// being added, not the row tapped last.
				warrantyItemNo = -1;
				Fragment fragment = new RegistrationNewWarrantyInfoFragment();
				NavigationHandler.getInstance().navigateToFragment(RegistrationSpecs.getInstance().getContainerID(), getFragmentManager(), getFragmentManager().beginTransaction(), fragment);

			}
		});
		// The adapter is set only when there is at least one entitlement; with a null or empty
		// list the ListView has no adapter and shows nothing.
		if (productRegistration != null && productRegistration.getEntitlements() != null) {
			if (productRegistration.getEntitlements() != null && productRegistration.getEntitlements().size() > 0)
				setAdapterForWarrantyList(productRegistration.getEntitlements());
		}
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
			                        int position, long id) {
				// The row position doubles as the entitlement index. The policy code goes in the
				// bundle under "Policy Number", and an empty string stands in for a null code. For
				// example, tapping the third row sets warrantyItemNo to 2 and sends entitlement
				// 2's policy code.
				warrantyItemNo = position;
				Fragment fragment = new RegistrationNewWarrantyInfoFragment();
				Bundle b = new Bundle();
				if (productRegistration.getEntitlements().get(position).getEntityEntitlement().getPolicyCode() != null) {
					b.putString("Policy Number", productRegistration.getEntitlements().get(position).getEntityEntitlement().getPolicyCode());
				} else {
					b.putString("Policy Number", "");
				}
				NavigationHandler.getInstance().navigateToFragment(RegistrationSpecs.getInstance().getContainerID(), getFragmentManager(), getFragmentManager().beginTransaction(), fragment, b);
			}
		});

		saveRegForm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				saveRegistrationForm();
			}
		});

		// Branding is loaded here, after all views are bound, so applyBranding can style them.
		// Localized labels are set last and overwrite any layout text on the save button and the
		// header.
		initBrandPropertiesObject();
		applyBranding(myView);
		displayLocaleLabels(myView);
		return myView;
	}

	/**
	 * Configures the action bar of whichever activity hosts the form. The three related modes use
	 * RegistrationRelatedActivity, copy mode uses RegistrationCopyActivity and every other case
	 * uses RegistrationNewActivity. In each case the back arrow opens
	 * NewRegistrationSummeryFragment and the title shows the warranty label.
	 */
	private void setUpActionBar() {
		if (RegistrationConstants.IS_RELATED_EDIT_EDIT_MODE || RegistrationConstants.IS_RELATED_EDIT_NEW_MODE || RegistrationConstants.IS_IT_NEW_FORM_RELATED_NEW_FORM) {
			// The spinner is hidden and the up image shown first. The two related "new" modes then
			// show the spinner again with the down image and hide the up layout, so only
			// IS_RELATED_EDIT_EDIT_MODE ends with the spinner hidden.
			RegistrationRelatedActivity.layout_spinner.setVisibility(View.GONE);
			RegistrationRelatedActivity.text_up_spinner_img.setVisibility(View.VISIBLE);
			if (RegistrationConstants.IS_IT_NEW_FORM_RELATED_NEW_FORM || RegistrationConstants.IS_RELATED_EDIT_NEW_MODE) {
				RegistrationRelatedActivity.layout_spinner.setVisibility(View.VISIBLE);
				RegistrationRelatedActivity.text_down_spinner_img.setVisibility(View.VISIBLE);
				RegistrationRelatedActivity.layout_up_spinner.setVisibility(View.GONE);

			}
			RegistrationRelatedActivity.text_back_arrow_img.setText(R.string.icon_left_arrow);
			RegistrationRelatedActivity.displayLocaleLabels(getResources().getString(R.string.REGISTRATION_LABEL_WARANTY));
			RegistrationRelatedActivity.text_back_arrow_img.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					// In the related modes the summary is pushed without clearing the back stack,
					// unlike the copy and new branches below.
					Fragment registration_home = new NewRegistrationSummeryFragment();
					NavigationHandler.getInstance().navigateToFragment(RegistrationSpecs.getInstance().getContainerID(), getFragmentManager(), getFragmentManager().beginTransaction(), registration_home);

				}
			});
			// Tapping anywhere on the title opens the action bar spinner's dropdown by simulating
			// a click on it.
			RegistrationRelatedActivity.titleLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					RegistrationRelatedActivity.spinnerDropdownActionbar.performClick();
				}
			});

		} else if (RegistrationConstants.IS_IN_COPY_MODE) {
			RegistrationCopyActivity.getInstance().setSpinnerVisibility();
			RegistrationCopyActivity.text_back_arrow_img.setText(R.string.icon_left_arrow);
			RegistrationCopyActivity.displayLocaleLabels(getResources().getString(R.string.REGISTRATION_LABEL_WARANTY));
			RegistrationCopyActivity.text_back_arrow_img.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Fragment registration_home = new NewRegistrationSummeryFragment();
					// popBackStack with a null name and POP_BACK_STACK_INCLUSIVE removes every
					// back stack entry first, so the earlier form pages are not left on the stack
					// beneath the summary.
					getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
					NavigationHandler.getInstance().navigateToFragment(RegistrationSpecs.getInstance().getContainerID(), getFragmentManager(), getFragmentManager().beginTransaction(), registration_home);

				}
			});

		} else {
			RegistrationNewActivity.getInstance().setSpinnerVisibility();
			RegistrationNewActivity.text_back_arrow_img.setText(R.string.icon_left_arrow);
			RegistrationNewActivity.displayLocaleLabels(getResources().getString(R.string.REGISTRATION_LABEL_WARANTY));
			RegistrationNewActivity.text_back_arrow_img.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Fragment registration_home = new NewRegistrationSummeryFragment();
					// Same clearing of the whole back stack as in copy mode before the summary is
					// shown.
					getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
					NavigationHandler.getInstance().navigateToFragment(RegistrationSpecs.getInstance().getContainerID(), getFragmentManager(), getFragmentManager().beginTransaction(), registration_home);

				}
			});
		}

	}

	/**
	 * Binds the two buttons and the list. This must run before rearrangeDataBasedOnFlags and the
	 * click listeners in onCreateView, which all use these fields.
	 */
	private void intializeViews(View myView) {
		newRecord = (Button) myView.findViewById(R.id.newRecord);
		saveRegForm = (Button) myView.findViewById(R.id.saveRecord);
		listView = (ListView) myView.findViewById(R.id.warrantyListView);

	}

	/**
	 * Loads the icon font for the arrows and the four dots, inflates the shared section layout
	 * into this page, picks the page indicator text and wires the arrows. The arrows, indicator
	 * and header text come from the inflated section layout, while the dots are looked up in the
	 * fragment's own view.
	 */
	private void setUpSectionHeader(View myView) {
		Typeface iconsFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/ccmize.ttf");
		ll_section_mainlayout = (LinearLayout) myView.findViewById(R.id.ll_section_mainlayout);
		LayoutInflater inflater = (LayoutInflater) RegistrationSpecs.getInstance().getActivityInstance().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with a null parent and then added with addView, so the XML root's layout
		// attributes are not applied by inflation itself.
		View indicatorLayout = inflater.inflate(R.layout.registration_section_layout, null);
		ll_section_mainlayout.addView(indicatorLayout);
		ll_section_header = (LinearLayout) indicatorLayout.findViewById(R.id.ll_section_header);

		leftArrow = (TextView) indicatorLayout.findViewById(R.id.txt_reg_section_leftarrow);
		rightArrow = (TextView) indicatorLayout.findViewById(R.id.txt_reg_section_rightarrow);
		leftArrow.setTypeface(iconsFont);
		rightArrow.setTypeface(iconsFont);

		circle_Indicator1 = (TextView) myView.findViewById(R.id.tv_cc_home_section_name_dot_1);
		circle_Indicator1.setTypeface(iconsFont);

		circle_Indicator2 = (TextView) myView.findViewById(R.id.tv_cc_home_section_name_dot_2);
		circle_Indicator2.setTypeface(iconsFont);

		circle_Indicator3 = (TextView) myView.findViewById(R.id.tv_cc_home_section_name_dot_3);
		circle_Indicator3.setTypeface(iconsFont);

		circle_Indicator4 = (TextView) myView.findViewById(R.id.tv_cc_home_section_name_dot_4);
		circle_Indicator4.setTypeface(iconsFont);


		txt_reg_section_page_indicator = (TextView) indicatorLayout.findViewById(R.id.txt_reg_section_page_indicator);
		ProdInfoHeaderTxt = (TextView) indicatorLayout.findViewById(R.id.txt_reg_section_header);
		// The related modes always read "2 of 2". In new mode, having both the related access
		// right and the related feature gives "3 of 4". Otherwise the page reads 2 of 2 when the
		// customer section is hidden for a logged-in customer, else 3 of 3.
		if (RegistrationConstants.IS_RELATED_EDIT_EDIT_MODE || RegistrationConstants.IS_RELATED_EDIT_NEW_MODE || RegistrationConstants.IS_IT_NEW_FORM_RELATED_NEW_FORM) {
			txt_reg_section_page_indicator.setText("2 of 2");
		} else if (RegistrationConstants.IS_IN_COPY_MODE) {

			// In copy mode the text is set only when the related section is unavailable. When both
			// the access right and the feature are present, the indicator keeps whatever text the
			// section layout gives it.
			if (!AccessControlManager.getInstance().isAccessAllowed(RegistrationSpecs.getInstance().getActivityInstance(), "REGISTRATION_RELATED", null, null) || !AccessControlManager.getInstance().isFeatureIncluded(RegistrationSpecs.getInstance().getActivityInstance(), "FEATURE_REGISTRATION_RELATED")) {
				if (AccessControlManager.getInstance().isFeatureIncluded(RegistrationSpecs.getInstance().getActivityInstance(), "REG_HIDE_CUSTMR_SECTN_FOR_CSTMR") && RegistrationActionHandler.getInstance().isCustomerLoggedIn()) {
					txt_reg_section_page_indicator.setText(RegistrationSpecs.getInstance().getActivityInstance().getResources().getString(R.string.REGISTRATION_PAGE_LABEL_NO_2_OF_2));
				} else {
					txt_reg_section_page_indicator.setText(RegistrationSpecs.getInstance().getActivityInstance().getResources().getString(R.string.REGISTRATION_PAGE_LABEL_NO_3_OF_3));

				}
			}
		} else {

			if (AccessControlManager.getInstance().isAccessAllowed(RegistrationSpecs.getInstance().getActivityInstance(), "REGISTRATION_RELATED", null, null) && AccessControlManager.getInstance().isFeatureIncluded(RegistrationSpecs.getInstance().getActivityInstance(), "FEATURE_REGISTRATION_RELATED")) {
				txt_reg_section_page_indicator.setText("3 of 4");
			} else {

				// Hiding the customer section for a logged-in customer removes one page from the
				// count, which is why 2 of 2 replaces 3 of 3 here.
				if (AccessControlManager.getInstance().isFeatureIncluded(RegistrationSpecs.getInstance().getActivityInstance(), "REG_HIDE_CUSTMR_SECTN_FOR_CSTMR") && RegistrationActionHandler.getInstance().isCustomerLoggedIn()) {
					txt_reg_section_page_indicator.setText(RegistrationSpecs.getInstance().getActivityInstance().getResources().getString(R.string.REGISTRATION_PAGE_LABEL_NO_2_OF_2));
				} else {
					txt_reg_section_page_indicator.setText(RegistrationSpecs.getInstance().getActivityInstance().getResources().getString(R.string.REGISTRATION_PAGE_LABEL_NO_3_OF_3));
				}
			}


		}


		// The left arrow goes one section back. The related modes, and a logged-in customer with
		// the customer section hidden, go to the attachment page; every other case goes to the
		// customer info page.
		leftArrow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (RegistrationConstants.IS_RELATED_EDIT_NEW_MODE || RegistrationConstants.IS_RELATED_EDIT_EDIT_MODE || RegistrationConstants.IS_IT_NEW_FORM_RELATED_NEW_FORM) {
					Fragment registration_home = new RegistrationNewAttachmentInfoFragment();
					NavigationHandler.getInstance().navigateToFragment(RegistrationSpecs.getInstance().getContainerID(), getFragmentManager(), getFragmentManager().beginTransaction(), registration_home);
				} else {
					if (AccessControlManager.getInstance().isFeatureIncluded(RegistrationSpecs.getInstance().getActivityInstance(), "REG_HIDE_CUSTMR_SECTN_FOR_CSTMR") && RegistrationActionHandler.getInstance().isCustomerLoggedIn()) {
						Fragment registration_home = new RegistrationNewAttachmentInfoFragment();
						NavigationHandler.getInstance().navigateToFragment(RegistrationSpecs.getInstance().getContainerID(), getFragmentManager(), getFragmentManager().beginTransaction(), registration_home);
					} else {
						Fragment registration_new_home = new RegistrationNewCustomerInfoFragment();
						NavigationHandler.getInstance().navigateToFragment(RegistrationSpecs.getInstance().getContainerID(), getFragmentManager(), getFragmentManager().beginTransaction(), registration_new_home);
					}
				}

			}
		});
		rightArrow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The right arrow only leads on to the related section outside the related modes
				if (!RegistrationConstants.IS_RELATED_EDIT_NEW_MODE && !RegistrationConstants.IS_RELATED_EDIT_EDIT_MODE && !RegistrationConstants.IS_IT_NEW_FORM_RELATED_NEW_FORM) {
					// The related section needs both the access right and the feature; if either
					// is missing, tapping the arrow does nothing.
					if (AccessControlManager.getInstance().isAccessAllowed(RegistrationSpecs.getInstance().getActivityInstance(), "REGISTRATION_RELATED", null, null) && AccessControlManager.getInstance().isFeatureIncluded(RegistrationSpecs.getInstance().getActivityInstance(), "FEATURE_REGISTRATION_RELATED")) {
						Fragment registration_home = new RegistrationNewRelatedHomeFragment();
						NavigationHandler.getInstance().navigateToFragment(RegistrationSpecs.getInstance().getContainerID(), getFragmentManager(), getFragmentManager().beginTransaction(), registration_home);
					}
				}
			}
		});
		// Removes any drawables from the section header text, so only the label shows.
		ProdInfoHeaderTxt.setCompoundDrawables(null, null, null, null);
		ll_section_header.setBackgroundColor(RegistrationSpecs.getInstance().getActivityInstance().getResources().getColor(R.color.register_header_color));

	}

	/**
	 * The save button follows the REGISTRATION_SAVE privilege, and the new button is hidden when
	 * isAutoDetermine returns true. The status check runs last so it overrides the privilege: a
	 * Pending or Deleted registration, in any letter case, never shows save here.
	 */
	private void rearrangeDataBasedOnFlags(View myView) {

		if (AccessControlManager.getInstance().isAccessAllowed(RegistrationSpecs.getInstance().getActivityInstance(), "REGISTRATION_SAVE", null, null)) {
			saveRegForm.setVisibility(View.VISIBLE);
		} else {
			saveRegForm.setVisibility(View.GONE);
		}
		if (isAutoDetermine()) {
			newRecord.setVisibility(View.GONE);
		} else {
			newRecord.setVisibility(View.VISIBLE);
		}
		if (productRegistration != null && productRegistration.getStatusCode() != null) {
			if (productRegistration.getStatusCode().equalsIgnoreCase("Pending") || productRegistration.getStatusCode().equalsIgnoreCase("Deleted")) {
				saveRegForm.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Reads clientProperties.autoDetermineRegistrationPolicy from the app properties. It returns
	 * true only when that value equals "false", ignoring case; missing properties, a missing key,
	 * any other value or an exception all give false. For example, "FALSE" returns true, which
	 * hides the new button.
	 */
	public static boolean isAutoDetermine() {
		JSONObject generalProp = CommonUtilities.getInstance().getAppProperties(RegistrationSpecs.getInstance().getActivityInstance());
		boolean autoProductRegistrationPolicy = false;
		try {
			if (generalProp != null) {
				// getJSONObject throws when clientProperties is absent. The catch below logs it
				// and the method returns false.
				JSONObject clientProperties = generalProp.getJSONObject("clientProperties");
				if (clientProperties.has("autoDetermineRegistrationPolicy") && clientProperties.getString("autoDetermineRegistrationPolicy") != null) {
					String autoDetermineRegistrationPolicy = clientProperties.getString("autoDetermineRegistrationPolicy");
					if (autoDetermineRegistrationPolicy.equalsIgnoreCase("false"))
						autoProductRegistrationPolicy = true;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A side effect of every call, whatever the result: the action bar spinner of the copy or
		// new activity is updated, even when the form runs in a related mode.
		if (RegistrationConstants.IS_IN_COPY_MODE) {
			RegistrationCopyActivity.getInstance().setActionBarSpinnerVisibility();
		} else {
			RegistrationNewActivity.getInstance().setActionBarSpinnerVisibility();
		}
		return autoProductRegistrationPolicy;
	}

	/**
	 * Looks up branding by the properties class name and falls back to default properties when the
	 * branding manager returns none. After this call mzRegistrationBrandProps is non-null.
	 */
	private void initBrandPropertiesObject() {
		mzRegistrationBrandProps = (MZRegistrationBrandProperties) RegistrationSpecs.getInstance().brandManager.getBrandingProperties("com.selvimex.domain.branding.MZRegistrationBrandProperties");
		if (mzRegistrationBrandProps == null) {
			mzRegistrationBrandProps = new MZRegistrationBrandProperties();
		}
	}

	private void setAdapterForWarrantyList(List<ProductRegistrationEntitlement> entitlements) {
		// Adapter positions follow the order of the entitlements list, which the row click handler
		// relies on when it indexes getEntitlements() by position.
		RegistrationNewWarrantyListAdapter  warrantyListAdapter = new RegistrationNewWarrantyListAdapter(RegistrationSpecs.getInstance().getActivityInstance(), entitlements);
		listView.setAdapter(warrantyListAdapter);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Registers this fragment as the current one each time it resumes. In related edit-edit
		// mode it also writes the registration id into the related activity's action bar, if both
		// exist.
		NavigationHandler.getInstance().setCurrentFragment(this);
		if (RegistrationConstants.IS_RELATED_EDIT_EDIT_MODE) {
			if (productRegistration != null && productRegistration.getId() != null) {
				String id = productRegistration.getId().toString();
				RegistrationRelatedActivity.text_actionbar_Record_id.setText(id);
			}
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Save and submit always consume the click. The four status actions consume it only when a
		// registration exists, otherwise control falls through to return false. Copy consumes it
		// even when there is no id.
		super.onOptionsItemSelected(item);
		if (item.getItemId() == R.id.registration_save) {
			saveRegistrationForm();
			return true;
		} else if (item.getItemId() == R.id.register_submit) {
			submitRegistrationForm();
			return true;
		} else if (item.getItemId() == R.id.register_stolen) {
			if (productRegistration != null) {
				RegistrationActionHandler.getInstance().changeStatusToStolen(productRegistration);
				return true;
			}
		} else if (item.getItemId() == R.id.register_replace) {
			if (productRegistration != null) {
				RegistrationActionHandler.getInstance().changeStatusToReplace(productRegistration);
				return true;
			}
		} else if (item.getItemId() == R.id.register_transfer) {
			if (productRegistration != null) {
				RegistrationActionHandler.getInstance().changeStatusToTransfer(productRegistration);
				return true;
			}
		} else if (item.getItemId() == R.id.register_reopen) {
			if (productRegistration != null) {
				RegistrationActionHandler.getInstance().changeStatusToReOpen(productRegistration);
				return true;

			}
		} else if (item.getItemId() == R.id.register_copy) {
			// Copy mode is opened by the registration id as a string; without a registration or id
			// nothing opens.
			if (productRegistration != null && productRegistration.getId() != null) {
				String id = String.valueOf(productRegistration.getId());
				RegistrationActionHandler.getInstance().openInCopyMode(id);
			}
			return true;
		}
		return false;


	}

	private void saveRegistrationForm() {
		// Passes the shared registration as it stands, which may be null, to the action handler.
		RegistrationActionHandler.getInstance().saveData(productRegistration);
	}

	private void submitRegistrationForm() {
		RegistrationActionHandler.getInstance().submitData(productRegistration);
	}

	/**
	 * Applies the branding to all the components of this fragment, by reading the
	 * branding properties from branding properties object
	 */
	public void applyBranding(View view) {
		// Each property is applied only when it is non-null and non-empty, so views keep their
		// layout styling otherwise. Colours go through Color.parseColor, which throws
		// IllegalArgumentException on an unrecognised string, and sizes through Float.parseFloat,
		// which throws NumberFormatException on non-numeric text.
		if (mzRegistrationBrandProps != null) {
			if (mzRegistrationBrandProps.getLeftArrowFontImg() != null && !mzRegistrationBrandProps.getLeftArrowFontImg().equals("")) {
				RegistrationBrandingHelper.changeBrandIcon(leftArrow, mzRegistrationBrandProps.getLeftArrowFontImg());
			}

			if (mzRegistrationBrandProps.getArrowFontImgColor() != null && !mzRegistrationBrandProps.getArrowFontImgColor().equals("")) {
				leftArrow.setTextColor(Color.parseColor(mzRegistrationBrandProps.getArrowFontImgColor()));
			}
			if (mzRegistrationBrandProps.getArrowFontImgSize() != null && !mzRegistrationBrandProps.getArrowFontImgSize().equals("")) {
				leftArrow.setTextSize(Float.parseFloat(mzRegistrationBrandProps.getArrowFontImgSize()));
			}
			if (mzRegistrationBrandProps.getRightArrowFontImg() != null && !mzRegistrationBrandProps.getRightArrowFontImg().equals("")) {
				RegistrationBrandingHelper.changeBrandIcon(rightArrow, mzRegistrationBrandProps.getRightArrowFontImg());
			}
			// In the related modes the right arrow takes the deactive colour, matching its
			// listener, which does nothing in those modes. Elsewhere it takes the normal arrow
			// colour.
			if (RegistrationConstants.IS_RELATED_EDIT_NEW_MODE || RegistrationConstants.IS_RELATED_EDIT_EDIT_MODE || RegistrationConstants.IS_IT_NEW_FORM_RELATED_NEW_FORM) {
				if (mzRegistrationBrandProps.getDeactiveArrowFontImgColor() != null && !mzRegistrationBrandProps.getDeactiveArrowFontImgColor().equals("")) {
					rightArrow.setTextColor(Color.parseColor(mzRegistrationBrandProps.getDeactiveArrowFontImgColor()));
				}
			} else {
				if (mzRegistrationBrandProps.getArrowFontImgColor() != null && !mzRegistrationBrandProps.getArrowFontImgColor().equals("")) {
					rightArrow.setTextColor(Color.parseColor(mzRegistrationBrandProps.getArrowFontImgColor()));
				}
			}
			if (mzRegistrationBrandProps.getArrowFontImgSize() != null && !mzRegistrationBrandProps.getArrowFontImgSize().equals("")) {
				rightArrow.setTextSize(Float.parseFloat(mzRegistrationBrandProps.getArrowFontImgSize()));
			}

			TextView warrantyInfoHeader = (TextView) view.findViewById(R.id.registration_txt_warranty_info_header);

			if (mzRegistrationBrandProps.getNewInformationHeaderTextColor() != null && !mzRegistrationBrandProps.getNewInformationHeaderTextColor().equals("")) {
				ProdInfoHeaderTxt.setTextColor(Color.parseColor(mzRegistrationBrandProps.getNewInformationHeaderTextColor()));
			}
			if (mzRegistrationBrandProps.getNewInformationHeaderTextSize() != null && !mzRegistrationBrandProps.getNewInformationHeaderTextSize().equals("")) {
				ProdInfoHeaderTxt.setTextSize(Float.parseFloat(mzRegistrationBrandProps.getNewInformationHeaderTextSize()));
			}

			if (mzRegistrationBrandProps.getRegButtonTextColor() != null && !mzRegistrationBrandProps.getRegButtonTextColor().equals("")) {
				newRecord.setTextColor(Color.parseColor(mzRegistrationBrandProps.getRegButtonTextColor()));
			}
			if (mzRegistrationBrandProps.getRegButtonTextSize() != null && !mzRegistrationBrandProps.getRegButtonTextSize().equals("")) {
				newRecord.setTextSize(Float.parseFloat(mzRegistrationBrandProps.getRegButtonTextSize()));
			}

			if (mzRegistrationBrandProps.getRegButtonTextColor() != null && !mzRegistrationBrandProps.getRegButtonTextColor().equals("")) {
				saveRegForm.setTextColor(Color.parseColor(mzRegistrationBrandProps.getRegButtonTextColor()));
			}
			if (mzRegistrationBrandProps.getRegButtonTextSize() != null && !mzRegistrationBrandProps.getRegButtonTextSize().equals("")) {
				saveRegForm.setTextSize(Float.parseFloat(mzRegistrationBrandProps.getRegButtonTextSize()));
			}
			// All four dots take the same icon and size. Only the colour differs: the third dot
			// gets the highlight colour below, and dots 1, 2 and 4 get the plain dot colour.
			if (mzRegistrationBrandProps.getDotsFontImage() != null && !mzRegistrationBrandProps.getDotsFontImage().equals("")) {
				RegistrationBrandingHelper.changeBrandIcon(circle_Indicator1, mzRegistrationBrandProps.getDotsFontImage());
			}
			if (mzRegistrationBrandProps.getDotsFontImageColor() != null && !mzRegistrationBrandProps.getDotsFontImageColor().equals("")) {
				circle_Indicator1.setTextColor(Color.parseColor(mzRegistrationBrandProps.getDotsFontImageColor()));
			}
			if (mzRegistrationBrandProps.getDotsFontImageSize() != null && !mzRegistrationBrandProps.getDotsFontImageSize().equals("")) {
				circle_Indicator1.setTextSize(Float.parseFloat(mzRegistrationBrandProps.getDotsFontImageSize()));
			}

			if (mzRegistrationBrandProps.getDotsFontImage() != null && !mzRegistrationBrandProps.getDotsFontImage().equals("")) {
				RegistrationBrandingHelper.changeBrandIcon(circle_Indicator2, mzRegistrationBrandProps.getDotsFontImage());
			}
			if (mzRegistrationBrandProps.getDotsFontImageColor() != null && !mzRegistrationBrandProps.getDotsFontImageColor().equals("")) {
				circle_Indicator2.setTextColor(Color.parseColor(mzRegistrationBrandProps.getDotsFontImageColor()));
			}
			if (mzRegistrationBrandProps.getDotsFontImageSize() != null && !mzRegistrationBrandProps.getDotsFontImageSize().equals("")) {
				circle_Indicator2.setTextSize(Float.parseFloat(mzRegistrationBrandProps.getDotsFontImageSize()));
			}


			if (mzRegistrationBrandProps.getDotsFontImage() != null && !mzRegistrationBrandProps.getDotsFontImage().equals("")) {
				RegistrationBrandingHelper.changeBrandIcon(circle_Indicator3, mzRegistrationBrandProps.getDotsFontImage());
			}
			// The third dot is the only one coloured with the highlight colour.
			if (mzRegistrationBrandProps.getDotsFontImageColorHighlite() != null && !mzRegistrationBrandProps.getDotsFontImageColorHighlite().equals("")) {
				circle_Indicator3.setTextColor(Color.parseColor(mzRegistrationBrandProps.getDotsFontImageColorHighlite()));
			}
			if (mzRegistrationBrandProps.getDotsFontImageSize() != null && !mzRegistrationBrandProps.getDotsFontImageSize().equals("")) {
				circle_Indicator3.setTextSize(Float.parseFloat(mzRegistrationBrandProps.getDotsFontImageSize()));
			}

			if (mzRegistrationBrandProps.getDotsFontImage() != null && !mzRegistrationBrandProps.getDotsFontImage().equals("")) {
				RegistrationBrandingHelper.changeBrandIcon(circle_Indicator4, mzRegistrationBrandProps.getDotsFontImage());
			}
			if (mzRegistrationBrandProps.getDotsFontImageColor() != null && !mzRegistrationBrandProps.getDotsFontImageColor().equals("")) {
				circle_Indicator4.setTextColor(Color.parseColor(mzRegistrationBrandProps.getDotsFontImageColor()));
			}
			if (mzRegistrationBrandProps.getDotsFontImageSize() != null && !mzRegistrationBrandProps.getDotsFontImageSize().equals("")) {
				circle_Indicator4.setTextSize(Float.parseFloat(mzRegistrationBrandProps.getDotsFontImageSize()));
			}
		}
		// The button colours from CXBranding are applied outside the null check, so both buttons
		// are coloured whatever the branding properties hold.
		CXBranding.getInstance().setButtonColor(RegistrationSpecs.getInstance().getActivityInstance(), saveRegForm);
		CXBranding.getInstance().setButtonColor(RegistrationSpecs.getInstance().getActivityInstance(), newRecord);
	}

	/**
	 * The save label is replaced only when localization returns a value for its key, otherwise the
	 * layout text stays. The header text is always set from getLocaleString, given the warranty
	 * label key and the warranty section label, both read through the main activity's resources.
	 */
	public void displayLocaleLabels(View view) {

		if (LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.REGISTRATION_LABEL_SAVE)) != null)
			saveRegForm.setText(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.REGISTRATION_LABEL_SAVE)));

		ProdInfoHeaderTxt.setText(LocalizationHelper.getInstance().getLocaleString(RegistrationSpecs.getInstance().getMainActivityInstance().getResources().getString(R.string.REGISTRATION_LABEL_WARANTY), RegistrationSpecs.getInstance().getMainActivityInstance().getResources().getString(R.string.reg_section_label_warranty)));
	}
}
