/*
 * Shows one summary row per group of comments, where each group is a list of EntityComment sharing
 * a comment type. A row shows the type title, the text of the group's last comment and a "View All
 * (n)" link. Tapping the link opens a full-screen dialog that lists the group through
 * DYCommentsAdapter. In modes 4 and 5 the dialog also has a send box that appends a new comment
 * both to the group and to the shared all-comments list, then writes that whole list as JSON into
 * the host activity's domain JSON string under the field's mapModalKey. Closing the dialog after
 * any addition asks the host MZActivity to updateUI.
 */
package com.selvimex.dyadapters;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.R;
import com.selvimex.common.MZDomainUtils;
import com.selvimex.domain.common.EntityComment;
import com.selvimex.dywidgets.MZActivity;
import com.selvimex.dywidgets.MZBaseDyActivity;
import com.selvimex.uimodel.MZMetaAttrs;
import com.selvimex.uimodel.MZMetaField;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DyCommentsByTypeAdapter extends BaseAdapter {
    AppCompatActivity context;
    /**
     * One inner list per comment type. When the given list is null or empty it is replaced by a
     * single empty group, so at least one row renders.
     */
    ArrayList<ArrayList<EntityComment>> cmtTypeList;
    /**
     * typeCommentsCount mirrors the size of the group being handled. mode decides editing: 4 and 5
     * allow adding comments, and 3 hides the send box.
     */
    int typeCommentsCount = 0, mode = -1;
    DYCommentsAdapter cmtsAdapter = null;
    String typeStr = "", commentsSubType;
    ArrayList<MZMetaAttrs> attrArr;
    /**
     * typeCommentsList is the group currently being bound or shown in the dialog. allCommentList
     * holds every type's comments and is the list serialized back into the activity's JSON.
     */
    List<EntityComment> typeCommentsList, allCommentList;
    LayoutInflater inflater;
    TextView txt_type_comment_desc;
    TextView txt_type_comments;
    TextView txt_view_all_type_comments;
    /**
     * Set once a comment is added and never reset in this class, so every later dialog close also
     * triggers updateUI.
     */
    private boolean isDirty = false;
    Typeface typeface;
    MZDomainUtils domUtils;

    MZMetaField fieldObj;

    /**
     * attrArr stays null when fieldObj is null, and commentsSubType is still read from it.
     * commentsSubType is the title used for groups that have no comments.
     */
    public DyCommentsByTypeAdapter(AppCompatActivity context, MZMetaField fieldObj, ArrayList<ArrayList<EntityComment>> typeList, List<EntityComment> allTypeList, MZDomainUtils domUtils, int mode) {
        this.context = context;
        this.cmtTypeList = typeList;
        this.mode = mode;
        this.fieldObj = fieldObj;
        typeface = Typeface.createFromAsset(context.getAssets(), "fonts/ccmize.ttf");
        if (fieldObj != null) {
            this.attrArr = fieldObj.getAttrs();
        }

        this.allCommentList = allTypeList;
        this.domUtils = domUtils;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.commentsSubType = MZDomainUtils.getValueFrmAttrs("commentsSubType", attrArr);
        // A null or empty typeList becomes one empty group. For a sub type "Remarks", that gives
        // one row reading "Remarks comments" with "No Remarks  Comments".
        if (typeList == null || typeList.size() == 0) {
            cmtTypeList = initializeDummyCommentsType(typeList);

        }
    }

    // A single empty group so that one row for the configured comment sub type is still shown
    private ArrayList<ArrayList<EntityComment>> initializeDummyCommentsType(ArrayList<ArrayList<EntityComment>> typeList) {
        ArrayList<ArrayList<EntityComment>> arrTypeComments = new ArrayList<ArrayList<EntityComment>>();
        arrTypeComments.add(new ArrayList<EntityComment>());
        return arrTypeComments;
    }

    @Override
    public int getCount() {
        return (cmtTypeList != null ? cmtTypeList.size() : 1);
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the group; a caller that needs the group must
        // index cmtTypeList.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // Writes the shared fields for this row. The next getView call overwrites them, which is
        // why the values are also copied into finals below.
        typeCommentsList = cmtTypeList.get(position);
        typeCommentsCount = (typeCommentsList != null ? typeCommentsList.size() : 0);

        if (typeCommentsList != null && typeCommentsList.size() > 0) {
            // A non-empty group takes its title from its first comment's type, and an empty group
            // falls back to commentsSubType.
            typeStr = typeCommentsList.get(0).getCommentType();
        } else {
            typeStr = commentsSubType;
        }
        // A fresh row is inflated on every call and convertView is not reused, so no earlier row's
        // state carries over.
        view = inflater.inflate(R.layout.comments_bytype_item_layout, viewGroup, false);
        txt_view_all_type_comments = (TextView) view.findViewById(R.id.txt_view_all_type_comments);
        txt_type_comment_desc = (TextView) view.findViewById(R.id.txt_type_comment_desc);
        txt_type_comments = (TextView) view.findViewById(R.id.txt_type_comments);
        txt_type_comments.setText(typeStr + " comments");
        // With three comments the count is 3, and the summary shows the comment at index 2, the
        // last in the list. With none it shows "No <type>  Comments".
        txt_type_comment_desc.setText(typeCommentsCount == 0 ? "No " + typeStr + "  Comments" : typeCommentsList.get(typeCommentsCount - 1).getComments());

        localLabelForViewAllOrAddComments(txt_view_all_type_comments, typeCommentsCount, mode);
        // Snapshots of this row's values. The click handler restores them into the shared fields
        // because by the time of the click getView may have bound another row.
        final List<EntityComment> rowCommentsList = typeCommentsList;
        final int rowCommentsCount = typeCommentsCount;
        final String rowTypeStr = typeStr;

        txt_view_all_type_comments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                typeCommentsList = rowCommentsList;
                typeCommentsCount = rowCommentsCount;
                typeStr = rowTypeStr;
                // The dialog opens for a non-empty group in any mode, and for an empty group only
                // in modes 4 and 5, where adding is allowed; otherwise the tap does nothing.
                if (typeCommentsCount > 0 || (mode == 4 || mode == 5)) {
                    final Dialog fullScreenDilaog = new Dialog(context,R.style.FullScreenDialogTheme);
                    fullScreenDilaog.setContentView(R.layout.mzcomments_details_view);
                    ListView list_view_comments = (ListView) fullScreenDilaog.findViewById(R.id.list_view_comments);
                    // The dialog adapter wraps the same list object as the group, so appended
                    // comments show up in it after notifyDataSetChanged.
                    cmtsAdapter = new DYCommentsAdapter(context, typeCommentsList);
                    list_view_comments.setAdapter(cmtsAdapter);
                    TextView back_arraow_cmtstitle = (TextView) fullScreenDilaog.findViewById(R.id.back_arraow_cmtstitle);
                    back_arraow_cmtstitle.setTypeface(typeface);
                    back_arraow_cmtstitle.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            fullScreenDilaog.dismiss();
                        }
                    });
                    TextView cmtstitle = (TextView) fullScreenDilaog.findViewById(R.id.cmtstitle);
                    cmtstitle.setText(typeStr + " Comments");
                    final EditText edt_comment_send = (EditText) fullScreenDilaog.findViewById(R.id.edt_comment_send);
                    LinearLayout ll_comment_send = (LinearLayout) fullScreenDilaog.findViewById(R.id.ll_comment_send);
                    // Modes other than 3, 4 and 5 leave the send box at the layout's own
                    // visibility.
                    if ((mode == 4 || mode == 5)) {
                        ll_comment_send.setVisibility(View.VISIBLE);
                    } else if (mode == 3) {
                        ll_comment_send.setVisibility(View.GONE);
                    }

                    TextView txt_send = (TextView) fullScreenDilaog.findViewById(R.id.txt_send);
                    txt_send.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if ((mode == 4 || mode == 5)) {
                                String newCommetns = edt_comment_send.getText().toString().trim();
                                // Blank or whitespace-only input is ignored because the text is
                                // trimmed before the length check.
                                if (edt_comment_send != null && newCommetns != null && newCommetns.length() > 0) {
                                    EntityComment entity = new EntityComment();
                                    entity.setComments(newCommetns);
                                    entity.setCreatedByUser(CommonUtilities.getInstance().getUserSessionInfo(context).getName());
                                    // The timestamp uses the configured "DateTime" format, or the
                                    // default format when none is configured.
                                    SimpleDateFormat simpleDateTimeFormat = CommonUtilities.getInstance().getDateFormat(context, "DateTime");
                                    if (simpleDateTimeFormat == null) {
                                        simpleDateTimeFormat = CommonUtilities.getInstance().getDefaultDateFormat();
                                    }
                                    String formattedDate = simpleDateTimeFormat.format(new Date());

                                    entity.setCreatedDate(formattedDate);
                                    // Uses this row's type snapshot, so a comment added from an
                                    // empty group takes the commentsSubType title.
                                    entity.setCommentType(rowTypeStr);
                                    // When the group list is null, a new list is made and a new
                                    // adapter is attached, since the existing adapter wraps the
                                    // null list. Otherwise the shared list is appended and the
                                    // adapter is refreshed.
                                    if (typeCommentsList == null) {
                                        typeCommentsList = new ArrayList<EntityComment>();
                                        typeCommentsList.add(entity);
                                        cmtsAdapter = new DYCommentsAdapter(context, typeCommentsList);
                                        list_view_comments.setAdapter(cmtsAdapter);
                                    } else {
                                        typeCommentsList.add(entity);
                                        cmtsAdapter.notifyDataSetChanged();
                                    }
                                    edt_comment_send.setText("");
                                    // The comment is also appended to the full list. That is the
                                    // list that gets serialized, so the stored JSON holds every
                                    // type's comments, not only this group's.
                                    allCommentList.add(entity);

                                    isDirty = true;
                                    Gson gson = new Gson();
                                    try {
                                        // Only an MZBaseDyActivity host carries domObjJSonString.
                                        // The string is parsed, the value under the mapModalKey
                                        // attribute is replaced with the Gson JSON of
                                        // allCommentList, and the result is stored back as a
                                        // string. A parse failure is only printed: the string
                                        // stays as it was while the comment remains in both lists.
                                        if (context instanceof MZBaseDyActivity) {
                                            if (((MZBaseDyActivity) context).domObjJSonString != null && domUtils != null) {
                                                ((MZBaseDyActivity) context).domObjJSonString = domUtils.setValueAndRetUpdateJSONArray(MZDomainUtils.getValueFrmAttrs("mapModalKey", attrArr), gson.toJson(allCommentList), new JSONObject(((MZBaseDyActivity) context).domObjJSonString)).toString();
                                            }
                                        }

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    });
                    fullScreenDilaog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                            // Both the dismiss and the cancel path refresh the host after any
                            // addition, so the summary rows pick up the new comments.
                            if (isDirty) {
                                if (context instanceof MZActivity) {
                                    ((MZActivity) context).updateUI();
                                }
                            }
                            dialogInterface.dismiss();
                        }
                    });
                    fullScreenDilaog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialogInterface) {
                            if (isDirty) {
                                if (context instanceof MZActivity) {
                                    ((MZActivity) context).updateUI();
                                }
                            }
                            dialogInterface.cancel();
                        }
                    });
                    fullScreenDilaog.show();
                    fullScreenDilaog.setCancelable(true);

                }
            }
        });
        return view;
    }

    /**
     * For count 2 in mode 4 the label reads "View All (2) / Add Comments "; in other modes it is
     * just "View All (2)".
     */
    public void localLabelForViewAllOrAddComments(TextView txt, int commentsCount, int mode) {
        String txtStr = getViewAllLocalText(commentsCount);
        if (mode == 4 || mode == 5) {
            txtStr = txtStr + " / " + "Add Comments ";
        }
        txt.setText(txtStr);
    }

    public String getViewAllLocalText(int commentsCount) {
        return "View All (" + String.valueOf(commentsCount) + ")";
    }
}
