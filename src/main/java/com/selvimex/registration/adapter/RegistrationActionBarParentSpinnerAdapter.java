/*
 * Builds the rows of an action bar spinner whose entries are the parent sections of the
 * registration screen. Each row's text is chosen by its position, not by the strings in the
 * supplied list, which only set how many rows there are. getView first checks static mode flags on
 * RegistrationConstants, then the access and feature checks of AccessControlManager, and picks one
 * of three label helpers. Each helper writes into the shared textSpinnerItem field, so that field
 * must point at the freshly inflated row before a helper runs. Every label is looked up through
 * LocalizationHelper and falls back to a bundled string when the lookup returns null.
 */
package com.selvimex.registration.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.domain.branding.MZRegistrationBrandProperties;
import com.selvimex.privileges.cc_privileges.AccessControlManager;
import com.selvimex.registration.R;
import com.selvimex.registration.common.RegistrationActionHandler;
import com.selvimex.registration.common.RegistrationConstants;
import com.selvimex.registration.common.RegistrationSpecs;

import java.util.ArrayList;

/**
 * This Class is for to show the Parent Actionbar in the Actionbar
 * 
 */
public class RegistrationActionBarParentSpinnerAdapter extends BaseAdapter {

	/**
	 * Used to get the layout inflater and to read the string resources that serve as
	 * LocalizationHelper label keys.
	 */
	Context mContext;
	/**
	 * Text view of the row being built; getView reassigns it on each call and the label helpers
	 * write through it, so it only ever refers to the last row drawn.
	 */
	TextView textSpinnerItem;
	/**
	 * Positions matched by the helpers' switch cases; a position that no case in the chosen helper
	 * matches keeps whatever text the row layout defines.
	 */
	final int PARENT_POSITION_REGISTRATION = 0;
	final int PARENT_POSITION_CUSTOMER = 1;
	final int PARENT_POSITION_WARRANTY = 2;
	final int PARENT_POSITION_RELATED = 3;
	/**
	 * Read only by applyBrandingForParentFields; starts as a default-constructed object.
	 */
	public MZRegistrationBrandProperties mzRegistrationBrandProps = new MZRegistrationBrandProperties();

	/** ArrayList to hold the spinner items **/
	private ArrayList<String> filteredData = new ArrayList<String>();

	/**
	 * The list reference is kept as given, so later changes to that list show up in getCount and
	 * getItem.
	 */
	public RegistrationActionBarParentSpinnerAdapter(Context context, ArrayList<String> menuItems) {
		this.mContext = context;
		this.filteredData = menuItems;
	}

	@Override
	public int getCount() {
		// Row count follows the list size, so a list of three strings gives positions 0 to 2 even
		// though their text comes from the helpers.
		return filteredData.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the stored string, which can differ from the label getView draws at the same
		// position.
		return filteredData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * A new row is inflated on every call and convertView is not reused.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// attachToRoot is false so the spinner attaches the row itself, while the parent still
		// supplies layout parameters.
		View rowView = inflater.inflate(R.layout.layout_for_spinner_items_in_actonbar, parent, false);

		// Must be bound before any helper runs, since the helpers set text only through this
		// field.
		textSpinnerItem = (TextView) rowView.findViewById(R.id.text_spinner_item);
		// Any one of these four flags sends every position to the related label set, which handles
		// positions 0 and 1 only.
		if (RegistrationConstants.IS_RELATED_EDIT_NEW_MODE
				|| RegistrationConstants.IS_RELATED_EDIT_EDIT_MODE
				|| RegistrationConstants.IS_RELATED_VIEW_MODE
				|| RegistrationConstants.IS_IT_NEW_FORM_RELATED_NEW_FORM) {

			displayLocaleLabelsRelatedParent(position);
		} else {

			// Outside related mode, the four-entry label set is used only when access to
			// REGISTRATION_RELATED is allowed and FEATURE_REGISTRATION_RELATED is included; if
			// either check fails, the non-related set is used.
			if (AccessControlManager.getInstance().isAccessAllowed(
					RegistrationSpecs.getInstance().getActivityInstance(),
					"REGISTRATION_RELATED", null, null)
					&& AccessControlManager.getInstance().isFeatureIncluded(
							RegistrationSpecs.getInstance().getActivityInstance(),
							"FEATURE_REGISTRATION_RELATED")) {

				displayLocaleLabelsParent(position);
			} else {
				displayLocaleLabelsNonRelatedParent(position);
			}
		}

		return rowView;
	}

	/**
	 * Displays the Localized Texts
	 * @param position
	 */
	private void displayLocaleLabelsParent(int position) {
		// Covers positions 0 to 3; each case calls getLabelDisplayValue twice with the same key,
		// once to test for null and once to set the text, so with no localized value position 2
		// shows REGISTRATION_WARRANTY.
		switch (position) {
			case PARENT_POSITION_REGISTRATION:

				if (LocalizationHelper.getInstance().getLabelDisplayValue(
						mContext.getResources().getString(R.string.REGISTRATION_LABEL_REGISTTRATION)) != null) {
					textSpinnerItem.setText(LocalizationHelper.getInstance().getLabelDisplayValue(
							mContext.getResources().getString(R.string.REGISTRATION_LABEL_REGISTTRATION)));
				} else {
					textSpinnerItem.setText(R.string.registration);
				}

				break;
			case PARENT_POSITION_CUSTOMER:

				if (LocalizationHelper.getInstance().getLabelDisplayValue(
						mContext.getResources().getString(R.string.REGISTRATION_LABEL_CUSTOMER)) != null) {
					textSpinnerItem.setText(LocalizationHelper.getInstance().getLabelDisplayValue(
							mContext.getResources().getString(R.string.REGISTRATION_LABEL_CUSTOMER)));
				} else {
					textSpinnerItem.setText(R.string.REGISTRATION_NEW_CUSTOMER);
				}

				break;
			case PARENT_POSITION_WARRANTY:

				if (LocalizationHelper.getInstance().getLabelDisplayValue(
						mContext.getResources().getString(R.string.REGISTRATION_LABEL_WARANTY)) != null) {
					textSpinnerItem.setText(LocalizationHelper.getInstance().getLabelDisplayValue(
							mContext.getResources().getString(R.string.REGISTRATION_LABEL_WARANTY)));
				} else {
					textSpinnerItem.setText(R.string.REGISTRATION_WARRANTY);
				}

				break;
			case PARENT_POSITION_RELATED:

				if (LocalizationHelper.getInstance().getLabelDisplayValue(
						mContext.getResources().getString(R.string.REGISTRATION_LABEL_RELATED)) != null) {
					textSpinnerItem.setText(LocalizationHelper.getInstance().getLabelDisplayValue(
							mContext.getResources().getString(R.string.REGISTRATION_LABEL_RELATED)));
				} else {
					textSpinnerItem.setText(R.string.REGISTRATION_VIEW_RELATED);
				}

				break;

			default:
				break;
		}
	}

	/**
	 * Not Related Parent Title
	 * @param position
	 */
	private void displayLocaleLabelsNonRelatedParent(int position) {
		// Covers positions 0 to 2; position 3 matches no case and keeps the layout text.
		switch (position) {
			case PARENT_POSITION_REGISTRATION:

				if (LocalizationHelper.getInstance().getLabelDisplayValue(
						mContext.getResources().getString(R.string.REGISTRATION_LABEL_REGISTTRATION)) != null) {
					textSpinnerItem.setText(LocalizationHelper.getInstance().getLabelDisplayValue(
							mContext.getResources().getString(R.string.REGISTRATION_LABEL_REGISTTRATION)));
				} else {
					textSpinnerItem.setText(R.string.registration);
				}

				break;
			case PARENT_POSITION_CUSTOMER:

				// When the feature hiding the customer section is included and a customer is
				// logged in, position 1 shows the warranty label, so positions 1 and 2 then read
				// the same; otherwise it shows the customer label.
				if (AccessControlManager.getInstance().isFeatureIncluded(
						RegistrationSpecs.getInstance().getActivityInstance(),
						"REG_HIDE_CUSTMR_SECTN_FOR_CSTMR")
						&& RegistrationActionHandler.getInstance().isCustomerLoggedIn()) {

					if (LocalizationHelper.getInstance().getLabelDisplayValue(
							mContext.getResources().getString(R.string.REGISTRATION_LABEL_WARANTY)) != null) {
						textSpinnerItem.setText(LocalizationHelper.getInstance().getLabelDisplayValue(
								mContext.getResources().getString(R.string.REGISTRATION_LABEL_WARANTY)));
					} else {
						textSpinnerItem.setText(R.string.REGISTRATION_WARRANTY);
					}

				} else {

					if (LocalizationHelper.getInstance().getLabelDisplayValue(
							mContext.getResources().getString(R.string.REGISTRATION_LABEL_CUSTOMER)) != null) {
						textSpinnerItem.setText(LocalizationHelper.getInstance().getLabelDisplayValue(
								mContext.getResources().getString(R.string.REGISTRATION_LABEL_CUSTOMER)));
					} else {
						textSpinnerItem.setText(R.string.REGISTRATION_NEW_CUSTOMER);
					}
				}
				break;
			case PARENT_POSITION_WARRANTY:
				if (LocalizationHelper.getInstance().getLabelDisplayValue(
						mContext.getResources().getString(R.string.REGISTRATION_LABEL_WARANTY)) != null) {
					textSpinnerItem.setText(LocalizationHelper.getInstance().getLabelDisplayValue(
							mContext.getResources().getString(R.string.REGISTRATION_LABEL_WARANTY)));
				} else {
					textSpinnerItem.setText(R.string.REGISTRATION_WARRANTY);
				}
				break;
		}
	}

	/**
	 * Related Parent Title
	 * @param position
	 */
	private void displayLocaleLabelsRelatedParent(int position) {
		// Position 0 shows the registration label and position 1 the warranty label; positions 2
		// and 3 match no case and keep the layout text.
		switch (position) {
			case PARENT_POSITION_REGISTRATION:

				if (LocalizationHelper.getInstance().getLabelDisplayValue(
						mContext.getResources().getString(R.string.REGISTRATION_LABEL_REGISTTRATION)) != null) {
					textSpinnerItem.setText(LocalizationHelper.getInstance().getLabelDisplayValue(
							mContext.getResources().getString(R.string.REGISTRATION_LABEL_REGISTTRATION)));
				} else {
					textSpinnerItem.setText(R.string.registration);
				}

				break;
			case PARENT_POSITION_CUSTOMER:

				if (LocalizationHelper.getInstance().getLabelDisplayValue(
						mContext.getResources().getString(R.string.REGISTRATION_LABEL_WARANTY)) != null) {
					textSpinnerItem.setText(LocalizationHelper.getInstance().getLabelDisplayValue(
							mContext.getResources().getString(R.string.REGISTRATION_LABEL_WARANTY)));
				} else {
					textSpinnerItem.setText(R.string.REGISTRATION_WARRANTY);
				}

				break;
		}
	}

	/**
	 * Apply Branding for Parent Fields
	 */
	private void applyBrandingForParentFields() {
		if (mzRegistrationBrandProps.getSummaryParentTextColor() != null
				&& !mzRegistrationBrandProps.getSummaryParentTextColor().equals("")) {
			textSpinnerItem
					.setTextColor(Color.parseColor(mzRegistrationBrandProps
							.getSummaryParentTextColor()));
		}

		if (mzRegistrationBrandProps.getSummaryParentTextSize() != null
				&& !mzRegistrationBrandProps.getSummaryParentTextSize().equals("")) {
			textSpinnerItem.setTextSize(Float.parseFloat(mzRegistrationBrandProps
					.getSummaryParentTextSize()));
		}
	}
}
