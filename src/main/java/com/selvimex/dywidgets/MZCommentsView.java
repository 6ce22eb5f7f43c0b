/*
 * Shows an entity's comments as an External summary, an Internal summary and a list grouped by
 * other comment types, and lets users add External or Internal comments in full-screen dialogs.
 * The constructor reads the entity code, status and type from the domain helper and options from
 * the field attributes. getView inflates the layout and then loads comments, either from the
 * domain JSON array named by mapModalKey or, in entity-activity mode, through two chained
 * asynchronous fetches. setCommentsDetails groups the shared commentList by type, and updateViews
 * fills the labels and wires the dialogs. Added comments go into the same commentList, which is
 * written back into the host activity's domain JSON string.
 */
package com.selvimex.dywidgets;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.DialogInterface.OnDismissListener;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selvimex.AsyncTaskListener;
import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.R;
import com.selvimex.androidutils.brandingmanager.CXBranding;
import com.selvimex.common.MZDomainUtils;
import com.selvimex.common.UIException;
import com.selvimex.common.UpdateListener;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.common.EntityActivity;
import com.selvimex.domain.common.EntityComment;
import com.selvimex.domain.home.HomeList;
import com.selvimex.dyadapters.DYCommentsAdapter;
import com.selvimex.dyadapters.DyCommentsByTypeAdapter;
import com.selvimex.entityactivity.EntityActivityHandler;
import com.selvimex.privileges.cc_privileges.AccessControlManager;
import com.selvimex.uimodel.MZMetaAttrs;
import com.selvimex.uimodel.MZMetaField;
import com.selvimex.widget.MZVerticalListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the loaded comments, the grouped lists and the widgets of the most recently inflated view,
 * so loading and click handlers work on shared instance state.
 */
public class MZCommentsView extends MZDynamicView{
	Typeface typeface;
	int idNum;
	AppCompatActivity mzContext;
	MZMetaField fieldObj;
	ArrayList<MZMetaAttrs> attrArr;
	LayoutInflater mzInfalter;
	/**
	 * Created or emptied, then refilled, by setCommentsDetails, and appended to by the send
	 * handlers in the dialogs.
	 */
	ArrayList<EntityComment> externalCommentsList,internalCommentsList;
	private String entityCode = null;
	private String entityStatus = "";
	private String SbName = "";
	/**
	 * Cached by updateViews and read later by the click handlers to decide whether a dialog may
	 * open with no comments.
	 */
	int externalCommentsCount = 0,internalCommentsCount = 0;
	DYCommentsAdapter cmtsAdapter = null;
	LinearLayout intExtcommentsLayout,ll_internal_comments;
	TextView txt_view_all_external_comments,txt_external_comment_desc,txt_internal_comment_desc,txt_view_all_internal_comments;
	/**
	 * Only 3, 4 and 5 are compared: 4 and 5 allow adding comments and show the send row, and 3
	 * hides it.
	 */
	int mode =-1;
	/**
	 * The full comment list, of every type. The load paths replace it, the send handlers append to
	 * it, and it is serialized back to the domain.
	 */
	List<EntityComment> commentList;
	MZVerticalListView otherTypeCommentsListView;
	/**
	 * One list per type other than External and Internal, in the order the types first appear. It
	 * is passed to DyCommentsByTypeAdapter.
	 */
	ArrayList<ArrayList<EntityComment>> cmtTypeList;
	/**
	 * Same keys and lists as commentsByTypeMap, minus External and Internal.
	 */
	LinkedHashMap<String,ArrayList<EntityComment>> filteredommentsByTypeMap;
	DyCommentsByTypeAdapter otherTypeCmtsAdapter;
	LinkedHashMap<String,ArrayList<EntityComment>> commentsByTypeMap;
	MZDomainUtils domUtils;
	/**
	 * True only when the IsEntityActivity attribute is "Y" in any case and both entity type and
	 * entity code are non-null.
	 */
	private boolean isEntityActivity;
	List entityActivityList;
	String commentsSubType;

	/**
	 * prntDomObj must be non-null because getValue is called on it without a check. commentsList
	 * is kept as commentList until a load path replaces it.
	 */
	public MZCommentsView(AppCompatActivity cntxt,MZMetaField fld, MZDomainUtils prntDomObj,List<EntityComment> commentsList,int viewMode){
		mzContext = cntxt;
		mzInfalter = (LayoutInflater) mzContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		fieldObj = fld;
		// The custom font is applied to the back-arrow text in both dialogs.
		typeface = Typeface.createFromAsset(mzContext.getAssets(), "fonts/ccmize.ttf");

		if(fld != null)
		{
			attrArr = fld.getAttrs();
		}
		domUtils = prntDomObj;
		commentList = commentsList;
		mode = viewMode;

		entityCode = domUtils.getValue("entityCode");
		entityStatus = domUtils.getValue("entityStatus");
		SbName = domUtils.getValue("entityType");
		commentsSubType = MZDomainUtils.getValueFrmAttrs("commentsSubType",attrArr);
		// Entity-activity mode needs the attribute flag and also an entity code and type to
		// address the remote activity records.
		if(MZDomainUtils.getValueFrmAttrs("IsEntityActivity",attrArr)!= null
				&& MZDomainUtils.getValueFrmAttrs("IsEntityActivity",attrArr).equalsIgnoreCase("Y")){
			if(SbName != null && entityCode != null){
				isEntityActivity = true;
			}
		}
	}

	/**
	 * Runs two asynchronous steps: it fetches the entity's activity list, turns it into HomeList
	 * ids, then fetches the comments for those ids. listener receives the new commentList only
	 * when the first response has status SUCCESS and non-null items. For any other response
	 * nothing further happens, and no callback fires.
	 */
	private void retrieveEntityActivityList(AppCompatActivity mzContext,String entityCode,final UpdateListener listener,final boolean showToastMesg) {
		AsyncTaskListener taskListener = new AsyncTaskListener() {

			@Override
			public void OnTaskStarted() {
			}

			@Override
			public void OnTaskInProgress(int progress) {
			}

			@Override
			public void OnTaskCompleted(MizeResponse response) {
				// The status must be SUCCESS, compared ignoring case, and items must be non-null
				// before the second fetch starts.
				if (response != null && response.getMeta().getStatus().equalsIgnoreCase("SUCCESS") && response.getItems() != null) {
					entityActivityList = response.getItems();
					ArrayList<HomeList> listOfIds = EntityActivityHandler.getInstance().getEntityActivtyCommentsHomeList(response.getItems());
					EntityActivityHandler.getInstance().retrieveListOfEntityComments(MZCommentsView.this.mzContext, listOfIds, new UpdateListener() {

						@Override
						public void updateFinished(Object items) {
							// The result is cast to a list of EntityComment and replaces
							// commentList before the caller's listener runs.
							commentList = (List<EntityComment>) items;
							listener.updateFinished(commentList);
						}
					}, showToastMesg);
				}
			}
		};
		EntityActivityHandler.getInstance().retrieveEntityActivityList(mzContext, entityCode, taskListener, showToastMesg);
	}

	/**
	 * In entity-activity mode the labels are filled from the async callback, after getView has
	 * already returned the view. Otherwise they are filled at once. If mapModalKey is absent or
	 * its array is null, neither setCommentsDetails nor updateViews runs.
	 */
	private void loadCommentsFromDomain() {
		if(isEntityActivity){
			retrieveEntityActivityList(mzContext, entityCode, new UpdateListener() {

				@Override
				public void updateFinished(Object items) {
					setCommentsDetails();
					updateViews();
				}
			}, false);
		}else{
			// mapModalKey names where the comments array sits in the domain object. The send
			// handlers use the same key to write the list back.
			String commentsAttrs = MZDomainUtils.getValueFrmAttrs("mapModalKey",attrArr);

			if(commentsAttrs != null){
				JSONArray commentsJsn = domUtils.getJSArrayValue(commentsAttrs);
				if(commentsJsn != null){
					Gson gson = new Gson();
					// The TypeToken keeps the element type, so Gson builds EntityComment objects
					// rather than generic maps.
					this.commentList = gson.fromJson(commentsJsn.toString(), new TypeToken<ArrayList<EntityComment>>(){}.getType());
					setCommentsDetails();
					updateViews();
				}
			}
		}
	}

	/**
	 * Example: comment types "external", "EXTERNAL", "Internal" and null give the keys External
	 * (two comments) and Internal (one). The null comment is left out of every group. A null
	 * commentList leaves all groups as they were.
	 */
	private void setCommentsDetails() {
		if(commentList != null){
			commentsByTypeMap = new LinkedHashMap<String, ArrayList<EntityComment>>();
			String cmtType = "";
			for(EntityComment entityComment:commentList){
				cmtType = entityComment.getCommentType();
				if("External".equalsIgnoreCase(cmtType)){
					cmtType = "External";
				}else if("Internal".equalsIgnoreCase(cmtType)){
					cmtType = "Internal";
				}
				// External and Internal keys always use that spelling. For other types the first
				// spelling becomes the map key, and members are matched ignoring case. Comments
				// with a null type join no group.
				if(cmtType != null && !commentsByTypeMap.containsKey(cmtType)){
					ArrayList<EntityComment> filterCmtTypeList = new ArrayList<EntityComment>();
					for(EntityComment filterCmttype:commentList){
						if(cmtType.equalsIgnoreCase(filterCmttype.getCommentType())){
							filterCmtTypeList.add(filterCmttype);
						}
					}
					commentsByTypeMap.put(cmtType, filterCmtTypeList);
				}
			}

			// The lists are created once and emptied, then refilled, on every call.
			if(externalCommentsList == null){
				externalCommentsList = new ArrayList<EntityComment>();
			}else{
				externalCommentsList.clear();
			}
			if(internalCommentsList == null){
				internalCommentsList = new ArrayList<EntityComment>();
			}else{
				internalCommentsList.clear();
			}

			// Only the External and Internal groups are copied into the two dedicated lists. The
			// other groups stay in the map for the by-type list.
			if(commentsByTypeMap.containsKey("External") && commentsByTypeMap.get("External") != null && commentsByTypeMap.get("External").size() > 0){
				externalCommentsList.addAll(commentsByTypeMap.get("External"));
			}
			if(commentsByTypeMap.containsKey("Internal") && commentsByTypeMap.get("Internal") != null && commentsByTypeMap.get("Internal").size() > 0){
				internalCommentsList.addAll(commentsByTypeMap.get("Internal"));
			}

			// This also rebuilds cmtTypeList as a side effect, and updateViews then passes it to
			// the by-type adapter.
			filteredommentsByTypeMap = getFilteredommentsByTypeMap(commentsByTypeMap);
		}
	}

	/**
	 * It returns null for a null map and then leaves cmtTypeList as it was. Otherwise cmtTypeList
	 * is replaced by a new list that matches the returned map's values in order.
	 */
	private LinkedHashMap<String, ArrayList<EntityComment>> getFilteredommentsByTypeMap(LinkedHashMap<String, ArrayList<EntityComment>> commentsByTypeMap) {
		if(commentsByTypeMap != null){
			cmtTypeList = new ArrayList<ArrayList<EntityComment>>();
			LinkedHashMap<String, ArrayList<EntityComment>> cmtsTypeMap = new LinkedHashMap<String, ArrayList<EntityComment>>();
			Set<String> cmtsTypeSet = commentsByTypeMap.keySet();
			Iterator<String> cmtsSetItr =cmtsTypeSet.iterator();
			String key="";
			while(cmtsSetItr.hasNext()){
				key = cmtsSetItr.next();
				// At this point the External and Internal keys already use that exact spelling,
				// and the case-insensitive test also excludes them.
				if(!key.equalsIgnoreCase("Internal") && !key.equalsIgnoreCase("External")){
					cmtsTypeMap.put(key, commentsByTypeMap.get(key));
					cmtTypeList.add(commentsByTypeMap.get(key));
				}
			}
			return cmtsTypeMap;
		}
		return null;
	}

	/**
	 * The subtype set here decides in updateViews whether the by-type list or the
	 * External/Internal section is shown.
	 */
	public View getView(int id,String subTypePassedFrm) throws UIException{
		this.commentsSubType = subTypePassedFrm;
		return getView( id);
	}
	
	@Override
	public View getView(int id) throws UIException{
		idNum = id;
		View csView = mzInfalter.inflate(R.layout.mzcomments_view, null);
		csView.setId(id);
		intExtcommentsLayout = (LinearLayout)csView.findViewById(R.id.intExtcommentsLayout);
		ll_internal_comments = (LinearLayout)csView.findViewById(R.id.ll_internal_comments);
		otherTypeCommentsListView =(MZVerticalListView)csView.findViewById(R.id.otherTypeCommentsListView);
		txt_view_all_external_comments = (TextView)csView.findViewById(R.id.txt_view_all_external_comments);
		txt_external_comment_desc = (TextView)csView.findViewById(R.id.txt_external_comment_desc);
		txt_internal_comment_desc = (TextView)csView.findViewById(R.id.txt_internal_comment_desc);
		txt_view_all_internal_comments = (TextView)csView.findViewById(R.id.txt_view_all_internal_comments);

		loadCommentsFromDomain();
		return csView;

	}

	/**
	 * It must run after getView has bound the widgets, because it sets text and listeners on them
	 * without null checks.
	 */
	private void updateViews() {
		externalCommentsCount = (externalCommentsList != null)?externalCommentsList.size():0;
		internalCommentsCount = (internalCommentsList != null)?internalCommentsList.size():0;

		this.localLabelForViewAllOrAddComments(txt_view_all_external_comments, externalCommentsCount, mode);
		this.localLabelForViewAllOrAddComments(txt_view_all_internal_comments, internalCommentsCount, mode);
		
		
		// The summary shows the last comment in list order. For example, three external comments
		// give "View All (3)" and the text of index 2.
		txt_external_comment_desc.setText(externalCommentsCount==0?"No External Comments" :externalCommentsList.get(externalCommentsCount-1).getComments());
		txt_internal_comment_desc.setText(internalCommentsCount==0?"No Internal Comments" :internalCommentsList.get(internalCommentsCount-1).getComments());

		txt_view_all_external_comments.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// With no comments the dialog still opens in modes 4 and 5, so the first comment
				// can be added.
				if(externalCommentsCount>0 || mode==4 || mode ==5){
					final Dialog dialog = new Dialog (mzContext,R.style.FullScreenDialogTheme);
					dialog.setContentView (R.layout.mzcomments_details_view);
					ListView list_view_comments = (ListView) dialog.findViewById (R.id.list_view_comments);
					// cmtsAdapter is shared by both dialogs. Opening either dialog replaces it,
					// and the send handler calls notifyDataSetChanged on the current one.
					cmtsAdapter = new DYCommentsAdapter(mzContext, externalCommentsList);
					list_view_comments.setAdapter(cmtsAdapter);
					TextView back_arraow_cmtstitle = (TextView) dialog.findViewById(R.id.back_arraow_cmtstitle);
					LinearLayout ll_main = (LinearLayout)dialog.findViewById(R.id.ll_main);
					back_arraow_cmtstitle.setTypeface(typeface);
					back_arraow_cmtstitle.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
					TextView cmtstitle = (TextView) dialog.findViewById(R.id.cmtstitle);
					cmtstitle.setText("External Comments");
					CXBranding.getInstance().setActionBarColor(mzContext, ll_main);
					CXBranding.getInstance().setActionBarTitleColor(mzContext, back_arraow_cmtstitle);
					CXBranding.getInstance().setActionBarTitleColor(mzContext, cmtstitle);
					final EditText edt_comment_send = (EditText) dialog.findViewById(R.id.edt_comment_send);
					LinearLayout ll_comment_send = (LinearLayout) dialog.findViewById(R.id.ll_comment_send);
					// Modes other than 3, 4 and 5 leave the send row at the layout's own
					// visibility.
					if(mode ==4 || mode ==5){
						ll_comment_send.setVisibility(View.VISIBLE);
					}else if(mode ==3){
						ll_comment_send.setVisibility(View.GONE);
					}
					TextView txt_send = (TextView) dialog.findViewById(R.id.txt_send);
					txt_send.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							// In entity-activity mode the remote save reads the text first. The
							// local branch below then clears the field, so this call must come
							// before it.
							if(isEntityActivity){
								saveCommentsToEntityActivity(edt_comment_send,"External");
							}
							if(mode ==4 || mode ==5){
								// The text is trimmed, so an entry made only of spaces adds
								// nothing locally.
								String commentDesc = edt_comment_send.getText().toString().trim();
								if(edt_comment_send != null && commentDesc.length()>0){
									EntityComment ettComment = new EntityComment();
									ettComment.setComments(commentDesc);
									ettComment.setCreatedByUser(CommonUtilities.getInstance().getUserSessionInfo(mzContext).getName());
									// If no DateTime format is configured, the default format is
									// used for the creation stamp.
									SimpleDateFormat sdf = CommonUtilities.getInstance().getDateFormat(mzContext, "DateTime");
									if(sdf == null){
										sdf = CommonUtilities.getInstance().getDefaultDateFormat();
									}
									ettComment.setCreatedDate(sdf.format(new Date()));
									ettComment.setCommentType("External");
									if(externalCommentsList == null){
										externalCommentsList = new ArrayList<EntityComment>();
										externalCommentsList.add(ettComment);
										cmtsAdapter = new DYCommentsAdapter(mzContext, externalCommentsList);
										list_view_comments.setAdapter(cmtsAdapter);
									}else{
										externalCommentsList.add(ettComment);
										cmtsAdapter.notifyDataSetChanged();
									}
									edt_comment_send.setText("");

									// commentList must be non-null here. It is the list serialized
									// back, so the new comment also appears in getNoOfComments.
									commentList.add(ettComment);
									// The flag is read when the dialog closes to refresh the host.
									// Nothing in this class sets it back to false, so later closes
									// also refresh.
									isDirty = true;

									// The whole commentList is serialized, set under mapModalKey
									// in a parsed copy of the host's domain JSON string, and that
									// string is replaced. A JSONException is only printed, and the
									// host string then stays as it was.
									try {
										if(mzContext != null && mzContext instanceof MZBaseDyActivity 
												&& ((MZBaseDyActivity)mzContext).domObjJSonString != null && domUtils != null){
											((MZBaseDyActivity)mzContext).domObjJSonString = domUtils.setValueAndRetUpdateJSONArray(MZDomainUtils.getValueFrmAttrs("mapModalKey",attrArr),
													new Gson().toJson(commentList), new JSONObject(((MZBaseDyActivity)mzContext).domObjJSonString)).toString();
										}

									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
							}
						}
					});
					// After any comment has been added, closing the dialog asks an MZActivity host
					// to rebuild its UI.
					dialog.setOnDismissListener(new OnDismissListener() {
						@Override
						public void onDismiss(DialogInterface dialog) {
							if(isDirty && mzContext instanceof MZActivity){
								((MZActivity)mzContext).updateUI();
							}
							dialog.dismiss();
						}
					});
					// Cancelling the dialog, for example with Back since the dialog is made
					// cancelable, refreshes the host the same way as dismissing it.
					dialog.setOnCancelListener(new OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							if(isDirty && mzContext instanceof MZActivity){
								((MZActivity)mzContext).updateUI();
							}
							dialog.cancel();
						}
					});
					dialog.show ();
					dialog.setCancelable(true);
				}
			}
		});
		// This mirrors the External dialog with Internal lists, counts and type, but it applies no
		// branding colours to the title bar.
		txt_view_all_internal_comments.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if(internalCommentsCount>0 || mode ==4  || mode ==5){
					final Dialog dialog = new Dialog (mzContext,R.style.FullScreenDialogTheme);
					dialog.setContentView (R.layout.mzcomments_details_view);
					ListView list_view_comments = (ListView) dialog.findViewById (R.id.list_view_comments);
					cmtsAdapter = new DYCommentsAdapter(mzContext, internalCommentsList);
					list_view_comments.setAdapter(cmtsAdapter);
					TextView back_arraow_cmtstitle = (TextView) dialog.findViewById(R.id.back_arraow_cmtstitle);
					back_arraow_cmtstitle.setTypeface(typeface);
					back_arraow_cmtstitle.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
					TextView cmtstitle = (TextView) dialog.findViewById(R.id.cmtstitle);
					cmtstitle.setText("Internal Comments");
					final EditText edt_comment_send = (EditText) dialog.findViewById(R.id.edt_comment_send);
					LinearLayout ll_comment_send = (LinearLayout) dialog.findViewById(R.id.ll_comment_send);
					if(mode ==4 || mode ==5){
						ll_comment_send.setVisibility(View.VISIBLE);
					}else if(mode ==3){
						ll_comment_send.setVisibility(View.GONE);
					}
					TextView txt_send = (TextView) dialog.findViewById(R.id.txt_send);
					txt_send.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							if(isEntityActivity){
								// As in the External handler, the remote save must read the text
								// before the local branch clears it.
								saveCommentsToEntityActivity(edt_comment_send,"Internal");
							}
							if(mode ==4 || mode ==5){
								String commentDesc = edt_comment_send.getText().toString().trim();
								if(edt_comment_send != null && commentDesc.length()>0){
									EntityComment ettComment = new EntityComment();
									ettComment.setComments(commentDesc);
									ettComment.setCreatedByUser(CommonUtilities.getInstance().getUserSessionInfo(mzContext).getName());
									SimpleDateFormat sdf = CommonUtilities.getInstance().getDateFormat(mzContext, "DateTime");
									if(sdf == null){
										sdf = CommonUtilities.getInstance().getDefaultDateFormat();
									}
									ettComment.setCreatedDate(sdf.format(new Date()));
									ettComment.setCommentType("Internal");
									if(internalCommentsList == null){
										internalCommentsList = new ArrayList<EntityComment>();
										internalCommentsList.add(ettComment);
										cmtsAdapter = new DYCommentsAdapter(mzContext, internalCommentsList);
										list_view_comments.setAdapter(cmtsAdapter);
									}else{
										internalCommentsList.add(ettComment);
										cmtsAdapter.notifyDataSetChanged();
									}
									edt_comment_send.setText("");
									commentList.add(ettComment);
									isDirty = true;

									try {
										// This writes back the same whole commentList, External
										// and Internal together, under the same mapModalKey.
										if(mzContext instanceof MZBaseDyActivity 
												&& ((MZBaseDyActivity)mzContext).domObjJSonString != null && domUtils != null){
											((MZBaseDyActivity)mzContext).domObjJSonString = domUtils.setValueAndRetUpdateJSONArray(MZDomainUtils.getValueFrmAttrs("mapModalKey",attrArr),
													new Gson().toJson(commentList), new JSONObject(((MZBaseDyActivity)mzContext).domObjJSonString)).toString();
										}

									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
							}
						}
					});
					dialog.setOnDismissListener(new OnDismissListener() {
						@Override
						public void onDismiss(DialogInterface dialog) {
							if(isDirty && mzContext instanceof MZActivity){
								((MZActivity)mzContext).updateUI();
							}
							dialog.dismiss();
						}
					});
					dialog.setOnCancelListener(new OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							if(isDirty && mzContext instanceof MZActivity){
								((MZActivity)mzContext).updateUI();
							}
							dialog.cancel();
						}
					});
					dialog.show ();
					dialog.setCancelable(true);
				}
			}
		});

		otherTypeCommentsListView.setExpanded(true);
		// The by-type adapter receives the non-External/Internal groups and the full commentList.
		// It is shown only when commentsSubType is not blank, and in that case the
		// External/Internal section is hidden.
		otherTypeCmtsAdapter = new DyCommentsByTypeAdapter(mzContext,fieldObj,cmtTypeList,commentList,domUtils,mode);
		otherTypeCommentsListView.setAdapter(otherTypeCmtsAdapter);
		if(commentsSubType!= null && commentsSubType.trim().length()>0){
			intExtcommentsLayout.setVisibility(View.GONE);
			otherTypeCommentsListView.setVisibility(View.VISIBLE);
		}else {
			intExtcommentsLayout.setVisibility(View.VISIBLE);
			otherTypeCommentsListView.setVisibility(View.GONE);
		}

		// The host must be an MZBaseDyActivity, because the cast is unchecked. Its SB_NAME chooses
		// which privilege controls the Internal section.
		if(this.hasPrivForInternalComments(((MZBaseDyActivity)mzContext).SB_NAME)){
			ll_internal_comments.setVisibility(View.VISIBLE);
		}else{
			ll_internal_comments.setVisibility(View.GONE);
		}

	}

	private boolean isDirty;

	private void updateCommentsList() {
	}

	/**
	 * Posts one comment as an EntityActivity of type "Comment" whose subtype is the comment type,
	 * sent as JSON under the bundle key postString. entityCode must parse as a long, or
	 * Long.valueOf throws NumberFormatException. Empty text only shows a toast.
	 */
	private void saveCommentsToEntityActivity(final EditText edt_comment,String commentType) {
		AsyncTaskListener taskListener = new AsyncTaskListener() {
			@Override
			public void OnTaskStarted() {
			}
			@Override
			public void OnTaskInProgress(int progress) {
			}
			@Override
			public void OnTaskCompleted(MizeResponse response) {
				System.out.println("dev----MzCommentsView save---"+response);
				// Success needs non-null items and meta and a SUCCESS status. After that the user
				// is told, the list is fetched again and the field is cleared.
				if(response != null && response.getItems() != null && response.getMeta() != null && response.getMeta().getStatus().equalsIgnoreCase("SUCCESS")){
					CommonUtilities.getInstance().showDialog(mzContext, null, "Info", "Comment Saved Successfully", "Ok");
					// The refetch replaces commentList, but its listener only logs, so the labels
					// and the open dialog are not refreshed from it.
					retrieveEntityActivityList(mzContext, entityCode, new UpdateListener() {
						@Override
						public void updateFinished(Object items) {
							System.out.println("dev MzCommentsView comments saved succesfully.........");
						}
					}, false);
					edt_comment.setText("");
				}
			}
		};
		if (edt_comment != null && edt_comment.getText() != null &&!edt_comment.getText().toString().isEmpty()) {
			Bundle bundleInfo = new Bundle();
			EntityComment comment = new EntityComment();
			ArrayList<EntityComment> commentsList = new ArrayList<EntityComment>();
			comment.setComments(edt_comment.getText().toString().trim());
			comment.setCommentType(commentType);
			commentsList.add(comment);
			EntityActivity entityActivity = new EntityActivity();
			entityActivity.setEntityCode(entityCode);
			entityActivity.setEntityType(SbName);
			entityActivity.setEntityId(Long.valueOf(entityCode));
			entityActivity.setType("Comment");
			entityActivity.setSubType(commentType);
			entityActivity.setEntityStatus(entityStatus);
			entityActivity.setComments(commentsList);

			bundleInfo.putString("postString", new Gson().toJson(entityActivity));
			EntityActivityHandler.getInstance().saveEntityActivity(mzContext, bundleInfo, taskListener, false);
		}else{
			Toast.makeText(mzContext, "Comment can not be empty...", Toast.LENGTH_SHORT).show();
		}
	}


	/**
	 * SERVICE_QUOTE is checked against the service-order privilege. Entity types not listed here
	 * always return false. sbName must be non-null.
	 */
	private boolean hasPrivForInternalComments(String sbName) {
		if(sbName.equalsIgnoreCase("SERVICE_ORDER")){
			return AccessControlManager.getInstance().isAccessAllowed(mzContext, "SERVICE_ORDER_INTERNAL_COMMENTS", null, null);
		}
		else if(sbName.equalsIgnoreCase("SERVICE_QUOTE")){
			return AccessControlManager.getInstance().isAccessAllowed(mzContext, "SERVICE_ORDER_INTERNAL_COMMENTS", null, null);
		}
		else if(sbName.equalsIgnoreCase("PARTS_ORDER")){
			return AccessControlManager.getInstance().isAccessAllowed(mzContext, "PARTS_ORDER_INTERNAL_COMMENTS", null, null);
		}
		else if(sbName.equalsIgnoreCase("SB_WARRANTY")){
			return AccessControlManager.getInstance().isAccessAllowed(mzContext, "WARRANTY_CLAIM_INTERNAL_COMMENTS", null, null);
		}else{
			return false;
		}

	}

	/**
	 * Example: count 2 in mode 4 gives "View All (2) / Add Comments ", and in mode 3 it gives
	 * "View All (2)". The mode parameter hides the field of the same name.
	 */
	public void localLabelForViewAllOrAddComments(TextView view, int count,int mode){
		String localAllLbl = getViewAllLocalText(count);
		if(mode ==4 || mode ==5){
			view.setText(localAllLbl + " / Add Comments ");
		}else{
			view.setText(localAllLbl);
		}
	}

	public String getViewAllLocalText(int count){
		return "View All "+"("+String.valueOf(count)+")";
	}

	/**
	 * The type is matched ignoring case, and comments with a null type are skipped. A null
	 * commentList gives 0.
	 */
	public int getNoOfComments(String type){
		int count = 0;

		if(commentList != null){
			for (int i = 0; i < commentList.size(); i++) {
				if(commentList.get(i).getCommentType() != null && commentList.get(i).getCommentType().equalsIgnoreCase(type)){
					count++;
				}
			}
		}
		return count;
	}

	public List<EntityComment> getCommentList() {
		return commentList;
	}

	/**
	 * Replacing the list changes no labels by itself. It is grouped only at the next
	 * setCommentsDetails.
	 */
	public void setCommentList(List<EntityComment> commentList) {
		this.commentList = commentList;
	}
}
