/*
 * Binds a list of EntityComment objects to rows showing text, author, date, type and an optional
 * request-type-change message. For distributors, each row also gets two switches that add or
 * remove the comment's "{Admin}" and "{Requestor}" hot spots. At construction, two maps keyed by
 * comment id are filled from each comment's access details. getView reuses rows through
 * ViewHolder, tags both switches with the comment id and calls populateRow, which sets the switch
 * state from the maps and installs listeners. When the user presses a switch, its listener edits
 * the comment's access details and additional info in place, so the caller's list carries the
 * result.
 */
package com.selvimex.support.adapter;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;

import com.selvimex.domain.common.AccessDetails;
import com.selvimex.domain.common.EntityComment;
import com.selvimex.privileges.cc_privileges.AccessControlManager;
import com.selvimex.support.R;
import com.selvimex.support.common.SupportActionHandler;
import com.selvimex.support.common.SupportSpecs;
import com.selvimex.support.domainhandler.SupportProductDetails;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SupportNewCommentAdapter extends ArrayAdapter {
	private AppCompatActivity activity;
	/**
	 * Held by reference; the switch listeners change its elements in place.
	 */
	private List<EntityComment> commentsList;
	private int rowLayout;
	/**
	 * Both map a comment id to whether its "{Admin}" or "{Requestor}" hot spot is on. populateRow
	 * reads them to set the switches and the listeners write to them, so switch state survives row
	 * recycling.
	 */
	Map<String, Boolean> agcoSwitchMap, technicianSwitchMap;
	/**
	 * Read once here for populateRow; getView and prePareAccessDetailsMap ask SupportActionHandler
	 * again.
	 */
	boolean isDistributor = false;

	public SupportNewCommentAdapter(AppCompatActivity activity, List<EntityComment> commentsList) {
		super(activity, R.layout.support_comment_row, commentsList);
		this.activity = activity;
		this.rowLayout = R.layout.support_comment_row;
		this.commentsList = commentsList;
		agcoSwitchMap = new HashMap<String, Boolean>();
		technicianSwitchMap = new HashMap<String, Boolean>();
		isDistributor = SupportActionHandler.getInstance().isDistributor();
		// Must run after the list is stored and the maps are created, because it fills those maps
		// from commentsList.
		prePareAccessDetailsMap();
	}

	private void prePareAccessDetailsMap() {
		if (SupportActionHandler.getInstance().isDistributor()) {
			if (commentsList != null && commentsList.size() > 0) {
				for (int k = 0; k < commentsList.size(); k++) {
					// Comments with null or empty access details get no map entry; populateRow's
					// Boolean.TRUE.equals treats a missing entry as off.
					if (commentsList.get(k).getAccessDetails() != null
							&& commentsList.get(k).getAccessDetails().size() > 0) {
						if (isCommentEnableForAGCO(commentsList.get(k).getAccessDetails())) {
							agcoSwitchMap.put(commentsList.get(k).getId(), true);
						} else {
							agcoSwitchMap.put(commentsList.get(k).getId(), false);
						}
						if (isCommentEnableForTechnician(commentsList.get(k).getAccessDetails())) {
							technicianSwitchMap.put(commentsList.get(k).getId(), true);
						} else {
							technicianSwitchMap.put(commentsList.get(k).getId(), false);
						}
					}
				}
			}
		}
	}

	@Override
	public int getCount() {
		return commentsList.size();
	}

	/**
	 * Returns true as soon as any entry's hot spot equals "{Admin}", ignoring case. For example,
	 * hot spots ["{requestor}", "{ADMIN}"] give true; null entries and null or empty hot spots are
	 * skipped.
	 */
	private boolean isCommentEnableForAGCO(List<AccessDetails> accessDetails) {
		if (accessDetails != null && accessDetails.size() > 0) {
			for (int m = 0; m < accessDetails.size(); m++) {
				if (accessDetails.get(m) != null && accessDetails.get(m).getHotSpot() != null
						&& !accessDetails.get(m).getHotSpot().isEmpty()
						&& accessDetails.get(m).getHotSpot().equalsIgnoreCase("{Admin}")) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Same scan as isCommentEnableForAGCO, but matching "{Requestor}".
	 */
	private boolean isCommentEnableForTechnician(List<AccessDetails> accessDetails) {
		if (accessDetails != null && accessDetails.size() > 0) {
			for (int m = 0; m < accessDetails.size(); m++) {
				if (accessDetails.get(m) != null && accessDetails.get(m).getHotSpot() != null
						&& !accessDetails.get(m).getHotSpot().isEmpty()
						&& accessDetails.get(m).getHotSpot().equalsIgnoreCase("{Requestor}")) {
					return true;
				}
			}
		}
		return false;
	}

	@SuppressLint("SetTextI18n")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			// Passing the parent with false applies the row's layout params while leaving
			// attachment to the list.
			convertView = activity.getLayoutInflater().inflate(rowLayout, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.comment = (TextView) convertView.findViewById(R.id.support_comment);
			viewHolder.commentId = (TextView) convertView.findViewById(R.id.support_comment_Id);
			viewHolder.commentDateTime = (TextView) convertView.findViewById(R.id.support_comment_date_time);
			viewHolder.tv_comment_type = (TextView) convertView.findViewById(R.id.tv_comment_type);
			viewHolder.tv_additional_info_msg = (TextView) convertView.findViewById(R.id.tv_additional_info_msg);
			viewHolder.agcoChildSwitch = (SwitchCompat) convertView.findViewById(R.id.agcoChildSwitch);
			viewHolder.technicianChildSwitch = (SwitchCompat) convertView.findViewById(R.id.technicianChildSwitch);
			viewHolder.ll_childAccessDetails = convertView.findViewById(R.id.ll_childAccessDetails);
			// Visibility is decided only when a row is first inflated; recycled rows keep it.
			if (SupportActionHandler.getInstance().isDistributor()) {
				viewHolder.ll_childAccessDetails.setVisibility(View.VISIBLE);
			} else {
				viewHolder.ll_childAccessDetails.setVisibility(View.GONE);
			}
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// the comment type is shown only when the privilege allows it
		if (AccessControlManager.getInstance().isAccessAllowed(SupportSpecs.getInstance().activityInstance,
				"SUPPORT_SHOW_ALL_COMMENTS", null, null)) {
			// Visibility is only ever set to VISIBLE here, so without the privilege the layout's
			// default applies.
			viewHolder.tv_comment_type.setVisibility(View.VISIBLE);
		}

		// The comment id travels on each switch so its listener updates the map entry of the
		// comment currently bound to that row.
		viewHolder.agcoChildSwitch.setTag(commentsList.get(position).getId());
		viewHolder.technicianChildSwitch.setTag(commentsList.get(position).getId());

		populateRow(viewHolder, position);

		return convertView;

	}

	@SuppressLint({ "SetTextI18n", "ClickableViewAccessibility" })
	private void populateRow(final ViewHolder viewHolder, final int position) {

		// for safety this is wrapped in a try catch
		try {

			if (commentsList != null) {
				if (commentsList.get(position) != null) {
					viewHolder.comment.setText(commentsList.get(position).getComments() != null ? commentsList.get(position).getComments() : "");
					viewHolder.commentId.setText(commentsList.get(position).getUpdatedByUser() != null ? commentsList.get(position).getUpdatedByUser() : "");
					if (commentsList.get(position).getCreatedDate() != null)
						viewHolder.commentDateTime.setText(commentsList.get(position).getCreatedDate() != null ? commentsList.get(position).getCreatedDate() : "");
					else
						viewHolder.commentDateTime.setText("");
					if (commentsList.get(position).getCommentType() != null)
						viewHolder.tv_comment_type.setText(commentsList.get(position).getCommentType() != null ? commentsList.get(position).getCommentType() : "");
					else
						viewHolder.tv_comment_type.setText("");
					if (AccessControlManager.getInstance().isFeatureIncluded(SupportSpecs.getInstance().activityInstance, "SUPPORT_ENABLE_COMMENT_ADDITIONAL_INFO_MSG")) {
						// The message appears only when both values are non-empty. For example,
						// "A" and "B" produce the from-string, " A ", the to-string and " B"; if
						// either value is null or empty, the message is hidden.
						if (commentsList.get(position).getAdditionalInfo1() == null || commentsList.get(position).getAdditionalInfo1().isEmpty()
								|| commentsList.get(position).getAdditionalInfo2() == null || commentsList.get(position).getAdditionalInfo2().isEmpty()) {
							viewHolder.tv_additional_info_msg.setVisibility(View.GONE);
						} else {
							viewHolder.tv_additional_info_msg.setVisibility(View.VISIBLE);
							viewHolder.tv_additional_info_msg.setText(activity.getString(R.string.SPRT_REQUEST_TYPE_CHANGE_FROM) + " " + commentsList.get(position).getAdditionalInfo1() + " " + activity.getString(R.string.SPRT_TO) + " " + commentsList.get(position).getAdditionalInfo2());
						}
					}
				}
				// Switch state is derived from the map and additional info. If the map is on and
				// additionalInfo2 is null, the switch is checked and locked. If the map is on and
				// additionalInfo2 is set (a press stores "Admin"), it is checked and can be turned
				// off. Otherwise it is unchecked and clickable.
				if (isDistributor) {

					if (Boolean.TRUE.equals(agcoSwitchMap.get(commentsList.get(position).getId())) && commentsList.get(position).getAdditionalInfo2() == null) {
						viewHolder.agcoChildSwitch.setChecked(true);
						viewHolder.agcoChildSwitch.setClickable(false);
					} else if (Boolean.TRUE.equals(agcoSwitchMap.get(commentsList.get(position).getId())) && commentsList.get(position).getAdditionalInfo2() != null) {
						viewHolder.agcoChildSwitch.setChecked(true);
						viewHolder.agcoChildSwitch.setClickable(true);
					} else {
						viewHolder.agcoChildSwitch.setChecked(false);
						viewHolder.agcoChildSwitch.setClickable(true);
					}

					// Same table as the "{Admin}" switch, using technicianSwitchMap and
					// additionalInfo1.
					if (Boolean.TRUE.equals(technicianSwitchMap.get(commentsList.get(position).getId())) && commentsList.get(position).getAdditionalInfo1() == null) {
						viewHolder.technicianChildSwitch.setChecked(true);
						viewHolder.technicianChildSwitch.setClickable(false);
					} else if (Boolean.TRUE.equals(technicianSwitchMap.get(commentsList.get(position).getId())) && commentsList.get(position).getAdditionalInfo1() != null) {
						viewHolder.technicianChildSwitch.setChecked(true);
						viewHolder.technicianChildSwitch.setClickable(true);
					} else {
						viewHolder.technicianChildSwitch.setChecked(false);
						viewHolder.technicianChildSwitch.setClickable(true);
					}

					// This listener is installed after setChecked, so the binding above cannot
					// trigger it; a listener left from an earlier binding still writes under the
					// id tagged in getView.
					viewHolder.agcoChildSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
							String id = (String) compoundButton.getTag();
							agcoSwitchMap.put(id, isChecked);
							// isPressed separates a user touch from the setChecked calls made
							// while binding, so only a touch edits the comment.
							if (viewHolder.agcoChildSwitch.isPressed()) {
								if (isChecked) {
									// Adds a new "{Admin}" entry to the existing list, or creates
									// a one-entry list if there is none. It also sets
									// additionalInfo2 to "Admin", which the state table reads to
									// keep the switch turn-off-able.
									if (commentsList.get(position).getAccessDetails() != null) {
										// if there are already some access details then this is added.
										AccessDetails accessDetails = new AccessDetails();
										accessDetails.setHotSpot("{Admin}");
										commentsList.get(position).getAccessDetails().add(accessDetails);
										commentsList.get(position).setAdditionalInfo2("Admin");
									} else if (commentsList.get(position).getAccessDetails() == null) {
										// if there are no access details this list is added
										List<AccessDetails> accessDetailsList = new ArrayList<>();
										AccessDetails accessDetails = new AccessDetails();
										accessDetails.setHotSpot("{Admin}");
										accessDetailsList.add(accessDetails);
										commentsList.get(position).setAccessDetails(accessDetailsList);
										commentsList.get(position).setAdditionalInfo2("Admin");
									}
								} else {
									// Unchecking clears additionalInfo2, so a later rebind with
									// the map off shows the switch unchecked and clickable.
									commentsList.get(position).setAdditionalInfo2(null);

									// remove the admin hot spot from the access details
									List<AccessDetails> accessDetailsList = commentsList.get(position).getAccessDetails();
									if (accessDetailsList != null && accessDetailsList.size() > 0) {
										for (int m = 0; m < accessDetailsList.size(); m++) {
											if (accessDetailsList.get(m) != null && accessDetailsList.get(m).getHotSpot() != null
													&& !accessDetailsList.get(m).getHotSpot().isEmpty()
													&& accessDetailsList.get(m).getHotSpot().equalsIgnoreCase("{Admin}")) {
												accessDetailsList.remove(m);
											}
										}
									}
								}
								
							}
						}
					});

					// Mirrors the "{Admin}" listener with the "{Requestor}" hot spot,
					// additionalInfo1 and technicianSwitchMap.
					viewHolder.technicianChildSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
							String id = (String) compoundButton.getTag();
							technicianSwitchMap.put(id, isChecked);

							if (viewHolder.technicianChildSwitch.isPressed()) {
								if (isChecked) {
									if (commentsList.get(position).getAccessDetails() != null) {
										// if there are already some hotspots details then this is added.
										AccessDetails accessDetails = new AccessDetails();
										accessDetails.setHotSpot("{Requestor}");
										commentsList.get(position).getAccessDetails().add(accessDetails);
										commentsList.get(position).setAdditionalInfo1("Requestor");
									} else if (commentsList.get(position).getAccessDetails() == null) {
										// if there are no hotspot details this list is added
										List<AccessDetails> accessDetailsList = new ArrayList<>();
										AccessDetails accessDetails = new AccessDetails();
										accessDetails.setHotSpot("{Requestor}");
										accessDetailsList.add(accessDetails);
										commentsList.get(position).setAccessDetails(accessDetailsList);
										commentsList.get(position).setAdditionalInfo1("Requestor");
									}
								} else {
									commentsList.get(position).setAdditionalInfo1(null);
									// remove the requestor hot spot from the access details
									List<AccessDetails> accessDetailsList = commentsList.get(position).getAccessDetails();
									if (accessDetailsList != null && accessDetailsList.size() > 0) {
										for (int m = 0; m < accessDetailsList.size(); m++) {
											if (accessDetailsList.get(m) != null && accessDetailsList.get(m).getHotSpot() != null
													&& !accessDetailsList.get(m).getHotSpot().isEmpty()
													&& accessDetailsList.get(m).getHotSpot().equalsIgnoreCase("{Requestor}")) {
												accessDetailsList.remove(m);
											}
										}
									}
								}
								
							}
						}
					});
					// Runs after the state table, so for a service entity whose status is
					// Resolved, Closed, Deleted or Resolved-WDF (case-insensitive), both switches
					// end up not clickable whatever their checked state.
					if (SupportProductDetails.getInstance().getServiceEntity().getEntityStatus().equalsIgnoreCase("Resolved") || SupportProductDetails.getInstance().getServiceEntity().getEntityStatus().equalsIgnoreCase("Closed") || SupportProductDetails.getInstance().getServiceEntity().getEntityStatus().equalsIgnoreCase("Deleted") || SupportProductDetails.getInstance().getServiceEntity().getEntityStatus().equalsIgnoreCase("Resolved-WDF")) {
						viewHolder.agcoChildSwitch.setClickable(false);
						viewHolder.technicianChildSwitch.setClickable(false);
					}
					
				}
			}

		} catch (Exception e) {
			// Failures are only printed; the row keeps whatever was set before the exception.
			e.printStackTrace();
		}

	}

	/**
	 * One holder per inflated row, stored as the row's tag so findViewById runs only once per row.
	 */
	class ViewHolder {

		TextView comment, commentId, commentDateTime, tv_comment_type, tv_additional_info_msg;
		SwitchCompat agcoChildSwitch, technicianChildSwitch;
		LinearLayout ll_childAccessDetails;

	}

}
