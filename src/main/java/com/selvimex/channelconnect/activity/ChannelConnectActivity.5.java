package com.selvimex.channelconnect.activity;

import android.os.Bundle;
import com.selvimex.CommonUtilities;
import com.selvimex.Constants;
import com.selvimex.channelconnect.R;
import com.selvimex.common.BaseActivity;
import com.selvimex.common.InspectionSpecs;
import com.selvimex.parts.PartsSpecs;
import com.selvimex.pushnotification.PushNotificationConstants;
import com.selvimex.registration.common.RegistrationSpecs;
import com.selvimex.service.ServiceSpecs;
import com.selvimex.service.serviceorder.common.ServiceOrderSpecs;
import com.selvimex.service.servicequote.common.ServiceQuoteSpecs;
import com.selvimex.serviceplan.common.ServicePlanSpecs;
import com.selvimex.support.common.SupportSpecs;
import com.selvimex.warrantyclaims.common.WarrantyClaimsSpecs;

// Launches and restores the Service Bulletin (SB) screens, creating the matching spec
// objects and updating the navigation drawer.
public class ChannelConnectActivity extends BaseActivity implements Constants, PushNotificationConstants {

	/**
	 * A static flag shared across all instances. Of the paths shown, only the two-argument
	 * registration inbox path writes it, and only ever to false.
	 */
	public static boolean isFrmQV;

	/**
	 * Dispatches on selectedSb, ignoring case. A null selectedSb throws NullPointerException, and
	 * an unmatched value falls through every branch without doing anything. Only support, forms,
	 * inspection, warranty and parts support update the drawer selection.
	 */
	private void launchNewFromProduct360(String selectedSb,
			String productModel, String productTitle, String equipmentId) {

		// With equalsIgnoreCase, "sb_registration" matches this branch as well.
		if (selectedSb.equalsIgnoreCase("SB_REGISTRATION")) {
			Bundle bundle = new Bundle();
			bundle.putString("SELECTED_SB_OPT", "NEW");
			// This branch only creates the registration spec. It does not change the drawer name
			// or the selection.
			RegistrationSpecs.getInstance().initRegistrationSpecs(
					productModel, getInstance(), R.id.content_frame,
					((NavigationMenuHelper) NavigationMenuHelper.getInstance()).mDrawerLayout,
					((NavigationMenuHelper) NavigationMenuHelper.getInstance()).mLeftDrawerList,
					bundle);

		} else if (selectedSb.equalsIgnoreCase("SB_SUPPORT")) {
			SupportSpecs.getInstance().initSupportSpecs(
					productModel, getInstance(), R.id.content_frame,
					((NavigationMenuHelper) NavigationMenuHelper.getInstance()).mDrawerLayout,
					((NavigationMenuHelper) NavigationMenuHelper.getInstance()).mLeftDrawerList,
					equipmentId);

			((NavigationMenuHelper) NavigationMenuHelper.getInstance()).mSelectedItemName = "Support";

			// The name must be set before this refresh, because the setSelectedItem call that
			// follows reads it back from the helper.
			updateLeftNavDrawerAdapter();

			((NavigationMenuHelper) NavigationMenuHelper.getInstance()).setSelectedItem(
					"SB_SUPPORT",
					((NavigationMenuHelper) NavigationMenuHelper.getInstance()).mSelectedItemName);
		} else if (selectedSb.equalsIgnoreCase("SB_SERVICE")) {
			// The generic service bulletin has no "new" screen to open.

		} else if (selectedSb.equalsIgnoreCase("SB_SERVICE_QUOTE")) {
			((NavigationMenuHelper) NavigationMenuHelper.getInstance()).mSelectedItemName = "Service Quote";

			// The flag is raised before initServiceSpecs runs, so it is already true during that
			// call. Nothing in this class ever sets it back to false.
			CommonUtilities.getInstance().isRedirectedFromSB = true;

			Bundle bundle = new Bundle();
			bundle.putString("SELECTED_SB_OPT", "NEW");
			// Quote and order both go through ServiceSpecs and differ only in the title string
			// passed. Neither branch refreshes the drawer adapter or calls setSelectedItem; they
			// only set the name.
			ServiceSpecs.getInstance().initServiceSpecs(
					getInstance(), R.id.content_frame,
					((NavigationMenuHelper) NavigationMenuHelper.getInstance()).mDrawerLayout,
					((NavigationMenuHelper) NavigationMenuHelper.getInstance()).mLeftDrawerList,
					"Service Quote", bundle);

		} else if (selectedSb.equalsIgnoreCase("SB_SERVICE_ORDER")) {
			((NavigationMenuHelper) NavigationMenuHelper.getInstance()).mSelectedItemName = "Service Order";

			CommonUtilities.getInstance().isRedirectedFromSB = true;

			Bundle bundle = new Bundle();
			bundle.putString("SELECTED_SB_OPT", "NEW");
			ServiceSpecs.getInstance().initServiceSpecs(
					getInstance(), R.id.content_frame,
					((NavigationMenuHelper) NavigationMenuHelper.getInstance()).mDrawerLayout,
					((NavigationMenuHelper) NavigationMenuHelper.getInstance()).mLeftDrawerList,
					"Service Order", bundle);
		} else if (selectedSb.equalsIgnoreCase("SB_SERVICE_PLAN")) {
			// Service plan gets no bundle and no drawer update on this path.
			ServicePlanSpecs.getServicePlanSpecsInstance().initServicePlanSpecs(
					productModel, getInstance(), R.id.content_frame,
					((NavigationMenuHelper) NavigationMenuHelper.getInstance()).mDrawerLayout,
					((NavigationMenuHelper) NavigationMenuHelper.getInstance()).mLeftDrawerList);

		} else if (selectedSb.equalsIgnoreCase("SB_FORMS")) {
			((NavigationMenuHelper) NavigationMenuHelper.getInstance()).mSelectedItemName = "PDI";

			// SB_FORMS and SB_INSPECTION both label the drawer "PDI" and highlight the SB_FORMS
			// entry. Only the selectedSb passed to initInspectionSpecs tells them apart.
			updateLeftNavDrawerAdapter();

			((NavigationMenuHelper) NavigationMenuHelper.getInstance()).setSelectedItem(
					"SB_FORMS",
					((NavigationMenuHelper) NavigationMenuHelper.getInstance()).mSelectedItemName);

			// This bundle stays empty. The "NEW" mode is passed as the first argument instead of
			// as SELECTED_SB_OPT.
			Bundle bundle = new Bundle();
			InspectionSpecs.getInstance().initInspectionSpecs("NEW", getInstance(),
					R.id.content_frame,
					((NavigationMenuHelper) NavigationMenuHelper.getInstance()).mDrawerLayout,
					((NavigationMenuHelper) NavigationMenuHelper.getInstance()).mLeftDrawerList,
					bundle, selectedSb);

		} else if (selectedSb.equalsIgnoreCase("SB_INSPECTION")) {
			((NavigationMenuHelper) NavigationMenuHelper.getInstance()).mSelectedItemName = "PDI";

			updateLeftNavDrawerAdapter();

			((NavigationMenuHelper) NavigationMenuHelper.getInstance()).setSelectedItem(
					"SB_FORMS",
					((NavigationMenuHelper) NavigationMenuHelper.getInstance()).mSelectedItemName);

			Bundle bundle = new Bundle();
			InspectionSpecs.getInstance().initInspectionSpecs("NEW", getInstance(),
					R.id.content_frame,
					((NavigationMenuHelper) NavigationMenuHelper.getInstance()).mDrawerLayout,
					((NavigationMenuHelper) NavigationMenuHelper.getInstance()).mLeftDrawerList,
					bundle, selectedSb);

		} else if (selectedSb.equalsIgnoreCase("SB_WARRANTY")) {

			CommonUtilities.getInstance().isRedirectedFromSB = true;

			Bundle bundle = new Bundle();
			bundle.putString("SELECTED_SB_OPT", "NEW");
			// Warranty runs its init before setting the drawer name, whereas support sets the name
			// after its own init. Either way, the adapter refresh and the selection both come
			// after the name is set.
			WarrantyClaimsSpecs.getInstance().initSpecs(getInstance(),
					R.id.content_frame,
					((NavigationMenuHelper) NavigationMenuHelper.getInstance()).mDrawerLayout,
					((NavigationMenuHelper) NavigationMenuHelper.getInstance()).mLeftDrawerList,
					bundle);

			((NavigationMenuHelper) NavigationMenuHelper.getInstance()).mSelectedItemName = "Warranty";

			updateLeftNavDrawerAdapter();

			((NavigationMenuHelper) NavigationMenuHelper.getInstance()).setSelectedItem(
					"SB_WARRANTY",
					((NavigationMenuHelper) NavigationMenuHelper.getInstance()).mSelectedItemName);

		} else if (selectedSb.equalsIgnoreCase("SB_PARTS_SUPPORT")) {
			Bundle bundle = new Bundle();
			bundle.putString("serialNum", equipmentId);
			// The trailing 1 is all that separates this from SB_SUPPORT, which uses the overload
			// without it. The inbox paths follow the same split, passing 0 for support and 1 for
			// parts support.
			SupportSpecs.getInstance().initSupportSpecs(
					productModel, getInstance(), R.id.content_frame,
					((NavigationMenuHelper) NavigationMenuHelper.getInstance()).mDrawerLayout,
					((NavigationMenuHelper) NavigationMenuHelper.getInstance()).mLeftDrawerList,
					equipmentId, 1);

			((NavigationMenuHelper) NavigationMenuHelper.getInstance()).mSelectedItemName = "Parts Support";

			updateLeftNavDrawerAdapter();

			((NavigationMenuHelper) NavigationMenuHelper.getInstance()).setSelectedItem(
					"SB_PARTS_SUPPORT",
					((NavigationMenuHelper) NavigationMenuHelper.getInstance()).mSelectedItemName);
		}
	}

	/**
	 * Opens the inbox for the chosen bulletin and labels the drawer with the caller's
	 * mSelectedItemName. SB_PARTS_ORDER is handled only in this overload. SB_SERVICE and unknown
	 * values do nothing, and a null selectedSb throws NullPointerException.
	 */
	public void launchInboxForSelectedSB(String selectedSb, String mSelectedItemName)
	{
		if (selectedSb.equalsIgnoreCase("SB_REGISTRATION")) {
			// This static flag is shared by every instance of the activity. Only the registration
			// inbox path clears it; no path shown here sets it to true.
			ChannelConnectActivity.isFrmQV = false;
			RegistrationSpecs.getInstance().initRegistrationSpecs("INBOX", getInstance(),
					R.id.content_frame,
					((NavigationMenuHelper) NavigationMenuHelper.getInstance()).mDrawerLayout,
					((NavigationMenuHelper) NavigationMenuHelper.getInstance()).mLeftDrawerList);

			((NavigationMenuHelper) NavigationMenuHelper.getInstance()).mSelectedItemName = mSelectedItemName;

			updateLeftNavDrawerAdapter();

			((NavigationMenuHelper) NavigationMenuHelper.getInstance()).setSelectedItem(
					"SB_REGISTRATION",
					((NavigationMenuHelper) NavigationMenuHelper.getInstance()).mSelectedItemName);
		} else if (selectedSb.equalsIgnoreCase("SB_SUPPORT")) {
			SupportSpecs.getInstance().initSupportSpecs("INBOX", this,
					R.id.content_frame,
					((NavigationMenuHelper) NavigationMenuHelper.getInstance()).mDrawerLayout,
					((NavigationMenuHelper) NavigationMenuHelper.getInstance()).mLeftDrawerList, 0);

			((NavigationMenuHelper) NavigationMenuHelper.getInstance()).mSelectedItemName = mSelectedItemName;

			updateLeftNavDrawerAdapter();

			((NavigationMenuHelper) NavigationMenuHelper.getInstance()).setSelectedItem(
					"SB_SUPPORT",
					((NavigationMenuHelper) NavigationMenuHelper.getInstance()).mSelectedItemName);
		} else if (selectedSb.equalsIgnoreCase("SB_SERVICE")) {
			// The generic service bulletin has no inbox to open.

		} else if (selectedSb.equalsIgnoreCase("SB_SERVICE_PLAN")) {
			ServicePlanSpecs.getServicePlanSpecsInstance().initServicePlanSpecs("INBOX",
					this, R.id.content_frame,
					((NavigationMenuHelper) NavigationMenuHelper.getInstance()).mDrawerLayout,
					((NavigationMenuHelper) NavigationMenuHelper.getInstance()).mLeftDrawerList);

			((NavigationMenuHelper) NavigationMenuHelper.getInstance()).mSelectedItemName = mSelectedItemName;

			updateLeftNavDrawerAdapter();

			((NavigationMenuHelper) NavigationMenuHelper.getInstance()).setSelectedItem(
					"SB_SERVICE_PLAN",
					((NavigationMenuHelper) NavigationMenuHelper.getInstance()).mSelectedItemName);

		} else if (selectedSb.equalsIgnoreCase("SB_FORMS")) {

			InspectionSpecs.getInstance().initInspectionSpecs("INBOX", this,
					R.id.content_frame,
					((NavigationMenuHelper) NavigationMenuHelper.getInstance()).mDrawerLayout,
					((NavigationMenuHelper) NavigationMenuHelper.getInstance()).mLeftDrawerList,
					"SB_FORMS");

			((NavigationMenuHelper) NavigationMenuHelper.getInstance()).mSelectedItemName = mSelectedItemName;

			updateLeftNavDrawerAdapter();

			((NavigationMenuHelper) NavigationMenuHelper.getInstance()).setSelectedItem("SB_FORMS",
					((NavigationMenuHelper) NavigationMenuHelper.getInstance()).mSelectedItemName);

		} else if (selectedSb.equalsIgnoreCase("SB_INSPECTION")) {

			InspectionSpecs.getInstance().initInspectionSpecs("INBOX", this,
					R.id.content_frame,
					((NavigationMenuHelper) NavigationMenuHelper.getInstance()).mDrawerLayout,
					((NavigationMenuHelper) NavigationMenuHelper.getInstance()).mLeftDrawerList,
					"SB_INSPECTION");

			((NavigationMenuHelper) NavigationMenuHelper.getInstance()).mSelectedItemName = mSelectedItemName;

			updateLeftNavDrawerAdapter();

			((NavigationMenuHelper) NavigationMenuHelper.getInstance()).setSelectedItem(
					"SB_INSPECTION",
					((NavigationMenuHelper) NavigationMenuHelper.getInstance()).mSelectedItemName);

		} else if (selectedSb.equalsIgnoreCase("SB_PARTS_SUPPORT")) {

			SupportSpecs.getInstance().initSupportSpecs("INBOX", this,
					R.id.content_frame,
					((NavigationMenuHelper) NavigationMenuHelper.getInstance()).mDrawerLayout,
					((NavigationMenuHelper) NavigationMenuHelper.getInstance()).mLeftDrawerList, 1);

			((NavigationMenuHelper) NavigationMenuHelper.getInstance()).mSelectedItemName = mSelectedItemName;

			updateLeftNavDrawerAdapter();

			((NavigationMenuHelper) NavigationMenuHelper.getInstance()).setSelectedItem(
					"SB_PARTS_SUPPORT",
					((NavigationMenuHelper) NavigationMenuHelper.getInstance()).mSelectedItemName);

		} else if (selectedSb.equalsIgnoreCase("SB_PARTS_ORDER")) {

			PartsSpecs.getInstance().initPartsSpecs(this, R.id.content_frame,
					((NavigationMenuHelper) NavigationMenuHelper.getInstance()).mDrawerLayout,
					((NavigationMenuHelper) NavigationMenuHelper.getInstance()).mLeftDrawerList,
					"Parts Order");

			((NavigationMenuHelper) NavigationMenuHelper.getInstance()).mSelectedItemName = mSelectedItemName;

			// Unlike the "new" paths, the inbox paths raise the redirect flag after the spec's
			// init has already run. During the init call, the flag still holds its earlier value.
			CommonUtilities.getInstance().isRedirectedFromSB = true;

			updateLeftNavDrawerAdapter();

			((NavigationMenuHelper) NavigationMenuHelper.getInstance()).setSelectedItem(
					"SB_PARTS_ORDER",
					((NavigationMenuHelper) NavigationMenuHelper.getInstance()).mSelectedItemName);

		} else if (selectedSb.equalsIgnoreCase("SB_SERVICE_ORDER")) {
			ServiceOrderSpecs.getInstance().initServiceOrderSpecs(getInstance(),
					R.id.content_frame,
					((NavigationMenuHelper) NavigationMenuHelper.getInstance()).mDrawerLayout,
					((NavigationMenuHelper) NavigationMenuHelper.getInstance()).mLeftDrawerList);

			((NavigationMenuHelper) NavigationMenuHelper.getInstance()).mSelectedItemName = mSelectedItemName;

			CommonUtilities.getInstance().isRedirectedFromSB = true;

			updateLeftNavDrawerAdapter();

			((NavigationMenuHelper) NavigationMenuHelper.getInstance()).setSelectedItem(
					"SB_SERVICE_ORDER",
					((NavigationMenuHelper) NavigationMenuHelper.getInstance()).mSelectedItemName);

		} else if (selectedSb.equalsIgnoreCase("SB_SERVICE_QUOTE")) {
			ServiceQuoteSpecs.getInstance().initServiceQuoteSpecs(getInstance(),
					R.id.content_frame,
					((NavigationMenuHelper) NavigationMenuHelper.getInstance()).mDrawerLayout,
					((NavigationMenuHelper) NavigationMenuHelper.getInstance()).mLeftDrawerList);

			((NavigationMenuHelper) NavigationMenuHelper.getInstance()).mSelectedItemName = mSelectedItemName;

			CommonUtilities.getInstance().isRedirectedFromSB = true;

			updateLeftNavDrawerAdapter();

			((NavigationMenuHelper) NavigationMenuHelper.getInstance()).setSelectedItem(
					"SB_SERVICE_QUOTE",
					((NavigationMenuHelper) NavigationMenuHelper.getInstance()).mSelectedItemName);

		} else if (selectedSb.equalsIgnoreCase("SB_WARRANTY")) {

			WarrantyClaimsSpecs.getInstance().initSpecs(getInstance(), R.id.content_frame,
					((NavigationMenuHelper) NavigationMenuHelper.getInstance()).mDrawerLayout,
					((NavigationMenuHelper) NavigationMenuHelper.getInstance()).mLeftDrawerList);

			((NavigationMenuHelper) NavigationMenuHelper.getInstance()).mSelectedItemName = mSelectedItemName;

			CommonUtilities.getInstance().isRedirectedFromSB = true;

			updateLeftNavDrawerAdapter();

			((NavigationMenuHelper) NavigationMenuHelper.getInstance()).setSelectedItem(
					"SB_WARRANTY",
					((NavigationMenuHelper) NavigationMenuHelper.getInstance()).mSelectedItemName);

		}
	}

	/**
	 * This overload handles only registration, support, service plan, forms and inspection. Any
	 * other value, including SB_SERVICE, does nothing. Only support, forms and inspection receive
	 * searchValue. Registration keeps the caller's label, while the others overwrite it with a
	 * fixed one. Unlike the two-argument overload, it leaves isFrmQV untouched.
	 */
	public void launchInboxForSelectedSB(String selectedSb, String mSelectedItemName,
			String searchValue) {
		if (selectedSb.equalsIgnoreCase("SB_REGISTRATION")) {
			RegistrationSpecs.getInstance().initRegistrationSpecs("INBOX", getInstance(),
					R.id.content_frame,
					((NavigationMenuHelper) NavigationMenuHelper.getInstance()).mDrawerLayout,
					((NavigationMenuHelper) NavigationMenuHelper.getInstance()).mLeftDrawerList);

			((NavigationMenuHelper) NavigationMenuHelper.getInstance()).mSelectedItemName = mSelectedItemName;

			updateLeftNavDrawerAdapter();

			((NavigationMenuHelper) NavigationMenuHelper.getInstance()).setSelectedItem(
					"SB_REGISTRATION",
					((NavigationMenuHelper) NavigationMenuHelper.getInstance()).mSelectedItemName);
		} else if (selectedSb.equalsIgnoreCase("SB_SUPPORT")) {
			// The search text goes through the String overload of initSupportSpecs, in the place
			// where the inbox path passes 0.
			SupportSpecs.getInstance().initSupportSpecs("INBOX", getInstance(),
					R.id.content_frame,
					((NavigationMenuHelper) NavigationMenuHelper.getInstance()).mDrawerLayout,
					((NavigationMenuHelper) NavigationMenuHelper.getInstance()).mLeftDrawerList,
					searchValue);

			((NavigationMenuHelper) NavigationMenuHelper.getInstance()).mSelectedItemName = "Support";

			updateLeftNavDrawerAdapter();

			((NavigationMenuHelper) NavigationMenuHelper.getInstance()).setSelectedItem(
					"SB_SUPPORT",
					((NavigationMenuHelper) NavigationMenuHelper.getInstance()).mSelectedItemName);
		} else if (selectedSb.equalsIgnoreCase("SB_SERVICE")) {
			// The generic service bulletin has no inbox to open.

		} else if (selectedSb.equalsIgnoreCase("SB_SERVICE_PLAN")) {

			ServicePlanSpecs.getServicePlanSpecsInstance().initServicePlanSpecs("INBOX",
					this, R.id.content_frame,
					((NavigationMenuHelper) NavigationMenuHelper.getInstance()).mDrawerLayout,
					((NavigationMenuHelper) NavigationMenuHelper.getInstance()).mLeftDrawerList);

			((NavigationMenuHelper) NavigationMenuHelper.getInstance()).mSelectedItemName = "Service Plan";

			updateLeftNavDrawerAdapter();

			((NavigationMenuHelper) NavigationMenuHelper.getInstance()).setSelectedItem(
					"SB_SERVICE_PLAN",
					((NavigationMenuHelper) NavigationMenuHelper.getInstance()).mSelectedItemName);

		} else if (selectedSb.equalsIgnoreCase("SB_FORMS")) {

			// Search opens in "SEARCH" mode rather than "INBOX". It passes the search text in the
			// slot where the inbox path passes the bulletin name, and labels the drawer "Forms"
			// instead of "PDI".
			InspectionSpecs.getInstance().initInspectionSpecs("SEARCH", this,
					R.id.content_frame,
					((NavigationMenuHelper) NavigationMenuHelper.getInstance()).mDrawerLayout,
					((NavigationMenuHelper) NavigationMenuHelper.getInstance()).mLeftDrawerList,
					searchValue, selectedSb);

			((NavigationMenuHelper) NavigationMenuHelper.getInstance()).mSelectedItemName = "Forms";

			updateLeftNavDrawerAdapter();

			((NavigationMenuHelper) NavigationMenuHelper.getInstance()).setSelectedItem("SB_FORMS",
					((NavigationMenuHelper) NavigationMenuHelper.getInstance()).mSelectedItemName);

		} else if (selectedSb.equalsIgnoreCase("SB_INSPECTION")) {

			// Here inspection highlights its own SB_INSPECTION drawer entry, whereas the "new"
			// path highlights SB_FORMS.
			InspectionSpecs.getInstance().initInspectionSpecs("SEARCH", this,
					R.id.content_frame,
					((NavigationMenuHelper) NavigationMenuHelper.getInstance()).mDrawerLayout,
					((NavigationMenuHelper) NavigationMenuHelper.getInstance()).mLeftDrawerList,
					searchValue, selectedSb);

			((NavigationMenuHelper) NavigationMenuHelper.getInstance()).mSelectedItemName = "Inspection";

			updateLeftNavDrawerAdapter();

			((NavigationMenuHelper) NavigationMenuHelper.getInstance()).setSelectedItem(
					"SB_INSPECTION",
					((NavigationMenuHelper) NavigationMenuHelper.getInstance()).mSelectedItemName);

		}
	}
}
